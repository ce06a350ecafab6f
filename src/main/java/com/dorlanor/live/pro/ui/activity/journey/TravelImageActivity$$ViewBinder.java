/*
 * Connects the activity's @Bind fields to their views for ButterKnife. bind looks up each view by
 * id in the given source and assigns it to the matching field, and unbind sets the same fields
 * back to null. ButterKnife.bind in onCreate and ButterKnife.unbind in onDestroy lead here, so the
 * fields hold views only between those two calls.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

/**
 * Typed on T so it also serves subclasses of the activity; the fields are assigned directly, so
 * they must not be private.
 */
public class TravelImageActivity$$ViewBinder<T extends TravelImageActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing, so every bound
    // view must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_play_back, "field 'tvPlayBack'");
    target.tvPlayBack = finder.castView(view, R.id.tv_play_back, "field 'tvPlayBack'");
    view = finder.findRequiredView(source, R.id.tv_curr_speed, "field 'tvCurrSpeed'");
    target.tvCurrSpeed = finder.castView(view, R.id.tv_curr_speed, "field 'tvCurrSpeed'");
    view = finder.findRequiredView(source, R.id.tv_pause_play_back, "field 'tvPausePlayBack'");
    target.tvPausePlayBack = finder.castView(view, R.id.tv_pause_play_back, "field 'tvPausePlayBack'");
    view = finder.findRequiredView(source, R.id.ll_stop, "field 'llStop'");
    target.llStop = finder.castView(view, R.id.ll_stop, "field 'llStop'");
    view = finder.findRequiredView(source, R.id.bt_relocation, "field 'btRelocation'");
    target.btRelocation = finder.castView(view, R.id.bt_relocation, "field 'btRelocation'");
    view = finder.findRequiredView(source, R.id.tv_speed_num, "field 'tvSpeedNum'");
    target.tvSpeedNum = finder.castView(view, R.id.tv_speed_num, "field 'tvSpeedNum'");
    view = finder.findRequiredView(source, R.id.ll_play_speed, "field 'llPlaySpeed'");
    target.llPlaySpeed = finder.castView(view, R.id.ll_play_speed, "field 'llPlaySpeed'");
    view = finder.findRequiredView(source, R.id.tv_curr_time, "field 'tvCurrTime'");
    target.tvCurrTime = finder.castView(view, R.id.tv_curr_time, "field 'tvCurrTime'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
  }

  /**
   * Only view fields are cleared; playback state and map objects are left to the activity's
   * onDestroy.
   */
  public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.map = null;
    target.rv = null;
    target.tvPlayBack = null;
    target.tvCurrSpeed = null;
    target.tvPausePlayBack = null;
    target.llStop = null;
    target.btRelocation = null;
    target.tvSpeedNum = null;
    target.llPlaySpeed = null;
    target.tvCurrTime = null;
    target.pb = null;
  }
}
