/*
 * Shows one item from a list of pictures passed in the launching Intent, with a WGallery strip for
 * moving between items; each switch rebuilds the page from the item's camera value and its
 * PhotoTwoBean entries. Front and rear stills or clips go to two BrownPlayerView players or
 * ImageViews, while panoramic clips play on the GLSurfaceView through EapilPanoViewWrapper, whose
 * callbacks land in onPrepared, onFrameAvailable and onCompletion. The flags isPlaying, isComplete
 * and isFirstPlay steer playVideo and pausePlay, and Runnables on one Handler drive the progress
 * bar and the timed hiding of controls. Back arrow, full-screen button and back key share one
 * landscape/portrait switch.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eapil.lib.EapilMediaPlayerWrapper;
import com.eapil.lib.EapilPanoViewWrapper;
import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.View.EcoGalleryAdapterView;
import com.xj.common_lib.widget.View.WGallery;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.GalleryPhotoAdapter;
import com.umeng.socialize.UMShareAPI;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapDetailNewActivity extends AppCompatActivity implements SensorEventListener,
        EapilMediaPlayerWrapper.PlayerCallback {

    /**
     * Mode keys compared with the string SimperPopWindow hands back in onItemClick; only NORMAL,
     * PLANT, WIDE and FOUR are handled there, and while currentMode equals MODE_VR the touch
     * listener and onScroll skip pinch and drag.
     */
    private static final String MODE_VR = "VRMODE";
    private static final String MODE_NORMAL = "NORMALMODE";//普通模式枚举
    private static final String MODE_PLANT = "PLANTMODE";//小行星模式枚举
    private static final String MODE_WIDE = "WIDEMODE";//宽屏模式
    private static final String MODE_ORTHO = "ORTHMODE";//正视图模式
    private static final String MODE_THREE = "THREEMODE";//三分屏模式枚举
    private static final String MODE_FOUR = "FOURMODE";//四分屏模式枚举
    private static final String MODE_CYLINDER = "CYLMODE";//圆柱模式枚举

    /**
     * Passed to SurfaceViewTouchListener as its mode; touchState itself is set with the literals 1
     * (pinch in progress) and 2 (pinch ended on finger lift).
     */
    private static final int STATE_SCROLLING = 1;
    private static final int STATE_PINCHING = 2;

    /**
     * Baseline finger distance for the current pinch; onDown resets it to 0 so the first
     * two-finger move of each gesture records a new baseline.
     */
    private float pinchStartDistance;//缩放手势起始距离
    private Sensor rotationSensor;

    private GestureDetector gestureDetector;//手势识别类
    /**
     * 1 while a pinch runs, so onScroll ignores one-finger drags; ACTION_UP turns it into 2.
     */
    private int touchState;
    private SurfaceViewTouchListener surfaceTouchListener;//视频手势监听

    /**
     * Total clip length from mediaPlayer.getDuration(), used as the progress bar maximum and
     * divided by 1000 before formatting.
     */
    private long duration;//视频总长度
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private SimperPopWindow modePopWindow;
    /**
     * Index of the shown item in pictureList; read from the Intent, then updated by the gallery
     * selection listener.
     */
    private int currentPosition;

    private PictureBeen currentPicture;//当前选中图片
    /**
     * Set by the BrownPlayerView full-screen callbacks; onKeyDown checks these before
     * isFullScreen, so back first leaves a player's own full screen.
     */
    private boolean frontFullScreen;//正面播放器是否为全屏状态
    private boolean behindFullScreen;//背面播放器是否为全屏状态
    /**
     * True while the panoramic area fills the screen in landscape; every path that clears it also
     * restores portrait orientation, the hidden panels and the 16:9 surface size.
     */
    public boolean isFullScreen;//右边按钮点击后是否全屏
    private int stateFlag;
    private DeviceFunction deviceFunction;//设备功能
    private GalleryPhotoAdapter galleryAdapter;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.video_play)
    GLSurfaceView videoPlay;
    @Bind(R.id.time_bar_behind)
    RelativeLayout timeBarBehind;
    @Bind(R.id.iv_play_behind)
    ImageView ivPlayBehind;
    @Bind(R.id.tv_player_behindno)
    TextView tvPlayerBehindno;
    @Bind(R.id.iv_indicator_behind)
    ImageView ivIndicatorBehind;
    @Bind(R.id.bt_full_screenb)
    ImageView btFullScreenb;
    @Bind(R.id.tv_moden_behind)
    TextView tvModenBehind;
    private ImmersionBar immersionBar;//ImmersionBar实例

    /**
     * Makes the next playVideo open behindUrl with reopenVideoPath instead of resuming; reset to
     * true whenever the gallery selection changes.
     */
    private boolean isFirstPlay = true;//是否是第一次播放
    public boolean isPlaying;//视频是否在播放
    /**
     * Set one second after onCompletion; the next playVideo then calls rePlay and clears it.
     */
    public boolean isComplete;//播放完毕
    private PointF startPoint = new PointF();
    private PointF currentPoint = new PointF();
    /**
     * Starts as MODE_NORMAL in initGestureAndSensor and must be non-null before any touch, since
     * the touch code calls equals on it.
     */
    private String currentMode;//当前渲染模式

    private SensorManager sensorManager = null;
    /**
     * Numeric partner of currentMode, set by the mode menu to 0, 1, 2 or 6.
     */
    private int modeIndex = 0;


    /**
     * Created while the Activity is constructed on the main thread, so ProgressTask, TimeBarTask,
     * BarAnimationTask and the delayed Runnables all run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    //播放器相关参数
    private ProgressTask progressTask = new ProgressTask();//进度条线程
    private TimeBarTask timeBarTask = new TimeBarTask();
    private BarAnimationTask barAnimationTask = new BarAnimationTask();

    @Bind(R.id.photo_player_front)
    BrownPlayerView photoPlayerFront;
    @Bind(R.id.img_front)
    ImageView imgFront;
    @Bind(R.id.tv_player_front)
    TextView tvPlayerFront;
    @Bind(R.id.rl_front)
    RelativeLayout rlFront;
    @Bind(R.id.iv_left_behind)
    ImageView ivLeftBehind;
    @Bind(R.id.tv_current_timeb)
    TextView tvCurrentTimeb;
    @Bind(R.id.tv_final_timeb)
    TextView tvFinalTimeb;
    @Bind(R.id.ll_time_behind)
    LinearLayout llTimeBehind;
    @Bind(R.id.iv_right_behind)
    ImageView ivRightBehind;
    @Bind(R.id.iv_thumbnail_behind)
    ImageView ivThumbnailBehind;
    @Bind(R.id.pb_behind)
    ProgressBar pbBehind;
    @Bind(R.id.img_play_behind)
    ImageView imgPlayBehind;
    @Bind(R.id.tv_player_behind)
    TextView tvPlayerBehind;
    @Bind(R.id.rl_ll_behind)
    RelativeLayout rlLlBehind;
    @Bind(R.id.photo_player_behindno)
    BrownPlayerView photoPlayerBehindno;
    @Bind(R.id.img_behindno)
    ImageView imgBehindno;
    @Bind(R.id.rl_behind_nomal)
    RelativeLayout rlBehindNomal;
    @Bind(R.id.tv_time_all)
    TextView tvTimeAll;
    @Bind(R.id.tv_position_behind)
    TextView tvPositionBehind;
    @Bind(R.id.tv_time_behind)
    TextView tvTimeBehind;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.rl_pic)
    RelativeLayout rlPic;
    @Bind(R.id.gallery)
    WGallery gallery;
    @Bind(R.id.tv_zpbz)
    TextView tvZpbz;
    private EapilPanoViewWrapper panoViewWrapper;
    private EapilMediaPlayerWrapper mediaPlayer;
    @Bind(R.id.ll_surfaceView)
    RelativeLayout llSurfaceView;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;
    @Bind(R.id.parent)
    RelativeLayout parent;

    /**
     * Items from the Intent, sorted newest first in initPictureData and shared with the gallery
     * adapter.
     */
    private List<PictureBeen> pictureList;
    /**
     * Filled in applyPictureLayout from the sub-entry whose camera is 1; behindUrl comes from
     * camera 2 or 4 entries, or from the item URL at start.
     */
    private String frontUrl;// 正面地址
    private String behindUrl;          // 背面地址
    private String frontThumbUrl;       //正面缩略图
    private String behindThumbUrl;       //背面缩略图

    private int tapCount = 0;
    // 单指按下/抬起的坐标，用于判断是否为点击
    private float downX = 0.0F;
    private float downY = 0.0F;
    /**
     * Tap detection needs the down and up coordinates to match exactly, so any movement between
     * them is not a tap.
     */
    private float upX = 0.0F;
    private float upY = 0.0F;

    /**
     * Views must be bound before anything touches them; initPictureData runs before initGallery
     * because the adapter is built from the pictureList it reads.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_map_browse);
        ButterKnife.bind(this);
        LogUtils.error("相册详情====onCreate");
        // 0 marks the stopped state; playVideo sets 1.
        playState = 0;
        pbBehind.setVisibility(View.GONE);
        //点击事件
        initClickListeners();
        //数据处理
        initPictureData();
        //初始化表格
        initGallery();
        //初始状态栏
        initImmersionBar();
    }

    /**
     * 初始状态栏
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.setupScreen(this);
    }

    /**
     * Wires the page's click handlers; they share isFullScreen and currentPicture with onKeyDown
     * and the gallery listener.
     */
    private void initClickListeners() {
        //点击事件
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In full screen the back arrow undoes landscape mode instead of closing the page.
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    tvPositionBehind.setVisibility(View.VISIBLE);
                    tvTimeBehind.setVisibility(View.VISIBLE);
                    rlPic.setVisibility(View.VISIBLE);
                    tvZpbz.setVisibility(View.VISIBLE);
                    rlTitle.setVisibility(View.VISIBLE);
                    // The front panel comes back only for items that show it in
                    // applyPictureLayout: two sub-entries or camera 1.
                    if (currentPicture != null && (currentPicture.getPhotoTwoBeans().size() == 2 || currentPicture.getCamera() == 1)) {
                        rlFront.setVisibility(View.VISIBLE);
                    }
                    // 0.5625 is 9/16, so the surface is 16:9 at the short side's width; a short
                    // side of 1080 gives a height of (int) 607.5 = 607.
                    llSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));
                } else {
                    finish();
                }
            }
        });
        imgFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                // The viewer gets a one-item list holding the decoded front URL and opens at index
                // 0.
                list.add(ActivityUtils.decodeUrl(frontUrl));
                LogUtils.error("车辆报警==url==" + frontUrl);
                ImageBrowseActivity.start(MapDetailNewActivity.this,list,0);
            }
        });

        imgBehindno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                list.add(ActivityUtils.decodeUrl(behindUrl));
                LogUtils.error("车辆报警==url==" + behindUrl);
                ImageBrowseActivity.start(MapDetailNewActivity.this,list,0);
            }
        });
        //播放
        ivPlayBehind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("==实时录制=isPlaying=" + isPlaying);
                // One button starts or pauses depending on isPlaying.
                if (!isPlaying) {
                    playVideo();
                } else {
                    pausePlay();
                }
            }
        });

        // 全屏监听
        btFullScreenb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    tvPositionBehind.setVisibility(View.VISIBLE);
                    tvTimeBehind.setVisibility(View.VISIBLE);
                    rlTitle.setVisibility(View.VISIBLE);
                    tvZpbz.setVisibility(View.VISIBLE);
                    rlPic.setVisibility(View.VISIBLE);
                    if (currentPicture != null && (currentPicture.getPhotoTwoBeans().size() == 2 || currentPicture.getCamera() == 1)) {
                        rlFront.setVisibility(View.VISIBLE);
                    }
                    llSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    tvPositionBehind.setVisibility(View.GONE);
                    tvTimeBehind.setVisibility(View.GONE);
                    rlTitle.setVisibility(View.GONE);
                    tvZpbz.setVisibility(View.GONE);
                    rlPic.setVisibility(View.GONE);
                    isFullScreen = true;
                    if (currentPicture != null && (currentPicture.getPhotoTwoBeans().size() == 2 || currentPicture.getCamera() == 1)) {
                        rlFront.setVisibility(View.GONE);
                    }
                    // In landscape the surface spans long side by short side, the whole screen.
                    llSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenHeight, BaseApplication.portraitScreenWidth));
                }

            }
        });
        // 模式监听
        tvModenBehind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modePopWindow == null) {
                    // The popup is made once and reused; its size, selected mode and listener are
                    // set again on every click.
                    modePopWindow = new SimperPopWindow(MapDetailNewActivity.this);
                }
                // One third of the surface width and its full height.
                modePopWindow.setWidth(llSurfaceView.getWidth() / 3);
                modePopWindow.setHeight(llSurfaceView.getHeight());
                modePopWindow.setMode(currentMode);
                modePopWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String mode) {
                        // Each choice switches renderer, label and modeIndex together; any other
                        // mode string leaves all three unchanged.
                        if (MODE_NORMAL.equals(mode)) {
                            currentMode = MODE_NORMAL;
                            modeIndex = 0;
                            panoViewWrapper.renderBallType();
                            tvModenBehind.setText("单球");
                        } else if (MODE_PLANT.equals(mode)) {
                            currentMode = MODE_PLANT;
                            panoViewWrapper.renderSmallPlant();
                            tvModenBehind.setText("小星球");
                            modeIndex = 1;
                        } else if (MODE_WIDE.equals(mode)) {
                            currentMode = MODE_WIDE;
                            panoViewWrapper.renderWideScreen();
                            tvModenBehind.setText("宽屏");
                            modeIndex = 2;
                        } else if (MODE_FOUR.equals(mode)) {
                            currentMode = MODE_FOUR;
                            panoViewWrapper.renderFourScreenType();
                            tvModenBehind.setText("四分屏");
                            modeIndex = 6;
                        }
                    }
                });
                // The y offset is screen width times 9/16, the portrait surface height; a width of
                // 1080 gives 607.
                int height = (int) (getResources().getDisplayMetrics().widthPixels * 0.5625);
                modePopWindow.showAtLocation(llSurfaceView, Gravity.TOP | Gravity.LEFT, 0, height);
            }
        });

        //播放点击
        imgPlayBehind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list = new ArrayList<>();
                // Uses the item's own URL, not frontUrl or behindUrl, and passes the
                // PhoneUtils.getModel() value along.
                list.add(ActivityUtils.decodeUrl(currentPicture.getUrl()));
                LogUtils.error("车辆报警==url==" + currentPicture.getUrl());
                ImageAllDetailActivity.start(MapDetailNewActivity.this, list, 0, PhoneUtils.getModel());
            }
        });
    }

    /**
     * Reads the Intent, sorts the list, fills address and time labels, sizes both players and the
     * panoramic surface, builds the panoramic player and finally picks surface or still image for
     * the item.
     */
    private void initPictureData() {
        // 设备功能
        if (PhoneUtils.getDeviceFunction() == null) {
            LogUtils.error("详情==DeviceFunction==null");
            // A default DeviceFunction when none is stored, so later getFull() calls always have
            // an object.
            deviceFunction = new DeviceFunction();
        } else {
            LogUtils.error("详情==DeviceFunction==notnull");
            deviceFunction = PhoneUtils.getDeviceFunction();
        }
        // 初始化动画
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_out);
        // The Activity must be started with the extras that start() puts; without the list, the
        // get call below throws NullPointerException.
        pictureList = (List<PictureBeen>) getIntent().getSerializableExtra("pictureBeans");
        currentPosition = getIntent().getIntExtra("position", 0);
        // currentPicture and behindUrl are taken before the sort below, so they refer to the item
        // at the original Intent index.
        currentPicture = pictureList.get(currentPosition);
        behindUrl = currentPicture.getUrl();  //背面视频播放地址
        behindThumbUrl = ActivityUtils.decodeUrl(currentPicture.getUrl_thumb());   //背面视频的缩略图

        // 根据时间戳排序
        Collections.sort(pictureList, new Comparator<PictureBeen>() {
            // Newest first: timestamps 9 and 5 order as 9 then 5; items with timestamp 0 go after
            // all others and compare as equal among themselves.
            public int compare(PictureBeen t1, PictureBeen t2) {
                return compareTimes(t1, t2);
            }

            private int compareTimes(PictureBeen t1, PictureBeen t2) {
                int z;
                if (t1.timeStamp != 0L && t2.timeStamp != 0L) {
                    if (t1.timeStamp > t2.timeStamp) {
                        z = -1;
                    } else if (t1.timeStamp < t2.timeStamp) {
                        z = 1;
                    } else {
                        z = 0;
                    }
                } else if (t1.timeStamp != 0L || t2.timeStamp != 0L) {
                    z = t1.timeStamp == 0L ? 1 : -1;
                } else {
                    z = 0;
                }
                return z;

            }
        });
        currentPosition = pictureList.indexOf(currentPicture);
        LogUtils.error("ImageBrowseActivity==url==" + behindUrl);
        // 地址
        if (currentPicture.getPos().get(1) != 0 && currentPicture.getPos().get(0) != 0) {
            // Index 1 of getPos() is passed as latitude and index 0 as longitude; the lookup runs
            // only when both are nonzero, otherwise the label shows unknown.
            loadAddress(currentPicture.getPos().get(1), currentPicture.getPos().get(0), tvPositionBehind);
        } else {
            tvPositionBehind.setText("拍摄位置：未知");
        }
        // 时间
        if (currentPicture.getCreate_time() != null && !"".equals(currentPicture.getCreate_time())) {
            // parseTime's result is turned back into a string with + "" and formatted twice: a
            // short shooting time and a full time for tvTimeAll.
            String time = TimeUtils.formatShootTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
            tvTimeBehind.setText("拍摄时间：" + time);
            String time2 = TimeUtils.formatFullTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
            tvTimeAll.setText(time2);
        } else {
            tvTimeBehind.setText("拍摄时间：未知");
            tvTimeAll.setText("未知");
        }

        //正面播放器
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoPlayerFront.getLayoutParams();
        // The front player takes the short screen side as width and 9/16 of it as height.
        layoutParams.width = BaseApplication.portraitScreenWidth;
        layoutParams.height = (int) (layoutParams.width * 0.5625);
        photoPlayerFront.setLayoutParams(layoutParams);
        photoPlayerFront.fillWidth = false;
        photoPlayerFront.setThumbnail(frontThumbUrl);//设置缩略图
        photoPlayerFront.setVideoPath(frontUrl);
        photoPlayerFront.setParent(rlFront);
        photoPlayerFront.setNeedFastForward(true);
        photoPlayerFront.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean fullScreen, FrameLayout fullScreenViewParent, RelativeLayout decorView) {
                // Kept so onKeyDown can leave this player's full screen before anything else.
                frontFullScreen = fullScreen;
            }
        });
        imgFront.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));
        Glide.with(this).load(ActivityUtils.decodeUrl(frontUrl))
                .error(R.drawable.ic_photo_album3x)
                .into(imgFront);

        //------背面视频数据初始化------
        RelativeLayout.LayoutParams behindParams = (RelativeLayout.LayoutParams) photoPlayerBehindno.getLayoutParams();
        // The rear non-panoramic player gets the same 16:9 sizing and its first thumbnail and path
        // from behindThumbUrl and behindUrl.
        behindParams.width = BaseApplication.portraitScreenWidth;
        behindParams.height = (int) (behindParams.width * 0.5625);
        photoPlayerBehindno.setLayoutParams(behindParams);
        photoPlayerBehindno.fillWidth = false;
        photoPlayerBehindno.setThumbnail(behindThumbUrl);
        photoPlayerBehindno.setVideoPath(behindUrl);
        photoPlayerBehindno.setParent(rlBehindNomal);
        photoPlayerBehindno.setNeedFastForward(true);
        photoPlayerBehindno.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean fullScreen, FrameLayout fullScreenViewParent, RelativeLayout decorView) {
                behindFullScreen = fullScreen;
            }
        });

        imgBehindno.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));
        Glide.with(this).load(ActivityUtils.decodeUrl(behindUrl))
                .error(R.drawable.ic_photo_album3x)
                .into(imgBehindno);

        llSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));
        // Puts the panoramic overlay into its stopped look with playState 0.
        showThumbnail();
        // Must run before initPlayer: it creates the gestureDetector and sets currentMode, both
        // used by the surface touch listener installed there.
        initGestureAndSensor();

        initPlayer();

        //初始化背景图参数
        imgPlayBehind.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.xc_3d_pic))
                .crossFade()
                .placeholder(getResources().getDrawable(R.drawable.xc_3d_pic))
                .error(getResources().getDrawable(R.drawable.xc_3d_pic))
                .centerCrop()
                .into(imgPlayBehind);

        // 视频时显示全景播放区域，否则显示图片
        if (!TextUtils.isEmpty(currentPicture.getUrl()) && (currentPicture.getUrl().endsWith(".mp4") || currentPicture.getUrl().endsWith(".ts"))) {
            // Only URLs ending in .mp4 or .ts show the panoramic surface; anything else, an empty
            // URL included, shows the static image.
            llSurfaceView.setVisibility(View.VISIBLE);
            imgPlayBehind.setVisibility(View.GONE);
        } else {
            llSurfaceView.setVisibility(View.GONE);
            imgPlayBehind.setVisibility(View.VISIBLE);
        }

    }

    //地址解析
    private void loadAddress(Double lat, Double lon, final TextView location) {
        // The label changes only when AdressUtil calls onAddress back; until then it keeps its
        // earlier text.
        AdressUtil adressUtil = new AdressUtil();
        adressUtil.requestAddress(lat, lon, MapDetailNewActivity.this);
        adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
            @Override
            public void onAddress(String address) {
                location.setText("拍摄位置：" + address);
            }
        });

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 设置播放界面
     *
     * @param bean
     */
    private void applyPictureLayout(PictureBeen bean) {
        // Rebuilds the page for one item in three steps: label colours from getCamera(), panel
        // visibility from the sub-entry count and camera, then URLs and player or image for each
        // sub-entry.
        final List<PhotoTwoBean> beans = bean.getPhotoTwoBeans();

        // Camera 1 highlights the front label, camera 2 the rear normal label, any other value the
        // panoramic label.
        if (bean.getCamera() == 1) {
            tvPlayerFront.setTextColor(getResources().getColor(R.color.system_color));
            tvPlayerBehind.setTextColor(getResources().getColor(R.color.white));
            tvPlayerBehindno.setTextColor(getResources().getColor(R.color.white));
        } else if (bean.getCamera() == 2) {
            tvPlayerFront.setTextColor(getResources().getColor(R.color.white));
            tvPlayerBehind.setTextColor(getResources().getColor(R.color.white));
            tvPlayerBehindno.setTextColor(getResources().getColor(R.color.system_color));
        } else {
            tvPlayerFront.setTextColor(getResources().getColor(R.color.white));
            tvPlayerBehind.setTextColor(getResources().getColor(R.color.system_color));
            tvPlayerBehindno.setTextColor(getResources().getColor(R.color.white));
        }

        // Two sub-entries win over the camera value; getFull() == 1 then picks the panoramic panel
        // over the normal rear panel.
        if (beans.size() == 2) {
            LogUtils.error("滑动判断==0===");
            rlFront.setVisibility(View.VISIBLE);
            if (deviceFunction.getFull() == 1){
                rlLlBehind.setVisibility(View.VISIBLE);
                tvTimeAll.setVisibility(View.VISIBLE);
                rlBehindNomal.setVisibility(View.GONE);
            } else {
                rlLlBehind.setVisibility(View.GONE);
                tvTimeAll.setVisibility(View.GONE);
                rlBehindNomal.setVisibility(View.VISIBLE);
            }

        } else if (bean.getCamera() == 1) {
            LogUtils.error("滑动判断==1===");
            rlFront.setVisibility(View.VISIBLE);
            rlLlBehind.setVisibility(View.GONE);
            tvTimeAll.setVisibility(View.GONE);
            rlBehindNomal.setVisibility(View.GONE);

        } else if (bean.getCamera() == 2) {
            LogUtils.error("滑动判断==2===");
            rlFront.setVisibility(View.GONE);
            rlLlBehind.setVisibility(View.GONE);
            tvTimeAll.setVisibility(View.GONE);
            rlBehindNomal.setVisibility(View.VISIBLE);
        } else {
            // Any other camera value, 4 among them, shows only the panoramic panel.
            LogUtils.error("滑动判断==4===");
            rlFront.setVisibility(View.GONE);
            rlLlBehind.setVisibility(View.VISIBLE);
            tvTimeAll.setVisibility(View.VISIBLE);
            rlBehindNomal.setVisibility(View.GONE);
        }
        //播放设置地址
        for (PhotoTwoBean beanCamera : beans) {
            // Whether a sub-entry plays as video is decided by the parent item's URL suffix, not
            // the sub-entry's own URL.
            if (beanCamera.getCamera() == 1) {//正面
                frontUrl = beanCamera.getUrl();
                frontThumbUrl = beanCamera.getUrl_thumb();

                if (!TextUtils.isEmpty(bean.getUrl()) && (bean.getUrl().endsWith(".mp4") || bean.getUrl().endsWith(".ts"))) {
                    photoPlayerFront.setVisibility(View.VISIBLE);
                    imgFront.setVisibility(View.GONE);
                    // The player's tasks are stopped before the new thumbnail and path are set.
                    photoPlayerFront.stopTasks();
                    photoPlayerFront.setThumbnail(frontThumbUrl);//设置缩略图
                    photoPlayerFront.setVideoPath(frontUrl);
                } else {
                    photoPlayerFront.setVisibility(View.GONE);
                    imgFront.setVisibility(View.VISIBLE);
                    Glide.with(this).load(ActivityUtils.decodeUrl(frontUrl))
                            .error(R.drawable.ic_photo_album3x)
                            .into(imgFront);
                }
            }
            // Camera 2 and 4 both write behindUrl, so with both present the later entry in the
            // list wins.
            if (beanCamera.getCamera() == 2) {//背面
                behindUrl = beanCamera.getUrl();
                behindThumbUrl = beanCamera.getUrl_thumb();

                if (!TextUtils.isEmpty(bean.getUrl()) && (bean.getUrl().endsWith(".mp4") || bean.getUrl().endsWith(".ts"))) {
                    photoPlayerBehindno.setVisibility(View.VISIBLE);
                    imgBehindno.setVisibility(View.GONE);
                    photoPlayerBehindno.stopTasks();
                    photoPlayerBehindno.setThumbnail(behindThumbUrl);
                    photoPlayerBehindno.setVideoPath(behindUrl);
                } else {
                    photoPlayerBehindno.setVisibility(View.GONE);
                    imgBehindno.setVisibility(View.VISIBLE);
                    Glide.with(this).load(ActivityUtils.decodeUrl(behindUrl))
                            .error(R.drawable.ic_photo_album3x)
                            .into(imgBehindno);
                }
            }
            // Only behindUrl changes here; the panoramic player opens it on the next playVideo,
            // because the gallery listener has reset isFirstPlay.
            if (beanCamera.getCamera() == 4) {
                behindUrl = beanCamera.getUrl();
                behindThumbUrl = beanCamera.getUrl_thumb();
                if (!TextUtils.isEmpty(bean.getUrl()) && (bean.getUrl().endsWith(".mp4") || bean.getUrl().endsWith(".ts"))) {
                    llSurfaceView.setVisibility(View.VISIBLE);
                    imgPlayBehind.setVisibility(View.GONE);
                    showThumbnail();
                } else {
                    llSurfaceView.setVisibility(View.GONE);
                    imgPlayBehind.setVisibility(View.VISIBLE);
                }
            }


        }
    }


    /**
     * 初始化手势识别和传感器
     */
    private void initGestureAndSensor() {
        //初始化手势识别
        gestureDetector = new GestureDetector(getApplicationContext(), new MotionGestureListener());

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Default render mode, matching the renderBallType choice in the mode menu.
        currentMode = MODE_NORMAL;

    }

    /**
     * Eapil初始化
     */
    private void initPlayer() {
        // The panoramic view is built only when behindUrl is non-empty; otherwise panoViewWrapper
        // and mediaPlayer stay null, the null checks elsewhere skip player calls, and the surface
        // gets no touch listener.
        LogUtils.error("VideoAllPlayerView===initPlayerInfo==" + behindUrl);

        if (!TextUtils.isEmpty(behindUrl)) {
            // When PhoneUtils.getModel() is empty a fixed literal goes in as the second argument;
            // otherwise its value does.
            if (TextUtils.isEmpty(PhoneUtils.getModel())) {
                panoViewWrapper = new EapilPanoViewWrapper(this, "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6", "123", videoPlay);
            } else {
                panoViewWrapper = new EapilPanoViewWrapper(this, PhoneUtils.getModel(), "123", videoPlay);
            }
            mediaPlayer = panoViewWrapper.getMediaPlayer();
            panoViewWrapper.renderInitCameraAttribute(0, 0, 0);
            panoViewWrapper.renderSetIsShowLogo(false);
            // Routes onPrepared, onFrameAvailable and onCompletion to this Activity.
            panoViewWrapper.getMediaPlayer().setPlayerCallback(this);

            LogUtils.error("VideoAllPlayerView===暂停==");
            surfaceTouchListener = new SurfaceViewTouchListener(STATE_SCROLLING);
            // The touch listener calls panoViewWrapper without null checks; that holds because it
            // is installed only here, after the wrapper exists.
            videoPlay.setOnTouchListener(surfaceTouchListener);

        }

    }

    /**
     * 初始化表格
     */
    private void initGallery() {
        // Binds pictureList to the gallery and selects currentPosition; each later selection
        // resets playback and rebuilds the page.
        LogUtils.error("==精选=initGallery");
        galleryAdapter = new GalleryPhotoAdapter(pictureList);
        gallery.setAdapter(galleryAdapter);
        gallery.setSelection(currentPosition);
        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> eco, View view, int position, long id) {
                // Out-of-range or null entries are ignored.
                if (pictureList.size() == 0 || position >= pictureList.size() || pictureList.get(position) == null) {
                    return;
                }
                LogUtils.error("VideoAllPlayerView==initGallery==");
                currentPicture = pictureList.get(position);
                currentPosition = position;

                // Stops the auto-hide and progress timers and pauses playback before switching,
                // then resets the flags so the next play reopens the new path.
                handler.removeCallbacks(barAnimationTask);
                progressTask.stop();
                if (panoViewWrapper != null && panoViewWrapper.isPlaying()) {
                    panoViewWrapper.onPause();
                }
                ivIndicatorBehind.setVisibility(View.GONE);
                isComplete = false;
                isPlaying = false;
                isFirstPlay = true;
                ivPlayBehind.setVisibility(View.VISIBLE);
                pbBehind.setVisibility(View.GONE);
                ivPlayBehind.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;

                // Layout first; the address and time code below repeats what initPictureData does
                // for the first item.
                applyPictureLayout(currentPicture);
                if (currentPicture.getPos().get(1) != 0 && currentPicture.getPos().get(0) != 0) {
                    loadAddress(currentPicture.getPos().get(1), currentPicture.getPos().get(0), tvPositionBehind);
                } else {
                    tvPositionBehind.setText("拍摄位置：未知");
                }
                if (currentPicture.getCreate_time() != null && !"".equals(currentPicture.getCreate_time())) {
                    String time = TimeUtils.formatShootTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
                    tvTimeBehind.setText("拍摄时间：" + time);
                    String time2 = TimeUtils.formatFullTime(TimeUtils.parseTime(currentPicture.getCreate_time()) + "");
                    tvTimeAll.setText(time2);
                } else {
                    tvTimeBehind.setText("拍摄时间：未知");
                    tvTimeAll.setText("未知");
                }

            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 点击后调用的缩略图
     */
    public void showThumbnail() {
        // Returns the panoramic overlay to its stopped look: thumbnail, full time and play icon
        // visible, spinner hidden.
        LogUtils.error("VideoAllPlayerView===setThumbnail==");
        ivThumbnailBehind.setVisibility(View.VISIBLE);
        tvTimeAll.setVisibility(View.VISIBLE);
        ivPlayBehind.setVisibility(View.VISIBLE);
        ivPlayBehind.setImageResource(R.drawable.bt_play_detail3x);
        playState = 0;
        ivIndicatorBehind.setVisibility(View.GONE);

        //设置缩略图参数
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.xc_3d_sp))
                .centerCrop()
                .error(R.drawable.xc_3d_sp)
                .into(ivThumbnailBehind);
    }

    /**
     * 播放条动画实现
     */
    private void startHideAnimation() {
        // One Animation instance fades the progress bar and three controls, and its listener is
        // replaced on every call.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.error("VideoAllPlayerView==00=");
                // After the fade the progress bar is always hidden; play, full-screen and mode
                // controls are hidden only while the clip is playing and not complete.
                pbBehind.setVisibility(View.GONE);
                if (!isComplete && isPlaying) {
                    ivPlayBehind.setVisibility(View.GONE);
                    btFullScreenb.setVisibility(View.GONE);
                    tvModenBehind.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        pbBehind.startAnimation(fadeOutAnimation);//pbBehind
        ivPlayBehind.setAnimation(fadeOutAnimation);//ivPlayBehind
        btFullScreenb.startAnimation(fadeOutAnimation);//btFullScreenb
        tvModenBehind.startAnimation(fadeOutAnimation);//tvModenBehind
    }

    @Override
    protected void onDestroy() {
        // Players are released before ButterKnife.unbind nulls the view fields they use.
        super.onDestroy();
        LogUtils.error("相册详情==onDestroy==");
        releasePlayer();
        if (photoPlayerFront != null) {
            photoPlayerFront.release();
        }

        if (photoPlayerBehindno != null) {
            photoPlayerBehindno.release();
        }
        ButterKnife.unbind(this);

        EventBus.getDefault().unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the panoramic view when it exists.
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (panoViewWrapper != null) {
            panoViewWrapper.onResume();
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * A frame during playback hides thumbnail, spinner and full time and shows the progress bar.
     */
    @Override
    public void onFrameAvailable() {

        LogUtils.error("VideoAllPlayerView===onFrameAvailable");
        if (isPlaying) {
            ivIndicatorBehind.setVisibility(View.GONE);
            ivThumbnailBehind.setVisibility(View.GONE);
            tvTimeAll.setVisibility(View.GONE);
            pbBehind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mediaPlayer is set here, since this callback is registered on it in initPlayer. The cast
     * binds before the division, so 95000 ms gives formatDuration(95); polling starts now and the
     * time bar hides 3 s later.
     */
    @Override   //准备好以后时间处理
    public void onPrepared() {
        LogUtils.error("VideoAllPlayerView===onPrepared");
        duration = mediaPlayer.getDuration();
        pbBehind.setMax((int) duration);
        String time = TimeUtils.formatDuration((int) duration / 1000);
        tvFinalTimeb.setText(time);
        progressTask.start();
        handler.postDelayed(timeBarTask, 3000);
    }

    /**
     * Stops all three timers at once; one second later shows thumbnail and play icon and sets
     * isComplete, so the next play goes through rePlay.
     */
    @Override  //播放完成后恢复初始界面
    public void onCompletion() {
        LogUtils.error("VideoAllPlayerView===onCompletion");
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        cancelAnimations();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivIndicatorBehind.setVisibility(View.GONE);
                ivThumbnailBehind.setVisibility(View.VISIBLE);
                tvTimeAll.setVisibility(View.VISIBLE);
                isComplete = true;
                isPlaying = false;
                ivPlayBehind.setVisibility(View.VISIBLE);
                pbBehind.setVisibility(View.VISIBLE);
                ivPlayBehind.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
            }
        }, 1000);
    }

    /**
     * 点击后调用的播放
     */
    public void playVideo() {

        // With no behindUrl only a toast appears. Otherwise the first block switches the UI to
        // playing and arms the 3 s auto-hide, then one player call runs: rePlay after completion
        // (restarting progress polling), reopenVideoPath on the item's first play (polling then
        // starts in onPrepared), or onResume after a pause.
        LogUtils.error("VideoAllPlayerView===playVideo==");
        if (TextUtils.isEmpty(behindUrl)) {
            ToastUtil.showToast(this, getString(R.string.playback_path_empty));
        } else {
            if (!isPlaying) {
                LogUtils.error("==实时录制=start");
                isPlaying = true;
                ivPlayBehind.setImageResource(R.drawable.bt_play_stop3x);
                LogUtils.error("VideoAllPlayerView==01=");
                ivPlayBehind.setVisibility(View.GONE);
                ivIndicatorBehind.setVisibility(View.VISIBLE);
                playState = 1;
                handler.postDelayed(barAnimationTask, 3000);
            }
            LogUtils.error("==实时录制=isComplete==" + isComplete);
            if (panoViewWrapper != null) {
                if (isComplete) {
                    isComplete = false;
                    LogUtils.error("VideoAllPlayerView=isComplete==" + isComplete);
                    panoViewWrapper.getMediaPlayer().rePlay();
                    progressTask.start();

                } else {
                    LogUtils.error("VideoAllPlayerView=isFirst==" + isFirstPlay);
                    if (isFirstPlay) {
                        isFirstPlay = false;
                        panoViewWrapper.reopenVideoPath(behindUrl);
                    } else {
                        //继续播放
                        panoViewWrapper.onResume();
                    }
                }
            }
        }
    }


    public boolean isAutoPlay = true;
    /**
     * 1 while playing, 0 in every stopped state.
     */
    public int playState = 0;

    /**
     * Cancels the auto-hide, pauses at once and, 200 ms later, pauses again and restores the play
     * icon, progress bar and control buttons.
     */
    public void pausePlay() {
        LogUtils.error("VideoAllPlayerView===pausePlay==");
        handler.removeCallbacks(barAnimationTask);
        LogUtils.error("==实时录制=pause");
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }

        isPlaying = false;
        cancelAnimations();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.error("==实时录制=pause1");
                if (panoViewWrapper != null) {
                    panoViewWrapper.onPause();

                }
                ivPlayBehind.setVisibility(View.VISIBLE);
                pbBehind.setVisibility(View.VISIBLE);
                btFullScreenb.setVisibility(View.VISIBLE);
                tvModenBehind.setVisibility(View.VISIBLE);
                ivPlayBehind.setImageResource(R.drawable.bt_play_detail3x);
                playState = 0;
                ivIndicatorBehind.setVisibility(View.GONE);
            }
        }, 200);
    }

    /**
     * Only animations that have started are cancelled; the full-screen and mode buttons are made
     * visible either way.
     */
    private void cancelAnimations() {
        if (fadeInAnimation != null && fadeInAnimation.hasStarted()) {
            fadeInAnimation.cancel();
        }
        if (fadeOutAnimation != null && fadeOutAnimation.hasStarted()) {
            fadeOutAnimation.cancel();
        }

        btFullScreenb.setVisibility(View.VISIBLE);
        tvModenBehind.setVisibility(View.VISIBLE);
    }


    /**
     * Polls the player position once a second on the shared handler.
     */
    private class ProgressTask implements Runnable {
        public void start() {
            // stop() first, so repeated start() calls never queue two chains.
            stop();

            handler.post(this);
        }


        public void stop() {
            handler.removeCallbacks(this);

        }

        public void run() {
            long currentPosition = 0;
            if (mediaPlayer != null) {
                currentPosition = mediaPlayer.getCurrentPosition();
            }
            LogUtils.error("VideoAllPlayerView==12=currentPosition==" + currentPosition);
            LogUtils.error("VideoAllPlayerView==12=ivThumbnail==" + ivThumbnailBehind.getVisibility());
            LogUtils.error("VideoAllPlayerView==12=isPlaying==" + isPlaying);
            // A position of 0 while isPlaying is set triggers a pause and resume of the panoramic
            // view.
            if (currentPosition == 0 && panoViewWrapper != null && isPlaying) {
                panoViewWrapper.onPause();
                panoViewWrapper.onResume();
            }
            pbBehind.setProgress((int) currentPosition);
            // Milliseconds to whole seconds: 65400 gives 65.
            String time = TimeUtils.formatDuration((int) currentPosition / 1000);
            tvCurrentTimeb.setText(time);
            // Reschedules itself, so it keeps running until stop() or removeCallbacks.
            handler.postDelayed(this, 1000); //延时 1000ms
        }

    }

    /**
     * Posted 3 s after play starts or after a tap, to fade the controls.
     */
    public class BarAnimationTask implements Runnable {

        @Override
        public void run() {
            startHideAnimation();
        }
    }


    /**
     * While playing, a tap shows hidden controls and arms the 3 s hide, or restarts the countdown
     * if they are visible; while stopped it only brings back the play button.
     */
    private void onPlayAreaTapped() {
        // toggle the control
        LogUtils.error("brown==initPlayOnListen===");
        if (isPlaying) {
            if (ivPlayBehind.getVisibility() == View.GONE) {
                showControlsAnimated();

                handler.postDelayed(barAnimationTask, 3000); //3秒隐藏控制栏
            } else {
                handler.removeCallbacks(barAnimationTask);
                handler.postDelayed(barAnimationTask, 3000); //重新倒计时
            }
        } else {
            if (ivPlayBehind.getVisibility() == View.GONE) {
                ivPlayBehind.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Play button, progress bar and full-screen button fade in; the mode label appears without
     * animation.
     */
    private void showControlsAnimated() {
        ivPlayBehind.setVisibility(View.VISIBLE);
        pbBehind.setVisibility(View.VISIBLE);
        ivPlayBehind.startAnimation(fadeInAnimation);
        pbBehind.startAnimation(fadeInAnimation);
        tvModenBehind.setVisibility(View.VISIBLE);
        btFullScreenb.setVisibility(View.VISIBLE);
        btFullScreenb.startAnimation(fadeInAnimation);

    }

    /**
     * Removes the three queued tasks before pausing and releasing, so none of them runs after the
     * player is gone.
     */
    public void releasePlayer() {
        LogUtils.error("VideoAllPlayerView===release==");
        LogUtils.error("brown==release==");

        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);

        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }

        if (panoViewWrapper != null) {
            panoViewWrapper.releaseResources();
        }
    }

    /**
     * Back is always consumed, in this order: front player's full screen, rear player's full
     * screen, this page's landscape mode, then finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.error("==keyCode===" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (frontFullScreen) {
                photoPlayerFront.exitFullScreen();
                return true;
            }
            if (behindFullScreen) {
                photoPlayerBehindno.exitFullScreen();
                return true;
            }
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
                tvPositionBehind.setVisibility(View.VISIBLE);
                tvTimeBehind.setVisibility(View.VISIBLE);
                rlPic.setVisibility(View.VISIBLE);
                rlTitle.setVisibility(View.VISIBLE);
                tvZpbz.setVisibility(View.VISIBLE);
                if (currentPicture != null && (currentPicture.getPhotoTwoBeans().size() == 2 || currentPicture.getCamera() == 1)) {
                    rlFront.setVisibility(View.VISIBLE);
                }
                llSurfaceView.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625)));
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏时间栏
     */
    private class TimeBarTask implements Runnable {

        /**
         * Posted 3 s after onPrepared.
         */
        @Override
        public void run() {
            timeBarBehind.setVisibility(View.GONE);
        }
    }

    //全景视频区域的触摸监听：双指缩放，单指交给手势识别，点击切换控制栏
    private class SurfaceViewTouchListener implements View.OnTouchListener {
        /**
         * Holds the constructor value; onTouch decides by pointer count and action.
         */
        private int mode;

        public SurfaceViewTouchListener(int mode) {
            super();
            this.mode = mode;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Two-finger moves pinch-zoom unless in MODE_VR; all other events go to the gesture
            // detector and tap detection.
            if (event.getAction() == MotionEvent.ACTION_MOVE && !currentMode.equals(MODE_VR) && event.getPointerCount() == 2) {

                touchState = 1;
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float value = (float) Math.sqrt(x * x + y * y);

                // The first two-finger move records the baseline; later moves compare against it,
                // not against the previous move.
                if (pinchStartDistance == 0) {
                    pinchStartDistance = value;
                } else {
                    // Changes under 10 pixels either way are ignored.
                    if ((value - pinchStartDistance) >= 10 || (value - pinchStartDistance) <= -10) {
                        // Ratio to the baseline as a signed percentage: baseline 200 px and now
                        // 300 gives 150; now 150 gives 0.75, sent as -75.
                        float scale = value / pinchStartDistance;
                        if (scale > 1) {
                            panoViewWrapper.renderButtonScale((short) (scale * 100));
                        } else {

                            panoViewWrapper.renderButtonScale((short) (-scale * 100));
                        }

                    }
                }

            } else {

                // One-finger events reach onDown and onScroll of MotionGestureListener.
                if (event.getPointerCount() < 2) {
                    gestureDetector.onTouchEvent(event);
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Every lift ends the drag in the renderer; touchState 1 becomes 2 so later
                    // drags rotate again.
                    panoViewWrapper.renderButtonUp();
                    if (touchState == 1) {
                        touchState = 2;
                    }
                    upX = event.getX();
                    upY = event.getY();
                    // Exact equality: a one-pixel move between down and up is not a tap.
                    if (downX == upX && downY == upY) {
                        LogUtils.error("brown==按下==");
                        onPlayAreaTapped();
                    }
                }
            }
            // Returning true keeps this listener receiving the rest of each gesture.
            return true;
        }
    }

    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
    }


    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Sends the absolute finger position, not the scroll deltas; ignored during a pinch or
            // in MODE_VR.
            if (!currentMode.equals(MODE_VR)) {
                if (touchState == 1) {
                    return true;
                }

                float pointX = e2.getX();
                float pointY = e2.getY();
                currentPoint.x = pointX;
                currentPoint.y = pointY;

                panoViewWrapper.renderButtonMove((int) pointX, (int) pointY);
            }
            return true;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture clears the pinch baseline and starts the renderer's drag at the
            // touch point.
            pinchStartDistance = 0;
            startPoint.x = currentPoint.x = e.getX();
            startPoint.y = currentPoint.y = e.getY();
            panoViewWrapper.renderButtonDown((int) e.getX(), (int) e.getY());
            LogUtils.error("VideoAllPlayerView==手指放下=11=");
            return true;
        }

    }

    /**
     * Opens this page at the given index; the list is cast to Serializable, which throws
     * ClassCastException if its class is not Serializable.
     */
    public static void start(Context context, int position, List<PictureBeen> pictureBeans) {
        Intent intent = new Intent(context, MapDetailNewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("pictureBeans", (Serializable) pictureBeans);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to UMShareAPI as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
