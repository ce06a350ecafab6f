/*
 * Fills the view fields of a VehicleDetailActivity from its inflated layout and clears them again.
 * bind looks up each of sixteen ids through the Finder. It casts most results to the field's
 * declared type and stores them on the target. unbind sets the same sixteen fields back to null so
 * the activity no longer holds the views. The activity calls ButterKnife.bind after
 * setContentView, so the layout holding these ids is already inflated when bind runs.
 */
package com.dorlanor.live.pro.ui.activity.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.VehiclePlayerView;
import com.xj.common_lib.widget.View.VideoAllPlayerView;

public class VehicleDetailActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.live.VehicleDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: findRequiredView throws when the id is absent from source, and the
     * quoted field text names the field in the error. A renamed layout id therefore fails at bind
     * time instead of leaving a null field. castView likewise fails with that text if the view's
     * class does not match the field type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.map, "field 'map'");
        target.map = (MapView) finder.castView(view, R.id.map, "field 'map'");
        view = finder.findRequiredView(source, R.id.yun_player, "field 'yunPlayer'");
        target.yunPlayer = (VehiclePlayerView) finder.castView(view, R.id.yun_player, "field 'yunPlayer'");
        view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
        target.parent = (RelativeLayout) finder.castView(view, R.id.parent, "field 'parent'");
        view = finder.findRequiredView(source, R.id.img_player, "field 'imgPlayer'");
        target.imgPlayer = (ImageView) finder.castView(view, R.id.img_player, "field 'imgPlayer'");
        view = finder.findRequiredView(source, R.id.tv_front, "field 'tvFront'");
        target.tvFront = (TextView) finder.castView(view, R.id.tv_front, "field 'tvFront'");
        view = finder.findRequiredView(source, R.id.tv_behind, "field 'tvBehind'");
        target.tvBehind = (TextView) finder.castView(view, R.id.tv_behind, "field 'tvBehind'");
        view = finder.findRequiredView(source, R.id.tv_position, "field 'tvPosition'");
        target.tvPosition = (TextView) finder.castView(view, R.id.tv_position, "field 'tvPosition'");
        // tvVv is declared as a plain View, so the found view is assigned without castView, and
        // any view type under this id is accepted.
        view = finder.findRequiredView(source, R.id.tv_vv, "field 'tvVv'");
        target.tvVv = view;
        view = finder.findRequiredView(source, R.id.push_player_all, "field 'pushPlayerAll'");
        target.pushPlayerAll = (VideoAllPlayerView) finder.castView(view, R.id.push_player_all, "field 'pushPlayerAll'");
        view = finder.findRequiredView(source, R.id.tv_type_title, "field 'tvTypeTitle'");
        target.tvTypeTitle = (LinearLayout) finder.castView(view, R.id.tv_type_title, "field 'tvTypeTitle'");
        view = finder.findRequiredView(source, R.id.tv_map_title, "field 'tvMapTitle'");
        target.tvMapTitle = (TextView) finder.castView(view, R.id.tv_map_title, "field 'tvMapTitle'");
        view = finder.findRequiredView(source, R.id.lay_map, "field 'layMap'");
        target.layMap = (RelativeLayout) finder.castView(view, R.id.lay_map, "field 'layMap'");
        view = finder.findRequiredView(source, R.id.tv_time_all, "field 'tvTimeAll'");
        target.tvTimeAll = (TextView) finder.castView(view, R.id.tv_time_all, "field 'tvTimeAll'");
    }

    /**
     * Clears exactly the fields bind set; a field left out here would keep its view after
     * unbinding, so each field added to bind needs a matching line.
     */
    @Override
    public void unbind(T target) {
        target.llBack = null;
        target.rlTitle = null;
        target.tvTitle = null;
        target.map = null;
        target.yunPlayer = null;
        target.parent = null;
        target.imgPlayer = null;
        target.tvFront = null;
        target.tvBehind = null;
        target.tvPosition = null;
        target.tvVv = null;
        target.pushPlayerAll = null;
        target.tvTypeTitle = null;
        target.tvMapTitle = null;
        target.layMap = null;
        target.tvTimeAll = null;
    }
}
