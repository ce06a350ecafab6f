package com.torneren.V3;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torneren.V3.recorder.TfActivity;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.dialog.CameraDirDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.dp.recvvideo.videoclient;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.MediaCodecRender;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.CarParkRiskLevelBean;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.live.RecordMapFragment;
import com.xj.common_lib.widget.popwindow.RecodePopWindow;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity implements View.OnClickListener, videoclient.MsgCallBack, videoclient.VideoCallBack {


    public static boolean debugEnabled;
    public static boolean fullscreenEnabled;
    public static Handler uiHandler = new Handler();
    public static Handler timerHandler = new Handler();
    public static Handler commandHandler = new Handler();
    private TornerenWifiManager wifiManager2;
    private TextView statusText;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout behindLayout;
    private RelativeLayout bottomBarLayout;
    private RelativeLayout behindContainer;
    private RelativeLayout overlayLayout;
    private RelativeLayout behindOrientationLayout;
    private RecodePopWindow recordPopWindow;
    private LinearLayout albumLayout;
    private LinearLayout bottomBar;
    private ImageView connectIcon;
    private ImageView backIcon;
    private ImageView behindConnectIcon;
    private ImageView behindBackgroundIcon;
    private ImageView alarmBindButton;
    private ImageView autoIcon;
    private ImageView dsIcon;
    private ImageView gpsIcon2;
    private ImageView bottomIcon;
    private ImageView locateButton;
    private ImageView bigStreamIcon;
    private ImageView playIcon;
    private TextView alarmText;
    private TextView volumeText;
    private TextView behindDefinitionView;
    private TextView hintText;
    private TextView batteryText;
    private TextView gearText;
    private TextView edogText;
    private TextView cameraTab;
    private SurfaceView surfaceView;
    private SurfaceView secondSurfaceView;
    private GLSurfaceView glSurfaceView;
    private MediaCodecRender mediaRenderer;
    private videoclient videoClient;
    private RecordMapFragment mapFragment;
    private LoadingDialog captureDialog;
    private LoadingDialog loadingDialog2;
    private LoadingDialog behindLoadingDialog;
    private LoadingDialog fillLightLoadingDialog;
    private SimperPopWindow simplePopWindow;
    private TornerenHeadView headView;
    private UnBindDeviceDialog unbindDialog;
    private CameraDirDialog cameraDirDialogA;
    private CameraDirDialog cameraDirDialogB;
    private String cachedIp;
    /**
     * These state codes are also passed to switchResolution to name the stream: 0 is the front
     * stream, 2 the behind channel, and 1 channelAudio.
     */
    private int STATE_IDLE = 0;
    private int STATE_PLAYING = 2;
    private int STATE_CONNECTING = 1;
    private MyHandler messageHandler = null;
    public int MSG_RECV_DATA = 100;
    public int MSG_SEND_FAIL = 101;
    private boolean isMainConnected = false;
    private boolean isFrontOpenRequested;
    private boolean cloudFlagL;
    private boolean cloudFlagK;
    private boolean isFrameReady;
    private int frontFrameCount = 0;
    private BarAnimationTask barAnimationTask = new BarAnimationTask();
    private BarAnimationTaskBehind barAnimationTaskBehind = new BarAnimationTaskBehind();
    private long connectStartTime = 0;
    private int behindRetry = 0;
    private double currentSpeed, latitudeValue = 0, latitude = 0;
    private int bearing;
    private boolean isBehindMode, isBehindOpenRequested, isBehindOpenPending;
    private int channelId = 0;
    /**
     * Channel numbers used with the video client: channelId 0 is the front stream, behindChannel 2
     * and channelAudio 1 are the two second-view streams.
     */
    private int behindChannel = 2;
    private int channelIndex;
    private boolean behindConnected = false;
    private int behindEmptyCacheCount = 0;
    private int channelAudio = 1;
    private int indexB = 0;
    private boolean isLowBattery = false;
    private Handler delayedHandler = new Handler();
    private Handler cmdHandler = new Handler();
    private Handler barHandler = new Handler();
    int currentCamera = 1;
    private List<TfInfo> tfInfoList;
    private TimeTask timeTask = new TimeTask();
    public CutHandler cutHandler = new CutHandler(this);
    // Sends the GPS report command to the device.
    private Runnable gpsReportTask = new Runnable() {
        @Override
        public void run() {
            try {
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
            sendCommandWithStringValue(CmdType.QUERY_NET, "", "-1");
        }
    };
    CameraPosition cameraPosition;
    float zoomLevel;
    LatLng location;
    private CarParkRiskLevelBean riskLevel;

    private boolean isBehindOverlayEnabled;

    private void initClickListeners() {
        autoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (simplePopWindow == null) {
                    simplePopWindow = new SimperPopWindow(RecorderShowActivity.this, true);
                }
                simplePopWindow.setWidth(glSurfaceView.getWidth() / 3);
                simplePopWindow.setHeight(glSurfaceView.getHeight());
                // cachedIp stores the selected display mode string (NORMALMODE, PLANTMODE,
                // WIDEMODE or FOURMODE), not an address. It is passed back in so the popup marks
                // the current mode.
                simplePopWindow.setSelectedMode(cachedIp);
                simplePopWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String mTip) {
                        // A tip that matches none of the four modes changes neither the stored
                        // mode nor the renderer.
                        if ("NORMALMODE".equals(mTip)) {
                            cachedIp = "NORMALMODE";
                            mediaRenderer.showNormalMode();
                        } else if ("PLANTMODE".equals(mTip)) {
                            cachedIp = "PLANTMODE";
                            mediaRenderer.showPlaneMode();
                        } else if ("WIDEMODE".equals(mTip)) {
                            cachedIp = "WIDEMODE";
                            mediaRenderer.showWideMode();
                        } else if ("FOURMODE".equals(mTip)) {
                            cachedIp = "FOURMODE";
                            mediaRenderer.showFourMode();
                        }
                    }
                });
                // The popup is placed below the header and the top surface, plus a 10dp gap, so it
                // lines up with the GL view underneath.
                int offset = headView.getHeight() + surfaceView.getHeight() + BaseApplication.dip2px(RecorderShowActivity.this, 10);
                simplePopWindow.showAtLocation(glSurfaceView, Gravity.TOP | Gravity.RIGHT, 0, offset);
            }
        });
        alarmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The target activity is loaded by class name at run time. If it is not found,
                    // the exception is only printed and nothing opens.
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
                    // Setting firstFix makes the fragment treat the next location as a first fix
                    // and move the camera to it.
                    mapFragment.firstFix = true;
                    LogUtils.logError("==lat==" + latitude);
                    LogUtils.logError("==lon==" + latitudeValue);
                    // The heading is only applied above a speed of 2. Below that the bearing is
                    // left out, because it is only updated here when the speed passes that
                    // threshold.
                    if (currentSpeed > 2) {
                        mapFragment.heading = bearing;
                    }
                    // latitudeValue is passed as the longitude argument of LatLng.
                    mapFragment.startLocating(new LatLng(latitude, latitudeValue));
                }
            }
        });
        bigStreamIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mapFragment != null && mapFragment.aMap != null) {

                    // Zoom in reads the map's current camera, adds one zoom level, and keeps the
                    // same target; for example, zoom 15 becomes 16.
                    cameraPosition = mapFragment.aMap.getCameraPosition();
                    zoomLevel = cameraPosition.zoom;
                    location = cameraPosition.target;
                    zoomLevel += 1;
                    mapFragment.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
                }
            }
        });
        playIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mapFragment != null && mapFragment.aMap != null) {

                    // Zoom out mirrors zoom in: zoom 15 becomes 14, with the same target.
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
                // With no device Wi-Fi connection, every stream button shows the unbind/bind
                // dialog instead of touching the video client.
                if (!wifiManager2.isConnected()) {
                    unbindDialog.show();
                } else {
                    if (loadingDialog2 == null) {
                        loadingDialog2 = new LoadingDialog(RecorderShowActivity.this);
                    }
                    if (isMainConnected) {
                        LogUtils.logError("预览页面====断开");
                        // The flag is set only when this call opens the dialog, so a repeated tap
                        // while it is already showing does not set it again.
                        if (!loadingDialog2.isLoadingShowing()) {
                            isFrameReady = true;
                            loadingDialog2.showWithMessage("关闭中...");
                        }
                        // The 200 ms delay lets the "closing" dialog appear before the front
                        // stream is torn down; the counters are reset in the same runnable so a
                        // later connect starts from zero.
                        delayedHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectStartTime = 0;
                                behindRetry = 0;
                                videoClient.DisConnect(channelId);
                                frontFrameCount = 0;
                                isMainConnected = false;
                                EventBus.a().d(new EventBusMsg(EventBusMsg.MSG_35, null));
                                BaseApplication.isRecordingAudio = false;
                            }
                        }, 200);
                    } else {
                        LogUtils.logError("预览页面====连接");
                        if (!loadingDialog2.isLoadingShowing()) {
                            isFrontOpenRequested = true;
                            loadingDialog2.showWithMessage("开启中...");
                        }
                        // The connect also runs 200 ms later, after the dialog is shown. The
                        // decode size must be set before Connect, because Connect uses whatever
                        // size was last set for channelId.
                        delayedHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectStartTime = 0;
                                behindRetry = 0;
                                frontFrameCount = 0;
                                // Without the behind view open, isLowBattery is the state of the
                                // stream on channelAudio. While that stream is up, the front
                                // stream is forced down to 960x540 and "smooth" is saved as the
                                // preference.
                                if (!isBehindMode) {
                                    if (isLowBattery) {
                                        // 960x540 is exactly half of 1920x1080 in each dimension,
                                        // so "smooth" carries one quarter of the pixels of the
                                        // full-size stream.
                                        videoClient.SetDecSize(channelId, 1, 960, 540);
                                        volumeText.setText("高清");
                                        PhoneUtils.setRecordFrontResolution("smooth");
                                        switchResolution("smooth", STATE_CONNECTING);
                                    } else {
                                        if (PhoneUtils.getRecordFrontResolution().equals("smooth")) {
                                            videoClient.SetDecSize(channelId, 1, 960, 540);
                                            volumeText.setText("高清");
                                        } else {
                                            // Only the front channel uses a second argument of 0
                                            // together with the full 1920x1080 size.
                                            videoClient.SetDecSize(channelId, 0, 1920, 1080);
                                            volumeText.setText("超清");
                                        }
                                    }
                                    // Connect's result is the only thing that sets isMainConnected
                                    // here; a failed connect leaves it false, so the next tap
                                    // tries to connect again.
                                    isMainConnected = videoClient.Connect(BaseApplication.serverHost, 21010, channelId);
                                } else {
                                    // In behind mode, a connected behind channel forces the front
                                    // stream to 960x540 "smooth" in the same way.
                                    if (behindConnected) {
                                        videoClient.SetDecSize(channelId, 1, 960, 540);
                                        volumeText.setText("高清");
                                        PhoneUtils.setRecordFrontResolution("smooth");
                                        switchResolution("smooth", STATE_PLAYING);
                                    } else {
                                        if (PhoneUtils.getRecordFrontResolution().equals("smooth")) {
                                            videoClient.SetDecSize(channelId, 1, 960, 540);
                                            volumeText.setText("高清");
                                        } else {
                                            videoClient.SetDecSize(channelId, 0, 1920, 1080);
                                            volumeText.setText("超清");
                                        }
                                    }
                                    isMainConnected = videoClient.Connect(BaseApplication.serverHost, 21010, channelId);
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
                if (!wifiManager2.isConnected()) {
                    unbindDialog.show();
                } else {
                    if (behindLoadingDialog == null) {
                        behindLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                    }
                    // isBehindMode selects which second stream this button controls. True uses
                    // behindChannel with behindConnected. False uses channelAudio, and
                    // isLowBattery holds that channel's connected state.
                    if (isBehindMode) {
                        if (behindConnected) {
                            LogUtils.logError("预览页面====断开");
                            if (!behindLoadingDialog.isLoadingShowing()) {
                                cloudFlagL = true;
                                behindLoadingDialog.showWithMessage("关闭中...");
                            }
                            // Disconnecting the behind channel also resets its empty-cache
                            // counter, so the next connect starts counting from zero.
                            delayedHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoClient.DisConnect(behindChannel);
                                    behindEmptyCacheCount = 0;
                                    behindConnected = false;
                                    EventBus.a().d(new EventBusMsg(EventBusMsg.MSG_35, null));
                                    BaseApplication.isOffline = false;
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
                                    // While the front stream is live, the front stream is dropped
                                    // to "smooth" first and this stream is held at 640x360. This
                                    // keeps the two streams from both decoding at high resolution.
                                    if (isMainConnected) {
                                        switchResolution("smooth", STATE_IDLE);
                                        videoClient.SetDecSize(behindChannel, 1, 640, 360);
                                        behindDefinitionView.setText("高清");
                                        PhoneUtils.setRecordAllResolution("smooth");
                                    } else {
                                        if (PhoneUtils.getRecordAllResolution().equals("smooth")) {
                                            videoClient.SetDecSize(behindChannel, 1, 640, 360);
                                            behindDefinitionView.setText("高清");
                                        } else {
                                            // The behind channel passes 1 as the second argument
                                            // even at 1280x720, unlike the channelAudio branch
                                            // below.
                                            videoClient.SetDecSize(behindChannel, 1, 1280, 720);
                                            behindDefinitionView.setText("超清");
                                        }
                                    }
                                    // behindConnected is set only from Connect's result. If the
                                    // connect fails, the next tap goes down the connect path
                                    // again.
                                    behindConnected = videoClient.Connect(BaseApplication.serverHost, 21010, behindChannel);
                                }
                            }, 200);
                        }
                    } else {
                        // In this branch isLowBattery means "channelAudio is connected"; it is not
                        // a battery reading.
                        if (isLowBattery) {
                            LogUtils.logError("预览页面====断开");
                            if (!behindLoadingDialog.isLoadingShowing()) {
                                cloudFlagK = true;
                                behindLoadingDialog.showWithMessage("关闭中...");
                            }
                            delayedHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // indexB is channelAudio's frame counter and is reset together
                                    // with the connection flag.
                                    videoClient.DisConnect(channelAudio);
                                    indexB = 0;
                                    isLowBattery = false;
                                    EventBus.a().d(new EventBusMsg(EventBusMsg.MSG_35, null));
                                    BaseApplication.isOffline = false;
                                }
                            }, 200);
                        } else {
                            LogUtils.logError("预览页面====连接");
                            if (!behindLoadingDialog.isLoadingShowing()) {
                                isBehindOpenPending = true;
                                behindLoadingDialog.showWithMessage("开启中...");
                            }
                            delayedHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    indexB = 0;
                                    if (isMainConnected) {
                                        switchResolution("smooth", STATE_IDLE);
                                        videoClient.SetDecSize(channelAudio, 1, 640, 360);
                                        behindDefinitionView.setText("高清");
                                        PhoneUtils.setRecordBehindResolution("smooth");
                                    } else {
                                        if (PhoneUtils.getRecordBehindResolution().equals("smooth")) {
                                            videoClient.SetDecSize(channelAudio, 1, 640, 360);
                                            behindDefinitionView.setText("高清");
                                        } else {
                                            videoClient.SetDecSize(channelAudio, 0, 1280, 720);
                                            behindDefinitionView.setText("超清");
                                        }
                                    }
                                    // Connect's return value becomes isLowBattery, which the front
                                    // connect path reads as "second stream is up".
                                    isLowBattery = videoClient.Connect(BaseApplication.serverHost, 21010, channelAudio);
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
                toggleFullScreen();
            }
        });
        behindOrientationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                toggleFullScreenPreview();
            }
        });
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is shown only when it is hidden; the auto-hide task is then restarted,
                // so it hides 5 s after the last tap instead of the first.
                if (connectIcon.getVisibility() == View.GONE) {
                    showTopBar();
                    cmdHandler.removeCallbacks(barAnimationTask);
                    cmdHandler.postDelayed(barAnimationTask, 5000);
                }
            }
        });
        behindContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same 5 s auto-hide rule for the lower bar; removing the old callback first stops
                // an earlier timer from hiding it too early.
                if (behindConnectIcon.getVisibility() == View.GONE) {
                    showBottomBar();
                    barHandler.removeCallbacks(barAnimationTaskBehind);
                    barHandler.postDelayed(barAnimationTaskBehind, 5000);
                }
            }
        });
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logError("==TF卡==");
                // The TF card view needs both device info and a Wi-Fi connection; enableAdaptive
                // is the gate for whether a card is present.
                if (BaseApplication.deviceInfo != null && wifiManager2.isConnected()) {
                    if (BaseApplication.enableAdaptive) {
                        connectStartTime = 0;
                        behindRetry = 0;
                        // All streams are closed and the periodic GPS and network queries are
                        // cancelled before the card browser opens, so no live stream or command is
                        // running against the device while it is in use.
                        videoClient.DisConnect(channelId);
                        videoClient.DisConnect(behindChannel);
                        frontFrameCount = 0;
                        isMainConnected = false;
                        behindEmptyCacheCount = 0;
                        behindConnected = false;
                        // The GPS task is removed from cutHandler and the network query from
                        // commandHandler, so each must be cancelled on the handler it was posted
                        // to.
                        cutHandler.removeCallbacks(gpsReportTask);
                        commandHandler.removeCallbacks(queryNetTask);
                        EventBus.a().d(new EventBusMsg(EventBusMsg.MSG_35, null));
                        BaseApplication.isRecordingAudio = false;
                        BaseApplication.isOffline = false;
                        TfActivity.startTfActivity(RecorderShowActivity.this, tfInfoList);
                    } else {
                        ToastUtil.showToastText(RecorderShowActivity.this, "TF卡未插入，请先插入TF卡");
                    }
                } else {
                    unbindDialog.show();
                }
            }
        });
        volumeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordPopWindow == null) {
                    recordPopWindow = new RecodePopWindow(RecorderShowActivity.this);
                }
                recordPopWindow.setDefinition(PhoneUtils.getRecordFrontResolution());
                recordPopWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                // debugEnabled is used here as the full-screen flag: the popup takes the whole
                // screen height with large text instead of matching the surface height.
                if (debugEnabled) {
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
                        captureDialog.showWithMessage("正在切换分辨率...");
                        switchResolution(mTip, STATE_IDLE);
                    }
                });
                int offset = headView.getHeight();
                LogUtils.logError("预览==切换==" + offset);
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
                // "Behind" for channelAudio. It must match the preference written when that stream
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
                        // The state passed to switchResolution picks the stream: STATE_IDLE for
                        // the front (see the volumeText popup), STATE_PLAYING for the behind
                        // channel, and STATE_CONNECTING for channelAudio.
                        if (isBehindMode) {
                            switchResolution(mTip, STATE_PLAYING);
                        } else {
                            switchResolution(mTip, STATE_CONNECTING);
                        }
                    }
                });
                // The offset is the same as the mode popup's, so both popups open at the second
                // video area.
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
                // Opening the alarm screen needs a bound device IMEI. The alarm flag is cleared
                // and event 158 is posted before the screen starts.
                if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    if (RecorderShowActivity.this != null && !RecorderShowActivity.this.isDestroyed()) {
                        ToastUtil.showToastText(RecorderShowActivity.this, "未绑定设备,请先绑定设备");
                    }
                } else {
                    PhoneUtils.setVehicleAlarmEnabled(false);
                    EventBus.a().d(new EventBusMsg(158, null));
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
                // This dereferences deviceInfo without a null check, so it relies on device info
                // already being loaded. Both support values being 0 means there is no rear or
                // panorama camera.
                if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0) {
                    ToastUtil.showToastText(RecorderShowActivity.this, "该设备不支持后摄或全景");
                } else {
                    // Opening a second view while the front stream is live drops the front to
                    // "smooth" and stores "smooth" for the stream about to open.
                    if (isMainConnected) {
                        switchResolution("smooth", STATE_IDLE);
                        if (isBehindMode) {
                            PhoneUtils.setRecordAllResolution("smooth");
                        } else {
                            PhoneUtils.setRecordBehindResolution("smooth");
                        }
                    }
                    if (behindLoadingDialog == null) {
                        behindLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                    }
                    behindLoadingDialog.showWithMessage("开启中...");
                    behindLayout.setVisibility(View.VISIBLE);
                    bottomBarLayout.setVisibility(View.GONE);
                    if (isBehindMode) {
                        isBehindOpenRequested = true;
                        glSurfaceView.setVisibility(View.VISIBLE);
                        secondSurfaceView.setVisibility(View.GONE);
                        // Message 112 and 133 start the behind channel and 122 and 143 start
                        // channelAudio. The close handler on dsIcon removes these same pairs, so
                        // any new id must be added in both places.
                        messageHandler.sendEmptyMessage(112);
                        messageHandler.sendEmptyMessage(133);
                    } else {
                        isBehindOpenPending = true;
                        secondSurfaceView.setVisibility(View.VISIBLE);
                        glSurfaceView.setVisibility(View.GONE);
                        messageHandler.sendEmptyMessage(122);
                        messageHandler.sendEmptyMessage(143);
                    }
                }
            }
        });


        batteryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings open only when a device is bound and its IMEI matches the recorder's
                // stored IMEI; otherwise the same hint is shown in both cases.
                if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    ToastUtil.showToastText(RecorderShowActivity.this, "请先绑定设备才能使用该功能");
                } else if (!PhoneUtils.getMirrorImei().equals(PhoneUtils.getRecordMirrorImei())) {
                    ToastUtil.showToastText(RecorderShowActivity.this, "请先绑定设备才能使用该功能");
                } else {
                    openSettings();
                }
            }
        });

        gearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logError("==TF卡==");
                if (BaseApplication.deviceInfo != null && wifiManager2.isConnected()) {
                    if (BaseApplication.enableAdaptive) {
                        connectStartTime = 0;
                        behindRetry = 0;
                        videoClient.DisConnect(channelId);
                        // Unlike the album button, only the second stream that matches the current
                        // mode is closed, along with its own counter and flag.
                        if (isBehindMode) {
                            videoClient.DisConnect(behindChannel);
                            behindEmptyCacheCount = 0;
                            behindConnected = false;
                        } else {
                            videoClient.DisConnect(channelAudio);
                            indexB = 0;
                            isLowBattery = false;
                        }
                        frontFrameCount = 0;
                        isMainConnected = false;
                        cutHandler.removeCallbacks(gpsReportTask);
                        commandHandler.removeCallbacks(queryNetTask);
                        EventBus.a().d(new EventBusMsg(EventBusMsg.MSG_35, null));
                        BaseApplication.isRecordingAudio = false;
                        BaseApplication.isOffline = false;
                        TfActivity.startTfActivity(RecorderShowActivity.this, tfInfoList);
                    } else {
                        ToastUtil.showToastText(RecorderShowActivity.this, "TF卡未插入，请先插入TF卡");
                    }
                } else {
                    unbindDialog.show();
                }
            }
        });


        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video capture needs a login token first, then a bound device. enableLogging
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
                    if (BaseApplication.enableLogging) {
                        ToastUtil.showToastText(RecorderShowActivity.this, "视频正在录制中");
                        return;
                    }
                    // Without a rear or panorama camera, capture goes straight to channel 1.
                    // Otherwise the user picks a channel in the dialog before the lock is taken.
                    if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0) {
                        BaseApplication.enableLogging = true;
                        // timeTask is removed before it is posted, so repeated starts never queue
                        // two timers.
                        delayedHandler.removeCallbacks(timeTask);
                        delayedHandler.post(timeTask);
                        if (captureDialog == null) {
                            captureDialog = new LoadingDialog(RecorderShowActivity.this);
                        }
                        // The dialog is marked toggled and made non-cancelable, so it stays up
                        // until the capture result dismisses it.
                        captureDialog.toggled = true;
                        captureDialog.setCancelEnabled(false);
                        captureDialog.showWithMessage("获取视频中...");
                        setVideoMode(1);
                    } else {
                        // A new direction dialog is built on every tap, so the listener always
                        // uses the current device's camera support values.
                        cameraDirDialogB = new CameraDirDialog(RecorderShowActivity.this, false, BaseApplication.deviceInfo.getSupport_rear_camera(), BaseApplication.deviceInfo.getSupport_quanjing_camera());
                        cameraDirDialogB.setSelectListener(new CameraDirDialog.CameraSelectListener() {
                            @Override
                            public void onCameraSelected(int channel) {
                                BaseApplication.enableLogging = true;
                                delayedHandler.removeCallbacks(timeTask);
                                delayedHandler.post(timeTask);
                                if (captureDialog == null) {
                                    captureDialog = new LoadingDialog(RecorderShowActivity.this);
                                }
                                captureDialog.toggled = true;
                                captureDialog.setCancelEnabled(false);
                                captureDialog.showWithMessage("获取视频中...");
                                setVideoMode(channel);
                            }
                        });
                        cameraDirDialogB.show();
                    }
                }
            }
        });

        edogText.setOnClickListener(new View.OnClickListener() {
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
                    // Photo capture has the same login and binding checks as video, but it has no
                    // in-progress lock and does not start the timer.
                    MobclickAgent.c(RecorderShowActivity.this, "real_time_photo");
                    if (BaseApplication.deviceInfo.getSupport_rear_camera() == 0 && BaseApplication.deviceInfo.getSupport_quanjing_camera() == 0) {
                        if (captureDialog == null) {
                            captureDialog = new LoadingDialog(RecorderShowActivity.this);
                        }
                        captureDialog.toggled = true;
                        captureDialog.setCancelEnabled(false);
                        captureDialog.showWithMessage("获取照片中...");
                        setPhotoMode(1);
                    } else {
                        cameraDirDialogA = new CameraDirDialog(RecorderShowActivity.this, BaseApplication.deviceInfo.getSupport_rear_camera(), BaseApplication.deviceInfo.getSupport_quanjing_camera());
                        cameraDirDialogA.setSelectListener(new CameraDirDialog.CameraSelectListener() {
                            @Override
                            public void onCameraSelected(int channel) {
                                if (captureDialog == null) {
                                    captureDialog = new LoadingDialog(RecorderShowActivity.this);
                                }
                                captureDialog.toggled = true;
                                captureDialog.setCancelEnabled(false);
                                captureDialog.showWithMessage("获取照片中...");
                                setPhotoMode(channel);
                            }
                        });
                        cameraDirDialogA.show();
                    }
                }
            }
        });

        dsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the second view hides both surfaces whichever is active, and then
                // disconnects only the channel for the current mode.
                behindLayout.setVisibility(View.GONE);
                glSurfaceView.setVisibility(View.GONE);
                secondSurfaceView.setVisibility(View.GONE);
                bottomBarLayout.setVisibility(View.VISIBLE);
                if (isBehindMode) {
                    videoClient.DisConnect(behindChannel);
                    behindEmptyCacheCount = 0;
                    behindConnected = false;
                    // The display-mode button is left visible only in behind mode, because the
                    // modes apply to the GL surface.
                    autoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoClient.DisConnect(channelAudio);
                    indexB = 0;
                    isLowBattery = false;
                    autoIcon.setVisibility(View.GONE);
                }
                behindConnectIcon.setVisibility(View.VISIBLE);
                behindOrientationLayout.setVisibility(View.VISIBLE);
                behindConnectIcon.setImageResource(R.drawable.bt_play4x);
                barHandler.removeCallbacks(barAnimationTaskBehind);
                behindBackgroundIcon.setVisibility(View.VISIBLE);
                if (isBehindOverlayEnabled) {
                    overlayLayout.setVisibility(View.GONE);
                }
                EventBus.a().d(new EventBusMsg(EventBusMsg.MSG_35, null));
                BaseApplication.isOffline = false;
                // Queued start messages for the closed stream are dropped, so a pending start
                // cannot reopen it after close.
                if (isBehindMode) {
                    messageHandler.removeMessages(112);
                    messageHandler.removeMessages(133);
                } else {
                    messageHandler.removeMessages(122);
                    messageHandler.removeMessages(143);
                }
            }
        });

        gpsIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full screen is cleared before the history screen opens, so it does not start in
                // full screen.
                BaseApplication.enableFullscreen = false;
                try {
                    Class<?> className = Class.forName("com.dorlanor.live.pro.ui.activity.HistoryLiveNewActivity");
                    Intent intent = new Intent(RecorderShowActivity.this, className);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        bottomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fillLightLoadingDialog == null) {
                    fillLightLoadingDialog = new LoadingDialog(RecorderShowActivity.this);
                }
                // The message shown depends on the current debugSwitch value ("on" means the fill
                // light is on). Both branches then call the same status query, which must decide
                // the actual change.
                if ("on".equals(BaseApplication.debugSwitch)) {
                    fillLightLoadingDialog.showWithMessage("关闭补光灯");
                    queryRecordStatus();
                } else {
                    fillLightLoadingDialog.showWithMessage("开启补光灯");
                    queryRecordStatus();
                }
            }
        });

    }

}
