/*
 * Shows the phone's IMEI and its SIM card details, then replaces the details with a web page
 * chosen by card type. onCreate binds views and starts two requests in sequence. fetchIccid gets
 * the ICCID, stores it in a field and hands it to fetchCardInfo. fetchCardInfo fills the status,
 * deadline and usage texts and calls loadPageByCardType, which hides the scroll view and loads a
 * URL built from that stored ICCID into the WebView. The title bar's back button and the hardware
 * back key both step back through the WebView history before they close the screen.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.SupportWebView;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlowCardActivity extends AppCompatActivity {

    @Bind(R.id.tv_imei)
    TextView tvImei;
    @Bind(R.id.tv_iccid)
    TextView tvIccid;
    @Bind(R.id.tv_sim)
    TextView tvSim;
    @Bind(R.id.tv_wifi)
    TextView tvWifi;
    @Bind(R.id.tv_ll)
    TextView tvLl;
    @Bind(R.id.tv_tc_type)
    TextView tvTcType;
    @Bind(R.id.tv_tc_time)
    TextView tvTcTime;
    @Bind(R.id.tv_smrz)
    TextView tvSmrz;
    @Bind(R.id.sv)
    ScrollView sv;
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.web)
    SupportWebView web;
    @Bind(R.id.lay_web)
    LinearLayout layWeb;
    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    /**
     * Set by the first request and read by loadPageByCardType when it builds page URLs; it stays
     * empty if that request fails.
     */
    private String iccid = "";
    private WebSettings webSettings;
    /**
     * Created lazily in initData or fetchIccid, and dismissed on each result path of both
     * requests.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_card);
        // Binding must come before initData and initListeners, because both use the bound views at
        // once.
        ButterKnife.bind(this);
        initData();
        initListeners();
    }

    private void initData() {
        tvImei.setText(PhoneUtils.getMirrorImei());
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(FlowCardActivity.this);
        }
        // Starts the request chain; the card details and the web page appear only after both
        // responses succeed.
        fetchIccid();
    }

    @OnClick({R.id.tv_smrz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_smrz:
                startActivity(new Intent(FlowCardActivity.this, FlowWebberActivity.class));
                break;
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // A long press copies the ICCID text currently shown, which is empty until fetchCardInfo
        // fills it.
        tvIccid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(
                        ClipData.newPlainText("Label", tvIccid.getText()));
                ToastUtil.showToast(FlowCardActivity.this, "ICCID已复制到剪切板");
                // Returning false leaves the long press unconsumed, so any other long-press
                // handling on the view still runs.
                return false;
            }
        });


        // Steps back through the WebView history first and closes the activity only when there is
        // no earlier page.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web.canGoBack()) {
                    web.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * When ret is 0, it stores data.iccid and requests the card details with it. Any other ret, a
     * parse exception or a transport failure dismisses the dialog and shows a failure toast. A
     * null or empty body does nothing, so the dialog and the screen stay unchanged.
     */
    public void fetchIccid() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(FlowCardActivity.this);
        }
        ConstantUtils.getLiveInfo(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if ((responseBody != null) && (responseBody.length > 0)) {
                        LogUtils.error("风险数据:" + new String(responseBody));
                        String result = new String(responseBody);
                        JSONObject json = new JSONObject(result);
                        int ret = json.optInt("ret");
                        if (ret == 0) {
                            loadingDialog.dismiss();
                            JSONObject data = json.optJSONObject("data");
                            // If data is absent, optJSONObject returns null, and the
                            // NullPointerException lands in the catch below, which shows the
                            // failure toast.
                            iccid = data.optString("iccid");
                            fetchCardInfo(iccid);
                        } else {
                            loadingDialog.dismiss();
                            ToastUtil.showToast(FlowCardActivity.this, "获取iccid数据失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("风险数据" + e.getMessage());
                    loadingDialog.dismiss();
                    ToastUtil.showToast(FlowCardActivity.this, "获取iccid数据失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
                ToastUtil.showToast(FlowCardActivity.this, "获取iccid数据失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Parses the card-detail response the same way as fetchIccid: the body is read only when it is
     * non-empty, and the data object only when ret is 0.
     */
    private void fetchCardInfo(String iccid) {
        ConstantUtils.getSimCardInfo(iccid, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if ((responseBody != null) && (responseBody.length > 0)) {
                        LogUtils.error("获取sim卡基本信息:" + new String(responseBody));
                        String result = new String(responseBody);
                        JSONObject json = new JSONObject(result);
                        int ret = json.optInt("ret");
                        if (ret == 0) {
                            loadingDialog.dismiss();
                            JSONObject data = json.optJSONObject("data");

                            tvIccid.setText(data.optString("iccid"));
                            int status = data.optInt("status");
                            int cardType = data.optInt("cardType");

                            // Switches the page before the texts are filled. Every branch hides
                            // the scroll view, so the texts set below are kept in views the user
                            // cannot currently see.
                            loadPageByCardType(cardType);

                            // For example, status 1 shows activated, 0 shows not activated, and
                            // any other value, including a missing one (optInt gives 0 for that),
                            // falls into the matching branch by value.
                            if (status == 0) {
                                tvSim.setText("未激活");
                            } else if (status == 1) {
                                tvSim.setText("已激活");
                            } else {
                                tvSim.setText("已停用");
                            }
                            //截至日期时间戳转日期
                            tvWifi.setText(TimeUtils.formatMillisDotDate(TimeUtils.parseIsoToMillis(data.optString("wifi_share_deadline")) + "") + " 截止");

                            // optDouble yields NaN when the field is missing, and that value is
                            // passed on to formatBytesWithUnit.
                            double total = data.optDouble("total_used_flow");
                            tvLl.setText("当月已使用" + Utils.formatBytesWithUnit(total));
                            //截至日期时间戳转日期
                            tvTcTime.setText(TimeUtils.formatMillisDotDate(TimeUtils.parseIsoToMillis(data.optString("stop_time")) + "") + " 截止");


                        } else {
                            loadingDialog.dismiss();
                            ToastUtil.showToast(FlowCardActivity.this, "获取sim卡数据失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("风险数据" + e.getMessage());
                    loadingDialog.dismiss();
                    ToastUtil.showToast(FlowCardActivity.this, "获取sim卡数据失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingDialog.dismiss();
                ToastUtil.showToast(FlowCardActivity.this, "获取sim卡数据失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Chooses the page URL only: card type 1 and card type 2 each have their own URL, and every
     * other value uses a third one. All three branches hide sv and show layWeb. Each URL uses the
     * iccid field, which holds the same value that fetchCardInfo received.
     */
    private void loadPageByCardType(int cardType) {
        if (cardType == 1) {
            sv.setVisibility(View.GONE);
            layWeb.setVisibility((View.VISIBLE));
            loadWebPage("https://h5.flowcard.example/pay/pakagePay.html?iccid=" + iccid + "&imei=" + PhoneUtils.getMirrorImei());

        } else if (cardType == 2) {
            sv.setVisibility(View.GONE);
            layWeb.setVisibility(View.VISIBLE);
            loadWebPage("https://wechat.sos-platform.example/platformsSafety/wx/sos/appUpgrade.html?iccid=" + iccid + "&imei=" + PhoneUtils.getMirrorImei() + "&pay=H5");
        } else {
            sv.setVisibility(View.GONE);
            layWeb.setVisibility(View.VISIBLE);
            loadWebPage("https://m2mwechat.card-vendor.example/m2m-wechat/wechatPay/wx/index?key=YOUR_PAY_KEY&iccid=" + iccid);
        }
    }

    private void loadWebPage(String url) {
        // Reconfigures the same WebView on each call, with JavaScript and DOM storage on, wide
        // viewport, zoom without on-screen controls, and no cache.
        webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        // 调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 隐藏原声的缩放控件
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Clearing the cache and history before loading means that back navigation can't return to
        // pages from an earlier load.
        web.clearCache(true);
        web.clearHistory();
        // 在本WebView中打开链接
        web.setWebViewClient(new WebViewClient() {
            // These two values are used as the Referer header for URLs that contain the payment
            // host, in shouldOverrideUrlLoading below.
            String h5Referer = "https://h5.flowcard.example";
            String openReferer = "https://open.m-m10010.com";

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                if (web != null) {
                    web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pb != null) {
                    pb.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.error("套餐支付==referer==" + url);
                try {
                    // startActivity throws when no installed app handles the scheme. The catch
                    // turns that into a toast and still returns true, so the WebView doesn't try
                    // to load the scheme itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {// 如果是微信或支付宝支付
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // 防止crash,如果手机上没有安装处理某个Scheme开头的Url的APP,跳转失败
                    ToastUtil.showToast(FlowCardActivity.this, "未安装对应的支付应用");
                    return true;
                }
                // Payment-host URLs are reloaded with an explicit Referer. A URL that contains
                // redirect_url gets openReferer; any other payment-host URL gets h5Referer.
                if (url.contains("wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (url.contains("redirect_url")) {
                        extraHeaders.put("Referer", openReferer);
                    } else {
                        extraHeaders.put("Referer", h5Referer);
                    }
                    view.loadUrl(url, extraHeaders);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pb != null) {
                    // Caps the bar at 100 in case a larger value arrives.
                    if (newProgress >= 100) {
                        pb.setProgress(100);
                    } else {
                        pb.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        web.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回按钮的时候判断有没有上一页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            web.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before unbind nulls the field, while the reference
        // is still available.
        if (web != null) {
            web.stopLoading();
            web.destroy();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    /**
     * Convenience launcher; it adds no extras, because the screen fetches all of its data itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FlowCardActivity.class);
        context.startActivity(intent);
    }
}
