/*
 * Wraps a posion_time_item layout, a RelativeLayout root holding three TextViews and an ImageView,
 * in a binding that only hands out those views. Creation runs through inflate or bind. The
 * detached path checks the root tag layout/posion_time_item_0 before the constructor maps the
 * views. Because no variables or observed fields exist, the only state kept is the dirty flag
 * cycle of invalidateAll, hasPendingBindings and executeBindings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class PosionTimeItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slots 1 to 4 follow id order; the constructor casts the same indices, for example slot 4
        // to the ImageView iv.
        viewsWithIds.put(R.id.tv_time, 1);
        viewsWithIds.put(R.id.tv_start_position, 2);
        viewsWithIds.put(R.id.tv_stop_position, 3);
        viewsWithIds.put(R.id.iv, 4);
    }

    public final ImageView iv;
    /**
     * -1L marks every bit dirty before invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    public final TextView tvStartPosition;
    public final TextView tvStopPosition;
    public final TextView tvTime;

    public PosionTimeItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus four id'd views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.iv = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag has served its purpose once mapped, so it is cleared before
        // setRootTag stores the binding.
        this.rootLayout.setTag(null);
        this.tvStartPosition = (TextView) bindings[2];
        this.tvStopPosition = (TextView) bindings[3];
        this.tvTime = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings resets the flag.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id; nothing can be set on this binding.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; only the dirty flags are reset.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static PosionTimeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PosionTimeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PosionTimeItemBinding) DataBindingUtil.inflate(inflater, R.layout.posion_time_item, root, attachToRoot, bindingComponent);
    }

    public static PosionTimeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PosionTimeItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Detached inflation: null parent, not attached, then the tag check in bind.
        return bind(inflater.inflate(R.layout.posion_time_item, null, false), bindingComponent);
    }

    public static PosionTimeItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PosionTimeItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // equals is called on the constant, so a null tag reaches the throw instead of causing a
        // NullPointerException.
        if (!"layout/posion_time_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PosionTimeItemBinding(bindingComponent, view);
    }
}
