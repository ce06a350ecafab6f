/*
 * Builds a video widget that plays a stream or a clip through a PLMediaPlayer drawing onto a
 * TextureView, and runs in one of two modes: LIVE, where the host starts and stops the stream
 * through PlayClickLister callbacks, and VIDEO, where the widget pauses and resumes itself and a
 * scrollable time line serves as the seek bar. playUrl stores the path, sets the data source and
 * calls prepareAsync; the player then reports back through onPrepared, onInfo, onCompletion and
 * onError, which update the overlay views and the state flags. A single Handler runs two tasks:
 * ControlBarDismissTask fades the controls out, usually 5000 ms after they were shown, and
 * SeekBarTimeTask moves the time line once a second while the player is playing. The flags
 * isStarted, isLivePrepared, canPlay and isNeedPrepare link the flows: stopPlayback sets
 * isNeedPrepare, so the next start() prepares playPath again instead of resuming.
 */
package com.xj.common_lib.widget.live.XJPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.location.LocationLoader;
import com.xj.common_lib.widget.dialog.ToastDialog;
import com.xj.common_lib.widget.live.TimeCutDownTask;
import com.xj.common_lib.widget.live.timebar.ScreenInfoUtil;
import com.xj.common_lib.widget.live.timebar.TimeBarHorizontalScrollView;
import com.xj.common_lib.widget.live.timebar.TimeLineView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class XJPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, PLOnBufferingUpdateListener, PLOnCompletionListener,
        PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener, TimeBarHorizontalScrollView.TimeScrollBarScrollListener,
        TimeLineView.UpdateTimeChangeListener {

    /**
     * Running sum of every distance setProgress asks the time bar to scroll by.
     */
    private int scrollOffset;

    /**
     * Position seen by the last hasPositionChanged call, so getCoverImage only grabs a new frame
     * after playback has moved.
     */
    private long lastPlayPosition;
    /**
     * Last fraction given to setProgress: 0 at the start of the clip, and 1f once onCompletion
     * runs.
     */
    private float progress;
    /**
     * Display width in pixels, read once in the constructor; onMeasure derives the fixed height
     * from it.
     */
    private int screenWidth;

    private Context context;
    private boolean startRequested;
    private View layoutView;
    /**
     * Set by playUrl when the path is not empty; cleared by stopPlayback, and by
     * showThumbnailState in VIDEO mode. Container taps and the VIDEO play buttons do nothing while
     * it is false.
     */
    private boolean canPlay;
    /**
     * Given to the time line as its scale unit, and multiplied by 10 to get pixelsPerUnit.
     */
    public static final int timeScaleUnit = 15;
    /**
     * Pixels of time line per scale unit: 10 × 15 = 150. setProgress and onScrollStop both
     * treat this span as the whole video length.
     */
    public static final int pixelsPerUnit = 10 * timeScaleUnit;
    /**
     * Changed by toggleFullScreen; stopPlayback and exitFullScreenIfNeeded leave full screen and
     * clear it.
     */
    public boolean isFullScreen = false;
    /**
     * Set by stopPlayback once the player is stopped; start() consumes it and calls
     * playUrl(playPath) instead of resuming the stopped player.
     */
    private boolean isNeedPrepare;
    /**
     * True from start() or a VIDEO onPrepared until a pause or a stop; together with
     * isLivePrepared it makes up isPlaying().
     */
    private boolean isStarted;


    /**
     * Set when a LIVE stream is prepared and cleared by stopPlayback, so a prepared live stream
     * counts as playing even while isStarted is false.
     */
    private boolean isLivePrepared;

    /**
     * One-shot request from setNeedPreparePause; only a VIDEO playUrl consumes it, turning it into
     * pausedForPrepare.
     */
    private boolean isNeedPreparePause;
    /**
     * Set when a captured frame or a cover is left over the video; the next start() fades the
     * thumbnail out and clears it.
     */
    private boolean coverPending = false;

    public enum PlayerMode {LIVE, VIDEO}

    /**
     * Read on every call rather than cached; the matching layout is applied again in
     * onAttachedToWindow and in each playUrl.
     */
    public PlayerMode playerMode = PlayerMode.LIVE;
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the view, and
     * every posted task runs there.
     */
    private Handler handler = new Handler();
    /**
     * Posted and removed through handler; running it fades the controls out.
     */
    private ControlBarDismissTask hideControlBarTask = new ControlBarDismissTask();
    /**
     * A single instance, so restart() and cancelTask() can remove its pending post before posting
     * again.
     */
    private SeekBarTimeTask seekBarTimeTask = new SeekBarTimeTask();

    private boolean isCutDownRunning;
    /**
     * True while the user drags the time bar; SeekBarTimeTask then stops moving the bar, so the
     * drag is not overridden.
     */
    private boolean isSeeking;

    /**
     * Wraps the TextureView's SurfaceTexture; it is released when replaced in
     * onSurfaceTextureAvailable or when the texture is destroyed.
     */
    private Surface surface;
    private PLMediaPlayer mediaPlayer;
    public XJPlayer.PlayClickLister playClickListener;
    /**
     * Notified only from onCompletion, through onPlayComplete.
     */
    private VideoPlayerStateChangeListener stateChangeListener;

    /**
     * Told about full-screen changes from the switch button, and receives fallbackUrl on error -2.
     */
    private PlayerListener playerListener;
    private String fallbackUrl;
    /**
     * Base value that formatVideoTime adds the play progress to; the rest of the code only logs
     * it.
     */
    private long videoStartTime;

    /**
     * Kept so start() can prepare the same source again after stopPlayback.
     */
    private String playPath;

    public XJPlayer.XjPlayerLayoutBinding binding;
    /**
     * Last frame copied from the TextureView by getCoverImage; showCover and toggleFullScreen lay
     * it over the video while it is paused.
     */
    private Bitmap coverBitmap;
    private Animation hideControlsAnimation;
    private Animation showControlsAnimation;
    /**
     * animationFinished and animationRunning are set by the fade listener; animateControls reads
     * them to spot a fade that is still running.
     */
    private boolean animationFinished;
    private boolean animationRunning;
    /**
     * Told at the start of each controls fade whether the controls are being shown.
     */
    private AnimationListener animationCallback;
    /**
     * One-shot: when set, the next pausePlayback shows the captured frame and the main play
     * button, then clears it.
     */
    private boolean systemOnPause;
    /**
     * One-shot: lets a single error -3 reset the player; onError clears it afterwards.
     */
    private boolean isTfStop;
    /**
     * Shown as a toast after that reset, and only when it is not empty.
     */
    private String tfStopMessage = "";
    private ToastDialog toastDialog;

    /**
     * Carries the pause-on-prepare request from playUrl to onPrepared, which clears it.
     */
    private boolean pausedForPrepare;

    /**
     * When not 0, showThumbnailState loads this resource ahead of thumbnailPath.
     */
    private int thumbnailResId; //本地缩略图
    /**
     * Local file set by setThumbLocal; showThumbnailState loads it when no resource id is set.
     */
    private String thumbnailPath = "";
    /**
     * Width over height, 1.8; onMeasure sets height = screenWidth / 1.8, so a 1080 px screen gives
     * 600 px.
     */
    private float aspectRatio = 18f / 10f;
    private TimeCutDownTask cutDownTask;
    /**
     * Read only by updateLayoutForMode, so set it before the view is attached or before playUrl
     * for it to take effect.
     */
    private boolean showDefinition;

    /**
     * geocodeSearch and locationLoader are created together on the first location request, and
     * both load methods share them.
     */
    GeocodeSearch geocodeSearch = null;
    LocationLoader locationLoader = null;

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    private boolean pendingFlag;

    /****************** 构造函数  **********************/
    public XJPlayer(Context context) {
        this(context, null);
    }

    public XJPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The binding is built and bound first because setupClickListeners and initPlayer both use its
     * views; the inflated layout is added as a child only at the end.
     */
    public XJPlayer(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        // Inflated without a parent; addView below attaches it to this layout.
        layoutView = inflate(context, R.layout.xj_player_layout, null);
        binding = new XJPlayer.XjPlayerLayoutBinding(layoutView);

        binding.bindViews();
        setupClickListeners();
        initPlayer();
        addView(layoutView);
        // Read once here; onMeasure uses it for the fixed height.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设置定位数据
     *
     * @param latitude
     * @param longitude
     */
    public void loadLocationByCoordinates(double latitude, double longitude) {
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
                return;
            }
            locationLoader = new LocationLoader(geocodeSearch, binding.addressText);
        }
        locationLoader.showAddressOnly(latitude, longitude);
    }

    /**
     * Same lazy setup as loadLocationByCoordinates, but the lookup goes through showCachedAddress
     * with the caller's cache key.
     */
    public void loadLocationWithAddress(double latitude, double longitude, String cacheKey) {
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
                return;
            }
            locationLoader = new LocationLoader(geocodeSearch, binding.addressText);
        }
        locationLoader.showCachedAddress(latitude, longitude, cacheKey);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the layout for playerMode at attach time, so a mode set before attaching is
        // honoured.
        updateLayoutForMode();
    }

    public void clearControllerBackground() {
        // A ColorDrawable with color 0 is fully transparent.
        binding.controllerLayout.setBackground(new ColorDrawable(0));
    }

    public void setDefinition(boolean showDefinition) {
        this.showDefinition = showDefinition;
    }

    public void setDefinitionValue(String value) {
        if (binding.definitionText != null) {
            binding.definitionText.setText(value);
        }
    }

    /**
     * Only redraws the main button and stops the player; no state flag is changed, so onError -3
     * calls resetPlayer first.
     */
    public void showStoppedState() {
        binding.mainPlayButton.setVisibility(View.VISIBLE);
        binding.bufferingIndicator.setVisibility(View.GONE);
        binding.mainPlayButton.setImageResource(R.drawable.bt_play4x);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * A new ToastDialog is created on every call. LIVE hides the time bar and all overlay labels.
     * VIDEO shows the time bar, rebuilds the time line and hides the live controls.
     */
    public void updateLayoutForMode() {
        toastDialog = new ToastDialog(context);
        if (playerMode == PlayerMode.LIVE) {
            binding.timeBar.setVisibility(GONE);
            binding.playButton.setVisibility(GONE);
            binding.controllerLayout.setVisibility(GONE);
            binding.addressText.setVisibility(GONE);
            binding.cameraDirText.setVisibility(GONE);
        } else {
            binding.timeBar.setVisibility(VISIBLE);
            binding.playButton.setVisibility(VISIBLE);
            binding.timeLineBar.setVisibility(VISIBLE);
            setupTimeLine();
            binding.liveControlLayout.setVisibility(View.GONE);
            binding.addressText.setVisibility(View.GONE);
            binding.cameraDirText.setVisibility(View.GONE);
            binding.mainPlayButton.setVisibility(View.GONE);
            binding.controllerLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.controllerLayout.getLayoutParams();
            // In VIDEO mode the controller bar gets a fixed height of 45 dp, converted to pixels
            // for this screen.
            layoutParams.height = ScreenUtils.dp2px(getContext(), 45.0F);
            binding.controllerLayout.setLayoutParams(layoutParams);
        }
        // The definition label follows showDefinition in both modes.
        if (showDefinition) {
            binding.definitionText.setVisibility(VISIBLE);
        } else {
            binding.definitionText.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        binding.cameraDirText.setText(title);
    }

    /**
     * Sizes the time line to the screen width, starts it at the current date and time, and
     * registers this view for time updates and for the scroll events that drive seeking.
     */
    private void setupTimeLine() {
        setTimeLineWidth((int) ScreenInfoUtil.getScreenWidth(getContext()));
        LogUtils.debug("==时间轴==0");
        Calendar calendar = Calendar.getInstance();
        binding.timeLineBar.setTimeDate(calendar);
        binding.timeLineBar.setUpdateTimeChangeListener(this);
        binding.timeBar.setTimeScrollBarScrollListener(this);
    }

    private void setupClickListeners() {
        binding.contentLayout.setOnClickListener(this);
        binding.switchScreenButton.setOnClickListener(this);
        binding.playButton.setOnClickListener(this);
        binding.playerImage.setOnClickListener(this);
        binding.mainPlayButton.setOnClickListener(this);
        binding.playerContainer.setOnClickListener(this);
        binding.definitionText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the player area does nothing unless canPlay is set.
        if (id == R.id.rl_player_container) {
            //control bar
            LogUtils.debug("==isCanPlay==" + canPlay);
            LogUtils.debug("==mPlayer.isPlaying()==" + mediaPlayer.isPlaying());
            LogUtils.debug("==isPlaying()==" + isPlaying());
            if (canPlay) {
                if (isPlaying()) {
                    // Taps are ignored while the buffering indicator is showing.
                    if (binding.bufferingIndicator.getVisibility() == VISIBLE) {
                        return;
                    }
                    if (showControlsAnimation == null) {
                        showControlsAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                    }
                    // The fade-in sets visibility only when it ends, so right after starting it
                    // the check below still sees GONE and schedules the hide 5000 ms later. A tap
                    // while the bar is already visible hides it at once.
                    if (binding.controllerLayout.getVisibility() == GONE) {
                        animateControls(showControlsAnimation, true);
                    }
                    handler.removeCallbacks(hideControlBarTask);
                    if (isPlaying()) {//正在播放时隐藏控制栏
                        if (binding.controllerLayout.getVisibility() == VISIBLE) {
                            handler.post(hideControlBarTask);
                            return;
                        } else {
                            handler.postDelayed(hideControlBarTask, 5000);
                        }
                    }
                } else {
                    // With VIDEO paused or stopped, the tap shows the main button, controller and
                    // address without animating them.
                    if (playerMode == PlayerMode.VIDEO) {
                        if (binding.mainPlayButton.getVisibility() == GONE) {
                            binding.mainPlayButton.setVisibility(VISIBLE);
                        }
                        if (binding.controllerLayout.getVisibility() == GONE) {
                            binding.controllerLayout.setVisibility(VISIBLE);
                        }
                        if (binding.addressText.getVisibility() == GONE) {
                            binding.addressText.setVisibility(VISIBLE);
                        }
                    }
                }
                // A tap on a stopped LIVE view that is not buffering asks the host to start the
                // stream.
                if (playerMode == PlayerMode.LIVE) {
                    if (!isPlaying()) {
                        if (binding.bufferingIndicator.getVisibility() == GONE) {
                            if (playClickListener != null) {
                                playClickListener.onPlayClick();
                            }
                        }
                    }
                } else if (playerMode == PlayerMode.VIDEO) {
                }
            }
        } else if (id == R.id.switch_screen) {
            // toggleFullScreen already tells playClickListener; playerListener gets the new state
            // here as well.
            toggleFullScreen();
            if (playerListener != null) {
                playerListener.onFullScreenChanged(isFullScreen);
            }
        } else if (id == R.id.play) {
            LogUtils.debug("点击==play==");
            // In LIVE mode the play button only asks the host to start or stop. In VIDEO mode it
            // pauses or resumes the local player, and only when canPlay is set.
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
                LogUtils.debug("视频播放==isCanPlay==0" + canPlay);
                if (canPlay) {
                    if (isPlaying()) {
                        LogUtils.debug("视频播放==pause==0");
                        pausePlayback();
                    } else {
                        start();
                        LogUtils.debug("视频播放==start==0");
                    }
                }
            }
        } else if (id == R.id.iv_main_play) {
            LogUtils.debug("点击==iv_main_play==");
            LogUtils.debug("视频播放==iv_main_play==" + playerMode);
            // Same branching as the small play button, applied to the large centre button.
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
                        start();
                        LogUtils.debug("视频播放==start==");
                    }
                }
            }
        } else if (id == R.id.tv_definition) {
            if (playClickListener != null) {
                playClickListener.onDefinitionClick();
            }
        }

    }

    /**
     * isStarted is set before the branch, so isPlaying() reports true even while the source is
     * being prepared again; playUrl then resets it to false, and a VIDEO onPrepared sets it back.
     */
    public void start() {
        isStarted = true;
        startRequested = false;
        if (coverPending) {
            coverPending = false;
            fadeOutCover();
        }
        // The controls fade out 5000 ms after a start.
        handler.postDelayed(hideControlBarTask, 5000);
        binding.playButton.setImageResource(R.drawable.ic_pause);
        LogUtils.debug("视频播放==start==0");
        // If a re-prepare is pending or the player is IDLE, the source is prepared instead of
        // resumed. In IDLE without the flag, the only change is that buffering shows.
        if (isNeedPrepare || mediaPlayer.getPlayerState() == PlayerState.IDLE) {
            LogUtils.debug("视频播放==start==1");
            LogUtils.debug("视频播放==start=isNeedPrepare=" + isNeedPrepare);
            if (isNeedPrepare) {
                isNeedPrepare = false;
                playUrl(playPath);
            }
            LogUtils.debug("视频播放==bufferingIndicator==3");
            binding.bufferingIndicator.setVisibility(VISIBLE);
        } else {
            LogUtils.debug("视频播放==start==2");
            // Resumes the prepared player, restarts the once-a-second time line updates, and
            // removes any cover left over the video.
            mediaPlayer.start();
            seekBarTimeTask.restart();
            fadeOutCover();
            updateControls();
        }
    }

    /**
     * Creates the player only when none exists, then registers this view as the surface listener
     * and as every player listener.
     */
    private void initPlayer() {
        AVOptions options = configurePlayerOptions();
        if (mediaPlayer == null) {
            mediaPlayer = new PLMediaPlayer(getContext(), options);
        }
        binding.textureView.getTextureView().setSurfaceTextureListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * The same options object configures the texture view here and the PLMediaPlayer that
     * initPlayer builds from it.
     */
    private AVOptions configurePlayerOptions() {
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 2);
        // the unit of timeout is ms
        options.setInteger("timeout", 30000);
        options.setInteger("fast-open", 1);
        options.setInteger("open-retry-times", 5);
        options.setInteger("live-streaming", 1);
        options.setInteger("live-streaming", 1);
        options.setInteger("cache-buffer-duration", 2000);
        options.setInteger("max-cache-buffer-duration", 10000);
        options.setInteger("audio-data-callback", 1);
        options.setInteger("video-data-callback", 1);
        binding.textureView.setAVOptions(options);
        return options;
    }

    /**
     * An empty path only shows a toast, leaves every flag as it was, and still returns this for
     * chaining. Otherwise the result arrives later, in onPrepared or onError.
     */
    public XJPlayer playUrl(String url) {
        playPath = url;
        if (TextUtils.isEmpty(playPath)) {
            ToastUtil.showToastText(context, context.getString(R.string.playback_path_empty));
        } else {
            canPlay = true;
            isStarted = false;
            handler.removeCallbacks(hideControlBarTask);
            try {
                // With the pause-on-prepare flag set, prepare still runs but onPrepared keeps the
                // player paused through pausedForPrepare. The flag is consumed once per
                // playUrl.
                if (playerMode == PlayerMode.VIDEO && isNeedPreparePause) {
                    binding.bufferingIndicator.setVisibility(GONE);
                    binding.mainPlayButton.setVisibility(VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
                    binding.playButton.setImageResource(R.drawable.ic_play);

                    isNeedPreparePause = false;
                    pausedForPrepare = true;
                    // If the controller is hidden, the buffering indicator replaces the main
                    // button after all, and the controls fade in.
                    if (binding.controllerLayout.getVisibility() == GONE) {
                        if (showControlsAnimation == null) {
                            showControlsAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                        }
                        LogUtils.debug("视频播放==bufferingIndicator==1");
                        binding.bufferingIndicator.setVisibility(VISIBLE);
                        binding.mainPlayButton.setVisibility(GONE);
                        animateControls(showControlsAnimation, true);
                    }
                } else {
                    LogUtils.debug("视频播放==bufferingIndicator==2");
                    binding.bufferingIndicator.setVisibility(VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play_stop3x);
                    binding.playButton.setImageResource(R.drawable.ic_pause);
                    binding.mainPlayButton.setVisibility(GONE);

                }
                // Applies the mode layout again, so a playerMode change made after attaching takes
                // effect on the next URL.
                updateLayoutForMode();
                mediaPlayer.pause();
                mediaPlayer.setDataSource(playPath);
                // surface stays null until onSurfaceTextureAvailable has run; that callback gives
                // the player the new surface then.
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Fades the thumbnail from opaque to clear. At the end it hides the thumbnail and resets alpha
     * to 1, so the next time it is shown it is fully opaque, and drops the reference to the
     * captured frame.
     */
    private void fadeOutCover() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(binding.thumbnail, "alpha", 1f, 0f);
        Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.thumbnail.setVisibility(GONE);
                binding.thumbnail.setAlpha(1f);
                if (coverBitmap != null && !coverBitmap.isRecycled()) {
                    coverBitmap = null;
                }
            }
        };
        animation.addListener(animatorListener);
        animation.start();
    }

    /**
     * Clears isStarted and isLivePrepared so isPlaying() turns false, stops the player and sets
     * isNeedPrepare so start() prepares playPath again, leaves full screen, and cancels both
     * handler tasks.
     */
    private void stopPlayback() {
        LogUtils.debug("==xj==stop");
        isStarted = false;
        canPlay = false;
        isCutDownRunning = false;
        isLivePrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            isLivePrepared = false;
            isNeedPrepare = true;
        }
        if (isFullScreen) {
            isFullScreen = false;
            FullScreenUtils.exitVideoFullScreen(getContext(), binding.contentLayout, binding.playerContainer);
        }
        if (handler != null) {
            handler.removeCallbacks(hideControlBarTask);
        }
        // updateControls runs after isStarted is cleared, so it draws the stopped buttons.
        updateControls();
        seekBarTimeTask.cancelTask();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap = null;
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {

        LogUtils.debug("==xj==pause");
        getCoverImage();
        // Only a pause flagged by setSystemOnPause lays the captured frame over the video and
        // shows the main play button.
        if (systemOnPause) {
            LogUtils.debug("==xj==pause==0");
            showCover();
            if (binding.mainPlayButton.getVisibility() == GONE) {
                LogUtils.debug("==xj==pause==1");
                binding.mainPlayButton.setVisibility(VISIBLE);
                binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
            }
            systemOnPause = false;
        }
        mediaPlayer.pause();
        isStarted = false;
        updateControls();
        // The pending hide is cancelled, so the controls stay up while paused.
        handler.removeCallbacks(hideControlBarTask);
        // The controller is shown without animation, but only when a source has been set.
        if (binding.controllerLayout.getVisibility() == GONE && canPlay) {
            LogUtils.debug("==xj==pause==2");
            binding.controllerLayout.setVisibility(VISIBLE);
            if (playerMode == PlayerMode.LIVE) {
                LogUtils.debug("==xj==pause==3");
                binding.cameraDirText.setVisibility(VISIBLE);
                binding.addressText.setVisibility(VISIBLE);
            } else {
                LogUtils.debug("==xj==pause==4");
                binding.addressText.setVisibility(VISIBLE);
            }
        }


        if (playClickListener != null) {
            LogUtils.debug("==xj==pause==5");
            playClickListener.onPauseClick();
        }
    }

    /**
     * Does nothing without a usable bitmap; otherwise it sets coverPending, so the next start()
     * fades the frame out.
     */
    private void showCover() {
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            binding.thumbnail.setVisibility(VISIBLE);
            binding.thumbnail.setImageBitmap(coverBitmap);
            binding.thumbnail.setAlpha(1f);
            coverPending = true;
        }
    }

    /**
     * Copies the TextureView's current frame at the view's size. A second pause at the same
     * position keeps the earlier bitmap, because hasPositionChanged returns false.
     */
    public void getCoverImage() {
        if (binding.textureView.getTextureView() != null) {
            if (hasPositionChanged()) {
                if (coverBitmap != null && !coverBitmap.isRecycled()) {
                    coverBitmap = null;
                }
                coverBitmap = binding.textureView.getTextureView().getBitmap(binding.textureView.getWidth(),
                        binding.textureView.getHeight());
            }
        }
    }

    /******************************   播放控制 *****************************************/

    private void updateControls() {
        // LIVE always draws the play icon and hides the main button only while started. VIDEO
        // swaps between pause and play icons; when stopped it also cancels the time line updates.
        switch (playerMode) {
            case LIVE:
                binding.playButton.setImageResource(R.drawable.ic_play);
                binding.mainPlayButton.setImageResource(R.drawable.bt_play4x);
                if (isStarted) {
                    binding.mainPlayButton.setVisibility(GONE);
                } else {
                    binding.mainPlayButton.setVisibility(VISIBLE);
                }
                break;
            case VIDEO:
                binding.playButton.setVisibility(VISIBLE);
                if (isStarted) {
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play_stop3x);
                    binding.playButton.setImageResource(R.drawable.ic_pause);
                } else {
                    binding.mainPlayButton.setVisibility(VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
                    binding.playButton.setImageResource(R.drawable.ic_play);
                    seekBarTimeTask.cancelTask();
                }
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(surface);
        mediaPlayer.setSurface(this.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached from the surface before the surface is released.
        mediaPlayer.setSurface(null);
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Host callbacks: onPlayClick and onPlayClickStop come from the LIVE controls,
     * onFullScreenChanged from toggleFullScreen, onLiveOver from an unlisted LIVE error,
     * onErrorRetry from error -2, onPauseClick from every pausePlayback, and onDefinitionClick
     * from the definition label.
     */
    public interface PlayClickLister {
        void onPlayClick();

        void onFullScreenChanged(boolean onFullScreen);

        void onLiveOver();

        void onPlayClickStop();

        void onPauseClick();

        void onErrorRetry();

        void onDefinitionClick();
    }

    @Override
    public void onPrepared(int prepareState) {
        LogUtils.debug("视频播放==onPrepared==");
        if (playerMode != PlayerMode.LIVE) {
            binding.addressText.setVisibility(VISIBLE);
            binding.controllerLayout.setVisibility(VISIBLE);
        }
        if (playerMode == PlayerMode.LIVE) {
            isLivePrepared = true;
            mediaPlayer.start();
            binding.playButton.setImageResource(R.drawable.ic_pause);
            binding.mainPlayButton.setVisibility(GONE);
        } else if (playerMode == PlayerMode.VIDEO) {
            binding.liveControlLayout.setVisibility(VISIBLE);
            binding.controllerLayout.setVisibility(VISIBLE);
            // Scrolls the time bar back to the origin, so a newly prepared clip starts at the left
            // edge of its time line.
            binding.timeBar.smoothScrollTo(0, 0);
            LogUtils.debug("isBufferVideo:" + pausedForPrepare);
            if (pausedForPrepare) {
                pausedForPrepare = false;
                binding.playButton.setVisibility(VISIBLE);
                binding.bufferingIndicator.setVisibility(GONE);
                binding.mainPlayButton.setVisibility(VISIBLE);
                mediaPlayer.pause();
                isStarted = false;
            } else {
                isStarted = true;
                binding.mainPlayButton.setVisibility(GONE);
                mediaPlayer.start();
                seekBarTimeTask.restart();
                updateControls();
            }
            LogUtils.debug("==videoStartTime==" + (videoStartTime));
            LogUtils.debug("==videoStartTime==" + (videoStartTime));
            LogUtils.debug("==videoStartTime=0=" + formatClockTime("" + (videoStartTime - mediaPlayer.getDuration())));
            // The start label always begins at 00:00:00; SeekBarTimeTask advances it later.
            binding.timeLineBar.setStartTime(formatClockTime("0"));
            LogUtils.debug("==videoStartTime=1=" + formatClockTime("" + videoStartTime));
            binding.timeLineBar.setEndTime(formatClockTime("" + mediaPlayer.getDuration()));
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    /**
     * Pauses first, so the frame is captured and the host gets onPauseClick. setProgress(1f) then
     * scrolls the time line to its end and the start label goes back to 00:00:00.
     */
    @Override
    public void onCompletion() {
        LogUtils.debug("==xj==");
        pausePlayback();
        setProgress(1f);
        LogUtils.debug("==videoStartTime=0=" + formatClockTime("" + (videoStartTime - mediaPlayer.getDuration())));
        binding.timeLineBar.setStartTime(formatClockTime("0"));
        if (stateChangeListener != null) {
            stateChangeListener.onPlayComplete();
        }
    }

    @Override
    public boolean onError(int errorCode) {
        LogUtils.debug("mOnErrorListener errorCode:" + errorCode);

        switch (errorCode) {
            case -9527:
                showToast(context.getString(R.string.so_not));
                break;
            case -2003:
                showToast(context.getString(R.string.hw_decode_failure));
                break;
            case -4410:
                showToast(context.getString(R.string.playstart_not));
                break;

            // Hides buffering, gives fallbackUrl to playerListener, and asks the host to retry;
            // the player itself is not reset.
            case -2:
                showToast(getContext().getString(R.string.out_time));
                if (binding.bufferingIndicator.getVisibility() == VISIBLE) {
                    LogUtils.debug("==加载结束=0=");
                    binding.bufferingIndicator.setVisibility(GONE);
                }
                if (playerListener != null) {
                    playerListener.onError(fallbackUrl);
                }
                if (playClickListener != null) {
                    playClickListener.onErrorRetry();
                }
                break;
            case -2008:
                showToast(context.getString(R.string.play_out));
                break;
            case -5:
                showToast(context.getString(R.string.Preloading_not));
                break;
            case -4:
                showToast(context.getString(R.string.uri_not_drag));
                break;
            case -3:
                // Resetting on this code happens only once per setIsTfStop(true). A repeat of
                // the same error is ignored until the flag is set again.
                if (isTfStop) {
                    resetPlayer();
                    showStoppedState();
                    if (!TextUtils.isEmpty(tfStopMessage)) {
                        ToastUtil.showToastText(context, tfStopMessage);
                    }
                    isTfStop = false;
                }
                break;
            case -1:
                break;
            default :
                if (playerMode == PlayerMode.LIVE) {
                    showToast(getContext().getString(R.string.live_broadcast_over));
                    if (playClickListener != null) {
                        playClickListener.onLiveOver();
                    }
                }
                resetPlayer();
                break;

        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                LogUtils.debug("视频播放==bufferingIndicator==0");
                break;
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START: {
                LogUtils.debug("视频播放==onInfo==what==" + what + "==extra==" + extra);

                if (playerMode == PlayerMode.LIVE) {
                    binding.controllerLayout.setVisibility(VISIBLE);
                    binding.cameraDirText.setVisibility(VISIBLE);
                    binding.addressText.setVisibility(VISIBLE);
                }
                LogUtils.debug("==加载结束=1=");
                binding.bufferingIndicator.setVisibility(GONE);
                binding.thumbnail.setVisibility(GONE);
                binding.mainPlayButton.setVisibility(VISIBLE);
                handler.postDelayed(hideControlBarTask, 5000);
                break;
            }
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:

                LogUtils.debug("视频播放==onInfo==what==" + what + "==extra==" + extra);
                break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    /**
     * Both setters return this, so they can be chained with playUrl.
     */
    public XJPlayer setPlayerListener(PlayerListener listener) {
        playerListener = listener;
        return this;
    }

    public XJPlayer setFallbackUrl(String url) {
        fallbackUrl = url;
        return this;
    }

    private void showToast(String msg) {
        ToastUtil.showToastText(context, msg);
    }

    /**
     * Loads the fade-out animation on its first run, keeps it for later runs, and hides the
     * controls through animateControls.
     */
    private class ControlBarDismissTask implements Runnable {
        @Override
        public void run() {
            if (hideControlsAnimation == null) {
                hideControlsAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
            }
            animateControls(hideControlsAnimation, false);
        }

    }

    /**
     * restart() removes any pending post before posting, so only one update chain is ever queued.
     * Each run reposts itself 1000 ms later only while the player is playing, so after a pause or
     * stop restart() is needed again.
     */
    public class SeekBarTimeTask implements Runnable {
        public void cancelTask() {
            handler.removeCallbacks(this);
        }

        public void restart() {
            cancelTask();
            handler.post(this);
        }

        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                try {
                    if (!isSeeking) {
                        // Position over duration gives the fraction: 30000 of 120000 ms is 0.25,
                        // which setProgress maps to 37 px. While isSeeking is set this step is
                        // skipped, but the task still reposts.
                        setProgress(mediaPlayer.getCurrentPosition() / (float) mediaPlayer.getDuration());
                        LogUtils.debug("==videoStartTime=0=" + formatClockTime("" + (videoStartTime - mediaPlayer.getDuration() + mediaPlayer.getCurrentPosition())));
                        binding.timeLineBar.setStartTime(formatClockTime("" + mediaPlayer.getCurrentPosition()));
                    }
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The target offset is pixelsPerUnit × progress, minus the current draw start that
     * onScrollChanged reports, which gives a relative scroll. For example, 0.5 gives 75, and with
     * a draw start of 30 the bar scrolls by 45.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        int moveDistance = (int) (pixelsPerUnit * progress) - binding.timeLineBar.getStartDrawX();
        scrollOffset += moveDistance;
        binding.timeBar.smoothScrollBy(moveDistance, 0);
    }

    /**
     * When not started, the captured frame, if any, is laid over the video and coverPending is
     * set, so the next start() fades it out. Errors from FullScreenUtils are printed, and the
     * listener is still told about the new state.
     */
    public void toggleFullScreen() {
        if (!isStarted) {
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                binding.thumbnail.setVisibility(VISIBLE);
                binding.thumbnail.setImageBitmap(coverBitmap);
                binding.thumbnail.setAlpha(1f);
            }
            coverPending = true;
        }
        if (!isFullScreen) {
            isFullScreen = true;
            setTimeLineWidth((int) ScreenInfoUtil.getScreenHeight(getContext()));
            try {
                FullScreenUtils.enterVideoFullScreen(getContext(), binding.contentLayout, binding.playerContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (playClickListener != null) {
                playClickListener.onFullScreenChanged(true);
            }
        } else {
            isFullScreen = false;
            setTimeLineWidth((int) ScreenInfoUtil.getScreenHeight(getContext()));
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

    /**
     * Has a side effect: it stores the position it reads, so two calls at the same position return
     * true and then false.
     */
    public boolean hasPositionChanged() {
        long currentPosition;
        currentPosition = mediaPlayer.getCurrentPosition();
        if (currentPosition == lastPlayPosition)
            return false;
        lastPlayPosition = currentPosition;
        return true;
    }

    /**
     * initPlayer, the only place that creates the player, runs only from the constructor, so a
     * released view gets no new player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap = null;
        }

    }

    /**
     * Armed for the next pausePlayback only; that call clears it.
     */
    public void setSystemOnPause(boolean systemOnPause) {
        this.systemOnPause = systemOnPause;
    }

    public interface AnimationListener {
        void onAnimationToggle(boolean toEnd);
    }

    public void setAnimationListener(AnimationListener callback) {
        animationCallback = callback;
    }

    /**
     * A show request is dropped if the controller is already visible. Otherwise one Animation
     * instance is started on the controller, the camera label and the main button, plus the
     * address in LIVE mode. The final visibility is applied only in onAnimationEnd.
     */
    private void animateControls(Animation animation, final boolean show) {
        if (show && binding.controllerLayout.getVisibility() == VISIBLE) {
            return;
        }
        // When an earlier animation has not finished, visibility is applied directly without
        // animating. Both animations are cancelled first, their listeners dropped so that a running
        // one's end callback (cancel() still fires it) cannot override it.
        if (animationRunning && !animationFinished) {
            if (showControlsAnimation != null) {
                showControlsAnimation.setAnimationListener(null);
                showControlsAnimation.cancel();
            }
            if (hideControlsAnimation != null) {
                hideControlsAnimation.setAnimationListener(null);
                hideControlsAnimation.cancel();
            }
            animationRunning = false;
            animationFinished = true;
            if (show) {
                binding.controllerLayout.setVisibility(VISIBLE);
                if (playerMode == PlayerMode.LIVE) {
                    binding.mainPlayButton.setVisibility(VISIBLE);
                    binding.cameraDirText.setVisibility(VISIBLE);
                    binding.addressText.setVisibility(VISIBLE);
                } else {
                    binding.addressText.setVisibility(VISIBLE);
                }
            } else {
                binding.controllerLayout.setVisibility(GONE);
                if (playerMode == PlayerMode.LIVE) {
                    // When a LIVE fade-out ends, the main button stays visible while stopped, so
                    // the play prompt remains on screen.
                    if (isPlaying()) {
                        binding.mainPlayButton.setVisibility(GONE);
                    }
                    binding.cameraDirText.setVisibility(GONE);
                    binding.addressText.setVisibility(GONE);
                } else {
                    binding.addressText.setVisibility(GONE);
                }
            }
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    animationFinished = false;
                    animationRunning = true;
                    if (animationCallback != null) {
                        animationCallback.onAnimationToggle(show);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    animationFinished = true;
                    animationRunning = false;
                    if (show) {
                        binding.controllerLayout.setVisibility(VISIBLE);
                        if (playerMode == PlayerMode.LIVE) {
                            binding.mainPlayButton.setVisibility(VISIBLE);
                            binding.cameraDirText.setVisibility(VISIBLE);
                            binding.addressText.setVisibility(VISIBLE);
                        } else {
                            binding.mainPlayButton.setVisibility(VISIBLE);
                            binding.addressText.setVisibility(VISIBLE);
                        }
                    } else {
                        binding.controllerLayout.setVisibility(GONE);
                        if (playerMode == PlayerMode.LIVE) {
                            if (isPlaying()) {
                                binding.mainPlayButton.setVisibility(GONE);
                            }
                            binding.cameraDirText.setVisibility(GONE);
                            binding.addressText.setVisibility(GONE);
                        } else {
                            binding.addressText.setVisibility(GONE);
                            binding.mainPlayButton.setVisibility(GONE);
                        }
                    }
                }
            });
            // The listener is attached to the shared animation, so one set of start and end
            // callbacks serves every view it runs on.
            binding.controllerLayout.startAnimation(animation);
            binding.cameraDirText.startAnimation(animation);
            binding.mainPlayButton.startAnimation(animation);
            if (playerMode == PlayerMode.LIVE) {
                binding.addressText.startAnimation(animation);
            }
        }
    }

    /**
     * The duration is in minutes unless inSeconds is true, so 2 gives 120 seconds. A new
     * TimeCutDownTask is built on liveNoticeText on every call.
     */
    public void startCutDown(int duration, boolean inSeconds) {
        isCutDownRunning = true;
        int countdownSeconds;
        if (!inSeconds) {
            countdownSeconds = duration * 60;
        } else {
            countdownSeconds = duration;
        }
        cutDownTask = new TimeCutDownTask(binding.liveNoticeText, countdownSeconds);
        cutDownTask.start();
        binding.liveNoticeText.setVisibility(VISIBLE);
    }

    /**
     * The notice text is cleared only when a countdown task exists.
     */
    public void cancelCutDown() {
        isCutDownRunning = false;
        if (cutDownTask != null) {
            cutDownTask.cancel();
            binding.liveNoticeText.setText("");
            cutDownTask = null;
        }
    }

    /**
     * Returns 0 when no countdown is running or no task exists.
     */
    public int getCurrentCutDownTime() {
        if (isCutDownActive() && cutDownTask != null) {
            return cutDownTask.getRemainingSeconds();
        }
        return 0;
    }

    /**
     * Built from this view's flags rather than from the player, so a prepared LIVE stream reads as
     * playing; isMediaPlaying asks the player itself.
     */
    public boolean isPlaying() {
        return isStarted || isLivePrepared;
    }

    public boolean isMediaPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Stops playback, shows the thumbnail state, and cancels any countdown. stopPlayback has
     * already cleared isCutDownRunning.
     */
    public void resetPlayer() {
        stopPlayback();
        showThumbnailState();
        if (cutDownTask != null) {
            cutDownTask.cancel();
            cutDownTask = null;
        }
    }

    /**
     * Arms one reset for the next error -3.
     */
    public void setIsTfStop(boolean isTfStop) {
        this.isTfStop = isTfStop;
    }

    public void setTfStopMessage(String tfStopMessage) {
        this.tfStopMessage = tfStopMessage;
    }

    public boolean isCutDownActive() {
        return isCutDownRunning;
    }

    /**
     * Visibility changes happen at once; the image is loaded in a posted task, with a non-zero
     * thumbnailResId first, then the thumbnailPath file, then the default drawable, each with a
     * gray placeholder.
     */
    public void showThumbnailState() {
        binding.thumbnail.setVisibility(VISIBLE);
        if (playerMode == PlayerMode.VIDEO) {
            binding.bufferingIndicator.setVisibility(GONE);
        }
        binding.liveNoticeText.setVisibility(GONE);
        if (playerMode == PlayerMode.VIDEO) {
            binding.mainPlayButton.setVisibility(GONE);
            canPlay = false;
        } else {
            binding.mainPlayButton.setVisibility(VISIBLE);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The old drawable is cleared first, so the placeholder shows while the new image
                // loads.
                binding.thumbnail.setImageDrawable(null);
                if (thumbnailResId != 0) {
                    // The context must be an Activity for this cast; loads are skipped once the
                    // Activity is destroyed, because Glide does not accept loads for a destroyed
                    // Activity.
                    if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                        Glide.with(getContext())
                                .load(thumbnailResId)
                                .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                                .into(binding.thumbnail);
                    }
                } else {
                    if (TextUtils.isEmpty(thumbnailPath)) {
                        if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                            Glide.with(getContext())
                                    .load(R.drawable.thumbnail3x)
                                    .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                                    .into(binding.thumbnail);
                        }
                    } else {
                        if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                            Glide.with(getContext())
                                    .load(Uri.fromFile(new File(thumbnailPath)))
                                    .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                                    .into(binding.thumbnail);

                        }
                    }
                }
                binding.thumbnail.setVisibility(VISIBLE);
                binding.controllerLayout.setVisibility(GONE);
                if (playerMode == PlayerMode.LIVE) {
                    binding.cameraDirText.setVisibility(GONE);
                    binding.addressText.setVisibility(GONE);
                } else {
                    binding.addressText.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onUpdateTime(String time) {

    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY, HorizontalScrollView timeScrollView) {
        if (binding.timeLineBar != null) {
            binding.timeLineBar.setStartDrawX(x);
        }
    }

    @Override
    public void onScrollStart(HorizontalScrollView timeScrollView) {
        handler.removeCallbacks(hideControlBarTask);
        isSeeking = true;

    }

    @Override
    public void onScrollStop(HorizontalScrollView timeScrollView) {
        handler.removeCallbacks(hideControlBarTask);
        handler.postDelayed(hideControlBarTask, 5000);
        isSeeking = false;
        float percent = binding.timeLineBar.getStartDrawX() / (pixelsPerUnit + 0f);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((long) (mediaPlayer.getDuration() * percent));
        }
    }

    public void setPlayClickLister(PlayClickLister playClickListener) {
        this.playClickListener = playClickListener;
    }

    /**
     * Returns true only when it actually left full screen. A playing LIVE view first gets its
     * overlays back with a delayed hide, and in VIDEO mode the time line is resized to the screen
     * width again.
     */
    public boolean exitFullScreenIfNeeded() {
        boolean isExit = false;
        if (playerMode == PlayerMode.LIVE) {
            if (isPlaying()) {
                binding.mainPlayButton.setVisibility(VISIBLE);
                binding.cameraDirText.setVisibility(VISIBLE);
                binding.addressText.setVisibility(VISIBLE);
                handler.postDelayed(hideControlBarTask, 5000);
            }
        }
        if (isFullScreen) {
            isFullScreen = false;
            FullScreenUtils.exitVideoFullScreen(getContext(), binding.contentLayout, binding.playerContainer);
            if (playerMode == PlayerMode.VIDEO) {
                setTimeLineWidth((int) ScreenInfoUtil.getScreenWidth(getContext()));
            }
            isExit = true;
        }
        return isExit;
    }


    /**
     * The progress is divided by 1000 with integer division before it is added, so 2500 adds 2 to
     * videoStartTime.
     */
    public String formatVideoTime(long playProgress) {
        return DateUtils.formatTime(videoStartTime + playProgress / 1000);
    }

    /**
     * parseLong runs outside the try, so a non-numeric string throws NumberFormatException to the
     * caller; if formatting fails, null is returned. HH wraps every 24 hours, so 90000000 ms,
     * which is 25 hours, gives 01:00:00.
     */
    public String formatClockTime(String time) {
        Long millis = Long.parseLong(time);
        String reStrTime = null;
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The pattern is formatted in UTC, so a millisecond offset becomes a clock reading.
            // For example, "5000" gives 00:00:05.
            reStrTime = sdf.format(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reStrTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    /**
     * A left padding of half the width puts time zero at the centre of the visible bar, and the
     * line is 150 px wider than the bar, so the whole scroll range is the 150 px that stands for
     * the full clip. For example, 1080 gives a padding of 540, a line of 1230 and a bar of 1080.
     */
    private void setTimeLineWidth(int screenWidth) {
        binding.timeLineBar.setDrawPadding((int) (screenWidth / 2d), 0, 0, 0);
        binding.timeLineBar.setTimeScaleUnitValue(timeScaleUnit);
        ViewGroup.LayoutParams timeLineLayoutParams = binding.timeLineBar.getLayoutParams();
        timeLineLayoutParams.width = screenWidth + pixelsPerUnit;
        binding.timeLineBar.setLayoutParams(timeLineLayoutParams);
        RelativeLayout.LayoutParams timeBarLayoutParam = (RelativeLayout.LayoutParams) binding.timeBar.getLayoutParams();
        timeBarLayoutParam.width = screenWidth;
        binding.timeBar.setLayoutParams(timeBarLayoutParam);
    }

    /**
     * Loads a remote cover, or the default drawable when the URL is empty, and falls back to the
     * default on error. The URL is not stored, so showThumbnailState does not load it again.
     */
    public void setThumbnail(String thumbnailUrl) {
        binding.thumbnail.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(getContext())
                    .load(R.drawable.thumbnail3x)
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                    .into(binding.thumbnail);
        } else {
            Glide.with(getContext())
                    .load(ActivityUtils.decodeUrl(thumbnailUrl))
                    .asBitmap()
                    .dontAnimate()
                    .error(R.drawable.thumbnail3x)
                    .into(binding.thumbnail);
        }
    }

    /**
     * Stores the path, so showThumbnailState can load the same file again later.
     */
    public void setThumbLocal(String thumbnailUrl) {
        thumbnailPath = thumbnailUrl;
        binding.thumbnail.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(getContext())
                    .load(R.drawable.thumbnail3x)
                    .placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333)))
                    .into(binding.thumbnail);
        } else {
            Glide.with(getContext())
                    .load(Uri.fromFile(new File(thumbnailUrl)))
                    .error(R.drawable.thumbnail3x)
                    .into(binding.thumbnail);
        }
    }

    public void setVideoPlayerStateChangeListener(VideoPlayerStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * Used by the next playUrl in VIDEO mode and then cleared.
     */
    public void setNeedPreparePause(boolean needPreparePause) {
        this.isNeedPreparePause = needPreparePause;
    }

    /**
     * Loads the drawable resource now and remembers its id; showThumbnailState then prefers it
     * over thumbnailPath.
     */
    public void setThumbnailUrl(int resId) {
        Glide.with(getContext())
                .load(resId)
                .into(binding.thumbnail);
        thumbnailResId = resId;
    }


    /**
     * The width spec passes through unchanged, while the height is forced to screenWidth /
     * aspectRatio with EXACTLY, whatever the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (screenWidth / aspectRatio), MeasureSpec.EXACTLY));
    }

    /**
     * Holds the views found in the inflated player layout; every other member reads them through
     * the public binding field.
     */
    public class XjPlayerLayoutBinding {
        private View rootView;
        private RelativeLayout controllerLayout;
        private TimeBarHorizontalScrollView timeBar;
        private ImageView playButton;
        private TextView addressText;
        private TextView cameraDirText;
        private RelativeLayout liveControlLayout;
        private ImageView mainPlayButton;
        private TimeLineView timeLineBar;
        private RelativeLayout contentLayout;
        private ImageView switchScreenButton;
        private ImageView playerImage;
        private RelativeLayout playerContainer;
        private PLVideoTextureView textureView;
        private ImageView bufferingIndicator;
        private ImageView thumbnail;
        private TextView liveNoticeText;
        private RelativeLayout definitionLayout;
        private TextView definitionText;

        public XjPlayerLayoutBinding(View rootView) {
            this.rootView = rootView;
        }

        /**
         * Must run before any other member touches these fields; the constructor calls it right
         * after creating the binding.
         */
        public void bindViews() {
            controllerLayout = (RelativeLayout) rootView.findViewById(R.id.controller_bj);
            timeBar = (TimeBarHorizontalScrollView) rootView.findViewById(R.id.TimeBar);
            playButton = (ImageView) rootView.findViewById(R.id.play);
            addressText = (TextView) rootView.findViewById(R.id.tv_address);
            cameraDirText = (TextView) rootView.findViewById(R.id.tv_camera_dir);
            liveControlLayout = (RelativeLayout) rootView.findViewById(R.id.control_live1);
            mainPlayButton = (ImageView) rootView.findViewById(R.id.iv_main_play);
            timeLineBar = (TimeLineView) rootView.findViewById(R.id.TimeLineBar);
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.layoutContent);
            switchScreenButton = (ImageView) rootView.findViewById(R.id.switch_screen);
            playerImage = (ImageView) rootView.findViewById(R.id.player_image);
            playerContainer = (RelativeLayout) rootView.findViewById(R.id.rl_player_container);

            textureView = (PLVideoTextureView) rootView.findViewById(R.id.texture);
            bufferingIndicator = (ImageView) rootView.findViewById(R.id.buffering_indicator);
            thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
            liveNoticeText = (TextView) rootView.findViewById(R.id.tv_live_notice);
            definitionText = (TextView) rootView.findViewById(R.id.tv_definition);
        }

    }
}
