/*
 * Builds the platform views for the video plugin and links each non-full view with a full view
 * opened after it. Each create call reads FullVideo, full and cameraNumber into fields that
 * persist across calls, so a key left out keeps the value from the previous call. In
 * background-full mode the pair is two MyFlutterViewFull views; otherwise it is two MyFlutterView
 * views. In both modes the non-full view is created first, and the full view reuses its
 * methodChannel or videoId. Callbacks registered on the non-full view forward calls to the current
 * full view and clear the reference on dispose.
 */
package com.elraro.xj_dp_video_plugin

import android.content.Context
import com.dp.recvvideo.videoclient
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class MyFlutterViewFactory(val messenger: BinaryMessenger) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    private var flutterView: MyFlutterView? = null
    private var myFlutterViewFullNewFull: MyFlutterViewFullNewFull? = null
    private var flutterViewFull: MyFlutterViewFull? = null
    private var fullScreenFlutterViewFull: MyFlutterViewFull? = null
    private var fullScreenFlutterView: MyFlutterView? = null
    private var isFull = false
    private var isBackFull = false
    private var cameraNumber = 0

    /**
     * Codec type per camera number, written by avcode calls on the non-full view and read when a
     * full view is created; indexes run 0 to 499, and null means no avcode call arrived for that
     * camera.
     */
    private val avCodeH265s = arrayOfNulls<String>(500)

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Args must be a non-null map, and the casts below need FullVideo and full as Boolean and
        // cameraNumber as Int.
        val params = args as MutableMap<String, Any?>
        if (params["FullVideo"] != null) {
            isBackFull = params["FullVideo"] as Boolean
        }
        if (params["full"] != null) {
            isFull = params["full"] as Boolean
        }
        if (params["cameraNumber"] != null) {
            cameraNumber = params["cameraNumber"] as Int
        }
        LogUtils.e("PlatformView==isBackFull===$isBackFull")
        LogUtils.e("PlatformView==create===$viewId")

        if (isBackFull) {//是否后台全屏
            // A full view here expects an earlier non-full view from this factory, because it
            // takes flutterViewFull's methodChannel.
            if (isFull) {
                fullScreenFlutterViewFull = MyFlutterViewFull(
                    context,
                    messenger, viewId, params, flutterViewFull!!.methodChannel
                )
                return fullScreenFlutterViewFull!!
            } else {
                flutterViewFull = MyFlutterViewFull(context, messenger, viewId, params, null)
                // Only render-mode, play and dispose events are acted on, and each reaches the
                // full view only while one exists.
                flutterViewFull!!.setOnclickRender(object : MyFlutterViewFull.OnclickRender {
                    override fun setRRender(r: Int) {
                        if (fullScreenFlutterViewFull != null) {
                            fullScreenFlutterViewFull!!.initRender(r)
                        }
                    }

                    override fun setPlay(play: Boolean) {
                        if (fullScreenFlutterViewFull != null) {
                            fullScreenFlutterViewFull!!.initPlay(play)
                        }
                    }

                    override fun renderSetSubtitlePosSize() {

                    }

                    override fun onFrame2(
                        data: ByteArray?,
                        offset: Int,
                        timestamp: Int,
                        length: Int
                    ) {

                    }

                    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result, index: Int) {

                    }

                    override fun dispose() {
                        if (fullScreenFlutterViewFull != null) {
                            fullScreenFlutterViewFull = null
                        }
                    }

                })
                return flutterViewFull!!
            }
        }


        if (isFull) {
            // Example: after camera 3's view received avcode "h264", avCodeH265s[3] holds
            // TYPE_H264 and the full view for camera 3 gets it; with no avcode call the slot is
            // null and "video/avc" is used.
            var avcodedata = avCodeH265s[cameraNumber]
            if (avcodedata != null && avcodedata.isNotEmpty()) {
                LogUtils.e("PlatformView==create===" + avCodeH265s[cameraNumber])
            } else {
                avcodedata = "video/avc"
            }
            fullScreenFlutterView = MyFlutterView(
                context, messenger, viewId, params, avcodedata,
                flutterView!!.videoId
            )
            return fullScreenFlutterView!!
        }
        flutterView = MyFlutterView(context, messenger, viewId, params, null, 1)
        flutterView!!.setOnclick(object : MyFlutterView.Onclick {
            override fun onFrame2(
                data: ByteArray,
                arg1: Int,
                arg2: Int,
                arg3: Int,
                type: String,
                tcpUdpIsOk: Boolean,
                socketClient: videoclient,
                et: Int,
                videoId: String,
                channel: MethodChannel
            ) {

            }

            // Any argument other than "h264" stores TYPE_H265. Every call, avcode or not, then
            // goes to the full view only when that view shows the same camera index i.
            override fun onMethodCall(call: MethodCall, result: MethodChannel.Result, i: Int) {
                if (call.method == "avcode") {
                    val data = call.arguments as String
                    if (data == "h264") {
                        avCodeH265s[i] = MediaCodecUtil.TYPE_H264
                    } else {
                        avCodeH265s[i] = MediaCodecUtil.TYPE_H265
                    }
                }
                if (fullScreenFlutterView != null && i == fullScreenFlutterView!!.cameraNumber) {
                    fullScreenFlutterView!!.onMethodCallFull(call, result)
                }
            }

            override fun dispose() {
                if (fullScreenFlutterView != null) {
                    fullScreenFlutterView = null
                }
            }

        })

        return flutterView!!
    }
}
