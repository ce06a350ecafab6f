/*
 * ButterKnife binder for CarParkRiskLevelActivity. bind looks up the required container view in
 * source, casts it to FrameLayout and stores it on the target. unbind clears that field.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class CarParkRiskLevelActivity$$ViewBinder<T extends CarParkRiskLevelActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (FrameLayout) finder.castView(view, R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.container = null;
    }
}
