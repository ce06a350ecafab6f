/*
 * Looks up the five views of EditMyCarNewActivity's layout by id, assigns them to the activity's
 * fields, and wires the car-info row and the province label to the activity's onViewClicked;
 * unbind clears the same fields.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlanor.live.pro.R;

public class EditMyCarNewActivity$$ViewBinder<T extends EditMyCarNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null when an id is absent, so binding stops at
   * the first view the layout lacks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.tvSelectCarinfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_select_carinfo, "field 'tvSelectCarinfo'"), R.id.tv_select_carinfo, "field 'tvSelectCarinfo'");
    view = (View) finder.findRequiredView(source, R.id.lay_car_info, "field 'layCarInfo' and method 'onViewClicked'");
    target.layCarInfo = finder.castView(view, R.id.lay_car_info, "field 'layCarInfo'");
    // The debouncing listener ignores repeat taps that arrive before the first one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_select_province, "field 'tvSelectProvince' and method 'onViewClicked'");
    target.tvSelectProvince = finder.castView(view, R.id.tv_select_province, "field 'tvSelectProvince'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSelectCarnum = finder.castView((View) finder.findRequiredView(source, R.id.tv_select_carnum, "field 'tvSelectCarnum'"), R.id.tv_select_carnum, "field 'tvSelectCarnum'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views; the click listeners set in
   * bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.tvSelectCarinfo = null;
    target.layCarInfo = null;
    target.tvSelectProvince = null;
    target.tvSelectCarnum = null;
  }
}
