/*
 * Hosts the main real-time player view for Flutter. Setup matches the back view: a centered layout
 * with a texture view, a player bound to it, and playback of the optional url argument. Commands
 * on its channel play, stop, pause, resume, release or snapshot the stream, all through the shared
 * player, url and mRTUrl. Events go back on the same channel: info codes as state, six known error
 * codes as error text, and snapshots as JPEG bytes under takeSnapshot. Snapshot bytes are sent
 * from the UI thread of the Activity found by unwrapping the stored context.
 */
package com.elraro.plugin_plplayer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.qiniu.droid.rtplayer.QNError
import com.qiniu.droid.rtplayer.QNRTPlayer
import com.qiniu.droid.rtplayer.QNRTPlayerFactory
import com.qiniu.droid.rtplayer.QNRTPlayerSetting
import com.qiniu.droid.rtplayer.QNRTPlayerUrl
import com.qiniu.droid.rtplayer.QNRenderMode
import com.qiniu.droid.rtplayer.render.QNTextureView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import java.io.ByteArrayOutputStream

class RtcFlutterView(context: Context, messenger: BinaryMessenger,id: Int, args: Map<String, Any>?) : PlatformView, MethodChannel.MethodCallHandler, QNRTPlayer.EventListener {

    private lateinit var methodChannel: MethodChannel
    var isFill = false

    internal lateinit var layout: RelativeLayout
    internal var url = ""
    internal var mRTUrl = QNRTPlayerUrl()

    internal lateinit var rtcView: QNTextureView
    internal lateinit var player: QNRTPlayer

    /**
     * Kept so that the snapshot callback can later unwrap it to an Activity and reach the UI
     * thread.
     */
    internal var context=context

    init {
        Log.e("七牛", "七牛====method==" + id)
        this.context=context
        // The channel name is fixed and does not include id, so the Dart side must open exactly
        // this name.
        methodChannel = MethodChannel(messenger, "com.yunjiluyi.xj_rt_player_view_1")
        methodChannel.setMethodCallHandler(this)

        if (args != null && args.get("url") != null) {
            this.url = args["url"] as String
        }

        layout = RelativeLayout(context)
        layout.gravity = Gravity.CENTER

        player = QNRTPlayerFactory.createQNRTPlayer(context)
        rtcView = QNTextureView(context)
        rtcView.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        rtcView.setScaleMode(QNRenderMode.SCALE_ASPECT_FIT)
        val plSetting = QNRTPlayerSetting()
        player.initPlayer(plSetting)
        player.setEventListener(this)
        layout.addView(rtcView)

        player.setTextureRenderWindow(rtcView)
        mRTUrl.setHttpPost(false)
        if (!url.isEmpty()) {
            mRTUrl.setURL(url)
            player.playUrl(mRTUrl)
        }
    }

    override fun getView(): View {
        return layout
    }

    override fun dispose() {
        // The handler is detached first and then playback is stopped and released, whereas the
        // back view releases without stopping.
        methodChannel.setMethodCallHandler(null)
        player.stopPlay()
        player.releasePlayer()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.e("七牛", "七牛====method==" + call.method)

        when {
            call.method == "setText" -> {
                result.success(null)
            }
            call.method.equals("getPlatformVersion") -> result.success("Android " + Build.VERSION.RELEASE)
            call.method.equals("create") -> {
                result.success(null)
            }
            call.method.equals("playUrl") -> {
                val url = call.arguments as String
                if (!url.isEmpty()) {
                    this.url = url
                    mRTUrl.setURL(url)
                    mRTUrl.setHttpPost(false)
                    Log.e("七牛", "playUrl==" + this.url)
                    player.playUrl(mRTUrl)
                }
                result.success(null)
            }
            call.method.equals("stop") -> {
                player.stopPlay()
                result.success(null)
            }
            call.method.equals("resume") -> {
                // resume replays when no URL is stored, the argument differs or the player is not
                // playing (after stop or pause); the same URL while playing does nothing.
                val arguments = call.arguments as String?

                if (arguments != null && (this.url.isEmpty() || !this.url.equals("" + arguments) || !player.isPlaying())) {
                    // A null argument is skipped by the check above.
                    this.url = arguments
                    // resume does not touch the HTTP POST flag, so mRTUrl keeps the value set in
                    // init or by playUrl. For example, with url A playing, resume(A) does nothing
                    // and resume(B) switches to B.
                    mRTUrl.setURL(this.url)
                    player.playUrl(mRTUrl)
                }
                result.success(null)
            }
            call.method.equals("pause") -> {
                player.stopPlay()
                result.success(null)
            }
            call.method.equals("isFull") -> {
                isFill = (call.arguments) as Boolean
                result.success(null)
            }
            call.method.equals("dispose") -> {
                // This releases the player without stopping it and leaves the channel handler
                // attached until dispose.
                player.releasePlayer()
                result.success(null)
            }

            call.method.equals("takeSnapshot") -> {
                // The snapshot is asynchronous. result.success below answers at once, and the
                // image arrives later as a separate takeSnapshot call to Dart. A null bitmap means
                // nothing arrives, and the error value is not reported.
                player.takeSnapshot { bitmap, error ->
                if (bitmap == null) {
                    return@takeSnapshot
                }
                // 将 bitmap 转为 ByteArray
                val data = bitmapToByteArray(bitmap)

                // 在主线程中调用 invokeMethod
                val activity = getActivityFromContext(context)
                // Channel calls must run on the platform main thread, so the bytes are posted to
                // the Activity's UI thread. If no Activity is found, they are dropped.
                activity?.runOnUiThread {
                    methodChannel.invokeMethod("takeSnapshot", data)
                }
                }
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

// QNRTPlayer.EventListener

    override fun onPlayerStateChanged(playerState: Int) {
        // State changes are only logged here. Dart receives info codes instead.
        Log.e("七牛", "  onPlayerStateChanged:" + playerState)
    }

    override fun onPlayerInfo(what: Int, extra: Any?) {
        Log.e("七牛", "  onPlayerInfo:" + what)
        // The what code is sent as state, and extra is not forwarded.
        methodChannel.invokeMethod("state", what);
    }

    override fun onPlayerError(error: QNError) {
        Log.e("七牛", "错误码:" + error)
        // Only codes 20001 to 20006 reach Dart, each as a fixed message under error. Any other
        // code is only logged.
        when (error.mCode) {
            20001 -> {
                // ="播放请求网络错误，如请求域名超时或者服务不可达"
                methodChannel.invokeMethod("error", "播放请求网络错误，如请求域名超时或者服务不可达");
            }
            20002 -> {
                //="播放请求鉴权错误，需要确认流地址的签算是否正确"
                methodChannel.invokeMethod("error", "播放请求鉴权错误，需要确认流地址的签算是否正确");
            }
            20003 ->{
                // ="播放流地址不存在错误"
                methodChannel.invokeMethod("error", "播放流地址不存在错误");
            }
            20004 -> {
                //="播放请求失败，如服务异常"
                methodChannel.invokeMethod("error", "播放请求失败，如服务异常");
            }
            20005 -> {
                //="播放设置内部描述信息失败"
                methodChannel.invokeMethod("error", "播放设置内部描述信息失败");
            }
            20006 -> {
                // ="播放连接异常断开"
                methodChannel.invokeMethod("error", "播放连接异常断开");
            }
        }
    }
    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // Encodes as JPEG at quality 100, the highest setting, and returns the encoded bytes,
        // which Dart can decode as an image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * Follows ContextWrapper.baseContext until it reaches an Activity. It returns null for a null
     * context or for a context that is neither an Activity nor a wrapper. For example, a theme
     * wrapper around an Activity yields that Activity after one step.
     */
    private fun getActivityFromContext(context: Context?): Activity? {
        // 尝试从 context 中获取 Activity
        if (context == null) {
            return null
        }
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            return getActivityFromContext((context as ContextWrapper).baseContext)
        }
        return null
    }

}
