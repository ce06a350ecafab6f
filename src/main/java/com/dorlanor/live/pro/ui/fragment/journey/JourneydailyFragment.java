/*
 * Shows a paged list of daily trip reports for a logged-in user, grouped by month. Pull-to-refresh
 * resets page to 1 and load-more increments it before fetchPage calls
 * ApiUtils.fetchDailyTrackHistory. A good reply is appended to allBeens, the whole list is
 * regrouped by sortByMonth, and the groups are flattened into dailyBeens by showSortedBeens for
 * the adapter. Empty or failed replies roll page back, so the next load-more asks for the same
 * page again. EventBus messages re-run initData, and a deleted item triggers appendLatestBean,
 * which fetches the current page again and appends its last entry.
 */
package com.dorlanor.live.pro.ui.fragment.journey;

import android.os.Handler;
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
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.JourneyDailySortBeen;
import com.dorlanor.live.pro.model.JourneydailyBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.DailyItemDecoration;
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
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.adapter.journey.JourneyDailyAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class JourneydailyFragment extends BaseFragment implements JourneyDailyAdapter.JouryDailyOnclick {

    @Bind(R.id.rv)
    PullAbleRecyclerView rv;
    @Bind(R.id.pull_refresh_layout)
    PullToRefreshLayout pullRefreshLayout;
    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;
    private EmptyViewLayout emptyViewLayout;
    private Handler handler;
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;
    /**
     * Flattened, month-ordered list handed to the adapter and item decoration; it is cleared and
     * refilled in place rather than replaced.
     */
    private List<JourneydailyBeen> dailyBeens = new ArrayList<>();
    /**
     * One-based number of the last requested page; every rollback path stops it at 1 or above.
     */
    private int page = 1;
    private DailyItemDecoration itemDecoration;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    public JourneyDailyAdapter journeyAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.frag_journey_daily;
    }

    @Override
    protected void initView() {
        // Unregistered in onDestroy, so onEventBusMsg only fires between these two calls.
        EventBus.getDefault().register(this);
        handler = new Handler();

        llPullLayout.setPullAbleRecyclerView(rv);

        // Handles loading, login and hide states around pullRefreshLayout, separately from
        // momentEmptyLayout, which shows the no-trip picture.
        emptyViewLayout = new EmptyViewLayout(getActivity(),pullRefreshLayout);

        pullRefreshLayout.setRefreshFooter(new RotationArrowFooterLayout(getActivity()));
        pullRefreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(getActivity()));
        rv.topOffset = 100;
        pullRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // Because page is 1, fetchPage clears allBeens before adding the reply.
                page = 1;
                // 下拉刷新操作
                fetchPage();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; empty, failed or unparseable replies lower it again.
                page++;
                // 加载更多操作
                fetchPage();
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
        // Without a token nothing is requested and the login prompt is shown; otherwise the
        // loading view stays up until onFinish hides it.
        if (PhoneUtils.hasToken()){
            emptyViewLayout.showLoading();
            page = 1;
            fetchPage();
        }else {
            emptyViewLayout.showLogin();
        }
    }

    private void fetchPage() {
        // With no IMEI no request is made; the refresh animation is ended 100 ms later through
        // postDelayed.
        if (!PhoneUtils.hasImei()){
            showEmptyView();
            pullRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullRefreshLayout.onRefreshComplete();
                }
            },100);
        }else {
            ApiUtils.fetchDailyTrackHistory(page, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    if (bytes != null && bytes.length > 0) {
                        try {
                            LogUtils.error("行程日报:" + new String(bytes));
                            JSONObject json = new JSONObject(new String(bytes));
                            int status_code = json.getInt("status_code");
                            if (status_code == 0) {
                                // A missing replaceUrl or result key throws a JSONException, which
                                // the catch below handles.
                                String replaceUrl = json.getString("replaceUrl");
                              String result = json.getString("result");
                                // An empty string or the literal "[]" counts as no data.
                                if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
                                    Gson gson = new Gson();
                                    List<JourneydailyBeen> list = gson.fromJson(result, new TypeToken<List<JourneydailyBeen>>() {
                                    }.getType());
                                    for (JourneydailyBeen been:list){
                                        // Only the query part after the first '?' is kept, and
                                        // replaceUrl becomes the base: replaceUrl "R" and url
                                        // "X?a=1" give "R?a=1". A url with no '?' leaves index 1
                                        // out of range, and the catch below lowers page.
                                        been.setUrl(replaceUrl+"?"+been.getUrl().split("\\?")[1]);
                                    }
                                    if (list != null && list.size() > 0) {
                                        // The first page, or an empty display, starts over; other
                                        // pages are added after the items already loaded.
                                        if (page == 1 || dailyBeens.isEmpty()){
                                            allBeens.clear();
                                        }
                                        allBeens.addAll(list);
                                        // All loaded items are regrouped, not only the new page,
                                        // so the sections are rebuilt from scratch on every page.
                                        List<JourneyDailySortBeen> sortBeens = sortByMonth(allBeens);
                                        LogUtils.error("行程日报=sortBeens=" + sortBeens.toString());
                                        if (sortBeens != null && sortBeens.size() > 0) {
                                            rv.setVisibility(View.VISIBLE);
                                            LogUtils.error("==sortBeens.size()==" + sortBeens.size());
                                            momentEmptyLayout.setVisibility(View.GONE);
                                            showSortedBeens(sortBeens);
                                        }
                                    }
                                }else {
                                    // Example: load-more asks for page 3, the reply is "[]", a
                                    // no-more-data toast shows and page falls back to 2, so the
                                    // next load-more asks for page 3 again.
                                    if (page != 1) {
                                        ToastUtil.show(getActivity(), getString(R.string.no_more_date));
                                        page--;
                                        if (page <= 0) {
                                            page = 1;
                                        }
                                    }else {
                                        showEmptyView();
                                    }
                                }
                            } else {
                                // The first status 49 only sets rebindPrompted; later 49 replies
                                // show the rebind toast until an EventBus message resets the flag.
                                if (status_code==49){
                                    if (rebindPrompted){
                                        ToastUtil.show(getActivity(), getString(R.string.rebind_weixin));
                                    }else {
                                        rebindPrompted=true;
                                    }
                                }
                                emptyViewLayout.hide();
                                // On page 1 an error reply shows the empty picture; on later pages
                                // it only undoes the increment and keeps the list.
                                if (page == 1) {
                                    page = 1;
                                    showEmptyView();
                                }else {
                                    page--;
                                    if (page <= 0) {
                                        page = 1;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure on a later page undoes the increment; on page 1 the
                            // current display is left as it is.
                            if (page > 1) {
                                page--;
                            }
                        }
                    } else {
                        showEmptyView();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // A network failure behaves like an error reply: page 1 shows the empty
                    // picture, later pages roll back one.
                    if (page == 1) {
                        page = 1;
                        showEmptyView();
                    } else {
                        page--;
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onDestroy unbinds the views, which sets this field to null, so a reply that
                    // arrives after that stops here.
                    if (pullRefreshLayout == null) {
                        return;
                    }
                    // Runs after onSuccess or onFailure, so the refresh or load-more animation
                    // ends and the loading view from initData is hidden.
                    pullRefreshLayout.onRefreshComplete();
                    emptyViewLayout.hide();
                    LogUtils.error("日报==onFinish==");
                }
            });
        }

    }
    /**
     * Decides whether a status 49 reply shows the rebind toast; onEventBusMsg sets or resets it.
     */
    private boolean rebindPrompted=false;
    private void showEmptyView() {
        // When the fragment is detached, the locale-specific picture is not loaded, but the
        // visibility changes below still run.
        if (getActivity()!=null){
            if (ActivityUtils.isChineseLocale(getActivity())){
                Glide.with(getActivity()).load(Integer.valueOf(R.drawable.no_trip3x)).into(ivPic);
            }else {
                Glide.with(getActivity()).load(Integer.valueOf(R.drawable.no_trip3x_en)).into(ivPic);
            }
        }
        rv.setVisibility(View.GONE);
        emptyViewLayout.hide();
        momentEmptyLayout.setVisibility(View.VISIBLE);
        LogUtils.error("===momentEmptyLayout=VISIBLE=");
    }


    private void showSortedBeens(List<JourneyDailySortBeen> sortBeens) {
        // Sections are copied in order, so each month's items stay together and months keep the
        // order sortByMonth produced.
        if (!dailyBeens.isEmpty()){
            dailyBeens.clear();
        }
        for (JourneyDailySortBeen sortBeen:sortBeens){
            dailyBeens.addAll(sortBeen.data);
        }
        // The first call sets up the layout manager, decoration and adapter with dailyBeens; later
        // calls pass the refilled list to the decoration and notify the adapter.
        if (journeyAdapter==null){
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(mLayoutManager);
            itemDecoration = new DailyItemDecoration(dailyBeens,getActivity());
            rv.addItemDecoration(itemDecoration);
            journeyAdapter = new JourneyDailyAdapter(dailyBeens,getActivity());
            journeyAdapter.setOnclickListener(this);
            rv.setAdapter(journeyAdapter);
        }else {
            itemDecoration.setData(dailyBeens);
            journeyAdapter.notifyDataSetChanged();
        }
        emptyViewLayout.hide();
    }

    /**
     * Walks beens in order and opens a new section whenever an item's time falls outside the range
     * from the start of the current section's month to the time of the section's first item.
     * Example: a first item on the 20th opens a section, items on the 12th and 3rd of that month
     * join it, and an item from the month before, or one later than the 20th, opens the next
     * section.
     */
    private List<JourneyDailySortBeen> sortByMonth(List<JourneydailyBeen> beens) {
        List<JourneyDailySortBeen> sortBeens = new ArrayList<>();
        JourneyDailySortBeen sortBeen=null;
        JourneydailyBeen title =null;
        long onMonthStartTime=0;
        long maxTime=0;
        for (int i = 0; i < beens.size(); i++) {
            JourneydailyBeen journeydailyBeen = beens.get(i);
            long currTime = TimeUtils.parseDate(journeydailyBeen.getDateStr());

            // The first item opens the first section through addMonthSection, which already adds
            // it to that section's data.
            if (title==null){
                sortBeen = new JourneyDailySortBeen();
                onMonthStartTime= TimeUtils.getMonthRange(currTime)[0];
                addMonthSection(sortBeens,journeydailyBeen,sortBeen);
                maxTime=currTime;
                title=journeydailyBeen;
                LogUtils.error("行程日报==title==");
            }
            LogUtils.error("行程日报==currTime==" + currTime);
            LogUtils.error("行程日报==onMonthStartTime==" + onMonthStartTime);
            LogUtils.error("行程日报==maxTime==" + maxTime);
            if (currTime<onMonthStartTime||currTime>maxTime){
                if (i!=0) {
                    sortBeen = new JourneyDailySortBeen();
                    // The new section's range runs from the start of this item's month up to this
                    // item's time.
                    onMonthStartTime=TimeUtils.getMonthRange(currTime)[0];
                    addMonthSection(sortBeens, journeydailyBeen, sortBeen);
                    maxTime = currTime;
                    LogUtils.error("行程日报==title==");
                }
            }else {
                LogUtils.error("行程日报==add==");
                // Skips the first item, which was already added when its section was opened.
                if (i!=0)
                    sortBeen.data.add(journeydailyBeen);
            }
        }
        return sortBeens;
    }

    /**
     * In either locale branch the title is the date text before the first 月 with 月 appended. Only
     * the item that opens a section gets that title as dateTitle, and it is added to the section's
     * data before the section is appended.
     */
    private void addMonthSection(List<JourneyDailySortBeen> sortBeens, JourneydailyBeen journeydailyBeen, JourneyDailySortBeen sortBeen) {
        if (ActivityUtils.isChineseLocale(getActivity())){
            sortBeen.title=journeydailyBeen.getDateStr().split("月")[0]+"月";
        }else {
            sortBeen.title=journeydailyBeen.getDateStr().split("月")[0]+"月";
        }
        journeydailyBeen.dateTitle=sortBeen.title;
        sortBeen.data.add(journeydailyBeen);
        sortBeens.add(sortBeen);
    }
    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }
    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        // Code 9 reloads only when a token exists and otherwise shows the login prompt. The other
        // codes reload at once; 64 sets rebindPrompted so the next status 49 shows the toast right
        // away, while the rest clear it.
        if (msg.code == 9) {
            if (PhoneUtils.hasToken()){
                emptyViewLayout.hide();
               initData();
            }else {
                emptyViewLayout.showLogin();
            }
        } else if (msg.code == EventBusMsg.MSG_51) {
            rebindPrompted=false;
            initData();
        }else if (msg.code==58){
            rebindPrompted=false;
            initData();
        }else if (msg.code==64){
            rebindPrompted=true;
            initData();
        }else if (msg.code == EventBusMsg.MSG_154){
            rebindPrompted=false;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the view fields, which a late onFinish checks before touching the
        // refresh layout.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }
    @Override
    public void onItemDeleted(String id) {
        if (allBeens!=null&&allBeens.size()>0) {
            for (int i = 0; i < allBeens.size(); i++) {
                if (allBeens.get(i).get_id().equals(id)) {
                    allBeens.remove(i);
                    LogUtils.error("==删除列表item==");
                    appendLatestBean();
                }
            }
        }
    }

    /**
     * Every item loaded so far across pages, in reply order; sortByMonth regroups it on each
     * fetch.
     */
    private List<JourneydailyBeen> allBeens = new ArrayList<>();

    /**
     * Asks for the current page again, takes its last item and rewrites its url the same way
     * fetchPage does. It then adds the item to allBeens and dailyBeens and notifies the adapter.
     */
    private void appendLatestBean() {

        ApiUtils.fetchDailyTrackHistory(page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    try {
                        LogUtils.error("行程日报:" + new String(bytes));
                        JSONObject json = new JSONObject(new String(bytes));
                        int status_code = json.getInt("status_code");
                        if (status_code == 0) {
                            String replaceUrl = json.getString("replaceUrl");

                            String result = json.getString("result");
                            if (!TextUtils.isEmpty(result) && !result.equals("[]")) {
                                Gson gson = new Gson();
                                List<JourneydailyBeen> list = gson.fromJson(result, new TypeToken<List<JourneydailyBeen>>() {
                                }.getType());
                                if (list != null && list.size() > 0) {
                                   JourneydailyBeen been  = list.get(list.size()-1);
                                    been.setUrl(replaceUrl+"?"+been.getUrl().split("\\?")[1]);
                                    allBeens.add(been);
                                    JourneyDailySortBeen sortBeen = new JourneyDailySortBeen();
                                    if (ActivityUtils.isChineseLocale(getActivity())) {
                                        sortBeen.title = been.getDateStr().split("月")[0] + "月";
                                    } else {
                                        sortBeen.title = been.getDateStr().split("月")[0] + "月";
                                    }
                                    // The month text is compared with the last entry in
                                    // dailyBeens; dateTitle is set only when the months differ,
                                    // the same way addMonthSection marks the first item of a
                                    // section. An empty dailyBeens or a null adapter throws here
                                    // or below, and the catch swallows it.
                                    if ((dailyBeens.get(dailyBeens.size() - 1).getDateStr().split("月")[0] + "月").equals(sortBeen.title)) {
                                        sortBeen.data.add(been);
                                        dailyBeens.add(been);
                                    } else {
                                        been.dateTitle=sortBeen.title;
                                        sortBeen.data.add(been);
                                        dailyBeens.add(been);
                                    }
                                    journeyAdapter.notifyDataSetChanged();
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

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
