/*
 * Wires the fragment's five view fields to views looked up by id in the given source, and clears
 * them again. bind resolves each id through the Finder, which throws when a required view is
 * absent, and then casts the view to the field's type. unbind nulls the same five fields, so code
 * that reads them after unbinding sees null.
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

public class CloudRecordFragment$$ViewBinder<T extends CloudRecordFragment>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Each field passes its id twice, once for lookup and once for the cast check. The quoted
     * field name only labels error messages.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        target.rl = (PullAbleRecyclerView) finder.castView((View) finder.findRequiredView(
                source, R.id.rl, "field 'rl'"), R.id.rl, "field 'rl'");
        target.refreshLayout = (PullToRefreshLayout) finder.castView((View) finder.findRequiredView(
                source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
        target.yunCloudEmptyLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.yun_cloud_empty_layout, "field 'yunCloudEmptyLayout'"), R.id.yun_cloud_empty_layout, "field 'yunCloudEmptyLayout'");
        target.llPullLayout = (PullAbleListLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'"), R.id.ll_pull_layout, "field 'llPullLayout'");
        target.ivPic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'"), R.id.iv_pic, "field 'ivPic'");
    }

    /**
     * Mirrors bind: each field assigned there is nulled here.
     */
    @Override
    public void unbind(T target) {
        target.rl = null;
        target.refreshLayout = null;
        target.yunCloudEmptyLayout = null;
        target.llPullLayout = null;
        target.ivPic = null;
    }
}
