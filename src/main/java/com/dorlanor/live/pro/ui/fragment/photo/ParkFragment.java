/*
 * Shows a paged, pull-to-refresh list of parking-report captures for the logged-in user.
 * loadParkList fetches one page and starts an address lookup for each item. When the page's last
 * lookup answers, it sorts every item kept so far newest first and merges consecutive items of one
 * task into a front/behind entry. It then buckets those entries by calendar day and flattens the
 * buckets into dataList for the adapter. pageNumber is shared by refresh, load-more, the error
 * paths and event-driven reloads, so failure paths step it back. A deletion reported by the
 * adapter trims the cached items and calls reloadLatest to backfill from the same page.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.ParkBeen;
import com.dorlanor.live.pro.model.ParkSortBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.ParkDecoration;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleListLinearLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleRecyclerView;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowFooterLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowHeaderLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.listener.RefreshListenerAdapter;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.adapter.journey.ParkAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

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
 * Registered with ParkAdapter as its ParkOnclick listener, and deletions come back through
 * onDelete.
 */
public class ParkFragment extends BaseFragment implements ParkAdapter.ParkOnclick {

    /**
     * The generated ParkFragment$$ViewBinder fills these fields when onCreateView binds the
     * fragment. They are null before that and again after unbind.
     */
    @Bind(R.id.rv)
    PullAbleRecyclerView rv;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;
    @Bind(R.id.tv_below_refersh)
    TextView tvBelowRefersh;
    @Bind(R.id.img_refersh)
    ImageView imgRefersh;
    /**
     * initView gives it rv, which links the list to the pull layout.
     */
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;
    /**
     * Its header and footer drive onRefresh and onLoadMore. Each load outcome calls
     * onRefreshComplete so the indicator stops.
     */
    @Bind(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    /**
     * Created on the first non-empty result in showParkList. reloadLatest uses it without a check,
     * so it must exist by then.
     */
    public ParkAdapter parkAdapter;
    private ParkDecoration parkDecoration;
    /**
     * 1-based page number for the next request. onLoadMore raises it before the request, and the
     * empty-page, error and cancel paths step it back, some of them with a floor of 1.
     */
    private int pageNumber = 1;
    private List<ParkSortBeen> sortBeens = new ArrayList<>();
    /**
     * Flat list of the captures kept so far across pages, recreated when page 1 answers with data.
     * Every sort and merge starts from it, so earlier pages stay on screen after a load-more.
     */
    private List<ParkBeen> parkBeens;
    /**
     * One entry per merged task or standalone item. onDelete looks up the deleted entry here by
     * _id.
     */
    private List<ParkBeen> mergedBeens;
    /**
     * The group being filled while a merge loop runs. Each new group reassigns it.
     */
    private ParkBeen currentGroup;
    /**
     * Ids already added to parkBeens. An item whose _id is listed here is skipped instead of added
     * twice.
     */
    private List<String> parkIds;
    /**
     * Set by each loadParkList call and reused by reloadLatest, so reloadLatest relies on
     * loadParkList having run first.
     */
    private Integer[] typeCodes;
    private int pageSize = 20;
    private boolean hasData;
    private int firstLoadIndex;
    /**
     * The flattened day buckets. The adapter and decoration receive this list when they are
     * created, and later loads clear and refill this same object instead of assigning a new list.
     */
    private List<ParkBeen> dataList = new ArrayList<>();

    /**
     * Handle of the latest loadParkList request, kept so event code 145 can cancel it.
     * reloadLatest does not store its request here.
     */
    private RequestHandle currentRequest;
    /**
     * Overlay on pullRefreshLayout that switches between the loading, login-prompt and content
     * states.
     */
    private EmptyViewLayout emptyViewLayout;
    private int lastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_park_item;
    }

    /**
     * Registers with EventBus, paired with the unregister in onDestroy, and wires the refresh
     * callbacks and the login button of the empty view.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        Glide.with(getActivity()).load(R.drawable.img_default2x).into(ivPic);
        tvContent.setVisibility(View.GONE);
        tvBelowRefersh.setVisibility(View.GONE);
        imgRefersh.setVisibility(View.GONE);
        // Links the recycler view to the pull layout so pulls on the list reach the refresh
        // handling.
        llPullLayout.setPullAbleRecyclerView(rv);
        emptyViewLayout = new EmptyViewLayout(getActivity(), pullRefreshLayout);
        pullRefreshLayout.setRefreshFooter(new RotationArrowFooterLayout(getActivity()));
        pullRefreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(getActivity()));
        pullRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // A refresh resets to page 1, and the success handler then recreates parkBeens and
                // parkIds, dropping older pages.
                pageNumber = 1;
                loadParkList();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request. The empty-page, error and cancel paths undo this
                // increment.
                pageNumber++;
                loadParkList();
            }
        });
        // The login button of the empty view opens the login screen. initData and the event
        // handler show that view when no token is stored.
        emptyViewLayout.setmLoginButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //登录面板
                LoginActivity.startLogin(getActivity());
            }
        });
    }

    /**
     * With no stored token, only the login prompt is shown and no request is made. With a token,
     * the loading state is shown and page 1 is fetched. Event code 67 also calls this.
     */
    @Override
    protected void initData() {
        if (PhoneUtils.hasToken()) {
            emptyViewLayout.showLoading();
            pageNumber = 1;
            loadParkList();
        } else {
            emptyViewLayout.showLogin();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Reports page start and page end to the analytics agent as the fragment becomes visible or
     * hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.error("==停车==");
        if (isVisibleToUser) {
            MobclickAgent.onPageStart("停车报告");
        } else {
            MobclickAgent.onPageEnd("停车报告");
        }
    }

    /**
     * Requests page pageNumber of pageSize items. The response callback does not apply results
     * directly: each item waits on its own address lookup. Only the lookup that brings the counter
     * to the page's item count sorts, merges, groups and shows the list.
     */
    public void loadParkList() {
        // The same two type codes are used on every load and kept in the field so reloadLatest can
        // repeat the query.
        typeCodes = new Integer[]{9, 10};
        currentRequest = ApiUtils.fetchAlbumList(typeCodes, pageNumber, pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        LogUtils.error("停车报告:" + new String(responseBody));
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        int ret = jsonObject.optInt("ret");
                        // ret 0 means success. Branches below handle 19 and 9 separately, and
                        // every other value goes to the last branch.
                        if (jsonObject.optInt("ret") == 0) {
                            // Items sit under data.data. If the inner object is missing, the null
                            // result throws and control goes to the catch.
                            JSONArray data = jsonObject.optJSONObject("data").optJSONArray("data");

                            if (data.length() > 0) {
                                // Page 1 starts fresh lists, and later pages append. The null
                                // check also covers a load-more that arrives before any list was
                                // created.
                                if (pageNumber == 1 || parkBeens == null) {
                                    parkBeens = new ArrayList<>();
                                    parkIds = new ArrayList<>();
                                }

                                // A one-element array so the anonymous callbacks can increment it.
                                // It counts callbacks, duplicates included, so the completion test
                                // against data.length() still matches when an item is skipped as a
                                // duplicate.
                                final int[] num = {0};
                                for (int i = 0; i < data.length(); i++) {
                                    final JSONObject item = data.optJSONObject(i);

                                    // Index 1 of pos is stored as latitude and index 0 as
                                    // longitude. The lookup receives them in that same order.
                                    JSONArray pos = item.optJSONArray("pos");
                                    AdressUtil adressUtil = new AdressUtil();
                                    adressUtil.requestAddress(pos.optDouble(1), pos.optDouble(0), getActivity());
                                    adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                                        @Override
                                        public void onAddress(String Address) {
                                            ParkBeen parkBeen = new ParkBeen();
                                            parkBeen.set_id(item.optString("_id"));
                                            parkBeen.setTask_id(item.optString("task_id"));
                                            String trigger_time = item.optString("trigger_time");
                                            String create_time = item.optString("create_time");
                                            // trigger_time is used when present, with create_time
                                            // as the fallback. The chosen value drives both the
                                            // sort and the day grouping.
                                            if (TextUtils.isEmpty(trigger_time)) {
                                                parkBeen.setCreate_time(create_time);
                                            } else {
                                                parkBeen.setCreate_time(trigger_time);
                                            }
                                            // Each raw item is stored as a front capture with
                                            // empty behind fields. The merge below moves it to the
                                            // behind slot when its camera is not 1.
                                            parkBeen.setFront_id(item.optString("_id"));
                                            parkBeen.setFront_file(item.optString("url"));
                                            parkBeen.setFront_thum(item.optString("url_thumb"));
                                            parkBeen.setBehind_file("");
                                            parkBeen.setBehind_thum("");
                                            parkBeen.setBehind_id("");
                                            parkBeen.setLat(pos.optDouble(1));
                                            parkBeen.setLon(pos.optDouble(0));
                                            parkBeen.setRiskLevelel("3"); //默认的等级
                                            parkBeen.setMirrorImei(PhoneUtils.getMirrorImei());//默认的imei
                                            parkBeen.setIs_online(1);// 设置在线 默认是在1
                                            parkBeen.setCamera(item.optInt("camera"));

                                            // mtype 99 is kept as is. Otherwise a url ending in
                                            // .mp4 or .ts gives 2 and anything else gives 1. For
                                            // example, url "a.ts" with mtype 0 becomes 2, and
                                            // "a.jpg" becomes 1.
                                            String str = item.optString("url");
                                            if (item.optInt("mtype") == 99) {
                                                parkBeen.setMtype(99);
                                            } else if (!TextUtils.isEmpty(str) && (str.endsWith(".mp4") || str.endsWith(".ts"))) {
                                                parkBeen.setMtype(2);
                                            } else {
                                                parkBeen.setMtype(1);
                                            }

                                            parkBeen.setAddress(Address);
                                            // Adds the item only if its _id is new. The counter
                                            // below still advances either way.
                                            if (!parkIds.contains(parkBeen.get_id())) {
                                                parkBeens.add(parkBeen);
                                                parkIds.add(parkBeen.get_id());
                                            }
                                            num[0]++;
                                            // 本页所有地址都已解析完成
                                            if (num[0] == data.length()) {
                                                // Sorts the whole accumulated list, not just this
                                                // page, newest first by parsed time. A null time on
                                                // either side makes the pair compare equal.
                                                Collections.sort(parkBeens, new Comparator<ParkBeen>() {
                                                    @Override
                                                    public int compare(ParkBeen t1, ParkBeen t2) {
                                                        return compareByCreateTime(t1, t2);
                                                    }

                                                    public int compareByCreateTime(ParkBeen t1, ParkBeen t2) {
                                                        int r = 0;
                                                        if (t1.getCreate_time() != null && t2.getCreate_time() != null) {
                                                            if (TimeUtils.parseTime(t1.getCreate_time()) > TimeUtils.parseTime(t2.getCreate_time())) {
                                                                r = -1;
                                                            } else if (TimeUtils.parseTime(t1.getCreate_time()) < TimeUtils.parseTime(t2.getCreate_time())) {
                                                                r = 1;
                                                            }
                                                        }

                                                        return r;
                                                    }
                                                });

                                                // Seeded with an empty string. The first item and any
                                                // item without a task id always start a group.
                                                String taskId = "";

                                                // 合并行程数据
                                                mergedBeens = new ArrayList<>();
                                                // Folds each run of consecutive items with the same
                                                // task id into one entry. For example, sorted A(t1,
                                                // camera 1), B(t1, camera 2), C(t2, camera 1) give
                                                // {id A, front A, behind B} and {id C, front C}. An
                                                // item with an empty task id always opens its own
                                                // group.
                                                for (int i = 0; i < parkBeens.size(); i++) {
                                                    ParkBeen park = parkBeens.get(i);
                                                    // 如果是新的行程，或者第一个
                                                    if (i == 0 || TextUtils.isEmpty(park.getTask_id()) || !taskId.equals(park.getTask_id())) {
                                                        // Starting a new group completes the previous one.
                                                        // The first item has no previous group to add.
                                                        if (i != 0) {
                                                            mergedBeens.add(currentGroup);
                                                        }
                                                        currentGroup = new ParkBeen();
                                                        taskId = park.getTask_id();
                                                        currentGroup.setTask_id(park.getTask_id());
                                                        // The group takes the id, time, position and address
                                                        // of its first item, which is its newest after the
                                                        // sort. onDelete matches on this id.
                                                        currentGroup.set_id(park.get_id());
                                                        currentGroup.setCreate_time(park.getCreate_time());
                                                        currentGroup.setLat(park.getLat());
                                                        currentGroup.setLon(park.getLon());
                                                        currentGroup.setRiskLevelel("3");
                                                        currentGroup.setMirrorImei(PhoneUtils.getMirrorImei());
                                                        currentGroup.setIs_online(1);
                                                        currentGroup.setCamera(park.getCamera());
                                                        currentGroup.setMtype(park.getMtype());
                                                        currentGroup.setAddress(park.getAddress());
                                                        currentGroup.setFront_file(park.getFront_file());
                                                        currentGroup.setFront_thum(park.getFront_thum());
                                                        currentGroup.setBehind_file("");
                                                        currentGroup.setBehind_thum("");
                                                        // Camera 1 fills the front slot, and any other value
                                                        // fills the behind slot. Both use the item's front
                                                        // file and thumbnail, because raw items keep their
                                                        // media there.
                                                        if (park.getCamera() == 1) {
                                                            currentGroup.setFront_id(park.get_id());
                                                            currentGroup.setFront_camera(park.getCamera());
                                                            currentGroup.setFront_file(park.getFront_file());
                                                            currentGroup.setFront_thum(park.getFront_thum());
                                                        } else {
                                                            currentGroup.setBehind_id(park.get_id());
                                                            currentGroup.setBehind_file(park.getFront_file());
                                                            currentGroup.setBehind_thum(park.getFront_thum());
                                                            currentGroup.setBehind_camera(park.getCamera());
                                                        }

                                                    } else {
                                                        // A later item of the same task overwrites the slot
                                                        // for its camera. With two camera-1 items, the older
                                                        // one, which comes later in sort order, ends up in
                                                        // the front slot.
                                                        if (park.getCamera() == 1) {
                                                            currentGroup.setFront_id(park.get_id());
                                                            currentGroup.setFront_file(park.getFront_file());
                                                            currentGroup.setFront_thum(park.getFront_thum());
                                                            currentGroup.setFront_camera(park.getCamera());
                                                        } else {
                                                            currentGroup.setBehind_id(park.get_id());
                                                            currentGroup.setBehind_file(park.getFront_file());
                                                            currentGroup.setBehind_thum(park.getFront_thum());
                                                            currentGroup.setBehind_camera(park.getCamera());
                                                        }
                                                    }
                                                    // The last group has no following item to trigger
                                                    // its add, so it is added here.
                                                    if (i == parkBeens.size() - 1) {
                                                        mergedBeens.add(currentGroup);
                                                    }
                                                }


                                                LogUtils.error("==sortBeens==" + sortBeens.toString());
                                                LogUtils.error("语音抓拍==parkBeens==" + parkBeens.toString());
                                                LogUtils.error("语音抓拍==parkBeensTwo==" + mergedBeens.toString());

                                                // Buckets the merged entries by day. showParkList
                                                // flattens the buckets again, and dateTitle marks
                                                // the first entry of each day.
                                                List<ParkSortBeen> groupedBeen = groupByDate(mergedBeens);
                                                LogUtils.error("==sortBeens==" + groupedBeen.toString());
                                                if (groupedBeen != null && groupedBeen.size() > 0) {
                                                    rv.setVisibility(View.VISIBLE);
                                                    momentEmptyLayout.setVisibility(View.GONE);
                                                    showParkList(groupedBeen);
                                                }
                                                // The views may already be unbound and null when
                                                // this late callback runs after onDestroyView, hence
                                                // the check.
                                                if (pullRefreshLayout != null) {
                                                    pullRefreshLayout.onRefreshComplete();
                                                }

                                            }

                                        }
                                    });
                                }
                            } else {
                                // An empty later page means there is no more data: show a toast,
                                // then undo the load-more increment, floored at 1. An empty first
                                // page shows the empty state instead.
                                if (pageNumber != 1) {
                                    ToastUtil.show(getActivity(), getString(R.string.no_more_date));
                                    pageNumber--;
                                    if (pageNumber <= 0) {
                                        pageNumber = 1;
                                    }
                                } else {
                                    showEmptyState();
                                }
                                if (pullRefreshLayout != null) {
                                    pullRefreshLayout.onRefreshComplete();
                                }
                            }
                        } else {
                            // ret 19: if a mirror IMEI is stored, this clears it and the device
                            // binding, record IMEI, Wi-Fi name and bind status. It then announces
                            // the unbind by local broadcast and by a DEVICE_UNBOUND event, and
                            // shows the server's msg.
                            if (ret == 19) {
                                if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                                    PhoneUtils.setMirrorImei("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setDeviceBound(false);
                                    PhoneUtils.setRecordMirrorImei("");
                                    PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                                    PreferencesUtils.setQ3BindStatus(MyLiveApplication.getInstance(), false);
                                    LocalBroadcastManager.getInstance(getActivity())
                                            .sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));//发送设备解绑广播
                                    EventBusMsg eventBusMsg = new EventBusMsg(EventBusMsg.DEVICE_UNBOUND, null);
                                    EventBus.getDefault().post(eventBusMsg);

                                    ToastUtil.show(getActivity(), jsonObject.optString("msg"));
                                }
                                // The page rollback and empty state run whether or not the binding
                                // was cleared above.
                                if (pageNumber != 1) {
                                    pageNumber--;
                                    if (pageNumber <= 0) {
                                        pageNumber = 1;
                                    }
                                } else {
                                    showEmptyState();
                                }
                                if (pullRefreshLayout != null) {
                                    pullRefreshLayout.onRefreshComplete();
                                }
                            } else if (ret == 9) {
                                // ret 9 with a token: clears the token, phone number, device
                                // binding and every section's loaded flag. It then posts codes 9,
                                // LOGIN_EXPIRED and 66, broadcasts the login change and opens
                                // DialogActivity in a new task. Posting code 9 also reaches this
                                // fragment's onEventBusMsg, which branches on hasToken.
                                if (PhoneUtils.hasToken()) {
                                    MyLiveApplication.justLoggedIn = false;
                                    PhoneUtils.setMirrorImei("");// imei号 为null
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setDeviceBound(false);
                                    PhoneUtils.setRecordMirrorImei("");// 录像imei 号为null
                                    PhoneUtils.setToken("");// token 保存的为null
                                    PhoneUtils.setPhoneNum("");// 存储手机号 为null
                                    PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                                    PreferencesUtils.setQ3BindStatus(MyLiveApplication.getInstance(), false);// q3 绑定的状态 false是未绑定
                                    BaseApplication.liveLoaded = false;
                                    BaseApplication.albumLoaded = false;
                                    BaseApplication.journeyLoaded = false;
                                    BaseApplication.deviceLoaded = false;
                                    BaseApplication.messageLoaded = false;
                                    BaseApplication.trackLoaded = false;
                                    BaseApplication.snapshotLoaded = false;
                                    BaseApplication.parkLoaded = false;
                                    EventBus.getDefault().post(new EventBusMsg(9, null));
                                    LocalBroadcastManager.getInstance(getActivity())
                                            .sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));// 登录状态改变
                                    Intent intent = new Intent(getActivity(), DialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.LOGIN_EXPIRED, null));
                                    EventBus.getDefault().post(new EventBusMsg(66, null));
                                }
                                if (pullRefreshLayout != null) {
                                    pullRefreshLayout.onRefreshComplete();
                                }
                            } else {
                                // Any other ret shows the content state. Page 1 then shows the
                                // empty state, and a later page undoes its increment, floored at
                                // 1.
                                emptyViewLayout.showContent();
                                if (pageNumber == 1) {
                                    pageNumber = 1;
                                    showEmptyState();
                                } else {
                                    pageNumber--;
                                    if (pageNumber <= 0) {
                                        pageNumber = 1;
                                    }
                                }
                                if (pullRefreshLayout != null) {
                                    pullRefreshLayout.onRefreshComplete();
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Exceptions from parsing or from starting the lookups land here and only
                        // stop the indicator. The address callbacks run later, outside this try
                        // block.
                        e.printStackTrace();
                        if (pullRefreshLayout != null) {
                            pullRefreshLayout.onRefreshComplete();
                        }
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a request failure, page 1 shows the empty state and a later page undoes its
                // load-more increment.
                if (pageNumber == 1) {
                    pageNumber = 1;
                    showEmptyState();
                } else {
                    pageNumber--;
                }
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.onRefreshComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Swaps the list for momentEmptyLayout and stops the indicator. It uses the bound views
     * directly, so it expects the view hierarchy to be present.
     */
    private void showEmptyState() {
        rv.setVisibility(View.GONE);
        momentEmptyLayout.setVisibility(View.VISIBLE);
        pullRefreshLayout.onRefreshComplete();
        emptyViewLayout.showContent();
    }

    private void showParkList(List<ParkSortBeen> data) {
        // Rebuilt from scratch each time from the full grouped result, which already includes
        // every page kept in parkBeens.
        if (!dataList.isEmpty()) {
            dataList.clear();
        }
        for (ParkSortBeen parkSortBeen : data) {
            dataList.addAll(parkSortBeen.data);
        }
        LogUtils.error("==date==" + dataList.toString());
        // The first non-empty result creates the vertical layout manager, the decoration and the
        // adapter, all given dataList. Later calls only hand the decoration the list again and
        // notify the adapter.
        if (parkAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);
            parkDecoration = new ParkDecoration(dataList, getActivity());
            rv.addItemDecoration(parkDecoration);
            parkAdapter = new ParkAdapter(dataList, getActivity());
            parkAdapter.setOnParkClickListener(this);
            rv.setAdapter(parkAdapter);
        } else {
            parkDecoration.setData(dataList);
            parkAdapter.notifyDataSetChanged();
        }
        pullRefreshLayout.onRefreshComplete();
        emptyViewLayout.showContent();
    }

    /**
     * 根据日期进行分组
     */
    private List<ParkSortBeen> groupByDate(List<ParkBeen> parkBeens) {
        // Expects its input sorted by time, as both callers sort first. A new bucket starts each
        // time an item falls outside the open bucket's day range. For example, times on days D, D
        // and D-1 give buckets [D: 2 items] and [D-1: 1 item].
        List<ParkSortBeen> sortBeens = new ArrayList<>();
        long beginTime = 0;
        long endTime = 0;
        // Titles already used, each followed by ";". A title is stamped on dateTitle only when it
        // is not yet in this string.
        String dateTitles = "";
        ParkSortBeen runningBeen = null;
        LogUtils.error("==parkBeens.size()==" + parkBeens.size());
        for (int i = 0; i < parkBeens.size(); i++) {
            ParkBeen parkBeen = parkBeens.get(i);
            long parkTime = TimeUtils.parseTime(parkBeen.getCreate_time());
            // The first item opens the first bucket using the range and title of its own day.
            if (runningBeen == null) {
                runningBeen = new ParkSortBeen();
                beginTime = TimeUtils.getDayRange(parkTime, 0)[0];
                endTime = TimeUtils.getDayRange(parkTime, 0)[1];
                runningBeen.title = TimeUtils.formatDate(TimeUtils.parseTime(parkBeen.getCreate_time()));

                if (!dateTitles.contains(runningBeen.title)) {
                    parkBeen.dateTitle = runningBeen.title;
                    dateTitles += runningBeen.title + ";";
                }
            }
            // The range test is strict at both ends, using the bounds that getDayRange returned
            // for the open bucket.
            if (parkTime > beginTime && parkTime < endTime) {
                runningBeen.data.add(parkBeen);
            } else {
                // An item outside the range closes the open bucket and opens a new one for its own
                // day.
                sortBeens.add(runningBeen);

                runningBeen = new ParkSortBeen();
                beginTime = TimeUtils.getDayRange(parkTime, 0)[0];
                endTime = TimeUtils.getDayRange(parkTime, 0)[1];
                runningBeen.title = TimeUtils.formatDate(TimeUtils.parseTime(parkBeen.getCreate_time()));

                if (!dateTitles.contains(runningBeen.title)) {
                    parkBeen.dateTitle = runningBeen.title;
                    dateTitles += runningBeen.title + ";";
                }

                runningBeen.data.add(parkBeen);
            }
        }
        // The bucket still open after the loop is added here.
        sortBeens.add(runningBeen);
        LogUtils.error("==dateTitles==" + dateTitles);
        return sortBeens;
    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg eventBusMsg) {
        LogUtils.error("==停车报告=eventBusMsg.code=" + eventBusMsg.code);
        // Code 67 clears the park loaded flag, reloads through initData, then posts code 68.
        if (eventBusMsg.code == 67) {
            BaseApplication.parkLoaded = false;
            pageNumber = 1;
            initData();
            EventBus.getDefault().post(new EventBusMsg(68, null));
        } else if (eventBusMsg.code == EventBusMsg.DEVICE_BOUND || eventBusMsg.code == EventBusMsg.LOGIN_SUCCESS ||
                eventBusMsg.code == EventBusMsg.DEVICE_UNBOUND || eventBusMsg.code == 34 ||
                eventBusMsg.code == 9) {
            // For these codes, page 1 is reloaded if a token exists, and the login prompt is shown
            // otherwise.
            if (PhoneUtils.hasToken()) {
                pageNumber = 1;
                loadParkList();
            } else {
                emptyViewLayout.showLogin();
            }
        } else if (eventBusMsg.code == 145) {
            // Code 145 carries an Integer state. Any state other than 2 cancels a loadParkList
            // request that is still running, then rolls back pageNumber the way onFailure does.
            int state = (Integer) eventBusMsg.data;
            if (state != 2 && currentRequest != null) {
                LogUtils.error("征途==取消==");
                LogUtils.error("征途==取消==isFinished==" + currentRequest.isFinished());
                if (!currentRequest.isFinished()) {
                    currentRequest.cancel(true);
                    if (pageNumber == 1) {
                        pageNumber = 1;
                        showEmptyState();
                    } else {
                        pageNumber--;
                    }
                    if (pullRefreshLayout != null) {
                        pullRefreshLayout.onRefreshComplete();
                    }
                }
            }
        }
    }

    @Override
    public void onDelete(String parkId, String taskId) {
        if (parkBeens != null && parkBeens.size() > 0) {
            List<ParkBeen> areaBeansList = new ArrayList<>();
            // Loops over a copy so that removals from parkBeens do not shift the loop index.
            areaBeansList.addAll(parkBeens);
            for (int i = 0; i < areaBeansList.size(); i++) {
                if (areaBeansList.get(i).getMtype() == 99) {
                    if (areaBeansList.get(i).get_id().equals(parkId)) {
                        parkBeens.remove(areaBeansList.get(i));
                    }
                } else if (areaBeansList.get(i).getTask_id().equals(taskId)) {
                    parkBeens.remove(areaBeansList.get(i));
                }

            }

        }

        // The display is not rebuilt here. mergedBeens and dataList change only when
        // reloadLatest's lookups complete.
        if (mergedBeens != null && mergedBeens.size() > 0) {
            for (int i = 0; i < mergedBeens.size(); i++) {
                if (mergedBeens.get(i).get_id().equals(parkId)) {
                    if (!TextUtils.isEmpty(mergedBeens.get(i).getFront_id()) && !TextUtils.isEmpty(mergedBeens.get(i).getBehind_id())) {
                        reloadLatest(2);
                    } else {
                        reloadLatest(1);
                    }
                }
            }

        }

    }

    /**
     * Re-requests the current page and reads its last count items. For example, number 2 with 20
     * items returned reads indices 18 and 19. New ids are appended to parkBeens, then the same
     * sort, merge and day grouping as loadParkList refill dataList.
     */
    private void reloadLatest(final int number) {
        ApiUtils.fetchAlbumList(typeCodes, pageNumber,
                pageSize, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        if (responseBody != null && responseBody.length > 0) {
                            try {
                                LogUtils.error("删除行程快照:" + new String(responseBody));
                                JSONObject jsonObject = new JSONObject(new String(
                                        responseBody));
                                // getInt throws when ret is missing, and the catch below turns
                                // that into a full reload.
                                if (jsonObject.getInt("ret") == 0) {
                                    JSONArray data = jsonObject.optJSONObject("data").optJSONArray("data");
                                    if (data.length() > 0) {
                                        final int[] num = {0};
                                        // Starts at data.length() - count, where count is number
                                        // capped at the page size.
                                        final int count = Math.min(number, data.length());
                                        for (int i = data.length() - count; i < data.length(); i++) {
                                            final JSONObject item = data.optJSONObject(i);

                                            JSONArray pos = item.optJSONArray("pos");
                                            AdressUtil adressUtil = new AdressUtil();
                                            adressUtil.requestAddress(pos.optDouble(1), pos.optDouble(0), getActivity());
                                            adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                                                @Override
                                                public void onAddress(String Address) {
                                                    ParkBeen parkBeen = new ParkBeen();
                                                    parkBeen.set_id(item.optString("_id"));
                                                    parkBeen.setTask_id(item.optString("task_id"));
                                                    String trigger_time = item.optString("trigger_time");
                                                    String create_time = item.optString("create_time");
                                                    if (TextUtils.isEmpty(trigger_time)) {
                                                        parkBeen.setCreate_time(create_time);
                                                    } else {
                                                        parkBeen.setCreate_time(trigger_time);
                                                    }
                                                    parkBeen.setFront_id(item.optString("_id"));
                                                    parkBeen.setFront_file(item.optString("url"));
                                                    parkBeen.setFront_thum(item.optString("url_thumb"));
                                                    parkBeen.setBehind_file("");
                                                    parkBeen.setBehind_thum("");
                                                    parkBeen.setLat(pos.optDouble(1));
                                                    parkBeen.setLon(pos.optDouble(0));
                                                    parkBeen.setRiskLevelel("3"); //默认的等级
                                                    parkBeen.setMirrorImei(PhoneUtils.getMirrorImei());//默认的imei
                                                    parkBeen.setIs_online(1);// 设置在线 默认是在1
                                                    parkBeen.setCamera(item.optInt("camera"));
                                                    // mtype is copied straight from the item here,
                                                    // without the url-based choice that loadParkList
                                                    // makes.
                                                    parkBeen.setMtype(item.optInt("mtype"));
                                                    parkBeen.setAddress(Address);
                                                    // Ids already kept are skipped, so only captures
                                                    // that are not yet cached are added.
                                                    if (!parkIds.contains(parkBeen.get_id())) {
                                                        parkBeens.add(parkBeen);
                                                        parkIds.add(parkBeen.get_id());
                                                    }
                                                    num[0]++;

                                                    // 最新的几条地址都已解析完成
                                                    if (num[0] == count) {

                                                        // Sorts the full cached list newest first, as
                                                        // loadParkList does.
                                                        Collections.sort(parkBeens, new Comparator<ParkBeen>() {
                                                            @Override
                                                            public int compare(ParkBeen t1, ParkBeen t2) {
                                                                return compareByCreateTime(t1, t2);
                                                            }

                                                            public int compareByCreateTime(ParkBeen t1, ParkBeen t2) {
                                                                int r = 0;
                                                                if (t1.getCreate_time() != null && t2.getCreate_time() != null) {
                                                                    if (TimeUtils.parseTime(t1.getCreate_time()) > TimeUtils.parseTime(t2.getCreate_time())) {
                                                                        r = -1;
                                                                    } else if (TimeUtils.parseTime(t1.getCreate_time()) < TimeUtils.parseTime(t2.getCreate_time())) {
                                                                        r = 1;
                                                                    }
                                                                }

                                                                return r;
                                                            }
                                                        });

                                                        String taskId = "";

                                                        // 合并行程数据
                                                        mergedBeens = new ArrayList<>();
                                                        // Same grouping by consecutive task id as in
                                                        // loadParkList. Camera 1 fills the front slot, and
                                                        // other cameras fill the behind slot.
                                                        for (int i = 0; i < parkBeens.size(); i++) {
                                                            ParkBeen park = parkBeens.get(i);
                                                            // 如果是新的行程，或者第一个
                                                            if (i == 0 || TextUtils.isEmpty(park.getTask_id()) || !taskId.equals(park.getTask_id())) {
                                                                if (i != 0) {
                                                                    mergedBeens.add(currentGroup);
                                                                }
                                                                currentGroup = new ParkBeen();
                                                                taskId = park.getTask_id();
                                                                currentGroup.setTask_id(park.getTask_id());
                                                                currentGroup.set_id(park.get_id());
                                                                currentGroup.setCreate_time(park.getCreate_time());
                                                                currentGroup.setLat(park.getLat());
                                                                currentGroup.setLon(park.getLon());
                                                                currentGroup.setRiskLevelel("3");
                                                                currentGroup.setMirrorImei(PhoneUtils.getMirrorImei());
                                                                currentGroup.setIs_online(1);
                                                                currentGroup.setCamera(park.getCamera());
                                                                currentGroup.setMtype(park.getMtype());
                                                                currentGroup.setAddress(park.getAddress());
                                                                currentGroup.setFront_file(park.getFront_file());
                                                                currentGroup.setFront_thum(park.getFront_thum());
                                                                currentGroup.setBehind_file("");
                                                                currentGroup.setBehind_thum("");
                                                                if (park.getCamera() == 1) {
                                                                    currentGroup.setFront_id(park.get_id());
                                                                    currentGroup.setFront_file(park.getFront_file());
                                                                    currentGroup.setFront_thum(park.getFront_thum());
                                                                } else {
                                                                    currentGroup.setBehind_id(park.get_id());
                                                                    currentGroup.setBehind_file(park.getFront_file());
                                                                    currentGroup.setBehind_thum(park.getFront_thum());
                                                                }

                                                            } else {
                                                                if (park.getCamera() == 1) {
                                                                    currentGroup.setFront_id(park.get_id());
                                                                    currentGroup.setFront_file(park.getFront_file());
                                                                    currentGroup.setFront_thum(park.getFront_thum());
                                                                } else {
                                                                    currentGroup.setBehind_id(park.get_id());
                                                                    currentGroup.setBehind_file(park.getFront_file());
                                                                    currentGroup.setBehind_thum(park.getFront_thum());
                                                                }
                                                            }
                                                            if (i == parkBeens.size() - 1) {
                                                                mergedBeens.add(currentGroup);
                                                            }
                                                        }

                                                        List<ParkSortBeen> groupedBeen = groupByDate(mergedBeens);
                                                        LogUtils.error("==sortBeens==" + groupedBeen.toString());
                                                        if (groupedBeen != null && groupedBeen.size() > 0) {
                                                            // Refilled in place, so the adapter and decoration
                                                            // built in showParkList see the new entries. This
                                                            // path expects both to exist.
                                                            if (!dataList.isEmpty()) {
                                                                dataList.clear();
                                                            }
                                                            for (ParkSortBeen parkSortBeen : groupedBeen) {
                                                                dataList.addAll(parkSortBeen.data);
                                                            }
                                                        }
                                                        parkDecoration.setData(dataList);
                                                        parkAdapter.notifyDataSetChanged();

                                                    }

                                                }
                                            });
                                        }
                                    } else {
                                        // An empty page falls back to a full reload from page 1,
                                        // as do parse errors and request failures below.
                                        pageNumber = 1;
                                        loadParkList();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                pageNumber = 1;
                                loadParkList();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        pageNumber = 1;
                        loadParkList();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dynamicView = super.onCreateView(inflater, container,
                savedInstanceState);
        ButterKnife.bind(this, dynamicView);
        return dynamicView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
