/*
 * Lets the user change the dashcam's Wi-Fi password. The old, new and confirm fields are checked
 * by checkInputs and validatePassword. submitPassword then stores the new value locally, pushes it
 * with sendSetting and schedules message 9 ten seconds later. onHandleMessage treats that delayed
 * message as completion: it drops the saved recorder network, broadcasts ACTION_WIFI_CHANGED,
 * clears the static isPasswordChanging flag and closes the activity. The keyboard is raised
 * whenever the page becomes visible, and the fragment stays registered on the default EventBus
 * from view creation until onDestroy.
 */
package com.torneren.V3.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.StatisticsManager;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.RecorderWifiManager;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置WIFI密码
 */
public class SettingWifiPwdQ3Fragment extends AbsSettingFragment {
    private static final String TAG                = "SettingWifiPwdFragment";
    /**
     * validatePassword checks the 8 to 16 length first, so this pattern is only compiled and
     * matched for input already in that range; it then decides on the characters alone.
     */
    private final String pwdPattern = "[A-Za-z0-9_-]{8,16}";
    /**
     * 行车记录仪的wifi改变的广播
     */
    public static final String ACTION_WIFI_CHANGED = "action.device.wifi.changed";

    /**
     * 密码正在修改
     */
    public static boolean isPasswordChanging       = false;
    private TornerenHeadView headView;
    private EditText mOldPwdText;
    private EditText mNewPwdText;
    private EditText mConfirmPwdText;
    /**
     * Created lazily by showLoading and reused, so repeated submissions show the same dialog
     * instance.
     */
    private ConfirmLoadingDialog loadingDialog;
    private TextView confirmView;

    @Override
    public View getTopView() {
        return headView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recorder_q3wifi_set, container, false);
        // Paired with the unregister call in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        confirmView = (TextView) Views.findViewById(rootView,R.id.tv_confirm);
        mOldPwdText = (EditText) Views.findViewById(rootView, R.id.wifi_old_pwd);
        mNewPwdText = (EditText) Views.findViewById(rootView, R.id.wifi_new_pwd);
        mConfirmPwdText = (EditText) Views.findViewById(rootView, R.id.wifi_confirm_pwd);

        headView = (TornerenHeadView) Views.findViewById(rootView,R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn,R.string.setting_wifi_password);
        headView.setLeftClickListener(this);

        headView.setRightDetail(R.string.wifi_save);
        // The header's save text stays hidden; saving goes through tv_confirm, which onClick
        // routes to submitPassword.
        headView.rightTextView.setVisibility(View.GONE);
        headView.setRightClickListener(this);

        mOldPwdText.setFocusable(true);
        mOldPwdText.setFocusableInTouchMode(true);
        confirmView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is raised on resume only while the page is flagged visible;
        // setUserVisibleHint handles a later switch to visible.
        if(isFragmentVisible) {
            showKeyboard(getContext());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, when getContext() would be null;
        // isAdded() skips that case, and onResume raises the keyboard later instead.
        if(isVisibleToUser && isAdded()){
            showKeyboard(getContext());
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }
    @Override
    protected void refreshData() {
        // Only mOldPwdText is tested because all three fields are assigned together in
        // onCreateView; before the view exists nothing is cleared.
        if(mOldPwdText!=null) {
            mOldPwdText.setText("");
            mNewPwdText.setText("");
            mConfirmPwdText.setText("");
        }
    }

    /**
     * Returns an empty string when the field is acceptable, otherwise the error text to show.
     * Example: "" gives wifi_is_null, "abc123" (6 characters) fails the length test with
     * wifi_wrong_regx, and "abcd1234" passes length and pattern and yields "". The text is used
     * untrimmed here.
     */
    private String validatePassword(EditText pwdText) {
        String errorTips = "";
        String password  = pwdText.getText().toString();
        if (Strings.isNullOrEmpty(password)) {
            errorTips = getString(R.string.wifi_is_null);
            pwdText.setFocusable(true);
        } else if (8 > password.length() || 16 < password.length()) {
            errorTips = getString(R.string.wifi_wrong_regx);
        } else {
            Pattern pattern = Pattern.compile(pwdPattern);
            Matcher matcher = pattern.matcher(password);
            if (!matcher.matches()) {
                errorTips = getString(R.string.wifi_wrong_regx);
            }
        }
        return errorTips;
    }

    /**
     * 检查输入是否合法
     */
    private boolean checkInputs() {
        boolean checkResult = false;
        String tips;
        String mOldPwdTextstr = mOldPwdText.getText().toString().trim();
        // The old password only has to match when a stored one exists: if getWifiPsd() is empty,
        // any old-password input passes. The input is trimmed before comparing.
        if (!BaseApplication.deviceSettings.getWifiPsd().equals(mOldPwdTextstr) && !Strings.isNullOrEmpty(BaseApplication.deviceSettings.getWifiPsd())) {
            // 旧密码不正确
            ToastUtil.showToastText(getActivity(), getString(R.string.wifi_oldwifi_error));
            mOldPwdText.setFocusable(true);
        } else {
            // 检查新密码输入格式
            tips = validatePassword(mNewPwdText);
            // A non-empty tips means the new password was rejected, and its message is prefixed
            // with the new-password label. Only after that passes are the trimmed new and confirm
            // texts compared.
            if (!Strings.isNullOrEmpty(tips)) {// 密码存在问题
                // 密码不合法
                ToastUtil.showToastText(getActivity(), getString(R.string.wifi_new_password) + tips);
                mNewPwdText.setFocusable(true);
            }else if (!mNewPwdText.getText().toString().trim().equals(mConfirmPwdText.getText().toString().trim())) {
                // 2次输入密码不一致
                ToastUtil.showToastText(getActivity(), getString(R.string.wifi_not_equal));
                mConfirmPwdText.setFocusable(true);
            } else {
                checkResult = true;
            }
        }

        return checkResult;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmLoadingDialog(getActivity());
        }
        loadingDialog.show();
        // Cancel is disabled so the dialog cannot be dismissed while the change is pending; only
        // hideLoading closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setLoadingText(R.string.wifi_setting_wifi);
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_button:
            getActivity().finish();
            break;
            // 保存密码设置
            case R.id.tv_confirm:
            // The statistics event is reported on every tap, whether or not validation in
            // submitPassword passes.
            submitPassword();
            StatisticsManager.reportEvent(getContext(), "click_submit_wifi_pwd_event");
            break;
        default:
            break;
        }
    }

    private void showKeyboard(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard(Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // peekDecorView returns null if the window has no decor yet, and the token is null
            // while the view is detached; in either case there is nothing to hide from.
            View localView = mActivity.getWindow().peekDecorView();
            if (null != localView && null != localView.getWindowToken()) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    /**
     * 设置密码
     */
    private void submitPassword() {
        // Each failed check has already shown its own toast, so submission simply stops.
        if (!checkInputs()) {
            return;
        }
        String ssidpwd = BaseApplication.deviceSettings.getWifiPsd();
        String oldselet =   mOldPwdText.getText().toString().trim();
        String newselet =   mNewPwdText.getText().toString().trim();
        // The byte arrays act only as a guard: submission goes ahead only if all three strings
        // encoded to UTF-8 without an exception.
        byte[] ssidpwd_b = null;
        byte[] oldselet_b = null;
        byte[] newselet_b = null;
        try {
             ssidpwd_b = ssidpwd.getBytes("UTF-8");
             oldselet_b = oldselet.getBytes("UTF-8");
             newselet_b = newselet.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        if (ssidpwd_b != null && oldselet_b != null && newselet_b != null){
            // The local settings and the saved recorder password are updated before any device
            // reply arrives.
            BaseApplication.deviceSettings.setWifiPsd(newselet);
            RecorderWifiManager.savePassword(getActivity(), newselet);
            showLoading();
            sendDeviceStringCommand(41009, "wifiPsd", newselet);
            // Completion is time-based: message 9 fires ten seconds (10 * 1000 ms) after sending,
            // and onHandleMessage runs the success path then.
            handler.sendEmptyMessageDelayed(9, 10 * 1000);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        final FragmentActivity context = getActivity();
        if (context == null) {
            isPasswordChanging = false;
            return;
        }
        final TornerenWifiManager wifiManager = TornerenWifiManager.getInstance(context);
        switch (msg.what) {
        case 9: // 设置wifi密码
            // 删除记录仪wifi
            final String apSsid = RecorderWifiManager.getSsid(context);
            // The saved entry for the recorder's SSID is removed because its stored credentials no
            // longer match the new password.
            wifiManager.removeNetwork(apSsid);
            hideLoading();
            finishWithResult(0);
            Intent intent = new Intent(ACTION_WIFI_CHANGED);
            getActivity().sendBroadcast(intent);
            isPasswordChanging = false;
            // getActivity() can be null if the fragment was detached during the ten-second wait;
            // the toast and finish are skipped then.
            if (getActivity() != null) {
                ToastUtil.showToastText(getActivity(), getString(R.string.wifi_pwd_change_success));
                getActivity().finish();
            }
            break;

        default:
            break;
        }
    }

    @Subscribe
    public void onWifiMsgEvent(EventBusMsg msg) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
