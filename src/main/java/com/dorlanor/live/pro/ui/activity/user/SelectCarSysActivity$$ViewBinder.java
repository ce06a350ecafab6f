/*
 * Binds SelectCarSysActivity's views: bind finds title_bar and list in the source and casts them
 * into the target's fields, and ButterKnife throws if either id is absent. unbind nulls both
 * fields.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class SelectCarSysActivity$$ViewBinder<T extends SelectCarSysActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.list = null;
    }
}
