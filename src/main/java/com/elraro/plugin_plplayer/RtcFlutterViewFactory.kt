/*
 * Builds a RtcFlutterView for each platform-view request, decoding creation args with the standard
 * codec and passing them on as a map whose optional url starts playback.
 */
package com.elraro.plugin_plplayer

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

open class RtcFlutterViewFactory(messenger: BinaryMessenger) :
        PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    val messenger = messenger;
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        return RtcFlutterView(context,messenger, id, args as Map<String, Any>?)
    }
}
