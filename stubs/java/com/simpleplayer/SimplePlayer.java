// Stand-in for com.simpleplayer.SimplePlayer, a WebRTC-based stream player: a plain player that decodes
// nothing (so it hands on no YUV frames). Like the real one it initialises org.webrtc.ContextUtils with the
// application context, keeps the source and play state, and reports on the main thread through the
// registered callback: state changes on play/pause/stop, or onError when the source can't be opened (empty,
// or a local file that doesn't exist).
package com.simpleplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.webrtc.ContextUtils;

import java.io.File;

public class SimplePlayer {
    public interface SimplePlayerCallback {
        void onYuvData(byte[] data, int size, int width, int height);

        void onPlayStateChanged(int state);

        void onError(int errorCode);

        void onDurationChanged(long duration);

        void onSeekableChanged(boolean seekable);

        void onPositionChanged(long position);

        void onGotFirstYUV();

        void onComplete();

        void onConnectStateChanged(boolean connecting);
    }

    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int ERROR_OPEN_FAILED = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimplePlayerCallback callback;
    private String dataSource;
    private int state = STATE_STOPPED;

    public SimplePlayer(Context context) {
        ContextUtils.initialize(context.getApplicationContext());
    }

    public void registerCallback(SimplePlayerCallback callback) {
        this.callback = callback;
    }

    public void setDataSource(String url) {
        dataSource = url;
    }

    public void play() {
        if (!canOpen(dataSource)) {
            state = STATE_STOPPED;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ERROR_OPEN_FAILED);
                    }
                }
            });
            return;
        }
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        if (state != STATE_STOPPED) {
            setState(STATE_STOPPED);
        }
    }

    private void setState(final int newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPlayStateChanged(newState);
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
        return !path.startsWith("/") || new File(path).exists();
    }
}
