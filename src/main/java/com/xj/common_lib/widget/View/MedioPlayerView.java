/*
 * Wraps a MedioVideoView in a RelativeLayout with a play button, a seek bar, full-screen and speed
 * buttons, a loading indicator, a thumbnail and a swipe-to-seek time bar. Playback begins in
 * startPlayback, which loads the path only on the first start after the view is idle and otherwise
 * resumes. The MediaPlayer callbacks then read the duration, start the once-per-second progress
 * updates and hide the thumbnail. The fields playing, idle and playState are read and written by
 * the click handlers, the player callbacks and the delayed runnables, so any change to one of them
 * affects all three paths. Controls fade out through BarAnimationTask three seconds after they are
 * shown. Playback state, seeks and full-screen switches are reported to an optional
 * FullScreenChangeListener.
 */
package com.xj.common_lib.widget.View;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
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
import com.xj.common_lib.widget.media.MedioVideoView;

public class MedioPlayerView extends RelativeLayout implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Because this field is static, every instance of this view in the process shares one
     * full-screen flag; the full-screen button toggles it and exitFullScreen clears it.
     */
    public static boolean fullScreen = false;
    MedioVideoView videoView;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout timeBar;
    TextView currentTimeText;
    TextView finalTimeText;
    LinearLayout timeLayout;

    private String videoPath;
    private String thumbnailUrl;

    private AndroidMediaController mediaController;
    /**
     * The progress, hide and delayed-pause tasks are all posted here, so release can cancel every
     * one of them through this single handler.
     */
    private Handler handler = new Handler();
    /**
     * Moves the seek bar and the current-time label once per second after onPrepared starts it.
     */
    private ProgressTask progressTask = new ProgressTask();
    /**
     * Hides the swipe time bar; it is posted three seconds after prepare and again after each
     * swipe preview.
     */
    private TimeBarTask timeBarTask = new TimeBarTask();
    private OnAnimationChangeListener animationChangeListener;

    //划过一屏宽度对应的快进/后退毫秒数
    private int seekRange = 30000;

    /**
     * onPrepared reads this flag, clears it and calls pausePlayback. The first prepare after
     * setting it therefore ends paused, and later prepares play normally.
     */
    public void setNeedPrepare(boolean needPrepare) {
        this.needPrepare = needPrepare;
    }

    /**
     * Only a true value installs the swipe listener on playerContainer. Passing false afterwards
     * leaves an installed listener in place.
     */
    public void setNeedFastForward(boolean needFastForward) {
        this.needFastForward = needFastForward;
        if (needFastForward == true) {
            bindTouchListener();
        }
    }


    /**
     * 准备完成后是否暂停
     */
    public boolean needPrepare;

    /**
     * 是否需要快进
     */
    public boolean needFastForward;

    /**
     * Ui容器
     */
    private RelativeLayout playerContainer;

    /**
     * 父类容器
     */
    private FrameLayout playerParent;
    private ImageView fullScreenButton;
    public boolean playing;
    public SeekBar progressBar;
    public ImageView playButton;
    ImageView thumbnailView;
    private ImageView indicatorView;
    private int duration;
    /**
     * A single shared instance is used so that removeCallbacks can cancel a pending hide before a
     * new one is posted.
     */
    private BarAnimationTask barAnimationTask = new BarAnimationTask();
    /**
     * This stays true until startPlayback loads the path. onCompletion and resetState set it back
     * to true, so the next start reloads the source instead of resuming.
     */
    private boolean idle = true;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * When true, onMeasure replaces the width spec with the full display width.
     */
    public boolean fillWidth = true;
    private View rootView;
    private Context context;
    /**
     * 0 means the play icon is shown and playback is not running; 1 means the stop icon is shown.
     * While it is 0, onInfo pauses the video on its first rendered frame.
     */
    public int playState = 0;
    private TextView speedButton;
    /**
     * This label is shown on speedButton and passed to onSpeedClicked. onPrepared reads the button
     * text back to reapply the speed to a newly prepared player.
     */
    private String speedText = "1.0X";
    public boolean showFullScreenButton = true;
    public boolean showSpeedButton = true;

    private boolean showSeekBar = true;
    /**
     * touch 事件参数
     */
    private float touchStartX;
    /**
     * The signed horizontal distance of the current drag from touchStartX; a positive value is a
     * rightward, forward swipe. seekByTouch resets it to 0.
     */
    private float scrollOffsetX;
    /**
     * A drag must travel more than this many pixels to count as a seek swipe rather than a tap.
     */
    private int touchSlop;
    /**
     * The width of a full-screen swipe, against which seekFraction is measured.
     */
    private int screenWidth;
    /**
     * The absolute swipe distance as a share of screenWidth. seekByTouch multiplies it by
     * seekRange.
     */
    private float seekFraction;

    /**
     * 全屏切换监听器
     */
    private FullScreenChangeListener fullScreenChangeListener;
    /**
     * While playing, this container is asked not to intercept touches, so horizontal swipes reach
     * this view. When it is null, no request is made.
     */
    private ViewGroup parentView;

    public MedioPlayerView(Context context) {
        this(context, null);
    }

    public MedioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before any child lookup, then the listeners are bound.
     * Touch slop and screen width are read once, here.
     */
    public MedioPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        rootView = inflate(context, R.layout.detail_medioplayer_layout, this);
        initViews();
        bindListeners();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setClickable(true);
    }

    public void setParent(ViewGroup parentView) {
        this.parentView = parentView;
    }

    /**
     * Looks up the child views, loads the two fade animations and sets the stopped look: play
     * icon, playState 0 and a hidden seek bar. The seek bar reports to this view, so
     * onStopTrackingTouch is what performs seeks.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        // 全屏按钮
        fullScreenButton = (ImageView) rootView.findViewById(R.id.bt_full_screen);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
        playerContainer = (RelativeLayout) rootView.findViewById(R.id.player_container);
        playerParent = (FrameLayout) rootView.findViewById(R.id.player_parent);
        videoView = (MedioVideoView) rootView.findViewById(R.id.player);
        progressBar = (SeekBar) rootView.findViewById(R.id.progress);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        timeBar = (RelativeLayout) rootView.findViewById(R.id.time_bar);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        finalTimeText = (TextView) rootView.findViewById(R.id.tv_final_time);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        thumbnailView = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
        indicatorView = (ImageView) findViewById(R.id.iv_indicator);
        //倍数
        speedButton = (TextView) rootView.findViewById(R.id.bt_beishu);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        progressBar.setVisibility(GONE);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_style_blue));
        progressBar.setOnSeekBarChangeListener(this);
        videoView.pause();
    }

    /**
     * 是否显示全屏按钮
     *
     * @param showFullScreenButton
     */
    public void setShowFullScreenBtn(boolean showFullScreenButton) {
        this.showFullScreenButton = showFullScreenButton;
    }

    /**
     * 是否显示倍速按钮
     *
     * @param showSpeedButton
     */
    public void setShowBeishu(boolean showSpeedButton) {
        this.showSpeedButton = showSpeedButton;
    }

    private void bindListeners() {
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug("==实时录制=isPlaying=" + playing);
                LogUtils.debug("==实时录制=isIdle=" + idle);
                // A tap starts playback when the video is paused or when nothing is loaded yet
                // (idle). Only a loaded video that is playing gets paused.
                if (!playing || idle) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
            }
        });

        // While paused, a tap only reveals the play button. While playing, a tap shows the
        // controls if they are hidden, or restarts the three-second hide timer if they are
        // visible. Each tap therefore keeps the controls on screen for three more seconds.
        playerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!playing) {
                    if (playButton.getVisibility() == GONE) {
                        playButton.setVisibility(VISIBLE);
                    }
                } else {
                    if (playButton.getVisibility() == GONE) {
                        showControls();
                        handler.postDelayed(barAnimationTask, 3000L); //handler.postDelayed x秒后开始执行此线程
                    } else {
                        handler.removeCallbacks(barAnimationTask);//handler.removeCallbacks 取消定时器
                        handler.postDelayed(barAnimationTask, 3000L);
                    }
                }
            }
        });

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before FullScreenUtils moves the views, so the listener is told
                // true once the move is done.
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    fullScreen = true;
                    FullScreenUtils.enterVideoFullScreen(context, playerParent, playerContainer);
                    if (fullScreenChangeListener != null) {
                        fullScreenChangeListener.onFullScreenChanged(fullScreen, playerParent, playerContainer);
                    }
                }
            }
        });

        speedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing the speed is left to the listener, which receives the video view and
                // the button. Without a listener, this button does nothing.
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onSpeedClicked(fullScreen, speedText, videoView, speedButton);
                }
            }
        });
    }

    /**
     * Each call installs a new listener that replaces the previous one. The listener returns true
     * only on an ACTION_UP that ends a swipe longer than touchSlop. That keeps the container's
     * click listener from also treating the swipe as a tap, while short taps still reach it.
     */
    private void bindTouchListener() {
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        //当前非暂停状态，消费当前事件，请求不拦截
                        if (playing) {
                            if (parentView != null)
                                parentView.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (playing) {
                            if (parentView != null)
                                parentView.requestDisallowInterceptTouchEvent(true);
                        }
                        // This is recomputed on every move, so the last move before ACTION_UP
                        // decides the direction and the distance.
                        scrollOffsetX = event.getX() - touchStartX;
                        showSeekPreview();
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, on a 1080 px wide screen a 540 px swipe gives a
                        // seekFraction of 0.5. seekByTouch turns that into 0.5 × 30000 = 15000 ms.
                        if (Math.abs(scrollOffsetX) > touchSlop) {
                            seekFraction = Math.abs(scrollOffsetX) / (float) screenWidth;
                            seekByTouch();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        fullScreen = false;
        FullScreenUtils.exitVideoFullScreen(context, playerParent, playerContainer);
        if (fullScreenChangeListener != null) {
            fullScreenChangeListener.onFullScreenChanged(fullScreen, playerParent, playerContainer);
        }
    }

    /**
     * The playing flag and the pause take effect at once. The controls are redrawn 200 ms later,
     * and pause is called again at that point, unless playback was started again meanwhile.
     */
    public void pausePlayback() {
        // Cancelling the pending hide keeps the controls from fading out just as they are shown
        // for the paused state.
        handler.removeCallbacks(barAnimationTask);
        videoView.pause();
        LogUtils.debug("==实时录制=pause");
        playing = false;
        cancelAnimations();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playing) return;
                LogUtils.debug("==实时录制=pause1");
                videoView.pause();
                if (fullScreenChangeListener != null) {
                    // State 1 reaches the listener only after the delay, together with the
                    // duration from onPrepared, which is 0 if the player has not been prepared.
                    fullScreenChangeListener.onPlaybackStateChanged(1, duration);
                }
                playButton.setVisibility(View.VISIBLE);
                if (showSeekBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (showFullScreenButton) {
                    fullScreenButton.setVisibility(View.VISIBLE);
                }
                if (showSpeedButton) {
                    speedButton.setVisibility(View.VISIBLE);
                }
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                indicatorView.setVisibility(GONE);
            }
        }, 200);
    }
    /**
     * Clears every pending task on the handler, including the unnamed delayed runnables from
     * pausePlayback and onCompletion. None of them then touches the video view after the player is
     * released.
     */
    public void release() {
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        handler.removeCallbacksAndMessages(null);
        videoView.pause();
        videoView.releasePlayer();
    }

    /**
     * The seek bar gets the fade-in animation even when showSeekBar keeps it hidden. The
     * full-screen and speed buttons are shown and animated only when they are enabled.
     */
    private void showControls() {
        if (animationChangeListener != null) {
            animationChangeListener.onControlsShown();
        }
        playButton.setVisibility(VISIBLE);
        if (showSeekBar) {
            progressBar.setVisibility(VISIBLE);
        }
        playButton.startAnimation(fadeInAnimation);
        progressBar.startAnimation(fadeInAnimation);
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(VISIBLE);
            fullScreenButton.startAnimation(fadeInAnimation);
        }
        if (showSpeedButton) {
            speedButton.setVisibility(VISIBLE);
            speedButton.startAnimation(fadeInAnimation);
        }
    }

    /**
     * With an empty path, this only shows a toast and leaves the state unchanged. When idle, it
     * sets the path and starts, hides the play button and shows the indicator until onInfo reports
     * progress. Otherwise it resumes, reports state 2 and schedules the controls to hide after
     * three seconds. Both branches set playing to true right away, before the player reports
     * anything.
     */
    public void startPlayback() {
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastText(getContext(),getContext().getString(R.string.playback_path_empty));
        } else {
            if (idle) {
                idle = false;
                indicatorView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(videoPath);
                videoView.start();
                LogUtils.debug("ActivityUtils.decodeUrl(url):" + ActivityUtils.decodeUrl(videoPath));
                playButton.setVisibility(GONE);
                playButton.setImageResource(R.drawable.bt_play_stop3x);
                playState = 1;
            } else {
                videoView.start();
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onPlaybackStateChanged(2, duration);
                }
                LogUtils.debug("==实时录制=start");
                playButton.setImageResource(R.drawable.bt_play_stop3x);
                playState = 1;
                handler.postDelayed(barAnimationTask, 3000L);
            }
            if (!videoView.isPlaying()) {
                videoView.isPlaying();
            }
            playing = true;
        }
    }

    /**
     * The speed goes to the player, and the label is chosen separately: exactly 0.1f or 0.2f get
     * their own labels, and any other value shows 1X. onPrepared reads this label back when it
     * reapplies the speed.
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
     * 设置视频的播放地址
     *
     * @param path 视频地址
     */
    public void setVideoPath(String path) {
        videoPath = ActivityUtils.decodeUrl(path);
    }

    /**
     * 调用全屏 Parent 和Container 是视频的Layout
     *
     * @param originalParent
     * @param originalContainer
     */
    public void enterFullScreen(ViewGroup originalParent, ViewGroup originalContainer) {
        FullScreenUtils.enterVideoFullScreen(context, originalParent, originalContainer);
    }

    /**
     * 退出全屏 Parent 和Container 是放回的视频Layout
     *
     * @param originalParent
     * @param originalContainer
     */
    public void exitFullScreenViews(ViewGroup originalParent, ViewGroup originalContainer) {
        FullScreenUtils.exitVideoFullScreen(context, originalParent, originalContainer);
    }

    /**
     * 设置缩略图，并重置播放状态
     *
     * @param thumbnailUrl
     */
    public void setThumbnail(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        thumbnailView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        LogUtils.debug("==直播==01");
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        indicatorView.setVisibility(GONE);
        if (getContext() != null && getContext() instanceof Activity) {
            if (!((Activity) getContext()).isDestroyed()) {
                // The field keeps the URL as given, so it is decoded once here.
                Glide.with(getContext()).load(ActivityUtils.decodeUrl(thumbnailUrl)).asBitmap().dontAnimate().error(R.drawable.ic_photo_album3x).into(thumbnailView);
            }
        }
        videoView.pause();
        fullScreenButton.setVisibility(GONE);
        speedButton.setVisibility(GONE);
        resetProgress();
        resetState();
    }

    /**
     * 是否显示进度条
     *
     * @param showSeekBar
     */
    public void setSeekBar(boolean showSeekBar) {
        this.showSeekBar = showSeekBar;
        if (showSeekBar) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        handler.removeCallbacks(barAnimationTask);
        cancelAnimations();
        idle = true;
        playing = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setThumbnail(thumbnailUrl);
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (showFullScreenButton) {
                    fullScreenButton.setVisibility(View.VISIBLE);
                }
                if (showSpeedButton) {
                    speedButton.setVisibility(View.VISIBLE);
                }
                LogUtils.debug("==直播==02");
                LogUtils.debug("==直播==02=player.isPlaying()=" + videoView.isPlaying());
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                indicatorView.setVisibility(GONE);
                videoView.pause();
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onPlaybackStateChanged(3, duration);
                }
            }
        }, 200);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.showToastText(getContext(),"播放异常");
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        LogUtils.debug("准备开始onInfo==" + what);
        switch (what) {
            // The indicator stays visible while the player is buffering.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                indicatorView.setVisibility(View.VISIBLE);
                break;

            // When buffering ends, every enabled control is shown and a hide is posted for three
            // seconds later.
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                indicatorView.setVisibility(View.GONE);
                playButton.setVisibility(VISIBLE);
                if (showFullScreenButton) {
                    fullScreenButton.setVisibility(VISIBLE);
                }
                if (showSpeedButton) {
                    speedButton.setVisibility(VISIBLE);
                }
                if (showSeekBar) {
                    progressBar.setVisibility(VISIBLE);
                }
                handler.postDelayed(barAnimationTask, 3000L);
                break;

            // When the first frame is drawn, the thumbnail and the indicator go away. If playState
            // is still 0, the video is paused here, so a load started while the play icon shows
            // stops on its first frame. State 0 is reported either way.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                indicatorView.setVisibility(GONE);
                thumbnailView.setVisibility(GONE);
                if (playState == 0) {
                    videoView.pause();
                }
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onPlaybackStateChanged(0, duration);
                }
                break;

            // An unknown info code sends the view back to its thumbnail state.
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                resetToThumbnail();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        LogUtils.debug("准备开始onPrepared");
        duration = videoView.getDuration();
        progressBar.setMax(duration);
        LogUtils.debug("==直播==duration=" + duration);
        String hms = TimeUtils.formatDuration(duration / 1000);
        finalTimeText.setText(hms);
        progressTask.start();
        // Hides the swipe time bar three seconds after prepare, in case it was shown during
        // loading.
        handler.postDelayed(timeBarTask, 3000L);
        LogUtils.debug("==直播==isPlaying=" + playing);
        playing = true;
        if (needPrepare) {
            needPrepare = false;
            pausePlayback();
        }

        if ("0.1X".equals(speedButton.getText().toString())) {
            videoView.setSpeed(0.1f);
        } else if ("0.2X".equals(speedButton.getText().toString())) {
            videoView.setSpeed(0.2f);
        } else {
            videoView.setSpeed(1.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fillWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Pauses the video without touching the controls, playState or the listener, so the stop icon
     * stays as it was. pausePlayback is the variant that updates all of these.
     */
    public void pauseIfPlaying() {
        if (playing) {
            videoView.pause();
            playing = false;
        }
    }

    /**
     * A cancelled fade can still fire its end listener, which hides the buttons. For that reason,
     * the enabled full-screen and speed buttons are set visible after the cancel.
     */
    private void cancelAnimations() {
        if (fadeInAnimation.hasStarted()) {
            fadeInAnimation.cancel();
        }

        if (fadeOutAnimation.hasStarted()) {
            fadeOutAnimation.cancel();
        }

        if (showFullScreenButton) {
            fullScreenButton.setVisibility(VISIBLE);
        }

        if (showSpeedButton) {
            speedButton.setVisibility(VISIBLE);
        }

    }

    /**
     * Posted three seconds after controls appear, and removed whenever a tap, a pause or
     * completion needs the controls to stay.
     */
    public class BarAnimationTask implements Runnable {
        @Override
        public void run() {
            hideControls();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeks only when the drag ends, using the bar value in ms as the target, and reports it to
     * the listener. The indicator is shown and the play button hidden until onInfo's buffering-end
     * case shows the button again. Exceptions are printed and swallowed, so a failing seek skips
     * the later lines.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (videoView != null) {
                videoView.seekTo(seekBar.getProgress());
                LogUtils.debug("ijk==cur==" + seekBar.getProgress());
                LogUtils.debug("ijk==total==" + duration);
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onSeekTo(seekBar.getProgress(), duration);
                }
                indicatorView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE); // 手动拖动视频进度时,视频在加载中,先把播放按钮隐藏起来
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFullScreenChangeListener(FullScreenChangeListener fullScreenChangeListener) {
        this.fullScreenChangeListener = fullScreenChangeListener;
    }

    /**
     * onPlaybackStateChanged receives 0 when the first frame renders, 1 after a pause, 2 on resume
     * and 3 after completion, always with the duration in ms. onSeekTo receives the target and the
     * duration, both in ms.
     */
    public interface FullScreenChangeListener {
        void onPlaybackStateChanged(int state, int duration);

        void onFullScreenChanged(boolean fullScreen, FrameLayout playerParent, RelativeLayout playerContainer);

        void onSpeedClicked(boolean fullScreen, String speedText, MedioVideoView videoView, TextView speedButton);

        void onSeekTo(int cur, int total);
    }

    /**
     * 显示seekbar手势
     */
    private void showSeekPreview() {
        if (timeBar.getVisibility() == GONE && Math.abs(scrollOffsetX) > touchSlop) {
            if (scrollOffsetX > 0) {
                rightIcon.setVisibility(VISIBLE);
                timeBar.setVisibility(VISIBLE);
                leftIcon.setVisibility(GONE);
            } else {
                rightIcon.setVisibility(GONE);
                timeBar.setVisibility(VISIBLE);
                leftIcon.setVisibility(VISIBLE);
            }
            timeLayout.setVisibility(VISIBLE);
            handler.removeCallbacks(timeBarTask);//handler.removeCallbacks 取消定时器
            handler.postDelayed(timeBarTask, 3000L);

        }
    }

    /**
     * 根据手势快进或者后退
     */
    private void seekByTouch() {
        int offset = (int) (seekFraction * seekRange);
        int currentPosition = videoView.getCurrentPosition();
        if (scrollOffsetX < 0) {
            if (currentPosition - offset <= 0) {
                videoView.seekTo(0);
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onSeekTo(0, duration);
                }
            } else {
                videoView.seekTo(currentPosition - offset);
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onSeekTo(currentPosition - offset, duration);
                }
            }
        } else if (scrollOffsetX > 0) {
            if (currentPosition + offset >= duration) {
                videoView.seekTo(duration);
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onSeekTo(duration, duration);
                }
            } else {
                videoView.seekTo(currentPosition + offset);
                if (fullScreenChangeListener != null) {
                    fullScreenChangeListener.onSeekTo(currentPosition + offset, duration);
                }
            }
        }
        // The offset is cleared, so a later ACTION_UP without any move cannot repeat this seek.
        scrollOffsetX = 0;
    }

    /**
     * Does nothing when the bar is already at 0. Otherwise the reset is posted, and ProgressTask
     * is stopped first so that its next tick cannot overwrite the zero.
     */
    public void resetProgress() {
        if (progressBar == null || progressBar.getProgress() == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressTask != null) {
                    progressTask.stop();
                }
                progressBar.setProgress(0);
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        });
    }

    /**
     * The pending hide is removed first, so the controls restored by setThumbnail are not faded
     * out afterwards.
     */
    public void resetToThumbnail() {
        if (handler != null && barAnimationTask != null) {
            handler.removeCallbacks(barAnimationTask);
        }

        setThumbnail(thumbnailUrl);
    }

    /**
     * 淡出隐藏控制栏
     */
    private void hideControls() {
        if (animationChangeListener != null) {
            animationChangeListener.onControlsHidden();
        }
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.GONE);
                speedButton.setVisibility(GONE);
                if (!videoView.isPlaying()) {
                    videoView.isPlaying();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        progressBar.startAnimation(fadeOutAnimation);
        playButton.setAnimation(fadeOutAnimation);

        fullScreenButton.startAnimation(fadeOutAnimation);
        speedButton.startAnimation(fadeOutAnimation);
    }

    public interface OnAnimationChangeListener {
        void onControlsShown();

        void onControlsHidden();
    }

    public void setListener(OnAnimationChangeListener listener) {
        animationChangeListener = listener;
    }

    /**
     * Marks the view idle so the next startPlayback loads videoPath again instead of resuming.
     */
    public void resetState() {
        idle = true;
        playing = false;
        videoView.pause();
    }

    /**
     * Reposts itself every second until stop is called. start removes any queued copy first, so
     * repeated onPrepared calls keep a single loop running.
     */
    private class ProgressTask implements Runnable {
        public void start() {
            stop();
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        public void run() {
            long currentPosition = videoView.getCurrentPosition();
            progressBar.setProgress((int) currentPosition);
            // The bar takes the position directly in ms, while the label uses whole seconds; for
            // example, 65400 ms becomes 65.
            int sec = (int) currentPosition / 1000;
            String hms = TimeUtils.formatDuration(sec);
            currentTimeText.setText(hms);
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Hides only the swipe time bar; the other controls are hidden by BarAnimationTask.
     */
    private class TimeBarTask implements Runnable {

        @Override
        public void run() {
            timeBar.setVisibility(GONE);
        }
    }
}
