/*
 * Binds the activity's six view fields by finding each id in the source and casting it to the
 * field's type, and clears them again on unbind. Every lookup is required, so a layout that lacks
 * any of these ids fails during binding instead of leaving a null field.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class DeviceSimChargeActivity$$ViewBinder<T extends DeviceSimChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each description string names the field in the
    // error raised when its id is absent.
    View view;
    view = finder.findRequiredView(source, R.id.et_iccid_num, "field 'etIccidNum'");
    target.etIccidNum = finder.castView(view, R.id.et_iccid_num, "field 'etIccidNum'");
    view = finder.findRequiredView(source, R.id.ll_notice_container, "field 'llNoticeContainer'");
    target.llNoticeContainer = finder.castView(view, R.id.ll_notice_container, "field 'llNoticeContainer'");
    view = finder.findRequiredView(source, R.id.tv_iccid, "field 'tvIccid'");
    target.tvIccid = finder.castView(view, R.id.tv_iccid, "field 'tvIccid'");
    view = finder.findRequiredView(source, R.id.ll_search_container, "field 'llSearchContainer'");
    target.llSearchContainer = finder.castView(view, R.id.ll_search_container, "field 'llSearchContainer'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'");
    target.tvCardType = finder.castView(view, R.id.tv_card_type, "field 'tvCardType'");
  }

  @Override
  public void unbind(T target) {
    target.etIccidNum = null;
    target.llNoticeContainer = null;
    target.tvIccid = null;
    target.llSearchContainer = null;
    target.rl = null;
    target.tvCardType = null;
  }
}
