/*
 * A RelativeLayout that plays one recorded panoramic video through the Eapil pano wrapper on a
 * GLSurfaceView and lays playback controls over it. The constructor inflates the layout and then
 * wires the views, the sensor objects, the player and the listeners, in that order. The player
 * reports back through PlayerCallback (onPrepared, onFrameAvailable, onCompletion). One
 * main-thread Handler runs three Runnables: ProgressTask refreshes the seek bar and clock every
 * second, ControlBarAnimationTask fades the controls out, and TimeBarTask hides the time bar. The
 * isPlaying and isStopped flags decide whether the play button starts, pauses or resumes playback.
 * Surface touches become pinch zoom or drag rotation, and rotation-vector readings are routed
 * through a second Handler into renderRotateVR.
 */
package com.dorlanor.live.pro.supprt.view;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eapil.lib.EapilMediaPlayerWrapper;
import com.eapil.lib.EapilPanoViewWrapper;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.dialog.ShareDialog;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.bean.SensorInfo;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

/**
 * Acts as its own sensor listener and player callback, so all player events land in the methods
 * below.
 */
public class YunCloudAllView extends RelativeLayout implements SensorEventListener, EapilMediaPlayerWrapper.PlayerCallback {


    /**
     * Bound to the looper of the thread that builds the view. Every delayed task is posted here,
     * and removeCallbacks only cancels posts made through this same instance.
     */
    private Handler handler = new Handler();

    SeekBar seekBar;
    ImageView leftIndicator;
    ImageView rightIndicator;
    RelativeLayout timeBar;
    TextView currentTimeText;
    /**
     * A single instance is kept so that start and stop can remove their own pending posts before
     * they reschedule.
     */
    private ProgressTask progressTask = new ProgressTask();

    /**
     * seekByOffset multiplies this by seekStep to get the jump in milliseconds. For example, 0.5 ×
     * 30000 gives 15000 ms.
     */
    private float seekRatio;

    private final Context context;
    /**
     * Holds one of the *_MODE_KEY strings. In VR mode, pinch zoom and drag rotation are ignored,
     * and the sensor handler picks its rotation formula from this value.
     */
    private String currentMode;
    GLSurfaceView playerSurface;
    private TextView timeText;
    private EapilPanoViewWrapper panoViewWrapper;

    /**
     * These keys are compared with the strings that SimperPopWindow passes back and receives
     * through setMode.
     */
    private static final String VR_MODE_KEY = "VRMODE";
    private static final String NORMAL_MODE_KEY = "NORMALMODE";
    private static final String PLANT_MODE_KEY = "PLANTMODE";
    private static final String WIDE_MODE_KEY = "WIDEMODE";
    private static final String ORTH_MODE_KEY = "ORTHMODE";
    private static final String THREE_MODE_KEY = "THREEMODE";
    private static final String FOUR_MODE_KEY = "FOURMODE";
    private static final String CYL_MODE_KEY = "CYLMODE";
    /**
     * These two codes serve as touchState values and as the state argument of onPlayStateChanged.
     * onFrameAvailable also sends 0 as a third state.
     */
    private static final int STATE_PAUSED = 1;
    private static final int STATE_PLAYING = 2;

    private Sensor rotationSensor;
    private TextView titleText;
    private String videoPath;
    private String startTimeText;
    private String endTimeText;
    private TextView modeText;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private LinearLayout progressLayout;
    private RelativeLayout playerContainer;
    private RelativeLayout playerParent;
    private ImageView fullScreenButton;
    private GestureDetector gestureDetector;
    /**
     * Set to STATE_PAUSED while a two-finger pinch is under way, so onScroll ignores drags until
     * the next ACTION_UP sets it back.
     */
    private int touchState;

    private TimeBarTask timeBarTask = new TimeBarTask();
    LinearLayout timeLayout;
    private RecordVideoBeen.ResultBean videoInfo;
    private SurfaceViewTouchListener surfaceTouchListener;
    /**
     * Signed horizontal offset. Its sign chooses the arrow in showTimeBar and the seek direction
     * in seekByOffset, and seekByOffset resets it to 0 afterwards.
     */
    private float pendingOffset;
    private SimperPopWindow modePopWindow;
    ImageView playButton;
    ImageView thumbnail;
    /**
     * Base seek jump of 30 seconds, in milliseconds.
     */
    private int seekStep = 30 * 1000;
    /**
     * True before the first play and after completion. Together with isPlaying it routes
     * play-button clicks.
     */
    private boolean isStopped = true;
    public boolean isPlaying;
    private ControlBarAnimationTask controlBarTask = new ControlBarAnimationTask();
    private int touchMode = 0;
    private float lastPinchDistance;
    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();
    private SensorManager sensorManager = null;
    /**
     * Sixteen entries is one of the two sizes getRotationMatrixFromVector accepts, and
     * getOrientation reads either layout.
     */
    private float[] rotationMatrix = new float[16];
    private float[] orientationAngles = new float[3];
    /**
     * Set to 0, 1, 2 or 6 by the mode menu. The values are not consecutive.
     */
    private int modeIndex = 0;
    private ShareDialog shareDialog;
    public boolean isFullScreen = false;
    public ViewGroup fullScreenContainer;
    private ViewGroup parentContainer;
    /**
     * A value of 0 means the menu offset has not been set yet, so it is computed on first use.
     */
    private int popHeight;
    private OnPlayStateChangeListener playStateListener;
    private FullScreenChangeListener fullScreenChangeListener;
    /**
     * Epoch milliseconds of the recording start, taken from the video info. Clock labels are this
     * value plus the playback position.
     */
    public long startTime;
    public long endTime;
    private ImageView indicatorView;
    /**
     * The first start opens the path, and every later start replays the loaded video.
     */
    public boolean isFirstPlay = true;
    private View rootView;

    /**
     * Stores the containers that exitFullScreen later hands to FullScreenUtils.
     */
    public void setParentContainers(ViewGroup parentContainer, ViewGroup fullScreenContainer) {
        this.parentContainer = parentContainer;
        this.fullScreenContainer = fullScreenContainer;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            SensorInfo sensorInfo = new SensorInfo();
            sensorInfo.setAxisX(orientationAngles[0]);
            sensorInfo.setAxisY(orientationAngles[1]);
            sensorInfo.setAxisZ(orientationAngles[2]);
            Message message = Message.obtain();
            message.obj = sensorInfo;
            message.what = 101;
            rotationHandler.sendMessage(message);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public YunCloudAllView(Context context) {
        this(context, null);
    }

    public YunCloudAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, because the later steps read playerSurface, playButton and the
     * other views it finds. Touch slop and screen width are read last from the display
     * configuration.
     */
    public YunCloudAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        shareDialog = new ShareDialog(context);
        rootView = View.inflate(context, R.layout.yun_cloud_all_layout, this);
        initViews();
        initSensor();
        initPlayer();
        initListeners();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * View.inflate with this as root attaches the layout and returns this, so lookups on rootView
     * and on this find the same children. The play icon starts in its play state.
     */
    private void initViews() {
        fullScreenButton = (ImageView) findViewById(R.id.btn_full);
        modeText = (TextView) findViewById(R.id.tv_moden);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
        progressLayout = (LinearLayout) findViewById(R.id.ll_pb);
        titleText = (TextView) findViewById(R.id.tv_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        playerContainer = (RelativeLayout) rootView.findViewById(R.id.player_container);
        playerParent = (RelativeLayout) rootView.findViewById(R.id.player_parent);
        playerSurface = (GLSurfaceView) rootView.findViewById(R.id.player);
        seekBar = (SeekBar) rootView.findViewById(R.id.pb);
        leftIndicator = (ImageView) rootView.findViewById(R.id.iv_left);
        rightIndicator = (ImageView) rootView.findViewById(R.id.iv_right);
        timeBar = (RelativeLayout) rootView.findViewById(R.id.time_bar);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        finalTimeText = (TextView) rootView.findViewById(R.id.tv_final_time);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        thumbnail = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
        indicatorView = (ImageView) findViewById(R.id.iv_indicator);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
    }

    /**
     * Also builds the gesture detector for surface drags. getDefaultSensor returns null on devices
     * that have no rotation-vector sensor. The view starts in single-ball mode.
     */
    private void initSensor() {
        gestureDetector = new GestureDetector(context, new MotionGestureListener());
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        currentMode = NORMAL_MODE_KEY;
    }

    /**
     * The wrapper receives the device model, or a fixed literal when PhoneUtils reports an empty
     * model. The media player is cached in mediaPlayer for seeking and position reads. Camera
     * attributes start at zero and the logo is turned off. This view is registered for player
     * callbacks, and the surface gets the touch listener that drives zoom, rotation and taps.
     */
    private void initPlayer() {
        LogUtils.error("VideoAllPlayerView===initPlayerInfo==" + videoPath);
        if (TextUtils.isEmpty(PhoneUtils.getModel())) {
            panoViewWrapper = new EapilPanoViewWrapper(context, "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6", "123", playerSurface);
        } else {
            panoViewWrapper = new EapilPanoViewWrapper(context, PhoneUtils.getModel(), "123", playerSurface);
        }
        mediaPlayer = panoViewWrapper.getMediaPlayer();
        panoViewWrapper.renderInitCameraAttribute(0, 0, 0);
        panoViewWrapper.renderSetIsShowLogo(false);
        panoViewWrapper.getMediaPlayer().setPlayerCallback(this);
        LogUtils.error("VideoAllPlayerView===暂停==");
        surfaceTouchListener = new SurfaceViewTouchListener(STATE_PAUSED);
        playerSurface.setOnTouchListener(surfaceTouchListener);
    }

    private void initListeners() {
        // Three states reach this click. Not playing and stopped (first load or after completion)
        // calls startPlayback, playing calls pausePlayback, and paused but not stopped calls
        // resumePlayback. An empty path shows a toast and changes nothing.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查视频路径是否为空
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.playback_path_empty));
                    return;
                }
                // 如果没有播放且已停止，开始播放
                if (!isPlaying && isStopped) {
                    startPlayback();
                } else if (isPlaying) {
                    // 如果正在播放，暂停播放
                    pausePlayback();
                } else if (!isPlaying && !isStopped) {
                    // 如果暂停且未完全停止，恢复播放
                    resumePlayback();
                }
            }
        });
        // Returns false, so the event still reaches any other handler after the control bar is
        // shown or its hide timer is restarted.
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isPlaying) {
                    if (progressLayout.getVisibility() == View.GONE) {
                        // 进度布局隐藏，显示控制条
                        showControls();
                        // 启动定时任务，3秒后隐藏控制条
                        handler.postDelayed(controlBarTask, 3000);
                    } else {
                        // 进度布局显示，重新计时隐藏控制条
                        handler.removeCallbacks(controlBarTask);
                        // Restarting the timer keeps the controls up for 3 seconds after the
                        // latest touch rather than the first one.
                        handler.postDelayed(controlBarTask, 3000);
                    }
                } else {
                    // 未播放状态
                    if (progressLayout.getVisibility() == View.GONE) {
                        // 进度布局隐藏，显示控制条
                        showControls();
                        // 启动定时任务，3秒后隐藏控制条
                        handler.postDelayed(controlBarTask, 3000);
                    }
                }
                return false;
            }
        });

        // The listener is told the current state before the flag flips, so it receives the value
        // from before the toggle. Without a listener the flag stays as it was.
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("==isFullScreen===" + isFullScreen);
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onFullScreenToggled(isFullScreen);
                    if (isFullScreen) {
                        isFullScreen = false;
                    } else {
                        isFullScreen = true;
                    }
                }
            }
        });

        modeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == modePopWindow) {
                    modePopWindow = new SimperPopWindow(context);
                }
                // The menu is one third of the screen wide and as tall as the video surface. It is
                // rebuilt on every open, and setMode marks the active entry.
                modePopWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                modePopWindow.setHeight(playerSurface.getHeight());
                modePopWindow.setMode(currentMode);
                modePopWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String string) {
                        // Only four keys are handled here. Any other string leaves the mode, index
                        // and label unchanged.
                        if (NORMAL_MODE_KEY.equals(string)) {
                            currentMode = NORMAL_MODE_KEY;
                            modeIndex = 0;
                            panoViewWrapper.renderBallType();
                            modeText.setText("单球");
                        } else if (PLANT_MODE_KEY.equals(string)) {
                            currentMode = PLANT_MODE_KEY;
                            panoViewWrapper.renderSmallPlant();
                            modeText.setText("小星球");
                            modeIndex = 1;
                        } else if (WIDE_MODE_KEY.equals(string)) {
                            currentMode = WIDE_MODE_KEY;
                            panoViewWrapper.renderWideScreen();
                            modeText.setText("宽屏");
                            modeIndex = 2;
                        } else if (FOUR_MODE_KEY.equals(string)) {
                            currentMode = FOUR_MODE_KEY;
                            panoViewWrapper.renderFourScreenType();
                            modeText.setText("四分屏");
                            modeIndex = 6;
                        }
                    }
                });
                // Lazily uses a 16:9 height. For example, a 1080 px wide screen gives 1080 ×
                // 0.5625 = 607.5, which truncates to 607.
                if (popHeight == 0) {
                    popHeight = ((int) (getResources().getDisplayMetrics().widthPixels * 0.5625));
                }
                modePopWindow.showAtLocation(playerSurface, Gravity.LEFT | Gravity.TOP, 0, popHeight);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses while the thumb is dragged and cancels auto-hide so the bar stays
                // visible.
                pausePlayback();
                handler.removeCallbacks(controlBarTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar maximum is the duration in milliseconds (set in onPrepared), so the
                // progress value is passed straight to seekTo as a position. Playback resumes
                // after the seek, and auto-hide is re-armed.
                int progress = YunCloudAllView.this.seekBar.getProgress();
                mediaPlayer.seekTo(progress);
                resumePlayback();
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onSeekCompleted(seekBar.getProgress(), duration);
                }
                handler.postDelayed(controlBarTask, 3000);
            }
        });
    }

    /**
     * The title is shown only when it has text. The mode label becomes visible without the fade-in
     * animation.
     */
    private void showControls() {
        if (!"".equals(titleText.getText().toString())) {
            titleText.setVisibility(View.VISIBLE);
        }
        progressLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        modeText.setVisibility(View.VISIBLE);
        titleText.startAnimation(fadeInAnimation);
        progressLayout.startAnimation(fadeInAnimation);
        playButton.startAnimation(fadeInAnimation);
    }

    /**
     * An empty title hides the label. A non-empty title does not change visibility here;
     * showControls reveals it.
     */
    public void setTitleText(String string) {
        titleText.setText(string);
        if ("".equals(string)) {
            titleText.setVisibility(View.GONE);
        }
    }

    public void setVideoInfo(RecordVideoBeen.ResultBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * One shared fade-out animation serves all four controls. Its listener is replaced on each
     * call, and the views are set to GONE only when the animation ends.
     */
    private void hideControls() {
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleText.setVisibility(GONE);
                progressLayout.setVisibility(GONE);
                playButton.setVisibility(GONE);
                modeText.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        titleText.startAnimation(fadeOutAnimation);
        progressLayout.startAnimation(fadeOutAnimation);
        playButton.setAnimation(fadeOutAnimation);
        modeText.startAnimation(fadeOutAnimation);

    }

    /**
     * On the first start the path is opened, and the progress ticks begin later in onPrepared.
     * Later starts call rePlay and restart the ticks directly. The indicator stays visible until
     * onFrameAvailable hides it.
     */
    public void startPlayback() {
        isStopped = false;
        isPlaying = true;
        // 调用panoViewWrapper开始播放视频
        if (panoViewWrapper != null) {
            if (isFirstPlay) {
                isFirstPlay = false;
                panoViewWrapper.reopenVideoPath(videoPath);
            } else {
                mediaPlayer.rePlay();
                progressTask.start();
            }
        }
        playButton.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.bt_play_stop3x);
        indicatorView.setVisibility(View.VISIBLE);
        handler.postDelayed(controlBarTask, 3000);
    }

    /**
     * isStopped is left as it was, so the next play-button click resumes rather than restarts.
     * Listeners receive STATE_PAUSED (1) with the current duration.
     */
    public void pausePlayback() {
        // 暂停播放
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }
        isPlaying = false;
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        indicatorView.setVisibility(View.GONE);
        // 移除控制栏隐藏任务
        handler.removeCallbacks(controlBarTask);
        if (fullScreenChangeListener != null) {
            fullScreenChangeListener.onPlayStateChanged(STATE_PAUSED, duration);
        }
    }

    /**
     * Shows the pause icon, re-arms auto-hide and reports STATE_PLAYING (2) with the current
     * duration.
     */
    public void resumePlayback() {
        // 恢复播放
        if (panoViewWrapper != null) {
            panoViewWrapper.onResume();
        }
        isPlaying = true;
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_stop3x);
        indicatorView.setVisibility(View.GONE);
        // 启动控制栏隐藏任务
        handler.postDelayed(controlBarTask, 3000);
        if (fullScreenChangeListener != null) {
            fullScreenChangeListener.onPlayStateChanged(STATE_PLAYING, duration);
        }
    }

    /**
     * An empty path makes the play button show a toast instead of playing.
     */
    public void setVideoPath(String filePath) {
        videoPath = filePath;
    }

    public void setPopHeight(int popHeight) {
        this.popHeight = popHeight;
    }

    /**
     * Delegates the re-parenting between the two containers to FullScreenUtils.
     */
    public void enterFullScreen(ViewGroup parentContainer, ViewGroup fullScreenContainer) {
        FullScreenUtils.enterVideoFullScreen(getContext(), parentContainer, fullScreenContainer);
    }

    public void leaveFullScreen(ViewGroup parentContainer, ViewGroup fullScreenContainer) {
        FullScreenUtils.exitVideoFullScreen(getContext(), parentContainer, fullScreenContainer);
    }

    /**
     * Uses the containers stored by setParentContainers and clears the full-screen flag.
     */
    public void exitFullScreen() {
        leaveFullScreen(parentContainer, fullScreenContainer);
        isFullScreen = false;
    }

    /**
     * Restores the ready-to-play look: the thumbnail, the play button and no indicator. Glide
     * loads a fixed drawable and uses the same drawable on error. Rendering is paused and the
     * progress is reset.
     */
    public void setThumbnail(String url) {
        thumbnail.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        indicatorView.setVisibility(View.GONE);
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.xc_3d_sp)).dontAnimate().error(R.drawable.xc_3d_sp).into(thumbnail);
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }
        resetProgress();
    }

    /**
     * Cached from the wrapper in initPlayer. duration is in milliseconds and is 0 until the player
     * reports it.
     */
    private EapilMediaPlayerWrapper mediaPlayer;
    private long duration;

    @Override
    public void onFrameAvailable() {
        LogUtils.error("VideoAllPlayerView===onFrameAvailable");
        if (isPlaying) {
            indicatorView.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            if (fullScreenChangeListener != null) {
                if (duration == 0 && mediaPlayer != null) {
                    duration = mediaPlayer.getDuration();
                }
                fullScreenChangeListener.onPlayStateChanged(0, duration);
            }
        }
    }


    @Override
    public void onPrepared() {
        duration = mediaPlayer.getDuration();
        seekBar.setMax((int) duration);
        startTime = TimeUtils.toTimestamp(videoInfo.getCreate_time());
        endTimeText = TimeUtils.formatDateTime(startTime + duration);
        startTimeText = TimeUtils.formatDateTime(startTime);
        timeText.setText(startTimeText + "/" + endTimeText);
        progressTask.start();
        // 3秒后隐藏时间条
        handler.postDelayed(timeBarTask, 3000);
    }

    /**
     * Pauses rendering and clears isPlaying without touching the buttons or notifying listeners.
     */
    public void suspendPlayback() {
        // 暂停播放
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }
        isPlaying = false;
    }

    /**
     * State codes are 0 for the first frame, 1 for paused and 2 for playing. Durations are in
     * milliseconds.
     */
    public interface FullScreenChangeListener {
        void onPlayStateChanged(int state, long duration);

        void onFullScreenToggled(boolean isFullScreen);

        void onSeekCompleted(int progress, long duration);
    }

    @Override
    public void onCompletion() {
        // 播放完成后的处理
        isPlaying = false;
        isStopped = true;
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        // 移除控制栏隐藏任务
        handler.removeCallbacks(controlBarTask);
        // 播放完成后显示控制栏
        showControls();
        if (playStateListener != null) {
            playStateListener.onPlaybackCompleted();
        }
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        this.playStateListener = listener;
    }

    public interface OnPlayStateChangeListener {
        void onPlaybackCompleted();
    }

    /**
     * Turns a playback position into wall-clock time. For example, 45000 ms gives the recording
     * start plus 45 seconds.
     */
    public String formatTime(long milliseconds) {
        return TimeUtils.formatDateTime(startTime + milliseconds);
    }

    /**
     * Acts only when the bar is hidden and the offset exceeds touch slop. A positive offset shows
     * the right arrow and a negative one the left, and the bar hides again 3 seconds later.
     */
    private void showTimeBar() {
        if (timeBar.getVisibility() == View.GONE && Math.abs(pendingOffset) > touchSlop) {
            if (pendingOffset > 0.0f) {
                rightIndicator.setVisibility(View.VISIBLE);
                timeBar.setVisibility(View.VISIBLE);
                leftIndicator.setVisibility(View.GONE);
            } else {
                rightIndicator.setVisibility(View.GONE);
                timeBar.setVisibility(View.VISIBLE);
                leftIndicator.setVisibility(View.VISIBLE);
            }
            timeLayout.setVisibility(View.VISIBLE);
            handler.removeCallbacks(timeBarTask);
            handler.postDelayed(timeBarTask, 3000);
        }
    }

    /**
     * Clamps the target position to the range 0 to duration. For example, at 10000 ms with a 15000
     * ms jump backward, 10000 − 15000 ≤ 0 seeks to 0. With an offset of exactly 0 no seek happens,
     * and the offset is cleared in every case.
     */
    private void seekByOffset() {
        long offset = (long) (seekRatio * seekStep);
        long position;
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        } else {
            position = 0;
        }
        if (pendingOffset < 0.0f) {
            // 向后拖动，不早于开头
            if (position - offset <= 0) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                }
            } else if (mediaPlayer != null) {
                mediaPlayer.seekTo((int) (position - offset));
            }
        } else if (pendingOffset > 0.0f) {
            // 向前拖动，不超过总时长
            if (position + offset >= duration) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo((int) duration);
                }
            } else if (mediaPlayer != null) {
                mediaPlayer.seekTo((int) (position + offset));
            }
        }
        pendingOffset = 0.0f;
    }

    /**
     * Runs only when the progress is non-zero. The work is posted to the handler, and the progress
     * task is stopped first so a pending tick cannot write the old position back over 0.
     */
    public void resetProgress() {
        if (seekBar != null && seekBar.getProgress() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressTask != null) {
                        progressTask.stop();
                    }
                    seekBar.setProgress(0);
                }
            });
        }
    }

    /**
     * Pauses or resumes the renderer without changing isPlaying or any controls.
     */
    public void pauseRender() {
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }
    }

    public void resumeRender() {
        if (panoViewWrapper != null) {
            panoViewWrapper.onResume();
        }
    }

    /**
     * Cancels all three handler tasks so none touches the views after release. Resources are freed
     * only when the wrapper still has a media player.
     */
    public void release() {
        LogUtils.error("VideoAllPlayerView===release==");
        LogUtils.error("maple==release==");
        handler.removeCallbacks(controlBarTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }
        if (panoViewWrapper != null && panoViewWrapper.getMediaPlayer() != null) {
            panoViewWrapper.releaseResources();
        }
    }

    public void setFullScreenChangeListener(FullScreenChangeListener listener) {
        this.fullScreenChangeListener = listener;
    }

    /**
     * Same show-or-extend logic as the container touch listener, run when the surface detects a
     * tap.
     */
    private void handleTap() {
        LogUtils.error("maple==initPlayOnListen===");
        if (isPlaying) {
            if (progressLayout.getVisibility() == View.GONE) {
                showControls();
                handler.postDelayed(controlBarTask, 3000);
            } else {
                handler.removeCallbacks(controlBarTask);
                handler.postDelayed(controlBarTask, 3000);
            }
        } else if (progressLayout.getVisibility() == View.GONE) {
            showControls();
            handler.postDelayed(controlBarTask, 3000);
        }
    }

    /**
     * Hides only the bar container; the arrow visibility is left as it was.
     */
    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            timeBar.setVisibility(View.GONE);
        }
    }

    /**
     * start calls stop first, so only one chain of one-second ticks exists at a time. The chain
     * ends only through stop or through release removing it.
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
            long position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
            // 播放中位置仍为0时刷新一次渲染
            if (position == 0 && panoViewWrapper != null && isPlaying) {
                panoViewWrapper.onPause();
                panoViewWrapper.onResume();
            }
            seekBar.setProgress((int) position);
            timeText.setText(formatTime(position) + "/" + endTimeText);
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Posted with a 3-second delay by the play, resume, seek and tap paths.
     */
    class ControlBarAnimationTask implements Runnable {
        @Override
        public void run() {
            hideControls();
        }
    }

    /**
     * Consumes every surface event. A two-finger move outside VR mode zooms. Otherwise,
     * single-pointer events feed the gesture detector for drag rotation, and an ACTION_UP at
     * exactly the ACTION_DOWN coordinates counts as a tap.
     */
    private class SurfaceViewTouchListener implements OnTouchListener {
        private int state;

        public SurfaceViewTouchListener(int state) {
            this.state = state;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE &&
                    !currentMode.equals(VR_MODE_KEY) && event.getPointerCount() == 2) {
                touchState = STATE_PAUSED;
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float distance = (float) Math.sqrt(x * x + y * y);
                // onDown resets the baseline to 0, so the first pinch sample of each gesture
                // becomes the reference.
                if (lastPinchDistance == 0.0f) {
                    lastPinchDistance = distance;
                } else if (distance - lastPinchDistance >= 10.0f ||
                        distance - lastPinchDistance <= -10.0f) {
                    float scale = distance / lastPinchDistance;
                    if (scale > 1.0f) {
                        panoViewWrapper.renderButtonScale((short) (100.0f * scale));
                    } else {
                        panoViewWrapper.renderButtonScale((short) (100.0f * -scale));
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
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    panoViewWrapper.renderButtonUp();
                    // Ending the touch re-enables drag rotation after a pinch.
                    if (YunCloudAllView.this.touchState == STATE_PAUSED) {
                        YunCloudAllView.this.touchState = STATE_PLAYING;
                    }
                    upX = event.getX();
                    upY = event.getY();

                    // Exact float equality is used, so any movement between down and up means the
                    // touch is not treated as a tap.
                    if (downX == upX && downY == upY) {
                        LogUtils.error("maple==按下==");
                        handleTap();
                    }
                }
            }
            return true;
        }
    }

    TextView finalTimeText;
    /**
     * Touch slop comes from ViewConfiguration and gates showTimeBar. screenWidth is the display
     * width in pixels.
     */
    private int touchSlop;
    private float downX, downY, upX, upY;
    private int screenWidth;

    /**
     * Forwards drags to the renderer in raw screen coordinates. onDown starts each gesture and
     * onScroll moves it.
     */
    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // VR mode and an active pinch both swallow the scroll without moving the view.
            if (currentMode.equals(VR_MODE_KEY) || YunCloudAllView.this.touchState == STATE_PAUSED) {
                return true;
            } else {
                float x = e2.getRawX();
                float y = e2.getRawY();
                lastPoint.x = x;
                lastPoint.y = y;
                panoViewWrapper.renderButtonMove((int) x, (int) y);
                return true;
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Clears the pinch baseline so the next two-finger move measures from a fresh
            // distance.
            lastPinchDistance = 0.0f;
            float rawX = e.getRawX();
            float rawY = e.getRawY();
            lastPoint.x = downPoint.x = rawX;
            lastPoint.y = downPoint.y = rawY;
            panoViewWrapper.renderButtonDown((int) rawX, (int) rawY);
            LogUtils.error("VideoAllPlayerView==手指放下=11=");
            return true;
        }
    }

    /**
     * Converts the radians to degrees. The first argument is roll + 90 and the second is azimuth.
     * VR mode passes 0 as the third argument, while the other modes pass |pitch| − 90, so a pitch
     * of −30° gives −60.
     */
    Handler rotationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    SensorInfo sensor = (SensorInfo) msg.obj;
                    float axisX = (float) Math.toDegrees(sensor.getAxisX());
                    float axisY = (float) Math.toDegrees(sensor.getAxisY());
                    float axisZ = (float) Math.toDegrees(sensor.getAxisZ());
                    if (currentMode.equals(VR_MODE_KEY)) {
                        panoViewWrapper.renderRotateVR(axisZ + 90.0f, axisX, 0.0f);
                    } else if (currentMode.equals(ORTH_MODE_KEY)) {
                        panoViewWrapper.renderRotateVR(axisZ + 90.0f, axisX, Math.abs(axisY) - 90.0f);
                    } else {
                        panoViewWrapper.renderRotateVR(axisZ + 90.0f, axisX, Math.abs(axisY) - 90.0f);
                    }
                    break;
            }
        }
    };
}
