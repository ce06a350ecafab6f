package com.torneren.V3;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.TimeUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dp.recvvideo.videoclient;
import com.gyf.barlibrary.ImmersionBar;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.GpsUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.Utils.location.CoordinateUtil;
import com.xj.common_lib.widget.View.MediaCodecRender;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.live.RecordMapFragment;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity implements View.OnClickListener, videoclient.MsgCallBack, videoclient.VideoCallBack {
    public static boolean isSmallConnect;
    public static boolean isFullScreen;

    private static final String TAG = "RecorderShowActivity";
    private RelativeLayout bottomBar2;
    private android.widget.ImageView behindCoverIcon;
    private TornerenHeadView headView;//头部标题
    private android.widget.ImageView backgroundIcon;
    private android.widget.ImageView behindBackgroundIcon;
    private RelativeLayout bottomLayout;
    private TextView volumeText;
    private TextView hintText;
    private TextView addressTextCopy;
    private RelativeLayout behindOrientationLayout;
    private TextView behindDefinitionView;
    private RelativeLayout topLayout;
    private TextView cutTimeView;//时间显示
    private RelativeLayout overlayLayout;
    private boolean isBehindOverlayEnabled;
    private ImmersionBar immersionBar = null;
    private MediaCodecRender mediaRenderer;//视频画面
    private videoclient videoClient;
    private UnBindDeviceDialog unbindDialog;
    private LoadingDialog loadingDialog2;
    private LoadingDialog behindLoadingDialog;

    private ImageView connectIcon;
    private ImageView behindConnectIcon;//后视连接图标

    private boolean isMainConnected = false;//主视连接
    private boolean behindConnected = false;//后视连接
    private boolean isThirdConnected = false;//第三路连接

    private TornerenWifiManager wifiManager2;
    private int frameCount = 0;
    private int frontFrameCount = 0;
    private int errorCount = 0;

    private int behindLastStatus = 0;
    private int behindEmptyCacheCount = 0;


    private boolean isBehindMode;
    private boolean isMainOpenRequested;
    private boolean isActive2 = false;
    private boolean isFrameReady;
    private boolean isBehindOpenRequested;
    private boolean isBehindOpenPending;
    private boolean cloudFlagL;
    private boolean cloudFlagK;
    private int STATE_IDLE = 0;
    private int STATE_PLAYING = 2;
    private int currentState = STATE_IDLE;


    private String pendingCmd = "";
    private String lastCmd = "";

    private long connectStartTime = 0;
    private String currentSsid;
    private int behindChannel = 2;
    private int channelAudio = 1;
    private int behindCheckCount = 0;
    private int behindRetry = 0;


    private double latitudeValue = 0.0;
    private double latitude = 0.0;
    private int bearing;
    private double currentSpeed;
    private int channelId = 0;//通道ID

    CameraPosition cameraPosition;

    private int indexB = 0;
    private int thirdEmptyCacheCount = 0;
    private int indexC = 0;

    private Handler cmdHandler = new Handler();
    private Handler barHandler = new Handler();

    /**
     * 高德地图
     */
    private RecordMapFragment mapFragment;

    private AdressUtil addressUtil = new AdressUtil();

    private BarAnimationTask barAnimationTask = new BarAnimationTask();
    private BarAnimationTaskBehind barAnimationTaskBehind = new BarAnimationTaskBehind();

    public static Handler uiHandler = new Handler();
    public static Handler commandHandler = new Handler();
    private MyHandler messageHandler = null;
    public int MSG_RECV_DATA = 100;
    public int MSG_SEND_FAIL = 101;

    int countdown = 1;

    public GpsHandler gpsHandler = new GpsHandler(this);


    //----------------地址信息-----------------
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                refreshTimeAndAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 刷新时间和获取GPS信息
     */
    private void refreshTimeAndAddress() {
        // A delayed runnable can fire after the activity is destroyed, so the views are not
        // touched then.
        if (isDestroyed())
            return;
        //刷新时间信息
        String currentTime = TimeUtils.formatMillisDateTime(Long.valueOf(DateUtils.getCurrentMillis()) + "");
        LogUtils.logError("==time==" + currentTime);
        cutTimeView.setText(currentTime);

        // A location is requested, but the GpsUtils coordinates read next may still be the
        // previous fix.
        GpsUtils.requestLocation(this);
        LatLng baiduLatLng = CoordinateUtil.toGcj02Alt(new LatLng(GpsUtils.latitude, GpsUtils.longitude));
        // latitudeValue actually holds longitude. Code below builds LatLng(latitude,
        // latitudeValue), which relies on this ordering.
        latitudeValue = GpsUtils.longitude;
        latitude = GpsUtils.latitude;
        LogUtils.logError("经度：" + latitudeValue);
        LogUtils.logError("纬度：" + latitude);

        if (gpsHandler != null && locationRunnable != null) {
            gpsHandler.removeCallbacks(locationRunnable);
        }
        // A (0,0) position is taken as no fix. The address shows as unknown and the refresh
        // retries in 1 second.
        if (latitudeValue == 0 && latitude == 0) {
            hintText.setText("地址信息未知");
            addressTextCopy.setText("地址信息未知");
            if (gpsHandler != null && locationRunnable != null) {
                gpsHandler.removeCallbacks(locationRunnable);
                gpsHandler.postDelayed(locationRunnable, 1000);
            }
        } else {
            // The converted GCJ-02 coordinates are used for the address lookup, while the map
            // below gets the raw GpsUtils values.
            addressUtil.requestAddress(baiduLatLng.latitude, baiduLatLng.longitude, this);
            addressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                @Override
                public void onAddress(String address) {
                    if (!"未获取到地理位置".equals(address)) {
                        hintText.setText(address);
                        addressTextCopy.setText(address);
                    }
                    // Heading is updated only above a speed of 2, in whatever unit currentSpeed
                    // holds, so a stationary bearing does not spin the marker.
                    if (currentSpeed > 2) {
                        mapFragment.heading = bearing;
                    }
                    // While firstFix is set, the map is started on the position and the refresh
                    // loops every 1 second. Otherwise the loop continues only from the map's own
                    // location callbacks.
                    if (mapFragment.firstFix) {
                        mapFragment.startLocating(new LatLng(latitude, latitudeValue));
                        if (!"未获取到地理位置".equals(address)) {
                            hintText.setText(address);
                            addressTextCopy.setText(address);
                        }
                        if (gpsHandler != null && locationRunnable != null) {
                            gpsHandler.removeCallbacks(locationRunnable);
                            gpsHandler.postDelayed(locationRunnable, 1000);
                        }
                    } else {
                        if (mapFragment.locationClient != null) {
                            mapFragment.locationClient.setLocationListener(new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation amapLocation) {
                                    mapFragment.updateCarMarker(new LatLng(latitude, latitudeValue));
                                    if (gpsHandler != null && locationRunnable != null) {
                                        gpsHandler.removeCallbacks(locationRunnable);
                                        gpsHandler.postDelayed(locationRunnable, 1000);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * 设备Wifi断开提示框是否已弹出
     */
    private boolean isLocked = false;


    // ----------------------------------status 逻辑代码-------------

    /**
     * 主视图连接状态刷新
     */
    @SuppressLint("DefaultLocale")
    public void refreshMainStatus() {

        // 每两次刷新检查一次连接状态
        if (++errorCount % 2 == 0) {
            // Polled only on every second call, and this method reschedules itself every 500 ms,
            // so the status check runs about once a second while the cache and Wi-Fi checks below
            // run on every call.
            final int status = videoClient.getStatus(channelId);//获取数据
            // Only status changes redraw the UI. frameCount holds the last main-channel status
            // seen, not a frame count, so a status repeated on later polls does nothing.
            if (status != frameCount) {
                switch (status) {
                    // Status 0 means not connected: show the play icon and cover again, stop the
                    // bar-hiding task, and drop any pending open request.
                    case 0:
                        LogUtils.logError("预览页面====未连接");
                        connectIcon.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        volumeText.setVisibility(View.VISIBLE);
                        connectIcon.setImageResource(R.drawable.bt_play4x);
                        cmdHandler.removeCallbacks(barAnimationTask);

                        BaseApplication.isRecordingAudio = false;
                        backgroundIcon.setVisibility(View.VISIBLE);
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }

                        if (isMainOpenRequested) {
                            isMainOpenRequested = false;
                        }
                        if (isFrameReady) {
                            isFrameReady = false;
                        }
                        break;
                    // Status 1 means playing: hide the controls and post barAnimationTask so the
                    // bars are handled again after 5 seconds, unless a later status change removes
                    // it first.
                    case 1:
                        LogUtils.logError("预览页面====播放中");
                        connectIcon.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        volumeText.setVisibility(View.GONE);
                        connectIcon.setImageResource(R.drawable.bt_play_stop3x);
                        cmdHandler.removeCallbacks(barAnimationTask);
                        cmdHandler.postDelayed(barAnimationTask, 5000);
                        BaseApplication.isRecordingAudio = true;

                        CCGlobal.isOffLineMode = false;
                        backgroundIcon.setVisibility(View.GONE);
                        // The two checks are mutually exclusive because they need opposite values
                        // of both fields. The net effect is to copy currentState into
                        // BaseApplication.connectionState when only 0 or 2 is involved.
                        if (BaseApplication.connectionState == STATE_PLAYING && currentState == STATE_IDLE) {
                            BaseApplication.connectionState = STATE_IDLE;
                        }
                        if (BaseApplication.connectionState == STATE_IDLE && currentState == STATE_PLAYING) {
                            BaseApplication.connectionState = STATE_PLAYING;
                        }
                        LogUtils.logError("预览页面==isConnect==" + isMainConnected);
                        if (isMainOpenRequested) {
                            isMainOpenRequested = false;
                        }
                        if (isFrameReady) {
                            isFrameReady = false;
                        }

                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        break;
                    // Status 2 (caching) changes no UI and only logs, but frameCount is still set
                    // to it below.
                    case 2:
                        LogUtils.logError("预览页面====缓存中");
                        break;
                }
                frameCount = status;
            }

        }


        // The buffered amount for the main channel is read on every call. A value of 0 feeds the
        // consecutive-empty counter further down.
        int cache = videoClient.getCache(channelId);
        LogUtils.logError("预览页面====缓存值=" + cache);

        LogUtils.logError("预览页面====WifiIsDevice=" + wifiManager2.isCurrentWifiAvailable());

        String wifiSsid = wifiManager2.getConnectedSsid();
        LogUtils.logError("==wifiSelect==wifiSsid==" + wifiSsid);
        String wifiName = wifiManager2.getConnectedWifiName();
        LogUtils.logError("==wifiSelect==wifiName==" + wifiName);
        if (TextUtils.isEmpty(wifiSsid)) {
            currentSsid = wifiName;
        } else {
            currentSsid = wifiSsid;
        }

        LogUtils.logError("预览页面====" + "SSID1=" + currentSsid + "==缓存值=" + cache);
        LogUtils.logError("预览页面====" + "SSID2=" + lastCmd + "==缓存值=" + cache);

        // pendingCmd and lastCmd hold SSIDs, not commands. The device config is requested only
        // when the SSID changes from a non-empty previous value, so the first SSID seen just
        // records a baseline. pendingCmd is dereferenced directly, so it relies on
        // getConnectedSsid never returning null.
        pendingCmd = wifiManager2.getConnectedSsid();
        if (!pendingCmd.equals(lastCmd)) {
            if (!TextUtils.isEmpty(lastCmd)) {
                requestDeviceConfig();


            }

            // The stored value falls back to the Wi-Fi name when the SSID is empty, the same rule
            // used for currentSsid above. If both are empty, lastCmd stays empty and the next
            // change does not trigger a config request.
            if (TextUtils.isEmpty(wifiManager2.getConnectedSsid())) {
                lastCmd = wifiManager2.getConnectedWifiName();
            } else {
                lastCmd = wifiManager2.getConnectedSsid();
            }


        }

        // isLocked stops the unbind dialog from showing again on every 500 ms tick while the
        // device Wi-Fi is missing. It is cleared only once the device Wi-Fi is available again,
        // and is shared by all three refresh loops.
        if (wifiManager2.isCurrentWifiAvailable()) {


            isLocked = false;
        } else {
            // Losing the device Wi-Fi drops the main stream and posts DEVICE_DISCONNECT only once,
            // because isMainConnected is cleared here. The UI reset below still runs on every
            // tick.
            if (isMainConnected) {
                videoClient.DisConnect(channelId);
                connectStartTime = 0;
                behindRetry = 0;
                isMainConnected = false;
                EventBus.a().d(new EventBusMsg(EventBusMsg.DEVICE_DISCONNECT, null));
            }

            LogUtils.logError("预览页面====解绑");
            connectIcon.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            volumeText.setVisibility(View.VISIBLE);
            connectIcon.setImageResource(R.drawable.bt_play4x);
            cmdHandler.removeCallbacks(barAnimationTask);
            BaseApplication.isRecordingAudio = false;

            // The dialog is shown only while the activity is flagged active (isActive2) and the
            // dialog exists, so a background tick never shows it.
            if (isActive2 && !isLocked && unbindDialog != null) {
                unbindDialog.show();
                isLocked = true;
            }
            backgroundIcon.setVisibility(View.VISIBLE);
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
        }
        // 连续无缓存数据的次数
        if (cache == 0) {
            frontFrameCount++;
        } else {
            frontFrameCount = 0;
        }
        // Seven or more consecutive empty-cache polls (more than 6 at 500 ms each, about 3.5 s)
        // count as a stalled stream and force a disconnect. Any non-empty poll resets the count.
        if (isMainConnected && frontFrameCount > 6) {
            connectStartTime = 0;
            behindRetry = 0;
            videoClient.DisConnect(channelId);
            isMainConnected = false;
            BaseApplication.isRecordingAudio = false;
        }
        // Second stall check: disconnect when videoClient reports the last shown frame as older
        // than its limit, called with 10. The unit of that limit is defined by videoclient.
        if (isMainConnected && videoClient.checkLastShowTime(10, channelId)) {
            connectStartTime = 0;
            behindRetry = 0;
            videoClient.DisConnect(channelId);
            isMainConnected = false;
            BaseApplication.isRecordingAudio = false;
        }

        // The acknowledgement is sent only while still connected, so it comes after both stall
        // checks that may have just disconnected.
        if (isMainConnected) {
            videoClient.SendAck(channelId);
        }
        // isBehindMode picks which second stream, rear or third, hides the shared volume and
        // definition labels when both streams are up.
        if (isBehindMode) {
            if (isMainConnected && behindConnected) {
                volumeText.setVisibility(View.GONE);
                behindDefinitionView.setVisibility(View.GONE);
            } else {
                if (isMainConnected && bottomLayout.getVisibility() == View.VISIBLE)
                    volumeText.setVisibility(View.VISIBLE);
                if (behindConnected && behindOrientationLayout.getVisibility() == View.VISIBLE) {
                }
            }
        } else {
            if (isMainConnected && isThirdConnected) {
                volumeText.setVisibility(View.GONE);
                behindDefinitionView.setVisibility(View.GONE);
            } else {
                if (isMainConnected && bottomLayout.getVisibility() == View.VISIBLE)
                    volumeText.setVisibility(View.VISIBLE);
                if (isThirdConnected && behindOrientationLayout.getVisibility() == View.VISIBLE)
                    behindDefinitionView.setVisibility(View.VISIBLE);
            }
        }
        // Self-rescheduling: message 123 is expected to call this method again in 500 ms. Removing
        // this stops the main-channel polling for good.
        messageHandler.sendEmptyMessageDelayed(123, 500);


    }

    /**
     * 后视图连接状态刷新
     */
    @SuppressLint("DefaultLocale")
    public void refreshBehindStatus() {
        // 每两次刷新检查一次连接状态
        if (++behindCheckCount % 2 == 0) {
            // Same every-second-call throttle as the main loop, using the rear channel's own
            // counter and last status.
            int status = videoClient.getStatus(behindChannel);
            if (status != behindLastStatus) {
                switch (status) {
                    case 0:
                        LogUtils.logError("预览页面==behind==未连接");
                        behindConnectIcon.setVisibility(View.VISIBLE);
                        behindBackgroundIcon.setVisibility(View.VISIBLE);
                        behindOrientationLayout.setVisibility(View.VISIBLE);
                        behindConnectIcon.setImageResource(R.drawable.bt_play4x);
                        barHandler.removeCallbacks(barAnimationTaskBehind);

                        BaseApplication.offline = false;
                        behindCoverIcon.setVisibility(View.VISIBLE);
                        if (isBehindOverlayEnabled)
                            overlayLayout.setVisibility(View.GONE);

                        // Open and close requests on the rear channel are confirmed by the next
                        // status change: 0 means open failed or close succeeded, 1 the reverse.
                        // Each flag is cleared so the toast shows once.
                        if (isBehindOpenRequested) {
                            isBehindOpenRequested = false;
                            ToastUtil.showToastText(this, "开启失败");
                        }
                        if (cloudFlagL) {
                            cloudFlagL = false;
                            ToastUtil.showToastText(this, "关闭成功");
                        }
                        if (behindLoadingDialog != null && behindLoadingDialog.isShowing()) {
                            behindLoadingDialog.dismiss();
                        }
                        break;
                    case 1:
                        LogUtils.logError("预览页面==behind==播放中");
                        behindConnectIcon.setVisibility(View.GONE);
                        behindBackgroundIcon.setVisibility(View.GONE);
                        behindOrientationLayout.setVisibility(View.GONE);
                        behindConnectIcon.setImageResource(R.drawable.bt_play_stop3x);
                        barHandler.removeCallbacks(barAnimationTaskBehind);
                        barHandler.postDelayed(barAnimationTaskBehind, 5000);

                        // BaseApplication.offline is set true while the rear stream plays and
                        // false otherwise. The rear and third loops both write it.
                        BaseApplication.offline = true;
                        behindCoverIcon.setVisibility(View.GONE);
                        if (isBehindOverlayEnabled)
                            overlayLayout.setVisibility(View.VISIBLE);
                        LogUtils.logError("预览页面==isConnect==" + behindConnected);

                        if (isBehindOpenRequested) {
                            isBehindOpenRequested = false;
                            ToastUtil.showToastText(this, "开启成功");
                        }
                        if (cloudFlagL) {
                            cloudFlagL = false;
                            ToastUtil.showToastText(this, "关闭失败");
                        }
                        if (behindLoadingDialog != null && behindLoadingDialog.isShowing()) {
                            behindLoadingDialog.dismiss();
                        }
                        break;
                    case 2:
                        LogUtils.logError("预览页面==behind==缓存中");
                        break;
                }
                behindLastStatus = status;
            }
        }

        int cache = videoClient.getCache(behindChannel);
        LogUtils.logError("预览页面==behind==缓存值=" + cache);
        LogUtils.logError("预览页面====WifiIsDevice=" + wifiManager2.isCurrentWifiAvailable());
        if (mediaRenderer != null && PhoneUtils.getRecordAllResolution().equals("smooth")) {

        }
        String wifiSsid = wifiManager2.getConnectedSsid();
        LogUtils.logError("==wifiSelect==wifiSsid==" + wifiSsid);
        String wifiName = wifiManager2.getConnectedWifiName();
        LogUtils.logError("==wifiSelect==wifiName==" + wifiName);
        if (TextUtils.isEmpty(wifiSsid)) {
            currentSsid = wifiName;
        } else {
            currentSsid = wifiSsid;
        }
        LogUtils.logError("预览页面====" + "SSID1=" + currentSsid + "==缓存值=" + cache);
        LogUtils.logError("预览页面====" + "SSID2=" + lastCmd + "==缓存值=" + cache);


        // The same SSID-change detection as the main loop writes the same shared lastCmd.
        // Whichever loop sees a change first requests the config, and the others then see no
        // change.
        pendingCmd = wifiManager2.getConnectedSsid();
        if (!pendingCmd.equals(lastCmd)) {
            if (!TextUtils.isEmpty(lastCmd)) {
                requestDeviceConfig();

            }
            if (TextUtils.isEmpty(wifiManager2.getConnectedSsid())) {
                lastCmd = wifiManager2.getConnectedWifiName();
            } else {
                lastCmd = wifiManager2.getConnectedSsid();
            }

        }

        if (wifiManager2.isCurrentWifiAvailable()) {

            isLocked = false;
        } else {
            if (behindConnected) {
                videoClient.DisConnect(behindChannel);
                behindConnected = false;
                EventBus.a().d(new EventBusMsg(EventBusMsg.DEVICE_DISCONNECT, null));
            }
            LogUtils.logError("预览页面====解绑");
            behindConnectIcon.setVisibility(View.VISIBLE);
            behindBackgroundIcon.setVisibility(View.VISIBLE);
            behindOrientationLayout.setVisibility(View.VISIBLE);
            behindConnectIcon.setImageResource(R.drawable.bt_play4x);
            barHandler.removeCallbacks(barAnimationTaskBehind);
            BaseApplication.offline = false;
            if (isActive2 && !isLocked && unbindDialog != null) {

                unbindDialog.show();
                isLocked = true;
            }
            behindCoverIcon.setVisibility(View.VISIBLE);
            if (isBehindOverlayEnabled)
                overlayLayout.setVisibility(View.GONE);
            if (behindLoadingDialog != null && behindLoadingDialog.isShowing()) {
                behindLoadingDialog.dismiss();
            }
        }
        // 连续无缓存数据的次数
        if (cache == 0) {
            behindEmptyCacheCount++;
        } else {
            behindEmptyCacheCount = 0;
        }
        // The same stall rules as the main channel apply here: more than 6 empty polls or an old
        // last frame drops the rear stream.
        if (behindConnected && behindEmptyCacheCount > 6) {
            videoClient.DisConnect(behindChannel);
            behindConnected = false;
            BaseApplication.offline = false;

        }
        if (behindConnected && videoClient.checkLastShowTime(10, behindChannel)) {
            videoClient.DisConnect(behindChannel);
            behindConnected = false;
            BaseApplication.offline = false;

        }
        if (behindConnected) {
            videoClient.SendAck(behindChannel);

        }
        if (isMainConnected && behindConnected) {
        } else {
            if (isMainConnected && bottomLayout.getVisibility() == View.VISIBLE) {
            }
            if (behindConnected && behindOrientationLayout.getVisibility() == View.VISIBLE) {
            }
        }
        // Message 133 reschedules the rear-channel poll in 500 ms.
        messageHandler.sendEmptyMessageDelayed(133, 500);
    }

    /**
     * 第三路
     */
    @SuppressLint("DefaultLocale")
    public void refreshThirdStatus() {
        // 每两次刷新检查一次连接状态
        if (++indexC % 2 == 0) {
            // The third stream uses channelAudio and its own counters, with indexB holding its
            // last status and indexC its poll count. It shares the rear views and the behind
            // loading dialog.
            int status = videoClient.getStatus(channelAudio);
            if (status != indexB) {
                switch (status) {
                    case 0:
                        LogUtils.logError("预览页面==behind==未连接");
                        behindConnectIcon.setVisibility(View.VISIBLE);
                        behindOrientationLayout.setVisibility(View.VISIBLE);
                        behindDefinitionView.setVisibility(View.VISIBLE);
                        behindConnectIcon.setImageResource(R.drawable.bt_play4x);
                        barHandler.removeCallbacks(barAnimationTaskBehind);
                        BaseApplication.offline = false;
                        behindCoverIcon.setVisibility(View.VISIBLE);
                        if (isBehindOverlayEnabled)
                            overlayLayout.setVisibility(View.GONE);
                        // isBehindOpenPending and cloudFlagK play the same role for the third
                        // channel as isBehindOpenRequested and cloudFlagL do for the rear one.
                        if (isBehindOpenPending) {
                            isBehindOpenPending = false;
                            ToastUtil.showToastText(this, "开启失败");
                        }
                        if (cloudFlagK) {
                            cloudFlagK = false;
                            ToastUtil.showToastText(this, "关闭成功");
                        }
                        if (behindLoadingDialog != null && behindLoadingDialog.isShowing()) {
                            behindLoadingDialog.dismiss();
                        }
                        break;
                    case 1:
                        LogUtils.logError("预览页面==behind==播放中");
                        behindConnectIcon.setVisibility(View.GONE);
                        behindOrientationLayout.setVisibility(View.GONE);
                        behindDefinitionView.setVisibility(View.GONE);
                        behindConnectIcon.setImageResource(R.drawable.bt_play_stop3x);
                        barHandler.removeCallbacks(barAnimationTaskBehind);
                        barHandler.postDelayed(barAnimationTaskBehind, 5000);

                        BaseApplication.offline = true;
                        behindCoverIcon.setVisibility(View.GONE);
                        if (isBehindOverlayEnabled)
                            overlayLayout.setVisibility(View.VISIBLE);
                        LogUtils.logError("预览页面==isConnect==" + channelAudio);

                        if (isBehindOpenPending) {
                            isBehindOpenPending = false;
                            ToastUtil.showToastText(this, "开启成功");
                        }
                        if (cloudFlagK) {
                            cloudFlagK = false;
                            ToastUtil.showToastText(this, "关闭失败");
                        }
                        if (behindLoadingDialog != null && behindLoadingDialog.isShowing()) {
                            behindLoadingDialog.dismiss();
                        }
                        break;
                    case 2:
                        LogUtils.logError("预览页面==behind==缓存中");
                        break;
                }
                indexB = status;
            }
        }

        int cache = videoClient.getCache(channelAudio);
        LogUtils.logError("预览页面==behind==缓存值=" + cache);
        LogUtils.logError("预览页面====WifiIsDevice=" + wifiManager2.isCurrentWifiAvailable());

        String wifiSsid = wifiManager2.getConnectedSsid();
        LogUtils.logError("==wifiSelect==wifiSsid==" + wifiSsid);
        String wifiName = wifiManager2.getConnectedWifiName();
        LogUtils.logError("==wifiSelect==wifiName==" + wifiName);
        if (TextUtils.isEmpty(wifiSsid)) {
            currentSsid = wifiName;
        } else {
            currentSsid = wifiSsid;
        }
        LogUtils.logError("预览页面====" + "SSID1=" + currentSsid + "==缓存值=" + cache);
        LogUtils.logError("预览页面====" + "SSID2=" + lastCmd + "==缓存值=" + cache);

        pendingCmd = wifiManager2.getConnectedSsid();
        if (!pendingCmd.equals(lastCmd)) {
            if (!TextUtils.isEmpty(lastCmd)) {
                requestDeviceConfig();
            }
            if (TextUtils.isEmpty(wifiManager2.getConnectedSsid())) {
                lastCmd = wifiManager2.getConnectedWifiName();
            } else {
                lastCmd = wifiManager2.getConnectedSsid();
            }

        }

        if (wifiManager2.isCurrentWifiAvailable()) {

            isLocked = false;
        } else {
            if (isThirdConnected) {
                videoClient.DisConnect(channelAudio);
                isThirdConnected = false;
                EventBus.a().d(new EventBusMsg(EventBusMsg.DEVICE_DISCONNECT, null));
            }
            LogUtils.logError("预览页面====解绑");
            behindConnectIcon.setVisibility(View.VISIBLE);
            behindOrientationLayout.setVisibility(View.VISIBLE);
            behindDefinitionView.setVisibility(View.VISIBLE);
            behindConnectIcon.setImageResource(R.drawable.bt_play4x);
            barHandler.removeCallbacks(barAnimationTaskBehind);
            BaseApplication.offline = false;
            if (isActive2 && !isLocked && unbindDialog != null) {

                unbindDialog.show();
                isLocked = true;
            }
            behindCoverIcon.setVisibility(View.VISIBLE);
            if (isBehindOverlayEnabled)
                overlayLayout.setVisibility(View.GONE);
            if (behindLoadingDialog != null && behindLoadingDialog.isShowing()) {
                behindLoadingDialog.dismiss();
            }
        }
        // 连续无缓存数据的次数
        if (cache == 0) {
            thirdEmptyCacheCount++;
        } else {
            thirdEmptyCacheCount = 0;
        }
        // The same stall thresholds are applied to the third channel.
        if (isThirdConnected && thirdEmptyCacheCount > 6) {
            videoClient.DisConnect(channelAudio);
            isThirdConnected = false;
            BaseApplication.offline = false;

        }
        if (isThirdConnected && videoClient.checkLastShowTime(10, channelAudio)) {
            videoClient.DisConnect(channelAudio);
            isThirdConnected = false;
            BaseApplication.offline = false;

        }
        LogUtils.logError("预览页面==isConnectThird==" + isThirdConnected);
        if (isThirdConnected) {
            videoClient.SendAck(channelAudio);

        }
        if (isMainConnected && isThirdConnected) {
            volumeText.setVisibility(View.GONE);
            behindDefinitionView.setVisibility(View.GONE);
        } else {
            if (isMainConnected && bottomLayout.getVisibility() == View.VISIBLE)
                volumeText.setVisibility(View.VISIBLE);
            if (isThirdConnected && behindOrientationLayout.getVisibility() == View.VISIBLE)
                behindDefinitionView.setVisibility(View.VISIBLE);
        }
        // Message 143 reschedules the third-channel poll in 500 ms.
        messageHandler.sendEmptyMessageDelayed(143, 500);
    }


    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // The status bar is set up and tied to headView, and the unbind dialog is created here, so
        // it exists before any refresh loop may show it.
        immersionBar.d(headView).a(R.color.white).c(R.color.black_).f();
        ScreenUtils.setupScreen(this);
        initUnbindDialog();
    }

    /**
     * 初始化设备未连接弹框
     */
    private void initUnbindDialog() {
        unbindDialog = new UnBindDeviceDialog(this);
        unbindDialog.setContent(getString(R.string.connect_device_wifi))
                .updateCancelText(getString(R.string.cancel_connect)).updateConfirmText(getString(R.string.connect_wifi)).
                appendNotice(getString(R.string.connect_device_fail1));

        unbindDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                // The confirm button sends the user to the system Wi-Fi settings to rejoin the
                // device network.
                wifiManager2.openWifiSettings(RecorderShowActivity.this);
            }
        });

    }

    /**
     * 初始化地图
     */
    private void initMapFragment() {
        mapFragment = new RecordMapFragment();
        // firstFix starts true so the first address callback centres the map through
        // startLocating.
        mapFragment.firstFix = true;
        getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
    }



}
