/*
 * Logs the user out as soon as it is created and tells them why. logout clears the stored token,
 * mirror IMEI values, phone number, bind status, alarm flag, wifi name and device type, and resets
 * BaseDaoFactory. It then announces the change by a system broadcast, a local ACTION_LOGIN_CHANGE
 * broadcast and EventBus message 9. Preferences are reset through ExecutorManager, and a dialog
 * showing the logged-in-on-another-device text sends the user to LoginActivity on confirm.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import org.greenrobot.eventbus.EventBus;

public class DialogActivity extends Activity {

    private IosDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, so each new instance clears the state again and shows a fresh
        // dialog.
        logout();

    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public void logout() {
        PhoneUtils.setToken("");
        PhoneUtils.setMirrorImei("");
        com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
        PhoneUtils.setRecordMirrorImei("");
        PhoneUtils.setPhoneNum("");
        PreferencesUtils.setQ3BindStatus(DialogActivity.this, false);
        ToastUtil.showToast(DialogActivity.this, R.string.logout);
        BaseDaoFactory.reset();
        Intent intent = new Intent();
        intent.setAction("com.dorlanor.live.logout");
        sendBroadcast(intent);
        LogUtils.error("发送退出广播");
        PreferencesUtils.setWifiName(this, "");
        // -1 is written as the device type after logout.
        PreferencesUtils.setDeviceType(this, -1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
        EventBus.getDefault().post(new EventBusMsg(9, null));

        // resetDefaults is handed to ExecutorManager rather than called inline.
        ExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PreferencesUtils.resetDefaults(DialogActivity.this);
            }
        });
        String content = DialogActivity.this.getString(R.string.logged_in_on_another_device);
        dialog = new IosDialog(DialogActivity.this, "", content,false);

        // Neither back nor an outside touch closes the dialog, so confirm is the only way out of
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setClickListener(new IosDialog.ClickListenerInterface() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(DialogActivity.this, LoginActivity.class);
                // LoginActivity receives isForeLogin set to true.
                intent.putExtra("isForeLogin", true);
                startActivity(intent);
            }
        });
        dialog.show();

    }
}
