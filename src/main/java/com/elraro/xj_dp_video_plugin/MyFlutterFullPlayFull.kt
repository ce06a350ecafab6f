/*
 * Hosts a panoramic video player as a Flutter platform view. The constructor reads size,
 * full-screen flag, URL, position and playing state from the creation map. It then builds a
 * GLSurfaceView driven by EapilPanoViewWrapper and, if playback was running, restores it. Flutter
 * controls playback and projection mode through onMethodCall. Player callbacks report completion
 * over the shared methodChannel and place subtitles when frames arrive. Touches go first to
 * SurfaceViewTouchListener, which handles two-finger pinch zoom itself and hands single-finger
 * events to a GestureDetector that turns drags into renderer moves.
 */
package com.elraro.xj_dp_video_plugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.eapil.lib.EapilMediaPlayerWrapper
import com.eapil.lib.EapilPanoViewWrapper
import com.eapil.lib.EapilSDKCallback

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class MyFlutterFullPlayFull(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    map: Map<String, Any?>?,
    methodChannel: MethodChannel?
) : PlatformView,
    MethodChannel.MethodCallHandler,
    EapilSDKCallback,
    SensorEventListener,
    EapilMediaPlayerWrapper.PlayerCallback{
    var mHandler = Handler()
    private var isVideoView = false
    /**
     * Gesture phase: 0 at start, 1 while a two-finger pinch runs (onScroll then ignores drags),
     * and 2 after a finger lifts, which lets drags through again.
     */
    private var currentMode = 0

    //二指缩放的基准距离
    private var baseValue = 0f

    //触摸坐标点
    private val startPoint = PointF()

    //移动坐标点
    private val startMovePoint = PointF()

    private var sensorManager: SensorManager? = null
    /**
     * Source for reopenVideoPath, taken from the creation map's "url" or a "playUrl" call;
     * onFrameAvailable also checks it for a marker string when choosing the subtitle layout.
     */
    var playUrl: String? = ""
    private var isFirst = true
    /**
     * Seek target used only by the constructor, and only when isPlaying is true.
     */
    var currentPosition = 0
    var isComplete = false
    lateinit var eapilPanoViewWrapper: EapilPanoViewWrapper
    lateinit var eapilMediaPlayerWrapper: EapilMediaPlayerWrapper
    private var x1 = 0f
    private var y1 = 0f
    private var x2 = 0f
    private var y2 = 0f
    /**
     * Both values are hard-cast from the "width" and "height" keys, so a non-null creation map
     * must hold Int values for both or the constructor throws.
     */
    internal var widthsss = 0
    internal var heightsss = 0
    /**
     * Chooses the subtitle layout in onFrameAvailable and decides whether dispose detaches the
     * channel handler.
     */
    private var isFull = false
    var isPlaying = false
    private var viewId: Int = 0
    private lateinit var context: Context
    private var video_play: GLSurfaceView? = null
    private lateinit var messenger: BinaryMessenger
    private lateinit var mGestureDetector: GestureDetector
    /**
     * Set from the companion mode strings by "panoramicMode"; when it equals VRMODE, pinch and
     * drag handling are skipped.
     */
    private var current_mode: String = ""

    private var mGlviewTouch: SurfaceViewTouchListener? = null
    /**
     * Frame size reported by onVideoSizeChanged; onFrameAvailable uses allWidth to choose between
     * the two subtitle size groups.
     */
    private var allWidth = 0.0
    private var allHeight = 0.0

    /**
     * Passed unchanged as the second constructor argument of EapilPanoViewWrapper.
     */
    private var modeString =
        "atbfdtgkbabgtkngcabbfkbbbbkbbbfttabbankbbcncbbgdkabbtdabbanabntfdnaabtbtfagabbmgkbbbdkmbafnnbbgbdbbbbbbbbbbbtbbbbtbbbanbbabbcbabckbbtcnbabddbbbbbbbbbbbbbbbb T: 6"
    var EapilRenderApk =
        "9/txm52N4bKpQIx9MXj//VSxHBX2MD49N5aUu2xzIvtkfQlvA9XSQrmEHiQiMyLgZ1oXCz5nTZkrpRgZADmAbw=="
    /**
     * Carries "state" and "showCoverView" back to Dart; it comes from the constructor argument or
     * from a new channel created by an "isFull" call.
     */
    var methodChannel: MethodChannel? = null


    /**
     * Sensor events are ignored.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent?) {}
    override fun onAccuracyChanged(sensor: Sensor?, i: Int) {}

    //兼容接口
    override fun onAppKeyExpired() {}
    override fun onAuthSuccess() {}
    override fun onAuthFailed() {}
    override fun onLoadTemplateSuccess() {}
    override fun onLoadTemplateFailed() {}
    override fun onRenderFirstFrameSuccess() {}
    override fun onAutoCalSuccess(s: String?) {}
    override fun onAutoCallFailed() {}
    override fun onSaveFileSuccess() {}
    override fun onSaveFileSuccessWithBitmap(bitmap: Bitmap) {}
    override fun onMarkerPicCallback(bitmap: Bitmap?) {}

    fun getTextView(): GLSurfaceView? {
        return video_play
    }

    override fun getView(): View? {
        return video_play
    }

    /**
     * Outside full-screen mode, the channel handler is cleared so calls no longer reach this
     * object. Dropping video_play makes getView return null afterwards.
     */
    override fun dispose() {
        if (eapilPanoViewWrapper.isPlaying) {
            eapilPanoViewWrapper.onPause()
        }
        if (!isFull && methodChannel != null){
            methodChannel!!.setMethodCallHandler(null)
        }
        video_play = null
    }

    init {
        LogUtils.e("MyFlutte====MyFlutterFullPlayFull")
        //实列化
        if (map != null) {
            // The casts throw if a key holds a value of another type; the optional keys are read
            // only when present, so missing ones keep their defaults.
            widthsss = map.get("width") as Int
            heightsss = map.get("height") as Int
            if (map.get("isFull") != null){
                isFull = map.get("isFull") as Boolean
            }
            if (map.get("url") != null){
                playUrl = map.get("url") as String
            }
            if (map.get("currentPosition") != null){
                currentPosition = map.get("currentPosition") as Int
            }
            if (map.get("isPlaying") != null){
                isPlaying = map.get("isPlaying") as Boolean
            }
        }
        LogUtils.e("AndroidView初始化8888888888==playUrl==" + playUrl)
        LogUtils.e("AndroidView初始化8888888888==isFull==" + isFull)
        this.viewId = viewId
        LogUtils.e("AndroidView初始化8888888888")
        this.context = context
        video_play = GLSurfaceView(context)
        this.messenger = messenger
        mGestureDetector = GestureDetector(MotionGestureListener())

        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        current_mode = NORMALMODE
        // The wrapper renders into video_play, and the media player comes from the wrapper, so
        // both objects share one surface.
        eapilPanoViewWrapper = EapilPanoViewWrapper(context, modeString, "123", video_play)
        eapilMediaPlayerWrapper = eapilPanoViewWrapper.getMediaPlayer()

        eapilPanoViewWrapper.renderInitCameraAttribute(0.0f, 0.0f, 0.0f)
        eapilPanoViewWrapper.renderSetIsShowLogo(false)

        // Registering here routes onCompletion, onVideoSizeChanged and onFrameAvailable to this
        // object.
        eapilPanoViewWrapper.mediaPlayer.setPlayerCallback(this)

        LogUtils.e("VideoAllPlayerView===暂停==")

        mGlviewTouch = SurfaceViewTouchListener(1)
        video_play?.setOnTouchListener(mGlviewTouch)
        // The channel is only stored here; this object becomes its handler only after an "isFull"
        // call.
        if (methodChannel != null){
            this.methodChannel = methodChannel
        }
        //播放
        if (eapilPanoViewWrapper != null && eapilPanoViewWrapper.isPlaying) {
            eapilPanoViewWrapper.onPause()
        }
        // Seeking comes after reopen and resume, so the saved position applies to the newly opened
        // source.
        if (isPlaying){
            eapilPanoViewWrapper!!.reopenVideoPath(playUrl)
            eapilPanoViewWrapper.onResume()
            eapilPanoViewWrapper.mediaPlayer.seekTo(currentPosition)
        }
    }
    /**
     * Sends "state" with argument 10; if no channel is set, nothing is sent.
     */
    override fun onCompletion() {
        LogUtils.e("MyFlutterFullPlay===onCompletion===")
        isComplete = true
        methodChannel?.invokeMethod("state", 10)
    }
    override fun onVideoSizeChanged(p0: Int, p1: Int) {
        allWidth = p0.toDouble()
        allHeight = p1.toDouble()
    }

    /**
     * Picks one of six subtitle placements. allWidth 1280 selects the 650/800/900 group, and any
     * other width selects 470/800/520. Within a group, a URL containing the marker uses 900 and 2,
     * a full-screen view uses 880 and 2, and otherwise 480 and 1.5 are used. Example: width 1920,
     * not full, ordinary URL gives (1.0, 480, 1.5, 1.0, 470, 800, 520).
     */
    override fun onFrameAvailable() {
        LogUtils.e("MyFlutterFullPlay===onFrameAvailable===")
        if (eapilPanoViewWrapper != null) {
            eapilPanoViewWrapper.renderSetShowSubtitleState(true)
            if (allWidth == 1280.0) {
                if (!TextUtils.isEmpty(playUrl) && playUrl!!.contains("com.dorlanor.live.pro")) {
                    eapilPanoViewWrapper.renderSetSubtitlePosSize(1.0f, 900.0f, 2f, 1.0f, 650.0f, 800.0f, 900.0f)
                } else {
                    if (isFull){
                        eapilPanoViewWrapper.renderSetSubtitlePosSize(1.0f, 880.0f, 2f, 1.0f, 650.0f, 800.0f, 900.0f)
                    }else{
                        eapilPanoViewWrapper.renderSetSubtitlePosSize(1.0f, 480.0f, 1.5f, 1.0f, 650.0f, 800.0f, 900.0f)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(playUrl) && playUrl!!.contains("com.dorlanor.live.pro")) {
                    eapilPanoViewWrapper.renderSetSubtitlePosSize(1.0f, 900.0f, 2f, 1.0f, 470.0f, 800.0f, 520.0f)
                } else {
                    if (isFull){
                        eapilPanoViewWrapper.renderSetSubtitlePosSize(1.0f, 880.0f, 2f, 1.0f, 470.0f, 800.0f, 520.0f)
                    }else{
                        eapilPanoViewWrapper.renderSetSubtitlePosSize(1.0f, 480.0f, 1.5f, 1.0f, 470.0f, 800.0f, 520.0f)
                    }
                }
            }
        }
    }

    /**
     * Only "getPlatformVersion" replies with a value, and unknown names get notImplemented; every
     * other branch returns without calling result.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        LogUtils.e("预览页面====method==" + call.method)
        if (call.method == "setText") {

        } else if (call.method.equals("getPlatformVersion")) {
            result.success("Android ${Build.VERSION.RELEASE}")

        } else if (call.method.equals("playUrl")) {
            LogUtils.e("预览页面====method==" + call.arguments)
            if (call.arguments != null) {
                // A null argument keeps the old URL. The source is reopened even when the URL is
                // unchanged, which restarts it.
                if (!playUrl.equals(call.arguments as String)) {
                    playUrl = call.arguments as String
                }
            }
            if (eapilPanoViewWrapper != null && eapilPanoViewWrapper.isPlaying) {
                eapilPanoViewWrapper.onPause()
            }
            eapilPanoViewWrapper.reopenVideoPath(playUrl)
            eapilPanoViewWrapper.onResume()
        } else if (call.method.equals("stop")) {
            LogUtils.e("预览页面====method=22=")
            if (eapilPanoViewWrapper.isPlaying) {
                eapilPanoViewWrapper.onPause()
            }
        } else if (call.method.equals("pause")) {
            LogUtils.e("预览页面====method=22=")
            if (eapilPanoViewWrapper.isPlaying) {
                eapilPanoViewWrapper.onPause()
            }
        } else if (call.method.equals("resume")) {
            LogUtils.e("预览页面====method=22=")
            if (!eapilPanoViewWrapper.isPlaying) {
                eapilPanoViewWrapper.onResume()
            }
        } else if (call.method.equals("isPlay")) {
            // "isPlay" and "clarity" only log, and their casts throw if the argument is not a
            // Boolean.
            LogUtils.e("预览页面====method=22=" + (call.arguments as Boolean))
        } else if (call.method.equals("clarity")) {
            LogUtils.e("预览页面====method=clarity=" + call.arguments)
            LogUtils.e("预览页面====method=clarity=" + (call.arguments as Boolean))
        } else if (call.method.equals("videoView")) {
            isVideoView = call.arguments as Boolean
            LogUtils.e("预览页面====method=33==viewId==" + viewId)
        } else if (call.method.equals("clear")) {

        } else if (call.method.equals("cmd")) {

        } else if (call.method.equals("front")) {

        } else if (call.method.equals("newCmd")) {

        } else if (call.method.equals("panoramicMode")) {
            // 0 selects the ball view, 1 the little planet, 2 four screens and 3 wide screen;
            // other values change nothing.
            var type = call.arguments as Int
            if (type == 0) {
                current_mode = NORMALMODE
                eapilPanoViewWrapper.renderBallType()
            } else if (type == 1) {
                current_mode = PLANTMODE
                eapilPanoViewWrapper.renderSmallPlant()
            } else if (type == 2) {
                current_mode = FOURMODE
                eapilPanoViewWrapper.renderFourScreenType()
            } else if (type == 3) {
                current_mode = WIDEMODE
                eapilPanoViewWrapper.renderWideScreen()
            }
        }else if (call.method.equals("isFull")){
            // Creates a channel with a fixed name and makes this object its handler, replacing any
            // channel passed in at construction.
            methodChannel = MethodChannel(messenger, "com.tqhnet.xj_dp_pl_player_quanjing")
            methodChannel!!.setMethodCallHandler(this)
        } else {
            result.notImplemented()
        }
    }

    private inner class MotionGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Resets baseValue so the next pinch measures a fresh baseline, and records where the drag
         * starts. Returning true keeps the detector delivering scroll events.
         */
        override fun onDown(e: MotionEvent): Boolean {
            //这里其实就是记下A的位置。好减去偏移量。
            baseValue = 0f
            startPoint.x = e.x
            startPoint.y = e.y
            startMovePoint.x = e.x
            startMovePoint.y = e.y
            eapilPanoViewWrapper.renderButtonDown(e.x.toInt(), e.y.toInt())

            LogUtils.e("VideoAllPlayerView==手指放下=11=")
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Drags are ignored in VR mode and while a pinch is in progress.
            if (current_mode.equals(VRMODE) || currentMode == 1) {
                return true
            }
            // The renderer receives the absolute position of the current finger, not the scroll
            // distances.
            val newX = e2.x
            val newY = e2.y
            startMovePoint.x = newX
            startMovePoint.y = newY
            //通知全景图内容滑动接口
            eapilPanoViewWrapper.renderButtonMove(newX.toInt(), newY.toInt())
            return true
        }
    }


    private inner class SurfaceViewTouchListener(private val type: Int) : View.OnTouchListener {


        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            // A two-pointer move is handled here as a pinch and returns early, so the
            // GestureDetector never sees it.
            if (motionEvent.action == MotionEvent.ACTION_MOVE) {
                if (current_mode.equals(VRMODE) == false) {
                    when (motionEvent.pointerCount) {
                        2 -> {
                            currentMode = 1
                            //moveX,moveY用于记录B的位置。
                            val moveX = motionEvent.getX(0) - motionEvent.getX(1)
                            val moveY = motionEvent.getY(0) - motionEvent.getY(1)

                            //勾股定理，已知直角三角形2个直边求斜边
                            val newDistance: Float = Math.sqrt((moveX * moveX + moveY * moveY).toDouble()).toFloat()
                            // The first two-finger move only records the baseline. baseValue is
                            // not updated afterwards, so each scale is relative to the pinch
                            // start. Example: baseline 200 and new 260 give a difference of 60 and
                            // a scale of 1.3, so renderButtonScale(130) is called. A new distance
                            // of 150 gives 0.75 and sends -75. Changes smaller than 10 are
                            // ignored.
                            if (baseValue == 0f) {
                                baseValue = newDistance
                            } else {
                                //前面是记录2点间距离，这里是判断新拿到的距离与之前距离是否够10.够则进行缩放操作。否则不执行
                                if (newDistance - baseValue >= 10 || newDistance - baseValue <= -10) {
                                    val scale = newDistance / baseValue //放大的大小
                                    if (scale > 1f) {
                                        eapilPanoViewWrapper!!.renderButtonScale((scale * 100).toInt().toShort())
                                    } else {
                                        eapilPanoViewWrapper!!
                                            .renderButtonScale((-scale * 100).toInt().toShort())
                                    }
                                }
                            }
                            return true
                        }
                    }
                }
            }
            // Only single-pointer events reach the detector, which covers onDown and drags.
            if (motionEvent.pointerCount < 2) {
                mGestureDetector.onTouchEvent(motionEvent)
            }
            // The down point is kept so that lifting the finger can be recognised as a tap.
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {

                x1 = motionEvent.x;
                y1 = motionEvent.y;
            }
            // Ends the renderer drag and moves a pinch from phase 1 to 2. "showCoverView" is sent
            // only when the up point exactly equals the down point, so any movement at all cancels
            // the tap.
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                eapilPanoViewWrapper.renderButtonUp()
                if (currentMode == 1) {
                    currentMode = 2
                }
                x2 = motionEvent.x;
                y2 = motionEvent.y;
                if (x1 == x2 && y1 == y2) {
                    LogUtils.e("tester==按下==")
                    methodChannel!!.invokeMethod("showCoverView",true)
                }

            }
            //无论如何响应用户事件，滑动、多指缩放
            return true
        }
    }

    companion object {
        private const val PLANTMODE = "PLANTMODE" //小行星
        private const val THREEMODE = "THREEMODE" //3屏显示
        private const val VRMODE = "VRMODE" //vr模式
        private const val CYLMODE = "CYLMODE"
        private const val NORMALMODE = "NORMALMODE" //球形模式
        private const val ORTHMODE = "ORTHMODE" //平面模式
        private const val FOURMODE = "FOURMODE" //4屏显示
        private const val WIDEMODE = "WIDEMODE" //宽屏显示
        private const val TAG = "MyFlutterFullPlay"
        private const val scaleMode = 1
        private const val moveMode = 2
    }

}
