/*
 * ButterKnife ViewBinder for PayResultActivity. bind finds each of the seven required ids in the
 * source and casts it into the matching field, and unbind sets them back to null.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view of the wrong type, fails here and names the field from the description
   * string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tv_combo_num, "field 'tvComboNum'");
    target.tvComboNum = finder.castView(view, R.id.tv_combo_num, "field 'tvComboNum'");
    view = finder.findRequiredView(source, R.id.tv_combo_type, "field 'tvComboType'");
    target.tvComboType = finder.castView(view, R.id.tv_combo_type, "field 'tvComboType'");
    view = finder.findRequiredView(source, R.id.tv_combo_price, "field 'tvComboPrice'");
    target.tvComboPrice = finder.castView(view, R.id.tv_combo_price, "field 'tvComboPrice'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
  }

  /**
   * Must clear exactly the fields that bind assigns, so a field added to one method must be added
   * to the other as well.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.tvComboNum = null;
    target.tvComboType = null;
    target.tvComboPrice = null;
    target.tvConfirm = null;
  }
}
