/*
 * Binds the target activity's rl field to the view with id R.id.rl and stops with an error naming
 * the field if that view is missing. unbind clears the field again.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class MoreVoiceOptionActivity$$ViewBinder<T extends MoreVoiceOptionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    }

    @Override
    public void unbind(T target) {
        target.rl = null;
    }
}
