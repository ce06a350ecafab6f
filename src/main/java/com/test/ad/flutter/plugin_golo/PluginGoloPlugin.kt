/*
 * Exposes OBD-check and golo-app actions to Dart over the "plugin_golo" method channel.
 * onMethodCall sends each method name to a GoloUtil, which is created lazily and kept across
 * calls, or to a new EntireUtil made for each call; both get the channel and application context.
 * Every handled call answers success(true) straight after dispatch, whatever the helper does.
 * onAttachedToEngine must come before any call, because channel and context are lateinit.
 * Detaching calls stopRead and removes the handler.
 */
package com.test.ad.flutter.plugin_golo

import android.content.Context
import android.os.Build

import io.flutter.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class PluginGoloPlugin : FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel
  lateinit var context: Context

  private var goloUtil: GoloUtil? = null
  private var entireUtil: EntireUtil? = null
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "plugin_golo")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
    Log.e("PluginGoloPlugin===", "注册")
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "getPlatformVersion" -> {
        result.success("Android ${Build.VERSION.RELEASE}")
      }
      //初始化
      "init_obd_check" -> {
        // The old instance gets stopRead before it is replaced, whereas the lazy branches below
        // keep reusing it.
        goloUtil?.stopRead()
        goloUtil = GoloUtil(channel, context)
        result.success(true)
      }
      //开始扫描
      "start_obd_check" -> {
        goloUtil = goloUtil ?: GoloUtil(channel, context)
        // Null arguments turn into an empty string, and anything else is passed on through
        // toString.
        goloUtil?.startCheck(call.arguments?.toString() ?: "")
        result.success(true)
      }
      //停止检测
      "stop_obd_read" -> {
        goloUtil?.stopRead()
        result.success(true)
      }
      //开始清除
      "start_obd_clear" -> {
        goloUtil = goloUtil ?: GoloUtil(channel, context)
        goloUtil?.startClear()
        result.success(true)
      }
      //跳转golo
      "jump_to_golo" -> {
        // A new EntireUtil replaces the old one on every call, and the cast throws unless the
        // arguments are a non-null map.
        entireUtil = EntireUtil(channel, context)
        entireUtil?.jumpToGolo(context, call.arguments as Map<*, *>)
        result.success(true)
      }
      //golo反馈
      "jump_to_golo_feed_back" -> {
        entireUtil = EntireUtil(channel, context)
        entireUtil?.jumpToGoloFeedback(context, call.arguments as Map<*, *>)
        result.success(true)
      }
      //查询是否安装golo
      "check_app_available" -> {
        entireUtil = EntireUtil(channel, context)
        // The package name is fixed here, and the true sent back does not report whether the app
        // is installed.
        entireUtil?.isAvailable(context, "com.renvenix.golocommondiag")
        result.success(true)
      }
      //查询golo版本
      "get_app_version" -> {
        entireUtil = EntireUtil(channel, context)
        entireUtil?.getAppVersion(context, "com.renvenix.golocommondiag")
        result.success(true)
      }
      //开始清码模式
      "start_clear_mode" -> {
        goloUtil = goloUtil ?: GoloUtil(channel, context)
        goloUtil?.startClearMode()
        result.success(true)
      }
      //检测清码状态
      "get_clear_status" -> {
        goloUtil = goloUtil ?: GoloUtil(channel, context)
        goloUtil?.getObdClearCodeStatus()
        result.success(true)
      }
      //停止清码模式
      "stop_clear_mode" -> {
        goloUtil = goloUtil ?: GoloUtil(channel, context)
        goloUtil?.stopObdClearCode()
        result.success(true)
      }
      else -> {
        // Unknown method names get notImplemented instead of success.
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    // goloUtil is not set to null here, so the same instance is kept if the engine attaches again.
    goloUtil?.stopRead()
    channel.setMethodCallHandler(null)
  }
}
