/*
 * Binds a grid item layout with a subtitle text view and a grid list inside a linear-layout root.
 * The factories inflate or accept a view, the tag test admits only this layout, and the
 * constructor then reads a three-slot array from mapBindings into the two view fields. After
 * construction the root carries the binding, and one dirty-flag word records whether a rebind is
 * owed. That word is read and written only while holding the binding's lock.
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

public class FragTimeCloudItemBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The subtitle takes index 1 and the grid index 2. Index 0 always goes to the root.
        viewsWithIds.put(R.id.tv_sub_title, 1);
        viewsWithIds.put(R.id.rl_grid, 2);
    }

    @SuppressWarnings("unused")
    public final RecyclerView gridRecycler;
    @SuppressWarnings("unused")
    public final TextView subtitleText;
    private final LinearLayout rootLayout;

    /**
     * Initialized to all ones, which counts as dirty until invalidateAll sets exactly 0x1.
     */
    private long dirtyFlags = -1L;

    public FragTimeCloudItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: one for the root and one for each registered id.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The grid is read from slot 2, as registered for rl_grid. Assignment order here does not
        // matter.
        this.gridRecycler = (RecyclerView) bindings[2];
        this.subtitleText = (TextView) bindings[1];
        // Records this binding on the root so the view can lead back to it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Scheduling happens after the flag is set, so the later executeBindings pass already
        // finds it dirty.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Synchronized with the writers so that a concurrent reset or invalidation is seen
            // whole.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                // Only the default branch exists, so every variable id is refused.
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int fieldId) {
        switch (variableId) {
        }
        // No variable is tracked, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copy and clear are done atomically under the lock, which leaves 0 behind until the
            // binding is invalidated again.
            this.dirtyFlags = 0;
        }
    }

  public static FragTimeCloudItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    public static FragTimeCloudItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The tree is built without a parent and then validated by bind.
        return bind(inflater.inflate(R.layout.frag_time_cloud_item, null, false), bindingComponent);
    }

  public static FragTimeCloudItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    public static FragTimeCloudItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate with the caller's parent and attach flag, then casts the
        // result.
        return (FragTimeCloudItemBinding)DataBindingUtil.inflate(inflater, R.layout.frag_time_cloud_item, root, attachToRoot, bindingComponent);
    }

  public static FragTimeCloudItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    public static FragTimeCloudItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check compares against the exact tag string, so even a tag from a similar layout is
        // refused.
        if (!"layout/frag_time_cloud_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragTimeCloudItemBinding(bindingComponent, view);
    }
}
