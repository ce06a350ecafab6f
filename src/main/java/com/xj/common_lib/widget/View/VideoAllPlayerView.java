/*
 * Wraps a panoramic video renderer and its media player around a GLSurfaceView and overlays play,
 * seek, time, full-screen and render-mode controls on it. playVideo either reopens the path, when
 * isComplete is true, and starts ProgressTask polling the position every second, or resumes the
 * renderer. The player callbacks then set the duration, hide the thumbnail and return to the
 * thumbnail state at the end. One Handler schedules the controls' fade-out three seconds after
 * play or a tap, hides the time bar and drives progress polling, so pausing, completing and
 * releasing remove these tasks. Surface touches become scale calls for two-finger moves and drag
 * calls for one finger, and a tap with identical down and up coordinates shows the controls.
 * Rotation-vector readings, once a listener is registered, are posted as messages and turned into
 * degrees for renderRotateVR.
 */
package com.xj.common_lib.widget.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eapil.lib.EapilMediaPlayerWrapper;
import com.eapil.lib.EapilPanoViewWrapper;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.TimeUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.SensorInfo;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

/**
 * Implements SensorEventListener for rotation-vector readings and PlayerCallback so that the
 * player reports prepare, frame and completion events straight to this view.
 */
public class VideoAllPlayerView extends RelativeLayout implements SensorEventListener, EapilMediaPlayerWrapper.PlayerCallback {
    /**
     * Mode keys are compared with the strings the mode pop window returns, and currentMode holds
     * one of them, starting at MODE_NORMAL.
     */
    private static final String MODE_VR = "VRMODE";
    private static final String MODE_NORMAL = "NORMALMODE";
    private static final String MODE_PLANET = "PLANTMODE";
    private static final String MODE_WIDE = "WIDEMODE";
    private static final String MODE_ORTHO = "ORTHMODE";
    private static final String MODE_THREE = "THREEMODE";
    private static final String MODE_FOUR = "FOURMODE";
    private static final String MODE_CYLINDER = "CYLMODE";

    /**
     * initPlayer passes DEFAULT_PAN_TYPE to the surface touch listener.
     */
    private static final int DEFAULT_PAN_TYPE = 1;
    private static final int ALT_PAN_TYPE = 2;

    /**
     * True means the next playVideo reopens the path and restarts progress polling, and false
     * means it only resumes the renderer. setThumbnailTime and onCompletion set it to true, and
     * playVideo sets it to false.
     */
    public boolean isComplete = true;
    private String videoPath;
    private static final String TAG = "VideoAllPlayerView";
    public ImageView playButton;
    public SeekBar progressBar;
    ImageView leftArrow;
    ImageView rightArrow;
    RelativeLayout timeBar;
    TextView currentTimeText;
    TextView finalTimeText;
    LinearLayout timeLayout;
    private TextView totalTimeText;
    private TextView modeText;
    private LinearLayout loadingLayout;
    /**
     * Obtained from panoView in initPlayer, so it is the same player that panoView reports
     * callbacks for.
     */
    private EapilMediaPlayerWrapper mediaPlayer;
    private EapilPanoViewWrapper panoView;
    private String mediaUrl;

    /**
     * Delay in milliseconds before the controls fade out after playback starts.
     */
    private static final int POPTIME = 3000;

    private long duration; //视频长度

    /**
     * playVideo sets this before the renderer reports any frame, so onFrameAvailable hides the
     * thumbnail only after a play request.
     */
    public boolean isPlaying; //播放开关

    private Context context;
    private RelativeLayout playerContainer;
    private FrameLayout playerParent;
    private ViewGroup parentGroup;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    /**
     * Runs every delayed task here (fade, time bar, progress) on the looper of the thread that
     * built the view.
     */
    private Handler handler = new Handler();
    private ProgressTask progressTask = new ProgressTask();
    private TimeBarTask timeBarTask = new TimeBarTask();;
    /**
     * Base seek jump in milliseconds; applySeek scales it by seekRatio and takes the direction
     * from the sign of seekOffset.
     */
    private int seekStep = 30000;
    private float seekOffset;
    private float seekRatio;
    private BarAnimationTask barAnimationTask = new BarAnimationTask();

    private View rootView;
    GLSurfaceView surfaceView;
    ImageView thumbnail;

    private ImageView fullScreenButton;
    public boolean isFullScreen = false;


    public boolean fillWidth = true;

    /**
     * 0 while idle or paused with the play icon shown, 1 after playVideo switches to the stop
     * icon.
     */
    public int playState = 0;

    private int pendingAction = 0;
    /**
     * 1 while a two-finger pinch is running, which blocks drag moves in onScroll; 2 after a finger
     * lifts at the end of a pinch, which allows drags again.
     */
    private int touchState;
    private PointF downPoint = new PointF();
    private PointF movePoint = new PointF();
    private GestureDetector gestureDetector;
    private SurfaceViewTouchListener touchListener;
    private SensorManager sensorManager = null;
    private Sensor rotationSensor;
    /**
     * Sixteen entries suit getRotationMatrixFromVector's 4x4 form; orientation receives azimuth,
     * pitch and roll in radians.
     */
    private float[] rotationMatrix = new float[16];
    private float[] orientation = new float[3];

    private String currentMode;
    private SimperPopWindow modePopWindow;
    /**
     * Set to 0, 1, 2 or 6 when normal, planet, wide or four-screen mode is picked.
     */
    private int modeIndex = 0;
    /**
     * Zero means the pop window offset is computed on first use as screen width times 0.5625;
     * setPopHeight overrides it.
     */
    private int popHeight;

    private OnAnimationChangeListener animationListener;
    private FullScreenChangeListener fullScreenListener;
    public boolean showFullScreenButton = true;
    private boolean showSeekBar = true;
    public boolean showRateButton = true;


    public VideoAllPlayerView(Context context) {
        this(context, null);
    }

    public VideoAllPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation has to come first because initViews looks up the inflated children, initPlayer
     * needs surfaceView, and initListeners needs both views and panoView.
     */
    public VideoAllPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LogUtils.print(TAG);
        // Passing this as the root attaches the layout's children to this view, so lookups through
        // rootView and through this find the same children.
        rootView = View.inflate(context, R.layout.video_all_layout, this);
        initViews();
        initSensor();
        initPlayer();
        initListeners();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setClickable(true);
    }

    public void setParent(ViewGroup parent) {
        this.parentGroup = parent;
    }

    /**
     * Leaves the view idle with the play icon and state 0, and the seek bar hidden until a later
     * call shows it.
     */
    private void initViews() {
        fullScreenButton = rootView.findViewById(R.id.bt_full_screen);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
        loadingLayout = findViewById(R.id.ll_pb);
        playerContainer = rootView.findViewById(R.id.player_container);
        playerParent = rootView.findViewById(R.id.player_parent);
        surfaceView = rootView.findViewById(R.id.gls_play);
        progressBar = rootView.findViewById(R.id.pb);
        leftArrow = rootView.findViewById(R.id.iv_left);
        rightArrow = rootView.findViewById(R.id.iv_right);
        timeBar = rootView.findViewById(R.id.time_bar);
        currentTimeText = rootView.findViewById(R.id.tv_current_time);
        finalTimeText = rootView.findViewById(R.id.tv_final_time);
        timeLayout = rootView.findViewById(R.id.ll_time);
        playButton = rootView.findViewById(R.id.iv_play);
        thumbnail = rootView.findViewById(R.id.iv_thumbnail);
        indicator = findViewById(R.id.iv_indicator);
        modeText = rootView.findViewById(R.id.tv_moden);
        totalTimeText = rootView.findViewById(R.id.tv_time_all);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        progressBar.setVisibility(GONE);
    }

    /**
     * Only looks up the rotation-vector sensor; listening starts once setSensorEnable(true)
     * registers it.
     */
    private void initSensor() {
        gestureDetector = new GestureDetector(context, new MotionGestureListener());
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        currentMode = MODE_NORMAL;
    }

    private void initPlayer() {
        LogUtils.debug(TAG + "===initPlayerInfo==" + videoPath);
        // When the device model string is empty, a fixed built-in string is passed in its place;
        // otherwise the model is passed as it is.
        if (TextUtils.isEmpty(PhoneUtils.getModel())) {
            panoView = new EapilPanoViewWrapper(context, "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6", "123", surfaceView);
        } else {
            panoView = new EapilPanoViewWrapper(context, PhoneUtils.getModel(), "123", surfaceView);
        }

        mediaPlayer = panoView.getMediaPlayer();
        // Resets the camera attributes to zero and turns off the logo before any video is opened.
        panoView.renderInitCameraAttribute(0, 0, 0);
        panoView.renderSetIsShowLogo(false);
        // Registers this view so that onPrepared, onFrameAvailable and onCompletion arrive here.
        panoView.getMediaPlayer().setPlayerCallback(this);
        LogUtils.debug(TAG + "===暂停==");
        touchListener = new SurfaceViewTouchListener(DEFAULT_PAN_TYPE);
        surfaceView.setOnTouchListener(touchListener);
    }

    /**
     * The flag also decides whether pausePlay, showControls and resetControls show the full-screen
     * button, and in pausePlay also the mode text and loading layout.
     */
    public void setShowFullScreenBtn(boolean show) {
        this.showFullScreenButton = show;
        if (show) {
            fullScreenButton.setVisibility(VISIBLE);
        } else {
            fullScreenButton.setVisibility(GONE);
        }
    }

    /**
     * Sets only the current visibility; pausePlay, showControls and onFrameAvailable later set the
     * bar visible directly.
     */
    public void setSeekBar(boolean is) {
        this.showSeekBar = is;
        if (is) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Stores the flag and changes no view.
     */
    public void setShowBeishu(boolean show) {
        this.showRateButton = show;
    }

    private void initListeners() {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /**
             * SeekBar进度改变的时候变调用
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            /**
             * SeekBar 开始拖动的时调用
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing and cancelling the pending fade keeps the controls on screen while the
                // thumb is dragged.
                pausePlay();
                handler.removeCallbacks(barAnimationTask);
            }

            /**
             * 停止拖动的时候调用
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's max is the duration in milliseconds from onPrepared, so the progress
                // value goes to seekTo unchanged.
                int now = progressBar.getProgress();//进度条当前的位置
                mediaPlayer.seekTo(now);
                // Resumes playback after the seek and re-arms the three-second fade that
                // onStartTrackingTouch cancelled.
                playVideo();
                handler.postDelayed(barAnimationTask, 3000);
            }

        });

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtils.debug("==实时录制=isPlaying=" + isPlaying);
                if (!isPlaying) {
                    playVideo();
                } else {
                    pausePlay();
                }
            }
        });

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtils.debug("==isFullScreen===" + isFullScreen);
                // The listener gets the state from before the toggle, and the flag flips only when
                // a listener is set; for example it passes false and then becomes true.
                if (fullScreenListener != null){
                    fullScreenListener.onFullScreenChanged(isFullScreen,playerParent,playerContainer);
                    if (isFullScreen){
                        isFullScreen=false;
                    }else {
                        isFullScreen=true;
                    }
                }
            }
        });

        modeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created once and reused, but its size is set again on each open: one third of
                // the screen width and the current surface height.
                if (modePopWindow == null) {
                    modePopWindow = new SimperPopWindow(context);
                }
                modePopWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                modePopWindow.setHeight(surfaceView.getHeight());
                modePopWindow.setMode(currentMode);
                modePopWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String content) {
                        // Four modes are handled; any other returned content leaves the mode,
                        // label and renderer unchanged.
                        if (MODE_NORMAL.equals(content)) {
                            currentMode = MODE_NORMAL;
                            modeIndex = 0;
                            panoView.renderBallType();
                            modeText.setText("单球");
                        } else if (MODE_PLANET.equals(content)) {
                            currentMode = MODE_PLANET;
                            panoView.renderSmallPlant();
                            modeText.setText("小星球");
                            modeIndex = 1;
                        } else if (MODE_WIDE.equals(content)) {
                            currentMode = MODE_WIDE;
                            panoView.renderWideScreen();
                            modeText.setText("宽屏");
                            modeIndex = 2;
                        } else if (MODE_FOUR.equals(content)) {
                            currentMode = MODE_FOUR;
                            panoView.renderFourScreenType();
                            modeText.setText("四分屏");
                            modeIndex = 6;
                        }
                    }
                });
                // For a 1080 px wide screen this gives 607 px, the height of a 16:9 area across
                // the full width.
                if (popHeight == 0) {
                    popHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.5625);
                }
                modePopWindow.showAtLocation(surfaceView, Gravity.TOP | Gravity.LEFT, 0, popHeight);
            }
        });
    }


    /**
     * 离开全屏显示
     */
    public void restoreLayout() {
        // Reports the current state to the listener, forces the flag to false, and sizes the
        // surface to portrait width by 0.5625 times that width.
        if (fullScreenListener != null){
            fullScreenListener.onFullScreenChanged(isFullScreen,playerParent,playerContainer);
        }
        isFullScreen=false;
        surfaceView.setLayoutParams(new  RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));
    }

    /**
     * Uses this view's own parent and container; applyFullScreen and clearFullScreen take them as
     * arguments instead.
     */
    public void enterFullScreen() {
        FullScreenUtils.enterVideoFullScreen(context,playerParent,playerContainer);
    }

    public void exitFullScreen() {
        FullScreenUtils.exitVideoFullScreen(context,playerParent,playerContainer);
    }


    /**
     * 暂停播放
     */
    public void pausePlay() {
        LogUtils.debug(TAG + "===pausePlay==");
        // Cancelling the fade keeps the controls shown while paused; progressTask is left running
        // and keeps polling.
        handler.removeCallbacks(barAnimationTask);
        if (panoView != null) {
            panoView.onPause();
        }
        LogUtils.debug("==实时录制=pause");
        isPlaying = false;
        resetControls();
        LogUtils.debug("==实时录制=pause1");
        playButton.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        // The extra controls appear only when the full-screen button is allowed.
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(VISIBLE);
            modeText.setVisibility(VISIBLE);
            loadingLayout.setVisibility(VISIBLE);
        }
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        indicator.setVisibility(GONE);
    }

    /**
     * 释放资源
     */
    public void release() {
        LogUtils.debug(TAG + "===release==");
        LogUtils.debug("brown==release==");
        // All three handler tasks are removed first so none of them touches the views or the
        // player after it is freed.
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        if (panoView != null) {
            panoView.onPause();
        }
        // Resources are freed only when the wrapper still holds a media player.
        if (panoView != null && panoView.getMediaPlayer() != null) {
            panoView.releaseResources();
        }
    }

    private ImageView indicator;

    /**
     * Fades the controls in; callers schedule the matching fade-out through barAnimationTask.
     */
    private void showControls() {
        if (animationListener != null) {
            animationListener.onControlsShow();
        }
        playButton.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        playButton.startAnimation(fadeInAnimation);
        progressBar.startAnimation(fadeInAnimation);
        loadingLayout.setVisibility(VISIBLE);
        loadingLayout.startAnimation(fadeInAnimation);
        modeText.setVisibility(VISIBLE);
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(VISIBLE);
            fullScreenButton.startAnimation(fadeInAnimation);
        }
    }

    /**
     * 开始播放
     */
    public void playVideo() {
        LogUtils.debug(TAG + "===playVideo==");
        // An empty path shows a toast and does nothing else.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastText(getContext(), getContext().getString(R.string.playback_path_empty));
        } else {
            // The UI switches to playing once; a call while already playing skips it but still
            // resumes or reopens below.
            if (!isPlaying) {
                LogUtils.debug("==实时录制=start");
                isPlaying = true;
                playButton.setImageResource(R.drawable.bt_play_stop3x);
                LogUtils.debug(TAG + "==01=");
                playButton.setVisibility(GONE);
                indicator.setVisibility(VISIBLE);
                playState = 1;
                handler.postDelayed(barAnimationTask, POPTIME);
            }

            LogUtils.debug("==实时录制=isComplete==" + isComplete);
            LogUtils.debug(TAG + "===url==" + videoPath);
            if (panoView != null) {
                // After completion or a fresh thumbnail the path is reopened from the start;
                // otherwise the paused renderer is resumed.
                if (isComplete) {
                    isComplete = false;
                    LogUtils.debug(TAG + "=isComplete==" + isComplete);
                    panoView.reopenVideoPath(videoPath);
                    // start removes any queued run before posting, so repeated plays never leave
                    // two polling loops.
                    progressTask.start();
                } else {
                    LogUtils.debug(TAG + "=onResume==");
                    panoView.onResume();
                }
            }
        }
    }

    public void setVideoPath(String path) {
        LogUtils.debug(TAG + "===setVideoPath==" + path);
        // The decoded form is stored, and playVideo passes that form to the renderer.
        videoPath = ActivityUtils.decodeUrl(path);
    }

    public void setPopHeight(int popHeight) {
        LogUtils.debug(TAG + "===setPopHeight==" + popHeight);
        this.popHeight = popHeight;
    }


    /**
     * 开启全屏显示
     *
     * @param playerParent
     * @param container
     */
    public void applyFullScreen(ViewGroup playerParent, ViewGroup container) {
        FullScreenUtils.enterVideoFullScreen(context, playerParent, container);
    }

    /**
     * 关闭全屏效果
     *
     * @param playerParent
     * @param container
     */
    public void clearFullScreen(ViewGroup playerParent, ViewGroup container) {
        FullScreenUtils.exitVideoFullScreen(context, playerParent, container);
    }

    private String thumbnailTime;

    /**
     * Keeps the raw string for resetToThumbnail. A value containing both T and Z is treated as an
     * ISO time, parsed to milliseconds and formatted; any other value is shown as it is. The view
     * then returns to idle with the thumbnail shown.
     */
    public void setThumbnailTime(String url) {
        LogUtils.debug(TAG + "===setThumbnail==");
        thumbnailTime = url;
        String displayTime = url;
        if (!TextUtils.isEmpty(url) && url.contains("T") && url.contains("Z")) {
            displayTime = TimeUtils.formatDateTimeFromSeconds(TimeUtils.parseIsoTimeToMillis(url) + "");
        }
        totalTimeText.setText(displayTime);
        isComplete = true;
        isPlaying = false;
        totalTimeText.setVisibility(VISIBLE);
        thumbnail.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        fullScreenButton.setVisibility(GONE);
        modeText.setVisibility(GONE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        indicator.setVisibility(GONE);
        // Skips the Glide load when the context is not a live Activity, since Glide refuses to
        // start a load for a destroyed activity.
        if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
            Glide.with(getContext()).load(Integer.valueOf(R.drawable.xc_3d_sp)).dontAnimate().error(R.drawable.xc_3d_sp).into(thumbnail);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With fillWidth the width is forced to exactly the screen width whatever the parent
        // offers, and the height spec passes through.
        super.onMeasure(fillWidth ? MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Pauses the renderer and clears isPlaying without touching the controls or the handler tasks.
     */
    public void markPaused() {
        if (panoView != null) {
            panoView.onPause();
        }
        isPlaying = false;
    }

    /**
     * Stops any fade in progress so that views set visible here are not hidden again by an
     * animation end.
     */
    private void resetControls() {
        if (fadeInAnimation.hasStarted()) {
            fadeInAnimation.cancel();
        }
        if (fadeOutAnimation.hasStarted()) {
            fadeOutAnimation.cancel();
        }
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(VISIBLE);
        }
        modeText.setVisibility(VISIBLE);
    }

    private void setSensorEnable(boolean enable) {
        // Unregistering first means that repeated enable calls never leave this listener
        // registered twice.
        sensorManager.unregisterListener(this);
        if (enable) {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only rotation-vector events are converted; other sensor types are ignored.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientation);
            SensorInfo info = new SensorInfo();
            info.setAzimuth(orientation[0]);
            info.setPitch(orientation[1]);
            info.setRoll(orientation[2]);
            // Message.obtain reuses a pooled message; what 101 is the only case sensorHandler acts
            // on.
            Message msg = Message.obtain();
            msg.obj = info;
            msg.what = 101;
            sensorHandler.sendMessage(msg);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Converts the radians to degrees and passes roll plus 90 and the heading; for example a pitch
     * of -90 degrees gives a third argument of 0, and a level pitch gives -90.
     */
    Handler sensorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!currentMode.equals(MODE_VR) && !currentMode.equals(MODE_ORTHO)) {
            }

            switch (msg.what) {
                case 101:
                    SensorInfo info = (SensorInfo) msg.obj;
                    float heading = (float) Math.toDegrees(info.getAzimuth());
                    float pitch = (float) Math.toDegrees(info.getPitch());
                    float roll = (float) Math.toDegrees(info.getRoll());
                    if (currentMode.equals(MODE_VR)) {
                        panoView.renderRotateVR(roll + 90, heading, 0);
                    } else if (currentMode.equals(MODE_ORTHO)) {
                        panoView.renderRotateVR(roll + 90, heading, Math.abs(pitch) - 90);
                    } else {
                        panoView.renderRotateVR(roll + 90, heading, Math.abs(pitch) - 90);
                    }
                    break;
            }
        }
    };

    /**
     * Handles single-pointer gestures only, because onTouch feeds the detector only when fewer
     * than two pointers are down.
     */
    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Clearing the last distance makes the next pinch take a fresh baseline instead of
            // comparing with an old gesture.
            lastPinchDistance = 0;
            downPoint.x = movePoint.x = event.getX();
            downPoint.y = movePoint.y = event.getY();
            panoView.renderButtonDown((int) downPoint.x, (int) downPoint.y);
            LogUtils.debug(TAG + "==手指放下=11=");
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags do not move the view in VR mode.
            if (currentMode.equals(MODE_VR)) {
                return true;
            }
            // Drag moves are skipped while a pinch is active.
            if (touchState != 1) {
                float offsetX = e2.getX();
                float offsetY = e2.getY();
                movePoint.x = offsetX;
                movePoint.y = offsetY;
                panoView.renderButtonMove((int) movePoint.x, (int) movePoint.y);
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    private float lastPinchDistance;

    /**
     * Splits surface touches into pinch scaling, detector-driven drags and taps, and consumes
     * every event by returning true.
     */
    private class SurfaceViewTouchListener implements OnTouchListener {
        private int touchMode;

        public SurfaceViewTouchListener(int touchMode) {
            this.touchMode = touchMode;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A two-finger move outside VR mode counts as a pinch and marks touchState as 1.
            if (event.getAction() == MotionEvent.ACTION_MOVE && !currentMode.equals(MODE_VR) && event.getPointerCount() == 2) {
                touchState = 1;
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float pinchDistance = (float) Math.sqrt(x * x + y * y);
                // The first sample is only the baseline, and the baseline is not updated, so each
                // scale is relative to where the pinch began. With a baseline of 200 px, 260 px
                // gives 130 and 150 px gives -75.
                if (lastPinchDistance == 0) {
                    lastPinchDistance = pinchDistance;
                } else {
                    // Changes under 10 px either way are ignored.
                    if (pinchDistance - lastPinchDistance < 10 && pinchDistance - lastPinchDistance > -10) {

                    } else {
                        float scale = pinchDistance / lastPinchDistance;
                        if (scale > 1) {
                            panoView.renderButtonScale((short) (scale * 100));
                        } else {
                            panoView.renderButtonScale((short) (-scale * 100));
                        }
                    }
                }
            } else {
                if (event.getPointerCount() < 2) {
                    gestureDetector.onTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // Ending a pinch sets touchState to 2, so the next one-finger drag is no longer
                // blocked.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    panoView.renderButtonUp();
                    if (touchState == 1) {
                        touchState = 2;
                    }
                    upX = event.getX();
                    upY = event.getY();
                    // Only an up at exactly the down coordinates counts as a tap; any movement,
                    // even a fraction of a pixel, does not.
                    if (downX == upX && downY == upY) {
                        LogUtils.debug("brown==按下==");
                        showControlsOnTap();
                    }
                }
            }
            return true;
        }
    }

    /**
     * Read by showSeekIndicator as the least seek offset that shows the time bar.
     */
    private int touchSlop;
    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;
    private int screenWidth;

    public interface OnAnimationChangeListener {
        void onControlsShow();

        void onControlsHide();
    }

    /**
     * Receives the full-screen state from before the change and the two views to move.
     */
    public interface FullScreenChangeListener {
        void onFullScreenChanged(boolean isFullscreen, FrameLayout playerParent, RelativeLayout container);
    }

    /**
     * Posted three seconds after onPrepared and after the seek indicator appears.
     */
    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            timeBar.setVisibility(GONE);
        }
    }

    private void showSeekIndicator() {
        // Shows only while the bar is hidden and the offset exceeds the touch slop, with the arrow
        // chosen by the sign of the offset.
        if (timeBar.getVisibility() == GONE && Math.abs(seekOffset) > touchSlop) {
            if (seekOffset > 0) {
                rightArrow.setVisibility(VISIBLE);
                timeBar.setVisibility(VISIBLE);
                leftArrow.setVisibility(GONE);
            } else {
                rightArrow.setVisibility(GONE);
                timeBar.setVisibility(VISIBLE);
                leftArrow.setVisibility(VISIBLE);
            }
            timeLayout.setVisibility(VISIBLE);
            // Removing before posting restarts the three-second hide rather than stacking a second
            // one.
            handler.removeCallbacks(timeBarTask);
            handler.postDelayed(timeBarTask, 3000);
        }
    }

    private void applySeek() {
        // The local offset hides the field; for example a seekRatio of 0.5 gives 15000 ms. The
        // field's sign still chooses the direction.
        long seekOffset = (long) (seekRatio * seekStep);
        if (mediaPlayer != null) {
            long currentTime = mediaPlayer.getCurrentPosition();
            if (this.seekOffset < 0) {
                // Clamps to the ends: at 10000 ms going back 15000 ms lands at 0, and going
                // forward past the duration lands at the duration.
                if (currentTime - seekOffset <= 0) {
                    mediaPlayer.seekTo(0);
                } else {
                    mediaPlayer.seekTo((int) (currentTime - seekOffset));
                }
            } else if (this.seekOffset > 0) {
                if (currentTime + seekOffset >= duration) {
                    mediaPlayer.seekTo((int) duration);
                } else {
                    mediaPlayer.seekTo((int) (seekOffset + currentTime));
                }
            }
        }
        // Clearing the field makes a later applySeek with no new offset do no seek.
        this.seekOffset = 0;

        if (!isPlaying) {
            playVideo();
        }
    }

    public void resetProgress() {
        if (progressBar != null && progressBar.getProgress() != 0) {
            // Posting puts the reset on the handler's thread; it runs only when the bar is not
            // already at zero.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressTask != null) {
                        progressTask.stop();
                    }
                    progressBar.setProgress(0);
                    if (panoView != null) {
                        panoView.onPause();
                    }
                }
            });
        }
    }

    public void resetToThumbnail() {
        // Cancels the fade and progress polling before the thumbnail UI comes back.
        if (handler != null && barAnimationTask != null) {
            handler.removeCallbacks(barAnimationTask);
            handler.removeCallbacks(progressTask);
        }
        // Restores the thumbnail UI with the last time string, which sets isComplete so the next
        // play reopens the path and restarts the progress loop, and then frees the player.
        setThumbnailTime(thumbnailTime);
        if (panoView != null && panoView.getMediaPlayer() != null) {
            panoView.releaseResources();
        }
    }

    /**
     * Tells the listener first, then fades every control; the views are hidden at the end only if
     * still playing, so a pause during the fade leaves them visible.
     */
    private void fadeOutControls() {
        if (animationListener != null) {
            animationListener.onControlsHide();
        }
        // Setting a new listener replaces the one from any earlier fade.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.debug(TAG + "==00=");
                if (isPlaying) {
                    progressBar.setVisibility(GONE);
                    loadingLayout.setVisibility(GONE);
                    // The play button stays visible after completion so that playback can be
                    // started again.
                    if (!isComplete) {
                        playButton.setVisibility(GONE);
                    }
                    fullScreenButton.setVisibility(GONE);
                    modeText.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        progressBar.startAnimation(fadeOutAnimation);
        playButton.setAnimation(fadeOutAnimation);
        loadingLayout.startAnimation(fadeOutAnimation);
        fullScreenButton.startAnimation(fadeOutAnimation);
        modeText.startAnimation(fadeOutAnimation);
    }

    public void setListener(OnAnimationChangeListener listener) {
        this.animationListener = listener;
    }

    /**
     * Hides the thumbnail and total time once frames arrive, but only after a play request.
     */
    @Override
    public void onFrameAvailable() {
        LogUtils.debug(TAG + "===onFrameAvailable");
        if (isPlaying) {
            indicator.setVisibility(GONE);
            thumbnail.setVisibility(GONE);
            totalTimeText.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.debug(TAG + "===onPrepared");
        // Duration is in milliseconds and becomes the seek bar's max; for example 125000 ms is
        // shown as 125 seconds.
        duration = (long) mediaPlayer.getDuration();
        progressBar.setMax((int) duration);
        String currentTime = TimeUtils.formatDuration((int) duration / 1000);
        finalTimeText.setText(currentTime);
        // Hides the time bar three seconds after preparation.
        handler.postDelayed(timeBarTask, 3000);
    }

    /**
     * Same effect as markPaused, with the flag cleared before the renderer pauses.
     */
    public void markPausedState() {
        isPlaying = false;
        if (panoView != null) {
            panoView.onPause();
        }
    }


    /**
     * While playing, a tap shows hidden controls or restarts the three-second fade countdown when
     * they are already shown; while paused it only restores the play button.
     */
    private void showControlsOnTap() {
        LogUtils.debug("brown==initPlayOnListen===");
        if (isPlaying) {
            if (playButton.getVisibility() == GONE) {
                showControls();
                handler.postDelayed(barAnimationTask, 3000);
            } else {
                handler.removeCallbacks(barAnimationTask);
                handler.postDelayed(barAnimationTask, 3000);
            }
        } else {
            if (playButton.getVisibility() == GONE) {
                playButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Removes every pending task, then after one second restores the thumbnail state and sets
     * isComplete so the next play reopens the path.
     */
    @Override
    public void onCompletion() {
        LogUtils.debug(TAG + "===onCompletion");
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        resetControls();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                indicator.setVisibility(GONE);
                thumbnail.setVisibility(VISIBLE);
                totalTimeText.setVisibility(VISIBLE);
                isComplete = true;
                isPlaying = false;
                playButton.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
            }
        }, 1000);
    }

    /**
     * Reposts itself every second until stop removes it, and start clears any queued run first.
     */
    private class ProgressTask implements Runnable {
        public void start() {
            stop();
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long currentTime = 0;
            if (mediaPlayer != null) {
                currentTime = mediaPlayer.getCurrentPosition();
            }
            // Position still at zero while playing: nudge the renderer by pausing and resuming
            if (currentTime == 0) {
                if (panoView != null && isPlaying) {
                    panoView.onPause();
                    panoView.onResume();
                }
            }
            // Progress is in milliseconds to match the max from onPrepared; the text uses whole
            // seconds, so 65400 ms is shown as 65.
            progressBar.setProgress((int) currentTime);
            currentTimeText.setText(TimeUtils.formatDuration((int) currentTime / 1000));
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Posted by playVideo, taps and seek drags to fade out the controls.
     */
    public class BarAnimationTask implements Runnable {
        @Override
        public void run() {
            fadeOutControls();
        }
    }

    /**
     * Pauses the renderer only; isPlaying, the controls and the handler tasks are unchanged.
     */
    public void pauseRender() {
        if (panoView != null) {
            panoView.onPause();
        }
    }

    /**
     * Resumes the renderer only, with no change to isPlaying or the controls.
     */
    public void resumeRender() {
        if (panoView != null) {
            panoView.onResume();
        }
    }

    /**
     * Receives the full-screen state before each toggle and restoreLayout's report.
     */
    public void setFullScreenChangeListener(FullScreenChangeListener listener) {
        this.fullScreenListener = listener;
    }
}
