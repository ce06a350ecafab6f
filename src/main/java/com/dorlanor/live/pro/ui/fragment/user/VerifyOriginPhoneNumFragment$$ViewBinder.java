/*
 * Generated ButterKnife binder that connects VerifyOriginPhoneNumFragment's view fields and click
 * handling to its inflated layout. bind looks up each view by id in the source, casts it to the
 * field's type and assigns it. The description strings name the field or method that needed the
 * view if it is missing. The get-code and next views get click listeners that forward to the
 * fragment's onViewClicked. unbind only nulls the fields, so bind must run before the fragment
 * touches them.
 */
package com.dorlanor.live.pro.ui.fragment.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlanor.live.pro.R;

public class VerifyOriginPhoneNumFragment$$ViewBinder<T extends VerifyOriginPhoneNumFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_num, "field 'etPhoneNum'");
    target.etPhoneNum = finder.castView(view, R.id.et_phone_num, "field 'etPhoneNum'");
    view = finder.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'onViewClicked'");
    target.getVerifyCode = finder.castView(view, R.id.get_verify_code, "field 'getVerifyCode'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread post, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cl_input_phone_num, "field 'clInputPhoneNum'");
    target.clInputPhoneNum = finder.castView(view, R.id.cl_input_phone_num, "field 'clInputPhoneNum'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners set in bind stay on the
    // views.
    target.etPhoneNum = null;
    target.getVerifyCode = null;
    target.clInputPhoneNum = null;
    target.etVerifyCode = null;
    target.llContent = null;
    target.tvNext = null;
  }
}
