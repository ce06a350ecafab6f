/*
 * Fills the @Bind-marked view fields of PhotoAlumActivity from its layout, and clears them again.
 * bind looks up each id as a required view and casts it to the field's declared type, quoting the
 * field name for error messages. unbind sets the same eleven fields back to null.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleListLinearLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleRecyclerView;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;

/**
 * Typed on T so the binder also serves any subclass of PhotoAlumActivity.
 */
public class PhotoAlumActivity$$ViewBinder<T extends PhotoAlumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each result is cast and stored before the next id is
    // looked up.
    View view;
    // findRequiredView fails if the id is missing from the layout, so a renamed or removed view
    // surfaces here rather than as a later null.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
    target.pullRefreshLayout = (PullToRefreshLayout) finder.castView(view, R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'");
    target.llPullLayout = (PullAbleListLinearLayout) finder.castView(view, R.id.ll_pull_layout, "field 'llPullLayout'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (PullAbleRecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
    target.momentEmptyLayout = (LinearLayout) finder.castView(view, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
    target.tvBelowRefersh = (TextView) finder.castView(view, R.id.tv_below_refersh, "field 'tvBelowRefersh'");
    view = finder.findRequiredView(source, R.id.img_refersh, "field 'imgRefersh'");
    target.imgRefersh = (ImageView) finder.castView(view, R.id.img_refersh, "field 'imgRefersh'");
  }

  @Override
  public void unbind(T target) {
    // After this, any activity code still running, such as a late network callback, sees these
    // fields as null.
    target.llBack = null;
    target.rlTitle = null;
    target.tvTitle = null;
    target.pullRefreshLayout = null;
    target.llPullLayout = null;
    target.rv = null;
    target.ivPic = null;
    target.momentEmptyLayout = null;
    target.tvContent = null;
    target.tvBelowRefersh = null;
    target.imgRefersh = null;
  }
}
