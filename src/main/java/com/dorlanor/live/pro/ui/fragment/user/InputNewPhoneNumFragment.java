/*
 * Changes the user's phone number: the user enters a new number, asks the server for a
 * verification code, then submits number and code together with the host activity's verifyId.
 * canSendCode and countDownTimer together stop repeat code requests for 60 seconds after a
 * successful send. loadingDialog is shown for each request and dismissed in the handler's
 * onFinish. The host activity reference is taken in onActivityCreated and must be set before the
 * complete button is pressed; on a successful change the new number is stored through PhoneUtils
 * and the host activity is finished.
 */
package com.dorlanor.live.pro.ui.fragment.user;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.activity.user.ChangeNewPhoneNumActivity;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入新的手机号fragment
 */
public class InputNewPhoneNumFragment extends Fragment {
	@Bind(R.id.et_new_phone_num)
	EditText        etPhoneNum;
	@Bind(R.id.get_new_verify_code)
	TextView        getVerifyCode;
	@Bind(R.id.cl_input_phone_num)
	LinearLayout    clInputPhoneNum;
	@Bind(R.id.et_verify_code)
	EditText        etVerifyCode;
	@Bind(R.id.ll_content)
	LinearLayout    llContent;
	@Bind(R.id.line1)
	LinearLayoutCompat line1;
	@Bind(R.id.tv_complete)
	TextView        tvComplete;
	@Bind(R.id.tv_notice)
	TextView        tvNotice;
	/**
	 * Turned false only by a successful code send and back to true by the timer's onFinish; while
	 * false, taps on the code button do nothing and show no message.
	 */
	private boolean canSendCode = true;
	private LoadingDialog loadingDialog;
	/**
	 * Counts 60 s in 1 s ticks; at 45300 ms left the label reads the has_send text, then 45, then
	 * the second text. The null check covers ticks after unbind has cleared the field.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (getVerifyCode != null) {
				getVerifyCode.setText(
						getString(R.string.has_send) + millisUntilFinished / 1000 + getString(R.string.second));
			}
		}

		@Override
		public void onFinish() {
			canSendCode = true;
			getVerifyCode.setText(R.string.get_captcha);
			countDownTimer.cancel();
		}
	};
	private IosDialog iosDialog;
	private ChangeNewPhoneNumActivity activity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so layout params on the root element of the layout are not
		// applied.
		View inflate = View.inflate(getActivity(), R.layout.frag_new_phone_input, null);
		// Fields must be bound here, before onViewCreated calls setupNoticeText, which uses
		// tvNotice.
		ButterKnife.bind(this, inflate);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingDialog = new LoadingDialog(getActivity());
		setupNoticeText();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept so the completion request can read activity.verifyId; this cast fails if the
		// fragment is hosted by any other activity.
		activity = (ChangeNewPhoneNumActivity) getActivity();
	}

	private void setupNoticeText() {
		Drawable drawable = getResources().getDrawable(R.drawable.ic_prompt2x);
		// The icon is fixed at 50 by 50 pixels and replaces the first character of the notice
		// string, since the span covers index 0 to 1; an empty notice string would make setSpan
		// throw.
		drawable.setBounds(0, 0, 50, 50);
		String temp = getString(R.string.phone_edit_notice);
		SpannableString span = new SpannableString(temp);
		ImageSpan imageSpan = new VerticalImageSpan(drawable);
		span.setSpan(imageSpan, 0, 1, 1);
		tvNotice.setText(span);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// Stops pending ticks so the timer no longer writes to the button after the view is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Image span that draws its drawable centred on the text line instead of using ImageSpan's
	 * default alignment.
	 */
	public static class VerticalImageSpan extends ImageSpan {

		public VerticalImageSpan(Drawable d) {
			super(d);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			Drawable b = getDrawable();
			if (b != null) {
				Paint.FontMetrics fm = paint.getFontMetrics();
				// centre the drawable vertically on the text line
				int transY = (int) (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
				// save and restore keep the translation from moving anything drawn after the span.
				canvas.save();
				canvas.translate(x, transY);
				b.draw(canvas);
				canvas.restore();
			}
		}
	}

	@OnClick({R.id.get_new_verify_code, R.id.tv_complete})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.get_new_verify_code:
				// Only emptiness is checked here; any non-empty text is sent as is.
				String phone = etPhoneNum.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.show(getActivity(), getString(R.string.phone_num_not_empty));
				} else {
					if (canSendCode) {
						loadingDialog.showWithMessage(getString(R.string.getting_vertical_code));
						ApiUtils.requestNewPhoneCode(phone, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								LogUtils.error("验证码返回结果:" + (responseBody == null ? null : new String(responseBody)));
								// A null or empty body gives no message; the loading dialog still
								// closes in onFinish.
								if (responseBody != null && responseBody.length > 0) {
									try {
										JSONObject jsonObject = new JSONObject(new String(responseBody));
										// A missing or non-integer status_code throws
										// JSONException, which shows the failure toast.
										int status_code = jsonObject.getInt("status_code");
										if (status_code == 0) {
											ToastUtil.show(getActivity(), getString(R.string.Successfully_obtained_verification_code));
											// Only status 0 starts the countdown and blocks
											// further requests; every other code leaves
											// canSendCode true, so the user can ask again at once.
											countDownTimer.start();
											canSendCode = false;
										} else if (status_code == 46) {
											ToastUtil.show(getActivity(), getString(R.string.phone_has_been_regist));
										} else if (status_code == 47) {
											// The dialog is created only once and reused.
											if (iosDialog == null) {
												iosDialog = new IosDialog(getActivity(),
														getString(R.string.phone_edit_fail),
														getString(R.string.phone_edit_time_notice),
														false);
												iosDialog.setClickListener(new IosDialog.ClickListenerInterface() {
													@Override
													public void onConfirm() {
													}
												});
											}
											// Shows the explanatory dialog; onFinish only
											// dismisses the loading dialog.
											iosDialog.show();
											ToastUtil.show(getActivity(), getString(R.string.edit_phone_day_notice));
										} else {
											ToastUtil.show(getActivity(), getString(R.string.fail_obtained_verification_code));
										}
									} catch (JSONException e) {
										ToastUtil.show(getActivity(), getString(R.string.fail_obtained_verification_code));
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								ToastUtil.show(getActivity(), getString(R.string.fail_obtained_verification_code));
							}

							// AsyncHttpResponseHandler calls onFinish after both success and
							// failure, so the dialog closes either way.
							@Override
							public void onFinish() {
								super.onFinish();
								loadingDialog.dismiss();
							}
						});
					}
				}
				break;
			case R.id.tv_complete:
				// Declared final so the success callback can store the number that was actually
				// sent.
				final String phoneNum = etPhoneNum.getText().toString();
				String verifyCode = etVerifyCode.getText().toString();
				if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode)) {
					ToastUtil.show(getActivity(), getString(R.string.phone_num_is_empty));
				} else {
					loadingDialog.showWithMessage(getString(R.string.Modified));
					// verifyId is read from the host activity; activity stays null until
					// onActivityCreated has run.
					ApiUtils.changePhoneNumber(phoneNum, verifyCode, activity.verifyId, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							LogUtils.error("返回结果:" + (responseBody == null ? null : new String(responseBody)));
							if (responseBody != null && responseBody.length > 0) {
								try {
									JSONObject jsonObject = new JSONObject(new String(responseBody));
									int status_code = jsonObject.getInt("status_code");
									if (status_code==0){
										ToastUtil.show(getActivity(), getString(R.string.edit_success));
										// The new number is saved locally only on status 0, then
										// the host activity is closed to end the flow; other
										// codes, bad JSON or a network failure show edit_fail and
										// keep the screen open.
										PhoneUtils.setPhoneNum(phoneNum);
										getActivity().finish();
									}else {
										ToastUtil.show(getActivity(), getString(R.string.edit_fail));
									}
								} catch (JSONException e) {
									ToastUtil.show(getActivity(), getString(R.string.edit_fail));
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							ToastUtil.show(getActivity(), getString(R.string.edit_fail));
						}

						@Override
						public void onFinish() {
							super.onFinish();
							loadingDialog.dismiss();
						}
					});
				}
				break;
		}
	}
}
