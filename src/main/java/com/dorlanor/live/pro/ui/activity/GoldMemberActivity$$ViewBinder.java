/*
 * Fills every view field of a GoldMemberActivity from the inflated layout and clears those fields
 * again. bind asks the finder for each id, passing a field description used if the view is
 * missing, then casts it into the matching field. unbind sets each of those fields back to null.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

/**
 * Because T is bounded by GoldMemberActivity, a subclass can reuse this binder for the inherited
 * fields.
 */
public class GoldMemberActivity$$ViewBinder<T extends GoldMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup before being cast into its field.
    View view;
    // The description string names the field, so a missing id can be traced to the field that
    // needs it.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_xufei_time, "field 'tvXufeiTime'");
    target.tvXufeiTime = finder.castView(view, R.id.tv_xufei_time, "field 'tvXufeiTime'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_cut, "field 'tvPriceCut'");
    target.tvPriceCut = finder.castView(view, R.id.tv_price_cut, "field 'tvPriceCut'");
    view = finder.findRequiredView(source, R.id.tv_price_base, "field 'tvPriceBase'");
    target.tvPriceBase = finder.castView(view, R.id.tv_price_base, "field 'tvPriceBase'");
    view = finder.findRequiredView(source, R.id.lay_action, "field 'layAction'");
    target.layAction = finder.castView(view, R.id.lay_action, "field 'layAction'");
    view = finder.findRequiredView(source, R.id.lay_base_buy, "field 'layBaseBuy'");
    target.layBaseBuy = finder.castView(view, R.id.lay_base_buy, "field 'layBaseBuy'");
    view = finder.findRequiredView(source, R.id.tv_action_price, "field 'tvActionPrice'");
    target.tvActionPrice = finder.castView(view, R.id.tv_action_price, "field 'tvActionPrice'");
    view = finder.findRequiredView(source, R.id.tv_action_timeH, "field 'tvActionTimeH'");
    target.tvActionTimeH = finder.castView(view, R.id.tv_action_timeH, "field 'tvActionTimeH'");
    view = finder.findRequiredView(source, R.id.tv_action_timeM, "field 'tvActionTimeM'");
    target.tvActionTimeM = finder.castView(view, R.id.tv_action_timeM, "field 'tvActionTimeM'");
    view = finder.findRequiredView(source, R.id.tv_action_timeS, "field 'tvActionTimeS'");
    target.tvActionTimeS = finder.castView(view, R.id.tv_action_timeS, "field 'tvActionTimeS'");
    view = finder.findRequiredView(source, R.id.lay_action_buy, "field 'layActionBuy'");
    target.layActionBuy = finder.castView(view, R.id.lay_action_buy, "field 'layActionBuy'");
    view = finder.findRequiredView(source, R.id.tv_action_time, "field 'tvActionTime'");
    target.tvActionTime = finder.castView(view, R.id.tv_action_time, "field 'tvActionTime'");
    view = finder.findRequiredView(source, R.id.img_in, "field 'imgIn'");
    target.imgIn = finder.castView(view, R.id.img_in, "field 'imgIn'");
    view = finder.findRequiredView(source, R.id.banner_view, "field 'bannerView'");
    target.bannerView = finder.castView(view, R.id.banner_view, "field 'bannerView'");
    // img_buy must be bound before initBuyClick attaches its listener.
    view = finder.findRequiredView(source, R.id.img_buy, "field 'imgBuy'");
    target.imgBuy = finder.castView(view, R.id.img_buy, "field 'imgBuy'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroy. After it, every view field is null, which is
   * why the activity also removes its countdown there.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.tvXufeiTime = null;
    target.tvPrice = null;
    target.tvPriceCut = null;
    target.tvPriceBase = null;
    target.layAction = null;
    target.layBaseBuy = null;
    target.tvActionPrice = null;
    target.tvActionTimeH = null;
    target.tvActionTimeM = null;
    target.tvActionTimeS = null;
    target.layActionBuy = null;
    target.tvActionTime = null;
    target.imgIn = null;
    target.bannerView = null;
    target.imgBuy = null;
  }
}
