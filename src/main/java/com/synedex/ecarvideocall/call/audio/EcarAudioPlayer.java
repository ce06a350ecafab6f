package com.synedex.ecarvideocall.call.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.synedex.ecarvideocall.call.log.LogUtil;

/**
 * A MediaPlayer that plays one source at a time (an asset or a path) on the voice-call stream or the
 * music stream, and tells its listener when a source is done or fails.
 */
public class EcarAudioPlayer implements AudioPlayerManager {
    private static final String TAG = "EcarAudioPlayer";
    private final Context context;
    private final int streamType;
    private MediaPlayer mediaPlayer;
    private AudioPlayerListner listener;

    public EcarAudioPlayer(Context context, boolean voiceCall) {
        this.context = context;
        this.streamType = voiceCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    public void setAudioPlayerListner(AudioPlayerListner listener) {
        this.listener = listener;
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onError(mp, what, extra);
                    }
                    return true;
                }
            });
        } else {
            mediaPlayer.reset();
        }
        return mediaPlayer;
    }

    @Override
    public void setPlayerSrc(AssetFileDescriptor descriptor) {
        try {
            MediaPlayer mp = player();
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            LogUtil.e(TAG, "setPlayerSrc: " + e);
            if (listener != null) {
                listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void setPlayerSrc(String mAudioSrc) {
        try {
            MediaPlayer mp = player();
            mp.setDataSource(mAudioSrc);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            LogUtil.e(TAG, "setPlayerSrc: " + e);
            if (listener != null) {
                listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void restore() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
