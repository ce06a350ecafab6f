/*
 * Hosts a panoramic video player as a Flutter platform view. The constructor creates a
 * GLSurfaceView, and initData then hands it to the pano wrapper, installs the touch listener and
 * registers this object as the player callback. Single-finger drags go through a GestureDetector
 * to the wrapper's button down/move/up calls, and two-finger moves become zoom steps; both read
 * current_mode and currentMode, which the mode-switching code also sets. initData must run before
 * any play, pause or mode call, since those use eapilPanoViewWrapper directly. Completion is
 * reported over the MethodChannel, and each available frame places subtitles using the last
 * reported video size and the fullscreen flag.
 */
package com.elraro.xj_dp_video_plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eapil.lib.EapilMediaPlayerWrapper;
import com.eapil.lib.EapilPanoViewWrapper;
import com.eapil.lib.EapilSDKCallback;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class FullPlayPlatformView implements PlatformView,
        EapilSDKCallback, EapilMediaPlayerWrapper.PlayerCallback
        ,SensorEventListener{

    private Context context;
    private GLSurfaceView glSurfaceView;

    public String EapilRenderApk = "9/txm52N4bKpQIx9MXj//VSxHBX2MD49N5aUu2xzIvtkfQlvA9XSQrmEHiQiMyLgZ1oXCz5nTZkrpRgZADmAbw==";

    public Handler mHandler = new Handler();

    /**
     * Named display mode, taken from the constant strings below; VRMODE turns off both drag and
     * pinch handling. It stays null until initData sets it, and the touch handlers call equals on
     * it, so touches must not arrive before initData.
     */
    private String current_mode;
    private static final String NORMALMODE = "NORMALMODE", FOURMODE = "FOURMODE",
            THREEMODE = "THREEMODE", PLANTMODE = "PLANTMODE", CYLMODE = "CYLMODE",
            ORTHMODE = "ORTHMODE", WIDEMODE = "WIDEMODE", VRMODE = "VRMODE";

    /**
     * Gesture state: scaleMode while a two-finger pinch is active, which blocks single-finger
     * drags, and moveMode after the finger lifts. Its initial value of 0 counts as not scaling.
     */
    private int currentMode;//模式
    private static final int scaleMode = 1,moveMode = 2;

    /**
     * Position at ACTION_DOWN (x1X, y1X) and at ACTION_UP (x2X, y2X); equal pairs mean the finger
     * lifted exactly where it pressed.
     */
    private float x1X = 0,y1X = 0,x2X = 0,y2X = 0;

    public EapilPanoViewWrapper eapilPanoViewWrapper;
    public EapilMediaPlayerWrapper eapilMediaPlayerWrapper;

    /**
     * 单指操作手势
     *
     */
    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A finger left on screen after a pinch does not pan the view, because currentMode
            // stays scaleMode until ACTION_UP.
            if (!current_mode.equals(VRMODE) && currentMode != scaleMode) {
                float currentX = e2.getX();
                float currentY = e2.getY();
                startMovePoint.x = currentX;
                startMovePoint.y = currentY;
                eapilPanoViewWrapper.renderButtonMove((int) currentX, (int) currentY);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Clearing the baseline on each new press makes every touch sequence measure zoom from
            // its own first two-finger distance.
            baseValue = 0;
            float xPos = e.getX();
            float yPos = e.getY();
            startPoint.x = startMovePoint.x = xPos;
            startPoint.y = startMovePoint.y = yPos;
            eapilPanoViewWrapper.renderButtonDown((int) xPos, (int) yPos);
            LogUtils.e("VideoAllPlayerView==手指放下=11=");
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

    }

    /**
     * Finger distance at the first two-finger move of a gesture; 0 means no baseline has been
     * taken yet.
     */
    private float baseValue;
    private GestureDetector mGestureDetector;



    private class SurfaceViewTouchListener implements View.OnTouchListener {

        private int type;

        public SurfaceViewTouchListener(int type) {
            this.type = type;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Two-finger moves are handled entirely here and return early, so the gesture detector
            // and the down/up logic below never see them.
            if (event.getAction() == MotionEvent.ACTION_MOVE && !current_mode.equals(VRMODE) && event.getPointerCount() == 2) {
                currentMode = scaleMode;
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float value = (float) Math.sqrt(x * x + y * y);
                if (baseValue == 0) {
                    baseValue = value;
                } else {
                    // Changes of less than 10 px from the baseline are ignored, and the baseline
                    // is never moved, so the scale is always relative to the first distance.
                    // Example: a baseline of 200 and a distance of 300 give scale 1.5 and send
                    // 150; a distance of 150 gives 0.75 and sends -75, where the sign marks a
                    // shrinking distance.
                    if (value - baseValue >= 10f  || value - baseValue <= -10f ) {
                        float scale = value / baseValue;
                        if (scale > 1.0f) {
                            eapilPanoViewWrapper.renderButtonScale((short)(scale * 100));
                        } else {
                            eapilPanoViewWrapper.renderButtonScale((short)(-scale * 100));
                        }
                    }
                }
                return true;
            }
            // Only single-pointer events reach the detector, so onDown and onScroll always work
            // with one finger.
            if (event.getPointerCount() < 2) {
                mGestureDetector.onTouchEvent(event);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x1X = event.getX();
                y1X = event.getY();
            }

            // Lifting the finger ends any pinch state and releases the renderer's drag.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (currentMode == scaleMode)
                    currentMode = moveMode;//设置为移动，其中点击时设置为移动
                eapilPanoViewWrapper.renderButtonUp();

                x2X = event.getX();
                y2X = event.getY();

                // 按下时和抬起时手指位置一致
                if (x1X == x2X && y1X == y2X) {
                    LogUtils.e("brown==按下==");
                }
            }
            return true;
        }
    }
    private SurfaceViewTouchListener mGlviewTouch;


    @Override
    public View getView() {
        return glSurfaceView;
    }


    /**
     * The channel handler is detached only when isFull is false. The renderer is paused and the
     * view reference dropped, so getView returns null afterwards.
     */
    @Override
    public void dispose() {
        if(!isFull)
            if(methodChannel != null){
                methodChannel.setMethodCallHandler(null);
            }
        if(eapilPanoViewWrapper != null){
            eapilPanoViewWrapper.onPause();
        }
        glSurfaceView = null;
    }

    /**
     * Only creates the GL surface; the renderer and touch handling are attached later by initData.
     */
    public FullPlayPlatformView(Context context) {
        LogUtils.e("AndroidView初始化88888888777777");
        this.context = context;
        glSurfaceView = new GLSurfaceView(context);
    }


    private PointF startPoint = new PointF();
    private PointF startMovePoint = new PointF();

    /// 重力传感器
    private SensorManager sensorManager = null;

    public String playUrl = "";
    private double allWidth,allHeight;

    public boolean isPlaying;
    public boolean isComplete;




    /**
     * Passed as the second constructor argument of EapilPanoViewWrapper in initData.
     */
    private String modeString = "atbfdtgkbabgtkngcabbfkbbbbkbbbfttabbankbbcncbbgdkabbtdabbanabntfdnaabtbtfagabbmgkbbbdkmbafnnbbgbdbbbbbbbbbbbtbbbbtbbbanbbabbcbabckbbtcnbabddbbbbbbbbbbbbbbbb T: 6";

    public MethodChannel methodChannel;
    private boolean isFirst = true;

    /**
     * The GestureDetector is built before the touch listener is installed, because onTouch
     * forwards events to it. The wrapper renders into the surface created by the constructor, and
     * its media player reports back to this object.
     */
    public void initData(MethodChannel methodChannel){
        this.methodChannel = methodChannel;
        mGestureDetector = new GestureDetector(new MotionGestureListener());

        //陀螺仪扩展
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

        current_mode = "NORMALMODE";

        eapilPanoViewWrapper = new EapilPanoViewWrapper(context, modeString,"123",glSurfaceView);
        eapilMediaPlayerWrapper = eapilPanoViewWrapper.getMediaPlayer();

        eapilPanoViewWrapper.renderInitCameraAttribute(0, 0, 0);
        eapilPanoViewWrapper.renderSetIsShowLogo(false);
        eapilPanoViewWrapper.getMediaPlayer().setPlayerCallback(this);

        LogUtils.e("VideoAllPlayerView===暂停==");

        mGlviewTouch = new SurfaceViewTouchListener(scaleMode);
        glSurfaceView.setOnTouchListener(mGlviewTouch);
    }


    /**
     * Offset passed to seekTo in playFirst; 0 starts from the beginning unless a caller sets
     * another value first.
     */
    public int currentPosition = 0;

    /**
     * Opens the URL, resumes rendering, then seeks. The URL is recorded so that methodPlay can
     * skip reopening the same one.
     */
    public void playFirst(String playUrl){
        this.playUrl = playUrl;
        eapilPanoViewWrapper.reopenVideoPath(playUrl);
        eapilPanoViewWrapper.onResume();
        eapilPanoViewWrapper.getMediaPlayer().seekTo(currentPosition);
    }

    public boolean isPlay(){
        return eapilPanoViewWrapper.isPlaying();
    }

    /**
     * The isPlaying guard makes the call a no-op when playback is already paused; resume uses the
     * same guard the other way round.
     */
    public void pause(){
        if(eapilPanoViewWrapper.isPlaying()){
            eapilPanoViewWrapper.onPause();
        }
    }

    public void resume(){
        if(!eapilPanoViewWrapper.isPlaying()){
            eapilPanoViewWrapper.onResume();
        }
    }


    public boolean isFull;
    public void setIsFull(boolean isFull){
        this.isFull = isFull;
    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailed() {

    }

    /// 方法调用
    public void methodPlay(String playUrl){
        // Reopens only for a non-null URL that differs from the current one, so repeating the same
        // URL leaves playback untouched. A playing video is paused before the new path is opened.
        if(playUrl != null && !this.playUrl.equals(playUrl)){
            this.playUrl = playUrl;
            if(eapilPanoViewWrapper != null && eapilPanoViewWrapper.isPlaying()){
                eapilPanoViewWrapper.onPause();
            }
            eapilPanoViewWrapper.reopenVideoPath(this.playUrl);
            eapilPanoViewWrapper.onResume();
        }
    }

    /**
     * Maps 0 to 3 onto ball, small-plant, four-screen and wide-screen rendering and records the
     * matching mode name; any other value changes nothing.
     */
    public void initPanoramic(int modePanoramic){
        if(modePanoramic == 0){
            current_mode = NORMALMODE;
            eapilPanoViewWrapper.renderBallType();
        } else if(modePanoramic == 1){
            current_mode = PLANTMODE;
            eapilPanoViewWrapper.renderSmallPlant();
        } else if(modePanoramic == 2){
            current_mode = FOURMODE;
            eapilPanoViewWrapper.renderFourScreenType();
        } else if(modePanoramic == 3){
            current_mode = WIDEMODE;
            eapilPanoViewWrapper.renderWideScreen();
        }
    }

    @Override
    public void onSaveFileSuccess() {

    }

    @Override
    public void onSaveFileSuccessWithBitmap(Bitmap bitmap) {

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
    public void onAutoCalSuccess(String status) {

    }

    @Override
    public void onAutoCallFailed() {

    }

    @Override
    public void onAppKeyExpired() {

    }

    @Override
    public void onRenderFirstFrameSuccess() {

    }

    /**
     * Subtitle placement depends on three inputs: whether the last reported width is exactly 1280,
     * whether playUrl contains a fixed package-name marker, and isFull. The marker takes priority
     * over isFull. Example: width 1920, an ordinary URL and fullscreen lead to the last else
     * branch, which passes 880 with the 470/800/520 values. allWidth is 0 until onVideoSizeChanged
     * runs, so the non-1280 set is used.
     */
    @Override
    public void onFrameAvailable() {
        LogUtils.e("MyFlutterFullPlay===onFrameAvailable===");
        if(eapilPanoViewWrapper != null){
            eapilPanoViewWrapper.renderSetShowSubtitleState(true);
            if(allWidth == 1280){
                if(!TextUtils.isEmpty(playUrl) && playUrl.contains("com.dorlanor.live.pro")){
                    eapilPanoViewWrapper.renderSetSubtitlePosSize(1f, 900f, 2f, 1f,650f, 800f, 900f);

                }else {
                    if(isFull){
                        eapilPanoViewWrapper.renderSetSubtitlePosSize(1f, 880f, 2f, 1f,650f, 800f, 900f);
                    } else {
                        eapilPanoViewWrapper.renderSetSubtitlePosSize(1f, 480f, 1.5f, 1f,650f, 800f, 900f);
                    }
                }
            } else {
                if(!TextUtils.isEmpty(playUrl) && playUrl.contains("com.dorlanor.live.pro")){
                    eapilPanoViewWrapper.renderSetSubtitlePosSize(1f, 900f, 2f, 1f,470f, 800f, 520f);

                }else {
                    if(isFull){
                        eapilPanoViewWrapper.renderSetSubtitlePosSize(1f, 880f, 2f, 1f,470f, 800f, 520f);
                    } else {
                        eapilPanoViewWrapper.renderSetSubtitlePosSize(1f, 480f, 1.5f, 1f,470f, 800f, 520f);
                    }
                }
            }

        }
    }

    @Override
    public void onPrepared() {
        LogUtils.e("MyFlutterFullPlay===onPrepared===");
    }

    /**
     * Marks completion and reports it to the Dart side as a "state" call with the value 10.
     */
    @Override
    public void onCompletion() {
        LogUtils.e("MyFlutterFullPlay===onCompletion===");
        isComplete = true;
        if(methodChannel != null){
            methodChannel.invokeMethod("state",10);
        }

    }

    /**
     * Stored so onFrameAvailable can choose its subtitle layout by width.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        allWidth = width;
        allHeight = height;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
