/*
 * Connects EditMyCarActivity's twelve annotated view fields to their layout views and disconnects
 * them again. bind runs one lookup-and-cast pair per field, and unbind sets the same twelve fields
 * to null so the activity no longer refers to its views.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class EditMyCarActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.user.EditMyCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and its message includes the
    // quoted field description. castView then casts the view to the field's declared type, so a
    // layout view of a different type also fails here.
    view = finder.findRequiredView(source, R.id.tv_choose_car_brand, "field 'tvChooseCarBrand'");
    target.tvChooseCarBrand = finder.castView(view, R.id.tv_choose_car_brand, "field 'tvChooseCarBrand'");
    view = finder.findRequiredView(source, R.id.ll_car_brand, "field 'llCarBrand'");
    target.llCarBrand = finder.castView(view, R.id.ll_car_brand, "field 'llCarBrand'");
    view = finder.findRequiredView(source, R.id.iv_cat_brand_logo, "field 'ivCatBrandLogo'");
    target.ivCatBrandLogo = finder.castView(view, R.id.iv_cat_brand_logo, "field 'ivCatBrandLogo'");
    view = finder.findRequiredView(source, R.id.tv_car_brand_name, "field 'tvCarBrandName'");
    target.tvCarBrandName = finder.castView(view, R.id.tv_car_brand_name, "field 'tvCarBrandName'");
    view = finder.findRequiredView(source, R.id.tv_edit_car_num, "field 'tvEditCarNum'");
    target.tvEditCarNum = finder.castView(view, R.id.tv_edit_car_num, "field 'tvEditCarNum'");
    view = finder.findRequiredView(source, R.id.ll_car_card, "field 'llCarCard'");
    target.llCarCard = finder.castView(view, R.id.ll_car_card, "field 'llCarCard'");
    view = finder.findRequiredView(source, R.id.tv_car_num, "field 'tvCarNum'");
    target.tvCarNum = finder.castView(view, R.id.tv_car_num, "field 'tvCarNum'");
    // Lookup order does not matter: each pair touches only its own field, and the local view is
    // just reused between pairs.
    view = finder.findRequiredView(source, R.id.btn_truck_car, "field 'btnTruckCar'");
    target.btnTruckCar = finder.castView(view, R.id.btn_truck_car, "field 'btnTruckCar'");
    view = finder.findRequiredView(source, R.id.ll_car, "field 'llCar'");
    target.llCar = finder.castView(view, R.id.ll_car, "field 'llCar'");
    view = finder.findRequiredView(source, R.id.btn_saloon_car, "field 'btnSaloonCar'");
    target.btnSaloonCar = finder.castView(view, R.id.btn_saloon_car, "field 'btnSaloonCar'");
    view = finder.findRequiredView(source, R.id.ll_truck, "field 'llTruck'");
    target.llTruck = finder.castView(view, R.id.ll_truck, "field 'llTruck'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
  }

  /**
   * Must clear every field that bind sets; a field added to bind without a matching line here
   * keeps its view after unbind.
   */
  @Override
  public void unbind(T target) {
    target.tvChooseCarBrand = null;
    target.llCarBrand = null;
    target.ivCatBrandLogo = null;
    target.tvCarBrandName = null;
    target.tvEditCarNum = null;
    target.llCarCard = null;
    target.tvCarNum = null;
    target.btnTruckCar = null;
    target.llCar = null;
    target.btnSaloonCar = null;
    target.llTruck = null;
    target.tvConfirm = null;
  }
}
