/*
 * Shows a single web page under a given title; start opens it with a URL and a title. onCreate
 * reads both extras, shows the title, configures the WebView and loads the URL, then wires back
 * handling and the status bar. Links followed inside the page load in the same view. Both the back
 * key and the back button step through that history before closing the screen.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;

public class JourDailyDetailActivity extends AppCompatActivity {

    /**
     * Both defaults are replaced in onCreate by the extras. getStringExtra returns null for an
     * absent key, so these empty defaults do not survive a missing extra.
     */
    private String url = "";
    private String title = "";
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.wv)
    WebView wv;

    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jour_daily_detail);
        ButterKnife.bind(this);

        // Keys must match the ones start puts into the bundle.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initWebView();
        setupBackButton();
        initImmersionBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        wv.destroy();
        super.onDestroy();
        // Guarded because immersionBar is set only in initImmersionBar, which is the last step of
        // onCreate.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private void initWebView() {
        // Runs after ButterKnife.bind in onCreate, because tvTitle and wv are null before that.
        tvTitle.setText(title);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Uses the cached copy of a page when present and fetches from the network only on a miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        LogUtils.error("==Url==" + url);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link in this WebView, so goBack can return to earlier
                // pages.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void setupBackButton() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as onKeyDown: walk page history first, then close the screen at its
                // start.
                if(wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.setStatusBarLightMode(this);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, JourDailyDetailActivity.class);
        Bundle bundle = new Bundle();
        // Key names must match the getStringExtra calls in onCreate.
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
