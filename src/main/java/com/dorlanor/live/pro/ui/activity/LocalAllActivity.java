/*
 * Plays a list of local video files as panoramas on a full-screen GL surface. The launch intent
 * supplies the paths, the start index and an optional view-model string. onCreate picks the path,
 * builds the panorama wrapper and its media player, and makes this activity the player callback.
 * Player callbacks set the seek bar range in milliseconds and start a one-second handler loop that
 * copies the position into the bar and time label; dragging the bar stops those writes and seeks
 * on release. Touches on the surface become rotation, pinch zoom or controller toggles, and a
 * popup switches render modes recorded in currentMode.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eapil.lib.EapilMediaPlayerWrapper;
import com.eapil.lib.EapilPanoViewWrapper;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放本地
 */

public class LocalAllActivity extends AppCompatActivity implements
        SensorEventListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, EapilMediaPlayerWrapper.PlayerCallback {

    private static final String ORTH_MODE = "ORTHMODE";
    private static final String THREE_MODE = "THREEMODE";
    private static final String FOUR_MODE = "FOURMODE";
    private static final String CYL_MODE = "CYLMODE";
    /**
     * pinchState holds one of these: PINCHING while a two-finger move is being handled, and
     * PINCHED after the next ACTION_UP that follows a pinch.
     */
    private static final int STATE_PINCHING = 1;
    private static final int STATE_PINCHED = 2;
    /**
     * The touch code compares currentMode with the literal "VRMODE", which equals MODE_VR, so
     * rotation and pinch are ignored only in that mode.
     */
    private static final String MODE_VR = "VRMODE";
    private static final String MODE_NORMAL = "NORMALMODE";
    private static final String MODE_PLANT = "PLANTMODE";
    private static final String MODE_WIDE = "WIDEMODE";
    /****
     * VideoView
     */
    private GLSurfaceView surfaceView;
    private EapilMediaPlayerWrapper mediaPlayer;
    private EapilPanoViewWrapper panoViewWrapper;
    private SeekBar playSeekBar;
    private ImageView playButton, playerImage;
    private TextView currentTimeView, totalTimeView, modeText;
    private LinearLayout controllerLayout;
    private RelativeLayout mainLayout;
    private ImageView backButton;
    /**
     * Copy of the launched path list; onCreate only checks it for emptiness after filling it.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Index into the launched list of the file to play, taken from the "position" extra.
     */
    private int currentIndex;
    private String videoUrl;
    /**
     * Set while the user drags the seek bar so progressUpdater does not move the thumb under the
     * finger.
     */
    private boolean isSeeking = false;
    /**
     * Total length in milliseconds from onPrepared; it is also the seek bar maximum, so bar
     * progress and player positions share one unit.
     */
    private int duration = 0;
    private Handler handler = new Handler();
    /**
     * Self-rescheduling loop that refreshes the position every second while the panorama reports
     * playing. When it is not playing the loop does not repost and ends, so each place that starts
     * playback posts it again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && panoViewWrapper.isPlaying()) {
                try {
                    if (!isSeeking) {
                        int current = mediaPlayer.getCurrentPosition();
                        LogUtils.error("run() mVideoView.getCurrentPosition()=" + current);
                        playSeekBar.setProgress(current);
                        // Milliseconds are rounded half-up to whole seconds for the label, e.g.
                        // 61500 ms gives 61.5 and then 62.
                        int time = new BigDecimal(current / 1000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        currentTimeView.setText(DateUtils.minutesToHhMm(time));

                    }
                    // Reposts even while seeking, so the loop survives the drag and resumes
                    // updating once isSeeking clears.
                    handler.postDelayed(progressUpdater, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private ImageView bufferingIndicator;
    /**
     * Posted five seconds after the controller is shown; removing and reposting it restarts that
     * countdown.
     */
    private Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            controllerLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Render mode currently chosen from the popup, starting as MODE_NORMAL; the popup receives it
     * to show the selection, and the touch handlers check it.
     */
    private String currentMode;
    private SimperPopWindow modePopup;
    private int reserved1, reserved2;

    /**
     * Starts this activity with the paths, the index to play first and an optional view-model
     * string read back in onCreate under the keys "urls", "position" and "model".
     */
    public static void launch(Context context, int startPlay, ArrayList<String> videoPaths, String tag) {
        Intent intent = new Intent();
        intent.setClass(context, LocalAllActivity.class);
        intent.putExtra("position", startPlay);
        intent.putStringArrayListExtra("urls", videoPaths);
        intent.putExtra("model", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the layout is inflated without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_local_all);
        // The "urls" extra must be present and hold an entry at "position", because the path is
        // read with get(currentIndex).
        List<String> file = getIntent().getStringArrayListExtra("urls");
        currentIndex = getIntent().getIntExtra("position", 0);
        // viewMode stays "" unless a model string was passed; initPlayer then uses its built-in
        // model string instead.
        if (getIntent().getStringExtra("model") != null) {
            viewMode = getIntent().getStringExtra("model");
        }
        urlList.addAll(file);
        videoUrl = file.get(currentIndex);

        surfaceView = (GLSurfaceView) findViewById(R.id.video_play);
        bufferingIndicator = (ImageView) findViewById(R.id.buffering_indicator);
        playerImage = (ImageView) findViewById(R.id.player_image);
        playButton = (ImageView) findViewById(R.id.play);
        backButton = (ImageView) findViewById(R.id.back_onclick);
        playSeekBar = (SeekBar) findViewById(R.id.playSeekBar);
        currentTimeView = (TextView) findViewById(R.id.video_current_time);
        totalTimeView = (TextView) findViewById(R.id.video_total_time);
        controllerLayout = (LinearLayout) findViewById(R.id.controller_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        modeText = (TextView) findViewById(R.id.tv_moden);

        modeText.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        playerImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(this);


        // Gesture detector and sensor handles are created before the player, since the surface
        // touch listener set up in initPlayer passes one-finger events to gestureDetector.
        initGestureAndSensor();
        initPlayer();


        // The play button shows a loading animation and the controller is shown until onPrepared
        // swaps in the pause icon.
        if (!urlList.isEmpty()) {
            LogUtils.error("播放路径:" + videoUrl);
            playButton.setImageResource(R.drawable.flower_anim);
            showControllerTemporarily();
        }
    }

    /**
     * Initialised when the activity object is constructed, so onCreate can overwrite it before
     * initPlayer reads it.
     */
    private String viewMode = "";

    // 陀螺仪和手势初始化
    private void initGestureAndSensor() {
        // 设置手势监听
        gestureDetector = new GestureDetector(getApplicationContext(),
                new MotionGestureListener());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Normal mode is the starting state, so the touch handlers allow rotation and pinch from
        // the first touch.
        currentMode = MODE_NORMAL;
    }

    // 初始化播放器
    private void initPlayer() {
        LogUtils.error("VideoAllPlayerView===initPlayerInfo==" + videoUrl);
        LogUtils.error("VideoAllPlayerView===initPlayerInfo==" + viewMode);

        // With an empty path no wrapper or player is created; onPause and onResume check
        // panoViewWrapper for null for this case.
        if (!TextUtils.isEmpty(videoUrl)) {
            if (TextUtils.isEmpty(viewMode)) {
                panoViewWrapper = new EapilPanoViewWrapper(this, "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6",
                        "123", surfaceView);

            } else {
                LogUtils.error("VideoAllPlayerView===initPlayerInfo==" + viewMode);
                panoViewWrapper = new EapilPanoViewWrapper(this, viewMode,
                        "123", surfaceView);

            }
            // The media player belongs to the wrapper; the path is opened through the wrapper and
            // the player reports back through the PlayerCallback methods below.
            mediaPlayer = panoViewWrapper.getMediaPlayer();
            panoViewWrapper.reopenVideoPath(videoUrl);
            // Initial camera angles are all zero, starting the view at the wrapper's default
            // orientation.
            panoViewWrapper.renderInitCameraAttribute(0f, 0f, 0f);
            panoViewWrapper.renderSetIsShowLogo(false);
            mediaPlayer.setPlayerCallback(this);

            // The touch listener handles all surface input and returns true for every event; the
            // empty click listener only makes the surface clickable.
            touchListener = new SurfaceViewTouchListener(1);
            surfaceView.setOnTouchListener(touchListener);
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pauses the panorama rendering and playback through the wrapper; progressUpdater is left
        // posted and stops on its own once playing ends.
        if (panoViewWrapper != null)
            panoViewWrapper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed so neither touches the player or views after the activity
        // is destroyed.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(hideControllerTask);
    }

    private void showControllerTemporarily() {
        if (controllerLayout.getVisibility() == View.GONE) {
            controllerLayout.setVisibility(View.VISIBLE);
        }
        // Removing the pending hide before posting again means the five seconds count from the
        // latest call, not the first.
        handler.removeCallbacks(hideControllerTask);
        handler.postDelayed(hideControllerTask, 5000);
    }


    /**
     * Hides the bar at once; the task posted again only sets GONE again when it runs.
     */
    private void hideControllerNow() {
        controllerLayout.setVisibility(View.GONE);
        handler.removeCallbacks(hideControllerTask);
        handler.postDelayed(hideControllerTask, 5000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_image:
            case R.id.play:
                // Play and the large overlay image share this toggle. Pausing stops the progress
                // loop and the auto-hide so the controller stays up; resuming restarts both.
                if (panoViewWrapper.isPlaying()) {
                    handler.removeCallbacks(progressUpdater);
                    panoViewWrapper.onPause();
                    playerImage.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.mipmap.ic_play);
                    handler.removeCallbacks(hideControllerTask);
                } else {
                    handler.post(progressUpdater);
                    panoViewWrapper.onResume();
                    playerImage.setVisibility(View.GONE);
                    playButton.setImageResource(R.mipmap.ic_pause);
                    showControllerTemporarily();
                }
                break;
            case R.id.back_onclick:
                // Calls the superclass back handling directly, which finishes the activity as a
                // normal back press does.
                super.onBackPressed();
                break;
            case R.id.main_layout:
                if (controllerLayout.getVisibility() == View.GONE) {
                    showControllerTemporarily();
                } else {
                    hideControllerNow();
                }
                break;

            case R.id.tv_moden: {
                // The popup is created once and reused; its size, selection and item listener are
                // set again on each open.
                if (modePopup == null) {
                    modePopup = new SimperPopWindow(this, true);
                }
                // The popup is one third of the surface width and the full surface height.
                modePopup.setWidth(surfaceView.getWidth() / 3);
                modePopup.setHeight(surfaceView.getHeight());
                modePopup.setMode(this.currentMode);
                modePopup.setItemClickListener(new SimperPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String mode) {
                        if (MODE_NORMAL.equals(mode)) {
                            currentMode = MODE_NORMAL;
                            panoViewWrapper.renderBallType();
                            modeText.setText("单球");
                        } else if (MODE_PLANT.equals(mode)) {
                            currentMode = MODE_PLANT;
                            panoViewWrapper.renderSmallPlant();
                            modeText.setText("小星球");
                        } else if (MODE_WIDE.equals(mode)) {
                            currentMode = MODE_WIDE;
                            panoViewWrapper.renderWideScreen();
                            modeText.setText("宽屏");
                        } else if (FOUR_MODE.equals(mode)) {
                            currentMode = FOUR_MODE;
                            panoViewWrapper.renderFourScreenType();
                            modeText.setText("四分屏");
                        }
                    }
                });
                int height = getResources().getDisplayMetrics().heightPixels;
                // Anchored to the top right of the surface with a vertical offset equal to the
                // screen height in pixels.
                modePopup.showAtLocation(surfaceView, Gravity.RIGHT | Gravity.TOP, 0, height);
            }
            break;
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.debug("onPrepared()");
        bufferingIndicator.setVisibility(View.GONE);
        // Duration in milliseconds, e.g. 90000 for a 90 s clip, becomes the bar maximum so seekTo
        // can use the bar progress directly.
        duration = mediaPlayer.getDuration();
        LogUtils.error("下载列表==duration==" + duration);
        currentTimeView.setText("00:00");
        playSeekBar.setMax(duration);
        // Same half-up rounding as the progress label: 90400 ms gives 90.4 and then 90 seconds.
        int time = new BigDecimal(duration / 1000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        LogUtils.error("duration=" + duration + " time" + time);
        totalTimeView.setText(DateUtils.minutesToHhMm(time));
        playButton.setImageResource(R.mipmap.ic_pause);
        handler.post(progressUpdater);
    }

    @Override
    public void onCompletion() {
        LogUtils.error("onCompletion()");
        // Moves the thumb to the end, since the last one-second update may land before the true
        // end.
        playSeekBar.setProgress(duration);
        bufferingIndicator.setVisibility(View.GONE);
        int time = new BigDecimal(duration / 1000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        currentTimeView.setText(DateUtils.minutesToHhMm(time));

        playButton.setImageResource(R.mipmap.ic_play);
        playerImage.setVisibility(View.VISIBLE);
        // The loop is stopped and the auto-hide removed so the controller stays visible with the
        // play icon for a restart.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(hideControllerTask);
        controllerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the toast on the UI thread, so it can be called from any thread.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(LocalAllActivity.this, msg);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            LogUtils.error("onStopTrackingTouch() progress="
                    + seekBar.getProgress());
            LogUtils.error("onStopTrackingTouch() mVideoView.getCurrentPosition()="
                    + mediaPlayer.getCurrentPosition());
            // Bar progress is already in milliseconds because its maximum is the player duration.
            mediaPlayer.seekTo(seekBar.getProgress());
        }
        // Cleared after the seek call, so the next progressUpdater tick shows the position after
        // the seek.
        isSeeking = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (panoViewWrapper != null) {
            panoViewWrapper.onResume();
            // Removing before posting keeps a single update loop running even if one was still
            // queued.
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    //陀螺仪旋转用到的变量
    private SensorManager sensorManager = null;
    private Sensor rotationSensor;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Pinch and gesture state is shared between the touch listener and the gesture listener, both
     * inner classes of this activity.
     */
    private int pinchState;
    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    private GestureDetector gestureDetector;

    private class SurfaceViewTouchListener implements View.OnTouchListener {
        private int touchMode;

        public SurfaceViewTouchListener(int mode) {
            touchMode = mode;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a two-finger move outside VR mode counts as a pinch; all other events go to the
            // else branch.
            if (MotionEvent.ACTION_MOVE == event.getAction()
                    && !currentMode.equals("VRMODE")
                    && event.getPointerCount() == 2) {
                pinchState = STATE_PINCHING;
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                // Distance changes under 10 pixels are ignored and the stored distance is kept, so
                // slow pinches build up until they cross the threshold.
                if (0 == lastPinchDistance
                        || d - lastPinchDistance >= 10
                        || d - lastPinchDistance <= -10) {
                    // The first two-finger move after onDown resets the distance to 0 only records
                    // the starting distance.
                    if (0 == lastPinchDistance) {
                        lastPinchDistance = d;
                        return true;
                    } else {
                        // The scale is the ratio to the last counted distance, e.g. 200 to 215
                        // pixels gives 1.075 and sends 107.
                        float scale = d / lastPinchDistance;
                        if (scale > 1) {
                            panoViewWrapper.renderButtonScale((short) ((scale) * 100));
                        } else {
                            // For shrinking the negated value is sent, e.g. 200 to 180 pixels
                            // gives 0.9 and sends -90, so the sign gives the direction.
                            panoViewWrapper
                                    .renderButtonScale((short) ((-scale) * 100));
                        }
                        lastPinchDistance = d;
                    }
                }
            } else {
                // Only single-pointer events reach the gesture detector, so two-finger events that
                // are not moves never drive rotation.
                if (event.getPointerCount() < 2) {
                    gestureDetector.onTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // Every release ends the wrapper's drag, and a pinch in progress is marked
                // finished so onScroll rotates again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    panoViewWrapper.renderButtonUp();
                    if (pinchState == STATE_PINCHING) {
                        pinchState = STATE_PINCHED;
                    }
                    upX = event.getX();
                    upY = event.getY();
                    //抬起
                    if (downX == upX && downY == upY) {
                        // A tap counts only when release and press coordinates match exactly, so
                        // any drag, even one pixel, does not toggle the controller.
                        toggleController();
                    }
                }
            }
            return true;
        }
    }

    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;

    private class MotionGestureListener extends
            GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            if (!currentMode.equals("VRMODE")) {
                // Rotation is skipped while a pinch is marked in progress; it resumes after the
                // release sets PINCHED.
                if (pinchState != STATE_PINCHING) {
                    // Raw screen coordinates are used here and in onDown so the wrapper gets press
                    // and move points in the same space.
                    float currentX = e2.getRawX();
                    float currentY = e2.getRawY();
                    currentPoint.x = currentX;
                    currentPoint.y = currentY;
                    panoViewWrapper.renderButtonMove((int) currentX, (int) currentY);
                }
            }
            return true;
        }

        public boolean onDown(MotionEvent e) {
            // Each new press resets the pinch distance, so the next pinch starts from its own
            // first two-finger distance.
            lastPinchDistance = 0;
            downPoint.x = currentPoint.x = e.getRawX();
            downPoint.y = currentPoint.y = e.getRawY();
            panoViewWrapper.renderButtonDown((int) (e.getRawX()),
                    (int) (e.getRawY()));

            LogUtils.error("VideoAllPlayerView==手指放下=11=");
            LogUtils.error("VideoAllPlayerView==手指放下==10=x=" + e.getAction());
            return true;
        }


    }

    @Override
    public void onFrameAvailable() {
    }

    private SurfaceViewTouchListener touchListener;
    /**
     * Finger distance in pixels at the last counted pinch step; 0 means no baseline yet for the
     * current gesture.
     */
    private float lastPinchDistance;

    /**
     * 显示或隐藏控制栏，显示后5秒自动隐藏
     */
    private void toggleController() {
        LogUtils.error("brown==initPlayOnListen===");
        // A visible bar is hidden at once; a hidden bar is shown and its five-second auto-hide
        // restarted.
        if (controllerLayout.getVisibility() == View.GONE) {
            showControllerTemporarily();
        } else {
            hideControllerNow();
        }
    }
}
