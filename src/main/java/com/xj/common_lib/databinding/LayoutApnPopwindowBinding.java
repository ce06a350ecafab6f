/*
 * Binds the layout_apn_popwindow view tree to one public ListView field and keeps the root as a
 * private field. inflate and bind both end in the constructor, which maps two slots, clears the
 * root's tag and marks the binding dirty; with no variables, mDirtyFlags under the object lock is
 * the only state that changes.
 */
package com.xj.common_lib.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xj.common_lib.R;

public class LayoutApnPopwindowBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * One id, lv_apn, in slot 1; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lv_apn, 1);
    }
    // views
    public final ListView lvApn;
    private final LinearLayout rootLayout;

    // status bits
    private long mDirtyFlags = -1L;

    public LayoutApnPopwindowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots, root and list; a view under lv_apn that is not a ListView makes the cast
        // below throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.lvApn = (ListView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag that bind checks is gone after this, so a second bind on the same view throws.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 1, so hasPendingBindings is true until executeBindings has run once.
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
            // Reading and zeroing under one lock keeps a concurrent invalidateAll from being lost.
            mDirtyFlags = 0;
        }
    }

    public static LayoutApnPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutApnPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The layout resource is in com.torneren.V3.R even though the ids come from the library R.
        return (LayoutApnPopwindowBinding) DataBindingUtil.inflate(inflater, com.torneren.V3.R.layout.layout_apn_popwindow, root, attachToRoot, bindingComponent);
    }

    public static LayoutApnPopwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutApnPopwindowBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, then passes the view through bind and its tag
        // check.
        return bind(inflater.inflate(com.torneren.V3.R.layout.layout_apn_popwindow, null, false), bindingComponent);
    }

    public static LayoutApnPopwindowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutApnPopwindowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root of layout_apn_popwindow carries this tag; any other view, or one already bound
        // once, throws.
        if (!"layout/layout_apn_popwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutApnPopwindowBinding(bindingComponent, view);
    }
}
