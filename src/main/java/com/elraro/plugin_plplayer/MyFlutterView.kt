/*
 * Wraps the PLVideoTextureView returned by VideoManange.getInstance as a Flutter platform view and
 * drives it from Dart over a MethodChannel. The init block registers the call handler and the
 * player listeners, then plays args["url"] if one is given. onMethodCall maps each method name to
 * a player call and answers null, or answers notImplemented for an unknown name. Flutter's dispose
 * only detaches the handler; stopping playback is left to the stop or dispose calls.
 */
package com.elraro.plugin_plplayer

import android.content.Context
import android.os.Build
import android.view.View

import com.pili.pldroid.player.widget.PLVideoTextureView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

/**
 * Flutter platform view of the Pili player: the shared PLVideoTextureView of VideoManange, controlled over
 * the "com.yunjiluyi.xj_pl_player_view_1" channel like the RTC views (playUrl, stop, pause, resume, dispose);
 * player events go back as "state" (prepared 1, completed 10) and "error" (the player's error code).
 */
class MyFlutterView(context: Context, messenger: BinaryMessenger, id: Int, args: Map<*, *>?) :
    PlatformView, MethodChannel.MethodCallHandler {

    private val methodChannel = MethodChannel(messenger, "com.yunjiluyi.xj_pl_player_view_1")
    /**
     * Whatever getInstance returns is what getView hands to Flutter and what every channel call
     * drives.
     */
    private val player: PLVideoTextureView = VideoManange.getInstance(context)
    /**
     * Empty until playUrl receives a non-empty URL; resume does nothing while it is empty.
     */
    private var url = ""

    init {
        methodChannel.setMethodCallHandler(this)
        player.setOnPreparedListener { methodChannel.invokeMethod("state", 1) }
        player.setOnCompletionListener { methodChannel.invokeMethod("state", 10) }
        player.setOnErrorListener { errorCode ->
            methodChannel.invokeMethod("error", errorCode)
            true
        }
        if (args != null && args["url"] != null) {
            // The url argument must be a String; any other type makes this cast throw.
            playUrl(args["url"] as String)
        }
    }

    private fun playUrl(url: String) {
        // An empty URL is ignored, and the previous url and playback stay as they were.
        if (url.isNotEmpty()) {
            this.url = url
            player.setVideoPath(url)
            player.start()
        }
    }

    override fun getView(): View {
        return player
    }

    override fun dispose() {
        // Only the handler is removed; the player keeps its listeners and keeps playing unless
        // stop or dispose was called over the channel.
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getPlatformVersion" -> result.success("Android " + Build.VERSION.RELEASE)
            "playUrl" -> { playUrl(call.arguments as String); result.success(null) }
            "stop" -> { player.stopPlayback(); result.success(null) }
            "pause" -> { player.pause(); result.success(null) }
            "resume" -> { if (url.isNotEmpty()) player.start(); result.success(null) }
            "dispose" -> { player.stopPlayback(); result.success(null) }
            else -> result.notImplemented()
        }
    }
}
