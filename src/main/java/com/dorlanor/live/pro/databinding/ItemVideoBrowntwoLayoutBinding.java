/*
 * Gives typed access to the views of the item_video_browntwo_layout resource: two BrownPlayerView
 * players and four TextViews under a RelativeLayout root. The static ID table tells mapBindings
 * which array slot each view fills, and the constructor casts each slot into a final field so
 * callers reach views without lookups. The layout declares no variables or observed fields, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear one flag.
 * Instances come from the static inflate and bind methods, and bind rejects a root whose tag names
 * another layout.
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

public class ItemVideoBrowntwoLayoutBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view ID to its slot in the array that mapBindings returns; slot 0 is kept
     * for the root, so these run from 1 to 6.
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
     * Starts with every bit set, so a new binding reports pending work until the first
     * executeBindings; invalidateAll then narrows it to the single bit 0x1.
     */
    private long dirtyFlags = -1L;
    public ItemVideoBrowntwoLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at index 0 plus the six IDs in sViewsWithIds, so this count must
        // stay one more than the table size.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout tag that bind checked, now that mapping is done; setRootTag then stores
        // this binding on the root view in its place.
        this.rootLayout.setTag(null);
        this.photoPlayerBehind = (BrownPlayerView) bindings[2];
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
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets it.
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

    /**
     * The layout declares no variables, so every variableId is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
                return false;
    }

    /**
     * The constructor registers zero observable fields, so no field change can trigger a rebind.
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
            // Read and reset happen under the same lock as invalidateAll, so a concurrent
            // invalidation is either consumed here or left for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static ItemVideoBrowntwoLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoBrowntwoLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemVideoBrowntwoLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.item_video_browntwo_layout, root, attachToRoot, bindingComponent);
    }
    public static ItemVideoBrowntwoLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoBrowntwoLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the tag check still applies.
        return bind(inflater.inflate(R.layout.item_video_browntwo_layout, null, false), bindingComponent);
    }
    public static ItemVideoBrowntwoLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemVideoBrowntwoLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal is the receiver of equals, so a null tag fails the check instead of throwing
        // a NullPointerException; any mismatch ends in a RuntimeException.
        if (!"layout/item_video_browntwo_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVideoBrowntwoLayoutBinding(bindingComponent, view);
    }
}
