/*
 * Gives typed access to ten views of the cloud_combo_item_layout layout plus its LinearLayout
 * root. The static block numbers the mapped ids 1 to 10. The constructor has mapBindings fill an
 * eleven-slot array from that map and casts each slot into a field. Instances come from inflate,
 * or from bind after it has checked the view's marker tag. No variables or observed fields exist,
 * so mDirtyFlags, read and written under the instance lock, only records whether a rebind is
 * pending.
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

public class CloudComboItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Ten entries, ids to slots 1 to 10; slot 0 is always the root.
     */
    private static final SparseIntArray viewIdMap;
    /**
     * Filled from the view with id bg, at slot 1.
     */
    public final ImageView background;
    /**
     * Filled from slot 8, the btn_buy id; its text view tv_buy is slot 9.
     */
    public final LinearLayout btnBuy;
    public final RelativeLayout llComboContainer;
    private final LinearLayout rootLayout;
    public final TextView tvBuy;
    public final TextView tvComboNum;
    public final TextView tvComboPrice;
    public final TextView tvComboUseTime;
    public final TextView tvGiveDay;
    public final TextView tvGiveSpace;
    public final TextView tvStreamType;

    private long mDirtyFlags;

    public CloudComboItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set until the closing invalidateAll narrows the flags to 1.
        this.mDirtyFlags = -1;
        // Eleven slots, root plus ten ids; for example tv_combo_price maps to 10, so tvComboPrice
        // is cast from bindings[10], the last slot.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap);
        this.background = (ImageView) bindings[1];
        // Slots are taken from the static map, not in field order: btnBuy is 8 while
        // llComboContainer, below, is 2.
        this.btnBuy = (LinearLayout) bindings[8];
        this.llComboContainer = (RelativeLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the layout marker means a later bind() on this same root throws.
        this.rootLayout.setTag((Object) null);
        this.tvBuy = (TextView) bindings[9];
        this.tvComboNum = (TextView) bindings[6];
        this.tvComboPrice = (TextView) bindings[10];
        this.tvComboUseTime = (TextView) bindings[7];
        this.tvGiveDay = (TextView) bindings[5];
        this.tvGiveSpace = (TextView) bindings[4];
        this.tvStreamType = (TextView) bindings[3];
        // Attaches this binding to the root view.
        this.setRootTag(root);
        // Runs after every cast so the first rebind request sees all fields set.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is written under the same lock that hasPendingBindings() and executeBindings() use.
            this.mDirtyFlags = 1L;
        }
        // Asks ViewDataBinding to schedule executeBindings for the pending flags.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction or any invalidateAll until executeBindings clears it.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int localFieldId, Object variable) {
        // There are no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Super was given 0 observed fields, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reading and zeroing happen in one locked step, so an invalidateAll on another thread
            // is either consumed now or left for the next pass; no view is updated afterward.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static CloudComboItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CloudComboItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves this class from the layout id; with attachToRoot false the
        // parent only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.cloud_combo_item_layout, root, attachToRoot, bindingComponent);
    }

    public static CloudComboItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CloudComboItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the view is left unattached, then hands it to bind for the
        // tag check.
        return bind(inflater.inflate(R.layout.cloud_combo_item_layout, null, false), bindingComponent);
    }

    public static CloudComboItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CloudComboItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying exactly this marker passes; a null or other tag, including one
        // cleared by an earlier binding, throws.
        if (!"layout/cloud_combo_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CloudComboItemLayoutBinding(bindingComponent, view);
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Each index must equal the slot cast in the constructor; a new view needs index 11 and a
        // size of 12 in mapBindings.
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.bg, 1);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.ll_combo_container, 2);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.tv_stream_type, 3);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.tv_give_space, 4);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.tv_give_day, 5);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.tv_combo_num, 6);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.tv_combo_use_time, 7);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.btn_buy, 8);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.tv_buy, 9);
        CloudComboItemLayoutBinding.viewIdMap.put(R.id.tv_combo_price, 10);
    }
}
