/*
 * Binds the views of the square_item_al layout to typed fields, with no data variables. The
 * constructor walks the inflated hierarchy once with mapBindings, which uses the static table from
 * view id to slot, and then casts each slot into a public final field. Every static inflate and
 * bind factory ends in either DataBindingUtil.inflate or the tag-checking bind. The only mutable
 * state is the dirty-flag word: invalidateAll sets it, hasPendingBindings reads it, and
 * executeBindings clears it, each under the same lock.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.CustomRoundAngleImageView;

public class SquareItemAlBinding extends ViewDataBinding {
  /**
   * There are no included sub-layouts, so mapBindings gets null here and places each non-root view
   * only by its id in the table below.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the constructor's array. Slot 0 is reserved for the root, so
   * entries run from 1 to 17, and the size passed to mapBindings must stay one more than the
   * highest slot.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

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

  /**
   * Each view reference is assigned once in the constructor from the slot its id maps to. If an id
   * is absent from the inflated layout, its slot stays null.
   */
  public final ImageView imagMap;
  public final ImageView imgAlbum;
  public final CustomRoundAngleImageView imgBg;
  public final CustomRoundAngleImageView ivAblum;
  public final ImageView ivAblumEmpty;
  public final RelativeLayout mboundView0;
  public final LinearLayout layName;
  public final RelativeLayout layPhoto;
  public final LinearLayout layPhotoEmpty;
  public final RelativeLayout layRed;
  public final RelativeLayout rlMap;
  public final TextView tvAlbumName;
  public final TextView tvAlbumNameEmpty;
  public final TextView tvAlbumNum;
  public final TextView tvAlbumNumEmpty;
  public final TextView tvNum;
  public final TextView tvPositionRed;
  public final TextView tvTimeAll;

  /**
   * -1 marks every bit dirty, but the constructor's invalidateAll at once narrows this to 0x1, the
   * single bit this binding uses.
   */
  private long mDirtyFlags = -1L;

  public SquareItemAlBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Fills an 18-element array: index 0 holds the root and indexes 1 to 17 hold the id-mapped
    // views. For example, R.id.tv_num lands at bindings[11] and becomes tvNum.
    final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
    this.imagMap = (android.widget.ImageView) bindings[10];
    this.imgAlbum = (android.widget.ImageView) bindings[13];
    this.imgBg = (com.dorlanor.live.pro.supprt.view.CustomRoundAngleImageView) bindings[9];
    this.ivAblum = (com.dorlanor.live.pro.supprt.view.CustomRoundAngleImageView) bindings[6];
    this.ivAblumEmpty = (android.widget.ImageView) bindings[2];
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears the root's layout marker tag after mapping. A second bind on this same view then sees
    // a null tag and throws.
    this.mboundView0.setTag(null);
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
    // Stores this binding on the root view so the library can find it again from that view.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the only dirty bit and asks the base class to schedule executeBindings. Because the
   * constructor calls this, a new binding reports pending work until its first pass.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Returns true after construction or after any invalidateAll, until executeBindings resets the
   * flags to 0.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * The layout declares no variables, so every variableId is refused with false.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
      switch(variableId) {
        default: 
          return false;
      }
  }

  /**
   * Nothing observable is bound, so a field change never asks for a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Swapping the flags to 0 under the lock is what makes hasPendingBindings return false. No
   * binding expressions exist, so no view is changed.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  /**
   * Uses the library's default binding component and otherwise behaves like the four-argument
   * form.
   */
  public static SquareItemAlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * DataBindingUtil inflates square_item_al under root, attaches it only when attachToRoot is
   * true, and returns the binding it creates.
   */
  public static SquareItemAlBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<SquareItemAlBinding>inflate(inflater, com.dorlanor.live.pro.R.layout.square_item_al, root, attachToRoot, bindingComponent);
  }
  public static SquareItemAlBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates with no parent and no attach, so the root's layout parameters have no container to
   * resolve against, and then goes through bind for the tag check.
   */
  public static SquareItemAlBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.dorlanor.live.pro.R.layout.square_item_al, null, false), bindingComponent);
  }
  public static SquareItemAlBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static SquareItemAlBinding bind(View view, DataBindingComponent bindingComponent) {
    // The root must still carry this layout's marker tag. A view from another layout, or one whose
    // tag an earlier binding cleared, makes this throw, with the tag it found in the message.
    if (!"layout/square_item_al_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new SquareItemAlBinding(bindingComponent, view);
  }
}
