/*
 * Shows one web page in a WebView, using the URL and optional title that start() puts into the
 * intent. initViews configures the WebView and clears its cache and history. It then installs a
 * client and a chrome client and loads the URL. The client sends payment-app schemes to external
 * apps, loads every other link in place, and adds a Referer header for one payment host. Toolbar
 * back and the hardware back key both step back through WebView history first. On the
 * version-upgrade page, downloads are passed to DownloadApkService. onDestroy detaches and
 * destroys the WebView.
 */
package com.dorlanor.live.pro.ui.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.SupportWebView;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.xj.common_lib.widget.service.DownloadApkService;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {

    private String logTag = WebActivity.class.getSimpleName();

    /**
     * Intent extra keys written by start() and read by initViews; they are not final, so
     * reassigning one changes both sides.
     */
    public static String urlExtra = "url";
    public static String titleExtra = "title";
    private String pageUrl;
    private String pageTitle;
    private ProgressBar progressBar;
    private SupportWebView webView;
    private WebSettings webSettings;

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // Fallback title; initViews calls setCenterText again whenever the title extra is
        // non-empty.
        setCenterText(getString(R.string.Terms_of_Service1));
        setLeftIcon(R.mipmap.ic_back);
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                // Same rule as onKeyDown: go back in WebView history while possible, finish only
                // when there is no earlier page. Relies on initViews having already set webView.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void initViews() {
        // Both extras are null when start() was called without arguments, so pageUrl can reach
        // loadUrl as null.
        pageUrl = getIntent().getStringExtra(urlExtra);
        pageTitle = getIntent().getStringExtra(titleExtra);
        if (!TextUtils.isEmpty(pageTitle)) {
            setCenterText(pageTitle);
        }
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (SupportWebView) findViewById(R.id.web);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// javascript支持
        webSettings.setDomStorageEnabled(true);// DOM Storage 单页面应用
        // Works together with setLoadWithOverviewMode: the page is laid out at its wide viewport
        // and then scaled to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setSupportZoom(true);// 支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);// 隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        // Together with LOAD_NO_CACHE, each opening fetches content fresh, and clearing history
        // makes this URL the bottom of the back stack.
        webView.clearCache(true);
        webView.clearHistory();

        // The download listener is installed only when the title exactly equals this literal; on
        // every other page, download links get no listener from this activity.
        if ("版本升级".equals(pageTitle)) {
            webView.setDownloadListener(new WebDownLoadListener());
        }

        webView.setWebViewClient(new WebViewClient() {

            // Referer values for the payment host: openUrl when the URL carries a redirect_url
            // parameter, h5Url otherwise.
            private String h5Url = "https://mall.example";
            private String openUrl = "https://pay-portal.example";

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)//进入浏览器执行方法
            {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.error("套餐支付==referer==" + url);
                // 微信、支付宝的支付链接交给外部应用打开
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the scheme. The catch shows a toast and still returns true, so the WebView
                    // never tries to load the scheme itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    Toast.makeText(WebActivity.this, "未安装对应的支付应用", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Every other URL is loaded in this same WebView and the method returns true, so
                // navigation stays inside the activity. For example, a URL containing the payment
                // host and "redirect_url" is loaded with Referer set to openUrl.
                if (url.contains("wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    if (url.contains("redirect_url")) {
                        extraHeaders.put("Referer", openUrl);
                    } else {
                        extraHeaders.put("Referer", h5Url);
                    }
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    progressBar.setProgress(100);
                }
                // This only sets the bar's value; the bar is shown and hidden by onPageStarted and
                // onPageFinished.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where initViews never set the field. Nulling it
        // afterwards drops the reference to the destroyed view.
        if (null != webView) {
            // 先将WebView从父容器中移除，再销毁WebView
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Arguments are positional: params[0] is the URL, params[1] the title, and any further values
     * are ignored. For example, start(ctx, url, "Help") sets both extras, while start(ctx) sets
     * neither.
     */
    public static void start(Context context, String... params){
        Intent intent = new Intent(context, WebActivity.class);
        if (params.length > 0) {
            intent.putExtra(urlExtra, params[0]);
            if (params.length > 1) {
                intent.putExtra(titleExtra, params[1]);
            }
        }
        context.startActivity(intent);
    }

    // 监听返回是否需要退出，如果能返回上一层，则返回上一层页面，否则，直接销毁该Activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听Web下载，交给下载服务处理
     */
    public class WebDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            LogUtils.error("下载地址：" + url);
                Intent intent = new Intent(WebActivity.this, DownloadApkService.class);
                // The service receives a fixed version of "0" and the URL the WebView reported. On
                // Android O and later it must be started as a foreground service, which obliges
                // the service to call startForeground shortly after it starts.
                intent.putExtra("version", "0");
                intent.putExtra("download_url", url);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            Toast.makeText(WebActivity.this, "正在为你下载", Toast.LENGTH_SHORT).show();
        }
    }
}
