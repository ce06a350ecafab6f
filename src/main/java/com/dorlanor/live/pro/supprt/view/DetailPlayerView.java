/*
 * Video player view that wraps a PLVideoTextureView with a play/pause button, progress bar, time
 * bar, loading indicator, thumbnail and full-screen button, and it handles the player's prepared,
 * info, completion and error callbacks itself. Playback starts idle, with the thumbnail and play
 * icon showing. On the first play() the stored path is handed to the player; pausing, completion
 * or a thumbnail reset puts the thumbnail and controls back. One Handler runs every timed step:
 * the 3-second control hide, the 3-second time-bar hide, the one-second progress poll, and the 200
 * ms delayed pause and completion updates. The flags isIdle, isPlaying and playState are shared by
 * the click handlers, the player callbacks and the public methods, and setVideoPath must be called
 * before play() or only a toast appears.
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

public class DetailPlayerView extends RelativeLayout implements
        PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener {

    PLVideoTextureView player;

    private Context context;

    private View rootView;

    public ProgressBar progressBar;

    ImageView leftIcon;

    ImageView rightIcon;

    RelativeLayout timeBar;

    TextView currentTimeText;

    TextView finalTimeText;

    LinearLayout timeLayout;

    private ImageView fullScreenButton;

    private RelativeLayout playerContainer;

    public ImageView playButton;

    ImageView thumbnailView;

    private FrameLayout playerParent;

    /**
     * Set to true only by the full-screen button and cleared by exitFullScreen(); the
     * enterFullScreen(ViewGroup, ViewGroup) and exitFullScreenLayout methods leave it unchanged.
     */
    public boolean isFullScreen;

    /**
     * Length in milliseconds, read in onPrepared and used as the upper limit when seeking by
     * swipe.
     */
    private long duration;

    /**
     * Every delayed or repeating UI step is posted here, so release() can cancel them all at once.
     */
    private Handler handler = new Handler();

    private ProgressTask progressTask = new ProgressTask();
    private TimeBarTask timeBarTask = new TimeBarTask();
    /**
     * Minimum horizontal finger travel in pixels before a swipe shows the seek icons or seeks.
     */
    private int touchSlop;
    /**
     * Milliseconds seeked by a swipe that spans the full screen width; shorter swipes scale it
     * down through seekRatio.
     */
    private int seekStep = 30000;
    private float touchDownX;
    private float touchDeltaX;
    private int screenWidth;
    /**
     * Swipe length as a share of screen width, for example 540 px on a 1080 px screen gives 0.5,
     * which seekByTouch turns into 15000 ms.
     */
    private float seekRatio;

    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    /**
     * Posted with a 3000 ms delay to fade the controls out; callers remove it before posting again
     * so the timer restarts instead of stacking.
     */
    private BarAnimationTask barAnimationTask = new BarAnimationTask();

    // 是否是播放开始
    private boolean isIdle = true;

    /**
     * Set by play() and onPrepared, cleared by pause, completion, resetState and pauseIfPlaying;
     * the delayed pause runnable checks it so a later play() wins.
     */
    public boolean isPlaying;

    /**
     * 0 goes with the play icon and 1 with the stop icon; onInfo pauses the player at render start
     * while it is 0.
     */
    public int playState = 0;

    private FullScreenChangeListener fullScreenListener;

    /**
     * When true, onMeasure forces the width to the full screen width.
     */
    public boolean wrapWidth = true;

    /**
     * Set through setParent; the swipe listener uses it to stop this parent from taking touch
     * events while a video plays.
     */
    private ViewGroup parentGroup;

    private OnAnimationChangeListener animationListener;

    private String videoPath;
    private String thumbnailUrl;

    /**
     * When true, the next onPrepared pauses once and clears the flag, so the video is prepared but
     * does not keep playing.
     */
    public boolean needPrepare;

    public boolean needFastForward;

    /**
     * Each place that makes the full-screen button visible checks this flag first.
     */
    public boolean showFullScreenBtn = true;

    private ImageView indicatorView;

    /**
     * The layout is inflated into this view. Touch slop and screen width are read once here and
     * are not refreshed later.
     */
    public DetailPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = inflate(context, R.layout.detail_tfplayer_layout, this);
        initViews();
        initListeners();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        setClickable(true);
    }

    public void setNeedPrepare(boolean needPrepare) {
        this.needPrepare = needPrepare;
    }

    /**
     * The swipe-to-seek listener is installed only when the flag is true; passing false later
     * leaves an already installed listener in place.
     */
    public void setNeedFastForward(boolean needFastForward) {
        this.needFastForward = needFastForward;

        if (this.needFastForward) {
            initTouchListener();
        }
    }

    public DetailPlayerView(Context context) {
        this(context, null);
    }

    public DetailPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setParent(ViewGroup viewGroup) {
        this.parentGroup = viewGroup;
    }


    /**
     * Leaves the view in its stopped state: play icon, playState 0, progress bar hidden and player
     * paused.
     */
    private void initViews() {
        fullScreenButton = (ImageView) rootView.findViewById(R.id.bt_full_screen);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_out);

        playerContainer = (RelativeLayout) rootView.findViewById(R.id.player_container);

        playerParent = (FrameLayout) rootView.findViewById(R.id.player_parent);
        player = (PLVideoTextureView) rootView.findViewById(R.id.player);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        leftIcon = (ImageView) rootView.findViewById(R.id.iv_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        timeBar = (RelativeLayout) rootView.findViewById(R.id.time_bar);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        finalTimeText = (TextView) rootView.findViewById(R.id.tv_final_time);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        thumbnailView = (ImageView) rootView.findViewById(R.id.iv_thumbnail);
        indicatorView = (ImageView) findViewById(R.id.iv_indicator);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        progressBar.setVisibility(View.GONE);
        player.pause();
    }

    public void setShowFullScreenBtn(boolean flag){
        this.showFullScreenBtn = flag;
        if(showFullScreenBtn){
            fullScreenButton.setVisibility(View.VISIBLE);
        } else {
            fullScreenButton.setVisibility(View.GONE);
        }
    }

    /**
     * The player callbacks route to this view's own listener methods; the click handlers below use
     * isPlaying, isIdle and the visibility of the play button to decide what to do.
     */
    private void initListeners() {
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("==实时录制=isPlaying=" + isPlaying);
                LogUtils.debug("==实时录制=isIdle=" + isIdle);
                // An idle view always goes through play(), because only that path hands the video
                // path to the player.
                if (!isPlaying || isIdle) {
                    play();
                } else {
                    //暂停
                    pause();
                }
            }
        });

        playerContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While playing, a tap brings hidden controls back and hides them again 3 s later;
                // if they are already showing, the tap only restarts that 3 s timer.
                if (isPlaying) {
                    if (playButton.getVisibility() == GONE) {
                        showControls();
                        handler.postDelayed(barAnimationTask, 3000);
                    } else {
                        handler.removeCallbacks(barAnimationTask);
                        handler.postDelayed(barAnimationTask, 3000);
                    }
                } else {
                    // While not playing, the play button is only made visible, with no fade and no
                    // hide timer.
                    if (playButton.getVisibility() == GONE) {
                        playButton.setVisibility(VISIBLE);
                    }
                }
            }
        });

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles, and the listener is told the new state after each change.
                if (isFullScreen) {
                    exitFullScreen();
                } else {
                    isFullScreen = true;
                    FullScreenUtils.enterFullScreen(context, playerParent, playerContainer);
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenChanged(isFullScreen);
                    }
                }
            }
        });

    }

    /**
     * Returns false on down and move so the container's click listener still gets a plain tap. On
     * up it returns true only after a swipe longer than the slop, so that swipe does not also
     * count as a tap.
     */
    private void initTouchListener() {
        playerContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        // Keeps a scrolling parent from taking the horizontal swipe, but only
                        // while playing and only if setParent was called.
                        if (isPlaying && parentGroup != null) {
                            parentGroup.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        if (isPlaying && parentGroup != null) {
                            parentGroup.requestDisallowInterceptTouchEvent(true);
                        }
                        touchDeltaX = event.getX() - touchDownX;
                        updateTouchSeek();
                        return false;
                    case MotionEvent.ACTION_UP:
                        // With 1080 px width and a 270 px swipe, seekRatio is 0.25 and the seek
                        // moves 7500 ms.
                        if (Math.abs(touchDeltaX) > touchSlop) {
                            seekRatio = Math.abs(touchDeltaX) / screenWidth;
                            seekByTouch();
                            return true;
                        }
                }
                // An up event with a short swipe falls through here, so the tap is not consumed.
                return false;
            }
        });
    }

    /**
     * Restores the layout and notifies the listener, mirroring the enter branch of the full-screen
     * button.
     */
    public void exitFullScreen() {
        isFullScreen = false;
        FullScreenUtils.exitFullScreen(context, playerParent, playerContainer);
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(isFullScreen);
        }
    }

    /**
     * Hides right away and cancels the pending control hide, then after 200 ms pauses again and
     * puts the controls back, which also takes over from an already running fade; a play() in
     * between cancels that.
     */
    public void pause() {
        handler.removeCallbacks(barAnimationTask);
        player.pause();
        LogUtils.debug("==实时录制=pause");
        isPlaying = false;
        cancelAnimations();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPlaying) return;
                LogUtils.debug("==实时录制=pause1");
                player.pause();
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if(showFullScreenBtn){
                    fullScreenButton.setVisibility(View.VISIBLE);
                }

                playButton.setImageResource(R.drawable.bt_play_detail3x);
                // Here the play state returns to 0, so a render-start info now pauses the player.
                playState = 0;
                indicatorView.setVisibility(View.GONE);
             }
        }, 200);
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending runnable on the handler, including the
     * delayed pause and completion updates and the progress loop, before playback is stopped.
     */
    public void release() {
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        handler.removeCallbacksAndMessages(null);
        player.pause();
        player.stopPlayback();
    }

    /**
     * The listener is told before the views appear. The single fadeInAnim instance is started on
     * each visible control.
     */
    private void showControls() {
        if (animationListener != null) {
            animationListener.onShowControls();
        }
        playButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        playButton.startAnimation(fadeInAnim);
        progressBar.startAnimation(fadeInAnim);

        if(showFullScreenBtn){
            fullScreenButton.setVisibility(View.VISIBLE);
            fullScreenButton.startAnimation(fadeInAnim);
        }
    }

    /**
     * With an empty path, only a toast is shown and no state changes.
     */
    public void play() {
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.show(getContext(), getContext().getString(R.string.playback_path_empty));
        } else {
            // First start after idle: the player gets the path and starts at once, and the
            // indicator stays up until a render or buffering-end info hides it.
            if (isIdle) {
                isIdle = false;
                indicatorView.setVisibility(View.VISIBLE);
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
            if (!player.isPlaying()) {
                player.isPlaying();
            }

            // isPlaying becomes true before the player reports prepared.
            isPlaying = true;
        }
    }

    /**
     * The path is stored already decoded, and play() passes it to the player as is.
     */
    public void setVideoPath(String url) {
        this.videoPath = ActivityUtils.decodeUrl(url);
    }

    /**
     * Only moves the layout; isFullScreen and the full-screen listener are left as they are.
     */
    public void enterFullScreen(ViewGroup fullScreenlayout, ViewGroup originalLayout) {
        FullScreenUtils.enterFullScreen(this.context, fullScreenlayout, originalLayout);
    }

    public void exitFullScreenLayout(ViewGroup originalLayout, ViewGroup currentLayout) {
        FullScreenUtils.exitFullScreen(this.context, originalLayout, currentLayout);
    }

    /**
     * Resets the view to its pre-play state: thumbnail and play icon visible, full-screen button
     * hidden, progress zeroed on a later handler turn, isIdle true and isPlaying false. The image
     * loads through Glide only when the context is an Activity that is not destroyed; the other
     * resets happen either way.
     */
    public void setThumbnail(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        thumbnailView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        LogUtils.debug("==直播==01" );
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        indicatorView.setVisibility(View.GONE);
        if (getContext() != null) {
            if (getContext() instanceof Activity) {
                if (!((Activity) getContext()).isDestroyed()) {
                    Glide.with(getContext()).load(ActivityUtils.decodeUrl(thumbnailUrl)).error(R.drawable.ic_photo_album3x).into(thumbnailView);
                }
            }
        }
        player.pause();
        this.fullScreenButton.setVisibility(View.GONE);
        resetProgress();
        resetState();
    }

    /**
     * The flags and the shared TravelImageAdapter fields are cleared at once. The UI reset waits
     * 200 ms, runs setThumbnail, then shows the progress bar and full-screen button again, which
     * setThumbnail had hidden.
     */
    @Override
    public void onCompletion() {
        handler.removeCallbacks(barAnimationTask);
        cancelAnimations();
        isIdle = true;
        isPlaying = false;
        TravelImageAdapter.videoPlaying = false;
        TravelImageAdapter.playingPosition = -1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setThumbnail(thumbnailUrl);
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                if(showFullScreenBtn){
                    fullScreenButton.setVisibility(View.VISIBLE);
                }
                LogUtils.debug("==直播==02" );
                LogUtils.debug("==直播==02=player.isPlaying()=" + player.isPlaying());
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                indicatorView.setVisibility(View.GONE);
                player.pause();

            }
        }, 200);
    }

    /**
     * Each listed code shows a toast with its string resource; any other code is only logged. The
     * method returns false in every case.
     */
    @Override
    public boolean onError(int errorCode) {
        LogUtils.debug("错误码:" + errorCode);
        switch (errorCode) {
            case -9527:
                ToastUtil.show(getContext(), getContext().getString(R.string.so_not));
                break;
            case -4410:
                ToastUtil.show(getContext(), getContext().getString(R.string.playstart_not));
                break;
            case -2008:
                ToastUtil.show(getContext(), getContext().getString(R.string.play_out));
                break;
            case -2003:
                ToastUtil.show(getContext(), getContext().getString(R.string.hw_decode_failure));
                break;
            case -5:
                ToastUtil.show(getContext(), getContext().getString(R.string.Preloading_not));
                break;
            case -4:
                ToastUtil.show(getContext(), getContext().getString(R.string.uri_not_drag));
                break;
            case -3:
                ToastUtil.show(getContext(), getContext().getString(R.string.io_error));
                break;
            case -2:
                ToastUtil.show(getContext(), getContext().getString(R.string.invalid_url));
                break;
            case -1:
                ToastUtil.show(getContext(), getContext().getString(R.string.unknown_error));
                break;
        }
        return false;
    }

    @Override
    public void onInfo(final int what, int extra) {
        // When what is 1, onRenderStart puts the thumbnail state back.
        switch (what) {
            case 1:
                onRenderStart();
                break;
            case PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START:
                indicatorView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.GONE);
                // If the play state is still 0, the player is paused as soon as frames render.
                if (playState == 0) {
                    player.pause();
                }
                break;
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
                indicatorView.setVisibility(View.VISIBLE);
                break;

            // When buffering ends, the controls come back and the usual 3 s hide is scheduled.
            case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
                indicatorView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                if(showFullScreenBtn){
                    fullScreenButton.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.VISIBLE);
                handler.postDelayed(barAnimationTask, 3000);
                break;
        }
    }

    /**
     * Duration and progress are in milliseconds and the label in seconds. For example, 125000 ms
     * sets the bar max to 125000 and formats 125 s, because the int cast is applied before the
     * division. After that, progress polling starts and the time bar hides after 3 s.
     */
    @Override
    public void onPrepared(int preparedTime) {
        LogUtils.debug("准备开始onPrepared");

        duration = player.getDuration();
        progressBar.setMax((int) duration);
        String timeText = TimeUtils.formatSeconds((int) duration / 1000);
        finalTimeText.setText(timeText);
        progressTask.start();
        handler.postDelayed(timeBarTask, 3000);
        LogUtils.debug("==直播==isPlaying=" + isPlaying);
        isPlaying = true;
        if(needPrepare){
            needPrepare = false;
            pause();
        }
    }


    /**
     * Scheduled with a delay to fade the controls out.
     */
    public class BarAnimationTask implements Runnable {

        @Override
        public void run() {
            hideControls();
        }
    }


    /**
     * start() removes any pending run before posting, so only one polling loop exists. Each run
     * posts itself again after 1000 ms until stop() or release() clears it; at 65400 ms the bar
     * shows 65400 and the label 65 s.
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
            long currentPosition = player.getCurrentPosition();
            progressBar.setProgress((int) currentPosition);
            currentTimeText.setText(TimeUtils.formatSeconds((int) currentPosition / 1000));

            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Hides the time bar, which lets updateTouchSeek show it again on the next swipe.
     */
    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            timeBar.setVisibility(GONE);
        }
    }

    /**
     * Runs only while the time bar is hidden. Once shown, its direction icons stay as they are
     * until TimeBarTask hides it 3 s later, and each showing restarts that timer.
     */
    private void updateTouchSeek() {
        if (timeBar.getVisibility() != GONE) {
            return;
        }
        // just in case user scroll the video too short
        if (Math.abs(touchDeltaX) > touchSlop) {
            if (touchDeltaX > 0) {
                rightIcon.setVisibility(View.VISIBLE);
                timeBar.setVisibility(VISIBLE);
                leftIcon.setVisibility(View.GONE);
            } else {
                rightIcon.setVisibility(View.GONE);
                timeBar.setVisibility(VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
            }
            timeLayout.setVisibility(View.VISIBLE);
            handler.removeCallbacks(timeBarTask);
            handler.postDelayed(timeBarTask, 3000);
        }
    }

    /**
     * Seeks by the scaled offset and clamps the target to 0 or duration. For example, at 10000 ms
     * a leftward offset of 15000 goes to 0; a zero delta does not seek. The delta is then reset.
     */
    private void seekByTouch() {
        long seekOffset = (long) (seekRatio * seekStep);
        long currentPostion = player.getCurrentPosition();
        if (touchDeltaX < 0) {
            // 向左滑动快退
            if (currentPostion - seekOffset <= 0) {
                player.seekTo(0);
            } else {
                player.seekTo(currentPostion - seekOffset);
            }
        } else if (touchDeltaX > 0) {
            // 向右滑动快进
            if (currentPostion + seekOffset >= duration) {
                player.seekTo(duration);
            } else {
                player.seekTo(seekOffset + currentPostion);
            }
        }
        touchDeltaX = 0;
    }

    /**
     * When wrapWidth is set, the parent's width spec is replaced by an exact screen-width spec;
     * the height spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does nothing when progress is already 0. Otherwise, on the next handler turn, it stops the
     * polling loop, zeroes the bar and pauses the player if it is playing.
     */
    public void resetProgress() {
        if (progressBar != null && progressBar.getProgress() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressTask != null) {
                        progressTask.stop();
                    }
                    progressBar.setProgress(0);
                    if (player.isPlaying()) {
                        player.pause();
                    }
                }
            });
        }
    }

    /**
     * Cancels the pending hide, returns the view to its thumbnail state and clears the shared
     * TravelImageAdapter fields.
     */
    public void onRenderStart() {
        if (handler != null && barAnimationTask != null) {
            handler.removeCallbacks(barAnimationTask);
        }
        setThumbnail(thumbnailUrl);
        TravelImageAdapter.videoPlaying = false;
        TravelImageAdapter.playingPosition = -1;
    }

    /**
     * The listener is told before the fade starts. Each call replaces fadeOutAnim's animation
     * listener, which hides all three controls when the fade ends.
     */
    private void hideControls() {

        if (animationListener != null) {
            animationListener.onHideControls();
        }
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressBar.setVisibility(GONE);
                playButton.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.GONE);
                if (!player.isPlaying())
                    player.isPlaying();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        progressBar.startAnimation(fadeOutAnim);
        playButton.setAnimation(fadeOutAnim);
        fullScreenButton.startAnimation(fadeOutAnim);
    }

    /**
     * Cancels whichever shared fade has started and shows the full-screen button again when
     * allowed; the other controls keep their current visibility.
     */
    private void cancelAnimations() {

        if (fadeInAnim.hasStarted()) {
            fadeInAnim.cancel();
        }

        if (fadeOutAnim.hasStarted()) {
            fadeOutAnim.cancel();
        }

        if(showFullScreenBtn){
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }


    public void setFullScreenChangeListener(FullScreenChangeListener sizeChangeListener) {
        fullScreenListener = sizeChangeListener;
    }


    /**
     * Receives the new isFullScreen value after the full-screen button or exitFullScreen() changes
     * it.
     */
    public interface FullScreenChangeListener {
        void onFullScreenChanged(boolean isLarge);
    }

    /**
     * Called at the start of showControls and hideControls.
     */
    public interface OnAnimationChangeListener {

        void onShowControls();//控制控件显示

        void onHideControls();//控制控件隐藏
    }

    public void setListener(OnAnimationChangeListener listener) {
        animationListener = listener;
    }

    /**
     * Marks the view idle, so the next play() hands the path to the player again. The icon and
     * playState are not changed.
     */
    public void resetState() {
        isIdle = true;
        isPlaying = false;
        player.pause();
    }

    /**
     * Pauses only the player and the flag; controls, icon and playState stay as they are.
     */
    public void pauseIfPlaying() {
        if (isPlaying) {
            player.pause();
            isPlaying = false;
        }
    }

}
