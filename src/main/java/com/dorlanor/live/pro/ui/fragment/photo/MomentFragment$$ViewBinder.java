/*
 * Connects a MomentFragment's views to its fields through ButterKnife's generated-binder contract.
 * bind looks up each required view by resource id in the source and casts it to the field's type,
 * and unbind clears the same eight fields. bind must run after the layout has been inflated, and
 * ButterKnife raises an error for any id it cannot find, quoting the field description.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleListLinearLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleRecyclerView;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;

public class MomentFragment$$ViewBinder<T extends MomentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first finds the view and then casts it. The third argument is only the
    // text used in the error raised when the view is missing or has another type.
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = (PullAbleRecyclerView) finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = (PullToRefreshLayout) finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'");
    target.llPullLayout = (PullAbleListLinearLayout) finder.castView(view, R.id.ll_pull_layout, "field 'llPullLayout'");
    view = finder.findRequiredView(source, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
    target.momentEmptyLayout = (LinearLayout) finder.castView(view, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
    target.tvBelowRefersh = (TextView) finder.castView(view, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
    view = finder.findRequiredView(source, R.id.img_refersh, "field 'imgRefersh'");
    target.imgRefersh = (ImageView) finder.castView(view, R.id.img_refersh, "field 'imgRefersh'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the destroyed view hierarchy, so fragment code that runs after
    // unbind must check these fields for null.
    target.rl = null;
    target.llParent = null;
    target.llPullLayout = null;
    target.momentEmptyLayout = null;
    target.ivPic = null;
    target.tvContent = null;
    target.tvBelowRefersh = null;
    target.imgRefersh = null;
  }
}
