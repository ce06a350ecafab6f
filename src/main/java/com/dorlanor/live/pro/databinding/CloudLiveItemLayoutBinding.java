/*
 * Maps the cloud_live_item_layout views (background image, combo container, stream type, count,
 * usage time, buy button with its label, and price) into public final fields. A static inflate or
 * bind factory produces the instance. The constructor runs mapBindings once over the tree, and
 * each field is a cast of one slot of the resulting array. The binding holds no variables, so the
 * dirty flag only records whether executeBindings has run since the last invalidateAll.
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

public class CloudLiveItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 through 8. Slot 0 is the root, so mapBindings gets an array size of 9.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // For example, the id bg goes to slot 1, which becomes the background field.
        sViewsWithIds.put(R.id.bg, 1);
        sViewsWithIds.put(R.id.ll_combo_container, 2);
        sViewsWithIds.put(R.id.tv_stream_type, 3);
        sViewsWithIds.put(R.id.tv_combo_num, 4);
        sViewsWithIds.put(R.id.tv_combo_use_time, 5);
        sViewsWithIds.put(R.id.btn_buy, 6);
        sViewsWithIds.put(R.id.tv_buy, 7);
        sViewsWithIds.put(R.id.tv_combo_price, 8);
    }

    
    public final ImageView background;
    
    public final LinearLayout btnBuy;
    
    public final RelativeLayout llComboContainer;
    
    /**
     * The root is a LinearLayout here and comes from slot 0. A layout whose root is another type
     * makes the cast in the constructor fail.
     */
    private final LinearLayout rootLayout;
    
    public final TextView tvBuy;
    
    public final TextView tvComboNum;
    
    public final TextView tvComboPrice;
    
    public final TextView tvComboUseTime;
    
    public final TextView tvStreamType;
    /**
     * Starts at -1 rather than 0, so the binding counts as pending before its first bind pass.
     */
    private long mDirtyFlags = -1L;

    public CloudLiveItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 slots: the root plus eight id-mapped views. btnBuy is read as a LinearLayout, so its
        // view in the layout must be one.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.background = (ImageView) bindings[1];
        this.btnBuy = (LinearLayout) bindings[6];
        this.llComboContainer = (RelativeLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the marker tag means a second bind on this root throws, because its tag is then
        // null.
        this.rootLayout.setTag(null);
        this.tvBuy = (TextView) bindings[7];
        this.tvComboNum = (TextView) bindings[4];
        this.tvComboPrice = (TextView) bindings[8];
        this.tvComboUseTime = (TextView) bindings[5];
        this.tvStreamType = (TextView) bindings[3];
        // Associates this binding with the root view; invalidateAll is called after it so the
        // first rebind sees every field set.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override

    protected void executeBindings() {
        final long dirtyFlags;
        // The read and reset happen together under the lock so that an invalidateAll running at
        // the same time is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns false only once executeBindings has cleared the flags.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override

    public void invalidateAll() {
        // Sets the flag to 1, then calls requestRebind after releasing the lock.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    public static CloudLiveItemLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // Falls back to the default binding component. b says whether the root is attached to the
        // given parent.
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    public static CloudLiveItemLayoutBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        // The cast depends on DataBindingUtil returning the binding for cloud_live_item_layout.
        return (CloudLiveItemLayoutBinding)DataBindingUtil.inflate(layoutInflater, R.layout.cloud_live_item_layout, viewGroup, b, dataBindingComponent);
    }

    public static CloudLiveItemLayoutBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static CloudLiveItemLayoutBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates without a parent, so parent-dependent layout parameters on the root are
        // dropped, then applies the tag check.
        return bind(layoutInflater.inflate(R.layout.cloud_live_item_layout, null, false), dataBindingComponent);
    }

    public static CloudLiveItemLayoutBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CloudLiveItemLayoutBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Only this layout's marker tag is accepted; anything else, null included, throws with the
        // tag in the message.
        if ("layout/cloud_live_item_layout_0".equals(view.getTag())) {
            return new CloudLiveItemLayoutBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override

    public boolean setVariable(final int n, final Object o) {
        // No variable ids are declared, so the method returns false for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
}
