/*
 * Wraps the views of layout_map_popwindow: a close image, a count label inside its own row, and a
 * list row, all beneath a RelativeLayout root that stays private to the binding. mapBindings uses
 * the static ID table to place each view in a five-slot array that the constructor unpacks into
 * fields. The layout has no variables or observable fields, so binding execution only resets a
 * dirty flag. Instances are made by the static inflate and bind methods, which check the root tag
 * first.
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

public class LayoutMapPopwindowBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four child IDs in slots 1 to 4; slot 0 belongs to the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lay_num, 1);
        sViewsWithIds.put(R.id.tv_num, 2);
        sViewsWithIds.put(R.id.img_close, 3);
        sViewsWithIds.put(R.id.lay_list_map, 4);
    }
    // views
    public final ImageView imgClose;
    public final LinearLayout layListMap;
    public final LinearLayout layNum;
    /**
     * Private, so callers cannot reach the root through this field and use the binding's root view
     * instead.
     */
    private final RelativeLayout rootLayout;
    public final TextView tvNum;

    /**
     * Fully set at creation, so the binding reports pending work before its first execution.
     */
    private long dirtyFlags = -1L;
    public LayoutMapPopwindowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: one for the root, four for the IDs in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.imgClose = (ImageView) bindings[3];
        this.layListMap = (LinearLayout) bindings[4];
        this.layNum = (LinearLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag has served its purpose once mapped and is cleared before
        // setRootTag records this binding there.
        this.rootLayout.setTag(null);
        this.tvNum = (TextView) bindings[2];
        setRootTag(root);
        // Marks the new binding dirty and asks for a rebind, which only clears the flag.
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single set bit suffices because the other methods test only for nonzero.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
                // No variables are declared in this layout, so every id is refused.
                return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields there is nothing to react to, so the answer is always false.
        return false;
    }

    // clears the dirty flags; this layout has no bound expressions
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping under the lock keeps the flag consistent with concurrent invalidateAll
            // calls.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static LayoutMapPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutMapPopwindowBinding)DataBindingUtil.inflate(inflater, R.layout.layout_map_popwindow, root, attachToRoot, bindingComponent);
    }
    public static LayoutMapPopwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapPopwindowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent and passing the result to bind ensures the tag check runs
        // here too.
        return bind(inflater.inflate(R.layout.layout_map_popwindow, null, false), bindingComponent);
    }
    public static LayoutMapPopwindowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapPopwindowBinding bind(View view, DataBindingComponent bindingComponent) {
        // A wrong or missing tag stops construction with a RuntimeException that includes the tag
        // found.
        if (!"layout/layout_map_popwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMapPopwindowBinding(bindingComponent, view);
    }
}
