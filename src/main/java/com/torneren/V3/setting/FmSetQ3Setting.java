/*
 * Shows and changes the recorder's FM transmitter settings: an on/off switch, and a frequency
 * chosen from a preset list or a seek bar. The views are filled from BaseApplication.deviceInfo
 * when the view is created. Each user change stores the requested value in BaseApplication
 * (fmState or fmFrequency) and sends it through sendCommand. When the phone is on the recorder's
 * Wi-Fi and the camera config is loaded, it also shows a loading dialog and starts a ten-second
 * timeout. An EventBus reply with code 165 or 166 closes the dialog, cancels the timeout and
 * redraws from deviceInfo; otherwise timeoutTask restores the frequency display for frequency
 * requests and shows an error toast.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.GroupChooseAllLayout;
import com.torneren.V3.widget.SettingItemView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.TfLiveDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.IosDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Q3设置界面
 */

public class FmSetQ3Setting extends AbsSettingFragment {

    /**
     * Row that shows the current frequency text; tapping it shows or hides the preset list and the
     * seek bar together.
     */
    SettingItemView fmDirItem;
    /**
     * Wraps the frequency controls and is visible only while deviceInfo reports FM as on
     * (fm_on_off not 0).
     */
    private LinearLayout fmDirContainer;
    TornerenHeadView headView;
    SettingItemView fmSwitchItem;
    /**
     * Preset list whose positions match fmSettingNames and fmValues; position -1 means no preset
     * matches the current frequency.
     */
    GroupChooseAllLayout fmDirLayout;

    private View rootView;

    /**
     * Made non-cancelable in findViews, so it stays up until a reply or the timeout dismisses it.
     */
    private LoadingDialog loadingDialog;

    private TfLiveDialog tfLiveDialog;
    private IosDialog iosDialog;
    private TornerenWifiManager wifiManager;

    /**
     * 0：FM开关设置，1：FM频率设置
     */
    private int settingKind = 0;

    private LinearLayout seekBarLayout;
    private TextView startText;
    private TextView stopText;
    /**
     * Progress p stands for the frequency (p + 880) * 10 in fm_tunetoch units, so progress 0 sends
     * 8800 and shows 88.0MHZ.
     */
    private SeekBar fmSeekBar;

    /**
     * Parallel to fmValues: index i names the preset whose value is fmValues[i], so both arrays
     * must have the same length and order.
     */
    private String[] fmSettingNames;
    /**
     * Numeric strings parsed with Integer.valueOf at each comparison; a non-numeric entry throws
     * NumberFormatException.
     */
    private String[] fmValues;
    /**
     * Set by each redraw pass to whether the current frequency equals one of the preset values.
     */
    private boolean isQf = false;

    private String timeLimitText = "云记录仪上传会使用你的云记录仪时间";

    /**
     * Runs timeoutTask; each setting request schedules it here and each reply removes it.
     */
    public Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.frag_fm_q3cloud_set, null);
        EventBus.getDefault().register(this);
        // findViews must run first, because updateViewsFromState reads the views and string arrays
        // it assigns.
        findViews();
        updateViewsFromState();
        // Listeners are bound after the first redraw, and bindListeners also collapses the preset
        // list and seek bar.
        bindListeners();
        return rootView;
    }

    @Override
    public View getTopView() {
        return headView;
    }

    /**
     * Redraws the switch, the container and the frequency views from deviceInfo, not from the
     * values the user last requested.
     */
    private void updateViewsFromState() {
        if (BaseApplication.deviceInfo.getFm_on_off() == 0) {
            fmSwitchItem.setToggleChecked(false);
            fmDirContainer.setVisibility(View.GONE);

        } else {
            fmSwitchItem.setToggleChecked(true);
            fmDirContainer.setVisibility(View.VISIBLE);
        }
        isQf = false;
        // Compares the device frequency with every preset; if more than one matches, the last
        // match sets the selection.
        for (int i = 0; i < fmValues.length; i++) {
            if (BaseApplication.deviceInfo.getFm_tunetoch() == Integer.valueOf(fmValues[i])) {
                isQf = true;
                fmDirLayout.setSelectPosition(i);
                fmDirItem.setSettingItemValue(fmSettingNames[i]);

                // Maps the frequency back to seek bar progress with integer division: 8800 / 10 -
                // 880 = 0, and 10150 / 10 - 880 = 135.
                fmSeekBar.setProgress(BaseApplication.deviceInfo.getFm_tunetoch() / 10 - 880);
            }
        }

        if (!isQf) {
            fmDirLayout.setSelectPosition(-1);
            // With no matching preset, the list selection is cleared and the text is built from
            // the raw value: 10150 / 100d gives "101.5MHZ".
            fmDirItem.setSettingItemValue(BaseApplication.deviceInfo.getFm_tunetoch() / 100d + "MHZ");
            fmSeekBar.setProgress(BaseApplication.deviceInfo.getFm_tunetoch() / 10 - 880);
        }
    }

    /**
     * 绑定控件的监听
     */
    private void bindListeners() {
        // Both frequency pickers start hidden; fmDirItem's click listener shows them.
        fmDirLayout.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.GONE);
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        fmSwitchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The requested state is the opposite of what deviceInfo reports, not the opposite
                // of the switch's displayed state.
                if (BaseApplication.deviceInfo.getFm_on_off() == 0) {
                    BaseApplication.fmState = 1;
                } else {
                    BaseApplication.fmState = 0;
                }
                settingKind = 0;
                // The command is sent before the Wi-Fi check, so when the check fails it is still
                // sent, but no dialog or timeout follows.
                sendCommand(CmdType.commandCode41161, "fm_on_off", BaseApplication.fmState);

                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    // Removing first keeps a single pending timeout; a second tap restarts the ten
                    // seconds instead of adding a second task.
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 10 * 1000);
                }
            }
        });


        fmDirItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two views toggle separately; because both start hidden they stay in step.
                if (fmDirLayout.getVisibility() == View.GONE) {
                    fmDirLayout.setVisibility(View.VISIBLE);
                } else {
                    fmDirLayout.setVisibility(View.GONE);
                }

                if (seekBarLayout.getVisibility() == View.GONE) {
                    seekBarLayout.setVisibility(View.VISIBLE);
                } else {
                    seekBarLayout.setVisibility(View.GONE);
                }
            }
        });
        fmDirLayout.setOnItemChangeListener(new GroupChooseAllLayout.ItemChangeListener() {
            @Override
            public void onItemChanged(String item, int position) {
                // The list's tabs were built from fmSettingNames, so position indexes fmValues in
                // the same order.
                BaseApplication.fmFrequency = Integer.valueOf(fmValues[position]);
                settingKind = 1;

                sendCommand(CmdType.commandCode41163, "fm_tunetoc", BaseApplication.fmFrequency);

                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 10 * 1000);
                }
            }
        });


        fmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Fires for programmatic setProgress calls as well as user drags, and only updates
                // the labels; nothing is sent until the touch ends.
                isQf = false;
                for (int i = 0; i < fmValues.length; i++) {
                    // Progress 125 gives (125 + 880) * 10 = 10050, which is compared with each
                    // preset value.
                    if ((progress + 880) * 10 == Integer.valueOf(fmValues[i])) {
                        isQf = true;
                        fmDirLayout.setSelectPosition(i);
                        fmDirItem.setSettingItemValue(fmSettingNames[i]);
                    }
                }

                if (!isQf) {
                    fmDirLayout.setSelectPosition(-1);
                    // Progress 135 shows (135 + 880) / 10d = "101.5MHZ", the same text the redraw
                    // builds from 10150 / 100d.
                    fmDirItem.setSettingItemValue((progress + 880) / 10d + "MHZ");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.debug("fm==progress=01=" + (seekBar.getProgress() + 880) * 10);
                settingKind = 1;
                // The frequency is sent once when the drag ends, not for every progress step.
                BaseApplication.fmFrequency = (seekBar.getProgress() + 880) * 10;

                sendCommand(CmdType.commandCode41163, "fm_tunetoc", (seekBar.getProgress() + 880) * 10);

                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 10 * 1000);
                }
            }
        });
    }

    private void findViews() {

        fmDirItem = (SettingItemView) rootView.findViewById(R.id.setting_fm_dir);
        fmDirContainer = (LinearLayout) rootView.findViewById(R.id.ll_fm_dir);

        headView = (TornerenHeadView) rootView.findViewById(R.id.head);
        fmSwitchItem = (SettingItemView) rootView.findViewById(R.id.fm_set);
        fmDirLayout = (GroupChooseAllLayout) rootView.findViewById(R.id.fm_dir);

        seekBarLayout = (LinearLayout) rootView.findViewById(R.id.lay_fm_sb);
        startText = (TextView) rootView.findViewById(R.id.tv_fm_start);
        stopText = (TextView) rootView.findViewById(R.id.tv_fm_stop);
        fmSeekBar = (SeekBar) rootView.findViewById(R.id.sb_fm);

        // The tab labels and the values are loaded together here so the index match between them
        // holds for every later lookup.
        fmSettingNames = getResources().getStringArray(R.array.fm_setting);
        fmValues = getResources().getStringArray(R.array.fm_value);

        fmDirLayout.setTabName(fmSettingNames);

        fmDirLayout.setParent(this);
        // The interactive flag is cleared before any listener is bound.
        fmDirLayout.interactive = false;

        headView.setCenterDetail("FM发射设置");
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.toggled = true;
        loadingDialog.setCancelable(false);
        wifiManager = TornerenWifiManager.getInstance(getContext());


    }


    /**
     * The hooks below are empty here; every device update arrives through onBusMessage.
     */
    @Override
    protected void refreshData() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected String getFragmentName() {
        return null;
    }


    /**
     * With no thread mode set, EventBus calls this on the thread that posted the message.
     */
    @Subscribe
    public void onBusMessage(EventBusMsg msg) {
        // Code 165 answers the on/off command. The switch and the container visibility both
        // follow deviceInfo.
        if (msg.code == 165) {
            int obj = (int) msg.data;
            loadingDialog.dismissLoading();

            // A reply cancels the pending timeout so timeoutTask does not overwrite the views or
            // show the error toast.
            handler.removeCallbacks(timeoutTask);
            fmSwitchItem.setToggleChecked(BaseApplication.deviceInfo.getFm_on_off() != 0);
            if (BaseApplication.deviceInfo.getFm_on_off() == 0) {
                fmDirContainer.setVisibility(View.GONE);

            } else {
                fmDirContainer.setVisibility(View.VISIBLE);
            }
        } else if (msg.code == 166) {
            loadingDialog.dismissLoading();

            handler.removeCallbacks(timeoutTask);

            // Same preset matching and progress mapping as updateViewsFromState, run against the
            // frequency deviceInfo now holds.
            isQf = false;
            for (int i = 0; i < fmValues.length; i++) {
                if (BaseApplication.deviceInfo.getFm_tunetoch() == Integer.valueOf(fmValues[i])) {
                    isQf = true;
                    fmDirLayout.setSelectPosition(i);
                    fmDirItem.setSettingItemValue(fmSettingNames[i]);

                    fmSeekBar.setProgress(BaseApplication.deviceInfo.getFm_tunetoch() / 10 - 880);
                }
            }

            if (!isQf) {
                fmDirLayout.setSelectPosition(-1);
                fmDirItem.setSettingItemValue(BaseApplication.deviceInfo.getFm_tunetoch() / 100d + "MHZ");
                fmSeekBar.setProgress(BaseApplication.deviceInfo.getFm_tunetoch() / 10 - 880);
            }
        }
    }

    /**
     * Runs only while the fragment is attached to an activity. Confirming logs an analytics event
     * and opens the /xj_main/CloudTaoCanActivity route with type 1.
     */
    public void showTimeUpDialog() {
        if (getActivity() != null) {
            iosDialog = new IosDialog(getActivity(), "", "云记录仪时间已用完，请充值！", true);
            iosDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    MobclickAgent.onEvent(getActivity(), "live_buy");
                    ARouter.getInstance().build("/xj_main/CloudTaoCanActivity").withInt("type", 1).navigation();
                }
            });
            MobclickAgent.onEvent(getActivity(), "live_not_time");
            if (!iosDialog.isShowing()) {
                iosDialog.show();
            }
        }
    }

    /**
     * 设置超时：恢复频率显示并提示异常
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Only frequency requests roll the views back to deviceInfo; after an on/off timeout
            // the switch is not redrawn here.
            if (settingKind == 1) {
                isQf = false;
                for (int i = 0; i < fmValues.length; i++) {
                    if (BaseApplication.deviceInfo.getFm_tunetoch() == Integer.valueOf(fmValues[i])) {
                        isQf = true;
                        fmDirLayout.setSelectPosition(i);
                        fmDirItem.setSettingItemValue(fmSettingNames[i]);

                        fmSeekBar.setProgress(BaseApplication.deviceInfo.getFm_tunetoch() / 10 - 880);
                    }
                }

                if (!isQf) {
                    fmDirLayout.setSelectPosition(-1);
                    fmDirItem.setSettingItemValue(BaseApplication.deviceInfo.getFm_tunetoch() / 100d + "MHZ");
                    fmSeekBar.setProgress(BaseApplication.deviceInfo.getFm_tunetoch() / 10 - 880);
                }
            }

            // The dialog is dismissed and the toast shown for both kinds of request.
            loadingDialog.dismissLoading();
            ToastUtil.showToast(getActivity(), "操作异常");
        }
    };

    @Override
    public void onDestroy() {
        // Undoes the register call in onCreateView so EventBus stops delivering to this destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        // A null token removes every callback and message still queued on this handler, including
        // a pending timeoutTask.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
