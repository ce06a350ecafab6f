/*
 * Binding for the grid_detail_item layout, with a LinearLayout root holding a RelativeLayout,
 * three ImageViews and two TextViews. The constructor walks the view tree once through mapBindings
 * and stores each view with an id in a final field. The static inflate and bind overloads all lead
 * to that constructor, either through DataBindingUtil or through bind's tag check. The layout has
 * no variables or expressions, so a binding pass only clears the dirty flag.
 */
package com.torneren.V3.databinding;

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

public class GridDetailItemBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDED;
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so 6 ids
     * plus the root need 7 slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        INCLUDED = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.rl, 1);
        VIEWS_WITH_IDS.put(com.torneren.V3.R.id.img_sys, 2);
        VIEWS_WITH_IDS.put(R.id.img_background, 3);
        VIEWS_WITH_IDS.put(com.torneren.V3.R.id.img_video, 4);
        VIEWS_WITH_IDS.put(com.torneren.V3.R.id.tv_size, 5);
        VIEWS_WITH_IDS.put(R.id.tv_time, 6);
    }

    public final ImageView imageBackground;
    public final ImageView imageSystem;
    public final ImageView imageVideo;
    public final RelativeLayout relativeLayout;
    public final TextView sizeText;
    public final TextView timeText;
    private final LinearLayout rootLayout;
    private long dirtyFlags;

    public GridDetailItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Set to all ones before mapping; invalidateAll below narrows it to 1 and requests a
        // rebind.
        dirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDED, VIEWS_WITH_IDS);
        imageBackground = ((ImageView) bindings[3]);
        imageSystem = ((ImageView) bindings[2]);
        imageVideo = ((ImageView) bindings[4]);
        rootLayout = ((LinearLayout) bindings[0]);
        // Clearing the root's layout tag means that passing this root to bind again fails its tag
        // check. setRootTag then attaches this binding to the root.
        rootLayout.setTag(null);
        relativeLayout = ((RelativeLayout) bindings[1]);
        sizeText = ((TextView) bindings[5]);
        timeText = ((TextView) bindings[6]);
        setRootTag(root);
        invalidateAll();
    }

    public static GridDetailItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static GridDetailItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, so the tag check in bind is
        // not called on this path.
        return (GridDetailItemBinding) DataBindingUtil.inflate(inflater, R.layout.grid_detail_item, root, attachToRoot, bindingComponent);
    }

    public static GridDetailItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static GridDetailItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so parent layout parameters are not applied, and goes through
        // bind and its tag check.
        return bind(inflater.inflate(R.layout.grid_detail_item, null, false), bindingComponent);
    }

    public static GridDetailItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static GridDetailItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying exactly this layout tag is accepted; any other tag, null included,
        // throws.
        if (!"layout/grid_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GridDetailItemBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag bit; requestRebind schedules executeBindings.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from invalidateAll until executeBindings clears the flag.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are read and cleared under the lock so hasPendingBindings turns false; no
            // view values are written.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever marks the binding dirty.
        return false;
    }
}
