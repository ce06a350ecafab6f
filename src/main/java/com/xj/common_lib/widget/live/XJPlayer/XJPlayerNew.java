/*
 * A RelativeLayout video view that plays a live stream or a recorded video through a SimplePlayer
 * and draws each decoded YUV frame with an EapilRender on a GLSurfaceView, in a choice of
 * projection modes. Player callbacks post codes 101 (frame), 102 (completion) and 103 (error) to
 * eventHandler, which updates the overlay views on that handler's thread. The flags hasFrame,
 * canPlay, needPrepare and isLivePrepared hold the playback state; isPlaying is derived from them,
 * and taps and button clicks branch on it and on playerMode. In LIVE mode, starting and stopping
 * are handed to the host's PlayClickLister; in VIDEO mode, playback is paused and resumed
 * directly. The control bar fades in on a tap and a ControlBarDismissTask posted on handler hides
 * it again, and VIDEO mode adds a scrolling time bar.
 */
package com.xj.common_lib.widget.live.XJPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.simpleplayer.SimplePlayer;
import com.simpleplayer.SimpleRecorder;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.webrtc.ContextUtils;

/**
 * Several listener callbacks are implemented with empty bodies, so only YUV frames, completion,
 * errors, clicks and time bar scrolls change this view.
 */
public class XJPlayerNew extends RelativeLayout implements TextureView.SurfaceTextureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SimplePlayer.SimplePlayerCallback, SimpleRecorder.SimpleRecorderCallback, TimeBarHorizontalScrollView.TimeScrollBarScrollListener, TimeLineView.UpdateTimeChangeListener {
    /**
     * Passed to timeLineView.setTimeScaleUnitValue each time setTimeLineWidth sizes the time line.
     */
    public static final int TIME_SCALE_UNIT = 15;
    /**
     * Mode keys are stored in renderMode and handed to the mode popup; only VR_MODE changes touch
     * handling, where it turns off pinch and drag.
     */
    private static final String VR_MODE = "VRMODE";
    private static final String NORMAL_MODE = "NORMALMODE";
    private static final String PLANT_MODE = "PLANTMODE";
    private static final String WIDE_MODE = "WIDEMODE";
    private static final String ORTH_MODE = "ORTHMODE";
    private static final String THREE_MODE = "THREEMODE";
    private static final String FOUR_MODE = "FOURMODE";
    private static final String CYL_MODE = "CYLMODE";
    /**
     * touchState becomes SCALING during a two-finger move and SCALED on the next ACTION_UP;
     * onScroll ignores drags only while it is SCALING.
     */
    private static final int TOUCH_STATE_SCALING = 1;
    private static final int TOUCH_STATE_SCALED = 2;
    /**
     * 0 直播  1 回放
     */
    public PlayerMode playerMode = PlayerMode.LIVE;
    private Context context;
    private View rootView;
    public XjPlayerLayoutBinding viewBinding;
    /**
     * Set from outside through setSystemOnPause and used once by the next pausePlayback, which
     * shows the cover and then clears it.
     */
    private boolean systemPaused;
    private boolean userPaused;
    /**
     * Created without a looper argument, so it runs the dismiss task, the seek task and the
     * thumbnail runnable on the thread that built this view.
     */
    private Handler handler = new Handler();
    private long lastPosition;
    /**
     * One shared instance, so each removeCallbacks(dismissTask) cancels any hide that is pending,
     * whoever posted it.
     */
    private ControlBarDismissTask dismissTask = new ControlBarDismissTask();
    private SeekBarTimeTask seekBarTask = new SeekBarTimeTask();
    private String playTag;
    /**
     * Set on every YUV frame and by startPlayback; cleared by playPath, pausePlayback,
     * stopPlayback and onError. Together with isLivePrepared it drives isPlaying.
     */
    private boolean hasFrame;
    private String thumbnailPath = "";
    /**
     * Set by stopPlayback after the player is stopped; the next startPlayback then goes through
     * playPath again instead of calling player.play.
     */
    private boolean needPrepare;
    private String videoPath;
    /**
     * onMeasure divides the screen width by this; a 1080 px screen gives a fixed height of 600 px.
     */
    private float aspectRatio = 1.8f; // 默认宽高比
    private long videoStartTime;
    private boolean isScrolling;
    private float progress;
    private boolean isCountingDown;
    public boolean isFullScreen = false; // 全屏标识
    /**
     * True once playPath gets a non-empty path; cleared by stopPlayback and, in VIDEO mode, by
     * showThumbnail. While it is false, taps and the VIDEO play buttons do nothing.
     */
    private boolean canPlay;
    /**
     * A one-shot request: the next playPath in VIDEO mode prepares the source paused and clears
     * it.
     */
    private boolean needPreparePause;
    private boolean isLandscape;
    private SimplePlayer player;
    private SimpleRecorder recorder;
    private boolean definitionEnabled;//清晰度
    private boolean fillLightEnabled;//补光
    private String fillLightState;
    /**
     * The vertical offset of the mode popup; 0 means the 44 dp default in showModePopup.
     */
    private int popHeight;
    private SimperPopWindow popWindow;
    private EapilRender render;
    GeocodeSearch geocodeSearch = null;
    private GestureDetector gestureDetector;
    private SurfaceViewTouchListener touchListener;
    /**
     * Set to NORMAL_MODE in initRender before any touch can arrive; onTouch and onScroll call
     * equals on it, so it must not be null.
     */
    private String renderMode;
    private int touchState;
    /**
     * The finger distance at the start of a pinch; onDown resets it to 0 so the next two-finger
     * move records a new baseline.
     */
    private float lastPinchDistance;
    /**
     * Adds up every scroll distance that setProgress sends to the time bar.
     */
    private int scrollOffset;
    /**
     * These two decide whether animateControlBar starts a new animation or cancels and jumps to
     * the end state. They change only in the animation listener and in that cancel path.
     */
    private boolean animationFinished;
    private boolean animationRunning;
    private Animation hideAnimation;
    private Animation showAnimation;
    private AnimationListener animationListener;
    private boolean autoPlay;
    public PlayClickLister playClickListener;
    LocationLoader locationLoader = null;
    private GLSurfaceView glSurfaceView;
    private Surface surface;
    private PlayerListener playerListener;
    private ToastDialog toastDialog;
    /**
     * When it is non-null and not recycled, it is shown over the surface by showCoverBitmap and
     * toggleFullScreen; the reference is dropped after a fade-out and on stop.
     */
    private Bitmap coverBitmap;
    /**
     * Set when a cover is put on screen; the next startPlayback clears it and fades the thumbnail
     * out.
     */
    private boolean coverPending;
    private TimeCutDownTask cutDownTask;
    private int thumbnailResId;
    private VideoPlayerStateChangeListener stateChangeListener;
    /**
     * Set when playPath prepares a VIDEO source paused.
     */
    private boolean pausedForPrepare;
    /**
     * isPlaying treats this as playing even with no frame yet; stopPlayback clears it.
     */
    private boolean isLivePrepared;
    @SuppressLint("HandlerLeak")
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 101 is posted for every YUV frame, so these hides run on each frame. They
                // are idempotent, and the fill-light layer is shown again each time while it is
                // enabled.
                case 101:
                    //收到第一帧 ,隐藏封面
                    viewBinding.bufferingIndicator.setVisibility(GONE);
                    viewBinding.thumbnailView.setVisibility(GONE);// 加载停止隐藏缩略图
                    //补光灯蒙层
                    if (fillLightEnabled) {
                        viewBinding.fillLightLayout.setVisibility(VISIBLE);
                    }
                    break;
                // Posted by onComplete. The view pauses, scrolls the time bar by one full unit
                // through setProgress(1.0f), and resets the time line start text to
                // formatClock("0"), which is 00:00:00 in UTC.
                case 102:
                    //播放结束
                    pausePlayback();
                    setProgress(1.0f);
                    viewBinding.timeLineView.setStartTime(formatClock("0"));
                    if(stateChangeListener!=null){
                        stateChangeListener.onPlayComplete();
                    }
                    break;
                // Posted by onError after hasFrame is cleared. The buffering indicator is dropped,
                // then both listeners are told, with playTag passed to playerListener.
                case 103:
                    // 播放发生错误
                    if (viewBinding.bufferingIndicator.getVisibility() == View.VISIBLE) {
                        LogUtils.debug("==加载结束=0=");
                        viewBinding.bufferingIndicator.setVisibility(View.GONE);// 加载停止，不显示缓冲动画
                    }
                    if (playerListener != null){
                        playerListener.onError(playTag);
                    }
                    if (playClickListener != null){
                        playClickListener.onPlayError();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private PointF downPoint = new PointF();
    private PointF movePoint = new PointF();

    private String sourceId = "";
    private float downX = 0.0f;
    private float downY = 0.0f;
    private float upX = 0.0f;
    private float upY = 0.0f;
    /**
     * Read once when the view is built, after the super constructor returns; onMeasure uses this
     * value and not the width spec it receives.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度


    public XJPlayerNew(Context context) {
        this(context, null);
    }

    public XJPlayerNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * bindViews must run before initRender, because it assigns glSurfaceView, which initRender
     * configures. initPlayer registers this view as the player callback before any source is set.
     * The inflated root is added as the only child at the end.
     */
    public XJPlayerNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.rootView = View.inflate(context, R.layout.xj_playernew_layout, null);
        viewBinding = new XjPlayerLayoutBinding(rootView);
        viewBinding.bindViews();
        initPlayer();
        bindClickListeners();
        initRender();
        addView(rootView);

    }

    public boolean isCanPlay() {
        return canPlay;
    }

    /**
     * GeocodeSearch and LocationLoader are built lazily once and shared with locateAddressWithTag.
     * If construction throws, the method returns without showing anything and geocodeSearch stays
     * null, so the next call tries again.
     */
    public void locateAddress(double lat,double lng){
        if (geocodeSearch == null){
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
                return;
            }
            locationLoader = new LocationLoader(geocodeSearch,viewBinding.addressText);
        }
        locationLoader.showAddressOnly(lat,lng);
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    /**
     * Same lazy setup as locateAddress; the lookup goes through showCachedAddress with the
     * caller's tag.
     */
    public void locateAddressWithTag(double lat,double lng,String tag){
        if (geocodeSearch == null){
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
                return;
            }
            locationLoader = new LocationLoader(geocodeSearch,viewBinding.addressText);
        }
        locationLoader.showCachedAddress(lat,lng,tag);
    }

    /**
     * Reapplies the visibility rules for playerMode, so a mode set before the view is attached
     * takes effect.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshLayout();
    }


    /**
     * 切换vr模式
     **/
    public void showVrMode() {
        // In VR mode the touch listener ignores pinches and onScroll ignores drags, so the view
        // cannot be zoomed or panned.
        renderMode = VR_MODE;
        render.renderVR();
    }

    /**
     * 四分屏模式
     **/
    public void showFourScreen() {
        renderMode = FOUR_MODE;
        render.renderFourScreenType();
    }

    /**
     * 宽屏
     **/
    public void showWideScreen() {
        renderMode = WIDE_MODE;
        render.renderWideScreen();
    }

    /**
     * 切换小行星模式
     **/
    public void showPlantMode() {
        renderMode = PLANT_MODE;
        render.renderSmallPlant();
    }

    /**
     * 切换为球形
     **/
    public void showNormalMode() {
        renderMode = NORMAL_MODE;
        render.renderBallType();
    }

    @Override
    public void onYuvData(byte[] buffer, int length, int width, int height) {
        LogUtils.debug("onYuvData==data==" + buffer.toString() + "==size==" + length + "==width==" + width + "==height==" + height);
        hasFrame = true;
        eventHandler.sendEmptyMessage(101);
        render.renderTranslateYUVData(buffer, width, height);
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onDurationChanged(long duration) {
    }

    @Override
    public void onSeekableChanged(boolean seekable) {
    }

    @Override
    public void onPositionChanged(long position) {
    }

    @Override
    public void onGotFirstYUV() {
    }

    /**
     * Posts code 102 so the end-of-play handling runs on eventHandler's thread.
     */
    @Override
    public void onComplete() {
        LogUtils.debug("==xj==");
        eventHandler.sendEmptyMessage(102);
    }

    @Override
    public void onConnectStateChanged(boolean connected) {
    }

    @Override
    public void onError(int errorCode) {
        // Clearing hasFrame makes isPlaying false unless isLivePrepared is set, which changes what the
        // next tap or play-button press does.
        hasFrame = false;
        LogUtils.debug("onError errorCode:" + errorCode);
        eventHandler.sendEmptyMessage(103);
    }

    @Override
    public void onRecPositionChanged(long position) {
    }

    @Override
    public void onAudioEncodedData(byte[] data, int offset, int size) {
    }

    @Override
    public void onRecorderError() {
    }

    /**
     * Registering this view means every SimplePlayer callback above reaches this class.
     */
    private void initPlayer() {
        player = new SimplePlayer(context);
        player.registerCallback(this);
    }

    public void clearControllerBackground() {
        viewBinding.controllerLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only stored here; definitionText changes visibility on the next refreshLayout.
     */
    public void setDefinition(boolean sd) {
        definitionEnabled = sd;
    }

    public void setDefinitionValue(String definition) {
        if (viewBinding.definitionText != null) {
            viewBinding.definitionText.setText(definition);
        }
    }

    /**
     * Read when the first frame arrives or a cover fade ends, to show the fill-light layer over
     * the video.
     */
    public void setFillLight(boolean fill) {
        fillLightEnabled = fill;
    }

    /**
     * Only the exact string "on" selects the lit icon; any other value, null included, selects the
     * other icon.
     */
    public void setFillLightState(String state) {
        fillLightState = state;
        if ("on".equals(fillLightState)) {
            viewBinding.fillLightButton.setImageResource(R.drawable.icon_tolight);
        } else {
            viewBinding.fillLightButton.setImageResource(R.drawable.icon_tflight);
        }
    }

    public void setPopHeight(int height) {
        popHeight = height;
    }


    /**
     * Acts only while the button is GONE, so a button that is already visible keeps its current
     * image.
     */
    public void showPlayButton() {
        if (viewBinding.mainPlayButton.getVisibility() == GONE) {
            viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
            viewBinding.bufferingIndicator.setVisibility(GONE);
            viewBinding.mainPlayButton.setImageResource(R.drawable.bt_play4x);
        }
    }

    /**
     * A new ToastDialog is created on every call. LIVE hides the time bar and controller; VIDEO
     * shows the time bar, sets up the time line and fixes the controller height at 45 dp.
     * definitionText follows definitionEnabled in both modes.
     */
    public void refreshLayout() {
        toastDialog = new ToastDialog(context);
        if (playerMode == PlayerMode.LIVE) {
            viewBinding.timeBar.setVisibility(View.GONE);
            viewBinding.playButton.setVisibility(View.GONE);
            viewBinding.controllerLayout.setVisibility(View.GONE);
            viewBinding.addressText.setVisibility(View.GONE);
            viewBinding.cameraDirText.setVisibility(View.GONE);
        } else {
            viewBinding.timeBar.setVisibility(View.VISIBLE);
            viewBinding.playButton.setVisibility(View.VISIBLE);
            viewBinding.timeLineView.setVisibility(View.VISIBLE);
            setupTimeLine();
            viewBinding.liveControlLayout.setVisibility(GONE);
            viewBinding.addressText.setVisibility(View.GONE);
            viewBinding.cameraDirText.setVisibility(View.GONE);
            viewBinding.mainPlayButton.setVisibility(View.GONE);
            viewBinding.controllerLayout.setVisibility(View.GONE);
            // The cast needs the controller's parent to be a RelativeLayout; any other parent
            // throws ClassCastException.
            LayoutParams relativeParams = (LayoutParams) viewBinding.controllerLayout.getLayoutParams();
            relativeParams.height = ScreenUtils.dp2px(getContext(), 45);
            viewBinding.controllerLayout.setLayoutParams(relativeParams);
        }
        if (definitionEnabled) {
            viewBinding.definitionText.setVisibility(View.VISIBLE);
        } else {
            viewBinding.definitionText.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        viewBinding.cameraDirText.setText(title);
    }


    /**
     * Sizes the time line to the screen width, dates it from the current time, and registers this
     * view with both time widgets, so scrolls reach onScrollChanged, onScrollStart and
     * onScrollStop.
     */
    private void setupTimeLine() {
        int timeBarWidth = (int) ScreenInfoUtil.getScreenWidth(getContext());
        setTimeLineWidth(timeBarWidth);
        LogUtils.debug("==时间轴==0");
        Calendar calendar = Calendar.getInstance();
        viewBinding.timeLineView.setTimeDate(calendar);
        viewBinding.timeLineView.setUpdateTimeChangeListener(this);
        viewBinding.timeBar.setTimeScrollBarScrollListener(this);
    }

    /**
     * All of these route to onClick, which dispatches on the view id; ids it does not match are
     * ignored.
     */
    private void bindClickListeners() {
        viewBinding.contentLayout.setOnClickListener(this);
        viewBinding.switchScreenButton.setOnClickListener(this);
        viewBinding.panoramaButton.setOnClickListener(this);
        viewBinding.playButton.setOnClickListener(this);
        viewBinding.playerImage.setOnClickListener(this);
        viewBinding.mainPlayButton.setOnClickListener(this);
        viewBinding.playerContainer.setOnClickListener(this);
        viewBinding.definitionText.setOnClickListener(this);
        viewBinding.fillLightLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the container uses the same logic as handlePlayerTap, which the touch listener
        // calls for a still tap on the GL surface.
        if (id == R.id.rl_player_container) {
            LogUtils.debug("==isCanPlay==" + canPlay);
            LogUtils.debug("==isPlaying()==" + isPlaying());
            if (canPlay) {
                // While playing and not buffering, a tap toggles the bar. If it was hidden,
                // animateControlBar starts the fade-in and the bar is still GONE at the check
                // below, so a hide is scheduled after 5 s. If it was already visible, dismissTask
                // is posted at once and hides it.
                if (isPlaying()) {
                    if (viewBinding.bufferingIndicator.getVisibility() == VISIBLE) {
                        return;
                    }
                    if (showAnimation == null) {
                        showAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                    }
                    if (viewBinding.controllerLayout.getVisibility() == GONE) {
                        animateControlBar(showAnimation, true);
                    }
                    handler.removeCallbacks(dismissTask);
                    if (isPlaying()) {
                        if (viewBinding.controllerLayout.getVisibility() == VISIBLE) {
                            handler.post(dismissTask);
                        } else {
                            handler.postDelayed(dismissTask, 5000);
                        }
                    }


                } else {
                    // 视频播放
                    if (playerMode == PlayerMode.VIDEO) {
                        if (viewBinding.mainPlayButton.getVisibility() == GONE) {
                            viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                        }
                        if (viewBinding.controllerLayout.getVisibility() == GONE) {
                            viewBinding.controllerLayout.setVisibility(View.VISIBLE);
                        }
                        if (viewBinding.addressText.getVisibility() == GONE) {
                            viewBinding.addressText.setVisibility(View.VISIBLE);
                        }

                    }
                }

                // In LIVE mode, a tap while nothing plays and nothing buffers asks the host to
                // start. The buffering check stops repeated start requests while a stream is still
                // loading.
                if (playerMode == PlayerMode.LIVE) {
                    if (!isPlaying() && viewBinding.bufferingIndicator.getVisibility() == View.GONE){
                        if (playClickListener != null) {
                            playClickListener.onPlayClick();
                        }
                    }
                } else if (playerMode == PlayerMode.VIDEO) {
                }
            }

        } else if (id == R.id.switch_screen) {
            //全屏/半屏切换
            toggleFullScreen();
            if (playerListener != null) {
                playerListener.onFullScreenChanged(isFullScreen);
            }
        } else if (id == R.id.img_panorama) {
            showModePopup();

        } else if (id == R.id.play) {
            LogUtils.debug("点击==play==");
            // LIVE hands start and stop to the host, chosen by isPlaying. VIDEO toggles the player
            // directly, but only after playPath has set canPlay.
            if(playerMode == PlayerMode.LIVE){
                if(!isPlaying()){
                    if (playClickListener != null) {
                        playClickListener.onPlayClick();
                    }
                }else {
                    if (playClickListener != null) {
                        playClickListener.onPlayClickStop();
                    }
                }
            }else if (playerMode == PlayerMode.VIDEO){
                LogUtils.debug("视频播放==isCanPlay==0"+canPlay);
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


        } else if (id == R.id.iv_main_play) {
            LogUtils.debug("点击==iv_main_play==");
            LogUtils.debug("视频播放==iv_main_play=="+playerMode);
            // Same branching as the small play button, so both buttons behave the same way.
            if(playerMode == PlayerMode.LIVE){
                if(!isPlaying()){
                    if (playClickListener != null) {
                        playClickListener.onPlayClick();
                        LogUtils.debug("视频播放==onPlayClick==");
                    }
                }else {
                    if (playClickListener != null) {
                        playClickListener.onPlayClickStop();
                        LogUtils.debug("视频播放==onPlayClickStop==");
                    }
                }
            }else if (playerMode == PlayerMode.VIDEO){
                LogUtils.debug("视频播放==isCanPlay=="+canPlay);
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

        } else if (id == R.id.tv_definition) {
            if (playClickListener != null) {
                playClickListener.onDefinitionClick();
            }
        } else if (id == R.id.lay_fill_light) {
            if (playClickListener != null) {
                playClickListener.onFillLightClick();
            }
        }

    }




    /**
     * The popup is built once and reused, and its item listener is replaced on every show. It is
     * one third of the GL surface wide and as tall as the surface: a 1080x600 surface gives a
     * 360x600 popup.
     */
    private void showModePopup() {
        if (popWindow == null) {
            popWindow = new SimperPopWindow(context, true);
        }
        popWindow.setWidth(glSurfaceView.getWidth() / 3);
        popWindow.setHeight(glSurfaceView.getHeight());
        popWindow.setMode(renderMode);
        popWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
            @Override
            public void onItemClick(String mode) {
                // Only these four keys change the projection; any other string from the popup
                // leaves renderMode and the render as they are.
                if (NORMAL_MODE.equals(mode)) {
                    renderMode = NORMAL_MODE;
                    render.renderBallType();
                } else if (PLANT_MODE.equals(mode)) {
                    renderMode = PLANT_MODE;
                    render.renderSmallPlant();
                } else if (WIDE_MODE.equals(mode)) {
                    renderMode = WIDE_MODE;
                    render.renderWideScreen();
                } else if (FOUR_MODE.equals(mode)) {
                    renderMode = FOUR_MODE;
                    render.renderFourScreenType();
                }

            }
        });
        LogUtils.debug("全景==popHeight==" + popHeight);
        int yOffset;
        // A nonzero popHeight from the host wins; otherwise the popup is dropped 44 dp from the
        // top of the surface.
        if (popHeight != 0) {
            yOffset = popHeight;
        } else {
            yOffset = ScreenUtils.dp2px(context, 44);
        }
        popWindow.showAtLocation(glSurfaceView, Gravity.TOP | Gravity.RIGHT, 0, yOffset);
    }


    /**
     * The render is built with the application context and set up before the GLSurfaceView gets
     * it. GLSurfaceView requires the client version to be set before setRenderer, so the order of
     * the three GL calls matters. The view starts in the ball (normal) projection.
     */
    private void initRender() {
        LogUtils.debug("===initPlayerInfo==");
        render = new EapilRender(ContextUtils.getApplicationContext());
        render.initRender();
        render.renderInitCameraAttribute(0, 0, 0);
        render.renderSetIsShowLogo(false);
        // 方法用于设置OpenGL ES的版本,OpenGL ES 2.0是一个广泛使用的图形API,用于在移动设备上进行图形渲染。
        glSurfaceView.setEGLContextClientVersion(2);
        //用于设置EGL上下文的工厂,EGL是OpenGL ES和窗口系统之间的接口,负责创建和管理OpenGL ES上下文。
        glSurfaceView.setEGLContextFactory(render.new EapilGLContextFactory());
        //用于设置GLSurfaceView的渲染器,渲染器负责在每一帧中生成和更新图形数据。
        glSurfaceView.setRenderer(render.new EapilGLSurfaceRender());
        // 注册OnTouchListener, 实现多点触摸
        gestureDetector = new GestureDetector(ContextUtils.getApplicationContext(), new MotionGestureListener(1));
        // The touch listener handles pinches itself and passes single-pointer events to
        // gestureDetector for press and drag.
        touchListener = new SurfaceViewTouchListener(1);
        glSurfaceView.setOnTouchListener(touchListener);
        renderMode = NORMAL_MODE;
        // A non-empty key from PhoneUtils is used; otherwise the built-in string passed here is
        // used.
        if (TextUtils.isEmpty(PhoneUtils.getVideoTypeKey())) {
            render.setVideoType("1111111111", "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6");
        } else {
            render.setVideoType("1111111111", PhoneUtils.getVideoTypeKey());
        }
        render.renderBallType();
    }

    /**
     * With an empty path, a toast is shown and every flag stays as it was. Otherwise the source is
     * set, pending hides are cancelled and hasFrame is cleared until real frames arrive. Returns
     * this for chaining.
     */
    public XJPlayerNew playPath(String path) {
        videoPath = path;
        if (TextUtils.isEmpty(videoPath)) {
            showToast(context.getString(R.string.playback_path_empty));
        } else {
            canPlay = true;
            hasFrame = false;
            handler.removeCallbacks(dismissTask);
            LogUtils.debug("视频播放==path==" + videoPath);
            player.setDataSource(videoPath);
            try {
                // The prepare-paused path sets the source but calls pause instead of play. It
                // shows play icons and uses up the one-shot needPreparePause.
                if(playerMode == PlayerMode.VIDEO && needPreparePause){
                    viewBinding.bufferingIndicator.setVisibility(View.GONE);
                    viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                    viewBinding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
                    viewBinding.playButton.setImageResource(R.drawable.ic_play);
                    needPreparePause = false;
                    pausedForPrepare = true;
                    // If the bar is hidden, the buffering indicator is shown and the main button
                    // hidden while the bar fades in. The VIDEO branch of the animation's end
                    // callback makes the main button visible again.
                    if(viewBinding.controllerLayout.getVisibility() == GONE){
                        if(showAnimation == null){
                            showAnimation = (AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in));
                        }
                        LogUtils.debug("视频播放==bufferingIndicator==1");
                        viewBinding.bufferingIndicator.setVisibility(View.VISIBLE);
                        viewBinding.mainPlayButton.setVisibility(View.GONE);
                        animateControlBar(showAnimation,true);
                    }
                    player.pause();
                } else {
                    // The normal path shows buffering and pause icons until code 101 from the
                    // first frame hides the indicator.
                    LogUtils.debug("视频播放==bufferingIndicator==2");
                    viewBinding.bufferingIndicator.setVisibility(View.VISIBLE);
                    viewBinding.mainPlayButton.setImageResource(R.drawable.bt_play_stop3x);
                    viewBinding.playButton.setImageResource(R.drawable.ic_pause);
                    viewBinding.mainPlayButton.setVisibility(GONE);
                    player.play();
                }

                // This runs after either branch and reapplies the mode's rules; in VIDEO mode that
                // hides the main button and controller layout that the branch above may have
                // shown.
                refreshLayout();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.debug("视频播放==e==" + e.getMessage());
            }

        }
        return this;
    }

    /**
     * hasFrame is set at once, so isPlaying is true before the first frame. After stopPlayback,
     * needPrepare sends the call back through playPath to set the source again. Otherwise the
     * player resumes, the seek task restarts and the controls are refreshed.
     */
    public void startPlayback() {
        hasFrame = true;
        userPaused = false;
        if (coverPending) {
            coverPending = false;
            fadeOutCover();
        }
        handler.postDelayed(dismissTask, 5000);
        viewBinding.playButton.setImageResource(R.drawable.ic_pause);
        LogUtils.debug("视频播放==start==0");
        if (needPrepare) {
            LogUtils.debug("视频播放==start==1");
            LogUtils.debug("视频播放==start=isNeedPrepare=" + needPrepare);
            if (needPrepare) {
                needPrepare = false;
                playPath(videoPath);
            }
            LogUtils.debug("视频播放==bufferingIndicator==3");
            viewBinding.bufferingIndicator.setVisibility(View.VISIBLE);
        } else {
            LogUtils.debug("视频播放==start==2");
            player.play();
            seekBarTask.restart();
            fadeOutCover();
            updateControls();
        }
    }

    /**
     * The thumbnail fades from opaque to clear. When the fade ends, it is hidden and its alpha
     * reset to 1, so the next time it is shown it is opaque. The fill-light layer comes back if
     * enabled, and the cover reference is dropped.
     */
    private void fadeOutCover() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(viewBinding.thumbnailView, "alpha", 1.0f, 0.0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewBinding.thumbnailView.setVisibility(GONE);
                if (fillLightEnabled){
                    viewBinding.fillLightLayout.setVisibility(VISIBLE);
                }
                viewBinding.thumbnailView.setAlpha(1.0f);
                if (coverBitmap != null && !coverBitmap.isRecycled()) {
                    coverBitmap = null;
                }
            }
        });
        animator.start();
    }

    /**
     * Clears every playback flag and sets needPrepare, so the next startPlayback reloads the
     * source. It also leaves full screen, cancels the hide and seek tasks, and updateControls then
     * shows the play icons because hasFrame is false.
     */
    private void stopPlayback() {
        LogUtils.debug("==xj==stop");
        hasFrame = false;
        canPlay = false;
        isCountingDown = false;
        isLivePrepared = false;

        if (player != null) {
            player.pause();
            player.stop();
            isLivePrepared = false;
            needPrepare = true;
        }
        if (isFullScreen) {
            isFullScreen = false;
            FullScreenUtils.exitVideoFullScreen(getContext(), viewBinding.contentLayout, viewBinding.playerContainer);
        }
        if (handler != null) {
            handler.removeCallbacks(dismissTask);
        }
        updateControls();
        seekBarTask.cancel();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap = null;
        }
    }

    /**
     * release does not call this; the render is torn down separately.
     */
    public void releaseRender() {
        if (render != null) {
            render.unInitRender();
        }
    }

    /**
     * Pauses the player and marks the view as not playing, so updateControls shows play icons and
     * cancels the seek task in VIDEO mode. The pending hide is cancelled and the controls are
     * shown without animation when canPlay is true. The host is told through onPlayPause.
     */
    public void pausePlayback() {
        LogUtils.debug("==xj==pause");
        player.pause();
        getCoverImage();
        // A system pause, such as the host leaving the foreground, also shows the cover and the
        // large play button; the flag is used up here.
        if (systemPaused) {
            LogUtils.debug("==xj==pause==0");
            showCoverBitmap();
            if (viewBinding.mainPlayButton.getVisibility() == GONE) {
                LogUtils.debug("==xj==pause==1");
                viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                viewBinding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
            }
            systemPaused = false;
        }

        hasFrame = false;
        updateControls();
        handler.removeCallbacks(dismissTask);
        if (viewBinding.controllerLayout.getVisibility() == GONE && canPlay) {
            LogUtils.debug("==xj==pause==2");
            viewBinding.controllerLayout.setVisibility(View.VISIBLE);
            if (playerMode == PlayerMode.LIVE) {
                LogUtils.debug("==xj==pause==3");
                viewBinding.cameraDirText.setVisibility(View.VISIBLE);
                viewBinding.addressText.setVisibility(View.VISIBLE);
            } else {
                LogUtils.debug("==xj==pause==4");
                viewBinding.addressText.setVisibility(View.VISIBLE);
            }
        }
        if (playClickListener != null){
            LogUtils.debug("==xj==pause==5");
            playClickListener.onPlayPause();
        }
    }

    /**
     * Draws the cover only when it is usable, and sets coverPending so the next startPlayback
     * fades it out.
     */
    private void showCoverBitmap() {
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            viewBinding.thumbnailView.setVisibility(VISIBLE);
            viewBinding.fillLightLayout.setVisibility(GONE);
            viewBinding.thumbnailView.setImageBitmap(coverBitmap);
            viewBinding.thumbnailView.setAlpha(1.0f);
            coverPending = true;
        }
    }

    public void getCoverImage() {
    }

    /**
     * In LIVE mode the icons are always play icons, and only the main button's visibility follows
     * hasFrame. In VIDEO mode, hasFrame switches icons to pause without changing the main button's
     * visibility.
     */
    private void updateControls() {
        switch (playerMode) {
            case LIVE:
                viewBinding.playButton.setImageResource(R.drawable.ic_play);
                viewBinding.mainPlayButton.setImageResource(R.drawable.bt_play4x);
                if (hasFrame) {
                    viewBinding.mainPlayButton.setVisibility(View.GONE);
                } else {
                    viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                }
                break;
            case VIDEO:
                viewBinding.playButton.setVisibility(View.VISIBLE);
                if (hasFrame) {
                    viewBinding.mainPlayButton.setImageResource(R.drawable.bt_play_stop3x);
                    viewBinding.playButton.setImageResource(R.drawable.ic_pause);
                } else {
                    viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                    viewBinding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
                    viewBinding.playButton.setImageResource(R.drawable.ic_play);
                    seekBarTask.cancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Keeps a Surface wrapping the texture each time one becomes available.
        this.surface = new Surface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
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

    public XJPlayerNew setPlayerListener(PlayerListener listener) {
        this.playerListener = listener;
        return this;
    }

    /**
     * The tag is passed back to playerListener.onError so the host can tell which player failed.
     */
    public XJPlayerNew setPlayTag(String tag) {
        this.playTag = tag;
        return this;
    }

    private void showToast(String message) {
        ToastUtil.show(context, message);
    }

    /**
     * Pinch-to-zoom is handled here; every other event goes to the gesture detector and tap
     * detection. touchMode is stored from the constructor.
     */
    private class SurfaceViewTouchListener implements View.OnTouchListener {
        private int touchMode;

        public SurfaceViewTouchListener(int mode) {
            touchMode = mode;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MOVE carries no pointer index bits, so comparing getAction works here. A
            // pinch needs exactly two pointers and is skipped in VR mode.
            if (event.getAction() == MotionEvent.ACTION_MOVE && !renderMode.equals(VR_MODE) && event.getPointerCount() == 2) { // 多点触控模式下
                touchState = TOUCH_STATE_SCALING;
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float currentDistance = (float) Math.sqrt(x * x + y * y);
                // The first two-finger move of a gesture records the baseline; onDown set it to 0
                // when the gesture began.
                if (lastPinchDistance == 0.0f) { // 第一次
                    lastPinchDistance = currentDistance;
                } else { // 缩放
                    // Changes under 10 px are ignored, and the baseline is not updated, so the
                    // scale is always relative to the start of the pinch. Baseline 200 px and
                    // current 260 px give scale 1.3, sent as 130; current 150 px gives 0.75, sent
                    // as -75.
                    if (currentDistance - lastPinchDistance >= 10 || currentDistance - lastPinchDistance <= -10) {
                        float scale = currentDistance / lastPinchDistance;
                        if (scale > 1) {
                            render.renderButtonScale((short) (scale * 100));
                        } else {
                            render.renderButtonScale((short) (-scale * 100));
                        }
                    }
                }
            } else {
                // Only single-pointer events go to the gesture detector, so it never sees the
                // pinch moves handled above.
                if (event.getPointerCount() < 2) {
                    gestureDetector.onTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) { // 手指抬起
                    render.renderButtonUp();
                    if (touchState == TOUCH_STATE_SCALING) { // 如果是多点触控结束
                        touchState = TOUCH_STATE_SCALED;
                    }
                    upX = event.getX();
                    upY = event.getY();
                    // A tap counts only when up and down have exactly the same coordinates; even a
                    // 1 px move skips handlePlayerTap.
                    if (downX == upX && downY == upY) {
                        handlePlayerTap();
                    }
                }
            }
            // Every event is consumed, so each gesture on the GL surface stays with this listener.
            return true;
        }
    }

    /**
     * Turns single-finger press and drag into render button calls; onDown also resets the pinch
     * baseline for the next gesture.
     */
    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {
        private int gestureMode;

        public MotionGestureListener(int mode) {
            gestureMode = mode;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            lastPinchDistance = 0.0f;
            float x = movePoint.x = downPoint.x = e.getX();
            float y = movePoint.y = downPoint.y = e.getY();
            render.renderButtonDown((int) x, (int) y);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags are ignored in VR mode and while a pinch is in progress; after a pinch,
            // touchState is SCALED and drags work again.
            if (renderMode.equals(VR_MODE) || touchState == TOUCH_STATE_SCALING) { // vr模式下
                return true;
            }
            float x = e2.getX();
            float y = e2.getY();
            movePoint.x = x;
            movePoint.y = y;
            render.renderButtonMove((int) x, (int) y);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    /**
     * LIVE hands play and stop to the host listener; VIDEO controls the player directly and shows
     * the time bar.
     */
    public enum PlayerMode {
        LIVE,
        VIDEO
    }

    /**
     * Called when a control bar animation starts, with the visibility that the animation is moving
     * toward.
     */
    public interface AnimationListener {
        void onControlsVisibilityChanged(boolean visible);
    }

    /**
     * Holds the inflated child views. bindViews must run before any other code touches them, and
     * it also assigns the outer glSurfaceView.
     */
    public class XjPlayerLayoutBinding {
        private View view;
        private RelativeLayout contentLayout;
        private ImageView thumbnailView;
        private ImageView switchScreenButton;
        private RelativeLayout controllerLayout;
        private RelativeLayout liveControlLayout;
        private ImageView panoramaButton;
        private TextView definitionText;
        private ImageView bufferingIndicator;
        private RelativeLayout playerContainer;
        private TextView liveNoticeText;
        private ImageView playButton;
        private TimeLineView timeLineView;
        private TextView cameraDirText;
        private TextView addressText;
        private TimeBarHorizontalScrollView timeBar;
        private RelativeLayout fillLightLayout;
        private ImageView fillLightButton;
        private ImageView mainPlayButton;
        private ImageView playerImage;

        public XjPlayerLayoutBinding(View view) {
            this.view = view;
        }

        public void bindViews() {
            controllerLayout = view.findViewById(R.id.controller_bj);
            timeBar = view.findViewById(R.id.TimeBar);
            playButton = view.findViewById(R.id.play);
            addressText = view.findViewById(R.id.tv_address);
            cameraDirText = view.findViewById(R.id.tv_camera_dir);
            liveControlLayout = view.findViewById(R.id.control_live1);
            mainPlayButton = view.findViewById(R.id.iv_main_play);
            timeLineView = view.findViewById(R.id.TimeLineBar);
            contentLayout = view.findViewById(R.id.layoutContent);
            switchScreenButton = view.findViewById(R.id.switch_screen);
            playerImage = view.findViewById(R.id.player_image);
            playerContainer = view.findViewById(R.id.rl_player_container);
            XJPlayerNew.this.glSurfaceView = view.findViewById(R.id.mPlayer);
            bufferingIndicator = view.findViewById(R.id.buffering_indicator);
            thumbnailView = view.findViewById(R.id.thumbnail);
            liveNoticeText = view.findViewById(R.id.tv_live_notice);
            definitionText = view.findViewById(R.id.tv_definition);
            panoramaButton = view.findViewById(R.id.img_panorama);
            fillLightLayout = view.findViewById(R.id.lay_fill_light);
            fillLightButton = view.findViewById(R.id.img_fill_light);
        }
    }

    /**
     * restart removes any pending post and posts this task once; cancel removes it. pausePlayback,
     * stopPlayback and updateControls cancel it.
     */
    public class SeekBarTimeTask implements Runnable {
        public void cancel() {
            handler.removeCallbacks(this);
        }

        public void restart() {
            cancel();
            handler.post(this);
        }

        @Override
        public void run() {

        }
    }

    /**
     * Fades the control bar out; loading the animation lazily lets later runs reuse the same
     * instance.
     */
    private class ControlBarDismissTask implements Runnable {
        @Override
        public void run() {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
            }
            animateControlBar(hideAnimation, false);
        }
    }


    /**
     * Progress is in time line units of PX_PER_UNIT pixels, measured from the current start draw
     * x. With progress 1.0 and start x 40, the target is 150 px and the bar scrolls by 110 px.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        int xPosition = (int) (progress * PX_PER_UNIT);
        xPosition -= viewBinding.timeLineView.getStartDrawX();
        scrollOffset += xPosition;
        viewBinding.timeBar.smoothScrollBy(xPosition, 0);
    }


    /**
     * With no frame on screen, the cover is shown if usable, and coverPending is set either way so
     * the next start fades it out. Failures in FullScreenUtils are caught, so isFullScreen and the
     * host callback still flip. Both branches size the time line to the real screen width.
     */
    public void toggleFullScreen() {
        if (!hasFrame) {
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                viewBinding.thumbnailView.setVisibility(View.VISIBLE);
                viewBinding.fillLightLayout.setVisibility(GONE);
                viewBinding.thumbnailView.setImageBitmap(coverBitmap);
                viewBinding.thumbnailView.setAlpha(1.0f);
            }
            coverPending = true;
        }
        if (!isFullScreen) {
            isFullScreen = true;
            int screenWidth = (int) ScreenInfoUtil.getRealScreenWidth(getContext());
            setTimeLineWidth(screenWidth);
            try {
                FullScreenUtils.enterVideoFullScreen(getContext(), viewBinding.contentLayout, viewBinding.playerContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (playClickListener != null){
                playClickListener.onFullScreenChanged(true);
            }
        } else {
           isFullScreen = false;
            int screenWidth = (int) ScreenInfoUtil.getRealScreenWidth(getContext());
            setTimeLineWidth(screenWidth);
            try {
                FullScreenUtils.exitVideoFullScreen(getContext(), viewBinding.contentLayout, viewBinding.playerContainer);
            }catch (Exception e){
                e.printStackTrace();
                LogUtils.debug("==屏幕全屏半屏切换=3=mmm"+e.getMessage());
            }
            if (playClickListener != null){
                playClickListener.onFullScreenChanged(false);
            }
            LogUtils.debug("==屏幕全屏半屏切换=3=");
        }
    }

    public void setSystemOnPause(boolean onPause) {
        this.systemPaused = onPause;
    }


    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * A show request for a bar that is already visible is ignored. With no animation running, the
     * animation is started on several views and the visibility change waits for its end callback.
     * Otherwise both animations are cancelled and the final state is applied at once.
     */
    private void animateControlBar(Animation animation, final boolean show) {
        if (show && viewBinding.controllerLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!animationRunning || animationFinished) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationFinished = false;
                    animationRunning = true;
                    if (animationListener != null) {
                        animationListener.onControlsVisibilityChanged(show);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animationFinished = true;
                    animationRunning = false;
                    if (show) {
                        viewBinding.controllerLayout.setVisibility(View.VISIBLE);
                        if (playerMode == PlayerMode.LIVE) {
                            viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                            viewBinding.cameraDirText.setVisibility(View.VISIBLE);
                            viewBinding.addressText.setVisibility(View.VISIBLE);
                        } else {
                            viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                            viewBinding.addressText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewBinding.controllerLayout.setVisibility(View.GONE);
                        if (playerMode == PlayerMode.LIVE) {
                            if (isPlaying()) {
                                viewBinding.mainPlayButton.setVisibility(View.GONE);
                            }
                            viewBinding.cameraDirText.setVisibility(View.GONE);
                            viewBinding.addressText.setVisibility(View.GONE);
                        } else {
                            viewBinding.addressText.setVisibility(View.GONE);
                            viewBinding.mainPlayButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            /** 动画开始 */
            viewBinding.controllerLayout.startAnimation(animation);
            // The camera text and main button are animated in both modes; the address text is
            // animated only in LIVE mode.
            viewBinding.cameraDirText.startAnimation(animation);
            viewBinding.mainPlayButton.startAnimation(animation);
            if (playerMode == PlayerMode.LIVE) {
                viewBinding.addressText.startAnimation(animation);
            }
        } else {
            // The views that take the immediate path are the same ones onAnimationEnd would have
            // set, so the end state matches whichever path runs. Both animations are cancelled with
            // their listeners dropped, so a running one's end callback cannot override it.
            if (showAnimation != null) {
                showAnimation.setAnimationListener(null);
                showAnimation.cancel();
            }
            if (hideAnimation != null) {
                hideAnimation.setAnimationListener(null);
                hideAnimation.cancel();
            }
            animationRunning = false;
            animationFinished = true;
            if (show) {
                viewBinding.controllerLayout.setVisibility(View.VISIBLE);
                if (playerMode == PlayerMode.LIVE) {
                    viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                    viewBinding.cameraDirText.setVisibility(View.VISIBLE);
                    viewBinding.addressText.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.addressText.setVisibility(View.VISIBLE);
                }
            } else {
                viewBinding.controllerLayout.setVisibility(View.GONE);
                if (playerMode == PlayerMode.LIVE) {
                    if (isPlaying()) {
                        viewBinding.mainPlayButton.setVisibility(View.GONE);
                    }
                    viewBinding.cameraDirText.setVisibility(View.GONE);
                    viewBinding.addressText.setVisibility(View.GONE);
                } else {
                    viewBinding.addressText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The value is converted to seconds before the task is built: 5 with timeUnitIsSeconds false
     * gives 300 s. Each call builds and starts a new task.
     */
    public void startCutDown(int timeValue, boolean timeUnitIsSeconds) {
        isCountingDown = true;
        int countdownSeconds = timeUnitIsSeconds ? timeValue : timeValue * 60;
        cutDownTask = new TimeCutDownTask(viewBinding.liveNoticeText, countdownSeconds);
        cutDownTask.start();
        viewBinding.liveNoticeText.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the notice text but leaves its visibility alone; showThumbnail is what hides the
     * notice.
     */
    public void cancelCutDown() {
        isCountingDown = false;
        if (cutDownTask != null) {
            cutDownTask.cancel();
            viewBinding.liveNoticeText.setText("");
            cutDownTask = null;
        }
    }

    /**
     * Returns 0 whenever no countdown is flagged as running, even if a task object still exists.
     */
    public int getCurrentCutDownTime() {
        if (isCutDownRunning() && cutDownTask != null) {
            return cutDownTask.getRemainingSeconds();
        }
        return 0;
    }

    public boolean isCutDownRunning() {
        return isCountingDown;
    }

    public boolean isPlaying() {
        // Counts as playing when a frame has arrived or the isLivePrepared flag is set. This is not the
        // player's own state.
        return hasFrame || isLivePrepared;
    }

    public boolean isRecording() {

        return false;
    }

    /**
     * Stops playback, resets the overlays to the thumbnail state and drops any countdown task.
     */
    public void release() {
        stopPlayback();
        showThumbnail();
        if (cutDownTask != null) {
            cutDownTask.cancel();
            cutDownTask = null;
        }
    }

    public void setAutoPlay(boolean isAuto) {
        autoPlay = isAuto;
    }

    public void setSourceId(String sn) {
        sourceId = sn;
    }

    /**
     * The thumbnail is hidden at once, then a posted runnable reloads it and shows it again. The
     * source is chosen in order: the resource id if nonzero, the default drawable if thumbnailPath
     * is empty, otherwise the local file. In VIDEO mode canPlay is cleared, so taps do nothing
     * until the next playPath.
     */
    public void showThumbnail() {
        viewBinding.thumbnailView.setVisibility(View.GONE);
        if (playerMode == PlayerMode.VIDEO) {
            viewBinding.bufferingIndicator.setVisibility(View.GONE);
        }
        viewBinding.liveNoticeText.setVisibility(View.GONE);
        if (playerMode == PlayerMode.VIDEO) {
            viewBinding.mainPlayButton.setVisibility(View.GONE);
            canPlay = false;
        } else {
            viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                viewBinding.thumbnailView.setImageDrawable(null);
                if (thumbnailResId != 0) {
                    // The context is cast to Activity, so a non-Activity context throws here. The
                    // isDestroyed check keeps Glide.with from getting a destroyed Activity, which
                    // Glide rejects.
                    if ((Activity) XJPlayerNew.this.getContext() != null && !((Activity) XJPlayerNew.this.getContext()).isDestroyed()) {
                        Glide.with(XJPlayerNew.this.getContext()).load(thumbnailResId)
                                .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                                .into(viewBinding.thumbnailView);
                    }

                } else if (TextUtils.isEmpty(thumbnailPath)) {
                    if ((Activity) XJPlayerNew.this.getContext() != null && !((Activity) XJPlayerNew.this.getContext()).isDestroyed()) {
                        Glide.with(XJPlayerNew.this.getContext()).load(R.drawable.thumbnail3x)
                                .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                                .into(viewBinding.thumbnailView);
                    }

                } else {
                    if ((Activity) XJPlayerNew.this.getContext() != null && !((Activity) XJPlayerNew.this.getContext()).isDestroyed()) {
                        Glide.with(XJPlayerNew.this.getContext()).load(Uri.fromFile(new File(thumbnailPath)))
                                .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                                .into(viewBinding.thumbnailView);
                    }
                }
                viewBinding.thumbnailView.setVisibility(View.VISIBLE);
                viewBinding.fillLightLayout.setVisibility(GONE);
                viewBinding.controllerLayout.setVisibility(GONE);
                if (playerMode == PlayerMode.LIVE) {
                    viewBinding.cameraDirText.setVisibility(GONE);
                    viewBinding.addressText.setVisibility(View.GONE);
                } else {
                    viewBinding.addressText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onUpdateTime(String thumbPath) {

    }

    /**
     * Keeps the time line's start draw x equal to the bar's horizontal scroll, which setProgress
     * subtracts.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView view) {
        if (viewBinding.timeLineView != null) {
            viewBinding.timeLineView.setStartDrawX(l);
        }
    }

    /**
     * While the user scrolls the time bar, the control bar is kept from hiding.
     */
    @Override
    public void onScrollStart(HorizontalScrollView view) {
        // 滑动开始
        handler.removeCallbacks(dismissTask);
        isScrolling = true;
    }

    @Override
    public void onScrollStop(HorizontalScrollView view) {
        // 滑动结束
        handler.removeCallbacks(dismissTask);
        // The hide is rescheduled 5 s after scrolling stops.
        handler.postDelayed(dismissTask, 5000);
        isScrolling = false;
        // This reverses setProgress: a start x of 300 px gives 2.0 units.
        float currentProgress = viewBinding.timeLineView.getStartDrawX() / (float) PX_PER_UNIT;
    }


    public void setPlayClickLister(PlayClickLister playClickLister) {
        this.playClickListener = playClickLister;
    }

    /**
     * Host callbacks: LIVE play and stop requests, pause, error, the definition and fill-light
     * buttons, and full-screen changes.
     */
    public interface PlayClickLister {
        void onPlayClick();

        void onPlayAction();

        void onPlayClickStop();

        void onPlayPause();

        void onPlayError();

        void onDefinitionClick();

        void onFillLightClick();

        void onFullScreenChanged(boolean isFullScreen);
    }


    /**
     * Returns true only when it left full screen. A LIVE view that is playing also gets its
     * overlays back and a hide scheduled after 5 s. VIDEO resizes the time line with
     * getScreenWidth, while toggleFullScreen uses getRealScreenWidth.
     */
    public boolean restoreLayout() {
        boolean isOk = false;
        if (playerMode == PlayerMode.LIVE) {
            if (isPlaying()) {
                viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                viewBinding.cameraDirText.setVisibility(View.VISIBLE);
                viewBinding.addressText.setVisibility(View.VISIBLE);
                handler.postDelayed(dismissTask, 5000);
            }
        }
        if (isFullScreen) {
            isFullScreen = false;
            FullScreenUtils.exitVideoFullScreen(getContext(), viewBinding.contentLayout, viewBinding.playerContainer);
            if (playerMode == PlayerMode.VIDEO) {
                int screenWidth = (int) ScreenInfoUtil.getScreenWidth(getContext());
                setTimeLineWidth(screenWidth);
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * The width in pixels of one time line unit; setProgress and onScrollStop convert between
     * units and pixels with it.
     */
    public static final int PX_PER_UNIT = 150;

    /**
     * millis is cut to whole seconds and added to videoStartTime, so the sum is in seconds: a
     * start of 1000 and 2500 ms give 1002.
     */
    public String formatTime(long millis) {
        long startTimestamp = videoStartTime;
        long timestamp = startTimestamp + millis / 1000;
        return DateUtils.formatTimeSeconds(timestamp);
    }

    public String formatClock(String timestamp) {
        long longTimestamp = Long.parseLong(timestamp);
        String clockTime = null;
        try {
            // Formats in UTC regardless of the device's time zone. Input "0" therefore gives
            // 00:00:00.
            // A non-numeric string throws NumberFormatException from parseLong, which the try
            // block does not catch.
            SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm:ss");
            clockFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            clockTime = clockFormat.format(longTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clockTime;
    }


    public void setVideoStartTime(long startTimestamp) {
        videoStartTime = startTimestamp;
    }

    private void setTimeLineWidth(int screenWidth) {
        // Left padding of half the screen puts the start of the time line at the horizontal
        // center: a 1080 px screen gives padding 540, a 1230 px line and a 1080 px bar.
        int startDrawX = (int)(screenWidth / 2.0);
        viewBinding.timeLineView.setDrawPadding(startDrawX, 0, 0, 0);
        viewBinding.timeLineView.setTimeScaleUnitValue(TIME_SCALE_UNIT);
        ViewGroup.LayoutParams layoutParams = viewBinding.timeLineView.getLayoutParams();
        // The line view is 150 px (PX_PER_UNIT) wider than the bar so it always has room to
        // scroll horizontally.
        layoutParams.width = 150 + screenWidth;
        viewBinding.timeLineView.setLayoutParams(layoutParams);
        // The cast needs the time bar's parent to be a RelativeLayout.
        LayoutParams rlParams = (LayoutParams) viewBinding.timeBar.getLayoutParams();
        rlParams.width = screenWidth;
        viewBinding.timeBar.setLayoutParams(rlParams);
    }


    /**
     * Loads a URL or remote path after ActivityUtils.decodeUrl, with the default drawable on
     * error. The path is not stored in thumbnailPath, so showThumbnail does not reuse it.
     */
    public void setThumbnail(String path) {
        viewBinding.thumbnailView.setVisibility(View.VISIBLE);
        viewBinding.fillLightLayout.setVisibility(GONE);
        if (TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(R.drawable.thumbnail3x).asBitmap().dontAnimate()
                    .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                    .into(viewBinding.thumbnailView);
        } else {
            Glide.with(getContext()).load(ActivityUtils.decodeUrl(path)).asBitmap().dontAnimate().error(R.drawable.thumbnail3x).into(viewBinding.thumbnailView);
        }
    }

    /**
     * Stores the path so that showThumbnail later reloads the same local file when no resource id
     * is set.
     */
    public void setThumbLocal(String localPath) {
        thumbnailPath = localPath;
        viewBinding.thumbnailView.setVisibility(View.VISIBLE);
        viewBinding.fillLightLayout.setVisibility(GONE);
        if (TextUtils.isEmpty(localPath)) {
            Glide.with(getContext()).load(R.drawable.thumbnail3x)
                    .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                    .into(viewBinding.thumbnailView);
        } else {
            Glide.with(getContext()).load(Uri.fromFile(new File(localPath))).error(R.drawable.thumbnail3x).into(viewBinding.thumbnailView);
        }
    }

    public void setVideoPlayerStateChangeListener(VideoPlayerStateChangeListener videoPlayerStateChangeListener) {
        this.stateChangeListener = videoPlayerStateChangeListener;
    }

    /**
     * Used up by the next playPath in VIDEO mode, which then prepares the source paused.
     */
    public void setNeedPreparePause(boolean needPreparePause) {
        this.needPreparePause = needPreparePause;
    }

    /**
     * Despite the name this takes a drawable resource id; a nonzero id takes precedence over any
     * path in showThumbnail.
     */
    public void setThumbnailUrl(int drawable) {
        Glide.with(getContext()).load(drawable)
                .into(viewBinding.thumbnailView);
        thumbnailResId = drawable;
    }

    /**
     * The height spec from the parent is ignored; the view is always exactly screenWidth /
     * aspectRatio tall, which is 600 px for a 1080 px screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据screenWidth和aspectRatio计算高度
        int height = (int) (screenWidth / aspectRatio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
    /**
     * Called from the touch listener for a still tap on the GL surface; it repeats the
     * container-tap branch of onClick step for step.
     */
    private void handlePlayerTap() {
        LogUtils.debug("==isCanPlay==" + canPlay);
        LogUtils.debug("==isPlaying()==" + isPlaying());
        if (canPlay) {
            if (isPlaying()) {
                if (viewBinding.bufferingIndicator.getVisibility() == VISIBLE) {
                    return;
                }
                if (showAnimation == null) {
                    showAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                }
                if (viewBinding.controllerLayout.getVisibility() == GONE) {
                    animateControlBar(showAnimation, true);
                }
                handler.removeCallbacks(dismissTask);
                if (isPlaying()) {
                    if (viewBinding.controllerLayout.getVisibility() == VISIBLE) {
                        handler.post(dismissTask);
                    } else {
                        handler.postDelayed(dismissTask, 5000);
                    }
                }
            } else {
                // 视频播放
                if (playerMode == PlayerMode.VIDEO) {
                    if (viewBinding.mainPlayButton.getVisibility() == GONE) {
                        viewBinding.mainPlayButton.setVisibility(View.VISIBLE);
                    }
                    if (viewBinding.controllerLayout.getVisibility() == GONE) {
                        viewBinding.controllerLayout.setVisibility(View.VISIBLE);
                    }
                    if (viewBinding.addressText.getVisibility() == GONE) {
                        viewBinding.addressText.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (playerMode == PlayerMode.LIVE) {
                if (!isPlaying() && viewBinding.bufferingIndicator.getVisibility() == View.GONE) {
                    if (playClickListener != null) {
                        playClickListener.onPlayClick();
                    }
                }
            } else if (playerMode == PlayerMode.VIDEO) {
            }
        }
    }
}
