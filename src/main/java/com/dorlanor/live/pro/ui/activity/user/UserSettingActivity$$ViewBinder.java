/*
 * Binds and releases the view fields of UserSettingActivity by resource id. ButterKnife.bind in
 * onCreate calls bind, which looks up each required view and casts it to the field's type;
 * ButterKnife.unbind in onDestroy calls unbind, which clears the same fields.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.CircleOutlineImageView;
import com.dorlanor.live.pro.supprt.view.common.TopRoundImageView;

/**
 * Because T is bounded by UserSettingActivity and this class is in the same package, target can
 * reach the activity's package-private fields directly.
 */
public class UserSettingActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.user.UserSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, naming the quoted field in its message, when the layout lacks the
    // id, and castView checks the view against the field's type. Every line below follows this
    // pattern, so a layout that lacks any one of these ids makes the whole bind fail.
    target.llBack = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'"), R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.rlTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");
    target.ivHead = (CircleOutlineImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    target.tvNick = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'"), R.id.tv_nick, "field 'tvNick'");
    target.rlHead = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'"), R.id.rl_head, "field 'rlHead'");
    target.rlBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_bg, "field 'rlBg'"), R.id.rl_bg, "field 'rlBg'");
    target.tvNickName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'"), R.id.tv_nick_name, "field 'tvNickName'");
    target.rlNick = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_nick, "field 'rlNick'"), R.id.rl_nick, "field 'rlNick'");
    target.ivBg = (TopRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'"), R.id.iv_bg, "field 'ivBg'");
    // The view under R.id.rl is the RecyclerView that the activity fills with the colour grid.
    target.rl = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rl, "field 'rl'"), R.id.rl, "field 'rl'");
    target.btnConfirm = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'"), R.id.btn_confirm, "field 'btnConfirm'");
    target.ivHead01 = (CircleOutlineImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_head_01, "field 'ivHead01'"), R.id.iv_head_01, "field 'ivHead01'");
    target.tvColor = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_color, "field 'tvColor'"), R.id.tv_color, "field 'tvColor'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order; after this the activity's view
   * fields stay null until they are bound again.
   */
  @Override
  public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.ivHead = null;
    target.tvNick = null;
    target.rlHead = null;
    target.rlBg = null;
    target.tvNickName = null;
    target.rlNick = null;
    target.ivBg = null;
    target.rl = null;
    target.btnConfirm = null;
    target.ivHead01 = null;
    target.tvColor = null;
  }
}
