/*
 * Shows a single electronic-dog on/off switch for the Q3 device, backed by
 * BaseApplication.deviceSettings. A tap sends command 41080 with key "edog_on_off" through the
 * inherited sendCommand, but leaves the switch unchanged. The switch flips only when EventBus
 * delivers event code 111. While the fragment waits, a non-cancelable loading dialog and a
 * 10-second timeout on the shared handler run, and the handler is cleared when the view is
 * destroyed.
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
public class EDogSettingQ3Fragment extends AbsSettingFragment {

    TornerenHeadView headView;

    SettingItemView eDogOptionItem;
    private View rootView;
    private LoadingDialog loadingDialog;
    private TornerenWifiManager wifiManager;
    /**
     * Holds only timeoutTask, which is posted on each confirmed send and removed on event 111 or
     * view teardown.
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
        rootView = View.inflate(getActivity(), R.layout.frag_q3e_dog, null);
        // The EventBus subscription is registered here and removed in onDestroyView, matching the
        // view's lifetime.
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
        if (BaseApplication.deviceSettings.getEdog_on_off() == 0) {
            eDogOptionItem.setToggleChecked(false);
        } else {
            eDogOptionItem.setToggleChecked(true);
        }
    }

    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        eDogOptionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested value is recorded in BaseApplication.edogState as the opposite of
                // the current deviceSettings value. For example, a current value of 0 stores and
                // sends 1.
                if (BaseApplication.deviceSettings.getEdog_on_off() == 0) {
                    BaseApplication.edogState = 1;
                    sendCommand(CmdType.commandCode41080, "edog_on_off", 1);
                } else {
                    BaseApplication.edogState = 0;
                    sendCommand(CmdType.commandCode41080, "edog_on_off", 0);
                }
                // The dialog and timeout start only when the phone is on the recorder's Wi-Fi and
                // the device is connected. Otherwise the command is sent and nothing here waits
                // for a reply.
                if (wifiManager.isOnRecorderWifi() && BaseApplication.deviceConnected) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.postDelayed(timeoutTask, 10000);
                }
            }
        });
    }

    private void findViews() {
        headView = (TornerenHeadView) rootView.findViewById(R.id.head_view);
        eDogOptionItem = (SettingItemView) rootView.findViewById(R.id.e_dog_option);
        headView.setCenterDetail(getString(R.string.Electronic_dog_setting));
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.toggled = true;
        // Because the dialog is not cancelable, it closes only through event 111 or the timeout.
        loadingDialog.setDialogCancelable(false);
        wifiManager = TornerenWifiManager.getInstance(getContext());
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg eventBusMsg) {
        switch (eventBusMsg.code) {
            case 111:
                loadingDialog.dismissLoading();
                handler.removeCallbacks(timeoutTask);
                // toggle inverts the switch's current state rather than reading deviceSettings, so
                // each 111 event flips the switch once.
                eDogOptionItem.toggle();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        // Passing null removes every pending callback and message on this handler, not only the
        // timeout.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs 10000 ms after a send unless event 111 arrives first. It closes the dialog and shows an
     * error toast, leaving the switch unchanged.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            loadingDialog.dismissLoading();
            ToastUtil.showToastText(getActivity(), "操作异常");
        }
    };
}
