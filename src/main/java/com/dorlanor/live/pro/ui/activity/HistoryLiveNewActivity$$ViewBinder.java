/*
 * Binds the views of HistoryLiveNewActivity to its fields. Each view is looked up by resource id
 * in the source tree, cast to the field's declared type and assigned to the target. unbind later
 * clears the same ten fields.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class HistoryLiveNewActivity$$ViewBinder<T extends HistoryLiveNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls does a lookup and then a cast. findRequiredView fails, naming the quoted
   * field, when the id is absent from the source tree. castView fails the same way when the found
   * view is not of the field's type. As a result, every field is non-null once bind returns.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = finder.castView(view, R.id.player, "field 'player'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
    target.tvBelowRefersh = finder.castView(view, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.img_refersh, "field 'imgRefersh'");
    target.imgRefersh = finder.castView(view, R.id.img_refersh, "field 'imgRefersh'");
    view = finder.findRequiredView(source, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
    target.momentEmptyLayout = finder.castView(view, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
    view = finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'");
    target.llPullLayout = finder.castView(view, R.id.ll_pull_layout, "field 'llPullLayout'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = finder.castView(view, R.id.ll_parent, "field 'llParent'");
  }

  /**
   * Sets to null each field that bind assigned, so the activity keeps no references to its views
   * after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.player = null;
    target.vp = null;
    target.rl = null;
    target.ivPic = null;
    target.tvBelowRefersh = null;
    target.tvContent = null;
    target.imgRefersh = null;
    target.momentEmptyLayout = null;
    target.llPullLayout = null;
    target.llParent = null;
  }
}
