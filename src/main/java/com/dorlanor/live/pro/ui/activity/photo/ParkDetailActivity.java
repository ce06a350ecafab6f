/*
 * Shows one parking record passed in the launching Intent: a camera thumbnail or video player,
 * location, time, risk level, device status and a map marker, plus download of the shown picture
 * or video. onCreate finds the views, styles the bars and attaches click listeners, and only then
 * reads the record in bindData; this works because each listener reads park when clicked, not when
 * created. The mtype value picks one of three layouts: 99 shows an error image, 1 shows pictures,
 * and any other value shows video. isFrontSelected is the shared state that the tab clicks, the
 * thumbnail click and both download paths read to choose between the front and behind files.
 * Full-screen state from the two players is kept in two flags that the back key checks before
 * leaving the screen.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.widget.TornerenHeadView;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.model.ParkBeen;
import com.dorlanor.live.pro.runnable.DownParkPicRunnable;
import com.dorlanor.live.pro.service.DownloadService;
import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.dorlanor.live.pro.supprt.utils.FileUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.BrownPlayerView;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.dorlanor.live.pro.ui.fragment.live.MapFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.FullScreenUtils;
import com.xj.common_lib.widget.View.VideoAllPlayerView;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ParkDetailActivity extends AppCompatActivity{

    private TornerenHeadView headView;
    //沉浸式
    private ImmersionBar immersionBar;

    private TextView frontTab;
    private TextView behindTab;
    /**
     * Marks which camera tab is current. True picks front_file/front_thum and false picks
     * behind_file/behind_thum in the thumbnail click and in both downloads. bindData sets the
     * starting value from the files the record holds, and each tab listener flips it only when the
     * tab actually changes.
     */
    private boolean isFrontSelected = true;
    private ImageView thumbImage;
    private TextView seeAllText;
    private TextView positionText;
    private TextView timeText;
    private TextView riskText;
    private TextView statusText;
    /**
     * Plays the front video, and the behind video when behind_camera is 2. The play methods show
     * it and hide allPlayer, or the reverse.
     */
    private BrownPlayerView photoPlayer;
    /**
     * Plays the behind video only when behind_camera is anything other than 2. Its full-screen
     * callback in playAllVideo switches the whole screen layout itself.
     */
    private VideoAllPlayerView allPlayer;
    //地图视图
    private MapFragment mapFragment;

    /**
     * Read from the "been" extra in bindData and null until then, so nothing may dereference it
     * before bindData runs.
     */
    private ParkBeen park;

    private ImageView downloadButton;
    /**
     * Set by the photoPlayer full-screen callback. onKeyDown reads it so that back leaves full
     * screen instead of closing the activity.
     */
    private boolean isFullScreen;


    private Handler handler = new Handler();


    private TextView errorText;
    private TextView timeAllText;

    /**
     * Hidden together with typeTitleLayout and headView while allPlayer fills the screen. All
     * three are shown again when allPlayer leaves full screen, both in its callback and in
     * onKeyDown.
     */
    private RelativeLayout mapLayout;
    private RelativeLayout typeTitleLayout;
    //本地数据库框面
    private LocalVideoDao localVideoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_detail);

        initViews();

        initImmersionBar();

        // setListeners runs before bindData has assigned park. This is only valid because the
        // listeners dereference park inside onClick and never while they are being attached.
        setListeners();
        // Must follow initViews, since it writes into the views found there; it also attaches the
        // thumbnail and tab listeners.
        bindData();
    }

    private void initViews() {
        headView = (TornerenHeadView) findViewById(R.id.head_view);
        headView.hideRightDetail();
        headView.setLeftDetail(R.drawable.selector_return_btn);
        headView.setCenterDetail("停车详情");

        frontTab = (TextView) findViewById(R.id.tv_front);
        behindTab = (TextView) findViewById(R.id.tv_behind);

        thumbImage = (ImageView) findViewById(R.id.img_tu);
        seeAllText = (TextView) findViewById(R.id.tv_see_all);

        positionText = (TextView) findViewById(R.id.tv_park_position);
        timeText = (TextView) findViewById(R.id.tv_park_time);
        riskText = (TextView) findViewById(R.id.tv_park_risk);
        statusText = (TextView) findViewById(R.id.tv_park_cont);
        photoPlayer = (BrownPlayerView) findViewById(R.id.photo_player);

        downloadButton = (ImageView) findViewById(R.id.img_download);

        errorText = (TextView) findViewById(R.id.tv_park_error);
        allPlayer = (VideoAllPlayerView) findViewById(R.id.photo_player_all);
        mapLayout = (RelativeLayout) findViewById(R.id.lay_map);
        typeTitleLayout = (RelativeLayout) findViewById(R.id.lay_type_title);
        timeAllText = (TextView) findViewById(R.id.tv_time_all);
        //加入地图
        mapFragment = new MapFragment();
        // The fragment goes into map_container here. updateMapLocation in onStart then places the
        // marker using park, which bindData has already set.
        getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session and page timing. onPause ends them with the same page name,
        // so the start and end calls match.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("停车详情");
        if(allPlayer!=null){
            // The all-camera player renders only while the activity is resumed: rendering restarts
            // here and pauses in onPause.
            allPlayer.resumeRender();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("停车详情");
        if(allPlayer!=null){
            allPlayer.pauseRender();
        }

    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .titleBar(headView)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();
        ScreenUtils.applyStatusBar(this);
    }

    private void setListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back arrow first leaves photoPlayer full screen when
                // BrownPlayerView's static fullScreen flag is set, and only otherwise closes the
                // screen. This reads the static flag, while onKeyDown reads the isFullScreen field
                // set by the player callback.
                if (photoPlayer!=null){
                    if (BrownPlayerView.fullScreen){
                        photoPlayer.exitFullScreen();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }

            }
        });

        seeAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list screen with the whole record. The label set in bindData says
                // pictures or videos according to mtype.
                ParkAllActivity.start(ParkDetailActivity.this,park);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the front file is checked, whichever tab is selected. An empty or null
                // front_file stops both the picture and the video download with an "abnormal
                // parking report data" toast.
                if(TextUtils.isEmpty(park.getFront_file())){
                    ToastUtil.show(ParkDetailActivity.this,"停车报告数据异常");
                    return;
                }
                // mtype 1 downloads a picture. Every other value, 99 included when front_file is
                // present, goes to the video path.
                if(park.getMtype()==1){
                    //下载图片
                    downloadPicture(park);
                }else{
                    downloadVideo(park);
                }

            }
        });
    }

    private void bindData() {
        // Precondition: the extra must be present as start() supplies it, because the next line
        // dereferences park at once.
        park = (ParkBeen) getIntent().getSerializableExtra("been");

        // create_time is parsed, turned back into a string with + "", and formatted for display.
        // The same conversion produces the time label and the download file names.
        String timeStr = TimeUtils.formatTime(TimeUtils.parseTime(park.getCreate_time())+"");
        timeAllText.setText(timeStr);
        // For mtype 99 only one tab shows, labelled "no data obtained yet". Otherwise the tabs
        // depend on which camera files the record holds.
        if((park.getMtype()==99)){
            frontTab.setText("暂未获取到数据");
            behindTab.setVisibility(View.GONE);
        }else{
            // With both files present, both tabs show and front starts selected. With only one
            // file, camera 1 keeps the front tab alone; any other value keeps only the behind tab
            // and starts with isFrontSelected false. The behind label reads "rear camera" when
            // behind_camera is 2 and "panoramic camera" for any other value.
            if(!TextUtils.isEmpty(park.getFront_file())&&!TextUtils.isEmpty(park.getBehind_file())){
                frontTab.setText("前摄像头影像");
                if(park.getBehind_camera()==2){
                    behindTab.setText("后摄像头影像");
                }else{
                    behindTab.setText("全景摄像头影像");
                }

                isFrontSelected=true;
            }else if(park.getCamera()==1){
                isFrontSelected=true;
                frontTab.setText("前摄像头影像");
                behindTab.setVisibility(View.GONE);
            }else{
                isFrontSelected=false;
                if(park.getBehind_camera()==2){
                    behindTab.setText("后摄像头影像");
                }else{
                    behindTab.setText("全景摄像头影像");
                }

                frontTab.setVisibility(View.GONE);
            }
        }

        // Logs the decoded thumbnail URLs of both cameras at error level; nothing uses the result.
        LogUtils.error("=parkBeen.getBehind_thum()=="+ActivityUtils.decodeUrl(park.getBehind_thum()));
        LogUtils.error("=parkBeen.getFront_thum()=="+ActivityUtils.decodeUrl(park.getFront_thum()));
        // This second mtype switch chooses the media area. 99 puts a bundled error image in
        // thumbImage, 1 puts the front thumbnail there, and any other value hides it and uses the
        // video players.
        if(park.getMtype()==99){
            seeAllText.setText("查看所有图片");
            errorText.setVisibility(View.VISIBLE);
            thumbImage.setVisibility(View.VISIBLE);
            photoPlayer.setVisibility(View.GONE);
            Glide.with(this)
                    .load(Integer.valueOf(R.drawable.image_park_error))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ic_photo_album3x)
                    .error(R.drawable.ic_photo_album3x)
                    .dontAnimate()
                    .into(thumbImage);
            // Sizes the error image to the full portrait width, with height set to width × 0.4381
            // and truncated. For example, a 1080 px width gives 473.148, so the height is 473 px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbImage.getLayoutParams();
            layoutParams.width = BaseApplication.portraitScreenWidth;
            layoutParams.height = (int) (layoutParams.width * 0.4381);
            thumbImage.setLayoutParams(layoutParams);
        }else if(park.getMtype()==1){
            seeAllText.setText("查看所有图片");
            thumbImage.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            photoPlayer.setVisibility(View.GONE);
            //图片模式
            Glide.with(this)
                    .load(ActivityUtils.decodeUrl(park.getFront_thum()))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ic_photo_album3x)
                    .error(R.drawable.ic_photo_album3x)
                    .dontAnimate()
                    .into(thumbImage);
            // Pictures use a 0.5625 height ratio. A 1080 px width gives 607.5, which the cast
            // truncates to 607 px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbImage.getLayoutParams();
            layoutParams.width = BaseApplication.portraitScreenWidth;
            layoutParams.height = (int) (layoutParams.width * 0.5625);
            thumbImage.setLayoutParams(layoutParams);

        }else{
            seeAllText.setText("查看所有视频");
            //视频模式
            thumbImage.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            // Both players get the same 0.5625-ratio size up front. Whichever one a play method
            // later reveals already has its portrait size.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoPlayer.getLayoutParams();
            layoutParams.width = BaseApplication.portraitScreenWidth;
            layoutParams.height = (int) (layoutParams.width * 0.5625);
            photoPlayer.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams allPlayerParams = (RelativeLayout.LayoutParams) allPlayer.getLayoutParams();
            allPlayerParams.width = BaseApplication.portraitScreenWidth;
            allPlayerParams.height = (int) (allPlayerParams.width * 0.5625);
            allPlayer.setLayoutParams(allPlayerParams);



            // With both files present, the front video plays in photoPlayer. Visibility is set
            // directly here, so playFrontVideo gets isAll false and skips its own swap. With one
            // file, the choice follows camera and then behind_camera. Those calls pass isAll true,
            // so the matching player is shown and the other hidden.
            if(!TextUtils.isEmpty(park.getFront_file())&&!TextUtils.isEmpty(park.getBehind_file())){
                frontTab.setText("前摄像头影像");
                playFrontVideo(park,false);
                photoPlayer.setVisibility(View.VISIBLE);
                allPlayer.setVisibility(View.GONE);


            }else if(park.getCamera()==1){
                //前
                playFrontVideo(park,true);

            }else if(park.getBehind_camera()==2){
                playBehindVideo(park,true);
            }else{
                playAllVideo(park,true);
            }

        }



        // Opens the full image for the selected camera, passing the file URL through decodeUrl
        // twice. Front images and behind images with behind_camera 2 go to ImageBrowseActivity.
        // Any other behind camera opens ImageAllDetailActivity with the phone model. Nothing
        // happens for mtype 99, and in video mode thumbImage is GONE, so it cannot be tapped.
        thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(park.getMtype()!=99){
                    List<String> browseList = new ArrayList<>();
                    if(isFrontSelected){
                        browseList.add(ActivityUtils.decodeUrl(ActivityUtils.decodeUrl(park.getFront_file())));
                        ImageBrowseActivity.start(ParkDetailActivity.this, browseList, 0);
                    }else{
                        browseList.add(ActivityUtils.decodeUrl(ActivityUtils.decodeUrl(park.getBehind_file())));
                        if(park.getBehind_camera()==2){
                            ImageBrowseActivity.start(ParkDetailActivity.this, browseList, 0);
                        }else{
                            ImageAllDetailActivity.start(ParkDetailActivity.this,browseList, 0,PhoneUtils.getModel());
                        }
                    }



                }
            }
        });

        // Acts only when switching from behind to front, so repeated taps reload nothing. It swaps
        // the highlight colours and hides timeAllText. It then loads the front thumbnail in
        // picture mode, or points photoPlayer at the front video otherwise.
        frontTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(park.getMtype()!=99){
                    if(!isFrontSelected){
                        isFrontSelected=true;
                        timeAllText.setVisibility(View.GONE);

                        frontTab.setTextColor(getResources().getColor(R.color.blue_00));
                        behindTab.setTextColor(getResources().getColor(R.color.black_3));
                        timeAllText.setVisibility(View.GONE);
                        if(park.getMtype()==1){
                            //图片模式
                            final String front_thumb = ActivityUtils.decodeUrl(park.getFront_thum());
                            Glide.with(ParkDetailActivity.this)
                                    .load(front_thumb)
                                    .error(R.drawable.ic_photo_album3x)
                                    .placeholder(R.drawable.ic_photo_album3x)
                                    .centerCrop()
                                    .into(thumbImage);
                        }else{
                            //显示前视频画面
                            playFrontVideo(park,true);
                        }
                    }
                }

            }
        });

        // Mirrors the front tab and acts only when leaving front. In picture mode, behind_camera 2
        // loads the behind thumbnail; any other value shows a bundled drawable with timeAllText
        // visible. In video mode, the same behind_camera test chooses photoPlayer or allPlayer.
        behindTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(park.getMtype()!=99){
                    if(isFrontSelected){
                        isFrontSelected=false;

                        behindTab.setTextColor(getResources().getColor(R.color.blue_00));
                        frontTab.setTextColor(getResources().getColor(R.color.black_3));

                        if(park.getMtype()==1){
                            //图片模式
                            final String behind_thumb = ActivityUtils.decodeUrl(park.getBehind_thum());

                            if(park.getBehind_camera()==2){
                                //点击显示
                                timeAllText.setVisibility(View.GONE);
                                Glide.with(ParkDetailActivity.this)
                                        .load(behind_thumb)
                                        .error(R.drawable.ic_photo_album3x)
                                        .placeholder(R.drawable.ic_photo_album3x)
                                        .centerCrop()
                                        .into(thumbImage);
                            }else{
                                timeAllText.setVisibility(View.VISIBLE);

                                Glide.with(ParkDetailActivity.this)
                                        .load(Integer.valueOf(R.drawable.xc_3d_pic))
                                        .error(R.drawable.xc_3d_pic)
                                        .placeholder(R.drawable.xc_3d_pic)
                                        .centerCrop()
                                        .into(thumbImage);
                            }

                        }else{
                            timeAllText.setVisibility(View.GONE);
                            if(park.getBehind_camera()==2){
                                //显示后视频画面
                                playBehindVideo(park,true);
                            }else{
                                playAllVideo(park,true);
                            }

                        }

                    }
                }

            }
        });

        // The address goes straight from the record into the view. The time label reuses the
        // parse-and-format conversion used at the top of bindData.
        positionText.setText(park.getAddress());

        final String timeString = TimeUtils.formatTime(TimeUtils.parseTime(park.getCreate_time())+"");

        timeText.setText("停车时间："+timeString);
        riskText.setText("停车风险等级："+park.getRiskLevelel());
        LogUtils.error("==Is_online==="+park.getIs_online());
        // An is_online value of 3 shows the device as offline; every other value shows it as
        // online.
        if(park.getIs_online()==3){
            statusText.setText("状态：设备离线");
        }else{
            statusText.setText("状态：设备在线");
        }


    }


    //播放前方视频画面
    private void playFrontVideo(ParkBeen parkBeen,boolean isAll){
        // isAll true means the caller has not arranged visibility, so allPlayer is paused with
        // markPaused and hidden, and photoPlayer is shown. With false, the caller handles
        // visibility, as bindData does.
        if(isAll){
            allPlayer.markPaused();

            allPlayer.setVisibility(View.GONE);
            photoPlayer.setVisibility(View.VISIBLE);
        }
        photoPlayer.setThumbnail(parkBeen.getFront_thum());
        String front_url = parkBeen.getFront_file();
        photoPlayer.setVideoPath(front_url);
        photoPlayer.setNeedFastForward(true);

        // Each call installs a new listener in place of the previous one. The flag it keeps is the
        // one onKeyDown reads.
        photoPlayer.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout fullscreenLayout, RelativeLayout topLayout) {
                ParkDetailActivity.this.isFullScreen = isFullScreen;
            }
        });

    }

    /**
     * Follows the same steps as playFrontVideo but uses the behind file and thumbnail. Both
     * callers reach it only when behind_camera is 2.
     */
    private void playBehindVideo(ParkBeen parkBeen,boolean isAll){
        if(isAll){
            allPlayer.markPaused();
            allPlayer.setVisibility(View.GONE);
            photoPlayer.setVisibility(View.VISIBLE);
        }

        photoPlayer.setThumbnail(parkBeen.getBehind_thum());
        String behind_url = parkBeen.getBehind_file();
        photoPlayer.setVideoPath(behind_url);
        photoPlayer.setNeedFastForward(true);
        photoPlayer.setFullScreenChangeListener(new BrownPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout fullscreenLayout, RelativeLayout topLayout) {
                ParkDetailActivity.this.isFullScreen = isFullScreen;
            }
        });

    }

    /**
     * Set by the allPlayer full-screen callback and cleared by onKeyDown. While it is true, back
     * restores the portrait layout instead of finishing.
     */
    private boolean isAllFullScreen;
    private void playAllVideo(ParkBeen parkBeen,boolean isAll){
        if(isAll){
            // isAll true pauses and hides photoPlayer before revealing allPlayer. This player
            // always gets the behind file. It also receives the record's create_time as its
            // thumbnail time and the full portrait screen height as its pop height.
            photoPlayer.pauseIfPlaying();
            photoPlayer.setVisibility(View.GONE);
            allPlayer.setVisibility(View.VISIBLE);

        }

        allPlayer.fillWidth = false;
        //设置缩略图
        allPlayer.setThumbnailTime(parkBeen.getCreate_time());
        //设置全部高度范围
        allPlayer.setPopHeight(BaseApplication.portraitScreenHeight);
        allPlayer.setVideoPath(parkBeen.getBehind_file());

        // When the callback passes true, this restores portrait and shows the header, map and
        // title. When it passes false, it applies full screen, requests landscape and hides those
        // views. Either way, isAllFullScreen ends false or true to match the layout just applied,
        // which is what onKeyDown checks.
        allPlayer.setFullScreenChangeListener(new VideoAllPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout fullscreenLayout, RelativeLayout topLayout) {
                isAllFullScreen = isFullScreen;
                if(isFullScreen){
                    //全屏消失
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isAllFullScreen = false;
                    // 设置正常状态
                    FullScreenUtils.clearFullScreen(ParkDetailActivity.this, true, true);
                    headView.setVisibility(View.VISIBLE);
                    mapLayout.setVisibility(View.VISIBLE);
                    typeTitleLayout.setVisibility(View.VISIBLE);
                    // Restores the 0.5625 size; a 1080 px width gives a 1080 × 607 player.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625));
                    allPlayer.setLayoutParams(layoutParams);
                }else{
                    isAllFullScreen = true;
                    FullScreenUtils.applyFullScreen(ParkDetailActivity.this, true, true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    headView.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.GONE);
                    typeTitleLayout.setVisibility(View.GONE);
                    // Swaps the portrait axes for landscape. A 1080 × 2340 portrait screen yields
                    // a player 2340 wide and 1080 high.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BaseApplication.portraitScreenHeight, BaseApplication.portraitScreenWidth);
                    allPlayer.setLayoutParams(layoutParams);

                }

            }
        });

    }



    /**
     * 更新地图上的位置
     */
    private void updateMapLocation() {
        //在线状态标志
        mapFragment.mode=park.getIs_online();
        // The online status is stored in the fragment's mode field before the marker is placed at
        // the record's lat/lon.
        mapFragment.showLocationMarker(new LatLng(park.getLat(), park.getLon()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, after onCreate has set park, so the marker
        // is placed again on every return to the screen.
        updateMapLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        updateMapLocation();
    }

    /**
     * Puts the record under "been", the key bindData reads. ParkBeen has to be Serializable here,
     * because bindData casts getSerializableExtra to it.
     */
    public static void start(Context context, ParkBeen parkBeen){
        Intent intent = new Intent(context, ParkDetailActivity.class);
        intent.putExtra("been",parkBeen);
        context.startActivity(intent);
    }

    private void downloadVideo(ParkBeen parkBeen){
        String front_file;
        String front_thumb;
        String camera;
        // The selected tab decides the file, the thumbnail and the camera number; the camera
        // number is turned into a string for the download service.
        if (isFrontSelected) {
            front_file = parkBeen.getFront_file();
            front_thumb = parkBeen.getFront_thum();
            camera=""+ parkBeen.getFront_camera();
        } else {
            front_file = parkBeen.getBehind_file();
            front_thumb = parkBeen.getBehind_thum();
            camera=""+ parkBeen.getBehind_camera();
        }
        // The local name comes from the record's create time, using the same parse and format
        // steps as the picture record's name.
        final String name = TimeUtils.formatFileName(String.valueOf(TimeUtils.parseTime(parkBeen.getCreate_time())));

        final String absPath = DownloadService.cacheDir + "/" + name + ".mp4";
        LogUtils.error("视频下载==absPath==" + absPath);

        // The DAO is created on first use and kept in the field. downloadPicture and its success
        // callback repeat the same lazy step, so whichever runs first creates it.
        if (localVideoDao == null) {
            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        }
        // An existing download is detected by the decoded thumbnail URL, not by the file URL.
        if (localVideoDao.hasVideo(ActivityUtils.decodeUrl(front_thumb))) {
            ToastUtil.showRes(ParkDetailActivity.this, R.string.video_download_already);
            LogUtils.error("视频下载====视频已下载");
        } else {
            // While the download service runs, no new download starts. The raw thumbnail is
            // compared with the one recorded at start, which tells "this item is downloading"
            // apart from "another item is downloading".
            if (DeviceUtils.isDownloadServiceRunning(this)) {
                // 记录的是当前正在下载内容的缩略图地址
                if (front_thumb.equals(BaseApplication.activeDownloadThumbUrl)) {
                    ToastUtil.show(ParkDetailActivity.this, "正在下载中...");
                } else {
                    ToastUtil.show(ParkDetailActivity.this, "上一个内容正在下载中...");
                }
                LogUtils.error("视频下载====视频下载中");
            } else {
                LogUtils.error("视频下载====视频开始下载");
                ToastUtil.showRes(ParkDetailActivity.this, R.string.video_download_begin);
                DownloadService.startDownloadWithCameraAndTimeOnly(ParkDetailActivity.this, ActivityUtils.decodeUrl(front_file), name,ActivityUtils.decodeUrl( front_thumb), camera, parkBeen.getCreate_time());
                // Stored in raw form to match the raw comparison above; the service itself
                // receives decoded URLs.
                BaseApplication.activeDownloadThumbUrl = front_thumb;
            }
        }
    }

    private void downloadPicture(final ParkBeen parkBeen) {
        final String front_url;
        // The tab selected at tap time picks the file URL. picUrl and frontSelected below freeze
        // that choice for the callback.
        if (isFrontSelected) {
            front_url = parkBeen.getFront_file();
        } else {
            front_url = parkBeen.getBehind_file();
        }
        LogUtils.error("图片下载==id=="+parkBeen.get_id());
        LogUtils.error("图片下载==下载==" + ActivityUtils.decodeUrl(front_url));
        //判断是否已经下载
        if (localVideoDao == null) {
            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        }
        // An existing picture is detected by the decoded file URL through hasSnapshot. Only when
        // none is found does a download start on the shared executor.
        if (localVideoDao.hasSnapshot(ActivityUtils.decodeUrl(front_url))) {
            //已经下载，提示
            ToastUtil.showRes(ParkDetailActivity.this, R.string.pic_download_already);
        } else {
            //开启下载线程
            LogUtils.error("图片下载==下载=0=");
            final String picUrl=front_url;
            final boolean frontSelected=isFrontSelected;
            // The runnable and onSuccess both use the tab selected when the download started, so
            // switching tabs while downloading does not change the saved camera number.
            ExecutorManager.getInstance().execute(new DownParkPicRunnable(parkBeen, isFrontSelected, new DownParkPicRunnable.DownStatusListener() {
                @Override
                public void onSuccess(String savePath) {
                    // Builds the stored record. The name comes from create time, the saved path
                    // comes from the runnable, and the image URL is the decoded picture URL. A
                    // fresh UUID serves as the row id, so repeated downloads never share a dbId.
                    final String name = TimeUtils.formatFileName(String.valueOf(TimeUtils.parseTime(parkBeen.getCreate_time())));
                    LocalDownloadInfo downloadInfo = new LocalDownloadInfo();
                    downloadInfo.user_phone_num = PhoneUtils.getPhoneNum()+"";
                    downloadInfo.fileName = name + ".jpg";
                    downloadInfo.fileUrl = savePath;
                    downloadInfo.fileImageUrl = ActivityUtils.decodeUrl(picUrl);
                    downloadInfo.value = "3";
                    if(frontSelected){
                        downloadInfo.camera = ""+parkBeen.getFront_camera();
                    }else{
                        downloadInfo.camera = ""+parkBeen.getBehind_camera();
                    }
                    downloadInfo.time = TimeUtils.formatTime(TimeUtils.parseTime(parkBeen.getCreate_time())+"");
                    downloadInfo.downTime = System.currentTimeMillis()+"";
                    downloadInfo.model= PhoneUtils.getModel();
                    //设置一个唯一的String类型的id
                    String dbId = UUID.randomUUID().toString();
                    downloadInfo.dbId = dbId;
                    if (localVideoDao == null) {
                        localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                    }
                    localVideoDao.insert(downloadInfo);
                    // The gallery copy is named from the current time in milliseconds, separately
                    // from fileName, which is based on create time.
                    FileUtils.copyToGallery(new File(downloadInfo.fileUrl), System.currentTimeMillis() + ".jpg");
                    // Announces the finished picture on the default EventBus with no payload. The
                    // insert and the gallery copy have already been made by this point.
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.PIC_DOWNLOAD_DONE, null));
                    if (ParkDetailActivity.this != null) {
                        ToastUtil.show(ParkDetailActivity.this, "下载完毕");
                    }
                }

                @Override
                public void onFailure() {
                    if (ParkDetailActivity.this != null) {
                        // Failure only shows the download_fail toast; no record is written.
                        ToastUtil.show(ParkDetailActivity.this, getResources().getString(R.string.download_fail));
                    }
                }
            }));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works in three stages. It leaves photoPlayer full screen if that is active,
        // otherwise undoes allPlayer full screen with the same steps as its callback, and
        // otherwise finishes. Returning true consumes the key, so the default back handling never
        // runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (photoPlayer!=null&&isFullScreen ) {
                photoPlayer.exitFullScreen();
            }else if(allPlayer!=null&&isAllFullScreen){
                //全屏消失
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isAllFullScreen = false;
                // 设置正常状态
                FullScreenUtils.clearFullScreen(ParkDetailActivity.this, true, true);
                headView.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.VISIBLE);
                typeTitleLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth * 0.5625));
                allPlayer.setLayoutParams(layoutParams);
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // Releases both players and the ImmersionBar set up in onCreate, each guarded against a
        // null reference.
        super.onDestroy();
        if(photoPlayer!=null){
            photoPlayer.release();
        }
        if(allPlayer!=null){
            allPlayer.release();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
