/*
 * Wraps an inflated photo_select_item view tree and exposes its picture and flag image as public
 * final fields. The static inflate overloads reach a binding either through DataBindingUtil or
 * through bind, which first checks the layout tag. The constructor fills both fields from
 * mapBindings, attaches itself to the root and schedules a rebind that does nothing but clear the
 * dirty flag.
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

import com.dorlanor.live.pro.R;

/**
 * Binding for the photo_select_item layout: one picture with its selection mark. It holds no variables; it only exposes the views with an id.
 */
public class PhotoSelectItemBinding extends ViewDataBinding {
    /**
     * No included layouts, hence null.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Shared table: iv goes to slot 1 and iv_flag to slot 2, and the root takes slot 0.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.iv, 1);
        viewsWithIds.put(R.id.iv_flag, 2);
    }

    public final ImageView iv;
    public final ImageView ivFlag;
    private final RelativeLayout rootLayout;
    /**
     * Starts fully dirty, so the binding is pending until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public PhotoSelectItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, one more than the highest registered slot of 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // After the layout tag is cleared, a repeated direct bind on this root throws.
        this.rootLayout.setTag(null);
        this.iv = (ImageView) bindings[1];
        this.ivFlag = (ImageView) bindings[2];
        // Makes the binding retrievable from its root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is needed because no variables exist.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until executeBindings, and again after each invalidateAll.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable can be set, so false is returned for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is evaluated; this only marks the binding as up to date.
            dirtyFlags = 0;
        }
    }

    public static PhotoSelectItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoSelectItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PhotoSelectItemBinding) DataBindingUtil.inflate(inflater, R.layout.photo_select_item, root, attachToRoot, bindingComponent);
    }

    public static PhotoSelectItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoSelectItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, then validated by bind.
        return bind(inflater.inflate(R.layout.photo_select_item, null, false), bindingComponent);
    }

    public static PhotoSelectItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoSelectItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, including untagged views.
        if (!"layout/photo_select_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoSelectItemBinding(bindingComponent, view);
    }
}
