/*
 * Holds the process-wide state for starting rescue video and intercom calls. It sets up the Zego
 * video SDK and a session WebSocket, and it keeps call ids and GPS coordinates in static fields.
 * Entry methods such as startEcarResuce and getPackageInfo check connectivity and store the
 * caller's context, callback and request parameters. Most of them then set sosType and send an
 * HttpUtils request whose reply arrives at httpListener. A successful login reply saves the user
 * bean, checks membership and the first product item, and calls startVideo, which uses sosType
 * either to open a screen or to send a follow-up request. Other replies and failures are passed to
 * the stored ValidityCallBack.
 */
package com.synedex.ecarvideocall.call.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synedex.ecarvideocall.call.Bean.DeviceBean;
import com.synedex.ecarvideocall.call.Bean.DeviceListBean;
import com.synedex.ecarvideocall.call.Bean.YeMaServiceItem;
import com.synedex.ecarvideocall.call.Bean.YiCheAnUserBean;
import com.synedex.ecarvideocall.call.activity.CheckActivity;
import com.synedex.ecarvideocall.call.activity.PeccanyInquiryActivity;
import com.synedex.ecarvideocall.call.activity.RescueLiveActivity;
import com.synedex.ecarvideocall.call.activity.ValidityCallBack;
import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.local.bean.register.NewCheckBean;
import com.synedex.ecarvideocall.call.data.local.bean.register.ServiceItem;
import com.synedex.ecarvideocall.call.handlecall.HttpListener;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.websocket.SessionWebSocket;
import com.synedex.ecarvideocall.call.widgets.UpdataDialog;
import com.google.gson.Gson;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class VideoSettingsManager {
    private final String TAG = "VideoSettingsManager";
    private static VideoSettingsManager sInstance = null;
    public Context applicaitonContext; // 单例内部已经持有applicationContext了
    /**
     * Context of the caller of the latest entry method. startVideo starts activities from it, and
     * formListenerGetLocation registers for GPS only while it is non-null.
     */
    public Context activityContext;
    /**
     * Created by the constructor and set to null by releaseZegoSdk, so getZegoAVKit and
     * setZegoConfig must not be used on an instance after releaseSDK.
     */
    private ZegoAVKit mZegoAVKit = null;
    private ZegoAvConfig mZegoAvConfig = null;
    private static final String version = "1.0.1";
    /**
     * Static, so it outlives releaseSDK. initSDK creates it, and openWebSocket depends on initSDK
     * having run first.
     */
    public static SessionWebSocket sessionWebSocket;

    public boolean websockeIsReconnect = false;
    // websocket 登录连接的次数
    public int socketConnectNumber = 0;

    /**
     * These call ids are static, so the instance setters below write class-wide values. They
     * survive releaseSDK, although initZegoSdk replaces userId, channelId and publishStreamId with
     * random values.
     */
    public static String userId = "";    // 用户ID
    public static String userName = "";  // 用户名
    public static String channelId = ""; // 视频房间ID
    public static String three_channelId = "";
    public static String publishStreamId = "";
    public static String playStreamId; // 需要拉取的流id
    public static boolean isNotify = false; // 是否收到推送消息
    public static boolean isPlaying = false; // 是否正在通话
    public static String rescueSessionId = "";

    /**
     * Written as decimal strings by the GPS listener in formListenerGetLocation, for example
     * latitude 31.23 becomes "31.23". Both stay null until the first fix arrives, and that
     * listener does not update the location field.
     */
    public static String lng;
    public static String lat;
    public Location location;
    static LocationManager locationManager;
    static LocationListener locationListener;
    public static boolean hasDownloadNavi = false;//是否下载导航离线图
    public static boolean isError = false;//通话是否出错
    public static boolean isDial = false;
    private static String appName = "ShangRui";
    private static String osType = "Android";

    /**
     * Guards initZegoSdk so that repeated initSDK calls initialise the SDK only once.
     * releaseZegoSdk clears it, so the next initSDK initialises again.
     */
    private static boolean hasInitZEGOSDK = false; // 标记是否已经初始化 zego sdk
    public static boolean hasUploadRescueInfo = false;
    private final int PERMISSION_REQUESTCODE = 1002;
    public static boolean noWaitor = false;
    public static boolean hasHangOn = false; // 是否需要挂断后隐藏

    //视频SDK厂商标记
    public static String sdkProvider = "即构";
    /**
     * Read by getPublishStreamId, initZegoSdk, getRequestType, getOpId and getMobile. Within this
     * class it is assigned only by getIdCode, which reloads it from preferences.
     */
    public static YiCheAnUserBean yiCheAnUserBean;
    public static String seatName;//三方获取座席信息
    public static String thirdPartyPlayStreamID;//三方拉流的id
    public static boolean checkClient = false;
    /**
     * False until the third-party startEcarCall stores a value; every userLogin call in this class
     * passes it on.
     */
    private boolean whiteCheck = false;
    //是否为会员 0:不是会员，是普通用户 1：是会员，在有效期内，2：是会员，过了有效期
    public static final int IS_NOT_MEMBER = 0;
    public static final int IS_MEMBER_ON = 1;
    public static final int IS_MEMBER_OFF = 2;
    /**
     * Membership kept as the string form of one of the three constants above, starting as "0".
     */
    public static String isMember = "" + IS_NOT_MEMBER;
    public static int twoOrThree = 0;

    /**
     * Given to each SessionWebSocket. For message 1012 it builds a login connect intent only while
     * socketConnectNumber is 0, then increments the counter, so later 1012 messages skip the
     * branch until the public counter is reset. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1012:
                    if (socketConnectNumber == 0) {
                        Intent intent = new Intent();
                        intent.setAction(ConstantUtils.ACTION_WEB_SOCKET_CONNECT);
                        intent.putExtra("connect_type", "login");
                        socketConnectNumber++;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Private, so instances come only from getInstance. Each new instance gets its own ZegoAVKit,
     * which matters once releaseSDK has dropped the previous one.
     */
    private VideoSettingsManager() {
        mZegoAVKit = new ZegoAVKit();
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Assigns the static field through this, so the value is shared class-wide and is overwritten
     * by the random userId that initZegoSdk draws.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPlayStreamId() {
        return playStreamId;
    }

    public void setPlayStreamId(String playStreamId) {
        this.playStreamId = playStreamId;
    }

    /**
     * Builds a new id on every call and stores it in the static publishStreamId: a random number
     * below 60000, then the terminal id, then "ecarTerminal". A missing bean or a non-numeric
     * terminal id throws inside the try and leaves terminalId at 0. Example: random 517 with
     * terminal 1234 gives "5171234ecarTerminal", and with no bean it gives "5170ecarTerminal".
     */
    public String getPublishStreamId() {
        Random rand = new Random();
        Integer terminalId = 0;
        try {
            terminalId = Integer.valueOf(yiCheAnUserBean.getTerminal().getTerminalId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isNotEmpty((CharSequence) String.valueOf(terminalId))) {
            publishStreamId =  String.valueOf(rand.nextInt(60000)) + terminalId + "ecarTerminal";
        } else {
            publishStreamId = String.valueOf(rand.nextInt(60000)) + "ecarTerminal";
        }
        return publishStreamId;
    }

    public void setPublishStreamId(String publishStreamId) {
        this.publishStreamId = publishStreamId;
    }

    // 单例实现
    public static VideoSettingsManager getInstance() {
        // Double-checked creation. A thread that waited on the lock finds the instance the first
        // thread built and does not make a second one. After releaseSDK nulls sInstance, the next
        // call builds a fresh manager.
        if (null == sInstance) {
            synchronized (MediaStore.Video.class) {
                if (null == sInstance) {
                    sInstance = new VideoSettingsManager();
                }
            }
        }
        return sInstance;
    }

    /*
     * 在application onCreate时调用完成初始化，
     * 注意调用时要传入applicationContext才能确保不内存泄露
     * @param context，要求application context
     */
    public void initSDK(Context context, boolean isFormal) {
        // A null context only logs and leaves everything unset. The environment flag is stored
        // first because initZegoSdk reads HttpConfig.getIsFormalEnvironment to choose its test
        // mode.
        if (null != context) {
            this.applicaitonContext = context;
            setWebSocketEnvironMent(applicaitonContext, isFormal);
            // Replaces the SessionWebSocket that setWebSocketEnvironMent has just created; both
            // are given this class's handler.
            sessionWebSocket = new SessionWebSocket(context, handler);
            // Only the Zego provider value does any work. The two other named providers call empty
            // methods, and an unknown value does nothing, so for them neither an SDK nor a
            // location listener is set up.
            switch (sdkProvider) {
                case "即构":
                    initZegoSdk(context, isFormal);
                    // GPS is registered only if activityContext is already set, so while it is
                    // still null at application start this call adds no listener.
                    formListenerGetLocation();
                    break;
                case "网易":
                    initNetEaseSdk(context);
                    break;
                case "腾讯":
                    initTencentSdk(context);
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.e(TAG, "context为空，无法初始化");
        }
    }
    //初始化websocket（正式还是测试环境）
    private void setWebSocketEnvironMent(Context context, boolean isFormal) {
        //环境配置存到SharePreferences中
        PreferenceUtil.getInstance().setBooleanValue("com.synedex.set.websocket.environment", isFormal);
        // Saved both in preferences and in HttpConfig; initZegoSdk reads the HttpConfig value
        // right after this method returns.
        HttpConfig.setIsFormalEnvironment(isFormal);
        sessionWebSocket = new SessionWebSocket(context, handler);
    }

    // 即构 SDK 初始化
    private void initZegoSdk(Context context, boolean isFormal) {
        //只需要初始化一次
        if (!hasInitZEGOSDK) {
            LogUtil.i(TAG, "initSDK start=============");
            mZegoAVKit.setBusinessType(2);
            // 即构分配的签名密钥（32 字节）
            byte[] signKey = new byte[32];
            // 即构分配的 AppID
            long appId = 0L;
            // Test mode is the inverse of the formal flag: isFormal false makes the SDK use its
            // test environment.
            mZegoAVKit.setTestEnv(!HttpConfig.getIsFormalEnvironment());
            mZegoAVKit.setBusinessType(2);
            mZegoAVKit.init(appId, signKey, context);
            LogUtil.i(TAG, "initSDK  inited=============");

            // 采集分辨率与编码分辨率的问题 (编码分辨率决定流量)
            mZegoAvConfig = new ZegoAvConfig(ZegoAvConfig.Level.Low);
            // Portrait orientation and the Low preset apply from the start; setZegoConfig can swap
            // the preset later.
            mZegoAVKit.setAppOrientation(Configuration.ORIENTATION_PORTRAIT);
            mZegoAVKit.setAVConfig(mZegoAvConfig);

            Integer terminalId = 0;
            Random rand = new Random();
            hasInitZEGOSDK = true;
            // channelId and userId are independent random values from 0 to 59999, drawn once per
            // initialisation.
            channelId = String.valueOf(rand.nextInt(60000));
            userId = String.valueOf(rand.nextInt(60000));
            try {
                if (yiCheAnUserBean != null) {
                    terminalId = Integer.valueOf(yiCheAnUserBean.getTerminal().getTerminalId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Here the terminal id comes first, unlike in getPublishStreamId. Terminal 1234 with
            // random 517 gives "1234517ecarTerminal". Without a bean, or with a non-numeric id,
            // the value starts with "0".
            publishStreamId = "" + terminalId + String.valueOf(rand.nextInt(60000)) + "ecarTerminal";
        }
    }
    //网易SDK初始化
    private void initNetEaseSdk(Context context) {
    }

    // 腾讯SDK初始化
    private void initTencentSdk(Context context) {
    }

    // 反初始化
    public void releaseSDK() {
        // Only the Zego provider value releases anything. For the other values this call does
        // nothing, and the singleton and the location listener stay in place.
        switch (sdkProvider) {
            case "即构":
                releaseZegoSdk();
                break;
            case "网易":
                break;
            case "腾讯":
                break;
            default:
                break;
        }

    }

    // 即构 Sdk 析构
    private void releaseZegoSdk() {
        // sdk 将释放摄像头/麦克风等相关资源
        mZegoAVKit.unInit();

        // Clearing sInstance makes getInstance build a new manager with a new ZegoAVKit, and
        // resetting the flag lets the next initSDK initialise it. Static fields such as the ids
        // and the socket are kept.
        mZegoAVKit = null;
        sInstance = null;
        hasInitZEGOSDK = false;
        releaseLocation();
    }

    //移除位置监听
    private void releaseLocation() {
        // Updates are removed before the references are dropped; otherwise the LocationManager
        // would keep calling the old listener.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
        }
        if (locationListener != null) {
            locationListener = null;
        }

    }

    public ZegoAVKit getZegoAVKit() {
        return mZegoAVKit;
    }

    /**
     * Stores the config and applies it to the SDK at once. This needs mZegoAVKit to be non-null.
     */
    public void setZegoConfig(ZegoAvConfig config) {
        mZegoAvConfig = config;
        mZegoAVKit.setAVConfig(mZegoAvConfig);
    }

    public ZegoAvConfig getZegoAvConfig() {
        return mZegoAvConfig;
    }
    //把服务能力转换成视频类型
    public static String getVideoType(int serviceAbility){
        //默认是视频
        String ecarVideoType = "video";
        // Only 1 maps to "intercom". The value 2 and every other value, such as 0 or 3, give
        // "video".
        switch (serviceAbility){
            case 1:
                //对讲服务
                ecarVideoType = "intercom";
                break;
            case  2:
                ecarVideoType = "video";
                break;
        }
        return ecarVideoType;
    }
    // 把业务名称转换成请求类型
    public static String getRequestType(String requestType){
        // An unknown name keeps this default, although the member check below can still replace
        // it.
        String ecarRequestType = "videoLifeRescue";
        switch (requestType){
            // "LifeRescue" returns here, so it never reaches the member check and is always
            // "videoLifeRescue".
            case "LifeRescue":
                return "videoLifeRescue";
            case "RoadRescue":
                ecarRequestType = "intercomRoadRescue";
                break;
            case "Navi":
                ecarRequestType = "intercomNavi";
                break;
            case "AccidentGuide":
                ecarRequestType = "intercomAccidentGuide";
                break;
            case "FatigueAccompany":
                ecarRequestType = "intercomFatigueAccompany";
                break;
            case "CarTrouble":
                ecarRequestType = "intercomCarTrouble";
                break;
            case "PeccancyService":
                ecarRequestType = "intercomPeccancyService";
                break;
        }
        //判断业务是通话还是视频  ，仅限会员
        if (yiCheAnUserBean != null){
            ArrayList<YeMaServiceItem> ChildServiceItemResultMap = yiCheAnUserBean.getServiceItem().getProItemList();
            if (ChildServiceItemResultMap != null){
                for (YeMaServiceItem ca : ChildServiceItemResultMap){
                    if (requestType.contains(ca.getItemCode())){
                        String videoType =   getVideoType(Integer.valueOf(ca.getServiceAbility()));
                        //避免视频空指针
                        if (StringUtils.isEmpty((CharSequence) videoType)){
                            videoType = "intercom";
                        }
                        ecarRequestType = videoType + requestType;
                    }
                }
            }
        }
        return ecarRequestType;
    }

    private static String opId = "";

    //======错误信息统计上报接口
    public static String getOpId() {
        // Joins the terminal id and the current time in milliseconds and caches the result in
        // opId. A missing bean or a non-numeric id leaves terminalId at 0. Example: terminal 1234
        // at millis 5000 gives "12345000".
        Integer terminalId = 0;
        try {
            terminalId = Integer.valueOf(yiCheAnUserBean.getTerminal().getTerminalId());
            LogUtil.i("VideoSettingsManager", "initSDK  registerInfoBean=============");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isNotEmpty((CharSequence) String.valueOf(terminalId))) {
            opId = terminalId + String.valueOf(System.currentTimeMillis());
        } else {
            opId = String.valueOf(System.currentTimeMillis());
        }
        return opId;
    }
    private static String idCode = "";

    public static String getIdCode() {
        // Replaces the static yiCheAnUserBean with whatever is stored, null included, so this call
        // also refreshes the bean that the other static helpers read. With no bean, the previously
        // cached idCode is returned, which is "" at first.
        yiCheAnUserBean = (YiCheAnUserBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
        try {
            if (yiCheAnUserBean != null) {
                idCode = yiCheAnUserBean.getTerminal().getImei();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idCode;
    }

    public static String getVersion() {
        return version;
    }

    public static String getAppName() {
        return appName;
    }

    public static String getOsType() {
        return osType;
    }

    /**
     * getInstance never returns null, so only the bean check matters. With no bean the result is
     * "", and a bean whose terminal is null throws, because nothing here catches it.
     */
    public static String getMobile() {
        String phone = "";
        if (VideoSettingsManager.getInstance() != null) {
            if (getNewRegisterInfoBean() != null) {
                phone = yiCheAnUserBean.getTerminal().getMobile();
            }
        }
        return phone;
    }
    /**
     * An Integer starting at 0; in this class only this getter and setter touch it.
     */
    private static Integer isCallBack = 0; // 是否是回拨

    public static Integer getIsCallBack() {
        return isCallBack;
    }

    public static void setIsCallBack(Integer isCB) {
        isCallBack = isCB;
    }

    public static YiCheAnUserBean getNewRegisterInfoBean(){
        return yiCheAnUserBean;
    }

    public String getSdkProvider() {
        return sdkProvider;
    }

    /**
     * Writes the static field, so it has to be set before initSDK for the matching provider branch
     * to run; releaseSDK switches on the same value.
     */
    public void setSdkProvider(String sdkProvider) {
        this.sdkProvider = sdkProvider;
    }

    public Context getContext() {
        return applicaitonContext;
    }

    /**
     * Overwrites the context stored by initSDK; startEcarTalkActivity passes its caller's
     * application context here.
     */
    public void setContext(Context context) {
        this.applicaitonContext = context;
    }

    //获取GPS
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }


    /**
     * Needs both contexts. A non-null activityContext gates the work, while the system service and
     * the permission check use applicaitonContext, which must already be set by initSDK or
     * setContext. The manager and listener are static so that releaseLocation can remove them.
     * Without fine-location permission the listener is built but never registered.
     */
    public void formListenerGetLocation() {

        if (VideoSettingsManager.getInstance() != null) {
            if (activityContext != null) {
                //获取系统提供的定位管理服务
                locationManager = (LocationManager) applicaitonContext.getSystemService(Context.LOCATION_SERVICE);
                //获取经纬度改变的监听对象
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {//当手机位置发生变化
                        LogUtil.e("GPS", "GPSChanged" + location.getLatitude() + location + location.getLongitude());
                        //获取返回参数
                        lat = location.getLatitude() + "";
                        lng = location.getLongitude() + "";
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        LogUtil.e("GPS", "GPSStatusChanged status =" + status);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        LogUtil.e("GPS", "GPSProviderEnabled");
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        LogUtil.e("GPS", "GPSProviderDisabled");
                    }
                };
                //有定位权限时通过GPS每3秒获取一次位置信息
                if (ContextCompat.checkSelfPermission(applicaitonContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Uses the GPS provider, with updates at most every 3000 ms and a minimum
                    // distance of 0 m, so updates continue even when the device does not move.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, locationListener);
                } else {
                    LogUtil.e("VideoSettingsManager", "no Location");
                }
            } else {
                LogUtil.e("ecar", "Context为空");
            }

        }
    }


    //获取设备 registrationId

    private static String registrationId;

    public static String getRegistrationId() {
        return registrationId;
    }

    public static void setRegistrationId(String registrationId) {
        VideoSettingsManager.registrationId = registrationId;
    }

    //打开webSocket
    public void openWebSocket() {
        // sessionWebSocket is created only in initSDK, so calling this before initSDK throws a
        // NullPointerException.
        sessionWebSocket.connectSocket();
    }

    //踢掉webSocket
    public void closeWebSocket() {
        // Unlike openWebSocket, this tolerates a socket that was never created.
        if (sessionWebSocket != null) {
            sessionWebSocket.closeSocket();
        }
    }

    /**
     * Skips the login flow and opens the call screen directly, with the caller's source, talk type
     * and request type as extras. NEW_TASK lets a non-activity context start it, and CLEAR_TOP
     * closes any activities above an existing RescueLiveActivity in the task.
     */
    public static void startEcarTalkActivity(Context context, String addDeviceFrom, int talkType, String requestType) {
        LogUtil.i("EcarRescueUtils", "startEcarCallActivity sosType=" + talkType + " form =" + addDeviceFrom + " sosReqType=" + requestType);
        VideoSettingsManager.getInstance().setContext(context.getApplicationContext());
        Intent intent = new Intent();
        intent.setClass(context, RescueLiveActivity.class);
        intent.putExtra("ECARCALL_FORM", addDeviceFrom);
        intent.putExtra("ECARCALL_SOS_TYPE", talkType);
        intent.putExtra("ECARCALL_SOS_REQTYPE", requestType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    //wifi机器情况    首页加设备
    public void startEcarCall(Context context, String mode, String imei, String iccid, String deviceId, String mobile) {
        // When offline this only shows a toast and stores nothing. Otherwise it records the device
        // under "DEVICE_List" as a one-element list and under "DEVICE_INFO", requests the accounts
        // permission and opens CheckActivity. It sends no login request and stores no callback.
        // The context must be an Activity, because it is cast for the permission request.
        if (!EcarRescueUtils.isNetworkConnected(context)){
            Toast.makeText(context,"当前网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
        }else {
            this.activityContext = context;
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setMode(mode);
            deviceBean.setImei(imei);
            deviceBean.setIccid(iccid);
            deviceBean.setDeviceId(deviceId);
            deviceBean.setMobile(mobile);
            ArrayList<DeviceBean> list = new ArrayList<>();
            list.add(deviceBean);
            String device = JSONObject.toJSONString(list);
            DeviceListBean deviceListBean = new DeviceListBean();
            deviceListBean.setDevice(list);
            String deviceListString = JSONObject.toJSONString(deviceListBean);
            // The list is serialised and then parsed back, so deviceInfo is a new bean built from
            // the JSON rather than the one created above.
            PreferenceUtil.getInstance().setStringValue("DEVICE_List", deviceListString);
            DeviceListBean deviceList = JSONObject.parseObject(deviceListString, DeviceListBean.class);
            permission((Activity) context);
            if (deviceList != null) {
                DeviceBean deviceInfo = deviceList.getDevice().get(0);
                // Installs a process-wide VM policy built with no detections, replacing whatever
                // policy was active before.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                if (deviceInfo != null) {
                    PreferenceUtil.getInstance().setObjectToString("DEVICE_INFO", deviceInfo);
                } else {
                    Toast.makeText(context, "没有获取到设备信息，请重新连接wifi", Toast.LENGTH_SHORT).show();
                }
            }

            Intent intent = new Intent();
            intent.setClass(context, CheckActivity.class);
            context.startActivity(intent);
        }
    }

    //第三方合作接口
    public void startEcarCall(Context context, String imei, String imsi, String carNum, String obdIdentifier, String from, String accessType, String httpPort, String appKey, boolean whiteCheck, ValidityCallBack callBack) {
        // appKey and whiteCheck are stored before the connectivity check, so they change even when
        // the call stops at the offline toast. whiteCheck is then passed to every later userLogin.
        // sosType is left as it is, so a reply that reaches startVideo follows whatever an earlier
        // call set.
        this.appKey = appKey;
        this.whiteCheck = whiteCheck;
        if (!EcarRescueUtils.isNetworkConnected(context)){
            Toast.makeText(context,"当前网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
        }else {
            this.activityContext = context;
            this.validityCallBack = callBack;
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setImei(imei);
            // The third-party arguments map onto other bean fields: imsi becomes the mobile,
            // carNum the car code, obdIdentifier the device type, from the sp code, accessType the
            // business code and httpPort the product id.
            deviceBean.setMobile(imsi);
            deviceBean.setCarCode(carNum);
            deviceBean.setDeviceType(obdIdentifier);
            deviceBean.setSpCode(from);
            deviceBean.setBusinessCode(accessType);
            deviceBean.setProductId(httpPort);
            ArrayList<DeviceBean> list = new ArrayList<>();
            list.add(deviceBean);
            String device = JSONObject.toJSONString(list);
            DeviceListBean deviceListBean = new DeviceListBean();
            deviceListBean.setDevice(list);
            String deviceListString = JSONObject.toJSONString(deviceListBean);
            PreferenceUtil.getInstance().setStringValue("DEVICE_List", deviceListString);
            DeviceListBean deviceList = JSONObject.parseObject(deviceListString, DeviceListBean.class);
            permission((Activity) context);
            if (deviceList != null) {
                DeviceBean deviceInfo = deviceList.getDevice().get(0);
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                if (deviceInfo != null) {
                    PreferenceUtil.getInstance().setObjectToString("DEVICE_INFO", deviceInfo);
                } else {
                    Toast.makeText(context, "没有获取到设备信息，请重新连接wifi", Toast.LENGTH_SHORT).show();
                }
            }

            // The reply arrives at httpListener, which reports to the callback stored above.
            HttpUtils.userDirectLogin(context, imei,  imsi,carNum,   obdIdentifier, from, accessType, httpPort,   httpListener);        }
    }
    /**
     * Holds the callback from the latest entry method that stored one. Every reply branch in
     * httpListener calls it without a null check, so one of those methods must have run before any
     * reply arrives.
     */
    private ValidityCallBack validityCallBack;

    //打开接口
    public void getPackageInfo(Context context,String imsi,boolean noSign,ValidityCallBack callBack){
        if (!EcarRescueUtils.isNetworkConnected(context)){
            Toast.makeText(context,"当前网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
        }else {
            // sosType 22 makes a successful login continue with the package-info request in
            // startVideo. The imsi is used for both login identifiers and is also kept in the
            // iccid field.
            sosType = 22;
            this.iccid = imsi;
            this.noSign = noSign;
            this.validityCallBack=callBack;
            this.activityContext= context;
            // whiteCheck is the value saved by the third-party startEcarCall, or false if that
            // method was never called.
            HttpUtils.userLogin(imsi, imsi,whiteCheck,httpListener);
        }
    }
    public void getWeiZhang(Context context,String imsi,String carCode,String
                            vin, String engineNumber, String obdId, ValidityCallBack callBack){
        if (!EcarRescueUtils.isNetworkConnected(context)){
            Toast.makeText(context,"当前网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
        }else {
            // sosType 23 sends a successful login on to the violation query in startVideo, which
            // reads the car code, vin, engine number, device type and imei stored here. The imsi
            // fills both login identifiers and the imei field.
            sosType = 23;
            this.validityCallBack=callBack;
            this.activityContext= context;
            this.carCode=carCode;
            this.vin=vin;
            this.imei=imsi;
            this.deviceType=obdId;
            this.engineNum=engineNumber;
            HttpUtils.userLogin(imsi, this.imei,whiteCheck,httpListener);
        }
    }
    public void addCar(Context context,String imei,String mobile,String carCode,String
                       deviceType,String vin, ValidityCallBack callBack){
        if (!EcarRescueUtils.isNetworkConnected(context)){
            Toast.makeText(context,"当前网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
        }else {
            // Sets sosType 23 just as getWeiZhang does, but sends the add-car request directly
            // instead of logging in; the reply comes back through httpListener.
            sosType = 23;
            this.validityCallBack=callBack;
            this.activityContext= context;
            HttpUtils.addCar(imei, mobile,carCode,deviceType,vin,httpListener);
        }
    }
    public void getResuceInfo(Context context,int probId, int qrType, String imsiOrIccid, boolean needWitness, ValidityCallBack callBack){
        if (!EcarRescueUtils.isNetworkConnected(context)){
            Toast.makeText(context,"当前网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
        }else {
            // sosType 21 makes a successful login fetch rescue info in startVideo; probId and
            // qrType are kept for that request.
            sosType = 21;
            this.validityCallBack=callBack;
            this.activityContext= context;
            this.deviceImei=imsiOrIccid;
            this.terminalType=probId;
            this.answerState=qrType;
            HttpUtils.userLogin(imsiOrIccid, imsiOrIccid, whiteCheck,httpListener);
        }
    }

    // 当前请求的业务类型，登录成功后据此决定后续操作
    private int  sosType;
    /**
     * Records the device and requests the permission in the same way as the six-argument
     * startEcarCall. It then keeps the callback and logs in with imei and iccid instead of opening
     * CheckActivity. sosType is not changed, so startVideo follows whatever an earlier call set, 0
     * at first.
     */
    public void startEcarResuce(Context context, String mode, String imei, String iccid, String deviceId, String mobile, ValidityCallBack callBack) {
        if (!EcarRescueUtils.isNetworkConnected(context)){
            Toast.makeText(context,"当前网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
        }else {
            this.activityContext = context;
            this.validityCallBack=callBack;
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setMode(mode);
            deviceBean.setImei(imei);
            deviceBean.setIccid(iccid);
            deviceBean.setDeviceId(deviceId);
            deviceBean.setMobile(mobile);
            ArrayList<DeviceBean> list = new ArrayList<>();
            list.add(deviceBean);
            String device = JSONObject.toJSONString(list);
            DeviceListBean deviceListBean = new DeviceListBean();
            deviceListBean.setDevice(list);
            String deviceListString = JSONObject.toJSONString(deviceListBean);
            PreferenceUtil.getInstance().setStringValue("DEVICE_List", deviceListString);
            DeviceListBean deviceList = JSONObject.parseObject(deviceListString, DeviceListBean.class);
            permission((Activity) context);
            if (deviceList != null) {
                DeviceBean deviceInfo = deviceList.getDevice().get(0);
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                if (deviceInfo != null) {
                    PreferenceUtil.getInstance().setObjectToString("DEVICE_INFO", deviceInfo);
                } else {
                    Toast.makeText(context, "没有获取到设备信息，请重新连接wifi", Toast.LENGTH_SHORT).show();
                }
            }
            HttpUtils.userLogin(imei, iccid,whiteCheck, httpListener);
        }
    }
    //获取SDK版本
    public String getSdkVersion(Context activity) {
        // Returns the same literal as the version constant and ignores its argument.
        return "1.0.1";
    }
    //从网络地址获取图片

    public static Bitmap getBitmap(String url) throws IOException {
        //1.确定地址
        URL httpUrl = new URL(url);
        //2.打开连接
        HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
        // Blocking GET with a 5000 ms connect timeout and no read timeout, so it has to run off
        // the main thread, where Android refuses network access. Any status other than 200 gives
        // null, and so can bytes that BitmapFactory cannot decode. The finally blocks close the
        // stream and disconnect even when decoding throws, and IOException reaches the caller.
        try {
        //设置连接超时
        connection.setConnectTimeout(5000);
        //设置请求方式
        connection.setRequestMethod("GET");
        //3.获取返回的流数据
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // 将流变成Bitmap图片
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } else {
            return null;
        }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Checks only GET_ACCOUNTS. If it is missing, the system prompt is requested with code 1002
     * and the answer goes to the Activity's onRequestPermissionsResult. The method returns at
     * once, and its caller carries on without waiting for that answer.
     */
    private void permission(Activity context) {
        // 申请权限
        List<String> permissions = new ArrayList<>();//存放未授权的权限
        // 账户权限
        boolean b = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED;
        if (b) {
            permissions.add(Manifest.permission.GET_ACCOUNTS);
        }

        if (!permissions.isEmpty()) {//判断permissions是否为空
            ActivityCompat.requestPermissions(context, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUESTCODE);
        }

    }

    /**
     * Runs after a successful login and branches on sosType. 14 opens the inquiry screen, 21, 22
     * and 23 send follow-up requests, and every other value, including the initial 0, opens the
     * call screen.
     */
    private void startVideo(int sosType) {
        // deviceImei is set by getResuceInfo and by the four-argument startEcarResuce. Example:
        // startEcarResuce(ctx, "x", 14, cb) leads here after login and passes "x" as the imei
        // extra.
        if (sosType == 14) {
            Intent intent = new Intent();
            intent.putExtra("imei", deviceImei);
            intent.setClass(activityContext, PeccanyInquiryActivity.class);
            activityContext.startActivity(intent);
        } else if (sosType == 21) {
            // Reads the bean that the login reply has just saved. With no bean it logs and
            // returns, and the callback is not called. A bean whose terminal is null throws inside
            // the try, and the request goes out with an empty cid.
            YiCheAnUserBean registerInfoBean = (YiCheAnUserBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
            String cId = "";
            try {
                if (registerInfoBean != null) {
                    cId = "" + registerInfoBean.getTerminal().getCid();
                } else {
                    LogUtil.e(TAG, "NewRegisterInfoBean为空");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // terminalType and answerState are the values getResuceInfo was given.
            HttpUtils.getRescueInfo(terminalType, answerState, cId, noSign, httpListener);
        } else if (sosType == 23) {
            // The same bean check decides whether to continue; the violation request takes imei,
            // carCode, vin, engineNum and deviceType from the fields that getWeiZhang stored.
            YiCheAnUserBean registerInfoBean = (YiCheAnUserBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
            String cId = "";
            try {
                if (registerInfoBean != null) {
                    cId = "" + registerInfoBean.getTerminal().getCid();
                } else {
                    LogUtil.e(TAG, "NewRegisterInfoBean为空");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpUtils.getWeiZhang(imei,  carCode, vin, engineNum, deviceType, httpListener);

        } else if (sosType== 22) {
            // Same cid lookup as branch 21; the package request sends it together with the stored
            // noSign, which defaults to true.
            YiCheAnUserBean registerInfoBean = (YiCheAnUserBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
            String cId = "";
            try {
                if (registerInfoBean != null) {
                    cId = "" + registerInfoBean.getTerminal().getCid();
                } else {
                    LogUtil.e(TAG, "NewRegisterInfoBean为空");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // iccid is set by getPackageInfo.
            HttpUtils.getPackageInfo(cId,iccid,noSign,httpListener);
        }
        else {
            // Any other sosType, such as the initial 0 or a talkType passed to the four-argument
            // startEcarResuce, ends here. Both contexts must be set, because the class is resolved
            // with one and started from the other.
            Intent intent = new Intent();
            intent.setClass(applicaitonContext, RescueLiveActivity.class);
            intent.putExtra("ECARCALL_SOS_TYPE", sosType);
            intent.putExtra("ECARCALL_SOS_REQTYPE", "0");
            intent.putExtra("ECARCALL_SOS_DIRECT", true);
            activityContext.startActivity(intent);
        }
    }

    //网络请求回调，按 tag 区分接口
    public HttpListener httpListener = new HttpListener() {
        // Handles the replies to every request sent from this class. Each success tag has a
        // failure tag one higher (3021 and 3022, 3041 and 3042, 3051 and 3052, 3053 and 3054, 3055
        // and 3056, 3037 and 3038), and onFailer forwards those six failure tags. Success bodies
        // are parsed as JSON, and their string field "success" must be present, because equals is
        // called on it.
        @Override
        public void onSuccess(String tag, String response) {
            DeviceBean deviceInfo = (DeviceBean) PreferenceUtil.getInstance().getObjectFromString("DEVICE_INFO");
            if (deviceInfo != null) {
                deviceInfo.getImei();
            }
            // A null tag stops here, before the switch, which would throw on a null string.
            if (tag == null) {
                return;
            }

            switch (tag) {
                // Login reply, the only path into startVideo. A valid membership whose first
                // product item is usable continues with startVideo(sosType). An expired membership
                // sends the validity value to response. Every other success case reports code
                // 1005.
                case "3021":
                    UpdataDialog.newInstance().dismiss();
                    JSONObject jsonCollision = JSON.parseObject(response);
                    if (  jsonCollision != null) {
                 String successCollision = jsonCollision.getString("success");
                   if (successCollision.equals("true")) {
                   Gson gson = new Gson();
                   String json  =jsonCollision.getString("data");
                   // A success response without "serviceItem" in the raw text is reported as
                   // unusable.
                   if(response.contains("serviceItem")) {
                       YiCheAnUserBean bean  =gson.fromJson(json, YiCheAnUserBean.class);

                       if (bean != null) {

                           // Saved before startVideo because branches 21, 22 and 23 reload this
                           // bean from preferences to read the cid. The static yiCheAnUserBean is
                           // not updated here; only getIdCode refreshes it.
                           PreferenceUtil.getInstance().setObjectToString("com.synedex.rescue.register.yema.bean", bean);
                           String serviceValidity = bean.getServiceValidity();
                           // Membership is decided from the bean's serviceValidity string alone;
                           // when it fails, that raw string is what response receives.
                           boolean isMembership = TimeUtil.isMembershipAvailable(serviceValidity);
                           if (isMembership){
                               // Only the first product item decides access. An empty list counts
                               // as no access.
                               YeMaServiceItem child = bean.getServiceItem().getProItemList().isEmpty() ? null : bean.getServiceItem().getProItemList().get(0);
                                 if (child != null && child.isUsed()){
                                     //使用权限 开启视频
                                     startVideo(sosType);
                                 }else {
                                     //不能使用此功能
                                     validityCallBack.error("1005","不能使用此功能");
                                 }
                           }
                           else{
                               //提示过期
                               validityCallBack.response(serviceValidity,"");
                           }

                       } else {
                           validityCallBack.error("1005","不能使用此功能");
                       }
                   } else {
                       validityCallBack.error("1005","不能使用此功能");
                   }
                 }else if (jsonCollision.getString("success").equals("false")) {
                       // Reached only when success is exactly "false"; any other value leaves the
                       // callback uncalled.
                       String error = jsonCollision.getString("error");
                       String errorCode = jsonCollision.getString("errorCode");
                       validityCallBack.error(errorCode, error);
                       UpdataDialog.newInstance().dismiss();
                   }
                    }
                    break;
                // Add-vehicle reply, passed through unchanged: on success response receives the
                // raw body, otherwise error receives the server's code. Unlike the other tags,
                // this one does not dismiss UpdataDialog.
                case "3041":
                    LogUtil.e("LoginActivity", response);
                    JSONObject jsonVehicleCreate = JSON.parseObject(response);
                    if (VideoSettingsManager.getInstance() != null) {

                        if (jsonVehicleCreate != null) {
                            String success = jsonVehicleCreate.getString("success");
                            if (success.equals("true")) {
                                validityCallBack.response("", response);
                            } else {
                                String descr = jsonVehicleCreate.getString("error");
                                String errorCode = jsonVehicleCreate.getString("errorCode");
                                // The server error text is passed on.
                                validityCallBack.error(errorCode, descr);
                            }
                        }
                    }

                    break;
                // 3051, 3053, 3055 and 3037 share one shape: dismiss the dialog, then pass the raw
                // body to response on success.
                case "3051":
                    UpdataDialog.newInstance().dismiss();
                    JSONObject jsonLost = JSON.parseObject(response);
                    if (jsonLost != null) {

                        String success = jsonLost.getString("success");
                        // In 3051, 3053, 3055 and 3037, success=false reports the server error
                        // to the caller.
                        if (success.equals("true")) {
                            validityCallBack.response("", response);
                        } else {
                            validityCallBack.error(jsonLost.getString("errorCode"), jsonLost.getString("error"));
                        }
                    }

                    break;
                case "3053":
                    UpdataDialog.newInstance().dismiss();
                    JSONObject jsonAccompany= JSON.parseObject(response);
                    if (jsonAccompany != null) {
                        String success = jsonAccompany.getString("success");
                        if (success.equals("true")) {
                            validityCallBack.response("", response);
                        } else {
                            validityCallBack.error(jsonAccompany.getString("errorCode"), jsonAccompany.getString("error"));
                        }}

                    break;
                case "3055":
                    UpdataDialog.newInstance().dismiss();
                    JSONObject jsonPeccancy = JSON.parseObject(response);
                    if (jsonPeccancy != null) {
                        String success = jsonPeccancy.getString("success");
                        if(success.equals("true")){
                            validityCallBack.response("",response);
                        } else {
                            validityCallBack.error(jsonPeccancy.getString("errorCode"), jsonPeccancy.getString("error"));
                        }}

                    break;
                case "3037":
                    UpdataDialog.newInstance().dismiss();
                    JSONObject jsonNavgation = JSON.parseObject(response);
                    if (jsonNavgation != null) {
                        String success = jsonNavgation.getString("success");
                        if(success.equals("true")){
                            validityCallBack.response("",response);
                        } else {
                            validityCallBack.error(jsonNavgation.getString("errorCode"), jsonNavgation.getString("error"));
                        }}

                    break;
            }
        }

        // 接口出错时把错误信息回调给调用方
        @Override
        public void onFailer(String tag, String errCode, String errMsg) {
            // The dialog is dismissed for every failure, including tags that the switch ignores,
            // so those failures end without reaching the callback.
            UpdataDialog.newInstance().dismiss();
            switch (tag) {
                case "3042":
                    validityCallBack.error(errCode,errMsg);
                    break;
                case "3022":
                    validityCallBack.error(errCode,errMsg);
                    break;
                case "3056":
                    validityCallBack.error(errCode,errMsg);
                    break;
                case "3052":
                    validityCallBack.error(errCode,errMsg);
                    break;
                case "3054":
                    validityCallBack.error(errCode,errMsg);
                    break;
                case "3038":
                    validityCallBack.error(errCode,errMsg);
                    break;
                default:
                    break;
            }

        }
    };

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private String appKey;
    private String SOCKET_APPKEY = "YOUR_SOCKET_APP_KEY";

    public String getSOCKET_APPKEY() {
        return SOCKET_APPKEY;
    }

    public void setSOCKET_APPKEY(String SOCKET_APPKEY) {
        this.SOCKET_APPKEY = SOCKET_APPKEY;
    }

    /**
     * Logs in with the imsi or iccid as both identifiers, keeps it as deviceImei, and makes
     * talkType the sosType. After a successful login, talkType 14 opens the inquiry screen for
     * that identifier, 21 to 23 send their follow-up requests with previously stored fields, and
     * other values open the call screen.
     */
    public void startEcarResuce(Context context, String imsiOrIccid, int talkType, ValidityCallBack callBack) {
        if (!EcarRescueUtils.isNetworkConnected(context)){
            Toast.makeText(context,"当前网络不可用，请稍后重试!",Toast.LENGTH_SHORT).show();
        }else {
            this.validityCallBack=callBack;
            sosType =talkType;
            this.activityContext= context;
            this.deviceImei=imsiOrIccid;
            HttpUtils.userLogin(imsiOrIccid, imsiOrIccid, whiteCheck,httpListener);
        }
    }

    /**
     * Defaults to true; getPackageInfo replaces it, and branches 21 and 22 send it with their
     * requests.
     */
    private boolean noSign = true;
    /**
     * Set by getResuceInfo and by the four-argument startEcarResuce; only the sosType 14 branch
     * reads it.
     */
    private String deviceImei;
    public static ArrayList<ServiceItem> serviceItems;

    /**
     * answerState and terminalType hold qrType and probId from getResuceInfo for the rescue-info
     * request.
     */
    private int answerState;
    private int terminalType;
    private NewCheckBean newCheckBean;

    /**
     * Holds the imsi that getPackageInfo receives.
     */
    private String iccid;
    /**
     * carCode, vin, deviceType, imei and engineNum are filled by getWeiZhang and read by the
     * sosType 23 branch of startVideo.
     */
    private String  carCode;

    private String frameNumber;
    private String  vin;

    private String  deviceType;
    private String  imei;

    private String   engineNum;


}
