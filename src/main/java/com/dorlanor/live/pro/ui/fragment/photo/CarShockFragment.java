/*
 * Shows a pull-to-refresh list of records, each with image URLs, a camera, a type and a position,
 * fetched page by page and grouped by day. loadData requests the current page through
 * ApiUtils.fetchAlbumList. On success the JSON items become VerhicleBeen objects appended to
 * rawVehicles, and consecutive records that share a task_id are merged into one entry holding
 * several URLs. groupByDate then splits those entries into dated sections, which showVehicles
 * flattens into the list shared by the adapter and the decoration. The page field is shared by the
 * refresh listener, the response callbacks and the EventBus handler: refresh sets it to 1,
 * load-more raises it, and empty or failed later pages roll it back. Views are bound in
 * onCreateView and nulled in onDestroyView, so code that can run after teardown checks them for
 * null.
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
 * 车辆报警
 */
public class CarShockFragment extends BaseFragment  {

    /**
     * These eight fields are filled by the generated ViewBinder in onCreateView and set back to
     * null when the fragment unbinds.
     */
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
     * Wraps pullRefreshLayout to drive its loading and not-logged-in states. It is created in
     * initView, so it is null before that.
     */
    private EmptyViewLayout emptyView;

    /**
     * This one list instance is handed to both the adapter and the decoration. showVehicles
     * refills it in place instead of replacing it.
     */
    private List<VerhicleBeen> sortedVehicles = new ArrayList<>();
    public VehicleAdapter adapter;
    private VehicleDecoration decoration;
    /**
     * One-based number of the page to request. It is raised before a load-more and rolled back
     * when that page fails or comes back empty.
     */
    private int page = 1;
    /**
     * Every record parsed since the last page-1 load, one entry per JSON item, in response order.
     */
    private List<VerhicleBeen> rawVehicles = new ArrayList<>();
    /**
     * rawVehicles with runs of the same task_id merged into one entry. It is rebuilt from scratch
     * after each page arrives.
     */
    private List<VerhicleBeen> groupedVehicles = new ArrayList<>();
    private int pageSize = 20;
    private Handler handler;
    /**
     * Type codes sent with every request. loadData rebuilds the array on each call.
     */
    private Integer[] types;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_car_shock;
    }

    @Override
    protected void initView() {
        // EventBus throws when the same subscriber is registered twice, so this check lets
        // initView run again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BaseApplication.hasVehicleAlarmNotice = false;
        handler = new Handler();

        llPullLayout.setPullAbleRecyclerView(rv);
        emptyView = new EmptyViewLayout(getActivity(), pullRefreshLayout);

        final RotationArrowFooterLayout footerLayout = new RotationArrowFooterLayout(getActivity());
        final RotationArrowHeaderLayout headerLayout = new RotationArrowHeaderLayout(getActivity());
        pullRefreshLayout.setRefreshFooter(footerLayout);
        pullRefreshLayout.setRefreshHeader(headerLayout);

        rv.topOffset = 100;
        //下拉刷新监听
        pullRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh() {
                // Going back to page 1 makes onSuccess discard the records gathered from earlier
                // pages.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request. The callbacks lower it again if
                // the page yields nothing or fails.
                page++;
                loadData();
            }
        });
        // The first page is requested as soon as the views are set up, whatever the outcome of the
        // token check in initData.
        loadData();


    }
    @Override
    protected void initData() {
        // Without a token this only shows a message and the empty view. With a token it does
        // nothing.
        if(!PhoneUtils.hasToken()){
            if(getActivity()!=null&&!getActivity().isDestroyed()){
                ToastUtil.show(getActivity(),getResources().getString(R.string.unlogin));
                showEmptyView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载报警列表
     */
    private void loadData() {
        types = new Integer[4];
        types[0] = 5;
        types[1] = 6;
        types[2] = 15;
        types[3]=16;
        // The response callbacks run after the request completes, so they read whatever page holds
        // at that moment.
        ApiUtils.fetchAlbumList(types,page, pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null or zero-length body counts as no data. The page number is left unchanged
                // in this case.
                if (responseBody == null || responseBody.length <= 0) {
                    showEmptyView();
                    return;
                }
                // Any exception while parsing, including a missing "data" object, "data" array or
                // "pos" array, is only logged. The list and the page number stay as they were.
                try {
                    LogUtils.error("车辆报警:"+new String(responseBody));
                    final JSONObject resObj = new JSONObject(new String(responseBody));
                    int code = resObj.optInt("ret");
                    // A ret of 0 carries records and 49 has its own branch; any other code goes to
                    // the default branch.
                    switch (code){
                        case 0:
                            JSONObject data = resObj.optJSONObject("data");
                            JSONArray jsonArray = data.optJSONArray("data");
                            if (jsonArray.length() > 0) {
                                // Page 1 starts a new list, and later pages append to it, so the
                                // grouping below always covers every page loaded so far.
                                if (page == 1) {
                                    rawVehicles = new ArrayList<VerhicleBeen>();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    LogUtils.error("语音抓拍===="+ rawVehicles.toString());
                                    JSONObject vehObj = jsonArray.optJSONObject(i);
                                    VerhicleBeen vehicle = new VerhicleBeen();
                                    vehicle.set_id(vehObj.optString("_id"));
                                    vehicle.setTask_id(vehObj.optString("task_id"));
                                    // Each parsed record is marked unread ("0") here, whatever the
                                    // server sent.
                                    vehicle.setIsRead("0");
                                    vehicle.setCreate_time(vehObj.optString("create_time"));
                                    vehicle.setMtype(vehObj.optInt("mtype"));
                                    vehicle.setCamera(vehObj.optInt("camera"));
                                    vehicle.setFile_name(vehObj.optString("url"));
                                    vehicle.setThumb_name(vehObj.optString("url_thumb"));
                                    // Each raw record carries a one-element URL list built from
                                    // its own fields. The merge below builds fresh lists, so these
                                    // are replaced on the merged entries.
                                    List<VerhicleUrl> urls = new ArrayList<>();
                                    VerhicleUrl url = new VerhicleUrl();
                                    url.setCamera(vehObj.optInt("camera"));
                                    url.setFile_name(vehObj.optString("url"));
                                    url.setThumb_name(vehObj.optString("url_thumb"));
                                    urls.add(url);
                                    vehicle.setUrls(urls);
                                    JSONArray posArray = vehObj.optJSONArray("pos");
                                    List<Double> pos = new ArrayList<>();
                                    // optDouble returns NaN when an index is missing, so a short
                                    // "pos" array yields NaN coordinates rather than an error.
                                    pos.add(posArray.optDouble(0));
                                    pos.add(posArray.optDouble(1));
                                    LogUtils.error("==pos==" + posArray.optDouble(0));
                                    LogUtils.error("==pos==" + posArray.optDouble(1));
                                    vehicle.setPos(pos);

                                    rawVehicles.add(vehicle);
                                    // Regrouping runs once, after the last item of this page has
                                    // been appended to rawVehicles.
                                    if (i == jsonArray.length() - 1) {
                                        if (rawVehicles != null && rawVehicles.size() > 0) {
                                            groupedVehicles = new ArrayList<>();
                                            List<VerhicleUrl>   urlList=new ArrayList<>();
                                            VerhicleBeen vehicleBeen = new VerhicleBeen();
                                            String flag = "";
                                            // Only adjacent records merge. For task_ids A, A, B, A
                                            // the result is three entries: A with two URLs, B with
                                            // one, then A with one.
                                            for (int j = 0; j < rawVehicles.size(); j++) {
                                                VerhicleBeen vehicel = rawVehicles.get(j);
                                                if (!flag.equals(vehicel.getTask_id())) {
                                                    // On the first record there is no open entry yet, so
                                                    // nothing is flushed.
                                                    if (j != 0) {
                                                        vehicleBeen.setUrls(urlList);
                                                        groupedVehicles.add(vehicleBeen);
                                                    }
                                                    vehicleBeen = new VerhicleBeen();
                                                    urlList=new ArrayList<>();
                                                    flag = vehicel.getTask_id();
                                                    // The merged entry takes its id, time, type, camera
                                                    // and position from the first record of its run.
                                                    // Later records in the run add only their URLs.
                                                    vehicleBeen.set_id(vehicel.get_id());
                                                    vehicleBeen.setTask_id(vehicel.getTask_id());
                                                    vehicleBeen.setIsRead("0");
                                                    vehicleBeen.setFile_name(vehicel.getFile_name());
                                                    vehicleBeen.setCreate_time(vehicel.getCreate_time());
                                                    vehicleBeen.setMtype(vehicel.getMtype());
                                                    vehicleBeen.setCamera(vehicel.getCamera());
                                                    vehicleBeen.setPos(vehicel.getPos());
                                                    VerhicleUrl urlbean=new VerhicleUrl();
                                                    urlbean.setCamera(vehicel.getCamera());
                                                    urlbean.setFile_name(vehicel.getFile_name());
                                                    urlbean.setThumb_name(vehicel.getThumb_name());
                                                    urlList.add(urlbean);

                                                } else {
                                                    VerhicleUrl urlbean=new VerhicleUrl();
                                                    urlbean.setCamera(vehicel.getCamera());
                                                    urlbean.setFile_name(vehicel.getFile_name());
                                                    urlbean.setThumb_name(vehicel.getThumb_name());
                                                    urlList.add(urlbean);
                                                }
                                                // The last record closes the open entry, because no
                                                // later record with a different task_id will flush
                                                // it.
                                                if (j == rawVehicles.size() - 1) {
                                                    vehicleBeen.setUrls(urlList);
                                                    groupedVehicles.add(vehicleBeen);
                                                }
                                            }
                                            LogUtils.error("语音抓拍===="+ rawVehicles.toString());
                                            LogUtils.error("语音抓拍===="+ groupedVehicles.toString());
                                            List<VehicleSortBeen> mInfos = groupByDate(groupedVehicles);

                                            //刷新按天分组后的数据
                                            if (mInfos != null && mInfos.size() > 0) {
                                                rv.setVisibility(View.VISIBLE);
                                                momentEmptyLayout.setVisibility(View.GONE);
                                                showVehicles(mInfos);
                                            }

                                        }
                                    }
                                }


                            } else {
                                // For an empty later page, for example a load-more to page 3, the
                                // number drops back to 2, so the next load-more asks for page 3
                                // again.
                                if (page != 1) {
                                    if(getActivity()!=null&&!getActivity().isDestroyed()){
                                        ToastUtil.show(getActivity(), getString(R.string.no_more_date));
                                    }
                                    page--;
                                    // Keeps the page number from going below 1.
                                    if (page <= 0) page = 1;
                                } else {
                                    showEmptyView();
                                }
                            }
                            break;
                        case 49:/// < 用户未绑定微信
                            showEmptyView();
                            if(getActivity()!=null&&!getActivity().isDestroyed()){
                                ToastUtil.show(getActivity(), getResources().getString(R.string.rebind_weixin));
                            }
                            break;
                        default:
                            // On other codes the first page shows the empty view. Later pages only
                            // roll the page number back and keep the list already shown.
                            emptyView.hideLoading();
                            if (page == 1) {
                                page = 1;
                                showEmptyView();
                            } else {
                                page--;
                                if (page <= 0) page = 1;
                            }
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.error("==车辆报警=="+e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a failure the first page shows the empty view, and a later page rolls the
                // number back. The message is shown in both cases when the activity is alive.
                if (page == 1) {
                    page = 1;
                    showEmptyView();
                }else {
                    page--;
                }
                if(getActivity()!=null&&!getActivity().isDestroyed()){
                    ToastUtil.show(getActivity(), getString(R.string.refresh_fail));
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after either onSuccess or onFailure, so the refresh indicator and
                // the loading state stop in both cases.
                super.onFinish();
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.onRefreshComplete();
                }
                if (emptyView != null) {
                    emptyView.hideLoading();
                }
            }
        });
    }

    //显示空视图
    private void showEmptyView(){
        // These null checks cover responses that arrive after onDestroyView has nulled the bound
        // views. The placeholder image is chosen by locale.
        if(getActivity()!=null&&ivPic!=null){
            if(ActivityUtils.isChineseLocale(getActivity())){
                Glide.with(getActivity()).load(R.drawable.img_default2x).into(ivPic);
            }else {
                Glide.with(getActivity()).load(R.drawable.no_trip3x_en).into(ivPic);
            }
        }
        if(tvBelowRefersh!=null){
            tvBelowRefersh.setVisibility(View.GONE);
        }
        if(tvContent!=null){
            tvContent.setVisibility(View.GONE);
        }
        if(imgRefersh!=null){
            imgRefersh.setVisibility(View.GONE);
        }
        if(rv!=null){
            rv.setVisibility(View.GONE);
        }
        if(emptyView!=null){
            emptyView.hideLoading();
        }
        if(momentEmptyLayout!=null){
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示车辆信息
     */
    private void showVehicles(List<VehicleSortBeen> date) {
        // The list is cleared in place rather than replaced, because the adapter and the
        // decoration hold this same instance.
        if (!sortedVehicles.isEmpty()) {
            sortedVehicles.clear();
        }

        // Flattens the sections in order. Day titles travel on each record's dateTitle, which
        // addGroup sets for the first record of each section.
        for (VehicleSortBeen vc : date) {
            sortedVehicles.addAll(vc.data);
        }
        LogUtils.error("==date==" + sortedVehicles.toString());
        // The layout manager, decoration and adapter are created on the first result for each
        // view; later results reuse them and only notify them of the change.
        if (adapter == null || rv.getAdapter() != adapter) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(linearLayoutManager);
            decoration = new VehicleDecoration(sortedVehicles, getActivity());
            rv.addItemDecoration(decoration);
            adapter = new VehicleAdapter(sortedVehicles, getActivity());
            rv.setAdapter(adapter);
        } else {

            decoration.setItems(sortedVehicles);
            adapter.notifyDataSetChanged();
        }
        // Ends any loading state shown while the list was being filled.
        emptyView.hideLoading();
    }

    /**
     * 按天分组
     */
    private List<VehicleSortBeen> groupByDate(List<VerhicleBeen> vehicles) {
        // Each section starts with the record that opens it. startTime is the first bound
        // getDayRange returns for that record's time, and lastTime is that record's time.
        List<VehicleSortBeen> mInfos = new ArrayList<>();
        VehicleSortBeen mInfo = null;
        long startTime = 0;
        long lastTime = 0;
        VerhicleBeen lastVehicle = null;
        for (int i = 0; i < vehicles.size(); i++) {
            VerhicleBeen vehicle = vehicles.get(i);
            // Record times are parsed once here and compared as long values below.
            long thisTime = TimeUtils.parseTime(vehicle.getCreate_time());
            // Runs only for the first item. The check below then fails for that item, because
            // i is 0, so it is not added twice.
            if (lastVehicle == null) {
                mInfo = new VehicleSortBeen();
                startTime = TimeUtils.getDayRange(thisTime, 0)[0];
                addGroup(mInfos, vehicle, mInfo);
                lastVehicle = vehicle;
                lastTime = thisTime;
            }

            // A record joins the open section only if startTime < thisTime <= lastTime. For
            // example, with a section opened at 14:00, a 09:00 record from the same day joins it,
            // while a 15:00 record or one from another day opens a new section.
            if (i != 0 && thisTime > startTime && thisTime <= lastTime) {
                mInfo.data.add(vehicle);
            } else {
                if (i != 0) {
                    mInfo = new VehicleSortBeen();
                    // lastTime is reset only when a section opens. Records that join a section
                    // never move it.
                    startTime = TimeUtils.getDayRange(thisTime, 0)[0];
                    addGroup(mInfos, vehicle, mInfo);
                    lastTime = thisTime;//设置上次时间
                }

            }

        }
        return mInfos;
    }

    /**
     * Titles the section from the record's create_time, tags the record with that title, and
     * appends the section to mInfos. If no activity is attached, the title is not set here.
     */
    private void addGroup(List<VehicleSortBeen> mInfos, VerhicleBeen vehicle, VehicleSortBeen mInfo) {

        LogUtils.error("==21=title="+TimeUtils.formatDate(TimeUtils.parseTime(vehicle.getCreate_time())));
        if(getActivity()!=null){
            if(ActivityUtils.isChineseLocale(getActivity())){
                mInfo.title = TimeUtils.formatDate(TimeUtils.parseTime(vehicle.getCreate_time()));
            }else {
                mInfo.title = TimeUtils.formatDate(TimeUtils.parseTime(vehicle.getCreate_time()));
            }
        }

        // Only the record that opens a section gets dateTitle. Records that join it later keep
        // whatever they had.
        vehicle.dateTitle = mInfo.title;
        mInfo.data.add(vehicle);
        mInfos.add(mInfo);
    }




    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onAuthFailure() {

    }


    /********
     * eventbus订阅方法
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
        LogUtils.error("==报警信息=="+msg.code);
        // Code 9 reloads from page 1 when a token exists. Without one it switches the layout to
        // its not-logged-in state.
        if (msg.code == 9) {
            if(PhoneUtils.hasToken()){
                emptyView.hideLoading();
                page = 1;
                loadData();
            }else {

                emptyView.showNotLoggedIn();
            }
        }else if(msg.code==EventBusMsg.MSG_51){
            initData();
        }else if(msg.code==EventBusMsg.MSG_154){
            initData();
        }
    }


    /******************eventbus注销********************************/
    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so events stop reaching the fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= super.onCreateView(inflater, container, savedInstanceState);
        // Binding here happens after the base class has created the view. The bound fields are
        // needed by initView and every later callback.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls all eight bound fields, which is why the response callbacks and
        // showEmptyView check them before use.
        ButterKnife.unbind(this);
    }
}
