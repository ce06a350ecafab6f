/*
 * Wires YunCloudDetailActivity's fields to the views in its layout and releases them again. bind
 * resolves each id in source, checks the view against the field's declared type and assigns it.
 * unbind nulls the same fields in the same order, so a field added to one method must be added to
 * the other.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.TextureMapView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.MyRecyclerView;
import com.dorlanor.live.pro.supprt.view.YunCloudAllView;
import com.dorlanor.live.pro.supprt.view.YunCloudPlayerView;

/**
 * T may be YunCloudDetailActivity or any subclass. Each bound field has to be accessible from this
 * class, so none of them can be private.
 */
public class YunCloudDetailActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.journey.YunCloudDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.ivPic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.yun_player, "field 'yunPlayer'");
    target.yunPlayer = (YunCloudPlayerView) finder.castView(view, R.id.yun_player, "field 'yunPlayer'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Binding only stores the map reference. Nothing here calls the map's own lifecycle methods.
    view = finder.findRequiredView(source, R.id.map, "field 'map'");
    target.map = (TextureMapView) finder.castView(view, R.id.map, "field 'map'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btn_play'");
    target.btn_play = (ImageView) finder.castView(view, R.id.btn_play, "field 'btn_play'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    // rv and the two player views use the project's MyRecyclerView, YunCloudPlayerView and
    // YunCloudAllView types. castView fails if the layout puts a view of another class under these
    // ids.
    target.rv = (MyRecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = (ViewPager) finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = (LinearLayout) finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = (RelativeLayout) finder.castView(view, R.id.parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.map_location, "field 'mapLocation'");
    target.mapLocation = (ImageView) finder.castView(view, R.id.map_location, "field 'mapLocation'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = (LinearLayout) finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = (ImageView) finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
    view = finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera'");
    target.tvCamera = (TextView) finder.castView(view, R.id.tv_camera, "field 'tvCamera'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = (ImageView) finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.iv_download, "field 'ivDownload'");
    target.ivDownload = (ImageView) finder.castView(view, R.id.iv_download, "field 'ivDownload'");
    view = finder.findRequiredView(source, R.id.player_container, "field 'playerContainer'");
    target.playerContainer = (RelativeLayout) finder.castView(view, R.id.player_container, "field 'playerContainer'");
    view = finder.findRequiredView(source, R.id.ll_camera, "field 'llCamera'");
    target.llCamera = (LinearLayout) finder.castView(view, R.id.ll_camera, "field 'llCamera'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'llParent'");
    target.llParent = (LinearLayout) finder.castView(view, R.id.ll_parent, "field 'llParent'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is assigned without castView because the field accepts a plain View, which any found
    // view already is.
    target.line = view;
    view = finder.findRequiredView(source, R.id.img_switch, "field 'imgSwitch'");
    target.imgSwitch = (ImageView) finder.castView(view, R.id.img_switch, "field 'imgSwitch'");
    view = finder.findRequiredView(source, R.id.yun_player_all, "field 'yunPlayerAll'");
    target.yunPlayerAll = (YunCloudAllView) finder.castView(view, R.id.yun_player_all, "field 'yunPlayerAll'");
    view = finder.findRequiredView(source, R.id.lay_map, "field 'layMap'");
    target.layMap = (RelativeLayout) finder.castView(view, R.id.lay_map, "field 'layMap'");
    // The field name tv_position12 differs from the id tv_position. Only the id decides which view
    // is found; the description just names the field in errors.
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position12'");
    target.tv_position12 = (TextView) finder.castView(view, R.id.tv_position, "field 'tv_position12'");
  }

  @Override
  public void unbind(T target) {
    target.ivPic = null;
    target.yunPlayer = null;
    target.tvTitle = null;
    target.map = null;
    target.btn_play = null;
    target.rv = null;
    target.rlTitle = null;
    target.vp = null;
    target.llBottom = null;
    target.parent = null;
    target.mapLocation = null;
    target.llBack = null;
    target.llSearch = null;
    target.ivCamera = null;
    target.tvCamera = null;
    target.ivShare = null;
    target.ivDownload = null;
    target.playerContainer = null;
    target.llCamera = null;
    target.llParent = null;
    target.name = null;
    target.line = null;
    target.imgSwitch = null;
    target.yunPlayerAll = null;
    target.layMap = null;
    target.tv_position12 = null;
  }
}
