/*
 * Binds a day-item layout made of a title text view above a grid list, with a linear-layout root.
 * Callers obtain an instance through inflate or bind, and bind refuses views whose tag does not
 * name this layout. The constructor maps the tree into a three-slot array, pulls the two views out
 * by index, records the binding on the root and asks for a first rebind. Rebind state is one flag
 * word, set by invalidateAll and cleared by executeBindings, with every access locked.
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

public class FragHistoryDayItemBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // The title is placed at index 1 and the grid at 2, so the grid occupies the later slot
        // even though its field is declared first.
        viewsWithIds.put(R.id.tv_main_title, 1);
        viewsWithIds.put(R.id.rl_grid, 2);
    }

    @SuppressWarnings("unused")
    public final RecyclerView gridRecycler;
    @SuppressWarnings("unused")
    public final TextView titleText;
    private final LinearLayout rootLayout;

    /**
     * Starts as -1L, meaning all bits are dirty, until invalidateAll replaces it with 0x1.
     */
    private long dirtyFlags = -1L;

    public FragHistoryDayItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, for the root, the title and the grid.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Fields are assigned out of index order, which is harmless because each one reads its own
        // fixed slot, 2 here.
        this.gridRecycler = (RecyclerView) bindings[2];
        this.titleText = (TextView) bindings[1];
        // Ties the binding to the root view for later lookup from that view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Issued after leaving the lock. It leads to executeBindings running later.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until an executeBindings pass zeroes the word.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                // Any id reaches default and yields false, so no variable can be set.
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int fieldId) {
        switch (variableId) {
        }
        // With no cases, every observed change is ignored for rebinding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The snapshot and the reset share one lock, so no invalidation is dropped between
            // them.
            this.dirtyFlags = 0;
        }
    }

  public static FragHistoryDayItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    public static FragHistoryDayItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passing null as parent with attach false yields a detached tree, which bind then checks.
        return bind(inflater.inflate(R.layout.frag_history_day_item, null, false), bindingComponent);
    }

  public static FragHistoryDayItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    public static FragHistoryDayItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Delegates parent handling and attachment to DataBindingUtil, then narrows the returned
        // binding to this class.
        return (FragHistoryDayItemBinding)DataBindingUtil.inflate(inflater, R.layout.frag_history_day_item, root, attachToRoot, bindingComponent);
    }

  public static FragHistoryDayItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    public static FragHistoryDayItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this exact layout string, or no tag at all, throws before
        // construction.
        if (!"layout/frag_history_day_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragHistoryDayItemBinding(bindingComponent, view);
    }
}
