/*
 * Builds a video player view around a Pili PLVideoTextureView, with a cover image, play/pause
 * button, progress bar, full-screen button and an optional swipe-to-seek time bar, and handles the
 * player's prepared, info, completion and error callbacks. The first play() while idle hands the
 * path to the player. onPrepared then reads the duration and starts a one-second progress loop.
 * Completion, or an info event with what == 1, returns the view to the cover state through
 * setThumbnail. The shared flags playing, idle and playState decide whether a tap pauses, resumes
 * or reloads, and every delayed task runs on one Handler.
 */
package com.dorlanor.live.pro.supprt.view;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.ui.adapter.journey.TravelImageAdapter;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.LogUtils;

/**
 * 视频播放控件
 */
public class BrownPlayerView extends RelativeLayout implements PLOnCompletionListener,
        PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener {
    private Context context;
    /**
     * Created on the constructing thread; the control fade, time-bar hide, progress tick and 200
     * ms restore runnables are all posted here, so release() can drop every pending one with a
     * single call.
     */
    private Handler handler = new Handler();//用来循环执行任务

    private View rootView;
    /**
     * 播放控件按钮
     */
    public ImageView playButton;
    /**
     * 缩略图展示
     */
    ImageView thumbnailView;

    private ImageView fullScreenButton;//播放控件全屏按钮

    private ImageView loadingIndicator;//旋转的加载view

    ImageView leftArrow;//controlView 左侧箭头
    ImageView rightArrow;//controlView 右侧箭头
    /**
     * 当ControlView调用手势时，出现的操作提示
     */
    RelativeLayout timeBar;

    TextView currentTimeText;//当前时间

    TextView totalTimeText;//视频长度时间

    LinearLayout timeLayout;//时间操作条

    /**
     * 进度条
     */
    public ProgressBar progressBar;
    /**
     * 播放控件切换动画
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private String thumbnailUrl;

    /**
     * True from play() or onPrepared until a pause, completion or reset; taps, the touch listener
     * and applySeek read it to choose between pausing and playing.
     */
    public boolean playing;//播放控件是否显示播放
    /**
     * While true, the next play() calls setVideoPath on the player before starting, so it reloads
     * the video instead of resuming; onCompletion and reset() set it back to true.
     */
    private boolean idle = true;//是否空闲等待状态

    /**
     * When true, onMeasure replaces the width spec with the exact screen width.
     */
    public boolean fillWidth = true;
    /**
     * 控制播放状态用
     */
    public int playState = 0;
    public boolean showFullScreenButton = true;
    private String videoPath;
    PLVideoTextureView player;
    private long duration;//视频长度

    private RelativeLayout playerContainer;//播放布局
    private FrameLayout playerParent;

    private int touchSlop;
    public boolean needFastForward;//是否需要滑动快进
    private int screenWidth;
    private float downX;
    /**
     * Horizontal distance of the current drag from the ACTION_DOWN point; its sign picks the seek
     * direction, and applySeek sets it back to 0 after seeking.
     */
    private float dragDeltaX;
    /**
     * Share of the screen width covered by the drag, multiplied by seekRangeMs to get the seek
     * amount.
     */
    private float dragRatio;
    /**
     * One-shot flag: when set, onPrepared clears it and calls pausePlayback, so the video is
     * loaded but stopped after preparation.
     */
    public boolean needPrepare;
    private ViewGroup parentView;
    private ProgressTask progressTask = new ProgressTask();//进度条
    private TimeBarTask timeBarTask = new TimeBarTask();//隐藏时间提示条
    /**
     * A drag across the full screen width seeks 30000 ms; for example, half the width gives 15000
     * ms.
     */
    private int seekRangeMs = 30000;//播放进度条拖动范围 最多支持到30s
    private BarAnimationTask barAnimationTask = new BarAnimationTask();//计时任务

    public void setNeedPrepare(boolean needPrepare) {
        this.needPrepare = needPrepare;
    }

    /**
     * The touch listener is only installed when true; a later call with false leaves an already
     * installed listener in place.
     */
    public void setNeedFastForward(boolean needFastForward) {
        this.needFastForward = needFastForward;
        if (this.needFastForward) {
            setupSeekGesture();
        }
    }

    public BrownPlayerView(Context context) {
        this(context, null);
    }

    public BrownPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initViews looks up its children, and bindListeners needs
     * those views; touchSlop and screenWidth are only used by the seek gesture.
     */
    public BrownPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.detail_tfplayer_layout, this);
        initViews();
        bindListeners();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setClickable(true);
    }

    /**
     * 设置父布局 滑动时禁止其拦截事件
     *
     * @param parent
     */
    public void setParent(ViewGroup parent) {
        this.parentView = parent;
    }

    /**
     * Leaves the view in the paused look (play icon, playState 0, progress bar hidden).
     */
    private void initViews() {
        fullScreenButton = (ImageView) rootView.findViewById(R.id.bt_full_screen);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
        playerContainer = (RelativeLayout) rootView.findViewById(R.id.player_container);
        playerParent = (FrameLayout) rootView.findViewById(R.id.player_parent);
        player = (PLVideoTextureView) rootView.findViewById(R.id.player);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        leftArrow = (ImageView) rootView.findViewById(R.id.iv_left);
        rightArrow = (ImageView) rootView.findViewById(R.id.iv_right);
        timeBar = (RelativeLayout) rootView.findViewById(R.id.time_bar);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        totalTimeText = (TextView) rootView.findViewById(R.id.tv_final_time);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        thumbnailView = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
        loadingIndicator = (ImageView) findViewById(R.id.iv_indicator);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        progressBar.setVisibility(View.GONE);
        player.pause();
    }

    public void setShowFullScreenBtn(boolean show) {
        showFullScreenButton = show;
        if (show) {
            fullScreenButton.setVisibility(View.VISIBLE);
        } else {
            fullScreenButton.setVisibility(View.GONE);
        }
    }

    /**
     * 监听
     */
    private void bindListeners() {
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        // Pauses only when playing and a video has been loaded (not idle); in every other case
        // play() either loads the path or resumes.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("==实时录制=isPlaying=" + playing);
                LogUtils.debug("==实时录制=isIdle=" + idle);

                if (playing && !idle) {
                    pausePlayback();
                } else {

                    play();
                }
            }
        });
        // While playing, a tap either shows the controls and schedules their fade after 3 s, or
        // restarts that 3 s countdown if they are already shown; while stopped, it only brings
        // back the play button.
        playerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {//正在播放
                    if (playButton.getVisibility() == View.GONE) {//按钮隐藏时显示控制条 并延时隐藏
                        showControls();
                        handler.postDelayed(barAnimationTask, 3000);
                    } else {//控制条正在显示 重新计时隐藏
                        handler.removeCallbacks(barAnimationTask);
                        handler.postDelayed(barAnimationTask, 3000);

                    }
                } else {
                    if (playButton.getVisibility() == View.GONE) {
                        playButton.setVisibility(VISIBLE);
                    }
                }
            }
        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // fullScreen is static, so the flag is shared by every instance of this view, and
                // each toggle is reported to the registered listener.
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    fullScreen = true;
                    FullScreenUtils.enterVideoFullScreen(context, playerParent, playerContainer);
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenChanged(fullScreen, playerParent, playerContainer);
                    }
                }
            }
        });
    }
    /**
     * 横向滑动快进或后退 播放时禁止父布局拦截事件
     */
    private void setupSeekGesture() {
        // DOWN records the start x, MOVE updates the drag distance and may show the time bar, and
        // UP seeks; parent interception is blocked only while playing. Returning false lets the
        // container's own click handling run, but an UP past touchSlop returns true and consumes
        // the gesture.
        playerContainer.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        if (playing) {
                            if (parentView != null) {
                                parentView.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (playing) {//正在播放
                            if (parentView != null) {
                                parentView.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        dragDeltaX = event.getX() - downX;//相对按下位置的滑动距离
                        showTimeBar();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(dragDeltaX) > touchSlop) {
                            // Example: screenWidth 1080 and a 540 px drag give a ratio of 0.5,
                            // which applySeek turns into 15000 ms.
                            dragRatio = Math.abs(dragDeltaX) / screenWidth;
                            applySeek();
                            return true;
                        } else {
                            return false;
                        }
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
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(fullScreen, playerParent, playerContainer);
        }
    }

    /**
     * 暂停播放 并延时显示播放控件
     */
    public void pausePlayback() {
        // The pending fade is removed first so it cannot hide the controls that the restore below
        // shows again.
        handler.removeCallbacks(barAnimationTask);//移除播放控件任务  每一种情况的播放点击事件都需要先停止播放控件任务
        player.pause();//暂停
        LogUtils.debug("==实时录制=pause");
        playing = false;
        cancelAnimations();
        // The controls are restored after 200 ms, and pause is called again at that point as well,
        // unless play() was called in between.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playing) return;
                LogUtils.debug("==实时录制=pause1");
                player.pause();
                playButton.setVisibility(VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if (showFullScreenButton) {
                    fullScreenButton.setVisibility(View.VISIBLE);
                }
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                loadingIndicator.setVisibility(View.GONE);
            }
        }, 200);

    }

    /**
     * 停止播放并移除任务
     */
    public void release() {
        // removeCallbacksAndMessages(null) also drops the anonymous 200 ms restore runnables,
        // which the three named removals above do not reach.
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        handler.removeCallbacksAndMessages(null);
        player.pause();
        player.stopPlayback();
    }

    /**
     * 显示视频控制控件
     */
    private void showControls() {
        // The listener is told before the fade-in starts, so it can react to the controls
        // appearing.
        if (animationListener != null) {
            animationListener.onControlsShown();
        }
        playButton.setVisibility(VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        playButton.startAnimation(fadeInAnimation);
        progressBar.startAnimation(fadeInAnimation);
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(View.VISIBLE);
            fullScreenButton.startAnimation(fadeInAnimation);
        }
    }

    /**
     * 点击播放
     */
    public void play() {
        // With an empty path, only a toast is shown and no state changes.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.show(getContext(), getContext().getString(R.string.playback_path_empty));
            return;
        }
        // The first start hides the button and shows the spinner until onInfo reports render
        // start; a resume keeps the button and schedules the control fade after 3 s.
        if (idle) {//用来判断是否为空闲状态
            idle = false;
            loadingIndicator.setVisibility(View.VISIBLE);
            player.setVideoPath(videoPath);
            player.start();//播放
            LogUtils.debug("ActivityUtils.decodeUrl(url):" + ActivityUtils.decodeUrl(videoPath));
            playButton.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.bt_play_stop3x);
            playState = 1;

        } else {
            player.start();
            LogUtils.debug("==实时录制=start");
            playButton.setImageResource(R.drawable.bt_play_stop3x);
            playState = 1;
            handler.postDelayed(barAnimationTask, 3000);
        }

        if (!player.isPlaying()) {
            player.isPlaying();
        }

        // Set in both branches, before the player has finished preparing.
        playing = true;
    }

    /**
     * 设置视频路径
     *
     * @param videoPath
     */
    public void setVideoPath(String videoPath) {
        // The path is decoded here, and passed to the player as is in play().
        this.videoPath = ActivityUtils.decodeUrl(videoPath);
    }

    /**
     * 全屏
     */
    public void enterFullScreen(ViewGroup originView, ViewGroup targetContainerView) {
        // Unlike the full-screen button handler, this does not change the static fullScreen flag
        // or notify the listener.
        FullScreenUtils.enterVideoFullScreen(context, originView, targetContainerView);
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen(ViewGroup originPageView, ViewGroup originView) {
        FullScreenUtils.exitVideoFullScreen(context, originPageView, originView);
    }

    /**
     * 判断全屏的标志
     */
    public static boolean fullScreen = false;

    /**
     * 设置视频封面 并 完成初始化设置
     *
     * @param thumbUrl
     */

    public void setThumbnail(String thumbUrl) {
        // Returns the view to its cover state: the thumbnail and play icon are shown, the
        // full-screen button is hidden, progress is zeroed, and reset() marks it idle so the next
        // play() reloads the path.
        thumbnailUrl = thumbUrl;
        thumbnailView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        LogUtils.debug("==直播==01");
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        loadingIndicator.setVisibility(View.GONE);//旋转的加载view

        // The thumbnail is loaded only when the context is a live Activity, since Glide rejects
        // loads for a destroyed Activity.
        if (getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
            Glide.with(getContext()).load(ActivityUtils.decodeUrl(thumbUrl))
                    .dontAnimate().error(R.drawable.ic_photo_album3x).into(thumbnailView);
        }
        player.pause();
        fullScreenButton.setVisibility(View.GONE);//全屏按钮
        resetProgress();
        reset();
    }

    @Override
    public void onCompletion() {
        handler.removeCallbacks(barAnimationTask);//移除播放控件任务  每一种情况的播放点击事件都需要先停止播放控件任务
        cancelAnimations();
        idle = true;
        playing = false;
        TravelImageAdapter.videoPlaying = false;
        TravelImageAdapter.playingPosition = -1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setThumbnail(thumbnailUrl);
                playButton.setVisibility(VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if (showFullScreenButton) {
                    fullScreenButton.setVisibility(View.VISIBLE);
                }
                LogUtils.debug("==直播==02");
                LogUtils.debug("==直播==02=player.isPlaying()=" + player.isPlaying());
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                loadingIndicator.setVisibility(View.GONE);
                player.pause();
            }
        }, 200);

    }


    @Override
    public boolean onError(int errorCode) {
        LogUtils.debug("错误码:" + errorCode);
        switch (errorCode) {
            case -1:
                ToastUtil.show(getContext(), getContext().getString(R.string.unknown_error));
                break;
            case PLOnErrorListener.ERROR_CODE_OPEN_FAILED:
                ToastUtil.show(getContext(), getContext().getString(R.string.invalid_url));
                break;
            case -3:
                ToastUtil.show(getContext(), getContext().getString(R.string.io_error));
                break;
            case -4:
                ToastUtil.show(getContext(), getContext().getString(R.string.uri_not_drag));
                break;
            case -5:
                ToastUtil.show(getContext(), getContext().getString(R.string.Preloading_not));
                break;
            case -9527:
                ToastUtil.show(getContext(), getContext().getString(R.string.so_not));
                break;
            case -2008:
                ToastUtil.show(getContext(), getContext().getString(R.string.play_out));
                break;
            case -2003:
                ToastUtil.show(getContext(), getContext().getString(R.string.hw_decode_failure));
                break;
            case -4410:
                ToastUtil.show(getContext(), getContext().getString(R.string.playstart_not));
                break;

        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case 1:
                showThumbnail();
                break;
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START://视频界面渲染开始，即真正起播。
                loadingIndicator.setVisibility(View.GONE);
                thumbnailView.setVisibility(GONE);

                if (playState == 0) {
                    player.pause();
                }
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START://开始缓冲
                loadingIndicator.setVisibility(View.VISIBLE);
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END://结束缓冲
                loadingIndicator.setVisibility(View.GONE);
                playButton.setVisibility(VISIBLE);
                if (showFullScreenButton) {
                    fullScreenButton.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.VISIBLE);
                handler.postDelayed(barAnimationTask, 3000);
                break;

        }
    }

    /**
     * 播放器准备工作完成后的回调
     * 并完成进度条的设置启动 及 视频时长的获取
     */
    @Override
    public void onPrepared(int preparedTime) {
        // The duration is in milliseconds, so the progress bar's max and the positions written by
        // ProgressTask share that unit; the text gets seconds, e.g. 125000 ms gives 125.
        LogUtils.debug("准备开始onPrepared");
        duration = player.getDuration();
        //进度条设置最大值
        progressBar.setMax((int) duration);
        String currentTotalTimeString = TimeUtils.formatTime((int) duration / 1000);
        totalTimeText.setText(currentTotalTimeString);

        // start() removes any earlier post before posting, so repeated prepares keep a single tick
        // loop.
        progressTask.start();
        handler.postDelayed(timeBarTask, 3000);

        //播放状态
        LogUtils.debug("==直播==isPlaying=" + playing);
        playing = true;

        if (needPrepare) {
            needPrepare = false;
            pausePlayback();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With fillWidth, the width is exactly the screen width whatever the parent asked for, and
        // the height spec passes through unchanged.
        super.onMeasure(fillWidth ? MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 如果在播放就暂停
     */
    public void pauseIfPlaying() {
        // Unlike pausePlayback, this leaves the controls, icons and pending tasks as they are.
        if (playing) {
            player.pause();
            playing = false;
        }
    }

    /**
     * 取消控件动画
     */
    public void cancelAnimations() {
        // Besides stopping any fade, this forces the full-screen button visible when it is
        // enabled.
        if (fadeInAnimation.hasStarted()) {
            fadeInAnimation.cancel();
        }
        if (fadeOutAnimation.hasStarted()) {
            fadeOutAnimation.cancel();
        }
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 移除控件隐藏任务并取消动画
     */
    public void stopTasks() {
        // Removes the pending fade and cancels both animations whether or not they have started.
        if (handler != null && barAnimationTask != null) {
            handler.removeCallbacks(barAnimationTask);
        }
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }
        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
        }

    }

    public void setFullScreenChangeListener(FullScreenChangeListener listener) {
        fullScreenListener = listener;
    }

    private FullScreenChangeListener fullScreenListener;

    public interface FullScreenChangeListener {
        void onFullScreenChanged(boolean isFullScreen, FrameLayout playerParent, RelativeLayout playerContainer);
    }

    /**
     * 处理播放容器上的滑动事件
     */
    private void showTimeBar() {
        // Acts only while the bar is hidden and the drag passes touchSlop, so the arrow direction
        // is fixed by the first qualifying move; the hide is rescheduled 3 s later.
        if (timeBar.getVisibility() == View.GONE) {
            if (Math.abs(dragDeltaX) > touchSlop) {
                if (dragDeltaX > 0) {//向右滑动
                    rightArrow.setVisibility(View.VISIBLE);
                    timeBar.setVisibility(View.VISIBLE);
                    leftArrow.setVisibility(View.GONE);
                } else {
                    rightArrow.setVisibility(View.GONE);
                    timeBar.setVisibility(View.VISIBLE);
                    leftArrow.setVisibility(View.VISIBLE);
                }
                timeLayout.setVisibility(View.VISIBLE);
                handler.removeCallbacks(timeBarTask);
                handler.postDelayed(timeBarTask, 3000);
            }
        }
    }

    /**
     * 根据滑动方向快进或后退
     */
    private void applySeek() {

        // Example: at 60000 ms, a leftward drag worth 15000 ms seeks to 45000; at 10000 ms, it
        // clamps to 0. Rightward seeks clamp to duration, and a zero drag does not seek.
        long seek = (long) (dragRatio * seekRangeMs);

        long currentPosition = player.getCurrentPosition();

        if (dragDeltaX < 0) {//向左滑动 播放进度减少
            if (currentPosition - seek <= 0) {
                player.seekTo(0);
            } else {
                player.seekTo(currentPosition - seek);
            }

        } else if (dragDeltaX > 0) {//向右滑动 播放进度增加
            if (currentPosition + seek >= duration) {
                player.seekTo(duration);
            } else {
                player.seekTo(seek + currentPosition);
            }
        }

        dragDeltaX = 0;
        // A seek made while stopped also starts playback.
        if (!playing) {
            play();
        }

    }

    /**
     * 重置进度条
     */
    public void resetProgress() {
        // Skipped when the bar is already at 0; otherwise the tick loop is stopped, the bar is
        // zeroed and the player is paused in a posted runnable.
        if (progressBar == null || progressBar.getProgress() == 0) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressTask != null) {//停止进度条
                    progressTask.stop();
                }
                progressBar.setProgress(0);
                if (player.isPlaying()) {
                    player.pause();
                }
            }
        });
    }

    /**
     * Unlike setThumbnail, this first removes the pending control fade and clears the adapter's
     * static playing markers.
     */
    public void showThumbnail() {
        if (handler != null && barAnimationTask != null) {
            handler.removeCallbacks(barAnimationTask);
        }
        setThumbnail(thumbnailUrl);
        TravelImageAdapter.videoPlaying = false;
        TravelImageAdapter.playingPosition = -1;
    }

    /**
     * A new end listener is set on each call; at the end, the controls are hidden only if the
     * player is still playing, so a pause during the fade leaves them visible.
     */
    private void fadeOutControls() {
        if (animationListener != null) {
            animationListener.onControlsHidden();
        }
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.debug("播放显示====" + player.isPlaying());

                if (player.isPlaying()) {//正在播放时隐藏控制控件
                    progressBar.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    fullScreenButton.setVisibility(View.GONE);
                    if (!player.isPlaying()) {
                        player.isPlaying();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        progressBar.startAnimation(fadeOutAnimation);
        playButton.setAnimation(fadeOutAnimation);
        fullScreenButton.startAnimation(fadeOutAnimation);
    }


    /**
     * Posted with a 3 s delay by taps, resume and buffering end to fade the controls out.
     */
    public class BarAnimationTask implements Runnable {
        @Override
        public void run() {
            fadeOutControls();
        }
    }

    /**
     * 隐藏滑动时显示的时间提示条
     */
    private class TimeBarTask implements Runnable {
        /**
         * Hides the swipe time bar; posted 3 s after preparation and 3 s after each swipe that
         * shows the bar.
         */
        @Override
        public void run() {
            timeBar.setVisibility(GONE);
        }
    }

    /**
     * A self-reposting loop: start() posts it at once, and each run writes the position in ms to
     * the bar and in seconds to the text, then runs again after 1000 ms until stop().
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
            long position = player.getCurrentPosition();
            progressBar.setProgress((int) position);
            String currentTimeString = TimeUtils.formatTime((int) position / 1000);
            currentTimeText.setText(currentTimeString);
            handler.postDelayed(this, 1000);
        }
    }

    public void setListener(OnAnimationChangeListener listener) {
        animationListener = listener;
    }

    public interface OnAnimationChangeListener {
        void onControlsShown();

        void onControlsHidden();
    }

    private OnAnimationChangeListener animationListener;

    /**
     * Marks the view idle and stopped so the next play() reloads the path; no controls are
     * changed.
     */
    public void reset() {
        idle = true;
        playing = false;
        player.pause();
    }
}
