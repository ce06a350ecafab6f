/*
 * Shows a panoramic picture full screen through a native render library drawn on a GLSurfaceView,
 * and lets touch and the rotation sensor steer the view. onCreate reads the position, template and
 * url extras, and initPlay then sets up the SDK, the renderer, the sensor and the touch listeners
 * before starting a worker thread that decodes the image from the network or from a local file.
 * The worker threads and the sensor callback pass their results to msHandler as messages: what 101
 * carries orientation angles, and what 102 carries a decoded bitmap that is turned into pixel
 * bytes for the renderer, after which the sensor is switched on. The mode popup changes
 * current_mode and the render layout, and current_mode decides how sensor angles and scroll
 * gestures are applied.
 */
package com.elraro.xj_dp_video_plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.eapil.lib.EapilRender;
import com.eapil.lib.EapilRenderSDK;
import com.eapil.lib.EapilSDKCallback;
import com.eapil.lib.SimpleSDKCallback;
import com.xj.common_lib.widget.bean.SensorInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FullPicActivity extends AppCompatActivity implements SensorEventListener, EapilSDKCallback {
    private GLSurfaceView glSurfaceView; // 做画布用
    /**
     * The message handler and the touch code compare this string with equals(), and initPlay sets
     * it to NORMALMODE again.
     */
    private String current_mode = NORMALMODE; // 当前显示模式
    private static final String NORMALMODE = "NORMALMODE";
    private static final String VRMODE = "VRMODE";
    private static final String CYLMODE = "CYLMODE";
    private static final String ORTHMODE = "ORTHMODE";
    private static final String WIDEMODE = "WIDEMODE";//宽屏模式
    private static final String THREEMODE = "THREEMODE";//三分屏模式
    private static final String FOURMODE = "FOURMODE";//四分屏模式
    private static final String PLANTMODE = "PLANTMODE";//小星球模式
    private int cyl_type = 0;
    private static final int scaleMode = 1;
    private static final int moveMode = 2;
    /**
     * Tracks whether a pinch is in progress, separately from current_mode. It starts at 0, which
     * equals neither constant, so onScroll treats it like moveMode until the first two-finger move
     * sets scaleMode. ACTION_UP sets it back to moveMode.
     */
    private int currentMode;

    /**
     * Both points are set to the finger position in onDown, and onScroll keeps startMovePoint at
     * the latest position.
     */
    private PointF startPoint = new PointF();
    private PointF startMovePoint = new PointF();

    /**
     * 开启陀螺仪变量
     */
    private SensorManager sensorManager = null;
    private Sensor vectorSensor;
    /**
     * Remembers whether the sensor should be running, so that onResume can register it again after
     * onPause has removed it.
     */
    private boolean sensorEnabled = false;
    /**
     * Holds a 4x4 matrix filled by getRotationMatrixFromVector and read by getOrientation. Both
     * calls accept a 16-element array.
     */
    private float[] rotationMatrix = new float[16];
    /**
     * getOrientation writes azimuth, pitch and roll here, in radians, in that order.
     */
    private float[] orientationValues = new float[3];

    private String model = "";
    private int mPosition;
    private String url;
    /**
     * 触摸事件
     **/
    private GestureDetector mGestureDetector;
    private SurfaceViewTouchListener mGlviewTouch;
    private EapilRender eapilRender;
    /**
     * Finger distance at the start of a pinch. onDown resets it to 0, so the next two-finger move
     * records a fresh base.
     */
    private float baseValue;

    /**
     * Passed as the key argument to initEapilRenderSDK in initPlay.
     */
    public String EapilRenderApk = "9/txm52N4bKpQIx9MXj//VSxHBX2MD49N5aUu2xzIvtkfQlvA9XSQrmEHiQiMyLgZ1oXCz5nTZkrpRgZADmAbw==";
    //界面控件
    private ImageView back_onclick;
    private TextView tv_moden_full;
    private SimperPopWindow simperPopWindowFull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_pic);
        back_onclick = (ImageView)findViewById(R.id.back_onclick);
        tv_moden_full = (TextView) findViewById(R.id.tv_moden_full);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.glSurfaceView);
        mPosition = getIntent().getIntExtra("position", 0);
        if (getIntent().getExtras().getString("tempStr") != null) { //获取跳转过程中传递过来的数据
            model = getIntent().getExtras().getString("tempStr");
        }
        if (getIntent().getExtras().getString("url") != null) { //获取跳转过程中传递过来的数据
            url = getIntent().getExtras().getString("url");
        }
        // The dialog has to exist before initPlay, because initPlay shows it and the loader
        // threads dismiss it.
        loadingDialog = new LoadingDialog(this);
        LogUtils.e("ImageBrowseActivity==url==" + url);
        // Runs after the extras are read, because initPlay chooses the template from model and the
        // loader from url.
        initPlay();
        tv_moden_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSimperHen();
            }
        });
        back_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullPicActivity.this.finish();
            }
        });
    }

    /**
     * Builds the popup on the first click and reuses it afterwards. Each call sizes it to a third
     * of the surface width and the full surface height, marks the current mode in it, and installs
     * a fresh listener. Choosing an item switches the render layout and the label. Only the
     * single-ball mode turns the sensor on; the planet, wide and four-split layouts turn it off.
     */
    private void initSimperHen() {
        if (simperPopWindowFull == null) {
            simperPopWindowFull = new SimperPopWindow(this, true);
        }
        simperPopWindowFull.setWidth(glSurfaceView.getWidth() / 3);
        simperPopWindowFull.setHeight(glSurfaceView.getHeight());
        simperPopWindowFull.setModerValue(current_mode);
        simperPopWindowFull.setOnItemClickListener(new SimperPopWindow.ItemClickListener() {
            @Override
            public void onItemClick(String clickValue) {
                if (NORMALMODE.equals(clickValue)) {
                    current_mode = NORMALMODE;
                    setSensorEnable(true);
                    eapilRender.renderBallType();
                    tv_moden_full.setText("单球");
                } else if (PLANTMODE.equals(clickValue)) {
                    current_mode = PLANTMODE;
                    setSensorEnable(false);
                    eapilRender.renderSmallPlant();
                    tv_moden_full.setText("小星球");
                } else if (WIDEMODE.equals(clickValue)) {
                    current_mode = WIDEMODE;
                    setSensorEnable(false);
                    eapilRender.renderWideScreen();
                    tv_moden_full.setText("宽屏");
                } else if (FOURMODE.equals(clickValue)) {
                    current_mode = FOURMODE;
                    setSensorEnable(false);
                    eapilRender.renderFourScreenType();
                    tv_moden_full.setText("四分屏");
                }
            }
        });
        // Example: on a display 1080 pixels wide, 1080 * 0.5625 = 607.5, which is cast to 607. The
        // value is passed as the y offset from the top-right corner.
        int leftMargin = (int) (getResources().getDisplayMetrics().widthPixels * 0.5625);
        simperPopWindowFull.showAtLocation(glSurfaceView, Gravity.TOP | Gravity.RIGHT, 0, leftMargin);
    }

    /**
     * Order matters here. The SDK and the renderer are set up before the GL surface uses them, and
     * GLSurfaceView requires the client version and the context factory to be set before
     * setRenderer.
     */
    private void initPlay() {
        LogUtils.e("===initPlayerInfo==");
        EapilRenderSDK.getInstace().initEapilRenderSDK(getApplicationContext(), EapilRenderApk, this);
        EapilRenderSDK.getInstace().setEapilRenderSDKCallback(new SimpleSDKCallback() {
            @Override
            public void onMarkerPicCallback(Bitmap bitmap) {
            }
        });
        //初始化渲染类库
        eapilRender = new EapilRender(getApplicationContext());
        eapilRender.initRender();
        //设置视频播放视角
        eapilRender.renderInitCameraAttribute(0, 0, 0);
        //设置是否显示全景logo
        eapilRender.renderSetIsShowLogo(false);
        //设置自定义的EGL上下文和渲染器
        glSurfaceView.setEGLContextClientVersion(2);
        // The factory and the renderer are inner classes of the render object, so they share its
        // state.
        glSurfaceView.setEGLContextFactory(eapilRender.new EapilGLContextFactory());
        glSurfaceView.setRenderer(eapilRender.new EapilGLSurfaceRender());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Single-finger gestures go through this detector. SurfaceViewTouchListener decides which
        // events reach it.
        mGestureDetector = new GestureDetector(getApplicationContext(), new MotionGestureListener(1));
        mGlviewTouch = new SurfaceViewTouchListener(1);
        glSurfaceView.setOnTouchListener(mGlviewTouch);
        current_mode = NORMALMODE;
        // When no template was passed in, a built-in template string is used with the same video
        // ID.
        if (TextUtils.isEmpty(model)) {
            eapilRender.setVideoType("1111111111", "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6"); //视频ID+模板的值
        } else {
            eapilRender.setVideoType("1111111111", model); //视频ID+模板的值
        }
        eapilRender.renderBallType();
        loadingDialog.isNeedControll = true;
        loadingDialog.show("正在加载图片");
        if (url.contains("http")) {
            initBitmap();
        } else {
            initBitmapLocal();
        }
    }

    /**
     * Decodes a local file on a worker thread and hands the bitmap to msHandler as message 102.
     * The stream is closed in a finally block, and the loading dialog is dismissed on both the
     * success path and the failure path.
     */
    private void initBitmapLocal() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileInputStream fis = new FileInputStream(url);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(fis);
                    } finally {
                        fis.close();
                    }
                    // Message.obtain takes a message from the global pool instead of allocating a
                    // new one.
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    message.what = 102;
                    msHandler.sendMessage(message);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }).start();
    }

    /**
     * Network counterpart of initBitmapLocal. It sends the same message 102 on success, and on any
     * exception it also shows a toast on the handler's thread.
     */
    private void initBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL imageurl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // The stream is closed and the connection released after decoding and
                    // posting, whether or not an exception is thrown.
                    try {
                        Bitmap mBitmap = BitmapFactory.decodeStream(is);
                        Message message = Message.obtain();
                        message.obj = mBitmap;
                        message.what = 102;
                        msHandler.sendMessage(message);
                    } finally {
                        is.close();
                        conn.disconnect();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The toast is posted to the main thread's handler, so this worker thread
                    // ends after a failed load.
                    msHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(FullPicActivity.this, "图片加载失败，请检查网络！");
                        }
                    });
                }
            }
        }).start();
    }

    private void initPlayOnListen() {
    }

    /**
     * Unregistering first keeps the listener attached at most once, whatever the previous state
     * was. The flag is stored even when disabling, so onResume respects it.
     */
    private void setSensorEnable(boolean enable) {
        sensorManager.unregisterListener(this);
        sensorEnabled = enable;
        if (enable) {
            sensorManager.registerListener(this, vectorSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Converts each rotation-vector reading into azimuth, pitch and roll, and posts them as
     * message 101 so that the renderer is driven from the handler's thread, not from the sensor
     * callback.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationValues);
            SensorInfo sensorInfo = new SensorInfo();
            sensorInfo.setAxisX(orientationValues[0]);
            sensorInfo.setAxisY(orientationValues[1]);
            sensorInfo.setAxisZ(orientationValues[2]);
            Message message = Message.obtain();
            message.obj = sensorInfo;
            message.what = 101;
            msHandler.sendMessage(message);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    LoadingDialog loadingDialog;
    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the activity,
     * the main thread. Every render call made from a message runs there.
     */
    Handler msHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (current_mode.equals(VRMODE)) {
            } else if (current_mode.equals(ORTHMODE)) {
            }
            switch (msg.what) {
                case 101:
                    SensorInfo sensorInfo = (SensorInfo) msg.obj;
                    // Radians become degrees here. For example, a roll of -π/2 gives -90, and z +
                    // 90 then passes 0.
                    float x = (float) Math.toDegrees(sensorInfo.getAxisX());
                    float y = (float) Math.toDegrees(sensorInfo.getAxisY());
                    float z = (float) Math.toDegrees(sensorInfo.getAxisZ());
                    if (current_mode.equals(VRMODE)) {
                        eapilRender.renderRotateVR(z + 90, x, 0);
                    } else if (current_mode.equals(ORTHMODE)) {
                        eapilRender.renderRotateVR(z + 90, x, Math.abs(y) - 90);
                    } else {
                        // The last argument is |pitch| - 90. A phone lying flat (pitch 0) gives
                        // -90, and a phone held upright (pitch ±90) gives 0.
                        eapilRender.renderRotateVR(z + 90, x, Math.abs(y) - 90);
                    }
                    break;
                case 102:
                    // BitmapFactory.decodeStream returns null when the data is not a decodable
                    // image. In that case the message is ignored.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // BitmapFactory returns null for data it cannot decode, so nothing is sent to
                    // the renderer in that case.
                    if (bitmap == null) {
                        break;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    BitmapUtils bitmapUtils = BitmapUtils.getInstance();
                    // The pixel bytes from BitmapUtils are passed to the renderer together with
                    // the bitmap's own width and height.
                    byte[] rgbaData = bitmapUtils.getPixelsBGRA(bitmap);
                    LogUtils.e("rgbaData====" + rgbaData.length);
                    eapilRender.renderTranslateRGBAData(rgbaData, width, height);
                    // Head tracking starts only once a picture has reached the renderer, unless a
                    // mode change has already enabled it.
                    setSensorEnable(true);
                    LogUtils.e("rgbaData==" + "width==" + width);
                    LogUtils.e("rgbaData==" + "height==" + height);
                    eapilRender.renderSetShowSubtitleState(true);//这个是设置字幕显示的接口
                    Display display = getWindowManager().getDefaultDisplay();
                    int widthas = display.getWidth();
                    int heightas = display.getHeight();
                    LogUtils.e("rgbaData==" + "widthas==" + widthas + "==" + "heightas==" + heightas);
                    // An image exactly 1080 pixels high selects the first set of subtitle values,
                    // and any other height selects the second. The y position is measured from the
                    // display height, for example 1920 - 150 = 1770.
                    if (height == 1080) {
                        eapilRender.renderSetSubtitlePosSize(1.0f, heightas - 150, 2, 1.0f, 985f, 370f, 1080.0f);
                    } else {
                        eapilRender.renderSetSubtitlePosSize(1.0f, heightas - 140, 2, 1.0f, 650f, 370f, 900.0f);
                    }
                    break;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Calling this after super.finish() turns off the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed unconditionally, but sensorEnabled is kept so that onResume can
        // restore the previous state.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorEnabled) {
            sensorManager.registerListener(this, vectorSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onDestroy() {
        // The renderer is released before super.onDestroy() runs.
        if (eapilRender != null) {
            eapilRender.unInitRender();
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    /**
     * Turns single-finger touches into the renderer's down and move calls. The matching up call
     * comes from SurfaceViewTouchListener on ACTION_UP.
     */
    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int type;

        public MotionGestureListener(int type) {
            this.type = type;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Clearing the pinch base here means each new touch starts a new pinch measurement.
            baseValue = 0;
            startPoint.x = startMovePoint.x = e.getX();
            startPoint.y = startMovePoint.y = e.getY();
            eapilRender.renderButtonDown((int) e.getX(), (int) e.getY());
            return true;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Passes the absolute position of the current event, not the scroll distance, and
            // skips this while a pinch is marked as active.
            if (current_mode.equals(VRMODE)) {

            } else if (currentMode == scaleMode) {

            } else {
                float gapX = e2.getX();
                float gapY = e2.getY();
                startMovePoint.x = gapX;
                startMovePoint.y = gapY;
                eapilRender.renderButtonMove((int) (gapX), (int) (gapY));
            }
            return true;
        }

    }

    /**
     * Splits touches on the GL view. Two-finger moves become scale calls, single-pointer events go
     * to the gesture detector, and ACTION_UP ends the gesture in the renderer.
     */
    private class SurfaceViewTouchListener implements View.OnTouchListener {
        private int type;

        public SurfaceViewTouchListener(int type) {
            this.type = type;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // This branch returns early, so two-finger moves never reach the gesture detector.
                if (!current_mode.equals(VRMODE) && event.getPointerCount() == 2) {
                    currentMode = scaleMode;
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                    if (baseValue == 0) {
                        baseValue = value;
                    } else {
                        // Changes under 10 pixels are ignored. Scale is always measured against
                        // the distance at the start of the pinch: with a base of 200, a distance
                        // of 205 does nothing, 250 sends 125, and 150 sends -75.
                        if ((value - baseValue) >= 10 || (value - baseValue) <= -10) {
                            float scale = value / baseValue;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。
                            if (scale > 1) {  // 函数，传递当前的进行放大的比例
                                eapilRender.renderButtonScale((short) (scale * 100));
                            } else { //函数，传递当前的进行缩小的比例
                                eapilRender.renderButtonScale((short) (-scale * 100));
                            }
                        }
                    }
                    return true;
                }
            }

            // Only single-pointer events are fed to the detector, which keeps a pinch from also
            // registering as a scroll.
            if (event.getPointerCount() < 2) {
                mGestureDetector.onTouchEvent(event);
            }
            // getAction() is compared without masking, so this branch matches only a plain
            // ACTION_UP, which is sent when the last finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                eapilRender.renderButtonUp(); //触摸抬起事件
                if (currentMode == scaleMode) {
                    currentMode = moveMode;
                }
                LogUtils.e("brown=="+  "按下==");
                initPlayOnListen();
            }

            return true;
        }
    }

    /**
     * The SDK callback methods from here down have empty bodies, so first-frame, authentication,
     * template and save results cause no action in this activity.
     */
    @Override
    public void onRenderFirstFrameSuccess() {

    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailed() {

    }

    @Override
    public void onAppKeyExpired() {

    }

    @Override
    public void onMarkerPicCallback(Bitmap bitmap) {

    }

    @Override
    public void onLoadTemplateSuccess() {

    }

    @Override
    public void onLoadTemplateFailed() {

    }

    @Override
    public void onAutoCalSuccess(String template) {

    }

    @Override
    public void onAutoCallFailed() {

    }

    @Override
    public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {

    }

    @Override
    public void onSaveFileSuccess() {

    }
}
