package com.torneren.V3;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.MediaCodecUtil;
import com.torneren.V3.util.TrendIpUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.model.CameraPosition;
import com.dp.recvvideo.videoclient;
import com.meltelin.un.tool.util.CCGlobal;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.MediaCodecRender;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.down.WifiDownPicService;
import com.xj.common_lib.widget.live.RecordMapFragment;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

// This file is one part of the RecorderShowActivity class: the recorder preview screen.
// This part holds the TF-card picture download helper, the activity lifecycle cleanup,
// the touch and gesture listeners, the message handlers and the preview timer.
// Members used here but declared in other parts:
//   private LoadingDialog captureDialog
//   public void setupWindow()
//   public void setupHomeListener()
//   public void connectThirdChannel()
//   private void refreshTimeAndAddress()
//   public void refreshMainStatus()
//   public void refreshBehindStatus()
//   public void refreshThirdStatus()
//   public void requestDeviceConfig()
//   public void onCommandResult(String s, int i, String s1)
//   public void onCommandFailed(String s)
//   private void hideBar()
//   private void showBehindBar()
//   private void hideBehindBar()
@Route(path = "/xj_recorder/RecorderShowActivity")
public class RecorderShowActivity extends TornerenBaseActivity implements View.OnClickListener, videoclient.MsgCallBack, videoclient.VideoCallBack {
    private ImageView behindConnectIcon;
    private MyHandler messageHandler = null;
    private Handler cmdHandler = new Handler();
    private int channelId = 0;
    private int behindChannel = 2;
    private int channelAudio = 1;
    private boolean isActive;
    private TextView statusText;
    private TextView hintText;
    private videoclient videoClient;
    private MediaCodecUtil frontCodec;
    private MediaCodecUtil backCodec;
    private MediaCodecUtil audioDecoder;
    private MediaCodecRender mediaRenderer;
    private TextView countdownText;
    private Handler delayedHandler = new Handler();
    int countdown = 1;
    private TimeTask timeTask = new TimeTask();
    /**
     * This is posted as a timeout: it reports the failed photo fetch and closes the capture dialog
     * if one exists.
     */
    private Runnable photoFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.show(RecorderShowActivity.this, "照片获取失败");
            if (RecorderShowActivity.this.captureDialog != null) {
                RecorderShowActivity.this.captureDialog.close();
            }
        }
    };
    private Runnable videoFailRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.show(RecorderShowActivity.this, "视频获取失败");
            if (RecorderShowActivity.this.captureDialog != null) {
                RecorderShowActivity.this.captureDialog.close();
            }
        }
    };
    public static boolean fullscreenEnabled;
    public static boolean previewEnabled;
    public static Handler uiHandler = new Handler();
    public static Handler timerHandler = new Handler();
    public static Handler commandHandler = new Handler();
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                RecorderShowActivity.this.refreshTimeAndAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Each handler holds the activity through a WeakReference and ignores messages once it is
     * collected.
     */
    public HeartHandler heartHandler = new HeartHandler(this);
    public int controlPort = 105;
    public int msgSuccess = 100;
    public int msgFail = 101;
    public int displayMode;
    public boolean isConnected;
    CameraPosition cameraPosition;
    private int screenWidth;
    private RelativeLayout rootLayout;
    private FrameLayout mainContainer;
    private RelativeLayout bottomBar;
    private FrameLayout mapContainer;
    private RecordMapFragment mapFragment;
    private String cachedIp;
    private TornerenWifiManager wifiManager2;
    private boolean isActive2 = false;
    long connectTimestamp = 0;
    private int cutoffTimestamp = 0;
    private double lastLatitude = 0;
    private double lastLongitude = 0;
    private GestureDetector gestureDetector;
    private PointF touchDownPoint = new PointF();
    private PointF touchEndPoint = new PointF();
    private float downX = 0;
    private float downY = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private float baseDistance;
    private int curIndex;

    /**
     * This drops from currentList every picture the DAO already has by decoded URL and records it
     * in downloadedList. It then starts the download service for the rest, unless the service is
     * already running.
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
                // contains and remove depend on TfInfo equality. An entry is moved to
                // downloadedList only if it is still in currentList, so a duplicate in downList is
                // moved once.
                if (currentList.contains(tfInfo)) {
                    downloadedList.add(tfInfo);
                    currentList.remove(tfInfo);
                }
            }

            LogUtils.logError("图片下载==currentListdownList==" + downList.size());
        }

        // While the service runs, nothing new is started. The lists already changed above are
        // still left in their new state.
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
                // The service receives the remaining pictures and the ones already stored.
                WifiDownPicService.startDownloadList(this, currentList, downloadedList);
            }

        }
    }


    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {

        private int id;

        public MotionGestureListener(int id) {
            this.id = id;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // cachedIp must be non-null here, or equals throws. Scrolling is ignored in "VRMODE"
            // and while a pinch is in progress.
            if (!cachedIp.equals("VRMODE") && curIndex != 1) {
                // 执行滑动效果
                float curX = e2.getX();
                float curY = e2.getY();
                touchEndPoint.x = curX;
                touchEndPoint.y = curY;
                mediaRenderer.touchMove((int) curX, (int) curY);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture clears the pinch base distance. It also starts the end point at the
            // down point, so a tap with no scroll leaves both equal.
            baseDistance = 0;
            touchDownPoint.x = touchEndPoint.x = e.getX();
            touchDownPoint.y = touchEndPoint.y = e.getY();
            mediaRenderer.touchDown((int) touchDownPoint.x, (int) touchDownPoint.y);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    private class SurfaceViewTouchListener implements View.OnTouchListener {
        private int id;

        public SurfaceViewTouchListener(int id) {
            this.id = id;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Pinch zoom only runs on a two-finger move outside "VRMODE". It sets curIndex to 1,
            // which blocks single-finger scrolling in onScroll until the fingers lift.
            if ((event.getAction() == MotionEvent.ACTION_MOVE) && !cachedIp.equals("VRMODE") && event.getPointerCount() == 2) {
                curIndex = 1;
                // 双指缩放
                float sx = event.getX(0) - event.getX(1);
                float sy = event.getY(0) - event.getY(1);
                float dis = (float) Math.sqrt(sx * sx + sy * sy);
                // The first two-finger move only records the starting finger distance.
                // baseDistance is reset to 0 in onDown, so each new gesture measures zoom from its
                // own start.
                if (baseDistance == 0) {
                    baseDistance = dis;
                } else {
                    // Changes under 10 pixels either way are ignored, so small finger jitter does
                    // not zoom the picture.
                    if (dis - baseDistance >= 10 || dis - baseDistance <= -10) {
                        // The ratio is sent as a short scaled by 100. For example, 300 against a
                        // base of 200 gives 1.5 and sends 150. 150 against 200 gives 0.75 and
                        // sends -75, so the sign marks zoom out.
                        float settle = dis / baseDistance;
                        if (settle > 1) {
                            mediaRenderer.zoom((short) (settle * 100));
                        } else {
                            mediaRenderer.zoom((short) (-settle * 100));
                        }
                    }
                }
            } else {
                // 单点
                if (event.getPointerCount() < 2) gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mediaRenderer.touchUp();
                    // After a pinch ends, curIndex moves to 2. That lifts the scroll block in
                    // onScroll while still telling it apart from the initial 0.
                    if (curIndex == 1) {
                        curIndex = 2;
                    }
                    offsetX = event.getX();
                    offsetY = event.getY();
                    // A tap counts only when the up position exactly equals the down position. Any
                    // movement at all skips showing the rear bar.
                    if (downX == offsetX && downY == offsetY) {

                        // The rear bar is shown only while its icon is hidden. The pending hide is
                        // re-armed so the bar hides 5 seconds after the last tap.
                        if (behindConnectIcon.getVisibility() == View.GONE) {
                            showBehindBar();
                            barHandler.removeCallbacks(barAnimationTaskBehind);
                            barHandler.postDelayed(barAnimationTaskBehind, 5000);
                        }


                    }

                }
            }
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isActive2 is set false on pause. The analytics page session named "WIFI预览" ends here.
        isActive2 = false;
        MobclickAgent.a(this);
        MobclickAgent.b("WIFI预览");


    }

    // 导航栏动画处理
    private Handler barHandler = new Handler();
    private BarAnimationTaskBehind barAnimationTaskBehind = new BarAnimationTaskBehind();


    public class BarAnimationTaskBehind implements Runnable {
        @Override
        public void run() {
            hideBehindBar();
        }
    }

    public class BarAnimationTask implements Runnable {
        @Override
        public void run() {
            hideBar();

        }
    }


    public CutHandler cutHandler = new CutHandler(this);
    private Runnable gpsReportTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The value "-1" is sent with an empty parameter, the same form as the QUERY_NET
                // task below.
                sendCommandWithStringValue(CmdType.GPS_REPORT, "", "-1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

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
                // The heartbeat reschedules itself every 5 seconds with controlPort (105) as the
                // message code. That code must stay equal to this case value, or the loop stops
                // after one beat.
                case 105:
                    LogUtils.logError("heartbeatState 1 = " + act.displayMode + " connect_ip = " + BaseApplication.connect_ip);
                    // Gateway IP and app UID are read again on every beat, so a network change is
                    // picked up on the next 5 second tick.
                    BaseApplication.connect_ip = TrendIpUtils.getGatewayIp(act);
                    BaseApplication.appUid = TrendIpUtils.getAppUid(act);
                    // With no gateway IP, no heartbeat is sent, but the next tick is still
                    // scheduled so the loop keeps polling.
                    if (!TextUtils.isEmpty(BaseApplication.connect_ip)) {
                        // The heartbeat uses port 20110 and a 2000 ms value. Its return sets
                        // displayMode: 0 marks the link as down and 1 as up. Any other value
                        // leaves isConnected as it was.
                        act.displayMode = videoclient.DPMsgSendHeartBeat(BaseApplication.connect_ip, 20110, BaseApplication.appUid, 2000);
                        LogUtils.logError("heartbeatState 2 = " + act.displayMode);
                        if (act.displayMode == 0) {
                            act.isConnected = false;
                        } else if (act.displayMode == 1) {
                            act.isConnected = true;
                            // Device configuration is requested only while a connection is up and
                            // the IMEI is still empty. Once filled, later beats skip the request.
                            if (TextUtils.isEmpty(BaseApplication.deviceInfo.getImei_num())) {
                                act.requestDeviceConfig();
                            }
                        }

                    }
                    sendEmptyMessageDelayed(act.controlPort, 5000);
                    break;

                default:
                    break;
            }


        }
    }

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

    //gps信息
    public GpsHandler gpsHandler = new GpsHandler(this);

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
                // Message codes 100 and 101 match msgSuccess and msgFail. For 100 the bundle must
                // carry "strip", "port" and "strData"; for 101 only "strData" is read.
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
                        activity.onCommandFailed(msg.getData().getString("strData"));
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

    private Runnable queryNetTask = new Runnable() {
        @Override
        public void run() {
            sendCommandWithStringValue(CmdType.QUERY_NET, "", "-1");
        }
    };

    private class FrameHandler extends android.os.Handler {
        FrameHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Frames arrive as a byte array in obj with its valid length in arg1. 9001 goes to the
            // front decoder, 9006 to the rear and 9005 to audio. A frame is dropped while its
            // decoder is null or restarting.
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
                    int data_len_audio = msg.arg1;
                    byte[] data_audio = (byte[]) msg.obj;
                    if (audioDecoder != null && !audioDecoder.isRestarting()) {

                        audioDecoder.onFrame(data_audio, 0, data_len_audio);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    private List<TfInfo> currentList = new ArrayList<>();
    private List<TfInfo> downloadedList = new ArrayList<>();
    private TfVideoDao tfVideoDao;

    /**
     * The on-screen count runs once per second from 1 to 16 while logging stays enabled. At 16 it
     * stops, turns logging off, resets the button and tells the user an upload is in progress.
     */
    public class TimeTask implements Runnable {

        @Override
        public void run() {
            countdownText.setBackgroundResource(R.drawable.yulan_btn_luxiang_1);
            countdownText.setText("" + countdown);
            // The text is set before this check, so 16 is shown for one frame before the reset
            // clears it.
            if (countdown == 16) {
                countdown = 1;
                BaseApplication.enableLogging = false;
                countdownText.setBackgroundResource(R.drawable.lx_1);
                countdownText.setText("");
                ToastUtil.show(RecorderShowActivity.this, "正在上传请等待...");
            } else {
                if (BaseApplication.enableLogging) {
                    countdown++;
                    delayedHandler.postDelayed(this, 1000);
                } else {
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
        EventBus.a().c(this);
        if (mediaRenderer != null) {
            mediaRenderer.release();
        }

        // The timestamps are cleared and all three channels are disconnected before
        // videoclient.del() runs below.
        if (videoClient != null) {
            connectTimestamp = 0;
            cutoffTimestamp = 0;
            videoClient.DisConnect(channelId);
            videoClient.DisConnect(behindChannel);
            videoClient.DisConnect(channelAudio);
        }
        BaseApplication.enableLogging = false;
        delayedHandler.removeCallbacks(timeTask);
        // This runs after the channel disconnects so that no channel is left open on the client.
        videoclient.del();
        BaseApplication.isSharing = false;
        BaseApplication.isRecordingAudio = false;
        CCGlobal.isOffLineMode = true;

        // Pending work is removed from every handler. Several are static and shared across
        // instances, so leftover runnables would otherwise refer to a destroyed activity.
        messageHandler.removeCallbacksAndMessages(null);
        lastLongitude = 0;
        lastLatitude = 0;
        cutHandler.removeCallbacks(gpsReportTask);
        commandHandler.removeCallbacks(queryNetTask);
        cutHandler.removeCallbacksAndMessages(null);
        gpsHandler.removeCallbacks(locationRunnable);
        gpsHandler.removeCallbacksAndMessages(null);
        // This stops the 5 second heartbeat loop, which would otherwise keep rescheduling itself.
        heartHandler.removeMessages(controlPort);
        commandHandler.removeCallbacksAndMessages(null);
        cmdHandler.removeCallbacksAndMessages(null);
        heartHandler.removeCallbacksAndMessages(null);
        // The pending photo and video failure toasts are cancelled so they cannot show after the
        // screen closes.
        uiHandler.removeCallbacks(photoFailRunnable);
        uiHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacks(videoFailRunnable);
        timerHandler.removeCallbacksAndMessages(null);
        isActive = false;
        super.onDestroy();
    }


}
