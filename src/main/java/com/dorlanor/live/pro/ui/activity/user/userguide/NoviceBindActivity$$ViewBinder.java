/*
 * Binds the five view fields of NoviceBindActivity (the title bar, the image and three texts).
 * Each required id is looked up in source and cast to the field's type. A missing view stops
 * binding with an error naming the field, so every id must exist in the layout set before
 * ButterKnife.bind. unbind sets all five fields back to null.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class NoviceBindActivity$$ViewBinder<T extends NoviceBindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
        view = finder.findRequiredView(source, R.id.img_notu, "field 'imgNotu'");
        target.imgNotu = finder.castView(view, R.id.img_notu, "field 'imgNotu'");
        view = finder.findRequiredView(source, R.id.tv_notice_bind, "field 'tvNoticeBind'");
        target.tvNoticeBind = finder.castView(view, R.id.tv_notice_bind, "field 'tvNoticeBind'");
        view = finder.findRequiredView(source, R.id.tv_not_bindTop, "field 'tvNotBindTop'");
        target.tvNotBindTop = finder.castView(view, R.id.tv_not_bindTop, "field 'tvNotBindTop'");
        view = finder.findRequiredView(source, R.id.tv_not_bindBootom, "field 'tvNotBindBootom'");
        target.tvNotBindBootom = finder.castView(view, R.id.tv_not_bindBootom, "field 'tvNotBindBootom'");
    }

    @Override
    public void unbind(T target) {
        // Clears the fields in the same order that bind sets them.
        target.titleBar = null;
        target.imgNotu = null;
        target.tvNoticeBind = null;
        target.tvNotBindTop = null;
        target.tvNotBindBootom = null;
    }
}
