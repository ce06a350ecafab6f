/*
 * Shows a recorder's TF-card clips in four swipeable pages: normal, hand-lock, auto-lock and park.
 * On create, the "remoteTCard" extra decides the loading path. One path sends the "list" TF
 * command and the other requests a tcard_url; either reply names a zip that is downloaded into
 * cacheDir, unzipped, and parsed into four TfInfo lists from Normal, AutoLock, HandLock and Park
 * XML files. Only after the lists are filled, or the server answers with a non-zero ret, does
 * initPager build the four TfLiveFragments, hand each list to PhoneUtils as a typed TfIntentBean
 * and attach the pager adapter. On the "list" path a separate thumbnail zip may then be fetched
 * and the fragments told to refresh, while tab labels, an indicator line and the back button
 * follow page changes and an EventBus message.
 */
package com.torneren.V3.recorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.media.TfLiveFragment;
import com.torneren.V3.util.ZipUtil;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.NoPreloadViewPager;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.TimeUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfIntentBean;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * tf卡回放
 */
@Route(path = "/xj_recorder/TfLiveActivity")
public class TfLiveActivity extends AppCompatActivity {

    /**
     * Made visible on every page selection and on EventBus code 128; clicking it finishes the
     * activity.
     */
    ImageView ivBack;
    /**
     * Has no adapter until initPager runs after a download or a refused request, so tab clicks
     * before then only move an empty pager.
     */
    NoPreloadViewPager contentViewPager;
    /**
     * Created lazily by whichever loader runs first and reused. Every dismiss is null-checked
     * because loadThumbnails and downloadThumbnailArchive never create or show it.
     */
    private LoadingDialog loadingDialog;
    private RelativeLayout titleBar;
    /**
     * Set only in initPager, the same place the page listener that reads it is installed, so the
     * indicator offset never uses an unset width.
     */
    private int screenWidth;
    private FrameLayout fragmentContainer;

    private MyAdapter pagerAdapter;
    private View indicatorLine;
    private TextView lockVideoTab;
    private TextView loopVideoTab;
    private TextView parkingVideoTab;
    private TextView suoVideoTab;
    private ImmersionBar immersionBar;
    public static final String cacheDir = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator
            + "Dorlanor" + File.separator + "tfzip";

    /**
     * Page order in fragmentList: index 0 normal (type 0), 1 hand lock (type 1), 2 auto lock (type
     * 2), 3 park (type 3). All stay null until initPager, which downloadThumbnailArchive checks
     * before refreshing.
     */
    private TfLiveFragment normalFragment;
    private TfLiveFragment handLockFragment;
    private TfLiveFragment autoLockFragment;
    private TfLiveFragment parkFragment;

    /**
     * Each bundle carries only the int "type" matching the fragment's page; the clip lists travel
     * through PhoneUtils beans instead.
     */
    private Bundle normalArgs;
    private Bundle handLockArgs;
    private Bundle autoLockArgs;
    private Bundle parkArgs;
    private int tabIndex = 0;

    private List<TfInfo> tfInfoList;
    /**
     * Read from the "remoteTCard" extra: 1 selects the "list" command path, and any other value,
     * including the default 0, selects the tcard_url path.
     */
    private int remoteTCard;
    private List<Fragment> fragmentList;

    /**
     * Filled by the download callbacks and only ever appended to in this class, never cleared, so
     * each parse adds its entries onto whatever the list already holds.
     */
    private List<TfInfo> normalInfos = new ArrayList<>();
    private List<TfInfo> handLockInfos = new ArrayList<>();
    private List<TfInfo> autoLockInfos = new ArrayList<>();
    private List<TfInfo> parkInfos = new ArrayList<>();

    /**
     * After the descending sort these hold the newest file name per category, or stay "" when a
     * category is empty. They are compared with the names PhoneUtils saved last time to decide
     * whether thumbnails must be pulled again.
     */
    private String normalFileName = "";
    private String autoLockFileName = "";
    private String handLockFileName = "";
    private String parkFileName = "";

    /**
     * Order matters: the layout must be set before initViews finds views. initStatusBar needs
     * titleBar, and initTabClicks needs the tab views, so both run after initViews.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tf_live);
        LogUtils.debug("tf==onCreate==");
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; onShowBackEvent is this class's
        // only @Subscribe method.
        EventBus.getDefault().register(this);
        remoteTCard = getIntent().getIntExtra("remoteTCard", 0);
        LogUtils.debug("tf==remoteTCard==" + remoteTCard);
        initViews();
        initStatusBar();
        // Only the value 1 takes the "list" command path, which can later trigger a thumbnail
        // pull; every other value uses the tcard_url path, which parses its lists from the .thumb
        // folder.
        if (remoteTCard == 1) {
            loadFileList();
        } else {
            loadTcardUrl();
        }

        initTabClicks();


    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("4GT卡视频");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("4GT卡视频");
    }

    /**
     * Tab to page mapping: loop tab to 0 (normal), lock tab to 1 (hand lock), parking tab to 2
     * (auto lock), suo tab to 3 (park). onPageSelected must highlight the same tab for each index.
     */
    private void initTabClicks() {
        lockVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping the call when the page is already current avoids re-selecting the same
                // item.
                if (contentViewPager.getCurrentItem() != 1)
                    contentViewPager.setCurrentItem(1);
            }
        });
        loopVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentViewPager.getCurrentItem() != 0)
                    contentViewPager.setCurrentItem(0);
            }
        });
        parkingVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentViewPager.getCurrentItem() != 2)
                    contentViewPager.setCurrentItem(2);
            }
        });

        // The fourth tab selects page 3, the park fragment.
        suoVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentViewPager.getCurrentItem() != 3)
                    contentViewPager.setCurrentItem(3);
            }
        });
    }

    /**
     * Applies ImmersionBar to titleBar with the white and black_3 color resources, then lets
     * ScreenUtils adjust the status bar for this activity.
     */
    private void initStatusBar() {

        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(titleBar).
                statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
        ScreenUtils.setupStatusBar(this);
    }

    /**
     * Finds every view the rest of the class uses and wires the back button. It must run before
     * any loader callback can reach initPager, because the page listener uses these views.
     */
    private void initViews() {
        tfInfoList = (List<TfInfo>) getIntent().getSerializableExtra("tfInfos");
        fragmentContainer = (FrameLayout) findViewById(R.id.fl);

        indicatorLine = findViewById(R.id.view_line);
        lockVideoTab = (TextView) findViewById(R.id.tv_lock_video);
        loopVideoTab = (TextView) findViewById(R.id.tv_looper_video);
        parkingVideoTab = (TextView) findViewById(R.id.tv_parking_video);
        suoVideoTab = (TextView) findViewById(R.id.tv_suo_video);
        titleBar = (RelativeLayout) findViewById(R.id.title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        contentViewPager = (NoPreloadViewPager) findViewById(R.id.content_vp);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TfLiveActivity.this.finish();
            }
        });

        // The cast requires indicatorLine's parent to be a RelativeLayout. Its width is a quarter
        // of the screen so one indicator spans one of the four tabs, for example 1080 / 4 = 270
        // pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorLine.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this) / 4;
        indicatorLine.setLayoutParams(layoutParams);

    }

    /**
     * Builds the four pages and must run only after the category lists are filled, since each list
     * is handed to PhoneUtils here. It is called once per successful parse and also, with empty
     * lists, when the server answers with a non-zero ret.
     */
    private void initPager() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        fragmentList = new ArrayList<>();
        normalFragment = new TfLiveFragment();
        normalArgs = new Bundle();
        normalArgs.putInt("type", 0);
        normalFragment.setArguments(normalArgs);

        // Each category's list is stored through its own PhoneUtils save method with the same type
        // number as the fragment's "type" argument, so type 0 pairs with normalInfos, 1 with
        // handLockInfos, 2 with autoLockInfos and 3 with parkInfos.
        TfIntentBean normalBean = new TfIntentBean();
        normalBean.setTfInfos(normalInfos);
        normalBean.setType(0);
        PhoneUtils.saveNormalTfBean(normalBean);

        handLockFragment = new TfLiveFragment();
        handLockArgs = new Bundle();
        handLockArgs.putInt("type", 1);
        handLockFragment.setArguments(handLockArgs);

        TfIntentBean handBean = new TfIntentBean();
        handBean.setTfInfos(handLockInfos);
        handBean.setType(1);
        PhoneUtils.saveHandLockTfBean(handBean);

        autoLockFragment = new TfLiveFragment();
        autoLockArgs = new Bundle();
        autoLockArgs.putInt("type", 2);
        autoLockFragment.setArguments(autoLockArgs);

        TfIntentBean autoBean = new TfIntentBean();
        autoBean.setTfInfos(autoLockInfos);
        autoBean.setType(2);
        PhoneUtils.saveAutoLockTfBean(autoBean);

        parkFragment = new TfLiveFragment();
        parkArgs = new Bundle();
        parkArgs.putInt("type", 3);
        parkFragment.setArguments(parkArgs);

        TfIntentBean parkBean = new TfIntentBean();
        parkBean.setTfInfos(parkInfos);
        parkBean.setType(3);
        PhoneUtils.saveParkTfBean(parkBean);

        // Insertion order defines page indexes and must match the tab mapping in initTabClicks and
        // onPageSelected.
        fragmentList.add(normalFragment);
        fragmentList.add(handLockFragment);
        fragmentList.add(autoLockFragment);
        fragmentList.add(parkFragment);

        // MyAdapter reads fragmentList, so the list must be complete before the adapter is set.
        pagerAdapter = new MyAdapter(getSupportFragmentManager());
        contentViewPager.setAdapter(pagerAdapter);
        contentViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            // The indicator moves by quarter widths: screenWidth / 4 is integer-divided first,
            // then scaled by page index plus offset. With width 1080 while swiping from page 1 to
            // 2 at offset 0.5, translation is 270 * 1.5 = 405 pixels.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                //指示器移动
                indicatorLine.setTranslationX(screenWidth / 4 * (arg0 + arg1));
            }

            // Colors the selected page's tab with system_color and the other three with black_2,
            // using the same index-to-tab mapping as the click listeners.
            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    loopVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    suoVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                } else if (arg0 == 1) {
                    lockVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    suoVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                } else if (arg0 == 2) {
                    parkingVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    suoVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                } else if (arg0 == 3) {
                    suoVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                }
                // Every page change forces the back button visible, as does EventBus code 128.
                ivBack.setVisibility(View.VISIBLE);
                LogUtils.debug("TF卡==滑动==");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

        // Starts on page 0, the normal clip list.
        contentViewPager.setCurrentItem(0);
        contentViewPager.setOffscreenPageLimit(0);
    }

    /**
     * 关闭页面
     */
    public void exitPage() {
        // Same effect as the back button; public so other code can close the page.
        TfLiveActivity.this.finish();
    }

    /**
     * Only messages with code 128 act here, by showing the back button; every other code is
     * ignored.
     */
    @Subscribe
    public void onShowBackEvent(EventBusMsg event) {
        if (event.code == 128) {
            ivBack.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the same default EventBus instance used in onCreate.
        EventBus.getDefault().unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Launches the activity with only the "remoteTCard" extra; pass 1 for the "list" command path,
     * anything else for the tcard_url path.
     */
    public static void start(Context context, int isRemote) {
        Intent intent = new Intent(context, TfLiveActivity.class);
        intent.putExtra("remoteTCard", isRemote);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 请求list请求，获取视频列表
     */
    private void loadFileList() {
        // Lazily creates the dialog and shows it. It is dismissed on error, on a non-zero ret, or
        // by the download callback's a() method once the zip request ends.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // Asks the device for its file list with the "list" command and argument 0. The reply must
        // be JSON with "ret", "msg" and a "data" object holding a "file" array.
        ConstantUtils.sendTfCommand("list", 0, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils.debug("==TfLive==list==" + new String(bytes));
                    JSONObject json = new JSONObject(new String(bytes));
                    // optInt yields 0 when "ret" is missing, so a reply without it is treated as
                    // success.
                    int ret = json.optInt("ret");
                    String msg = json.optString("msg");
                    if (ret == 0) {
                        JSONObject data = json.getJSONObject("data");
                        // Only the first entry of "file" is used, as the zip URL. A reply without
                        // "data" or "file" throws, which the catch below turns into the error
                        // toast.
                        JSONArray fileArray = data.optJSONArray("file");
                        String filePath = fileArray.optString(0);
                        ToastUtil.showToastText(TfLiveActivity.this, "正在下载4G回放视频..");
                        // The dialog stays up while the zip downloads; downloadAndParseVideos
                        // dismisses it in its a() callback.
                        downloadAndParseVideos(filePath, "tfVideo.zip");

                    } else {
                        // A refusal still builds the pager, with whatever the lists currently
                        // hold, so the user sees empty pages plus the server's msg.
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        ToastUtil.showToastText(TfLiveActivity.this, msg);
                        initPager();
                    }
                } catch (Exception e) {
                    // Parse errors dismiss the dialog and toast, but unlike a refusal they do not
                    // call initPager, so the pager stays without an adapter.
                    e.printStackTrace();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ToastUtil.showToastText(TfLiveActivity.this, "获取T卡数据出错");

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures end the same way as parse errors: no pager is built.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ToastUtil.showToastText(TfLiveActivity.this, "获取T卡数据出错");

            }
        });

    }

    /**
     * 缩略图下载
     */
    private void loadThumbnails() {

        // Same "list"-style exchange with the "thumb" command. There is no dialog and failures are
        // silent, because this only refreshes images for pages already built. It is called only
        // from downloadAndParseVideos.
        ConstantUtils.sendTfCommand("thumb", 0, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils.debug("==TfLive==thumb==" + new String(bytes));
                    JSONObject json = new JSONObject(new String(bytes));
                    int ret = json.optInt("ret");
                    if (ret == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray fileArray = data.optJSONArray("file");
                        String filePath = fileArray.optString(0);
                        // The thumbnail zip is saved under the same tfVideo.zip name in cacheDir
                        // as the clip archive.
                        downloadThumbnailArchive(filePath, "tfVideo.zip");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });


    }

    /**
     * 请求URL
     */
    private void loadTcardUrl() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // Requests the recorder's T-card URL. A ret of 0 must come with data.tcard_url, otherwise
        // getString throws and the catch shows the error toast.
        ConstantUtils.requestTcardUrl(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils.debug("==TfLive===" + new String(bytes));
                    JSONObject json = new JSONObject(new String(bytes));
                    int ret = json.optInt("ret");
                    String msg = json.optString("msg");
                    if (ret == 0) {
                        JSONObject data = json.getJSONObject("data");
                        String url = data.getString("tcard_url");
                        ToastUtil.showToastText(TfLiveActivity.this, "正在下载4G回放视频..");
                        // This path goes to downloadAndParseThumbs, which reads the category XML
                        // files from the .thumb folder rather than xml.
                        downloadAndParseThumbs(url, "tfVideo.zip");
                    } else {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        ToastUtil.showToastText(TfLiveActivity.this, msg);
                        // As in loadFileList, a refusal builds empty pages and shows msg.
                        initPager();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ToastUtil.showToastText(TfLiveActivity.this, "获取T卡数据出错");

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ToastUtil.showToastText(TfLiveActivity.this, "获取T卡数据出错");
            }
        });

    }

    /**
     * 下载回放视频文件
     *
     * @param fileUrl
     * @param fileName
     */
    private void downloadAndParseVideos(String fileUrl, String fileName) {
        // mkdirs creates cacheDir and any missing parents before the download is saved into it.
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        LogUtils.debug("4G回放视频下载==fileUrl==" + fileUrl);
        LogUtils.debug("4G回放视频下载==fileName==" + fileName);

        // Final so the callbacks can unzip it; every parsed TfInfo also gets this archive path as
        // its url.
        final String zipPath = cacheDir + File.separator + fileName;
        RequestParams params = new RequestParams(fileUrl);
        params.setSaveFilePath(zipPath);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onLoading(long l, long l1, boolean b) {
                LogUtils.debug("视频下载：" + l);
                LogUtils.debug("视频下载：" + l1);
            }

            @Override
            public void onSuccess(File file) {
                LogUtils.debug("4G回放视频下载成功");
                try {
                    ZipUtil.unzip(zipPath, cacheDir);
                    String normal = ZipUtil.readTextFile(cacheDir + "/xml/" + "Normal.xml");
                    // Splitting on "< /file>" leaves one chunk per entry, ending in "< file>" plus
                    // the name. For "< file>A_10-20-30_x.ts< /file>" the chunk is "<
                    // file>A_10-20-30_x.ts".
                    String normalNames[] = normal.split("< /file>");
                    LogUtils.debug("==Normal==" + normalNames.length);
                    for (int i = 0; i < normalNames.length; i++) {
                        if (normalNames[i].contains("< file>")) {
                            // Splitting that chunk on "file>" and taking index 1 keeps the text
                            // after the opening tag, so "< file>A_10-20-30_x.ts" gives
                            // "A_10-20-30_x.ts".
                            String name = normalNames[i].split("file>")[1];
                            // Any name containing "ts" anywhere is accepted; others are dropped
                            // without error.
                            if (name.contains("ts")) {
                                LogUtils.debug("==Normal==" + name);
                                TfInfo tfInfo = new TfInfo();
                                tfInfo.setFileName(name);
                                tfInfo.setUrl(zipPath);
                                tfInfo.setThumbnailUrl(cacheDir + "/.thumb/" + name + ".jpg");
                                // The name must hold at least one "_" and its second part at least
                                // two "-". "A_10-20-30_x.ts" gives date "A" and time "10-20-30",
                                // so fileTime becomes "10:20:30" and the stored time "A 10:20:30".
                                // Fewer separators throw, and the catch below abandons all
                                // remaining parsing.
                                String date = name.split("_")[0];
                                String time = name.split("_")[1];
                                String times[] = time.split("-");
                                String fileTime = times[0] + ":" + times[1] + ":" + times[2];
                                tfInfo.setTime(date + " " + fileTime);
                                tfInfo.setDayTime(fileTime);
                                // Every parsed entry gets value 4, in all four categories and on
                                // both parse paths.
                                tfInfo.setValue(4);
                                normalInfos.add(tfInfo);
                            }
                        }
                    }
                    // Same parsing for AutoLock.xml into autoLockInfos.
                    String autolock = ZipUtil.readTextFile(cacheDir + "/xml/" + "AutoLock.xml");
                    String autolockNames[] = autolock.split("< /file>");
                    LogUtils.debug("==AutoLock==" + autolockNames.length);
                    for (int i = 0; i < autolockNames.length; i++) {
                        if (autolockNames[i].contains("< file>")) {
                            String name = autolockNames[i].split("file>")[1];
                            if (name.contains("ts")) {
                                LogUtils.debug("==AutoLock==" + name);
                                TfInfo tfInfo = new TfInfo();
                                tfInfo.setFileName(name);
                                tfInfo.setUrl(zipPath);
                                tfInfo.setThumbnailUrl(cacheDir + "/.thumb/" + name + ".jpg");
                                String date = name.split("_")[0];
                                String time = name.split("_")[1];
                                String times[] = time.split("-");
                                String fileTime = times[0] + ":" + times[1] + ":" + times[2];
                                tfInfo.setTime(date + " " + fileTime);
                                tfInfo.setDayTime(fileTime);
                                tfInfo.setValue(4);
                                autoLockInfos.add(tfInfo);
                            }
                        }
                    }
                    // Same parsing for HandLock.xml into handLockInfos.
                    String handlock = ZipUtil.readTextFile(cacheDir + "/xml/" + "HandLock.xml");
                    String handlockNames[] = handlock.split("< /file>");
                    LogUtils.debug("==HandLock==" + handlockNames.length);
                    for (int i = 0; i < handlockNames.length; i++) {
                        if (handlockNames[i].contains("< file>")) {
                            String name = handlockNames[i].split("file>")[1];
                            if (name.contains("ts")) {
                                LogUtils.debug("==HandLock==" + name);
                                TfInfo tfInfo = new TfInfo();
                                tfInfo.setFileName(name);
                                tfInfo.setUrl(zipPath);
                                tfInfo.setThumbnailUrl(cacheDir + "/.thumb/" + name + ".jpg");
                                String date = name.split("_")[0];
                                String time = name.split("_")[1];
                                String times[] = time.split("-");
                                String fileTime = times[0] + ":" + times[1] + ":" + times[2];
                                tfInfo.setTime(date + " " + fileTime);
                                tfInfo.setDayTime(fileTime);
                                tfInfo.setValue(4);
                                handLockInfos.add(tfInfo);
                            }
                        }
                    }
                    // Same parsing for Park.xml into parkInfos.
                    String park = ZipUtil.readTextFile(cacheDir + "/xml/" + "Park.xml");
                    String parkNames[] = park.split("< /file>");
                    LogUtils.debug("==Park==" + parkNames.length);
                    for (int i = 0; i < parkNames.length; i++) {
                        if (parkNames[i].contains("< file>")) {
                            String name = parkNames[i].split("file>")[1];
                            if (name.contains("ts")) {
                                LogUtils.debug("==Park==" + name);
                                TfInfo tfInfo = new TfInfo();
                                tfInfo.setFileName(name);
                                tfInfo.setUrl(zipPath);
                                tfInfo.setThumbnailUrl(cacheDir + "/.thumb/" + name + ".jpg");
                                String date = name.split("_")[0];
                                String time = name.split("_")[1];
                                String times[] = time.split("-");
                                String fileTime = times[0] + ":" + times[1] + ":" + times[2];
                                tfInfo.setTime(date + " " + fileTime);
                                tfInfo.setDayTime(fileTime);
                                tfInfo.setValue(4);
                                parkInfos.add(tfInfo);
                            }
                        }
                    }
                    ToastUtil.showToastText(TfLiveActivity.this, "4G回放视频已下载成功");
                    // initPager runs before the sorts below, so the PhoneUtils beans are built
                    // from the lists while they are still in XML order.
                    initPager();
                    // Sorts newest first: a larger parsed time returns -1 and moves earlier. Times
                    // of 5000 and 3000 compare to -1, putting 5000 first; equal times return 0 and
                    // keep their order.
                    Collections.sort(normalInfos, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            TfInfo left = (TfInfo) lhs;
                            TfInfo right = (TfInfo) rhs;
                            long ltime = TimeUtils.parseTime(left.getTime());
                            long rtime = TimeUtils.parseTime(right.getTime());
                            return ltime > rtime ? -1 : (ltime < rtime) ? 1 : 0;
                        }


                    });

                    Collections.sort(autoLockInfos, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            TfInfo left = (TfInfo) lhs;
                            TfInfo right = (TfInfo) rhs;
                            long ltime = TimeUtils.parseTime(left.getTime());
                            long rtime = TimeUtils.parseTime(right.getTime());
                            return ltime > rtime ? -1 : (ltime < rtime) ? 1 : 0;
                        }


                    });

                    Collections.sort(handLockInfos, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            TfInfo left = (TfInfo) lhs;
                            TfInfo right = (TfInfo) rhs;
                            long ltime = TimeUtils.parseTime(left.getTime());
                            long rtime = TimeUtils.parseTime(right.getTime());
                            return ltime > rtime ? -1 : (ltime < rtime) ? 1 : 0;
                        }


                    });

                    Collections.sort(parkInfos, new Comparator() {
                        @Override
                        public int compare(Object lhs, Object rhs) {
                            TfInfo left = (TfInfo) lhs;
                            TfInfo right = (TfInfo) rhs;
                            long ltime = TimeUtils.parseTime(left.getTime());
                            long rtime = TimeUtils.parseTime(right.getTime());
                            return ltime > rtime ? -1 : (ltime < rtime) ? 1 : 0;
                        }


                    });

                    // After the descending sort, index 0 is the newest clip, whose name stands for
                    // the category in the thumbnail check below. An empty list keeps "".
                    if (normalInfos.size() > 0) {
                        normalFileName = normalInfos.get(0).getFileName();
                    }

                    if (handLockInfos.size() > 0) {
                        handLockFileName = handLockInfos.get(0).getFileName();
                    }

                    if (autoLockInfos.size() > 0) {
                        autoLockFileName = autoLockInfos.get(0).getFileName();
                    }


                    if (parkInfos.size() > 0) {
                        parkFileName = parkInfos.get(0).getFileName();
                    }

                    // The previous pull time and the current time come from PhoneUtils and
                    // DateUtils in the same units, so their difference is compared directly.
                    long oldTime = PhoneUtils.getThumbPullTime();
                    long currentTime = DateUtils.getCurrentUnixSeconds();


                    LogUtils.debug("tf卡拉取==normalXml==" + normalFileName + "====" + PhoneUtils.getNormalXmlName());
                    LogUtils.debug("tf卡拉取==handLockXml==" + handLockFileName + "====" + PhoneUtils.getHandLockXmlName());
                    LogUtils.debug("tf卡拉取==autoLockXml==" + autoLockFileName + "====" + PhoneUtils.getAutoLockXmlName());
                    LogUtils.debug("tf卡拉取==parkXml==" + parkFileName + "====" + PhoneUtils.getParkXmlName());

                    LogUtils.debug("tf卡拉取==相隔时间==" + (currentTime - oldTime));

                    // A pull needs more than 15 * 60 = 900 units since the last stored pull time.
                    // For example, 1000 passes and 900 does not.
                    if (currentTime - oldTime > 15 * 60) {

                        // Even after the wait, a pull happens only if at least one category's
                        // newest name differs from the one stored last time. Any single change is
                        // enough.
                        if (!normalFileName.equals(PhoneUtils.getNormalXmlName()) || !handLockFileName.equals(PhoneUtils.getHandLockXmlName()) ||
                                !autoLockFileName.equals(PhoneUtils.getAutoLockXmlName()) || !parkFileName.equals(PhoneUtils.getParkXmlName())) {

                            // The new time and names are stored before the request starts, so a
                            // failed thumbnail download still counts as a pull for the next check.
                            PhoneUtils.setThumbPullTime(currentTime);
                            PhoneUtils.setNormalXmlName(normalFileName);
                            PhoneUtils.setHandLockXmlName(handLockFileName);
                            PhoneUtils.setAutoLockXmlName(autoLockFileName);
                            PhoneUtils.setParkXmlName(parkFileName);

                            loadThumbnails();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug("==e==" + e.getMessage());
                    ToastUtil.showToastText(TfLiveActivity.this, "获取T卡数据出错");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                LogUtils.debug("视频下载失败：" + throwable.getMessage());
                ToastUtil.showToastText(TfLiveActivity.this, "获取T卡数据出错");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

        });
    }

    /**
     * 下载缩略图
     *
     * @param fileUrl
     * @param fileName
     */
    private void downloadThumbnailArchive(String fileUrl, String fileName) {
        // Same folder preparation as the other downloads, since the thumbnail zip is also saved in
        // cacheDir.
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.debug("缩略图下载==fileUrl==" + fileUrl);
        LogUtils.debug("缩略图下载==fileName==" + fileName);

        final String zipPath = cacheDir + File.separator + fileName;
        RequestParams params = new RequestParams(fileUrl);
        params.setSaveFilePath(zipPath);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onLoading(long l, long l1, boolean b) {
                LogUtils.debug("缩略图下载：" + l);
                LogUtils.debug("缩略图下载：" + l1);

            }

            // Unzipping into cacheDir writes the images where each TfInfo's thumbnailUrl points,
            // at .thumb/<name>.jpg.
            @Override
            public void onSuccess(File file) {
                LogUtils.debug("缩略图下载下载成功");
                try {
                    ZipUtil.unzip(zipPath, cacheDir);
                    // Only fragments that exist and have clips are refreshed; a null fragment
                    // means initPager never ran, and an empty list has no thumbnails to show.
                    if (normalFragment != null && normalInfos.size() > 0)
                        normalFragment.notifyDataChanged();
                    if (handLockFragment != null && handLockInfos.size() > 0)
                        handLockFragment.notifyDataChanged();
                    if (autoLockFragment != null && autoLockInfos.size() > 0)
                        autoLockFragment.notifyDataChanged();
                    if (parkFragment != null && parkInfos.size() > 0)
                        parkFragment.notifyDataChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug("==e==" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures are only logged; the pages keep whatever thumbnails they already had.
                LogUtils.debug("缩略图下载失败：" + throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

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


    /**
     * Does the same download and unzip as downloadAndParseVideos but reads the four XML files from
     * .thumb/ instead of xml/. It does not sort the lists, track newest names or pull thumbnails,
     * so pages show entries in XML order.
     */
    private void downloadAndParseThumbs(String fileUrl, String fileName) {
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        LogUtils.debug("4G回放视频下载==fileUrl==" + fileUrl);
        LogUtils.debug("4G回放视频下载==fileName==" + fileName);

        final String zipPath = cacheDir + File.separator + fileName;
        RequestParams params = new RequestParams(fileUrl);
        params.setSaveFilePath(zipPath);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onLoading(long l, long l1, boolean b) {
                LogUtils.debug("视频下载：" + l);
                LogUtils.debug("视频下载：" + l1);
            }

            @Override
            public void onSuccess(File file) {
                LogUtils.debug("4G回放视频下载成功");
                try {
                    // The zip is expected to hold the category XML files and the .jpg thumbnails
                    // together under .thumb/.
                    ZipUtil.unzip(zipPath, cacheDir);
                    // Each entry uses the same chunk-and-split rule as downloadAndParseVideos:
                    // split on "< /file>", keep chunks with "< file>", take the text after
                    // "file>", and accept names containing "ts".
                    String normal = ZipUtil.readTextFile(cacheDir + "/.thumb/" + "Normal.xml");
                    String normalNames[] = normal.split("< /file>");
                    LogUtils.debug("==Normal==" + normalNames.length);
                    for (int i = 0; i < normalNames.length; i++) {
                        if (normalNames[i].contains("< file>")) {
                            String name = normalNames[i].split("file>")[1];
                            if (name.contains("ts")) {
                                LogUtils.debug("==Normal==" + name);
                                TfInfo tfInfo = new TfInfo();
                                tfInfo.setFileName(name);
                                tfInfo.setUrl(zipPath);
                                tfInfo.setThumbnailUrl(cacheDir + "/.thumb/" + name + ".jpg");
                                String date = name.split("_")[0];
                                String time = name.split("_")[1];
                                String times[] = time.split("-");
                                String fileTime = times[0] + ":" + times[1] + ":" + times[2];
                                tfInfo.setTime(date + " " + fileTime);
                                tfInfo.setDayTime(fileTime);
                                tfInfo.setValue(4);
                                normalInfos.add(tfInfo);
                            }
                        }
                    }
                    // AutoLock entries from the .thumb folder go to autoLockInfos.
                    String autolock = ZipUtil.readTextFile(cacheDir + "/.thumb/" + "AutoLock.xml");
                    String autolockNames[] = autolock.split("< /file>");
                    LogUtils.debug("==AutoLock==" + autolockNames.length);
                    for (int i = 0; i < autolockNames.length; i++) {
                        if (autolockNames[i].contains("< file>")) {
                            String name = autolockNames[i].split("file>")[1];
                            if (name.contains("ts")) {
                                LogUtils.debug("==AutoLock==" + name);
                                TfInfo tfInfo = new TfInfo();
                                tfInfo.setFileName(name);
                                tfInfo.setUrl(zipPath);
                                tfInfo.setThumbnailUrl(cacheDir + "/.thumb/" + name + ".jpg");
                                String date = name.split("_")[0];
                                String time = name.split("_")[1];
                                String times[] = time.split("-");
                                String fileTime = times[0] + ":" + times[1] + ":" + times[2];
                                tfInfo.setTime(date + " " + fileTime);
                                tfInfo.setDayTime(fileTime);
                                tfInfo.setValue(4);
                                autoLockInfos.add(tfInfo);
                            }
                        }
                    }
                    // HandLock entries go to handLockInfos.
                    String handlock = ZipUtil.readTextFile(cacheDir + "/.thumb/" + "HandLock.xml");
                    String handlockNames[] = handlock.split("< /file>");
                    LogUtils.debug("==HandLock==" + handlockNames.length);
                    for (int i = 0; i < handlockNames.length; i++) {
                        if (handlockNames[i].contains("< file>")) {
                            String name = handlockNames[i].split("file>")[1];
                            if (name.contains("ts")) {
                                LogUtils.debug("==HandLock==" + name);
                                TfInfo tfInfo = new TfInfo();
                                tfInfo.setFileName(name);
                                tfInfo.setUrl(zipPath);
                                tfInfo.setThumbnailUrl(cacheDir + "/.thumb/" + name + ".jpg");
                                String date = name.split("_")[0];
                                String time = name.split("_")[1];
                                String times[] = time.split("-");
                                String fileTime = times[0] + ":" + times[1] + ":" + times[2];
                                tfInfo.setTime(date + " " + fileTime);
                                tfInfo.setDayTime(fileTime);
                                tfInfo.setValue(4);
                                handLockInfos.add(tfInfo);
                            }
                        }
                    }
                    // Park entries go to parkInfos.
                    String park = ZipUtil.readTextFile(cacheDir + "/.thumb/" + "Park.xml");
                    String parkNames[] = park.split("< /file>");
                    LogUtils.debug("==Park==" + parkNames.length);
                    for (int i = 0; i < parkNames.length; i++) {
                        if (parkNames[i].contains("< file>")) {
                            String name = parkNames[i].split("file>")[1];
                            if (name.contains("ts")) {
                                LogUtils.debug("==Park==" + name);
                                TfInfo tfInfo = new TfInfo();
                                tfInfo.setFileName(name);
                                tfInfo.setUrl(zipPath);
                                tfInfo.setThumbnailUrl(cacheDir + "/.thumb/" + name + ".jpg");
                                String date = name.split("_")[0];
                                String time = name.split("_")[1];
                                String times[] = time.split("-");
                                String fileTime = times[0] + ":" + times[1] + ":" + times[2];
                                tfInfo.setTime(date + " " + fileTime);
                                tfInfo.setDayTime(fileTime);
                                tfInfo.setValue(4);
                                parkInfos.add(tfInfo);
                            }
                        }
                    }
                    ToastUtil.showToastText(TfLiveActivity.this, "4G回放视频已下载成功");
                    // Builds the pages right after parsing, with no sorting on this path.
                    initPager();

                } catch (Exception e) {
                    // A missing XML file or a name without the "_" and "-" separators ends here,
                    // before initPager, so no pages are shown; the dialog still closes in a().
                    e.printStackTrace();
                    LogUtils.debug("==e==" + e.getMessage());
                    ToastUtil.showToastText(TfLiveActivity.this, "获取T卡数据出错");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                LogUtils.debug("视频下载失败：" + throwable.getMessage());
                ToastUtil.showToastText(TfLiveActivity.this, "获取T卡数据出错");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Dismisses the loading dialog shown by loadTcardUrl.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

        });
    }

    /**
     * Inner class so it can read fragmentList, which initPager fills completely before creating
     * the adapter.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment created in initPager for that position rather than building a
            // new one, so the fields normalFragment to parkFragment refer to the same objects the
            // pager shows.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Always 4 once initPager has run, one page per category.
            return fragmentList.size();
        }
    }
}
