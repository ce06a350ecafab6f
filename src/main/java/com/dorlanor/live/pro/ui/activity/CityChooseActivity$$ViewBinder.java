/*
 * Connects CityChooseActivity's cityRl and sortView fields to the views with ids city_rl and
 * sort_view when ButterKnife binds the activity, and sets both back to null on unbind. Each lookup
 * passes the field description, which ButterKnife uses in its error when a required view is absent
 * or of the wrong type.
 */
package com.dorlanor.live.pro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.SortView;

public class CityChooseActivity$$ViewBinder<T extends CityChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_rl, "field 'cityRl'");
    target.cityRl = (RecyclerView) finder.castView(view, R.id.city_rl, "field 'cityRl'");
    view = finder.findRequiredView(source, R.id.sort_view, "field 'sortView'");
    target.sortView = (SortView) finder.castView(view, R.id.sort_view, "field 'sortView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views after unbind.
    target.cityRl = null;
    target.sortView = null;
  }
}
