/*
 * Shows a web page inside a Flutter platform view. The constructor reads an optional "url" entry
 * from the creation arguments, inflates a layout holding a web view and a progress bar, and
 * configures and loads the page. It then registers itself as the handler on the
 * "install_apk_weixin" channel. While a page loads, the page client shows and hides the progress
 * bar and the chrome client updates its value. Links with either of the two app schemes are handed
 * to other apps through an intent. A companion field holds the newest view, so only that view
 * clears the shared channel handler on dispose.
 */
package com.dorlanor.live.install_apk_plugin

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import com.dorlanor.live.pro.supprt.view.SupportWebView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import java.util.HashMap

class MyFlutterView : PlatformView, MethodChannel.MethodCallHandler {
    private var context: Context? = null
    private var messenger: BinaryMessenger? = null
    /**
     * The inflated layout, returned unchanged by both getView and getTextView.
     */
    internal var itemView: View
    private lateinit var web: SupportWebView
    private lateinit var webSettings: WebSettings
    private var pb: ProgressBar? = null
    /**
     * Stays empty when args is null or has no "url" entry, and is then loaded and used for the
     * referer as it is.
     */
    private var url: String = ""
    private var methodChannel: MethodChannel? = null

    companion object {
        /**
         * This is shared by all instances, and each constructor overwrites it. After views A and
         * then B are created, disposing A leaves the handler set and disposing B clears it.
         */
        private var activeView: MyFlutterView? = null
    }

    constructor(context: Context, messenger: BinaryMessenger, id: Int, args: Map<String, Any>?) {
        this.context = context
        this.messenger = messenger
        if (args != null&&args["url"]!=null) {
            // The cast throws if "url" is present but holds a non-String value.
            url = args["url"] as String
        }
        itemView =
            LayoutInflater.from(context).inflate(R.layout.activity_flow_card, null, false)
        // The `!!` throws if the layout has no view with this id.
        web = itemView.findViewById(R.id.web)!!
        pb = itemView.findViewById(R.id.pb)
        initWeb(url)
        // Every instance opens a channel with the same name, and setting a handler replaces the
        // one set before, so method calls reach the newest view.
        methodChannel = MethodChannel(messenger, "install_apk_weixin")
        methodChannel!!.setMethodCallHandler(this)
        activeView = this
    }

    fun getTextView(): View {
        return itemView
    }

    override fun getView(): View {
        return itemView
    }

    override fun dispose() {
        // The channel handler is detached only if this is still the newest view. The WebView is
        // stopped and destroyed here.
        if (activeView === this) {
            methodChannel?.setMethodCallHandler(null)
            activeView = null
        }
        web.stopLoading()
        web.destroy()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // "setText" is accepted and answered with a null result.
        if (call.method == "setText") {
            result.success(null)
        } else if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE)
        } else {
            result.notImplemented()
        }
    }

    /**
     * This runs once from the constructor, before the channel exists. The parameter feeds only the
     * final load, while the referer below reads the field.
     */
    private fun initWeb(url: String) {
        webSettings = web.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        //显示全部内容
        webSettings.useWideViewPort = true
        //这个让webView内容铺满webView
        webSettings.loadWithOverviewMode = true
        //设置放大缩小
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false//不显示缩放按钮
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE; // 关闭webview中缓存
        webSettings.allowFileAccess = true; // 设置允许访问文件数据
        webSettings.javaScriptCanOpenWindowsAutomatically = true;
        //支持通过js打开新窗口
        webSettings.loadsImagesAutomatically = true// 是否自动加载图片
        webSettings.defaultTextEncodingName = "utf-8";
        //设置编码格式
        webSettings.setNeedInitialFocus(true)
        //当WebView调用requestFocus时为WebView设置节点
        web.clearCache(true)
        web.clearHistory()
        web.requestFocus(View.FOCUS_DOWN)
        web.isEnabled = true
        web.setWebViewClient(object : WebViewClient() {
            // 协议 + 主机，作为微信支付请求的 Referer
            var referer = Uri.parse(this@MyFlutterView.url).scheme + "://" +
                    Uri.parse(this@MyFlutterView.url).host


            override fun onPageFinished(view: WebView, url: String?) {
                if (pb != null) {
                    pb!!.visibility = View.GONE
                }
                if (web != null) {
                    // Set after each finished page, so it runs again on every navigation.
                    web.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(
                view: WebView,
                url: String?,
                favicon: Bitmap?
            ) {
                //开始执行时调用，页面只会调用一次
                if (pb != null) {
                    pb!!.visibility = View.VISIBLE
                }

                super.onPageStarted(view, url, favicon)
            }

            // Every path returns true, so the WebView never navigates on its own. Each URL is
            // either sent to another app, loaded with a Referer, or loaded again through loadUrl.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    Log.e("加载微信支付====", url)
                    // The prefix match is case-sensitive, and only these two prefixes leave the
                    // WebView.
                    if (url.startsWith("weixin://") ||
                        url.startsWith("alipays://")) {
                        val intent = Intent()
                        //用于显示用户的数据
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        //在新任务中启动指定活动
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // The context may not be an Activity, so the NEW_TASK flag above is
                        // required. If no app handles the scheme, the exception is caught and
                        // the user is told.
                        context!!.startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    Log.e("加载微信支付====", e.message ?: "")
                    Toast.makeText(context, "未安装对应的支付应用", Toast.LENGTH_SHORT).show()
                    // Returning true here stops the WebView from trying to load the scheme it
                    // cannot handle.
                    return true
                }

                //拦截网页链接，判断链接中是否有wx.tenpay.com的字段，如果有，则给webView设置referer，再通过loadUrl发送给微信服务器。
                if (url.contains("wx.tenpay.com")) {
                    val extraHeaders = HashMap<String?, String?>()

                    extraHeaders["Referer"] = referer

                    //从哪个页面发送到微信支付页面
                    view.loadUrl(url, extraHeaders)
                    return true
                }

                view.loadUrl(url)
                return true
            }
        })
        web.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (pb != null) {
                    // Values of 100 or more are clamped to 100, so 120 shows as 100.
                    if (newProgress >= 100) {
                        pb!!.progress = 100
                    } else {
                        pb!!.progress = newProgress
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        })
        // The first page is loaded without going through shouldOverrideUrlLoading, so it gets no
        // Referer header.
        web.loadUrl(url)
    }
}
