// Stand-in for the Pili PLDroid player (com.pili.pldroid.player.PLMediaPlayer): a plain player that decodes
// nothing. It keeps the state, source and position the callers read back and calls their listeners on the
// main thread as the real player does: prepareAsync -> onPrepared (or, after a short open attempt, onError
// when the source can't be opened: empty, or a local file that doesn't exist), the first start -> onInfo(MEDIA_INFO_VIDEO_RENDERING_START).
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

public class PLMediaPlayer {
    private static final long OPEN_ATTEMPT_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.IDLE;
    private String dataSource;
    private Surface surface;
    private boolean screenOn;
    private long position;
    private long duration;
    private int generation;
    private boolean renderingStarted;
    private PLOnPreparedListener onPreparedListener;
    private PLOnInfoListener onInfoListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;

    public PLMediaPlayer(Context context) {
    }

    /**
     * The options are ignored here; the library's player applies them.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setDataSource(String path) throws IOException {
        generation++;
        dataSource = path;
        position = 0;
        // Duration stays 0 here because nothing is decoded; the library reports the media's length
        // once prepared.
        duration = 0;
        renderingStarted = false;
        state = PlayerState.IDLE;
    }

    public void setSurface(Surface surface) {
        // Only stored; nothing is ever drawn on the surface, unlike the library's player.
        this.surface = surface;
    }

    public void prepareAsync() {
        final int token = ++generation;
        final long begin = SystemClock.elapsedRealtime();
        state = PlayerState.PREPARING;
        if (!canOpen(dataSource)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (token == generation) {
                        state = PlayerState.ERROR;
                        if (onErrorListener != null) {
                            onErrorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
                        }
                    }
                }
            }, OPEN_ATTEMPT_MS);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token != generation) {
                    return;
                }
                state = PlayerState.PREPARED;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - begin));
                }
            }
        });
    }

    private static boolean canOpen(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        if (path.startsWith("file://")) {
            return new File(path.substring(7)).exists();
        }
        // Any other path, such as a network address, counts as openable here without being tried;
        // the library reports an error for sources it can't reach.
        return !path.startsWith("/") || new File(path).exists();
    }

    public void start() {
        if (state != PlayerState.PREPARED && state != PlayerState.PAUSED && state != PlayerState.COMPLETED) {
            return;
        }
        // Playback only changes the state: the position never advances and onCompletion is never
        // called, unlike the library's player.
        state = PlayerState.PLAYING;
        if (!renderingStarted) {
            renderingStarted = true;
            final int token = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (token == generation && onInfoListener != null) {
                        onInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stop() {
        generation++;
        state = PlayerState.IDLE;
        renderingStarted = false;
    }

    public void release() {
        stop();
        surface = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Only stored; the screen is not kept on, unlike the library.
        this.screenOn = screenOn;
    }

    public void seekTo(long msec) {
        position = duration > 0 ? Math.min(Math.max(msec, 0), duration) : Math.max(msec, 0);
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
