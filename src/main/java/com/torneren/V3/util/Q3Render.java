/*
 * A GLSurfaceView renderer that draws nothing itself. It takes a snapshot of the framebuffer when
 * a capture is pending. On a draw pass with mCapture set, it reads width by height pixels,
 * converts them into an ARGB Bitmap, appends the Bitmap to an internal list and notifies the
 * listener on the GL thread.
 */
package com.torneren.V3.util;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.torneren.V3.util.guava.Lists;

import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Q3Render implements GLSurfaceView.Renderer {

    private boolean mCapture = false;
    private List<Bitmap> mCapturedFrames = null;
    public interface Q3VideoViewListener{
        public void onFrameCaptured();
    }
    public Q3VideoViewListener listener;
    /**
     * captureFrame sizes its read from these fields, and onSurfaceChanged does not update them, so
     * the owner must set them to the surface size.
     */
    public int width,height;

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // The flag is tested and cleared under the lock, so each request produces at most one
        // capture.
        synchronized( this ) {
            if(mCapture){
                mCapture = false;
                captureFrame(gl10);
            }
        }
    }

    private Bitmap captureFrame(GL10 gl10){
        int x = 0;
        int y = 0;
        int h = height;
        int w = width;

        LogUtils.logError("x = 0" + ";y = 0" + ";h = " + h + "; w = " + w);
        int[] b = new int[w * h];
        int[] bt = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        gl10.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
        // swap red and blue and flip the image vertically
        for ( int i = 0; i < h; i++ ) {
            for ( int j = 0; j < w; ++j ) {
                // Swaps bytes 0 and 2 of each pixel and keeps bytes 1 and 3. For example,
                // 0x11223344 becomes 0x11443322.
                int pix = b[i * w + j],
                        pb = (pix >> 16) & 0xff,
                        pr = (pix << 16) & 0x00ff0000,
                        pix1 = ( pix & 0xff00ff00 ) | pr | pb;
                // glReadPixels returns rows from the bottom up, so row i is written to row h-i-1.
                // With h = 480, row 0 becomes row 479.
                bt[(h - i - 1) * w + j] = pix1;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
        if(mCapturedFrames == null){
            mCapturedFrames = Lists.newArrayList();
        }
        // Captured bitmaps are kept in this list for good; nothing here removes or recycles them.
        mCapturedFrames.add(bitmap);

        if(listener!=null){
            listener.onFrameCaptured();
        }

        return bitmap;
    }

    public void setListener(Q3VideoViewListener listener){
        this.listener=listener;
    }

}
