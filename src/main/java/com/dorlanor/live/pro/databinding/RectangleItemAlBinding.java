/*
 * Gives typed, direct access to the seventeen id-bearing views of the rectangle_item_al layout:
 * layout containers, plain ImageViews, two CustomRoundAngleImageViews and text views. The static
 * inflate and bind overloads either inflate that layout or wrap a view that is already inflated,
 * and the constructor maps the view tree once and keeps each view in a final public field. The
 * layout declares no variables, so mDirtyFlags only records that a rebind was requested, and
 * executeBindings clears it without touching any view. Callers fill text and images themselves
 * through the fields.
 */
package com.dorlanor.live.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanor.live.pro.R;

public class RectangleItemAlBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the array that mapBindings returns. Slot 0 is kept for
     * the root, so these ids fill slots 1 to 17, and each cast in the constructor reads the slot
     * given here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lay_photo_empty, 1);
        sViewsWithIds.put(R.id.iv_ablum_empty, 2);
        sViewsWithIds.put(R.id.tv_album_name_empty, 3);
        sViewsWithIds.put(R.id.tv_album_num_empty, 4);
        sViewsWithIds.put(R.id.lay_photo, 5);
        sViewsWithIds.put(R.id.iv_ablum, 6);
        sViewsWithIds.put(R.id.tv_time_all, 7);
        sViewsWithIds.put(R.id.rl_map, 8);
        sViewsWithIds.put(R.id.img_bg, 9);
        sViewsWithIds.put(R.id.imag_map, 10);
        sViewsWithIds.put(R.id.tv_num, 11);
        sViewsWithIds.put(R.id.lay_name, 12);
        sViewsWithIds.put(R.id.img_album, 13);
        sViewsWithIds.put(R.id.tv_album_name, 14);
        sViewsWithIds.put(R.id.tv_album_num, 15);
        sViewsWithIds.put(R.id.lay_red, 16);
        sViewsWithIds.put(R.id.tv_position_red, 17);
    }
    // views
    public final android.widget.ImageView imagMap;
    public final android.widget.ImageView imgAlbum;
    public final com.dorlanor.live.pro.supprt.view.CustomRoundAngleImageView imgBg;
    public final com.dorlanor.live.pro.supprt.view.CustomRoundAngleImageView ivAblum;
    public final android.widget.ImageView ivAblumEmpty;
    public final android.widget.LinearLayout layName;
    public final android.widget.RelativeLayout layPhoto;
    public final android.widget.LinearLayout layPhotoEmpty;
    public final android.widget.RelativeLayout layRed;
    public final android.widget.RelativeLayout rlMap;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvAlbumName;
    public final android.widget.TextView tvAlbumNameEmpty;
    public final android.widget.TextView tvAlbumNum;
    public final android.widget.TextView tvAlbumNumEmpty;
    public final android.widget.TextView tvNum;
    public final android.widget.TextView tvPositionRed;
    public final android.widget.TextView tvTimeAll;
    /**
     * Starts as -1L, with every bit set, so hasPendingBindings reports true until the first
     * executeBindings. invalidateAll narrows it to 0x1L, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public RectangleItemAlBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 18 slots: the root at index 0 plus the 17 ids registered in sViewsWithIds. An
        // id missing from the inflated layout leaves its slot null. A view whose class differs
        // from the field type, for example imgBg not being a CustomRoundAngleImageView, makes the
        // cast below throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.imagMap = (android.widget.ImageView) bindings[10];
        this.imgAlbum = (android.widget.ImageView) bindings[13];
        this.imgBg = (com.dorlanor.live.pro.supprt.view.CustomRoundAngleImageView) bindings[9];
        this.ivAblum = (com.dorlanor.live.pro.supprt.view.CustomRoundAngleImageView) bindings[6];
        this.ivAblumEmpty = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker tag that bind checks for, so passing this same view to bind
        // again fails that check and throws.
        this.rootLayout.setTag(null);
        this.layName = (android.widget.LinearLayout) bindings[12];
        this.layPhoto = (android.widget.RelativeLayout) bindings[5];
        this.layPhotoEmpty = (android.widget.LinearLayout) bindings[1];
        this.layRed = (android.widget.RelativeLayout) bindings[16];
        this.rlMap = (android.widget.RelativeLayout) bindings[8];
        this.tvAlbumName = (android.widget.TextView) bindings[14];
        this.tvAlbumNameEmpty = (android.widget.TextView) bindings[3];
        this.tvAlbumNum = (android.widget.TextView) bindings[15];
        this.tvAlbumNumEmpty = (android.widget.TextView) bindings[4];
        this.tvNum = (android.widget.TextView) bindings[11];
        this.tvPositionRed = (android.widget.TextView) bindings[17];
        this.tvTimeAll = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind queues executeBindings for a later frame instead of running it now, so
        // several invalidations before that frame lead to a single pass.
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
            // The snapshot and the reset happen together inside the lock, so an invalidateAll that
            // arrives during this pass sets fresh bits for the next one. Nothing is bound
            // afterwards because no view is driven by an expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static RectangleItemAlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RectangleItemAlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RectangleItemAlBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.rectangle_item_al, root, attachToRoot, bindingComponent);
    }

    public static RectangleItemAlBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RectangleItemAlBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.rectangle_item_al, null, false), bindingComponent);
    }

    public static RectangleItemAlBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static RectangleItemAlBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects with a RuntimeException naming the tag found any view whose tag is not exactly
        // this layout's marker string, such as a view from another layout or one already bound
        // once.
        if (!"layout/rectangle_item_al_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }
        return new RectangleItemAlBinding(bindingComponent, view);
    }
}
