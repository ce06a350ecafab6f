/*
 * Wraps a view tree inflated from media_detail_item, keeping the LinearLayout root private and
 * exposing a TextView title and a RecyclerView grid. No variables or observable fields are bound.
 * Each inflate overload either goes through DataBindingUtil or inflates directly and passes the
 * view to bind, which checks the root's tag before constructing. Construction maps the views by
 * index, marks the binding dirty and requests a rebind; executeBindings later only clears the
 * flag.
 */
package com.torneren.V3.databinding;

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

import com.uuzuche.lib_zxing.R;

public class MediaDetailItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for views looked up by id: the title is at 1 and the grid at 2, while the root
     * takes 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // views
    public final RecyclerView grid;
    public final TextView title;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1l;

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(com.torneren.V3.R.id.rl_grid, 2);
    }

    public MediaDetailItemBinding(DataBindingComponent bindingComponent,
                                  View root) {
        super(bindingComponent, root, 0);
        // There are three slots, index 0 for the root plus the two ids registered above, and the
        // casts below assume that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.grid = (RecyclerView) bindings[2];
        this.title = (TextView) bindings[1];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 marks the binding dirty, and the actual work is deferred to
            // executeBindings through requestRebind.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no declared variables every id falls through, and false tells the caller this
        // binding did not accept it.
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change can mark the binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    public static MediaDetailItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MediaDetailItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (MediaDetailItemBinding) DataBindingUtil.inflate(inflater, com.dorlanor.live.pro.R.layout.media_detail_item, root, attachToRoot, bindingComponent);
    }

    public static MediaDetailItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MediaDetailItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root gets no container layout params; bind then
        // validates its tag.
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.media_detail_item, null, false), bindingComponent);
    }

    public static MediaDetailItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MediaDetailItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/media_detail_item_0" is accepted; any other view, even one
        // from media_item, throws.
        if (!"layout/media_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MediaDetailItemBinding(bindingComponent, view);
    }
}
