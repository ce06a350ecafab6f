/*
 * Binds the history_search_item_temp layout, whose only captured view is its root. There are no id
 * entries and no includes, so mapBindings yields a single slot. The dirty flag follows the same
 * cycle: it is set by invalidateAll, read by hasPendingBindings and cleared by executeBindings. A
 * pass binds nothing.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanor.live.pro.R;

public class HistorySearchItemTempBinding extends ViewDataBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        // Both tables are null because no view other than the tagged root is captured.
        includedLayouts = null;
        viewIdMap = null;
    }
    // views
    private final RelativeLayout rootLayout;

    /**
     * -1 until invalidateAll sets it to 0x1, then 0 after the first pass.
     */
    private long mDirtyFlags = -1L;

    public HistorySearchItemTempBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
                );
        // With both tables null, mapBindings finds only the tagged root. Index 0 of the one-slot
        // array is read directly instead of being kept in a local variable.
        this.rootLayout = (RelativeLayout) mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap)[0];
        // Clears the root's binding tag after capture.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps the write consistent with the read-and-reset in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No cases, so false is returned for every id.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        // No fields are observed, so false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Resetting the flag to 0 is all the pass does. hasPendingBindings then returns false
        // until the next invalidation.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    public static HistorySearchItemTempBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HistorySearchItemTempBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HistorySearchItemTempBinding)DataBindingUtil.inflate(inflater, R.layout.history_search_item_temp, root, attachToRoot, bindingComponent);
    }
    public static HistorySearchItemTempBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HistorySearchItemTempBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so bind validates a detached root.
        return bind(inflater.inflate(R.layout.history_search_item_temp, null, false), bindingComponent);
    }
    public static HistorySearchItemTempBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HistorySearchItemTempBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A missing or foreign root tag raises a RuntimeException that quotes the tag.
        if (!"layout/history_search_item_temp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HistorySearchItemTempBinding(bindingComponent, view);
    }
}
