/*
 * Binds the layout_simpler_popwindow view tree to four public TextView fields and a private root
 * LinearLayout, with no variables or observable fields. The constructor finds the views once
 * through mapBindings, which uses viewIdMap to put each id at a fixed index in the returned array.
 * The inflate overloads either inflate through DataBindingUtil or inflate directly and hand the
 * view to bind, which checks the root tag before constructing. The only mutable state is
 * dirtyFlags, which is read and written under the instance lock and cleared by executeBindings
 * without changing any view.
 */
package com.xj.common_lib.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.common_lib.R;

public class LayoutSimplerPopwindowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot in the array returned by mapBindings; slot 0 is the root, so
     * the four text views take slots 1 to 4.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_dq, 1);
        viewIdMap.put(R.id.tv_xxq, 2);
        viewIdMap.put(R.id.tv_sfp, 3);
        viewIdMap.put(R.id.tv_kp, 4);
    }

    // views
    public final TextView tvDq;

    public final TextView tvKp;

    public final TextView tvSfp;

    public final TextView tvXxq;

    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public LayoutSimplerPopwindowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // 5 is the array length: the root plus the four id-mapped views. Each field below reads
        // its fixed slot, e.g. tv_kp from slot 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked; setRootTag below then attaches this binding to
        // the root.
        rootLayout.setTag(null);
        tvDq = (TextView) bindings[1];
        tvKp = (TextView) bindings[4];
        tvSfp = (TextView) bindings[3];
        tvXxq = (TextView) bindings[2];

        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first pass runs even though
        // nothing is bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single dirty bit is enough because there are no variables to track separately.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock; with nothing bound, no view update follows.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static LayoutSimplerPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutSimplerPopwindowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (LayoutSimplerPopwindowBinding)android.databinding.DataBindingUtil.inflate(inflater, com.torneren.V3.R.layout.layout_simpler_popwindow, root, attachToRoot, bindingComponent);
    }
    public static LayoutSimplerPopwindowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutSimplerPopwindowBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, then goes
        // through bind for the tag check.
        return bind(inflater.inflate(com.torneren.V3.R.layout.layout_simpler_popwindow, null, false), bindingComponent);
    }
    public static LayoutSimplerPopwindowBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutSimplerPopwindowBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Data binding tags the layout root with this string; a view with any other tag, or none,
        // throws.
        if (!"layout/layout_simpler_popwindow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutSimplerPopwindowBinding(bindingComponent, view);
    }
}
