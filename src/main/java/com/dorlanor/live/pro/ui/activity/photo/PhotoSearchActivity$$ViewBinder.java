/*
 * Connects PhotoSearchActivity's view fields to the views in its layout and clears them again on
 * unbind.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.view.View;

import com.dorlanor.live.pro.R;

public class PhotoSearchActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.photo.PhotoSearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id as a required view, cast to the field's type and assigned. The
   * quoted field name appears in the error reported when the lookup or the cast fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
  }

  /**
   * Nulls every bound field, so the activity no longer holds its views after ButterKnife.unbind
   * runs in onDestroy.
   */
  @Override public void unbind(T target) {
    target.map = null;
    target.btnBack = null;
    target.tvSearch = null;
    target.etSearch = null;
    target.rlTitle = null;
    target.rl = null;
  }
}
