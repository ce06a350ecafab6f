/*
 * Gives typed, public access to the views of the square_item layout, with no binding variables.
 * The constructor maps the inflated tree into a 12-slot array, with slot 0 for the root and slots
 * 1 to 11 chosen by the static id table, and assigns the fields from it. The static factories
 * either inflate through DataBindingUtil or check the root's marker tag before constructing. A
 * single lock-guarded dirty word is set by invalidateAll and cleared by executeBindings.
 */
package com.dorlanor.live.pro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class SquareItemBinding extends ViewDataBinding {
    /**
     * The constructor's invalidateAll overwrites the initial -1 with 0x1.
     */
    private long mDirtyFlags = -1L;

    public SquareItemBinding(DataBindingComponent root, View modelBinding) {
        super(root, modelBinding, 0);
        // Array size 12 equals the root plus the 11 ids in sViewsWithIds. For example,
        // R.id.img_album maps to 7, so objtoBind[7] becomes imgAlbum.
        Object[] objtoBind = mapBindings(root, modelBinding, 12, sIncludes, sViewsWithIds);
        imgAlbum = (android.widget.ImageView) objtoBind[7];
        ivAblum = (android.widget.ImageView) objtoBind[6];
        ivAblumEmpty = (android.widget.ImageView) objtoBind[2];
        mboundView0 = (android.widget.RelativeLayout) objtoBind[0];
        // Removing the marker tag means a repeat bind on this view fails the check in bind.
        mboundView0.setTag(null);
        layPhoto = (android.widget.LinearLayout) objtoBind[5];
        layPhotoEmpty = (android.widget.LinearLayout) objtoBind[1];
        layRed = (android.widget.RelativeLayout) objtoBind[10];
        tvAlbumName = (android.widget.TextView) objtoBind[8];
        tvAlbumNameEmpty = (android.widget.TextView) objtoBind[3];
        tvAlbumNum = (android.widget.TextView) objtoBind[9];
        tvAlbumNumEmpty = (android.widget.TextView) objtoBind[4];
        tvPositionRed = (android.widget.TextView) objtoBind[11];
        // Records this binding on the root so it can later be looked up from the view.
        setRootTag(modelBinding);
        invalidateAll();
    }

    /**
     * Marks the one dirty bit and requests a rebind. Calling it from the constructor makes
     * hasPendingBindings true until the first executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True only while the flags are nonzero, that is, between an invalidateAll and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist, so any id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            default:
                return false;
        }
    }

    /**
     * No observable fields are tracked, so this always reports that nothing changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only consumes the pending flags. There are no expressions to apply to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static SquareItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates square_item into root through DataBindingUtil, which builds and returns the
     * matching binding.
     */
    public static SquareItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<SquareItemBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.square_item, root, attachToRoot, bindingComponent);
    }

    public static SquareItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, and so without layout parameters from a container, then checks
     * the marker tag through bind.
     */
    public static SquareItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.square_item, null, false), bindingComponent);
    }

    public static SquareItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SquareItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root still has this layout's marker tag. That tag is gone once a
        // binding has been built on the view.
        if (!"layout/square_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SquareItemBinding(bindingComponent, view);
    }

    /**
     * Filled once in the constructor from the mapped slots; a slot whose id is missing from the
     * layout leaves its field null.
     */
    public final android.widget.ImageView imgAlbum;
    public final android.widget.ImageView ivAblum;
    public final android.widget.ImageView ivAblumEmpty;
    public final android.widget.RelativeLayout mboundView0;
    public final android.widget.LinearLayout layPhoto;
    public final android.widget.LinearLayout layPhotoEmpty;
    public final android.widget.RelativeLayout layRed;
    public final android.widget.TextView tvAlbumName;
    public final android.widget.TextView tvAlbumNameEmpty;
    public final android.widget.TextView tvAlbumNum;
    public final android.widget.TextView tvAlbumNumEmpty;
    public final android.widget.TextView tvPositionRed;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers must stay unique, between 1 and 11, and below the array size the
        // constructor passes.
        sViewsWithIds = new android.util.SparseIntArray();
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

    /**
     * Declared after the static block that assigns it. Java allows this simple assignment, and
     * that block is the field's only assignment.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
}
