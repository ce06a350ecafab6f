/*
 * Shows a list of PictureBeen items passed in the launching Intent as a horizontal WGallery strip
 * and a RecyclerView pager kept on the same position, with share, download and delete actions on
 * the selected item. onCreate binds the views, reads the extras, sorts the list and then builds
 * the gallery, which in turn builds the pager. Both adapters are given the same pictureBeans list
 * object, so a deletion takes effect by removing from that list and refreshing both adapters.
 * selectedPicture is the one item every action works on; gallery selection sets it and
 * onPictureDeleted resets it. Pictures download on an executor runnable and videos through
 * DownloadService, and in-memory URL lists stop a second tap from starting the same download
 * again.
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
import com.dorlanor.live.pro.supprt.view.PhotoAllLinearLayoutManager;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ShareNewDialog;
import com.xj.common_lib.widget.View.EcoGalleryAdapterView;
import com.xj.common_lib.widget.View.WGallery;
import com.dorlanor.live.pro.ui.activity.photo.adapter.PhotoAllBrownAdapter;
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

/*
* 相片详情
* */
public class PhotoAllNewActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through PhotoAllNewActivity$$ViewBinder and set back
     * to null by ButterKnife.unbind in onDestroy, so these views are only valid between those two
     * calls.
     */
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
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
    private GalleryPhotoAdapter galleryAdapter;
    private String title;
    /**
     * Index from the "position" extra; it is the gallery's first selection and the starting point
     * for currentIndex after the first deletion.
     */
    private int position;
    private PhotoAllBrownAdapter brownAdapter;
    PhotoAllLinearLayoutManager layoutManager;
    /**
     * True until the first gallery selection callback, which clears it.
     */
    private boolean firstSelection = true;
    private boolean initialized = true;
    /**
     * Mirrors the pager adapter's full-screen callback; back handling uses it to choose between
     * leaving full screen and finishing.
     */
    private boolean fullScreen;
    /**
     * Kept from the full-screen callback so onKeyDown can pass them to
     * FullScreenUtils.exitVideoFullScreen.
     */
    private FrameLayout fullScreenLayout;
    private RelativeLayout fullScreenContainer;
    private String tempTitle = "";
    /**
     * Created lazily on the first share tap and reused afterwards.
     */
    private ShareNewDialog shareDialog;
    private PictureDao pictureDao;
    /**
     * Replaced by MSG_44 events and written to the saved state bundle.
     */
    private List<PictureInfo> pictureInfos;
    private ImmersionBar immersionBar;
    /**
     * -1 means not yet set; onPictureDeleted sets it to the deleted item's index, falls back to
     * position when that is -1, and then clamps it into 0..size-1.
     */
    private int currentIndex = -1;
    /**
     * Created lazily; records finished downloads and is queried so an item already saved is
     * refused.
     */
    private LocalVideoDao localVideoDao;
    /**
     * Decoded picture URLs whose download has started; an entry is removed only when its download
     * fails, so a URL that downloads successfully is started at most once per activity instance.
     */
    private List<String> downloadingUrls = new ArrayList<>();
    /**
     * Decoded thumbnail URLs of videos handed to DownloadService from downloadVideo.
     */
    private List<String> downloadingThumbs = new ArrayList<>();
    /**
     * From the "SearchType" extra; a value of 9 turns sharing into a toast, and the value is
     * posted with MSG_31 after a delete.
     */
    private int searchType;
    /**
     * Target of download, share and delete; when null, each of those actions shows a toast and
     * stops.
     */
    private PictureBeen selectedPicture;
    /**
     * One-shot flag set after a delete and cleared by the next gallery selection callback.
     */
    private boolean ignoreSelection;
    /**
     * Copy of position used to start the pager's layout manager on the same item as the gallery.
     */
    private int lastPosition = 0;
    /**
     * The single list shared by both adapters, sorted newest timeStamp first in initData.
     */
    private List<PictureBeen> pictureBeans;
    private LoadingDialog loadingDialog;
    private UnBindDeviceDialog unbindDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so MSG_44 can arrive at any time; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_browse_all);
        // Must run before initListeners and initData, which use the bound views.
        ButterKnife.bind(this);
        LogUtils.error("相册详情====onCreate");

        // Order matters: initListeners reads the position extra, which initData then uses through
        // initGallery.
        initListeners();
        initData();
        initImmersionBar();

        loadingDialog = new LoadingDialog(this);


        unbindDialog = UnBindDeviceDialog.LoginDialogFactory.create(this);
        // The cancel-side button carries the delete label, and the listener set on it below is
        // what performs the deletion.
        unbindDialog.updateConfirmText(getString(R.string.cancel_photo)).updateCancelText(getString(R.string.delete)).setContent(getString(R.string.Permanently_delete_images));
        unbindDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {
                // Only the selected item's id is sent; the delete button shows this dialog only
                // when selectedPicture is non-null.
                String[] vids = new String[]{selectedPicture.get_id()};
                deletePictures(vids);
            }
        });
    }




    /**
     * Sets up the status bar through ImmersionBar against the title bar rlTitle, then applies
     * ScreenUtils defaults.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();

        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.applyDefaults(PhotoAllNewActivity.this);
    }

    private void initListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a video is full screen, the back button closes full screen instead of
                // leaving the activity.
                if (fullScreen) {
                    brownAdapter.tryCloseFullScreen();
                } else {
                    finish();
                }
            }
        });

        // The extras are read here; initGallery later uses position, so this must run before
        // initData.
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", 0);
        tvTitle.setText(title);


        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPicture == null) {
                    ToastUtil.showToast(PhotoAllNewActivity.this, getString(R.string.No_downloaded_data_selected));
                    return;
                }

                if (selectedPicture != null) {

                    // Created lazily here because downloadPicture and downloadVideo both use it
                    // without a null check.
                    if (localVideoDao == null) {
                        localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                    }

                    try {

                        // An mtype of 2 goes to the video path; every other value, for example 1,
                        // goes to the picture path.
                        if (selectedPicture.getMtype() == 2) {
                            // 视频下载
                            downloadVideo(selectedPicture);

                        } else {
                            // 图片下载
                            downloadPicture(selectedPicture);

                        }

                    } catch (Exception e) {
                        // A failure to start a download is only printed, and no toast is shown.
                        e.printStackTrace();
                    }
                }

            }
        });

        // Has no action; initData hides this button anyway.
        ivLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedPicture == null) {
                    ToastUtil.showToast(PhotoAllNewActivity.this, getResources().getString(R.string.No_deleted_data_selected));
                    return;
                } else {

                    // Deletion only happens from the dialog's listener set in onCreate.
                    unbindDialog.show();
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A searchType of 9 shows a fixed toast instead of opening the share dialog.
                if (searchType == 9) {
                    LogUtils.error("==121==ivShare=");
                    Toast.makeText(PhotoAllNewActivity.this, "该功能暂未实现", Toast.LENGTH_SHORT).show();
                } else {


                    if (selectedPicture == null) {
                        ToastUtil.showToast(PhotoAllNewActivity.this, getString(R.string.No_shared_data_selected));
                        return;
                    }

                    if (shareDialog == null) {
                        shareDialog = new ShareNewDialog(PhotoAllNewActivity.this);
                    }

                    // The one dialog instance is handed the current item before each show.
                    shareDialog.setShareInfo(selectedPicture, 0);
                    shareDialog.show();
                }
            }
        });
    }



    /**
     * Runs after the server confirms a delete. It removes selectedPicture from the shared list,
     * strips any nested PhotoTwoBean with the same id from the remaining items, refreshes both
     * adapters, then picks a new selection or clears it.
     */
    private void onPictureDeleted(boolean ignoreSelection){
        LogUtils.error("==精选=111=");
        LogUtils.error("==相册删除详情==pictureBeans=前=" + pictureBeans.toString());

        currentIndex = pictureBeans.indexOf(selectedPicture);
        pictureBeans.remove(selectedPicture);


        LogUtils.error("==相册删除详情==pictureBeans=后=" + pictureBeans.toString());

        String _id = selectedPicture.get_id();
        LogUtils.error("==相册删除详情==_id==" + _id);
        // The copy is taken after the removal, so index i matches the same item in pictureBeans.
        List<PictureBeen> copy = new ArrayList<>();
        copy.addAll(pictureBeans);
        for (int i = 0; i < copy.size(); i++) {

            PictureBeen pictureBeen = copy.get(i);
            List<PhotoTwoBean> photoTwoBeans = new ArrayList<>(pictureBeen.getPhotoTwoBeans());
            List<PhotoTwoBean> photoTwoBeans1 = pictureBeen.getPhotoTwoBeans();

            for (PhotoTwoBean photoTwoBean : photoTwoBeans) {
                if (photoTwoBean.get_id().equals(_id)) {
                    photoTwoBeans1.remove(photoTwoBean);
                    pictureBeans.get(i).setPhotoTwoBeans(photoTwoBeans1);
                }
            }
        }



        LogUtils.error("==相册删除详情==pictureBeans=终=" + pictureBeans.toString());
        // Stored so the gallery's next selection callback takes the one-shot branch and clears it.
        this.ignoreSelection = ignoreSelection;
        LogUtils.error("==精选=222=");
        // refresh gallery
        galleryAdapter.notifyDataSetChanged();

        refreshBrownList();

        // When the list is empty, no item stays selected, so the action buttons fall back to their
        // toasts.
        if (pictureBeans.isEmpty()) {
            ToastUtil.showToast(PhotoAllNewActivity.this, getString(R.string.no_more_data));
            selectedPicture = null;
        } else {
            // currentIndex is assigned only in this method. Example: 5 items opened at position 4,
            // one deleted, gives size 4; currentIndex 4 equals size, so it becomes 3.
            if (currentIndex == -1) {
                currentIndex = position;
            }

            if (currentIndex == 0) {
                currentIndex = 0;
            } else if (currentIndex == pictureBeans.size()) {
                currentIndex = pictureBeans.size() - 1;
            }

            if (currentIndex > pictureBeans.size() - 1) {
                currentIndex = pictureBeans.size() - 1;
            }

            if (currentIndex < 0) {
                currentIndex = 0;
            }

            selectedPicture = pictureBeans.get(currentIndex);
        }
    }

    /**
     * Refuses when the DAO already has a snapshot for the decoded URL or when the URL is already
     * in downloadingUrls; otherwise it runs DownLoadPicNewRunnable on the ExecutorManager and
     * saves a LocalDownloadInfo record on success.
     */
    private void downloadPicture(PictureBeen pictureBeen) {
        LogUtils.error("图片下载==id==" + pictureBeen.get_id());
        LogUtils.error("图片下载==下载==" + ActivityUtils.decodeUrl(pictureBeen.getUrl()));

        if (localVideoDao.hasSnapshot(ActivityUtils.decodeUrl(pictureBeen.getUrl()))) {
            ToastUtil.showToast(this, R.string.pic_download_already);
        } else {
            LogUtils.error("图片下载==下载=0=");
            if (!downloadingUrls.contains(ActivityUtils.decodeUrl(pictureBeen.getUrl()))) {
                LogUtils.error("图片下载==下载=1=");
                // Added before the runnable is queued so a fast second tap gets the downloading
                // toast.
                downloadingUrls.add(ActivityUtils.decodeUrl(pictureBeen.getUrl()));






                ExecutorManager.getInstance().execute(new DownLoadPicNewRunnable(pictureBeen, new DownLoadPicNewRunnable.DownStatusListener() {
                    @Override
                    public void onSuccess(String basePath) {
                        // The stored file name comes from the item's ISO create_time formatted by
                        // TimeUtils, plus ".jpg".
                        String fileName = TimeUtils.formatDateTime(TimeUtils.parseIsoToMillis(pictureBeen.getCreate_time()));


                        LocalDownloadInfo localDownloadInfo = new LocalDownloadInfo();
                        localDownloadInfo.user_phone_num = "" + PhoneUtils.getPhoneNum();
                        localDownloadInfo.fileName = fileName + ".jpg";
                        localDownloadInfo.fileUrl = basePath;
                        localDownloadInfo.fileImageUrl = ActivityUtils.decodeUrl(pictureBeen.getUrl());
                        localDownloadInfo.value = "3";
                        // A random UUID gives each saved record its own key.
                        localDownloadInfo.dbId = UUID.randomUUID().toString();

                        if (localVideoDao == null) {
                            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                        }
                        localVideoDao.save(localDownloadInfo);

                        // The gallery copy is named from the current time, not from the fileName
                        // stored in the record.
                        FileUtils.copyToGallery(new File(localDownloadInfo.fileUrl), System.currentTimeMillis() + ".jpg");


                        // post event 通知下载完成
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));

                        if (PhotoAllNewActivity.this != null) {
                            ToastUtil.showToast(PhotoAllNewActivity.this, "下载完毕");
                        }
                    }

                    @Override
                    public void onFailure() {
                        downloadingUrls.remove(ActivityUtils.decodeUrl(pictureBeen.getUrl()));
                        if (PhotoAllNewActivity.this != null) {
                            ToastUtil.showToast(PhotoAllNewActivity.this, getResources().getString(R.string.download_fail));
                        }
                    }
                }));
            } else {
                if (this != null) {
                    ToastUtil.showToast(this, getResources().getString(R.string.pic_downloading));
                }
            }
        }
    }

    /**
     * Refuses when the DAO already has a video for the decoded thumbnail URL. When DownloadService
     * is running, it only toasts, with text depending on whether activeDownloadThumbUrl holds this item's
     * thumbnail. Otherwise it starts the service once per decoded thumbnail.
     */
    private void downloadVideo(PictureBeen year7Bean) {
        String fileName = TimeUtils.formatDateTime(TimeUtils.parseIsoToMillis(year7Bean.getCreate_time()));
        // absPath is only logged.
        String absPath = DownloadService.cacheDir + "/" + fileName + ".mp4";

        LogUtils.error("视频下载==absPath==" + absPath);
        LogUtils.error("视频下载==id==" + year7Bean.get_id());

        if (localVideoDao.hasVideo(ActivityUtils.decodeUrl(year7Bean.getUrl_thumb()))) { // 视频已下载
            ToastUtil.showToast(this, R.string.video_download_already);
            LogUtils.error("视频下载====视频已下载");

        } else { // 视频未下载
            // 开启服务下载视频

            // 当前是否已经正在在下载了，开启后台服务
            if (DeviceUtils.isDownloadServiceRunning(PhotoAllNewActivity.this)) {
                // The raw thumbnail is compared here because the raw value, not the decoded one,
                // is stored into activeDownloadThumbUrl below.
                if (year7Bean.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)) {
                    ToastUtil.showToast(this, "正在下载中...");
                } else {
                    ToastUtil.showToast(this, "上一个内容正在下载中...");
                }

                LogUtils.error("视频下载====视频下载中");

            } else {
                // Keyed by the decoded thumbnail URL, while activeDownloadThumbUrl holds the raw one.
                if (!downloadingThumbs.contains(ActivityUtils.decodeUrl(year7Bean.getUrl_thumb()))) {
                    LogUtils.error("视频下载====视频开始下载");
                    ToastUtil.showToast(this, R.string.video_download_begin);

                    DownloadService.startDownloadWithImage(this, ActivityUtils.decodeUrl(year7Bean.getUrl()), fileName, ActivityUtils.decodeUrl(year7Bean.getUrl_thumb()));
                    downloadingThumbs.add(ActivityUtils.decodeUrl(year7Bean.getUrl_thumb()));
                    // 占位 当前正在下载这个视频
                    BaseApplication.activeDownloadThumbUrl = year7Bean.getUrl_thumb();
                }
            }
        }
    }


    /**
     * Public. Checks the DAO and the running service like downloadVideo. It then fetches the
     * segment list on a new thread and starts one DownloadService download per segment, named
     * baseName_0, baseName_1 and so on, each given the total segment count.
     */
    public void downloadHistoryVideo(PictureBeen day1Bean) {
        // Takes the text between the last "/" and the last "."; for example ".../live/clip01.m3u8"
        // gives "clip01". The URL must have a "." after its last "/", or substring throws.
        String baseName = day1Bean.getUrl().substring(day1Bean.getUrl().lastIndexOf("/") + 1, day1Bean.getUrl().lastIndexOf("."));
        String baseBath = DownloadService.cacheDir + "/" + baseName + "_0.ts";

        if (localVideoDao == null) {
            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        }

        // 判断是否已经下载如果是的话，提示已经下载过，如果没有，去下载(在异步线程中处理以下操作)
        if (localVideoDao.hasVideo(day1Bean.getUrl_thumb())) {
            ToastUtil.showToast(this, R.string.video_download_already);

        } else { // 视频未下载

            // 当前是否已经正在在下载了，开启后台服务
            if (DeviceUtils.isDownloadServiceRunning(PhotoAllNewActivity.this)) {
                if (day1Bean.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)) {
                    ToastUtil.showToast(this, "正在下载中...");
                } else {
                    ToastUtil.showToast(this, "上一个内容正在下载中...");
                }

                LogUtils.error("视频下载中");

            } else {

                ToastUtil.showToast(this, R.string.video_download_begin);
                // 先设置已经开始下载的状态
                BaseApplication.activeDownloadThumbUrl = day1Bean.getUrl_thumb();

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Runs off the main thread because it fetches the segment URL list
                            // over the network.
                            List<String> list = FileUtils.fetchTsUrls(day1Bean.getUrl(), "");

                            int id = 0;
                            for (String url : list) {

                                String[] filesss = new String[]{url, baseName + "_" + id};

                                // Every segment call passes the same thumbnail and list.size(), so
                                // the service receives the total segment count.
                                DownloadService.startDownloadWithSize(PhotoAllNewActivity.this, url, baseName + "_" + id, day1Bean.getUrl_thumb(), list.size());
                                id++;
                            }

                            for (String url : list) {
                                LogUtils.error("直播历史下载==url==" + url);
                            }
                            LogUtils.error("直播历史下载==day1Bean.getUrl()==" + day1Bean.getUrl());
                            LogUtils.error("直播历史下载==day1Bean.getThumbUrl()==" + day1Bean.getUrl_thumb());


                        } catch (Exception e) {
                            // A failure is only logged, and activeDownloadThumbUrl stays set to this item's
                            // thumbnail.
                            LogUtils.error("出错了:" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                }.start();


            }
        }
    }





    /**
     * Reads searchType, creates pictureDao, takes the list from the Intent, sets button
     * visibility, sorts the list and then builds the gallery and pager.
     */
    private void initData() {
        searchType = getIntent().getIntExtra("SearchType", 0);
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);



        // Only launchWithPictures puts this extra; when it is absent an empty list is used.
        pictureBeans = (List<PictureBeen>) getIntent().getSerializableExtra("pictureBeans");
        if (pictureBeans == null) {
            pictureBeans = new ArrayList<>();
        }



        ivDownload.setVisibility(View.VISIBLE);
        ivLove.setVisibility(View.GONE);

        // Sorts by descending timeStamp, so 300 comes before 100. Items with a timeStamp of 0 come
        // after the rest, and equal timeStamps keep their relative order, because the sort is stable.
        Collections.sort(pictureBeans, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByTimeStamp((PictureBeen) o1, (PictureBeen) o2);
            }

            public int compareByTimeStamp(PictureBeen s1, PictureBeen s2) {
                int i = 0;
                if (s1.timeStamp != s2.timeStamp) {
                    if (s1.timeStamp > s2.timeStamp) {
                        i = -1;
                    } else if (s1.timeStamp < s2.timeStamp) {
                        i = 1;
                    }
                }
                return i;
            }
        });



        initGallery();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only pictureInfos is put in the bundle; pictureBeans is not.
        outState.putSerializable("pictureInfos", (Serializable) pictureInfos);
    }

    /**
     * Builds the gallery adapter and listener, selects position, then builds the pager. MSG_44
     * calls it again, which creates both adapters anew over the same pictureBeans list.
     */
    private void initGallery() {
        LogUtils.error("==精选=initListUIData");
        galleryAdapter = new GalleryPhotoAdapter(pictureBeans);
        gallery.setAdapter(galleryAdapter);

        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {

                // A position outside the list leaves the previous selectedPicture in place.
                if (pictureBeans.size() != 0 && position < pictureBeans.size()) {
                    if (pictureBeans.get(position) != null) {
                        selectedPicture = pictureBeans.get(position);
                    }
                }
                // Both branches move the pager to the gallery position and refresh it; the else
                // branch also clears the one-shot flags firstSelection and ignoreSelection.
                if (!firstSelection && !ignoreSelection) {
                    LogUtils.error("==11111=1=position=" + position);
                    // layoutManager stays null until initRecyclerView has run, so a selection
                    // callback before then only updates selectedPicture.
                    if (layoutManager != null) {
                        LogUtils.error("==11111=11=position=" + position);
                        layoutManager.scrollToPositionWithOffset(position, 0);
                        rl.smoothScrollToPosition(position);
                        brownAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (firstSelection) firstSelection = false;
                    if (ignoreSelection) ignoreSelection = false;
                    LogUtils.error("==11111=0=position=" + position);
                    if (layoutManager != null) {
                        LogUtils.error("==11111=00=position=" + position);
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
        if (pictureBeans != null && pictureBeans.size() > 0) {
            if (pictureBeans.size() - 1 >= position) {
            }
        }
        // The gallery selection drives the first onItemSelected call; lastPosition keeps the same
        // index for the pager built next.
        gallery.setSelection(position);
        lastPosition = position;

        LogUtils.error("==lastPosition==" + lastPosition);
        initRecyclerView();
    }

    /**
     * Creates the layout manager on lastPosition and the pager adapter over the shared list. It
     * wires pager position changes back to the gallery, and full-screen changes into this
     * activity's fields.
     */
    private void initRecyclerView() {
        LogUtils.error("==精选=initRecycleViewData");
        layoutManager = new PhotoAllLinearLayoutManager(this, lastPosition);
        layoutManager.setOrientation(PhotoAllLinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPositionWithOffset(lastPosition, 0);
        rl.setLayoutManager(layoutManager);
        brownAdapter = new PhotoAllBrownAdapter(pictureBeans, rl, this);
        rl.setAdapter(brownAdapter);

        rl.smoothScrollToPosition(lastPosition);

        // 设置选中项监听
        layoutManager.setOnSelectPositionChangedListener(new PhotoAllLinearLayoutManager.OnSelectPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                LogUtils.error("==精选=gallery");

                LogUtils.error("=gallery==");
                // gallery is null after ButterKnife.unbind, so a late callback is dropped.
                if (gallery != null) {
                    LogUtils.error("=gallery=2121=");
                    gallery.setSelection(position);
                }
            }
        });

        // 设置全屏状态改变监听
        brownAdapter.setFullScreenListener(new PhotoAllBrownAdapter.OnFullScreenListen() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout rl, RelativeLayout parent) {
                // 回调
                fullScreen = isFullScreen;
                fullScreenLayout = rl;
                fullScreenContainer = parent;

                // Scrolling is turned off in full screen so the pager cannot be swiped away from
                // the full-screen video.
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

    /**
     * Refreshes the pager adapter after a deletion.
     */
    private void refreshBrownList() {

        LogUtils.error("==精选=333=");
        brownAdapter.notifyDataSetChanged();
    }

    /**
     * Unbinds views and unregisters from EventBus, then pauses any playing pager videos before the
     * base class tears down.
     */
    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        LogUtils.error("相册详情==onDestroy==");
        EventBus.getDefault().unregister(this);

        if (brownAdapter != null) {
            LogUtils.error("相册详情==onDestroy=1=");
            brownAdapter.pauseVideos();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * For the back key, it either leaves video full screen or finishes, and it returns true so the
     * key is consumed; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        LogUtils.error("==keyCode===" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreen) {
                // Clears both this activity's flag and the static BrownPlayerView.fullScreen flag
                // before restoring the views saved from the full-screen callback.
                BrownPlayerView.fullScreen = fullScreen = false;
                if (layoutManager != null) {
                    layoutManager.setScrollEnabled(true);
                }
                FullScreenUtils.exitVideoFullScreen(this, fullScreenLayout, fullScreenContainer);
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Handles only MSG_44: it stores the payload as pictureInfos and rebuilds the gallery and
     * pager from the existing pictureBeans.
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
        if (msg.code == EventBusMsg.MSG_44) {
            LogUtils.error("==精选=code");

            pictureInfos = (List<PictureInfo>) msg.data;
            initGallery();

        }

    }

    /**
     * Puts position, title and SearchType but no pictureBeans extra.
     */
    public static void launch(Context mContext, int positon, String title, int searchType) {
        Intent i = new Intent(mContext, PhotoAllNewActivity.class);
        i.putExtra("position", positon);
        i.putExtra("title", title);
        i.putExtra("SearchType", searchType);

        mContext.startActivity(i);
    }

    public static void launchWithPictures(Context mContext, int positon, String title, int searchType,List<PictureBeen> pictures) {
        Intent i = new Intent(mContext, PhotoAllNewActivity.class);
        i.putExtra("position", positon);
        i.putExtra("title", title);
        i.putExtra("SearchType", searchType);
        // The list is cast to Serializable for the extra, so it must be a serializable list such
        // as ArrayList, or the cast throws ClassCastException.
        i.putExtra("pictureBeans", (Serializable) pictures);

        mContext.startActivity(i);
    }


    /**
     * 删除相册
     *
     * @param ids 相册数组
     */
    private void deletePictures(String[] ids) {



        // Sends the ids to the server. Only a reply whose JSON field "ret" is 0 removes the item
        // locally; any other outcome just shows a toast.
        ApiUtils.deleteAlbumItems(ids, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {


                // An empty or null response body does nothing here, and only onFinish runs.
                if (bytes != null && bytes.length > 0) {
                    try {
                        JSONObject obj = new JSONObject(new String(bytes));
                        LogUtils.error("相册删除==resp==" + new String(bytes));
                        int status_code = obj.optInt("ret");
                        LogUtils.error("==status_code==" + status_code);
                        // On success, it removes the item locally and posts MSG_31 with searchType
                        // and MSG_153 with the first deleted id.
                        if (status_code == 0) {
                            onPictureDeleted(true);
                            ToastUtil.showToast(PhotoAllNewActivity.this
                                    , getString(R.string.delete_success));
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_31, searchType));

                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_153, ids[0]));

                        } else {

                            // Shows the server's "msg" text when "ret" is not 0.
                            ToastUtil.showToast(PhotoAllNewActivity.this, obj.optString("msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("相册删除===" + e.getMessage());
                        // A response that is not valid JSON is reported as a failed delete.
                        ToastUtil.showToast(PhotoAllNewActivity.this,
                                getString(R.string.delete_fail));
                    }


                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils.error("锁定相册删除==失败==" + i);
                ToastUtil.showToast(PhotoAllNewActivity.this,
                        getString(R.string.delete_fail));
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the loading dialog is always
                // dismissed.
                loadingDialog.dismiss();


                super.onFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share dialog's flows can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // tryCloseFullScreen returns whether it handled back; only when it did not, or when there
        // is no adapter, does the activity close.
        if (brownAdapter == null || !brownAdapter.tryCloseFullScreen()) {
            super.onBackPressed();
        }
    }
}
