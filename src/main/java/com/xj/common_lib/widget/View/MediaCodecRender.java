/*
 * Feeds decoded video into EapilRenderSDK panorama rendering through a GLSurfaceView. A
 * SurfaceTexture is bound to an external OES texture: a producer obtains it from getSurfaceTexture
 * and writes frames into it, and onDrawFrame latches the newest frame before the SDK draws it with
 * the native handle. startRenderThread creates that handle and a HandlerThread; most control
 * setters post SDK calls to that thread, and the rest call the SDK directly on the caller's
 * thread. destroyContext uninitialises the SDK's GL state, destroys the native render and stops
 * the thread before the EGL context is destroyed.
 */
package com.xj.common_lib.widget.View;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.EGLContextFactory;
import android.opengl.GLSurfaceView.Renderer;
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

/**
 * One object serves as both the context factory and the renderer of a GLSurfaceView. Because of
 * this, destroyContext can release the native render at the moment the GL context goes away.
 */
public class MediaCodecRender implements GLSurfaceView.EGLContextFactory,GLSurfaceView.Renderer {
    /**
     * Used as the log tag and as the prefix of the render thread's name.
     */
    private static final String logTag = MediaCodecRender.class.getName();

    public static final boolean ENABLED = true;
    private Context context;
    /**
     * Stays -1 until startRenderThread and goes back to -1 after either destroy path, so any SDK
     * call made outside that window is passed -1.
     */
    private int renderHandle = -1;

    /**
     * These defaults are passed to renderTranslateTextureForMediaplayer on every frame until
     * setViewSize replaces them; onSurfaceChanged does not update them.
     */
    private int viewWidth = 1920;
    private int viewHeight = 1080;

    /**
     * Both are null until startRenderThread runs, and renderHandler is nulled again on release, so
     * posting setters silently drop their requests outside that window.
     */
    private HandlerThread renderThread;
    private Handler renderHandler;
    /**
     * Guarded by lock, so concurrent callers of startRenderThread create at most one render and
     * one thread.
     */
    private boolean started = false;
    private final Object lock = new Object();

    /**
     * The shader program handle
     */
    private int programId;
    /**
     * Location of coordinates
     */
    private int positionLocation;
    /**
     * Location of texture coordinates
     */
    private int texCoordLocation;
    /**
     * Location of texture
     */
    private int textureUniformLocation;
    /**
     * The external texture id
     */
    private int externalTextureId;

    /**
     * The {@link SurfaceTexture} for media player
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Vertex shader program
     */
    private static final String VERTEX_SHADER_SOURCE = "" +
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
     * Fragment shader program
     */
    static final String FRAGMENT_SHADER_SOURCE = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 v_texPosition;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            " gl_FragColor=texture2D(sTexture, v_texPosition);\n" +
            "}\n";

    /**
     * Vertex coordinates
     */
    private final float[] VERTEX_COORDS = new float[]{
            -1,  -1,
            1,  -1,
            -1,   1,
            1,   1
    };

    /**
     * Texture coordinates
     */
    private final float[] TEX_COORDS = new float[]{
            0,  1,
            1,  1,
            0,  0,
            1,  0,
    };

    /**
     * Direct buffers in native byte order, which is the form glVertexAttribPointer can read from
     * Java.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * The external texture that onSurfaceCreated creates and onDrawFrame binds. It is separate
     * from externalTextureId, which only initGlProgram and bindShaderAttributes use.
     */
    private int textureId;

/**
 * Receives forwarded onSurfaceCreated and onSurfaceChanged calls, each after this class's own
 * handling, but never onDrawFrame.
 */
public GLSurfaceView.Renderer wrappedRenderer;


    private Boolean stateFlag = false;

    /**
     * Makes no GL calls, so it can run on any thread before the GL context exists.
     */
    public MediaCodecRender(Context context) {
        //Save the context
        this.context = context;

        //Initialize buffers
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(VERTEX_COORDS);
        // put leaves the position at the end (8 after the four x,y pairs), and the attribute
        // pointer reads from the current position, so it must be rewound to 0.
        vertexBuffer.position(0);

        texCoordBuffer = ByteBuffer.allocateDirect(TEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(TEX_COORDS);
        texCoordBuffer.position(0);
    }

    /**
     * Needs a current GL context on the calling thread. It builds the quad program, caches its
     * attribute and uniform locations, and creates a texture with a SurfaceTexture, which replaces
     * the surfaceTexture field.
     */
    private void initGlProgram() {
        //Create vertex and fragment shaders
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER_SOURCE);
        // Both shader handles must exist before the program is created, because they are attached
        // and linked immediately afterwards.
        int fragShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER_SOURCE);

        //Create program and attach shader
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragShader);
        GLES20.glLinkProgram(programId);

        //Save locations
        positionLocation = GLES20.glGetAttribLocation(programId, "av_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "af_Position");
        textureUniformLocation = GLES20.glGetUniformLocation(programId, "sTexture");

        //Create the texture object
        int[] textureArr = new int[1];
        // Only one name is requested, so index 0 of the array holds the whole result.
        GLES20.glGenTextures(1, textureArr, 0);

        //Save the texture id
        externalTextureId = textureArr[0];

        //Create surface texture
        createSurfaceTexture(externalTextureId);

        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

    }

    /**
     * Compiles a given shader program
     */
    private int compileShader(int shaderType, String source) {
        //Get new handle
        int shader = GLES20.glCreateShader(shaderType);
        //Compile the program
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // The SDK is initialised for this handle before any texture exists, so the SDK's GL setup
        // runs first on the fresh context.
        startRenderThread();
        EapilRenderSDK.getInstace().renderInitOpenGL(renderHandle);

            int[] textures = new int[1];
            // Every call here creates a new texture and a new SurfaceTexture, so a producer that
            // fetched the old one from getSurfaceTexture must fetch it again after the surface is
            // recreated.
            GLES20.glGenTextures (1, textures, 0 );
            // checkGlError throws on any pending GL error, which stops surface setup at the first
            // step that fails.
            checkGlError("glGenTextures mTextureID");
            textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            checkGlError("glBindTexture mTextureID");

            // Only linear filtering is set; nearest and linear are the only minification filters
            // the external OES target accepts, since it has no mipmaps.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            createSurfaceTexture(textureId);

        // Unit 6 is the unit the frame texture is left on; onDrawFrame binds the same unit and
        // texture again before each update and draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        // Forwarded last, so the wrapped renderer sees the SDK and the texture already set up.
        if(wrappedRenderer!=null)
            wrappedRenderer.onSurfaceCreated(gl,config);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The binding is restored before every frame, so updateTexImage and the SDK draw always
        // find textureId on unit 6.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        //Update the surface texture
            surfaceTexture.updateTexImage();

            // The SDK is given the current view size first, and only then renderData draws, so
            // each frame uses the size set most recently by setViewSize.
            EapilRenderSDK.getInstace().renderTranslateTextureForMediaplayer(viewWidth, viewHeight, renderHandle);
            EapilRenderSDK.getInstace().renderData(renderHandle);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only the SDK receives the new surface size; viewWidth and viewHeight keep their own
        // values.
        EapilRenderSDK.getInstace().renderSetSurfaceViewSize(width, height, renderHandle);

        if(wrappedRenderer!=null)
            wrappedRenderer.onSurfaceChanged(gl,width, height);
    }

    /**
     * Binds the shader attributes and vertex buffers.
     */
    private void bindShaderAttributes() {

        //Update the surface texture
        surfaceTexture.updateTexImage();

        //Use the program
        GLES20.glUseProgram(programId);

        //Rebind buffers after the draw call
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 2 * 4 = 8 bytes, meaning two floats of four bytes each per vertex. The four
        // vertices span clip space from -1 to 1 in triangle-strip order.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // The texture coordinates pair vertex (-1,-1) with (0,1) and vertex (-1,1) with (0,0), so
        // the image is flipped vertically onto the quad.
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);

        //Rebind texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, externalTextureId);

        // Sampler value 0 matches the GL_TEXTURE0 unit that externalTextureId was just bound to.
        GLES20.glUniform1i(textureUniformLocation, 0);
    }


    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
    {
        // The attribute list holds key/value pairs ending in EGL_NONE; here the single pair
        // requests a client version 2 (OpenGL ES 2.0) context.
        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        // Reading the errors first clears any that are pending, so the check after the call
        // reports only errors from eglCreateContext.
        checkEglError("Before eglCreateContext", egl);
        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE };
        // EGL_NO_CONTEXT as the share argument means the new context shares no objects with any
        // other context.
        EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        checkEglError("After eglCreateContext", egl);
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay  display, EGLContext context)
    {
        // The order matters: the SDK releases its GL state while the context still exists, then
        // the native render and the thread are torn down, and only then is the context destroyed.
        EapilRenderSDK.getInstace().renderUnInitOpenGL(renderHandle);

        destroyRenderAndThread();
        egl.eglDestroyContext(display, context);
    }

    private static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(logTag, op + ": glError " + error);
            // Logs the error and then throws, so the GL thread stops at the step that failed.
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        // eglGetError returns one error and clears it, so the loop logs each pending error until
        // EGL_SUCCESS. It never throws, which lets creation go on after it has logged.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(logTag, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    /**
     * Runs only once because of the started flag under lock. Later calls do nothing, even after
     * releaseRender, until the GL context is destroyed.
     */
    public void startRenderThread() {
        synchronized (lock) {
            if (started == false) {
                // The returned handle also names the thread; handle 3, for example, gives logTag
                // followed by "3".
                renderHandle = EapilRenderSDK.getInstace().createEapilRender(true);

                renderThread = new HandlerThread(logTag+renderHandle);

                renderThread.start();
                // The Handler is bound to the new thread's looper, so posted runnables run one at
                // a time, in the order they were posted.
                renderHandler = new Handler(renderThread.getLooper());

                started = true;
            }
        }
    }

    /**
     * Set video type
     * @param videoType video type
     */
    public void setVideoType(final String videoType){
        // The runnable reads renderHandle when it runs, not when it is posted, so a release in
        // between makes it use -1.
        if (renderHandler != null) {
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null type is ignored on the render thread rather than passed to the SDK.
                    if (videoType != null)
                    {
                        EapilRenderSDK.getInstace().setVideoType(videoType, renderHandle);
                    }
                }
            });
        }
    }

    /* 初始化相机的位置信息
     * @param cur_angle_h            当前水平方向角
     * @param cur_angle_v            当前垂直方向角
     * @param cur_focal_dist        焦距
    */
    public void setCameraAttribute(final float cur_angle_h, final float  cur_angle_v, final float  cur_focal_dist){
        if (renderHandler != null) {
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The three angles are captured as final values and applied later on the
                    // render thread.
                    EapilRenderSDK.getInstace().renderInitCameraAttribute(renderHandle,  cur_angle_h,   cur_angle_v,  cur_focal_dist);
                }
            });
        }
    }

    public void buttonDown(final int x, final int y){
        if (renderHandler != null) {
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Touch coordinates are queued in order with the other posted calls, so down,
                    // move and up reach the SDK in the order they were called.
                    EapilRenderSDK.getInstace().renderButtonDown(x, y, renderHandle);
                }
            });
        }
    }

    public void buttonUp(){
        if (renderHandler != null) {
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderButtonUp(renderHandle);
                }
            });
        }
    }

    public void buttonMove(final int x, final int y){
        if (renderHandler != null) {
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderButtonMove(x, y, renderHandle);
                }
            });
        }
    }

    public void buttonScale(final short zoomLevel){
        if (renderHandler != null) {
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The zoom level is passed to the SDK as it is, still as a short.
                    EapilRenderSDK.getInstace().renderButtonScale(zoomLevel, renderHandle);
                }
            });
        }
    }

    /*旋转VR
    * position 坐标 按[3]数组排列， 顺序： x, y, z
    * */
    void rotateVR(final float x, final float y, final float z){
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderRotateVR(x, y, z,renderHandle);
                }
            });
        }
    }

    /**
     * 截图
     * @param path 图片名字
     * @param preSaveFlag 是否保存到相册
     */
    void saveScreenShot(final String path, final boolean preSaveFlag){
        if(renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from the SDK is caught and logged so that it cannot end
                        // the render thread's looper.
                        EapilRenderSDK.getInstace().renderSaveScreenShot(context,path,renderHandle,preSaveFlag);
                    }catch (Exception e)
                    {
                        Log.e(logTag, "renderSaveScreenShot failed", e);
                    }
                }
            });
        }
    }

    public void setBallType(){
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Each of these display-mode setters posts one SDK call carrying the context
                    // and the handle; whichever was posted last runs last.
                    EapilRenderSDK.getInstace().renderBallType(context, renderHandle);
                }
            });
        }
    }
    public void setThreeScreenType(){
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderThreeScreenType(context, renderHandle);
                }
            });
        }
    }

    public void setTwoScreenType(){
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderTwoScreenType(context,renderHandle);
                }
            });
        }
    }

    public void setFourScreenType(){
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderFourScreenType(context,renderHandle);
                }
            });
        }
    }

    public void setSmallPlant(){
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderSmallPlant(context,renderHandle);
                }
            });
        }
    }

    public void setWideScreen(){
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderWideScreen(context,renderHandle);
                }
            });
        }
    }

    public void setVR(){
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderVR(context, renderHandle);
                }
            });
        }
    }

    public void setMixThreeScreenType() {
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderMixThreeScreenType(context, renderHandle);
                }
            });
        }
    }

    void setSixFaceType() {
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderSixFaceType(context, renderHandle);
                }
            });
        }
    }

    void setCylinderType() {
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderCylinderType(context, renderHandle);
                }
            });
        }
    }

    /**
     * Runs synchronously on the caller's thread and returns the SDK's result directly, unlike
     * setCylinderType, which is posted.
     */
    boolean changeCylinderType(final int type) {
        return EapilRenderSDK.getInstace().renderChangeCylinderType(renderHandle, type);
    }

    void setBallPosRange(final float x, final float y, final float z) {
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The three range values are captured as final values and applied later on the
                    // render thread.
                    EapilRenderSDK.getInstace().renderSetBallPosRange(x, y, z, renderHandle);
                }
            });
        }
    }

    /*
    设置是否显示logo
     */
    public void showLogo(final boolean isShow) {
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    EapilRenderSDK.getInstace().renderIsShowLogo(renderHandle,isShow);
                }
            });
        }
    }

    /*
    获取截屏数据，不保存文件
     */
    public void getScreenShotWithoutSave(final boolean isShow) {
        if (renderHandler != null){
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted like the other requests, so it runs after any posted calls queued
                    // before it.
                    EapilRenderSDK.getInstace().renderGetScreenShotWithOutSave(context,renderHandle,isShow);
                }
            });
        }
    }

    /*
    设置是否显示字幕
     */
    public void setShowSubtitleState(boolean state){
        // These setters call the SDK immediately on the caller's thread, so they can take effect
        // before posted calls that were made earlier.
        EapilRenderSDK.getInstace().renderSetShowSubtitleState(renderHandle,state);
    }

    /*
    设置字幕区域大小
     */
    public void setSubtitlePosSize(float left, float right, float top, float buttom, float width, float height, float text_height){
        EapilRenderSDK.getInstace().renderSetSubtitlePosSize(renderHandle,left,right,top,buttom,width,height,text_height);
    }

    /*
    设置用户logo
     */
    public void setUserLogoFileData(byte[] buffer, int len, int offset){
        // The buffer, length and offset are passed through as given, with no checks here.
        EapilRenderSDK.getInstace().renderSetUserLogoFileData(renderHandle,buffer,len,offset);
    }

    /*
    设置用户logo是否显示
     */
    public void setUserLogoVisible(boolean bShow){
        EapilRenderSDK.getInstace().renderSetUserLogoVisiable(renderHandle,bShow);
    }

    /*
    设置用户logo中心
     */
    public void setUserLogoCenterSize(float left, float right, float top){
        EapilRenderSDK.getInstace().renderSetUserLogoCenterSize(renderHandle,left,right,top);
    }

    /*
    设置是否翻转图片
     */
    public void setImageTurnedOverState(boolean bylz){
        EapilRenderSDK.getInstace().renderSetImageTurnedOverState(renderHandle,bylz);
    }

    /*
    退出沉浸模式
     */
    public void leaveImmerseMode(){
        EapilRenderSDK.getInstace().renderLeaveImmerseMode(renderHandle);
    }

    /*
    进入沉浸模式
     */
    public void enterImmerseMode(boolean isAlphaImage){
        // Immersive mode is entered directly on the caller's thread, not through the render
        // thread.
        EapilRenderSDK.getInstace().renderEnterImmerseMode(renderHandle,isAlphaImage);
    }

    /*
    设置沉浸模式下画面旋转角度
     */
    public void setImmerseRotateEuler(float x,float y,float z){
        EapilRenderSDK.getInstace().renderSetImmerseRotateEuler(renderHandle,x,y,z);
    }

    /*
    设置宽屏模式下画面是否可以上下移动
     */
    public void setWideScreenYCanMove(int value){
        EapilRenderSDK.getInstace().renderSetWideScreenYCanMove(renderHandle,value);
    }

    private void destroyRenderAndThread()
    {
        // Nulling renderHandler makes later posting setters drop their requests, and quit()
        // discards the runnables still waiting on the looper.
        EapilRenderSDK.getInstace().destroyRender(renderHandle);
        renderHandle = -1;

        if (renderThread != null)
        {
            renderHandler = null;
            renderThread.getLooper().quit();
        }
        synchronized (lock) {
            started = false;
        }
    }

    /**
     * Destroys the native render and stops new posts. The render thread itself is left running.
     */
    public void releaseRender() {
        EapilRenderSDK.getInstace().destroyRender(renderHandle);
        renderHandle = -1;

        if (renderThread != null)
        {
            renderHandler = null;
        }
    }

    /**
     * Written under lock; the next frame passes these values to the SDK.
     */
    public void setViewSize(int w, int h) {
        synchronized (lock) {
            viewHeight = h;
            viewWidth = w;
        }
    }

    /**
     * Null until onSurfaceCreated or initGlProgram has run, and a different object after each
     * surface recreation.
     */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Each call replaces the field, and the previous SurfaceTexture is not released here.
     */
    void createSurfaceTexture(int textureId){
        surfaceTexture = new SurfaceTexture(textureId);
    }

    public Renderer getWrappedRenderer() {
        return wrappedRenderer;
    }

    public void setWrappedRenderer(Renderer wrappedRenderer) {
        this.wrappedRenderer = wrappedRenderer;
    }

    /**
     * A standalone context factory that requests the same ES 2 context using the EGL14 key. As a
     * non-static inner class, it tears down the outer instance's render and thread when its
     * context is destroyed.
     */
    public class EapilGLContextFactory implements EGLContextFactory {
        private int contextAttribKey = EGL14.EGL_CONTEXT_CLIENT_VERSION;
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
        {
            checkEglError("Before eglCreateContext", egl);
            int[] attrib_list = {contextAttribKey, 2,
                    EGL10.EGL_NONE };
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay  display, EGLContext context) {
            // Same teardown order as the outer destroyContext: SDK GL state first, then the render
            // and thread, then the context.
            EapilRenderSDK.getInstace().renderUnInitOpenGL(renderHandle);

            destroyRenderAndThread();
            egl.eglDestroyContext(display, context);
        }
    }
}
