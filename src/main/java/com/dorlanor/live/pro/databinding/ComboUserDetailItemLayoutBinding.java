/*
 * Binds a relative-layout row that holds two text views, one for content and one for usage, and
 * hands them out as fields. Inflation or an existing view enters through the static methods, which
 * confirm the layout tag before the constructor runs. The constructor fills a three-slot array
 * from the view tree, assigns the fields by index, attaches the binding to the root and marks it
 * dirty. A single lock-guarded flag word tracks whether a rebind is still outstanding.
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

public class ComboUserDetailItemLayoutBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @SuppressWarnings("unused")
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Content is placed at index 1 and usage at 2. These numbers must agree with the casts in
        // the constructor.
        viewsWithIds.put(R.id.tv_combo_content, 1);
        viewsWithIds.put(R.id.tv_combo_used, 2);
    }

    @SuppressWarnings("unused")
    public final TextView contentText;
    @SuppressWarnings("unused")
    public final TextView usedText;
    private final RelativeLayout rootLayout;

    /**
     * Every bit is set at construction, so a pending-bindings check made before invalidateAll
     * still reports true.
     */
    private long dirtyFlags = -1L;

    public ComboUserDetailItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, followed by the two mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root once mapping has consumed it.
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[1];
        // tv_combo_used was registered at 2, so this cast reads bindings[2].
        this.usedText = (TextView) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Schedules a pass that ends in executeBindings. It is kept outside the synchronized
        // block.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Holds the same lock as the writers, so the value read is never a half-finished
            // update.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                // No variable id is handled, so false is returned for any input.
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int variableId, Object variable, int fieldId) {
        switch (variableId) {
        }
        // The empty switch matches nothing, so a field change is never reported as needing a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The local copy and the reset are taken together under the lock, leaving the field at
            // 0 until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }

  public static ComboUserDetailItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
    public static ComboUserDetailItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated detached from any parent; bind then enforces the expected tag.
        return bind(inflater.inflate(R.layout.combo_user_detail_item_layout, null, false), bindingComponent);
    }

  public static ComboUserDetailItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
    public static ComboUserDetailItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast assumes DataBindingUtil returns the binding class registered for this layout.
        return (ComboUserDetailItemLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.combo_user_detail_item_layout, root, attachToRoot, bindingComponent);
    }

  public static ComboUserDetailItemLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
    public static ComboUserDetailItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Comparison runs on the constant, so a view with no tag fails cleanly instead of throwing
        // a null pointer exception.
        if (!"layout/combo_user_detail_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComboUserDetailItemLayoutBinding(bindingComponent, view);
    }
}
