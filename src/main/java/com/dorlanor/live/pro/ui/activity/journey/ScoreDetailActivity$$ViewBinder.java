/*
 * Connects ScoreDetailActivity's view fields to the views of its inflated layout, and releases
 * them again. bind looks up each id in source, casts the view to the field's declared type and
 * assigns it. unbind nulls the same seven fields, so the two methods must list the same fields.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.View.BrokenLineView;
import com.xj.common_lib.widget.View.PolygonView;

/**
 * T may be ScoreDetailActivity or any subclass, so one binder serves both.
 */
public class ScoreDetailActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.journey.ScoreDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs the id with a field description. ButterKnife puts that text in the error
    // it raises when the view is absent, or when castView finds a view of another type.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.polygonView, "field 'polygonView'");
    target.polygonView = (PolygonView) finder.castView(view, R.id.polygonView, "field 'polygonView'");
    view = finder.findRequiredView(source, R.id.brokenLineView, "field 'brokenLineView'");
    target.brokenLineView = (BrokenLineView) finder.castView(view, R.id.brokenLineView, "field 'brokenLineView'");
    view = finder.findRequiredView(source, R.id.lay_rank, "field 'layRank'");
    target.layRank = (LinearLayout) finder.castView(view, R.id.lay_rank, "field 'layRank'");
    view = finder.findRequiredView(source, R.id.lay_my, "field 'layMy'");
    target.layMy = (LinearLayout) finder.castView(view, R.id.lay_my, "field 'layMy'");
    view = finder.findRequiredView(source, R.id.img_fenge, "field 'imgFenge'");
    target.imgFenge = (ImageView) finder.castView(view, R.id.img_fenge, "field 'imgFenge'");
  }

  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.rlTitle = null;
    target.polygonView = null;
    target.brokenLineView = null;
    target.layRank = null;
    target.layMy = null;
    target.imgFenge = null;
  }
}
