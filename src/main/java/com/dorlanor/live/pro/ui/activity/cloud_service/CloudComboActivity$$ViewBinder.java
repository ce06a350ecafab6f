/*
 * Finds the RecyclerView with id rl in the source, stores it in the target's rl field, and clears
 * that field on unbind. A missing id fails with an error naming field 'rl'.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class CloudComboActivity$$ViewBinder<T extends CloudComboActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = (RecyclerView) finder.castView(view, R.id.rl, "field 'rl'");
  }

  @Override public void unbind(T target) {
    target.rl = null;
  }
}
