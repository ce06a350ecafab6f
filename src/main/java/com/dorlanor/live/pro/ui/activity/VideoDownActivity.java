/*
 * Plays one video path, chosen by index from a list passed in the launching intent, through an
 * IjkMediaPlayer that draws onto the TextureView inside a PLVideoTextureView. onCreate starts
 * asynchronous preparation. onPrepared then starts playback, sizes the seek bar to the duration in
 * milliseconds and begins a once-per-second handler loop that moves the bar and the elapsed-time
 * label. Play/pause taps, seek-bar drags, the speed popup and completion each stop or restart that
 * loop. A 5-second handler callback hides the controller bar unless it is rescheduled. The surface
 * is attached whenever the texture becomes available and released when the texture is destroyed.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.popwindow.MultiplePopWindow;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The activity is its own listener for the texture, clicks, the seek bar and the player's prepare,
 * completion and error events, so all these callbacks and the handler runnables share the player
 * and view fields below.
 */
public class VideoDownActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {

    private ImageView mImgBufferIndicator;
    private ImageView mImgPlayerImage;
    private ImageView mImgPlay;

    private PLVideoTextureView mVideoView;
    /**
     * Created in onCreate and released in onDestroy; among the callbacks, only updateProgress,
     * setPlaySpeed and onStopTrackingTouch check it for null before use.
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * Null until onSurfaceTextureAvailable wraps the view's SurfaceTexture, and null again after
     * onSurfaceTextureDestroyed releases it; onCreate and onError hand the player whatever value
     * it holds at that moment.
     */
    private Surface surface;

    private ImageView mImgBack;
    private SeekBar mVideoSeekBar;
    private TextView mTxtCurrentTime;
    private TextView mTxtTotalTime;
    private LinearLayout mllController;
    private RelativeLayout rl_main;


    // 下载列表视频播放
    private List<String> mUrlLists = new ArrayList<>();
    /**
     * Index into the urls extra; it must be in range, since urls.get in onCreate throws
     * IndexOutOfBoundsException otherwise.
     */
    private int currentIndex; // 播放位置
    private String currentVideoPath;
    /**
     * Video length in milliseconds, 0 until onPrepared reads it; it is both the seek bar maximum
     * and the end value that onCompletion shows.
     */
    private int duration = 0;

    private double playSpeed = 1.0;
    /**
     * Set when onError starts a reload and cleared when a prepare succeeds, so at most one reload
     * runs between two successful prepares.
     */
    private boolean retrying;
    private MultiplePopWindow mPopWindow_speed;
    private TextView tv_speed;

    /**
     * Created with the activity on the main thread, so the progress loop and the hide timer both
     * run on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();
    private int currentPosition;
    private Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself only while the player is playing; a tick that finds it
            // paused or stopped ends without reposting, so every path that resumes playback must
            // post updateProgress again.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                try {
                    currentPosition = (int) mMediaPlayer.getCurrentPosition();
                    LogUtils.debug("run() mVideoView.getCurrentPosition()=" + currentPosition);
                    // The seek bar tracks the player position in ms, and onStopTrackingTouch
                    // seeks to the progress value directly.
                    mVideoSeekBar.setProgress(currentPosition);
                    // Elapsed seconds are the position in seconds, rounded half up.
                    // Example: 15400 ms gives 15 s.
                    BigDecimal bigDecimal = new BigDecimal(currentPosition / 1000.0);
                    int time = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    mTxtCurrentTime.setText(DateUtils.formatSeconds(time));
                    // Reposting sits inside the try, so an exception on any earlier step also ends
                    // the loop.
                    mHandler.postDelayed(updateProgress, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Opens the player on one entry of urlLists; position must be a valid index, and onCreate
     * reads both extras back under these keys.
     */
    public static void launch(Context context, int position, ArrayList<String> urlLists) {
        Intent intent = new Intent();
        intent.setClass(context, VideoDownActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("urls", urlLists);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);

        // 播放路径
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        currentIndex = getIntent().getIntExtra("position", 0);
        // The urls extra must be present; a null list makes addAll throw NullPointerException.
        mUrlLists.addAll(urls);
        currentVideoPath = urls.get(currentIndex);

        mVideoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        mImgBufferIndicator = (ImageView) findViewById(R.id.buffering_indicator);
        mImgPlayerImage = (ImageView) findViewById(R.id.player_image);
        mImgPlay = (ImageView) findViewById(R.id.play);
        mImgBack = (ImageView) findViewById(R.id.back_onclick);
        mVideoSeekBar = (SeekBar) findViewById(R.id.playSeekBar);
        mTxtCurrentTime = (TextView) findViewById(R.id.video_current_time);
        mTxtTotalTime = (TextView) findViewById(R.id.video_total_time);
        mllController = (LinearLayout) findViewById(R.id.controller_layout);//控制器
        rl_main = (RelativeLayout) findViewById(R.id.main_layout);//布局
        tv_speed = (TextView) findViewById(R.id.tv_beishu);//播放倍数

        rl_main.setOnClickListener(this);
        mImgPlayerImage.setOnClickListener(this);
        mImgPlay.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        tv_speed.setOnClickListener(this);

        // onSurfaceTextureAvailable hands its surface to mMediaPlayer, which is created just
        // below; that callback arrives once the view is drawn, after this method returns.
        mVideoView.getTextureView().setSurfaceTextureListener(this);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mVideoSeekBar.setOnSeekBarChangeListener(this);
        if (!mUrlLists.isEmpty()) {
            LogUtils.debug("播放路径:" + currentVideoPath);
            try {
                // If setDataSource throws, the next two calls are skipped too, so nothing is
                // prepared and onPrepared does not run; the exception is only logged.
                mMediaPlayer.setDataSource(currentVideoPath);
                mMediaPlayer.setSurface(surface);
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loading animation stays on the play button until onPrepared sets the pause icon;
            // showController starts the 5 s hide timer.
            mImgPlay.setImageResource(R.drawable.flower_anim);
            showController();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pausing here does not cancel updateProgress; the loop ends at its next tick because
        // isPlaying is false, and onResume does not restart playback.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pending runnables are removed before release, so the progress loop never queries a
        // released player and the hide timer does not fire after destruction.
        mHandler.removeCallbacks(updateProgress);
        mHandler.removeCallbacks(runnable_controllerHiden);
        mMediaPlayer.release();
    }

    /**
     * Every call cancels any pending hide and schedules a new one, so the controller disappears
     * 5000 ms after the latest show.
     */
    private void showController() {
        if (mllController.getVisibility() == View.GONE) {
            mllController.setVisibility(View.VISIBLE);
        }
        mHandler.removeCallbacks(runnable_controllerHiden);
        mHandler.postDelayed(runnable_controllerHiden, 5000);
    }

    /**
     * Hides at once and still reschedules the hide runnable, which then only sets GONE again
     * unless a show came in between.
     */
    private void hideController() {
        mllController.setVisibility(View.GONE);
        mHandler.removeCallbacks(runnable_controllerHiden);
        mHandler.postDelayed(runnable_controllerHiden, 5000);
    }

    private Runnable runnable_controllerHiden = new Runnable() {
        @Override
        public void run() {
            mllController.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.player_image:
            case R.id.play:
                // Pausing cancels both the progress loop and the hide timer, so the controller
                // stays visible for as long as playback is paused.
                if (mMediaPlayer.isPlaying()) {
                    mHandler.removeCallbacks(updateProgress);
                    mMediaPlayer.pause();
                    mImgPlayerImage.setVisibility(View.VISIBLE);
                    mImgPlay.setImageResource(R.mipmap.ic_play);
                    mHandler.removeCallbacks(runnable_controllerHiden);
                } else {
                    // The post runs only after this click handler returns, so the first tick
                    // checks isPlaying after start() below has been called.
                    mHandler.post(updateProgress);
                    mMediaPlayer.start();
                    mImgPlayerImage.setVisibility(View.GONE);
                    mImgPlay.setImageResource(R.mipmap.ic_pause);
                    showController();
                }
                break;
            case R.id.back_onclick:
                // Uses the activity's default back handling, which finishes it.
                super.onBackPressed();
                break;
            case R.id.main_layout:
                // A tap on the main area toggles the controller; either branch leaves a hide timer
                // queued.
                if (mllController.getVisibility() == View.GONE) {
                    showController();
                } else {
                    hideController();
                }
                break;
            case R.id.tv_beishu:// 播放倍数
                // The popup is built once and reused; its size and item listener are set again
                // each time it opens.
                if (mPopWindow_speed == null) {
                    mPopWindow_speed = new MultiplePopWindow(this);
                }
                // A third of the screen width and the full screen height, shown at the top right
                // of rl_main.
                mPopWindow_speed.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                mPopWindow_speed.setHeight(getResources().getDisplayMetrics().heightPixels);
                mPopWindow_speed.setItemClickListener(new MultiplePopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String name) {
                        tv_speed.setText(name);
                        mPopWindow_speed.setSpeed(name);
                        // playSpeed holds the inverse of the player rate (0.1 gives 10, 0.2 gives
                        // 5). Any other label resets both values to normal speed.
                        if ("0.1X".equals(name)) {
                            setPlaySpeed((float) 0.1);
                            playSpeed = 10;
                        } else if ("0.2X".equals(name)) {
                            setPlaySpeed((float) 0.2);
                            playSpeed = 5;
                        } else {
                            setPlaySpeed(1);
                            playSpeed = 1;
                        }
                        // 设置播放倍数进度
                        mHandler.removeCallbacks(updateProgress);
                        // 统一更新播放进度时间
                        mHandler.postDelayed(updateProgress, 2000);
                    }
                });
                mPopWindow_speed.showAtLocation(rl_main, Gravity.TOP | Gravity.RIGHT, 0, 0);
                break;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtils.info("onPrepared()");
        retrying = false;
        // Playback starts on every successful prepare: the first one and each reload started by
        // onError.
        mMediaPlayer.start();
        mImgBufferIndicator.setVisibility(View.GONE);
        // 设置最大的seekBar的值为视频的总长度;
        duration = (int) mMediaPlayer.getDuration();
        LogUtils.debug("下载列表==duration==" + duration);
        mTxtCurrentTime.setText("00:00");
        // The seek bar range is the raw duration in ms, matching the positions set by
        // updateProgress.
        mVideoSeekBar.setMax(duration);
        // 更改时间
        BigDecimal bigDecimal = new BigDecimal(duration / 1000.0);
        // Example: a duration of 125600 ms gives 125.6 s, which rounds half up to 126 s for the
        // total-time label.
        int time = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        LogUtils.debug("duration=" + duration + " time" + time);
        mTxtTotalTime.setText(DateUtils.formatSeconds(time));

        mImgPlay.setImageResource(R.mipmap.ic_pause);

        // 设置进度条更新
        mHandler.post(updateProgress);
    }

    private void setPlaySpeed(float speed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        //播放结束
        mVideoSeekBar.setProgress(duration);
        mImgBufferIndicator.setVisibility(View.GONE);
        // The bar and the elapsed label are both pinned to the full duration, so at the end the
        // two time labels show the same rounded value.
        BigDecimal bigDecimal = new BigDecimal(duration / 1000.0);
        int time = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        mTxtCurrentTime.setText(DateUtils.formatSeconds(time));
        // The player is paused and the play icon and cover image are shown: the same state that a
        // tap on pause leaves.
        mMediaPlayer.pause();
        mImgPlay.setImageResource(R.mipmap.ic_play);
        mImgPlayerImage.setVisibility(View.VISIBLE);
        // 结束进度条的刷新
        mHandler.removeCallbacks(updateProgress);
        // 结束隐藏
        mHandler.removeCallbacks(runnable_controllerHiden);
        // With its hide timer removed, the controller stays visible after the end until the user
        // taps the main area.
        mllController.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        LogUtils.debug("mOnErrorListener errorCode:" + i);
        // On error, the same path is reloaded and prepared again. Returning true marks the error
        // handled, so no completion callback follows. An error before that retry prepares is left
        // unhandled, so the completion callback ends playback.
        if (retrying) {
            return false;
        }
        retrying = true;
        // pause, stop and reset return the player to its idle state, where setDataSource is
        // accepted again.
        mMediaPlayer.pause();
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        try {
            // An IOException here is only logged, and prepareAsync still runs on the reset player.
            mMediaPlayer.setDataSource(currentVideoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.setSurface(surface);
        mMediaPlayer.prepareAsync();
        return true;
    }

    private void showToast(final String s) {
        // Posting through runOnUiThread lets the toast be requested from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(VideoDownActivity.this, s);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the loop so that timer ticks do not move the thumb while the user drags it.
        mHandler.removeCallbacks(updateProgress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMediaPlayer != null) {
            LogUtils.debug("onStopTrackingTouch() progress=" + seekBar.getProgress());
            LogUtils.debug("onStopTrackingTouch() mVideoView.getCurrentPosition()=" + mMediaPlayer.getCurrentPosition());
            // Progress is the player position in ms.
            mMediaPlayer.seekTo((long) seekBar.getProgress());
        }
        // The loop is reposted even when the player is null or paused; a tick that finds it not
        // playing simply ends the loop again.
        mHandler.postDelayed(updateProgress, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each time the texture becomes available, a new Surface wraps it and is handed to the
        // player, which then draws onto it.
        this.surface = new Surface(surface);
        mMediaPlayer.setSurface(this.surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the Surface is released, so it never draws into a released
        // Surface.
        mMediaPlayer.setSurface(null);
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
}
