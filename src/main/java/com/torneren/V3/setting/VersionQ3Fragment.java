/*
 * Settings screen for the recorder's firmware version, restart, factory reset, firmware upgrade
 * and USB mode. Each button confirms through a dialog and sends a command through sendCommand or
 * sendDeviceStringCommand. When the phone is on the recorder's Wi-Fi with camera config loaded, it
 * also shows a non-cancelable loading dialog guarded by the 10-second timeoutTask. Replies arrive
 * as EventBus messages in onUpgradeEvent, which closes the loading dialog, shows a toast, opens
 * the next upgrade prompt, or loads the main activity class by name and finishes. The
 * updateHandled and downloadHandled flags, cleared by each version check, keep answered prompts
 * from reappearing.
 */
package com.torneren.V3.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseQ3Layout;
import com.torneren.V3.widget.SettingItemView;
import com.bumptech.glide.Glide;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VersionQ3Fragment extends AbsSettingFragment {
    ImageView recorderIcon;
    TextView versionText;
    TextView versionUpdateView;
    TextView restartDeviceView;
    TextView resetDeviceView;
    TornerenHeadView headView;
    private View rootView;
    private View topMarginView;
    private String cachedText = "";
    private TextView updateVersionView;
    private UnBindDeviceDialog restartDialog;
    private UnBindDeviceDialog resetDialog;

    /**
     * Bound to the looper of the thread that constructs the fragment; it runs timeoutTask and the
     * delayed return after an upgrade is confirmed.
     */
    public Handler handler = new Handler();
    private LoadingDialog loadingDialog;

    /**
     * Posted 10000 ms after a command that shows the loading dialog; unless a matching EventBus
     * reply removes it first, it closes the dialog and shows an error toast.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            loadingDialog.dismiss();
            ToastUtil.showToastText(getActivity(), "操作异常");
        }
    };
    private TornerenWifiManager wifiManager;
    /**
     * Set when the user answers the upgrade prompt or cancels the download prompt; while true, a
     * code-132 event does not show upgradeDialog. Cleared by each version check.
     */
    private boolean updateHandled;
    private UnBindDeviceDialog updateDialog;
    /**
     * Set once the user answers the download prompt; while true, further code-130 events do not
     * show updateDialog again. Cleared by each version check.
     */
    private boolean downloadHandled;
    private UnBindDeviceDialog upgradeDialog;
    private LinearLayout wifiLayout;
    private GroupChooseQ3Layout wifiModeLayout;
    private UnBindDeviceDialog wifiModeDialog;

    public VersionQ3Fragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.frag_q3version, null);
        // EventBus throws if the same subscriber registers twice, so the check lets the view be
        // recreated while this fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run first, because setupListeners and showVersionInfo use the views,
        // dialogs and wifiManager it sets up.
        initViews();
        setupListeners();
        showVersionInfo();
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
    protected void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Matches the USB mode selector to the device: "mass_storage" selects tab 1, and any other
     * value, including null, selects tab 0. Without device info the selection is left as it was.
     */
    @Override
    protected void refreshData() {
        if (BaseApplication.deviceInfo != null) {
            if ("mass_storage".equals(BaseApplication.deviceInfo.getEcm_massstrage())) {
                wifiModeLayout.setSelectPosition(1);
            } else {
                wifiModeLayout.setSelectPosition(0);
            }
        }
    }

    /**
     * Reads deviceInfo with no null check, so device info must already be loaded when the view is
     * created.
     */
    private void showVersionInfo() {
        headView.setCenterDetail(getString(R.string.device_version));

        versionText.setText(getString(R.string.system_version) + ":" + BaseApplication.deviceInfo.getFirmware_version());
    }

    private void initViews() {
        restartDialog = new UnBindDeviceDialog(getActivity());
        resetDialog = new UnBindDeviceDialog(getActivity());

        topMarginView = rootView.findViewById(R.id.topMargin);
        updateVersionView = rootView.findViewById(R.id.version_update);
        recorderIcon = rootView.findViewById(R.id.recorder_icon);
        versionText = rootView.findViewById(R.id.tv_version);
        versionUpdateView = rootView.findViewById(R.id.version_update);
        restartDeviceView = rootView.findViewById(R.id.restart_device);
        resetDeviceView = rootView.findViewById(R.id.reset_device);
        headView = rootView.findViewById(R.id.head);
        wifiLayout = rootView.findViewById(R.id.lay_wifi);
        wifiModeLayout = rootView.findViewById(R.id.wifi_moder_layout);
        // The order of these tab labels must match the positions used by refreshData, the MSG_159
        // branch and the mode listener: 0 is ECM, 1 is mass storage.
        wifiModeLayout.setTabName(loadStringArray(R.array.array_setting_wifiq3_moder));
        wifiModeLayout.setParent(this);
        Glide.with(getActivity()).load(Integer.valueOf(R.drawable.ic_small_recorder3x)).into(recorderIcon);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.toggled = true;
        // Back presses cannot close the dialog, so only a reply event, timeoutTask or the
        // post-upgrade runnable dismisses it.
        loadingDialog.setCancelable(false);
        wifiManager = TornerenWifiManager.getInstance(getContext());
    }

    private void setupListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        restartDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same dialog object is reused, so its text and confirm listener are set again
                // on every click.
                restartDialog.setMessage("您的设备在重启期间将无法录制视频").updateCancelText("暂不重启")
                        .updateConfirmText("马上重启");
                restartDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        // Restart is sent with value 1; its reply is code 116. Off the recorder
                        // Wi-Fi, or before camera config loads, no loading dialog or timeout is
                        // started.
                        sendCommand(CmdType.commandCode41110, "device_resatrt", 1);
                        if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                            loadingDialog.showWithMessage("正在设置");
                            handler.postDelayed(timeoutTask, 10000);
                        }
                    }
                });
                restartDialog.show();
            }
        });

        resetDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.setMessage("您的设备在重置期间将无法录制视频").updateCancelText("暂不重置")
                        .updateConfirmText("马上重置");
                resetDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        // Reset is sent with value 1; its reply is code 117, which returns to the
                        // main screen just as a restart does.
                        sendCommand(CmdType.commandCode41098, "device_reset", 1);
                        if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                            loadingDialog.showWithMessage("正在设置");
                            handler.postDelayed(timeoutTask, 10000);
                        }
                    }
                });
                resetDialog.show();
            }
        });

        updateVersionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasTfCard gates the version check; when false the toast asks for a TF card
                // and no command is sent.
                if (!BaseApplication.hasTfCard) {
                    ToastUtil.showToastText(getActivity(), "TF卡未插入，请先插入TF卡");
                } else {
                    // Version check with an empty key and value -1. The reply is code 131 when
                    // already current or 130 when a new version exists, and clearing both flags
                    // lets this check's prompts show.
                    sendCommand(CmdType.commandCode41131, "", -1);
                    downloadHandled = false;
                    updateHandled = false;
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        loadingDialog.showWithMessage("正在设置");
                        handler.postDelayed(timeoutTask, 10000);
                    }
                }
            }
        });
        wifiModeLayout.setOnItemChangeListener(new GroupChooseQ3Layout.ItemChangeListener() {
            @Override
            public void onItemChanged(String s, final int position) {
                if (wifiModeDialog == null) {
                    // Created lazily on the first tab change and reused after that; the styling
                    // below is applied again on every change.
                    wifiModeDialog = UnBindDeviceDialog.LoginDialogFactory.create(getActivity());
                }
                wifiModeDialog.updateConfirmText(getResources().getString(R.string.confirm)).updateCancelText(getResources().getString(R.string.cancel_photo))
                        .setCancelTextColor(R.color.black_2).setConfirmTextColor(R.color.white).setGravity(Gravity.CENTER)
                        .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                        .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                        .setContent("是否切换到该USB模式？确认则设备将会重启");
                wifiModeDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        // Position 0 is ECM, any other position mass storage; stagedUsbMode is set
                        // before any reply, so it holds the chosen mode even if the switch fails.
                        if (position == 0) {// ECM模式
                            sendDeviceStringCommand(CmdType.commandCode41149, "wifi_mode", "ecm");
                            BaseApplication.stagedUsbMode = "ecm";
                        } else {
                            sendDeviceStringCommand(CmdType.commandCode41149, "wifi_mode", "mass_storage");
                            BaseApplication.stagedUsbMode = "mass_storage";
                        }
                        if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                            loadingDialog.showWithMessage("正在设置");
                            // Removing any pending timeout first keeps a single timeoutTask queued
                            // when the user confirms again before a reply arrives.
                            handler.removeCallbacks(timeoutTask);
                            handler.postDelayed(timeoutTask, 10000);
                        }
                    }
                });
                wifiModeDialog.show();
            }
        });
        recorderIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The Wi-Fi layout appears only when the firmware string contains M801 and
                // isVersionGreater ranks its fourth underscore-separated field above 1.3.4. For
                // example, a string whose parts split on "_" are M801, A, B and 1.4.0 gives 1.4.0
                // as that field.
                if (BaseApplication.deviceInfo.getFirmware_version().contains("M801") && BaseApplication.isVersionGreater(BaseApplication.deviceInfo.getFirmware_version().split("_")[3], "1.3.4")) {
                    wifiLayout.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @NonNull
    private String[] loadStringArray(int id) {
        return getResources().getStringArray(id);
    }

    private void setItemValue(SettingItemView item, String value) {
        item.setSettingItemValue(value);
    }

    /**
     * Dispatches on msg.code and ignores unlisted codes. Codes 116, 117, 130, 131 and 132 close
     * the loading dialog and cancel timeoutTask, 133 only closes the dialog, and MSG_159 touches
     * neither.
     */
    @Subscribe
    public void onUpgradeEvent(EventBusMsg msg) {
        LogUtils.debug("版本升级code==" + msg.code);
        if (msg.code == 116) {
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
            ToastUtil.showToast(getActivity(), R.string.restarting);
            try {
                // If the class lookup or the activity start throws, the stack trace is printed and
                // this screen stays open. On success, event 173 is posted to other subscribers
                // before the activity finishes.
                Class mainActivity = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                Intent intent = new Intent(getActivity(), mainActivity);
                startActivity(intent);
                EventBus.getDefault().post(new EventBusMsg(173, null));
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.code == 117) {
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
            ToastUtil.showToast(getActivity(), R.string.reset);
            try {
                Class mainActivity = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                Intent intent = new Intent(getActivity(), mainActivity);
                startActivity(intent);
                EventBus.getDefault().post(new EventBusMsg(173, null));
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.code == 131) {
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
            ToastUtil.showToastText(getActivity(), "已更新到最新版");
        } else if (msg.code == 130) {// 文件可升级
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
            // msg.data must hold the new version as a String; a null value appears as "null" in
            // the prompt text.
            String newVersion = (String) msg.data;
            LogUtils.debug("版本升级code==" + newVersion);
            if (updateDialog == null) {
                updateDialog = new UnBindDeviceDialog(getActivity());
            }
            updateDialog.setContent("检测到记录仪有新版本(" + newVersion + ")\n是否下载?")
                    .updateCancelText(getString(R.string.download_cancle))
                    .updateConfirmText(getString(R.string.download_comfirm));

            // Confirming marks the download prompt answered, so later code-130 events from the
            // same check do not reopen it. The download command 41133 is sent only when both TF
            // capacities are positive.
            updateDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                @Override
                public void onClick() {
                    downloadHandled = true;
                    updateDialog.dismiss();
                    //当TF卡可用容量为0时弹窗提示，提醒用户插入卡
                    if (BaseApplication.deviceInfo.getTf_remain_capacity() > 0 && BaseApplication.deviceInfo.getTf_total_capacity() > 0) {
                        sendCommand(CmdType.commandCode41133, "", -1);
                        if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                            loadingDialog.showWithMessage("记录仪升级包正在下载");
                            handler.postDelayed(timeoutTask, 10000);
                        }
                    } else {
                        ToastUtil.showToastText(getActivity(), "请先插入TF卡再进行设备升级！");
                    }

                }
            });
            // Cancelling also sets updateHandled, so a code-132 upgrade prompt arriving later
            // stays hidden until the next version check.
            updateDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                @Override
                public void onClick() {
                    downloadHandled = true;
                    updateHandled = true;
                    updateDialog.dismiss();
                }
            });
            // Repeated code-130 events while the prompt is open, or after it was answered, do not
            // show it again.
            if (!updateDialog.isShowing() && !downloadHandled) {
                updateDialog.show();
            }
        } else if (msg.code == 132) {
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutTask);
            if (upgradeDialog == null) {
                upgradeDialog = new UnBindDeviceDialog(getActivity());
            }
            upgradeDialog.setContent(getString(R.string.download_update))
                    .updateCancelText(getString(R.string.download_cancle))
                    .updateConfirmText(getString(R.string.download_comfirm));
            // Confirming sends the upgrade command 41135 and schedules no timeoutTask. Instead,
            // the runnable below closes the loading dialog after 5000 ms and returns to the main
            // activity whether or not a reply has arrived.
            upgradeDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                @Override
                public void onClick() {
                    updateHandled = true;
                    loadingDialog.showWithMessage("记录仪正在升级，请勿断电");
                    upgradeDialog.dismiss();
                    sendCommand(CmdType.commandCode41135, "", -1);
                    // Posted on handler, so onDestroy's removeCallbacksAndMessages(null) drops it
                    // if the fragment is destroyed within the 5 seconds.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            try {
                                Class mainActivity = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                Intent intent = new Intent(getActivity(), mainActivity);
                                startActivity(intent);
                                EventBus.getDefault().post(new EventBusMsg(173, null));
                                getActivity().finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 5000);
                }
            });
            upgradeDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                @Override
                public void onClick() {
                    updateHandled = true;
                    upgradeDialog.dismiss();
                }
            });
            if (!upgradeDialog.isShowing() && !updateHandled) {
                upgradeDialog.show();
            }
        } else if (msg.code == 133) {// 升级成功
            // The timeout is not cancelled here. MSG_160 is posted first, then event 173 right
            // before the activity finishes.
            loadingDialog.dismiss();
            ToastUtil.showToastText(getActivity(), "设备更新成功，设备将重启！");
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_160, null));
            try {
                Class mainActivity = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                Intent intent = new Intent(getActivity(), mainActivity);
                startActivity(intent);
                EventBus.getDefault().post(new EventBusMsg(173, null));
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.code == EventBusMsg.MSG_159) {
            ToastUtil.showToastText(getActivity(), "USB模式切换成功，设备将重启！");
            if (BaseApplication.deviceInfo != null) {
                if ("mass_storage".equals(BaseApplication.deviceInfo.getEcm_massstrage())) {
                    wifiModeLayout.setSelectPosition(1);
                } else {
                    wifiModeLayout.setSelectPosition(0);
                }
            }
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_160, null));

            try {
                Class mainActivity = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                Intent intent = new Intent(getActivity(), mainActivity);
                startActivity(intent);
                EventBus.getDefault().post(new EventBusMsg(173, null));
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops replies that arrive later from reaching this destroyed fragment.
        // removeCallbacksAndMessages(null) clears every pending runnable on handler, including the
        // post-upgrade return.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
