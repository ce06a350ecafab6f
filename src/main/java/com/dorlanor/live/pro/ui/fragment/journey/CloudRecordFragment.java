/*
 * Shows the signed-in user's cloud recordings as a paged list grouped by day, with pull-to-refresh
 * and load-more. initData, or an EventBus message, starts a request for page 1 and a storage-info
 * lookup. Each page's records are appended to resultList, regrouped from scratch by groupByDate
 * into sortList and titles, and handed to showSortedList, which builds the RecyclerView once and
 * afterwards only notifies it. pageIndex is shared by all request callbacks: load-more raises it
 * before the call, and failed or empty pages lower it again. Server return codes other than
 * success lead to unbinding, logout, notice dialogs or the empty state.
 */
package com.dorlanor.live.pro.ui.fragment.journey;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.PorAndName;
import com.dorlanor.live.pro.model.CloudRecordBeen;
import com.dorlanor.live.pro.model.CloudRecordSortBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.YunCloudDecoration;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleListLinearLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleRecyclerView;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowFooterLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowHeaderLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.listener.RefreshListenerAdapter;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.NoticeBuyPlateComboDialog;
import com.dorlanor.live.pro.supprt.view.dialog.NoticePhotoDialog;
import com.dorlanor.live.pro.supprt.view.dialog.YunCloudDialog;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.adapter.journey.YunCloudAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 云记录仪页面，按天分组展示录制的历史文件
 */
public class CloudRecordFragment extends BaseFragment {
    /**
     * 1-based page number sent with the next list request. Refresh resets it to 1, and load-more
     * adds 1 before requesting.
     */
    private int pageIndex = 1;
    /**
     * Day groups currently shown, cleared and refilled in place on every successful non-empty
     * page. This same list object is handed to the adapter on the first build.
     */
    private List<CloudRecordSortBeen> sortList = new ArrayList<>();
    /**
     * Every record received so far across pages, in arrival order. It is cleared only when page 1
     * returns data.
     */
    private List<CloudRecordBeen.ResultBean> resultList = new ArrayList<>();
    private YunCloudAdapter adapter;
    /**
     * One header text per group, in the same order as sortList. The decoration is built with this
     * list and is given it again through setTitles on later updates.
     */
    private List<String> titles = new ArrayList<>();
    private RotationArrowFooterLayout footerLayout;
    private RotationArrowHeaderLayout headerLayout;
    private YunCloudDecoration decoration;
    private EmptyViewLayout emptyViewLayout;

    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;
    @Bind(R.id.refresh_layout)
    PullToRefreshLayout refreshLayout;
    @Bind(R.id.rl)
    PullAbleRecyclerView rl;
    /**
     * buyPlateDialog and yunCloudDialog are created once and reused, while dialog is replaced on
     * each showNoticeDialog call.
     */
    private NoticePhotoDialog dialog;
    private NoticeBuyPlateComboDialog buyPlateDialog;
    private YunCloudDialog yunCloudDialog;
    private String storageLeftText;
    private String storageTotalText;
    /**
     * Raw storage figures from loadStorageInfo that feed the buy-package dialog. They stay 0 until
     * that request succeeds.
     */
    private float storageTotal;
    private float storageLeft;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.yun_cloud_empty_layout)
    LinearLayout yunCloudEmptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_cloud_record;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. onEventMessage depends on this
        // registration to reload the list.
        EventBus.getDefault().register(this);
        /**空界面**/
        emptyViewLayout = new EmptyViewLayout(getActivity(), refreshLayout);
        llPullLayout.setPullAbleRecyclerView(rl);
        footerLayout = new RotationArrowFooterLayout(getActivity());
        footerLayout.setBg(R.color.gray_f3);
        refreshLayout.setRefreshFooter(footerLayout);
        headerLayout = new RotationArrowHeaderLayout(getActivity());
        headerLayout.setBg(R.color.gray_f3);
        refreshLayout.setRefreshHeader(headerLayout);
        // Pull-down restarts from page 1 and also checks the package status, while pull-up asks
        // for the next page. In both cases the request's onFinish ends the refresh animation.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter()
        {
            @Override
            public void onRefresh()
            {
                pageIndex = 1;
                requestRecordList();
                // 显示套餐购买提示框
                showBuyPlateTip();
            }
            @Override
            public void onLoadMore()
            {
                pageIndex += 1;
                requestRecordList();
            }
        });
        emptyViewLayout.setmLoginButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoginActivity.startLogin(getActivity());
            }
        });

    }

    /**
     * The null checks let this run while views are unbound, since unbind nulls them. The picture
     * is chosen by locale, the loading or login overlay gives way to content, and the list is
     * hidden behind the empty layout.
     */
    public void showEmptyState()
    {
        if(getActivity() != null)
        {
            if (ActivityUtils.isChineseLocale(getActivity()))
            {
                Glide.with(getActivity()).load(R.drawable.pic_cloud_recorder3x).into(ivPic);
            }
            else
            {
                Glide.with(getActivity()).load(R.drawable.pic_cloud_recorder3x_en).into(ivPic);
            }
        }

        if(emptyViewLayout != null)
            emptyViewLayout.showContent();
        if(rl != null)
            rl.setVisibility(View.GONE);
        if(yunCloudEmptyLayout != null)
            yunCloudEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception while building or showing the dialog is only printed. Confirming the dialog
     * posts event code 73 and finishes the host activity.
     */
    private void showNoticeDialog()
    {
        try{
            if(getActivity() != null && !getActivity().isDestroyed())
            {
                dialog = new NoticePhotoDialog(getActivity(),getString(R.string.yun_recorde));
                dialog.setNoticeListener(new NoticePhotoDialog.NoticeDis()
                {
                    @Override
                    public void onPhotoClicked()
                    {
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventBusMsg(73, null));
                        getActivity().finish();
                    }
                });
                dialog.show();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Without a token only the login prompt is shown and nothing is requested. With a token, the
     * list restarts at page 1 and storage info is fetched alongside it.
     */
    @Override
    protected void initData()
    {
        if(PhoneUtils.hasToken())
        {
            emptyViewLayout.showLoading();
            pageIndex = 1;
            requestRecordList();
            loadStorageInfo();
        }else
        {
            emptyViewLayout.showLogin();
        }
    }

    /**
     * Sends the page in pageIndex. The callbacks read pageIndex again when the reply arrives, so
     * they see any change made in the meantime.
     */
    private void requestRecordList()
    {
        ApiUtils.fetchCloudCover(pageIndex, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                // A null or empty body changes nothing, so a raised pageIndex stays raised; only
                // onFinish runs.
                if (response != null && response.length > 0)
                {
                    try
                    {
                        String res = new String(response);
                        LogUtils.error("云记录仪返回值：" + res);
                        com.google.gson.reflect.TypeToken<CloudRecordBeen> typeToken = new com.google.gson.reflect.TypeToken<CloudRecordBeen>()
                        {
                        };
                        CloudRecordBeen cloudRecordBeen = new Gson().fromJson(res, typeToken.getType());

                        if (cloudRecordBeen != null && cloudRecordBeen.getRet() == 0)
                        {
                            if (cloudRecordBeen.getData() != null && cloudRecordBeen.getData().size() > 0)
                            {
                                // Page 1 replaces earlier records and later pages append to them,
                                // but the groups are always rebuilt from the whole list. For
                                // example, after pages 1 and 2 with 20 records each, groupByDate
                                // sees all 40.
                                if (pageIndex == 1) resultList.clear();
                                sortList.clear();
                                resultList.addAll(cloudRecordBeen.getData());
                                List<CloudRecordSortBeen> groupBeen = groupByDate(resultList);
                                if (groupBeen != null && groupBeen.size() > 0)
                                {
                                    sortList.addAll(groupBeen);
                                }
                                // Swaps the list back in, in case showEmptyState hid it earlier.
                                rl.setVisibility(View.VISIBLE);
                                yunCloudEmptyLayout.setVisibility(View.GONE);
                                showSortedList(sortList);
                            }
                            else
                            {
                                // An empty first page shows the notice dialog and checks whether
                                // cloud recording is enabled. An empty later page undoes the
                                // load-more increment, never going below 1.
                                if (pageIndex == 1)
                                {
                                    showNoticeDialog();
                                    showOpenNotice();
                                } else
                                {
                                    ToastUtil.show(getActivity(), getString(R.string.no_more_date));
                                    pageIndex = pageIndex - 1;
                                    if (pageIndex <= 0)
                                        pageIndex = 1;
                                }
                            }
                        }
                        else if (cloudRecordBeen.getRet() == 19)          //设备解绑
                        {
                            // Stored binding data is cleared and the change announced only when a
                            // device was stored. The toast and empty state follow in every case.
                            if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei()))            //是否有绑定设备
                            {
                                PhoneUtils.setMirrorImei("");
                                PhoneUtils.setRecordMirrorImei("");
                                PreferencesUtils.setWifiName(MyLiveApplication.getContext(), "");
                                PreferencesUtils.setQ3BindStatus(MyLiveApplication.getContext(),false);
                                // 发广播通知设备绑定变化了
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                EventBusMsg msg = new EventBusMsg<>(EventBusMsg.MSG_19, null);
                                EventBus.getDefault().post(msg);
                            }

                            ToastUtil.show(getActivity(), cloudRecordBeen.getMsg());
                            showEmptyState();
                        }
                        else if (cloudRecordBeen != null && cloudRecordBeen.getRet() == 9)//登录
                        {
                            if (getActivity() != null && !getActivity().isDestroyed())
                            {

                                ToastUtil.show(getActivity(), "未登录，请先登录");
                                // The local session is wiped only while a token is still stored,
                                // so a repeated reply does not repeat the logout broadcasts.
                                // Posting code 9 also reaches this fragment's own onEventMessage,
                                // which checks the token again.
                                if (PhoneUtils.hasToken())
                                {
                                    MyLiveApplication.justLoggedIn = false;
                                    PhoneUtils.setMirrorImei("");
                                    PhoneUtils.setToken("");
                                    PhoneUtils.setRecordMirrorImei("");
                                    PhoneUtils.setPhoneNum("");
                                    PreferencesUtils.setWifiName(MyLiveApplication.getContext(), "");
                                    PreferencesUtils.setQ3BindStatus(MyLiveApplication.getContext(),false);
                                    BaseApplication.hasMomentNotice = false;
                                    BaseApplication.hasLiveHistoryNotice = false;
                                    BaseApplication.hasShockNotice = false;
                                    BaseApplication.hasVehicleAlarmNotice = false;
                                    BaseApplication.hasLongPhotoNotice = false;
                                    BaseApplication.hasLongVideoNotice = false;
                                    BaseApplication.hasParkNotice = false;
                                    BaseApplication.hasSnapshotNotice = false;
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMsg(9, null));
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                    Intent intent = new Intent(getActivity(), DialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_FILLION, null));
                                    EventBus.getDefault().post(new EventBusMsg(66, null));

                                }
                            }

                        }else if(cloudRecordBeen != null && cloudRecordBeen.getRet() == 7)
                        {
                            LogUtils.error("===49");
                            // Shows the notice dialog and the rebind_weixin message, leaving
                            // pageIndex unchanged.
                            showNoticeDialog();
                            ToastUtil.show(getActivity(),getResources().getString(R.string.rebind_weixin));
                        }else
                        {
                            // For any other code, page 1 shows the notice dialog only if no list
                            // has been built yet, meaning the adapter is still null. A later page
                            // undoes the load-more increment.
                            if (pageIndex == 1)
                            {
                                if (adapter == null)
                                    showNoticeDialog();
                            }else
                            {
                                pageIndex--;
                            }

                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                LogUtils.error("请求失败：" + pageIndex);
                if (pageIndex == 1)
                    showNoticeDialog();
                else
                {
                    pageIndex--;
                }
            }
            @Override
            public void onFinish()
            {
                super.onFinish();
                if (refreshLayout != null)
                    refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * The layout manager doubles as a first-build flag. On the first call it sets up the vertical
     * layout, the day-header decoration, the list's top offset taken from the header height, and
     * an adapter over the given list. Later calls only pass the titles again and notify the
     * adapter. If response is empty, titles keep their previous contents.
     */
    private void showSortedList(List<CloudRecordSortBeen> response) {
        emptyViewLayout.showContent();
        if (response != null && response.size() > 0) {
            if (titles.size() > 0)
                titles.clear();
            for (CloudRecordSortBeen result : response) {
                titles.add(result.title);
            }
        }

        if (rl.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            decoration = new YunCloudDecoration(titles, getActivity());
            rl.topOffset = decoration.headerHeight;
            rl.addItemDecoration(decoration);
            rl.setLayoutManager(layoutManager);
            adapter = new YunCloudAdapter(response, getActivity());
            rl.setAdapter(adapter);
        } else {
            decoration.setTitles(titles);
            adapter.notifyDataSetChanged();
        }

    }

    //按天分组
    private List<CloudRecordSortBeen> groupByDate(List<CloudRecordBeen.ResultBean> responseDate) {
        // Walks the records in order and starts a new group whenever a record falls before the
        // start of the current group's day, so newest-first input yields one group per day.
        // Example: 15:00 and 09:00 on one day, then 22:00 the day before, give a group of two and
        // a group of one.
        List<CloudRecordSortBeen> resultSortList = new ArrayList<>();
        CloudRecordSortBeen groupBeen = null;
        long dayStart = 0;
        for (int i = 0; i < responseDate.size(); i++) {
            CloudRecordBeen.ResultBean date = responseDate.get(i);
            // Each record also gets its display time string here, formatted by locale.
            long timeDate = TimeUtils.parseTime(date.getCycle_start());
            if (ActivityUtils.isChineseLocale(getActivity())) {
                date.timeStr = TimeUtils.formatTimeCn(timeDate);
            } else {
                date.timeStr = TimeUtils.formatTimeEn(timeDate);
            }
            // The first record opens the first group at its day's start. The test below then skips
            // it, because its time is not before that start and i is 0, so it is not added twice.
            if (dayStart == 0) {
                dayStart = TimeUtils.getDayRange(timeDate, 0)[0];
                groupBeen = new CloudRecordSortBeen();
                groupBeen.resultBeen.add(date);
                if (ActivityUtils.isChineseLocale(getActivity())) {
                    groupBeen.title = TimeUtils.formatDayCn(timeDate);
                } else {
                    groupBeen.title = TimeUtils.formatDayEn(timeDate);
                }
                resultSortList.add(groupBeen);
            }
            // An earlier record moves dayStart back to its own day and opens a new group. A record
            // at or after dayStart joins the current group, even one that is newer than the
            // records before it.
            if (timeDate < dayStart) {
                dayStart = TimeUtils.getDayRange(timeDate, 0)[0];
                groupBeen = new CloudRecordSortBeen();
                groupBeen.resultBeen.add(date);
                if (ActivityUtils.isChineseLocale(getActivity())) {
                    groupBeen.title = TimeUtils.formatDayCn(timeDate);
                } else {
                    groupBeen.title = TimeUtils.formatDayEn(timeDate);
                }
                resultSortList.add(groupBeen);
            } else if (i != 0) {
                groupBeen.resultBeen.add(date);
            }
        }
        return resultSortList;
    }

    private void onBindComplete() {

    }

    @Override
    public void onAuthSuccess()
    {

    }

    @Override
    public void onAuthFailure() {
    }
    /**
     * Code 9 switches between the list and the login prompt depending on the token. The other
     * listed codes just reload through initData, which checks the token itself. Any other code is
     * ignored.
     */
    @Subscribe
    public void onEventMessage(EventBusMsg event){
         if(event.code == 9)
         {
             if(PhoneUtils.hasToken())
             {
                 emptyViewLayout.showContent();
                 initData();
             }else
             {
                 emptyViewLayout.showLogin();
             }

         }else if(event.code == EventBusMsg.FRESH_CLOUD_RECORDER)
         {
             initData();
         }else if(event.code == 137)
         {
             initData();
         }else if(event.code == EventBusMsg.MSG_153)
         {
             initData();
         }
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 判断是否显示套餐购买提示框
     * */
    private void showBuyPlateTip(){
        // Runs on each pull-to-refresh, and the dialog appears only for status_code 0 with result
        // 2. The dialog is created once and reused, so it keeps the storage figures present at its
        // creation. These are 0 if loadStorageInfo had not yet succeeded. An analytics event is
        // logged each time it shows.
        ApiUtils.checkUserPackages(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // bytes is logged after the null check below.
                if(bytes != null && bytes.length >0){
                    LogUtils.error("返回值:"+new String(bytes));
                    try {
                        JSONObject object = new JSONObject(new String(bytes));
                        int status_code = object.getInt("status_code");
                        if(status_code ==0 ){
                            int result = object.getInt("result");
                            if(result ==2 ){
                                if(buyPlateDialog == null && getActivity()!=null){
                                    buyPlateDialog = new NoticeBuyPlateComboDialog(getActivity(),storageTotal,storageLeft);
                                }

                                if(buyPlateDialog != null && getActivity() != null){
                                    MobclickAgent.onEvent(getActivity(), "tip_cloud_buy");
                                    buyPlateDialog.show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * 提示没有开通云录的提示
     * */
    private void showOpenNotice(){
        // Called when page 1 is empty. A cloud_record value of "on" gives a toast, and any other
        // value shows the YunCloudDialog, created once and reused. A missing key throws
        // JSONException, which is caught and printed.
        ApiUtils.fetchBoundMirror(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if(bytes != null && bytes.length > 0){
                    LogUtils.error("返回信息:"+new String(bytes));
                    try {
                        JSONObject object = new JSONObject(new String(bytes));
                        int status_code = object.getInt("status_code");
                        if(status_code ==0 ){
                            String cloud_record = object.getString("cloud_record");
                            if("on".equals(cloud_record)){
                                //开通了云录的提示
                                ToastUtil.show(getActivity(),getString(R.string.yun_clouder_open_notice));
                            }else{
                                if(yunCloudDialog == null && getActivity() != null){
                                    yunCloudDialog = new YunCloudDialog(getActivity());
                                }
                                if(yunCloudDialog != null && getActivity() != null){
                                    yunCloudDialog.show();
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Fills the four storage fields from the user-info reply. status_code is read with JSONObject
     * first, then the same text is parsed again with Gson into PorAndName. Code 26 shows the
     * unbind_weixin_no_userinfo message, and failures leave the previous values in place.
     */
    public void loadStorageInfo() {
        ApiUtils.getUserInfo(new AsyncHttpResponseHandler() {

            private PorAndName.ResultBean result;

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes == null) return;
                LogUtils.error("成功:" + new String(bytes));
                String res = new String(bytes);

                try {
                    JSONObject json = new JSONObject(res);
                    int status_code = json.getInt("status_code");
                    if (status_code == 0) {
                        Gson gson = new Gson();
                        PorAndName porAndName = gson.fromJson(res, PorAndName.class);
                        result = porAndName.getResult();
                        // The fields change only when the parsed status is 0 and a result is
                        // present.
                        if (porAndName.getStatus_code() == 0 && result != null) {
                            storageLeftText = Utils.formatStorage(result.getStorage_left());
                            storageTotalText = Utils.formatStorage(result.getStorage_total());
                            storageTotal = result.getStorage_total();
                            storageLeft = result.getStorage_left();

                        }
                    } else if (status_code == 26) {
                        ToastUtil.show(getActivity(), getString(R.string.unbind_weixin_no_userinfo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    @Override
    public void onResume() {
        // Page start and page end use the same name so the analytics calls pair up across onResume
        // and onPause.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("云记录仪");
        super.onResume();

    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("云记录仪");

        super.onPause();
    }
}
