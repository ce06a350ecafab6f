/*
 * Wraps an IjkVideoView in a RelativeLayout with a play/pause button, seek bar, time labels,
 * full-screen and speed buttons, a thumbnail and a loading indicator, and keeps their visibility
 * in step with the player's callbacks. Playback goes through startPlayback. The first call after
 * an idle reset loads the stored path, and later calls only resume. onPrepared then sizes the seek
 * bar and starts a once-per-second progress refresh on the shared Handler. Controls hide
 * themselves three seconds after being shown, and pause and completion apply their final UI 200 ms
 * later on the same Handler. The flags isIdle, isPlaying and playState are shared by the click
 * handlers and player callbacks, and state changes are reported through FullScreenChangeListener
 * as small integer codes.
 */
package com.xj.common_lib.widget.View;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.TimeUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.media.AndroidMediaController;
import com.xj.common_lib.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registers itself as the seek bar listener in initViews and as the player's completion, error,
 * info and prepared listener in bindListeners, so all of those callbacks arrive on this object.
 */
public class IjkPlayerView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    private Context context;
    private View rootView;
    IjkVideoView videoView;
    public SeekBar seekBar;
    public ImageView playButton;
    ImageView thumbnailView;
    private RelativeLayout playerContainer;
    /**
     * Static, so the full-screen flag is shared by every instance in the process; both the
     * full-screen button and exitFullScreen flip it before calling FullScreenUtils.
     */
    public static boolean isFullScreen = false;
    /**
     * Created with no looper argument, so it is bound to the constructing thread's looper, and
     * every posted task runs there: the progress refresh, the auto-hide and the delayed pause and
     * completion UI.
     */
    private Handler handler = new Handler();
    private ProgressTask progressTask = new ProgressTask();
    private TimeBarTask timeBarTask = new TimeBarTask();
    /**
     * Milliseconds of seek for a swipe across the whole screen width; applySeekFromScroll scales
     * it by the fraction of the width actually dragged.
     */
    private int seekStep = 30000;
    private FullScreenChangeListener fullScreenListener;
    TextView currentTimeText;
    private AndroidMediaController mediaController;
    private ImageView loadingIndicator;
    TextView totalTimeText;
    private ImageView fullScreenButton;
    private String videoPath;
    RelativeLayout timeBar;
    ImageView leftIcon;
    ImageView rightIcon;
    LinearLayout timeLayout;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * touchStartX is set on ACTION_DOWN, and scrollDeltaX is the signed horizontal drag, updated
     * on each ACTION_MOVE and cleared after a seek. scrollRatio is its absolute value divided by
     * the screen width, computed on ACTION_UP.
     */
    private float touchStartX;
    private float scrollDeltaX;
    private float scrollRatio;
    private BarAnimationTask barAnimationTask = new BarAnimationTask();
    private int screenWidth;
    private int touchSlop;
    /**
     * True until startPlayback hands the path to the player; completion, setThumbnail and
     * resetToIdle set it back, so the next start reloads the path from the beginning.
     */
    private boolean isIdle = true;
    public boolean fillWidth = true;
    private String thumbnailUrl;
    private ViewGroup parentContainer;
    /**
     * Set to 0 together with the play icon and to 1 together with the stop icon; onInfo pauses a
     * video whose first frame renders while it is still 0.
     */
    public int playState = 0;
    private int duration;
    /**
     * Set by startPlayback and onPrepared, cleared by pause, completion and resetToIdle; the play
     * button combines it with isIdle to choose between pausing and starting.
     */
    public boolean isPlaying;
    private FrameLayout playerParent;
    /**
     * Label handed to onSpeedClicked; setSpeed keeps it in step with the speed given to the
     * player.
     */
    private String speedText = "1.0X";


    /**
     * 是否显示全屏按钮
     */
    public boolean showFullScreenBtn = true;

    /**
     * 是否显示倍速按钮
     */
    public boolean showSpeedBtn = true;

    /**
     * 是否显示进度条
     */
    private boolean showSeekBar = true;
    private TextView speedButton;
    private OnAnimationChangeListener animationChangeListener;
    /**
     * When set, the next onPrepared pauses right after preparation and clears the flag, so it acts
     * once per load.
     */
    public boolean needPrepare;
    public boolean needFastForward;

    public void setNeedPrepare(boolean needPrepare) {
        this.needPrepare = needPrepare;
    }

    /**
     * Only true installs the swipe-to-seek touch listener; passing false later leaves an already
     * installed listener in place.
     */
    public void setNeedFastForward(boolean needFastForward) {
        this.needFastForward = needFastForward;
        if (needFastForward) initTouchListener();
    }

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and looks up and wires the children before reading the
     * touch slop and screen width that the swipe gesture needs. setClickable(true) makes this view
     * consume touches its children leave unhandled.
     */
    public IjkPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.detail_ijkplayer_layout, this);
        initViews();
        bindListeners();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setClickable(true);
    }

    /**
     * 设置上层包裹布局，用于滑动联动
     *
     * @param parent
     */
    public void setParent(ViewGroup parent) {
        // While playing, this parent is asked not to intercept touches, so a horizontal swipe
        // reaches the seek gesture instead of scrolling the enclosing layout.
        this.parentContainer = parent;
    }

    /**
     * Starts in the paused look: play icon, playState 0 and a hidden seek bar that appears only
     * once controls are shown.
     */
    private void initViews() {
        fullScreenButton = (ImageView) rootView.findViewById(R.id.bt_full_screen);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
        playerContainer = rootView.findViewById(R.id.player_container);
        playerParent = rootView.findViewById(R.id.player_parent);
        videoView = rootView.findViewById(R.id.player);
        seekBar = rootView.findViewById(R.id.progress);
        leftIcon = rootView.findViewById(R.id.iv_left);
        rightIcon = rootView.findViewById(R.id.iv_right);
        timeBar = rootView.findViewById(R.id.time_bar);
        currentTimeText = rootView.findViewById(R.id.tv_current_time);
        totalTimeText = rootView.findViewById(R.id.tv_final_time);
        timeLayout = rootView.findViewById(R.id.ll_time);
        playButton = rootView.findViewById(R.id.iv_play);
        thumbnailView = rootView.findViewById(R.id.iv_thumbnail);
        // View.inflate with a root returns that root, so rootView is this view and this lookup
        // reaches the same children as the others.
        loadingIndicator = findViewById(R.id.iv_indicator);
        speedButton = rootView.findViewById(R.id.bt_beishu);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        seekBar.setVisibility(GONE);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style_blue));
        seekBar.setOnSeekBarChangeListener(this);
        videoView.pause();
    }

    /**
     * 是否显示全屏按钮
     *
     * @param show
     */
    public void setShowFullScreenBtn(boolean show) {
        this.showFullScreenBtn = show;
    }

    /**
     * 是否显示倍速按钮
     *
     * @param show
     */
    public void setShowBeishu(boolean show) {
        this.showSpeedBtn = show;
    }

    private void bindListeners() {
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("==实时录制=isPlaying=" + isPlaying);
                LogUtils.debug("==实时录制=isIdle=" + isIdle);
                LogUtils.debug("==实时录制=showBeishu=" + showSpeedBtn);
                LogUtils.debug("==实时录制=bt_beishu=" + speedButton.getText().toString());

                // Reapplies the speed shown on the speed button before toggling, matching its text
                // exactly; any other text, including the 1X that setSpeed writes, falls back to
                // normal speed.
                if ("0.1X".equals(speedButton.getText().toString())){
                    videoView.setSpeed(0.1f);
                    LogUtils.debug("==实时录制=bt_beishu=0.1");
                }else if ("0.2X".equals(speedButton.getText().toString())){
                    videoView.setSpeed(0.2f);
                    LogUtils.debug("==实时录制=bt_beishu=0.2");
                }else{
                    videoView.setSpeed(1.0f);
                    LogUtils.debug("==实时录制=bt_beishu=1");
                }

                // Pauses only when a loaded video is playing; an idle view and a paused one both
                // go to startPlayback, which decides between loading and resuming.
                if (isPlaying && !isIdle) {
                    pausePlayback();
                } else {
                    startPlayback();//播放逻辑
                }
            }
        });

        // While playing, a tap on the video shows the controls and arms the three-second
        // auto-hide. When paused, only the play button is brought back, and nothing is scheduled
        // to hide it.
        playerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPlaying) {
                    if (playButton.getVisibility() == GONE) {//显示UI
                        showControls();
                        handler.postDelayed(barAnimationTask, 3000);
                    } else {//已经在显示按钮，则启动计时
                        // Removing first keeps a single pending hide, so repeated taps extend the
                        // timer instead of stacking hides.
                        handler.removeCallbacks(barAnimationTask);
                        handler.postDelayed(barAnimationTask, 3000);
                    }
                } else {
                    if (playButton.getVisibility() == GONE) {
                        playButton.setVisibility(VISIBLE);
                    }
                }
            }
        });

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullScreen) {//全屏模式转正常模式
                    exitFullScreen();
                } else {//正常模式转全屏
                    // The flag is set before the listener runs so the callback sees the new mode.
                    isFullScreen = true;
                    FullScreenUtils.enterVideoFullScreen(context, playerParent, playerContainer);//进入全屏模式
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenChanged(isFullScreen, playerParent, playerContainer);
                    }
                }
            }
        });
        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The speed button changes nothing itself; the listener receives the player and
                // the button so it can apply a speed and update the label.
                if (fullScreenListener != null) {
                    fullScreenListener.onSpeedClicked(isFullScreen, speedText, videoView, speedButton);

                }
            }
        });

    }

    /**
     * Down and move return false so the tap listener still fires. The up event is consumed only
     * when the drag passed the touch slop, which both seeks and suppresses the click.
     */
    private void initTouchListener() {
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = motionEvent.getX();
                        if (isPlaying) {
                            if (parentContainer != null) {
                                // Keeps an enclosing scrolling parent from taking the gesture
                                // while the video is playing.
                                parentContainer.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (isPlaying) {
                            if (parentContainer != null) {
                                parentContainer.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        // Measured from the down position, not the previous move, so this is the
                        // whole drag so far.
                        scrollDeltaX = motionEvent.getX() - touchStartX;
                        showTimeBar();
                        return false;
                    case MotionEvent.ACTION_UP://松手时计算滑动手势值
                        if (Math.abs(scrollDeltaX) > touchSlop) {
                            // Example: on a 1080 px wide screen a 540 px drag gives a ratio of
                            // 0.5, which applySeekFromScroll turns into a 15000 ms seek.
                            scrollRatio = Math.abs(scrollDeltaX) / screenWidth;
                            applySeekFromScroll();
                            return true;
                        } else {
                            return false;
                        }
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * 退出全屏模式
     */
    public void exitFullScreen() {
        isFullScreen = false;
        FullScreenUtils.exitVideoFullScreen(context, playerParent, playerContainer);//退出全屏模式
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(isFullScreen, playerParent, playerContainer);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // Cancels any pending auto-hide and any running fades so the controls are not hidden under
        // the paused layout; resetAnimations also re-shows the enabled full-screen and speed
        // buttons.
        handler.removeCallbacks(barAnimationTask);
        videoView.pause();
        LogUtils.debug("==实时录制=pause");
        isPlaying = false;
        resetAnimations();
        // The visible controls and the listener state change are applied after 200 ms, and pause
        // is called again then, so the UI settles on the paused layout even if a callback was in
        // flight; a start in between cancels this.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) return;
                LogUtils.debug("==实时录制=pause1");
                videoView.pause();
                if (fullScreenListener != null) {
                    fullScreenListener.onPlayStateChanged(1, duration);
                }
                playButton.setVisibility(VISIBLE);
                if (showSeekBar) {
                    seekBar.setVisibility(VISIBLE);
                }
                if (showFullScreenBtn) {
                    fullScreenButton.setVisibility(VISIBLE);
                }
                if (showSpeedBtn) {
                    speedButton.setVisibility(VISIBLE);
                }
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                loadingIndicator.setVisibility(GONE);
            }
        }, 200);
    }

    /**
     * removeCallbacksAndMessages(null) clears every task on this Handler, including the anonymous
     * delayed pause and completion runnables, so none of them runs against the released player.
     */
    public void releasePlayer() {
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        handler.removeCallbacksAndMessages(null);
        videoView.pause();
        videoView.release();
    }

    /**
     * 恢复播放状态
     */
    public void resumePlayer() {
        // Only the player is touched here; isPlaying, playState and the controls stay as they
        // were.
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * 暂停播放状态
     */
    public void suspendPlayer() {
        // Like resumePlayer, this leaves the flags and controls unchanged.
        if (videoView != null) {
            videoView.suspend();
        }
    }

    /**
     * 显示控制按钮
     */
    private void showControls() {
        // Only makes views visible and fades them in, after calling the listener's onShow;
        // scheduling the hide is left to the caller.
        if (animationChangeListener != null) {
            animationChangeListener.onShow();
        }
        playButton.setVisibility(VISIBLE);
        if (showSeekBar) {
            seekBar.setVisibility(VISIBLE);
        }
        playButton.startAnimation(fadeInAnimation);
        seekBar.startAnimation(fadeInAnimation);
        if (showFullScreenBtn) {
            fullScreenButton.setVisibility(VISIBLE);
            fullScreenButton.startAnimation(fadeInAnimation);
        }
        if (showSpeedBtn) {
            speedButton.setVisibility(VISIBLE);
            speedButton.startAnimation(fadeInAnimation);
        }


    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        // An empty or null path shows a toast and leaves all state unchanged.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastText(getContext(), getContext().getString(R.string.playback_path_empty));
            return;
        }
        // Idle branch: loads and starts the stored path. The controls stay hidden behind the
        // loading indicator until buffering or rendering callbacks arrive, and no auto-hide is
        // scheduled here.
        if (isIdle) {
            isIdle = false;
            loadingIndicator.setVisibility(VISIBLE);
            // videoPath is already decoded in setVideoPath, so it is passed as is.
            videoView.setVideoPath(videoPath);
            videoView.start();
            LogUtils.debug("ActivityUtils.decodeUrl(url):" + ActivityUtils.decodeUrl(videoPath));
            playButton.setVisibility(GONE);
            playButton.setImageResource(R.drawable.bt_play_stop3x);
            playState = 1;
        } else {
            // Resume branch: the player already holds the path, so it only restarts, reports code
            // 2 and arms the auto-hide.
            videoView.start();

            if (fullScreenListener != null) {
                fullScreenListener.onPlayStateChanged(2, duration);
            }

            LogUtils.debug("==实时录制=start");
            playButton.setImageResource(R.drawable.bt_play_stop3x);
            playState = 1;
            handler.postDelayed(barAnimationTask, 3000);
        }
        if (!videoView.isPlaying()) {
            videoView.isPlaying();
        }
        // Set even though the player may still be preparing; onPrepared sets it again.
        isPlaying = true;
    }

    /**
     * Uses exact float comparisons, so only the literals 0.1f and 0.2f map to their labels; any
     * other speed, for example 1.5f, still goes to the player but is labelled 1X.
     */
    public void setSpeed(float speed) {
        if (videoView != null) {
            videoView.setSpeed(speed);
        }
        if (speed == 0.1f) {
            speedText = "0.1X";
        } else if (speed == 0.2f) {
            speedText = "0.2X";
        } else {
            speedText = "1X";
        }
        if (speedButton != null) {
            speedButton.setText(speedText);
        }
    }

    /**
     * 设置播放地址
     *
     * @param path
     */
    public void setVideoPath(String path) {
        // Only stores the decoded path, and nothing loads until startPlayback runs while idle. A
        // path changed during playback therefore takes effect after the next idle reset.
        videoPath = ActivityUtils.decodeUrl(path);
    }

    /**
     * 进入全屏模式
     *
     * @param playerParent    根布局
     * @param playerContainer 容器布局
     */
    public void enterFullScreen(ViewGroup playerParent, ViewGroup playerContainer) {
        // Unlike the full-screen button, this neither sets isFullScreen nor notifies the listener.
        FullScreenUtils.enterVideoFullScreen(context, playerParent, playerContainer);
    }

    /**
     * 退出全屏模式
     *
     * @param mPlayerParent
     * @param fullscreenContainer
     */
    public void exitFullScreenViews(ViewGroup mPlayerParent, ViewGroup fullscreenContainer) {
        // Like enterFullScreen, this leaves isFullScreen and the listener untouched.
        FullScreenUtils.exitVideoFullScreen(context, mPlayerParent, fullscreenContainer);
    }

    /**
     * Returns the whole view to its idle look. The thumbnail and play icon are shown, the loading
     * indicator and enabled extra buttons are hidden, progress is zeroed and isIdle is set, so the
     * next play reloads the path.
     */
    public void setThumbnail(String url) {
        thumbnailUrl = url;
        thumbnailView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        LogUtils.debug("==直播==01");
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        loadingIndicator.setVisibility(GONE);
        // The image is loaded only when the context is an Activity that is not destroyed;
        // otherwise the thumbnail view keeps whatever it showed before.
        if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
            Glide.with(getContext()).load(ActivityUtils.decodeUrl(url)).asBitmap().dontAnimate().error(R.drawable.ic_photo_album3x).into(thumbnailView);
        }
        videoView.pause();
        if (showFullScreenBtn) {
            fullScreenButton.setVisibility(GONE);
        }
        if (showSpeedBtn) {
            speedButton.setVisibility(GONE);
        }
        // resetProgress posts its work, so the seek bar reaches zero only after this method
        // returns.
        resetProgress();
        resetToIdle();
    }

    /**
     * The flag is also stored, and it later decides whether pause, buffering end and showControls
     * reveal the seek bar.
     */
    public void setSeekBar(boolean show) {
        this.showSeekBar = show;
        if (show) {
            seekBar.setVisibility(VISIBLE);
        } else {
            seekBar.setVisibility(GONE);
        }
    }

    /**
     * The flags become idle and not playing at once, while the UI is rebuilt 200 ms later on the
     * Handler.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        handler.removeCallbacks(barAnimationTask);
        resetAnimations();
        isIdle = true;
        isPlaying = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setThumbnail hides the full-screen and speed buttons, so the lines after it show
                // them again and hide the seek bar before the listener gets code 3.
                setThumbnail(thumbnailUrl);
                playButton.setVisibility(VISIBLE);
                seekBar.setVisibility(GONE);
                if (showFullScreenBtn) {
                    fullScreenButton.setVisibility(VISIBLE);
                }
                if (showSpeedBtn) {
                    speedButton.setVisibility(VISIBLE);
                }
                LogUtils.debug("==直播==02");
                LogUtils.debug("==直播==02=player.isPlaying()=" + videoView.isPlaying());
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                loadingIndicator.setVisibility(GONE);

                videoView.pause();

                if (fullScreenListener != null) {
                    fullScreenListener.onPlayStateChanged(3, duration);
                }

            }
        }, 200);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Progress is in milliseconds because onPrepared set the maximum to the duration. The loading
     * indicator is shown and the play button hidden until seek rendering or buffering end clears
     * them.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (videoView != null) {
                videoView.seekTo(seekBar.getProgress());
                LogUtils.debug("ijk==cur==" + seekBar.getProgress());
                LogUtils.debug("ijk==total==" + duration);

                if (fullScreenListener != null) {
                    fullScreenListener.onSeekProgress(seekBar.getProgress(), duration);
                }

                loadingIndicator.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only shows a toast; the flags and controls are left as they were.
        ToastUtil.showToastText(getContext(), "播放异常");
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtils.debug("准备开始onInfo==" + what);
        // Codes without a case are only logged.
        switch (what) {
            case 1:
                showThumbnailAfterError();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START://缓冲开始
                loadingIndicator.setVisibility(VISIBLE);
                break;
            // Buffering end brings back all enabled controls and arms the three-second hide, the
            // same as a tap while playing.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束
                loadingIndicator.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                if (showFullScreenBtn) {
                    fullScreenButton.setVisibility(VISIBLE);
                }
                if (showSpeedBtn) {
                    speedButton.setVisibility(VISIBLE);
                }

                if (showSeekBar) {
                    seekBar.setVisibility(VISIBLE);
                }
                handler.postDelayed(barAnimationTask, 3000);
                break;
            // Seek rendering clears the loading indicator that onStopTrackingTouch showed and
            // reports code 2.
            case IMediaPlayer.MEDIA_INFO_VIDEO_SEEK_RENDERING_START:
                loadingIndicator.setVisibility(GONE);
                thumbnailView.setVisibility(GONE);

                if (fullScreenListener != null) {
                    fullScreenListener.onPlayStateChanged(2, duration);
                }
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://提示开始播放
                loadingIndicator.setVisibility(GONE);
                thumbnailView.setVisibility(GONE);
                // A first frame that arrives while playState is still 0 is paused, so the video
                // matches the play icon on screen.
                if (playState == 0) {
                    videoView.pause();
                }

                if (fullScreenListener != null) {
                    fullScreenListener.onPlayStateChanged(0, duration);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtils.debug("准备开始onPrepared");
        duration = videoView.getDuration();
        seekBar.setMax(duration);
        LogUtils.debug("==直播==duration=" + duration);
        // Example: a duration of 125000 is passed to formatDuration as 125 seconds.
        String videoTotalTime = TimeUtils.formatDuration(duration / 1000);
        totalTimeText.setText(videoTotalTime);
        progressTask.start();
        // The time bar is hidden three seconds after preparation through timeBarTask.
        handler.postDelayed(timeBarTask, 3000);
        LogUtils.debug("==直播==isPlaying=" + isPlaying);
        isPlaying = true;

        // The flag is cleared before pausing, so the pause happens once per load.
        if (needPrepare) {
            needPrepare = false;
            pausePlayback();
        }

        // Reapplies the speed from the button label after preparation, with the same mapping as
        // the play button.
        if ("0.1X".equals(speedButton.getText().toString())){
            videoView.setSpeed(0.1f);
        }else if ("0.2X".equals(speedButton.getText().toString())){
            videoView.setSpeed(0.2f);
        }else{
            videoView.setSpeed(1.0f);
        }
    }

    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            timeBar.setVisibility(GONE);
        }
    }

    /**
     * Reposts itself every 1000 ms until stop is called, moving the seek bar and the current-time
     * label to the player position.
     */
    private class ProgressTask implements Runnable {
        //开始刷新
        public void start() {
            stop();//保证只有一个在执行
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long current = videoView.getCurrentPosition();
            seekBar.setProgress((int) current);//Seekbar跟随播放进度
            currentTimeText.setText(TimeUtils.formatDuration((int) current / 1000));//更新时间
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Posted with a 3000 ms delay by taps, buffering end and resume; removed by pause, completion,
     * release and showThumbnailAfterError.
     */
    public class BarAnimationTask implements Runnable {    //按钮UI自动隐藏
        @Override
        public void run() {
            hideControls();
        }
    }

    /**
     * Runs on every move but acts only while the time bar is hidden and the drag is beyond the
     * slop. The right arrow shows for a forward drag and the left one for a backward drag, and the
     * bar hides three seconds later.
     */
    private void showTimeBar() {
        if (timeBar.getVisibility() == View.GONE && Math.abs(scrollDeltaX) > touchSlop) {
            if (scrollDeltaX > 0) {
                rightIcon.setVisibility(View.VISIBLE);
                timeBar.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);
            } else {
                rightIcon.setVisibility(View.GONE);
                timeBar.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
            }
            timeLayout.setVisibility(View.VISIBLE);
            handler.removeCallbacks(timeBarTask);
            handler.postDelayed(timeBarTask, 3000);
        }
    }

    /**
     * The seek length is the width fraction times seekStep, clamped to 0 and to the duration.
     * Example: a ratio of 0.5 gives 15000 ms. Backward from 10000 ms that would be -5000, so it
     * seeks to 0; forward in a 20000 ms video, 25000 is clamped to 20000.
     */
    private void applySeekFromScroll() {
        int seekLength = (int) (scrollRatio * seekStep);
        int cur_duration = videoView.getCurrentPosition();
        if (scrollDeltaX < 0) {
            if ((cur_duration - seekLength) <= 0) {
                videoView.seekTo(0);
                if (fullScreenListener != null) {
                    fullScreenListener.onSeekProgress(0, duration);
                }
            } else {
                videoView.seekTo(cur_duration - seekLength);
                if (fullScreenListener != null) {
                    fullScreenListener.onSeekProgress(cur_duration - seekLength, duration);
                }
            }
        } else if (scrollDeltaX > 0) {
            if ((cur_duration + seekLength) >= duration) {
                videoView.seekTo(duration);
                if (fullScreenListener != null) {
                    fullScreenListener.onSeekProgress(duration, duration);
                }
            } else {
                videoView.seekTo(cur_duration + seekLength);
                if (fullScreenListener != null) {
                    fullScreenListener.onSeekProgress(cur_duration + seekLength, duration);
                }
            }
        }
        // Clearing the delta keeps the next gesture from reusing this drag.
        scrollDeltaX = 0;
    }

    /**
     * Does nothing when progress is already 0. Otherwise it posts a task that stops the per-second
     * refresh, zeroes the bar and pauses a playing player.
     */
    public void resetProgress() {
        if (seekBar != null && seekBar.getProgress() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressTask != null) progressTask.stop();
                    seekBar.setProgress(0);
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }

                }
            });
        }
    }

    public void setFullScreenChangeListener(FullScreenChangeListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    /**
     * Cancels the pending auto-hide so it cannot hide the play button that setThumbnail is about
     * to show.
     */
    public void showThumbnailAfterError() {
        if (handler != null && barAnimationTask != null) {
            handler.removeCallbacks(barAnimationTask);
        }
        setThumbnail(thumbnailUrl);
    }

    /**
     * 隐藏控制按钮
     */
    private void hideControls() {
        // The fade-out listener is replaced on each call, and its end hides the seek bar, the play
        // button and the enabled extra buttons. This shared animation object is also what
        // resetAnimations cancels.
        if (animationChangeListener != null) {
            animationChangeListener.onHide();
        }
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                seekBar.setVisibility(GONE);
                playButton.setVisibility(GONE);
                if (showFullScreenBtn) {
                    fullScreenButton.setVisibility(GONE);
                }
                if (showSpeedBtn) {
                    speedButton.setVisibility(GONE);
                }

                if (!videoView.isPlaying()) {
                    videoView.isPlaying();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        seekBar.startAnimation(fadeOutAnimation);
        playButton.setAnimation(fadeOutAnimation);
        fullScreenButton.startAnimation(fadeOutAnimation);
        speedButton.startAnimation(fadeOutAnimation);
    }

    /**
     * Cancels the shared fades only if they have started, then re-shows the enabled full-screen
     * and speed buttons; the play button and seek bar are left to the caller.
     */
    private void resetAnimations() {
        if (fadeInAnimation.hasStarted()) {
            fadeInAnimation.cancel();
        }
        if (fadeOutAnimation.hasStarted()) {
            fadeOutAnimation.cancel();
        }
        if (showFullScreenBtn) {
            fullScreenButton.setVisibility(VISIBLE);
        }
        if (showSpeedBtn) {
            speedButton.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With fillWidth, the width spec is replaced by the exact display width, so the view spans
        // the screen whatever the parent offers; otherwise the parent's spec is kept.
        widthMeasureSpec = fillWidth ? MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY) : widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(OnAnimationChangeListener animationChangeListener) {
        this.animationChangeListener = animationChangeListener;
    }

    /**
     * Only the flags and the player change, and the next startPlayback reloads the path.
     */
    public void resetToIdle() {
        isIdle = true;
        isPlaying = false;
        videoView.pause();
    }

    /**
     * Carries more than full-screen changes. State codes arrive as 0 on first render, 1 on pause,
     * 2 on resume or seek render and 3 on completion, alongside seek and speed events.
     */
    public interface FullScreenChangeListener {
        void onFullScreenChanged(boolean isFullScreen, FrameLayout playerParent, RelativeLayout playerContainer);

        void onPlayStateChanged(int state, int duration);

        void onSeekProgress(int cur_duration, int duration);

        void onSpeedClicked(boolean isFullScreen, String speedText, IjkVideoView videoView, TextView speedButton);

    }

    /**
     * 动画状态变换监听
     */
    public interface OnAnimationChangeListener {
        void onShow();

        void onHide();
    }

    /**
     * Unlike pausePlayback, this leaves the controls, playState and listener untouched, and does
     * nothing when not playing.
     */
    public void pauseIfPlaying() {
        if (isPlaying) {
            videoView.pause();
            isPlaying = false;
        }
    }

}
