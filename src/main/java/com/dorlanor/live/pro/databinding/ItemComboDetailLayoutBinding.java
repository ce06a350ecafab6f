/*
 * Maps the item_combo_detail_layout layout onto typed fields: a root, a background image, a
 * container and three text views. The constructor asks mapBindings for 6 slots, with the tagged
 * root at 0 and ids at 1 through 5, and casts each slot into a field. One dirty flag ties
 * invalidateAll, hasPendingBindings and executeBindings together, and a pass only resets it. The
 * static inflate and bind helpers produce instances after a root-tag check.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class ItemComboDetailLayoutBinding extends ViewDataBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Ids go to slots 1 through 5, for example tv_stream_type to slot 3. With the root that
        // makes the 6 slots requested below.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.bg, 1);
        viewIdMap.put(R.id.ll_combo_container, 2);
        viewIdMap.put(R.id.tv_stream_type, 3);
        viewIdMap.put(R.id.tv_combo_num, 4);
        viewIdMap.put(R.id.tv_dead_time, 5);
    }
    // views
    public final ImageView bgImage;

    public final RelativeLayout comboContainer;
    /**
     * Private; the root view is reached through the base class.
     */
    private final LinearLayout rootLayout;
    public final TextView comboNumText;
    public final TextView deadTimeText;
    public final TextView streamTypeText;
    /**
     * Starts with all bits set (-1). invalidateAll lowers it to 0x1 and a pass clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public ItemComboDetailLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0
                );
        // Each cast below assumes the view type that the layout gives that id, and another type
        // throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap);
        this.bgImage = (ImageView) bindings[1];
        this.comboContainer =(RelativeLayout) bindings[2];

        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's binding tag after capture.
        this.rootLayout.setTag(null);
        this.comboNumText = (TextView) bindings[4];
        this.deadTimeText = (TextView) bindings[5];
        this.streamTypeText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The write is locked against the read-and-reset in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The answer depends on this flag alone, because there is no child binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so false is returned for every id.
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int i) {
        // Nothing is observed, so false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags is the whole pass. hasPendingBindings returns false afterwards until
        // the binding is invalidated again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    public static ItemComboDetailLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemComboDetailLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemComboDetailLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.item_combo_detail_layout, root, attachToRoot, bindingComponent);
    }
    public static ItemComboDetailLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemComboDetailLayoutBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.item_combo_detail_layout, null, false), bindingComponent);
    }
    public static ItemComboDetailLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemComboDetailLayoutBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's root tag, including one with a null tag, fails with a
        // RuntimeException that quotes the tag.
        if (!"layout/item_combo_detail_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemComboDetailLayoutBinding(bindingComponent, view);
    }
}
