/*
 * Shows a membership purchase screen. After the views are bound, three asynchronous requests run:
 * a banner ad list, a single header image, and a package list. Their success callbacks fill the
 * views and the shared taoCanBeen field. The package response picks one of two layouts: a
 * promotion layout with the active price and a countdown that handler and countdownTask refresh
 * every second, or a plain layout with the regular price. The buy button opens PayDetailActivity
 * only after a package has been parsed and a mirror IMEI is stored. An event with code 4 refetches
 * the user info, stores the new expiry and reloads the package.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.lany.banner.BannerAdapter;
import com.lany.banner.BannerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.AdBean;
import com.dorlanor.live.pro.bean.TaoCanBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.activity.cloud_service.PayDetailActivity;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Other code can open this screen by the router path below or by calling start(Context).
 */
@Route(path = "/xj_main/GoldMemberActivity")
public class GoldMemberActivity extends AppCompatActivity {

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.tv_xufei_time)
    TextView tvXufeiTime;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_price_cut)
    TextView tvPriceCut;
    @Bind(R.id.tv_price_base)
    TextView tvPriceBase;
    @Bind(R.id.lay_action)
    LinearLayout layAction;
    @Bind(R.id.lay_base_buy)
    LinearLayout layBaseBuy;
    @Bind(R.id.tv_action_price)
    TextView tvActionPrice;
    @Bind(R.id.tv_action_timeH)
    TextView tvActionTimeH;
    @Bind(R.id.tv_action_timeM)
    TextView tvActionTimeM;
    @Bind(R.id.tv_action_timeS)
    TextView tvActionTimeS;
    @Bind(R.id.lay_action_buy)
    LinearLayout layActionBuy;
    @Bind(R.id.tv_action_time)
    TextView tvActionTime;
    @Bind(R.id.img_in)
    ImageView imgIn;
    @Bind(R.id.banner_view)
    BannerView bannerView;
    @Bind(R.id.img_buy)
    ImageView imgBuy;

    /**
     * memberType and platform are sent to fetchPackageList to choose which package list the server
     * returns.
     */
    private String memberType = "member";
    private String platform = "APP";
    /**
     * Despite its name, this holds the member expiry string from PhoneUtils.getMemberExpire(). It
     * is parsed to milliseconds for the renewal date and reread on every loadTaoCan call.
     */
    private String deviceId = "";
    private List<AdBean> adList;
    /**
     * activeStartTime and activeEndTime are the promotion window in milliseconds, set from the
     * package response. countdownTask reads activeEndTime on every tick.
     */
    private long activeStartTime;
    /**
     * Stays null until a package response is parsed. The buy click checks it to decide between
     * opening payment and showing an error toast.
     */
    private TaoCanBeen taoCanBeen;
    private long activeEndTime;
    private long currentTime;
    /**
     * Built on the thread that creates the activity, so posted countdown ticks run there and can
     * update views.
     */
    private Handler handler = new Handler();
    /**
     * Kept as one instance so run() and onDestroy can remove its pending posts by reference.
     */
    private TimeTask countdownTask = new TimeTask();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because the binder looks the views
        // up in it. initView and initBuyClick come after bind, since both use the bound fields.
        setContentView(R.layout.activity_gold_member);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
        initBuyClick();
    }

    /**
     * Wires the buy image. The click needs both a loaded package and a bound device before it
     * starts payment.
     */
    private void initBuyClick() {
        imgBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null here means the package request has not finished, failed, or returned a
                // non-zero ret, so the "获取订单失败" toast is shown instead.
                if(taoCanBeen!=null){
                    // An empty mirror IMEI means no device is bound, so the user is asked to bind
                    // one first.
                    if(TextUtils.isEmpty(PhoneUtils.getMirrorImei())){
                        ToastUtil.showToast(GoldMemberActivity.this,"请先绑定设备");
                    }else {
                        Intent it = new Intent(GoldMemberActivity.this, PayDetailActivity.class);
                        // Type 4 and the parsed package go to PayDetailActivity as extras.
                        it.putExtra("current_type", 4);
                        it.putExtra("taoCanBeen", taoCanBeen);
                        startActivity(it);
                    }
                }else {
                    ToastUtil.showToast(GoldMemberActivity.this,"获取订单失败");
                }
            }
        });
    }

    /**
     * Sizes the banner and styles the price views, then starts the package, banner and
     * header-image requests. Their callbacks can arrive in any order.
     */
    private void initView() {
        // The banner is as wide as the screen's short side and a quarter as tall, so a short side
        // of 1080 gives 1080 by 270.
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.portraitScreenWidth,
                (int) (BaseApplication.portraitScreenWidth * 0.25)));
        // setFlags replaces the whole flag set of the paint, so anti-aliasing is switched on again
        // right after the strike-through is set.
        tvPriceCut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPriceCut.getPaint().setAntiAlias(true);//抗锯齿
        tvPriceBase.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPriceBase.getPaint().setAntiAlias(true);//抗锯齿
        loadTaoCan();

        //获取banner广告========================
        String appcode = "tuyunAPP";
        String bannerId = "tuyunMemberBanner";
        ApiUtils.fetchAdDetail(appcode, bannerId,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("黄金会员列表Banner=="+(responseBody == null ? null : new String(responseBody)));
                // An empty body leaves the banner without an adapter.
                if (responseBody == null || responseBody.length <= 0) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    // Only ret 0 is handled; any other value leaves the banner untouched.
                    if (ret == 0) {
                        JSONArray jsonArr = jsonObject.getJSONArray("data");
                        // The list is rebuilt on each response rather than appended to.
                        adList = new ArrayList<>();
                        // The optX getters fall back to empty strings and 0 for missing keys, so
                        // incomplete entries still become AdBeans.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject obj = jsonArr.getJSONObject(i);
                            AdBean adBean = new AdBean();
                            adBean.set_id(obj.optString("_id"));
                            adBean.setWidth(obj.optInt("width"));
                            adBean.setHeight(obj.optInt("height"));
                            adBean.setImg_trans(obj.optInt("img_trans"));
                            adBean.setStatus(obj.optInt("status"));
                            adBean.setName(obj.optString("name"));
                            adBean.setCustomer(obj.optString("customer"));
                            adBean.setTitle(obj.optString("title"));
                            adBean.setImg_url(obj.optString("img_url"));
                            adBean.setCreate_time(obj.optString("create_time"));
                            adList.add(adBean);
                        }
                        // The adapter hands each item to the helpers below. Only the image is
                        // filled; the title and click hooks are empty.
                        bannerView.setAdapter(new BannerAdapter(adList) {
                            @Override
                            public void bindImage(ImageView imageView, Object data) {
                                loadBannerImage(imageView, (AdBean) data);
                            }

                            @Override
                            public void bindTitle(TextView tv, Object data) {
                                bindBannerTitle(tv, (AdBean) data);
                            }

                            @Override
                            public void onItemClicked(int position, Object data) {
                                onBannerClicked(position, (AdBean) data);
                            }

                            public void loadBannerImage(ImageView imageView, AdBean adBean) {
                                // Loads img_url into the slide, with ic_photo_album3x passed for
                                // the other image states.
                                Glide.with(GoldMemberActivity.this)
                                        .load(adBean.getImg_url())
                                        .error(R.drawable.ic_photo_album3x)
                                        .placeholder(R.drawable.ic_photo_album3x)
                                        .into(imageView);
                            }

                            public void bindBannerTitle(TextView tv, AdBean adBean) {}

                            public void onBannerClicked(int position, AdBean adBean) {}
                        });
                    }
                } catch (Exception e) {
                    LogUtils.error("黄金会员=="+"e=="+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }
        });


        //获取头部介绍图片========================
        String introAppcode = "tuyunAPP";
        // A second ad slot; only the img_url of its first entry is used for the header image.
        String introBannerId = "tuyunMemberIntroduce";
        ApiUtils.fetchAdDetail(introAppcode, introBannerId,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("黄金会员列表Introduce=="+(responseBody == null ? null : new String(responseBody)));
                if (responseBody == null || responseBody.length <= 0) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONArray jsonArr = jsonObject.getJSONArray("data");
                        // An empty data array makes getJSONObject(0) throw. That is caught below
                        // and leaves imgIn unchanged.
                        JSONObject obj = jsonArr.getJSONObject(0);
                        String img_url = obj.optString("img_url");
                        Glide.with(GoldMemberActivity.this).load(img_url).centerCrop().into(imgIn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }
        });
    }

    /**
     * Fetches the package list and fills either the promotion layout or the plain layout from the
     * first package.
     */
    private void loadTaoCan() {
        // Reread on every call, so a reload after checkMemberStatus shows the newly stored expiry.
        deviceId = PhoneUtils.getMemberExpire();
        ApiUtils.fetchPackageList(platform,memberType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null || responseBody.length <= 0) {
                    return;
                }
                LogUtils.error("sos套餐列表==" + new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONArray jsonArr = jsonObject.getJSONArray("data");
                        // Only the first package in the list is used.
                        JSONObject obj = jsonArr.getJSONObject(0);
                        // taoCanBeen is assigned before the window and price steps. If those steps
                        // throw, it stays non-null with no price set.
                        taoCanBeen = new TaoCanBeen();
                        taoCanBeen.set_id(obj.optString("_id"));
                        taoCanBeen.setProduct_id(obj.optString("product_id"));
                        taoCanBeen.setCloud_time(obj.optInt("cloud_time"));
                        taoCanBeen.setTitle(obj.optString("title"));
                        taoCanBeen.setNote(obj.optString("note"));
                        taoCanBeen.setSpace(obj.optDouble("space"));
                        taoCanBeen.setTime(obj.optInt("time"));
                        taoCanBeen.setSpace_cycle(obj.optInt("space_cycle"));
                        taoCanBeen.setTime_cycle(obj.optInt("time_cycle"));
                        taoCanBeen.setStatus(obj.optInt("status"));
                        taoCanBeen.setType(obj.optString("type"));
                        taoCanBeen.setCustomer(obj.optString("customer"));
                        taoCanBeen.setCreate_time(obj.optString("create_time"));
                        activeStartTime = TimeUtils.parseIsoToMillis(obj.optString("active_start_time"));
                        activeEndTime = TimeUtils.parseIsoToMillis(obj.optString("active_end_time"));
                        currentTime = DateUtils.getCurrentMillis();
                        LogUtils.error("====");
                        // The window is inclusive at both ends: now equal to the start or end time
                        // still counts as the promotion.
                        if(currentTime>=activeStartTime&&currentTime<=activeEndTime){
                            //设置活动显示
                            taoCanBeen.setPrice(obj.optInt("active_price"));
                            layAction.setVisibility(View.VISIBLE);
                            layActionBuy.setVisibility(View.VISIBLE);
                            layBaseBuy.setVisibility(View.GONE);
                            tvPriceCut.setText("￥"+obj.optInt("price")/100.0);
                            tvActionPrice.setText("￥"+(taoCanBeen.getPrice()/100.0));
                            // The renewal date is the expiry moved on by time_cycle months and
                            // formatted by formatMillisDotMonth, so an expiry in 2026.10 with a
                            // cycle of 12 shows 2027.10 and one of 6 shows 2027.04.
                            Calendar expire = Calendar.getInstance();
                            expire.setTimeInMillis(TimeUtils.parseIsoToMillis(deviceId));
                            expire.add(Calendar.MONTH, taoCanBeen.getTime_cycle());
                            String expireData = ""+(expire.getTimeInMillis()) ;
                            String date = TimeUtils.formatMillisDotMonth(expireData);
                            tvActionTime.setText(date);
                            // The remaining time is in whole seconds. An end 3,661,000 ms after
                            // now passes 3661 to each of the hour, minute and second formatters.
                            tvActionTimeH.setText(TimeUtils.formatHoursPart((activeEndTime - currentTime) / 1000L));
                            tvActionTimeM.setText(TimeUtils.formatMinutesPart((activeEndTime - currentTime) / 1000L));
                            tvActionTimeS.setText(TimeUtils.formatSecondsPart((activeEndTime - currentTime) / 1000L));
                            // The first countdown tick comes one second after the initial display.
                            handler.postDelayed(countdownTask, 1000);
                        }else {
                            // Outside the window the regular price is stored, so payment gets this
                            // price instead of active_price.
                            taoCanBeen.setPrice(obj.optInt("price"));
                            layAction.setVisibility(View.GONE);
                            layActionBuy.setVisibility(View.GONE);
                            layBaseBuy.setVisibility(View.VISIBLE);
                            Calendar expire = Calendar.getInstance();
                            expire.setTimeInMillis(TimeUtils.parseIsoToMillis(deviceId));
                            expire.add(Calendar.MONTH, taoCanBeen.getTime_cycle());
                            String expireData = ""+(expire.getTimeInMillis()) ;
                            String date = TimeUtils.formatMillisDotMonth(expireData);
                            tvXufeiTime.setText(date);
                            tvPrice.setText("￥"+ taoCanBeen.getPrice()/100.0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * Redraws the countdown once a second until activeEndTime passes, then stops posting itself
     * and keeps the last values shown. Calling removeCallbacks before postDelayed collapses any
     * extra chains, for example one started by a second loadTaoCan, into a single pending post.
     */
    public class TimeTask implements Runnable {
        @Override
        public void run() {
            long time = DateUtils.getCurrentMillis();
            if (activeEndTime >= time) {
                tvActionTimeH.setText(TimeUtils.formatHoursPart((activeEndTime - time) / 1000L));
                tvActionTimeM.setText(TimeUtils.formatMinutesPart((activeEndTime - time) / 1000L));
                tvActionTimeS.setText(TimeUtils.formatSecondsPart((activeEndTime - time) / 1000L));
                handler.removeCallbacks(countdownTask);
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * Refetches the user info. ret 0 stores the expiry and miles, then reloads the package so the
     * renewal date updates. 26 shows a toast. 19 clears the device binding, and 9 clears the whole
     * login.
     */
    public void checkMemberStatus() {
        ApiUtils.getUserInfo(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null || responseBody.length <= 0) {
                    return;
                }
                LogUtils.error("成功:" + new String(responseBody));
                String res = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // getInt throws when "ret" is missing. The catch below then swallows it and
                    // nothing changes.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject obj = jsonObject.optJSONObject("data");
                        PhoneUtils.setMemberExpire(obj.optString("member_expire"));
                        PhoneUtils.setTotalMiles(obj.optString("total_miles"));
                        loadTaoCan();
                    }else if(ret==26){
                        ToastUtil.showToast(GoldMemberActivity.this,getString(R.string.unbind_weixin_no_userinfo));
                    }else if(ret==19){//清除绑定设备信息
                        // The binding is cleared only while a device is still bound, so a repeated
                        // 19 does not rebroadcast or toast again.
                        if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                            PhoneUtils.setMirrorImei("");
                            com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                            PhoneUtils.setRecordMirrorImei("");
                            PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                            PreferencesUtils.setDeviceBound(MyLiveApplication.getInstance(), false);
                            // The local broadcast only reaches receivers inside this app process.
                            LocalBroadcastManager.getInstance(GoldMemberActivity.this).sendBroadcast(
                                    new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                            EventBusMsg msg = new EventBusMsg(EventBusMsg.MSG_19, null);
                            EventBus.getDefault().post(msg);
                            ToastUtil.showToast(GoldMemberActivity.this,jsonObject.optString("msg"));
                        }
                    }else if(ret == 9){//清除登录状态
                        // Without a token the logout is skipped, so repeated 9 responses run it at
                        // most once per login.
                        if (!PhoneUtils.hasToken()) {
                            return;
                        }
                        MyLiveApplication.justLoggedIn = false;
                        PhoneUtils.setMirrorImei("");
                        com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                        PhoneUtils.setRecordMirrorImei("");

                        PhoneUtils.setToken("");
                        PhoneUtils.setPhoneNum("");
                        PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                        PreferencesUtils.setDeviceBound(MyLiveApplication.getInstance(), false);
                        //设置状态为false
                        BaseApplication.hasMomentNotice = false;
                        BaseApplication.hasLiveHistoryNotice = false;
                        BaseApplication.hasShockNotice = false;
                        BaseApplication.hasVehicleAlarmNotice = false;
                        BaseApplication.hasLongPhotoNotice = false;
                        BaseApplication.hasLongVideoNotice = false;
                        BaseApplication.hasParkNotice = false;
                        BaseApplication.hasSnapshotNotice = false;
                        EventBus.getDefault().post(new EventBusMsg(9, null));
                        LocalBroadcastManager.getInstance(GoldMemberActivity.this).sendBroadcast(
                                new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                        Intent it = new Intent(GoldMemberActivity.this, DialogActivity.class);
                        // A new-task flag is added before the dialog screen is started.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                        EventBusMsg msg = new EventBusMsg(EventBusMsg.MSG_20, null);
                        EventBus.getDefault().post(msg);
                        EventBusMsg statusld = new EventBusMsg(66, null);
                        EventBus.getDefault().post(statusld);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Only code 4 triggers a refresh; every other code is logged and ignored.
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg msgEvent) {
        LogUtils.error("==黄金code=="+msgEvent.code);
        switch (msgEvent.code) {
            case 4: //刷新会员数据
                checkMemberStatus();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The same page name is passed on resume and on pause, so the two calls pair up for this
        // screen.
        MobclickAgent.onPageStart("黄金会员");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("黄金会员");
    }

    /**
     * No new-task flag is added, so callers should pass an Activity context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GoldMemberActivity.class));
    }

    /**
     * unbind nulls the view fields, and removing countdownTask stops ticks that would otherwise
     * write to them. Both run on the main thread, so no tick runs in between.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(countdownTask);
    }
}
