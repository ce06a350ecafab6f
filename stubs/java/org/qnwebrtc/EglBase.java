// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// Without GL here the EGL base is a plain object: it hands out a context token that the renderers are given.
package org.qnwebrtc;

public class EglBase {
    public interface Context {
        long getNativeEglContext();
    }

    private Context context;

    public static EglBase create() {
        return new EglBase();
    }

    private EglBase() {
        final long token = System.identityHashCode(this);
        context = () -> token;
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        context = null;
    }
}
