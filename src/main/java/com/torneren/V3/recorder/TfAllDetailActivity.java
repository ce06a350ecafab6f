/*
 * Shows one recorder file at a time from a list of storage-card or downloaded entries. The data
 * comes from PhoneUtils.getTfList(). Choosing an item in the horizontal gallery sets
 * currentPosition and currentInfo and refreshes the still image or one of the two players. Unless
 * the entry is a picture, a GPS track is also loaded after a 200 ms delay and drawn in
 * mapFragment. The download, delete and lock buttons all act on currentInfo. Lock results come
 * back as EventBus messages with code 167, and a 10 second handler timeout is the fallback.
 * tfInfos, currentPosition, currentInfo, latLngs and handler are shared by all of these paths.
 */
package com.torneren.V3.recorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.LogUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.bumptech.glide.Glide;
import com.dp.recvvideo.videoclient;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.GpsUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.View.EcoGalleryAdapterView;
import com.xj.common_lib.widget.View.IjkPlayerView;
import com.xj.common_lib.widget.View.TfPlayerView;
import com.xj.common_lib.widget.View.VideoAllPlayerView;
import com.xj.common_lib.widget.View.WGallery;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfIntentBean;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.CustomDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.down.TfDownPicService;
import com.xj.common_lib.widget.down.TfDownService;
import com.xj.common_lib.widget.media.IjkVideoView;
import com.xj.common_lib.widget.popwindow.MultiplePopWindow;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that ARouter opens by this path. It registers with EventBus in onCreate and unregisters
 * in onDestroy, so onEventBusMsg only receives messages between those two calls.
 */
@Route(path = "/xj_recorder/TfAllDetailActivity")
public class TfAllDetailActivity extends AppCompatActivity {

    /**
     * Created lazily by whichever of loadTrack, showFallbackLocation or traceListener runs first.
     * After that, new tracks are cleared and redrawn on this same fragment, so no second fragment
     * is added to map_container.
     */
    private TfMapFragment mapFragment;
    /**
     * Reset to an empty list each time a track response is parsed successfully.
     */
    private List<TraceLocation> traceLocations;
    /**
     * Count of space-separated coordinate tokens in the last track response, including tokens
     * dropped for a zero latitude or longitude. For example, "1,2 0,0 3,4" gives pointCount 3 but
     * only 2 latLngs. The player callbacks pass it to mapFragment as the total for playback and
     * seeking.
     */
    private long pointCount;

    /**
     * 结果轨迹坐标点
     */
    private List<LatLng> latLngs = new ArrayList<>();

    /**
     * Holds the raw text found between the first coordinates tags of the last track response.
     */
    private String coordinatesText = "";

    /**
     * setContentView must run before findViews. findViews also loads the data and builds the
     * gallery through initData, so bindListeners comes last, once every view field is assigned.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tfall_detail);
        // Registers onEventBusMsg so that lock results with code 167 can reach this page.
        EventBus.getDefault().register(this);
        if (videoDao == null) {
            videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        }
        findViews();
        initImmersionBar();
        bindListeners();
    }

    /**
     * Every handler reads currentInfo at click time and does nothing while it is null. That is the
     * case once the last entry has been deleted.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentInfo != null) {
                    if (videoDao == null) {
                        videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
                    }
                    // Type 4 entries go through the picture download path, and all other types
                    // through the video path. The lists are rebuilt on every click, so only the
                    // current entry is checked and the done list starts empty.
                    if (type == 4) {
                        picDownList = new ArrayList<>();
                        picPendingList = new ArrayList<>();
                        picDoneList = new ArrayList<>();
                        picDownList.add(currentInfo);
                        picPendingList.add(currentInfo);
                        downloadPictures(picDownList);
                    } else {
                        videoDownList = new ArrayList<>();
                        videoPendingList = new ArrayList<>();
                        videoDoneList = new ArrayList<>();
                        videoDownList.add(currentInfo);
                        videoPendingList.add(currentInfo);
                        downloadVideos(videoDownList);
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentInfo != null) {
                    // One builder is shared by delete and lock. Each click sets the message and
                    // both buttons again before create(), so the dialog always shows the text for
                    // the button pressed.
                    if (dialogBuilder == null) {
                        dialogBuilder = new CustomDialog.Builder(TfAllDetailActivity.this);
                    }
                    dialogBuilder.setMessage("是否删除选中视频或图片？");
                    dialogBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(TfAllDetailActivity.this);
                            }
                            if (loadingDialog != null) {
                                loadingDialog.showLoading();
                            }
                            // videoType 0 means the file lives on the card and is removed over
                            // HTTP. Any other value removes the downloaded copy from phone storage
                            // and the database.
                            if (videoType == 0) {
                                deleteFromCard();
                            } else {
                                deleteLocalFile();//删除手机中下载的文件
                            }
                            dialog.dismiss();
                        }
                    });
                    // Keeps a reference to the most recently created dialog, whether it came from
                    // delete or lock.
                    dialog = dialogBuilder.create();
                    dialog.show();

                }
            }
        });
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentInfo != null) {
                    if (dialogBuilder == null) {
                        dialogBuilder = new CustomDialog.Builder(TfAllDetailActivity.this);
                    }
                    dialogBuilder.setMessage("是否将选中视频进行加锁？");
                    dialogBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(TfAllDetailActivity.this);
                            }
                            if (loadingDialog != null) {
                                loadingDialog.showLoading();
                            }
                            // The loading dialog shown above stays up until onEventBusMsg receives
                            // a final lock result or timeoutTask fires.
                            lockVideo();
                            dialog.dismiss();
                        }
                    });
                    dialog = dialogBuilder.create();
                    dialog.show();

                }
            }
        });

    }

    private LoadingDialog loadingDialog;
    private CustomDialog.Builder dialogBuilder;
    private CustomDialog dialog;
    private TfVideoDao videoDao;

    //下载列表
    private List<TfInfo> videoDownList = new ArrayList<>();
    //正在下载中的列表
    private List<TfInfo> videoPendingList = new ArrayList<>();
    //已下载完成的列表
    private List<TfInfo> videoDoneList = new ArrayList<>();

    //下载列表
    private List<TfInfo> picDownList = new ArrayList<>();
    //正在下载中的列表
    private List<TfInfo> picPendingList = new ArrayList<>();
    //已下载完成的列表
    private List<TfInfo> picDoneList = new ArrayList<>();

    /**
     * Any entry of downList that the DAO already records by file name moves from the pending list
     * to the done list, if it was pending. For example, if the one clicked video is already
     * recorded, pending becomes empty and the "already downloaded" toast is shown. Otherwise both
     * lists are handed to TfDownService.
     */
    private void downloadVideos(List<TfInfo> downList) {
        if (videoDao == null) {
            videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        }
        LogUtils.logError("视频下载==currentList==" + videoPendingList.size());
        LogUtils.logError("视频下载==downList==" + downList.size());
        for (int i = 0; i < downList.size(); i++) {
            TfInfo info = downList.get(i);

            LogUtils.logError("视频下载==currentList=tfVideoDao=" + videoDao.hasFileName(info.getFileName()));
            LogUtils.logError("视频下载==currentList=getFileName=" + info.getFileName());
            // This is keyed on file name. The picture path below instead keys on the decoded URL.
            if (videoDao.hasFileName(info.getFileName())) {
                if (videoPendingList.contains(info)) {
                    videoDoneList.add(info);
                    videoPendingList.remove(info);
                }
            }
            LogUtils.logError("视频下载==currentListdownList==" + downList.size());
        }
        // While the video download service runs, nothing is queued and only a toast is shown, so
        // the user has to press download again later.
        if (DeviceUtils.isTfDownServiceRunning(this)) {
            ToastUtil.showToastText(this, getResources().getString(R.string.video_downloading_tf));
            LogUtils.logError("视频下载====视频下载中");
        } else {
            if (videoPendingList.size() == 0) {
                ToastUtil.showToast(this, R.string.video_download_already);
                LogUtils.logError("视频下载====视频已下载");
            } else {
                LogUtils.logError("视频下载====视频开始下载");
                ToastUtil.showToastText(this, getResources().getString(R.string.video_download_begin));
                TfDownService.startDownloadList(this, videoPendingList, videoDoneList);
            }
        }
    }

    /**
     * Same flow as downloadVideos, but for pictures. An entry counts as downloaded when the DAO
     * holds its decoded URL through hasImageUrl, and TfDownPicService is started.
     */
    private void downloadPictures(List<TfInfo> downList) {
        if (videoDao == null) {
            videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        }
        LogUtils.logError("图片下载==currentList==" + picPendingList.size());
        LogUtils.logError("图片下载==downList==" + downList.size());
        for (int i = 0; i < downList.size(); i++) {
            TfInfo info = downList.get(i);

            LogUtils.logError("图片下载==currentList=tfVideoDao=" + ActivityUtils.decodeUrl(info.getUrl()));
            LogUtils.logError("图片下载==currentList=getFileName=" + info.getFileName());
            // The URL is decoded here with the same ActivityUtils.decodeUrl used for display, so
            // the comparison uses that same form.
            if (videoDao.hasImageUrl(ActivityUtils.decodeUrl(info.getUrl()))) {
                if (picPendingList.contains(info)) {
                    picDoneList.add(info);
                    picPendingList.remove(info);
                }
            }
            LogUtils.logError("图片下载==currentListdownList==" + downList.size());
        }
        // A running picture service blocks a new start just as the video service does above.
        if (DeviceUtils.isTfDownPicServiceRunning(this)) {
            ToastUtil.showToastText(this, getResources().getString(R.string.pic_downloading_tf));
            LogUtils.logError("图片下载====图片下载中");
        } else {
            if (picPendingList.size() == 0) {
                ToastUtil.showToast(this, R.string.pic_download_already);
                LogUtils.logError("图片下载====图片已下载");
            } else {
                LogUtils.logError("图片下载====图片开始下载");
                ToastUtil.showToastText(this, getResources().getString(R.string.pic_download_begin));
                TfDownPicService.startDownloadList(this, picPendingList, picDoneList);
            }
        }
    }

    /**
     * Asks the device's CGI endpoint to delete the file. The query string is the entry's path
     * followed by its file name. All list and UI updates happen in onFinish, which the handler
     * runs after both success and failure.
     */
    private void deleteFromCard() {

        String URL = "http://" + BaseApplication.cameraHost + "/cgi-bin/cgi-del?" + currentInfo.getPath() + currentInfo.getFileName();
        LogUtils.logError("==Tf卡删除成功==" + URL);
        ConstantUtils.postTextUrlDefault(URL, new TextHttpResponseHandler() {
            private boolean deleted;

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                LogUtils.logError("==Tf卡删除失败==" + statusCode);
                LogUtils.logError("==Tf卡删除失败==" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.logError("==Tf卡删除成功==" + responseString);
                deleted = true;
            }

            // Because this runs after either outcome, the loading dialog always closes. The
            // entry leaves the gallery only after a successful reply.
            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (!deleted) {
                    ToastUtil.showToastText(TfAllDetailActivity.this, "删除失败");
                    return;
                }
                // The entry is removed from the list the gallery was built with.
                // notifyDataSetChanged then asks the gallery to redraw.
                tfInfos.remove(currentInfo);
                galleryAdapter.notifyDataSetChanged();
                // The event carries the position the deleted entry had, before any adjustment
                // below.
                EventBus.getDefault().post(new EventBusMsg(168, currentPosition));
                // When no entries remain, the players and map are hidden. The pending track load
                // and lock timeout are cancelled, and playback stops. currentInfo becomes null,
                // which disables all buttons.
                if (tfInfos.isEmpty()) {
                    ToastUtil.showToastText(TfAllDetailActivity.this, "没有更多数据了");
                    currentInfo = null;
                    playerContainer.setVisibility(View.GONE);
                    mapContainer.setVisibility(View.GONE);
                    handler.removeCallbacks(scrollTask);
                    handler.removeCallbacks(timeoutTask);
                    if (photoPlayer != null && photoPlayer.isPlaying) {
                        photoPlayer.pausePlayback();
                    }
                    if (videoPlayer != null && videoPlayer.isPlaying) {
                        videoPlayer.markPaused();
                    }

                } else {
                    LogUtils.logError("==Tf卡删除成功===cutposition==" + currentPosition);
                    LogUtils.logError("==Tf卡删除成功===tfInfos==" + tfInfos.size());
                    // Keeps currentPosition inside 0..size-1. For example, with 5 entries,
                    // deleting index 4 leaves size 4, so position 4 equals size and becomes 3.
                    // Deleting index 2 leaves position 2, which now holds the former index 3.
                    if (currentPosition == 0) {
                        currentPosition = 0;
                    } else if (currentPosition == tfInfos.size()) {
                        currentPosition = tfInfos.size() - 1;
                    }
                    if (currentPosition > tfInfos.size() - 1) {
                        currentPosition = tfInfos.size() - 1;
                    }
                    if (currentPosition < 0) {
                        currentPosition = 0;
                    }
                    // refreshPlayers reads both currentInfo and currentPosition, so both are
                    // updated before it runs.
                    currentInfo = tfInfos.get(currentPosition);
                    refreshPlayers();
                }
            }
        });
    }
    /**
     * Removes the downloaded copy of currentInfo from phone storage and then deletes its database
     * row. Unlike the card path, this runs synchronously, so the loading dialog closes at once.
     */
    private void deleteLocalFile(){
        if (!currentInfo.getUrl().equals("")) {
            LogUtils.logError("下载列表==info.getFileUrl()==" + currentInfo.getUrl());
            // Parsing as a Uri lets a file-scheme URL be reduced to its filesystem path. When the
            // Uri has no path component, the whole string is used as the file name.
            Uri uri = Uri.parse(currentInfo.getUrl());
            LogUtils.logError("下载列表==uri1.getPath()==" + uri.getPath());
            LogUtils.logError("下载列表==uri1.toString()==" + uri.toString());
            if (uri.getPath() != null) {
                File file = new File(uri.getPath());
                // A file is only deleted when it exists and is writable. Otherwise the call is
                // skipped and the method carries on.
                if (file.getAbsoluteFile().exists() && file.canWrite()) {
                    file.delete();
                }
            } else {
                File file = new File(uri.toString());
                if (file.getAbsoluteFile().exists() && file.canWrite()) {
                    file.delete();
                }
            }
        }
        Uri uri = Uri.parse(currentInfo.getUrl());
        if (uri.getPath() != null) {
            File file = new File(uri.getPath());
            if (file.getAbsoluteFile().exists() && file.canWrite()) {
                file.delete();
            }
        } else {
            File file = new File(uri.toString());
            if (file.getAbsoluteFile().exists() && file.canWrite()) {
                file.delete();
            }
        }
        if (videoDao == null) {
            videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        }
        // Deletes the row whose dbId matches the entry's id, so hasFileName and hasImageUrl no
        // longer report this file as downloaded.
        videoDao.where("dbId=?", currentInfo.getId()).delete();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // List removal, event and position clamping follow the same steps as onFinish in
        // deleteFromCard.
        tfInfos.remove(currentInfo);
        galleryAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventBusMsg(168, currentPosition));
        if (tfInfos.isEmpty()) {
            ToastUtil.showToastText(TfAllDetailActivity.this, "没有更多数据了");
            currentInfo = null;
            playerContainer.setVisibility(View.GONE);
            mapContainer.setVisibility(View.GONE);
            handler.removeCallbacks(scrollTask);
            handler.removeCallbacks(timeoutTask);
            if (photoPlayer != null && photoPlayer.isPlaying) {
                photoPlayer.pausePlayback();
            }
            if (videoPlayer != null && videoPlayer.isPlaying) {
                videoPlayer.markPaused();
            }

        } else {
            if (currentPosition == 0) {
                currentPosition = 0;
            } else if (currentPosition == tfInfos.size()) {
                currentPosition = tfInfos.size() - 1;
            }
            if (currentPosition > tfInfos.size() - 1) {
                currentPosition = tfInfos.size() - 1;
            }
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            currentInfo = tfInfos.get(currentPosition);
            refreshPlayers();
        }
    }

    /**
     * Sends the lock command with int data 1 and the path plus file name as string data.
     * sendCommand does nothing when the device is not connected, and in that case the timeout
     * below is what closes the dialog.
     */
    private void lockVideo() {
        //加锁文件命令
        sendCommand(CmdType.commandCode41167, "", 1, currentInfo.getPath() + currentInfo.getFileName());
        // Removing any earlier callback first keeps only one timeout pending. If no final result
        // arrives within 10000 ms, timeoutTask shows the error toast.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 10000);
    }

    private ImmersionBar immersionBar;

    /**
     * Styles the status bar through ImmersionBar, with titleLayout and two colour resources, and
     * then applies ScreenUtils.adaptScreen to this activity.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(titleLayout).statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
        ScreenUtils.adaptScreen(this);
    }

    private RelativeLayout titleLayout;
    ImageView backButton;
    TextView downloadButton;
    private TextView dateText;
    private TextView timeText;
    private WGallery gallery;
    private IjkPlayerView photoPlayer;
    private ImageView photoImage;
    private VideoAllPlayerView videoPlayer;
    private RelativeLayout playerContainer;
    private LinearLayout parentLayout;
    private FrameLayout mapContainer;
    private TfGalleryAdapter galleryAdapter;
    private TextView lockButton;
    private TextView deleteButton;
    private TornerenWifiManager wifiManager;

    /**
     * All view lookups must finish before initData runs, because initData sets visibility on these
     * views and configures the players.
     */
    private void findViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        downloadButton = (TextView) findViewById(R.id.tv_down);
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        gallery = (WGallery) findViewById(R.id.gallery);
        photoPlayer = (IjkPlayerView) findViewById(R.id.photo_player);
        photoImage = (ImageView) findViewById(R.id.iv);
        videoPlayer = (VideoAllPlayerView) findViewById(R.id.photo_player_all);
        playerContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        lockButton = (TextView) findViewById(R.id.tv_lock);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        initData();
    }

    /**
     * Shared list behind the gallery. Every position-based lookup in this class indexes into it,
     * and deletions remove from it.
     */
    private List<TfInfo> tfInfos;
    /**
     * In this class, 4 selects picture handling (no map, picture download), 3 enables the speed
     * selector, and 0 is the only type that can show the lock button.
     */
    private int type;
    private int videoType;//0 存储卡 1 本地

    /**
     * Position from the intent bean. It seeds currentPosition and the gallery's first selection.
     */
    private int initialPosition;

    /**
     * Replaced in initData by the bean from PhoneUtils.getTfList(). That bean supplies the list,
     * position and both types.
     */
    TfIntentBean intentBean = new TfIntentBean();

    /**
     * Copies the bean into fields and then sets button visibility. Card files (videoType 0) show
     * download, and also show lock when type is 0 and the device reports lock support. Local files
     * hide both. For example, a card video of type 0 on a device reporting support 0 shows
     * download and delete but not lock.
     */
    private void initData() {
        intentBean = PhoneUtils.getTfList();
        initialPosition = intentBean.getPosition();
        currentPosition = initialPosition;
        tfInfos = intentBean.getTfInfos();
        type = intentBean.getType();
        videoType = intentBean.getVideoType();
        LogUtils.logError("==type_id==" + type);
        if (type == 4) {
            mapContainer.setVisibility(View.GONE);
        } else {
            mapContainer.setVisibility(View.VISIBLE);
        }
        deleteButton.setVisibility(View.VISIBLE);
        if (videoType == 0) {
            downloadButton.setVisibility(View.VISIBLE);
            if (type == 0) {
                if (BaseApplication.deviceInfo.getSupport_add_lock_video() == 0) {
                    lockButton.setVisibility(View.GONE);
                } else {
                    lockButton.setVisibility(View.VISIBLE);
                }
            } else {
                lockButton.setVisibility(View.GONE);
            }
        } else {
            downloadButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
        }
        // A one-shot layout listener that stores the title height in
        // BaseApplication.titleBarHeight once it has been measured. The speed popup later uses
        // that height as its top offset. Removing the listener first stops later layouts from
        // repeating the work.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LogUtils.logError("直播==切换=1=" + titleLayout.getHeight());
                BaseApplication.titleBarHeight = titleLayout.getHeight();
            }
        });
        // Called last because it reads tfInfos, type and currentPosition, which are all set above.
        initGalleryAndPlayers();
    }

    /**
     * Fetches the track for one entry by posting to the URL held in its gpsName. Pictures and
     * positions outside the list are skipped. Every failure path ends in showFallbackLocation,
     * which shows the phone's own location instead.
     */
    private void loadTrack(final int position) {
        if (type == 4 || position >= tfInfos.size()) {
            return;
        }
        if (tfInfos.get(position) == null)
            return;
        String ponitString = tfInfos.get(position).getGpsName();
        LogUtils.logError("Tf==ponitString==" + tfInfos.get(position).getGpsName());
        ConstantUtils.postTextUrl(ponitString, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (position != currentPosition) {
                    return;
                }
                latLngs = new ArrayList<>();
                try {
                    LogUtils.logError("Tf==ponitString==" + statusCode);
                    LogUtils.logError("Tf==ponitString==" + throwable);
                    ToastUtil.showToastText(TfAllDetailActivity.this,"暂时未获取到位置信息，请稍后再试");
                    showFallbackLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("Tf==e==" + e.getMessage());
                    showFallbackLocation();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (position != currentPosition) {
                    return;
                }
                try {
                    // When the response has no opening coordinates tag, split yields a single
                    // element and index 1 throws. The catch below then falls back to the phone's
                    // location.
                    coordinatesText = responseString.split("<coordinates>")[1].split("</coordinates>")[0];
                    latLngs = new ArrayList<>();
                    pointCount = 0;
                    traceLocations = new ArrayList<>();
                    //对返回结果进行解析
                    if (!TextUtils.isEmpty(coordinatesText)) {
                        // Tokens are "first,second" pairs. The second value becomes the latitude
                        // and the first the longitude. For example, "120.5,30.2" gives
                        // LatLng(30.2, 120.5), while any pair with a zero is counted in pointCount
                        // but not plotted.
                        String[] coordinateArray = coordinatesText.split(" ");
                        pointCount = coordinateArray.length;
                        LogUtils.logError("Tf==ponitString=length=" + coordinateArray.length);
                        for (int i = 0; i < coordinateArray.length; i++) {
                            String[] latlng = coordinateArray[i].split(",");
                            if (Double.parseDouble(latlng[1]) != 0 && Double.parseDouble(latlng[0]) != 0) {
                                latLngs.add(new LatLng(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0])));
                            }

                        }
                    }
                    // On the first successful track, a fragment is created and the points are
                    // handed over as arguments with pendingCameraMove set. Later tracks clear the
                    // old playback and redraw on the existing fragment.
                    if (latLngs.size()>0) {
                        if (mapFragment == null) {
                            mapFragment = new TfMapFragment();
                            mapFragment.pendingCameraMove = true;
                            getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("latLngs", (Serializable) latLngs);
                            mapFragment.setArguments(bundle);
                        } else {
                            mapFragment.clearPlayback();
                            LogUtils.logError("轨迹平滑优化==onRequestFailed==size==" + latLngs.size());
                            mapFragment.drawTrack(latLngs);
                        }
                    }else {
                        showFallbackLocation();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logError("Tf==e==" + e.getMessage());
                    latLngs = new ArrayList<>();
                    showFallbackLocation();

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Shows the phone's current location when no usable track exists. The method returns early
     * once the activity is destroyed, because it is reached from HTTP callbacks that can arrive
     * after finish.
     */
    private void showFallbackLocation() {
        if (isDestroyed()) {
            return;
        }
        if (mapFragment == null) {
            mapFragment = new TfMapFragment();
            mapFragment.pendingCameraMove = true;
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
        }
        // The coordinates are copied from GpsUtils' static fields right after updateLocation. The
        // address callback below uses these copied values.
        GpsUtils.updateLocation(this);
        longitude = GpsUtils.longitude;
        latitude = GpsUtils.latitude;
        LogUtils.logError("经度：" + longitude);
        LogUtils.logError("纬度：" + latitude);
        AdressUtil adressUtil = new AdressUtil();
        adressUtil.requestAddress(latitude, longitude, this);
        adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
            @Override
            public void onAddress(String AddrStr) {
                // While the fragment still waits for its first camera move, simple tracking starts
                // at the stored point. Otherwise the marker moves to the same stored point on each
                // location update from the fragment's client.
                if (mapFragment.pendingCameraMove) {
                    mapFragment.startSimpleLocationTracking(new LatLng(latitude, longitude));
                } else {
                    if (mapFragment.locationClient != null) {
                        mapFragment.locationClient.setLocationListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation amapLocation) {
                                mapFragment.updateLocationMarker(new LatLng(latitude, longitude));
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Index into tfInfos of the entry being shown. Selection sets it, and the deletion paths keep
     * it within range.
     */
    private int currentPosition;
    /**
     * Null only after the last entry is deleted. A gallery position beyond the list sets it to an
     * empty TfInfo instead.
     */
    private TfInfo currentInfo;

    /**
     * Builds the gallery, selects the initial entry, and sizes all three media views to the
     * screen's short side at 16:9. For example, a short side of 1080 gives a height of (int) 607.5
     * = 607. The initial entry's image or player is then loaded.
     */
    private void initGalleryAndPlayers() {
        LogUtils.logError("==精选=initListUIData");

        galleryAdapter = new TfGalleryAdapter(tfInfos);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                // For a position beyond the list, currentInfo becomes an empty TfInfo while
                // currentPosition keeps its previous value. refreshPlayers therefore still loads
                // media from tfInfos at the old position.
                if (position < tfInfos.size()) {
                    // The track load is delayed so that rapid scrolling only fetches the track of
                    // the last selected entry.
                    scheduleScroll(position);
                    currentPosition = position;
                    currentInfo = tfInfos.get(position);
                } else {
                    currentInfo = new TfInfo();
                }
                LogUtils.logError("==精选=gallery=" + position);
                LogUtils.logError("==精选=gallery=" + photoFullScreen);
                LogUtils.logError("==精选=gallery=" + tfInfos.get(currentPosition).getValue());
                refreshPlayers();
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

            }
        });
        gallery.setSelection(initialPosition);
        LogUtils.logError("==position==" + initialPosition);
        LogUtils.logError("==精选=initRecycleViewData");

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
        params.width = BaseApplication.portraitScreenWidth;
        params.height = (int) (params.width * 0.5625);
        videoPlayer.setLayoutParams(params);

        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) photoPlayer.getLayoutParams();
        photoParams.width = BaseApplication.portraitScreenWidth;
        photoParams.height = (int) (photoParams.width * 0.5625);
        photoPlayer.setLayoutParams(photoParams);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) photoImage.getLayoutParams();
        imageParams.width = BaseApplication.portraitScreenWidth;
        imageParams.height = (int) (imageParams.width * 0.5625);
        photoImage.setLayoutParams(imageParams);
        // File names containing "3d" show a fixed drawable instead of loading from the URL.
        // Clicking them opens a different viewer route that also receives the record model.
        if (tfInfos.get(currentPosition).getFileName().contains("3d")) {
            Glide.with(TfAllDetailActivity.this)
                    .load(R.drawable.xc_3d_pic)
                    .asBitmap()
                    .centerCrop().error(R.drawable.xc_3d_pic)
                    .into(photoImage);

        } else {
            String URL = ActivityUtils.decodeUrl(tfInfos.get(currentPosition).getUrl());
            Glide.with(TfAllDetailActivity.this)
                    .load(URL)
                    .asBitmap()
                    .centerCrop().error(R.drawable.ic_photo_album3x)
                    .into(photoImage);
        }
        // Opens a viewer for a one-item list holding the decoded URL of the entry at
        // currentPosition at click time, not the entry loaded at setup.
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> paths = new ArrayList<>();
                paths.add(ActivityUtils.decodeUrl(tfInfos.get(currentPosition).getUrl()));
                if (tfInfos.get(currentPosition).getFileName().contains("3d")) {
                    ARouter.getInstance()
                            .build("/xj_main/ImageAllDetailActivity")
                            .withInt("position", 0)
                            .withSerializable("list", (Serializable) paths)
                            .withString("model", PhoneUtils.getRecordModel())
                            .navigation();
                } else {
                    ARouter.getInstance()
                            .build("/xj_main/ImageBrowseActivity")
                            .withInt("position", 0)
                            .withSerializable("list", (Serializable) paths)
                            .navigation();
                }
            }
        });
        photoPlayer.setVideoPath(tfInfos.get(currentPosition).getUrl());
        photoPlayer.setThumbnail(tfInfos.get(currentPosition).getThumbnailUrl());
        photoPlayer.setParent(playerContainer);
        photoPlayer.setSeekBar(false);
        photoPlayer.setNeedFastForward(false);
        // Only type 3 gets the playback speed selector.
        if (type == 3) {
            photoPlayer.setShowBeishu(true);
        } else {
            photoPlayer.setShowBeishu(false);
        }
        // Stores the full screen flag and layouts so the back key can leave full screen. Play
        // state codes drive the map: 0 starts marker playback, 1 stops it, 2 pauses it and 3
        // reloads the track. Map calls run only when a fragment exists and latLngs is non-empty.
        photoPlayer.setFullScreenChangeListener(new IjkPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean fullScreen, FrameLayout parent, RelativeLayout container) {
                LogUtils.logError("photoPlayer====" + BaseApplication.portraitScreenWidth);
                LogUtils.logError("photoPlayer====" + BaseApplication.portraitScreenHeight);
                photoFullScreen = fullScreen;
                fullScreenParent = parent;
                fullScreenContainer = container;
            }

            @Override
            public void onPlayStateChanged(int state, int duration) {
                LogUtils.logError("type====" + state);
                LogUtils.logError("type====" + state);
                try {

                    if (state == 0) {
                        if (mapFragment != null && latLngs.size() != 0) {
                            // The total given to the map is the token count pointCount, not
                            // latLngs.size().
                            mapFragment.startPlayback((int) pointCount);
                        }
                    } else if (state == 1) {
                        if (mapFragment != null && latLngs.size() != 0) {
                            mapFragment.stopPlayback();
                        }
                    } else if (state == 2) {
                        if (mapFragment != null && latLngs.size() != 0) {
                            mapFragment.pausePlayback();
                        }
                    } else if (state == 3) {
                        loadTrack(currentPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSeekProgress(int progress, int duration) {
                try {
                    if (mapFragment != null && latLngs.size() != 0) {
                        // The total comes from the field pointCount. The callback's own count
                        // argument is not read.
                        mapFragment.moveSmoothMarker(progress, (int) pointCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Created on first use and then reused for every later speed click on this player.
            private MultiplePopWindow speedPopWindow;

            @Override
            public void onSpeedClicked(boolean fullScreen, String speed, final IjkVideoView videoView, final TextView speedText) {
                if (speedPopWindow == null) {
                    speedPopWindow = new MultiplePopWindow(TfAllDetailActivity.this);
                }
                    // The popup is a third of the screen width, for example 360 px on a 1080 px
                    // wide screen. Its height matches the whole screen in landscape and the
                    // player's height in portrait.
                    speedPopWindow.setWidth(getResources().getDisplayMetrics().widthPixels/3);
                    int currentOrientation = getResources().getConfiguration().orientation;
                    int height;
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        height = getResources().getDisplayMetrics().heightPixels;
                        speedPopWindow.setHeight(height);
                    } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        height = photoPlayer.getHeight();
                        speedPopWindow.setHeight(height);
                    }
                    speedPopWindow.setItemClickListener(new MultiplePopWindow.ItemClickListener() {
                        @Override
                        public void onItemClick(String picName) {
                            speedPopWindow.setSpeed(picName);
                            // "0.2X" and "0.1X" set those rates. Any other label sets normal speed
                            // 1, and the chosen label is shown on the player's speed text.
                            if ("0.2X".equals(picName)) {
                                videoView.setSpeed(0.2f);

                            } else if ("0.1X".equals(picName)) {
                                videoView.setSpeed(0.1f);
                            } else {
                                videoView.setSpeed(1f);

                            }
                            speedText.setText(picName);
                        }
                    });
                    int titleBarHeight = BaseApplication.titleBarHeight;
                    // Anchored to the player's top right, and pushed down by the title height that
                    // initData recorded.
                    speedPopWindow.showAtLocation(photoPlayer, Gravity.RIGHT | Gravity.TOP,0, titleBarHeight);
            }
        });
        videoPlayer.isPlaying = false;
        videoPlayer.setThumbnailTime(tfInfos.get(currentPosition).getTime());
        videoPlayer.setVideoPath(tfInfos.get(currentPosition).getUrl());
        // A true argument restores portrait with the title, gallery and map, while false switches
        // to landscape and hides them. The flag is treated as the state being left. In landscape
        // the player fills long side by short side.
        videoPlayer.setFullScreenChangeListener(new VideoAllPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean fullScreen, FrameLayout parent, RelativeLayout container) {
                if (fullScreen) {
                    FullScreenUtils.clearFullScreen(TfAllDetailActivity.this, true, true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    landscape = false;
                    titleLayout.setVisibility(View.VISIBLE);
                    gallery.setVisibility(View.VISIBLE);
                    mapContainer.setVisibility(View.VISIBLE);

                    videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));

                } else {
                    landscape = true;
                    FullScreenUtils.applyFullScreen(TfAllDetailActivity.this, true, true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    titleLayout.setVisibility(View.GONE);
                    gallery.setVisibility(View.GONE);
                    mapContainer.setVisibility(View.GONE);
                    videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenHeight, BaseApplication.portraitScreenWidth));

                }
            }
        });
        // getValue is parsed as an integer, so a non-numeric value throws NumberFormatException.
        // Value 4 uses a player: "3d" names go to videoPlayer and the rest to photoPlayer. Any
        // other value shows the still image.
        if (Integer.valueOf(tfInfos.get(currentPosition).getValue()) == 4) {
            photoImage.setVisibility(View.GONE);
            if (tfInfos.get(currentPosition).getFileName().contains("3d")) {
                photoPlayer.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
            } else {
                photoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
            }
        } else {
            videoPlayer.setVisibility(View.GONE);
            photoPlayer.setVisibility(View.GONE);
            photoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Position waiting for the delayed track load. scrollTask reads it only when it runs, so the
     * latest value is used.
     */
    private int scrollPosition;


    /**
     * For example, selecting 3 and then 4 within 200 ms cancels the first post, so only
     * loadTrack(4) runs.
     */
    private void scheduleScroll(int position) {
        scrollPosition = position;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, 200);
    }

    /**
     * photoFullScreen is set by the photo player's callback, and landscape by the video player's
     * callback. onKeyDown uses both to decide what the back key undoes.
     */
    private boolean photoFullScreen;
    private boolean landscape;
    private FrameLayout fullScreenParent;
    private RelativeLayout fullScreenContainer;

    public void exitPage() {
        finish();
    }


    /**
     * Unregisters first so no lock event reaches a destroyed page. Map playback stops inside a
     * try, and the player's speed is reset before it is released.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        try {
            if (mapFragment != null && latLngs.size() != 0) {
                mapFragment.stopPlayback();

                mapFragment.clearPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photoPlayer != null) {
            photoPlayer.setSpeed(1.0f);
            photoPlayer.releasePlayer();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Created with the looper of the thread that builds the activity, which is the main thread.
     * All posted tasks therefore touch views safely.
     */
    private Handler handler = new Handler();
    private OnScrollTask scrollTask = new OnScrollTask();
    /**
     * Fires 10 seconds after lockVideo unless a final lock result removes it first. It closes the
     * dialog and shows a generic error toast.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtil.showToastText(TfAllDetailActivity.this, "操作异常");
        }
    };


    /**
     * Posted through handler by scheduleScroll and cancelled on each new selection or when the
     * list becomes empty.
     */
    public class OnScrollTask implements Runnable {

        @Override
        public void run() {
            loadTrack(scrollPosition);
        }
    }

    /**
     * Only code 167 is handled, and its data must be an Integer. 0 means success, 1 and any
     * unlisted value mean failure, and -10 means no card; all of these close the dialog and cancel
     * the timeout. 2 (started) and -9 (in progress) only show a toast, leaving the dialog and
     * timeout running.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        switch (msg.code) {
            case 167:
                int lockResult = (Integer) msg.data;
                if (lockResult == 0) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    handler.removeCallbacks(timeoutTask);
                    ToastUtil.showToastText(this, "加锁成功");
                } else if (lockResult == 1) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    handler.removeCallbacks(timeoutTask);
                    ToastUtil.showToastText(this, "加锁失败");
                } else if (lockResult == 2) {
                    ToastUtil.showToastText(this, "开始加锁");
                } else if (lockResult == -10) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    handler.removeCallbacks(timeoutTask);
                    ToastUtil.showToastText(this, "没有T卡");
                } else if (lockResult == -9) {
                    ToastUtil.showToastText(this, "正在加锁中");
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    handler.removeCallbacks(timeoutTask);
                    ToastUtil.showToastText(this, "加锁失败");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Pauses both players before switching media so the old entry stops playing. The date label
     * shows the part of getTime before the first space. Media is read from tfInfos at
     * currentPosition rather than from currentInfo.
     */
    private void refreshPlayers() {
        photoPlayer.pausePlayback();
        videoPlayer.markPaused();
        dateText.setText(currentInfo.getTime().split(" ")[0]);
        timeText.setText(currentInfo.getDayTime());
        if (Integer.valueOf(tfInfos.get(currentPosition).getValue()) == 4) {
            photoImage.setVisibility(View.GONE);
            photoPlayer.setVideoPath(tfInfos.get(currentPosition).getUrl());
            photoPlayer.setThumbnail(tfInfos.get(currentPosition).getThumbnailUrl());
            // Speed returns to 1 on every switch, so a rate chosen in the popup does not carry
            // over to the next video.
            photoPlayer.setSpeed(1.0f);
            if (type == 3) {
                photoPlayer.setShowBeishu(true);
            } else {
                photoPlayer.setShowBeishu(false);
            }
            videoPlayer.setThumbnailTime(tfInfos.get(currentPosition).getTime());
            videoPlayer.setVideoPath(tfInfos.get(currentPosition).getUrl());
            if (tfInfos.get(currentPosition).getFileName().contains("3d")) {
                photoPlayer.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
            } else {
                photoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
            }
        } else {
            photoPlayer.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            photoImage.setVisibility(View.VISIBLE);
            if (tfInfos.get(currentPosition).getFileName().contains("3d")) {
                Glide.with(TfAllDetailActivity.this)
                        .load(R.drawable.xc_3d_pic)
                        .asBitmap()
                        .centerCrop().error(R.drawable.xc_3d_pic)
                        .into(photoImage);

            } else {
                String URL = ActivityUtils.decodeUrl(tfInfos.get(currentPosition).getUrl());
                Glide.with(TfAllDetailActivity.this)
                        .load(URL)
                        .asBitmap()
                        .centerCrop().error(R.drawable.ic_photo_album3x)
                        .into(photoImage);
            }
        }
    }

    /**
     * Launches this page with list, position and types as extras. initData reads its data from
     * PhoneUtils.getTfList(), not from these extras.
     */
    public static void startPageWithIntent(Context context, int position, List<TfInfo> tfInfos, int type, int videoType) {
        Intent intent = new Intent(context, TfAllDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("tfInfos", (Serializable) tfInfos);
        intent.putExtra("type", type);
        intent.putExtra("videoType", videoType);
        context.startActivity(intent);
    }

    /**
     * Launches without extras. The page content still comes from PhoneUtils.getTfList() in
     * initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TfAllDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Last phone coordinates read in showFallbackLocation. The address callback later uses them to
     * place the map.
     */
    private double longitude = 0;
    private double latitude = 0;

    /**
     * 轨迹纠偏回调监听器。
     */
    private TraceListener traceListener = new TraceListener() {
        // Results are applied only when the request id equals currentPosition, so a reply for an
        // entry the user has moved away from is ignored. On failure the uncorrected latLngs are
        // drawn.
        @Override
        public void onRequestFailed(int i, String s) {
            LogUtils.logError("轨迹平滑优化==onRequestFailed s=" + s + ",i=" + i + "==size==" + latLngs.size());
            if (i == currentPosition) {
                if (mapFragment == null) {
                    mapFragment = new TfMapFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("latLngs", (Serializable) latLngs);
                    mapFragment.setArguments(bundle);
                } else {
                    mapFragment.clearPlayback();
                    LogUtils.logError("轨迹平滑优化==onRequestFailed==size==" + latLngs.size());
                    mapFragment.drawTrack(latLngs);
                }
            }
        }

        @Override
        public void onTraceProcessing(int i, int i1, List<LatLng> list) {
            LogUtils.logError("轨迹平滑优化==onTraceProcessing i=" + i + ",i1=" + i1);
        }

        // On success, latLngs is replaced by the corrected list. Later playback and seek checks
        // then see the corrected points.
        @Override
        public void onFinished(int i, List<LatLng> list, int i2, int i3) {
            LogUtils.logError("轨迹平滑优化==onFinished i=" + i + "==size==" + list.size());
            if (i == currentPosition) {
                //处理请求结果
                latLngs = list;
                if (mapFragment == null) {
                    mapFragment = new TfMapFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("latLngs", (Serializable) list);
                    mapFragment.setArguments(bundle);
                } else {
                    mapFragment.clearPlayback();
                    mapFragment.drawTrack(list);
                }
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Back first leaves the photo player's full screen, then returns the landscape video player to
     * portrait, and only then releases the player and closes the page. Other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (photoPlayer != null && photoFullScreen) {
                // leave the photo player's full screen mode first
                photoFullScreen = false;
                TfPlayerView.fullScreen = false;
                FullScreenUtils.exitFullScreen(this, fullScreenParent, fullScreenContainer);
            } else if (videoPlayer != null && landscape) {
                // back from the landscape video player to portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                landscape = false;
                titleLayout.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);
                mapContainer.setVisibility(View.VISIBLE);
                videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth,
                        (int) (BaseApplication.portraitScreenWidth * 0.5625)));
            } else {
                // Speed and player are reset here as in onDestroy, so the player is released
                // before finish returns.
                if (photoPlayer != null) {
                    photoPlayer.setSpeed(1.0f);
                    photoPlayer.releasePlayer();
                }
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Sends a JSON command to the device at cameraHost with the fixed number 20110. It only sends
     * when both the Wi-Fi manager and BaseApplication.deviceConnected report a connection;
     * otherwise it returns silently.
     */
    public void sendCommand(int cmdId, String cmd, int intData, String stringData) {
        wifiManager = TornerenWifiManager.getInstance(this);
        if (wifiManager.isConnected() && BaseApplication.deviceConnected) {
            // The fields toward the app are preset to an empty string and -1. A JSONException on
            // put is only printed, and whatever was built is still sent.
            JSONObject object = new JSONObject();
            try {
                object.put("cmdid", cmdId);
                object.put("cmd", cmd);
                object.put("StingDatatoDevice", stringData);
                object.put("intDatatoDevice", intData);
                object.put("StingDatatoApp", "");
                object.put("intDatatoApp", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = object.toString();
            LogUtils.logError("预览ip：" + BaseApplication.cameraHost);
            videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, json);
        }
    }

}
