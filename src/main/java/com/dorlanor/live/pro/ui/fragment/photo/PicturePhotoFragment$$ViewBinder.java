/*
 * Fills the fragment's rl field: bind finds the required view with that id in the source and casts
 * it into target.rl, and unbind sets the field back to null.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class PicturePhotoFragment$$ViewBinder<T extends PicturePhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
  }

  @Override
  public void unbind(final T target) {
    target.rl = null;
  }
}
