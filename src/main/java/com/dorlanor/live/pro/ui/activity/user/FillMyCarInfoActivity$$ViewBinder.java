/*
 * Assigns each view field of FillMyCarInfoActivity from the view hierarchy by id, and clears them
 * again. bind looks up each id with findRequiredView, then casts the view to the field's type with
 * castView. Each call receives the field description for use in its error message. unbind nulls
 * the same eight fields so the activity no longer holds its views. The ids and fields here must
 * match the @Bind annotations one for one.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class FillMyCarInfoActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.user.FillMyCarInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup order does not matter. A missing id or a view of the wrong type fails inside finder
   * instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_province, "field 'tvProvince'");
    target.tvProvince = finder.castView(view, R.id.tv_province, "field 'tvProvince'");
    view = finder.findRequiredView(source, R.id.ll_choose_province, "field 'llChooseProvince'");
    target.llChooseProvince = finder.castView(view, R.id.ll_choose_province, "field 'llChooseProvince'");
    view = finder.findRequiredView(source, R.id.et_car_card, "field 'etCarCard'");
    target.etCarCard = finder.castView(view, R.id.et_car_card, "field 'etCarCard'");
    view = finder.findRequiredView(source, R.id.btn_truck_car, "field 'btnTruckCar'");
    target.btnTruckCar = finder.castView(view, R.id.btn_truck_car, "field 'btnTruckCar'");
    view = finder.findRequiredView(source, R.id.btn_saloon_car, "field 'btnSaloonCar'");
    target.btnSaloonCar = finder.castView(view, R.id.btn_saloon_car, "field 'btnSaloonCar'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.ll_car, "field 'llCar'");
    target.llCar = finder.castView(view, R.id.ll_car, "field 'llCar'");
    view = finder.findRequiredView(source, R.id.ll_truck, "field 'llTruck'");
    target.llTruck = finder.castView(view, R.id.ll_truck, "field 'llTruck'");
  }

  /**
   * This clears exactly the fields that bind assigned and leaves the activity's other state
   * untouched.
   */
  @Override public void unbind(T target) {
    target.tvProvince = null;
    target.llChooseProvince = null;
    target.etCarCard = null;
    target.btnTruckCar = null;
    target.btnSaloonCar = null;
    target.tvConfirm = null;
    target.llCar = null;
    target.llTruck = null;
  }
}
