/*
 * ButterKnife binder for MomentActivity. bind looks up ll_back, rl_title and ll_search in the
 * source and assigns them to the matching fields, and unbind resets them to null. findRequiredView
 * throws if an id is absent, so the layout must contain all three.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class MomentActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.MomentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
  }

  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.rlTitle = null;
    target.llSearch = null;
  }
}
