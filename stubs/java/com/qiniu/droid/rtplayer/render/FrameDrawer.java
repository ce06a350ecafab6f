// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// Draws decoded video frames on a Canvas in the chosen scale mode (the renderer part of the render views),
// and tells the renderer events of the first frame and of size changes.
package com.qiniu.droid.rtplayer.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.qiniu.droid.rtplayer.QNRenderMode;
import com.qiniu.droid.rtplayer.util.YuvConverter;

import org.qnwebrtc.NV21Buffer;
import org.qnwebrtc.RendererCommon;
import org.qnwebrtc.VideoFrame;

class FrameDrawer {
    QNRenderMode scaleMode = QNRenderMode.SCALE_ASPECT_FIT;
    RendererCommon.RendererEvents events;
    boolean initialised;
    private final YuvConverter converter = new YuvConverter();
    private int lastWidth;
    private int lastHeight;
    private boolean firstRendered;

    void init(RendererCommon.RendererEvents events) {
        this.events = events;
        initialised = true;
        firstRendered = false;
    }

    void release() {
        initialised = false;
        events = null;
    }

    /** The frame as a bitmap, or null when the renderer is not initialised. */
    Bitmap toBitmap(VideoFrame frame) {
        if (!initialised) {
            return null;
        }
        NV21Buffer nv21 = converter.convertToNv21(frame.getBuffer());
        Bitmap bitmap = converter.toBitmap(nv21.getData(), nv21.getWidth(), nv21.getHeight());
        if (events != null && (frame.getRotatedWidth() != lastWidth || frame.getRotatedHeight() != lastHeight)) {
            lastWidth = frame.getRotatedWidth();
            lastHeight = frame.getRotatedHeight();
            events.onFrameResolutionChanged(nv21.getWidth(), nv21.getHeight(), frame.getRotation());
        }
        return bitmap;
    }

    void draw(Canvas canvas, Bitmap bitmap) {
        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        canvas.drawColor(Color.BLACK);
        Rect dst;
        if (scaleMode == QNRenderMode.SCALE_TO_FIT || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            dst = new Rect(0, 0, viewWidth, viewHeight);
        } else {
            float scaleX = (float) viewWidth / bitmap.getWidth();
            float scaleY = (float) viewHeight / bitmap.getHeight();
            float scale = scaleMode == QNRenderMode.SCALE_ASPECT_FIT ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
            int w = Math.round(bitmap.getWidth() * scale);
            int h = Math.round(bitmap.getHeight() * scale);
            int left = (viewWidth - w) / 2;
            int top = (viewHeight - h) / 2;
            dst = new Rect(left, top, left + w, top + h);
        }
        canvas.drawBitmap(bitmap, null, dst, null);
        if (!firstRendered && events != null) {
            firstRendered = true;
            events.onFirstFrameRendered();
        }
    }
}
