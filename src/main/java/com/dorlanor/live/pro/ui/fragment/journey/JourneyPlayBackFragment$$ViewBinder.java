/*
 * Binds nine view fields of the fragment to views looked up by id in the given source, and clears
 * them again. bind takes each id through findRequiredView and then castView to the field's
 * declared type. ButterKnife's findRequiredView throws if the id is not found, so every one of
 * these views must exist in the layout. The quoted text only names the field in error messages.
 * unbind sets the same nine fields back to null.
 */
package com.dorlanor.live.pro.ui.fragment.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.NoScrollViewPager;
import com.dorlanor.live.pro.supprt.view.ScrollTabLayout;

public class JourneyPlayBackFragment$$ViewBinder<T extends JourneyPlayBackFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for each lookup. Each pair of lines must use the same id, or a
    // field would be cast from the wrong view.
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = finder.<RelativeLayout>castView(view, R.id.ll_delete, "field 'llDelete'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.<RelativeLayout>castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.<ImageView>castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.<NoScrollViewPager>castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.tv_left_red, "field 'tvLeftRed'");
    target.tvLeftRed = finder.<TextView>castView(view, R.id.tv_left_red, "field 'tvLeftRed'");
    view = finder.findRequiredView(source, R.id.tv_right_red, "field 'tvRightRed'");
    target.tvRightRed = finder.<TextView>castView(view, R.id.tv_right_red, "field 'tvRightRed'");
    view = finder.findRequiredView(source, R.id.img_park, "field 'imgPark'");
    target.imgPark = finder.<ImageView>castView(view, R.id.img_park, "field 'imgPark'");
    view = finder.findRequiredView(source, R.id.tv_park_red, "field 'tvParkRed'");
    target.tvParkRed = finder.<TextView>castView(view, R.id.tv_park_red, "field 'tvParkRed'");
    view = finder.findRequiredView(source, R.id.scroll_tab_jouny, "field 'scrollTabJouny'");
    target.scrollTabJouny = finder.<ScrollTabLayout>castView(view, R.id.scroll_tab_jouny, "field 'scrollTabJouny'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind, so the fragment no longer holds the views. A field
    // added to bind needs a matching line here.
    target.llDelete = null;
    target.rlTitle = null;
    target.ivDelete = null;
    target.vp = null;
    target.tvLeftRed = null;
    target.tvRightRed = null;
    target.imgPark = null;
    target.tvParkRed = null;
    target.scrollTabJouny = null;
  }
}
