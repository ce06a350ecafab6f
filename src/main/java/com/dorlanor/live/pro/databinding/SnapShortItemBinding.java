/*
 * Gives typed handles on the 28 id-bearing views of the snap_short_item layout: a
 * SlideRingScaleView, twenty text views, two plain View lines and five LinearLayout or
 * RelativeLayout containers. The constructor maps all of them in one mapBindings pass and casts
 * each slot to its field, and the static inflate and bind overloads are the ways in. No variables
 * or observables exist, so invalidateAll, hasPendingBindings and executeBindings only set, test
 * and clear mDirtyFlags. Callers write to the views directly through the fields.
 */
package com.dorlanor.live.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class SnapShortItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table for mapBindings. Slots run from 1 to 28, with 0 held by the root, and each number
     * here must match the index read in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lay_top_all, 1);
        sViewsWithIds.put(R.id.slid_ring_view, 2);
        sViewsWithIds.put(R.id.tv_score_avg, 3);
        sViewsWithIds.put(R.id.tv_score_bz, 4);
        sViewsWithIds.put(R.id.tv_pfbz, 5);
        sViewsWithIds.put(R.id.tv_increaseRate, 6);
        sViewsWithIds.put(R.id.tv_rankRate, 7);
        sViewsWithIds.put(R.id.tv_total_miles, 8);
        sViewsWithIds.put(R.id.tv_total_timeUsing, 9);
        sViewsWithIds.put(R.id.tv_avg_speed, 10);
        sViewsWithIds.put(R.id.tv_max_speed, 11);
        sViewsWithIds.put(R.id.tv_max_miles, 12);
        sViewsWithIds.put(R.id.tv_total_times, 13);
        sViewsWithIds.put(R.id.tv_title, 14);
        sViewsWithIds.put(R.id.lay_item, 15);
        sViewsWithIds.put(R.id.rl_top, 16);
        sViewsWithIds.put(R.id.tv_time, 17);
        sViewsWithIds.put(R.id.tv_delete, 18);
        sViewsWithIds.put(R.id.line_01, 19);
        sViewsWithIds.put(R.id.lay_error, 20);
        sViewsWithIds.put(R.id.lay_ditance, 21);
        sViewsWithIds.put(R.id.tv_start_addr, 22);
        sViewsWithIds.put(R.id.tv_end_addr, 23);
        sViewsWithIds.put(R.id.tv_score, 24);
        sViewsWithIds.put(R.id.tv_score_name, 25);
        sViewsWithIds.put(R.id.line_02, 26);
        sViewsWithIds.put(R.id.tv_total_time, 27);
        sViewsWithIds.put(R.id.tv_distance, 28);
    }

    // views
    public final android.widget.LinearLayout layDistance;
    public final android.widget.LinearLayout layError;
    public final android.widget.RelativeLayout layItem;
    public final android.widget.LinearLayout layTopAll;
    /**
     * Declared as a plain View, so the XML may use any view class for line_01 and line_02 without
     * breaking the cast.
     */
    public final android.view.View line01;
    public final android.view.View line02;
    public final android.widget.RelativeLayout rlTop;
    public final android.widget.RelativeLayout rootLayout;
    /**
     * The XML element for slid_ring_view must be this class or a subclass, or construction throws
     * ClassCastException.
     */
    public final com.xj.common_lib.widget.View.SlideRingScaleView slidRingView;
    public final android.widget.TextView tvAvgSpeed;
    public final android.widget.TextView tvDelete;
    public final android.widget.TextView tvDistance;
    public final android.widget.TextView tvEndAddr;
    public final android.widget.TextView tvIncreaseRate;
    public final android.widget.TextView tvMaxMiles;
    public final android.widget.TextView tvMaxSpeed;
    public final android.widget.TextView tvPfbz;
    public final android.widget.TextView tvRankRate;
    public final android.widget.TextView tvScore;
    public final android.widget.TextView tvScoreAvg;
    public final android.widget.TextView tvScoreBz;
    public final android.widget.TextView tvScoreName;
    public final android.widget.TextView tvStartAddr;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvTotalMiles;
    public final android.widget.TextView tvTotalTime;
    public final android.widget.TextView tvTotalTimeUsing;
    public final android.widget.TextView tvTotalTimes;

    /**
     * All bits are set at first, so the binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public SnapShortItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 29 slots: the root at index 0 plus 28 ids. The order of the casts below does
        // not matter, since each one reads its own slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // layDistance reads slot 21, which sViewsWithIds assigns to R.id.lay_ditance.
        this.layDistance = (android.widget.LinearLayout) bindings[21];
        this.layError = (android.widget.LinearLayout) bindings[20];
        this.layItem = (android.widget.RelativeLayout) bindings[15];
        this.layTopAll = (android.widget.LinearLayout) bindings[1];
        this.line01 = (android.view.View) bindings[19];
        this.line02 = (android.view.View) bindings[26];
        this.rlTop = (android.widget.RelativeLayout) bindings[16];
        this.slidRingView = (com.xj.common_lib.widget.View.SlideRingScaleView) bindings[2];
        this.tvAvgSpeed = (android.widget.TextView) bindings[10];
        this.tvDelete = (android.widget.TextView) bindings[18];
        this.tvDistance = (android.widget.TextView) bindings[28];
        this.tvEndAddr = (android.widget.TextView) bindings[23];
        this.tvIncreaseRate = (android.widget.TextView) bindings[6];
        this.tvMaxMiles = (android.widget.TextView) bindings[12];
        this.tvMaxSpeed = (android.widget.TextView) bindings[11];
        this.tvPfbz = (android.widget.TextView) bindings[5];
        this.tvRankRate = (android.widget.TextView) bindings[7];
        this.tvScore = (android.widget.TextView) bindings[24];
        this.tvScoreAvg = (android.widget.TextView) bindings[3];
        this.tvScoreBz = (android.widget.TextView) bindings[4];
        this.tvScoreName = (android.widget.TextView) bindings[25];
        this.tvStartAddr = (android.widget.TextView) bindings[22];
        this.tvTime = (android.widget.TextView) bindings[17];
        this.tvTitle = (android.widget.TextView) bindings[14];
        this.tvTotalMiles = (android.widget.TextView) bindings[8];
        this.tvTotalTime = (android.widget.TextView) bindings[27];
        this.tvTotalTimeUsing = (android.widget.TextView) bindings[9];
        this.tvTotalTimes = (android.widget.TextView) bindings[13];
        // Stores this binding on the root so it can be retrieved from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used, and the value carries no per-view meaning.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero flags, including the initial -1L, count as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, because this binding has no variables to accept.
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever asks for a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the reset share one lock with invalidateAll, so a request made
            // during a pass is kept for the next one. No view is written afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SnapShortItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SnapShortItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates snap_short_item under the given parent, whose layout params
        // then apply to the root, and attaches it only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<SnapShortItemBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.snap_short_item, root, attachToRoot, bindingComponent);
    }

    public static SnapShortItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SnapShortItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflation has no parent, so the root's XML layout_ attributes are ignored. bind then
        // verifies the marker tag.
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.snap_short_item, null, false), bindingComponent);
    }

    public static SnapShortItemBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SnapShortItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the snap_short_item marker tag is accepted. A null or foreign tag leads to a
        // RuntimeException that prints the tag.
        if (!"layout/snap_short_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SnapShortItemBinding(bindingComponent, view);
    }
}
