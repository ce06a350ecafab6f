/*
 * Shows a trip report page in a WebView while the trip's track data file downloads, so that a
 * playback screen can be opened. onCreate reads the JourneySnapShootBeen from start, loads its
 * track URL, and starts a download named after the bean's id. It then wires the buttons and styles
 * the status bar. The download callbacks set downloaded or downloadFailed. The playback button
 * reads those flags to open TravelImageActivity, retry the download, or ask the user to wait. The
 * page can also call back into the activity through a JavaScript object to open a share board.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.dorlanor.live.pro.model.JourneyGpsPointBeen;
import com.dorlanor.live.pro.model.JourneySnapShootBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.ui.fragment.playback.PlaybackFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.xj.common_lib.widget.Utils.FileDownUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.webScreen.BaseWebChromeClient;
import com.xj.common_lib.widget.webScreen.VideoImpl;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JourShapeActivity extends AppCompatActivity {

    /**
     * Null when the extras hold no "been" entry. Both initWebView and loadTrackData then do
     * nothing.
     */
    private JourneySnapShootBeen snapShootBeen;
    private List<JourneyGpsPointBeen.ResultBean> gpsPoints;
    @Bind(R.id.wv)
    WebView wv;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_play_back)
    TextView tvPlayBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    private ImmersionBar immersionBar;
    // Set once the track data file has finished downloading
    private boolean downloaded = false;
    // Set when the track data download fails, so it can be started again
    private boolean downloadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jour_shape);
        ButterKnife.bind(this);

        snapShootBeen = (JourneySnapShootBeen) getIntent().getExtras().getSerializable("been");
        initWebView();
        loadTrackData();
        setupClickListeners();
        initImmersionBar();
    }

    private void initWebView() {
        if(snapShootBeen != null) {
            WebSettings webSettings = wv.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            // This page is never served from cache, so each visit fetches the current report.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            wv.getSettings().setBlockNetworkImage(false);
            if(Build.VERSION.SDK_INT >= 21){
                wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            LogUtils.error("==TrackUrl==" + snapShootBeen.getTrackUrl());
            LogUtils.error("==id==" + snapShootBeen.get_id());
            String ua = wv.getSettings().getUserAgentString();
            // The marker is appended with no separator, so it joins the last token of the default
            // user agent string.
            wv.getSettings().setUserAgentString(ua + "TuyunApp");
            wv.loadUrl(snapShootBeen.getTrackUrl());
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.error("行程==url==" + url);
                    // Navigating to the character page hides the title bar and the playback
                    // button. Example: "travel_character.html" matches here but does not contain
                    // "travel.html", so onLoadResource never shows the bars again for that page
                    // itself.
                    if(url.contains("travel_character.html")) {
                        rlTitle.setVisibility(View.GONE);
                        tvPlayBack.setVisibility(View.GONE);
                    }
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onLoadResource(WebView view, String url) {
                    LogUtils.error("行程==url==1=" + url);
                    // Any resource URL containing "travel.html", such as one loaded when the
                    // report page comes back, makes the title bar and playback button visible
                    // again after the hide above.
                    if(url.contains("travel.html")) {
                        rlTitle.setVisibility(View.VISIBLE);
                        tvPlayBack.setVisibility(View.VISIBLE);
                    }
                    super.onLoadResource(view, url);
                }
            });
            wv.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(this, wv)));
            // Exposes an AndroidtoJs object to page scripts under the name TuyunApi, so the page
            // can call TuyunApi.shareApp(url, description). Only methods marked
            // @JavascriptInterface are reachable from the page.
            wv.addJavascriptInterface(new AndroidtoJs(), "TuyunApi");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name must match the one passed to onPageEnd in onPause, so the analytics can
        // pair the start and end of each visit.
        MobclickAgent.onPageStart("单次行程报告");
        // Lets the WebView pause and resume its own work together with the activity.
        if(wv != null) {
            wv.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("单次行程报告");
        if(wv != null) {
            wv.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks guard teardown in case onCreate stopped before these fields were set.
        if(wv != null) {
            wv.destroy();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through page history first, as the on-screen back button does.
        if((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadTrackData() {
        // Without a bean no download starts, so neither flag is ever set and the playback button
        // keeps asking the user to wait.
        if(snapShootBeen != null) {
            LogUtils.error("==行程===DataUrl==" + snapShootBeen.getDataUrl());
            LogUtils.error("==行程===id==" + snapShootBeen.get_id());
            downloadTrackFile(snapShootBeen.getDataUrl(), snapShootBeen.get_id());
            LogUtils.error("==行程===gps==");
        }
    }

    private void setupClickListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
            }
        });

        tvPlayBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags give three states. After a successful download the tap opens playback
                // for this trip id. After a failure it restarts the download. Otherwise a download
                // is still running and the user is told to wait.
                if(downloaded) {
                    TravelImageActivity.start(JourShapeActivity.this, snapShootBeen.get_id());
                } else if(downloadFailed) {
                    // Cleared before retrying, so taps during the new download fall through to the
                    // waiting message. onError sets it again if this attempt also fails.
                    downloadFailed = false;
                    ToastUtil.showToastText(JourShapeActivity.this, "轨迹数据下载失败，正在重新下载");
                    loadTrackData();
                } else {
                    ToastUtil.showToastText(JourShapeActivity.this, "正在下载轨迹数据，请等待");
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

    public static void start(Context context, JourneySnapShootBeen been) {
        Intent intent = new Intent(context, JourShapeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("been", been);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Handed to the page as TuyunApi. Its methods are called by page JavaScript, not by Java code
     * in this class.
     */
    class AndroidtoJs {
        /**
         * Opens a board offering only the two WeChat targets. The share is built only after the
         * user picks one: a web link to url with the app's share_title string, the page's
         * description and the app icon as thumbnail. The result is reported to
         * PlaybackFragment.CustomShareListener.
         */
        @JavascriptInterface
        public void shareApp(final String url, final String description) {
            LogUtils.error("行程分享==title==" + url + "==title==" + description);
            ShareAction shareAction = new ShareAction(JourShapeActivity.this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            UMWeb web = new UMWeb(url);
                            web.setTitle(getString(R.string.share_title));
                            web.setDescription(description);
                            web.setThumb(new UMImage(JourShapeActivity.this, R.mipmap.ic_app));
                            new ShareAction(JourShapeActivity.this).withMedia(web).setPlatform(share_media).setCallback(new PlaybackFragment.CustomShareListener()).share();
                        }
                    });
            // Hides the board's title and page indicator before opening it.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleVisibility(false);
            config.setIndicatorVisibility(false);
            shareAction.open(config);
        }
    }

    /**
     * Starts an asynchronous download of fileUrl into gpsDir and records the outcome in downloaded
     * or downloadFailed. It returns before the download finishes.
     */
    public void downloadTrackFile(final String fileUrl, final String fileName) {
        File dir = new File(FileDownUtils.gpsDir);
        // Creates the folder and any missing parents the first time, so the save path's directory
        // exists before the request writes to it.
        if(!dir.exists()) {
            dir.mkdirs();
        }
        LogUtils.error("下载==fileUrl==" + fileUrl);
        LogUtils.error("下载==fileName==" + fileName);
        // The file name is the snapshot id, so a bean with id abc saves to gpsDir/abc. A retry for
        // the same trip targets that same path.
        final String path = FileDownUtils.gpsDir + File.separator + fileName;
        RequestParams params = new RequestParams(fileUrl);
        params.setSaveFilePath(path);
        // x.http().get runs the request in the background and reports through this callback. Of
        // the callback methods, only onSuccess and onError have a body.
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
            @Override
            public void onSuccess(File result) {
                // downloaded is set inside a task run by ExecutorManager's executor, so it becomes
                // true only once that task runs, shortly after this callback.
                ExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloaded = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.error("下载失败：" + ex.getMessage());
                // Leaves downloaded false, so the next playback tap sees this flag and restarts
                // the download.
                downloadFailed = true;
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
            }
        });
    }
}
