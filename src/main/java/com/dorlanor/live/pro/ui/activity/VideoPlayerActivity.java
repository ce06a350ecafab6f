/*
 * Plays one URL from a list passed in the intent, full screen, using an android MediaPlayer drawn
 * into the TextureView inside PLVideoTextureView. The TextureView listener supplies the Surface.
 * prepareAsync leads to onPrepared, which starts playback, sets the seek bar range to the duration
 * in milliseconds and starts progressRunnable. While the video plays, that runnable updates the
 * seek bar and time text every second. A single Handler also runs hideControllerRunnable, which
 * hides the controller bar 5 seconds after it was last shown. Clicks, the speed popup and seek-bar
 * drags all drive the same player. Errors reset the player and prepare the same URL again, and
 * onDestroy removes pending callbacks and releases the player.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the player, the surface, clicks and the seek bar, so all
 * callbacks share the fields below.
 */
public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer
        .OnErrorListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {


    private List<String> urls = new ArrayList<>();
    private ImageView playerImage;
    private ImageView bufferingView;
    private LinearLayout controllerLayout;
    private PLVideoTextureView textureView;
    /**
     * True while the user drags the seek bar; it keeps progressRunnable from moving the thumb
     * under the finger.
     */
    private boolean seeking = false;
    private SeekBar seekBar;
    private TextView speedView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private RelativeLayout mainLayout;
    private ImageView playButton;
    private ImageView backButton;
    /**
     * Duration in milliseconds, set in onPrepared; the seek bar's max and the completion display
     * use it.
     */
    private int duration = 0;
    private MultiplePopWindow speedPopWindow;
    /**
     * Milliseconds added to currentPosition when a speed is chosen: 100 for 0.1X, 200 for 0.2X,
     * 1000 otherwise.
     */
    private double speedFactor = 1000;
    private String currentUrl;
    private int position;
    /**
     * Last playback position in milliseconds, written by progressRunnable and read by the speed
     * seek.
     */
    private int currentPosition;
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the current SurfaceTexture; it is null until the texture becomes available and again
     * after it is destroyed.
     */
    private Surface surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        ArrayList<String> urlList = getIntent().getStringArrayListExtra("urls");
        position = getIntent().getIntExtra("position", 0);
        // The intent must carry a non-null "urls" list and an in-range "position"; otherwise
        // addAll or get throws here.
        urls.addAll(urlList);
        currentUrl = urlList.get(position);
        textureView = (PLVideoTextureView) findViewById(R.id.VideoView);
        bufferingView = (ImageView) findViewById(R.id.buffering_indicator);
        playerImage = (ImageView) findViewById(R.id.player_image);
        playButton = (ImageView) findViewById(R.id.play);
        backButton = (ImageView) findViewById(R.id.back_onclick);
        seekBar = (SeekBar) findViewById(R.id.playSeekBar);
        currentTimeView = (TextView) findViewById(R.id.video_current_time);
        totalTimeView = (TextView) findViewById(R.id.video_total_time);
        controllerLayout = (LinearLayout) findViewById(R.id.controller_layout);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        speedView = (TextView) findViewById(R.id.tv_beishu);

        mainLayout.setOnClickListener(this);
        playerImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        speedView.setOnClickListener(this);

        textureView.getTextureView().setSurfaceTextureListener(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        if (!urls.isEmpty()) {
            LogUtils.debug("播放路径:" + currentUrl);
            try {
                mediaPlayer.setDataSource(currentUrl);
                // surface holds whatever the texture listener has set so far;
                // onSurfaceTextureAvailable later hands the player its new surface, so the video
                // shows once the texture exists.
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The animated drawable stands in while preparing; onPrepared swaps it for the pause
            // icon.
            playButton.setImageResource(R.drawable.flower_anim);
            showController();
        }
    }

    /**
     * Builds the intent with the "position" and "urls" extras that onCreate reads.
     */
    public static void start(Context context, int position, ArrayList<String> urls) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayerActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("urls", urls);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // onResume does not restart playback. progressRunnable stops on its next run because
        // isPlaying is false, and the next play/pause click starts the player again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the posted runnables so they don't touch views after destroy, and releases the
        // MediaPlayer.
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideControllerRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showController() {
        if (controllerLayout.getVisibility() == View.GONE) {
            controllerLayout.setVisibility(View.VISIBLE);
        }
        // Removing and reposting restarts the 5-second countdown from this call.
        handler.removeCallbacks(hideControllerRunnable);
        handler.postDelayed(hideControllerRunnable, 5000);
    }

    private void hideController() {
        controllerLayout.setVisibility(View.GONE);
        handler.removeCallbacks(hideControllerRunnable);
        // The reposted runnable only sets GONE again, so hiding stays in effect.
        handler.postDelayed(hideControllerRunnable, 5000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_image:
            case R.id.play:
                if (mediaPlayer.isPlaying()) {
                    handler.removeCallbacks(progressRunnable);
                    mediaPlayer.pause();
                    playerImage.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.mipmap.ic_play);
                    // While paused, the pending hide is cancelled so the controller stays visible.
                    handler.removeCallbacks(hideControllerRunnable);
                } else {
                    // The post runs after this click handler returns, by which time start() has
                    // been called, so the runnable's isPlaying check passes.
                    handler.post(progressRunnable);
                    mediaPlayer.start();
                    playerImage.setVisibility(View.GONE);
                    playButton.setImageResource(R.mipmap.ic_pause);
                    showController();
                }
                break;
            case R.id.back_onclick:
                super.onBackPressed();
                break;
            case R.id.main_layout:
                if (controllerLayout.getVisibility() == View.GONE) {
                    showController();
                } else {
                    hideController();
                }
                break;
            case R.id.tv_beishu:
                if (speedPopWindow == null) {
                    speedPopWindow = new MultiplePopWindow(this);
                }
                // The popup is one third of the screen wide and full height, anchored to the
                // top-right of mainLayout.
                speedPopWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                speedPopWindow.setHeight(getResources().getDisplayMetrics().heightPixels);
                // A new item listener replaces the previous one on each click, so only the latest
                // is active.
                speedPopWindow.setItemClickListener(new MultiplePopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String speed) {
                        speedView.setText(speed);
                        speedPopWindow.setSpeed(speed);
                        //播放速度
                        if ("0.1X".equals(speed)) {
                            setPlaybackSpeed(0.1f);
                            speedFactor = 100;
                        } else if ("0.2X".equals(speed)) {
                            setPlaybackSpeed(0.2f);
                            speedFactor = 200;
                        } else {
                            setPlaybackSpeed(1f);
                            speedFactor = 1000;
                        }
                        // Example: at 30000 ms with 0.2X chosen, the player seeks to 30200; any
                        // other label seeks 1000 ms ahead.
                        mediaPlayer.seekTo((int) (currentPosition + speedFactor));
                    }
                });
                speedPopWindow.showAtLocation(mainLayout, Gravity.RIGHT | Gravity.TOP, 0, 0);
                break;
        }
    }


    @Override
    public void onPrepared(MediaPlayer player) {
        LogUtils.info("onPrepared()");
        mediaPlayer.start();
        bufferingView.setVisibility(View.GONE);
        duration = mediaPlayer.getDuration();
        LogUtils.debug("下载列表==" + "duration==" + duration);
        currentTimeView.setText("00:00");
        seekBar.setMax(duration);
        // Milliseconds are rounded half-up to whole seconds: 61500 ms becomes 61.5 and then 62.
        int time = new BigDecimal(duration / 1000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        LogUtils.debug("duration=" + duration + " time" + time);
        totalTimeView.setText(DateUtils.formatSeconds(time));
        playButton.setImageResource(R.mipmap.ic_pause);
        // Starts the one-second progress loop; the loop continues only while the player reports
        // playing.
        handler.post(progressRunnable);
    }

    /**
     * 设置播放速度
     */
    private void setPlaybackSpeed(float speed) {
        // Below API 23 this does nothing and speed stays unchanged. setPlaybackParams can start a
        // paused player, so the pause restores the earlier state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean wasPlaying = mediaPlayer.isPlaying();
            PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
            playbackParams.setSpeed(speed);
            mediaPlayer.setPlaybackParams(playbackParams);
            if (!wasPlaying && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }
    @Override
    public void onCompletion(MediaPlayer player) {
        // The seek bar is moved to its max and the time shows the rounded total, since the last
        // progress tick may have fallen short of the end.
        seekBar.setProgress(duration);
        bufferingView.setVisibility(View.GONE);
        int time = new BigDecimal(duration / 1000.0).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        currentTimeView.setText(DateUtils.formatSeconds(time));

        mediaPlayer.pause();
        playButton.setImageResource(R.mipmap.ic_play);
        playerImage.setVisibility(View.VISIBLE);
        handler.removeCallbacks(progressRunnable);
        // Both loops are stopped and the controller stays visible so the play button can be
        // reached.
        handler.removeCallbacks(hideControllerRunnable);
        controllerLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onError(MediaPlayer player, int errorCode, int i1) {
        LogUtils.debug("mOnErrorListener errorCode:" + errorCode);
        try {
            // Retries the same URL after any error. reset() returns the player to the idle state
            // so setDataSource can be called again; any exception is caught and logged. Returning
            // true keeps onCompletion from being called.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(currentUrl);
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showToast(final String toastText) {
        // Posts to the UI thread so callers on any thread can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(VideoPlayerActivity.this, toastText);
            }
        });
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            LogUtils.debug("onStopTrackingTouch() progress=" + seekBar.getProgress());
            LogUtils.debug("onStopTrackingTouch() mVideoView.getCurrentPosition()=" + mediaPlayer.getCurrentPosition());
            // Progress is in milliseconds because the max was set to the duration, so it maps
            // directly to seekTo.
            mediaPlayer.seekTo(seekBar.getProgress());
        }
        seeking = false;
    }
    /**
     * Created during field initialisation on the thread that builds the activity, so both
     * runnables run on the main thread.
     */
    private Handler handler = new Handler();

    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // When playback is paused or finished, the loop ends without reposting; play clicks
            // and onPrepared restart it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                try {
                    // During a drag, the display update is skipped but the loop keeps rescheduling
                    // itself.
                    if (!seeking) {
                        currentPosition = mediaPlayer.getCurrentPosition();
                        LogUtils.debug("run() mVideoView.getCurrentPosition()=" + currentPosition);
                        seekBar.setProgress(currentPosition);
                        // Example: 1499 ms gives 1.499, which rounds to 1 second.
                        int time = new BigDecimal((currentPosition / 1000.0)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        currentTimeView.setText(DateUtils.formatSeconds(time));
                    }
                    handler.postDelayed(progressRunnable, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            controllerLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        Surface oldSurface = this.surface;
        // The new surface is attached before the old one is released, so the player never holds a
        // released surface.
        this.surface = new Surface(surfaceTexture);

        mediaPlayer.setSurface(surface);
        if (oldSurface != null) {
            oldSurface.release();
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player is detached before the surface is released, so it does not render into a
            // released surface.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

}
