// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): a plain player that decodes
// nothing. It keeps the source, position, speed and playing state the callers read back and calls the
// listeners on the main thread as the real player does: prepareAsync -> onPrepared (or, after a short
// open attempt, onError when the source can't be opened: empty, or a local file that doesn't exist; an
// unhandled error is followed by onCompletion), the first start -> onInfo(MEDIA_INFO_VIDEO_RENDERING_START).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final long OPEN_ATTEMPT_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private Surface surface;
    private boolean prepared;
    private boolean playing;
    private boolean renderingStarted;
    private long position;
    /**
     * Never set above 0, so getDuration gives 0 and seekTo has no upper bound. ijkplayer reports
     * the media's length once it is prepared.
     */
    private long duration;
    private float speed = 1.0f;
    private int generation;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    @Override
    public void setDataSource(String path) throws IOException {
        generation++;
        dataSource = path;
        prepared = false;
        playing = false;
        renderingStarted = false;
        position = 0;
        duration = 0;
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored only and never drawn to, whereas ijkplayer renders decoded frames onto the
        // surface.
        this.surface = surface;
    }

    @Override
    public void prepareAsync() {
        final int token = ++generation;
        if (!canOpen(dataSource)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (token != generation) {
                        return;
                    }
                    boolean handled = onErrorListener != null
                            && onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    if (!handled && token == generation && onCompletionListener != null) {
                        onCompletionListener.onCompletion(IjkMediaPlayer.this);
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
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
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

    @Override
    public void start() {
        if (!prepared) {
            return;
        }
        playing = true;
        if (!renderingStarted) {
            renderingStarted = true;
            final int token = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (token == generation && onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        generation++;
        prepared = false;
        playing = false;
        renderingStarted = false;
    }

    public void reset() {
        stop();
        dataSource = null;
        position = 0;
        duration = 0;
    }

    public void release() {
        stop();
        surface = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long msec) {
        // Only seekTo moves the position: it does not advance while playing, as ijkplayer's does.
        position = duration > 0 ? Math.min(Math.max(msec, 0), duration) : Math.max(msec, 0);
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void setSpeed(float speed) {
        // Stored only: the playback rate changes nothing.
        this.speed = speed;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
