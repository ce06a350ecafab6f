/*
 * Shows one vehicle alarm record passed in through the intent: a front capture and a rear or
 * panorama capture, as images or as videos, plus a map marker and a resolved address. setupContent
 * reads the record, sorts its camera urls into front and behind fields, and picks the first view
 * and player. bindClickListeners lets the two camera tabs switch between them. markAsRead reports
 * the alarm as read and places the marker. Two players share the screen, VehiclePlayerView for
 * front and rear clips and VideoAllPlayerView for panorama clips, and each play method hides the
 * other. Panorama fullscreen state lives in isFullScreen and is undone by the player's callback or
 * by the back key.
 */
package com.dorlanor.live.pro.ui.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.RecordVideoBeen;
import com.dorlanor.live.pro.model.VerhicleBeen;
import com.dorlanor.live.pro.model.VerhicleUrl;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.VehiclePlayerView;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.dorlanor.live.pro.ui.activity.photo.ImageAllDetailActivity;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.View.VideoAllPlayerView;
import com.xj.common_lib.widget.application.BaseApplication;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDetailActivity extends AppCompatActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.map)
    MapView map;
    @Bind(R.id.yun_player)
    VehiclePlayerView yunPlayer;
    @Bind(R.id.parent)
    RelativeLayout parent;
    @Bind(R.id.img_player)
    ImageView imgPlayer;
    @Bind(R.id.tv_front)
    TextView tvFront;
    @Bind(R.id.tv_behind)
    TextView tvBehind;
    @Bind(R.id.tv_position)
    TextView tvPosition;
    @Bind(R.id.tv_vv)
    View tvVv;
    @Bind(R.id.push_player_all)
    VideoAllPlayerView pushPlayerAll;
    @Bind(R.id.tv_type_title)
    LinearLayout tvTypeTitle;
    @Bind(R.id.tv_map_title)
    TextView tvMapTitle;
    @Bind(R.id.lay_map)
    RelativeLayout layMap;
    @Bind(R.id.tv_time_all)
    TextView tvTimeAll;
    /**
     * Size of the player container captured after its first layout and restored when panorama
     * fullscreen ends; both stay 0 until that layout pass runs.
     */
    private int parentWidth, parentHeight;
    /**
     * Tracks only the panorama player's fullscreen; yunPlayer keeps its own isFullScreen flag,
     * which onKeyDown checks first.
     */
    private boolean isFullScreen;//是否全屏

    private VerhicleBeen vehicleBeen;
    private List<VerhicleUrl> urls;
    /**
     * Decoded file name of the image currently shown or offered to the image viewers; it stays
     * empty if no decode has succeeded.
     */
    private String currentUrl = "";
    /**
     * Still-encoded file and thumbnail names taken from the record's urls by camera number; an
     * empty string means that camera had no entry.
     */
    private String frontFileName = "";
    private String behindFileName = "";
    private String frontThumbName = "";
    private String behindThumbName = "";
    private String createTime = "";
    /**
     * Set by whichever camera 2 or camera 4 url comes last in the list.
     */
    private boolean isPanorama = false;//是否是全景的显示
    /**
     * True while the behind tab is selected; the image click uses it to choose which viewer to
     * open.
     */
    private boolean isBehindSelected = false;

    /**
     * Measured sizes of the title bar and the camera tab bar; only the two heights are used,
     * summed into the panorama player's pop height.
     */
    private int titleWidth;
    private int titleHeight;
    private int typeTitleWidth;
    private int typeTitleHeight;

    private AMap aMap;
    private MarkerOptions markerOptions;
    private Marker marker;
    /**
     * Camera zoom used by showPosition; initMap sets it, so initMap has to run before markAsRead.
     */
    private float zoomLevel;
    private ImmersionBar immersionBar;

    /**
     * Order matters here. map.onCreate gets the saved state before the map is used, and
     * setupContent assigns aMap, which initMap dereferences. initMap also sets zoomLevel before
     * markAsRead moves the camera with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        ButterKnife.bind(this);
        map.onCreate(savedInstanceState);
        setupContent();
        bindClickListeners();
        initMap();

        markAsRead();

    }

    private void setupContent() {
        // Records the container size once, then removes itself, so later layout passes such as
        // fullscreen resizing do not overwrite the portrait size.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                parentWidth = parent.getWidth();
                parentHeight = parent.getHeight();
                LogUtils.debug("当前宽高==allWidth==" + parentWidth + "==allHeight==" + parentHeight);
            }
        });
        // typeTitleHeight plus titleHeight becomes the pop height of the panorama player. Each
        // listener passes the sum to the player again once its bar has been measured.
        tvTypeTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvTypeTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                typeTitleWidth = tvTypeTitle.getWidth();
                typeTitleHeight = tvTypeTitle.getHeight();
                pushPlayerAll.setPopHeight(titleHeight + typeTitleHeight);

                LogUtils.debug("当前宽高==typeTitleWidth==" + tvTypeTitle.getWidth() + "==typeTitleHeight==" + tvTypeTitle.getHeight());

            }
        });
        rlTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                titleWidth = rlTitle.getWidth();
                titleHeight = rlTitle.getHeight();
                pushPlayerAll.setPopHeight(titleHeight + typeTitleHeight);

                LogUtils.debug("当前宽高==titleWidth==" + rlTitle.getWidth() + "==titleHeight==" + rlTitle.getHeight());

            }
        });


        // start puts the record under the key "been", and it is dereferenced at once, so the
        // activity needs that extra to open.
        vehicleBeen = (VerhicleBeen) getIntent().getSerializableExtra("been");
        LogUtils.debug("==车辆报警==" + vehicleBeen.toString());

        String time = TimeUtils.formatDate(TimeUtils.toTimestamp(vehicleBeen.getCreate_time()) + "");
        tvTitle.setText(time);
        urls = vehicleBeen.getUrls();
        createTime = vehicleBeen.getCreate_time();

        // Camera 1 fills the front fields and shows the front tab, while cameras 2 and 4 both fill
        // the behind fields, with 4 marking them as panorama. When the list holds both, the later
        // entry wins: cameras [1, 4, 2] end with the behind fields from the camera 2 url and
        // isPanorama false. A null list leaves both names empty.
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                VerhicleUrl vUrl = urls.get(i);
                LogUtils.debug("==车辆报警==" + vUrl.toString());
                if (vUrl.getCamera() == 1) {
                    tvFront.setVisibility(View.VISIBLE);
                    tvVv.setVisibility(View.VISIBLE);
                    frontFileName = vUrl.getFile_name();
                    frontThumbName = vUrl.getThumb_name();
                }
                if (vUrl.getCamera() == 2) {
                    isPanorama = false;
                    tvBehind.setVisibility(View.VISIBLE);
                    tvBehind.setText("后摄像头");
                    behindFileName = vUrl.getFile_name();
                    behindThumbName = vUrl.getThumb_name();
                }
                if (vUrl.getCamera() == 4) {//全景摄像头
                    isPanorama = true;
                    tvBehind.setText("全景摄像头");
                    tvBehind.setVisibility(View.VISIBLE);
                    behindFileName = vUrl.getFile_name();
                    behindThumbName = vUrl.getThumb_name();
                }
            }
        }

        //判断是不是视频
        if (TextUtils.isEmpty(vehicleBeen.getFile_name()) || (!(vehicleBeen.getFile_name().endsWith(".mp4"))) && (!vehicleBeen.getFile_name().endsWith(".ts"))) {//图片
            // Because && binds tighter than ||, this branch runs when the record's file name is
            // empty or ends in neither .mp4 nor .ts. For example, "a.jpg" and "" land here, while
            // "a.ts" takes the video branch.
            yunPlayer.setVisibility(View.GONE);
            pushPlayerAll.setVisibility(View.GONE);
            imgPlayer.setVisibility(View.VISIBLE);

            //判断后置还是前置
            try {
                // With no front file the behind tab starts selected, otherwise the front tab does.
                // If decoding throws, currentUrl keeps its earlier value.
                if (TextUtils.isEmpty(frontFileName)) {//前置为空
                    isBehindSelected = true;
                    tvBehind.setTextColor(getResources().getColor(R.color.system_color));
                    tvFront.setTextColor(getResources().getColor(R.color.black_6));
                    currentUrl = URLDecoder.decode(behindFileName, "UTF-8");
                } else {
                    isBehindSelected = false;
                    tvFront.setTextColor(getResources().getColor(R.color.system_color));
                    tvBehind.setTextColor(getResources().getColor(R.color.black_6));
                    currentUrl = URLDecoder.decode(frontFileName, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Front images load from the decoded url. A panorama behind image shows a bundled
            // picture instead of the url and reveals the formatted creation time.
            if (!TextUtils.isEmpty(frontFileName)) {//前置
                tvTimeAll.setVisibility(View.GONE);

                Glide.with(VehicleDetailActivity.this).load(currentUrl).placeholder(R.drawable.ic_img).error(R.drawable.ic_img).into(imgPlayer);
            } else {
                if (isPanorama) {//全景
                    tvTimeAll.setVisibility(View.VISIBLE);
                    long time1 = TimeUtils.toTimestamp(createTime);
                    String time2 = TimeUtils.formatDateTime(time1 + "");
                    tvTimeAll.setText(time2);

                    Glide.with(VehicleDetailActivity.this).load(R.drawable.xc_3d_pic).placeholder(R.drawable.xc_3d_pic).error(R.drawable.xc_3d_pic).into(imgPlayer);
                } else {
                    tvTimeAll.setVisibility(View.GONE);

                    Glide.with(VehicleDetailActivity.this).load(currentUrl).placeholder(R.drawable.ic_img).error(R.drawable.ic_img).into(imgPlayer);
                }
            }
        } else {
            //判断后置还是前置
            if (TextUtils.isEmpty(frontFileName)) {//前置为空
                // A video with no front file plays the behind camera: in the panorama player when
                // the behind url came from camera 4, otherwise in yunPlayer, which is handed the
                // container it uses for its own fullscreen.
                isBehindSelected = true;
                tvBehind.setTextColor(getResources().getColor(R.color.system_color));
                tvFront.setTextColor(getResources().getColor(R.color.black_6));
                if (isPanorama) {
                    yunPlayer.setVisibility(View.GONE);
                    imgPlayer.setVisibility(View.GONE);
                    tvTimeAll.setVisibility(View.GONE);
                    pushPlayerAll.setVisibility(View.VISIBLE);
                    playPanoramaVideo();
                } else {
                    yunPlayer.setVisibility(View.VISIBLE);
                    pushPlayerAll.setVisibility(View.GONE);
                    imgPlayer.setVisibility(View.GONE);
                    tvTimeAll.setVisibility(View.GONE);
                    yunPlayer.setFullScreenParents(yunPlayer, parent);
                    playBehindVideo();
                }
            } else {
                // A front video always starts in yunPlayer with the front tab highlighted.
                pushPlayerAll.setVisibility(View.GONE);
                yunPlayer.setVisibility(View.VISIBLE);
                imgPlayer.setVisibility(View.GONE);
                tvTimeAll.setVisibility(View.GONE);
                yunPlayer.setFullScreenParents(yunPlayer, parent);
                tvFront.setTextColor(getResources().getColor(R.color.system_color));
                tvBehind.setTextColor(getResources().getColor(R.color.black_6));
                isBehindSelected = false;

                playFrontVideo();
            }
        }

        //地图地址
        aMap = map.getMap();//初始化地图管理者
        // Opens the current image as a one-item list at index 0. A selected panorama behind tab
        // uses ImageAllDetailActivity with the device model, and every other case uses
        // ImageBrowseActivity. For a panorama image, currentUrl is the decoded behind file name
        // even though the screen shows a bundled picture.
        imgPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vehicleBeen != null) {
                    List<String> images = new ArrayList<>();
                    images.add(currentUrl);
                    if (isBehindSelected) {
                        if (isPanorama) {
                            ImageAllDetailActivity.start(VehicleDetailActivity.this, images, 0, PhoneUtils.getModel());
                        } else {
                            ImageBrowseActivity.start(VehicleDetailActivity.this, images, 0);
                        }
                    } else {

                        ImageBrowseActivity.start(VehicleDetailActivity.this, images, 0);
                    }
                }
            }
        });
    }

    /**
     * Sends the read mark for the record's id. A response body is logged and its status_code read,
     * with 0 logged as success, and nothing else here depends on it. showPosition runs as soon as
     * the request is started, not after it completes.
     */
    private void markAsRead() {
        if (vehicleBeen != null) {
            ApiUtils.markAlarmRead(vehicleBeen.get_id(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody != null && responseBody.length > 0) {
                        try {
                            LogUtils.debug("车辆报警已读:" + new String(responseBody));
                            JSONObject json = new JSONObject(new String(responseBody));
                            int status = json.getInt("status_code");
                            if (status == 0) {
                                LogUtils.debug("===车辆报警已读==success==");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
            showPosition(vehicleBeen);
        }
    }

    private void bindClickListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same image-or-video test as setupContent. For images it re-decodes the
                // front name and reloads imgPlayer; for videos it restarts yunPlayer on the front
                // file.
                isBehindSelected = false;
                tvFront.setTextColor(getResources().getColor(R.color.system_color));
                tvBehind.setTextColor(getResources().getColor(R.color.black_6));
                if (TextUtils.isEmpty(vehicleBeen.getFile_name()) || (!(vehicleBeen.getFile_name().endsWith(".mp4"))) && (!vehicleBeen.getFile_name().endsWith(".ts"))) {//图片
                    try {
                        currentUrl = URLDecoder.decode(frontFileName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvTimeAll.setVisibility(View.GONE);
                    Glide.with(VehicleDetailActivity.this).load(currentUrl).placeholder(R.drawable.ic_img).error(R.drawable.ic_img).into(imgPlayer);
                } else {
                    playFrontVideo();
                }
            }
        });
        tvBehind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For images, the behind tab repeats setupContent's panorama and non-panorama
                // display. For videos it picks the panorama player or yunPlayer by isPanorama.
                isBehindSelected = true;
                tvFront.setTextColor(getResources().getColor(R.color.black_6));
                tvBehind.setTextColor(getResources().getColor(R.color.system_color));

                if (TextUtils.isEmpty(vehicleBeen.getFile_name()) || (!(vehicleBeen.getFile_name().endsWith(".mp4"))) && (!vehicleBeen.getFile_name().endsWith(".ts"))) {//图片
                    try {
                        currentUrl = URLDecoder.decode(behindFileName, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isPanorama) {//全景
                        tvTimeAll.setVisibility(View.VISIBLE);
                        long time1 = TimeUtils.toTimestamp(createTime);
                        String time2 = TimeUtils.formatDateTime(time1 + "");
                        tvTimeAll.setText(time2);
                        Glide.with(VehicleDetailActivity.this).load(R.drawable.xc_3d_pic).placeholder(R.drawable.xc_3d_pic).error(R.drawable.xc_3d_pic).into(imgPlayer);
                    } else {
                        tvTimeAll.setVisibility(View.GONE);

                        Glide.with(VehicleDetailActivity.this).load(currentUrl).placeholder(R.drawable.ic_img).error(R.drawable.ic_img).into(imgPlayer);
                    }
                } else {
                    if (isPanorama) {//全景
                        playPanoramaVideo();
                    } else {
                        playBehindVideo();
                    }
                }


            }
        });
    }

    /**
     * Depends on aMap having been assigned in setupContent; it also sets up the immersive status
     * bar with rlTitle as the title bar.
     */
    private void initMap() {
        //地图相关
        aMap.getUiSettings().setZoomControlsEnabled(false);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.getStatusBarHeight(this);
        // The cast applies before the subtraction, so a maximum zoom of 19.5 gives 19 - 5 = 14.
        zoomLevel = (int) aMap.getMaxZoomLevel() - 5;
    }

    /**
     * Does nothing when the record has no position. The marker is created once and reused, so
     * repeated calls move it instead of adding more markers.
     */
    private void showPosition(VerhicleBeen data) {
        if (data.getPos() != null) {
            if (marker == null) {
                markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_33x));
                marker = aMap.addMarker(markerOptions);
            }
            // The position list holds longitude at index 0 and latitude at index 1, while LatLng
            // takes latitude first.
            LatLng latLng = new LatLng(data.getPos().get(1), data.getPos().get(0));
            marker.setPosition(latLng);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            AdressUtil adressUtil = new AdressUtil();
            // The resolved address is delivered to the GpsOnclick callback, which writes it into
            // tvPosition.
            adressUtil.requestAddress(data.getPos().get(1), data.getPos().get(0), this);
            adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
                @Override
                public void onAddress(String address) {
                    tvPosition.setText(address);
                }
            });

        }
    }

    /**
     * Packs the record as a Serializable under "been", the key setupContent reads back.
     */
    public static void start(Context context, VerhicleBeen vehicleBeen) {
        Intent intent = new Intent(context, VehicleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("been", vehicleBeen);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Forwards the lifecycle call to the map view, as AMap's MapView requires, and pauses the
     * panorama renderer; onResume mirrors both steps.
     */
    @Override
    protected void onPause() {
        map.onPause();
        super.onPause();
        if (pushPlayerAll != null) {
            pushPlayerAll.pauseRender();//暂停Render
        }
    }


    @Override
    protected void onResume() {
        map.onResume();
        super.onResume();
        if (pushPlayerAll != null) {
            pushPlayerAll.resumeRender();//重绘Render
        }
    }


    /**
     * Stops yunPlayer and releases the panorama player as the activity is torn down, and destroys
     * the status bar helper last.
     */
    @Override
    protected void onDestroy() {
        map.onDestroy();
        yunPlayer.pauseIfPlaying();
        if (pushPlayerAll != null) {
            pushPlayerAll.release();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * 播放前置视频
     */
    private void playFrontVideo() {
        // Marks the panorama player paused and hides it so only yunPlayer is shown. The path is
        // set even when empty, and an empty front name then shows a toast instead of starting
        // playback.
        pushPlayerAll.markPaused();
        pushPlayerAll.setVisibility(View.GONE);
        yunPlayer.setVisibility(View.VISIBLE);

        //播放视频
        LogUtils.debug("==File_name=front=" + frontFileName);
        RecordVideoBeen.ResultBean videoInfo = new RecordVideoBeen.ResultBean();
        videoInfo.setCreate_time(vehicleBeen.getCreate_time());
        yunPlayer.setVideoInfo(videoInfo);
        yunPlayer.setTitleText("");
        yunPlayer.setThumbnail(frontThumbName);
        //设置视频路径
        yunPlayer.setVideoPath(frontFileName);
        if (TextUtils.isEmpty(frontFileName)) {
            ToastUtil.show(this, getString(R.string.playback_path_empty));
        } else {
            yunPlayer.startPlay();
        }
    }

    /**
     * 播放后置视频
     */
    private void playBehindVideo() {
        // Same steps as playFrontVideo, using the behind file name and thumbnail.
        pushPlayerAll.markPaused();
        pushPlayerAll.setVisibility(View.GONE);
        yunPlayer.setVisibility(View.VISIBLE);

        //播放视频
        LogUtils.debug("==File_name=behind=" + behindFileName);
        RecordVideoBeen.ResultBean videoInfo = new RecordVideoBeen.ResultBean();
        videoInfo.setCreate_time(vehicleBeen.getCreate_time());
        yunPlayer.setVideoInfo(videoInfo);
        yunPlayer.setTitleText("");
        yunPlayer.setThumbnail(behindThumbName);
        //设置视频路径
        yunPlayer.setVideoPath(behindFileName);
        if (TextUtils.isEmpty(behindFileName)) {
            ToastUtil.show(this, getString(R.string.playback_path_empty));
        } else {
            yunPlayer.startPlay();
        }
    }

    /**
     * 播放全景视频
     */
    private void playPanoramaVideo() {
        // Pauses and hides yunPlayer, then gives the panorama player the creation time, the behind
        // file and a pop height built from the two measured bar heights.
        yunPlayer.pausePlay();
        yunPlayer.setVisibility(View.GONE);
        pushPlayerAll.setVisibility(View.VISIBLE);

        //播放视频
        LogUtils.debug("==File_name=behind=" + behindFileName);
        RecordVideoBeen.ResultBean videoInfo = new RecordVideoBeen.ResultBean();
        videoInfo.setCreate_time(vehicleBeen.getCreate_time());
        // Each call resets the player to portrait mode before it plays.
        pushPlayerAll.isFullScreen = false;//是否横屏
        pushPlayerAll.setThumbnailTime(vehicleBeen.getCreate_time());

        //设置视频路径
        pushPlayerAll.setVideoPath(behindFileName);
        pushPlayerAll.setPopHeight(titleHeight + typeTitleHeight);

        // The callback switches the whole screen. When it reports true, the activity returns to
        // portrait, shows the title, tab bar, map and address again, and restores the measured
        // container size. When false, it goes landscape, hides them and sizes the container to the
        // stored screen size. isFullScreen follows along so the back key can undo it.
        pushPlayerAll.setFullScreenChangeListener(new VideoAllPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFull, FrameLayout surfaceBgView, RelativeLayout flHeaderContainer) {
                if (isFull) {//非全屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    FullScreenUtils.exitFullScreen(VehicleDetailActivity.this, true, true);
                    rlTitle.setVisibility(View.VISIBLE);
                    tvTypeTitle.setVisibility(View.VISIBLE);
                    tvMapTitle.setVisibility(View.VISIBLE);
                    layMap.setVisibility(View.VISIBLE);
                    map.setVisibility(View.VISIBLE);
                    tvPosition.setVisibility(View.VISIBLE);
                    parent.setLayoutParams(new LinearLayout.LayoutParams(parentWidth, parentHeight));
                } else {//全屏
                    isFullScreen = true;
                    FullScreenUtils.enterFullScreen(VehicleDetailActivity.this, true, true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
                    rlTitle.setVisibility(View.GONE);
                    tvTypeTitle.setVisibility(View.GONE);
                    tvMapTitle.setVisibility(View.GONE);
                    layMap.setVisibility(View.GONE);
                    map.setVisibility(View.GONE);
                    tvPosition.setVisibility(View.GONE);
                    parent.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.screenWidth, BaseApplication.screenHeight));
                }
            }
        });
        // Playback starts only when the behind name is non-empty.
        if (TextUtils.isEmpty(behindFileName)) {
            ToastUtil.show(this, getString(R.string.playback_path_empty));
        } else {
            pushPlayerAll.playVideo();
        }
    }

    /**
     * Back first leaves yunPlayer fullscreen, then leaves panorama fullscreen with the same steps
     * as the player's callback, and otherwise finishes the activity; each case consumes the key.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (yunPlayer != null && yunPlayer.isFullScreen) {
                yunPlayer.exitFullScreen();
            } else if (pushPlayerAll != null && isFullScreen) {//全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
                FullScreenUtils.exitFullScreen(VehicleDetailActivity.this, true, true);
                rlTitle.setVisibility(View.VISIBLE);
                tvTypeTitle.setVisibility(View.VISIBLE);
                tvMapTitle.setVisibility(View.VISIBLE);
                layMap.setVisibility(View.VISIBLE);
                map.setVisibility(View.VISIBLE);
                tvPosition.setVisibility(View.VISIBLE);
                parent.setLayoutParams(new LinearLayout.LayoutParams(parentWidth, parentHeight));
            } else {
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

}
