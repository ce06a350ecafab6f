/*
 * Binds the target activity's vp field to the view with id R.id.vp, failing with a message naming
 * the field if it is missing. unbind sets vp back to null.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class NewUserDeviceGuideActivity$$ViewBinder<T extends NewUserDeviceGuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
        target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    }

    @Override
    public void unbind(T target) {
        target.vp = null;
    }
}
