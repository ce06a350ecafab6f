/*
 * Shows the signed-in user's captured pictures as day groups in a pull-to-refresh list. When
 * logged in, initData requests one page of album entries and resolves an address for each entry
 * asynchronously. Once every entry of the page has answered, it sorts all pictures loaded so far
 * newest first, gives each picture the first same-task photo from another camera, groups the
 * results by calendar day and passes the groups to the adapter. Pull-to-refresh, load-more and
 * several EventBus messages drive pageIndex and trigger reloads, and some server result codes
 * clear stored binding or login state and notify other components.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.PhotoMomentBean;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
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
import com.dorlanor.live.pro.supprt.view.dialog.NoticePhotoDialog;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAllDetailActivity;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.PhotoAdapter;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音抓拍
 */

public class MomentFragment extends BaseFragment {

    /**
     * Bound in onCreateView through the generated binder and nulled in onDestroyView. Asynchronous
     * callbacks that touch it after the view is gone must check for null, as showMoments does.
     */
    @Bind(R.id.rl)
    public PullAbleRecyclerView rl;
    @Bind(R.id.ll_parent)
    PullToRefreshLayout llParent;
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;

    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_below_refersh)
    TextView tvBelowRefersh;
    @Bind(R.id.img_refersh)
    ImageView imgRefersh;
    /**
     * Created in initView over llParent; it switches between the login prompt and the logged-in
     * state, and most response paths hide it.
     */
    protected EmptyViewLayout emptyView;
    /**
     * Drives paging: refresh restarts at page 1 and load-more moves on one page, and both go
     * through initData.
     */
    private RefreshListenerAdapter refreshListener;
    /**
     * Loaded once in initAnimation and played on rl when message 24 restores the adapter.
     */
    private Animation itemAnimation;
    /**
     * Created together with the adapter and passed to its constructor; it is not added to rl here.
     */
    private PhotoItemDecoration itemDecoration;
    /**
     * Created on the first showMoments call and reused afterwards. While it is still null, a
     * generic error on page 1 shows the notice dialog.
     */
    private PhotoAdapter photoAdapter;


    /**
     * Kept only so onDestroyView can dismiss the most recently shown dialog.
     */
    private NoticePhotoDialog noticeDialog;
    /**
     * Rebuilt on each successful non-empty response to hold the day groups handed to showMoments.
     */
    private List<PhotoMomentBean> momentBeans;
    /**
     * Accumulates pictures across pages. It is recreated on page 1 or when null, so load-more
     * appends to it and the whole list is sorted and regrouped each time.
     */
    private List<PictureBeen> pictureList;


    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_EDIT = 2;

    /**
     * Reset to 0 whenever resetAdapter runs.
     */
    public int selectedIndex = 0;
    private List<PhotoMomentBean> cachedMoments = new ArrayList<>();
    private List<PhotoMomentBean> pendingMoments = new ArrayList<>();
    private PhotoAdapter secondAdapter;
    private PhotoAdapter thirdAdapter;
    public List<PhotoMomentBean> momentList = new ArrayList<>();

    /**
     * 1-based page sent with each request. Refresh sets it to 1, load-more increments it before
     * the request, and the empty-page, generic-error and failure paths step it back.
     */
    private int pageIndex = 1;
    /**
     * initData overwrites this with 30 before every request, so the initial 20 is never sent.
     */
    private int pageSize = 20;
    /**
     * One item per sorted picture, rebuilt after each page completes. The whole list is also
     * passed to the detail screen when an item is clicked.
     */
    private List<PictureBeen> photoTwoBeans = new ArrayList<>();
    /**
     * Scratch field reassigned for every picture in the grouping loop. Each added item keeps its
     * own instance, not this field.
     */
    private PictureBeen photoBeen = new PictureBeen();
    /**
     * Scratch list recreated per picture. The item built for that picture keeps a reference to it
     * as its photo list.
     */
    private List<PhotoTwoBean> photoTwoBeen = new ArrayList<>();
    /**
     * Reset to false for each picture and set to true only right before that picture's scan
     * breaks.
     */
    private boolean isOnly = false;


    /**
     * Layout whose ids the generated binder looks up in onCreateView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_moment;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so onMessageEvent only receives messages
        // while this view exists.
        EventBus.getDefault().register(this);
        llPullLayout.setPullAbleRecyclerView(rl);
        initAnimation();

        // Wraps llParent so the empty and login states can be shown in place of the list.
        emptyView = new EmptyViewLayout(getActivity(), llParent);
        emptyView.setmLoginButtonClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startLogin(getActivity());
            }
        }));

        // Sets the initial state from the stored login. initData checks the login again before any
        // request.
        if (!PhoneUtils.isLogin()) {
            emptyView.showLoginEmpty();
        } else {
            emptyView.showLoggedInState();
        }


        // Header and footer are installed before the listener, so the first pull already shows
        // both indicators.
        llParent.setRefreshHeader(new RotationArrowHeaderLayout(getActivity()));
        llParent.setRefreshFooter(new RotationArrowFooterLayout(getActivity()));
        refreshListener = new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // Page 1 makes onSuccess replace pictureList instead of appending to it.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; the empty-page, error and failure paths step it
                // back so the same page can be retried.
                pageIndex++;
                initData();
            }
        };

        llParent.setOnRefreshListener(refreshListener);


    }

    @Override
    public void onDestroy() {
        //注销eventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initAnimation() {
        itemAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.item_animation_fall_down);
    }

    /**
     * 数据获取体
     */

    @Override
    protected void initData() {
        // Entry point for refresh, load-more and reload messages. When logged out it only shows
        // the login prompt and sends no request.
        LogUtils.error("执行了:initData");
        if (!PhoneUtils.isLogin()) {
            emptyView.showLoginEmpty();
        } else {
            LogUtils.error("网路请求");

            Integer[] length = {3, 4};
            // Fixed page size for every request made here, whatever pageIndex is.
            pageSize =30;
            // Each response branch below ends the refresh indicator and hides emptyView, except
            // the paths for a null or zero-length body.
            ApiUtils.fetchAlbumList(length, pageIndex, pageSize, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    LogUtils.error("结果:" + (responseBody == null ? null : new String(responseBody)));

                    // With a null or zero-length body none of the branches below run.
                    if (responseBody != null) {
                        final int length = responseBody.length;
                        try {
                            if (length > 0) {
                                final JSONObject jsonObject = new JSONObject(new String(responseBody));
                                // A ret of 0 means data was returned. If "data" or its inner
                                // "data" is missing, the optJSON calls yield null, and the
                                // resulting exception goes to the catch block below.
                                if (jsonObject.optInt("ret") == 0) {
                                    final JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("data");
                                    if (jsonArray.length() > 0) {
                                        // A refresh starts a fresh list. For example, page 2 keeps
                                        // page 1's pictures and adds its own, and all of them are
                                        // regrouped together.
                                        if (pageIndex == 1 || pictureList == null) {
                                            pictureList = new ArrayList<>();
                                        }

                                        momentBeans = new ArrayList<>();

                                        // A one-element array, so the final reference can be
                                        // incremented from inside the anonymous address callbacks.
                                        // It counts the callbacks that have answered for this
                                        // response.
                                        final int[] references = {0};

                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            final JSONObject item = jsonArray.optJSONObject(i);

                                            // requestAddress receives element 1 before element 0,
                                            // while setPos below keeps the array's own order.
                                            final JSONArray posArray = item.optJSONArray("pos");
                                            AdressUtil addressUtil = new AdressUtil();
                                            addressUtil.requestAddress(posArray.optDouble(1), posArray.optDouble(0), getActivity());
                                            // Each callback captures its own item and posArray.
                                            // The pictures are added in callback order, and the
                                            // sort below puts them in time order.
                                            addressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                                                @Override
                                                public void onAddress(String pa) {
                                                    PictureBeen pictureBeen = new PictureBeen();
                                                    pictureBeen.set_id(item.optString("_id"));
                                                    pictureBeen.setTask_id(item.optString("task_id"));
                                                    pictureBeen.setCreate_time(item.optString("create_time"));
                                                    pictureBeen.setCamera(item.optInt("camera"));// 摄像头ID
                                                    pictureBeen.setMtype(item.optInt("mtype"));
                                                    pictureBeen.setCloud_disk(item.optInt("cloud_disk"));
                                                    pictureBeen.setUrl(item.optString("url"));
                                                    pictureBeen.setUrl_thumb(item.optString("url_thumb"));
                                                    pictureBeen.setLocation(item.optString("location"));
                                                    List<Double> list = new ArrayList<>();
                                                    list.add(posArray.optDouble(0));
                                                    list.add(posArray.optDouble(1));
                                                    pictureBeen.setPos(list);


                                                    // 截取市级
                                                    if (pa.contains("省")) {
                                                        // Derives the city from the resolved address. The
                                                        // text after the first 省 or 自治区, or else the whole
                                                        // address, is cut before its first 市, and 市 is
                                                        // appended again. For example, "X省Y市Z区" becomes "Y市"
                                                        // and "Y市Z区" becomes "Y市". Addresses with none of
                                                        // these markers get an empty city.
                                                        String mCity = pa.split("省", -1)[1].split("市")[0]
                                                                + "市";
                                                        pictureBeen.setCity(mCity);
                                                    } else if (pa.contains("自治区")) {
                                                        String mCity = pa.split("自治区")[1]
                                                                .split("市")[0] + "市";
                                                        pictureBeen.setCity(mCity);
                                                    } else if (pa.contains("市")) {
                                                        String mCity = pa.split("市")[0] + "市";
                                                        pictureBeen.setCity(mCity);
                                                    } else {
                                                        pictureBeen.setCity("");
                                                    }

                                                    pictureBeen.setAddress(pa);//设置地址
                                                    pictureList.add(pictureBeen);
                                                    references[0]++;
                                                    LogUtils.error("语音抓拍==大小=0=" + references[0]);
                                                    LogUtils.error("语音抓拍==大小=0=" + jsonArray.length());
                                                    // Only the callback that brings the count to the
                                                    // page's length runs the sort, grouping and display,
                                                    // so this happens once per response.
                                                    if (references[0] == jsonArray.length()) {
                                                        // Orders newest first: compare returns -1 when e1's
                                                        // timestamp is later. Timestamps are parsed from
                                                        // create_time the first time they are needed and
                                                        // cached on the bean while nonzero.
                                                        Collections.sort(pictureList, new Comparator() {
                                                            @Override
                                                            public int compare(Object o1, Object o2) {
                                                                PictureBeen e1 = (PictureBeen) o1;
                                                                PictureBeen e2 = (PictureBeen) o2;
                                                                return compareByTime(e1, e2);
                                                            }

                                                            private int compareByTime(PictureBeen e1, PictureBeen e2) {
                                                                if (e1.timeStamp == 0) {
                                                                    e1.timeStamp = TimeUtils.parseTime(e1.getCreate_time());
                                                                }
                                                                if (e2.timeStamp == 0) {
                                                                    e2.timeStamp = TimeUtils.parseTime(e2.getCreate_time());
                                                                }
                                                                return e1.timeStamp > e2.timeStamp ? -1 : (e1.timeStamp < e2.timeStamp ? 1 : 0);
                                                            }
                                                        });


                                                        //进行分组
                                                        photoTwoBeans = new ArrayList<>();

                                                        // Builds exactly one item per picture. Each item
                                                        // holds the picture's own photo plus the first photo
                                                        // in list order with the same task id and a
                                                        // different camera. For example, A(task t, camera
                                                        // 1), B(t, 2) and C(u, 1) give A with [A, B], B with
                                                        // [B, A] and C with [C].
                                                        for (int i = 0; i < pictureList.size(); i++) {
                                                            PictureBeen been = pictureList.get(i);

                                                            // New instances per picture, because the previous
                                                            // item keeps references to the old ones.
                                                            photoBeen = new PictureBeen();
                                                            photoTwoBeen = new ArrayList<>();


                                                            // Cleared per picture, so the end-of-scan checks
                                                            // below see false unless a camera match was already
                                                            // added.
                                                            isOnly = false;
                                                            photoBeen.set_id(been.get_id());
                                                            photoBeen.setTask_id(been.getTask_id());
                                                            photoBeen.setCreate_time(been.getCreate_time());
                                                            photoBeen.setMtype(been.getMtype());
                                                            photoBeen.setCloud_disk(been.getCloud_disk());
                                                            photoBeen.setLocation(been.getLocation());
                                                            photoBeen.setPos(been.getPos());


                                                            photoBeen.setAddress(been.getAddress());//设置地址
                                                            photoBeen.setUrl(been.getUrl());
                                                            photoBeen.setUrl_thumb(been.getUrl_thumb());
                                                            photoBeen.setCamera(been.getCamera());// 摄像头ID
                                                            photoBeen.setCity(been.getCity());


                                                            // The picture's own photo is always the first entry
                                                            // of its photo list.
                                                            PhotoTwoBean photoTwo = new PhotoTwoBean();
                                                            photoTwo.set_id(been.get_id());
                                                            photoTwo.setCamera(been.getCamera());// 摄像头ID
                                                            photoTwo.setUrl(been.getUrl());
                                                            photoTwo.setUrl_thumb(been.getUrl_thumb());


                                                            // The scan below adds at most one more photo to this
                                                            // list.
                                                            photoTwoBeen.add(photoTwo);


                                                            //判断同一个中有多个相机名称,相机名称不同

                                                            for (int j = 0; j < pictureList.size(); j++) {

                                                                // The scan also meets the picture itself at j == i;
                                                                // same-task, same-camera entries are skipped by
                                                                // continue.
                                                                if (been.getTask_id().equals(pictureList.get(j).getTask_id())
                                                                        ) {

                                                                    if (been.getCamera() == pictureList.get(j).getCamera()) {
                                                                        // When the last entry has the same task and camera,
                                                                        // the scan ends here and the item holds only the
                                                                        // picture's own photo.
                                                                        if (j == pictureList.size() - 1) {
                                                                            if (!isOnly) {
                                                                                photoBeen.setPhotoTwoBeans(photoTwoBeen);
                                                                                photoTwoBeans.add(photoBeen);
                                                                            }

                                                                        }

                                                                        continue;
                                                                    }

                                                                    // The first same-task entry from another camera is
                                                                    // added, and the break stops the scan, so an item
                                                                    // never holds more than two photos.
                                                                    isOnly = true;

                                                                    PhotoTwoBean otherCameraPhoto = new PhotoTwoBean();

                                                                    otherCameraPhoto.set_id(pictureList.get(j).get_id());
                                                                    otherCameraPhoto.setCamera(pictureList.get(j).getCamera());// 摄像头ID
                                                                    otherCameraPhoto.setUrl(pictureList.get(j).getUrl());
                                                                    otherCameraPhoto.setUrl_thumb(pictureList.get(j).getUrl_thumb());

                                                                    photoTwoBeen.add(otherCameraPhoto);

                                                                    photoBeen.setPhotoTwoBeans(photoTwoBeen);
                                                                    photoTwoBeans.add(photoBeen);
                                                                    break;

                                                                } else if (j == pictureList.size() - 1) {

                                                                    // When the last entry has a different task id, the
                                                                    // scan ends here and the item holds only its own
                                                                    // photo.
                                                                    if (!isOnly) {
                                                                        photoBeen.setPhotoTwoBeans(photoTwoBeen);
                                                                        photoTwoBeans.add(photoBeen);
                                                                    }

                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        // groupByDay receives one item per picture here, and
                                                        // the list is never empty, so it does not take its
                                                        // null return.
                                                        LogUtils.error("语音抓拍==大小==" + pictureList.size());
                                                        //第二次分组
                                                        momentBeans.addAll(groupByDay(photoTwoBeans));
                                                        showMoments(momentBeans);
                                                        // The address callbacks can finish after the view
                                                        // has been unbound, so every view access here is
                                                        // null-checked.
                                                        if (llParent != null) {
                                                            llParent.onRefreshComplete();
                                                        }
                                                        if (emptyView != null) {
                                                            emptyView.hideEmptyView();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                    } else {

                                        // An empty page 1 shows the notice dialog, and an empty
                                        // later page shows a no-more-data toast. pageIndex then
                                        // steps back; for example, an empty page 3 resets it to 2,
                                        // and a first page clamps 0 back to 1.
                                        if (pageIndex == 1) {

                                            showNoticeDialog();

                                        } else {
                                            ToastUtil.showToast(getActivity(), "没有更多数据了");
                                        }
                                        pageIndex--;
                                        if (pageIndex < 1) {
                                            pageIndex = 1;
                                        }
                                        if (llParent != null) {
                                            llParent.onRefreshComplete();
                                        }
                                        if (emptyView != null) {
                                            emptyView.hideEmptyView();
                                        }
                                    }
                                } else if (jsonObject.optInt("ret") == 19) {
                                    // Result 19 clears the stored bound device only if one is set.
                                    // It announces the change by local broadcast and by EventBus,
                                    // then shows the server's msg and the empty placeholder.
                                    if (!TextUtils.isEmpty(PhoneUtils.getBindDeviceId())) {
                                        PhoneUtils.setBindDeviceId("");
                                        com.xj.common_lib.widget.Utils.PhoneUtils.setBindState(false);
                                        PhoneUtils.setBindDeviceName("");
                                        PreferencesUtils.putBindDeviceId(BaseApplication.getAppContext(), "");
                                        PreferencesUtils.putBindState(BaseApplication.getAppContext(), false);
                                        LocalBroadcastManager.getInstance(
                                                getActivity()).sendBroadcast(
                                                new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));

                                        EventBusMsg<String> eventBusMsg = new EventBusMsg<>(
                                                EventBusMsg.MSG_BIND_CHANGED, null);

                                        EventBus.getDefault().post(eventBusMsg);

                                    }
                                    ToastUtil.showToast(getActivity(), jsonObject.optString("msg"));
                                    // showEmptyState hides rl and shows momentEmptyLayout, and the
                                    // shared emptyView is hidden so only the in-layout placeholder
                                    // is visible.
                                    showEmptyState();
                                    emptyView.hideEmptyView();
                                    momentEmptyLayout.setVisibility(View.VISIBLE);
                                    if (llParent != null) {
                                        llParent.onRefreshComplete();
                                    }
                                    if (emptyView != null) {
                                        emptyView.hideEmptyView();
                                    }

                                } else if (jsonObject.optInt("ret") == 9) {

                                    // 检定已经登录后的用户有效性
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        // Result 9 runs only while the host activity is alive. It
                                        // ends the refresh and, if the user still counts as logged
                                        // in, clears the session.
                                        ToastUtil.showToast(getActivity(), "未登录，请先登录");
                                        if (llParent != null) {
                                            llParent.onRefreshComplete();
                                        }
                                        if (emptyView != null) {
                                            emptyView.hideEmptyView();
                                        }
                                        // Because of this check, the clearing below runs only
                                        // while the stored login still holds.
                                        if (PhoneUtils.isLogin()) {
                                            MyLiveApplication.justLoggedIn = false;
                                            PhoneUtils.setBindDeviceId("");
                                            com.xj.common_lib.widget.Utils.PhoneUtils.setBindState(false);
                                            PhoneUtils.setBindDeviceName("");
                                            PhoneUtils.setToken("");
                                            PhoneUtils.setUserId("");
                                            PreferencesUtils.putBindDeviceId(MyLiveApplication.getAppContext(), "");
                                            PreferencesUtils.putBindState(
                                                    MyLiveApplication.getAppContext(), false);
                                            BaseApplication.hasMomentNotice = false;
                                            BaseApplication.hasLiveHistoryNotice = false;
                                            BaseApplication.hasShockNotice = false;
                                            BaseApplication.hasVehicleAlarmNotice = false;
                                            BaseApplication.hasLongPhotoNotice = false;
                                            BaseApplication.hasLongVideoNotice = false;
                                            BaseApplication.hasParkNotice = false;
                                            BaseApplication.hasSnapshotNotice = false;

                                            // This fragment also receives code 9 through
                                            // onMessageEvent. It reloads from page 1 if still
                                            // logged in and otherwise shows the login prompt.
                                            EventBusMsg<String> eventBusMsg = new EventBusMsg<String>(
                                                    9, null);
                                            EventBus.getDefault().post(eventBusMsg);

                                            LocalBroadcastManager.getInstance(getActivity())
                                                    .sendBroadcast(
                                                            new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));

                                            Intent intent = new Intent(getActivity(),
                                                    DialogActivity.class);
                                            // The new-task flag is added before startActivity, as
                                            // for any start that should open in its own task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);

                                            EventBusMsg<String> msg = new EventBusMsg<String>(
                                                    EventBusMsg.MSG_LOGOUT, null);
                                            EventBus.getDefault().post(msg);

                                            EventBusMsg<String> bindMsg = new EventBusMsg<String>(
                                                    66, null);
                                            EventBus.getDefault().post(bindMsg);


                                        }

                                    }
                                } else if (jsonObject.optInt("ret") == 7) {

                                    // Result 7 shows the notice dialog and a toast from the
                                    // rebind_weixin string, but only while the activity is alive.
                                    if (getActivity() != null && !getActivity().isDestroyed()) {
                                        showNoticeDialog();
                                        ToastUtil.showToast(getActivity(), MomentFragment.this.getResources().getString(R.string.rebind_weixin));
                                        if (llParent != null) {
                                            llParent.onRefreshComplete();
                                        }
                                        if (emptyView != null) {
                                            emptyView.hideEmptyView();
                                        }
                                    }

                                } else {
                                    // For any other result, page 1 shows the dialog only when
                                    // nothing has been displayed yet. A later page steps pageIndex
                                    // back, so the next load-more asks for the same page again.
                                    if (pageIndex == 1) {
                                        if (photoAdapter == null) {
                                            showNoticeDialog();

                                        }
                                    } else {
                                        pageIndex--;
                                    }
                                    if (llParent != null) {
                                        llParent.onRefreshComplete();
                                    }
                                    if (emptyView != null) {
                                        emptyView.hideEmptyView();
                                    }

                                }

                            }
                        } catch (Exception e) {

                            // JSON errors and null results from the parsing above end up here. The
                            // refresh indicator is completed and the empty view is hidden.
                            LogUtils.error("语音抓拍====" + e.getMessage());

                            e.printStackTrace();
                            if (llParent != null) {
                                llParent.onRefreshComplete();
                            }
                            if (emptyView != null) {
                                emptyView.hideEmptyView();
                            }

                        }

                    }


                }

                // On a transport failure the notice dialog is always shown, and pageIndex steps
                // back only above page 1, so it never drops below 1 here.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


                    showNoticeDialog();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    LogUtils.error("语音抓拍列表==onFailure==" + statusCode);
                    //拉取失败显示提示
                    if (llParent != null) {
                        llParent.onRefreshComplete();
                    }
                    if (emptyView != null) {
                        emptyView.hideEmptyView();
                    }

                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        }
    }

    /**
     * Switches to the in-layout placeholder: it shows momentEmptyLayout with the default picture
     * and hides the refresh hint, the content text and rl. Each view is null-checked because this
     * can run from a response after the view is gone.
     */
    private void showEmptyState() {
        if (momentEmptyLayout != null) {
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            if (ivPic != null) {
                Glide.with(getActivity())
                        .load(R.drawable.img_default2x)
                        .into(ivPic);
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
        if (rl != null) {
            rl.setVisibility(View.GONE);
        }


    }

    /**
     * Shown only while the host activity exists and is not destroyed. Each call creates a new
     * dialog and overwrites noticeDialog, and any exception is only printed.
     */
    private void showNoticeDialog() {
        try {
            //获取不到Activity 不显示dialog
            if (getActivity() != null && !getActivity().isDestroyed()) {
                noticeDialog = new NoticePhotoDialog(getActivity(), getString(R.string.Cloud_storage_album));
                noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                    @Override
                    public void onPhotoClicked() {
                        // Tapping the dialog's photo action dismisses it and finishes the host
                        // activity.
                        noticeDialog.dismiss();
                        getActivity().finish();

                    }
                });
                noticeDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call configures rl with a vertical LinearLayoutManager and creates the adapter.
     * Later calls only pass the new groups through setData. It returns early when rl is null after
     * the view was unbound.
     */
    private void showMoments(List<PhotoMomentBean> photoMomentBeen) {
        LogUtils.error("语音抓拍==photoMomentBeen==" + photoMomentBeen.toString());
        if (rl == null) {
            return;
        }
        if (photoAdapter == null) {
            itemDecoration = new PhotoItemDecoration();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rl.setLayoutManager(mLayoutManager);
            photoAdapter = new PhotoAdapter(photoMomentBeen, getActivity(), 0, itemDecoration, 0);
            // The click handler reads the photoTwoBeans field when the click happens, so it always
            // passes the list from the latest completed response.
            photoAdapter.setItemClickListener(new PhotoAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, PictureBeen photoBeen, int index, int foldCount) {
                    //进入跳转
                    PhotoAllDetailActivity.start(getActivity(), index, getString(R.string.monment),0,photoTwoBeans);
                }

            });


            rl.setAdapter(photoAdapter);

        } else {

            photoAdapter.setData(photoMomentBeen);
        }
        // emptyView is used without a null check here; it is created in initView before any
        // request.
        emptyView.hideEmptyView();
    }






    /**
     * Running index across all groups of one groupByDay call, reset at its start. With three
     * pictures on one day and two on the next, the dayIndex values are 0, 1, 2, 3, 4.
     */
    private int dating = 0;
    private int groupCount;

    /**
     * Returns null for null or empty input. Otherwise it sorts the list in place newest first, so
     * each calendar day forms one contiguous run. A group opens with the day range of its first
     * picture, and pictures join it while they fall inside that range. The first picture outside
     * the range closes the group with its position label and opens the next group. The last group
     * is closed after the loop.
     */
    private List<PhotoMomentBean> groupByDay(List<PictureBeen> shoots) {
        dating = 0;
        if (shoots == null || shoots.isEmpty()) {
            return null;
        }
        Collections.sort(shoots, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                PictureBeen e1 = (PictureBeen) o1;
                PictureBeen e2 = (PictureBeen) o2;
                return compareByTime(e1, e2);
            }

            private int compareByTime(PictureBeen e1, PictureBeen e2) {
                if (e1.timeStamp == 0) {
                    e1.timeStamp = TimeUtils.parseTime(e1.getCreate_time());
                }
                if (e2.timeStamp == 0) {
                    e2.timeStamp = TimeUtils.parseTime(e2.getCreate_time());
                }
                return e1.timeStamp > e2.timeStamp ? -1 : (e1.timeStamp < e2.timeStamp ? 1 : 0);
            }
        });
        LogUtils.error("语音抓拍数据====" + shoots.toString());
        List<PhotoMomentBean> groups = new ArrayList<>();
        // dayStart:该组所在日期的开始毫秒数
        long dayStart = 0;
        // dayEnd  :该组所在日期的结束毫秒数
        long dayEnd = 0;
        String start = "";
        String end = "";
        PhotoMomentBean group = null;
        for (int i = 0; i < shoots.size(); i++) {
            final PictureBeen shoot = shoots.get(i);
            // Parsed again here rather than read from the cached timeStamp.
            long mil = TimeUtils.parseTime(shoot.getCreate_time());

            // Only the first picture reaches this, and it sets the first group's day range and
            // display date.
            if (group == null) {
                group = new PhotoMomentBean();
                dayStart = TimeUtils.getDayRange(mil, 0)[0];
                dayEnd = TimeUtils.getDayRange(mil, 0)[1];

                group.time = TimeUtils.formatDate(TimeUtils.parseTime(shoot.getCreate_time()));
            }
            // Both bounds are inclusive (dayEnd is 23:59:59), so a time exactly equal to either
            // stays in the day's group.
            if (mil >= dayStart && mil <= dayEnd) {
                // Both day bounds are checked inclusively, so a time equal to either bound stays
                // in the group.
                shoot.dayIndex = dating;
                group.pictureBeans.add(shoot);
                dating++;
            } else {
                // start becomes the first non-empty city among all but the last picture, which
                // means the newest ones, since the list is sorted newest first.
                start = "";
                for (int j = 0; j < group.pictureBeans.size() - 1; j++) {
                    if (!TextUtils.isEmpty(group.pictureBeans.get(j).getCity())) {
                        start = group.pictureBeans.get(j).getCity();
                        LogUtils.error("==startCity==" + start);
                        break;
                    } else {
                        start = "";
                        LogUtils.error("==startCity==" + start);
                    }

                }


                // end becomes the non-empty city nearest the oldest picture that differs from
                // start, checking down to index 1. Empty cities and cities equal to start are
                // passed over. For example, cities [A, "", B, A] give start A and end B.
                end = "";
                for (int j = group.pictureBeans.size() - 1; j > 0; j--) {
                    // 相等的话继续
                    if (TextUtils.isEmpty(group.pictureBeans.get(j).getCity())) {
                        end = "";
                        LogUtils.error("==endCity==" + end);
                    } else {
                        if (!start.equals(group.pictureBeans.get(j).getCity())) {
                            end = group.pictureBeans.get(j).getCity();
                            LogUtils.error("==endCity==" + end);
                            break;
                        } else {
                            end = "";
                        }
                    }

                }

                // A single-picture group takes its city directly. Otherwise the label is start, a
                // space, and end, so [A, A] yields "A " and ["", B] yields " B".
                if (group.pictureBeans.size() == 1) {
                    group.position = group.pictureBeans.get(0).getCity();
                } else {
                    group.position = start + " " + end;

                }
                LogUtils.error("=sortBeenpostionCity=" + group.position);
                LogUtils.error("=sortBeenpostionCity11=" + start + " " + end);


                // The closed group is stored, and the current picture, which lies outside the old
                // range, opens a new group with its own day range.
                groups.add(group);
                group = new PhotoMomentBean();
                dayStart = TimeUtils.getDayRange(mil, 0)[0];
                dayEnd = TimeUtils.getDayRange(mil, 0)[1];

                group.time = TimeUtils.formatDate(TimeUtils.parseTime(shoot.getCreate_time()));
                shoot.dayIndex = dating;
                group.pictureBeans.add(shoot);
                dating++;
            }


        }
        // Applies the same labeling to the last group, which is never null here because the input
        // list is not empty.
        start = "";
        for (int j = 0; j < group.pictureBeans.size() - 1; j++) {
            if (!TextUtils.isEmpty(group.pictureBeans.get(j).getCity())) {
                start = group.pictureBeans.get(j).getCity();
                LogUtils.error("==startCity==" + start);
                break;
            } else {
                start = "";
                LogUtils.error("==startCity==" + start);
            }

        }


        end = "";
        for (int j = group.pictureBeans.size() - 1; j > 0; j--) {
            // 相等的话继续
            if (TextUtils.isEmpty(group.pictureBeans.get(j).getCity())) {
                end = "";
                LogUtils.error("==endCity==" + end);
            } else {
                if (!start.equals(group.pictureBeans.get(j).getCity())) {
                    end = group.pictureBeans.get(j).getCity();
                    LogUtils.error("==endCity==" + end);
                    break;
                } else {
                    end = "";
                }
            }

        }

        if (group.pictureBeans.size() == 1) {
            group.position = group.pictureBeans.get(0).getCity();
        } else {
            group.position = start + " " + end;

        }
        LogUtils.error("=sortBeenpostionCity=" + group.position);
        LogUtils.error("=sortBeenpostionCity11=" + start + " " + end);


        groups.add(group);
        return groups;

    }


    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }

    /**
     * Reattaching the same adapter makes the RecyclerView discard and recreate its rows. It
     * assumes rl is still bound, and it always returns true.
     */
    public boolean resetAdapter() {
        selectedIndex = 0;
        rl.setAdapter(photoAdapter);
        return true;
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread. Codes 25 and MSG_49 are
     * received but do nothing.
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg event) {
        if (event.code == 24) {
            resetAdapter();
            // Code 24 must carry an Integer as data, which is used as the adapter position to
            // scroll to after the adapter is reattached; any other type fails the cast.
            rl.scrollToPosition(((Integer) event.data).intValue());
            rl.startAnimation(itemAnimation);
            rl.setCanPullDown(true);
            rl.setCanPullUp(true);

        } else if (event.code == 25) {

        } else if (event.code == 9) {
            // Code 9 reloads from page 1 when logged in and otherwise shows the login prompt
            // without a request.
            if (PhoneUtils.isLogin()) {
                emptyView.hideEmptyView();
                pageIndex = 1;
                initData();
            } else {
                emptyView.showLoginEmpty();
            }
        } else if (event.code == EventBusMsg.MSG_49) {
        } else if (event.code == EventBusMsg.MSG_NETWORD_DAWN) {
            // These three message codes all restart loading from page 1, which also replaces
            // pictureList.
            pageIndex = 1;
            initData();
        } else if (event.code == EventBusMsg.MSG_31) {
            pageIndex = 1;
            initData();

        } else if (event.code == EventBusMsg.MSG_154) {
            pageIndex = 1;
            initData();

        }
    }

    /**
     * 停止销毁
     */
    @Override
    public void onDestroyView() {
        //注销eventbus
        EventBus.getDefault().unregister(this);
        // Only the most recently created dialog is referenced, so only that one is dismissed here.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        super.onDestroyView();
        // Unbinding after super nulls the bound fields, which is why pending response callbacks
        // check views for null.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding must follow the base class's inflation, because the generated binder requires
        // every listed id in this view.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        // Umeng tracking under a fixed page name, paired with onPageEnd under the same name in
        // onPause.
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("语音抓拍");

        super.onResume();
    }

    @Override
    public void onPause() {
        // Ends the page session opened in onResume, under the same page name.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("语音抓拍");

        super.onPause();

    }


}
