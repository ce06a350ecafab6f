/*
 * Wraps an inflated other_combo_item view tree and hands its eleven id-bearing views to calling
 * code through public final fields. The inflate overloads either ask DataBindingUtil for the
 * binding, or inflate the layout and pass the view to bind, whose tag check rejects views that
 * were not inflated from this layout. The constructor puts each view into its slot through
 * mapBindings, tags the root and schedules a rebind. The dirty-flag methods only track whether
 * that rebind has run, since there are no variables to apply.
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

/**
 * Binding for the other_combo_item layout: one SIM flow package. It holds no variables; it only exposes the views with an id.
 */
public class OtherComboItemBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included layouts for mapBindings to map.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is taken by the root, so the ids
     * start at 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.ll_combo_container, 1);
        viewsWithIds.put(R.id.iv_combo_type, 2);
        viewsWithIds.put(R.id.tv_combo_type, 3);
        viewsWithIds.put(R.id.tv_price, 4);
        viewsWithIds.put(R.id.tv_total, 5);
        viewsWithIds.put(R.id.tv_day_sale, 6);
        viewsWithIds.put(R.id.tv_space_num_sale, 7);
        viewsWithIds.put(R.id.tv_stream_one, 8);
        viewsWithIds.put(R.id.tv_stream_one_time, 9);
        viewsWithIds.put(R.id.tv_stream_two, 10);
        viewsWithIds.put(R.id.two_time, 11);
    }

    public final LinearLayout llComboContainer;
    public final ImageView ivComboType;
    public final TextView tvComboType;
    public final TextView tvPrice;
    public final TextView tvTotal;
    public final TextView tvDaySale;
    public final TextView tvSpaceNumSale;
    public final TextView tvStreamOne;
    public final TextView tvStreamOneTime;
    public final TextView tvStreamTwo;
    public final TextView twoTime;
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending until executeBindings
     * clears it; invalidateAll sets only bit 1, the one flag a variable-free layout needs.
     */
    private long dirtyFlags = -1L;

    public OtherComboItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 12 is the root plus the 11 registered ids, and it must stay one more than
        // the highest slot, since mapBindings writes bindings[slot]; for example, tv_price is
        // registered as 4, so bindings[4] becomes tvPrice.
        Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag after mapping, so a later direct bind call on this same root fails
        // its tag check.
        this.rootLayout.setTag(null);
        this.llComboContainer = (LinearLayout) bindings[1];
        this.ivComboType = (ImageView) bindings[2];
        this.tvComboType = (TextView) bindings[3];
        this.tvPrice = (TextView) bindings[4];
        this.tvTotal = (TextView) bindings[5];
        this.tvDaySale = (TextView) bindings[6];
        this.tvSpaceNumSale = (TextView) bindings[7];
        this.tvStreamOne = (TextView) bindings[8];
        this.tvStreamOneTime = (TextView) bindings[9];
        this.tvStreamTwo = (TextView) bindings[10];
        this.twoTime = (TextView) bindings[11];
        // Stores this binding on the root so DataBindingUtil can find it again from the view.
        setRootTag(root);
        // Marks the binding pending and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every access to dirtyFlags takes the same instance lock, so this write and the clearing
        // in executeBindings cannot interleave.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused; false tells the caller nothing
        // was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // The super call registered 0 observed fields, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to the views, which calling code fills through the public
            // fields; only the pending state is reset.
            dirtyFlags = 0;
        }
    }

    public static OtherComboItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static OtherComboItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (OtherComboItemBinding) DataBindingUtil.inflate(inflater, R.layout.other_combo_item, root, attachToRoot, bindingComponent);
    }

    public static OtherComboItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static OtherComboItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and it goes straight through
        // bind and its tag check.
        return bind(inflater.inflate(R.layout.other_combo_item, null, false), bindingComponent);
    }

    public static OtherComboItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static OtherComboItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag fails as well; the message then ends in "null".
        if (!"layout/other_combo_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OtherComboItemBinding(bindingComponent, view);
    }
}
