/*
 * Provides typed access to the views of the map_item_list layout: two images and a time label
 * inside a private RelativeLayout root. The static table sends each view ID to a slot in the array
 * that mapBindings builds, and the constructor casts those slots into public final fields. The
 * layout has no variables or observed fields, so the dirty-flag methods only record whether a pass
 * is owed. The static inflate and bind methods create instances, and bind checks the root tag
 * before constructing.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class MapItemListBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots in put order: map info image 1, flag image 2, time label 3; slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imag_map_info, 1);
        sViewsWithIds.put(R.id.iv_flag, 2);
        sViewsWithIds.put(R.id.tv_time_all, 3);
    }
    // views
    public final ImageView flagImage;
    public final ImageView imagMapInfo;
    private final RelativeLayout rootLayout;
    public final TextView tvTimeAll;

    /**
     * Fully set when created, so the binding is pending until executeBindings first runs.
     */
    private long dirtyFlags = -1L;
    public MapItemListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root plus three IDs.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.flagImage = (ImageView) bindings[2];
        this.imagMapInfo = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that bind verified; setRootTag then stores this binding on the root view.
        this.rootLayout.setTag(null);
        this.tvTimeAll = (TextView) bindings[3];
        setRootTag(root);
        // Last step of construction, so the rebind it requests finds every field assigned.
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only nonzero is tested elsewhere, so a single bit marks everything dirty.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
                // Returns false for every id, as the layout declares no variables.
                return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered, there are no changes to handle.
        return false;
    }

    // clears the dirty flags; this layout has no bound expressions
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The lock makes the copy and reset atomic with respect to invalidateAll.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static MapItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static MapItemListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent and builds the binding, and attachToRoot
        // controls whether the view is added.
        return (MapItemListBinding)DataBindingUtil.inflate(inflater, R.layout.map_item_list, root, attachToRoot, bindingComponent);
    }
    public static MapItemListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static MapItemListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent still routes through bind, so the tag is always checked.
        return bind(inflater.inflate(R.layout.map_item_list, null, false), bindingComponent);
    }
    public static MapItemListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static MapItemListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's marker, null included, ends in a RuntimeException
        // before a binding is built.
        if (!"layout/map_item_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MapItemListBinding(bindingComponent, view);
    }
}
