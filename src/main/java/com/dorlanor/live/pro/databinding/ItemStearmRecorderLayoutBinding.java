/*
 * Collects typed references to the date header (a LinearLayout with year and month text) and to
 * the oderNumText, oderContentText, oderMoneyText and iccidNumText views of an
 * item_stearm_recorder_layout tree. mapBindings finds all seven once in the constructor, and the
 * fields never change afterwards. The static inflate and bind methods are the entry points, and
 * bind checks the root tag before construction. The dirty flag exists only for the rebind cycle;
 * executeBindings clears it and sets no view content.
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

/**
 * Binding for the item_stearm_recorder_layout layout: one flow-package order with its date header. It holds no variables; it only exposes the views with an id.
 */
public class ItemStearmRecorderLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Seven entries, slots 1 to 7; slot 0 is the root and has no entry.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.time_layout, 1);
        viewsWithIds.put(R.id.tv_year, 2);
        viewsWithIds.put(R.id.tv_month, 3);
        viewsWithIds.put(R.id.tv_oder_num, 4);
        viewsWithIds.put(R.id.tv_oder_content, 5);
        viewsWithIds.put(R.id.tv_oder_money, 6);
        viewsWithIds.put(R.id.tv_iccid_num, 7);
    }

    public final LinearLayout timeLayout;
    public final TextView yearText;
    public final TextView monthText;
    public final TextView oderNumText;
    public final TextView oderContentText;
    public final TextView oderMoneyText;
    public final TextView iccidNumText;
    private final RelativeLayout rootLayout;
    /**
     * -1 marks everything dirty until invalidateAll sets 1; executeBindings resets it to 0.
     */
    private long dirtyFlags = -1L;

    public ItemStearmRecorderLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 is the root plus seven mapped views and must be kept one above the highest slot in
        // viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // timeLayout is cast to LinearLayout; if the layout changes that view's type, this cast
        // throws ClassCastException.
        this.timeLayout = (LinearLayout) bindings[1];
        this.yearText = (TextView) bindings[2];
        this.monthText = (TextView) bindings[3];
        this.oderNumText = (TextView) bindings[4];
        this.oderContentText = (TextView) bindings[5];
        this.oderMoneyText = (TextView) bindings[6];
        this.iccidNumText = (TextView) bindings[7];
        // Records this binding on the root view so the library can map the view back to it.
        setRootTag(root);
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
        // There are no declared variables, so every id is answered with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ItemStearmRecorderLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStearmRecorderLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil so the root's layout_ attributes are resolved against the given
        // parent; the result is cast to this class.
        return (ItemStearmRecorderLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.item_stearm_recorder_layout, root, attachToRoot, bindingComponent);
    }

    public static ItemStearmRecorderLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStearmRecorderLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_stearm_recorder_layout, null, false), bindingComponent);
    }

    public static ItemStearmRecorderLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStearmRecorderLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing tag gives 'view tag isn't correct on view:null'; putting the literal first
        // keeps that from being a NullPointerException.
        if (!"layout/item_stearm_recorder_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStearmRecorderLayoutBinding(bindingComponent, view);
    }
}
