/*
 * Shows one day of cloud recordings. It downloads the day's clip list, sorts it by creation time
 * and splits it into front, rear and 360 lists. Whichever list the camera mode selects drives a
 * RecyclerView, a ViewPager of covers and two player views. Choosing a clip hides the pager,
 * starts a player and fetches that clip's route, which is drawn on the map and animated by a
 * smooth marker kept in step with play, pause and seek. cameraMode, each adapter's currentPosition
 * and the shared ResultBean objects are the state every handler reads, so adapters must be
 * reattached or refreshed after a list changes order or contents.
 */
package com.dorlanor.live.pro.ui.activity.journey;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.trace.TraceLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.model.RecordVideo;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.service.DownloadService;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.NetUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.map.CloudSmoothMarker;
import com.dorlanor.live.pro.supprt.utils.map.MapUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.MyRecyclerView;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.YunCloudAllView;
import com.dorlanor.live.pro.supprt.view.YunCloudPlayerView;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.supprt.view.dialog.ShareDialog;
import com.dorlanor.live.pro.supprt.view.dialog.TimeSlicingDialog;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudPaceDialog;
import com.dorlanor.live.pro.ui.adapter.journey.YunCloudDetaiWapperAdapter;
import com.dorlanor.live.pro.ui.adapter.journey.YunCloudDetailAdapter;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.Utils.location.LocationLoader;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's ItemClickListener so that long presses on list items reach
 * onItemLongClick. The double adapter and the adapters built by the camera button register this
 * activity as their listener.
 */
public class YunCloudDetailActivity extends AppCompatActivity implements YunCloudDetailAdapter.ItemClickListener {

    private static final int MODE_FRONT = 0;      // 前置摄像头
    private static final int MODE_BEHIND = 1;     // 后置摄像头
    private static final int MODE_DOUBLE = 2;     // 前后摄像头
    private static final int MODE_FULL = 4;       // 全景摄像头
    @Bind(R.id.line)
    View line;
    private YunCloudDetailAdapter frontAdapter;
    private MyPagerAdapter frontPagerAdapter;
    private MyPagerAdapter behindPagerAdapter;
    private MyPagerAdapter fullPagerAdapter;
    private EmptyViewLayout emptyView;
    /**
     * Read once in initView from the auto-play-next preference. When it is false, no completion
     * listeners are installed on either player, so playback stops at the end of each clip and the
     * list never advances by itself.
     */
    private boolean playStateEnabled;
    private IosDialog wifiDialog;
    /**
     * Set only by confirming the non-Wi-Fi dialog. Once true, every later completion advances
     * without checking the network type again, for as long as this activity lives. Nothing resets
     * it.
     */
    private boolean wifiConfirmed;
    private YunCloudDetaiWapperAdapter fullWrapperAdapter;
    private YunCloudDetailAdapter fullAdapter;
    private YunCloudDetaiWapperAdapter doubleWrapperAdapter;
    private MyPagerAdapter doublePagerAdapter;
    private boolean mobileDataAllowed;
    private LocalVideoDao localVideoDao;
    /**
     * Rebuilt for each fetched trace and fed every parsed route point, so the camera fit after
     * loading covers the whole route of the current clip.
     */
    private LatLngBounds.Builder routeBoundsBuilder;
    private Polyline routeLine;
    private Marker endMarker;
    private Marker startMarker;
    public TimeSlicingDialog frontTimeDialog;
    public TimeSlicingDialog behindTimeDialog;
    public TimeSlicingDialog fullTimeDialog;
    /**
     * Recreated for each trace in loadTrace after the previous one is destroyed.
     * prepareSmoothMove, seekTrace and the player listeners all drive this instance.
     */
    private CloudSmoothMarker smoothMarker;
    /**
     * Route of the clip being played, in map coordinates and recording order. prepareSmoothMove
     * and seekTrace overwrite one element with the matched point and hand sub-list views of it to
     * the smooth marker.
     */
    private List<LatLng> routePoints;
    /**
     * Null means the smooth move has not yet been prepared for the current route. loadTrace and
     * onMoveFinished set it back to null, so the next start begins from the first point. seekTrace
     * sets it, so a later start keeps the seek position.
     */
    private LatLng lastRoutePoint;
    private LatLngBounds.Builder mapBoundsBuilder;
    public TimeSlicingDialog doubleTimeDialog;
    /**
     * Filled by the one-shot layout listener in onCreate. titleHeight is later handed to the 360
     * player as its pop-up height, so it is still 0 if playVideo runs before the first layout
     * pass.
     */
    private int titleWidth;
    private int titleHeight;
    /**
     * True while the 360 player has forced landscape full screen. onBackPressed and onKeyDown
     * check it so that back restores the portrait layout instead of leaving the screen.
     */
    private boolean fullScreenMode;
    private CloudPaceDialog cloudPaceDialog;
    /**
     * Mirrors list auto-play from the LIST_PLAY_START and LIST_PLAY_STOP events. Every adapter
     * swap and refresh stops list play first when it is set.
     */
    private boolean listPlaying;
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.ll_camera)
    LinearLayout llCamera;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_position)
    TextView tv_position12;
    private IosDialog deleteDialog;
    private LoadingDialog loadingDialog;
    private List<TraceLocation> traceLocations;
    private String posesText;
    /**
     * Set by startTrace. loadTrace starts a player only when it is true, and playVideo always
     * passes true.
     */
    private boolean isPlaying;
    private boolean routeRecorded;
    private boolean smoothStarted;
    private boolean smoothPending;
    private int pendingOffset;
    private GeocodeSearch geocodeSearch;
    private LocationLoader locationLoader;
    @Bind(R.id.btn_play)
    ImageView btn_play;
    private String recordId;
    private String dateTitle;
    private String recordTime;
    /**
     * Clip count passed in by the caller. When the downloaded list has a different size,
     * loadVideos asks the server to update the day's cover.
     */
    private int totalNum;
    private YunCloudDetailAdapter doubleAdapter;
    @Bind(R.id.img_switch)
    ImageView imgSwitch;
    @Bind(R.id.iv_camera)
    ImageView ivCamera;
    @Bind(R.id.iv_download)
    ImageView ivDownload;
    private AMap aMap;
    /**
     * Parsed day response. Its data list is the master list for double mode, and it is the source
     * of every bean in the three per-camera lists, which hold the very same objects.
     */
    private RecordVideoBeen recordVideoData;
    private MarkerOptions markerOptions;
    @Bind(R.id.lay_map)
    RelativeLayout layMap;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    private Marker locationMarker;
    @Bind(R.id.map)
    TextureMapView map;
    @Bind(R.id.map_location)
    ImageView mapLocation;
    /**
     * Three markers reused by showNearbyMarkers: index 0 for the current clip, 1 and 2 for the
     * next ones. The field is set to null whenever the map is cleared, so the markers are added
     * again.
     */
    private ArrayList<Marker> markerList;
    @Bind(R.id.name)
    TextView name;
    /**
     * Zoom used whenever a single point is shown. initView sets it to the map's maximum level,
     * truncated to an int, minus 5. A reported maximum of 20 gives 15.
     */
    private float mapZoom;
    private ImmersionBar immersionBar;
    @Bind(R.id.parent)
    RelativeLayout parent;
    @Bind(R.id.ll_parent)
    LinearLayout llParent;
    @Bind(R.id.player_container)
    RelativeLayout playerContainer;
    private ShareDialog shareDialog;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.yun_player)
    YunCloudPlayerView yunPlayer;
    @Bind(R.id.yun_player_all)
    YunCloudAllView yunPlayerAll;
    @Bind(R.id.vp)
    ViewPager vp;
    private YunCloudDetaiWapperAdapter behindWrapperAdapter;
    private YunCloudDetailAdapter behindAdapter;
    @Bind(R.id.tv_camera)
    TextView tvCamera;
    private YunCloudDetaiWapperAdapter frontWrapperAdapter;
    /**
     * Selects the active list, adapter pair and pager adapter. MODE_DOUBLE shows the whole day.
     * The other modes show clips whose camera field is 1, 2 or 4. Starts in double mode, matching
     * the adapters built in setupRecordList.
     */
    private int cameraMode = MODE_DOUBLE;
    @Bind(R.id.rv)
    MyRecyclerView rv;

    /**
     * Per-camera lists are filled once in loadVideos with the same bean objects as
     * recordVideoData. toggleSortOrder and the time dialogs reorder them in place.
     * The front, rear and 360 adapters wrap these exact list objects, so reordering them changes
     * what those adapters show.
     */
    private List<RecordVideoBeen.ResultBean> frontVideos = new ArrayList<>();
    private List<RecordVideoBeen.ResultBean> behindVideos = new ArrayList<>();
    private List<RecordVideoBeen.ResultBean> fullVideos = new ArrayList<>();
    /**
     * False right after loading, when the lists are newest first. toggleSortOrder sets it to true
     * and re-sorts oldest first, so in the code true means ascending create-time order. The dialog
     * handlers read it the same way.
     */
    private boolean sortDescending = false;
    /**
     * True while playNext moves to the next clip. The scroll listener then skips its branch that
     * hides the players and reselects the item, until the scroll for pendingPosition arrives.
     */
    private boolean isRecycling = false;
    /**
     * Target index of the last playNext call. Scroll callbacks compare against it to end the
     * isRecycling window.
     */
    private int pendingPosition = 0;
    /**
     * Stays a default instance until onCreate copies the stored one. Its getFull() value decides
     * whether the camera button moves from front to the rear list or to the 360 list.
     */
    private DeviceFunction deviceFunction = new DeviceFunction();
    /**
     * Text shown in the storage dialog when the day's list arrives empty.
     */
    private String paceDialogMessage = "您有内容因云存储空间不足而被循环删除";
    /**
     * Up to three map points, for the current clip and the next two. It is rebuilt on each list
     * scroll and indexed in step with markerList in showNearbyMarkers.
     */
    private List<LatLng> recentPoints = new ArrayList<>();
    private List<String> downloadingUrls = new ArrayList<>(); // 正在下载的视频缩略图 URL
    private List<RelativeLayout> recycledLayouts = new ArrayList<>();//回收利用的图片视频的封面
    /**
     * Equals 600000 ms. Two neighbouring clips 600000 ms apart stay in one group; 600001 ms apart,
     * they start a new group.
     */
    private long splitIntervalMs = 10 * 60 * 1000; // 分组的时间间隔（毫秒）
    private int smoothIndex = 0;
    /**
     * Equals 60000 ms. It is the route-animation duration used until a player reports a real clip
     * duration.
     */
    private int defaultIntervalMs = 1 * 60 * 1000;
    /**
     * Total time for the route animation. It is replaced by the player's reported duration when
     * movement starts with a non-zero value, and the new value carries over to later traces.
     */
    private int playDurationMs = defaultIntervalMs;

    /**
     * Wires the views and the map, then reads the launch extras written by start(). Next it
     * creates the dialogs and sizes the player, and only then does loadVideos fire the network
     * request. map.onCreate must run before getMap, and getMap before initView, which reads the
     * map's zoom limit. recordTime must be read before dateTitle is derived and before loadVideos
     * sends it as the request key.
     */
    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_cloud_detail);
        ButterKnife.bind(this);
        //注册
        EventBus.getDefault().register(this);
        map.onCreate(savedInstanceState);
        aMap = map.getMap();
        initView();
        recordId = getIntent().getStringExtra("id");
        recordTime = getIntent().getStringExtra("time");
        totalNum = getIntent().getIntExtra("totalNum", 0);
        dateTitle = TimeUtils.formatTitleDate(TimeUtils.parseTime(recordTime));
        // Keeps the default DeviceFunction when none is stored, so the camera switch can call
        // getFull() without a null check.
        if (PhoneUtils.getDeviceFunction() != null) {
            deviceFunction = PhoneUtils.getDeviceFunction();
        }
        initListeners();

        // One time-slicing dialog per camera mode, each with its own timeGroups. The search button
        // fills a dialog only while its timeGroups is empty, so later openings reuse the first
        // grouping.
        doubleTimeDialog = new TimeSlicingDialog(this);
        frontTimeDialog = new TimeSlicingDialog(this);
        behindTimeDialog = new TimeSlicingDialog(this);
        fullTimeDialog = new TimeSlicingDialog(this);
        yunPlayer.setFullScreenContainers(parent, yunPlayer);
        shareDialog = new ShareDialog(this);

        emptyView = new EmptyViewLayout(this, llParent);
        rv.loadMoreEnabled = false;
        // 播放区域宽度为屏幕宽度，高度按 16:9
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerContainer.getLayoutParams();
        // Example: a 1080 px wide screen gives a 607 px tall player, because 1080 × 0.5625 = 607.5
        // is truncated by the int cast.
        layoutParams.width = BaseApplication.screenWidth;
        layoutParams.height = (int) (layoutParams.width * 0.5625);
        playerContainer.setLayoutParams(layoutParams);

        // The title bar's size is only known after the first layout pass. It is therefore captured
        // in a global-layout callback that removes itself after its first run, so later relayouts
        // do not overwrite the values.
        rlTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //只需回调一次，移除监听
                rlTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //获取到view测量好的宽和高
                titleWidth = rlTitle.getWidth();
                titleHeight = rlTitle.getHeight();
                LogUtils.error("当前宽高==allWidth==" + titleWidth + "==allHeight==" + titleHeight);
            }
        });

        // Called last, so the emptyView, dialogs and views that the response handler touches
        // already exist when it returns.
        loadVideos();
    }

    /**
     * Configures the map and the status bar. If the auto-play-next preference is on, it installs
     * matching completion listeners on both players, so finishing a clip in either one advances
     * the active list.
     */
    private void initView() {
        if (aMap != null) {
            aMap.getUiSettings().setZoomControlsEnabled(false);
            mapZoom = (int) aMap.getMaxZoomLevel() - 5;
        }
        //沉浸式状态栏
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.initScreen(this);
        ivCamera.setImageResource(R.drawable.bt_double_perturbation3x);
        tvCamera.setText(R.string.double_camera);

        playStateEnabled = PreferencesUtils.isAutoPlayNext(this);
        if (playStateEnabled) {
            yunPlayer.setOnPlayStateChangeListener(new YunCloudPlayerView.OnPlayStateChangeListener() {
                @Override
                public void onCompleted() {
                    // Off Wi-Fi and not yet confirmed, a completion shows a dialog instead of
                    // advancing. The dialog is built once, and its confirm sets wifiConfirmed and
                    // plays the next clip. On Wi-Fi, or after confirmation, isRecycling is raised
                    // before playNext so the scroll that playNext triggers is passed over by the
                    // scroll listener.
                    if (!wifiConfirmed) {
                        if (!"NETWORK_WIFI".equals(NetUtils.getNetworkType(YunCloudDetailActivity.this))) {
                            if (wifiDialog == null) {
                                wifiDialog = new IosDialog(YunCloudDetailActivity.this, "", getString(R.string.not_wifi_play_video), true);
                                wifiDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                                    @Override
                                    public void onConfirm() {
                                        wifiConfirmed = true;
                                        isRecycling = true;
                                        playNext();
                                    }
                                });
                            }
                            wifiDialog.show();
                        } else {
                            isRecycling = true;
                            playNext();
                        }
                    } else {
                        isRecycling = true;
                        playNext();
                    }
                }
            });
            // Same flow for the 360 player. Both listeners share wifiDialog and wifiConfirmed, so
            // one confirmation covers either player.
            yunPlayerAll.setOnPlayStateChangeListener(new YunCloudAllView.OnPlayStateChangeListener() {
                @Override
                public void onPlaybackCompleted() {
                    if (!wifiConfirmed) {
                        if (!"NETWORK_WIFI".equals(NetUtils.getNetworkType(YunCloudDetailActivity.this))) {
                            if (wifiDialog == null) {
                                wifiDialog = new IosDialog(YunCloudDetailActivity.this, "", getString(R.string.not_wifi_play_video), true);
                                wifiDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                                    @Override
                                    public void onConfirm() {
                                        wifiConfirmed = true;
                                        isRecycling = true;
                                        playNext();
                                    }
                                });
                            }
                            wifiDialog.show();
                        } else {
                            isRecycling = true;
                            playNext();
                        }
                    } else {
                        isRecycling = true;
                        playNext();
                    }
                }
            });
        }
    }

    // 当前视频播放完后自动播放列表中的下一个
    private void playNext() {
        // Advances the active mode's adapter by one and plays that clip. Position 0 is used when
        // that adapter does not exist yet. Past the last item nothing plays and isRecycling is
        // cleared. There is no wrap-around: with 5 clips and currentPosition 4, the target 5 fails
        // the bounds check and playback ends.
        int position = 0;
        if (cameraMode == MODE_DOUBLE) {
            if (doubleAdapter != null) {
                position = doubleAdapter.selectPosition + 1;
            }
            // Stored before the bounds check, so that the scroll arriving at this index can end
            // the isRecycling window.
            pendingPosition = position;
            LogUtils.error("循环播放视频==position==" + position);
            if (recordVideoData != null && recordVideoData.getData().size() > 0) {
                if (doubleAdapter != null && position <= recordVideoData.getData().size() - 1) {
                    // The adapter selection moves first, then the pager, then playback. playVideo
                    // switches from the pager to a player only when the pager is visible, and
                    // showPagerItem has just made sure it is. That lets the player matching the
                    // clip's camera be chosen.
                    doubleAdapter.setSelectPosition(position);
                    showPagerItem(position);
                    // Exceptions from playback or scrolling are printed and swallowed, and
                    // isRecycling stays as it was.
                    try {
                        playVideo(recordVideoData.getData().get(position), position);
                        rv.smoothScrollToPosition(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isRecycling = false;
                }
            } else {
                isRecycling = false;
            }
        } else if (cameraMode == MODE_FRONT) {
            // The front, rear and 360 branches repeat the double logic against their own list and
            // adapter. The index refers to the per-camera list, not to the day list.
            if (frontAdapter != null) {
                position = frontAdapter.selectPosition + 1;
            }
            pendingPosition = position;
            if (recordVideoData != null && frontVideos.size() > 0) {
                if (frontAdapter != null && position <= frontVideos.size() - 1) {
                    frontAdapter.setSelectPosition(position);
                    showPagerItem(position);
                    try {
                        playVideo(frontVideos.get(position), position);
                        rv.smoothScrollToPosition(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isRecycling = false;
                }
            } else {
                isRecycling = false;
            }
        } else if (cameraMode == MODE_BEHIND) {
            if (behindAdapter != null) {
                position = behindAdapter.selectPosition + 1;
            }
            pendingPosition = position;
            if (recordVideoData != null && behindVideos.size() > 0) {
                if (behindAdapter != null && position <= behindVideos.size() - 1) {
                    behindAdapter.setSelectPosition(position);
                    showPagerItem(position);
                    try {
                        playVideo(behindVideos.get(position), position);
                        rv.smoothScrollToPosition(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isRecycling = false;
                }
            } else {
                isRecycling = false;
            }
        } else if (cameraMode == MODE_FULL) {
            if (fullAdapter != null) {
                position = fullAdapter.selectPosition + 1;
            }
            pendingPosition = position;
            if (recordVideoData != null && fullVideos.size() > 0) {
                if (fullAdapter != null && position <= fullVideos.size() - 1) {
                    fullAdapter.setSelectPosition(position);
                    showPagerItem(position);
                    try {
                        playVideo(fullVideos.get(position), position);
                        rv.smoothScrollToPosition(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    isRecycling = false;
                }
            } else {
                isRecycling = false;
            }
        }
    }

    /**
     * Brings the cover pager back to the front. If playback had hidden it, both players are hidden
     * and stopped first. The jump runs without animation, so the pager lands directly on position
     * without paging through the covers in between.
     */
    public void showPagerItem(int position) {
        if (vp != null) {
            if (vp.getVisibility() == View.GONE) {
                vp.setVisibility(View.VISIBLE);
                yunPlayer.setVisibility(View.GONE);
                yunPlayer.pauseIfPlaying();
                yunPlayerAll.setVisibility(View.GONE);
                yunPlayerAll.suspendPlayback();
            }
            vp.setCurrentItem(position, false);
        }
    }


    /**
     * Requests the day's clips keyed by recordTime. It then sorts them, fills missing positions
     * and builds the double-mode views before splitting the same beans into per-camera lists. A
     * failed request, or a ret other than 0 or 19, shows the empty view. An empty body on success
     * changes nothing and leaves the loading state showing.
     */
    private void loadVideos() {
        emptyView.showLoading();
        tvTitle.setText(dateTitle);
        ApiUtils.getDayVideos(recordTime, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Drops the result when the activity is already destroyed, since the views this
                // handler would update are gone.
                if (null == YunCloudDetailActivity.this || YunCloudDetailActivity.this.isDestroyed()) {
                    return;
                }
                LogUtils.error("获取云记录仪某天的所有视频:" + (responseBody == null ? null : new String(responseBody)));
                if (responseBody != null && responseBody.length > 0) {
                    Gson gson = new Gson();
                    recordVideoData = gson.fromJson(new String(responseBody), new TypeToken<RecordVideoBeen>() {
                    }.getType());
                    if (recordVideoData != null && recordVideoData.getRet() == 0) {
                        emptyView.showContent();
                        // 按创建时间倒序排列
                        Collections.sort(recordVideoData.getData(), new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                            }

                            public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                // 比较创建时间
                                int result = 0;
                                // Newest first: a later create time returns -1. When either time
                                // parses to 0, the result stays 0, so such a clip compares equal
                                // to every other clip.
                                if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                    if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                        result = 1; // o1小于o2，排在后面
                                    } else if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                        result = -1; // o1大于o2，排在前面
                                    }
                                }
                                return result;
                            }
                        });

                        // Runs before the per-camera split. The zero positions are then already
                        // filled on the shared beans that the split lists also hold.
                        setupRecordList(recordVideoData);
                        if (recordVideoData.getData() != null && recordVideoData.getData().size() > 0) {
                            for (int i = 0; i < recordVideoData.getData().size(); i++) {
                                RecordVideoBeen.ResultBean clip = recordVideoData.getData().get(i);
                                // Each bean records its index in the day list and in its camera
                                // list. For example, the third front clip, at day index 7, gets
                                // doubleCameraPosition 7 and frontCameraPosition 2. Clips with any
                                // other camera value appear only in double mode.
                                clip.doubleCameraPosition = i;
                                if (clip.getCamera() == 1) {
                                    frontVideos.add(clip);
                                    clip.frontCameraPosition = frontVideos.size() - 1;
                                } else if (clip.getCamera() == 2) {
                                    behindVideos.add(clip);
                                    clip.behindCameraPosition = behindVideos.size() - 1;
                                } else if (clip.getCamera() == 4) {
                                    fullVideos.add(clip);
                                    clip.fullCameraPosition = fullVideos.size() - 1;
                                }
                            }

                            if (recordVideoData.getData().size() != totalNum) {
                                updateCover();
                            }
                        } else {
                            // An empty day shows the storage dialog, reusing one instance across
                            // responses, and still asks the server to update the cover.
                            if (cloudPaceDialog == null) {
                                cloudPaceDialog = new CloudPaceDialog(YunCloudDetailActivity.this);
                            }
                            cloudPaceDialog.setContent(paceDialogMessage);
                            cloudPaceDialog.show();
                            updateCover();
                        }
                    } else if (recordVideoData.getRet() == 19) {
                        // With ret 19, the stored device serial, name and bind state are cleared
                        // both in memory and in preferences. The change is then announced by a
                        // local broadcast and an UNBIND_DEVICE event. This runs only while a
                        // serial is still stored, so a repeated response does nothing more. The
                        // empty view keeps its loading state on this path.
                        if (!TextUtils.isEmpty(com.dorlanor.live.pro.supprt.utils.PhoneUtils.getDeviceSn())) {
                            com.dorlanor.live.pro.supprt.utils.PhoneUtils.setDeviceSn("");
                            PhoneUtils.setBindState(false);
                            com.dorlanor.live.pro.supprt.utils.PhoneUtils.setDeviceName("");
                            PreferencesUtils.saveDeviceSn(MyLiveApplication.getInstance(), "");
                            PreferencesUtils.saveBindState(MyLiveApplication.getInstance(), false);
                            Intent intent = new Intent("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE");
                            LocalBroadcastManager.getInstance(YunCloudDetailActivity.this).sendBroadcast(intent);
                            EventBusMsg eventBusMsg = new EventBusMsg(EventBusMsg.UNBIND_DEVICE, null);
                            EventBus.getDefault().post(eventBusMsg);
                        }
                    } else {
                        emptyView.setEmptyText("暂无相关数据");
                        emptyView.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                emptyView.setEmptyText(getString(R.string.No_relevant_data));
                emptyView.showEmpty();
            }
        });
    }

    /**
     * Fire-and-forget request to update the day's cover. Success is only logged; parse errors are
     * printed and failures are ignored.
     */
    private void updateCover() {
        ApiUtils.updateCover(recordTime, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.error("云记录仪更新封面:" + new String(responseBody));
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getInt("ret") == 0) {
                        LogUtils.error("云记录仪更新封面成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Fills missing positions and groups the clips by time for the double-mode dialog. It then
     * attaches the double-mode list and pager adapters and centers the map and the address line on
     * the first located clip. It must run after the day list is sorted, because the adapters show
     * the list in its current order.
     */
    private void setupRecordList(RecordVideoBeen data) {
        // 没有定位的视频借用最近一个有定位的视频的位置
        List<RecordVideoBeen.ResultBean> positionList = new ArrayList<>();
        for (int i = 0; i < data.getData().size(); i++) {
            RecordVideoBeen.ResultBean resultBean = data.getData().get(i);
            // A clip counts as unlocated when either coordinate is 0. The backward scan starts at
            // the clip itself, so the nearest earlier located clip wins; only when none exists is
            // the nearest later one used. Example: positions [A, 0, 0, B] become [A, A, A, B], and
            // [0, 0, B] becomes [B, B, B]. With no located clip at all, the zeros stay.
            if (resultBean.getPos().get(0) == 0 || resultBean.getPos().get(1) == 0) {
                int item = -1;
                for (int j = i; j > -1; j--) {
                    if (!(data.getData().get(j).getPos().get(0) == 0 || data.getData().get(j).getPos().get(1) == 0)) {
                        item = j;
                        break;
                    }
                }
                if (item == -1) {
                    for (int j = i; j < data.getData().size(); j++) {
                        if (!(data.getData().get(j).getPos().get(1) == 0 || data.getData().get(j).getPos().get(0) == 0)) {
                            item = j;
                            break;
                        }
                    }
                    if (item == -1) {
                        positionList.add(resultBean);
                    } else {
                        resultBean.setPos(data.getData().get(item).getPos());
                        positionList.add(resultBean);
                    }
                } else {
                    resultBean.setPos(data.getData().get(item).getPos());
                    positionList.add(resultBean);
                }
            } else {
                positionList.add(resultBean);
            }
        }
        // groupByTime sorts positionList ascending in place. positionList is a separate list, so
        // the data list keeps its newest-first order while the groups' indices refer to the
        // ascending order.
        data.positionTimeInfoBeans = groupByTime(positionList);

        // Layout manager whose smooth scroll always brings the target item's start edge to the
        // list's start edge, whatever the scroll direction.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                // 平滑滚动时让目标项对齐到列表起始位置
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(recyclerView.getContext()) {
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Milliseconds per pixel equal 150 divided by densityDpi. At 480
                                // dpi that is 0.3125 ms per pixel, so a 1000 px scroll takes about
                                // 312 ms.
                                return 150f / displayMetrics.densityDpi;
                            }

                            @Override
                            public int calculateDtToFit(final int viewStart, final int viewEnd, final int boxStart, int boxEnd, final int snapPreference) {
                                // snapPreference is ignored, and the distance is boxStart minus
                                // viewStart. For an item starting 300 px below a list top at 0,
                                // the result -300 makes the list scroll those 300 px, so the item
                                // ends flush with the top.
                                return (boxStart - viewStart);

                            }
                        };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }

        };
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(mLinearLayoutManager);
        // 设置间隔
        CloudItemDecoration dividerItemDecoration = new CloudItemDecoration(10);
        dividerItemDecoration.isLeft = true;
        rv.addItemDecoration(dividerItemDecoration);
        // doubleAdapter wraps the data list object itself. In-place sorts and removals on
        // recordVideoData's list are what it shows after a refresh or reattachment.
        doubleAdapter = new YunCloudDetailAdapter(data.getData(), this, rv);
        doubleAdapter.setItemClickListener(this);
        // 创建Wrapper
        doubleWrapperAdapter = new YunCloudDetaiWapperAdapter(doubleAdapter);
        rv.setAdapter(doubleWrapperAdapter);

        doublePagerAdapter = new MyPagerAdapter(data.getData());
        vp.setAdapter(doublePagerAdapter);
        vp.setCurrentItem(0);

        // Checked only after the adapters are attached, so an empty day still gets an empty list
        // and an empty pager.
        if (null == data || null == data.getData() || data.getData().size() <= 0) {
            return;
        }
        // The map and the address use the first clip with both coordinates non-zero. If none
        // exists, the first clip is passed instead. showLocation ignores it because a zero
        // coordinate fails its check, but the address lookup still runs with those values.
        int item = -1;
        for (int i = 0; i < data.getData().size(); i++) {
            if (!(data.getData().get(i).getPos().get(1) == 0 || data.getData().get(i).getPos().get(0) == 0)) {
                item = i;
                break;
            }
        }
        if (item == -1) {
            LogUtils.error("==云记录仪=item=" + -1);
            showLocation(data.getData().get(0));
            locateAddress(data.getData().get(0).getPos().get(1), data.getData().get(0).getPos().get(0));
        } else {
            LogUtils.error("==云记录仪=item=" + item);
            showLocation(data.getData().get(item));
            locateAddress(data.getData().get(item).getPos().get(1), data.getData().get(item).getPos().get(0));
        }

    }


    /**
     * Places the single green location marker and moves the camera to it at mapZoom. Positions are
     * stored longitude first, so the LatLng is built from index 1, then index 0. Lists that are
     * not of size 2, or that contain a zero coordinate, are ignored.
     */
    public void showLocation(RecordVideoBeen.ResultBean info) {
        if (info.getPos() == null) {
            return;
        }
        if (info.getPos().size() == 2 && info.getPos().get(0) != 0 && info.getPos().get(1) != 0) {
            if (this.locationMarker == null) {
                this.markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x)).anchor(0.5F, 0.5F);
                this.locationMarker = this.aMap.addMarker(this.markerOptions);
            } else {
                // Some map clears, such as the one in playVideo, remove this marker without
                // nulling the field. An empty on-screen marker list is therefore taken as the sign
                // to add it again from the saved options.
                if (this.aMap.getMapScreenMarkers().size() == 0) {
                    this.locationMarker = this.aMap.addMarker(this.markerOptions);
                }
                LogUtils.error("云记录仪==aMap=" + this.aMap.getMapScreenMarkers().size());
            }

            LatLng point = new LatLng(info.getPos().get(1), info.getPos().get(0));
            this.locationMarker.setPosition(point);
            this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, mapZoom));
        }

    }

    /**
     * Attaches every button and list listener. The handlers read cameraMode when they fire, so
     * they always follow the mode the camera button last selected.
     */
    private void initListeners() {
        // 返回键
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an EventBusMsg with code 137 before finishing; onKeyDown does the same for
                // the hardware back key.
                EventBusMsg eventBusMsg = new EventBusMsg(137, null);
                EventBus.getDefault().post(eventBusMsg);
                finish();
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles list auto-play. Starting it stops and hides both players and returns to
                // the cover pager at the active adapter's current item. The play icon is restored
                // here, by a LIST_PLAY_STOP event, or in onStop.
                if (rv.isAutoPolling()) {
                    rv.stopAutoPoll();
                    btn_play.setImageResource(R.drawable.bt_list_play3x);
                } else if (rv.startAutoPoll()) {

                    btn_play.setImageResource(R.drawable.bt_stop32x);
                    yunPlayer.pauseIfPlaying();
                    yunPlayer.setVisibility(View.GONE);
                    yunPlayerAll.suspendPlayback();
                    yunPlayerAll.setVisibility(View.GONE);
                    vp.setVisibility(View.VISIBLE);
                    int current = doubleAdapter.selectPosition;
                    if (cameraMode == MODE_FRONT) {
                        current = frontAdapter.selectPosition;
                    } else if (cameraMode == MODE_BEHIND) {
                        current = behindAdapter.selectPosition;
                    } else if (cameraMode == MODE_FULL) {
                        current = fullAdapter.selectPosition;
                    }
                    vp.setCurrentItem(current);
                }
            }
        });

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens the time-slicing dialog for the active mode. A dialog receives
                // groups and videos only while its timeGroups is empty, so its first opening fixes
                // the grouping. Double mode reuses the groups built in setupRecordList; the other
                // modes group their own lists here.
                if (cameraMode == MODE_DOUBLE) {
                    if (doubleTimeDialog.timeGroups == null || doubleTimeDialog.timeGroups.size() == 0) {
                        if (recordVideoData.positionTimeInfoBeans.size() > 0) {
                            doubleTimeDialog.setTimeGroups(recordVideoData.positionTimeInfoBeans);
                        }

                        if (recordVideoData.getData().size() > 0) {
                            doubleTimeDialog.setResultBeans(recordVideoData.getData());
                        }
                        doubleTimeDialog.setTitle(TimeUtils.formatDayDate(TimeUtils.parseTime(recordTime)));
                        doubleTimeDialog.setOnItemClickListener(new TimeSlicingDialog.onItemClickListener() {
                            @Override
                            public void onTimeSelected(long time, int count) {
                                // Each selection first re-sorts the list into the order
                                // sortDescending describes: ascending when true, newest first when
                                // false. The index matched below then counts from the same end as
                                // the list on screen.
                                if (sortDescending) {
                                    Collections.sort(recordVideoData.getData(), new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                } else {
                                    Collections.sort(recordVideoData.getData(), new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                }
                                // Every clip whose parsed create time equals the selected time is
                                // visited. When several match, the last match wins the selection.
                                // The adapter selection, the pager and the map marker all follow
                                // the same index i.
                                for (int i = 0; i < recordVideoData.getData().size(); i++) {
                                    if (TimeUtils.parseTime(recordVideoData.getData().get(i).getCreate_time()) == time) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        doubleAdapter.setSelectPosition(i);
                                        showPagerItem(i);
                                        showLocation(recordVideoData.getData().get(i));
                                    }
                                }
                            }

                            @Override
                            public void onVideoClick(RecordVideoBeen.ResultBean resultBean, int count) {
                                // Same re-sort, but the clip is then matched by id instead of
                                // time, and on this path the map marker is not moved.
                                if (sortDescending) {
                                    Collections.sort(recordVideoData.getData(), new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                } else {
                                    Collections.sort(recordVideoData.getData(), new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                }
                                for (int i = 0; i < recordVideoData.getData().size(); i++) {
                                    if (recordVideoData.getData().get(i).get_id().equals(resultBean.get_id())) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        doubleAdapter.setSelectPosition(i);
                                        showPagerItem(i);
                                    }
                                }
                            }

                            @Override
                            public void onVideosDeleted(String[] _ids, List<RecordVideoBeen.ResultBean> videoList) {
                                // Deletions picked in the dialog use the same request as a long
                                // press but without the loading dialog, so onFinish finds nothing
                                // to dismiss unless a long press created it earlier.
                                deleteRecords(_ids, videoList);
                            }
                        });
                    }

                    doubleTimeDialog.show();
                } else if (cameraMode == MODE_BEHIND) {
                    if (behindTimeDialog.timeGroups == null || behindTimeDialog.timeGroups.size() == 0) {
                        // groupByTime sorts a copy of behindVideos ascending before grouping, so
                        // the list on screen keeps its order. The selection handlers re-sort the
                        // list before looking up an index.
                        List<List<RecordVideo.PositionTimeInfoBean>> lists = groupByTime(new ArrayList<>(behindVideos));
                        if (lists.size() > 0) {
                            behindTimeDialog.setTimeGroups(lists);
                        }

                        if (behindVideos.size() > 0) {
                            behindTimeDialog.setResultBeans(behindVideos);
                        }
                        behindTimeDialog.setTitle(TimeUtils.formatDayDate(TimeUtils.parseTime(recordTime)));

                        behindTimeDialog.setOnItemClickListener(new TimeSlicingDialog.onItemClickListener() {
                            @Override
                            public void onTimeSelected(long time, int count) {
                                if (sortDescending) {
                                    Collections.sort(behindVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                } else {
                                    Collections.sort(behindVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                }
                                for (int i = 0; i < behindVideos.size(); i++) {
                                    if (TimeUtils.parseTime(behindVideos.get(i).getCreate_time()) == time) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        // The adapter position, the pager and the marker all use
                                        // the matched index i.
                                        behindAdapter.setSelectPosition(i);
                                        showPagerItem(i);
                                        showLocation(behindVideos.get(i));
                                    }
                                }
                            }

                            @Override
                            public void onVideoClick(RecordVideoBeen.ResultBean resultBean, int count) {
                                if (sortDescending) {
                                    Collections.sort(behindVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                } else {
                                    Collections.sort(behindVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                }
                                for (int i = 0; i < behindVideos.size(); i++) {
                                    if (behindVideos.get(i).get_id().equals(resultBean.get_id())) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        behindAdapter.setSelectPosition(i);
                                        showPagerItem(i);
                                    }
                                }
                            }

                            @Override
                            public void onVideosDeleted(String[] _ids, List<RecordVideoBeen.ResultBean> videoList) {
                                deleteRecords(_ids, videoList);
                            }
                        });
                    }

                    behindTimeDialog.show();
                } else if (cameraMode == MODE_FRONT) {
                    if (frontTimeDialog.timeGroups == null || frontTimeDialog.timeGroups.size() == 0) {
                        List<List<RecordVideo.PositionTimeInfoBean>> lists = groupByTime(new ArrayList<>(frontVideos));
                        if (lists.size() > 0) {
                            frontTimeDialog.setTimeGroups(lists);
                        }

                        if (frontVideos.size() > 0) {
                            frontTimeDialog.setResultBeans(frontVideos);
                        }
                        frontTimeDialog.setTitle(TimeUtils.formatDayDate(TimeUtils.parseTime(recordTime)));

                        frontTimeDialog.setOnItemClickListener(new TimeSlicingDialog.onItemClickListener() {
                            @Override
                            public void onTimeSelected(long time, int count) {
                                if (sortDescending) {
                                    Collections.sort(frontVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                } else {
                                    Collections.sort(frontVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                }
                                for (int i = 0; i < frontVideos.size(); i++) {
                                    if (TimeUtils.parseTime(frontVideos.get(i).getCreate_time()) == time) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        frontAdapter.setSelectPosition(i);
                                        showPagerItem(i);
                                        showLocation(frontVideos.get(i));
                                    }
                                }
                            }

                            @Override
                            public void onVideoClick(RecordVideoBeen.ResultBean resultBean, int count) {
                                if (sortDescending) {
                                    Collections.sort(frontVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                } else {
                                    Collections.sort(frontVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                }
                                for (int i = 0; i < frontVideos.size(); i++) {
                                    if (frontVideos.get(i).get_id().equals(resultBean.get_id())) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        frontAdapter.setSelectPosition(i);
                                        showPagerItem(i);
                                    }
                                }
                            }

                            @Override
                            public void onVideosDeleted(String[] _ids, List<RecordVideoBeen.ResultBean> videoList) {
                                deleteRecords(_ids, videoList);
                            }
                        });
                    }

                    frontTimeDialog.show();
                } else if (cameraMode == MODE_FULL) {
                    if (fullTimeDialog.timeGroups == null || fullTimeDialog.timeGroups.size() == 0) {
                        List<List<RecordVideo.PositionTimeInfoBean>> lists = groupByTime(new ArrayList<>(fullVideos));
                        if (lists.size() > 0) {
                            fullTimeDialog.setTimeGroups(lists);
                        }

                        if (fullVideos.size() > 0) {
                            fullTimeDialog.setResultBeans(fullVideos);
                        }
                        fullTimeDialog.setTitle(TimeUtils.formatDayDate(TimeUtils.parseTime(recordTime)));

                        fullTimeDialog.setOnItemClickListener(new TimeSlicingDialog.onItemClickListener() {
                            @Override
                            public void onTimeSelected(long time, int count) {
                                if (sortDescending) {
                                    Collections.sort(fullVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                } else {
                                    Collections.sort(fullVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                }
                                for (int i = 0; i < fullVideos.size(); i++) {
                                    if (TimeUtils.parseTime(fullVideos.get(i).getCreate_time()) == time) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        fullAdapter.setSelectPosition(i);
                                        showPagerItem(i);
                                        showLocation(fullVideos.get(i));
                                    }
                                }
                            }

                            @Override
                            public void onVideoClick(RecordVideoBeen.ResultBean resultBean, int count) {
                                if (sortDescending) {
                                    Collections.sort(fullVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                } else {
                                    Collections.sort(fullVideos, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                                        }

                                        public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                                            // 比较创建时间
                                            int result = 0;
                                            if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                                                if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = -1;
                                                } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                                                    result = 1;
                                                }
                                            }
                                            return result;
                                        }
                                    });
                                }
                                for (int i = 0; i < fullVideos.size(); i++) {
                                    if (fullVideos.get(i).get_id().equals(resultBean.get_id())) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                        linearLayoutManager.scrollToPositionWithOffset(i, 0);
                                        fullAdapter.setSelectPosition(i);
                                        showPagerItem(i);
                                    }
                                }
                            }

                            @Override
                            public void onVideosDeleted(String[] _ids, List<RecordVideoBeen.ResultBean> videoList) {
                                deleteRecords(_ids, videoList);
                            }
                        });
                    }

                    fullTimeDialog.show();
                }
            }
        });

        // Runs when the list settles on an item. It rejects positions beyond the active mode's
        // list, then collects marker points from that list and moves the pager. Unless playNext
        // is in progress, it either refreshes the markers over a running player or switches back
        // to the covers, selects the item and looks up its address.
        rv.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onItemScrolled(View view, int position, View oldView) {
                LogUtils.error("==position=0=" + position);
                if (recordVideoData.getData() == null || recordVideoData.getData().size() == 0) {
                    return;
                }

                // The numbers here are the MODE constants' values: 2 is double, 0 front, 1 rear
                // and 4 full.
                if ((cameraMode == 2 && position > recordVideoData.getData().size() - 1)
                        || (cameraMode == 0 && position > frontVideos.size() - 1)
                        || (cameraMode == 1 && position > behindVideos.size() - 1)
                        || (cameraMode == 4 && position > fullVideos.size() - 1)) {
                    return;
                }

                // 收集当前及其后两个视频的位置，无定位时向相邻视频借用
                List<RecordVideoBeen.ResultBean> list = recordVideoData.getData();
                if (cameraMode == MODE_FRONT) {
                    list = frontVideos;
                } else if (cameraMode == MODE_BEHIND) {
                    list = behindVideos;
                } else if (cameraMode == MODE_FULL) {
                    list = fullVideos;
                }
                recentPoints.clear();
                // Slot 0 holds the current clip. It borrows the nearest earlier located clip only
                // when both of its own coordinates are 0. If none is found, its own zero point is
                // kept, and showNearbyMarkers hides it because it is not above 1.
                if (list.size() - 1 >= position) {
                    RecordVideoBeen.ResultBean bean = list.get(position);
                    if (bean.getPos().get(0) == 0 && bean.getPos().get(1) == 0) {
                        boolean borrowed = false;
                        for (int i = position; i >= 0; i--) {
                            RecordVideoBeen.ResultBean neighbour = list.get(i);
                            if (!(neighbour.getPos().get(0) == 0 || neighbour.getPos().get(1) == 0)) {
                                borrowed = true;
                                recentPoints.add(new LatLng(neighbour.getPos().get(1), neighbour.getPos().get(0)));
                                break;
                            }
                        }
                        if (!borrowed) {
                            recentPoints.add(new LatLng(bean.getPos().get(1), bean.getPos().get(0)));
                        }
                    } else {
                        recentPoints.add(new LatLng(bean.getPos().get(1), bean.getPos().get(0)));
                    }
                }

                // Slots 1 and 2 do the same for the next two clips but scan forward, over indices
                // below list.size() - 1. Each slot appears only while the list is long enough, so
                // recentPoints ends up with one to three entries.
                if (list.size() - 1 >= position + 1) {
                    RecordVideoBeen.ResultBean bean = list.get(position + 1);
                    if (bean.getPos().get(0) == 0 && bean.getPos().get(1) == 0) {
                        boolean borrowed = false;
                        for (int i = position + 1; i < list.size() - 1; i++) {
                            RecordVideoBeen.ResultBean neighbour = list.get(i);
                            if (!(neighbour.getPos().get(0) == 0 || neighbour.getPos().get(1) == 0)) {
                                recentPoints.add(new LatLng(neighbour.getPos().get(1), neighbour.getPos().get(0)));
                                borrowed = true;
                                break;
                            }
                        }
                        if (!borrowed) {
                            recentPoints.add(new LatLng(bean.getPos().get(1), bean.getPos().get(0)));
                        }
                    } else {
                        recentPoints.add(new LatLng(bean.getPos().get(1), bean.getPos().get(0)));
                    }
                }

                if (list.size() > position + 2) {
                    RecordVideoBeen.ResultBean bean = list.get(position + 2);
                    if (bean.getPos().get(0) == 0 && bean.getPos().get(1) == 0) {
                        boolean borrowed = false;
                        for (int i = position + 2; i < list.size() - 1; i++) {
                            RecordVideoBeen.ResultBean neighbour = list.get(i);
                            if (!(neighbour.getPos().get(0) == 0 || neighbour.getPos().get(1) == 0)) {
                                recentPoints.add(new LatLng(neighbour.getPos().get(1), neighbour.getPos().get(0)));
                                borrowed = true;
                                break;
                            }
                        }
                        if (!borrowed) {
                            recentPoints.add(new LatLng(bean.getPos().get(1), bean.getPos().get(0)));
                        }
                    } else {
                        recentPoints.add(new LatLng(bean.getPos().get(1), bean.getPos().get(0)));
                    }
                }

                if (vp != null) {
                    vp.setCurrentItem(position, false);
                }
                LogUtils.error("==isRecyle==" + isRecycling);
                // When not recycling and a player has started, only the nearby markers are
                // refreshed. Otherwise the players are hidden, the covers shown and the item
                // selected, then markers are placed and the address resolved for this position.
                if (!isRecycling) {
                    if (yunPlayer.isPlaying || yunPlayerAll.isPlaying) {
                        showNearbyMarkers(recordVideoData.getData().get(position), recentPoints);
                    } else {
                        if (cameraMode == MODE_DOUBLE) {
                            doubleAdapter.setSelectPosition(position);
                        }
                        if (cameraMode == MODE_FRONT) {
                            frontAdapter.setSelectPosition(position);
                        }
                        if (cameraMode == MODE_BEHIND) {
                            behindAdapter.setSelectPosition(position);
                        }
                        if (cameraMode == MODE_FULL) {
                            fullAdapter.setSelectPosition(position);
                        }

                        yunPlayer.setVisibility(View.GONE);
                        yunPlayerAll.setVisibility(View.GONE);
                        if (vp != null) {
                            vp.setVisibility(View.VISIBLE);
                        }
                        showNearbyMarkers(recordVideoData.getData().get(position), recentPoints);
                        LogUtils.error("==position==" + position);
                        if (position < recordVideoData.getData().size()) {
                            locateRecord(recordVideoData.getData().indexOf(list.get(position)));
                        }
                    }
                } else {
                    // While recycling, scrolls are passed over until the one for pendingPosition
                    // arrives, which ends the window.
                    if (pendingPosition == position) {
                        isRecycling = false;
                    }
                }
            }
        });

        mapLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recenters on the moving car with paddings 50, 50, 200 and 60. It does nothing
                // until a trace has created the smooth marker.
                if (smoothMarker != null) {
                    mapBoundsBuilder = new LatLngBounds.Builder();
                    mapBoundsBuilder.include(smoothMarker.getCurrentPosition());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(mapBoundsBuilder.build(), 50, 50, 200, 60));
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both players stop before sharing. The active adapter must hold at least one
                // clip. The shared item is the one at its currentPosition, packed as picture type
                // 4 with longitude from index 0 and latitude from index 1.
                yunPlayer.pauseIfPlaying();
                yunPlayerAll.suspendPlayback();
                PictureInfo picInfo = new PictureInfo();
                if (cameraMode == 2) {
                    if (doubleAdapter == null || doubleAdapter.getData() == null || doubleAdapter.getData().size() == 0) {
                        ToastUtil.show(YunCloudDetailActivity.this, "分享数据不能为空");
                        return;
                    }
                }
                if (cameraMode == 0) {
                    if (frontAdapter == null || frontAdapter.getData() == null || frontAdapter.getData().size() == 0) {
                        ToastUtil.show(YunCloudDetailActivity.this, "分享数据不能为空");
                        return;
                    }
                }
                if (cameraMode == 1) {
                    if (behindAdapter == null || behindAdapter.getData() == null || behindAdapter.getData().size() == 0) {
                        ToastUtil.show(YunCloudDetailActivity.this, "分享数据不能为空");
                        return;
                    }
                }
                if (cameraMode == 4) {
                    if (fullAdapter == null || fullAdapter.getData() == null || fullAdapter.getData().size() == 0) {
                        ToastUtil.show(YunCloudDetailActivity.this, "分享数据不能为空");
                        return;
                    }
                }
                RecordVideoBeen.ResultBean info = null;
                if (cameraMode == 2) {
                    info = doubleAdapter.getData().get(doubleAdapter.selectPosition);
                }
                if (cameraMode == 0) {
                    info = frontAdapter.getData().get(frontAdapter.selectPosition);
                }
                if (cameraMode == 1) {
                    info = behindAdapter.getData().get(behindAdapter.selectPosition);
                }
                if (cameraMode == 4) {
                    info = fullAdapter.getData().get(fullAdapter.selectPosition);
                }
                if (info == null) {
                    return;
                }
                picInfo.thumbnailUrl = info.getUrl_thumb();
                picInfo.fileUrl = info.getUrl();
                picInfo.pictureType = "4";
                picInfo.lon = "" + String.valueOf(info.getPos().get(0));
                picInfo.lat = "" + String.valueOf(info.getPos().get(1));
                picInfo.dataId = info.get_id();
                shareDialog.setShareInfo(picInfo, 4);
                shareDialog.show();
            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback stops before downloadCurrent queues the active clip, so the download
                // does not compete with streaming.
                yunPlayer.pauseIfPlaying();
                yunPlayerAll.suspendPlayback();
                downloadCurrent();
            }
        });

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera button cycles double to front, then front to rear, or to 360 when
                // getFull() is non-zero, then back to double. Per-camera adapters are built on
                // first entry and reused, so each mode keeps its own currentPosition. A player
                // already on screen switches at once to the same position in the new list.
                switch (cameraMode) {
                    case MODE_DOUBLE:
                        cameraMode = MODE_FRONT;
                        tvCamera.setText(R.string.front_camera_1);
                        ivCamera.setImageResource(R.drawable.bt_proactive3x);
                        if (frontAdapter == null) {
                            // 创建 Adapter 并设置到 RecyclerView
                            frontAdapter = new YunCloudDetailAdapter(frontVideos, YunCloudDetailActivity.this, rv);
                            frontWrapperAdapter = new YunCloudDetaiWapperAdapter(frontAdapter);
                            frontAdapter.setItemClickListener(YunCloudDetailActivity.this);

                            frontPagerAdapter = new MyPagerAdapter(frontVideos);
                        }

                        // List auto-play is stopped before the RecyclerView receives a different
                        // adapter.
                        if (listPlaying) {
                            rv.stopAutoPoll();
                        }
                        rv.setCanRun(true);
                        rv.setAdapter(frontWrapperAdapter);
                        vp.setAdapter(frontPagerAdapter);
                        LogUtils.error("==切换==" + frontAdapter.selectPosition);
                        if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                            if (frontVideos.size() > 0) {
                                if (frontVideos.get(frontAdapter.selectPosition) != null) {
                                    playVideo(frontVideos.get(frontAdapter.selectPosition), frontAdapter.selectPosition);
                                }
                            }
                        }
                        break;

                    case MODE_FRONT:
                        if (deviceFunction.getFull() == 0) {
                            cameraMode = MODE_BEHIND;
                            tvCamera.setText(R.string.After_the_camera);
                            ivCamera.setImageResource(R.drawable.bt_after_taken3x);
                            if (behindAdapter == null) {
                                // 创建 Adapter 并设置到 RecyclerView
                                behindAdapter = new YunCloudDetailAdapter(behindVideos, YunCloudDetailActivity.this, rv);
                                behindWrapperAdapter = new YunCloudDetaiWapperAdapter(behindAdapter);
                                behindAdapter.setItemClickListener(YunCloudDetailActivity.this);

                                behindPagerAdapter = new MyPagerAdapter(behindVideos);
                            }

                            if (listPlaying) {
                                rv.stopAutoPoll();
                            }
                            rv.setCanRun(true);
                            rv.setAdapter(behindWrapperAdapter);
                            vp.setAdapter(behindPagerAdapter);
                            LogUtils.error("==切换==" + behindAdapter.selectPosition);
                            if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                                if (behindVideos.size() > 0) {
                                    if (behindVideos.get(behindAdapter.selectPosition) != null) {
                                        playVideo(behindVideos.get(behindAdapter.selectPosition), behindAdapter.selectPosition);
                                    }
                                }
                            }
                        } else {
                            cameraMode = MODE_FULL;
                            tvCamera.setText(R.string.full_cameras);
                            ivCamera.setImageResource(R.drawable.bt_double_perturbation3x);
                            if (fullAdapter == null) {
                                // 创建 Adapter 并设置到 RecyclerView
                                fullAdapter = new YunCloudDetailAdapter(fullVideos, YunCloudDetailActivity.this, rv);
                                fullWrapperAdapter = new YunCloudDetaiWapperAdapter(fullAdapter);
                                fullAdapter.setItemClickListener(YunCloudDetailActivity.this);

                                fullPagerAdapter = new MyPagerAdapter(fullVideos);
                            }
                            if (listPlaying) {
                                rv.stopAutoPoll();
                            }
                            rv.setCanRun(true);
                            rv.setAdapter(fullWrapperAdapter);
                            vp.setAdapter(fullPagerAdapter);
                            LogUtils.error("==切换==" + fullAdapter.selectPosition);
                            if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                                if (fullVideos.size() > 0) {
                                    if (fullVideos.get(fullAdapter.selectPosition) != null) {
                                        playVideo(fullVideos.get(fullAdapter.selectPosition), fullAdapter.selectPosition);
                                    }
                                }
                            }
                        }
                        break;

                    case MODE_BEHIND:
                        cameraMode = MODE_DOUBLE;
                        tvCamera.setText(R.string.double_camera);
                        ivCamera.setImageResource(R.drawable.bt_double_perturbation3x);
                        if (listPlaying) {
                            rv.stopAutoPoll();
                        }
                        rv.setCanRun(true);
                        rv.setAdapter(doubleWrapperAdapter);
                        vp.setAdapter(doublePagerAdapter);
                        LogUtils.error("==切换==" + doubleAdapter.selectPosition);
                        if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                            if (recordVideoData.getData().size() > 0) {
                                if (recordVideoData.getData().get(doubleAdapter.selectPosition) != null) {
                                    playVideo(recordVideoData.getData().get(doubleAdapter.selectPosition), doubleAdapter.selectPosition);
                                }
                            }
                        }
                        break;
                    case MODE_FULL:
                        cameraMode = MODE_DOUBLE;
                        tvCamera.setText(R.string.double_camera);
                        ivCamera.setImageResource(R.drawable.bt_double_perturbation3x);
                        if (listPlaying) {
                            rv.stopAutoPoll();
                        }
                        rv.setCanRun(true);
                        rv.setAdapter(doubleWrapperAdapter);
                        vp.setAdapter(doublePagerAdapter);
                        LogUtils.error("==切换==" + doubleAdapter.selectPosition);
                        if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                            if (recordVideoData.getData().size() > 0) {
                                if (recordVideoData.getData().get(doubleAdapter.selectPosition) != null) {
                                    playVideo(recordVideoData.getData().get(doubleAdapter.selectPosition), doubleAdapter.selectPosition);
                                }
                            }
                        }
                        break;
                }
            }
        });

        imgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换排序方式
                toggleSortOrder();
            }
        });
    }

    // 在升序和降序之间切换所有列表的排序，并刷新当前模式的列表
    private void toggleSortOrder() {
        // The flag records the order being left: going from false to true sorts oldest first, and
        // back sorts newest first. A clip whose time parses to 0 compares equal to all others. The
        // method returns before touching the flag when the day list is empty.
        if (recordVideoData.getData() == null || recordVideoData.getData().size() <= 0) {
            return;
        }

        // 切换排序方式
        if (!sortDescending) {
            sortDescending = true;
            Collections.sort(recordVideoData.getData(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                }

                public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                    // 比较创建时间
                    int result = 0;
                    if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                        if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                            result = 1;
                        } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                            result = -1;
                        }
                    }
                    return result;
                }
            });

            Collections.sort(behindVideos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                }

                public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                    // 比较创建时间
                    int result = 0;
                    if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                        if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                            result = 1;
                        } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                            result = -1;
                        }
                    }
                    return result;
                }
            });

            Collections.sort(frontVideos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                }

                public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                    // 比较创建时间
                    int result = 0;
                    if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                        if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                            result = 1;
                        } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                            result = -1;
                        }
                    }
                    return result;
                }
            });

            Collections.sort(fullVideos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                }

                public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                    // 比较创建时间
                    int result = 0;
                    if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                        if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                            result = 1;
                        } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                            result = -1;
                        }
                    }
                    return result;
                }
            });
        } else {
            sortDescending = false;
            Collections.sort(recordVideoData.getData(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                }

                public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                    // 比较创建时间
                    int result = 0;
                    if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                        if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                            result = -1;
                        } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });

            Collections.sort(behindVideos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                }

                public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                    // 比较创建时间
                    int result = 0;
                    if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                        if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                            result = -1;
                        } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });

            Collections.sort(frontVideos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                }

                public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                    // 比较创建时间
                    int result = 0;
                    if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                        if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                            result = -1;
                        } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });

            Collections.sort(fullVideos, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
                }

                public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                    // 比较创建时间
                    int result = 0;
                    if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                        if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                            result = -1;
                        } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });
        }

        // Reattaching the wrapper and pager adapters redraws from the re-sorted lists. A visible
        // player restarts with the clip now at the adapter's currentPosition, which after the
        // re-sort may be a different clip.
        switch (cameraMode) {
            case MODE_DOUBLE:
                if (listPlaying) {
                    rv.stopAutoPoll();
                }
                rv.setCanRun(true);
                rv.setAdapter(doubleWrapperAdapter);
                vp.setAdapter(doublePagerAdapter);
                LogUtils.error("==切换==" + doubleAdapter.selectPosition);
                if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                    if (recordVideoData.getData().size() > 0) {
                        if (recordVideoData.getData().get(doubleAdapter.selectPosition) != null) {
                            playVideo(recordVideoData.getData().get(doubleAdapter.selectPosition), doubleAdapter.selectPosition);
                        }
                    }
                }
                break;

            case MODE_FRONT:
                if (frontAdapter == null) {
                    // 创建 Adapter 并设置到 RecyclerView
                    frontAdapter = new YunCloudDetailAdapter(frontVideos, YunCloudDetailActivity.this, rv);
                    frontWrapperAdapter = new YunCloudDetaiWapperAdapter(frontAdapter);
                    frontPagerAdapter = new MyPagerAdapter(frontVideos);
                }

                if (listPlaying) {
                    rv.stopAutoPoll();
                }
                rv.setCanRun(true);
                rv.setAdapter(frontWrapperAdapter);
                vp.setAdapter(frontPagerAdapter);
                LogUtils.error("==切换==" + frontAdapter.selectPosition);
                if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                    if (frontVideos.size() > 0) {
                        if (frontVideos.get(frontAdapter.selectPosition) != null) {
                            playVideo(frontVideos.get(frontAdapter.selectPosition), frontAdapter.selectPosition);
                        }
                    }
                }

                break;

            case MODE_BEHIND:
                if (behindAdapter == null) {
                    // 创建 Adapter 并设置到 RecyclerView
                    behindAdapter = new YunCloudDetailAdapter(behindVideos, YunCloudDetailActivity.this, rv);
                    behindWrapperAdapter = new YunCloudDetaiWapperAdapter(behindAdapter);
                    behindPagerAdapter = new MyPagerAdapter(behindVideos);
                }
                if (listPlaying) {
                    rv.stopAutoPoll();
                }
                rv.setCanRun(true);
                rv.setAdapter(behindWrapperAdapter);
                vp.setAdapter(behindPagerAdapter);
                LogUtils.error("==切换==" + behindAdapter.selectPosition);
                if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                    if (behindVideos.size() > 0) {
                        if (behindVideos.get(behindAdapter.selectPosition) != null) {
                            playVideo(behindVideos.get(behindAdapter.selectPosition), behindAdapter.selectPosition);
                        }
                    }
                }

                break;

            case MODE_FULL:
                if (fullAdapter == null) {
                    // 创建 Adapter 并设置到 RecyclerView
                    fullAdapter = new YunCloudDetailAdapter(fullVideos, YunCloudDetailActivity.this, rv);
                    fullWrapperAdapter = new YunCloudDetaiWapperAdapter(fullAdapter);
                    fullPagerAdapter = new MyPagerAdapter(fullVideos);
                }
                if (listPlaying) {
                    rv.stopAutoPoll();
                }
                rv.setCanRun(true);
                rv.setAdapter(fullWrapperAdapter);
                vp.setAdapter(fullPagerAdapter);
                LogUtils.error("==切换==" + fullAdapter.selectPosition);
                if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                    if (fullVideos.size() > 0) {
                        if (fullVideos.get(fullAdapter.selectPosition) != null) {
                            playVideo(fullVideos.get(fullAdapter.selectPosition), fullAdapter.selectPosition);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Queues the active mode's current clip for download. A clip counts as already downloaded when
     * the local DAO knows its thumbnail URL. While the download service runs, only a message is
     * shown. Otherwise the service starts with the clip's URL, a file name built from its create
     * time, its thumbnail, its camera and its create time.
     */
    public void downloadCurrent() {
        // Nothing is done until the day list has loaded at least one clip, since doubleAdapter is
        // created together with it.
        if (doubleAdapter == null || doubleAdapter.getData() == null || doubleAdapter.getData().size() == 0) {
            return;
        }

        RecordVideoBeen.ResultBean resultBean = null;
        if (cameraMode == 2) {
            if (doubleAdapter.getData().size() == 0) {
                return;
            }
            resultBean = doubleAdapter.getData().get(doubleAdapter.selectPosition);

        } else if (cameraMode == 0) {
            if (frontAdapter.getData().size() == 0) {
                return;
            }
            resultBean = frontAdapter.getData().get(frontAdapter.selectPosition);

        } else if (cameraMode == 1) {
            if (behindAdapter.getData().size() == 0) {
                return;
            }
            resultBean = behindAdapter.getData().get(behindAdapter.selectPosition);

        } else if (cameraMode == 4) {
            if (fullAdapter.getData().size() == 0) {
                return;
            }
            resultBean = fullAdapter.getData().get(fullAdapter.selectPosition);
        }

        if (resultBean != null) {
            if (localVideoDao == null) {
                localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
            }
            String formateTime = TimeUtils.formatFileName(String.valueOf(TimeUtils.parseTime(resultBean.getCreate_time())));
            String absPath = DownloadService.cacheDir + "/" + formateTime + ".mp4";
            LogUtils.error("云记录仪视频下载==absPath==" + absPath);
            LogUtils.error("云记录仪视频下载==id==" + resultBean.get_id());
            if (localVideoDao.hasVideo(resultBean.getUrl_thumb())) {
                ToastUtil.show(this, R.string.video_download_already);
            } else {
                if (DeviceUtils.isDownloadServiceRunning(this)) {
                    LogUtils.error("云记录仪视频下载====视频正在下载");
                    // BaseApplication.activeDownloadThumbUrl holds the thumbnail URL of the download most
                    // recently started below. Matching it tells a repeat tap apart from a
                    // different clip while the service is busy.
                    if (resultBean.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)) {
                        ToastUtil.show(this, "正在下载中...");
                    } else {
                        ToastUtil.show(this, "上一个内容正在下载中...");
                    }
                } else {
                    // A thumbnail already in downloadingUrls is not started again by this
                    // activity.
                    if (!downloadingUrls.contains(resultBean.getUrl_thumb())) {
                        LogUtils.error("云记录仪视频下载====视频开始下载");
                        ToastUtil.show(this, R.string.video_download_begin);
                        DownloadService.startDownloadWithCameraAndTimeOnly(this, resultBean.getUrl(), formateTime, resultBean.getUrl_thumb(), resultBean.getCamera() + "", resultBean.getCreate_time());
                        downloadingUrls.add(resultBean.getUrl_thumb());
                        BaseApplication.activeDownloadThumbUrl = resultBean.getUrl_thumb();
                    }
                }
            }
        }
    }

    /**
     * Shows up to three markers, for the current clip and the next two. When the cover pager is
     * visible, both players stop. With no player running, the map is cleared and the markers are
     * recreated, hidden, at 0,0. Each point with latitude and longitude above 1 shows its marker,
     * and the camera then zooms on one point or fits all shown points.
     */
    public void showNearbyMarkers(RecordVideoBeen.ResultBean recordVideo, List<LatLng> recentPoints) {
        LogUtils.error("==onPlayerStart==");
        LogUtils.error("==onPlayerStart=yunPlayer.getVisibility()=" + yunPlayer.getVisibility());
        mapLocation.setVisibility(View.GONE);

        if (vp.getVisibility() == View.VISIBLE) {
            yunPlayer.pauseIfPlaying();
            yunPlayerAll.suspendPlayback();
        }

        // Clearing removes every map object, including the route, so locationMarker and markerList
        // are nulled to make sure they are added again.
        if (!yunPlayer.isPlaying && !yunPlayerAll.isPlaying) {
            locationMarker = null;
            markerList = null;
            aMap.clear();
        }
        Marker marker;
        if (markerList == null) {
            markerList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                MarkerOptions options;
                if (i == 0) {
                    options = (new MarkerOptions()).icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_green2x))
                            .position(new LatLng(0.0D, 0.0D)).draggable(true);
                } else {
                    options = (new MarkerOptions()).icon(BitmapDescriptorFactory.fromResource(R.drawable.coordinates_blue2x))
                            .position(new LatLng(0.0D, 0.0D)).draggable(true);
                }

                marker = aMap.addMarker(options);
                marker.setVisible(false);
                markerList.add(marker);
            }
        }

        LatLng point = null;
        int index = 0;
        LatLngBounds.Builder boundsBuilder = null;
        // Walking from the last point back leaves point set to the earliest visible one, which is
        // what the single-point zoom uses. markerList has three entries and onItemScrolled fills
        // at most three points, so the indices line up.
        for (int i = recentPoints.size() - 1; i >= 0; i--) {
            if (recentPoints.get(i).latitude <= 1 || recentPoints.get(i).longitude <= 1) {
                markerList.get(i).setVisible(false);
                continue;
            } else {
                if (null == boundsBuilder) {
                    boundsBuilder = new LatLngBounds.Builder();
                }
                point = recentPoints.get(i);
                boundsBuilder.include(point);
                markerList.get(i).setVisible(true);
                markerList.get(i).setPosition(point);
                index++;
            }
        }


        // index counts the visible markers: 1 zooms on that point at mapZoom, while 2 or 3 fit
        // their bounds with paddings 50, 50, 60 and 10. With none visible, the camera stays where
        // it is.
        if (index > 0) {
            if (index == 1) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, mapZoom));
            } else {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundsBuilder.build(), 50, 50, 60, 10));
            }
        }
    }

    /**
     * Forwards state saving to the map view, which keeps its own state in the bundle later handed
     * to map.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (null != map) {
            map.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != map) {
            map.onLowMemory();
        }
    }

    /**
     * Pauses the map and the 360 player and stops list auto-play. The normal player is stopped in
     * onStop.
     */
    @Override
    protected void onPause() {
        if (null != map) {
            map.onPause();
        }
        if (yunPlayerAll != null) {
            yunPlayerAll.pausePlayback();
        }
        rv.stopAutoPoll();
        super.onPause();
    }

    /**
     * Resumes the map and the 360 player. List auto-play is not restarted.
     */
    @Override
    protected void onResume() {
        if (null != map) {
            map.onResume();
        }
        if (yunPlayerAll != null) {
            yunPlayerAll.resumePlayback();
        }
        super.onResume();
    }

    /**
     * Stops the normal player, releases the 360 player, unbinds the views and unregisters from
     * EventBus, then destroys the map view last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != yunPlayer) {
            yunPlayer.pauseIfPlaying();
        }

        if (null != yunPlayerAll) {
            yunPlayerAll.release();
        }
        ButterKnife.unbind(this);
        //反注册
        EventBus.getDefault().unregister(this);
        if (null != map) {
            map.onDestroy();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        // Keeps listPlaying in step with list auto-play. Only the stop event resets the play icon,
        // since the button handler already set the stop icon when play began.
        if (msg.code == EventBusMsg.LIST_PLAY_STOP) {
            listPlaying = false;
            btn_play.setImageResource(R.drawable.bt_list_play3x);
        } else if (msg.code == EventBusMsg.LIST_PLAY_START) {
            listPlaying = true;
        }
    }

    /**
     * Launch helper. The three extra keys must match those read in onCreate. filmCreateTime
     * becomes recordTime, which keys the day request, the cover update and the dialog titles.
     */
    public static void start(Context context, String id, String filmCreateTime, int totalNum) {
        Intent intent = new Intent(context, YunCloudDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("time", filmCreateTime);
        intent.putExtra("totalNum", totalNum);
        context.startActivity(intent);
    }


    /**
     * A long press asks for confirmation. The listener is replaced on every press, so confirming
     * deletes the bean from this press rather than the one the dialog was first built for.
     */
    @Override
    public void onItemLongClick(RecordVideoBeen.ResultBean bean, int position) {
        LogUtils.error("==删除id=0=" + bean.get_id());
        if (deleteDialog == null) {
            deleteDialog = new IosDialog(this, "", "确认删除该视频吗?", true);
            deleteDialog.setCancelText("取消");
        }
        deleteDialog.setClickListener(new IosDialog.ClickListenerInterface() {
            @Override
            public void onConfirm() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(YunCloudDetailActivity.this);
                }
                LogUtils.error("==删除id==" + bean.get_id());
                loadingDialog.showLoading(getString(R.string.Video_deletion));
                String[] ids = {bean.get_id()};
                List<RecordVideoBeen.ResultBean> beans = new ArrayList<>();
                beans.add(bean);
                deleteRecords(ids, beans);
            }
        });
        deleteDialog.show();
    }

    /**
     * Sends the ids for deletion. On ret 0 it updates the cover, removes each bean from the day
     * list and from every camera list holding it, and refreshes the current mode. Other rets show
     * the server's msg. The loading dialog is dismissed in onFinish whatever the outcome.
     */
    private void deleteRecords(String[] stringList, List<RecordVideoBeen.ResultBean> beans) {
        ApiUtils.deleteVideos(stringList, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.error("云记录仪删除:" + new String(responseBody));
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.optInt("ret") == 0) {
                        ToastUtil.show(YunCloudDetailActivity.this, "删除成功");
                        updateCover();
                        for (int i = 0; i < beans.size(); i++) {
                            // The same bean object can sit in the day list and in one camera list,
                            // so every list is checked and List.remove drops it from each.
                            if (recordVideoData.getData().contains(beans.get(i))) {
                                recordVideoData.getData().remove(beans.get(i));
                            }

                            if (frontVideos.contains(beans.get(i))) {
                                frontVideos.remove(beans.get(i));
                            }

                            if (behindVideos.contains(beans.get(i))) {
                                behindVideos.remove(beans.get(i));
                            }

                            if (fullVideos.contains(beans.get(i))) {
                                fullVideos.remove(beans.get(i));
                            }
                        }
                        refreshAdapters();
                    } else {
                        ToastUtil.show(YunCloudDetailActivity.this, object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("删除失败==e==" + e.getMessage());
                    ToastUtil.show(YunCloudDetailActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.show(YunCloudDetailActivity.this, "删除失败");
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

    /**
     * Refreshes the active mode's wrapper and pager after a deletion. If a player is visible, it
     * replays the clip at the adapter's current index, which after the removal may be the clip
     * that followed the deleted one.
     */
    private void refreshAdapters() {
        switch (cameraMode) {
            case MODE_DOUBLE:
                if (listPlaying) {
                    rv.stopAutoPoll();
                }
                doubleWrapperAdapter.notifyDataSetChanged();
                doublePagerAdapter.notifyDataSetChanged();
                if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                    if (recordVideoData.getData().size() > 0) {
                        if (doubleAdapter.selectPosition > recordVideoData.getData().size() - 1) {
                            doubleAdapter.setSelectPosition(recordVideoData.getData().size() - 1);
                        }
                        if (recordVideoData.getData().get(doubleAdapter.selectPosition) != null) {
                            playVideo(recordVideoData.getData().get(doubleAdapter.selectPosition), doubleAdapter.selectPosition);
                        }
                    }
                }
                break;
            case MODE_FRONT:
                if (frontAdapter == null) {
                    // 创建 Adapter 并设置到 RecyclerView
                    frontAdapter = new YunCloudDetailAdapter(frontVideos, YunCloudDetailActivity.this, rv);
                    frontWrapperAdapter = new YunCloudDetaiWapperAdapter(frontAdapter);
                    frontPagerAdapter = new MyPagerAdapter(frontVideos);
                }

                if (listPlaying) {
                    rv.stopAutoPoll();
                }
                frontWrapperAdapter.notifyDataSetChanged();
                frontPagerAdapter.notifyDataSetChanged();
                if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                    if (frontVideos.size() > 0) {
                        if (frontAdapter.selectPosition > frontVideos.size() - 1) {
                            frontAdapter.setSelectPosition(frontVideos.size() - 1);
                        }
                        if (frontVideos.get(frontAdapter.selectPosition) != null) {
                            playVideo(frontVideos.get(frontAdapter.selectPosition), frontAdapter.selectPosition);
                        }
                    }
                }

                break;
            case MODE_BEHIND:
                if (behindAdapter == null) {
                    // 创建 Adapter 并设置到 RecyclerView
                    behindAdapter = new YunCloudDetailAdapter(behindVideos, YunCloudDetailActivity.this, rv);
                    behindWrapperAdapter = new YunCloudDetaiWapperAdapter(behindAdapter);
                    behindPagerAdapter = new MyPagerAdapter(behindVideos);
                }
                if (listPlaying) {
                    rv.stopAutoPoll();
                }
                behindWrapperAdapter.notifyDataSetChanged();
                behindPagerAdapter.notifyDataSetChanged();
                if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                    if (behindVideos.size() > 0) {
                        if (behindAdapter.selectPosition > behindVideos.size() - 1) {
                            behindAdapter.setSelectPosition(behindVideos.size() - 1);
                        }
                        if (behindVideos.get(behindAdapter.selectPosition) != null) {
                            playVideo(behindVideos.get(behindAdapter.selectPosition), behindAdapter.selectPosition);
                        }
                    }
                }
                break;
            case MODE_FULL:
                if (fullAdapter == null) {
                    // 创建 Adapter 并设置到 RecyclerView
                    fullAdapter = new YunCloudDetailAdapter(fullVideos, YunCloudDetailActivity.this, rv);
                    fullWrapperAdapter = new YunCloudDetaiWapperAdapter(fullAdapter);
                    fullPagerAdapter = new MyPagerAdapter(fullVideos);
                }

                if (listPlaying) {
                    rv.stopAutoPoll();
                }
                fullWrapperAdapter.notifyDataSetChanged();
                fullPagerAdapter.notifyDataSetChanged();
                if (yunPlayer.getVisibility() == View.VISIBLE || yunPlayerAll.getVisibility() == View.VISIBLE) {
                    if (fullVideos.size() > 0) {
                        if (fullAdapter.selectPosition > fullVideos.size() - 1) {
                            fullAdapter.setSelectPosition(fullVideos.size() - 1);
                        }
                        if (fullVideos.get(fullAdapter.selectPosition) != null) {
                            playVideo(fullVideos.get(fullAdapter.selectPosition), fullAdapter.selectPosition);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cover pager over one of the video lists. It keeps the list reference, so in-place sorts and
     * removals show after notifyDataSetChanged or reattachment. Pages are RelativeLayouts taken
     * from a small pool shared by all four pager adapters.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<RecordVideoBeen.ResultBean> items;

        public MyPagerAdapter(List<RecordVideoBeen.ResultBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null || items.size() <= 0 ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 尝试从回收池中获取视图
            RelativeLayout pagerView = obtainRecycledLayout();

            // 若回收池中没有视图，则创建新视图
            if (pagerView == null) {
                // A new layout is created only when every pooled one is still attached to a
                // container.
                pagerView = new RelativeLayout(container.getContext());
            } else {
                // A reused layout is emptied because each page adds a fresh image and label below.
                pagerView.removeAllViews();
            }

            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView textView = new TextView(container.getContext());

            textView.setHeight((int) (BaseApplication.screenWidth * 0.5265));
            textView.setGravity(Gravity.BOTTOM);
            textView.setPadding(ScreenUtils.dp2px(YunCloudDetailActivity.this, 5.0F), ScreenUtils.dp2px(YunCloudDetailActivity.this, 5.0F), ScreenUtils.dp2px(YunCloudDetailActivity.this, 5.0F), ScreenUtils.dp2px(YunCloudDetailActivity.this, 5.0F));
            textView.setTextColor(getResources().getColor(R.color.white));

            // 全景视频显示固定封面和时间，其它显示缩略图
            if (items.get(position).getCamera() == 4) {
                Glide.with(YunCloudDetailActivity.this)
                        .load(Integer.valueOf(R.drawable.xc_3d_sp))
                        .error(R.drawable.xc_3d_sp)
                        .centerCrop()
                        .into(imageView);
                textView.setText(TimeUtils.formatTimeText("" + TimeUtils.parseTime(items.get(position).getCreate_time())));
            } else {
                Glide.with(YunCloudDetailActivity.this)
                        .load(ActivityUtils.getThumbUrl(items.get(position).getUrl_thumb()))
                        .error(R.drawable.ic_photo_album3x)
                        .centerCrop()
                        .into(imageView);
                textView.setText("");
            }

            // 将视图添加到容器
            pagerView.addView(imageView);
            pagerView.addView(textView);
            container.addView(pagerView);

            return pagerView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 将视图从容器中移除
            container.removeView((View) object);
            // 将使用完的视图添加到回收池
            if (recycledLayouts.size() <= 4) {
                // The pool keeps at most five pages: one is added only while it holds four or
                // fewer. Pooled pages are never taken out, and obtainRecycledLayout reuses them
                // once they are detached.
                recycledLayouts.add((RelativeLayout) object);
            }
        }
    }

    /**
     * Returns the first pooled layout that has no parent and leaves it in the pool. A pooled page
     * still attached to a container is skipped, so one view is never placed in two containers.
     * Returns null when no pooled layout is free.
     */
    private RelativeLayout obtainRecycledLayout() {
        if (!recycledLayouts.isEmpty()) {
            for (RelativeLayout view : recycledLayouts) {
                if (view.getParent() == null) {
                    return view;
                }
            }
        }
        return null;
    }

    // 按创建时间升序分组，相邻两条相差超过 splitIntervalMs 时另起一组
    public List<List<RecordVideo.PositionTimeInfoBean>> groupByTime(List<RecordVideoBeen.ResultBean> list) {
        // Sorts the given list in place, oldest first, which reorders the caller's list. Clips
        // whose time parses to 0 compare equal to all others.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByCreateTime((RecordVideoBeen.ResultBean) o1, (RecordVideoBeen.ResultBean) o2);
            }

            public int compareByCreateTime(RecordVideoBeen.ResultBean o1, RecordVideoBeen.ResultBean o2) {
                // 比较创建时间
                int result = 0;
                if (TimeUtils.parseTime(o1.getCreate_time()) != 0 && TimeUtils.parseTime(o2.getCreate_time()) != 0) {
                    if (TimeUtils.parseTime(o1.getCreate_time()) > TimeUtils.parseTime(o2.getCreate_time())) {
                        result = 1;
                    } else if (TimeUtils.parseTime(o1.getCreate_time()) < TimeUtils.parseTime(o2.getCreate_time())) {
                        result = -1;
                    }
                }
                return result;
            }
        });
        List<List<RecordVideo.PositionTimeInfoBean>> resultList = new ArrayList<>();
        List<RecordVideo.PositionTimeInfoBean> sameList = null;
        // Each clip is compared with the next. If they lie within splitIntervalMs in either
        // direction, the current clip joins the open group; otherwise it joins and closes that
        // group, and a new group opens for the next clip. The first clip always opens the first
        // group, and the last joins whichever group is open. Example with times of 0, 5, 20 and 22
        // minutes: groups [0, 5] and [20, 22].
        for (int i = 0; i < list.size(); i++) {
            RecordVideoBeen.ResultBean clip = list.get(i);
            if (list.size() >= 2) {
                if (i + 1 == list.size()) {
                    sameList.add(toPositionInfo(clip, TimeUtils.parseTime(clip.getCreate_time()), i));
                    break;
                }
                RecordVideoBeen.ResultBean nextClip = list.get(i + 1);
                long time1 = TimeUtils.parseTime(clip.getCreate_time());
                long time2 = TimeUtils.parseTime(nextClip.getCreate_time());
                if (i == 0) {
                    sameList = new ArrayList<>();
                    sameList.add(toPositionInfo(clip, time1, i));
                    resultList.add(sameList);
                    if (time2 - time1 > splitIntervalMs || time1 - time2 > splitIntervalMs) {
                        sameList = new ArrayList<>();
                        resultList.add(sameList);
                    }
                } else {
                    LogUtils.error("云记录仪相差时间====" + (time2 - time1));
                    if (time2 - time1 <= splitIntervalMs && time1 - time2 <= splitIntervalMs) {
                        sameList.add(toPositionInfo(clip, time1, i));
                    } else {
                        sameList.add(toPositionInfo(clip, time1, i));
                        sameList = new ArrayList<>();
                        resultList.add(sameList);
                    }
                }
            } else {
                // A single clip becomes a one-element group, and an empty list yields an empty
                // result.
                long time1 = TimeUtils.parseTime(clip.getCreate_time());
                sameList = new ArrayList<>();
                sameList.add(toPositionInfo(clip, time1, i));
                resultList.add(sameList);
            }
        }

        return resultList;
    }

    /**
     * The index is the clip's position in the list as sorted by groupByTime, not its position in
     * the day list.
     */
    private RecordVideo.PositionTimeInfoBean toPositionInfo(RecordVideoBeen.ResultBean resultBean, long time, int index) {
        RecordVideo.PositionTimeInfoBean positionInfo = new RecordVideo.PositionTimeInfoBean();
        positionInfo.id = resultBean.get_id();
        positionInfo.startTime = time;
        positionInfo.position = resultBean.getPos();
        positionInfo.thumbUrl = resultBean.getUrl_thumb();
        positionInfo.index = index;
        positionInfo.camera = resultBean.getCamera();
        return positionInfo;
    }

    /**
     * Switches from the covers, or from the previous clip, to recordVideo. List auto-play and both
     * players stop, the map is cleared, and the trace request starts. loadTrace starts the
     * matching player when its response arrives. Both players receive the clip's info, and the
     * visible one is chosen by camera: 4 uses the 360 view, the rest the normal view.
     */
    public void playVideo(RecordVideoBeen.ResultBean recordVideo, int position) {
        if (null != rv) {
            rv.stopAutoPoll();
        }

        if (recordVideo == null) {
            return;
        }

        if (mapLocation != null) {
            mapLocation.setVisibility(View.VISIBLE);
        }
        // The markers belong to the map about to be cleared, so the list is dropped and
        // showNearbyMarkers builds it again.
        if (markerList != null && markerList.size() > 0) {
            markerList.clear();
            markerList = null;
        }

        LogUtils.error("云记录仪=01");
        if (null != yunPlayer) {
            yunPlayer.pauseIfPlaying();
        }
        if (null != yunPlayerAll) {
            yunPlayerAll.suspendPlayback();
        }

        recentPoints.clear();
        markerList = null;
        aMap.clear();
        startTrace(recordVideo, true);
        yunPlayer.setVideoInfo(recordVideo);
        yunPlayerAll.setVideoInfo(recordVideo);
        // Visibility changes only when coming from the cover pager. That is why playNext and the
        // search handlers call showPagerItem before playing.
        if (vp.getVisibility() == View.VISIBLE) {
            vp.setVisibility(View.GONE);
            if (recordVideo.getCamera() == 4) {
                yunPlayer.setVisibility(View.GONE);
                yunPlayerAll.setVisibility(View.VISIBLE);
            } else {
                yunPlayer.setVisibility(View.VISIBLE);
                yunPlayerAll.setVisibility(View.GONE);
            }
        }
        if (recordVideo.getCamera() == 1) {
            yunPlayer.setTitleText(getString(R.string.Front_photography));
        } else if (recordVideo.getCamera() == 2) {
            yunPlayer.setTitleText(getString(R.string.Rear_photography));
        } else if (recordVideo.getCamera() == 4) {
            yunPlayerAll.setTitleText(getString(R.string.Full_camera));
        }

        yunPlayer.setThumbnail(recordVideo.getUrl_thumb());
        yunPlayer.setVideoPath(recordVideo.getUrl());
        yunPlayer.setFullScreenChangeListener(new YunCloudPlayerView.FullScreenChangeListener() {
            @Override
            public void onStateChanged(int moveType, long duration) {
                // moveType 0 starts the route animation, using the reported duration when it is
                // non-zero. 1 pauses, 2 resumes and 3 stops the moving marker. Exceptions are
                // printed and swallowed.
                LogUtils.error("==moveType=1=" + moveType);
                try {
                    if (moveType == 0) {
                        if (duration != 0) {
                            playDurationMs = (int) duration;
                        }
                        LogUtils.error("==时间=1=" + playDurationMs);
                        prepareSmoothMove(routePoints, true);
                    } else if (moveType == 1) {
                        if (smoothMarker != null) {
                            smoothMarker.pause();
                        }
                    } else if (moveType == 2) {
                        if (smoothMarker != null) {
                            smoothMarker.continueMove();
                        }
                    } else if (moveType == 3) {
                        if (smoothMarker != null) {
                            smoothMarker.stop();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSeek(int state, long duration) {
                // A seek with a known duration moves the car along the route in proportion to
                // state divided by duration.
                if (duration != 0) {
                    seekTrace(state, (int) duration);
                }
            }
        });

        yunPlayerAll.setThumbnail(recordVideo.getUrl_thumb());
        // Uses the title height captured by the one-shot layout listener.
        yunPlayerAll.setPopHeight(titleHeight);
        yunPlayerAll.setVideoPath(recordVideo.getUrl());
        yunPlayerAll.setFullScreenChangeListener(new YunCloudAllView.FullScreenChangeListener() {
            @Override
            public void onPlayStateChanged(int moveType, long duration) {
                // Same mapping for the 360 player, so the car follows whichever player is in use.
                LogUtils.error("==moveType=1=" + moveType);
                try {
                    if (moveType == 0) {
                        if (duration != 0) {
                            playDurationMs = (int) duration;
                        }
                        LogUtils.error("==时间=1=" + playDurationMs);
                        prepareSmoothMove(routePoints, true);
                    } else if (moveType == 1) {
                        if (smoothMarker != null) {
                            smoothMarker.pause();
                        }
                    } else if (moveType == 2) {
                        if (smoothMarker != null) {
                            smoothMarker.continueMove();
                        }
                    } else if (moveType == 3) {
                        if (smoothMarker != null) {
                            smoothMarker.stop();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSeekCompleted(int state, long duration) {
                if (duration != 0) {
                    seekTrace(state, (int) duration);
                }
            }

            @Override
            public void onFullScreenToggled(boolean fullScreen) {
                // fullScreen is the state before the toggle. True restores portrait, the title,
                // map and bottom bar, and a 16:9 player. False hides them and sizes the player
                // screenHeight × screenWidth for landscape.
                fullScreenMode = fullScreen;
                if (fullScreen) {
                    // 当前是全屏模式，切换回正常模式
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenMode = false;
                    FullScreenUtils.exitFullScreen(YunCloudDetailActivity.this, true, true);
                    rlTitle.setVisibility(View.VISIBLE);
                    layMap.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    playerContainer.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.screenWidth,
                            (int) (BaseApplication.screenWidth * 0.5625)));
                } else {
                    // 当前是正常模式，切换到全屏模式
                    fullScreenMode = true;
                    FullScreenUtils.enterFullScreen(YunCloudDetailActivity.this, true, true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    rlTitle.setVisibility(View.GONE);
                    layMap.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    playerContainer.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.screenHeight,
                            BaseApplication.screenWidth));
                }
            }
        });
    }



    /**
     * Stops both players and list auto-play, and resets the play icon, whenever the activity
     * leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != rv) {
            if (null != yunPlayer) {
                yunPlayer.pauseIfPlaying();
            }
            if (null != yunPlayerAll) {
                yunPlayerAll.suspendPlayback();
            }
            btn_play.setImageResource(R.drawable.bt_list_play3x);
            rv.stopAutoPoll();
        }
    }


    /**
     * Records whether loadTrace should start a player once the route arrives, then fetches the
     * route for the clip's id.
     */
    private void startTrace(RecordVideoBeen.ResultBean recordVideo, boolean isPlay) {
        isPlaying = isPlay;
        LogUtils.error("轨迹平滑优化=onRequestFailed=播放=isPlay=" + isPlay);
        loadTrace(recordVideo.get_id(), recordVideo);
    }


    /**
     * On ret 0 with at least one entry, only the first entry's poses are used. The previous start,
     * end, line and car are removed, and the matching player starts when isPlaying is set. Then
     * the points are parsed. If any exist, it adds start and end markers, a 6 dp line and a new
     * smooth marker timed to playDurationMs, and fits the camera to the route.
     */
    private void loadTrace(String filmId, RecordVideoBeen.ResultBean recordVideo) {
        ApiUtils.getTrace(filmId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.error("云记录仪轨迹点===" + new String(responseBody));
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.optInt("ret") == 0) {
                        JSONArray data = object.optJSONArray("data");
                        if (data.length() > 0) {
                            JSONObject item = data.getJSONObject(0);
                            posesText = item.optString("poses");
                            routePoints = new ArrayList<>();
                            routeBoundsBuilder = new LatLngBounds.Builder();
                            // Clearing lastRoutePoint makes the next prepareSmoothMove start from
                            // this route's first point.
                            lastRoutePoint = null;

                            if (null != endMarker) {
                                endMarker.remove();
                            }
                            if (null != startMarker) {
                                startMarker.remove();
                            }
                            if (null != routeLine) {
                                routeLine.remove();
                            }
                            if (null != smoothMarker) {
                                smoothMarker.destroy();
                            }
                            // The player starts here, before the poses are parsed, so it plays
                            // even when the poses text is empty or has no points.
                            if (isPlaying) {
                                if (recordVideo.getCamera() == 4) {
                                    if (null != yunPlayer) {
                                        yunPlayer.pauseIfPlaying();
                                    }
                                    if (null != yunPlayerAll) {
                                        yunPlayerAll.isFirstPlay = true;
                                        yunPlayerAll.startPlayback();
                                    }
                                } else {
                                    if (null != yunPlayerAll) {
                                        yunPlayerAll.suspendPlayback();
                                    }
                                    if (null != yunPlayer) {
                                        yunPlayer.play();
                                    }
                                }
                            }
                            // 轨迹点格式为 "经度_纬度,经度_纬度..."，数值放大了 10^6 倍
                            if (!TextUtils.isEmpty(posesText)) {
                                String[] posesParts = posesText.split(",");
                                // Example: the part "116397000_39909000" divides to 116.397 and
                                // 39.909 before conversion, and the converted pair is read
                                // latitude first. A malformed part throws into the catch, so the
                                // markers and line for this route are never drawn.
                                for (int i = 0; i < posesParts.length; i++) {
                                    String[] part = posesParts[i].split("_");
                                    double[] point = MapUtils.toMapCoordinate(Double.parseDouble(part[0]) / 1E06,
                                            Double.parseDouble(part[1]) / 1E06);
                                    routeBoundsBuilder.include(new LatLng(point[0], point[1]));
                                    routePoints.add(new LatLng(point[0], point[1]));
                                }
                            }

                            // Without points, the old route has already been removed, so the map
                            // shows no route for this clip.
                            if (null == routePoints || routePoints.size() == 0) {
                                return;
                            }

                            // The new car marker gets its points and duration here, but
                            // prepareSmoothMove sets them again when playback reports its start.
                            smoothMarker = new CloudSmoothMarker(aMap);
                            smoothMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));

                            endMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
                                    .anchor(0.5f, 0.5f));
                            startMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_starting))
                                    .anchor(0.5f, 0.5f));
                            endMarker.setPosition(routePoints.get(routePoints.size() - 1));
                            startMarker.setPosition(routePoints.get(0));
                            smoothMarker.setPoints(routePoints);
                            // 设置平滑移动的总时间
                            smoothMarker.setMoveDuration(playDurationMs);
                            if (aMap != null) {
                                routeLine = aMap.addPolyline(new PolylineOptions()
                                        .setDottedLine(false)
                                        .addAll(routePoints)
                                        .width(DensityUtil.dp2px(6.0F))
                                        .color(getResources().getColor(R.color.system_color))
                                );
                                aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(routeBoundsBuilder.build(), 50, 50, 200, 60));
                            }
                        }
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

    /**
     * Prepares the car once per route, while lastRoutePoint is null. It anchors at the first
     * point, snaps to the nearest route index, which for the first point is normally index 0, and
     * loads the path from there. The current playDurationMs and a finish listener are set. With
     * autoAdvance, the move starts at once, whether or not setup ran.
     */
    private void prepareSmoothMove(List<LatLng> routePoints, boolean autoAdvance) {
        if (routePoints == null || routePoints.size() == 0) {
            return;
        }
        if (lastRoutePoint == null) {
            lastRoutePoint = routePoints.get(0);
            Pair<Integer, LatLng> matchedPointPair = SpatialRelationUtil.calShortestDistancePoint(routePoints, lastRoutePoint);
            routePoints.set(matchedPointPair.first, lastRoutePoint);
            // subList returns a view into routePoints rather than a new list.
            List<LatLng> drivedPath = routePoints.subList(matchedPointPair.first, routePoints.size());
            smoothMarker.setPoints(drivedPath);
            smoothMarker.getMarker().setClickable(false);
            LogUtils.error("==时间=0=" + playDurationMs);
            smoothMarker.setMoveDuration(playDurationMs);
            smoothMarker.setVisible(true);
            smoothMarker.setMoveListener(new CloudSmoothMarker.SmoothMarkerMoveListener() {
                @Override
                public void onPointReached(int i, boolean isLast) {
                }

                @Override
                public void onMoveFinished() {
                    // Resets every movement flag, including lastRoutePoint, so the next play start
                    // prepares the route afresh.
                    smoothIndex = 0;
                    smoothPending = true;
                    smoothStarted = false;
                    routeRecorded = false;
                    lastRoutePoint = null;
                }
            });
        }

        if (autoAdvance) {
            smoothPending = false;
            smoothMarker.startMove();
        }
    }

    public void seekTrace(int state, int duration) {
        // 按播放进度定位到对应的轨迹点，从该点继续平滑移动
        if (routePoints.size() > 0) {
            // Integer arithmetic: with 101 route points, state 30000 and duration 60000, (100 ×
            // 30000) / 60000 gives index 50, and the remaining 30000 ms becomes the new total
            // duration. The car pauses before seekTo places it. A state equal to duration gives
            // the last index.
            int index = Math.round((routePoints.size() - 1) * state / duration);
            LogUtils.error("滑动第几个点====" + index);
            // Setting lastRoutePoint also tells prepareSmoothMove that the route is already
            // prepared, so a later start continues from the seek position.
            lastRoutePoint = routePoints.get(index);
            Pair<Integer, LatLng> matchedPointPair = SpatialRelationUtil.calShortestDistancePoint(routePoints, lastRoutePoint);
            routePoints.set(matchedPointPair.first, lastRoutePoint);
            List<LatLng> drivedPath = routePoints.subList(matchedPointPair.first, routePoints.size());
            smoothMarker.setPoints(drivedPath);
            smoothMarker.setMoveDuration(Math.round(duration - state));
            smoothMarker.pause();
            smoothMarker.jumpToPoint(index, routePoints);
        }
    }

    /**
     * Back leaves full screen before it leaves the screen. It first exits the normal player's own
     * full screen, then the 360 landscape mode, restoring portrait, the bars and the 16:9 player.
     * Only when neither applies does the default back run.
     */
    @Override
    public void onBackPressed() {
        if (yunPlayer != null && yunPlayer.isFullScreen) {
            yunPlayer.resetFullScreen();
        } else {
            if (yunPlayerAll != null && fullScreenMode) {
                // 正常屏幕方向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenMode = false;
                FullScreenUtils.exitFullScreen(YunCloudDetailActivity.this, true, true);
                rlTitle.setVisibility(View.VISIBLE);
                layMap.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.VISIBLE);
                playerContainer.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.screenWidth,
                        (int) (BaseApplication.screenWidth * 0.5625)));
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Creates the geocoder, and the loader bound to the position text view, on first use. Every
     * later lookup goes to that same loader.
     */
    public void locateAddress(double lat, double lon) {
        if (geocodeSearch == null) {
            try {
            geocodeSearch = new GeocodeSearch(this);

            locationLoader = new LocationLoader(geocodeSearch, tv_position12);
            } catch (com.amap.api.services.core.AMapException e) {
                // the search SDK refuses before the privacy terms are accepted: no address
                e.printStackTrace();
                return;
            }
        }
        LogUtils.error("==lat==" + lat);
        LogUtils.error("====lon===" + lon);
        locationLoader.loadAddress(lat, lon);
    }

    /**
     * Resolves the address for the clip at position in the day list, using the same borrowing as
     * setupRecordList. It takes the nearest earlier located clip, else the nearest later one, else
     * the clip's own zero coordinates. Latitude is index 1 and longitude index 0.
     */
    public void locateRecord(int position) {
        if (recordVideoData.getData().get(position).getPos().get(1) == 0
                || recordVideoData.getData().get(position).getPos().get(0) == 0) {
            int item = -1;
            for (int i = position; i > -1; i--) {
                if (!(recordVideoData.getData().get(i).getPos().get(1) == 0
                        || recordVideoData.getData().get(i).getPos().get(0) == 0)) {
                    item = i;
                    break;
                }
            }
            if (item == -1) {
                for (int i = position; i < recordVideoData.getData().size(); i++) {
                    if (!(recordVideoData.getData().get(i).getPos().get(1) == 0
                            || recordVideoData.getData().get(i).getPos().get(0) == 0)) {
                        item = i;
                        break;
                    }
                }
                if (item == -1) {
                    locateAddress(recordVideoData.getData().get(position).getPos().get(1),
                            recordVideoData.getData().get(position).getPos().get(0));
                } else {
                    locateAddress(recordVideoData.getData().get(item).getPos().get(1),
                            recordVideoData.getData().get(item).getPos().get(0));
                }
            } else {
                locateAddress(recordVideoData.getData().get(item).getPos().get(1),
                        recordVideoData.getData().get(item).getPos().get(0));
            }
        } else {
            locateAddress(recordVideoData.getData().get(position).getPos().get(1),
                    recordVideoData.getData().get(position).getPos().get(0));
        }
    }

    /**
     * Handles the back key itself and returns true for it. It exits either full-screen state
     * first; otherwise it posts the code-137 message and finishes, as the title back button does.
     * Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (yunPlayer.isFullScreen) {
                    yunPlayer.resetFullScreen();
                } else {
                    if (fullScreenMode) {
                        // 正常屏幕方向
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        fullScreenMode = false;
                        FullScreenUtils.exitFullScreen(YunCloudDetailActivity.this, true, true);
                        rlTitle.setVisibility(View.VISIBLE);
                        layMap.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        playerContainer.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.screenWidth,
                                (int) (BaseApplication.screenWidth * 0.5625)));
                    } else {
                        EventBusMsg eventBusMsg = new EventBusMsg(137, null);
                        EventBus.getDefault().post(eventBusMsg);
                        finish();
                    }

                }
                break;
            default:
                // 其它按键处理留给父类
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }
}
