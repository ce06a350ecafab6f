/*
 * Exposes the four views of the taocan_layout layout as typed fields, with no data variables. The
 * constructor maps the tree into a 4-slot array, with the root at slot 0 and three id-mapped views
 * at slots 1 to 3. The static factories inflate through DataBindingUtil or check the root's marker
 * tag before constructing. The dirty word is the only mutable state and is touched only under a
 * lock.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class TaocanLayoutBinding extends android.databinding.ViewDataBinding {
    /**
     * Replaced by 0x1 through the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TaocanLayoutBinding(DataBindingComponent root, View modelBinding) {
        super(root, modelBinding, 0);
        // Size 4 is the root plus three ids. For example, R.id.tv_num_taocan maps to slot 3, which
        // becomes tvNumTaocan.
        Object[] objtoBind = mapBindings(root, modelBinding, 4, sIncludes, sViewsWithIds);
        imgTaocan = (android.widget.ImageView) objtoBind[1];
        mboundView0 = (android.widget.LinearLayout) objtoBind[0];
        // With the marker tag cleared, bind on this same view again would throw.
        mboundView0.setTag(null);
        tvNumTaocan = (android.widget.TextView) objtoBind[3];
        tvTitleTaocan = (android.widget.TextView) objtoBind[2];
        setRootTag(modelBinding);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and schedules a rebind, so new bindings start with pending work.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings resets the flags.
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
     * No variables are declared, so every id is rejected.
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
     * Resets the flags; there are no expressions to push into the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TaocanLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates taocan_layout, attaching it only if asked, and returns the binding.
     */
    public static TaocanLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TaocanLayoutBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.taocan_layout, root, attachToRoot, bindingComponent);
    }

    public static TaocanLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Parentless inflation followed by the tag check in bind.
     */
    public static TaocanLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.taocan_layout, null, false), bindingComponent);
    }

    public static TaocanLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TaocanLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views lacking this layout's marker tag, including a root already bound once,
        // since the constructor nulls that tag.
        if (!"layout/taocan_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TaocanLayoutBinding(bindingComponent, view);
    }

    public final android.widget.ImageView imgTaocan;
    public final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvNumTaocan;
    public final android.widget.TextView tvTitleTaocan;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 3 must match the indexes the constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_taocan, 1);
        sViewsWithIds.put(R.id.tv_title_taocan, 2);
        sViewsWithIds.put(R.id.tv_num_taocan, 3);
    }

    /**
     * Assigned once, in the static block above, to null.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
}
