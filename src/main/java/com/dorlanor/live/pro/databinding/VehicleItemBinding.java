/*
 * Presents the views of the vehicle_item layout as typed fields, with no binding variables. The
 * constructor fills a 5-slot array, the root at 0 and four id-mapped views at 1 to 4, and assigns
 * the fields from it. The static factories inflate through DataBindingUtil or verify the root's
 * marker tag before constructing. The only mutable state is a dirty word guarded by the instance
 * lock.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class VehicleItemBinding extends android.databinding.ViewDataBinding {
    /**
     * The constructor's invalidateAll narrows this to 0x1.
     */
    private long mDirtyFlags = -1L;

    public VehicleItemBinding(DataBindingComponent root, View modelBinding) {
        super(root, modelBinding, 0);
        // Five slots are the root plus four ids. For example, R.id.tv_time maps to 4 and becomes
        // tvTime.
        Object[] objtoBind = mapBindings(root, modelBinding, 5, sIncludes, sViewsWithIds);
        bg = (android.widget.ImageView) objtoBind[1];
        mboundView0 = (android.widget.RelativeLayout) objtoBind[0];
        // After this the root has no marker tag, so binding it again throws.
        mboundView0.setTag(null);
        tvPosition = (android.widget.TextView) objtoBind[3];
        tvTime = (android.widget.TextView) objtoBind[4];
        tvType = (android.widget.TextView) objtoBind[2];
        // Lets the library find this binding from the root view.
        setRootTag(modelBinding);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit and requests a rebind, so the binding starts out pending.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work until executeBindings resets the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables: every id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags; no expressions exist.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static VehicleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates vehicle_item and hands back the binding.
     */
    public static VehicleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<VehicleItemBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.vehicle_item, root, attachToRoot, bindingComponent);
    }

    public static VehicleItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then validates the tag in bind.
     */
    public static VehicleItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.vehicle_item, null, false), bindingComponent);
    }

    public static VehicleItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VehicleItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views without this layout's marker tag, or already bound ones, cause the exception.
        if (!"layout/vehicle_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VehicleItemBinding(bindingComponent, view);
    }

    public final android.widget.ImageView bg;
    public final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView tvPosition;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvType;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id gets a slot from 1 to 4, within the array size of 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg, 1);
        sViewsWithIds.put(R.id.tv_type, 2);
        sViewsWithIds.put(R.id.tv_position, 3);
        sViewsWithIds.put(R.id.tv_time, 4);
    }

    /**
     * Assigned null once, in the static block.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
}
