/*
 * Binds SettingActivity's views: each id is found, failing if absent, and cast into its field.
 * iv_switch and ll_bind_photo both send clicks to onViewClicked, which tells them apart by view
 * id.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlanor.live.pro.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onViewClicked'");
        target.ivSwitch = finder.castView(view, R.id.iv_switch, "field 'ivSwitch'");
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs on
        // the main looper, so a quick double tap does not flip the switch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_photo_num, "field 'tvPhotoNum'");
        target.tvPhotoNum = finder.castView(view, R.id.tv_photo_num, "field 'tvPhotoNum'");
        view = finder.findRequiredView(source, R.id.ll_bind_photo, "field 'llBindPhoto' and method 'onViewClicked'");
        target.llBindPhoto = finder.castView(view, R.id.ll_bind_photo, "field 'llBindPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners set in bind stay on the views.
        target.ivSwitch = null;
        target.tvPhotoNum = null;
        target.llBindPhoto = null;
    }
}
