/*
 * Builds the web platform view for Flutter. create casts the decoded creation arguments to a map
 * and passes them, with the shared messenger, to a new MyFlutterView, which it also keeps in a
 * field.
 */
package com.dorlanor.live.install_apk_plugin

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

// 需要继承PlatformViewFactory
class MyFlutterViewFactory(val messenger: BinaryMessenger):
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
     private var flutterView: MyFlutterView? =null
     private var isFull = false
     private var isBackFull = false
     private var cameraNumber: Int = 0
    override fun create(context: Context, id: Int, args: Any?): PlatformView {
        // A non-map argument makes this cast throw, while a null argument passes through and
        // leaves the view's url empty.
        flutterView = MyFlutterView(context,messenger, id, args as Map<String, Any>?)
        return flutterView!!
    }

}
