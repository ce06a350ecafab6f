/*
 * Wraps a PLDroid PLVideoTextureView in a layout with a play button, progress bar, full-screen
 * toggle, thumbnail and a swipe-to-seek time bar, and drives those controls from the player's own
 * prepared, info, error and completion callbacks, which this view registers for itself. One
 * Handler schedules all timed work: a progress update that reposts itself every second, the
 * fade-out of the controls 3 s after they appear, the hiding of the seek time bar, and 200 ms
 * delayed restores after pause and completion. The flags isIdle, isPlaying and playState carry the
 * state. While isIdle is set, startPlayback loads the stored path and starts the player; otherwise
 * it only resumes. Callers set the path with setVideoPath and the cover with setThumbnail before
 * playing, and call releasePlayer to drop every pending task and stop the player.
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

public class JourneyPlayerView extends RelativeLayout
        implements PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener,
        PLOnPreparedListener {

    /**
     * Delay before barAnimationTask fades the controls out; it is posted after a tap while
     * playing, after a resume, and at buffering end.
     */
    private static final int HIDE_ANIMATION_DELAY_MS = 3000; // 动画隐藏延迟时间
    /**
     * Also used after onPrepared, so the time bar is hidden 3 s after the video is ready as well
     * as 3 s after each swipe preview.
     */
    private static final int SEEK_PREVIEW_HIDE_DELAY = 3000; // 拖动预览隐藏延迟
    /**
     * Seek span for a swipe across the whole screen width; applySeek scales it by seekRatio, e.g.
     * a 540 px swipe on a 1080 px screen gives 0.5 × 30000 = 15000 ms.
     */
    private final int seekStepMs = 30000; // 快进单位：30秒

    /**
     * Set to true by startPlayback and onPrepared, and cleared by pausePlayback, pauseIfPlaying,
     * onCompletion and resetState; the tap, touch and delayed-pause handlers branch on it.
     */
    public boolean isPlaying;
    public boolean isFullScreen;
    public ProgressBar progressBar;
    public ImageView playButton;
    /**
     * When true, onPrepared clears it and calls pausePlayback once, so the video gets ready but
     * does not keep playing.
     */
    public boolean needPrepare;
    public boolean needFastForward;
    /**
     * Set to 0 whenever the play icon is shown and to 1 by startPlayback; onInfo pauses the player
     * at the first rendered frame while it is still 0.
     */
    public int playState = 0; // 播放状态设为初始
    public boolean showFullScreenBtn = true; // 是否显示全屏按钮

    PLVideoTextureView videoView; // 视频播放视图
    ImageView leftIcon; // 左箭头
    ImageView rightIcon; // 右箭头
    RelativeLayout timeBar; // 时间面板
    TextView currentTimeText; // 当前播放时间
    TextView finalTimeText; // 总时长
    LinearLayout timeLayout; // 时间布局
    ImageView thumbnailView; // 缩略图预览

    private Context context;
    private long duration;
    /**
     * Signed horizontal offset of the current swipe from downX; a positive value seeks forward and
     * a negative value seeks back. Only applySeek resets it to 0.
     */
    private float scrollDistance; // 滑动距离
    private float seekRatio; // 滑动比例
    // 计算触摸变量
    private int touchSlop;
    /**
     * Read once in the constructor and used as the divisor for seekRatio, so later display changes
     * do not affect the seek scale.
     */
    private int screenWidth;
    private float downX;
    private View rootView;
    private FrameLayout playerParent;
    private RelativeLayout playerContainer;
    private String videoPath;
    private String thumbnailUrl;
    /**
     * Bound to the looper of the thread that builds the view; every timed task in this class is
     * posted here, and releasePlayer clears it completely.
     */
    private Handler handler = new Handler();
    private ProgressTask progressTask = new ProgressTask();
    private TimeBarTask timeBarTask = new TimeBarTask();
    private BarAnimationTask barAnimationTask = new BarAnimationTask();
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private ImageView loadingIndicator; // 加载指示器
    /**
     * True means the next startPlayback must set the path on the player before starting it.
     * startPlayback clears it, and onCompletion and resetState set it again.
     */
    private boolean isIdle = true;
    /**
     * When true, onMeasure forces the width to the exact display width, whatever the parent
     * offers.
     */
    public boolean fillParentWidth = true; // 是否让视频宽度填满父容器
    private ImageView fullScreenButton; // 全屏按钮图标
    private OnAnimationChangeListener animationListener;
    private FullScreenChangeListener fullScreenListener;
    private ViewGroup parentGroup; // 父容器引用

    /**
     * inflate attaches the layout to this view, so rootView is this view itself. initViews must
     * run before bindListeners, because the listeners are attached to the views that initViews
     * looks up.
     */
    public JourneyPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        rootView = inflate(context, R.layout.detail_tfplayer_layout, this); // 加载布局

        initViews(); // 初始化视图
        bindListeners(); // 绑定点击事件
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); // 获取最小滑动距离
        screenWidth = context.getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度

        setClickable(true); // 设置可点击
    }

    public void setNeedPrepare(boolean needPrepare) {
        this.needPrepare = needPrepare;
    }

    /**
     * The touch listener is attached only when the flag is true; passing false later leaves any
     * listener that was already attached in place.
     */
    public void setNeedFastForward(boolean needFastForward) {
        this.needFastForward = needFastForward;
        if (this.needFastForward) {
            setupTouchSeek(); // 启用触摸拖动快进
        }
    }

    public JourneyPlayerView(Context context) {
        this(context, null);
    }

    public JourneyPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置父容器引用
     */
    public void setParent(ViewGroup parent) {
        // The parent saved here is asked not to intercept touches during a swipe while playing, so
        // a scrolling container does not take over the seek gesture.
        this.parentGroup = parent;
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        fullScreenButton = rootView.findViewById(R.id.bt_full_screen);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);

        playerContainer = rootView.findViewById(R.id.player_container);
        playerParent = rootView.findViewById(R.id.player_parent);
        videoView = rootView.findViewById(R.id.player);
        progressBar = rootView.findViewById(R.id.pb);
        leftIcon = rootView.findViewById(R.id.iv_left);
        rightIcon = rootView.findViewById(R.id.iv_right);
        timeBar = rootView.findViewById(R.id.time_bar);
        currentTimeText = rootView.findViewById(R.id.tv_current_time);
        finalTimeText = rootView.findViewById(R.id.tv_final_time);
        timeLayout = rootView.findViewById(R.id.ll_time);
        playButton = rootView.findViewById(R.id.iv_play);
        thumbnailView = rootView.findViewById(R.id.iv_thumbnail);

        loadingIndicator = findViewById(R.id.iv_indicator);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;  // 初始播放状态
        progressBar.setVisibility(GONE); // 隐藏进度条
        fullScreenButton.setVisibility(VISIBLE);

        // Keeps the player from starting by itself; playback begins only through startPlayback.
        videoView.pause(); // 初始不自动播放

    }

    /**
     * 设置显示全屏按钮
     */
    public void setShowFullScreenBtn(boolean showFullScreenBtn) {
        // Only this call changes the button's visibility directly; other paths check the flag
        // before showing the button again.
        this.showFullScreenBtn = showFullScreenBtn;

        if (showFullScreenBtn) {
            fullScreenButton.setVisibility(View.VISIBLE);
        } else {
            fullScreenButton.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        // The view is its own listener for all four player callbacks, so the onError, onPrepared,
        // onCompletion and onInfo methods below receive the player events.
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("==实时录制=isPlaying=" + isPlaying);
                LogUtils.debug("==实时录制=isIdle=" + isIdle);
                videoView.setDisplayOrientation(3);
                // Pauses only when playback is active and a path has been loaded; in every other
                // case it starts, and on first use startPlayback loads the path.
                if (isPlaying && !isIdle) {
                    pausePlayback(); // 暂停播放
                } else {
                    startPlayback(); // 开始播放
                }
            }
        });

        // While playing, a tap shows the hidden controls or restarts their 3 s hide timer. While
        // paused, a tap only makes sure the play button is visible.
        playerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    if (playButton.getVisibility() == GONE) {
                        showControls();
                        handler.postDelayed(barAnimationTask,
                                HIDE_ANIMATION_DELAY_MS);
                    } else {
                        // The pending hide is removed before posting it again, so only one hide
                        // task is queued and the 3 s count restarts from this tap.
                        handler.removeCallbacks(barAnimationTask);
                        handler.postDelayed(barAnimationTask,
                                HIDE_ANIMATION_DELAY_MS);
                    }
                } else {
                    if (playButton.getVisibility() == GONE) {
                        playButton.setVisibility(VISIBLE);
                    }
                }
            }
        });

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    exitFullScreen();
                } else {
                    // The flag is set before the layout change, so the listener is told true.
                    isFullScreen = true;
                    FullScreenUtils.enterVideoFullScreen(context, playerParent,
                            playerContainer);

                    // 通知状态变更
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenChanged(isFullScreen);
                    }
                }
            }
        });
    }

    /**
     * 设置触摸拖动快进
     */
    private void setupTouchSeek() {
        // DOWN records the start, MOVE updates the preview, and UP seeks when the swipe is longer
        // than touchSlop. Returning false in every other case lets the container's click listener
        // still handle short taps.
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX(); // 记录初始触摸位置
                        // The parent is blocked from intercepting only while playing; when paused,
                        // swipes can still scroll the parent.
                        if (isPlaying && parentGroup != null) {
                            parentGroup.requestDisallowInterceptTouchEvent(true); // 阻止父容器拦截触摸事件
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isPlaying && parentGroup != null) {
                            parentGroup.requestDisallowInterceptTouchEvent(true); // 阻止父容器拦截触摸事件
                        }
                        scrollDistance = event.getX() - downX; // 计算滑动距离
                        updateSeekPreview(); // 更新拖动预览
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: on a 1080 px screen, a swipe of -270 px gives a ratio of 0.25,
                        // and applySeek moves back 7500 ms.
                        if (Math.abs(scrollDistance) > touchSlop) {
                            seekRatio = Math.abs(scrollDistance) / screenWidth; // 计算滑动比例
                            applySeek(); // 应用快进
                            return true; // 消费事件
                        }
                        break;
                }
                return false; // 不消费事件
            }
        });
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        isFullScreen = false; // 重置状态
        FullScreenUtils.exitVideoFullScreen(context, playerParent, playerContainer); // 退出全屏

        // 通知状态变更
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(isFullScreen);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // The pending fade-out is removed so it cannot hide the controls that the delayed task
        // below is about to show.
        handler.removeCallbacks(barAnimationTask); // 移除隐藏动画任务
        videoView.pause(); // 暂停视频
        LogUtils.debug("==实时录制=pause");
        isPlaying = false;

        cancelAnimations(); // 取消任何正在进行的动画

        // The controls are restored after 200 ms, and pause() is called a second time in case
        // playback resumed in that interval without a call to play().
        handler.postDelayed(new Runnable() { // 延迟显示控制界面
            @Override
            public void run() {
                // Does nothing if startPlayback ran within the 200 ms, since that sets isPlaying
                // back to true.
                if (isPlaying) return;
                LogUtils.debug("==实时录制=pause1");
                videoView.pause();
                playButton.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                if (showFullScreenBtn) fullScreenButton.setVisibility(VISIBLE);
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                loadingIndicator.setVisibility(GONE);
            }
        }, 200); // 200毫秒延迟
    }

    /**
     * removeCallbacksAndMessages(null) also drops the 200 ms restore tasks and anything else
     * queued on the handler, not just the three named tasks.
     */
    public void releasePlayer() {
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        handler.removeCallbacksAndMessages(null);
        videoView.pause();
        videoView.stopPlayback();
    }

    /**
     * 显示播放控制界面
     */
    private void showControls() {
        // The listener is told before the views become visible and start fading in.
        if (animationListener != null) {
            animationListener.onShow();
        }

        playButton.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);

        playButton.startAnimation(fadeInAnim);
        progressBar.startAnimation(fadeInAnim);

        if (showFullScreenBtn) {
            fullScreenButton.setVisibility(VISIBLE);
            fullScreenButton.startAnimation(fadeInAnim);
        }
    }

    /**
     * 开始播放视频
     */
    public void startPlayback() {
        // An empty or null path only shows a toast; no flags or views change.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.show(getContext(), getContext().getString(R.string.playback_path_empty));
        } else {
            // On first start, the loading indicator stays visible until onInfo reports rendering
            // start or buffering end. The play button is hidden and no hide timer is posted here.
            if (isIdle) {
                isIdle = false;

                loadingIndicator.setVisibility(VISIBLE);
                videoView.setVideoPath(videoPath);
                videoView.start();
                LogUtils.debug("ActivityUtils.decodeUrl(url):" + ActivityUtils.decodeUrl(videoPath));

                playButton.setVisibility(GONE);
                playButton.setImageResource(R.drawable.bt_play_stop3x);
                playState = 1;
            } else {
                videoView.start();
                LogUtils.debug("==实时录制=start");
                playButton.setImageResource(R.drawable.bt_play_stop3x);
                playState = 1;
                handler.postDelayed(barAnimationTask, HIDE_ANIMATION_DELAY_MS);
            }

            if (videoView.isPlaying()) {

            } else {
                boolean ret = videoView.isPlaying();
            }

            // Set right away, without waiting for the player to report that it is actually
            // playing.
            isPlaying = true;
        }
    }

    /**
     * 设置视频路径
     */
    public void setVideoPath(String url) {
        // Only stores the decoded URL; the player picks it up on the next startPlayback while
        // isIdle is true.
        videoPath = ActivityUtils.decodeUrl(url);
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen(ViewGroup flLaout, ViewGroup mFullScreenContainer) {
        // Works on containers supplied by the caller and, unlike the full-screen button, does not
        // touch isFullScreen or notify fullScreenListener.
        FullScreenUtils.enterVideoFullScreen(context, flLaout, mFullScreenContainer);
    }

    public void exitContainerFullScreen(ViewGroup flLaout, ViewGroup mFullScreenContainer) {
        FullScreenUtils.exitVideoFullScreen(context, flLaout, mFullScreenContainer);

    }

    /**
     * 设置缩略图
     */
    public void setThumbnail(String url) {
        // Puts the view back into its pre-play state: cover and play icon shown, indicator hidden,
        // progress cleared, and flags reset so that the next start reloads the path.
        thumbnailUrl = url;
        thumbnailView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        LogUtils.debug("==直播==01");

        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        loadingIndicator.setVisibility(GONE);
        // The image is loaded only when the context is an Activity that has not been destroyed;
        // the rest of the reset still runs in every case.
        if (getContext() == null || !(getContext() instanceof Activity)
                || ((Activity) getContext()).isDestroyed()) {
        } else {
            Glide.with(getContext())
                    .load(ActivityUtils.decodeUrl(url))
                    .error(R.drawable.ic_photo_album3x)
                    .into(thumbnailView);
        }
        videoView.pause();
        fullScreenButton.setVisibility(VISIBLE);

        resetProgress(); // 重置播放进度
        resetState(); // 重置状态

    }

    @Override
    public void onCompletion() {
        // Besides resetting this view, clears the static TravelImageAdapter.videoPlaying and
        // playingPosition fields (the latter set to -1), and restores the cover after 200 ms.
        handler.removeCallbacks(barAnimationTask); // 移除隐藏动画任务

        // 取消所有动画
        cancelAnimations();
        isIdle = true;
        isPlaying = false;
        TravelImageAdapter.videoPlaying = false;
        TravelImageAdapter.playingPosition = -1;

        // 延迟显示缩略图
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setThumbnail already resets the flags and the cover; the lines after it also
                // show the progress bar, which setThumbnail leaves alone.
                setThumbnail(thumbnailUrl);
                playButton.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                if (showFullScreenBtn) fullScreenButton.setVisibility(VISIBLE);
                LogUtils.debug("==直播==02");
                LogUtils.debug("==直播==02=player.isPlaying()=" + videoView.isPlaying());

                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                loadingIndicator.setVisibility(GONE);
                videoView.pause();

            }
        }, 200); // 200毫秒延迟
    }

    @Override
    public boolean onError(int code) {

        LogUtils.debug("错误码:" + code);

        // Each known code shows a matching toast; any other code is only logged.
        switch (code) {
            case PLOnErrorListener.ERROR_CODE_OPEN_FAILED:
                ToastUtil.show(getContext(), getContext().getString(R.string.invalid_url));
                break;
            case -3:
                ToastUtil.show(getContext(), context.getString(R.string.io_error));
                break;
            case -4:
                ToastUtil.show(getContext(), context.getString(R.string.uri_not_drag));
                break;
            case -5:
                ToastUtil.show(getContext(), context.getString(R.string.Preloading_not));
                break;
            case -2008:
                ToastUtil.show(getContext(), context.getString(R.string.play_out));
                break;
            case -4410:
                ToastUtil.show(getContext(), context.getString(R.string.playstart_not));
                break;
            case -9527:
                ToastUtil.show(getContext(), context.getString(R.string.so_not));
                break;
            case -2003:
                ToastUtil.show(getContext(), context.getString(R.string.hw_decode_failure));
                break;
        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        // MEDIA_INFO_VIDEO_RENDERING_START hides the cover and indicator, and pauses at once if
        // playState is still 0. Buffering end shows the controls and schedules their fade-out.
        switch (what) {
            case 1:
                resetToThumbnail(); // 重置到缩略图状态
                break;
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                loadingIndicator.setVisibility(GONE); // 隐藏加载指示器
                thumbnailView.setVisibility(GONE);
                if (playState == 0) {
                    videoView.pause();  // 暂停播放
                }
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                loadingIndicator.setVisibility(VISIBLE); // 显示加载指示器
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                loadingIndicator.setVisibility(GONE); // 隐藏加载指示器
                playButton.setVisibility(VISIBLE);
                if (showFullScreenBtn) fullScreenButton.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                handler.postDelayed(barAnimationTask, HIDE_ANIMATION_DELAY_MS);
                break;
        }
    }

    @Override
    public void onPrepared(int preparedTime) {
        LogUtils.debug("准备开始onPrepared");
        duration = videoView.getDuration();
        progressBar.setMax((int) duration);
        // The cast applies before the division, so a duration of 125000 ms is formatted as 125
        // seconds.
        String finalTime = TimeUtils.formatTime((int) duration / 1000);
        finalTimeText.setText(finalTime);
        progressTask.start();
        handler.postDelayed(timeBarTask, SEEK_PREVIEW_HIDE_DELAY);
        LogUtils.debug("==直播==isPlaying=" + isPlaying);
        isPlaying = true;

        if (needPrepare) {
            needPrepare = false;
            pausePlayback();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fixedWidthMeasureSpec = widthMeasureSpec;

        // Example: with a 1080 px display width, the width spec becomes EXACTLY 1080 even inside a
        // narrower parent.
        if (fillParentWidth) {
            // 使视频宽度填满父容器
            fixedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY
            );
        }

        super.onMeasure(fixedWidthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 如果正在播放则暂停
     */
    public void pauseIfPlaying() {
        // A lighter pause than pausePlayback: no delay, no animation cancel, and isIdle and
        // playState are left unchanged, so the next startPlayback only resumes.
        if (isPlaying) {
            videoView.pause();
            playButton.setImageResource(R.drawable.bt_play_detail3x);
            playButton.setVisibility(VISIBLE);
            fullScreenButton.setVisibility(VISIBLE);
            isPlaying = false;
        }
    }

    /**
     * 取消所有动画
     */
    private void cancelAnimations() {
        // The same two Animation objects are shared by several views, so cancelling them stops the
        // fades on all of those views.
        if (fadeInAnim.hasStarted()) {
            fadeInAnim.cancel();
        }

        if (fadeOutAnim.hasStarted()) {
            fadeOutAnim.cancel();
        }
        if (showFullScreenBtn) fullScreenButton.setVisibility(VISIBLE);
    }

    /**
     * 设置全屏变更监听器
     */
    public void setFullScreenChangeListener(FullScreenChangeListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * 更新拖动预览
     */
    private void updateSeekPreview() {
        // Arrows are chosen only when the bar is hidden, so the direction shown stays fixed until
        // timeBarTask hides the bar again. Each qualifying move restarts the 3 s timer.
        if (timeBar.getVisibility() == GONE && Math.abs(scrollDistance) > touchSlop) {
            if (scrollDistance > 0) { // 向右滑动，快进
                rightIcon.setVisibility(VISIBLE);
                timeBar.setVisibility(VISIBLE);
                leftIcon.setVisibility(GONE);
            } else { // 向左滑动，快退
                rightIcon.setVisibility(GONE);
                timeBar.setVisibility(VISIBLE);
                leftIcon.setVisibility(VISIBLE);
            }

            timeLayout.setVisibility(VISIBLE);
            handler.removeCallbacks(timeBarTask);
            handler.postDelayed(timeBarTask, SEEK_PREVIEW_HIDE_DELAY);
        }
    }

    /**
     * 应用拖动快进/快退
     */
    private void applySeek() {
        // Seeks are clamped to the range 0..duration. For example, at position 10000 ms a left
        // seek of 15000 ms goes to 0; at 50000 ms with a 60000 ms duration, a right seek of 15000
        // ms goes to 60000. A zero distance does not seek.
        long seekTime = (long) (seekRatio * seekStepMs); // 计算跳转时间
        long currentPos = videoView.getCurrentPosition(); // 获取当前位置

        if (scrollDistance < 0) { // 向左滑动，快退
            if (currentPos - seekTime <= 0) {
                videoView.seekTo(0);
            } else {
                videoView.seekTo(currentPos - seekTime);
            }
        } else if (scrollDistance > 0) { // 向右滑动，快进
            if (currentPos + seekTime >= duration) {
                videoView.seekTo(duration);
            } else {
                videoView.seekTo(currentPos + seekTime);
            }
        }

        // Cleared so the next UP does not reuse this swipe's offset.
        scrollDistance = 0; // 重置滑动距离
    }

    /**
     * 重置播放进度
     */
    public void resetProgress() {
        // Nothing is posted when the progress is already 0. The stop, the reset and the
        // conditional pause all run later on the handler, not inside this call.
        if (progressBar != null && progressBar.getProgress() != 0) {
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
    }

    /**
     * 重置到缩略图状态
     */
    public void resetToThumbnail() {

        // The pending fade-out is removed before setThumbnail restores the cover state, then the
        // static TravelImageAdapter fields are cleared the same way onCompletion clears them.
        if (handler != null && barAnimationTask != null) {
            handler.removeCallbacks(barAnimationTask);
        }

        setThumbnail(thumbnailUrl);
        TravelImageAdapter.videoPlaying = false;
        TravelImageAdapter.playingPosition = -1;
    }

    /**
     * 隐藏播放控制界面
     */
    private void hideControls() {
        if (animationListener != null) {
            animationListener.onHide();
        }

        // The shared fadeOutAnim gets a new listener on every call; its end callback hides the
        // three controls.
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(GONE);
                playButton.setVisibility(GONE);
                fullScreenButton.setVisibility(GONE);
                if (videoView.isPlaying() != true) {
                    Boolean ret = videoView.isPlaying();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        progressBar.startAnimation(fadeOutAnim);
        playButton.setAnimation(fadeOutAnim);
        fullScreenButton.startAnimation(fadeOutAnim);
    }

    /**
     * 设置动画监听器
     */
    public void setListener(OnAnimationChangeListener listener) {
        this.animationListener = listener;
    }

    /**
     * 重置状态
     */
    public void resetState() {
        // Setting isIdle makes the next startPlayback set the path again instead of only resuming.
        isIdle = true;
        isPlaying = false;
        videoView.pause();
    }

    /**
     * 全屏状态变更监听器接口
     */
    public interface FullScreenChangeListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * 动画状态变更监听器接口
     */
    public interface OnAnimationChangeListener {
        void onShow();

        void onHide();
    }

    /**
     * 进度条任务
     */
    private class ProgressTask implements Runnable {
        /**
         * Removes any queued copy first, so at most one progress loop runs.
         */
        public void start() {
            stop();
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Reposts itself every 1000 ms until stop() or releasePlayer removes it. The position
            // in ms becomes the progress value, and whole seconds become the text.
            long currentPos = videoView.getCurrentPosition();
            progressBar.setProgress((int) currentPos);

            String currentTime = TimeUtils.formatTime((int) currentPos / 1000);
            currentTimeText.setText(currentTime);

            handler.postDelayed(this, 1000);
        }
    }

    /**
     * 时间条隐藏任务
     */
    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            // Once the bar is gone, updateSeekPreview can show it again with new arrows.
            timeBar.setVisibility(GONE);
        }
    }

    /**
     * 动画隐藏任务
     */
    public class BarAnimationTask implements Runnable {
        @Override
        public void run() {
            hideControls();
        }
    }


}
