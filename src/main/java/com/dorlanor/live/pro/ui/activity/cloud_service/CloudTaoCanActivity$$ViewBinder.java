/*
 * Copies view references into CloudTaoCanActivity. bind looks up each @Bind field's R.id inside
 * the given source, casts the view to the field's declared type and stores it on the target.
 * unbind sets the same fields back to null. The binder assigns the activity's fields directly, so
 * they must stay non-private and in this package. Adding, renaming or retyping a field in the
 * activity needs a matching find-and-cast pair here and a matching null assignment in unbind.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.view.View;

import com.dorlanor.live.pro.R;

// Generated code from Butter Knife. Do not modify!
public class CloudTaoCanActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind with the object whose view tree is searched as source.
   * findRequiredView fails rather than returning null when the id is absent, and the quoted
   * description names the field in that failure. castView then fails if the found view is not of
   * the field's type, for example a TextView under an id bound to a ProgressBar field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair below finds one view and stores
    // it independently, so the order of the pairs does not change the result.
    View view;
    // loopWeb is the SupportWebView into which the activity loads its promotional page; the fields
    // that follow hold the quota header with the remaining and total amount and the expiry text.
    view = finder.findRequiredView(source, R.id.loop_web, "field 'loopWeb'");
    target.loopWeb = finder.castView(view, R.id.loop_web, "field 'loopWeb'");
    view = finder.findRequiredView(source, R.id.rl_advertisement, "field 'rlAdvertisement'");
    target.rlAdvertisement = finder.castView(view, R.id.rl_advertisement, "field 'rlAdvertisement'");
    view = finder.findRequiredView(source, R.id.ll_combo_detail, "field 'llComboDetail'");
    target.llComboDetail = finder.castView(view, R.id.ll_combo_detail, "field 'llComboDetail'");
    view = finder.findRequiredView(source, R.id.rl_combo_title, "field 'rlComboTitle'");
    target.rlComboTitle = finder.castView(view, R.id.rl_combo_title, "field 'rlComboTitle'");
    view = finder.findRequiredView(source, R.id.tv_combo_last_num, "field 'tvComboLastNum'");
    target.tvComboLastNum = finder.castView(view, R.id.tv_combo_last_num, "field 'tvComboLastNum'");
    view = finder.findRequiredView(source, R.id.tv_combo_total_title, "field 'tvComboTotalTitle'");
    target.tvComboTotalTitle = finder.castView(view, R.id.tv_combo_total_title, "field 'tvComboTotalTitle'");
    view = finder.findRequiredView(source, R.id.tv_combo_total_num, "field 'tvComboTotalNum'");
    target.tvComboTotalNum = finder.castView(view, R.id.tv_combo_total_num, "field 'tvComboTotalNum'");
    view = finder.findRequiredView(source, R.id.ll_combo_total, "field 'llComboTotal'");
    target.llComboTotal = finder.castView(view, R.id.ll_combo_total, "field 'llComboTotal'");
    view = finder.findRequiredView(source, R.id.tv_deal_name, "field 'tvDealName'");
    target.tvDealName = finder.castView(view, R.id.tv_deal_name, "field 'tvDealName'");
    view = finder.findRequiredView(source, R.id.tv_combo_dead_time, "field 'tvComboDeadTime'");
    target.tvComboDeadTime = finder.castView(view, R.id.tv_combo_dead_time, "field 'tvComboDeadTime'");
    view = finder.findRequiredView(source, R.id.rl_combo_layout, "field 'rlComboLayout'");
    target.rlComboLayout = finder.castView(view, R.id.rl_combo_layout, "field 'rlComboLayout'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.llContainer = finder.castView(view, R.id.ll_container, "field 'llContainer'");
    view = finder.findRequiredView(source, R.id.buy_lay, "field 'buyLay'");
    target.buyLay = finder.castView(view, R.id.buy_lay, "field 'buyLay'");
    // The help icons and count labels come in pairs, one pair per storage category (cloud
    // recorder, voice, lock, trip, live). The activity shows each icon only under its over-quota
    // condition.
    view = finder.findRequiredView(source, R.id.img_yun_help, "field 'imgYunHelp'");
    target.imgYunHelp = finder.castView(view, R.id.img_yun_help, "field 'imgYunHelp'");
    view = finder.findRequiredView(source, R.id.tv_yun_num, "field 'tvYunNum'");
    target.tvYunNum = finder.castView(view, R.id.tv_yun_num, "field 'tvYunNum'");
    view = finder.findRequiredView(source, R.id.img_voice_help, "field 'imgVoiceHelp'");
    target.imgVoiceHelp = finder.castView(view, R.id.img_voice_help, "field 'imgVoiceHelp'");
    view = finder.findRequiredView(source, R.id.tv_voice_num, "field 'tvVoiceNum'");
    target.tvVoiceNum = finder.castView(view, R.id.tv_voice_num, "field 'tvVoiceNum'");
    view = finder.findRequiredView(source, R.id.img_shock_help, "field 'imgShockHelp'");
    target.imgShockHelp = finder.castView(view, R.id.img_shock_help, "field 'imgShockHelp'");
    view = finder.findRequiredView(source, R.id.tv_shock_num, "field 'tvShockNum'");
    target.tvShockNum = finder.castView(view, R.id.tv_shock_num, "field 'tvShockNum'");
    view = finder.findRequiredView(source, R.id.img_trip_help, "field 'imgTripHelp'");
    target.imgTripHelp = finder.castView(view, R.id.img_trip_help, "field 'imgTripHelp'");
    view = finder.findRequiredView(source, R.id.tv_trip_num, "field 'tvTripNum'");
    target.tvTripNum = finder.castView(view, R.id.tv_trip_num, "field 'tvTripNum'");
    view = finder.findRequiredView(source, R.id.img_live_help, "field 'imgLiveHelp'");
    target.imgLiveHelp = finder.castView(view, R.id.img_live_help, "field 'imgLiveHelp'");
    view = finder.findRequiredView(source, R.id.tv_live_num, "field 'tvLiveNum'");
    target.tvLiveNum = finder.castView(view, R.id.tv_live_num, "field 'tvLiveNum'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.lay_taocan_time, "field 'layTaocanTime'");
    target.layTaocanTime = finder.castView(view, R.id.lay_taocan_time, "field 'layTaocanTime'");
    // Five progress bars, in the same category order as the icon and count pairs above. The
    // activity sets each one to that category's used share of its total.
    view = finder.findRequiredView(source, R.id.yun_pace, "field 'yunPace'");
    target.yunPace = finder.castView(view, R.id.yun_pace, "field 'yunPace'");
    view = finder.findRequiredView(source, R.id.voice_pace, "field 'voicePace'");
    target.voicePace = finder.castView(view, R.id.voice_pace, "field 'voicePace'");
    view = finder.findRequiredView(source, R.id.shock_pace, "field 'shockPace'");
    target.shockPace = finder.castView(view, R.id.shock_pace, "field 'shockPace'");
    view = finder.findRequiredView(source, R.id.trip_pace, "field 'tripPace'");
    target.tripPace = finder.castView(view, R.id.trip_pace, "field 'tripPace'");
    view = finder.findRequiredView(source, R.id.live_pace, "field 'livePace'");
    target.livePace = finder.castView(view, R.id.live_pace, "field 'livePace'");
    view = finder.findRequiredView(source, R.id.lay_zhibo_taocan, "field 'layZhiboTaocan'");
    target.layZhiboTaocan = finder.castView(view, R.id.lay_zhibo_taocan, "field 'layZhiboTaocan'");
    // Next come the labels of the live-package prompt, the recharge label, the red-plate header
    // and its container, and the regular-plate header. tvRed and buyRed receive the packages whose
    // sign is non-zero.
    view = finder.findRequiredView(source, R.id.tv_paly_shangchuan, "field 'tvPalyShangchuan'");
    target.tvPalyShangchuan = finder.castView(view, R.id.tv_paly_shangchuan, "field 'tvPalyShangchuan'");
    view = finder.findRequiredView(source, R.id.tv_play_pace, "field 'tvPlayPace'");
    target.tvPlayPace = finder.castView(view, R.id.tv_play_pace, "field 'tvPlayPace'");
    view = finder.findRequiredView(source, R.id.tv_chong, "field 'tvChong'");
    target.tvChong = finder.castView(view, R.id.tv_chong, "field 'tvChong'");
    view = finder.findRequiredView(source, R.id.tv_red, "field 'tvRed'");
    target.tvRed = finder.castView(view, R.id.tv_red, "field 'tvRed'");
    view = finder.findRequiredView(source, R.id.buy_red, "field 'buyRed'");
    target.buyRed = finder.castView(view, R.id.buy_red, "field 'buyRed'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'tvOther'");
    target.tvOther = finder.castView(view, R.id.tv_other, "field 'tvOther'");
    view = finder.findRequiredView(source, R.id.tv_combo_last_dan, "field 'tvComboLastDan'");
    target.tvComboLastDan = finder.castView(view, R.id.tv_combo_last_dan, "field 'tvComboLastDan'");
    view = finder.findRequiredView(source, R.id.tv_view1, "field 'tvView1'");
    target.tvView1 = finder.castView(view, R.id.tv_view1, "field 'tvView1'");
  }

  /**
   * Releases every reference that bind set, one null assignment per bound field, so the activity
   * no longer holds views from its old layout. The fields must not be used again until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.loopWeb = null;
    target.rlAdvertisement = null;
    target.llComboDetail = null;
    target.rlComboTitle = null;
    target.tvComboLastNum = null;
    target.tvComboTotalTitle = null;
    target.tvComboTotalNum = null;
    target.llComboTotal = null;
    target.tvDealName = null;
    target.tvComboDeadTime = null;
    target.rlComboLayout = null;
    target.llContainer = null;
    target.buyLay = null;
    target.imgYunHelp = null;
    target.tvYunNum = null;
    target.imgVoiceHelp = null;
    target.tvVoiceNum = null;
    target.imgShockHelp = null;
    target.tvShockNum = null;
    target.imgTripHelp = null;
    target.tvTripNum = null;
    target.imgLiveHelp = null;
    target.tvLiveNum = null;
    target.tvType = null;
    target.layTaocanTime = null;
    target.yunPace = null;
    target.voicePace = null;
    target.shockPace = null;
    target.tripPace = null;
    target.livePace = null;
    target.layZhiboTaocan = null;
    target.tvPalyShangchuan = null;
    target.tvPlayPace = null;
    target.tvChong = null;
    target.tvRed = null;
    target.buyRed = null;
    target.tvOther = null;
    target.tvComboLastDan = null;
    target.tvView1 = null;
  }
}
