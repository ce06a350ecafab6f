/*
 * Loads the signed-in user's recorded live history page by page from the album API. It groups the
 * pictures into dated moments and shows them in a pull-to-refresh list below an XJPlayer.
 * loadHistory fills historyPictures, starting fresh on page 1 and appending on later pages,
 * rebuilds photoMoments from it through groupIntoMoments, and hands it to showHistoryList, which
 * plays the first entry. pageNumber is shared by pull-down, load-more, the empty-view retry and
 * the reload after a delete, and it is stepped back when a page yields nothing. selectedPicture,
 * set by playPicture, is what the share and download actions and replay-on-complete work on.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.model.PhotoMomentBean;
import com.dorlanor.live.pro.service.DownloadService;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.FileUtils;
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
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.supprt.view.dialog.NoticePhotoDialog;
import com.dorlanor.live.pro.supprt.view.dialog.ShareDialog;
import com.dorlanor.live.pro.ui.activity.binding.LoginActivity;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.HistoryAdapter;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.live.XJPlayer.VideoPlayerStateChangeListener;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen showing the user's live history as a paged list grouped by time period, with a player for
 * the selected item. It is reachable by route path or through start.
 */
@Route(path = "/xj_main/HistoryLiveNewActivity")
public class HistoryLiveNewActivity extends BaseActivity implements VideoPlayerStateChangeListener{


    /**
     * Also checked by onBackPressed for full screen and reset in onDestroy.
     */
    @Bind(R.id.player)
    XJPlayer player;//视频播放器
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.rl)
    PullAbleRecyclerView rl;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_below_refersh)
    TextView tvBelowRefersh;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.img_refersh)
    ImageView imgRefersh;
    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout;
    /**
     * Hosts the refresh header and footer; the load outcomes below call onRefreshComplete on it so
     * the pull indicator stops.
     */
    @Bind(R.id.ll_parent)
    PullToRefreshLayout llParent;

    /**
     * Overlay over llParent that switches between the need-login, loading, empty and content
     * states.
     */
    protected EmptyViewLayout emptyView;


    private int screenWidth; //屏幕宽度

    private RefreshListenerAdapter refreshListener;
    /**
     * Grouped form of historyPictures, rebuilt from the whole list after each load, so it covers
     * every page loaded and not only the latest one.
     */
    private List<PhotoMomentBean> photoMoments;
    /**
     * Every picture loaded so far across pages; groupIntoMoments sorts it in place, newest first.
     */
    private List<PictureBeen> historyPictures;
    /**
     * 1-based page to request; pull-down and retry set it to 1, load-more increments it, and empty
     * or failed pages step it back.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    /**
     * Picture last passed to playPicture; it is null until a first page has been shown, which the
     * share and download handlers check for.
     */
    private PictureBeen selectedPicture;
    /**
     * Written by the download click just before downloadPicture, whose worker thread reads it.
     */
    private String downloadDir;
    private LoadingDialog loadingDialog;
    /**
     * Built on the first long-press and reused; its confirm listener is replaced each time.
     */
    private IosDialog deleteDialog;
    private HistoryAdapter historyAdapter;
    private ShareDialog shareDialog;
    private PhotoItemDecoration itemDecoration;
    private NoticePhotoDialog noticeDialog;
    /**
     * Created lazily by the first download request.
     */
    private LocalVideoDao localVideoDao;


    /**
     * The left icon closes the screen; the share and download handlers are registered separately
     * in setupRightActions.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        setCenterText(getString(R.string.history_live));
        setLeftIcon(R.drawable.bt_back_scan);
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                finish();
            }
        });
        setRightImages(R.drawable.bt_share3x_31, R.drawable.bt_download3x);

    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_history_new;
    }

    /**
     * The list, empty view and first request are set up before the toolbar actions are registered.
     */
    @Override
    public void initViews() {
        initPullLayoutAndEmptyView();
        setupRightActions();

    }


    /**
     * In full screen, back only leaves full screen; otherwise it closes the screen as usual.
     */
    @Override
    public void onBackPressed() {
        //全屏下的返回处理
        if (player.isFullScreen) {
            player.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //竖屏时重新显示标题栏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Attaches the recycler view to the pull layout and builds the empty view with retry and login
     * handlers. It picks need-login or loading as the first state depending on whether a token is
     * stored, installs the refresh listener and then starts the first load.
     */
    private void initPullLayoutAndEmptyView() {

        llPullLayout.setPullAbleRecyclerView(rl);       //将RecyclerView关联到下拉刷新的组件上

        emptyView = new EmptyViewLayout(this, llParent);
        emptyView.setEmptyEnabled(true);
        emptyView.setEmptyText(getResources().getString(R.string.No_relevant_data));
        // Retry from the empty state always restarts at page 1, so the list is replaced rather
        // than appended.
        emptyView.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNumber = 1;
                loadHistory();
            }
        });
        //登录按钮监听
        emptyView.setmLoginButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到登录界面
                LoginActivity.startLogin(HistoryLiveNewActivity.this);
            }
        });
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Without a token the need-login state shows, and loadHistory below makes the same check
        // and sends no request.
        if (!PhoneUtils.hasToken()) {
            emptyView.showNeedLogin();
        } else {
            emptyView.showLoading();
        }

        llParent.setRefreshHeader(new RotationArrowHeaderLayout(this));
        llParent.setRefreshFooter(new RotationArrowFooterLayout(this));
        // Pull-down resets to page 1, which discards historyPictures on success; load-more asks
        // for the next page, whose items are appended.
        refreshListener = new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                loadHistory();
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                loadHistory();
            }
        };
        llParent.setOnRefreshListener(refreshListener);

        loadHistory();
    }

    /**
     * Requests page pageNumber of pageSize items and branches on the response's ret field. A 0
     * with items appends them and redraws. A 0 with no items, or an unlisted code, leaves the list
     * as is and may step pageNumber back. Codes 19, 9 and 7 clear stored state or show notices as
     * traced below. Parsing runs inside one try, so a malformed body falls through to the catch.
     */
    private void loadHistory() {
        if (!PhoneUtils.hasToken()) {
            emptyView.showNeedLogin();
        } else {
            LogUtils.error("网路请求");
            ApiUtils.fetchAlbumList(new Integer[]{1}, pageNumber, pageSize, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (null != responseBody && responseBody.length > 0) {
                        String result = null;
                        try {
                            result = new String(responseBody);
                            LogUtils.error("直播历史:" + result);
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            if (jsonObject.optInt("ret") == 0) {
                                // A missing data object or inner array throws here; the catch
                                // below then stops the refresh and shows the existing content.
                                JSONArray jArray = jsonObject.optJSONObject("data").optJSONArray("data");

                                if (jArray.length() > 0) {
                                    // Page 1, or a first load with no list yet, starts a fresh
                                    // list; later pages append, so two pages of 20 leave 40
                                    // pictures to group.
                                    if (pageNumber == 1 || historyPictures == null) {
                                        historyPictures = new ArrayList<>();
                                    }
                                    // Filled once, at the end of the loop, from the complete
                                    // historyPictures.
                                    photoMoments = new ArrayList<>();

                                    for (int i = 0; i < jArray.length(); i++) {
                                        LogUtils.error("语音抓拍====" + historyPictures.toString());

                                        JSONObject pi = jArray.optJSONObject(i);
                                        PictureBeen pictureBean = new PictureBeen();
                                        pictureBean.set_id(pi.optString("_id"));
                                        pictureBean.setTask_id(pi.optString("task_id"));
                                        pictureBean.setCreate_time(pi.optString("create_time"));
                                        pictureBean.setCamera(pi.optInt("camera"));
                                        pictureBean.setMtype(pi.optInt("mtype"));
                                        pictureBean.setCloud_disk(pi.optInt("cloud_disk"));
                                        pictureBean.setUrl(pi.optString("url"));
                                        pictureBean.setUrl_thumb(pi.optString("url_thumb"));
                                        pictureBean.setLocation(pi.optString("location"));
                                        // pos is kept as a two-number list in the order received;
                                        // a missing pos array throws and lands in the catch, while
                                        // a missing element becomes NaN through optDouble.
                                        JSONArray json = pi.optJSONArray("pos");
                                        List<Double> set = new ArrayList<>();
                                        set.add(json.optDouble(0));
                                        set.add(json.optDouble(1));
                                        pictureBean.setPos(set);
                                        // The first item of each page received is marked selected
                                        // and the rest are cleared.
                                        if (i == 0) {
                                            pictureBean.isSelect = true;
                                        } else {
                                            pictureBean.isSelect = false;
                                        }
                                        pictureBean.setCity("");
                                        pictureBean.setAddress("");
                                        historyPictures.add(pictureBean);
                                        // Grouping, the redraw and the state changes run once,
                                        // after the page's last item has been added.
                                        if (i == jArray.length() - 1) {

                                            LogUtils.error("语音抓拍====" + historyPictures.toString());
                                            LogUtils.error("语音抓拍==大小==" + historyPictures.size());
                                            // groupIntoMoments sorts historyPictures in place,
                                            // newest first, before it splits the list into
                                            // moments.
                                            photoMoments.addAll(groupIntoMoments(historyPictures));
                                            // Also starts playback of the first picture in the
                                            // newest moment.
                                            showHistoryList();
                                            if (llParent != null) {
                                                llParent.onRefreshComplete();
                                            }
                                            if (emptyView != null) {
                                                emptyView.showContent();
                                            }
                                        }
                                    }
                                } else {
                                    // An empty page on page 1 means there is nothing to show; on a
                                    // later page it means the end of the history was reached.
                                    if (pageNumber == 1) {
                                        showNoticeEmpty();
                                    } else {
                                        ToastUtil.show(HistoryLiveNewActivity.this, "没有更多数据了");
                                        if (emptyView != null) {
                                            emptyView.showContent();
                                        }
                                    }
                                    // Steps back so the next load-more asks for the same page
                                    // again. Page 1 becomes 0 and is clamped to 1. Example:
                                    // load-more moves 3 to 4, page 4 comes back empty, and
                                    // pageNumber returns to 3.
                                    pageNumber = pageNumber - 1;
                                    if (pageNumber < 1) {
                                        pageNumber = 1;
                                    }

                                    if (llParent != null) {
                                        llParent.onRefreshComplete();
                                    }
                                }
                            } else if (jsonObject.optInt("ret") == 19) {
                                // Runs only while a mirror IMEI is stored. It clears the IMEI, the
                                // alarm flag, the Wi-Fi name and the bind status, then announces
                                // the change by local broadcast and an EventBus message. After the
                                // first time the IMEI is empty, so a repeat of this code only
                                // toasts and empties the screen.
                                if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                                    PhoneUtils.setMirrorImei("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                    PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                                    PreferencesUtils.setQ3BindStatus(MyLiveApplication.getInstance(), false);
                                    LocalBroadcastManager.getInstance(HistoryLiveNewActivity.this)
                                            .sendBroadcast(new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                    EventBusMsg eb = new EventBusMsg(EventBusMsg.MSG_19, null);
                                    EventBus.getDefault().post(eb);
                                }
                                ToastUtil.show(HistoryLiveNewActivity.this, jsonObject.optString("msg"));
                                // Same empty display as showNoticeEmpty but without its dialog.
                                showEmptyState();
                                if (llParent != null) {
                                    llParent.onRefreshComplete();
                                }
                            } else if (jsonObject.optInt("ret") == 9) {
                                // Nothing in this branch runs once the activity is destroyed.
                                if (null != HistoryLiveNewActivity.this && !HistoryLiveNewActivity.this.isDestroyed()) {
                                    ToastUtil.show(HistoryLiveNewActivity.this, "未登录，请先登录");
                                    if (llParent != null) {
                                        llParent.onRefreshComplete();
                                    }
                                    if (emptyView != null) {
                                        emptyView.showContent();
                                    }

                                    // The session reset runs only while a token is still stored,
                                    // so repeated responses with this code clear it once. The
                                    // token, phone number, both IMEI values, the stored device
                                    // state and the BaseApplication flags are cleared. Listeners
                                    // are told by broadcast and EventBus messages, and
                                    // DialogActivity is started.
                                    if (PhoneUtils.hasToken()) {
                                        MyLiveApplication.justLoggedIn = false;
                                        PhoneUtils.setMirrorImei("");
                                        com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
                                        PhoneUtils.setToken("");
                                        PhoneUtils.setRecordMirrorImei("");
                                        PhoneUtils.setPhoneNum("");
                                        PreferencesUtils.setWifiName(MyLiveApplication.getInstance(), "");
                                        PreferencesUtils.setQ3BindStatus(MyLiveApplication.getInstance(), false);
                                        BaseApplication.isDeviceOnline = false;
                                        BaseApplication.isDeviceBound = false;
                                        BaseApplication.isLiveOpened = false;
                                        BaseApplication.isCloudOpened = false;
                                        BaseApplication.isWifiConnected = false;
                                        BaseApplication.isAlarmOpened = false;
                                        BaseApplication.isVoiceOpened = false;
                                        BaseApplication.isTrackOpened = false;
                                        EventBus.getDefault().post(new EventBusMsg(9, null));
                                        LocalBroadcastManager.getInstance(HistoryLiveNewActivity.this).sendBroadcast(
                                                new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                        Intent intent = new Intent(HistoryLiveNewActivity.this, DialogActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        HistoryLiveNewActivity.this.startActivity(intent);
                                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                                        EventBus.getDefault().post(new EventBusMsg(66, null));
                                    }
                                }
                            } else if (jsonObject.optInt("ret") == 7) {
                                // Shows the notice dialog and the empty display along with the
                                // rebind message; it is skipped when the activity is destroyed.
                                if (null != HistoryLiveNewActivity.this && !HistoryLiveNewActivity.this.isDestroyed()) {
                                    showNoticeEmpty();
                                    ToastUtil.show(HistoryLiveNewActivity.this, getResources().getString(R.string.rebind_weixin));
                                    if (llParent != null) {
                                        llParent.onRefreshComplete();
                                    }
                                }
                            } else {
                                // Unlike the empty-page branch, a later page steps back here
                                // without the no-more-data toast.
                                if (pageNumber == 1) {
                                    showNoticeEmpty();
                                } else {
                                    pageNumber = pageNumber - 1;
                                    if (emptyView != null) {
                                        emptyView.showContent();
                                    }
                                }
                                if (llParent != null) {
                                    llParent.onRefreshComplete();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure ends the pull refresh and shows whatever content
                            // the list already holds.
                            LogUtils.error("语音抓拍====" + e.getMessage());
                            e.printStackTrace();
                            if (llParent != null) {
                                llParent.onRefreshComplete();
                            }
                            if (emptyView != null) {
                                emptyView.showContent();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, java.lang.Throwable error) {
                    // As for other error codes: page 1 shows the empty notice, a later page is
                    // stepped back so the next load-more asks for it again.
                    if (pageNumber == 1) {
                        showNoticeEmpty();
                    } else {
                        pageNumber = pageNumber - 1;
                        if (emptyView != null) {
                            emptyView.showContent();
                        }
                    }
                    LogUtils.error("语音抓拍列表==onFailure==" + statusCode);
                    if (llParent != null) {
                        llParent.onRefreshComplete();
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
     * The first call builds the layout manager, the item decoration, the adapter and its click
     * handlers; later calls only hand the adapter the new photoMoments. It then plays the first
     * picture of the first moment with isInit true. photoMoments must not be empty, which holds
     * because loadHistory calls this only after a non-empty page.
     */
    private void showHistoryList() {
        LogUtils.error("语音抓拍==photoMomentBeen==" + photoMoments.toString());
        if (historyAdapter == null) {
            itemDecoration = new PhotoItemDecoration();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
            rl.setLayoutManager(linearLayoutManager);
            historyAdapter = new HistoryAdapter(photoMoments, this, itemDecoration);
            historyAdapter.setItemClickListener(new HistoryAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View view, PictureBeen picture, int position, int pos) {
                    playPicture(picture, false);
                    for (PhotoMomentBean photoMomentBean : photoMoments) {
                        for (int i = 0; i < photoMomentBean.pictureBeans.size(); i++) {
                            if (photoMomentBean.pictureBeans.get(i) == picture) {
                                photoMomentBean.pictureBeans.get(i).isSelect = true;
                            } else {
                                photoMomentBean.pictureBeans.get(i).isSelect = false;
                            }
                        }
                        historyAdapter.setData(photoMoments);
                    }
                }

                @Override
                public void onItemLongClick(View view, final PictureBeen picture, int position, int pos) {
                    if (deleteDialog == null) {
                        deleteDialog = new IosDialog(HistoryLiveNewActivity.this, "", "确认删除该视频吗?", true);
                        deleteDialog.setCancelText("取消");
                    }
                    deleteDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm() {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(HistoryLiveNewActivity.this);
                            }
                            loadingDialog.showLoading(getString(R.string.Video_deletion));
                            // The delete request takes an id array; a single tap deletes one id.
                            String[] ids = new String[]{picture.get_id()};
                            deletePicture(ids, picture);
                        }
                    });
                    deleteDialog.show();
                }
            });
            rl.setAdapter(historyAdapter);
        } else {
            historyAdapter.setData(photoMoments);
        }
        emptyView.showContent();
        playPicture(photoMoments.get(0).pictureBeans.get(0), true);
    }


    //播放视频
    private void playPicture(PictureBeen picture, boolean isInit) {
        // Stored even when player is null, so share, download and onPlayComplete still see the
        // latest choice.
        selectedPicture = picture;   //保存选中的视频
        if (player != null) {
            //设置视频缩略图
            player.setThumbnailUrl(R.drawable.thumbnail3x);
            //设置播放器模式
            player.playerMode = XJPlayer.PlayerMode.VIDEO;
            // isInit is true for the automatic first play and for replays after completion, and
            // false for a user tap.
            player.setNeedPreparePause(isInit);

            player.setThumbnail(picture.getUrl_thumb());

            //设置播放视频url
            player.playUrl(picture.getUrl());

            //根据坐标设置地址
            player.loadLocationByCoordinates(picture.getPos().get(1), picture.getPos().get(0));   //设置播放信息
            LogUtils.error("历史直播====" + picture.getCreate_time());
            LogUtils.error("历史直播====" + TimeUtils.parseTime(picture.getCreate_time()));
            LogUtils.error("历史直播====" + TimeUtils.formatTime(TimeUtils.parseTime(picture.getCreate_time()) + ""));
            // The start time is create_time turned into a long by TimeUtils.parseTime, the same
            // parse groupIntoMoments uses.
            player.setVideoStartTime(TimeUtils.parseTime(picture.getCreate_time()));

            // With this activity as listener, onPlayComplete replays selectedPicture once the
            // video ends.
            player.setVideoPlayerStateChangeListener(this);
        }
    }

    /**
     * Builds a new notice dialog on each call unless the activity is destroyed. Tapping its photo
     * action dismisses the dialog and closes the screen. It then shows the empty view, the empty
     * layout and a placeholder image and hides the list. The Glide load is guarded because
     * Glide.with rejects a destroyed activity.
     */
    private void showNoticeEmpty() {
        if (!isDestroyed()) {
            noticeDialog = new NoticePhotoDialog(this, getString(R.string.Live_history));
        }
        if (!isDestroyed() && noticeDialog != null) {
            noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                @Override
                public void onPhotoClicked() {
                    noticeDialog.dismiss();
                    finish();
                }
            });
            noticeDialog.show();
        }
        emptyView.showEmpty();
        if (momentEmptyLayout != null) {
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (!isDestroyed()) {
            Glide.with(this).load(R.drawable.no_pic3x).centerCrop().into(ivPic);
        }
        if (rl != null) {
            rl.setVisibility(View.GONE);
        }
    }

    //没有绑定设备
    private void showEmptyState() {
        // Used by the code 19 response in loadHistory; the display matches showNoticeEmpty except
        // that no dialog appears.
        emptyView.showEmpty();
        if (momentEmptyLayout != null) {
            momentEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (!isDestroyed()) {
            Glide.with(this).load(R.drawable.no_pic3x).centerCrop().into(ivPic);
        }
        if (rl != null) {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Both actions work on selectedPicture and show a toast instead when nothing has been played
     * yet.
     */
    private void setupRightActions() {
        //注册分享图标监听
        setSecondRightImageClick(new OnSecondRightImageClick() {
            @Override
            public void onSecondRightImageClick() {
                if (null == selectedPicture) {
                    ToastUtil.show(HistoryLiveNewActivity.this, getString(R.string.No_shared_data_selected));
                    return;
                }
                sharePicture(selectedPicture);
            }
        });
        //注册下载图标监听
        setRightTextClick(new OnRightTextClick() {
            @Override
            public void onRightClick() {
                if (null == selectedPicture) {
                    ToastUtil.show(HistoryLiveNewActivity.this, getString(R.string.No_downloaded_data_selected));
                    return;
                }
                try {
                    // Keeps the URL up to and including its first "com". For example,
                    // "abcom/x/v.m3u8" splits into "ab" and "/x/v.m3u8", giving "abcom". A URL
                    // without "com" gives the whole URL followed by "com", and a null URL throws
                    // into the catch.
                    downloadDir = selectedPicture.getUrl().split("com")[0] + "com";
                    LogUtils.error("直播历史下载==" + downloadDir);
                    downloadPicture(selectedPicture);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The same EventBus message 69 is posted again by deletePicture after a successful delete.
        EventBus.getDefault().post(new EventBusMsg(69, null));
    }

    //删除照片
    private void deletePicture(String[] idArr, final PictureBeen picturesBean) {
        // On ret 0 it removes the picture from historyPictures and refills the list through
        // reloadLatestPictures; any other ret shows the server's message. onFinish follows both
        // success and failure, so the loading dialog opened by the confirm handler is dismissed on
        // every outcome.
        ApiUtils.deleteAlbumItems(idArr, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.error("直播历史:" + new String(responseBody));
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if (jsonObject.optInt("ret") == 0) {
                        ToastUtil.show(HistoryLiveNewActivity.this, "删除成功");
                        if (historyPictures.contains(picturesBean)) {
                            historyPictures.remove(picturesBean);
                        }
                        reloadLatestPictures();
                        EventBus.getDefault().post(new EventBusMsg(69, null));
                    } else {
                        ToastUtil.show(HistoryLiveNewActivity.this, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(HistoryLiveNewActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, java.lang.Throwable error) {
                ToastUtil.show(HistoryLiveNewActivity.this, "删除失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
            }
        });
    }

    private void reloadLatestPictures() {
        // Re-requests the current pageNumber after a delete and regroups the full historyPictures
        // into the existing photoMoments. A failed request or a parse error changes nothing beyond
        // the local removal already done.
        ApiUtils.fetchAlbumList(new Integer[]{1}, pageNumber, pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody && responseBody.length > 0) {
                    String result = null;
                    try {
                        result = new String(responseBody);
                        LogUtils.error("直播历史:" + result);
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if (jsonObject.optInt("ret") == 0) {
                            JSONArray jArray = jsonObject.optJSONObject("data").optJSONArray("data");
                            // Cleared first, so the adapter receives the complete regrouped list,
                            // not old moments plus new ones.
                            photoMoments.clear();
                            // Only a full page contributes, and only its last entry is appended,
                            // so each reload grows historyPictures by at most one. Example: with
                            // pageSize 20, a reply of 20 entries appends entry 20, while a reply
                            // of 19 appends nothing.
                            if (jArray.length() >= pageSize) {
                                JSONObject pi = jArray.optJSONObject(jArray.length() - 1);
                                PictureBeen pictureBean = new PictureBeen();
                                pictureBean.set_id(pi.optString("_id"));
                                pictureBean.setTask_id(pi.optString("task_id"));
                                pictureBean.setCreate_time(pi.optString("create_time"));
                                pictureBean.setCamera(pi.optInt("camera"));
                                pictureBean.setMtype(pi.optInt("mtype"));
                                pictureBean.setCloud_disk(pi.optInt("cloud_disk"));
                                pictureBean.setUrl(pi.optString("url"));
                                pictureBean.setUrl_thumb(pi.optString("url_thumb"));
                                pictureBean.setLocation(pi.optString("location"));
                                JSONArray json = pi.optJSONArray("pos");
                                List<Double> set = new ArrayList<>();
                                set.add(json.optDouble(0));
                                set.add(json.optDouble(1));
                                pictureBean.setPos(set);
                                // The appended entry is never marked selected; playPicture below
                                // changes only selectedPicture.
                                pictureBean.isSelect = false;
                                pictureBean.setCity("");
                                pictureBean.setAddress("");
                                historyPictures.add(pictureBean);
                            }
                            LogUtils.error("语音抓拍====" + historyPictures.toString());
                            LogUtils.error("语音抓拍==大小==" + historyPictures.size());
                            photoMoments.addAll(groupIntoMoments(historyPictures));
                            historyAdapter.setData(photoMoments);
                            // The first moment is only read when there is at least one picture.
                            // groupIntoMoments returns no moments for an empty list.
                            if (historyPictures.size() > 0) {
                                playPicture(photoMoments.get(0).pictureBeans.get(0), true);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error("语音抓拍====" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, java.lang.Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 启动该Activity
     *
     * @param context 上下文环境
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryLiveNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through HistoryLiveNewActivity$$ViewBinder once the base onCreate
        // has run.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//解除EventBus
        // Resets the player before the base teardown.
        if (player != null) {
            //释放播放器资源
            player.resetPlayer();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // Analytics page timing starts here and is closed in onPause under the same page name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("直播历史");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("直播历史");
        super.onPause();
    }


    @Override
    public void onPlayComplete() {
        // Replays the same picture with isInit true, as on first display.
        playPicture(selectedPicture, true);
    }

    /*
   * 分享图片
   */
    public void sharePicture(PictureBeen picture) {
        // Pauses playback, then fills a PictureInfo and opens the reused share dialog with it. The
        // info carries the picture's thumbnail and file URLs, id and location text, with pos[0] as
        // lon and pos[1] as lat.
        player.pausePlayback();//暂停正在播放的视频
        PictureInfo info = new PictureInfo();
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        info.thumbnailUrl = picture.getUrl_thumb();
        info.fileUrl = picture.getUrl();
        info.pictureType = "4";
        info.lon = picture.getPos().get(0) + "";
        info.lat = picture.getPos().get(1) + "";
        info.dataId = picture.get_id();
        info.location = picture.getLocation();
        shareDialog.setShareInfo(info, 5);
        shareDialog.show();
    }

    public void downloadPicture(final PictureBeen picture) {
        //截取文件名
        final String fileName = picture.getUrl().substring(picture.getUrl().lastIndexOf("/") + 1, picture.getUrl().lastIndexOf("."));
        //本地保存路径
        final String filePath = DownloadService.cacheDir + "/" + fileName + ".ts";
        // The file name is the URL's last path segment without extension, so ".../v12.m3u8" gives
        // "v12"; a URL with no "." after its last "/" makes substring throw. downloadDir must
        // already be set, as the download click does just before calling this.
        if (localVideoDao == null) {
            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        }
        // Already-downloaded pictures are recognised by their thumbnail URL, the same key kept in
        // BaseApplication.downloadingThumbUrl.
        if (localVideoDao.hasVideo(picture.getUrl_thumb())) {
            ToastUtil.showRes(HistoryLiveNewActivity.this, R.string.video_download_already);

        } else if (DeviceUtils.isDownloadServiceRunning(HistoryLiveNewActivity.this)) {
            // A running download service blocks any new download; the toast says whether the
            // running one is this picture or a different one.
            if (picture.getUrl_thumb().equals(BaseApplication.downloadingThumbUrl)) {
                ToastUtil.show(HistoryLiveNewActivity.this, "正在下载中...");
            } else {
                ToastUtil.show(HistoryLiveNewActivity.this, "上一个内容正在下载中...");
            }
            LogUtils.error("视频下载中");

        } else {
            ToastUtil.showRes(HistoryLiveNewActivity.this, R.string.video_download_begin);
            // Recorded before the thread starts, so a tap while the service runs can tell this
            // picture is the one in progress.
            BaseApplication.downloadingThumbUrl = picture.getUrl_thumb();

            // Segment listing runs off the UI thread; its errors are only logged, and no toast
            // reports them.
            new Thread() {
                @Override
                public void run() {
                    try {
                        List<String> urls = FileUtils.fetchTsUrls(picture.getUrl(), downloadDir);
                        List<String[]> videos = new ArrayList<>();
                        int i = 0;
                        for (String url : urls) {
                            String[] file = new String[2];
                            file[0] = url;
                            file[1] = fileName + "_" + i;
                            // Each segment is started as its own service download named fileName
                            // plus index, with the total segment count. Example: three segments of
                            // v12 become v12_0, v12_1 and v12_2, each sent with count 3.
                            DownloadService.startHistoryDownload(HistoryLiveNewActivity.this, url,
                                    fileName + "_" + i, picture.getUrl_thumb(), urls.size(), true);
                            i++;
                        }
                        for (String url : urls) {
                            LogUtils.error("直播历史下载==url==" + url);
                        }
                        LogUtils.error("直播历史下载==day1Bean.getUrl()==" + picture.getUrl());
                        LogUtils.error("直播历史下载==day1Bean.getThumbUrl()==" + picture.getUrl_thumb());
                    } catch (Exception e) {
                        LogUtils.error("出错了:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /*
    * 分组，获得相邻的照片是不是在同一时刻拍摄的
    * */
    private List<PhotoMomentBean> groupIntoMoments(List<PictureBeen> singlePictureBeans) {
        // Sorts the given list in place, newest first, then walks it and opens a new moment
        // whenever a picture falls outside the range TimeUtils.getTimeRange returns for the
        // current moment's first picture. Each moment is labelled with that first picture's
        // formatted date. Null or empty input gives an empty list. Example: t1 > t2 in one range
        // and t3 in an earlier range give the moments [t1, t2] and [t3].
        List<PhotoMomentBean> momentBeans;
        if (singlePictureBeans == null || singlePictureBeans.isEmpty()) {
            momentBeans = new ArrayList<>();
        } else {
            // 先排序
            Collections.sort(singlePictureBeans, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareTime((PictureBeen) o1, (PictureBeen) o2);
                }

                public int compareTime(PictureBeen a, PictureBeen b) {
                    // timeStamp is parsed on first comparison and cached on the bean, with 0
                    // meaning not yet parsed.
                    if (a.timeStamp == 0) a.timeStamp = TimeUtils.parseTime(a.getCreate_time());
                    if (b.timeStamp == 0) b.timeStamp = TimeUtils.parseTime(b.getCreate_time());
                    // The later time compares as smaller, which puts newer pictures first.
                    return a.timeStamp > b.timeStamp ? -1 : (a.timeStamp < b.timeStamp) ? 1 : 0;
                }
            });
            momentBeans = new ArrayList<>();
            PhotoMomentBean momentBean = null;
            long startTimeStamp = 0;
            long endTimeStamp = 0;
            for (int i = 0; i < singlePictureBeans.size(); ++i) {
                PictureBeen p = singlePictureBeans.get(i);
                long pictureTime = TimeUtils.parseTime(p.getCreate_time());
                // Opens the first moment at the first picture; its range bounds the pictures that
                // follow.
                if (momentBean == null) {
                    momentBean = new PhotoMomentBean();
                    startTimeStamp = TimeUtils.getTimeRange(pictureTime, 0)[0];
                    endTimeStamp = TimeUtils.getTimeRange(pictureTime, 0)[1];
                    momentBean.time = TimeUtils.formatDate(TimeUtils.parseTime(p.getCreate_time()));
                }
                // Both bounds are inclusive: the range ends at 23:59:59, so a picture at either
                // bound stays in its day's group.
                if (pictureTime >= startTimeStamp && pictureTime <= endTimeStamp) {
                    momentBean.pictureBeans.add(p);
                } else {
                    // 不在当前时间段内，开始新的分组
                    momentBeans.add(momentBean);
                    momentBean = new PhotoMomentBean();
                    startTimeStamp = TimeUtils.getTimeRange(pictureTime, 0)[0];
                    endTimeStamp = TimeUtils.getTimeRange(pictureTime, 0)[1];
                    momentBean.time = TimeUtils.formatDate(TimeUtils.parseTime(p.getCreate_time()));
                    momentBean.pictureBeans.add(p);
                }
            }
            // Adds the last open moment, since inside the loop a moment is added only when a range
            // change closes it.
            momentBeans.add(momentBean);
        }
        return momentBeans;
    }
}
