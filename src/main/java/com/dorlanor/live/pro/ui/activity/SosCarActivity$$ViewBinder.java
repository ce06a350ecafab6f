/*
 * Binds nine views of SosCarActivity's layout: the title bar, the phone input and its container,
 * the province label, the plate number input, and two more inputs with two more containers. Every
 * lookup uses findRequiredView, so any id missing from the layout throws during bind. unbind nulls
 * all nine fields.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

public class SosCarActivity$$ViewBinder<T extends SosCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.lay_phone_info, "field 'layPhoneInfo'");
    target.layPhoneInfo = finder.castView(view, R.id.lay_phone_info, "field 'layPhoneInfo'");
    view = finder.findRequiredView(source, R.id.tv_sos_province, "field 'tvSosProvince'");
    target.tvSosProvince = finder.castView(view, R.id.tv_sos_province, "field 'tvSosProvince'");
    view = finder.findRequiredView(source, R.id.edt_sos_carnum, "field 'edtSosCarnum'");
    target.edtSosCarnum = finder.castView(view, R.id.edt_sos_carnum, "field 'edtSosCarnum'");
    // These three lookups pass an empty description, so a failure here names only the id, not the
    // field.
    view = finder.findRequiredView(source, R.id.edt_car_jia, "");
    target.edtCarJia = finder.castView(view, R.id.edt_car_jia, "");
    view = finder.findRequiredView(source, R.id.lay_car_jia, "");
    target.layCarJia = finder.castView(view, R.id.lay_car_jia, "");
    view = finder.findRequiredView(source, R.id.edt_car_yin, "");
    target.edtCarYin = finder.castView(view, R.id.edt_car_yin, "");
    view = finder.findRequiredView(source, R.id.lay_ying_info, "field 'layYingInfo'");
    target.layYingInfo = finder.castView(view, R.id.lay_ying_info, "field 'layYingInfo'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is nulled here; a new binding added to bind needs a matching line.
    target.titleBar = null;
    target.edtPhone = null;
    target.layPhoneInfo = null;
    target.tvSosProvince = null;
    target.edtSosCarnum = null;
    target.edtCarJia = null;
    target.layCarJia = null;
    target.edtCarYin = null;
    target.layYingInfo = null;
  }
}
