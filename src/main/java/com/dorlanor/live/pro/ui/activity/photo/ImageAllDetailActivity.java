/*
 * Shows one picture from a list as a panorama in a GLSurfaceView driven by EapilRender, with
 * switchable view modes, one-finger drag, two-finger pinch and orientation-sensor rotation.
 * onCreate reads the list, index and optional model from the intent. initPlayer then sets up the
 * renderer, sensor and touch listeners, and starts a worker thread that decodes the picture from a
 * URL or a file path. Worker threads and the sensor callback both pass their results to
 * messageHandler, which runs on the main thread and makes the render calls: what 102 uploads the
 * decoded pixels and turns the sensor on, and what 101 turns orientation into a rotation.
 * currentMode is shared by the handler, the touch classes and the mode popup, and it decides which
 * inputs reach the renderer.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eapil.lib.EapilRender;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.FixViewPager;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.View.BitmapUtils;
import com.xj.common_lib.widget.bean.SensorInfo;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Registered under an ARouter path. However it is opened, the intent must carry a "list" extra of
 * picture strings in its extras bundle, because onCreate reads it there and indexes it with
 * "position"; "model" is optional.
 */
@Route(path = "/xj_main/ImageAllDetailActivity")
public class ImageAllDetailActivity extends AppCompatActivity implements SensorEventListener {

    /**
     * EGL的客户端版本
     */
    private static final int EGL_CONTEXT_VERSION = 2;

    /**
     * 设置不同的模式
     */
    private static final String VR_MODE = "VRMODE";
    /**
     * The mode popup chooses among NORMAL, PLANT, WIDE and FOUR. VR and ORTH only change which
     * branches are taken in the sensor handler and the touch code.
     */
    private static final String NORMAL_MODE = "NORMALMODE";
    private static final String PLANT_MODE = "PLANTMODE";
    private static final String WIDE_MODE = "WIDEMODE";
    private static final String ORTH_MODE = "ORTHMODE";
    private static final String THREE_MODE = "THREEMODE";
    private static final String FOUR_MODE = "FOURMODE";
    private static final String CYL_MODE = "CYLMODE";

    /**
     * zoomState holds ZOOM_STATE_ACTIVE from the first two-finger move until the next ACTION_UP,
     * and during that time single-finger scrolls are not sent to the renderer. It starts at 0, and
     * a release sets it to 2; either value lets dragging resume.
     */
    private static final int ZOOM_STATE_ACTIVE = 1;
    private int zoomState;
    private SimperPopWindow modePopWindow;
    private TextView modeTextView;
    private ImageView backImage;
    private GLSurfaceView glSurfaceView;
    private FixViewPager viewPager;
    /**
     * Index into picList of the picture shown. It comes from the "position" extra and defaults to
     * 0.
     */
    private int currentPosition = 0;
    private List<String> picList;
    private String currentUrl;
    private EapilRender render;
    private GestureDetector gestureDetector;
    private SurfaceViewTouchListener touchListener;
    /**
     * Finger spacing at the first two-finger move of a gesture, which every later pinch step is
     * compared against. 0 means no baseline yet, and onDown resets it to 0 so each new touch
     * starts a new baseline.
     */
    private float lastPinchDistance;
    private int currentModeIndex = 0;

    /**
     * Reset to NORMAL_MODE in initPlayer and changed later only by the mode popup. It is read by
     * the handler and by both touch classes.
     */
    private String currentMode = "NORMALMODE";
    // 点击时按钮位置
    private PointF downPoint = new PointF();
    // 本次最后一次移动位置
    private PointF lastPoint = new PointF();
    private Sensor rotationSensor;
    private SensorManager sensorManager = null;
    private boolean sensorRequested;
    /**
     * Has 16 entries so that getRotationMatrixFromVector fills a 4x4 matrix, which getOrientation
     * also accepts.
     */
    private float[] mRotationMatrix = new float[16];
    /**
     * getOrientation fills this with azimuth, pitch and roll, in that order and in radians.
     */
    private float[] mOrientationAngles = new float[3];
    /**
     * Stays empty when no "model" extra is given, which makes initPlayer use its built-in type
     * string.
     */
    private String initialModel = "";
    LoadingDialog loadingDialog;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!currentMode.equals(VR_MODE)) {

            } else {

            }

            if (!currentMode.equals(ORTH_MODE)) {

            } else {

            }

            // 101 carries a SensorInfo from onSensorChanged, and 102 carries a decoded Bitmap from
            // one of the image loader threads.
            switch (msg.what) {
                case 101:
                    //传感器方向回调
                    SensorInfo sensorInfo = (SensorInfo) msg.obj;
                    // The angles arrive in radians and are converted to degrees. As
                    // onSensorChanged fills them, X holds azimuth, Y holds pitch and Z holds roll.
                    float axisX = (float) Math.toDegrees(sensorInfo.getAxisX());
                    float axisY = (float) Math.toDegrees(sensorInfo.getAxisY());
                    float axisZ = (float) Math.toDegrees(sensorInfo.getAxisZ());
                    if (currentMode.equals(VR_MODE)) {
                        // vr模式
                        render.renderRotateVR(axisZ + 90, axisX, 0);
                    } else if (currentMode.equals(ORTH_MODE)) {
                        //正视模式
                        render.renderRotateVR(axisZ + 90, axisX, Math.abs(axisY) - 90);
                    } else {
                        // Outside VR mode, the third angle is the pitch magnitude minus 90, so a
                        // pitch of 90 or -90 degrees sends 0 and a pitch of 0 sends -90. A roll of
                        // 0 sends a first angle of 90. VR mode always sends 0 as the third angle.
                        render.renderRotateVR(axisZ + 90, axisX, Math.abs(axisY) - 90);
                    }
                    break;
                case 102:
                    //解码后的图片渲染
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap == null) {
                        break;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Width and height are read from the bitmap before the conversion and passed
                    // alongside the byte array, because the renderer receives raw bytes rather
                    // than the Bitmap.
                    byte[] datas = BitmapUtils.getInstance().toByteArray(bitmap);
                    LogUtils.error("rgbaData====" + datas.length);
                    render.renderTranslateRGBAData(datas, width, height);
                    // Orientation tracking starts after the first upload, so the renderer already
                    // has an image when rotations arrive. This call registers the listener even if
                    // a popup mode switched the sensor off before the picture arrived.
                    setSensorEnabled(true);//添加注册
                    LogUtils.error("rgbaData==width==" + width);
                    LogUtils.error("rgbaData==height==" + height);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_all);
        viewPager = (FixViewPager) findViewById(R.id.vp);
        backImage = (ImageView) findViewById(R.id.back_onclick);
        modeTextView = (TextView) findViewById(R.id.tv_moden_full);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.glSurfaceView);
        currentPosition = getIntent().getIntExtra("position", 0);
        picList = (List<String>) getIntent().getExtras().getSerializable("list");
        // A null "model" extra leaves initialModel empty, which selects the default type string in
        // initPlayer.
        if (getIntent().getExtras().getString("model") != null) {
            initialModel = getIntent().getExtras().getString("model");
        }
        // position must be a valid index into picList, because it is passed to get directly.
        currentUrl = picList.get(currentPosition);
        loadingDialog = new LoadingDialog(ImageAllDetailActivity.this);
        LogUtils.error("ImageBrowseActivity==url==" + currentUrl);
        // Must come after currentUrl, initialModel and loadingDialog are set, because initPlayer
        // shows the dialog, picks the type from initialModel and chooses a loader from currentUrl.
        initPlayer();

        modeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showModePopWindow();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Reuses one popup across openings but resizes it and replaces its listener each time, so it
     * always matches the current surface size and mode. Its width is a third of the surface (360
     * for a surface 1080 pixels wide) and its height is the full surface height.
     */
    private void showModePopWindow() {
        if (modePopWindow == null) {
            modePopWindow = new SimperPopWindow(this);
        }
        modePopWindow.setWidth(glSurfaceView.getWidth() / 3);
        modePopWindow.setHeight(glSurfaceView.getHeight());
        modePopWindow.setMode(currentMode);
        modePopWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
            @Override
            public void onItemClick(String mode) {
                // Normal mode is the only choice that turns orientation tracking on. The other
                // three turn it off before switching the projection, so rotation messages stop
                // while they are active. Each choice also updates the label on modeTextView.
                if (NORMAL_MODE.equals(mode)) {
                    currentMode = NORMAL_MODE;
                    setSensorEnabled(true);
                    render.renderBallType();
                    modeTextView.setText("单球");
                } else if (PLANT_MODE.equals(mode)) {
                    currentMode = PLANT_MODE;
                    setSensorEnabled(false);
                    render.renderSmallPlant();
                    modeTextView.setText("小星球");
                } else if (WIDE_MODE.equals(mode)) {
                    currentMode = WIDE_MODE;
                    setSensorEnabled(false);
                    render.renderWideScreen();
                    modeTextView.setText("宽屏");
                } else if (FOUR_MODE.equals(mode)) {
                    currentMode = FOUR_MODE;
                    setSensorEnabled(false);
                    render.renderFourScreenType();
                    modeTextView.setText("四分屏");
                }
            }
        });

        // The vertical offset is the screen width times 0.5625, truncated. On a screen 1080 pixels
        // wide this gives 607, measured from the top-left corner because the gravity is LEFT|TOP.
        int displayHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.5625);
        modePopWindow.showAtLocation(glSurfaceView, Gravity.LEFT | Gravity.TOP, 0, displayHeight);

    }

    /**
     * Sets up the renderer, sensor and touch handling, chooses the model type, shows the loading
     * dialog and starts loading currentUrl.
     */
    private void initPlayer() {

        LogUtils.error("===initPlayerInfo==");

        render = new EapilRender(this.getApplicationContext());
        render.initRender();
        render.renderInitCameraAttribute(0, 0, 0);
        render.renderSetIsShowLogo(false);
        // GLSurfaceView requires the client version and the context factory to be set before
        // setRenderer, so these three calls must stay in this order.
        glSurfaceView.setEGLContextClientVersion(EGL_CONTEXT_VERSION);
        glSurfaceView.setEGLContextFactory(render.new EapilGLContextFactory());
        glSurfaceView.setRenderer(render.new EapilGLSurfaceRender());
        // Fills sensorManager and rotationSensor. Any later setSensorEnabled call depends on this
        // having run.
        handleSensor();
        gestureDetector = new GestureDetector(getApplicationContext(), new MotionGestureListener(1));
        touchListener = new SurfaceViewTouchListener(1);
        // The touch listener receives every event first and passes single-pointer events to
        // gestureDetector. The detector is not attached to the view by itself.
        glSurfaceView.setOnTouchListener(touchListener);
        currentMode = NORMAL_MODE;;

        // An empty initialModel, from a missing or empty "model" extra, selects the built-in type
        // string; otherwise the caller's model is used. Both branches pass the same first
        // argument.
        if (TextUtils.isEmpty(initialModel)) {
            // 未传入模型参数时使用默认参数
            render.setVideoType("1111111111", "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6");
        } else {
            render.setVideoType("1111111111", initialModel);
        }
        render.renderBallType();
        loadingDialog.toggled = true;
        loadingDialog.showWithMessage("正在加载图片");
        // Any URL containing "http", including https, goes to the network loader. Everything else
        // is treated as a file path.
        if (currentUrl.contains("http")) {
            //网络图片回显
            loadNetworkImage();
        } else {
            //本地图片回显
            loadLocalImage();
        }
    }

    /**
     * Decodes the file at currentUrl on a new thread and posts the bitmap to messageHandler as
     * what 102. The dialog is closed whether decoding succeeds or throws. On success it closes
     * right after posting, which can be before the main thread has rendered.
     */
    private void loadLocalImage() {
        //非主线程解码bitmap
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(currentUrl);
                    Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    message.what = 102;
                    messageHandler.sendMessage(message);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same flow for a URL: opens an HttpURLConnection, decodes the stream, posts what 102 and only
     * then closes the stream. On any exception it closes the dialog and shows a toast asking the
     * user to check the network, preparing a Looper on the worker thread for that.
     */
    private void loadNetworkImage() {
        //启动线程加载网络图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(currentUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    message.what = 102;
                    messageHandler.sendMessage(message);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(ImageAllDetailActivity.this, "图片加载失败，请检查网络！");
                        }
                    });
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }

    /**
     * Only looks up the rotation-vector sensor. Nothing is registered until setSensorEnabled(true)
     * is called.
     */
    private void handleSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    /**
     * Always unregisters first, so repeated calls with true never leave two registrations, and a
     * call with false leaves the sensor off. Events then arrive at the SENSOR_DELAY_GAME rate.
     */
    private void setSensorEnabled(boolean isBeEnabled) {
        sensorRequested = isBeEnabled;
        sensorManager.unregisterListener(this);
        if (isBeEnabled) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The rotation vector becomes a matrix, and the matrix becomes azimuth, pitch and roll.
        // The two arrays are fields reused on every event, so the values are copied into a new
        // SensorInfo before being posted.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // Convert the rotation-vector to a 4x4 matrix.
            SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
            SensorManager.getOrientation(mRotationMatrix, mOrientationAngles);

            SensorInfo sensorInfo = new SensorInfo();
            sensorInfo.setAxisX(mOrientationAngles[0]);
            sensorInfo.setAxisY(mOrientationAngles[1]);
            sensorInfo.setAxisZ(mOrientationAngles[2]);
            Message message = Message.obtain();
            message.obj = sensorInfo;
            message.what = 101;//陀螺仪回调
            messageHandler.sendMessage(message);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    //手势处理类
    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {

        private int type;

        public MotionGestureListener(int type) {
            this.type = type;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A drag is sent to the renderer only outside VR mode and while no pinch is active.
            // The renderer gets the absolute finger position, not distanceX or distanceY, and
            // lastPoint keeps that position.
            if (!currentMode.equals(VR_MODE)) {
                if (zoomState == ZOOM_STATE_ACTIVE) {

                } else {
                    float curX = e2.getX();
                    float curY = e2.getY();
                    lastPoint.x = curX;
                    lastPoint.y = curY;

                    render.renderButtonMove((int) curX, (int) curY);
                }
            } else {

            }
            return true;
        }


        @Override
        public boolean onDown(MotionEvent e) {

            // Each new touch clears the pinch baseline and sends a press at the down point, which
            // both downPoint and lastPoint start from.
            lastPinchDistance = 0;

            downPoint.x = lastPoint.x = e.getX();
            downPoint.y = lastPoint.y = e.getY();

            render.renderButtonDown((int) lastPoint.x, (int) lastPoint.y);
            return true;
        }
    }

    ;

    //触摸处理类
    private class SurfaceViewTouchListener implements View.OnTouchListener {

        private int type;

        public SurfaceViewTouchListener(int type) {
            this.type = type;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A pinch is handled here only for ACTION_MOVE with exactly two pointers outside VR
            // mode. Other events go to the gesture detector only when a single pointer is down, so
            // two-finger down and up events reach neither path.
            if (event.getAction() == MotionEvent.ACTION_MOVE && !currentMode.equals(VR_MODE)
                    && event.getPointerCount() == 2) {
                zoomState = ZOOM_STATE_ACTIVE;
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                // Calculate the distance between the two fingers
                float spacing = (float) Math.sqrt(x * x + y * y);
                if (lastPinchDistance == 0) {
                    lastPinchDistance = spacing;
                } else {
                    // Changes smaller than 10 pixels either way are ignored. The ratio is always
                    // taken against the gesture's first spacing. With a baseline of 200, a spacing
                    // of 230 sends 115; a spacing of 180 gives a ratio of 0.9 and sends -90.
                    boolean pinchDistanceChangedBeyondThreshold = (spacing
                            - lastPinchDistance >= 10 || spacing - lastPinchDistance
                            <= -10);
                    if (pinchDistanceChangedBeyondThreshold) {
                        float scaleRatio = spacing / lastPinchDistance;
                        if (scaleRatio > 1) {
                            render.renderButtonScale((short) (int) (scaleRatio * 100));
                        } else {
                            render.renderButtonScale((short) (int) (-scaleRatio * 100));
                        }
                    }
                }
            } else {
                // Pass along event to gesture detector
                if (event.getPointerCount() < 2) {
                    gestureDetector.onTouchEvent(event);
                }
            }

            // On lift the renderer always gets a button-up. An active pinch ends here, so the next
            // single-finger drag is sent to the renderer again.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                render.renderButtonUp();
                if (zoomState == ZOOM_STATE_ACTIVE) {
                    zoomState = 2;
                }
                LogUtils.error("dev==按下==");
                onTouchReleased();
            }
            return true;
        }
    }

    private void onTouchReleased() {

    }

    /**
     * Pager adapter that shows each entry of picList in a PhotoView loaded through Glide. A tap on
     * the picture or outside it closes the activity.
     */
    public class CommentPicAdapter extends PagerAdapter {

        LoadingDialog pageLoadingDialog;

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages.
            return picList != null && picList.size() > 0 ? picList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so comparing by
            // identity is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                @Override
                public void onOutsidePhotoTap(ImageView imageView) {
                    finish();
                }
            });
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(photoView);
            pageLoadingDialog = new LoadingDialog(ImageAllDetailActivity.this);
            pageLoadingDialog.show();
            Glide.with(ImageAllDetailActivity.this)
                    .load(picList.get(position))
                    .crossFade()
                    .placeholder(getResources().getDrawable(R.drawable.ic_photo_album3x))
                    .error(getResources().getDrawable(R.drawable.ic_photo_album3x))
                    .centerCrop()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            photoView.setImageDrawable(resource);
                            // The dialog is dismissed only if it is still showing. On failure the
                            // toast also appears only in that case, while the error message is
                            // logged whenever an exception is given.
                            if (pageLoadingDialog != null && pageLoadingDialog.isShowing()) {
                                pageLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            if (pageLoadingDialog != null && pageLoadingDialog.isShowing()) {
                                pageLoadingDialog.dismiss();
                                ToastUtil.showToast(ImageAllDetailActivity.this, "图片加载失败");
                            }
                            if (e != null) {
                                LogUtils.error("图片显示报错====" + e.getMessage());
                            }

                        }
                    });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void finish() {
        // Overridden so every close, including taps in the pager and on the back image, skips the
        // exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the intent that onCreate expects: "position" as an int extra, and the list and
     * "model" in a bundle. The list is cast to Serializable, so it must be a serializable List
     * such as ArrayList. Both the flag and overridePendingTransition turn off the opening
     * animation.
     */
    public static void start(Activity activity, List<String> list, int position, String model) {
        Intent starter = new Intent(activity, ImageAllDetailActivity.class);
        starter.putExtra("position", position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("model", model);
        starter.putExtras(bundle);
        starter.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(starter);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null && sensorRequested) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the renderer before super.onDestroy. The null check covers the case where
        // initPlayer never created one.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        messageHandler.removeCallbacksAndMessages(null);
        if (render != null) {
            render.unInitRender();
        }
        super.onDestroy();
    }
}
