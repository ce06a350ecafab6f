/*
 * Shows the recorder settings (resolution, recording duration, photo quality, watermark, collision
 * sensitivity and device mode) from BaseApplication.deviceConfig, lets the user pick new values
 * and sends each choice to the recorder. onCreateView inflates the layout, registers the fragment
 * with EventBus, binds the views and calls initViews, which builds the option lists and attaches
 * every listener; refreshData reads deviceConfig into the labels and uses the lists and panels
 * that initViews created. A change sends a command, caches the chosen value in a static
 * BaseApplication field and, when connected, shows the loading dialog and posts timeoutRunnable
 * for 10 seconds. The matching reply code in onEventBusMsg dismisses the dialog, cancels that
 * timeout and redraws from deviceConfig. onDestroy unregisters the fragment and clears the
 * handler.
 */
package com.torneren.V3.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.Views;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseAllLayout;
import com.torneren.V3.widget.GroupChooseQ3Layout;
import com.torneren.V3.widget.SettingItemView;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.torneren.V3.widget.dialog.PortraitSettingDialog;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:录像参数设置页面
 *
 */
public class SettingRecorderQ3Fragment extends AbsSettingFragment {

    /**
     * Returned by getFragmentName.
     */
    private static final String TAG = "SettingRecorderFragment";

    /**
     *标题栏
     */
    private TornerenHeadView headView;
    /**
     * Single resolution row, visible only when deviceConfig.isQuality() is false.
     */
    private LinearLayout layResolution;//分辨率布局
    /**
     * Per-channel resolution rows, used only when isQuality() is true and the matching
     * availquality list is non-empty.
     */
    private LinearLayout layResolutionFront,layResolutionRear;//分辨率布局
    private SettingItemView itemResolution;//分辨率
    private SettingItemView itemResolutionFront;//前分辨率
    /**
     * Display names, one for each entry of availquality0. Each entry is used as an index into
     * array_setting_all_resolution.
     */
    private String[] frontResolutionNames;//前分辨率名
    /**
     * Parallel to frontResolutionNames. A tab position maps through this array to the value that
     * is sent for channel 0.
     */
    private int[] frontResolutionValues;//前分辨率值
    private GroupChooseAllLayout groupResolutionFront;//前分辨率
    /**
     * Position of quality0 inside availquality0. It stays at its previous value (0 at first) when
     * no entry matches.
     */
    private int frontResolutionIndex;//前分辨率index
    private SettingItemView itemResolutionRear;//后分辨率
    private GroupChooseAllLayout groupResolutionRear;//后分辨率
    /**
     * Built from availquality1 when it is non-empty, otherwise from availquality2. The rear
     * listener and the code 103 reply use the same choice.
     */
    private String[] rearResolutionNames;//后分辨率名
    private int[] rearResolutionValues;//后分辨率值
    /**
     * Position of quality1 or quality2 inside the rear list, found by string comparison.
     */
    private int rearResolutionIndex;//后分辨率index

    /*quanjing */
    private LinearLayout layDeviceModeContainer;
    private SettingItemView itemDeviceMode;
    private LinearLayout layDeviceMode;
    private TextView singleRecordText;
    private TextView doubleRecordText;
    /**
     * Confirmation dialog for changing the device mode. It is created lazily and reused by
     * showDeviceModeDialog.
     */
    private UnBindDeviceDialog unbindDialog;
    /*quanjing end*/

    private GroupChooseQ3Layout resolutionLayout;//分辨率
    /**
     * Seek bar panel, used instead of the radio group when deviceConfig.isSupportFrontcar() is
     * true.
     */
    private LinearLayout layFrontcar;//行车碰撞灵敏度布局
    private SeekBar seekFrontcar;//行车碰撞灵敏度seekbar

    private SettingItemView itemDuration;//录制时长
    private GroupChooseQ3Layout durationLayout;//录制时长

    private SettingItemView itemWatermark;//水印

    private SettingItemView itemPhotoQuality;//照片质量
    private GroupChooseQ3Layout photoLayout;//照片质量

    private PortraitSettingDialog portraitDialog;


    private ConfirmDialog confirmDialog;//二次确认弹窗
    private ConfirmLoadingDialog confirmLoadingDialog;//二次确认弹窗

    private ConfirmDialog secondConfirmDialog;//二次确认弹窗
    private RadioButton rbClose;
    private RadioButton rbHeight;
    private RadioButton rbMid;
    private RadioButton rbLow;
    /**
     * Supplies isOnRecorderWifi, which gates the loading dialog and the timeout on every settings
     * path.
     */
    private TornerenWifiManager wifiManager;

    /**
     * Sensitivity row. Its label shows either the seek bar number or one of the four level words.
     */
    private SettingItemView itemFrontcarSensitivity;
    private LinearLayout layFrontcarSensitivity;
    private LoadingDialog loadingDialog;
    /**
     * Four-level sensitivity choice (0 to 3), used when the device does not support the seek bar.
     */
    private RadioGroup sensitivityGroup;
    /**
     * Set to true while code checks a radio button itself, so onCheckedChanged returns early and
     * no command is sent for a change the user did not make.
     */
    private boolean updatingSensitivity;

    //申明布局
    private View rootView;

    /**
     * 创建页面view时调用
     * @param inflater 布局加载器
     * @param container view的父布局
     * @return 当前页面的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局文件
        rootView = inflater.inflate(R.layout.fragment_setting_q3recorder, container, false);
        // Replies from the recorder arrive in onEventBusMsg while the fragment is registered.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
//        初始化View
        headView = Views.findViewById(rootView, R.id.head_view);
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_group_recorder);
        // Left clicks go to this fragment's onClick, where the left_button case finishes the host
        // activity.
        headView.setLeftClickListener(this);

        // initViews decides which of these three resolution rows is visible.
        layResolution = Views.findViewById(rootView, R.id.lay_resolution);
        layResolutionFront = Views.findViewById(rootView, R.id.lay_resolution_front);
        layResolutionRear = Views.findViewById(rootView, R.id.lay_resolution_rear);
        itemResolution = Views.findViewById(rootView, R.id.setting_recorder_resolution_item);
        // Clicks on the setting rows go to onClick, which shows or hides the matching tab panel.
        itemResolution.setOnItemClickListener(this);
        itemResolutionFront = Views.findViewById(rootView, R.id.setting_recorder_resolution_front);
        itemResolutionFront.setOnItemClickListener(this);
        itemResolutionRear = Views.findViewById(rootView, R.id.setting_recorder_resolution_rear);
        itemResolutionRear.setOnItemClickListener(this);

        itemDuration = Views.findViewById(rootView, R.id.setting_recorder_durtion_item);
        itemDuration.setOnItemClickListener(this);
        itemWatermark = Views.findViewById(rootView, R.id.setting_recorder_watermark_item);
        itemWatermark.setOnItemClickListener(this);

        itemPhotoQuality = Views.findViewById(rootView, R.id.setting_photo_quality_item);
        itemPhotoQuality.setOnItemClickListener(this);

        layFrontcar = Views.findViewById(rootView, R.id.lay_frontcar);
        seekFrontcar = Views.findViewById(rootView, R.id.sb_frontcar);
        // One shared loading dialog for every command. Because it cannot be cancelled, only a
        // reply branch or timeoutRunnable closes it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.toggled=true;
        loadingDialog.setCancelable(false);
        wifiManager=TornerenWifiManager.getInstance(getContext());



        // Device mode views. Clicking the row toggles layDeviceMode, and the two texts open the
        // confirmation dialog.
        layDeviceModeContainer = Views.findViewById(rootView, R.id.ll_device_mode);
        itemDeviceMode = Views.findViewById(rootView, R.id.setting_device_mode);
        layDeviceMode = Views.findViewById(rootView, R.id.lay_device_mode);
        singleRecordText = Views.findViewById(rootView, R.id.tv_single_record);
        doubleRecordText = Views.findViewById(rootView, R.id.tv_double_record);

        // Must come after the lookups above, because initViews reads layResolution, the rows and
        // the seek bar.
        initViews();
        return rootView;
    }

    /**
     * Builds the resolution option lists from deviceConfig, sets which rows and panels are
     * visible, and attaches every change listener. It reads BaseApplication.deviceConfig without a
     * null check.
     */
    private void initViews() {

        // isQuality switches between per-channel resolution rows and the single row. For example,
        // availquality0 "1,3" with empty availquality1 and availquality2 "2" shows both the front
        // and the rear rows.
        if (BaseApplication.deviceConfig.isQuality()){
            layResolution.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality0())) {
                layResolutionFront.setVisibility(View.VISIBLE);
            }else {
                layResolutionFront.setVisibility(View.GONE);
            }
            // The rear row appears when either channel 1 or channel 2 lists any options.
            if (!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality1())||!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality2())) {
                layResolutionRear.setVisibility(View.VISIBLE);
            }else {
                layResolutionRear.setVisibility(View.GONE);
            }
        }else {
            layResolution.setVisibility(View.VISIBLE);
            layResolutionFront.setVisibility(View.GONE);
            layResolutionRear.setVisibility(View.GONE);
        }
        durationLayout = Views.findViewById(rootView, R.id.recode_time_layout);
        // For the duration, resolution and photo strips, the tab position is the value sent, so
        // the order of each string array must match the device's value order.
        durationLayout.setTabName(getResourceArray(R.array.array_setting_recorder_duration));
        durationLayout.setParent(this);

        resolutionLayout = Views.findViewById(rootView, R.id.resolution_layout);
        resolutionLayout.setTabName(getResourceArray(R.array.array_setting_recorder_resolution));
        resolutionLayout.setParent(this);

        groupResolutionFront = Views.findViewById(rootView, R.id.resolution_layout_front);
        if (!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality0())) {
            // For example, availquality0 "0,2,5" with quality0 "2" gives count 3, values {0,2,5},
            // names all_resolution[0], [2] and [5], and frontResolutionIndex 1. Each entry must
            // parse as an int and be a valid index into array_setting_all_resolution, otherwise
            // parsing or indexing throws.
            int count = BaseApplication.deviceConfig.getAvailquality0().split(",").length;
            frontResolutionNames = new String[count];
            frontResolutionValues = new int[count];
            for (int i = 0; i < count; i++) {
                int val = Integer.valueOf(BaseApplication.deviceConfig.getAvailquality0().split(",")[i]);
                // The match is by string equality, so "02" does not match "2". If several entries
                // match, the last one wins.
                if (BaseApplication.deviceConfig.getAvailquality0().split(",")[i].equals(BaseApplication.deviceConfig.getQuality0())){
                    frontResolutionIndex = i;
                }
                String splitVal = getResourceArray(R.array.array_setting_all_resolution)[val];
                frontResolutionNames[i] = splitVal;
                frontResolutionValues[i] = val;
            }
            groupResolutionFront.setTabName(frontResolutionNames);
        }
        // The parent is set even when no tab names were assigned because availquality0 is empty.
        groupResolutionFront.setParent(this);

        groupResolutionRear = Views.findViewById(rootView, R.id.resolution_layout_rear);
        if (!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality1())||!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality2())) {
            // Channel 1 takes priority. Channel 2 options are used only when availquality1 is
            // empty.
            if (!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality1())) {
                int count = BaseApplication.deviceConfig.getAvailquality1().split(",").length;
                rearResolutionNames = new String[count];
                rearResolutionValues = new int[count];
                for (int i = 0; i < count; i++) {
                    int val = Integer.valueOf(BaseApplication.deviceConfig.getAvailquality1().split(",")[i]);
                    if (BaseApplication.deviceConfig.getAvailquality1().split(",")[i].equals(BaseApplication.deviceConfig.getQuality1())){
                        rearResolutionIndex = i;
                    }
                    String splitVal = getResourceArray(R.array.array_setting_all_resolution)[val];
                    rearResolutionNames[i] = splitVal;
                    rearResolutionValues[i] = val;
                }
                groupResolutionRear.setTabName(rearResolutionNames);
            }else {
                int count = BaseApplication.deviceConfig.getAvailquality2().split(",").length;
                rearResolutionNames = new String[count];
                rearResolutionValues = new int[count];
                for (int i = 0; i < count; i++) {
                    int val = Integer.valueOf(BaseApplication.deviceConfig.getAvailquality2().split(",")[i]);
                    if (BaseApplication.deviceConfig.getAvailquality2().split(",")[i].equals(BaseApplication.deviceConfig.getQuality2())){
                        rearResolutionIndex = i;
                    }
                    String splitVal = getResourceArray(R.array.array_setting_all_resolution)[val];
                    rearResolutionNames[i] = splitVal;
                    rearResolutionValues[i] = val;
                }
                groupResolutionRear.setTabName(rearResolutionNames);
            }
        }
        groupResolutionRear.setParent(this);

        photoLayout = Views.findViewById(rootView, R.id.photo_layout);
        photoLayout.setTabName(getResourceArray(R.array.array_setting_photo_quality));
        photoLayout.setParent(this);

        layFrontcarSensitivity = (LinearLayout) rootView.findViewById(R.id.ll_setting_frontcar_crash_sensitive);
        itemFrontcarSensitivity = (SettingItemView) rootView.findViewById(R.id.setting_frontcar_crash_sensitive);
        sensitivityGroup = (RadioGroup) rootView.findViewById(R.id.rg);
        rbHeight = (RadioButton) rootView.findViewById(R.id.rb_heght);
        rbMid = (RadioButton) rootView.findViewById(R.id.rb_mid);
        rbLow = (RadioButton) rootView.findViewById(R.id.rb_los);
        rbClose = (RadioButton) rootView.findViewById(R.id.rb_close);

        // A supported device gets the numeric seek bar, and the label shows the raw number. Other
        // devices get the four radios.
        if (BaseApplication.deviceConfig.isSupportFrontcar()) {
            layFrontcar.setVisibility(View.VISIBLE);
            sensitivityGroup.setVisibility(View.GONE);
            itemFrontcarSensitivity.setSettingItemValue(BaseApplication.deviceConfig.getFrontcar_crash_sensitivity_ex() + "");
            seekFrontcar.setProgress(BaseApplication.deviceConfig.getFrontcar_crash_sensitivity_ex());
        } else {
            layFrontcar.setVisibility(View.GONE);
            sensitivityGroup.setVisibility(View.VISIBLE);
            // A value outside 0 to 3 checks no radio and leaves the label unchanged. These
            // setChecked calls run before the listener is attached below, so they send nothing.
            if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 0) {
                rbClose.setChecked(true);
                itemFrontcarSensitivity.setSettingItemValue("关");
            } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 1) {
                rbLow.setChecked(true);
                itemFrontcarSensitivity.setSettingItemValue("低");
            } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 2) {
                rbMid.setChecked(true);
                itemFrontcarSensitivity.setSettingItemValue("中");
            } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 3) {
                rbHeight.setChecked(true);
                itemFrontcarSensitivity.setSettingItemValue("高");
            }
        }

        wifiManager = TornerenWifiManager.getInstance(getContext());
        // The position chosen in the single resolution strip is sent unchanged as record_quality.
        resolutionLayout.setOnItemChangeListener(new GroupChooseQ3Layout.ItemChangeListener() {
            @Override
            public void onItemChanged(String tabName, int position) {//改变行车记录仪分辨率
                //发送改行车记录仪分辨率命令
                sendCommand(CmdType.commandCode40961, "record_quality", position);
                // Stores the chosen position in BaseApplication.stagedRecordQuality. The command is
                // sent whether or not the device is reachable. The loading dialog and the 10
                // second timeout are only started when Wi-Fi is available and sharing is active.
                BaseApplication.stagedRecordQuality = position;

                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    // The code 103 reply removes this pending timeout. Without a reply,
                    // timeoutRunnable closes the dialog after 10 seconds.
                    handler.postDelayed(timeoutRunnable, 10000);
                }
            }
        });

        // The tab position is converted to a device value. For example, position 1 with values
        // {0,2,5} sends 2 for channel 0.
        groupResolutionFront.setOnItemChangeListener(new GroupChooseAllLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String tabName, int position) {//改变行车记录仪分辨率
                //发送改行车记录仪分辨率命令
                sendCameraCommand(CmdType.commandCode40961, "record_quality", frontResolutionValues[position], 0);
                // Keeps the chosen front value in BaseApplication.frontRecordQuality, alongside the
                // command that sets channel 0.
                BaseApplication.frontRecordQuality = frontResolutionValues[position];
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.postDelayed(timeoutRunnable, 10000);
                }
            }
        });

        // The channel is picked with the same availquality1 test that initViews used to build
        // rearResolutionValues, so each position maps to that channel's value.
        groupResolutionRear.setOnItemChangeListener(new GroupChooseAllLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String tabName, int position) {//改变行车记录仪分辨率
                //发送改行车记录仪分辨率命令
                if (!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality1())) {
                    sendCameraCommand(CmdType.commandCode40961, "record_quality", rearResolutionValues[position], 1);
                } else {
                    sendCameraCommand(CmdType.commandCode40961, "record_quality", rearResolutionValues[position], 2);
                }
                // The chosen rear value is cached in rearRecordQuality.
                BaseApplication.rearRecordQuality = rearResolutionValues[position];
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.postDelayed(timeoutRunnable, 10000);
                }
            }
        });

        // The duration position is sent as record_duration. The code 104 reply ends the wait.
        durationLayout.setOnItemChangeListener(new GroupChooseQ3Layout.ItemChangeListener() {
            @Override
            public void onItemChanged(String tabName, int position) {//改变行车录制时长
                //发送改录制时长命令
                sendCommand(CmdType.commandCode40963, "record_duration", position);
                // The chosen duration position is cached in stagedRecordDuration, and the code 104 reply
                // reads it back for the label.
                BaseApplication.stagedRecordDuration = position;
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.postDelayed(timeoutRunnable, 10000);
                }
            }
        });

        // The photo quality position is sent as photo_quality. The code 118 reply ends the wait.
        photoLayout.setOnItemChangeListener(new GroupChooseQ3Layout.ItemChangeListener() {
            @Override
            public void onItemChanged(String tabName, int position) {//改变照片质量
                //发送改照片质量命令
                sendCommand(CmdType.commandCode40965, "photo_quality", position);
                // The chosen photo quality position is cached in photoQuality, and the code 118
                // reply reads it back for the label.
                BaseApplication.photoQuality = position;
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.postDelayed(timeoutRunnable, 10000);
                }
            }
        });

        // Shows or hides the sensitivity control that fits the device: the seek bar panel or the
        // radio group.
        itemFrontcarSensitivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.deviceConfig.isSupportFrontcar()) {
                    if (layFrontcar.getVisibility() == View.GONE) {
                        layFrontcar.setVisibility(View.VISIBLE);
                    } else
                    {
                        layFrontcar.setVisibility(View.GONE);
                    }
                } else {
                    if (sensitivityGroup.getVisibility() == View.GONE) {
                        sensitivityGroup.setVisibility(View.VISIBLE);
                    } else {
                        sensitivityGroup.setVisibility(View.GONE);
                    }
                }
            }
        });

        sensitivityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup v, int id) {
                // Skips changes made by the code 108 reply or by timeoutRunnable, which both check
                // radios themselves.
                if (updatingSensitivity) {
                    return;
                }
                // Each radio maps to a level: high is 3, mid 2, low 1, close 0. This is the same
                // mapping used when the saved value is displayed. The level is cached in
                // BaseApplication.crashSensitivity before sending. Unlike the tab listeners, nothing is
                // sent without a connection; a toast is shown instead.
                if (id == R.id.rb_heght) {
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        BaseApplication.crashSensitivity = 3;
                        sendCommand(CmdType.commandCode40985, "frontcar_crash_sensitivity", 3);
                        loadingDialog.showWithMessage("正在设置");
                        handler.postDelayed(timeoutRunnable, 10000);
                    } else {
                        ToastUtil.show(getActivity(), "请检查wifi或设备连接状态");
                    }
                }
                else if (id==R.id.rb_mid)
                {
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        BaseApplication.crashSensitivity = 2;
                        sendCommand(CmdType.commandCode40985, "frontcar_crash_sensitivity", 2);
                        loadingDialog.showWithMessage("正在设置");
                        handler.postDelayed(timeoutRunnable, 10000);
                    } else {
                        ToastUtil.show(getActivity(), "请检查wifi或设备连接状态");
                    }
                }else if (id == R.id.rb_los) {
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        BaseApplication.crashSensitivity = 1;
                        sendCommand(CmdType.commandCode40985, "frontcar_crash_sensitivity", 1);
                        loadingDialog.showWithMessage("正在设置");
                        handler.postDelayed(timeoutRunnable, 10000);
                    } else {
                        ToastUtil.show(getActivity(), "请检查wifi或设备连接状态");
                    }
                } else if (id == R.id.rb_close) {
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        BaseApplication.crashSensitivity = 0;
                        sendCommand(CmdType.commandCode40985, "frontcar_crash_sensitivity", 0);
                        loadingDialog.showWithMessage("正在设置");
                        handler.postDelayed(timeoutRunnable, 10000);
                    } else {
                        ToastUtil.show(getActivity(), "请检查wifi或设备连接状态");
                    }

                }
            }
        });
        // Every tab panel starts hidden. onClick opens and closes them.
        resolutionLayout.setVisibility(View.GONE);
        groupResolutionFront.setVisibility(View.GONE);
        groupResolutionRear.setVisibility(View.GONE);
        durationLayout.setVisibility(View.GONE);
        photoLayout.setVisibility(View.GONE);

        // Shows or hides the mode choices. It refuses only when deviceConfig is non-null and
        // support_quanjing_camera is 0.
        itemDeviceMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.deviceConfig != null && BaseApplication.deviceConfig.getSupport_quanjing_camera() == 0) {
                    ToastUtil.show(getActivity(), "该设备不支持设置设备模式");
                    return;
                }
                if (layDeviceMode.getVisibility() == View.GONE){
                    layDeviceMode.setVisibility(View.VISIBLE);
                }else {
                    layDeviceMode.setVisibility(View.GONE);
                }
            }
        });
        // Type 0 is single recording and type 1 is double recording, matching the
        // quanjing_device_mode values shown in refreshData.
        singleRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceModeDialog(0);
            }
        });
        doubleRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceModeDialog(1);
            }
        });

        // The label follows the thumb while dragging. Nothing is sent until onStopTrackingTouch.
        seekFrontcar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                itemFrontcarSensitivity.setSettingItemValue("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command is sent only when the finger is lifted, so dragging updates just the
                // label. The value is cached in crashSensitivityEx, which the code 172 success path later
                // displays.
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    // Cached before sending so that a code 172 success can show it, and
                    // timeoutRunnable resets it to deviceConfig.
                    BaseApplication.crashSensitivityEx = seekBar.getProgress();
                    sendCommand(CmdType.commandCode41177, "frontcar_crash_sensitivity_ex", seekBar.getProgress());
                    loadingDialog.showWithMessage("正在设置");
                    handler.postDelayed(timeoutRunnable, 10000);
                } else {
                    ToastUtil.show(getActivity(), "请检查wifi或设备连接状态");
                }
            }
        });
    }

    /**
     * Reconfigures the shared dialog on every call and replaces its confirm listener, so the
     * confirm button always acts on the most recent type. Confirming sends setqueryreply with 0 or
     * 1, and the code 164 reply handles the result.
     */
    private void showDeviceModeDialog(final int type) {
        if (unbindDialog == null) {
            unbindDialog = new UnBindDeviceDialog(getActivity());
        }
        unbindDialog.updateCancelText(getString(R.string.button_cancel))
                    .updateConfirmText(getString(R.string.button_sure))
                    .setCancelTextColor(R.color.black_2)
                    .setConfirmTextColor(R.color.white)
                    .setGravity(Gravity.CENTER)
                    .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                    .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                    .setContent("修改设备工作模式,设备将重启,是否设置？");
        unbindDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                // Any type other than 0 is treated as mode 1.
                if (type == 0) {
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        BaseApplication.quanjingDeviceMode = 0;
                        sendCommand(CmdType.commandCode41159, "setqueryreply", 0);
                        loadingDialog.showWithMessage("正在设置");
                        // Any earlier pending timeout is cleared first, so exactly one timeout is
                        // pending for this request.
                        handler.removeCallbacks(timeoutRunnable);
                        handler.postDelayed(timeoutRunnable, 10000);
                    } else {
                        ToastUtil.show(getActivity(), "请检查wifi或设备连接状态");
                    }
                }else {
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        BaseApplication.quanjingDeviceMode = 1;
                        sendCommand(CmdType.commandCode41159, "setqueryreply", 1);
                        loadingDialog.showWithMessage("正在设置");
                        handler.removeCallbacks(timeoutRunnable);
                        handler.postDelayed(timeoutRunnable, 10000);
                    } else {
                        ToastUtil.show(getActivity(), "请检查wifi或设备连接状态");
                    }
                }
            }
        });
        unbindDialog.show();
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    /**
     * Copies deviceConfig into the labels, tab selections and cached sensitivities. When
     * deviceConfig is null it blanks the labels instead.
     */
    @Override
    protected void refreshData() {
        itemWatermark.setToggleBtnCheckedListener(null);
        if (BaseApplication.deviceConfig != null) {
            if (!BaseApplication.deviceConfig.isQuality()) {
                // record_quality is used directly as an index into the resolution names, so it
                // must lie within that array.
                setItemValue(itemResolution, getResourceArray(R.array.array_setting_recorder_resolution)[BaseApplication.deviceConfig.getRecord_quality()]);
                resolutionLayout.setSelectPosition(BaseApplication.deviceConfig.getRecord_quality());
            }
            setItemValue(itemDuration, getResourceArray(R.array.array_setting_recorder_duration)[BaseApplication.deviceConfig.getRecord_duration()]);
            durationLayout.setSelectPosition(BaseApplication.deviceConfig.getRecord_duration());

            setItemValue(itemPhotoQuality, getResourceArray(R.array.array_setting_photo_quality)[BaseApplication.deviceConfig.getPhoto_quality()]);
            photoLayout.setSelectPosition(BaseApplication.deviceConfig.getPhoto_quality());
            // Syncs both cached sensitivities to the device, so that later rollbacks and labels
            // start from the device's values.
            BaseApplication.crashSensitivity = BaseApplication.deviceConfig.getFrontcar_crash_sensitivity();
            BaseApplication.crashSensitivityEx  = BaseApplication.deviceConfig.getFrontcar_crash_sensitivity_ex();


            //水印
            if (BaseApplication.deviceConfig.getWatermark() == 0) {//开启
                itemWatermark.setToggleChecked(true);
            } else {
                itemWatermark.setToggleChecked(false);
            }
            // Uses the indexes and name arrays computed in initViews. They reflect deviceConfig as
            // it was when the views were built.
            if (BaseApplication.deviceConfig.isQuality()) {
                // These indexes come from initViews. If isQuality is true but availquality0 was
                // empty, frontResolutionNames is null and the front row is skipped.
                if (frontResolutionNames != null) {
                    setItemValue(itemResolutionFront, frontResolutionNames[frontResolutionIndex]);
                    groupResolutionFront.setSelectPosition(frontResolutionIndex);
                }
                // The rear label is shown only when initViews built a rear list from availquality1
                // or availquality2.
                if (!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality1())||!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality2())) {
                    if (!TextUtils.isEmpty(BaseApplication.deviceConfig.getAvailquality1())) {
                        setItemValue(itemResolutionRear, rearResolutionNames[rearResolutionIndex]);
                        groupResolutionRear.setSelectPosition(rearResolutionIndex);
                    }else {
                        setItemValue(itemResolutionRear, rearResolutionNames[rearResolutionIndex]);
                        groupResolutionRear.setSelectPosition(rearResolutionIndex);
                    }
                }else {
                    itemResolutionRear.setSettingItemValue("");
                }
            } else {
                itemResolutionFront.setSettingItemValue("");
                itemResolutionRear.setSettingItemValue("");
            }

            // Value 0 shows the single recording label, and any other value shows the double
            // recording label.
            if (BaseApplication.deviceConfig.getSupport_quanjing_camera() == 1) {
                layDeviceModeContainer.setVisibility(View.VISIBLE);
                if (BaseApplication.deviceConfig.getQuanjing_device_mode() == 0) {
                    updateDeviceModeIcons(BaseApplication.deviceConfig.getQuanjing_device_mode());
                    itemDeviceMode.setSettingItemValue("超清单录");
                } else {
                    updateDeviceModeIcons(BaseApplication.deviceConfig.getQuanjing_device_mode());
                    itemDeviceMode.setSettingItemValue("高清双录");
                }
            } else {
                layDeviceModeContainer.setVisibility(View.GONE);
            }
        } else {
            itemResolution.setSettingItemValue("");
            itemResolutionFront.setSettingItemValue("");
            itemResolutionRear.setSettingItemValue("");
            itemDuration.setSettingItemValue("");
            // With no device data, every value label is blank and the watermark toggle is checked.
            itemWatermark.setToggleChecked(true);
            itemPhotoQuality.setSettingItemValue("");
        }
    }

    /**
     * Mode 0 marks the single recording text with circle_true and the double text with
     * circle_false. Any other mode does the reverse.
     */
    private void updateDeviceModeIcons(int mode) {
        if (mode == 0){
            Drawable drawable = getResources().getDrawable(R.drawable.circle_true);
            // setCompoundDrawables draws using each drawable's bounds, so the bounds are set to
            // the intrinsic minimum size first.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            singleRecordText.setCompoundDrawables(drawable,null,null,null);
            Drawable drawable1 = getResources().getDrawable(R.drawable.circle_false);
            drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
            doubleRecordText.setCompoundDrawables(drawable1,null,null,null);
        }else {
            Drawable drawable = getResources().getDrawable(R.drawable.circle_false);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            singleRecordText.setCompoundDrawables(drawable,null,null,null);
            Drawable drawable1 = getResources().getDrawable(R.drawable.circle_true);
            drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
            doubleRecordText.setCompoundDrawables(drawable1,null,null,null);
        }
    }


    /**
     * 获取资源文件目录下的数组
     *
     * @param arrayRes 数组id
     * @return 字符串数组
     */
    @NonNull
    private String[] getResourceArray(int arrayRes) {
        return getResources().getStringArray(arrayRes);
    }

    /**
     * 设置item的值
     *
     * @param item 设置项
     * @param value 显示的值
     */
    private void setItemValue(final SettingItemView item, final String value) {
        item.setSettingItemValue(value);
    }

    /**
     * 控件点击事件
     *
     * @param v 触发点击事件的view
     */
    @Override
    public void onClick(View v) {
        getContext();
        switch (v.getId()) {
            case R.id.left_button://返回按钮
                getActivity().finish();
                break;

            case R.id.setting_photo_quality_item://照片质量
                if (photoLayout.getVisibility() == View.VISIBLE) {
                    photoLayout.setVisibility(View.GONE);
                } else {
                    photoLayout.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.setting_recorder_resolution_item://分辨率
                if (resolutionLayout.getVisibility() == View.VISIBLE) {
                    resolutionLayout.setVisibility(View.GONE);
                } else {
                    resolutionLayout.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.setting_recorder_resolution_front:
                if (groupResolutionFront.getVisibility() == View.VISIBLE) {
                    groupResolutionFront.setVisibility(View.GONE);
                } else {
                    groupResolutionFront.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.GONE);
                    groupResolutionRear.setVisibility(View.GONE);
                }
                break;
            case R.id.setting_recorder_resolution_rear:
                if (groupResolutionRear.getVisibility() == View.VISIBLE) {
                    groupResolutionRear.setVisibility(View.GONE);
                } else {
                    groupResolutionRear.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.GONE);
                    groupResolutionFront.setVisibility(View.GONE);
                }
                break;
            case R.id.setting_recorder_durtion_item://时长
                if (durationLayout.getVisibility() == View.VISIBLE) {
                    durationLayout.setVisibility(View.GONE);
                } else {
                    durationLayout.setVisibility(View.VISIBLE);
                    resolutionLayout.setVisibility(View.GONE);
                    groupResolutionRear.setVisibility(View.GONE);
                    groupResolutionFront.setVisibility(View.GONE);
                }
                break;
            case R.id.setting_recorder_watermark_item://水印
                // The watermark command is sent only when checkDeviceReady returns true.
                if (checkDeviceReady()) {
                    // A true toggle status sends 1, and false sends 0. The code 102 reply redraws
                    // the toggle from deviceConfig.
                    if (itemWatermark.getToggleStatus()) {
                        sendCommand(CmdType.commandCode40989, "watermark", 1);
                        // The sent watermark value is cached in BaseApplication.watermarkState.
                        BaseApplication.watermarkState = 1;
                    } else {
                        sendCommand(CmdType.commandCode40989, "watermark", 0);
                        BaseApplication.watermarkState = 0;
                    }
                    // As with the tab strips, the dialog and timeout start only when connected.
                    // The command above is sent either way once checkDeviceReady passes.
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        loadingDialog.showWithMessage("正在设置");
                        handler.postDelayed(timeoutRunnable, 10000);
                    }
                }
                break;
        }
    }

    /**
     * 处理消息
     *
     * @param message 消息
     */
    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {

        }
    }

    @Override
    public View getTopView() {
        return headView;
    }

    /**
     * Handles the recorder's replies by code: 102 watermark, 103 resolution, 104 duration, 118
     * photo quality, 108 and 172 sensitivity, and 164 device mode. Most branches dismiss the
     * dialog, cancel the pending timeout and redraw from deviceConfig. Other codes are ignored.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg messageEvent) {
        // 根据message类型的不同，响应相应的ui刷新
        if (messageEvent.code == 102) {//水印
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            if (BaseApplication.deviceConfig.getWatermark() == 0) {//开启
                itemWatermark.setToggleChecked(true);
            } else {//关闭
                itemWatermark.setToggleChecked(false);
            }
        } else if (messageEvent.code == 103) {//设置分辨率
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            // data must hold an Integer. 0 means the front channel, 1 means the rear channel from
            // availquality1, and any other value means the rear channel from availquality2.
            int val = (int) messageEvent.data;
            if (BaseApplication.deviceConfig.isQuality()) {
                if (val == 0) {
                    // Finds the new position of quality0 in availquality0 using the same matching
                    // as initViews. frontResolutionNames must already exist, or the label lookup
                    // throws.
                    int count = BaseApplication.deviceConfig.getAvailquality0().split(",").length;
                    for (int i = 0; i < count; i++) {
                        if (BaseApplication.deviceConfig.getAvailquality0().split(",")[i].equals(BaseApplication.deviceConfig.getQuality0())){
                            frontResolutionIndex = i;
                        }
                    }
                    groupResolutionFront.setSelectPosition(frontResolutionIndex);
                    setItemValue(itemResolutionFront, frontResolutionNames[frontResolutionIndex]);
                } else if (val == 1) {
                    int count = BaseApplication.deviceConfig.getAvailquality1().split(",").length;
                    for (int i = 0; i < count; i++) {
                        if (BaseApplication.deviceConfig.getAvailquality1().split(",")[i].equals(BaseApplication.deviceConfig.getQuality1())){
                            rearResolutionIndex = i;
                        }
                    }
                    groupResolutionRear.setSelectPosition(rearResolutionIndex);
                    setItemValue(itemResolutionRear, rearResolutionNames[rearResolutionIndex]);
                } else {
                    int count = BaseApplication.deviceConfig.getAvailquality2().split(",").length;
                    for (int i = 0; i < count; i++) {
                        if (BaseApplication.deviceConfig.getAvailquality2().split(",")[i].equals(BaseApplication.deviceConfig.getQuality2())){
                            rearResolutionIndex = i;
                        }
                    }
                    groupResolutionRear.setSelectPosition(rearResolutionIndex);
                    setItemValue(itemResolutionRear, rearResolutionNames[rearResolutionIndex]);
                }
            } else {
                resolutionLayout.setSelectPosition(BaseApplication.deviceConfig.getRecord_quality());
                setItemValue(itemResolution, getResourceArray(R.array.array_setting_recorder_resolution)[BaseApplication.deviceConfig.getRecord_quality()]);
            }
        } else if (messageEvent.code == 104) {//设置录制时长
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            durationLayout.setSelectPosition(BaseApplication.deviceConfig.getRecord_duration());
            // The label is read from BaseApplication.stagedRecordDuration, which the duration listener set
            // to the chosen position. The tab selection, by contrast, comes from deviceConfig. The
            // two differ only if the device applied a different value.
            setItemValue(itemDuration, getResourceArray(R.array.array_setting_recorder_duration)[BaseApplication.stagedRecordDuration]);
        } else if (messageEvent.code == 118) {//照片质量
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            photoLayout.setSelectPosition(BaseApplication.deviceConfig.getPhoto_quality());
            // As with duration, the label uses the position cached in
            // BaseApplication.photoQuality, while the tab uses deviceConfig.
            setItemValue(itemPhotoQuality, getResourceArray(R.array.array_setting_photo_quality)[BaseApplication.photoQuality]);
        } else if (messageEvent.code == 108) {//行车碰撞灵敏度
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            // The guard keeps the setChecked calls below from resending the sensitivity command
            // through onCheckedChanged.
            updatingSensitivity = true;
            if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 0) {
                rbClose.setChecked(true);
                itemFrontcarSensitivity.setSettingItemValue("关");
            } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 1) {
                rbLow.setChecked(true);
                itemFrontcarSensitivity.setSettingItemValue("低");
            } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 2) {
                rbMid.setChecked(true);
                itemFrontcarSensitivity.setSettingItemValue("中");
            } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 3) {
                rbHeight.setChecked(true);
                itemFrontcarSensitivity.setSettingItemValue("高");
            }
            updatingSensitivity = false;
        } else if (messageEvent.code == 164) {//设置设备模式
            // The loading dialog is dismissed in both branches below, after the toast on success.
            handler.removeCallbacks(timeoutRunnable);
            int code = (int) messageEvent.data;
            // data 1 means the mode change was accepted. Any other value shows the not-supported
            // toast.
            if (code == 1) {
                ToastUtil.show(getActivity(),"设置成功,请稍等设备正在重启！");
                if (BaseApplication.deviceConfig.getQuanjing_device_mode() == 0) {
                    updateDeviceModeIcons(BaseApplication.deviceConfig.getQuanjing_device_mode());
                    itemDeviceMode.setSettingItemValue("超清单录");
                } else {
                    updateDeviceModeIcons(BaseApplication.deviceConfig.getQuanjing_device_mode());
                    itemDeviceMode.setSettingItemValue("高清双录");
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Opens the main activity by its class name, posts code 173 and finishes this
                // activity. If the class lookup or the start throws, the trace is printed and the
                // page stays open.
                try {
                  Class cls = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                  startActivity(new Intent(getActivity(),cls));
                  EventBus.getDefault().post(new EventBusMsg(173, null));
                  getActivity().finish();
                } catch (Exception e) {
                  e.printStackTrace();
                }
            } else {
                loadingDialog.dismiss();
                ToastUtil.show(getActivity(), "不支持该设置");
            }
        } else if (messageEvent.code == 172) {//行车碰撞灵敏度设置结果
            loadingDialog.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            // For code 172, data 0 means success. The label then shows the value the user chose,
            // cached in crashSensitivityEx. Any other value rolls the seek bar and label back to
            // deviceConfig and shows a failure toast.
            int seekPosition = (int) messageEvent.data;
            if (seekPosition == 0) {
                itemFrontcarSensitivity.setSettingItemValue(BaseApplication.crashSensitivityEx + "");
            } else {
                itemFrontcarSensitivity.setSettingItemValue(BaseApplication.deviceConfig.getFrontcar_crash_sensitivity_ex() + "");
                seekFrontcar.setProgress(BaseApplication.deviceConfig.getFrontcar_crash_sensitivity_ex());
                ToastUtil.show(getActivity(), "行车碰撞灵敏度设置失败");
            }
        }
    }
    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that constructs the
     * fragment. Every timeout runs there.
     */
    public Handler handler = new Handler();

    // 设置超时：关闭加载框并恢复碰撞灵敏度显示
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            loadingDialog.dismiss();
            ToastUtil.show(getActivity(),"操作异常");
            if (BaseApplication.deviceConfig.isSupportFrontcar()) {
                // Resets the cached seek value so that a later code 172 success does not show the
                // failed choice.
                BaseApplication.crashSensitivityEx = BaseApplication.deviceConfig.getFrontcar_crash_sensitivity_ex();
                seekFrontcar.setProgress(BaseApplication.deviceConfig.getFrontcar_crash_sensitivity_ex());
                itemFrontcarSensitivity.setSettingItemValue(BaseApplication.deviceConfig.getFrontcar_crash_sensitivity_ex() + "");
            } else {
                BaseApplication.crashSensitivity = BaseApplication.deviceConfig.getFrontcar_crash_sensitivity();
                // The guard stops the radio resets below from sending a new sensitivity command.
                updatingSensitivity = true;
                if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 0) {
                    rbClose.setChecked(true);
                    itemFrontcarSensitivity.setSettingItemValue("关");
                } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 1) {
                    rbLow.setChecked(true);
                    itemFrontcarSensitivity.setSettingItemValue("低");
                } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 2) {
                    rbMid.setChecked(true);
                    itemFrontcarSensitivity.setSettingItemValue("中");
                } else if (BaseApplication.deviceConfig.getFrontcar_crash_sensitivity() == 3) {
                    rbHeight.setChecked(true);
                    itemFrontcarSensitivity.setSettingItemValue("高");
                }
                updatingSensitivity = false;

            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops reply delivery once the fragment is destroyed. It pairs with the register call in
        // onCreateView.
        EventBus.getDefault().unregister(this);
        // Clears the pending timeout so it cannot touch views or the dialog after destruction.
        // Passing a null token to removeCallbacksAndMessages also removes every other pending
        // callback and message.
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

}
