/*
 * Holds direct references to the eleven id-bearing views of the rectangle_item layout. The
 * constructor walks the inflated tree once through mapBindings and casts each slot to its field,
 * and the static inflate and bind overloads are the entry points that reach it. The layout binds
 * no variables, so mDirtyFlags only tracks whether invalidateAll has been called since the last
 * executeBindings. Callers fill the views through the public fields.
 */
package com.dorlanor.live.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class RectangleItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table read by mapBindings. Slot 0 is the root, so these ids occupy slots 1
     * through 11. Changing an entry without changing the matching cast below puts the wrong view
     * in a field.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lay_photo_empty, 1);
        sViewsWithIds.put(R.id.iv_ablum_empty, 2);
        sViewsWithIds.put(R.id.tv_album_name_empty, 3);
        sViewsWithIds.put(R.id.tv_album_num_empty, 4);
        sViewsWithIds.put(R.id.lay_photo, 5);
        sViewsWithIds.put(R.id.iv_ablum, 6);
        sViewsWithIds.put(R.id.img_album, 7);
        sViewsWithIds.put(R.id.tv_album_name, 8);
        sViewsWithIds.put(R.id.tv_album_num, 9);
        sViewsWithIds.put(R.id.lay_red, 10);
        sViewsWithIds.put(R.id.tv_position_red, 11);
    }
    // views
    public final android.widget.ImageView imgAlbum;
    public final android.widget.ImageView ivAblum;
    public final android.widget.ImageView ivAblumEmpty;
    public final android.widget.LinearLayout layPhoto;
    public final android.widget.LinearLayout layPhotoEmpty;
    public final android.widget.RelativeLayout layRed;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvAlbumName;
    public final android.widget.TextView tvAlbumNameEmpty;
    public final android.widget.TextView tvAlbumNum;
    public final android.widget.TextView tvAlbumNumEmpty;
    public final android.widget.TextView tvPositionRed;

    /**
     * -1L leaves all bits set, so a freshly built binding counts as pending until its first pass.
     */
    private long mDirtyFlags = -1L;

    public RectangleItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 slots are the root slot plus 11 ids. Here ivAblum is a plain ImageView and layPhoto a
        // LinearLayout, so the rectangle_item XML must declare compatible classes or the casts
        // throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.imgAlbum = (android.widget.ImageView) bindings[7];
        this.ivAblum = (android.widget.ImageView) bindings[6];
        this.ivAblumEmpty = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the layout marker from the root once mapping is done, after which bind rejects
        // this view.
        this.rootLayout.setTag(null);
        this.layPhoto = (android.widget.LinearLayout) bindings[5];
        this.layPhotoEmpty = (android.widget.LinearLayout) bindings[1];
        this.layRed = (android.widget.RelativeLayout) bindings[10];
        this.tvAlbumName = (android.widget.TextView) bindings[8];
        this.tvAlbumNameEmpty = (android.widget.TextView) bindings[3];
        this.tvAlbumNum = (android.widget.TextView) bindings[9];
        this.tvAlbumNumEmpty = (android.widget.TextView) bindings[4];
        this.tvPositionRed = (android.widget.TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1L is the only bit this binding uses, and it only means that a full rebind is
                // due.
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
        // No variable id is accepted, and returning false tells the caller the value was ignored.
        boolean variableSet = false;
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
            // The flags are read and cleared under the lock. After this, hasPendingBindings
            // returns false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RectangleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RectangleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RectangleItemBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.rectangle_item, root, attachToRoot, bindingComponent);
    }

    public static RectangleItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RectangleItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated detached from any parent and then checked by bind, so the
        // layout's root must carry the rectangle_item marker tag.
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.rectangle_item, null, false), bindingComponent);
    }

    public static RectangleItemBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RectangleItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or missing tag, for instance on a view from rectangle_item_al, ends in a
        // RuntimeException rather than a wrongly cast binding.
        if (!"layout/rectangle_item_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new RectangleItemBinding(bindingComponent, view);
    }
}
