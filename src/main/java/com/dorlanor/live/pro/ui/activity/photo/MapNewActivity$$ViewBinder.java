/*
 * Fills and releases the five view fields of MapNewActivity. bind looks up each id in the source
 * through the Finder as a required view and casts it to the field's type, so a layout missing one
 * of these ids fails at bind time with the field name in the message. unbind sets the same fields
 * back to null and is reached from MapNewActivity's onDestroy.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.dorlanor.live.pro.R;

/**
 * 地图相册
 *
 */

public class MapNewActivity$$ViewBinder<T extends MapNewActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.map = (MapView) finder.castView((View) finder.findRequiredView(source, R.id.map, "field 'map'"), R.id.map, "field 'map'");
        target.llBack = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'"), R.id.ll_back, "field 'llBack'");
        target.llSearch = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'"), R.id.ll_search, "field 'llSearch'");
        target.rlTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null means the activity no longer holds references to these views
        // once it is destroyed.
        target.map = null;
        target.llBack = null;
        target.llSearch = null;
        target.rlTitle = null;
        target.tvTitle = null;
    }
}
