/*
 * Plays a path through an IjkMediaPlayer drawn on a child TextureView. openVideo builds a fresh
 * player only once both the path and the surface exist, so setVideoPath and
 * onSurfaceTextureAvailable each try it. prepared, startWanted and seekWhenPrepared carry requests
 * made before preparation into onPrepared, which applies the speed, the pending seek, the outside
 * listener and then start. The outside listeners live in fields and are reached through wrappers
 * set on every new player, so they outlast each re-creation.
 */
package com.xj.common_lib.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view that plays a path or URL with IjkMediaPlayer onto a TextureView. Like the
 * platform VideoView it prepares as soon as both a path and a surface exist, starts when start()
 * was asked for (before or after preparing), and keeps the listeners it is given for every new
 * player. suspend() releases the player and keeps the position; resume() opens it again there.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private IjkMediaPlayer mediaPlayer;
    private Surface surface;
    private String path;
    /**
     * True from onPrepared until releasePlayer. Player calls that need a prepared player check it
     * first.
     */
    private boolean prepared;
    /**
     * Remembers that playback is wanted, so a start() made before preparing takes effect in
     * onPrepared. pause, release, completion and error clear it.
     */
    private boolean startWanted;
    /**
     * Position in ms to seek to once prepared. A value of 0 means no pending seek.
     */
    private long seekWhenPrepared;
    private float speed = 1.0f;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path plays from the beginning, so any saved position is dropped.
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (path == null || surface == null) {
            return;
        }
        // Each open releases the previous player first, so this view holds at most one player.
        releasePlayer();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                mediaPlayer.setSpeed(speed);
                // The saved seek is issued before the outside listener runs and before start is
                // called.
                if (seekWhenPrepared > 0) {
                    mediaPlayer.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (startWanted) {
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                startWanted = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                startWanted = false;
                // Clearing startWanted keeps a later resume from starting on its own. The method
                // returns false when no outside listener handles the error.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void start() {
        startWanted = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWanted = false;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // -1 means the duration is not known yet.
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            // Before preparation the seek is kept and applied in onPrepared.
            seekWhenPrepared = msec;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.setSpeed(speed);
        }
    }

    /** Releases the player but keeps the path and position for resume(). */
    public void suspend() {
        if (mediaPlayer != null && prepared) {
            // The position is saved only when the player is prepared; otherwise an earlier pending
            // seek stays as it was.
            seekWhenPrepared = mediaPlayer.getCurrentPosition();
        }
        releasePlayer();
    }

    public void resume() {
        // Reopens only after suspend or release. Without a surface, openVideo waits for
        // onSurfaceTextureAvailable. The saved position is applied by onPrepared.
        if (mediaPlayer == null) {
            long position = seekWhenPrepared;
            openVideo();
            seekWhenPrepared = position;
        }
    }

    public void release() {
        startWanted = false;
        releasePlayer();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        surface = new Surface(st);
        // A live player only moves to the new surface. Otherwise, a path set before the surface
        // existed is opened now.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        } else {
            openVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (mediaPlayer != null) {
            // Unhooks the player from the surface before releasing the surface. Returning true
            // lets the TextureView free the SurfaceTexture.
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
