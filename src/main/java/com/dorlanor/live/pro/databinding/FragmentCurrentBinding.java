/*
 * Binds the screen layout built around a map view, a search bar and a sliding video list under a
 * drawer-style root, exposing ten inner views and the root as public fields. The static inflate
 * and bind methods produce instances and require this layout's tag before construction. The
 * constructor maps the tree into an eleven-slot array and assigns each field from the slot
 * registered for its id, assigning them in a different order from the registrations. A
 * lock-guarded dirty-flag word links invalidateAll, hasPendingBindings and executeBindings, and
 * mapping happens once, at construction.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.NoScrollDrawerLayout;
import com.dorlanor.live.pro.supprt.view.ScrollRelativeLayout;

public class FragmentCurrentBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Ten ids take indexes 1 to 10 in this order. Each cast in the constructor must read the
        // same number that is registered here.
        viewsWithIds.put(R.id.sl_rl, 1);
        viewsWithIds.put(R.id.map, 2);
        viewsWithIds.put(R.id.ll_position_search, 3);
        viewsWithIds.put(R.id.iv_look_all_video, 4);
        viewsWithIds.put(R.id.bottom_layout, 5);
        viewsWithIds.put(R.id.rl_all_video_list, 6);
        viewsWithIds.put(R.id.ed_city, 7);
        // The start and end time views sit at 8 and 9, so their fields read those two slots.
        viewsWithIds.put(R.id.tv_time_start, 8);
        viewsWithIds.put(R.id.tv_time_end, 9);
        viewsWithIds.put(R.id.tv_search, 10);
    }

    @SuppressWarnings("unused")
    public final LinearLayout bottomLayout;
    @SuppressWarnings("unused")
    public final EditText cityEdit;
    @SuppressWarnings("unused")
    public final ImageView lookAllVideoImage;
    @SuppressWarnings("unused")
    public final LinearLayout positionSearchLayout;
    @SuppressWarnings("unused")
    public final TextureMapView mapView;
    @SuppressWarnings("unused")
    public final RecyclerView allVideoList;
    @SuppressWarnings("unused")
    public final ScrollRelativeLayout slidingLayout;
    @SuppressWarnings("unused")
    public final TextView searchText;
  @SuppressWarnings("unused")
    public final TextView timeEndText;
  @SuppressWarnings("unused")
    public final TextView timeStartText;
    /**
     * Unlike the other fields this one carries no suppression annotation. It is still assigned
     * from slot 0, which mapBindings always reserves for the root.
     */
    public final NoScrollDrawerLayout rootLayout;

    /**
     * Begins with every bit set, so pending work is reported from construction until the first
     * pass.
     */
    private long dirtyFlags = -1L;

  public FragmentCurrentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root plus the ten registered ids. Lowering the count would leave the
        // later slots, such as the search view at 10, out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds);
        // bottom_layout was registered at 5, so the bottom bar comes from bindings[5] even though
        // it is assigned first.
        this.bottomLayout = (LinearLayout) bindings[5];
        this.rootLayout = (NoScrollDrawerLayout) bindings[0];
        // Clears the layout tag on the root after mapping has read it.
        this.rootLayout.setTag(null);
        this.cityEdit = (EditText) bindings[7];
        this.lookAllVideoImage = (ImageView) bindings[4];
        this.positionSearchLayout = (LinearLayout) bindings[3];
        // Slot 2 holds the map view because the map id was registered second.
        this.mapView = (TextureMapView) bindings[2];
        this.allVideoList = (RecyclerView) bindings[6];
        // The sliding container comes from slot 1, the first registered id.
        this.slidingLayout = (ScrollRelativeLayout) bindings[1];
        // tv_search was registered last, at 10, which is the highest slot the array of eleven
        // allows.
        this.searchText = (TextView) bindings[10];
        this.timeEndText = (TextView) bindings[9];
        this.timeStartText = (TextView) bindings[8];
        // Records the binding on the root view so the view can lead back to it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Issued after leaving the synchronized block. It results in a later executeBindings pass.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero, including the initial -1, means a rebind is still pending.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                // Every id takes the default branch, so no variable is ever accepted.
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int fieldId) {
        switch (variableId) {
        }
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and reset share the lock, so an invalidation arriving during the pass is
            // not lost.
            this.dirtyFlags = 0;
        }
    }

  public static FragmentCurrentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    public static FragmentCurrentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_current, null, false), bindingComponent);
    }

  public static FragmentCurrentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    public static FragmentCurrentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil takes care of the parent and attach flag, and its result is cast to this
        // class.
        return (FragmentCurrentBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_current, root, attachToRoot, bindingComponent);
    }

  public static FragmentCurrentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    public static FragmentCurrentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Compares the exact tag string. A missing or foreign tag throws before any slot is read.
        if (!"layout/fragment_current_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCurrentBinding(bindingComponent, view);
    }
}
