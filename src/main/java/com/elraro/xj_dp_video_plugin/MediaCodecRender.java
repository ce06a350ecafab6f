/*
 * Renders decoded video frames through a GLSurfaceView, acting both as its renderer and as its EGL
 * context factory. Frames enter through a SurfaceTexture wrapped around an external OES texture;
 * each frame is latched and handed to the Eapil render SDK, or drawn by a local shader path when
 * USE_SDK is false. onSurfaceCreated must run before onDrawFrame, because it creates the render
 * id, the texture and the SurfaceTexture that drawing uses, and destroyContext tears the render id
 * and its handler thread down again. View and input commands are posted to a handler thread
 * created with the render id, while several subtitle, logo and immersion setters call the SDK
 * directly on the caller's thread.
 */
package com.elraro.xj_dp_video_plugin;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.eapil.lib.EapilRenderSDK;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;

/**
 * Implementing EGLContextFactory on the renderer lets one instance serve as both renderer and
 * context factory, so destroyContext can release SDK GL state while the context still exists.
 */
public class MediaCodecRender implements GLSurfaceView.Renderer, GLSurfaceView.EGLContextFactory{

    private static final String TAG = MediaCodecRender.class.getName();
    /**
     * May be null; every GL callback checks it and forwards only after this class has done its own
     * work.
     */
    public GLSurfaceView.Renderer rendererCallback;
    /**
     * -1 means no render id; initRender assigns a real one, and destroyRender and unInitRender put
     * it back to -1.
     */
    private int eapilRenderId = -1;
    /**
     * Video size defaults to 1920x1080 until onVideoSizeChanged replaces it; onDrawFrame passes it
     * to the SDK on every frame.
     */
    private int videoWidth = 1920;
    private int videoHeight = 1080;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    /**
     * Program, attribute, sampler and texture handles for the local shader path, filled only by
     * initRenderMediacodec.
     */
    private int program_mediacodec;
    private int avPosition_mediacodec;
    private int afPosition_mediacodec;
    private int samplerOES_mediacodec;
    private int textureId_mediacodec;
    /**
     * Replaced by setSurface each time a texture is created, so it always wraps the most recent
     * texture name.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Read and written only under mLock, together with the video size.
     */
    private boolean hasInit = false;
    /**
     * Selects, in each GL callback and in the reset and destroy methods, between the SDK path and
     * the local shader path.
     */
    public static final boolean USE_SDK = true;
    private Context applicationContext;
    private final Object mLock = new Object();
    /**
     * The handler is null before initRender and after destroyRender or unInitRender; every posting
     * method checks it and silently drops the request while it is null.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    public MediaCodecRender(Context context){
        this.applicationContext = context;
        // Field initializers run before the constructor body, so vertexData already holds 8 floats
        // here: 8 * 4 = 32 bytes in native byte order, as GL reads it.
        vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4) // (# of coordinate values * 4 bytes per float)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
        // put() leaves the position at the end of the buffer, so it is rewound for
        // glVertexAttribPointer to read from the first coordinate.
        vertexBuffer.position(0);

        textureBuffer = ByteBuffer.allocateDirect(textureData.length * 4) // (# of coordinate values * 4 bytes per float)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(textureData);
        textureBuffer.position(0);
    }


    /**
     * Builds the local shader program, looks up its handles after linking (locations exist only
     * once the program is linked), then creates the external texture and the SurfaceTexture around
     * it.
     */
    private void initRenderMediacodec(){
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER,
                VERTEX_SHADER);

        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,
                fragmentShaderSourceOES);

        program_mediacodec = GLES20.glCreateProgram();
        GLES20.glAttachShader(program_mediacodec, vertexShader);
        GLES20.glAttachShader(program_mediacodec, fragmentShader);
        GLES20.glLinkProgram(program_mediacodec);
        // 获取顶点坐标、纹理坐标和采样器的句柄
        avPosition_mediacodec = GLES20.glGetAttribLocation(program_mediacodec, "av_Position");
        afPosition_mediacodec = GLES20.glGetAttribLocation(program_mediacodec, "af_Position");
        samplerOES_mediacodec = GLES20.glGetUniformLocation(program_mediacodec, "sTexture");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId_mediacodec = textures[0];
        setSurface(textureId_mediacodec);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    }

    /**
     * Creates, loads and compiles a shader of the given type, returning its handle for
     * glAttachShader.
     */
    private int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }


    /*================================* GLSURFACE VIEW CALL BACK START *==============================================*/

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if(USE_SDK) {
            // The SDK sets up its own GL state against eapilRenderId; initRender creates the render
            // id again when a destroyed GL context left it at -1.
            initRender();
            // Must run on the GL thread with the context current, after initRender has produced a
            // valid render id.
            EapilRenderSDK.getInstace().renderInitOpenGL(eapilRenderId);

            // A fresh texture is generated on every surface creation, because textures from a
            // destroyed context no longer exist.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            // checkGlError throws on the first pending error, so a failed generate or bind aborts
            // surface creation.
            checkGlError("glGenTextures mTextureID");

            mTextureID = textures[0];
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
            checkGlError("glBindTexture mTextureID");

            // External OES textures take only NEAREST or LINEAR filtering with no mipmaps, so both
            // filters are set to LINEAR.
            GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,
                    GL10.GL_LINEAR);
            GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,
                    GL10.GL_LINEAR);
            int textureId_mediacodec = mTextureID;
            // Creates a new SurfaceTexture on the new texture name; decoded frames reach
            // mTextureID only through this instance, which getmSurfaceTexture returns.
            setSurface(textureId_mediacodec);
            // Texture unit 6 is selected here and again in onDrawFrame, so the external texture
            // stays bound on the same unit that the frame is latched into.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES,textureId_mediacodec);
        }else{
            initRenderMediacodec();
        }
        // Runs after setup, so the callback sees unit 6 active with mTextureID bound.
        if(rendererCallback != null){
            rendererCallback.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if(USE_SDK) {
            // Rebinds before updateTexImage because other GL code in the same context, such as
            // rendererCallback, may have changed the active unit or binding since the last frame.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
            // Latches the newest decoded frame into mTextureID; this must happen on the GL thread,
            // before the SDK translates and draws the texture.
            mSurfaceTexture.updateTexImage();
            // Takes the latest video size, for example 1920x1080 until onVideoSizeChanged reports
            // another, then renderData draws with that render id.
            EapilRenderSDK.getInstace().renderTranslateTextureForMediaplayer(videoWidth, videoHeight, eapilRenderId);
            EapilRenderSDK.getInstace().renderData(eapilRenderId);
        }else {
            renderMediacodec();
        }

        if(rendererCallback != null){
            rendererCallback.onDrawFrame(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int videoWidth, int videoHeight) {
        // The parameters are the surface size; only the SDK's view size takes them, the video size
        // set by onVideoSizeChanged stays.
        if(USE_SDK) {
            EapilRenderSDK.getInstace().renderSetSurfaceViewSize(videoWidth, videoHeight, eapilRenderId);

        }else{
            // The local path only sets the GL viewport to the surface size.
            GLES20.glViewport(0, 0, videoWidth, videoHeight);
        }
        if(rendererCallback != null){
            rendererCallback.onSurfaceChanged(gl, videoWidth, videoHeight);
        }
    }


    /**
     * Latches the frame, selects the local program, and feeds two-float attributes for positions
     * and texture coordinates, with the sampler on texture unit 0.
     */
    private void renderMediacodec(){
        mSurfaceTexture.updateTexImage();
        GLES20.glUseProgram(program_mediacodec);
        //设置顶点位置值
        GLES20.glEnableVertexAttribArray(avPosition_mediacodec);
        // A stride of 8 bytes is 2 floats * 4 bytes, so each vertex advances by one x,y pair.
        GLES20.glVertexAttribPointer(avPosition_mediacodec, 2,
                GLES20.GL_FLOAT , false,
                8, vertexBuffer);

        //设置纹理位置值
        GLES20.glEnableVertexAttribArray(afPosition_mediacodec);
        GLES20.glVertexAttribPointer(afPosition_mediacodec, 2,
                GLES20.GL_FLOAT, false,
                8, textureBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId_mediacodec);
        // Sampler value 0 matches GL_TEXTURE0, which was activated just above.
        GLES20.glUniform1i(samplerOES_mediacodec, 0);
    }
    /*================================* GLSURFACE VIEW CALL BACK END *==============================================*/


    /*================================* GLSURFACE VIEW FACTORY CALL BACK START *=====================================*/
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        // checkEglError only logs and drains pending errors, so the After check reports only what
        // eglCreateContext raised.
        checkEglError("Before eglCreateContext", egl);
        // 0x3098 = EGL_CONTEXT_CLIENT_VERSION
        int[] attrib_list = {0x3098, 2, EGL10.EGL_NONE };
        // Version 2 matches the GLES20 calls and GLSL ES shaders used here; no share context is
        // given.
        EGLContext context = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        checkEglError("After eglCreateContext", egl);
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay eglDisplay, EGLContext eglContext) {
        // SDK GL state is released first, while the context it was created in still exists, then
        // the render id and handler thread go, and the EGL context goes last.
        if(USE_SDK) {
            EapilRenderSDK.getInstace().renderUnInitOpenGL(eapilRenderId);
        }
        destroyRender();
        egl.eglDestroyContext(eglDisplay, eglContext);
    }
    /*================================* GLSURFACE VIEW FACTORY CALL BACK END*=======================================*/

    private static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * eglGetError resets the error to EGL_SUCCESS once read, so the loop logs the pending error
     * and stops; nothing is thrown.
     */
    private static void checkEglError(String msg, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", msg, error));
        }
    }


    /**
     * Guarded by mLock and hasInit so repeated calls create only one render id and one handler
     * thread, until the GL context is destroyed.
     */
    public void initRender(){
        synchronized (mLock) {
            if(!hasInit){
                // The returned id keys every later SDK call, and the thread name appends it to
                // TAG, e.g. id 3 gives "com.elraro.xj_dp_video_plugin.MediaCodecRender3".
                eapilRenderId = EapilRenderSDK.getInstace().createEapilRender(true);
                handlerThread = new HandlerThread(TAG + eapilRenderId);
                handlerThread.start();
                // The thread is started first, because getLooper waits until the started thread
                // has prepared its looper.
                handler = new Handler(handlerThread.getLooper());
                hasInit = true;
            }
        }
    }

    public void setVideoType(final String videoTemplate){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoTemplate == null){
                        return;
                    }
                    EapilRenderSDK.getInstace().setVideoType(videoTemplate, eapilRenderId);
                }
            });
    }

    public void renderSetCameraAttribute(final float yaw, final float pitch, final float roll){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Arguments go in SDK order: id, then yaw, pitch, roll.
                    EapilRenderSDK.getInstace().renderInitCameraAttribute(eapilRenderId, yaw, pitch, roll);

                }
            });
    }

    /**
     * Posts to a single looper thread, so down, move and up events reach the SDK in the order they
     * were called.
     */
    public void renderButtonDown(final int x, final int y){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderButtonDown(x, y, eapilRenderId);
                }
            });
    }

    public void renderButtonUp(){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderButtonUp(eapilRenderId);
                }
            });
    }

    public void renderButtonMove(final int x, final int y){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderButtonMove(x, y, eapilRenderId);
                }
            });
    }

    /**
     * The short scale value is passed to the SDK unchanged.
     */
    public void renderButtonScale(final short x){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderButtonScale(x, eapilRenderId);
                }
            });
    }

    void renderRotateVR(final float x,final float y,final float z){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderRotateVR(x, y, z, eapilRenderId);
                }
            });
    };

    void renderSaveScreenShot(final String filePath, final boolean isSaveWide) {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Exceptions are caught and logged, so a failed screenshot does not end the
                    // handler thread and the commands queued behind it still run.
                    try {
                        EapilRenderSDK.getInstace().renderSaveScreenShot(applicationContext, filePath, eapilRenderId,isSaveWide);
                    } catch (Exception e) {
                        Log.e(TAG, "renderSaveScreenShot failed", e);
                    }

                }
            });
    }

    /**
     * Each view-mode switch posts one SDK call with the application context; switches run in
     * posting order, so the one posted last wins.
     */
    public void renderBallType() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderBallType(applicationContext, eapilRenderId);
                }
            });
    }

    public void renderThreeScreenType() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderThreeScreenType(applicationContext, eapilRenderId);
                }
            });
    }

    public void renderTwoScreenType() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderTwoScreenType(applicationContext, eapilRenderId);
                }
            });
    }

    public void renderFourScreenType() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderFourScreenType(applicationContext, eapilRenderId);
                }
            });
    }

    public void renderSmallPlant() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderSmallPlant(applicationContext, eapilRenderId);
                }
            });
    }

    public void renderWideScreen() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderWideScreen(applicationContext, eapilRenderId);
                }
            });
    }

    public void renderVR() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderVR(applicationContext, eapilRenderId);
                }
            });
    }

    public void renderMixThreeScreenType() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderMixThreeScreenType(applicationContext, eapilRenderId);
                }
            });
    }

    void renderSixFaceType() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderSixFaceType(applicationContext, eapilRenderId);
                }
            });
    }

    void renderCylinderType() {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderCylinderType(applicationContext, eapilRenderId);
                }
            });
    }

    /**
     * Runs synchronously on the caller's thread to return the SDK result, so it can run before
     * commands still queued on the handler thread.
     */
    boolean renderChangeCylinderType(int isTD){
        return EapilRenderSDK.getInstace().renderChangeCylinderType(eapilRenderId, isTD);
    }

    void renderSetBallPosRange(final float minDisToEye, final float maxDisToEye,final float initDis) {
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Distances go in order minimum, maximum, initial, followed by the render id.
                    EapilRenderSDK.getInstace().renderSetBallPosRange(minDisToEye, maxDisToEye, initDis, eapilRenderId);
                }
            });
    }

    /**
     * 设置是否显示LOGO
     */
    public void renderSetIsShowLogo(final boolean isShow){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    EapilRenderSDK.getInstace().renderIsShowLogo(eapilRenderId, isShow);
                }
            });
    }
    /**
     * 获取截图，不保存到文件
     */
    public void renderGetScreenShotWithOutSave(final boolean isSaveWide){
        if(handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing is returned to the caller; the SDK call runs on the handler thread
                    // with no value handed back.
                    EapilRenderSDK.getInstace().renderGetScreenShotWithOutSave(applicationContext,eapilRenderId,isSaveWide);
                }
            });
    }

    /**
     * 设置是否显示字幕
     */
    public void renderSetShowSubtitleState(final boolean isShow){
        // From here on, setters call the SDK directly on the caller's thread rather than posting,
        // so they do not wait behind queued commands and still run while handler is null.
        EapilRenderSDK.getInstace().renderSetShowSubtitleState(eapilRenderId, isShow);
    }

    /**
     * 设置字幕参数
     */
    public void renderSetSubtitlePosSize(final float x, final float y, final float w, final float h, final float agl, final float alpha, final float imgScale){
        EapilRenderSDK.getInstace().renderSetSubtitlePosSize(eapilRenderId,x,y,w,h,agl,alpha,imgScale);
    }
    /**
     * 设置用户中心LOGO
     */
    public void renderSetUserLogoFileData(final byte[] btArray,final  int offSet,final  int length){
        // The array and the offSet and length range are passed to the SDK unchanged.
        EapilRenderSDK.getInstace().renderSetUserLogoFileData(eapilRenderId, btArray, offSet, length);
    }
    /**
     * 设置是否显示用户LOGO
     */
    public void renderSetUserLogoVisiable(final boolean isVisiable){
        EapilRenderSDK.getInstace().renderSetUserLogoVisiable(eapilRenderId, isVisiable);
    }
    /**
     * 设置用户LOGO的中心点和缩放
     */
    public void renderSetUserLogoCenterSize(final float x,final  float y,final  float scale){
        EapilRenderSDK.getInstace().renderSetUserLogoCenterSize(eapilRenderId, x, y, scale);
    }
    /**
     * 鱼眼是否反转
     */
    public void renderSetImageTurnedOverState(final boolean isTurnOver){
        EapilRenderSDK.getInstace().renderSetImageTurnedOverState(eapilRenderId, isTurnOver);
    }
    /**
     * 离开沉浸模式
     */
    public void renderLeaveImmerseMode(){
        EapilRenderSDK.getInstace().renderLeaveImmerseMode(eapilRenderId);
    }
    /**
     * 进入沉浸模式
     */
    public  void renderEnterImmerseMode(final boolean isEnter){
        EapilRenderSDK.getInstace().renderEnterImmerseMode(eapilRenderId, isEnter);
    }
    /**
     * 设置沉浸模式下的旋转角度
     */
    public void renderSetImmerseRotateEuler(final float pitch,final float yaw,final float pitchRotateRange){
        // Argument order here is pitch, yaw, range, unlike renderSetCameraAttribute's yaw, pitch,
        // roll.
        EapilRenderSDK.getInstace().renderSetImmerseRotateEuler(eapilRenderId, pitch, yaw, pitchRotateRange);
    }

    public  void renderSetWideScreenYCanMove(final  int move){
        // The int move flag is passed to the SDK unchanged.
        EapilRenderSDK.getInstace().renderSetWideScreenYCanMove(eapilRenderId, move);
    }

    /**
     * Destroys the SDK render and its handler thread, then clears hasInit so the next
     * onSurfaceCreated creates a new id and thread through initRender.
     */
    private void destroyRender() {
        if(USE_SDK) {
            EapilRenderSDK.getInstace().destroyRender(eapilRenderId);
            eapilRenderId = -1;
            if(handlerThread != null) {
                // The handler is cleared before the looper quits, so posting methods stop queueing
                // at once.
                handler = null;
                if(handlerThread.getLooper() != null){
                    // Looper.quit discards messages still queued, so posted commands that have not
                    // run yet are lost.
                    handlerThread.getLooper().quit() ;
                }
            }
        }
        synchronized (mLock) {
            // Cleared under mLock, matching the guard in initRender.
            hasInit = false;
        }
    }

    /**
     * Unlike destroyRender, this leaves the handler thread running and hasInit set, so a later
     * initRender does not create a new render id.
     */
    public void unInitRender(){
        EapilRenderSDK.getInstace().destroyRender(eapilRenderId);
        eapilRenderId = -1;

        if(handlerThread != null) {
            handler = null;
        }
    }


    /**
     * Non-static inner class, so it shares the outer eapilRenderId and destroyRender; it calls
     * renderUnInitOpenGL without checking USE_SDK.
     */
    public class EapilGLContextFactory  implements GLSurfaceView.EGLContextFactory {
        /**
         * 0x3098 is the same EGL_CONTEXT_CLIENT_VERSION key the outer factory uses.
         */
        private int EGL_CONTEXT_CLIENT_VERSION =0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            checkEglError("Before eglCreateContext", egl);
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay eglDisplay, EGLContext eglContext) {
            EapilRenderSDK.getInstace().renderUnInitOpenGL(eapilRenderId);
            destroyRender();
            egl.eglDestroyContext(eglDisplay, eglContext);
        }

    }

    public void onVideoSizeChanged(int width, int height) {
        // Written under mLock; the next onDrawFrame passes the new size to
        // renderTranslateTextureForMediaplayer.
        synchronized (mLock) {
            videoHeight = height;
            videoWidth = width;
        }
    }


    /**
     * Texture name of the current external texture, set in onSurfaceCreated and
     * resetOnSurfaceCreated and rebound on every frame.
     */
    private int mTextureID;
    /**
     * Four corners in triangle-strip order, bottom-left, bottom-right, top-left, top-right,
     * spanning clip space from -1 to 1.
     */
    private final float[] vertexData = { // 指定顶点坐标
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
    };
    /**
     * The t axis runs opposite to vertex y, e.g. vertex (-1,-1) takes texture (0,1), so the
     * image's top row lands at the top of the screen.
     */
    private final float[] textureData = { // 指定纹理坐标
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
    };
    /**
     * samplerExternalOES needs the extension directive as the first line of the shader.
     */
    static final String fragmentShaderSourceOES = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 v_texPosition;\n" +//这个参数用于传递需要绘制的纹理点坐标
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            " gl_FragColor=texture2D(sTexture, v_texPosition);\n" +
            "}\n";

    /**
     * Passes positions and texture coordinates through unchanged; the quad is already in clip
     * space.
     */
    private static final String VERTEX_SHADER =
            "precision mediump float;\n" +
            "attribute vec4 av_Position;\n" +
            "attribute vec2 af_Position;\n" +
            "varying vec2 v_texPosition;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    v_texPosition = af_Position;\n" +
            "    gl_Position = av_Position;\n" +
            "}";

    /**
     * Each call replaces mSurfaceTexture with a new SurfaceTexture on the given texture name.
     */
    void setSurface(int textureID) {
        //生成surfaceTexture并关联上之前创建的textureID
        mSurfaceTexture = new SurfaceTexture(textureID);
    }

    /**
     * Returns null until the first onSurfaceCreated or resetOnSurfaceCreated has run.
     */
    public SurfaceTexture getmSurfaceTexture() {
        return mSurfaceTexture;
    }

    public GLSurfaceView.Renderer getRendererCallback() {
        return rendererCallback;
    }

    public void setRendererCallback(GLSurfaceView.Renderer rendererCallback) {
        this.rendererCallback = rendererCallback;
    }

    /**
     * Same as the SDK branch of onSurfaceChanged, but without forwarding to rendererCallback.
     */
    public void resetOnSurfaceChanged(int w, int h) {
        if (USE_SDK) {
            EapilRenderSDK.getInstace().renderSetSurfaceViewSize(w, h, eapilRenderId);
        }
    }

    /**
     * Repeats the SDK branch of onSurfaceCreated without initRender or the callback, so it needs
     * an existing render id and must run on the GL thread with the context current.
     */
    public void resetOnSurfaceCreated() {
        if (USE_SDK) {
            EapilRenderSDK.getInstace().renderInitOpenGL(eapilRenderId);

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            checkGlError("glGenTextures mTextureID");

            mTextureID = textures[0];
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
            checkGlError("glBindTexture mTextureID");

            GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,
                    GL10.GL_LINEAR);
            GLES20.glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,
                    GL10.GL_LINEAR);
            int textureId_mediacodec = mTextureID;
            setSurface(textureId_mediacodec);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId_mediacodec);
        }
    }

}
