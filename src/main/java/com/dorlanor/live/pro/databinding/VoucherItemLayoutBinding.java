/*
 * Gives typed access to the views of the voucher_item_layout layout, with no binding variables.
 * The constructor fills a 6-slot array from mapBindings, the root at slot 0 and five id-mapped
 * views at 1 to 5, and assigns the fields. The static factories inflate through DataBindingUtil or
 * check the root's marker tag first. One dirty word, guarded by the instance lock, records whether
 * a pass is pending.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class VoucherItemLayoutBinding extends android.databinding.ViewDataBinding {
    /**
     * Lowered to 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public VoucherItemLayoutBinding(DataBindingComponent root, View modelBinding) {
        super(root, modelBinding, 0);
        // Six slots are the root plus five ids. R.id.tv_dead_time maps to slot 2, which fills
        // tvDeadtime, so the field name differs slightly from the id.
        Object[] objtoBind = mapBindings(root, modelBinding, 6, sIncludes, sViewsWithIds);
        ivMoney = (android.widget.ImageView) objtoBind[3];
        mboundView0 = (android.widget.RelativeLayout) objtoBind[0];
        // The cleared marker tag makes a repeat bind on this view throw.
        mboundView0.setTag(null);
        tvDeadtime = (android.widget.TextView) objtoBind[2];
        tvDescription = (android.widget.TextView) objtoBind[5];
        tvVoucherName = (android.widget.TextView) objtoBind[1];
        tvVoucherPrice = (android.widget.TextView) objtoBind[4];
        // Records this binding on the root view.
        setRootTag(modelBinding);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit and asks for a rebind, so the binding starts pending.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true between an invalidateAll and the next executeBindings.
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
     * The layout has no variables, so every id is refused.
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
     * Consumes the flags; no view is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static VoucherItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates voucher_item_layout under root and returns the binding.
     */
    public static VoucherItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<VoucherItemLayoutBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.voucher_item_layout, root, attachToRoot, bindingComponent);
    }

    public static VoucherItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then checks the marker tag in bind.
     */
    public static VoucherItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.voucher_item_layout, null, false), bindingComponent);
    }

    public static VoucherItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static VoucherItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view that lacks this layout's marker tag, including one already bound here.
        if (!"layout/voucher_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoucherItemLayoutBinding(bindingComponent, view);
    }

    public final android.widget.ImageView ivMoney;
    /**
     * The root is private; callers use the base class to reach it.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView tvDeadtime;
    public final android.widget.TextView tvDescription;
    public final android.widget.TextView tvVoucherName;
    public final android.widget.TextView tvVoucherPrice;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers 1 to 5 must stay below the array size of 6 used in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_voucher_name, 1);
        sViewsWithIds.put(R.id.tv_dead_time, 2);
        sViewsWithIds.put(R.id.iv_money, 3);
        sViewsWithIds.put(R.id.tv_voucher_price, 4);
        sViewsWithIds.put(R.id.tv_description, 5);
    }

    /**
     * Given null once, in the static block above.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
}
