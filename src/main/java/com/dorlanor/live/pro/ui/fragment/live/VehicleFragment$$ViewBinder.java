/*
 * Connects the views of a VehicleFragment layout to that fragment's fields and later releases
 * them. bind fills each of the eight fields from the view found under the matching id, and unbind
 * sets the same eight fields back to null.
 */
package com.dorlanor.live.pro.ui.fragment.live;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class VehicleFragment$$ViewBinder<T extends com.dorlanor.live.pro.ui.fragment.live.VehicleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
    target.pullRefreshLayout = finder.castView(view, R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
    view = finder.findRequiredView(source, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
    target.momentEmptyLayout = finder.castView(view, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
    view = finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'");
    target.llPullLayout = finder.castView(view, R.id.ll_pull_layout, "field 'llPullLayout'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
    target.tvBelowRefersh = finder.castView(view, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
    view = finder.findRequiredView(source, R.id.img_refersh, "field 'imgRefersh'");
    target.imgRefersh = finder.castView(view, R.id.img_refersh, "field 'imgRefersh'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
    target.pullRefreshLayout = null;
    target.momentEmptyLayout = null;
    target.llPullLayout = null;
    target.ivPic = null;
    target.tvContent = null;
    target.tvBelowRefersh = null;
    target.imgRefersh = null;
  }
}
