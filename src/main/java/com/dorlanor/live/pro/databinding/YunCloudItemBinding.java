/*
 * Holds references to a title TextView and a RecyclerView inside a LinearLayout root for the
 * yun_cloud_item layout. The inflate overloads inflate the layout and hand its root to bind, which
 * checks the tag and then builds the binding. The constructor maps views into a three-slot array.
 * No variables are declared, so the data-binding hooks do nothing beyond clearing the dirty flags.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class YunCloudItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Slot 1 holds the title and slot 2 the view with id rl, which becomes rvList. Slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    public final RecyclerView rvList;
    public final TextView tvTitle;
    private long mDirtyFlags;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.rl, 2);
    }

    public YunCloudItemBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        // Starts with all flag bits on until invalidateAll narrows them.
        this.mDirtyFlags = -1L;
        // The count 3 is the highest slot (2) plus one, and it must grow if another id is given a
        // slot.
        Object[] bindings = ViewDataBinding.mapBindings(dataBindingComponent, root, 3, includedLayouts, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag from the root after mapping. setRootTag then records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        this.rvList = (RecyclerView) bindings[2];
        this.tvTitle = (TextView) bindings[1];
        setRootTag(root);
        // Schedules a rebind, and that rebind only resets the flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction until the first executeBindings clears the flags.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, because the layout binds nothing.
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
            dirtyFlags = this.mDirtyFlags;
            // Swaps the flags out under the lock shared with invalidateAll. No view is updated
            // here.
            this.mDirtyFlags = 0;
        }
    }

    public static YunCloudItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Attaches to root only when attachToRoot is true. Otherwise root just supplies layout
        // params.
        return (YunCloudItemBinding) DataBindingUtil.inflate(inflater, R.layout.yun_cloud_item, root, attachToRoot, bindingComponent);
    }

    public static YunCloudItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent before validating the result in bind.
        return bind(inflater.inflate(R.layout.yun_cloud_item, null, false), bindingComponent);
    }

    public static YunCloudItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static YunCloudItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view that lacks this exact tag, including an untagged view, with a
        // RuntimeException that shows the tag found.
        if (!"layout/yun_cloud_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YunCloudItemBinding(bindingComponent, view);
    }
}
