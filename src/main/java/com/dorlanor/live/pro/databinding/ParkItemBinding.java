/*
 * Wraps an inflated park_item view tree and exposes its five id-bearing views, the item row,
 * title, time, position and delete text, as public final fields. The construction path matches the
 * other item bindings: inflate goes through DataBindingUtil or bind, bind checks the layout tag,
 * and the constructor maps the slots, tags the root and requests a rebind. Since there are no
 * variables, the rebind only resets the dirty flag.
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
 * Binding for the park_item layout: one park report. It holds no variables; it only exposes the views with an id.
 */
public class ParkItemBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings maps only views in this file.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Shared by all instances; maps each view id to its fixed slot, starting at 1 because the root
     * holds slot 0.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.lay_item, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.tv_park_time, 3);
        viewsWithIds.put(R.id.tv_park_position, 4);
        viewsWithIds.put(R.id.tv_delete, 5);
    }

    public final LinearLayout layItem;
    public final TextView tvTitle;
    public final TextView tvParkTime;
    public final TextView tvParkPosition;
    public final TextView tvDelete;
    private final RelativeLayout rootLayout;
    /**
     * Every bit is set at first, so the binding reports pending work until executeBindings runs
     * once.
     */
    private long dirtyFlags = -1L;

    public ParkItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus lay_item through tv_delete at 1 to 5; adding an id means
        // raising this count past its new slot.
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removing the layout tag here means a second direct bind on this root throws.
        this.rootLayout.setTag(null);
        this.layItem = (LinearLayout) bindings[1];
        this.tvTitle = (TextView) bindings[2];
        this.tvParkTime = (TextView) bindings[3];
        this.tvParkPosition = (TextView) bindings[4];
        this.tvDelete = (TextView) bindings[5];
        // Lets DataBindingUtil look this binding up from the root view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 1 is used, because the layout has no variables that would need separate flags.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays false between an executeBindings and the next invalidateAll.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so the call always reports that nothing was
        // bound.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound from data; the click and text setup on the public views is left to
            // callers.
            dirtyFlags = 0;
        }
    }

    public static ParkItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ParkItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ParkItemBinding) DataBindingUtil.inflate(inflater, R.layout.park_item, root, attachToRoot, bindingComponent);
    }

    public static ParkItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ParkItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Passing a null parent and false skips attaching; the view then has to pass the tag check
        // in bind.
        return bind(inflater.inflate(R.layout.park_item, null, false), bindingComponent);
    }

    public static ParkItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ParkItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any other tag, including none, so a view from a different layout never gets
        // this binding.
        if (!"layout/park_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParkItemBinding(bindingComponent, view);
    }
}
