/*
 * Shows the Q3 voice-controlled panorama capture switch, backed by BaseApplication.deviceSettings.
 * A tap records the requested state in BaseApplication.fillSoundState and sends it on command
 * 41189. When on the recorder's Wi-Fi and connected, it waits behind a non-cancelable dialog and a
 * 10-second timeout. EventBus event 179 ends the wait, flipping the switch on a status of 0 or
 * showing a failure toast otherwise. Subscription and handler cleanup happen in onDestroyView.
 */
package com.torneren.V3.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ValidFragment")
public class FillSoundSetQ3Fragment extends AbsSettingFragment {

    TornerenHeadView headView;

    SettingItemView fillSoundOptionItem;
    private View rootView;
    private LoadingDialog loadingDialog;
    private TornerenWifiManager wifiManager;
    /**
     * Holds only timeoutTask between a send and event 179 or view teardown.
     */
    public Handler handler = new Handler();

    @Override
    protected void refreshData() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public View getTopView() {
        return getHeadView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.frag_fill_sound, null);
        EventBus.getDefault().register(this);
        findViews();
        bindListeners();
        loadState();
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    public TornerenHeadView getHeadView() {
        return headView;
    }

    /**
     * 加载状态
     */
    private void loadState() {
        // 0 shows the switch off; any other value shows it on.
        if (BaseApplication.deviceSettings.getFill_sound_state() == 0) {
            fillSoundOptionItem.setToggleChecked(false);
        } else {
            fillSoundOptionItem.setToggleChecked(true);
        }
    }

    private void bindListeners() {

        headView.setLeftClickListener(v -> getActivity().finish());

        fillSoundOptionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fillSoundState keeps the requested value so that the reply handler can word its
                // failure toast. The switch itself is not flipped here.
                if (BaseApplication.deviceSettings.getFill_sound_state() == 0) {// 关闭 -> 开启
                    BaseApplication.fillSoundState = 1;
                    sendCommand(CmdType.commandCode41189, "", 1);
                } else {// 开启 -> 关闭
                    BaseApplication.fillSoundState = 0;
                    sendCommand(CmdType.commandCode41189, "", 0);
                }

                // Without the recorder Wi-Fi and a connection, the command is sent with no dialog
                // or timeout.
                if (wifiManager.isOnRecorderWifi() && BaseApplication.deviceConnected) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.postDelayed(timeoutTask, 10000);
                }

            }
        });

    }

    private void findViews() {
        headView = (TornerenHeadView) rootView.findViewById(R.id.head_view);
        fillSoundOptionItem = (SettingItemView) rootView.findViewById(R.id.fill_sound_option);
        headView.setCenterDetail("声控全景抓拍");
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.toggled = true;
        loadingDialog.setDialogCancelable(false);
        wifiManager = TornerenWifiManager.getInstance(getContext());
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg eventBusMsg) {
        switch (eventBusMsg.code) {
            case 179:
                // The event data is cast to int; a status of 0 means success, and any other value
                // means failure.
                int state = (int) eventBusMsg.data;
                loadingDialog.dismissLoading();
                handler.removeCallbacks(timeoutTask);
                if (state == 0) {
                    // 设置成功，切换开关效果
                    fillSoundOptionItem.toggle();
                } else {
                    // fillSoundState still holds the value requested by the last tap. If it is 0,
                    // an attempt to turn the switch off failed, so the close-failure toast is
                    // shown; otherwise the open-failure toast is shown.
                    if (BaseApplication.fillSoundState == 0) {
                        ToastUtil.showToastText(getActivity(), "声控全景抓拍开关关闭失败");
                    } else {
                        ToastUtil.showToastText(getActivity(), "声控全景抓拍开关开启失败");
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        // Passing null clears every callback and message still pending on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs 10000 ms after a send unless event 179 cancels it. It closes the dialog and shows an
     * error toast, and fillSoundState keeps the requested value.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            loadingDialog.dismissLoading();
            ToastUtil.showToastText(getActivity(), "操作异常");
        }
    };
}
