/*
 * Finds EditeCarInfoActivity's brand label, series label and title bar by id and assigns them to
 * its fields; findRequiredView throws if any id is absent, and unbind nulls all three.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class EditeCarInfoActivity$$ViewBinder<T extends EditeCarInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvSelectInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_select_info, "field 'tvSelectInfo'"), R.id.tv_select_info, "field 'tvSelectInfo'");
    target.tvSelectSys = finder.castView((View) finder.findRequiredView(source, R.id.tv_select_sys, "field 'tvSelectSys'"), R.id.tv_select_sys, "field 'tvSelectSys'");
    target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
  }

  /**
   * The activity sets its own click listeners, so only field references are cleared here.
   */
  @Override public void unbind(T target) {
    target.tvSelectInfo = null;
    target.tvSelectSys = null;
    target.titleBar = null;
  }
}
