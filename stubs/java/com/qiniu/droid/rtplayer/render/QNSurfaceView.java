// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// A SurfaceView that shows the video frames a player sends it (init first, release when done).
package com.qiniu.droid.rtplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.qiniu.droid.rtplayer.QNRenderMode;

import org.qnwebrtc.EglBase;
import org.qnwebrtc.RendererCommon;
import org.qnwebrtc.VideoFrame;

public class QNSurfaceView extends android.view.SurfaceView {
    private final FrameDrawer drawer = new FrameDrawer();

    public QNSurfaceView(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        drawer.init(rendererEvents);
    }

    public void setScaleMode(QNRenderMode mode) {
        drawer.scaleMode = mode;
    }

    public void onFrame(VideoFrame frame) {
        if (!getHolder().getSurface().isValid()) {
            return;
        }
        Bitmap bitmap = drawer.toBitmap(frame);
        if (bitmap == null) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            drawer.draw(canvas, bitmap);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    public void release() {
        drawer.release();
    }
}
