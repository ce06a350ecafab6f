package com.synedex.ecarvideocall.call.activity;

import com.xj.common_lib.widget.application.BaseApplication;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synedex.ecarvideocall.call.R;
import com.synedex.ecarvideocall.call.data.http.HttpConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 违章查询
 */
public class PeccanyInquiryActivity extends Activity implements View.OnClickListener {
    private final String TAG = "PeccanyInquiryActivity";
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private WebView wvPrivilege;
    private Context context;
    /**
     * appServer picks the host. The path ends in ?, so appending &imei=X later gives
     * ...queryViolation.html?&imei=X.
     */
    private String strUrlTest = BaseApplication.appServer("http://violation-test.example") + "/platformsSafety/wx/sr/queryViolation.html?";
    private String strUrl = BaseApplication.appServer("http://violation.example") + "/platformsSafety/wx/sr/queryViolation.html?";
    private WebSettings webSettings;
    private ProgressBar progressBar;
    private boolean hasOpenPay = false;
    private String cid;
    private String productId;
    private String wifiMac;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_previlige);
        context = this;
        // The imei extra is stored in wifiMac and appended as is. If the extra is absent, string
        // concatenation writes &imei=null.
        wifiMac = getIntent().getStringExtra("imei");
        // Only the formal environment uses strUrl. Otherwise strUrl is rebuilt from the test host.
        if (HttpConfig.getIsFormalEnvironment()) {
            strUrl = strUrl + "&imei=" + wifiMac;
        } else {
            strUrl = strUrlTest + "&imei=" + wifiMac;
        }
        initViews();
    }

    private void initViews() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_backward);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        wvPrivilege = (WebView) findViewById(R.id.wv_my_previlige);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Page scripts call jsInterface.goHome(). Since API 17, only methods marked
        // @JavascriptInterface on the added object are reachable from JavaScript.
        wvPrivilege.addJavascriptInterface(new JavaScriptInterface(this), "jsInterface");
        WebSettings settings = wvPrivilege.getSettings();
        // No cache, so the lookup page is fetched fresh on each visit.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);//设置js可用
        tvTitle.setText("违章查询");
        rlBack.setOnClickListener(this);
        wvPrivilege.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("weixin://")) { //如果是跳转微信，则使用微信格式
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                    } else {
                        // Ordinary URLs stay inside this WebView. Payment URLs get an extra
                        // referer header before loading.
                        if (!url.contains("prepay")) {
                            wvPrivilege.loadUrl(url);
                        } else {
                            // Marks that payment was opened. When the user returns from the
                            // payment app, onResume closes this screen.
                            hasOpenPay = true;
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("referer", "http://violation.example");
                            view.loadUrl(url, extraHeaders);
                        }

                    }
                    // Returning true stops the WebView's own load, because the code above has
                    // already loaded or dispatched the URL. If any step throws, false lets the
                    // WebView load the URL normally.
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        wvPrivilege.loadUrl(strUrl);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_backward) {//返回
            PeccanyInquiryActivity.this.finish();
        }
    }

    /**
     * 设置返回键动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("webtrace", "是否有上一个页面:" + wvPrivilege.canGoBack());
        // The back key first steps back through the page history. It leaves the activity only when
        // there is no earlier page or another key was pressed.
        if (wvPrivilege.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮的时候判断有没有上一页
            wvPrivilege.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * webview与js交互的接口类
     */
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void goHome() {
            PeccanyInquiryActivity.this.finish();
        }
    }

    /**
     * html调用客户端的接口
     *
     * @param str html传递的参数
     */
    @JavascriptInterface
    public void getClient(String str) {
        // Only logs the string it receives.
        Log.i("webtrace", "html调用客户端:" + str);
    }

    /**
     * Blocks one fixed address with a toast, passes other URLs to the default handling, and shows
     * the progress bar from page start to page finish.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("webtrace", "拦截url:" + url);
            if (url.equals("http://www.google.com/")) { //举例，当url为该地址，则不打开http://www.google.com/
                Toast.makeText(context, "国内不能访问google,拦截该url", Toast.LENGTH_LONG).show();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    };
    /**
     * Shows page alerts as a native dialog that cannot be cancelled. Because confirm() is called
     * at once, the page's script resumes without waiting for the button.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("webtrace", "网页标题:" + title);
        }

        //载入进度改变而触发
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and drives the bar directly.
            progressBar.setProgress(newProgress);

        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != wvPrivilege) {
            // Destroying the WebView and dropping the reference releases its resources with the
            // activity.
            wvPrivilege.destroy();
            wvPrivilege = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after a prepay URL was loaded, so returning from payment closes the screen.
        if (hasOpenPay == true) {
            finish();
        }
    }
}
