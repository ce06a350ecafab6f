package com.elraro.xj_dp_video_plugin;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

/**
 * Hardware decoder of the dash-cam's H.264/H.265 stream onto a surface (a SurfaceView's holder or a
 * renderer's SurfaceTexture). The views start it when their surface is ready, feed it one frame at a time
 * with onFrame2, switch the codec type with resetMediaCodec (frames are dropped while isResetCodec) and stop it
 * when the surface goes away.
 */
public class MediaCodecUtil {
    public static final String TYPE_H264 = "video/avc";
    public static final String TYPE_H265 = "video/hevc";
    private static final String TAG = "MediaCodecUtil";
    private static final int TIMESTAMP_STEP = 5;

    /** The codec type in use (the views keep it for the next decoder they create). */
    public String MIME_TYPE = TYPE_H264;
    /** Whether the stream shown is the panoramic back camera's (set by the views when they switch cameras). */
    public boolean isPanoramicBack;

    private MediaCodec codec;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;
    private final int width;
    private final int height;
    private long frameCount;
    private volatile boolean resetting;

    public MediaCodecUtil(SurfaceHolder surfaceHolder, int width, int height) {
        this.surfaceHolder = surfaceHolder;
        this.width = width;
        this.height = height;
    }

    public MediaCodecUtil(SurfaceHolder surfaceHolder, int width, int height, String mimeType) {
        this(surfaceHolder, width, height);
        MIME_TYPE = mimeType;
    }

    public MediaCodecUtil(SurfaceHolder surfaceHolder) {
        this(surfaceHolder, surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
    }

    public MediaCodecUtil(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceTexture = surfaceTexture;
        this.surface = new Surface(surfaceTexture);
        this.width = width;
        this.height = height;
    }

    public synchronized boolean startCodec() {
        if (codec != null) {
            return true;
        }
        try {
            if (surfaceHolder == null && surface == null) {
                surface = new Surface(surfaceTexture);
            }
            codec = MediaCodec.createDecoderByType(MIME_TYPE);
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            codec.configure(format, surfaceHolder != null ? surfaceHolder.getSurface() : surface, null, 0);
            codec.start();
            frameCount = 0;
            Log.d(TAG, "startCodec " + MIME_TYPE + " " + width + "x" + height);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "startCodec " + MIME_TYPE + ": " + e);
            release();
            return false;
        }
    }

    public synchronized void stopCodec() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                Log.d(TAG, "stopCodec: " + e);
            }
            release();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void release() {
        if (codec != null) {
            try {
                codec.release();
            } catch (Exception ignored) {
            }
            codec = null;
        }
    }

    public boolean isResetCodec() {
        return resetting;
    }

    /** Restarts the decoder for another codec type ("video/avc" or "video/hevc") when it changes. */
    public void resetMediaCodec(String mimeType) {
        if (mimeType == null || mimeType.equals(MIME_TYPE)) {
            return;
        }
        resetting = true;
        try {
            synchronized (this) {
                stopCodec();
                MIME_TYPE = mimeType;
                startCodec();
            }
        } finally {
            resetting = false;
        }
    }

    /** Decodes one frame (buffer[offset .. offset+length)) and renders what the decoder has ready. */
    public synchronized void onFrame2(byte[] buffer, int offset, int length) {
        if (codec == null) {
            return;
        }
        try {
            int inputIndex = codec.dequeueInputBuffer(10000);
            if (inputIndex >= 0) {
                ByteBuffer input = codec.getInputBuffer(inputIndex);
                input.clear();
                input.put(buffer, offset, length);
                codec.queueInputBuffer(inputIndex, 0, length, frameCount++ * TIMESTAMP_STEP, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputIndex = codec.dequeueOutputBuffer(info, 100);
            while (outputIndex >= 0) {
                codec.releaseOutputBuffer(outputIndex, true);
                outputIndex = codec.dequeueOutputBuffer(info, 0);
            }
        } catch (IllegalStateException e) {
            Log.d(TAG, "onFrame2: " + e + ", restarting the decoder");
            stopCodec();
            startCodec();
        }
    }
}
