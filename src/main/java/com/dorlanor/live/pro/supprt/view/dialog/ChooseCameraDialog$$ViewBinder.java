/*
 * A generated ButterKnife binder, used by ChooseCameraDialog's ButterKnife.bind call, that fills
 * the camera, album and cancel TextView fields from the inflated layout. findRequiredView throws
 * when an id is missing, so the layout must contain all three ids.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class ChooseCameraDialog$$ViewBinder<T extends ChooseCameraDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera, "field 'camera'");
    target.camera = finder.castView(view, R.id.camera, "field 'camera'");
    view = finder.findRequiredView(source, R.id.tv_ablum, "field 'tvAblum'");
    target.tvAblum = finder.castView(view, R.id.tv_ablum, "field 'tvAblum'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the dialog no longer holds the views after unbinding.
    target.camera = null;
    target.tvAblum = null;
    target.tvCancel = null;
  }
}
