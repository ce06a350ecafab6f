/*
 * ButterKnife ViewBinder for PayDetailActivity. bind looks up each @Bind id in the source and
 * assigns the cast view to the matching field, and unbind clears them all. It writes the
 * activity's fields directly, so those fields must stay non-private and the two classes must share
 * this package.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class PayDetailActivity$$ViewBinder<T extends PayDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the layout lacks the id and uses the description string to name
   * the field in the error. castView then converts the view to the field's declared type, so a
   * field type changed in the activity must still match the view in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All twenty-one ids are required, so removing a view from the layout breaks binding even for
    // fields the activity never reads.
    view = finder.findRequiredView(source, R.id.tv_combo_type, "field 'tvComboType'");
    target.tvComboType = finder.castView(view, R.id.tv_combo_type, "field 'tvComboType'");
    view = finder.findRequiredView(source, R.id.tv_combo_title, "field 'tvComboTitle'");
    target.tvComboTitle = finder.castView(view, R.id.tv_combo_title, "field 'tvComboTitle'");
    view = finder.findRequiredView(source, R.id.vs_stream, "field 'vsStream'");
    target.vsStream = finder.castView(view, R.id.vs_stream, "field 'vsStream'");
    view = finder.findRequiredView(source, R.id.vs_plate, "field 'vsPlate'");
    target.vsPlate = finder.castView(view, R.id.vs_plate, "field 'vsPlate'");
    // The vs_* fields hold ViewStub references. Inflating a stub replaces it in the view
    // hierarchy, but the field keeps pointing at the stub object.
    view = finder.findRequiredView(source, R.id.vs_live, "field 'vsLive'");
    target.vsLive = finder.castView(view, R.id.vs_live, "field 'vsLive'");
    view = finder.findRequiredView(source, R.id.ll_wei_xin_pay, "field 'llWeiXinPay'");
    target.llWeiXinPay = finder.castView(view, R.id.ll_wei_xin_pay, "field 'llWeiXinPay'");
    view = finder.findRequiredView(source, R.id.ll_ali_pay, "field 'llAliPay'");
    target.llAliPay = finder.castView(view, R.id.ll_ali_pay, "field 'llAliPay'");
    view = finder.findRequiredView(source, R.id.iv_combo_type, "field 'ivComboType'");
    target.ivComboType = finder.castView(view, R.id.iv_combo_type, "field 'ivComboType'");
    view = finder.findRequiredView(source, R.id.tv_live_notice, "field 'tvLiveNotice'");
    target.tvLiveNotice = finder.castView(view, R.id.tv_live_notice, "field 'tvLiveNotice'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.ll_stream, "field 'llStream'");
    target.llStream = finder.castView(view, R.id.ll_stream, "field 'llStream'");
    view = finder.findRequiredView(source, R.id.tv_live_combo_title, "field 'tvLiveComboTitle'");
    target.tvLiveComboTitle = finder.castView(view, R.id.tv_live_combo_title, "field 'tvLiveComboTitle'");
    view = finder.findRequiredView(source, R.id.ll_live, "field 'llLive'");
    target.llLive = finder.castView(view, R.id.ll_live, "field 'llLive'");
    view = finder.findRequiredView(source, R.id.btn_cb, "field 'btnCb'");
    target.btnCb = finder.castView(view, R.id.btn_cb, "field 'btnCb'");
    view = finder.findRequiredView(source, R.id.ll_service, "field 'llService'");
    target.llService = finder.castView(view, R.id.ll_service, "field 'llService'");
    view = finder.findRequiredView(source, R.id.vs_mai_bao, "field 'vsMaiBao'");
    target.vsMaiBao = finder.castView(view, R.id.vs_mai_bao, "field 'vsMaiBao'");
    // The layout id tv_price lands in the field tvComboPrice; the description string uses the
    // field name, not the id.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvComboPrice'");
    target.tvComboPrice = finder.castView(view, R.id.tv_price, "field 'tvComboPrice'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin'");
    target.ivWeixin = finder.castView(view, R.id.iv_weixin, "field 'ivWeixin'");
    view = finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay'");
    target.ivAlipay = finder.castView(view, R.id.iv_alipay, "field 'ivAlipay'");
    view = finder.findRequiredView(source, R.id.danwei, "field 'danWei'");
    target.danWei = finder.castView(view, R.id.danwei, "field 'danWei'");
  }

  /**
   * Sets every bound field to null, so code that touches these views after unbind meets null
   * references. The nulling mirrors bind one for one, and a new field must be added to both
   * methods.
   */
  @Override public void unbind(T target) {
    target.tvComboType = null;
    target.tvComboTitle = null;
    target.vsStream = null;
    target.vsPlate = null;
    target.vsLive = null;
    target.llWeiXinPay = null;
    target.llAliPay = null;
    target.ivComboType = null;
    target.tvLiveNotice = null;
    target.llContainer = null;
    target.llStream = null;
    target.tvLiveComboTitle = null;
    target.llLive = null;
    target.btnCb = null;
    target.llService = null;
    target.vsMaiBao = null;
    target.tvComboPrice = null;
    target.tvContent = null;
    target.ivWeixin = null;
    target.ivAlipay = null;
    target.danWei = null;
  }
}
