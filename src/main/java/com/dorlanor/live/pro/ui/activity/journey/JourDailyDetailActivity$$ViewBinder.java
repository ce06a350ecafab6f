/*
 * Fills the four view fields of a JourDailyDetailActivity from its layout and clears them again.
 * bind finds each id in source through the ButterKnife finder, failing if one is absent, and casts
 * the view to the field's type. unbind nulls the same four fields, after which the activity must
 * not touch them.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class JourDailyDetailActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.journey.JourDailyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
  }

  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.wv = null;
  }
}
