/*
 * Binds the activity's view fields for ButterKnife: bind looks up each required view by id in the
 * source, casts it to the field's type and stores it on the activity, and unbind clears the same
 * fields. ButterKnife.bind in the activity's onCreate reaches bind, and ButterKnife.unbind in
 * onDestroy reaches unbind, so the fields are valid only between those calls. Every id and field
 * here must stay in step with the @Bind annotations in the activity and with its layout.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torneren.V3.widget.SettingItemView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.CenterMenuView;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

/**
 * T is bounded by DeviceInfoActivity and this binder lives in the same package, so it can assign
 * the activity's package-private fields directly; that is why those fields are not private.
 */
public class DeviceInfoActivity$$ViewBinder<T extends DeviceInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's type and reports the same description
        // on a mismatch; the order of these assignments has no effect.
        target.textImei = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_imei, "field 'textImei'"), R.id.text_imei, "field 'textImei'");
        target.titleBar = (CommonTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
        target.parent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.parent, "field 'parent'"), R.id.parent, "field 'parent'");
        // The ImageView is bound like the others even though the activity changes its visibility
        // only in loadDeviceFunction.
        target.decoration = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.decoration, "field 'decoration'"), R.id.decoration, "field 'decoration'");
        target.voiceCommand = (CenterMenuView) finder.castView((View) finder.findRequiredView(source, R.id.menu_voice_command, "field 'voiceCommand'"), R.id.menu_voice_command, "field 'voiceCommand'");
        target.stShock = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_shock, "field 'stShock'"), R.id.st_shock, "field 'stShock'");
        target.stShap = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_shap, "field 'stShap'"), R.id.st_shap, "field 'stShap'");
        target.stDistance = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_distance, "field 'stDistance'"), R.id.st_distance, "field 'stDistance'");
        target.stAct = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_act, "field 'stAct'"), R.id.st_act, "field 'stAct'");
        target.stLock = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_lock, "field 'stLock'"), R.id.st_lock, "field 'stLock'");
        target.stUpvideo = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_upvideo, "field 'stUpvideo'"), R.id.st_upvideo, "field 'stUpvideo'");
        target.stSleep = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_sleep, "field 'stSleep'"), R.id.st_sleep, "field 'stSleep'");
        target.tvShockStart = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shock_start, "field 'tvShockStart'"), R.id.tv_shock_start, "field 'tvShockStart'");
        target.sbShock = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.sb_shock, "field 'sbShock'"), R.id.sb_shock, "field 'sbShock'");
        target.tvShockStop = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shock_stop, "field 'tvShockStop'"), R.id.tv_shock_stop, "field 'tvShockStop'");
        target.layShock = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lay_shock, "field 'layShock'"), R.id.lay_shock, "field 'layShock'");
        target.rb15 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_15, "field 'rb15'"), R.id.rb_15, "field 'rb15'");
        target.rb30 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_30, "field 'rb30'"), R.id.rb_30, "field 'rb30'");
        target.rb45 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_45, "field 'rb45'"), R.id.rb_45, "field 'rb45'");
        target.rg = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg, "field 'rg'"), R.id.rg, "field 'rg'");
        target.tvStreamFront = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_stream_front, "field 'tvStreamFront'"), R.id.tv_stream_front, "field 'tvStreamFront'");
        target.tvStreamBehind = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_stream_behind, "field 'tvStreamBehind'"), R.id.tv_stream_behind, "field 'tvStreamBehind'");
        target.tvMediaStart = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_media_start, "field 'tvMediaStart'"), R.id.tv_media_start, "field 'tvMediaStart'");
        target.sbMedia = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.sb_media, "field 'sbMedia'"), R.id.sb_media, "field 'sbMedia'");
        target.tvMediaStop = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_media_stop, "field 'tvMediaStop'"), R.id.tv_media_stop, "field 'tvMediaStop'");
        target.layStream = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lay_stream, "field 'layStream'"), R.id.lay_stream, "field 'layStream'");
        target.stPark = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_park, "field 'stPark'"), R.id.st_park, "field 'stPark'");
        target.textSn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text_sn, "field 'textSn'"), R.id.text_sn, "field 'textSn'");
        target.tvNoticeNew = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_notice_new, "field 'tvNoticeNew'"), R.id.tv_notice_new, "field 'tvNoticeNew'");
        target.tvSwitch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'"), R.id.tv_switch, "field 'tvSwitch'");
        target.stTiMode = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_ti_mode, "field 'stTiMode'"), R.id.st_ti_mode, "field 'stTiMode'");
        target.stBaoMode = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_bao_mode, "field 'stBaoMode'"), R.id.st_bao_mode, "field 'stBaoMode'");
        target.laySetInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lay_set_info, "field 'laySetInfo'"), R.id.lay_set_info, "field 'laySetInfo'");
        // The fill-light row is bound even when initViews later hides it; setting GONE leaves the
        // field bound and usable.
        target.stFillLight = (SettingItemView) finder.castView((View) finder.findRequiredView(source, R.id.st_fill_light, "field 'stFillLight'"), R.id.st_fill_light, "field 'stFillLight'");
    }

    @Override
    public void unbind(T target) {
        // Covers exactly the fields assigned in bind, so adding a binding there needs a matching
        // reset here.
        target.textImei = null;
        target.titleBar = null;
        target.parent = null;
        target.decoration = null;
        target.voiceCommand = null;
        target.stShock = null;
        target.stShap = null;
        target.stDistance = null;
        target.stAct = null;
        target.stLock = null;
        target.stUpvideo = null;
        target.stSleep = null;
        target.tvShockStart = null;
        target.sbShock = null;
        target.tvShockStop = null;
        target.layShock = null;
        target.rb15 = null;
        target.rb30 = null;
        target.rb45 = null;
        target.rg = null;
        target.tvStreamFront = null;
        target.tvStreamBehind = null;
        target.tvMediaStart = null;
        target.sbMedia = null;
        target.tvMediaStop = null;
        target.layStream = null;
        target.stPark = null;
        target.textSn = null;
        target.tvNoticeNew = null;
        target.tvSwitch = null;
        target.stTiMode = null;
        target.stBaoMode = null;
        target.laySetInfo = null;
        target.stFillLight = null;
    }
}
