/*
 * Binds the layout_multiple_popwindow tree to three text fields, tv01x, tv02x and tv1x, under a
 * RelativeLayout root. Calls reach the constructor through inflate or bind; it maps four slots,
 * clears the root's tag and marks the binding dirty. The layout has no variables, so mDirtyFlags,
 * read and written under the object lock, is the only state that changes after construction.
 */
package com.xj.common_lib.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.common_lib.R;

public class LayoutMultiplePopwindowBinding extends ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers 1 to 3 here must match the array indexes read in the constructor; slot 0 is the
     * root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_01x, 1);
        sViewsWithIds.put(R.id.tv_02x, 2);
        sViewsWithIds.put(R.id.tv_1x, 3);
    }
    // views
    private final RelativeLayout rootLayout;
    public final TextView tv01x;
    public final TextView tv02x;
    public final TextView tv1x;

    // status bits
    private long mDirtyFlags = -1L;

    public LayoutMultiplePopwindowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus three ids. A view under tv_1x that is not a TextView makes the
        // cast of slot 3 throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the layout tag that bind checks, so this view cannot be bound a second time.
        this.rootLayout.setTag(null);
        this.tv01x = (TextView) bindings[1];
        this.tv02x = (TextView) bindings[2];
        this.tv1x = (TextView) bindings[3];
        setRootTag(root);
        // The flags go from -1 to 1; a rebind is requested and hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means pending; the lock pairs this read with the writes in invalidateAll and
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, since the super call passed 0, so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock marks the binding clean; an invalidateAll after this point
            // stays pending.
            mDirtyFlags = 0;
        }
    }

    public static LayoutMultiplePopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMultiplePopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is in com.torneren.V3.R and the ids are in com.xj.common_lib.R. Both must
        // define their entries.
        return (LayoutMultiplePopwindowBinding) DataBindingUtil.inflate(inflater, com.torneren.V3.R.layout.layout_multiple_popwindow, root, attachToRoot, bindingComponent);
    }

    public static LayoutMultiplePopwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMultiplePopwindowBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, then checks the tag through bind.
        return bind(inflater.inflate(com.torneren.V3.R.layout.layout_multiple_popwindow, null, false), bindingComponent);
    }

    public static LayoutMultiplePopwindowBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMultiplePopwindowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the layout_multiple_popwindow root passes; the message includes whatever tag was
        // found, including null for an already bound view.
        if (!"layout/layout_multiple_popwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMultiplePopwindowBinding(bindingComponent, view);
    }
}
