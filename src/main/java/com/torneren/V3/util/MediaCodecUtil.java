/*
 * Decodes an H.264 stream with a MediaCodec and renders the frames straight to a Surface. The
 * Surface comes from a SurfaceTexture, a TextureView or a SurfaceHolder. The expected order is to
 * construct, call start(), feed frames through onFrame or decodeFrame, and finish with
 * stopCodec(). onFrame catches an IllegalStateException from the codec and restarts it by calling
 * stopCodec followed by startCodec. The isStopingCodec and isReStarting flags keep a stop or
 * restart from running again while one is already under way.
 */
package com.torneren.V3.util;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MediaCodecUtil {

    // parameters for the decoder
    private static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video Coding
    /**
     * Each queued frame gets a presentation time of frameCount times this step in microseconds, so
     * the fourth frame (frameCount 3) is stamped 15.
     */
    private static final int TIMESTAMP_STEP = 5;

    private MediaCodec codec;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;

    private int width;
    private int height;

    private String tag="MediaCodecUtil";
    /**
     * frameCount keeps counting across restarts. The two flags are plain fields with no locking,
     * so they only guard against re-entry on the thread that feeds frames.
     */
    int frameCount = 0;
    boolean isStopingCodec = false;
    boolean isReStarting = false;

    public MediaCodecUtil(SurfaceTexture surfaceTexture, int width, int height){
        this.surfaceTexture = surfaceTexture;
        this.surface = new Surface(surfaceTexture);
        this.width=width;
        this.height=height;
    }

    public MediaCodecUtil(SurfaceHolder surfaceHolder, int width, int height){
        this.surfaceHolder = surfaceHolder;
        this.width=width;
        this.height=height;
    }

    /**
     * Width and height are read from the view when this object is built; later resizes of the view
     * do not reach the decoder format.
     */
    public MediaCodecUtil(TextureView surfaceTexture){
        this.surfaceTexture = surfaceTexture.getSurfaceTexture();
        this.surface = new Surface(this.surfaceTexture);
        this.width=surfaceTexture.getWidth();
        this.height=surfaceTexture.getHeight();
    }

    /**
     * The size comes from the holder's surface frame at construction time.
     */
    public MediaCodecUtil(SurfaceHolder surfaceHolder){
        this( surfaceHolder, surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height() );
    }

    public boolean start(){
        boolean isStartOk = startCodec();
        return isStartOk;
    }


    /**
     * The decoder is configured with the stored width and height. If it cannot be created, the
     * method returns false and codec stays null, so decodeFrame and onFrame do nothing.
     */
    private boolean startCodec() {
        boolean isStartCodecOk = false;
        try {
            //创建解码器
            codec = MediaCodec.createDecoderByType(MIME_TYPE);
        } catch (IOException e) {
            Log.d(tag, " codec start e="+e.getMessage());
            e.printStackTrace();
        }
        if (codec != null) {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            // render to the holder's surface if there is one, else to the texture surface
            if (surfaceHolder != null) {
                codec.configure(mediaFormat, surfaceHolder.getSurface(), null, 0);
            }else{
                // stopCodec releases and clears surface, so a restart in the texture case builds a
                // new Surface from the same SurfaceTexture here.
                if (surface == null) {
                    surface = new Surface(surfaceTexture);
                }
                codec.configure(mediaFormat, surface, null, 0);
            }

            codec.start();
            isStartCodecOk = true;

            Log.d(tag, " codec start width="+width+" height="+height);
        }
        return isStartCodecOk;
    }


    /**
     * 取一帧视频数据进行解码
     */
    public boolean decodeFrame(byte[] buffer,int index,int DataLength){
        boolean isOk = false;
        if (codec != null) {
            Log.e(tag, "onFrame====");
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            // A timeout of -1 blocks until the codec frees an input buffer, so a stalled decoder
            // stalls the caller as well.
            int inputBufferIndex = codec.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                ((Buffer) inputBuffer).clear();
                // Copies DataLength bytes of buffer starting at index. The frame must fit in one
                // codec input buffer.
                inputBuffer.put(buffer, index, DataLength);
                codec.queueInputBuffer(inputBufferIndex, 0, DataLength, frameCount * TIMESTAMP_STEP, 0);
                frameCount++;

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // Waits up to 100 microseconds for the first output buffer and then drains the
                // rest without waiting. Passing true to releaseOutputBuffer renders each decoded
                // frame to the configured surface.
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 100);
                while (outputBufferIndex >= 0) {
                    codec.releaseOutputBuffer(outputBufferIndex, true);
                    outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                }

                isOk = true;
            } else {
                Log.e(tag, "onFrame inputBufferIndex < 0");
            }
        }

        return isOk;
    }

    /**
     * Stops and releases the codec and then the texture-backed Surface. A holder's surface is not
     * released here. Calls made while a stop is already running are ignored. Exceptions from stop
     * or release are logged and swallowed, so codec always ends up null.
     */
    public void stopCodec() {
        Log.d(tag, "stopCodec() mCodec="+codec+" isStopingCodec="+isStopingCodec);
        if( ! isStopingCodec) {
            isStopingCodec = true;

            if (codec != null) {
                try {
                    codec.stop();
                    codec.release();
                    codec = null;
                } catch (Exception e) {
                    Log.d(tag, "stopCodec() Exception="+e.getMessage());
                    e.printStackTrace();
                }finally {
                    try{
                        codec.release();
                    }catch (Exception e){
                    }
                    codec=null;
                }
            }

            if (surface != null) {
                surface.release();
                surface = null;
            }
            isStopingCodec = false;
            Log.d(tag, "stopCodec() end");
        }
    }




    /**
     * Frames that arrive during a restart are dropped. When decoding throws IllegalStateException,
     * the codec is stopped and started again once, and the frame that failed is not resubmitted.
     * Any other exception is only printed.
     */
    public void onFrame(byte[] buffer,int index,int DataLength) {
        if( ! isReStarting ) {
            try {
                if (codec != null) {
                    decodeFrame(buffer, index, DataLength);
                }
            } catch (IllegalStateException exp) {
                Log.d(tag, "onFrame IllegalStateException=" + exp.getMessage());

                if (!isReStarting) {
                    isReStarting = true;
                    if (codec != null) {
                        if( ! isStopingCodec) {
                            stopCodec();

                            startCodec();
                        }
                    }
                    isReStarting = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public  boolean isRestarting(){
        return isReStarting;
    }
}
