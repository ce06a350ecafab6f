/*
 * Binds PhotoFragment's seven view fields to views in the inflated layout and clears them again.
 * bind looks up each id with findRequiredView, which fails with the quoted field description if
 * the id is absent. It then casts the view to the field's declared type. unbind nulls the same
 * seven fields, so the fragment holds no view references after its view is destroyed.
 * PhotoFragment calls these through ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class PhotoFragment$$ViewBinder<T extends com.dorlanor.live.pro.ui.fragment.photo.PhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each pair of lines finds then casts, so
    // an id missing from the layout stops binding at that field.
    View view;
    view = finder.findRequiredView(source, R.id.scroll_tab, "field 'scrollTab'");
    target.scrollTab = finder.castView(view, R.id.scroll_tab, "field 'scrollTab'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tv_time_type, "field 'tvTimeType'");
    target.tvTimeType = finder.castView(view, R.id.tv_time_type, "field 'tvTimeType'");
    view = finder.findRequiredView(source, R.id.ll_time_switcher, "field 'llTimeSwitcher'");
    target.llTimeSwitcher = finder.castView(view, R.id.ll_time_switcher, "field 'llTimeSwitcher'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
  }

  @Override
  public void unbind(T target) {
    target.scrollTab = null;
    target.rlTitle = null;
    target.tvTimeType = null;
    target.llTimeSwitcher = null;
    target.ivSearch = null;
    target.llSearch = null;
    target.vp = null;
  }
}
