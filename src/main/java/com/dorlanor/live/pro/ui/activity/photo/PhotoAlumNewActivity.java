/*
 * Shows one category of cloud album media, chosen by the "type" intent extra, as a pull-to-refresh
 * list grouped by day. initView maps the type to a title and a set of request type codes, and
 * loadPictures fetches one page for those codes. Each returned item is reverse-geocoded; once
 * every item of the page has its address, the accumulated list is sorted, paired by task and
 * camera into groupedPictures, split into day groups by groupByDay and handed to showPhotos. The
 * page counter is shared by refresh, load-more, EventBus reloads and the response handlers, which
 * step it back when a later page is empty or fails. Server error codes lead to the empty state, a
 * notice dialog, or clearing of stored binding or login data.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.PhotoItemBinding;
import com.dorlanor.live.pro.model.PhotoMomentBean;
import com.dorlanor.live.pro.model.VerhicleBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleListLinearLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleRecyclerView;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowFooterLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowHeaderLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.listener.RefreshListenerAdapter;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.NoticePhotoDialog;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.PhotoAdapter;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.RecyclerViewWrapperAdapter;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoAlumNewActivity extends AppCompatActivity implements RecyclerViewWrapperAdapter.NoticePhoto {

    /**
     * Created on the first showPhotos call and reused afterwards, so later loads only replace its
     * data.
     */
    private PhotoAdapter photoAdapter;
    /**
     * Raw items from every page loaded since the last page-1 load; page 1 starts a new list. The
     * address callbacks compare against this reference and drop results that belong to a
     * superseded load.
     */
    private List<PictureBeen> pictureBeans;
    private List<VerhicleBeen> vehicleBeans = new ArrayList<>();

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;
    @Bind(R.id.rv)
    PullAbleRecyclerView rv;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_below_refersh)
    TextView tvBelowRefersh;
    @Bind(R.id.img_refersh)
    ImageView imgRefersh;
    private RecyclerViewWrapperAdapter wrapperAdapter;
    private int lastPosition;
    /**
     * Category from the "type" intent extra, default 0; it selects the title, the request codes,
     * the analytics page name and the notice dialog text.
     */
    private int type;
    private EmptyViewLayout emptyViewLayout;
    /**
     * Screen width in pixels, used to size the thumbnails in PhotoDetailAdapter.
     */
    private int screenWidth;
    private List<PhotoMomentBean> momentBeans;
    private int loadedCount;
    private boolean isLoading = false;
    /**
     * Media type codes sent with every album request. initView sets them once from the type extra;
     * they stay null for type values that initView does not list.
     */
    private Integer[] typeCodes;
    private PictureDao pictureDao;
    private boolean dataLoaded;

    private PhotoItemDecoration itemDecoration;
    private ImmersionBar immersionBar;
    private NoticePhotoDialog noticeDialog;

    /**
     * Result of pairing pictureBeans by task, rebuilt after each complete page. The item click
     * handlers pass this list, not the day groups, to the detail screens.
     */
    private List<PictureBeen> groupedPictures = new ArrayList<>();
    /**
     * Scratch state for the pairing loop in loadPictures. Each of these is reset for every picture
     * before it is read, so values left from an earlier run never carry over.
     */
    private PictureBeen currentGroup = new PictureBeen();
    private List<PhotoTwoBean> currentPhotos = new ArrayList<>();
    private boolean foundMatch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shock_new);
        // Registering here pairs with the unregister in onDestroy. The layout must be set before
        // ButterKnife.bind fills the @Bind fields, and initView must set typeCodes before the
        // first loadPictures sends them.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
        initBackButton();
        LogUtils.error("相册=1==onRefresh==");
        loadPictures();
    }

    /**
     * Wires the status bar, the empty view and the refresh listeners, then resolves the type extra
     * into the title and the request codes.
     */
    private void initView() {
        // Kept in a field so onDestroy can release it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.initScreen(this);
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        llPullLayout.setPullAbleRecyclerView(rv);
        //设置空布局
        emptyViewLayout = new EmptyViewLayout(this, pullRefreshLayout);
        // The empty view's login button opens LoginActivity.
        emptyViewLayout.setmLoginButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startLogin(PhotoAlumNewActivity.this);
            }
        });


        // Until the first response arrives, the empty view shows a login prompt when no token is
        // stored and a loading state otherwise.
        if (!PhoneUtils.hasToken()) {

            emptyViewLayout.showLogin();
        } else {

            emptyViewLayout.showLoading();
        }
        pullRefreshLayout.setRefreshFooter(new RotationArrowFooterLayout(this));
        pullRefreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(this));
        // Pull-down restarts at page 1 and pull-up moves to the next page. Both paths go through
        // loadPictures, whose handlers step page back when the new page is empty or fails.
        pullRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                page = 1;
                LogUtils.error("车辆报警=2==onRefresh==");
                loadPictures();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPictures();
            }
        });

        tvContent.setText("或者绑定车载设备获取车辆报警");
        // Static flag shared through BaseApplication; it is set while this screen is open and
        // cleared by both back paths.
        BaseApplication.isPhotoAlbumOpen = true;
        type = getIntent().getIntExtra("type", 0);
        // Example: type 13 requests codes {11, 12} and shows the park_photo title. Types 11, 10, 2
        // and 15 each map to a single code.
        if (type == 14) {
            typeCodes = new Integer[]{5, 6, 15, 16};
            tvTitle.setText(getResources().getString(R.string.car_photo));
        } else if (type == 13) {
            //停车报警
            typeCodes = new Integer[]{11, 12};
            tvTitle.setText(getResources().getString(R.string.park_photo));
        } else if (type == 11) {
            //实时拍照
            typeCodes = new Integer[]{7};
            tvTitle.setText(getResources().getString(R.string.long_photo));
        } else if (type == 10) {
            //实时录像
            typeCodes = new Integer[]{8};
            tvTitle.setText(getResources().getString(R.string.long_video));
        } else if (type == 2) {
            //历史轨迹
            typeCodes = new Integer[]{1};
            tvTitle.setText(getResources().getString(R.string.Live_history));
        } else if (type == 15) {
            //SOS紧急视频
            typeCodes = new Integer[]{14};
            tvTitle.setText(getResources().getString(R.string.sos_video));
        }
    }

    /**
     * The title-bar back button leaves the same way as the hardware back key in onKeyDown: it
     * clears the open flag, posts EventBusMsg code 72, then finishes.
     */
    private void initBackButton() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.isPhotoAlbumOpen = false;
                EventBus.getDefault().post(new EventBusMsg(72, null));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; every other key falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApplication.isPhotoAlbumOpen = false;
            EventBus.getDefault().post(new EventBusMsg(72, null));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 1-based page counter. The handlers that step it back after an empty or failed later page
     * keep it at 1 or more.
     */
    private int page = 1;
    /**
     * Every request actually uses 30, because loadPictures overwrites this value before sending.
     */
    private int pageSize = 20;

    /**
     * Fetches page `page` for typeCodes and handles the reply in the callback. The JSON "ret"
     * field picks the branch: 0 means data, and 19, 9 and 7 each have their own handling. Any
     * other value is treated like an empty first page or a failed later page.
     */
    private void loadPictures() {
        //从网络加载
        pageSize = 30;
        ApiUtils.fetchAlbumList(typeCodes, page, pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An empty body ends handling here without touching the page counter or the empty
                // view; onFinish still ends the refresh animation.
                if (responseBody == null || responseBody.length <= 0) {
                    return;
                }
                try {
                    LogUtils.error("车辆报警:" + new String(responseBody));
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    if (jsonObject.optInt("ret") == 0) {
                        // If "data" or its inner "data" array is missing, the null dereference is
                        // caught and printed by the catch below.
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONArray dataArray = data.optJSONArray("data");
                        if (dataArray.length() > 0) {
                            // The first page, or the first load, starts a new list. Later pages
                            // append to the existing list, so the grouping below covers everything
                            // loaded so far.
                            if (page == 1 || pictureBeans == null) {
                                pictureBeans = new ArrayList<>();
                            }
                            // Snapshot of the list this response fills. A callback that finds
                            // pictureBeans replaced by a newer page-1 load returns without adding
                            // anything.
                            final List<PictureBeen> targetBeans = pictureBeans;
                            // Completion counter held in an array so the anonymous callbacks can
                            // increment it. The page is processed only when the counter reaches
                            // the item count of this response, for example on the 30th callback of
                            // a 30-item page.
                            final int[] i = {0};

                            // Rebuilt for each response and filled once, from groupByDay over all
                            // grouped pictures, so the adapter receives every loaded day and not
                            // only this page.
                            momentBeans = new ArrayList<>();

                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject item = dataArray.optJSONObject(j);
                                JSONArray pos = item.optJSONArray("pos");
                                // Each item gets its own geocoder, which is passed pos[1] and then
                                // pos[0]. The callbacks may finish in any order, which is why the
                                // list is sorted only after all of them have arrived.
                                AdressUtil adressUtil = new AdressUtil();
                                //获取地址信息
                                adressUtil.requestAddress(pos.optDouble(1), pos.optDouble(0), PhotoAlumNewActivity.this);
                                adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                                    @Override
                                    public void onAddress(String address) {
                                        if (targetBeans != pictureBeans) {
                                            return;
                                        }
                                        // Built from the item JSON; optString and optInt return
                                        // defaults for missing keys instead of throwing.
                                        final PictureBeen pictureBeen = new PictureBeen();
                                        pictureBeen.set_id(item.optString("_id"));
                                        pictureBeen.setTask_id(item.optString("task_id"));
                                        pictureBeen.setCreate_time(item.optString("create_time"));
                                        pictureBeen.setCamera(item.optInt("camera"));
                                        pictureBeen.setMtype(item.optInt("mtype"));
                                        pictureBeen.setCloud_disk(item.optInt("cloud_disk"));
                                        pictureBeen.setUrl(item.optString("url"));
                                        pictureBeen.setUrl_thumb(item.optString("url_thumb"));
                                        pictureBeen.setLocation(item.optString("location"));
                                        List<Double> posData = new ArrayList<>();
                                        posData.add(pos.optDouble(0));
                                        posData.add(pos.optDouble(1));
                                        pictureBeen.setPos(posData);
                                        // The city is cut from the geocoded text. With a province,
                                        // it is the text after the first 省 and before the next 市,
                                        // plus 市; for example, "XX省YY市ZZ区" gives "YY市". With 自治区,
                                        // the same cut is made after that marker. Otherwise the
                                        // city is everything before the first 市. With none of
                                        // these markers, the city is empty.
                                        if (address.contains("省")) {
                                            //省
                                            String city = address.split("省", -1)[1].split("市")[0];
                                            pictureBeen.setCity(city + "市");
                                        } else if (address.contains("自治区")) {
                                            String city = address.split("自治区")[1].split("市")[0];
                                            pictureBeen.setCity(city + "市");

                                        } else if (address.contains("市")) {
                                            String city = address.split("市")[0];
                                            pictureBeen.setCity(city + "市");

                                        } else {
                                            pictureBeen.setCity("");
                                        }
                                        pictureBeen.setAddress(address);
                                        // Appended in callback order, not response order; the sort
                                        // below restores newest-first order.
                                        pictureBeans.add(pictureBeen);
                                        i[0]++;
                                        // Runs once per response, after the last address arrives:
                                        // it sorts everything loaded, pairs the photos, regroups
                                        // them by day and refreshes the list.
                                        if (i[0] == dataArray.length()) {
                                            // Newest first by create_time; items with equal time
                                            // return 0.
                                            Collections.sort(pictureBeans, new Comparator() {
                                                @Override
                                                public int compare(Object o1, Object o2) {
                                                    PictureBeen p1 = (PictureBeen) o1;
                                                    PictureBeen p2 = (PictureBeen) o2;
                                                    return compareByCreateTime(p1, p2);
                                                }

                                                public int compareByCreateTime(PictureBeen p1, PictureBeen p2) {
                                                    long startDate = TimeUtils.parseTime(p1.getCreate_time());
                                                    long endDate = TimeUtils.parseTime(p2.getCreate_time());
                                                    return startDate > endDate ? -1 : startDate < endDate ? 1 : 0;
                                                }
                                            });
                                            // Each picture becomes a group that holds its own
                                            // photo plus the first other picture with the same
                                            // task_id and a different camera. Both members of a
                                            // pair are visited, so pair A/B yields one group led
                                            // by A and one led by B. A picture with no partner
                                            // yields a one-photo group.
                                            groupedPictures = new ArrayList<>();
                                            for (int k = 0; k < pictureBeans.size(); k++) {
                                                PictureBeen fileBean = pictureBeans.get(k);
                                                currentGroup = new PictureBeen();
                                                currentPhotos = new ArrayList<>();
                                                foundMatch = false; // 标记是否找到了一对匹配项

                                                // 设置currentGroup的属性值
                                                currentGroup.set_id(fileBean.get_id());
                                                // The group takes all of its metadata from the
                                                // leading picture, including the address and city
                                                // used later for the day label.
                                                currentGroup.setTask_id(fileBean.getTask_id());
                                                currentGroup.setCreate_time(fileBean.getCreate_time());
                                                currentGroup.setMtype(fileBean.getMtype());
                                                currentGroup.setCloud_disk(fileBean.getCloud_disk());
                                                currentGroup.setLocation(fileBean.getLocation());
                                                currentGroup.setPos(fileBean.getPos());
                                                currentGroup.setAddress(fileBean.getAddress());
                                                currentGroup.setUrl(fileBean.getUrl());
                                                currentGroup.setUrl_thumb(fileBean.getUrl_thumb());
                                                currentGroup.setCamera(fileBean.getCamera());
                                                currentGroup.setCity(fileBean.getCity());

                                                // 将当前fileBean的照片添加到currentPhotos中
                                                PhotoTwoBean currentPhoto = new PhotoTwoBean();
                                                // The leader's own photo goes first, so a paired
                                                // group lists the leader and then its partner.
                                                currentPhoto.set_id(fileBean.get_id());
                                                currentPhoto.setCamera(fileBean.getCamera());
                                                currentPhoto.setUrl(fileBean.getUrl());
                                                currentPhoto.setUrl_thumb(fileBean.getUrl_thumb());
                                                currentPhotos.add(currentPhoto);

                                                // Scans the whole list, including the picture
                                                // itself, which never matches because its camera
                                                // value is equal to its own.
                                                for (int l = 0; l < pictureBeans.size(); l++) {
                                                    PictureBeen otherFileBean = pictureBeans.get(l);

                                                    // 检查是否符合匹配条件
                                                    if (fileBean.getTask_id().equals(otherFileBean.getTask_id()) &&
                                                            fileBean.getCamera() != otherFileBean.getCamera()) {
                                                        // 如果找到匹配项，将其添加到currentPhotos中，并设置foundMatch为true
                                                        foundMatch = true;
                                                        PhotoTwoBean photo = new PhotoTwoBean();
                                                        photo.set_id(otherFileBean.get_id());
                                                        photo.setCamera(otherFileBean.getCamera());
                                                        photo.setUrl(otherFileBean.getUrl());
                                                        photo.setUrl_thumb(otherFileBean.getUrl_thumb());
                                                        currentPhotos.add(photo);

                                                        // 找到一对匹配项后，设置currentGroup的属性值
                                                        currentGroup.setPhotoTwoBeans(currentPhotos);

                                                        // 将currentGroup添加到groupedPictures中
                                                        groupedPictures.add(currentGroup);
                                                        break; // 跳出此内部循环
                                                    }

                                                    // 如果已经是最后一个元素且没有找到匹配项，则将currentGroup添加到groupedPictures中
                                                    if (l == pictureBeans.size() - 1 && !foundMatch) {
                                                        // Reached only when the scan ends without a partner,
                                                        // so each picture adds exactly one group, whether or
                                                        // not it is paired.
                                                        currentGroup.setPhotoTwoBeans(currentPhotos);
                                                        groupedPictures.add(currentGroup);
                                                    }
                                                }
                                            }




                                            LogUtils.error("语音抓拍==大小==" + pictureBeans.size());
                                            // groupByDay sorts groupedPictures in place and sets
                                            // each group's dayIndex, its position counted from the
                                            // newest across all days.
                                            momentBeans.addAll(groupByDay(groupedPictures));
                                            showPhotos(momentBeans);
                                            if (pullRefreshLayout != null) {
                                                pullRefreshLayout.onRefreshComplete();
                                            }
                                            if (emptyViewLayout != null) {

                                                emptyViewLayout.hide();
                                            }
                                        }
                                    }
                                });
                            }

                        } else {

                            // No items on a later page: tell the user there is no more data and
                            // step page back so the next load-more asks for the same page again.
                            // For example, an empty page 3 sets page to 2.
                            if (page != 1) {
                                ToastUtil.show(PhotoAlumNewActivity.this, getString(R.string.no_more_date));
                                page--;
                                if (page <= 0) {
                                    page = 1;
                                }
                            } else {

                                // No items on the first page: show the category's notice dialog,
                                // or the inline empty layout for unlisted types.
                                showNoticeDialog();
                            }
                        }
                    } else if (jsonObject.optInt("ret") == 19) {
                        // Code 19: when a mirror IMEI is stored, clear the stored binding data and
                        // notify listeners through a local broadcast and an MSG_19 event. In every
                        // case the list is replaced by the empty state and the server's msg is
                        // shown.
                        if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                            //清理绑定数据
                            PhoneUtils.setMirrorImei("");
                            com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                            PhoneUtils.setRecordMirrorImei("");
                            PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                            PreferencesUtils.setQ3BindStatus(MyLiveApplication.getInstance(), false);
                            LocalBroadcastManager.getInstance(PhotoAlumNewActivity.this).sendBroadcast(new Intent("com.dorlanor.live" + ".ACTION_BIND_DEVICE_CHANGE"));
                            EventBusMsg eventBusMsg = new EventBusMsg<>(EventBusMsg.MSG_19, null);
                            EventBus.getDefault().post(eventBusMsg);
                        }
                        emptyViewLayout.hide();

                        showEmptyState();
                        ToastUtil.show(PhotoAlumNewActivity.this, jsonObject.optString("msg"));

                    } else if (jsonObject.optInt("ret") == 9) {
                        if (PhotoAlumNewActivity.this == null)

                            return;


                        // The reply can arrive after the screen is destroyed; in that case no
                        // toast or logout runs.
                        if (PhotoAlumNewActivity.this != null && PhotoAlumNewActivity.this.isDestroyed())
                            return;

                        ToastUtil.show(PhotoAlumNewActivity.this, "未登录，请先登录");
                        // With a stored token, if MyLiveApplication.justLoggedIn is set, this
                        // reply only clears that flag. Otherwise the token, phone number, binding
                        // data and notice flags are wiped, login listeners are told, and
                        // DialogActivity starts in a new task.
                        if (PhoneUtils.hasToken()) {
                            if (MyLiveApplication.justLoggedIn) {
                                MyLiveApplication.justLoggedIn = false;
                            } else {
                                PhoneUtils.setMirrorImei("");
                                com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                PhoneUtils.setToken("");
                                PhoneUtils.setPhoneNum("");
                                PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                                PreferencesUtils.setQ3BindStatus(MyLiveApplication.getInstance(), false);
                                BaseApplication.enableEnablePlay = false;
                                BaseApplication.hasLiveHistoryNotice = false;
                                BaseApplication.hasShockNotice = false;
                                BaseApplication.hasVehicleAlarmNotice = false;
                                BaseApplication.hasLongPhotoNotice = false;
                                BaseApplication.hasLongVideoNotice = false;
                                BaseApplication.hasParkNotice = false;
                                BaseApplication.hasSnapshotNotice = false;

                                EventBus.getDefault().post(new EventBusMsg(9, null));
                                LocalBroadcastManager.getInstance(PhotoAlumNewActivity.this).sendBroadcast(new Intent("com" + ".dorlanor" + ".live" + ".ACTION_LOGIN_CHANGE"));
                                Intent intent = new Intent(PhotoAlumNewActivity.this, DialogActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PhotoAlumNewActivity.this.startActivity(intent);

                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                                EventBus.getDefault().post(new EventBusMsg(66, null));
                            }
                        }
                    } else if (jsonObject.optInt("ret") == 7) {
                        // Code 7: show the notice dialog and a rebind prompt; the page counter is
                        // left unchanged.
                        LogUtils.error("===49");
                        showNoticeDialog();
                        ToastUtil.show(PhotoAlumNewActivity.this, getResources().getString(R.string.rebind_weixin));
                    } else {
                        // Any other code: hide the loader. On page 1 show the notice dialog; on a
                        // later page step page back, keeping it at 1 or more.
                        emptyViewLayout.hide();
                        if (page == 1) {
                            page = 1;
                            showNoticeDialog();
                        } else {
                            page--;
                            if (page <= 0) {
                                page = 1;
                            }

                        }

                    }
                } catch (Exception e) {
                    // Exceptions thrown while this response is handled are only printed, and the
                    // list keeps its previous contents.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // A network failure is handled like the unknown-code branch: the notice dialog on
                // page 1, otherwise page steps back so the next load-more retries that page.
                if (page == 1) {
                    page = 1;
                    showNoticeDialog();
                } else {
                    page--;

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull animation after every reply, whether it succeeded or failed.
                if (pullRefreshLayout != null) {

                    pullRefreshLayout.onRefreshComplete();
                }
            }
        });

    }

    /**
     * Entry point for callers; the type passed here is the value that initView, onResume, onPause
     * and showNoticeDialog branch on.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, PhotoAlumNewActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * Running counter used by groupByDay, reset at the start of each call and incremented once per
     * picture.
     */
    private int dayIndex = 0;

    /**
     * Reload request from elsewhere in the app: MSG_31 restarts at page 1, and other codes are
     * only logged. Delivery depends on the register call in onCreate.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        LogUtils.error("==code==" + msg.code);
        if (msg.code == EventBusMsg.MSG_31) {
            page = 1;
            loadPictures();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计页面
        // type is read again from the intent, here and in onPause, so it matches the value
        // initView saw. Each named type starts analytics tracking here and ends it in onPause
        // under the same name. Type 2 and unlisted types get only the activity-level calls.
        type = getIntent().getIntExtra("type", 0);
        LogUtils.error("相册==type==" + type);
        if (type == 14) {
            MobclickAgent.onPageStart("行车碰撞");
        } else if (type == 13) {
            MobclickAgent.onPageStart("停车报警");
        } else if (type == 11) {
            MobclickAgent.onPageStart("实时拍照");
        } else if (type == 10) {
            MobclickAgent.onPageStart("实时录像");
        } else if (type == 15) {
            MobclickAgent.onPageStart("SOS紧急视频");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        type = getIntent().getIntExtra("type", 0);
        LogUtils.error("相册==type==" + type);
        if (type == 14) {
            MobclickAgent.onPageEnd("行车碰撞");
        } else if (type == 13) {
            MobclickAgent.onPageEnd("停车报警");
        } else if (type == 11) {
            MobclickAgent.onPageEnd("实时拍照");
        } else if (type == 10) {
            MobclickAgent.onPageEnd("实时录像");
        } else if (type == 15) {
            MobclickAgent.onPageEnd("SOS紧急视频");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match onCreate, dismisses any notice dialog that is still open and
        // releases the immersion bar.
        EventBus.getDefault().unregister(this);
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }

        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * For a listed type, creates a notice dialog titled with that type's string and shows it; its
     * button closes the dialog and the screen. Every creation is skipped once the activity is
     * destroyed.
     */
    private void showNoticeDialog() {

        // Type 14 uses the car_shock string here, while its title uses car_photo.
        if (type == 14) {
            if (!isDestroyed())

                noticeDialog = new NoticePhotoDialog(this, getString(R.string.car_shock));
        } else if (type == 13) {
            if (!isDestroyed())

                noticeDialog = new NoticePhotoDialog(this, getString(R.string.park_photo));
        } else if (type == 11) {
            if (!isDestroyed())

                noticeDialog = new NoticePhotoDialog(this, getString(R.string.long_photo));
        } else if (type == 10) {
            if (!isDestroyed())

                noticeDialog = new NoticePhotoDialog(this, getString(R.string.long_video));
        } else if (type == 2) {
            if (!isDestroyed())

                noticeDialog = new NoticePhotoDialog(this, getString(R.string.Live_history));
        } else if (type == 15) {
            if (!isDestroyed())

                noticeDialog = new NoticePhotoDialog(this, getString(R.string.sos_video));
        } else {
            // Unlisted type: no new dialog is created. The default image and the empty layout
            // replace the list, and the bind hint and refresh prompts are hidden.
            if (this != null && !isDestroyed()) {
                Glide.with(this).load(R.drawable.img_default2x)
                        .into(ivPic);
            }


            tvContent.setVisibility(View.GONE);
            tvBelowRefersh.setVisibility(View.GONE);
            imgRefersh.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            emptyViewLayout.hide();
            momentEmptyLayout.setVisibility(View.VISIBLE);

        }
        // These checks keep a dialog from being given a listener or shown on a finished screen.
        if (!isDestroyed() && noticeDialog != null) {

            noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                @Override
                public void onPhotoClicked() {
                    noticeDialog.dismiss();
                    finish();
                }
            });
        }
        if (!isDestroyed() && noticeDialog != null) {

            noticeDialog.show();
        }
    }

    /**
     * Swaps the list for the empty layout with the default image and hides the bind hint and
     * refresh prompts. Each view is null-checked before use.
     */
    private void showEmptyState() {
        // 显示空状态UI
        if (momentEmptyLayout != null) {
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (this != null && !isDestroyed()) {
            Glide.with(this).load(R.drawable.img_default2x).into(ivPic);
        }
        if (tvContent != null) {
            tvContent.setVisibility(View.GONE);
        }
        if (tvBelowRefersh != null) {
            tvBelowRefersh.setVisibility(View.GONE);
        }
        if (imgRefersh != null) {
            imgRefersh.setVisibility(View.GONE);
        }
        if (rv != null) {
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * Callback from the wrapper adapter's NoticePhoto interface. When the count reaches 0, a
     * notice dialog whose button closes the screen is shown; type 14 gets the car_shock text and
     * every other type the park_photo text.
     */
    @Override
    public void onCountChanged(int count) {
        if (count == 0) {
            if (type == 14) {
                noticeDialog = new NoticePhotoDialog(this, getString(R.string.car_shock));
            } else {
                noticeDialog = new NoticePhotoDialog(this, getString(R.string.park_photo));
            }

            noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                @Override
                public void onPhotoClicked() {
                    noticeDialog.dismiss();
                    finish();
                }
            });
            if (noticeDialog != null)
                noticeDialog.show();
        }
    }



    /**
     * Adapter for PictureBeen items whose single delegate accepts every item, so all rows use
     * photo_item.
     */
    class PhotoDetailAdapter extends MultiItemTypeAdapter<PictureBeen> {
        public PhotoDetailAdapter(List<PictureBeen> datas) {
            super(datas);
            addItemViewDelegate(new PhotoDetailDelegate());
        }



        class PhotoDetailDelegate extends ItemViewDelegate<PictureBeen, PhotoItemBinding> {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.photo_item;
            }

            @Override
            public boolean isForViewType(PictureBeen item, int position) {
                return true;
            }

            @Override
            public void convert(final MultiItemTypeAdapter.ViewHolder holder, final PictureBeen item, final int position) {
                // The thumbnail URL is decoded as UTF-8 before loading; if decoding throws, url
                // stays empty.
                String url = "";
                try {
                    url = URLDecoder.decode(item.getUrl_thumb(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // mtype 2 shows the flag icon and any other value hides it. Setting it both ways
                // also resets recycled views.
                if (item.getMtype() == 2) {
                    binding.ivFlag.setVisibility(View.VISIBLE);
                } else {
                    binding.ivFlag.setVisibility(View.GONE);
                }
                // Three thumbnails per row with 4 px spare, at a 0.5625 height ratio. A 1080 px
                // wide screen gives width (1080 - 4) / 3 = 358 and height 358 * 0.5625 = 201.375,
                // truncated to 201.
                int itemWidth = (screenWidth - 4) / 3;
                int itemHeight = (int) (itemWidth * 0.5625);
                RelativeLayout.LayoutParams params;
                params = (RelativeLayout.LayoutParams) binding.iv1.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                binding.iv1.setLayoutParams(params);

                Glide.with(PhotoAlumNewActivity.this).load(url).error(R.drawable.ic_photo_album3x).into(binding.iv1);

                // Opens PhotoDetailNewActivity with this adapter position, the title text, type
                // and the full groupedPictures list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        LogUtils.error("==position===" + position);
                        PhotoDetailNewActivity.openWithPictures(PhotoAlumNewActivity.this, position, tvTitle.getText().toString().trim(), type,
                                groupedPictures);
                    }
                });

            }
        }

    }

    /**
     * The first call sets a vertical layout manager and creates PhotoAdapter with the day groups,
     * the item decoration and type. Later calls only pass the new day list to setData, so the
     * layout and the click listener are set up once.
     */
    private void showPhotos(List<PhotoMomentBean> photoMomentBeen) {


        LogUtils.error("语音抓拍==photoMomentBeen==" + photoMomentBeen.toString());
        if (photoAdapter == null) {

            itemDecoration = new PhotoItemDecoration();
            //创建布局管理
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            //设置为垂直布局，这也是默认的
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //设置布局管理器
            rv.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(photoMomentBeen, this, 0, itemDecoration, type);


            photoAdapter.setItemClickListener(new PhotoAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, PictureBeen data, int position, int date) {
                    LogUtils.error("==position===" + position);
                    PhotoAllDetailActivity.start(PhotoAlumNewActivity.this, position, tvTitle.getText().toString().trim(), type,
                            groupedPictures);

                }
            });
            rv.setAdapter(photoAdapter);

        } else {

            photoAdapter.setData(photoMomentBeen);
        }
        emptyViewLayout.hide();
    }

    /**
     * Sorts the pictures newest first and walks them, starting a new PhotoMomentBean whenever a
     * picture's time falls outside the current day's range. Each group gets a formatted day label,
     * its pictures and a position text made from up to two city names. Returns null for a null or
     * empty list.
     */
    private List<PhotoMomentBean> groupByDay(List<PictureBeen> pictures) {
        dayIndex = 0; // 重置全局下标

        if (pictures == null || pictures.isEmpty()) {
            return null;
        }

        Collections.sort(pictures, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                PictureBeen p1 = (PictureBeen) o1;
                PictureBeen p2 = (PictureBeen) o2;
                return compareByTimeStamp(p1, p2);
            }

            public int compareByTimeStamp(PictureBeen p1, PictureBeen p2) {
                // A timeStamp of 0 means not yet parsed; the parsed value is cached on the bean so
                // later comparisons reuse it.
                if (p1.timeStamp == 0) {
                    p1.timeStamp = TimeUtils.parseTime(p1.getCreate_time());
                }

                if (p2.timeStamp == 0) {
                    p2.timeStamp = TimeUtils.parseTime(p2.getCreate_time());
                }

                return p1.timeStamp > p2.timeStamp ? -1 : p1.timeStamp < p2.timeStamp ? 1 : 0;
            }
        });

        LogUtils.error("语音抓拍数据====" + pictures.toString());
        List<PhotoMomentBean> momentBeans = new ArrayList<>();
        PhotoMomentBean currentMoment = null;
        long currentDayStart = 0;
        long currentDayEnd = 0;

        for (int i = 0; i < pictures.size(); i++) {
            PictureBeen picture = pictures.get(i);
            long tick = TimeUtils.parseTime(picture.getCreate_time());
            // The first picture opens the first group, which takes its day range and label from
            // that picture's time.
            if (currentMoment == null) {
                currentMoment = new PhotoMomentBean();
                currentDayStart = TimeUtils.getDayRange(tick, 0)[0];
                currentDayEnd = TimeUtils.getDayRange(tick, 0)[1];
                currentMoment.time = TimeUtils.formatDay((TimeUtils.parseTime(picture.getCreate_time())));
            }

            // The bounds are inclusive, so a picture exactly on a day boundary stays in its day
            // group.
            if (tick >= currentDayStart && tick <= currentDayEnd) {
                // Same day: the picture joins the open group and takes the next running index. For
                // example, the fourth picture overall gets dayIndex 3, whichever day it falls on.
                picture.dayIndex = dayIndex;
                currentMoment.pictureBeans.add(picture);
                dayIndex++;
            } else {
                // 计算当前 currentMoment 的 position
                String startCity = "";
                // Leaving the day: the finished group's position text is built before the group is
                // stored. startCity is the first non-empty city among all but the group's last
                // picture. endCity is found by scanning back from the last picture to the second
                // for the first non-empty city that differs from startCity. Cities A, A, B give "A
                // B", cities A, A give "A ", and a single picture gives just its own city.
                String endCity = "";

                for (int j = 0; j < currentMoment.pictureBeans.size() - 1; j++) {
                    if (!TextUtils.isEmpty(currentMoment.pictureBeans.get(j).getCity())) {
                        startCity = currentMoment.pictureBeans.get(j).getCity();
                        LogUtils.error("==startCity==" + startCity);
                        break;
                    } else {
                        LogUtils.error("==startCity==" + "");
                    }
                }

                for (int j = currentMoment.pictureBeans.size() - 1; j > 0; j--) {
                    if (!TextUtils.isEmpty(currentMoment.pictureBeans.get(j).getCity())) {
                        if (!startCity.equals(currentMoment.pictureBeans.get(j).getCity())) {
                            endCity = currentMoment.pictureBeans.get(j).getCity();
                            LogUtils.error("==endCity==" + endCity);
                            break;
                        }
                    } else {
                        LogUtils.error("==endCity==" + "");
                    }
                }

                if (currentMoment.pictureBeans.size() == 1) {
                    currentMoment.position = currentMoment.pictureBeans.get(0).getCity();
                } else {
                    currentMoment.position = startCity + " " + endCity;
                }
                LogUtils.error("=sortBeenpostionCity=" + currentMoment.position);
                LogUtils.error("=sortBeenpostionCity11=" + startCity + " " + endCity);

                // 将当前 currentMoment 添加到列表中
                momentBeans.add(currentMoment);

                // 创建新的 PhotoMomentBean
                currentMoment = new PhotoMomentBean();
                // The picture that crossed the boundary opens the next group with its own day
                // range and label, then takes the next running index.
                currentDayStart = TimeUtils.getDayRange(tick, 0)[0];
                currentDayEnd = TimeUtils.getDayRange(tick, 0)[1];
                currentMoment.time = TimeUtils.formatDay((TimeUtils.parseTime(picture.getCreate_time())));
                picture.dayIndex = dayIndex;
                currentMoment.pictureBeans.add(picture);
                dayIndex++;
            }
        }

        // 循环结束后，计算最后一个 PhotoMomentBean 的 position
        String startCity = "";
        // The last group never crosses a boundary inside the loop, so its position text is
        // computed after the loop with the same rules, and the group is added there.
        String endCity = "";

        for (int j = 0; j < currentMoment.pictureBeans.size() - 1; j++) {
            if (!TextUtils.isEmpty(currentMoment.pictureBeans.get(j).getCity())) {
                startCity = currentMoment.pictureBeans.get(j).getCity();
                LogUtils.error("==startCity==" + startCity);
                break;
            } else {
                LogUtils.error("==startCity==" + "");
            }
        }

        for (int j = currentMoment.pictureBeans.size() - 1; j > 0; j--) {
            if (!TextUtils.isEmpty(currentMoment.pictureBeans.get(j).getCity())) {
                if (!startCity.equals(currentMoment.pictureBeans.get(j).getCity())) {
                    endCity = currentMoment.pictureBeans.get(j).getCity();
                    LogUtils.error("==endCity==" + endCity);
                    break;
                }
            } else {
                LogUtils.error("==endCity==" + "");
            }
        }

        if (currentMoment.pictureBeans.size() == 1) {
            currentMoment.position = currentMoment.pictureBeans.get(0).getCity();
        } else {
            currentMoment.position = startCity + " " + endCity;
        }
        LogUtils.error("=sortBeenpostionCity=" + currentMoment.position);
        LogUtils.error("=sortBeenpostionCity11=" + startCity + " " + endCity);
        // 将最后一个 currentMoment 添加到列表中
        momentBeans.add(currentMoment);

        return momentBeans;
    }


}
