/*
 * Captures the views of the item_chage_plate_recorder_layout layout in typed fields: a root, a
 * time container and five text views. mapBindings fills 7 slots, the root by its tag at slot 0 and
 * the rest by id in slots 1 to 6. The constructor casts these into fields and then invalidates.
 * invalidateAll, hasPendingBindings and executeBindings share one dirty flag, and a pass only
 * clears it. The static helpers inflate or wrap a view after checking its root tag.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class ItemChagePlateRecorderLayoutBinding extends ViewDataBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Ids go to slots 1 through 6. For example, tv_oder_num goes to slot 4, which is read into
        // orderNumText below.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.lay_time, 1);
        viewIdMap.put(R.id.tv_month, 2);
        viewIdMap.put(R.id.tv_year, 3);
        viewIdMap.put(R.id.tv_oder_num, 4);
        viewIdMap.put(R.id.tv_oder_content, 5);
        viewIdMap.put(R.id.tv_oder_money, 6);
    }
    // views
    public final LinearLayout timeLayout;
    /**
     * Private; the root is reached through the base class.
     */
    private final RelativeLayout rootLayout;
    public final TextView monthText;
    public final TextView orderContentText;
    public final TextView orderMoneyText;
    public final TextView orderNumText;
    public final TextView yearText;

    /**
     * Set to -1, all bits, so the binding is dirty before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemChagePlateRecorderLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
                );
        // The 7 must equal the root plus the six id entries. A view added to the table without
        // raising this count would fall outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.orderContentText = (TextView) bindings[5];
        this.orderMoneyText = (TextView) bindings[6];
        this.timeLayout = (LinearLayout) bindings[1];
        this.orderNumText =(TextView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's binding tag is cleared once it has been captured.
        this.rootLayout.setTag(null);
        this.monthText = (TextView) bindings[2];
        this.yearText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x1 is used, and it is written under the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There is no child binding, so this flag alone decides the answer.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so false is returned for every id.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        // No observed fields, so false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are zeroed under the lock; nothing else runs in this pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    public static ItemChagePlateRecorderLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChagePlateRecorderLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemChagePlateRecorderLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.item_chage_plate_recorder_layout, root, attachToRoot, bindingComponent);
    }
    public static ItemChagePlateRecorderLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChagePlateRecorderLayoutBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached and then validates the result through bind.
        return bind(inflater.inflate(R.layout.item_chage_plate_recorder_layout, null, false), bindingComponent);
    }
    public static ItemChagePlateRecorderLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemChagePlateRecorderLayoutBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A wrong or null root tag raises a RuntimeException that shows the tag found.
        if (!"layout/item_chage_plate_recorder_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChagePlateRecorderLayoutBinding(bindingComponent, view);
    }
}
