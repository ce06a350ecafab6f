/*
 * Shows a detail screen for a list of TfInfo records passed in the launching Intent, with a
 * WGallery strip and a RecyclerView that show the same list and keep each other's selection in
 * step. A TfMapFragment in map_container draws the GPS track of the current item. Each selection
 * schedules, after a 200 ms delay, a fetch of that item's GPS file; its coordinates are parsed
 * into LatLng points and drawn, or the device's own location is shown when nothing usable comes
 * back. Playback events from TfRvAdapter start, pause or stop the map's marker playback and lock
 * or unlock list scrolling. The download button sends the current item to TfDownService, or to
 * TfDownPicService when type is 4, unless the DAO already records it as downloaded.
 */
package com.torneren.V3.recorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.LogUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.GpsUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.View.EcoGalleryAdapterView;
import com.xj.common_lib.widget.View.TfPlayerView;
import com.xj.common_lib.widget.View.WGallery;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.down.TfDownPicService;
import com.xj.common_lib.widget.down.TfDownService;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 精选详情页
 */

@Route(path = "/xj_recorder/TfDetailActivity")
public class TfDetailActivity extends AppCompatActivity {

    /**
     * Its height is stored in BaseApplication.titleHeight once the first layout pass has run, and
     * it is also handed to ImmersionBar.
     */
    private RelativeLayout titleLayout;
    ImageView backButton ;
    ImageView downButton ;
    private TextView dateText ;
    private TextView timeText ;
    private RecyclerView recyclerView ;
    private WGallery gallery ;

    /**
     * Read from the "position" extra, default 0; it must be a valid index into tfInfos, because
     * initGalleryAndList calls tfInfos.get on it directly.
     */
    private int initialPosition;
    /**
     * Shared by the gallery adapter and the RecyclerView adapter, so index i means the same record
     * in both views.
     */
    private List<TfInfo> tfInfos ;
    private TfGalleryAdapter galleryAdapter ;
    /**
     * Set only when the gallery reports a selection; while it is null the download button does
     * nothing.
     */
    private TfInfo currentTfInfo;
    private TfRvAdapter rvAdapter ;
    private PhotoTfLinearLayoutManager layoutManager ;
    private RelativeLayout containerLayout ;
    private FrameLayout mapContainer ;
    private LinearLayout parentLayout ;
    private FrameLayout fullScreenFrame ;
    private RelativeLayout fullScreenLayout ;

    /**
     * Number of space-separated tokens in the last parsed coordinates string, counted before zero
     * points are dropped. For example, "113.9,22.5 0,0" gives pointCount 2 but only one LatLng;
     * this count, not latLngs.size(), is passed to the map's playback calls.
     */
    private long pointCount ;
    /**
     * Index of the item whose track should be on the map; trace results whose id differs are
     * ignored, and playback event 3 reloads GPS data for this index.
     */
    private int currentIndex  ;
    /**
     * Mirrors the adapter's full-screen state; the back key checks it to leave full screen instead
     * of closing the page.
     */
    private boolean fullScreen ;
    /**
     * From the "type" extra, default -1. The value 4 hides the map, skips GPS loading and selects
     * the picture download path; any other value treats items as videos with a map.
     */
    private int type ;
    /**
     * Only 0, the default, shows the download button.
     */
    private int videoType ;
    private ImmersionBar immersionBar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tf_detail);
        EventBus.getDefault().register(this);
        // initViews must run first: initImmersionBar reads titleLayout and bindClickListeners
        // reads backButton and downButton, and all three are looked up there.
        initViews();
        initImmersionBar();
        bindClickListeners();
    }

    private void bindClickListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds fresh lists that hold only the current item, so every download
                // request covers that one record; the DAO is created here if needed, and both
                // download methods also create it before use.
                if(currentTfInfo!=null){
                    if (tfVideoDao == null) {
                        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
                    }
                    // Type 4 items are pictures; every other type goes down the video path.
                    if(type == 4){
                        picDownList = new ArrayList<>();
                        picCurrentList = new ArrayList<>();
                        picDoneList = new ArrayList<>();
                        picDownList.add(currentTfInfo);   //存储所有选中的待下载对象
                        picCurrentList.add(currentTfInfo);   //存储当前要下载的对象
                        downloadPictures(picDownList);   //将所有待下载对象作为参数传入
                    }else{
                        videoDownList = new ArrayList<>();
                        videoCurrentList = new ArrayList<>();
                        videoDoneList = new ArrayList<>();
                        videoDownList.add(currentTfInfo);   //存储所有选中的待下载对象
                        videoCurrentList.add(currentTfInfo);   //存储当前要下载的对象
                        downloadVideos(videoDownList);   //将所有待下载对象作为参数传入
                    }
                }
            }
        });
    }

    /**
     * Created by whichever load path first has something to show, then reused: later loads call
     * clearPlayback and drawTrack instead of adding another fragment to map_container.
     */
    private TfMapFragment mapFragment ;
    /**
     * Copied from the GpsUtils static fields in showFallbackLocation; they stay 0.0 until that
     * method runs.
     */
    private double longitude = 0.0;//经度
    private double latitude = 0.0;//纬度
    //轨迹平滑优化
    private TraceListener traceListener = new TraceListener() {
        @Override
        public void onRequestFailed(int i, String s) {
            LogUtils.logError("轨迹平滑优化==onRequestFailed s="+s+",i="+i+"==size=="+latLngs.size());
            // On failure the raw latLngs from the last GPS parse are drawn, so a failed smoothing
            // still shows the unsmoothed track.
            if(i == currentIndex){
                if(mapFragment == null){
                    // 创建地图Fragment并传递轨迹数据
                    mapFragment = new TfMapFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.map_container, mapFragment)
                            .commit();

                    Bundle args = new Bundle();
                    args.putSerializable("latLngs", (Serializable) latLngs);
                    mapFragment.setArguments(args);
                }else{
                    //清除之前的轨迹
                    mapFragment.clearPlayback();
                    LogUtils.logError("轨迹平滑优化==onRequestFailed=="+"==size=="+latLngs.size());
                    mapFragment.drawTrack(latLngs);
                }
            }

        }

        @Override
        public void onTraceProcessing(int i, int i1, List<LatLng> list) {
            LogUtils.logError("轨迹平滑优化==onTraceProcessing i="+i+",i1="+i1);
        }

        @Override
        public void onFinished(int i, List<LatLng> list, int i1, int i2) {
            LogUtils.logError("轨迹平滑优化==onFinished i="+i+"==size=="+list.size());
            if(i == currentIndex){
                // The smoothed list replaces latLngs, so later playback checks and onDestroy act
                // on the smoothed track.
                latLngs =list;
                //更新前清除现有数据
                if (mapFragment == null) {
                    // 创建地图Fragment并传递轨迹数据
                    mapFragment = new TfMapFragment();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.map_container, mapFragment)
                            .commit();

                    Bundle args = new Bundle();
                    args.putSerializable("latLngs", (Serializable) list);
                    mapFragment.setArguments(args);
                } else {
                    //清除之前的轨迹
                    mapFragment.clearPlayback();

                    mapFragment.drawTrack(list);
                }
            }

        }
    };


    /**
     * Replaced with a new list on each successful GPS parse; every playback call checks it is not
     * empty before touching the map.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Raw text found between the coordinates tags of the last GPS file fetched.
     */
    private String coordinates = "";
    private boolean gpsLoaded = false;
    private List<TraceLocation> traceLocations;

    //视频下载
    private List<TfInfo> videoCurrentList = new ArrayList<>(); //当前需要下载的条目对象
    /**
     * downList holds every selected item, currentList those still to fetch, and doneList those the
     * DAO already records; the service receives currentList and doneList.
     */
    private List<TfInfo> videoDownList = new ArrayList<>();  //所有的动态选中对象集合
    private List<TfInfo> videoDoneList = new ArrayList<>();  //已经下载的对象集合
    private TfVideoDao tfVideoDao;
    //图片下载
    private List<TfInfo> picCurrentList = new ArrayList<>(); //当前需要下载的条目对象
    /**
     * Same three-list scheme as the video lists, used only for type 4 items.
     */
    private List<TfInfo> picDownList = new ArrayList<>();  //所有的动态选中对象集合
    private List<TfInfo> picDoneList = new ArrayList<>();  //已经下载的对象集合

    /**
     * Moves every item that the DAO reports as downloaded from videoCurrentList to videoDoneList,
     * then starts TfDownService with what is left. Example: one selected item already recorded is
     * moved to the done list, the current list becomes empty, and the "already downloaded" toast
     * is shown instead of starting the service.
     */
    private void downloadVideos(List<TfInfo> videoDownList) {
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.logError("视频下载==currentList==" + videoCurrentList.size());
        LogUtils.logError("视频下载==downList==" + videoDownList.size());

        for (int j = 0; j < videoDownList.size(); j++) {//遍历待下载对象，把数据库中已下载的条目移出当前下载集合
            TfInfo tfInfo = videoDownList.get(j);
            LogUtils.logError("视频下载==currentList=tfVideoDao=" + tfVideoDao.isVideoDownloaded(tfInfo.getFileName()));
            LogUtils.logError("视频下载==currentList=getFileName=" + tfInfo.getFileName());
            // Videos are looked up by getFileName, while pictures are looked up by the name taken
            // from their URL.
            if (tfVideoDao.isVideoDownloaded(tfInfo.getFileName())) {//判断当前数据库保存了视频文件对应的节点数据
                // The contains check stops an item from being added to the done list twice if it
                // appears more than once in videoDownList.
                if (videoCurrentList.contains(tfInfo)) {//如果视频下载单包含，则删除
                    videoDoneList.add(tfInfo);//存储已下载的集合对象
                    videoCurrentList.remove(tfInfo);//从当前视频下载单集合移除已经下载的条目
                }
            }
            LogUtils.logError("视频下载==currentListdownList==" + videoDownList.size());
        }

        // The busy check comes after the filtering, so the lists are updated even when the start
        // is refused; a running download takes priority over the "already downloaded" message.
        if (DeviceUtils.isTfVideoDownloading(this)) {//正在下载TF卡视频中
            com.xj.common_lib.widget.Utils.ToastUtil.showToast(this, getResources().getString(R.string.video_downloading_tf));
            LogUtils.logError("视频下载====视频下载中");
            return;
        }
        //全部的条目都下载完成后，currentList一定是0
        else if (videoCurrentList.size() == 0) {//没有当前动态选中的条目对象，表示都已经下载完成
            com.xj.common_lib.widget.Utils.ToastUtil.showToast(this, R.string.video_download_already);
            LogUtils.logError("视频下载====视频已下载");
            return;
        }
        LogUtils.logError("视频下载====视频开始下载");
        com.xj.common_lib.widget.Utils.ToastUtil.showToast(this, getResources().getString(R.string.video_download_begin));

        /**
         * 下载线程服务类
         */
        TfDownService.startDownloadList(this,videoCurrentList, videoDoneList);
    }

    /**
     * Mirrors downloadVideos for pictures, using the picture lists, the picture busy check and
     * TfDownPicService.
     */
    private void downloadPictures(List<TfInfo> picDownList) {
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.logError("图片下载==currentList==" + picCurrentList.size());
        LogUtils.logError("图片下载==downList==" + picDownList.size());

        for (int j = 0; j < picDownList.size(); j++) {//遍历待下载对象，把数据库中已下载的条目移出当前下载集合
            TfInfo tfInfo = picDownList.get(j);
            LogUtils.logError("图片下载==currentList=tfVideoDao=" + ActivityUtils.getFileNameFromUrl(tfInfo.getUrl()));
            LogUtils.logError("图片下载==currentList=getFileName=" + tfInfo.getFileName());
            // The DAO key here is the file name parsed from the URL by
            // ActivityUtils.getFileNameFromUrl, not tfInfo.getFileName().
            if (tfVideoDao.isPicDownloaded(ActivityUtils.getFileNameFromUrl(tfInfo.getUrl()))) {//判断当前数据库保存了图片文件对应的节点数据
                if (picCurrentList.contains(tfInfo)) {//如果图片下载单包含，则删除
                    picDoneList.add(tfInfo);//存储已下载的集合对象
                    picCurrentList.remove(tfInfo);//从当前图片下载单集合移除已经下载的条目
                }
            }
            LogUtils.logError("图片下载==currentListdownList==" + picDownList.size());
        }

        if (DeviceUtils.isTfPicDownloading(this)) {//正在下载TF卡图片中
            com.xj.common_lib.widget.Utils.ToastUtil.showToast(this, getResources().getString(R.string.pic_downloading_tf));
            LogUtils.logError("图片下载====图片下载中");
            return;
        }

        //全部的条目都下载完成后，currentList一定是0
        else if (picCurrentList.size() == 0) {//没有当前动态选中的条目对象，表示都已经下载完成
            com.xj.common_lib.widget.Utils.ToastUtil.showToast(this, R.string.pic_download_already);
            LogUtils.logError("图片下载====图片已下载");
            return;
        }
        LogUtils.logError("图片下载====图片开始下载");
        com.xj.common_lib.widget.Utils.ToastUtil.showToast(this, getResources().getString(R.string.pic_download_begin));

        /**
         * 下载线程服务类
         */
        TfDownPicService.startDownloadList(this, picCurrentList, picDoneList);
    }

    /**
     * Must run after initViews because it passes titleLayout to ImmersionBar;
     * ScreenUtils.adaptScreen runs last.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(titleLayout)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();

        ScreenUtils.adaptScreen(this);
    }
    /**
     * Extras are read here, before initGalleryAndList, which needs tfInfos, initialPosition and
     * type.
     */
    private void initViews(){
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        downButton = (ImageView) findViewById(R.id.iv_down);
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        recyclerView = (RecyclerView) findViewById(R.id.rl);
        gallery = (WGallery) findViewById(R.id.gallery);
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container);
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        initialPosition =   getIntent().getIntExtra("position",0);
        // Starting currentIndex at initialPosition lets the first GPS or trace result for the
        // opening item pass the id check.
        currentIndex = initialPosition;
        // Unchecked cast of the list that launch stores under "tfInfos"; if the extra is missing
        // this is null and initGalleryAndList fails on it.
        tfInfos = ( List<TfInfo>)getIntent().getSerializableExtra("tfInfos");
        type = getIntent().getIntExtra("type",-1);
        videoType = getIntent().getIntExtra("videoType", 0);
        LogUtils.logError("==type_id=="+type);
        if(type != 4){
            mapContainer.setVisibility(View.VISIBLE);
        }else{
            mapContainer.setVisibility(View.GONE);
        }
        if(videoType == 0){
            downButton.setVisibility(View.VISIBLE);
        }else{
            downButton.setVisibility(View.GONE);
        }
        // The title height is only known after layout; the listener removes itself on its first
        // call, so the height is recorded once.
        titleLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                            //  layout结束后会回调该方法
                        titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LogUtils.logError("直播==切换=1="+titleLayout.getHeight());
                        BaseApplication.titleHeight = titleLayout.getHeight();
                    }
                });

        // Runs last because it depends on the extras read above.
        initGalleryAndList();
    }
    /**
     *
     * 加载位置信息
     * @param id 条目位置
     */
    private void loadGpsPoints(final int id) {
        if(type != 4){
        final String ponitString = tfInfos.get(id).getGpsName();
        LogUtils.logError("Tf==ponitString=="+ponitString);
        ConstantUtils.requestGpsFile(ponitString, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String ponitString
                    , Throwable throwable) {
                // For the selected entry, both a normal failure and an exception thrown while
                // reporting it end in showFallbackLocation, so the map always gets something
                // to show.
                if (id != currentIndex) {
                    return;
                }
                latLngs = new ArrayList<>();
                try {
                    LogUtils.logError("Tf==ponitString==" + i);
                    LogUtils.logError("Tf==ponitString==" + throwable);
                    //失败 显示当前定位
                    ToastUtil.showToast(TfDetailActivity.this,"暂时未获取到位置信息，请稍后再试");
                    showFallbackLocation();

                } catch (Exception t) {
                    t.printStackTrace();
                    LogUtils.logError("Tf==e==" + t.getMessage());
                    //失败 显示当前定位
                    showFallbackLocation();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String ponitString) {
                try {
                    if (id != currentIndex) {
                        return;
                    }
                    LogUtils.logError("Tf==ponitString==" + ponitString);
                    // Takes the text between the first coordinates tag and the next closing tag.
                    // Example: "<coordinates>113.9,22.5,0 114.0,22.6,0</coordinates>" gives
                    // "113.9,22.5,0 114.0,22.6,0"; a response without the tag throws on strings[1]
                    // and reaches the catch below.
                    String[] strings = ponitString.split("<coordinates>");
                    String afterOpenTag = strings[1];
                    String[] untilCloseTag = afterOpenTag.split("</coordinates>");
                    coordinates = untilCloseTag[0];
                    // latLngs and pointCount are reset before parsing, so a half-parsed response
                    // never mixes with the previous item's points.
                    latLngs = new ArrayList<>();
                    pointCount = 0;
                    traceLocations = new ArrayList<>();

                    if (!TextUtils.isEmpty(coordinates)) {
                        // Each space-separated token is "longitude,latitude[,...]"; LatLng takes
                        // latitude first, so split[1] comes before split[0]. A malformed token,
                        // such as an empty one from two adjacent spaces, throws and sends the
                        // whole load to the fallback.
                        String[] spiltString = coordinates.split(" ");
                        pointCount = spiltString.length;
                        LogUtils.logError("Tf==ponitString=length=" + spiltString.length);
                        for (int j = 0; j < spiltString.length; j++) {
                            String ss = spiltString[j];
                            String[] split = ss.split(",");
                            // split[0] 经度
                            // split[1] 纬度
                            LogUtils.logError("ss==1==" + split[0]);
                            LogUtils.logError("ss==2==" + split[1]);
                            // A point with either coordinate exactly 0.0 is skipped, but it still
                            // counts in pointCount.
                            if(Double.parseDouble(split[1])!=0.0&&Double.parseDouble(split[0])!=0.0){
                                latLngs.add(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])));
                            }
                        }
                    }


                    // With no usable points, the device location is shown instead of an empty
                    // track.
                    if(latLngs.size()>0){
                        if(mapFragment == null){
                            mapFragment = new TfMapFragment();
                            // Set before the fragment is added; showFallbackLocation reads the
                            // same flag later to choose between starting location tracking and
                            // updating the marker.
                            mapFragment.pendingCameraMove = true;
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.map_container, mapFragment)
                                    .commit();
                            Bundle args = new Bundle();
                            args.putSerializable("latLngs", (Serializable) latLngs);
                            mapFragment.setArguments(args);
                        }else{
                            //清除之前的轨迹
                            mapFragment.clearPlayback();
                            LogUtils.logError("轨迹平滑优化==onRequestFailed=="+"==size=="+latLngs.size());
                            mapFragment.drawTrack(latLngs);
                        }
                    }else{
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
    }
    /**
     * 地图数据领取失败的情况下，先自行定位
     */
    private void showFallbackLocation() {
        // The GPS and address callbacks can arrive after the page has closed, so nothing touches
        // fragments once the activity is destroyed.
        if(!isDestroyed()){
            // A fragment created here gets no latLngs arguments; it only serves to show the
            // current location.
            if(mapFragment == null){
                mapFragment = new TfMapFragment();
                mapFragment.pendingCameraMove = true;
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.map_container, mapFragment)
                        .commit();
            }
            // The coordinates are copied from GpsUtils right after updateLocation, and the address
            // lookup and marker use these copies.
            GpsUtils.updateLocation(TfDetailActivity.this);
            longitude = com.xj.common_lib.widget.Utils.GpsUtils.longitude;
            latitude =com.xj.common_lib.widget.Utils.GpsUtils.latitude;
            LogUtils.logError("经度：" + longitude);
            LogUtils.logError("纬度：" + latitude);
            AdressUtil adressUtil = new AdressUtil();
            //所在位置
            adressUtil.queryAddress(latitude,longitude,this);
            adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                @Override
                public void onAddress(String address) {
                    // If the flag is still set the fragment starts simple tracking at the stored
                    // point; otherwise, if it has a location client, each location change moves
                    // the marker to the stored latitude and longitude.
                    if(mapFragment.pendingCameraMove){
                        mapFragment.startSimpleLocationTracking(new LatLng(latitude, longitude));
                    }else if(mapFragment.locationClient != null){
                        mapFragment.locationClient.setLocationListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation aMapLocation) {
                                mapFragment.updateLocationMarker(new LatLng(latitude, longitude));
                            }
                        });
                    }
                }
            });
        }
    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * The gallery and the list drive each other: a gallery selection scrolls the list and updates
     * the date and time, while a list snap selects the gallery item; both update currentIndex.
     */
    private void initGalleryAndList() {
        LogUtils.logError("==精选=initListUIData");
        galleryAdapter = new TfGalleryAdapter(tfInfos);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(new EcoGalleryAdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
                // When layoutManager exists scheduleScroll is called twice for the same position;
                // the second call cancels the first task, so only one GPS load runs.
                scheduleScroll(position);
                currentTfInfo = tfInfos.get(position);
                LogUtils.logError("==精选=gallery=" + position);
                LogUtils.logError("==精选=gallery="+fullScreen);
                if(layoutManager!=null){
                    layoutManager.scrollToPositionWithOffset(position,0);
                    layoutManager.setScrollEnabled(true);
                    recyclerView.smoothScrollToPosition(position);
                    currentIndex = position;
                    TfDetailActivity.this.scheduleScroll(position);
                    // The first space-separated part of getTime is shown as the date; a time
                    // string without a space is shown whole.
                    dateText.setText(tfInfos.get(position).getTime().split(" ")[0]);
                    timeText.setText(tfInfos.get(position).getDayTime());
                    // Refreshing the adapter lets the list redraw its items for the new selection.
                    rvAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onNothingSelected(EcoGalleryAdapterView<?> parent) {

            }
        });

        // Selected before layoutManager is assigned below; if the gallery reports this selection
        // at once, the null check skips the list sync and only currentTfInfo and the GPS load are
        // handled.
        gallery.setSelection(initialPosition);
        LogUtils.logError("==position=="+initialPosition);
        LogUtils.logError("==精选=initRecycleViewData");

        // The layout manager starts at initialPosition so the list opens on the same item as the
        // gallery.
        layoutManager = new PhotoTfLinearLayoutManager(this,initialPosition);
        layoutManager.setOrientation(PhotoTfLinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPositionWithOffset(initialPosition,0);
        // The date and time are filled here for the opening item because the gallery listener only
        // fills them once layoutManager exists.
        dateText.setText(tfInfos.get(initialPosition).getTime().split(" ")[0]);
        timeText.setText(tfInfos.get(initialPosition).getDayTime());
        recyclerView.setLayoutManager(layoutManager);
        rvAdapter= new TfRvAdapter(tfInfos,recyclerView,this,type);
        recyclerView.setAdapter(rvAdapter);


        /**
         *
         *
         *          RecycleView滑动监听
         *
         *
         */
        layoutManager.setOnSelectPositionChangedListener(new PhotoTfLinearLayoutManager.OnSelectPositionChangedListener() {
            @Override
            public void onPositionSelected( int position) {
                LogUtils.logError("==精选=manager=" + position);
                LogUtils.logError("==精选=manager=" + fullScreen);
                // currentIndex is updated only when the gallery exists, so the map's id check
                // stays tied to the item shown in the gallery.
                if(gallery!=null){
                    gallery.setSelection(position);
                    currentIndex = position;
                }
            }

        });

        // The frame and item layout kept here are what onKeyDown passes to FullScreenUtils to
        // leave full screen.
        rvAdapter.setFullScreenListener(new TfRvAdapter.OnFullScreenListen() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen,FrameLayout frameLayout,RelativeLayout itemLayout) {
                fullScreen = isFullScreen;
                fullScreenFrame = frameLayout;
                fullScreenLayout = itemLayout;

            }

            // The type parameter hides the activity's type field. Codes: 0 starts playback over
            // pointCount and locks scrolling, 1 stops playback and unlocks, 2 pauses and locks, 3
            // unlocks, reloads GPS data for currentIndex and refreshes the list.
            @Override
            public void onScreenSizeChanged(int type, int i1) {
                LogUtils.logError("type===="+type);
                LogUtils.logError("type===="+type);
                try{
                    if(type == 0){
                        if(mapFragment != null && latLngs.size() != 0){
                            // Playback is sized by pointCount, which counts dropped zero points
                            // too, not by latLngs.size().
                            mapFragment.startPlayback((int) pointCount);
                        }
                        //禁止切换
                        if(layoutManager!=null){
                            layoutManager.setScrollEnabled(false);
                        }

                    }else if(type == 1){
                        if(mapFragment != null && latLngs.size() != 0){
                            mapFragment.stopPlayback();
                        }
                        //允许切换
                        if(layoutManager!=null){
                            layoutManager.setScrollEnabled(true);
                        }

                    }else if(type == 2){
                        if(mapFragment != null && latLngs.size() != 0){
                            mapFragment.pausePlayback();
                        }
                        //禁止切换
                        if(layoutManager!=null){
                            layoutManager.setScrollEnabled(false);
                        }
                    }else if(type == 3){
                        //允许切换
                        if(layoutManager!=null){
                            layoutManager.setScrollEnabled(true);
                        }
                        //重新加载当前地图数据
                        loadGpsPoints(currentIndex);
                        //刷新列表
                        if(rvAdapter!=null){
                            rvAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // Forwards the first value with pointCount to moveSmoothMarker, and only when a track
            // is loaded.
            @Override
            public void onPlaybackSpeedChanged(int i, int i1) {
                try{
                    if(mapFragment != null && latLngs.size() != 0){
                        mapFragment.moveSmoothMarker(i, (int) pointCount);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    // 在Activity中设置一个handler
    private Handler handler = new Handler();
    /**
     * Last position passed to scheduleScroll; the task reads it when it runs, not when it was
     * posted.
     */
    private int scrollPosition ;
    /**
     * Removing the pending task before posting again means only the last position within 200 ms is
     * loaded. Example: swiping through 3, 4 and 5 within 200 ms loads GPS data only for 5.
     */
    private void scheduleScroll(int position) {
        // 取消之前的滚动任务
        this.scrollPosition = position;
        handler.removeCallbacks(scrollTask);
        // 延迟200ms执行滚动
        handler.postDelayed(scrollTask, 200);
    }

    private OnScrollTask scrollTask = new OnScrollTask();
    /**
     * Runs on the handler's thread and loads GPS data for whatever scrollPosition holds at that
     * moment.
     */
    public class OnScrollTask implements Runnable{
        @Override
        public void run() {
            loadGpsPoints(scrollPosition);
        }
    };


    /**
     * Public so that other code holding this activity can close the page.
     */
    public void closePage(){
        finish();
    }





    /**
     * Playback is stopped and cleared only when a track was loaded; the adapter's players are
     * reset and paused before the reference is dropped, so a later back key skips them.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(scrollTask);

        try{
            if(mapFragment != null && latLngs.size() != 0){
                mapFragment.stopPlayback();
                mapFragment.clearPlayback();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(rvAdapter!=null){
            rvAdapter.resetVideoSpeed();
            rvAdapter.pauseVideos();
        }

        rvAdapter= null;
        super.onDestroy();

        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Has an empty body, so an EventBusMsg delivered here has no effect.
     */
    @Subscribe
    public void onEventMsg(EventBusMsg msg){
    }

    /**
     * The extra keys must match the ones read in initViews; type_id is stored under "type", and
     * tfInfos must be a Serializable list implementation for the cast to succeed.
     */
    public static void launch(Context context, int position,List<TfInfo> tfInfos,int type_id,int videoType){
        Intent intent = new Intent(context,TfDetailActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("tfInfos",(Serializable)tfInfos);
        intent.putExtra("type",type_id);
        intent.putExtra("videoType",videoType);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();

    }



    /**
     * The back key is always consumed. With full screen active it only leaves full screen,
     * clearing both this flag and the static TfPlayerView.fullScreen; otherwise it resets playback
     * speed, pauses videos and closes the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(rvAdapter!=null && fullScreen){
                fullScreen = false;
                TfPlayerView.fullScreen = false;
                FullScreenUtils.exitVideoFullScreen(this, fullScreenFrame, fullScreenLayout);
            }else{
                //释放播放器数据
                if(rvAdapter!=null){
                    rvAdapter.resetVideoSpeed();
                    rvAdapter.pauseVideos();
                }
                finish();
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }



}
