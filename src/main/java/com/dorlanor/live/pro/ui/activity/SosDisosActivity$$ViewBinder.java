/*
 * Generated binder that fills SosDisosActivity's four @Bind views, each of which must exist in the
 * inflated layout or findRequiredView fails naming the field. unbind nulls those four fields only;
 * unbindDialog, the two IosDialog fields and handler are not bound, so they are left as they are.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

/**
 * The bound on T to SosDisosActivity, together with the shared package, gives the binder direct
 * access to the package-private view fields.
 */
public class SosDisosActivity$$ViewBinder<T extends SosDisosActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_car_sos, "field 'tvCarSos'");
    target.tvCarSos = finder.castView(view, R.id.tv_car_sos, "field 'tvCarSos'");
    view = finder.findRequiredView(source, R.id.tv_ka_sos, "field 'tvKaSos'");
    target.tvKaSos = finder.castView(view, R.id.tv_ka_sos, "field 'tvKaSos'");
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
    target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.tvCarSos = null;
    target.tvKaSos = null;
    target.llPhone = null;
  }
}
