/*
 * Shows a live camera stream inside a Flutter screen as a GLSurfaceView and controls it through a
 * MethodChannel. The constructor reads creation parameters, builds the renderer and a background
 * frame thread, and starts a 500 ms polling loop on the UI handler. Once the GL surface has a
 * size, a MediaCodecUtil is built on the renderer's SurfaceTexture and this object registers as
 * the videoclient callback for cameraId. Frames then go from onRecv to FrameHandler and into the
 * codec. Dart calls connect, reconnect, change quality or change projection, and OnTimer watches
 * cache and status to report playback failure back over the channel.
 */
package com.elraro.xj_dp_video_plugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View

import com.dp.recvvideo.videoclient
import com.eapil.lib.EapilRenderSDK
import com.eapil.lib.EapilSDKCallback
import com.eapil.lib.SimpleSDKCallback

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the Flutter platform view, the method-call handler, the render SDK callback and the
 * videoclient frame sink. An optional OnclickRender delegate receives a mirror of frames and
 * commands.
 */
class MyFlutterViewFull : PlatformView, MethodChannel.MethodCallHandler, EapilSDKCallback, videoclient.VideoCallBack{


    /**
     * Set only from the return value of m_vc.Connect and cleared on every disconnect path. It
     * gates the stall checks and SendAck in OnTimer, and stops initPlay and isPlay from connecting
     * twice.
     */
    private var isConnect = false
    /**
     * Last value from getStatus, kept so OnTimer logs only when the status changes.
     */
    private var m_istatus = 0
    /**
     * Number of consecutive OnTimer ticks that read a cache size of 0. It is reset on every
     * connect and on any tick with a nonzero cache.
     */
    private var m_ZeroCount = 0
    /**
     * Tick counter, so the status is polled only on even ticks.
     */
    private var m_GetCacheCount = 0
    private var currentSSID: String? = ""
    private var lastSSID: String? = ""

    private var currentMode: Int = 0
    var ip: String = ""
    var uid: Int = 200

    var q33Info = Q33Info()
    /**
     * Client id passed to every videoclient call and to the callback registration, so all of them
     * act on the same stream slot.
     */
    private var cameraId = 2


    /**
     * Passed to videoclient.getIns when the client is obtained.
     */
    private val MSG_PORT = 21020
    private val TAG = "MyFlutterViewFull"
    private lateinit var context: Context
    private lateinit var VideoSurfaceView: GLSurfaceView
    private lateinit var messenger: BinaryMessenger

    @JvmField
    var onclickRender: OnclickRender? = null


    private lateinit var m_vc: videoclient

    private val isFrontA6 = true
    private val isFillLight = false

    private val isTf = false


    private lateinit var mediaCodecRender: MediaCodecRender
    private var mCurrentSSID: String? = null


    companion object {
        private val NORMALMODE = "NORMALMODE"
        private val PLANTMODE = "PLANTMODE"
        private val ORTHMODE = "ORTHMODE"
        private val VRMODE = "VRMODE"
        private val CYLMODE = "CYLMODE"
        private val THREEMODE = "THREEMODE"
        private val FOURMODE = "FOURMODE"
        private val WIDEMODE = "WIDEMODE"
        /**
         * Message code that FrameHandler accepts as a frame to decode.
         */
        private val MSG_BEHIND_THIRD = 9006
        /**
         * Values for currentMode. A pinch sets scaleMode, which blocks scrolling until the finger
         * lifts and the mode drops back to moveMode.
         */
        private val moveMode = 2
        private val scaleMode = 1
    }

    private var current_mode: String? = null
    private lateinit var mFrameHandler: FrameHandler
    private lateinit var mGestureDetector: GestureDetector
    private lateinit var mGlviewTouch: SurfaceViewTouchListener
    var gl10View: GL10? = null
    var widthView: Int = 0
    var heightView: Int = 0
    private var surfaceTexture: SurfaceTexture? = null
    private var codecUtil: MediaCodecUtil? = null


    private var holder: SurfaceHolder? = null


    var onRecvNum: Int = 100
    var onSendFailNum: Int = 101


    /**
     * Gets the GL-thread surface callbacks through mediaCodecRender. Decoding starts only in
     * onSurfaceChanged because the codec needs the renderer's SurfaceTexture.
     */
    var rendererCallback: GLSurfaceView.Renderer? = object : GLSurfaceView.Renderer {
        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            Log.d(TAG, "www surfaceCreated2121212 ")
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            Log.d(TAG, "www surfaceChanged21212121=  width=$width height=$height")

            gl10View = gl
            widthView = width
            heightView = height
            // Must be read before startCoder, which passes it to MediaCodecUtil when it builds the
            // codec.
            surfaceTexture = mediaCodecRender.getmSurfaceTexture()
            startCoder()
        }

        override fun onDrawFrame(gl: GL10?) {
        }

    }


    /**
     * Releases everything in the order frames arrive. It disconnects the stream, drops the pending
     * timer tick and queued frames, unregisters the callback and stops the codec, then tears down
     * the renderer. A full view leaves the channel handler in place because the channel was
     * handed in.
     */
    override fun dispose() {
        if(methodChannel!=null && !isFull){
            methodChannel!!.setMethodCallHandler(null)
        }
        if(m_vc!=null){
            m_vc.DisConnect(cameraId);
        }

        m_ZeroCount = 0;
        // Removing the pending tick ends the OnTimer loop, which otherwise reschedules itself
        // every 500 ms.
        mUIHandle.removeCallbacksAndMessages(null)
        mFrameHandler.removeMessages(MSG_BEHIND_THIRD)
        mFrameHandler.removeCallbacksAndMessages(null)
        mFrameHandler.looper.quit()
        mHandler.removeCallbacksAndMessages(null)

        stopCoder()
        if(mediaCodecRender!=null){
            mediaCodecRender.unInitRender()
        }

        LogUtils.e(TAG)
    }

    private lateinit var mWifiManager: WifiManager
    private lateinit var mConnectivityManager: ConnectivityManager
    private lateinit var mUIHandle: MyHandler


    private var rotationMatrix = FloatArray(16)
    private var orientationValues = FloatArray(3)

    private var startPoint: PointF = PointF()
    private var startMovePoint: PointF = PointF()

    private var x1: Float = 0f
    private var y1: Float = 0f

    private var x2: Float = 0f
    private var y2: Float = 0f

    private var baseValue: Float = 0f
    var width = 0.0
    var heigth = 0.0
    var ratio = 0.0
    /**
     * Passed to setVideoType in initH264. When a creation map is supplied, this is overwritten
     * with the map's "modeString" entry, which is null if the key is absent.
     */
    private var modeString: String? =
            "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6"
    var EapilRenderApk = "EAPIL_APP_KEY_PLACEHOLDER";
    var methodChannel: MethodChannel? = null
    /**
     * Taken from the "full" creation parameter. When true, the view skips render SDK setup, uses
     * the caller's channel instead of creating one, and uses the larger subtitle layout in
     * OnTimer.
     */
    private var isFull = false

    /**
     * Expects "width", "height" and "ratio" as Double and "full" as Boolean. The casts throw if
     * Dart sends another type, such as an integer width.
     */
    constructor(
            context: Context, messenger: BinaryMessenger, viewId: Int, map: MutableMap<String, Any?>?,methodChannel: MethodChannel?)
    {
        LogUtils.e("MyFlutte====MyFlutterViewFull")
        if(map != null){
            if(map["width"] != null){
                width = map["width"] as Double
            }
            if(map["height"] != null){
                heigth = map["height"] as Double
            }

            modeString = map["modeString"] as String?

            if(map["full"] != null){
                isFull = map["full"] as Boolean
            }

            if(map["ratio"] != null){
                ratio = map["ratio"] as Double
            }
        }
        LogUtils.e("AndroidView初始化88888888==widthsss==" + width)
        LogUtils.e("AndroidView初始化88888888==heightsss==" + heigth)
        LogUtils.e("AndroidView初始化88888888==ratio==" + ratio)
        this.viewId = viewId
        LogUtils.e("AndroidView初始化88888888")
        this.context = context
        VideoSurfaceView = GLSurfaceView(context)
        // The stream host and uid come from TrendIpUtils, so initPlay and the reconnect paths
        // always dial this stored ip.
        ip = TrendIpUtils.getIp(context)
        uid = TrendIpUtils.getUid(context)
        this.messenger = messenger
        // Only the non-full view initialises the render SDK and passes itself as its callback.
        if(!isFull){
            EapilRenderSDK.getInstace().initEapilRenderSDK(context, EapilRenderApk, this);
            EapilRenderSDK.getInstace().setEapilRenderSDKCallback(object : SimpleSDKCallback() {
                override fun onMarkerPicCallback(bmp: Bitmap?) {

                }
            });
        }

        mWifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        mConnectivityManager = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)!!
        mUIHandle = MyHandler()
        // Gets the client for MSG_PORT and caps it with setMaxFrame(9) before any Connect call.
        m_vc = videoclient.getIns(MSG_PORT)
        videoclient.setMaxFrame(9)
        // Must run before the first tick and the first frame, because it creates mediaCodecRender
        // and mFrameHandler, which OnTimer and onRecv use.
        initH264()
        // First tick of the polling loop; OnTimer re-posts message 123 every 500 ms after that.
        mUIHandle.sendEmptyMessage(123)
        if(!isFull){
            // The non-full view owns this channel and handles its calls; a full view only uses the
            // given channel to send events to Dart.
            this.methodChannel = MethodChannel(messenger,"com.tqhnet.XJDPVideoView_three")
            this.methodChannel!!.setMethodCallHandler(this)
        }else{
            this.methodChannel = methodChannel
        }

    }

    private var viewId = 0
    private var isVideoView: Boolean = true

    /**
     * Created on the constructing thread's Looper; it runs the delayed reconnect posted by the
     * "videoView" call.
     */
    var mHandler = Handler()

    override fun getView(): View? {
        return VideoSurfaceView
    }

    /**
     * Called by videoclient for cameraId. It queues the bytes on the frame thread so that decoding
     * stays off the caller's thread. The same bytes and length also go to the delegate.
     */
    override fun onRecv(ClinetId: Int, Encode: Boolean, bytes: ByteArray, len: Int, Frametype: Int) {
        LogUtils.e("传值===onRecv==viewId=" + viewId)
        val message = mFrameHandler.obtainMessage()
        message.what = MSG_BEHIND_THIRD
        message.arg1 = len
        message.obj = bytes
        message.sendToTarget()
        var onclickRender = this.onclickRender
        if(onclickRender != null){
            onclickRender!!.onFrame2(bytes,0,len,cameraId)
        }



    }

    /**
     * Creates the frame thread and FrameHandler, then configures the renderer. GLSurfaceView
     * requires the EGL client version and context factory to be set before setRenderer, so that
     * order must stay. Touch handling starts in scale mode with the ball projection and modeString
     * applied.
     */
    private fun initH264() {
        LogUtils.e("www surfaceChanged isStopPreview ==initH264=== ")
        val frameThread = HandlerThread("Float Preview Frame")
        frameThread.start()
        mFrameHandler = FrameHandler(frameThread.looper)

        VideoSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)


        mediaCodecRender = MediaCodecRender(context)
        mediaCodecRender.initRender()
        mediaCodecRender.renderSetCameraAttribute(0f, 0f, 0f)
        mediaCodecRender.renderSetIsShowLogo(false)
        VideoSurfaceView.setEGLContextClientVersion(2)
        VideoSurfaceView.setEGLContextFactory(mediaCodecRender.EapilGLContextFactory())
        mediaCodecRender.setRendererCallback(rendererCallback)
        VideoSurfaceView.setRenderer(mediaCodecRender)

        mGestureDetector = GestureDetector(context, MotionGestureListener(scaleMode))
        mGlviewTouch = SurfaceViewTouchListener(scaleMode)
        VideoSurfaceView.setOnTouchListener(mGlviewTouch)
        current_mode = NORMALMODE

        mediaCodecRender.renderBallType()
        mediaCodecRender.setVideoType(modeString)

    }


    /**
     * Synchronized and idempotent. It builds a 960x540 codec on surfaceTexture only the first
     * time. It re-registers this object as the frame callback on every call, so later surface
     * changes keep the existing codec.
     */
    @Synchronized
    private fun startCoder() {
        if (codecUtil == null) {
            codecUtil = MediaCodecUtil(surfaceTexture, 960, 540)
            codecUtil!!.startCodec()
        }
        videoclient.setVideoCallBacks(this, cameraId)
    }

    /**
     * Unregisters the callback first so no new frames are queued. Setting codecUtil to null then
     * makes FrameHandler discard anything still pending.
     */
    @Synchronized
    private fun stopCoder() {
        Log.d("", "stopCoder()")
        videoclient.setVideoCallBacks(null, cameraId)
        if (codecUtil != null) {
            codecUtil!!.stopCodec()
            codecUtil = null
        }
    }

    /**
     * Runs on the "Float Preview Frame" thread and feeds frames to the codec in arrival order. A
     * frame is dropped when there is no codec or the codec reports it is resetting.
     */
    private inner class FrameHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_BEHIND_THIRD) {
                val len = msg.arg1
                val bytes = msg.obj as ByteArray
                synchronized(this@MyFlutterViewFull) {
                    if (codecUtil != null) {
                        if (!codecUtil!!.isResetCodec()) {
                            codecUtil!!.onFrame2(bytes, 0, len)
                        }
                    }
                }
            }
        }
    }

    /**
     * A two-finger move outside VR mode is handled as a pinch. Single-pointer events go to the
     * gesture detector for drag. A tap is an up event at exactly the down coordinates, which asks
     * Dart to show the cover view.
     */
    private inner class SurfaceViewTouchListener(type: Int) : View.OnTouchListener {
        private val type: Int

        init {
            this.type = type
        }

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_MOVE && !current_mode.equals(VRMODE)
                    && event.pointerCount == 2) {//第一个点 第二个点
                currentMode = scaleMode
                val xDistance = event.getX(0) - event.getX(1) //两个手指的x轴距离
                val yDistance = event.getY(0) - event.getY(1)
                val value = Math.sqrt(
                        (xDistance * xDistance + yDistance
                                * yDistance).toDouble()).toFloat() //获取两点距离
                // The first two-finger sample sets the reference distance. For example, with a
                // base of 200, a distance of 250 sends 125 to renderButtonScale and a distance of
                // 180 sends -90. Changes under 10 pixels send nothing, and the base stays fixed
                // until the next onDown.
                if (baseValue == 0f) {
                    baseValue = value
                } else if (value - baseValue >= 10f || value - baseValue <= -10f) { //防止缩放太快，每个10长度为一个阶级 距离是变化的
                    if (value / baseValue > 1.0f) {
                        val cunf_size = ((value / baseValue) * 100f).toInt().toShort()
                        mediaCodecRender.renderButtonScale(cunf_size)
                    } else {
                        val cunf_size = (-(value / baseValue) * 100f).toInt().toShort()
                        mediaCodecRender.renderButtonScale(cunf_size)
                    }
                }
                return true
            }

            // Pointer count is checked again here, so a second finger during a drag never reaches
            // the detector.
            if (event.pointerCount < 2) {
                mGestureDetector.onTouchEvent(event)
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                x1 = event.x
                y1 = event.y
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // Every lift ends the render drag, and leaving scale mode here lets the next
                // single-finger gesture scroll again.
                mediaCodecRender.renderButtonUp()
                if (currentMode == scaleMode) {
                    currentMode = moveMode
                }
                x2 = event.x
                y2 = event.y
                if (x1 == x2 && y1 == y2) {
                    methodChannel!!.invokeMethod("showCoverView",true)
                }
            }

            return true
        }
    }

    /**
     * Sends drag positions to the renderer. Each gesture starts with renderButtonDown at the touch
     * point, followed by renderButtonMove with the current absolute position.
     */
    private inner class MotionGestureListener(type: Int) : GestureDetector.SimpleOnGestureListener() {
        private val type: Int

        init {
            this.type = type
        }

        override fun onScroll( e1: MotionEvent?,  e2: MotionEvent,  distanceX: Float,  distanceY: Float): Boolean {
            //VR模式下和放大缩小模式下不能移动
            if (!current_mode.equals(VRMODE) && currentMode != scaleMode) {
                val x = e2.x
                val y = e2.y

                startMovePoint.x = x // 食指畫圖的點
                startMovePoint.y = y // 食指畫圖的點
                mediaCodecRender.renderButtonMove(x.toInt(), y.toInt())
            }
            return true
        }

        override fun onSingleTapUp(
                 e: MotionEvent): Boolean {
            return true
        }


        /**
         * Clearing baseValue makes each new gesture take a fresh pinch reference distance.
         */
        override fun onDown(e: MotionEvent): Boolean {
            baseValue = 0f
            startPoint.x = e.x
            startMovePoint.x = e.x
            startPoint.y = e.y
            startMovePoint.y = e.y
            mediaCodecRender.renderButtonDown(e.x.toInt(), e.y.toInt())
            return true
        }
    }

    //开始连接
    fun initPlay(isPlay: Boolean){
        if(isPlay){
            if (!isConnect) {
                m_vc.SetDecSize(cameraId, 1, 960, 540);
                m_ZeroCount = 0;
                isConnect = m_vc.Connect(ip, 21010, cameraId);
                LogUtils.e("预览页面====method=44=" + isConnect);
            }
        }else{
            m_vc.DisConnect(cameraId);
            isConnect = false
        }
    }

    //变换模式
    fun initRender(renderMode: Int){
        if (renderMode == 0) {
            current_mode = NORMALMODE
            mediaCodecRender.renderBallType()
        } else if (renderMode == 1) {
            current_mode = PLANTMODE
            mediaCodecRender.renderSmallPlant()
        } else if (renderMode == 2) {
            current_mode = FOURMODE
            mediaCodecRender.renderFourScreenType()
        }else if (renderMode == 3) {
            current_mode = WIDEMODE
            mediaCodecRender.renderWideScreen()
        }

    }

    fun setOnclickRender(onclickRender: OnclickRender){
        this.onclickRender = onclickRender
    }

    fun getTextView(): GLSurfaceView? {
        return VideoSurfaceView
    }

    /**
     * Dispatches Dart calls by method name. Only getPlatformVersion replies with a value, and
     * unknown names get notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        LogUtils.e("预览页面==full==method==" + call.method )
        if (call.method.equals("setText")) {
        } else if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE)
        }else if (call.method.equals("isPlay")){
            // The argument must be a Boolean. Connect follows the same steps as initPlay, and the
            // delegate is then told the new play state.
            val isPlay = call.arguments as Boolean
            LogUtils.e("预览页面====method=11=" + cameraId)
            LogUtils.e("预览页面====method=22=" + isPlay)
            if (isPlay) {
                if (!isConnect) {
                    m_vc.SetDecSize(cameraId, 1, 960, 540);
                    m_ZeroCount = 0;
                    val istatus = m_vc.Connect(ip, 21010, cameraId)


                        LogUtils.e("预览页面====method=44=" + istatus);

                    isConnect = istatus
                }
            } else {
                m_vc.DisConnect(cameraId);
                isConnect = false;
            }
            val onclickRender = onclickRender
            if(onclickRender != null){
                LogUtils.e("预览页面====method=23=" + isPlay);
                onclickRender!!.setPlay(isPlay)
            }

        }else if (call.method.equals("clarity")){
            LogUtils.e("预览页面====method=clarity=" + call.arguments);
            // Always disconnects and reconnects, whatever the current state. True selects 960x540
            // with flag 1 and false selects 1920x1080 with flag 0.
            val isClarity = call.arguments as Boolean
            LogUtils.e("预览页面====method=clarity=" + isClarity);

            m_vc.DisConnect(cameraId);
            if(isClarity) {
                m_vc.SetDecSize(cameraId, 1, 960, 540);
            }else{
                m_vc.SetDecSize(cameraId, 0, 1920, 1080);
            }
            m_ZeroCount = 0;
            val istatus = m_vc.Connect(ip, 21010, cameraId)
            isConnect = istatus
        } else if (call.method.equals("videoView")) {
            if(onclickRender!=null){
                onclickRender!!.dispose()
            }
            isVideoView = call.arguments as Boolean
            LogUtils.e("预览页面====method=33==" + "viewId=="+viewId )
            val runnable =  object: Runnable {
                override fun run() {
                    if(isConnect){
                        m_vc.DisConnect(cameraId);
                    }
                    videoclient.setVideoCallBacks(this@MyFlutterViewFull,cameraId)

                        m_vc.SetDecSize(cameraId, 1, 960, 540);

                    m_ZeroCount = 0;
                    val istatus = m_vc.Connect(ip, 21010, cameraId);
                    isConnect = istatus
                    LogUtils.e("预览页面====method=33=" + isConnect + "==isFull=="+isFull);
                }
            }
            mHandler.postDelayed(runnable,500)



        }else if(call.method.equals("clear")){
            // Stops the stream and renderer like dispose, but keeps the channel handler, frame
            // handler and codec.
            if(m_vc!=null){
                m_vc.DisConnect(cameraId)
            }
            isConnect = false
            m_ZeroCount = 0
            if(mediaCodecRender!=null){
                mediaCodecRender.unInitRender()
            }
            mUIHandle.removeCallbacksAndMessages(null)
        }
        else if (call.method.equals("cmd") || call.method.equals("front") || call.method.equals("newCmd")) {
        }
        else if (call.method.equals("panoramicMode")) {
            // Uses the same 0–3 mapping as initRender, then forwards the mode number to the
            // delegate.
            val renderMode = call.arguments as Int
            if (renderMode == 0) {
                current_mode = NORMALMODE
                mediaCodecRender.renderBallType()
            } else if (renderMode == 1) {
                current_mode = PLANTMODE
                mediaCodecRender.renderSmallPlant()
            } else if (renderMode == 2) {
                current_mode = FOURMODE
                mediaCodecRender.renderFourScreenType()
            }else if (renderMode == 3) {
                current_mode = WIDEMODE
                mediaCodecRender.renderWideScreen()
            }
            var onclickRender = this.onclickRender
            if(onclickRender != null){
                onclickRender!!.setRRender(renderMode)
            }

        }

        else {

            result.notImplemented()
        }

    }

    /**
     * Reads the SSID from WifiManager. When it contains a quote, the first and last characters are
     * removed, so "\"Home\"" becomes "Home".
     */
    val SSID: String?
        get() {
            val wifiInfo = wifiInfo
            var ssid = wifiInfo?.ssid
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
            return ssid
        }

    //获取当前wifi名
    val wifiName: String?
        get() {
            // Fallback SSID taken from the Wi-Fi NetworkInfo extra info, with the same quote
            // trimming as SSID.
            val networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            LogUtils.e("==wifiName==" + networkInfo?.extraInfo)
            var ssid = networkInfo?.extraInfo
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length - 1)
            }
            return ssid
        }

    val wifiInfo: WifiInfo?
        get() = mWifiManager.connectionInfo

    /**
     * Bound to the constructing thread's Looper; message 123 drives OnTimer.
     */
    private inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (context != null) {
                when (msg.what) {
                    123 -> OnTimer()
                }
            }
        }
    }

    /**
     * Runs every 500 ms on the UI looper. It logs status changes, updates the subtitle layout,
     * tracks the SSID, detects stalls, and sends SendAck while connected. A stall disconnects and
     * sends "videoPlayFailure" to Dart.
     */
    fun OnTimer() {
        m_GetCacheCount++
        if(m_GetCacheCount%2==0)
        {
            val istatus = m_vc.getStatus(cameraId);
            if(istatus!=m_istatus)
            {
                when (istatus) {
                    0 -> {
                        LogUtils.e("预览页面====未连接")
                    }
                    1 -> {
                        LogUtils.e("预览页面====播放中")
                    }
                    2 -> {
                        LogUtils.e("预览页面====缓存中")
                    }
                }
                m_istatus = istatus;
            }
        }


        val m_nCacheSize = m_vc.getCache(cameraId);
        LogUtils.e("预览页面====缓存值=" + m_nCacheSize + "==isFull=="+isFull)
        LogUtils.e("heigth*ratio=" + heigth*ratio)
        if(mediaCodecRender != null){
            mediaCodecRender.renderSetShowSubtitleState(true);
            if(isFull){
                // The subtitle's vertical position depends on the view height times ratio. For
                // example, heigth 300 and ratio 2.0 put it at 600 - 140 = 460 in full view, or 600
                // - 110 = 490 otherwise.
                mediaCodecRender.renderSetSubtitlePosSize(5f,( heigth*ratio - 140).toInt().toFloat(), 1.5f, 5f, 970f,650f, 1280f);
            }else{
                mediaCodecRender.renderSetSubtitlePosSize(5f,( heigth*ratio - 110).toInt().toFloat(), 2.0f, 5f, 550f,310f, 650f);
            }

                var onclickRender = this.onclickRender
                if(onclickRender != null){
                    onclickRender!!.renderSetSubtitlePosSize()
                }

        }

        val wifiSsid: String? = SSID
        LogUtils.e("==wifiSelect==wifiSsid=="+wifiSsid)
        val wifiName: String? = this.wifiName
        LogUtils.e("==wifiSelect==wifiName=="+wifiName)

        // Uses the NetworkInfo name whenever WifiManager returns a null or empty SSID.
        mCurrentSSID = if (TextUtils.isEmpty(wifiSsid))
        wifiName
        else
        wifiSsid

        LogUtils.e("预览页面====SSID1=" + mCurrentSSID+"==缓存值="+viewId+"=="+m_nCacheSize)
        LogUtils.e("预览页面====SSID2=" + lastSSID+"==缓存值="+viewId+"=="+m_nCacheSize)
        currentSSID = SSID

        // lastSSID takes the current name, or the fallback name when SSID is empty, whenever the
        // two differ.
        if (currentSSID != lastSSID) {
            if (TextUtils.isEmpty(SSID))
            {
                lastSSID = this.wifiName
            }
            else {
                lastSSID = SSID
            }
        }


            // Counts consecutive empty-cache ticks. Any nonzero reading starts the count again at
            // zero.
            if(m_nCacheSize==0){
                m_ZeroCount++;
            }else{
                m_ZeroCount = 0;
            }
            // The count must exceed 6, so the seventh empty tick in a row, about 3.5 s, ends the
            // connection.
            if(isConnect && m_ZeroCount>6)
            {
                m_vc.DisConnect(cameraId);
                isConnect = false;
                if (methodChannel != null) {
                    methodChannel!!.invokeMethod("videoPlayFailure",false)
                }
            }
            // When checkLastShowTime(10, cameraId) returns true while connected, the same
            // disconnect and failure event follow.
            if(isConnect && m_vc.checkLastShowTime(10, cameraId)){
                m_vc.DisConnect(cameraId);
                isConnect = false;
                if (methodChannel != null) {
                    methodChannel!!.invokeMethod("videoPlayFailure",false)
                }
            }
            if(isConnect)
            {
                m_vc.SendAck(cameraId);
            }

        // Removing any queued tick before posting keeps only one pending message 123, so the loop
        // cannot double up.
        mUIHandle.removeMessages(123)
        mUIHandle.sendEmptyMessageDelayed(123, 500)
    }


    /**
     * 获取配置信息
     */
    fun getConfig()
    {
        // Builds a get_config request keyed by CmdType.NAT_CMD_GET_CONFIG and sends it to port
        // 20110 on the stored ip. A JSONException is only printed, and whatever fields were added
        // are still sent.
        val jsObj = JSONObject()
        try {
            jsObj.put("cmdid", CmdType.NAT_CMD_GET_CONFIG)
            jsObj.put("cmd", "get_config")
            jsObj.put("StingDatatoDevice", "")
            jsObj.put("intDatatoDevice", -1)
            jsObj.put("StingDatatoApp", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        videoclient.DPMsgSend(ip, 20110, jsObj.toString())
    }

    /**
     * Delegate that receives each frame, play state, projection change, subtitle layout update and
     * dispose request from this view.
     */
    interface OnclickRender{
        fun setRRender(renderModel:Int)
        fun setPlay(isPlay:Boolean)
        fun onMethodCall(call: MethodCall, result: MethodChannel.Result, i: Int)
        fun onFrame2(bytes: ByteArray?, index:Int, len: Int, cameraId:Int)
        fun dispose()
        fun renderSetSubtitlePosSize()
    }

    /**
     * The render SDK callbacks below are received and ignored.
     */
    override fun onAppKeyExpired() {
    }

    override fun onAuthFailed() {
    }

    override fun onAuthSuccess() {
    }

    override fun onLoadTemplateSuccess() {
    }

    override fun onLoadTemplateFailed() {
    }

    override fun onRenderFirstFrameSuccess() {
    }

    override fun onAutoCalSuccess(imgPath: String?) {
    }

    override fun onAutoCallFailed() {
    }

    override fun onSaveFileSuccessWithBitmap(bmp: Bitmap?) {
    }

    override fun onSaveFileSuccess() {
    }

    override fun onMarkerPicCallback(bmp: Bitmap?) {
    }
}
