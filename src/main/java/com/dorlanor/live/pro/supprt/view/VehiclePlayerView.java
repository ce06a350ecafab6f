/*
 * Wraps a PLVideoTextureView with a play/pause button, a seek bar, a time label, a thumbnail, a
 * buffering indicator and a full-screen toggle. isStopped and isPlaying encode three states: not
 * started, playing and paused; the play button moves between them through startPlay, pausePlay and
 * resumePlay, and onCompletion returns to not started. The player callbacks drive the UI:
 * onPrepared sets the seek bar range and starts a once-per-second progress task, and onInfo shows
 * or hides the indicator and thumbnail. A single Handler also runs delayed tasks that fade out the
 * controls and hide the time bar 3 s after they are shown. setVideoPath must be called before
 * play, and setFullScreenParents before the full-screen button is used.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.dialog.ShareDialog;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;

/**
 * Vehicle播放器
 * */
public class VehiclePlayerView extends RelativeLayout implements PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener {

    PLVideoTextureView videoView;
    SeekBar progressBar;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout timeBar;
    TextView currentTimeText;
    TextView finalTimeText;
    LinearLayout timeLayout;
    ImageView playButton;
    ImageView thumbnail;
    public long baseTime;
    public ViewGroup screenParent;
    public boolean isFullScreen;
    private TextView titleView;
    private ImageView loadingIndicator;
    private String currentTime;
    private String totalTime;
    private RelativeLayout playerContainer;
    private long duration;
    private String videoPath;
    /**
     * With isPlaying false, true here means not started or finished, so the play button calls
     * startPlay; false means paused, so it calls resumePlay.
     */
    private boolean isStopped = true;
    private boolean isPlaying;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private LinearLayout loadingLayout;
    private TextView timeText;
    private ImageView fullScreenButton;
    /**
     * Created with the view, so it runs on the constructing thread's looper; the progress,
     * time-bar and control-hide tasks are all posted here.
     */
    private Handler handler = new Handler();
    private ProgressTask progressTask = new ProgressTask();
    private TimeBarTask timeBarTask = new TimeBarTask();
    private RelativeLayout playerParent;
    /**
     * Base jump in milliseconds for seekBySwipe, scaled there by seekFactor.
     */
    private int seekStep = 30 * 1000;
    private ControlBarAnimationTask controlBarTask = new ControlBarAnimationTask();
    public long pendingSeek;
    private float touchStartX;
    private float dragDistance;
    private final Context context;
    private ViewGroup fullScreenContainer;
    private String thumbnailUrl;
    private OnPlayStateChangeListener playStateListener;
    private RecordVideoBeen.ResultBean videoInfo;
    private int touchSlop;
    private float seekFactor;
    private int screenWidth;
    private View rootView;
    private ShareDialog shareDialog;

    public VehiclePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        shareDialog = new ShareDialog(context);
        // Inflates the layout into this view first, because initViews looks up the children and
        // initListeners needs them.
        rootView = inflate(context,R.layout.yun_cloud_player_layout,this);
        initViews();
        initListeners();
        
        // Smallest drag, in pixels, that showTimeBar treats as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        videoView.setDisplayAspectRatio(1);
    }

    /**
     * 设置全屏的父类和布局
     */
    public void setFullScreenParents(ViewGroup fullScreenContainer, ViewGroup parent) {
        // The two groups are handed to FullScreenUtils on every full-screen toggle.
        this.fullScreenContainer = fullScreenContainer;
        this.screenParent = parent;
    }

    public VehiclePlayerView(Context context) {
        this(context, null);
    }

    public VehiclePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        fullScreenButton = (ImageView) findViewById(R.id.btn_full);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_pb);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        playerContainer = (RelativeLayout) rootView.findViewById(R.id.player_container);
        playerParent = (RelativeLayout) rootView.findViewById(R.id.player_parent);
        videoView = (PLVideoTextureView) rootView.findViewById(R.id.player);
        progressBar = (SeekBar) rootView.findViewById(R.id.pb);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        timeBar = (RelativeLayout) rootView.findViewById(R.id.time_bar);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        finalTimeText = (TextView) rootView.findViewById(R.id.tv_final_time);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        thumbnail = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
        loadingIndicator = (ImageView) findViewById(R.id.iv_indicator);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
    }

    private void initListeners() {
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no path set, a toast is shown and no state changes.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtil.showToast(getContext(),getContext().getString(R.string.playback_path_empty));
                    return;
                }
                if (!isPlaying && isStopped) {
                    //还没有开始第一次播放
                    startPlay();
                } else if (isPlaying) {
                    //正在播放中
                    pausePlay();
                } else if (!isPlaying && !isStopped) {
                    //播放暂停了
                    resumePlay();
                }
            }
        });
        //父布局点击事件
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isPlaying) {
                    // The loadingLayout's visibility serves as the marker for whether the controls
                    // are currently shown.
                    if (loadingLayout.getVisibility() == View.GONE) {
                        showControls();
                        handler.postDelayed(controlBarTask, 3000);
                    } else {
                        //已经显示了一定要先移除这个动画任务
                        handler.removeCallbacks(controlBarTask);
                        // postDelayed on the same runnable queues it twice, so without the removal
                        // an earlier pending hide would fire before the full 3 s.
                        handler.postDelayed(controlBarTask, 3000);
                    }
                } else {
                    // While paused, a touch only shows hidden controls; if they are already shown
                    // nothing is rescheduled.
                    if (loadingLayout.getVisibility() == View.GONE) {
                        showControls();
                        handler.postDelayed(controlBarTask, 3000);
                    }
                }
                // Returning false lets the container's own touch handling still run.
                return false;
            }

        });
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前不是全屏点击按钮，切换到全屏
                if (isFullScreen) {
                    //恢复窗口
                    isFullScreen = false;
                    exitFullScreenLayout(fullScreenContainer, screenParent);
                } else {
                    isFullScreen = true;
                    enterFullScreenLayout(fullScreenContainer, screenParent);
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing cancels the pending hide, so the controls stay visible for the whole
                // drag.
                pausePlay();
                //暂停计时
                handler.removeCallbacks(controlBarTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //拖动完毕，继续播放
                int progress = progressBar.getProgress();
                // Progress is in milliseconds, because onPrepared set the bar's maximum to the
                // duration.
                videoView.seekTo(progress);
                resumePlay();
                handler.postDelayed(controlBarTask, 3000);
            }
        });
    }

    private void showControls() {
        // The title is made visible only when it has text; it is faded in either way.
        if (!"".equals(titleView.getText().toString())) {
            titleView.setVisibility(VISIBLE);
        }
        loadingLayout.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        titleView.startAnimation(fadeInAnim);
        loadingLayout.startAnimation(fadeInAnim);
        playButton.startAnimation(fadeInAnim);
    }

    /**
     * 设置播放器上方的文字
     */
    public void setTitleText(String title) {
        titleView.setText(title);
        if ("".equals(title)) {
            titleView.setVisibility(GONE);
        }
    }

    public void setVideoInfo(RecordVideoBeen.ResultBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    private void hideControls() {
        // The views become GONE only when the fade ends; the listener is set again on each call,
        // replacing the previous one.
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                titleView.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                playButton.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        titleView.startAnimation(fadeOutAnim);
        loadingLayout.startAnimation(fadeOutAnim);
        playButton.setAnimation(fadeOutAnim);
    }

    public void startPlay() {

        // Flags are set first, so the next button click sees playing and pauses.
        isStopped = false;
        isPlaying = true;
        String decodedPath = ActivityUtils.decodeUrl(videoPath);
        videoView.setVideoPath(decodedPath);
        videoView.start();
        playButton.setVisibility(GONE);
        // The pause icon is set now so it is correct when the button reappears on buffering end,
        // render start or a touch.
        playButton.setImageResource(R.drawable.bt_play_stop3x);
        // The indicator stays until onInfo reports buffering end or render start.
        loadingIndicator.setVisibility(VISIBLE);
        handler.postDelayed(controlBarTask, 3000);
    }

    /**
     * 暂停视频并显示播放按钮
     */
    public void pausePlay() {
        videoView.pause();
        isPlaying = false;
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        loadingIndicator.setVisibility(GONE);
        // Cancelling the hide keeps the controls on screen while paused.
        handler.removeCallbacks(controlBarTask);
    }


    /**
     * 继续播放
     */
    public void resumePlay() {
        // Restarts the already loaded source without setting the path again, so startPlay must
        // have run before.
        videoView.start();
        isPlaying = true;
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_stop3x);
        loadingIndicator.setVisibility(GONE);
        handler.postDelayed(controlBarTask, 3000);
    }

    public void setVideoPath(String url) {
        videoPath = url;
    }


    /**
     * 进入全屏
     */
    public void enterFullScreenLayout(ViewGroup fullScreenContainer, ViewGroup screenParent) {
        FullScreenUtils.enterFullScreen(getContext(), fullScreenContainer, screenParent);
    }

    /**
     * 退出全屏
     */
    public void exitFullScreenLayout(ViewGroup fullScreenContainer, ViewGroup screenParent) {
        FullScreenUtils.exitFullScreen(getContext(), fullScreenContainer, screenParent);
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        exitFullScreenLayout(fullScreenContainer, screenParent);
        // Reached from outside the button, so the flag is cleared here to keep the next button
        // click entering full screen.
        isFullScreen = false;
    }

    public void setThumbnail(String thumbnailUrl) {
        // The decoded address is stored and also passed separately to Glide below.
        this.thumbnailUrl = ActivityUtils.decodeUrl(thumbnailUrl);
        thumbnail.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        loadingIndicator.setVisibility(GONE);
        // A gray placeholder fills the thumbnail until the image loads.
        Glide.with(getContext()).load(ActivityUtils.decodeUrl(thumbnailUrl)).placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333))).into(thumbnail);
        // Showing a thumbnail leaves the view paused with the seek bar reset to 0; isStopped is
        // not touched.
        pausePlay();
        resetProgress();
    }

    @Override
    public boolean onError(int errorCode) {
        LogUtils.error("mOnErrorListener errorCode:" + errorCode);
        // Each listed code shows its own string resource; any other code is only logged.
        switch (errorCode) {
            case PLOnErrorListener.ERROR_CODE_OPEN_FAILED:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.invalid_url));
                break;
            case -3:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.io_error));
                break;
            case -1:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.unknown_error));
                break;
            case -5:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.Preloading_not));
                break;
            case -2008:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.play_out));
                break;
            case -2003:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.hw_decode_failure));
                break;
            case -4410:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.playstart_not));
                break;
            case -4:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.uri_not_drag));
                break;
            case -9527:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.so_not));
                break;
        }
        return false;
    }

    //准备好开始播放
    @Override
    public void onPrepared(int preparedTime) {
        // Duration is in milliseconds; e.g. 125000 sets the bar maximum to 125000 and the total
        // text from 125 seconds.
        duration = videoView.getDuration();
        progressBar.setMax((int) duration);
        currentTime = "00:00:00";
        totalTime = TimeUtils.formatDuration((int) duration / 1000);
        timeText.setText(currentTime + "/" + totalTime);
        progressTask.start();
        // Hides the time bar 3 s after preparation.
        handler.postDelayed(timeBarTask, 3000);
        isPlaying = true;
    }

    public void pauseIfPlaying() {
        // Only pauses the player; isPlaying and the button are left as they were, so the view
        // still reads as playing.
        if (isPlaying) {
            videoView.pause();
        }
    }

    @Override
    public void onCompletion() {
        // Returning to the not-started state makes the next button click call startPlay, which
        // sets the path again.
        isPlaying = false;
        isStopped = true;
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        handler.removeCallbacks(controlBarTask);
        progressTask.stop();
        showControls();
        if (playStateListener != null) {
            playStateListener.onPlaybackCompleted();
        }
        //播放完毕，不继续播放视频
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        this.playStateListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // totalTime is only non-null after onPrepared, so progress updates restart only for a
        // source that was started and prepared.
        if (!isStopped && totalTime != null) {
            progressTask.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the task before detaching ends its self-reposting loop while the view is off
        // screen.
        progressTask.stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            // During buffering the indicator replaces the play button.
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                loadingIndicator.setVisibility(VISIBLE);
                //播放器隐藏按钮
                playButton.setVisibility(GONE);
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                loadingIndicator.setVisibility(GONE);
                //播放器显示按钮
                playButton.setVisibility(VISIBLE);
                break;
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                loadingIndicator.setVisibility(GONE);
                //播放器显示按钮
                playButton.setVisibility(VISIBLE);
                // The thumbnail is hidden only once the first frame is rendered, so it covers the
                // view until then.
                thumbnail.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    public String formatTime(long time) {
        // baseTime is added before converting to whole seconds, e.g. a baseTime of 60000 and a
        // position of 5000 give 65 seconds.
        time += baseTime;
        int timeInSeconds = (int) time / 1000;
        return TimeUtils.formatDuration(timeInSeconds);
    }

    private void showTimeBar() {
        // Acts only when the time bar is hidden and the drag is longer than touchSlop; a positive
        // drag shows the right icon, a negative one the left.
        if (timeBar.getVisibility() == View.GONE && Math.abs(dragDistance) > touchSlop) {
            if (dragDistance > 0) {
                rightIcon.setVisibility(VISIBLE);
                timeBar.setVisibility(VISIBLE);
                leftIcon.setVisibility(GONE);
            } else {
                rightIcon.setVisibility(GONE);
                timeBar.setVisibility(VISIBLE);
                leftIcon.setVisibility(VISIBLE);
            }
            timeLayout.setVisibility(VISIBLE);
            handler.removeCallbacks(timeBarTask);
            handler.postDelayed(timeBarTask, 3000);
        }
    }

    private void seekBySwipe() {
        // Jump length is seekStep scaled by seekFactor, e.g. a factor of 0.5 gives 15000 ms.
        long seekTime = (long) (seekStep * seekFactor);
        long currentPosition = videoView.getCurrentPosition();
        if (dragDistance < 0) {
            // Backward jumps clamp at 0, e.g. from position 10000 with a 15000 ms jump the seek
            // goes to 0.
            if (currentPosition - seekTime <= 0) {
                videoView.seekTo(0);
            } else {
                videoView.seekTo(currentPosition - seekTime);
            }

        } else if (dragDistance > 0) {
            // Forward jumps clamp at the duration reported in onPrepared.
            if (currentPosition + seekTime >= duration) {
                videoView.seekTo(duration);
            } else {
                videoView.seekTo(currentPosition + seekTime);
            }
        }
        // The drag is cleared so the same distance is not applied again; a drag of exactly 0 seeks
        // nowhere.
        dragDistance = 0;
    }

    /**
     * 重置播放进度条
     */
    public void resetProgress() {
        //进度条存在并且进度不为0
        if (progressBar == null || progressBar.getProgress() == 0) {
            // Nothing is posted when the bar is missing or already at 0.
            return;
        }
        // Posted, so the reset runs after work already queued on the handler, including a pending
        // progress update that would otherwise set the bar again.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressTask != null) {
                    progressTask.stop();
                }
                progressBar.setProgress(0);
            }
        });
    }

    public interface OnPlayStateChangeListener {
        void onPlaybackCompleted();
    }

    //进度条显示控制
    private class ProgressTask implements Runnable {
        public void start() {
            // Removing first keeps at most one copy of the task queued, so repeated starts do not
            // speed up updates.
            stop();
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long currentPos = videoView.getCurrentPosition();
            progressBar.setProgress((int) currentPos);
            // Shows the offset position next to the total, e.g. "00:01:05/00:02:05"; the task then
            // reposts itself every 1000 ms until stop() removes it.
            timeText.setText(formatTime(currentPos) + "/" + totalTime);
            //进度每一秒变化一次
            handler.postDelayed(this, 1000);
        }
    }

    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            // Posted 3 s after preparation or after a swipe shows the time bar.
            timeBar.setVisibility(GONE);
        }
    }

    class ControlBarAnimationTask implements Runnable {
        @Override
        public void run() {
            // Runs the fade-out, which sets the controls to GONE when it ends.
            hideControls();
        }
    }

}
