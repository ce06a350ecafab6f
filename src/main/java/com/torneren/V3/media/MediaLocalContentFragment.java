/*
 * Lists recorder media for one category (normal, hand-locked, auto-locked or parking videos, or
 * pictures, chosen by the "type" argument) and shows it grouped by day in a pull-to-refresh list.
 * The media comes from the camera's memory card over HTTP when videoType is 0, and from downloads
 * recorded in the local database otherwise. Both load paths fill tfVideos and then send msgWhat to
 * the handler, which groups the items with groupByDate into sortList and builds a fresh adapter
 * over those groups. tfVideos and the groups in sortList hold the same TfInfo objects, so a
 * selection flag set through one is seen through the other, and a deletion must remove an item
 * from both. Selection, download and delete commands arrive as EventBus codes that carry the
 * category type, and the fragment reports selection changes and refreshes back over EventBus.
 */
package com.torneren.V3.media;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.recorder.TfAllDetailActivity;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.util.LogUtils;
import com.dp.recvvideo.videoclient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xj.common_lib.widget.Refresh.EmptyFooter;
import com.xj.common_lib.widget.Refresh.PullAbleListLinearLayout;
import com.xj.common_lib.widget.Refresh.PullAbleRecyclerView;
import com.xj.common_lib.widget.Refresh.PullToRefreshLayout;
import com.xj.common_lib.widget.Refresh.RotationArrowHeaderLayout;
import com.xj.common_lib.widget.Refresh.listener.RefreshListenerAdapter;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.TimeUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfInfoSort;
import com.xj.common_lib.widget.bean.TfIntentBean;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.CustomDialog;
import com.xj.common_lib.widget.dialog.DownProgressDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.down.TfDownPicService;
import com.xj.common_lib.widget.down.TfDownService;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaLocalContentFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MediaLocalContentFragment";
    /**
     * Rebuilt on each handler message and set to null when a new view or a refresh starts, so the
     * selection events that test it do nothing until a load has finished.
     */
    private MediaAdapter adapter;
    private PullAbleRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MediaDecoration decoration;
    private PullToRefreshLayout refreshLayout;
    private PullAbleListLinearLayout pullLayout;
    private RefreshListenerAdapter refreshListener;
    private LoadingDialog loadingDialog;
    private String fileSuffix;
    private String urlPath;
    private String listUrl;
    /**
     * Category index 0 to 4, read from the arguments; it selects the device folders and is
     * compared with the data of incoming events.
     */
    private int type;
    private LinearLayout emptyLayout;
    private TextView contentText;
    /**
     * What-code of the only message the handler acts on; every load path sends it once its list is
     * ready.
     */
    private int msgWhat = 11;
    private TfVideoDao tfVideoDao;
    private CustomDialog dialog;
    private CustomDialog.Builder dialogBuilder;
    private DownProgressDialog downProgressDialog;
    /**
     * Flat list of the shown items, replaced on each load; groupByDate sorts it in place, and its
     * TfInfo objects are the same ones held in the groups of sortList.
     */
    private List<TfInfo> tfVideos;
    /**
     * Day groups built from tfVideos, newest first; null until the first handler message, after
     * which the handler never leaves it null.
     */
    public List<TfInfoSort> sortList;
    /**
     * 0 selects the card listing fetched from the camera over HTTP; any other value selects
     * downloaded files found through the local database.
     */
    private int videoType;
    /**
     * Folder used for thumbnails, track files and delete requests; for pictures it differs from
     * urlPath only in letter case.
     */
    private String devicePath;
    private TornerenWifiManager wifiManager;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what-code fall through without effect.
            if (msg.what == msgWhat) {
                try {
                    LogUtils.logError("333==tfVideos==" + tfVideos.size());
                    // groupByDate returns null for an empty tfVideos, which selects the
                    // empty-state branch below.
                    sortList = groupByDate(tfVideos);
                    if (sortList == null) {
                        sortList = new ArrayList<>();
                        emptyLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // With no items the adapter has no last item to bind, so the loading
                        // dialog and the refresh spinner are closed here rather than in
                        // onLastItemBound.
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh();
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    LogUtils.logError("333==tfInfoSorts==" + sortList.size());
                    LogUtils.logError("333==tfInfoSorts==" + sortList.toString());

                    LogUtils.logError("==tfVideos==" + tfVideos.toString());
                    LogUtils.logError("==tfInfoSorts==" + sortList.toString());
                    LogUtils.logError("==tfInfoSorts=ponit=" + sortList.size());

                    // A new layout manager and adapter are built on every load, so any selection
                    // state kept by the previous adapter is dropped.
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    MediaDecoration decoration = new MediaDecoration(50);
                    adapter = new MediaAdapter(sortList, getActivity(), decoration);
                    // The counter starts at minus the item count: for 7 items it is -7. Event 124
                    // restores this same value and event 123 sets it to 0.
                    adapter.selectedCount = 0 - tfVideos.size();
                    recyclerView.setAdapter(adapter);
                    adapter.setOnclick(new MediaAdapter.Onclick() {
                        @Override
                        public void onLastItemBound() {
                            loadingDialog.dismiss();
                            refreshLayout.finishRefresh();
                        }

                        @Override
                        public void onItemClick(int position) {
                            // Reapplies groupByDate's newest-first order (a later parsed time
                            // compares as smaller), so the list handed to the detail screen, and
                            // the index that event 168 later sends back, follow the same order.
                            Collections.sort(tfVideos, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return compareTfInfo((TfInfo) o1, (TfInfo) o2);
                                }

                                public int compareTfInfo(TfInfo t1, TfInfo t2) {
                                    long a = TimeUtils.parseDateTimeToMillis(t1.getTime());
                                    long b = TimeUtils.parseDateTimeToMillis(t2.getTime());
                                    return a > b ? -1 : a < b ? 1 : 0;
                                }
                            });
                            if (getActivity() != null) {
                                TfIntentBean bean = new TfIntentBean();
                                bean.setPosition(position);
                                bean.setTfInfos(tfVideos);
                                bean.setType(type);
                                bean.setVideoType(videoType);
                                // The bean is stored in PhoneUtils before the detail screen
                                // starts; event 168 later reads its type to decide which category
                                // tab the removal belongs to.
                                PhoneUtils.setTfList(bean);
                                TfAllDetailActivity.start(getActivity());
                            }
                        }

                        @Override
                        public void onSelectionChanged(int select) {
                            LogUtils.logError("onSeletct==tfVideos==" + tfVideos.size());
                            LogUtils.logError("onSeletct==select==" + select);
                            // Code 148 carries the adapter's selection value to other subscribers.
                            EventBus.getDefault().post(new EventBusMsg(148, Integer.valueOf(select)));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logError("TF==onCreate==");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_media_local_content, container, false);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created once per instance; loadLocalData needs it before any download or delete has run.
        if (tfVideoDao == null) {
            tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        }
        refreshLayout = (PullToRefreshLayout) mainView.findViewById(R.id.ll_parent);
        pullLayout = (PullAbleListLinearLayout) mainView.findViewById(R.id.ll_pull_layout);
        recyclerView = (PullAbleRecyclerView) mainView.findViewById(R.id.rv_local);
        emptyLayout = (LinearLayout) mainView.findViewById(R.id.media_empty_layout);
        contentText = (TextView) mainView.findViewById(R.id.tv_content);
        // getInt returns 0 for a missing key, so arguments without "type" behave as normal videos,
        // and without "videoType" as the card listing.
        type = getArguments().getInt("type");
        videoType = getArguments().getInt("videoType");
        // Cleared so that selection events which check the adapter are ignored until the first
        // load builds a new one.
        adapter = null;
        // Maps the category to the listing query, the download folder, the device folder and the
        // suffix used to pick lines from the listing. A type outside 0 to 4 leaves all four fields
        // null.
        if (type == 0) {
            urlPath = "/Video/Normal/";
            listUrl = "/cgi-bin/cgi-dir?normal";
            devicePath = "/Video/Normal/";
            fileSuffix = "ts";
        } else if (type == 1) {
            urlPath = "/Video/HandLock/";
            listUrl = "/cgi-bin/cgi-dir?handlock";
            devicePath = "/Video/HandLock/";
            fileSuffix = "ts";
        } else if (type == 2) {
            urlPath = "/Video/AutoLock/";
            listUrl = "/cgi-bin/cgi-dir?autolock";
            devicePath = "/Video/AutoLock/";
            fileSuffix = "ts";
        } else if (type == 3) {
            urlPath = "/Video/Park/";
            listUrl = "/cgi-bin/cgi-dir?park";
            devicePath = "/Video/Park/";
            fileSuffix = "ts";
        } else if (type == 4) {
            // Pictures are listed and downloaded under "/Picture/", while thumbnails, track files
            // and deletes use "/picture/"; "picture" is also the substring loadLocalData looks for
            // in stored paths.
            urlPath = "/Picture/";
            listUrl = "/cgi-bin/cgi-dir?picture";
            devicePath = "/picture/";
            fileSuffix = "jpg";
        }
        initRefresh();
        LogUtils.logError("TF==onCreateView==" + listUrl);
        return mainView;
    }

    /**
     * Switches between the card listing and the downloaded list and reloads at once. When the
     * fragment is not attached, no loading dialog is created, but loadData still runs.
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
        if (loadingDialog == null)
            if (getActivity() != null)
                loadingDialog = new LoadingDialog(getActivity());
        if (loadingDialog != null)
            loadingDialog.showDialog();
        loadData();
    }

    /**
     * Ties the pull layout to the list and allows only pull-down refresh: pull-up is switched off
     * and the footer is an empty one.
     */
    private void initRefresh() {
        pullLayout.setPullAbleRecyclerView(recyclerView);
        refreshLayout.setRefreshHeader(new RotationArrowHeaderLayout(getActivity()));
        refreshLayout.setRefreshFooter(new EmptyFooter(getActivity()));
        refreshLayout.setFooterElasticity(true);
        recyclerView.setCanPullUp(false);
        refreshListener = new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // Clearing the adapter first makes the selection events ignore input until the
                // reload's handler message builds a new adapter.
                adapter = null;
                loadData();
                // Code 128 tells other subscribers which category was refreshed.
                EventBusMsg tfEvents = new EventBusMsg(128, Integer.valueOf(type));
                EventBus.getDefault().post(tfEvents);
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * The first load starts here, after onCreateView has set the paths and read the arguments it
     * depends on.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity());
        if (loadingDialog != null)
            loadingDialog.showDialog();
        loadData();
    }

    /**
     * Picks the load path from videoType. Every path, including failures, ends by sending msgWhat
     * with some list, so the view leaves its loading state.
     */
    private void loadData() {
        LogUtils.logError("==videoType===" + videoType);
        LogUtils.logError("==type===" + type);
        // The empty-state text says the current TF card has no matching content for the card
        // listing, and gives a generic "no matching content yet" for downloads.
        if (videoType == 0) {
            if (contentText != null)
                contentText.setText("当前TF卡无相关内容");
        } else {
            if (contentText != null)
                contentText.setText("暂无相关内容");
        }
        try {
            if (videoType == 0) {
                // Requests the category's directory listing from the camera host; the response
                // body is read as text with one entry per line.
                ConstantUtils.postTextUrl("http://" + BaseApplication.cameraHost + listUrl, new TextHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logError("Tf==statusCode==" + statusCode);
                        LogUtils.logError("Tf==throwable==" + throwable);
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh();
                        ToastUtil.showToastText(getActivity(), "加载失败");
                        // The list is reset to empty and the message is still sent, so a failed
                        // request ends in the empty state.
                        tfVideos = new ArrayList<>();
                        handler.sendEmptyMessage(msgWhat);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            LogUtils.logError("Tf====" + responseString);
                            // Each response starts a new list, so a reload replaces the previous
                            // items instead of adding to them.
                            tfVideos = new ArrayList<TfInfo>();
                            String resStr[] = responseString.split("\n");
                            LogUtils.logError("Tf==resnum.length==" + resStr.length);
                            for (int i = 0; i < resStr.length; i++) {
                                // A line is kept when it contains both "file" and the suffix
                                // anywhere, and the text between its first '>' and the next '<' is
                                // taken as the file name: the line <a class="file">N.ts</a> gives
                                // "N.ts". A matching line without a '>' throws, which ends parsing
                                // in the catch below.
                                if (resStr[i].contains("file") && resStr[i].contains(fileSuffix)) {
                                    String tf = (resStr[i].split(">"))[1].split("<")[0];
                                    LogUtils.logError("Tf==tfs==" + tf);
                                    TfInfo tfInfo = new TfInfo();
                                    // Card entries carry no size, so "0" is stored.
                                    tfInfo.setSize("0");
                                    tfInfo.setUrl("http://" + BaseApplication.cameraHost + urlPath + tf);
                                    // The name is split on underscores and its second piece on
                                    // hyphens: for "A_10-20-30_X.ts" the day is "A", the clock is
                                    // "10:20:30" and the stored time is "A 10:20:30". A name with
                                    // fewer pieces throws and ends parsing.
                                    String day = tf.split("_")[0];
                                    String time = tf.split("_")[1];
                                    String date = (time.split("-"))[0] + ":" + (time.split("-"))[1] + ":" + (time.split("-"))[2];
                                    tfInfo.setTime(day + " " + date);
                                    tfInfo.setDayTime(date);
                                    tfInfo.setFileName(tf);
                                    tfInfo.setPath(devicePath);
                                    // The track file shares the name up to its first dot:
                                    // "A_10-20-30_X.ts" gives "A_10-20-30_X.kml" under devicePath.
                                    tfInfo.setGpsName("http://" + BaseApplication.cameraHost + devicePath + ((tf.split("\\."))[0]) + ".kml");
                                    // Pictures get value 3 and use the file itself, fetched
                                    // through the CGI file query, as their thumbnail; videos get
                                    // value 4 and a thumbnail in the camera's .thumb folder named
                                    // after the video plus ".jpg".
                                    if (type == 4) {
                                        tfInfo.setValue(3);
                                        tfInfo.setThumbnailUrl("http://" + BaseApplication.cameraHost + "/cgi-bin/cgi-file?" + devicePath + tf);
                                    } else {
                                        tfInfo.setValue(4);
                                        tfInfo.setThumbnailUrl("http://" + BaseApplication.cameraHost + "/.thumb/" + tf + ".jpg");
                                    }
                                    tfVideos.add(tfInfo);
                                }
                                // The message is sent after the last line whether or not that line
                                // matched; an empty response still splits into one line, so the
                                // handler runs with an empty list.
                                if (i == resStr.length - 1) {
                                    handler.sendEmptyMessage(msgWhat);
                                }
                            }
                        } catch (Exception e) {
                            // On a parse error the items read so far are kept, and the message
                            // shows them.
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                            if (refreshLayout != null)
                                refreshLayout.finishRefresh();
                            LogUtils.logError("Tf==e==" + e.getMessage());
                            e.printStackTrace();
                            handler.sendEmptyMessage(msgWhat);
                        }
                    }
                });
            } else {
                // Downloaded items are gathered into a fresh list; loadLocalData sends the message
                // itself.
                tfVideos = new ArrayList<>();
                loadLocalData();
            }
        } catch (Exception e) {
            // Only errors raised while issuing the request land here, not errors inside the
            // callbacks; they end in the same empty-list path as a failed request.
            e.printStackTrace();
            ToastUtil.showToastText(getActivity(), "加载失败");
            tfVideos = new ArrayList<>();
            handler.sendEmptyMessage(msgWhat);
            LogUtils.logError("TF报错==video===" + e.getMessage());
        }

    }

    /**
     * Sorts the given list in place, newest first, then walks it once, opening a new group
     * whenever an item falls outside the current group's day range from
     * TimeUtils.getDayRangeOffset. Returns null for null or empty input. Example: items at 18:00
     * and 09:00 of one day and 22:00 of the previous day give two groups, [18:00, 09:00] and then
     * [22:00].
     */
    private List<TfInfoSort> groupByDate(List<TfInfo> tfInfos) {
        List<TfInfoSort> sortList = null;
        // 排序
        if (tfInfos != null && !tfInfos.isEmpty()) {
            Collections.sort(tfInfos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareTfInfo((TfInfo) o1, (TfInfo) o2);
                }

                public int compareTfInfo(TfInfo t1, TfInfo t2) {
                    long a = TimeUtils.parseDateTimeToMillis(t1.getTime());
                    long b = TimeUtils.parseDateTimeToMillis(t2.getTime());
                    return a > b ? -1 : a < b ? 1 : 0;
                }
            });
            sortList = new ArrayList<>();
            TfInfoSort info = null;
            long tmpStartTime = 0;
            long tmpEndTime = 0;
            // 分组
            for (int i = 0; i < tfInfos.size(); i++) {
                TfInfo tfinfo = tfInfos.get(i);
                long time = TimeUtils.parseDateTimeToMillis(tfinfo.getTime());
                // The first item only opens a group; the range check just below adds it, which it
                // passes because the range is built from its own time.
                if (info == null) {

                    info = new TfInfoSort();
                    tmpStartTime = TimeUtils.getDayRangeOffset(time, 0)[0];
                    tmpEndTime = TimeUtils.getDayRangeOffset(time, 0)[1];
                    // A group for today is titled "今日" (today); older days get TimeUtils' Chinese
                    // date format.
                    if (TimeUtils.isSameDay(tfinfo.getTime())) {
                        info.title = "今日";
                    } else {
                        info.title = TimeUtils.formatChineseDate(TimeUtils.parseDateTimeToMillis(tfinfo.getTime()));
                    }
                }
                // Both bounds are inclusive (the day ends at 23:59:59), so a time equal to either
                // stays in the day's group. Because the list is sorted, items of one day are
                // adjacent and each day yields one group.
                if (time >= tmpStartTime && time <= tmpEndTime) {

                    info.data.add(tfinfo);

                } else {
                    // The finished group is stored before the next one opens, so each group is
                    // added once; the group still open at the end is added after the loop.
                    sortList.add(info);
                    info = new TfInfoSort();
                    tmpStartTime = TimeUtils.getDayRangeOffset(time, 0)[0];
                    tmpEndTime = TimeUtils.getDayRangeOffset(time, 0)[1];
                    if (TimeUtils.isSameDay(tfinfo.getTime())) {
                        info.title = "今日";
                    } else {
                        info.title = TimeUtils.formatChineseDate(TimeUtils.parseDateTimeToMillis(tfinfo.getTime()));
                    }
                    info.data.add(tfinfo);
                }
            }
            sortList.add(info);
        }
        return sortList;
    }


    /**
     * Codes 122 to 125 rewrite the check and jump flags of every item in every group and then
     * redraw; 126 and 127 act on the checked items; 168 removes one item by its index in tfVideos.
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg event) {
        LogUtils.logError("TF卡==code==" + event.code);
        LogUtils.logError("TF卡==object==" + event.data);
        LogUtils.logError("TF卡==type==" + type);
        // Events 122 to 127 apply only when their data equals this fragment's type, so each
        // category tab reacts to its own commands. Event 168 applies only to the tab whose list the
        // detail screen was opened with (the type stored with that list).
        if (event.code == 123) {
            // Select-all: every item is checked, jump flags are cleared, and the adapter counter
            // is set to 0. The (int) cast unboxes the event data, which must be an Integer for
            // these codes.
            if (type == (int) event.data && adapter != null) {
                for (Iterator<TfInfoSort> it = sortList.iterator(); it.hasNext(); ) {
                    TfInfoSort bean = it.next();
                    for (Iterator<TfInfo> bt = bean.data.iterator(); bt.hasNext(); ) {
                        TfInfo tfInfo = bt.next();
                        tfInfo.setIscheck(true);
                        tfInfo.setJump(false);
                    }
                }
                adapter.selectedCount = 0;
                adapter.notifyDataSetChanged();
            }
        } else if (event.code == 124) {
            // Clear-all: every item is unchecked, and the counter goes back to minus the item
            // count, the value the handler first gave it.
            if (type == (int) event.data && adapter != null) {
                for (Iterator<TfInfoSort> it = sortList.iterator(); it.hasNext(); ) {
                    TfInfoSort bean = it.next();
                    for (Iterator<TfInfo> bt = bean.data.iterator(); bt.hasNext(); ) {
                        TfInfo tfInfo = bt.next();
                        tfInfo.setIscheck(false);
                        tfInfo.setJump(false);
                    }
                }
                adapter.selectedCount = 0 - tfVideos.size();
                adapter.notifyDataSetChanged();
            }
        } else if (event.code == 122) {
            // Unchecks every item like 124 but leaves the adapter counter unchanged.
            if (type == (int) event.data && adapter != null) {
                for (Iterator<TfInfoSort> it = sortList.iterator(); it.hasNext(); ) {
                    TfInfoSort bean = it.next();
                    for (Iterator<TfInfo> bt = bean.data.iterator(); bt.hasNext(); ) {
                        TfInfo tfInfo = bt.next();
                        tfInfo.setIscheck(false);
                        tfInfo.setJump(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (event.code == 125) {
            // Unchecks every item and sets its jump flag, leaving the counter unchanged.
            if (type == (int) event.data && adapter != null) {
                for (Iterator<TfInfoSort> it = sortList.iterator(); it.hasNext(); ) {
                    TfInfoSort bean = it.next();
                    for (Iterator<TfInfo> bt = bean.data.iterator(); bt.hasNext(); ) {
                        TfInfo tfInfo = bt.next();
                        tfInfo.setIscheck(false);
                        tfInfo.setJump(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (event.code == 126) {
            // Download request: the selection lists for the category are replaced, checked items
            // are gathered from every group, and at the last item of the last group either a toast
            // or a confirm dialog appears. An empty sortList runs no iterations and shows nothing.
            if (type == (int) event.data && sortList != null) {
                if (type == 4) {
                    // Every request starts from empty lists, so the downloaded and to-download
                    // lists hold only items from this request.
                    selectedPictures = new ArrayList<>();
                    selectedPictureDownloads = new ArrayList<>();
                    downloadedPictures = new ArrayList<>();
                } else {
                    selectedVideos = new ArrayList<>();
                    selectedVideoDownloads = new ArrayList<>();
                    downloadedVideos = new ArrayList<>();
                }
                for (int i = 0; i < sortList.size(); i++) {
                    TfInfoSort bean = sortList.get(i);
                    for (int j = 0; j < bean.data.size(); j++) {
                        TfInfo tfInfo = bean.data.get(j);
                        if (tfInfo.isIscheck()) {
                            if (type == 4) {
                                selectedPictures.add(tfInfo);
                                // Each item goes into two lists: selectedPictures is the full
                                // selection passed to downloadPictures, and
                                // selectedPictureDownloads is narrowed there to pictures not yet
                                // downloaded.
                                selectedPictureDownloads.add(tfInfo);
                            } else {
                                selectedVideos.add(tfInfo);
                                selectedVideoDownloads.add(tfInfo);
                            }
                        }
                        // True only when both indexes point at the final item, which happens once
                        // per request when the last group is non-empty; groupByDate makes no empty
                        // groups, and deletions drop any group they empty.
                        if (j == bean.data.size() - 1 && i == sortList.size() - 1) {
                            if (type == 4) {
                                if (selectedPictures.size() == 0) {
                                    ToastUtil.showToastText(getActivity(), "请先选中视频或图片");
                                } else {
                                    // The builder is kept across dialogs; each request sets its
                                    // message and both buttons again before creating a new dialog.
                                    if (dialogBuilder == null)
                                        dialogBuilder = new CustomDialog.Builder(getActivity());
                                    dialogBuilder.setMessage("是否下载选中视频或图片");
                                    dialogBuilder.setNegativeButton("否",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialogBuilder.setPositiveButton("是",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Downloading starts only from the positive button;
                                                    // the negative button just closes the dialog.
                                                    downloadPictures(selectedPictures);
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog = dialogBuilder.create();
                                    dialog.show();
                                }
                            } else {
                                if (selectedVideos.size() == 0) {
                                    ToastUtil.showToastText(getActivity(), "请先选中视频或图片");
                                } else {
                                    if (dialogBuilder == null)
                                        dialogBuilder = new CustomDialog.Builder(getActivity());
                                    dialogBuilder.setMessage("是否下载选中视频或图片");
                                    dialogBuilder.setNegativeButton("否",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialogBuilder.setPositiveButton("是",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    downloadVideos(selectedVideos);
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog = dialogBuilder.create();
                                    dialog.show();
                                }
                            }
                        }
                    }
                }
            }
        } else if (event.code == 127) {
            // Delete request: for the card listing the files are deleted on the camera, otherwise
            // the downloaded files are deleted from the phone.
            if (type == (int) event.data && sortList != null) {
                if (videoType == 0) {
                    confirmDeleteRemote();
                } else {
                    confirmDeleteLocal();
                }
            }
        } else if (event.code == 168 && PhoneUtils.getTfList().getType() == type) {
            // The data is an index into tfVideos in the order handed to the detail screen. An
            // index past the end removes nothing from tfVideos and leaves info as a new, empty
            // TfInfo.
            int id = (int) event.data;
            TfInfo info = new TfInfo();
            if (id < tfVideos.size()) {
                info = tfVideos.get(id);
                LogUtils.logError("==删除id=0=" + tfVideos.get(id).getFileName());
                tfVideos.remove(id);
            }
            // A shallow copy of the group list, so index i points at the same group object in both
            // lists while items are removed; group removal only happens in the later loop. The
            // removal goes through contains and remove, which rely on TfInfo equality.
            List sortCopy = new ArrayList();
            sortCopy.addAll(sortList);

            for (int i = 0; i < sortCopy.size(); i++) {
                for (int j = 0; j < ((TfInfoSort) sortCopy.get(i)).data.size(); j++) {
                    if (i < sortCopy.size() && j < ((TfInfoSort) sortCopy.get(i)).data.size() && ((TfInfoSort) sortCopy.get(i)).data.get(j).getFileName().equals(info.getFileName())) {
                        if (sortList.get(i).data.contains(info)) {
                            LogUtils.logError("==删除id=1=" + info.getFileName());
                            sortList.get(i).data.remove(info);
                        }
                    }
                }
            }
            List rmList = new ArrayList();
            rmList.addAll(sortList);
            // Groups emptied by the removal are dropped, so no day header is left without items.
            for (int i = 0; i < sortCopy.size(); i++) {
                if (((TfInfoSort) sortCopy.get(i)).data.size() == 0) {
                    if (sortList.contains(sortCopy.get(i))) {
                        sortList.remove(sortCopy.get(i));
                    }
                }
            }
            if (loadingDialog != null)
                loadingDialog.dismiss();
            // The adapter is null between a refresh and the next handler message, so it is only
            // notified when present.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Video selection lists filled by event 126: selectedVideoDownloads shrinks in downloadVideos
     * to videos not yet downloaded, and downloadedVideos receives the rest.
     */
    private List<TfInfo> selectedVideos = new ArrayList<>();
    private List<TfInfo> selectedVideoDownloads = new ArrayList<>();
    private List<TfInfo> downloadedVideos = new ArrayList<>();
    private List<String> downUrls = new ArrayList<>();

    //图片下载
    private List<TfInfo> selectedPictures = new ArrayList<>();
    private List<TfInfo> selectedPictureDownloads = new ArrayList<>();
    private List<TfInfo> downloadedPictures = new ArrayList<>();

    /*视频下载*/
    private void downloadVideos(List<TfInfo> currentList) {
        // Moves each item whose file name the DAO already holds from selectedVideoDownloads to
        // downloadedVideos, then starts TfDownService with both lists unless that service is
        // already running or nothing is left to fetch. Example: 3 selected with 1 already recorded
        // gives 2 to download and 1 listed as downloaded.
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.logError("视频下载==currentList==" + selectedVideoDownloads.size());
        LogUtils.logError("视频下载==downList==" + currentList.size());
        //获取已下载好的视频
        for (int i = 0; i < currentList.size(); i++) {
            TfInfo downInfo = currentList.get(i);
            LogUtils.logError("视频下载==currentList=tfVideoDao=" + tfVideoDao.hasFileName(downInfo.getFileName()));
            LogUtils.logError("视频下载==currentList=getFileName=" + downInfo.getFileName());
            if (tfVideoDao.hasFileName(downInfo.getFileName())) {
                // The contains check keeps an item from being moved twice if it appears more than
                // once in currentList.
                if (selectedVideoDownloads.contains(downInfo)) {
                    downloadedVideos.add(downInfo);
                    selectedVideoDownloads.remove(downInfo);
                }
            }
            LogUtils.logError("视频下载==currentListdownList==" + currentList.size());
        }
        // A running video download service takes priority: nothing new starts, and the lists stay
        // as built.
        if (DeviceUtils.isTfDownServiceRunning(getActivity())) {
            ToastUtil.showToastText(getActivity(), getResources().getString(R.string.video_downloading_tf));
            LogUtils.logError("视频下载====视频下载中");
        } else {
            // An empty list here means every selected video was already recorded in the DAO.
            if (selectedVideoDownloads.size() == 0) {
                ToastUtil.showToast(getActivity(), R.string.video_download_already);
                LogUtils.logError("视频下载====视频已下载");
            } else {
                LogUtils.logError("视频下载====视频开始下载");
                ToastUtil.showToastText(getActivity(), getResources().getString(R.string.video_download_begin));
                TfDownService.startDownloadList(getActivity(), selectedVideoDownloads, downloadedVideos);
            }
        }
    }
    /*视频下载*/

    /*图片下载*/
    private void downloadPictures(List<TfInfo> currentList) {
        // Same flow as downloadVideos, but for pictures: an item counts as downloaded when the DAO
        // holds its decoded URL rather than its file name, and TfDownPicService is used.
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.logError("图片下载==currentList==" + selectedPictureDownloads.size());
        LogUtils.logError("图片下载==downList==" + currentList.size());
        //获取已下载好的图片
        for (int i = 0; i < currentList.size(); i++) {
            TfInfo downInfo = currentList.get(i);
            LogUtils.logError("图片下载==currentList=tfVideoDao=" + ActivityUtils.decodeUrl(downInfo.getUrl()));
            LogUtils.logError("图片下载==currentList=getFileName=" + downInfo.getFileName());
            if (tfVideoDao.hasImageUrl(ActivityUtils.decodeUrl(downInfo.getUrl()))) {
                if (selectedPictureDownloads.contains(downInfo)) {
                    downloadedPictures.add(downInfo);
                    selectedPictureDownloads.remove(downInfo);
                }
            }
            LogUtils.logError("图片下载==currentListdownList==" + currentList.size());
        }
        if (DeviceUtils.isTfDownPicServiceRunning(getActivity())) {
            ToastUtil.showToastText(getActivity(), getResources().getString(R.string.pic_downloading_tf));
            LogUtils.logError("图片下载====图片下载中");
        } else {
            // An empty list here means every selected picture was already recorded in the DAO.
            if (selectedPictureDownloads.size() == 0) {
                ToastUtil.showToast(getActivity(), R.string.pic_download_already);
                LogUtils.logError("图片下载====图片已下载");
            } else {
                LogUtils.logError("图片下载====图片开始下载");
                ToastUtil.showToastText(getActivity(), getResources().getString(R.string.pic_download_begin));
                TfDownPicService.startDownloadList(getActivity(), selectedPictureDownloads, downloadedPictures);
            }
        }
    }
    /*图片下载*/

    /*加载下载数据*/
    private Handler postHandler = new Handler();

    /**
     * Reads the DAO rows stored for the current phone number on the calling thread, then builds
     * TfInfo items in a runnable posted to postHandler and ends by sending msgWhat. A row is
     * skipped when its file URL is empty, its file no longer exists, an equal item is already
     * present, or its stored path lacks the category's folder word.
     */
    private void loadLocalData() {
        // tfVideoDao must already exist here; onCreateView creates it.
        final List<LocalTfDownInfo> localInfos = tfVideoDao.where("user_phone_num=?", PhoneUtils.getPhoneNum()).list();
        postHandler.post(new Runnable() {
            @Override
            public void run() {
                if (localInfos != null && localInfos.size() > 0) {
                    for (LocalTfDownInfo info : localInfos) {
                        if (!TextUtils.isEmpty(info.getFileUrl())) {
                            File uriFile = new File(info.getFileUrl());
                            TfInfo bean = new TfInfo();
                            // Time is parsed as in the card listing, but without throwing: a name
                            // with no underscore, or with fewer than three hyphen parts, gets an
                            // empty clock, so "A.ts" gives the time "A.ts ".
                            String date = info.fileName.split("_")[0];
                            String time = "";
                            if (info.fileName.split("_").length > 1) {
                                String timeStr = info.fileName.split("_")[1];
                                String temps[] = timeStr.split("-");
                                if (temps.length > 2) {
                                    time = temps[0] + ":" + (timeStr.split("-"))[1] + ":" + (timeStr.split("-"))[2];
                                }
                            }
                            bean.setSize(info.size);
                            bean.setUrl(info.fileUrl);
                            bean.setTime(date + " " + time);
                            bean.setDayTime(time);
                            bean.setFileName(info.fileName);
                            bean.setId(info.dataId);
                            bean.setPath(info.path);
                            bean.setGpsName(info.gpsName);
                            bean.setThumbnailUrl(info.getFileImageUrl());
                            // The stored value must be an integer string, otherwise
                            // Integer.valueOf throws.
                            bean.setValue(Integer.valueOf(info.getValue()));
                            // Existence is checked on the file URL as stored in the row.
                            if (uriFile.getAbsoluteFile().exists()) {
                                if (!tfVideos.contains(bean)) {
                                    // Category filter by substring of the stored path: Normal,
                                    // HandLock, AutoLock, Park and lower-case picture, for types 0
                                    // to 4.
                                    if (type == 0){
                                        if (info.path.contains("Normal")){
                                            tfVideos.add(bean);
                                        }
                                    } else if(type == 1){
                                        if (info.path.contains("HandLock")){
                                            tfVideos.add(bean);
                                        }
                                    } else if(type == 2){
                                        if (info.path.contains("AutoLock")){
                                            tfVideos.add(bean);
                                        }
                                    } else if(type == 3){
                                        if (info.path.contains("Park")){
                                            tfVideos.add(bean);
                                        }
                                    } else if(type == 4){
                                        if (info.path.contains("picture")){
                                            tfVideos.add(bean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Sent whether or not any row matched, so an empty download history ends in
                    // the empty state.
                    handler.sendEmptyMessage(msgWhat);
                } else {
                    handler.sendEmptyMessage(msgWhat);
                }
            }
        });
    }


    /**
     * Checked items gathered by the confirm methods; the dialog's positive button reads this field
     * when pressed.
     */
    private List<TfInfo> selectedItems = new ArrayList<>();

    /*删除下载好的视频或图片*/
    private void confirmDeleteLocal() {
        // Gathers checked items from every group. At the last item of the last group it either
        // warns that nothing is selected or asks for confirmation before deleting the downloaded
        // copies.
        selectedItems = new ArrayList<>();
        for (int i = 0; i < sortList.size(); i++) {
            TfInfoSort bean = sortList.get(i);
            for (int j = 0; j < bean.data.size(); j++) {
                TfInfo tfInfo = bean.data.get(j);
                if (tfInfo.isIscheck()) {
                    selectedItems.add(tfInfo);
                }

                if (j == bean.data.size() - 1 && i == sortList.size() - 1) {
                    if (selectedItems.size() == 0) {
                        ToastUtil.showToastText(getActivity(), "请先选中视频或图片");
                    } else {
                        if (dialogBuilder == null)
                            dialogBuilder = new CustomDialog.Builder(getActivity());
                        dialogBuilder.setMessage("是否删除选中视频或图片");
                        dialogBuilder.setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialogBuilder.setPositiveButton("是",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The loading dialog shown here is dismissed by
                                        // deleteLocalFiles once the lists are updated.
                                        if (loadingDialog == null)
                                            loadingDialog = new LoadingDialog(getActivity());
                                        if (loadingDialog != null)
                                            loadingDialog.showDialog();
                                        deleteLocalFiles(selectedItems);
                                        dialog.dismiss();
                                    }
                                });
                        dialog = dialogBuilder.create();
                        dialog.show();
                    }
                }
            }
        }


    }

    /**
     * For each item, deletes the file named by its URL if it exists and is writable, removes its
     * DAO row by id and drops its name from downUrls. After the last item it removes all given
     * items from tfVideos and the groups and redraws. Called from the confirm dialog with a
     * non-empty list.
     */
    private void deleteLocalFiles(List<TfInfo> selectedVideos) {
        for (int i = 0; i < selectedVideos.size(); i++) {
            TfInfo bean = selectedVideos.get(i);
            if (!bean.getUrl().equals("")) {
                LogUtils.logError("下载列表==info.getFileUrl()==" + bean.getUrl());
                // Uri.parse on a plain path such as /dir/a.ts gives that path back from getPath(),
                // and on a file: URI it gives the path part; the raw string is used only when
                // getPath() is null.
                Uri uri = Uri.parse(bean.getUrl());
                LogUtils.logError("下载列表==uri1.getPath()==" + uri.getPath());
                LogUtils.logError("下载列表==uri1.toString()==" + uri.toString());
                if (uri.getPath() != null) {
                    File file = new File(uri.getPath());
                    if (file.getAbsoluteFile().exists()) {
                        if (file.canWrite()) {
                            file.delete();
                        }
                    }
                } else {
                    File file = new File(uri.toString());
                    if (file.getAbsoluteFile().exists()) {
                        if (file.canWrite()) {
                            file.delete();
                        }
                    }
                }
            }
            //删除文件
            Uri uri = Uri.parse(bean.getUrl());
            if (uri.getPath() != null) {
                File file = new File(uri.getPath());
                if (file.getAbsoluteFile().exists()) {
                    if (file.canWrite()) {
                        file.delete();
                    }
                }
            } else {
                File file = new File(uri.toString());
                if (file.getAbsoluteFile().exists()) {
                    if (file.canWrite()) {
                        file.delete();
                    }
                }
            }
            //删除数据库中数据
            tfVideoDao.where("dbId=?", bean.getId()).delete();
            downUrls.remove(bean.getFileName());
            LogUtils.logError("==downUrls==" + bean.toString());
            LogUtils.logError("==downUrls==" + ActivityUtils.decodeUrl(bean.getUrl()));
            //更新数据
            if (i == selectedVideos.size() - 1) {
                // The lists are updated once, after the last file has been handled, instead of
                // after each file.
                for (int n = 0; n < selectedVideos.size(); n++) {
                    if (tfVideos.contains(selectedVideos.get(n))) {
                        LogUtils.logError("==删除id=0=" + selectedVideos.get(n).getFileName());
                        tfVideos.remove(selectedVideos.get(n));
                    }
                }
                List sortCopy = new ArrayList();
                sortCopy.addAll(sortList);
                for (int m = 0; m < sortCopy.size(); m++) {
                    for (int j = 0; j < ((TfInfoSort) sortCopy.get(m)).data.size(); j++) {
                        for (int k = 0; k < selectedVideos.size(); k++) {
                            TfInfo info = selectedVideos.get(k);
                            if (m < sortCopy.size() && j < ((TfInfoSort) sortCopy.get(m)).data.size() && ((TfInfoSort) sortCopy.get(m)).data.get(j).getFileName().equals(info.getFileName())) {
                                if (sortList.get(m).data.contains(info)) {
                                    LogUtils.logError("==删除id=1=" + info.getFileName());
                                    sortList.get(m).data.remove(info);
                                }
                            }
                        }

                    }
                }
                List rmList = new ArrayList();
                rmList.addAll(sortList);
                // Same cleanup of emptied groups as in event 168.
                for (int m = 0; m < sortCopy.size(); m++) {
                    if (((TfInfoSort) sortCopy.get(m)).data.size() == 0) {
                        if (sortList.contains(sortCopy.get(m))) {
                            sortList.remove(sortCopy.get(m));
                        }
                    }
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // Event 127 checks sortList but not the adapter before this point is reached.
                adapter.notifyDataSetChanged();
            }
        }
    }
    /*删除下载好的视频或图片*/

    /*删除远程数据*/
    private void confirmDeleteRemote() {
        // Same selection pass and dialog as confirmDeleteLocal, but the positive button calls
        // deleteRemoteFiles.
        selectedItems = new ArrayList<>();
        for (int i = 0; i < sortList.size(); i++) {
            TfInfoSort bean = sortList.get(i);
            for (int j = 0; j < bean.data.size(); j++) {
                TfInfo tfInfo = bean.data.get(j);
                if (tfInfo.isIscheck()) {
                    selectedItems.add(tfInfo);
                }
                if (j == bean.data.size() - 1 && i == sortList.size() - 1) {
                    if (selectedItems.size() == 0) {
                        ToastUtil.showToastText(getActivity(), "请先选中视频或图片");
                    } else {
                        if (dialogBuilder == null)
                            dialogBuilder = new CustomDialog.Builder(getActivity());
                        dialogBuilder.setMessage("是否删除选中视频或图片");
                        dialogBuilder.setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialogBuilder.setPositiveButton("是",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (loadingDialog == null)
                                            loadingDialog = new LoadingDialog(getActivity());
                                        if (loadingDialog != null)
                                            loadingDialog.showDialog();
                                        deleteRemoteFiles(selectedItems);
                                        dialog.dismiss();
                                    }
                                });
                        dialog = dialogBuilder.create();
                        dialog.show();
                    }

                }
            }
        }
    }

    /**
     * Sends one delete request per item to the camera's CGI delete query with devicePath and the
     * file name, e.g. "/cgi-bin/cgi-del?/Video/Park/N.ts", and records the items whose request
     * fails. The requests run concurrently, and the lists change only after all of them have
     * finished.
     */
    private void deleteRemoteFiles(final List<TfInfo> selectedVideos) {
        final List<TfInfo> failedItems = new ArrayList<>();
        // A one-element array lets the anonymous handlers share and increment one counter, which a
        // captured local variable cannot do.
        final int[] finished = {0};
        for (int i = 0; i < selectedVideos.size(); i++) {
            LogUtils.logError("==Tf卡删除成功==" + "http://" + BaseApplication.cameraHost + "/cgi-bin/cgi-del?" + devicePath + selectedVideos.get(i).getFileName());
            // p fixes the index for this request's callbacks.
            final int p = i;
            ConstantUtils.postTextUrlDefault("http://" + BaseApplication.cameraHost + "/cgi-bin/cgi-del?" + devicePath + selectedVideos.get(i).getFileName(), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    LogUtils.logError("==Tf卡删除失败==" + statusCode);
                    LogUtils.logError("==Tf卡删除失败==" + responseString);
                    // Only requests that the HTTP layer reports as failed are kept; a success is
                    // taken as a deletion without reading the response body.
                    failedItems.add(selectedVideos.get(p));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtils.logError("==Tf卡删除成功==" + responseString);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    //更新数据
                    // Runs after the last request to finish, so every failure is known by then.
                    if (++finished[0] == selectedVideos.size()) {
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            // Failed items stay in both tfVideos and the groups, so they remain on
                            // screen. Example: 3 selected with 1 failure removes 2 items.
                            if (tfVideos.contains(selectedVideos.get(i)) && !failedItems.contains(selectedVideos.get(i))) {
                                LogUtils.logError("==删除id=0=" + selectedVideos.get(i).getFileName());
                                tfVideos.remove(selectedVideos.get(i));
                            }
                        }
                        List sortCopy = new ArrayList();
                        sortCopy.addAll(sortList);
                        for (int m = 0; m < sortCopy.size(); m++) {
                            for (int j = 0; j < ((TfInfoSort) sortCopy.get(m)).data.size(); j++) {
                                for (int k = 0; k < selectedVideos.size(); k++) {
                                    TfInfo info = selectedVideos.get(k);
                                    if (failedItems.contains(info))
                                        continue;
                                    if (m < sortCopy.size() && j < ((TfInfoSort) sortCopy.get(m)).data.size() && ((TfInfoSort) sortCopy.get(m)).data.get(j).getFileName().equals(info.getFileName())) {
                                        if (sortList.get(m).data.contains(info)) {
                                            LogUtils.logError("==删除id=1=" + info.getFileName());
                                            sortList.get(m).data.remove(info);
                                        }
                                    }
                                }

                            }
                        }
                        List rmList = new ArrayList();
                        rmList.addAll(sortList);
                        for (int m = 0; m < sortCopy.size(); m++) {
                            if (((TfInfoSort) sortCopy.get(m)).data.size() == 0) {
                                if (sortList.contains(sortCopy.get(m))) {
                                    sortList.remove(sortCopy.get(m));
                                }
                            }
                        }
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
    /*删除远程数据*/


    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreateView. Because it runs in onDestroy, events still
        // arrive while the view is gone but the fragment lives.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a JSON command from the given id, name, string and int payloads plus fixed empty
     * reply fields, and sends it to the camera host on port 20110 through videoclient.
     */
    public void sendCommand(int cmdId, String cmdName, int intDatatoDevice, String s) {
        wifiManager = TornerenWifiManager.getInstance(getContext());
        boolean wifiConnected = wifiManager.isOnRecorderWifi();
        // Nothing is sent unless the phone is on the recorder's Wi-Fi and the camera configuration
        // has been loaded; the other branch does nothing.
        if (wifiConnected && BaseApplication.cameraConfigLoaded) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cmdid", cmdId);
                jsonObject.put("cmd", cmdName);
                jsonObject.put("StingDatatoDevice", s);
                jsonObject.put("intDatatoDevice", intDatatoDevice);
                jsonObject.put("StingDatatoApp", "");
                jsonObject.put("intDatatoApp", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String message = jsonObject.toString();
            LogUtils.logError("预览ip：" + BaseApplication.cameraHost);
            videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, message);
        } else if (getActivity() != null) {
        }
    }

}
