/*
 * Base activity that keeps the screen on, dismisses the keyguard and reports resume and pause to
 * Umeng analytics. While it is in the foreground it watches the Home key: a Home press sets
 * homePressed and sends connect state 0 through CCGlobal. Results from startActivityForResult are
 * routed to support fragments and their child fragments by the index packed into the request code.
 * The three send methods build the same six-field JSON command and pass it to
 * videoclient.DPMsgSend for cameraHost, only while the recorder Wi-Fi is connected and the camera
 * config has loaded.
 */
package com.torneren.V3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.HomeListener;
import com.torneren.V3.util.LogUtils;
import com.dp.recvvideo.videoclient;
import com.meltelin.un.tool.util.CCGlobal;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.application.BaseApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子类Activity实现需要注册的动作
 */
public class TornerenBaseActivity extends AppCompatActivity {
    private HomeListener homeListener;
    private TornerenWifiManager wifiManager;
    /**
     * Reset to false in every onResume, so it reports only a Home press made since the activity
     * last came to the foreground.
     */
    protected boolean homePressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // A new HomeListener is built on each resume; the one from the previous resume was stopped
        // in onPause.
        setupHomeListener();
        // 重置Home
        homePressed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        if (null != homeListener) {
            homeListener.stop();
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets the activity show over a non-secure lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    private void setupHomeListener() {
        homeListener = new HomeListener(this);
        homeListener.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            /**
             * 点击“home”键
             */
            @Override
            public void onHomePressed() {
                homePressed = true;
                CCGlobal.sendConnectState(0);
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        homeListener.start();
    }

    /**
     * 处理fragment返回结果
     *
     * @param requestCode 返回结果标记
     * @param resultCode  数据加载是否成功
     * @param data        返回数据
     */
    @Override
    @SuppressLint("RestrictedApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The high 16 bits hold a fragment index plus one, as packed by the support library for
        // fragment requests. For example, 0x00020005 shifts to 2 and is decremented to 1, so the
        // fragment at list index 1 gets the result. Zero in the high bits means no fragment index,
        // and nothing is dispatched.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // When the fragment list is null or too short for the index, the result is dropped
            // without notice.
            if (fragmentManager.getFragments() == null || index < 0
                    || index >= fragmentManager.getFragments().size()) {
                return;
            }
            Fragment frag = fragmentManager.getFragments().get(index);
            if (frag != null) {
                dispatchResultToFragment(frag, requestCode, resultCode, data);
            }
        }
    }

    /**
     * 分配结果到Fragment
     *
     * @param frag        Fragment
     * @param requestCode 返回结果标记
     * @param resultCode  数据加载是否成功
     * @param data        返回数据
     */
    private void dispatchResultToFragment(Fragment frag, int requestCode, int resultCode, Intent data) {
        // Masking with 0xffff strips the index bits, so in the example above the fragment sees
        // code 5. Children get the full requestCode and mask it again themselves.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            // Every child fragment, at any depth, gets the same result as its parent.
            for (Fragment child : frags) {
                if (child != null) {
                    dispatchResultToFragment(child, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 向设备发送命令，附带整数数据
     */
    public void sendCommand(int cmdID, String strDatatoDevice, int intDatatoDevice) {
        // The command is sent only when the current Wi-Fi is available and
        // BaseApplication.cameraConfigLoaded is set; otherwise it is skipped without notice.
        wifiManager = TornerenWifiManager.getInstance(TornerenApplication.getAppContext2());
        if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
            // The JSON carries six fields: cmdid, cmd, the string and the int sent to the device,
            // and two reply fields preset to an empty string and -1.
            JSONObject obj = new JSONObject();
            try {
                obj.put("cmdid", cmdID);
                obj.put("cmd", strDatatoDevice);
                obj.put("StingDatatoDevice", "");
                obj.put("intDatatoDevice", intDatatoDevice);
                obj.put("StingDatatoApp", "");
                obj.put("intDatatoApp", -1);
            } catch (JSONException e) {
                // With literal keys and string or int values put does not fail here, so the
                // message is always built.
                e.printStackTrace();
            }
            String jsonString = obj.toString();

            LogUtils.logError("预览ip：" + BaseApplication.cameraHost);
            // All commands go to port 20110 on cameraHost.
            videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, jsonString);
        } else if (cmdID != CmdType.commandCode41102) {
        }

    }

    /**
     * Same as sendCommand except that StingDatatoDevice carries the given string instead of an
     * empty one. It also goes to port 20110 and is also dropped without notice when the recorder
     * Wi-Fi or the camera config is missing.
     */
    public void sendCommandWithData(int cmdID, String strDatatoDevice, int intDatatoDevice, String StingDatatoDevice) {
        wifiManager = TornerenWifiManager.getInstance(TornerenApplication.getAppContext2());
        if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("cmdid", cmdID);
                obj.put("cmd", strDatatoDevice);//命令
                obj.put("StingDatatoDevice", StingDatatoDevice);//app发送给设备的字符串
                obj.put("intDatatoDevice", intDatatoDevice);//app发送给设备的整数
                obj.put("StingDatatoApp", "");//设备返回给app的字符串结点
                obj.put("intDatatoApp", -1);//设备返回整数数据结点
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = obj.toString();
            LogUtils.logError("预览ip：" + BaseApplication.cameraHost);
            videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, jsonString);
        }
    }


    /**
     * 向设备发送命令，intDatatoDevice结点中放入字符串
     */
    public void sendCommandWithStringValue(int cmdID, String strDatatoDevice, String stringDatatoDevice) {
        // Differs from sendCommand only in putting a String, not an int, under intDatatoDevice, so
        // the JSON value there is quoted: "5" is sent as "intDatatoDevice":"5" rather than 5.
        wifiManager = TornerenWifiManager.getInstance(TornerenApplication.getAppContext2());
        if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("cmdid", cmdID);
                obj.put("cmd", strDatatoDevice);
                obj.put("StingDatatoDevice", "");
                obj.put("intDatatoDevice", stringDatatoDevice);//app发送给设备的字符串
                obj.put("StingDatatoApp", "");
                obj.put("intDatatoApp", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String jsonString = obj.toString();
            LogUtils.logError("预览ip：" + BaseApplication.cameraHost);
            videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, jsonString);
        }
    }
}
