/*
 * Shows a remote view of a bound car recorder: a map of the device's last reported position, its
 * status and how long it has been in that status, plus buttons that ask the server for a real-time
 * photo or a short video. onCreate wires the views, click listeners, the map fragment, a
 * connectivity receiver and the EventBus subscription, in that order. onResume starts a polling
 * loop in which pollRunnable calls loadRiskData, and every response schedules the next run ten
 * seconds later; onStop and onDestroy cancel it. The status from each poll is kept in
 * riskLevelBean, which the photo and video buttons read before sending a request. Several server
 * result codes clear the stored binding or login data and send the user back to a main activity
 * looked up by class name.
 */
package com.torneren.V3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.V3.model.PicModelInfo;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.RecorderWifiManager;
import com.torneren.V3.setting.SettingAllctivity;
import com.torneren.V3.util.TimeUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.dialog.CameraDirDialog;
import com.torneren.V3.widget.dialog.ShowPhotoDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.loopj.android.http.AsyncHttpResponseHandler;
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
import com.xj.common_lib.widget.View.XieyiDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.CarParkRiskLevelBean;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.InfoCertenBean;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;
import com.xj.common_lib.widget.bean.ResultBean;
import com.xj.common_lib.widget.dialog.ApkUpdateDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.live.LiveFragment;
import com.xj.common_lib.widget.live.MapFragment;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayerNew;
import com.xj.common_lib.widget.service.DownloadApkService;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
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
 * Reachable through ARouter at this path. The LiveFragment listener interface lets live start and
 * stop show or hide the control panel below the map.
 */
@Route(path = "/xj_recorder/DevicenotLiveActivity")
public class DevicenotLiveActivity extends AppCompatActivity implements LiveFragment.LiveStatusChangeListener {
    /**
     * Hidden by onLiveStart and shown again by onLiveStop, so the photo and video buttons are only
     * reachable while no live session is running.
     */
    private LinearLayout controlContainer;
    private TextView takePhotoButton;
    private TextView recordVideoButton;
    private TextView vehicleAlarmText;
    /**
     * Shows one of two alarm icons. The _1 icon appears only when the vehicle alarm flag is on and
     * the alarm's IMEI matches the bound mirror IMEI; every other case shows _0.
     */
    private ImageView vehicleImage;
    private FrameLayout mapContainer;
    private TextView positionText;
    private ImageView locationButton;
    private TextView timeText;
    private TextView totalTimeText;
    LinearLayout infoLayout;
    private TextView exitTimelapseText;
    private UnBindDeviceDialog unboundLiveDialog;
    private UnBindDeviceDialog loginRequiredDialog;
    private ImmersionBar immersionBar;
    private TornerenHeadView headView;
    /**
     * Last device position taken from a poll in which both coordinates were non-zero. Zero means
     * not yet known. The exit paths reset it to 0, and the location button re-centres on it, which
     * gives (0, 0) before any position has arrived.
     */
    double latitude = 0;
    double longitude = 0;
    private LoadingDialog loadingDialog;
    private RelativeLayout timeLayout;
    private ApkUpdateDialog apkUpdateDialog;
    /**
     * Set from the "isVersion" intent extra. It gates both the OTA version check and loading
     * unread alarm messages, so neither runs when the screen is opened without it.
     */
    boolean isVersion;

    /**
     * From the "isFromQ3Preview" extra. When true and the Q3 device is not bound, onResume shows
     * the unbound dialog and skips starting the poll loop.
     */
    boolean isFromQ3Preview;
    /**
     * Never null after initViews, because a default DeviceFunction replaces a missing one. The
     * photo and video handlers read getRear() to choose the camera argument sent to the server.
     */
    private DeviceFunction deviceFunction;
    private String carBrand;
    private TextView cutTimeText, directionText, durationText;
    GeocodeSearch geocodeSearch;
    LocationLoader locationLoader;
    private GpsDialog gpsDialog;
    ImageView zoomInButton, zoomOutButton;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity, which is the main thread. TimeTask therefore updates views on the
     * UI thread.
     */
    Handler timeHandler = new Handler();
    /**
     * Seconds shown on the recording timer. It starts at 1 and is reset to 1 whenever recording
     * ends, either in TimeTask or in the video request's onFinish.
     */
    int recordSeconds = 1;
    private TimeTask timeTask = new TimeTask();

    /**
     * Blocks a second DeviceInfoActivity launch from rapid repeated taps on the settings button.
     * onResume clears it, so the button works again after the user comes back.
     */
    private boolean rightClickHandled;


    /**
     * Offers to switch to the Wi-Fi preview when the phone joins the recorder's own Wi-Fi network.
     * It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only the system connectivity action is acted on. Broadcasts with the other
            // registered action, "action.device.wifi.changed", reach this receiver but pass
            // through without effect.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Two names are read for the current network. The SSID wins when it is non-empty,
                // and the Wi-Fi name is the fallback.
                String connectedSsid = TornerenWifiManager.getInstance(context).getConnectedSsid();
                String wifiName = TornerenWifiManager.getInstance(context).getConnectedWifiName();
                if (!TextUtils.isEmpty(connectedSsid)) {
                    wifiName = connectedSsid;
                }
                String recorderSsid = RecorderWifiManager.getSsid(context);
                // Three conditions must all hold: a non-empty name, one of the two recorder
                // prefixes, and a stored device type of 0. Any other network or device type leaves
                // the screen unchanged.
                if (!TextUtils.isEmpty(wifiName)
                        && (wifiName.startsWith("CDR") || wifiName.startsWith("CME3"))
                        && PreferencesUtils.getDeviceType(DevicenotLiveActivity.this) == 0) {
                    // The name must equal the recorder SSID saved by RecorderWifiManager exactly.
                    // A different recorder with the same prefix does not trigger the prompt.
                    if (wifiName.equals(recorderSsid)) {
                        // Built once and reused. Later connectivity broadcasts call show() on the
                        // same instance instead of creating another dialog.
                        if (wifiSwitchDialog == null) {
                            wifiSwitchDialog = new UnBindDeviceDialog(DevicenotLiveActivity.this);
                            wifiSwitchDialog.setContent("wifi连接成功\n是否切换到wifi预览界面");
                            wifiSwitchDialog.updateCancelText("取消").updateConfirmText("确定");
                            wifiSwitchDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                                @Override
                                public void onClick() {
                                    // The confirm action opens V3MainActivity with the car brand
                                    // and clears the cached position. It then also tries to open
                                    // the MainActivity found by name before finishing. If that
                                    // class lookup fails, the exception is only printed and
                                    // V3MainActivity has already been started.
                                    Intent intent = new Intent(DevicenotLiveActivity.this, V3MainActivity.class);
                                    intent.putExtra("carBrand", carBrand);
                                    startActivity(intent);
                                    longitude = 0;
                                    latitude = 0;

                                    try {
                                        Class<?> aClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                        Intent mainIntent = new Intent(DevicenotLiveActivity.this, aClass);
                                        startActivity(mainIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // finish runs after both launches are requested, so this
                                    // screen leaves the back stack whichever of them succeeded.
                                    DevicenotLiveActivity.this.finish();
                                }
                            });
                        }
                        wifiSwitchDialog.show();
                    }
                }
            }
        }
    };
    /**
     * Declared after the receiver that uses it. This is legal because the anonymous class reads
     * the field at run time, not at initialisation.
     */
    private UnBindDeviceDialog wifiSwitchDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. initViews must find the views before setClickListeners and
        // initImmersionBar use them. The receiver and EventBus registration come last, once every
        // field they touch exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicenot_live);

        initViews();
        initImmersionBar();
        setClickListeners();
        initFragments();
        registerConnectivityReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * Registers for the system connectivity broadcast and a custom action. The matching
     * unregisterReceiver is in onDestroy.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("action.device.wifi.changed");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * No thread mode is given, so EventBus uses its default posting mode and this handler runs on
     * the thread that posted the message. The 158 branch changes an ImageView, so a poster on
     * another thread would update views off the UI thread.
     */
    @Subscribe
    public void onEventMsg(EventBusMsg msg) {
        // MSG_51 clears the cached position and closes the screen.
        if (msg.code == EventBusMsg.MSG_51) {
            latitude = 0;
            longitude = 0;
            finish();
        } else if (msg.code == EventBusMsg.MSG_61) {
            if (headView != null) {
                headView.setCenterDetail("远程直播");
            }
        } else if (msg.code == 158) {
            String data = (String) msg.data;
            if (PhoneUtils.isVehicleAlarmEnabled()) {
                if (!PhoneUtils.getMirrorImei().equals(data)) {
                    vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_0);
                    PhoneUtils.setVehicleAlarmEnabled(false);
                } else {
                    vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_1);
                }
            } else {
                vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_0);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate and onResume. It removes the timer task, unregisters EventBus
        // and the receiver, and stops polling. With pollingActive and requestReady both false, a
        // poll callback that is still pending runs as a no-op.
        super.onDestroy();
        timeHandler.removeCallbacks(timeTask);
        EventBus.getDefault().unregister(this);
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        latitude = 0;
        longitude = 0;
        handler.removeCallbacks(pollRunnable);
        // removeCallbacksAndMessages(null) clears everything queued on this handler, including
        // pollRunnable reposted by a response that arrived after the line above.
        handler.removeCallbacksAndMessages(null);
        pollingActive = false;
        requestReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start and resume calls are paired with the page end and pause calls
        // in onPause. They run on every resume, whether or not a dialog follows.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("爱车页面");
        // Re-arms the settings button guard after returning from DeviceInfoActivity.
        rightClickHandled = false;
        // Gate before polling. With a token, a screen opened from the Q3 preview whose device is
        // unbound shows a dialog leading to settings and returns early. Without a token, the login
        // prompt is shown instead.
        if (!TextUtils.isEmpty(RecoderUtils.getToken())) {
            if (isFromQ3Preview && !PreferencesUtils.isQ3Bound(this)) {
                if (unboundLiveDialog == null) {
                    unboundLiveDialog = new UnBindDeviceDialog(this);
                    unboundLiveDialog.setContent("未绑定不能直播\n")
                            .updateCancelText("取消")
                            .updateConfirmText("确定")
                            .setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                                @Override
                                public void onClick() {
                                    SettingAllctivity.start(DevicenotLiveActivity.this, 0);
                                }
                            });
                }
                unboundLiveDialog.show();
                // The early return keeps the poll loop from starting for an unbound Q3 device. The
                // next resume checks again.
                return;
            }
        } else {
            if (loginRequiredDialog == null) {
                loginRequiredDialog = new UnBindDeviceDialog(this);
                loginRequiredDialog.setContent("未登录不能发起直播,请先登录");
                loginRequiredDialog.updateCancelText("暂不登录").updateConfirmText("立即登录").setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        ARouter.getInstance().build("/xj_main/LoginActivity").withBoolean("needToMain", true).navigation();
                    }
                });
            }
            // The dialog instance is reused, so it is shown again only when not already visible.
            // This stops repeated resumes from stacking calls to show().
            if (!loginRequiredDialog.isShowing()) {
                loginRequiredDialog.show();
            }
        }
        // The login branch above does not return, so whether polling starts depends only on
        // PhoneUtils.hasToken() and on whether a loop is already running. Setting requestReady
        // true lets the first pollRunnable pass its guard.
        if (PhoneUtils.hasToken() && !this.pollingActive) {
            this.pollingActive = true;
            this.requestReady = true;
            // post runs the first poll on the next pass of the main looper. Later polls are
            // rescheduled by loadRiskData's callbacks, not from here.
            handler.post(pollRunnable);
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("爱车页面");
        super.onPause();
    }

    private void initImmersionBar() {
        // Builds the immersion bar for this activity from headView and two colour resources.
        // ScreenUtils then applies its own screen settings.
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView).statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3).init();
        ScreenUtils.applyScreenSettings(this);

    }

    /**
     * The map is the only fragment added to the layout here. The poll loop writes its carMode,
     * carDirection, needsInitialFit and trackPoints fields directly and calls its tracking
     * methods.
     */
    MapFragment mapFragment;
    /**
     * Created and given this activity as its status listener. Each successful poll passes it the
     * device status through setLiveMode.
     */
    LiveFragment liveFragment;

    private void initFragments() {
        mapFragment = new MapFragment();
        // Starting with needsInitialFit true makes the first poll that carries a position call
        // startLocationTracking, which fits the map, instead of only updating the track.
        mapFragment.needsInitialFit = true;
        liveFragment = new LiveFragment();
        liveFragment.setStatusChangeListener(this);
        // commit is asynchronous, so the fragment's map may not exist yet when the first click
        // arrives. That is why the zoom handlers check mapFragment.map for null.
        getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();

    }

    private void setClickListeners() {
        // Back navigation in the header works the same way as the hardware back key in onKeyDown.
        // It clears the cached position, tries to open the MainActivity found by name (with
        // "goToJinJie" on first app use), then finishes.
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                latitude = 0;
                longitude = 0;
                try {
                    Class<?> aClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                    Intent intent = new Intent(DevicenotLiveActivity.this, aClass);
                    if (PreferencesUtils.isFirstUseApp(DevicenotLiveActivity.this)) {
                        intent.putExtra("goToJinJie", true);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DevicenotLiveActivity.this.finish();
            }
        });

        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first tap per resume navigates. onResume resets the flag.
                if (rightClickHandled) {
                    return;
                }
                rightClickHandled = true;
                ARouter.getInstance().build("/xj_main/DeviceInfoActivity").navigation();
            }
        });

        // A request is sent only if all three checks pass, in order: logged in, device bound, and
        // the last polled status is not 7, the status labelled as time-lapse recording. Each
        // failed check shows its own toast and stops there.
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PhoneUtils.hasToken()) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "未登录，请先登录");
                    }
                } else if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "未绑定设备,请先绑定设备");
                    }
                } else if (riskLevelBean != null && riskLevelBean.getResult().getTotal() == 7) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "设备正处于低功耗缩时录影模式中，请先退出此模式后再进行该操作");
                    }
                } else {
                    // Camera selector sent to the server: 1 when getRear() is 0, and 3 for any
                    // other value. For example, getRear() of 2 sends 3.
                    int i = deviceFunction.getRear() == 0 ? 1 : 3;
                    MobclickAgent.onEvent(DevicenotLiveActivity.this, "real_time_photo");
                    // The loading dialog is created lazily and shared with the exit-time-lapse
                    // handler. It is set not to close on an outside tap, so it stays until the
                    // request completes.
                    if (loadingDialog == null)
                        loadingDialog = new LoadingDialog(DevicenotLiveActivity.this);
                    loadingDialog.toggled = true;
                    loadingDialog.setCancelable(false);
                    loadingDialog.showWithMessage("获取照片中...");
                    // On ret 0, each element of the "data" array becomes a PicModelInfo with its
                    // url, url_thumb and type. The dialog opens only if at least one photo was
                    // parsed and the activity is still alive.
                    ConstantUtils.getRealTimePhoto(i, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            LogUtils.log("获取照片的返回值:" + new String(responseBody));
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // getInt throws when "ret" is missing. The catch below then logs
                                // the error and nothing is shown apart from the loading dialog,
                                // which onFinish closes.
                                if (jsonObject.getInt("ret") == 0) {
                                    List<PicModelInfo> picModelInfos = new ArrayList<>();
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int index = 0; index < jsonArray.length(); index++) {
                                            PicModelInfo picModelInfo = new PicModelInfo();
                                            JSONObject object = jsonArray.getJSONObject(index);
                                            LogUtils.log("object:" + object.toString());
                                            picModelInfo.setFileName(object.getString("url"));
                                            picModelInfo.setThumbName(object.getString("url_thumb"));
                                            picModelInfo.setCamera(object.getInt("type"));
                                            picModelInfos.add(picModelInfo);
                                        }
                                    }
                                    if (picModelInfos != null && picModelInfos.size() > 0 &&
                                            DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                                        ShowPhotoDialog showPhotoDialog = new ShowPhotoDialog(DevicenotLiveActivity.this);
                                        showPhotoDialog.setDialogTitle("前后摄像头拍照");
                                        showPhotoDialog.setPhotos(picModelInfos);
                                        showPhotoDialog.show();
                                    }
                                } else if (jsonObject.optInt("ret") == 19) {
                                    if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                                        PhoneUtils.setMirrorImei("");
                                        PhoneUtils.setVehicleAlarmEnabled(false);
                                        PhoneUtils.setRecordMirrorImei("");
                                        PreferencesUtils.setWifiName(BaseApplication.getAppContext(), "");
                                        PreferencesUtils.setQ3BindStatus(BaseApplication.getAppContext(), false);
                                        LocalBroadcastManager.getInstance(DevicenotLiveActivity.this).
                                                sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                        EventBusMsg msg = new EventBusMsg(EventBusMsg.MSG_19, null);
                                        EventBus.getDefault().post(msg);
                                    }
                                    ToastUtil.showToastText(DevicenotLiveActivity.this, jsonObject.optString("msg"));
                                } else {
                                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                                        ToastUtil.showToastText(DevicenotLiveActivity.this, jsonObject.optString("msg"));
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.log("json错误:" + e.getMessage());
                                e.printStackTrace();
                            }
                        }


                        // For AsyncHttpResponseHandler, onFinish follows both success and failure,
                        // so the loading dialog is hidden in every outcome. On failure it is
                        // hidden here as well.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                                ToastUtil.showToastText(DevicenotLiveActivity.this, "照片获取失败");
                                LogUtils.log("error：" + error.getMessage());
                            }
                            loadingDialog.hideLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingDialog.hideLoading();
                        }
                    });
                }
            }
        });
        // Same three precondition checks as the photo button. On success, the timer UI starts at
        // once when the request is sent, before the server answers.
        recordVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PhoneUtils.hasToken()) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "未登录，请先登录");
                    }
                } else if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "未绑定设备,请先绑定设备");
                    }
                } else if (riskLevelBean != null && riskLevelBean.getResult().getTotal() == 7) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "设备正处于低功耗缩时录影模式中，请先退出此模式后再进行该操作");
                    }
                } else {
                    int i = deviceFunction.getRear() == 0 ? 1 : 3;
                    // BaseApplication.isVideoCapturing is the flag TimeTask reads to keep counting.
                    // It is set here and cleared in this request's onFinish, and that ends the
                    // timer on the next tick.
                    BaseApplication.isVideoCapturing = true;
                    recordVideoButton.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.VISIBLE);
                    timeHandler.post(timeTask);
                    // While the timer is showing, a tap on it only reports that recording is in
                    // progress. The record button is hidden, so no second request can start.
                    timeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showToastText(DevicenotLiveActivity.this, "视频正在录制中");
                        }
                    });
                    MobclickAgent.onEvent(DevicenotLiveActivity.this, "real_time_video");
                    ConstantUtils.getRealTimeVideo(i, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            LogUtils.log("获取视频的返回值:" + new String(responseBody));
                            LogUtils.log("实时录像==resp==" + new String(responseBody));
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                if (jsonObject.getInt("ret") == 0) {
                                    LogUtils.log("==jsonObject=" + jsonObject.toString());
                                    List<PushVideoInfoBeen> infoBeens = new ArrayList<>();
                                    // On ret 0, every element of "data" becomes a
                                    // PushVideoInfoBeen built with opt getters, so missing fields
                                    // become empty strings or 0 instead of throwing.
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    for (int index = 0; jsonArray != null && index < jsonArray.length(); index++) {
                                        JSONObject object = jsonArray.optJSONObject(index);
                                        PushVideoInfoBeen been = new PushVideoInfoBeen();
                                        been.setFile_name(object.optString("url"));
                                        been.setThumb_name(object.optString("url_thumb"));
                                        been.setCamera(object.optInt("type"));
                                        infoBeens.add(been);
                                    }
                                    if (infoBeens != null && infoBeens.size() > 0) {
                                        // The ArrayList is passed as a Serializable extra to the
                                        // video player route only when it holds at least one
                                        // entry.
                                        ARouter.getInstance().build("/xj_main/VideoPlayDialogActivity").withSerializable("pushVideoInfoBeens", (Serializable) infoBeens).navigation();
                                    }
                                } else {
                                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                                        ToastUtil.showToastText(DevicenotLiveActivity.this, jsonObject.optString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                                error) {
                            if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                                ToastUtil.showToastText(DevicenotLiveActivity.this, "请求视频录制失败");
                                LogUtils.log("error：" + error.getMessage());
                            }
                        }

                        // Ends the recording UI however the request ended. It clears the flag,
                        // restores the button, resets the counter and removes any pending timer
                        // tick. The try/catch keeps a view error here from escaping the callback.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            BaseApplication.isVideoCapturing = false;
                            try {
                                if (recordVideoButton != null) {
                                    recordVideoButton.setVisibility(View.VISIBLE);
                                }
                                recordSeconds = 1;
                                if (timeLayout != null) {
                                    timeLayout.setVisibility(View.GONE);
                                }
                                if (timeHandler != null && timeTask != null) {
                                    timeHandler.removeCallbacks(timeTask);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        vehicleAlarmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/xj_main/VehicleAlarmActivity").navigation();
            }
        });

        // Before opening the alarm screen, this turns off BaseApplication.hasVehicleAlarmNotice and posts
        // EventBus code 66, so the icon and the text link do not behave the same.
        vehicleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.hasVehicleAlarmNotice = false;
                EventBus.getDefault().post(new EventBusMsg(66, null));
                ARouter.getInstance().build("/xj_main/VehicleAlarmActivity").navigation();
            }
        });

        // Re-centres the map on the last polled device position. Setting needsInitialFit first
        // makes MapFragment treat this as a fresh fit. Before any position arrives, latitude and
        // longitude are still 0.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PhoneUtils.hasToken()) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "未登录，请先登录");
                    }
                } else {
                    if (mapFragment != null) {
                        mapFragment.needsInitialFit = true;
                        LogUtils.log("==lat==" + latitude);
                        LogUtils.log("==lon==" + longitude);
                        mapFragment.startLocationTracking(new LatLng(latitude, longitude));

                    }
                }
            }
        });

        // Reads the live camera position on every tap, so manual pinch zooming is kept. For
        // example, a zoom of 14.3 animates to 15.3. The pre-increment also leaves the new value in
        // currentZoom.
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //放大地图
                if (mapFragment != null && mapFragment.map != null) {
                    cameraPosition = mapFragment.map.getCameraPosition();
                    currentZoom = cameraPosition.zoom;
                    currentTarget = cameraPosition.target;
                    mapFragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentTarget, ++currentZoom));
                }
            }
        });
        // Same as zoom in but one level down. For example, 14.3 animates to 13.3 around the
        // current centre.
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //缩小地图
                if (mapFragment != null && mapFragment.map != null) {
                    cameraPosition = mapFragment.map.getCameraPosition();
                    currentZoom = cameraPosition.zoom;
                    currentTarget = cameraPosition.target;
                    mapFragment.map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentTarget, --currentZoom));
                }
            }
        });

        // Asks the server to leave time-lapse mode, after the same login and binding checks as the
        // other buttons but without the status check.
        exitTimelapseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PhoneUtils.hasToken()) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "未登录，请先登录");
                    }
                } else if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(DevicenotLiveActivity.this, "未绑定设备,请先绑定设备");
                    }
                } else {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(DevicenotLiveActivity.this);
                    }
                    loadingDialog.toggled = true;
                    loadingDialog.setCancelable(false);
                    loadingDialog.showWithMessage("正在退出缩时录影模式...");
                    ConstantUtils.parkToSecurity(new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            LogUtils.log("获取退出缩时录影模式:" + new String(responseBody));
                            try {
                                JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // On success the labels are updated locally, without waiting for a
                                // poll: the last poll time with the parking-monitor suffix, and a
                                // zeroed duration if a duration was shown. The next poll
                                // overwrites them with server data.
                                if (jsonObject.getInt("ret") == 0) {
                                    // lastTimeText is empty until a poll carrying a position has
                                    // run, so in that case the label shows only the suffix.
                                    cutTimeText.setText(lastTimeText + "(停车监控)");
                                    if (monitorDuration != 0) {
                                        totalTimeText.setText("为您持续监控：0天0小时0分");
                                    }
                                    totalTimeText.setVisibility(View.VISIBLE);
                                    exitTimelapseText.setVisibility(View.GONE);
                                } else if (jsonObject.optInt("ret") == 19) {
                                    if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                                        PhoneUtils.setMirrorImei("");
                                        PhoneUtils.setVehicleAlarmEnabled(false);
                                        PhoneUtils.setRecordMirrorImei("");
                                        PreferencesUtils.setWifiName(BaseApplication.getAppContext(), "");
                                        PreferencesUtils.setQ3BindStatus(BaseApplication.getAppContext(), false);
                                        LocalBroadcastManager.getInstance(DevicenotLiveActivity.this).
                                                sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                        EventBusMsg msg = new EventBusMsg(EventBusMsg.MSG_19, null);
                                        EventBus.getDefault().post(msg);
                                    }
                                    ToastUtil.showToastText(DevicenotLiveActivity.this, jsonObject.optString("msg"));
                                } else {
                                    if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                                        ToastUtil.showToastText(DevicenotLiveActivity.this, jsonObject.optString("msg"));
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.log("json错误:" + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                                ToastUtil.showToastText(DevicenotLiveActivity.this, "退出缩时录影模式失败");
                                LogUtils.log("退出缩时录影模式失败==statusCode==" + statusCode + "====error：" + error.getMessage());
                            }
                            loadingDialog.hideLoading();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingDialog.hideLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * Hides the photo and video controls while the live view is running.
     */
    @Override
    public void onLiveStart() {
        controlContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLiveStop() {
        controlContainer.setVisibility(View.VISIBLE);
    }

    private CameraDirDialog cameraDirDialog, cameraDirDialog2;

    @Override
    public void onLiveStateChanged(boolean liveStarted, XJPlayer firstPlayer, XJPlayer secondPlayer) {

    }

    @Override
    public void onLiveStateChanged(boolean liveStarted, XJPlayer firstPlayer, XJPlayerNew secondPlayer) {

    }

    /**
     * Reads the launch extras, finds every view, sets the title from the car brand and then runs
     * the startup checks. These are the version check, the agreement dialog, the alarm icon state,
     * the alarm messages and the GPS prompt.
     */
    private void initViews() {
        carBrand = getIntent().getStringExtra("carBrand");
        isFromQ3Preview = getIntent().getBooleanExtra("isFromQ3Preview", false);

        takePhotoButton = (TextView) findViewById(R.id.rt_take_photo);
        timeText = (TextView) findViewById(R.id.tv_time);
        totalTimeText = (TextView) findViewById(R.id.tv_alltime);
        exitTimelapseText = (TextView) findViewById(R.id.tv_ssly);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);

        recordVideoButton = (TextView) findViewById(R.id.rt_record_video);
        headView = (TornerenHeadView) findViewById(R.id.head_view);
        headView.setRightImageRes(R.drawable.bt_setting3x);
        headView.setLeftDetail(R.drawable.selector_return_btn);

        controlContainer = (LinearLayout) findViewById(R.id.rt_container);

        LogUtils.log("==carBrand==" + carBrand);
        // A missing or empty "carBrand" extra shows the unknown-brand title instead of a blank
        // header.
        if (TextUtils.isEmpty(carBrand)) {
            headView.setCenterDetail("未知汽车品牌");
        } else {
            headView.setCenterDetail(carBrand);
        }
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        positionText = (TextView) findViewById(R.id.tv_position);
        vehicleAlarmText = (TextView) findViewById(R.id.tv_vehicle_alarm);
        vehicleImage = (ImageView) findViewById(R.id.img_vehicle);
        locationButton = (ImageView) findViewById(R.id.img_location);
        zoomInButton = (ImageView) findViewById(R.id.img_big);
        zoomOutButton = (ImageView) findViewById(R.id.img_small);
        cutTimeText = (TextView) findViewById(R.id.tv_cuttime);
        directionText = (TextView) findViewById(R.id.tv_direct);

        CCGlobal.isInitDevice = false;
        // Falls back to a default DeviceFunction so the photo and video handlers can always call
        // getRear() without a null check.
        if (PhoneUtils.getDeviceFunction() == null) {
            LogUtils.log("直播==DeviceFunction==null");
            deviceFunction = new DeviceFunction();
        } else {
            LogUtils.log("直播==DeviceFunction==notnull");
            deviceFunction = PhoneUtils.getDeviceFunction();
        }


        if (getIntent() != null) {
            isVersion = getIntent().getBooleanExtra("isVersion", false);
            LogUtils.log("直播==isVersion=0=" + isVersion);
        }

        if (isVersion) {
            checkAppVersion();
        }

        // The agreement dialog appears until the user confirms it. Cancelling closes this screen,
        // as showAgreementDialog shows.
        if (!PhoneUtils.isAgreementAccepted()) {
            showAgreementDialog();
        }

        // "shockImei" from the launch intent names the device the alarm belongs to. When it is
        // absent, the field stays null.
        if (getIntent() != null && getIntent().getStringExtra("shockImei") != null) {
            shockImei = getIntent().getStringExtra("shockImei");
        }
        // Same icon rule as the 158 event. An empty shockImei falls back to the bound IMEI, so it
        // matches and shows the active icon. A different IMEI turns the alarm flag off.
        if (PhoneUtils.isVehicleAlarmEnabled()) {
            if (TextUtils.isEmpty(shockImei)) {
                shockImei = PhoneUtils.getMirrorImei();
            }
            if (!PhoneUtils.getMirrorImei().equals(shockImei)) {
                vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_0);
                PhoneUtils.setVehicleAlarmEnabled(false);
            } else {
                vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_1);
            }

        } else {
            vehicleImage.setImageResource(R.drawable.zhibo_ic_bjxx_0);
        }

        //加载报警消息
        if (isVersion) {
            if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                loadAlarmMessages();
            }
        }
        checkGpsEnabled();

    }

    private String latestVersion;
    private String downloadUrl;
    private String releaseNotes;
    /**
     * True while a poll loop is running. onResume sets it, and onStop and onDestroy clear it.
     * pollRunnable sends a request only while it is true.
     */
    private boolean pollingActive;
    private String shockImei;

    /**
     * Polling stops whenever the screen is not visible. Clearing pollingActive lets onResume start
     * a new loop when the user returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.log("===onStop==");
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacksAndMessages(null);
        pollingActive = false;
        requestReady = false;
    }

    /**
     * Filled by loadAlarmMessages. alarmList holds every returned alarm; otherDeviceAlarmList holds the
     * first one plus those whose IMEI differs from the first one's.
     */
    List<InfoCertenBean> alarmList, otherDeviceAlarmList;
    private String firstAlarmImei;

    /**
     * Main-thread handler that carries pollRunnable. It is separate from timeHandler, so clearing
     * it in onStop does not stop the recording timer.
     */
    public Handler handler=new Handler();
    /**
     * True when no poll request is in flight. pollRunnable sets it false before calling
     * loadRiskData, and the response callbacks set it true again. This stops requests from
     * overlapping when runs queue up.
     */
    private boolean requestReady = true;
    /**
     * Sends one request only if a loop is active and no request is pending. Any exception from
     * starting the request is printed, and the loop then relies on a response callback to
     * reschedule itself.
     */
    private Runnable pollRunnable = new Runnable() {
        public void run() {
            if (requestReady&&pollingActive) {
                requestReady = false;
                try {
                    loadRiskData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Milliseconds since the device's last status change. It is updated only when a poll carries a
     * non-zero statusChangeTime, and otherwise keeps its previous value.
     */
    private long monitorDuration = 0L;
    /**
     * Status from the previous successful poll. It stays 0 until the first one, so the first
     * status never counts as a change that forces a map refit.
     */
    int lastRiskLevel;

    /**
     * Replaced by each poll that returns ret 0 with its data. The button handlers read getResult().getTotal()
     * from it to block work during status 7.
     */
    CarParkRiskLevelBean riskLevelBean;

    /**
     * Formatted device time from the last poll that carried a position. The exit-time-lapse
     * handler reuses it to relabel the status without polling.
     */
    private String lastTimeText = "";
    CameraPosition cameraPosition;
    float currentZoom; //地图当前缩放级别
    LatLng currentTarget; //地图当前中心点坐标

    /**
     * Fetches page 1 with up to 10 unread "alarm" messages for the bound IMEI. It turns them into
     * beans and, on the last element, opens the alarm dialog activity found by class name, with
     * both lists attached.
     */
    private void loadAlarmMessages() {
        alarmList = new ArrayList<>();
        otherDeviceAlarmList = new ArrayList<>();
        firstAlarmImei = "";
        ConstantUtils.getMessageList(1, 10,
                PhoneUtils.getMirrorImei(), "alarm", "unread", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String result = new String(responseBody);
                        LogUtils.log("消息列表==result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONArray jsonArray = data.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    InfoCertenBean infoCertenBean = new InfoCertenBean();
                                    infoCertenBean.set_id(object.getString("_id"));
                                    infoCertenBean.setImei(object.getString("imei"));
                                    infoCertenBean.setMobile(object.getString("mobile"));
                                    infoCertenBean.setClient(object.getString("client"));
                                    infoCertenBean.setTitle(object.getString("title"));
                                    infoCertenBean.setSubTitle(object.getString("subTitle"));
                                    infoCertenBean.setType(object.getString("type"));
                                    infoCertenBean.setSubType(object.getString("subType"));
                                    infoCertenBean.setStatus(object.getString("status"));
                                    infoCertenBean.setCreate_time(object.getString("create_time"));
                                    alarmList.add(infoCertenBean);
                                    // otherDeviceAlarmList gets the first alarm and every later one
                                    // whose IMEI differs from the first alarm's IMEI. For example,
                                    // IMEIs A, A, B, C give A, B, C. The full list still holds all
                                    // four.
                                    if (TextUtils.isEmpty(firstAlarmImei)) {
                                        firstAlarmImei = object.getString("imei");
                                        otherDeviceAlarmList.add(infoCertenBean);
                                    } else {
                                        if (!firstAlarmImei.equals(object.getString("imei"))) {
                                            otherDeviceAlarmList.add(infoCertenBean);
                                        }
                                    }
                                    // The dialog is launched inside the loop, only on the last
                                    // index. An empty array therefore opens nothing. A field
                                    // missing from any element throws before the launch, so no
                                    // dialog appears.
                                    if (i == jsonArray.length() - 1) {
                                        Class<?> aClass = Class.forName("com.dorlanor.live.pro.ui.activity.AlarmDialogActivity");
                                        Intent intent = new Intent(DevicenotLiveActivity.this, aClass);
                                        intent.putExtra("infoCertenBeans", (Serializable) alarmList);
                                        intent.putExtra("NotinfoCertenBeans", (Serializable) otherDeviceAlarmList);
                                        // FLAG_ACTIVITY_NEW_TASK is added to the launch intent. A
                                        // Class.forName failure lands in the catch below after the
                                        // lists are built, so nothing is shown.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        DevicenotLiveActivity.this.startActivity(intent);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("消息列表==e==" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        LogUtils.log("消息列表==statusCode==" + i + "==error==" + throwable.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Prompts only when GPS is off. The dialog is created once and shown again only if not already
     * visible.
     */
    private void checkGpsEnabled() {
        if (!GpsUtils.isGpsEnabled(this)) {
            if (gpsDialog == null) {
                gpsDialog = new GpsDialog(this);
            }
            gpsDialog.setButtonText("知道了");
            gpsDialog.setTipText("WIFI链接设备需要先打开手机定位\n如果未打开手机GPS,请先开启！");
            if (!gpsDialog.isShowing()) {
                gpsDialog.show();
            }
        }
    }

    /**
     * Asks the server for the latest app version. If it is newer than the installed versionName,
     * an update dialog lists the release notes, and confirming starts DownloadApkService to fetch
     * the APK. A failed request is ignored silently.
     */
    private void checkAppVersion() {
        ConstantUtils.checkOtaVersion(getPackageName(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.log("版本更新==result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    JSONObject object = jsonObject.optJSONObject("data");
                    latestVersion = object.getString("version");
                    downloadUrl = object.getString("url");
                    releaseNotes = object.getString("note");
                    Log.e("DevicenotLiveActivity", "version = " + latestVersion + "  download_url = " + downloadUrl + "  release_notes = " + releaseNotes + " 本地版本：" + getAppVersionName());

                    // Any missing field or non-numeric version part throws inside this try, and
                    // the catch only logs. No dialog appears in that case.
                    if (isNewerVersion(latestVersion, getAppVersionName())) {

                        List<String> updateInfos = new ArrayList<>();
                        if (!TextUtils.isEmpty(releaseNotes)) {
                            // Notes are split on line breaks into dialog rows; "fix A\nfix B"
                            // gives two rows. Empty notes leave the list empty.
                            String[] infos = releaseNotes.split("\n");
                            if (infos != null && infos.length > 0) {
                                updateInfos = Arrays.asList(infos);
                            }
                        }
                        if (apkUpdateDialog == null) {
                            apkUpdateDialog = new ApkUpdateDialog(DevicenotLiveActivity.this);
                        }
                        apkUpdateDialog.setClickListener(new ApkUpdateDialog.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // The download starts only when an active network reports
                                // CONNECTED. Each failed check shows its own toast. With no
                                // ConnectivityManager at all, nothing happens.
                                ConnectivityManager connectivityManager = (ConnectivityManager)
                                        getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager != null) {
                                    NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                                    if (netInfo != null && netInfo.isConnected()) {
                                        if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                                            Intent downloadApkIntent = new Intent(DevicenotLiveActivity.this,
                                                    DownloadApkService.class);
                                            downloadApkIntent.putExtra("version", latestVersion);
                                            downloadApkIntent.putExtra("download_url", downloadUrl);
                                            // From API 26 (O), a service meant to run in the
                                            // foreground is started with startForegroundService.
                                            // Older releases use startService.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                startForegroundService(downloadApkIntent);
                                            } else {
                                                startService(downloadApkIntent);
                                            }
                                            Toast.makeText(DevicenotLiveActivity.this, R.string.Downloading_for_you, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(DevicenotLiveActivity.this, R.string.current_network_not_available, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(DevicenotLiveActivity.this, R.string.download_after_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        apkUpdateDialog.setVersion(latestVersion).setUpdateInfos(updateInfos).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("版本更新==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * Compares the dotted versions as integers, part by part; a part the current version lacks
     * counts as 0. "2.10.0" against "2.9.5" stops at 10 > 9 and returns true, and so does "2.9.5.1"
     * against "2.9.5". Equal parts on every compared position return false, and so does the first
     * smaller part.
     */
    private boolean isNewerVersion(String newVersion, String currentVersion) {
        boolean isNewer = false;
        String[] newVersions = newVersion.split("\\.");
        String[] currentVersions = currentVersion.split("\\.");

        if (newVersions.length > currentVersions.length) {
            for (int i = 0; i < newVersions.length; i++) {
                // Integer.parseInt throws NumberFormatException on a part such as "3-beta". In
                // checkAppVersion that exception is caught and logged.
                int newPart = Integer.parseInt(newVersions[i]);
                int currentPart = i < currentVersions.length ? Integer.parseInt(currentVersions[i]) : 0;

                if (newPart > currentPart) {
                    isNewer = true;
                    break;
                } else if (newPart < currentPart) {
                    break;
                }
            }
        } else {
            for (int i = 0; i < newVersions.length; i++) {
                int newPart = Integer.parseInt(newVersions[i]);
                int currentPart = Integer.parseInt(currentVersions[i]);

                if (newPart > currentPart) {
                    isNewer = true;
                    break;
                } else if (newPart < currentPart) {
                    break;
                }
            }
        }
        return isNewer;
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws. A null makes
     * isNewerVersion throw, and checkAppVersion's catch absorbs it.
     */
    public String getAppVersionName() {
        String versionName = null;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The back key is handled like the header's back button: open the MainActivity found by name,
     * then finish. Returning true consumes the event. Every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    Class<?> aClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                    Intent mainIntent = new Intent(this, aClass);
                    if (PreferencesUtils.isFirstUseApp(DevicenotLiveActivity.this)) {
                        mainIntent.putExtra("goToJinJie", true);
                    }
                    startActivity(mainIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            default:
                isKeyDown = super.onKeyDown(keyCode, event);
                break;
        }
        return isKeyDown;
    }

    XieyiDialog xieyiDialog;

    /**
     * The dialog is reused, but its listener is replaced on each call. Confirming stores
     * acceptance so initViews skips the dialog next time, and cancelling closes this screen.
     */
    private void showAgreementDialog() {
        if (xieyiDialog == null) {
            xieyiDialog = new XieyiDialog(this);
        }
        xieyiDialog.setOnclickListener(new XieyiDialog.OnclickXie() {
            @Override
            public void onConfirm() {
                PhoneUtils.setAgreementAccepted(true);
            }

            @Override
            public void onCancel() {
                DevicenotLiveActivity.this.finish();
            }
        });
        xieyiDialog.show();
    }

    int recordMode;

    // Counts the recording seconds and restores the record button when done
    public class TimeTask implements Runnable {
        @Override
        public void run() {
            // Shows the current count first, then decides. Starting from 1, it displays 1 through
            // 16 with 15 one-second delays between them, so a recording that never finishes ends
            // the timer UI after about 15 seconds.
            timeText.setText(recordSeconds + " ");
            // At 16 the count stops no matter what the request is doing, and the record button
            // comes back.
            if (recordSeconds == 16) {
                recordSeconds = 1;
                recordVideoButton.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.GONE);
            } else {
                // The flag is cleared by the video request's onFinish, so the next tick after the
                // server answers resets the counter and restores the button.
                if (BaseApplication.isVideoCapturing) {
                    recordSeconds++;
                    timeHandler.postDelayed(this, 1000);
                } else {
                    recordSeconds = 1;
                    recordVideoButton.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One poll of the device's live info. A ret 0 response refreshes the position, address, status
     * labels, speed and map. Codes 19 and 9 clear stored data and leave the screen, and code 7
     * shows a toast. Every success response schedules the next poll ten seconds later.
     */
    public void loadRiskData() {
        ConstantUtils.getLiveInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // An empty or null body skips all parsing, but still reaches the reschedule
                    // step below.
                    if (responseBody != null && responseBody.length > 0) {
                        LogUtils.log("风险数据:" + new String(responseBody));
                        String result = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("ret");
                        switch (code) {
                            case 0:
                                CarParkRiskLevelBean newRiskLevelBean = new CarParkRiskLevelBean();
                                newRiskLevelBean.setCode(code);
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                JSONObject gpsData = dataObject.optJSONObject("gps_data");
                                // Maps the JSON onto ResultBean's generic fields. Quinary is lat,
                                // Primary is lon, Secondary is direct, Quaternary is accuracy,
                                // Total is status, Note is the time string, Count is positionType,
                                // Tertiary is speed and Timestamp is statusChangeTime. The rest of
                                // this method reads them back by those names.
                                ResultBean resultBean = new ResultBean();
                                resultBean.setQuinary(gpsData.optDouble("lat"));
                                resultBean.setPrimary(gpsData.optDouble("lon"));
                                resultBean.setSecondary(gpsData.optInt("direct"));
                                resultBean.setQuaternary(dataObject.optInt("accuracy"));
                                resultBean.setTotal(dataObject.optInt("status"));
                                resultBean.setNote(gpsData.optString("time"));
                                resultBean.setCount(dataObject.optInt("positionType"));
                                resultBean.setTertiary(gpsData.optDouble("speed"));
                                resultBean.setTimestamp(dataObject.optLong("statusChangeTime"));

                                newRiskLevelBean.setResult(resultBean);
                                riskLevelBean = newRiskLevelBean;
                                //停车时间
                                if (riskLevelBean.getResult().getTimestamp() != 0) {
                                    // A status change 3,600,000 ms before now gives monitorDuration =
                                    // 3,600,000, which the labels below format into days, hours
                                    // and minutes.
                                    monitorDuration = DateUtils.getCurrentMillis() - riskLevelBean.getResult().getTimestamp();
                                }
                                LogUtils.log("监控时间==DateUtils.getTime1()==" + DateUtils.getCurrentMillis());
                                LogUtils.log("监控时间==carParkRiskLevelBean.getResult().getStatusChangeTime()==" + riskLevelBean.getResult().getTimestamp());
                                LogUtils.log("监控时间==alltime==" + monitorDuration);
                                if (riskLevelBean != null && riskLevelBean.getResult() != null) {
                                    // The position branch runs only when both coordinates are
                                    // non-zero. A zero latitude or longitude uses the else branch,
                                    // which keeps the cached position and skips the address
                                    // lookup.
                                    if (riskLevelBean.getResult().getQuinary() != 0 && riskLevelBean.getResult().getPrimary() != 0) {
                                        latitude = riskLevelBean.getResult().getQuinary();
                                        longitude = riskLevelBean.getResult().getPrimary();
                                        final AdressUtil adressUtil = new AdressUtil();
                                        adressUtil.requestAddress(riskLevelBean.getResult().getQuinary(),
                                                riskLevelBean.getResult().getPrimary(), DevicenotLiveActivity.this);
                                        adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                                            @Override
                                            public void onAddress(String address) {
                                                // Address lookups that fail return the fixed
                                                // "location not obtained" text. That text is ignored
                                                // so the last good address stays on screen.
                                                if (!"未获取到地理位置".equals(address)) {
                                                    positionText.setText(address);
                                                }
                                            }
                                        });
                                        // The ISO time string is parsed to milliseconds and
                                        // formatted for display. It is kept in lastTimeText for
                                        // the exit-time-lapse handler.
                                        String time = TimeUtils.formatMillisDateTime("" + Long.valueOf(TimeUtils.parseIsoDate(riskLevelBean.getResult().getNote())));
                                        lastTimeText = time;
                                        LogUtils.log("==time==" + time);
                                        if (liveFragment != null)
                                            liveFragment.setLiveMode(riskLevelBean.getResult().getTotal());
                                        // Status labels: 1 ignition online, 2 parking monitor with
                                        // days/hours/minutes, 3 shut down, 4 engine off and
                                        // offline, 5 offline, 6 low-battery shutdown, 7 time-lapse
                                        // recording with hours/minutes and the exit hint visible.
                                        // Any other value leaves the previous labels as they were.
                                        if (riskLevelBean.getResult().getTotal() == 1) {
                                            cutTimeText.setText(time + "(点火在线)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 2) {
                                            cutTimeText.setText(time + "(停车监控)");
                                            if (monitorDuration != 0) {
                                                totalTimeText.setText("为您持续监控：" + TimeUtils.formatDaysPart(monitorDuration) + "天" + TimeUtils.formatHoursPart(monitorDuration) + "小时" + TimeUtils.formatMinutesPart(monitorDuration) + "分");
                                            }
                                            totalTimeText.setVisibility(View.VISIBLE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 3) {
                                            cutTimeText.setText(time + "(关机)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 4) {
                                            cutTimeText.setText(time + "(熄火离线)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 5) {
                                            cutTimeText.setText(time + "(离线)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 6) {
                                            cutTimeText.setText(time + "(低电关机)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 7) {
                                            cutTimeText.setText(time + "(缩时录影)");
                                            if (monitorDuration != 0) {
                                                totalTimeText.setText("为您持续录像：" + TimeUtils.formatHoursPart(monitorDuration) + "时" + TimeUtils.formatMinutesPart(monitorDuration) + "分");
                                            }
                                            totalTimeText.setVisibility(View.VISIBLE);
                                            exitTimelapseText.setVisibility(View.VISIBLE);
                                        }
                                        // gps_data速度
                                        if ("NaN".equals(riskLevelBean.getResult().getTertiary() + "")) {
                                            directionText.setText("0");
                                        } else {
                                            if (riskLevelBean.getResult().getTertiary() < 10) {
                                                directionText.setText("0");
                                            } else {
                                                directionText.setText((int) riskLevelBean.getResult().getTertiary() + "");
                                            }
                                        }
                                        mapFragment.carMode = riskLevelBean.getResult().getTotal();
                                        // Heading is taken only when speed is above 2, so a
                                        // stationary device keeps the bearing from its last
                                        // movement. NaN fails this comparison too.
                                        if (riskLevelBean.getResult().getTertiary() > 2) {
                                            mapFragment.carDirection = riskLevelBean.getResult().getSecondary();
                                        }
                                        // A status change after the first poll forces a refit. For
                                        // example, going from 2 to 1 sets needsInitialFit, while
                                        // the very first status, with lastRiskLevel still 0, does
                                        // not.
                                        if (lastRiskLevel != 0) {
                                            if (lastRiskLevel != riskLevelBean.getResult().getTotal()) {
                                                mapFragment.needsInitialFit = true;
                                            }
                                        }
                                        lastRiskLevel = riskLevelBean.getResult().getTotal();
                                        // When a fit is pending, tracking restarts at the device
                                        // position. Otherwise the map client's location listener
                                        // is replaced on every poll. Each phone location update
                                        // then redraws a two-point track from the device to either
                                        // itself (status 1) or the phone's current position.
                                        if (mapFragment.needsInitialFit) {
                                            mapFragment.startLocationTracking(new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                        } else {
                                            if (mapFragment.locationClient != null) {
                                                mapFragment.locationClient.setLocationListener(new AMapLocationListener() {
                                                    @Override
                                                    public void onLocationChanged(AMapLocation aMapLocation) {
                                                        List<LatLng> latLngs = new ArrayList<>();
                                                        latLngs.add(new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                                        // lastRiskLevel is read when the location update
                                                        // fires. Because it is assigned just above, it
                                                        // matches the status of the latest poll.
                                                        if (lastRiskLevel == 1) {
                                                            latLngs.add(new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                                        } else {
                                                            latLngs.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                                                        }
                                                        mapFragment.updateTrack(latLngs);
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        // Same status, speed and map handling as the branch above,
                                        // but latitude, longitude, lastTimeText and the address
                                        // stay unchanged. The device point here uses the reported
                                        // zero coordinate, and the track points are also stored in
                                        // mapFragment.trackPoints.
                                        String mytime = TimeUtils.formatMillisDateTime("" + Long.valueOf(TimeUtils.parseIsoDate(riskLevelBean.getResult().getNote())));
                                        if (liveFragment != null)
                                            liveFragment.setLiveMode(riskLevelBean.getResult().getTotal());
                                        if (riskLevelBean.getResult().getTotal() == 1) {
                                            cutTimeText.setText(mytime + "(点火在线)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 2) {
                                            cutTimeText.setText(mytime + "(停车监控)");
                                            if (monitorDuration != 0) {
                                                totalTimeText.setText("为您持续监控：" + TimeUtils.formatDaysPart(monitorDuration) + "天" + TimeUtils.formatHoursPart(monitorDuration) + "小时" + TimeUtils.formatMinutesPart(monitorDuration) + "分");
                                            }
                                            totalTimeText.setVisibility(View.VISIBLE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 3) {
                                            cutTimeText.setText(mytime + "(关机)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 4) {
                                            cutTimeText.setText(mytime + "(熄火离线)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 5) {
                                            cutTimeText.setText(mytime + "(离线)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 6) {
                                            cutTimeText.setText(mytime + "(低电关机)");
                                            totalTimeText.setVisibility(View.GONE);
                                            exitTimelapseText.setVisibility(View.GONE);
                                        } else if (riskLevelBean.getResult().getTotal() == 7) {
                                            cutTimeText.setText(mytime + "(缩时录影)");
                                            if (monitorDuration != 0) {
                                                totalTimeText.setText("为您持续录像：" + TimeUtils.formatHoursPart(monitorDuration) + "时" + TimeUtils.formatMinutesPart(monitorDuration) + "分");
                                            }
                                            totalTimeText.setVisibility(View.VISIBLE);
                                            exitTimelapseText.setVisibility(View.VISIBLE);
                                        }
                                        // gps_data速度
                                        if ("NaN".equals(riskLevelBean.getResult().getTertiary() + "")) {
                                            directionText.setText("0");
                                        } else {
                                            if (riskLevelBean.getResult().getTertiary() < 10) {
                                                directionText.setText("0");
                                            } else {
                                                directionText.setText((int) riskLevelBean.getResult().getTertiary() + "");
                                            }
                                        }
                                        mapFragment.carMode = riskLevelBean.getResult().getTotal();
                                        if (riskLevelBean.getResult().getTertiary() > 2) {
                                            mapFragment.carDirection = riskLevelBean.getResult().getSecondary();
                                        }
                                        if (lastRiskLevel != 0) {
                                            if (lastRiskLevel != riskLevelBean.getResult().getTotal()) {
                                                mapFragment.needsInitialFit = true;
                                            }
                                        }
                                        lastRiskLevel = riskLevelBean.getResult().getTotal();

                                        if (mapFragment.needsInitialFit) {
                                            mapFragment.startLocationTracking(new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                        } else {
                                            if (mapFragment.locationClient != null) {
                                                mapFragment.locationClient.setLocationListener(new AMapLocationListener() {
                                                    @Override
                                                    public void onLocationChanged(AMapLocation aMapLocation) {
                                                        List<LatLng> latLngs = new ArrayList<>();
                                                        latLngs.add(new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                                        if (lastRiskLevel == 1) {
                                                            latLngs.add(new LatLng(riskLevelBean.getResult().getQuinary(), riskLevelBean.getResult().getPrimary()));
                                                        } else {
                                                            latLngs.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                                                        }
                                                        mapFragment.trackPoints = latLngs;
                                                        mapFragment.updateTrack(latLngs);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                                break;
                            // When a device is bound, the binding is cleared and other screens are
                            // notified through the local broadcast and MSG_19, and the server
                            // message is shown. If no recording IMEI is stored afterwards, the
                            // user goes to the main activity and this screen closes.
                            case 19:
                                if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                                    PhoneUtils.setMirrorImei("");
                                    PhoneUtils.setVehicleAlarmEnabled(false);
                                    PhoneUtils.setRecordMirrorImei("");
                                    PreferencesUtils.setWifiName(BaseApplication.getAppContext(), "");
                                    PreferencesUtils.setQ3BindStatus(BaseApplication.getAppContext(), false);
                                    LocalBroadcastManager.getInstance(DevicenotLiveActivity.this).
                                            sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                    EventBusMsg msg = new EventBusMsg(EventBusMsg.MSG_19, null);
                                    EventBus.getDefault().post(msg);

                                    ToastUtil.showToastText(DevicenotLiveActivity.this, jsonObject.optString("msg"));
                                }
                                if (TextUtils.isEmpty(PhoneUtils.getRecordMirrorImei())) {

                                    try {
                                        Class<?> aClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                        Intent mainIntent = new Intent(DevicenotLiveActivity.this, aClass);
                                        startActivity(mainIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    finish();
                                }
                                break;
                            // Toasts that login is needed. When a token exists, token, phone
                            // number and binding data are cleared and EventBus codes 9 and MSG_20
                            // are posted. The screen then returns to main and finishes, unless it
                            // is already destroyed.
                            case 9:
                                if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()) {
                                    ToastUtil.showToastText(DevicenotLiveActivity.this, "未登录，请先登录");
                                    if (PhoneUtils.hasToken()) {
                                        PhoneUtils.setMirrorImei("");
                                        PhoneUtils.setVehicleAlarmEnabled(false);
                                        PhoneUtils.setRecordMirrorImei("");
                                        PhoneUtils.setToken("");
                                        PhoneUtils.setPhoneNum("");
                                        PreferencesUtils.setWifiName(BaseApplication.getAppContext(), "");
                                        PreferencesUtils.setQ3BindStatus(BaseApplication.getAppContext(), false);
                                        EventBus.getDefault().post(new EventBusMsg(9, null));
                                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                                    }

                                    try {
                                        Class<?> aClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                        Intent mainIntent = new Intent(DevicenotLiveActivity.this, aClass);
                                        startActivity(mainIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    finish();
                                }
                                break;
                            // Shows a fixed account/phone-number mismatch toast and keeps polling.
                            case 7:
                                LogUtils.log("===49");
                                ToastUtil.showToastText(DevicenotLiveActivity.this, "蓝海账号与微信绑定手机号不一致");
                                break;

                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.log("风险数据" + e.getMessage());
                }
                // Runs after every success response, including ones that failed to parse. Removing
                // the pending callback first means only one poll is ever queued. After onStop, the
                // reposted run finds pollingActive false and sends nothing.
                requestReady = true;
                LogUtils.log("===121=1212=onFinish");
                if (handler!=null&&pollRunnable!=null){
                    handler.removeCallbacks(pollRunnable);
                    handler.postDelayed(pollRunnable, 10 * 1000);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                // Failures reschedule only while the activity is alive. After destruction
                // requestReady stays false, so no later run can send a request.
                if (DevicenotLiveActivity.this != null && !DevicenotLiveActivity.this.isDestroyed()){
                    requestReady = true;
                    LogUtils.log("===121=1212=onFailure");
                    if (handler!=null&&pollRunnable!=null){
                        handler.removeCallbacks(pollRunnable);
                        handler.postDelayed(pollRunnable, 10 * 1000);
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
     * Creates the geocoder and a LocationLoader bound to positionText on first use, then asks for
     * the address of the given point. The callback passed here has an empty body.
     */
    public void showAddress(double latitude, double longitude) {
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
            public void onAddress(String address) {
            }
        });

    }

    /**
     * Parses the JSON text as an array of Gson JsonObjects, then converts each element to clazz.
     * Output order matches the array order. An empty array "[]" gives an empty list.
     */
    public static <T> ArrayList<T> parseJsonList(String json, Class<T> clazz) {
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject,
                    clazz));
        }
        return arrayList;
    }
}
