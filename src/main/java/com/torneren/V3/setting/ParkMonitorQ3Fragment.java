/*
 * Drives the Q3 park-monitor screen: a sensitivity seek bar, a device-mode chooser and, for
 * devices in mode 1 that report support, park-monitor time and fill-light fps choosers. It reads
 * state from BaseApplication.deviceInfo and keeps each requested value in a BaseApplication static
 * field. Changes go out through sendIntCommand or sendStringValueCommand. When a change is sent
 * while the recorder wifi is connected and the camera config is loaded, a non-cancelable loading
 * dialog opens and a 10-second timeoutRunnable is posted. Replies arrive as EventBusMsg codes in
 * onEventBusMsg, which closes the dialog, cancels the timeout and updates labels and tab
 * selection. The fragment is registered on the EventBus from onCreateView until onDestroy.
 */
package com.torneren.V3.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseQ3Layout;
import com.torneren.V3.widget.SettingItemView;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class ParkMonitorQ3Fragment extends AbsSettingFragment {
    private View rootView;
    private TornerenHeadView headView;
    private SeekBar sensitiveSeekBar;

    private SettingItemView sensitiveItem;


    private GroupChooseQ3Layout deviceModeGroup;
    private SettingItemView deviceModeItem;

    private LoadingDialog loadingDialog;
    private TornerenWifiManager wifiManager;
    private LinearLayout sensitiveContainer;
    private LinearLayout sensitiveLayout;

    //进出时间设置
    private LinearLayout timeLayout;
    private SettingItemView fillLightTimeItem;
    private GroupChooseQ3Layout timeGroup;

    //停车补光帧率
    private LinearLayout fpsLayout;
    private SettingItemView fillLightFpsItem;
    private GroupChooseQ3Layout fpsGroup;

    /**
     * The handler is created with no arguments, so it is bound to the looper of the thread that
     * constructs the fragment. It only ever runs timeoutRunnable.
     */
    public Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.frag_q3park_monitor, null);
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
        refreshSensitivity();
        return rootView;
    }


    @Override
    public View getTopView() {
        return headView;
    }


    private void refreshSensitivity() {

        // parkMonitorSensitivity holds the last sensitivity that was sent or confirmed. onStopTrackingTouch
        // compares against it to skip sending unchanged values.
        BaseApplication.parkMonitorSensitivity = BaseApplication.deviceInfo.getPack_monitor_sensitivity();
        // The label shows the raw progress number. For example, a device sensitivity of 3 sets the
        // bar to 3 and the label to "3".
        sensitiveSeekBar.setProgress(BaseApplication.deviceInfo.getPack_monitor_sensitivity());
        sensitiveItem.setSettingItemValue("" + BaseApplication.deviceInfo.getPack_monitor_sensitivity());


    }


    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        sensitiveItem.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Clicking the sensitivity row expands or collapses the panel that holds the seek
                // bar.
                if (sensitiveLayout.getVisibility() == View.GONE) {
                    sensitiveLayout.setVisibility(View.VISIBLE);
                } else {
                    sensitiveLayout.setVisibility(View.GONE);
                }
            }
        });

        sensitiveSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // A change is only sent when wifi is available and cameraConfigLoaded is set. Otherwise the
                // bar snaps back to the device value.
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    // Releasing the bar at the baseline value does nothing; for example, with a
                    // baseline of 3, releasing at 3 sends nothing and opens no dialog. The
                    // baseline moves to the new value before the device confirms, and
                    // timeoutRunnable restores it if no reply 107 arrives within 10 seconds.
                    if (seekBar.getProgress() != BaseApplication.parkMonitorSensitivity) {
                        BaseApplication.parkMonitorSensitivity = seekBar.getProgress();
                        sendIntCommand(CmdType.SET_PARK_MONITOR_SENSITIVITY, "pack_monitor_sensitivity", seekBar.getProgress());
                        loadingDialog.showWithMessage("正在设置");
                        handler.postDelayed(timeoutRunnable, 10000);
                    }

                } else {
                    seekBar.setProgress(BaseApplication.deviceInfo.getPack_monitor_sensitivity());
                    ToastUtil.showToastText(getActivity(), "请检查wifi或设备连接状态");
                }

            }
        });

        //进出时间设置
        timeGroup.setOnItemChangeListener(new GroupChooseQ3Layout.ItemChangeListener() {
            @Override
            public void onItemChanged(String itemName, int which) {
                int value;

                // Maps tab 0 to 28800, tab 1 to 57600 and any other tab to 86400. Replies 174 and
                // 176 map the same three values back to tabs.
                if (which == 0) {
                    value = 28800;
                } else if (which == 1) {
                    value = 57600;
                } else {
                    value = 86400;
                }

                // The command is sent, and parkMonitorTime is updated, even when the connection check
                // below fails. Only the dialog and the timeout depend on that check.
                sendIntCommand(CmdType.SET_PARK_MONITOR_TIME, "", value);
                // parkMonitorTime keeps the value that was asked for, so reply 176 can select the
                // matching tab once the device confirms.
                BaseApplication.parkMonitorTime = value;
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    // Any pending timeout is removed first, so repeated picks leave a single
                    // 10-second timeout counting from the latest one.
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, 10000);
                }
            }
        });
        //停车补光
        fpsGroup.setOnItemChangeListener(new GroupChooseQ3Layout.ItemChangeListener() {
            @Override
            public void onItemChanged(String itemName, int which) {
                // Fps is sent as a string: tab 0 gives "1", tab 1 gives "2" and any other tab
                // gives "3". Reply 175 maps these strings back to tabs.
                String value = "3";
                if (which == 0) {
                    value = "1";
                } else if (which == 1) {
                    value = "2";
                } else {
                    value = "3";
                }

                sendStringValueCommand(CmdType.SET_PARK_MONITOR_FPS, "", value);
                // parkMonitorFps keeps the requested fps string for the confirmation in reply 177.
                BaseApplication.parkMonitorFps = value;
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, 10000);
                }
            }
        });
    }

    private void initViews() {
        sensitiveContainer = (LinearLayout) rootView.findViewById(R.id.ll_setting_park_monitor_sensitive);
        headView = (TornerenHeadView) rootView.findViewById(R.id.head_view);
        sensitiveItem = (SettingItemView) rootView.findViewById(R.id.setting_park_monitor_sensitive);
        sensitiveSeekBar = (SeekBar) rootView.findViewById(R.id.sensitive_group);
        sensitiveLayout = (LinearLayout) rootView.findViewById(R.id.lay_sensitive);
        deviceModeItem = (SettingItemView) rootView.findViewById(R.id.setting_device_moder_item);
        deviceModeItem.setOnClickListener(this);
        deviceModeGroup = (GroupChooseQ3Layout) rootView.findViewById(R.id.device_moder_layout);
        // A device_function of 5 uses the moder5 labels, which have two entries. Every other
        // function uses the moder7 labels.
        if (BaseApplication.deviceInfo.getDevice_function() == 5) {
            deviceModeGroup.setTabName(getStringArray(R.array.array_setting_deviceq3_moder5));
        } else {
            deviceModeGroup.setTabName(getStringArray(R.array.array_setting_deviceq3_moder7));
        }

        deviceModeGroup.setParent(this);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.toggled = true;
        // The dialog cannot be cancelled, so only a reply or the timeout closes it.
        loadingDialog.setCancelable(false);
        wifiManager = TornerenWifiManager.getInstance(getContext());
        deviceModeGroup.setOnItemChangeListener(new GroupChooseQ3Layout.ItemChangeListener() {
            @Override
            public void onItemChanged(String itemName, int which) {

                // For function 5, tab 0 sends mode 0 and any other tab sends mode 2. refreshData
                // and reply 105 map every mode other than 0 back to tab 1.
                if (BaseApplication.deviceInfo.getDevice_function() == 5) {
                    if (which == 0) {
                        sendIntCommand(CmdType.SET_DEVICE_MODE, "device_mode", which);

                        BaseApplication.deviceMode = which;
                    } else {
                        sendIntCommand(CmdType.SET_DEVICE_MODE, "device_mode", 2);
                        BaseApplication.deviceMode = 2;
                    }

                } else {
                    // Index 1 is refused while hasTfCard is false. No command is sent and no
                    // dialog is shown.
                    if (which == 1 && !BaseApplication.hasTfCard) {
                        ToastUtil.showToastText(getActivity(), "TF卡未插入，请先插入TF卡");
                        return;
                    }

                    sendIntCommand(CmdType.SET_DEVICE_MODE, "device_mode", which);
                    BaseApplication.deviceMode = which;
                }

                // BaseApplication.deviceMode is already set by this point, whether or not the
                // dialog and timeout start.
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.postDelayed(timeoutRunnable, 10000);
                }

            }
        });


        // The mode chooser starts collapsed. The listener set next replaces the fragment as
        // deviceModeItem's click listener, because a view keeps only one.
        deviceModeGroup.setVisibility(View.GONE);
        deviceModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (deviceModeGroup.getVisibility() == View.GONE) {
                    deviceModeGroup.setVisibility(View.VISIBLE);
                } else {
                    deviceModeGroup.setVisibility(View.GONE);
                }
            }
        });

        headView.setCenterDetail(getString(R.string.parking_monitor));

        //进出时间设置
        timeLayout = (LinearLayout) rootView.findViewById(R.id.lay_suo_time);
        fillLightTimeItem = (SettingItemView) rootView.findViewById(R.id.fill_light_time);
        timeGroup = (GroupChooseQ3Layout) rootView.findViewById(R.id.fill_time_layout);
        timeGroup.setTabName(getStringArray(R.array.parkmonitor_time));
        timeGroup.setParent(this);
        //停车补光帧率
        fpsLayout = (LinearLayout) rootView.findViewById(R.id.lay_suo_fbs);
        fillLightFpsItem = (SettingItemView) rootView.findViewById(R.id.fill_light_fps);


        fpsGroup = (GroupChooseQ3Layout) rootView.findViewById(R.id.fill_fps_layout);
        fpsGroup.setTabName(getStringArray(R.array.parkmonitor_fps));
        fpsGroup.setParent(this);


    }

    /**
     * Time and fps values are requested only when the matching support flag is 1, and replies 174
     * and 175 fill those choosers. For devices other than function 5, the time and fps rows are
     * shown only in mode 1 and hidden in other modes. A row whose support flag is not 1 is never
     * touched, so it keeps its layout visibility. With no deviceInfo, only the mode label is
     * cleared.
     */
    @Override
    protected void refreshData() {
        if (BaseApplication.deviceInfo != null) {
            //进出时间设置
            if (BaseApplication.deviceInfo.getSupport_parkmonitor_time() == 1) {
                sendIntCommand(CmdType.GET_PARK_MONITOR_TIME, "", 0);
            }
            //停车补光帧率
            if (BaseApplication.deviceInfo.getSupport_parkmonitor_fps() == 1) {
                sendIntCommand(CmdType.GET_PARK_MONITOR_FPS, "", 0);
            }
            if (BaseApplication.deviceInfo.getDevice_function() == 5) {
                if (BaseApplication.deviceInfo.getDevice_mode() == 0) {
                    setItemValue(deviceModeItem, getStringArray(R.array.array_setting_deviceq3_moder5)[0]);
                    deviceModeGroup.setSelectPosition(0);
                } else {
                    setItemValue(deviceModeItem, getStringArray(R.array.array_setting_deviceq3_moder5)[1]);
                    deviceModeGroup.setSelectPosition(1);

                }

            } else {
                // The device mode is used directly as an index into the moder7 labels, so it must
                // lie within that array.
                setItemValue(deviceModeItem, getStringArray(R.array.array_setting_deviceq3_moder7)[BaseApplication.deviceInfo.getDevice_mode()]);
                deviceModeGroup.setSelectPosition(BaseApplication.deviceInfo.getDevice_mode());

                if (BaseApplication.deviceInfo.getDevice_mode() == 1) {
                    //进出时间设置
                    if (BaseApplication.deviceInfo.getSupport_parkmonitor_time() == 1) {
                        timeLayout.setVisibility(View.VISIBLE);
                    }

                    //停车补光帧率
                    if (BaseApplication.deviceInfo.getSupport_parkmonitor_fps() == 1) {
                        fpsLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    //进出时间设置
                    if (BaseApplication.deviceInfo.getSupport_parkmonitor_time() == 1) {
                        timeLayout.setVisibility(View.GONE);
                    }
                    //停车补光帧率
                    if (BaseApplication.deviceInfo.getSupport_parkmonitor_fps() == 1) {
                        fpsLayout.setVisibility(View.GONE);
                    }


                }
            }


        } else {
            deviceModeItem.setSettingItemValue("");
        }

    }

    @Override
    protected void handleMessage(Message msg) {
    }





    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        // Reply 105 rebuilds the mode label, tab and row visibility from deviceInfo, not from
        // BaseApplication.deviceMode, using the same rules as refreshData.
        if (msg.code == 105) {
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);

            if (BaseApplication.deviceInfo.getDevice_function() == 5) {
                if (BaseApplication.deviceInfo.getDevice_mode() == 0) {
                    setItemValue(deviceModeItem, getStringArray(R.array.array_setting_deviceq3_moder5)[0]);

                    deviceModeGroup.setSelectPosition(0);
                } else {
                    setItemValue(deviceModeItem, getStringArray(R.array.array_setting_deviceq3_moder5)[1]);
                    deviceModeGroup.setSelectPosition(1);

                }

            } else {
                setItemValue(deviceModeItem, getStringArray(R.array.array_setting_deviceq3_moder7)[BaseApplication.deviceInfo.getDevice_mode()]);
                deviceModeGroup.setSelectPosition(BaseApplication.deviceInfo.getDevice_mode());

                if (BaseApplication.deviceInfo.getDevice_mode() == 1) {
                    //进出时间设置
                    if (BaseApplication.deviceInfo.getSupport_parkmonitor_time() == 1) {
                        timeLayout.setVisibility(View.VISIBLE);
                    }

                    //停车补光帧率
                    if (BaseApplication.deviceInfo.getSupport_parkmonitor_fps() == 1) {
                        fpsLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    //进出时间设置
                    if (BaseApplication.deviceInfo.getSupport_parkmonitor_time() == 1) {
                        timeLayout.setVisibility(View.GONE);
                    }
                    //停车补光帧率
                    if (BaseApplication.deviceInfo.getSupport_parkmonitor_fps() == 1) {
                        fpsLayout.setVisibility(View.GONE);
                    }
                }
            }


        } else if (msg.code == 107) {
            // Reply 107 updates only the label. The seek bar already shows the value the user
            // dragged to.
            LogUtils.debug("报警灵敏度====" + BaseApplication.deviceInfo.getPack_monitor_sensitivity());
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            sensitiveItem.setSettingItemValue("" + BaseApplication.deviceInfo.getPack_monitor_sensitivity());
        } else if (msg.code == 174) {
            // The payload is unboxed as an Integer. Values other than the two listed fall to tab
            // 2; for example, 57600 selects tab 1.
            int value = (Integer) msg.data;
            if (value == 28800) {
                setItemValue(fillLightTimeItem, getStringArray(R.array.parkmonitor_time)[0]);
                timeGroup.setSelectPosition(0);
            } else if (value == 57600) {
                setItemValue(fillLightTimeItem, getStringArray(R.array.parkmonitor_time)[1]);
                timeGroup.setSelectPosition(1);
            } else {
                setItemValue(fillLightTimeItem, getStringArray(R.array.parkmonitor_time)[2]);
                timeGroup.setSelectPosition(2);
            }
        } else if (msg.code == 175) {
            // Reply 175 carries the fps as a String, whereas reply 177 carries an Integer status
            // code.
            String value = (String) msg.data;
            if ("1".equals(value)) {
                setItemValue(fillLightFpsItem, getStringArray(R.array.parkmonitor_fps)[0]);
                fpsGroup.setSelectPosition(0);
            } else if ("2".equals(value)) {
                setItemValue(fillLightFpsItem, getStringArray(R.array.parkmonitor_fps)[1]);
                fpsGroup.setSelectPosition(1);
            } else {
                setItemValue(fillLightFpsItem, getStringArray(R.array.parkmonitor_fps)[2]);
                fpsGroup.setSelectPosition(2);
            }

        } else if (msg.code == 176) {
            //进出时间设置返回
            int value = (Integer) msg.data;
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            // 0 means success. The tab is then taken from the parkMonitorTime that was requested, not
            // from the payload.
            if (value == 0) {//成功
                if (BaseApplication.parkMonitorTime == 28800) {
                    setItemValue(fillLightTimeItem, getStringArray(R.array.parkmonitor_time)[0]);
                    timeGroup.setSelectPosition(0);
                } else if (BaseApplication.parkMonitorTime == 57600) {
                    setItemValue(fillLightTimeItem, getStringArray(R.array.parkmonitor_time)[1]);
                    timeGroup.setSelectPosition(1);

                } else {
                    setItemValue(fillLightTimeItem, getStringArray(R.array.parkmonitor_time)[2]);
                    timeGroup.setSelectPosition(2);
                }
            } else {
                ToastUtil.showToastText(getActivity(), "操作异常");
            }

        } else if (msg.code == 177) {
            //停车补光帧率返回
            int value = (Integer) msg.data;
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            // A status of 0 selects the tab for the requested parkMonitorFps; for example, "2"
            // selects tab 1. Any other status shows a toast and leaves the chooser as the user
            // picked it.
            if (value == 0) {//成功
                if ("1".equals(BaseApplication.parkMonitorFps)) {
                    setItemValue(fillLightFpsItem, getStringArray(R.array.parkmonitor_fps)[0]);
                    fpsGroup.setSelectPosition(0);
                } else if ("2".equals(BaseApplication.parkMonitorFps)) {
                    setItemValue(fillLightFpsItem, getStringArray(R.array.parkmonitor_fps)[1]);
                    fpsGroup.setSelectPosition(1);
                } else {
                    setItemValue(fillLightFpsItem, getStringArray(R.array.parkmonitor_fps)[2]);
                    fpsGroup.setSelectPosition(2);
                }
            } else {
                ToastUtil.showToastText(getActivity(), "操作异常");
            }
        }
    }


    //设置超时
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Shared by all four setters. On expiry it always restores the sensitivity bar and its
            // baseline from deviceInfo, whichever setting was pending, and leaves the choosers
            // unchanged.
            loadingDialog.dismiss();
            ToastUtil.showToastText(getActivity(), "操作异常");
            BaseApplication.parkMonitorSensitivity = BaseApplication.deviceInfo.getPack_monitor_sensitivity();
            sensitiveSeekBar.setProgress(BaseApplication.deviceInfo.getPack_monitor_sensitivity());

        }
    };


    @Override
    protected String getFragmentName() {
        return null;
    }

    @NonNull
    private String[] getStringArray(int arrayRes) {
        return getResources().getStringArray(arrayRes);
    }

    private void setItemValue(SettingItemView itemView, String value) {
        itemView.setSettingItemValue(value);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutRunnable);
        // Clearing every pending callback stops timeoutRunnable from reaching the views or dialog
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
