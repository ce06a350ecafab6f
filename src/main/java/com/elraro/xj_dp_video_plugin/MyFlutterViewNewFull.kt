/*
 * Shows a SurfaceView as a Flutter platform view and decodes incoming compressed video frames onto
 * it. The init block creates the surface and a background HandlerThread. The surface callback
 * starts a MediaCodecUtil when the surface changes and stops it when the surface is destroyed.
 * onRecv queues each frame for the background handler, which feeds it to the decoder. codecUtil is
 * shared between the main thread and the frame thread, so it is read and replaced only inside
 * methods or blocks synchronized on this instance.
 */
package com.elraro.xj_dp_video_plugin

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.dp.recvvideo.videoclient
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class MyFlutterViewNewFull(
    context: Context,
    messenger: BinaryMessenger,
    viewId: Int,
    args: Map<String?, Any>?
) :
    PlatformView {
    fun getTextView(): SurfaceView? {
        return VideoSurfaceView
    }

    override fun getView(): View? {
        return VideoSurfaceView
    }

    /**
     * Stops the decoder, detaches the surface callback, clears pending frames and quits the
     * HandlerThread's looper.
     */
    @Synchronized
    override fun dispose() {
        // Once this reference is cleared, getView returns null.
        if (VideoSurfaceView != null) {
            VideoSurfaceView = null
        }
        if (codecUtil != null) {
            codecUtil!!.stopCodec()
            codecUtil = null
        }
        // Without removing the callback, a later surfaceChanged would call startCoder and build a
        // new decoder after disposal.
        if (holder != null) {
            holder!!.removeCallback(mCallback)
        }

        if (mFrameHandler != null) {
            mFrameHandler!!.removeMessages(MSG_GET_FRAME)
            mFrameHandler!!.removeCallbacksAndMessages(null)
            // This ends the frame thread. A later onRecv may still post to the handler, but a quit
            // looper no longer delivers those messages.
            mFrameHandler!!.looper.quitSafely()
        }
        LogUtils.e("MyFlutterViewNewFull")
    }

    private val viewId: Int
    private var VideoSurfaceView: SurfaceView?
    /**
     * 解码相关
     */
    private var isConnect = false
    /**
     * Bound to the "Float Preview Frame" thread that initH264 starts, so handleMessage never runs
     * on the main thread.
     */
    private var mFrameHandler: FrameHandler? = null

    var onRecvNum = 100
    var onSendFailNum = 101
    private var m_istatus = 0
    private val m_ZeroCount = 0
    private val m_GetCacheCount = 0
    /**
     * Non-null only between a startCoder that finds a valid surface and the next stopCoder or
     * dispose.
     */
    var codecUtil: MediaCodecUtil? = null
    var holder: SurfaceHolder? = null
    /**
     * Must run after VideoSurfaceView is assigned, because it reads that view's holder; the init
     * block keeps this order.
     */
    private fun initH264() {
        LogUtils.e("www surfaceChanged isStopPreview ==initH264=== ")
        val thread = HandlerThread("Float Preview Frame")
        thread.start()
        mFrameHandler = FrameHandler(thread.looper)
        holder = VideoSurfaceView!!.holder
        holder!!.addCallback(mCallback)
    }

    /**
     * Decodes on the background looper. It takes the view's monitor so that stopCoder or dispose
     * cannot swap codecUtil out while a frame is being fed.
     */
    private inner class FrameHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_GET_FRAME -> {
                    val len = msg.arg1
                    val data = msg.obj as ByteArray
                    synchronized(this@MyFlutterViewNewFull) {
                        // Frames that arrive before the surface is ready, or while the codec is
                        // being reset, are dropped instead of queued.
                        if (codecUtil == null || codecUtil!!.isResetCodec) {
                            return
                        }
                        codecUtil!!.onFrame2(data, 0, len)
                    }
                }
                else -> {
                }
            }
        }
    }

    @Synchronized
    private fun startCoder() {
        // Builds the codec only when the surface is valid and no codec exists yet, so repeated
        // surfaceChanged calls, such as on a resize, keep the running decoder.
        if (holder != null && holder!!.surface.isValid) {
            if (codecUtil == null) {
                codecUtil = MediaCodecUtil(holder!!)
                codecUtil!!.startCodec()
            }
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

    private val mCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            LogUtils.e("www surfaceCreated holder= " + viewId)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            LogUtils.e("www surfaceChanged isStopPreview= " + viewId)
            startCoder()
            //这里调用视频解码类
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            LogUtils.e("www surfaceDestroyed holder= " + viewId)
            stopCoder()
        }
    }

    //请求的ssid
    private val mCurrentSSID: String? = null
    private var isFull = false //是不是全屏

    private var context: Context
    private var messenger: BinaryMessenger
    /**
     * Hands one frame to the frame thread; arg1 is the number of valid bytes in obj, which the
     * handler passes to onFrame2 as the length.
     */
    fun onRecv(obj: ByteArray, arg1: Int, qq: String) {
        if (mFrameHandler != null &&
            mFrameHandler!!.looper != null
            && mFrameHandler!!.looper.queue != null
        ) {
            try {
                LogUtils.e("PlatformView==onRecv==qq=33")
                // Clearing any frame still waiting means at most one undecoded frame is queued, so
                // a slow decoder skips old frames instead of building up lag.
                mFrameHandler!!.removeMessages(MSG_GET_FRAME)
                val msg: Message = mFrameHandler!!.obtainMessage()
                LogUtils.e("传值===onRecv==qq=33")
                msg.what = MSG_GET_FRAME
                LogUtils.e("传值===onRecv==qq=44=" + obj.size)
                msg.arg1 = arg1
                msg.obj = obj
                msg.sendToTarget()
            } catch (e: Exception) {
            }
        }
    }

    private var cameraId = 0
    /**
     * "avcode" with the argument "h264" selects H.264, and any other string selects H.265. With no
     * decoder running, the call changes nothing.
     */
    fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "avcode") {
            val ts = call.arguments as String
            if (ts == "h264") {
                if (codecUtil != null) {
                    codecUtil!!.resetMediaCodec(MediaCodecUtil.TYPE_H264)
                }
            } else {
                if (codecUtil != null) {
                    codecUtil!!.resetMediaCodec(MediaCodecUtil.TYPE_H265)
                }
            }
        }
    }

    fun setMineType(mineType: String?) {
        if (codecUtil != null) {
            codecUtil!!.resetMediaCodec(mineType)
        }
    }

    var ip = ""
    var uid = 200
    /**
     * Disconnects the client, waits, sets a 960x540 decode size and reconnects to the stored ip on
     * port 21010. The two sleeps block the calling thread for about 440 ms.
     */
    fun setMedio(
        VideoClient: videoclient?,
        startCopyFlag: Int,
        VideoType: Int
    ) {
        try {
            LogUtils.e("传值===绿萍==11")
            Thread.sleep(40)
            if (VideoClient != null) {
                VideoClient.DisConnect(startCopyFlag)
            }
            Thread.sleep(400)
            LogUtils.e("传值===绿萍==12")
            if (VideoClient != null) {
                VideoClient.SetDecSize(startCopyFlag, VideoType, 960, 540)
                VideoClient.Connect(ip, 21010, startCopyFlag)
            }
        } catch (e: Exception) {
            LogUtils.e("传值===绿萍==13==" + e.message)
        }
    }

    var isFrontA6 = true
    var videoId = 1
    var icConeect = false
    var bkey = false

    var cameraNumber = 0

    companion object {
        /**
         * 获取视频
         */
        private const val MSG_GET_FRAME = 9001
    }

    /**
     * The optional "full" and "cameraNumber" entries are cast directly, so a value of another type
     * throws here.
     */
    init {
        LogUtils.e("MyFlutte====MyFlutterViewFull")
        if (args != null) {
            if (args["full"] != null) {
                isFull = args["full"] as Boolean
            }
            if (args["cameraNumber"] != null) {
                cameraNumber = args["cameraNumber"] as Int
            }
        }
        this.viewId = viewId
        LogUtils.e("AndroidView初始化88888888")
        this.context = context
        VideoSurfaceView = SurfaceView(context)
        initH264()
        ip = TrendIpUtils.getIp(context)
        uid = TrendIpUtils.getUid(context)
        this.messenger = messenger
    }
}
