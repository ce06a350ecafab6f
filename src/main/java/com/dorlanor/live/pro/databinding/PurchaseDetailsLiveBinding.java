/*
 * Wraps the purchase_details_live layout, a LinearLayout root with one inner LinearLayout and four
 * TextViews, all exposed as public fields with no data bound. Factories either hand a parent to
 * DataBindingUtil.inflate or inflate detached and go through bind, which rejects roots not tagged
 * layout/purchase_details_live_0. Dirty tracking is a single synchronized long, set on
 * construction and cleared by executeBindings.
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
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class PurchaseDetailsLiveBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.ll_stream, 1);
        viewsWithIds.put(R.id.tv_combo_content, 2);
        // tv_tv_combo_time_title lands in slot 3 and is read into tvComboTimeTitle;
        // tv_tv_combo_present_time goes to slot 4 and into tvComboPresentTime.
        viewsWithIds.put(R.id.tv_tv_combo_time_title, 3);
        viewsWithIds.put(R.id.tv_tv_combo_present_time, 4);
        viewsWithIds.put(R.id.tv_combo_price, 5);
    }

    public final LinearLayout llStream;
    /**
     * Starts at -1L so the binding is pending before the constructor's invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TextView tvComboContent;
    public final TextView tvComboPrice;
    public final TextView tvComboPresentTime;
    public final TextView tvComboTimeTitle;

    public PurchaseDetailsLiveBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange never leads to a rebind.
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and the five id'd views at 1 to 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.llStream = (LinearLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag once mapping has found the root; setRootTag records the binding
        // afterwards.
        this.rootLayout.setTag(null);
        this.tvComboContent = (TextView) bindings[2];
        this.tvComboPrice = (TextView) bindings[5];
        this.tvComboPresentTime = (TextView) bindings[4];
        this.tvComboTimeTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Schedules executeBindings, which here just zeroes the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock that invalidateAll and executeBindings take.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, since none are stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the dirty flags are reset.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static PurchaseDetailsLiveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsLiveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PurchaseDetailsLiveBinding) DataBindingUtil.inflate(inflater, R.layout.purchase_details_live, root, attachToRoot, bindingComponent);
    }

    public static PurchaseDetailsLiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsLiveBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent or attachment, then passed to bind for the tag check.
        return bind(inflater.inflate(R.layout.purchase_details_live, null, false), bindingComponent);
    }

    public static PurchaseDetailsLiveBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsLiveBinding bind(View view, DataBindingComponent bindingComponent) {
        // Null or foreign tags throw; the message includes the tag found.
        if (!"layout/purchase_details_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PurchaseDetailsLiveBinding(bindingComponent, view);
    }
}
