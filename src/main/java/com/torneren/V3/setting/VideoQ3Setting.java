/*
 * Cloud video settings screen with two toggles, recording on/off and sound mute. A tap sends a
 * command through sendCommand and shows a loading dialog with a 10-second timeout. The switch view
 * is flipped only when its EventBus reply arrives, code 120 for recording and 163 for mute, which
 * also closes the dialog and cancels the timeout. Recording and mute keep separate dialogs,
 * handlers and timeout tasks, so both can be pending at once. Initial toggle states come from
 * BaseApplication.deviceInfo.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoQ3Setting extends AbsSettingFragment {

    private View rootView;
    TornerenHeadView headView;
    SettingItemView recordSwitchItem;
    SettingItemView soundSwitchItem;
    private LoadingDialog loadingDialog;
    private UnBindDeviceDialog confirmDialog;

    /**
     * Runs timeoutTask for the recording toggle only; mute timeouts go through muteHandler.
     */
    public Handler handler = new Handler();

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            loadingDialog.dismiss();
            ToastUtil.showToastText(getActivity(), "操作异常");
        }
    };
    private TornerenWifiManager wifiManager;

    /**
     * Static, so all instances of this screen share it. onDestroy clears every message on it,
     * including any posted by another instance.
     */
    public static Handler muteHandler = new Handler();
    private LoadingDialog muteLoadingDialog;
    /**
     * The null check is needed because muteLoadingDialog is created only on the first sound tap.
     */
    private Runnable muteTimeoutTask = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToastText(getActivity(), "操作异常");

            if (muteLoadingDialog != null) {
                muteLoadingDialog.dismiss();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.frag_video_q3cloud_set, null);
        // Registered before the views exist; replies are handled in onSettingEvent until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initViews();
        // Sets the initial states before setupListeners attaches the click handlers.
        refreshToggles();
        setupListeners();
        return rootView;

    }

    @Override
    public View getTopView() {
        return headView;
    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void refreshData() {
    }

    /**
     * The two mappings are opposite: record_switch 0 means the recording toggle is checked, while
     * mute 0 means the sound toggle is unchecked. Any nonzero value flips each one.
     */
    private void refreshToggles() {
        if (BaseApplication.deviceInfo.getRecord_switch() == 0) {
            recordSwitchItem.setToggleChecked(true);
        } else {
            recordSwitchItem.setToggleChecked(false);
        }

        if (BaseApplication.deviceInfo.getMute() == 0) {
            soundSwitchItem.setToggleChecked(false);
        } else {
            soundSwitchItem.setToggleChecked(true);
        }
    }

    private void setupListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        recordSwitchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning recording off needs confirmation through a dialog; turning it on, in the
                // else branch, sends the command at once.
                if (!BaseApplication.hasTfCard) {
                    ToastUtil.showToastText(getActivity(), "TF卡未插入，请先插入TF卡");
                } else if (BaseApplication.deviceInfo.getRecord_switch() == 0) {
                    if (confirmDialog == null) {
                        confirmDialog = new UnBindDeviceDialog(getActivity());
                    }
                    confirmDialog.setContent("是否关闭录像?").updateCancelText(getString(R.string.download_cancle))
                            .updateConfirmText(getString(R.string.download_comfirm));
                    confirmDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                        @Override
                        public void onClick() {
                            confirmDialog.dismiss();
                            // recordSwitch holds the value sent as record_switch: 1 to stop
                            // recording, 0 to start.
                            BaseApplication.recordSwitch = 1;
                            sendCommand(CmdType.commandCode41018, "record_switch", BaseApplication.recordSwitch);

                            if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                                loadingDialog.showWithMessage("正在设置");
                                // Clearing the pending timeout first keeps a single timeoutTask
                                // queued when the command is sent again before a reply.
                                handler.removeCallbacks(timeoutTask);
                                handler.postDelayed(timeoutTask, 10000);
                            }

                        }
                    });
                    confirmDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                        @Override
                        public void onClick() {
                            confirmDialog.dismiss();
                        }
                    });
                    // Keeps a second tap from showing the dialog while it is already open.
                    if (!confirmDialog.isShowing()) {
                        confirmDialog.show();
                    }
                } else {
                    BaseApplication.recordSwitch = 0;
                    sendCommand(CmdType.commandCode41018, "record_switch", BaseApplication.recordSwitch);

                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        loadingDialog.showWithMessage("正在设置");
                        handler.removeCallbacks(timeoutTask);
                        handler.postDelayed(timeoutTask, 10000);
                    }
                }
            }
        });

        soundSwitchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muteLoadingDialog == null) {
                    muteLoadingDialog = new LoadingDialog(getActivity());
                }
                // Shown before the command and whatever the Wi-Fi state, unlike the recording
                // toggle, which shows its dialog only on the recorder Wi-Fi with config loaded.
                muteLoadingDialog.showWithMessage("正在切换...");

                // Sends the opposite of the device's current mute value: 0 sends 1, and any other
                // value sends 0.
                if (BaseApplication.deviceInfo.getMute() == 0) {
                    sendCommand(CmdType.commandCode40973, "mute", 1);
                } else {
                    sendCommand(CmdType.commandCode40973, "mute", 0);
                }

                // Restarting the timeout keeps one muteTimeoutTask pending when the user taps
                // again before a reply.
                muteHandler.removeCallbacks(muteTimeoutTask);
                muteHandler.postDelayed(muteTimeoutTask, 10000);


            }
        });
    }

    private void initViews() {
        headView = rootView.findViewById(R.id.head);
        recordSwitchItem = rootView.findViewById(R.id.cloud_video_set);
        soundSwitchItem = rootView.findViewById(R.id.cloud_sound_set);
        headView.setCenterDetail(getString(R.string.Cloud_video_settings));
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.toggled = true;
        // Back presses cannot close the dialog, so only a code-120 reply or timeoutTask dismisses
        // it.
        loadingDialog.setCancelable(false);
        wifiManager = TornerenWifiManager.getInstance(getContext());
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * toggle() flips the current switch rather than setting a value from deviceInfo, so each reply
     * flips it once. A code-120 or code-163 event with no matching tap still flips a switch.
     */
    @Subscribe
    public void onSettingEvent(EventBusMsg msg) {
        if (msg.code == 120) {
            recordSwitchItem.toggle();
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
        } else if (msg.code == 163) {
            soundSwitchItem.toggle();
            if (muteLoadingDialog != null) {
                muteLoadingDialog.dismiss();
            }
            muteHandler.removeCallbacks(muteTimeoutTask);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the pending timeouts on both handlers, so neither shows its error toast after
        // this fragment is gone.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacksAndMessages(null);

        muteHandler.removeCallbacks(muteTimeoutTask);
        muteHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
