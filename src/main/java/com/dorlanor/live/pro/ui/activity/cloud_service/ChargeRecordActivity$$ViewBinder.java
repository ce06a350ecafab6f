/*
 * Finds the three views the charge record screen needs in the source, stores them in the target's
 * fields, and clears those fields again on unbind.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleListLinearLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleRecyclerView;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;

public class ChargeRecordActivity$$ViewBinder<T extends ChargeRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to its field's type. findRequiredView fails with an
   * error naming the quoted field when the id is missing from the layout, and castView fails the
   * same way on a wrong view type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'");
    target.llPullLayout = (PullAbleListLinearLayout) finder.castView(view, R.id.ll_pull_layout, "field 'llPullLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = (PullToRefreshLayout) finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = (View) finder.findRequiredView(source, R.id.rl_charge, "field 'rl'");
    target.rl = (PullAbleRecyclerView) finder.castView(view, R.id.rl_charge, "field 'rl'");
  }

  /**
   * Afterwards the target holds no view references. Code that may run later, such as the network
   * callback's onFinish, checks llParent for null.
   */
  @Override public void unbind(T target) {
    target.llPullLayout = null;
    target.llParent = null;
    target.rl = null;
  }
}
