/*
 * Shows a full-screen browser over a list of PictureInfo records chosen by the "SearchType" extra,
 * with actions to share, favourite, download and delete the current item. A WGallery strip and a
 * RecyclerView pager are kept on the same index: a selection in either one moves the other. The
 * list is loaded from PictureDao in initData, arrives later through an EventBus MSG_44 message, or
 * is restored from saved state; initGallery and then initRecyclerView build both views from it.
 * currentPictureInfo is the shared cursor that every action reads; gallery selection sets it and
 * removeCurrentPicture moves it after a delete or unfavourite. Deleted and unfavourited items are
 * collected and broadcast over EventBus in finish.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.runnable.DownLoadPicRunnable;
import com.dorlanor.live.pro.service.DownloadService;
import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.dorlanor.live.pro.supprt.view.DetailPlayerView;
import com.dorlanor.live.pro.supprt.view.PhotoBrownLinearLayoutManager;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ShareDialog;
import com.xj.common_lib.widget.View.EcoGalleryAdapterView;
import com.xj.common_lib.widget.View.WGallery;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.dorlanor.live.pro.ui.activity.photo.adapter.PhotoRvBrownAdapter;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.GalleryAdapter;
import com.umeng.socialize.UMShareAPI;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PhotoBrowseActivity extends AppCompatActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.iv_share)
    RelativeLayout ivShare;
    @Bind(R.id.iv_love)
    RelativeLayout ivLove;
    @Bind(R.id.iv_download)
    RelativeLayout ivDownload;
    @Bind(R.id.iv_delete)
    RelativeLayout ivDelete;
    @Bind(R.id.gallery)
    WGallery gallery;
    @Bind(R.id.detail_player)
    DetailPlayerView playerView;
    @Bind(R.id.parent)
    RelativeLayout parent;
    @Bind(R.id.rl_bottom)
    LinearLayout rlBottom;
    @Bind(R.id.rl_pic)
    RelativeLayout rlPic;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;
    @Bind(R.id.real_iv_love)
    ImageView realIvLove;
    @Bind(R.id.real_iv_download)
    ImageView realIvDownload;

    @Bind(R.id.rl)
    RecyclerView rl;
    /**
     * Null until initRecyclerView runs, which happens after gallery.setSelection, so the gallery
     * listener checks for null before using it.
     */
    PhotoBrownLinearLayoutManager linearLayoutManager;
    private GalleryAdapter galleryAdapter;
    private ShareDialog shareDialog;
    private String title;
    private List<PictureInfo> pictureInfos;
    /**
     * Cleared by the first onItemSelected callback.
     */
    private boolean isFirstLoad = true;
    private PictureDao pictureDao;
    private PictureInfo currentPictureInfo;
    /**
     * Read from the "SearchType" extra. It picks the query in initData and which action buttons
     * stay visible, and the love, share and delete handlers branch on it.
     */
    private int searchType;
    /**
     * Starting index from the "position" extra, defaulting to 0. It drives the initial selection
     * and stands in for currentIndex when the removed item is not in the list.
     */
    private int position;
    private LoadingDialog loadingDialog;
    private UnBindDeviceDialog unBindDeviceDialog;
    private ImmersionBar immersionBar;
    private PhotoRvBrownAdapter rvBrownAdapter;
    private boolean isPrepared = true;
    /**
     * -1 means unset. Only removeCurrentPicture assigns it, taking the removed item's index (or
     * position if the item is not in the list) and then clamping into the list bounds.
     */
    private int currentIndex = -1;
    /**
     * Set to true by removeCurrentPicture(true) after a delete, and cleared by the next gallery
     * onItemSelected callback.
     */
    private boolean selectionSuppressed;
    /**
     * Mirrors the pager adapter's full-screen callback. The title-bar back button and onKeyDown
     * check it to leave full screen instead of finishing.
     */
    private boolean isFullScreen;
    private FrameLayout fullScreenLayout;
    private RelativeLayout fullScreenParentLayout;
    private LocalVideoDao localVideoDao;

    /**
     * Decoded file URLs already handed to DownLoadPicRunnable, so a second tap does not queue the
     * same picture again. An entry is removed when its download fails, so it can be retried.
     */
    private List<String> downloadingPicUrls = new ArrayList<>();
    /**
     * Decoded thumbnail URLs of videos started from this screen; downloadVideo checks this list
     * before starting a download.
     */
    private List<String> downloadingVideoUrls = new ArrayList<>();
    /**
     * Snapshot of position taken in initGallery and handed to the layout manager in
     * initRecyclerView.
     */
    private int lastPosition = 0;
    /**
     * Accumulated by successful deletes and posted as MSG_49 in finish.
     */
    private List<PictureInfo> deletedPictures = new ArrayList<>();
    /**
     * Filled only when an item is unfavourited inside the featured album, and posted with code 57
     * in finish.
     */
    private List<PictureInfo> unlovedPictures = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData so a MSG_44 list posted while the screen starts can reach
        // onPictureListMsg. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_browse);
        // Must run before initListeners, which dereferences the bound views immediately.
        ButterKnife.bind(this);
        LogUtils.error("相册详情====onCreate");
        // initListeners reads the title extra, and initData's searchType 3 query uses title as its
        // search key, so this order is required.
        initListeners();
        initData();
        initImmersionBar();
        loadingDialog = new LoadingDialog(this);
        unBindDeviceDialog = UnBindDeviceDialog.LoginDialogFactory.create(this);
        // The labels are swapped relative to the listeners: the dialog's cancel button shows the
        // delete text, and its cancel listener below performs the deletion.
        unBindDeviceDialog.updateConfirmText(getString(R.string.cancel_photo)).updateCancelText(getString(R.string.delete)).setContent(getString(R.string.Permanently_delete_images));
        unBindDeviceDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {
                deleteCurrentPicture();
            }
        });

        // On recreation, a saved list replaces whatever initData loaded and the gallery is
        // rebuilt. For types whose initData branch returns early, this is the only way the gallery
        // is built before a MSG_44 arrives. Type 0 is skipped because initData already reloads and
        // sorts it.
        if (savedInstanceState != null && searchType != 0) {
            pictureInfos = (List<PictureInfo>) savedInstanceState.getSerializable("pictureInfos");
            if (pictureInfos != null) {
                initGallery();
            }
        }

    }

    /**
     * Re-queries the DAO by dataId on every call instead of using the in-memory love field. A null
     * item leaves the icon unchanged.
     */
    private void updateLoveIcon(PictureInfo pictureInfo) {
        if (null == pictureInfo) return;
        if (pictureDao.hasLoved(pictureInfo.dataId)) {
            realIvLove.setImageResource(R.drawable.ic_love_down3x);
        } else {
            realIvLove.setImageResource(R.drawable.ic_love_normal3x);
        }
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.setStatusBarLightMode(this);

    }

    private void initListeners() {

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen the first tap only dismisses the video; a second tap finishes.
                if (isFullScreen) {
                    rvBrownAdapter.dismissFullScreenVideo();
                } else {
                    finish();
                }
            }
        });

        // title and position are read here, not in initData, which runs later and depends on
        // title.
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", 0);
        tvTitle.setText(title);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPictureInfo != null) {
                    List<String> imgages = new ArrayList<String>();
                    // Opens the image viewer on just this one decoded thumbnail URL, at index 0.
                    imgages.add(ActivityUtils.decodeUrl(currentPictureInfo.thumbnailUrl));
                    ImageBrowseActivity.start(PhotoBrowseActivity.this, imgages, 0);
                }
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPictureInfo == null) {
                    ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.No_downloaded_data_selected));
                    return;
                }
                if(currentPictureInfo != null) {

                    // Created lazily because downloadPicture and downloadVideo dereference
                    // localVideoDao without a null check.
                    if (localVideoDao == null)
                        localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                    // pictureType must be a numeric string, because Integer.valueOf throws
                    // otherwise. Type 4 goes to the video download path and every other value goes
                    // to the picture path.
                    if (Integer.valueOf(currentPictureInfo.pictureType) == 4) {
                        downloadVideo(currentPictureInfo);

                    } else {

                        downloadPicture(currentPictureInfo);
                    }
                }


            }
        });
        ivLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For types 14 and 13 the favourite button only shows a toast; initData already
                // hides it for these types.
                if (searchType == 14) {
                    LogUtils.error("==121==ivLove=");
                    Toast.makeText(PhotoBrowseActivity.this, "该功能暂未实现", Toast.LENGTH_SHORT).show();
                } else if (searchType == 13) {
                    LogUtils.error("==121==ivLove=");
                    Toast.makeText(PhotoBrowseActivity.this, "该功能暂未实现", Toast.LENGTH_SHORT).show();
                } else {
                    if (currentPictureInfo == null) {
                        ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.No_selected_data_selected));
                        return;
                    }

                    if (pictureDao != null) {
                        // Reloads the stored row for this dataId, scoped to the current phone
                        // number. If no row matches, the tap does nothing.
                        List<PictureInfo> pictureInfos = pictureDao.where("dataId=?", currentPictureInfo.dataId).where("account=?", PhoneUtils.getPhoneNum()).find();
                        if (pictureInfos != null && pictureInfos.size() > 0) {
                            PictureInfo infoTemp = pictureInfos.get(0);
                            // Toggles the stored flag. An empty value or any number other than 1
                            // becomes "1", for example "-1" becomes "1". A stored "1" becomes
                            // "-1". A non-numeric, non-empty value makes Integer.valueOf throw.
                            if (TextUtils.isEmpty(infoTemp.love) || (Integer.valueOf(infoTemp.love) != 1)) {
                                infoTemp.love = "1";
                                ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.Successful_collection));
                                realIvLove.setImageResource(R.drawable.ic_love_down3x);
                                pictureDao.where("dataId=?", infoTemp.dataId).where("account=?", PhoneUtils.getPhoneNum()).update(infoTemp);
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_27, null));
                            } else {
                                infoTemp.love = "-1";
                                pictureDao.where("dataId=?", infoTemp.dataId).where("account=?", PhoneUtils.getPhoneNum()).update(infoTemp);

                                // 取消精选移除此项数据
                                if (title.equals(getResources().getString(R.string.Featured_album))) {
                                    LogUtils.error("==精选==");
                                    removeCurrentPicture(false);
                                    unlovedPictures.add(infoTemp);
                                } else {
                                    realIvLove.setImageResource(R.drawable.ic_love_normal3x);
                                }
                                EventBus.getDefault().post(new EventBusMsg(57, null));
                            }
                        }
                    }
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentPictureInfo == null) {
                    ToastUtil.showToast(PhotoBrowseActivity.this, getResources().getString(R.string.No_deleted_data_selected));
                    return;
                }
                // The dialog's delete button calls deleteCurrentPicture; the rest of the delete
                // flow runs from there.
                unBindDeviceDialog.show();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 9 blocks sharing even though initData already hides this button for it.
                if (searchType == 9) {
                    LogUtils.error("==121==ivShare=");
                    Toast.makeText(PhotoBrowseActivity.this, "该功能暂未实现", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (currentPictureInfo == null) {
                    ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.No_shared_data_selected));
                    return;
                }
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(PhotoBrowseActivity.this);
                }
                shareDialog.setShareInfo(currentPictureInfo, 0);
                shareDialog.show();

            }
        });


        playerView.setOnTouchListener(null);
        playerView.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Removes currentPictureInfo from pictureInfos, refreshes both adapters, then picks a new
     * cursor, the item that moved into the removed one's index, by clamping currentIndex into
     * [0, size-1]. Example: the last of 5 items is removed; size is 4, currentIndex 4 equals size
     * and becomes 3, so item 3 becomes current.
     */
    private void removeCurrentPicture(boolean suppress) {
        LogUtils.error("==精选=111=");
        currentIndex = pictureInfos.indexOf(currentPictureInfo);
        pictureInfos.remove(currentPictureInfo);
        this.selectionSuppressed = suppress;
        LogUtils.error("==精选=222=");
        galleryAdapter.notifyDataSetChanged();

        refreshRvAdapter();
        // With nothing left the cursor becomes null, so later taps fall into the "no data
        // selected" toasts.
        if (pictureInfos.isEmpty()) {
            ToastUtil.showToast(this, this.getString(R.string.no_more_data));
            currentPictureInfo = null;
        } else {
            if (currentIndex == -1) {
                currentIndex = position;
            }
            if (currentIndex == 0) {
                currentIndex = 0;
            } else if (currentIndex == pictureInfos.size()) {
                currentIndex = pictureInfos.size() - 1;
            }
            if (currentIndex > pictureInfos.size() - 1) {
                currentIndex = pictureInfos.size() - 1;
            }
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            currentPictureInfo = pictureInfos.get(currentIndex);
        }

    }

    /**
     * Skips work if the snapshot table already holds this decoded URL, or if this activity already
     * queued it. Otherwise it queues a DownLoadPicRunnable on ExecutorManager and records the
     * result in LocalVideoDao on success.
     */
    private void downloadPicture(final PictureInfo pictureInfo) {
        LogUtils.error("图片下载==id==" + pictureInfo.dataId);

        if (localVideoDao.hasSnapshot(ActivityUtils.decodeUrl(pictureInfo.fileUrl))) {
            ToastUtil.showToast(PhotoBrowseActivity.this, R.string.pic_download_already);

        } else {
            if (!downloadingPicUrls.contains(ActivityUtils.decodeUrl(pictureInfo.fileUrl))) {
                downloadingPicUrls.add(ActivityUtils.decodeUrl(pictureInfo.fileUrl));
                ExecutorManager.getInstance().execute(new DownLoadPicRunnable(pictureInfo, new DownLoadPicRunnable.DownStatusListener() {
                    @Override
                    public void onSuccess(String fileUrl) {
                        if (PhotoBrowseActivity.this != null) {
                            ToastUtil.showToast(PhotoBrowseActivity.this, "下载完毕");
                        }
                        // The saved name is the formatted origin_timeStamp plus ".jpg". fileUrl is
                        // the path the runnable reports, and fileImageUrl keeps the decoded remote
                        // URL, the same string hasSnapshot is asked about on the next tap.
                        String decodeProgrammingTime = TimeUtils.formatDateTime(TimeUtils.parseIsoToMillis(pictureInfo.origin_timeStamp));
                        LocalDownloadInfo localDownloadInfo = new LocalDownloadInfo();
                        localDownloadInfo.user_phone_num = "" + PhoneUtils.getPhoneNum();
                        localDownloadInfo.fileName = decodeProgrammingTime + ".jpg";
                        localDownloadInfo.fileUrl = fileUrl;
                        localDownloadInfo.fileImageUrl = ActivityUtils.decodeUrl(pictureInfo.fileUrl);
                        localDownloadInfo.value = "3";
                        // A fresh random id, so each insert gets a distinct dbId even for the same
                        // picture.
                        localDownloadInfo.dbId = UUID.randomUUID().toString();
                        if (localVideoDao == null)
                            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                        localVideoDao.insert(localDownloadInfo);
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                    }

                    @Override
                    public void onFailure() {
                        downloadingPicUrls.remove(ActivityUtils.decodeUrl(pictureInfo.fileUrl));
                        if (PhotoBrowseActivity.this != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getResources().getString(R.string.download_fail));
                                }
                            });
                        }

                    }
                }));
            } else {
                if (this != null)
                    ToastUtil.showToast(this, this.getResources().getString(R.string.pic_downloading));

            }

        }

    }

    /**
     * Only one video download runs at a time. If DownloadService is running the tap is refused,
     * and BaseApplication.activeDownloadThumbUrl, which holds the raw thumbnailUrl of the last started
     * download, decides which message to show. absPath is only logged.
     */
    private void downloadVideo(PictureInfo pictureInfo) {
        String decodeProgrammingTime = TimeUtils.formatDateTime(TimeUtils.parseIsoToMillis(pictureInfo.origin_timeStamp));
        String absPath = DownloadService.cacheDir + "/" + decodeProgrammingTime + ".mp4";
        LogUtils.error("视频下载==absPath==" + absPath);
        LogUtils.error("视频下载==id==" + pictureInfo.dataId);

        // Videos are keyed by the decoded thumbnail URL, not the file URL.
        if (localVideoDao.hasVideo(ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl))) {
            ToastUtil.showToast(PhotoBrowseActivity.this, R.string.video_download_already);
            LogUtils.error("视频下载====视频已下载");
        } else {
            if (DeviceUtils.isDownloadServiceRunning(this)) {
                if (pictureInfo.thumbnailUrl.equals(BaseApplication.activeDownloadThumbUrl)) {
                    ToastUtil.showToast(PhotoBrowseActivity.this, "正在下载中...");
                } else {
                    ToastUtil.showToast(PhotoBrowseActivity.this, "上一个内容正在下载中...");
                }

                LogUtils.error("视频下载====视频下载中");
            } else {
                // A video already started from this screen is not restarted, even after the
                // service stops; the tap then shows nothing.
                if (!downloadingVideoUrls.contains(ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl))) {
                    LogUtils.error("视频下载====视频开始下载");
                    ToastUtil.showToast(PhotoBrowseActivity.this, R.string.video_download_begin);
                    DownloadService.startDownloadWithImage(PhotoBrowseActivity.this, ActivityUtils.decodeUrl(pictureInfo.fileUrl), decodeProgrammingTime, ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl));
                    downloadingVideoUrls.add(ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl));
                    // The raw, undecoded thumbnailUrl is stored, matching the raw comparison
                    // above.
                    BaseApplication.activeDownloadThumbUrl = pictureInfo.thumbnailUrl;
                }

            }

        }
    }

    /**
     * Chooses the data source and visible buttons from searchType. Types 0, 5 and 3 load a list
     * and build the gallery. Types 4, 9, 10, 11, 1, 6, 14 and 13 only adjust buttons and return,
     * leaving the gallery to a MSG_44 message or saved state.
     */
    private void initData() {
        searchType = getIntent().getIntExtra("SearchType", 0);
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        if (searchType == 0) {
            ivDelete.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            pictureInfos = pictureDao.findVoiceCaptures();
            // newest first
            Collections.sort(pictureInfos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    PictureInfo pOne = (PictureInfo) o1;
                    PictureInfo pTwo = (PictureInfo) o2;
                    return compareByTimeStamp(pOne, pTwo);
                }

                public int compareByTimeStamp(PictureInfo pOne, PictureInfo pTwo) {
                    int ret = 0;
                    if (pOne.timeStamp != null && pTwo.timeStamp != null) {
                        if (Long.parseLong(pOne.timeStamp) > Long.parseLong(pTwo.timeStamp)) {
                            ret = -1;
                        } else if (Long.parseLong(pOne.timeStamp) < Long.parseLong(pTwo.timeStamp)) {
                            ret = 1;
                        }
                    }
                    return ret;
                }
            });
        } else if (searchType == 4) {
            ivDelete.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            // The loved list is loaded but the branch returns before initGallery, so it is not
            // shown until a MSG_44 list or saved state arrives.
            pictureInfos = pictureDao.findLoved();

            return;
        } else if (searchType == 5) {
            ivDownload.setVisibility(View.GONE);
            pictureInfos = pictureDao.findNotDownloaded();
        } else if (searchType == 3) {
            // The title doubles as a search key. A numeric title is matched inside the time column
            // and any other title inside the address column, for example title "12" gives "time
            // like %12%". Both are scoped to the current account.
            if (ActivityUtils.isNumeric(title)) {
                pictureInfos = pictureDao.where("time like ?", "%" + title + "%").where("account=?", PhoneUtils.getPhoneNum()).find();
            } else {
                pictureInfos = pictureDao.where("address like ?", "%" + title + "%").where("account=?", PhoneUtils.getPhoneNum()).find();
            }
        } else if (searchType == 9) {
            ivDelete.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            ivLove.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            return;
        } else if (searchType == 11) {
            ivDelete.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            ivLove.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            return;
        } else if (searchType == 10) {
            ivDelete.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            ivLove.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            return;
        } else if (searchType == 1) {
            ivDelete.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            return;
        } else if (searchType == 6) {
            ivDelete.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            return;
        } else if (searchType == 14) {
            ivDelete.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            ivLove.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            return;
        } else if (searchType == 13) {
            ivDelete.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            ivLove.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            return;
        }
        // Reached for types 0, 5, 3 and any value not listed above.
        initGallery();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast requires the list implementation to be Serializable.
        outState.putSerializable("pictureInfos", (Serializable) pictureInfos);
    }

    /**
     * Can run more than once, from initData, a restore or a MSG_44 message. Each call creates a
     * fresh GalleryAdapter and, through initRecyclerView, a fresh pager adapter and layout
     * manager.
     */
    private void initGallery() {
        LogUtils.error("==精选=initListUIData");
        galleryAdapter = new GalleryAdapter(pictureInfos);
        gallery.setAdapter(galleryAdapter);

        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {

                // Guards against selection callbacks that name an index beyond a list that has
                // since shrunk.
                if (pictureInfos.size() != 0 && position < pictureInfos.size()) {
                    if (pictureInfos.get(position) != null) {
                        currentPictureInfo = pictureInfos.get(position);
                        updateLoveIcon(currentPictureInfo);
                    }

                }

                // Both flags are one-shot and are cleared here. Either way, the pager is then
                // scrolled to the gallery's index.
                if (isFirstLoad || selectionSuppressed) {
                    if (isFirstLoad) {
                        isFirstLoad = false;
                    }
                    if (selectionSuppressed) {
                        selectionSuppressed = false;
                    }

                    LogUtils.error("==11111=0=position=" + position);
                    if (linearLayoutManager != null) {
                        LogUtils.error("==11111=00=position=" + position);
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                        rl.smoothScrollToPosition(position);
                        rvBrownAdapter.notifyDataSetChanged();
                    }
                } else {
                    LogUtils.error("==11111=1=position=" + position);
                    if (linearLayoutManager != null) {
                        LogUtils.error("==11111=11=position=" + position);
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                        rl.smoothScrollToPosition(position);
                        rvBrownAdapter.notifyDataSetChanged();

                    }
                }

            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {
            }
        });
        // Refreshes the love icon only if the launch position fits the list. For example, position
        // 5 with 5 items is skipped because 4 < 5.
        if(pictureInfos != null && pictureInfos.size()>0 && (pictureInfos.size()-1 >= position)){
            updateLoveIcon(pictureInfos.get(position));
        }

        // Selection is set before initRecyclerView, so this may reach the listener while
        // linearLayoutManager is still null.
        gallery.setSelection(position);
        lastPosition = position;
        LogUtils.error("==lastPosition==" + lastPosition);
        initRecyclerView();
    }

    /**
     * Builds the pager over the same pictureInfos list, starting at lastPosition. Its
     * position-change callback drives gallery.setSelection, which closes the loop with the gallery
     * listener above.
     */
    private void initRecyclerView() {
        LogUtils.error("==精选=initRecycleViewData");
        linearLayoutManager = new PhotoBrownLinearLayoutManager(this, lastPosition);
        linearLayoutManager.setOrientation(PhotoBrownLinearLayoutManager.HORIZONTAL);
        linearLayoutManager.scrollToPositionWithOffset(lastPosition, 0);
        rl.setLayoutManager(linearLayoutManager);
        rvBrownAdapter = new PhotoRvBrownAdapter(pictureInfos, rl, PhotoBrowseActivity.this);
        rl.setAdapter(rvBrownAdapter);
        linearLayoutManager.setOnSelectPositionChangedListener(new PhotoBrownLinearLayoutManager.OnSelectPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                LogUtils.error("==精选=gallery");
                LogUtils.error("=gallery==");
                if (gallery != null) {
                    LogUtils.error("=gallery=2121=");
                    gallery.setSelection(position);
                }
            }
        });
        // Keeps the layouts the adapter reports so onKeyDown can exit full screen itself. h is
        // passed false while full screen and true otherwise.
        rvBrownAdapter.setFullScreenListen(new PhotoRvBrownAdapter.OnFullScreenListen() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout videoLayout, RelativeLayout parentLayout) {
                PhotoBrowseActivity.this.isFullScreen = isFullScreen;
                PhotoBrowseActivity.this.fullScreenLayout = videoLayout;
                PhotoBrowseActivity.this.fullScreenParentLayout = parentLayout;
                if (PhotoBrowseActivity.this.isFullScreen) {
                    if (linearLayoutManager != null) {
                        linearLayoutManager.setScrollEnabled(false);
                    }
                } else {
                    if (linearLayoutManager != null) {
                        linearLayoutManager.setScrollEnabled(true);
                    }
                }
            }
        });


    }

    private void refreshRvAdapter() {
        LogUtils.error("==精选=333=");
        rvBrownAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // unbind nulls every bound view field, as the binder's unbind shows, so nothing after this
        // line may touch those views.
        ButterKnife.unbind(this);
        LogUtils.error("相册详情==onDestroy==");
        EventBus.getDefault().unregister(this);
        if (rvBrownAdapter != null) {
            LogUtils.error("相册详情==onDestroy=1=");
            // The adapter is stopped even when the views are already unbound; it was given its own
            // reference to the RecyclerView.
            rvBrownAdapter.stopVideo();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.error("==keyCode===" + keyCode);
        // Back is always consumed here. In full screen it resets the static
        // BrownPlayerView.fullScreen flag, passes true to h on the layout manager and restores the
        // saved layouts; otherwise it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullScreen) {
                isFullScreen = false;
                BrownPlayerView.fullScreen = false;
                if (linearLayoutManager != null) {
                    linearLayoutManager.setScrollEnabled(true);
                }
                FullScreenUtils.exitVideoFullScreen(this, fullScreenLayout, fullScreenParentLayout);
            } else {
                finish();
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;

    }

    @Subscribe
    public void onPictureListMsg(EventBusMsg eventBusMsg) {
        // Replaces the list wholesale and rebuilds both views. The message data must be a List of
        // PictureInfo, because the cast is unchecked.
        if (eventBusMsg.code == EventBusMsg.MSG_44) {
            LogUtils.error("==精选=code");
            pictureInfos = (List<PictureInfo>) eventBusMsg.data;
            initGallery();
        }
    }

    /**
     * The extra keys must match those read in initListeners and initData.
     */
    public static void start(Context context, int position, String title, int searchType) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("SearchType", searchType);
        context.startActivity(intent);
    }

    /**
     * Items whose real_video is "6" or whose real_photo is "5" are removed locally only.
     * Everything else goes to the server behind a loading dialog, and the local row is removed
     * only after the server reports success.
     */
    private void deleteCurrentPicture() {

        if (currentPictureInfo != null) {
            final String dataId = currentPictureInfo.dataId;
            LogUtils.error("====pictureInfo.real_video==" + currentPictureInfo.real_video);
            LogUtils.error("====pictureInfo.real_video==" + currentPictureInfo.real_video);
            if (currentPictureInfo.real_video.equals("6")) {
                pictureDao.where("dataId=?", currentPictureInfo.dataId).where("account=?", PhoneUtils.getPhoneNum()).delete();
                deletedPictures.add(currentPictureInfo);
                removeCurrentPicture(true);
                ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.delete_success));
            } else if (currentPictureInfo.real_photo.equals("5")) {
                pictureDao.where("dataId=?", currentPictureInfo.dataId).where("account=?", PhoneUtils.getPhoneNum()).delete();
                deletedPictures.add(currentPictureInfo);
                removeCurrentPicture(true);
                ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.delete_success));
            } else {
                loadingDialog.showWithMessage(getString(R.string.deleting));
                // Type 9 sends a JSON map from dataId to a one-element camera array, for example
                // dataId "a1" with camera "2" gives {"a1":[2]}, with type "3". camera must be
                // numeric, because Integer.valueOf throws otherwise.
                if (searchType == 9) {
                    Map<String, int[]> ids = new HashMap<>();
                    int[] channels = {Integer.valueOf(currentPictureInfo.camera)};
                    ids.put(dataId, channels);
                    String value = new Gson().toJson(ids);
                    deleteFromServerWithType("3", value);
                } else if (searchType == 0 || searchType == 1) {
                    String[] types;
                    // Types 0 and 1 send a one-element JSON array holding voice_id when it is
                    // non-empty, otherwise dataId, with type "1".
                    if (currentPictureInfo.voice_id != null && !"".equals(currentPictureInfo.voice_id)) {
                        types = new String[]{currentPictureInfo.voice_id};
                    } else {
                        types = new String[]{currentPictureInfo.dataId};
                    }
                    String value = new Gson().toJson(types);
                    deleteFromServerWithType("1", value);
                } else {
                    deleteFromServer(dataId);
                }
            }
        } else {
            ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.No_deleted_data_selected));
        }
    }

    /**
     * Success requires a non-empty body whose status_code is 0. That case deletes the local row,
     * removes the item and posts MSG_31 with 9. Any other code or a parse error shows the fail
     * toast. An empty body shows nothing. onFinish dismisses the loading dialog in every outcome.
     */
    private void deleteFromServerWithType(String type, String value) {
        ApiUtils.deleteResource(type, value, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        LogUtils.error("相册删除==resp==" + new String(responseBody));
                        int status_code = jsonObject.getInt("status_code");
                        LogUtils.error("==status_code==" + status_code);
                        if (status_code == 0) {
                            // Reads currentPictureInfo when the response arrives, not at the
                            // moment the request was sent.
                            pictureDao.where("dataId=?", currentPictureInfo.dataId).where("account=?", PhoneUtils.getPhoneNum()).delete();
                            deletedPictures.add(currentPictureInfo);
                            removeCurrentPicture(true);
                            ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.delete_success));
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_31, 9));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.delete_fail));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.error("锁定相册删除==失败==" + statusCode);
                ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.delete_fail));
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Same response handling as deleteFromServerWithType, but through deleteAlbumItem and without
     * the MSG_31 broadcast.
     */
    private void deleteFromServer(String dataId) {
        ApiUtils.deleteAlbumItem(dataId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        int status_code = jsonObject.getInt("status_code");
                        LogUtils.error("==status_code==" + status_code);
                        if (status_code == 0) {
                            pictureDao.where("dataId=?", currentPictureInfo.dataId).where("account=?", PhoneUtils.getPhoneNum()).delete();
                            deletedPictures.add(currentPictureInfo);
                            removeCurrentPicture(true);
                            ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.delete_success));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.delete_fail));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showToast(PhotoBrowseActivity.this, PhotoBrowseActivity.this.getString(R.string.delete_fail));

            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI, which the share dialog relies on for its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every exit path here calls finish: the title back button, onKeyDown and the normal back
     * press. Each list is posted only if non-empty, and before super.finish.
     */
    @Override
    public void finish() {
        if (deletedPictures.size() > 0) {
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_49, deletedPictures));
        }
        if (unlovedPictures.size() > 0) {
            EventBus.getDefault().post(new EventBusMsg(57, unlovedPictures));
        }
        super.finish();

    }

    /**
     * The adapter's return value decides whether it dismissed a full-screen video. Only when it
     * did not is the press passed on, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        boolean isDismiss = false;
        if (rvBrownAdapter != null) {
            isDismiss = rvBrownAdapter.dismissFullScreenVideo();
        }
        if (!isDismiss) {
            super.onBackPressed();
        }
    }
}
