/*
 * Lists TF-card media items of one category, chosen by the "type" argument, grouped by day with
 * the newest first. onCreateView picks the item list from PhoneUtils for that type.
 * onActivityCreated and pull-to-refresh call loadData, which shows a loading dialog and posts a
 * message. The handler then groups the items with groupByDate and attaches a new TfLiveAdapter.
 * The dialog and the refresh indicator close either on the empty path or when the adapter reports
 * binding a group's last cell. A click stores the sorted list and the flat position through
 * PhoneUtils and starts TfLiveDetailActivity.
 */
package com.torneren.V3.media;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.recorder.TfLiveDetailActivity;
import com.torneren.V3.util.LogUtils;
import com.xj.common_lib.widget.Refresh.EmptyFooter;
import com.xj.common_lib.widget.Refresh.PullAbleListLinearLayout;
import com.xj.common_lib.widget.Refresh.PullAbleRecyclerView;
import com.xj.common_lib.widget.Refresh.PullToRefreshLayout;
import com.xj.common_lib.widget.Refresh.RotationArrowHeaderLayout;
import com.xj.common_lib.widget.Refresh.listener.RefreshListenerAdapter;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.TimeUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfInfoSort;
import com.xj.common_lib.widget.bean.TfIntentBean;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TfLiveFragment extends Fragment implements View.OnClickListener {


    private TfVideoDao videoDao;
    private static final String tag = "TfLiveFragment";
    private String currentPath;

    private PullAbleRecyclerView recyclerView;
    private PullToRefreshLayout refreshLayout;
    private PullAbleListLinearLayout pullLayout;
    private RefreshListenerAdapter refreshListener;
    private LinearLayoutManager layoutManager;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private LoadingDialog loadingDialog;
    private  int type ;
    private TfLiveAdapter adapter;
    private int videoType ;
    private String mediaTitle ;
    private String mediaPath ;
    private MediaDecoration decoration;

    /**
     * groupByDate sorts this list in place, and the groups are built from it in order. Laying the
     * groups end to end therefore reproduces this list, so the adapter's flat index points
     * straight into it.
     */
    private List<TfInfo> tfInfos = new ArrayList<>() ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logError("TF==onCreate==");
    }

    /**
     * The only message code the handler acts on. loadData sends it, and any other code is ignored.
     */
    private int messageWhat = 11;
    private String pathFilter = "";

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

                try {

                    if (msg.what == messageWhat) {

                        // Regrouping sorts tfInfos in place each time, so repeated loads always
                        // work on the newest-first order.
                        sortedGroups = groupByDate(tfInfos);

                        // A null result means the list was null or empty. Empty rows never bind a
                        // last cell, so the dialog and refresh are closed here instead of by
                        // onLastItemReached.
                        if (sortedGroups == null) {
                            sortedGroups = new ArrayList<>();
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            if (loadingDialog != null) loadingDialog.dismiss();
                            if (refreshLayout != null) refreshLayout.finishRefresh();
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }


                        // Each load attaches a fresh layout manager and adapter built on the
                        // current sortedGroups, and replaces any earlier adapter.
                        layoutManager = new LinearLayoutManager(getActivity());
                        //设置显示方式
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                        recyclerView.setLayoutManager(layoutManager);

                        // A new decoration per load. TfLiveAdapter removes and re-adds this
                        // instance on every row bind.
                        MediaDecoration decoration = new MediaDecoration(50);
                        adapter = new TfLiveAdapter(sortedGroups, getActivity(), decoration);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnclickListener(new TfLiveAdapter.Onclick() {
                            @Override
                            public void onLastItemReached() {
                                // Called for each bind of any group's last cell, so it first runs
                                // as soon as one group has fully bound. Later calls repeat the
                                // dismiss and finishRefresh.
                                if (loadingDialog != null) loadingDialog.dismiss();
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onItemClick(int position) {

                                // Re-sorts with the same newest-first comparison that groupByDate
                                // used. Collections.sort is stable, so an already sorted list
                                // keeps its order and the flat position still picks the clicked
                                // item.
                                Collections.sort(tfInfos, new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        return compareByTime((TfInfo) o1, (TfInfo) o2);
                                    }

                                    public int compareByTime(TfInfo first, TfInfo second) {
                                        long date1 = TimeUtils.parseDateTimeToMillis(first.getTime());
                                        long date2 = TimeUtils.parseDateTimeToMillis(second.getTime());

                                        // 按日期降序
                                        if (date1 > date2) return -1;
                                        // Later times come first. Equal times return 0 and keep
                                        // their current relative order.
                                        if (date1 < date2) return 1;
                                        return 0;
                                    }
                                });
                                // The bean carries the whole sorted list, the clicked flat index
                                // and both type values, so the next screen can open at that item.
                                TfIntentBean bean = new TfIntentBean() ;
                                bean.setPosition(position);
                                bean.setTfInfos(tfInfos);

                                bean.setType(type);
                                bean.setVideoType(videoType);
                                // start receives only the activity, so the list reaches the detail
                                // screen through PhoneUtils and must be stored before start is
                                // called.
                                PhoneUtils.setLiveTfList(bean);
                                    TfLiveDetailActivity.start(getActivity());


                            }
                        });

                    }


                }catch (Exception e){
                    // Any exception while building the list is printed and swallowed, so the
                    // handler still handles later load messages.
                    e.printStackTrace();

                }


        }
    };

    public List<TfInfoSort> sortedGroups ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_media_local_content, container, false);
        // Guarded because onCreateView can run again on the same instance after onDestroyView,
        // which unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The DAO is created once per fragment instance and reused when the view is rebuilt.
        if (videoDao == null) videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.ll_parent);
        pullLayout = (PullAbleListLinearLayout) view.findViewById(R.id.ll_pull_layout);
        recyclerView = (PullAbleRecyclerView) view.findViewById(R.id.rv_local);
        emptyLayout = (LinearLayout) view.findViewById(R.id.media_empty_layout);
        emptyText = (TextView) view.findViewById(R.id.tv_content);

        // Type 0, 1 and 2 each pick their own list from PhoneUtils. Any other value, including a
        // negative one, falls through to the park list.
        type = getArguments().getInt("type");
        if (type == 0){
            tfInfos = PhoneUtils.getVideoList().getTfInfos();
        }else if(type == 1){

            tfInfos =PhoneUtils.getHandLockList().getTfInfos();
        }else if(type==2){
            tfInfos = PhoneUtils.getAutoLockList().getTfInfos();
        }else{
            tfInfos = PhoneUtils.getParkList().getTfInfos();
        }

        LogUtils.logError("==TF=tfVideos=" + tfInfos.toString());

        // Cleared so that notifyDataChanged does nothing until the next handler message builds a
        // new adapter.
        adapter = null ;
        initViews();
        return view;
    }

    private void initViews() {



        pullLayout.setPullAbleRecyclerView(recyclerView);
        refreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(getActivity()));
        refreshLayout.setRefreshFooter(new EmptyFooter(getActivity()));
        refreshLayout.setFooterElasticity(true);
        // Only pull-down refresh is enabled. The empty footer is never pulled into view.
        recyclerView.setCanPullUp(false);
        refreshListener = new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // A refresh regroups the list this fragment already holds and then posts
                // EventBusMsg(128, type) for other subscribers.
                adapter = null ;
                loadData();
                EventBus.getDefault().post(new EventBusMsg(128,type));
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until here, so the views and tfInfos set in onCreateView are ready
        // before the handler runs.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again by onCreateView when the view is made anew.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void loadData() {
        LogUtils.logError("==videoType==="+videoType);
        LogUtils.logError("==type==="+type);
        // One dialog is reused across loads. The second check always passes after the first line.
        if(loadingDialog ==null)loadingDialog = new LoadingDialog(getActivity());
        if(loadingDialog!=null)loadingDialog.show();
        if(emptyText!=null)emptyText.setText("当前TF卡无相关内容");
        // The message is queued and this method returns first. Grouping and adapter creation run
        // later, when the handler processes the message.
        messageHandler.sendEmptyMessage(messageWhat);

    }

    @Subscribe
    public void onMessageEvent(final EventBusMsg msg) {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Returns null for a null or empty list. Otherwise it sorts the list newest first and opens a
     * new group each time an item's time falls outside the current group's day range. For example,
     * times at day D 10:00, day D 08:00 and day D-1 23:00 give two groups of sizes 2 and 1.
     */
    private List<TfInfoSort> groupByDate(final List<TfInfo> items) {
        List<TfInfoSort> groupList = null;
        TfInfoSort group = null;
        long start = 0;
        long end = 0;

        if (items == null || items.isEmpty()) return null;


        //先排序
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTime((TfInfo) o1, (TfInfo) o2);
            }

            public int compareByTime(TfInfo first, TfInfo second) {
                long date1 = TimeUtils.parseDateTimeToMillis(first.getTime());
                long date2 = TimeUtils.parseDateTimeToMillis(second.getTime());

                // 按日期降序
                if (date1 > date2) return -1;
                if (date1 < date2) return 1;
                return 0;
            }
        });


        groupList = new ArrayList<TfInfoSort>();
        for (int i = 0; i < items.size(); i++) {
            TfInfo item = items.get(i);

            long date = TimeUtils.parseDateTimeToMillis(item.getTime());

            // The first item only opens a group here. The range check below then adds it, because
            // its time lies inside its own range.
            if (group == null) {
                group = new TfInfoSort();
                // Elements 0 and 1 of the returned array are used as the inclusive lower and upper
                // bounds of the current group.
                start = TimeUtils.getDayRangeOffset(date, 0)[0];
                end = TimeUtils.getDayRangeOffset(date, 0)[1];

                // The title is a fixed string when TimeUtils.isSameDay reports true for the item's
                // time. Otherwise it is that time formatted as a date.
                if (TimeUtils.isSameDay(item.getTime())) {
                    group.title = "今日";
                } else {
                    group.title = TimeUtils.formatChineseDate(TimeUtils.parseDateTimeToMillis(item.getTime()));
                }

            }

            // The bounds are inclusive, so an item exactly at a bound of the day range stays in its
            // day's group. Because the list is sorted, a group never reopens once it is closed.
            if (date >= start && date <= end) {
                group.data.add(item);
            } else {
                // The current group is stored before a new one opens, so groups appear in the same
                // newest-first order as the items.
                groupList.add(group);

                group = new TfInfoSort();

                start = TimeUtils.getDayRangeOffset(date, 0)[0];
                end = TimeUtils.getDayRangeOffset(date, 0)[1];

                if (TimeUtils.isSameDay(item.getTime())) {
                    group.title = "今日";
                } else {
                    group.title = TimeUtils.formatChineseDate(TimeUtils.parseDateTimeToMillis(item.getTime()));
                }

                group.data.add(item);
            }

        }

        // The last open group is added after the loop. group is non-null here because the list had
        // at least one item.
        groupList.add(group);


        return groupList;

    }

    /**
     * Refreshes only the adapter attached by the latest load. It does nothing between a refresh
     * and the rebuild that follows it.
     */
    public void notifyDataChanged() {
        LogUtils.logError("==" + "notifyDataSetChanged===");
        if (adapter != null) adapter.notifyDataSetChanged();
    }

}
