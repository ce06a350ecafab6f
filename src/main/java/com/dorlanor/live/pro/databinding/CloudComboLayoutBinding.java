/*
 * Gives typed access to the views of the cloud_combo_layout layout and connects them to the
 * Android data binding lifecycle. A caller gets an instance from one of the static inflate or bind
 * factories. The constructor then has ViewDataBinding.mapBindings walk the view tree once, fill an
 * array indexed by the numbers in sViewsWithIds, and copy each slot into a final field. The
 * dirty-flag field is the only mutable state: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each under the object's lock. No variables or observable fields are
 * bound, so callers fill the views through the public fields themselves.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.NoScrollViewPager;

public class CloudComboLayoutBinding extends ViewDataBinding {
    /**
     * The layout includes no sub-layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
     * take 1 through 28 and the array needs 29 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_container, 1);
        sViewsWithIds.put(R.id.tv_all_title, 2);
        sViewsWithIds.put(R.id.tv_can_use_time, 3);
        sViewsWithIds.put(R.id.tv_all_content, 4);
        sViewsWithIds.put(R.id.iv_second, 5);
        sViewsWithIds.put(R.id.tv_last_title, 6);
        sViewsWithIds.put(R.id.tv_last_can_use_time, 7);
        sViewsWithIds.put(R.id.tv_last_content, 8);
        sViewsWithIds.put(R.id.rl_plate, 9);
        sViewsWithIds.put(R.id.tv_plate_content, 10);
        sViewsWithIds.put(R.id.iv_third, 11);
        sViewsWithIds.put(R.id.tv_dead_line_title, 12);
        sViewsWithIds.put(R.id.tv_time_dead, 13);
        sViewsWithIds.put(R.id.rl_look_plate, 14);
        // For example, the view with id vp lands in slot 15, which the constructor casts to
        // NoScrollViewPager for viewPager.
        sViewsWithIds.put(R.id.vp, 15);
        sViewsWithIds.put(R.id.ll_rl, 16);
        sViewsWithIds.put(R.id.rl_my_combo, 17);
        sViewsWithIds.put(R.id.rl_combo_detail, 18);
        sViewsWithIds.put(R.id.ll_combo_detail, 19);
        sViewsWithIds.put(R.id.tv_combo_content, 20);
        sViewsWithIds.put(R.id.iv_arrow, 21);
        sViewsWithIds.put(R.id.view_gray_line, 22);
        sViewsWithIds.put(R.id.ll_combo_use_detail, 23);
        sViewsWithIds.put(R.id.tv_combo_use_content, 24);
        sViewsWithIds.put(R.id.iv_use_arrow, 25);
        sViewsWithIds.put(R.id.tv_look_plate, 26);
        sViewsWithIds.put(R.id.iv_state, 27);
        sViewsWithIds.put(R.id.view_cover, 28);
    }

    
    public final ImageView ivArrow;
    
    public final ImageView ivSecond;
    
    public final ImageView ivState;
    
    public final ImageView ivThird;
    
    public final ImageView ivUseArrow;
    
    public final LinearLayout llComboDetail;
    
    public final LinearLayout llComboUseDetail;
    
    public final LinearLayout llRl;
    
    public final LinearLayout mainContainer;
    
    /**
     * The root view, kept private. It comes from slot 0 rather than from the id map.
     */
    private final RelativeLayout rootLayout;
    
    public final RelativeLayout rlComboDetail;
    
    public final RelativeLayout rlLookPlate;
    
    public final RecyclerView rlMyCombo;
    
    public final RelativeLayout rlPlate;
    
    public final TextView tvAllContent;
    
    public final TextView tvAllTitle;
    
    public final TextView tvCanUseTime;
    
    public final TextView tvComboContent;
    
    public final TextView tvComboUseContent;
    
    public final TextView tvDeadLineTitle;
    
    public final TextView tvLastCanUseTime;
    
    public final TextView tvLastContent;
    
    public final TextView tvLastTitle;
    
    public final TextView tvLookPlate;
    
    public final TextView tvPlateContent;
    
    public final TextView tvTimeDead;
    
    public final View viewCover;
    
    public final View viewGrayLine;
    
    /**
     * Only the slot number links a field to its id, so this field's name need not match the id vp.
     */
    public final NoScrollViewPager viewPager;
    /**
     * Starts non-zero (-1, every bit set), so the binding reports pending work before its first
     * executeBindings. The constructor then narrows it to 1 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * Callers normally reach this through bind, which checks the root tag first. The 0 passed to
     * super means the binding watches no observable fields, which matches onFieldChange always
     * returning false.
     */
    public CloudComboLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 29 is the array size: slot 0 for the root plus 28 id-mapped views. Each cast below
        // throws ClassCastException if the layout puts a different view type at that id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.ivArrow = (ImageView) bindings[21];
        this.ivSecond = (ImageView) bindings[5];
        this.ivState = (ImageView) bindings[27];
        this.ivThird = (ImageView) bindings[11];
        this.ivUseArrow = (ImageView) bindings[25];
        this.llComboDetail = (LinearLayout) bindings[19];
        this.llComboUseDetail = (LinearLayout) bindings[23];
        this.llRl = (LinearLayout) bindings[16];
        this.mainContainer = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag on the root. Afterwards view.getTag() is null, so a second bind on
        // the same view fails the tag check and throws.
        this.rootLayout.setTag(null);
        this.rlComboDetail = (RelativeLayout) bindings[18];
        this.rlLookPlate = (RelativeLayout) bindings[14];
        this.rlMyCombo = (RecyclerView) bindings[17];
        this.rlPlate = (RelativeLayout) bindings[9];
        this.tvAllContent = (TextView) bindings[4];
        this.tvAllTitle = (TextView) bindings[2];
        this.tvCanUseTime = (TextView) bindings[3];
        this.tvComboContent = (TextView) bindings[20];
        this.tvComboUseContent = (TextView) bindings[24];
        this.tvDeadLineTitle = (TextView) bindings[12];
        this.tvLastCanUseTime = (TextView) bindings[7];
        this.tvLastContent = (TextView) bindings[8];
        this.tvLastTitle = (TextView) bindings[6];
        this.tvLookPlate = (TextView) bindings[26];
        this.tvPlateContent = (TextView) bindings[10];
        this.tvTimeDead = (TextView) bindings[13];
        this.viewCover = (View) bindings[28];
        this.viewGrayLine = (View) bindings[22];
        this.viewPager = (NoScrollViewPager) bindings[15];
        // Associates this binding with the root view so data binding utilities can look it up from
        // the view later.
        this.setRootTag(root);
        // Comes after every field is assigned, because it marks the binding dirty and schedules a
        // rebind.
        this.invalidateAll();
    }

    @Override

    protected void executeBindings() {
        // Reads and resets the flags in one locked step so that an invalidateAll on another thread
        // is not lost. No variables exist, so no view is written here.
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    /**
     * Inflates into the given parent using the default binding component; b decides whether the
     * root is attached to that parent.
     */
    public static CloudComboLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    public static CloudComboLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        // DataBindingUtil.inflate creates the binding registered for this layout id, so the cast
        // succeeds as long as that layout maps to this class.
        return (CloudComboLayoutBinding)DataBindingUtil.inflate(layoutInflater, R.layout.cloud_combo_layout, viewGroup, b, dataBindingComponent);
    }

    public static CloudComboLayoutBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static CloudComboLayoutBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent, so the root's parent-dependent layout parameters are not
        // applied. The result then goes through the same tag check as bind.
        return bind(layoutInflater.inflate(R.layout.cloud_combo_layout, null, false), dataBindingComponent);
    }

    public static CloudComboLayoutBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag equals this layout's marker string. Any other tag, including
     * null, throws a RuntimeException that shows the tag.
     */
    public static CloudComboLayoutBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        if ("layout/cloud_combo_layout_0".equals(view.getTag())) {
            return new CloudComboLayoutBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override

    public boolean setVariable(final int n, final Object o) {
        return false;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
