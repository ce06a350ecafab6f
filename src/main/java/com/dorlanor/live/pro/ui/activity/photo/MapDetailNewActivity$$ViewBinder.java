/*
 * Connects the fields of MapDetailNewActivity to views of its layout by resource ID and clears
 * them again. bind looks up each required view in source through the Finder, casts it to the
 * field's type and stores it on target; unbind sets the same fields back to null. The Activity
 * calls ButterKnife.bind in onCreate before touching any view and ButterKnife.unbind near the end
 * of onDestroy, after its players are released. The quoted field names appear in the errors raised
 * when a view is absent or has the wrong type.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.xj.common_lib.widget.View.WGallery;

/**
 * The type parameter lets one binder fill MapDetailNewActivity or a subclass, since it writes only
 * fields visible within this package.
 */
public class MapDetailNewActivity$$ViewBinder<T extends MapDetailNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these IDs fails during bind instead of
   * leaving a null field behind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view until it is cast into its field.
    View view;
    // Back arrow; its handler leaves landscape mode or finishes the page.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    // Gallery strip whose selection listener rebuilds the page for the chosen item.
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = (WGallery) finder.castView(view, R.id.gallery, "field 'gallery'");
    // Panel hidden in landscape full screen together with title and address labels.
    view = finder.findRequiredView(source, R.id.rl_pic, "field 'rlPic'");
    target.rlPic = (RelativeLayout) finder.castView(view, R.id.rl_pic, "field 'rlPic'");
    view = finder.findRequiredView(source, R.id.tv_zpbz, "field 'tvZpbz'");
    target.tvZpbz = (TextView) finder.castView(view, R.id.tv_zpbz, "field 'tvZpbz'");
    // Front player and its still-image partner; applyPictureLayout shows one or the other by URL
    // suffix.
    view = finder.findRequiredView(source, R.id.photo_player_front, "field 'photoPlayerFront'");
    target.photoPlayerFront = (BrownPlayerView) finder.castView(view, R.id.photo_player_front, "field 'photoPlayerFront'");
    view = finder.findRequiredView(source, R.id.img_front, "field 'imgFront'");
    target.imgFront = (ImageView) finder.castView(view, R.id.img_front, "field 'imgFront'");
    view = finder.findRequiredView(source, R.id.tv_player_front, "field 'tvPlayerFront'");
    target.tvPlayerFront = (TextView) finder.castView(view, R.id.tv_player_front, "field 'tvPlayerFront'");
    // Front panel shown only for items with two sub-entries or camera 1.
    view = finder.findRequiredView(source, R.id.rl_front, "field 'rlFront'");
    target.rlFront = (RelativeLayout) finder.castView(view, R.id.rl_front, "field 'rlFront'");
    // GLSurfaceView handed to EapilPanoViewWrapper and given the pinch and drag touch listener.
    view = finder.findRequiredView(source, R.id.video_play, "field 'videoPlay'");
    target.videoPlay = (GLSurfaceView) finder.castView(view, R.id.video_play, "field 'videoPlay'");
    view = finder.findRequiredView(source, R.id.iv_left_behind, "field 'ivLeftBehind'");
    target.ivLeftBehind = (ImageView) finder.castView(view, R.id.iv_left_behind, "field 'ivLeftBehind'");
    view = finder.findRequiredView(source, R.id.tv_current_timeb, "field 'tvCurrentTimeb'");
    target.tvCurrentTimeb = (TextView) finder.castView(view, R.id.tv_current_timeb, "field 'tvCurrentTimeb'");
    view = finder.findRequiredView(source, R.id.tv_final_timeb, "field 'tvFinalTimeb'");
    target.tvFinalTimeb = (TextView) finder.castView(view, R.id.tv_final_timeb, "field 'tvFinalTimeb'");
    view = finder.findRequiredView(source, R.id.ll_time_behind, "field 'llTimeBehind'");
    target.llTimeBehind = (LinearLayout) finder.castView(view, R.id.ll_time_behind, "field 'llTimeBehind'");
    view = finder.findRequiredView(source, R.id.iv_right_behind, "field 'ivRightBehind'");
    target.ivRightBehind = (ImageView) finder.castView(view, R.id.iv_right_behind, "field 'ivRightBehind'");
    // Hidden by TimeBarTask 3 s after the clip is prepared.
    view = finder.findRequiredView(source, R.id.time_bar_behind, "field 'timeBarBehind'");
    target.timeBarBehind = (RelativeLayout) finder.castView(view, R.id.time_bar_behind, "field 'timeBarBehind'");
    view = finder.findRequiredView(source, R.id.iv_thumbnail_behind, "field 'ivThumbnailBehind'");
    target.ivThumbnailBehind = (ImageView) finder.castView(view, R.id.iv_thumbnail_behind, "field 'ivThumbnailBehind'");
    // Progress bar whose maximum is the clip duration in milliseconds.
    view = finder.findRequiredView(source, R.id.pb_behind, "field 'pbBehind'");
    target.pbBehind = (ProgressBar) finder.castView(view, R.id.pb_behind, "field 'pbBehind'");
    // Toggle that calls playVideo or pausePlay depending on isPlaying.
    view = finder.findRequiredView(source, R.id.iv_play_behind, "field 'ivPlayBehind'");
    target.ivPlayBehind = (ImageView) finder.castView(view, R.id.iv_play_behind, "field 'ivPlayBehind'");
    view = finder.findRequiredView(source, R.id.iv_indicator_behind, "field 'ivIndicatorBehind'");
    target.ivIndicatorBehind = (ImageView) finder.castView(view, R.id.iv_indicator_behind, "field 'ivIndicatorBehind'");
    view = finder.findRequiredView(source, R.id.bt_full_screenb, "field 'btFullScreenb'");
    target.btFullScreenb = (ImageView) finder.castView(view, R.id.bt_full_screenb, "field 'btFullScreenb'");
    view = finder.findRequiredView(source, R.id.tv_moden_behind, "field 'tvModenBehind'");
    target.tvModenBehind = (TextView) finder.castView(view, R.id.tv_moden_behind, "field 'tvModenBehind'");
    // Container resized between 16:9 portrait and full-screen landscape.
    view = finder.findRequiredView(source, R.id.ll_surfaceView, "field 'llSurfaceView'");
    target.llSurfaceView = (RelativeLayout) finder.castView(view, R.id.ll_surfaceView, "field 'llSurfaceView'");
    view = finder.findRequiredView(source, R.id.img_play_behind, "field 'imgPlayBehind'");
    target.imgPlayBehind = (ImageView) finder.castView(view, R.id.img_play_behind, "field 'imgPlayBehind'");
    view = finder.findRequiredView(source, R.id.tv_player_behind, "field 'tvPlayerBehind'");
    target.tvPlayerBehind = (TextView) finder.castView(view, R.id.tv_player_behind, "field 'tvPlayerBehind'");
    // Panoramic panel, chosen over the normal rear panel when getFull() is 1 or camera is neither
    // 1 nor 2.
    view = finder.findRequiredView(source, R.id.rl_ll_behind, "field 'rlLlBehind'");
    target.rlLlBehind = (RelativeLayout) finder.castView(view, R.id.rl_ll_behind, "field 'rlLlBehind'");
    // Rear player used for non-panoramic rear clips.
    view = finder.findRequiredView(source, R.id.photo_player_behindno, "field 'photoPlayerBehindno'");
    target.photoPlayerBehindno = (BrownPlayerView) finder.castView(view, R.id.photo_player_behindno, "field 'photoPlayerBehindno'");
    view = finder.findRequiredView(source, R.id.img_behindno, "field 'imgBehindno'");
    target.imgBehindno = (ImageView) finder.castView(view, R.id.img_behindno, "field 'imgBehindno'");
    view = finder.findRequiredView(source, R.id.tv_player_behindno, "field 'tvPlayerBehindno'");
    target.tvPlayerBehindno = (TextView) finder.castView(view, R.id.tv_player_behindno, "field 'tvPlayerBehindno'");
    view = finder.findRequiredView(source, R.id.rl_behind_nomal, "field 'rlBehindNomal'");
    target.rlBehindNomal = (RelativeLayout) finder.castView(view, R.id.rl_behind_nomal, "field 'rlBehindNomal'");
    // Full shooting time shown over the panoramic thumbnail while stopped.
    view = finder.findRequiredView(source, R.id.tv_time_all, "field 'tvTimeAll'");
    target.tvTimeAll = (TextView) finder.castView(view, R.id.tv_time_all, "field 'tvTimeAll'");
    // Address label, filled when the address lookup calls back.
    view = finder.findRequiredView(source, R.id.tv_position_behind, "field 'tvPositionBehind'");
    target.tvPositionBehind = (TextView) finder.castView(view, R.id.tv_position_behind, "field 'tvPositionBehind'");
    view = finder.findRequiredView(source, R.id.tv_time_behind, "field 'tvTimeBehind'");
    target.tvTimeBehind = (TextView) finder.castView(view, R.id.tv_time_behind, "field 'tvTimeBehind'");
    // Bound like the rest, although the Activity's shown code does not read it.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
    target.rlContainer = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'rlContainer'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = (RelativeLayout) finder.castView(view, R.id.parent, "field 'parent'");
  }

  /**
   * Nulls every field bound above; onDestroy calls releasePlayer, which removes the three Handler
   * tasks, before this runs.
   */
  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.gallery = null;
    target.rlPic = null;
    target.tvZpbz = null;
    target.photoPlayerFront = null;
    target.imgFront = null;
    target.tvPlayerFront = null;
    target.rlFront = null;
    target.videoPlay = null;
    target.ivLeftBehind = null;
    target.tvCurrentTimeb = null;
    target.tvFinalTimeb = null;
    target.llTimeBehind = null;
    target.ivRightBehind = null;
    target.timeBarBehind = null;
    target.ivThumbnailBehind = null;
    target.pbBehind = null;
    target.ivPlayBehind = null;
    target.ivIndicatorBehind = null;
    target.btFullScreenb = null;
    target.tvModenBehind = null;
    target.llSurfaceView = null;
    target.imgPlayBehind = null;
    target.tvPlayerBehind = null;
    target.rlLlBehind = null;
    target.photoPlayerBehindno = null;
    target.imgBehindno = null;
    target.tvPlayerBehindno = null;
    target.rlBehindNomal = null;
    target.tvTimeAll = null;
    target.tvPositionBehind = null;
    target.tvTimeBehind = null;
    target.rlContainer = null;
    target.parent = null;
  }
}
