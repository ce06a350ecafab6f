/*
 * Shows a journey page in a WebView and offers two entries that each open a second web screen.
 * onCreate reads the JourneydailyBeen passed by start and loads its URL. It then requests a base
 * URL from the server, wires the clicks and styles the status bar. The base URL arrives
 * asynchronously into baseUrl, and both entry taps do nothing until a reply with status_code 0
 * stores it. Back, from the key or the on-screen button, first steps back through WebView history
 * and closes the activity only when there is none.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.JourneydailyBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class JourDailyActivity extends AppCompatActivity {

    /**
     * Null when the extras hold no "been" entry. In that case initWebView loads nothing, but the
     * rest of onCreate still runs.
     */
    private JourneydailyBeen journeyBeen;
    /**
     * Empty means no base URL has been received yet. The click handlers test for exactly this
     * value, so a failed or non-zero-status reply leaves both entries inert.
     */
    private String baseUrl = "";
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.wv)
    WebView wv;
    @Bind(R.id.tv_light_china)
    TextView tvLightChina;
    @Bind(R.id.tv_light_city)
    TextView tvLightCity;
    @Bind(R.id.lay_light_china)
    LinearLayout layLightChina;
    @Bind(R.id.lay_light_city)
    LinearLayout layLightCity;


    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jour_daily);
        ButterKnife.bind(this);

        // Reads the extras that start writes under the key "been". The cast matches the type that
        // start stores there.
        journeyBeen = (JourneydailyBeen) getIntent().getExtras().getSerializable("been");
        initWebView();
        fetchBaseUrl();
        setupClickListeners();
        initImmersionBar();
    }

    private void initWebView() {
        if(journeyBeen != null) {
            WebSettings settings = wv.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            // Serves a cached page when one exists, even a stale one, and goes to the network only
            // on a cache miss.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setAllowFileAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setDefaultTextEncodingName("utf-8");
            wv.getSettings().setBlockNetworkImage(false);
            // setMixedContentMode exists from API 21. Compatibility mode lets an HTTPS page load
            // some HTTP resources, such as images.
            if(Build.VERSION.SDK_INT >= 21){
                wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            LogUtils.error("==TrackUrl==" + journeyBeen.getUrl());
            wv.loadUrl(journeyBeen.getUrl());
            // The client is attached after loadUrl has been issued. From then on, every link the
            // page follows is routed through it.
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link in this same view and returning true keeps navigation
                    // inside the app. It also builds the history that goBack walks.
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while there is page history. Otherwise the default handling
        // closes the activity.
        if((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void fetchBaseUrl() {
        // The reply is handled later in this callback, so baseUrl can still be empty for a while
        // after onCreate returns.
        ApiUtils.fetchLightChinaUrl(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A missing or empty body is ignored, which leaves baseUrl unchanged.
                if(responseBody != null && responseBody.length > 0) {
                    try {
                        LogUtils.error("点亮城市:" + new String(responseBody));
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        int status_code = jsonObject.getInt("status_code");
                        // Any other status_code leaves baseUrl empty. A body that is not JSON, or
                        // that lacks these keys, throws JSONException, which is only printed.
                        if(status_code == 0) {
                            baseUrl = jsonObject.getString("url");
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private void setupClickListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen button mirrors onKeyDown: it walks page history first and finishes
                // only at its start.
                if(wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
        });

        layLightChina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap is ignored until fetchBaseUrl has stored a non-empty URL.
                if(!"".equals(baseUrl)) {
                    // The fragment is appended as is, so a base URL B becomes B + "#/lightChina".
                    // B is used exactly as the server sent it.
                    String url = baseUrl + "#/lightChina";
                    JourDailyDetailActivity.start(JourDailyActivity.this, url, "点亮中国");
                }
            }
        });

        layLightCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the entry above; only the fragment and the screen title differ.
                if(!"".equals(baseUrl)) {
                    String url = baseUrl + "#/lightCity";
                    JourDailyDetailActivity.start(JourDailyActivity.this, url, "点亮城市");
                }
            }
        });
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // Called after init so that the title bar is fitted to the status bar configured by that
        // call.
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.setStatusBarLightMode(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the bar and the WebView first. unbind then nulls the bound fields, and
        // super.onDestroy runs after all cleanup.
        immersionBar.destroy();
        wv.destroy();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public static void start(Context context, JourneydailyBeen been) {
        Intent intent = new Intent(context, JourDailyActivity.class);
        Bundle bundle = new Bundle();
        // Stored under "been", the key onCreate reads back. The bean must be Serializable for
        // putSerializable.
        bundle.putSerializable("been", been);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
