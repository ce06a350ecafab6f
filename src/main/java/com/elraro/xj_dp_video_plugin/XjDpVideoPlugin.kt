/*
 * Registers two method channels and two platform-view factories, and answers calls from both
 * channels in one handler. "getPlatformVersion" and "showPanoramicPic" reply at once. "getConfig"
 * and "getAddress" post to a UIHandler on the looper of the thread that makes the call. That
 * handler runs a heartbeat on a worker thread, retrying it once, and then builds a GetConfigUtil
 * on the config channel, or it sends the resolved address back through the config channel with
 * invokeMethod.
 */
package com.elraro.xj_dp_video_plugin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import androidx.annotation.NonNull
import com.dp.recvvideo.videoclient
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class XjDpVideoPlugin : FlutterPlugin, MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    private lateinit var configChannel: MethodChannel
    private lateinit var context: Context

    private var getConfigUtil: GetConfigUtil? = null
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "xj_dp_video_plugin")
        configChannel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "com.cheyunjiluyi.equipment.config"
        )
        // Both channels share this handler, so each method name is answered the same way whichever
        // channel carries it.
        configChannel.setMethodCallHandler(this)
        channel.setMethodCallHandler(this)
        LogUtils.e("configChannel", "注册")
        val messenger: BinaryMessenger = flutterPluginBinding.binaryMessenger
        // These view-type strings are the keys the Dart side must use to create the views.
        flutterPluginBinding
            .platformViewRegistry
            .registerViewFactory(
                "plugins.flutter.io/custom_platform_view",
                MyFlutterViewFactory(messenger)
            )
        flutterPluginBinding
            .platformViewRegistry
            .registerViewFactory(
                "plugins.flutter.io/xj_dp_qiniu",
                MyFlutterPlayFactory(messenger)
            )
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {

        if (call.method == "getPlatformVersion") {
            result.success("Android " + Build.VERSION.RELEASE)
        } else if (call.method.equals("showPanoramicPic")) {
            // A missing "url" or "tempStr" key puts a null extra into the intent.
            val arguments = call.arguments as Map<String, Any>
            val intent = Intent(context, FullPicActivity::class.java)
            intent.putExtra("url", arguments["url"] as String?)
            intent.putExtra("tempStr", arguments["tempStr"] as String?)
            // The context is the application context, which is not an Activity, so starting an
            // activity from it needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            result.success(null)

        } else if (call.method.equals("getConfig")) {
            // config_vc must be set here, before message 125 reads it; otherwise the lateinit
            // property would throw.
            config_vc = videoclient.getIns(MSG_PORT)
            // Handler() with no looper binds to the looper of the thread that creates it, which is
            // the thread handling these calls.
            if (mUIHandle == null) {
                mUIHandle = UIHandler()
            }
            mUIHandle!!.sendEmptyMessage(123)
        } else if (call.method.equals("getAddress")) {
            ip = TrendIpUtils.getIp(context)
            if (ip.isEmpty() || ip == "0.0.0.0") {
                ip = "192.168.42.129"
            }
            LogUtils.e("address=====" + ip)
            if (mUIHandle == null) {
                mUIHandle = UIHandler()
            }
            mUIHandle!!.sendEmptyMessage(124)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        configChannel.setMethodCallHandler(null)
    }

    private var mUIHandle: UIHandler? = null
    private lateinit var config_vc: videoclient
    private var ip = ""

    private var isHeartbeatConnect = 0

    /**
     * Message codes: 123 starts the heartbeat, 124 sends the address, and 125 fetches the
     * configuration after the heartbeat.
     */
    private inner class UIHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 123) {
                // The heartbeat is a network call with a 2000 timeout argument, so it runs on a
                // new thread instead of the handler's looper.
                Thread(Runnable {
                    //心跳失败时再重试一次
                    var heartbeatResult: Int =
                        videoclient.DPMsgSendHeartBeat(
                            TrendIpUtils.getIp(context),
                            20110,
                            TrendIpUtils.getUid(context),
                            2000
                        )
                    LogUtils.e("heartbeatResult111=", heartbeatResult.toString() + "")
                    if (heartbeatResult == 1) {
                        // A result of 1 posts 125 at once. Otherwise a second attempt runs, and
                        // 125 is posted with that attempt's result whatever it is.
                        val uiMessage = obtainMessage(125)
                        uiMessage.arg1 = heartbeatResult
                        // Sending from the worker thread queues the message on the handler's
                        // looper, so case 125 runs back on that thread.
                        sendMessage(uiMessage)
                    } else {
                        heartbeatResult = videoclient.DPMsgSendHeartBeat(
                            TrendIpUtils.getIp(context),
                            20110,
                            TrendIpUtils.getUid(context),
                            2000
                        )
                        LogUtils.e("heartbeatResult222=", heartbeatResult.toString() + "")
                        val uiMessage = obtainMessage(125)
                        uiMessage.arg1 = heartbeatResult
                        sendMessage(uiMessage)
                    }
                }).start()
            } else if (msg.what == 124) {
                if (!ip.isEmpty()) {
                    configChannel.invokeMethod("addressInfo", ip)
                }
            } else if (msg.what == 125) {
                // Each heartbeat builds a new GetConfigUtil, which replaces the previous one.
                getConfigUtil = GetConfigUtil(
                    configChannel,
                    TrendIpUtils.getIp(context),
                    config_vc
                )
                getConfigUtil!!.GetConfig()
                LogUtils.e("configChannel", TrendIpUtils.getIp(context))
            }
        }
    }

    companion object {
        /**
         * Registration for the older embedding adds only the two view factories; no method channel
         * is set up on this path.
         */
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val registry = registrar.platformViewRegistry()
            val messenger = registrar.messenger()
            registry.registerViewFactory(
                "plugins.flutter.io/custom_platform_view",
                MyFlutterViewFactory(messenger)
            )
            registry.registerViewFactory(
                "plugins.flutter.io/xj_dp_qiniu",
                MyFlutterPlayFactory(messenger)
            )
        }


        /**
         * 获取配置信息
         */
        private const val MSG_PORT = 21020
    }
}
