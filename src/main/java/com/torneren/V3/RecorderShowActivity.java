/*
 * Shows a recorder's live Wi-Fi preview and controls the device with JSON commands. The shared
 * videoclient opens up to three channels (front 0, third 1, behind 2); their H.264 frames are
 * posted to FrameHandler on a worker thread and fed to MediaCodecUtil decoders bound to surfaces.
 * MyHandler on the main thread runs the connect steps and three 500 ms status loops that watch
 * status, empty caches and Wi-Fi. Device replies reach onCommandResult, which updates
 * BaseApplication.deviceInfo and posts EventBus codes. HeartHandler sends a heartbeat every 5 s;
 * map, capture, upgrade and binding flows share the same state.
 */
package com.torneren.V3;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.setting.SettingAllctivity;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.MediaCodecUtil;
import com.torneren.V3.util.TrendIpUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dp.recvvideo.videoclient;
import com.welvorix.VideoCore.Utils;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.View.MediaCodecRender;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.CarParkRiskLevelBean;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.live.RecordMapFragment;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.greenrobot.eventbus.EventBus;
import android.annotation.SuppressLint;
import com.torneren.V3.util.TimeUtils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.gyf.barlibrary.ImmersionBar;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.GpsUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.Utils.location.CoordinateUtil;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import android.view.Gravity;
import com.torneren.V3.recorder.TfActivity;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.dialog.CameraDirDialog;
import com.amap.api.maps.CameraUpdateFactory;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.popwindow.RecodePopWindow;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;
import java.util.List;
import android.os.Bundle;
import android.os.Message;
import com.torneren.V3.model.PicModelInfo;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.View.TfLiveDialog;
import java.io.Serializable;
import java.util.ArrayList;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import com.torneren.V3.model.GPSInfo;
import com.torneren.V3.model.Q3StatusBarInfo;
import com.torneren.V3.util.RecordArray;
import com.torneren.V3.widget.dialog.ShowPhotoDialog;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.View.XieyiDialog;
import com.xj.common_lib.widget.bean.InfoCertenBean;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.dialog.ApkUpdateDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.dialog.IosDialog;
import com.xj.common_lib.widget.service.DownloadApkService;
import cz.msebera.android.httpclient.Header;
import java.util.Arrays;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.View.GpsDialog;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.down.WifiDownService;
import org.json.JSONArray;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.down.WifiDownPicService;
import java.lang.ref.WeakReference;
/**
 * 图传，音视频请求及渲染
 *
 */
@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity implements View.OnClickListener, videoclient.MsgCallBack, videoclient.VideoCallBack {


    /**
     * Holds the map and address area below the videos. Opening the second-stream panel from
     * cameraTab hides it, and every path that closes that panel (header back, hardware back,
     * dsIcon) shows it again.
     */
    private RelativeLayout bottomBarLayout;
    private FrameLayout previewContainer;
    private TextView statusText;
    /**
     * Address label filled by refreshTimeAndAddress. It shows the "address unknown" text while the
     * phone reports coordinates of exactly 0,0.
     */
    private TextView hintText;
    private FrameLayout mapContainer;
    /**
     * Map fragment added in initMapFragment. The address loop, the locate button and the zoom
     * buttons read its refocusRequested, locationClient and aMap fields.
     */
    private RecordMapFragment mapFragment;
    private static final String TAG =  "RecorderShowActivity";
    /**
     * Current display mode name of the GL panorama view. initRenderer sets it to NORMALMODE before
     * any touch can arrive, which matters because onScroll and onTouch call equals on it without a
     * null check.
     */
    private String displayMode;
    /**
     * Scratch values for the zoom buttons. Each tap reads the map camera into these three fields,
     * changes the zoom by one level and animates back to the same target.
     */
    CameraPosition cameraPosition;
    float zoomLevel;
    private GLSurfaceView glSurfaceView;
    /**
     * Static handler that holds the operateFailTask timeout and the 5 s return-to-main step after
     * an upgrade. Every path that posts operateFailTask removes it first, so only one timeout is
     * pending at a time.
     */
    public static Handler commandTimeoutHandler  = new Handler();
    /**
     * Static handler that carries queryNetTask. Each NET_STATUS reply reposts the task 5000 ms
     * later, and both TF buttons and onDestroy remove it.
     */
    public static Handler commandHandler = new Handler();

    /**
     * Detector for single-finger gestures on the GL view. SurfaceViewTouchListener forwards events
     * to it only while fewer than two pointers are down.
     */
    private GestureDetector gestureDetector;
    /**
     * Shared videoclient instance obtained in initViews with getIns(21020). Every Connect,
     * DisConnect, SetDecSize, getStatus, getCache and SendAck call in this class goes through it,
     * keyed by channel number.
     */
    private videoclient videoClient;
    private ImageView connectIcon;
    private ImageView behindConnectIcon;
    /**
     * Channel number for the behind stream, equal to CHANNEL_BEHIND. It is used only in behind
     * mode, which the GET_CONFIG reply turns on when the device reports panorama support.
     */
    private int behindChannel=2;

    /**
     * Channel number for the third stream, equal to CHANNEL_THIRD. It is used when the device
     * reports no panorama support, and that stream renders into secondSurfaceView.
     */
    private int thirdChannel=1;

    /**
     * Handler on the "Float Preview Frame" thread that receives every frame message (9001, 9005,
     * 9006). It stays null until initRenderer runs, and the frame callbacks check for that and
     * drop frames that arrive earlier.
     */
    private FrameHandler frameHandler;

    /**
     * Rear-channel H.264 frames go to frameHandler as 9006 (backCodec).
     */
    private videoclient.VideoCallBack videoCallback = new videoclient.VideoCallBack() {
        @Override
        public void onRecv(int videoid, boolean keyFrame, byte[] frame, int frameLen, int channel) {
            if (frameHandler != null) {
                // The frame buffer travels in msg.obj and its length in arg1, so FrameHandler
                // hands the decoder the array it received here. arg2 is unused and set to 0.
                Message msg = frameHandler.obtainMessage(9006, frameLen, 0, frame);
                msg.sendToTarget();
            }
        }
    };

    /**
     * Third-channel H.264 frames go to frameHandler as 9005 (the texture decoder).
     */
    private videoclient.VideoCallBack photoCallback = new videoclient.VideoCallBack() {
        @Override
        public void onRecv(int videoid, boolean keyFrame, byte[] frame, int frameLen, int channel) {
            if (frameHandler != null) {
                // Same message layout as the rear callback, but code 9005 sends the frame to
                // thirdCodec, which draws into the GL view's SurfaceTexture.
                Message msg = frameHandler.obtainMessage(9005, frameLen, 0, frame);
                msg.sendToTarget();
            }
        }
    };

    /**
     * initViews looks up every view, so setContentView must run first. The EventBus registration
     * comes last, so handleEventMsg only receives events once views and dialogs exist. onDestroy
     * unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_show);
        initViews();
        EventBus.getDefault().register(this);
    }
    private  CarParkRiskLevelBean riskLevel;
    /**
     * Holder of the front SurfaceView. Its callbacks create the front decoder in surfaceChanged
     * and destroy it in surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Texture that MediaCodecRender supplies once the GL surface has a size. startThirdCoder
     * decodes into it.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Holder of secondSurfaceView. Its callbacks create backCodec, which decodes frames that the
     * back callback posts as 9006.
     */
    private SurfaceHolder previewHolder;
    /**
     * Decoder for the front stream. It is null whenever the front surface is not valid, and
     * FrameHandler then drops front frames.
     */
    private MediaCodecUtil frontCodec;
    private RelativeLayout frontParentView;
    LatLng location;

    private SurfaceView surfaceView;

    private SurfaceView secondSurfaceView;

    /**
     * Panorama renderer behind glSurfaceView. It wraps the GL callbacks, supplies the
     * SurfaceTexture and handles the view modes and touch gestures.
     */
    private MediaCodecRender mediaRenderer;
    /**
     * Name of the Wi-Fi the phone is on. Each status tick recomputes it from the SSID, falling
     * back to the Wi-Fi name when the SSID is empty.
     */
    private String currentSsid;
    /**
     * Loading dialog of the front connect button. It is shown on open or close and dismissed by
     * refreshMainStatus at the next status change or when the recorder Wi-Fi is lost.
     */
    private LoadingDialog loadingDialog;

    /**
     * Last value returned by DPMsgSendHeartBeat in HeartHandler. 0 and 1 set isConnected, and
     * other values only get logged.
     */
    public int heartbeatState;
    private int channelIndex;


    /**
     * Selectors for switchResolution and BaseApplication.resolutionChannel. They equal
     * frontChannel (0), behindChannel (2) and thirdChannel (1), so they double as the channel
     * numbers.
     */
    private int CHANNEL_FRONT = 0;
    private int CHANNEL_BEHIND = 2;
    private int CHANNEL_THIRD = 1;
    private int STATE_NONE = -1;
    /**
     * Main-thread dispatcher created in initViews before the message callback is registered,
     * because onRecv and onSendFail post to it and would throw on a null handler.
     */
    private MyHandler messageHandler = null;
    /**
     * Codes 100 and 101 match the first two cases in MyHandler. Received device data goes to
     * onCommandResult and failed sends go to onPreviewData.
     */
    public int MSG_RECV_DATA = 100;
    public int MSG_SEND_FAIL = 101;
    /**
     * Set by HeartHandler from the heartbeat result: true after a return of 1, false after a
     * return of 0.
     */
    public boolean isConnected;
    /**
     * Return value of the last front Connect. Every manual or automatic front disconnect clears
     * it, and the status loop sends acks and applies the stale-stream checks only while it is
     * true.
     */
    private boolean isMainConnected = false;
    /**
     * Count of consecutive front status ticks with an empty cache. It is reset to 0 by any
     * non-empty tick and by manual connects and disconnects.
     */
    private int frontFrameCount = 0;
    private long connectStartTime = 0;
    private int behindRetry = 0;
    private ImageView zoomInButton;
    /**
     * Decoder for secondSurfaceView. It is created in startBackCoder and released in
     * stopBackCoder.
     */
    private MediaCodecUtil backCodec;
    private int frontChannel = 0;
    private Animation fadeInAnim;
    private ImageView autoIcon;
    private Animation fadeOutAnim;
    private ImageView zoomOutButton;
    /**
     * Return value of the last behind-channel Connect. The behind status loop clears it when the
     * Wi-Fi is lost or the stream goes stale.
     */
    private boolean behindConnected=false;
    private boolean thirdChannelConnected=false;
    /**
     * Consecutive empty-cache ticks of the behind channel. More than 6 drops the behind
     * connection.
     */
    private int behindEmptyCacheCount=0;
    private int thirdLastStatus=0;
    /**
     * Seconds counter shown by TimeTask while a video capture runs. It runs from 1 to 16 and is
     * reset to 1 when the capture ends.
     */
    int countdown=1;
    /**
     * The three handlers hold only a weak reference to this activity, so a queued message cannot
     * keep a finished activity alive. Their handleMessage returns early once it is gone.
     */
    public GpsHandler gpsHandler = new GpsHandler(this);
    public CutHandler cutHandler = new CutHandler(this);
    public HeartHandler heartHandler = new HeartHandler(this);
    /**
     * Message code, not a network port. clearImei sends it to start HeartHandler's loop, and the
     * handler resends it to itself every 5000 ms.
     */
    public int controlPort=105;
    private double lastLatitude = 0;
    private double lastLongitude = 0;

    /**
     * Guard that stops repeated settings taps from running the disconnect twice. onResume clears
     * it when the user comes back.
     */
    private boolean isOpeningSettings;
    /**
     * Holds the shockImei intent extra. initViews compares it with the mirror IMEI to choose the
     * alarm icon, using the mirror IMEI itself when the extra is absent.
     */
    private String currentFilePath;
    /**
     * Read from the "isFistApp" extra, spelled as the sender must spell it. When true, going back
     * to the main activity adds goToJinJie to the intent.
     */
    private boolean isFirstApp;
    /**
     * Chosen by the GET_CONFIG reply: true when support_quanjing_camera is 1. It makes the
     * second-stream controls use behindChannel and the GL panorama view; false uses thirdChannel
     * and secondSurfaceView.
     */
    private boolean isBehindMode;
    /**
     * True when the "isVersion" extra asks for the app update check and the alarm message load at
     * start.
     */
    private boolean isVersion = false;
    private boolean isInitialized;

    /**
     * Static fullscreen flags checked by the header back button and the two resolution popups.
     * Being static, they are shared by every instance of this activity.
     */
    public static boolean fullscreenEnabled;

    public static boolean frontFullscreenEnabled;
    private LinearLayout behindLayout;

    private RelativeLayout behindContainer;
    private TextView behindFourGView;
    private ImageView behindLocalIcon;
    private ImageView fillLightIcon;
    private RelativeLayout videoOptLayout;
    private ImageView behindRecordIcon;
    private TextView photoText;
    private LinearLayout videoLayout;
    private RelativeLayout bottomLayout;
    private TextView cameraTab;
    private TextView cloudRecordText;
    private TextView tfCardText;
    private ImageView dsIcon;
    private ImageView backIcon;
    private RelativeLayout topLayout;
    private ImageView backgroundIcon;
    private TextView fourGView;
    private ImageView gpsIcon;
    private RelativeLayout behindOrientationLayout;
    private ImageView behindBackgroundIcon;
    private RelativeLayout fillLightLayout;
    private TextView alarmText;
    private ImageView alarmBindButton;
    private ImageView liveHistoryButton;
    private ImageView locateButton;
    private TextView directionView;
    private TextView cutTimeView;
    private TextView imeiText;
    private TornerenHeadView headView;
    private TextView addressTextCopy;
    private View behindLineView;
    private TextView definitionView;
    private TextView behindDefinitionView;
    private ImageView recordIcon;
    private TextView countdownText;
    private LinearLayout albumLayout;

    private String carBrand;

    /**
     * Sets up all state in one pass: resolution defaults and host, view lookups, intent extras,
     * header actions, video sizes, the videoclient, renderers, dialogs, listeners, and the first
     * connect and status messages. Later methods assume every view field here is non-null.
     */
    private void initViews() {
        LogUtils.logError("预览ip:"+TrendIpUtils.getGatewayIp(this));
        // Later code calls equals("smooth") on these three preferences, so an empty value is
        // replaced with "smooth" before any connect reads it.
        if (TextUtils.isEmpty(PhoneUtils.getRecordFrontResolution())){
            PhoneUtils.setRecordFrontResolution("smooth");
        }
        if (TextUtils.isEmpty(PhoneUtils.getRecordBehindResolution())){
            PhoneUtils.setRecordBehindResolution("smooth");
        }
        if (TextUtils.isEmpty(PhoneUtils.getRecordAllResolution())){
            PhoneUtils.setRecordAllResolution("smooth");
        }
        // The gateway IP of the current Wi-Fi becomes the camera host for every Connect and
        // DPMsgSend, so the recorder is expected to be the gateway when this activity starts.
        BaseApplication.cameraHost=TrendIpUtils.getGatewayIp(this);
        BaseApplication.appUidAtStart=TrendIpUtils.getAppUid(this);
        // Views are looked up once and kept in fields. Listeners and the status loops use them
        // directly without null checks.
        hintText = (TextView) findViewById(R.id.tv_position);
        statusText = (TextView) findViewById(R.id.tv_see_live_detail);
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.Q3_map_container);
        previewContainer = (FrameLayout) findViewById(R.id.frame_parent);

        backIcon = (ImageView) findViewById(R.id.iv_operator_bg);
        headView = (TornerenHeadView) findViewById(R.id.head_view);
        headView.setRightImageRes(R.drawable.bt_setting3x);
        headView.setLeftDetail(R.drawable.selector_return_btn);
        topLayout = (RelativeLayout) findViewById(R.id.video_container);
        videoOptLayout = (RelativeLayout) findViewById(R.id.video_opt_layout);
        frontParentView = (RelativeLayout) findViewById(R.id.video_parentview);
        recordIcon = (ImageView) findViewById(R.id.img_luxiang);
        bottomLayout = (RelativeLayout) findViewById(R.id.video_change_orientation);
        alarmText = (TextView) findViewById(R.id.tv_vehicle_alarm);
        locateButton = (ImageView) findViewById(R.id.img_location);
        zoomInButton = (ImageView) findViewById(R.id.img_big);
        zoomOutButton = (ImageView) findViewById(R.id.img_small);

        cutTimeView = (TextView) findViewById(R.id.tv_cuttime);
        directionView = (TextView) findViewById(R.id.tv_direct);
        connectIcon = (ImageView) findViewById(R.id.img_connect);
        surfaceView = (SurfaceView) findViewById(R.id.VideoSurfaceView);
        backgroundIcon = (ImageView) findViewById(R.id.img_background);
        fourGView = (TextView) findViewById(R.id.tv_4g);
        albumLayout = (LinearLayout) findViewById(R.id.lay_video_album);
        gpsIcon = (ImageView) findViewById(R.id.img_isloca);
        definitionView = (TextView) findViewById(R.id.tv_record_definition);
        alarmBindButton = (ImageView) findViewById(R.id.img_vehicle);

        behindLayout = (LinearLayout) findViewById(R.id.lay_behind);
        behindContainer = (RelativeLayout) findViewById(R.id.video_container_behind);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.VideoSurfaceView_behind);
        behindBackgroundIcon = (ImageView) findViewById(R.id.img_background_behind);
        behindConnectIcon = (ImageView) findViewById(R.id.img_connect_behind);
        behindRecordIcon = (ImageView) findViewById(R.id.img_luxiang_behind);
        behindOrientationLayout = (RelativeLayout) findViewById(R.id.video_change_orientation_behind);
        behindFourGView = (TextView) findViewById(R.id.tv_4g_behind);
        behindLocalIcon = (ImageView) findViewById(R.id.img_isloca_behind);
        behindDefinitionView = (TextView) findViewById(R.id.tv_record_definition_behind);
        addressTextCopy = (TextView) findViewById(R.id.tv_curr_position);
        behindLineView = findViewById(R.id.view_line_behind);
        cameraTab = (TextView) findViewById(R.id.tv_camera);
        cloudRecordText = (TextView) findViewById(R.id.tv_cloud);
        tfCardText = (TextView) findViewById(R.id.tv_tf);
        videoLayout = (LinearLayout) findViewById(R.id.lay_video);
        photoText = (TextView) findViewById(R.id.tv_photo);

        dsIcon = (ImageView) findViewById(R.id.img_ds);
        liveHistoryButton = (ImageView) findViewById(R.id.img_zbls);
        countdownText = (TextView) findViewById(R.id.tv_dtime);
        imeiText = (TextView) findViewById(R.id.tv_imei);

        // autoIcon and panoramaIcon are both looked up with R.id.img_panorama, so they are the
        // same view; showing or hiding either one affects both.
        autoIcon = (ImageView) findViewById(R.id.img_panorama);
        panoramaIcon = (ImageView) findViewById(R.id.img_panorama);
        nonPanoramaText = (TextView) findViewById(R.id.tv_no_panorama);
        statusIcon = (ImageView) findViewById(R.id.img_status);
        behindCoverIcon = (ImageView) findViewById(R.id.img_cover_behind);

        secondSurfaceView = (SurfaceView) findViewById(R.id.VideoSurfaceView_third);


        fillLightIcon = (ImageView) findViewById(R.id.img_fill_light);
        fillLightLayout = (RelativeLayout) findViewById(R.id.lay_fill_light);


        // carBrand keeps its default null unless the extra is present.
        if (getIntent().getStringExtra("carBrand")!=null){
            carBrand =  getIntent().getStringExtra("carBrand");
        }
        LogUtils.logError("isFistApp=====" +getIntent().getBooleanExtra("isFistApp",false) );
        isFirstApp = getIntent().getBooleanExtra("isFistApp",false);
        currentSsid = getIntent().getStringExtra("mCurrentSSID");
        // The shockImei extra, when present, becomes currentFilePath. The alarm icon logic below
        // compares it with the mirror IMEI.
        if (getIntent()!=null&&getIntent().getStringExtra("shockImei")!=null){
            currentFilePath = getIntent().getStringExtra("shockImei");
        }
        LogUtils.logError("=="+"carBrand"+"=="+ carBrand);

        // The header title is fixed; the right button opens settings and the left button steps
        // back through the states described in its listener.
        headView.setCenterDetail("WIFI直连预览");
        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isOpeningSettings acts as a one-shot guard, so repeated taps do not disconnect the channel
                // and open settings twice.
                if (!isOpeningSettings) {
                    isOpeningSettings = true;
                    LogUtils.logError("预览页面"+"====断开");
                    connectStartTime = 0;
                    behindRetry = 0;
                    // Only the front channel is closed here, and the same MSG_35 event the other
                    // manual disconnects post goes out before SettingAllctivity starts with
                    // argument 1.
                    videoClient.DisConnect(frontChannel);
                    frontFrameCount = 0;
                    isMainConnected = false;
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35,null));
                    BaseApplication.isFrontStreamPlaying=false;
                    SettingAllctivity.start(RecorderShowActivity.this, 1);
                }
            }
        });

        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps out of one state per press: rear fullscreen first, then front
                // fullscreen, then the open second-stream panel, and only then leaves for the main
                // activity.
                if (fullscreenEnabled) {
                    fullscreenEnabled = false;
                    RelativeLayout.LayoutParams lpBehind = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                    lpBehind.width = BaseApplication.portraitScreenWidth;
                    // Height is width × 0.5625, the 16:9 ratio. A 1080 px portrait width gives
                    // 1080 × 0.5625 = 607.5, truncated to 607.
                    lpBehind.height = (int) (((double) lpBehind.width) * 0.5625d);
                    glSurfaceView.setLayoutParams(lpBehind);
                    // The container is resized to the same 16:9 box, or it would keep its
                    // fullscreen size around the shrunk view.
                    behindContainer.setLayoutParams(new LinearLayout.LayoutParams(lpBehind.width, lpBehind.height));

                    FullScreenUtils.clearFullScreen(RecorderShowActivity.this, true, true);

                    headView.setVisibility(View.VISIBLE);
                    behindLineView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    // Orientation goes back to portrait after fullscreen is cleared, matching the
                    // landscape request made when fullscreen was entered.
                    FullScreenUtils.getAppCompatActivity(RecorderShowActivity.this).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (frontFullscreenEnabled) {
                    frontFullscreenEnabled = false;
                    RelativeLayout.LayoutParams lpFront = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    lpFront.width = BaseApplication.portraitScreenWidth;
                    lpFront.height = (int) (((double) lpFront.width) * 0.5625d);
                    surfaceView.setLayoutParams(lpFront);
                    topLayout.setLayoutParams(new LinearLayout.LayoutParams(lpFront.width, lpFront.height));

                    FullScreenUtils.clearFullScreen(RecorderShowActivity.this, true, true);
                    headView.setVisibility(View.VISIBLE);

                    behindContainer.setVisibility(View.VISIBLE);

                    FullScreenUtils.getAppCompatActivity(RecorderShowActivity.this).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {

                    // A visible behindLayout means the second-stream panel is open. This press
                    // closes it instead of leaving the screen.
                    if(behindLayout.getVisibility()==View.VISIBLE){

                       behindLayout.setVisibility(View.GONE);
                        glSurfaceView.setVisibility(View.GONE);
                        secondSurfaceView.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                        // Only the channel that is active is disconnected: behindChannel (2) in
                        // behind mode, or thirdChannel (1) otherwise. Its retry counters and
                        // connected flag are reset with it.
                        if(isBehindMode) {
                            // Disconnecting resets that channel's counters and flags, so the next
                            // open starts from a clean state instead of inheriting an old
                            // empty-cache count.
                            videoClient.DisConnect(behindChannel);
                            behindEmptyCacheCount = 0;
                            behindConnected = false;
                        }else {
                            videoClient.DisConnect(thirdChannel);
                            thirdLastStatus=0;
                            thirdChannelConnected=false;
                            isThirdConnected=false;
                        }
                        BaseApplication.isRearStreamOpen=false;
                    }
                    else {
                        // Stored coordinates are cleared before leaving the screen.
                        lastLongitude = 0.0;
                        lastLatitude = 0.0;
                        try {
                            // The main activity is loaded by class name through reflection. A
                            // missing class surfaces only as the caught exception, and finish()
                            // still runs afterwards.
                            Class mainActivityClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                            Intent intent = new Intent(RecorderShowActivity.this, mainActivityClass);
                            if (isFirstApp) {
                                intent.putExtra("goToJinJie", true);
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                }
            }
        });


        // Sets the log level of the video core library to 1 before any stream is opened.
        Utils.SetLogLevel(1);

        // Singleton helper that answers every Wi-Fi question in this class: connection, recorder
        // Wi-Fi, SSID, name and settings screen.
        wifiManager = TornerenWifiManager.getInstance(this);
        // All three video views start at portrait width with 16:9 height. Only the front and
        // behind containers are resized; secondSurfaceView lies inside behindContainer.
        RelativeLayout.LayoutParams lpFront = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        lpFront.width = BaseApplication.portraitScreenWidth;
        lpFront.height = (int) (((double) lpFront.width) * 0.5625d);
        surfaceView.setLayoutParams(lpFront);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(lpFront.width, lpFront.height));

        RelativeLayout.LayoutParams lpBehind = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
        lpBehind.width = BaseApplication.portraitScreenWidth;
        lpBehind.height = (int) (((double) lpBehind.width) * 0.5625d);
        glSurfaceView.setLayoutParams(lpBehind);
        behindContainer.setLayoutParams(new LinearLayout.LayoutParams(lpBehind.width, lpBehind.height));

        RelativeLayout.LayoutParams lpThird = (RelativeLayout.LayoutParams) secondSurfaceView.getLayoutParams();
        lpThird.width = BaseApplication.portraitScreenWidth;
        lpThird.height = (int) (((double) lpThird.width) * 0.5625d);
        secondSurfaceView.setLayoutParams(lpThird);


        // MyHandler must exist before setMsgCallBack, because device replies are posted to it from
        // onRecv.
        messageHandler = new MyHandler(this);
        videoClient = videoclient.getIns(21020);
        // setMaxFrame(9) and SetDisplayArea with the front size are set once here, before any
        // channel is connected.
        videoClient.setMaxFrame(9);
        videoClient.SetDisplayArea(0, 0, lpFront.width, lpFront.height);
        videoClient.setMsgCallBack(this);

        // initRenderer creates the frame thread and decoders' surface callbacks, which the front
        // connect sent by message 102 relies on.
        initRenderer();

        // CCGlobal prepares its directories before any capture or download path runs.
        CCGlobal.initDirs();


        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_in);

        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_out);
        // Besides the status bar, this also creates unbindDialog through initUnbindDialog, which
        // the status loops and many listeners show.
        initImmersionBar();
        initMapFragment();
        initClickListeners();

        // Created lazily so the connect button and status loop can dismiss it without null checks
        // later.
        if (loadingDialog==null)
            loadingDialog = new LoadingDialog(this);

        isInitialized=true;

        // Both are queued rather than called, so they run after onCreate finishes. 102 connects
        // the front channel through setupWindow, and 123 starts the 500 ms front status loop.
        messageHandler.sendEmptyMessage(102);
        messageHandler.sendEmptyMessage(123);

        if (getIntent()!=null){
            isVersion  = getIntent().getBooleanExtra("isVersion",false);
            LogUtils.logError("直播==isVersion=0="+isVersion);

        }
        if (isVersion){
            // The app update check runs only when the caller asked for it with isVersion.
            checkAppVersion();
        }
        // Until the agreement is accepted, the dialog is shown each time; cancelling it finishes
        // the activity.
        if (!PhoneUtils.isAgreementAccepted()){
            showAgreementDialog();
        }
        // With alarms enabled, a matching IMEI gives the bjxx_1 icon and a mismatch turns the
        // preference off. For example, with no shockImei extra, currentFilePath takes the mirror
        // IMEI, they match, and the icon is bjxx_1.
        if (PhoneUtils.isVehicleAlarmEnabled()){
            if (TextUtils.isEmpty(currentFilePath)){
                currentFilePath = PhoneUtils.getMirrorImei();
            }
            if (!PhoneUtils.getMirrorImei().equals(currentFilePath)){
                alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_0);
                PhoneUtils.setVehicleAlarmEnabled(false);
            }else {
                alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_1);
            }
        }else {
            alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_0);
        }
        // Alarm messages are loaded only on the isVersion start and only when a mirror IMEI
        // exists.
        if(isVersion&&!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
            loadAlarmMessages();
        }

        // The first call starts the 1 s address loop that refreshTimeAndAddress keeps reposting.
        refreshTimeAndAddress();
        // Shows a hint when phone location is off.
        checkGpsEnabled();

    }

    /**
     * Creates the frame thread, wires the front and second SurfaceView callbacks to their
     * decoders, sets up the GL panorama view with MediaCodecRender, and attaches the touch
     * handling to the GL view.
     */
    private void initRenderer() {

        // Decoding runs off the main thread on this HandlerThread. onDestroy quits its looper.
        HandlerThread thread = new HandlerThread("Float Preview Frame");
        thread.start();
        frameHandler = new FrameHandler(thread.getLooper());

        // Each decoder follows its surface: it is created in surfaceChanged and released in
        // surfaceDestroyed. Hiding, resizing or recreating the view therefore rebuilds the
        // decoder.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "www surfaceCreated holder = " + holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                Log.d(TAG, "www surfaceChanged isStopPreview = " + isMainConnected
                );
                // surfaceChanged may fire more than once; startFrontCoder keeps the existing
                // decoder when one exists.
                startFrontCoder();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "www surfaceDestroyed holder = " + holder);
                // Releasing the decoder here keeps it from rendering into a destroyed surface.
                stopFrontCoder();
            }
        });

        // The second SurfaceView uses the same create-on-change, release-on-destroy pattern with
        // backCodec.
        previewHolder = secondSurfaceView.getHolder();
        previewHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "www surfaceCreated holder = " + holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

                Log.d(TAG, "www surfaceChanged isStopPreview = " + thirdChannelConnected
                );
                startBackCoder();

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "www surfaceDestroyed holder = " + holder);
                stopBackCoder();
            }
        });
        // The GL view's holder is given the push-buffers type before the renderer is attached.
        glSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The renderer uses the application context, so it does not hold this activity.
        mediaRenderer = new MediaCodecRender(getApplicationContext());
        mediaRenderer.startRenderThread();
        mediaRenderer.setCameraAttribute(0.0f,0.0f,0.0f);
        mediaRenderer.showLogo(false);
        // GLSurfaceView needs the client version and context factory before setRenderer, so these
        // two calls must stay above it.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLContextFactory(mediaRenderer.new EapilGLContextFactory());
        glSurfaceView.setRenderer(mediaRenderer);

        // the GL texture surface feeds the third decoder once its size is known
        mediaRenderer.setWrappedRenderer(new GLSurfaceView.Renderer() {
            // Only size changes matter here; creation and draw calls just log or do nothing.
            @Override
            public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
                Log.d(TAG, "www surfaceCreated ");
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {

                Log.d(TAG, "www surfaceChanged=" + " "+" width=" +width+" height=" +height);
                // The SurfaceTexture is read after the GL surface has a size. startThirdCoder
                // builds its decoder against it.
                surfaceTexture = mediaRenderer.getSurfaceTexture();
                startThirdCoder();
            }

            @Override
            public void onDrawFrame(GL10 arg0) {
            }
        });


        // Touch handling is attached only to the GL view. Single-finger events reach this detector
        // and pinches are measured in SurfaceViewTouchListener.
        gestureDetector = new GestureDetector(getApplicationContext(), new MotionGestureListener(1));
        this.touchListener = new SurfaceViewTouchListener(1);
        this.glSurfaceView.setOnTouchListener(this.touchListener);
        // Set before any touch can arrive, because both touch handlers call equals on displayMode.
        this.displayMode = "NORMALMODE";
        mediaRenderer.startRenderThread();

    }


    private    SurfaceViewTouchListener touchListener;
    private TornerenWifiManager wifiManager;


    /**
     * Synchronized, so two surfaceChanged calls cannot create two decoders. A decoder is built
     * only for a valid surface with none existing.
     */
    private synchronized void startFrontCoder() {

        if (surfaceHolder != null && surfaceHolder.getSurface().isValid() && frontCodec == null) {

            frontCodec = new MediaCodecUtil(surfaceHolder);
            frontCodec.start();
        }
        // The frame callback is registered even when no decoder was built. FrameHandler then drops
        // frames because frontCodec is null.
        videoclient.setFrontH264CallBack(this);
    }

    /**
     * The callback is cleared before the decoder stops. Queued frames that run afterwards see a
     * null frontCodec and are skipped.
     */
    private void stopFrontCoder() {
        Log.d(TAG, "stopCoder()");
        videoclient.setFrontH264CallBack(null);
        if (frontCodec != null) {
            frontCodec.stopCodec();
            frontCodec = null;
        }
    }


    /**
     * Builds backCodec on secondSurfaceView under the same rules as the front decoder.
     */
    private synchronized  void startBackCoder() {

        if (previewHolder != null && previewHolder.getSurface().isValid() &&backCodec==null) {

            backCodec = new MediaCodecUtil(previewHolder);
            backCodec.start();
        }
        // videoCallback (code 9006) and startThirdCoder's photoCallback (code 9005) use the same
        // back callback slot, so whichever start ran last decides which decoder gets back-channel
        // frames.
        videoclient.setBackH264CallBack(videoCallback);
    }

    private void stopBackCoder() {
        Log.d(TAG, "stopCoder()");
        // Clearing the shared back slot also stops frames to the third decoder if photoCallback
        // was the one registered.
        videoclient.setBackH264CallBack(null);
        if (backCodec != null) {
            backCodec.stopCodec();
            backCodec = null;
        }
    }

    /**
     * Decoder that renders into the GL view's SurfaceTexture at a fixed 960x540.
     */
    private MediaCodecUtil thirdCodec;

    /**
     * There is no surface validity check here; it relies on onSurfaceChanged having just set
     * surfaceTexture.
     */
    private synchronized  void startThirdCoder() {

        if (thirdCodec==null) {
            thirdCodec = new MediaCodecUtil(surfaceTexture,960,540);
            thirdCodec.start();
        }
        videoclient.setBackH264CallBack(photoCallback);
    }

    /**
     * Called from onDestroy, which releases the renderer right after it.
     */
    private void   stopThirdCoder() {
        Log.d(TAG, "stopCoder()");
        videoclient.setBackH264CallBack(null);
        if (thirdCodec != null) {
            thirdCodec.stopCodec();
            thirdCodec = null;
        }
    }


    /**
     * Runs on message 102 for the first front connect. The decode size must be set before Connect:
     * "smooth" decodes at 960x540 with mode 1, otherwise 1920x1080 with mode 0.
     */
    public void setupWindow() {
        // Clearing the IMEI makes the next successful heartbeat request the device config, which
        // refills it.
        clearImei();
        if (PhoneUtils.getRecordFrontResolution().equals("smooth")) {

            this.videoClient.SetDecSize(this.frontChannel, 1, 960, 540);
            definitionView.setText("高清");
        }else{
            this.videoClient.SetDecSize(this.frontChannel, 0, 1920, 1080);
            definitionView.setText("超清");
        }
        // Port 21010 is used for all three video channels; the channel argument tells them apart.
        isMainConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, frontChannel);
        // Records the front as the resolution target, which event 134 later uses to pick which
        // channel to resize.
        BaseApplication.resolutionChannel =  CHANNEL_FRONT;
    }

    /**
     * Runs on message 112 when the behind channel opens from cameraTab. It reads the "All"
     * preference and uses 960x540 or 1920x1080, while the behind connect button uses 640x360 or
     * 1280x720.
     */
    public void setupHomeListener() {
        if (PhoneUtils.getRecordAllResolution().equals("smooth")) {

            this.videoClient.SetDecSize(this.behindChannel, 1, 960, 540);
            behindDefinitionView.setText("高清");
        }else{
            this.videoClient.SetDecSize(this.behindChannel, 1, 1920, 1080);
            behindDefinitionView.setText("超清");
        }
        behindConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, behindChannel);

    }
    /**
     * Runs on message 122 when the third channel opens from cameraTab. It reads the "Behind"
     * preference and writes the label shared with the behind view.
     */
    public void connectThirdChannel(){

        if (PhoneUtils.getRecordBehindResolution().equals("smooth")) {

            this.videoClient.SetDecSize(this.thirdChannel, 1, 960, 540);
            behindDefinitionView.setText("高清");
        }else{

            this.videoClient.SetDecSize(this.thirdChannel, 1, 1920, 1080);
            behindDefinitionView.setText("超清");
        }
        // The connect result is stored in thirdChannelConnected, which acts as the third channel's
        // connected flag; the back button clears it when that channel is disconnected.
        thirdEmptyCacheCount = 0;
        thirdChannelConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, thirdChannel);
        isThirdConnected = thirdChannelConnected;

    }

    /**
     * The first call starts HeartHandler's 5 s heartbeat loop through controlPort.
     */
    private void clearImei(){
        BaseApplication.deviceInfo.setImei_num("");
        heartHandler.sendEmptyMessage(controlPort);
    }


    public static boolean isSmallConnect;
    public static boolean isFullScreen;
    private android.widget.ImageView behindCoverIcon;
    /**
     * Set from the config's support_buguangdeng value. The status loops show the fill-light row
     * while a second stream plays only when it is true.
     */
    private boolean hasFillLight;
    private ImmersionBar immersionBar = null;
    /**
     * Dialog asking the user to join the device Wi-Fi. It is created in initImmersionBar, and its
     * confirm opens the Wi-Fi settings.
     */
    private UnBindDeviceDialog unbindDialog;
    private LoadingDialog behindLoadingDialog;//后视连接
    /**
     * Mirrors thirdChannelConnected; the third status loop reads and clears it.
     */
    private boolean isThirdConnected = false;
    /**
     * frameCount keeps the last front status that refreshMainStatus acted on, and errorCount
     * counts its ticks so status is read on every second tick.
     */
    private int frameCount = 0;
    private int errorCount = 0;

    /**
     * Last behind status acted on. Starting at 0 means an initial status of 0 changes nothing on
     * screen.
     */
    private int behindLastStatus = 0;
    private boolean isMainOpenRequested;
    /**
     * True between onResume and onPause. The unbind dialog is shown only while it is true.
     */
    private boolean isInForeground = false;
    private boolean isFrameReady;
    /**
     * Set when the user asks to open or close a second stream. The next status change answers with
     * a success or failure toast and clears it.
     */
    private boolean isBehindOpenRequested;
    private boolean isThirdOpenRequested;
    private boolean isBehindCloseRequested;
    private boolean isThirdCloseRequested;
    /**
     * Stays CHANNEL_FRONT in the shown code; refreshMainStatus compares it with resolutionChannel
     * when the front starts playing.
     */
    private int currentChannel = CHANNEL_FRONT;


    /**
     * lastSsid holds the SSID seen by the status loops, and polledSsid the one just read. All
     * three loops share them.
     */
    private String polledSsid = "";
    private String lastSsid = "";
    private int behindCheckCount = 0;


    /**
     * Phone coordinates from GpsUtils, stored by refreshTimeAndAddress and passed to the map as
     * latitude, longitudeValue.
     */
    private double longitudeValue = 0.0;
    private double latitude = 0.0;
    /**
     * Heading and speed from the device's GPS_DATA reply. The map's car direction follows the
     * heading only when speed is above 2.
     */
    private int bearing;
    private double currentSpeed;
    private int thirdEmptyCacheCount = 0;
    private int thirdCheckCount = 0;

    /**
     * cmdHandler times the hiding of the front controls and barHandler that of the second-stream
     * controls, both 5000 ms after the stream starts or the view is tapped.
     */
    private Handler cmdHandler = new Handler();
    private Handler barHandler = new Handler();

    /**
     * Reverse geocoder; refreshTimeAndAddress sets a new result listener on it each time it asks.
     */
    private AdressUtil addressUtil = new AdressUtil();

    private BarAnimationTask barAnimationTask = new BarAnimationTask();
    private BarAnimationTaskBehind barAnimationTaskBehind = new BarAnimationTaskBehind();

    /**
     * Static handler holding the 30 s photo timeout.
     */
    public static Handler uiHandler = new Handler();


    //----------------地址信息-----------------
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // The catch keeps the app alive, but the next run is only posted inside
            // refreshTimeAndAddress, so an exception before a repost ends the loop.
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
        // A delayed run can arrive after the activity is destroyed; it stops here without touching
        // views.
        if (isDestroyed())
            return;
        //刷新时间信息
        String currentTime = TimeUtils.formatMillisDateTime(Long.valueOf(DateUtils.getCurrentMillis()) + "");
        LogUtils.logError("==time==" + currentTime);
        // The clock label is refreshed on every run, roughly once a second while the loop runs.
        cutTimeView.setText(currentTime);

        // The static GpsUtils coordinates are read right after the location request, so they hold
        // whatever the helper has at this moment.
        GpsUtils.requestLocation(this);
        // The converted point is used only for the address lookup; the map calls below get the
        // unconverted latitude and longitudeValue.
        LatLng baiduLatLng = CoordinateUtil.toGcj02Alt(new LatLng(GpsUtils.latitude, GpsUtils.longitude));
        longitudeValue = GpsUtils.longitude;
        latitude = GpsUtils.latitude;
        LogUtils.logError("经度：" + longitudeValue);
        LogUtils.logError("纬度：" + latitude);

        // Removing any queued run first keeps at most one run pending.
        if (gpsHandler != null && locationRunnable != null) {
            gpsHandler.removeCallbacks(locationRunnable);
        }
        // Exactly 0,0 counts as no fix: the labels show "unknown" and the next try comes 1000 ms
        // later.
        if (longitudeValue == 0 && latitude == 0) {
            hintText.setText("地址信息未知");
            addressTextCopy.setText("地址信息未知");
            if (gpsHandler != null && locationRunnable != null) {
                gpsHandler.removeCallbacks(locationRunnable);
                gpsHandler.postDelayed(locationRunnable, 1000);
            }
        } else {
            // The lookup result arrives through the GpsOnclick listener set next.
            addressUtil.requestAddress(baiduLatLng.latitude, baiduLatLng.longitude, this);
            addressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                @Override
                public void onAddress(String address) {
                    // The failure text from the geocoder is ignored, so the labels keep the last
                    // good address.
                    if (!"未获取到地理位置".equals(address)) {
                        hintText.setText(address);
                        addressTextCopy.setText(address);
                    }
                    // Below speed 2 the map keeps its previous car direction.
                    if (currentSpeed > 2) {
                        mapFragment.carDirection = bearing;
                    }
                    // While refocusRequested is set, the map is started on the position and the refresh
                    // loops every 1 second. Otherwise the loop continues only from the map's own
                    // location callbacks.
                    if (mapFragment.refocusRequested) {
                        mapFragment.startLocating(new LatLng(latitude, longitudeValue));
                        if (!"未获取到地理位置".equals(address)) {
                            hintText.setText(address);
                            addressTextCopy.setText(address);
                        }
                        if (gpsHandler != null && locationRunnable != null) {
                            gpsHandler.removeCallbacks(locationRunnable);
                            gpsHandler.postDelayed(locationRunnable, 1000);
                        }
                    } else {
                        // Without a refocus request, the map's location listener is replaced. Each
                        // location update moves the car marker to the stored coordinates and
                        // schedules the next refresh 1 s later.
                        if (mapFragment.locationClient != null) {
                            mapFragment.locationClient.setLocationListener(new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation amapLocation) {
                                    mapFragment.updateCarMarker(new LatLng(latitude, longitudeValue));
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
            // A status that matches frameCount is skipped, so each transition runs its UI work
            // once. The log text marks 0 as not connected, 1 as playing and 2 as caching.
            final int status = videoClient.getStatus(frontChannel);//获取数据
            if (status != frameCount) {
                switch (status) {
                    case 0:
                        LogUtils.logError("预览页面====未连接");
                        connectIcon.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        definitionView.setVisibility(View.VISIBLE);
                        connectIcon.setImageResource(R.drawable.bt_play4x);
                        // The hide timer is cancelled so the play button stays visible while the
                        // front stream is down.
                        cmdHandler.removeCallbacks(barAnimationTask);

                        // Shared flag that other screens can read to learn whether the front
                        // stream is playing.
                        BaseApplication.isFrontStreamPlaying = false;
                        backgroundIcon.setVisibility(View.VISIBLE);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // Pending-action flags are cleared on both outcomes so a later change does
                        // not act on an old request.
                        if (isMainOpenRequested) {
                            isMainOpenRequested = false;
                        }
                        if (isFrameReady) {
                            isFrameReady = false;
                        }
                        break;
                    case 1:
                        LogUtils.logError("预览页面====播放中");
                        connectIcon.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        definitionView.setVisibility(View.GONE);
                        connectIcon.setImageResource(R.drawable.bt_play_stop3x);
                        cmdHandler.removeCallbacks(barAnimationTask);
                        // Controls are hidden 5000 ms after playback starts, unless a tap restarts
                        // the timer.
                        cmdHandler.postDelayed(barAnimationTask, 5000);
                        BaseApplication.isFrontStreamPlaying = true;

                        // Playback proves the device is reachable, so the offline flag is cleared.
                        CCGlobal.isOffLineMode = false;
                        backgroundIcon.setVisibility(View.GONE);
                        // The two checks are mutually exclusive because they need opposite values
                        // of both fields. The net effect is to copy currentChannel into
                        // BaseApplication.resolutionChannel when only 0 or 2 is involved.
                        if (BaseApplication.resolutionChannel == CHANNEL_BEHIND && currentChannel == CHANNEL_FRONT) {
                            BaseApplication.resolutionChannel = CHANNEL_FRONT;
                        }
                        if (BaseApplication.resolutionChannel == CHANNEL_FRONT && currentChannel == CHANNEL_BEHIND) {
                            BaseApplication.resolutionChannel = CHANNEL_BEHIND;
                        }
                        LogUtils.logError("预览页面==isConnect==" + isMainConnected);
                        if (isMainOpenRequested) {
                            isMainOpenRequested = false;
                        }
                        if (isFrameReady) {
                            isFrameReady = false;
                        }

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case 2:
                        LogUtils.logError("预览页面====缓存中");
                        // Status 2 only logs, but frameCount still takes the value below so a
                        // later 1 counts as a change.
                        break;
                }
                frameCount = status;
            }

        }


        // The cache is read on every tick, not only on even ticks, so the empty-cache count grows
        // every 500 ms.
        int cache = videoClient.getCache(frontChannel);
        LogUtils.logError("预览页面====缓存值=" + cache);

        LogUtils.logError("预览页面====WifiIsDevice=" + wifiManager.isOnRecorderWifi());

        String wifiSsid = wifiManager.getConnectedSsid();
        LogUtils.logError("==wifiSelect==wifiSsid==" + wifiSsid);
        String wifiName = wifiManager.getConnectedWifiName();
        LogUtils.logError("==wifiSelect==wifiName==" + wifiName);
        // An empty SSID falls back to the Wi-Fi name.
        if (TextUtils.isEmpty(wifiSsid)) {
            currentSsid = wifiName;
        } else {
            currentSsid = wifiSsid;
        }

        LogUtils.logError("预览页面====" + "SSID1=" + currentSsid + "==缓存值=" + cache);
        LogUtils.logError("预览页面====" + "SSID2=" + lastSsid + "==缓存值=" + cache);

        // polledSsid and lastSsid hold SSIDs. The device config is requested only
        // when the SSID changes from a non-empty previous value, so the first SSID seen just
        // records a baseline. polledSsid is dereferenced directly, so it relies on
        // getConnectedSsid never returning null.
        polledSsid = wifiManager.getConnectedSsid();
        if (!polledSsid.equals(lastSsid)) {
            if (!TextUtils.isEmpty(lastSsid)) {
                requestDeviceConfig();


            }

            // The stored value falls back to the Wi-Fi name when the SSID is empty, the same rule
            // used for currentSsid above. If both are empty, lastSsid stays empty and the next
            // change does not trigger a config request.
            if (TextUtils.isEmpty(wifiManager.getConnectedSsid())) {
                lastSsid = wifiManager.getConnectedWifiName();
            } else {
                lastSsid = wifiManager.getConnectedSsid();
            }


        }

        // While on the recorder Wi-Fi, isLocked is cleared so a later loss can show the dialog
        // again.
        if (wifiManager.isOnRecorderWifi()) {


            isLocked = false;
        } else {
            // Leaving the recorder Wi-Fi closes the front channel. DEVICE_DISCONNECT is posted
            // once, because isMainConnected is cleared here.
            if (isMainConnected) {
                videoClient.DisConnect(frontChannel);
                connectStartTime = 0;
                behindRetry = 0;
                isMainConnected = false;
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.DEVICE_DISCONNECT, null));
            }

            LogUtils.logError("预览页面====解绑");
            // The stopped-state UI is reapplied on every tick while off the recorder Wi-Fi.
            connectIcon.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            definitionView.setVisibility(View.VISIBLE);
            connectIcon.setImageResource(R.drawable.bt_play4x);
            cmdHandler.removeCallbacks(barAnimationTask);
            BaseApplication.isFrontStreamPlaying = false;

            // The dialog is shown only while the activity is in the foreground (isInForeground) and the
            // dialog exists, so a background tick never shows it.
            if (isInForeground && !isLocked && unbindDialog != null) {
                unbindDialog.show();
                isLocked = true;
            }
            backgroundIcon.setVisibility(View.VISIBLE);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // 连续无缓存数据的次数
        if (cache == 0) {
            // At 500 ms per tick, the count reaches 7, and so passes 6, after about 3.5 s without
            // data.
            frontFrameCount++;
        } else {
            frontFrameCount = 0;
        }
        // A stale front stream is closed but not reopened here; the user taps the play button to
        // reconnect.
        if (isMainConnected && frontFrameCount > 6) {
            connectStartTime = 0;
            behindRetry = 0;
            videoClient.DisConnect(frontChannel);
            isMainConnected = false;
            BaseApplication.isFrontStreamPlaying = false;
        }
        // checkLastShowTime(10, frontChannel) returning true closes the stream the same way as the
        // empty-cache rule.
        if (isMainConnected && videoClient.checkLastShowTime(10, frontChannel)) {
            connectStartTime = 0;
            behindRetry = 0;
            videoClient.DisConnect(frontChannel);
            isMainConnected = false;
            BaseApplication.isFrontStreamPlaying = false;
        }

        if (isMainConnected) {
            // Each tick acks the front channel while it is connected.
            videoClient.SendAck(frontChannel);
        }
        // With both streams up, both resolution labels are hidden. Otherwise the front label
        // returns when the bottom bar is visible.
        if (isBehindMode) {
            if (isMainConnected && behindConnected) {
                definitionView.setVisibility(View.GONE);
                behindDefinitionView.setVisibility(View.GONE);
            } else {
                if (isMainConnected && bottomLayout.getVisibility() == View.VISIBLE)
                    definitionView.setVisibility(View.VISIBLE);
                if (behindConnected && behindOrientationLayout.getVisibility() == View.VISIBLE) {
                }
            }
        } else {
            if (isMainConnected && isThirdConnected) {
                definitionView.setVisibility(View.GONE);
                behindDefinitionView.setVisibility(View.GONE);
            } else {
                if (isMainConnected && bottomLayout.getVisibility() == View.VISIBLE)
                    definitionView.setVisibility(View.VISIBLE);
                if (isThirdConnected && behindOrientationLayout.getVisibility() == View.VISIBLE)
                    behindDefinitionView.setVisibility(View.VISIBLE);
            }
        }
        // The loop reposts itself every 500 ms. Message 123 is cleared only by onDestroy's
        // removeCallbacksAndMessages.
        messageHandler.sendEmptyMessageDelayed(123, 500);


    }

    /**
     * 后视图连接状态刷新
     */
    @SuppressLint("DefaultLocale")
    public void refreshBehindStatus() {
        // 每两次刷新检查一次连接状态
        if (++behindCheckCount % 2 == 0) {
            // The behind loop uses its own counters but the same change-only rule as the front
            // loop.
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

                        BaseApplication.isRearStreamPlaying = false;
                        behindCoverIcon.setVisibility(View.VISIBLE);
                        // The fill-light row is shown with a playing second stream, and only on
                        // devices that report a fill light.
                        if (hasFillLight)
                            fillLightLayout.setVisibility(View.GONE);

                        // A pending open that ends in status 0 shows the open-failed toast; a
                        // pending close shows the close-succeeded toast.
                        if (isBehindOpenRequested) {
                            isBehindOpenRequested = false;
                            ToastUtil.showToastText(this, "开启失败");
                        }
                        if (isBehindCloseRequested) {
                            isBehindCloseRequested = false;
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
                        // Second-stream controls hide 5000 ms after playback starts.
                        barHandler.postDelayed(barAnimationTaskBehind, 5000);

                        // BaseApplication.isRearStreamPlaying is set true while the rear stream plays and
                        // false otherwise. The rear and third loops both write it.
                        BaseApplication.isRearStreamPlaying = true;
                        behindCoverIcon.setVisibility(View.GONE);
                        if (hasFillLight)
                            fillLightLayout.setVisibility(View.VISIBLE);
                        LogUtils.logError("预览页面==isConnect==" + behindConnected);

                        // Status 1 reverses the meaning: a pending open succeeded and a pending
                        // close failed.
                        if (isBehindOpenRequested) {
                            isBehindOpenRequested = false;
                            ToastUtil.showToastText(this, "开启成功");
                        }
                        if (isBehindCloseRequested) {
                            isBehindCloseRequested = false;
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

        // Read on every tick, as in the front loop.
        int cache = videoClient.getCache(behindChannel);
        LogUtils.logError("预览页面==behind==缓存值=" + cache);
        LogUtils.logError("预览页面====WifiIsDevice=" + wifiManager.isOnRecorderWifi());
        if (mediaRenderer != null && PhoneUtils.getRecordAllResolution().equals("smooth")) {

        }
        String wifiSsid = wifiManager.getConnectedSsid();
        LogUtils.logError("==wifiSelect==wifiSsid==" + wifiSsid);
        String wifiName = wifiManager.getConnectedWifiName();
        LogUtils.logError("==wifiSelect==wifiName==" + wifiName);
        if (TextUtils.isEmpty(wifiSsid)) {
            currentSsid = wifiName;
        } else {
            currentSsid = wifiSsid;
        }
        LogUtils.logError("预览页面====" + "SSID1=" + currentSsid + "==缓存值=" + cache);
        LogUtils.logError("预览页面====" + "SSID2=" + lastSsid + "==缓存值=" + cache);


        // The same SSID-change detection as the main loop writes the same shared lastSsid.
        // Whichever loop sees a change first requests the config, and the others then see no
        // change.
        polledSsid = wifiManager.getConnectedSsid();
        if (!polledSsid.equals(lastSsid)) {
            if (!TextUtils.isEmpty(lastSsid)) {
                requestDeviceConfig();

            }
            if (TextUtils.isEmpty(wifiManager.getConnectedSsid())) {
                lastSsid = wifiManager.getConnectedWifiName();
            } else {
                lastSsid = wifiManager.getConnectedSsid();
            }

        }

        // Either loop clears or sets the shared isLocked, so one unbind dialog covers all streams.
        if (wifiManager.isOnRecorderWifi()) {

            isLocked = false;
        } else {
            // Leaving the recorder Wi-Fi closes the behind channel and posts DEVICE_DISCONNECT
            // once.
            if (behindConnected) {
                videoClient.DisConnect(behindChannel);
                behindConnected = false;
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.DEVICE_DISCONNECT, null));
            }
            LogUtils.logError("预览页面====解绑");
            behindConnectIcon.setVisibility(View.VISIBLE);
            behindBackgroundIcon.setVisibility(View.VISIBLE);
            behindOrientationLayout.setVisibility(View.VISIBLE);
            behindConnectIcon.setImageResource(R.drawable.bt_play4x);
            barHandler.removeCallbacks(barAnimationTaskBehind);
            BaseApplication.isRearStreamPlaying = false;
            if (isInForeground && !isLocked && unbindDialog != null) {

                unbindDialog.show();
                isLocked = true;
            }
            behindCoverIcon.setVisibility(View.VISIBLE);
            if (hasFillLight)
                fillLightLayout.setVisibility(View.GONE);
            if (behindLoadingDialog != null && behindLoadingDialog.isShowing()) {
                behindLoadingDialog.dismiss();
            }
        }
        // 连续无缓存数据的次数
        if (cache == 0) {
            // More than 6 empty ticks in a row, about 3.5 s, drops the behind stream.
            behindEmptyCacheCount++;
        } else {
            behindEmptyCacheCount = 0;
        }
        if (behindConnected && behindEmptyCacheCount > 6) {
            videoClient.DisConnect(behindChannel);
            behindConnected = false;
            BaseApplication.isRearStreamPlaying = false;

        }
        // checkLastShowTime on the behind channel closes the stream the same way as the
        // empty-cache rule.
        if (behindConnected && videoClient.checkLastShowTime(10, behindChannel)) {
            videoClient.DisConnect(behindChannel);
            behindConnected = false;
            BaseApplication.isRearStreamPlaying = false;

        }
        // Acks the behind channel on every tick while connected.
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
        // Reposts itself as 133 every 500 ms; dsIcon removes 112 and 133 to stop it.
        messageHandler.sendEmptyMessageDelayed(133, 500);
    }

    /**
     * 第三路
     */
    @SuppressLint("DefaultLocale")
    public void refreshThirdStatus() {
        // 每两次刷新检查一次连接状态
        if (++thirdCheckCount % 2 == 0) {
            // The third stream uses thirdChannel and its own counters, with thirdLastStatus holding its
            // last status and thirdCheckCount its poll count. It shares the rear views and the behind
            // loading dialog.
            int status = videoClient.getStatus(thirdChannel);
            // Starting from thirdLastStatus 0, only a change triggers UI work; the open or close
            // requests are answered on the first change.
            if (status != thirdLastStatus) {
                switch (status) {
                    case 0:
                        LogUtils.logError("预览页面==behind==未连接");
                        behindConnectIcon.setVisibility(View.VISIBLE);
                        behindOrientationLayout.setVisibility(View.VISIBLE);
                        // Unlike the behind loop, this loop shows behindDefinitionView when
                        // stopped and does not touch behindBackgroundIcon.
                        behindDefinitionView.setVisibility(View.VISIBLE);
                        behindConnectIcon.setImageResource(R.drawable.bt_play4x);
                        barHandler.removeCallbacks(barAnimationTaskBehind);
                        BaseApplication.isRearStreamPlaying = false;
                        behindCoverIcon.setVisibility(View.VISIBLE);
                        if (hasFillLight)
                            fillLightLayout.setVisibility(View.GONE);
                        // isThirdOpenRequested and isThirdCloseRequested play the same role for the third
                        // channel as isBehindOpenRequested and isBehindCloseRequested do for the rear one.
                        if (isThirdOpenRequested) {
                            isThirdOpenRequested = false;
                            ToastUtil.showToastText(this, "开启失败");
                        }
                        if (isThirdCloseRequested) {
                            isThirdCloseRequested = false;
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

                        // The third loop writes the same isRearStreamPlaying flag as the behind
                        // loop.
                        BaseApplication.isRearStreamPlaying = true;
                        behindCoverIcon.setVisibility(View.GONE);
                        if (hasFillLight)
                            fillLightLayout.setVisibility(View.VISIBLE);
                        LogUtils.logError("预览页面==isConnect==" + thirdChannel);

                        if (isThirdOpenRequested) {
                            isThirdOpenRequested = false;
                            ToastUtil.showToastText(this, "开启成功");
                        }
                        if (isThirdCloseRequested) {
                            isThirdCloseRequested = false;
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
                thirdLastStatus = status;
            }
        }

        // Read every tick, as in the other two loops.
        int cache = videoClient.getCache(thirdChannel);
        LogUtils.logError("预览页面==behind==缓存值=" + cache);
        LogUtils.logError("预览页面====WifiIsDevice=" + wifiManager.isOnRecorderWifi());

        String wifiSsid = wifiManager.getConnectedSsid();
        LogUtils.logError("==wifiSelect==wifiSsid==" + wifiSsid);
        String wifiName = wifiManager.getConnectedWifiName();
        LogUtils.logError("==wifiSelect==wifiName==" + wifiName);
        if (TextUtils.isEmpty(wifiSsid)) {
            currentSsid = wifiName;
        } else {
            currentSsid = wifiSsid;
        }
        LogUtils.logError("预览页面====" + "SSID1=" + currentSsid + "==缓存值=" + cache);
        LogUtils.logError("预览页面====" + "SSID2=" + lastSsid + "==缓存值=" + cache);

        // Same SSID-change check as the other loops, on the shared lastSsid.
        polledSsid = wifiManager.getConnectedSsid();
        if (!polledSsid.equals(lastSsid)) {
            if (!TextUtils.isEmpty(lastSsid)) {
                requestDeviceConfig();
            }
            if (TextUtils.isEmpty(wifiManager.getConnectedSsid())) {
                lastSsid = wifiManager.getConnectedWifiName();
            } else {
                lastSsid = wifiManager.getConnectedSsid();
            }

        }

        if (wifiManager.isOnRecorderWifi()) {

            isLocked = false;
        } else {
            // Leaving the recorder Wi-Fi clears both third-channel flags and posts
            // DEVICE_DISCONNECT once.
            if (isThirdConnected) {
                videoClient.DisConnect(thirdChannel);
                isThirdConnected = false;
                thirdChannelConnected = false;
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.DEVICE_DISCONNECT, null));
            }
            LogUtils.logError("预览页面====解绑");
            behindConnectIcon.setVisibility(View.VISIBLE);
            behindOrientationLayout.setVisibility(View.VISIBLE);
            behindDefinitionView.setVisibility(View.VISIBLE);
            behindConnectIcon.setImageResource(R.drawable.bt_play4x);
            barHandler.removeCallbacks(barAnimationTaskBehind);
            BaseApplication.isRearStreamPlaying = false;
            if (isInForeground && !isLocked && unbindDialog != null) {

                unbindDialog.show();
                isLocked = true;
            }
            behindCoverIcon.setVisibility(View.VISIBLE);
            if (hasFillLight)
                fillLightLayout.setVisibility(View.GONE);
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
        // More than 6 empty ticks, about 3.5 s, clear both flags and the playing flag.
        if (isThirdConnected && thirdEmptyCacheCount > 6) {
            videoClient.DisConnect(thirdChannel);
            isThirdConnected = false;
            thirdChannelConnected = false;
            BaseApplication.isRearStreamPlaying = false;

        }
        // checkLastShowTime on thirdChannel closes the stream the same way.
        if (isThirdConnected && videoClient.checkLastShowTime(10, thirdChannel)) {
            videoClient.DisConnect(thirdChannel);
            isThirdConnected = false;
            thirdChannelConnected = false;
            BaseApplication.isRearStreamPlaying = false;

        }
        LogUtils.logError("预览页面==isConnectThird==" + isThirdConnected);
        // Acks thirdChannel on every tick while connected.
        if (isThirdConnected) {
            videoClient.SendAck(thirdChannel);

        }
        // With the front and the third stream both up, both resolution labels are hidden.
        // Otherwise each label returns when its control bar is visible.
        if (isMainConnected && isThirdConnected) {
            definitionView.setVisibility(View.GONE);
            behindDefinitionView.setVisibility(View.GONE);
        } else {
            if (isMainConnected && bottomLayout.getVisibility() == View.VISIBLE)
                definitionView.setVisibility(View.VISIBLE);
            if (isThirdConnected && behindOrientationLayout.getVisibility() == View.VISIBLE)
                behindDefinitionView.setVisibility(View.VISIBLE);
        }
        // Reposts as 143 every 500 ms; dsIcon removes 122 and 143 to stop it.
        messageHandler.sendEmptyMessageDelayed(143, 500);
    }


    /**
     * 初始化沉浸式状态栏
     */
    private void initImmersionBar() {
        // The header is padded as the title bar, with a white status bar and a black navigation
        // bar.
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(headView).statusBarColor(R.color.white).navigationBarColor(R.color.black_).init();
        ScreenUtils.setupScreen(this);
        // Creates unbindDialog here, so it exists from onCreate on for the status loops and
        // listeners.
        initUnbindDialog();
    }

    /**
     * 初始化设备未连接弹框
     */
    private void initUnbindDialog() {
        // Only a confirm listener is set; it opens the phone's Wi-Fi settings.
        unbindDialog = new UnBindDeviceDialog(this);
        unbindDialog.setContent(getString(R.string.connect_device_wifi))
                .updateCancelText(getString(R.string.cancel_connect)).updateConfirmText(getString(R.string.connect_wifi)).
                appendNotice(getString(R.string.connect_device_fail1));

        unbindDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                wifiManager.openWifiSettings(RecorderShowActivity.this);
            }
        });

    }

    /**
     * 初始化地图
     */
    private void initMapFragment() {
        // refocusRequested is set before the fragment is committed.
        mapFragment = new RecordMapFragment();
        // refocusRequested starts true so the first address callback centres the map through
        // startLocating.
        mapFragment.refocusRequested = true;
        // commit is asynchronous, so map fields can still be null right after this; the zoom
        // buttons check aMap before use.
        getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
    }


    /**
     * Static handler holding the 30 s video timeout.
     */
    public static Handler timerHandler = new Handler();
    private RecodePopWindow recordPopWindow;
    /**
     * captureDialog is shared by resolution switches, photo and video capture and upgrades;
     * fillLightLoadingDialog by the fill-light, record, cloud and mute commands.
     */
    private LoadingDialog captureDialog;
    private LoadingDialog fillLightLoadingDialog;
    private SimperPopWindow simplePopWindow;
    /**
     * Camera pickers for photo and video capture on devices with a rear or panorama camera.
     */
    private CameraDirDialog photoCameraDialog;
    private CameraDirDialog videoCameraDialog;
    private boolean isFrontOpenRequested;
    /**
     * Runs the 200 ms delayed connect and disconnect steps and the video countdown TimeTask.
     */
    private Handler delayedHandler = new Handler();
    int currentCamera = 1;
    private List<TfInfo> tfInfoList;
    private TimeTask timeTask = new TimeTask();
    // Sends the GPS report command to the device.
    private Runnable gpsReportTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Each GPS_DATA reply reposts this 1000 ms later on cutHandler, so the device is
                // polled about once a second while replies arrive.
                sendCommandWithStringValue(CmdType.GPS_REPORT, "", "-1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // Sends the network query command to the device.
    private Runnable queryNetTask = new Runnable() {
        @Override
        public void run() {
            // Each NET_STATUS reply reposts this 5000 ms later on commandHandler.
            sendCommandWithStringValue(CmdType.QUERY_NET, "", "-1");
        }
    };

    private void initClickListeners() {
        // Mode popup for the panorama view; each item sets displayMode and calls the matching
        // MediaCodecRender mode method.
        autoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // One popup is created and reused; the current mode is passed in each time.
                if (simplePopWindow == null) {
                    simplePopWindow = new SimperPopWindow(RecorderShowActivity.this, true);
                }
                // The popup is a third of the GL view's width and its full height.
                simplePopWindow.setWidth(glSurfaceView.getWidth() / 3);
                simplePopWindow.setHeight(glSurfaceView.getHeight());
                // displayMode stores the selected display mode string (NORMALMODE, PLANTMODE,
                // WIDEMODE or FOURMODE). It is passed back in so the popup marks
                // the current mode.
                simplePopWindow.setMode(displayMode);
                simplePopWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String mTip) {
                        if ("NORMALMODE".equals(mTip)) {
                            displayMode = "NORMALMODE";
                            mediaRenderer.setBallType();
                        } else if ("PLANTMODE".equals(mTip)) {
                            displayMode = "PLANTMODE";
                            mediaRenderer.setSmallPlant();
                        } else if ("WIDEMODE".equals(mTip)) {
                            displayMode = "WIDEMODE";
                            mediaRenderer.setWideScreen();
                        } else if ("FOURMODE".equals(mTip)) {
                            displayMode = "FOURMODE";
                            mediaRenderer.setFourScreenType();
                        }
                    }
                });
                // The popup opens at the top of the GL view: header height plus front view height
                // plus 10 dp. With 150 px, 607 px and a density of 3, the offset is 150 + 607 + 30
                // = 787 px.
                int offset = headView.getHeight() + surfaceView.getHeight() + BaseApplication.dip2px(RecorderShowActivity.this, 10);
                simplePopWindow.showAtLocation(glSurfaceView, Gravity.TOP | Gravity.RIGHT, 0, offset);
            }
        });
        alarmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The alarm screen is loaded by class name; failures are caught and logged.
                    Class<?> className = Class.forName("com.dorlanor.live.pro.ui.activity.VehicleAlarmActivity");
                    Intent intent = new Intent(RecorderShowActivity.this, className);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        locateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mapFragment != null) {
                    // With refocusRequested set, the next address callback recentres the map and
                    // restarts the 1 s loop.
                    mapFragment.refocusRequested = true;
                    LogUtils.logError("==lat==" + latitude);
                    LogUtils.logError("==lon==" + longitudeValue);
                    if (currentSpeed > 2) {
                        mapFragment.carDirection = bearing;
                    }
                    // longitudeValue is passed as the longitude argument of LatLng.
                    mapFragment.startLocating(new LatLng(latitude, longitudeValue));
                }
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mapFragment != null && mapFragment.aMap != null) {

                    // The zoom is read from the live camera and changed by one step, so repeated
                    // taps add up; for example 15 becomes 16.
                    cameraPosition = mapFragment.aMap.getCameraPosition();
                    zoomLevel = cameraPosition.zoom;
                    location = cameraPosition.target;
                    zoomLevel += 1;
                    mapFragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
                }
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mapFragment != null && mapFragment.aMap != null) {

                    // Zoom out works the same way with one step down; for example 15 becomes 14.
                    cameraPosition = mapFragment.aMap.getCameraPosition();
                    zoomLevel = cameraPosition.zoom;
                    location = cameraPosition.target;
                    zoomLevel -= 1;
                    mapFragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
                }
            }
        });
        connectIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // wifiManager.isConnected is the gate here, while the status loops use
                // isOnRecorderWifi.
                if (!wifiManager.isConnected()) {
                    unbindDialog.show();
                } else {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(RecorderShowActivity.this);
                    }
                    if (isMainConnected) {
                        LogUtils.logError("预览页面====断开");
                        // The dialog and pending flag are set only when no dialog is showing
                        // already, so a double tap does not stack them.
                        if (!loadingDialog.isLoadingShowing()) {
                            isFrameReady = true;
                            loadingDialog.showWithMessage("关闭中...");
                        }
                        // The disconnect runs 200 ms later; the status loop closes the dialog when
                        // the channel reports 0.
                        delayedHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectStartTime = 0;
                                behindRetry = 0;
                                videoClient.DisConnect(frontChannel);
                                frontFrameCount = 0;
                                isMainConnected = false;
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
                                BaseApplication.isFrontStreamPlaying = false;
                            }
                        }, 200);
                    } else {
                        LogUtils.logError("预览页面====连接");
                        if (!loadingDialog.isLoadingShowing()) {
                            isFrontOpenRequested = true;
                            loadingDialog.showWithMessage("开启中...");
                        }
                        // The connect also runs 200 ms later, after the dialog is shown. The
                        // decode size must be set before Connect, because Connect uses whatever
                        // size was last set for frontChannel.
                        delayedHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectStartTime = 0;
                                behindRetry = 0;
                                frontFrameCount = 0;
                                // Without the behind view open, thirdChannelConnected is the state of the
                                // stream on thirdChannel. While that stream is up, the front
                                // stream is forced down to 960x540 and "smooth" is saved as the
                                // preference.
                                if (!isBehindMode) {
                                    if (thirdChannelConnected) {
                                        videoClient.SetDecSize(frontChannel, 1, 960, 540);
                                        definitionView.setText("高清");
                                        PhoneUtils.setRecordFrontResolution("smooth");
                                        switchResolution("smooth", CHANNEL_THIRD);
                                    } else {
                                        if (PhoneUtils.getRecordFrontResolution().equals("smooth")) {
                                            videoClient.SetDecSize(frontChannel, 1, 960, 540);
                                            definitionView.setText("高清");
                                        } else {
                                            videoClient.SetDecSize(frontChannel, 0, 1920, 1080);
                                            definitionView.setText("超清");
                                        }
                                    }
                                    // The connect result decides whether the status loop acks and
                                    // watches the front stream.
                                    isMainConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, frontChannel);
                                } else {
                                    // In behind mode the same rule applies with behindConnected:
                                    // an open behind stream forces the front to smooth and reopens
                                    // the behind stream at 640x360 through switchResolution.
                                    if (behindConnected) {
                                        videoClient.SetDecSize(frontChannel, 1, 960, 540);
                                        definitionView.setText("高清");
                                        PhoneUtils.setRecordFrontResolution("smooth");
                                        switchResolution("smooth", CHANNEL_BEHIND);
                                    } else {
                                        if (PhoneUtils.getRecordFrontResolution().equals("smooth")) {
                                            videoClient.SetDecSize(frontChannel, 1, 960, 540);
                                            definitionView.setText("高清");
                                        } else {
                                            videoClient.SetDecSize(frontChannel, 0, 1920, 1080);
                                            definitionView.setText("超清");
                                        }
                                    }
                                    isMainConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, frontChannel);
                                }
                            }
                        }, 200);
                    }
                }
            }
        });
        behindConnectIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!wifiManager.isConnected()) {
                    unbindDialog.show();
                } else {
                    // Shared loading dialog for both second-stream modes; the behind and third
                    // loops both dismiss it.
                    if (behindLoadingDialog == null) {
                        behindLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                    }
                    // isBehindMode selects which second stream this button controls. True uses
                    // behindChannel with behindConnected. False uses thirdChannel, and
                    // thirdChannelConnected holds that channel's connected state.
                    if (isBehindMode) {
                        if (behindConnected) {
                            LogUtils.logError("预览页面====断开");
                            if (!behindLoadingDialog.isLoadingShowing()) {
                                // Marks a pending close so the next status change shows the
                                // matching toast.
                                isBehindCloseRequested = true;
                                behindLoadingDialog.showWithMessage("关闭中...");
                            }
                            delayedHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Disconnecting also resets the empty-cache count so the next
                                    // connect starts clean.
                                    videoClient.DisConnect(behindChannel);
                                    behindEmptyCacheCount = 0;
                                    behindConnected = false;
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
                                    BaseApplication.isRearStreamOpen = false;
                                }
                            }, 200);
                        } else {
                            LogUtils.logError("预览页面====连接");
                            if (!behindLoadingDialog.isLoadingShowing()) {
                                isBehindOpenRequested = true;
                                behindLoadingDialog.showWithMessage("开启中...");
                            }
                            delayedHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    behindEmptyCacheCount = 0;
                                    // With the front already playing, the front is dropped to
                                    // smooth and reconnected, and the behind stream opens at
                                    // 640x360 with "smooth" saved.
                                    if (isMainConnected) {
                                        switchResolution("smooth", CHANNEL_FRONT);
                                        videoClient.SetDecSize(behindChannel, 1, 640, 360);
                                        behindDefinitionView.setText("高清");
                                        PhoneUtils.setRecordAllResolution("smooth");
                                    } else {
                                        // Without a front stream, the saved "All" preference picks
                                        // 640x360 or 1280x720.
                                        if (PhoneUtils.getRecordAllResolution().equals("smooth")) {
                                            videoClient.SetDecSize(behindChannel, 1, 640, 360);
                                            behindDefinitionView.setText("高清");
                                        } else {
                                            // The behind channel passes 1 as the second argument
                                            // even at 1280x720, unlike the thirdChannel branch
                                            // below.
                                            videoClient.SetDecSize(behindChannel, 1, 1280, 720);
                                            behindDefinitionView.setText("超清");
                                        }
                                    }
                                    // The result becomes behindConnected, which the behind loop
                                    // and the front connect path read.
                                    behindConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, behindChannel);
                                }
                            }, 200);
                        }
                    } else {
                        // In this branch thirdChannelConnected means "thirdChannel is connected"; it is not
                        // a battery reading.
                        if (thirdChannelConnected) {
                            LogUtils.logError("预览页面====断开");
                            // Same close pattern as the behind channel, with the third channel's
                            // flags.
                            if (!behindLoadingDialog.isLoadingShowing()) {
                                isThirdCloseRequested = true;
                                behindLoadingDialog.showWithMessage("关闭中...");
                            }
                            delayedHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // thirdLastStatus is thirdChannel's last status and is reset together
                                    // with the connection flag.
                                    videoClient.DisConnect(thirdChannel);
                                    thirdLastStatus = 0;
                                    thirdChannelConnected = false;
                                    isThirdConnected = false;
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
                                    BaseApplication.isRearStreamOpen = false;
                                }
                            }, 200);
                        } else {
                            LogUtils.logError("预览页面====连接");
                            if (!behindLoadingDialog.isLoadingShowing()) {
                                isThirdOpenRequested = true;
                                behindLoadingDialog.showWithMessage("开启中...");
                            }
                            delayedHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    thirdLastStatus = 0;
                                    // Same rule as the behind channel: a playing front is dropped
                                    // to smooth and the third stream opens at 640x360 with
                                    // "smooth" saved.
                                    if (isMainConnected) {
                                        switchResolution("smooth", CHANNEL_FRONT);
                                        videoClient.SetDecSize(thirdChannel, 1, 640, 360);
                                        behindDefinitionView.setText("高清");
                                        PhoneUtils.setRecordBehindResolution("smooth");
                                    } else {
                                        // Without a front stream, the "Behind" preference picks
                                        // 640x360 (mode 1) or 1280x720 (mode 0).
                                        if (PhoneUtils.getRecordBehindResolution().equals("smooth")) {
                                            videoClient.SetDecSize(thirdChannel, 1, 640, 360);
                                            behindDefinitionView.setText("高清");
                                        } else {
                                            videoClient.SetDecSize(thirdChannel, 0, 1280, 720);
                                            behindDefinitionView.setText("超清");
                                        }
                                    }
                                    // Connect's return value becomes thirdChannelConnected, which the front
                                    // connect path reads as "second stream is up".
                                    thirdChannelConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, thirdChannel);
                                    // The empty-cache count is reset after the connect so the new
                                    // stream starts with a clean count.
                                    thirdEmptyCacheCount = 0;
                                    isThirdConnected = thirdChannelConnected;
                                }
                            }, 200);
                        }
                    }
                }
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The front view's orientation button toggles front fullscreen.
                changeFullScreen();
            }
        });
        behindOrientationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The second view's orientation button toggles its fullscreen.
                onFullPreviewScreen();
            }
        });
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shows the controls only while the front stream plays (play button hidden)
                // and restarts the 5 s hide timer.
                if (connectIcon.getVisibility() == View.GONE) {
                    showControlBars();
                    cmdHandler.removeCallbacks(barAnimationTask);
                    cmdHandler.postDelayed(barAnimationTask, 5000);
                }
            }
        });
        behindContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tap rule for the second-stream controls.
                if (behindConnectIcon.getVisibility() == View.GONE) {
                    showBehindIcons();
                    barHandler.removeCallbacks(barAnimationTaskBehind);
                    barHandler.postDelayed(barAnimationTaskBehind, 5000);
                }
            }
        });
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logError("==TF卡==");
                // The TF card view needs both device info and a Wi-Fi connection; hasTfCard
                // is the gate for whether a card is present.
                if (BaseApplication.deviceInfo != null && wifiManager.isConnected()) {
                    if (BaseApplication.hasTfCard) {
                        connectStartTime = 0;
                        behindRetry = 0;
                        // Unlike tfCardText, this path closes behindChannel regardless of mode and
                        // leaves thirdChannel open. Both TF paths stop the GPS and network polls
                        // before opening the TF screen.
                        videoClient.DisConnect(frontChannel);
                        videoClient.DisConnect(behindChannel);
                        frontFrameCount = 0;
                        isMainConnected = false;
                        behindEmptyCacheCount = 0;
                        behindConnected = false;
                        cutHandler.removeCallbacks(gpsReportTask);
                        commandHandler.removeCallbacks(queryNetTask);
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
                        BaseApplication.isFrontStreamPlaying = false;
                        BaseApplication.isRearStreamOpen = false;
                        // tfInfoList is passed as it is to the TF screen.
                        TfActivity.startTfActivity(RecorderShowActivity.this, tfInfoList);
                    } else {
                        ToastUtil.showToastText(RecorderShowActivity.this, "TF卡未插入，请先插入TF卡");
                    }
                } else {
                    unbindDialog.show();
                }
            }
        });
        definitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One resolution popup is shared by the front and second-stream labels; each open
                // sets its definition, size and listener again.
                if (recordPopWindow == null) {
                    recordPopWindow = new RecodePopWindow(RecorderShowActivity.this);
                }
                recordPopWindow.setDefinition(PhoneUtils.getRecordFrontResolution());
                // The popup takes a third of the screen width.
                recordPopWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                // With the front view full screen, the popup takes the whole screen height with
                // large text instead of matching the surface height.
                if (frontFullscreenEnabled) {
                    recordPopWindow.setLargeText(true);
                    recordPopWindow.setHeight(getResources().getDisplayMetrics().heightPixels);
                } else {
                    recordPopWindow.setLargeText(false);
                    recordPopWindow.setHeight(surfaceView.getHeight());
                }
                recordPopWindow.setItemClickListener(new RecodePopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String mTip) {
                        if (captureDialog == null) {
                            captureDialog = new LoadingDialog(RecorderShowActivity.this);
                        }
                        // switchResolution dismisses this dialog when it returns.
                        captureDialog.showWithMessage("正在切换分辨率...");
                        switchResolution(mTip, CHANNEL_FRONT);
                    }
                });
                int offset = headView.getHeight();
                LogUtils.logError("预览==切换==" + offset);
                // Anchored at the top right of the front view, just below the header.
                recordPopWindow.showAtLocation(surfaceView, Gravity.TOP | Gravity.RIGHT, 0, offset);
            }
        });
        behindDefinitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordPopWindow == null) {
                    recordPopWindow = new RecodePopWindow(RecorderShowActivity.this);
                }
                // The preference read depends on the active mode: "All" for the behind channel and
                // "Behind" for thirdChannel. It must match the preference written when that stream
                // connects.
                if (isBehindMode) {
                    recordPopWindow.setDefinition(PhoneUtils.getRecordAllResolution());
                } else {
                    recordPopWindow.setDefinition(PhoneUtils.getRecordBehindResolution());
                }
                recordPopWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                if (fullscreenEnabled) {
                    recordPopWindow.setHeight(getResources().getDisplayMetrics().heightPixels);
                    recordPopWindow.setLargeText(true);
                } else {
                    if (isBehindMode) {
                        recordPopWindow.setHeight(glSurfaceView.getHeight());
                    } else {
                        recordPopWindow.setHeight(secondSurfaceView.getHeight());
                    }
                    recordPopWindow.setLargeText(false);
                }
                recordPopWindow.setItemClickListener(new RecodePopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String mTip) {
                        if (captureDialog == null) {
                            captureDialog = new LoadingDialog(RecorderShowActivity.this);
                        }
                        captureDialog.showWithMessage("正在切换分辨率...");
                        // The channel passed to switchResolution picks the stream: CHANNEL_FRONT for
                        // the front (see the definitionView popup), CHANNEL_BEHIND for the behind
                        // channel, and CHANNEL_THIRD for thirdChannel.
                        if (isBehindMode) {
                            switchResolution(mTip, CHANNEL_BEHIND);
                        } else {
                            switchResolution(mTip, CHANNEL_THIRD);
                        }
                    }
                });
                // Same offset rule as the mode popup: below the header and the front view, plus 10
                // dp.
                int offset = headView.getHeight() + surfaceView.getHeight() + BaseApplication.dip2px(RecorderShowActivity.this, 10);
                LogUtils.logError("预览==切换==" + offset);
                if (isBehindMode) {
                    recordPopWindow.showAtLocation(glSurfaceView, Gravity.TOP | Gravity.RIGHT, 0, offset);
                } else {
                    recordPopWindow.showAtLocation(secondSurfaceView, Gravity.TOP | Gravity.RIGHT, 0, offset);
                }
            }
        });
        alarmBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a bound device there is nothing to show; the toast is skipped if the
                // activity is already destroyed.
                if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    if (RecorderShowActivity.this != null && !RecorderShowActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(RecorderShowActivity.this, "未绑定设备,请先绑定设备");
                    }
                } else {
                    // The alarm setting is turned off before the alarm screen opens.
                    PhoneUtils.setVehicleAlarmEnabled(false);
                    // Code 158 goes to this class's own handleEventMsg with null data. The
                    // preference was just turned off, so that handler takes the branch that does
                    // not read the null imei.
                    EventBus.getDefault().post(new EventBusMsg(158, null));
                    try {
                        Class<?> className = Class.forName("com.dorlanor.live.pro.ui.activity.VehicleAlarmActivity");
                        Intent intent = new Intent(RecorderShowActivity.this, className);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        cameraTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Devices with neither a rear nor a panorama camera get a toast and no panel.
                if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0) {
                    ToastUtil.showToastText(RecorderShowActivity.this, "该设备不支持后摄或全景");
                } else {
                    if (isMainConnected) {
                        // A playing front is dropped to smooth first, and the matching
                        // second-stream preference is set to smooth, so both streams run at the
                        // lower size.
                        switchResolution("smooth", CHANNEL_FRONT);
                        if (isBehindMode) {
                            PhoneUtils.setRecordAllResolution("smooth");
                        } else {
                            PhoneUtils.setRecordBehindResolution("smooth");
                        }
                    }
                    if (behindLoadingDialog == null) {
                        behindLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                    }
                    // The status loop started below closes this dialog at its first status change.
                    behindLoadingDialog.showWithMessage("开启中...");
                    behindLayout.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.GONE);
                    // The mode picks the view and the channel. In behind mode the GL view is
                    // shown; otherwise secondSurfaceView is shown.
                    if (isBehindMode) {
                        isBehindOpenRequested = true;
                        glSurfaceView.setVisibility(View.VISIBLE);
                        secondSurfaceView.setVisibility(View.GONE);
                        // Message 112 and 133 start the behind channel and 122 and 143 start
                        // thirdChannel. The close handler on dsIcon removes these same pairs, so
                        // any new id must be added in both places.
                        messageHandler.sendEmptyMessage(112);
                        messageHandler.sendEmptyMessage(133);
                    } else {
                        isThirdOpenRequested = true;
                        secondSurfaceView.setVisibility(View.VISIBLE);
                        glSurfaceView.setVisibility(View.GONE);
                        messageHandler.sendEmptyMessage(122);
                        messageHandler.sendEmptyMessage(143);
                    }
                }
            }
        });


        cloudRecordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    // Cloud recording needs the mirror IMEI to match the record-mirror IMEI, which
                    // a matching config load or a binding sets.
                    ToastUtil.showToastText(RecorderShowActivity.this, "请先绑定设备才能使用该功能");
                } else if (!PhoneUtils.getMirrorImei().equals(PhoneUtils.getRecordMirrorImei())) {
                    ToastUtil.showToastText(RecorderShowActivity.this, "请先绑定设备才能使用该功能");
                } else {
                    // toggleCloudRecord repeats the Wi-Fi and config checks before sending.
                    toggleCloudRecord();
                }
            }
        });

        tfCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logError("==TF卡==");
                if (BaseApplication.deviceInfo != null && wifiManager.isConnected()) {
                    if (BaseApplication.hasTfCard) {
                        connectStartTime = 0;
                        behindRetry = 0;
                        // Closes the front and whichever second channel the mode uses, then stops
                        // the polls before opening the TF screen.
                        videoClient.DisConnect(frontChannel);
                        if (isBehindMode) {
                            videoClient.DisConnect(behindChannel);
                            behindEmptyCacheCount = 0;
                            behindConnected = false;
                        } else {
                            videoClient.DisConnect(thirdChannel);
                            thirdLastStatus = 0;
                            thirdChannelConnected = false;
                            isThirdConnected = false;
                        }
                        frontFrameCount = 0;
                        isMainConnected = false;
                        cutHandler.removeCallbacks(gpsReportTask);
                        commandHandler.removeCallbacks(queryNetTask);
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
                        BaseApplication.isFrontStreamPlaying = false;
                        BaseApplication.isRearStreamOpen = false;
                        TfActivity.startTfActivity(RecorderShowActivity.this, tfInfoList);
                    } else {
                        ToastUtil.showToastText(RecorderShowActivity.this, "TF卡未插入，请先插入TF卡");
                    }
                } else {
                    unbindDialog.show();
                }
            }
        });


        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video capture needs a login token first, then a bound device. isVideoCapturing
                // doubles as the "recording in progress" lock, so only one capture runs at a time.
                if (!PhoneUtils.hasToken()) {
                    if (RecorderShowActivity.this != null && !RecorderShowActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(RecorderShowActivity.this, "未登录，请先登录");
                    }
                    return;
                }
                if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    if (RecorderShowActivity.this != null && !RecorderShowActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(RecorderShowActivity.this, "未绑定设备,请先绑定设备");
                    }
                } else {
                    if (BaseApplication.isVideoCapturing) {
                        ToastUtil.showToastText(RecorderShowActivity.this, "视频正在录制中");
                        return;
                    }
                    // A single-camera device captures channel 1 directly; otherwise the picker
                    // dialog supplies the channel.
                    if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0) {
                        BaseApplication.isVideoCapturing = true;
                        delayedHandler.removeCallbacks(timeTask);
                        // TimeTask starts the on-screen countdown, which runs while
                        // isVideoCapturing is true.
                        delayedHandler.post(timeTask);
                        if (captureDialog == null) {
                            captureDialog = new LoadingDialog(RecorderShowActivity.this);
                        }
                        // The dialog cannot be cancelled; it closes on the TAKE_VIDEO reply or the
                        // 30 s timeout.
                        captureDialog.toggled = true;
                        captureDialog.setCancelEnabled(false);
                        captureDialog.showWithMessage("获取视频中...");
                        requestVideo(1);
                    } else {
                        videoCameraDialog = new CameraDirDialog(RecorderShowActivity.this, false, BaseApplication.deviceInfo.getSupport_rear_camera(), BaseApplication.deviceInfo.getSupport_quanjing_camera());
                        videoCameraDialog.setSelectListener(new CameraDirDialog.CameraSelectListener() {
                            @Override
                            public void onCameraSelected(int channel) {
                                BaseApplication.isVideoCapturing = true;
                                delayedHandler.removeCallbacks(timeTask);
                                delayedHandler.post(timeTask);
                                if (captureDialog == null) {
                                    captureDialog = new LoadingDialog(RecorderShowActivity.this);
                                }
                                captureDialog.toggled = true;
                                captureDialog.setCancelEnabled(false);
                                captureDialog.showWithMessage("获取视频中...");
                                requestVideo(channel);
                            }
                        });
                        videoCameraDialog.show();
                    }
                }
            }
        });

        photoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PhoneUtils.hasToken()) {
                    if (RecorderShowActivity.this != null && !RecorderShowActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(RecorderShowActivity.this, "未登录，请先登录");
                    }
                    return;
                }
                if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    if (RecorderShowActivity.this != null && !RecorderShowActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(RecorderShowActivity.this, "未绑定设备,请先绑定设备");
                    }
                } else {
                    // Records the photo action in analytics before the capture starts.
                    MobclickAgent.onEvent(RecorderShowActivity.this, "real_time_photo");
                    if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0) {
                        if (captureDialog == null) {
                            captureDialog = new LoadingDialog(RecorderShowActivity.this);
                        }
                        captureDialog.toggled = true;
                        captureDialog.setCancelEnabled(false);
                        captureDialog.showWithMessage("获取照片中...");
                        // A single-camera device always asks for camera 1; the reply's path field
                        // is chosen by cameraIndex.
                        requestPhoto(1);
                    } else {
                        photoCameraDialog = new CameraDirDialog(RecorderShowActivity.this, BaseApplication.deviceInfo.getSupport_rear_camera(), BaseApplication.deviceInfo.getSupport_quanjing_camera());
                        photoCameraDialog.setSelectListener(new CameraDirDialog.CameraSelectListener() {
                            @Override
                            public void onCameraSelected(int channel) {
                                if (captureDialog == null) {
                                    captureDialog = new LoadingDialog(RecorderShowActivity.this);
                                }
                                captureDialog.toggled = true;
                                captureDialog.setCancelEnabled(false);
                                captureDialog.showWithMessage("获取照片中...");
                                requestPhoto(channel);
                            }
                        });
                        photoCameraDialog.show();
                    }
                }
            }
        });

        dsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                behindLayout.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.GONE);
                secondSurfaceView.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
                if (isBehindMode) {
                    videoClient.DisConnect(behindChannel);
                    behindEmptyCacheCount = 0;
                    behindConnected = false;
                    // In behind mode the panorama mode button stays visible after closing; in
                    // third mode it is hidden.
                    autoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoClient.DisConnect(thirdChannel);
                    thirdLastStatus = 0;
                    thirdChannelConnected = false;
                    isThirdConnected = false;
                    autoIcon.setVisibility(View.GONE);
                }
                // The second-stream controls are reset to the stopped state at once rather than
                // waiting for a status change, because the loops stop below.
                behindConnectIcon.setVisibility(View.VISIBLE);
                behindOrientationLayout.setVisibility(View.VISIBLE);
                behindConnectIcon.setImageResource(R.drawable.bt_play4x);
                barHandler.removeCallbacks(barAnimationTaskBehind);
                behindBackgroundIcon.setVisibility(View.VISIBLE);
                if (hasFillLight) {
                    fillLightLayout.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
                BaseApplication.isRearStreamOpen = false;
                if (isBehindMode) {
                    // Removing the mode's two message codes stops its status loop and any connect
                    // not yet run.
                    messageHandler.removeMessages(112);
                    messageHandler.removeMessages(133);
                } else {
                    messageHandler.removeMessages(122);
                    messageHandler.removeMessages(143);
                }
            }
        });

        liveHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the live-history notice flag before opening that screen by class name.
                BaseApplication.hasLiveHistoryNotice = false;
                try {
                    Class<?> className = Class.forName("com.dorlanor.live.pro.ui.activity.HistoryLiveNewActivity");
                    Intent intent = new Intent(RecorderShowActivity.this, className);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fillLightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fillLightLoadingDialog == null) {
                    fillLightLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                }
                // The message shown depends on the current fillLightSwitch value ("on" means the fill
                // light is on). Both branches then call the same status query, which must decide
                // the actual change.
                if ("on".equals(BaseApplication.fillLightSwitch)) {
                    fillLightLoadingDialog.showWithMessage("关闭补光灯");
                    toggleFillLight();
                } else {
                    fillLightLoadingDialog.showWithMessage("开启补光灯");
                    toggleFillLight();
                }
            }
        });

    }


    public static boolean isDebug = false;
    public static boolean _isFull = false;
    private boolean isStopping;
    private int pendingCommand; // 地图fragment
    private boolean isConnecting = false;
    private boolean versionDialogHandled;
    private UnBindDeviceDialog downloadDialog;// 设备下载弹窗
    private UnBindDeviceDialog downloadDoneDialog;// 设备下载完成弹窗
    private TfLiveDialog tfDialog;

    /**
     * Every view has its own listener set in initClickListeners, so this interface method does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Asks the device for its full config. The reply comes back through onRecv as MSG_RECV_DATA
     * and is parsed in the GET_CONFIG branch of onCommandResult.
     */
    public void requestDeviceConfig() {
        // The fields are filled in this order: command id, command name, the empty string and -1
        // placeholders for data to the device, and an empty field for data back to the app.
        JSONObject json = new JSONObject();
        try {
            json.put("cmdid", CmdType.commandCode41012);
            json.put("cmd", "get_config");
            json.put("StingDatatoDevice", "");
            json.put("intDatatoDevice", -1);
            json.put("StingDatatoApp", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String jsonText = json.toString();
        // Sent to the camera host on port 20110, the same port as the heartbeat.
        videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, jsonText);
    }

    /**
     * Each resume clears the settings-open guard and marks the page active, before the page view is reported
     * to analytics.
     */
    @Override
    protected void onResume() {
        // Resuming clears the settings guard, so the settings button works again after coming
        // back.
        super.onResume();
        isOpeningSettings = false;
        isInForeground = true;
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("WIFI预览");
    }


    /**
     * Without a thread mode, EventBus runs this on the thread that posted the event. The view
     * updates below therefore need main-thread posts.
     */
    @Subscribe
    public void handleEventMsg(EventBusMsg msg) {
        LogUtils.logInfo("预览页面====code==" + msg.code);
        if (msg.code == 134) {//连接
            LogUtils.logInfo("预览页面====连接==");
            // Event 134 reconnects the front stream. The empty-cache count is reset so the new
            // connection is not closed early.
            frontFrameCount = 0;
            // The shared resolutionChannel picks which channel is resized. When it is CHANNEL_FRONT,
            // the front channel is decoded at 960x540 ("smooth") or 1920x1080; otherwise the
            // behind channel gets 640x360 or 1280x720.
            if (BaseApplication.resolutionChannel == CHANNEL_FRONT) {
                if (PhoneUtils.getRecordFrontResolution().equals("smooth")) {//分辨率配置
                    videoClient.SetDecSize(frontChannel, 1, 960, 540);
                    definitionView.setText("高清");
                } else {
                    videoClient.SetDecSize(frontChannel, 0, 1920, 1080);
                    definitionView.setText("超清");
                }
            } else {
                if (PhoneUtils.getRecordBehindResolution().equals("smooth")) {//分辨率配置
                    videoClient.SetDecSize(behindChannel, 1, 640, 360);
                    definitionView.setText("高清");
                } else {
                    videoClient.SetDecSize(behindChannel, 1, 1280, 720);
                    definitionView.setText("超清");
                }
            }
            // SetDecSize has to run before Connect so the stream opens at the chosen size. The
            // return value is kept, and switchResolution reads it to decide whether a reconnect is
            // needed. Connect always uses frontChannel, even when the behind channel was the one
            // resized.
            isConnecting = videoClient.Connect(BaseApplication.cameraHost, 21010, frontChannel);
            // After the connect, two further device commands are sent with an empty string and
            // "-1".
            sendCommandWithStringValue(CmdType.commandCode41102, "", "-1");
            sendCommandWithStringValue(CmdType.commandCode41108, "", "-1");

        } else if (msg.code == 131) {
            // 131 means no device update, so only the pending timeout is cancelled.
            LogUtils.logInfo("预览页面=version=" + msg.code);
            commandTimeoutHandler.removeCallbacks(operateFailTask);
        } else if (msg.code == 130) {//有新版本提示
            if (captureDialog != null) {
                captureDialog.dismissLoading();
            }
            commandTimeoutHandler.removeCallbacks(operateFailTask);
            // msg.data is the version string that the QUERY_UPGRADE_INFO branch posted with code
            // 130.
            final String versionName = (String) msg.data;
            if (downloadDialog == null) {
                downloadDialog = new UnBindDeviceDialog(RecorderShowActivity.this);
            }
            downloadDialog.setContent("检测到记录仪有新版本(" + versionName + ")\n是否下载?")
                    .updateCancelText(getString(R.string.download_cancle))
                    .updateConfirmText(getString(R.string.download_comfirm));
            downloadDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                @Override
                public void onClick() {
                    // Either choice sets versionDialogHandled, so this instance never shows the
                    // prompt again.
                    versionDialogHandled = true;
                    downloadDialog.dismiss();
                    //判断TF卡容量
                    if (BaseApplication.deviceInfo.getTf_remain_capacity() > 0 && BaseApplication.deviceInfo.getTf_total_capacity() > 0) {
                        sendCommand(CmdType.commandCode41133, "", -1);

                        if (wifiManager.isWifiConnected() && BaseApplication.cameraConfigLoaded) {
                            if (captureDialog == null) {
                                captureDialog = new LoadingDialog(RecorderShowActivity.this);
                            }
                            captureDialog.showWithMessage("记录仪升级包正在下载");
                            // The 10 s operateFailTask timeout applies only when the Wi-Fi and
                            // loaded config allow the request.
                            commandTimeoutHandler.postDelayed(operateFailTask, 10000);
                        }
                    } else {
                        ToastUtil.showToastText(RecorderShowActivity.this, "请先插入TF卡再进行设备升级！");
                    }
                }
            });
            downloadDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                @Override
                public void onClick() {
                    versionDialogHandled = true;
                    isStopping = true;
                    downloadDialog.dismiss();
                }
            });

            if (!downloadDialog.isShowing() && !versionDialogHandled) {
                downloadDialog.show();
            }
        } else if (msg.code == 132) { //下载完成
            if (captureDialog != null) {
                captureDialog.dismissLoading();
            }
            commandTimeoutHandler.removeCallbacks(operateFailTask);
            if (downloadDoneDialog == null) {
                downloadDoneDialog = new UnBindDeviceDialog(this);
            }
            downloadDoneDialog.setContent(getString(R.string.download_update))
                    .updateCancelText(getString(R.string.download_cancle))
                    .updateConfirmText(getString(R.string.download_comfirm));
            downloadDoneDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                @Override
                public void onClick() {
                    if (captureDialog == null) {
                        captureDialog = new LoadingDialog(RecorderShowActivity.this);
                    }
                    isStopping = true;
                    captureDialog.showWithMessage("记录仪正在升级，请勿断电");
                    downloadDoneDialog.dismiss();
                    // The upgrade command is sent, and 5000 ms later the app returns to the main
                    // activity whether or not a reply came.
                    sendCommand(CmdType.commandCode41135, "", -1);

                    commandTimeoutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (captureDialog != null) {
                                captureDialog.dismissLoading();
                            }
                            try {
                                Class<?> activityClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                                Intent intent = new Intent(RecorderShowActivity.this, activityClass);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 5000);

                }
            });
            downloadDoneDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                @Override
                public void onClick() {
                    isStopping = true;
                    downloadDoneDialog.dismiss();
                }
            });

            if (!downloadDoneDialog.isShowing()) {
                if (!downloadDoneDialog.isShowing() && !isStopping) {
                    downloadDoneDialog.show();
                }
            }


        } else if (msg.code == 133) {//更新成功后回到主页
            if (captureDialog != null) {
                captureDialog.dismissLoading();
            }
            ToastUtil.showToastText(this, "设备更新成功，设备将重启！");
            try {
                Class<?> activityClass = Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                Intent intent = new Intent(this, activityClass);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msg.code == 158) {//绑定机主回调
            String imei = (String) msg.data;
            if (PhoneUtils.isVehicleAlarmEnabled()) {
                if (!imei.equals(PhoneUtils.getMirrorImei())) {  //动态的保存机主关闭状态
                    alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_0);
                    PhoneUtils.setVehicleAlarmEnabled(false);
                } else {
                    alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_1);
                }
            } else {
                alarmBindButton.setImageResource(R.drawable.zhibo_ic_bjxx_0);
            }
        } else if (msg.code == EventBusMsg.MSG_160) {
            finish();
        } else if (msg.code == 170) {//进入图片预览
            List<PicModelInfo> models = (List<PicModelInfo>) msg.data;
            List<String> list = new ArrayList<>();
            list.add(models.get(0).getFileName());
            if (models.get(0).getCamera() == 4) {
                try {
                    //照片详情页
                    Class<?> photoDetailsClass = Class.forName("com.dorlanor.live.pro.ui.activity.photo.ImageAllDetailActivity");
                    Intent intent = new Intent(this, photoDetailsClass);
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("model", RecoderUtils.getRecordModel());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Class<?> anther_activityClass = Class.forName("com.dorlanor.live.pro.ui.activity.ImageBrowseActivity");
                    Intent intent = new Intent(this, anther_activityClass);
                    intent.putExtra("position", 0);
                    Bundle bundled = new Bundle();
                    bundled.putSerializable("list", (Serializable) list);
                    intent.putExtras(bundled);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.code == 173) {
            finish();
        }

    }


    /**
     * Shows the last four characters of the serial. "SN12345678" gives "5678"; a value shorter
     * than four characters makes substring throw.
     */
    private void showBindTfDialog(String deviceSN) {
        if (!TextUtils.isEmpty(deviceSN)) {
            String snLastFour = deviceSN.substring((deviceSN.length() - 4), deviceSN.length());
            String deviceSN_show = "请绑定设备" + snLastFour + "查看车辆报警消息";
            if (tfDialog == null) {
                tfDialog = new TfLiveDialog(this);
            }
            tfDialog.setContent(deviceSN_show);
            tfDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                @Override
                public void onConfirm() {
                    tfDialog.dismiss();
                }
            });
            tfDialog.show();
        }
    }


    /**
     * Front-channel frames arrive here because startFrontCoder registers this activity. They are
     * posted as 9001 to the frame thread.
     */
    @Override
    public void onRecv(int cmdId, boolean flag, byte[] bytes, int dataLen, int extra) {
        if (frameHandler != null) {
            Message msg = frameHandler.obtainMessage();
            msg.what = 9001;
            msg.arg1 = dataLen;
            msg.obj = bytes;
            msg.sendToTarget();
        }
    }

    /**
     * Device text replies arrive here off the main thread. The bundle carries host, port and text
     * to MyHandler case 100, which calls onCommandResult.
     */
    @Override
    public void onRecv(String strip, int port, String strData) {
        Message message = new Message();
        message.what = MSG_RECV_DATA;
        Bundle b = new Bundle();
        b.putString("strip", strip);
        b.putInt("port", port);
        b.putString("strData", strData);
        message.setData(b);
        messageHandler.sendMessage(message);
    }

    /**
     * A failed send carries the unsent text to MyHandler case 101, which passes it to
     * onPreviewData.
     */
    @Override
    public void onSendFail(String strData) {
        Message message = new Message();
        message.what = MSG_SEND_FAIL;
        Bundle b = new Bundle();
        b.putString("strData", strData);

        message.setData(b);
        messageHandler.sendMessage(message);
    }

    /**
     * Camera channel of the last video request. The TAKE_VIDEO reply uses it to pick the front,
     * rear or full path.
     */
    private int loopIndex = 1;

    /**
     * 拍照请求超时
     */
    private Runnable photoFailRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 30 s after a photo request unless the TAKE_PHOTO reply removes it first.
            ToastUtil.showToastText(RecorderShowActivity.this, "照片获取失败");
            if (captureDialog != null)
                captureDialog.dismissLoading();
        }
    };

    /**
     * 录像请求超时
     */
    private Runnable videoFailRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 30 s after a video request unless a TAKE_VIDEO reply other than 2 removes it.
            ToastUtil.showToastText(RecorderShowActivity.this, "视频获取失败");
            if (captureDialog != null)
                captureDialog.dismissLoading();
        }
    };

    /**
     * 操作超时提示
     */
    private Runnable operateFailTask = new Runnable() {
        @Override
        public void run() {
            // Shared 10 s timeout for the record, cloud, fill-light and upgrade requests. It
            // dismisses only the fill-light dialog, which most of those requests use.
            ToastUtil.showToastText(RecorderShowActivity.this, "操作异常");
            if (fillLightLoadingDialog != null)
                fillLightLoadingDialog.dismissLoading();
        }
    };

    /**
     * Sends 0 when the switch is "on" and 1 otherwise. The SET_FILL_LIGHT reply flips the stored
     * switch and icon.
     */
    private void toggleFillLight() {
        commandTimeoutHandler.removeCallbacks(operateFailTask);
        commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
        if ("on".equals(BaseApplication.fillLightSwitch)) {
            sendCommand(CmdType.fillLightCommand, "", 0);
        } else {
            sendCommand(CmdType.fillLightCommand, "", 1);
        }
    }

    private void requestVideo(int loopIndex) {
        // loopIndex is stored before sending, because the reply handler reads it.
        this.loopIndex = loopIndex;
        sendCommand(CmdType.videoCaptureCommand, "", loopIndex);
        timerHandler.removeCallbacks(videoFailRunnable);
        timerHandler.postDelayed(videoFailRunnable, 30000L);
    }

    private void requestPhoto(int cameraIndex) {
        // cameraIndex is stored for the TAKE_PHOTO reply, which uses 1 for front, 2 for rear and
        // any other value for full.
        this.cameraIndex = cameraIndex;
        sendCommand(CmdType.photoCaptureCommand, "", cameraIndex);
        uiHandler.removeCallbacks(photoFailRunnable);
        uiHandler.postDelayed(photoFailRunnable, 30000L);
    }

    /**
     * Changes one channel's resolution. A connected channel is closed, resized and reconnected; an
     * idle one only has its preference and label saved for its next connect. "HD" selects the
     * large size, and any other level, including "smooth", selects the small one.
     */
    private void switchResolution(String level, int channel) {
        if (channel == CHANNEL_FRONT) {
            if (isMainConnected) {
                videoClient.DisConnect(frontChannel);
                isMainConnected = false;
                // resolutionChannel records which channel was changed last; event 134 reads it.
                BaseApplication.resolutionChannel = CHANNEL_FRONT;
                if ("HD".equals(level)) {
                    videoClient.SetDecSize(frontChannel, 0, 1920, 1080);
                    PhoneUtils.setRecordFrontResolution("HD");
                    definitionView.setText("超清");
                } else {
                    videoClient.SetDecSize(frontChannel, 1, 960, 540);
                    PhoneUtils.setRecordFrontResolution("smooth");
                    definitionView.setText("高清");
                }
                // Connect runs after SetDecSize so the new stream opens at the new size.
                isMainConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, frontChannel);
            } else {
                BaseApplication.resolutionChannel = CHANNEL_FRONT;
                if ("HD".equals(level)) {
                    PhoneUtils.setRecordFrontResolution("HD");
                    definitionView.setText("超清");
                } else {
                    PhoneUtils.setRecordFrontResolution("smooth");
                    definitionView.setText("高清");
                }
            }
        } else if (channel == CHANNEL_BEHIND) {
            if (behindConnected) {
                videoClient.DisConnect(behindChannel);
                behindConnected = false;
                BaseApplication.resolutionChannel = CHANNEL_BEHIND;
                if ("HD".equals(level)) {
                    videoClient.SetDecSize(behindChannel, 1, 1280, 720);
                    PhoneUtils.setRecordAllResolution("HD");
                    behindDefinitionView.setText("超清");
                } else {
                    videoClient.SetDecSize(behindChannel, 1, 640, 360);
                    PhoneUtils.setRecordAllResolution("smooth");
                    behindDefinitionView.setText("高清");
                }
                behindConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, behindChannel);
            } else {
                BaseApplication.resolutionChannel = CHANNEL_BEHIND;
                if ("HD".equals(level)) {
                    PhoneUtils.setRecordAllResolution("HD");
                    behindDefinitionView.setText("超清");
                } else {
                    PhoneUtils.setRecordAllResolution("smooth");
                    behindDefinitionView.setText("高清");
                }
            }
        } else if (channel == CHANNEL_THIRD) {
            // For this branch, thirdChannelConnected works as the "channel 1 connected" flag. It is reset
            // before the reconnect and set again from the result of Connect.
            if (thirdChannelConnected) {
                videoClient.DisConnect(thirdChannel);
                thirdChannelConnected = false;
                BaseApplication.resolutionChannel = CHANNEL_THIRD;
                if ("HD".equals(level)) {
                    videoClient.SetDecSize(thirdChannel, 0, 1280, 720);
                    PhoneUtils.setRecordBehindResolution("HD");
                    behindDefinitionView.setText("超清");
                } else {
                    videoClient.SetDecSize(thirdChannel, 1, 640, 360);
                    PhoneUtils.setRecordBehindResolution("smooth");
                    behindDefinitionView.setText("高清");
                }
                thirdChannelConnected = videoClient.Connect(BaseApplication.cameraHost, 21010, thirdChannel);
                thirdEmptyCacheCount = 0;
                isThirdConnected = thirdChannelConnected;
            } else {
                BaseApplication.resolutionChannel = CHANNEL_THIRD;
                if ("HD".equals(level)) {
                    PhoneUtils.setRecordBehindResolution("HD");
                    behindDefinitionView.setText("超清");
                } else {
                    PhoneUtils.setRecordBehindResolution("smooth");
                    behindDefinitionView.setText("高清");
                }
            }
        }
        // The popup listeners show this dialog before calling here; it is closed in every branch.
        if (captureDialog != null) {
            captureDialog.dismissLoading();
        }
    }

    /**
     * isDebug doubles as the front fullscreen flag. The first call fills the screen in landscape
     * and hides the header and second view; the next call restores the 16:9 portrait layout.
     */
    public void changeFullScreen() {
        if (!isDebug) {//小窗
            isDebug = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(params);
            topLayout.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));

            FullScreenUtils.applyFullScreen(this, true, true);
            headView.setVisibility(View.GONE);
            behindContainer.setVisibility(View.GONE);
            FullScreenUtils.getAppCompatActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            isDebug = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            //高度根据宽度计算
            params.width = BaseApplication.portraitScreenWidth;
            // Portrait height is width × 0.5625; a 720 px width gives 405.
            params.height = (int) (params.width * 0.5625);
            surfaceView.setLayoutParams(params);
            topLayout.setLayoutParams(new LinearLayout.LayoutParams(params.width, params.height));

            FullScreenUtils.clearFullScreen(this, true, true);
            headView.setVisibility(View.VISIBLE);
            behindContainer.setVisibility(View.VISIBLE);
            FullScreenUtils.getAppCompatActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * _isFull is the second-view fullscreen flag. The mode decides whether the GL view or
     * secondSurfaceView is resized; the container and the other views follow.
     */
    public void onFullPreviewScreen() {//其他摄像头全屏
        if (_isFull) {
            _isFull = false;
            if (isBehindMode) {
                RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                behindParams.width = BaseApplication.portraitScreenWidth;
                behindParams.height = (int) (behindParams.width * 0.5625);
                glSurfaceView.setLayoutParams(behindParams);
            } else {
                RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams) secondSurfaceView.getLayoutParams();
                thirdParams.width = BaseApplication.portraitScreenWidth;
                thirdParams.height = (int) (thirdParams.width * 0.5625);
                secondSurfaceView.setLayoutParams(thirdParams);
            }

            //高度根据宽度计算
            behindContainer.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));

            FullScreenUtils.clearFullScreen(this, true, true);
            headView.setVisibility(View.VISIBLE);
            behindLineView.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            FullScreenUtils.getAppCompatActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {

            _isFull = true;

            if (isBehindMode) {
                RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                behindParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                behindParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                glSurfaceView.setLayoutParams(behindParams);

            } else {
                RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams) secondSurfaceView.getLayoutParams();
                thirdParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                thirdParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                secondSurfaceView.setLayoutParams(thirdParams);
            }

            //设置全屏
            behindContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            FullScreenUtils.applyFullScreen(this, true, true);
            headView.setVisibility(View.GONE);
            behindLineView.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            FullScreenUtils.getAppCompatActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }


    private static final int REQUEST_CODE = 21020;
    private static final int REQUEST_FIRST = 9001;
    private static final int REQUEST_SECOND = 9002;
    private static final int REQUEST_THIRD = 9003;
    private static final int DEFAULT_MODE = 1;
    private static final String VR_MODE = "VRMODE";
    private static final String PLANT_MODE = "PLANTMODE";
    private static final String ORTHO_MODE = "ORTHMODE";
    private static final String FOUR_MODE = "FOURMODE";//四分割
    private static final String CYLINDER_MODE = "CYLMODE";
    private int modeIndex;
    private TextView infoText;
    private CarParkRiskLevelBean riskLevelBean;
    private TextView riskLevelText;
    private boolean debugMode;
    private String lastDeviceName;
    private Q3StatusBarInfo statusBarInfo;
    private boolean infoRequested;
    private ImageView statusIcon;
    private ImageView modeIcon;
    private boolean mirrorEnabled;
    private TextView titleText;
    private ImageView switchIcon;
    private String modeName;
    private ImageView actionIcon;
    private Animation animation;
    private LoadingDialog progressDialog;
    private boolean previewStarted;
    private boolean mapVisible;
    private boolean surfaceReady;
    private TextView nonPanoramaText;
    private View contentView;
    private TextView captureText;
    private ImageView toggleIcon;
    private ImageView panoramaIcon;
    private LoadingDialog edogDialog;
    private XieyiDialog agreementDialog;
    private String apkVersion;
    private ApkUpdateDialog apkUpdateDialog;
    private List<InfoCertenBean> infoCertenList;
    private TfInfo currentTf;
    private TfVideoDao tfVideoDao;
    private TfInfo photoTfInfo;
    private int connectCount;
    private UnBindDeviceDialog unbindDeviceDialog;
    private String currentViewMode;
    private int viewModeIndex;
    private ImageView closeIcon;
    private int previewEmptyCount = 0;
    private int cameraMode = 1;
    private int lastSelected = -1;
    private MyHandler myHandler = null;
    public int startCode = 100;
    public int stopCode = 101;
    private int clickCount = 0;
    private boolean isActive = false;
    private int previewAbnormalCount = 0;
    private boolean hasLocation = false;
    private double longitude = 0.0;
    private int tickCount = 0;
    private int reconnectCount = 0;
    private boolean networkChecked = false;
    /**
     * Camera index of the last photo request, read by the TAKE_PHOTO reply.
     */
    private int cameraIndex = 1;
    /**
     * Version string from the last upgrade query; the UPGRADE reply stores it as the firmware
     * version.
     */
    private String deviceVersion = "";
    /**
     * Lists for the captured-video download: all items, items still to download, and items found
     * already downloaded.
     */
    private List<TfInfo> tfListAll = new ArrayList<>();
    private List<TfInfo> pendingDownloads = new ArrayList<>();
    private List<TfInfo> finishedDownloads = new ArrayList<>();
    private List<TfInfo> photoList = new ArrayList<>();

    // Handles the JSON answer of the recorder to a command
    @SuppressLint("DefaultLocale")
    public void onCommandResult(String from, int flag, String result) {

        // The reply text is trimmed and parsed once; any exception in any branch ends in the catch
        // at the bottom.
        LogUtils.logError("预览页面====数据" + result.trim().toString());
        String resultStr = result.trim().toString();
        try {
            JSONObject data = new JSONObject((resultStr));
            // optString and optInt return "" and 0 for missing keys, so a reply without these
            // fields falls through the branches with zero values.
            String cmd = data.optString("cmd").trim();
            int cmdId = data.optInt("cmdid");
            int intData = data.optInt("intDatatoApp");
            String stringData = data.optString("StingDatatoApp");
            LogUtils.logError("预览页面==cmd==" + cmd);

            // The config arrives as a JSON string inside StingDatatoApp. getString throws when it
            // is missing, which ends the parse.
            if (cmdId == CmdType.GET_CONFIG) {
                String configStr = data.getString("StingDatatoApp");

                LogUtils.logError("预览页面==config==" + configStr.toString());
                JSONObject object = new JSONObject((configStr));
                // Most numeric fields map -1 to 0 before storing; missing keys also give 0 through
                // optInt. For example record_duration -1 stores 0 and 3 stores 3.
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
                // String fields are stored as given, with "" for a missing key.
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
                // These fields are copied without the -1 mapping, so a -1 from the device is
                // stored as -1.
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

                // Panorama support switches the whole layout. Hiding the front SurfaceView
                // destroys its surface, which releases frontCodec through the surface callback.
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

                // An empty camera model falls back to a fixed built-in model string. The renderer
                // and the saved record model always get the same value.
                if (TextUtils.isEmpty(BaseApplication.deviceInfo.getQuanjing_camera_mould())) {
                    mediaRenderer.setVideoType("babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6");
                    RecoderUtils.setRecordModel("babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6");
                } else {
                    String quanjing_camera_mould = BaseApplication.deviceInfo.getQuanjing_camera_mould();
                    mediaRenderer.setVideoType(quanjing_camera_mould);
                    RecoderUtils.setRecordModel(quanjing_camera_mould);
                }


                // The quality mode is chosen by whether cam.0.availquality is present.
                if (TextUtils.isEmpty(object.optString("cam.0.availquality"))) {
                    BaseApplication.deviceInfo.setQuality(false);
                } else {
                    BaseApplication.deviceInfo.setQuality(true);
                }

                BaseApplication.deviceInfo.setAvailquality0(object.optString("cam.0.availquality"));
                BaseApplication.deviceInfo.setAvailquality1(object.optString("cam.1.availquality"));
                BaseApplication.deviceInfo.setAvailquality2(object.optString("cam.2.availquality"));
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

                // Support for the extended crash setting is detected by the key appearing in the
                // raw config text.
                if (configStr.contains("frontcar_crash_sensitivity_ex")) {
                    BaseApplication.deviceInfo.setSupportFrontcar(true);
                    BaseApplication.deviceInfo.setFrontcar_crash_sensitivity_ex(object.optInt("frontcar_crash_sensitivity_ex"));

                } else {
                    BaseApplication.deviceInfo.setSupportFrontcar(false);
                }

                // These flags mark the device as online and configured; many commands check
                // cameraConfigLoaded before sending.
                CCGlobal.isOffLineMode = false;
                CCGlobal.isInitDevice = true;
                BaseApplication.cameraConfigLoaded = true;

                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CONFIG_LOADED, null));
                // record_switch 0 pairs with the luxiang_1 icon, the same pairing NET_STATUS uses
                // when isRecording is 1.
                if (BaseApplication.deviceInfo.getRecord_switch() == 0) {
                    recordIcon.setImageResource(R.drawable.luxiang_1);
                    behindRecordIcon.setImageResource(R.drawable.luxiang_1);

                } else {
                    recordIcon.setImageResource(R.drawable.luxiang_0);
                    behindRecordIcon.setImageResource(R.drawable.luxiang_0);

                }
                if (BaseApplication.deviceInfo.getCloud_record_on_off() == 0) {
                    Drawable cloudRecordIcon = getResources().getDrawable(R.drawable.yjly_0);
                    cloudRecordIcon.setBounds(0, 0, cloudRecordIcon.getMinimumWidth(), cloudRecordIcon.getMinimumHeight());
                    cloudRecordText.setCompoundDrawables(null, cloudRecordIcon, null, null);
                } else {
                    Drawable cloudRecordIcon = getResources().getDrawable(R.drawable.yjly_1);
                    cloudRecordIcon.setBounds(0, 0, cloudRecordIcon.getMinimumWidth(), cloudRecordIcon.getMinimumHeight());
                    cloudRecordText.setCompoundDrawables(null, cloudRecordIcon, null, null);

                }
                // hasTfCard starts from the total capacity; NET_STATUS replies later override it
                // from isTFCard.
                if (BaseApplication.deviceInfo.getTf_total_capacity() == 0) {
                    BaseApplication.hasTfCard = false;
                } else {
                    BaseApplication.hasTfCard = true;
                }
                BaseApplication.deviceInfo.setSupport_add_lock_video(object.optInt("support_add_lock_video"));
                LogUtils.logError("预览页面==imei_num==" + object.optString("imei_num"));

                // These queries start the two polls: NET_STATUS replies repeat every 5 s and
                // GPS_DATA replies every 1 s. Upgrade info is asked only with a TF card.
                sendCommandWithStringValue(CmdType.QUERY_NET_STATUS, "", "-1");

                sendCommandWithStringValue(CmdType.QUERY_GPS, "", "-1");
                if (BaseApplication.hasTfCard) {
                    sendCommand(CmdType.REQUEST_UPGRADE_INFO, "", -1);
                }
                // A new config clears the dialog suppression from isStopping and the connect flag
                // from event 134.
                isStopping = false;
                isConnecting = false;
                if (!TextUtils.isEmpty(object.optString("imei_num"))) {

                    imeiText.setText("(" + BaseApplication.deviceInfo.getImei_num() + ")");
                    // A device IMEI that differs from the saved mirror IMEI starts the binding
                    // flow. A matching one refreshes the saved IMEI, SN and Wi-Fi name and posts
                    // DEVICE_MATCHED.
                    if (!PhoneUtils.getMirrorImei().equals(BaseApplication.deviceInfo.getImei_num())) {
                        prepareBinding(BaseApplication.deviceInfo.getImei_num(), BaseApplication.deviceInfo.getSN_num());
                    } else {
                        RecoderUtils.setMirrorImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setRecordMirrorImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                        if (TextUtils.isEmpty(wifiManager.getConnectedSsid())) {

                            PreferencesUtils.setWifiName(this, wifiManager.getConnectedWifiName());

                        } else {
                            PreferencesUtils.setWifiName(this, wifiManager.getConnectedSsid());
                        }
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.DEVICE_MATCHED, null));
                    }
                }
                BaseApplication.deviceInfo.setSupport_buguangdeng(object.optInt("support_buguangdeng"));
                // Fill-light state and its lapse setting are queried only on devices that report a
                // fill light.
                if (BaseApplication.deviceInfo.getSupport_buguangdeng() == 0) {
                    hasFillLight = false;
                } else {
                    hasFillLight = true;
                    sendCommandWithStringValue(CmdType.QUERY_FILL_LIGHT, "", "-1");
                    sendCommandWithStringValue(CmdType.QUERY_FILL_LIGHT_LAPSE, "", "-1");
                }
                BaseApplication.deviceInfo.setSupport_scqj(object.optInt("support_scqj"));
                // The voice panorama state is queried only when support_scqj is 1.
                if (BaseApplication.deviceInfo.getSupport_scqj() == 1) {
                    sendCommandWithData(CmdType.REQUEST_VOICE_PANORAMA, "", 0, "");
                }
                PreferencesUtils.setDeviceType(this, 0);
                // The local broadcast tells listeners in this app that a device is connected.
                Intent intent = new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE");
                intent.putExtra("Q3Connected", true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            } else if (cmdId == CmdType.SET_RECORD) {
                //录像
                LogUtils.logError("预览页面==录像==数据" + result.trim().toString());
                // The SET_RECORD reply flips the local record_switch and both record icons without
                // reading intData.
                if (BaseApplication.deviceInfo.getRecord_switch() == 0) {
                    BaseApplication.deviceInfo.setRecord_switch(1);
                    recordIcon.setImageResource(R.drawable.luxiang_0);

                    behindRecordIcon.setImageResource(R.drawable.luxiang_0);

                } else {
                    BaseApplication.deviceInfo.setRecord_switch(0);
                    recordIcon.setImageResource(R.drawable.luxiang_1);

                    behindRecordIcon.setImageResource(R.drawable.luxiang_1);


                }

                // The record command's timeout and dialog are cleared on any reply.
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (fillLightLoadingDialog != null && fillLightLoadingDialog.isShowing()) {
                    fillLightLoadingDialog.dismiss();
                }
                EventBus.getDefault().post(new EventBusMsg(120, null));
            } else if (cmdId == CmdType.SET_MUTE) {
                // The mute reply flips the stored mute value between 0 and 1.
                if (BaseApplication.deviceInfo.getMute() == 0) {
                    BaseApplication.deviceInfo.setMute(1);

                } else {
                    BaseApplication.deviceInfo.setMute(0);
                }
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (fillLightLoadingDialog != null && fillLightLoadingDialog.isShowing()) {
                    fillLightLoadingDialog.dismiss();
                }
                EventBus.getDefault().post(new EventBusMsg(163, null));
            } else if (cmdId == CmdType.SET_WATERMARK) {
                // In this and the following setters, the value staged in BaseApplication before
                // the command was sent is committed when the reply arrives, and an EventBus code
                // tells the settings screens.
                BaseApplication.deviceInfo.setWatermark(BaseApplication.watermarkState);
                EventBus.getDefault().post(new EventBusMsg(102, null));
            } else if (cmdId == CmdType.SET_RECORD_QUALITY) {
                // The device reports the camera id under the key "camearId". 0 updates the front
                // quality; other ids update cam.1 when it is available, otherwise cam.2.
                int type = data.optInt("camearId");

                if (BaseApplication.deviceInfo.isQuality()) {
                    if (type == 0) {
                        BaseApplication.deviceInfo.setQuality0("" + BaseApplication.frontRecordQuality);
                    } else if (!TextUtils.isEmpty(BaseApplication.deviceInfo.getAvailquality1())) {
                        BaseApplication.deviceInfo.setQuality1("" + BaseApplication.rearRecordQuality);
                    } else {
                        BaseApplication.deviceInfo.setQuality2("" + BaseApplication.rearRecordQuality);
                    }
                } else {
                    BaseApplication.deviceInfo.setRecord_quality(BaseApplication.stagedRecordQuality);
                }
                EventBus.getDefault().post(new EventBusMsg(103, type));
            } else if (cmdId == CmdType.SET_RECORD_DURATION) {
                //视频循环长度
                BaseApplication.deviceInfo.setRecord_duration(BaseApplication.stagedRecordDuration);
                EventBus.getDefault().post(new EventBusMsg(104, null));

            } else if (cmdId == CmdType.SET_PHOTO_QUALITY) {
                //照片质量
                BaseApplication.deviceInfo.setPhoto_quality(BaseApplication.photoQuality);
                EventBus.getDefault().post(new EventBusMsg(118, null));

            } else if (cmdId == CmdType.SET_DEVICE_MODE) {
                BaseApplication.deviceInfo.setDevice_mode(BaseApplication.deviceMode);
                EventBus.getDefault().post(new EventBusMsg(105, null));
            } else if (cmdId == CmdType.SET_PARK_DEVICE_MODE) {
                BaseApplication.deviceInfo.setDevice_mode(BaseApplication.parkDeviceMode);
                EventBus.getDefault().post(new EventBusMsg(106, null));
            } else if (cmdId == CmdType.SET_PARK_MONITOR_SENSITIVITY) {
                BaseApplication.deviceInfo.setPack_monitor_sensitivity(BaseApplication.parkMonitorSensitivity);
                EventBus.getDefault().post(new EventBusMsg(107, null));
            } else if (cmdId == CmdType.SET_CRASH_SENSITIVITY) {
                LogUtils.logError("预览页面====灵敏度" + result.trim().toString());
                BaseApplication.deviceInfo.setFrontcar_crash_sensitivity(BaseApplication.crashSensitivity);
                EventBus.getDefault().post(new EventBusMsg(108, null));
            } else if (cmdId == CmdType.SET_CLOUD_RECORD) {

                LogUtils.logError("预览页面====云记录仪" + result.trim().toString());
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (fillLightLoadingDialog != null && fillLightLoadingDialog.isShowing()) {
                    fillLightLoadingDialog.dismiss();
                }
                // intData 23 turns cloud recording off and, if the toggle came from this screen,
                // shows the time-up dialog. 0 commits the staged state, -1 shows the network toast
                // and other values show a generic error.
                if (intData == 23) {
                    BaseApplication.deviceInfo.setCloud_record_on_off(0);
                    Drawable cloudRecordIcon = getResources().getDrawable(R.drawable.yjly_0);
                    cloudRecordIcon.setBounds(0, 0, cloudRecordIcon.getMinimumWidth(), cloudRecordIcon.getMinimumHeight());
                    cloudRecordText.setCompoundDrawables(null, cloudRecordIcon, null, null);
                    if (BaseApplication.cloudRecordAskedFromPreview) {
                        showCloudTimeUpDialog();
                    }
                } else {

                    if (intData == 0) {

                        BaseApplication.deviceInfo.setCloud_record_on_off(BaseApplication.cloudRecordState);
                        if (BaseApplication.cloudRecordState == 0) {
                            Drawable cloudRecordIcon = getResources().getDrawable(R.drawable.yjly_0);
                            cloudRecordIcon.setBounds(0, 0, cloudRecordIcon.getMinimumWidth(), cloudRecordIcon.getMinimumHeight());
                            cloudRecordText.setCompoundDrawables(null, cloudRecordIcon, null, null);
                        } else {
                            Drawable cloudRecordIcon = getResources().getDrawable(R.drawable.yjly_1);
                            cloudRecordIcon.setBounds(0, 0, cloudRecordIcon.getMinimumWidth(), cloudRecordIcon.getMinimumHeight());
                            cloudRecordText.setCompoundDrawables(null, cloudRecordIcon, null, null);
                        }
                    } else {
                        if (intData == -1) {
                            ToastUtil.showToastText(this, "设备网络未连接");
                        } else {
                            ToastUtil.showToastText(this, "操作异常");
                        }
                    }
                }
                // Code 109 carries intData to other screens whatever the outcome.
                EventBus.getDefault().post(new EventBusMsg(109, intData));
            } else if (cmdId == CmdType.SET_CLOUD_RECORD_OPTION) {
                BaseApplication.deviceInfo.setCloud_record_option(BaseApplication.cloudRecordOption);

                EventBus.getDefault().post(new EventBusMsg(110, null));
            } else if (cmdId == CmdType.SET_EDOG) {
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (edogDialog != null && edogDialog.isShowing()) {
                    edogDialog.dismiss();
                }
                BaseApplication.deviceInfo.setEdog_on_off(BaseApplication.edogState);
                EventBus.getDefault().post(new EventBusMsg(111, null));
            } else if (cmdId == CmdType.SET_EDOG_MUTE_SPEED) {

                // Commits the value staged in BaseApplication.screenShortSide; the next branch
                // commits screenLongSide.
                BaseApplication.deviceInfo.setEdog_mute_spreed(BaseApplication.screenShortSide);
                EventBus.getDefault().post(new EventBusMsg(112, null));
            } else if (cmdId == CmdType.SET_EDOG_OVER_SPEED) {
                BaseApplication.deviceInfo.setEdog_over_speed(BaseApplication.screenLongSide);
                EventBus.getDefault().post(new EventBusMsg(113, null));
            } else if (cmdId == CmdType.SET_EDOG_OFFSET_SPEED) {
                BaseApplication.deviceInfo.setEdog_offset_speed(BaseApplication.edogOffsetSpeed);
                EventBus.getDefault().post(new EventBusMsg(114, null));
            } else if (cmdId == CmdType.SET_SIM) {
                BaseApplication.deviceInfo.setSim_on_off(BaseApplication.simState);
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
                // A successful format (intData 1) sets the free space to the total capacity.
                if (intData == 1) {
                    BaseApplication.deviceInfo.setTf_remain_capacity(BaseApplication.deviceInfo.getTf_total_capacity());
                }
                EventBus.getDefault().post(new EventBusMsg(119, intData));
            } else if (cmdId == CmdType.NET_STATUS) {
                // The status object is nested JSON inside StingDatatoApp.
                JSONObject object = new JSONObject((data.optString("StingDatatoApp").trim()));
                LogUtils.logError("==4g信息==" + object.toString());
                String netMode = object.optString("netmode");
                int isCloudRecording = object.optInt("isCloudRecording");
                int isRecording = object.optInt("isRecording");
                int rsrp = object.optInt("rsrp");
                int isLocated = object.optInt("isLocated");
                int isTFCard = object.optInt("isTFCard");
                // isRecording 1 shows the recording icon on the front. The second icon follows
                // quanjing_device_mode on panorama devices and record_switch is set to 0.
                if (isRecording == 1) {
                    recordIcon.setImageResource(R.drawable.luxiang_1);//开启状态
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
                    recordIcon.setImageResource(R.drawable.luxiang_0);
                    behindRecordIcon.setImageResource(R.drawable.luxiang_0);

                    BaseApplication.deviceInfo.setRecord_switch(1);
                }

                BaseApplication.networkType = netMode;
                // An empty netmode is shown as "4G".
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
                // rsrp 0 to 4 picks a signal icon; any other value leaves the previous icon in
                // place.
                if (rsrp == 0) {
                    Drawable signalIcon = getResources().getDrawable(R.drawable.wifi_4g_0);
                    signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, signalIcon, null);
                    behindFourGView.setCompoundDrawables(null, null, signalIcon, null);
                } else if (rsrp == 1) {
                    Drawable signalIcon = getResources().getDrawable(R.drawable.wifi_4g_1);
                    signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, signalIcon, null);
                    behindFourGView.setCompoundDrawables(null, null, signalIcon, null);
                } else if (rsrp == 2) {
                    Drawable signalIcon = getResources().getDrawable(R.drawable.wifi_4g_2);
                    signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, signalIcon, null);
                    behindFourGView.setCompoundDrawables(null, null, signalIcon, null);
                } else if (rsrp == 3) {
                    Drawable signalIcon = getResources().getDrawable(R.drawable.wifi_4g_3);
                    signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, signalIcon, null);
                    behindFourGView.setCompoundDrawables(null, null, signalIcon, null);
                } else if (rsrp == 4) {
                    Drawable signalIcon = getResources().getDrawable(R.drawable.wifi_4g_4);
                    signalIcon.setBounds(0, 0, signalIcon.getMinimumWidth(), signalIcon.getMinimumHeight());
                    fourGView.setCompoundDrawables(null, null, signalIcon, null);
                    behindFourGView.setCompoundDrawables(null, null, signalIcon, null);
                }

                // The TF card flag here also overrides hasTfCard, which was first set from
                // the config capacity.
                if (isTFCard == 1) {
                    BaseApplication.hasTfCard = true;
                    Drawable tfCardIcon = getResources().getDrawable(R.drawable.yulan_btn_tf_1);
                    tfCardIcon.setBounds(0, 0, tfCardIcon.getMinimumWidth(), tfCardIcon.getMinimumHeight());
                    tfCardText.setCompoundDrawables(null, tfCardIcon, null, null);
                } else {
                    BaseApplication.hasTfCard = false;
                    Drawable tfCardIcon = getResources().getDrawable(R.drawable.yulan_btn_tf_0);
                    tfCardIcon.setBounds(0, 0, tfCardIcon.getMinimumWidth(), tfCardIcon.getMinimumHeight());
                    tfCardText.setCompoundDrawables(null, tfCardIcon, null, null);
                }
                // The next network query is scheduled 5000 ms after each reply, which keeps this
                // poll running.
                commandHandler.removeCallbacks(queryNetTask);
                commandHandler.postDelayed(queryNetTask, 5000);
            } else if (cmdId == CmdType.GPS_DATA) {

                LogUtils.logError("预览页面====获取Gps数据" + result.trim().toString());
                // GPS data arrives as nested JSON in StingDatatoApp.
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
                // A missing speed becomes NaN through optDouble, which prints as "NaN". Below 10
                // the label shows 0, otherwise the whole part; 57.8 shows "57".
                if (("" + tfGPS.speed).equals("NaN")) {
                    directionView.setText("0");
                } else {
                    if (tfGPS.speed < 10) {
                        directionView.setText("0");
                    } else {
                        directionView.setText("" + (int) tfGPS.speed);
                    }
                }
                // The next GPS report is scheduled 1000 ms after each reply.
                if (cutHandler != null) {
                    if (gpsReportTask != null) {
                        cutHandler.removeCallbacks(gpsReportTask);
                        cutHandler.postDelayed(gpsReportTask, 1000);
                    }
                }

                // The parsed GPSInfo is posted on EventBus for other screens.
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.GPS_INFO, tfGPS));

            } else if (cmdId == CmdType.QUERY_UPGRADE_INFO) {
                LogUtils.logError("预览页面====查询升级信息" + result.trim().toString());
                // The version string is kept for the UPGRADE reply. intData 1 means an update
                // exists and posts 130; anything else posts 131.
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
                // Once the upgrade succeeds, the stored firmware version becomes the queried
                // version before event 133.
                BaseApplication.deviceInfo.setFirmware_version(deviceVersion);
                EventBus.getDefault().post(new EventBusMsg(133, null));
            } else if (cmdId == CmdType.SET_APN) {
                LogUtils.logError("预览页面==apn==" + result.trim().toString());
                BaseApplication.deviceInfo.setMcc(BaseApplication.apnMcc);
                BaseApplication.deviceInfo.setMnc(BaseApplication.apnMnc);
                BaseApplication.deviceInfo.setApn(BaseApplication.stagedApn);
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.APN_UPDATED, null));
            } else if (cmdId == CmdType.SET_ECM_MODE) {
                LogUtils.logError("预览页面==wifi==" + result.trim().toString());
                BaseApplication.deviceInfo.setEcm_massstrage(BaseApplication.stagedUsbMode);
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.ECM_MODE_UPDATED, null));
            } else if (cmdId == CmdType.TAKE_PHOTO) {
                LogUtils.logError("预览页面==photo==" + result.trim().toString());
                // The photo timeout and dialog end on any reply; only intData 1 is a success.
                uiHandler.removeCallbacks(photoFailRunnable);
                if (captureDialog != null) {
                    captureDialog.dismiss();
                }

                if (intData == 1) {
                    String rawPathFront = data.optString("pathFront");
                    // The part after "sdcard0" is joined to the camera host over http. A path
                    // "/x/sdcard0/Picture/a.jpg" becomes "/Picture/a.jpg" on the host; a path
                    // without "sdcard0" is used unchanged.
                    String fixedPathFront = rawPathFront.split("sdcard0").length > 1 ? rawPathFront.split("sdcard0")[1] : rawPathFront;
                    String rawPathRear = data.optString("pathRear");
                    String fixedPathRear = rawPathRear.split("sdcard0").length > 1 ? rawPathRear.split("sdcard0")[1] : rawPathRear;
                    String rawPathFull = data.optString("pathFull");
                    String fixedPathfull = rawPathFull.split("sdcard0").length > 1 ? rawPathFull.split("sdcard0")[1] : rawPathFull;
                    String imgFront = "http://" + BaseApplication.cameraHost + fixedPathFront;
                    String imgRear = "http://" + BaseApplication.cameraHost + fixedPathRear;
                    String imgFull = "http://" + BaseApplication.cameraHost + fixedPathfull;

                    List<PicModelInfo> His_list = new ArrayList<>();
                    PicModelInfo p = new PicModelInfo();

                    // cameraIndex from the request picks the front (1), rear (2) or full (other)
                    // file.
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
                            // The file name is the part after "Picture/". A path without it
                            // throws, and the catch ends the parse after the dialog was shown.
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
                        // The name is split on "_" and then "-". "A_10-20-30_B.jpg" gives the date
                        // part "A" and the time "10:20:30".
                        String time = tfs.split("_")[0];
                        String times = tfs.split("_")[1];
                        String[] timeParts = times.split("-");
                        String dayTime = timeParts[0] + ":" + timeParts[1] + ":" + timeParts[2];

                        photoTfInfo.setTime(time + " " + dayTime);
                        photoTfInfo.setDayTime(dayTime);
                        photoTfInfo.setFileName(tfs);

                        photoTfInfo.setPath("/picture/");
                        // The GPS track name is the file name up to the first dot, with ".kml" on
                        // the picture path.
                        photoTfInfo.setGpsName("http://" + BaseApplication.cameraHost + "/picture/" + tfs.split("\\.")[0] + ".kml");
                        // Value 3 marks a photo item, while the video branch uses 4.
                        photoTfInfo.setValue(3);
                        // Fresh lists per capture, so only this photo is offered to the download
                        // service.
                        photoList = new ArrayList<>();

                        currentList = new ArrayList<>();
                        downloadedList = new ArrayList<>();
                        photoList.add(photoTfInfo);
                        currentList.add(photoTfInfo);

                        downloadTfPictures(photoList);
                    }


                } else {
                    // -10 means no TF card and -11 a missing rear camera; other failures get a
                    // generic toast.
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
                // intData 2 leaves the timeout and countdown running; every other reply ends the
                // capture state.
                if (intData != 2) {
                    timerHandler.removeCallbacks(videoFailRunnable);
                    if (captureDialog != null) {
                        captureDialog.dismiss();
                    }


                    BaseApplication.isVideoCapturing = false;
                    countdown = 1;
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
                    String imgFront = "http://" + BaseApplication.cameraHost + fixedPathFront;
                    String imgRear = "http://" + BaseApplication.cameraHost + fixedPathRear;
                    String imgFull = "http://" + BaseApplication.cameraHost + fixedPathfull;

                    List<PushVideoInfoBeen> His_list = new ArrayList<>();
                    PushVideoInfoBeen p = new PushVideoInfoBeen();

                    // Thumbnails live under "/.thumb/" with the part after "Catch/" plus ".jpg";
                    // loopIndex picks the front, rear or full path.
                    if (loopIndex == 1) {
                        p.setFile_name(imgFront);
                        String[] split = data.optString("pathFront").split("Catch/");
                        p.setThumb_name("http://" + BaseApplication.cameraHost + "/.thumb/" + split[1] + ".jpg");

                    } else if (loopIndex == 2) {
                        p.setFile_name(imgRear);
                        String[] split = data.optString("pathRear").split("Catch/");
                        p.setThumb_name("http://" + BaseApplication.cameraHost + "/.thumb/" + split[1] + ".jpg");
                    } else {
                        p.setFile_name(imgFull);
                        String[] split = data.optString("pathFull").split("Catch/");
                        p.setThumb_name("http://" + BaseApplication.cameraHost + "/.thumb/" + split[1] + ".jpg");
                    }

                    p.setCamera(loopIndex);
                    His_list.add(p);
                    currentTf = new TfInfo();
                    currentTf.setSize("0");
                    String tfs;
                    if (loopIndex == 1) {
                        currentTf.setUrl(imgFront);

                        tfs = data.optString("pathFront").split("Catch/")[1];
                        String thumbnailUrl = "http://" + BaseApplication.cameraHost + "/.thumb/" + tfs + ".jpg";
                        currentTf.setThumbnailUrl(thumbnailUrl);

                    } else if (loopIndex == 2) {
                        currentTf.setUrl(imgRear);
                        tfs = data.optString("pathRear").split("Catch/")[1];
                        String thumbnailUrl = "http://" + BaseApplication.cameraHost + "/.thumb/" + tfs + ".jpg";
                        currentTf.setThumbnailUrl(thumbnailUrl);

                    } else {
                        currentTf.setUrl(imgFull);
                        tfs = data.optString("pathFull").split("Catch/")[1];
                        String thumbnailUrl = "http://" + BaseApplication.cameraHost + "/.thumb/" + tfs + ".jpg";
                        currentTf.setThumbnailUrl(thumbnailUrl);
                    }
                    LogUtils.logError("预览页面==video==tfs==" + tfs);
                    // Same name format as photos: the date before "_", then the hyphen-separated
                    // time turned into colons.
                    String time = tfs.split("_")[0];
                    String times = tfs.split("_")[1];
                    String[] timeParts = times.split("-");
                    String dayTime = timeParts[0] + ":" + timeParts[1] + ":" + timeParts[2];

                    currentTf.setTime(time + " " + dayTime);
                    currentTf.setDayTime(dayTime);
                    currentTf.setFileName(tfs);

                    // Video items use the "/Video/Catch/" path, a ".kml" track there and value 4.
                    currentTf.setPath("/Video/Catch/");
                    currentTf.setGpsName("http://" + BaseApplication.cameraHost + "/Video/Catch/" + tfs.split("\\.")[0] + ".kml");
                    currentTf.setValue(4);
                    // Fresh lists make the download start with just this clip; the player then
                    // opens with the reply bean.
                    tfListAll = new ArrayList<>();
                    pendingDownloads = new ArrayList<>();
                    finishedDownloads = new ArrayList<>();
                    tfListAll.add(currentTf);
                    pendingDownloads.add(currentTf);
                    startVideoDownload(tfListAll);
                    try {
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
                        // intData 2 stays silent because the capture is still running.
                        if (intData != 2) {
                            ToastUtil.showToastText(this, "请求视频录制失败");
                        }
                    }

                }
            } else if (cmdId == CmdType.SET_PANORAMA_MODE) {
                LogUtils.logError("预览页面==全景设备模式==" + result.trim().toString());
                // The staged panorama mode is stored only on intData 1.
                if (intData == 1) {
                    BaseApplication.deviceInfo.setQuanjing_device_mode(BaseApplication.quanjingDeviceMode);
                }
                EventBus.getDefault().post(new EventBusMsg(164, intData));


            } else if (cmdId == CmdType.SET_FM) {
                LogUtils.logError("预览页面==fm开关==" + result.trim().toString());

                BaseApplication.deviceInfo.setFm_on_off(BaseApplication.fmState);
                EventBus.getDefault().post(new EventBusMsg(165, intData));
            } else if (cmdId == CmdType.SET_FM_TUNE) {
                LogUtils.logError("预览页面==fm选项==" + result.trim().toString());

                BaseApplication.deviceInfo.setFm_tunetoch(BaseApplication.fmFrequency);
                EventBus.getDefault().post(new EventBusMsg(166, intData));
            } else if (cmdId == CmdType.LOCK_VIDEO) {
                LogUtils.logError("预览页面==加锁==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(167, intData));

            } else if (cmdId == CmdType.FILL_LIGHT_STATE) {
                LogUtils.logError("预览页面==补光灯==" + result.trim().toString());
                // 0 means the light is off; any other value means on.
                if (intData == 0) {
                    BaseApplication.fillLightSwitch = "off";
                    fillLightIcon.setImageResource(R.drawable.icon_tflight);


                } else {
                    BaseApplication.fillLightSwitch = "on";
                    fillLightIcon.setImageResource(R.drawable.icon_tolight);
                }
            } else if (cmdId == CmdType.SET_FILL_LIGHT) {
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                if (fillLightLoadingDialog != null) {
                    fillLightLoadingDialog.dismiss();
                }
                LogUtils.logError("预览页面==补光灯设置==" + result.trim().toString());
                // The set reply flips the stored switch and icon, whatever intData says.
                if ("on".equals(BaseApplication.fillLightSwitch)) {

                    BaseApplication.fillLightSwitch = "off";
                    fillLightIcon.setImageResource(R.drawable.icon_tflight);

                } else {


                    BaseApplication.fillLightSwitch = "on";
                    fillLightIcon.setImageResource(R.drawable.icon_tolight);

                }
            } else if (cmdId == CmdType.FILL_LIGHT_LAPSE_STATE) {
                LogUtils.logError("预览页面==补光灯缩时录影==" + result.trim().toString());
                if (intData == 0) {
                    BaseApplication.lapseFillLightSwitch = "off";

                } else {
                    BaseApplication.lapseFillLightSwitch = "on";
                }
            } else if (cmdId == CmdType.SET_FILL_LIGHT_LAPSE) {
                LogUtils.logError("预览页面==补光灯缩时录影设置==" + result.trim().toString());


                // The lapse setting is flipped the same way, then code 171 is posted.
                if ("on".equals(BaseApplication.lapseFillLightSwitch)) {
                    BaseApplication.lapseFillLightSwitch = "off";
                } else {
                    BaseApplication.lapseFillLightSwitch = "on";

                }
                EventBus.getDefault().post(new EventBusMsg(171, null));
            } else if (cmdId == CmdType.SET_CRASH_ALARM) {
                LogUtils.logError("预览页面==新版碰撞报警==" + result.trim().toString());
                // This setter counts intData 0 as success, unlike the panorama mode setter, which
                // counts 1.
                if (intData == 0) {
                    BaseApplication.deviceInfo.setFrontcar_crash_sensitivity_ex(BaseApplication.crashSensitivityEx);
                }
                EventBus.getDefault().post(new EventBusMsg(172, intData));
            } else if (cmdId == CmdType.QUERY_LAPSE_DURATION) {

                // Lapse duration and fps are stored in BaseApplication and forwarded on EventBus.
                BaseApplication.parkMonitorTime = intData;
                LogUtils.logError("预览页面==查询缩时时长==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(174, intData));
            } else if (cmdId == CmdType.SET_LAPSE_DURATION) {
                LogUtils.logError("预览页面==设置缩时时长==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(176, intData));
            } else if (cmdId == CmdType.QUERY_LAPSE_FPS) {
                BaseApplication.parkMonitorFps = stringData;
                LogUtils.logError("预览页面==查询缩时帧数==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(175, stringData));


            } else if (cmdId == CmdType.SET_LAPSE_FPS) {

                LogUtils.logError("预览页面==设置缩时帧数==" + result.trim().toString());
                EventBus.getDefault().post(new EventBusMsg(177, intData));
            } else if (cmdId == CmdType.QUERY_VOICE_PANORAMA) {
                LogUtils.logError("预览页面==查询声控全景抓拍==" + result.trim().toString());
                BaseApplication.deviceInfo.setFill_sound_state(intData);
                // The queried state is kept in queriedFillSoundState as well. SET_VOICE_PANORAMA reads it back
                // from there on success.
                BaseApplication.queriedFillSoundState = intData;
                EventBus.getDefault().post(new EventBusMsg(178, intData));
            } else if (cmdId == CmdType.SET_VOICE_PANORAMA) {
                LogUtils.logError("预览页面==设置声控全景抓拍==" + result.trim().toString());
                // On success, the stored state comes from queriedFillSoundState.
                if (intData == 0) {
                    BaseApplication.deviceInfo.setFill_sound_state(BaseApplication.queriedFillSoundState);
                }

                EventBus.getDefault().post(new EventBusMsg(179, intData));
            }
        } catch (Exception e1) {
            // Any parse or field error is logged, and the rest of that reply is skipped.
            e1.printStackTrace();
            LogUtils.logError("出错了" + e1.getMessage());
        }
    }


    public static boolean frontFullscreen = false;
    private int currentMode;
    private int retryCount = 0;
    private TfLiveDialog tfLiveDialog;
    private String updateVersion;
    private String updateUrl;
    private String updateNotes;
    private IosDialog iosDialog;
    private UnBindDeviceDialog stopRecordDialog;
    private String cloudUploadTip = "云记录仪上传会使用你的云记录仪时间";

    /**
     * A new dialog is built on each call. Confirm opens the package screen with type 1 by class
     * name, and both the show and the purchase are logged to analytics.
     */
    private void showCloudTimeUpDialog() {
        if (RecorderShowActivity.this == null) return;
        iosDialog = new IosDialog(RecorderShowActivity.this, "", "云记录仪时间已用完，请充值！", true);
        iosDialog.setClickListener(new IosDialog.ClickListenerInterface() {
            @Override
            public void onConfirm() {
                MobclickAgent.onEvent(RecorderShowActivity.this, "live_buy");
                try {
                    Class clz = Class.
                            forName("com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity");
                    Intent intent = new Intent(RecorderShowActivity.this, clz);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MobclickAgent.onEvent(RecorderShowActivity.this, "live_not_time");
        if (!iosDialog.isShowing()) {
            iosDialog.show();
        }
    }

    /**
     * Called with the text of a failed send. Only cmdid 40992 posts event 121; getString and
     * getInt throw on missing keys, which the catch logs.
     */
    @SuppressLint("DefaultLocale")
    public void onPreviewData(String str) {
        LogUtils.logError("预览页面====数据" + str.trim().toString());
        String strRetJson = str.trim().toString();
        JSONObject jDataTmp;
        try {
            jDataTmp = new JSONObject(strRetJson);
            String cmd = jDataTmp.getString("cmd").trim();
            int cmdid = jDataTmp.getInt("cmdid");
            if (cmdid == 40992) {
                EventBus.getDefault().post(new EventBusMsg(121, null));

            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logError("出错了" + e.getMessage());
        }
    }

    /**
     * The front resolution label returns only when the front and second stream are not both up,
     * matching the status loops.
     */
    private void showControlBars() {
        statusIcon.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (isBehindMode) {
            if (!isMainConnected || !behindConnected) {
                definitionView.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isMainConnected || !thirdChannelConnected) {
                definitionView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Run 5000 ms after front playback starts or after the last tap.
     */
    private void hideControlBars() {
        statusIcon.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        definitionView.setVisibility(View.GONE);
    }

    /**
     * The panorama mode button belongs to the controls only in behind mode.
     */
    private void showBehindIcons() {
        behindConnectIcon.setVisibility(View.VISIBLE);
        behindOrientationLayout.setVisibility(View.VISIBLE);
        if (isBehindMode) {
            autoIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Run 5000 ms after second-stream playback starts or after the last tap.
     */
    private void hideBehindIcons() {
        behindConnectIcon.setVisibility(View.GONE);
        behindOrientationLayout.setVisibility(View.GONE);
        behindDefinitionView.setVisibility(View.GONE);
        if (isBehindMode) {
            autoIcon.setVisibility(View.GONE);
        }
    }

    //录像开关切换
    private void toggleRecordSwitch() {
        // Both a known device and an available device Wi-Fi are required. If either is missing,
        // the unbind dialog is shown instead. Even with both present, a false cameraConfigLoaded stops here
        // with a toast.
        if (BaseApplication.deviceInfo != null && wifiManager.isOnRecorderWifi()) {
            if (!BaseApplication.cameraConfigLoaded) {
                ToastUtil.showToastText(RecorderShowActivity.this, "请检测是否连接设备");
                return;
            }
            // record_switch 0 means recording, so stopping asks for confirmation and sends 1;
            // starting sends 0 directly. Both set the 10 s timeout.
            if (BaseApplication.deviceInfo.getRecord_switch() == 0) {
                if (stopRecordDialog == null) {
                    stopRecordDialog = new UnBindDeviceDialog(this);
                }
                stopRecordDialog.setContent("是否关闭录像?")
                        .updateCancelText(getString(R.string.download_cancle))
                        .updateConfirmText(getString(R.string.download_comfirm));
                stopRecordDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        stopRecordDialog.dismiss();
                        if (fillLightLoadingDialog == null)
                            fillLightLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                        LogUtils.logError("==loadingDialogVideo==");
                        fillLightLoadingDialog.showWithMessage("正在切换...");
                        RecorderShowActivity.this.sendCommand(CmdType.commandCode41018, "record_switch", 1);
                        commandTimeoutHandler.removeCallbacks(operateFailTask);
                        commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
                    }
                });
                stopRecordDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
                    @Override
                    public void onClick() {
                        stopRecordDialog.dismiss();
                    }
                });
                if (!stopRecordDialog.isShowing()) stopRecordDialog.show();
            } else {
                if (fillLightLoadingDialog == null)
                    fillLightLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                LogUtils.logError("==loadingDialogVideo==");
                fillLightLoadingDialog.showWithMessage("正在切换...");
                sendCommand(CmdType.commandCode41018, "record_switch", 0);
                commandTimeoutHandler.removeCallbacks(operateFailTask);
                commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
            }
        } else {
            unbindDialog.show();
        }
    }

    //云记录仪
    private void toggleCloudRecord() {
        // Same Wi-Fi and config gating as the record switch.
        if (BaseApplication.deviceInfo != null && wifiManager.isOnRecorderWifi()) {
            if (!BaseApplication.cameraConfigLoaded) {
                ToastUtil.showToastText(RecorderShowActivity.this, "请检测是否连接设备");
                return;
            }
            if (fillLightLoadingDialog == null)
                fillLightLoadingDialog = new LoadingDialog(this);
            fillLightLoadingDialog.showWithMessage("正在切换...");

            // Marks the toggle as coming from this screen, so a "time used up" reply shows the
            // recharge dialog.
            BaseApplication.cloudRecordAskedFromPreview = true;
            // Off (0) requests on with flag 1. The first use shows an upload notice and sends only
            // after confirm; later uses send at once.
            if (BaseApplication.deviceInfo.getCloud_record_on_off() == 0) {//关闭
                BaseApplication.cloudRecordFlag = 1;
                if (!PhoneUtils.isYunCloudEnabled()) {
                    PhoneUtils.setYunCloudEnabled(true);
                    tfLiveDialog = new TfLiveDialog(RecorderShowActivity.this);
                    tfLiveDialog.setContent(cloudUploadTip);
                    tfLiveDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                        @Override
                        public void onConfirm() {
                            // No rear or panorama camera always gives "front". Otherwise option 1
                            // is front, 2 rear, 3 frontandrear, 4 full, 5 frontandfull, and any
                            // other value frontandrearandfull; option 0 gives
                            // "frontandrearandfull".
                            String recordOption =
                                    BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0 ? "front"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 1 ? "front"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 2 ? "rear"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 3 ? "frontandrear"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 4 ? "full"
                                            : (BaseApplication.deviceInfo.getCloud_record_option() == 5 ? "frontandfull"
                                            : "frontandrearandfull")))));
                            sendCommandWithData(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordFlag, recordOption);
                            if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                                fillLightLoadingDialog.showWithMessage("正在设置");
                                commandTimeoutHandler.removeCallbacks(operateFailTask);
                                commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
                            }
                        }
                    });
                    tfLiveDialog.show();
                } else {
                    String recordOption =
                            BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0 ? "front"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 1 ? "front"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 2 ? "rear"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 3 ? "frontandrear"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 4 ? "full"
                                    : (BaseApplication.deviceInfo.getCloud_record_option() == 5 ? "frontandfull"
                                    : "frontandrearandfull")))));
                    sendCommandWithData(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordFlag, recordOption);
                    if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                        fillLightLoadingDialog.showWithMessage("正在设置");
                        commandTimeoutHandler.removeCallbacks(operateFailTask);
                        commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
                    }
                }
            } else {
                String recordOption =
                        BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0 ? "front"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 1 ? "front"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 2 ? "rear"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 3 ? "frontandrear"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 4 ? "full"
                                : (BaseApplication.deviceInfo.getCloud_record_option() == 5 ? "frontandfull"
                                : "frontandrearandfull")))));
                // On (non-zero) requests off with flag 0, with the same option string.
                BaseApplication.cloudRecordFlag = 0;
                sendCommandWithData(CmdType.commandCode41088, "cloud_record_on_off", BaseApplication.cloudRecordFlag, recordOption);
                if (wifiManager.isOnRecorderWifi() && BaseApplication.cameraConfigLoaded) {
                    fillLightLoadingDialog.showWithMessage("正在设置");
                    commandTimeoutHandler.removeCallbacks(operateFailTask);
                    commandTimeoutHandler.postDelayed(operateFailTask, 10000L);
                }
            }
        } else {
            unbindDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Key code 4 is the back key. It steps out of rear fullscreen, then front fullscreen, then
        // the second-stream panel, and only then leaves for the main activity.
        if (keyCode == 4) {
            if (_isFull) {
                _isFull = false;
                if (isBehindMode) {
                    RelativeLayout.LayoutParams plistlist =
                            (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                    plistlist.width = BaseApplication.portraitScreenWidth;
                    // Portrait height is width × 0.5625, as everywhere else in this class.
                    plistlist.height = (int) (plistlist.width * 0.5625D);
                    glSurfaceView.setLayoutParams(plistlist);
                } else {
                    RelativeLayout.LayoutParams plistlist =
                            (RelativeLayout.LayoutParams) secondSurfaceView.getLayoutParams();
                    plistlist.width = BaseApplication.portraitScreenWidth;
                    plistlist.height = (int) (plistlist.width * 0.5625D);
                    secondSurfaceView.setLayoutParams(plistlist);
                }
                behindContainer.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.portraitScreenWidth
                        , (int) (BaseApplication.portraitScreenWidth * 0.5625D)));
                FullScreenUtils.clearFullScreen(this, true, true);
                headView.setVisibility(View.VISIBLE);
                behindLineView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                FullScreenUtils.getAppCompatActivity(this)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                result = true;
            } else if (isDebug) {
                isDebug = false;
                RelativeLayout.LayoutParams plistlist = (RelativeLayout.LayoutParams) surfaceView
                        .getLayoutParams();
                plistlist.width = BaseApplication.portraitScreenWidth;
                plistlist.height = (int) (plistlist.width * 0.5625D);
                surfaceView.setLayoutParams(plistlist);
                topLayout.setLayoutParams(new LinearLayout.LayoutParams(plistlist.width, plistlist.height));
                FullScreenUtils.clearFullScreen(this, true, true);
                headView.setVisibility(View.VISIBLE);
                behindContainer.setVisibility(View.VISIBLE);
                FullScreenUtils.getAppCompatActivity(this)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                result = true;
            } else if (behindLayout.getVisibility() == View.VISIBLE) {
                behindLayout.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.GONE);
                secondSurfaceView.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
                if (isBehindMode) {
                    videoClient.DisConnect(behindChannel);
                    behindEmptyCacheCount = 0;
                    behindConnected = false;
                } else {
                    videoClient.DisConnect(thirdChannel);
                    thirdLastStatus = 0;
                    thirdChannelConnected = false;
                    isThirdConnected = false;
                }
                BaseApplication.isRearStreamOpen = false;
                result = true;
            } else {
                try {
                    Class clz = Class.
                            forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                    Intent intent = new Intent(RecorderShowActivity.this, clz);
                    if (isFirstApp) intent.putExtra("goToJinJie", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                result = true;
            }
        } else {
            // Other keys keep the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    //隐私协议
    private void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new XieyiDialog(this);
        }
        // Accepting saves the flag; cancelling finishes this screen.
        agreementDialog.setOnclickListener(new XieyiDialog.OnclickXie() {
            @Override
            public void onConfirm() {
                PhoneUtils.setAgreementAccepted(true);
            }

            @Override
            public void onCancel() {
                RecorderShowActivity.this.finish();
            }
        });
        agreementDialog.show();
    }

    //检查APP更新
    private void checkAppVersion() {
        // The app version check runs in the background; failures do nothing.
        ConstantUtils.checkOtaVersion(getPackageName(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.logError("版本更新==result:" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The version, URL and notes are required; a missing key throws and the catch
                    // drops the prompt.
                    JSONObject data = jsonObject.optJSONObject("data");
                    updateVersion = data.getString("version");
                    updateUrl = data.getString("url");
                    updateNotes = data.getString("note");
                    Log.e("RecorderShowActivity", "version = " + updateVersion + "  download_url = " + updateUrl + "  release_notes = " + updateNotes + " 本地版本：" + getLocalVersionName());
                    // A null local version name makes split throw, and the catch drops the prompt.
                    if (isNewerVersion(updateVersion, getLocalVersionName())) {
                        List<String> list = new ArrayList<>();
                        if (!TextUtils.isEmpty(updateNotes)) {
                            // Notes are split into one line per list item for the dialog.
                            String[] split = updateNotes.split("\n");
                            if (split != null && split.length > 0) {
                                list = Arrays.asList(split);
                            }
                        }

                        if (apkUpdateDialog == null) {
                            apkUpdateDialog = new ApkUpdateDialog(RecorderShowActivity.this);
                        }
                        apkUpdateDialog.setClickListener(new ApkUpdateDialog.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // The download starts only with an active, connected network.
                                // Android O and later need startForegroundService for the download
                                // service.
                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager != null) {
                                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                        if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                            Intent intent = new Intent(RecorderShowActivity.this, DownloadApkService.class);
                                            intent.putExtra("version", updateVersion);
                                            intent.putExtra("download_url", updateUrl);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                startForegroundService(intent);
                                            } else {
                                                startService(intent);
                                            }
                                            Toast.makeText(RecorderShowActivity.this, R.string.Downloading_for_you, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(RecorderShowActivity.this, R.string.current_network_not_available, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(RecorderShowActivity.this, R.string.download_after_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        apkUpdateDialog.setVersion(updateVersion)
                                .setUpdateInfos(list)
                                .show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("版本更新==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 比较两个版本号，判断是否有更新
     *
     * @param newVersion 新的版本号 xx.xx.xx的格式
     * @param currentVersion 当前app的版本号
     * @return 有更新的话返回true，否则false
     */
    private boolean isNewerVersion(String newVersion, String currentVersion) {

        // The versions are compared part by part, a part currentVersion lacks counting as 0. For
        // example, "1.3" against "1.2.9" returns true at the second part, and "1.2.1" against
        // "1.2" returns true at the third. A non-numeric part makes Integer.parseInt throw, and
        // the caller's catch then drops the update prompt.
        String[] newParts = newVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");
        // When newParts is not longer than currentParts, every currentParts[i] exists; the else
        // branch pads missing current parts with 0.
        if (newParts.length <= currentParts.length) {
            for (int i = 0; i < newParts.length; i++) {
                //存在新的版本
                if (Integer.parseInt(newParts[i]) > Integer.parseInt(currentParts[i])) {
                    return true;
                } else if (Integer.parseInt(newParts[i]) < Integer.parseInt(currentParts[i])) {
                    return false;
                }
            }
        } else {
            for (int i = 0; i < newParts.length; i++) {
                int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
                //存在新的版本
                if (Integer.parseInt(newParts[i]) > currentPart) {
                    return true;
                } else if (Integer.parseInt(newParts[i]) < currentPart) {
                    return false;
                }
            }
        }
        // Reached when every compared part is equal, so equal versions and a currentVersion with extra
        // trailing parts both count as "no update".
        return false;
    }

    /**
     * Returns null when the package info cannot be read.
     */
    public String getLocalVersionName() {
        String versionName = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //绑定设备
    private void prepareBinding(String mac, String qrCode) {
        LogUtils.logError("==开始绑定=initSwitch=");
        // The record-mirror IMEI, SN and Wi-Fi name are saved before any network call, so they
        // persist even if binding fails.
        RecoderUtils.setRecordMirrorImei(BaseApplication.deviceInfo.getImei_num());
        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
        if (TextUtils.isEmpty(wifiManager.getConnectedSsid())) {
            PreferencesUtils.setWifiName(this, wifiManager.getConnectedWifiName());
        } else {
            PreferencesUtils.setWifiName(this, wifiManager.getConnectedSsid());
        }
        // Binding needs a login token; without one only a toast is shown.
        if (TextUtils.isEmpty(PreferencesUtils.getStringOrNull(this, "token"))) {
            ToastUtil.showToastText(this, getString(R.string.login_first));
        } else {
            ConstantUtils.getVehicleList(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        LogUtils.logError("获取设备列表：" + new String(responseBody));
                        String str = new String(responseBody);
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if (jsonObject.optInt("ret") == 0) {
                            // The device list body is searched as raw text for the first argument,
                            // the device IMEI. A hit switches to that device; otherwise a new
                            // binding starts.
                            if (str.contains(mac)) {
                                switchDevice(mac);
                            } else {
                                startBinding(mac, qrCode);
                            }
                        } else {
                            Toast.makeText(RecorderShowActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    Toast.makeText(RecorderShowActivity.this, "请检查网络后再试!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }


    private List<InfoCertenBean> alarmList;
    private List<InfoCertenBean> certListB;
    private String firstAlarmImei;
    private GpsDialog gpsDialog;

    public int status;

    private boolean isConnectedFlag = false;


    /**
     * Makes the given IMEI the active device on the server. Success loads its settings, and a
     * server error shows the server's message.
     */
    private void switchDevice(String imei) {
        ConstantUtils.switchDevice(imei, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logDebug("切换设备："+new String(responseBody));
                    JSONObject obj = new JSONObject(new String(responseBody));
                    if (obj.optInt("ret") == 0) {

                        fetchDeviceSettings();


                    } else {

                        Toast.makeText(RecorderShowActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(RecorderShowActivity.this, "请检查网络后再试!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * 获取设备设置信息
     */
    private void fetchDeviceSettings() {
        // Copies the active device's settings from the server into PhoneUtils, then loads its
        // function list. Any failure is silent.
        ConstantUtils.getDeviceSettings(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject obj = new JSONObject(new String(responseBody));
                        LogUtils.logDebug("==set===" + obj.toString());
                        if (obj.optInt("ret") == 0) {
                            JSONObject data = obj.optJSONObject("data");
                            /**
                             * 设备id
                             */
                            String device_imei = data.optString("imei");
                            String car_brand = data.optString("car_brand");
                            String car_model = data.optString("car_model");
                            String car_type = data.optString("car_type");
                            String car_icon = data.optString("car_icon");
                            String car_license = data.optString("car_license");
                            String logo_url = data.optString("logo_url");
                            String watermark_url = data.optString("watermark_url");
                            String sn = data.optString("sn");
                            String cameraTemplate = data.optString("cameraTemplate");
                            PhoneUtils.setMemberExpire(data.optString("member_expire"));
                            PhoneUtils.setWid(data.optString("wid"));
                            PhoneUtils.setImei(device_imei);

                            PhoneUtils.setRearResolution(data.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                            PhoneUtils.setTotalMiles(data.optString("total_miles"));
                            PhoneUtils.setSn(sn);
                            PhoneUtils.setCarBrand(car_brand);
                            PhoneUtils.setCarIcon(car_icon);
                            PhoneUtils.setCarModel(car_model);
                            PhoneUtils.setCarType(car_type);
                            PhoneUtils.setCarLicense(car_license);
                            PhoneUtils.setLogoUrl(logo_url);

                            PhoneUtils.setCameraTemplate(cameraTemplate);

                            // An empty watermark URL keeps the previous stored one.
                            if (!TextUtils.isEmpty(watermark_url)) {
                                PhoneUtils.setWatermarkUrl(watermark_url);
                            }

                            PhoneUtils.setRearResolution(data.optString("rearResolution"));
                            PhoneUtils.setFrontResolution(data.optString("frontResolution"));
                            PhoneUtils.setFullResolution(data.optString("fullResolution"));

                            Toast.makeText(RecorderShowActivity.this, getResources().getString(R.string.bind_switch), Toast.LENGTH_SHORT).show();

                            loadDeviceFunctions();


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logDebug("==设置信息==" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * Asks the server for binding data for this device; its raw_url is passed to bindDevice. Wi-Fi
     * names here come from getWifiName, falling back to getDefaultWifiName.
     */
    private void startBinding(String request, final String code) {
        LogUtils.logDebug("==开始绑定=initBinding=");
        RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
        if (TextUtils.isEmpty(wifiManager.getWifiName())) {
            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getDefaultWifiName());
        } else {
            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getWifiName());
        }

        String user_token = PreferencesUtils.getString(RecorderShowActivity.this, "token");
        if (TextUtils.isEmpty(user_token)) {
            ToastUtil.showToastText(RecorderShowActivity.this, getString(R.string.login_first));

        } else {
            ConstantUtils.requestBindInfo(request, code, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        LogUtils.logDebug("服务器返回数据：" + new String(responseBody));
                        JSONObject object = new JSONObject(new String(responseBody));
                        if (object.optInt("ret") == 0) {
                            JSONObject datas = object.getJSONObject("data");
                            String raw_url = datas.getString("raw_url");
                            bindDevice(raw_url);
                        } else {
                            // isConnectedFlag limits binding error toasts to one per activity
                            // instance.
                            if (!isConnectedFlag) {
                                isConnectedFlag = true;
                                Toast.makeText(RecorderShowActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    if (!isConnectedFlag) {
                        isConnectedFlag = true;
                        Toast.makeText(RecorderShowActivity.this, getString(R.string.bind_fail), Toast.LENGTH_SHORT).show();
                    }
                    RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
                    RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                    if (TextUtils.isEmpty(wifiManager.getWifiName())) {
                        PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getDefaultWifiName());
                    } else {
                        PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getWifiName());
                    }
                    // MSG_33 is posted even when the request fails, after the IMEI, SN and Wi-Fi
                    // name are saved.
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });


        }
    }

    /**
     * Posts the binding content to the server. The saved bind IMEI starts as the phone's device
     * id, and MSG_33 is posted before the request and again on every outcome.
     */
    private void bindDevice(String dasString) {

        RecoderUtils.setBindImei(PhoneUtils.getDeviceId());
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));
        AsyncHttpClient mHttpClient = new AsyncHttpClient();
        // No retries and 5 s connect and response timeouts, so a failure is reported quickly.
        mHttpClient.setMaxRetriesAndTimeout(0, 0);
        mHttpClient.setConnectTimeout(5000);
        mHttpClient.setResponseTimeout(5000);
        RequestParams params = new RequestParams();
        params.put("mobile", PhoneUtils.getMobile());//String mobile
        params.put("token", PhoneUtils.getToken());//String token
        params.put("qr_content", dasString);//二维码完整字符串
        LogUtils.logDebug("绑定设备==" + "params==qr_content=" + dasString);
        LogUtils.logDebug("绑定设备==" + "url==" + BaseApplication.appServer("https://api.devicehub.example") + "/user/bindDevice");

        mHttpClient.post(BaseApplication.appServer("https://api.devicehub.example") + "/user/bindDevice", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logDebug("绑定设备 onSuccess: " + new String(responseBody));
                    JSONObject obj = new JSONObject(new String(responseBody));
                    // Success saves the device as bound and its profile, then loads the device
                    // functions.
                    if (obj.optInt("ret") == 0) {
                        Toast.makeText(RecorderShowActivity.this, getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
                        RecoderUtils.setBindImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                        if (TextUtils.isEmpty(wifiManager.getWifiName())) {
                            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getDefaultWifiName());
                        } else {
                            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getWifiName());
                        }
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));
                        JSONObject resultj = obj.optJSONObject("data");
                        /**
                         * 设备id
                         */
                        String device_imei = resultj.optString("imei");
                        String car_brand = resultj.optString("car_brand");
                        String car_model = resultj.optString("car_model");
                        String car_type = resultj.optString("car_type");
                        String car_icon = resultj.optString("car_icon");
                        String car_license = resultj.optString("car_license");
                        String logo_url = resultj.optString("logo_url");
                        String watermark_url = resultj.optString("watermark_url");
                        String rearResolution = resultj.optString("rearResolution");
                        String frontResolution = resultj.optString("frontResolution");
                        String sn = resultj.optString("sn");
                        String cameraTemplate = resultj.optString("cameraTemplate");
                        PhoneUtils.setWid(resultj.optString("wid"));
                        PhoneUtils.setImei(device_imei);
                        PhoneUtils.setSn(sn);
                        PhoneUtils.setCarBrand(car_brand);
                        PhoneUtils.setCarIcon(car_icon);
                        PhoneUtils.setCarModel(car_model);
                        PhoneUtils.setCarType(car_type);
                        PhoneUtils.setCarLicense(car_license);
                        PhoneUtils.setLogoUrl(logo_url);
                        PhoneUtils.setWatermarkUrl(watermark_url);

                        PhoneUtils.setUnbound(false);
                        PhoneUtils.setRearResolution(resultj.optString("rearResolution"));
                        PhoneUtils.setFrontResolution(resultj.optString("frontResolution"));
                        PhoneUtils.setFullResolution(resultj.optString("fullResolution"));
                        PhoneUtils.setCameraTemplate(cameraTemplate);
                        loadDeviceFunctions();

                    } else {
                        RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
                        RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                        if (TextUtils.isEmpty(wifiManager.getWifiName())) {
                            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getDefaultWifiName());
                        } else {
                            PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getWifiName());
                        }
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));

                        if (!isConnectedFlag) {
                            isConnectedFlag = true;
                            Toast.makeText(RecorderShowActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                RecoderUtils.setImei(BaseApplication.deviceInfo.getImei_num());
                RecoderUtils.setSn(BaseApplication.deviceInfo.getSN_num());
                if (TextUtils.isEmpty(wifiManager.getWifiName())) {
                    PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getDefaultWifiName());
                } else {
                    PreferencesUtils.saveWifiName(RecorderShowActivity.this, wifiManager.getWifiName());
                }
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_33, null));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 设备功能
     * 加载绑定的指定盒子的功能
     */
    private void loadDeviceFunctions() {
        // Loads the function flags of the bound device, saves them, marks the device bound and
        // announces the change by local broadcast and event 34.
        ConstantUtils.getDeviceFunctions(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.logDebug("checkUserLogin onSuccess: " + new String(responseBody));
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.optInt("ret") == 0) {
                        JSONObject dataJson = object.optJSONObject("data");
                        DeviceFunction deviceFunction = new DeviceFunction();
                        deviceFunction.setGps(dataJson.optInt("gps"));
                        deviceFunction.setLive(dataJson.optInt("live"));
                        deviceFunction.setReal(dataJson.optInt("real"));
                        deviceFunction.setSOS(dataJson.optInt("SOS"));
                        deviceFunction.setPreview(dataJson.optInt("preview"));
                        deviceFunction.setCloud(dataJson.optInt("cloud"));
                        deviceFunction.setVoiceCapture(dataJson.optInt("voiceCapture"));
                        deviceFunction.setVoice(dataJson.optInt("voice"));
                        deviceFunction.setHotPoint(dataJson.optInt("hotPoint"));
                        deviceFunction.setTravelReport(dataJson.optInt("travelReport"));
                        deviceFunction.setTravelReplay(dataJson.optInt("travelReplay"));
                        deviceFunction.setFront(dataJson.optInt("front"));
                        deviceFunction.setRear(dataJson.optInt("rear"));
                        deviceFunction.setTravelAccident(dataJson.optInt("travelAccident"));
                        deviceFunction.setDormancyAccident(dataJson.optInt("dormancyAccident"));
                        deviceFunction.setParkReport(dataJson.optInt("parkReport"));
                        deviceFunction.setPlayTCard(dataJson.optInt("playTCard"));
                        deviceFunction.setFull(dataJson.optInt("full"));
                        //led
                        deviceFunction.setLedBulb(dataJson.optInt("ledBulb"));
                        PhoneUtils.setDeviceFunction(deviceFunction);
                        PreferencesUtils.setBound(RecorderShowActivity.this, true);

                        LocalBroadcastManager.getInstance(RecorderShowActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));

                        EventBus.getDefault().post(new EventBusMsg(34, null));//发送消息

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

    }


    /**
     * 加载报警消息
     */
    private void loadAlarmMessages() {

        // The lists and firstAlarmImei are reset on each call, so a repeated load does not add to the
        // previous results.
        alarmList = new ArrayList<>();
        certListB = new ArrayList<>();
        firstAlarmImei = "";


        // Requests page 1 of up to 10 unread alarm messages for this phone's device id.
        ConstantUtils.getMessageList(1, 10, PhoneUtils.getDeviceId(), "alarm", "unread", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.logDebug("消息列表==result:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject data = obj.optJSONObject("data");
                    // The list is at data.data. Each field is read with getString, so a missing
                    // field throws and the catch ends the load.
                    JSONArray array = data.getJSONArray("data");

                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            InfoCertenBean alarm = new InfoCertenBean();
                            alarm.set_id(object.getString("_id"));
                            alarm.setImei(object.getString("imei"));
                            alarm.setMobile(object.getString("mobile"));
                            alarm.setClient(object.getString("client"));
                            alarm.setTitle(object.getString("title"));
                            alarm.setSubTitle(object.getString("subTitle"));
                            alarm.setType(object.getString("type"));
                            alarm.setSubType(object.getString("subType"));
                            alarm.setStatus(object.getString("status"));
                            alarm.setCreate_time(object.getString("create_time"));
                            alarmList.add(alarm);
                            // The first alarm's imei is kept in firstAlarmImei. certListB receives that
                            // first alarm plus every later alarm whose imei differs from it.
                            if (TextUtils.isEmpty(firstAlarmImei)) {
                                // With alarm IMEIs A, A, B, A in order, certListB ends as [A, B]:
                                // the first A and the one alarm that differs from it.
                                firstAlarmImei = object.getString("imei");
                                certListB.add(alarm);
                            } else {

                                if (!firstAlarmImei.equals(object.getString("imei"))) {
                                    certListB.add(alarm);
                                }

                            }

                            // The alarm dialog opens once, after the last item is added, carrying
                            // both lists.
                            if (i == array.length() - 1) {
                                Intent intent = new Intent(RecorderShowActivity.this, Class.forName("com.dorlanor.live.pro.ui.activity.AlarmDialogActivity"));
                                intent.putExtra("infoCertenBeans", (Serializable) alarmList);
                                intent.putExtra("NotinfoCertenBeans", (Serializable) certListB);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logDebug("消息列表==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.logDebug("消息列表==statusCode==" + statusCode + "==error==" + error.getMessage());

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shows a one-button hint when phone location is off.
     */
    private void checkGpsEnabled() {
        if (!GpsUtils.isOpen(this)) {
            if (gpsDialog == null) {
                gpsDialog = new GpsDialog(this);
            }
            gpsDialog.setButtonText("知道了");
            gpsDialog.setMessage("WIFI链接设备需要先打开手机定位\n如果未打开手机GPS,请先开启！");
            if (!gpsDialog.isShowing()) {
                gpsDialog.show();
            }
        }
    }

    /**
     * The parameter currentList hides the field of the same name; only the fields pendingDownloads
     * and finishedDownloads are moved between.
     */
    private void startVideoDownload(List<TfInfo> currentList) {
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.logDebug("视频下载==currentList==" + pendingDownloads.size());
        LogUtils.logDebug("视频下载==downList==" + currentList.size());
        for (int i = 0; i < currentList.size(); i++) {
            TfInfo obj = currentList.get(i);

            LogUtils.logDebug("视频下载==currentList=tfVideoDao="+tfVideoDao.hasFileName(obj.getFileName()));

            LogUtils.logDebug("视频下载==currentList=getFileName="+obj.getFileName());
            // already downloaded files move from the pending list to the finished list
            if (tfVideoDao.hasFileName(obj.getFileName())) {
                if (pendingDownloads.contains(obj)) {
                    finishedDownloads.add(obj);
                    pendingDownloads.remove(obj);
                }

            }
            LogUtils.logDebug("视频下载==currentListdownList=="+currentList.size());
        }

        // While a download is running nothing new starts, and the clip stays in pendingDownloads.
        if (DeviceUtils.isDownloading(this)) {
            LogUtils.logDebug("视频下载=="+"==视频下载中");
        } else if (pendingDownloads.size() == 0){
            LogUtils.logDebug("视频下载=="+"==视频已下载");


        }else {
            LogUtils.logDebug("视频下载=="+"==视频开始下载");
            WifiDownService.startWithDownloadList(this, pendingDownloads, finishedDownloads);
        }
    }


    public static boolean previewEnabled;
    public int msgSuccess = 100;
    public int msgFail = 101;
    private int screenWidth;
    private RelativeLayout rootLayout;
    private FrameLayout mainContainer;
    long connectTimestamp = 0;
    private int cutoffTimestamp = 0;
    /**
     * Touch state for the GL view: down and end points, tap detection coordinates, the pinch start
     * distance, and curIndex.
     */
    private PointF touchDownPoint = new PointF();
    private PointF touchEndPoint = new PointF();
    private float downX = 0;
    private float downY = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private float baseDistance;
    /**
     * 1 while a two-finger pinch runs and 2 after the finger lifts. onScroll ignores moves while
     * it is 1.
     */
    private int curIndex;

    /**
     * Uses the field lists filled by the TAKE_PHOTO reply. Items whose decoded URL is already in
     * the DAO move from currentList to downloadedList before the service is asked.
     */
    private void downloadTfPictures(List<TfInfo> downList) {
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.logError("图片下载==currentList==" + currentList.size());
        LogUtils.logError("图片下载==downList==" + downList.size());
        for (int i = 0; i < downList.size(); i++) {
            TfInfo tfInfo = downList.get(i);
            LogUtils.logError("图片下载==currentList=tfVideoDao=" + ActivityUtils.decodeUrl(tfInfo.getUrl()));
            LogUtils.logError("图片下载==currentList=getFileName=" + tfInfo.getFileName());
            if (tfVideoDao.hasImageUrl(ActivityUtils.decodeUrl(tfInfo.getUrl()))) {
                if (currentList.contains(tfInfo)) {
                    downloadedList.add(tfInfo);
                    currentList.remove(tfInfo);
                }
            }

            LogUtils.logError("图片下载==currentListdownList==" + downList.size());
        }

        // A running picture service means nothing new starts; an empty remaining list means
        // everything is already downloaded.
        if (DeviceUtils.isTfDownPicServiceRunning(this)) {
            // 未下载完成
            LogUtils.logError("图片下载====图片下载中");
        } else {
            if (currentList.size() == 0) {
                // 下载完成
                LogUtils.logError("图片下载====图片已下载");
            } else {
                // 开始下载
                LogUtils.logError("图片下载====图片开始下载");
                WifiDownPicService.startDownloadList(this, currentList, downloadedList);
            }

        }
    }


    /**
     * Converts single-finger gestures into renderer calls; the id is stored but not read.
     */
    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {

        private int id;

        public MotionGestureListener(int id) {
            this.id = id;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // displayMode must be non-null here, or equals throws. Scrolling is ignored in "VRMODE"
            // and while a pinch is in progress.
            if (!displayMode.equals("VRMODE") && curIndex != 1) {
                // 执行滑动效果
                float curX = e2.getX();
                float curY = e2.getY();
                touchEndPoint.x = curX;
                touchEndPoint.y = curY;
                // The renderer gets the absolute finger position, not the scroll distance.
                mediaRenderer.buttonMove((int) curX, (int) curY);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch clears the pinch start distance, so a new pinch measures from its own
            // start.
            baseDistance = 0;
            touchDownPoint.x = touchEndPoint.x = e.getX();
            touchDownPoint.y = touchEndPoint.y = e.getY();
            mediaRenderer.buttonDown((int) touchDownPoint.x, (int) touchDownPoint.y);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * Handles pinch-to-scale for the GL view and passes single-finger input to the gesture
     * detector.
     */
    private class SurfaceViewTouchListener implements View.OnTouchListener {
        private int id;

        public SurfaceViewTouchListener(int id) {
            this.id = id;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // A two-finger move outside VRMODE is a pinch.
            if ((event.getAction() == MotionEvent.ACTION_MOVE) && !displayMode.equals("VRMODE") && event.getPointerCount() == 2) {
                curIndex = 1;
                // 双指缩放
                float sx = event.getX(0) - event.getX(1);
                float sy = event.getY(0) - event.getY(1);
                float dis = (float) Math.sqrt(sx * sx + sy * sy);
                if (baseDistance == 0) {
                    baseDistance = dis;
                } else {
                    // Changes of less than 10 px are ignored. The scale is the ratio to the pinch
                    // start × 100, positive when spreading and negative when pinching in: 200 to
                    // 260 px gives 130, 200 to 150 px gives -75.
                    if (dis - baseDistance >= 10 || dis - baseDistance <= -10) {
                        float settle = dis / baseDistance;
                        if (settle > 1) {
                            mediaRenderer.buttonScale((short) (settle * 100));
                        } else {
                            mediaRenderer.buttonScale((short) (-settle * 100));
                        }
                    }
                }
            } else {
                // 单点
                if (event.getPointerCount() < 2) gestureDetector.onTouchEvent(event);
                // The down position is stored to tell a tap from a drag on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // Release ends the renderer's drag, and a finished pinch moves curIndex from 1 to
                // 2.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mediaRenderer.buttonUp();
                    if (curIndex == 1) {
                        curIndex = 2;
                    }
                    offsetX = event.getX();
                    offsetY = event.getY();
                    // Only a release at exactly the down coordinates counts as a tap, which shows
                    // the second-stream controls.
                    if (downX == offsetX && downY == offsetY) {

                        if (behindConnectIcon.getVisibility() == View.GONE) {
                            showBehindIcons();
                            barHandler.removeCallbacks(barAnimationTaskBehind);
                            barHandler.postDelayed(barAnimationTaskBehind, 5000);
                        }


                    }

                }
            }
            // Every event is consumed, so no other touch handling on the GL view runs.
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isInForeground is set false on pause. The analytics page session named "WIFI预览" ends here.
        isInForeground = false;
        // The page session reported on resume ends here for analytics.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("WIFI预览");


    }


    /**
     * Posted on barHandler 5000 ms after second-stream playback or a tap; hides those controls.
     */
    public class BarAnimationTaskBehind implements Runnable {
        @Override
        public void run() {
            hideBehindIcons();
        }
    }

    /**
     * Posted on cmdHandler 5000 ms after front playback or a tap; hides the front controls.
     */
    public class BarAnimationTask implements Runnable {
        @Override
        public void run() {
            hideControlBars();

        }
    }

    /**
     * Runs the heartbeat loop on message 105 (controlPort).
     */
    private static class HeartHandler extends android.os.Handler {
        private WeakReference<RecorderShowActivity> activityRef;

        public HeartHandler(RecorderShowActivity act) {
            activityRef = new WeakReference<RecorderShowActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            RecorderShowActivity act = activityRef.get();
            if (act == null)
                return;
            switch (msg.what) {
                case 105:
                    LogUtils.logError("heartbeatState 1 = " + act.heartbeatState + " connect_ip = " + BaseApplication.connect_ip);
                    // The gateway IP and app uid are read again each round, so a Wi-Fi change is
                    // picked up within 5 s.
                    BaseApplication.connect_ip = TrendIpUtils.getGatewayIp(act);
                    BaseApplication.appUid = TrendIpUtils.getAppUid(act);
                    if (!TextUtils.isEmpty(BaseApplication.connect_ip)) {
                        // The heartbeat uses port 20110 and a 2000 ms value. Its return sets
                        // heartbeatState: 0 marks the link as down and 1 as up. Any other value
                        // leaves isConnected as it was.
                        act.heartbeatState = videoclient.DPMsgSendHeartBeat(BaseApplication.connect_ip, 20110, BaseApplication.appUid, 2000);
                        LogUtils.logError("heartbeatState 2 = " + act.heartbeatState);
                        if (act.heartbeatState == 0) {
                            act.isConnected = false;
                        } else if (act.heartbeatState == 1) {
                            act.isConnected = true;
                            // Once the heartbeat succeeds, an empty IMEI triggers a config
                            // request; after clearImei this reloads the config.
                            if (TextUtils.isEmpty(BaseApplication.deviceInfo.getImei_num())) {
                                act.requestDeviceConfig();
                            }
                        }

                    }
                    // The loop continues every 5000 ms even when no gateway IP was found.
                    sendEmptyMessageDelayed(act.controlPort, 5000);
                    break;

                default:
                    break;
            }


        }
    }

    /**
     * Carries gpsReportTask through post calls; messages sent to it are ignored.
     */
    private static class CutHandler extends android.os.Handler {
        private WeakReference<RecorderShowActivity> activityRef;

        public CutHandler(RecorderShowActivity act) {
            activityRef = new WeakReference<RecorderShowActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            RecorderShowActivity act = activityRef.get();
            if (act == null)
                return;
        }
    }

    /**
     * Carries locationRunnable for the address loop; messages sent to it are ignored.
     */
    private static class GpsHandler extends android.os.Handler {
        private WeakReference<RecorderShowActivity> activityRef;

        public GpsHandler(RecorderShowActivity act) {
            activityRef = new WeakReference<RecorderShowActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            RecorderShowActivity act = activityRef.get();
            if (act == null)
                return;
        }
    }

    /**
     * Main-thread dispatch for device replies, send failures and the connect and status loops of
     * all three channels.
     */
    private static class MyHandler extends android.os.Handler {
        // WeakReference to the outer class's instance.
        private final WeakReference<RecorderShowActivity> mActivity;

        MyHandler(RecorderShowActivity activity) {
            mActivity = new WeakReference<RecorderShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            RecorderShowActivity activity = mActivity.get();
            if (activity != null) {
                // 100 is a device reply and 101 a failed send; 102 and 123 drive the front
                // channel, 112 and 133 the behind channel, and 122 and 143 the third channel.
                switch (msg.what) {
                    case 100:
                        LogUtils.logError("预览页面====成功");
                        String cmdValue = msg.getData().getString("strip");
                        int cmdType = msg.getData().getInt("port");
                        String response = msg.getData().getString("strData");
                        activity.onCommandResult(cmdValue, cmdType, response);
                        break;
                    case 101:
                        LogUtils.logError("预览页面====失败");
                        activity.onPreviewData(msg.getData().getString("strData"));
                        break;
                    case 102:
                        LogUtils.logError("预览页面====开始连接");
                        activity.setupWindow();
                        break;
                    case 123:
                        activity.refreshMainStatus();
                        break;
                    case 112:
                        LogUtils.logError("预览页面====开始连接");
                        activity.setupHomeListener();
                        break;
                    case 133:
                        activity.refreshBehindStatus();
                        break;
                    case 122:
                        LogUtils.logError("预览页面====开始连接");
                        activity.connectThirdChannel();
                        break;
                    case 143:
                        activity.refreshThirdStatus();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Feeds frames to the decoders on the frame thread.
     */
    private class FrameHandler extends android.os.Handler {
        FrameHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 9001 goes to the front decoder, 9006 to backCodec and 9005 to thirdCodec. A frame is
            // dropped, not queued, when its decoder is null or restarting.
            switch (msg.what) {
                case 9001:
                    int data_len = msg.arg1;
                    byte[] data = (byte[]) msg.obj;
                    if (frontCodec != null && !frontCodec.isRestarting()) {
                        frontCodec.onFrame(data, 0, data_len);
                    }
                    break;
                case 9006:
                    int data_len_back = msg.arg1;
                    byte[] data_back = (byte[]) msg.obj;
                    if (backCodec != null && !backCodec.isRestarting()) {

                        backCodec.onFrame(data_back, 0, data_len_back);

                    }
                    break;
                case 9005:
                    int data_len_third = msg.arg1;
                    byte[] data_third = (byte[]) msg.obj;
                    if (thirdCodec != null && !thirdCodec.isRestarting()) {

                        thirdCodec.onFrame(data_third, 0, data_len_third);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The photo download lists, recreated by each TAKE_PHOTO reply and read by downloadTfPictures.
     */
    private List<TfInfo> currentList = new ArrayList<>();
    private List<TfInfo> downloadedList = new ArrayList<>();

    public class TimeTask implements Runnable {

        @Override
        public void run() {
            // Each run shows the count, then reposts itself 1 s later while capturing. The runs
            // show 1 to 15, and the 16th run clears the label about 15 s after start and shows the
            // upload toast.
            countdownText.setBackgroundResource(R.drawable.yulan_btn_luxiang_1);
            countdownText.setText("" + countdown);
            if (countdown == 16) {
                countdown = 1;
                BaseApplication.isVideoCapturing = false;
                countdownText.setBackgroundResource(R.drawable.lx_1);
                countdownText.setText("");
                ToastUtil.showToastText(RecorderShowActivity.this, "正在上传请等待...");
            } else {
                if (BaseApplication.isVideoCapturing) {
                    countdown++;
                    delayedHandler.postDelayed(this, 1000);
                } else {
                    // A capture that ended early resets the countdown and label without the upload
                    // toast.
                    countdown = 1;
                    countdownText.setBackgroundResource(R.drawable.lx_1);
                    countdownText.setText("");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.logError("预览页面====onDestroy");
        // Unregistering first stops new events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        // The third decoder is stopped before the renderer that owns its SurfaceTexture is
        // released.
        stopThirdCoder();
        if (mediaRenderer != null) {
            mediaRenderer.releaseRender();
        }

        if (videoClient != null) {
            connectTimestamp = 0;
            cutoffTimestamp = 0;
            // All three channels are closed before videoclient.del().
            videoClient.DisConnect(frontChannel);
            videoClient.DisConnect(behindChannel);
            videoClient.DisConnect(thirdChannel);
        }
        BaseApplication.isVideoCapturing = false;
        delayedHandler.removeCallbacks(timeTask);
        videoclient.del();
        if (frameHandler != null) {
            // Quitting the looper ends the frame thread, and frames still queued there are
            // discarded.
            frameHandler.getLooper().quit();
        }
        // Global flags are reset so other screens do not see this device as configured or playing.
        BaseApplication.cameraConfigLoaded = false;
        BaseApplication.isFrontStreamPlaying = false;
        CCGlobal.isOffLineMode = true;
        if (immersionBar != null) {
            immersionBar.destroy();
        }

        // Clearing messageHandler stops all three status loops and any pending connect.
        messageHandler.removeCallbacksAndMessages(null);
        lastLongitude = 0;
        lastLatitude = 0;
        // The GPS, network, address, heartbeat and timeout handlers are cleared, including the
        // static ones shared with other instances.
        cutHandler.removeCallbacks(gpsReportTask);
        commandHandler.removeCallbacks(queryNetTask);
        cutHandler.removeCallbacksAndMessages(null);
        gpsHandler.removeCallbacks(locationRunnable);
        gpsHandler.removeCallbacksAndMessages(null);
        heartHandler.removeMessages(controlPort);
        commandHandler.removeCallbacksAndMessages(null);
        cmdHandler.removeCallbacksAndMessages(null);
        heartHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacks(photoFailRunnable);
        uiHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacks(videoFailRunnable);
        timerHandler.removeCallbacksAndMessages(null);
        isActive = false;
        super.onDestroy();
    }


}
