/*
 * Creates the player platform views for Flutter, choosing from the args map between a normal
 * MyFlutterFullPlay and a full-screen MyFlutterFullPlayFull. The normal view is remembered so that
 * a later full-screen request can copy its URL, playback position, playing state and method
 * channel into the new view's creation map. A full-screen create therefore requires an earlier
 * normal create.
 */
package com.elraro.xj_dp_video_plugin

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

open class MyFlutterPlayFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    private var myFlutterFullPlay: MyFlutterFullPlay? = null
    private var myFlutterFullPlayFull: MyFlutterFullPlayFull? = null
    /**
     * Both flags persist between create calls, so a request without a key keeps the previous
     * value.
     */
    private var isBackFull = false
    private var isFull = false
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // args must be a map; in the full-screen case it is extended in place before being handed
        // on.
        var argsMap = args as MutableMap<String,Any>
        if (argsMap.get("FullVideo") != null){
             isBackFull = argsMap.get("FullVideo") as Boolean
        }
        if (argsMap.get("isFull") != null){
            isFull = argsMap.get("isFull") as Boolean
        }
        LogUtils.e("PlatformView==isBackFull===" + isBackFull)
        LogUtils.e("PlatformView==create===" + viewId)
        LogUtils.e("PlatformView==args===" + args.toString())
        // Fills "url", "currentPosition" and "isPlaying" from the last normal view so the
        // full-screen view resumes at the same point, and shares that view's channel.
        if (isFull) {
            argsMap.put("url", myFlutterFullPlay!!.playUrl)
            argsMap.put("currentPosition",myFlutterFullPlay!!.eapilPanoViewWrapper.mediaPlayer.currentPosition)
            argsMap.put("isPlaying",myFlutterFullPlay!!.eapilPanoViewWrapper.isPlaying)
            LogUtils.e("PlatformView==args===" + args.toString())
            myFlutterFullPlayFull = MyFlutterFullPlayFull(context,messenger,viewId,argsMap,myFlutterFullPlay!!.methodChannel)
            return myFlutterFullPlayFull!!
        }else {
            myFlutterFullPlay = MyFlutterFullPlay(context, messenger, viewId,argsMap)
            return myFlutterFullPlay!!
        }
    }

    fun getMessenger(): BinaryMessenger {
        return messenger
    }

}
