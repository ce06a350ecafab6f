/*
 * Wraps an inflated photo_item view tree and exposes its thumbnail image, flag image and length
 * text as public final fields. A binding comes from inflate, through DataBindingUtil or bind, or
 * from bind directly on a view that carries this layout's tag. The constructor maps the three
 * views into slots, tags the root and schedules a rebind, which only resets the dirty flag since
 * nothing is bound from data.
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

/**
 * Binding for the photo_item layout: one album thumbnail with its video mark and length. It holds no variables; it only exposes the views with an id.
 */
public class PhotoItemBinding extends ViewDataBinding {
    /**
     * Null because nothing is included from other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps iv1, iv_flag and tv_time_all to slots 1, 2 and 3; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.iv1, 1);
        viewsWithIds.put(R.id.iv_flag, 2);
        viewsWithIds.put(R.id.tv_time_all, 3);
    }

    public final ImageView iv1;
    public final ImageView ivFlag;
    public final TextView tvTimeAll;
    private final RelativeLayout rootLayout;
    /**
     * Every bit is set until executeBindings first clears it.
     */
    private long dirtyFlags = -1L;

    public PhotoItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, the root plus three ids; the count must exceed the highest registered slot.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // With its layout tag removed, this root fails the check if passed to bind again.
        this.rootLayout.setTag(null);
        this.iv1 = (ImageView) bindings[1];
        this.ivFlag = (ImageView) bindings[2];
        this.tvTimeAll = (TextView) bindings[3];
        // Registers this binding on the root view for later lookup through DataBindingUtil.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both this write and the reset in executeBindings use the instance lock.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports whether a rebind scheduled by invalidateAll has not run yet.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false: the layout declares no variables to accept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; text and images are set by callers through the fields.
            dirtyFlags = 0;
        }
    }

    public static PhotoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PhotoItemBinding) DataBindingUtil.inflate(inflater, R.layout.photo_item, root, attachToRoot, bindingComponent);
    }

    public static PhotoItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without attaching and lets bind verify the tag.
        return bind(inflater.inflate(R.layout.photo_item, null, false), bindingComponent);
    }

    public static PhotoItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries the photo_item layout tag; a null tag gives a message
        // ending in "null".
        if (!"layout/photo_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoItemBinding(bindingComponent, view);
    }
}
