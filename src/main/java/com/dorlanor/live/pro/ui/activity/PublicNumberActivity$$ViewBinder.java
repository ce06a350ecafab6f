/*
 * Connects three views from the layout to PublicNumberActivity's fields when ButterKnife binds it,
 * and clears them on unbind. Each lookup uses findRequiredView, so an id missing from the layout
 * fails at bind time, and the quoted field name appears in the error.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

public class PublicNumberActivity$$ViewBinder<T extends PublicNumberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.img_pub, "field 'imgPub'");
    target.imgPub = finder.castView(view, R.id.img_pub, "field 'imgPub'");
    view = finder.findRequiredView(source, R.id.tv_keep, "field 'tvKeep'");
    target.tvKeep = finder.castView(view, R.id.tv_keep, "field 'tvKeep'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the destroyed layout be collected.
    target.titleBar = null;
    target.imgPub = null;
    target.tvKeep = null;
  }
}
