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

@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity implements View.OnClickListener, videoclient.MsgCallBack, videoclient.VideoCallBack {


    private RelativeLayout bottomBarLayout;
    private FrameLayout previewContainer;
    private TextView statusText;
    private TextView hintText;
    private FrameLayout mapContainer;
    private RecordMapFragment mapFragment;
    private static final String TAG =  "RecorderShowActivity";
    private String cachedIp;
    CameraPosition cameraPosition;
    float zoomLevel;
    private GLSurfaceView glSurfaceView;
    public static Handler commandTimeoutHandler  = new Handler();
    public static Handler commandHandler = new Handler();

    private GestureDetector gestureDetector;
    private videoclient videoClient;
    private ImageView connectIcon;
    private ImageView behindConnectIcon;
    private int behindChannel=2;

    private int channelAudio=1;

    private FrameHandler frameHandler;
    private  CarParkRiskLevelBean riskLevel;
    private SurfaceHolder surfaceHolder;

    private SurfaceTexture surfaceTexture;
    private SurfaceHolder previewHolder;
    private MediaCodecUtil frontCodec;
    private RelativeLayout frontParentView;
    LatLng location;

    private SurfaceView surfaceView;

    private SurfaceView secondSurfaceView;

    private MediaCodecRender mediaRenderer;
    private String currentSsid;
    private LoadingDialog loadingDialog2;

    public int displayMode;
    private int channelIndex;


    private int STATE_IDLE = 0;
    private int STATE_PLAYING = 2;
    private int STATE_CONNECTING = 1;
    private int STATE_NONE = -1;
    private MyHandler messageHandler = null;
    public int MSG_RECV_DATA = 100;
    public int MSG_SEND_FAIL = 101;
    public boolean isConnected;
    private boolean isMainConnected = false;
    private int frontFrameCount = 0;
    private long connectStartTime = 0;
    private int behindRetry = 0;
    private ImageView bigStreamIcon;
    private MediaCodecUtil backCodec;
    private int channelId = 0;
    private Animation fadeInAnim;
    private ImageView autoIcon;
    private Animation fadeOutAnim;
    private ImageView playIcon;
    private boolean behindConnected=false;
    private boolean isLowBattery=false;
    private int behindEmptyCacheCount=0;
    private int indexB=0;
    int countdown=1;
    public GpsHandler gpsHandler = new GpsHandler(this);
    public CutHandler cutHandler = new CutHandler(this);
    public HeartHandler heartHandler = new HeartHandler(this);
    public int controlPort=105;
    private double lastLatitude = 0;
    private double lastLongitude = 0;

    private boolean isMuted;
    private String currentFilePath;
    private boolean isFirstApp;
    private boolean isBehindMode;
    private boolean isVersion = false;
    private boolean isInitialized;

    public static boolean fullscreenEnabled;

    public static boolean debugEnabled;
    private LinearLayout behindLayout;

    private RelativeLayout behindContainer;
    private TextView behindFourGView;
    private ImageView behindLocalIcon;
    private ImageView bottomIcon;
    private RelativeLayout bottomBar2;
    private ImageView behindRecordIcon;
    private TextView edogText;
    private LinearLayout bottomBar;
    private RelativeLayout bottomLayout;
    private TextView cameraTab;
    private TextView batteryText;
    private TextView gearText;
    private ImageView dsIcon;
    private ImageView backIcon;
    private RelativeLayout topLayout;
    private ImageView backgroundIcon;
    private TextView fourGView;
    private ImageView gpsIcon;
    private RelativeLayout behindOrientationLayout;
    private ImageView behindBackgroundIcon;
    private RelativeLayout overlayLayout;
    private TextView alarmText;
    private ImageView alarmBindButton;
    private ImageView gpsIcon2;
    private ImageView locateButton;
    private TextView directionView;
    private TextView cutTimeView;
    private TextView durationText;
    private TornerenHeadView headView;
    private TextView addressTextCopy;
    private View behindLineView;
    private TextView volumeText;
    private TextView behindDefinitionView;
    private ImageView menuIcon1;
    private TextView countdownText;
    private LinearLayout albumLayout;

    private String carBrand;

    private void initViews() {
        LogUtils.logError("预览ip:"+TrendIpUtils.getGatewayIp(this));
        // Each recording resolution defaults to "smooth" when unset. The SetDecSize branches later
        // compare against this exact string.
        if (TextUtils.isEmpty(PhoneUtils.getRecordFrontResolution())){
            PhoneUtils.setRecordFrontResolution("smooth");
        }
        if (TextUtils.isEmpty(PhoneUtils.getRecordBehindResolution())){
            PhoneUtils.setRecordBehindResolution("smooth");
        }
        if (TextUtils.isEmpty(PhoneUtils.getRecordAllResolution())){
            PhoneUtils.setRecordAllResolution("smooth");
        }
        BaseApplication.serverHost=TrendIpUtils.getGatewayIp(this);
        // The gateway IP becomes the host for every Connect call made on port 21010.
        BaseApplication.maxBitrateKbps=TrendIpUtils.getAppUid(this);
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
        bottomBar2 = (RelativeLayout) findViewById(R.id.video_opt_layout);
        frontParentView = (RelativeLayout) findViewById(R.id.video_parentview);
        menuIcon1 = (ImageView) findViewById(R.id.img_luxiang);
        bottomLayout = (RelativeLayout) findViewById(R.id.video_change_orientation);
        alarmText = (TextView) findViewById(R.id.tv_vehicle_alarm);
        locateButton = (ImageView) findViewById(R.id.img_location);
        bigStreamIcon = (ImageView) findViewById(R.id.img_big);
        playIcon = (ImageView) findViewById(R.id.img_small);

        cutTimeView = (TextView) findViewById(R.id.tv_cuttime);
        directionView = (TextView) findViewById(R.id.tv_direct);
        connectIcon = (ImageView) findViewById(R.id.img_connect);
        surfaceView = (SurfaceView) findViewById(R.id.VideoSurfaceView);
        backgroundIcon = (ImageView) findViewById(R.id.img_background);
        fourGView = (TextView) findViewById(R.id.tv_4g);
        albumLayout = (LinearLayout) findViewById(R.id.lay_video_album);
        gpsIcon = (ImageView) findViewById(R.id.img_isloca);
        volumeText = (TextView) findViewById(R.id.tv_record_definition);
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
        batteryText = (TextView) findViewById(R.id.tv_cloud);
        gearText = (TextView) findViewById(R.id.tv_tf);
        bottomBar = (LinearLayout) findViewById(R.id.lay_video);
        edogText = (TextView) findViewById(R.id.tv_photo);

        dsIcon = (ImageView) findViewById(R.id.img_ds);
        gpsIcon2 = (ImageView) findViewById(R.id.img_zbls);
        countdownText = (TextView) findViewById(R.id.tv_dtime);
        durationText = (TextView) findViewById(R.id.tv_imei);

        autoIcon = (ImageView) findViewById(R.id.img_panorama);

        secondSurfaceView = (SurfaceView) findViewById(R.id.VideoSurfaceView_third);


        bottomIcon = (ImageView) findViewById(R.id.img_fill_light);
        overlayLayout = (RelativeLayout) findViewById(R.id.lay_fill_light);


        // carBrand keeps its previous value when the extra is absent. Note that the intent key is
        // spelled "isFistApp".
        if (getIntent().getStringExtra("carBrand")!=null){
            carBrand =  getIntent().getStringExtra("carBrand");
        }
        LogUtils.logError("isFistApp=====" +getIntent().getBooleanExtra("isFistApp",false) );
        isFirstApp = getIntent().getBooleanExtra("isFistApp",false);
        currentSsid = getIntent().getStringExtra("mCurrentSSID");
        if (getIntent()!=null&&getIntent().getStringExtra("shockImei")!=null){
            currentFilePath = getIntent().getStringExtra("shockImei");
        }
        LogUtils.logError("=="+"carBrand"+"=="+ carBrand);

        headView.setCenterDetail("WIFI直连预览");
        headView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMuted acts as a one-shot guard, so repeated taps do not disconnect the channel
                // and open settings twice.
                if (!isMuted) {
                    isMuted = true;
                    LogUtils.logError("预览页面"+"====断开");
                    connectStartTime = 0;
                    behindRetry = 0;
                    // The front channel is disconnected and its counters are reset before settings
                    // opens. This leaves the device free while the settings screen talks to it.
                    videoClient.DisConnect(channelId);
                    frontFrameCount = 0;
                    isMainConnected = false;
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35,null));
                    BaseApplication.isRecordingAudio=false;
                    SettingAllctivity.start(RecorderShowActivity.this, 1);
                }
            }
        });

        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves rear fullscreen first, then front fullscreen, then closes the split
                // rear view. Only when none of these applies does it leave the screen.
                if (fullscreenEnabled) {
                    fullscreenEnabled = false;
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                    lp2.width = BaseApplication.screenShortSideLegacy;
                    // The view is restored to a 16:9 box: width times 0.5625. For example, a width
                    // of 1080 gives a height of 607.
                    lp2.height = (int) (((double) lp2.width) * 0.5625d);
                    glSurfaceView.setLayoutParams(lp2);
                    behindContainer.setLayoutParams(new LinearLayout.LayoutParams(lp2.width, lp2.height));

                    FullScreenUtils.clearFullScreen(RecorderShowActivity.this, true, true);

                    headView.setVisibility(View.VISIBLE);
                    behindLineView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    FullScreenUtils.getAppCompatActivity(RecorderShowActivity.this).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (debugEnabled) {
                    debugEnabled = false;
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    lp2.width = BaseApplication.screenShortSideLegacy;
                    lp2.height = (int) (((double) lp2.width) * 0.5625d);
                    surfaceView.setLayoutParams(lp2);
                    topLayout.setLayoutParams(new LinearLayout.LayoutParams(lp2.width, lp2.height));

                    FullScreenUtils.clearFullScreen(RecorderShowActivity.this, true, true);
                    headView.setVisibility(View.VISIBLE);

                    behindContainer.setVisibility(View.VISIBLE);

                    FullScreenUtils.getAppCompatActivity(RecorderShowActivity.this).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {

                    if(behindLayout.getVisibility()==View.VISIBLE){

                       behindLayout.setVisibility(View.GONE);
                        glSurfaceView.setVisibility(View.GONE);
                        secondSurfaceView.setVisibility(View.GONE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                        // Only the channel that is active is disconnected: behindChannel (2) in
                        // behind mode, or channelAudio (1) otherwise. Its retry counters and
                        // connected flag are reset with it.
                        if(isBehindMode) {
                            videoClient.DisConnect(behindChannel);
                            behindEmptyCacheCount = 0;
                            behindConnected = false;
                        }else {
                            videoClient.DisConnect(channelAudio);
                            indexB=0;
                            isLowBattery=false;
                        }
                        BaseApplication.isOffline=false;
                    }
                    else {
                        // The last known coordinates are cleared so the next visit does not resume
                        // from a stale position.
                        lastLongitude = 0.0;
                        lastLatitude = 0.0;
                        try {
                            // MainActivity is looked up by name at runtime. If the class is
                            // absent, the exception is logged and the activity still finishes.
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


        Utils.SetLogLevel(1);

        wifiManager2 = TornerenWifiManager.getInstance(this);
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        lp2.width = BaseApplication.screenShortSideLegacy;
        lp2.height = (int) (((double) lp2.width) * 0.5625d);
        surfaceView.setLayoutParams(lp2);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(lp2.width, lp2.height));

        RelativeLayout.LayoutParams lpBehind = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
        // The rear GL view gets the same 16:9 box as the front view; its container is resized too,
        // so the surrounding layout matches the video area.
        lpBehind.width = BaseApplication.screenShortSideLegacy;
        lpBehind.height = (int) (((double) lpBehind.width) * 0.5625d);
        glSurfaceView.setLayoutParams(lpBehind);
        behindContainer.setLayoutParams(new LinearLayout.LayoutParams(lpBehind.width, lpBehind.height));

        RelativeLayout.LayoutParams lpThird = (RelativeLayout.LayoutParams) secondSurfaceView.getLayoutParams();
        lpThird.width = BaseApplication.screenShortSideLegacy;
        lpThird.height = (int) (((double) lpThird.width) * 0.5625d);
        secondSurfaceView.setLayoutParams(lpThird);


        messageHandler = new MyHandler(this);
        // The video client is created for 21020 and its display area is set to the front view's
        // computed 16:9 size.
        videoClient = videoclient.getIns((int) 21020);
        videoClient.setMaxFrame(9);
        videoClient.SetDisplayArea(0, 0, lp2.width, lp2.height);
        videoClient.setMsgCallBack(this);

        // The renderer and the surface callbacks are wired before any channel connects, so
        // decoders can start as soon as surfaces exist.
        initRenderer();

        CCGlobal.initDirs();


        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_in);

        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_out);
        initImmersionBar();
        initMapFragment();
        initClickListeners();

        if (loadingDialog2==null)
            loadingDialog2 = new LoadingDialog(this);

        // Setup is marked complete before messages 102 and 123 are queued, so their handlers see
        // an initialised activity.
        isInitialized=true;

        messageHandler.sendEmptyMessage(102);
        messageHandler.sendEmptyMessage(123);

        if (getIntent()!=null){
            isVersion  = getIntent().getBooleanExtra("isVersion",false);
            LogUtils.logError("直播==isVersion=0="+isVersion);

        }
        if (isVersion){
            showVersionDialog();
        }
        if (!PhoneUtils.isAgreementAccepted()){
            showAgreementDialog();
        }
        if (PhoneUtils.isVehicleAlarmEnabled()){
            // When no IMEI came in the intent, the stored mirror IMEI is used. If the two differ,
            // the vehicle alarm is switched off and shown as unbound.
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
        if(isVersion&&!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
            loadAlarmMessages();
        }

        refreshTimeAndAddress();
        checkGpsEnabled();

    }

    private void initRenderer() {

        // Preview frame work runs on its own looper thread so it stays off the UI thread.
        HandlerThread thread = new HandlerThread("Float Preview Frame");
        thread.start();
        frameHandler = new FrameHandler(thread.getLooper());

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
                startFrontCoder();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "www surfaceDestroyed holder = " + holder);
                stopFrontCoder();
            }
        });

        previewHolder = secondSurfaceView.getHolder();
        previewHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "www surfaceCreated holder = " + holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

                Log.d(TAG, "www surfaceChanged isStopPreview = " + isLowBattery
                );
                startBackCoder();

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "www surfaceDestroyed holder = " + holder);
                stopBackCoder();
            }
        });
        glSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mediaRenderer = new MediaCodecRender(getApplicationContext());
        mediaRenderer.init();
        mediaRenderer.setRotation(0.0f,0.0f,0.0f);
        // The renderer starts disabled. The GL context must be set to version 2 and the factory
        // installed before setRenderer, as GLSurfaceView requires.
        mediaRenderer.setEnabled(false);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLContextFactory(mediaRenderer.new EapilGLContextFactory());
        glSurfaceView.setRenderer(mediaRenderer);

        // the GL texture surface feeds the third decoder once its size is known
        mediaRenderer.setRenderCallback(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
                Log.d(TAG, "www surfaceCreated ");
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {

                Log.d(TAG, "www surfaceChanged=" + " "+" width=" +width+" height=" +height);
                // The texture is fetched only after the GL surface has a size, since the
                // renderer's SurfaceTexture is not available before this point.
                surfaceTexture = mediaRenderer.getSurfaceTexture();
                startThirdCoder();
            }

            @Override
            public void onDrawFrame(GL10 arg0) {
            }
        });


        gestureDetector = new GestureDetector(getApplicationContext(), new MotionGestureListener(1));
        this.touchListener = new SurfaceViewTouchListener(1);
        this.glSurfaceView.setOnTouchListener(this.touchListener);
        // This value marks the normal view mode used by the touch and gesture handling.
        this.cachedIp = "NORMALMODE";
        mediaRenderer.start();

    }



    private    SurfaceViewTouchListener touchListener;
    private TornerenWifiManager wifiManager2;


    /**
     * This is synchronized so that two surface callbacks arriving together cannot both see
     * frontCodec as null and each create a decoder.
     */
    private synchronized void startFrontCoder() {

        // The null check on frontCodec makes repeated surfaceChanged calls reuse the running
        // decoder instead of starting a second one on the same surface.
        if (surfaceHolder != null && surfaceHolder.getSurface().isValid() && frontCodec == null) {

            frontCodec = new MediaCodecUtil(surfaceHolder);
            frontCodec.start();
        }
        // The callback is registered even if the surface was invalid and no decoder exists, so
        // frame delivery may begin before frontCodec is set.
        videoclient.setFrontH264CallBack(this);
    }

    private void stopFrontCoder() {
        Log.d(TAG, "stopCoder()");
        // The frame callback is detached before the codec is stopped and nulled, so no incoming
        // frame is handed to a codec that is shutting down.
        videoclient.setFrontH264CallBack(null);
        if (frontCodec != null) {
            frontCodec.stopCodec2();
            frontCodec = null;
        }
    }


    private synchronized  void startBackCoder() {

        if (previewHolder != null && previewHolder.getSurface().isValid() &&backCodec==null) {

            backCodec = new MediaCodecUtil(previewHolder);
            backCodec.start();
        }
        // The callback is registered even when no decoder was created, for example when the
        // surface is invalid, so frames may arrive while backCodec is still null.
        videoclient.setBackH264CallBack(videoCallback);
    }

    private void stopBackCoder() {
        Log.d(TAG, "stopCoder()");
        // The back-channel callback is shared with startThirdCoder, so clearing it here also stops
        // frames reaching the GL texture decoder.
        videoclient.setBackH264CallBack(null);
        if (backCodec != null) {
            backCodec.stopCodec2();
            backCodec = null;
        }
    }

    private MediaCodecUtil audioDecoder;

    /**
     * The decoder is created at a fixed 960x540 whatever the stream resolution, and only once,
     * because of the null check.
     */
    private synchronized  void startThirdCoder() {

        if (audioDecoder==null) {
            audioDecoder = new MediaCodecUtil(surfaceTexture,960,540);
            audioDecoder.start();
        }
        // This replaces the callback set by startBackCoder, so whichever of the two surfaces
        // became ready last receives the back-channel H.264 frames.
        videoclient.setBackH264CallBack(photoCallback);
    }

    private void   stopThirdCoder() {
        Log.d(TAG, "stopCoder()");
        // This clears the shared back-channel callback even when startBackCoder installed it, so
        // stopping this decoder also silences the SurfaceView decoder.
        videoclient.setBackH264CallBack(null);
        if (audioDecoder != null) {
            audioDecoder.stopCodec2();
            audioDecoder = null;
        }
    }


    public void setupWindow() {
        // The IMEI is cleared and a heartbeat message is posted on controlPort before the front
        // channel is reconnected.
        clearImei();
        if (PhoneUtils.getRecordFrontResolution().equals("smooth")) {

            // In "smooth" mode the front channel decodes at 960x540, and otherwise at 1920x1080.
            // The second argument is 1 here and 0 for full size, unlike the other channels, which
            // always pass 1.
            this.videoClient.SetDecSize(this.channelId, 1, 960, 540);
            volumeText.setText("高清");
        }else{
            this.videoClient.SetDecSize(this.channelId, 0, 1920, 1080);
            volumeText.setText("超清");
        }
        // The returned flag is kept as isMainConnected and the global state is reset to idle;
        // streaming state is then driven by the message callbacks.
        isMainConnected = videoClient.Connect(BaseApplication.serverHost, 21010, channelId);
        BaseApplication.connectionState =  STATE_IDLE;
    }

    public void setupHomeListener() {
        if (PhoneUtils.getRecordAllResolution().equals("smooth")) {

            this.videoClient.SetDecSize(this.behindChannel, 1, 960, 540);
            behindDefinitionView.setText("高清");
        }else{
            // The behind channel passes 1 as the second argument at both sizes, unlike the front
            // channel, which passes 0 at 1920x1080.
            this.videoClient.SetDecSize(this.behindChannel, 1, 1920, 1080);
            behindDefinitionView.setText("超清");
        }
        behindConnected = videoClient.Connect(BaseApplication.serverHost, 21010, behindChannel);

    }
    public void connectThirdChannel(){

        if (PhoneUtils.getRecordBehindResolution().equals("smooth")) {

            this.videoClient.SetDecSize(this.channelAudio, 1, 960, 540);
            behindDefinitionView.setText("高清");
        }else{

            this.videoClient.SetDecSize(this.channelAudio, 1, 1920, 1080);
            behindDefinitionView.setText("超清");
        }
        // The connect result is stored in isLowBattery, which acts as the third channel's
        // connected flag; the back button clears it when that channel is disconnected.
        isLowBattery = videoClient.Connect(BaseApplication.serverHost, 21010, channelAudio);

    }

    private void clearImei(){
        BaseApplication.deviceInfo.setImei_num("");
        heartHandler.sendEmptyMessage(controlPort);
    }


}
