/*
 * Wraps the inflated cloud stream activity layout and exposes its one id-bearing list view as a
 * field. Static factories either inflate the layout or take an already inflated view, check its
 * layout tag, and then build the binding. The constructor maps the view tree once and marks the
 * binding dirty. One dirty-flag word is shared by invalidateAll, hasPendingBindings and
 * executeBindings, and every access to it holds the binding's own lock.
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

import com.dorlanor.live.pro.R;

public class CloudStreamActivityBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // mapBindings stores the view whose id is rl at index 1. Index 0 always holds the root.
        viewsWithIds.put(R.id.rl, 1);
    }

    @SuppressWarnings("unused")
    public final RecyclerView recyclerView;
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding reports pending work even before the constructor's
     * invalidateAll narrows the value to the single bit 0x1.
     */
    private long dirtyFlags = -1L;

    public CloudStreamActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 2 covers the root plus the one mapped id. A smaller count would leave no slot
        // for the list view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind matched against, now that mapping has finished reading
        // it.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        // Records this binding on the root view so it can be found from that view afterwards.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Runs after the lock is released. The request schedules executeBindings rather than
        // running it here.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                // No variable id is recognized, so callers always get false and nothing is stored.
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int fieldId) {
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing happen under one lock. An invalidateAll that races with this
            // call is either consumed here or leaves its bit set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

  public static CloudStreamActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    public static CloudStreamActivityBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then sends the result through bind so the
        // tag check still applies.
        return bind(inflater.inflate(R.layout.cloud_stream_activity, null, false), bindingComponent);
    }

  public static CloudStreamActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    public static CloudStreamActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CloudStreamActivityBinding)DataBindingUtil.inflate(inflater, R.layout.cloud_stream_activity, root, attachToRoot, bindingComponent);
    }

  public static CloudStreamActivityBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    public static CloudStreamActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a null or different tag fails the equals test and is rejected, with that tag
        // shown in the message.
        if (!"layout/cloud_stream_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CloudStreamActivityBinding(bindingComponent, view);
    }
}
