/*
 * Lets Flutter embed a native view: each creation request's view id and
 * StandardMessageCodec-decoded arguments go, with the stored messenger, into a new MyFlutterView.
 */
package com.elraro.plugin_plplayer

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

open class MyFlutterViewFactory constructor(val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Null args stays null, but any non-map value makes this cast throw.
        return MyFlutterView(context, messenger, viewId, args as Map<*, *>?)
    }
}
