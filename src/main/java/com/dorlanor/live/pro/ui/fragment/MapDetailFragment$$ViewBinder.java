/*
 * Binds and releases MapDetailFragment's twelve view fields for ButterKnife. bind looks up each id
 * in source with findRequiredView, which fails when the id is absent, and casts the view to the
 * field's declared type with castView. The description string names the field in any resulting
 * error. unbind sets the same twelve fields back to null, which lets MapDetailFragment's callbacks
 * tell a torn-down view by a null field.
 */
package com.dorlanor.live.pro.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

/**
 * T is bounded by MapDetailFragment, so the binder can assign the fragment's package-private
 * fields directly; sharing its package is what allows that.
 */
public class MapDetailFragment$$ViewBinder<T extends MapDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and only the cast result is kept in the target.
    View view;
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
    target.tvPosition = finder.castView(view, R.id.tv_position, "field 'tvPosition'");
    view = finder.findRequiredView(source, R.id.iv_danger_level, "field 'ivDangerLevel'");
    target.ivDangerLevel = finder.castView(view, R.id.iv_danger_level, "field 'ivDangerLevel'");
    view = finder.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    target.mapContainer = finder.castView(view, R.id.map_container, "field 'mapContainer'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
    target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
    view = finder.findRequiredView(source, R.id.tv_start_live, "field 'tvStartLive'");
    target.tvStartLive = finder.castView(view, R.id.tv_start_live, "field 'tvStartLive'");
    view = finder.findRequiredView(source, R.id.bt_relocation, "field 'btRelocation'");
    target.btRelocation = finder.castView(view, R.id.bt_relocation, "field 'btRelocation'");
    view = finder.findRequiredView(source, R.id.car_icon, "field 'carIcon'");
    target.carIcon = finder.castView(view, R.id.car_icon, "field 'carIcon'");
    view = finder.findRequiredView(source, R.id.tv_car_num, "field 'tvCarNum'");
    target.tvCarNum = finder.castView(view, R.id.tv_car_num, "field 'tvCarNum'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
    target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    view = finder.findRequiredView(source, R.id.ll_tv_update, "field 'llTvUpdate'");
    target.llTvUpdate = finder.castView(view, R.id.ll_tv_update, "field 'llTvUpdate'");
    view = finder.findRequiredView(source, R.id.iv_relocation, "field 'ivRelocation'");
    target.ivRelocation = finder.castView(view, R.id.iv_relocation, "field 'ivRelocation'");
  }

  @Override
  public void unbind(T target) {
    target.tvPosition = null;
    target.ivDangerLevel = null;
    target.mapContainer = null;
    target.llContent = null;
    target.rlParent = null;
    target.tvStartLive = null;
    target.btRelocation = null;
    target.carIcon = null;
    target.tvCarNum = null;
    target.llHead = null;
    target.llTvUpdate = null;
    target.ivRelocation = null;
  }
}
