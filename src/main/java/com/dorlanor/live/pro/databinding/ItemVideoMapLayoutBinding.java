/*
 * Holds typed references to the views of item_video_map_layout: two BrownPlayerView players and
 * four TextViews inside a RelativeLayout root, in the same slot order as
 * ItemVideoBrowntwoLayoutBinding. mapBindings fills an array using the static ID table, and the
 * constructor casts each slot into a public final field. No variables or observed fields exist, so
 * the binding lifecycle reduces to one dirty flag that is set on invalidation and cleared when
 * bindings execute. Callers obtain instances through the static inflate or bind methods, which
 * verify the root tag.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;

public class ItemVideoMapLayoutBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Fixes which slot each view lands in: front player 1, behind player 2, their labels 3 and 4,
     * position 5, time 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photo_player_front, 1);
        sViewsWithIds.put(R.id.photo_player_behind, 2);
        sViewsWithIds.put(R.id.tv_player_front, 3);
        sViewsWithIds.put(R.id.tv_player_behind, 4);
        sViewsWithIds.put(R.id.tv_position, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
    }
    // views
    public final BrownPlayerView photoPlayerBehind;
    public final BrownPlayerView photoPlayerFront;
    public final TextView tvPlayerBehind;
    public final TextView tvPlayerFront;
    public final TextView tvPosition;
    public final TextView tvTime;
    public final RelativeLayout rootLayout;

    /**
     * All bits set at construction mean a binding counts as pending before anything has run.
     */
    private long dirtyFlags = -1L;
    public ItemVideoMapLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 7 is the root slot plus one per entry in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.photoPlayerBehind = (BrownPlayerView) bindings[2];
        // Slot 1 came from R.id.photo_player_front in the table, so the field order here does not
        // have to follow slot order.
        this.photoPlayerFront = (BrownPlayerView) bindings[1];
        this.tvPlayerBehind = (TextView) bindings[4];
        this.tvPlayerFront = (TextView) bindings[3];
        this.tvPosition = (TextView) bindings[5];
        this.tvTime = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites whatever was there with 0x1, which is enough because only zero versus
                // nonzero is ever tested.
                dirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it inline.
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

    /**
     * Without declared variables, any setVariable call reports the id as unknown by returning
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
                return false;
    }

    /**
     * Zero observable fields were passed to super, so this is never asked to react to a real
     * change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // clears the dirty flags; this layout has no bound expressions
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies then zeroes the flags atomically, so hasPendingBindings turns false once this
            // block exits.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemVideoMapLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoMapLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemVideoMapLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.item_video_map_layout, root, attachToRoot, bindingComponent);
    }
    public static ItemVideoMapLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoMapLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false returns the layout's own root, which bind then
        // checks and wraps.
        return bind(inflater.inflate(R.layout.item_video_map_layout, null, false), bindingComponent);
    }
    public static ItemVideoMapLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoMapLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check keeps a view from another layout from being wrapped with wrong casts;
        // failure throws a RuntimeException that quotes the tag found.
        if (!"layout/item_video_map_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoMapLayoutBinding(bindingComponent, view);
    }
}
