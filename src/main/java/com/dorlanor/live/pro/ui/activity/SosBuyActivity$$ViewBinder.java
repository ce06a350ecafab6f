/*
 * Binds the title bar and the buy view of SosBuyActivity on ButterKnife bind and nulls both on
 * unbind. findRequiredView fails with the field name if either id is absent.
 */
package com.dorlanor.live.pro.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

public class SosBuyActivity$$ViewBinder<T extends SosBuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_sos_buy, "field 'tvSosBuy'");
    target.tvSosBuy = finder.castView(view, R.id.tv_sos_buy, "field 'tvSosBuy'");
  }

  @Override
  public void unbind(T target) {
    // Cleared so that the fields hold no views after destruction.
    target.titleBar = null;
    target.tvSosBuy = null;
  }
}
