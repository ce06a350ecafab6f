/*
 * Connects ChangeNewPhoneNumActivity's titleBar field to the view with id title_bar on bind,
 * failing if that view is absent. On unbind it clears the field so the activity no longer holds
 * the view.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class ChangeNewPhoneNumActivity$$ViewBinder<T extends com.dorlanor.live.pro.ui.activity.user.ChangeNewPhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
  }
}
