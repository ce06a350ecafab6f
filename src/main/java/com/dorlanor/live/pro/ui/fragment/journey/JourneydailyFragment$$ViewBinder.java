/*
 * Binds the fragment's five layout views into its fields by resource id and clears those fields
 * again on unbind.
 */
package com.dorlanor.live.pro.ui.fragment.journey;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class JourneydailyFragment$$ViewBinder<T extends JourneydailyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is missing from the inflated layout, and castView
        // converts the found view to each field's declared type.
        target.rv = finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'");
        target.pullRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'"), R.id.pull_refresh_layout, "field 'pullRefreshLayout'");
        target.momentEmptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.moment_empty_layout, "field 'momentEmptyLayout'"), R.id.moment_empty_layout, "field 'momentEmptyLayout'");
        target.llPullLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_pull_layout, "field 'llPullLayout'"), R.id.ll_pull_layout, "field 'llPullLayout'");
        target.ivPic = finder.castView((View) finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'"), R.id.iv_pic, "field 'ivPic'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, any field access needs a null check, which is why the fragment's onFinish
        // tests pullRefreshLayout before using it.
        target.rv = null;
        target.pullRefreshLayout = null;
        target.momentEmptyLayout = null;
        target.llPullLayout = null;
        target.ivPic = null;
    }
}
