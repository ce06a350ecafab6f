package com.torneren.V3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.model.GPSInfo;
import com.torneren.V3.model.PicModelInfo;
import com.torneren.V3.model.Q3StatusBarInfo;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.RecordArray;
import com.torneren.V3.widget.dialog.ShowPhotoDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dp.recvvideo.videoclient;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.View.MediaCodecRender;
import com.xj.common_lib.widget.View.XieyiDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.CarParkRiskLevelBean;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.InfoCertenBean;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.dialog.ApkUpdateDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.live.RecordMapFragment;
import com.xj.common_lib.widget.popwindow.RecodePopWindow;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Preview screen for the recorder; it also receives the recorder's JSON command answers through
 * videoclient callbacks and mirrors them into BaseApplication.deviceInfo and the views.
 */
@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity implements View.OnClickListener, videoclient.MsgCallBack, videoclient.VideoCallBack {

    private static final int REQUEST_CODE = 21020;
    private static final int REQUEST_FIRST = 9001;
    private static final int REQUEST_SECOND = 9002;
    private static final int REQUEST_THIRD = 9003;
    public static boolean fullscreenEnabled = false;
    private static final int DEFAULT_MODE = 1;
    private static final String VR_MODE = "VRMODE";
    private static final String PLANT_MODE = "PLANTMODE";
    private static final String ORTHO_MODE = "ORTHMODE";
    private static final String FOUR_MODE = "FOURMODE";//四分割
    private static final String CYLINDER_MODE = "CYLMODE";
    public static boolean debugEnabled = false;
    public static Handler uiHandler = new Handler();
    public static Handler timerHandler = new Handler();
    public static Handler commandTimeoutHandler = new Handler();
    public static Handler commandHandler = new Handler();
    private int modeIndex;
    private FrameLayout mapContainer;
    private RecordMapFragment mapFragment;
    private TextView infoText;
    private CarParkRiskLevelBean riskLevelBean;
    private TextView riskLevelText;
    private boolean debugMode;
    private String lastDeviceName;
    private Q3StatusBarInfo statusBarInfo;
    private TextView statusText;
    private boolean infoRequested;
    private ImageView statusIcon;
    private ImageView modeIcon;
    private TextView alarmText;
    private TextView directionView;
    private boolean mirrorEnabled;
    private boolean isStopping;
    private boolean isConnecting;
    private TextView titleText;
    private RecodePopWindow recordPopWindow;
    private ImageView switchIcon;
    private String modeName;
    private GLSurfaceView glSurfaceView;
    private ImageView behindRecordIcon;
    private ImageView actionIcon;
    private SurfaceHolder surfaceHolder;
    private Animation animation;
    private List<TfInfo> tfInfoList;
    private LoadingDialog progressDialog;
    private TextView fourGView;
    private ImageView menuIcon1;
    private ImageView gpsIcon;
    private boolean isBehindMode;
    private boolean previewStarted;
    private boolean isInitialized;
    private boolean mapVisible;
    private boolean surfaceReady;
    private int bearing;
    private double currentSpeed;
    private ImageView bottomIcon;
    private boolean isBehindOverlayEnabled;
    private MediaCodecRender mediaRenderer;
    private SurfaceTexture surfaceTexture;
    private TextView behindFourGView;
    private ImageView behindLocalIcon;
    private TextView nonPanoramaText;
    private View contentView;
    private TextView batteryText;
    private TextView gearText;
    private TextView captureText;
    private ImageView toggleIcon;
    private LinearLayout bottomBar;
    private TextView countdownText;
    private TextView durationText;
    private ImageView panoramaIcon;
    private SimperPopWindow simplePopWindow;
    private SurfaceView surfaceView;
    private LoadingDialog edogDialog;
    private XieyiDialog agreementDialog;
    private String apkVersion;
    private ApkUpdateDialog apkUpdateDialog;
    private List<InfoCertenBean> infoCertenList;
    private TfInfo currentTf;
    private TfVideoDao tfVideoDao;
    private TfInfo photoTfInfo;
    private LoadingDialog captureDialog;
    private int connectCount;
    private UnBindDeviceDialog unbindDeviceDialog;
    private LoadingDialog loadingDialog;
    private SurfaceViewTouchListener touchListener;
    private String currentViewMode;
    private int viewModeIndex;
    CameraPosition cameraPosition;
    LatLng location;
    private TornerenWifiManager wifiManager2;
    private ImageView closeIcon;
    private int previewEmptyCount = 0;
    private int displayMode = 2;
    private int cameraMode = 1;
    private int lastSelected = -1;
    private MyHandler myHandler = null;
    public int startCode = 100;
    public int stopCode = 101;
    private boolean isFullScreen = false;
    private int clickCount = 0;
    private boolean isActive = false;
    private int previewAbnormalCount = 0;
    private boolean hasLocation = false;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private int tickCount = 0;
    private AdressUtil addressUtil = new AdressUtil();
    private int reconnectCount = 0;
    private boolean networkChecked = false;
    private Handler delayedHandler = new Handler();
    int countdown = 1;
    private TimeTask timeTask = new TimeTask();
    private int loopIndex = 1;
    private Runnable photoFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToastText(RecorderShowActivity.this, "照片获取失败");
            if (RecorderShowActivity.this.captureDialog != null) {
                RecorderShowActivity.this.captureDialog.dismiss();
            }
        }
    };
    private Runnable videoFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToastText(RecorderShowActivity.this, "视频获取失败");
            if (RecorderShowActivity.this.captureDialog != null) {
                RecorderShowActivity.this.captureDialog.dismiss();
            }
        }
    };
    private int cameraIndex = 1;
    public CutHandler cutHandler = new CutHandler(this);
    // Polls the GPS data again after each answer
    private Runnable gpsReportTask = new Runnable() {
        @Override
        public void run() {
            try {
                RecorderShowActivity.this.sendCommandWithStringValue(CmdType.QUERY_GPS, "", "-1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public HeartHandler heartHandler = new HeartHandler(this);
    private double lastLatitude = 0.0;
    private double lastLongitude = 0.0;
    private String deviceVersion = "";
    private Runnable operateFailTask = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToastText(RecorderShowActivity.this, "操作异常");
            if (RecorderShowActivity.this.loadingDialog != null) {
                RecorderShowActivity.this.loadingDialog.dismiss();
            }
        }
    };
    // Polls the network status again after each answer
    private Runnable queryNetTask = new Runnable() {
        @Override
        public void run() {
            RecorderShowActivity.this.sendCommandWithStringValue(CmdType.QUERY_NET_STATUS, "", "-1");
        }
    };
    private List<TfInfo> tfListAll = new ArrayList<>();
    private List<TfInfo> pendingDownloads = new ArrayList<>();
    private List<TfInfo> finishedDownloads = new ArrayList<>();
    private List<TfInfo> photoList = new ArrayList<>();

    // Handles the JSON answer of the recorder to a command
    @SuppressLint("DefaultLocale")
    public void onCommandResult(String from, int flag, String result) {

        LogUtils.logError("预览页面====数据" + result.trim().toString());
        String resultStr = result.trim().toString();
        try {
            // The whole answer must be a JSON object. A non-object payload throws here and nothing
            // below runs.
            JSONObject data = new JSONObject((resultStr));
            String cmd = data.optString("cmd").trim();
            int cmdId = data.optInt("cmdid");
            // optInt yields 0 when "intDatatoApp" is missing, so a missing code reads the same as
            // a zero status.
            int intData = data.optInt("intDatatoApp");
            String stringData = data.optString("StingDatatoApp");
            LogUtils.logError("预览页面==cmd==" + cmd);

            if (cmdId == CmdType.GET_CONFIG) {
                // getString, unlike optString, throws when the config string is absent, which
                // aborts the whole config branch.
                String configStr = data.getString("StingDatatoApp");

                LogUtils.logError("预览页面==config==" + configStr.toString());
                JSONObject object = new JSONObject((configStr));
                // The recorder reports -1 for an unset field; each such field is stored as 0
                // instead. A missing key also reads as 0 through optInt.
                if (object.optInt("record_duration") == -1) {
                    BaseApplication.deviceInfo.setRecord_duration(0);
                } else {
                    BaseApplication.deviceInfo.setRecord_duration(object.optInt("record_duration"));
                }
                if (object.optInt("record_quality") == -1) {
                    BaseApplication.deviceInfo.setRecord_quality(0);
                } else {
                    BaseApplication.deviceInfo.setRecord_quality(object.optInt("record_quality"));
                }
                if (object.optInt("photo_quality") == -1) {
                    BaseApplication.deviceInfo.setPhoto_quality(0);
                } else {
                    BaseApplication.deviceInfo.setPhoto_quality(object.optInt("photo_quality"));
                }
                if (object.optInt("mute") == -1) {
                    BaseApplication.deviceInfo.setMute(0);
                } else {
                    BaseApplication.deviceInfo.setMute(object.optInt("mute"));
                }
                if (object.optInt("rear_view_mirror") == -1) {
                    BaseApplication.deviceInfo.setRear_view_mirror(0);
                } else {
                    BaseApplication.deviceInfo.setRear_view_mirror(object.optInt("rear_view_mirror"));
                }
                if (object.optInt("language") == -1) {
                    BaseApplication.deviceInfo.setLanguage(0);
                } else {
                    BaseApplication.deviceInfo.setLanguage(object.optInt("language"));
                }
                if (object.optInt("frontcar_crash_sensitivity") == -1) {
                    BaseApplication.deviceInfo.setFrontcar_crash_sensitivity(0);
                } else {
                    BaseApplication.deviceInfo.setFrontcar_crash_sensitivity(object.optInt("frontcar_crash_sensitivity"));
                }
                if (object.optInt("watermark") == -1) {
                    BaseApplication.deviceInfo.setWatermark(0);
                } else {
                    BaseApplication.deviceInfo.setWatermark(object.optInt("watermark"));
                }
                if (object.optInt("record_switch") == -1) {
                    BaseApplication.deviceInfo.setRecord_switch(0);
                } else {
                    BaseApplication.deviceInfo.setRecord_switch(object.optInt("record_switch"));
                }
                // Fields read without the -1 check keep -1 as sent.
                BaseApplication.deviceInfo.setFirmware_version(object.optString("firmware_version"));
                if (object.optInt("curRecordTime") == -1) {
                    BaseApplication.deviceInfo.setCurRecordTime(0);
                } else {
                    BaseApplication.deviceInfo.setCurRecordTime(object.optInt("curRecordTime"));
                }
                BaseApplication.deviceInfo.setOtaVersion(object.optString("otaVersion"));
                BaseApplication.deviceInfo.setWifiPsd(object.optString("wifiPsd"));
                BaseApplication.deviceInfo.setSet_wifi_password(object.optInt("set_wifi_password"));
                if (object.optInt("support_rear_camera") == -1) {
                    BaseApplication.deviceInfo.setSupport_rear_camera(0);
                } else {
                    BaseApplication.deviceInfo.setSupport_rear_camera(object.optInt("support_rear_camera"));
                }
                if (object.optInt("tf_total_capacity") == -1) {
                    BaseApplication.deviceInfo.setTf_total_capacity(0);
                } else {
                    BaseApplication.deviceInfo.setTf_total_capacity(object.optInt("tf_total_capacity"));
                }
                if (object.optInt("tf_remain_capacity") == -1) {
                    BaseApplication.deviceInfo.setTf_remain_capacity(0);
                } else {
                    BaseApplication.deviceInfo.setTf_remain_capacity(object.optInt("tf_remain_capacity"));
                }
                if (object.optInt("pack_monitor_on_off") == -1) {
                    BaseApplication.deviceInfo.setPack_monitor_on_off(0);
                } else {
                    BaseApplication.deviceInfo.setPack_monitor_on_off(object.optInt("pack_monitor_on_off"));
                }
                if (object.optInt("pack_monitor_sensitivity") == -1) {
                    BaseApplication.deviceInfo.setPack_monitor_sensitivity(0);
                } else {
                    BaseApplication.deviceInfo.setPack_monitor_sensitivity(object.optInt("pack_monitor_sensitivity"));
                }
                if (object.optInt("lapse_record_on_off") == -1) {
                    BaseApplication.deviceInfo.setLapse_record_on_off(0);
                } else {
                    BaseApplication.deviceInfo.setLapse_record_on_off(object.optInt("lapse_record_on_off"));
                }
                if (object.optInt("edog_on_off") == -1) {
                    BaseApplication.deviceInfo.setEdog_on_off(0);
                } else {
                    BaseApplication.deviceInfo.setEdog_on_off(object.optInt("edog_on_off"));
                }
                if (object.optInt("edog_mute_spreed") == -1) {
                    BaseApplication.deviceInfo.setEdog_mute_spreed(0);
                } else {
                    BaseApplication.deviceInfo.setEdog_mute_spreed(object.optInt("edog_mute_spreed"));
                }
                if (object.optInt("edog_over_speed") == -1) {
                    BaseApplication.deviceInfo.setEdog_over_speed(0);
                } else {
                    BaseApplication.deviceInfo.setEdog_over_speed(object.optInt("edog_over_speed"));
                }
                if (object.optInt("edog_offset_speed") == -1) {
                    BaseApplication.deviceInfo.setEdog_offset_speed(0);
                } else {
                    BaseApplication.deviceInfo.setEdog_offset_speed(object.optInt("edog_offset_speed"));
                }
                if (object.optInt("cloud_record_on_off") == -1) {
                    BaseApplication.deviceInfo.setCloud_record_on_off(0);
                } else {
                    BaseApplication.deviceInfo.setCloud_record_on_off(object.optInt("cloud_record_on_off"));
                }
                if (object.optInt("cloud_record_option") == -1) {
                    BaseApplication.deviceInfo.setCloud_record_option(0);
                } else {
                    BaseApplication.deviceInfo.setCloud_record_option(object.optInt("cloud_record_option"));
                }
                BaseApplication.deviceInfo.setSound_value(object.optInt("sound_value"));
                BaseApplication.deviceInfo.setBrightness_value(object.optInt("brightness_value"));
                BaseApplication.deviceInfo.setDevice_reset(object.optInt("device_reset"));
                BaseApplication.deviceInfo.setSim_on_off(object.optInt("sim_on_off"));


                BaseApplication.deviceInfo.setSim_iccid(object.optString("sim_iccid"));
                BaseApplication.deviceInfo.setSN_num(object.optString("SN_num"));
                BaseApplication.deviceInfo.setSim_signal_intensity(object.optInt("sim_signal_intensity"));
                BaseApplication.deviceInfo.setSim_operator(object.optInt("sim_operator"));


                BaseApplication.deviceInfo.setNetwork_preference(object.optInt("network_preference"));
                BaseApplication.deviceInfo.setNetwork_signal_type(object.optInt("network_signal_type"));
                if (object.optInt("storage_format") == -1) {
                    BaseApplication.deviceInfo.setStorage_format(0);
                } else {
                    BaseApplication.deviceInfo.setStorage_format(object.optInt("storage_format"));
                }
                BaseApplication.deviceInfo.setImei_num(object.optString("imei_num"));
                BaseApplication.deviceInfo.setDevice_mode(object.optInt("device_mode"));
                BaseApplication.deviceInfo.setDevice_function(object.optInt("device_function"));
                BaseApplication.deviceInfo.setMcc(object.optInt("mcc"));
                BaseApplication.deviceInfo.setMnc(object.optInt("mnc"));
                BaseApplication.deviceInfo.setApn(object.optString("apn"));
                BaseApplication.deviceInfo.setEcm_massstrage(object.optString("ecm_massstrage"));

                BaseApplication.deviceInfo.setSupport_quanjing_camera(object.optInt("support_quanjing_camera"));
                BaseApplication.deviceInfo.setQuanjing_camera_mould(object.optString("quanjing_camera_mould"));
                BaseApplication.deviceInfo.setQuanjing_device_mode(object.optInt("quanjing_device_mode"));

                // Only support_quanjing_camera == 1 selects the GL view for panoramic rendering;
                // every other value uses the plain SurfaceView.
                if (BaseApplication.deviceInfo.getSupport_quanjing_camera() == 1) {
                    isBehindMode = true;
                    panoramaIcon.setVisibility(View.VISIBLE);
                    surfaceView.setVisibility(View.GONE);
                    glSurfaceView.setVisibility(View.VISIBLE);
                    nonPanoramaText.setVisibility(View.GONE);

                } else {
                    isBehindMode = false;
                    panoramaIcon.setVisibility(View.GONE);
                    surfaceView.setVisibility(View.VISIBLE);
                    glSurfaceView.setVisibility(View.GONE);
                    nonPanoramaText.setVisibility(View.VISIBLE);

                }

                // An empty camera mould falls back to a fixed built-in mould string. Renderer and
                // recorder utilities always get the same mould.
                if (TextUtils.isEmpty(BaseApplication.deviceInfo.getQuanjing_camera_mould())) {
                    mediaRenderer.setCameraMould("babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6");
                    RecoderUtils.setRecordModel("babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6");
                } else {
                    String quanjing_camera_mould = BaseApplication.deviceInfo.getQuanjing_camera_mould();
                    mediaRenderer.setCameraMould(quanjing_camera_mould);
                    RecoderUtils.setRecordModel(quanjing_camera_mould);
                }


                // The per-camera quality mode is on only when cam.0.availquality is non-empty. The
                // SET_RECORD_QUALITY branch relies on this flag.
                if (TextUtils.isEmpty(object.optString("cam.0.availquality"))) {
                    BaseApplication.deviceInfo.setQuality(false);
                } else {
                    BaseApplication.deviceInfo.setQuality(true);
                }

                BaseApplication.deviceInfo.setAvailquality0(object.optString("cam.0.availquality"));
                BaseApplication.deviceInfo.setAvailquality1(object.optString("cam.1.availquality"));
                BaseApplication.deviceInfo.setAvailquality2(object.optString("cam.2.availquality"));
                // Quality0 repeats record_quality as a string, with -1 mapped to "0".
                if (object.optInt("record_quality") == -1) {
                    BaseApplication.deviceInfo.setQuality0("" + 0);
                } else {
                    BaseApplication.deviceInfo.setQuality0("" + object.optInt("record_quality"));
                }

                BaseApplication.deviceInfo.setQuality1(object.optString("cam.1.quality"));
                BaseApplication.deviceInfo.setQuality2(object.optString("cam.2.quality"));

                BaseApplication.deviceInfo.setSupport_fm(object.optInt("support_fm"));
                BaseApplication.deviceInfo.setFm_on_off(object.optInt("fm_on_off"));
                BaseApplication.deviceInfo.setFm_tunetoch(object.optInt("fm_tunetoch"));
                BaseApplication.deviceInfo.setSupport_parkmonitor_time(object.optInt("support_parkmonitor_time"));
                BaseApplication.deviceInfo.setSupport_parkmonitor_fps(object.optInt("support_parkmonitor_fps"));

                // Support for the extended crash sensitivity is detected by the key's presence in
                // the raw text, so an absent key leaves the old value of
                // frontcar_crash_sensitivity_ex untouched.
                if (configStr.contains("frontcar_crash_sensitivity_ex")) {
                    BaseApplication.deviceInfo.setSupportFrontcar(true);
                    BaseApplication.deviceInfo.setFrontcar_crash_sensitivity_ex(object.optInt("frontcar_crash_sensitivity_ex"));

                } else {
                    BaseApplication.deviceInfo.setSupportFrontcar(false);
                }

                // The device counts as online and initialised only after a config answer reached
                // this point; an earlier exception skips these flags.
                CCGlobal.isOffLineMode = false;
                CCGlobal.isInitDevice = true;
                BaseApplication.isSharing = true;

                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CONFIG_LOADED, null));
                // Record_switch 0 shows luxiang_1 and any other value luxiang_0. The NET_STATUS
                // branch maps isRecording == 1 to record_switch 0, so 0 means recording there.
                if (BaseApplication.deviceInfo.getRecord_switch() == 0) {
                    menuIcon1.setImageResource(R.drawable.luxiang_1);
                    behindRecordIcon.setImageResource(R.drawable.luxiang_1);

                } else {
                    menuIcon1.setImageResource(R.drawable.luxiang_0);
                    behindRecordIcon.setImageResource(R.drawable.luxiang_0);

                }
                if (BaseApplication.deviceInfo.getCloud_record_on_off() == 0) {
                    Drawable deviceNormal1 = getResources().getDrawable(R.drawable.yjly_0);
                    deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                    batteryText.setCompoundDrawables(null, deviceNormal1, null, null);
                } else {
                    Drawable deviceNormal1 = getResources().getDrawable(R.drawable.yjly_1);
                    deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                    batteryText.setCompoundDrawables(null, deviceNormal1, null, null);

                }
                // A total TF capacity of 0 is read as no card; upgrade info is requested only when
                // a card is present.
                if (BaseApplication.deviceInfo.getTf_total_capacity() == 0) {
                    BaseApplication.enableAdaptive = false;
                } else {
                    BaseApplication.enableAdaptive = true;
                }
                BaseApplication.deviceInfo.setSupport_add_lock_video(object.optInt("support_add_lock_video"));
                LogUtils.logError("预览页面==imei_num==" + object.optString("imei_num"));

                // Starts the net status and GPS polls. Their answers re-arm the same queries,
                // which keeps both loops running.
                sendCommandWithStringValue(CmdType.QUERY_NET_STATUS, "", "-1");

                sendCommandWithStringValue(CmdType.QUERY_GPS, "", "-1");
                if (BaseApplication.enableAdaptive) {
                    sendCommand(CmdType.REQUEST_UPGRADE_INFO, "", -1);
                }
                // A config answer ends any pending connect or stop state.
                isStopping = false;
                isConnecting = false;
                if (!TextUtils.isEmpty(object.optString("imei_num"))) {

                    durationText.setText("(" + BaseApplication.deviceInfo.getImei_num() + ")");
                    // If the IMEI differs from the stored mirror IMEI, binding is requested. Only
                    // a matching IMEI stores IMEI, SN and Wi-Fi name and posts DEVICE_MATCHED.
                    if (!PhoneUtils.getMirrorImei().equals(BaseApplication.deviceInfo.getImei_num())) {
                        bindImeiAndSn(BaseApplication.deviceInfo.getImei_num(), BaseApplication.deviceInfo.getSN_num());
                    } else {
                        RecoderUtils.setMirrorImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setRecordMirrorImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                        // The SSID is preferred; the Wi-Fi name is only the fallback when the SSID
                        // is empty.
                        if (TextUtils.isEmpty(wifiManager2.getConnectedSsid())) {

                            PreferencesUtils.setWifiName(this, wifiManager2.getConnectedWifiName());

                        } else {
                            PreferencesUtils.setWifiName(this, wifiManager2.getConnectedSsid());
                        }
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.DEVICE_MATCHED, null));
                    }
                }
                BaseApplication.deviceInfo.setSupport_buguangdeng(object.optInt("support_buguangdeng"));
                // Fill light state is queried only when support_buguangdeng is non-zero.
                if (BaseApplication.deviceInfo.getSupport_buguangdeng() == 0) {
                    isBehindOverlayEnabled = false;
                } else {
                    isBehindOverlayEnabled = true;
                    sendCommandWithStringValue(CmdType.QUERY_FILL_LIGHT, "", "-1");
                    sendCommandWithStringValue(CmdType.QUERY_FILL_LIGHT_LAPSE, "", "-1");
                }
                BaseApplication.deviceInfo.setSupport_scqj(object.optInt("support_scqj"));
                if (BaseApplication.deviceInfo.getSupport_scqj() == 1) {
                    sendCommandWithData(CmdType.REQUEST_VOICE_PANORAMA, "", 0, "");
                }
                PreferencesUtils.setDeviceType(this, 0);
                // Local broadcast telling other screens the recorder is connected.
                Intent intent = new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE");
                intent.putExtra("Q3Connected", true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            } else if (cmdId == CmdType.SET_RECORD) {
                //录像
                LogUtils.logError("预览页面==录像==数据" + result.trim().toString());
                // The answer carries no new state. The stored switch is flipped, so a repeated or
                // duplicate answer flips it back.
                if (BaseApplication.deviceInfo.getRecord_switch() == 0) {
                    BaseApplication.deviceInfo.setRecord_switch(1);
                    menuIcon1.setImageResource(R.drawable.luxiang_0);

                    behindRecordIcon.setImageResource(R.drawable.luxiang_0);

                } else {
                    BaseApplication.deviceInfo.setRecord_switch(0);
                    menuIcon1.setImageResource(R.drawable.luxiang_1);

                    behindRecordIcon.setImageResource(R.drawable.luxiang_1);


                }

                // Cancels the "操作异常" timeout so that it does not fire after a successful answer.
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                EventBus.getDefault().post(new EventBusMsg(120, null));
            } else if (cmdId == CmdType.SET_MUTE) {
                // Mute is also toggled on any answer, whatever its code.
                if (BaseApplication.deviceInfo.getMute() == 0) {
                    BaseApplication.deviceInfo.setMute(1);

                } else {
                    BaseApplication.deviceInfo.setMute(0);
                }
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                EventBus.getDefault().post(new EventBusMsg(163, null));
            } else if (cmdId == CmdType.SET_WATERMARK) {
                // Setting answers store a value that was staged in a BaseApplication field before
                // the command was sent. The field names are used as they stand.
                BaseApplication.deviceInfo.setWatermark(BaseApplication.videoWidth);
                EventBus.getDefault().post(new EventBusMsg(102, null));
            } else if (cmdId == CmdType.SET_RECORD_QUALITY) {
                int type = data.optInt("camearId");

                // In per-camera quality mode, camearId 0 updates Quality0. Other ids update
                // Quality1 when cam.1 lists qualities, else Quality2.
                if (BaseApplication.deviceInfo.isQuality()) {
                    if (type == 0) {
                        BaseApplication.deviceInfo.setQuality0("" + BaseApplication.cacheCount);
                    } else if (!TextUtils.isEmpty(BaseApplication.deviceInfo.getAvailquality1())) {
                        BaseApplication.deviceInfo.setQuality1("" + BaseApplication.bufferSize);
                    } else {
                        BaseApplication.deviceInfo.setQuality2("" + BaseApplication.bufferSize);
                    }
                } else {
                    BaseApplication.deviceInfo.setRecord_quality(BaseApplication.statusBarHeight);
                }
                EventBus.getDefault().post(new EventBusMsg(103, type));
            } else if (cmdId == CmdType.SET_RECORD_DURATION) {
                //视频循环长度
                BaseApplication.deviceInfo.setRecord_duration(BaseApplication.navBarHeight);
                EventBus.getDefault().post(new EventBusMsg(104, null));

            } else if (cmdId == CmdType.SET_PHOTO_QUALITY) {
                //照片质量
                BaseApplication.deviceInfo.setPhoto_quality(BaseApplication.timeoutSeconds);
                EventBus.getDefault().post(new EventBusMsg(118, null));

            } else if (cmdId == CmdType.SET_DEVICE_MODE) {
                BaseApplication.deviceInfo.setDevice_mode(BaseApplication.videoHeight);
                EventBus.getDefault().post(new EventBusMsg(105, null));
            } else if (cmdId == CmdType.SET_PARK_DEVICE_MODE) {
                BaseApplication.deviceInfo.setDevice_mode(BaseApplication.previewWidth);
                EventBus.getDefault().post(new EventBusMsg(106, null));
            } else if (cmdId == CmdType.SET_PARK_MONITOR_SENSITIVITY) {
                BaseApplication.deviceInfo.setPack_monitor_sensitivity(BaseApplication.previewHeight);
                EventBus.getDefault().post(new EventBusMsg(107, null));
            } else if (cmdId == CmdType.SET_CRASH_SENSITIVITY) {
                LogUtils.logError("预览页面====灵敏度" + result.trim().toString());
                BaseApplication.deviceInfo.setFrontcar_crash_sensitivity(BaseApplication.bitrate);
                EventBus.getDefault().post(new EventBusMsg(108, null));
            } else if (cmdId == CmdType.SET_CLOUD_RECORD) {

                LogUtils.logError("预览页面====云记录仪" + result.trim().toString());
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Code 23 forces cloud recording off. Code 0 applies the requested state. -1 means
                // the device has no network; any other code is a failure.
                if (intData == 23) {
                    BaseApplication.deviceInfo.setCloud_record_on_off(0);
                    Drawable deviceNormal1 = getResources().getDrawable(R.drawable.yjly_0);
                    deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                    batteryText.setCompoundDrawables(null, deviceNormal1, null, null);
                    if (BaseApplication.isSyncEnabled) {
                        handleCloudRecordOff();
                    }
                } else {

                    if (intData == 0) {

                        BaseApplication.deviceInfo.setCloud_record_on_off(BaseApplication.cloudRecordState);
                        if (BaseApplication.cloudRecordState == 0) {
                            Drawable deviceNormal1 = getResources().getDrawable(R.drawable.yjly_0);
                            deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                            batteryText.setCompoundDrawables(null, deviceNormal1, null, null);
                        } else {
                            Drawable deviceNormal1 = getResources().getDrawable(R.drawable.yjly_1);
                            deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                            batteryText.setCompoundDrawables(null, deviceNormal1, null, null);
                        }
                    } else {
                        if (intData == -1) {
                            ToastUtil.showToastText(this, "设备网络未连接");
                        } else {
                            ToastUtil.showToastText(this, "操作异常");
                        }
                    }
                }
                EventBus.getDefault().post(new EventBusMsg(109, intData));
            } else if (cmdId == CmdType.SET_CLOUD_RECORD_OPTION) {
                BaseApplication.deviceInfo.setCloud_record_option(BaseApplication.cloudRecordOption);

                EventBus.getDefault().post(new EventBusMsg(110, null));
            } else if (cmdId == CmdType.SET_EDOG) {
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (edogDialog != null && edogDialog.isShowing()) {
                    edogDialog.dismiss();
                }
                BaseApplication.deviceInfo.setEdog_on_off(BaseApplication.retryCount);
                EventBus.getDefault().post(new EventBusMsg(111, null));
            } else if (cmdId == CmdType.SET_EDOG_MUTE_SPEED) {

                BaseApplication.deviceInfo.setEdog_mute_spreed(BaseApplication.screenShortSide);
                EventBus.getDefault().post(new EventBusMsg(112, null));
            } else if (cmdId == CmdType.SET_EDOG_OVER_SPEED) {
                BaseApplication.deviceInfo.setEdog_over_speed(BaseApplication.screenLongSide);
                EventBus.getDefault().post(new EventBusMsg(113, null));
            } else if (cmdId == CmdType.SET_EDOG_OFFSET_SPEED) {
                BaseApplication.deviceInfo.setEdog_offset_speed(BaseApplication.renderMode);
                EventBus.getDefault().post(new EventBusMsg(114, null));
            } else if (cmdId == CmdType.SET_SIM) {
                BaseApplication.deviceInfo.setSim_on_off(BaseApplication.maxConnectRetries);
                EventBus.getDefault().post(new EventBusMsg(115, null));
            } else if (cmdId == CmdType.REBOOT) {
                //重启
                LogUtils.logError("预览页面====获取重启数据" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(116, null));
            } else if (cmdId == CmdType.RESET) {
                //重置
                LogUtils.logError("预览页面====获取重置数据" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(117, null));
            } else if (cmdId == CmdType.FORMAT_TF) {
                LogUtils.logError("预览页面====格式化数据" + result.trim().toString());
                // Only success code 1 resets the free capacity to the total.
                if (intData == 1) {
                    BaseApplication.deviceInfo.setTf_remain_capacity(BaseApplication.deviceInfo.getTf_total_capacity());
                }
                EventBus.getDefault().post(new EventBusMsg(119, intData));
            } else if (cmdId == CmdType.NET_STATUS) {
                JSONObject object = new JSONObject((data.optString("StingDatatoApp").trim()));
                LogUtils.logError("==4g信息==" + object.toString());
                String netMode = object.optString("netmode");
                int isCloudRecording = object.optInt("isCloudRecording");
                int isRecording = object.optInt("isRecording");
                int rsrp = object.optInt("rsrp");
                int isLocated = object.optInt("isLocated");
                int isTFCard = object.optInt("isTFCard");
                // isRecording == 1 is stored as record_switch 0, the inverse of the flag.
                if (isRecording == 1) {
                    menuIcon1.setImageResource(R.drawable.luxiang_1);//开启状态
                    // For a panoramic device in device mode 0, the rear icon shows the off state
                    // even while recording.
                    if (BaseApplication.deviceInfo.getSupport_quanjing_camera() == 1) {

                        if (BaseApplication.deviceInfo.getQuanjing_device_mode() == 0) {
                            behindRecordIcon.setImageResource(R.drawable.luxiang_0);
                        } else {
                            behindRecordIcon.setImageResource(R.drawable.luxiang_1);
                        }

                    } else {
                        behindRecordIcon.setImageResource(R.drawable.luxiang_1);
                    }


                    BaseApplication.deviceInfo.setRecord_switch(0);
                } else {
                    menuIcon1.setImageResource(R.drawable.luxiang_0);
                    behindRecordIcon.setImageResource(R.drawable.luxiang_0);

                    BaseApplication.deviceInfo.setRecord_switch(1);
                }

                BaseApplication.networkType = netMode;
                // An empty net mode is shown as "4G".
                if (TextUtils.isEmpty(netMode)) {
                    fourGView.setText("4G");
                    behindFourGView.setText("4G");

                } else {
                    fourGView.setText(netMode);
                    behindFourGView.setText(netMode);

                }


                if (isLocated == 0) {
                    gpsIcon.setVisibility(View.GONE);
                    behindLocalIcon.setVisibility(View.GONE);

                } else {
                    gpsIcon.setVisibility(View.VISIBLE);
                    behindLocalIcon.setVisibility(View.VISIBLE);

                }
                // rsrp 0 to 4 picks a signal icon. Other values keep the previous icon.
                if (rsrp == 0) {
                    Drawable deviceNormal1 = getResources().getDrawable(R.drawable.wifi_4g_0);
                    deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                    behindFourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                } else if (rsrp == 1) {
                    Drawable deviceNormal1 = getResources().getDrawable(R.drawable.wifi_4g_1);
                    deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                    behindFourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                } else if (rsrp == 2) {
                    Drawable deviceNormal1 = getResources().getDrawable(R.drawable.wifi_4g_2);
                    deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                    behindFourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                } else if (rsrp == 3) {
                    Drawable deviceNormal1 = getResources().getDrawable(R.drawable.wifi_4g_3);
                    deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                    behindFourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                } else if (rsrp == 4) {
                    Drawable deviceNormal1 = getResources().getDrawable(R.drawable.wifi_4g_4);
                    deviceNormal1.setBounds(0, 0, deviceNormal1.getMinimumWidth(), deviceNormal1.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                    behindFourGView.setCompoundDrawables(null, null, deviceNormal1, null);
                }

                // The TF card flag here also overrides enableAdaptive, which was first set from
                // the config capacity.
                if (isTFCard == 1) {
                    BaseApplication.enableAdaptive = true;
                    Drawable deviceNormal = getResources().getDrawable(R.drawable.yulan_btn_tf_1);
                    deviceNormal.setBounds(0, 0, deviceNormal.getMinimumWidth(), deviceNormal.getMinimumHeight());
                    gearText.setCompoundDrawables(null, deviceNormal, null, null);
                } else {
                    BaseApplication.enableAdaptive = false;
                    Drawable deviceNormal = getResources().getDrawable(R.drawable.yulan_btn_tf_0);
                    deviceNormal.setBounds(0, 0, deviceNormal.getMinimumWidth(), deviceNormal.getMinimumHeight());
                    gearText.setCompoundDrawables(null, deviceNormal, null, null);
                }
                // Removing before posting keeps one pending net query. Result: one poll every 5000
                // ms after each answer.
                commandHandler.removeCallbacks(queryNetTask);
                commandHandler.postDelayed(queryNetTask, 5000);
            } else if (cmdId == CmdType.GPS_DATA) {

                LogUtils.logError("预览页面====获取Gps数据" + result.trim().toString());
                JSONObject object = new JSONObject((data.optString("StingDatatoApp").trim()));
                GPSInfo tfGPS = new GPSInfo();
                tfGPS.satelliteCount = object.optInt("total_nums");
                tfGPS.satelliteCountHigh = object.optInt("bd_nums");//北斗
                tfGPS.satelliteCountLow = object.optInt("gps_nums");//gps
                tfGPS.satelliteCountMid = object.optInt("glonass_nums");//格罗纳斯
                tfGPS.speed = (float) object.optDouble("speed");
                tfGPS.longitude = object.optDouble("longitude");
                tfGPS.latitude = object.optDouble("latitude");
                tfGPS.valid = object.optBoolean("is_located");
                tfGPS.satelliteIds = RecordArray.parseSatellites(object.optJSONArray("satellite_num"));
                tfGPS.signalStrengths = RecordArray.parseSignals(object.optJSONArray("Signal"));
                bearing = object.optInt("bearing");//方向
                currentSpeed = object.optDouble("speed");
                // optDouble returns NaN for a missing speed, and NaN compares false with 10, so it
                // is checked first.
                if (("" + tfGPS.speed).equals("NaN")) {
                    directionView.setText("0");
                } else {
                    // Speeds below 10 show as 0. For example, 9.7 shows "0" and 42.8 shows "42".
                    if (tfGPS.speed < 10) {
                        directionView.setText("0");
                    } else {
                        directionView.setText("" + (int) tfGPS.speed);
                    }
                }
                if (cutHandler != null) {
                    if (gpsReportTask != null) {
                        // Keeps a single pending GPS query, 1000 ms after each answer.
                        cutHandler.removeCallbacks(gpsReportTask);
                        cutHandler.postDelayed(gpsReportTask, 1000);
                    }
                }

                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.GPS_INFO, tfGPS));

            } else if (cmdId == CmdType.QUERY_UPGRADE_INFO) {
                LogUtils.logError("预览页面====查询升级信息" + result.trim().toString());
                // The reported version is kept so that a later UPGRADE answer can store it as the
                // firmware version.
                deviceVersion = data.optString("StingDatatoApp");
                if (intData == 1) {
                    EventBus.getDefault().post(new EventBusMsg(130, deviceVersion));
                } else {
                    EventBus.getDefault().post(new EventBusMsg(131, null));
                }

            } else if (cmdId == CmdType.DOWNLOAD_UPGRADE) {

                LogUtils.logError("预览页面====下载记录仪升级差分包" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(132, null));
            } else if (cmdId == CmdType.UPGRADE) {

                LogUtils.logError("预览页面====升级最新版本" + result.trim().toString());
                BaseApplication.deviceInfo.setFirmware_version(deviceVersion);
                EventBus.getDefault().post(new EventBusMsg(133, null));
            } else if (cmdId == CmdType.SET_APN) {
                LogUtils.logError("预览页面==apn==" + result.trim().toString());
                BaseApplication.deviceInfo.setMcc(BaseApplication.tabIndex);
                BaseApplication.deviceInfo.setMnc(BaseApplication.pageIndex);
                BaseApplication.deviceInfo.setApn(BaseApplication.language);
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.APN_UPDATED, null));
            } else if (cmdId == CmdType.SET_ECM_MODE) {
                LogUtils.logError("预览页面==wifi==" + result.trim().toString());
                BaseApplication.deviceInfo.setEcm_massstrage(BaseApplication.pushChannelId);
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.ECM_MODE_UPDATED, null));
            } else if (cmdId == CmdType.TAKE_PHOTO) {
                LogUtils.logError("预览页面==photo==" + result.trim().toString());
                // Cancels the photo failure timeout before the result is handled.
                uiHandler.removeCallbacks(photoFailRunnable);
                if (captureDialog != null) {
                    captureDialog.dismiss();
                }

                if (intData == 1) {
                    String rawPathFront = data.optString("pathFront");
                    // Strips everything up to "sdcard0" to get the path on the recorder's HTTP
                    // server. For example, "/mnt/sdcard0/Picture/a.jpg" becomes "/Picture/a.jpg".
                    // A path without the marker is used whole.
                    String fixedPathFront = rawPathFront.split("sdcard0").length > 1 ? rawPathFront.split("sdcard0")[1] : rawPathFront;
                    String rawPathRear = data.optString("pathRear");
                    String fixedPathRear = rawPathRear.split("sdcard0").length > 1 ? rawPathRear.split("sdcard0")[1] : rawPathRear;
                    String rawPathFull = data.optString("pathFull");
                    String fixedPathfull = rawPathFull.split("sdcard0").length > 1 ? rawPathFull.split("sdcard0")[1] : rawPathFull;
                    String imgFront = "http://" + BaseApplication.serverHost + fixedPathFront;
                    String imgRear = "http://" + BaseApplication.serverHost + fixedPathRear;
                    String imgFull = "http://" + BaseApplication.serverHost + fixedPathfull;

                    List<PicModelInfo> His_list = new ArrayList<>();
                    PicModelInfo p = new PicModelInfo();

                    // cameraIndex 1 is the front camera, 2 the rear, and any other value the full
                    // view.
                    if (cameraIndex == 1) {
                        p.setFileName(imgFront);
                        p.setThumbName(imgFront);
                    } else if (cameraIndex == 2) {
                        p.setFileName(imgRear);
                        p.setThumbName(imgRear);
                    } else {
                        p.setFileName(imgFull);
                        p.setThumbName(imgFull);
                    }

                    p.setCamera(cameraIndex);
                    His_list.add(p);
                    if (His_list != null
                            && His_list.size() > 0
                            && this != null
                            && !isDestroyed()) {
                        ShowPhotoDialog dialog = new ShowPhotoDialog(this);
                        dialog.setDialogTitle("前后摄像头拍照");
                        dialog.setPhotos(His_list);
                        dialog.show();

                        photoTfInfo = new TfInfo();
                        photoTfInfo.setSize("0");
                        String tfs;
                        if (cameraIndex == 1) {
                            photoTfInfo.setUrl(imgFront);
                            photoTfInfo.setThumbnailUrl(imgFront);
                            // The file name must follow "Picture/". Without it, indexing [1]
                            // throws and the outer catch ends the handling.
                            tfs = data.optString("pathFront").split("Picture/")[1];

                        } else if (cameraIndex == 2) {
                            photoTfInfo.setUrl(imgRear);
                            photoTfInfo.setThumbnailUrl(imgRear);
                            tfs = data.optString("pathRear").split("Picture/")[1];

                        } else {
                            photoTfInfo.setUrl(imgFull);
                            photoTfInfo.setThumbnailUrl(imgFull);
                            tfs = data.optString("pathFull").split("Picture/")[1];

                        }
                        LogUtils.logError("预览页面==photo==tfs==" + tfs);
                        // The name must be "<date>_<h>-<m>-<s>..." with at least three dash parts.
                        // For example, "20200101_10-20-30.jpg" gives the time "20200101 10:20:30".
                        // Fewer parts throw.
                        String time = tfs.split("_")[0];
                        String times = tfs.split("_")[1];
                        String[] times2 = times.split("-");
                        String dayTime = times2[0] + ":" + times2[1] + ":" + times2[2];

                        photoTfInfo.setTime(time + " " + dayTime);
                        photoTfInfo.setDayTime(dayTime);
                        photoTfInfo.setFileName(tfs);

                        photoTfInfo.setPath("/picture/");
                        // The GPS track file shares the base name, cut at the first dot, with a
                        // .kml extension.
                        photoTfInfo.setGpsName("http://" + BaseApplication.serverHost + "/picture/" + tfs.split("\\.")[0] + ".kml");
                        photoTfInfo.setValue(3);
                        // The lists are replaced rather than cleared, so only this single photo is
                        // downloaded.
                        photoList = new ArrayList<>();

                        currentList = new ArrayList<>();
                        downloadedList = new ArrayList<>();
                        photoList.add(photoTfInfo);
                        currentList.add(photoTfInfo);

                        downloadTfPictures(photoList);
                    }


                } else {
                    if (intData == -10) {
                        ToastUtil.showToastText(this, "请先插入TF卡");

                    } else if (intData == -11) {
                        ToastUtil.showToastText(this, "请检查是否连接后摄像头");

                    } else {
                        ToastUtil.showToastText(this, "获取照片失败");

                    }

                }
            } else if (cmdId == CmdType.TAKE_VIDEO) {
                LogUtils.logError("预览页面==video==" + result.trim().toString());
                // Code 2 appears to be an interim answer. It keeps the timeout, the countdown and
                // the capture flag running, and it shows no error toast.
                if (intData != 2) {
                    timerHandler.removeCallbacks(videoFailRunnable);
                    if (captureDialog != null) {
                        captureDialog.dismiss();
                    }


                    BaseApplication.isCapturingVideo = false;
                    countdown = 1;
                    // countdownText is dereferenced before its null check, so it must already be
                    // set here.
                    countdownText.setBackgroundResource(R.drawable.lx_1);
                    if (countdownText != null) {
                        countdownText.setText("");
                    }
                    if (delayedHandler != null && timeTask != null) {
                        delayedHandler.removeCallbacks(timeTask);
                    }
                }

                if (intData == 1) {
                    String rawPathFront = data.optString("pathFront");
                    String fixedPathFront = rawPathFront.split("sdcard0").length > 1 ? rawPathFront.split("sdcard0")[1] : rawPathFront;
                    String rawPathRear = data.optString("pathRear");
                    String fixedPathRear = rawPathRear.split("sdcard0").length > 1 ? rawPathRear.split("sdcard0")[1] : rawPathRear;
                    String rawPathFull = data.optString("pathFull");
                    String fixedPathfull = rawPathFull.split("sdcard0").length > 1 ? rawPathFull.split("sdcard0")[1] : rawPathFull;
                    String imgFront = "http://" + BaseApplication.serverHost + fixedPathFront;
                    String imgRear = "http://" + BaseApplication.serverHost + fixedPathRear;
                    String imgFull = "http://" + BaseApplication.serverHost + fixedPathfull;

                    List<PushVideoInfoBeen> His_list = new ArrayList<>();
                    PushVideoInfoBeen p = new PushVideoInfoBeen();

                    if (loopIndex == 1) {
                        p.setFile_name(imgFront);
                        // The video name must follow "Catch/". The thumbnail sits under /.thumb/
                        // as the full name plus ".jpg".
                        String[] split = data.optString("pathFront").split("Catch/");
                        p.setThumb_name("http://" + BaseApplication.serverHost + "/.thumb/" + split[1] + ".jpg");

                    } else if (loopIndex == 2) {
                        p.setFile_name(imgRear);
                        String[] split = data.optString("pathRear").split("Catch/");
                        p.setThumb_name("http://" + BaseApplication.serverHost + "/.thumb/" + split[1] + ".jpg");
                    } else {
                        p.setFile_name(imgFull);
                        String[] split = data.optString("pathFull").split("Catch/");
                        p.setThumb_name("http://" + BaseApplication.serverHost + "/.thumb/" + split[1] + ".jpg");
                    }

                    p.setCamera(loopIndex);
                    His_list.add(p);
                    currentTf = new TfInfo();
                    currentTf.setSize("0");
                    String tfs;
                    if (loopIndex == 1) {
                        currentTf.setUrl(imgFront);

                        tfs = data.optString("pathFront").split("Catch/")[1];
                        String s2 = "http://" + BaseApplication.serverHost + "/.thumb/" + tfs + ".jpg";
                        currentTf.setThumbnailUrl(s2);

                    } else if (loopIndex == 2) {
                        currentTf.setUrl(imgRear);
                        tfs = data.optString("pathRear").split("Catch/")[1];
                        String s2 = "http://" + BaseApplication.serverHost + "/.thumb/" + tfs + ".jpg";
                        currentTf.setThumbnailUrl(s2);

                    } else {
                        currentTf.setUrl(imgFull);
                        tfs = data.optString("pathFull").split("Catch/")[1];
                        String s2 = "http://" + BaseApplication.serverHost + "/.thumb/" + tfs + ".jpg";
                        currentTf.setThumbnailUrl(s2);
                    }
                    LogUtils.logError("预览页面==video==tfs==" + tfs);
                    String time = tfs.split("_")[0];
                    String times = tfs.split("_")[1];
                    String[] times2 = times.split("-");
                    String dayTime = times2[0] + ":" + times2[1] + ":" + times2[2];

                    currentTf.setTime(time + " " + dayTime);
                    currentTf.setDayTime(dayTime);
                    currentTf.setFileName(tfs);

                    currentTf.setPath("/Video/Catch/");
                    currentTf.setGpsName("http://" + BaseApplication.serverHost + "/Video/Catch/" + tfs.split("\\.")[0] + ".kml");
                    currentTf.setValue(4);
                    // The lists are replaced, so only the new clip is queued for download.
                    tfListAll = new ArrayList<>();
                    pendingDownloads = new ArrayList<>();
                    finishedDownloads = new ArrayList<>();
                    tfListAll.add(currentTf);
                    pendingDownloads.add(currentTf);
                    startVideoDownload(tfListAll);
                    try {
                        // The player activity is looked up by name at runtime. If the class is
                        // missing, only the stack trace is printed.
                        Class<?> aClass = Class.forName("com.dorlanor.live.pro.ui.activity.VideoPlayAllActivity");
                        Intent intent = new Intent(this, aClass);
                        intent.putExtra("pushVideoInfoBeen", (Serializable) His_list.get(0));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (intData == -10) {
                        ToastUtil.showToastText(this, "请先插入TF卡");

                    } else if (intData == -11) {
                        ToastUtil.showToastText(this, "请检查是否连接后摄像头");

                    } else {
                        if (intData != 2) {
                            ToastUtil.showToastText(this, "请求视频录制失败");
                        }
                    }

                }
            } else if (cmdId == CmdType.SET_PANORAMA_MODE) {
                LogUtils.logError("预览页面==全景设备模式==" + result.trim().toString());
                // Only code 1 stores the staged panoramic mode; the event carries the code either
                // way.
                if (intData == 1) {
                    BaseApplication.deviceInfo.setQuanjing_device_mode(BaseApplication.bufferThreshold);
                }
                EventBus.getDefault().post(new EventBusMsg(164, intData));


            } else if (cmdId == CmdType.SET_FM) {
                LogUtils.logError("预览页面==fm开关==" + result.trim().toString());

                BaseApplication.deviceInfo.setFm_on_off(BaseApplication.prefetchCount);
                EventBus.getDefault().post(new EventBusMsg(165, intData));
            } else if (cmdId == CmdType.SET_FM_TUNE) {
                LogUtils.logError("预览页面==fm选项==" + result.trim().toString());

                BaseApplication.deviceInfo.setFm_tunetoch(BaseApplication.prefetchLimit);
                EventBus.getDefault().post(new EventBusMsg(166, intData));
            } else if (cmdId == CmdType.LOCK_VIDEO) {
                LogUtils.logError("预览页面==加锁==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(167, intData));

            } else if (cmdId == CmdType.FILL_LIGHT_STATE) {
                LogUtils.logError("预览页面==补光灯==" + result.trim().toString());
                if (intData == 0) {
                    BaseApplication.debugSwitch = "off";
                    bottomIcon.setImageResource(R.drawable.icon_tflight);


                } else {
                    BaseApplication.debugSwitch = "on";
                    bottomIcon.setImageResource(R.drawable.icon_tolight);
                }
            } else if (cmdId == CmdType.SET_FILL_LIGHT) {
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                LogUtils.logError("预览页面==补光灯设置==" + result.trim().toString());
                // The answer is not read. The stored "on"/"off" switch is flipped, so a duplicate
                // answer leaves it inverted.
                if ("on".equals(BaseApplication.debugSwitch)) {

                    BaseApplication.debugSwitch = "off";
                    bottomIcon.setImageResource(R.drawable.icon_tflight);

                } else {


                    BaseApplication.debugSwitch = "on";
                    bottomIcon.setImageResource(R.drawable.icon_tolight);

                }
            } else if (cmdId == CmdType.FILL_LIGHT_LAPSE_STATE) {
                LogUtils.logError("预览页面==补光灯缩时录影==" + result.trim().toString());
                if (intData == 0) {
                    BaseApplication.statsSwitch = "off";

                } else {
                    BaseApplication.statsSwitch = "on";
                }
            } else if (cmdId == CmdType.SET_FILL_LIGHT_LAPSE) {
                LogUtils.logError("预览页面==补光灯缩时录影设置==" + result.trim().toString());


                if ("on".equals(BaseApplication.statsSwitch)) {
                    BaseApplication.statsSwitch = "off";
                } else {
                    BaseApplication.statsSwitch = "on";

                }
                EventBus.getDefault().post(new EventBusMsg(171, null));
            } else if (cmdId == CmdType.SET_CRASH_ALARM) {
                LogUtils.logError("预览页面==新版碰撞报警==" + result.trim().toString());
                // Here 0 is the success code, which is the opposite of the panoramic mode branch.
                if (intData == 0) {
                    BaseApplication.deviceInfo.setFrontcar_crash_sensitivity_ex(BaseApplication.pageSize);
                }
                EventBus.getDefault().post(new EventBusMsg(172, intData));
            } else if (cmdId == CmdType.QUERY_LAPSE_DURATION) {

                BaseApplication.pageLimit = intData;
                LogUtils.logError("预览页面==查询缩时时长==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(174, intData));
            } else if (cmdId == CmdType.SET_LAPSE_DURATION) {
                LogUtils.logError("预览页面==设置缩时时长==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(176, intData));
            } else if (cmdId == CmdType.QUERY_LAPSE_FPS) {
                BaseApplication.channelId = stringData;
                LogUtils.logError("预览页面==查询缩时帧数==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(175, stringData));


            } else if (cmdId == CmdType.SET_LAPSE_FPS) {

                LogUtils.logError("预览页面==设置缩时帧数==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(177, intData));
            } else if (cmdId == CmdType.QUERY_VOICE_PANORAMA) {
                LogUtils.logError("预览页面==查询声控全景抓拍==" + result.trim().toString());
                BaseApplication.deviceInfo.setFill_sound_state(intData);
                // The queried state is kept in chunkSize as well. SET_VOICE_PANORAMA reads it back
                // from there on success.
                BaseApplication.chunkSize = intData;
                EventBus.getDefault().post(new EventBusMsg(178, intData));
            } else if (cmdId == CmdType.SET_VOICE_PANORAMA) {
                LogUtils.logError("预览页面==设置声控全景抓拍==" + result.trim().toString());
                if (intData == 0) {
                    BaseApplication.deviceInfo.setFill_sound_state(BaseApplication.chunkSize);
                }

                EventBus.getDefault().post(new EventBusMsg(179, intData));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            LogUtils.logError("出错了" + e1.getMessage());
        }
    }
}
