/*
 * Shows a paged, pull-to-refresh list of cloud-recorded videos grouped by day, and drives a
 * player, thumbnail pager and map that the host passes in. The presenter loads pages and calls
 * showRecords, which fills a PlaybackAdapter. That adapter reports row and video selections back
 * through onItemChanged and onVideoChanged. These update the pager adapter, the map markers and
 * the videoList/currentPosition pair that playback, sharing, download, publishing and deletion all
 * read. The host must inject the player, pager, map fragment and switch icon through the setters
 * before those callbacks arrive, since most paths use them without null checks. Deletion, the
 * package check and the storage quota go through ApiUtils with asynchronous handlers that update
 * dialogs and fields when the server answers.
 */
package com.dorlanor.live.pro.ui.fragment;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.bean.PorAndName;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.model.CloudVideoList;
import com.dorlanor.live.pro.model.RecordVideo;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.mvp.presenter.HistoryLivePresenter;
import com.dorlanor.live.pro.mvp.view.HistoryLiveView;
import com.dorlanor.live.pro.service.DownloadService;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.FileUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.supprt.view.dialog.NoticeBuyPlateComboDialog;
import com.dorlanor.live.pro.supprt.view.dialog.NoticePhotoDialog;
import com.dorlanor.live.pro.supprt.view.dialog.ShareDialog;
import com.dorlanor.live.pro.supprt.view.window.PublishPopWindow;
import com.dorlanor.live.pro.ui.activity.VideoPublishActivity;
import com.dorlanor.live.pro.ui.adapter.playback.PlayBackVideoAdapter;
import com.dorlanor.live.pro.ui.adapter.playback.PlaybackAdapter;
import com.dorlanor.live.pro.ui.fragment.live.MapFragment;
import com.dorlanor.live.pro.ui.fragment.playback.PlaybackFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.live.XJPlayer.VideoPlayerStateChangeListener;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements the list, pop-window and player callbacks itself, so the adapter, the player and the
 * empty-view button all report back to this one instance.
 */
public class HistoryLiveFragment extends BaseFragment implements View.OnClickListener,
        HistoryLiveView, PublishPopWindow.OnItemClickListener, PlaybackAdapter.OnItemChangeListener,
        PlaybackAdapter.OnItemVideoChangeListener, VideoPlayerStateChangeListener {
    /**
     * Created on the first download request and reused for the downloaded-video lookup.
     */
    private LocalVideoDao localVideoDao;
    /**
     * Index into videoList of the video that playback, share, download and publish act on; those
     * options return early when it is past the end of videoList.
     */
    private int currentPosition = 0;
    private HistoryLivePresenter presenter;
    @Bind(R.id.list)
    PullToRefreshListView list;
    @Bind(R.id.list_container)
    RelativeLayout listContainer;
    private EmptyViewLayout emptyView;
    private XJPlayer player;
    private ViewPager viewPager;
    private PlaybackAdapter playbackAdapter;
    private MapFragment mapFragment;
    private ShareAction shareAction;
    private LatLng currentLatLng;
    private NoticePhotoDialog noticeDialog;
    private IosDialog confirmDeleteDialog;
    private NoticeBuyPlateComboDialog buyPlateDialog;
    private ShareDialog shareDialog;
    private String storageTotalText;
    private String storageLeftText;
    private float storageTotal;
    private float storageLeft;
    /**
     * Written on long press together with groupPosition, selectedAdapter and dayVideos, and read
     * later by the confirm callback and deleteVideo.
     */
    private int deletePosition;
    private List<CloudVideoList.ResultBean.Day1Bean> dayVideos;
    public PlayBackVideoAdapter selectedAdapter;
    /**
     * Set in deleteVideo when the deleted item affects the playing position, and consumed there to
     * start the first video of the first day.
     */
    private boolean autoPlayPending;
    private LoadingDialog deletingDialog;
    private int groupPosition;

    /**
     * Values for cameraType and PlaybackAdapter.videoType; switchCameraType cycles through them in
     * the order 0, 1, 2, 0.
     */
    public static class CameraType {
        public static final int FRONT_CAMERA = 0;
        public static final int REAR_CAMERA = 1;
        public static final int DOUBLE_CAMERA = 2;
    }

    /**
     * Starts at DOUBLE_CAMERA (2). initData and the empty-view button load pages with it, while
     * the pull-to-refresh handlers pass 2 directly.
     */
    private int cameraType = 2;
    private ImageView switchIcon;
    private boolean cameraModeChanged;
    /**
     * 1-based number of the last page requested; showRecords moves it back when a later page fails
     * or comes back empty.
     */
    private int pageIndex = 1;
    private String logTag = "HistoryLiveFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.frag_history_live;
    }

    private MyPagerAdapter pagerAdapter;
    /**
     * Read only by deleteVideo; with its value 0 the index it yields there is -1, which the later
     * clamp turns into 0.
     */
    private int fallbackIndex = 0;
    /**
     * Videos of the day group that currentPosition indexes into. It is set from the first day on
     * the first load, and replaced by onVideoChanged and after a deletion.
     */
    private List<CloudVideoList.ResultBean.Day1Bean> videoList;
    private boolean hasLoaded;
    /**
     * Tag of the row whose pager adapter is currently on the ViewPager, used to tell when a cached
     * adapter must be attached again.
     */
    private String currentTag = "";

    /**
     * Reused buffer of up to three map points: the selected video and the two after it.
     */
    private List<LatLng> mapPoints = new ArrayList<>();

    /**
     * One pager adapter per day row, keyed by the RecyclerView tag. Entries are kept until
     * onDestroy, and an entry is replaced when the row's list is no longer the same list.
     */
    private HashMap<String, MyPagerAdapter> pagerAdapterCache = new HashMap<>();
    /**
     * Pool of detached pager ImageViews; destroyItem adds a view while the pool holds 4 or fewer,
     * so it grows to at most 5.
     */
    private List<ImageView> recycledImageViews = new ArrayList<>();

    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroy; onMessageEvent receives posts only
        // between the two.
        EventBus.getDefault().register(this);
        presenter = new HistoryLivePresenter(this);
        emptyView = new EmptyViewLayout(getActivity(), listContainer);
        emptyView.setShowEmptyButton(true);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and also checks the user's package again; unlike
                // initData it passes camera type 2 directly.
                pageIndex = 1;
                presenter.loadHistory(pageIndex, 2);
                checkBuyPlateCombo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request. showRecords rolls it back if the page is empty or
                // fails, so the next pull-up asks for the same page again.
                pageIndex++;
                presenter.loadHistory(pageIndex, 2);
            }
        });
    }

    @Override
    protected void initData() {
        // The loading view stays until showRecords replaces it with content, the empty view or the
        // error view.
        emptyView.showLoading();
        presenter.loadHistory(pageIndex, cameraType);
        // The share board callback reads videoList.get(currentPosition) when a platform is picked,
        // so it relies on a video having been selected or primed by showVideoList.
        shareAction = new ShareAction(getActivity()).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(buildShareUrl());
                        web.setTitle(getString(R.string.share_title));
                        web.setDescription(getString(R.string.share_description));
                        web.setThumb(new UMImage(getActivity(), videoList.get(currentPosition).getThumbUrl()));
                        new ShareAction(getActivity()).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(new PlaybackFragment.CustomShareListener()).share();
                    }
                });
        // The quota values fetched here are later passed to the buy-package dialog by
        // checkBuyPlateCombo.
        loadStorageQuota();
    }

    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
        LogUtils.error("历史直播==msg.code==" + msg.code);
        // MSG_14 clears the adapter's playing-item marker; it dereferences playbackAdapter, which
        // exists once the first non-empty page has been shown.
        if (msg.code == EventBusMsg.MSG_14) {
            playbackAdapter.resetPlayingItem();
        } else if (msg.code == EventBusMsg.MSG_15) {

        }
    }

    private String buildShareUrl() {
        // Builds the share page URL from the current video. Coordinates are added only when
        // posData has two or more entries, with index 0 as lng and index 1 as lat.
        CloudVideoList.ResultBean.Day1Bean day1Bean = videoList.get(currentPosition);
        boolean flag = false;
        if (day1Bean.getPosData() != null && day1Bean.getPosData().size() > 1) {
            flag = true;
        }
        RequestParams params = new RequestParams();
        if (flag) {
            params.put("lng", day1Bean.getPosData().get(0));
            params.put("lat", day1Bean.getPosData().get(1));

        }
        // An empty thumb or url is replaced on the bean itself, so later reads of that bean also
        // see the placeholder.
        if (TextUtils.isEmpty(day1Bean.getThumbUrl())) {
            day1Bean.setThumbUrl("default_no_thumbUrl");
        }
        // The Base64 text is put without line breaks and URL-encoded, since RequestParams.toString
        // does not encode values.
        params.put("thumb", Uri.encode(new String(Base64.encode(day1Bean.getThumbUrl().getBytes(), Base64.NO_WRAP))));
        if (TextUtils.isEmpty(day1Bean.getUrl())) {
            day1Bean.setUrl("default_no_url");
        }
        params.put("url", Uri.encode(new String(Base64.encode(day1Bean.getUrl().getBytes(), Base64.NO_WRAP))));
        // RequestParams.toString joins the pairs as key=value separated by ampersands, which forms
        // the query string.
        String url = "http://wx.cloudshare.example/WeixinPage/CloudRecordShare.aspx?" + params.toString();
        LogUtils.error("shareUrl = " + url);
        return url;
    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }

    /**
     * Called by the presenter after a page loads. isSuccess is true on success. On page 1, empty data
     * shows the empty view plus a dialog whose button finishes the activity. An empty later page
     * rolls pageIndex back, and a failed later page does the same.
     */
    @Override
    public void showRecords(List<RecordVideo> recordVideos, boolean isSuccess) {
        // Called first so the pull indicator stops whatever the outcome.
        list.onRefreshComplete();
        if (isSuccess) {
            LogUtils.error("startPage:" + pageIndex);
            if (pageIndex == 1 && recordVideos.size() == 0) {
                emptyView.setEmptyText(getResources().getString(R.string.No_relevant_data));
                emptyView.setEmptyButtonClickListener(this);
                emptyView.showEmpty();
                // The dialog is built once and reused on later empty results; its listener is set
                // again each time it is shown.
                if (noticeDialog == null) {
                    noticeDialog = new NoticePhotoDialog(getActivity(), getString(R.string.Live_history));
                }
                if (noticeDialog != null) {
                    noticeDialog.show();
                    noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                        @Override
                        public void onPhotoClicked() {
                            getActivity().finish();
                        }
                    });
                }
            } else {
                // Example: pull-up raises pageIndex from 2 to 3 and page 3 returns nothing.
                // pageIndex goes back to 2, so the next pull-up requests 3 again.
                if (recordVideos.size() == 0) {
                    pageIndex--;
                }
                if (recordVideos.size() > 0) {
                    // Page 1 with data also lands here and is handled by the page-1 reset in
                    // showVideoList.
                    showVideoList(recordVideos);
                }
            }
        } else {
            if (pageIndex == 1) {
                emptyView.setErrorText(getResources().getString(R.string.data_acquisition_failed));
                emptyView.setEmptyButtonClickListener(this);
                emptyView.showEmpty();
            } else {
                pageIndex--;
            }
        }
    }

    private void updateCameraModeTip(List<RecordVideo> recordVideos) {
        cameraModeChanged = false;
        if (recordVideos.size() == 0) {
            emptyView.showEmpty();
            switch (cameraType) {
                case CameraType.FRONT_CAMERA:
                    emptyView.setEmptyText(getString(R.string.front_video_has_not_been_uploaded));
                    break;
                case CameraType.REAR_CAMERA:
                    emptyView.setEmptyText(getString(R.string.rear_video_has_not_been_uploaded));
                    break;
                case CameraType.DOUBLE_CAMERA:
                    emptyView.setEmptyText(getString(R.string.Double_video_has_not_been_uploaded));
                    break;
            }
        } else {
            switch (cameraType) {
                case CameraType.FRONT_CAMERA:
                    switchIcon.setImageResource(R.drawable.camera_for);
                    Toast.makeText(activity,R.string.Switched_to_proactive_video,Toast.LENGTH_SHORT).show();
                    break;
                case CameraType.REAR_CAMERA:
                    switchIcon.setImageResource(R.drawable.camera_back);
                    Toast.makeText(activity,R.string.Switched_to_post_video,Toast.LENGTH_SHORT).show();
                    break;
                case CameraType.DOUBLE_CAMERA:
                    switchIcon.setImageResource(R.drawable.camera_double);
                    Toast.makeText(activity,R.string.Switched_to_dual_video,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void showVideoList(List<RecordVideo> recordVideos) {
        // The camera switch icon is injected by the host and may be absent.
        if (switchIcon != null) {
            switchIcon.setVisibility(View.VISIBLE);
        }
        // An existing adapter is reused across pages. On page 1 it is cleared and its playing item
        // reset before addAll appends the new day groups.
        if (playbackAdapter != null) {
            if (pageIndex == 1) {
                playbackAdapter.clear();
                playbackAdapter.resetPlayingItem();
            }
        } else {
            // Created on the first non-empty page and attached to the list together with its
            // item-change, video-change and long-press listeners.
            playbackAdapter = new PlaybackAdapter(getActivity(), R.layout.item_playback, list.getRefreshableView());
            playbackAdapter.queryMode = true;
            playbackAdapter.setOnItemChangeListener(this);
            playbackAdapter.setItemVideoChengerListener(this);
            playbackAdapter.queryMode = true;
            list.setAdapter(playbackAdapter);
            setItemLongClickListener();
        }

        // On the first page with an empty adapter, prepare the first video of the first day
        if (pageIndex == 1 && recordVideos.size() > 0 && playbackAdapter.getVideoList() != null &&
                playbackAdapter.getVideoList().size() == 0) {
            // setNeedPreparePause(true) is set before the automatic playVideo calls here, in
            // onPlayComplete and after a deletion, while onVideoChanged, run on a user tap, sets
            // it to false. The first day is expected to hold at least one video, since get(0) is
            // called on both lists.
            if (player != null) {
                player.setNeedPreparePause(true);
                player.setThumbnail(recordVideos.get(0).getVideos().get(0).getThumbUrl());
                playVideo(recordVideos.get(0).getVideos().get(0));
            }
            // videoList and currentPosition are set even without a player, so the option buttons
            // have a target.
            videoList = recordVideos.get(0).getVideos();
            currentPosition = 0;
        }

        // Appended after the check above, which needs the adapter's video list to still be empty
        // on a first load.
        playbackAdapter.addAll(recordVideos);

        if (emptyView != null) {
            emptyView.showContent();
        }
    }

    private void setItemLongClickListener() {
        // The long-pressed row's index, day group, adapter and list are stored in fields because
        // the confirm callback runs later and reads them from there.
        playbackAdapter.setItemLongClickListener(new PlaybackAdapter.ViedoItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, PlayBackVideoAdapter adapter, int groupPosition) {
                deletePosition = position;
                HistoryLiveFragment.this.groupPosition = groupPosition;
                selectedAdapter = (adapter);
                dayVideos = selectedAdapter.getDatas();
                // The dialog is built once; its click listener is replaced on every long press so
                // that confirm acts on the latest selection.
                if (confirmDeleteDialog == null) {
                    confirmDeleteDialog = new IosDialog(getActivity(), "", "确认删除该视频吗?", true);
                    confirmDeleteDialog.setCancelText("取消");
                }
                confirmDeleteDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                    @Override
                    public void onConfirm() {
                        // The progress dialog stays up until deleteVideo's handler dismisses it on
                        // success or failure.
                        if (deletingDialog == null) {
                            deletingDialog = new LoadingDialog(getActivity());
                        }
                        deletingDialog.showWithMessage(getString(R.string.Video_deletion));
                        deleteVideo(dayVideos.get(deletePosition));
                    }
                });
                confirmDeleteDialog.show();
            }
        });
    }

    private void deleteVideo(final CloudVideoList.ResultBean.Day1Bean day1Bean) {

        // Only status_code 0 in the JSON body changes local state; any other code or a parse error
        // just shows the failure toast.
        ApiUtils.deleteCloudFiles(day1Bean.get_id(), "1", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Dismissed before parsing, so the dialog closes even when the body is not
                    // valid JSON.
                    deletingDialog.dismiss();
                    JSONObject object = new JSONObject(new String(responseBody));
                    LogUtils.error("删除用户指定ids的云存储文件==resp==" + new String(responseBody));
                    int resultCode = object.getInt("status_code");
                    if (resultCode == 0) {
                        ToastUtil.show(getContext(), getContext().getString(R.string.delete_success));
                        EventBus.getDefault().post(new EventBusMsg(69, null));
                        // Local list of day groups that shadows the field videoList, which holds a
                        // single day's videos.
                        List<RecordVideo> videoList = playbackAdapter.getVideoList();

                        // Move the playing position when the deletion happens in the selected day group
                        if (playbackAdapter.selectedRow == groupPosition) {
                            // Positions are adjusted against the size before removal. Example: in
                            // a day of 5 videos, currentPosition 4 (the last) moves to 3. With
                            // currentPosition 2 and deletePosition 1, it becomes fallbackIndex -
                            // 1, that is -1, and the clamp below raises it to 0.
                            if (currentPosition == dayVideos.size() - 1) {
                                currentPosition = dayVideos.size() - 2;
                                autoPlayPending = true;
                            } else if (currentPosition >= deletePosition) {
                                currentPosition = fallbackIndex - 1;
                                autoPlayPending = true;
                            } else if (deletePosition > currentPosition &&
                                    deletePosition < dayVideos.size() - 1) {
                            }
                        }

                        // Covers a day of one video, where size - 2 is -1, as well as the
                        // fallbackIndex case above.
                        if (currentPosition < 0) {
                            currentPosition = 0;
                        }

                        // Removed only after the index arithmetic above; a day left with no videos
                        // is then dropped from the day groups as well.
                        dayVideos.remove(day1Bean);
                        if (dayVideos.size() == 0) {
                            videoList.remove(groupPosition);
                        }
                        // With no day groups left, the empty view takes over, the player is
                        // released and the pager is hidden.
                        if (videoList == null || videoList.size() <= 0) {
                            emptyView.setShowEmptyButton(true);
                            emptyView.setEmptyButtonClickListener(HistoryLiveFragment.this);
                            emptyView.showEmpty();
                            player.release();
                            viewPager.setVisibility(View.GONE);
                        } else {
                            // When autoPlayPending was set, playback moves to the first video of
                            // the first day and currentPosition becomes 0, replacing the value
                            // chosen above; the adapter's selected item is moved to match.
                            CloudVideoList.ResultBean.Day1Bean nextDayVideo = videoList.get(0).getVideos().get(0);
                            if (nextDayVideo != null && autoPlayPending) {
                                autoPlayPending = false;
                                HistoryLiveFragment.this.videoList = videoList.get(0).getVideos();
                                currentPosition = 0;
                                playbackAdapter.refreshSelectedItem(0);
                                player.setNeedPreparePause(true);
                                playVideo(nextDayVideo);
                            }
                        }
                        // Both adapters are refreshed because their lists were changed in place.
                        playbackAdapter.notifyDataSetChanged();
                        if (pagerAdapter != null) {
                            pagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(getContext(), getContext().getString(R.string.delete_fail));
                    }
                } catch (Exception e) {
                    // Any exception in the success path, such as a JSON or index error, shows the
                    // failure toast; changes already made to the lists stay.
                    ToastUtil.show(getContext(), getContext().getString(R.string.delete_fail));
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                deletingDialog.dismiss();
                ToastUtil.show(getContext(), getContext().getString(R.string.delete_fail));
            }
        });
    }

    private void playVideo(CloudVideoList.ResultBean.Day1Bean day1Bean) {
        // Returns without effect when nothing is selected or the fragment is detached.
        if (day1Bean == null || getActivity() == null) {
            return;
        }
        player.playUrl(day1Bean.getUrl());
        // start_time must be a decimal number string; Long.parseLong throws otherwise.
        player.setVideoStartTime(Long.parseLong(day1Bean.getStart_time()));
        // posData holds longitude at index 0 and latitude at index 1, so LatLng is built as
        // (get(1), get(0)). A non-empty posData must have both entries, and an empty one falls
        // back to (0, 0).
        if (!day1Bean.getPosData().isEmpty()) {
            player.loadLocationWithAddress(day1Bean.getPosData().get(1), day1Bean.getPosData().get(0),
                    day1Bean.get_id());
            // Kept for focusCurrentLocation and onResume, which center the map on it again.
            currentLatLng = new LatLng(day1Bean.getPosData().get(1), day1Bean.getPosData().get(0));
        } else {
            player.loadLocationWithAddress(0, 0, day1Bean.get_id());
            currentLatLng = new LatLng(0, 0);
        }
        if (!day1Bean.getPosData().isEmpty()) {
            LogUtils.error("==lat===" + String.valueOf(day1Bean.getPosData().get(1)));
            LogUtils.error("==lon===" + String.valueOf(day1Bean.getPosData().get(0)));
        }
        mapFragment.showPosition(currentLatLng);
    }

    @Override
    public void onClick(View view) {
        // but_action reloads page 1 with the current camera type, showing the loading view first,
        // and checks the user's package again.
        switch (view.getId()) {
            case R.id.but_action:
                pageIndex = 1;
                emptyView.showLoading();
                presenter.loadHistory(pageIndex, cameraType);
                checkBuyPlateCombo();
                break;
        }
    }

    @Override
    public void onPlayComplete() {
        LogUtils.error("历史直播==day1BeanList.size()==" + videoList.size());
        LogUtils.error("历史直播==currentPlayPosition==" + currentPosition);
        // Plays the entry at currentPosition again, prepared with pause; currentPosition is not
        // advanced here. The bound check covers a list that shrank after a deletion.
        if (player != null) {
            player.setNeedPreparePause(true);
        }
        if (videoList.size() > 0 && currentPosition < videoList.size()) {
            playVideo(videoList.get(currentPosition));
        }
    }

    @Override
    public void onItemChanged(List<CloudVideoList.ResultBean.Day1Bean> day1Beens, int position, RecyclerView recyclerView) {
        // The RecyclerView tag must be a String; it is the key into pagerAdapterCache.
        final String tag = (String) recyclerView.getTag();
        // Playback is paused and the thumbnail pager is made visible for the selected row.
        if (player.isPlaying()) {
            player.pausePlayback();
        }
        viewPager.setVisibility(View.VISIBLE);
        // There are three cases. With no cached adapter, one is created and cached. A cached
        // adapter built for a different list object is replaced. The same adapter is attached
        // again only when the row tag changed, so picking another item in the same row just moves
        // the page. Example: selecting rows A, then B, then A again with the same list reuses A's
        // cached adapter and sets it on the pager.
        pagerAdapter = pagerAdapterCache.get(tag);
        if (pagerAdapter == null) {
            pagerAdapter = new MyPagerAdapter(day1Beens);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(3);
            pagerAdapterCache.put(tag, pagerAdapter);
        } else if (pagerAdapter.day1Beens != day1Beens) {
            pagerAdapter = new MyPagerAdapter(day1Beens);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapterCache.put(tag, pagerAdapter);
        } else if (!currentTag.equals(tag)) {
            viewPager.setAdapter(pagerAdapter);
        }
        // false jumps to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
        currentTag = tag;
        if (mapFragment != null) {
            // Show the selected video and up to two following ones on the map
            mapPoints.clear();
            // A video without posData adds (0, 0), so there is one point for each available video,
            // up to three.
            if (day1Beens.size() > position) {
                if (!day1Beens.get(position).getPosData().isEmpty()) {
                    mapPoints.add(new LatLng(day1Beens.get(position).getPosData().get(1),
                            day1Beens.get(position).getPosData().get(0)));
                } else {
                    mapPoints.add(new LatLng(0, 0));
                }
            }
            if (day1Beens.size() > position + 1) {
                if (!day1Beens.get(position + 1).getPosData().isEmpty()) {
                    mapPoints.add(new LatLng(day1Beens.get(position + 1).getPosData().get(1),
                            day1Beens.get(position + 1).getPosData().get(0)));
                } else {
                    mapPoints.add(new LatLng(0, 0));
                }
            }
            if (day1Beens.size() > position + 2) {
                if (!day1Beens.get(position + 2).getPosData().isEmpty()) {
                    mapPoints.add(new LatLng(day1Beens.get(position + 2).getPosData().get(1),
                            day1Beens.get(position + 2).getPosData().get(0)));
                } else {
                    mapPoints.add(new LatLng(0, 0));
                }
            }
            mapFragment.zoomToFit = true;
            mapFragment.showTrackMarkers(mapPoints);
        }
    }

    @Override
    public void onVideoChanged(List<CloudVideoList.ResultBean.Day1Bean> day1Beens, int index) {
        // A tapped video hides the pager and becomes the current one, and its day list replaces
        // videoList.
        viewPager.setVisibility(View.GONE);
        videoList = day1Beens;
        currentPosition = index;
        // Unlike the automatic paths, which prepare with pause, a tap plays with no prepare-pause
        // and an empty thumbnail.
        player.setNeedPreparePause(false);
        player.setThumbnail("");
        playVideo(videoList.get(index));
    }

    @Override
    public void onFirstOptionClick() {
        // Example: with 3 videos and currentPosition 3, size - 1 is 2, which is less than 3, so
        // the click does nothing.
        if (videoList == null || videoList.size() - 1 < currentPosition) {
            return;
        }
        final CloudVideoList.ResultBean.Day1Bean day1Bean = videoList.get(currentPosition);
        // The record name is the url text between the last '/' and the last '.'; for example,
        // 'path/rec01.x' gives 'rec01'. A url whose last '.' is not after its last '/' makes
        // substring throw.
        final String recordName = day1Bean.getUrl().substring
                (day1Bean.getUrl().lastIndexOf("/") + 1, day1Bean.getUrl().lastIndexOf("."));
        final String tsPath = DownloadService.cacheDir + "/" + recordName + "_0.ts";
        if (localVideoDao == null) {
            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        }
        // Downloads are matched by thumb URL, both in the DAO and in
        // BaseApplication.activeDownloadThumbUrl.
        if (localVideoDao.hasVideo(day1Bean.getThumbUrl())) {
            ToastUtil.show(getActivity(), R.string.video_download_already);
        } else if (DeviceUtils.isDownloadServiceRunning(getActivity())) {
            // BaseApplication.activeDownloadThumbUrl holds the thumb URL of the download in progress. This
            // lets the toast tell a repeat of the same video from a different one.
            if (day1Bean.getThumbUrl().equals(BaseApplication.activeDownloadThumbUrl)) {
                ToastUtil.show(getActivity(), "正在下载中...");
            } else {
                ToastUtil.show(getActivity(), "上一个内容正在下载中...");
            }
            LogUtils.error("视频下载中");

        } else {
            ToastUtil.show(getActivity(), R.string.video_download_begin);
            BaseApplication.activeDownloadThumbUrl = day1Bean.getThumbUrl();
            // The segment list is fetched on a new thread so the click handler returns at once.
            // Each segment URL is queued with DownloadService under the name recordName_index,
            // together with the total segment count. Example: 3 segments of 'rec01' are queued as
            // rec01_0, rec01_1 and rec01_2, each with count 3.
            new Thread() {
                @Override
                public void run() {
                    try {
                        List<String> urls = FileUtils.fetchTsUrls(day1Bean.getUrl(), "");
                        final List<String[]> data = new ArrayList<String[]>();
                        int index = 0;
                        for (String url : urls) {
                            String[] file = new String[]{url, recordName + "_" + index};
                            DownloadService.startDownloadWithSize(getActivity(), url, recordName + "_" + index, day1Bean.getThumbUrl(), urls.size());
                            index++;
                        }
                        for (String url : urls) {
                            LogUtils.error("直播历史下载==url==" + url);
                        }
                        LogUtils.error("直播历史下载==day1Bean.getUrl()==" + day1Bean.getUrl());
                        LogUtils.error("直播历史下载==day1Bean.getThumbUrl()==" + day1Bean.getThumbUrl());
                    } catch (Exception e) {
                        LogUtils.error("出错了:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public void onSecondOptionClick() {
        if (videoList == null || videoList.size() - 1 < currentPosition) {
            return;
        }
        // Playback is paused before the share dialog opens.
        player.pausePlayback();

        PictureInfo info = new PictureInfo();
        CloudVideoList.ResultBean.Day1Bean bean = videoList.get(currentPosition);

        RecordVideoBeen.ResultBean recordVideoBean = new RecordVideoBeen.ResultBean();
        if (shareDialog == null) {
            // The share dialog is created once and filled with the current video on each click.
            shareDialog = new ShareDialog(getActivity());
        }
        if (recordVideoBean != null) {
            info.thumbnailUrl = bean.getThumbUrl();
            info.fileUrl = bean.getUrl();
            info.pictureType = "4";
            // Uses the coordinates when posData has at least two entries, otherwise 0,0 as
            // playVideo does.
            if (bean.getPosData() != null && bean.getPosData().size() > 1) {
                info.lon = "" + String.valueOf(bean.getPosData().get(0));
                info.lat = "" + String.valueOf(bean.getPosData().get(1));
            } else {
                info.lon = "0";
                info.lat = "0";
            }
            info.dataId = bean.get_id();
            shareDialog.setShareInfo(info, 5);
            shareDialog.show();
        }
    }

    @Override
    public void onThirdOptionClick() {
        if (videoList == null || videoList.size() - 1 < currentPosition) {
            return;
        }
        VideoPublishActivity.start(getActivity(), videoList.get(currentPosition), 1);
    }

    /**
     * Moves the map to the position last set by playVideo; does nothing before any video has
     * played or when there is no map.
     */
    public void focusCurrentLocation() {
        if (mapFragment != null && currentLatLng != null) {
            mapFragment.animateToPosition(currentLatLng);
        }
    }

    /**
     * The host injects the pager, player, map fragment and switch icon. playVideo, onItemChanged
     * and onVideoChanged use them without null checks, so they must be set before the list reports
     * changes.
     */
    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setPlayer(XJPlayer player) {
        this.player = player;
        // Registers this fragment as the player's state listener, which is how onPlayComplete is
        // delivered.
        this.player.setVideoPlayerStateChangeListener(this);
    }

    public void setMapFragment(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    public void setSwitchIcon(ImageView switchIcon) {
        this.switchIcon = switchIcon;
    }


    @Override
    public void onPause() {
        LogUtils.error("onPause");
        if (player != null) {
            // The system-pause flag is set before pausing and cleared again in onResume.
            player.setSystemOnPause(true);
            player.pausePlayback();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (player != null) {
            player.setSystemOnPause(false);
        }
        // The map marker is restored from currentLatLng when the fragment returns.
        if (currentLatLng != null && mapFragment != null) {
            mapFragment.showPosition(currentLatLng);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        if (player != null) {
            player.release();
        }
        if (pagerAdapterCache != null) {
            // The cached pager adapters and Glide's in-memory images are released together with
            // the fragment.
            pagerAdapterCache.clear();
        }
        if (getActivity() != null) {
            Glide.get(getActivity()).clearMemory();
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Thumbnail pager for one day row. Each page is an ImageView showing a video's thumbnail, and
     * the list reference it holds is what onItemChanged compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<CloudVideoList.ResultBean.Day1Bean> day1Beens;

        public MyPagerAdapter(List<CloudVideoList.ResultBean.Day1Bean> day1Beens) {
            this.day1Beens = day1Beens;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return day1Beens != null && day1Beens.size() > 0 ? day1Beens.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView imageView = null;
            // A pooled view keeps the CENTER_CROP scale type set when it was created; new views
            // get it here.
            imageView = obtainRecycledImageView();
            if (imageView == null) {
                imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Glide loads the thumbnail URL after passing it through ActivityUtils.getImageUrl,
            // and shows an error drawable if loading fails.
            Glide.with(getActivity())
                    .load(ActivityUtils.getImageUrl(day1Beens.get(position).getThumbUrl()))
                    .centerCrop()
                    .error(R.drawable.ic_photo_album3x)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
            // Detached pages go to the pool while it holds 4 or fewer views, so it tops out at 5;
            // any page beyond that is not kept.
            if (recycledImageViews.size() <= 4) {
                recycledImageViews.add((ImageView) object);
            }
        }
    }

    // Returns a cached ImageView that is no longer attached to a parent, or null
    private ImageView obtainRecycledImageView() {
        if (!recycledImageViews.isEmpty()) {
            // Views handed out are not removed from the pool; the parent check keeps a view that
            // is still on the pager from being given out twice.
            for (ImageView imageView : recycledImageViews) {
                if (imageView.getParent() == null) {
                    return imageView;
                }
            }
        }

        return null;
    }

    public void switchCameraType() {
        // The next camera type follows FRONT, REAR, DOUBLE, then back to FRONT. The icon and toast
        // follow the new value, and the adapter's videoType is updated and redrawn.
        cameraModeChanged = true;
        if (cameraType == CameraType.FRONT_CAMERA) {
            cameraType = CameraType.REAR_CAMERA;
        } else if (cameraType == CameraType.REAR_CAMERA) {
            cameraType = CameraType.DOUBLE_CAMERA;
        } else if (cameraType == CameraType.DOUBLE_CAMERA) {
            cameraType = CameraType.FRONT_CAMERA;
        }
        // switchIcon must already be injected here, since it is used without a check.
        switch (cameraType) {
            case CameraType.FRONT_CAMERA:
                switchIcon.setImageResource(R.drawable.camera_for);
                Toast.makeText(activity,R.string.Switched_to_proactive_video,Toast.LENGTH_SHORT).show();

                break;
            case CameraType.REAR_CAMERA:
                switchIcon.setImageResource(R.drawable.camera_back);
                Toast.makeText(activity,R.string.Switched_to_post_video,Toast.LENGTH_SHORT).show();


                break;
            case CameraType.DOUBLE_CAMERA:
                switchIcon.setImageResource(R.drawable.camera_double);
                Toast.makeText(activity,R.string.Switched_to_dual_video,Toast.LENGTH_SHORT).show();


                break;

        }
        if (playbackAdapter != null) {
            playbackAdapter.videoType = cameraType;
            playbackAdapter.notifyDataSetChanged();
        }
    }

    private void checkBuyPlateCombo() {
        // Shows the buy-package dialog only when the response has status_code 0 and result 2;
        // other answers, parse errors and request failures leave the screen unchanged.
        ApiUtils.checkUserPackages(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    LogUtils.error("返回值:" + new String(responseBody));
                    try {
                        JSONObject json = new JSONObject(new String(responseBody));
                        int code = json.getInt("status_code");
                        if (code == 0 && json.getInt("result") == 2) {
                            if (buyPlateDialog == null) {
                                // The dialog is built once, with the storage values known at that
                                // moment. If loadStorageQuota has not answered yet, they are 0 and
                                // stay 0 in this dialog.
                                buyPlateDialog = new NoticeBuyPlateComboDialog(getActivity(), storageTotal, storageLeft);
                            }
                            if (buyPlateDialog != null && getActivity() != null) {
                                // An analytics event is recorded each time the dialog is shown.
                                MobclickAgent.onEvent(getActivity(), "tip_cloud_buy");
                                buyPlateDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    public void loadStorageQuota() {
        ApiUtils.getUserInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body returns without changes. Status_code 0 parses the same body with
                // Gson into PorAndName and stores both the formatted text and the raw values,
                // while status_code 26 shows its own message.
                if (responseBody == null) return;
                LogUtils.error("成功:" + new String(responseBody));
                String respond = new String(responseBody);
                try {
                    JSONObject json = new JSONObject(respond);
                    int resultCode = json.getInt("status_code");
                    if (resultCode == 0) {
                        PorAndName porAndName = new Gson().fromJson(respond, PorAndName.class);
                        PorAndName.ResultBean result = porAndName.getResult();
                        if (porAndName.getStatus_code() == 0) {
                            if (result != null) {
                                storageLeftText = Utils.formatSize(result.getStorage_left());
                                storageTotalText = Utils.formatSize(result.getStorage_total());
                                // The raw values are kept as floats for the buy-package dialog;
                                // the text forms come from Utils.formatSize.
                                storageTotal = result.getStorage_total();
                                storageLeft = result.getStorage_left();
                            }
                        }
                    } else if (resultCode == 26) {
                        ToastUtil.show(getActivity(), getString(R.string.unbind_weixin_no_userinfo));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
