/*
 * Shows a paged list of charge records for one package type, with pull-to-refresh and load-more.
 * initData reads the type from the launching intent and wires the refresh listener. findViews then
 * asks ApiUtils for the current page. On success parseRecords either replaces the list (page 1) or
 * appends to it, and markTimeGroups re-marks the day group flags over the whole list. The page
 * field is shared by the listener, the callback and the parser, so each response is handled
 * against whatever page value is current when it arrives.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.ChargePlateRecorderBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleListLinearLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.PullAbleRecyclerView;
import com.dorlanor.live.pro.supprt.view.Refresh.PullToRefreshLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowFooterLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.RotationArrowHeaderLayout;
import com.dorlanor.live.pro.supprt.view.Refresh.listener.RefreshListenerAdapter;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.CommonTitleBarBaseActivity;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.ChargePlateRecordAdapter;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChargeRecordActivity extends CommonTitleBarBaseActivity {
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;
    @Bind(R.id.ll_parent)
    PullToRefreshLayout llParent;
    @Bind(R.id.rl_charge)
    PullAbleRecyclerView rl;
    private RefreshListenerAdapter refreshListener;
    /**
     * One-based page index. onRefresh resets it to 1, onLoadMore increments it, and an empty or
     * failed later page rolls it back by one.
     */
    private int page = 1;
    private ChargePlateRecordAdapter adapter;
    /**
     * Holds every row loaded so far and is handed to the adapter. Page 1 replaces it, and later
     * pages append to it.
     */
    private List<ChargePlateRecorderBeen> records;
    /**
     * Wraps rl and switches it among the loading, content, empty and error states.
     */
    private EmptyViewLayout emptyLayout;
    /**
     * Taken from the "comboType" extra that start() puts in the intent.
     */
    private int comboType;
    private String comboTypeName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_record;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.Recharge_record);
    }

    @Override
    public void initData() {
        // Links the pull layout to the list before any rows load.
        llPullLayout.setPullAbleRecyclerView(rl);
        emptyLayout = new EmptyViewLayout(this, rl);
        emptyLayout.showLoading();
        // Only types 1, 2 and 5 get a name. Any other value, including the default 0, leaves
        // comboTypeName null, and it is passed to the request that way.
        comboType = getIntent().getIntExtra("comboType", 0);
        switch (comboType) {
            case CloudType.TYPE_TIME:
                comboTypeName = "time";
                break;
            case CloudType.TYPE_SPACE:
                comboTypeName = "space";
                break;
            case CloudType.TYPE_LIVE:
                comboTypeName = "live";
                break;

        }
        // The refresh header and footer show the pull-down and pull-up indicators that
        // onRefreshComplete later stops.
        llParent.setRefreshHeader(new RotationArrowHeaderLayout(this));
        llParent.setRefreshFooter(new RotationArrowFooterLayout(this));
        // Pull-down restarts at page 1; pull-up asks for the next page. Both reuse findViews, so
        // all response handling lives in one place.
        refreshListener = new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                page = 1;
                findViews();
            }

            @Override
            public void onLoadMore() {
                page++;
                findViews();
            }
        };
        llParent.setOnRefreshListener(refreshListener);
        // Initial load, with page still at its starting value of 1.
        findViews();
    }

    private void findViews() {

        LogUtils.error("comboType:" + comboType);
        // The request is asynchronous, and every callback reads page as it stands when the
        // response arrives.
        ApiUtils.fetchOrderRecords(page, comboTypeName, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null && responseBody.length > 0) {
                        LogUtils.error("充值记录页面:" + new String(responseBody));
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        // A "ret" of 0 means success, and "data" holds a JSON array of records.
                        if (jsonObject.getInt("ret") == 0) {
                            String data = jsonObject.getString("data");
                            // Both an empty string and the literal "[]" count as no rows.
                            if (!TextUtils.isEmpty(data) && !data.equals("[]")) {
                                emptyLayout.showContent();
                                parseRecords(jsonObject.getString("data"));
                            } else {
                                // Example: loading page 3 returns "[]", so page drops back to 2
                                // and a toast is shown. The next load-more asks for page 3 again.
                                if (page == 1) {
                                    emptyLayout.setEmptyText(getString(R.string.no_recoeders));
                                    emptyLayout.showEmpty();
                                } else {
                                    if (page > 1) {
                                        page--;
                                    }
                                    ToastUtil.show(ChargeRecordActivity.this, "没有更多数据了");
                                }
                            }
                        } else {
                            // A non-zero "ret" on page 1 shows the empty view. On later pages the
                            // page counter is rolled back, so the next load-more retries the same
                            // page.
                            if (page == 1) {
                                emptyLayout.setEmptyText(getString(R.string.no_recoeders));
                                emptyLayout.showEmpty();
                            } else {
                                page--;
                                ToastUtil.show(ChargeRecordActivity.this, jsonObject.optString("msg"));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("充值记录报错=="+ e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure on page 1 replaces the list with the error view. On later pages the
                // rows stay and the page counter is rolled back.
                if (page > 1) {
                    page--;
                    ToastUtil.show(ChargeRecordActivity.this, getString(R.string.refresh_fail));
                    return;
                }
                emptyLayout.setErrorText(getString(R.string.refresh_fail));
                emptyLayout.showError();
            }

            @Override
            public void onFinish() {
                // onFinish runs after either success or failure, so the header or footer animation
                // always stops. llParent may already be null once the views are unbound.
                super.onFinish();
                if (llParent != null) {
                    llParent.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Turns the "data" JSON array into beans with Gson. Parse errors are logged, and the current
     * rows are left in place.
     */
    private void parseRecords(String data) {
        try {
            // A new layout manager is set only when page 1 is parsed.
            if (page == 1) {
                initTitleBar();
                Gson gson = new Gson();
                records = gson.fromJson(data, new TypeToken<List<ChargePlateRecorderBeen>>() {
                }.getType());
                markTimeGroups(records);

                adapter = new ChargePlateRecordAdapter(records, comboType);
                rl.setAdapter(adapter);
            } else {
                Gson gson = new Gson();
                List<ChargePlateRecorderBeen> tempList = gson.fromJson(data, new TypeToken<List<ChargePlateRecorderBeen>>() {
                }.getType());
                // The whole list is grouped again because whether a row opens a group depends on
                // the rows before it.
                records.addAll(tempList);
                markTimeGroups(records);//重新设置列表分组
                adapter.setData(records);
            }
        } catch (Exception e) {
            LogUtils.error("充值记录报错=="+ e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Gives each record its display date and flags where a new day group starts. It expects
     * records ordered newest first, and it only ever sets isNewGroup and isToday to true.
     */
    private void markTimeGroups(List<ChargePlateRecorderBeen> records) {
        long startMiniusTime = 0;
        long nowTimeMills = System.currentTimeMillis();
        // 时间格式化对象
        SimpleDateFormat slt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");//设值时间类型

        // The display pattern follows the locale: a year-month-day form with Chinese date
        // characters, or a dash-separated form otherwise.
        SimpleDateFormat fdd = ActivityUtils.isChineseLocale(this) ? new SimpleDateFormat("yyyy年MM月dd日") : new SimpleDateFormat("yyyy-MM-dd");//展示类型

        for (int i = 0; i < records.size(); i++) {
            ChargePlateRecorderBeen bean = records.get(i);

            try {
                //解析 create_time 节点时间
                Date createTime = slt.parse(bean.getCreate_time().replace("Z", " UTC"));

                //给这里的时间赋值
                bean.timeTitle = fdd.format(createTime.getTime());

                //first data is at most new data
                if (i == 0) {
                    //is the first data item, start a new group
                    int type = 0;
                    // The first record always opens a group. Its range start becomes the boundary
                    // that later records are compared against.
                    bean.isNewGroup = true;
                    long[] time = TimeUtils.getTimeRange(createTime.getTime(), type);
                    startMiniusTime = time[0];//这次记录的起始时间
                    long[] nowTime = TimeUtils.getTimeRange(nowTimeMills, type);
                    // isToday is checked only for the first record. It holds when that record is
                    // no earlier than the start of the range containing the current time.
                    if (createTime.getTime() >= nowTime[0]) {
                        bean.isToday = true;
                    }
                } else {
                    // not the first data item, start review the group
                    if (createTime.getTime() < startMiniusTime) {    // new group
                        // A record earlier than the current group's start opens a new group, and
                        // its own range start becomes the new boundary. Example: records from the
                        // current day, the current day again, and then an earlier day give group
                        // flags true, unset, true.
                        bean.isNewGroup = true;
                        int type = 0;
                        long[] time = TimeUtils.getTimeRange(createTime.getTime(), type);
                        startMiniusTime = time[0];//这次记录的起始时间
                    }
                }
            } catch (Exception e) {
                // A record whose time cannot be parsed gets no flags. The loop goes on with the
                // boundary from the last good record.
                LogUtils.error("充值记录报错=="+ e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets a vertical LinearLayoutManager on rl. It is called on every page-1 parse, just before
     * the adapter is replaced.
     */
    public void initTitleBar() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
    }

    @Override
    public void initViews() {
    }

    /**
     * Launches the screen. initData reads this comboType from the intent.
     */
    public static void start(Context context, int comboType) {
        Intent intent = new Intent(context, ChargeRecordActivity.class);
        intent.putExtra("comboType", comboType);
        context.startActivity(intent);
    }

    /**
     * 所有额度列表
     */
    public static class CloudType {
        /**
         * ChargeRecordActivity maps only TYPE_TIME, TYPE_SPACE and TYPE_LIVE to a request name.
         */
        public static final int TYPE_TIME = 1;
        public static final int TYPE_SPACE = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_LIVE = 5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @Bind fields through ChargeRecordActivity$$ViewBinder. Every method here
        // that touches those views needs them bound.
        ButterKnife.bind(this);
    }
}
