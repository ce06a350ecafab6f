/*
 * Binds the combo detail row layout and exposes three text views found by id, along with its
 * relative-layout root. Construction maps the view tree into a four-slot array, picks out each
 * text view by its fixed index, tags the root with the binding and requests a first rebind. The
 * dirty-flag word is the only mutable state: invalidateAll sets it, executeBindings consumes it
 * and hasPendingBindings reads it, all under the binding's lock. The static inflate and bind
 * methods are the entry points, and each one passes through either the tag check or
 * DataBindingUtil.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class ComboDetailItemLayoutBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 3 go to the content, dead time and last time views, in that order. The
        // constructor must read the same indexes, or a cast would land on the wrong view.
        viewsWithIds.put(R.id.tv_combo_content, 1);
        viewsWithIds.put(R.id.tv_combo_dead_time, 2);
        viewsWithIds.put(R.id.tv_combo_last_time, 3);
    }

    @SuppressWarnings("unused")
    public final TextView contentText;
    @SuppressWarnings("unused")
    public final TextView deadTimeText;
    @SuppressWarnings("unused")
    public final TextView lastTimeText;
    private final RelativeLayout rootLayout;

    /**
     * -1L has all bits set, so hasPendingBindings already answers true before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public ComboDetailItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: index 0 for the root and one for each of the three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[1];
        this.deadTimeText = (TextView) bindings[2];
        // For example, tv_combo_last_time was registered at 3, so bindings[3] holds the last time
        // view.
        this.lastTimeText = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the scheduling work does not hold it.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                // Every id falls through to default, so this binding accepts no variables.
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int fieldId) {
        switch (variableId) {
        }
        // No observable field is watched, so a field change never triggers a rebind through this
        // path.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing the flags here is what makes hasPendingBindings return false after a pass.
            // Without it, every check would keep reporting pending work.
            this.dirtyFlags = 0;
        }
    }

  public static ComboDetailItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    public static ComboDetailItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With a null parent the root gets no parent layout params. bind then validates the tag.
        return bind(inflater.inflate(R.layout.combo_detail_item_layout, null, false), bindingComponent);
    }

  public static ComboDetailItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    public static ComboDetailItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate into the given parent, attaching only when attachToRoot is
        // true, and casts its result to this type.
        return (ComboDetailItemLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.combo_detail_item_layout, root, attachToRoot, bindingComponent);
    }

  public static ComboDetailItemLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    public static ComboDetailItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views inflated from another layout, since for them indexes 1 to 3 would not
        // point at these text views.
        if (!"layout/combo_detail_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComboDetailItemLayoutBinding(bindingComponent, view);
    }
}
