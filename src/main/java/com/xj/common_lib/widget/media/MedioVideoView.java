/*
 * Extends VideoView by installing its own prepared hook in the constructor. The hook remembers the
 * MediaPlayer, applies the stored speed, then forwards to the listener given through the
 * overridden setOnPreparedListener. Because every prepare passes through this hook, a speed set
 * earlier is applied to each new MediaPlayer.
 */
package com.xj.common_lib.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The platform VideoView with a playback speed (kept across re-prepares) and a releasePlayer()
 * that stops playback and frees the MediaPlayer.
 */
public class MedioVideoView extends VideoView {

    private MediaPlayer mediaPlayer;
    private float speed = 1.0f;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public MedioVideoView(Context context) {
        this(context, null);
    }

    public MedioVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applySpeed();
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // setPlaybackParams with a non-zero speed starts a paused player, so a player that was
            // not playing is paused again.
            boolean playing = mediaPlayer.isPlaying();
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
            if (!playing) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releasePlayer() {
        // Dropping the reference first keeps later setSpeed calls away from the stopped player.
        mediaPlayer = null;
        stopPlayback();
    }
}
