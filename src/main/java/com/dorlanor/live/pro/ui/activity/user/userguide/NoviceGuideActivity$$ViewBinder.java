/*
 * Binds the four view fields of NoviceGuideActivity (the title bar, two clickable layouts and the
 * not-connect text). Each required id is looked up in source and cast to the field's type. A
 * missing view stops binding with a message naming the field. unbind sets all four fields back to
 * null.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class NoviceGuideActivity$$ViewBinder<T extends NoviceGuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This must finish before setupListeners runs, because that method calls methods on each
        // of these fields.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.lay_not_ping, "field 'layNotPing'");
        target.layNotPing = finder.castView(view, R.id.lay_not_ping, "field 'layNotPing'");
        view = finder.findRequiredView(source, R.id.lay_you_ping, "field 'layYouPing'");
        target.layYouPing = finder.castView(view, R.id.lay_you_ping, "field 'layYouPing'");
        view = finder.findRequiredView(source, R.id.tv_not_connect, "field 'tvNotConnect'");
        target.tvNotConnect = finder.castView(view, R.id.tv_not_connect, "field 'tvNotConnect'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.layNotPing = null;
        target.layYouPing = null;
        target.tvNotConnect = null;
    }
}
