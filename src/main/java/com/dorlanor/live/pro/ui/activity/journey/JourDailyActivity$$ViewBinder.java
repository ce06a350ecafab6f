/*
 * Copies seven views from a JourDailyActivity's layout into that activity's matching fields, and
 * clears them again. bind looks up each id in source through the ButterKnife finder and casts the
 * view to the field's type. unbind sets the same seven fields back to null. bind needs the layout
 * to be set first, because every lookup is required.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class JourDailyActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.journey.JourDailyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent. The quoted field
    // name is the text used in that failure message.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.tv_light_china, "field 'tvLightChina'");
    target.tvLightChina = finder.castView(view, R.id.tv_light_china, "field 'tvLightChina'");
    view = finder.findRequiredView(source, R.id.tv_light_city, "field 'tvLightCity'");
    target.tvLightCity = finder.castView(view, R.id.tv_light_city, "field 'tvLightCity'");
    view = finder.findRequiredView(source, R.id.lay_light_china, "field 'layLightChina'");
    target.layLightChina = finder.castView(view, R.id.lay_light_china, "field 'layLightChina'");
    view = finder.findRequiredView(source, R.id.lay_light_city, "field 'layLightCity'");
    target.layLightCity = finder.castView(view, R.id.lay_light_city, "field 'layLightCity'");
  }

  @Override
  public void unbind(T target) {
    // After this every bound field is null, so the activity must not touch its views again.
    target.llBack = null;
    target.rlTitle = null;
    target.wv = null;
    target.tvLightChina = null;
    target.tvLightCity = null;
    target.layLightChina = null;
    target.layLightCity = null;
  }
}
