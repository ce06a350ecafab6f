/*
 * Wraps the share_photo_item layout: a photo image bound from R.id.iv into ivPhoto, a delete
 * image, and a root that stays private to this class. Inflation or bind leads to the constructor,
 * which maps the three views once. With no variables declared, the dirty flag only records pending
 * rebind requests.
 */
package com.dorlanor.live.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class SharePhotoItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two ids take slots 1 and 2: R.id.iv fills ivPhoto and R.id.iv_delete fills ivDelete.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.iv_delete, 2);
    }
    // views
    public final android.widget.ImageView ivDelete;
    public final android.widget.ImageView ivPhoto;
    /**
     * Private, so outside code reaches the root view through getRoot() from ViewDataBinding.
     */
    private final android.widget.RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public SharePhotoItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 3 slots: the root at 0, followed by the photo and delete images.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivPhoto = (android.widget.ImageView) bindings[1];
        this.ivDelete = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Drops the marker tag once the views are mapped, so bind will not accept this view again.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A single bit is enough because there is nothing to bind selectively.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        // No variables exist, so false is returned for every id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and zeroes the flags atomically with respect to invalidateAll. No view is
            // updated afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SharePhotoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SharePhotoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SharePhotoItemBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.share_photo_item, root, attachToRoot, bindingComponent);
    }

    public static SharePhotoItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SharePhotoItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout_ attributes from the XML are ignored by the
        // inflater.
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.share_photo_item, null, false), bindingComponent);
    }

    public static SharePhotoItemBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SharePhotoItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag is exactly the share_photo_item marker. Any other view
        // causes a RuntimeException that reports the tag found.
        if (!"layout/share_photo_item_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new SharePhotoItemBinding(bindingComponent, view);
    }
}
