/*
 * Shows a paged list of vehicle alarm records in sections, one per day, with pull-down to reload
 * and pull-up to fetch the next page. Each load requests the page held in pageIndex. A page with
 * records is appended to allVehicles, or replaces it on page 1, and the whole set is regrouped by
 * day. The groups are then flattened into vehicleList, which the adapter and the item decoration
 * read. An empty result, an error status or a failed request on a later page moves pageIndex back
 * one; on page 1 these show an empty picture instead. EventBus messages rerun initData.
 */
package com.dorlanor.live.pro.ui.fragment.live;

import android.os.Bundle;
import android.os.Handler;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.VehicleSortBeen;
import com.dorlanor.live.pro.model.VerhicleBeen;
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
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleFragment extends BaseFragment {
    @Bind(R.id.rv)
    PullAbleRecyclerView rv;
    @Bind(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_below_refersh)
    TextView tvBelowRefersh;
    @Bind(R.id.img_refersh)
    ImageView imgRefersh;
    /**
     * Stays null until the first page with records is shown. showVehicleGroups compares it with
     * rv's adapter to tell whether the list view was recreated.
     */
    public VehicleAdapter adapter;
    private Handler handler;

    /**
     * Built over vehicleList together with the adapter, and handed the list again on each later
     * update.
     */
    private VehicleDecoration vehicleDecoration;
    /**
     * Flattened display list. The adapter and the decoration keep this same instance, so it is
     * cleared and refilled but never reassigned.
     */
    private List<VerhicleBeen> vehicleList = new ArrayList<VerhicleBeen>();
    /**
     * One-based page sent to the API. Refresh and onResume reset it to 1, load-more raises it
     * before the request, and the response handlers lower it again when that page brings nothing.
     */
    private int pageIndex = 1;
    private EmptyViewLayout emptyViewLayout;
    /**
     * Raw records from every page loaded since the last fresh start, in server order. Grouping is
     * redone over this whole list after each page.
     */
    private List<VerhicleBeen> allVehicles = new ArrayList<VerhicleBeen>();

    @Override
    protected int getLayoutId() {
        return R.layout.frag_vehicle_item;
    }


    @Override
    protected void initView() {
        // This registration is matched by the unregister in onDestroy, and onMessageEvent receives
        // the posted messages.
        EventBus.getDefault().register(this);
        BaseApplication.hasVehicleAlarmNotice = false;
        handler = new Handler();
        llPullLayout.setPullAbleRecyclerView(rv);
        emptyViewLayout = new EmptyViewLayout(getActivity(), pullRefreshLayout);
        RotationArrowFooterLayout footerLayout = new RotationArrowFooterLayout(getActivity());
        pullRefreshLayout.setRefreshFooter(footerLayout);
        RotationArrowHeaderLayout headerLayout = new RotationArrowHeaderLayout(getActivity());
        pullRefreshLayout.setRefreshHeader(headerLayout);
        rv.topOffset = 100;
        // Both callbacks only set pageIndex and call loadVehicleData. The response handler then
        // decides from that value whether to append or replace.
        pullRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadVehicleData();
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadVehicleData();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a token, the user gets a toast and the empty picture. With a token this method
        // does nothing, and loading happens in onResume.
        if (!PhoneUtils.hasToken()) {
            // The toast needs a live activity, so a missing or destroyed activity ends the call
            // before the empty state is shown.
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            ToastUtil.show(getActivity(), getResources().getString(R.string.unlogin));
            showEmptyState();
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen starts over from page 1, so records added by earlier pull-ups
        // are replaced by the first page.
        pageIndex = 1;
        loadVehicleData();
    }

    private void loadVehicleData() {
        // onFinish runs after either onSuccess or onFailure, so the refresh animation is always
        // stopped there and not in the other two callbacks.
        ApiUtils.fetchAlarmMedia(pageIndex, 2, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // An empty body shows the empty picture on any page and leaves pageIndex
                // unchanged.
                if (bytes != null && bytes.length > 0) {
                    try {
                        LogUtils.error("车辆报警:" + new String(bytes));
                        JSONObject object = new JSONObject(new String(bytes));
                        int statusCode = object.getInt("status_code");
                        if (statusCode == 0) {
                            String result = object.getString("result");
                            // An empty string or an empty JSON array means the requested page has
                            // no records.
                            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                                //没有更多数据
                                if (pageIndex != 1) {
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        ToastUtil.show(getActivity(), getString(R.string.no_more_date));
                                    }
                                    // Rolling back keeps the next pull-up on the same page. For
                                    // example, a load-more that asked for page 3 and got nothing
                                    // leaves pageIndex at 2, so the next try asks for page 3
                                    // again. The floor of 1 keeps the page number valid.
                                    pageIndex--;
                                    if (pageIndex <= 0) {
                                        pageIndex = 1;
                                    }
                                } else {
                                    showEmptyState();
                                }
                            } else {
                                Gson gson = new Gson();
                                // The TypeToken makes Gson build a list of VerhicleBeen instead of
                                // generic maps.
                                List<VerhicleBeen> verhicles = gson.fromJson(result, new TypeToken<List<VerhicleBeen>>() {}.getType());
                                if (verhicles != null && verhicles.size() > 0) {
                                    // A page-1 load, or a load made while nothing is displayed,
                                    // starts the accumulated records over. Any other page is
                                    // appended to them.
                                    if (pageIndex == 1 || vehicleList.isEmpty()) {
                                        allVehicles.clear();
                                    }
                                    allVehicles.addAll(verhicles);
                                    // The whole accumulated list is regrouped. So when the records
                                    // stay newest first, a day split across two pages ends up in
                                    // one section.
                                    List<VehicleSortBeen> vehicleGroups = groupVehiclesByDate(allVehicles);
                                    // The rv check skips the update when the views were unbound
                                    // while the request was still running.
                                    if (vehicleGroups != null && vehicleGroups.size() > 0 && rv != null) {
                                        rv.setVisibility(View.VISIBLE);
                                        momentEmptyLayout.setVisibility(View.GONE);
                                        showVehicleGroups(vehicleGroups);
                                    }
                                }
                            }

                        } else if (statusCode == 49) {
                            showEmptyState();
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                ToastUtil.show(getActivity(), getResources().getString(R.string.rebind_weixin));
                            }
                        } else {
                            emptyViewLayout.showContent();
                            if (pageIndex == 1) {
                                pageIndex = 1;
                                showEmptyState();
                            } else {
                                pageIndex--;
                                if (pageIndex <= 0) {
                                    pageIndex = 1;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body rolls back only a later page and shows the failure
                        // toast. The list on screen stays as it was.
                        e.printStackTrace();
                        if (pageIndex != 1) {
                            pageIndex--;
                        }
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            ToastUtil.show(getActivity(), getString(R.string.refresh_fail));
                        }
                    }
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure follows the same rule: page 1 shows the empty picture, and a
                // later page steps pageIndex back by one.
                if (pageIndex == 1) {
                    pageIndex = 1;
                    showEmptyState();
                } else {
                    pageIndex--;
                }
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                ToastUtil.show(getActivity(), getString(R.string.refresh_fail));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Views may already be unbound when the response arrives, hence the null checks.
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.onRefreshComplete();
                }
                if (emptyViewLayout != null) {
                    emptyViewLayout.showContent();
                }
            }
        });
    }

    /**
     * Shows a placeholder picture chosen by locale and hides the list and the refresh hints. Each
     * view is checked for null because this can run from a response after the views are unbound.
     */
    private void showEmptyState() {
        if (getActivity() != null) {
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
            emptyViewLayout.showContent();
        }
        if (momentEmptyLayout != null) {
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The display list is rebuilt in place rather than replaced, because the adapter and the
     * decoration were built with this same list instance. The first call, or the first after the
     * list view is recreated, creates them, and later calls only push the data and notify.
     */
    private void showVehicleGroups(List<VehicleSortBeen> listData) {
        if (!vehicleList.isEmpty()) {
            vehicleList.clear();
        }
        for (VehicleSortBeen group : listData) {
            vehicleList.addAll(group.data);
        }
        LogUtils.error("==date==" + vehicleList.toString());

        // A recreated list view has no adapter, so this comparison gives the new view its own
        // layout manager, decoration and adapter.
        if (adapter == null || rv.getAdapter() != adapter) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(layoutManager);
            vehicleDecoration = new VehicleDecoration(vehicleList, getActivity());
            rv.addItemDecoration(vehicleDecoration);
            adapter = new VehicleAdapter(vehicleList, getActivity());
            rv.setAdapter(adapter);
        } else {
            vehicleDecoration.setItems(vehicleList);
            adapter.notifyDataSetChanged();
        }
        emptyViewLayout.showContent();
    }

    // Splits the records into sections by the day of their creation time
    private List<VehicleSortBeen> groupVehiclesByDate(List<VerhicleBeen> vehicles) {
        List<VehicleSortBeen> groupList = new ArrayList<>();
        VehicleSortBeen group = null;
        VerhicleBeen lastVerhicle = null;
        long nextTimeLong = 0;
        long lastTimeLong = 0;
        // For example, take records at 10:00 and 09:00 of one day, then 23:00 of the day before.
        // 09:00 lies between that day's start and 10:00, so it joins the first section. 23:00 lies
        // before that day's start, so it opens a new section bounded by the previous day's start
        // and 23:00.
        for (int i = 0; i < vehicles.size(); i++) {
            VerhicleBeen verhicleBeen = vehicles.get(i);
            long timeLong = TimeUtils.toMillis(verhicleBeen.getCreate_time());
            if (lastVerhicle == null) {
                group = new VehicleSortBeen();
                nextTimeLong = TimeUtils.getDayRange(timeLong, 0)[0];
                addGroupWithTitle(groupList, verhicleBeen, group);
                // lastVerhicle is set only here, so it just marks that the first record has been
                // handled.
                lastVerhicle = verhicleBeen;
                lastTimeLong = timeLong;

            }

            // A record joins the current section only if its time lies at or after the start of
            // that section's day and at or before the time that opened the section. Otherwise it
            // opens a new section. This assumes the records arrive newest first. Records with the
            // same timestamp share a section.
            if (i != 0 && timeLong >= nextTimeLong && timeLong <= lastTimeLong) {
                group.data.add(verhicleBeen);
            } else {
                // The first record already opened a section just above, so it must not open a
                // second one.
                if (i != 0) {
                    group = new VehicleSortBeen();
                    nextTimeLong = TimeUtils.getDayRange(timeLong, 0)[0];
                    addGroupWithTitle(groupList, verhicleBeen, group);
                    // The upper bound moves only when a section opens; records that join leave it
                    // at the opening record's time.
                    lastTimeLong = timeLong;
                }
            }
        }
        return groupList;
    }

    private void addGroupWithTitle(List<VehicleSortBeen> groupList, VerhicleBeen verhicleBeen, VehicleSortBeen group) {
        LogUtils.error("==21=title=" + TimeUtils.formatDate(TimeUtils.toMillis(verhicleBeen.getCreate_time())));
        // Without an activity the title stays unset, and the record's dateTitle is copied from it
        // either way.
        if (getActivity() != null) {
            if (ActivityUtils.isChineseLocale(getActivity())) {
                group.title = TimeUtils.formatDate(TimeUtils.toMillis(verhicleBeen.getCreate_time()));
            } else {
                group.title = TimeUtils.formatDate(TimeUtils.toMillis(verhicleBeen.getCreate_time()));
            }
        }
        // In this method, only the record that opens a section gets a dateTitle.
        verhicleBeen.dateTitle = group.title;
        group.data.add(verhicleBeen);
        groupList.add(group);
    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }

    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
        if (msg.code == 9) {
            if (PhoneUtils.hasToken()) {
                emptyViewLayout.showContent();
                initData();
            } else {
                emptyViewLayout.showEmpty();
            }
        } else if (msg.code == EventBusMsg.MSG_51) {
            initData();
        } else if (msg.code == EventBusMsg.MSG_154) {
            initData();
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering before the fragment is destroyed stops EventBus from calling into it
        // afterwards.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the view the base class returned; they stay null until this
        // call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @Bind fields, which is why the later callbacks check them for null.
        ButterKnife.unbind(this);
    }
}
