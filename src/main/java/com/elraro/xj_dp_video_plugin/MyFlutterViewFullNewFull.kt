/*
 * Shows a decoded video stream on an OpenGL surface as a Flutter platform view, with touch
 * gestures driving the panorama renderer. The constructor reads size, ratio, full and mode
 * settings from the params. initH264 then starts a frame thread, configures MediaCodecRender and
 * attaches it to the GLSurfaceView. When the surface reports its size, the renderer's surface
 * texture goes to a MediaCodecUtil decoder, and frames passed to onRecv are queued on the frame
 * thread and fed to it. startCoder, stopCoder and the frame handler lock the same instance, so the
 * decoder is not swapped while a frame is decoding.
 */
package com.elraro.xj_dp_video_plugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import com.eapil.lib.EapilSDKCallback
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.sqrt

class MyFlutterViewFullNewFull(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    params: Map<String, Any?>?,
    methodChannel: MethodChannel?
) :
    PlatformView, EapilSDKCallback {
    private var isConnect = false
    private var m_istatus = 0
    private var m_ZeroCount = 0
    private var m_GetCacheCount = 0
    var onRecvNum = 100
    var onSendFailNum = 101
    private var cameraId = 2
    private var currentSSID = ""
    private var lastSSID = ""
    var ip: String? = ""
    var uid = 200

    private var mWifiManager: WifiManager? = null
    private var mConnectivityManager: ConnectivityManager? = null
    private var codecUtil: MediaCodecUtil? = null
    internal var widthView = 0
    internal var heightView = 0
    private var context: Context
    internal var isFrontA6 = true
    private var isFillLight = false
    var methodChannel: MethodChannel? = null
    var width = 0.0
    var heigth = 0.0
    internal var ratio = 0.0
    private var messenger: BinaryMessenger? = null
    private var mCurrentSSID: String? = null
    /**
     * Video type handed to the renderer in initH264; when params are given the constructor
     * overwrites it first, and a missing modeString key makes it null.
     */
    private val isTf = false
    private var modeString: String? =
        "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6"
    private var viewId = 0
    private var isFull = false
    /**
     * Assigned in the constructor before initH264, which configures it.
     */
    private lateinit var VideoSurfaceView: GLSurfaceView
    private var holder: SurfaceHolder? = null

    fun getTextView(): GLSurfaceView {
        return VideoSurfaceView
    }

    override fun getView(): View {
        return VideoSurfaceView
    }

    /**
     * The codec is stopped before the renderer is released. The HandlerThread started in initH264
     * is quit here.
     */
    override fun dispose() {
        // quitSafely runs messages already due and drops the rest, so a frame posted after this
        // point is not delivered.
        mFrameHandler?.looper?.quitSafely()
        stopCoder()
        if (mediaCodecRender != null) {
            mediaCodecRender!!.unInitRender()
        }
        LogUtils.e("MyFlutterViewFullNewFull")
    }

    var EapilRenderApk: String =
        "9/txm52N4bKpQIx9MXj//VSxHBX2MD49N5aUu2xzIvtkfQlvA9XSQrmEHiQiMyLgZ1oXCz5nTZkrpRgZADmAbw=="

    companion object {
        private const val MSG_PORT = 0x521c
        private const val MSG_BEHIND_THIRD = 0x232e
        /**
         * Values of currentMode: scaleMode while a two-finger pinch is active, moveMode once that
         * pinch's finger lifts; onScroll ignores drags only while it is scaleMode.
         */
        private const val scaleMode: Int = 1
        private const val moveMode: Int = 2
        private const val PLANTMODE = "PLANTMODE"
        private const val VRMODE = "VRMODE"
        private const val CYLMODE = "CYLMODE"
        private const val THREEMODE = "THREEMODE"
        private const val FOURMODE = "FOURMODE"
        private const val NORMALMODE = "NORMALMODE"
        private const val ORTHMODE = "ORTHMODE"
        private const val WIDEMODE = "WIDEMODE"
        private const val TAG = "MyFlutterViewFull"
    }

    // 渲染模式
    private var current_mode: String? = null

    /**
     * Finger distance at the start of a pinch; 0 means not yet captured, and onDown resets it for
     * each new gesture.
     */
    private var baseValue = 0f
    private var mGestureDetector: GestureDetector? = null
    private var currentMode = 0
    private var startPoint: PointF =
        PointF()
    private var startMovePoint: PointF =
        PointF()

    private var mGlviewTouch: SurfaceViewTouchListener? = null

    // 按下的点的坐标
    private var x1 = 0f
    private var y1 = 0f

    // 抬起的点的坐标
    private var x2 = 0f
    private var y2 = 0f

    /**
     * Turns raw touches into renderer calls: two-finger moves scale, single-finger events go to
     * the gesture detector, and a release at the press point asks Flutter to show the cover view.
     */
    private inner class SurfaceViewTouchListener(private var type: Int) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_MOVE && current_mode != VRMODE) {
                val count = event.pointerCount
                if (count == 2) {
                    currentMode = scaleMode

                    // 触摸点为2个点的情况下触发缩放事件。
                    val distanceX = event.getX(0) - event.getX(1)
                    val distanceY = event.getY(0) - event.getY(1)
                    val finalDisValue = sqrt((distanceX * distanceX + distanceY * distanceY).toDouble())
                        .toFloat()
                    if (baseValue == 0f) {
                        baseValue = finalDisValue
                    } else {
                        // Scale is always relative to the distance at the start of the pinch and
                        // is ignored within 10 px of it. Example: base 200 and now 250 gives scale
                        // 1.25 and renderButtonScale(125); now 150 gives 0.75 and
                        // renderButtonScale(-75), so the sign separates enlarging from shrinking.
                        if (finalDisValue - baseValue >= 10.0f || finalDisValue - baseValue <= -10.0f) {
                            val scale = finalDisValue / baseValue
                            if (scale > 1) {
                                mediaCodecRender!!
                                    .renderButtonScale((100 * scale).toInt().toShort())
                            } else {
                                mediaCodecRender!!
                                    .renderButtonScale(
                                        (-100 * scale).toInt().toShort()
                                    )
                            }
                        }
                    }
                    // Returning here keeps pinch moves away from the gesture detector, so they
                    // cause no drag.
                    return true
                }
            }
            // Single-finger events feed the detector, whose onDown resets the pinch base and whose
            // onScroll drags the view.
            if (event.pointerCount < 2) {
                mGestureDetector!!.onTouchEvent(event)
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                x1 = event.getX()
                y1 = event.getY()
            }
            if (event.action == MotionEvent.ACTION_UP) {
                mediaCodecRender!!.renderButtonUp()
                // After a pinch, switching to moveMode lets the next single-finger scroll move the
                // view again.
                if (currentMode == scaleMode) {
                    currentMode = moveMode
                }

                x2 = event.getX()
                y2 = event.getY()
                // Only an exact match of press and release coordinates counts as a tap; any
                // movement, even one pixel, skips the showCoverView call.
                if (x1 == x2 && y1 == y2) {
                    methodChannel!!.invokeMethod(
                        "showCoverView",
                        true
                    )
                }
            }

            return true
        }

    }


    /**
     * Runs on the frame thread started in initH264. Each frame is decoded under the outer
     * instance's lock, the same one startCoder and stopCoder hold. A frame is dropped when no
     * decoder exists yet or the decoder reports isResetCodec.
     */
    private inner class FrameHandler(looper: Looper) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_BEHIND_THIRD -> {
                    val len = msg.arg1
                    val frameCache = msg.obj as ByteArray
                    synchronized(this@MyFlutterViewFullNewFull) {
                        if (codecUtil == null || codecUtil!!
                                .isResetCodec
                        ) {
                            return
                        }
                        // Only the first len bytes of the array are decoded, starting at offset 0.
                        codecUtil!!.onFrame2(frameCache, 0, len)
                    }
                }

                else -> {}
            }
        }
    }

    private var mediaCodecRender: MediaCodecRender? = null
    private var mFrameHandler: FrameHandler? = null
    internal var gl10View: GL10? = null
    private var surfaceTexture: SurfaceTexture? = null



    /**
     * Registered with MediaCodecRender in initH264; only onSurfaceChanged does work here.
     */
    var rendererCallback: GLSurfaceView.Renderer = object : GLSurfaceView.Renderer {
        /**
         * 创建时
         */
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
            Log.d("MyFlutterViewFull", "www surfaceCreated2121212 ")

        }

        /**
         * 此方法在视图改变大小时调用，例如当设备的屏幕方向更改时。
         * @param gl10
         * @param width
         * @param height
         */
        override fun onSurfaceChanged(gl10: GL10, width: Int, height: Int) {
            Log.d(
                "MyFlutterViewFull",
                "www surfaceChanged21212121=  width=$width height=$height"
            )
            gl10View = gl10
            widthView = width
            heightView = height
            // The decoder needs the renderer's surface texture, so it can start only once the GL
            // surface exists. startCoder does nothing if a decoder is already running, so later
            // size changes such as rotation keep the same decoder.
            surfaceTexture = mediaCodecRender!!.getmSurfaceTexture()
            startCoder()
        }

        override fun onDrawFrame(gl: GL10) {
        }
    }

    // Runs after the fields above are initialized, so initH264 sees the renderer callback
    // and its assignments are not reset by later property initializers.
    init {
        LogUtils.e("MyFlutte====MyFlutterViewFullNewFull")
        if (params != null) {
            // Width, height and ratio are cast to Double, so Flutter must send them as doubles.
            if (params["width"] != null) {
                width = params["width"] as Double
            }
            if (params["height"] != null) {
                heigth = params["height"] as Double
            }
            modeString = params["modeString"] as String?

            if (params["full"] != null) {
                isFull = params["full"] as Boolean
            }
            if (params["ratio"] != null) {
                ratio = params["ratio"] as Double
            }

        }
        LogUtils.e("AndroidView初始化8888888==widthsss==" + width)
        LogUtils.e("AndroidView初始化8888888==heightsss==" + heigth)
        LogUtils.e("AndroidView初始化8888888==ratio==" + ratio)


        this.viewId = viewId
        LogUtils.e("AndroidView初始化8888888")
        this.context = context
        VideoSurfaceView = GLSurfaceView(context)
        this.ip = TrendIpUtils.getIp(context)
        this.uid = TrendIpUtils.getUid(context)
        this.messenger = messenger
        this.mWifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        this.mConnectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        initH264()
        // Assigned after initH264; touch handling reads it only when a tap happens, after
        // construction.
        this.methodChannel = methodChannel
    }

    private fun initH264() {
        LogUtils.e("www surfaceChanged isStopPreview ==initH264=== ")
        // The looper exists only after start, so the thread is started before FrameHandler is
        // built on it.
        val handlerThread = HandlerThread("Float Preview Frame")
        handlerThread.start()
        mFrameHandler = FrameHandler(handlerThread.looper)
        VideoSurfaceView.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        mediaCodecRender = MediaCodecRender(context)
        mediaCodecRender?.initRender()
        mediaCodecRender?.renderSetCameraAttribute(0f, 0f, 0f)
        mediaCodecRender?.renderSetIsShowLogo(false)
        // The client version and context factory are set before setRenderer, as GLSurfaceView
        // requires.
        VideoSurfaceView.setEGLContextClientVersion(2)
        VideoSurfaceView.setEGLContextFactory(mediaCodecRender!!.EapilGLContextFactory())
        mediaCodecRender?.setRendererCallback(rendererCallback)
        VideoSurfaceView.setRenderer(mediaCodecRender)
        mGestureDetector = GestureDetector(context, MotionGestureListener(1))
        mGlviewTouch = SurfaceViewTouchListener(1)
        VideoSurfaceView.setOnTouchListener(mGlviewTouch)
        // Starts in NORMALMODE with ball rendering, the same state initRender(0) sets.
        current_mode = NORMALMODE
        mediaCodecRender!!.renderBallType()

        mediaCodecRender!!.setVideoType(modeString)

    }


    private var isVideoView = true
    @Synchronized
    private fun startCoder() {
        if (codecUtil == null) {
            // The decoder is built at a fixed 960 by 540 and draws into surfaceTexture, which
            // onSurfaceChanged sets just before calling this.
            codecUtil = MediaCodecUtil(
                surfaceTexture,
                960,
                540
            )
            codecUtil!!.startCodec()
        }
    }

    @Synchronized
    private fun stopCoder() {
        Log.d("", "stopCoder()")
        if (codecUtil != null) {
            codecUtil!!.stopCodec()
            codecUtil = null
        }
    }

    var mHandler: Handler = Handler()

    private var rotationMatrix = FloatArray(16)
    private var orientationValues = FloatArray(3) // 存放结果数组

    private inner class MotionGestureListener(private var type: Int) : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Drags use the current finger position rather than the distance arguments, and are
            // skipped in VR mode and during a pinch.
            if (current_mode != VRMODE && currentMode != scaleMode) {
                val x = e2.x
                val y = e2.y
                startMovePoint.x = x
                startMovePoint.y = y
                mediaCodecRender!!.renderButtonMove(x.toInt(), y.toInt())
            }
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            baseValue = 0f
            startPoint.x = e.x
            startMovePoint.x = e.x
            startPoint.y = e.y
            startMovePoint.y = e.y
            mediaCodecRender!!.renderButtonDown(e.x.toInt(), e.y.toInt())

            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

    }


    /**
     * Maps 0 to ball, 1 to small plant, 2 to four-screen and 3 to wide-screen rendering; any other
     * number leaves the mode unchanged.
     */
    fun initRender(number: Int) {
        when (number) {
            0 -> {
                current_mode = NORMALMODE
                mediaCodecRender!!.renderBallType()
            }

            1 -> {
                current_mode = PLANTMODE
                mediaCodecRender!!.renderSmallPlant()
            }

            2 -> {
                current_mode = FOURMODE
                mediaCodecRender!!.renderFourScreenType()
            }
            3->{
                current_mode = WIDEMODE
                mediaCodecRender!!.renderWideScreen()
            }
        }
    }

    /**
     * 回调数据
     * @param obj
     * @param arg1
     */
    fun onRecv(obj: ByteArray, arg1: Int) {
        if (mFrameHandler != null) {
            LogUtils.e("PlatformView==onRecv==qq=33")
            // Frames still waiting are removed first, so only the newest one is queued and a slow
            // decoder drops frames instead of falling behind.
            mFrameHandler!!.removeMessages(MSG_BEHIND_THIRD)
            val msgData = mFrameHandler!!.obtainMessage()
            msgData.what = MSG_BEHIND_THIRD
            msgData.arg1 = arg1 //有效长度
            msgData.obj = obj // 原始数据
            msgData.sendToTarget()
        }
    }


    fun renderSetSubtitlePosSize() {
        if (mediaCodecRender != null) {
            mediaCodecRender!!
                .renderSetShowSubtitleState(true)
            // Places subtitles using the view height: y = heigth × ratio − 140, truncated.
            // Example: heigth 200.25 and ratio 2.0 give 400.5 − 140 = 260.5, passed as 260.
            mediaCodecRender!!
                .renderSetSubtitlePosSize(
                    5f,
                    (heigth.toDouble() * ratio - 140.00).toInt().toFloat(),
                    1.5f,
                    5.0f,
                    970f,
                    650f,
                    1280f
                )
        }
    }


    /**
     * 渲染回调
     */
    override fun onRenderFirstFrameSuccess() {
    }

    /**
     * These SDK callbacks, like onRenderFirstFrameSuccess above, have empty bodies, so the events
     * are ignored in this view.
     */
    override fun onSaveFileSuccessWithBitmap(bitmap: Bitmap?) {
    }

    override fun onSaveFileSuccess() {
    }

    override fun onMarkerPicCallback(bitmap: Bitmap?) {
    }

    override fun onLoadTemplateSuccess() {
    }

    override fun onLoadTemplateFailed() {
    }

    override fun onAuthSuccess() {
    }

    override fun onAuthFailed() {
    }

    override fun onAppKeyExpired() {
    }

    override fun onAutoCalSuccess(result: String?) {
    }

    override fun onAutoCallFailed() {
    }


}
