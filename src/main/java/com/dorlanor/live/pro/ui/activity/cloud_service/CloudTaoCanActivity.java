/*
 * Shows the user's cloud quota for one package kind (recording time, storage space or live time)
 * and sells packages of that kind. The intent's "type" extra picks the kind, which drives the
 * title, the header, the promotional web page and which packages are listed. loadPackageUsage
 * fills the quota header, five category progress bars and their warning icons from one response.
 * loadTaoCanList fetches the packages, sorts them by priority and renders purchase plates that
 * open PayDetailActivity. An EventBus message with code 4 reloads usage, and the recharge label
 * fetches an ICCID before opening a web payment page.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.TaoCanBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.SupportWebView;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.activity.user.FlowCardActivity;
import com.dorlanor.live.pro.ui.activity.web.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云服务套餐（时间、空间、直播）
 */
@Route(path = "/xj_main/CloudTaoCanActivity")
public class CloudTaoCanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values for the "type" extra and currentType. This class handles only TYPE_TIME, TYPE_SPACE
     * and TYPE_LIVE. Any other value, including the 0 given when the extra is missing, matches
     * none of the switches or if-chains here, so comboType and the layout keep their defaults.
     */
    public class CloudType {
        public static final int TYPE_TIME = 1;
        public static final int TYPE_SPACE = 2;
        public static final int TYPE_THIRD = 3;
        /*第四种套餐*/
        public static final int TYPE_FOURTH = 4;
        /*直播*/
        public static final int TYPE_LIVE = 5;
    }

    /**
     * Starts at TYPE_TIME but is overwritten from the intent in onToolbarReady, onPause and
     * onResume with a default of 0, so a missing "type" extra yields 0, not 1. It selects what
     * every loader shows and is passed to ChargeRecordActivity, ComboDetailActivity and
     * PayDetailActivity.
     */
    private int currentType = 1;
    /**
     * Filled in onCreate by ButterKnife through CloudTaoCanActivity$$ViewBinder, which writes
     * these package-private fields directly and fails if any id is absent from the layout.
     */
    @Bind(R.id.loop_web)
    SupportWebView loopWeb;
    @Bind(R.id.rl_advertisement)
    LinearLayout rlAdvertisement;
    @Bind(R.id.ll_combo_detail)
    LinearLayout llComboDetail;
    @Bind(R.id.rl_combo_title)
    RelativeLayout rlComboTitle;
    @Bind(R.id.tv_combo_last_num)
    TextView tvComboLastNum;
    @Bind(R.id.tv_combo_total_title)
    TextView tvComboTotalTitle;
    @Bind(R.id.tv_combo_total_num)
    TextView tvComboTotalNum;
    @Bind(R.id.ll_combo_total)
    LinearLayout llComboTotal;
    @Bind(R.id.tv_deal_name)
    TextView tvDealName;
    @Bind(R.id.tv_combo_dead_time)
    TextView tvComboDeadTime;
    @Bind(R.id.rl_combo_layout)
    RelativeLayout rlComboLayout;
    @Bind(R.id.ll_container)
    LinearLayout llContainer;
    @Bind(R.id.buy_lay)
    LinearLayout buyLay;
    @Bind(R.id.img_yun_help)
    ImageView imgYunHelp;
    @Bind(R.id.tv_yun_num)
    TextView tvYunNum;
    @Bind(R.id.img_voice_help)
    ImageView imgVoiceHelp;
    @Bind(R.id.tv_voice_num)
    TextView tvVoiceNum;
    @Bind(R.id.img_shock_help)
    ImageView imgShockHelp;
    @Bind(R.id.tv_shock_num)
    TextView tvShockNum;
    @Bind(R.id.img_trip_help)
    ImageView imgTripHelp;
    @Bind(R.id.tv_trip_num)
    TextView tvTripNum;
    @Bind(R.id.img_live_help)
    ImageView imgLiveHelp;
    @Bind(R.id.tv_live_num)
    TextView tvLiveNum;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.lay_taocan_time)
    LinearLayout layTaocanTime;
    @Bind(R.id.yun_pace)
    ProgressBar yunPace;
    @Bind(R.id.voice_pace)
    ProgressBar voicePace;
    @Bind(R.id.shock_pace)
    ProgressBar shockPace;
    @Bind(R.id.trip_pace)
    ProgressBar tripPace;
    @Bind(R.id.live_pace)
    ProgressBar livePace;
    @Bind(R.id.lay_zhibo_taocan)
    LinearLayout layZhiboTaocan;
    @Bind(R.id.tv_paly_shangchuan)
    TextView tvPalyShangchuan;
    @Bind(R.id.tv_play_pace)
    TextView tvPlayPace;
    @Bind(R.id.tv_chong)
    TextView tvChong;
    @Bind(R.id.tv_red)
    TextView tvRed;
    @Bind(R.id.buy_red)
    LinearLayout buyRed;
    @Bind(R.id.tv_other)
    TextView tvOther;
    @Bind(R.id.tv_combo_last_dan)
    TextView tvComboLastDan;
    @Bind(R.id.tv_view1)
    TextView tvView1;

    /*是否是显示主页*/
    private boolean toMain = false;
    /**
     * Replaced by a new list on every successful package response, then sorted by ascending
     * priority before its plates are drawn.
     */
    private List<TaoCanBeen> taoCanList;
    /*套餐类型 time  space  live*/
    private String comboType = "time";
    /**
     * Sent with comboType as the first argument to fetchPackageList; nothing in this class changes
     * it.
     */
    private String payType = "APP";
    /**
     * Created in onToolbarReady and dismissed in the usage request's onFinish, which checks for
     * null first.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created lazily on the first recharge click and reused after that. Every handled response
     * path in loadIccidAndPay dismisses it, so it must exist before that method runs.
     */
    private LoadingDialog payLoadingDialog;
    /**
     * Holds the most recent info dialog. Each help click builds a fresh one and overwrites this
     * reference.
     */
    private CloudPaceDialog paceDialog;

    /**
     * Registers this activity with EventBus (undone in onDestroy), reads type and toMain from the
     * intent, and configures the toolbar for the package kind. The comboType set here is the value
     * loadTaoCanList later sends. All three handled kinds hide tvChong and the live prompt, only
     * the space kind shows llContainer, and every kind gets the recharge-record label on the
     * right.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        EventBus.getDefault().register(this);
        // Created here so the usage request's onFinish has a dialog to dismiss.
        loadingDialog = new LoadingDialog(this);
        // Missing extras give type 0 and toMain false. With type 0 no case below matches, so no
        // title is set here and comboType stays "time".
        if (getIntent() != null) {
            currentType = getIntent().getIntExtra("type", 0);
            toMain = getIntent().getBooleanExtra("toMain", false);
        }
        switch (currentType) {
            case CloudType.TYPE_TIME:
                comboType = "time";
                setCenterText(getString(R.string.Live_time_package));
                llContainer.setVisibility(View.GONE);
                layZhiboTaocan.setVisibility(View.GONE);
                tvChong.setVisibility(View.GONE);
                setRightText(getResources().getString(R.string.Recharge_record));
                break;
            case CloudType.TYPE_SPACE:
                comboType = "space";
                setCenterText(getString(R.string.Cloud_storage_capacity));
                rightText.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
                layZhiboTaocan.setVisibility(View.GONE);
                tvChong.setVisibility(View.GONE);
                setRightText(getResources().getString(R.string.Recharge_record));
                break;
            case CloudType.TYPE_LIVE:
                comboType = "live";
                setCenterText(getString(R.string.zhibo_time_package));
                llContainer.setVisibility(View.GONE);
                tvChong.setVisibility(View.GONE);
                layZhiboTaocan.setVisibility(View.GONE);
                setRightText(getResources().getString(R.string.Recharge_record));
                break;
        }
        setLeftIcon(R.mipmap.ic_back);
        // The right-hand label opens the charge record list for the same package kind as this
        // screen.
        setRightTextClick(new OnRightTextClick() {
            @Override
            public void onRightClick() {
                ChargeRecordActivity.start(CloudTaoCanActivity.this, currentType);
            }
        });
        // Behaves like the back key in onKeyDown. When opened with toMain, it starts MainActivity
        // with switch_type set to BaseApplication.switchTypeHome and isVersion false, and then
        // this screen finishes in either case.
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                if (toMain) {
                    Intent intent = new Intent(CloudTaoCanActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("switch_type", BaseApplication.switchTypeHome);
                    bundle.putBoolean("isVersion", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * Reports the pause to Umeng analytics and ends the page timer started in onResume.
     * currentType is reread from the intent just before the switch, so it always matches the
     * extra. Only the time and space kinds have a page name, so the live kind ends no page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(CloudTaoCanActivity.this);
        if (getIntent() != null) {
            currentType = getIntent().getIntExtra("type", 0);
        }
        switch (currentType) {
            case CloudType.TYPE_TIME:
                MobclickAgent.onPageEnd("云记录仪时间");
                break;
            case CloudType.TYPE_SPACE:
                MobclickAgent.onPageEnd("云存储空间");
                break;
        }
    }

    /**
     * Uses the same page names as onPageEnd in onPause, so renaming one requires renaming the
     * other; the live kind starts no page here either.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(CloudTaoCanActivity.this);
        if (getIntent() != null) {
            currentType = getIntent().getIntExtra("type", 0);
        }
        switch (currentType) {
            case CloudType.TYPE_TIME:
                MobclickAgent.onPageStart("云记录仪时间");
                break;
            case CloudType.TYPE_SPACE:
                MobclickAgent.onPageStart("云存储空间");
                break;
        }
    }

    /**
     * Consumes the back key by returning true, so the superclass never handles it; every other key
     * goes to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (toMain) {
                Intent intent = new Intent(CloudTaoCanActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("switch_type", BaseApplication.switchTypeHome);
                bundle.putBoolean("isVersion", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Layout searched by CloudTaoCanActivity$$ViewBinder; every id bound there has to exist in it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.cloud_pace_activity;
    }

    /**
     * Starts the usage and package requests, loads the promotional page for the current kind, and
     * routes the info, help and action views to onClick. The package plates get their own
     * listeners as they are built. Any kind other than the three handled ones leaves loopWeb
     * without a page.
     */
    @Override
    public void initViews() {
        loadPackageUsage();
        // loadWebView runs once per activity. Switching to another kind therefore needs a new
        // activity instance, which is what the tv_play_pace click does.
        if (currentType == CloudType.TYPE_TIME) {
            loadWebView(loopWeb, "http://ys.example/Public/static/html/tuyunSalesRecord.html");
        } else if (currentType == CloudType.TYPE_SPACE) {
            loadWebView(loopWeb, "http://ys.example/Public/static/html/tuyunSalesStorage.html");
        } else if (currentType == CloudType.TYPE_LIVE) {
            loadWebView(loopWeb, "http://ys.example/Public/static/html/tuyunSalesLive.html");
        }
        tvType.setOnClickListener(this);
        imgYunHelp.setOnClickListener(this);
        imgVoiceHelp.setOnClickListener(this);
        imgShockHelp.setOnClickListener(this);
        imgTripHelp.setOnClickListener(this);
        imgLiveHelp.setOnClickListener(this);
        llComboDetail.setOnClickListener(this);
        tvPalyShangchuan.setOnClickListener(this);
        tvPlayPace.setOnClickListener(this);
        tvChong.setOnClickListener(this);
        // Both requests are asynchronous and only started here, so their responses can arrive in
        // either order. They update separate views, so the order does not affect the result.
        loadTaoCanList();
    }

    /**
     * Destroys the web view and unregisters from EventBus before super.onDestroy, so a later
     * code-4 message cannot trigger a usage reload on this finished activity.
     */
    @Override
    protected void onDestroy() {
        loopWeb.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fetches the quota figures and fills the header for the current kind, then the five category
     * bars, their used amounts and their warning icons. Non-positive numbers are read as 0, and a
     * deadline of 0 becomes an empty string. Any exception is caught and only printed, so views
     * updated before the failing step keep their new values and the rest keep their old ones.
     */
    private void loadPackageUsage() {
        LogUtils.error("==setHeaderData==");
        ApiUtils.fetchPackageUsage(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The raw body is logged before parsing; a null body logs "null".
                LogUtils.error("套餐==" + (bytes == null ? null : new String(bytes)));
                if (bytes != null && bytes.length > 0) {
                    try {
                        JSONObject infoObject = new JSONObject(new String(bytes));
                        // Only ret 0 counts as success. Any other ret leaves every view unchanged
                        // and shows no message.
                        if (infoObject.optInt("ret") == 0) {
                            JSONObject dataObject = infoObject.optJSONObject("data");
                            // Each figure below is taken as reported when positive and forced to 0
                            // otherwise, so for example a space_total of -1 becomes 0.
                            double total = 0;
                            if (dataObject.optDouble("space_total") <= 0) {
                                total = 0;
                            } else {
                                total = dataObject.optDouble("space_total");
                            }
                            double spaceLeft = 0;
                            if (dataObject.optDouble("space_left") <= 0) {
                                spaceLeft = 0;
                            } else {
                                spaceLeft = dataObject.optDouble("space_left");
                            }
                            double lockTotal = 0;
                            if (dataObject.optDouble("total_lock") <= 0) {
                                lockTotal = 0;
                            } else {
                                lockTotal = dataObject.optDouble("total_lock");
                            }
                            double realTotal = 0;
                            if (dataObject.optDouble("total_real") <= 0) {
                                realTotal = 0;
                            } else {
                                realTotal = dataObject.optDouble("total_real");
                            }
                            double parkTotal = 0;
                            if (dataObject.optDouble("total_park") <= 0) {
                                parkTotal = 0;
                            } else {
                                parkTotal = dataObject.optDouble("total_park");
                            }

                            double liveTotal = 0;
                            if (dataObject.optDouble("total_live") <= 0) {
                                liveTotal = 0;
                            } else {
                                liveTotal = dataObject.optDouble("total_live");
                            }

                            double cloudTotal = 0;
                            if (dataObject.optDouble("total_cloud") <= 0) {
                                cloudTotal = 0;
                            } else {
                                cloudTotal = dataObject.optDouble("total_cloud");
                            }
                            double lockUsed = 0;
                            if (dataObject.optDouble("used_lock") <= 0) {
                                lockUsed = 0;
                            } else {
                                lockUsed = dataObject.optDouble("used_lock");
                            }
                            double realUsed = 0;
                            if (dataObject.optDouble("used_real") <= 0) {
                                realUsed = 0;
                            } else {
                                realUsed = dataObject.optDouble("used_real");
                            }
                            double parkUsed = 0;
                            if (dataObject.optDouble("used_park") <= 0) {
                                parkUsed = 0;
                            } else {
                                parkUsed = dataObject.optDouble("used_park");
                            }
                            double liveUsed = 0;
                            if (dataObject.optDouble("used_live") <= 0) {
                                liveUsed = 0;
                            } else {
                                liveUsed = dataObject.optDouble("used_live");
                            }

                            double cloudUsed = 0;
                            if (dataObject.optDouble("used_cloud") <= 0) {
                                cloudUsed = 0;
                            } else {
                                cloudUsed = dataObject.optDouble("used_cloud");
                            }
                            double timeTotal = 0;
                            if (dataObject.optDouble("time_total") <= 0) {
                                timeTotal = 0;
                            } else {
                                timeTotal = dataObject.optDouble("time_total");
                            }
                            double Lefttime = 0;
                            if (dataObject.optDouble("time_left") <= 0) {
                                Lefttime = 0;
                            } else {
                                Lefttime = dataObject.optDouble("time_left");
                            }
                            double liveTimeTotal = 0;
                            if (dataObject.optDouble("time_total_live") <= 0) {
                                liveTimeTotal = 0;
                            } else {
                                liveTimeTotal = dataObject.optDouble("time_total_live");
                            }
                            double liveLeftTime = 0;
                            if (dataObject.optDouble("time_left_live") <= 0) {
                                liveLeftTime = 0;
                            } else {
                                liveLeftTime = dataObject.optDouble("time_left_live");
                            }
                            // Deadlines are whole day counts followed by the 天 suffix:
                            // time_deadline 30 gives "30天", while 0 gives "", which later selects
                            // the time_deal label instead of recent_expiration_time.
                            String endTime = "";
                            if (dataObject.optInt("time_deadline") == 0) {
                                endTime = "";
                            } else {
                                endTime = dataObject.optInt("time_deadline") + "天";
                            }
                            String liveEndTime = "";
                            if (dataObject.optInt("live_deadline") == 0) {
                                liveEndTime = "";
                            } else {
                                liveEndTime = dataObject.optInt("live_deadline") + "天";
                            }
                            String spaceTime = "";
                            if (dataObject.optInt("space_deadline") == 0) {
                                spaceTime = "";
                            } else {
                                spaceTime = dataObject.optInt("space_deadline") + "天";
                            }
                            double timeLeftCloud = dataObject.optInt("time_left_cloud");
                            // Time header: positive remaining and total minutes go through
                            // Utils.formatMinutes, while non-positive values are shown as a plain
                            // "0" or "0分钟" without formatting.
                            if (currentType == CloudType.TYPE_TIME) {
                                tvComboTotalTitle.setText(getResources().getString(R.string.total_time));
                                tvComboLastDan.setText("分钟");
                                if (Lefttime <= 0) {
                                    tvComboLastNum.setText("0");
                                } else {
                                    // The 分钟 unit for the remaining value is set separately in
                                    // tvComboLastDan above, so only the number goes here.
                                    tvComboLastNum.setText(Utils.formatMinutes(Lefttime * 1.0));
                                }
                                if (timeTotal <= 0) {
                                    tvComboTotalNum.setText("0分钟");
                                } else {
                                    tvComboTotalNum.setText(Utils.formatMinutes(timeTotal * 1.0) + "分钟");
                                }
                                if (TextUtils.isEmpty(endTime)) {
                                    tvDealName.setText(getResources().getString(R.string.time_deal));
                                } else {
                                    tvDealName.setText(getResources().getString(R.string.recent_expiration_time));
                                }
                                tvComboDeadTime.setText(endTime);
                            } else if (currentType == CloudType.TYPE_SPACE) {
                                tvComboTotalTitle.setText(getResources().getString(R.string.total_capacity));
                                if (spaceLeft <= 0) {
                                    tvComboLastNum.setText("0");
                                    tvComboLastDan.setText("M");
                                } else {
                                    tvComboLastNum.setText(Utils.formatSpaceValue(spaceLeft));
                                    tvComboLastDan.setText(Utils.formatSpaceUnit(spaceLeft));
                                }
                                if (total <= 0) {
                                    tvComboTotalNum.setText("0M");
                                } else {
                                    if (total > 500 * 1024 * 1024) {
                                        tvDealName.setVisibility(View.VISIBLE);
                                        tvView1.setVisibility(View.VISIBLE);
                                    } else {
                                        tvDealName.setVisibility(View.GONE);
                                        tvView1.setVisibility(View.GONE);
                                    }
                                    // formatSpace renders the total together with its unit, unlike
                                    // the remaining value, which is split into number and unit.
                                    tvComboTotalNum.setText(Utils.formatSpace(total));
                                }
                                if (TextUtils.isEmpty(spaceTime)) {
                                    tvDealName.setText(getResources().getString(R.string.time_deal));
                                } else {
                                    tvDealName.setText(getResources().getString(R.string.recent_expiration_time));
                                }
                                tvComboDeadTime.setText(spaceTime);
                            } else if (currentType == CloudType.TYPE_LIVE) {
                                tvComboTotalTitle.setText(getResources().getString(R.string.total_time));
                                tvComboLastDan.setText("分钟");
                                if (liveLeftTime <= 0) {
                                    tvComboLastNum.setText("0");
                                } else {
                                    tvComboLastNum.setText(Utils.formatMinutes(liveLeftTime * 1.0));
                                }
                                if (liveTimeTotal <= 0) {
                                    tvComboTotalNum.setText("0分钟");
                                } else {
                                    tvComboTotalNum.setText(Utils.formatMinutes(liveTimeTotal * 1.0) + "分钟");
                                }
                                if (TextUtils.isEmpty(liveEndTime)) {
                                    tvDealName.setText(getResources().getString(R.string.time_deal));
                                } else {
                                    tvDealName.setText(getResources().getString(R.string.recent_expiration_time));
                                }
                                tvComboDeadTime.setText(liveEndTime);
                            }
                            //云记录仪
                            if (cloudUsed / cloudTotal < 0.05) {
                                // Each category bar uses used/total as a percentage. Below 1% it
                                // is raised to 1, so even zero use shows a sliver. From 1% to
                                // under 5% the value is truncated, and both low cases use the
                                // first drawable; at 5% or more the second drawable is used.
                                // Example: 3 of 200 gives 0.015 and progress 1, while 50 of 200
                                // gives 25 with yun_bar1.
                                if (cloudUsed / cloudTotal < 0.01) {
                                    yunPace.setProgress(1);
                                } else {
                                    yunPace.setProgress((int) (cloudUsed / cloudTotal * 100));
                                }
                                yunPace.setProgressDrawable(getResources()
                                        .getDrawable(R.drawable.yun_bar));
                            } else {
                                yunPace.setProgress((int) (cloudUsed / cloudTotal * 100));
                                yunPace.setProgressDrawable(getResources()
                                        .getDrawable(R.drawable.yun_bar1));
                            }
                            // 语音抓拍
                            if (realUsed / realTotal < 0.05) {
                                // The real fields feed the voice bar with the same thresholds.
                                if (realUsed / realTotal < 0.01) {
                                    voicePace.setProgress(1);
                                } else {
                                    voicePace.setProgress((int) (realUsed / realTotal * 100));
                                }
                                voicePace.setProgressDrawable(getResources().getDrawable(R.drawable.voice_bar));
                            } else {
                                voicePace.setProgress((int) (realUsed / realTotal * 100));
                                voicePace.setProgressDrawable(getResources().getDrawable(R.drawable.voice_bar1));
                            }
                            //锁定报警
                            if (lockUsed / lockTotal < 0.05) {
                                // The lock fields feed shockPace, matching the shock icon and
                                // count.
                                if (lockUsed / lockTotal < 0.01) {
                                    shockPace.setProgress(1);
                                } else {
                                    shockPace.setProgress((int) (lockUsed / lockTotal * 100));
                                }
                                shockPace.setProgressDrawable(getResources().getDrawable(R.drawable.shock_bar));
                            } else {
                                shockPace.setProgress((int) (lockUsed / lockTotal * 100));
                                shockPace.setProgressDrawable(getResources().getDrawable(R.drawable.shock_bar1));
                            }
                            //行程
                            if (parkUsed / parkTotal < 0.05) {
                                // The park fields feed the trip bar.
                                if (parkUsed / parkTotal < 0.01) {
                                    tripPace.setProgress(1);
                                } else {
                                    tripPace.setProgress((int) (parkUsed / parkTotal * 100));
                                }
                                tripPace.setProgressDrawable(getResources().getDrawable(R.drawable.trip_bar));
                            } else {
                                tripPace.setProgress((int) (parkUsed / parkTotal * 100));
                                tripPace.setProgressDrawable(getResources().getDrawable(R.drawable.trip_bar1));
                            }
                            //直播
                            if (liveUsed / liveTotal < 0.05) {
                                // The live usage fields feed livePace.
                                if (liveUsed / liveTotal < 0.01) {
                                    livePace.setProgress(1);
                                } else {
                                    livePace.setProgress((int) (liveUsed / liveTotal * 100));
                                }
                                livePace.setProgressDrawable(getResources().getDrawable(R.drawable.live_bar));
                            } else {
                                livePace.setProgress((int) (liveUsed / liveTotal * 100));
                                livePace.setProgressDrawable(getResources().getDrawable(R.drawable.live_bar1));
                            }
                            // All five used amounts go through formatSpace, so they are shown as
                            // storage sizes whatever the package kind.
                            tvYunNum.setText(Utils.formatSpace(cloudUsed));
                            tvVoiceNum.setText(Utils.formatSpace(realUsed));
                            tvShockNum.setText(Utils.formatSpace(lockUsed));
                            tvTripNum.setText(Utils.formatSpace(parkUsed));
                            tvLiveNum.setText(Utils.formatSpace(liveUsed));
                            // A warning icon appears only when free space is low and that
                            // category's use exceeds its own total. For totals above
                            // 500×1024×1024, low means under 200×1024×1024. Example: total
                            // 600×1024×1024, spaceLeft 100×1024×1024, realUsed 5 and realTotal 4
                            // make imgVoiceHelp visible.
                            if (total > 500 * 1024 * 1024) {
                                // 200×1024×1024 = 209,715,200; each threshold product here stays
                                // well inside int range before it is compared with a double.
                                if (spaceLeft < 200 * 1024 * 1024) {
                                    if (cloudUsed > cloudTotal) {
                                        imgYunHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgYunHelp.setVisibility(View.INVISIBLE);
                                    }
                                    if (realUsed > realTotal) {
                                        imgVoiceHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgVoiceHelp.setVisibility(View.INVISIBLE);
                                    }
                                    if (lockUsed > lockTotal) {
                                        imgShockHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgShockHelp.setVisibility(View.INVISIBLE);
                                    }
                                    if (parkUsed > parkTotal) {
                                        imgTripHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgTripHelp.setVisibility(View.INVISIBLE);
                                    }
                                    if (liveUsed > liveTotal) {
                                        imgLiveHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgLiveHelp.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // INVISIBLE rather than GONE keeps each icon's space in the
                                    // layout while it is hidden.
                                    imgYunHelp.setVisibility(View.INVISIBLE);
                                    imgVoiceHelp.setVisibility(View.INVISIBLE);
                                    imgShockHelp.setVisibility(View.INVISIBLE);
                                    imgTripHelp.setVisibility(View.INVISIBLE);
                                    imgLiveHelp.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // Totals up to 500×1024×1024 warn once free space is under
                                // 50×1024×1024 = 52,428,800. The five checks repeat those of the
                                // branch above, so a change to the icon rule must be made in both
                                // branches.
                                if (spaceLeft < 50 * 1024 * 1024) {
                                    if (cloudUsed > cloudTotal) {
                                        imgYunHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgYunHelp.setVisibility(View.INVISIBLE);
                                    }
                                    if (realUsed > realTotal) {
                                        imgVoiceHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgVoiceHelp.setVisibility(View.INVISIBLE);
                                    }
                                    if (lockUsed > lockTotal) {
                                        imgShockHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgShockHelp.setVisibility(View.INVISIBLE);
                                    }
                                    if (parkUsed > parkTotal) {
                                        imgTripHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgTripHelp.setVisibility(View.INVISIBLE);
                                    }
                                    if (liveUsed > liveTotal) {
                                        imgLiveHelp.setVisibility(View.VISIBLE);
                                    } else {
                                        imgLiveHelp.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    imgYunHelp.setVisibility(View.INVISIBLE);
                                    imgVoiceHelp.setVisibility(View.INVISIBLE);
                                    imgShockHelp.setVisibility(View.INVISIBLE);
                                    imgTripHelp.setVisibility(View.INVISIBLE);
                                    imgLiveHelp.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Uses the application context for the toast and string, so the message does not
            // depend on this activity's context.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.show(MyLiveApplication.getAppContext(), MyLiveApplication.getAppContext().getString(R.string.failed_to_get_package_information));
            }

            // Runs after both success and failure and closes the loading dialog if one was
            // created.
            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Configures the given web view with JavaScript and DOM storage on, pinch zoom without
     * on-screen controls, and no cache, then loads url. Links stay inside the view, and touches on
     * it ask the parent not to intercept. Call it only once per view, because each call replaces
     * the clients and the touch listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void loadWebView(final SupportWebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport plus overview mode zoom the page out to fit the view's width, and
        // SINGLE_COLUMN asks text to fit that width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //设置WebView缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        // Loading the URL in the same view and returning true keeps every followed link inside
        // this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // requestDisallowInterceptTouchEvent stops an enclosing scrolling parent from taking the
        // gesture, so the page itself can scroll and zoom. Returning false still lets the WebView
        // process the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);//初始化黄油刀
    }

    /**
     * Fetches packages for payType and comboType, rebuilds taoCanList and draws one plate per
     * package of the current kind. A non-empty list is sorted and drawn once, after its last
     * element is parsed. An empty list matters only for the live kind, where the live prompt is
     * shown and the right label is blanked. A failed request changes nothing, and parse errors are
     * printed and logged.
     */
    private void loadTaoCanList() {
        ApiUtils.fetchPackageList(payType, comboType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final int i, Header[] headers, byte[] bytes) {
                LogUtils.error("套餐列表==" + new String(bytes));
                if (bytes != null && bytes.length > 0) {

                    try {
                        JSONObject object = new JSONObject(new String(bytes));
                        if (object.optInt("ret") == 0) {
                            // Unlike the opt calls, getJSONArray throws when data is missing or is
                            // not an array, and the catch below logs that.
                            JSONArray dataArray = object.getJSONArray("data");
                            // A new list replaces the old one on each response, so repeated calls
                            // never accumulate entries in taoCanList.
                            taoCanList = new ArrayList();
                            if (dataArray.length() > 0) {
                                for (int j = 0; j < dataArray.length(); j++) {
                                    JSONObject ji = dataArray.getJSONObject(j);
                                    TaoCanBeen been = new TaoCanBeen();
                                    // optString gives "" and optInt gives 0 for absent keys, so an
                                    // entry with missing fields still yields a bean.
                                    been.set_id(ji.optString("_id"));
                                    been.setProduct_id(ji.optString("product_id"));
                                    been.setCloud_time(ji.optInt("cloud_time"));
                                    been.setTitle(ji.optString("title"));
                                    been.setNote(ji.optString("note"));
                                    been.setSpace(ji.optDouble("space"));
                                    been.setTime(ji.optInt("time"));
                                    been.setSpace_cycle(ji.optInt("space_cycle"));
                                    been.setTime_cycle(ji.optInt("time_cycle"));
                                    been.setStatus(ji.optInt("status"));
                                    been.setType(ji.optString("type"));
                                    been.setCustomer(ji.optString("customer"));
                                    // Price arrives as an int; each plate shows it divided by 100.
                                    been.setPrice(ji.optInt("price"));
                                    been.setCreate_time(ji.optString("create_time"));
                                    been.setPriority(ji.optInt("priority"));
                                    been.setLive_time(ji.optInt("live_time"));
                                    been.setLive_time_cycle(ji.optInt("live_time_cycle"));
                                    been.setSign(ji.optInt("sign"));
                                    taoCanList.add(been);
                                    // Sorting and drawing sit inside the parsing loop but run only
                                    // at the last index, so they happen once, with the complete
                                    // list.
                                    if (j == dataArray.length() - 1) {
                                        // Orders by ascending priority, so priority 1 comes before
                                        // 2. Collections.sort is stable, so equal priorities keep
                                        // the server's order.
                                        Collections.sort(taoCanList, new Comparator() {
                                            public int compare(Object o1, Object o2) {
                                                TaoCanBeen set1 = (TaoCanBeen) o1;
                                                TaoCanBeen set2 = (TaoCanBeen) o2;
                                                return comparePriority(set1, set2);
                                            }

                                            public int comparePriority(TaoCanBeen set1, TaoCanBeen set2) {
                                                int priority1 = set1.getPriority();
                                                int priority2 = set2.getPriority();
                                                if (priority1 > priority2) {
                                                    return 1;
                                                } else if (priority1 < priority2) {
                                                    return -1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                        // buyLay is emptied first so a repeated response does not
                                        // duplicate the regular plates.
                                        clearBuyLayViews();
                                        // A package is drawn only if its type string matches the
                                        // current kind; others are skipped. sign 0 puts it among
                                        // the regular plates under tvOther, any other sign among
                                        // the red plates under tvRed, and the matching header is
                                        // made visible.
                                        for (int m = 0; m < taoCanList.size(); m++) {
                                            if ("space".equals(taoCanList.get(m).getType())) {
                                                if (currentType == CloudType.TYPE_SPACE) {
                                                    LogUtils.error("套餐类型==1==" + taoCanList.get(m).getType());
                                                    if (taoCanList.get(m).getSign() == 0) {
                                                        tvOther.setVisibility(View.VISIBLE);
                                                        addSpacePlate(taoCanList.get(m));
                                                    } else {
                                                        tvRed.setVisibility(View.VISIBLE);
                                                        addSpaceRedPlate(taoCanList.get(m));
                                                    }
                                                }
                                            } else if ("time".equals(taoCanList.get(m).getType())) {
                                                if (currentType == CloudType.TYPE_TIME) {
                                                    LogUtils.error("套餐类型==2==" + taoCanList.get(m).getType());
                                                    if (taoCanList.get(m).getSign() == 0) {
                                                        tvOther.setVisibility(View.VISIBLE);
                                                        addTimePlate(taoCanList.get(m));
                                                    } else {
                                                        tvRed.setVisibility(View.VISIBLE);
                                                        addTimeRedPlate(taoCanList.get(m));
                                                    }
                                                }
                                            } else if ("live".equals(taoCanList.get(m).getType())) {
                                                if (currentType == CloudType.TYPE_LIVE) {
                                                    LogUtils.error("套餐类型==2==" + taoCanList.get(m).getType());
                                                    if (taoCanList.get(m).getSign() == 0) {
                                                        tvOther.setVisibility(View.VISIBLE);
                                                        addLivePlate(taoCanList.get(m));
                                                    } else {
                                                        tvRed.setVisibility(View.VISIBLE);
                                                        addLiveRedPlate(taoCanList.get(m));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // An empty list for the live kind shows the live prompt, whose two
                                // actions lead to the flow card screen or the space kind, and
                                // blanks the right toolbar label. Empty lists for the other kinds
                                // change nothing.
                                if ("live".equals(comboType)) {
                                    layZhiboTaocan.setVisibility(View.VISIBLE);
                                    setRightText("");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("套餐类型==e==" + e.getMessage());
                    }
                }
            }

            // A failed request is ignored: no message is shown and the plates stay as they were.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Inflates a regular plate for a storage package and appends it to buyLay. Amount and period
     * come from space and space_cycle. In a Chinese locale the price is shown divided by 100 with
     * the yuan string; otherwise tv_buy is hidden and the price gets a "￥" prefix.
     */
    private void addSpacePlate(final TaoCanBeen taoCan) {
        View view = LayoutInflater.from(CloudTaoCanActivity.this).inflate(R.layout.cloud_plate_item_layout, null, false);
        TextView tv_combo_use_time = (TextView) view.findViewById(R.id.tv_combo_use_time);
        TextView tv_combo_price = (TextView) view.findViewById(R.id.tv_combo_price);
        TextView tv_combo_num = (TextView) view.findViewById(R.id.tv_combo_num);
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        LinearLayout btn_buy = (LinearLayout) view.findViewById(R.id.btn_buy);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
        tv_title.setText(taoCan.getTitle());
        // A whitespace-only note hides tv_note, though the text below is still assigned to it.
        if (taoCan.getNote() == null || TextUtils.isEmpty(taoCan.getNote().trim())) {
            tv_note.setVisibility(View.GONE);
        } else {
            tv_note.setVisibility(View.VISIBLE);
        }
        // A note containing commas shows only its first two comma-separated parts joined together,
        // so "A,B,C" is shown as "AB".
        if (taoCan.getNote().contains(",")) {
            String[] names = taoCan.getNote().split(",");
            tv_note.setText(names[0] + names[1]);
        } else {
            tv_note.setText(taoCan.getNote());
        }
        // The usage period is space_cycle between the Period_of_use and month strings, so a
        // space_cycle of 12 shows the number 12 between those two strings.
        tv_combo_use_time.setText(getResources().getString(R.string.Period_of_use) + taoCan.getSpace_cycle() + getResources().getString(R.string.month));
        if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
            tv_combo_price.setText(taoCan.getPrice() / 100 + getResources().getString(R.string.yuan));
        } else {
            tv_buy.setVisibility(View.GONE);
            tv_combo_price.setText("￥" + taoCan.getPrice() / 100);
        }
        tv_combo_num.setText(Utils.formatSpace(taoCan.getSpace()));
        // The buy button opens PayDetailActivity with the current kind and this package bean.
        // Passing the bean as an extra requires TaoCanBeen to be Serializable or Parcelable.
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudTaoCanActivity.this, PayDetailActivity.class);
                intent.putExtra("current_type", currentType);
                intent.putExtra("taoCanBeen", taoCan);
                startActivity(intent);
            }
        });
        // Regular plates accumulate in buyLay in list order, which after the sort is ascending
        // priority.
        buyLay.addView(view);
    }

    /**
     * Built like addSpacePlate, but it inflates the red plate layout and appends to buyRed; it is
     * used for storage packages whose sign is non-zero.
     */
    private void addSpaceRedPlate(final TaoCanBeen taoCan) {
        View view = LayoutInflater.from(CloudTaoCanActivity.this).inflate(R.layout.cloud_plate_red_layout, null, false);
        TextView tv_combo_use_time = (TextView) view.findViewById(R.id.tv_combo_use_time);
        TextView tv_combo_price = (TextView) view.findViewById(R.id.tv_combo_price);
        TextView tv_combo_num = (TextView) view.findViewById(R.id.tv_combo_num);
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        LinearLayout btn_buy = (LinearLayout) view.findViewById(R.id.btn_buy);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
        tv_title.setText(taoCan.getTitle());
        if (taoCan.getNote() == null || TextUtils.isEmpty(taoCan.getNote().trim())) {
            tv_note.setVisibility(View.GONE);
        } else {
            tv_note.setVisibility(View.VISIBLE);
        }
        if (taoCan.getNote().contains(",")) {
            String[] names = taoCan.getNote().split(",");
            tv_note.setText(names[0] + names[1]);
        } else {
            tv_note.setText(taoCan.getNote());
        }
        tv_combo_use_time.setText(getResources().getString(R.string.Period_of_use) + taoCan.getSpace_cycle() + getResources().getString(R.string.month));
        if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
            tv_combo_price.setText(taoCan.getPrice() / 100 + getResources().getString(R.string.yuan));
        } else {
            tv_buy.setVisibility(View.GONE);
            tv_combo_price.setText("￥" + taoCan.getPrice() / 100);
        }
        tv_combo_num.setText(Utils.formatSpace(taoCan.getSpace()));
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudTaoCanActivity.this, PayDetailActivity.class);
                intent.putExtra("current_type", currentType);
                intent.putExtra("taoCanBeen", taoCan);
                startActivity(intent);
            }
        });
        // Red plates go to buyRed, also in ascending priority order.
        buyRed.addView(view);
    }

    /**
     * Regular plate for a recording-time package. The period comes from time_cycle in months, and
     * the amount is time followed by the minute string, so a time of 300 shows 300 and then
     * R.string.min.
     */
    private void addTimePlate(final TaoCanBeen taoCan) {
        View view = LayoutInflater.from(CloudTaoCanActivity.this).inflate(R.layout.cloud_plate_item_layout, null, false);
        TextView tv_combo_use_time = (TextView) view.findViewById(R.id.tv_combo_use_time);
        TextView tv_combo_price = (TextView) view.findViewById(R.id.tv_combo_price);
        TextView tv_combo_num = (TextView) view.findViewById(R.id.tv_combo_num);
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        LinearLayout btn_buy = (LinearLayout) view.findViewById(R.id.btn_buy);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
        ImageView img_hot = (ImageView) view.findViewById(R.id.img_hot);
        tv_title.setText(taoCan.getTitle());
        if (taoCan.getNote() == null || TextUtils.isEmpty(taoCan.getNote().trim())) {
            tv_note.setVisibility(View.GONE);
        } else {
            tv_note.setVisibility(View.VISIBLE);
        }
        if (taoCan.getNote().contains(",")) {
            String[] names = taoCan.getNote().split(",");
            tv_note.setText(names[0] + names[1]);
        } else {
            tv_note.setText(taoCan.getNote());
        }
        tv_combo_use_time.setText(getResources().getString(R.string.Period_of_use) + taoCan.getTime_cycle() + getResources().getString(R.string.month));
        if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
            tv_combo_price.setText(taoCan.getPrice() / 100 + getResources().getString(R.string.yuan));
        } else {
            tv_buy.setVisibility(View.GONE);
            tv_combo_price.setText("￥" + taoCan.getPrice() / 100);
        }
        tv_combo_num.setText(taoCan.getTime() + getString(R.string.min));
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudTaoCanActivity.this, PayDetailActivity.class);
                intent.putExtra("current_type", currentType);
                intent.putExtra("taoCanBeen", taoCan);
                startActivity(intent);
            }
        });
        buyLay.addView(view);
    }

    /**
     * Red-plate version of addTimePlate for time packages with a non-zero sign, appended to
     * buyRed.
     */
    private void addTimeRedPlate(final TaoCanBeen taoCan) {
        View view = LayoutInflater.from(CloudTaoCanActivity.this).inflate(R.layout.cloud_plate_red_layout, null, false);
        TextView tv_combo_use_time = (TextView) view.findViewById(R.id.tv_combo_use_time);
        TextView tv_combo_price = (TextView) view.findViewById(R.id.tv_combo_price);
        TextView tv_combo_num = (TextView) view.findViewById(R.id.tv_combo_num);
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        LinearLayout btn_buy = (LinearLayout) view.findViewById(R.id.btn_buy);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
        tv_title.setText(taoCan.getTitle());
        if (taoCan.getNote() == null || TextUtils.isEmpty(taoCan.getNote().trim())) {
            tv_note.setVisibility(View.GONE);
        } else {
            tv_note.setVisibility(View.VISIBLE);
        }
        if (taoCan.getNote().contains(",")) {
            String[] names = taoCan.getNote().split(",");
            tv_note.setText(names[0] + names[1]);
        } else {
            tv_note.setText(taoCan.getNote());
        }
        tv_combo_use_time.setText(getResources().getString(R.string.Period_of_use) + taoCan.getTime_cycle() + getResources().getString(R.string.month));
        if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
            tv_combo_price.setText(taoCan.getPrice() / 100 + getResources().getString(R.string.yuan));
        } else {
            tv_buy.setVisibility(View.GONE);
            tv_combo_price.setText("￥" + taoCan.getPrice() / 100);
        }
        tv_combo_num.setText(taoCan.getTime() + getString(R.string.min));
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudTaoCanActivity.this, PayDetailActivity.class);
                intent.putExtra("current_type", currentType);
                intent.putExtra("taoCanBeen", taoCan);
                startActivity(intent);
            }
        });
        buyRed.addView(view);
    }

    /**
     * Regular plate for a live package, built like addTimePlate but using live_time_cycle for the
     * period and live_time for the minutes.
     */
    private void addLivePlate(final TaoCanBeen taoCan) {
        View view = LayoutInflater.from(this).inflate(R.layout.cloud_plate_item_layout, null, false);
        TextView tv_combo_use_time = (TextView) view.findViewById(R.id.tv_combo_use_time);
        TextView tv_combo_price = (TextView) view.findViewById(R.id.tv_combo_price);
        TextView tv_combo_num = (TextView) view.findViewById(R.id.tv_combo_num);
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        LinearLayout btn_buy = (LinearLayout) view.findViewById(R.id.btn_buy);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
        ImageView img_hot = (ImageView) view.findViewById(R.id.img_hot);
        tv_title.setText(taoCan.getTitle());
        if (taoCan.getNote() == null || TextUtils.isEmpty(taoCan.getNote().trim())) {
            tv_note.setVisibility(View.GONE);
        } else {
            tv_note.setVisibility(View.VISIBLE);
        }
        if (taoCan.getNote().contains(",")) {
            String[] names = taoCan.getNote().split(",");
            tv_note.setText(names[0] + names[1]);
        } else {
            tv_note.setText(taoCan.getNote());
        }
        tv_combo_use_time.setText(getResources().getString(R.string.Period_of_use) + taoCan.getLive_time_cycle() + getResources().getString(R.string.month));
        if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
            tv_combo_price.setText(taoCan.getPrice() / 100 + getResources().getString(R.string.yuan));
        } else {
            tv_buy.setVisibility(View.GONE);
            tv_combo_price.setText("￥" + taoCan.getPrice() / 100);
        }
        tv_combo_num.setText(taoCan.getLive_time() + getString(R.string.min));
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudTaoCanActivity.this, PayDetailActivity.class);
                intent.putExtra("current_type", currentType);
                intent.putExtra("taoCanBeen", taoCan);
                startActivity(intent);
            }
        });
        buyLay.addView(view);
    }

    /**
     * Red-plate version of addLivePlate for live packages with a non-zero sign, appended to
     * buyRed.
     */
    private void addLiveRedPlate(final TaoCanBeen taoCan) {
        View view = LayoutInflater.from(CloudTaoCanActivity.this).inflate(R.layout.cloud_plate_red_layout, null, false);
        TextView tv_combo_use_time = (TextView) view.findViewById(R.id.tv_combo_use_time);
        TextView tv_combo_price = (TextView) view.findViewById(R.id.tv_combo_price);
        TextView tv_combo_num = (TextView) view.findViewById(R.id.tv_combo_num);
        TextView tv_buy = (TextView) view.findViewById(R.id.tv_buy);
        LinearLayout btn_buy = (LinearLayout) view.findViewById(R.id.btn_buy);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_note = (TextView) view.findViewById(R.id.tv_note);
        tv_title.setText(taoCan.getTitle());
        if (taoCan.getNote() == null || TextUtils.isEmpty(taoCan.getNote().trim())) {
            tv_note.setVisibility(View.GONE);
        } else {
            tv_note.setVisibility(View.VISIBLE);
        }
        if (taoCan.getNote().contains(",")) {
            String[] names = taoCan.getNote().split(",");
            tv_note.setText(names[0] + names[1]);
        } else {
            tv_note.setText(taoCan.getNote());
        }
        tv_combo_use_time.setText(getResources().getString(R.string.Period_of_use) + taoCan.getLive_time_cycle() + getResources().getString(R.string.month));
        if (ActivityUtils.isChineseLocale(MyLiveApplication.getAppContext())) {
            tv_combo_price.setText(taoCan.getPrice() / 100 + getResources().getString(R.string.yuan));
        } else {
            tv_buy.setVisibility(View.GONE);
            tv_combo_price.setText("￥" + taoCan.getPrice() / 100);
        }
        tv_combo_num.setText(taoCan.getLive_time() + getString(R.string.min));
        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloudTaoCanActivity.this, PayDetailActivity.class);
                intent.putExtra("current_type", currentType);
                intent.putExtra("taoCanBeen", taoCan);
                startActivity(intent);
            }
        });
        buyRed.addView(view);
    }

    /**
     * Runs before each redraw of the package list, so regular plates from an earlier response are
     * not shown twice.
     */
    private void clearBuyLayViews() {
        buyLay.removeAllViews();
    }

    /**
     * Dispatches clicks from the views that initViews registers on this activity; package plates
     * use their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_combo_detail:
                // showFlag reflects whether tvDealName is visible, which only the space header
                // changes. ComboDetailActivity receives the header texts exactly as they are
                // displayed.
                boolean showFlag = tvDealName.getVisibility() != View.VISIBLE ? false : true;
                LogUtils.error("==跳转ComboDetailActivity==");
                ComboDetailActivity.startWithShow(this, tvComboTotalNum.getText().toString(),
                        tvComboLastNum.getText().toString(),
                        tvComboDeadTime.getText().toString(),
                        currentType, showFlag);
                break;
            // tv_type opens the explanation of the storage categories; each help icon below opens
            // the same over-quota warning in a new dialog.
            case R.id.tv_type:
                paceDialog = new CloudPaceDialog(this);
                paceDialog.setContent(storageTypeDesc);
                paceDialog.show();
                break;
            case R.id.img_yun_help:
                paceDialog = new CloudPaceDialog(this);
                paceDialog.setContent(quotaWarning);
                paceDialog.show();
                break;
            case R.id.img_voice_help:
                paceDialog = new CloudPaceDialog(this);
                paceDialog.setContent(quotaWarning);
                paceDialog.show();
                break;
            case R.id.img_shock_help:
                paceDialog = new CloudPaceDialog(this);
                paceDialog.setContent(quotaWarning);
                paceDialog.show();
                break;
            case R.id.img_trip_help:
                paceDialog = new CloudPaceDialog(this);
                paceDialog.setContent(quotaWarning);
                paceDialog.show();
                break;
            case R.id.img_live_help:
                paceDialog = new CloudPaceDialog(this);
                paceDialog.setContent(quotaWarning);
                paceDialog.show();
                break;
            // The pay dialog is created once, shown here, and stays up until the response to
            // loadIccidAndPay dismisses it.
            case R.id.tv_chong:
                if (payLoadingDialog == null) {
                    payLoadingDialog = new LoadingDialog(CloudTaoCanActivity.this);
                }
                payLoadingDialog.toggled = true;
                payLoadingDialog.show();
                loadIccidAndPay();
                break;
            // Finishing right after starting the flow card screen means back from there does not
            // return to this prompt.
            case R.id.tv_paly_shangchuan:
                FlowCardActivity.start(CloudTaoCanActivity.this);
                finish();
                break;
            // Reopens this activity for the space kind (type 2) and finishes the current instance.
            // toMain is carried over, so back handling in the new instance behaves the same.
            case R.id.tv_play_pace:
                Intent intent = new Intent(CloudTaoCanActivity.this, CloudTaoCanActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("toMain", toMain);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Text for the help icons: this category's storage has passed its allotment, so its oldest
     * items may be overwritten as new ones arrive unless more cloud space is bought.
     */
    private String quotaWarning = "存储超过权益区域\n" + "亲爱的用户:此类型存储已使用容量超过了一定的限度，随着新内容的存储，此类型最早的存储内容有被循环覆盖的风险。如果想此类型之前的内容能够继续保存不会被覆盖，请购买更大云存储空间扩容。";

    /**
     * Text for tv_type: lists the five storage categories in the same order as the bars (cloud
     * recorder, voice capture, lock alarm, trip, live) and where each appears in the app.
     */
    private String storageTypeDesc = "存储类型分类\n"
            + "亲爱的用户：智慧云车联网服务存储需求分为五大类型。\n"
            + "●云记录仪：云端记录行车影像和数据。(相册->云记录仪相册)。\n"
            + "●语音抓拍：智能语音指令留住行车画面和影像，手机远程抓拍。（相册->语音相册，实时视频，实时图片）\n"
            + "●锁定报警：车辆智能识别碰撞及时抓拍视频照片，用户一键SOS抓拍视频。（相册->行车碰撞，休眠报警，SOS）\n"
            + "●行程：车辆行程的轨迹数据，每次行程后停车视频拍照。（行程->行程报告，停车报告）\n"
            + "●直播：实时直播和远程存储卡视频数据。（直播，远程存储卡视频）";

    /**
     * Set by loadIccidAndPay from the live info response and then placed into the payment page
     * address.
     */
    private String iccid = "";

    /**
     * Fetches live device info and, when ret is 0, opens the package payment page in WebActivity.
     * payLoadingDialog must already exist, because every handled result dismisses it. A non-zero
     * ret, a parse error and a failed request each show the same failure toast.
     */
    public void loadIccidAndPay() {
        ConstantUtils.getLiveInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (bytes != null && bytes.length > 0) {
                        LogUtils.error("风险数据:" + new String(bytes));
                        String result = new String(bytes);
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optInt("ret") == 0) {
                            // The dialog is dismissed before data is read. A missing data object
                            // therefore throws inside the try, and the catch dismisses again and
                            // shows the toast.
                            payLoadingDialog.dismiss();
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            // optString returns "" when iccid is absent, so the page can open with
                            // an empty iccid parameter.
                            iccid = dataObject.optString("iccid");
                            // The page receives the iccid and the value of
                            // PhoneUtils.getMirrorImei() as query parameters, with 充值套餐 as its
                            // title.
                            WebActivity.start(CloudTaoCanActivity.this, "https://h5.pay.example/pay/pakagePay.html?iccid="
                                    + iccid + "&imei=" + PhoneUtils.getMirrorImei(), "充值套餐");
                        } else {
                            payLoadingDialog.dismiss();
                            ToastUtil.show(CloudTaoCanActivity.this, "获取iccid数据失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("风险数据" + e.getMessage());
                    payLoadingDialog.dismiss();
                    ToastUtil.show(CloudTaoCanActivity.this, "获取iccid数据失败");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                payLoadingDialog.dismiss();
                ToastUtil.show(CloudTaoCanActivity.this, "获取iccid数据失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * EventBus delivers every EventBusMsg while this activity is registered. Only code 4 is
     * handled, and it reloads the usage header, bars and icons; other codes are ignored.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        switch (msg.code) {
            case 4:
                loadPackageUsage();
                break;
            default:
                break;
        }
    }
}
