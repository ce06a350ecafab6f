/*
 * Connects PhotoSelectListActivity's back button, list, counter and confirm views to its fields
 * and clears them on unbind.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.view.View;

import com.dorlanor.live.pro.R;

public class PhotoSelectListActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.photo.PhotoSelectListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: it is looked up by id, cast to the field's type and assigned. The
   * quoted field name appears in the error if either step fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
  }

  /**
   * Sets each bound field back to null so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.rl = null;
    target.tvNum = null;
    target.tvConfirm = null;
  }
}
