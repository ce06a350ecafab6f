// Stand-in for the Eapil panorama SDK's media player (com.eapil.lib.EapilMediaPlayerWrapper): a plain player
// that decodes nothing, owned by an EapilPanoViewWrapper. It keeps the source, position and playing state the
// callers read back; a source that can be opened (not empty, not a missing local file) is prepared on the
// main thread, reported through PlayerCallback.onPrepared() and then played, as the real wrapper does.
package com.eapil.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class EapilMediaPlayerWrapper {
    public interface PlayerCallback {
        default void onPrepared() {
        }

        void onCompletion();

        /** Older callers don't implement it; the stand-in never learns a video size, so never calls it. */
        default void onVideoSizeChanged(int width, int height) {
        }

        void onFrameAvailable();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback callback;
    private String path;
    private boolean prepared;
    private boolean playing;
    private int position;
    private int duration;
    private int generation;

    EapilMediaPlayerWrapper() {
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    void open(String path) {
        final int token = ++generation;
        this.path = path;
        prepared = false;
        playing = false;
        position = 0;
        duration = 0;
        if (!canOpen(path)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (token != generation) {
                    return;
                }
                prepared = true;
                if (callback != null) {
                    callback.onPrepared();
                }
                playing = true;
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
        return !path.startsWith("/") || new File(path).exists();
    }

    void start() {
        if (prepared) {
            playing = true;
        }
    }

    void pause() {
        playing = false;
    }

    boolean isPlaying() {
        return playing;
    }

    void release() {
        generation++;
        prepared = false;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void rePlay() {
        if (prepared) {
            position = 0;
            playing = true;
        } else {
            open(path);
        }
    }

    public void seekTo(int msec) {
        position = duration > 0 ? Math.min(Math.max(msec, 0), duration) : Math.max(msec, 0);
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
