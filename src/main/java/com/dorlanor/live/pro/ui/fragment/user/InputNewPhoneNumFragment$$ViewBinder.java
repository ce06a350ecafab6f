/*
 * Butter Knife binder that fills InputNewPhoneNumFragment's annotated view fields and hooks its
 * code and complete buttons to onViewClicked. bind looks up each field's view by id under the
 * given source and casts it into the field; unbind clears the fields again. The fragment calls it
 * through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.dorlanor.live.pro.ui.fragment.user;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorlanor.live.pro.R;

public class InputNewPhoneNumFragment$$ViewBinder<T extends InputNewPhoneNumFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails with a message naming the field if the id is absent from the
		// layout, and castView does the same when the view has a different type.
		target.etPhoneNum = finder.castView(finder.findRequiredView(source, R.id.et_new_phone_num, "field \'etPhoneNum\'"), R.id.et_new_phone_num, "field \'etPhoneNum\'");
		View view = finder.findRequiredView(source, R.id.get_new_verify_code, "field \'getVerifyCode\' and method \'onViewClicked\'");
		target.getVerifyCode = finder.castView(view, R.id.get_new_verify_code, "field \'getVerifyCode\'");
		// The debouncing listener drops further clicks until the main thread posts its re-enable,
		// so a quick double tap reaches onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.clInputPhoneNum = finder.castView(finder.findRequiredView(source, R.id.cl_input_phone_num, "field \'clInputPhoneNum\'"), R.id.cl_input_phone_num, "field \'clInputPhoneNum\'");
		target.etVerifyCode = finder.castView(finder.findRequiredView(source, R.id.et_verify_code, "field \'etVerifyCode\'"), R.id.et_verify_code, "field \'etVerifyCode\'");
		target.llContent = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field \'llContent\'"), R.id.ll_content, "field \'llContent\'");
		target.line1 = finder.castView(finder.findRequiredView(source, R.id.line1, "field \'line1\'"), R.id.line1, "field \'line1\'");
		View view2 = finder.findRequiredView(source, R.id.tv_complete, "field \'tvComplete\' and method \'onViewClicked\'");
		target.tvComplete = finder.castView(view2, R.id.tv_complete, "field \'tvComplete\'");
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.tvNotice = finder.castView(finder.findRequiredView(source, R.id.tv_notice, "field \'tvNotice\'"), R.id.tv_notice, "field \'tvNotice\'");
	}

	@Override
	public void unbind(T target) {
		target.etPhoneNum = null;
		target.getVerifyCode = null;
		target.clInputPhoneNum = null;
		target.etVerifyCode = null;
		target.llContent = null;
		target.line1 = null;
		target.tvComplete = null;
		target.tvNotice = null;
	}
}
