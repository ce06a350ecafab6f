/*
 * Binds the layout_record_popwindow tree to tvHd and tvMo under a RelativeLayout root, using the
 * same ids as the life popup binding but a different layout. inflate and bind both reach the
 * constructor, which maps three slots, clears the root's tag and marks the binding dirty. No
 * variables are bound; mDirtyFlags, guarded by the object lock, is the only changing state.
 */
package com.xj.common_lib.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.common_lib.R;

public class LayoutRecordPopwindowBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_hd, 1);
        sViewsWithIds.put(R.id.tv_mo, 2);
    }
    // views
    private final RelativeLayout rootLayout;
    public final TextView tvHd;
    public final TextView tvMo;

    // status bits
    private long mDirtyFlags = -1L;

    public LayoutRecordPopwindowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root in 0, tv_hd in 1, tv_mo in 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // With the tag cleared, a later bind on this view fails its check and throws.
        this.rootLayout.setTag(null);
        this.tvHd = (TextView) bindings[1];
        this.tvMo = (TextView) bindings[2];
        setRootTag(root);
        // Sets the flags to 1, so the binding reports pending work until executeBindings clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Takes and clears the flags in one locked step; an invalidateAll after it stays
            // pending.
            mDirtyFlags = 0;
        }
    }

    public static LayoutRecordPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component and delegates.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutRecordPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The layout resource is resolved from com.torneren.V3.R.
        return (LayoutRecordPopwindowBinding) DataBindingUtil.inflate(inflater, com.torneren.V3.R.layout.layout_record_popwindow, root, attachToRoot, bindingComponent);
    }

    public static LayoutRecordPopwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutRecordPopwindowBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // There is no parent and no attach, so no parent layout params apply; the result goes
        // through bind.
        return bind(inflater.inflate(com.torneren.V3.R.layout.layout_record_popwindow, null, false), bindingComponent);
    }

    public static LayoutRecordPopwindowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutRecordPopwindowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only this layout's root has this tag; a root from layout_life_popwindow has the same ids
        // but fails here.
        if (!"layout/layout_record_popwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutRecordPopwindowBinding(bindingComponent, view);
    }
}
