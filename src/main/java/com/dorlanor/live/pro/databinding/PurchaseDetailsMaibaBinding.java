/*
 * Wraps the purchase_details_maiba layout, a LinearLayout root with a RelativeLayout named content
 * and eight TextViews, in a binding that exposes those views and binds nothing to them. The
 * inflate overloads with a parent delegate to DataBindingUtil.inflate. The others inflate detached
 * and call bind, which demands the root tag layout/purchase_details_maiba_0. The constructor maps
 * the hierarchy into a ten-slot array, keeps references, then marks itself dirty; executeBindings
 * only clears that mark.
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

public class PurchaseDetailsMaibaBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * One slot per id, 1 to 9 in put order; the constructor's casts read the same numbers, for
     * example tv_price at 9.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Refers to the app's own R imported above, not android.R.
        viewsWithIds.put(R.id.content, 1);
        viewsWithIds.put(R.id.tv_total, 2);
        viewsWithIds.put(R.id.tv_stream_one, 3);
        viewsWithIds.put(R.id.tv_stream_one_time, 4);
        viewsWithIds.put(R.id.tv_stream_two, 5);
        viewsWithIds.put(R.id.tv_stream_two_time, 6);
        viewsWithIds.put(R.id.tv_day_sale, 7);
        viewsWithIds.put(R.id.tv_space_num_sale, 8);
        viewsWithIds.put(R.id.tv_price, 9);
    }

    public final RelativeLayout content;
    /**
     * All bits are set at first; invalidateAll narrows this to 1 and executeBindings to 0.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TextView tvDaySale;
    public final TextView tvPrice;
    public final TextView tvSpaceNumSale;
    public final TextView tvStreamOne;
    public final TextView tvStreamOneTime;
    public final TextView tvStreamTwo;
    public final TextView tvStreamTwoTime;
    public final TextView tvTotal;

    public PurchaseDetailsMaibaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 plus nine id'd views.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.content = (RelativeLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the checked layout tag before setRootTag stores the binding on the root.
        this.rootLayout.setTag(null);
        this.tvDaySale = (TextView) bindings[7];
        this.tvPrice = (TextView) bindings[9];
        this.tvSpaceNumSale = (TextView) bindings[8];
        this.tvStreamOne = (TextView) bindings[3];
        this.tvStreamOneTime = (TextView) bindings[4];
        this.tvStreamTwo = (TextView) bindings[5];
        this.tvStreamTwoTime = (TextView) bindings[6];
        this.tvTotal = (TextView) bindings[2];
        setRootTag(root);
        // Requests the first rebind, so hasPendingBindings is true until it runs.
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
        // No variables exist to set, so false is returned for any id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // Nothing is observed, since the constructor passed 0 fields to the base class.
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

    public static PurchaseDetailsMaibaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsMaibaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PurchaseDetailsMaibaBinding) DataBindingUtil.inflate(inflater, R.layout.purchase_details_maiba, root, attachToRoot, bindingComponent);
    }

    public static PurchaseDetailsMaibaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsMaibaBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Null parent and attachToRoot false give a detached root; bind then checks its tag.
        return bind(inflater.inflate(R.layout.purchase_details_maiba, null, false), bindingComponent);
    }

    public static PurchaseDetailsMaibaBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PurchaseDetailsMaibaBinding bind(View view, DataBindingComponent bindingComponent) {
        // equals is called on the constant, so a null tag throws the RuntimeException, not a
        // NullPointerException.
        if (!"layout/purchase_details_maiba_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PurchaseDetailsMaibaBinding(bindingComponent, view);
    }
}
