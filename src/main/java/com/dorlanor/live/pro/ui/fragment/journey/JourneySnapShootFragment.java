/*
 * Shows a paged list of journey entries, grouped by day, for the logged-in user, with
 * pull-to-refresh and load-more. The refresh callbacks set up in initView call loadSnapShoots,
 * which requests the current page and sorts the entries newest first. It then appends them to
 * allSnapShoots, regroups them with groupByDay and passes the flattened groups to fillAdapter. The
 * shared page counter moves forward before each load-more and back when a later page is empty or
 * fails, so the next pull asks for the same page. Non-zero server ret codes clear stored state or
 * fall back to the empty picture, and EventBus messages either rerun initData or cancel the
 * pending request.
 */
package com.dorlanor.live.pro.ui.fragment.journey;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.JourneySnapShootBeen;
import com.dorlanor.live.pro.model.JourneySnapShootSortBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.JourneyItemDecoration;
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
import com.dorlanor.live.pro.ui.adapter.journey.JourneySnapShortAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's callback interface so that the adapter can report a deleted entry
 * through onItemDeleted.
 */
public class JourneySnapShootFragment extends BaseFragment implements JourneySnapShortAdapter.JouryOnclick {

    @Bind(R.id.rv)
    PullAbleRecyclerView rv;

    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;
    @Bind(R.id.iv_pic)
    ImageView ivPic;

    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;

    private EmptyViewLayout emptyViewLayout;
    private Handler handler;
    /**
     * Stays null until the first non-empty page reaches fillAdapter, which creates it.
     * appendLatestSnapShoot calls notifyDataSetChanged on it directly.
     */
    public JourneySnapShortAdapter adapter;
    /**
     * Flattened, grouped form of allSnapShoots, handed to both the adapter and the item
     * decoration. fillAdapter clears and refills this same instance instead of assigning a new
     * list.
     */
    private List<JourneySnapShootBeen> snapShoots = new ArrayList<>();
    private JourneyItemDecoration itemDecoration;
    /**
     * One-based page that the next request asks for. onRefresh and the logged-in path of initData
     * reset it to 1, and onLoadMore increments it before the request. Empty or failed pages above
     * 1 step it back down.
     */
    private int page = 1; // 默认请求第一页
    /**
     * Every entry received since the last first-page load, kept in per-page sorted order. The
     * whole list is regrouped after each successful page.
     */
    private List<JourneySnapShootBeen> allSnapShoots = new ArrayList<>();
    /**
     * Decides what a ret 49 response shows. The first such response only sets this flag; later
     * ones show the rebind toast. Several EventBus codes set or clear it.
     */
    private boolean weixinRebindShown = false;
    private boolean refreshPending = false;

    @Bind(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;

    /**
     * Handle of the latest loadSnapShoots request. The code-145 message and onDestroy use it to
     * cancel that request.
     */
    private RequestHandle requestHandle;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_journey_snap_shoot;
    }

    @Override
    protected void initView() {

        // Paired with the unregister call in onDestroy. onEventBusMsg receives messages only
        // between these two calls.
        EventBus.getDefault().register(this);

        handler = new Handler();



        llPullLayout.setPullAbleRecyclerView(rv);
        // Shows the loading overlay and the login prompt, and its button opens LoginActivity. It
        // is separate from momentEmptyLayout, the no-data picture shown by showEmptyState.
        emptyViewLayout = new EmptyViewLayout(getActivity(),pullRefreshLayout);

        pullRefreshLayout.setRefreshFooter(new RotationArrowFooterLayout(getActivity()));
        pullRefreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(getActivity()));

        pullRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts at page 1. This also makes loadSnapShoots discard
                // the entries it has accumulated.
                page = 1;
                loadSnapShoots();
            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the request is sent. The response handlers undo
                // this when the page turns out empty or the request fails.
                page++;
                loadSnapShoots();
            }
        });

        emptyViewLayout.setmLoginButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startLogin(getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        // A logged-out user gets the login prompt and no request is made.
        if (PhoneUtils.isLoggedIn()) {
            emptyViewLayout.showLoading();
            page = 1;
            loadSnapShoots();
        } else {
            emptyViewLayout.showLogin();
        }
    }

    private void loadSnapShoots() {

        // Without a bound device no request is made, so onFinish never runs on this path. The
        // empty picture is shown and the refresh header or footer is released 100 ms later through
        // postDelayed.
        if (!PhoneUtils.isDeviceBound()) {
            showEmptyState();
            pullRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullRefreshLayout.onRefreshComplete();
                }
            },100);

            return;
        }
        requestHandle = ApiUtils.getJourneySnapShoots(page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A null or zero-length body shows the empty picture. The refresh is still
                // completed in onFinish.
                if (bytes != null) {
                    int length = bytes.length;
                    try {
                        if (length > 0) {
                            LogUtils.error("行程次报列表====" + new String(bytes));
                            JSONObject jsonObject = new JSONObject(new String(bytes));
                            // ret selects the branch. 0 carries data, 19 and 9 clear stored state,
                            // and 49 and every other value fall back to the empty picture or roll
                            // back the page.
                            int ret = jsonObject.getInt("ret");
                            // 0，获取成功
                            if (ret == 0) {
                                String str = jsonObject.getString("data");
                                // Both an empty string and the literal "[]" count as no data for
                                // this page.
                                if (!TextUtils.isEmpty(str) && !str.equals("[]")) {
                                    java.lang.reflect.Type type = new TypeToken<List<JourneySnapShootBeen>>() {
                                    }.getType();
                                    List<JourneySnapShootBeen> list = new Gson().fromJson(str, type);
                                    // A parsed list that is empty returns without touching page or
                                    // the views; onFinish still runs.
                                    if (list == null || list.size() <= 0){
                                        return;
                                    }
                                    // Sorts by start time, newest first. For example, 09:00 and
                                    // 18:00 on one day come out as 18:00 then 09:00. If either
                                    // start time is null, the pair compares as equal.
                                    Collections.sort(list, new Comparator<JourneySnapShootBeen>() {
                                        @Override
                                        public int compare(JourneySnapShootBeen lhs, JourneySnapShootBeen rhs) {
                                            return compareNewestFirst(lhs,rhs);
                                        }

                                        public int compareNewestFirst(JourneySnapShootBeen o1, JourneySnapShootBeen o2) {
                                            int result = 0;
                                            if (o1.getStartTime() != null && o2.getStartTime() != null) {
                                                if (TimeUtils.parseTime(o1.getStartTime()) > TimeUtils.parseTime(o2.getStartTime())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getStartTime()) < TimeUtils.parseTime(o2.getStartTime())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                    // page == 1 时清空，上拉加载不清空
                                    if (page == 1 || snapShoots.isEmpty()) {
                                        // Also clears when snapShoots is still empty, meaning
                                        // nothing has been displayed yet. A result received in
                                        // that state therefore never merges with older,
                                        // undisplayed entries.
                                        allSnapShoots.clear();
                                    }
                                    allSnapShoots.addAll(list);
                                    // Regroups the whole accumulated list, not just the new page.
                                    // A new page's first entries can therefore join the last group
                                    // of the previous page.
                                    List<JourneySnapShootSortBeen> sortBeens = groupByDay(allSnapShoots);
                                    LogUtils.error("==sortBeens==" + sortBeens.toString());
                                    // Views change only when grouping produced at least one group.
                                    // The list list was already checked as non-empty, so this
                                    // holds whenever execution gets here.
                                    if (sortBeens != null && sortBeens.size() > 0) {
                                        rv.setVisibility(View.VISIBLE);
                                        momentEmptyLayout.setVisibility(View.GONE);
                                        fillAdapter(sortBeens);
                                    }
                                } else {
                                    // 最后一页没有数据
                                    if (page != 1) {
                                        ToastUtil.show(getActivity(), getString(R.string.no_more_date));
                                        // Undoes the onLoadMore increment so the next pull asks
                                        // for this page again. The clamp keeps page at 1 or above.
                                        page--;
                                        if (page <= 0) {
                                            page = 1;
                                        }
                                    } else
                                        showEmptyState();
                                }
                            }
                            // 清除设备绑定信息
                            else if (ret == 19) {
                                // The reset runs only while a bound device id is still stored. It
                                // clears the token and the binding, sends a local broadcast, and
                                // posts MSG_19, which this fragment also receives: it resets page
                                // and calls initData, and the next loadSnapShoots then stops at
                                // the unbound-device check.
                                if (!TextUtils.isEmpty(PhoneUtils.getBoundDeviceId())) {
                                    PhoneUtils.setToken("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setDeviceBound(false);
                                    PhoneUtils.setBoundDeviceId("");
                                    PreferencesUtils.saveDeviceId(MyLiveApplication.getInstance(),"");
                                    PreferencesUtils.saveBindState(MyLiveApplication.getInstance(),false);
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));

                                    EventBusMsg eventBus = new EventBusMsg(EventBusMsg.MSG_19, null);
                                    EventBus.getDefault().post(eventBus);

                                    ToastUtil.show(getActivity(), jsonObject.optString("msg"));
                                }
                                // 最后一页没有数据
                                if (page != 1) {
                                    ToastUtil.show(getActivity(), getString(R.string.no_more_date));
                                    page--;
                                    if (page <= 0) {
                                        page = 1;
                                    }
                                } else
                                    showEmptyState();
                            }
                            // 已登录时清除登录状态并打开提示页
                            else if (ret == 9) {
                                // Resets the token, user, binding and every BaseApplication loaded
                                // flag, but only while PhoneUtils.isLoggedIn is true. Unlike the
                                // other branches, it leaves page and the empty picture as they
                                // are.
                                if (PhoneUtils.isLoggedIn()) {
                                    MyLiveApplication.justLoggedIn = false;
                                    PhoneUtils.setToken("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setDeviceBound(false);
                                    PhoneUtils.setUserId("");
                                    PhoneUtils.setUserName("");
                                    PreferencesUtils.saveDeviceId(MyLiveApplication.getInstance(),"");
                                    PreferencesUtils.saveBindState(MyLiveApplication.getInstance(),false);
                                    BaseApplication.deviceInfoLoaded = false;
                                    BaseApplication.userInfoLoaded = false;
                                    BaseApplication.journeyLoaded = false;
                                    BaseApplication.settingsLoaded = false;

                                    BaseApplication.momentLoaded = false;
                                    BaseApplication.albumLoaded = false;
                                    BaseApplication.messageLoaded = false;
                                    BaseApplication.wechatLoaded = false;

                                    // This fragment also receives code 9. onEventBusMsg then shows
                                    // the login prompt or reloads, depending on
                                    // PhoneUtils.isLoggedIn at that moment.
                                    EventBus.getDefault().post(new EventBusMsg(9, null));
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                    Intent intent = new Intent(getActivity(), DialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));

                                    EventBus.getDefault().post(new EventBusMsg(66, null));
                                }
                            }
                            // 提示重新绑定微信
                            else if (ret == 49) {
                                if (weixinRebindShown) {
                                    ToastUtil.show(getActivity(), getString(R.string.rebind_weixin));
                                } else {
                                    weixinRebindShown = true;
                                }
                                // Hides the loading overlay. Page 1 then shows the empty picture,
                                // and later pages step back one, the same as the default branch.
                                emptyViewLayout.hide();
                                if (page == 1) {
                                    page = 1;
                                    showEmptyState();
                                } else {
                                    page--;
                                    if (page <= 0) {
                                        page = 1;
                                    }
                                }
                            } else {
                                // Any other ret value is handled like 49, without the toast.
                                emptyViewLayout.hide();
                                if (page == 1) {
                                    page = 1;
                                    showEmptyState();
                                } else {
                                    page--;
                                    if (page <= 0) {
                                        page = 1;
                                    }
                                }
                            }
                        } else {
                            showEmptyState();
                        }

                    } catch (Exception je) {
                        je.printStackTrace();
                        // Covers malformed JSON, a missing ret or data field, and Gson failures.
                        // The rollback has no clamp here, but page is at least 2 in this branch,
                        // so it cannot drop below 1.
                        if (page == 1) {
                            showEmptyState();
                        } else {
                            page--;
                        }
                    }
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The list shown stays as it was. Only a first-page failure switches to the empty
                // picture; later pages undo the onLoadMore increment.
                if (page == 1) {
                    page = 1;
                    showEmptyState();
                } else
                    page--;


            }

            @Override
            public void onFinish() {
                // Runs after onSuccess or onFailure, so every branch above relies on it to release
                // the refresh layout and hide the loading overlay.
                super.onFinish();
                pullRefreshLayout.onRefreshComplete();
                emptyViewLayout.hide();
                LogUtils.error("次报==onFinish==");
            }
        });
    }

    private void showEmptyState() {
        // The picture is loaded only while an activity is attached. The visibility switch below
        // runs either way.
        if (getActivity() != null) {
            if (ActivityUtils.isChineseLocale(getActivity())) {
                Glide.with(getActivity()).load(R.drawable.no_trip3x).into(ivPic);
            } else
                Glide.with(getActivity()).load(R.drawable.no_trip3x_en).into(ivPic);
        }

        rv.setVisibility(View.GONE);
        emptyViewLayout.hide();
        momentEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void fillAdapter(List<JourneySnapShootSortBeen> sortBeens) {
        // Refills the same instance group by group. The flattened order is therefore each group's
        // entries in their grouped order, one group after another.
        if (!snapShoots.isEmpty()) {
            snapShoots.clear();
        }
        for (JourneySnapShootSortBeen been : sortBeens) {
            snapShoots.addAll(been.data);
        }
        // The layout manager, decoration, adapter and click listener are set up once, on the first
        // non-empty page. Later pages only pass the list to the decoration again and notify the
        // adapter.
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);
            itemDecoration = new JourneyItemDecoration(snapShoots, getActivity());
            rv.addItemDecoration(itemDecoration);
            adapter = new JourneySnapShortAdapter(snapShoots, getActivity());
            adapter.setClickListener(this);
            rv.setAdapter(adapter);
        } else {
            itemDecoration.setData(snapShoots);
            adapter.notifyDataSetChanged();
        }
        emptyViewLayout.hide();

    }

    // 按天分组：与当前组首条同一天且时间更早的归入该组，否则新建一组
    private List<JourneySnapShootSortBeen> groupByDay(List<JourneySnapShootBeen> snapShootBeens) {
        // maxTime holds the start time of the current group's first entry, and onDayStartTime
        // holds getDayRange(maxTime, 0)[0]. An entry joins the group only when its time lies
        // strictly between the two; otherwise it opens a new group.
        long maxTime = 0;
        long onDayStartTime = 0;
        String dateTitles = "";
        List<JourneySnapShootSortBeen> sortBeens = new ArrayList<>();
        JourneySnapShootSortBeen sortBeen = null;
        JourneySnapShootBeen tempBeen = null;
        LogUtils.error("==snap=snapShootBeens.size()==" + snapShootBeens.size());
        for (int i = 0; i < snapShootBeens.size(); i++) {
            JourneySnapShootBeen snapShootBeen = snapShootBeens.get(i);
            long currTime = TimeUtils.parseTime(snapShootBeen.getStartTime());
            LogUtils.error("==snap=currTime==" + i + "=" + currTime);
            LogUtils.error("==snap=tempBeen==" + i + "=" + tempBeen);
            // True only for the first entry. There currTime equals maxTime, so the check below
            // neither adds that entry a second time nor opens another group.
            if (tempBeen == null) {
                sortBeen = new JourneySnapShootSortBeen();
                onDayStartTime = TimeUtils.getDayRange(currTime, 0)[0];
                LogUtils.error("==snap=onDayStartTime==" + i + "=" + onDayStartTime);
                LogUtils.error("==snap=maxTime==" + i + "=" + currTime);
                sortBeen.title = TimeUtils.formatDate(TimeUtils.parseTime(snapShootBeen.getStartTime()));
                // 同一日期只给第一条设置 dateTitle
                if (!dateTitles.contains(sortBeen.title)) {
                    snapShootBeen.dateTitle = sortBeen.title;
                    // dateTitles collects the titles already given out, separated by ';'. Entries
                    // of a later group with an already used title keep dateTitle unset.
                    dateTitles = dateTitles + sortBeen.title + ";";
                }
                sortBeen.data.add(snapShootBeen);
                sortBeens.add(sortBeen);
                tempBeen = snapShootBeen;
                maxTime = currTime;
            }
            // Example, taking getDayRange(t, 0)[0] to be the start of t's day, with newest-first
            // entries at 18:00 and 09:00 on one day and 20:00 the day before. 18:00 opens group A,
            // and 09:00 lies after A's day start and before 18:00, so it joins A. 20:00 is not
            // after A's day start, so it opens group B with its own title. An entry whose time
            // equals the group's first entry also opens a new group.
            if (currTime > onDayStartTime && currTime < maxTime) {
                sortBeen.data.add(snapShootBeen);
            } else if (i != 0) {
                sortBeen = new JourneySnapShootSortBeen();
                onDayStartTime = TimeUtils.getDayRange(currTime, 0)[0];
                LogUtils.error("==snap=onDayStartTime=!=" + i + "=" + onDayStartTime);
                LogUtils.error("==snap=maxTime=!=" + i + "=" + currTime);
                sortBeen.title = TimeUtils.formatDate(TimeUtils.parseTime(snapShootBeen.getStartTime()));
                if (!dateTitles.contains(sortBeen.title)) {
                    snapShootBeen.dateTitle = sortBeen.title;
                    dateTitles = dateTitles + sortBeen.title + ";";
                }
                sortBeen.data.add(snapShootBeen);
                sortBeens.add(sortBeen);
                maxTime = currTime;
            }

        }
        return sortBeens;
    }

    private void addToGroup(List<JourneySnapShootSortBeen> sortBeens, JourneySnapShootBeen snapShootBeen, JourneySnapShootSortBeen sortBeen) {
        if (ActivityUtils.isChineseLocale(getActivity())) {
            sortBeen.title = TimeUtils.formatDate(TimeUtils.parseTime(snapShootBeen.getStartTime()));
        } else
            sortBeen.title = TimeUtils.formatDate(TimeUtils.parseTime(snapShootBeen.getStartTime()));
        snapShootBeen.dateTitle = sortBeen.title;
        sortBeen.data.add(snapShootBeen);
        sortBeens.add(sortBeen);
    }

    /**
     * Both callbacks are required by JourneySnapShortAdapter.JouryOnclick, and neither does
     * anything here.
     */
    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread. It also receives the
     * codes this fragment posts from loadSnapShoots.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        // Code 9 checks the login again: it reloads when logged in and shows the login prompt
        // otherwise.
        if (msg.code == 9) {
            if (PhoneUtils.isLoggedIn()) {
                emptyViewLayout.hide();
                initData();
            } else {
                emptyViewLayout.showLogin();
            }
        }
        else if (msg.code == EventBusMsg.MSG_51) {
            // MSG_51, MSG_154 and 58 clear the flag, so the next ret 49 only sets it again. Codes
            // 64, 34 and MSG_19 set it, so the next ret 49 shows the toast.
            weixinRebindShown = false;
            initData();
        }
        else if (msg.code == EventBusMsg.MSG_154) {
            weixinRebindShown = false;
            initData();
        }
        else if (msg.code == 58) {
            weixinRebindShown = false;
            initData();
        }
        else if (msg.code == 64) {
            weixinRebindShown = true;
            // This reset matters when logged out, because initData resets page only on its
            // logged-in path.
            page = 1;
            initData();
        } else if (msg.code == 34) {
            weixinRebindShown = true;
            page = 1;
            initData();
        } else if (msg.code == EventBusMsg.MSG_19) {
            weixinRebindShown = true;
            page = 1;
            initData();
        }
        // msg.data如果是2，不取消请求
        else if (msg.code == 145 && (int) msg.data != 2) {
            // Acts only on a request still in flight. After cancelling, it does by hand what
            // onFailure and onFinish would do: step back or empty the page, release the refresh
            // layout and hide the overlay.
            if (requestHandle != null) {
                LogUtils.error("征途==取消==");
                LogUtils.error("征途==取消==isFinished==" + requestHandle.isFinished());
                if (!requestHandle.isFinished()) {
                    requestHandle.cancel(true);
                    if (page == 1) {
                        page = 1;
                        showEmptyState();
                    } else {
                        page--;
                    }
                    pullRefreshLayout.onRefreshComplete();
                    emptyViewLayout.hide();
                }

            }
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.error("==行程==");
        if (isVisibleToUser) {
            // Analytics page timing follows pager visibility here. onResume and onPause only call
            // super.
            MobclickAgent.onPageStart("行程报告");
        } else {
            MobclickAgent.onPageEnd("行程报告");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the request before unbind because its callbacks use rv, pullRefreshLayout,
        // momentEmptyLayout and ivPic, all of which the binder's unbind sets to null.
        EventBus.getDefault().unregister(this);
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
        ButterKnife.unbind(this);
        super.onDestroy();

    }

    @Override
    public void onItemDeleted(String id) {
        // Matches entries by get_id and changes only allSnapShoots, not snapShoots. Each removal
        // starts its own appendLatestSnapShoot request.
        if (allSnapShoots == null || allSnapShoots.size() <= 0) return;
        for (int i = 0; i < allSnapShoots.size(); i++) {
            if (allSnapShoots.get(i).get_id().equals(id)) {
                allSnapShoots.remove(i);
                appendLatestSnapShoot();
                LogUtils.error("==删除列表item==");
            }
        }
    }

    private void appendLatestSnapShoot() {
        // Requests the current page again, and its handle is not kept in requestHandle. Only the
        // response's last entry is used.
        ApiUtils.getJourneySnapShoots(page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    int length = bytes.length;
                    try {
                        if (length > 0) {
                            LogUtils.error("行程快照:" + new String(bytes));
                            JSONObject jsonObject = new JSONObject(new String(bytes));
                            int ret = jsonObject.getInt("ret");
                            // 0，获取成功
                            if (ret == 0) {
                                String str = jsonObject.getString("data");
                                if (!TextUtils.isEmpty(str) && !str.equals("[]")) {
                                    java.lang.reflect.Type type = new TypeToken<List<JourneySnapShootBeen>>() {
                                    }.getType();
                                    List<JourneySnapShootBeen> list = new Gson().fromJson(str, type);
                                    if (list == null || list.size() <= 0) {
                                        return;
                                    }
                                    // Only the page's last entry is considered. It is appended
                                    // only when its id differs from the last entry in
                                    // allSnapShoots, so a repeated tail adds nothing.
                                    JourneySnapShootBeen been = list.get(list.size() - 1);
                                    // Assumes allSnapShoots and snapShoots are not empty; get(size
                                    // - 1) on an empty list throws, and the catch below handles
                                    // that.
                                    JourneySnapShootBeen oldBeen = allSnapShoots.get(allSnapShoots.size() - 1);
                                    if (!oldBeen.get_id().equals(been.get_id())) {
                                        allSnapShoots.add(been);
                                        JourneySnapShootSortBeen sortBeen = new JourneySnapShootSortBeen();
                                        if (ActivityUtils.isChineseLocale(getActivity())) {
                                            // The date format follows the locale:
                                            // formatChineseDate for a Chinese locale and
                                            // formatDate otherwise. currTitle below uses the same
                                            // choice.
                                            sortBeen.title = TimeUtils.formatChineseDate(TimeUtils.parseTime(been.getStartTime()));
                                        } else
                                            sortBeen.title = TimeUtils.formatDate(TimeUtils.parseTime(been.getStartTime()));
                                        long maxTime = TimeUtils.parseTime(snapShoots.get(snapShoots.size() - 1).getStartTime());
                                        // The current title uses the same format as the new one,
                                        // so an entry from the same day gets no date title of its
                                        // own.
                                        String currTitle;
                                        if (ActivityUtils.isChineseLocale(getActivity())) {
                                            currTitle = TimeUtils.formatChineseDate(maxTime);
                                        } else
                                            currTitle = TimeUtils.formatDate(maxTime);
                                        if (currTitle.equals(sortBeen.title)) {
                                            sortBeen.data.add(been);
                                            snapShoots.add(been);
                                        } else {
                                            been.dateTitle = sortBeen.title;
                                            sortBeen.data.add(been);
                                            snapShoots.add(been);
                                        }
                                    }
                                    // The adapter is notified whether or not an entry was
                                    // appended.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception je) {
                        je.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
