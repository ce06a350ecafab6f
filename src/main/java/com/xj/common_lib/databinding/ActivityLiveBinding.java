/*
 * Binds the views of the activity_live layout to typed fields: linear containers, three XJPlayer
 * views and one XJPlayerNew, relative and frame map containers, image buttons and text labels.
 * inflate and bind both end in the constructor, which walks the tree once, fills thirty public
 * fields and the private root, then marks the binding dirty. The layout declares no variables, so
 * the only state that changes afterwards is mDirtyFlags, read and written under the object lock.
 */
package com.xj.common_lib.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayerNew;

public class ActivityLiveBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds one slot per id, 1 to 30, with slot 0 left for the root; the constructor reads these
     * same numbers back, so renumbering an entry here means changing the matching cast too.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_double_live_container, 1);
        sViewsWithIds.put(R.id.ll_live_one, 2);
        sViewsWithIds.put(R.id.view_shape, 3);
        sViewsWithIds.put(R.id.ll_one_location, 4);
        sViewsWithIds.put(R.id.iv_map_one, 5);
        sViewsWithIds.put(R.id.tv_map_one, 6);
        sViewsWithIds.put(R.id.live_player_one, 7);
        sViewsWithIds.put(R.id.rl_map_container_one, 8);
        sViewsWithIds.put(R.id.map_container_one, 9);
        sViewsWithIds.put(R.id.bt_relocation1, 10);
        sViewsWithIds.put(R.id.btn_control1, 11);
        sViewsWithIds.put(R.id.tv_definition1, 12);
        sViewsWithIds.put(R.id.tv_title1, 13);
        sViewsWithIds.put(R.id.ll_live_two, 14);
        sViewsWithIds.put(R.id.ll_two_location, 15);
        sViewsWithIds.put(R.id.iv_map_two, 16);
        sViewsWithIds.put(R.id.tv_map_two, 17);
        sViewsWithIds.put(R.id.live_player_all, 18);
        sViewsWithIds.put(R.id.live_player_third, 19);
        sViewsWithIds.put(R.id.rl_map_container_two, 20);
        sViewsWithIds.put(R.id.map_container_two, 21);
        sViewsWithIds.put(R.id.bt_relocation2, 22);
        sViewsWithIds.put(R.id.btn_control2, 23);
        sViewsWithIds.put(R.id.tv_definition2, 24);
        sViewsWithIds.put(R.id.tv_title2, 25);
        sViewsWithIds.put(R.id.ll_single_live_container, 26);
        sViewsWithIds.put(R.id.live_play_single, 27);
        // This one id is taken from com.xj.common_lib.R. The rest come from the imported
        // com.torneren.V3.R.
        sViewsWithIds.put(com.xj.common_lib.R.id.rl_map_single_live_container, 28);
        sViewsWithIds.put(R.id.map_single_live_container, 29);
        sViewsWithIds.put(R.id.bt_relocation, 30);
    }
    // views
    public final ImageView btRelocation;
    public final ImageView btRelocation1;
    public final ImageView btRelocation2;
    public final ImageView btnControl1;
    public final ImageView btnControl2;
    public final ImageView ivMapOne;
    public final ImageView ivMapTwo;
    public final XJPlayer livePlaySingle;
    public final XJPlayerNew livePlayerAll;
    public final XJPlayer livePlayerOne;
    public final XJPlayer livePlayerThird;
    public final LinearLayout llDoubleLiveContainer;
    public final LinearLayout llLiveOne;
    public final LinearLayout llLiveTwo;
    public final LinearLayout llOneLocation;
    public final LinearLayout llSingleLiveContainer;
    public final LinearLayout llTwoLocation;
    public final FrameLayout mapContainerOne;
    public final FrameLayout mapContainerTwo;
    public final FrameLayout mapSingleLiveContainer;
    private final LinearLayout rootLayout;
    public final RelativeLayout rlMapContainerOne;
    public final RelativeLayout rlMapContainerTwo;
    public final RelativeLayout rlMapSingleLiveContainer;
    public final TextView tvDefinition1;
    public final TextView tvDefinition2;
    public final TextView tvMapOne;
    public final TextView tvMapTwo;
    public final TextView tvTitle1;
    public final TextView tvTitle2;
    public final View viewShape;

    // status bits
    private long mDirtyFlags = -1L;

    public ActivityLiveBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields; nothing is observed, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0);
        // Thirty-one slots: the root plus thirty ids. For example, live_player_all sits in slot 18
        // and is cast to XJPlayerNew, while slots 7, 19 and 27 become XJPlayer; a view of another
        // type under any of these ids throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.btRelocation = (ImageView) bindings[30];
        this.btRelocation1 = (ImageView) bindings[10];
        this.btRelocation2 = (ImageView) bindings[22];
        this.btnControl1 = (ImageView) bindings[11];
        this.btnControl2 = (ImageView) bindings[23];
        this.ivMapOne = (ImageView) bindings[5];
        this.ivMapTwo = (ImageView) bindings[16];
        this.livePlaySingle = (XJPlayer) bindings[27];
        this.livePlayerAll = (XJPlayerNew) bindings[18];
        this.livePlayerOne = (XJPlayer) bindings[7];
        this.livePlayerThird = (XJPlayer) bindings[19];
        this.llDoubleLiveContainer = (LinearLayout) bindings[1];
        this.llLiveOne = (LinearLayout) bindings[2];
        this.llLiveTwo = (LinearLayout) bindings[14];
        this.llOneLocation = (LinearLayout) bindings[4];
        this.llSingleLiveContainer = (LinearLayout) bindings[26];
        this.llTwoLocation = (LinearLayout) bindings[15];
        this.mapContainerOne = (FrameLayout) bindings[9];
        this.mapContainerTwo = (FrameLayout) bindings[21];
        this.mapSingleLiveContainer = (FrameLayout) bindings[29];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag after the walk, so calling bind again on this view fails
        // its tag check.
        this.rootLayout.setTag(null);
        this.rlMapContainerOne = (RelativeLayout) bindings[8];
        this.rlMapContainerTwo = (RelativeLayout) bindings[20];
        this.rlMapSingleLiveContainer = (RelativeLayout) bindings[28];
        this.tvDefinition1 = (TextView) bindings[12];
        this.tvDefinition2 = (TextView) bindings[24];
        this.tvMapOne = (TextView) bindings[6];
        this.tvMapTwo = (TextView) bindings[17];
        this.tvTitle1 = (TextView) bindings[13];
        this.tvTitle2 = (TextView) bindings[25];
        this.viewShape = (View) bindings[3];
        setRootTag(root);
        // Leaves the flags at 1 instead of -1, so a rebind is requested and reported as pending
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag in use; assigning it also drops any other bits left from
            // the initial -1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending; the read sits inside the lock so it pairs with
            // the locked writes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is declined; false tells the caller the value
        // was not stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swap and clear happen in one locked step, so an invalidateAll arriving after it
            // stays pending; no view is updated, since nothing is bound.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityLiveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLiveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout itself and returns its binding, which is cast here;
        // attachToRoot decides whether the view is added to root.
        return (ActivityLiveBinding) DataBindingUtil.inflate(inflater, R.layout.activity_live, root, attachToRoot, bindingComponent);
    }

    public static ActivityLiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLiveBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply, then routes the view
        // through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_live, null, false), bindingComponent);
    }

    public static ActivityLiveBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLiveBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The expected tag is the one the activity_live root carries; a mismatched or already
        // bound view ends in the exception, whose message shows the tag found, null included.
        if (!"layout/activity_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLiveBinding(bindingComponent, view);
    }
}
