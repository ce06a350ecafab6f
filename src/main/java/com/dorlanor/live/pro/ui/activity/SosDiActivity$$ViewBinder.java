/*
 * Generated binder that sets SosDiActivity's three @Bind view fields from the layout, failing in
 * findRequiredView with the quoted field name if an id is missing. unbind nulls the same three
 * fields and leaves the unbound fields disDialog and editeCar untouched.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

public class SosDiActivity$$ViewBinder<T extends SosDiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_kaitong, "field 'tvKaitong'");
    target.tvKaitong = finder.castView(view, R.id.tv_kaitong, "field 'tvKaitong'");
    view = finder.findRequiredView(source, R.id.tv_12, "field 'tv12'");
    target.tv12 = finder.castView(view, R.id.tv_12, "field 'tv12'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.tvKaitong = null;
    target.tv12 = null;
  }
}
