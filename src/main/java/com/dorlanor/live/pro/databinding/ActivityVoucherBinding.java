/*
 * Gives typed access to the views of the activity_voucher layout: its LinearLayout root and a list
 * view. The static block assigns the one mapped id to slot 1. The constructor fills a two-slot
 * array through mapBindings and casts the slots. Instances come only from the inflate and bind
 * methods. With no variables or observed fields, the dirty-flag methods only record whether a
 * rebind is pending.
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
import android.widget.LinearLayout;

import com.dorlanor.live.pro.R;

public class ActivityVoucherBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Holds a single entry, R.id.rl at index 1; index 0 is left for the root.
     */
    private static final SparseIntArray viewIdMap;
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    private long mDirtyFlags;

    public ActivityVoucherBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set while the fields are still unassigned; the invalidateAll call at the
        // end narrows this to 1.
        this.mDirtyFlags = -1;
        // Two slots: bindings[0] is the root and bindings[1] is the view with id rl, which must be
        // a RecyclerView or the cast below throws ClassCastException.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removing the layout/activity_voucher_0 marker means this root can no longer pass bind's
        // tag check a second time.
        this.rootLayout.setTag((Object) null);
        this.recyclerView = (RecyclerView) bindings[1];
        // Stores this binding on the root view so it can be found again from the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has cleared the flags under the same lock.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int localFieldId, Object variable) {
        // Rejects every variable id, since this binding declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // The flags are cleared atomically with the read; nothing else is bound, so the pass
            // only marks the binding clean.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ActivityVoucherBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVoucherBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil picks this class from the layout id; when attachToRoot is false the
        // parent only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.activity_voucher, root, attachToRoot, bindingComponent);
    }

    public static ActivityVoucherBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVoucherBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then relies on bind to verify the marker tag.
        return bind(inflater.inflate(R.layout.activity_voucher, null, false), bindingComponent);
    }

    public static ActivityVoucherBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVoucherBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view not inflated from activity_voucher, or one whose tag was already cleared by an
        // earlier binding, throws here.
        if (!"layout/activity_voucher_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVoucherBinding(bindingComponent, view);
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Adding a view means a new index 2 here, a size of 3 in mapBindings and a matching cast.
        ActivityVoucherBinding.viewIdMap.put(R.id.rl, 1);
    }
}
