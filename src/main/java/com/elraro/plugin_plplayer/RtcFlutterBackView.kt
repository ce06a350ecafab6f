/*
 * Hosts an Android view that plays one real-time stream for Flutter, taking commands on a method
 * channel and sending player events back on that channel. The init block sets things up in a fixed
 * order: it registers the channel handler, reads the optional url argument, builds a centered
 * RelativeLayout that holds a texture view, and then binds the player to that view. Playback
 * starts in init only when url is non-empty. onMethodCall drives the same player and the shared
 * url and mRTUrl fields. The listener callbacks send state changes to Dart as state and six known
 * error codes as error. Commands here end in _back.
 */
package com.elraro.plugin_plplayer

import android.content.Context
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

class RtcFlutterBackView(context: Context, messenger: BinaryMessenger, id: Int, args: Map<String, Any>?) :
    PlatformView, MethodChannel.MethodCallHandler, QNRTPlayer.EventListener {

    internal var isFill = false

    private lateinit var methodChannel: MethodChannel

    internal lateinit var layout: RelativeLayout
    internal var url = ""
    internal var mRTUrl = QNRTPlayerUrl()

    internal lateinit var rtcView: QNTextureView
    internal lateinit var player: QNRTPlayer

    init {

        // The channel name is fixed and does not include id, so the Dart side must open exactly
        // this name.
        methodChannel = MethodChannel(messenger, "com.yunjiluyi.xj_rt_player_back_view_1")
        methodChannel.setMethodCallHandler(this)
        // The url creation argument is optional. When it is absent, url stays empty and init
        // starts nothing.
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
        // The player is initialised, given this listener and bound to rtcView before the first
        // playUrl in init, so events from that first play reach this object.
        player.initPlayer(plSetting)
        player.setEventListener(this)
        layout.addView(rtcView)

        player.setTextureRenderWindow(rtcView)
        // One mRTUrl object is reused for every play. HTTP POST is switched off here and again on
        // each playUrl_back.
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
        // The player is released before the handler is detached, so no command that arrives later
        // can act on it through this channel.
        player.releasePlayer()
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.e("七牛", "七牛====method==" + call.method)

        // Every handled command completes its result, so Dart-side awaits on those commands return.
        when {
            call.method == "setText" -> {
                result.success(null)
            }
            call.method.equals("getPlatformVersion") -> result.success("Android " + Build.VERSION.RELEASE)
            call.method.equals("create") -> {
                result.success(null)
            }
            call.method.equals("playUrl_back") -> {
                // The argument must be a String. An empty string is ignored but still answered
                // with success, and the current stream is left as it is.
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
            call.method.equals("stop_back") -> { player.stopPlay(); result.success(null) }
            // pause_back stops the stream just as stop_back does, so resuming means sending
            // playUrl_back again.
            call.method.equals("pause_back") -> { player.stopPlay(); result.success(null) }
            // This releases only the player. The channel handler stays attached until dispose.
            call.method.equals("dispose_back") -> { player.releasePlayer(); result.success(null) }

            else -> result.notImplemented()
        }
    }

    // QNRTPlayer.EventListener

    override fun onPlayerStateChanged(playerState: Int) {
        Log.e("七牛", "  onPlayerStateChanged:" + playerState)
        // Each raw state value is forwarded to Dart unmapped under the name state.
        methodChannel.invokeMethod("state", playerState);
    }

    /**
     * Info events are not forwarded in this view.
     */
    override fun onPlayerInfo(what: Int, extra: Any?) {

    }

    override fun onPlayerError(error: QNError) {
        Log.e("七牛", "错误码:" + error)
        // Only codes 20001 to 20006 reach Dart, each as a fixed message under error. Any other
        // code is only logged.
        when (error.mCode) {
            20001 -> {
                //="播放请求网络错误，如请求域名超时或者服务不可达"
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

}
