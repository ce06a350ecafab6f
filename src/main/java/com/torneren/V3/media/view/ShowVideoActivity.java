/*
 * Plays one video file passed in the launching intent and lets the user pause, seek, queue a
 * download or delete it. It prefers a non-empty local copy in one of three directories and
 * otherwise streams from the file's URL. Playback state moves through the VideoView listeners:
 * onPrepared enables the controls, completion or error resets the player and sets playbackEnded so
 * the next play reloads, and a self-reposting handler message refreshes the seek bar and clock
 * once a second. A sensor listener changes the requested orientation, and onConfigurationChanged
 * then swaps between a 16:9 portrait layout and a fullscreen landscape one. Deleting removes the
 * local copy directly, or else sends command 41004 to the device and waits for a 41005 reply by
 * broadcast or EventBus; success finishes with RESULT_OK.
 */
package com.torneren.V3.media.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.torneren.V3.TornerenBaseActivity;
import com.torneren.V3.R;
import com.torneren.V3.media.download.MediaDownloadManager;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens for its own clicks and seek bar drags; onCreate must run setupHomeListener before
 * setupWindow because loadVideo and the player listeners use the views it binds.
 */
public class ShowVideoActivity extends TornerenBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView thumbView;
    private VideoView videoView;
    private SeekBar seekBar;
    private ProgressBar loadingBar;
    private View timeLayout;
    private RelativeLayout videoLayout;
    private TextView currentTimeText;
    private TextView durationText;
    private View portraitBottomLayout;
    private View landscapeBottomLayout;
    private ImageView portraitPlayButton;
    private ImageView landscapePlayButton;
    private ImageView portraitDownloadButton;
    private ImageView landscapeDownloadButton;

    /**
     * Layouts swapped on rotation: the portrait ones come from the inflated views, the landscape
     * ones are built once in setupHomeListener, and each rotation reuses the same objects.
     */
    private RelativeLayout.LayoutParams portraitVideoParams;
    private RelativeLayout.LayoutParams landscapeVideoParams;
    private RelativeLayout.LayoutParams portraitSeekBarParams;
    private RelativeLayout.LayoutParams landscapeSeekBarParams;

    private OrientationEventListener orientationListener;
    /**
     * Set once from the intent in setupWindow and used for the name, URL, location and download
     * queue.
     */
    private X1File videoFile;
    private String cachedPath;
    /**
     * Both dialogs are created lazily and reused until onConfigurationChanged dismisses and drops
     * them.
     */
    private ConfirmDialog confirmDialog;
    private ConfirmLoadingDialog loadingDialog;

    /**
     * Follows the last configuration change and picks which bottom bar showControls and
     * hideControls act on.
     */
    private boolean isPortrait = true;
    /**
     * True once playback completes or fails, until onPrepared clears it; while true, the play
     * button and onResume reload the video instead of calling start().
     */
    private boolean playbackEnded = false;
    /**
     * Set only by onDeleteSuccess and read by finish to choose the result code.
     */
    private boolean fileDeleted = false;
    /**
     * Set in onPause and cleared at the end of every onResume, so the first onResume after
     * onCreate does not start playback a second time.
     */
    private boolean resumeNeeded = false;

    private TornerenHeadView headView;

    /**
     * 处理请求和设备响应
     */
    private Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler runs on the looper of the thread that built the activity. Message 0 is
            // the progress loop, 1 sends a device command built in deleteVideoFile, and 2 carries
            // a device reply forwarded by turnMsgReceiver.
            switch (msg.what) {
                case 0: // 刷新播放进度
                    if (videoView.isPlaying()) {
                        int position = videoView.getCurrentPosition();
                        int duration = videoView.getDuration();
                        int percent = videoView.getBufferPercentage();
                        if (duration != 0) {
                            // Progress is a percentage: position 30000 ms of a 120000 ms video
                            // gives 30000 * 100 / 120000 = 25. A zero duration is logged instead,
                            // which keeps the division from running with a zero divisor.
                            seekBar.setProgress(position * 100 / duration);
                        } else {
                            LogUtils.logDebug("duration:" + duration);
                        }
                        seekBar.setSecondaryProgress(percent);
                        currentTimeText.setText(formatTime(position));
                    }
                    // Re-posts itself whether or not the video is playing, so the loop keeps
                    // running until removeMessages(0) in pausePlayback or resetPlayback.
                    playbackHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1: // 发送设备命令
                    // Reached when deleteVideoFile posts message 1, so the device command is sent
                    // from playbackHandler's queue rather than inside the dialog click.
                    UNTool.getInstance().sendIOCtrlMsg((IOCtrlMessage) msg.obj);
                    break;
                case 2: // 处理设备响应
                    // The same reply handling is reached from onMessageEvent, which also closes
                    // the loading dialog first.
                    handleDeleteResponse((IOCtrlReturnMsg)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设备响应接收对象
     */
    private final BroadcastReceiver turnMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is checked again although the filter registers only this one; a missing
            // or empty action is ignored.
            if (!Strings.isNullOrEmpty(action) && action.equals("V3MainActivity.action.turnmsg")) {
                IOCtrlReturnMsg msg = (IOCtrlReturnMsg) intent.getSerializableExtra("V3MainActivity.IOCtrlReturnMsg");
                if (msg != null) {
                    // The reply is re-posted to playbackHandler rather than handled in onReceive,
                    // so handleDeleteResponse runs as message 2.
                    Message message = playbackHandler.obtainMessage();
                    message.what = 2;
                    message.obj = msg;
                    playbackHandler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Runs once the video is ready: hides the spinner and thumbnail, shows the duration, enables
     * seeking and the play buttons, and sets them to level 0, the level togglePlayPause uses while
     * playing.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            LogUtils.logDebug("OnPreparedListener--->onPrepared");
            loadingBar.setVisibility(View.GONE);
            thumbView.setVisibility(View.GONE);

            int duration = videoView.getDuration();
            durationText.setText(formatTime(duration));
            currentTimeText.setText(formatTime(0));
            // Secondary progress starts full here; the progress loop then overwrites it with
            // getBufferPercentage() while the video plays.
            seekBar.setSecondaryProgress(100);
            seekBar.setEnabled(true);

            portraitPlayButton.setImageLevel(0);
            landscapePlayButton.setImageLevel(0);
            portraitPlayButton.setClickable(true);
            landscapePlayButton.setClickable(true);

            // Controls that were showing before preparation are hidden once playback begins.
            if (headView.getVisibility() == View.VISIBLE)
                hideControls();
            // Clearing the flag lets the play button pause and resume instead of reloading the
            // video again.
            playbackEnded = false;
        }
    };

    /**
     * Registered only on API 17 and later, see setPlayerListeners; shows the spinner and the
     * paused button level while the player buffers.
     */
    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LogUtils.logDebug("OnInfoListener--->what = " + what + "; extra = " + extra);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                loadingBar.setVisibility(View.VISIBLE);
                portraitPlayButton.setImageLevel(1);
                landscapePlayButton.setImageLevel(1);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                portraitPlayButton.setImageLevel(0);
                landscapePlayButton.setImageLevel(0);
                // When buffering ends the spinner is hidden only if the player is actually
                // playing.
                if (mp.isPlaying())
                    loadingBar.setVisibility(View.GONE);
            }
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtils.logDebug("OnCompletionListener--->onCompletion");
            // The player is reset with its display detached and then given the same surface holder
            // again, before resetPlayback marks playback as ended.
            mp.setDisplay(null);
            mp.reset();
            mp.setDisplay(videoView.getHolder());
            resetPlayback();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogUtils.logDebug("OnErrorListener--->onError--->what = " + what + "; extra = " + extra);
            mp.setDisplay(null);
            mp.reset();
            mp.setDisplay(videoView.getHolder());
            portraitPlayButton.setClickable(true);
            landscapePlayButton.setClickable(true);
            loadingBar.setVisibility(View.GONE);
            resetPlayback();
            // Returning true marks the error as handled, so the completion listener is not called
            // as well; the buttons stay clickable and a press reloads, because resetPlayback sets
            // playbackEnded.
            return true;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so EventBus delete replies reach
        // onMessageEvent for the whole life of the activity, paused or not.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_show_video_layout);
        // Views must be bound before setupWindow, which attaches the player listeners and may
        // start playback.
        setupHomeListener();
        setupWindow();
        setupOrientationListener();
    }

    /**
     * Binds every view, wires click and seek listeners, keeps the play buttons unclickable at
     * level 1 until onPrepared, and precomputes the portrait and landscape layout params.
     */
    private void setupHomeListener() {
        headView = (TornerenHeadView) Views.findViewById(this, R.id.head_view);
        headView.setLeftDetail(R.drawable.selector_return_btn);
        headView.setLeftClickListener(this);

        videoLayout = (RelativeLayout) Views.findViewById(this, R.id.video_layout);
        thumbView = (ImageView) Views.findViewById(this, R.id.play_video_thumb);
        videoView = (VideoView) Views.findViewById(this, R.id.play_video_videoview);

        seekBar = (SeekBar)  Views.findViewById(this, R.id.play_video_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // Seeking stays disabled until onPrepared, so onStopTrackingTouch cannot call seekTo
        // before a duration exists.
        seekBar.setEnabled(false);

        loadingBar = (ProgressBar) Views.findViewById(this, R.id.loading_progress_bar);
        timeLayout = Views.findViewById(this, R.id.video_time_layout);
        currentTimeText = (TextView)  Views.findViewById(this, R.id.video_current_position);
        durationText = (TextView)  Views.findViewById(this, R.id.video_duration);
        portraitBottomLayout = Views.findViewById(this, R.id.video_por_bottom_layout);
        landscapeBottomLayout = Views.findViewById(this, R.id.video_lan_bottom_layout);
        portraitPlayButton = (ImageView) Views.findViewById(portraitBottomLayout, R.id.video_por_play_control);
        portraitDownloadButton = (ImageView) Views.findViewById(portraitBottomLayout, R.id.video_por_download);
        landscapePlayButton = (ImageView) Views.findViewById(landscapeBottomLayout, R.id.video_lan_play_control);
        landscapeDownloadButton = (ImageView) Views.findViewById(landscapeBottomLayout, R.id.video_lan_download);

        portraitPlayButton.setOnClickListener(this);
        portraitDownloadButton .setOnClickListener(this);
        landscapePlayButton.setOnClickListener(this);
        landscapeDownloadButton.setOnClickListener(this);
        Views.bindClickListener(portraitBottomLayout, R.id.video_por_delete,this);
        Views.bindClickListener(landscapeBottomLayout, R.id.video_lan_delete,this);

        portraitPlayButton.setImageLevel(1);
        landscapePlayButton.setImageLevel(1);
        portraitPlayButton.setClickable(false);
        landscapePlayButton.setClickable(false);

        int mWidth = AppUtils.getScreenWidth(this);
        portraitVideoParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        // The portrait video area is 16:9 of the screen width: a 1080 px wide screen gives 1080 *
        // 9 / 16 = 607 px, with integer division dropping the fraction.
        portraitVideoParams.height = mWidth * 9 / 16;
        videoLayout.setLayoutParams(portraitVideoParams);

        int mHeight = AppUtils.getScreenHeight(this);
        // Landscape params swap the width and height read above, so on a screen measured in
        // portrait they fill the rotated display.
        landscapeVideoParams = new RelativeLayout.LayoutParams(mHeight, mWidth);

        portraitSeekBarParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        landscapeSeekBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        landscapeSeekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Resources res = getResources();
        int bottomBarHeight = res.getDimensionPixelSize(R.dimen.video_play_bottom_bar_height);
        int seekBarOffset = res.getDimensionPixelSize(R.dimen.video_play_seekbar_margin_top);
        // In landscape the seek bar aligns to the parent bottom, lifted by the bottom bar height
        // plus the offset so it sits above that bar.
        landscapeSeekBarParams.bottomMargin = bottomBarHeight + seekBarOffset;
        landscapeSeekBarParams.topMargin = seekBarOffset;

        // Taps on the content area toggle the header and bottom bar, see onClick.
        Views.bindClickListener(this, R.id.video_show_content_layout, this);
    }

    /**
     * 初始化播放
     */
    protected void setupWindow() {
        // The intent must carry an X1File under param_urls; without it the activity finishes at
        // once and playback never starts.
        Intent intent = getIntent();
        if (intent != null) {
            videoFile = (X1File) intent.getSerializableExtra("param_urls");
            LogUtils.logDebug("===mVideoFile==" + videoFile);
            if (videoFile == null) {
                finish();
            }else {
                setPlayerListeners();
                loadVideo();
            }
        } else {
            finish();
        }
    }

    /**
     * 视频播放事件监听
     */
    private void setPlayerListeners() {
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        // VideoView.setOnInfoListener exists only from API 17, so older devices get no buffering
        // spinner changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener(infoListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so device broadcasts are received only while the
        // activity is in the foreground.
        registerTurnMsgReceiver();
        if (resumeNeeded) {
            if (playbackEnded) {
                // A video that ended or failed is loaded again rather than resumed.
                loadVideo();
            } else {
                videoView.requestFocus();
                videoView.start();
                // The progress loop was cancelled by pausePlayback in onPause and is restarted
                // here.
                playbackHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
        resumeNeeded = false;
    }

    /**
     * 注册设备响应接收器
     */
    private void registerTurnMsgReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("V3MainActivity.action.turnmsg");
        registerReceiver(turnMsgReceiver, filter);
    }

    /**
     * 设置屏幕根据设备方向旋转
     */
    private void setupOrientationListener() {
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Rotation is in degrees from 0 to 359, or -1 when the device lies flat. A reading of 270
        // requests landscape, 90 requests reverse landscape, and values such as 60, 150 or -1 fall
        // in no range and leave the current request as it is.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                //竖屏[0, 30] || [330, 360)
                if (rotation >= 0 && rotation <= 30 || rotation >= 330)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                   //横屏[230, 310]
                else if (rotation >= 230 && rotation <= 310)
                    setLandscape(true);
                else if (rotation < 100 && rotation > 80)
                    setLandscape(false);
            }
        };
        // Disabled while a delete is pending, re-enabled when it fails, and disabled again in
        // onDestroy.
        orientationListener.enable();
    }

    /**
     * 横屏显示
     */
    private void setLandscape(boolean flag) {
        // true maps to landscape and false to reverse landscape; portrait is requested directly by
        // the listener.
        setRequestedOrientation(flag ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and the progress loop; onResume restarts them only because resumeNeeded
        // is set below.
        pausePlayback();
        if (turnMsgReceiver != null) {
            unregisterReceiver(turnMsgReceiver);
        }
        resumeNeeded = true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientations other than landscape and portrait leave the layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            enterFullscreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            exitFullscreen();
        }

        // Open dialogs are closed and both references dropped, so showDeleteConfirm and
        // showLoadingDialog build fresh dialogs afterwards.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        dismissLoadingDialog();
        confirmDialog = null;
        loadingDialog = null;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 进入全屏
     */
    private void enterFullscreen() {
        // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen decorations; exitFullscreen clears both.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        videoLayout.setLayoutParams(landscapeVideoParams);
        // The header gets a half black background for overlaying the video, and every control
        // starts hidden until the user taps the content area.
        headView.setBackgroundResource(R.color.torneren_half_black);
        headView.setVisibility(View.GONE);
        portraitBottomLayout.setVisibility(View.GONE);
        landscapeBottomLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        seekBar.setLayoutParams(landscapeSeekBarParams);
    }

    /**
     * 退出全屏
     */
    private void exitFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        videoLayout.setLayoutParams(portraitVideoParams);
        headView.setBackgroundResource(R.color.color_torneren_blue);
        // Portrait always shows the clock and seek bar; the header and landscape bar are hidden,
        // and the portrait bar keeps whatever visibility it had.
        headView.setVisibility(View.GONE);
        landscapeBottomLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setLayoutParams(portraitSeekBarParams);
    }

    /**
     * 格式化时间
     */
    private String formatTime(int ms) {
        // Truncates to whole seconds: 3725000 ms gives 3725 s, 62 min and 1 h, then 5 s and 2 min,
        // shown as 01:02:05; under an hour, 65000 ms shows 01:05.
        int second = ms / 1000;
        int minute = second / 60;
        int hour = minute / 60;
        second = second % 60;
        minute = minute % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // Pausing is skipped when nothing plays, but the progress loop is always cancelled.
        if (videoView.isPlaying())
            videoView.pause();
        playbackHandler.removeMessages(0);
    }

    /**
     * Returns the seek bar, clock and buttons to the start after completion or error, and sets
     * playbackEnded so the next press or resume reloads through loadVideo.
     */
    private void resetPlayback() {
        seekBar.setProgress(0);
        currentTimeText.setText(formatTime(0));
        portraitPlayButton.setImageLevel(1);
        landscapePlayButton.setImageLevel(1);
        playbackHandler.removeMessages(0);
        playbackEnded = true;
    }

    /**
     * Shows the file name in the header, then plays a local copy if one is found and hides the
     * download buttons, or streams getUrl() with the download buttons shown.
     */
    private void loadVideo() {
        String fileName = videoFile.getName();
        headView.setCenterDetail(fileName);
        String path = findLocalVideoPath(fileName);
        LogUtils.logDebug("==wwww====path=" + path);
        if (Strings.isNullOrEmpty(path)) {
            playVideo(videoFile.getUrl());
            portraitDownloadButton.setVisibility(View.VISIBLE);
            landscapeDownloadButton.setVisibility(View.VISIBLE);
        } else {
            portraitDownloadButton.setVisibility(View.GONE);
            landscapeDownloadButton.setVisibility(View.GONE);
            playVideo(path);
        }
    }

    /**
     * start() is called right away after setting the path; the controls are enabled only later in
     * onPrepared. sendEmptyMessage(0) starts the progress loop at once instead of after a second.
     */
    private void playVideo(String url) {
        LogUtils.logDebug("==wwww====");
        videoView.setVideoPath(url);
        videoView.requestFocus();
        videoView.start();
        playbackHandler.sendEmptyMessage(0);
    }

    /**
     * Looks for the name in VIDEO_DIR, SOS_DIR and WONDERFUL_DIR in that order and returns the
     * first copy that exists with a non-zero length, deleting any zero-length copy met on the way.
     * Returns an empty string when the name is null or empty or no copy is found, which callers
     * treat as streaming or asking the device.
     */
    private String findLocalVideoPath(String fileName) {
        String path = "";
        if (!Strings.isNullOrEmpty(fileName)) {
            path = StringUtils.joinPath(CCGlobal.VIDEO_DIR, fileName);
            File file = new File(path);
            if (file.exists()) {
                if (0 < file.length()) {
                    return path;
                } else {
                    file.delete();
                }
            }
            path = StringUtils.joinPath(CCGlobal.SOS_DIR, fileName);
            file = new File(path);
            if (file.exists()) {
                if (0 < file.length()) {
                    return path;
                } else {
                    file.delete();
                }
            }
            path = StringUtils.joinPath(CCGlobal.WONDERFUL_DIR, fileName);
            file = new File(path);
            if (file.exists()) {
                if (0 < file.length()) {
                    return path;
                } else {
                    file.delete();
                }
            }
            // Reset so the last directory tried is not returned when no copy was found.
            path = "";
        }
        return path;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids are taken as the header's back control; playback is paused before finishing.
        if (id == R.id.head_left_tv || id == R.id.left_button) {
            pausePlayback();
            finish();
        } else if (id == R.id.video_layout) {

        } else if (id == R.id.video_por_play_control || id == R.id.video_lan_play_control) {
            togglePlayPause();
        } else if (id == R.id.video_por_delete || id == R.id.video_lan_delete) {
            showDeleteConfirm();
        } else if (id == R.id.video_por_download || id == R.id.video_lan_download) {
            // Queues the file on the shared download manager; the activity itself does not track
            // the download.
            MediaDownloadManager.getInstance().enqueue(videoFile);
            if (isPortrait)
                Toast.makeText(this,R.string.file_add_to_download_list,Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this,R.string.file_add_to_download_list,Toast.LENGTH_SHORT).show();
        } else if (id == R.id.video_show_content_layout) {
            // The header's visibility is used as the current on or off state of the controls.
            if (headView.getVisibility() == View.VISIBLE)
                hideControls();
            else
                showControls();
        }
    }

    @Override
    public void finish() {
        // RESULT_OK tells the caller the file was deleted. The flag is set once the delete
        // succeeds.
        if (fileDeleted)
            setResult(RESULT_OK);
        super.finish();
    }

    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
        // Only MSG_50 is handled; its data is cast to an IOCtrlReturnMsg and goes to the same
        // reply handler as the broadcast path.
        if (msg.code == EventBusMsg.MSG_50) {
            dismissLoadingDialog();
            IOCtrlReturnMsg rmsg = (IOCtrlReturnMsg) msg.data;
            handleDeleteResponse(rmsg);
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Stops the player before the view reference is dropped; the EventBus registration
            // from onCreate and the orientation listener are released next.
            videoView.stopPlayback();
            videoView = null;
        }
        EventBus.getDefault().unregister(this);
        orientationListener.disable();
        super.onDestroy();
    }

    /**
     * 显示头部控制条
     */
    private void showControls() {
        // Slides the header in and shows the bottom bar for the current orientation; in landscape
        // the clock and seek bar come with it because enterFullscreen hid them.
        headView.setVisibility(View.VISIBLE);
        headView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_in));
        if (isPortrait) {
            landscapeBottomLayout.setVisibility(View.GONE);
            portraitBottomLayout.setVisibility(View.VISIBLE);
            portraitBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        } else {
            portraitBottomLayout.setVisibility(View.GONE);
            landscapeBottomLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            landscapeBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            timeLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            seekBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        }
    }

    /**
     * 隐藏头部控制条
     */
    private void hideControls() {
        // Mirror of showControls; in portrait only the header and bottom bar go, leaving the clock
        // and seek bar visible.
        headView.setVisibility(View.GONE);
        headView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_top_out));
        if (isPortrait) {
            landscapeBottomLayout.setVisibility(View.GONE);
            portraitBottomLayout.setVisibility(View.GONE);
            portraitBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
        } else {
            portraitBottomLayout.setVisibility(View.GONE);
            landscapeBottomLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            landscapeBottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
            timeLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
            seekBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
        }
    }

    /**
     * 暂停/播放
     */
    private void togglePlayPause() {
        // After completion or error the video is reloaded with the spinner shown; otherwise the
        // button pauses or starts the VideoView and sets level 1 or 0 to match.
        if (playbackEnded) {
            loadingBar.setVisibility(View.VISIBLE);
            loadVideo();
        } else if (videoView.isPlaying()) {
            videoView.pause();
            portraitPlayButton.setImageLevel(1);
            landscapePlayButton.setImageLevel(1);
        } else {
            videoView.start();
            portraitPlayButton.setImageLevel(0);
            landscapePlayButton.setImageLevel(0);
        }
    }

    /**
     * 展示删除对话框
     */
    private void showDeleteConfirm() {
        // show() runs before the content and listeners are set; the listeners are replaced on each
        // call, so only the latest pair acts.
        if (confirmDialog == null)
            confirmDialog = new ConfirmDialog(this);
        confirmDialog.show();
        confirmDialog.setCancelable(true);
        confirmDialog.setContent(R.string.file_delete_confirm_tips);
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                showLoadingDialog(R.string.file_delete_ing);
                // Rotation is frozen while a delete is pending. It is re-enabled when the delete
                // fails.
                orientationListener.disable();
                deleteVideoFile();
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    private void showLoadingDialog(int resId) {
        if (loadingDialog == null)
            loadingDialog = new ConfirmLoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setContent(resId);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * 发送删除文件命令或者删除本地文件
     */
    private void deleteVideoFile() {
        // A file with no local copy is taken to live on the device, so a delete command is sent;
        // otherwise the local file is removed directly. A null videoFile only closes the loading
        // dialog.
        if (videoFile != null) {
            String path = findLocalVideoPath(videoFile.getName());
            LogUtils.logDebug("path:" + path);
            if (Strings.isNullOrEmpty(path)) {
                try {
                    LogUtils.logDebug("发送删除命令");
                    // The payload is the file's getLocation() as UTF-8 bytes, packed by
                    // AW_cdr_handle_file into a type 41004 message addressed with the device's
                    // getSid() value. The loading dialog stays up until a 41005 reply arrives.
                    byte[] data = videoFile.getLocation().getBytes("UTF-8");
                    IOCtrlMessage msg = new IOCtrlMessage(CCGlobal.device.getSid(),
                            41004,
                            UNIOCtrlDefs.AW_cdr_handle_file.combindContent(data),
                            UNIOCtrlDefs.AW_cdr_handle_file.getTotalSize());
                    Message handlerMsg = playbackHandler.obtainMessage();
                    handlerMsg.obj = msg;
                    handlerMsg.what = 1;
                    // Posted as message 1 so playbackHandler performs the send.
                    playbackHandler.sendMessage(handlerMsg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // A local copy is deleted through the path found above.
                File file = new File(path);
                // A file that vanished between the lookup and this check counts as a failure.
                if (file.exists() && file.delete()) {
                    onDeleteSuccess();
                } else {
                    if (isPortrait)
                        Toast.makeText(this, R.string.file_delete_fail, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this, R.string.file_delete_fail, Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                    orientationListener.enable();
                }
            }

        } else {
            dismissLoadingDialog();
        }
    }

    private void handleDeleteResponse(IOCtrlReturnMsg rmsg) {
        if (rmsg == null) {
            LogUtils.logDebug("收到文件回调通知1");
        } else {
            LogUtils.logDebug("收到文件回调通知2：" + (rmsg.getIOCTRLType() == 41005));
            // Only type 41005 is acted on; replies of any other type are logged and ignored.
            switch (rmsg.getIOCTRLType()) {
                case 41005://文件删除命令回复
                    // resp.value is parsed from the reply's raw data by AW_cdr_cmd_resp.
                    UNIOCtrlDefs.AW_cdr_cmd_resp resp = new UNIOCtrlDefs.AW_cdr_cmd_resp(rmsg.getData());
                    LogUtils.logDebug("resp.value:" + resp.value);
                    // A response value of 0 means success. Any other value leaves the activity
                    // open, closes the loading dialog and restores rotation.
                    if (0 == resp.value) {
                        onDeleteSuccess();
                    } else {
                        if (isPortrait) {
                            Toast.makeText(this, R.string.file_delete_fail, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, R.string.file_delete_fail, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoadingDialog();
                        orientationListener.enable();
                    }
                    break;
            }
        }
    }

    /**
     * Sets fileDeleted before finish so the overridden finish returns RESULT_OK to the caller.
     */
    private void onDeleteSuccess() {
        Toast.makeText(this, R.string.file_delete_success, Toast.LENGTH_SHORT).show();
        fileDeleted = true;
        this.finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int process = seekBar.getProgress();
        // Maps the percentage back to milliseconds: progress 25 of a 120000 ms video seeks to 25 *
        // 120000 / 100 = 30000 ms. A paused video is started again after the seek.
        videoView.seekTo(process * videoView.getDuration() / 100);
        if (!videoView.isPlaying()){
            videoView.start();
            playbackHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
