/*
 * Binds layout_prvoince_popwindow, a RelativeLayout root holding one RecyclerView, and exposes the
 * RecyclerView as a field. The static table gives that view slot 1, mapBindings fills a two-slot
 * array, and the constructor casts each slot. No variables or observed fields exist, so the
 * dirty-flag methods only set and clear a marker. Instances come from the static inflate and bind
 * methods, which require the root tag to match this layout.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlanor.live.pro.R;

public class LayoutPrvoincePopwindowBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only one child ID, R.id.rl_province, placed in slot 1.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_province, 1);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * Filled from slot 1, which the table assigns to R.id.rl_province, and cast to RecyclerView.
     */
    public final RecyclerView provinceList;

    /**
     * Starts fully set so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1L;
    public LayoutPrvoincePopwindowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: root at 0 and the RecyclerView at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag after mapBindings has read it; setRootTag then stores this binding on the
        // root view.
        this.rootLayout.setTag(null);
        this.provinceList = (RecyclerView) bindings[1];
        setRootTag(root);
        // Puts the binding into the dirty state and schedules a pass that only resets the flag.
        invalidateAll();
    }

    // marks all bindings dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only zero versus nonzero is ever tested, so one bit stands for every binding.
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
                // Always false, because no variables exist to accept.
                return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes zero observable fields to super, so no change is ever handled.
        return false;
    }

    // clears the dirty flags; this layout has no bound expressions
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and reset share a lock with invalidateAll, so the flag is never
            // half-updated.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static LayoutPrvoincePopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutPrvoincePopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil does both inflation and binding, and attachToRoot chooses
        // whether the view joins the parent.
        return (LayoutPrvoincePopwindowBinding)DataBindingUtil.inflate(inflater, R.layout.layout_prvoince_popwindow, root, attachToRoot, bindingComponent);
    }
    public static LayoutPrvoincePopwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutPrvoincePopwindowBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Parentless inflation routes through bind so the tag check is not skipped.
        return bind(inflater.inflate(R.layout.layout_prvoince_popwindow, null, false), bindingComponent);
    }
    public static LayoutPrvoincePopwindowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutPrvoincePopwindowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException for any root not tagged as this layout, a null tag included.
        if (!"layout/layout_prvoince_popwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutPrvoincePopwindowBinding(bindingComponent, view);
    }
}
