/*
 * Binds the five view fields of JourneySnapShootFragment from its inflated layout and clears them
 * again, following the ButterKnife ViewBinder contract. bind looks up each id with
 * findRequiredView and then casts it to the field's type with castView. The quoted field names are
 * the descriptions ButterKnife puts in its error when a view is missing or has the wrong type.
 * unbind sets the same five fields back to null.
 */
package com.dorlanor.live.pro.ui.fragment.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleListLinearLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleRecyclerView;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;

public class JourneySnapShootFragment$$ViewBinder<T extends JourneySnapShootFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is looked up and then cast. If an id is absent from the layout, binding fails
        // at that step rather than leaving the field null.
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (PullAbleRecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
        target.pullRefreshLayout = (PullToRefreshLayout) finder.castView(view, R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
        view = finder.findRequiredView(source, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
        target.momentEmptyLayout = (LinearLayout) finder.castView(view, R.id.moment_empty_layout, "field 'momentEmptyLayout'");
        view = finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'");
        target.llPullLayout = (PullAbleListLinearLayout) finder.castView(view, R.id.ll_pull_layout, "field 'llPullLayout'");
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
        target.ivPic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'ivPic'");

    }

    @Override
    public void unbind(T target) {
        // The fragment reaches this through ButterKnife.unbind in onDestroy. After that, every
        // bound view field reads as null.
        target.rv = null;
        target.pullRefreshLayout = null;
        target.momentEmptyLayout = null;
        target.llPullLayout = null;
        target.ivPic = null;

    }
}
