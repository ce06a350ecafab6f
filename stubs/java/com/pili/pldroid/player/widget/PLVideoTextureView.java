// Stand-in for the Pili PLDroid player's view (com.pili.pldroid.player.widget.PLVideoTextureView): a plain
// FrameLayout holding a TextureView, driven by a stand-in PLMediaPlayer. setVideoPath prepares the source,
// start() plays once it is prepared (as the real view does), the buffering indicator shows while preparing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;

import java.io.IOException;

public class PLVideoTextureView extends FrameLayout {
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final TextureView textureView;
    private final PLMediaPlayer player;
    private AVOptions options;
    private View bufferingIndicator;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int displayOrientation;
    private boolean startWhenPrepared;
    private PLOnPreparedListener onPreparedListener;
    private PLOnErrorListener onErrorListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new PLMediaPlayer(context);
        player.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {
                showBuffering(false);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(preparedTime);
                }
                if (startWhenPrepared) {
                    player.start();
                }
            }
        });
        player.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                showBuffering(false);
                return onErrorListener != null && onErrorListener.onError(errorCode);
            }
        });
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setAVOptions(AVOptions options) {
        // Kept but never given to the player, which was built without options; the library's view
        // applies them when opening the video.
        this.options = options;
    }

    public void setVideoPath(String path) {
        startWhenPrepared = false;
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            return;
        }
        showBuffering(true);
        player.prepareAsync();
    }

    public void start() {
        if (player.getPlayerState() == PlayerState.PREPARING) {
            startWhenPrepared = true;
        } else {
            player.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        player.pause();
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        player.stop();
        showBuffering(false);
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setDisplayAspectRatio(int ratio) {
        // Stored only: nothing here sizes the TextureView by the ratio, so it always fills the
        // view; the library's view scales the video to the chosen mode.
        aspectRatio = ratio;
        requestLayout();
    }

    public void setDisplayOrientation(int degree) {
        displayOrientation = degree;
        textureView.setRotation(degree);
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }
}
