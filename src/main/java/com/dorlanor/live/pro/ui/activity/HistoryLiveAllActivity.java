/*
 * Lists the signed-in user's live-history recordings in a pull-to-refresh list grouped by day, and
 * plays the selected one. Most items play in the XJPlayer view; camera value 4 uses a panoramic GL
 * surface with a scrolling time bar. loadHistoryPage fetches pages into pictureBeans,
 * groupByMoment regroups the whole accumulated list into momentBeans, and setupMomentList hands
 * that list to the adapter and auto-plays the newest item through playPicture. playPicture resets
 * the shared flags playing, firstPlay and playComplete, which playVideo, pauseVideo and the player
 * callbacks then read. SeekBarTimeTask and ControlBarDismissTask share one main-thread handler to
 * move the time bar and hide the controls. Long-press deletes an item and reloads, and toolbar
 * buttons share or download the selected item.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.bumptech.glide.Glide;
import com.eapil.lib.EapilMediaPlayerWrapper;
import com.eapil.lib.EapilPanoViewWrapper;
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
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.location.LocationLoader;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.live.XJPlayer.VideoPlayerStateChangeListener;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;
import com.xj.common_lib.widget.live.timebar.ScreenInfoUtil;
import com.xj.common_lib.widget.live.timebar.TimeBarHorizontalScrollView;
import com.xj.common_lib.widget.live.timebar.TimeLineView;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen is reachable by router path or through start(). It acts as its own listener for the
 * panoramic player, the XJPlayer state, time-bar scrolling and time-line updates, so the matching
 * callbacks below run only after this is passed to those objects.
 */
@Route(path = "/xj_main/HistoryLiveAllActivity")
public class HistoryLiveAllActivity extends BaseActivity implements SensorEventListener, SeekBar.OnSeekBarChangeListener, EapilMediaPlayerWrapper.PlayerCallback, VideoPlayerStateChangeListener, TimeBarHorizontalScrollView.TimeScrollBarScrollListener, TimeLineView.UpdateTimeChangeListener {
    /* ===== 模式标识 ===== */
    private static final String MODE_VR_KEY = "VRMODE";
    /**
     * These keys are compared with the string the mode popup returns and are stored in modeName.
     * The touch handlers skip panning and pinching only while modeName equals the VR key. The
     * popup handler assigns only the normal, planet, wide and four-screen keys.
     */
    private static final String MODE_NORMAL_KEY = "NORMALMODE";
    private static final String MODE_PLANT_KEY = "PLANTMODE";
    private static final String MODE_WIDE_KEY = "WIDEMODE";
    private static final String MODE_ORTH_KEY = "ORTHMODE";
    private static final String MODE_THREE_KEY = "THREEMODE";
    private static final String MODE_FOUR_KEY = "FOURMODE";
    private static final String MODE_CYLINDER_KEY = "CYLMODE";

    /**
     * Page numbers start at 1. The load paths compare pageIndex with PAGE_START to decide two
     * things: whether to replace the accumulated list, and whether an empty result means there is
     * no history at all.
     */
    private static final int PAGE_START = 1;
    private static final int PAGE_STEP = 2;

    /* ===== 数据源 ===== */
    private List<PhotoMomentBean> momentBeans;           // 按天分组的数据
    private List<PictureBeen> pictureBeans;              // 原始照片列表
    /**
     * Set by playPicture and read by share, download and onPlayComplete. It stays null until the
     * first page has loaded and played, which is why the share and download handlers check it
     * first.
     */
    private PictureBeen selectedPicture;                 // 当前选中的照片

    /* ===== 下载相关 ===== */
    private String downloadDir;

    /* ===== RecyclerView 适配器和装饰 ===== */
    private HistoryAdapter historyAdapter;
    private PhotoItemDecoration itemDecoration;

    /* ===== 弹窗相关 ===== */
    private LoadingDialog loadingDialog;
    /**
     * Created on the first long press and then reused. Its click listener is replaced on every
     * long press, so onConfirm always deletes the item pressed most recently.
     */
    private IosDialog deleteDialog;
    private ShareDialog shareDialog;

    /* ===== 数据库访问对象 ===== */
    private LocalVideoDao localVideoDao;

    /* ===== 提示弹窗 ===== */
    private NoticePhotoDialog noticeDialog;

    /* ===== 视频渲染相关 ===== */
    // 全景视图包装器，用于处理 3D/VR 渲染
    private EapilPanoViewWrapper panoViewWrapper;
    // 媒体播放器包装器，封装底层播放逻辑
    private EapilMediaPlayerWrapper mediaPlayer;

    /* ===== 时间轴控件 ===== */
    @Bind(R.id.TimeBarall)
    TimeBarHorizontalScrollView TimeBarall;
    /**
     * TimeBarall scrolls horizontally over TimeLineBarAll. Its scroll offset is copied into the
     * line's start draw X, and that value is what the seek and progress math reads back.
     */
    @Bind(R.id.TimeLineBarAll)
    TimeLineView TimeLineBarAll;

    /* ===== 当前模式和触摸状态 ===== */
    private String modeName;                 // 当前播放模式名称（VR、NORMAL 等）
    private float lastPinchDistance;         // 上一次双指捏合距离，用于计算缩放比例
    private Sensor gyroSensor;               // 旋转矢量传感器
    private GestureDetector gestureDetector; // 手势检测器，处理滑动和单击
    /**
     * Set to 1 on any two-finger move and to 2 on the following ACTION_UP. No shown path sets it
     * back to 0, so only the value 1, meaning a pinch is in progress, blocks panning in onScroll.
     */
    private int touchState;                  // 触摸状态：1=双指缩放中，2=双指缩放结束

    /* ===== 播放状态 ===== */
    private SurfaceViewTouchListener surfaceTouchListener;  // SurfaceView 触摸监听
    /**
     * True from the start of a time-bar drag until onUpdateTime. While it is true, SeekBarTimeTask
     * stops moving the bar, so the bar does not fight the user's finger.
     */
    private boolean seeking;                 // 是否正在拖动时间轴（Seek）
    private long videoStartTime;             // 视频开始时间，仅用于日志输出
    private Animation controlDismissAnim;    // 控制栏淡出动画
    private Animation controlShowAnim;       // 控制栏淡入动画
    private boolean animationEnded;          // 上一个动画是否已结束
    private boolean animationRunning;        // 动画是否正在执行中（防止动画冲突）
    /**
     * Drives the play/pause toggle on both buttons and tells the tap, frame and animation
     * callbacks whether the video counts as running. playVideo sets it; pauseVideo, onCompletion
     * and playPicture clear it.
     */
    private boolean playing;                 // 播放暂停状态

    /* ===== 模式选择弹窗 ===== */
    private SimperPopWindow modePopWindow;

    /**
     * Fields marked Bind are assigned by HistoryLiveAllActivity$$ViewBinder when ButterKnife.bind
     * runs, and its unbind sets them back to null. They must stay non-private for that direct
     * assignment.
     */
    @Bind(R.id.buffering_indicator_all)
    ImageView bufferingIndicatorAll;
    @Bind(R.id.control_liveall)
    RelativeLayout controlLiveall;
    @Bind(R.id.controller_bj_all)
    RelativeLayout controllerBjAll;
    @Bind(R.id.img_refersh)
    ImageView imgRefersh;
    @Bind(R.id.iv_all_play)
    ImageView ivAllPlay;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.layoutContentAll)
    RelativeLayout layoutContentAll;
    @Bind(R.id.ll_parent)
    PullToRefreshLayout llParent;          // 下拉刷新父布局
    @Bind(R.id.ll_pull_layout)
    PullAbleListLinearLayout llPullLayout; // 可上拉加载的列表布局
    @Bind(R.id.moment_empty_layout)
    LinearLayout momentEmptyLayout;       // 空状态提示布局

    /* ===== 空状态控制 ===== */
    protected EmptyViewLayout emptyView;      // 空视图管理器

    @Bind(R.id.play_all)
    ImageView playAll;
    @Bind(R.id.player)
    XJPlayer player;

    /* ===== 播放完成标志 ===== */
    public boolean playComplete;

    @Bind(R.id.rl)
    PullAbleRecyclerView rl;
    @Bind(R.id.rl_container_all)
    RelativeLayout rlContainerAll;
    @Bind(R.id.switch_screen_all)
    ImageView switchScreenAll;
    @Bind(R.id.text_camera_all)
    TextView textCameraAll;
    @Bind(R.id.thumbnail_all)
    ImageView thumbnailAll;          // 视频缩略图
    @Bind(R.id.tv_address_all)
    TextView tvAddressAll;
    @Bind(R.id.tv_below_refersh)
    TextView tvBelowRefersh;
    @Bind(R.id.tv_camera_all)
    TextView tvCameraAll;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_moden_all)
    TextView tvModenAll;
    @Bind(R.id.tv_time_all)
    TextView tvTimeAll;
    @Bind(R.id.video_play_all)
    GLSurfaceView videoPlayAll;      // 全景视频渲染表面
    private RefreshListenerAdapter refreshListener;

    /* ===== 分页参数 ===== */
    private int screenWidth;
    private int pageIndex = PAGE_START;       // 当前页码，从 1 开始
    /**
     * Also serves as the threshold reloadAfterDelete uses to decide whether a refetched page is
     * full.
     */
    private int pageSize = 20;                // 每页数量
    private int lastPageSize = 0;

    /* ===== 触摸／滑动相关字段 ===== */
    // 记录按下时的坐标
    private PointF downPoint = new PointF();
    // 记录滑动过程中实时的坐标
    private PointF movePoint = new PointF();
    // 系统的 SensorManager 实例
    private SensorManager sensorManager = null;
    // 4×4 旋转矩阵缓存
    private float[] rotationMatrix = new float[16];
    // 姿态角缓存（偏航、俯仰、横滚）
    private float[] orientationAngles = new float[3];

    // 当前播放模式的索引，比如 0=NORMAL, 1=PLANT, 2=WIDE …
    private int modeIndex = 0;
    // 标志是否首次开始播放，第一次播放要调用 reopenVideoPath，再次播放只 onResume
    private boolean firstPlay = true;
    // 缓存当前要播放的视频 URL 地址，播放按钮 或 切换视频项 时会用到
    private String videoUrl = "";
    // 缓存当前视频的缩略图 URL
    private String thumbUrl = "";

    // 内部类实例：负责周期性更新时间轴进度
    private SeekBarTimeTask seekBarTimeTask = new SeekBarTimeTask();

    public static final int TIME_SCALE_UNIT = 15;
    /**
     * TimeLineBarAll is made this many pixels wider than the scroll view, so SCALE_WIDTH is the
     * full scroll range. A playback fraction p maps to a scroll offset of 150 × p; halfway is 75
     * px.
     */
    public static final int SCALE_WIDTH = 150;

    // GeocodeSearch 和 LocationLoader 用来将经纬度反编码成地址文字
    GeocodeSearch geocodeSearch = null;
    /**
     * Both objects are created on the first loadAddress call. If creating GeocodeSearch throws,
     * both stay null, the address is skipped, and the next call tries again.
     */
    LocationLoader locationLoader = null;

    // 用于把播放进度、时间轴等周期性更新任务放到主线程执行的 Handler
    private Handler handler = new Handler();
    // 内部类实例：负责隐藏底部控制条（时间轴、按钮等）
    private ControlBarDismissTask controlBarDismissTask = new ControlBarDismissTask();

    // 记录用户手指按下的 X, Y 坐标，用来判断是“点击”还是“滑动”
    private float downX = 0;
    private float downY = 0;
    // 记录用户手指抬起（ACTION_UP）的 X, Y 坐标，抬起后用它跟 downX、downY 对比
    private float upX = 0;
    private float upY = 0;
    // 标志本页面是否处于全屏横屏状态
    public boolean fullScreen = false;

    // 初始化Toolbar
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
        // Two right-side images are shown here. The handlers registered in bindListeners make one
        // share and the other download the selected item.
        setRightImages(R.drawable.bt_share3x_31, R.drawable.bt_download3x);
    }

    // 获取布局文件ID
    @Override
    public int getLayoutResId() {
        return R.layout.activity_history_all;
    }

    // 初始化视图 → 逻辑分层
    @Override
    public void initViews() {
        // initPullLayoutAndEmptyView already sends the first page request. Its response is
        // delivered later on the main thread, so the time bar, modeName and the panoramic player
        // set up by the calls below are ready before setupMomentList calls playPicture.
        initPullLayoutAndEmptyView();
        bindListeners();
        setThumbnail();
        initTimeBar();
        initPlayer();
    }

    // 处理屏幕方向变化
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the portrait case restores the toolbar. Hiding it for landscape is done by
        // toggleFullScreen itself.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    // 初始化空状态视图和下拉刷新
    private void initPullLayoutAndEmptyView() {
        llPullLayout.setPullAbleRecyclerView(rl);
        emptyView = new EmptyViewLayout(this, llParent);
        emptyView.setEmptyButtonVisible(true);
        emptyView.setEmptyText(getResources().getString(R.string.No_relevant_data));
        emptyView.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty view restarts at page 1, so a successful result replaces
                // the accumulated list instead of appending to it.
                pageIndex = 1;
                loadHistoryPage();
            }
        });
        emptyView.setmLoginButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startLogin(HistoryLiveAllActivity.this);
            }
        });
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        // 检查登录状态
        if (!PhoneUtils.isLogin()) {
            emptyView.showLoginView();
        } else {
            emptyView.showLoadingView();
        }

        // 设置刷新头部和底部
        llParent.setRefreshHeader(new RotationArrowHeaderLayout(this));
        llParent.setRefreshFooter(new RotationArrowFooterLayout(this));

        // 刷新监听
        refreshListener = new RefreshListenerAdapter() {
            @Override
            public void onRefresh() {
                // 下拉刷新 - 加载第一页
                pageIndex = 1;
                loadHistoryPage();
            }

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadHistoryPage();
            }
        };
        llParent.setOnRefreshListener(refreshListener);
        loadHistoryPage();
    }

    /**
     * Requests page pageIndex with pageSize items, then updates pictureBeans, momentBeans, the
     * list and the empty and refresh views according to the ret code in the JSON body. Page 1
     * starts a new list and later pages append to it, and the whole list is regrouped by day each
     * time. With a null or empty body, nothing inside onSuccess runs.
     */
    private void loadHistoryPage() {
        // 检查登录状态
        if (!PhoneUtils.isLogin()) {
            emptyView.showLoginView();
            return;
        }

        LogUtils.error("网路请求");

        // 调用API获取历史数据
        ApiUtils.getLiveHistoryList(new Integer[]{1}, pageIndex, pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 验证响应数据有效性
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        // 记录响应数据并转换为JSONObject
                        LogUtils.error("直播历史:" + new String(responseBody));
                        JSONObject response = new JSONObject(new String(responseBody));

                        // 处理API返回结果码
                        if (response.optInt("ret") == 0) {
                            // 成功响应处理
                            JSONArray data = response.optJSONObject("data").optJSONArray("data");
                            if (data.length() > 0) {
                                // 初始化分页容器
                                if (pageIndex == PAGE_START || pictureBeans == null) {
                                    pictureBeans = new ArrayList<>();
                                }

                                // momentBeans is rebuilt from scratch for every page, because
                                // groupByMoment regroups the whole accumulated list rather than
                                // only the new page.
                                momentBeans = new ArrayList<>();
                                // 解析分页数据
                                for (int i = 0; i < data.length(); i++) {
                                    // 记录当前数据日志
                                    LogUtils.error("语音抓拍====" + pictureBeans.toString());
                                    JSONObject item = data.optJSONObject(i);

                                    // 构建PictureBeen对象
                                    PictureBeen pictureBeen = new PictureBeen();
                                    pictureBeen.set_id(item.optString("_id"));
                                    pictureBeen.setTask_id(item.optString("task_id"));
                                    pictureBeen.setCreate_time(item.optString("create_time"));
                                    pictureBeen.setCamera(item.optInt("camera"));
                                    pictureBeen.setMtype(item.optInt("mtype"));
                                    pictureBeen.setCloud_disk(item.optInt("cloud_disk"));
                                    pictureBeen.setUrl(item.optString("url"));
                                    pictureBeen.setUrl_thumb(item.optString("url_thumb"));
                                    pictureBeen.setLocation(item.optString("location"));

                                    // 解析地理位置信息
                                    JSONArray posArray = item.optJSONArray("pos");
                                    List<Double> posList = new ArrayList<>();
                                    posList.add(posArray.optDouble(0));  // 经度
                                    posList.add(posArray.optDouble(1));  // 纬度
                                    pictureBeen.setPos(posList);

                                    // 设置选中状态（第一项默认选中）
                                    if (i == 0) {
                                        pictureBeen.isSelect = true;
                                    } else {
                                        pictureBeen.isSelect = false;
                                    }
                                    // 初始化地址字段（空字符串）
                                    pictureBeen.setCity("");
                                    pictureBeen.setAddress("");
                                    // 添加到列表
                                    pictureBeans.add(pictureBeen);
                                    // 当前页处理完成
                                    if (i == data.length() - 1) {
                                        LogUtils.error("语音抓拍====" + pictureBeans.toString());
                                        LogUtils.error("语音抓拍==大小==" + pictureBeans.size());
                                        momentBeans.addAll(groupByMoment(pictureBeans));
                                        setupMomentList();
                                        if (llParent != null)
                                            llParent.onRefreshComplete();
                                        if (emptyView != null) {
                                            emptyView.showContentView();
                                        }
                                    }
                                }
                            } else {
                                // An empty first page means the user has no history, so the notice
                                // dialog and empty layout are shown. An empty later page only
                                // reports that there is nothing more.
                                if (pageIndex == PAGE_START) {
                                    showNoticeEmpty();
                                } else {
                                    ToastUtil.show(HistoryLiveAllActivity.this,
                                            "没有更多数据了");
                                    if (emptyView != null) {
                                        emptyView.showContentView();
                                    }
                                }
                                // Step back so the next load-more requests this page again. The
                                // clamp keeps the page-1 case at 1: 1 − 1 gives 0, which is raised
                                // back to 1.
                                pageIndex--;
                                if (pageIndex < 1) {
                                    pageIndex = 1;
                                }
                                if (llParent != null)
                                    llParent.onRefreshComplete();
                            }
                        } else if (response.optInt("ret") == 19) {
                            // 状态码19：设备绑定失效
                            if (!TextUtils.isEmpty(PhoneUtils.getDeviceId())) {
                                PhoneUtils.setDeviceId("");
                                com.xj.common_lib.widget.Utils.PhoneUtils.setDeviceBound(false);
                                PreferencesUtils.putDeviceId(MyLiveApplication.getContext(), "");
                                PreferencesUtils.putDeviceBound(MyLiveApplication.getContext(), false);
                                LocalBroadcastManager.getInstance(
                                        HistoryLiveAllActivity.this)
                                        .sendBroadcast(
                                                new Intent(
                                                        "com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                EventBusMsg msg = new EventBusMsg(EventBusMsg.MSG_19, null);
                                EventBus.getDefault().post(msg);
                            }
                            ToastUtil.show(HistoryLiveAllActivity.this,
                                    response.optString("msg"));
                            showEmptyState();
                            if (llParent != null)
                                llParent.onRefreshComplete();
                        } else if (response.optInt("ret") == 9) {
                            // 状态码9：未登录
                            if (!HistoryLiveAllActivity.this.isDestroyed()
                                    && HistoryLiveAllActivity.this != null) {
                                ToastUtil.show(HistoryLiveAllActivity.this,
                                        "未登录，请先登录");
                                if (llParent != null)
                                    llParent.onRefreshComplete();
                                if (emptyView != null) {
                                    emptyView.showContentView();
                                }
                                // Login data is cleared only while the app still believes the user
                                // is logged in, so a repeated ret 9 does not resend the broadcasts
                                // or reopen DialogActivity. The steps clear token, user and device
                                // fields, reset every notice flag on BaseApplication, post
                                // EventBus codes 9, MSG_20 and 66, broadcast the login change, and
                                // start DialogActivity in a new task.
                                if (PhoneUtils.isLogin()) {
                                    MyLiveApplication.justLoggedIn = false;
                                    PhoneUtils.setDeviceId("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setDeviceBound(false);
                                    PhoneUtils.setToken("");
                                    PhoneUtils.setUserId("");
                                    PhoneUtils.setUserName("");
                                    PreferencesUtils.putDeviceId(MyLiveApplication.getContext(), "");
                                    PreferencesUtils.putDeviceBound(MyLiveApplication.getContext(), false);
                                    BaseApplication.hasMomentNotice = false;
                                    BaseApplication.hasLiveHistoryNotice = false;
                                    BaseApplication.hasShockNotice = false;
                                    BaseApplication.hasVehicleAlarmNotice = false;
                                    BaseApplication.hasLongPhotoNotice = false;
                                    BaseApplication.hasLongVideoNotice = false;
                                    BaseApplication.hasParkNotice = false;
                                    BaseApplication.hasSnapshotNotice = false;
                                    EventBus.getDefault().post(new EventBusMsg(9, null));
                                    LocalBroadcastManager.getInstance(
                                            HistoryLiveAllActivity.this)
                                            .sendBroadcast(
                                                    new Intent(
                                                            "com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                    Intent intent = new Intent(
                                            HistoryLiveAllActivity.this,
                                            DialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                                    EventBus.getDefault().post(new EventBusMsg(66, null));
                                }
                            }
                        } else if (response.optInt("ret") == 7) {
                            // 状态码7：未绑定微信
                            if (!HistoryLiveAllActivity.this.isDestroyed()
                                    && HistoryLiveAllActivity.this != null) {
                                // Shows the same notice dialog as an empty first page, plus a
                                // toast asking the user to bind again.
                                showNoticeEmpty();
                                ToastUtil.show(HistoryLiveAllActivity.this,
                                        getResources()
                                                .getString(R.string.rebind_weixin));
                                if (llParent != null)
                                    llParent.onRefreshComplete();
                            }
                        } else {
                            // 其他状态码处理
                            if (pageIndex == PAGE_START) {
                                showNoticeEmpty();
                            } else {
                                pageIndex--;
                                if (emptyView != null) {
                                    emptyView.showContentView();
                                }
                            }
                            if (llParent != null)
                                llParent.onRefreshComplete();
                        }
                    } catch (Exception e) {
                        // 异常处理
                        LogUtils.error("语音抓拍====" + e.getMessage());
                        e.printStackTrace();
                        if (llParent != null)
                            llParent.onRefreshComplete();
                        if (emptyView != null) {
                            emptyView.showContentView();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (pageIndex == PAGE_START) {
                    showNoticeEmpty();
                } else {
                    pageIndex--;
                    if (emptyView != null) {
                        emptyView.showContentView();
                    }
                }
                LogUtils.error("语音抓拍列表==onFailure==" + statusCode);
                if (llParent != null)
                    llParent.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    // 设置时刻列表
    private void setupMomentList() {
        // On first use, creates the vertical layout manager, the adapter and its click handlers;
        // afterwards it only passes the new momentBeans to the adapter. In both cases it then
        // plays the first item of the first group, which after the descending sort in
        // groupByMoment is the newest recording. momentBeans must hold at least one group with one
        // item; loadHistoryPage calls this only after adding a non-empty page.
        LogUtils.error("语音抓拍==photoMomentBeen==" + momentBeans.toString());
        if (historyAdapter == null) {// 第一次加载列表
            itemDecoration = new PhotoItemDecoration();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rl.setLayoutManager(layoutManager);
            historyAdapter = new HistoryAdapter(momentBeans, this, itemDecoration);
            historyAdapter.setItemClickListener(new HistoryAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, PictureBeen day1Bean, int dayPos,
                              int imgPos) {
                    // A click plays with isResume false, unlike the automatic selection. The
                    // selected flag then moves to the clicked item, compared by identity, across
                    // every group.
                    playPicture(day1Bean, false);

                    for (PhotoMomentBean bean : momentBeans) {
                        for (int i = 0; i < bean.pictureBeans.size(); i++) {
                            if (bean.pictureBeans.get(i) == day1Bean) {
                                bean.pictureBeans.get(i).isSelect = true;
                            } else {
                                bean.pictureBeans.get(i).isSelect = false;
                            }
                        }
                        historyAdapter.setData(momentBeans);
                    }
                }

                @Override
                public void onItemLongClick(View view, final PictureBeen picture,
                              int dayPos, int imgPos) {
                    if (deleteDialog == null) {
                        deleteDialog = new IosDialog(HistoryLiveAllActivity.this, "",
                                "确认删除该视频吗?", true);
                        deleteDialog.setCancelText("取消");
                    }
                    deleteDialog
                            .setClickListener(new IosDialog.ClickListenerInterface() {
                                @Override
                                public void onConfirm() {
                                    if (loadingDialog == null) {
                                        loadingDialog = new LoadingDialog(
                                                HistoryLiveAllActivity.this);
                                    }
                                    loadingDialog
                                            .showWithMessage(getString(R.string.Video_deletion));
                                    // The server deletes by id. The bean itself is passed along so
                                    // it can be removed from pictureBeans once the server
                                    // confirms.
                                    String[] picArray = {picture.get_id()};
                                    deletePicture(picArray, picture);
                                }
                            });
                    deleteDialog.show();
                }
            });
            rl.setAdapter(historyAdapter);
        } else {
            historyAdapter.setData(momentBeans);
        }
        emptyView.showContentView();

        playPicture(momentBeans.get(0).pictureBeans.get(0), true);
    }

    /**
     * Makes PictureBeen the selected item and returns playback to its not-started state. Pending
     * hiding and time-bar updates are cancelled, both time labels show 00:00:00, and the thumbnail
     * overlay returns. Because firstPlay becomes true, the next playVideo reopens the new URL.
     * Camera value 4 uses the panoramic area while the XJPlayer is hidden and paused; any other
     * value loads the URL into XJPlayer. getPos must hold two entries.
     */
    private void playPicture(PictureBeen PictureBeen, boolean isResume) {
        selectedPicture = PictureBeen;
        // XJPlayer receives the thumbnail, the URL, the coordinates and the creation time
        // converted by TimeUtils.toTimestamp as its start time. It reports back through this
        // activity's state listener, for example onPlayComplete. isResume is passed on as
        // setNeedPreparePause.
        if (player != null && PictureBeen.getCamera() != 4) {
            player.setThumbnailUrl(R.drawable.thumbnail3x);
            player.playerMode = XJPlayer.PlayerMode.VIDEO;
            player.setNeedPreparePause(isResume);
            player.setThumbnail(PictureBeen.getUrl_thumb());
            player.playUrl(PictureBeen.getUrl());
            player.loadLocationByCoordinates(PictureBeen.getPos().get(1),
                    PictureBeen.getPos().get(0));

            LogUtils.error("历史直播====" + PictureBeen.getCreate_time());
            LogUtils.error("历史直播====" + TimeUtils.toTimestamp(PictureBeen.getCreate_time()));
            LogUtils.error("历史直播====" + TimeUtils.formatDateTime("" + TimeUtils.toTimestamp(PictureBeen.getCreate_time())));
            player.setVideoStartTime(TimeUtils.toTimestamp(PictureBeen.getCreate_time()));
            player.setVideoPlayerStateChangeListener(this);
        }
        // The panoramic view is paused because a new item replaces what it was showing. playVideo
        // later resumes it or reopens it with the new URL.
        if (panoViewWrapper != null)
            panoViewWrapper.onPause();
        videoUrl = PictureBeen.getUrl();
        thumbUrl = PictureBeen.getUrl_thumb();
        handler.removeCallbacks(controlBarDismissTask);
        seekBarTimeTask.stop();
        if (controllerBjAll != null) {
            controllerBjAll.setVisibility(View.VISIBLE);
        }
        loadAddress(PictureBeen.getPos().get(1),
                PictureBeen.getPos().get(0));
        // Both labels read zero, formatted by formatClock, until onPrepared sets the real duration
        // as the end label.
        TimeLineBarAll.setStartTime(formatClock("0"));
        TimeLineBarAll.setEndTime(formatClock("0"));
        // 设置缩略图
        setThumbnail();
        playComplete = false;
        playing = false;
        firstPlay = true;
        // 摄像头类型为 4 时隐藏播放器，显示全景内容区域
        if (PictureBeen.getCamera() == 4) {
            player.setVisibility(View.GONE);
            player.pausePlayback();
            layoutContentAll.setVisibility(View.VISIBLE);
        } else {
            player.setVisibility(View.VISIBLE);
            layoutContentAll.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the notice dialog, whose button closes this screen, along with the empty view and
     * placeholder image, and hides the list. A new dialog is created on every call. The dialog and
     * the Glide load are guarded by isDestroyed, since network callbacks can arrive after the
     * screen is gone.
     */
    private void showNoticeEmpty() {
        if (!isDestroyed()) {
            noticeDialog = new NoticePhotoDialog(HistoryLiveAllActivity.this,
                    getString(R.string.Live_history));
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
        emptyView.showEmptyView();
        if (momentEmptyLayout != null)
            momentEmptyLayout.setVisibility(View.VISIBLE);
        if (!isDestroyed()) {
            Glide.with(this)
                    .load(R.drawable.no_pic3x)
                    .centerCrop().into(ivPic);
        }

        if (rl != null)
            rl.setVisibility(View.GONE);
    }

    // 显示空视图
    private void showEmptyState() {
        // Same empty layout as showNoticeEmpty but without the dialog, so the screen stays open.
        // Used for the device-binding error.
        emptyView.showEmptyView();
        if (momentEmptyLayout != null)
            momentEmptyLayout.setVisibility(View.VISIBLE);
        if (!isDestroyed()) {
            Glide.with(this)
                    .load(R.drawable.no_pic3x)
                    .centerCrop().into(ivPic);
        }

        if (rl != null)
            rl.setVisibility(View.GONE);
    }

    // 注册各种 UI 事件监听
    private void bindListeners() {
        // 播放/暂停 按钮点击
        ivAllPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the centre button and the control-bar button toggle on the same playing
                // flag, so either one reverses the state the other set.
                if (!playing) {
                    playVideo();
                } else {
                    pauseVideo();
                }
            }
        });

        // 底部控制条上的播放/暂停按钮
        playAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playing) {
                    playVideo();
                } else {
                    pauseVideo();
                }
            }
        });

        // 显示模式选择弹窗
        tvModenAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is reused, but its size, current mode and click listener are set again
                // on every open, so it follows the surface size after a rotation. It gets a third
                // of the surface width and its full height.
                if (modePopWindow == null) {
                    modePopWindow = new SimperPopWindow(HistoryLiveAllActivity.this, true);
                }
                modePopWindow.setWidth(videoPlayAll.getWidth() / 3);
                modePopWindow.setHeight(videoPlayAll.getHeight());
                modePopWindow.setMode(modeName);
                modePopWindow
                        .setItemClickListener(new SimperPopWindow.ItemClickListener() {
                            @Override
                            public void onItemClick(String mode) {
                                // Each branch switches the panoramic renderer, updates the label
                                // and records the mode. Any other key the popup returns is ignored
                                // and leaves the current mode unchanged.
                                if (MODE_NORMAL_KEY.equals(mode)) {
                                    modeName = MODE_NORMAL_KEY;
                                    modeIndex = 0;
                                    panoViewWrapper.renderBallType();
                                    tvModenAll.setText("单球");
                                } else if (MODE_PLANT_KEY.equals(mode)) {
                                    modeName = MODE_PLANT_KEY;
                                    panoViewWrapper.renderSmallPlant();
                                    tvModenAll.setText("小星球");
                                    modeIndex = 1;
                                } else if (MODE_WIDE_KEY.equals(mode)) {
                                    modeName = MODE_WIDE_KEY;
                                    panoViewWrapper.renderWideScreen();
                                    tvModenAll.setText("宽屏");
                                    modeIndex = 2;
                                } else if (MODE_FOUR_KEY.equals(mode)) {
                                    modeName = MODE_FOUR_KEY;
                                    panoViewWrapper.renderFourScreenType();
                                    tvModenAll.setText("四分屏");
                                    modeIndex = 6;
                                }
                            }
                        });
                // The popup is anchored at the top right of the video surface and pushed down by
                // the toolbar height.
                int abBH = toolbar.getHeight();
                modePopWindow.showAtLocation(videoPlayAll, Gravity.TOP | Gravity.RIGHT,
                        0, abBH);
            }
        });

        switchScreenAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });

        // 分享按钮
        setSecondRightImageClick(new OnSecondRightImageClick() {
            @Override
            public void onSecondRightImageClick() {
                // Nothing is selected until the first page has loaded and played, so share checks
                // selectedPicture first.
                if (selectedPicture == null) {
                    ToastUtil.show(
                            HistoryLiveAllActivity.this,
                            getString(R.string.No_shared_data_selected)
                    );
                } else {
                    sharePicture(selectedPicture);
                }
            }
        });

        // 下载按钮
        setRightTextClick(new OnRightTextClick() {
            @Override
            public void onRightClick() {
                if (selectedPicture == null) {
                    ToastUtil.show(
                            HistoryLiveAllActivity.this,
                            getString(R.string.No_downloaded_data_selected)
                    );
                } else {
                    try {
                        // 截取 URL 中 "com" 及之前的部分作为下载根地址
                        downloadDir = selectedPicture.getUrl().split("com")[0] + "com";
                        LogUtils.error("直播历史下载==" + downloadDir);
                        downloadPicture(selectedPicture);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        EventBus.getDefault().post(new EventBusMsg(69, null));
    }

    // 删除直播历史记录
    private void deletePicture(String[] picArray, final PictureBeen picture) {
        // On ret 0 the item is removed locally and the current page is requested again to rebuild
        // the list; any other ret shows the server's message. The loading dialog opened by the
        // long-press confirm is dismissed in onFinish, which runs after both success and failure.
        ApiUtils.deleteLiveHistory(picArray, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    LogUtils.error("直播历史:" + new String(responseBody));
                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.optInt("ret") == 0) {
                        ToastUtil.show(HistoryLiveAllActivity.this, "删除成功");
                        if (pictureBeans.contains(picture)) {
                            pictureBeans.remove(picture);
                        }
                        reloadAfterDelete();
                        EventBus.getDefault().post(
                                new EventBusMsg(69, null));
                    } else {
                        ToastUtil.show(HistoryLiveAllActivity.this, json.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(HistoryLiveAllActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                ToastUtil.show(HistoryLiveAllActivity.this, "删除失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null)
                    loadingDialog.dismissLoading();
            }
        });
    }

    /**
     * Refetches the current pageIndex after a deletion and regroups pictureBeans, which has
     * already lost the deleted item. Only the last entry of the response is appended, and only
     * when the page is full. For example, with pageSize 20 a 20-item page adds its 20th entry,
     * while a 19-item page adds nothing. If no items remain, the empty notice is shown; otherwise
     * the newest item is played again.
     */
    private void reloadAfterDelete() {
        ApiUtils.getLiveHistoryList(new Integer[]{1}, pageIndex, pageSize, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        LogUtils.error("直播历史:" + new String(responseBody));
                        JSONObject json = new JSONObject(new String(responseBody));
                        if (json.optInt("ret") == 0) {
                            JSONArray data = json.optJSONObject("data").optJSONArray("data");

                            // Cleared before regrouping so no groups from before the deletion
                            // remain.
                            momentBeans.clear();
                            if (data.length() >= pageSize) {
                                JSONObject _data = data.optJSONObject(
                                        data.length() - 1);
                                PictureBeen _day1Bean = new PictureBeen();
                                _day1Bean.set_id(_data.optString("_id"));
                                _day1Bean.setTask_id(_data.optString("task_id"));
                                _day1Bean.setCreate_time(_data.optString("create_time"));
                                _day1Bean.setCamera(_data.optInt("camera"));
                                _day1Bean.setMtype(_data.optInt("mtype"));
                                _day1Bean.setCloud_disk(_data.optInt("cloud_disk"));
                                _day1Bean.setUrl(_data.optString("url"));
                                _day1Bean.setUrl_thumb(_data.optString("url_thumb"));
                                _day1Bean.setLocation(_data.optString("location"));
                                JSONArray _pos = _data.optJSONArray("pos");
                                List<Double> _posList = new ArrayList<>();
                                _posList.add(_pos.optDouble(0));
                                _posList.add(_pos.optDouble(1));
                                _day1Bean.setPos(_posList);
                                _day1Bean.isSelect = false;
                                _day1Bean.setCity("");
                                _day1Bean.setAddress("");
                                pictureBeans.add(_day1Bean);
                            }
                            LogUtils.error("语音抓拍====" + pictureBeans.toString());
                            LogUtils.error("语音抓拍==大小==" + pictureBeans.size());
                            if (pictureBeans.size() > 0) {
                                momentBeans.addAll(groupByMoment(pictureBeans));
                                historyAdapter.setData(momentBeans);

                                playPicture(momentBeans.get(0).pictureBeans.get(0), true);
                            } else {
                                showNoticeEmpty();
                            }
                        } else if (json.optInt("ret") == 19) {
                            // 状态码19：设备绑定失效
                            if (!TextUtils.isEmpty(PhoneUtils.getDeviceId())) {
                                PhoneUtils.setDeviceId("");
                                com.xj.common_lib.widget.Utils.PhoneUtils.setDeviceBound(false);
                                PreferencesUtils.putDeviceId(MyLiveApplication.getContext(), "");
                                PreferencesUtils.putDeviceBound(MyLiveApplication.getContext(), false);
                                LocalBroadcastManager.getInstance(
                                        HistoryLiveAllActivity.this)
                                        .sendBroadcast(
                                                new Intent(
                                                        "com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE"));
                                EventBusMsg msg = new EventBusMsg(EventBusMsg.MSG_19, null);
                                EventBus.getDefault().post(msg);
                            }
                            ToastUtil.show(HistoryLiveAllActivity.this,
                                    json.optString("msg"));
                            showEmptyState();
                        } else if (json.optInt("ret") == 9) {
                            // 状态码9：未登录
                            if (!HistoryLiveAllActivity.this.isDestroyed()
                                    && HistoryLiveAllActivity.this != null) {
                                ToastUtil.show(HistoryLiveAllActivity.this,
                                        "未登录，请先登录");
                                if (PhoneUtils.isLogin()) {
                                    MyLiveApplication.justLoggedIn = false;
                                    PhoneUtils.setDeviceId("");
                                    com.xj.common_lib.widget.Utils.PhoneUtils.setDeviceBound(false);
                                    PhoneUtils.setToken("");
                                    PhoneUtils.setUserId("");
                                    PhoneUtils.setUserName("");
                                    PreferencesUtils.putDeviceId(MyLiveApplication.getContext(), "");
                                    PreferencesUtils.putDeviceBound(MyLiveApplication.getContext(), false);
                                    BaseApplication.hasMomentNotice = false;
                                    BaseApplication.hasLiveHistoryNotice = false;
                                    BaseApplication.hasShockNotice = false;
                                    BaseApplication.hasVehicleAlarmNotice = false;
                                    BaseApplication.hasLongPhotoNotice = false;
                                    BaseApplication.hasLongVideoNotice = false;
                                    BaseApplication.hasParkNotice = false;
                                    BaseApplication.hasSnapshotNotice = false;
                                    EventBus.getDefault().post(new EventBusMsg(9, null));
                                    LocalBroadcastManager.getInstance(
                                            HistoryLiveAllActivity.this)
                                            .sendBroadcast(
                                                    new Intent(
                                                            "com.dorlanor.live.ACTION_LOGIN_CHANGE"));
                                    Intent intent = new Intent(
                                            HistoryLiveAllActivity.this,
                                            DialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_20, null));
                                    EventBus.getDefault().post(new EventBusMsg(66, null));
                                }
                            }
                        } else if (json.optInt("ret") == 7) {
                            // 状态码7：未绑定微信
                            if (!HistoryLiveAllActivity.this.isDestroyed()
                                    && HistoryLiveAllActivity.this != null) {
                                showNoticeEmpty();
                                ToastUtil.show(HistoryLiveAllActivity.this,
                                        getResources()
                                                .getString(R.string.rebind_weixin));
                            }
                        } else {
                            showNoticeEmpty();
                        }
                    } catch (Exception e) {
                        LogUtils.error("语音抓拍====" + e.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * A plain launch with no extras; the screen loads everything itself, based on the login state.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryLiveAllActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the default EventBus, resets the XJPlayer, and removes both handler
        // tasks and releases the panoramic renderer before the base class tears down, so neither
        // task runs against released views.
        EventBus.getDefault().unregister(this);
        if (player != null) {
            player.resetPlayer();
        }
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the XJPlayer's own full screen and only then falls through to the
        // default handling.
        if (player.isFullScreen) {
            player.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Analytics page tracking brackets the visible period. The panoramic surface is resumed
        // and paused together with the activity.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("直播历史");
        super.onResume();
        if (panoViewWrapper != null) {
            panoViewWrapper.onResume();
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("直播历史");
        super.onPause();
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }
    }

    /**
     * 分享指定的 PictureBeen（封面 + 直播资源）
     */
    public void sharePicture(PictureBeen PictureBeen) {
        // Pauses the XJPlayer first, then fills PictureInfo from the item, with position index 0
        // as lon and index 1 as lat, matching the parse order. The dialog is created once and
        // reused.
        player.pausePlayback();
        PictureInfo pictureInfo = new PictureInfo();
        if (shareDialog == null)
            shareDialog = new ShareDialog(this);
        pictureInfo.thumbnailUrl = PictureBeen.getUrl_thumb();
        pictureInfo.fileUrl = PictureBeen.getUrl();
        pictureInfo.pictureType = "4";

        pictureInfo.lon = "" + String.valueOf(PictureBeen.getPos().get(0));
        pictureInfo.lat = "" + String.valueOf(PictureBeen.getPos().get(1));
        pictureInfo.dataId = PictureBeen.get_id();

        pictureInfo.location = PictureBeen.getLocation();
        shareDialog.setShareInfo(pictureInfo, 5);

        shareDialog.show();
    }

    public void downloadPicture(final PictureBeen picture) {
        // The name is the part between the last '/' and the last '.'; a path ending in "abc.m3u8"
        // gives "abc". If the last '.' comes before the last '/', substring throws, and the
        // download button's try block catches it.
        final String name = picture.getUrl().substring(
                picture.getUrl().lastIndexOf("/") + 1,
                picture.getUrl().lastIndexOf("."));
        final String filePath = DownloadService.cacheDir + "/" + name + ".ts";
        if (localVideoDao == null) {
            localVideoDao = BaseDaoFactory.getInstance().getDao(
                    LocalVideoDao.class, LocalDownloadInfo.class);
        }
        // The checks run in order: already stored, matched by thumbnail URL; another download
        // running; otherwise start a new download.
        if (localVideoDao.hasVideo(picture.getUrl_thumb())) {
            ToastUtil.show(this, R.string.video_download_already);
        } else if (DeviceUtils.isDownloading(this)) {
            // BaseApplication.activeDownloadThumbUrl holds the thumbnail URL of the running download, so the
            // message can tell "this item" from "another item".
            if (picture.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)) {
                ToastUtil.show(this, "正在下载中...");
            } else {
                ToastUtil.show(this, "上一个内容正在下载中...");
            }
            LogUtils.error("视频下载中");
        } else {
            ToastUtil.show(this, R.string.video_download_begin);
            BaseApplication.activeDownloadThumbUrl = picture.getUrl_thumb();
            // The segment list is fetched and the downloads queued on a new thread, off the main
            // thread. Each segment goes to DownloadService as name_0, name_1 and so on, with the
            // segment total and the same thumbnail URL, camera and creation time. For example,
            // three segments become abc_0, abc_1 and abc_2, each carrying the total 3. Errors are
            // only logged.
            new Thread() {
                public void run() {
                    try {
                        List<String> listTS = FileUtils.fetchTsUrls(picture.getUrl(), downloadDir);
                        List<String[]> listTSName = new ArrayList<>();
                        String[] array;
                        int count = 0;
                        for (String tsUrl : listTS) {
                            array = new String[]{tsUrl, name + "_" + count};
                            DownloadService.startDownloadWithCameraAndTime(HistoryLiveAllActivity.this, tsUrl, name + "_" + count,
                                    picture.getUrl_thumb(), listTS.size(),
                                    true, "" + picture.getCamera(),
                                    picture.getCreate_time());
                            count++;
                        }

                        for (String url : listTS) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns every Bind field through the ViewBinder; an id missing from the current content
        // view makes bind throw.
        ButterKnife.bind(this);
    }

    /**
     * 按时间倒序排序后，按拍摄日期对照片进行分组
     */
    private List<PhotoMomentBean> groupByMoment(List<PictureBeen> beanList) {
        // Returns null for a null or empty list. Sorting changes beanList in place and caches each
        // item's parsed time in timeStamp, where 0 means not parsed yet. With newest first, the
        // items of one day sit next to each other, so a new group starts whenever an item falls
        // outside the current group's day range.
        List<PhotoMomentBean> momentList = null;
        if (beanList != null && !beanList.isEmpty()) {
            Collections.sort(beanList, new Comparator() {
                public int compare(Object left, Object right) {
                    return compareByTime((PictureBeen) left, (PictureBeen) right);
                }

                public int compareByTime(PictureBeen x, PictureBeen y) {
                    if (x.timeStamp == 0) x.timeStamp = TimeUtils.toTimestamp(x.getCreate_time());
                    if (y.timeStamp == 0) y.timeStamp = TimeUtils.toTimestamp(y.getCreate_time());
                    // Descending order, so newer timestamps come first. Comparing 1700 with 1600
                    // returns -1, which puts the 1700 item first; equal times return 0.
                    return x.timeStamp > y.timeStamp ? -1 : x.timeStamp < y.timeStamp ? 1 : 0;
                }
            });
            momentList = new ArrayList<>();
            PhotoMomentBean moment = null;
            long sweepBackTime = 0;
            long sweepForwardTime = 0;

            for (int i = 0; i < beanList.size(); ++i) {
                PictureBeen pictureBeen = beanList.get(i);
                long timeStamp = TimeUtils.toTimestamp(pictureBeen.getCreate_time());
                if (moment == null) {
                    moment = new PhotoMomentBean();
                    // getDayRange with offset 0 gives the start and end of the item's own day. For
                    // example, items at 10:00 and 08:00 on one day and 22:00 on the day before
                    // give two groups: the first holds two items, the second holds one.
                    sweepBackTime = TimeUtils.getDayRange(timeStamp, 0)[0];
                    sweepForwardTime = TimeUtils.getDayRange(timeStamp, 0)[1];
                    moment.time = TimeUtils.formatDay(TimeUtils.toTimestamp(pictureBeen.getCreate_time()));
                }

                // Both edges of the day are inclusive, so an item on either edge joins its day.
                if (timeStamp >= sweepBackTime && timeStamp <= sweepForwardTime) {
                    moment.pictureBeans.add(pictureBeen);
                } else {
                    // An item outside the range closes the current group and opens a new one for
                    // the item's own day, with that day's label and range.
                    momentList.add(moment);
                    moment = new PhotoMomentBean();
                    sweepBackTime = TimeUtils.getDayRange(timeStamp, 0)[0];
                    sweepForwardTime = TimeUtils.getDayRange(timeStamp, 0)[1];
                    moment.time = TimeUtils.formatDay(TimeUtils.toTimestamp(pictureBeen.getCreate_time()));
                    moment.pictureBeans.add(pictureBeen);
                }
            }

            // The last open group is added after the loop, because inside the loop a group is
            // added only when the day changes.
            momentList.add(moment);
        }
        return momentList;
    }

    @Override
    public void onPlayComplete() {
        // When XJPlayer reports completion, the same item is loaded again with isResume true,
        // which resets the labels and thumbnail for another play.
        playPicture(selectedPicture, true);
    }

    // 设置视频缩略图
    public void setThumbnail() {
        // Returns the player area to its idle look: thumbnail and time text shown, GL surface
        // hidden, and both buttons showing play. The image is a fixed drawable, not the item's
        // thumbnail URL. The time label is set only when an item is selected, so the call from
        // initViews leaves it as laid out.
        LogUtils.error("VideoAllPlayerView===setThumbnail==");
        thumbnailAll.setVisibility(View.VISIBLE);
        tvTimeAll.setVisibility(View.VISIBLE);
        videoPlayAll.setVisibility(View.GONE);
        ivAllPlay.setVisibility(View.VISIBLE);
        ivAllPlay.setImageResource(R.drawable.bt_play4x);
        playAll.setVisibility(View.VISIBLE);
        playAll.setImageResource(R.drawable.ic_play);
        Glide.with(this)
                .load(R.drawable.xc_3d_sp)
                .centerCrop()
                .error(R.drawable.xc_3d_sp)
                .into(thumbnailAll);

        if (selectedPicture != null) {
            String time = TimeUtils.formatTimeText("" + TimeUtils.toTimestamp(selectedPicture.getCreate_time()));
            tvTimeAll.setText(time);
        }
    }

    private void initTimeBar() {
        TimeBarall.setVisibility(View.VISIBLE);
        playAll.setVisibility(View.VISIBLE);
        TimeLineBarAll.setVisibility(View.VISIBLE);
        initTimeLine();
        tvAddressAll.setVisibility(View.GONE);
        tvCameraAll.setVisibility(View.GONE);
        ivAllPlay.setVisibility(View.GONE);
        // The control bar height is fixed at 45 dp, converted to pixels for the layout params.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) controllerBjAll.getLayoutParams();
        rl.height = ScreenUtils.dp2px(this, 45);
        controllerBjAll.setLayoutParams(rl);
        controllerBjAll.setVisibility(View.VISIBLE);
        // The gesture detector uses the application context; its MotionGestureListener forwards
        // down and drag positions to the panoramic renderer.
        gestureDetector = new GestureDetector(getApplicationContext(), new MotionGestureListener());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // modeName must not be null before touches arrive, because the touch listener calls
        // modeName.equals. initViews sets it here, before initPlayer attaches that listener.
        modeName = MODE_NORMAL_KEY;
    }

    private void initTimeLine() {
        // Sizes both time-bar views from the screen width, sets the line's date to now, and
        // registers this activity for line updates and bar scrolling.
        int screenWidth = (int) ScreenInfoUtil.getScreenWidth(this);
        layoutTimeBar(screenWidth);
        LogUtils.error("==时间轴==0");
        Calendar timeCalendar = Calendar.getInstance();
        TimeLineBarAll.setTimeDate(timeCalendar);
        TimeLineBarAll.setUpdateTimeChangeListener(this);
        TimeBarall.setTimeScrollBarScrollListener(this);

    }

    private void layoutTimeBar(int screenWidth) {
        // With a 1080 px screen, the line gets a 540 px left padding and a width of 1230, while
        // the scroll view stays at 1080. That leaves exactly 150 px of scroll, the SCALE_WIDTH
        // range.
        TimeLineBarAll.setDrawPadding((int) (screenWidth / 2.0), 0, 0, 0);
        TimeLineBarAll.setTimeScaleUnitValue(TIME_SCALE_UNIT);
        ViewGroup.LayoutParams timeLineParams = TimeLineBarAll.getLayoutParams();
        timeLineParams.width = screenWidth + SCALE_WIDTH;
        TimeLineBarAll.setLayoutParams(timeLineParams);
        RelativeLayout.LayoutParams timeBarLayoutParams = (RelativeLayout.LayoutParams) TimeBarall.getLayoutParams();
        timeBarLayoutParams.width = screenWidth;
        TimeBarall.setLayoutParams(timeBarLayoutParams);
    }

    /**
     * Builds the panoramic wrapper on videoPlayAll. mediaPlayer is cached from the wrapper because
     * the time-bar task, seeking and the duration labels query it. Camera attributes start at
     * zero, the logo is turned off, and callbacks come back to this activity. The touch listener
     * attached last forwards gestures to the renderer.
     */
    private void initPlayer() {
        LogUtils.error("VideoAllPlayerView===initPlayerInfo==");
        // When no panorama template is stored, the built-in template string is used.
        if (TextUtils.isEmpty(PhoneUtils.getPanoTemplate())) {
            panoViewWrapper = new EapilPanoViewWrapper(this, "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6", "123", videoPlayAll);
        } else {
            panoViewWrapper = new EapilPanoViewWrapper(this, PhoneUtils.getPanoTemplate(), "123", videoPlayAll);
        }
        mediaPlayer = panoViewWrapper.getMediaPlayer();
        panoViewWrapper.renderInitCameraAttribute(0, 0, 0);
        panoViewWrapper.renderSetIsShowLogo(false);
        panoViewWrapper.getMediaPlayer().setPlayerCallback(this);
        LogUtils.error("VideoAllPlayerView===暂停==");
        surfaceTouchListener = new SurfaceViewTouchListener(1);
        videoPlayAll.setOnTouchListener(surfaceTouchListener);
    }


    /**
     * Only shows a toast when no URL is selected. Starting from a paused state switches both
     * buttons to pause, shows the buffering spinner and schedules the controls to hide after 5 s.
     * The panoramic player is then replayed if the last play finished, opened from videoUrl on the
     * first play after playPicture, or otherwise resumed. The time-bar task restarts in every
     * case.
     */
    public void playVideo() {
        LogUtils.error("VideoAllPlayerView===playVideo==");
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.show(this, getString(R.string.playback_path_empty));
        } else {
            if (!playing) {
                LogUtils.error("==实时录制=start");
                playing = true;
                ivAllPlay.setImageResource(R.drawable.bt_play_stop3x);
                playAll.setImageResource(R.drawable.ic_pause);
                ivAllPlay.setVisibility(View.GONE);
                bufferingIndicatorAll.setVisibility(View.VISIBLE);
                handler.postDelayed(controlBarDismissTask, 5000);
            }
            LogUtils.error("==实时录制=isComplete==" + playComplete);
            if (panoViewWrapper != null) {
                if (playComplete) {
                    playComplete = false;
                    LogUtils.error("VideoAllPlayerView=isComplete==" + playComplete);
                    panoViewWrapper.getMediaPlayer().rePlay();
                } else {
                    LogUtils.error("VideoAllPlayerView=isFirst==" + firstPlay);
                    if (firstPlay) {
                        firstPlay = false;
                        panoViewWrapper.reopenVideoPath(videoUrl);
                    } else {
                        panoViewWrapper.onResume();
                    }
                }
                seekBarTimeTask.start();
            }
        }
    }

    /**
     * Cancels the time-bar updates and auto-hide before pausing the renderer. If the controls were
     * hidden, they are brought back so the play button is visible while paused.
     */
    public void pauseVideo() {
        LogUtils.error("VideoAllPlayerView===pausePlay==");
        playing = false;
        playAll.setVisibility(View.VISIBLE);
        ivAllPlay.setVisibility(View.VISIBLE);
        ivAllPlay.setImageResource(R.drawable.bt_play2x);
        playAll.setImageResource(R.drawable.ic_play);
        seekBarTimeTask.stop();
        handler.removeCallbacks(controlBarDismissTask);
        if (controllerBjAll.getVisibility() == View.GONE) {
            LogUtils.error("==demo==pause==2");
            controllerBjAll.setVisibility(View.VISIBLE);
            tvAddressAll.setVisibility(View.VISIBLE);
        }
        LogUtils.error("==实时录制=pause");
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }
    }

    /**
     * Scrolls by the gap between the target offset and the current one. At perc 0.5 the target is
     * 75 px; with startDrawX at 30, the bar scrolls by 45.
     */
    public void scrollTimeBar(float perc) {
        int scorllX = (int) (SCALE_WIDTH * perc) - TimeLineBarAll.getStartDrawX();
        TimeBarall.smoothScrollBy(scorllX, 0);
    }

    // 传感器数据变化回调
    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    // 传感器精度变化回调
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onFrameAvailable() {
        LogUtils.error("==直播历史==onFrameAvailable==" + playing);
        if (playing) {
            bufferingIndicatorAll.setVisibility(View.GONE);
            thumbnailAll.setVisibility(View.GONE);
            tvTimeAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared() {
        tvAddressAll.setVisibility(View.VISIBLE);
        controllerBjAll.setVisibility(View.VISIBLE);
        TimeBarall.smoothScrollTo(0, 0);
        ivAllPlay.setVisibility(View.VISIBLE);
        playAll.setVisibility(View.VISIBLE);
        seekBarTimeTask.start();
        LogUtils.error("==videoStartTime==" + videoStartTime);
        LogUtils.error("==videoStartTime==" + videoStartTime);
        LogUtils.error("==videoStartTime=0=" + formatClock("" + (videoStartTime - mediaPlayer.getDuration())));
        TimeLineBarAll.setStartTime(formatClock("0"));
        LogUtils.error("==videoStartTime=1=" + formatClock("" + videoStartTime));
        TimeLineBarAll.setEndTime(formatClock("" + mediaPlayer.getDuration()));
    }

    @Override
    public void onCompletion() {
        playComplete = true;
        playing = false;
        handler.removeCallbacks(controlBarDismissTask);
        ivAllPlay.setVisibility(View.VISIBLE);
        thumbnailAll.setVisibility(View.VISIBLE);
        tvTimeAll.setVisibility(View.VISIBLE);
        videoPlayAll.setVisibility(View.GONE);
        bufferingIndicatorAll.setVisibility(View.GONE);
        ivAllPlay.setImageResource(R.drawable.bt_play2x);
        playAll.setVisibility(View.VISIBLE);
        playAll.setImageResource(R.drawable.ic_play);
        tvAddressAll.setVisibility(View.VISIBLE);
        seekBarTimeTask.stop();
        LogUtils.error("==demo==pause==2");
        controllerBjAll.setVisibility(View.VISIBLE);
        tvAddressAll.setVisibility(View.VISIBLE);
        scrollTimeBar(1f);
        LogUtils.error("==videoStartTime=0=" + formatClock("" + (videoStartTime - mediaPlayer.getDuration())));
        TimeLineBarAll.setStartTime(formatClock("0"));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView scrollView) {
        if (TimeLineBarAll != null)
            TimeLineBarAll.setStartDrawX(l);
    }

    @Override
    public void onScrollStart(HorizontalScrollView scrollView) {
        handler.removeCallbacks(controlBarDismissTask);
        seeking = true;
    }

    @Override
    public void onScrollStop(HorizontalScrollView paramScrollView) {

    }

    @Override
    public void onUpdateTime(String TimeChangedListItem) {
        handler.removeCallbacks(controlBarDismissTask);
        handler.postDelayed(controlBarDismissTask, 5000);
        seeking = false;
        float perc = TimeLineBarAll.getStartDrawX() / (float) SCALE_WIDTH;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) (perc * mediaPlayer.getDuration()));
        }
    }

    /**
     * Formats a millisecond count as HH:mm:ss in UTC, so a duration prints as a clock reading:
     * 90000 gives "00:01:30". A non-numeric argument throws from parseLong before the try block.
     */
    public String formatClock(String timeSpan) {
        long date = Long.parseLong(timeSpan);
        String timeNow = null;
        try {
            SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm:ss");
            clockFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            timeNow = clockFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeNow;
    }

    // 动画执行方法
    private void animateControls(Animation anim, final boolean isShow) {
        // Shows or hides controllerBjAll, the address text and the centre button with the given
        // fade. A show request is ignored while the controls are already visible. Hiding takes
        // effect only while playing, so a pause that lands mid-fade leaves the controls visible.
        LogUtils.error("==demo==pause==" + isShow);
        if (isShow && controllerBjAll.getVisibility() == View.VISIBLE)
            return;
        // 如果动画正在运行，则停止它
        if (animationRunning && !animationEnded) {
            // Both animations are cancelled with their listeners dropped, so a running one's end
            // callback cannot override the visibility set here.
            if (controlShowAnim != null) {
                controlShowAnim.setAnimationListener(null);
                controlShowAnim.cancel();
            }
            if (controlDismissAnim != null) {
                controlDismissAnim.setAnimationListener(null);
                controlDismissAnim.cancel();
            }
            animationRunning = false;
            animationEnded = true;
            if (isShow) {
                controllerBjAll.setVisibility(View.VISIBLE);
                tvAddressAll.setVisibility(View.VISIBLE);
            } else {
                if (playing) {
                    controllerBjAll.setVisibility(View.GONE);
                    tvAddressAll.setVisibility(View.GONE);
                }
            }
        } else {
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationEnded = false;
                    animationRunning = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画播放结束后，显示或者隐藏控制界面
                    animationEnded = true;
                    animationRunning = false;
                    if (isShow) {
                        controllerBjAll.setVisibility(View.VISIBLE);
                        ivAllPlay.setVisibility(View.VISIBLE);
                        tvAddressAll.setVisibility(View.VISIBLE);
                    } else {
                        if (playing) {
                            controllerBjAll.setVisibility(View.GONE);
                            tvAddressAll.setVisibility(View.GONE);
                            ivAllPlay.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The same Animation instance and listener are started on three views.
            controllerBjAll.startAnimation(anim);
            tvCameraAll.startAnimation(anim);
            ivAllPlay.startAnimation(anim);
        }
    }

    /**
     * While playing, a tap on hidden controls fades them in and schedules hiding after 5 s, and a
     * tap on visible controls posts the hide task at once. Taps during buffering are ignored. When
     * not playing, the controls are simply made visible with no animation and no timer.
     */
    private void showControlsOnTap() {
        LogUtils.error("==mPlayer.isPlaying()==" + panoViewWrapper.isPlaying());
        LogUtils.error("==isPlaying()==" + playing);
        if (playing) {
            // 缓冲中不处理
            if (bufferingIndicatorAll.getVisibility() == View.VISIBLE)
                return;
            // 初始化操作动画
            if (controlShowAnim == null) {
                controlShowAnim = AnimationUtils.loadAnimation(context, R.anim.activity_alpha_in);
            }
            if (controllerBjAll.getVisibility() == View.GONE)
                animateControls(controlShowAnim, true);
            handler.removeCallbacks(controlBarDismissTask);
            // 并在一段时间后自动隐藏
            if (playing) {
                if (controllerBjAll.getVisibility() == View.VISIBLE) {
                    handler.post(controlBarDismissTask);
                } else
                    handler.postDelayed(controlBarDismissTask, 5000);
            }
        } else {
            if (ivAllPlay.getVisibility() == View.GONE) {
                ivAllPlay.setVisibility(View.VISIBLE);
            }
            if (controllerBjAll.getVisibility() == View.GONE) {
                controllerBjAll.setVisibility(View.VISIBLE);
            }
            if (tvAddressAll.getVisibility() == View.GONE) {
                tvAddressAll.setVisibility(View.VISIBLE);
            }
        }
    }

    // 释放播放资源
    public void releaseResources() {
        // Removes both handler tasks, then pauses and releases the panoramic renderer. Removing
        // seekBarTimeTask here has the same effect as calling its stop().
        LogUtils.error("VideoAllPlayerView===release==");
        LogUtils.error("dev==release==");
        handler.removeCallbacks(controlBarDismissTask);
        handler.removeCallbacks(seekBarTimeTask);
        if (panoViewWrapper != null) {
            panoViewWrapper.onPause();
        }
        if (panoViewWrapper != null) {
            panoViewWrapper.releaseResources();
        }
    }


    /**
     * 自动隐藏控制面板的任务
     */
    private class ControlBarDismissTask implements Runnable {

        @Override
        public void run() {
            // The fade-out animation is loaded once and reused. This task is posted 5 s after play
            // starts, after a time-bar seek and after a tap, and is removed whenever play stops, a
            // new item loads or a drag starts.
            if (controlDismissAnim == null) {
                controlDismissAnim = AnimationUtils.loadAnimation(context,
                        R.anim.activity_alpha_out);
            }
            animateControls(controlDismissAnim, false);
        }
    }

    private class SurfaceViewTouchListener implements View.OnTouchListener {

        private int touchMode;

        public SurfaceViewTouchListener(int mode) {
            this.touchMode = mode;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // A two-finger move scales the view unless VR mode is active; every other event goes
            // to tap detection. touchMode is stored from the constructor but not read in the shown
            // code.
            if (event.getAction() == MotionEvent.ACTION_MOVE && !modeName.equals(MODE_VR_KEY) && event.getPointerCount() == 2) {
                touchState = 1;
                //双指缩放
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                //双指距离
                float betweenDis = (float) Math.sqrt((x * x) + (y * y));
                // The first move of a pinch records the base distance, and onDown resets it to 0
                // for each gesture, so every later ratio is against the distance at the start of
                // the pinch. Changes under 10 px are ignored. For example, base 200 and now 260
                // gives 1.3, sent as 130; now 150 gives 0.75, sent as −75.
                if (lastPinchDistance == 0)
                    lastPinchDistance = betweenDis;
                else if ((betweenDis - lastPinchDistance) >= 10
                        || (betweenDis - lastPinchDistance) <= -10) {
                    float scaled = (betweenDis / lastPinchDistance);
                    if (scaled > 1) {
                        panoViewWrapper.renderButtonScale((short) (100 * scaled));
                    } else {
                        panoViewWrapper.renderButtonScale((short) (-100 * scaled));
                    }
                }
            } else {
                // Only single-finger events reach the gesture detector, so drags pan the view
                // while pinches do not.
                if (event.getPointerCount() < 2) {
                    //给系统手势监听传入相关的Touch Event
                    gestureDetector.onTouchEvent(event);
                }
                //判断是否点击
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // Every lift ends the renderer's drag and closes an ongoing pinch. A tap counts
                // only when down and up coordinates are exactly equal, so any movement at all is
                // treated as a drag.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    panoViewWrapper.renderButtonUp();
                    if (touchState == 1) {
                        touchState = 2;
                    }
                    upX = event.getX();
                    upY = event.getY();
                    //判断是否点击事件
                    if (downX == upX && downY == upY) {
                        LogUtils.error("dev==按下==");
                        showControlsOnTap();
                    }
                }
            }
            return true;
        }

    }

    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            // Consumes taps here; showing the controls is handled by the coordinate comparison in
            // onTouch.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //vr模式或双指缩放中不处理
            if (modeName.equals(MODE_VR_KEY) || touchState == 1)
                return true;
            // The absolute finger position is passed to the renderer, not the scroll distances. VR
            // mode and an active pinch were excluded just above.
            float moveX = e2.getX();
            float moveY = e2.getY();
            movePoint.x = moveX;
            movePoint.y = moveY;
            panoViewWrapper.renderButtonMove((int) moveX, (int) moveY);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            // Every new touch resets the pinch base and records the start point, which is also
            // passed to the renderer.
            lastPinchDistance = 0;
            float x = ev.getX();
            float y = ev.getY();
            downPoint.x = movePoint.x = x;
            downPoint.y = movePoint.y = y;
            panoViewWrapper.renderButtonDown((int) x, (int) y);
            LogUtils.error("VideoAllPlayerView==手指放下=11=");
            return true;
        }
    }

    /**
     * Runs on the shared handler once a second while the panoramic player is playing. start()
     * removes any pending run first, so only one chain of runs exists at a time.
     */
    public class SeekBarTimeTask implements Runnable {

        public void stop() {
            handler.removeCallbacks(this);
        }

        public void start() {
            stop();
            handler.post(this);
        }

        @Override
        public void run() {
            // Returning without reposting ends the chain; only start() begins a new one.
            if (panoViewWrapper == null || !panoViewWrapper.isPlaying()) return;
            try {
                long position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
                // A position of 0 while playing triggers a pause and resume of the renderer. It
                // also swaps the thumbnail overlay for the GL surface.
                if (position == 0) {
                    if (panoViewWrapper != null) {
                        panoViewWrapper.onPause();
                        panoViewWrapper.onResume();
                    }
                    thumbnailAll.setVisibility(View.GONE);
                    tvTimeAll.setVisibility(View.GONE);
                    videoPlayAll.setVisibility(View.VISIBLE);
                }
                if (!seeking) {
                    // Position 30000 of 120000 gives 0.25, so the bar target is 37 px (150 × 0.25
                    // = 37.5, truncated by scrollTimeBar). The start label shows the current
                    // position, here 00:00:30.
                    float perc = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
                    scrollTimeBar(perc);
                    LogUtils.error("==videoStartTime=0=" + formatClock("" + (videoStartTime - mediaPlayer.getDuration() + mediaPlayer.getCurrentPosition())));
                    TimeLineBarAll.setStartTime(formatClock("" + mediaPlayer.getCurrentPosition()));
                }
                handler.postDelayed(this, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverse-geocodes the coordinates into tvAddressAll. The geocoder and loader are created on
     * first use, and a failed creation is retried on the next call.
     */
    public void loadAddress(double lat, double lng) {
        if (geocodeSearch == null) {
            try {
            geocodeSearch = new GeocodeSearch(this);
            locationLoader = new LocationLoader(geocodeSearch, tvAddressAll);
            } catch (com.amap.api.services.core.AMapException e) {
                e.printStackTrace();
            }
        }
        if (locationLoader != null) {
            locationLoader.showAddressOnly(lat, lng);
        }
    }

    public void toggleFullScreen() {
        // Enters or leaves the activity's own full screen: landscape with the list and toolbar
        // hidden, or portrait with both shown. This is separate from the XJPlayer's full screen.
        if (fullScreen) {
            FullScreenUtils.exitFullScreen(this, true, true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 取消全屏后恢复竖屏
            fullScreen = false;
            llParent.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            FullScreenUtils.enterFullScreen(this, true, true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
            llParent.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            fullScreen = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the XJPlayer's full screen first, then the activity's full screen, and
        // otherwise finishes. The back key is always consumed by returning true, and other keys go
        // to the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (player != null && player.isFullScreen) {
                player.toggleFullScreen();
            } else if (fullScreen) {
                toggleFullScreen();
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
