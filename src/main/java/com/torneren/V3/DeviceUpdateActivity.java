/*
 * Shows the pending device update held in SettingActivity's static fields (detail lines, version
 * and package size) and lets the user start it. Tapping the update button first compares the
 * connected device's free space with the package size. If the package fits, a confirmation dialog
 * sends the upgrade command to the device, clears every trace of the current binding and routes to
 * the main screen. Both dialogs are built on first need and reused on later taps.
 */
package com.torneren.V3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.setting.SettingActivity;
import com.torneren.V3.util.Utils;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.meltelin.un.tool.service.UNService;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import org.greenrobot.eventbus.EventBus;

public class DeviceUpdateActivity extends AppCompatActivity {
    // 需要添加按键监听的 view
    private TornerenHeadView headView;

    private TextView versionText;
    private TextView updateButton;
    private LinearLayout contentLayout;
    private TextView sizeText;

    private UnBindDeviceDialog confirmDialog;
    private UnBindDeviceDialog noSpaceDialog;
    private ImmersionBar immersionBar;

    /**
     * Passes no extras, because every value shown comes from SettingActivity's static fields.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DeviceUpdateActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before listeners are attached and before the status bar is
        // styled against headView, so these three calls must stay in this order.
        setContentView(R.layout.activity_device_update);
        initViews();
        initListeners();
        initImmersionBar();
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();
        ScreenUtils.setStatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog();
            }
        });
    }

    private void showUpdateDialog() {
        // With no connected device there is no free-space figure and no target for the command, so
        // the tap is ignored without feedback.
        if (null == CCGlobal.device) {
            return;
        }
        // 设备剩余空间不足以放下升级包
        if (CCGlobal.device.getRemain() < SettingActivity.updateSize) {
            // The warning dialog is created once and shown again on later taps.
            if (noSpaceDialog == null) {
            noSpaceDialog = new UnBindDeviceDialog(this);
            noSpaceDialog.setContent(getString(R.string.space_not_enough))
                    .setCancelText(getString(R.string.adas_regulate_sure))
                    .setHideConfirm(true);
            }
            noSpaceDialog.show();
            return;
        }
        // The confirm dialog and its listener are built only on the first tap that passes the
        // space check.
        if (confirmDialog == null) {
            confirmDialog = new UnBindDeviceDialog(this);
        // The notice is five string resources joined together: the first two share a line and each
        // later one starts a new line.
        confirmDialog.setContent(getString(R.string.update_notice_1) + getString(R.string.update_notice_12) + "\n"+ getString(R.string.update_notice_3) + "\n" + getString(R.string.update_notice_4) + "\n" + getString(R.string.update_notice_5))
                    .setCancelText(getString(R.string.upgrade_later))
                    .setConfirmText(getString(R.string.upgrade_now))
                    .setGravity(Gravity.LEFT)
                    .setCancelTextColor(R.color.black_6).setConfirmTextColor(R.color.white)
                    .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                    .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5));
            confirmDialog.getWindow().setDimAmount(0.5f);
            confirmDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                @Override
                public void onClick() {
                    // The upgrade command is sent before resetDeviceBinding, which disconnects the
                    // device and resets the global device state.
                    UNTool.getInstance().sendIOCtrlMsg(41112, "1");
                    resetDeviceBinding();
                    ARouter.getInstance()
                            .build("/xj_main/MainActivity")
                            .withBoolean("goToUser", true)
                            .navigation();
                }
            });
        }
        confirmDialog.show();
    }

    /**
     * 重置绑定设备后的数据
     */
    private void resetDeviceBinding() {
        // Clears the saved current device, resets the global device parameters, posts MSG_35 and
        // stores the bind state as false, before any disconnect is attempted.
        RecoderUtils.saveCurrentDevice("");
        CCGlobal.ccResetGlobalParam();
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
        PreferencesUtils.saveBindState(this, false);
        // Disconnecting and stopping UNService happen only when the connected flag is set and a
        // device object is present. MSG_36 is posted whenever the flag was set, even without a
        // device object.
        if (BaseApplication.deviceConnected) {
            if (null != CCGlobal.device) {
                UNTool.getInstance().sendDisConnectDevice(CCGlobal.device.getUid());
                stopService(new Intent(this, UNService.class));
            }
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_36, null));
        }
        // Both flags are cleared whichever branch ran, so they always end false here.
        BaseApplication.deviceConnected = false;
        BaseApplication.deviceBound = false;
        // A local broadcast tells listeners in this process that the bound device changed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
    }

    private void initViews() {
        headView = (TornerenHeadView) findViewById(R.id.head);
        versionText = (TextView) findViewById(R.id.tv_version);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        updateButton = (TextView) findViewById(R.id.tv_update);
        sizeText = (TextView) findViewById(R.id.tv_my_size);
        headView.setCenterDetail(getString(R.string.new_version));
        // The detail text is split on newline characters and each piece becomes its own row. For
        // example, "Fix A\nFix B" adds two rows.
        if (!TextUtils.isEmpty(SettingActivity.updateDetail)) {
            String[] strs = SettingActivity.updateDetail.split("\\n");
            if (strs != null && strs.length > 0) {
                for (int i = 0; i < strs.length; i++) {
                    addDetailLine(strs[i]);
                }
            }
        }
        // Version and size show whatever was last stored in SettingActivity's static fields, and
        // the size is labelled with M.
        versionText.setText(getString(R.string.version_NO) + "：" + SettingActivity.updateVersion);
        sizeText.setText(getString(R.string.Installation_package) + "：" + SettingActivity.updateSize + "M");
    }

    public void addDetailLine(String lineText) {
        TextView textView = new TextView(this);
        textView.setText(lineText);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.black_2));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Each detail row takes the full width and a fixed height of 40dp, converted to pixels for
        // this screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, 40));
        contentLayout.addView(textView, lp);
    }
}
