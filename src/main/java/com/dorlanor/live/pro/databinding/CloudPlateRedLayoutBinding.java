/*
 * Maps the cloud_plate_red_layout views into public final fields. These are the same ids as the
 * plate item binding plus an extra hot-badge image in slot 9. The static inflate and bind
 * factories lead to the constructor. It runs mapBindings once over the tree and casts each
 * resulting slot to its field. No variables are bound, so the dirty flag only tracks whether a
 * binding pass has run since the last invalidation.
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

public class CloudPlateRedLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 1 through 9 and the root takes slot 0, so the array has 10 slots.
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
        // img_hot is the last id, in slot 9, which is why the array size is 10 rather than 9.
        sViewsWithIds.put(R.id.img_hot, 9);
    }

    
    public final LinearLayout btnBuy;
    
    public final ImageView imgBackground;
    
    public final ImageView imgHot;
    /**
     * Begins at -1, so the binding reports pending work until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    
    /**
     * The private root, taken from slot 0. It must be a RelativeLayout or the constructor's cast
     * throws.
     */
    private final RelativeLayout rootLayout;
    
    public final TextView tvBuy;
    
    public final TextView tvComboNum;
    
    public final TextView tvComboPrice;
    
    public final TextView tvComboUseTime;
    
    public final TextView tvNote;
    
    public final TextView tvTitle;

    public CloudPlateRedLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 slots: the root plus nine id-mapped views. For example, bindings[9] is cast to
        // ImageView for imgHot.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnBuy = (LinearLayout) bindings[6];
        this.imgBackground = (ImageView) bindings[1];
        this.imgHot = (ImageView) bindings[9];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clearing the root's marker tag makes any later bind on this view throw, because getTag()
        // then returns null.
        this.rootLayout.setTag(null);
        this.tvBuy = (TextView) bindings[7];
        this.tvComboNum = (TextView) bindings[3];
        this.tvComboPrice = (TextView) bindings[8];
        this.tvComboUseTime = (TextView) bindings[4];
        this.tvNote = (TextView) bindings[5];
        this.tvTitle = (TextView) bindings[2];
        this.setRootTag(root);
        // Placed after every assignment, since it marks the binding dirty and schedules a rebind.
        this.invalidateAll();
    }

    @Override

    protected void executeBindings() {
        final long dirtyFlags;
        // Reads and clears the flags under the lock. Nothing is written to the views because no
        // variables exist.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns false only between an executeBindings and the next invalidateAll.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        // Sets the flag to 1 under the lock and schedules the rebind after leaving it.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    public static CloudPlateRedLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // Delegates using the default component. b chooses whether the root is attached to the
        // parent.
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    public static CloudPlateRedLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        // The cast holds as long as DataBindingUtil maps cloud_plate_red_layout to this class.
        return (CloudPlateRedLayoutBinding)DataBindingUtil.inflate(layoutInflater, R.layout.cloud_plate_red_layout, viewGroup, b, dataBindingComponent);
    }

    public static CloudPlateRedLayoutBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static CloudPlateRedLayoutBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Without a parent, the root's parent-dependent layout parameters are dropped. The view
        // then passes through bind, so the tag is still checked.
        return bind(layoutInflater.inflate(R.layout.cloud_plate_red_layout, null, false), dataBindingComponent);
    }

    public static CloudPlateRedLayoutBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CloudPlateRedLayoutBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only this layout's marker tag is accepted; a null or different tag throws with the tag
        // in the message.
        if ("layout/cloud_plate_red_layout_0".equals(view.getTag())) {
            return new CloudPlateRedLayoutBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override

    public boolean setVariable(final int n, final Object o) {
        // Every variable id is refused because the layout has none.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
