/*
 * Binds the main_rl RecyclerView to mainRl; findRequiredView fails if the layout lacks that id,
 * and unbind clears the field so the activity stops holding the view.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class CloudPlateStatusActivity$$ViewBinder<T extends CloudPlateStatusActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mainRl = finder.castView((View) finder.findRequiredView(source, R.id.main_rl, "field 'mainRl'"), R.id.main_rl, "field 'mainRl'");
    }

    @Override
    public void unbind(T target) {
        target.mainRl = null;
    }
}
