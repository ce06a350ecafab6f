/*
 * Maps the cloud_status_plate_item_layout views (a combo container and text fields for stream
 * type, buy time, combo count, start time and end time) into public final fields. A static inflate
 * or bind factory creates the instance. The constructor walks the view tree once with mapBindings
 * and casts each slot to its field. There are no bound variables, so the dirty flag only records
 * whether executeBindings has run since the last invalidateAll.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class CloudStatusPlateItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 6 hold the ids and slot 0 the root, which gives the array size of 7 used in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_combo_container, 1);
        sViewsWithIds.put(R.id.tv_stream_type, 2);
        sViewsWithIds.put(R.id.tv_buy_time, 3);
        sViewsWithIds.put(R.id.tv_combo_num, 4);
        sViewsWithIds.put(R.id.tv_start_time, 5);
        sViewsWithIds.put(R.id.tv_end_time, 6);
    }

    
    /**
     * Holds a RelativeLayout despite the ll prefix in its name. Only the cast from slot 1
     * determines the type.
     */
    public final RelativeLayout llComboContainer;
    
    /**
     * The root is a LinearLayout taken from slot 0 and kept private.
     */
    private final LinearLayout rootLayout;
    
    public final TextView tvBuyTime;
    
    public final TextView tvComboNum;
    
    public final TextView tvEndTime;
    
    public final TextView tvStartTime;
    
    public final TextView tvStreamType;
    /**
     * -1 makes hasPendingBindings true from construction until the first binding pass.
     */
    private long mDirtyFlags = -1L;

    public CloudStatusPlateItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root plus six mapped views. For example, tv_end_time maps to 6, so
        // bindings[6] becomes tvEndTime. A mismatched view type throws ClassCastException.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.llComboContainer = (RelativeLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // With the marker tag cleared, a second bind on this root sees null and throws.
        this.rootLayout.setTag(null);
        this.tvBuyTime = (TextView) bindings[3];
        this.tvComboNum = (TextView) bindings[4];
        this.tvEndTime = (TextView) bindings[6];
        this.tvStartTime = (TextView) bindings[5];
        this.tvStreamType = (TextView) bindings[2];
        this.setRootTag(root);
        // Comes last so the rebind it schedules never runs before the fields are set.
        this.invalidateAll();
    }

    @Override

    protected void executeBindings() {
        final long dirtyFlags;
        // The read and reset share one locked step so an invalidateAll from another thread is not
        // lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true until executeBindings zeroes the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        synchronized (this) {
            // Sets the dirty bit, then calls requestRebind after releasing the lock.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    public static CloudStatusPlateItemLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // Uses the default binding component, and b controls whether the root is attached to the
        // parent.
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    public static CloudStatusPlateItemLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        return (CloudStatusPlateItemLayoutBinding)DataBindingUtil.inflate(layoutInflater, R.layout.cloud_status_plate_item_layout, viewGroup, b, dataBindingComponent);
    }

    public static CloudStatusPlateItemLayoutBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static CloudStatusPlateItemLayoutBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflating with a null parent drops the root's parent-dependent layout parameters. The
        // result still goes through the tag check in bind.
        return bind(layoutInflater.inflate(R.layout.cloud_status_plate_item_layout, null, false), dataBindingComponent);
    }

    public static CloudStatusPlateItemLayoutBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CloudStatusPlateItemLayoutBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Any tag other than this layout's marker string, null included, ends in a
        // RuntimeException.
        if ("layout/cloud_status_plate_item_layout_0".equals(view.getTag())) {
            return new CloudStatusPlateItemLayoutBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override

    public boolean setVariable(final int n, final Object o) {
        // The layout declares no variables, so the method returns false for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
