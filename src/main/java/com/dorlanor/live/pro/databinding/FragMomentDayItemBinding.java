/*
 * Binds a day-item layout with a title, a subtitle, a location icon and a grid list under a
 * linear-layout root. The static inflate and bind methods produce instances, and every path checks
 * that the view carries this layout's tag. The constructor reads a five-slot array from
 * mapBindings, casts each slot to its view type, ties the binding to the root and requests an
 * initial rebind. A lock-protected dirty-flag word is shared by the invalidation, pending check
 * and execution methods.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class FragMomentDayItemBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Indexes run 1 to 4: title, subtitle, location image, then grid. The constructor casts
        // must use the same numbers.
        viewsWithIds.put(R.id.tv_main_title, 1);
        viewsWithIds.put(R.id.tv_sub_title, 2);
        viewsWithIds.put(R.id.iv_location, 3);
        viewsWithIds.put(R.id.rl_grid, 4);
    }

    @SuppressWarnings("unused")
    public final ImageView locationImage;
    @SuppressWarnings("unused")
    public final RecyclerView gridRecycler;
    @SuppressWarnings("unused")
    public final TextView titleText;
    @SuppressWarnings("unused")
    public final TextView subtitleText;
    private final LinearLayout rootLayout;

    /**
     * All bits are set initially, so a pending-work query returns true from the moment of
     * construction.
     */
    private long dirtyFlags = -1L;

    public FragMomentDayItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots are needed: the root at 0 plus the four registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        // The location image is taken from slot 3, which matches iv_location's registration, even
        // though it is assigned before the root.
        this.locationImage = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Strips the layout tag from the root after mapping has used it.
        this.rootLayout.setTag(null);
        // Slot 4 holds the grid list because rl_grid was registered last.
        this.gridRecycler = (RecyclerView) bindings[4];
        this.titleText = (TextView) bindings[1];
        this.subtitleText = (TextView) bindings[2];
        // Attaches this binding to the root view so it can be retrieved from the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Requesting the rebind after releasing the lock keeps the scheduling work out of the
        // critical section.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value, whether -1 or 0x1, means a pass is still owed.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                // No variable id is accepted, so the answer is always false.
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int fieldId) {
        switch (variableId) {
        }
        // Nothing is observed, so this always reports that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are cleared together with the snapshot, so the next pending check sees 0
            // unless another invalidateAll intervenes.
            this.dirtyFlags = 0;
        }
    }

  public static FragMomentDayItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    public static FragMomentDayItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Detached inflation with a null parent, followed by the same tag check that bind performs
        // on any view.
        return bind(inflater.inflate(R.layout.frag_moment_day_item, null, false), bindingComponent);
    }

  public static FragMomentDayItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    public static FragMomentDayItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil handles parent params and attachment, and its result is cast to this
        // binding type.
        return (FragMomentDayItemBinding)DataBindingUtil.inflate(inflater, R.layout.frag_moment_day_item, root, attachToRoot, bindingComponent);
    }

  public static FragMomentDayItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    public static FragMomentDayItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards the index mapping: a view from another layout would give mapBindings a tree these
        // slots don't describe.
        if (!"layout/frag_moment_day_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragMomentDayItemBinding(bindingComponent, view);
    }
}
