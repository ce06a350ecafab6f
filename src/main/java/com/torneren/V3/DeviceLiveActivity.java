/*
 * Runs the 4G remote live screen for a bound dash-camera device. It shows the device's last
 * position, status, speed and address on a map, and hosts a live video fragment. A
 * self-rescheduling task polls the car-status endpoint every 10 seconds while the screen is
 * visible. Each reply updates shared fields (riskLevelBean, liveStatus, latitude/longitude,
 * monitorDuration) that the button handlers read later, so a poll must finish before TF-card
 * playback, cloud-recorder toggling or exiting timelapse behave correctly. Other paths fetch
 * remote photos and videos, switch the cloud recorder, check the app version, show unread alarms,
 * and offer a switch to Wi-Fi preview when the phone joins the recorder's network.
 */
package com.torneren.V3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.V3.model.PicModelInfo;
import com.torneren.V3.recorder.TfLiveActivity;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.RecorderWifiManager;
import com.torneren.V3.setting.SettingAllctivity;
import com.torneren.V3.util.TimeUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.dialog.CameraDirDialog;
import com.torneren.V3.widget.dialog.ShowPhotoDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meltelin.un.tool.util.CCGlobal;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.GpsUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.Utils.location.LocationLoader;
import com.xj.common_lib.widget.View.GpsDialog;
import com.xj.common_lib.widget.View.TfLiveDialog;
import com.xj.common_lib.widget.View.XieyiDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.CarParkRiskLevelBean;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.InfoCertenBean;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;
import com.xj.common_lib.widget.bean.ResultBean;
import com.xj.common_lib.widget.dialog.ApkUpdateDialog;
import com.xj.common_lib.widget.dialog.IosDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.live.LiveFragment;
import com.xj.common_lib.widget.live.MapFragment;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayerNew;
import com.xj.common_lib.widget.service.DownloadApkService;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route path lets the router open this screen by name. Implementing
 * LiveFragment.LiveStatusChangeListener is how the hosted fragment reports live start/stop and its
 * player instances back to this activity, which then gates the photo/video buttons and back
 * handling on them.
 */
@Route(path = "/xj_recorder/DeviceLiveActivity")
public class DeviceLiveActivity extends AppCompatActivity implements LiveFragment.LiveStatusChangeListener {


    private LinearLayout rtContainer;
    private LinearLayout liveHistoryLayout;

    private TextView timeText;
    private TextView allTimeText;
    private String carBrand;
    private TornerenHeadView headView;
    private FrameLayout mapContainer;
    private FrameLayout playerContainer;
    private MapFragment mapFragment;
    private LiveFragment liveFragment;
    private TextView positionText;
    private RelativeLayout mirrorContainer;
    private LinearLayout carPositionContainer;
    private TextView cutTimeText;
    private TextView directionText;
    private ImageView historyButton;
    private ImageView rearCameraButton;
    private TextView cameraText;
    private TextView tfCardText;
    private TextView cloudText;
    private LinearLayout videoLayout;
    private TextView photoText;
    private TextView recordCountdownText;
    private ImageView vehicleImage;
    private TextView vehicleAlarmText;
    private boolean isVersionCheck = false;
    private DeviceFunction deviceFunction;
    private TextView imeiText;
    /**
     * Default tip text for the TF-card dialog. The tfCardText handler overwrites it on every tap
     * according to liveStatus, so its initial value only matters until the first tap.
     */
    private String recordingTipText = "4G回放会影响记录仪正常录像，请在爱车熄火后再使用此功能！";
    private String cloudTipText = "云记录仪上传会使用你的云记录仪时间";
    /**
     * Mirrors the server's cloud_video switch. It is set from loadCloudVideoSetting and after a
     * successful setCloudVideo, and toggleCloudVideo sends its negation as the new state.
     */
    private boolean cloudVideoEnabled = false;
    /**
     * These three fields are scratch values for the zoom buttons. Each tap re-reads them from the
     * live map camera, so nothing depends on their values between taps.
     */
    CameraPosition cameraPosition;
    float zoomLevel;
    LatLng cameraTarget;
    /**
     * True only when the last vehicle-setting reply contained a cloud_video key. Any request
     * failure or parse error resets it to false, which makes the cloud button show a not-supported
     * toast.
     */
    private boolean cloudVideoSupported = false;
    /**
     * Hosts both the 10-second status poll and the posts of riskRefreshTask. onStop and onDestroy
     * clear every pending callback on it to end the polling loop.
     */
    public CutHandler cutHandler = new CutHandler(this);
    // 轮询设备状态
    private Runnable riskRefreshTask = new Runnable() {
        @Override
        public void run() {
            // The task does work only while both flags are set. riskPolling says the screen wants
            // polling at all. refreshEnabled says no request is outstanding. A late response after
            // onStop re-posts the task, but this check makes that run a no-op.
            if (refreshEnabled && riskPolling) {
                // Cleared before the request so that a second post of this task, arriving before
                // the reply, cannot start a parallel request. fetchRiskLevel's callbacks set it
                // back to true and schedule the next run 10 seconds later.
                refreshEnabled = false;
                try {
                    fetchRiskLevel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    private ImageView locationButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    /**
     * Set in onResume when polling starts and cleared in onStop/onDestroy. onResume checks it so
     * it does not post a second polling chain while one is already running.
     */
    private boolean riskPolling;
    // 录像计时
    private Handler mainHandler = new Handler();
    /**
     * Current second of the upload countdown shown on recordCountdownText. TimeTask advances it
     * from 1 to 16, and both TimeTask and fetchVideoRecords reset it to 1 when counting ends.
     */
    int recordSeconds = 1;
    private TimeTask timeTask = new TimeTask();
    /**
     * Flipped by onLiveStart/onLiveStop from LiveFragment. The photo and video buttons refuse to
     * run while it is false, that is, while a live stream is playing.
     */
    private boolean notStreaming = true;
    private CarParkRiskLevelBean riskLevelBean;
    private LinearLayout carPositionContainer1;
    private LinearLayout directContainer;
    private RelativeLayout bsContainer;
    private TextView currentPositionText;
    private TextView exitTimelapseText;
    private List<InfoCertenBean> alarmList;//报警列表（车辆报警）
    private List<InfoCertenBean> otherDeviceAlarmList;//车辆报警（不属于一个设备的报警）
    private String firstAlarmImei = "";

    private GpsDialog gpsDialog;
    private UnBindDeviceDialog notLoggedInDialog;
    private UnBindDeviceDialog unboundDialog;
    private TfLiveDialog tfCardDialog;
    private TfLiveDialog cloudConfirmDialog;
    private IosDialog cloudExpiredDialog;
    private LoadingDialog loadingDialog;
    private CameraDirDialog photoDirDialog;
    private CameraDirDialog videoDirDialog;
    /**
     * Last non-zero device coordinates taken from a status poll. They stay 0 until a poll reports
     * both values non-zero, and they are zeroed again whenever the screen is left for another one.
     * The location button centres on them.
     */
    private double latitude = 0;
    private double longitude = 0;
    private GeocodeSearch geocodeSearch;
    private String remoteVersion;        // 存储从服务器获取的版本号
    private String downloadUrl;      // 存储从服务器获取的下载地址
    private String releaseNotes;      // 存储从服务器获取的更新说明



    private ApkUpdateDialog apkUpdateDialog;

    private LocationLoader locationLoader;
    private long monitorDuration = 0;//运行时间
    /**
     * Formatted time of the last poll that had coordinates. The exit-timelapse success path reuses
     * it to relabel cutTimeText without waiting for the next poll.
     */
    private String lastStatusTime = "";
    private XJPlayer firstPlayer,secondPlayer;
    private XJPlayerNew newPlayer;
    /**
     * True while LiveFragment reports playback. The back key and the header's left button use it
     * to leave full-screen players first instead of leaving the screen.
     */
    private boolean playersActive;
    /**
     * Device status from the latest poll; 0 means no poll has succeeded yet. The cloud and TF-card
     * buttons branch on it, and fetchRiskLevel compares the new status against it to detect a
     * change.
     */
    private int liveStatus;
    private int pendingStatus;
    private ImmersionBar immersionBar;
    private TfLiveDialog bindPromptDialog;
    private String shockImei;

    /**
     * Guards against overlapping status requests, as described for riskRefreshTask. It is also
     * cleared in onStop/onDestroy so a queued run cannot fire.
     */
    private boolean refreshEnabled = true;
    private UnBindDeviceDialog wifiSwitchDialog;
    /**
     * Read from the isFromQ3Preview extra. When true, onResume blocks the screen behind an
     * unbound-device dialog if no device is bound.
     */
    private boolean fromQ3Preview;
    /**
     * Set when the settings screen is opened and cleared in onResume. A second tap before this
     * screen resumes is ignored, so only one settings screen is launched.
     */
    private boolean settingsOpening;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_live);
        // Order matters here. initViews must assign the view fields before setClickListeners
        // attaches handlers to them. The fragments must exist before onResume starts polling,
        // because the poll callbacks write into mapFragment.
        initViews();
        initImmersionBar();
        setClickListeners();
        initMapAndLiveFragments();
        registerNetworkReceiver();
        EventBus.getDefault().register(this);//注册到事件主线
    }

    /**
     * Offers a switch to Wi-Fi preview when the phone joins the recorder's network. It is
     * registered for two actions, but only CONNECTIVITY_ACTION passes the check below, so the
     * custom action never shows the dialog.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The currently connected SSID wins over the manager's stored SSID. For example,
                // stored "CDR_A" and connected "CDR_B" yields "CDR_B", which must then equal the
                // saved relay SSID.
                String currentSsid = TornerenWifiManager.getInstance(context).getConnectedSsid();
                String wifiName = TornerenWifiManager.getInstance(context).getConnectedSsid();
                if (!TextUtils.isEmpty(currentSsid)) {
                    wifiName = currentSsid;
                }
                String relaySn = RecorderWifiManager.getSsid(context);
                // All four conditions must hold: a non-empty name, one of the two recorder
                // prefixes, device mode 0, and an exact match with the SSID saved by
                // RecorderWifiManager. A matching name while in another mode shows nothing.
                if (!TextUtils.isEmpty(wifiName) &&
                        (wifiName.startsWith("CDR") || wifiName.startsWith("CME3"))
                        && PreferencesUtils.getDeviceMode(DeviceLiveActivity.this) == 0
                        && wifiName.equals(relaySn)) {
                    // 已连接到记录仪的wifi，提示切换到wifi预览
                    if (wifiSwitchDialog == null) {
                        // The dialog is built once and reused, so repeated connectivity broadcasts
                        // re-show the same instance rather than stacking new ones.
                        wifiSwitchDialog = new UnBindDeviceDialog(DeviceLiveActivity.this);
                        wifiSwitchDialog.setMessage("wifi连接成功\n是否切换到wifi预览界面");
                        wifiSwitchDialog.setCancelText("取消").setConfirmText("确定");
                        wifiSwitchDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                            @Override
                            public void onClick() {
                                // Confirming starts the Wi-Fi preview screen, passing carBrand on,
                                // then also starts the main screen loaded by class name. It then
                                // clears the cached coordinates and finishes this screen. If the
                                // class lookup fails, the exception is only printed and finish
                                // still runs.
                                Intent intent = new Intent(DeviceLiveActivity.this, V3MainActivity.class);
                                intent.putExtra("carBrand", carBrand);
                                startActivity(intent);
                                //清除定位
                                longitude = 0;
                                latitude = 0;
                                try {
                                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                    Intent mainIntent = new Intent(DeviceLiveActivity.this, mClass);
                                    startActivity(mainIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        });
                    }
                    wifiSwitchDialog.show();
                }
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.debug("===onStop==");
        // Stopping the screen ends the polling loop. Pending runs and messages are removed, and
        // all flags are cleared so that a reply still in flight cannot restart it. onResume
        // restarts polling because riskPolling is now false.
        cutHandler.removeCallbacks(riskRefreshTask);
        cutHandler.removeCallbacksAndMessages(null);
        riskPolling = false;
        riskRunning = false;
        refreshEnabled = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("==onDestroy==");
        // Stops the upload countdown task, unregisters from the event bus and the connectivity
        // receiver, then repeats the onStop shutdown in case onStop's state was changed
        // afterwards.
        mainHandler.removeCallbacks(timeTask);
        //注销事件主线
        EventBus.getDefault().unregister(this);
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }

        //清除定位
        longitude = 0;
        latitude = 0;
        cutHandler.removeCallbacks(riskRefreshTask);
        cutHandler.removeCallbacksAndMessages(null);
        riskPolling = false;
        riskRunning = false;
        refreshEnabled = false;
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("直播");
        super.onResume();
        // Re-enables the settings button after returning from the settings screen.
        settingsOpening = false;
        if (!TextUtils.isEmpty(RecoderUtils.getLoginToken())) {
            // A bound device is required only when the screen was opened from Q3 preview. In that
            // case the unbound dialog is shown and the method returns before polling is started.
            if (fromQ3Preview) {
                boolean unbound = !PreferencesUtils.isDeviceBound(this);
                if (unbound) {
                    if (unboundDialog == null) {
                        unboundDialog = new UnBindDeviceDialog(this);
                        unboundDialog
                                .setMessage("未绑定不能直播\n")
                                .setCancelText("取消")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                                    @Override
                                    public void onClick() {
                                        SettingAllctivity.start(DeviceLiveActivity.this, 0);
                                    }
                                });
                    }
                    unboundDialog.show();
                    // Returning here means polling is not started on this resume. It will start on
                    // a later resume once a device is bound.
                    return;
                }
            }
        } else {
            // The not-logged-in dialog is built once and shown only if it is not already visible.
            // Execution continues past it, so whether polling starts depends only on the separate
            // PhoneUtils.isLoggedIn check below.
            if (notLoggedInDialog == null) {
                notLoggedInDialog = new UnBindDeviceDialog(this);
                notLoggedInDialog.setMessage("未登录不能发起直播,请先登录");
                notLoggedInDialog.setCancelText("暂不登录")
                        .setConfirmText("立即登录")
                        .setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                            @Override
                            public void onClick() {
                                try {
                                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.binding.LoginActivity");
                                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                                    intent.putExtra("needToMain", true);
                                    DeviceLiveActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            if (!notLoggedInDialog.isShowing()) {
                notLoggedInDialog.show();
            }
        }

        // Polling starts immediately with a post, not postDelayed. That gives a first status reply
        // right away, and each reply then schedules the next run 10 seconds later.
        if (PhoneUtils.isLoggedIn()) {
            if (!riskPolling) {
                riskPolling = true;
                refreshEnabled = true;
                cutHandler.post(riskRefreshTask);
            }
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("直播");
        super.onPause();
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .titleBar(headView)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();
        ScreenUtils.initStatusBar(this);
    }

    private void initMapAndLiveFragments() {
        // 添加地图Fragment
        mapFragment = new MapFragment();
        mapFragment.needsInitialFit = true; // 设置需要初始定位标志
        liveFragment = new LiveFragment();
        liveFragment.setStatusChangeListener(this);
        // Each fragment is added in its own transaction into its own container. commit is
        // asynchronous, so the fragments' views are not ready when onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.player_container, liveFragment).commit();
    }

    private void setClickListeners() {
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard is shared by several buttons. When not logged in, a toast is shown,
                // provided the activity is not destroyed, and nothing else happens.
                if (!PhoneUtils.isLoggedIn()) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未登录，请先登录");
                    return;
                }
                // Switching to the camera view lets the player size itself (WRAP_CONTENT), hides
                // the mirror panel, shows the car-position panel and reveals the live controls.
                resetPlayerHeight();
                mirrorContainer.setVisibility(View.GONE);
                carPositionContainer1.setVisibility(View.VISIBLE);
                liveFragment.showVideoControls();
                MobclickAgent.onEvent(DeviceLiveActivity.this,"dual_camera_live");
            }
        });
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three player references must be non-null here, unlike onKeyDown, which
                // checks each one. If any is null, this tap leaves the screen even while players
                // are active.
                if (playersActive && firstPlayer != null && newPlayer != null
                        && secondPlayer != null) {
                    playersActive = false;
                    firstPlayer.exitFullScreenIfNeeded();
                    newPlayer.restoreLayout();
                    secondPlayer.exitFullScreenIfNeeded();
                } else {
                    //清除定位
                    latitude = 0;
                    longitude = 0;
                    try {
                        Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                        Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                        // The main screen is told to open the section behind the goToJinJie extra
                        // only when the stored preference asks for it. Otherwise it opens with no
                        // extra.
                        if (PreferencesUtils.shouldGoToJinJie(DeviceLiveActivity.this)) {
                            intent.putExtra("goToJinJie", true);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        });

        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce for the settings button. See settingsOpening.
                if (settingsOpening) {
                    return;
                }
                settingsOpening = true;
                SettingAllctivity.start(DeviceLiveActivity.this, 0);
            }
        });
        rearCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.isLoggedIn()) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未登录，请先登录");
                    return;
                }

                // The mirror view returns the player to the fixed 16:9 height, shows the mirror
                // panel, hides the car-position panel and controls, and stops the rear stream.
                setPlayerHeight();
                mirrorContainer.setVisibility(View.VISIBLE);
                carPositionContainer1.setVisibility(View.GONE);
                liveFragment.hideVideoControls();
                liveFragment.stopLive("rear");
            }
        });
        photoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: not streaming, logged in, then a bound IMEI. The first
                // one that fails shows its toast and stops the tap.
                if (!notStreaming) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "正在直播，需关闭直播后才能使用此功能");
                    return;
                }

                if (!PhoneUtils.isLoggedIn()) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未登录，请先登录");
                    return;
                }

                if (TextUtils.isEmpty(PhoneUtils.getImei())) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未绑定设备,请先绑定设备");
                    return;
                }
                //点击拍照
                MobclickAgent.onEvent(DeviceLiveActivity.this,"real_time_photo");
                // The cached device function is re-read on every tap so that capabilities fetched
                // since onCreate are honoured. Without a cache, a fresh DeviceFunction decides.
                if (PhoneUtils.getDeviceFunction() == null) {
                    deviceFunction = new DeviceFunction();
                }else {
                    deviceFunction = PhoneUtils.getDeviceFunction();
                }
                // With neither a rear nor a full-view camera there is nothing to choose, so camera
                // 1 is requested directly. Otherwise CameraDirDialog offers the cameras and passes
                // the chosen one to fetchPhotos.
                if (deviceFunction.getRear() == 0 && deviceFunction.getFull() ==0) {
                    if (loadingDialog==null)
                    loadingDialog = new LoadingDialog(DeviceLiveActivity.this);
                    // The loading dialog is shared by photo, video, cloud and exit-timelapse
                    // requests. It is created lazily and made non-cancellable by touching outside,
                    // so the user waits for the reply that dismisses it.
                    loadingDialog.toggled=true;
                    loadingDialog.setCancelOutside(false);
                    loadingDialog.showWithMessage("获取照片中...");
                    fetchPhotos(1);
                } else {
                    photoDirDialog = new CameraDirDialog(DeviceLiveActivity.this,deviceFunction.getRear(),deviceFunction.getFull());
                    photoDirDialog.setSelectListener(new CameraDirDialog.CameraSelectListener() {
                        @Override
                        public void onCameraSelected(int camera) {
                            if (loadingDialog==null)
                            loadingDialog = new LoadingDialog(DeviceLiveActivity.this);
                            loadingDialog.toggled=true;
                            loadingDialog.setCancelOutside(false);
                            loadingDialog.showWithMessage("获取照片中...");
                            fetchPhotos(camera);
                        }
                    });
                    photoDirDialog.show();
                }


            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!notStreaming) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "正在直播，需关闭直播后才能使用此功能");
                    return;
                }

                if (!PhoneUtils.isLoggedIn()) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未登录，请先登录");
                    return;
                }

                if (TextUtils.isEmpty(PhoneUtils.getImei())) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未绑定设备,请先绑定设备");
                    return;
                }
                //点击视频
                MobclickAgent.onEvent(DeviceLiveActivity.this,"real_time_video");
                if (PhoneUtils.getDeviceFunction() == null) {
                    deviceFunction = new DeviceFunction();
                }else {
                    deviceFunction = PhoneUtils.getDeviceFunction();
                }
                // Both sides are always evaluated here, but the outcome is the same as in the
                // photo handler: camera 1 is used directly when the device reports no rear or full
                // camera.
                if (deviceFunction.getRear() == 0 & deviceFunction.getFull() ==0) {
                    // 没有后摄和全屏时不显示选择摄像头的弹框
                    BaseApplication.isRecordingVideo = true;
                    // Removing before posting ensures only one countdown chain runs, even if the
                    // button is tapped again before the previous request finishes.
                    mainHandler.removeCallbacks(timeTask);
                    mainHandler.post(timeTask);
                    //显示loadingdialog的同时进行录像计时
                    if (loadingDialog==null)
                    loadingDialog = new LoadingDialog(DeviceLiveActivity.this);
                    loadingDialog.toggled=true;
                    loadingDialog.setCancelOutside(false);
                    loadingDialog.showWithMessage("获取视频中...");

                    fetchVideoRecords(1);
                } else {
                    // This constructor takes an extra false argument compared with the photo
                    // chooser. The chosen camera number flows straight into fetchVideoRecords.
                    videoDirDialog = new CameraDirDialog(DeviceLiveActivity.this,false,deviceFunction.getRear(),deviceFunction.getFull());
                    videoDirDialog.setSelectListener(new CameraDirDialog.CameraSelectListener() {
                        @Override
                        public void onCameraSelected(int camera) {
                            BaseApplication.isRecordingVideo = true;
                            mainHandler.removeCallbacks(timeTask);
                            mainHandler.post(timeTask);
                            if (loadingDialog==null)
                            loadingDialog = new LoadingDialog(DeviceLiveActivity.this);
                            loadingDialog.toggled=true;
                            loadingDialog.setCancelOutside(false);
                            loadingDialog.showWithMessage("获取视频中...");
                            fetchVideoRecords(camera);
                        }
                    });
                    videoDirDialog.show();
                }


            }
        });
        vehicleAlarmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //车辆报警
                try {
                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.VehicleAlarmActivity");
                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        vehicleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(PhoneUtils.getImei())) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未绑定设备,请先绑定设备");
                    return;
                }
                // Opening alarms clears the stored shock-alarm flag first. Event 158 is then
                // posted with null data.
                PhoneUtils.setShockAlarm(false);
                //车辆报警
                EventBus.getDefault().post(new EventBusMsg(158, null));
                try {
                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.VehicleAlarmActivity");
                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.isLoggedIn()) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未登录，请先登录");
                    return;
                }
                if (mapFragment != null) {
                    // 重置初次定位标志
                    mapFragment.needsInitialFit = true;
                    LogUtils.debug("==lat==" + latitude);
                    LogUtils.debug("==lon==" + longitude);
                    mapFragment.startLocationTracking(new LatLng(latitude, longitude));
                }
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapFragment != null && mapFragment.map != null) {
                    // Zoom is stepped by exactly one level around the current centre. For example,
                    // zoom 15.0 becomes 16.0. The pre-increment changes zoomLevel before it is
                    // passed on. Nothing happens until the map fragment has created its map.
                    cameraPosition = mapFragment.map.getCameraPosition();
                    zoomLevel = cameraPosition.zoom;
                    cameraTarget = cameraPosition.target;
                    mapFragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraTarget, ++zoomLevel));
                }
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapFragment != null && mapFragment.map != null) {
                    cameraPosition = mapFragment.map.getCameraPosition();
                    zoomLevel = cameraPosition.zoom;
                    cameraTarget = cameraPosition.target;
                    // Same as zoom in but one level out. For example, 15.0 becomes 14.0.
                    mapFragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(cameraTarget, --zoomLevel));
                }
            }
        });
        liveHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直播历史
                BaseApplication.liveHistoryFlag = false;
                try {
                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.HistoryLiveNewActivity");
                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直播历史
                BaseApplication.liveHistoryFlag = false;
                try {
                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.HistoryLiveNewActivity");
                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cloudText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a bound IMEI, liveStatus 1 from the latest poll, and
                // cloud support from loadCloudVideoSetting. If no poll has succeeded yet,
                // liveStatus is 0 and the tap is refused.
                if (TextUtils.isEmpty(RecoderUtils.getImei())) {
                    ToastUtil.showToastText(DeviceLiveActivity.this, "请先绑定设备才能使用该功能");
                    return;
                }
                if (liveStatus != 1) {
                    ToastUtil.showToastText(DeviceLiveActivity.this, "请在设备点火在线状态下设置该功能");
                    return;
                }
                if (!cloudVideoSupported) {
                    ToastUtil.showToastText(DeviceLiveActivity.this, "该设备不支持4G模式下设置云记录仪功能");
                    return;
                }
                toggleCloudVideo();
            }
        });
        tfCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(PhoneUtils.getImei())) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未绑定设备,请先绑定设备");
                    return;
                }
                // Statuses 2 and 7 are the ones labelled parking monitoring and timelapse in
                // fetchRiskLevel. Only then is the device asked for its TF-card state. Every other
                // status gets an explanatory dialog instead.
                if (liveStatus == 2 || liveStatus == 7) {
                    // 停车监控或缩时录影状态下查询T卡状态
                    ConstantUtils.requestDeviceFunction(new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                if (jsonObject.optInt("ret") == 0) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    // playTCard 1 means a card is present, and the playback screen
                                    // opens with the remoteTCard value. Any other value shows an
                                    // insert-card toast. A non-zero ret, or a failed request, does
                                    // nothing visible.
                                    int playt = data.optInt("playTCard");
                                    int transources = data.optInt("remoteTCard");
                                    LogUtils.debug("获取T卡状态====" + playt);
                                    if (playt == 1) {
                                        //T卡已插入
                                        TfLiveActivity.start(DeviceLiveActivity.this, transources);
                                    } else {
                                        //T卡未插入
                                        ToastUtil.showToastText(DeviceLiveActivity.this, "请先插入T卡");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                } else {


                    // The tip is chosen by status: 1 gets the warning that 4G playback disturbs
                    // recording, 3, 6 and 8 (the powered-off labels) get the device-off text, and
                    // anything else, including 0 before the first poll, gets the offline text.
                    if (liveStatus == 1) {
                        recordingTipText = "4G回放会影响记录仪正常录像，请在爱车熄火后再使用此功能！";
                    } else if (liveStatus == 3 || liveStatus == 6 || liveStatus == 8) {
                        recordingTipText = "设备已关机，请在设备停车监控或缩时录影状态下使用该功能!";
                    } else {
                        recordingTipText = "设备在离线状态，无法使用该功能！";
                    }
                    // A new dialog is built on every tap. Its confirm callback is empty, so
                    // confirming only closes it.
                    tfCardDialog = new TfLiveDialog(DeviceLiveActivity.this);
                    tfCardDialog.setContent(recordingTipText);
                    tfCardDialog.setConfirmText("知道了");
                    tfCardDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                    tfCardDialog.show();
                }
            }
        });
        //退出缩时录影模式
        exitTimelapseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.isLoggedIn()) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未登录，请先登录");
                    return;
                }

                if (TextUtils.isEmpty(PhoneUtils.getImei())) {
                    if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed())
                        ToastUtil.showToastText(DeviceLiveActivity.this, "未绑定设备,请先绑定设备");
                    return;
                }
                if (loadingDialog==null)
                loadingDialog = new LoadingDialog(DeviceLiveActivity.this);
                loadingDialog.toggled=true;
                loadingDialog.setCancelOutside(false);
                // The loading dialog stays up until the request's onFinish or onFailure dismisses
                // it.
                loadingDialog.showWithMessage("正在退出缩时录影模式...");
                ConstantUtils.exitTimelapse(new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        LogUtils.debug("获取退出缩时录影模式:" + new String(response));
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response));
                            int ret = jsonObject.getInt("ret");
                            // On success the screen is switched to parking monitoring locally at
                            // once, without waiting for the next poll. The label, running-time
                            // text, exit button and map type all change to status 2 values.
                            if (ret == 0) {
                                if(liveFragment!=null){
                                    liveFragment.queryFillLight();
                                }
                                cutTimeText.setText(lastStatusTime + "(停车监控)");
                                //手动切换到停车监控
                                if (riskLevelBean != null) {
                                    riskLevelBean.getResult().setTotal(2);
                                }
                                // Setting liveStatus to 2 makes the TF-card and cloud buttons
                                // treat the device as parked immediately. The next poll then
                                // either confirms or overwrites it.
                                liveStatus = 2;
                                //刷新运行时间
                                if (monitorDuration != 0) {
                                    // The running time restarts at zero days, hours and minutes.
                                    // This happens only if a duration had been recorded; otherwise
                                    // the previous text is kept.
                                    allTimeText.setText("为您持续监控：0天0小时0分");
                                }
                                //是否显示运行时间
                                allTimeText.setVisibility(View.VISIBLE);

                                exitTimelapseText.setVisibility(View.GONE);

                                mapFragment.carMode = 2;
                                //保证可以进行复位
                                mapFragment.needsInitialFit = true;
                                // These one-shot layout listeners measure the overlay panels after
                                // the next layout and hand their sizes to the map fragment as
                                // padding. Each one removes itself, so it fires only once.
                                carPositionContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        carPositionContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        // Worked example: if the panel is 300 px high and 40 dp is
                                        // 120 px on the device, paddingRight becomes 420.
                                        mapFragment.paddingRight = carPositionContainer.getHeight() + BaseApplication.dp2px(DeviceLiveActivity.this, 40);
                                        LogUtils.debug("直播==topPostion=" + mapFragment.paddingRight);
                                    }
                                });

                                //左边
                                directContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        directContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        mapFragment.paddingLeft = directContainer.getWidth() + BaseApplication.dp2px(DeviceLiveActivity.this, 10);
                                        LogUtils.debug("直播==leftPostion=" + mapFragment.paddingTop);
                                    }
                                });
                                //右边
                                bsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        bsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        mapFragment.paddingTop = bsContainer.getWidth() + BaseApplication.dp2px(DeviceLiveActivity.this, 20);
                                        LogUtils.debug("直播==rightPosition=" + mapFragment.paddingTop);
                                    }
                                });


                                // Uses the coordinates of the last successful poll, so
                                // riskLevelBean must already be set. The null check above guards
                                // only the setTotal call.
                                mapFragment.startLocationTracking(
                                        new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                // Polling is resumed 10 seconds later. Any pending run is removed
                                // first so only one is queued.
                                refreshEnabled = true;
                                if (cutHandler != null && riskRefreshTask != null) {
                                    cutHandler.removeCallbacks(riskRefreshTask);
                                    cutHandler.postDelayed(riskRefreshTask, 10000);//10秒定时刷新
                                }
                            } else if (jsonObject.optInt("ret") == 19) {
                                // ret 19 means the device was deleted or unbound. The local
                                // binding is cleared only if an IMEI is still stored. Other
                                // screens are then told through a local broadcast and an EventBus
                                // DEVICE_UNBIND message.
                                if (!TextUtils.isEmpty(PhoneUtils.getImei())) {
                                    PhoneUtils.setImei("");
                                    PhoneUtils.setShockAlarm(false);
                                    PhoneUtils.setBoundDeviceId("");
                                    PreferencesUtils.setBoundDevice(BaseApplication.getContext(), "");
                                    PreferencesUtils.setDeviceBound(BaseApplication.getContext(), false);
                                    // 发送广播通知其他页面
                                    LocalBroadcastManager.getInstance(DeviceLiveActivity.this)
                                            .sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                    EventBusMsg eventBusMsg = new EventBusMsg(EventBusMsg.DEVICE_UNBIND, null);
                                    EventBus.getDefault().post(eventBusMsg);
                                }
                                ToastUtil.showToastText(DeviceLiveActivity.this, jsonObject.optString("msg"));
                            } else if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
                                ToastUtil.showToastText(DeviceLiveActivity.this,  jsonObject.optString("msg"));
                            }

                        } catch (Exception e) {
                            LogUtils.debug("json错误:" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
                            ToastUtil.showToastText(DeviceLiveActivity.this, "退出缩时录影模式失败");
                            LogUtils.debug("退出缩时录影模式失败==statusCode==" + statusCode + "====error：" + error.getMessage());
                        }
                        // On failure the dialog is dismissed here and again in onFinish. A second
                        // dismiss of the same dialog is harmless.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }

                });
            }
        });
    }

    //查询视频录制
    private void fetchVideoRecords(int camera) {
        // The camera number comes from the chooser, or is 1 when there is nothing to choose. The
        // countdown started by the button keeps running until onFinish here stops it.
        ConstantUtils.requestVideo(camera, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                LogUtils.debug("获取视频的返回值:" + new String(response));
                LogUtils.debug("实时录像==resp==" + new String(response));
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    if (jsonObject.getInt("ret") == 0) {
                        LogUtils.debug("==jsonObject=" + jsonObject.toString());
                        List<PushVideoInfoBeen> listBeen = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Each entry maps url, url_thumb and type into a PushVideoInfoBeen.
                        // Missing fields become empty strings or 0 because opt getters are used.
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            PushVideoInfoBeen bean = new PushVideoInfoBeen();
                            bean.setFile_name(object.optString("url"));
                            bean.setThumb_name(object.optString("url_thumb"));
                            bean.setCamera(object.optInt("type"));
                            listBeen.add(bean);
                        }
                        // Only the first returned video is opened in the player screen. An empty
                        // list opens nothing and shows no message.
                        if (listBeen != null && listBeen.size() > 0) {
                            try {
                                Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.VideoPlayAllActivity");
                                Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                                intent.putExtra("pushVideoInfoBeen", (Serializable) listBeen.get(0));
                                DeviceLiveActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
                            ToastUtil.showToastText(DeviceLiveActivity.this, jsonObject.optString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
                    ToastUtil.showToastText(DeviceLiveActivity.this, "请求视频录制失败");
                    LogUtils.debug("error：" + error.getMessage());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure. It stops the countdown, restores
                // the idle button background and dismisses the loading dialog, whatever the
                // outcome.
                BaseApplication.isRecordingVideo = false;
                try {
                    recordSeconds = 1;
                    recordCountdownText.setBackgroundResource(R.drawable.lx_1);
                    if (recordCountdownText != null) {
                        recordCountdownText.setText("");
                    }
                    if (mainHandler != null && timeTask != null) {
                        mainHandler.removeCallbacks(timeTask);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //获取照片
    private void fetchPhotos(int camera) {
        // Same request pattern as fetchVideoRecords, except a successful reply with photos opens a
        // ShowPhotoDialog listing all of them, not just the first.
        ConstantUtils.requestPhoto(camera, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                LogUtils.debug("获取照片的返回值:" + new String(response));
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    if (jsonObject.getInt("ret") == 0) {
                        List<PicModelInfo> listBeen = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PicModelInfo bean = new PicModelInfo();
                                JSONObject object = jsonArray.getJSONObject(i);
                                LogUtils.debug("object:" + object.toString());
                                // The strict getters throw if an entry lacks url, url_thumb or
                                // type. The outer catch then logs it, and no dialog appears for
                                // any of the photos.
                                bean.setFileName(object.getString("url"));
                                bean.setThumbName(object.getString("url_thumb"));
                                bean.setCamera(object.getInt("type"));
                                listBeen.add(bean);
                            }
                        }
                        if (listBeen != null && listBeen.size() > 0) {
                            if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
                                ShowPhotoDialog dialog = new ShowPhotoDialog(DeviceLiveActivity.this);
                                dialog.setDialogTitle("前后摄像头拍照");
                                dialog.setPhotos(listBeen);
                                dialog.show();
                            }

                        }
                    } else if (jsonObject.optInt("ret") == 19) {
                        // Same unbind cleanup as the exit-timelapse path. The server's message is
                        // toasted even when no IMEI was stored locally.
                        if (!TextUtils.isEmpty(PhoneUtils.getImei())) {
                            PhoneUtils.setImei("");
                            PhoneUtils.setShockAlarm(false);
                            PhoneUtils.setBoundDeviceId("");
                            PreferencesUtils.setBoundDevice(BaseApplication.getContext(), "");
                            PreferencesUtils.setDeviceBound(BaseApplication.getContext(), false);
                            // 发送广播通知其他页面
                            LocalBroadcastManager.getInstance(DeviceLiveActivity.this)
                                    .sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                            EventBusMsg eventBusMsg = new EventBusMsg(EventBusMsg.DEVICE_UNBIND, null);
                            EventBus.getDefault().post(eventBusMsg);
                        }
                        ToastUtil.showToastText(DeviceLiveActivity.this, jsonObject.optString("msg"));
                    } else {
                        if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
                            ToastUtil.showToastText(DeviceLiveActivity.this, jsonObject.optString("msg"));
                        }
                    }
                } catch (Exception e) {
                    LogUtils.debug("json错误:" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
                    ToastUtil.showToastText(DeviceLiveActivity.this, "照片获取失败");
                    LogUtils.debug("error：" + error.getMessage());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    // 计时
    public class TimeTask implements Runnable {
        @Override
        public void run() {
            // The task ticks once a second while isRecordingVideo stays true. It shows 1, 2, … 15,
            // and at 16 it resets to the idle look and toasts that the upload is running. For
            // example, a request lasting 20 s shows the count for about 15 s. A cleared flag
            // resets the view at the next tick instead.
            recordCountdownText.setBackgroundResource(R.drawable.yulan_btn_luxiang_1);
            recordCountdownText.setText(recordSeconds + "");
            if (recordSeconds == 16) {
                recordSeconds = 1;
                recordCountdownText.setBackgroundResource(R.drawable.lx_1);
                recordCountdownText.setText("");
                ToastUtil.showToastText(DeviceLiveActivity.this, "正在上传请等待...");
            } else {
                if (BaseApplication.isRecordingVideo) {
                    recordSeconds += 1;
                    // The task re-posts itself 1000 ms later, which is what makes it a one-second
                    // counter. Removing it from mainHandler stops the chain.
                    mainHandler.postDelayed(this, 1000L);
                } else {
                    recordSeconds = 1;
                    recordCountdownText.setBackgroundResource(R.drawable.lx_1);
                    recordCountdownText.setText("");
                    return;
                }
            }
        }
    }

    /**
     * This handler's only job is carrying delayed posts of riskRefreshTask; handleMessage does
     * nothing. Being a static nested class with a WeakReference, it holds no implicit reference to
     * the activity.
     */
    private static class CutHandler extends Handler {
        private WeakReference<DeviceLiveActivity> activityRef;

        public CutHandler(DeviceLiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceLiveActivity activity = activityRef.get();
            if (activity != null) {
            }
        }
    }

    // 查询云记录仪设置
    private void loadCloudVideoSetting() {
        // Loads the vehicle settings to learn whether the device supports the cloud recorder and
        // whether it is on. It sets cloudVideoSupported and cloudVideoEnabled and swaps the cloud
        // icon to match.
        ConstantUtils.requestVehicleSetting(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        LogUtils.debug("==设置信息===" + jsonObject.toString());
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // Support is detected by the key's text appearing anywhere in the
                            // reply, not by the data object. If data is then missing, the next
                            // line throws, and the catch resets support to false.
                            if (jsonObject.toString().contains("cloud_video")) {
                                cloudVideoSupported = true;
                            } else {
                                cloudVideoSupported = false;
                            }
                            int s = data.optInt("cloud_video");
                            // 0 means off. Any other number, including a missing key under a
                            // present data object, is treated as on.
                            if (s == 0) {
                                cloudVideoEnabled = false;
                                Drawable drawable = getResources().getDrawable(R.drawable.yjly_0);//图片
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
                                cloudText.setCompoundDrawables(null, drawable, null, null);//显示的位置
                            } else {
                                cloudVideoEnabled = true;
                                Drawable drawable = getResources().getDrawable(R.drawable.yjly_1);//图片
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
                                cloudText.setCompoundDrawables(null, drawable, null, null);//显示的位置
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug("==设置信息==" + e.getMessage());
                    cloudVideoSupported = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                cloudVideoSupported = false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 处理云视频开关操作
     */
    private void toggleCloudVideo() {
        // The first tap shows the cloud-time tip and toggles only on confirm. The shown-flag is
        // saved before the dialog opens, so dismissing it without confirming still makes every
        // later tap toggle immediately.
        if (!PhoneUtils.isCloudTipShown()) {
            PhoneUtils.setCloudTipShown(true);
            // 第一次点击，显示提示
            cloudConfirmDialog = new TfLiveDialog(this);
            cloudConfirmDialog.setContent(cloudTipText);
            cloudConfirmDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                @Override
                public void onConfirm() {
                    // 用户确认后切换开关
                    if (loadingDialog == null)
                        loadingDialog = new LoadingDialog(DeviceLiveActivity.this);
                    loadingDialog.showWithMessage(DeviceLiveActivity.this.getResources().getString(R.string.loading));
                    setCloudVideo(!cloudVideoEnabled);
                }
            });
            cloudConfirmDialog.show();
        } else {
            // 直接切换
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(this);
            loadingDialog.showWithMessage(getResources().getString(R.string.loading));
            setCloudVideo(!cloudVideoEnabled);
        }
    }

    /**
     * 设置云视频开关
     *
     * @param enable 是否启用
     */
    private void setCloudVideo(final boolean enable) {
        // Posts the requested switch state with the stored token and a 30 s timeout. The local
        // state and icon change only after the server answers ret 0, so a failed request leaves
        // the button unchanged.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);

        RequestParams params = new RequestParams();
        params.put("token", PhoneUtils.getToken());
        params.put("cloud_video", Boolean.valueOf(enable));
        String url = BaseApplication.appServer("https://api.vendor.example") + "/vehicle/setVehicle";
        LogUtils.debug("==设置云记录仪功能==http=" + url);
        LogUtils.debug("==设置云记录仪功能==params=cloud_video=" + enable);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        LogUtils.debug("==设置云记录仪功能==responseBody=" + new String(responseBody));
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        // ret 0 applies the state, icon and toast. ret 23 opens the recharge
                        // dialog. Any other code toasts the server message. In all three cases the
                        // loading dialog is dismissed afterwards.
                        if (ret == 0) {
                            cloudVideoEnabled = enable;
                            if (enable) {
                                Drawable drawable = getResources().getDrawable(R.drawable.yjly_1);//图片
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
                                cloudText.setCompoundDrawables(null, drawable, null, null);//显示的位置
                                ToastUtil.showToastText(DeviceLiveActivity.this, "云记录仪已打开");
                            } else {
                                Drawable drawable = getResources().getDrawable(R.drawable.yjly_0);//图片
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
                                cloudText.setCompoundDrawables(null, drawable, null, null);//显示的位置
                                ToastUtil.showToastText(DeviceLiveActivity.this, "云记录仪已关闭");
                            }
                        } else if (ret == 23) {
                            // 用户时长用完，需要充值
                            showCloudExpiredDialog();
                        } else {
                            // 其他错误
                            ToastUtil.showToastText(DeviceLiveActivity.this, msg);
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.debug("==设置云记录仪功能==onFailure=" + statusCode);
                ToastUtil.showToastText(DeviceLiveActivity.this, "设置云记录仪开关失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 显示云服务过期提示对话框
     */
    public void showCloudExpiredDialog() {
        // A new dialog is built each time with no title. Confirming logs an analytics event and
        // opens the package screen by class name with type 1. The dialog shows only while the
        // activity is not destroyed.
        if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
            cloudExpiredDialog = new IosDialog(DeviceLiveActivity.this, "", "云记录仪时间已用完，请充值！", true);
            cloudExpiredDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    MobclickAgent.onEvent(DeviceLiveActivity.this,"live_buy");
                    try {
                        Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity");
                        Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            MobclickAgent.onEvent(this,"live_not_time");
            if (!cloudExpiredDialog.isShowing()) {
                cloudExpiredDialog.show();
            }
        }
    }

    @Override
    public void onLiveStart() {
        // LiveFragment calls this when playback begins. Photo and video capture are then refused
        // until onLiveStop.
        notStreaming = false;
    }

    @Override
    public void onLiveStop() {
        notStreaming = true;
    }

    @Override
    public void onLiveStateChanged(boolean isPlaying, XJPlayer firstPlayer, XJPlayer secondPlayer) {
        // There are two overloads because the fragment reports either two XJPlayer instances or an
        // XJPlayer plus an XJPlayerNew. Each overload fills only its own second-player field, so
        // the other one keeps whatever an earlier call stored.
        playersActive = isPlaying;
        this.firstPlayer = firstPlayer;
        this.secondPlayer = secondPlayer;
    }

    @Override
    public void onLiveStateChanged(boolean isPlaying, XJPlayer firstPlayer, XJPlayerNew secondPlayer) {
        playersActive = isPlaying;
        this.firstPlayer = firstPlayer;
        this.newPlayer = secondPlayer;
    }

    private void initViews() {
        // Reads the launch extras first because fromQ3Preview, isVersion and shockImei decide
        // which dialogs and requests run below.
        carBrand = getIntent().getStringExtra("carBrand");
        fromQ3Preview = getIntent().getBooleanExtra("isFromQ3Preview", false);
        timeText = (TextView) findViewById(R.id.tv_time);
        allTimeText = (TextView) findViewById(R.id.tv_alltime);
        exitTimelapseText = (TextView) findViewById(R.id.tv_ssly);
        currentPositionText = (TextView) findViewById(R.id.tv_curr_car_position);

        headView = (TornerenHeadView) findViewById(R.id.head_view);
        headView.setRightImageRes(R.drawable.bt_setting3x);
        headView.setLeftDetail(R.drawable.selector_return_btn);
        rtContainer = (LinearLayout) findViewById(R.id.rt_container);
        liveHistoryLayout = (LinearLayout) findViewById(R.id.lay_live_history);

        LogUtils.debug("==carBrand==" + carBrand);
        headView.setCenterDetail("4G远程直播");
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        positionText = (TextView) findViewById(R.id.tv_position);


        playerContainer = (FrameLayout) findViewById(R.id.player_container);
        mirrorContainer = (RelativeLayout) findViewById(R.id.rl_mirror_container);
        carPositionContainer1 = (LinearLayout) findViewById(R.id.ll_car_position_container1);
        carPositionContainer = (LinearLayout) findViewById(R.id.ll_car_position_container);

        directContainer = (LinearLayout) findViewById(R.id.lay_direct);
        bsContainer = (RelativeLayout) findViewById(R.id.rl_bs);
        vehicleAlarmText = (TextView) findViewById(R.id.tv_vehicle_alarm);
        vehicleImage = (ImageView) findViewById(R.id.img_vehicle);
        locationButton = (ImageView) findViewById(R.id.img_location);
        zoomInButton = (ImageView) findViewById(R.id.img_big);
        zoomOutButton = (ImageView) findViewById(R.id.img_small);
        cutTimeText = (TextView) findViewById(R.id.tv_cuttime);
        directionText = (TextView) findViewById(R.id.tv_direct);
        currentPositionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        currentPositionText.getPaint().setAntiAlias(true); //抗锯齿

        rearCameraButton = (ImageView) findViewById(R.id.img_ds);
        historyButton = (ImageView) findViewById(R.id.img_zbls);
        cameraText = (TextView) findViewById(R.id.tv_camera);
        cloudText = (TextView) findViewById(R.id.tv_cloud);
        tfCardText = (TextView) findViewById(R.id.tv_tf);
        videoLayout = (LinearLayout) findViewById(R.id.lay_video);
        photoText = (TextView) findViewById(R.id.tv_photo);
        recordCountdownText = (TextView) findViewById(R.id.tv_dtime);
        imeiText = (TextView) findViewById(R.id.tv_imei);
        // This needs playerContainer already found, because it rewrites that container's layout
        // params.
        setPlayerHeight();
        CCGlobal.isInitDevice = false;
        // The header height is only known after the first layout pass. It is stored once in
        // BaseApplication and the listener removes itself.
        headView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LogUtils.debug("直播==切换=1=" + headView.getHeight());
                BaseApplication.headViewHeight = headView.getHeight();
            }
        });
        if (getIntent() != null) {
            isVersionCheck = getIntent().getBooleanExtra("isVersion", false);
            LogUtils.debug("直播==isVersion=0=" + isVersionCheck);
        }
        // The version check and the unread-alarm request both run only when the launcher passed
        // isVersion true, so reopening the screen without that extra skips them.
        if (isVersionCheck) {
            checkAppVersion();
        }
        if (!PhoneUtils.isAgreementAccepted()) {
            //协议弹窗
            showAgreementDialog();
        }


        // A shock-alarm IMEI passed in the intent takes priority. Otherwise the current device's
        // IMEI is assumed below.
        if (getIntent() != null && getIntent().getStringExtra("shockImei") != null) {

            shockImei = getIntent().getStringExtra("shockImei");
        }
        // The alarm badge is shown only for the current device. For example, a stored alarm for
        // IMEI A while device B is current shows the plain icon and clears the alarm flag. With no
        // IMEI in the intent, the current IMEI is used, so the badge shows.
        if (PhoneUtils.hasShockAlarm()) {
            //显示震动报警的imei
            if (TextUtils.isEmpty(shockImei)) {
                shockImei = RecoderUtils.getImei();
            }
            if (!RecoderUtils.getImei().equals(shockImei)) {
                vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_0);
                PhoneUtils.setShockAlarm(false);
            } else {
                vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_1);
            }
        } else {
            vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_0);
        }
        // Unread alarms are requested only when the version-check flag was set and a device is
        // bound.
        if (isVersionCheck) {
            //请求未读报警消息
            if (!TextUtils.isEmpty(RecoderUtils.getImei())) {
                loadAlarmMessages();
            }
        }
        //GPS
        checkGpsEnabled();
        //设备功能
        if (!TextUtils.isEmpty(RecoderUtils.getImei())) {
            // With a bound device the functions are fetched remotely, and loadDeviceFunctions
            // applies them or falls back to the cache. Without one, the cached or default
            // functions set the TF icon and live-view visibility directly, as applyDeviceFunctions
            // does.
            loadDeviceFunctions();
        } else {
            if (PhoneUtils.getDeviceFunction() == null) {
                LogUtils.debug("直播==DeviceFunction==null");
                deviceFunction = new DeviceFunction();
            }else {
                LogUtils.debug("直播==DeviceFunction==notnull");
                deviceFunction = PhoneUtils.getDeviceFunction();
            }
            if (deviceFunction.getPlayTCard() == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.yulan_btn_tf_1);//图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
                tfCardText.setCompoundDrawables(null, drawable, null, null);//显示的位置
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.yulan_btn_tf_0);//图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
                tfCardText.setCompoundDrawables(null, drawable, null, null);//显示的位置
            }
            if (deviceFunction.getLive() == 1) {
                playerContainer.setVisibility(View.VISIBLE);
                cameraText.setVisibility(View.VISIBLE);
            } else {
                playerContainer.setVisibility(View.GONE);
                cameraText.setVisibility(View.GONE);
            }
        }

        // Runs whether or not a device is bound. Without one the request's reply decides support,
        // usually leaving the cloud button refusing taps.
        loadCloudVideoSetting();
    }

    private void setPlayerHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        // Fixed 16:9 height from the screen width plus 10 px. For example, a 1080 px wide screen
        // gives (int)(1080 × 0.5625) + 10 = 607 + 10 = 617 px.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth((Context) DeviceLiveActivity.this) * 0.5625) + 10;
        playerContainer.setLayoutParams(layoutParams);
    }

    private void resetPlayerHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        // WRAP_CONTENT lets the live fragment's content set the height, for the dual-camera view
        // chosen by cameraText.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        playerContainer.setLayoutParams(layoutParams);
    }
    private boolean riskRunning;

    /**
     * One poll of device status. It parses position, status, speed and timing into riskLevelBean,
     * refreshes the cached IMEI, SN and resolutions, then updates labels and map state. Whatever
     * the reply, a success schedules the next poll in 10 s. A failure does so only while the
     * activity is not destroyed.
     */
    public void fetchRiskLevel() {
        //设备状态
        ConstantUtils.requestCarStatus(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        LogUtils.debug("风险数据:" + new String(responseBody));
                        String resp = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(resp);
                        int jsonret = jsonObject.optInt("ret");
                        if (jsonret == 0) {
                            // A new bean replaces the old one on each successful poll with its
                            // data. Map listeners registered by earlier polls read riskLevelBean
                            // when they fire, so they always use the latest position.
                            CarParkRiskLevelBean newRiskLevelBean = new CarParkRiskLevelBean();
                            newRiskLevelBean.setRet(jsonret);
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONObject gps_data = data.optJSONObject("gps_data");
                            ResultBean resultBean = new ResultBean();
                            resultBean.setLatitude(gps_data.optDouble("lat"));
                            resultBean.setLongitude(gps_data.optDouble("lon"));
                            resultBean.setDirection((float) gps_data.optInt("direct"));//方向角
                            // Accuracy, status and statusChangeTime come from data, while
                            // position, direction, time and speed come from gps_data. A reply
                            // without gps_data throws here and skips the UI update, but the poll
                            // is still rescheduled.
                            resultBean.setAccuracy((float) data.optInt("accuracy"));
                            resultBean.setTotal(data.optInt("status"));
                            resultBean.setTime(gps_data.optString("time"));// 时间
                            resultBean.setPositionType(data.optInt("positionType"));
                            resultBean.setSpeed(gps_data.optDouble("speed"));//速度
                            resultBean.setStatusChangeTime(data.optLong("statusChangeTime"));

                            newRiskLevelBean.setResult(resultBean);
                            riskLevelBean = newRiskLevelBean;
                            // When statusChangeTime is 0, monitorDuration keeps the value from an
                            // earlier poll rather than being reset.
                            if (riskLevelBean.getResult().getStatusChangeTime() != 0) {
                                monitorDuration = DateUtils.getCurrentMillis() - riskLevelBean.getResult().getStatusChangeTime();
                            }
                            //刷新清晰度
                            LogUtils.debug("摄像头==后==" + data.optString("rearResolution"));

                            LogUtils.debug("摄像头==前==" + data.optString("frontResolution"));

                            // Resolutions are cached through PhoneUtils before
                            // updateDefinitionLabels is called below, so the fragment reads the
                            // new values when it relabels.
                            PhoneUtils.setRearResolution(data.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                            PhoneUtils.setFullResolution(data.optString("fullResolution"));
                            //刷新sn
                            String imei = data.optString("imei");
                            String sn = data.optString("sn");
                            imeiText.setText("(" + imei + ")");
                            // The cached IMEI and SN are written only when they differ from the
                            // stored values.
                            if (!imei.equals(PhoneUtils.getImei())) {
                                PhoneUtils.setImei(imei);
                            }
                            if (!sn.equals(PhoneUtils.getSn())) {
                                PhoneUtils.setSn(sn);
                            }

                            //获取到最新的清晰度，更新界面上的清晰度文本
                            if (liveFragment != null) {
                                liveFragment.updateDefinitionLabels();
                            }
                            LogUtils.debug("监控时间==DateUtils.getTime1()==" + DateUtils.getCurrentTime());
                            LogUtils.debug("监控时间==carParkRiskLevelBean.getResult().getStatusChangeTime()==" + riskLevelBean.getResult().getStatusChangeTime());
                            LogUtils.debug("监控时间==alltime==" + monitorDuration);
                            if (riskLevelBean != null && riskLevelBean.getResult() != null) {
                                // Both coordinates must be non-zero for the position branch. A
                                // reply at exactly 0 for either one takes the else branch below,
                                // which updates status and map state but not the stored
                                // coordinates or the address.
                                if (riskLevelBean.getResult().getQuinary() != 0 && riskLevelBean.getResult().getPrimary() != 0) {
                                    latitude = riskLevelBean.getResult().getQuinary();
                                    longitude = riskLevelBean.getResult().getPrimary();
                                    final AdressUtil adressUtil = new AdressUtil();
                                    adressUtil.requestAddress(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary(), DeviceLiveActivity.this);
                                    adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {

                                        @Override
                                        public void onAddress(String string) {
                                            // A lookup that returns the no-address text is
                                            // ignored, so the last known address stays on screen
                                            // rather than being replaced by that text.
                                            if (!"未获取到地理位置".equals(string)) {
                                                positionText.setText(string);
                                                currentPositionText.setText(string);
                                            }

                                        }
                                    });
                                    // The time string is parsed and then re-formatted, and the
                                    // result is kept in lastStatusTime for the exit-timelapse
                                    // handler.
                                    String time = TimeUtils.formatMillisDateTime("" + TimeUtils.parseDate(riskLevelBean.getResult().getTime()));
                                    lastStatusTime = time;
                                    LogUtils.debug("==time==" + time);
                                    if (liveFragment != null) {
                                        liveFragment.setLiveMode(riskLevelBean.getResult().getStatus());
                                    }
                                    // Statuses 1 to 8 map to the labels in parentheses. Only 2
                                    // (parking monitoring) and 7 (timelapse) show the running
                                    // time, and only 7 shows the exit-timelapse button. An
                                    // unlisted status leaves the label and visibility from the
                                    // previous poll.
                                    if (riskLevelBean.getResult().getStatus() == 1) {
                                        cutTimeText.setText(time + "(点火在线)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 2) {
                                        cutTimeText.setText(time + "(停车监控)");
                                        if (monitorDuration != 0) {
                                            // The running time is shown as days, hours and minutes
                                            // for parking monitoring, but only as hours and
                                            // minutes for timelapse below. It is written only when
                                            // monitorDuration is non-zero.
                                            allTimeText.setText("为您持续监控：" + TimeUtils.formatDaysPart(monitorDuration) + "天" + TimeUtils.formatHoursPart(monitorDuration) + "小时" + TimeUtils.formatMinutesPart(monitorDuration) + "分");
                                        }
                                        allTimeText.setVisibility(View.VISIBLE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 3) {
                                        cutTimeText.setText(time + "(关机)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 4) {
                                        cutTimeText.setText(time + "(熄火离线)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 5) {
                                        cutTimeText.setText(time + "(离线)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 6) {
                                        cutTimeText.setText(time + "(低电关机)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 7) {
                                        cutTimeText.setText(time + "(缩时录影)");
                                        if (monitorDuration != 0) {
                                            allTimeText.setText("为您持续录像：" + TimeUtils.formatHoursPart(monitorDuration) + "小时" + TimeUtils.formatMinutesPart(monitorDuration) + "分");
                                        }

                                        allTimeText.setVisibility(View.VISIBLE);
                                        exitTimelapseText.setVisibility(View.VISIBLE);
                                    } else if (riskLevelBean.getResult().getStatus() == 8) {
                                        cutTimeText.setText(time + "(超时关机)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    }
                                    // optDouble yields NaN when speed is missing, and NaN is
                                    // caught by its string form. Speeds below 10 also show 0. For
                                    // example, 9.7 shows 0 and 42.8 shows 42 after the int cast.
                                    if ("NaN".equals(riskLevelBean.getResult().getSpeed() + "")) {
                                        directionText.setText("0");
                                    } else {
                                        if (riskLevelBean.getResult().getSpeed() < 10) {
                                            directionText.setText("0");
                                        } else {
                                            directionText.setText((int) riskLevelBean.getResult().getSpeed() + "");
                                        }
                                    }

                                    // New one-shot padding listeners are registered on every poll.
                                    // They are measured at the next layout, so the map padding
                                    // follows any change in panel sizes.
                                    carPositionContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            carPositionContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            mapFragment.paddingRight = carPositionContainer.getHeight() + BaseApplication.dp2px(DeviceLiveActivity.this, 40);
                                            LogUtils.debug("直播==topPostion=" + mapFragment.paddingRight);
                                        }
                                    });

                                    //左边
                                    directContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            directContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            mapFragment.paddingLeft = directContainer.getWidth() + BaseApplication.dp2px(DeviceLiveActivity.this, 10);
                                            LogUtils.debug("直播==leftPostion=" + mapFragment.paddingLeft);
                                        }
                                    });
                                    //右边
                                    bsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            bsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            mapFragment.paddingTop = bsContainer.getWidth() + BaseApplication.dp2px(DeviceLiveActivity.this, 20);
                                            LogUtils.debug("直播==rightPosition=" + mapFragment.paddingTop);
                                        }
                                    });
                                    // The map fragment gets the raw status as its map type. The
                                    // heading is updated only above speed 2, so a parked car keeps
                                    // its last heading instead of jittering.
                                    mapFragment.carMode = riskLevelBean.getResult().getStatus();
                                    //速度大于2时才更新车头朝向
                                    if (riskLevelBean.getResult().getSpeed() > 2) {
                                        mapFragment.carDirection = riskLevelBean.getResult().getDirection();
                                    }

                                    // The first poll (liveStatus 0) never counts as a change. For
                                    // example, 0→2 does not refit the map, but 2→1 does, and the
                                    // map then re-centres on the device.
                                    boolean statusChanged = (liveStatus != 0 && liveStatus != riskLevelBean.getResult().getStatus());
                                    if (statusChanged) {
                                        mapFragment.needsInitialFit = true; // 状态变化后重新定位
                                    }
                                    liveStatus = riskLevelBean.getResult().getStatus();
                                    // A pending refit re-centres on the device. Otherwise the
                                    // phone-location listener is replaced, so each phone fix
                                    // redraws a two-point track from the device to the phone.
                                    if (mapFragment.needsInitialFit) {
                                        mapFragment.startLocationTracking(new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                    } else {
                                        if (mapFragment.locationClient != null) {
                                            mapFragment.locationClient.setLocationListener(new AMapLocationListener() {
                                                @Override
                                                public void onLocationChanged(AMapLocation amapLocation) {
                                                    List<LatLng> locationToRender = new ArrayList<>();
                                                    //设备位置
                                                    LatLng gpsRoute = new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary());
                                                    locationToRender.add(gpsRoute);
                                                    // While status is 1 the device point is added twice,
                                                    // so the track collapses to the device alone. In
                                                    // other statuses the second point is the phone's own
                                                    // fix.
                                                    if (liveStatus == 1) {
                                                        LatLng gpsRoute2 = new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary());
                                                        locationToRender.add(gpsRoute2);
                                                    } else {
                                                        //手机位置
                                                        LatLng localPosition = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                                                        locationToRender.add(localPosition);
                                                    }
                                                    mapFragment.updateTrack(locationToRender);
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // Same status, speed, padding and map handling as above but
                                    // without coordinates. latitude/longitude, the address and
                                    // lastStatusTime keep their values from the last poll that had
                                    // a position.
                                    String time = TimeUtils.formatMillisDateTime("" + TimeUtils.parseDate(riskLevelBean.getResult().getTime()));
                                    if (liveFragment != null) {
                                        liveFragment.setLiveMode(riskLevelBean.getResult().getStatus());
                                    }
                                    if (riskLevelBean.getResult().getStatus() == 1) {
                                        cutTimeText.setText(time + "(点火在线)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 2) {
                                        cutTimeText.setText(time + "(停车监控)");
                                        if (monitorDuration != 0) {
                                            allTimeText.setText("为您持续监控：" + TimeUtils.formatDaysPart(monitorDuration) + "天" + TimeUtils.formatHoursPart(monitorDuration) + "小时" + TimeUtils.formatMinutesPart(monitorDuration) + "分");
                                        }
                                        allTimeText.setVisibility(View.VISIBLE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 3) {
                                        cutTimeText.setText(time + "(关机)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 4) {
                                        cutTimeText.setText(time + "(熄火离线)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 5) {
                                        cutTimeText.setText(time + "(离线)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 6) {
                                        cutTimeText.setText(time + "(低电关机)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    } else if (riskLevelBean.getResult().getStatus() == 7) {
                                        cutTimeText.setText(time + "(缩时录影)");
                                        if (monitorDuration != 0) {
                                            allTimeText.setText("为您持续录像：" + TimeUtils.formatHoursPart(monitorDuration) + "时" + TimeUtils.formatMinutesPart(monitorDuration) + "分");
                                        }

                                        allTimeText.setVisibility(View.VISIBLE);
                                        exitTimelapseText.setVisibility(View.VISIBLE);
                                    } else if (riskLevelBean.getResult().getStatus() == 8) {
                                        cutTimeText.setText(time + "(超时关机)");
                                        allTimeText.setVisibility(View.GONE);
                                        exitTimelapseText.setVisibility(View.GONE);
                                    }
                                    if ("NaN".equals(riskLevelBean.getResult().getSpeed() + "")) {
                                        directionText.setText("0");
                                    } else {
                                        if (riskLevelBean.getResult().getSpeed() < 10) {
                                            directionText.setText("0");
                                        } else {
                                            directionText.setText((int) riskLevelBean.getResult().getSpeed() + "");
                                        }
                                    }

                                    carPositionContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            carPositionContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            mapFragment.paddingRight = carPositionContainer.getHeight() + BaseApplication.dp2px(DeviceLiveActivity.this, 40);
                                            LogUtils.debug("直播==topPostion=" + mapFragment.paddingRight);
                                        }
                                    });

                                    //左边
                                    directContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            directContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            mapFragment.paddingLeft = directContainer.getWidth() + BaseApplication.dp2px(DeviceLiveActivity.this, 10);
                                            LogUtils.debug("直播==leftPostion=" + mapFragment.paddingLeft);
                                        }
                                    });
                                    //右边
                                    bsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            bsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            mapFragment.paddingTop = bsContainer.getWidth() + BaseApplication.dp2px(DeviceLiveActivity.this, 20);
                                            LogUtils.debug("直播==rightPosition=" + mapFragment.paddingTop);
                                        }
                                    });
                                    mapFragment.carMode = riskLevelBean.getResult().getStatus();
                                    //速度大于2时才更新车头朝向
                                    if (riskLevelBean.getResult().getSpeed() > 2) {
                                        mapFragment.carDirection = riskLevelBean.getResult().getDirection();
                                    }

                                    boolean statusChanged = (liveStatus != 0 && liveStatus != riskLevelBean.getResult().getStatus());
                                    if (statusChanged) {
                                        mapFragment.needsInitialFit = true; // 状态变化后重新定位
                                    }
                                    liveStatus = riskLevelBean.getResult().getStatus();
                                    if (mapFragment.needsInitialFit) {
                                        mapFragment.startLocationTracking(new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                    } else {
                                        if (mapFragment.locationClient != null) {
                                            mapFragment.locationClient.setLocationListener(new AMapLocationListener() {
                                                @Override
                                                public void onLocationChanged(AMapLocation amapLocation) {
                                                    List<LatLng> locationToRender = new ArrayList<>();
                                                    //设备位置
                                                    LatLng gpsRoute = new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary());
                                                    locationToRender.add(gpsRoute);
                                                    if (liveStatus == 1) {
                                                        LatLng gpsRoute2 = new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary());
                                                        locationToRender.add(gpsRoute2);
                                                    } else {
                                                        //手机位置
                                                        LatLng localPosition = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                                                        locationToRender.add(localPosition);
                                                    }
                                                    // This branch also stores the point list on the
                                                    // fragment before drawing, which the branch above
                                                    // does not do.
                                                    mapFragment.trackPoints = locationToRender;
                                                    mapFragment.updateTrack(locationToRender);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } else if (jsonret == 19) {
                            //设备已被删除或解绑
                            if (!TextUtils.isEmpty(PhoneUtils.getImei())) {
                                //清除imei
                                PhoneUtils.setImei("");
                                //清除报警信息
                                PhoneUtils.setShockAlarm(false);
                                PhoneUtils.setBoundDeviceId("");
                                PreferencesUtils.setBoundDevice(BaseApplication.getContext(), "");
                                //设备未绑定
                                PreferencesUtils.setDeviceBound(BaseApplication.getContext(), false);
                                // 发送广播通知其他页面
                                LocalBroadcastManager.getInstance(DeviceLiveActivity.this)
                                        .sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                EventBusMsg eventBusMsg = new EventBusMsg(EventBusMsg.DEVICE_UNBIND, null);
                                EventBus.getDefault().post(eventBusMsg);
                                ToastUtil.showToastText(DeviceLiveActivity.this, jsonObject.optString("msg"));
                            }
                            // After an unbind, the screen stays and shows the previous IMEI only
                            // if one is remembered. With none, it returns to the main screen and
                            // finishes.
                            if (TextUtils.isEmpty(PhoneUtils.getLastImei())) {
                                //回到主界面
                                try {
                                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                DeviceLiveActivity.this.finish();
                            } else {
                                imeiText.setText("(" + PhoneUtils.getLastImei() + ")");
                            }

                        } else if (jsonret == 9) {
                            // 未登录
                            if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {
                                // ret 9 means the session is no longer valid. If the phone still
                                // believes it is logged in, the binding and credentials are wiped
                                // and events 9 and USER_LOGOUT are posted. The screen then always
                                // goes home and finishes.
                                ToastUtil.showToastText(DeviceLiveActivity.this, "未登录，请先登录");
                                if (PhoneUtils.isLoggedIn()) {
                                    PhoneUtils.setImei("");
                                    PhoneUtils.setShockAlarm(false);
                                    PhoneUtils.setBoundDeviceId("");
                                    PhoneUtils.setAccount("");
                                    PhoneUtils.setToken("");
                                    PreferencesUtils.setBoundDevice(BaseApplication.getContext(), "");
                                    //设备未绑定
                                    PreferencesUtils.setDeviceBound(BaseApplication.getContext(), false);
                                    //登出
                                    EventBus.getDefault().post(new EventBusMsg(9, null));
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.USER_LOGOUT, null));
                                }
                                // 返回主页
                                try {
                                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                DeviceLiveActivity.this.finish();
                            }
                        } else if (jsonret == 7) {
                            LogUtils.debug("===49");
                            // ret 7 only toasts a fixed account-mismatch message; polling
                            // continues.
                            ToastUtil.showToastText(DeviceLiveActivity.this, "示例账号与微信绑定手机号不一致");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug("风险数据" + e.getMessage());
                }
                // This runs after the try/catch, so even a reply that failed to parse re-arms
                // polling. Removing first keeps exactly one pending run.
                refreshEnabled = true;
                LogUtils.debug("===121=1212=onFinish");
                if (cutHandler != null && riskRefreshTask != null) {
                    cutHandler.removeCallbacks(riskRefreshTask);
                    cutHandler.postDelayed(riskRefreshTask, 10000);//10秒定时刷新
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (DeviceLiveActivity.this != null && !DeviceLiveActivity.this.isDestroyed()) {

                    // After a network failure, polling is re-armed only while the activity is
                    // alive, so a destroyed screen stops retrying.
                    refreshEnabled = true;
                    LogUtils.debug("===121=1212=onFailure");
                    if (cutHandler != null && riskRefreshTask != null) {
                        cutHandler.removeCallbacks(riskRefreshTask);
                        cutHandler.postDelayed(riskRefreshTask, 10000);//10秒定时刷新
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * The geocoder and loader are created once and reused. positionText goes to the loader itself,
     * while the callback writes the result into currentPositionText.
     */
    public void geocodeAddress(final double latitude,final double longitude) {
        // 初始化 geocodeSearch 和 locationLoader
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(this);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
            }
            locationLoader = new LocationLoader(geocodeSearch, positionText);
        }

        locationLoader.getAddressWithCallback(latitude, longitude, new LocationLoader.AddressResultCallBackListener() {
            @Override
            public void onAddress(String string) {
                currentPositionText.setText(string);
            }

        });
    }

    //解析字符串列表
    public static <T> ArrayList<T> parseJsonList(String jsonString, Class<T> clazz) {
        // The input must be a JSON array of objects. Each element is first read as a JsonObject
        // and then mapped to clazz by its own Gson instance. For example, "[{\"a\":1},{\"a\":2}]"
        // yields two clazz instances in order.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonArray = new Gson().fromJson(jsonString, type);
        ArrayList<T> result = new ArrayList<>();
        for (JsonObject jsonObject : jsonArray) {
            result.add(new Gson().fromJson(jsonObject, clazz));
        }
        return result;
    }

    // 注册网络变化监听
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("action.device.wifi.changed");
        // The receiver is registered in onCreate and unregistered in onDestroy, so it stays active
        // while this screen is in the background.
        registerReceiver(connectivityReceiver, filter);
    }

    @Subscribe
    public void handleEventBusMsg(EventBusMsg eventBusMsg) {
        if (eventBusMsg.code == EventBusMsg.UPDATE_LIVE_TITLE) {
            if (headView != null) {
                headView.setCenterDetail("4G远程直播");
            }
        } else if (eventBusMsg.code == 158) {
            // Event 158 redraws the alarm badge. It shows the alarm icon only when a shock alarm
            // is stored and the event's IMEI equals the current device. A mismatch or null data
            // shows the plain icon and clears the flag.
            String toShowImei = (String) eventBusMsg.data;
            if (PhoneUtils.hasShockAlarm()) {
                //显示震动报警的imei
                if (!RecoderUtils.getImei().equals(toShowImei)) {
                    vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_0);
                    PhoneUtils.setShockAlarm(false);
                } else {
                    vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_1);
                }
            } else {
                vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_0);
            }
        } else if (eventBusMsg.code == 34) {
            // Event 34 re-applies the cached device functions and reloads the cloud setting. This
            // duplicates applyDeviceFunctions plus a loadCloudVideoSetting call.
            if (PhoneUtils.getDeviceFunction() == null) {
                LogUtils.debug("直播==DeviceFunction==null");
                deviceFunction = new DeviceFunction();
            }else {
                LogUtils.debug("直播==DeviceFunction==notnull");
                deviceFunction = PhoneUtils.getDeviceFunction();
            }
            if (deviceFunction.getPlayTCard() == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.yulan_btn_tf_1);//图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
                tfCardText.setCompoundDrawables(null, drawable, null, null);//显示的位置
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.yulan_btn_tf_0);//图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
                tfCardText.setCompoundDrawables(null, drawable, null, null);//显示的位置
            }
            if (deviceFunction.getLive() == 1) {
                playerContainer.setVisibility(View.VISIBLE);
                cameraText.setVisibility(View.VISIBLE);
            } else {
                playerContainer.setVisibility(View.GONE);
                cameraText.setVisibility(View.GONE);
            }
            loadCloudVideoSetting();

        } else if (eventBusMsg.code == 170) {
            // Event 170 carries a photo list and opens only the first photo. Camera type 4 goes to
            // the all-detail screen together with the device model; other types go to the plain
            // browser at position 0 with animations turned off.
            List<PicModelInfo> list = (List<PicModelInfo>) eventBusMsg.data;
            List<String> listPic = new ArrayList<>();
            listPic.add(list.get(0).getFileName());
            if (list.get(0).getCamera() == 4) {
                try {
                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.photo.ImageAllDetailActivity");
                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                    intent.putExtra("list", (Serializable) listPic);
                    intent.putExtra("model", PhoneUtils.getModel());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // 跳转照片详情
                try {
                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.ImageBrowseActivity");
                    Intent intentMy = new Intent(DeviceLiveActivity.this, mClass);
                    intentMy.putExtra("position", 0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) listPic);
                    intentMy.putExtras(bundle);
                    intentMy.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    DeviceLiveActivity.this.startActivity(intentMy);
                    DeviceLiveActivity.this.overridePendingTransition(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        } else if (eventBusMsg.code == 173) {
            // Event 173 closes this screen.
            finish();
        }
    }

    private void showBindPrompt(String imei) {
        if (!TextUtils.isEmpty(imei)) {
            // The prompt names the device by the last four characters of its IMEI, so the IMEI
            // must have at least four characters. For example, "860000001234567" gives "4567".
            String userMsg = "请绑定设备" + imei.substring(imei.length() - 4, imei.length()) + "查看车辆报警消息";
            if (bindPromptDialog == null) {
                bindPromptDialog = new TfLiveDialog(DeviceLiveActivity.this);
            }
            bindPromptDialog.setContent(userMsg);
            bindPromptDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                @Override
                public void onConfirm() {
                    //取消提醒
                    bindPromptDialog.dismiss();
                }
            });
            bindPromptDialog.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while players are active only restores each non-null player's layout and keeps the
        // screen. Otherwise it goes to the main screen and finishes. Both paths return true, so
        // the system never handles the back key itself.
        if (keyCode == event.KEYCODE_BACK) {
            if (playersActive) {
                playersActive = false;
                if (firstPlayer != null) {
                    firstPlayer.exitFullScreenIfNeeded();
                }

                if (newPlayer != null) {
                    newPlayer.restoreLayout();
                }

                if (secondPlayer != null) {
                    secondPlayer.exitFullScreenIfNeeded();
                }
            } else {
                try {
                    Class mClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                    Intent intent = new Intent(DeviceLiveActivity.this, mClass);
                    if (PreferencesUtils.shouldGoToJinJie(DeviceLiveActivity.this)) {
                        intent.putExtra("goToJinJie",  true);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private XieyiDialog agreementDialog;

    /**
     * The dialog is reused, but its listener is replaced on every call. Accepting stores the
     * agreement; cancelling closes this screen, so the screen cannot be used without accepting.
     */
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new XieyiDialog(DeviceLiveActivity.this);
        }

        agreementDialog.setOnclickListener(new XieyiDialog.OnclickXie() {
            @Override
            public void onConfirm() {
                PhoneUtils.setAgreementAccepted(true);
            }

            @Override
            public void onCancel() {
                DeviceLiveActivity.this.finish();
            }
        });
        agreementDialog.show();
    }

    private void checkAppVersion() {
        // 获取当前应用的包名
        String packageName = getPackageName();
        // A reply without data, version, url or note throws inside the try, and no dialog is
        // shown. A network failure is silently ignored.
        ConstantUtils.checkVersion(packageName, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultJson = new String(responseBody);
                LogUtils.debug("版本更新==result:" + resultJson);
                try {
                    // 解析JSON
                    JSONObject jsonObject = new JSONObject(resultJson);
                    JSONObject data = jsonObject.optJSONObject("data");

                    remoteVersion = data.getString("version");        // 存储从服务器获取的版本号
                    downloadUrl = data.getString("url");      // 存储从服务器获取的下载地址
                    releaseNotes = data.getString("note");      // 存储从服务器获取的更新说明
                    Log.e("DeviceLiveActivity","version = "+remoteVersion+"  download_url = "+downloadUrl+"  release_notes = "+ releaseNotes+" 本地版本："+getLocalVersionName());

                    // 与当前应用版本进行比较
                    if (isNewerVersion(remoteVersion, getLocalVersionName()) ) {

                        List<String> infos = new ArrayList<>();
                        if (!TextUtils.isEmpty(releaseNotes)){
                            // The release notes become one line per entry in the dialog. Empty
                            // notes give an empty list.
                            String[] split = releaseNotes.split("\n");
                            if (split != null && split.length >0) {
                                infos = Arrays.asList(split);
                            }
                        }
                        if (apkUpdateDialog ==null){
                            apkUpdateDialog = new ApkUpdateDialog(DeviceLiveActivity.this)
                                    ;
                        }
                        apkUpdateDialog.setClickListener(new ApkUpdateDialog.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // The download starts only with a connected active network. It is
                                // then handed to DownloadApkService with the version and URL, as a
                                // foreground service on Android 8.0 and later.
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (cm != null){
                                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                                    if (networkInfo != null && networkInfo.isConnected()){
                                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED){
                                            // 开始下载操作
                                            Intent serviceIntent = new Intent(DeviceLiveActivity.this, DownloadApkService.class);
                                            serviceIntent.putExtra("version", remoteVersion);
                                            serviceIntent.putExtra("download_url", downloadUrl);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                // Android 8.0 及更高版本
                                                startForegroundService(serviceIntent);
                                            } else {
                                                // Android 8.0 以下版本
                                                startService(serviceIntent);
                                            }
                                            Toast.makeText(DeviceLiveActivity.this, R.string.Downloading_for_you, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(DeviceLiveActivity.this, R.string.current_network_not_available, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(DeviceLiveActivity.this, R.string.download_after_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        apkUpdateDialog.setVersion(remoteVersion)
                                .setUpdateInfos(infos)
                                .show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug("版本更新==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    private boolean isNewerVersion(String remoteVersion, String localVersion) {
        // Each remote position is compared; a part the local version lacks counts as 0. For
        // example, remote 1.2.10 vs local 1.2.9 is newer (10 > 9), 1.3 vs 1.3.1 is not, 1.3.1 vs
        // 1.3 is, and 2.0 vs 1.9.9 is newer. A non-numeric part throws NumberFormatException to
        // the caller.
        String[] remoteParts = remoteVersion.split("\\.");
        String[] localParts = localVersion.split("\\.");

        for (int i = 0; i < remoteParts.length; i++) {
            int remote = Integer.parseInt(remoteParts[i]);
            int local = i < localParts.length ? Integer.parseInt(localParts[i]) : 0;
            if (remote > local) return true;
            if (remote < local) return false;
        }
        return false;
    }
    // 获取本地应用版本号
    public String getLocalVersionName() {
        try {
            // Returns null when the package lookup fails. The caller's comparison then throws
            // inside its try, and no update is shown.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both lists and the first IMEI are reset before each request, so alarms from an earlier call
     * never leak into the dialog.
     */
    private void loadAlarmMessages() {
        alarmList = new ArrayList<>();
        otherDeviceAlarmList = new ArrayList<>();
        firstAlarmImei = "";
        ConstantUtils.requestMessages(1, 10, RecoderUtils.getImei(),
                "alarm", "unread", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resultJson = new String(responseBody);
                        LogUtils.debug("消息列表==result:" + resultJson);
                        try {
                            // 解析JSON
                            JSONObject jsonObject = new JSONObject(resultJson);
                            JSONObject data = jsonObject.optJSONObject("data");
                            //解析数据 data数组
                            JSONArray jsonArray = data.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    InfoCertenBean bean = new InfoCertenBean();
                                    bean.set_id(itemObject.getString("_id")); //消息id
                                    bean.setImei(itemObject.getString("imei")); //imei
                                    bean.setMobile(itemObject.getString("mobile")); //手机号
                                    bean.setClient(itemObject.getString("client"));
                                    bean.setTitle(itemObject.getString("title"));  //title
                                    bean.setSubTitle(itemObject.getString("subTitle"));  //subTitle
                                    bean.setType(itemObject.getString("type"));
                                    bean.setSubType(itemObject.getString("subType"));
                                    bean.setStatus(itemObject.getString("status"));
                                    bean.setCreate_time(itemObject.getString("create_time")); //创建时间
                                    alarmList.add(bean);
                                    //记录第一条及与第一条imei不同的报警
                                    if (TextUtils.isEmpty(firstAlarmImei)) {
                                        // The second list gets the first alarm and every later
                                        // alarm whose IMEI differs from the first one. For
                                        // example, IMEIs A, A, B, C give a full list of 4 and a
                                        // second list of A, B, C.
                                        firstAlarmImei = itemObject.getString("imei");
                                        otherDeviceAlarmList.add(bean);
                                    }else {
                                        if (!firstAlarmImei.equals(itemObject.getString("imei"))) {
                                            otherDeviceAlarmList.add(bean);
                                        }
                                    }
                                    // The alarm dialog screen is started once, after the last item
                                    // is parsed. An empty array opens nothing, and a parse error
                                    // on any item stops before it opens.
                                    if (i == jsonArray.length() -1) {
                                        //最后一条解析完后打开报警弹窗
                                        Class mClass = null;
                                        mClass = Class.forName("com.dorlanor.live.pro.ui.activity.AlarmDialogActivity");
                                        Intent dialogIntent = new Intent(DeviceLiveActivity.this, mClass);
                                        dialogIntent.putExtra("infoCertenBeans", (Serializable) alarmList);
                                        dialogIntent.putExtra("NotinfoCertenBeans", (Serializable) otherDeviceAlarmList);
                                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(dialogIntent);
                                    }
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.debug("消息列表==e==" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        LogUtils.debug("消息列表==statusCode==" + statusCode + "==error==" + error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }


    /**
     * The GPS dialog is created once and reused. It is shown only when location is off and the
     * dialog is not already visible.
     */
    private void checkGpsEnabled() {
        if (!GpsUtils.isGpsEnabled(this)) {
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

    private void loadDeviceFunctions() {
        // On ret 0 every capability is read with optInt, so a missing key stores 0. The result is
        // cached in PhoneUtils before the UI is refreshed. A non-zero ret leaves the UI as it was.
        ConstantUtils.requestDeviceFunction(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.debug("获取设备功能====" + new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if (jsonObject.optInt("ret") == 0) {
                        DeviceFunction deviceFunction = new DeviceFunction();

                        JSONObject data = jsonObject.optJSONObject("data");
                        int gps = data.optInt("gps");
                        int real = data.optInt("real");
                        int sos = data.optInt("SOS");//SOS报警功能
                        int preview = data.optInt("preview");
                        int live = data.optInt("live");
                        int cloud = data.optInt("cloud");
                        int voiceCapture = data.optInt("voiceCapture");
                        int voice = data.optInt("voice");
                        int hotPoint = data.optInt("hotPoint");
                        int travelReport = data.optInt("travelReport");
                        int travelReplay = data.optInt("travelReplay");
                        int front = data.optInt("front");
                        int rear = data.optInt("rear");
                        int travelAccident = data.optInt("travelAccident");
                        int dormancyAccident = data.optInt("dormancyAccident");
                        int parkReport = data.optInt("parkReport");
                        //T卡状态
                        int playTCard = data.optInt("playTCard");
                        int full = data.optInt("full");
                        int ledBulb = data.optInt("ledBulb");//灯
                        deviceFunction.setGps(gps);
                        deviceFunction.setLive(live);
                        deviceFunction.setReal(real);
                        deviceFunction.setSOS(sos);
                        deviceFunction.setPreview(preview);
                        deviceFunction.setCloud(cloud);
                        deviceFunction.setVoiceCapture(voiceCapture);
                        deviceFunction.setVoice(voice);
                        deviceFunction.setHotPoint(hotPoint);
                        deviceFunction.setTravelReport(travelReport);
                        deviceFunction.setTravelReplay(travelReplay);
                        deviceFunction.setFront(front);
                        deviceFunction.setRear(rear);
                        deviceFunction.setTravelAccident(travelAccident);
                        deviceFunction.setDormancyAccident(dormancyAccident);
                        deviceFunction.setParkReport(parkReport);
                        deviceFunction.setPlayTCard(playTCard);
                        deviceFunction.setFull(full);
                        deviceFunction.setLedBulb(ledBulb);
                        PhoneUtils.setDeviceFunction(deviceFunction);
                        // Applying after caching means the UI always reflects what PhoneUtils now
                        // holds. The error paths below use the same method, so they show whatever
                        // was cached before.
                        applyDeviceFunctions();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 即使加载失败，也应用缓存的值
                    applyDeviceFunctions();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 网络请求失败，应用缓存的值
                applyDeviceFunctions();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
    // 按缓存的设备功能刷新T卡图标和直播入口
    private void applyDeviceFunctions() {
        // Shared by the load paths. The TF icon shows as present only when playTCard is 1, and the
        // player and camera button show only when live is 1. Without a cache, a fresh
        // DeviceFunction decides both.
        if (PhoneUtils.getDeviceFunction() == null) {
            LogUtils.debug("直播==DeviceFunction==null");
            deviceFunction = new DeviceFunction();
        }else {
            LogUtils.debug("直播==DeviceFunction==notnull");
            deviceFunction = PhoneUtils.getDeviceFunction();
        }

        if (deviceFunction.getPlayTCard() == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.yulan_btn_tf_1);//图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
            tfCardText.setCompoundDrawables(null, drawable, null, null);//显示的位置
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.yulan_btn_tf_0);//图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//显示的大小
            tfCardText.setCompoundDrawables(null, drawable, null, null);//显示的位置
        }
        if (deviceFunction.getLive() == 1) {
            playerContainer.setVisibility(View.VISIBLE);
            cameraText.setVisibility(View.VISIBLE);
        } else {
            playerContainer.setVisibility(View.GONE);
            cameraText.setVisibility(View.GONE);
        }
    }

}
