/*
 * Shows one album entry picked from a list passed in by the caller, with a swipeable gallery that
 * changes the current entry. An entry can fill up to three panels: a front-camera panel, a plain
 * rear panel, and a panoramic panel drawn by the panorama wrapper on a GL surface.
 * updateCameraViews picks the visible panels from the entry's camera value, the size of its
 * sub-item list and the device's full-view capability, and it rewrites the shared URL fields.
 * Panoramic playback runs on the flags isPlaying, isComplete and isFirstPlay and on three handler
 * tasks for progress ticks, time-bar hiding and control fading, so any path that switches entries,
 * deletes or tears down must cancel those tasks and reset the flags. The bottom bar downloads,
 * deletes through the album API or shares the current entry, and a successful delete removes it
 * locally and moves to a neighbour.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.eapil.lib.EapilMediaPlayerWrapper;
import com.eapil.lib.EapilPanoViewWrapper;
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
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ShareNewDialog;
import com.xj.common_lib.widget.View.EcoGalleryAdapterView;
import com.xj.common_lib.widget.View.WGallery;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.GalleryPhotoAdapter;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 全景详情.
 */

@Route(path = "/xj_main/PhotoAllDetailActivity")
public class PhotoAllDetailActivity extends AppCompatActivity implements
        SensorEventListener, EapilMediaPlayerWrapper.PlayerCallback {

    private RelativeLayout picLayout;//整个
    private RelativeLayout frontLayout;//前出
    private BrownPlayerView frontPlayer;//前出播放器
    private ImageView frontImage;//前出图片
    private TextView frontPlayerText;//前出顶部文字
    private TextView behindPlayerText;//全景后录顶部文字
    private RelativeLayout behindLayout;//全景后录整个
    private GLSurfaceView glSurfaceView;
    private TextView positionView;
    private TextView allTimeText;//相册详情时间
    private TextView timeView;
    private RelativeLayout behindNormalLayout;//普通后录整个
    private BrownPlayerView behindNormalPlayer;//普通后录播放器
    private ImageView behindNormalImage;//普通后录图片
    private TextView behindNormalText;//普通后录顶部文字
    private DeviceFunction deviceFunction;//设备权限
    private RelativeLayout titleLayout;
    private LinearLayout backLayout;
    private TextView titleView;
    private LinearLayout bottomLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout loveLayout;
    private RelativeLayout downloadLayout;
    private RelativeLayout deleteLayout;
    private RelativeLayout surfaceLayout;//整个播放界面
    private ImageView thumbnailView;//封面

    ImageView leftArrow;
    ImageView rightArrow;
    public ImageView playButton;//播放按钮
    public ProgressBar progressBar;
    private ImageView indicatorView;//加载中
    private ImageView fullScreenButton;//全屏
    RelativeLayout timeBar;//时间
    TextView currentTimeView;//全景后前录时间（开始）
    TextView finalTimeView;//全景后前录时间（结束）
    LinearLayout timeLayout;
    private TextView modeText;//选择界面
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private boolean isFrontFullScreen, isBehindFullScreen;//按钮点击是否全屏
    /**
     * isFullScreen is true while the panorama panel is in landscape and stretched over the whole
     * screen. The full-screen button, the back button and the back key each return to portrait
     * first when it is set, before they do anything else.
     */
    public boolean isFullScreen, flagC = true;
    private long duration;
    private SurfaceViewTouchListener touchListener;
    private RelativeLayout rootLayout;
    private ImageView panoImage;
    private ShareNewDialog shareDialog;
    private String videoUrl;//当前全景视频地址
    private String behindThumbUrl;
    private String frontVideoUrl, frontThumbUrl;//前出地址原图/缩略图
    private PictureBeen currentPicture;//当前点击的item
    /**
     * Numeric twin of currentMode, set by the mode picker: 0 for the ball view, 1 for the small
     * planet, 2 for wide screen and 6 for the four-way split.
     */
    private int currentModeIndex = 0;
    /**
     * 0 while the panorama player is idle, paused or finished, and 1 once playVideo has started
     * it. It is reset to 0 wherever the play icon is put back.
     */
    public int playState = 0;
    /**
     * Mode keys shared with the mode pop-up. The pop-up's click listener handles only NORMAL,
     * PLANT, WIDE and FOUR. When VR_MODE is current, the drag and pinch handling below is switched
     * off.
     */
    private static final String VR_MODE = "VRMODE";
    private static final String NORMAL_MODE = "NORMALMODE";
    private static final String PLANT_MODE = "PLANTMODE";
    private static final String WIDE_MODE = "WIDEMODE";
    private static final String ORTH_MODE = "ORTHMODE";
    private static final String THREE_MODE = "THREEMODE";
    private static final String FOUR_MODE = "FOURMODE";
    private static final String CYL_MODE = "CYLMODE";

    private String currentMode;
    private static final int ACTION_ONE = 1;
    private static final int ACTION_TWO = 2;
    private int hideDelayValue = 30000;
    /**
     * Finger distance recorded at the first two-finger move of a gesture. onDown resets it to 0,
     * so each new touch sequence takes a fresh baseline, and every later pinch step is compared
     * against that one baseline.
     */
    private float lastSpan;
    private PointF downPoint = new PointF();
    private PointF lastPoint = new PointF();
    private GestureDetector gestureDetector;
    private SensorManager sensorManager = null;
    private Sensor rotationSensor;
    private float[] rotationMatrix = new float[16];
    private float[] orientationValues = new float[3];
    /**
     * touchMode is 1 while a two-finger pinch is active, which makes onScroll ignore drags, and it
     * becomes 2 when the finger lifts. position is the index of currentPicture in pictureBeans and
     * is kept in step by the gallery listener and by refreshAfterDelete.
     */
    private int touchMode, unusedCount, position;
    private int unusedState = 0;
    private int unusedIndex;
    private float unusedScale;
    private float unusedOffset;
    private boolean unusedFlag;
    private View unusedView;
    private String unusedText;
    private TfVideoDao tfVideoDao;
    private EapilMediaPlayerWrapper mediaPlayer;
    private EapilPanoViewWrapper panoView;
    /**
     * Main-thread handler. It runs the three tasks below and the delayed UI runnables posted by
     * pause and completion, so removeCallbacks on it is how every pending UI change is cancelled.
     */
    private Handler handler = new Handler();
    /**
     * One instance of each task is created for the activity's lifetime, so handler.removeCallbacks
     * with that instance removes every pending post of it.
     */
    private ProgressTask progressTask = new ProgressTask();
    private TimeBarTask timeBarTask = new TimeBarTask();
    private BarAnimationTask barAnimationTask = new BarAnimationTask();

    private LoadingDialog loadingDialog;//加载框
    private int searchType;
    private ImmersionBar immersionBar;
    private String pageTitle;
    private List<PictureBeen> pictureBeans;//整个数据
    private GalleryPhotoAdapter galleryAdapter;
    private UnBindDeviceDialog deleteDialog;
    private LocalVideoDao localVideoDao;
    private WGallery gallery;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        /**设置全屏**/
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoall_browse);
        rootLayout = (RelativeLayout) findViewById(R.id.lay_all);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.video_play);
        positionView = (TextView) findViewById(R.id.tv_position_behind);
        timeView = (TextView) findViewById(R.id.tv_time_behind);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        downloadLayout = (RelativeLayout) findViewById(R.id.iv_download);
        loveLayout = (RelativeLayout) findViewById(R.id.iv_love);
        deleteLayout = (RelativeLayout) findViewById(R.id.iv_delete);
        shareLayout = (RelativeLayout) findViewById(R.id.iv_share);
        panoImage = (ImageView) findViewById(R.id.img_play_behind);
        surfaceLayout = (RelativeLayout) findViewById(R.id.ll_surfaceView);
        topLayout = (RelativeLayout) findViewById(R.id.rl_title);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        fullScreenButton = (ImageView) findViewById(R.id.bt_full_screenb);
        fadeInAnimation = AnimationUtils.loadAnimation(PhotoAllDetailActivity.this, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(PhotoAllDetailActivity.this, R.anim.activity_alpha_out);
        progressBar = (ProgressBar) findViewById(R.id.pb_behind);
        leftArrow = (ImageView) findViewById(R.id.iv_left_behind);
        rightArrow = (ImageView) findViewById(R.id.iv_right_behind);
        timeBar = (RelativeLayout) findViewById(R.id.time_bar_behind);
        currentTimeView = (TextView) findViewById(R.id.tv_current_timeb);
        finalTimeView = (TextView) findViewById(R.id.tv_final_timeb);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time_behind);
        playButton = (ImageView) findViewById(R.id.iv_play_behind);
        thumbnailView = (ImageView) findViewById(R.id.iv_thumbnail_behind);
        indicatorView = (ImageView) findViewById(R.id.iv_indicator_behind);
        modeText = (TextView) findViewById(R.id.tv_moden_behind);
        gallery = (WGallery) findViewById(R.id.gallery);
        picLayout = (RelativeLayout) findViewById(R.id.rl_pic);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        frontLayout = (RelativeLayout) findViewById(R.id.rl_front);
        frontPlayer = (BrownPlayerView) findViewById(R.id.photo_player_front);
        frontImage = (ImageView) findViewById(R.id.img_front);
        frontPlayerText = (TextView) findViewById(R.id.tv_player_front);
        behindPlayerText = (TextView) findViewById(R.id.tv_player_behind);
        behindLayout = (RelativeLayout) findViewById(R.id.rl_ll_behind);
        allTimeText = (TextView) findViewById(R.id.tv_time_all);
        behindNormalLayout = (RelativeLayout) findViewById(R.id.rl_behind_nomal);
        behindNormalPlayer = (BrownPlayerView) findViewById(R.id.photo_player_behindno);
        behindNormalImage = (ImageView) findViewById(R.id.img_behindno);
        behindNormalText = (TextView) findViewById(R.id.tv_player_behindno);
        playState = 0;
        progressBar.setVisibility(View.GONE);
        // The order matters: the immersion bar needs titleLayout, found above; initData reads the
        // intent and fills the views; initGallery needs the pictureBeans list that initData loads;
        // and the click listeners rely on the fields both of them set.
        initImmersionBar();
        initData();
        initGallery();
        initClickListeners();
        loadingDialog = new LoadingDialog(PhotoAllDetailActivity.this);
        // The dialog's confirm text is set to the cancel wording and its cancel text to the delete
        // wording, so the deletion request is sent from the cancel-click listener.
        deleteDialog = UnBindDeviceDialog.LoginDialogFactory.create(PhotoAllDetailActivity.this);
        deleteDialog.updateConfirmText(getString(R.string.cancel_photo)).updateCancelText(getString(R.string.delete))
                .setContent(getString(R.string.Permanently_delete_images));
        deleteDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {
                // A one-element id array is always built. A null id becomes an empty string, so
                // the request is still sent with that value rather than skipped.
                String[] ids;
                if (currentPicture.get_id() != null) {
                    ids = new String[1];
                    ids[0] = currentPicture.get_id();
                } else {
                    ids = new String[1];
                    ids[0] = "";
                }
                deleteRemotePhotos(ids);
            }
        });
    }

    /**
     * Reads the intent extras and fills the first screen. It expects the pictureBeans extra to be
     * present and position to be a valid index, because pictureBeans.get(position) is called
     * without checks.
     */
    private void initData() {
        // Falls back to a fresh DeviceFunction when none is stored, so updateCameraViews can call
        // getFull() on an object either way.
        if (PhoneUtils.getDeviceFunction() == null) {
            LogUtils.error("详情==DeviceFunction==null");
            deviceFunction = new DeviceFunction();
        } else {
            LogUtils.error("详情==DeviceFunction==notnull");
            deviceFunction = PhoneUtils.getDeviceFunction();
        }
        //获取搜索类型
        searchType = getIntent().getIntExtra("SearchType", 0);
        //相册列表集合
        pictureBeans = (List<PictureBeen>) getIntent().getSerializableExtra("pictureBeans");
        position = getIntent().getIntExtra("position", 0);
        pageTitle = getIntent().getStringExtra("title");
        currentPicture = pictureBeans.get(position);//当前点击对应的item
        videoUrl = currentPicture.getUrl();
        // Only the thumbnail is decoded here. videoUrl keeps the raw value and is decoded at each
        // place it is loaded as an image, while the panorama player receives it undecoded.
        behindThumbUrl = ActivityUtils.decodeUrl(currentPicture.getUrl_thumb());
        LogUtils.error("ImageBrowseActivity==url==" + videoUrl);

        if (currentPicture.getAddress() != null && !"".equals(currentPicture.getAddress())) {
            positionView.setText("拍摄位置：" + currentPicture.getAddress());
        } else {
            positionView.setText("拍摄位置：未知");
        }
        if (currentPicture.getCreate_time() != null && !"".equals(currentPicture.getCreate_time())) {
            // The create time is parsed to a number and turned back into a string for the
            // formatters. The detail label gets the full date-time form and the overlay text gets
            // the shorter formatTime form.
            String time = TimeUtils.formatDateTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
            timeView.setText("拍摄时间：" + time);
            String allTime = TimeUtils.formatTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
            allTimeText.setText(allTime);
        } else {
            timeView.setText("拍摄时间：未知");
            allTimeText.setText("未知");
        }
//从SearchType判断属于哪个页面
        if (searchType == 0) {
            titleView.setText(getResources().getString(R.string.Cloud_storage_album));
        } else if (searchType == 14) {
            titleView.setText(getResources().getString(R.string.car_photo));
        } else if (searchType == 13) {
            titleView.setText(getResources().getString(R.string.park_photo));
        } else if (searchType == 11) {
            titleView.setText(getResources().getString(R.string.long_photo));
        } else if (searchType == 10) {
            titleView.setText(getResources().getString(R.string.long_video));
        } else if (searchType == 15) {
            titleView.setText(getResources().getString(R.string.sos_video));
        }
/**
 * 前出相册
 */
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) frontPlayer.getLayoutParams();
        // 0.5625 is 9/16, so every media panel is laid out at 16:9 of the portrait width. For
        // example, a width of 1080 gives 1080 × 0.5625 = 607.5, which the int cast truncates to a
        // height of 607.
        params.width = BaseApplication.portraitScreenWidth;//控件的宽强制设成屏幕宽度
        params.height = (int) ((double) params.width * 0.5625);//控件的高强制设成宽度的0.5625倍
        frontPlayer.setLayoutParams(params);
        frontPlayer.fillWidth = false;
        // The front player's thumbnail and video sources come from frontThumbUrl and
        // frontVideoUrl, which updateCameraViews refreshes when it walks an entry's sub-items.
        frontPlayer.setThumbnail(frontThumbUrl);
        frontPlayer.setVideoPath(frontVideoUrl);
        frontPlayer.setParent(frontLayout);
        frontPlayer.setNeedFastForward(true);//是否需要快进
        // 监听全屏切换
        frontPlayer.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout mcLayout, RelativeLayout parentLayout) {
                isFrontFullScreen = isFullScreen;
            }
        });
        frontImage.setLayoutParams(new RelativeLayout.LayoutParams(
                BaseApplication.portraitScreenWidth,
                (int) ((double) BaseApplication.portraitScreenWidth * 0.5625)));
        Glide.with(this).load(ActivityUtils.decodeUrl(frontVideoUrl))
                .error(R.drawable.ic_photo_album3x).into(frontImage);

        /**
         * 普通后录相册
         */
        RelativeLayout.LayoutParams paramsBackNormal = (RelativeLayout.LayoutParams) behindNormalPlayer.getLayoutParams();
        paramsBackNormal.width = BaseApplication.portraitScreenWidth;//控件的宽强制设成屏幕宽度
        paramsBackNormal.height = (int) ((double) paramsBackNormal.width * 0.5625);//控件的高强制设成宽度的0.5625倍
        behindNormalPlayer.setLayoutParams(paramsBackNormal);
        behindNormalPlayer.fillWidth = false;
        behindNormalPlayer.setThumbnail(behindThumbUrl);
        behindNormalPlayer.setVideoPath(videoUrl);
        behindNormalPlayer.setParent(behindNormalLayout);
        behindNormalPlayer.setNeedFastForward(true);//是否需要快进
        // 监听全屏切换
        behindNormalPlayer.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout mcLayout, RelativeLayout parentLayout) {
                isBehindFullScreen = isFullScreen;
            }
        });
        behindNormalImage.setLayoutParams(new RelativeLayout.LayoutParams(
                BaseApplication.portraitScreenWidth,
                (int) ((double) BaseApplication.portraitScreenWidth * 0.5625)));
        Glide.with(this).load(ActivityUtils.decodeUrl(videoUrl))
                .error(R.drawable.ic_photo_album3x).into(behindNormalImage);
        /**
         * 全景相册
         */
        surfaceLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                BaseApplication.portraitScreenWidth,
                (int) ((double) BaseApplication.portraitScreenWidth * 0.5625)));
        showThumbnail();
        initSensor();
        initPlayer();
        panoImage.setLayoutParams(new RelativeLayout.LayoutParams(
                BaseApplication.portraitScreenWidth, (int) ((double) BaseApplication.portraitScreenWidth * 0.5625)));
        Glide.with(this).load(R.drawable.xc_3d_pic)
                .crossFade().placeholder(getResources()
                .getDrawable(R.drawable.xc_3d_pic)).error(getResources()
                .getDrawable(R.drawable.xc_3d_pic)).centerCrop().into(panoImage);
        // The extension decides the panorama panel: a URL ending in .mp4 or .ts shows the GL video
        // surface, and anything else, including an empty URL, shows the static panorama image.
        // Because && binds tighter than ||, the test reads as empty OR (not .mp4 AND not .ts), so
        // "a.jpg" selects the image.
        if (TextUtils.isEmpty(currentPicture.getUrl())
                || (!currentPicture.getUrl().endsWith(".mp4")) && (!currentPicture.getUrl().endsWith(".ts"))) {
            surfaceLayout.setVisibility(View.GONE);
            panoImage.setVisibility(View.VISIBLE);
        } else {
            surfaceLayout.setVisibility(View.VISIBLE);
            panoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Recolours the three panel captions to mark the entry's camera and then sets which panels are
     * visible. With two sub-items the front panel shows, and the rear slot is the panorama when
     * getFull() is 1 and the plain rear panel otherwise. Without two sub-items, camera 1 shows
     * only the front panel, camera 2 only the plain rear, and any other value only the panorama.
     * The entry's sub-item list must not be null.
     */
    private void updateCameraViews(PictureBeen mBeen) {
        List<PhotoTwoBean> photoList = mBeen.getPhotoTwoBeans();
        if (mBeen.getCamera() == 1) {
            frontPlayerText.setTextColor(getResources().getColor(R.color.system_color));
            behindPlayerText.setTextColor(getResources().getColor(R.color.white));
            behindNormalText.setTextColor(getResources().getColor(R.color.white));
        } else if (mBeen.getCamera() == 2) {
            frontPlayerText.setTextColor(getResources().getColor(R.color.white));
            behindPlayerText.setTextColor(getResources().getColor(R.color.white));
            behindNormalText.setTextColor(getResources().getColor(R.color.system_color));
        } else {
            frontPlayerText.setTextColor(getResources().getColor(R.color.white));
            behindPlayerText.setTextColor(getResources().getColor(R.color.system_color));
            behindNormalText.setTextColor(getResources().getColor(R.color.white));
        }
        if (photoList.size() == 2) {
            LogUtils.error("滑动判断==0===");
            frontLayout.setVisibility(View.VISIBLE);
            if (deviceFunction.getFull() == 1) {
                behindLayout.setVisibility(View.VISIBLE);
                allTimeText.setVisibility(View.VISIBLE);
                behindNormalLayout.setVisibility(View.GONE);
            } else {
                behindLayout.setVisibility(View.GONE);
                allTimeText.setVisibility(View.GONE);
                behindNormalLayout.setVisibility(View.VISIBLE);
            }
        } else if (mBeen.getCamera() == 1) {
            LogUtils.error("滑动判断==1===");
            frontLayout.setVisibility(View.VISIBLE);
            behindLayout.setVisibility(View.GONE);
            allTimeText.setVisibility(View.GONE);
            behindNormalLayout.setVisibility(View.GONE);
        } else if (mBeen.getCamera() == 2) {
            LogUtils.error("滑动判断==2===");
            frontLayout.setVisibility(View.GONE);
            behindLayout.setVisibility(View.GONE);
            allTimeText.setVisibility(View.GONE);
            behindNormalLayout.setVisibility(View.VISIBLE);
        } else {
            LogUtils.error("滑动判断==4===");
            frontLayout.setVisibility(View.GONE);
            behindLayout.setVisibility(View.VISIBLE);
            allTimeText.setVisibility(View.VISIBLE);
            behindNormalLayout.setVisibility(View.GONE);
        }
        /**
         * 通过遍历设置，前后VR状态
         */
        for (PhotoTwoBean temp : photoList) {
            if (temp.getCamera() == 1) {
                frontVideoUrl = temp.getUrl();
                frontThumbUrl = temp.getUrl_thumb();
                if (!TextUtils.isEmpty(mBeen.getUrl()) && (mBeen.getUrl().endsWith(".mp4") || mBeen.getUrl().endsWith(".ts"))) {
                    frontPlayer.setVisibility(View.VISIBLE);
                    frontImage.setVisibility(View.GONE);
                    // The running player tasks are stopped before the thumbnail and path are
                    // swapped, so the old clip's work does not continue against the new source.
                    frontPlayer.stopTasks();
                    frontPlayer.setThumbnail(frontThumbUrl);
                    frontPlayer.setVideoPath(frontVideoUrl);
                } else {
                    frontPlayer.setVisibility(View.GONE);
                    frontImage.setVisibility(View.VISIBLE);
                    Glide.with(PhotoAllDetailActivity.this)
                            .load(ActivityUtils.decodeUrl(frontVideoUrl))
                            .error(R.drawable.ic_photo_album3x)
                            .into(frontImage);
                }
            }
            if (temp.getCamera() == 2) {
                videoUrl = temp.getUrl();
                behindThumbUrl = temp.getUrl_thumb();
                if (!TextUtils.isEmpty(mBeen.getUrl()) && (mBeen.getUrl().endsWith(".mp4") || mBeen.getUrl().endsWith(".ts"))) {
                    behindNormalPlayer.setVisibility(View.VISIBLE);
                    behindNormalImage.setVisibility(View.GONE);
                    behindNormalPlayer.stopTasks();
                    behindNormalPlayer.setThumbnail(behindThumbUrl);
                    behindNormalPlayer.setVideoPath(videoUrl);
                } else {
                    behindNormalPlayer.setVisibility(View.GONE);
                    behindNormalImage.setVisibility(View.VISIBLE);
                    Glide.with(PhotoAllDetailActivity.this)
                            .load(ActivityUtils.decodeUrl(videoUrl))
                            .error(R.drawable.ic_photo_album3x)
                            .into(behindNormalImage);
                }
            }
            if (temp.getCamera() == 4) {
                videoUrl = temp.getUrl();
                behindThumbUrl = temp.getUrl_thumb();
                if (!TextUtils.isEmpty(mBeen.getUrl()) && (mBeen.getUrl().endsWith(".mp4") || mBeen.getUrl().endsWith(".ts"))) {
                    surfaceLayout.setVisibility(View.VISIBLE);
                    panoImage.setVisibility(View.GONE);
                    // Puts the panorama overlay back to its idle state (thumbnail, play icon,
                    // playState 0) for the newly selected clip.
                    showThumbnail();
                } else {
                    surfaceLayout.setVisibility(View.GONE);
                    panoImage.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Builds the gesture detector that SurfaceViewTouchListener feeds single-pointer events to,
     * looks up the rotation-vector sensor, and starts in NORMAL_MODE so the drag and pinch checks
     * pass.
     */
    private void initSensor() {
        gestureDetector = new GestureDetector(getApplicationContext(), new MotionGestureListener());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        currentMode = NORMAL_MODE;
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // When videoUrl is empty, no wrapper is built and panoView stays null. The play, pause,
        // lifecycle and release paths check for that null.
        LogUtils.error("VideoAllPlayerView===initPlayerInfo==" + videoUrl);
        if (!TextUtils.isEmpty(videoUrl)) {
            // The wrapper receives the phone model when one is stored and a fixed string
            // otherwise, together with a fixed code and the GL surface it renders into.
            if (TextUtils.isEmpty(PhoneUtils.getModel())) {
                String token = "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6";
                String code = "123";
                panoView = new EapilPanoViewWrapper(
                        PhotoAllDetailActivity.this, token, code, glSurfaceView);
            } else {
                String code = "123";
                panoView = new EapilPanoViewWrapper(
                        PhotoAllDetailActivity.this, PhoneUtils.getModel(), code, glSurfaceView);
            }
            // mediaPlayer is kept so that onPrepared can read the duration and ProgressTask can
            // read the position. This activity is registered as the callback for frame, prepared
            // and completion events.
            mediaPlayer = panoView.getMediaPlayer();
            panoView.renderInitCameraAttribute(0.0f, 0.0f, 0.0f);
            panoView.renderSetIsShowLogo(false);
            panoView.getMediaPlayer().setPlayerCallback(this);
            LogUtils.error("VideoAllPlayerView===暂停==");
            touchListener = new SurfaceViewTouchListener(1);
            // Touch handling on the surface is attached only after a wrapper exists, because the
            // gesture paths call panoView directly.
            glSurfaceView.setOnTouchListener(touchListener);
        }
    }

    private void initGallery() {
        LogUtils.error("==精选=initGallery");
        galleryAdapter = new GalleryPhotoAdapter(pictureBeans);
        gallery.setAdapter(galleryAdapter);
        gallery.setSelection(position);
        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                // Ignores selections that fall outside the list or land on a null entry, for
                // example a stale index after items were removed.
                if (pictureBeans.size() == 0
                        || position >= pictureBeans.size()
                        || pictureBeans.get(position) == null) {
                    return;
                }
                LogUtils.error("VideoAllPlayerView==initGallery==");
                currentPicture = pictureBeans.get(position);
                // The listener parameter hides the field, so the field is set through the outer
                // instance. refreshAfterDelete later relies on it to know which index to remove
                // around.
                PhotoAllDetailActivity.this.position = position;
                // Switching entries cancels the control fade and the progress ticks and pauses
                // every player. It then resets isComplete, isPlaying and isFirstPlay, so the next
                // play tap goes through reopenVideoPath with the new videoUrl instead of resuming
                // the old clip.
                handler.removeCallbacks(barAnimationTask);
                progressTask.stopProgress();
                if (panoView != null && panoView.isPlaying()) {
                    panoView.onPause();
                }
                if (frontPlayer != null && frontPlayer.playing) {
                    frontPlayer.pauseIfPlaying();
                }
                if (behindNormalPlayer != null && behindNormalPlayer.playing) {
                    behindNormalPlayer.pauseIfPlaying();
                }
                indicatorView.setVisibility(View.GONE);
                isComplete = false;
                isPlaying = false;
                isFirstPlay = true;
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                // This has to run after currentPicture is reassigned, because it rewrites the URL
                // fields and panel visibility from that entry.
                updateCameraViews(currentPicture);
                if (currentPicture.getAddress() != null && !"".equals(currentPicture.getAddress())) {
                    positionView.setText("拍摄位置：" + currentPicture.getAddress());
                } else {
                    positionView.setText("拍摄位置：未知");
                }
                if (currentPicture.getCreate_time() != null && !"".equals(currentPicture.getCreate_time())) {
                    String time = TimeUtils.formatDateTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
                    timeView.setText("拍摄时间：" + time);
                    String allTime = TimeUtils.formatTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
                    allTimeText.setText(allTime);
                } else {
                    timeView.setText("拍摄时间：未知");
                    allTimeText.setText("未知");
                }
            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

            }
        });
    }

    /**
     * 设置缩略图
     */

    public void showThumbnail() {
        // Resets only the overlay: thumbnail, time text and play icon are shown and playState goes
        // to 0. The isPlaying and isComplete flags are left for the caller to set.
        LogUtils.error("VideoAllPlayerView===setThumbnail==");
        thumbnailView.setVisibility(View.VISIBLE);
        allTimeText.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        indicatorView.setVisibility(View.GONE);
        Glide.with(this).load(R.drawable.xc_3d_sp).centerCrop().error(R.drawable.xc_3d_sp).into(thumbnailView);

    }

    private void hideControls() {
        // The end listener hides the buttons only while the video is playing and not complete.
        // While paused or complete, only the animation fades them and their visibility stays set.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.error("VideoAllPlayerView==00=");
                progressBar.setVisibility(View.GONE);
                if (!isComplete && isPlaying) {
                    playButton.setVisibility(View.GONE);
                    fullScreenButton.setVisibility(View.GONE);
                    modeText.setVisibility(View.GONE);
                }
            }
        });
        // The same fade-out animation object is shared by all four views, and setAnimationListener
        // replaces any earlier listener, so each call installs the end handler afresh.
        progressBar.startAnimation(fadeOutAnimation);
        playButton.setAnimation(fadeOutAnimation);
        fullScreenButton.startAnimation(fadeOutAnimation);
        modeText.startAnimation(fadeOutAnimation);
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        // titleLayout is handed to ImmersionBar as the title bar, and the screen helper is applied
        // afterwards.
        ImmersionBar.setTitleBar(this, titleLayout);
        ScreenUtils.setupScreen(this);
    }

    private void initClickListeners() {
        /**
         * 前出
         */
        frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer with a one-element list holding the decoded front URL,
                // starting at index 0.
                List<String> list = new ArrayList<>();
                list.add(ActivityUtils.decodeUrl(frontVideoUrl));
                LogUtils.error("车辆报警==url==" + frontVideoUrl);
                ImageBrowseActivity.start(PhotoAllDetailActivity.this,
                        list, 0);
            }
        });
        /**
         * 后录
         */
        behindNormalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add(ActivityUtils.decodeUrl(videoUrl));
                LogUtils.error("车辆报警==url==" + videoUrl);
                ImageBrowseActivity.start(PhotoAllDetailActivity.this,
                        list, 0);
            }
        });
        /**
         * 播放暂停
         */
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("==实时录制=isPlaying=" + isPlaying);
                // The play button toggles on isPlaying, not on playState, so both must change
                // together in every path that starts or stops playback.
                if (!isPlaying) {
                    playVideo();
                } else {
                    pauseVideo();
                }
            }
        });
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving full screen restores portrait, the labels, the bars and the gallery, and
                // shrinks the surface back to 16:9. The front panel is brought back only when the
                // entry has two sub-items or camera 1, which matches the visibility rule in
                // updateCameraViews. The back button and the back key repeat this same block, so
                // the three copies must change together.
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    positionView.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    picLayout.setVisibility(View.VISIBLE);
                    if (currentPicture != null) {
                        if (currentPicture.getPhotoTwoBeans().size() == 2 || currentPicture.getCamera() == 1) {
                            frontLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    surfaceLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            BaseApplication.portraitScreenWidth,
                            (int) ((double) BaseApplication.portraitScreenWidth * 0.5625)));
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    positionView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    picLayout.setVisibility(View.GONE);
                    isFullScreen = true;
                    if (currentPicture != null) {
                        if (currentPicture.getPhotoTwoBeans().size() == 2 || currentPicture.getCamera() == 1) {
                            frontLayout.setVisibility(View.GONE);
                        }
                    }
                    // In landscape, the surface takes the portrait height as its width and the
                    // portrait width as its height, filling the rotated screen. For example, a
                    // 1080×1920 portrait screen gives a surface 1920 wide and 1080 high.
                    surfaceLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            BaseApplication.portraitScreenHeight,
                            BaseApplication.portraitScreenWidth));
                }
            }
        });
        modeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is created once and re-sized on every open: its width is a third of
                // the surface and its height is the full surface height. A new item listener is
                // set each time.
                if (modePopWindow == null) {
                    modePopWindow = new SimperPopWindow(PhotoAllDetailActivity.this);
                }
                modePopWindow.setWidth(surfaceLayout.getWidth() / 3);
                modePopWindow.setHeight(surfaceLayout.getHeight());
                modePopWindow.setMode(currentMode);
                modePopWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String mode) {
                        // Each mode calls its own renderer method and updates the label. Any mode
                        // key not listed here is ignored and leaves currentMode unchanged.
                        if (NORMAL_MODE.equals(mode)) {
                            currentMode = NORMAL_MODE;
                            currentModeIndex = 0;
                            panoView.renderBallType();
                            modeText.setText("单球");
                        } else if (PLANT_MODE.equals(mode)) {
                            currentMode = PLANT_MODE;
                            panoView.renderSmallPlant();
                            modeText.setText("小星球");
                            currentModeIndex = 1;
                        } else if (WIDE_MODE.equals(mode)) {
                            currentMode = WIDE_MODE;
                            panoView.renderWideScreen();
                            modeText.setText("宽屏");
                            currentModeIndex = 2;
                        } else if (FOUR_MODE.equals(mode)) {
                            currentMode = FOUR_MODE;
                            panoView.renderFourScreenType();
                            modeText.setText("四分屏");
                            currentModeIndex = 6;
                        }
                    }
                });
                // The vertical offset is the screen width × 0.5625, which equals the portrait
                // surface height when the display width is the portrait width. For example, 1080
                // gives 607.
                int y = (int) ((double) (getResources().getDisplayMetrics().widthPixels) * 0.5625);
                modePopWindow.showAtLocation(surfaceLayout, Gravity.TOP | Gravity.LEFT, 0, y);
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    positionView.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    picLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    if (currentPicture != null) {
                        if (currentPicture.getPhotoTwoBeans().size() == 2 || currentPicture.getCamera() == 1) {
                            frontLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    surfaceLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            BaseApplication.portraitScreenWidth,
                            (int) ((double) BaseApplication.portraitScreenWidth * 0.5625)));
                } else {
                    finish();
                }
            }
        });
        panoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add(ActivityUtils.decodeUrl(videoUrl));
                LogUtils.error("车辆报警==url==" + videoUrl);
                // Opens the panorama image viewer with the decoded videoUrl and the phone model,
                // which the viewer receives as its last argument.
                ImageAllDetailActivity.start(PhotoAllDetailActivity.this,
                        list, 0, PhoneUtils.getModel());
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPicture == null) {
                    ToastUtil.showMessage(PhotoAllDetailActivity.this, getString(R.string.No_downloaded_data_selected));
                    return;
                }
                if (currentPicture != null) {
                    // The DAO is created on first use. The extension picks the branch: .mp4 and
                    // .ts go to the download service, and anything else to the picture runnable.
                    // Exceptions from either branch are printed and swallowed, so the user sees no
                    // message when one occurs.
                    if (localVideoDao == null) {
                        localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                    }
                    try {
                        if (!TextUtils.isEmpty(currentPicture.getUrl()) && (currentPicture.getUrl().endsWith(".mp4") || currentPicture.getUrl().endsWith(".ts"))) {
                            downloadVideo(currentPicture);
                        } else {
                            downloadPicture(currentPicture);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPicture == null) {
                    ToastUtil.showMessage(PhotoAllDetailActivity.this,
                            getResources().getString(R.string.No_deleted_data_selected));
                    return;
                }
                // Deletion itself runs from the dialog's cancel-click listener set up in onCreate.
                deleteDialog.show();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For search type 9, sharing stops with a toast before the dialog is built.
                if (searchType == 9) {
                    LogUtils.error("==121==ivShare=");
                    Toast.makeText(PhotoAllDetailActivity.this, "该功能暂未实现", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentPicture == null) {
                    ToastUtil.showMessage(PhotoAllDetailActivity.this, getString(R.string.No_shared_data_selected));
                    return;
                }
                if (shareDialog == null) {
                    shareDialog = new ShareNewDialog(PhotoAllDetailActivity.this);
                }
                shareDialog.setShareInfo(currentPicture, 0);
                shareDialog.show();
            }
        });
    }

    /**
     * Sends the delete request and reads the JSON body. ret 0 means success: the local list is
     * refreshed and two events are posted, one carrying searchType and one carrying the deleted
     * id. Any other ret shows the server's msg text. An empty body shows nothing, and a parse
     * failure shows the delete-failed toast. onFinish dismisses the loading dialog after both
     * success and failure.
     */
    private void deleteRemotePhotos(final String[] ids) {
        ApiUtils.deleteAlbumItems(ids, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    try {
                        JSONObject object = new JSONObject(new String(bytes));
                        LogUtils.error("相册删除==resp==" + new String(bytes));
                        int status_code = object.optInt("ret");
                        LogUtils.error("==status_code==" + status_code);
                        if (status_code == 0) {
                            refreshAfterDelete(true);
                            ToastUtil.showMessage(PhotoAllDetailActivity.this,
                                    getString(R.string.delete_success));
                            EventBus.getDefault().post(new EventBusMsg(
                                    EventBusMsg.MSG_31, searchType));
                            EventBus.getDefault().post(new EventBusMsg(
                                    EventBusMsg.MSG_153, ids[0]));
                        } else {
                            ToastUtil.showMessage(PhotoAllDetailActivity.this, object.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("相册删除===" + e.getMessage());
                        ToastUtil.showMessage(PhotoAllDetailActivity.this,
                                getString(R.string.delete_fail));
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils.error("锁定相册删除==失败==" + i);
                ToastUtil.showMessage(PhotoAllDetailActivity.this,
                        getString(R.string.delete_fail));
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    private void refreshAfterDelete(boolean b) {
        LogUtils.error("==精选=111=");
        LogUtils.error("==相册删除详情==pictureBeans=前=" + pictureBeans.toString());
        // The deleted entry is removed by equals, and then every sub-item whose _id matches the
        // deleted id is stripped from the remaining entries. asyncPictures is a copy in the same
        // order, so index i maps back to pictureBeans.get(i).
        pictureBeans.remove(currentPicture);
        LogUtils.error("==相册删除详情==pictureBeans=后=" + pictureBeans.toString());
        String curPictureId = currentPicture.get_id();
        LogUtils.error("==相册删除详情==_id==" + curPictureId);
        List<PictureBeen> asyncPictures = new ArrayList<>();//临时集合
        asyncPictures.addAll(pictureBeans);
        for (int i = 0; i < asyncPictures.size(); i++) {
            PictureBeen mPictureBeen = asyncPictures.get(i);
            List<PhotoTwoBean> mList = mPictureBeen.getPhotoTwoBeans();//数据
            List<PhotoTwoBean> tempDelete = mPictureBeen.getPhotoTwoBeans();
            // The loop iterates over a copy of the sub-item list, so tempDelete can shrink inside
            // the loop without breaking the iteration.
            for (PhotoTwoBean de : new ArrayList<>(mList)) {
                if (de.get_id().equals(curPictureId)) {
                    tempDelete.remove(de);
                    pictureBeans.get(i).setPhotoTwoBeans(tempDelete);
                }
            }
        }
        LogUtils.error("==相册删除详情==pictureBeans=终=" + pictureBeans.toString());
        LogUtils.error("==精选=222=");
        galleryAdapter.notifyDataSetChanged();
        // When nothing is left, the whole page is hidden, currentPicture becomes null so the
        // bottom buttons show their "nothing selected" toasts, and all playback is stopped.
        if (pictureBeans.isEmpty()) {
            ToastUtil.showMessage(PhotoAllDetailActivity.this, getString(R.string.no_more_data));
            currentPicture = null;
            rootLayout.setVisibility(View.GONE);
            handler.removeCallbacks(barAnimationTask);
            progressTask.stopProgress();
            if (panoView != null && panoView.isPlaying()) {
                panoView.onPause();
            }
            if (frontPlayer != null && frontPlayer.playing) {
                frontPlayer.pauseIfPlaying();
            }
            if (behindNormalPlayer != null && behindNormalPlayer.playing) {
                behindNormalPlayer.pauseIfPlaying();
            }
        } else {
            // Clamps position into the shorter list. For example, with three entries and the last
            // one (index 2) deleted, the size drops to 2, so position becomes 1. If the middle
            // entry is deleted, position stays 1 and now points at the entry that followed it.
            if (position == 0) {
                position = 0;
            } else if (position == pictureBeans.size()) {
                position = pictureBeans.size() - 1;
            }
            if (position > pictureBeans.size() - 1) {
                position = pictureBeans.size() - 1;
            }
            if (position < 0) {
                position = 0;
            }
            currentPicture = pictureBeans.get(position);
            // The same reset as a gallery selection: tasks are cancelled, players paused and flags
            // cleared, so the next play tap reopens the new entry's clip.
            handler.removeCallbacks(barAnimationTask);
            progressTask.stopProgress();
            if (panoView != null && panoView.isPlaying()) {
                panoView.onPause();
            }
            if (frontPlayer != null && frontPlayer.playing) {
                frontPlayer.pauseIfPlaying();
            }
            if (behindNormalPlayer != null && behindNormalPlayer.playing) {
                behindNormalPlayer.pauseIfPlaying();
            }
            indicatorView.setVisibility(View.GONE);
            isComplete = false;
            isPlaying = false;
            isFirstPlay = true;
            playButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.bt_play_detail3x);
            playState = 0;
            updateCameraViews(currentPicture);
            if (currentPicture.getAddress() != null && !"".equals(currentPicture.getAddress())) {
                positionView.setText("拍摄位置：" + currentPicture.getAddress());
            } else {
                positionView.setText("拍摄位置：未知");
            }
            if (currentPicture.getCreate_time() != null && !"".equals(currentPicture.getCreate_time())) {
                String time = TimeUtils.formatDateTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
                timeView.setText("拍摄时间：" + time);
                String allTime = TimeUtils.formatTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
                allTimeText.setText(allTime);
            } else {
                timeView.setText("拍摄时间：未知");
                allTimeText.setText("未知");
            }
        }
    }

    /**
     * In-memory sets of decoded URLs (picture URLs and video thumbnail URLs) for downloads started
     * from this screen. They last only as long as the activity instance.
     */
    private List<String> downloadingPics = new ArrayList<>();
    private List<String> downloadingVideos = new ArrayList<>();

    private void downloadPicture(final PictureBeen picture) {
        LogUtils.error("图片下载==id==" + picture.get_id());
        LogUtils.error("图片下载==下载==" + ActivityUtils.decodeUrl(picture.getUrl()));
        //判断本地是否能查询到他的数据
        if (localVideoDao.hasSnapshot(ActivityUtils.decodeUrl(picture.getUrl()))) {
            //能查询到 说明已经下载过了
            ToastUtil.showMessageRes(PhotoAllDetailActivity.this, R.string.pic_download_already);
        } else {
            LogUtils.error("图片下载==下载=0=");
            // The decoded URL is kept in the in-memory list so repeated taps do not start parallel
            // downloads. It is removed again after a failure, so the same picture can be retried.
            if (!downloadingPics.contains(ActivityUtils.decodeUrl(picture.getUrl()))) {
                LogUtils.error("图片下载==下载=1=");
                downloadingPics.add(ActivityUtils.decodeUrl(picture.getUrl()));
                //开启子线程去下载
                DownLoadPicNewRunnable runnable = new DownLoadPicNewRunnable(picture,
                        new DownLoadPicNewRunnable.DownStatusListener() {
                    @Override
                    public void onSuccess(String localPath) {
                        // Builds the local record for the saved picture: the file name comes from
                        // the create time, the path from the runnable, the key from the decoded
                        // URL, and dbId from a fresh random UUID. The record is inserted, and the
                        // file is then copied to the gallery under a current-millis name, followed
                        // by a refresh event.
                        String time = String.valueOf(TimeUtils.parseTime(picture.getCreate_time()));
                        time = TimeUtils.formatFileName(time);//文件名
                        //拿到下载好图片的图片本地存储位置
                        LocalDownloadInfo localDownloadInfo = new LocalDownloadInfo();
                        localDownloadInfo.user_phone_num = PhoneUtils.getPhoneNum() + "";
                        localDownloadInfo.fileName = time + ".jpg";
                        localDownloadInfo.fileUrl = localPath;
                        localDownloadInfo.fileImageUrl = ActivityUtils.decodeUrl(picture.getUrl());
                        localDownloadInfo.value = "3";
                        localDownloadInfo.dbId = UUID.randomUUID().toString();
                        localDownloadInfo.camera = "" + picture.getCamera();
                        localDownloadInfo.model = PhoneUtils.getModel();
                        localDownloadInfo.time = TimeUtils.formatTime(TimeUtils.parseTime(picture.getCreate_time()) + "");
                        localDownloadInfo.downTime = "" + System.currentTimeMillis();
                        if (localVideoDao == null) {
                            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                        }
                        localVideoDao.insert(localDownloadInfo);

                        File saveFile = new File(localDownloadInfo.fileUrl);
                        String name = System.currentTimeMillis() + ".jpg";
                        FileUtils.copyToGallery(saveFile, name);
                        //发送更新
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                        if (PhotoAllDetailActivity.this != null) {
                            ToastUtil.showMessage(PhotoAllDetailActivity.this, "下载完毕");
                        }
                    }

                    @Override
                    public void onFailure() {
                        downloadingPics.remove(ActivityUtils.decodeUrl(picture.getUrl()));
                        if (PhotoAllDetailActivity.this != null) {
                            ToastUtil.showMessage(PhotoAllDetailActivity.this, getResources().getString(R.string.download_fail));
                        }
                    }
                });
                // The runnable is handed to the shared executor, and its listener reports back
                // through onSuccess or onFailure.
                ExecutorManager.getInstance().execute(runnable);
            } else {
                if (PhotoAllDetailActivity.this != null)
                    ToastUtil.showMessage(PhotoAllDetailActivity.this, getResources().getString(R.string.pic_downloading));
            }
        }
    }

    /**
     * Keyed by the decoded thumbnail URL. The checks run in order: a record already in the DAO
     * means already downloaded; a running download service means a download is in progress, and
     * comparing the raw thumbnail with activeDownloadThumbUrl tells whether it is this item or
     * another one; otherwise the service is started and the key recorded. A key already in
     * downloadingVideos while the service is stopped matches none of the branches and shows no
     * message.
     */
    private void downloadVideo(PictureBeen picture) {
        String time = String.valueOf(TimeUtils.parseTime(picture.getCreate_time()));
        time = TimeUtils.formatFileName(time);//文件名
        LogUtils.error("视频下载==id==" + picture.get_id());
        LogUtils.error("视频下载==Url_thumb()==" + picture.getUrl_thumb());
        //判断本地是否能查询到他的数据
        if (localVideoDao.hasVideo(ActivityUtils.decodeUrl(picture.getUrl_thumb()))) {
            //能查询到 说明已经下载过了
            ToastUtil.showMessageRes(this, R.string.video_download_already);
            LogUtils.error("视频下载====视频已下载");
        } else if (DeviceUtils.isDownloadServiceRunning(this)) {
            if (picture.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)) {
                ToastUtil.showMessage(this, "正在下载中...");
                LogUtils.error("视频下载====视频下载中");
            } else {
                ToastUtil.showMessage(this, "上一个内容正在下载中...");
                LogUtils.error("视频下载====视频下载中");
            }
        } else if (!downloadingVideos.contains(ActivityUtils.decodeUrl(picture.getUrl_thumb()))) {
            LogUtils.error("视频下载====视频开始下载");
            ToastUtil.showMessageRes(this, R.string.video_download_begin);
            //开启服务去下载
            DownloadService.startDownloadWithCameraAndTimeOnly(this,
                    ActivityUtils.decodeUrl(picture.getUrl()), time, ActivityUtils.decodeUrl(picture.getUrl_thumb()),
                    "" + picture.getCamera(),
                    picture.getCreate_time());
            downloadingVideos.add(ActivityUtils.decodeUrl(picture.getUrl_thumb()));
            // The raw, undecoded thumbnail URL is stored, which matches the raw comparison in the
            // running-service branch.
            BaseApplication.activeDownloadThumbUrl = picture.getUrl_thumb();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Launcher that packs the extras initData reads. The list is cast to Serializable, so it must
     * be a serializable List implementation at runtime or the cast throws.
     */
    public static void start(Context mContext, int position, String title,
                             int SearchType, List<PictureBeen> pictureBeans) {
        Intent intent = new Intent(mContext, PhotoAllDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("SearchType", SearchType);
        intent.putExtra("pictureBeans", (Serializable) pictureBeans);
        mContext.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards activity pause and resume to the panorama wrapper, whose GL surface follows the
        // activity lifecycle.
        if (panoView != null) {
            panoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (panoView != null) {
            panoView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releasePlayer cancels the handler tasks before releasing the wrapper, and then the two
        // plain players are released.
        releasePlayer();
        if (frontPlayer != null) {
            frontPlayer.release();
        }
        if (behindNormalPlayer != null) {
            behindNormalPlayer.release();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Reporting single taps as handled lets the detector keep consuming the sequence.
         * Tap-to-show is decided separately in the touch listener by comparing the down and up
         * points.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
            // Sends the absolute current coordinates to the renderer, not the scroll distances.
            // Drags are skipped in VR mode and while a pinch is active (touchMode 1).
            if (!currentMode.equals(VR_MODE) && touchMode != 1) {
                float curX = moveEvent.getX();
                float curY = moveEvent.getY();
                lastPoint.x = curX;
                lastPoint.y = curY;
                panoView.renderButtonMove((int) curX, (int) curY);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Each new press clears the pinch baseline, records the start point and tells the
            // renderer where the finger went down, so the drags that follow are measured from
            // there.
            lastSpan = 0;
            float curX = event.getX();
            float curY = event.getY();
            downPoint.x = curX;
            downPoint.y = curY;
            lastPoint.x = curX;
            lastPoint.y = curY;
            panoView.renderButtonDown((int) curX, (int) curY);
            LogUtils.error("VideoAllPlayerView==手指放下=11=");
            return true;
        }
    }

    private float downX = 0, downY = 0, upX = 0, upY = 0;

    private class SurfaceViewTouchListener implements View.OnTouchListener {

        private int touchType;

        public SurfaceViewTouchListener(int touchType) {
            this.touchType = touchType;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Two-finger moves are pinches. The first move only stores the span as the baseline.
            // Later moves within ±10 px of it are ignored, and larger ones send the span ratio ×
            // 100, negated when shrinking. For example, with a baseline of 200, a span of 205 is
            // ignored, 250 sends 125, and 150 sends −75.
            if (event.getAction() == MotionEvent.ACTION_MOVE
                    && !currentMode.equals(VR_MODE) && event.getPointerCount() == 2) {
                touchMode = 1;
                float xPointA = event.getX(0) - event.getX(1);
                float yPointA = event.getY(0) - event.getY(1);
                float currentSpan = (float) Math.sqrt(xPointA * xPointA + yPointA * yPointA);

                if (lastSpan == 0) {
                    lastSpan = currentSpan;
                } else {
                    if (((currentSpan - lastSpan) < 10f) && ((currentSpan - lastSpan) > -10)) {
                        return true;
                    }
                    float delta = currentSpan / lastSpan;
                    if (delta > 1) {
                        panoView.renderButtonScale((short) (delta * 100));
                    } else {
                        panoView.renderButtonScale((short) (-delta * 100));
                    }
                }
            } else {
                // Only single-pointer events go to the gesture detector, so its onDown and
                // onScroll never see the second finger.
                if (event.getPointerCount() < 2) {
                    gestureDetector.onTouchEvent(event);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Every lift ends the renderer's press, and a lift after a pinch moves
                    // touchMode from 1 to 2 so drags work again.
                    panoView.renderButtonUp();
                    if (touchMode == 1) {
                        touchMode = 2;
                    }
                    upX = event.getX();
                    upY = event.getY();
                    //抬起位置与按下位置相同时视为点击事件
                    if (Math.abs(downX - upX) <= 0 && Math.abs(downY - upY) <= 0) {
                        LogUtils.error("brown==按下==");
                        showControlsOnTap();
                    }
                }
            }
            return true;
        }
    }

    @Override
    public void onFrameAvailable() {
        LogUtils.error("VideoAllPlayerView===onFrameAvailable");
        // The first frames hide the thumbnail and loading indicator only while playback is
        // requested. Frames after a pause leave the overlay as pause set it.
        if (isPlaying) {
            indicatorView.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            allTimeText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.error("VideoAllPlayerView===onPrepared");
        //准备完毕 开启进度监听
        duration = mediaPlayer.getDuration();
        progressBar.setMax((int) duration);
        String totaltime = TimeUtils.formatDuration(((int) duration / 1000));
        finalTimeView.setText(totaltime);
        progressTask.startProgress();
        handler.postDelayed(timeBarTask, 3000);
    }

    @Override
    public void onCompletion() {
        LogUtils.error("VideoAllPlayerView===onCompletion");
        // Completion cancels all three tasks and puts the faded controls back. One second later
        // the overlay returns and isComplete is set, so the next play tap calls rePlay instead of
        // reopening the path.
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        cancelAnimations();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                indicatorView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                allTimeText.setVisibility(View.VISIBLE);
                isComplete = true;
                isPlaying = false;
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key gives priority in this order: the front player's full screen, then the rear
        // player's, then the panorama's landscape mode, and only then leaves the page. It returns
        // true, so the default back handling does not run as well. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFrontFullScreen) {
                frontPlayer.exitFullScreen();
            } else if (isBehindFullScreen) {
                behindNormalPlayer.exitFullScreen();
            } else if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
                positionView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                picLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                if (currentPicture != null) {
                    if (currentPicture.getPhotoTwoBeans().size() == 2 || currentPicture.getCamera() == 1) {
                        frontLayout.setVisibility(View.VISIBLE);
                    }
                }
                surfaceLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        BaseApplication.portraitScreenWidth,
                        (int) ((double) BaseApplication.portraitScreenWidth * 0.5625)));
            } else {
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public boolean isPlaying;//控制视频的播放状态
    public boolean isComplete;

    public void playVideo() {
        LogUtils.error("VideoAllPlayerView===playVideo==");
        // An empty videoUrl stops here with a toast. Otherwise the overlay switches to playing and
        // the control fade is scheduled for 3 s later.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showMessage(PhotoAllDetailActivity.this,
                    getString(R.string.playback_path_empty));
            return;
        }
        if (!isPlaying) {
            LogUtils.error("==实时录制=start");
            isPlaying = true;
            playButton.setImageResource(R.drawable.bt_play_stop3x);
            LogUtils.error("VideoAllPlayerView==01=");
            playButton.setVisibility(View.GONE);
            indicatorView.setVisibility(View.VISIBLE);
            playState = 1;//正在播放
            handler.postDelayed(barAnimationTask, 3000);
        }
        LogUtils.error("==实时录制=isComplete==" + isComplete);
        // Picks how to start: after completion it replays from the start and restarts the progress
        // ticks; on the first play for this entry it opens videoUrl, and onPrepared starts the
        // ticks; otherwise it resumes the paused wrapper.
        if (panoView != null) {
            if (isComplete) {
                isComplete = false;
                LogUtils.error("VideoAllPlayerView=isComplete==" + isComplete);
                panoView.getMediaPlayer().rePlay();
                progressTask.startProgress();
            } else {
                LogUtils.error("VideoAllPlayerView=isFirst==" + isFirstPlay);
                if (isFirstPlay) {
                    isFirstPlay = false;
                    panoView.reopenVideoPath(videoUrl);
                } else {
                    panoView.onResume();
                }
            }
        }
    }

    /**
     * True until the current entry's clip has been opened once. Entry switches and deletes set it
     * back to true.
     */
    private boolean isFirstPlay = true;

    public void pauseVideo() {
        LogUtils.error("VideoAllPlayerView===pausePlay==");
        //暂停播放
        handler.removeCallbacks(barAnimationTask);
        LogUtils.error("==实时录制=pause");
        if (panoView != null) {
            panoView.onPause();
        }
        isPlaying = false;
        cancelAnimations();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.error("==实时录制=pause1");
                if (panoView != null) {
                    panoView.onPause();
                }
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);
                modeText.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                indicatorView.setVisibility(View.GONE);
            }
        }, 200);
    }

    private void cancelAnimations() {
        // Stops any running fade and forces the full-screen and mode controls visible, because a
        // fade-out can leave them hidden.
        if (fadeInAnimation.hasStarted()) {
            fadeInAnimation.cancel();
        }
        if (fadeOutAnimation.hasStarted()) {
            fadeOutAnimation.cancel();
        }
        fullScreenButton.setVisibility(View.VISIBLE);
        modeText.setVisibility(View.VISIBLE);
    }

    private void showControlsOnTap() {
        LogUtils.error("brown==initPlayOnListen===");
        // While playing, a tap either fades the hidden controls back in or, if they are already
        // visible, restarts the 3 s hide timer. While not playing, it only makes sure the play
        // button is visible.
        if (isPlaying) {
            if (playButton.getVisibility() == View.GONE) {
                showControlsAnimated();
                handler.postDelayed(barAnimationTask, 3000);
            } else {
                handler.removeCallbacks(barAnimationTask);
                handler.postDelayed(barAnimationTask, 3000);
            }
        } else {
            if (playButton.getVisibility() == View.GONE) {
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    //显示控制按钮
    private void showControlsAnimated() {
        playButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        playButton.startAnimation(fadeInAnimation);
        progressBar.startAnimation(fadeInAnimation);
        modeText.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.VISIBLE);
        fullScreenButton.startAnimation(fadeInAnimation);
    }

    //释放播放器
    public void releasePlayer() {
        LogUtils.error("VideoAllPlayerView===release==");
        LogUtils.error("brown==release==");
        // The handler tasks are removed before the wrapper is paused and released, so no tick
        // touches the player after it is freed.
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        if (panoView != null) {
            panoView.onPause();
        }
        if (panoView != null) {
            panoView.releaseResources();
        }
    }

    private SimperPopWindow modePopWindow;
    /**
     * topLayout is looked up from the same view id as titleLayout, so both fields refer to one
     * view.
     */
    private RelativeLayout topLayout;

    private class ProgressTask implements Runnable {
        /**
         * Removing pending posts first keeps a single one-second chain running, however many times
         * start is called.
         */
        public void startProgress() {
            stopProgress();
            handler.post(this);
        }

        public void stopProgress() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long currentPosition = 0;
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
            LogUtils.error("VideoAllPlayerView==12=currentPosition==" + currentPosition);
            LogUtils.error("VideoAllPlayerView==12=ivThumbnail==" + thumbnailView.getVisibility());
            LogUtils.error("VideoAllPlayerView==12=isPlaying==" + isPlaying);
            // A position of 0 while playback is requested makes the task pause and resume the
            // wrapper. The bar and the label are then updated, so 65000 ms shows as 65 s, and the
            // task reposts itself one second later.
            if (currentPosition == 0
                    && panoView != null
                    && isPlaying) {
                panoView.onPause();
                panoView.onResume();
            }
            progressBar.setProgress((int) currentPosition);
            currentTimeView.setText(TimeUtils.formatDuration((int) currentPosition / 1000));
            handler.postDelayed(this, 1000);
        }
    }

    private class TimeBarTask implements Runnable {
        @Override
        public void run() {
            // Posted 3 s after onPrepared, and it only hides the time bar.
            timeBar.setVisibility(View.GONE);
        }
    }

    public class BarAnimationTask implements Runnable {
        @Override
        public void run() {
            // Posted 3 s after play starts or after a tap, and it fades the controls out through
            // hideControls.
            hideControls();
        }
    }
}
