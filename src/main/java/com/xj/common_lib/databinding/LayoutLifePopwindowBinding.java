/*
 * Binds the layout_life_popwindow tree to two text fields, tvHd and tvMo, under a RelativeLayout
 * root. inflate and bind both lead to the constructor, which maps three slots, clears the root's
 * tag and marks the binding dirty; only mDirtyFlags, guarded by the object lock, changes
 * afterwards. The record popup binding has the same ids and field shape, so the layout tag checked
 * in bind is what tells the two apart.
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

public class LayoutLifePopwindowBinding extends ViewDataBinding {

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

    public LayoutLifePopwindowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root, then tv_hd in 1 and tv_mo in 2, as set in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // After this the view no longer carries the tag that bind tests, so binding it again
        // throws.
        this.rootLayout.setTag(null);
        this.tvHd = (TextView) bindings[1];
        this.tvMo = (TextView) bindings[2];
        setRootTag(root);
        // Leaves the flags at 1; a rebind is requested and reported as pending until
        // executeBindings runs.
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
        // No variables exist, so every id is declined.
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
            // The flags are taken and cleared in one locked step; nothing else is done with them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LayoutLifePopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutLifePopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The layout comes from com.torneren.V3.R, while the ids come from the library R.
        return (LayoutLifePopwindowBinding) DataBindingUtil.inflate(inflater, com.torneren.V3.R.layout.layout_life_popwindow, root, attachToRoot, bindingComponent);
    }

    public static LayoutLifePopwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutLifePopwindowBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With no parent and no attach, the view gets no parent layout params and goes through
        // bind.
        return bind(inflater.inflate(com.torneren.V3.R.layout.layout_life_popwindow, null, false), bindingComponent);
    }

    public static LayoutLifePopwindowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutLifePopwindowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root from layout_record_popwindow holds a different tag, so it fails here even though
        // its ids match.
        if (!"layout/layout_life_popwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutLifePopwindowBinding(bindingComponent, view);
    }
}
