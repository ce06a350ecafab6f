/*
 * Connects the activity's @Bind fields to views in its layout. bind looks up each id in source and
 * casts the view to the field's type, and unbind sets every field back to null. ButterKnife.bind
 * in onCreate runs bind and ButterKnife.unbind in onDestroy runs unbind, so the fields hold views
 * only between those two calls.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.DetailPlayerView;
import com.xj.common_lib.widget.View.WGallery;

/**
 * T is bounded by PhotoDetailNewActivity so the fields can be assigned directly, which is why the
 * activity cannot declare them private.
 */
public class PhotoDetailNewActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.photo.PhotoDetailNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is missing from the layout and uses the description
    // string to name the field. A layout missing any of these ids therefore fails during bind
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.iv_love, "field 'ivLove'");
    target.ivLove = finder.castView(view, R.id.iv_love, "field 'ivLove'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
    target.ivDownload = finder.castView(view, R.id.iv_download, "field 'ivDownload'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    // castView checks the found view against the field type, so each id must point at a view of
    // that type; R.id.gallery, for example, must be a WGallery.
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.gallery, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.detail_player, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.detail_player, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.rl_pic, "field 'rlPic'");
    target.rlPic = finder.castView(view, R.id.rl_pic, "field 'rlPic'");
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.rlContainer = finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.real_iv_love, "field 'realIvLove'");
    target.realIvLove = finder.castView(view, R.id.real_iv_love, "field 'realIvLove'");
    view = finder.findRequiredView(source, R.id.real_iv_download, "field 'realIvDownload'");
    target.realIvDownload = finder.castView(view, R.id.real_iv_download, "field 'realIvDownload'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity holds no references to
   * its views after onDestroy.
   */
  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.iv = null;
    target.ivShare = null;
    target.ivLove = null;
    target.ivDownload = null;
    target.ivDelete = null;
    target.gallery = null;
    target.playerView = null;
    target.parent = null;
    target.rlBottom = null;
    target.rlPic = null;
    target.rlContainer = null;
    target.realIvLove = null;
    target.realIvDownload = null;
    target.rl = null;
  }
}
