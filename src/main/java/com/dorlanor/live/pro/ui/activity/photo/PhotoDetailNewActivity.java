/*
 * Shows album pictures and videos handed in by the caller and lets the user page through them in
 * two views kept in step: a WGallery strip and a RecyclerView driven by
 * PhotoBrownLinearLayoutManager and PhotoBrownAdapter. From there the user can share, download or
 * delete the selected item. onCreate binds the views, reads the intent extras, sorts the list by
 * timestamp and builds both adapters over the same pictureBeans list, so any change to that list
 * must be followed by refreshing both adapters. The current item lives in selectedPicture, which
 * gallery selection sets and removePicture replaces after a server delete. Images download through
 * a background runnable and videos through DownloadService, and results are announced over
 * EventBus.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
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

import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.runnable.DownLoadPicNewRunnable;
import com.dorlanor.live.pro.service.DownloadService;
import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.FileUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.dorlanor.live.pro.supprt.view.DetailPlayerView;
import com.dorlanor.live.pro.supprt.view.PhotoBrownLinearLayoutManager;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ShareNewDialog;
import com.xj.common_lib.widget.View.EcoGalleryAdapterView;
import com.xj.common_lib.widget.View.WGallery;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.dorlanor.live.pro.ui.activity.photo.adapter.PhotoBrownAdapter;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.GalleryPhotoAdapter;
import com.umeng.socialize.UMShareAPI;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PhotoDetailNewActivity extends AppCompatActivity {

    /**
     * True until the first gallery selection callback runs, where it is cleared so the initial
     * selection is consumed only once.
     */
    private boolean firstSelect = true;
    private boolean listReady = true;
    private String pendingTitle = "";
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
     * Null until initRecycleViewData runs, and that happens after the first gallery.setSelection,
     * so every use in the gallery listener checks for null first; each initListData call builds a
     * new one.
     */
    PhotoBrownLinearLayoutManager layoutManager;


    /**
     * Created lazily. downloadPicture and downloadVideo read it without a null check, so they rely
     * on the download click listener having created it.
     */
    private LocalVideoDao videoDao;
    private ImmersionBar immersionBar;
    /**
     * Target of share, delete and download. It is null until the gallery reports a selection and
     * is set back to null when the last item is deleted; each action checks it first and shows a
     * toast when it is empty.
     */
    private PictureBeen selectedPicture;
    //选中的图片,用于设置/删除/分享等
    private int selectedIndex = -1;
    //选中的图片的选择index
    private List<String> downloadingPicUrls = new ArrayList<>();
    /**
     * Holds the decoded thumbnail URLs of videos started here, while downloadingPicUrls holds
     * decoded image URLs. Nothing in this class removes entries, so each URL is started at most
     * once per activity instance.
     */
    private List<String> downloadingVideoUrls = new ArrayList<>();
    /**
     * Read from the "SearchType" extra. The value 9 makes the share button show a toast instead of
     * opening the share dialog, and the value is posted with MSG_31 after a successful delete.
     */
    private int searchType;

    private ShareNewDialog shareDialog;
    private GalleryPhotoAdapter galleryAdapter;
    private PhotoBrownAdapter brownAdapter;
    private int lastPosition = 0;

    private PictureDao pictureDao;

    /**
     * Single list shared by galleryAdapter and brownAdapter. removePicture edits it in place and
     * then refreshes both adapters.
     */
    private List<PictureBeen> pictureBeans;

    /**
     * Filled only by an MSG_44 event, and written to the saved-state bundle under "pictureInfos".
     */
    private List<PictureInfo> pictureInfos;


    /**
     * Puts only position, title and search type into the intent. initData also reads a
     * "pictureBeans" extra, which only openWithPictures supplies.
     */
    public static void open(Context context, int position, String title, int searchType) {
        Intent intent = new Intent(context, PhotoDetailNewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("SearchType", searchType);
        context.startActivity(intent);

    }


    /**
     * The list travels as a Serializable extra. The cast throws ClassCastException if the caller's
     * List type is not Serializable; an ArrayList works.
     */
    public static void openWithPictures(Context context, int position, String title, int searchType, List<PictureBeen> beans) {
        Intent intent = new Intent(context, PhotoDetailNewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("SearchType", searchType);
        intent.putExtra("pictureBeans", (Serializable) beans);
        context.startActivity(intent);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onPictureInfosEvent is the subscriber method.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_browse);
        // Views must be bound before initListeners, which attaches click listeners to them and
        // sets the title text.
        ButterKnife.bind(this);

        LogUtils.error("相册详情====onCreate");

        // initListeners reads title and initialPosition from the intent, and initData needs
        // initialPosition to select the starting item, so this order must hold.
        initListeners();
        initData();

        initImmersionBar();
        loadingDialog = new LoadingDialog(this);

        // Built after the listeners, which works because the delete button reads deleteDialog only
        // when it is clicked.
        deleteDialog = UnBindDeviceDialog.LoginDialogFactory.create(this);
        deleteDialog.updateConfirmText(getString(R.string.cancel_photo)).updateCancelText(getString(R.string.delete)).setContent(getString(R.string.Permanently_delete_images));
        // The cancel slot carries the delete label, and its listener deletes selectedPicture by
        // _id, so the confirm button is the one that backs out.
        deleteDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {
                deletePictures(new String[]{selectedPicture.get_id()});
            }
        });
    }

    /**
     * Configures ImmersionBar for this activity, passing rlTitle to it, and keeps the screen on
     * through ScreenUtils while this screen is shown.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.keepScreenOn(this);

    }

    /**
     * fullScreen, fullScreenLayout and fullScreenContainer are set together by the brownAdapter
     * full-screen listener. onKeyDown hands the two layouts back to FullScreenUtils when it leaves
     * full screen.
     */
    private boolean fullScreen;           //记录是否已经全屏
    private FrameLayout fullScreenLayout;
    private RelativeLayout fullScreenContainer;

    private void initListeners() {

        // While a video is full screen, the back button asks brownAdapter to close it instead of
        // leaving the activity.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    brownAdapter.closeFullScreenIfShowing();
                } else {
                    finish();
                }
            }
        });

        title = getIntent().getStringExtra("title");
        initialPosition = getIntent().getIntExtra("position", 0);

        tvTitle.setText(title);

        // Opens the image browser with a one-element list holding the decoded thumbnail URL of the
        // selected item, starting at index 0.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPicture != null) {
                    List<String> urlList = new ArrayList<String>();
                    urlList.add(ActivityUtils.decodeUrl(selectedPicture.getUrl_thumb()));
                    ImageBrowseActivity.start(PhotoDetailNewActivity.this, urlList, 0);
                }

            }
        });


        // Creates videoDao on first use, then sends mtype 2 to downloadVideo and every other mtype
        // to downloadPicture. Any exception thrown while starting is printed and swallowed.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPicture == null) {
                    ToastUtil.showToast(PhotoDetailNewActivity.this, getString(R.string.No_downloaded_data_selected));
                    return;
                }
                if (selectedPicture != null) {
                    if (videoDao == null) {
                        videoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                    }
                    try {
                        if (selectedPicture.getMtype() == 2) {
                            downloadVideo(selectedPicture);
                        } else {
                            downloadPicture(selectedPicture);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
        ivLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Only shows the confirmation dialog; the deletion itself runs from the dialog listener
        // set up in onCreate.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPicture == null) {
                    ToastUtil.showToast(PhotoDetailNewActivity.this, getResources().getString(R.string.No_deleted_data_selected));
                    return;
                }
                deleteDialog.show();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When searchType is 9, only a toast is shown, and the selection is not checked.
                if (searchType == 9) {
                    LogUtils.error("==121==ivShare=");
                    Toast.makeText(PhotoDetailNewActivity.this, "该功能暂未实现", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectedPicture == null) {
                        ToastUtil.showToast(PhotoDetailNewActivity.this, getString(R.string.No_shared_data_selected));
                        return;
                    }
                    if (shareDialog == null) {
                        shareDialog = new ShareNewDialog(PhotoDetailNewActivity.this);
                    }
                    // The share dialog is created once and reused, and it receives the current
                    // selection each time before it is shown.
                    shareDialog.setShareInfo(selectedPicture, 0);
                    shareDialog.show();
                }
            }
        });


        playerView.setOnTouchListener(null);
        playerView.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Taken from the "position" extra, defaulting to 0. It is the starting gallery and recycler
     * position and the fallback index in removePicture.
     */
    private int initialPosition;       //记录activity页面进来时默认position值

    private LoadingDialog loadingDialog;
    private UnBindDeviceDialog deleteDialog;

    /**
     * 后台删除成功后，从本地列表中移除该张相片
     *
     * @param deleteSuccess 是否刚刚删除
     */
    private void removePicture(boolean deleteSuccess) {

        LogUtils.error("==精选=111=");

        LogUtils.error("==相册删除详情==pictureBeans=前=" + pictureBeans.toString());

        // Removes the selected entry itself. selectedPicture was taken from this same list, so it
        // is found even when equals is identity.
        selectedIndex = pictureBeans.indexOf(selectedPicture);
        pictureBeans.remove(selectedPicture);

        LogUtils.error("==相册删除详情==pictureBeans=后=" + pictureBeans.toString());

        // The id is read after removal; selectedPicture still points at the removed bean until it
        // is replaced at the end of this method.
        String _id = this.selectedPicture.get_id();
        LogUtils.error("==相册删除详情==_id==" + _id);

        //删除操作
        List<PictureBeen> newtemp = new ArrayList<>();
        newtemp.addAll(pictureBeans);
        // Each remaining bean also carries a list of PhotoTwoBean entries, and any entry with the
        // deleted _id is dropped from it. The loop walks the original nested list and removes from
        // a copy, so the list being iterated is never modified.
        for (int i = 0; i < newtemp.size(); i++) {
            PictureBeen tempPicturBean = newtemp.get(i);
            List<PhotoTwoBean> photoTwoBeans = tempPicturBean.getPhotoTwoBeans();
            List<PhotoTwoBean> remainingPhotos = new ArrayList<>();
            remainingPhotos.addAll(photoTwoBeans);
            for (PhotoTwoBean bean : photoTwoBeans) {
                if (bean.get_id().equals(_id)) {
                    remainingPhotos.remove(bean);
                    // newtemp is a copy of pictureBeans in the same order, so index i addresses
                    // the same bean in both.
                    pictureBeans.get(i).setPhotoTwoBeans(remainingPhotos);
                }
            }
        }
        LogUtils.error("==相册删除详情==pictureBeans=终=" + pictureBeans.toString());
        // Lets the next gallery selection callback consume the post-delete selection, the same way
        // firstSelect does for the first one.
        justDeleted = deleteSuccess;

        LogUtils.error("==精选=222=");
        // Both adapters read pictureBeans, so both are told about the removal before a new
        // selection is picked.
        galleryAdapter.notifyDataSetChanged();
        refreshBrownAdapter();

        // With the list empty there is nothing left to select, so selectedPicture is cleared and
        // later actions show their empty-selection toasts.
        if (pictureBeans.isEmpty()) {
            ToastUtil.showToast(PhotoDetailNewActivity.this, getString(R.string.no_more_data));
            selectedPicture = null;
            return;
        }

        //在当前索引删除图片后自动切换至下一张图片
        if (selectedIndex == -1) {
            // selectedIndex is -1 only when selectedPicture was not found in the list, so the
            // deletion then falls back to initialPosition.
            selectedIndex = initialPosition;
        }
        // The checks below keep the index inside 0..size-1. For example, with 5 items and index 4,
        // deleting one leaves size 4; index 4 equals the size and becomes 3, while an index of 2
        // stays 2.
        if (selectedIndex == 0) {
            selectedIndex = 0;
        } else if (selectedIndex == pictureBeans.size()) {
            selectedIndex = pictureBeans.size() - 1;
        }
        //超出当前长度时数据下落
        if (selectedIndex > pictureBeans.size() - 1) {
            selectedIndex = pictureBeans.size() - 1;
        }
        //位置异常跳到0
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // The new selection is taken directly from the list, and the gallery is moved to it.
        selectedPicture = pictureBeans.get(selectedIndex);
        gallery.setSelection(selectedIndex);
    }


    /**
     * Starts an image download unless the decoded image URL is already recorded in videoDao or is
     * still downloading from this screen. The URL is added to downloadingPicUrls before the runnable
     * is queued, so a second tap gets the in-progress toast instead.
     */
    private void downloadPicture(final PictureBeen bean) {

        LogUtils.error("图片下载==id==" + bean.get_id());
        LogUtils.error("图片下载==下载==" + ActivityUtils.decodeUrl(bean.getUrl()));
        if (videoDao.hasSnapshot(ActivityUtils.decodeUrl(bean.getUrl()))) {
            ToastUtil.showToast(PhotoDetailNewActivity.this, R.string.pic_download_already);
        } else {

            LogUtils.error("图片下载==下载=0=");

            if (!downloadingPicUrls.contains(ActivityUtils.decodeUrl(bean.getUrl()))) {

                LogUtils.error("图片下载==下载=1=");

                downloadingPicUrls.add(ActivityUtils.decodeUrl(bean.getUrl()));
                // The runnable runs on the ExecutorManager pool and reports either the saved path
                // or a failure through the listener.
                ExecutorManager.getInstance().execute(new DownLoadPicNewRunnable(bean, new DownLoadPicNewRunnable.DownStatusListener() {
                    @Override
                    public void onSuccess(String path) {
                        // The file name comes from the bean's create time, parsed from ISO text to
                        // millis and formatted by formatMillisDotMonth, with ".jpg" appended.
                        String createTime = TimeUtils.formatMillisDotMonth(String.valueOf(TimeUtils.parseIsoToMillis(bean.getCreate_time())));

                        // The row links the local path to the decoded source URL, which is what
                        // hasSnapshot checks on the next tap. It is stored with value "3" and a
                        // random UUID as dbId.
                        LocalDownloadInfo info = new LocalDownloadInfo();
                        info.user_phone_num = PhoneUtils.getPhoneNum() + "";
                        info.fileName = createTime + ".jpg";
                        info.fileUrl = path;
                        info.fileImageUrl = ActivityUtils.decodeUrl(bean.getUrl());
                        info.value = "3";
                        info.dbId = UUID.randomUUID().toString();
                        if (videoDao == null) {
                            videoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                        }
                        videoDao.insert(info);
                        // A second copy goes to the gallery, named by the current time in millis
                        // plus ".jpg".
                        FileUtils.copyToGallery(new File(info.fileUrl), System.currentTimeMillis() + ".jpg");

                        // MSG_28 is posted after the row is inserted, so subscribers that query
                        // videoDao find the new download.
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));

                        if (PhotoDetailNewActivity.this != null) {
                            ToastUtil.showToast(PhotoDetailNewActivity.this, "下载完毕");
                        }
                    }

                    @Override
                    public void onFailure() {
                        downloadingPicUrls.remove(ActivityUtils.decodeUrl(bean.getUrl()));
                        if (PhotoDetailNewActivity.this != null) {
                            ToastUtil.showToast(PhotoDetailNewActivity.this, getResources().getString(R.string.download_fail));
                        }
                    }
                }));
            } else {                                //正在下载
                if (this != null) {
                    ToastUtil.showToast(this, getResources().getString(R.string.pic_downloading));
                }
            }
        }
    }

    /**
     * Needs videoDao to be set. Cases are checked in order: the video is already stored in
     * videoDao under its decoded thumbnail URL; DownloadService is already running, so nothing new
     * starts; or a fresh start.
     */
    private void downloadVideo(final PictureBeen bean) {
        // createTime names the file. absPath is built from it and DownloadService.cacheDir but is
        // only logged.
        String createTime = TimeUtils.formatMillisDotMonth(String.valueOf(TimeUtils.parseIsoToMillis(bean.getCreate_time())));
        String absPath = DownloadService.cacheDir + "/" + createTime + ".mp4";

        LogUtils.error("视频下载==absPath==" + absPath);
        LogUtils.error("视频下载==id==" + bean.get_id());

        if (videoDao.hasVideo(ActivityUtils.decodeUrl(bean.getUrl_thumb()))) {
            ToastUtil.showToast(PhotoDetailNewActivity.this, R.string.video_download_already);
            LogUtils.error("视频下载====视频已下载");
        } else if (DeviceUtils.isDownloadServiceRunning(PhotoDetailNewActivity.this)) {
            // BaseApplication.activeDownloadThumbUrl holds the raw thumbnail URL of the last video started. A
            // match means this item is the one in progress; anything else means another item is.
            if (bean.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)) {
                ToastUtil.showToast(PhotoDetailNewActivity.this, "正在下载中...");
            } else {
                ToastUtil.showToast(PhotoDetailNewActivity.this, "上一个内容正在下载中...");
            }
            LogUtils.error("视频下载====视频下载中");

        } else {
            // If the decoded thumbnail is already in downloadingVideoUrls, this branch does
            // nothing and shows no toast.
            if (!downloadingVideoUrls.contains(ActivityUtils.decodeUrl(bean.getUrl_thumb()))) {
                LogUtils.error("视频下载====视频开始下载");
                ToastUtil.showToast(PhotoDetailNewActivity.this, R.string.video_download_begin);
                // The service receives the decoded video URL, createTime as the name and the
                // decoded thumbnail. The raw thumbnail is then stored in activeDownloadThumbUrl for the
                // running check above.
                DownloadService.startDownloadWithImage(PhotoDetailNewActivity.this, ActivityUtils.decodeUrl(bean.getUrl()), createTime, ActivityUtils.decodeUrl(bean.getUrl_thumb()));
                downloadingVideoUrls.add(ActivityUtils.decodeUrl(bean.getUrl_thumb()));
                BaseApplication.activeDownloadThumbUrl = bean.getUrl_thumb();
            }

        }
    }

    /**
     * Downloads a recording whose parts come from FileUtils.fetchTsUrls. The base name is the last
     * path part of the URL without its extension, so a URL ending in /abc123.list gives abc123.
     * Unlike downloadVideo, it checks videoDao and activeDownloadThumbUrl with the raw thumbnail URL and
     * keeps no per-screen list.
     */
    public void downloadLiveHistory(final PictureBeen bean) {
        String textName = bean.getUrl().substring(bean.getUrl().lastIndexOf("/") + 1, bean.getUrl().lastIndexOf("."));
        String absPath = DownloadService.cacheDir + "/" + textName + "_0.ts";

        if (videoDao == null) {
            videoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        }

        if (videoDao.hasVideo(bean.getUrl_thumb())) {
            ToastUtil.showToast(PhotoDetailNewActivity.this, R.string.video_download_already);
        } else if (DeviceUtils.isDownloadServiceRunning(PhotoDetailNewActivity.this)) {

            if (bean.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)) {
                ToastUtil.showToast(PhotoDetailNewActivity.this, "正在下载中...");
            } else {
                ToastUtil.showToast(PhotoDetailNewActivity.this, "上一个内容正在下载中...");
            }
            LogUtils.error("视频下载中");
        } else {

            ToastUtil.showToast(PhotoDetailNewActivity.this, R.string.video_download_begin);
            // activeDownloadThumbUrl is set before the thread starts, so the running check sees this item at
            // once. It is not reset if fetching the list fails.
            BaseApplication.activeDownloadThumbUrl = bean.getUrl_thumb();
            // Fetching the URL list and starting the service for each part run on a new thread,
            // off the main thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        List<String> urlList = FileUtils.fetchTsUrls(bean.getUrl(), ""); // 获取下载列表
                        List<String> finalList = new ArrayList<>();
                        int num = 0;
                        // Each URL is handed to DownloadService under textName_N together with the
                        // total count; for example, three URLs start abc123_0, abc123_1 and
                        // abc123_2, each with size 3.
                        for (final String url : urlList) {

                            String[] variables = {url, textName + "_" + num};
                            DownloadService.startDownloadWithSize(PhotoDetailNewActivity.this, url, textName + "_" + num, bean.getUrl_thumb(), urlList.size());
                            num++;
                        }
                        for (String url : urlList) {
                            LogUtils.error("直播历史下载==url==" + url);
                        }
                        LogUtils.error("直播历史下载==day1Bean.getUrl()==" + bean.getUrl());
                        LogUtils.error("直播历史下载==day1Bean.getThumbUrl()==" + bean.getUrl_thumb());
                    } catch (Exception e) {
                        LogUtils.error("出错了:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    private String title;

    /**
     * 初始化主页面数据
     */
    private void initData() {

        // The share listener tests searchType, so it is read here during onCreate, before any
        // click can happen.
        searchType = getIntent().getIntExtra("SearchType", 0);

        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);

        // The list arrives only through openWithPictures. The unchecked cast assumes every element
        // is a PictureBeen.
        pictureBeans = (List<PictureBeen>) getIntent().getSerializableExtra("pictureBeans");
        if (pictureBeans == null) {
            pictureBeans = new ArrayList<>();
        }

        // On this screen the download button is always shown and the love button always hidden.
        ivDownload.setVisibility(View.VISIBLE);
        ivLove.setVisibility(View.GONE);

        //按时间戳排序，新的在前
        Collections.sort(pictureBeans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTimeStamps((PictureBeen) o1, (PictureBeen) o2);
            }

            // Puts the larger timeStamp first, so 200 comes before 100. Items whose timeStamp is 0
            // go after the others, and because Collections.sort is stable, they keep their
            // incoming order among themselves.
            public int compareTimeStamps(PictureBeen info1, PictureBeen info2) {
                int result = 0;
                if (info1.timeStamp == 0 && info2.timeStamp == 0) {
                    //没有时间戳的不排序
                    return result;
                }
                long times1 = info1.timeStamp;
                long times2 = info2.timeStamp;
                if (times1 > times2) {
                    result = -1;
                } else if (times1 < times2) {
                    result = 1;
                }
                return result;
            }
        });

        // Must run after the sort, because both adapters index into pictureBeans as sorted.
        initListData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only pictureInfos is written to the bundle, under the key "pictureInfos".
        outState.putSerializable("pictureInfos", (Serializable) pictureInfos);

    }

    private boolean justDeleted;


    /**
     * Builds the gallery over pictureBeans, selects initialPosition and then builds the recycler.
     * MSG_44 events run it again, which replaces both adapters and the layout manager.
     */
    private void initListData() {

        LogUtils.error("==精选=initListUIData");

        galleryAdapter = new GalleryPhotoAdapter(pictureBeans);
        gallery.setAdapter(galleryAdapter);

        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {

                // Bounds and null checks leave selectedPicture unchanged for positions outside the
                // list.
                if (pictureBeans.size() != 0) {
                    if (position < pictureBeans.size()) {
                        if (pictureBeans.get(position) != null) {
                            selectedPicture = pictureBeans.get(position);
                        }
                    }
                }


                // firstSelect and justDeleted are each cleared once seen. Both branches then move
                // layoutManager and rl to the gallery position and refresh brownAdapter.
                if (firstSelect || justDeleted) {
                    if (firstSelect) {
                        firstSelect = false;
                    }
                    if (justDeleted) {
                        justDeleted = false;
                    }
                    LogUtils.error("==11111=0=position=" + position);
                    // layoutManager is still null if this fires before initRecycleViewData has
                    // run.
                    if (layoutManager != null) {
                        LogUtils.error("==11111=00=position=" + position);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                        rl.smoothScrollToPosition(position);
                        brownAdapter.notifyDataSetChanged();

                    }
                } else {
                    LogUtils.error("==11111=1=position=" + position);
                    if (layoutManager != null) {
                        LogUtils.error("==11111=11=position=" + position);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                        rl.smoothScrollToPosition(position);
                        brownAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

            }
        });
        if (pictureBeans != null) {
            if (pictureBeans.size() > 0) {
                if (pictureBeans.size() - 1 >= initialPosition) {

                }
            }
        }
        // lastPosition starts equal to initialPosition and seeds the layout manager built next.
        gallery.setSelection(initialPosition);
        lastPosition = initialPosition;
            LogUtils.error("==lastPosition==" + lastPosition);

        initRecycleViewData();
    }

    private void initRecycleViewData() {

        LogUtils.error("==精选=initRecycleViewData");

        // Built with lastPosition and attached before the adapter, so the recycler starts on the
        // same item the gallery selected.
        layoutManager = new PhotoBrownLinearLayoutManager(this, lastPosition);
        layoutManager.setOrientation(PhotoBrownLinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPositionWithOffset(lastPosition, 0);
        rl.setLayoutManager(layoutManager);
        // Reads the same pictureBeans list as the gallery and also receives rl and this activity.
        brownAdapter = new PhotoBrownAdapter(pictureBeans, rl, this);
        rl.setAdapter(brownAdapter);
        rl.smoothScrollToPosition(lastPosition);

        // Scrolling the recycler pushes its position into the gallery, and the gallery listener
        // pushes selections back into the recycler, so both views stay on the same index.
        layoutManager.setOnSelectPositionChangedListener(new PhotoBrownLinearLayoutManager.OnSelectPositionChangedListener() {
            @Override
            public void onPositionChanged(int pos) {
                LogUtils.error("==精选=gallery");
                LogUtils.error("=gallery==");

                if (gallery != null) {
                    LogUtils.error("=gallery=2121=");
                    gallery.setSelection(pos);
                }
            }
        });

        // Records the full-screen state and the two layouts passed back by the adapter. Recycler
        // scrolling is locked while a video is full screen, so paging cannot move away from it.
        brownAdapter.setFullScreenListener(new PhotoBrownAdapter.OnFullScreenListen() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout frameLayout, RelativeLayout relativeLayout) {
                fullScreen = isFullScreen;

                fullScreenLayout = frameLayout;
                fullScreenContainer = relativeLayout;

                if (fullScreen) {
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(false);
                    }
                } else {
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                }
            }
        });
    }


    private void refreshBrownAdapter() {
        LogUtils.error("==精选=333=");
        brownAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the @Bind fields, so nothing after this line may use them. Players are
        // released through brownAdapter before super.onDestroy.
        ButterKnife.unbind(this);
        LogUtils.error("相册详情==onDestroy==");

        EventBus.getDefault().unregister(this);


        //释放视频播放器
        if (brownAdapter != null) {
            LogUtils.error("相册详情==onDestroy=1=");
            brownAdapter.releaseVideoPlayers();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag;

        LogUtils.error("==keyCode===" + keyCode);
        switch (keyCode) {
            // Back leaves full screen by clearing both this flag and BrownPlayerView.fullScreen,
            // re-enabling recycler scrolling and restoring the layouts saved by the full-screen
            // listener; otherwise it closes the activity. Returning true marks the key as handled.
            case KeyEvent.KEYCODE_BACK:
                if (fullScreen == true) {
                    fullScreen = false;
                    BrownPlayerView.fullScreen = false;
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                    FullScreenUtils.exitVideoFullScreen(this, fullScreenLayout, fullScreenContainer);
                } else {
                    finish();
                }
                flag = true;
                break;
            default:
                // All other keys get default handling.
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Subscribe
    public void onPictureInfosEvent(EventBusMsg msg) {


        // For MSG_44 the data must be a List of PictureInfo. It is stored, and both views are then
        // rebuilt from pictureBeans.
        if (msg.code == EventBusMsg.MSG_44) {
            LogUtils.error("==精选=code");

            pictureInfos = (List<PictureInfo>) msg.data;
            initListData();
        }
    }




    /**
     * Asks the server to delete the given ids. Only the first id goes into the MSG_153 event, and
     * onFinish dismisses loadingDialog whatever the outcome.
     */
    private void deletePictures(String[] idList) {
        ApiUtils.deleteAlbumItems(idList, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null or empty body counts as neither success nor failure: no toast is shown
                // and the list is unchanged.
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        LogUtils.error("相册删除==resp==" + new String(responseBody));
                        // optInt returns 0 when "ret" is missing or not a number, so such a reply
                        // takes the success path.
                        int status_code = jsonObject.optInt("ret");
                        LogUtils.error("==status_code==" + status_code);
                        if (status_code == 0) {
                            // The local list is trimmed and selectedPicture moved on before the
                            // events are posted, so subscribers see the state after the delete.
                            removePicture(true);
                            ToastUtil.showToast(PhotoDetailNewActivity.this, PhotoDetailNewActivity.this.getString(R.string.delete_success));
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_31, searchType));
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_153, idList[0]));
                        } else {
                            // A non-zero ret shows the server's "msg" text.
                            ToastUtil.showToast(PhotoDetailNewActivity.this, jsonObject.optString("msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("相册删除===" + e.getMessage());
                        ToastUtil.showToast(PhotoDetailNewActivity.this, PhotoDetailNewActivity.this.getString(R.string.delete_fail));

                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.error("锁定相册删除==失败==" + statusCode);
                ToastUtil.showToast(PhotoDetailNewActivity.this, PhotoDetailNewActivity.this.getString(R.string.delete_fail));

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

        // Forwards results to UMShareAPI so that share flows launched through it can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * brownAdapter gets the first chance to close a full-screen video; the activity is left only
     * when it reports nothing was closed.
     */
    @Override
    public void onBackPressed() {
        boolean handle = false;
        if (brownAdapter != null) {
            handle = brownAdapter.closeFullScreenIfShowing();
        }
        if (!handle) {
            super.onBackPressed();
        }
    }


}
