/*
 * Wraps the purchase_detail_plate layout, a LinearLayout root with eleven id'd views (a
 * LinearLayout, two RelativeLayouts, six TextViews and two ImageViews), and exposes each as a
 * public field without binding data. The static inflate and bind overloads are the entry points.
 * Those without a parent inflate detached and let bind check the root tag before construction.
 * Construction fills a twelve-slot array from the hierarchy, records the binding on the root and
 * schedules a rebind that only clears the dirty flag.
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

public class PurchaseDetailPlateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Id-to-slot table read by mapBindings; slots 1 to 11 follow the order of the puts below.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.ll_stream, 1);
        viewsWithIds.put(R.id.tv_combo_content, 2);
        viewsWithIds.put(R.id.tv_combo_use_time, 3);
        // The id tv_tv_combo_present_time feeds the field tvComboPresentTime, so a search by field
        // name will not find the id.
        viewsWithIds.put(R.id.tv_tv_combo_present_time, 4);
        viewsWithIds.put(R.id.tv_combo_price, 5);
        viewsWithIds.put(R.id.rl_buy, 6);
        viewsWithIds.put(R.id.tv_buy, 7);
        viewsWithIds.put(R.id.iv_buy_checked, 8);
        viewsWithIds.put(R.id.rl_extend, 9);
        viewsWithIds.put(R.id.tv_extended, 10);
        viewsWithIds.put(R.id.iv_extend_checked, 11);
    }

    public final ImageView ivBuyChecked;
    public final ImageView ivExtendChecked;
    public final LinearLayout llStream;
    /**
     * Guarded by this; any bit set means bindings are pending.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final RelativeLayout rlBuy;
    public final RelativeLayout rlExtend;
    public final TextView tvBuy;
    public final TextView tvComboContent;
    public final TextView tvComboPrice;
    public final TextView tvComboUseTime;
    public final TextView tvExtended;
    public final TextView tvComboPresentTime;

    public PurchaseDetailPlateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 is root slot 0 plus the eleven ids, whose highest slot is 11 (iv_extend_checked).
        Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewsWithIds);
        this.ivBuyChecked = (ImageView) bindings[8];
        this.ivExtendChecked = (ImageView) bindings[11];
        this.llStream = (LinearLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the checked layout tag; setRootTag below then attaches this binding to the root.
        this.rootLayout.setTag(null);
        this.rlBuy = (RelativeLayout) bindings[6];
        this.rlExtend = (RelativeLayout) bindings[9];
        this.tvBuy = (TextView) bindings[7];
        this.tvComboContent = (TextView) bindings[2];
        this.tvComboPrice = (TextView) bindings[5];
        this.tvComboUseTime = (TextView) bindings[3];
        this.tvExtended = (TextView) bindings[10];
        this.tvComboPresentTime = (TextView) bindings[4];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind right away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // No fields are observed, so no change triggers a rebind.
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

    public static PurchaseDetailPlateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailPlateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning the binding generated for
        // purchase_detail_plate.
        return (PurchaseDetailPlateBinding) DataBindingUtil.inflate(inflater, R.layout.purchase_detail_plate, root, attachToRoot, bindingComponent);
    }

    public static PurchaseDetailPlateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailPlateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Null parent and no attach, so the root is detached; bind then checks its tag.
        return bind(inflater.inflate(R.layout.purchase_detail_plate, null, false), bindingComponent);
    }

    public static PurchaseDetailPlateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailPlateBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not inflated from this layout, or one with no tag, makes this throw.
        if (!"layout/purchase_detail_plate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PurchaseDetailPlateBinding(bindingComponent, view);
    }
}
