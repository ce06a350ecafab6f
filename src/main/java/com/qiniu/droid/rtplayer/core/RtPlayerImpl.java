/*
 * Implements the player API on top of a WebRtcPlayer connection. It tracks an integer state from 0
 * to 5 and delivers listener callbacks on the main thread through mMainHandler. initPlayer must
 * run first: until then playUrl and configurePlayer return early, and the mute and volume calls
 * also skip in INIT. ConnectionListener turns connection events into state changes and, for each
 * incoming track, attaches a VideoFrameSink or AudioFrameSink. Those sinks feed the views, report
 * the first frame and size changes, serve snapshots and move the state to PLAYING. Most reads and
 * writes of the connection, tracks and sinks happen under mLock.
 */
package com.qiniu.droid.rtplayer.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.droid.rtplayer.QNConfiguration;
import com.qiniu.droid.rtplayer.QNError;
import com.qiniu.droid.rtplayer.QNRTPlayer;
import com.qiniu.droid.rtplayer.QNRTPlayerSetting;
import com.qiniu.droid.rtplayer.QNRTPlayerUrl;
import com.qiniu.droid.rtplayer.QNSize;
import com.qiniu.droid.rtplayer.util.Logger;
import com.qiniu.droid.rtplayer.util.PlayerEnv;
import com.qiniu.droid.rtplayer.util.YuvConverter;
import com.qiniu.droid.rtplayer.render.QNSurfaceView;
import com.qiniu.droid.rtplayer.render.QNTextureView;

import java.nio.ByteBuffer;

import org.qnwebrtc.AudioSink;
import org.qnwebrtc.AudioTrack;
import org.qnwebrtc.EglBase;
import org.qnwebrtc.MediaStreamTrack;
import org.qnwebrtc.NV21Buffer;
import org.qnwebrtc.VideoFrame;
import org.qnwebrtc.VideoSink;
import org.qnwebrtc.VideoTrack;

// QNRTPlayer 接口实现
public class RtPlayerImpl implements QNRTPlayer {
    private Context                mContext;
    private PlayerEnv              mPlayerEnv;
    private QNConfiguration        mConfiguration;
    /**
     * Created anew by each initPlayer call, which releases the previous one, and set to null by
     * releasePlayer.
     */
    private WebRtcPlayer           mWebRtcPlayer;
    private QNRTPlayerSetting      mPlayerSetting;
    private QNSurfaceView          mSurfaceView;
    private QNTextureView          mTextureView;
    private QNRTPlayerUrl          mPlayerUrl;
    // 0 IDLE, 1 INIT, 2 READY, 3 PLAYING, 4 STOP, 5 ERROR
    private int                    mPlayerState = 0;
    /**
     * Only read inside runnables posted to the main handler, so a listener set late still gets
     * callbacks posted before it was set but not yet run.
     */
    private EventListener          mEventListener;
    private Handler                mMainHandler;
    /**
     * Guards the connection, the current tracks and their sinks, which API calls and connection
     * callbacks both touch.
     */
    private final Object           mLock        = new Object();
    /**
     * Set by connection event type 1 and handed to the render views when a video track arrives.
     */
    private EglBase.Context        mEglCtx;
    /**
     * Last accepted volume, starting at 1.0, and applied to each audio track as it arrives.
     */
    private float                  mPlayingVolume;
    private VideoTrack             mVideoTrack;
    private VideoFrameSink         mVideoFrameSink;
    private AudioTrack             mAudioTrack;
    private AudioFrameSink         mAudioFrameSink;

    /**
     * Initializes the environment with the context and binds the handler to the main looper, so
     * every posted callback runs on the UI thread.
     */
    public RtPlayerImpl(Context context) {
        mContext = context;
        mPlayerEnv = new PlayerEnv();
        mPlayerEnv.init(mContext);
        mConfiguration = new QNConfiguration();
        mMainHandler = new Handler(Looper.getMainLooper());
        mPlayingVolume = 1.0f;
    }

    @Override
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    @Override
    public void configurePlayer(QNConfiguration configuration) {
        // Only IDLE is skipped, so from INIT onward the stats interval goes to the current
        // connection.
        if (mPlayerState == 0) {
            Logger.debug("skip in " + stateName(mPlayerState));
            return;
        }
        // 设置统计信息获取间隔
        Object statValue = configuration.getConfigure("QNPlayConfStat");
        if (statValue != null) {
            synchronized (mLock) {
                // Only a Long is accepted, so passing an Integer such as 1000 fails the check and
                // is just logged.
                if (statValue instanceof Long && mWebRtcPlayer != null) {
                    mWebRtcPlayer.setStatsInterval((long) statValue);
                    // The value is recorded only after it has been applied, so getConfigure
                    // reflects what actually took effect.
                    mConfiguration.setConfigure("QNPlayConfStat", statValue);
                } else {
                    Logger.debug("unexpected condition, value: " + statValue + "; connection: " + mWebRtcPlayer);
                }
            }
        }
        // 设置是否输出文件日志
        Object debugFile = configuration.getConfigure("QNPlayConfDebugFile");
        if (debugFile != null) {
            if (debugFile instanceof Boolean) {
                // The debug file flag needs no connection and is applied directly to the
                // environment.
                mPlayerEnv.setDebugFileEnabled((boolean) debugFile);
                mConfiguration.setConfigure("QNPlayConfDebugFile", debugFile);
            } else {
                Logger.debug("unexpected condition, value: " + debugFile);
            }
        }
    }

    @Override
    public QNConfiguration getConfigure() {
        // Returns the internal configuration object itself, holding only the values accepted so
        // far.
        return mConfiguration;
    }

    @Override
    public int getPlayerState() {
        return mPlayerState;
    }

    @Override
    public float getVolume() {
        return mPlayingVolume;
    }

    @Override
    public boolean hasAudio() {
        return mAudioTrack != null;
    }

    @Override
    public boolean hasVideo() {
        return mVideoTrack != null;
    }

    @Override
    public void initPlayer(QNRTPlayerSetting setting) {
        mPlayerSetting = setting;
        // 每次调用都会新建连接，先释放旧连接，并把状态置为 INIT。
        synchronized (mLock) {
            if (mWebRtcPlayer != null) {
                mWebRtcPlayer.release();
            }
        }
        // Every call builds a fresh connection, so a second initPlayer drops any stream that was
        // playing.
        mWebRtcPlayer = new WebRtcPlayer(mContext, mPlayerSetting, new ConnectionListener());
        // The state goes to INIT from any previous state, which is also the only way out of ERROR
        // short of releasePlayer.
        mPlayerState = 1;
        notifyStateChanged();
    }

    @Override
    public boolean isPlaying() {
        return mPlayerState == 3;
    }

    @Override
    public void muteAudio(boolean muted) {
        // In IDLE and INIT no track can exist yet; muting disables the track rather than changing
        // its volume.
        if (mPlayerState == 0 || mPlayerState == 1) {
            Logger.debug("skip in " + stateName(mPlayerState));
            return;
        }
        Logger.info("muteAudio " + muted);
        synchronized (mLock) {
            if (mAudioTrack != null) {
                mAudioTrack.setEnabled(!muted);
            }
        }
    }

    @Override
    public void muteVideo(boolean muted) {
        if (mPlayerState == 0 || mPlayerState == 1) {
            Logger.debug("skip in " + stateName(mPlayerState));
            return;
        }
        Logger.info("muteVideo " + muted);
        synchronized (mLock) {
            if (mVideoTrack != null) {
                mVideoTrack.setEnabled(!muted);
            }
        }
    }

    @Override
    public void playUrl(QNRTPlayerUrl url) {
        // Requires a non-IDLE state and a non-null URL string.
        if (mPlayerState == 0 || url == null || url.getURL() == null) {
            Logger.debug("skip in " + stateName(mPlayerState) + " with " + url);
            return;
        }
        // Playing the same URL again while PLAYING is ignored unless force reset is set; in READY,
        // STOP or ERROR the same URL restarts the connection.
        if (mPlayerUrl != null && mPlayerState == 3 &&
                url.getURL().equals(mPlayerUrl.getURL()) && !url.isForceReset()) {
            Logger.debug("skip url " + url.getURL() + " play operation");
            return;
        }
        mPlayerUrl = url;
        synchronized (mLock) {
            mWebRtcPlayer.start(mPlayerUrl);
        }
    }

    @Override
    public void releasePlayer() {
        // Playback is stopped before the views and the connection are released, and the state is
        // reset to IDLE so later calls are skipped.
        stopPlay();
        if (mSurfaceView != null) {
            mSurfaceView.release();
        }
        if (mTextureView != null) {
            mTextureView.release();
        }
        synchronized (mLock) {
            if (mWebRtcPlayer != null) {
                mWebRtcPlayer.release();
                mWebRtcPlayer = null;
            }
        }
        mPlayerState = 0;
        notifyStateChanged();
        mPlayerEnv.release();
        mContext = null;
    }

    @Override
    public void setJitterBufferMinimumDelay(double delaySeconds) {
        // Out-of-range values are not clamped: both 1.5 and -0.2 become 0.
        if (delaySeconds < 0 || delaySeconds > 1.0) {
            Logger.debug("Invalid delay seconds: " + delaySeconds + ", fallback to 0s");
            delaySeconds = 0;
        }
        synchronized (mLock) {
            if (mWebRtcPlayer != null) {
                mWebRtcPlayer.setJitterBufferDelay(delaySeconds);
            }
        }
    }

    @Override
    public void setSurfaceRenderWindow(QNSurfaceView surfaceView) {
        if (mSurfaceView != null) {
            Logger.info("release " + mSurfaceView);
            mSurfaceView.release();
        }
        mSurfaceView = surfaceView;
    }

    @Override
    public void setTextureRenderWindow(QNTextureView textureView) {
        if (mTextureView != null) {
            Logger.info("release " + mTextureView);
            mTextureView.release();
        }
        mTextureView = textureView;
    }

    @Override
    public void setVolume(float volume) {
        if (mPlayerState == 0 || mPlayerState == 1) {
            Logger.debug("skip in " + stateName(mPlayerState));
            return;
        }
        // An invalid volume is ignored entirely and leaves mPlayingVolume unchanged.
        if (volume < 0.0f || volume > 1.0F) {
            Logger.debug("setVolume invalid " + volume);
            return;
        }
        Logger.info("setVolume " + volume);
        synchronized (mLock) {
            if (mAudioTrack != null) {
                mAudioTrack.setVolume(volume);
            }
            // Stored even when no audio track exists yet, so the next track picks it up in the
            // track handler.
            mPlayingVolume = volume;
        }
    }

    @Override
    public void stopPlay() {
        // The state is not changed here; STOP arrives later through connection event type 5.
        if (mPlayerState == 0 || mPlayerState == 1 || mPlayerState == 4) {
            Logger.debug("skip in " + stateName(mPlayerState));
            return;
        }
        synchronized (mLock) {
            if (mWebRtcPlayer != null) {
                mWebRtcPlayer.stop();
            } else {
                Logger.debug("unexpected null connection");
            }
            // Dropping the tracks and sinks makes hasAudio and hasVideo return false and makes
            // takeSnapshot fail fast.
            mVideoTrack = null;
            mVideoFrameSink = null;
            mAudioTrack = null;
            mAudioFrameSink = null;
        }
    }

    @Override
    public void takeSnapshot(QNTakeSnapshotCallback callback) {
        synchronized (mLock) {
            if (mVideoFrameSink == null) {
                if (callback != null) {
                    // Code 20007 is used both here and by the sink when no frame has arrived yet.
                    callback.onTakeSnapshotResult(null, new QNError(20007, "No video track received"));
                }
                return;
            }
            // The request is served on a later frame, and the callback runs on the frame-delivery
            // thread rather than the main thread.
            mVideoFrameSink.requestSnapshot(callback);
        }
    }

    private void notifyStateChanged() {
        Logger.info("state change " + stateName(mPlayerState));
        // 状态值在 post 时读取，每次变化都按顺序回调各自的状态。mEventListener 在主线程执行时读取。
        final int state = mPlayerState;
        mMainHandler.post(() -> {
            if (mEventListener != null) {
                mEventListener.onPlayerStateChanged(state);
            }
        });
    }

    /**
     * Used only for log messages; any value outside 0 to 5 yields "UNKNOWN".
     */
    String stateName(int state) {
        switch (state) {
            case 0:
                return "STATE_IDLE";
            case 1:
                return "STATE_INIT";
            case 2:
                return "STATE_READY";
            case 3:
                return "STATE_PLAYING";
            case 4:
                return "STATE_STOP";
            case 5:
                return "STATE_ERROR";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Maps connection event types to state changes: 3 moves to READY, 5 to STOP, 1 carries the EGL
     * context, 2 a new track and 4 stats.
     */
    private class ConnectionListener implements ConnectionObserver {

        @Override
        public void onEvent(ConnectionEvent event) {
            int eventType = event.getType();
            switch (eventType) {
                // 连接中
                case 3:
                    mPlayerState = 2;
                    notifyStateChanged();
                    break;
                // 收到媒体轨道
                case 2:
                    MediaStreamTrack track = (MediaStreamTrack) event.getData().value;
                    // Any track that is not video, audio included, is later reported with info
                    // code 3.
                    final boolean isVideo = track.kind().equals("video");
                    final boolean isAudio = track.kind().equals("audio");
                    // 视频流
                    if (isVideo && (mSurfaceView != null || mTextureView != null)) {
                        // The views are initialized on the main thread; mEglCtx is read when the
                        // runnable runs, so it relies on event type 1 having arrived before.
                        mMainHandler.post(() -> {
                            if (mSurfaceView != null) {
                                mSurfaceView.init(mEglCtx, null);
                            }
                            if (mTextureView != null) {
                                mTextureView.init(mEglCtx, null);
                            }
                        });
                    }
                    synchronized (mLock) {
                        if (isVideo) {
                            mVideoTrack = (VideoTrack) track;
                            // A replaced video sink stops drawing, so an old track cannot keep
                            // writing into the views; it is not removed from its track.
                            if (mVideoFrameSink != null) {
                                mVideoFrameSink.setRenderEnabled(false);
                            }
                            mVideoFrameSink = new VideoFrameSink();
                            mVideoTrack.addSink(mVideoFrameSink);
                        } else if (isAudio) {
                            mAudioTrack = (AudioTrack) track;
                            // Applies the volume stored by setVolume before this track arrived.
                            mAudioTrack.setVolume(mPlayingVolume);
                            mAudioFrameSink = new AudioFrameSink();
                            mAudioTrack.addSink(mAudioFrameSink);
                        }
                    }
                    mMainHandler.post(() -> {
                        if (mEventListener != null) {
                            // Info code 4 marks a video track and 3 any other kind.
                            mEventListener.onPlayerInfo(isVideo ? 4 : 3, null);
                        }
                    });
                    break;
                // 渲染 EGL 上下文已创建
                case 1:
                    mEglCtx = (EglBase.Context) event.getData().value;
                    break;
                // 已停止
                case 5:
                    mPlayerState = 4;
                    notifyStateChanged();
                    break;
                // 统计信息
                case 4:
                    mMainHandler.post(() -> {
                        if (mEventListener != null) {
                            // The stats payload is read when the posted runnable runs, not when
                            // the event arrived.
                            mEventListener.onPlayerInfo(5, event.getData().value);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onError(QNError error) {
            // An error is reported only once until the state leaves ERROR; no state-change
            // callback is posted for it, only onPlayerError.
            if (mPlayerState != 5) {
                mPlayerState = 5;
                mMainHandler.post(() -> {
                    if (mEventListener != null) {
                        mEventListener.onPlayerError(error);
                    }
                });
            }
        }
    }

    /**
     * Receives decoded frames for one video track; a new sink is created for each video track, so
     * first-frame and size reports repeat per track.
     */
    private class VideoFrameSink implements VideoSink {
        private boolean                       mIsFirst         = true;
        private QNSize                         mFrameSize;
        private boolean                       mRenderEnabled   = true;
        private volatile boolean              mSnapshotRequest;
        private QNTakeSnapshotCallback         mTakeSnapshotCb;
        private YuvConverter                  mYuvConverter;
        private long                          mLastReceiveTs;

        @Override
        public void onFrame(VideoFrame frame) {
            // Info code 0 marks the first frame and is posted once per sink.
            if (mIsFirst) {
                mIsFirst = false;
                // 首帧
                mMainHandler.post(() -> {
                    if (mEventListener != null) {
                        mEventListener.onPlayerInfo(0, null);
                    }
                });
            }
            // Cleared only when a newer video track replaces this sink.
            if (mRenderEnabled) {
                if (mSurfaceView != null) {
                    mSurfaceView.onFrame(frame);
                }
                if (mTextureView != null) {
                    mTextureView.onFrame(frame);
                }
            }
            // 分辨率变化
            if (mFrameSize == null ||
                    mFrameSize.width != frame.getRotatedWidth() ||
                    mFrameSize.height != frame.getRotatedHeight()) {
                // Rotated dimensions are compared, so a 1280x720 frame rotated by 90 degrees is
                // reported as 720x1280 with info code 2.
                mFrameSize = new QNSize(frame.getRotatedWidth(), frame.getRotatedHeight());
                mMainHandler.post(() -> {
                    if (mEventListener != null) {
                        mEventListener.onPlayerInfo(2, mFrameSize);
                    }
                });
            }
            // snapshot
            if (mSnapshotRequest && mTakeSnapshotCb != null) {
                // The converter is created on the first snapshot and reused for later ones.
                if (mYuvConverter == null) {
                    mYuvConverter = new YuvConverter();
                }
                // Conversion runs on the frame-delivery thread, delaying that frame's return by
                // the cost of the NV21 and bitmap work.
                NV21Buffer nv21Buffer = mYuvConverter.convertToNv21(frame.getBuffer());
                Bitmap bitmap = mYuvConverter.toBitmap(nv21Buffer.getData(), nv21Buffer.getWidth(), nv21Buffer.getHeight());
                if (mTakeSnapshotCb != null) {
                    mTakeSnapshotCb.onTakeSnapshotResult(bitmap, null);
                }
                // Clearing both fields makes one request yield exactly one bitmap.
                mTakeSnapshotCb = null;
                mSnapshotRequest = false;
            }
            mLastReceiveTs = System.currentTimeMillis();
            // Any frame lifts INIT, READY or STOP to PLAYING, but ERROR is kept until initPlayer
            // runs again.
            if (mPlayerState != 3 && mPlayerState != 5) {
                mPlayerState = 3;
                notifyStateChanged();
            }
        }

        public void setRenderEnabled(boolean renderEnabled) {
            mRenderEnabled = renderEnabled;
        }

        public void requestSnapshot(QNTakeSnapshotCallback callback) {
            // No frame has reached this sink yet, so the request fails at once instead of waiting.
            if (mIsFirst) {
                if (callback != null) {
                    callback.onTakeSnapshotResult(null, new QNError(20007, "No video frame"));
                }
                return;
            }
            // A second request before the next frame replaces the first callback, which then never
            // fires.
            mSnapshotRequest = true;
            mTakeSnapshotCb = callback;
        }
    }

    /**
     * Watches audio data only to report the first sample with info code 1 and to move the state to
     * PLAYING; the samples themselves are not used.
     */
    private class AudioFrameSink implements AudioSink {
        private boolean mIsFirst       = true;
        private long    mLastReceiveTs;

        @Override
        public void onData(ByteBuffer audioData, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames) {
            if (mIsFirst) {
                mIsFirst = false;
                mMainHandler.post(() -> {
                    if (mEventListener != null) {
                        mEventListener.onPlayerInfo(1, null);
                    }
                });
            }
            mLastReceiveTs = System.currentTimeMillis();
            // As for video, data arriving in any state other than PLAYING or ERROR sets PLAYING
            // and notifies the listener.
            if (mPlayerState != 3 && mPlayerState != 5) {
                mPlayerState = 3;
                notifyStateChanged();
            }
        }
    }
}
