/*
 * Shows a live video stream from a networked camera device inside a Flutter platform view and
 * relays control commands and device replies between Flutter and the device. Flutter calls arrive
 * through onMethodCall (or onMethodCallFull for a full-screen view without its own channel); they
 * change cameraId or videoId and post MSG_CONNECT, MSG_DISCONNECT or MSG_ACK to FrameHandler,
 * whose HandlerThread runs every videoclient connect, disconnect, ack and decode call in order.
 * Frames from the videoclient callbacks are queued to FrameHandler and fed to codecUtil, which the
 * surface callbacks create and drop. Device JSON messages are re-posted to MyHandler, parsed into
 * q33Info and forwarded to Flutter, while HeartHandler repeats a heartbeat every 30 s and OnTimer
 * runs once a second to watch the stream cache and the Wi-Fi name. Device messaging, the heartbeat
 * and GPS polling are only set up when cameraNumber is 0 and isFull is false.
 */
package com.elraro.xj_dp_video_plugin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import com.dp.recvvideo.videoclient

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * The map may carry "full", "cameraNumber" and "isPanoramicBack", and each present value must have
 * the cast type or init throws. A non-empty mine_type_full selects the decoder MIME type, and
 * videoId chooses the starting decode size.
 */
class MyFlutterView(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    map: MutableMap<String, Any?>?,
    mine_type_full: String?,
    videoId: Int
) : PlatformView, MethodChannel.MethodCallHandler, videoclient.MsgCallBack, videoclient.VideoCallBack {

    /**
     * Delegate that onMethodCall hands every call to after its own handling, passing the current
     * cameraId. Its dispose is called when a "videoView" rebuild starts.
     */
    interface Onclick {
        fun onMethodCall(
            call: MethodCall,
            result: MethodChannel.Result,
            cameraNumber: Int
        )

        fun dispose()

        fun onFrame2(
            frame: ByteArray,
            offset: Int,
            length: Int,
            timestamp: Int,
            text: String,
            zj: Boolean,
            m_vc: videoclient,
            cameraNum: Int,
            mine_type_full: String,
            methodChannel: MethodChannel
        )
    }

    /**
     * Optional listener. While it is null, calls are handled only by this view.
     */
    @JvmField
    var onclick: Onclick? = null
    fun setOnclick(onclick: Onclick?) {
        this.onclick = onclick
    }

    /**
     * Current decoder. It is null between a surface teardown (or camera switch) and the next
     * surface callback or videoView rebuild; FrameHandler skips frames while it is null.
     */
    var codecUtil: MediaCodecUtil? = null
    /**
     * Set by HeartHandler from the heartbeat result: false on state 0, true on state 1, and left
     * unchanged for any other value.
     */
    var isHeartbeatConnect = false
    private var isTf = false
    /**
     * Set from support_buguangdeng in the config reply. When it is non-zero, the light status and
     * light config queries are also sent.
     */
    private var isFillLight = false
    /**
     * OnTimer compares this fresh SSID with lastSSID to detect a network change.
     */
    private var currentSSID: String? = ""//当前获取的wifi名称
    private var mCurrentSSID: String? = null//当前获取的wifi名称
    /**
     * Last SSID seen, or the NetworkInfo name when the SSID is empty. While it is empty, a change
     * only records the new value and no config request is sent.
     */
    private var lastSSID: String? = ""//上一次的wifi名称

    /**
     * Message codes that MyHandler maps to 100 and 101 in its when block. Changing one of these
     * needs the same change there.
     */
    var onRecvNum = 100
    var onSendFailNum = 101
    @JvmField
    var wifiName: String? = null

    companion object {
        /**
         * Port passed to videoclient.getIns when m_vc is obtained.
         */
        private const val MSG_PORT = 21020

        /**
         * FrameHandler codes. Frames go through MSG_GET_FRAME from onRecv and MSG_BEHIND_THIRD
         * from videoCallBackA6, and both end in the same decode branch.
         */
        private const val MSG_GET_FRAME = 9001
        private const val MSG_CONNECT = 9007

        private const val MSG_DISCONNECT = 9008
        private const val MSG_ACK = 9009

        private const val MSG_BEHIND_THIRD = 9006

        /**
         * These handlers are shared by every instance. Clearing them from one view with
         * removeCallbacksAndMessages(null) also cancels work posted by other views.
         */
        @JvmField
        var gpsHandler = Handler()
        @JvmField
        var gpsNetHandler = Handler()

    }

    /**
     * Last stream status from getStatus. It is logged only when the status changes.
     */
    private var m_istatus = 0
    /**
     * Count of consecutive OnTimer ticks with an empty cache. When it exceeds 6 (seven empty
     * seconds in a row) while connected, the stream is dropped and Flutter is told
     * "videoPlayFailure".
     */
    private var m_ZeroCount = 0
    /**
     * Tick counter for OnTimer. Status is polled only on even counts, so once every two seconds.
     */
    private var m_GetCacheCount = 0
    private var cameraId = 0//0 前视 1 后视
    /**
     * Device address used for Connect, DPMsgSend and linkInfo. It is refreshed from TrendIpUtils
     * in init and on each heartbeat.
     */
    var ip = ""
    /**
     * Wall-clock time of the latest frame given to onRecv.
     */
    internal var lastRecvTimeMs: Long = 0L
    var uid = 200
    /**
     * Device settings filled from the config reply. An empty imei_num or linkInfo in it makes the
     * next successful heartbeat request config or send linkInfo again.
     */
    var q33Info = Q33Info()
    internal var isFrontA6 = true
    var videoId = 1//1流畅 0高清
    var isRecConnect = false
    var heigth = 0
    var width = 0
    /**
     * Decoder MIME type. Empty means MediaCodecUtil's default constructor is used. Before a
     * videoView rebuild it is copied from the old codec so the new codec decodes the same format.
     */
    private var mine_type_full = ""

    /**
     * While true, onMethodCall ignores "isPlay". It is set by the "isFullState" call.
     */
    private var isFullState = false

    /**
     * Latched to true by the first frame whose isFirstBkey flag is set, and reset by dispose and
     * "videoView". Until then onRecv queues no frames.
     */
    private var isFirstBkey = false

    private var debugRegisterLogCount = 0
    private var debugRecvLogCount = 0

    private var dataNomal: ByteArray? = null
    private var dataV19: ByteArray? = null

    /**
     * Sequence number of the last frame given to onRecv, used only to log gaps.
     */
    internal var seqNum: Int = 0
    internal var timeCC: Long = 0

    /**
     * Time when FrameHandler last handled a frame. 0 means no frame has arrived since the last
     * (re)connect, which turns off the one-second stall check for the next frame.
     */
    var currentTimeMillis: Long = 0


    /**
     * Default surface callback. The codec is built on surfaceChanged rather than surfaceCreated,
     * and startCoder's null check keeps repeated changes from starting a second codec.
     */
    private var mCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            LogUtils.e("www surfaceCreated holder= $viewId")
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            LogUtils.e("www surfaceChanged isStopPreview= $viewId")
            startCoder()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            LogUtils.e("www surfaceDestroyed holder= " + viewId)
            stopCoder()
        }
    }
    /**
     * Surface callback installed by "front". It routes start and stop through the A6 variants with
     * the cameraId current when the callback fires.
     */
    private var mCallbackA6: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            LogUtils.e("www surfaceCreated holder a6= $viewId")
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            LogUtils.e("www surfaceChanged isStopPreview a6= $viewId")
            startCoderA6(cameraId)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            LogUtils.e("www surfaceDestroyed holder a6= " + viewId)
            stopCoderA6(cameraId)
        }
    }

    internal var count = 0
    /**
     * Value handed to videoclient.setMaxFrame before every connect.
     */
    var maxFrame = 15

    /**
     * Set on the FrameHandler thread from Connect's result. Callers clear it at once when they
     * queue a disconnect, so it can read false before DisConnect has run.
     */
    var isConnect = false

    /**
     * Registered for camera 1 by startCoderA6. Unlike onRecv, it queues every frame with no
     * key-frame latch, no cameraId filter and no removal of a still-pending frame, and it does not
     * update lastRecvTimeMs or seqNum.
     */
    private var videoCallBackA6: videoclient.VideoCallBack = object :
        videoclient.VideoCallBack {
        override fun onRecv(
            seqNum: Int,
            isFirstBkey: Boolean,
            frame: ByteArray,
            timestamp: Int,
            cameraNum: Int
        ) {
            LogUtils.e("传值===onRecv==viewId=" + viewId)
            if (mFrameHandler != null) {
                val message = mFrameHandler.obtainMessage()
                message.what = MSG_BEHIND_THIRD
                message.arg1 = timestamp
                message.obj = frame
                message.sendToTarget()
            }
        }

    }

    private var heartHandler = HeartHandler()
    /**
     * Last value reported by DPMsgSendHeartBeat through message 106.
     */
    var heartbeatState = 1//heartbeatState = 0,表示连接失败,heartbeatState = 1,表示连接成功
    /**
     * Heartbeat message code. The same handler reposts it every 30 s until dispose or "clear"
     * removes it.
     */
    var MSG_SEND_DEVICE_HEARTBEAT = 105
    private var isVideoView = true
    /**
     * GPS poll. responseRecv posts it 1500 ms after each GPS reply, so polling runs for as long as
     * the device keeps answering.
     */
    private var setGpsRunnable: Runnable = object : Runnable {
        override fun run() {
            update(CmdType.NET_CMD_GPS_INFO, "", "-1")
        }
    }
    /**
     * Network signal poll, reposted 1000 ms after each signal-type reply.
     */
    private var setGpsNetRunnable: Runnable = object : Runnable {
        override fun run() {
            update(CmdType.NET_CMD_NETWORK_SIGNAL_TYPE, "", "-1")
        }
    }

    private var mWifiManager: WifiManager
    private var mConnectivityManager: ConnectivityManager

    private var isPanoramicBack = false
    private var m_vc: videoclient
    private var context: Context

    /**
     * Channel named with cameraNumber. It stays null for a full-screen view, and every
     * invokeMethod on it is guarded or null-safe.
     */
    private var methodChannel: MethodChannel? = null
    private var isFull = false
    private lateinit var messenger: BinaryMessenger
    /**
     * Created by initH264 or initH264A6. dispose quits its looper, and the next init call builds a
     * new thread.
     */
    private lateinit var mFrameHandler: FrameHandler
    private lateinit var mUIHandle: MyHandler
    lateinit var holder: SurfaceHolder

    /**
     * Fixed camera index from the creation map. cameraId starts from it but moves with "front" and
     * "isShowBack".
     */
    internal var cameraNumber = 0
    private var viewId = 0

    lateinit var VideoSurfaceView: SurfaceView

    /**
     * Returns the same SurfaceView that getView gives Flutter.
     */
    fun getTextView(): SurfaceView {
        return VideoSurfaceView
    }

    override fun getView(): View {
        return VideoSurfaceView
    }

    /**
     * Order matters here. The system services and mUIHandle must exist before initH264 and the
     * queued messages, and message 102 (heartbeat) and 123 (one-second timer) run only after init
     * returns on mUIHandle's looper.
     */
    init {
        if (map != null) {
            if (map.get("full") != null) {
                // Cast throws if the value is not a Boolean.
                isFull = map["full"] as Boolean
            }
            if (map.get("cameraNumber") != null) {
                cameraNumber = map["cameraNumber"] as Int
            }
            if (map.get("isPanoramicBack") != null) {
                isPanoramicBack = map["isPanoramicBack"] as Boolean
            }
        }
        // An empty or null argument leaves the default, so createCurrentCodecUtil uses the
        // default-MIME constructor.
        if (mine_type_full != null && mine_type_full.isNotEmpty()) {
            this.mine_type_full = mine_type_full
        }
        this.viewId = viewId
        this.videoId = videoId
        LogUtils.e("AndroidView初始化88888888")
        cameraId = cameraNumber
        //核心的view
        this.context = context
        VideoSurfaceView = SurfaceView(context)
        // Address and uid come from TrendIpUtils with this context and are read again on each
        // heartbeat.
        ip = TrendIpUtils.getIp(context)
        uid = TrendIpUtils.getUid(context)
        this.messenger = messenger

        mWifiManager = context
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        mConnectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager


        mUIHandle = MyHandler()
        // All connect, ack, status and cache calls use this instance, passing cameraId to pick the
        // stream.
        m_vc = videoclient.getIns(MSG_PORT)

        if (videoId == 1) {
            videoclient.setMaxFrame(maxFrame)
        } else {
            videoclient.setMaxFrame(maxFrame)
        }
        // Only the cameraNumber 0, non-full view registers for device messages, so config, GPS and
        // other JSON replies reach that view alone.
        if (cameraNumber == 0 && !isFull) {
            videoclient.setMsgCallBack(this)
        }

        //播放
        initH264()
        //连接
        mUIHandle.sendEmptyMessage(102)

        //循环timer
        mUIHandle.sendEmptyMessage(123)
        // One channel per cameraNumber, so two non-full views listen on different channel names.
        if (!isFull) {
            methodChannel = MethodChannel(
                messenger, "com.tqhnet.XJDPVideoView_$cameraNumber"
            )
            methodChannel!!.setMethodCallHandler(this)
        }
    }

    /**
     * Tears down in a fixed order. The channel is unhooked first, then the UI queue is cleared,
     * which stops the OnTimer loop. For the primary view a disconnect is queued, the videoclient
     * is released, the GPS, heartbeat and frame handlers are cleared, and last the frame looper is
     * quit safely, so messages that are already due still run before the thread ends.
     */
    override fun dispose() {
        if (methodChannel != null) {
            methodChannel!!.setMethodCallHandler(null)
        }
        LogUtils.e("isFullState", "$isFull")
        m_ZeroCount = 0
        isFirstBkey = false
        // Removes pending 100, 101, 102 and 123 messages and any videoView rebuild posted on this
        // handler.
        mUIHandle.removeCallbacksAndMessages(null)
        if (cameraNumber == 0 && !isFull) {
            if (m_vc != null) {
                mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)//断开视频流
            }

            videoclient.del()
            mUIHandle.removeCallbacksAndMessages(null)

            gpsHandler.removeCallbacks(setGpsRunnable)
            gpsHandler.removeCallbacksAndMessages(null)
            gpsNetHandler.removeCallbacks(setGpsNetRunnable)
            gpsNetHandler.removeCallbacksAndMessages(null)

            heartHandler.removeMessages(MSG_SEND_DEVICE_HEARTBEAT)
            heartHandler.removeCallbacksAndMessages(null)

            if (mFrameHandler != null) {
                mFrameHandler.removeMessages(MSG_GET_FRAME)
                mFrameHandler.removeCallbacksAndMessages(null)
            }
        }
        // Runs for every view, primary or not; initH264 starts a fresh thread if the view is
        // reused.
        mFrameHandler.looper.quitSafely()
    }

    /**
     * Holds the same monitor as startCoder, stopCoder, the videoView rebuild and FrameHandler's
     * decode block, so codecUtil is not swapped while a frame is being decoded.
     */
    @Synchronized
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        LogUtils.e("预览页面====" + "method==" + call.method)
        if (call.method == "setText") {
        } else if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE)
        } else if (call.method.equals("isPlay")) {
            // While the full-state flag is set, this view neither connects nor disconnects on
            // "isPlay".
            if (!isFullState) {
                val isPlay = call.arguments as Boolean
                LogUtils.e("预览页面====" + "method=11=$cameraId")
                LogUtils.e("预览页面====" + "method=22=" + isPlay)
                if (isPlay) {
                    // Connects only when not already connected. The decode size is applied before
                    // MSG_CONNECT so that the stream matches videoId.
                    if (!isConnect) {
                        if (videoId == 1) {
                            videoclient.setMaxFrame(maxFrame)
                        } else {
                            videoclient.setMaxFrame(maxFrame)
                        }
                        applyCurrentDecSize()
                        m_ZeroCount = 0
                        currentTimeMillis = 0
                        mFrameHandler.sendEmptyMessage(MSG_CONNECT)

                        LogUtils.e("预览页面====" + "method=33=$isConnect")
                    }

                } else {
                    mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                    // Cleared immediately, before DisConnect runs on the frame thread.
                    isConnect = false

                }
            }

        } else if (call.method.equals("clarity")) {
            LogUtils.e("预览页面====" + "method=clarity=" + call.arguments)
            // true selects videoId 1 at 960x540, false selects 0 at 1920x1080. Disconnect and
            // connect are queued on the same thread, so the reconnect uses the new size.
            val s = call.arguments as Boolean
            LogUtils.e("预览页面====" + "method=clarity=$s")
            codecUtil?.stopCodec()
            mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            if (s) {
                //流畅
                videoId = 1
                videoclient.setMaxFrame(maxFrame)
            } else {
                //高清
                videoId = 0
                videoclient.setMaxFrame(maxFrame)
            }
            applyCurrentDecSize()
            m_ZeroCount = 0
            currentTimeMillis = 0
            mFrameHandler.sendEmptyMessage(MSG_CONNECT)
            codecUtil?.startCodec()

        } else if (call.method.equals("videoView")) {
            // Rebuilds the decoder and surface callback after a delay, with the same steps as
            // onMethodCallFull.
            onclick?.dispose()
            isVideoView = call.arguments as Boolean
            isFirstBkey = false
            // The rebuild is delayed by 500 ms on this view's UI handler. The delay is 1500 ms in
            // onMethodCallFull.
            mUIHandle.postDelayed(object : Runnable {
                override fun run() {
                    synchronized(this@MyFlutterView) {
                    LogUtils.e("预览页面====" + "method=isVideoView=" + isVideoView)
                    if (isConnect) {
                        mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                    }
                    if (codecUtil != null) {
                        // The MIME type is kept before the old codec is stopped, so the new codec
                        // from createCurrentCodecUtil decodes the same format.
                        mine_type_full = codecUtil!!.MIME_TYPE
                        codecUtil!!.stopCodec()
                    }
                    codecUtil = null
                    // Removing mCallback first keeps initH264 from leaving it registered twice.
                    holder!!.removeCallback(mCallback)
                    initH264()
                    if (codecUtil == null) {
                        codecUtil = createCurrentCodecUtil()
                    }
                    codecUtil?.startCodec()
                    codecUtil?.isPanoramicBack = isPanoramicBack
                    if (videoId == 1) {
                        videoclient.setMaxFrame(maxFrame)
                    } else {
                        videoclient.setMaxFrame(maxFrame)
                    }

                    // Registers this view for frames from the current camera, whichever surface
                    // callback was active before.
                    videoclient.setVideoCallBacks(this@MyFlutterView, cameraId)
                    applyCurrentDecSize()
                    m_ZeroCount = 0
                    currentTimeMillis = 0
                    mFrameHandler?.sendEmptyMessage(MSG_CONNECT)

                    LogUtils.e("预览页面====" + "method=33=" + isConnect + "==isFull==" + isFull)
                    }
                }
            }, 500)

        } else if (call.method.equals("clear")) {
            // Stops the stream and the timer loop. The videoclient and polling are released only
            // for the primary view, and the frame thread and codec stay alive.
            if (m_vc != null) {
                mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)//断开视频流
            }

            m_ZeroCount = 0
            mUIHandle.removeCallbacksAndMessages(null)
            if (cameraNumber == 0 && !isFull) {
                videoclient.del()
                gpsHandler.removeCallbacks(setGpsRunnable)
                gpsHandler.removeCallbacksAndMessages(null)
                gpsNetHandler.removeCallbacks(setGpsNetRunnable)
                gpsNetHandler.removeCallbacksAndMessages(null)
                heartHandler.removeMessages(MSG_SEND_DEVICE_HEARTBEAT)
                heartHandler.removeCallbacksAndMessages(null)
            }

        } else if (call.method.equals("cmd")) {


        } else if (call.method.equals("front")) {
            // true stores isFrontA6 and selects camera 0, false selects camera 1. If the view is
            // already on that camera, nothing else happens.
            if ((call.arguments as Boolean).also { isFrontA6 = it }) {
                if (cameraId == 1) {
                    if (isConnect) {
                        mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                    }
                    cameraId = 0

                    codecUtil?.stopCodec()
                    if (codecUtil != null) {
                        codecUtil = null
                    }
                    // Both callbacks are removed before initH264A6 adds mCallbackA6. codecUtil
                    // stays null until startCoderA6 runs from the surface callback.
                    holder!!.removeCallback(mCallback)
                    holder!!.removeCallback(mCallbackA6)
                    initH264A6()
                    if (videoId == 1) {
                        videoclient.setMaxFrame(maxFrame)
                    } else {//高清
                        videoclient.setMaxFrame(maxFrame)
                    }
                    applyCurrentDecSize()
                    m_ZeroCount = 0
                    currentTimeMillis = 0
                    mFrameHandler.sendEmptyMessage(MSG_CONNECT)

                    LogUtils.e("预览页面====" + "method=33=" + isConnect)
                }
            } else {
                if (cameraId == 0) {
                    if (isConnect) {
                        mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                    }
                    cameraId = 1

                    codecUtil?.stopCodec()
                    if (codecUtil != null) {
                        codecUtil = null
                    }

                    holder!!.removeCallback(mCallback)
                    holder!!.removeCallback(mCallbackA6)
                    initH264A6()
                    if (videoId == 1) {
                        videoclient.setMaxFrame(maxFrame)
                    } else {//高清
                        videoclient.setMaxFrame(maxFrame)
                    }
                    applyCurrentDecSize()
                    m_ZeroCount = 0
                    currentTimeMillis = 0
                    mFrameHandler.sendEmptyMessage(MSG_CONNECT)

                    LogUtils.e("预览页面====" + "method=33=" + isConnect)
                }
            }


        } else if (call.method.equals("newCmd")) {
            // Only the primary view sends device commands. Other views drop "newCmd" and only pass
            // it to onclick.
            if (cameraNumber == 0 && !isFull) {
                LogUtils.e("预览页面====" + "method=newCmd=" + call.arguments)
                val text = call.argument<String>("StingDatatoDevice")
                val cmdId = call.argument<Int>("cmdId")!!
                val device = call.argument<Int>("device")!!
                var camearId = -1
                // camearId is looked up when its name appears in the string form of the
                // arguments, and stays -1 if the key is missing. cmdId and device must be present, or
                // the non-null assertion throws.
                if (call.arguments.toString().contains("camearId")) {
                    camearId = call.argument<Int>("camearId") ?: -1
                }
                // Picks an update overload. With empty text and a camearId such as 1, the JSON
                // gains camearId 1; with empty text and no camearId, only intDatatoDevice=device
                // is sent; with non-empty text, the text goes into StingDatatoDevice.
                if (TextUtils.isEmpty(text)) {
                    if (camearId != -1) {
                        update(cmdId, "", device, camearId)
                    } else {
                        update(cmdId, "", device)
                    }

                } else {
                    update(cmdId, "", device, text!!)
                }
            }


        } else if (call.method.equals("isShowBack")) {
            // Both keys must be present with these types, or the cast throws.
            val map = call.arguments as MutableMap<String,Any>
            val cameraNum = map["cameraNum"] as Int
            val isPanoramic = map["isPanoramic"] as Boolean
            if (isConnect) {
                mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            }
            cameraId = cameraNum
            // isPanoramicBack changes only when a codec exists and isPanoramic is true. Camera 1
            // then turns it on and any other camera turns it off.
            if (codecUtil != null && isPanoramic) {
                if (cameraNum == 1) {
                    codecUtil?.isPanoramicBack = true
                } else {
                    codecUtil?.isPanoramicBack = false
                }
            }
            // Clears and re-registers this view's frame callback for the new cameraId. The codec
            // itself is reused, not rebuilt.
            videoclient.setVideoCallBacks(null, cameraId)
            videoclient.setVideoCallBacks(this, cameraId)

            if (videoId == 1) {
                videoclient.setMaxFrame(maxFrame)
            } else {
                videoclient.setMaxFrame(maxFrame)
            }
            applyCurrentDecSize()
            m_ZeroCount = 0
            currentTimeMillis = 0
            mFrameHandler.sendEmptyMessage(MSG_CONNECT)
            LogUtils.e("预览页面====" + "method=33=" + cameraId)

        } else if (call.method.equals("isShowRet")) {

            // Reconnects the current camera without changing the decode size or resetting
            // m_ZeroCount.
            if (isConnect) {
                mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            }
            currentTimeMillis = 0
            mFrameHandler.sendEmptyMessage(MSG_CONNECT)

        } else if (call.method.equals("avcode")) {
            // "h264" selects H.264, and any other string selects H.265.
            if ((call.arguments as String).equals("h264")) {
                codecUtil?.resetMediaCodec(MediaCodecUtil.TYPE_H264)
            } else {
                codecUtil?.resetMediaCodec(MediaCodecUtil.TYPE_H265)
            }
        } else if (call.method.equals("isFullState")) {
            isFullState = call.arguments as Boolean

        } else {
            // Unknown methods are answered here but are still passed to onclick below.
            result.notImplemented()
        }
        // Runs after every method, with the cameraId as it stands after this call's changes.
        if (onclick != null) {
            onclick!!.onMethodCall(call, result, cameraId)
        }

    }

    /**
     * Frame callback for camera 0 streams. It records arrival time and sequence, then queues at
     * most one undecoded frame: any pending MSG_GET_FRAME is removed first, so a slow decoder
     * skips to the newest frame.
     */
    override fun onRecv(
        seqNum: Int,
        isFirstBkey: Boolean,
        frame: ByteArray,
        timestamp: Int,
        cameraNum: Int
    ) {
        lastRecvTimeMs = System.currentTimeMillis()
        // For example, a previous seqNum of 10 and a new one of 13 logs a gap, while 11 does not.
        if ((seqNum - this.seqNum) > 1) {
            Log.i("videoclient", "丢帧===" + seqNum + "====" + this.seqNum)
        }
        this.seqNum = seqNum

        val end = System.currentTimeMillis()
        if (mFrameHandler != null) {
            mFrameHandler.removeMessages(MSG_GET_FRAME)

            val obtainMessage = mFrameHandler.obtainMessage()
            // Once a key-frame flag has been seen, it stays set, and later frames pass without
            // needing the flag.
            if (!this.isFirstBkey) {
                this.isFirstBkey = isFirstBkey
            }
            // Frames from another camera, or frames before the first key frame, are dropped here.
            if ((cameraId == cameraNum) && this.isFirstBkey) {
                obtainMessage.what = MSG_GET_FRAME
                obtainMessage.arg1 = timestamp
                obtainMessage.obj = frame
                obtainMessage.sendToTarget()
            }
        }
    }

    /**
     * Device message callback. It packs the reply into a Bundle and hands it to MyHandler, so
     * responseRecv runs on that handler's looper.
     */
    override fun onRecv(strip: String?, port: Int, strData: String?) {
        var message = Message()
        message.what = onRecvNum
        val b = Bundle()
        b.putString("strip", strip)
        b.putInt("port", port)
        b.putString("strData", strData)
        message.data = b
        mUIHandle.sendMessage(message)
    }


    /**
     * Send-failure callback, routed through MyHandler message 101 to responseSendFail.
     */
    override fun onSendFail(strData: String?) {
        var messageA = Message()
        messageA.what = onSendFailNum
        val b = Bundle()
        b.putString("strData", strData)
        messageA.data = b
        mUIHandle.sendMessage(messageA)
    }

    /**
     * One-second watchdog driven by message 123. It polls status, follows Wi-Fi changes, counts
     * empty-cache ticks, checks for stalled display and acks while connected, then re-arms itself.
     */
    fun OnTimer() {
        m_GetCacheCount++
        if (m_GetCacheCount % 2 == 0) {
            var status = m_vc.getStatus(cameraId)
            if (status != m_istatus) {
                when (status) {
                    0 -> LogUtils.e("预览页面====" + "未连接")
                    1 -> LogUtils.e("预览页面====" + "播放中")
                    2 -> LogUtils.e("预览页面====" + "缓存中")
                }
                m_istatus = status
            }
        }

        var cache = m_vc.getCache(cameraId)
        // mCurrentSSID prefers the WifiInfo SSID and falls back to the NetworkInfo name when the
        // SSID is empty.
        val ssid = getSSID()
        val wifiName = getWifiName()
        if (TextUtils.isEmpty(ssid)) {
            mCurrentSSID = wifiName
        } else {
            mCurrentSSID = ssid
        }
        currentSSID = getSSID()
        // For example, with lastSSID "" and a new SSID "CamA", only lastSSID is set. A later
        // change to "CamB" also sends getConfig, so settings are reloaded from the newly joined
        // device.
        if (!currentSSID.equals(lastSSID)) {
            if (!TextUtils.isEmpty(lastSSID)) {
                getConfig()
            }
            if (TextUtils.isEmpty(getSSID())) {
                lastSSID = getWifiName()
            } else {
                lastSSID = getSSID()
            }

        }
        // Any non-zero cache resets the run. A disconnected stream keeps counting but takes no
        // action.
        if (cache == 0) {
            m_ZeroCount++
        } else {
            m_ZeroCount = 0
        }
        if (isConnect && m_ZeroCount > 6) {
            mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            isConnect = false
            methodChannel?.invokeMethod("videoPlayFailure", false)
        }

        // When checkLastShowTime(10, cameraId) reports true while connected, the stream is dropped
        // in the same way as the empty-cache case.
        if (isConnect && m_vc.checkLastShowTime(10, cameraId)) {
            mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            isConnect = false
            methodChannel?.invokeMethod("videoPlayFailure", false)
        }

        // Queues an ack on every tick while connected.
        if (isConnect) {
            mFrameHandler.sendEmptyMessage(MSG_ACK)
        }


        // Removing before re-posting keeps a single pending timer even if message 123 was also
        // sent from elsewhere.
        mUIHandle!!.removeMessages(123)
        mUIHandle!!.sendEmptyMessageDelayed(123, 1000)

    }


    /**
     * Message 102 starts the heartbeat only for the primary view.
     */
    fun connect() {
        if (cameraNumber == 0 && !isFull) {
            getHeartBeat()
        }
    }

    /**
     * 发送心跳
     */
    private fun getHeartBeat() {
        // Clearing imei makes the first successful heartbeat (state 1) call getConfig.
        q33Info.setImei_num("")
        heartHandler.sendEmptyMessage(MSG_SEND_DEVICE_HEARTBEAT)
    }

    /**
     * Parses one device reply and branches on cmdid: the config reply fills q33Info and starts
     * polling, GPS and signal replies reschedule their polls, and anything else is forwarded. Bad
     * JSON or a missing StingDatatoApp in the config reply is caught and only logged.
     */
    fun responseRecv(strip: String?, port: Int, strData: String) {

        LogUtils.e("预览页面====" + "数据" + strData.trim { it <= ' ' })
        val str = strData.trim { it <= ' ' }
        try {
            val jsonObject = JSONObject(str)
            var videoCmd = jsonObject.optString("cmd").trim { it <= ' ' }//不能为Null
            var cmdId = jsonObject.optInt("cmdid")
            var intDatatoApp = jsonObject.optInt("intDatatoApp")
            var strDatatoApp = jsonObject.optString("StingDatatoApp")
            LogUtils.e("预览页面==cmd==" + videoCmd)
            // The raw settings string and the full reply are forwarded before parsing, so Flutter
            // receives them even if the nested JSON then fails to parse.
            if (cmdId == CmdType.NAT_CMD_GET_CONFIG_RESP) {
                if (cameraNumber == 0 && !isFull) {
                    if(methodChannel != null) {
                        methodChannel!!.invokeMethod("setting", strDatatoApp.toString())

                        methodChannel!!.invokeMethod("cmd", jsonObject.toString())
                    }
                }
                // StingDatatoApp is itself a JSON string. getString throws when the key is
                // missing, which ends handling through the catch below.
                val StingDatatoApp = jsonObject.getString("StingDatatoApp")
                LogUtils.e("预览页面==config==" + StingDatatoApp.toString())
                val config = JSONObject(StingDatatoApp)
                // Pattern for most numeric settings: -1 is stored as 0, and a missing key is also
                // 0 because optInt defaults to 0. For example, record_duration 5 stays 5 and -1
                // becomes 0.
                if (config.optInt("record_duration") == -1) {
                    q33Info.setRecord_duration(0)
                } else {
                    q33Info.setRecord_duration(config.optInt("record_duration"))
                }
                if (config.optInt("record_quality") == -1) {
                    q33Info.setRecord_quality(0)
                } else {
                    q33Info.setRecord_quality(config.optInt("record_quality"))
                }
                if (config.optInt("photo_quality") == -1) {
                    q33Info.setPhoto_quality(0)
                } else {
                    q33Info.setPhoto_quality(config.optInt("photo_quality"))
                }
                if (config.optInt("mute") == -1) {
                    q33Info.setMute(0)
                } else {
                    q33Info.setMute(config.optInt("mute"))
                }
                if (config.optInt("rear_view_mirror") == -1) {
                    q33Info.setRear_view_mirror(0)
                } else {
                    q33Info.setRear_view_mirror(config.optInt("rear_view_mirror"))
                }
                if (config.optInt("language") == -1) {
                    q33Info.setLanguage(0)
                } else {
                    q33Info.setLanguage(config.optInt("language"))
                }
                if (config.optInt("frontcar_crash_sensitivity") == -1) {
                    q33Info.setFrontcar_crash_sensitivity(0)
                } else {
                    q33Info.setFrontcar_crash_sensitivity(config.optInt("frontcar_crash_sensitivity"))
                }
                if (config.optInt("watermark") == -1) {
                    q33Info.setWatermark(0)
                } else {
                    q33Info.setWatermark(config.optInt("watermark"))
                }
                if (config.optInt("record_switch") == -1) {
                    q33Info.setRecord_switch(0)
                } else {
                    q33Info.setRecord_switch(config.optInt("record_switch"))
                }
                // Settings read without the -1 check are stored as received, so a -1 here stays
                // -1.
                q33Info.setFirmware_version(config.optString("firmware_version"))
                if (config.optInt("curRecordTime") == -1) {
                    q33Info.setCurRecordTime(0)
                } else {
                    q33Info.setCurRecordTime(config.optInt("curRecordTime"))
                }
                q33Info.setOtaVersion(config.optString("otaVersion"))
                q33Info.setWifiPsd(config.optString("wifiPsd"))
                q33Info.setSet_wifi_password(config.optInt("set_wifi_password"))
                if (config.optInt("support_rear_camera") == -1) {
                    q33Info.setSupport_rear_camera(0)
                } else {
                    q33Info.setSupport_rear_camera(config.optInt("support_rear_camera"))
                }

                if (config.optInt("tf_total_capacity") == -1) {
                    q33Info.setTf_total_capacity(0)
                } else {
                    q33Info.setTf_total_capacity(config.optInt("tf_total_capacity"))
                }
                if (config.optInt("tf_remain_capacity") == -1) {
                    q33Info.setTf_remain_capacity(0)
                } else {
                    q33Info.setTf_remain_capacity(config.optInt("tf_remain_capacity"))
                }
                if (config.optInt("pack_monitor_on_off") == -1) {
                    q33Info.setPack_monitor_on_off(0)
                } else {
                    q33Info.setPack_monitor_on_off(config.optInt("pack_monitor_on_off"))
                }

                if (config.optInt("pack_monitor_sensitivity") == -1) {
                    q33Info.setPack_monitor_sensitivity(0)
                } else {
                    q33Info.setPack_monitor_sensitivity(config.optInt("pack_monitor_sensitivity"))
                }

                if (config.optInt("lapse_record_on_off") == -1) {
                    q33Info.setLapse_record_on_off(0)
                } else {
                    q33Info.setLapse_record_on_off(config.optInt("lapse_record_on_off"))
                }

                if (config.optInt("edog_on_off") == -1) {
                    q33Info.setEdog_on_off(0)
                } else {
                    q33Info.setEdog_on_off(config.optInt("edog_on_off"))
                }
                if (config.optInt("edog_mute_spreed") == -1) {
                    q33Info.setEdog_mute_spreed(0)
                } else {
                    q33Info.setEdog_mute_spreed(config.optInt("edog_mute_spreed"))
                }

                if (config.optInt("edog_over_speed") == -1) {
                    q33Info.setEdog_over_speed(0)
                } else {
                    q33Info.setEdog_over_speed(config.optInt("edog_over_speed"))
                }
                if (config.optInt("edog_offset_speed") == -1) {
                    q33Info.setEdog_offset_speed(0)
                } else {
                    q33Info.setEdog_offset_speed(config.optInt("edog_offset_speed"))
                }

                if (config.optInt("cloud_record_on_off") == -1) {
                    q33Info.setCloud_record_on_off(0)
                } else {
                    q33Info.setCloud_record_on_off(config.optInt("cloud_record_on_off"))
                }

                if (config.optInt("cloud_record_option") == -1) {
                    q33Info.setCloud_record_option(0)
                } else {
                    q33Info.setCloud_record_option(config.optInt("cloud_record_option"))
                }

                q33Info.setSound_value(config.optInt("sound_value"))
                q33Info.setBrightness_value(config.optInt("brightness_value"))
                q33Info.setDevice_reset(config.optInt("device_reset"))
                q33Info.setSim_on_off(config.optInt("sim_on_off"))
                q33Info.setSim_iccid(config.optString("sim_iccid"))
                q33Info.setSN_num(config.optString("SN_num"))
                q33Info.setSim_signal_intensity(config.optInt("sim_signal_intensity"))
                q33Info.setSim_operator(config.optInt("sim_operator"))
                q33Info.setNetwork_preference(config.optInt("network_preference"))
                q33Info.setNetwork_signal_type(config.optInt("network_signal_type"))
                if (config.optInt("storage_format") == -1) {
                    q33Info.setStorage_format(0)
                } else {
                    q33Info.setStorage_format(config.optInt("storage_format"))
                }
                q33Info.setImei_num(config.optString("imei_num"))
                q33Info.setDevice_mode(config.optInt("device_mode"))
                q33Info.setDevice_function(config.optInt("device_function"))
                q33Info.setMcc(config.optInt("mcc"))
                q33Info.setMnc(config.optInt("mnc"))
                q33Info.setApn(config.optString("apn"))
                q33Info.setEcm_massstrage(config.optString("ecm_massstrage"))
                q33Info.setSupport_quanjing_camera(config.optInt("support_quanjing_camera"))
                q33Info.setQuanjing_camera_mould(config.optString("quanjing_camera_mould"))
                q33Info.setQuanjing_device_mode(config.optInt("quanjing_device_mode"))
                q33Info.getSupport_quanjing_camera()
                if (!TextUtils.isEmpty(q33Info.getQuanjing_camera_mould())) {
                    q33Info.getQuanjing_camera_mould()
                }
                //镜头分辨率设置
                if (TextUtils.isEmpty(config.optString("cam.0.availquality"))) {
                    q33Info.setQuality(false)
                } else {
                    q33Info.setQuality(true)
                }
                q33Info.setAvailquality0(config.optString("cam.0.availquality"))//获取设备镜头
                q33Info.setAvailquality1(config.optString("cam.1.availquality"))//获取后设备镜头
                q33Info.setAvailquality2(config.optString("cam.2.availquality"))
                // Quality0 is record_quality as text, for example 2 becomes "2" and -1 becomes
                // "0". The rear cameras' qualities are copied from their own string keys.
                if (config.optInt("record_quality") == -1) {
                    q33Info.setQuality0("0")
                } else {
                    q33Info.setQuality0(config.optInt("record_quality").toString() + "")
                }
                q33Info.setQuality1(config.optString("cam.1.quality"))//获取后设备镜头
                q33Info.setQuality2(config.optString("cam.2.quality"))
                q33Info.setSupport_fm(config.optInt("support_fm"))
                q33Info.setFm_on_off(config.optInt("fm_on_off"))
                q33Info.setFm_tunetoch(config.optInt("fm_tunetoch"))
                q33Info.setSupport_parkmonitor_time(config.optInt("support_parkmonitor_time"))
                q33Info.setSupport_parkmonitor_fps(config.optInt("support_parkmonitor_fps"))
                // Support is detected by searching the raw settings text, so the key being present
                // anywhere turns the flag on, whatever its value.
                if (StingDatatoApp.contains("frontcar_crash_sensitivity_ex")) {
                    q33Info.setSupportFrontcar(true)
                    q33Info.setFrontcar_crash_sensitivity_ex(config.optInt("frontcar_crash_sensitivity_ex"))
                } else {
                    q33Info.setSupportFrontcar(false)
                }
                q33Info.setSupport_add_lock_video(config.optInt("support_add_lock_video"))
                LogUtils.e("预览页面==imei_num==" + config.optString("imei_num"))
                // These first requests start the two polling loops, and their replies keep them
                // going through the delayed runnables.
                update(CmdType.NET_CMD_NETWORK_SIGNAL_TYPE, "", "-1")
                update(CmdType.NET_CMD_GPS_INFO, "", "-1")
                if (isTf) {
                    update(CmdType.NET_CMD_OTA_CHECKVERSION, "", -1)

                }
                q33Info.setSupport_buguangdeng(config.optInt("support_buguangdeng"))
                // The light queries are sent only when the device reports fill-light support.
                if (q33Info.getSupport_buguangdeng() == 0) {
                    isFillLight = false
                } else {
                    isFillLight = true
                    update(CmdType.NET_CMD_QUERY_LIGHT_STATUS, "", "-1")
                    update(CmdType.NET_CMD_QUERY_LIGHT_CONFIG, "", "-1")
                }
                q33Info.setSupport_scqj(config.optInt("support_scqj"))
                if (q33Info.getSupport_scqj() == 1) {//是否有市场渠道版本设置
                    update(CmdType.NET_CMD_QUERY_SCQJ_TAKE_VIDEO_PICTURE_OPTION, "", 0, "")
                }
            } else if (cmdId == CmdType.NET_CMD_GPS_INFO_RESP) {
                if (cameraNumber == 0 && !isFull) {
                    if(methodChannel != null) {
                        methodChannel!!.invokeMethod("cmd", jsonObject.toString())
                        LogUtils.e("预览页面==gps==" + jsonObject.toString())
                    }

                    // Removing first keeps one pending poll, even when replies arrive close
                    // together.
                    gpsHandler.removeCallbacks(setGpsRunnable)
                    gpsHandler.postDelayed(setGpsRunnable, 1500)
                }
            } else if (cmdId == CmdType.NET_CMD_NETWORK_SIGNAL_TYPE_RESP) {
                if (cameraNumber == 0 && !isFull) {
                    if(methodChannel != null) {
                        methodChannel!!.invokeMethod("cmd", jsonObject.toString())
                        LogUtils.e("预览页面==gps==" + jsonObject.toString())
                    }

                    // Same single-pending rule as the GPS poll, with a 1000 ms delay.
                    gpsNetHandler.removeCallbacks(setGpsNetRunnable)
                    gpsNetHandler.postDelayed(setGpsNetRunnable, 1000)
                }
            } else {
                // Replies with other cmdids are only forwarded to Flutter, and only by the primary
                // view.
                LogUtils.e("预览页面==othercmd==" + jsonObject.toString())
                if (cameraNumber == 0 && !isFull) {
                    if(methodChannel != null) {
                        methodChannel!!.invokeMethod("cmd", jsonObject.toString())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("出错了" + e.message)
        }

    }

    /**
     * Only parses and logs the failed payload. getString and getInt throw when cmd or cmdid is
     * missing, and that exception is caught here.
     */
    fun responseSendFail(strData: String) {

        LogUtils.e("预览页面====" + "数据" + strData.trim { it <= ' ' })
        val str = strData.trim { it <= ' ' }
        try {
            val jsonObject = JSONObject(str)
            var videoCmd = jsonObject.getString("cmd").trim { it <= ' ' }//不能为Null
            var cmdId = jsonObject.getInt("cmdid")
        } catch (e: JSONException) {
            e.printStackTrace()
            LogUtils.e("出错了" + e.message)
        }

    }

    //在渲染之前初始化
    private fun initH264() {
        // The HandlerThread is started on the first call, or again once dispose has quit it. Later
        // calls reuse it, so messages already queued keep their order with new ones.
        LogUtils.e("www surfaceChanged isStopPreview ==initH264=== ")
        if (!::mFrameHandler.isInitialized || !mFrameHandler.looper.thread.isAlive) {
            val thread = HandlerThread("Float Preview Frame")
            thread.start()
            mFrameHandler = FrameHandler(thread.looper)
        }
        // Each call adds mCallback again, so callers remove it first to avoid a duplicate
        // registration.
        holder = VideoSurfaceView.getHolder()
        holder.addCallback(mCallback)
    }

    /**
     * Same thread setup as initH264, but installs the A6 surface callback and toggles the view's
     * visibility after adding it.
     */
    private fun initH264A6() {
        LogUtils.e("www surfaceChanged isStopPreview ==initH264=a6== ")
        if (!::mFrameHandler.isInitialized || !mFrameHandler.looper.thread.isAlive) {
            val thread = HandlerThread("Float Preview Frame")
            thread.start()
            mFrameHandler = FrameHandler(thread.looper)
        }
        holder = VideoSurfaceView.getHolder()
        holder.addCallback(mCallbackA6)
        VideoSurfaceView.visibility = View.GONE
        VideoSurfaceView.visibility = View.VISIBLE
    }

    //开始解码
    @Synchronized
    private fun startCoder() {
        //surface渲染闪黑频的问题
        // 又有可能多次在一个surface过来，导致MediaCodec多个实例同在运行，这就不正常了
        if (holder != null && holder.surface.isValid) {
            // A codec is built only on a valid surface when none exists. The frame callback is
            // registered either way, and frames that arrive with no codec are skipped in
            // FrameHandler.
            if (codecUtil == null) {
                codecUtil = createCurrentCodecUtil()
                codecUtil?.isPanoramicBack = isPanoramicBack
                codecUtil?.startCodec()

            }
        }
        videoclient.setVideoCallBacks(
            this, cameraId
        )

    }

    //停止解码
    @Synchronized
    private fun stopCoder() {
        Log.d("", "stopCoder()")
        // Unregisters before stopping the codec, so no new frames are queued for a decoder that is
        // being released.
        videoclient.setVideoCallBacks(null, cameraId)
        if (codecUtil != null) {
            codecUtil?.stopCodec()
            codecUtil = null
        }

    }

    //开始解码
    @Synchronized
    private fun startCoderA6(cameraId: Int) {
        //surface渲染闪黑频的问题
        // 又有可能多次在一个surface过来，导致MediaCodec多个实例同在运行，这就不正常了
        if (holder != null && holder.surface.isValid) {
            // Same single-codec guard as startCoder, using the current isPanoramicBack.
            if (codecUtil == null) {
                codecUtil = createCurrentCodecUtil()
                codecUtil?.isPanoramicBack = isPanoramicBack
                codecUtil?.startCodec()
            }
        }
        // Camera 1 frames go through videoCallBackA6, which posts MSG_BEHIND_THIRD. FrameHandler
        // decodes that message the same way as MSG_GET_FRAME.
        if (cameraId == 1) {
            videoclient.setVideoCallBacks(
                videoCallBackA6, cameraId
            )
        } else {
            videoclient.setVideoCallBacks(
                this, cameraId
            )
        }

    }

    //停止解码
    @Synchronized
    private fun stopCoderA6(cameraId: Int) {
        Log.d("", "stopCoder()")
        if (cameraId == 1) {
            videoclient.setVideoCallBacks(null, cameraId)
        } else {
            videoclient.setVideoCallBacks(null, cameraId)
        }
        // Dropping the reference makes the next start build a new codec.
        if (codecUtil != null) {
            codecUtil?.stopCodec()
            codecUtil = null
        }
    }

    /**
     * Runs on its own HandlerThread, so connect, disconnect, ack and decode never overlap and
     * always run in the order they were posted.
     */
    private inner class FrameHandler(looper: Looper) : android.os.Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_GET_FRAME, MSG_BEHIND_THIRD -> {
                    val timestamp = msg.arg1
                    val frame = msg.obj as ByteArray
                    val now = System.currentTimeMillis()
                    // Applies only to videoId 1 once a frame has been seen. For example, a last
                    // frame at 10000 ms and this one at 11500 ms gives 1500 > 1000, so the codec
                    // restarts and a disconnect and reconnect are queued behind this message.
                    if (now - currentTimeMillis > 1000
                        && currentTimeMillis != 0L && videoId == 1
                    ) {
                        // 超过1秒未收到帧时重连视频流
                        codecUtil?.stopCodec()
                        mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                        m_ZeroCount = 0
                        mFrameHandler.sendEmptyMessage(MSG_CONNECT)
                        codecUtil?.startCodec()
                        currentTimeMillis = 0
                    }
                    // The current frame is still decoded below, and its time becomes the baseline
                    // for the next check.
                    currentTimeMillis = now

                    synchronized(this@MyFlutterView) {
                        val codec = codecUtil
                        // Frames are skipped while there is no codec or while the codec reports a
                        // reset in progress.
                        if (codec != null && !codec.isResetCodec()) {
                            codec.onFrame2(frame, 0, timestamp)
                        }
                    }
                }

                MSG_DISCONNECT -> {
                    m_vc.DisConnect(cameraId)
                }
                MSG_ACK -> {
                    m_vc.SendAck(cameraId)
                }
                MSG_CONNECT -> {
                    // Connects to ip on port 21010 for the current camera, and the returned flag
                    // becomes isConnect.
                    val client = m_vc.Connect("$ip", 21010, cameraId)//连接视频
                    isConnect = client
                }
            }
        }
    }

    /**
     * Reads the SSID from WifiInfo and strips the surrounding quotes. For example, "\"CamA\""
     * becomes CamA. The first and last characters are cut whenever a quote appears anywhere.
     */
    fun getSSID(): String? {
        val connectionInfo = getWifiInfo()
        var ssid = if (connectionInfo == null) null else connectionInfo.ssid
        if (ssid != null && ssid!!.contains("\"")) {
            ssid = ssid!!.substring(1, ssid!!.length - 1)
        }
        return ssid
    }

    /**
     * Same quote stripping, applied to the NetworkInfo extraInfo of the Wi-Fi network. It returns
     * null when that info is missing.
     */
    fun getWifiName(): String? {
        val wifiInfo: NetworkInfo? = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        LogUtils.e("==wifiName==" + wifiInfo?.extraInfo)
        var ssid = if (wifiInfo == null) null else wifiInfo.extraInfo
        if (ssid != null && ssid!!.contains("\"")) {
            ssid = ssid!!.substring(1, ssid!!.length - 1)
        }
        return ssid
    }

    fun getWifiInfo(): WifiInfo? {
        return mWifiManager.getConnectionInfo()
    }

    /**
     * Sends the get_config request to ip on port 20110. The reply comes back through onRecv and
     * the config branch of responseRecv.
     */
    fun getConfig() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cmdid", CmdType.NAT_CMD_GET_CONFIG)
            jsonObject.put("cmd", "get_config")
            jsonObject.put("StingDatatoDevice", "")
            jsonObject.put("intDatatoDevice", -1)
            jsonObject.put("StingDatatoApp", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        LogUtils.e("heartbeatState getConfig =true ")
        val json = jsonObject.toString()
        videoclient.DPMsgSend(ip, 20110, json)
    }

    /**
     * Concatenates two arrays. For example, sizes 3 and 2 give a 5-byte array with first's bytes
     * at 0..2 and second's at 3..4.
     */
    fun byteMerger(first: ByteArray, second: ByteArray): ByteArray {
        val merged = ByteArray(first.size + second.size)
        System.arraycopy(first, 0, merged, 0, first.size)
        System.arraycopy(second, 0, merged, first.size, second.size)
        return merged
    }

    /**
     * Writes the bytes to a file of that name in the external cache directory, replacing any
     * existing file. The path is built before the try, so a null cache directory throws to the
     * caller, while write errors are only logged.
     */
    private fun createFileWithByte(bytes: ByteArray, fileName: String) {
        LogUtils.e("===createFileWithByte==")
        val file = File(context.externalCacheDir!!.absolutePath + File.separator + fileName)
        var outputStream: FileOutputStream? = null
        var bufferedOutputStream: BufferedOutputStream? = null
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            outputStream = FileOutputStream(file)
            bufferedOutputStream = BufferedOutputStream(outputStream)
            bufferedOutputStream.write(bytes)
            bufferedOutputStream.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("===createFileWithByte=01=" + e.message)
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler, so messages run on the looper of the thread that created
     * the view.
     */
    private inner class HeartHandler : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SEND_DEVICE_HEARTBEAT -> {

                    // The address and uid are read again on every beat, so a device change is
                    // picked up within 30 s.
                    ip = TrendIpUtils.getIp(context)
                    uid = TrendIpUtils.getUid(context)
                    val currentSSID = getSSID()
                    val wifiName = getWifiName()
                    if (TextUtils.isEmpty(currentSSID)) {

                    } else {

                    }
                    // linkInfo is sent to Flutter on every beat while an address is known.
                    if (!ip.isEmpty()) {
                        val addressMap = HashMap<String, String>()
                        addressMap["address"] = ip
                        val jsonNew = JSONObject(addressMap as Map<*, *>)
                        if (methodChannel != null) {
                            methodChannel!!.invokeMethod("linkInfo", jsonNew.toString());
                            LogUtils.e("发送ip"+ip)
                        }
                    }
                    if (TextUtils.isEmpty(ip) || ip == "0.0.0.0") {

                    } else {
                        // The blocking send runs on a new thread. Its result comes back as message
                        // 106, so heartbeatState is only changed on this handler's looper.
                        Thread(object : Runnable {
                            override fun run() {
                                val state = videoclient.DPMsgSendHeartBeat(
                                    TrendIpUtils.getIp(context),
                                    20110,
                                    TrendIpUtils.getUid(context),
                                    2000
                                )
                                var message = obtainMessage(106)
                                message.arg1 = state
                                sendMessage(message)
                            }
                        }).start()
                    }
                    // Re-arms unconditionally, so the beat continues until dispose or "clear"
                    // removes it.
                    sendEmptyMessageDelayed(MSG_SEND_DEVICE_HEARTBEAT, 30 * 1000.toLong())
                }

                106 -> {
                    heartbeatState = msg.arg1
                    LogUtils.e("heartbeatState = $heartbeatState")
                    if (heartbeatState == 0) {
                        //表示连接失败
                        isHeartbeatConnect = false
                    } else if (heartbeatState == 1) {
                        isHeartbeatConnect = true
                    }
                    // Only the primary view reacts to a successful beat, by fetching config while
                    // imei is empty and sending linkInfo once per stored address.
                    if (cameraNumber == 0 && !isFull) {
                        if (heartbeatState == 1) {
                            //表示连接成功
                            if (TextUtils.isEmpty(q33Info.getImei_num())) {
                                // If the device keeps reporting an empty imei_num, config is
                                // requested again on every successful beat.
                                getConfig()
                            }
                            if (TextUtils.isEmpty(q33Info.getLinkInfo())) {
                                if (ip != null && !TextUtils.isEmpty(ip)) {
                                    q33Info.setLinkInfo(ip)
                                    val hashMedia = HashMap<String, String>()
                                    hashMedia["address"] = ip
                                    val json = JSONObject(hashMedia as Map<*, *>)
                                    if (methodChannel != null) {
                                        methodChannel!!.invokeMethod("linkInfo", json.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * The four update overloads send one JSON command to ip on port 20110, with StingDatatoApp ""
     * and intDatatoApp -1. They differ only in the device-side fields. This one sends an integer
     * intDatatoDevice and an empty StingDatatoDevice.
     */
    fun update(cmdid: Int, cmd: String, intDatatoDevice: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cmdid", cmdid)
            jsonObject.put("cmd", cmd)
            jsonObject.put("StingDatatoDevice", "")
            jsonObject.put("intDatatoDevice", intDatatoDevice)
            jsonObject.put("StingDatatoApp", "")
            jsonObject.put("intDatatoApp", -1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val json = jsonObject.toString()
        LogUtils.e("预览ip1："+ip)
        videoclient.DPMsgSend(ip, 20110, json)
    }

    /**
     * Adds a camearId field, used by "newCmd" when a camera index was given.
     */
    fun update(cmdid: Int, cmd: String, intDatatoDevice: Int, camearId: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cmdid", cmdid)
            jsonObject.put("cmd", cmd)
            jsonObject.put("StingDatatoDevice", "")
            jsonObject.put("intDatatoDevice", intDatatoDevice)
            jsonObject.put("StingDatatoApp", "")
            jsonObject.put("intDatatoApp", -1)
            jsonObject.put("camearId", camearId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val json = jsonObject.toString()
        LogUtils.e("预览ip2："+ip)
        videoclient.DPMsgSend(ip, 20110, json)
    }

    /**
     * Puts the text into StingDatatoDevice. org.json's put removes a key given a null value, so
     * null text leaves that field out.
     */
    fun update(cmdid: Int, cmd: String, intDatatoDevice: Int, text: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cmdid", cmdid)
            jsonObject.put("cmd", cmd)
            jsonObject.put("StingDatatoDevice", text)
            jsonObject.put("intDatatoDevice", intDatatoDevice)
            jsonObject.put("StingDatatoApp", "")
            jsonObject.put("intDatatoApp", -1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val json = jsonObject.toString()
        LogUtils.e("预览ip3："+ip)
        videoclient.DPMsgSend(ip, 20110, json)
    }

    /**
     * Sends intDatatoDevice as a JSON string, so "-1" is written as "-1" rather than -1. A null
     * value leaves the key out.
     */
    fun update(cmdid: Int, cmd: String, intDatatoDevice: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cmdid", cmdid)
            jsonObject.put("cmd", cmd)
            jsonObject.put("StingDatatoDevice", "")
            jsonObject.put("intDatatoDevice", intDatatoDevice)
            jsonObject.put("StingDatatoApp", "")
            jsonObject.put("intDatatoApp", -1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val json = jsonObject.toString()
        LogUtils.e("预览ip4："+ip)
        videoclient.DPMsgSend(ip, 20110, json)
    }

    /**
     * Dispatches the view's own codes: 102 starts the heartbeat, 100 and 101 carry device replies
     * and send failures, and 123 is the one-second timer tick.
     */
    private inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (context == null) {
                return
            }
            when (msg.what) {
                102 -> {
                    LogUtils.e("预览页面====" + "开始连接")
                    connect()
                }

                100 -> {
                    LogUtils.e("预览页面====" + "成功")
                    val b = msg.data
                    // strData must be non-null here, or the assertion throws on this handler's
                    // thread.
                    responseRecv(
                        b.getString("strip"),
                        b.getInt("port"),
                        b.getString("strData")!!
                    )
                }

                101 -> {
                    LogUtils.e("预览页面====" + "失败")
                    val b = msg.data
                    responseSendFail(b.getString("strData")!!)
                }

                123 -> OnTimer()
            }
        }
    }

    /**
     * Same connect and disconnect steps as "isPlay", without the full-state gate.
     */
    internal fun setPlay(play: Boolean) {
        if (play) {
            if (!isConnect) {
                if (videoId == 1) {
                    videoclient.setMaxFrame(maxFrame)
                } else {
                    videoclient.setMaxFrame(maxFrame)
                }
                applyCurrentDecSize()
                m_ZeroCount = 0
                currentTimeMillis = 0

                mFrameHandler.sendEmptyMessage(MSG_CONNECT)
                LogUtils.e("预览页面====" + "method=33=" + isConnect)
                LogUtils.e("PlatformView==onFrame8===")
            }
        } else {
            mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            isConnect = false
            LogUtils.e("PlatformView==onFrame7===")
        }
    }

    /**
     * videoId 1 decodes at 960 wide, and any other value (such as 0) at 1920. The height below
     * follows the same rule with 540 and 1080.
     */
    private fun getCurrentDecWidth(): Int {
        return if (videoId == 1) 960 else 1920
    }

    private fun getCurrentDecHeight(): Int {
        return if (videoId == 1) 540 else 1080
    }

    /**
     * Sets the decode size for the current camera and quality. Callers run it before every
     * MSG_CONNECT so a new stream uses the new size.
     */
    private fun applyCurrentDecSize() {
        m_vc.SetDecSize(cameraId, videoId, getCurrentDecWidth(), getCurrentDecHeight())
    }

    /**
     * Builds a decoder on the current holder at the current decode size, with the kept MIME type
     * if there is one.
     */
    private fun createCurrentCodecUtil(): MediaCodecUtil {
        val decWidth = getCurrentDecWidth()
        val decHeight = getCurrentDecHeight()
        return if (mine_type_full.isEmpty()) {
            MediaCodecUtil(holder, decWidth, decHeight)
        } else {
            MediaCodecUtil(holder, decWidth, decHeight, mine_type_full)
        }
    }

    /**
     * Handler for calls routed from outside this view's channel. It matches onMethodCall except
     * that it has no full-state gate, no getPlatformVersion or isFullState cases, a longer
     * videoView delay, and it does not forward calls to onclick.
     */
    @Synchronized
    fun onMethodCallFull(call: MethodCall, result: MethodChannel.Result) {
        LogUtils.e("预览页面====" + "method==" + call.method)
        if (call.method.equals("isPlay")) {
            val isPlay = call.arguments as Boolean
            LogUtils.e("预览页面====" + "method=11=$cameraId")
            LogUtils.e("预览页面====" + "method=22=" + isPlay)
            if (isPlay) {
                if (!isConnect) {
                    if (videoId == 1) {
                        videoclient.setMaxFrame(maxFrame)
                    } else {
                        videoclient.setMaxFrame(maxFrame)
                    }
                    applyCurrentDecSize()
                    m_ZeroCount = 0
                    currentTimeMillis = 0
                    mFrameHandler.sendEmptyMessage(MSG_CONNECT)

                    LogUtils.e("预览页面====" + "method=33=$isConnect")
                }

            } else {
                mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                isConnect = false

            }
        } else if (call.method.equals("clarity")) {
            LogUtils.e("预览页面====" + "method=clarity=" + call.arguments)
            val s = call.arguments as Boolean
            LogUtils.e("预览页面====" + "method=clarity=$s")

            // Same order as in onMethodCall: stop the codec, disconnect, set the size, reconnect,
            // restart the codec.
            codecUtil?.stopCodec()

            mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            if (s) {
                //流畅
                videoId = 1
                videoclient.setMaxFrame(maxFrame)
            } else {
                //高清
                videoId = 0
                videoclient.setMaxFrame(maxFrame)
            }
            applyCurrentDecSize()
            m_ZeroCount = 0
            currentTimeMillis = 0
            mFrameHandler.sendEmptyMessage(MSG_CONNECT)
            codecUtil?.startCodec()

        } else if (call.method.equals("videoView")) {
            onclick?.dispose()
            isVideoView = call.arguments as Boolean
            isFirstBkey = false
            mUIHandle.postDelayed(object : Runnable {
                override fun run() {
                    synchronized(this@MyFlutterView) {
                    LogUtils.e("预览页面====" + "method=isVideoView=" + isVideoView)
                    // Same rebuild steps as onMethodCall's videoView runnable.
                    if (isConnect) {
                        mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                    }
                    if (codecUtil != null) {
                        mine_type_full = codecUtil!!.MIME_TYPE
                        codecUtil!!.stopCodec()
                    }
                    codecUtil = null
                    holder!!.removeCallback(mCallback)
                    initH264()
                    if (codecUtil == null) {
                        codecUtil = createCurrentCodecUtil()
                    }
                    codecUtil?.startCodec()
                    codecUtil?.isPanoramicBack = isPanoramicBack
                    if (videoId == 1) {
                        videoclient.setMaxFrame(maxFrame)
                    } else {
                        videoclient.setMaxFrame(maxFrame)
                    }

                    videoclient.setVideoCallBacks(this@MyFlutterView, cameraId)
                    applyCurrentDecSize()
                    m_ZeroCount = 0
                    currentTimeMillis = 0
                    mFrameHandler!!.sendEmptyMessage(MSG_CONNECT)

                    LogUtils.e("预览页面====" + "method=33=" + isConnect + "==isFull==" + isFull)
                    }
                }
            }, 1500)

        } else if (call.method.equals("clear")) {
            if (m_vc != null) {
                mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)//断开视频流
            }

            m_ZeroCount = 0
            mUIHandle.removeCallbacksAndMessages(null)
            if (cameraNumber == 0 && !isFull) {
                videoclient.del()
                gpsHandler.removeCallbacks(setGpsRunnable)
                gpsHandler.removeCallbacksAndMessages(null)
                gpsNetHandler.removeCallbacks(setGpsNetRunnable)
                gpsNetHandler.removeCallbacksAndMessages(null)
                heartHandler.removeMessages(MSG_SEND_DEVICE_HEARTBEAT)
                heartHandler.removeCallbacksAndMessages(null)
            }

        } else if (call.method.equals("cmd")) {


        } else if (call.method.equals("front")) {
            // Same camera mapping as onMethodCall: true selects camera 0 and false selects camera
            // 1, with nothing done if that camera is already active.
            if ((call.arguments as Boolean).also { isFrontA6 = it }) {
                if (cameraId == 1) {
                    if (isConnect) {
                        mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                    }
                    cameraId = 0

                    codecUtil?.stopCodec()
                    if (codecUtil != null) {
                        codecUtil = null
                    }
                    holder!!.removeCallback(mCallback)
                    holder!!.removeCallback(mCallbackA6)
                    initH264A6()
                    if (videoId == 1) {
                        videoclient.setMaxFrame(maxFrame)
                    } else {//高清
                        videoclient.setMaxFrame(maxFrame)
                    }
                    applyCurrentDecSize()
                    m_ZeroCount = 0
                    currentTimeMillis = 0
                    mFrameHandler.sendEmptyMessage(MSG_CONNECT)

                    LogUtils.e("预览页面====" + "method=33=" + isConnect)
                }
            } else {
                if (cameraId == 0) {
                    if (isConnect) {
                        mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
                    }
                    cameraId = 1

                    codecUtil?.stopCodec()
                    if (codecUtil != null) {
                        codecUtil = null
                    }

                    holder!!.removeCallback(mCallback)
                    holder!!.removeCallback(mCallbackA6)
                    initH264A6()
                    if (videoId == 1) {
                        videoclient.setMaxFrame(maxFrame)
                    } else {//高清
                        videoclient.setMaxFrame(maxFrame)
                    }
                    applyCurrentDecSize()
                    m_ZeroCount = 0
                    currentTimeMillis = 0
                    mFrameHandler.sendEmptyMessage(MSG_CONNECT)

                    LogUtils.e("预览页面====" + "method=33=" + isConnect)
                }
            }


        } else if (call.method.equals("newCmd")) {
            if (cameraNumber == 0 && !isFull) {
                LogUtils.e("预览页面====" + "method=newCmd=" + call.arguments)
                val text = call.argument<String>("StingDatatoDevice")
                val cmdId = call.argument<Int>("cmdId")!!
                val device = call.argument<Int>("device")!!
                var camearId = -1
                if (call.arguments.toString().contains("camearId")) {
                    camearId = call.argument<Int>("camearId") ?: -1
                }
                // Same overload choice as in onMethodCall, by whether text is empty and whether
                // camearId is set.
                if (TextUtils.isEmpty(text)) {
                    if (camearId != -1) {
                        update(cmdId, "", device, camearId)
                    } else {
                        update(cmdId, "", device)
                    }

                } else {
                    update(cmdId, "", device, text!!)
                }
            }


        } else if (call.method.equals("isShowBack")) {
            val map = call.arguments as MutableMap<String,Any>
            val cameraNum = map["cameraNum"] as Int
            val isPanoramic = map["isPanoramic"] as Boolean
            if (isConnect) {
                mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            }
            cameraId = cameraNum
            // isPanoramicBack changes only for a panoramic request with an existing codec.
            if (codecUtil != null && isPanoramic) {
                if (cameraNum == 1) {
                    codecUtil?.isPanoramicBack = true
                } else {
                    codecUtil?.isPanoramicBack = false
                }
            }
            videoclient.setVideoCallBacks(null, cameraId)
            videoclient.setVideoCallBacks(this, cameraId)

            if (videoId == 1) {
                videoclient.setMaxFrame(maxFrame)
            } else {
                videoclient.setMaxFrame(maxFrame)
            }
            applyCurrentDecSize()
            m_ZeroCount = 0
            currentTimeMillis = 0
            mFrameHandler.sendEmptyMessage(MSG_CONNECT)
            LogUtils.e("预览页面====" + "method=33=" + cameraId)

        } else if (call.method.equals("isShowRet")) {

            // Reconnects the current camera with the size already applied.
            if (isConnect) {
                mFrameHandler.sendEmptyMessage(MSG_DISCONNECT)
            }
            currentTimeMillis = 0
            mFrameHandler.sendEmptyMessage(MSG_CONNECT)

        } else if (call.method.equals("avcode")) {
            // Any argument other than "h264" resets the codec to H.265.
            if ((call.arguments as String).equals("h264")) {
                codecUtil?.resetMediaCodec(MediaCodecUtil.TYPE_H264)
            } else {
                codecUtil?.resetMediaCodec(MediaCodecUtil.TYPE_H265)
            }
        } else {
            // Unknown methods get notImplemented, and nothing is forwarded to onclick.
            result.notImplemented()
        }

    }

}
