/*
 * Shows the Q3 fill-light switch for time-lapse recording. A tap sends command 41175 with 0 or 1
 * through the inherited sendCommand, and may start a blocking loading dialog with a 10-second
 * timeout. EventBus event 171 ends the wait and redraws the switch from the shared state. The
 * subscription is registered when the view is created and removed in onDestroy. showRechargeDialog
 * is a public entry point that builds an alert routing to a purchase screen.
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.IosDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Q3 fill-light setting for time-lapse recording. Its on state is the string "on" in
 * BaseApplication.lapseFillLightSwitch, and the device must confirm a change.
 */
public class FillFightSetQ3Setting extends AbsSettingFragment {

    TornerenHeadView headView;

    SettingItemView fillLightOptionItem;
    private View rootView;
    private LoadingDialog loadingDialog;
    private TornerenWifiManager wifiManager;
    /**
     * Built anew on each showRechargeDialog call while an activity is attached.
     */
    private IosDialog rechargeDialog;
    /**
     * Holds timeoutTask between a send and either event 171 or onDestroy.
     */
    public Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.frag_fill_light_set, null);
        EventBus.getDefault().register(this);
        findViews();
        loadState();
        bindListeners();
        return rootView;
    }

    @Override
    public View getTopView() {
        return headView;
    }

    private void loadState() {
        // The literal is the receiver, so a null lapseFillLightSwitch shows as off, as does any
        // value other than "on".
        if ("on".equals(BaseApplication.lapseFillLightSwitch)) {
            fillLightOptionItem.setToggleChecked(true);
        } else {
            fillLightOptionItem.setToggleChecked(false);
        }
    }

    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        fillLightOptionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("on".equals(BaseApplication.lapseFillLightSwitch)) {//若是开启，则关闭
                    // Sends 0 to turn off and 1 to turn on on code 41175. lapseFillLightSwitch itself is
                    // not changed here; the switch is redrawn from it when event 171 arrives.
                    sendCommand(CmdType.commandCode41175, "", 0);
                } else {
                    sendCommand(CmdType.commandCode41175, "", 1);
                }
                // Only when on the recorder's Wi-Fi and connected does the fragment wait. Removing
                // before posting keeps one pending timeout, so a second tap restarts the 10-second
                // window.
                if (wifiManager.isOnRecorderWifi() && BaseApplication.deviceConnected) {
                    loadingDialog.showWithMessage("正在设置");
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 10000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void findViews() {
        headView = (TornerenHeadView) rootView.findViewById(R.id.head);
        fillLightOptionItem = (SettingItemView) rootView.findViewById(R.id.fill_light_set);
        // The title is a literal string here, not a string resource.
        headView.setCenterDetail("缩时录影补光灯");
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.toggled = true;
        // Not cancelable, so the wait ends only through event 171 or the timeout.
        loadingDialog.setDialogCancelable(false);
        wifiManager = TornerenWifiManager.getInstance(getContext());
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg eventBusMsg) {
        switch (eventBusMsg.code) {
            case 171:
                // Event 171 reapplies the switch from lapseFillLightSwitch instead of toggling, so the UI
                // ends up matching whatever value that holds.
                loadingDialog.dismissLoading();
                handler.removeCallbacks(timeoutTask);
                if ("on".equals(BaseApplication.lapseFillLightSwitch)) {
                    fillLightOptionItem.setToggleChecked(true);
                } else {
                    fillLightOptionItem.setToggleChecked(false);
                }
                break;
        }
    }

    /**
     * 充值对话框
     */
    public void showRechargeDialog() {
        // Without an attached activity, nothing is built, logged or shown.
        if (getActivity() != null) {
            rechargeDialog = new IosDialog(getActivity(), "", "云记录仪时间已用完，请充值！", true);
            rechargeDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    // On confirm, a Umeng analytics event is logged and ARouter opens its route
                    // with the int extra type set to 1.
                    MobclickAgent.onEvent(getActivity(), "live_buy");
                    ARouter.getInstance().build("/xj_main/CloudTaoCanActivity")
                            .withInt("type", 1).navigation();
                }
            });
            // The not-enough-time analytics event is logged on every call that reaches here,
            // before the dialog is shown.
            MobclickAgent.onEvent(getActivity(), "live_not_time");
            if (!rechargeDialog.isShowing()) {
                rechargeDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this fragment during
        // teardown. Clearing the handler drops any pending timeout.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Fires 10000 ms after the last send unless event 171 cancels it. It closes the dialog and
     * shows an error toast; the switch is not redrawn.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            loadingDialog.dismissLoading();
            ToastUtil.showToastText(getActivity(), "操作异常");
        }
    };
}
