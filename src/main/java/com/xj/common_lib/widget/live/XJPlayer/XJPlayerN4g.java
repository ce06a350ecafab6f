/*
 * Shows a panoramic video player: a SimplePlayer decodes the stream, each YUV frame is handed to
 * an EapilRender that draws on a GLSurfaceView, and overlay controls, a scrollable time bar, a
 * countdown label and a reverse-geocoded address line sit on top. Player callbacks for frames,
 * errors and completion post codes to messageHandler, so the overlay changes they cause run on the
 * thread that built the view. setVideoPath, startPlayback, pausePlayback and stopPlayback share
 * the playing, canPlay, needPrepare and cover flags with the click and touch handlers. The public
 * playerMode field picks LIVE or VIDEO behaviour, and updateLayoutForMode only reads it on attach
 * and in setVideoPath, so set it before either. Touches on the GL surface rotate the view,
 * pinch-zoom it, or count as a tap that toggles the control bar.
 */
package com.xj.common_lib.widget.live.XJPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.bumptech.glide.Glide;
import com.eapil.lib.EapilRender;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.simpleplayer.SimplePlayer;
import com.simpleplayer.SimpleRecorder;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.location.LocationLoader;
import com.xj.common_lib.widget.dialog.ToastDialog;
import com.xj.common_lib.widget.live.TimeCutDownTask;
import com.xj.common_lib.widget.live.timebar.ScreenInfoUtil;
import com.xj.common_lib.widget.live.timebar.TimeBarHorizontalScrollView;
import com.xj.common_lib.widget.live.timebar.TimeLineView;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.webrtc.ContextUtils;

/**
 * Acts as the SimplePlayer callback, the click target of the overlay buttons, the time bar scroll
 * listener and the time line update listener, so events from all of these end up in methods of
 * this one class and share its fields.
 */
public class XJPlayerN4g extends RelativeLayout implements TextureView.SurfaceTextureListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SimplePlayer.SimplePlayerCallback, SimpleRecorder.SimpleRecorderCallback, TimeBarHorizontalScrollView.TimeScrollBarScrollListener, TimeLineView.UpdateTimeChangeListener {
    /**
     * In LIVE the time bar and small play button are hidden and the play buttons only ask the
     * PlayClickLister host to start or stop. In VIDEO the time bar is shown and the play buttons
     * drive the SimplePlayer directly.
     */
    public enum PlayerMode {
        LIVE,
        VIDEO
    }

    /**
     * 普通模式
     **/
    private static final String MODE_NORMAL = "NORMALMODE";

    /**
     * 小行星模式
     **/
    private static final String MODE_PLANT = "PLANTMODE";

    /**
     * 广角模式
     **/
    private static final String MODE_WIDE = "WIDEMODE";

    /**
     * 正交模式
     **/
    private static final String MODE_ORTH = "ORTHMODE";

    /**
     * 三窗口模式
     **/
    private static final String MODE_THREE = "THREEMODE";

    /**
     * 四窗口模式
     **/
    private static final String MODE_FOUR = "FOURMODE";

    private static final String MODE_CYL = "CYLMODE";

    /**
     * VR模式
     */
    private static final String MODE_VR = "VRMODE";

    /**
     * touchState is set to SCALING while a two-finger pinch is active. This stops the
     * one-finger scroll from rotating the view until the next ACTION_UP moves it to SCALED.
     */
    private static final int TOUCH_STATE_SCALING = 1;
    /**
     * Set on ACTION_UP after a pinch. Only TOUCH_STATE_SCALING blocks one-finger rotation in
     * onScroll, so once this value is set, dragging rotates the view again.
     */
    private static final int TOUCH_STATE_SCALED = 2;

    public static final int PX_PER_UNIT = 150; // 刻度间隔距离
    public static final int TIME_SCALE_UNIT = 15; // 时间轴单位时间段


    /**
     * Set by startPlayback and by every decoded frame. Cleared by setVideoPath, pausePlayback,
     * stopPlayback and onError. isPlaying() ORs it with playbackActive.
     */
    private boolean playing;

    /**
     * Set by stopPlayback after the player is stopped. The next startPlayback then clears it and
     * reloads the source through setVideoPath instead of just resuming the player.
     */
    private boolean needPrepare;

    private String videoPath;

    private long videoStartTime;


    private boolean timeBarScrolling;

    private float progress;


    private boolean cutDownRunning;

    /**
     * Set by a non-empty setVideoPath. Cleared by stopPlayback, and by resetToThumbnail in VIDEO
     * mode. While it is false, taps and the VIDEO play buttons leave the player alone.
     */
    private boolean canPlay;

    public PlayerMode playerMode = PlayerMode.LIVE;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs this view. The control-bar hide task, the seek bar task and the resetToThumbnail
     * runnable are all queued here.
     */
    private Handler handler = new Handler();

    /**
     * A single shared instance, so one removeCallbacks(dismissTask) call drops any pending hide
     * before a new one is posted.
     */
    private ControlBarDismissTask dismissTask = new ControlBarDismissTask();

    private SeekBarTimeTask seekBarTimeTask = new SeekBarTimeTask();

    private boolean userPaused;
    private String sessionTag;

    private String localThumbPath = "";

    /**
     * Divisor used by onMeasure to get the player height from the screen width. With 1.8, a 1080
     * px wide screen gives a 600 px tall player.
     */
    private float aspectRatio = 1.8f;

    public boolean fullScreen = false;

    /**
     * One-shot request, set through setNeedPreparePause. It makes the next VIDEO setVideoPath load
     * the source paused instead of playing, and setVideoPath clears it again.
     */
    private boolean needPreparePause;

    private boolean screenLocked;
    private SimplePlayer player;

    private SimpleRecorder recorder;
    /**
     * One-shot flag set through setSystemOnPause. The next pausePlayback uses it to show the saved
     * cover and the large play button, then clears it.
     */
    private boolean systemOnPause;


    private boolean definitionEnabled;
    private int popHeight;
    private SimperPopWindow modePopWindow;

    GeocodeSearch geocodeSearch = null;
    LocationLoader locationLoader = null;
    /**
     * 处理播放状态改变
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes come from the player callbacks. 101 comes from each onYuvData frame and hides
            // the spinner and the cover. 102 comes from onComplete and pauses, moves the time bar
            // to its end and tells the state listener. 103 comes from onError and hides the
            // spinner, then tells both listeners.
            switch (msg.what) {
                case 101:
                    binding.bufferingIndicator.setVisibility(View.GONE);
                    binding.thumbnailView.setVisibility(View.GONE);
                    break;
                case 102:
                    pausePlayback();
                    // setProgress(1.0f) scrolls the time bar until the time line's start draw
                    // position is 150 px. formatClockTime("0") formats the shifted epoch in the
                    // default zone, which gives "00:00:00" on a device set to UTC+8.
                    setProgress(1.0f);
                    binding.timeLineView.setStartTime(formatClockTime("0"));
                    if (stateChangeListener != null) {
                        stateChangeListener.onPlayComplete();
                    }
                    break;
                case 103:
                    if (binding.bufferingIndicator.getVisibility() == View.VISIBLE) {
                        LogUtils.debug("==加载结束=0=");
                        binding.bufferingIndicator.setVisibility(View.GONE);
                    }
                    if (playerListener != null) {
                        // The session tag set through setSessionTag is what identifies this player
                        // to the PlayerListener. It is null if setSessionTag was never called.
                        playerListener.onError(sessionTag);
                    }
                    if (playClickListener != null) {
                        playClickListener.onPlayError();
                    }
                    break;
            }
        }
    };

    private EapilRender renderer;

    private GestureDetector gestureDetector;

    private SurfaceViewTouchListener surfaceTouchListener;

    /**
     * Holds one of the MODE_ strings. initRender sets it to MODE_NORMAL, and the set…Mode methods
     * and the mode pop-up update it. The touch handlers compare it with MODE_VR, so it must be set
     * before the first touch, which initRender ensures.
     */
    private String renderMode;

    private int touchState;

    private PointF downPoint = new PointF();

    private PointF scrollPoint = new PointF();

    /**
     * Finger distance at the start of the current pinch, where 0 means not yet measured. onDown
     * resets it and only the first two-finger move records it, so later scale factors are measured
     * against the pinch's starting distance, not the previous move.
     */
    private float lastPinchDistance;

    private boolean resetPending;
    private int resetCount;

    private Animation hideAnimation;

    private Animation showAnimation;

    private boolean animationFinished;

    private boolean animationRunning;

    private AnimationListener animationListener;

    private String label = "";

    private GLSurfaceView glSurfaceView;

    private Surface surface;

    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;


    private PlayerListener playerListener;

    private ToastDialog toastDialog;

    private Bitmap coverBitmap;

    /**
     * Set when a saved cover is shown while paused, or when full screen is toggled while stopped.
     * The next startPlayback clears it and fades the cover out.
     */
    private boolean coverPending;

    private TimeCutDownTask cutDownTask;

    private int thumbnailResId;
    private VideoPlayerStateChangeListener stateChangeListener;

    private boolean preparePaused;
    private int scrollOffset;
    private boolean playbackActive;

    public PlayClickLister playClickListener;

    /**
     * Field initialisers run after the RelativeLayout constructor, so getContext() is already set
     * here. The width is read once per instance and onMeasure keeps using this value.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

    private View rootView;

    private Context context;
    public XjPlayerLayoutBinding binding;

    public XJPlayerN4g(Context context) {
        this(context, null);
    }

    public XJPlayerN4g(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. findViews fills the binding and also the outer glSurfaceView field, which
     * initClickListeners and initRender dereference, and the inflated root is only added once the
     * renderer is attached to the GL view.
     */
    public XJPlayerN4g(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.xj_playernew_4g, null);
        binding = new XjPlayerLayoutBinding(rootView);
        binding.findViews();
        initPlayer();
        initClickListeners();
        initRender();
        addView(rootView);
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    /**
     * The GeocodeSearch and LocationLoader are created on first use and shared by both address
     * methods. If the GeocodeSearch constructor throws AMapException, nothing is shown and both
     * stay null, so the next call tries again.
     */
    public void showAddress(double lat, double lon) {
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
                return;
            }
            locationLoader = new LocationLoader(geocodeSearch, binding.addressView);
        }
        locationLoader.showAddressOnly(lat, lon);
    }

    public void setScreenLocked(boolean locked) {
        screenLocked = locked;
    }

    /**
     * Uses the same lazy setup as showAddress. The cache key goes to
     * LocationLoader.showCachedAddress together with the coordinates.
     */
    public void showCachedAddress(double lat, double lon, String cacheKey) {
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
                return;
            }
            locationLoader = new LocationLoader(geocodeSearch, binding.addressView);
        }
        locationLoader.showCachedAddress(lat, lon, cacheKey);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the current playerMode and definitionEnabled to the overlay each time the
        // view is attached to a window.
        updateLayoutForMode();
    }

    /**
     * 设置VR模式
     */
    public void setVrMode() {
        // Each of these setters records the mode name, which the mode pop-up and the VR checks in
        // the touch handlers read, and switches the renderer's projection at once.
        renderMode = MODE_VR;
        renderer.renderVR();
    }

    /**
     * 设置四窗口模式
     */
    public void setFourScreenMode() {
        renderMode = MODE_FOUR;
        renderer.renderFourScreenType();
    }

    /**
     * 设置宽屏模式
     */
    public void setWideScreenMode() {
        renderMode = MODE_WIDE;
        renderer.renderWideScreen();
    }

    /**
     * 设置小行星模式
     */
    public void setPlantMode() {
        renderMode = MODE_PLANT;
        renderer.renderSmallPlant();
    }

    /**
     * 设置普通模式
     */
    public void setNormalMode() {
        renderMode = MODE_NORMAL;
        renderer.renderBallType();
    }

    private void initPlayer() {


        player = new SimplePlayer(context);
        // Registering this view routes decoded frames, errors and completion into onYuvData,
        // onError and onComplete.
        player.registerCallback(this);
    }

    public void clearBackground() {
        // ColorDrawable(0) is fully transparent, so the controller keeps its children but loses
        // its background.
        binding.controllerLayout.setBackground(new ColorDrawable(0));
    }

    public void setDefinition(boolean definitionEnabled) {
        // Only updateLayoutForMode reads this flag. Call this before the view is attached or
        // before setVideoPath for the definition label's visibility to follow it.
        this.definitionEnabled = definitionEnabled;
    }

    public void setDefinitionValue(String value) {
        if (binding.definitionView != null) {
            binding.definitionView.setText(value);
        }
    }

    public void setPopHeight(int height) {
        this.popHeight = height;
    }

    /**
     * 展示视频播放按钮
     */
    public void showPlayButton() {
        // Only acts while the large button is gone, so calling it while the button is visible
        // keeps the button's current image.
        if (binding.mainPlayButton.getVisibility() == View.GONE) {
            binding.mainPlayButton.setVisibility(View.VISIBLE);
            binding.bufferingIndicator.setVisibility(View.GONE);
            binding.mainPlayButton.setImageResource(R.drawable.bt_play4x);
        }
    }

    @Override
    public void onYuvData(byte[] data, int size, int width, int height) {
        // Runs once per decoded frame. It marks playback as running, posts code 101 to hide the
        // spinner and the cover, and passes the buffer with its width and height to the renderer.
        LogUtils.debug("onYuvData==data==" + data.toString() + "==size==" + size + "==width==" + width + "==height==" + height);
        playing = true;
        messageHandler.sendEmptyMessage(101);
        renderer.renderTranslateYUVData(data, width, height);
    }

    @Override
    public void onPlayStateChanged(int state) {

    }

    @Override
    public void onError(int errorCode) {
        // The flag is cleared directly here, while the view changes for code 103 run later on
        // messageHandler.
        playing = false;
        LogUtils.debug("onError errorCode:" + errorCode);
        messageHandler.sendEmptyMessage(103);
    }

    @Override
    public void onDurationChanged(long duration) {

    }

    @Override
    public void onSeekableChanged(boolean seekable) {

    }

    @Override
    public void onPositionChanged(long pos) {

    }

    @Override
    public void onGotFirstYUV() {

    }

    @Override
    public void onComplete() {
        LogUtils.debug("==xj==");
        // Completion work (pause, time bar to the end, state listener) runs through message 102.
        messageHandler.sendEmptyMessage(102);
    }

    @Override
    public void onConnectStateChanged(boolean connecting) {

    }

    @Override
    public void onRecPositionChanged(long pos) {

    }

    @Override
    public void onAudioEncodedData(byte[] buf, int num, int size) {

    }

    @Override
    public void onRecorderError() {

    }

    public void updateLayoutForMode() {
        // A new ToastDialog is created on every call.
        toastDialog = new ToastDialog(context);
        // LIVE hides the time bar, the small play button, the controller, the address and the
        // direction label. VIDEO shows the time bar and time line, sizes them through
        // initTimeLine, and hides the live controls, the large play button and the labels.
        if (playerMode == PlayerMode.LIVE) {
            binding.timeBar.setVisibility(GONE);
            binding.playButton.setVisibility(GONE);
            binding.controllerLayout.setVisibility(GONE);
            binding.addressView.setVisibility(GONE);
            binding.cameraDirView.setVisibility(GONE);

        } else {
            binding.timeBar.setVisibility(View.VISIBLE);
            binding.playButton.setVisibility(View.VISIBLE);
            binding.timeLineView.setVisibility(View.VISIBLE);
            initTimeLine();
            binding.liveControls.setVisibility(GONE);
            binding.addressView.setVisibility(GONE);
            binding.cameraDirView.setVisibility(GONE);
            binding.mainPlayButton.setVisibility(GONE);
            binding.controllerLayout.setVisibility(GONE);

            RelativeLayout.LayoutParams controllerParams = (RelativeLayout.LayoutParams) binding.controllerLayout.getLayoutParams();
            // In VIDEO mode the controller gets a fixed 45 dp height, converted to pixels for the
            // current screen.
            controllerParams.height = ScreenUtils.dpToPx(getContext(), 45);
            binding.controllerLayout.setLayoutParams(controllerParams);
        }
        if (definitionEnabled) {
            binding.definitionView.setVisibility(VISIBLE);
        } else {
            binding.definitionView.setVisibility(GONE);
        }

    }

    public void setTitle(String title) {
        binding.cameraDirView.setText(title);
    }

    /**
     * 初始化时间轴
     */
    private void initTimeLine() {


        // The time line always starts sized for portrait. toggleFullScreen and handleBackPressed
        // switch between landscape and portrait widths later.
        int timeWidth = (int) ScreenInfoUtil.getPortraitWidth(getContext()); //竖屏状态 宽
        setTimeLineWidth(timeWidth);
        LogUtils.debug("==时间轴==0");

        Calendar calendar = Calendar.getInstance();

        // Seeds the time line with the current date and time from the default Calendar.
        binding.timeLineView.setTimeDate(calendar);
        // This view receives both the time line's update callback and the time bar's scroll
        // callbacks. Through onScrollChanged, that keeps the time line's start draw position equal
        // to the bar's scroll position.
        binding.timeLineView.setUpdateTimeChangeListener(this);
        binding.timeBar.setTimeScrollBarScrollListener(this);
    }

    private void initClickListeners() {
        // The player area, the panorama button, the full-screen button, the definition label and
        // both play buttons share onClick, which branches on the view id.
        binding.switchScreenButton.setOnClickListener(this);
        binding.panoramaButton.setOnClickListener(this);
        binding.playerImage.setOnClickListener(this);
        binding.playButton.setOnClickListener(this);
        binding.playerContainer.setOnClickListener(this);
        binding.mainPlayButton.setOnClickListener(this);
        binding.contentLayout.setOnClickListener(this);
        binding.definitionView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A tap on the player area works like handleClickPlay. While playing it toggles the
        // control bar unless the spinner is showing. While stopped in VIDEO it shows the controls
        // at once. In LIVE, when nothing is playing or buffering, it asks the host to start.
        if (viewId == R.id.rl_player_container) {
            LogUtils.debug("==isCanPlay==" + canPlay);
            LogUtils.debug("==isPlaying()==" + isPlaying());
            if (canPlay) {
                if (isPlaying()) {
                    if (binding.bufferingIndicator.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (showAnimation == null) {
                        showAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                    }
                    if (binding.controllerLayout.getVisibility() == View.GONE) {
                        animateControls(showAnimation, true);
                    }


                    // A tap toggles the bar. If the bar is already visible, the hide task runs
                    // now. If the show animation was just started, the bar stays GONE until it
                    // ends, so the hide is posted 5000 ms later. Example: tap to fade in, then the
                    // bar hides after 5 s unless a second tap hides it sooner.
                    handler.removeCallbacks(dismissTask);
                    if (isPlaying()) {
                        if (binding.controllerLayout.getVisibility() == View.VISIBLE) {
                            handler.post(dismissTask);
                        } else {
                            handler.postDelayed(dismissTask, 5000);
                        }
                    }
                } else if (playerMode == PlayerMode.VIDEO) {
                    if (binding.mainPlayButton.getVisibility() == View.GONE) {
                        binding.mainPlayButton.setVisibility(View.VISIBLE);
                    }
                    if (binding.controllerLayout.getVisibility() == View.GONE) {
                        binding.controllerLayout.setVisibility(View.VISIBLE);
                    }
                    if (binding.addressView.getVisibility() == View.GONE) {
                        binding.addressView.setVisibility(View.VISIBLE);
                    }
                }

                if (playerMode == PlayerMode.LIVE) {
                    if (!isPlaying() && binding.bufferingIndicator.getVisibility() == View.GONE) {
                        if (playClickListener != null) {
                            playClickListener.onPlayClick();

                        }
                    }
                } else if (playerMode == PlayerMode.VIDEO) {
                }
            }
        } else if (viewId == R.id.switch_screen) {
            // toggleFullScreen flips fullScreen before returning, so the PlayerListener receives
            // the new state.
            toggleFullScreen();
            if (playerListener != null) {
                playerListener.onFullScreenChanged(fullScreen);
            }
        } else if (viewId == R.id.img_panorama) {
            showModePopWindow();
        } else if (viewId == R.id.play) {
            LogUtils.debug("点击==play==");
            // In LIVE mode the play button leaves starting and stopping to the host, choosing
            // onPlayClick or onPlayClickStop from isPlaying().
            if (playerMode == PlayerMode.LIVE) {
                if (!isPlaying()) {
                    if (playClickListener != null) {
                        playClickListener.onPlayClick();
                    }
                } else {
                    if (playClickListener != null) {
                        playClickListener.onPlayClickStop();
                    }
                }
            } else if (playerMode == PlayerMode.VIDEO) {
                // In VIDEO mode the button toggles the local player, but only after a non-empty
                // setVideoPath has set canPlay.
                LogUtils.debug("视频播放==isCanPlay==0" + canPlay);
                if (canPlay) {
                    if (isPlaying()) {
                        LogUtils.debug("视频播放==pause==0");
                        pausePlayback();
                    } else {
                        startPlayback();
                        LogUtils.debug("视频播放==start==0");
                    }
                }
            }
        } else if (viewId == R.id.iv_main_play) {
            LogUtils.debug("点击==iv_main_play==");
            LogUtils.debug("视频播放==iv_main_play==" + playerMode);
            // The large centre button follows the same rules as the small play button.
            if (playerMode == PlayerMode.LIVE) {
                if (!isPlaying()) {
                    if (playClickListener != null) {
                        playClickListener.onPlayClick();
                        LogUtils.debug("视频播放==onPlayClick==");
                    }
                } else {
                    if (playClickListener != null) {
                        playClickListener.onPlayClickStop();
                        LogUtils.debug("视频播放==onPlayClickStop==");
                    }
                }
            } else if (playerMode == PlayerMode.VIDEO) {
                LogUtils.debug("视频播放==isCanPlay==" + canPlay);
                if (canPlay) {
                    if (isPlaying()) {
                        LogUtils.debug("视频播放==pause==");
                        pausePlayback();
                    } else {
                        startPlayback();
                        LogUtils.debug("视频播放==start==");
                    }
                }
            }
        } else if (viewId == R.id.tv_definition) {
            // Only forwards the click. The host changes the label text through setDefinitionValue.
            if (playClickListener != null) {
                playClickListener.onDefinitionClick();
            }
        }
    }

    private void showModePopWindow() {
        // The pop-up is created once and reused. Each call resizes it to a third of the GL view's
        // width and its full height, so a 1080 by 600 px view gives a 360 by 600 px panel.
        if (modePopWindow == null) {
            modePopWindow = new SimperPopWindow(context, true);
        }
        modePopWindow.setWidth(glSurfaceView.getWidth() / 3);
        modePopWindow.setHeight(glSurfaceView.getHeight());

        modePopWindow.setMode(renderMode);
        // Only the NORMAL, PLANT, WIDE and FOUR item types change renderMode and the renderer. Any
        // other item string is ignored.
        modePopWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
            @Override
            public void onItemClick(String itemType) {
                if (MODE_NORMAL.equals(itemType)) {
                    renderMode = MODE_NORMAL;
                    renderer.renderBallType();
                } else if (MODE_PLANT.equals(itemType)) {
                    renderMode = MODE_PLANT;
                    renderer.renderSmallPlant();
                } else if (MODE_WIDE.equals(itemType)) {
                    renderMode = MODE_WIDE;
                    renderer.renderWideScreen();
                } else if (MODE_FOUR.equals(itemType)) {
                    renderMode = MODE_FOUR;
                    renderer.renderFourScreenType();
                }
            }
        });
        LogUtils.debug("全景==popHeight==" + popHeight);
        // A popHeight of 0 means none was set and falls back to a 44 dp offset from the top. The
        // pop-up is anchored to the top-right of the GL view.
        int top =
                popHeight == 0 ? ScreenUtils.dpToPx(context, 44) : popHeight;
        modePopWindow.showAtLocation(glSurfaceView, Gravity.TOP | Gravity.RIGHT, 0, top);
    }

    private void initRender() {
        LogUtils.debug("===initPlayerInfo==");
        // The renderer is built on the application context, then initialised, and only after that
        // given its camera angles and logo setting.
        renderer = new EapilRender(ContextUtils.getApplicationContext());
        renderer.initRender();

        // 初始化摄像头视角
        renderer.renderInitCameraAttribute(0f, 0f, 0f);
        // 不显示logo
        renderer.renderSetIsShowLogo(false);

        // GLSurfaceView requires the client version and the context factory to be set before
        // setRenderer, and allows setRenderer only once per view, so this method must run exactly
        // once per instance.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLContextFactory(renderer.new EapilGLContextFactory());
        glSurfaceView.setRenderer(renderer.new EapilGLSurfaceRender());

        // The gesture detector handles one-finger down and scroll events. The surface touch
        // listener feeds it and handles two-finger pinches itself.
        gestureDetector = new GestureDetector(ContextUtils.getApplicationContext(), new MotionGestureListener(1));
        surfaceTouchListener = new SurfaceViewTouchListener(1);
        glSurfaceView.setOnTouchListener(surfaceTouchListener);

        renderMode = MODE_NORMAL;

        // 初始化视频类型
        if (TextUtils.isEmpty(PhoneUtils.getModel())) {
            renderer.setVideoType("1111111111", "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6");
        } else {
            renderer.setVideoType("1111111111", PhoneUtils.getModel());
        }
        // Starts in the ball projection, matching renderMode = MODE_NORMAL above.
        renderer.renderBallType();
    }

    public XJPlayerN4g setVideoPath(String path) {
        // An empty path only shows a toast and leaves canPlay and the player untouched. A
        // non-empty path enables playback, cancels any pending hide, sets the data source, then
        // either loads it paused or starts playing, and finally re-applies the mode layout.
        // Returns this so calls can be chained.
        videoPath = path;
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastText(context, context.getString(R.string.playback_path_empty));
        } else {
            canPlay = true;
            // playing is reset here, so when startPlayback reloads through this method,
            // isPlaying() stays false until the first frame arrives through onYuvData.
            playing = false;
            handler.removeCallbacks(dismissTask);
            LogUtils.debug("视频播放==path==" + videoPath);
            player.setDataSource(videoPath);

            try {
                // The paused-load branch only runs in VIDEO with a pending request, and it
                // consumes that request. If the controller is hidden, the spinner is shown in
                // place of the large play button while the controls fade in.
                if (playerMode == PlayerMode.VIDEO && needPreparePause) {
                    binding.bufferingIndicator.setVisibility(View.GONE);
                    binding.mainPlayButton.setVisibility(View.VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
                    binding.playButton.setImageResource(R.drawable.ic_play);
                    needPreparePause = false;
                    preparePaused = true;
                    if (binding.controllerLayout.getVisibility() == View.GONE) {
                        if (showAnimation == null) {
                            showAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                        }
                        LogUtils.debug("视频播放==bufferingIndicator==1");
                        binding.bufferingIndicator.setVisibility(View.VISIBLE);

                        binding.mainPlayButton.setVisibility(View.GONE);
                        animateControls(showAnimation, true);
                    }
                    player.pause();
                } else {

                    // Playing branch: the spinner shows until the first frame's message 101 hides
                    // it, and the buttons switch to their pause images before play() is called.
                    LogUtils.debug("视频播放==bufferingIndicator==2");
                    binding.bufferingIndicator.setVisibility(View.VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play_stop3x);
                    binding.playButton.setImageResource(R.drawable.ic_pause);
                    binding.mainPlayButton.setVisibility(View.GONE);
                    player.play();
                }
                updateLayoutForMode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public void startPlayback() {
        // Clears the user-paused flag, fades a pending cover, posts the control-bar hide for 5 s
        // later and shows the pause icon before choosing how to start.
        playing = true;
        userPaused = false;
        if (coverPending) {
            coverPending = false;
            fadeOutCover();
        }

        handler.postDelayed(dismissTask, 5000);

        binding.playButton.setImageResource(R.drawable.ic_pause);
        LogUtils.debug("视频播放==start==0");
        // After stopPlayback, needPrepare is true, so the source is reloaded through setVideoPath,
        // which calls play itself. Otherwise the existing player resumes, the seek task restarts
        // and the controls refresh.
        if (needPrepare) {
            LogUtils.debug("视频播放==start==1");
            LogUtils.debug("视频播放==start=isNeedPrepare=" + needPrepare);
            if (needPrepare) {
                needPrepare = false;
                setVideoPath(videoPath);
            }

            LogUtils.debug("视频播放==bufferingIndicator==3");
            binding.bufferingIndicator.setVisibility(View.VISIBLE);
        } else {
            LogUtils.debug("视频播放==start==2");
            player.play();
            seekBarTimeTask.start();
            fadeOutCover();
            updatePlayControls();
        }
    }

    private void fadeOutCover() {
        // Fades the cover from alpha 1 to 0. At the end it hides the view and restores alpha 1 so
        // the next time the cover is shown it is opaque, and drops the reference to the saved
        // bitmap.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.thumbnailView, "alpha", 1, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.thumbnailView.setVisibility(View.GONE);
                binding.thumbnailView.setAlpha(1f);
                if (coverBitmap != null && !coverBitmap.isRecycled()) {
                    coverBitmap = null;
                }
            }
        });
        animator.start();
    }

    private void stopPlayback() {
        // Called from release. It pauses and then stops the player, sets needPrepare so the next
        // startPlayback reloads the source, leaves full screen through FullScreenUtils, and
        // cancels the hide and seek tasks.
        LogUtils.debug("==xj==stop");
        playing = false;
        canPlay = false;
        cutDownRunning = false;
        playbackActive = false;
        if (player != null) {
            player.pause();
            player.stop();
            playbackActive = false;
            needPrepare = true;
        }
        if (fullScreen) {
            fullScreen = false;
            FullScreenUtils.exitVideoFullScreen(getContext(), binding.contentLayout,
                    binding.playerContainer);
        }
        if (handler != null) {
            handler.removeCallbacks(dismissTask);
        }

        updatePlayControls();
        seekBarTimeTask.cancel();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap = null;
        }
    }

    /**
     * release does not call this, so the host must call it separately to uninitialise the
     * renderer.
     */
    public void releaseRender() {
        if (renderer != null) {
            renderer.unInitRender();
        }
    }

    public void pausePlayback() {
        // Reached from the VIDEO play buttons and from completion message 102. The host's
        // onPlayPause is called on every pause, whatever the mode.
        LogUtils.debug("==xj==pause");
        getCoverImage();
        // A one-shot system pause shows the saved cover, if there is one, and brings the large
        // play button back with the VIDEO play image.
        if (systemOnPause) {
            LogUtils.debug("==xj==pause==0");
            showCoverIfAvailable();
            if (binding.mainPlayButton.getVisibility() == View.GONE) {
                LogUtils.debug("==xj==pause==1");
                binding.mainPlayButton.setVisibility(View.VISIBLE);
                binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
            }
            systemOnPause = false;
        }
        player.pause();
        playing = false;
        updatePlayControls();
        handler.removeCallbacks(dismissTask);
        // The controller is only revealed when a source has been set. In LIVE mode the direction
        // label is revealed as well.
        if (binding.controllerLayout.getVisibility() == View.GONE) {
            if (canPlay) {
                LogUtils.debug("==xj==pause==2");
                binding.controllerLayout.setVisibility(View.VISIBLE);
                if (playerMode == PlayerMode.LIVE) {
                    LogUtils.debug("==xj==pause==3");
                    binding.cameraDirView.setVisibility(View.VISIBLE);
                    binding.addressView.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.debug("==xj==pause==4");
                    binding.addressView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (playClickListener != null) {
            LogUtils.debug("==xj==pause==5");
            playClickListener.onPlayPause();
        }
    }

    private void showCoverIfAvailable() {
        // Requires a cover bitmap that is not recycled. It marks coverPending so the next
        // startPlayback fades the cover away.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            binding.thumbnailView.setVisibility(View.VISIBLE);
            binding.thumbnailView.setImageBitmap(coverBitmap);
            binding.thumbnailView.setAlpha(1f);
            coverPending = true;
        }
    }


    public void getCoverImage() {
    }

    private void updatePlayControls() {
        // In LIVE the small button always gets the play icon, and the large one is hidden only
        // while playing. In VIDEO, playing switches both to pause images without touching the
        // large button's visibility, while stopped shows it and cancels the seek task.
        switch (playerMode) {
            case LIVE:
                binding.playButton.setImageResource(R.drawable.ic_play);
                binding.mainPlayButton.setImageResource(R.drawable.bt_play4x);
                if (playing) {
                    binding.mainPlayButton.setVisibility(View.GONE);
                } else {
                    binding.mainPlayButton.setVisibility(View.VISIBLE);
                }
                break;
            case VIDEO:
                binding.playButton.setVisibility(View.VISIBLE);
                if (playing) {
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play_stop3x);
                    binding.playButton.setImageResource(R.drawable.ic_pause);
                } else {
                    binding.mainPlayButton.setVisibility(View.VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
                    binding.playButton.setImageResource(R.drawable.ic_play);
                    seekBarTimeTask.cancel();
                }
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the new texture in a Surface and keeps it in the surface field.
        this.surface = new Surface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView that the listener will release the SurfaceTexture
        // itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public XJPlayerN4g setPlayerListener(PlayerListener l) {
        // Returns this so it can be chained with setVideoPath and setSessionTag.
        playerListener = l;
        return this;
    }

    public XJPlayerN4g setSessionTag(String tag) {
        sessionTag = tag;
        return this;
    }

    private void showToastMessage(String text) {
        ToastUtil.showToastText(context, text);
    }

    public void setProgress(float progress) {
        // Scrolls the time bar so the start draw position lands on progress times 150 px. Example:
        // progress 1.0 with a current start of 90 px moves 60 px, and onScrollChanged then reports
        // the new position. scrollOffset adds up every distance requested.
        this.progress = progress;
        int moveDistance = (int) (progress * PX_PER_UNIT) - binding.timeLineView.getStartDrawX();
        scrollOffset += moveDistance;
        binding.timeBar.smoothScrollBy(moveDistance, 0);
    }

    public void toggleFullScreen() {


        // While stopped, the saved cover is shown if there is one, and coverPending is set even
        // when there is none, so the next startPlayback runs the fade.
        if (!playing) {
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                binding.thumbnailView.setVisibility(View.VISIBLE);
                binding.thumbnailView.setImageBitmap(coverBitmap);
                binding.thumbnailView.setAlpha(1f);
            }
            coverPending = true;
        }

        // Entering full screen sizes the time line to the landscape width, and leaving restores the
        // portrait width, as handleBackPressed does in VIDEO mode.
        if (!fullScreen) {
            fullScreen = true;
            int timeBarWidth = (int) ScreenInfoUtil.getLandscapeWidth(getContext()); //横屏状态 宽
            setTimeLineWidth(timeBarWidth);
            // Errors from FullScreenUtils are logged only. fullScreen has already flipped and the
            // host is still notified with the new state.
            try {
                FullScreenUtils.enterVideoFullScreen(getContext(), binding.contentLayout,
                        binding.playerContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (playClickListener != null) {
                playClickListener.onFullScreenChanged(true);
            }
        } else {
            fullScreen = false;
            int timeBarWidth = (int) ScreenInfoUtil.getPortraitWidth(getContext()); //竖屏状态 宽
            setTimeLineWidth(timeBarWidth);
            try {
                FullScreenUtils.exitVideoFullScreen(getContext(), binding.contentLayout, binding.playerContainer);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("==屏幕全屏半屏切换=3=mmm" + e.getMessage());
            }
            if (playClickListener != null) {
                playClickListener.onFullScreenChanged(false);
            }
            LogUtils.debug("==屏幕全屏半屏切换=3=");
        }
    }

    public void setSystemOnPause(boolean systemOnPause) {
        // Must be set before the pausePlayback call it applies to, which clears it.
        this.systemOnPause = systemOnPause;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    private void animateControls(Animation animation, final boolean show) {
        // Asking to show a bar that is already visible returns at once.
        if (show && binding.controllerLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // When no animation is running, or the last one finished, a listener is attached and the
        // same Animation is started on the controller, the direction label, the large play button
        // and, in LIVE, the address. Final visibility is applied when it ends. Otherwise the
        // running animation is cancelled and visibility is set immediately.
        if (!animationRunning || animationFinished) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationFinished = false;
                    animationRunning = true;
                    if (animationListener != null) {
                        // The host is told at the start of the animation whether the bar is being
                        // shown or hidden.
                        animationListener.onControlBarToggle(show);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationFinished = true;
                    animationRunning = false;
                    if (show) {
                        binding.controllerLayout.setVisibility(VISIBLE);
                        if (playerMode == PlayerMode.LIVE) {
                            binding.mainPlayButton.setVisibility(VISIBLE);
                            binding.cameraDirView.setVisibility(VISIBLE);
                            binding.addressView.setVisibility(VISIBLE);
                        } else {
                            binding.mainPlayButton.setVisibility(VISIBLE);
                            binding.addressView.setVisibility(VISIBLE);
                        }
                    } else {
                        binding.controllerLayout.setVisibility(GONE);
                        if (playerMode == PlayerMode.LIVE) {
                            // In LIVE the large play button stays visible while stopped, so the
                            // user can still start the stream after the bar fades.
                            if (isPlaying()) {
                                binding.mainPlayButton.setVisibility(GONE);
                            }
                            binding.cameraDirView.setVisibility(GONE);
                            binding.addressView.setVisibility(GONE);
                        } else {
                            binding.addressView.setVisibility(GONE);
                            binding.mainPlayButton.setVisibility(GONE);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            binding.controllerLayout.startAnimation(animation);
            binding.cameraDirView.startAnimation(animation);
            binding.mainPlayButton.startAnimation(animation);
            if (playerMode == PlayerMode.LIVE) {
                binding.addressView.startAnimation(animation);
            }
        } else {
            animation.cancel();
            if (show) {
                binding.controllerLayout.setVisibility(VISIBLE);
                if (playerMode == PlayerMode.LIVE) {
                    binding.mainPlayButton.setVisibility(VISIBLE);
                    binding.cameraDirView.setVisibility(VISIBLE);
                    binding.addressView.setVisibility(VISIBLE);
                } else {
                    binding.addressView.setVisibility(VISIBLE);
                }
            } else {
                binding.controllerLayout.setVisibility(GONE);
                if (playerMode == PlayerMode.LIVE) {
                    if (isPlaying()) {
                        binding.mainPlayButton.setVisibility(GONE);
                    }
                    binding.cameraDirView.setVisibility(GONE);
                    binding.addressView.setVisibility(GONE);
                } else {
                    binding.addressView.setVisibility(GONE);
                }
            }
        }
    }

    public void startCutDown(int time, boolean isSeconds) {
        cutDownRunning = true;
        // A count given in minutes is turned into seconds, so 5 with isSeconds false starts a 300
        // s countdown on the notice label.
        cutDownTask = new TimeCutDownTask(binding.liveNoticeView, !isSeconds ? time * 60 : time);
        cutDownTask.start();
        binding.liveNoticeView.setVisibility(View.VISIBLE);
    }

    public void stopCutDown() {
        // The label text is cleared, but the label stays visible until resetToThumbnail hides it.
        cutDownRunning = false;
        if (cutDownTask != null) {
            cutDownTask.cancel();
            binding.liveNoticeView.setText("");
            cutDownTask = null;
        }
    }

    public int getCurrentCutDownTime() {
        // Returns 0 whenever no countdown is running.
        if (isCutDownRunning() && cutDownTask != null) {
            return cutDownTask.getRemainingSeconds();
        }
        return 0;
    }

    public boolean isCutDownRunning() {
        return cutDownRunning;
    }

    public boolean isPlaying() {
        // True if either flag is set.
        return playing || playbackActive;
    }

    public boolean isPlayerReady() {
        return false;
    }

    public void release() {
        // Stops playback, resets the view to its thumbnail and cancels any countdown. The renderer
        // is left alone and needs releaseRender.
        stopPlayback();
        resetToThumbnail();
        if (cutDownTask != null) {
            cutDownTask.cancel();
            cutDownTask = null;
        }
    }

    public void resetState(boolean forceCover) {
        resetPending = forceCover;
        resetCount = 0;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void resetToThumbnail() {
        // The immediate part hides the cover, the notice and, in VIDEO, the spinner and the large
        // button, and clears canPlay. The posted part runs after the current message and reloads
        // the thumbnail image.
        binding.thumbnailView.setVisibility(View.GONE);
        if (playerMode == PlayerMode.VIDEO) {
            binding.bufferingIndicator.setVisibility(View.GONE);
        }
        binding.liveNoticeView.setVisibility(View.GONE);

        if (playerMode == PlayerMode.VIDEO) {
            binding.mainPlayButton.setVisibility(View.GONE);
            canPlay = false;
        } else {
            binding.mainPlayButton.setVisibility(View.VISIBLE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                binding.thumbnailView.setImageDrawable(null);
                // The image source is chosen first by a nonzero thumbnailResId from
                // setThumbnailUrl, then by localThumbPath from setThumbLocal. Each branch loads
                // the bundled drawable.
                if (thumbnailResId != 0) {
                    // The cast needs the view's context to be an Activity. Glide is skipped once
                    // that Activity is destroyed.
                    if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                        Glide.with(getContext()).load(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).into(binding.thumbnailView);
                    }
                } else {
                    if (TextUtils.isEmpty(localThumbPath)) {
                        if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                            Glide.with(getContext()).load(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).into(binding.thumbnailView);
                        }
                    } else {
                        if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                            Glide.with(getContext()).load(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).into(binding.thumbnailView);
                        }
                    }
                }
                // The cover is shown and the controller and labels are hidden, so the view is left
                // in its idle state.
                binding.thumbnailView.setVisibility(View.VISIBLE);
                binding.controllerLayout.setVisibility(View.GONE);
                if (playerMode == PlayerMode.LIVE) {
                    binding.cameraDirView.setVisibility(View.GONE);
                    binding.addressView.setVisibility(View.GONE);
                } else {
                    binding.addressView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onUpdateTime(String string) {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView horizontalScrollView) {
        if (binding.timeLineView != null) {
            // Keeps the time line's start draw position equal to the horizontal scroll position,
            // which setProgress and onScrollStop read back.
            binding.timeLineView.setStartDrawX(l);
        }
    }

    @Override
    public void onScrollStart(HorizontalScrollView horizontalScrollView) {


        // Cancels the pending hide so the controls stay visible while the user drags the time bar.
        handler.removeCallbacks(dismissTask);
        timeBarScrolling = true;
    }

    @Override
    public void onScrollStop(HorizontalScrollView horizontalScrollView) {


        // Re-arms the 5 s hide once dragging stops.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, 5000);

        timeBarScrolling = false;

        // Converts the scroll position back into progress units, the reverse of setProgress. A
        // start draw position of 300 px gives 2.0.
        final float pro = (binding.timeLineView.getStartDrawX() / (float) (PX_PER_UNIT));

    }

    public void setPlayClickLister(PlayClickLister playClickLister) {
        this.playClickListener = playClickLister;
    }

    /**
     * Callbacks to the hosting screen. onPlayClick and onPlayClickStop come from LIVE taps and
     * buttons, onPlayPause from every pausePlayback, onPlayError from message 103,
     * onDefinitionClick from the label, and onFullScreenChanged from toggleFullScreen.
     */
    public interface PlayClickLister {
        /**
         * 播放
         */
        void onPlayClick();

        void onPlaying();

        /**
         * 停止
         */
        void onPlayClickStop();

        /**
         * 暂停
         */
        void onPlayPause();

        /**
         * 播放出错
         */
        void onPlayError();

        /**
         * 切换码流点击回调
         */
        void onDefinitionClick();

        /**
         * 半屏全屏切换回调
         *
         * @param fullscreen true 全屏
         *                   false 半屏
         */
        void onFullScreenChanged(boolean fullscreen);
    }

    public interface AnimationListener {
        /**
         * Called when a control-bar animation starts, with true when it fades in.
         */
        void onControlBarToggle(boolean isShow);
    }

    /**
     * Posted either 5 s after a show or at once when a tap toggles the bar. The fade-out animation
     * is loaded on first use and reused.
     */
    private class ControlBarDismissTask implements Runnable {
        @Override
        public void run() {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
            }
            animateControls(hideAnimation, false);
        }
    }

    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int id;

        public MotionGestureListener(int id) {
            this.id = id;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps are not handled here. SurfaceViewTouchListener detects them by comparing the
            // down and up positions.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Rotation is skipped in VR mode and during a pinch. The renderer receives the
            // absolute finger position, not the scroll delta.
            if (!renderMode.equals(MODE_VR) && touchState != TOUCH_STATE_SCALING) {
                float x = e2.getX();
                float y = e2.getY();
                scrollPoint.x = x;
                scrollPoint.y = y;
                renderer.renderButtonMove((int) x, (int) y);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture resets the pinch baseline and gives the renderer the starting point
            // for the drag that follows.
            lastPinchDistance = 0;
            downPoint.x = scrollPoint.x = e.getX();
            downPoint.y = scrollPoint.y = e.getY();
            renderer.renderButtonDown((int) e.getX(), (int) e.getY());
            return true;
        }
    }

    private class SurfaceViewTouchListener implements OnTouchListener {
        private int id;

        public SurfaceViewTouchListener(int id) {
            this.id = id;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // An action value of 2 is ACTION_MOVE. A two-finger move outside VR mode is a pinch.
            // All other events fall through to gesture and tap handling.
            if ((event.getAction() == 2) && !(renderMode.equals(MODE_VR)) && (event.getPointerCount() == 2)) {
                touchState = TOUCH_STATE_SCALING;
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);

                // 计算手指距离 根号下((x1-x2)^2+(y1-y2)^2)
                float deltaDist = (float) Math.sqrt(x * x + y * y);
                if (lastPinchDistance == 0) {
                    lastPinchDistance = deltaDist;
                } else {
                    // Changes under 10 px either way are ignored. Example: a baseline of 200 px
                    // and a new distance of 250 px gives 1.25, so the renderer gets 125. A new
                    // distance of 150 px gives 0.75, so it gets -75.
                    if (deltaDist - lastPinchDistance < 10 && deltaDist - lastPinchDistance > -10)
                        return true;
                    // 如果新一次移动比原先小，那么比例小于1
                    float scaleFactor = deltaDist / lastPinchDistance;
                    if (scaleFactor > 1) {
                        renderer.renderButtonScale((short) (int) (100 * scaleFactor));
                    } else {
                        renderer.renderButtonScale((short) (int) (-100 * scaleFactor));
                    }
                }
            } else {
                // Only single-pointer events reach the gesture detector, so a second finger cannot
                // start a rotation.
                if (event.getPointerCount() < 2) {
                    gestureDetector.onTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    renderer.renderButtonUp();
                    // Lifting the last finger ends a pinch, so onScroll may rotate again on the
                    // next drag.
                    if (touchState == TOUCH_STATE_SCALING) touchState = TOUCH_STATE_SCALED;
                    upX = event.getX();
                    upY = event.getY();
                    // 按下与抬起位置相同视为单击
                    if (downX == upX && downY == upY) {
                        // Exact equality means any movement between down and up, even a fraction
                        // of a pixel, does not count as a tap.
                        handleClickPlay();
                    }
                }
                return true;
            }
            return true;
        }
    }

    /**
     * Makes the same decision as the player-area branch of onClick, but is reached from a tap on
     * the GL surface, which consumes its own touches.
     */
    private void handleClickPlay() {
        LogUtils.debug("==isCanPlay==" + canPlay);
        LogUtils.debug("==isPlaying()==" + isPlaying());
        if (canPlay) {
            if (isPlaying()) {
                if (binding.bufferingIndicator.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (showAnimation == null) {
                    showAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                }
                if (binding.controllerLayout.getVisibility() == View.GONE) {
                    animateControls(showAnimation, true);
                }


                handler.removeCallbacks(dismissTask);
                if (isPlaying()) {
                    if (binding.controllerLayout.getVisibility() == View.VISIBLE) {
                        handler.post(dismissTask);
                    } else {
                        handler.postDelayed(dismissTask, 5000);
                    }
                }
            } else if (playerMode == PlayerMode.VIDEO) {
                if (binding.mainPlayButton.getVisibility() == View.GONE) {
                    binding.mainPlayButton.setVisibility(View.VISIBLE);
                }
                if (binding.controllerLayout.getVisibility() == View.GONE) {
                    binding.controllerLayout.setVisibility(View.VISIBLE);
                }
                if (binding.addressView.getVisibility() == View.GONE) {
                    binding.addressView.setVisibility(View.VISIBLE);
                }
            }

            if (playerMode == PlayerMode.LIVE) {
                if (!isPlaying() && binding.bufferingIndicator.getVisibility() == View.GONE) {
                    if (playClickListener != null) {
                        playClickListener.onPlayClick();
                    }
                }
            } else if (playerMode == PlayerMode.VIDEO) {
            }
        }
    }

    public boolean handleBackPressed() {
        // Returns true only when it has left full screen. In LIVE while playing, it also shows the
        // large button and labels and posts the 5 s hide.
        boolean handled = false;
        if (playerMode == PlayerMode.LIVE && isPlaying()) {
            binding.mainPlayButton.setVisibility(View.VISIBLE);
            binding.cameraDirView.setVisibility(View.VISIBLE);
            binding.addressView.setVisibility(View.VISIBLE);
            handler.postDelayed(dismissTask, 5000);
        }

        if (fullScreen) {
            fullScreen = false;
            FullScreenUtils.exitVideoFullScreen(getContext(), binding.contentLayout,
                    binding.playerContainer);
            // Only VIDEO mode has a visible time line, so only VIDEO restores its portrait width
            // here.
            if (playerMode == PlayerMode.VIDEO) {

                int timeBarWidth = (int) ScreenInfoUtil.getPortraitWidth(getContext()); //竖屏状态 宽

                setTimeLineWidth(timeBarWidth);
            }
            handled = true;
        }
        return handled;

    }

    public String formatRecordTime(long currentTime) {

        // currentTime is divided by 1000 with integer division. With a start of 1000, a value of
        // 65500 passes 1065 to formatTimeSeconds.
        return DateUtils.formatTimeSeconds(
                videoStartTime + currentTime / 1000);
    }

    /**
     * 时间戳 转时间
     */
    public String formatClockTime(String timestamp) {
        // Long.parseLong sits outside the try, so a non-numeric timestamp throws
        // NumberFormatException. null is returned only when the formatting itself throws.
        long time = Long.parseLong(timestamp);
        String date = null;
        try {
            // HH:mm:ss is formatted in the device's default time zone, so the same timestamp gives
            // different text on devices in different zones.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            // 减去8小时偏移
            date = sdf.format(time - 28800000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public void setVideoStartTime(long startTime) {
        videoStartTime = startTime;
    }

    /**
     * 根据 屏幕方向 重新设置时间轴 宽度
     */
    private void setTimeLineWidth(int screenWidth) {
        // Left padding of half the screen puts the time line's start at the centre. Example: a
        // 1080 px screen gets 540 px padding, a 1230 px wide time line and a 1080 px wide scroll
        // bar.
        binding.timeLineView.setDrawPadding(screenWidth / 2, 0, 0, 0);
        binding.timeLineView.setTimeScaleUnitValue(TIME_SCALE_UNIT);
        ViewGroup.LayoutParams timeLineViewParams = binding.timeLineView.getLayoutParams();
        timeLineViewParams.width = screenWidth + PX_PER_UNIT;
        binding.timeLineView.setLayoutParams(timeLineViewParams);

        RelativeLayout.LayoutParams timeBarParams = (RelativeLayout.LayoutParams) binding.timeBar.getLayoutParams();
        timeBarParams.width = screenWidth;
        binding.timeBar.setLayoutParams(timeBarParams);
    }

    public void setThumbnail(String thumbnailPath) {
        // The thumbnail view is made visible, and either branch loads the bundled drawable into
        // it.
        binding.thumbnailView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(thumbnailPath)) {
            Glide.with(getContext()).load(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).into(binding.thumbnailView);
        } else {

            Glide.with(getContext()).load(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).into(binding.thumbnailView);
        }
    }

    public void setThumbLocal(String path) {
        // The stored path is what resetToThumbnail checks when no resource id has been set.
        localThumbPath = path;
        binding.thumbnailView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).into(binding.thumbnailView);
        } else {
            Glide.with(getContext()).load(R.drawable.xc_3d_sp).error(R.drawable.xc_3d_sp).into(binding.thumbnailView);
        }
    }

    public void setVideoPlayerStateChangeListener(VideoPlayerStateChangeListener listener) {
        stateChangeListener = listener;
    }


    public void setNeedPreparePause(boolean needPreparePause) {
        this.needPreparePause = needPreparePause;
    }

    public void setThumbnailUrl(int res) {
        // A nonzero id stored here makes resetToThumbnail take its first branch.
        Glide.with(getContext()).load(res).into(binding.thumbnailView);
        thumbnailResId = res;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //根据屏幕宽度和比例计算控件的高度
        int heightSize = (int) (screenWidth / aspectRatio);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * start removes any queued copy before posting, so at most one run is pending on the handler.
     * startPlayback starts it when resuming, and stopPlayback and updatePlayControls cancel it.
     */
    public class SeekBarTimeTask implements Runnable {
        public void cancel() {
            handler.removeCallbacks(this);
        }

        public void start() {
            cancel();
            handler.post(this);
        }

        @Override
        public void run() {
        }

    }

    /**
     * Holds the overlay views found in the inflated layout. findViews must run before any field is
     * used, and it also fills the outer glSurfaceView field.
     */
    public class XjPlayerLayoutBinding {

        private RelativeLayout controllerLayout;

        private TimeBarHorizontalScrollView timeBar;

        private ImageView playButton;

        private TextView addressView;

        private TextView cameraDirView;

        private RelativeLayout liveControls;

        private ImageView mainPlayButton;

        private TimeLineView timeLineView;

        private TextView definitionView;

        private RelativeLayout definitionLayout;

        private RelativeLayout contentLayout;

        private ImageView switchScreenButton;

        private ImageView playerImage;

        private RelativeLayout playerContainer;

        private PLVideoTextureView videoView;

        private ImageView bufferingIndicator;

        private ImageView thumbnailView;

        private TextView liveNoticeView;

        private ImageView panoramaButton;

        private View root;

        public XjPlayerLayoutBinding(View root) {
            this.root = root;
        }

        public void findViews() {
            controllerLayout = root.findViewById(R.id.controller_bj);
            timeBar = root.findViewById(R.id.TimeBar);
            playButton = root.findViewById(R.id.play);
            addressView = root.findViewById(R.id.tv_address);
            cameraDirView = root.findViewById(R.id.tv_camera_dir);
            liveControls = root.findViewById(R.id.control_live1);
            mainPlayButton = root.findViewById(R.id.iv_main_play);
            timeLineView = root.findViewById(R.id.TimeLineBar);
            contentLayout = root.findViewById(R.id.layoutContent);
            switchScreenButton = root.findViewById(R.id.switch_screen);
            playerImage = root.findViewById(R.id.player_image);
            playerContainer = root.findViewById(R.id.rl_player_container);
            glSurfaceView = (GLSurfaceView) root.findViewById(R.id.mPlayer);
            bufferingIndicator = root.findViewById(R.id.buffering_indicator);
            thumbnailView = root.findViewById(R.id.thumbnail);
            liveNoticeView = root.findViewById(R.id.tv_live_notice);
            definitionView = root.findViewById(R.id.tv_definition);
            panoramaButton = root.findViewById(R.id.img_panorama);
        }


    }


}
