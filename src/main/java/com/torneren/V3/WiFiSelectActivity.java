/*
 * Shows the Wi-Fi network the phone is currently joined to and opens recording playback only if
 * that network is the device's Wi-Fi. onCreate loads the layout, registers with EventBus and calls
 * setupWindow, which binds the views, sets the header buttons from the first-use flag, wires the
 * connect and change-Wi-Fi clicks, loads the guide image and warns when GPS is off. onResume
 * creates the TornerenWifiManager if needed and puts the current network name into wifiNameView.
 * The connect click reads that text back, and checkWifiAndNavigate checks it against the manager
 * again before routing to RecorderShowActivity. The click handlers use wifiManager, which is
 * assigned in onResume; Android always calls onResume before the activity takes input.
 */
package com.torneren.V3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.model.X1WiFi;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.WifiExpendableListAdapter;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.TornerenLoadingLayout;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.torneren.V3.widget.dialog.MidTipsDialog;
import com.torneren.V3.widget.dialog.PwdInputDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.GpsUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.GpsDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/xj_recorder/WiFiSelectActivity")
public class WiFiSelectActivity extends TornerenBaseActivity {


    private ImmersionBar immersionBar;
    private TornerenHeadView headView;
    private ExpandableListView wifiListView;
    private WifiExpendableListAdapter wifiListAdapter;
    private TextView connectButton;
    private LinearLayout jumpToWifiLayout;
    private TextView changeWifiView;
    private ConfirmLoadingDialog confirmLoadingDialog;
    private String connectedSsid;
    private List<X1WiFi> wifiList;
    private ImageView noticeImage;
    private MidTipsDialog midTipsDialog;
    private List<String> wifiNames;
    /**
     * True only when the stored first-use preference was set at creation; it is passed to
     * RecorderShowActivity and the preference is cleared after the first successful navigation.
     */
    private boolean isFirstUse;
    /**
     * Created lazily in onResume from the application context rather than the activity, so it is
     * not tied to this activity's lifetime.
     */
    private TornerenWifiManager wifiManager;
    private TextView wifiNameView;
    private String lastWifiName;
    private String pendingWifiName;
    private LinearLayout guideLayout;
    private GpsDialog gpsDialog;
    private String selectedWifi;
    private PwdInputDialog pwdInputDialog;
    private LoadingDialog loadingDialog;
    private TornerenLoadingLayout loadingLayout;
    private final int retryIntervalMs = 1000;
    private int retryCount = 0;
    private final int maxRetryCount = 15;
    private UnBindDeviceDialog unbindDeviceDialog;
    private boolean hasLoaded = false;

    /**
     * 进入到wifi选择界面
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wi_fi_select);
        // Paired with the unregister call in onDestroy; EventBus accepts this registration because
        // the class declares a @Subscribe method, onMessageEvent.
        EventBus.getDefault().register(this);
        setupWindow();
    }


    private void setupWindow() {
        noticeImage = (ImageView) findViewById(R.id.notice_iv);
        loadingLayout = (TornerenLoadingLayout) findViewById(R.id.wifi_laoding_layout);
        guideLayout = (LinearLayout) findViewById(R.id.ll_guide);
        wifiListView = (ExpandableListView) findViewById(R.id.wifi_expand_listview);
        connectButton = (TextView) findViewById(R.id.tv_connect);
        wifiNameView = (TextView) findViewById(R.id.wifi_name);
        jumpToWifiLayout = (LinearLayout) findViewById(R.id.jump_to_wifi);
        changeWifiView = (TextView) findViewById(R.id.tv_change_wifi);
        headView = (TornerenHeadView) findViewById(R.id.head_view);

        // 判断是否为首次使用
        LogUtils.logError("PreferencesUtils.isFirstUseApp(getActivity())：" + PreferencesUtils.isFirstUseApp(this));
        // On first use the scan button is shown only when BaseApplication.enableReplay is set;
        // after first use it is always shown.
        if (PreferencesUtils.isFirstUseApp(this)) {
            isFirstUse = true;
            LogUtils.logError("==第一次==");
            if (!BaseApplication.enableReplay) {
                headView.rightTextView.setVisibility(View.GONE);
            } else {
                headView.setRightDetail(getString(R.string.scan));
                headView.rightTextView.setVisibility(View.VISIBLE);
            }
        } else {
            headView.setRightDetail(getString(R.string.scan));
            headView.rightTextView.setVisibility(View.VISIBLE);
        }
        headView.setCenterDetail(getString(R.string.guide_wuping_bind));
        headView.setLeftDetail(R.drawable.selector_return_btn);
        // 注册返回
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WiFiSelectActivity.this.finish();
            }
        });

        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent's flag is forwarded to the QR scanner, and this screen
                // finishes so the scanner replaces it on the back stack.
                boolean isGotoLoveCar = getIntent().getBooleanExtra("isGotoLoveCar", false);
                LogUtils.logError("isGotoLoveCar:" + isGotoLoveCar);
                ARouter.getInstance().build("/lib_zxing/CaptureActivity").withBoolean("isLogin", (!TextUtils.isEmpty(PhoneUtils.getToken()))).withBoolean("isShouldGotoWifiBind", false).withBoolean("isGotoLoveCar", isGotoLoveCar).withBoolean("isShowWifiBind", true).navigation();
                finish();
            }
        });
        // 注册点击连接设备事件
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This text comes from onResume, so it is the network the phone was joined to when
                // the screen was last resumed, not one the user picked from a list.
                String wifiName = wifiNameView.getText().toString();
                if (TextUtils.isEmpty(wifiName)) {
                    ToastUtil.showToastText(WiFiSelectActivity.this, "wifi名不能为空");
                } else {
                    LogUtils.logError("连接的wifi:" + wifiName);
                    // If CCGlobal.isWifiAvailable rejects the name, the connect-failure dialog
                    // built later in setupWindow is shown instead of checking the connection.
                    if (!CCGlobal.isWifiAvailable(wifiName)) {
                        unbindDeviceDialog.show();
                    } else
                        checkWifiAndNavigate(wifiName);
                }

            }

        });


        // 注册切换wifi事件
        changeWifiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system Wi-Fi settings; on return onResume runs again and refreshes the
                // displayed name.
                wifiManager.openWifiSettings(WiFiSelectActivity.this);
            }
        });


        initImmersionBar();
        guideLayout.setVisibility(View.VISIBLE);
        // 加载引导图片
        if (ActivityUtils.isChineseLocale(this)) {
            Glide.with(this).load(Integer.valueOf(R.drawable.pic_wifi_tip3x)).into(noticeImage);
        } else {
            Glide.with(this).load(Integer.valueOf(R.drawable.pic_tips3x_en)).into(noticeImage);
        }
        // The dialog must exist before any connect click, so it is built here during onCreate and
        // only shown from the click handler.
        unbindDeviceDialog = new UnBindDeviceDialog(this);
        unbindDeviceDialog.updateCancelText(getString(R.string.iKnow)).setHideConfirm(true).setContent(getString(R.string.connect_device_fail)).setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        setupHomeListener();
    }


    private void setupHomeListener() {
        // Warns only when location is off; the dialog is created once and reused, and it is not
        // shown again while it is already visible.
        if (!GpsUtils.isGpsOpen(this)) {
            if (gpsDialog == null) {
                gpsDialog = new GpsDialog(this);
            }
            gpsDialog.setButtonText("知道了");
            gpsDialog.setContent("WIFI链接设备需要先打开手机定位\n如果未打开手机GPS,请先开启！");
            if (!gpsDialog.isShowing()) {
                gpsDialog.show();
            }
        }
    }


    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();
        ScreenUtils.applyScreenStyle(this);
    }

    // 跳转到录像观
    private void checkWifiAndNavigate(String wifiName) {
        // 判断是否已连接上设备热点
        String wifiSsid = wifiManager.getConnectedSsid();
        LogUtils.logError("==wifiSelect==wifiSsid==" + wifiSsid);
        String connectedName = wifiManager.getConnectedWifiName();
        LogUtils.logError("==wifiSelect==wifiName==" + connectedName);
        if (!TextUtils.isEmpty(wifiSsid)) {
            connectedSsid = wifiSsid;
        } else {
            connectedSsid = connectedName;
        }
        // Navigation needs all three checks: a name was found, it equals the name the user
        // confirmed, and the manager reports Wi-Fi as connected. For example, if the phone
        // switched networks after onResume, the names differ and only the mismatch toast appears.
        if (connectedSsid != null && connectedSsid.equals(wifiName) && wifiManager.isWifiConnected(WiFiSelectActivity.this)) {
            // 跳转到录像回放界面
            LogUtils.logError("连接设备");
            LogUtils.logError("isFistApp====" + isFirstUse);
            ARouter.getInstance().build("/xj_recorder/RecorderShowActivity").withString("mCurrentSSID", connectedSsid).withBoolean("isFistApp", isFirstUse).navigation();
            // The first-use flag is cleared only after a successful navigation, and MSG_143 is
            // posted so other EventBus subscribers learn the first setup is done.
            if (isFirstUse) {
                PreferencesUtils.setFirstUseApp(this, false);
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_143, null));
            }
            finish();
        } else {
            ToastUtil.showToastText(this, "wifi连接信息不匹配");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (wifiManager == null) {
            wifiManager = TornerenWifiManager.getInstance(BaseApplication.getAppContext());

            // Both branches resolve the name the same way, preferring a non-empty SSID. The first
            // branch differs only in creating the manager first.
            String wifiSsid = wifiManager.getConnectedSsid();
            String wifiName = wifiManager.getConnectedWifiName();
            if (!TextUtils.isEmpty(wifiSsid)) {
                wifiName = wifiSsid;
            }
            LogUtils.logError("连接的wifi:" + wifiName);
            wifiNameView.setText(wifiName);
        } else {
            String wifiSsid = wifiManager.getConnectedSsid();
            String wifiName = wifiManager.getConnectedWifiName();
            if (!TextUtils.isEmpty(wifiSsid)) {
                wifiName = wifiSsid;
            }
            LogUtils.logError("连接的wifi:" + wifiName);
            wifiNameView.setText(wifiName);
        }

    }


    /**
     * Receives EventBusMsg posts while the activity is registered, from onCreate to onDestroy.
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
        if (msg.code == EventBusMsg.MSG_53
                || msg.code == 58) {

        } else if (msg.code == 60) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


}
