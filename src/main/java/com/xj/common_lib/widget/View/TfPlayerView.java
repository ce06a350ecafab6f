/*
 * Wraps a PLVideoTextureView in an overlay with a play/pause button, progress bar, time texts,
 * thumbnail, loading indicator, full-screen button and optional horizontal drag-to-seek. A path
 * given to setVideoPath is handed to the player by the first startPlayback call, chosen by isIdle;
 * later calls only resume. The player callbacks (onPrepared, onInfo, onCompletion, onError) then
 * drive the overlay, while one Handler runs a once-a-second progress loop and delayed tasks that
 * fade the controls (3000 ms) and hide the seek bar. The isIdle, isPlaying and playState fields
 * are shared by the click handlers, callbacks and delayed runnables. The static fullScreen flag is
 * shared by every instance.
 */
package com.xj.common_lib.widget.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.TimeUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;

/**
 * 播放器:直播和视频
 */
public class TfPlayerView extends RelativeLayout implements PLOnCompletionListener,
        PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener {

    /**
     * Static, so one value is shared by all players; only the full-screen button and
     * exitFullScreen change it.
     */
    public static boolean fullScreen = false;



    private Context context;
    private View rootView;

    PLVideoTextureView player; //播放视频封装view
    /**
     * Set true by startPlayback even before preparation finishes, and by onPrepared; cleared by
     * pausePlayback, pauseIfPlaying, onCompletion and resetState.
     */
    public boolean isPlaying; //是否正在播放
    public ProgressBar progressBar;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout timeBar;
    TextView currentTimeText;
    TextView finalTimeText;
    LinearLayout timeLayout;
    public ImageView playButton; //播放的图标
    ImageView thumbnailView;
    /**
     * One-shot flag: onPrepared clears it and calls pausePlayback, so a prepared video stops
     * straight away instead of running.
     */
    public boolean needPrepare; //准备完成后先暂停
    public boolean needFastForward;// 快进
    private ImageView indicatorView;
    private ImageView fullScreenButton;
    private RelativeLayout playerContainer;
    private FrameLayout playerParent;

    private long duration;
    private Handler handler = new Handler();
    private ProgressTask progressTask = new ProgressTask();
    private TimeBarTask timeBarTask = new TimeBarTask();
    /**
     * Longest jump a drag-seek can make, in ms; a drag across the full screen width maps to this
     * value.
     */
    private int maxSeekMs = 30000;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private BarAnimationTask barAnimationTask = new BarAnimationTask();

    private String videoPath;
    private String thumbnailUrl;
    /**
     * True until a path has been handed to the player; startPlayback uses it to choose between
     * loading the path and merely resuming. onCompletion and resetState set it back so the next
     * play reloads the path.
     */
    private boolean isIdle = true;
    /**
     * Read by onMeasure; when true the view takes the full display width whatever its parent
     * offers.
     */
    public boolean fillWidth = true;
    /**
     * 0 while the play icon is shown, 1 while the stop icon is shown; onInfo pauses the player on
     * code 3 while this is 0.
     */
    public int playState = 0;

    public boolean showFullScreenButton = true;
    /**
     * Asked not to intercept touches during drags while a video is playing, so a scrolling parent
     * does not steal the seek gesture.
     */
    private ViewGroup parentContainer;

    /**
     * Drag state for seeking: start x on ACTION_DOWN, signed distance on each ACTION_MOVE
     * (positive means rightward), and that distance as a fraction of screenWidth on ACTION_UP.
     */
    private float touchStartX;
    private int touchSlop;
    private int screenWidth;
    private float dragDistance;
    private float seekRatio;

    private OnAnimationChangeListener animationListener;
    private FullScreenChangeListener fullScreenListener;

    public interface OnAnimationChangeListener {
        void onShow();
        void onHide();
    }

    public void setNeedPrepare(boolean needPrepare) {
        this.needPrepare = needPrepare;
    }

    /**
     * The touch listener is installed only when this is set to true; setting false later does not
     * remove a listener already installed.
     */
    public void setNeedFastForward(boolean needFastForward) {
        this.needFastForward = needFastForward;
        if(this.needFastForward) {
            initTouchListener();
        }
    }

    //默认的一个构造方法
    public TfPlayerView(Context context) {
        this(context, null);
    }

    //常用的一个构造方法
    public TfPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //真正执行视图初始化的方法
    public TfPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout must be inflated before initViews looks up its children, and the views must
        // exist before initListeners attaches handlers to them.
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = inflate(context, R.layout.detail_tfplayer_layout, this);
        initViews();  //2.初始化
        initListeners();//3.事件添加

        touchSlop
                = ViewConfiguration.get(context).getScaledTouchSlop();  //当一个View需要知道，用户做 onTouch手势前，必须移动的像素距离。
        final Resources res = context.getResources();
        final DisplayMetrics metrics = res.getDisplayMetrics();
        // Read once here and used as the divisor for the drag-seek ratio.
        screenWidth = metrics.widthPixels;
        setClickable(true);
    }

    /**
     * Stores the parent whose touch interception is blocked while dragging.
     */
    public void setParent(ViewGroup container) {
        this.parentContainer = container;
    }


    private void initViews() {
        fullScreenButton = (ImageView) rootView.findViewById(R.id.bt_full_screen);

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);

        playerContainer = (RelativeLayout) rootView.findViewById(R.id.player_container);
        playerParent = (FrameLayout) rootView.findViewById(R.id.player_parent);

        //查找控件：
        player = (PLVideoTextureView) rootView.findViewById(R.id.player); //视频的播放
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb); //进度条
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        timeBar = (RelativeLayout) rootView.findViewById(R.id.time_bar);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        finalTimeText = (TextView) rootView.findViewById(R.id.tv_final_time);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play); //播放和暂停的按钮的组件
        thumbnailView = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
        indicatorView = (ImageView) findViewById(R.id.iv_indicator); //加载指示
        //控件效果的显示和隐藏
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        progressBar.setVisibility(View.GONE);

        // The player starts out paused, matching playState 0 and the play icon set just above.
        player.pause();
    }

    /**
     * 隐藏｜显示全屏的按钮
     *
     * @param show
     */
    public void setShowFullScreenBtn(boolean show) {
        showFullScreenButton = show;
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(VISIBLE);
        } else {
            fullScreenButton.setVisibility(GONE);
        }
    }

    private void initListeners() {
        //设置播放回调监听
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);

        //播放的按钮的点击监听
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("==实时录制=isPlaying=" + isPlaying);
                LogUtils.debug("==实时录制=isIdle=" + isIdle);
                // Pauses only when playing and a path is already loaded; every other state,
                // including a fresh or completed player, goes through startPlayback.
                if (isPlaying && !isIdle) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });

        //播放和暂停视频的点击屏幕：
        playerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While playing, a tap reveals hidden controls and (re)starts the 3-second hide
                // timer; while stopped it only makes sure the play button is visible.
                if (isPlaying) {
                    if (playButton.getVisibility() == GONE) {
                        showControls(); //显示
                        handler.postDelayed(barAnimationTask, 3000);
                    } else {
                        // Removing before re-posting keeps a single pending hide, so the timer
                        // restarts from the latest tap.
                        handler.removeCallbacks(barAnimationTask);
                        handler.postDelayed(barAnimationTask, 3000);
                    }
                } else {
                    if (playButton.getVisibility() == GONE) {
                        playButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //全屏播放
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    //退出全屏播放
                    exitFullScreen();
                } else {
                    //进入全屏播放
                    fullScreen = true;
                    // The flag is set before the listener fires, so the listener receives the new
                    // state.
                    FullScreenUtils.enterVideoFullScreen(context, playerParent, playerContainer);
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenChanged(fullScreen, playerParent, playerContainer);
                    }
                }
            }
        });
    }

    /**
     * 初始化触摸事件监听
     */
    private void initTouchListener() {
        //触摸屏幕事件监听：
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN records the start x, each ACTION_MOVE updates the signed distance
                // and the seek hint, and ACTION_UP seeks if the move passed touch slop. Returning
                // false leaves the events to the container's click handling; ACTION_UP returns
                // true only after a seek, consuming it so the drag is not also handled as a tap.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (isPlaying) {
                            if (parentContainer != null) {
                                parentContainer.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        dragDistance = event.getX() - touchStartX;
                        showSeekIndicator();
                        break;
                    case MotionEvent.ACTION_UP:
                        //相对于移动的手势距离判断
                        if (Math.abs(dragDistance) > touchSlop) {
                            // Example: a 270 px drag on a 1080 px wide screen gives 0.25, which
                            // applyDragSeek turns into 0.25 × 30000 = 7500 ms.
                            seekRatio = Math.abs(dragDistance) / screenWidth;
                            applyDragSeek();
                            return true;
                        }
                        return false;
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        if (isPlaying) {
                            if (parentContainer != null) {
                                parentContainer.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    //退出全屏播放
    public void exitFullScreen() {
        // Mirrors the enter branch of the full-screen button: clear the flag, restore the layout,
        // then notify the listener with the new state.
        fullScreen = false;
        FullScreenUtils.exitVideoFullScreen(context, playerParent, playerContainer);
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(fullScreen, playerParent, playerContainer);
        }
    }


    //暂停播放
    public void pausePlayback() {
        // Cancelling the pending hide keeps the controls from fading out while paused.
        handler.removeCallbacks(barAnimationTask);
        player.pause();
        LogUtils.debug("==实时录制=pause");
        isPlaying = false;
        // Besides stopping fades, this makes the full-screen button visible again when it is
        // enabled.
        cancelAnimations();

        // The UI is reset 200 ms later, after any cancelled fade animation has settled; pause is
        // called again there, unless playback was started again meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) return;
                LogUtils.debug("==实时录制=pause1");
                player.pause();
                playButton.setVisibility(VISIBLE);
                // The progress bar stays visible while paused; only hideControls hides it.
                progressBar.setVisibility(View.VISIBLE);
                if (showFullScreenButton) {
                    fullScreenButton.setVisibility(View.VISIBLE);
                }
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                indicatorView.setVisibility(GONE);

            }
        }, 200);
    }

    //释放资源
    public void release() {
        // removeCallbacksAndMessages(null) drops every pending runnable on this handler, including
        // the 200 ms UI resets posted by pausePlayback and onCompletion, so none of them runs
        // after release.
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        handler.removeCallbacksAndMessages(null);
        player.pause();
        player.stopPlayback();
    }


    //播放的时候： 先设置组件View的显示效果
    private void showControls() {
        // Counterpart of hideControls: notify the listener first, then fade in the play button,
        // progress bar and, when enabled, the full-screen button.
        if (animationListener != null)
            animationListener.onShow();
        playButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        playButton.startAnimation(fadeInAnimation);
        progressBar.startAnimation(fadeInAnimation);
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(View.VISIBLE);
            fullScreenButton.startAnimation(fadeInAnimation);
        }
    }


    //处理播放，暂停，播放
    public void startPlayback() {
        // With no path, only a toast is shown; no state changes.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToastText(getContext(), getContext().getString(R.string.playback_path_empty));
        } else {
            // The first play loads the path, shows the loading indicator and hides the play
            // button; a later play resumes and schedules the controls to fade after 3 s.
            if (isIdle) {
                isIdle = false;
                indicatorView.setVisibility(VISIBLE);
                //设置播放路径（用到地址解码）
                player.setVideoPath(videoPath);
                player.start();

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
            if (!player.isPlaying() && !player.isPlaying())
                ;
            // Set at once for both branches, before the player reports being prepared.
            isPlaying = true;
        }
    }

    /**
     * The decoded form is what gets stored and later handed to the player.
     */
    public void setVideoPath(String url) {
        videoPath = ActivityUtils.decodeUrl(url);
    }


    /**
     * Unlike the full-screen button, this and switchToNormal neither change fullScreen nor notify
     * fullScreenListener.
     */
    public void switchToFullScreen(ViewGroup container, ViewGroup player) {
        FullScreenUtils.enterVideoFullScreen(context, container, player);
    }

    public void switchToNormal(ViewGroup container, ViewGroup player) {
        FullScreenUtils.exitVideoFullScreen(context, container, player);
    }

    //设置示意图
    public void setThumbnail(String url) {
        // Returns the widget to its idle look: thumbnail and play icon shown, indicator hidden,
        // playState 0, progress cleared and isIdle set, so the next startPlayback loads the path
        // again.
        thumbnailUrl = url;
        thumbnailView.setVisibility(VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        LogUtils.debug("==直播==01");

        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        indicatorView.setVisibility(GONE);
        // The Glide load runs only when the context is an Activity that is not destroyed; in every
        // other case the thumbnail keeps its current image.
        if (getContext() == null || !(getContext() instanceof Activity) || ((Activity) getContext()).isDestroyed())
            ;
        else
            Glide.with(getContext()).load(ActivityUtils.decodeUrl(url)).error(R.drawable.ic_photo_album3x).into(thumbnailView);
        player.pause();
        // Hidden here; onCompletion shows it again after calling this method.
        fullScreenButton.setVisibility(GONE);
        resetPlayer(); //重置进度
        resetState();  //重置播放状态
    }


    //播放结束

    @Override
    public void onCompletion() {
        // The flags change at once so taps made during the next 200 ms already see a finished,
        // idle player; the UI reset waits in the runnable below.
        handler.removeCallbacks(barAnimationTask);
        cancelAnimations();

        isIdle = true;
        isPlaying = false;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setThumbnail also resets progress and the playing state; the lines after it show
                // the controls again, because setThumbnail hides the full-screen button.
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
                indicatorView.setVisibility(GONE);
                player.pause();
            }
        }, 200);
    }


    //播放错误
    @Override
    public boolean onError(int errorCode) {
        // Each listed code shows its own toast; any other code is only logged.
        LogUtils.debug("错误码:" + errorCode);
        switch (errorCode) {
            case -2:
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.invalid_url));
                break;
            case -3:
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.io_error));
                break;
            case -1:
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.unknown_error));
                break;
            case -4:
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.uri_not_drag));
                break;
            case -5:
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.Preloading_not));
                break;
            case -9527:  //播放库找不到
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.so_not));
                break;
            case -4410:
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.playstart_not));
                break;
            case -2008:
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.play_out));
                break;
            case -2003: //硬解码失败
                ToastUtil.showToastText(getContext(), getContext().getString(R.string.hw_decode_failure));
                break;
        }
        return false;
    }

    @Override
    public void onInfo(int what, int extra) {
        // Code 701 shows the loading indicator; 702 hides it, shows the controls and schedules
        // their fade; 3 hides the indicator and thumbnail and pauses again if the play icon is
        // still showing; 1 returns to the thumbnail state.
        switch (what) {
            case 701:
                indicatorView.setVisibility(VISIBLE);
                break;

            case 702:
                indicatorView.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                if (showFullScreenButton) {
                    fullScreenButton.setVisibility(VISIBLE);
                }
                progressBar.setVisibility(VISIBLE);
                handler.postDelayed(barAnimationTask, 3000);

                break;
            case 3:
                indicatorView.setVisibility(GONE);
                thumbnailView.setVisibility(GONE);  //示意图
                if (playState == 0) {
                    player.pause();
                }

                break;
            case 1:
                showThumbnail();
                break;
        }
    }


    //准备开始：
    @Override
    public void onPrepared(int prepareState) {
        LogUtils.debug("准备开始onPrepared");

        // The duration is in milliseconds, as the division by 1000 shows: 95000 ms gives
        // formatDuration(95), and the progress bar's max is 95000 so it can take raw positions.
        duration = player.getDuration();
        progressBar.setMax((int) duration);// 设置视频的总时长
        LogUtils.debug("==直播==duration=" + duration);
        // 显示播放器控件以及设置控件的总时长
        String time = TimeUtils.formatDuration((int) duration / 1000);  //设置直播视频时长
        finalTimeText.setText(time);
        // Starts the once-a-second progress loop; the seek bar is hidden 3 s later.
        progressTask.start();
        handler.postDelayed(timeBarTask, 3000);
        LogUtils.debug("==直播==isPlaying=" + isPlaying);
        isPlaying = true;
        // Consumed here so only the first preparation after setNeedPrepare(true) pauses.
        if (needPrepare) {
            needPrepare = false;
            pausePlayback();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With fillWidth the width spec becomes EXACTLY the display width and the parent's width
        // spec is ignored; the height spec passes through unchanged.
        if (fillWidth)
            super.onMeasure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY), heightMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * A quiet pause: no icon change, no controls, and no delayed UI reset, unlike pausePlayback.
     */
    public void pauseIfPlaying() {
        if (isPlaying) {
            player.pause();

            isPlaying = false;
        }
    }

    //取消播放和暂停的动画
    private void cancelAnimations() {
        // Only animations that have started are cancelled; the full-screen button is then made
        // visible when enabled.
        if (fadeInAnimation.hasStarted())
            fadeInAnimation.cancel();
        if (fadeOutAnimation.hasStarted())
            fadeOutAnimation.cancel();
        if (showFullScreenButton) {
            fullScreenButton.setVisibility(VISIBLE);
        }
    }

    public void setFullScreenChangeListener(FullScreenChangeListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * Called with the new state and the two views that were moved, after FullScreenUtils has run.
     */
    public interface FullScreenChangeListener {
        void onFullScreenChanged(boolean isFullScreen, FrameLayout playerParent, RelativeLayout playerContainer);
    }

    /**
     * Posted with a 3000 ms delay after controls appear; because this same instance is posted
     * every time, removeCallbacks can cancel the pending fade.
     */
    public class BarAnimationTask implements Runnable {
        @Override
        public void run() {
            hideControls();
        }
    }

    /**
     * 显示快进/快退提示
     */
    private void showSeekIndicator() {
        // Runs only while the seek bar is hidden, so the direction picked by the first move past
        // touch slop stays until TimeBarTask hides the bar 3 s later; a positive distance shows
        // the right icon, a negative one the left.
        if (timeBar.getVisibility() == View.GONE) {
            if (Math.abs(dragDistance) > touchSlop) {
                if (dragDistance > 0) {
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
    }

    private void applyDragSeek() {
        // The target is clamped to the range from 0 to duration. Example: at 10000 ms, a leftward
        // drag with ratio 0.5 gives 15000 ms, and since 10000 − 15000 ≤ 0 the player seeks to 0.
        final long distance = (long) (seekRatio * maxSeekMs);
        final long currentPosition = player.getCurrentPosition();
        if (dragDistance < 0) {
            if (currentPosition - distance <= 0) {
                player.seekTo(0);
            } else {
                player.seekTo(currentPosition - distance);
            }
        } else if (dragDistance > 0) {
            if (currentPosition + distance >= duration) {
                player.seekTo(duration);
            } else {
                player.seekTo(currentPosition + distance);//快进
            }
        }
        // Cleared so the next gesture starts from zero distance.
        dragDistance = 0;
    }

    /**
     * Does nothing when progress is already 0. Otherwise it posts the reset, which stops the
     * progress loop, zeroes the bar and pauses a playing player.
     */
    public void resetPlayer() {
        if (progressBar != null && progressBar.getProgress() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressTask != null) {
                        progressTask.stop(); //停止进度更新
                    }
                    progressBar.setProgress(0);
                    if (player.isPlaying())
                        player.pause();
                }
            });

        }
    }

    //展示缩略图
    public void showThumbnail() {
        // Cancelling the pending fade keeps it from hiding the play button that setThumbnail has
        // just shown.
        if (handler != null && barAnimationTask != null) {
            handler.removeCallbacks(barAnimationTask);
        }
        setThumbnail(thumbnailUrl);
    }

    /**
     * Notifies the listener, then fades the progress bar, play button and full-screen button; only
     * when the fade ends are they set to GONE.
     */
    private void hideControls() {
        if (animationListener != null) {
            animationListener.onHide();
        }

        // The listener is replaced on each call, so only one end callback is attached to the
        // shared fade-out animation.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.GONE);
                if (!player.isPlaying())
                    player.isPlaying();
            }
        });
        progressBar.startAnimation(fadeOutAnimation);
        playButton.setAnimation(fadeOutAnimation);
        fullScreenButton.startAnimation(fadeOutAnimation);

    }

    public void setListener(OnAnimationChangeListener listener) {
        animationListener = listener;
    }


    /**
     * Re-posts itself every 1000 ms until stop() is called; start() calls stop() first, so at most
     * one loop is queued. Example: a position of 65400 ms sets the bar to 65400 and the text to
     * formatDuration(65).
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
            String time = TimeUtils.formatDuration((int) position / 1000);
            currentTimeText.setText(time);
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Hides the seek hint bar; posted 3 s after onPrepared and 3 s after each new seek hint.
     */
    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            timeBar.setVisibility(View.GONE);
        }
    }

    /**
     * 重置播放状态
     */
    public void resetState() {
        // After this, the next startPlayback loads the path again, because isIdle is true.
        isIdle = true;
        isPlaying = false;
        player.pause();
    }

}
