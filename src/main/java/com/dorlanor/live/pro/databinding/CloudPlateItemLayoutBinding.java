/*
 * Maps the cloud_plate_item_layout views (background image, title, combo count, usage time, note,
 * buy button with its label, and price) into public final fields. Instances come from the static
 * inflate or bind factories, which end in the constructor. The constructor walks the tree once
 * with mapBindings and casts each array slot to its field. With no bound variables, the only work
 * done during binding is clearing the dirty flag.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class CloudPlateItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 8 go to ids and slot 0 to the root, which is why the constructor asks mapBindings
     * for an array size of 9.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_background, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_combo_num, 3);
        sViewsWithIds.put(R.id.tv_combo_use_time, 4);
        sViewsWithIds.put(R.id.tv_note, 5);
        sViewsWithIds.put(R.id.btn_buy, 6);
        sViewsWithIds.put(R.id.tv_buy, 7);
        sViewsWithIds.put(R.id.tv_combo_price, 8);
    }

    
    public final LinearLayout btnBuy;
    
    public final ImageView imgBackground;
    /**
     * Set to -1 so that work counts as pending from the moment the instance exists until
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    
    /**
     * The root RelativeLayout comes from slot 0 and stays private, since callers have no need to
     * reach it.
     */
    private final RelativeLayout rootLayout;
    
    public final TextView tvBuy;
    
    public final TextView tvComboNum;
    
    public final TextView tvComboPrice;
    
    public final TextView tvComboUseTime;
    
    public final TextView tvNote;
    
    public final TextView tvTitle;

    public CloudPlateItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 slots: the root plus eight mapped views. For example, the id tv_note maps to 5, so
        // bindings[5] becomes tvNote. A view type mismatch throws ClassCastException at the cast.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnBuy = (LinearLayout) bindings[6];
        this.imgBackground = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // After the marker tag is cleared, a repeat bind on this view gets a null tag and throws.
        this.rootLayout.setTag(null);
        this.tvBuy = (TextView) bindings[7];
        this.tvComboNum = (TextView) bindings[3];
        this.tvComboPrice = (TextView) bindings[8];
        this.tvComboUseTime = (TextView) bindings[4];
        this.tvNote = (TextView) bindings[5];
        this.tvTitle = (TextView) bindings[2];
        this.setRootTag(root);
        // Runs after every field is assigned, because it schedules the first rebind.
        this.invalidateAll();
    }

    @Override

    protected void executeBindings() {
        final long dirtyFlags;
        // Reading and zeroing the flags in one locked step keeps a concurrent invalidateAll from
        // being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction, and again after invalidateAll, until executeBindings has
        // run.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        // Sets the single dirty bit, then requests a rebind outside the lock.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    public static CloudPlateItemLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // Uses the default component. Whether the root is attached to the parent is up to b.
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    public static CloudPlateItemLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        // The cast relies on DataBindingUtil creating this class for cloud_plate_item_layout.
        return (CloudPlateItemLayoutBinding)DataBindingUtil.inflate(layoutInflater, R.layout.cloud_plate_item_layout, viewGroup, b, dataBindingComponent);
    }

    public static CloudPlateItemLayoutBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static CloudPlateItemLayoutBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // With no parent, layout parameters that depend on a parent are ignored on the root, and
        // the result still goes through the tag check.
        return bind(layoutInflater.inflate(R.layout.cloud_plate_item_layout, null, false), dataBindingComponent);
    }

    public static CloudPlateItemLayoutBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CloudPlateItemLayoutBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Any tag other than this layout's marker, including null, causes a RuntimeException that
        // shows the tag.
        if ("layout/cloud_plate_item_layout_0".equals(view.getTag())) {
            return new CloudPlateItemLayoutBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override

    public boolean setVariable(final int n, final Object o) {
        // The method returns false because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
