/*
 * Holds typed references to the views of a photo_tf_item layout: a RelativeLayout root and two
 * ImageViews, photoImage and flagImage, with no bound variables. The constructor resolves the
 * views by slot index and then invalidates, so a rebind is requested as soon as the object is
 * built. The static factories go either through bind, which checks the root tag and calls the
 * constructor, or through DataBindingUtil.inflate.
 */
package com.torneren.V3.databinding;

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

public class PhotoTfItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slot indexes into the array mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView flagImage;

    public final ImageView photoImage;
    public final RelativeLayout rootLayout;
    private long dirtyFlags = -1l;

    static {
        sViewsWithIds.put(R.id.iv_photo, 1);
        // iv_photo takes slot 1 and iv_flag takes slot 2; the casts in the constructor rely on
        // exactly this pairing.
        sViewsWithIds.put(R.id.iv_flag, 2);
    }

    public PhotoTfItemBinding(DataBindingComponent bindingComponent,
                              View root) {
        super(bindingComponent, root, 0);
        // Size 3 covers the root at index 0 and the two registered ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.flagImage = (ImageView) bindings[2];
        this.photoImage = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single dirty bit, then requestRebind schedules executeBindings instead of
            // running it inline.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so any value is ignored and false is returned.
        switch (variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing happen together under the lock; with nothing bound, clearing the
        // flag is the whole effect.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    public static PhotoTfItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoTfItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PhotoTfItemBinding) DataBindingUtil.inflate(inflater, R.layout.photo_tf_item, root, attachToRoot, bindingComponent);
    }

    public static PhotoTfItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoTfItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Goes through bind, so a view whose root tag differs fails here with a RuntimeException.
        return bind(inflater.inflate(R.layout.photo_tf_item, null, false), bindingComponent);
    }

    public static PhotoTfItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PhotoTfItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/photo_tf_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PhotoTfItemBinding(bindingComponent, view);
    }
}
