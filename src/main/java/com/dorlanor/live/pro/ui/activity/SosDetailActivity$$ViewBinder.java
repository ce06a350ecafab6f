/*
 * Generated ButterKnife binder that fills SosDetailActivity's four view fields from its layout and
 * clears them again. bind looks each id up with findRequiredView, which fails with the quoted
 * field name if the id is missing, then casts the view to the field's declared type. unbind nulls
 * all four fields so the activity stops holding its views.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

public class SosDetailActivity$$ViewBinder<T extends SosDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.img_smjy, "field 'imgSmjy'");
    target.imgSmjy = finder.castView(view, R.id.img_smjy, "field 'imgSmjy'");
    view = finder.findRequiredView(source, R.id.img_dljy, "field 'imgDljy'");
    target.imgDljy = finder.castView(view, R.id.img_dljy, "field 'imgDljy'");
    view = finder.findRequiredView(source, R.id.img_sgjy, "field 'imgSgjy'");
    target.imgSgjy = finder.castView(view, R.id.img_sgjy, "field 'imgSgjy'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.imgSmjy = null;
    target.imgDljy = null;
    target.imgSgjy = null;
  }
}
