/*
 * Wraps a PLMediaPlayer in a RelativeLayout that plays either a live stream or a recorded video.
 * It adds a fading control bar, a cover image, full-screen switching and, in video mode, a
 * scrollable time line that also acts as the seek bar. playUrl loads a source and prepares it
 * asynchronously; onPrepared then starts or pauses by mode and flags, while onInfo, onError and
 * onCompletion move the views between buffering, playing, paused and stopped. One Handler runs
 * both the 5-second control-bar dismiss task and the once-per-second progress task, which share
 * the playing, canPlay and scrolling flags with the click handlers. playerMode should be set
 * before the view is attached, because onAttachedToWindow lays out the controls for it.
 */
package com.xj.common_lib.widget.live.XJPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class XJPlayer4g extends RelativeLayout implements TextureView.SurfaceTextureListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, PLOnBufferingUpdateListener, PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener, TimeBarHorizontalScrollView.TimeScrollBarScrollListener, TimeLineView.UpdateTimeChangeListener {
    /**
     * Chooses between the live and video branches in nearly every method; it is read when the view
     * is attached and again on each playUrl call, so changing it later takes effect only after one
     * of those.
     */
    public PlayerMode playerMode = PlayerMode.LIVE;
    private Context context;
    public XjPlayerLayoutBinding binding;
    /**
     * Created once in initPlayer and set to null by release; most methods call it without a null
     * check, so none of them should run after release.
     */
    private PLMediaPlayer mediaPlayer;
    /**
     * Built from the TextureView's SurfaceTexture when it becomes available and released when it
     * is destroyed; playUrl passes whatever value it holds at that moment, which is null before
     * the texture exists.
     */
    private Surface surface;

    public PlayClickLister playClickListener;
    public boolean isFullScreen = false;//标记 是否是全屏显示
    /**
     * Created with the view, so both the dismiss task and the progress task run on the thread that
     * built the player.
     */
    private Handler handler = new Handler();
    /**
     * A single instance is reused so removeCallbacks can cancel any pending hide before a new one
     * is posted.
     */
    private ControlBarDismissTask controlBarDismissTask = new ControlBarDismissTask();

    private String dataSource;
    private Bitmap coverBitmap;
    /**
     * Set by onScrollStart and cleared by onScrollStop; while set, the progress task stops moving
     * the time line so it does not fight the user's drag.
     */
    private boolean isScrolling;//是否正在滚动时间线
    private long videoStartTime;
    /**
     * Width in pixels of the time line's scroll range; progress 0 maps to scroll x 0 and progress
     * 1 maps to x 150.
     */
    public static final int PX_PER_UNIT = 150;
    /**
     * Marks a pause that the host triggered from outside; the next pausePlayback consumes it to
     * put the last captured frame back over the video.
     */
    private boolean systemPaused;
    private PlayerListener playerListener;
    /**
     * Read once at construction and used by onMeasure to fix the view's height, so later rotations
     * do not change it.
     */
    private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    /**
     * Width-to-height ratio for onMeasure; with a 1080-pixel screen the height becomes 1080 / 1.8
     * = 600 pixels.
     */
    private float aspectRatio = 1.8f;
    private float progress;
    private boolean userStarted;
    private ToastDialog toastDialog;
    private boolean showDefinition;
    private SeekBarTimeTask seekBarTimeTask = new SeekBarTimeTask();
    /**
     * Set by playUrl when the one-shot prepare-pause flag is used; onPrepared reads it to pause
     * instead of start, then clears it.
     */
    private boolean pausedForPrepare;
    private VideoPlayerStateChangeListener stateChangeListener;
    /**
     * Set by stopPlayback after the player is stopped, so the next start() reloads dataSource
     * through playUrl instead of resuming.
     */
    private boolean needPrepare;
    /**
     * Gates taps on the video area and the video-mode play buttons; playUrl enables it, while
     * stopPlayback, an IOException or showThumbnail in video mode disables it.
     */
    private boolean canPlay;

    private boolean playing;
    /**
     * True from a live-mode onPrepared until stopPlayback; together with playing it forms
     * isActive().
     */
    private boolean liveReady;
    /**
     * One-shot request set through setNeedPreparePause; only a video-mode playUrl consumes it.
     */
    private boolean preparePauseFlag;

    /**
     * Running sum of every scroll delta applied by setProgress.
     */
    private int scrollOffset;

    private View rootView;

    /**
     * Last playback position seen by hasPositionChanged; it is updated only when the position
     * differs.
     */
    private long lastPosition;

    /**
     * Set whenever a still frame is put over the video; the next start() fades that frame out and
     * clears the flag.
     */
    private boolean coverPending;

    /**
     * Drawable resource id for the cover; when non-zero it takes priority over thumbnailPath in
     * showThumbnail.
     */
    private int thumbnailResId;

    /**
     * Created lazily by the first locate call and shared by both locate methods.
     */
    GeocodeSearch geocodeSearch = null;
    LocationLoader locationLoader = null;

    public static final int TIME_SCALE_UNIT = 15;

    public boolean isCanPlay() {
        return canPlay;
    }

    /**
     * Shows the address for a coordinate in addressText. The geocoder and loader are built on
     * first use; if the geocoder constructor throws, nothing is kept, so the next call tries
     * again.
     */
    public void locateByCoordinate(double latitude, double longitude) {
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(context);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
                return;
            }
            // The loader writes its result straight into addressText, so the text view must
            // already be bound.
            locationLoader = new LocationLoader(geocodeSearch, binding.addressText);
        }
        locationLoader.showAddressOnly(latitude, longitude);
    }

    private boolean landscapeFlag;

    public void setLandscapeFlag(boolean landscapeFlag) {
        this.landscapeFlag = landscapeFlag;
    }

    /**
     * Same lazy setup as locateByCoordinate, but it asks the loader for the address stored under
     * cacheKey.
     */
    public void locateWithAddress(double latitude, double longitude, String cacheKey) {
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

    /**
     * Lays out the controls for the current playerMode each time the view enters a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLayoutForMode();
    }

    public XJPlayer4g(Context context) {
        this(context, null);
    }

    public XJPlayer4g(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout and binds the views before anything else, because the click wiring and
     * initPlayer both use the bound views; the inflated tree is added as this layout's only child
     * last.
     */
    public XJPlayer4g(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.xj_player_layout, null);
        binding = new XjPlayerLayoutBinding(rootView);
        binding.bindViews();
        bindClickListeners();
        initPlayer();
        addView(rootView);
    }

    /**
     * Makes the control bar's background transparent while keeping its children visible.
     */
    public void clearControllerBackground() {
        binding.controllerLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stored only; updateLayoutForMode applies it, so it takes effect on the next attach or
     * playUrl.
     */
    public void setDefinition(boolean showDefinition) {
        this.showDefinition = showDefinition;
    }

    public void setDefinitionValue(String definitionValue) {
        if (binding.definitionText != null) {
            binding.definitionText.setText(definitionValue);
        }
    }

    /**
     * Shows the large play button, hides the buffering spinner and stops the player without
     * releasing it; onError uses it after repeated errors in the isTfStop mode.
     */
    public void showStoppedState() {
        binding.mainPlayButton.setVisibility(VISIBLE);
        binding.bufferingIndicator.setVisibility(GONE);
        binding.mainPlayButton.setImageResource(R.drawable.bt_play4x);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Called from onAttachedToWindow and from every playUrl, so it also resets control visibility
     * at the start of each load. A new ToastDialog is created on every call.
     */
    private void updateLayoutForMode() {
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
            initTimeLine();
            binding.liveControlLayout.setVisibility(GONE);
            binding.addressText.setVisibility(GONE);
            binding.cameraDirText.setVisibility(GONE);
            binding.mainPlayButton.setVisibility(GONE);
            binding.controllerLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) binding.controllerLayout.getLayoutParams();
            layoutParams.height = ScreenUtils.dp2px(getContext(), 45);
            binding.controllerLayout.setLayoutParams(layoutParams);
        }
        //判断是否需要显示清晰度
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
     * Sizes the time line to the screen width, dates it from the current calendar time and
     * registers this view as both the time listener and the scroll listener, so scroll positions
     * reach onScrollChanged and onScrollStop.
     */
    private void initTimeLine() {
        setTimeLineWidth((int) ScreenInfoUtil.getScreenWidth(getContext()));
        LogUtils.debug("==时间轴==0");
        final Calendar calendar = Calendar.getInstance();
        binding.timeLineBar.setTimeDate(calendar);
        binding.timeLineBar.setUpdateTimeChangeListener(this);//设置时间更新监听
        binding.timeBar.setTimeScrollBarScrollListener(this);
    }


    /**
     * Sends every clickable child to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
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
        // Taps on the video area do something only while canPlay is true. When active, they toggle
        // the control bar; in paused video mode, they bring back the play button, bar and address.
        if (id == R.id.rl_player_container) {
            LogUtils.debug("==isCanPlay==" + canPlay);
            LogUtils.debug("==mPlayer.isPlaying()==" + mediaPlayer.isPlaying());
            LogUtils.debug("==isPlaying()==" + isActive());
            if (canPlay) {
                if (isActive()) {
                    if (showAnimation == null) {
                        showAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                    }
                    // animateControls marks the bar VISIBLE only when the fade-in ends, so a tap
                    // on a hidden bar still reads GONE below and arms the 5-second hide, while a
                    // tap on a shown bar hides it at once.
                    if (binding.controllerLayout.getVisibility() == GONE) {
                        animateControls(showAnimation, true);//显示播放页面
                    }
                    // Cancels any pending hide first, so two taps never leave two hide tasks
                    // queued.
                    handler.removeCallbacks(controlBarDismissTask);
                    if (isActive()) {
                        //如果已经显示了，再次点击立即隐藏
                        if (binding.controllerLayout.getVisibility() == VISIBLE) {
                            handler.post(controlBarDismissTask);
                        } else {
                            //没显示，则5秒后隐藏
                            handler.postDelayed(controlBarDismissTask, 5000);
                        }
                    }
                } else if (playerMode == PlayerMode.VIDEO) {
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
                // In live mode an idle tap asks the host to start playing, but only when the
                // buffering spinner is gone, which keeps a second request from going out while one
                // is still loading.
                if (playerMode == PlayerMode.LIVE) {
                    if (!isActive() && binding.bufferingIndicator.getVisibility() == GONE) {
                        if (playClickListener != null) {
                            playClickListener.onPlayClick();
                        }
                    }
                } else if (playerMode == PlayerMode.VIDEO) {
                }
            }
        } else if (id == R.id.switch_screen) {
            toggleFullScreen();
            if (playerListener != null) {
                playerListener.onFullScreenChanged(isFullScreen);
            }
        } else if (id == R.id.play) {//底部播放按钮
            LogUtils.debug("点击==play==");
            // In live mode the host starts and stops the stream through callbacks. In video mode
            // the player is paused or resumed directly, and only once a source has been accepted.
            if (playerMode == PlayerMode.LIVE) {
                if (!isActive()) {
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
                    if (isActive()) {
                        LogUtils.debug("视频播放==pause==0");
                        pausePlayback();
                    } else {
                        start();
                        LogUtils.debug("视频播放==start==0");
                    }
                }
            }
        } else if (id == R.id.iv_main_play) {//屏幕主播放键
            LogUtils.debug("点击==iv_main_play==");
            LogUtils.debug("视频播放==iv_main_play==" + playerMode);
            if (playerMode == PlayerMode.LIVE) {
                if (!isActive()) {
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
                    if (isActive()) {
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
     * Creates the player only if none exists, then routes the texture's surface events and every
     * player event back to this view.
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new PLMediaPlayer(getContext(), configureOptions());
        }
        binding.textureView.getTextureView().setSurfaceTextureListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);//完成
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);//视频播放信息
    }

    /**
     * Builds one set of player options, hands it to the texture view too, and returns it for the
     * PLMediaPlayer constructor. The timeout is written as 30 × 1000, that is 30,000.
     */
    private AVOptions configureOptions() {
        AVOptions options = new AVOptions();
        // 解码方式
        options.setInteger("mediacodec", 2);
        options.setInteger("timeout", 30 * 1000);
        options.setInteger("timeout", 30 * 1000);
        options.setInteger("live-streaming", 1);
        options.setInteger("live-streaming", 1);
        options.setInteger("cache-buffer-duration", 2000);
        options.setInteger("max-cache-buffer-duration", 4000);
        options.setInteger("audio-data-callback", 1);
        options.setInteger("video-data-callback", 1);
        binding.textureView.setAVOptions(options);
        return options;
    }


    /**
     * An empty URL only shows a toast and leaves the player state unchanged. Otherwise canPlay is
     * enabled and an asynchronous prepare begins; an IOException from setDataSource stops the
     * start, restores the play controls and shows a toast.
     */
    public XJPlayer4g playUrl(String parseUrl) {
        // The URL is stored before the empty check, so start() after a stop retries this same
        // value.
        dataSource = parseUrl;
        if (TextUtils.isEmpty(dataSource)) {
            ToastUtil.showToastText(context, context.getString(R.string.playback_path_empty));
        } else {
            canPlay = true;
            // playing stays false until onPrepared starts the video, so isActive() reports false
            // while the new source loads.
            playing = false;
            // Drops a pending hide so the bar state set up here is not faded out partway through
            // the load.
            handler.removeCallbacks(controlBarDismissTask);
            try {
                // In video mode with the prepare-pause flag set, the stream is prepared but not
                // started. pausedForPrepare makes onPrepared pause it, and the flag is consumed so it
                // applies to one load only.
                if (playerMode == PlayerMode.VIDEO && preparePauseFlag) {
                    // The spinner and play button are set first, but if the bar is hidden the
                    // block below switches to the spinner and fades the bar in.
                    binding.bufferingIndicator.setVisibility(GONE);
                    binding.mainPlayButton.setVisibility(VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
                    binding.playButton.setImageResource(R.drawable.ic_play);
                    preparePauseFlag = false;
                    pausedForPrepare = true;
                    if (binding.controllerLayout.getVisibility() == GONE) {
                        if (showAnimation == null) {
                            showAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
                        }
                        LogUtils.debug("视频播放==bufferingIndicator==1");
                        binding.bufferingIndicator.setVisibility(VISIBLE);
                        binding.mainPlayButton.setVisibility(GONE);
                        animateControls(showAnimation, true);//显示播放页面
                    }
                } else {
                    LogUtils.debug("视频播放==bufferingIndicator==2");
                    binding.bufferingIndicator.setVisibility(VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play_stop3x);
                    binding.playButton.setImageResource(R.drawable.ic_pause);
                    //播放中时候不显示 mainPlayButton  暂停的时候显示
                    binding.mainPlayButton.setVisibility(GONE);
                }
                // Re-applies the mode layout, which hides the control bar again until onPrepared
                // shows it.
                updateLayoutForMode();
                // Pauses the current playback, then sets the new source and surface; prepareAsync
                // finishes later in onPrepared or onError.
                mediaPlayer.pause();
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                canPlay = false;
                playing = false;
                binding.bufferingIndicator.setVisibility(GONE);
                updateControls();
                showToast(context.getString(R.string.playstart_not));
            }
        }
        return this;
    }

    /**
     * Resumes the same source when the player is past IDLE. After stopPlayback it reloads through
     * playUrl, and onPrepared then starts playback. A pending cover frame is faded out first, and
     * the bar hide is armed for 5 seconds.
     */
    public void start() {
        playing = true;
        userStarted = false;
        if (coverPending) {
            coverPending = false;
            fadeOutCover();
        }
        handler.postDelayed(controlBarDismissTask, 5000);
        binding.playButton.setImageResource(R.drawable.ic_pause);
        LogUtils.debug("视频播放==start==0");
        // When the player is IDLE but no reload is pending, only the spinner is shown here; no
        // prepare is issued by this method.
        if (needPrepare || mediaPlayer.getPlayerState() == PlayerState.IDLE) {
            LogUtils.debug("视频播放==start==1");
            LogUtils.debug("视频播放==start=isNeedPrepare=" + needPrepare);
            if (needPrepare) {
                needPrepare = false;
                // playUrl sets playing back to false, so the value assigned at the top of this
                // method does not last through a reload.
                playUrl(dataSource);
            }
            LogUtils.debug("视频播放==bufferingIndicator==3");
            binding.bufferingIndicator.setVisibility(VISIBLE);
        } else {//相同视频 暂停后继续
            LogUtils.debug("视频播放==start==2");
            mediaPlayer.start();
            seekBarTimeTask.schedule();
            fadeOutCover();
            updateControls();
        }
    }

    /**
     * Fades the cover from opaque to transparent, then hides it and puts alpha back to 1 so the
     * next time it is shown it is opaque; the reference to the captured frame is dropped at the
     * end.
     */
    private void fadeOutCover() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(binding.thumbnailView, "alpha", 1f, 0f);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.thumbnailView.setVisibility(GONE);
                binding.thumbnailView.setAlpha(1f);
                if (coverBitmap != null && !coverBitmap.isRecycled()) {
                    coverBitmap = null;
                }
            }
        });
        anim.start();
    }

    /**
     * Stops the player without releasing it and clears every play flag. needPrepare forces the
     * next start() to reload the source, full screen is left if it was on, and the progress and
     * hide tasks are cancelled.
     */
    private void stopPlayback() {
        LogUtils.debug("==player==stop");
        playing = false;
        canPlay = false;
        cutDownRunning = false;
        liveReady = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            liveReady = false;
            needPrepare = true;
        }
        if (isFullScreen) {
            isFullScreen = false;
            FullScreenUtils.exitVideoFullScreen(getContext(), binding.contentLayout, binding.playerContainer);
        }
        if (handler != null) {
            handler.removeCallbacks(controlBarDismissTask);
        }
        updateControls();
        seekBarTimeTask.cancel();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap = null;
        }
    }

    /**
     * Captures the current frame before pausing. If the pause came from the host, the frame goes
     * over the video and the large play button is shown; the systemPaused flag is used up here.
     */
    public void pausePlayback() {
        LogUtils.debug("==player==pause");
        getCoverImage();
        if (systemPaused) {
            LogUtils.debug("==player==pause==0");
            restoreCover();
            if (binding.mainPlayButton.getVisibility() == GONE) {
                LogUtils.debug("==player==pause==1");
                binding.mainPlayButton.setVisibility(VISIBLE);
                binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
            }
            systemPaused = false;
        }
        mediaPlayer.pause();
        playing = false;
        updateControls();
        handler.removeCallbacks(controlBarDismissTask);
        //暂停事件显示底栏
        if (binding.controllerLayout.getVisibility() == GONE && canPlay) {
            LogUtils.debug("==player==pause==2");
            binding.controllerLayout.setVisibility(VISIBLE);//显示控制台
            if (playerMode == PlayerMode.LIVE) {
                LogUtils.debug("==player==pause==3");
                binding.cameraDirText.setVisibility(VISIBLE);//显示控制台
                binding.addressText.setVisibility(VISIBLE);//显示控制台
            } else {
                LogUtils.debug("==player==pause==4");
                binding.addressText.setVisibility(VISIBLE);//显示控制台
            }

        }
        // The host hears about every pause, including the one that onCompletion triggers.
        if (playClickListener != null) {
            LogUtils.debug("==player==pause==5");
            playClickListener.onPauseClick();
        }
    }

    /**
     * Puts the last captured frame over the video and marks coverPending, so the next start()
     * fades it out; nothing happens when no frame has been captured.
     */
    private void restoreCover() {
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            binding.thumbnailView.setVisibility(VISIBLE);
            binding.thumbnailView.setImageBitmap(coverBitmap);
            binding.thumbnailView.setAlpha(1f);
            coverPending = true;
        }
    }

    /**
     * Takes a fresh frame from the TextureView at the view's size, but only when the playback
     * position has moved since the last check. Otherwise the previous frame is kept, so pausing
     * twice at one position reuses it.
     */
    public void getCoverImage() {
        if (binding.textureView.getTextureView() != null && hasPositionChanged()) {
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                coverBitmap = null;
            }
            coverBitmap = binding.textureView.getTextureView().getBitmap(binding.textureView.getWidth(), binding.textureView.getHeight());
        }
    }

    /**
     * Brings the play icons in line with the playing flag. In live mode the small button always
     * shows the play icon and only the large button's visibility changes. In paused video mode the
     * progress task is also cancelled.
     */
    private void updateControls() {
        switch (playerMode) {
            case LIVE:
                binding.playButton.setImageResource(R.drawable.ic_play);
                binding.mainPlayButton.setImageResource(R.drawable.bt_play4x);
                if (playing) {
                    binding.mainPlayButton.setVisibility(GONE);
                } else {
                    binding.mainPlayButton.setVisibility(VISIBLE);
                }
                break;
            case VIDEO:
                binding.playButton.setVisibility(VISIBLE);
                if (playing) {
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play_stop3x);
                    binding.playButton.setImageResource(R.drawable.ic_pause);
                } else {
                    binding.mainPlayButton.setVisibility(VISIBLE);
                    binding.mainPlayButton.setImageResource(R.drawable.bt_play2x);
                    binding.playButton.setImageResource(R.drawable.ic_play);
                    seekBarTimeTask.cancel();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture.
        mediaPlayer.setSurface(null);
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPrepared(int prepareState) {
        //处理控制台
        binding.controllerLayout.setVisibility(VISIBLE);//显示控制台
        if (playerMode == PlayerMode.LIVE) {
            binding.cameraDirText.setVisibility(VISIBLE);//显示控制台
            binding.addressText.setVisibility(VISIBLE);//显示控制台
        } else {
            binding.addressText.setVisibility(VISIBLE);//显示控制台
        }
        if (playerMode == PlayerMode.LIVE) {
            liveReady = true;
            mediaPlayer.start();
            binding.playButton.setImageResource(R.drawable.ic_pause);
            binding.mainPlayButton.setVisibility(GONE);
        } else if (playerMode == PlayerMode.VIDEO) {
            binding.liveControlLayout.setVisibility(VISIBLE);
            binding.controllerLayout.setVisibility(VISIBLE);
            // Scrolls the time line back to x 0 so a new video's progress starts from the left
            // edge.
            binding.timeBar.smoothScrollTo(0, 0);
            LogUtils.debug("isBufferVideo:" + pausedForPrepare);
            if (pausedForPrepare) {
                pausedForPrepare = false;
                binding.playButton.setVisibility(VISIBLE);
                binding.bufferingIndicator.setVisibility(GONE);
                binding.mainPlayButton.setVisibility(VISIBLE);
                mediaPlayer.pause();
                playing = false;
            } else {
                playing = true;
                binding.mainPlayButton.setVisibility(GONE);
                mediaPlayer.start();
                seekBarTimeTask.schedule();
                updateControls();
            }
            LogUtils.debug("==videoStartTime==" + videoStartTime);
            LogUtils.debug("==videoStartTime==" + videoStartTime);
            LogUtils.debug("==videoStartTime=0=" + formatClock(videoStartTime - mediaPlayer.getDuration() + ""));
            // Labels are built from millisecond counts through formatClock; the start label shows
            // 0 and the end label shows the duration.
            binding.timeLineBar.setStartTime(formatClock(0 + ""));
            LogUtils.debug("==videoStartTime=1=" + formatClock(videoStartTime + ""));
            binding.timeLineBar.setEndTime(formatClock(mediaPlayer.getDuration() + ""));
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onCompletion() {
        LogUtils.debug("==player==");
        pausePlayback();
        setProgress(1);
        LogUtils.debug("==videoStartTime=0=" + formatClock(videoStartTime - mediaPlayer.getDuration() + ""));
        binding.timeLineBar.setStartTime(formatClock(0 + ""));
        if (stateChangeListener != null) {
            stateChangeListener.onPlayComplete();
        }
    }

    @Override
    public boolean onError(int errorCode) {
        LogUtils.debug("mOnErrorListener errorCode:" + errorCode);
        if (binding.bufferingIndicator.getVisibility() == VISIBLE) {
            binding.bufferingIndicator.setVisibility(GONE);
        }
        switch (errorCode) {
            case -9527:
                showToast(context.getString(R.string.so_not));
                break;
            case -4410:
                showToast(context.getString(R.string.playstart_not));
                break;
            case -2008:
                showToast(context.getString(R.string.play_out));
                break;
            case -2003://硬解码错误
                showToast(context.getString(R.string.hw_decode_failure));
                break;
            case -5:
                showToast(context.getString(R.string.Preloading_not));
                break;
            case -4:
                showToast(context.getString(R.string.uri_not_drag));
                break;
            // With isTfStop set, the first such error only counts. The second one, with the count
            // now at 1, stops the player, shows the stopped state and the host's message, then
            // clears the flag and the count. Without isTfStop this code is ignored.
            case -3:
                LogUtils.debug("mOnErrorListener isTfStop:" + isTfStop + "==error==" + tfStopErrorCount);
                if (isTfStop) {
                    if (tfStopErrorCount >= 1) {
                        resetOnError();
                        showStoppedState();
                        if (!TextUtils.isEmpty(tfStopMessage)) {
                            ToastUtil.showToastText(context, tfStopMessage);
                        }
                        isTfStop = false;
                        tfStopErrorCount = 0;
                    } else {
                        tfStopErrorCount++;
                    }
                }
                break;
            // Besides the toast, hands fallBackUrl to playerListener and reports the timeout to
            // the host.
            case -2:
                showToast(getContext().getString(R.string.out_time));
                if (playerListener != null) {
                    playerListener.onError(fallBackUrl);
                }
                if (playClickListener != null) {
                    playClickListener.onTimeOut();
                }
                break;
            case -1:
                break;
            // Unlisted codes end the live session for the host in live mode, and in every mode
            // stop the player and bring back the thumbnail.
            default:
                if (playerMode == PlayerMode.LIVE) {
                    showToast(getContext().getString(R.string.live_broadcast_over));
                    if (playClickListener != null) {
                        playClickListener.onLiveOver();
                    }
                }
                resetOnError();
                break;
        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START://缓冲开始
                LogUtils.debug("视频播放==bufferingIndicator==0");
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END://缓冲状态结束
                binding.bufferingIndicator.setVisibility(GONE);
                break;
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                binding.bufferingIndicator.setVisibility(GONE);
                binding.thumbnailView.setVisibility(GONE);
                binding.mainPlayButton.setVisibility(VISIBLE);
                handler.postDelayed(controlBarDismissTask, 5000);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks to the bar's progress value only when the user lets go, not on every change.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    /**
     * URL handed to playerListener.onError when the error code is -2; set through setFallbackUrl.
     */
    private String fallBackUrl;

    /**
     * Returns this so setters can be chained after playUrl.
     */
    public XJPlayer4g setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
        return this;
    }

    public XJPlayer4g setFallbackUrl(String fallbackUrl) {
        this.fallBackUrl = fallbackUrl;
        return this;
    }

    private void showToast(String notifyState) {
        ToastUtil.showToastText(context, notifyState);
    }

    /*****
     * 按播放进度滚动时间轴
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // Stored before scrolling; the value only feeds this one scroll step.
        this.progress = progress;
        // Converts a 0..1 progress fraction into a scroll delta for the time bar. The target x is
        // progress * PX_PER_UNIT and the current x is the line view's start draw x. For
        // example, progress 0.5 gives a target of 75, and a start x of 60 scrolls by 15. A
        // progress of 1 scrolls to the end.
        int currentOffsetX = (int) (progress * PX_PER_UNIT) - binding.timeLineBar.getStartDrawX();
        scrollOffset += currentOffsetX;
        binding.timeBar.smoothScrollBy(currentOffsetX, 0);
    }

    /***
     * 切换全屏和半屏
     */
    public void toggleFullScreen() {
        if (!playing) {
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                binding.thumbnailView.setVisibility(VISIBLE);
                binding.thumbnailView.setImageBitmap(coverBitmap);
                binding.thumbnailView.setAlpha(1f);
            }
            coverPending = true;
        }
        if (!isFullScreen) {
            isFullScreen = true;
            setTimeLineWidth((int) ScreenInfoUtil.getFullScreenWidth(getContext()));
            // Errors from the full-screen helper are caught, so the flag and the callback still
            // change even if the layout move fails.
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
            setTimeLineWidth((int) ScreenInfoUtil.getPortraitWidth(getContext()));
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

    /***
     * 判断播放位置是否发生变化
     *
     * @return
     */
    public boolean hasPositionChanged() {
        final long position = mediaPlayer.getCurrentPosition();
        boolean hasChanged = true;
        if (position == lastPosition) {
            hasChanged = false;
        } else {
            lastPosition = position;
        }
        return hasChanged;
    }

    /**
     * 释放bitmap 停掉声音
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

    /***
     * 标记暂停是否由系统触发
     *
     * @param systemOnPause
     */
    public void setSystemOnPause(boolean systemOnPause) {
        this.systemPaused = systemOnPause;
    }

    private Animation hideAnimation;
    private Animation showAnimation;
    /**
     * Together with animationRunning, tells animateControls whether a fade is still in progress;
     * both are set only by the fade listener.
     */
    private boolean animationEnded;
    private boolean animationRunning;
    private AnimationListener animationListener;

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Fades the control views in or out, and ignores a show request when the bar is already
     * visible. If no fade is running it attaches a listener that sets final visibility when the
     * fade ends; if one is running it cancels it and sets the end state at once.
     */
    private void animateControls(Animation anim, final boolean show) {
        if (!show || binding.controllerLayout.getVisibility() != VISIBLE) {
            if (!animationRunning || animationEnded) {
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        animationEnded = false;
                        animationRunning = true;
                        // The host is told the direction when a fade starts, not when it ends.
                        if (animationListener != null) {
                            animationListener.onAnimationStateChanged(show);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationEnded = true;
                        animationRunning = false;
                        if (show) {
                            binding.controllerLayout.setVisibility(VISIBLE);//显示控制台
                            if (playerMode == PlayerMode.LIVE) {
                                binding.mainPlayButton.setVisibility(VISIBLE);
                                binding.cameraDirText.setVisibility(VISIBLE);//显示控制台
                                binding.addressText.setVisibility(VISIBLE);//显示控制台
                            } else {
                                //视频播放显示主播放按钮
                                binding.mainPlayButton.setVisibility(VISIBLE);
                                binding.addressText.setVisibility(VISIBLE);//显示控制台
                            }
                        } else {
                            binding.controllerLayout.setVisibility(GONE);
                            if (playerMode == PlayerMode.LIVE) {
                                // In live mode the large button hides with the bar only while
                                // playing, so a stopped stream keeps its play button on screen.
                                if (isActive()) {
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
                // The same Animation object is started on several views; the address text joins
                // only in live mode.
                binding.controllerLayout.startAnimation(anim);
                binding.cameraDirText.startAnimation(anim);
                binding.mainPlayButton.startAnimation(anim);
                if (playerMode == PlayerMode.LIVE) {
                    binding.addressText.startAnimation(anim);
                }
            } else {
                anim.cancel();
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
                        if (isActive()) {
                            binding.mainPlayButton.setVisibility(GONE);
                        }
                        binding.cameraDirText.setVisibility(GONE);
                        binding.addressText.setVisibility(GONE);
                    } else {
                        binding.addressText.setVisibility(GONE);
                    }
                }
            }
        }
    }


    /**
     * Posted with a delay by the show paths and cancelled by taps, pauses and scrolls; when it
     * runs, it fades the controls out using a hide animation loaded on first use.
     */
    private class ControlBarDismissTask implements Runnable {//控制条不显示任务

        @Override
        public void run() {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
            }
            animateControls(hideAnimation, false);
        }
    }

    /**
     * Receives true when a fade-in starts and false when a fade-out starts.
     */
    public interface AnimationListener {
        void onAnimationStateChanged(boolean isShow);
    }

    private TimeCutDownTask cutDownTask;

    /**
     * Counts down on liveNoticeText. Minutes are turned into seconds unless isSecond is set, so 3
     * minutes becomes 180 seconds.
     */
    public void startCutDown(int countDown, boolean isSecond) {
        cutDownRunning = true;
        cutDownTask = new TimeCutDownTask(binding.liveNoticeText, !isSecond ? countDown * 60 : countDown);
        cutDownTask.start();
        binding.liveNoticeText.setVisibility(VISIBLE);
    }

    /**
     * Cancels the countdown and blanks its text; the running flag is cleared even when no task
     * exists.
     */
    public void stopCutDown() {
        cutDownRunning = false;
        if (cutDownTask != null) {
            cutDownTask.cancel();
            binding.liveNoticeText.setText("");
            cutDownTask = null;
        }
    }

    /**
     * Returns the remaining seconds only while a countdown runs, and 0 otherwise.
     */
    public int getCurrentCutDownTime() {
        return isCutDownRunning() && cutDownTask != null ? cutDownTask.getRemainingSeconds() : 0;
    }

    /**
     * True while a video plays or a live stream has reached onPrepared; most show, hide and toggle
     * decisions use this rather than the player's own state.
     */
    public boolean isActive() {
        return playing || liveReady;
    }

    /**
     * Asks the player directly; it needs a player that has not been released.
     */
    public boolean isMediaPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Stops playback, shows the thumbnail layer and drops any countdown; onError uses it for
     * unknown codes and for repeated errors in the isTfStop mode.
     */
    public void resetOnError() {
        stopPlayback();
        showThumbnail();
        if (cutDownTask != null) {
            cutDownTask.cancel();
            cutDownTask = null;
        }
    }


    private boolean isTfStop;
    private int tfStopErrorCount;

    /**
     * Turns the repeated-error handling in onError on or off and always resets its counter.
     */
    public void setIsTfStop(boolean isTfStop) {
        this.isTfStop = isTfStop;
        this.tfStopErrorCount = 0;
    }

    private String tfStopMessage = "";

    public void setTfStopMessage(String tfStopMessage) {
        this.tfStopMessage = tfStopMessage;
    }

    private boolean cutDownRunning;

    /**
     * Hides the cover right away, then in a posted task reloads it and shows it. A non-zero
     * thumbnailResId comes first, then the default drawable when thumbnailPath is empty, else the
     * local file. In video mode it also disables taps.
     */
    public void showThumbnail() {
        binding.thumbnailView.setVisibility(GONE);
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
                binding.thumbnailView.setImageDrawable(null);
                if (thumbnailResId != 0) {
                    //当前页面是否运行
                    if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                        Glide.with(getContext()).load(Integer.valueOf(thumbnailResId)).placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333))).into(binding.thumbnailView);
                    }
                } else {
                    if (TextUtils.isEmpty(thumbnailPath)) {
                        if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                            Glide.with(getContext()).load(Integer.valueOf(R.drawable.thumbnail3x)).placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333))).into(binding.thumbnailView);
                        }
                    } else {
                        if ((Activity) getContext() != null && !((Activity) getContext()).isDestroyed()) {
                            Glide.with(getContext()).load(Uri.fromFile(new File(thumbnailPath))).placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333))).into(binding.thumbnailView);
                        }
                    }
                }
                binding.thumbnailView.setVisibility(VISIBLE);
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

    public boolean isCutDownRunning() {
        return cutDownRunning;
    }

    @Override
    public void onUpdateTime(String courtTime) {

    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView ht) {
        if (binding.timeLineBar != null) {
            binding.timeLineBar.setStartDrawX(l);
        }

    }

    @Override
    public void onScrollStart(HorizontalScrollView ht) {
        // The controls are kept visible during a drag; onScrollStop re-arms the 5-second hide.
        handler.removeCallbacks(controlBarDismissTask);
        isScrolling = true;
    }

    @Override
    public void onScrollStop(HorizontalScrollView ht) {
        handler.removeCallbacks(controlBarDismissTask);
        handler.postDelayed(controlBarDismissTask, 5000);//延迟timebar的隐藏
        isScrolling = false;
        //按拖动位置跳转视频
        float progress = binding.timeLineBar.getStartDrawX() / (float) PX_PER_UNIT;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((long) (progress * mediaPlayer.getDuration()));
        }
    }

    public void setPlayClickLister(PlayClickLister playClickLister) {
        this.playClickListener = playClickLister;
    }


    /**
     * Leaves full screen and returns true if the view was in full screen, and false otherwise. In
     * live mode while active it also brings back the overlay buttons and arms the 5-second hide.
     */
    public boolean exitFullScreenIfNeeded() {
        if (playerMode == PlayerMode.LIVE && isActive()) {
            binding.mainPlayButton.setVisibility(VISIBLE);
            binding.cameraDirText.setVisibility(VISIBLE);
            binding.addressText.setVisibility(VISIBLE);
            handler.postDelayed(controlBarDismissTask, 5000);
        }
        if (isFullScreen) {
            isFullScreen = false;
            FullScreenUtils.exitVideoFullScreen(getContext(), binding.contentLayout, binding.playerContainer);
            //如果是 视频
            if (playerMode == PlayerMode.VIDEO) {
                setTimeLineWidth((int) ScreenInfoUtil.getScreenWidth(getContext()));
            }
            return true;
        }
        return false;
    }

    /**
     * Adds whole seconds of playback to videoStartTime and formats the result; 5,500 ms adds 5.
     */
    public String formatTime(long time) {
        long timeZoneOffset = -0;
        timeZoneOffset = videoStartTime + time / 1000;
        return DateUtils.formatTimeSeconds(timeZoneOffset);
    }

    /**
     * Parses a millisecond count and formats it as HH:mm:ss after subtracting 8 × 3,600,000 ms in
     * the default time zone. In a UTC+8 zone, 90,000 gives 00:01:30. Parse errors are thrown,
     * while formatting errors return null.
     */
    public String formatClock(String time) {
        long newTime = Long.parseLong(time);
        SimpleDateFormat formatter = null;
        String dateTime = null;
        try {
            formatter = new SimpleDateFormat("HH:mm:ss");
            dateTime = formatter.format(newTime - 3600000 * 8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }


    /**
     * Gives the time line a left padding of half the visible width, e.g. 540 for 1080, so progress
     * 0 sits mid-screen. The scroll view is set to the visible width itself.
     */
    private void setTimeLineWidth(int width) {
        binding.timeLineBar.setDrawPadding((int) (width / 2.0), 0, 0, 0);
        binding.timeLineBar.setTimeScaleUnitValue(15);
        ViewGroup.LayoutParams layoutParams = binding.timeLineBar.getLayoutParams();
        // The line view is PX_PER_UNIT pixels wider than the scroll view, so the scroll range
        // is exactly PX_PER_UNIT. setProgress and onScrollStop both rely on that range to map
        // between pixels and progress.
        layoutParams.width = width + PX_PER_UNIT;
        binding.timeLineBar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams timeBarLayoutParams = (LayoutParams) binding.timeBar.getLayoutParams();
        timeBarLayoutParams.width = width;
        binding.timeBar.setLayoutParams(timeBarLayoutParams);
    }

    /**
     * Loads a remote cover, or the default drawable when the URL is empty; a failed remote load
     * falls back to the default.
     */
    public void setThumbnail(String thumbnailUrl) {
        binding.thumbnailView.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(getContext()).load(Integer.valueOf(R.drawable.thumbnail3x)).placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333))).into(binding.thumbnailView);
        } else {
            Glide.with(getContext()).load(ActivityUtils.decodeUrl(thumbnailUrl)).error(R.drawable.thumbnail3x).into(binding.thumbnailView);
        }
    }

    private String thumbnailPath = "";

    /**
     * Keeps the path for later showThumbnail calls as well as loading it now.
     */
    public void setThumbLocal(String filePath) {
        thumbnailPath = filePath;
        binding.thumbnailView.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(filePath)) {
            Glide.with(getContext()).load(Integer.valueOf(R.drawable.thumbnail3x)).placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333))).into(binding.thumbnailView);
        } else {
            Glide.with(getContext()).load(Uri.fromFile(new File(filePath))).error(R.drawable.thumbnail3x).into(binding.thumbnailView);
        }
    }

    public void setVideoPlayerStateChangeListener(VideoPlayerStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Applies only to the next video-mode playUrl, which clears it.
     */
    public void setNeedPreparePause(boolean preparePauseFlag) {
        this.preparePauseFlag = preparePauseFlag;
    }

    /**
     * Loads the given drawable and keeps its id, which showThumbnail then prefers over any path.
     */
    public void setThumbnailUrl(int icLoadingGif) {
        Glide.with(getContext()).load(Integer.valueOf(icLoadingGif)).into(binding.thumbnailView);
        this.thumbnailResId = icLoadingGif;
    }


    /**
     * Moves the time line once per second while the player is playing. It stops rescheduling
     * itself as soon as the player is not playing, and schedule() cancels any queued run first so
     * only one loop exists.
     */
    public class SeekBarTimeTask implements Runnable {
        public void cancel() {
            handler.removeCallbacks(this);
        }

        public void schedule() {
            cancel();
            handler.post(this);
        }

        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                try {
                    if (!isScrolling) {
                        // Position over duration gives a 0..1 fraction; 15,000 of 60,000 ms gives
                        // 0.25.
                        setProgress((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
                        LogUtils.debug("==videoStartTime=0=" + formatClock("" + (videoStartTime - mediaPlayer.getDuration() + mediaPlayer.getCurrentPosition())));
                        binding.timeLineBar.setStartTime(formatClock("" + mediaPlayer.getCurrentPosition()));
                    }
                    // The repost is inside the try, so an exception from the player calls ends the
                    // loop until schedule() is called again.
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public enum PlayerMode {
        LIVE,
        VIDEO
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (screenWidth / aspectRatio), MeasureSpec.EXACTLY));
    }

    /**
     * Holds the child views of the inflated layout, looked up by id; bindViews must run before any
     * other method reads them.
     */
    public class XjPlayerLayoutBinding {
        private View rootView;

        private RelativeLayout contentLayout;//活动布局主内容

        private RelativeLayout playerContainer;//播放
        private PLVideoTextureView textureView;
        private ImageView thumbnailView;//视频加载时的封面图
        private ImageView playerImage;

        private RelativeLayout controllerLayout;
        private ImageView playButton;//播放
        private ImageView switchScreenButton;//横屏竖屏切换
        private TimeBarHorizontalScrollView timeBar;
        private RelativeLayout spareLayout;

        private TextView definitionText;
        private TextView addressText;
        private TextView cameraDirText;//所在摄像头的位置
        private TextView liveNoticeText;
        private ImageView mainPlayButton;
        private ImageView bufferingIndicator;//加载进行中的菊花界面
        private RelativeLayout liveControlLayout;
        private TimeLineView timeLineBar;

        public XjPlayerLayoutBinding(View rootView) {
            this.rootView = rootView;
        }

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
            thumbnailView = (ImageView) rootView.findViewById(R.id.thumbnail);
            liveNoticeText = (TextView) rootView.findViewById(R.id.tv_live_notice);
            definitionText = (TextView) rootView.findViewById(R.id.tv_definition);
        }
    }

    /**
     * Host callbacks: play and stop requests in live mode, pause and full-screen changes,
     * live-over and timeout errors, and taps on the definition text.
     */
    public interface PlayClickLister {
        void onPlayClick();

        void onFullScreenChanged(boolean isFullScreen);

        void onLiveOver();

        void onPlayClickStop();

        void onPauseClick();

        void onTimeOut();

        void onDefinitionClick();
    }

}
