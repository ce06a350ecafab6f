/*
 * Activity that shows a web page whose URL and title resource id come from the intent extras. A
 * loading overlay stays until progress reaches 100, and an error view with a retry button appears
 * when loading fails. Its setupWindow and setupHomeListener are private and unrelated to the base
 * class's private methods of the same names, so the base onCreate and onResume still apply their
 * own window flags and Home listener. loadFailed is shared by the callbacks: onReceivedError sets
 * it, retry clears it, and onProgressChanged reveals the page only while it is false.
 */
package com.torneren.V3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.torneren.V3.util.Views;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.TornerenLoadingLayout;

/**
 * 网页展示Activity
 */
@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
public class TornerenWebActivity extends TornerenBaseActivity {

    /** web 界面传输标题 */
    public static final String TITLE_EXTRA = "TornerenWebActivity.web.title";
    /** web 界面传输的URL */
    public static final String URL_EXTRA = "TornerenWebActivity.web.url";

    private TornerenHeadView headView;
    private WebView webView;
    private TornerenLoadingLayout loadingLayout;
    private RelativeLayout contentLayout;
    private String url;

    private boolean loadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWindow, which looks up its views.
        setContentView(R.layout.activity_web_view);

        setupWindow();
        setupHomeListener();
    }

    /**
     * 初始化视图和WebView设置
     */
    private void setupWindow() {
        // 返回按钮
        contentLayout = (RelativeLayout) Views.findViewById(this, R.id.web_content_layout);
        headView = (TornerenHeadView) Views.findViewById(this, R.id.head_view);
        // This centre text is replaced by the intent's title in setupHomeListener.
        headView.setLeftAndCenterDetail(R.drawable.selector_return_btn, R.string.setting_safety_video);
        headView.setLeftClickListener(backClickListener);
        headView.setBackgroundResource(R.color.color_torneren_blue);

        // 设置WebView
        webView = (WebView) Views.findViewById(this, R.id.torneren_web_view);
        loadingLayout = (TornerenLoadingLayout) Views.findViewById(this, R.id.loading_layout);
        loadingLayout.showLoading();

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // With LOAD_NO_CACHE every load, retries included, goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 读取传入的标题和URL并加载
     */
    private void setupHomeListener() {
        Intent intent = getIntent();
        if (intent != null) {
            // TITLE_EXTRA holds a string resource id, not text; when it is absent,
            // R.string.setting_group_help is shown.
            headView.setCenterDetail(intent.getIntExtra(TornerenWebActivity.TITLE_EXTRA, R.string.setting_group_help));
            url = intent.getStringExtra(TornerenWebActivity.URL_EXTRA);
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with webView.onPause below, so the page's extra processing is paused while the
        // activity is not in front.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. It is then set to null so that
        // retryClickListener skips loading afterwards.
        if (webView != null) {
            contentLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 返回画面
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 对网页中链接的处理
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this view and returning true keeps every link inside the
            // activity.
            view.loadUrl(url);// 不打开系统浏览器
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view replaces the half-loaded page. loadFailed then stops
            // onProgressChanged from showing the page again when progress reaches 100.
            view.stopLoading();
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoadErrorView(retryClickListener);
            webView.setVisibility(View.INVISIBLE);
            loadFailed = true;
        }
    };

    /**
     * 设置重试事件
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // loadFailed is cleared before reloading so a successful retry can reveal the page;
            // the loading view takes the error view's place meanwhile.
            loadFailed = false;
            loadingLayout.showLoading();
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    };

    /**
     * 处理网页标题和加载进度
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * 获取到标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * 加载进度发生改变
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The overlay is hidden only at 100; progress below 100 or a failed load leaves it in
            // place.
            if (newProgress >= 100 && !loadFailed) {
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

}
