/*
 * Loads the native library VideoCore when constructed and declares the native entry points for
 * encoder, decoder and preview devices. In each group, Open returns an int device ID that the
 * group's other calls take as their first argument. Start and Stop, like Open and Close, come in
 * pairs.
 */
package com.welvorix.VideoCore;

import android.util.Log;

public class JniVideoClass {
    public static final String TAG = "JniVideoClass";
    
    public JniVideoClass() {
        LoadLibs();
    }
    
    /**
     * Field initializers run before the constructor body, so the first LoadLibs call sees false.
     */
    private boolean bLoaded = false;    
    
    /**
     * Returns whether the library is loaded. Once it is true, loading is never repeated, and after
     * a failure each later call tries again.
     */
    public boolean LoadLibs() {
        if (!bLoaded) {
            boolean failed = false;
            
            try {
                System.loadLibrary("VideoCore");
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "Couldn't load library:  jni "+e.getMessage());
                failed = true;
            }
            
            if (!failed) {
                bLoaded = true;
            }
            
        }
        return bLoaded;
    }
    
    /**
     * Encoder calls; native code can write into the int[] and byte[] arrays passed here, since
     * Java arrays are passed by reference.
     */
    public native int Video_Encoder_Open();
    public native void Video_Encoder_Close(int deviceID);
    public native boolean Video_Encoder_SetImageInfo(int deviceID, int nPixelFmt, int nWidth, int nHeight, int nBufferHeight, int nOrientation);
    public native boolean Video_Encoder_Start(int deviceID, int nPixelFmt, int nWidth, int nHeight);
    public native void Video_Encoder_Stop(int deviceID);
    public native int Video_Encoder_EncodeImage(int deviceID, byte[] inputBuffer, byte[] outputBuffer, boolean isEncrypt, int[] pnFrameInfo);
    public native int Video_Encoder_GetFrame(int deviceID, byte[] buffer, boolean isEncrypt, int[] size);
    public native boolean Video_Encoder_SetOSD(int deviceID, String nText, int nTop, int nLeft);
    public native boolean Video_Encoder_SetQuality(int deviceID, int nQuality);
    public native boolean Video_Encoder_SetBitRate(int deviceID, int bitRate);
    public native boolean Video_Encoder_SetFrameRate(int deviceID, int frameRate);
    public native boolean Video_Encoder_VfuRequest(int deviceID);
    public native boolean Video_Encoder_SetBlank(int deviceID, boolean bBlank, int nRanking);
    
    /**
     * Decoder calls, keyed by the id from Video_Decoder_Open.
     */
    public native int Video_Decoder_Open();
    public native void Video_Decoder_Close(int deviceID);
    public native boolean Video_Decoder_Start(int deviceID, int nPixelFormat, int nWidth, int nHeight);
    public native void Video_Decoder_Stop(int deviceID);    
    public native boolean Video_Decoder_PutFrame(int deviceID, byte[] buffer, int offset, int length);
    public native boolean Video_Decoder_CaptureImage(int deviceID, byte[] buffer, int[] pnImgInfo, int nBufferHeight);
    public native boolean Video_Decoder_SetDisplayArea(int deviceID, int xStart, int yStart, int nWidth, int nHeight);
    
    /**
     * Preview calls, keyed by the id from Video_Preview_Open.
     */
    public native int Video_Preview_Open();
    public native void Video_Preview_Close(int deviceID);
    public native boolean Video_Preview_Start(int deviceID, int nWidth, int nHeight, int bitsPerPixel, int nPitch);
    public native void Video_Preview_Stop(int deviceID);
    
    /**
     * TestStart takes a preview device id, and TestStop takes none.
     */
    public native void TestStart(int nPreviewDeviceID);
    public native void TestStop(); 
}
