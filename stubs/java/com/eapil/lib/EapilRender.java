// Stand-in for the Eapil panorama renderer (com.eapil.lib.EapilRender): a plain renderer over one stand-in
// EapilRenderSDK handle. It keeps the template, view mode, camera attitude and the size of the last frame it
// is handed, and draws nothing: its GLSurfaceView renderer makes no GL calls, so the view stays plain.
package com.eapil.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class EapilRender {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private final Context context;
    private final EapilRenderSDK sdk = EapilRenderSDK.getInstace();
    private int handle = -1;
    private String videoId;
    private int frameWidth;
    private int frameHeight;

    public EapilRender(Context context) {
        this.context = context;
    }

    public void initRender() {
        if (handle == -1) {
            handle = sdk.createEapilRender(false);
        }
    }

    public void unInitRender() {
        sdk.destroyRender(handle);
        handle = -1;
    }

    public void setVideoType(String videoId, String template) {
        this.videoId = videoId;
        sdk.setVideoType(template, handle);
    }

    public void renderTranslateRGBAData(byte[] data, int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void renderTranslateYUVData(byte[] data, int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void renderInitCameraAttribute(float angleH, float angleV, float focalDist) {
        sdk.renderInitCameraAttribute(handle, angleH, angleV, focalDist);
    }

    public void renderSetIsShowLogo(boolean show) {
        sdk.renderIsShowLogo(handle, show);
    }

    public void renderSetShowSubtitleState(boolean show) {
        sdk.renderSetShowSubtitleState(handle, show);
    }

    public void renderSetSubtitlePosSize(float x, float y, float w, float h, float angle, float alpha, float scale) {
        sdk.renderSetSubtitlePosSize(handle, x, y, w, h, angle, alpha, scale);
    }

    public void renderBallType() {
        sdk.renderBallType(context, handle);
    }

    public void renderSmallPlant() {
        sdk.renderSmallPlant(context, handle);
    }

    public void renderWideScreen() {
        sdk.renderWideScreen(context, handle);
    }

    public void renderFourScreenType() {
        sdk.renderFourScreenType(context, handle);
    }

    public void renderVR() {
        sdk.renderVR(context, handle);
    }

    public void renderButtonDown(int x, int y) {
        sdk.renderButtonDown(x, y, handle);
    }

    public void renderButtonMove(int x, int y) {
        sdk.renderButtonMove(x, y, handle);
    }

    public void renderButtonUp() {
        sdk.renderButtonUp(handle);
    }

    public void renderButtonScale(short zoom) {
        sdk.renderButtonScale(zoom, handle);
    }

    public void renderRotateVR(float x, float y, float z) {
        sdk.renderRotateVR(x, y, z, handle);
    }

    /** Asks for an OpenGL ES 2.0 context, as the renderer needs. */
    public class EapilGLContextFactory implements GLSurfaceView.EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext eglContext) {
            sdk.renderUnInitOpenGL(handle);
            egl.eglDestroyContext(display, eglContext);
        }
    }

    /** Passes the surface's life to the SDK handle; draws nothing. */
    public class EapilGLSurfaceRender implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            sdk.renderInitOpenGL(handle);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            sdk.renderSetSurfaceViewSize(width, height, handle);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            sdk.renderData(handle);
        }
    }
}
