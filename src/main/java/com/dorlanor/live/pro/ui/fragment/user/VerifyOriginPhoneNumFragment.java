/*
 * Handles the step of the phone-number change flow that proves the user owns the original number.
 * The user enters the number and requests an SMS code, then enters the code and taps next. The
 * code is checked remotely, and on success the returned id is handed to the host
 * ChangeNewPhoneNumActivity, which is then asked to show its input step. A one-minute countdown
 * and the canRequestCode flag allow only one code request per minute. Views are bound in
 * onCreateView, while activity and loadingDialog are set in onActivityCreated, so both must have
 * run before a click arrives.
 */
package com.dorlanor.live.pro.ui.fragment.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.user.ChangeNewPhoneNumActivity;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOriginPhoneNumFragment extends Fragment {


    @Bind(R.id.et_phone_num)
    EditText etPhoneNum;
    @Bind(R.id.get_verify_code)
    TextView getVerifyCode;

    /**
     * False from the moment a code is requested until the countdown's onFinish, whatever the
     * request's outcome.
     */
    private boolean canRequestCode = true;

    private View rootView;

    /**
     * Runs 60000 ms in 1000 ms steps; a tick at 45300 ms left shows 45, because the division
     * truncates.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The guard skips the update once unbind has nulled the view field.
            if (getVerifyCode != null) {
                getVerifyCode.setText(getString(R.string.has_send) + (millisUntilFinished / 1000) + getString(R.string.second));
            }
        }

        @Override
        public void onFinish() {
            // Setting the flag back is the only way another code request is allowed.
            canRequestCode = true;
            getVerifyCode.setText(R.string.get_captcha);
            countDownTimer.cancel();
        }
    };
    private ChangeNewPhoneNumActivity activity;
    @Bind(R.id.cl_input_phone_num)
    LinearLayout clInputPhoneNum;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.tv_next)
    TextView tvNext;
    private String phoneNum;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // container.getContext() is called without a check, so this needs a non-null container;
        // passing null as root leaves attaching to the fragment manager.
        rootView = View.inflate(container.getContext(), R.layout.frag_verify_origin_phone_num, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails with ClassCastException in any other host activity, since verifyId and
        // showInputFragment are reached through it.
        activity = (ChangeNewPhoneNumActivity) getActivity();
        // The dialog is built against the host activity here, because it is needed only when next
        // is tapped, after the activity exists.
        loadingDialog=new LoadingDialog(activity);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        // Cancelling stops further ticks and onFinish, which would otherwise reach getVerifyCode
        // after unbind; onFinish has no null guard.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }


    @OnClick({R.id.get_verify_code,  R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code:
                //获取验证码
                String phone = etPhoneNum.getText().toString();
                // Only emptiness is checked; the number's format is left to the server.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(getActivity(), getString(R.string.phone_num_not_empty));
                    return;
                }
                // The timer starts and the flag drops before the request is sent, so taps during
                // the request or within the minute send nothing.
                if (canRequestCode) {
                    countDownTimer.start();
                    canRequestCode = false;
                    ApiUtils.sendVerifyCode(phone, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            LogUtils.log("验证码返回结果:" + (responseBody == null ? null : new String(responseBody)));
                            // A successful response with a null or empty body shows no toast at
                            // all.
                            if (null != responseBody && responseBody.length > 0) {
                                try {
                                    JSONObject resultObject = new JSONObject(new String(responseBody));
                                    // status_code 0 means the code was sent; a missing or
                                    // non-integer key throws JSONException and lands in the catch
                                    // with the failure toast.
                                    if (resultObject.getInt("status_code") == 0) {
                                        ToastUtil.showToast(getActivity(), getString(R.string.Successfully_obtained_verification_code));
                                    } else {
                                        ToastUtil.showToast(getActivity(), getString(R.string.fail_obtained_verification_code));
                                    }
                                } catch (JSONException e) {
                                    ToastUtil.showToast(getActivity(), getString(R.string.fail_obtained_verification_code));
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            ToastUtil.showToast(getActivity(), getString(R.string.fail_obtained_verification_code));
                        }
                    });
                }
                break;
            case R.id.tv_next:
                String phoneNum = etPhoneNum.getText().toString();
                String verCode = etVerifyCode.getText().toString();
                // Both fields must be non-empty, and the same message is shown whichever one is
                // missing.
                if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verCode)) {
                    ToastUtil.showToast(getActivity(), getString(R.string.phone_num_is_empty));
                    return;
                }
                // The dialog stays up until the handler's onFinish dismisses it, which covers both
                // success and failure.
                loadingDialog.show(getString(R.string.check_Verification_code));
                //检查验证码
                ApiUtils.checkVerifyCode(phoneNum, verCode, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogUtils.log("返回结果:" + (responseBody == null ? null : new String(responseBody)));
                        if (null != responseBody && responseBody.length > 0) {
                            try {
                                JSONObject resultObject = new JSONObject(new String(responseBody));
                                // If "id" is missing, getString throws before showInputFragment
                                // runs, so the flow stays on this step and shows the failure
                                // toast.
                                if (resultObject.getInt("status_code") == 0) {
                                    // The id must be set before showInputFragment so the next step can
                                    // read it.
                                    activity.verifyId = resultObject.getString("id");
                                    activity.showInputFragment();
                                } else {
                                    ToastUtil.showToast(getActivity(), getString(R.string.fail_obtained_verification_code));
                                }
                            } catch (JSONException e) {
                                ToastUtil.showToast(getActivity(), getString(R.string.fail_obtained_verification_code));
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        LogUtils.log("返回结果失败:statusCode:" + statusCode + ",error:" + error);
                        ToastUtil.showToast(getActivity(), getString(R.string.fail_obtained_verification_code));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }
                });
                break;
        }
    }
}
