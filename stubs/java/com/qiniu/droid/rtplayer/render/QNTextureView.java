// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// A TextureView that shows the video frames a player sends it (init first, release when done).
package com.qiniu.droid.rtplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.qiniu.droid.rtplayer.QNRenderMode;

import org.qnwebrtc.EglBase;
import org.qnwebrtc.RendererCommon;
import org.qnwebrtc.VideoFrame;

public class QNTextureView extends android.view.TextureView {
    private final FrameDrawer drawer = new FrameDrawer();

    public QNTextureView(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        drawer.init(rendererEvents);
    }

    public void setScaleMode(QNRenderMode mode) {
        drawer.scaleMode = mode;
    }

    public void onFrame(VideoFrame frame) {
        if (!isAvailable()) {
            return;
        }
        Bitmap bitmap = drawer.toBitmap(frame);
        if (bitmap == null) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas != null) {
            drawer.draw(canvas, bitmap);
            unlockCanvasAndPost(canvas);
        }
    }

    public void release() {
        drawer.release();
    }
}
