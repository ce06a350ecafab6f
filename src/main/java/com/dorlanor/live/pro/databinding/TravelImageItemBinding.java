/*
 * Maps the views of the travel_image_item layout into typed fields, with no variables. A 7-slot
 * array from mapBindings holds the root at slot 0 and six id-mapped views. The static factories
 * either inflate through DataBindingUtil or verify the marker tag before constructing. A
 * lock-guarded dirty word tracks whether a binding pass is pending.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class TravelImageItemBinding extends android.databinding.ViewDataBinding {
    /**
     * The constructor's invalidateAll lowers this to 0x1.
     */
    private long mDirtyFlags = -1L;

    public TravelImageItemBinding(DataBindingComponent root, View modelBinding) {
        super(root, modelBinding, 0);
        // Seven slots: the root plus six ids. Field names do not always follow the ids:
        // R.id.detail_player fills playerView at slot 3, and R.id.video fills videoLayout at slot
        // 2.
        Object[] objtoBind = mapBindings(root, modelBinding, 7, sIncludes, sViewsWithIds);
        // The cast must match the view class declared in the layout, or construction fails with a
        // ClassCastException.
        playerView = (com.dorlanor.live.pro.supprt.view.JourneyPlayerView) objtoBind[3];
        ivImage = (android.widget.ImageView) objtoBind[4];
        ivFullScreen = (android.widget.ImageView) objtoBind[6];
        ivShare = (android.widget.ImageView) objtoBind[5];
        mboundView0 = (android.widget.RelativeLayout) objtoBind[0];
        // Clears the root's marker tag, so a later bind on this view throws.
        mboundView0.setTag(null);
        videoLayout = (android.widget.RelativeLayout) objtoBind[2];
        videoParent = (android.widget.FrameLayout) objtoBind[1];
        // Attaches this binding to the root view for later lookup.
        setRootTag(modelBinding);
        invalidateAll();
    }

    /**
     * Sets the only dirty bit and asks for a rebind, which leaves a new binding pending.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Nonzero flags mean a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist, so any id yields false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the pending flags without updating any view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static TravelImageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates travel_image_item under root through DataBindingUtil and returns its binding.
     */
    public static TravelImageItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TravelImageItemBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.travel_image_item, root, attachToRoot, bindingComponent);
    }

    public static TravelImageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then applies the tag check in bind.
     */
    public static TravelImageItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.travel_image_item, null, false), bindingComponent);
    }

    public static TravelImageItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TravelImageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the root is missing this layout's marker, which is also the case after a
        // first binding has cleared it.
        if (!"layout/travel_image_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TravelImageItemBinding(bindingComponent, view);
    }

    public final com.dorlanor.live.pro.supprt.view.JourneyPlayerView playerView;
    public final android.widget.ImageView ivImage;
    public final android.widget.ImageView ivFullScreen;
    public final android.widget.ImageView ivShare;
    /**
     * The root is private here; callers reach it through the base class.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.RelativeLayout videoLayout;
    public final android.widget.FrameLayout videoParent;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot indexes 1 to 6 must agree with those read in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.video_parent, 1);
        sViewsWithIds.put(R.id.video, 2);
        sViewsWithIds.put(R.id.detail_player, 3);
        sViewsWithIds.put(R.id.iv, 4);
        sViewsWithIds.put(R.id.iv_share, 5);
        sViewsWithIds.put(R.id.iv_full_screen, 6);
    }

    /**
     * Set to null by the static block, which is its only assignment.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
}
