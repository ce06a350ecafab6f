/*
 * Shows a paged, pull-to-refresh grid for one category of device photos or videos, chosen by the
 * int "type" extra that start() puts on the Intent. initViews maps that type to an array of type
 * codes and a title. Every load goes through loadPictures with the shared page counter: the first
 * open, a pull-down, a pull-up, or a matching event-bus message. Each returned item waits on its
 * own address lookup. Once every lookup for the page has answered, the combined list is sorted
 * newest first, paired by task, and handed to PhotoDetailAdapter behind a
 * RecyclerViewWrapperAdapter. Empty, failed or error responses fall through to showNoticeOrEmpty
 * or hideContentViews.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torneren.V3.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.PhotoItemBinding;
import com.dorlanor.live.pro.model.VerhicleBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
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

/**
 * Passes itself to the wrapper adapter through setNoticePhoto, which is how it receives
 * onCountChanged.
 */
public class PhotoAlumActivity extends AppCompatActivity implements RecyclerViewWrapperAdapter.NoticePhoto{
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
    /**
     * Built once, on the first complete page, over the flat pictures list. Later pages only call
     * setData on it.
     */
    private PhotoDetailAdapter photoDetailAdapter;
    /**
     * The 1-based page sent to fetchAlbumList. onRefresh resets it to 1 and onLoadMore raises it
     * before the request. Empty or failed later pages step it back so the next pull retries the
     * same page: page 3 returning no items leaves page at 2.
     */
    private int page = 1;
    private List<VerhicleBeen> vehicles = new ArrayList<>();
    /**
     * Set only in initViews from pageType. A type not listed there leaves it null, and null is
     * what fetchAlbumList then receives.
     */
    private Integer[] typeCodes;
    private boolean isLoading;
    private boolean isEmpty = false;
    /**
     * The 20 here is never sent, because loadPictures sets 30 before every request.
     */
    private int pageSize = 20;
    private EmptyViewLayout emptyViewLayout;
    /**
     * Flat list of every item loaded so far, in arrival order until the last address lookup of a
     * page sorts it. It is recreated on page 1 and appended to on later pages, and it is the list
     * the grid displays.
     */
    private List<PictureBeen> pictures;
    /**
     * Paired form of pictures, rebuilt from the whole flat list after each complete page. It is
     * handed to the detail screen when a cell is clicked.
     */
    private List<PictureBeen> groupedPictures = new ArrayList<>();
    /**
     * currentPicture, currentPhotos and hasMatchedTask are scratch state for the pairing loop and
     * are reset at the start of every outer iteration.
     */
    private PictureBeen currentPicture = new PictureBeen();
    private List<PhotoTwoBean> currentPhotos = new ArrayList<>();
    private boolean hasMatchedTask = false; // 标记是否已匹配过相同任务ID
    private ImmersionBar immersionBar;//沉浸式状态栏
    private PictureDao pictureDao;
    /**
     * Display width in pixels, used by the delegate to size each thumbnail.
     */
    private int screenWidth;
    private RecyclerViewWrapperAdapter wrapperAdapter;
    /**
     * Holds the last dialog built by showNoticeOrEmpty or onCountChanged. onDestroy dismisses
     * whichever one it holds.
     */
    private NoticePhotoDialog noticeDialog;
    private int retryCount;
    /**
     * The "type" extra. It selects typeCodes, the title, the dialog text and the analytics names,
     * and it is compared with the data of MSG_31 events.
     */
    private int pageType;
    private int pageLimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shock);
        EventBus.getDefault().register(this);
        // Binding must follow setContentView so the ids exist, and must precede initViews, which
        // uses the bound views straight away.
        ButterKnife.bind(this);
        initViews();
        initListeners();
        LogUtils.error("相册=1==onRefresh==");
        // Runs after initViews so typeCodes is already set for the first request.
        loadPictures();
    }

    private void initViews() {
        //沉浸式状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.initScreen(this);
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        // Read once here. A later rotation or resize does not update the thumbnail sizing.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        llPullLayout.setPullAbleRecyclerView(rv);
        // Wraps the refresh layout. Its reset is called whenever an error branch swaps the list
        // for the empty state.
        emptyViewLayout = new EmptyViewLayout(this, pullRefreshLayout);
        pullRefreshLayout.setRefreshFooter(new RotationArrowFooterLayout(this));
        pullRefreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(this));
        pullRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts at page 1, which makes loadPictures replace the
                // pictures list instead of appending to it.
                page = 1;
                LogUtils.error("车辆报警=2==onRefresh==");
                loadPictures();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request. If nothing comes back, the response handlers lower it
                // again.
                page++;
                loadPictures();
            }

        });
        tvContent.setText("或者绑定车载设备获取车辆报警");

        // Stays true while this screen is open. Both back paths set it to false before finishing.
        BaseApplication.isPhotoAlbumOpen = true;
        pageType = getIntent().getIntExtra("type",0);
        // Each supported type picks its own code array and title. For example, type 13 sends {11,
        // 12} and shows the park_photo title. Types outside 2, 10, 11, 13, 14 and 15 keep the
        // layout's title and a null typeCodes.
        if(pageType==14){
            typeCodes = new Integer[]{5, 6, 15, 16};
            tvTitle.setText(getResources().getString(R.string.car_photo));
        }else if(pageType==13){
            typeCodes = new Integer[]{11, 12};
            tvTitle.setText(getResources().getString(R.string.park_photo));
        }else if(pageType==11){
            typeCodes = new Integer[]{7};
            tvTitle.setText(getResources().getString(R.string.long_photo));
        }else if(pageType==10){
            typeCodes = new Integer[]{8};
            tvTitle.setText(getResources().getString(R.string.long_video));
        }else if(pageType==2){
            typeCodes = new Integer[]{1};
            tvTitle.setText(getResources().getString(R.string.Live_history));
        }else if(pageType==15){
            typeCodes = new Integer[]{14};
            tvTitle.setText(getResources().getString(R.string.sos_video));
        }
    }

    private void initListeners() {
        // Does the same as the hardware back key: clears isPhotoAlbumOpen, posts EventBusMsg 72, then
        // finishes.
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
        //监听点击了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default back handling never runs on top
            // of this. Every other key goes to super.
            BaseApplication.isPhotoAlbumOpen = false;
            EventBus.getDefault().post(new EventBusMsg(72, null));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends one page request and handles the reply. Result code 0 with items builds the grid; 0
     * with no items either ends paging or shows the empty state; 19, 9 and 7 have their own
     * branches; any other code steps the page back. An empty response body does nothing except the
     * refresh completion in onFinish.
     */
    private void loadPictures() {
        // Each page is 30 items, whatever pageSize held before.
        pageSize = 30;
        ApiUtils.fetchAlbumList(typeCodes, page, pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        LogUtils.error("车辆报警:" + new String(responseBody));
                        final JSONObject json = new JSONObject(new String(responseBody));
                        final int ret = json.optInt("ret");
                        // Success. The items are nested as data.data. If either level is missing,
                        // the exception is caught below and only printed.
                        if (json.optInt("ret") == 0) {
                            // 成功获取分页图片
                            JSONObject data = json.optJSONObject("data");
                            final JSONArray items = data.optJSONArray("data");
                            if (items.length() > 0) {
                                // Page 1 starts a fresh list so a refresh replaces the old items.
                                // Later pages append to the existing list.
                                if (page == 1 || pictures == null) {
                                    pictures = new ArrayList<>();
                                }
                                // A one-element array, because the counter is changed inside the
                                // anonymous callback. It counts the answered address lookups for
                                // this page only.
                                final int[] resultsCont = {0};
                                for (int i = 0; i < items.length(); i++) {
                                    final JSONObject item = items.optJSONObject(i);
                                    final JSONArray pos = item.optJSONArray("pos");
                                    AdressUtil adressUtil = new AdressUtil();
                                    // pos is passed index 1 first and then index 0. coordinates below
                                    // stores them back in index 0, 1 order.
                                    adressUtil.requestAddress(pos.optDouble(1), pos.optDouble(0), PhotoAlumActivity.this);
                                    // One PictureBeen is built per answered lookup, so items join
                                    // pictures in the order the answers arrive, not in response
                                    // order.
                                    adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                                        @Override
                                        public void onAddress(String address) {
                                            PictureBeen picture = new PictureBeen();
                                            picture.set_id(item.optString("_id"));
                                            picture.setTask_id(item.optString("task_id"));
                                            picture.setCreate_time(item.optString("create_time"));
                                            picture.setCamera(item.optInt("camera"));
                                            picture.setMtype(item.optInt("mtype"));
                                            picture.setCloud_disk(item.optInt("cloud_disk"));
                                            picture.setUrl(item.optString("url"));
                                            picture.setUrl_thumb(item.optString("url_thumb"));
                                            picture.setLocation(item.optString("location"));
                                            List<Double> coordinates = new ArrayList<>();
                                            coordinates.add(pos.optDouble(0));
                                            coordinates.add(pos.optDouble(1));
                                            picture.setPos(coordinates);
                                            // Takes the city from the resolved address text.
                                            // "X省Y市Z区" splits on 省 to "Y市Z区", then on 市 to "Y",
                                            // giving "Y市". The 自治区 branch works the same way,
                                            // "Y市Z区" gives "Y市", and text with none of these
                                            // markers gives an empty city.
                                            if (address.contains("省")) {
                                                String cityPart = address.split("省", -1)[1];
                                                String city = cityPart.split("市")[0] + "市";
                                                picture.setCity(city);
                                            } else if (address.contains("自治区")) {
                                                String cityPart = address.split("自治区")[1];
                                                String city = cityPart.split("市")[0] + "市";
                                                picture.setCity(city);
                                            } else if (address.contains("市")) {
                                                String city = address.split("市")[0] + "市";
                                                picture.setCity(city);
                                            } else {
                                                picture.setCity("");
                                            }
                                            picture.setAddress(address);
                                            pictures.add(picture);
                                            // 每次添加后更新计数并检查是否完成
                                            resultsCont[0]++;
                                            // Only the callback that brings the count up to the
                                            // page's item count goes on to sort, pair and update
                                            // the adapter. For a full page that is the 30th
                                            // answer, whichever item it belongs to.
                                            if (resultsCont[0] == items.length()) {
                                                // 所有请求完成后的操作（在最后一个回调中执行）
                                                // 按创建时间从新到旧排序
                                                Collections.sort(pictures, new Comparator() {
                                                    @Override
                                                    public int compare(Object o1, Object o2) {
                                                        return compareByCreateTime((PictureBeen) o1, (PictureBeen) o2);
                                                    }

                                                    public int compareByCreateTime(PictureBeen p1, PictureBeen p2) {
                                                        // Descending order by parsed create_time, newest
                                                        // first. Collections.sort is stable, so equal times
                                                        // keep their arrival order.
                                                        long time1 = TimeUtils.parseIsoDate(p1.getCreate_time());
                                                        long time2 = TimeUtils.parseIsoDate(p2.getCreate_time());

                                                        // 按时间降序排序（最新的在前）
                                                        if (time1 > time2) return -1;
                                                        if (time1 < time2) return 1;
                                                        return 0;
                                                    }
                                                });
                                                // Pairing works over the whole flat list. Each
                                                // picture i is copied into a new group holding its
                                                // own photo. The inner scan takes the first picture
                                                // j with the same task_id and a different camera,
                                                // adds that photo and stores the group. A picture
                                                // with no such partner is stored alone once the scan
                                                // reaches the last index. Trace: A(task t, camera
                                                // 1), B(task t, camera 2), C(task u) gives [A,B],
                                                // [B,A], [C].
                                                groupedPictures = new ArrayList<>();
                                                // 将任务ID相同、摄像头不同的两张图片合并
                                                for (int i = 0; i < pictures.size(); i++) {
                                                    PictureBeen pictureBeen = pictures.get(i);
                                                    currentPicture = new PictureBeen();
                                                    currentPhotos = new ArrayList<>();
                                                    hasMatchedTask = false;
                                                    currentPicture.set_id(pictureBeen.get_id());
                                                    currentPicture.setTask_id(pictureBeen.getTask_id());
                                                    currentPicture.setCreate_time(pictureBeen.getCreate_time());
                                                    currentPicture.setMtype(pictureBeen.getMtype());
                                                    currentPicture.setCloud_disk(pictureBeen.getCloud_disk());
                                                    currentPicture.setLocation(pictureBeen.getLocation());
                                                    currentPicture.setPos(pictureBeen.getPos());
                                                    currentPicture.setAddress(pictureBeen.getAddress());
                                                    currentPicture.setUrl(pictureBeen.getUrl());
                                                    currentPicture.setUrl_thumb(pictureBeen.getUrl_thumb());
                                                    currentPicture.setCamera(pictureBeen.getCamera());
                                                    PhotoTwoBean photoTwoBean = new PhotoTwoBean();
                                                    photoTwoBean.set_id(pictureBeen.get_id());
                                                    photoTwoBean.setCamera(pictureBeen.getCamera());
                                                    photoTwoBean.setUrl(pictureBeen.getUrl());
                                                    photoTwoBean.setUrl_thumb(pictureBeen.getUrl_thumb());
                                                    currentPhotos.add(photoTwoBean);
                                                    for (int j = 0; j < pictures.size(); j++) {
                                                        // Skips any candidate with a different task_id or
                                                        // the same camera. Picture i itself is always
                                                        // skipped this way.
                                                        if (!((pictureBeen.getTask_id()).equals((pictures.get(j)).getTask_id())) || pictureBeen.getCamera() == pictures.get(j).getCamera()) {
                                                            // 到达列表末尾仍未找到匹配项时，单独加入当前图片
                                                            if (j == pictures.size() - 1 && !hasMatchedTask) {
                                                                // The group is stored alone only when the last index
                                                                // is reached without a match, so an unmatched
                                                                // picture is added exactly once.
                                                                currentPicture.setPhotoTwoBeans(currentPhotos);
                                                                groupedPictures.add(currentPicture);
                                                            }
                                                            continue;
                                                        }
                                                        // Found a partner. The two-photo group is stored and
                                                        // the scan stops at this first match.
                                                        hasMatchedTask = true;
                                                        PhotoTwoBean otherCameraPhoto = new PhotoTwoBean();
                                                        otherCameraPhoto.set_id(pictures.get(j).get_id());
                                                        otherCameraPhoto.setCamera(pictures.get(j).getCamera());
                                                        otherCameraPhoto.setUrl(pictures.get(j).getUrl());
                                                        otherCameraPhoto.setUrl_thumb(pictures.get(j).getUrl_thumb());
                                                        currentPhotos.add(otherCameraPhoto);
                                                        currentPicture.setPhotoTwoBeans(currentPhotos);
                                                        groupedPictures.add(currentPicture);
                                                        break;
                                                    }
                                                }
                                                // The first complete page builds a three-column
                                                // grid, the item decoration and the adapter chain
                                                // over pictures. Later pages reuse that adapter
                                                // chain and just swap in the updated list.
                                                if (wrapperAdapter == null) {
                                                    GridLayoutManager layoutManager = new GridLayoutManager(PhotoAlumActivity.this, 3);
                                                    layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                                                    rv.addItemDecoration(new PhotoItemDecoration());
                                                    rv.setLayoutManager(layoutManager);
                                                    photoDetailAdapter = new PhotoDetailAdapter(pictures);
                                                    wrapperAdapter = new RecyclerViewWrapperAdapter(photoDetailAdapter,PhotoAlumActivity.this);
                                                    wrapperAdapter.setNoticePhotoListener(PhotoAlumActivity.this);
                                                    rv.setAdapter(wrapperAdapter);
                                                } else {
                                                    photoDetailAdapter.setData(pictures);
                                                    wrapperAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            } else if (page != 1) {
                                ToastUtil.showToast(PhotoAlumActivity.this, getString(R.string.no_more_date));
                                page--;
                                if (page <= 0) {
                                    page = 1;
                                }
                            } else {
                                // An empty first page shows the type-specific notice, or the empty
                                // layout for an unlisted type.
                                showNoticeOrEmpty();
                            }
                        } else if (json.optInt("ret") == 19) {
                            // Only when a mirror IMEI is stored does this clear the device-related
                            // settings, broadcast ACTION_BIND_DEVICE_CHANGE and post MSG_19. The
                            // reset, hide and server-message toast below always run for this code.
                            if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {//清除当前关联的影子卡设备号
                                PhoneUtils.setMirrorImei("");
                                com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                PhoneUtils.setRecordMirrorImei("");
                                PreferencesUtils.setWifiName(MyLiveApplication.getContext(), "");
                                PreferencesUtils.setWifiConnected(MyLiveApplication.getContext(), false);
                                LocalBroadcastManager.getInstance(PhotoAlumActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                EventBusMsg msg = new EventBusMsg<>(EventBusMsg.MSG_19, null);
                                EventBus.getDefault().post(msg);
                            }
                            emptyViewLayout.reset();
                            hideContentViews();
                            ToastUtil.showToast(PhotoAlumActivity.this, json.optString("msg"));
                        } else if (json.optInt("ret") == 9) {
                            // The reply can arrive after the screen is gone, so nothing is shown
                            // on a destroyed activity.
                            if (PhotoAlumActivity.this == null || PhotoAlumActivity.this.isDestroyed()) {
                                return;
                            }
                            ToastUtil.showToast(PhotoAlumActivity.this, "未登录，请先登录");
                            // With a token stored, a set ignoreNextLogout flag is used up once and
                            // skips the logout. Otherwise the token, phone number, device and
                            // Wi-Fi settings and all BaseApplication feature flags are cleared,
                            // listeners are told, and DialogActivity is opened.
                            if (PhoneUtils.hasToken()) {
                                if (MyLiveApplication.justLoggedIn) {
                                    MyLiveApplication.justLoggedIn = false;
                                } else {
                                    PhoneUtils.setMirrorImei("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                    PhoneUtils.setToken("");
                                    PhoneUtils.setPhoneNum("");
                                    PreferencesUtils.setWifiName(MyLiveApplication.getContext(), "");
                                    PreferencesUtils.setWifiConnected(MyLiveApplication.getContext(), false);
                                    BaseApplication.hasMomentNotice = false;
                                    BaseApplication.hasLiveHistoryNotice = false;
                                    BaseApplication.hasShockNotice = false;
                                    BaseApplication.hasVehicleAlarmNotice = false;
                                    BaseApplication.hasLongPhotoNotice = false;
                                    BaseApplication.hasLongVideoNotice = false;
                                    BaseApplication.hasParkNotice = false;
                                    BaseApplication.hasSnapshotNotice = false;
                                    EventBus.getDefault().post(new EventBusMsg(9, null));
                                    LocalBroadcastManager.getInstance(PhotoAlumActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                    Intent dialogIntent = new Intent(PhotoAlumActivity.this, DialogActivity.class);
                                    // Starts the activity with FLAG_ACTIVITY_NEW_TASK.
                                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(dialogIntent);
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                                    EventBus.getDefault().post(new EventBusMsg(66, null));

                                }
                            }
                        } else if (json.optInt("ret") == 7) {
                            LogUtils.error("===49");
                            // Shows the same notice or empty state as an empty first page, plus
                            // the rebind_weixin toast.
                            showNoticeOrEmpty();
                            ToastUtil.showToast(PhotoAlumActivity.this, getResources().getString(R.string.rebind_weixin));
                        } else {
                            // Any other result code. On page 1 it shows the notice or empty state;
                            // on later pages it steps page back, never below 1.
                            emptyViewLayout.reset();
                            if (page == 1) {
                                page = 1;
                                showNoticeOrEmpty();
                            } else {
                                page--;
                                if (page <= 0) {
                                    page = 1;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse error is only printed. page keeps the value it was requested
                        // with.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure undoes a load-more increment. Page is above 1 in that branch,
                // so the result never drops below 1.
                if (page == 1) {
                    page = 1;
                    showNoticeOrEmpty();
                } else {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, ending the pull-down or pull-up animation.
                // The null check covers the view having been cleared by the binder's unbind.
                super.onFinish();
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.onRefreshComplete();
                }
            }
        });
    }


    /**
     * The way into this screen. The type is read by initViews, onResume, onPause and the event
     * handler; values 2, 10, 11, 13, 14 and 15 have behaviour of their own.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PhotoAlumActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    //解析EventBus消息
    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        LogUtils.error("==code=="+msg.code);
        // The Integer cast only runs for MSG_31 because && short-circuits. A matching message
        // reloads from page 1 just as a pull-down does.
        if (msg.code == EventBusMsg.MSG_31 && (((Integer) msg.data) == pageType)) {
            page = 1;
            loadPictures();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-reads the type and reports a page-specific name to MobclickAgent. Type 2 has no name
        // here, and onPause uses the same names in the same branches.
        pageType = getIntent().getIntExtra("type",0);
        LogUtils.error("相册==type=="+pageType);
        if(pageType==14){
            MobclickAgent.onPageStart("行车碰撞");
        }else if(pageType==13){
            MobclickAgent.onPageStart("停车报警");
        }else if(pageType==11){
            MobclickAgent.onPageStart("实时拍照");
        }else if(pageType==10){
            MobclickAgent.onPageStart("实时录像");
        }else if(pageType==15){
            MobclickAgent.onPageStart("SOS紧急视频");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Mirrors onResume, with the same names for the same types.
        pageType = getIntent().getIntExtra("type",0);
        LogUtils.error("相册==type=="+pageType);
        if(pageType==14){
            MobclickAgent.onPageEnd("行车碰撞");
        }else if(pageType==13){
            MobclickAgent.onPageEnd("停车报警");
        }else if(pageType==11){
            MobclickAgent.onPageEnd("实时拍照");
        }else if(pageType==10){
            MobclickAgent.onPageEnd("实时录像");
        }else if(pageType==15){
            MobclickAgent.onPageEnd("SOS紧急视频");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The dialog belongs to this activity's window, so one still showing is dismissed here.
        if(noticeDialog!=null){
            noticeDialog.dismiss();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
    /**
     * Known types get a NoticePhotoDialog titled for that type, built only while the activity is
     * alive. Any other type, including 0 when the extra is missing, switches the screen to the
     * empty layout instead. Whatever dialog noticeDialog then holds is shown, and clicking it
     * dismisses the dialog and closes the screen.
     */
    private void showNoticeOrEmpty() {
        if(pageType==14){
            //碰撞
            if (!isDestroyed()) {
                noticeDialog = new NoticePhotoDialog(PhotoAlumActivity.this, getString(R.string.car_shock));
            }
        }else if(pageType==13){
            if (!isDestroyed()) {
                noticeDialog = new NoticePhotoDialog(PhotoAlumActivity.this, getString(R.string.park_photo));
            }
        }else if(pageType==11){
            if (!isDestroyed()) {
                noticeDialog = new NoticePhotoDialog(PhotoAlumActivity.this, getString(R.string.long_photo));
            }
        }else if(pageType==10){
            if (!isDestroyed()) {
                noticeDialog = new NoticePhotoDialog(PhotoAlumActivity.this, getString(R.string.long_video));
            }
        }else if(pageType==2){
            if (!isDestroyed()) {
                noticeDialog = new NoticePhotoDialog(PhotoAlumActivity.this, getString(R.string.Live_history));
            }
        }else if(pageType==15){
            if (!isDestroyed()) {
                noticeDialog = new NoticePhotoDialog(PhotoAlumActivity.this, getString(R.string.sos_video));
            }
        }
        else {
            if (PhotoAlumActivity.this != null && !isDestroyed()) {
                // 使用 Glide 加载图片
                Glide.with(PhotoAlumActivity.this).load(R.drawable.img_default2x).into(ivPic);
            }
            // Hides the hint texts, the refresh image and the list before the empty layout is
            // shown.
            tvContent.setVisibility(View.GONE);
            tvBelowRefersh.setVisibility(View.GONE);
            imgRefersh.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            emptyViewLayout.reset();
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }
        // Every branch passes through this check, so a dialog is never shown on a destroyed
        // activity.
        if(!isDestroyed()){
            if(noticeDialog!=null){
                noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                    @Override
                    public void onPhotoClicked() {
                        noticeDialog.dismiss();
                        finish();
                    }
                });
                noticeDialog.show();
            }
        }

    }
    /**
     * Switches to the empty layout with the default image. Each view is null-checked because this
     * runs from a network reply that can come after unbind.
     */
    private void hideContentViews() {
        if (momentEmptyLayout != null) {
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }
        // 使用 Glide 加载图片
        if (PhotoAlumActivity.this != null && !isDestroyed()) {
            Glide.with(this).load(R.drawable.img_default2x).into(ivPic);
        }
        if (tvContent != null) tvContent.setVisibility(View.GONE);
        if (tvBelowRefersh != null) tvBelowRefersh.setVisibility(View.GONE);
        if (imgRefersh != null) imgRefersh.setVisibility(View.GONE);
        if (rv != null) rv.setVisibility(View.GONE);
    }
    @Override
    public void onCountChanged(int count) {
        if(count==0){
            //空页面
            if(pageType==14){
                //碰撞
                noticeDialog = new NoticePhotoDialog(PhotoAlumActivity.this, getString(R.string.car_shock));
            }else {
                noticeDialog = new NoticePhotoDialog(PhotoAlumActivity.this, getString(R.string.park_photo));
            }
            noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                @Override
                public void onPhotoClicked() {
                    noticeDialog.dismiss();
                    finish();
                }
            });
            if(noticeDialog!=null){
                noticeDialog.show();
            }
        }
    }

    /**
     * A single delegate serves every item, so the grid has one cell type.
     */
    class PhotoDetailAdapter extends MultiItemTypeAdapter<PictureBeen> {

        public PhotoDetailAdapter(List<PictureBeen> list) {
            super(list);
            addItemViewDelegate(new PhotoDetailDelegate());
        }

        class PhotoDetailDelegate extends ItemViewDelegate<PictureBeen, PhotoItemBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.photo_item;
            }

            @Override
            public boolean isForViewType(PictureBeen item, int position) {
                // Always true, so every PictureBeen uses photo_item.
                return true;
            }

            @Override
            public void convert(MultiItemTypeAdapter.ViewHolder holder, final PictureBeen item, final int position) {
                // The thumbnail address is URL-decoded as UTF-8. If decoding fails, url stays
                // empty.
                String url = "";
                try {
                    url = URLDecoder.decode(item.getUrl_thumb(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ivFlag is visible only for mtype 2.
                if (item.getMtype() == 2) {
                    binding.ivFlag.setVisibility(View.VISIBLE);
                } else {
                    binding.ivFlag.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.iv1.getLayoutParams();
                // Three cells fill the width, less 4 px for the gaps, at a 0.5625 height-to-width
                // ratio. On a 1080 px screen: (1080 - 4) / 3 = 358 by integer division, and 358 ×
                // 0.5625 = 201.375, truncated to 201.
                layoutParams.width = (screenWidth - 4) / 3;
                layoutParams.height = (int) (layoutParams.width * 0.5625);
                binding.iv1.setLayoutParams(layoutParams);//设置图片大小
                Glide.with(PhotoAlumActivity.this).load(url).error(R.drawable.ic_photo_album3x).into(binding.iv1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.error("==position==="+position);
                        // Opens the detail screen with the adapter position, the trimmed title,
                        // pageType and the paired list groupedPictures.
                        PhotoDetailNewActivity.openWithPictures(PhotoAlumActivity.this, position,tvTitle.getText().toString().trim(),pageType,groupedPictures);
                    }
                });
            }
        }
    }
}
