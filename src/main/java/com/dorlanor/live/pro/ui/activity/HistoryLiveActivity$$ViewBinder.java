/*
 * Binds the twelve view fields of HistoryLiveActivity from the layout and clears them again. bind
 * looks up each id in source through the Finder and casts it to the field's type; unbind sets the
 * same fields to null so the activity no longer holds the views.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class HistoryLiveActivity$$ViewBinder<T extends HistoryLiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field description
    // goes into that error, so a layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    // castView converts to the field's declared type; a view of another class makes the cast fail,
    // again naming the field.
    target.player = finder.castView(view, R.id.player, "field 'player'");
    view = finder.findRequiredView(source, R.id.history_container, "field 'historyContainer'");
    target.historyContainer = finder.castView(view, R.id.history_container, "field 'historyContainer'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.map_mack, "field 'mapMack'");
    target.mapMack = finder.castView(view, R.id.map_mack, "field 'mapMack'");
    view = finder.findRequiredView(source, R.id.ll_play_position, "field 'llPlayPosition'");
    target.llPlayPosition = finder.castView(view, R.id.ll_play_position, "field 'llPlayPosition'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
    view = finder.findRequiredView(source, R.id.time_bar_layout, "field 'timeBarLayout'");
    target.timeBarLayout = finder.castView(view, R.id.time_bar_layout, "field 'timeBarLayout'");
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mapLayout'");
    target.mapLayout = finder.castView(view, R.id.map_layout, "field 'mapLayout'");
    view = finder.findRequiredView(source, R.id.bt_relocation, "field 'btRelocation'");
    target.btRelocation = finder.castView(view, R.id.bt_relocation, "field 'btRelocation'");
    view = finder.findRequiredView(source, R.id.bt_map_option, "field 'btMapOption'");
    target.btMapOption = finder.castView(view, R.id.bt_map_option, "field 'btMapOption'");
    view = finder.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    target.mapContainer = finder.castView(view, R.id.map_container, "field 'mapContainer'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
  }

  @Override
  public void unbind(T target) {
    // Must list the same fields as bind; a field left out here would keep its view reachable after
    // unbind.
    target.player = null;
    target.historyContainer = null;
    target.vp = null;
    target.mapMack = null;
    target.llPlayPosition = null;
    target.ivCamera = null;
    target.timeBarLayout = null;
    target.mapLayout = null;
    target.btRelocation = null;
    target.btMapOption = null;
    target.mapContainer = null;
    target.llParent = null;
  }
}
