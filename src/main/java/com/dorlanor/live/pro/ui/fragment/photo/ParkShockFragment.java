/*
 * Shows pages of vehicle alarm captures in a pull-to-refresh RecyclerView, grouped first by task
 * and then by day. initView wires the refresh header, footer and listener, then starts the first
 * loadVehicles call; pulling down resets page to 1 and pulling up increments it. Each successful
 * response becomes VerhicleBeen items that accumulate in pageItems. Those items are merged by
 * consecutive task_id into groupHeaders, cut into day sections by groupByDate, and flattened by
 * showVehicles into displayItems. Empty, error and logged-out results on page 1 go to
 * showEmptyState, and most failed loads past page 1 step page back so the next load-more asks for
 * the same page again.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.VehicleSortBeen;
import com.dorlanor.live.pro.model.VerhicleBeen;
import com.dorlanor.live.pro.model.VerhicleUrl;
import com.dorlanor.live.pro.supprt.itemdecoration.VehicleDecoration;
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
import com.dorlanor.live.pro.ui.adapter.photoAdapter.VehicleAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields below are filled by the generated ParkShockFragment$$ViewBinder when
 * ButterKnife.bind runs in onCreateView, and set back to null by unbind, so any method that runs
 * after onDestroyView can find them null.
 */
public class ParkShockFragment extends BaseFragment {
    @Bind(R.id.rv)
    PullAbleRecyclerView rv;
    @Bind(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;
    private VehicleDecoration vehicleDecoration;
    private EmptyViewLayout emptyViewLayout;
    public VehicleAdapter vehicleAdapter;
    /**
     * showVehicles clears and refills this same instance rather than replacing it, and passes it
     * to the decoration's setItems on later loads.
     */
    private List<VerhicleBeen> displayItems = new ArrayList<>();
    /**
     * One-based page number sent with each request: onRefresh sets it to 1, onLoadMore increments
     * it before the request, and the empty-page and failure paths decrement it again.
     */
    private int page = 1;
    /**
     * Raw items from every page loaded since the last page-1 response; the whole list is regrouped
     * on each load, so after page 3 the display holds pages 1 to 3.
     */
    private List<VerhicleBeen> pageItems = new ArrayList<>();
    /**
     * Rebuilt from scratch on each successful response that carries items.
     */
    private List<VerhicleBeen> groupHeaders = new ArrayList<>();
    private int pageSize = 20;

    private Handler handler;
    private Integer[] vehicleTypes;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_below_refersh)
    TextView tvBelowRefersh;
    @Bind(R.id.img_refersh)
    ImageView imgRefersh;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_park_shock;
    }

    @Override
    protected void initView() {
        // Guarded because EventBus rejects registering the same subscriber twice; onDestroy is the
        // only place that unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clears the application-wide alarm-notice flag as soon as this screen is set up.
        BaseApplication.hasVehicleAlarmNotice = false;
        handler = new Handler();
        llPullLayout.setPullAbleRecyclerView(rv);
        // The overlay wraps pullRefreshLayout and is hidden again when each request finishes.
        emptyViewLayout = new EmptyViewLayout(getActivity(), pullRefreshLayout);
        //设置脚界面
        pullRefreshLayout.setRefreshFooter(new RotationArrowFooterLayout(getActivity()));
        pullRefreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(getActivity()));
        rv.topOffset = 100;
        //刷新与加载更多
        pullRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes onSuccess discard pageItems, so items from earlier
                // pages are dropped.
                page = 1;
                loadVehicles();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onSuccess and onFailure undo it when the page is
                // empty or the call fails, so a failed load-more does not skip a page.
                page++;
                loadVehicles();
            }
        });
        // The first load runs at once with page 1, without waiting for a pull.
        loadVehicles();
    }

    @Override
    protected void initData() {
        // Only the logged-out case does anything here: it shows a toast and the empty state. The
        // isDestroyed check keeps the toast from being raised on a finishing activity.
        if (!PhoneUtils.isLoggedIn() && getActivity() != null && !getActivity().isDestroyed()) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.unlogin));
            showEmptyState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }

    /**
     * EventBus calls this for each EventBusMsg posted while the fragment is registered. Code 9
     * either hides the overlay and re-checks login, or shows the overlay's empty view. The refresh
     * and 154 codes only call initData, which by itself does not fetch vehicles.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg message) {
        LogUtils.error("==报警信息==" + message.code);
        if (message.code == 9) {
            if (PhoneUtils.isLoggedIn()) {
                emptyViewLayout.hide();
                initData();
            } else {
                emptyViewLayout.showEmpty();
            }
        } else if (message.code == EventBusMsg.MSG_REFRESH_DATA) {
            initData();
        } else if (message.code == EventBusMsg.MSG_154) {
            initData();
        }
    }

    /**
     * 加载车辆
     */
    private void loadVehicles() {
        // Requests one page of size pageSize for the two fixed types. AsyncHttpResponseHandler
        // calls onFinish after both onSuccess and onFailure, so the refresh animation always
        // stops.
        vehicleTypes = new Integer[]{11, 12};
        ApiUtils.fetchAlbumList(vehicleTypes, page, pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An empty body shows the empty state on any page, and page is left unchanged.
                if (responseBody == null || responseBody.length <= 0) {
                    showEmptyState();
                    return;
                }
                try {
                    LogUtils.error("车辆报警:" + new String(responseBody));
                    // ret 0 is the only branch that reads items; it expects them under data.data.
                    JSONObject lo = new JSONObject(new String(responseBody));
                    int ret = lo.optInt("ret");
                    if (ret == 0) {
                        JSONObject data = lo.optJSONObject("data");
                        JSONArray listData = data.optJSONArray("data");
                        if (listData.length() > 0) {
                            // Page 1 starts a fresh list; later pages append to what is already
                            // there.
                            if (page == 1) {
                                pageItems = new ArrayList<>();
                            }
                            for (int i = 0; i < listData.length(); i++) {
                                JSONObject objects = listData.optJSONObject(i);
                                // Each server item becomes one bean with read flag "0" and a
                                // one-element urls list holding its own image and thumbnail; the
                                // grouping below merges these lists.
                                VerhicleBeen verhicleBeen = new VerhicleBeen();
                                verhicleBeen.set_id(objects.optString("_id"));
                                verhicleBeen.setTask_id(objects.optString("task_id"));
                                verhicleBeen.setIsRead("0");
                                verhicleBeen.setCreate_time(objects.optString("create_time"));
                                verhicleBeen.setMtype(objects.optInt("mtype"));
                                verhicleBeen.setCamera(objects.optInt("camera"));
                                verhicleBeen.setFile_name(objects.optString("url"));
                                verhicleBeen.setThumb_name(objects.optString("url_thumb"));
                                List<VerhicleUrl> urls = new ArrayList<>();
                                VerhicleUrl verhicleUrl = new VerhicleUrl();
                                verhicleUrl.setCamera(objects.optInt("camera"));
                                verhicleUrl.setFile_name(objects.optString("url"));
                                verhicleUrl.setThumb_name(objects.optString("url_thumb"));
                                urls.add(verhicleUrl);
                                verhicleBeen.setUrls(urls);
                                // pos is read as two doubles, index 0 then index 1, and stored in
                                // that order.
                                JSONArray pos = objects.optJSONArray("pos");
                                List<Double> positionLat = new ArrayList<>();
                                positionLat.add(pos.optDouble(0));
                                positionLat.add(pos.optDouble(1));
                                LogUtils.error("==pos==" + pos.optDouble(0));
                                LogUtils.error("==pos==" + pos.optDouble(1));
                                verhicleBeen.setPos(positionLat);
                                pageItems.add(verhicleBeen);
                                // Grouping runs once, after the last item of this response is
                                // added, and covers all of pageItems, not just this page.
                                if (i == listData.length() - 1) {
                                    if (pageItems != null && pageItems.size() > 0) {
                                        // Merges consecutive items that share a task_id into one
                                        // group bean. The first item of a run supplies id, time,
                                        // type, camera and position, and every item in the run
                                        // adds one VerhicleUrl. For example, task ids A, A, B give
                                        // two groups, A with two urls and B with one, while A, B,
                                        // A gives three groups because only neighbouring items
                                        // merge.
                                        groupHeaders = new ArrayList<>();
                                        List<VerhicleUrl> verhicleUrls = new ArrayList<>();
                                        String task_id = "";
                                        VerhicleBeen groupVerhicle = new VerhicleBeen();
                                        for (int j = 0; j < pageItems.size(); j++) {
                                            VerhicleBeen verhicle = pageItems.get(j);
                                            if (!task_id.equals(verhicle.getTask_id())) {
                                                // A group is stored only when the next run begins;
                                                // the j != 0 check skips the placeholder bean
                                                // created before the loop.
                                                if (j != 0) {
                                                    groupVerhicle.setUrls(verhicleUrls);
                                                    groupHeaders.add(groupVerhicle);
                                                }
                                                groupVerhicle = new VerhicleBeen();
                                                verhicleUrls = new ArrayList<>();
                                                task_id = verhicle.getTask_id();
                                                groupVerhicle.set_id(verhicle.get_id());
                                                groupVerhicle.setTask_id(verhicle.getTask_id());
                                                groupVerhicle.setIsRead("0");
                                                groupVerhicle.setFile_name(verhicle.getFile_name());
                                                groupVerhicle.setCreate_time(verhicle.getCreate_time());
                                                groupVerhicle.setMtype(verhicle.getMtype());
                                                groupVerhicle.setCamera(verhicle.getCamera());
                                                groupVerhicle.setPos(verhicle.getPos());

                                                VerhicleUrl firstUrl = new VerhicleUrl();
                                                firstUrl.setCamera(verhicle.getCamera());
                                                firstUrl.setFile_name(verhicle.getFile_name());
                                                firstUrl.setThumb_name(verhicle.getThumb_name());
                                                verhicleUrls.add(firstUrl);

                                            } else {
                                                VerhicleUrl nextUrl = new VerhicleUrl();
                                                nextUrl.setCamera(verhicle.getCamera());
                                                nextUrl.setFile_name(verhicle.getFile_name());
                                                nextUrl.setThumb_name(verhicle.getThumb_name());
                                                verhicleUrls.add(nextUrl);

                                            }
                                            // The last run has no following run to trigger
                                            // storage, so it is stored here.
                                            if (j == pageItems.size() - 1) {
                                                groupVerhicle.setUrls(verhicleUrls);
                                                groupHeaders.add(groupVerhicle);
                                            }
                                        }


                                        LogUtils.error("语音抓拍====" + pageItems.toString());
                                        LogUtils.error("语音抓拍====" + groupHeaders.toString());

                                        List<VehicleSortBeen> vehicleSortBeen = groupByDate(groupHeaders);
                                        // rv is made visible again because an earlier
                                        // showEmptyState may have hidden it.
                                        if (vehicleSortBeen != null && vehicleSortBeen.size() > 0) {
                                            rv.setVisibility(View.VISIBLE);
                                            momentEmptyLayout.setVisibility(View.GONE);
                                            showVehicles(vehicleSortBeen);
                                        }
                                    }
                                }
                            }

                        } else {
                            // No items on a later page: report that there is no more data and undo
                            // the onLoadMore increment, never going below 1.
                            if (page != 1) {
                                if (getActivity() != null && !getActivity().isDestroyed()) {
                                    ToastUtil.showToast(getActivity(), getString(R.string.no_more_date));
                                }
                                page--;
                                if (page <= 0) {
                                    page = 1;
                                }
                            } else {
                                showEmptyState();
                            }
                        }
                    } else if (ret == 49) {
                        // ret 49 shows the empty state together with a rebind prompt.
                        showEmptyState();
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.showToast(getActivity(), getResources().getString(R.string.rebind_weixin));
                        }

                    } else {
                        // Any other ret: page 1 shows the empty state, and later pages undo the
                        // increment without going below 1.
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
                } catch (Exception e) {
                    // Parse errors are only logged; page and the views stay as they were, and
                    // onFinish still ends the refresh.
                    e.printStackTrace();
                    LogUtils.error("==车辆报警==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Page 1 shows the empty state while later pages step back by one; a toast reports
                // the failure while the activity is alive.
                if (page == 1) {
                    page = 1;
                    showEmptyState();
                } else {
                    page--;
                }
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.refresh_fail));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The null check covers a response that arrives after unbind has cleared
                // pullRefreshLayout.
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.onRefreshComplete();
                }
                if (emptyViewLayout != null) {
                    emptyViewLayout.hide();
                }
            }
        });

    }

    /**
     * Swaps the list for momentEmptyLayout with a locale-dependent placeholder image, hiding the
     * refresh hint views and rv. Every view is null-checked because responses and EventBus
     * messages can arrive after ButterKnife.unbind has cleared the fields.
     */
    private void showEmptyState() {
        if (getActivity() != null && ivPic != null) {
            if (ActivityUtils.isChineseLocale(getActivity())) {
                Glide.with(getActivity()).load(R.drawable.img_default2x).into(ivPic);
            } else {
                Glide.with(getActivity()).load(R.drawable.no_trip3x_en).into(ivPic);
            }
        }
        if (tvBelowRefersh != null) {
            tvBelowRefersh.setVisibility(View.GONE);
        }
        if (tvContent != null) {
            tvContent.setVisibility(View.GONE);
        }
        if (imgRefersh != null) {
            imgRefersh.setVisibility(View.GONE);
        }
        if (rv != null) {
            rv.setVisibility(View.GONE);
        }
        if (emptyViewLayout != null) {
            emptyViewLayout.hide();
        }
        if (momentEmptyLayout != null) {
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示车辆信息
     */
    private void showVehicles(List<VehicleSortBeen> vehicleSortBeen) {
        // Flattens each section's items into displayItems in section order. Only the first item of
        // each section carries a dateTitle, which addGroup sets.
        if (!displayItems.isEmpty()) {
            displayItems.clear();
        }
        for (VehicleSortBeen datas : vehicleSortBeen) {
            displayItems.addAll(datas.data);
        }
        LogUtils.error("==date==" + displayItems.toString());
        // The layout manager, decoration and adapter are created once for each view. Later loads
        // only push new data and refresh.
        if (vehicleAdapter == null || rv.getAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
            rv.setLayoutManager(linearLayoutManager);
            vehicleDecoration = new VehicleDecoration(displayItems, getActivity());
            rv.addItemDecoration(vehicleDecoration);
            vehicleAdapter = new VehicleAdapter(displayItems, getActivity());
            rv.setAdapter(vehicleAdapter);
        } else {
            vehicleDecoration.setItems(displayItems);
            vehicleAdapter.notifyDataSetChanged();

        }
        emptyViewLayout.hide();
    }

    /**
     * 按天分组
     */
    private List<VehicleSortBeen> groupByDate(List<VerhicleBeen> items) {
        // Splits items, expected newest first, into day sections. A section only accepts items no
        // newer than its first item, so a newer item opens a new section even on the same day.
        // Example: with 10:00 and 08:00 on one day, then 23:00 the day before, 10:00 opens section
        // one and 08:00 joins it. 23:00 is not after that day's start, so it opens section two.
        List<VehicleSortBeen> vehicleHeaders = new ArrayList<>();

        long dateStart = 0, dateEnd = 0;
        VehicleSortBeen vehicleSortBeen = null;
        VerhicleBeen baseBaseBean = null;

        for (int i = 0; i < items.size(); i++) {
            VerhicleBeen item = items.get(i);
            // The first item of each section sets the window: from the start of its day up to its
            // own timestamp, excluding the start and including the end.
            long currentTime = TimeUtils.parseCreateTime(item.getCreate_time());
            // baseBaseBean is set only once, so this block runs only for the first item; the i !=
            // 0 checks below keep that item from being added a second time.
            if (baseBaseBean == null) {
                vehicleSortBeen = new VehicleSortBeen();
                long[] dayRange = TimeUtils.getDayRange(currentTime, 0);
                dateStart = dayRange[0];
                addGroup(vehicleHeaders, item, vehicleSortBeen);
                dateEnd = currentTime;
                baseBaseBean = item;
            }
            // An item belongs to the current section only if it falls after the start of the day
            // and no later than the section's first timestamp. An item at the start of the day
            // starts a new section.
            if (i != 0 && currentTime > dateStart && currentTime <= dateEnd) {
                vehicleSortBeen.data.add(item);
            } else {
                if (i != 0) {
                    // Opens a new section: addGroup adds the item and the section, and dateEnd
                    // moves to this item's time.
                    vehicleSortBeen = new VehicleSortBeen();
                    long[] dayRange = TimeUtils.getDayRange(currentTime, 0);
                    dateStart = dayRange[0];
                    addGroup(vehicleHeaders, item, vehicleSortBeen);
                    dateEnd = currentTime;
                }
            }
        }

        return vehicleHeaders;
    }

    /**
     * Sets the section title from the item's creation time and stamps the same title onto the item
     * as dateTitle. It then adds the item to the section and the section to the result. With no
     * attached activity the title is left unset, and dateTitle copies that value.
     */
    private void addGroup(List<VehicleSortBeen> vehicleHeaders, VerhicleBeen item, VehicleSortBeen vehicleSortBeen) {
        LogUtils.error("==21=title=" + TimeUtils.formatDateTitle(TimeUtils.parseCreateTime(item.getCreate_time())));
        if (getActivity() != null) {
            if (ActivityUtils.isChineseLocale(getActivity())) {
                vehicleSortBeen.title = TimeUtils.formatDateTitle(TimeUtils.parseCreateTime(item.getCreate_time()));
            } else {
                vehicleSortBeen.title = TimeUtils.formatDateTitle(TimeUtils.parseCreateTime(item.getCreate_time()));
            }
        }
        item.dateTitle = vehicleSortBeen.title;
        vehicleSortBeen.data.add(item);
        vehicleHeaders.add(vehicleSortBeen);
    }

    @Override
    public void onDestroy() {
        // EventBus is unregistered here rather than in onDestroyView, so messages keep arriving
        // between the two calls while the view fields are null.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view the base class returns, through the generated ViewBinder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView binds again, every view field is null.
        ButterKnife.unbind(this);
    }
}
