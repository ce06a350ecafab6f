/*
 * Connects PhotoAlumNewActivity's eleven @Bind fields to views in its content layout. bind looks
 * up each view id in the source, casts the view to the field's type and assigns it. unbind sets
 * the same fields back to null. ButterKnife.bind(this) in the activity's onCreate runs bind, so
 * setContentView must come before that call.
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
 * The type bound T lets this binder fill the fields of PhotoAlumNewActivity or of any subclass.
 */
public class PhotoAlumNewActivity$$ViewBinder<T extends PhotoAlumNewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails, naming the field in its message, when an id is missing from the
     * layout. castView then checks that the view has the declared field type, so a layout change
     * that drops or retypes a view fails here at bind time.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.llBack = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'"), R.id.ll_back, "field 'llBack'");
        target.rlTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.pullRefreshLayout = (PullToRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'"), R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
        target.llPullLayout = (PullAbleListLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'"), R.id.ll_pull_layout, "field 'llPullLayout'");
        target.rv = (PullAbleRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'");
        target.ivPic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'"), R.id.iv_pic, "field 'ivPic'");
        target.momentEmptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.moment_empty_layout, "field 'momentEmptyLayout'"), R.id.moment_empty_layout, "field 'momentEmptyLayout'");
        target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        target.tvBelowRefersh = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_below_refersh, "field 'tvBelowRefersh'"), R.id.tv_below_refersh, "field 'tvBelowRefersh'");
        target.imgRefersh = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_refersh, "field 'imgRefersh'"), R.id.img_refersh, "field 'imgRefersh'");
    }

    /**
     * Clears every field that bind filled, so the activity stops holding references to the views.
     */
    @Override
    public void unbind(T target) {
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
