// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// The player interface; the tree's com.qiniu.droid.rtplayer.core.RtPlayerImpl implements it and does the playing.
package com.qiniu.droid.rtplayer;

import android.graphics.Bitmap;

import com.qiniu.droid.rtplayer.render.QNSurfaceView;
import com.qiniu.droid.rtplayer.render.QNTextureView;

public interface QNRTPlayer {
    void setEventListener(EventListener listener);

    void configurePlayer(QNConfiguration configuration);

    QNConfiguration getConfigure();

    int getPlayerState();

    float getVolume();

    boolean hasAudio();

    boolean hasVideo();

    void initPlayer(QNRTPlayerSetting setting);

    boolean isPlaying();

    void muteAudio(boolean muted);

    void muteVideo(boolean muted);

    void playUrl(QNRTPlayerUrl url);

    void releasePlayer();

    void setJitterBufferMinimumDelay(double delaySeconds);

    void setSurfaceRenderWindow(QNSurfaceView surfaceView);

    void setTextureRenderWindow(QNTextureView textureView);

    void setVolume(float volume);

    void stopPlay();

    void takeSnapshot(QNTakeSnapshotCallback callback);

    interface EventListener {
        /** 0 IDLE, 1 INIT, 2 READY, 3 PLAYING, 4 STOP, 5 ERROR */
        void onPlayerStateChanged(int playerState);

        /** 0 first video frame, 1 first audio data, 2 video size (QNSize), 3 audio track, 4 video track, 5 stats */
        void onPlayerInfo(int what, Object extra);

        void onPlayerError(QNError error);
    }

    interface QNTakeSnapshotCallback {
        void onTakeSnapshotResult(Bitmap bitmap, QNError error);
    }
}
