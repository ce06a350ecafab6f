// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// The decoder factory that decodes in hardware into textures of the given EGL context.
package org.qnwebrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    private final EglBase.Context eglContext;

    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }
}
