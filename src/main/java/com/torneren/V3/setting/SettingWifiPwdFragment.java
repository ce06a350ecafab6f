/*
 * Lets the user change the Wi-Fi password of a connected recorder. submitWifiPassword checks the
 * old, new and confirm fields through validateInputs and validatePassword, then sends the SSID and
 * both passwords as a UTF-8 control message. It also saves the new password locally and schedules
 * message 9. When handleMessage processes message 9, it drops the saved network, broadcasts
 * ACTION_WIFI_CHANGED and closes the page. The static wifiChanging flag is set while the change is
 * under way and cleared when it ends.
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
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.Utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingWifiPwdFragment extends AbsSettingFragment {
    public static final String ACTION_WIFI_CHANGED = "action.device.wifi.changed";
    private static final String TAG = "SettingWifiPwdFragment";
    /**
     * Static, so every instance and any other class see the same flag. Case 1 sets it and case 9
     * clears it.
     */
    public static boolean wifiChanging = false;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView confirmText;
    private TornerenHeadView headView;
    private ConfirmLoadingDialog loadingDialog;
    /**
     * The class holds letters, digits, underscore and hyphen. The final '-' is a literal
     * because it comes last. Together with {8,16}, this repeats the length check in
     * validatePassword.
     */
    private final String passwordRegex = "[A-Za-z0-9_-]{8,16}";

    @Override
    public View getTopView() {
        return headView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recorder_wifi_set, container, false);
        confirmText = Views.findViewById(view, R.id.tv_confirm);
        oldPwdEdit = Views.findViewById(view, R.id.wifi_old_pwd);
        newPwdEdit = Views.findViewById(view, R.id.wifi_new_pwd);
        confirmPwdEdit = Views.findViewById(view, R.id.wifi_confirm_pwd);
        headView = Views.findViewById(view, R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_wifi_password);
        headView.setLeftClickListener(this);

        headView.setRightDetail(R.string.wifi_save);
        // The head view's save text is hidden; confirmText is the control that starts a submit.
        headView.rightTextView.setVisibility(View.GONE);
        headView.setRightClickListener(this);

        oldPwdEdit.setFocusable(true);
        oldPwdEdit.setFocusableInTouchMode(true);

        confirmText.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // toggleSoftInput flips the keyboard's state rather than forcing it open. The keyboard is
        // only toggled while the fragment counts as visible.
        if (isFragmentVisible) {
            showKeyboard(getContext());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            showKeyboard(getContext());
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void refreshData() {
        // The null check covers refreshData running before onCreateView has bound the fields; once
        // one field is bound, all three are.
        if (oldPwdEdit != null) {
            oldPwdEdit.setText("");
            newPwdEdit.setText("");
            confirmPwdEdit.setText("");
        }
    }

    /**
     * Returns an empty string when the password is valid, and an error message otherwise. A length
     * outside 8–16 gets the same message as a bad character. For example, "abc" fails on length,
     * "abcd 1234" fails the pattern, and "abcd1234" returns "".
     */
    private String validatePassword(EditText edit) {
        String result = "";
        String password = edit.getText().toString();
        if (Strings.isNullOrEmpty(password)) {
            result = getString(R.string.wifi_is_null);
            edit.setFocusable(true);
        } else if (8 <= password.length() && 16 >= password.length()) {
            Pattern pattern = Pattern.compile(passwordRegex);
            Matcher matcher = pattern.matcher(password);
            if (!matcher.matches()) {
                result = getString(R.string.wifi_wrong_regx);
            }
        } else {
            result = getString(R.string.wifi_wrong_regx);
        }

        return result;
    }

    //验证输入信息的有效性
    private boolean validateInputs() {
        boolean result = false;
        String oldPwd = oldPwdEdit.getText().toString().trim();
        LogUtils.logError("==mOldPwdText==getSsidpwd==");
        LogUtils.logError("==mOldPwdText==");
        LogUtils.logError("==mOldPwdText=11=");

        // The old password is checked only when the device has a stored password. If the stored
        // one is empty, any input passes this step.
        if (!CCGlobal.device.getSsidPwd().equals(oldPwd) && !Strings.isNullOrEmpty(CCGlobal.device.getSsidPwd())) {
            ToastUtil.showToast(getActivity(), R.string.wifi_oldwifi_error);
            oldPwdEdit.setFocusable(true);
        } else {
            // Checks run in order: old password, then the new password's format, then the
            // confirmation match. The first failure shows a toast and leaves result false.
            String newPwdToast = validatePassword(newPwdEdit);
            if (!Strings.isNullOrEmpty(newPwdToast)) {
                ToastUtil.showToastText(getActivity(), getString(R.string.wifi_new_password) + newPwdToast);
                newPwdEdit.setFocusable(true);
            } else if (!newPwdEdit.getText().toString().trim()
                    .equals(confirmPwdEdit.getText().toString().trim())) {
                ToastUtil.showToast(getActivity(), R.string.wifi_not_equal);
                confirmPwdEdit.setFocusable(true);
            }else {
                result = true;
            }
        }
        return result;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmLoadingDialog(getActivity());
        }
        loadingDialog.show();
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
            case R.id.tv_confirm:
                submitWifiPassword();
                StatisticsManager.reportEvent(getContext(), "click_submit_wifi_pwd_event");
                break;
        }
    }

    private void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = activity.getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void submitWifiPassword() {
        if (validateInputs()) {
            String name = CCGlobal.device.getSsid();
            String oldPwd = oldPwdEdit.getText().toString().trim();
            String newPwd = newPwdEdit.getText().toString().trim();
            byte[] nameBytes = null, oldPwdBytes = null, newPwdBytes = null;
            // Every Java platform must support UTF-8, so the catch is not expected to run. If it
            // did, the null checks below would skip sending.
            try {
                nameBytes = name.getBytes("UTF-8");
                oldPwdBytes = oldPwd.getBytes("UTF-8");
                newPwdBytes = newPwd.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (nameBytes != null && oldPwdBytes != null && newPwdBytes != null) {
                // The command bundles the SSID with the old and new passwords, sized by the
                // AW_cdr_wifi_setting definition.
                IOCtrlMessage msg = new IOCtrlMessage(CCGlobal.device.getSid(), 41009,
                        UNIOCtrlDefs.AW_cdr_wifi_setting.combindContent(nameBytes, oldPwdBytes, newPwdBytes),
                        UNIOCtrlDefs.AW_cdr_wifi_setting.getTotalSize());
                sendIOCtrlMessage(msg);
                // The new password is stored locally right after sending, before any reply, so the
                // next validateInputs compares against it.
                CCGlobal.device.setSsidPwd(newPwd);
                RecorderWifiManager.savePassword(getActivity(), newPwd);
                showLoading();
                // Message 9 goes to the case 9 branch of handleMessage after 5 s, and that branch
                // closes the change.
                handler.sendEmptyMessageDelayed(9, 5000);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        FragmentActivity activity = getActivity();
        // Case 9 needs the activity; if it was detached during the wait, the change just ends.
        TornerenWifiManager wifiManager = TornerenWifiManager.getInstance(activity);
        switch (msg.what) {
            // Case 1 sends the control message carried in obj through UNTool and marks a change as
            // under way.
            case 1:
                IOCtrlMessage m = (IOCtrlMessage) msg.obj;
                UNTool.getInstance().sendIOCtrlMsg(m);
                wifiChanging = true;
                break;
            case 9:
                if (activity == null) {
                    wifiChanging = false;
                    break;
                }
                // Removes the saved network under the stored SSID, so the phone does not keep the
                // old password for it.
                wifiManager.removeNetwork(RecorderWifiManager.getSsid(activity));
                hideLoading();
                finishWithResult(Activity.RESULT_CANCELED);
                // The broadcast tells other parts of the app that the recorder's Wi-Fi changed. It
                // is sent before the flag is cleared and the page closes.
                Intent intent = new Intent(ACTION_WIFI_CHANGED);
                getActivity().sendBroadcast(intent);
                wifiChanging = false;
                if (getActivity() != null) {
                    ToastUtil.showToastText(
                            getActivity(), getString(R.string.wifi_pwd_change_success));
                    getActivity().finish();
                }
                break;
        }
    }

}
