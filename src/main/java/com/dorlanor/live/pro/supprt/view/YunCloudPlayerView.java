/*
 * Wraps a PLVideoTextureView with an overlay of title, play button, seek bar, time text and
 * loading indicator, and runs it as the player for one recorded video. Callers set a path,
 * optional thumbnail, title and video info. Taps on the play button then move through play, pause
 * and resume, chosen by the isPlaying and isStopped flags. Player callbacks for prepared, info,
 * completion and error come back into this same object and update the overlay. One Handler runs a
 * progress refresher every second and two 3-second hide tasks, one for the controls and one for
 * the time bar. Pause, resume and rendering start are reported to an optional listener as codes 1,
 * 2 and 0.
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

public class YunCloudPlayerView extends RelativeLayout implements
        PLOnCompletionListener, PLOnErrorListener,
        PLOnInfoListener, PLOnPreparedListener {


    PLVideoTextureView videoView;
    SeekBar progressBar;
    ImageView leftIcon;
    ImageView rightIcon;
    RelativeLayout timeBar;
    TextView currentTimeText;
    TextView finalTimeText;
    LinearLayout timeLayout;
    ImageView playButton;
    ImageView thumbnailView;

    /**
     * Parsed from the video info's creation time in onPrepared and added to the playback position,
     * so the time text shows absolute clock times rather than offsets from zero.
     */
    public long startTime;
    public long elapsedTime;
    /**
     * Together with isStopped this encodes three states: stopped (false, true) makes the next tap
     * call play(), playing (true, false) makes it call pause(), and paused (false, false) makes it
     * call resume().
     */
    public boolean isPlaying;
    public ViewGroup fullScreenContainer;
    public boolean isFullScreen;
    private ImageView loadingIndicator;
    private RelativeLayout playerContainer;
    private RelativeLayout playerParent;
    /**
     * Player length, in the same units as getCurrentPosition; it becomes the seek bar maximum, so
     * bar progress equals playback position.
     */
    private long duration;
    /**
     * Its sign picks the swipe direction in showTimeBarOnSwipe and applySwipeSeek; applySwipeSeek
     * sets it back to 0 after each seek.
     */
    private float scrollDistance;
    private Handler handler = new Handler();
    private ProgressTask progressTask = new ProgressTask();
    private TimeBarTask timeBarTask = new TimeBarTask();
    /**
     * Maximum jump for one swipe, scaled by seekRatio: a ratio of 0.5 gives a 15000 jump.
     */
    private int seekStep = 30000;
    /**
     * Starts true so the first tap on the play button goes through play() and loads the path.
     */
    private boolean isStopped = true;
    private View rootView;
    private ControlBarAnimationTask controlBarTask = new ControlBarAnimationTask();
    private float touchStartY;
    private int touchSlop;
    private int screenWidth;
    private TextView timeText;
    private String videoPath;
    private String endTimeText;
    private String startTimeText;
    private ImageView fullScreenButton;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private TextView titleView;
    private LinearLayout loadingLayout;
    private float seekRatio;
    private FullScreenChangeListener fullScreenListener;
    private OnPlayStateChangeListener playStateListener;
    private ViewGroup fullScreenParent;
    private RecordVideoBeen.ResultBean videoBean;
    private final Context context;
    private ShareDialog shareDialog;

    /**
     * The one- and two-argument constructors chain here. initViews must run before initListeners,
     * because the listeners are attached to the views it looks up.
     */
    public YunCloudPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        shareDialog = new ShareDialog(context);
        rootView = inflate(context, R.layout.yun_cloud_player_layout, this);
        initViews();
        initListeners();

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Used in showTimeBarOnSwipe as the minimum swipe distance before the time bar appears.
        touchSlop = configuration.getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        videoView.setDisplayAspectRatio(1);
    }

    /**
     * Must be called before the full-screen button is used; otherwise the toggle hands null
     * containers to FullScreenUtils.
     */
    public void setFullScreenContainers(ViewGroup fullScreenParent, ViewGroup fullScreenContainer) {
        this.fullScreenParent = fullScreenParent;
        this.fullScreenContainer = fullScreenContainer;
    }

    public YunCloudPlayerView(Context context) {
        this(context, null);
    }

    public YunCloudPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Looks up every overlay view from the inflated layout, loads the shared fade animations and
     * starts with the play icon.
     */
    private void initViews() {
        fullScreenButton = findViewById(R.id.btn_full);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);
        loadingLayout = findViewById(R.id.ll_pb);
        titleView = findViewById(R.id.tv_title);
        timeText = findViewById(R.id.tv_time);
        playerContainer = (RelativeLayout) rootView.findViewById(R.id.player_container);
        playerParent = (RelativeLayout) rootView.findViewById(R.id.player_parent);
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
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    private void initListeners() {
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty path, a tap only shows a toast and the player state is left as it
                // is.
                if (TextUtils.isEmpty(videoPath)) {
                    ToastUtil.show(getContext(), getContext().getString(R.string.playback_path_empty));
                } else {
                    if (!isPlaying && isStopped) {
                        play();
                    } else if (isPlaying) {
                        pause();
                    } else if (!isPlaying && !isStopped) {
                        resume();
                    }
                }
            }
        });

        // Each touch shows the controls and schedules them to hide 3 seconds later. When playing
        // with controls already visible, the pending hide is restarted so it counts from this
        // touch. Returning false leaves the event unconsumed.
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isPlaying) {
                    if (loadingLayout.getVisibility() == GONE) {
                        showControls();
                        handler.postDelayed(controlBarTask, 3000);
                    } else {
                        handler.removeCallbacks(controlBarTask);
                        handler.postDelayed(controlBarTask, 3000);
                    }
                } else {
                    // While not playing, a touch on already visible controls changes nothing, so
                    // they stay until a later hide.
                    if (loadingLayout.getVisibility() == GONE) {
                        showControls();
                        handler.postDelayed(controlBarTask, 3000);
                    }
                }

                return false;
            }
        });

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the container swap, so it shows the requested mode
                // even while FullScreenUtils is running.
                if (isFullScreen) {
                    isFullScreen = false;
                    exitFullScreen(fullScreenParent, fullScreenContainer);
                } else {
                    isFullScreen = true;
                    enterFullScreen(fullScreenParent, fullScreenContainer);
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {

            }

            // Dragging pauses playback and cancels the auto-hide, so the controls stay visible for
            // the whole drag.
            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                pause();
                handler.removeCallbacks(controlBarTask);
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

                // Since the bar maximum is the duration, progress is the target position directly:
                // with a maximum of 120000 and the thumb at the middle, the player seeks to 60000.
                final int progress = progressBar.getProgress();
                videoView.seekTo(progress);
                resume();
                if (fullScreenListener != null) {
                    fullScreenListener.onSeek(seekBar.getProgress(), duration);
                }
                handler.postDelayed(controlBarTask, 3000);
            }
        });
    }

    /**
     * The title becomes visible only when it has text, but all three views get the fade-in, and
     * loadingLayout's visibility is what the touch handler checks to tell whether the controls are
     * showing.
     */
    private void showControls() {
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
     * Empty text hides the title; non-empty text does not show it by itself, which is left to
     * showControls.
     */
    public void setTitleText(String text) {
        titleView.setText(text);
        if ("".equals(text)) {
            titleView.setVisibility(GONE);
        }
    }

    public void setVideoInfo(RecordVideoBeen.ResultBean videoInfo) {
        videoBean = videoInfo;
    }

    /**
     * The views are set to GONE only in onAnimationEnd, so the fade finishes before they
     * disappear. One Animation instance is shared by all three views, and its listener is replaced
     * on every call.
     */
    private void hideControls() {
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

    /**
     * 播放
     */
    public void play() {
        // The flags are set before start() so the state is already "playing" by the time the
        // player's info callbacks arrive. The path goes through ActivityUtils.decodeUrl. The
        // indicator stays visible until a buffering-end or rendering-start info hides it.
        isStopped = false;
        isPlaying = true;
        videoView.setVideoPath(ActivityUtils.decodeUrl(videoPath));
        videoView.start();
        playButton.setVisibility(GONE);
        playButton.setImageResource(R.drawable.bt_play_stop3x);
        loadingIndicator.setVisibility(VISIBLE);
        handler.postDelayed(controlBarTask, 3000);
    }

    /**
     * 暂停
     */
    public void pause() {
        // Reports state 1 with the current duration, and cancels the auto-hide so the play icon
        // stays on screen.
        videoView.pause();
        isPlaying = false;
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        loadingIndicator.setVisibility(GONE);
        handler.removeCallbacks(controlBarTask);
        if (fullScreenListener != null) {
            fullScreenListener.onStateChanged(1, duration);
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        // Reports state 2 and schedules the controls to hide again after 3 seconds.
        videoView.start();
        isPlaying = true;
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_stop3x);
        loadingIndicator.setVisibility(GONE);
        handler.postDelayed(controlBarTask, 3000);
        if (fullScreenListener != null) {
            fullScreenListener.onStateChanged(2, duration);
        }
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void enterFullScreen(ViewGroup outerContainer, ViewGroup fullScreenContainer) {
        FullScreenUtils.enterFullScreen(getContext(), outerContainer, fullScreenContainer);
    }

    public void exitFullScreen(ViewGroup outerContainer, ViewGroup fullScreenContainer) {
        FullScreenUtils.exitFullScreen(getContext(), outerContainer, fullScreenContainer);
    }

    /**
     * Always exits full screen, whatever the flag held, then clears the flag.
     */
    public void resetFullScreen() {
        exitFullScreen(fullScreenParent, fullScreenContainer);
        isFullScreen = false;
    }

    /**
     * Shows the cover image with a gray placeholder while it loads, pauses the player and zeroes
     * the progress bar, so the view looks like a fresh, unplayed item.
     */
    public void setThumbnail(String url) {
        thumbnailView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        loadingIndicator.setVisibility(GONE);
        Glide.with(getContext()).load(ActivityUtils.decodeUrl(url)).placeholder(new ColorDrawable(getResources().getColor(R.color.gray_333333))).into(thumbnailView);
        videoView.pause();
        resetProgress();
    }

    /**
     * Logs the code and shows a generic toast; the play flags and button icon are left as they
     * were.
     */
    @Override
    public boolean onError(int errorCode) {
        LogUtils.log("报错==i==" + errorCode);
        ToastUtil.show(getContext(), getContext().getString(R.string.wrong));
        return false;
    }

    @Override
    public void onPrepared(int preparedTime) {
        // Needs setVideoInfo to have been called first, since the creation time is read here.
        // Example: with a duration of 90000 the end text is formatTime(startTime + 90000). This
        // also starts the one-second progress loop.
        duration = videoView.getDuration();
        progressBar.setMax((int) duration);
        startTime = TimeUtils.parseTime(videoBean.getCreate_time());
        endTimeText = TimeUtils.formatTime(startTime + duration);
        startTimeText = TimeUtils.formatTime(startTime);
        timeText.setText(startTimeText + "/" + endTimeText);
        progressTask.start();
        handler.postDelayed(timeBarTask, 3000);
    }

    /**
     * Only the player is paused; isPlaying and the icons are left unchanged, so the next tap on
     * the play button still takes the pause() branch.
     */
    public void pauseIfPlaying() {
        if (isPlaying) {
            videoView.pause();
        }
    }

    /**
     * isStopped becomes true, so the next tap calls play() and loads the path again. The auto-hide
     * is cancelled so the shown controls stay up.
     */
    @Override
    public void onCompletion() {
        isPlaying = false;
        isStopped = true;
        playButton.setVisibility(VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        videoView.pause();
        handler.removeCallbacks(controlBarTask);
        showControls();
        if (playStateListener != null) {
            playStateListener.onCompleted();
        }
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        playStateListener = listener;
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            // The buffering start and end cases swap the spinner and the play button, so only one
            // of the two is visible at a time.
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                loadingIndicator.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                loadingIndicator.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                break;
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                loadingIndicator.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                thumbnailView.setVisibility(GONE);
                //如果未播放，则立即暂停
                if (!isPlaying) {
                    videoView.pause();
                }

                if (fullScreenListener != null) {
                    // If duration is still 0, it is read again from the player, so the listener
                    // gets the player's current value rather than the field's initial zero.
                    if (duration == 0) {
                        duration = videoView.getDuration();
                    }
                    fullScreenListener.onStateChanged(0, duration);
                }
                break;
            // For this code the indicator and thumbnail are hidden and the play button is left as
            // it is.
            case 10008:
                loadingIndicator.setVisibility(GONE);
                thumbnailView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Converts a playback position to clock time: a position of 5000 is shown as
     * formatTime(startTime + 5000).
     */
    public String formatTime(long time) {
        return TimeUtils.formatTime(startTime + time);
    }

    /**
     * Acts only when the time bar is hidden and the swipe is longer than touchSlop. A positive
     * distance shows the right icon and a negative one the left icon. The 3-second hide is
     * restarted each time.
     */
    private void showTimeBarOnSwipe() {
        if (timeBar.getVisibility() == GONE && Math.abs(scrollDistance) > touchSlop) {
            if (scrollDistance > 0) {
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

    /**
     * Clamps the jump to the video: with seekRatio 0.5 the jump is 15000, so from position 10000 a
     * negative swipe gives -5000 and seeks to 0. From 80000 with duration 90000, a positive swipe
     * gives 95000 and seeks to duration. A zero distance seeks nothing.
     */
    private void applySwipeSeek() {
        long seekTime = (long) (seekRatio * seekStep);
        long progress = videoView.getCurrentPosition();
        if (scrollDistance < 0) {
            if ((progress - seekTime) <= 0) {
                videoView.seekTo(0);
            } else {
                videoView.seekTo(progress - seekTime);
            }
        } else if (scrollDistance > 0) {

            if ((progress + seekTime) >= duration) {
                videoView.seekTo(duration);
            } else {
                videoView.seekTo(seekTime + progress);
            }
        }
        scrollDistance = 0;
    }


    /**
     * Does nothing when the bar is already at 0. Otherwise the stop and reset are posted to the
     * same handler that runs ProgressTask, so they run on that handler's thread.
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
            }
        });
    }

    public void setFullScreenChangeListener(FullScreenChangeListener listener) {
        fullScreenListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the progress loop on re-attach once a video has been prepared.
        if (endTimeText != null) {
            progressTask.start();
        }
    }

    /**
     * Stopping the loop here keeps ProgressTask from rescheduling itself once the view is off
     * screen; onAttachedToWindow restarts it.
     */
    @Override
    protected void onDetachedFromWindow() {
        progressTask.stop();
        super.onDetachedFromWindow();
    }


    /**
     * Hides the time bar 3 seconds after the last swipe display or after onPrepared.
     */
    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            timeBar.setVisibility(GONE);
        }
    }


    /**
     * Refreshes the seek bar and time text once a second. The loop continues until stop() removes
     * it.
     */
    private class ProgressTask implements Runnable {
        public void start() {
            // Removing any queued copy first keeps at most one instance queued; without it, each
            // start would add another loop and speed up the refresh.
            stop();
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long progress = videoView.getCurrentPosition();
            // The int cast matches the int maximum that onPrepared sets from duration.
            progressBar.setProgress((int) progress);
            timeText.setText(formatTime(progress) + "/" + endTimeText);
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Runs 3 seconds after a touch, play, resume or seek to fade the controls out.
     */
    class ControlBarAnimationTask implements Runnable {
        @Override
        public void run() {
            hideControls();
        }
    }

    /**
     * onStateChanged receives 0 when rendering starts, 1 on pause and 2 on resume; onSeek receives
     * the seek bar position after a drag, together with the duration.
     */
    public interface FullScreenChangeListener {
        void onStateChanged(int state, long totalDuration);

        void onSeek(int time, long duration);
    }

    /**
     * Called only from onCompletion, after the view has returned to the stopped state.
     */
    public interface OnPlayStateChangeListener {
        void onCompleted();
    }


}
