/*
 * Shows one album item passed in by intent. A photo is loaded into an ImageView with Glide, and a
 * panoramic video is rendered into a GLSurfaceView through a pano view wrapper. The "SearchType"
 * extra sets the title, which info rows and bottom-bar buttons are visible, and which download
 * path the download button takes (local service, live-history segments or T-card services). For
 * video, the play button drives playVideo and pausePlay, player callbacks start a Handler-driven
 * progress ticker, and delayed tasks on the same Handler fade the controls out 3 s after playback
 * starts or after a tap. Touches on the surface become drags, pinch scaling and taps that bring
 * the controls back. Deletion asks for confirmation, calls the album API, posts EventBus messages
 * and closes the screen.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.Activity;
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
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ShareNewDialog;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.View.FileMode;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.down.TfDownPicService;
import com.xj.common_lib.widget.down.TfDownService;
import com.xj.common_lib.widget.popwindow.SimperPopWindow;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registers the activity under an ARouter path, so it can be opened by that path string as well as
 * through start and startWithTfInfo.
 */
@Route(path = "/xj_main/ViewBrowseActivity")
public class ViewBrowseActivity extends AppCompatActivity implements SensorEventListener, EapilMediaPlayerWrapper.PlayerCallback {
    /**
     * String keys exchanged with the mode popup. The popup listener below sets currentMode only to
     * NORMAL, PLANT, WIDE or FOUR, and the touch handlers skip all gestures while currentMode
     * equals MODE_VR.
     */
    private static final String MODE_VR = "VRMODE";
    private static final String MODE_NORMAL = "NORMALMODE";
    private static final String MODE_PLANT = "PLANTMODE";
    private static final String MODE_WIDE = "WIDEMODE";
    private static final String MODE_ORTH = "ORTHMODE";
    private static final String MODE_THREE = "THREEMODE";
    private static final String MODE_FOUR = "FOURMODE";
    private static final String MODE_CYL = "CYLMODE";

    /**
     * Value 1 marks touchState while a two-finger pinch is in progress. onScroll ignores
     * one-finger drags while touchState holds it, and the next ACTION_UP moves touchState to 2.
     */
    private static final int INITIAL_TOUCH_TYPE =1;
    /**
     * Static, so the value is shared by every instance of this activity. The full-screen button
     * sets it to true, and the full-screen button, back layout or back key resets it to false.
     */
    public static boolean isFullScreen=false;

    //底部功能
    private RelativeLayout downloadButton,loveButton,deleteButton,shareButton;
    /**
     * Created on the first share tap and reused afterwards.
     */
    private ShareNewDialog shareDialog;

    private GLSurfaceView glSurfaceView ;
    private TextView positionText,timeText,titleText;

    //播放组件
    private ImageView imgPlay;
    private boolean hasPlayerStarted;

    //左上角布局
    private LinearLayout backLayout;
    //头部
    private RelativeLayout titleBar,titleRelative;
    private LinearLayout bottomBar;
    private EapilPanoViewWrapper panoViewWrapper;
    private EapilMediaPlayerWrapper mediaPlayerWrapper;
    /**
     * Starts as null and is set to MODE_NORMAL only for video items, in initSensorAndGesture. The
     * touch code calls currentMode.equals, so that setup must run before the touch listener is
     * attached.
     */
    private String currentMode; //当前播放模式

    /**
     * Finger distance at the first two-finger move of a pinch. Zero means no baseline yet, and
     * onDown resets it to zero for each new gesture.
     */
    private float pinchStartDistance;

    private Sensor gyroSensor;

    private ImmersionBar immersionBar;
    private PictureBeen pictureBean;
    private String playUrl;

    private int dragState = 0 ;
    private PointF touchDownPoint = new PointF();
    private PointF touchCurrentPoint = new PointF();
    private SensorManager sensorManager = null;
    private float[] rotationMatrix = new float[16];
    private float[] values = new float[3];
    /**
     * Last chosen render mode: 0 single ball, 1 small planet, 2 wide screen, 6 four-screen.
     */
    private int modeIndex = 0 ;

    private UnBindDeviceDialog unBindDialog;

    /**
     * Created while the activity is constructed, which happens on the main thread, so every task
     * posted here runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Refreshes the progress bar and current-time label once a second after onPrepared.
     */
    private ProgressTask progressTask = new ProgressTask();
    /**
     * One-shot task that hides the time bar 3 s after onPrepared.
     */
    private TimeBarTask timeBarTask = new TimeBarTask();
    public ProgressBar progressBar;
    private int hideDelayMs = 30000;
    /**
     * One-shot task that fades the controls out. It is posted 3 s after play starts or after a
     * tap, and it is removed on pause, completion and release.
     */
    private BarAnimationTask barAnimationTask = new BarAnimationTask();

    ImageView leftButton,rightButton;
    RelativeLayout timeBar;
    TextView currentTimeText,finalTimeText;
    LinearLayout timeLayout;
    public ImageView playButton;
    /**
     * 0 while the play icon is shown (idle, paused or finished) and 1 after playVideo switches to
     * the stop icon.
     */
    public int playStatus = 0;
    private String thumbUrl;
    /**
     * Duration in milliseconds reported in onPrepared. It is also the progress bar maximum, so
     * progress values are in milliseconds too.
     */
    private long durationMs; //视频总时长
    private RelativeLayout surfaceContainer;
    private ImageView fullScreenButton;
    /**
     * A single pair of Animation objects is shared by several views, so cancelling one or setting
     * its listener affects every view it runs on.
     */
    private Animation fadeInAnimation, fadeOutAnimation;
    private ImageView thumbnailImage;
    private ImageView loadingIndicator;
    private TextView modeButton;
    /**
     * Created on the first mode tap and reused. Its size and item listener are set again on every
     * opening.
     */
    private SimperPopWindow modePopupWindow;

    public boolean isAutoPlay = true;
    private int retryCount;
    /**
     * True from playVideo until pausePlay or the completion runnable clears it. It decides whether
     * the play button plays or pauses, and whether onResume resumes the GL view.
     */
    public boolean isPlaying;
    /**
     * Set once playback completes, so the next playVideo calls rePlay instead of resuming. It also
     * keeps the play button visible when the fade-out ends.
     */
    public boolean isPlayComplete;

    /**
     * Keyed by the decoded image URL and held per screen instance, so opening the screen again
     * starts with an empty list.
     */
    private List<String> downloadingPicUrls = new ArrayList<>(); //记录正在下载的图片url
    /**
     * Keyed by the decoded thumbnail URL, per screen instance. downloadVideo starts a service
     * download only when the key is absent.
     */
    private List<String> downloadingVideoUrls = new ArrayList<>(); //记录正在下载的视频url
    /**
     * For each T-card kind there are three lists: every requested item, those still to download,
     * and those already recorded as done. The download button rebuilds all three around the single
     * tfInfo.
     */
    private List<TfInfo> tfVideoList = new ArrayList<>();
    private List<TfInfo> tfVideoCurrentList = new ArrayList<>();
    private List<TfInfo> tfVideoDoneList = new ArrayList<>();
    private List<TfInfo> tfPicList = new ArrayList<>();
    private List<TfInfo> tfPicCurrentList = new ArrayList<>();
    private List<TfInfo> tfPicDoneList = new ArrayList<>();
    /**
     * T-card download records. The video path looks items up by file name (hasFileName) and the
     * picture path by decoded URL (hasImageUrl).
     */
    private TfVideoDao tfVideoDao; //T卡数据库
    private LocalVideoDao localVideoDao;
    /**
     * The first play opens playUrl with reopenVideoPath. Later plays only resume the view, unless
     * playback has completed.
     */
    private boolean isFirstPlay = true;
    /**
     * Dismissed when the delete request finishes, whatever its outcome.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read from the intent only when searchType is 7. Otherwise it is an empty TfInfo, so the
     * field is never null.
     */
    private TfInfo tfInfo;
    /**
     * Text of the item URL up to and including its first "com". It is set just before
     * downloadLiveHistory and passed to FileUtils.fetchTsUrls with the item URL.
     */
    private String historyBaseUrl;

    private float pinchScale;
    private int unusedCounter;
    private float frameOffset;
    /**
     * Down and up coordinates of a one-finger touch. Identical values at down and up count as a
     * tap that shows the controls.
     */
    private float touchDownX = 0.0F;
    private float touchDownY = 0.0F;
    private float touchUpX = 0.0F;
    private float touchUpY = 0.0F;

    /**
     * Built only for video items, in initSensorAndGesture.
     */
    private GestureDetector gestureDetector;
    /**
     * 0 at start, 1 (INITIAL_TOUCH_TYPE) during a pinch, and 2 after the finger lifts following a
     * pinch.
     */
    private int touchState;
    private SurfaceViewTouchListener touchListener;
    private View placeholderView;
    /**
     * searchType of live-history items, which selects the segmented download path. The touch
     * listener also writes this value into touchState when a pinch ends.
     */
    private static final int SEARCH_TYPE_LIVE_HISTORY = 2;
    /**
     * "SearchType" extra, 0 when absent. 0, 2, 10, 11, 13, 14 and 15 only change the title. 12
     * (local photo) also hides the info rows and bottom bar. 7 (T-card) hides the info rows, share
     * and delete.
     */
    private int searchType;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestFeature must come before setContentView or Android throws. The flags give a
        // full-screen window with no status bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_browse);

        // Every view is looked up before loadIntentData runs, because that method sets texts,
        // visibility and layout params on these fields.
        glSurfaceView = (GLSurfaceView) findViewById(R.id.video_play);
        positionText = (TextView) findViewById(R.id.tv_position);
        timeText = (TextView) findViewById(R.id.tv_time);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleRelative = (RelativeLayout) findViewById(R.id.rl_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        downloadButton = (RelativeLayout) findViewById(R.id.iv_download);
        loveButton = (RelativeLayout) findViewById(R.id.iv_love);
        deleteButton = (RelativeLayout) findViewById(R.id.iv_delete);
        shareButton = (RelativeLayout) findViewById(R.id.iv_share);
        imgPlay= (ImageView) findViewById(R.id.img_play);
        surfaceContainer= (RelativeLayout) findViewById(R.id.ll_surfaceView);
        titleBar = (RelativeLayout)findViewById(R.id.rl_title);
        bottomBar=(LinearLayout)findViewById(R.id.rl_bottom);
        fullScreenButton = (ImageView)findViewById(R.id.bt_full_screen);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_alpha_out);

        progressBar = (ProgressBar) findViewById(R.id.pb);
        leftButton = (ImageView) findViewById(R.id.iv_left);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        timeBar = (RelativeLayout)findViewById(R.id.time_bar);
        currentTimeText=(TextView)findViewById(R.id.tv_current_time);
        finalTimeText=(TextView)findViewById(R.id.tv_final_time);
        timeLayout = (LinearLayout)findViewById(R.id.ll_time);
        playButton = (ImageView) findViewById(R.id.iv_play);

        thumbnailImage = (ImageView)findViewById(R.id.iv_thumbnail);
        loadingIndicator = (ImageView)findViewById(R.id.iv_indicator);
        modeButton = (TextView)findViewById(R.id.tv_moden);

        // Starts in the idle state with the play icon and playStatus 0, so the first tap on the
        // button plays.
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playStatus=0;

        // Kept hidden until the player reports its first frame in onFrameAvailable.
        progressBar.setVisibility(View.GONE);

        initImmersionBar();

        loadIntentData();

        bindListeners();

        loadingDialog=new LoadingDialog(this);

        // The confirm button carries the cancel-photo text and the cancel button carries the
        // delete text. That is why the cancel click listener below performs the deletion.
        unBindDialog = UnBindDeviceDialog.LoginDialogFactory.create(this);
        unBindDialog.updateConfirmText(getString(R.string.cancel_photo)).updateCancelText(getString(R.string.delete))
                .setContent(getString(R.string.Permanently_delete_images));
        unBindDialog.setCancelClickListener(new UnBindDeviceDialog.CancelClickListener() {
            @Override
            public void onClick() {
                //删除照片
                String[] ids={pictureBean.get_id()};
                deleteRemote(ids);
            }
        });
    }

    /**
     * Reads the item and source type from the intent, fills the header and info rows, then sets
     * the screen up as a 16:9 video player or as an image view.
     */
    private void loadIntentData() {
        searchType = getIntent().getIntExtra("SearchType",0);
        // Needs intent extras holding a "pictureBeen" entry, which both start methods put.
        // getExtras() returns null for an intent without extras.
        pictureBean = (PictureBeen) getIntent().getExtras().getSerializable("pictureBeen");
        if(searchType==7){
            tfInfo= (TfInfo) getIntent().getExtras().getSerializable("tfInfo");
        }else{
            tfInfo=new TfInfo();
        }
        // playUrl is used as stored, while the thumbnail URL goes through ActivityUtils.decodeUrl
        // first.
        playUrl=pictureBean.getUrl();   //播放路径
        thumbUrl= ActivityUtils.decodeUrl(pictureBean.getUrl_thumb());
        LogUtils.error("ImageBrowseActivity==url=="+playUrl);
        // A null or empty address shows the "unknown" text. The same rule applies to the creation
        // time below.
        if(pictureBean.getAddress()==null||"".equals(pictureBean.getAddress())){
            positionText.setText("拍摄位置："+"未知");  //位置
        } else{
            positionText.setText("拍摄位置："+pictureBean.getAddress());  //位置
        }

        if(pictureBean.getCreate_time()==null||"".equals(pictureBean.getCreate_time())){
            timeText.setText("拍摄时间："+"未知");  //时间
        }else {
            // The creation time is parsed and turned into a String by appending "", then formatted
            // for display.
            String str=TimeUtils.formatTime(TimeUtils.parseTime(pictureBean.getCreate_time())+"");
            timeText.setText("拍摄时间："+str);  //时间
        }

        // Picks the header title by source. Values not listed leave the title from the layout.
        if(searchType==0){
            titleText.setText(getResources().getString(R.string.Cloud_storage_album));
        }else if(searchType==14){
            titleText.setText(getResources().getString(R.string.car_photo));
        }else if(searchType==13){
            titleText.setText(getResources().getString(R.string.park_photo));
        }else if(searchType==11){
            titleText.setText(getResources().getString(R.string.long_photo));
        }else if(searchType==10){
            titleText.setText(getResources().getString(R.string.long_video));
        }else if(searchType==2){
            titleText.setText(getResources().getString(R.string.Live_history));
        }else if(searchType==15){
            titleText.setText(getResources().getString(R.string.sos_video));
        }else if(searchType==12){
            titleText.setText(getResources().getString(R.string.local_photo));
            positionText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }else if(searchType==7){
            titleText.setText("T卡相册");
            positionText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }


        // mtype 2 means video, and any other value is shown as an image.
        if(pictureBean.getMtype()==2){ //视频
            surfaceContainer.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.GONE);
            // The height is 0.5625 of the portrait width, a 16:9 box. For example, a width of 1080
            // gives 607.5, and the int cast truncates it to 607.
            surfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth*0.5625)));
            // Order matters here: initSensorAndGesture sets currentMode and the gesture detector
            // before initPlayer attaches the touch listener that reads both.
            setThumbnail();
            initSensorAndGesture();
            initPlayer();
        }else{
            surfaceContainer.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
            imgPlay.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth*0.5625)));
            // A click on this image opens the full image browser, wired in bindListeners.
            Glide.with(this).load(playUrl).crossFade(). placeholder(getResources().getDrawable(R.drawable.ic_photo_album3x)).error(getResources().getDrawable(R.drawable.ic_photo_album3x)).centerCrop().into(imgPlay);
        }
    }

    /**
     * Builds the gesture detector with the application context, looks up the default
     * rotation-vector sensor, and starts in single-ball mode.
     */
    private void initSensorAndGesture() {
        gestureDetector=new GestureDetector(getApplicationContext(), new MotionGestureListener());

        sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        currentMode=MODE_NORMAL;

    }

    /**
     * Does nothing when playUrl is empty. panoViewWrapper then stays null and no touch listener is
     * attached, and playVideo, onPause, onResume and releasePlayer check for null.
     */
    private void initPlayer() {
        LogUtils.error("VideoAllPlayerView===initPlayerInfo=="+playUrl);
        if (!TextUtils.isEmpty(playUrl)) {
            // The string handed to the wrapper comes from the file at FileMode.FILE_PATH. When
            // that file is empty, the fixed string is written there first and used for this run.
            if(TextUtils.isEmpty(com.xj.common_lib.widget.View.FileMode.readFile(new File(com.xj.common_lib.widget.View.FileMode.FILE_PATH)))){
                com.xj.common_lib.widget.View.FileMode.writeFile("babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6",com.xj.common_lib.widget.View.FileMode.DIR_PATH,com.xj.common_lib.widget.View.FileMode.FILE_NAME);
                panoViewWrapper = new EapilPanoViewWrapper(this, "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6", "123", glSurfaceView);
            }else{
                panoViewWrapper = new EapilPanoViewWrapper(this, com.xj.common_lib.widget.View.FileMode.readFile(new File(com.xj.common_lib.widget.View.FileMode.FILE_PATH)), "123", glSurfaceView);
            }
            // Cached so that onPrepared and ProgressTask can read duration and position without
            // going through the wrapper.
            mediaPlayerWrapper = panoViewWrapper.getMediaPlayer();
            panoViewWrapper.renderInitCameraAttribute(0, 0, 0);
            panoViewWrapper.renderSetIsShowLogo(false);
            // Registers this activity for onPrepared, onFrameAvailable and onCompletion.
            panoViewWrapper.getMediaPlayer().setPlayerCallback(this);
            LogUtils.error("VideoAllPlayerView===暂停==");
            touchListener=new SurfaceViewTouchListener(INITIAL_TOUCH_TYPE);
            glSurfaceView.setOnTouchListener(touchListener);
        }
    }

    /**
     * Puts the video area in its idle state: thumbnail and play icon visible, loading indicator
     * hidden, playStatus 0. The thumbnail falls back to the album icon on error.
     */
    public void setThumbnail() {
        LogUtils.error("VideoAllPlayerView===setThumbnail==");
        thumbnailImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.bt_play_detail3x);
        playStatus=0;
        loadingIndicator.setVisibility(View.GONE);

        Glide.with(this).load(thumbUrl).centerCrop().error(R.drawable.ic_photo_album3x).into(thumbnailImage);
    }

    /**
     * Fades out the progress bar, play button, full-screen button and mode button with the shared
     * fadeOutAnimation, whose listener is replaced on each call.
     */
    private void fadeOutControls() {
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.error("VideoAllPlayerView=="+"00=");
                progressBar.setVisibility(View.GONE);
                // After playback completes the play button stays visible so the user can replay.
                if(!isPlayComplete){
                    playButton.setVisibility(View.GONE);
                }
                fullScreenButton.setVisibility(View.GONE);
                modeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        progressBar.startAnimation(fadeOutAnimation);
        playButton.setAnimation(fadeOutAnimation);
        fullScreenButton.startAnimation(fadeOutAnimation);
        modeButton.startAnimation(fadeOutAnimation);
    }

    /**
     * ImmersionBar.setTitleBar offsets the title layout for the status bar, and ScreenUtils then
     * applies its screen settings to this activity.
     */
    private void initImmersionBar() {

        immersionBar=ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this,titleRelative);
        ScreenUtils.applyScreenSettings(this);
    }
    private void bindListeners() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("==实时录制=isPlaying="+isPlaying);
                // Toggles playback based on isPlaying rather than playStatus.
                if(!isPlaying){
                    playVideo();
                }else{
                    pausePlay();
                }
            }
        });
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves full screen: portrait orientation, info rows and bottom bar restored for
                // each source (nothing extra for 12, the bottom bar without share and delete for
                // 7), and the 16:9 portrait box. The back layout and the back key repeat this
                // block, so all three must stay in step.
                if(isFullScreen){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    if(searchType==12||searchType==7){
                        if(searchType==7){
                            bottomBar.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                        }
                    }else{
                        positionText.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                    titleBar.setVisibility(View.VISIBLE);
                    surfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth*0.5625)));
                }else{
                    // Enters full screen in landscape and hides the header, the info rows and,
                    // except for local photos, the bottom bar.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if(searchType==12||searchType==7){
                        if(searchType==7){
                            bottomBar.setVisibility(View.GONE);
                            shareButton.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                        }
                    }else{
                        positionText.setVisibility(View.GONE);
                        timeText.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                    }
                    titleBar.setVisibility(View.GONE);
                    isFullScreen = true;
                    // Swaps the portrait width and height to fill the landscape screen. For
                    // example, portrait 1080 x 1920 gives a 1920 x 1080 surface.
                    surfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenHeight, BaseApplication.portraitScreenWidth));

                }
            }
        });


        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modePopupWindow==null){
                    modePopupWindow = new SimperPopWindow(ViewBrowseActivity.this);
                }
                // The popup takes one third of the surface width and its full height. For example,
                // a 1920 px wide surface gives a 640 px popup.
                modePopupWindow.setWidth(surfaceContainer.getWidth()/3);
                modePopupWindow.setHeight(surfaceContainer.getHeight());
                // Passes the current mode so the popup can mark it.
                modePopupWindow.setMode(currentMode);

                modePopupWindow.setItemClickListener(new SimperPopWindow.ItemClickListener() {
                    @Override
                    public void onItemClick(String type) {
                        // Each choice switches the renderer projection, stores the mode key and
                        // index, and relabels the mode button.
                        if(MODE_NORMAL.equals(type)){
                            currentMode=MODE_NORMAL;
                            modeIndex=0;
                            panoViewWrapper.renderBallType();
                            modeButton.setText("单球");
                        }
                        else if(MODE_PLANT.equals(type)){
                            currentMode=MODE_PLANT;
                            panoViewWrapper.renderSmallPlant();
                            modeButton.setText("小星球");
                            modeIndex=1;
                        }
                        else if(MODE_WIDE.equals(type)){
                            currentMode=MODE_WIDE;
                            panoViewWrapper.renderWideScreen();
                            modeButton.setText("宽屏");
                            modeIndex=2;
                        }
                        else if(MODE_FOUR.equals(type)){
                            currentMode=MODE_FOUR;
                            panoViewWrapper.renderFourScreenType();
                            modeButton.setText("四分屏");
                            modeIndex=6;
                        }

                    }
                });
                // The y offset is 0.5625 of the current display width, the height of the portrait
                // 16:9 box. For example, a width of 1080 gives 607. The popup is placed at x 0 and
                // that y, anchored through surfaceContainer.
                int y = (int)(getResources().getDisplayMetrics().widthPixels*0.5625);
                modePopupWindow.showAtLocation(surfaceContainer, Gravity.LEFT|Gravity.TOP,0, y);
            }
        });
        // Back in full screen returns to portrait instead of closing the screen.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFullScreen){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                    if(searchType==12||searchType==7){
                        if(searchType==7){
                            bottomBar.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                        }
                    }else{
                        positionText.setVisibility(View.VISIBLE);
                        timeText.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                    }
                    titleBar.setVisibility(View.VISIBLE);
                    surfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth*0.5625)));
                }else{
                    finish();
                }
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full image browser with a single decoded URL, starting at index 0.
                List<String> pictureUrls=new ArrayList<>();
                pictureUrls.add(ActivityUtils.decodeUrl(pictureBean.getUrl()));
                LogUtils.error("车辆报警==url=="+pictureBean.getUrl());
                ImageBrowseActivity.start(ViewBrowseActivity.this,pictureUrls,0);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pictureBean == null) {
                    ToastUtil.show(ViewBrowseActivity.this, getString(R.string.No_downloaded_data_selected));
                } else if (pictureBean != null) {
                    // The DAO is created on demand here because downloadPicture and downloadVideo
                    // use localVideoDao without creating it.
                    if(localVideoDao == null){
                        localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                    }

                    try {
                        if (pictureBean.getMtype() == 2) {
                            if(searchType==SEARCH_TYPE_LIVE_HISTORY){
                                // split("com") cuts the URL at each "com". Keeping the first piece
                                // and appending "com" gives the text up to the first "com" in the
                                // URL.
                                historyBaseUrl=pictureBean.getUrl().split("com")[0]+"com";
                                LogUtils.error("直播历史下载=="+historyBaseUrl);
                                downloadLiveHistory(pictureBean);
                            }else if(searchType==7){
                                // Fresh lists on every tap mean the done and current lists hold
                                // only this screen's tfInfo.
                                tfVideoList=new ArrayList<>();
                                tfVideoCurrentList=new ArrayList<>();
                                tfVideoDoneList=new ArrayList<>();
                                tfVideoList.add(tfInfo);
                                tfVideoCurrentList.add(tfInfo);
                                downloadTfVideos(tfVideoList);
                            }else{
                                downloadVideo(pictureBean);
                            }
                        } else {
                            if(searchType==7){
                                tfPicList=new ArrayList<>();
                                tfPicCurrentList=new ArrayList<>();
                                tfPicDoneList=new ArrayList<>();
                                tfPicList.add(tfInfo);
                                tfPicCurrentList.add(tfInfo);
                                downloadTfPictures(tfPicList);
                            }else{
                                downloadPicture(pictureBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Only opens the confirmation dialog. The request itself is sent from the dialog's cancel
        // listener set up in onCreate.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pictureBean == null) {
                    ToastUtil.show(ViewBrowseActivity.this, getResources().getString(R.string.No_deleted_data_selected));
                } else {
                    unBindDialog.show();

                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (  searchType == 9) {
                    LogUtils.error("==121==ivShare=");
                    Toast.makeText(ViewBrowseActivity.this, "该功能暂未实现", Toast.LENGTH_SHORT).show();
                } else if (pictureBean == null) {
                    ToastUtil.show(ViewBrowseActivity.this, getString(R.string.No_shared_data_selected));
                } else {
                    // The share dialog receives the current item with type 0 before every show.
                    if(shareDialog==null){
                        shareDialog=new ShareNewDialog(ViewBrowseActivity.this);
                    }
                    shareDialog.setShareInfo(pictureBean, 0);
                    shareDialog.show();
                }
            }
        });

    }
    //删除实现
    private void deleteRemote(final String[] ids) {
        // Sends the ids to the album delete API. loopj calls this handler on the looper of the
        // creating thread, here the main thread, so the toasts and finish() run on the UI thread.
        ApiUtils.deleteAlbumItems(ids, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // An empty or missing body shows nothing, and only onFinish runs.
                if (bytes != null && bytes.length > 0) {
                    try {
                        JSONObject json = new JSONObject(new String(bytes));
                        LogUtils.error("相册删除=="+"resp=="+new String(bytes));
                        // optInt returns 0 when "ret" is absent, so a body without that key is
                        // treated as success.
                        int status_code = json.optInt("ret");
                        LogUtils.error("==status_code=="+status_code);
                        if(status_code==0){
                            ToastUtil.show(ViewBrowseActivity.this,getString(R.string.delete_success));
                            // MSG_31 carries the source type and MSG_153 carries the deleted id,
                            // so subscribing screens can refresh or drop the item before this
                            // screen closes.
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_31, searchType));
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_153, ids[0]));
                            finish();
                        }else{
                            ToastUtil.show(ViewBrowseActivity.this, json.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("相册删除==="+e.getMessage());

                        ToastUtil.show(ViewBrowseActivity.this,getString(R.string.delete_fail));
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils.error("锁定相册删除=="+"失败=="+i);
                ToastUtil.show(ViewBrowseActivity.this,getString(R.string.delete_fail));
            }

            @Override
            public void onFinish() {
                loadingDialog.dismissLoading();
                super.onFinish();
            }
        });

    }
    /**
     * Downloads a cloud photo on the ExecutorManager pool. Requires localVideoDao to be set, which
     * the download button does first. A snapshot already recorded for the decoded URL only shows a
     * toast.
     */
    private void downloadPicture(final PictureBeen bean){
        LogUtils.error("图片下载=="+"id=="+bean.get_id());
        LogUtils.error("图片下载=="+"下载=="+ActivityUtils.decodeUrl(bean.getUrl()));
        if(localVideoDao.hasSnapshot(ActivityUtils.decodeUrl(bean.getUrl()))){
            ToastUtil.show(this, R.string.pic_download_already);
        }else{
            LogUtils.error("图片下载=="+"下载=0=");
            // The decoded URL is added before the runnable starts and removed when the download
            // fails, so a failed download can be retried from this screen instance.
            if(!downloadingPicUrls.contains(ActivityUtils.decodeUrl(bean.getUrl()))){
                LogUtils.error("图片下载=="+"下载=1=");
                downloadingPicUrls.add(ActivityUtils.decodeUrl(bean.getUrl()));
                ExecutorManager.getInstance().execute(new DownLoadPicNewRunnable(bean, new DownLoadPicNewRunnable.DownStatusListener() {
                    @Override
                    public void onSuccess(String imagePath) {
                            // The local record is named after the creation time plus ".jpg",
                            // marked with value "3", and given a random UUID as its id.
                            String fileName= TimeUtils.formatFileTime(TimeUtils.parseTime(bean.getCreate_time()));
                            LocalDownloadInfo localDownloadInfo = new LocalDownloadInfo();
                            localDownloadInfo.user_phone_num =""+PhoneUtils.getPhoneNum();
                            localDownloadInfo.fileName = fileName + ".jpg";
                            localDownloadInfo.fileUrl = imagePath;
                            localDownloadInfo.fileImageUrl = ActivityUtils.decodeUrl(bean.getUrl());
                            localDownloadInfo.value = "3";
                            localDownloadInfo.dbId = UUID.randomUUID().toString();
                            if (localVideoDao == null) {
                                localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
                            }
                            localVideoDao.insert(localDownloadInfo);
                        // MSG_28 tells subscribers that the local download list changed.
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                        if(ViewBrowseActivity.this!=null){
                            ToastUtil.show(ViewBrowseActivity.this, "下载完毕");

                        }
                    }

                    @Override
                    public void onFailure() {
                        downloadingPicUrls.remove(ActivityUtils.decodeUrl(bean.getUrl()));
                        if(ViewBrowseActivity.this!=null){
                            ToastUtil.show(ViewBrowseActivity.this,getResources().getString(R.string.download_fail));
                        }
                    }
                }));
            }else{
                //正在下载
                if(this!=null){
                    ToastUtil.show(this, getResources().getString(R.string.pic_downloading));

                }
            }
        }

    }
    /**
     * Checks three things in order: already recorded in the DAO by decoded thumbnail URL, then any
     * DownloadService running, then this screen's own list. Only the last case starts a new
     * download.
     */
    private void downloadVideo(final PictureBeen bean) {
        String fileName = TimeUtils.formatFileTime(TimeUtils.parseTime(bean.getCreate_time()));
        LogUtils.error("视频下载=="+"id=="+bean.get_id());
        LogUtils.error("视频下载=="+"Url_thumb()=="+bean.getUrl_thumb());
        if (localVideoDao.hasVideo(ActivityUtils.decodeUrl(bean.getUrl_thumb()))) {
            ToastUtil.show(this, R.string.video_download_already);
            //视频已下载
            LogUtils.error("视频下载===="+"视频已下载");
        } else if (DeviceUtils.isDownloadServiceRunning(this)) {
            // Compares the raw thumbnail URL with the one stored when a download was last started,
            // to choose between "downloading this item" and "another item is downloading".
            if(bean.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)){
                ToastUtil.show(this, "正在下载中...");

            }else{
                ToastUtil.show(this, "上一个内容正在下载中...");

            }
            //视频下载中
            LogUtils.error("视频下载===="+"视频下载中");
        }
        else if(!downloadingVideoUrls.contains(ActivityUtils.decodeUrl(bean.getUrl_thumb()))){
            LogUtils.error("视频下载===="+"视频开始下载");
            ToastUtil.show(this, R.string.video_download_begin);
            // The service gets the decoded video URL, a file name from the creation time, and the
            // decoded thumbnail URL it records the video under.
            DownloadService.startDownloadWithImage(this, ActivityUtils.decodeUrl(bean.getUrl()), fileName, ActivityUtils.decodeUrl(bean.getUrl_thumb()));
            downloadingVideoUrls.add(ActivityUtils.decodeUrl(bean.getUrl_thumb()));
            // Stores the raw thumbnail URL, the same form compared against in the branch above.
            BaseApplication.activeDownloadThumbUrl=bean.getUrl_thumb();

        }

    }


    //直播历史下载
    public void downloadLiveHistory(final PictureBeen bean) {
        // The file name is the last path segment without its extension. For example,
        // ".../v/1234.m3u8" gives "1234".
        final String fileName= bean.getUrl().substring(bean.getUrl().lastIndexOf("/") + 1, bean.getUrl().lastIndexOf("."));
        String path=DownloadService.cacheDir+"/"+fileName+".ts";

        if(localVideoDao == null){
            localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        }

        // Unlike downloadVideo, the recorded-video check here uses the raw thumbnail URL.
        if (localVideoDao.hasVideo(bean.getUrl_thumb())) {
            ToastUtil.show(this, R.string.video_download_already);
            //视频已下载
        }
        else if(DeviceUtils.isDownloadServiceRunning(ViewBrowseActivity.this)){
            if(bean.getUrl_thumb().equals(BaseApplication.activeDownloadThumbUrl)){
                ToastUtil.show(this, "正在下载中...");

            }else{
                ToastUtil.show(this, "上一个内容正在下载中...");

            }
            LogUtils.error("视频下载中");
        }else{
            ToastUtil.show(this, R.string.video_download_begin);

            // activeDownloadThumbUrl holds the thumbnail URL of the item that was last started. The "already
            // downloading" branches compare against it to choose between the two toasts.
            BaseApplication.activeDownloadThumbUrl=bean.getUrl_thumb();
            // The segment list is fetched on a separate thread. Each segment then becomes its own
            // DownloadService request named fileName_i and carrying the total count and thumbnail
            // URL. For example, three segments of "1234" start "1234_0", "1234_1" and "1234_2",
            // each with size 3.
            new Thread(){
                @Override
                public void run() {
                    try {
                        List<String> urlsList = FileUtils.fetchTsUrls(bean.getUrl(),historyBaseUrl);
                        List<String> path= new ArrayList<>();
                        int i = 0;
                        for(String url : urlsList){
                            String[] entry={url,""+fileName+"_"+i};
                            DownloadService.startDownloadWithSize(ViewBrowseActivity.this, url, fileName+"_"+i, bean.getUrl_thumb(),urlsList.size());
                            i++;
                        }


                        for(String tsUrl : urlsList){
                            LogUtils.error("直播历史下载=="+"url=="+tsUrl);
                        }
                        LogUtils.error("直播历史下载=="+"day1Bean.getUrl()=="+bean.getUrl());
                        LogUtils.error("直播历史下载=="+"day1Bean.getThumbUrl()=="+bean.getUrl_thumb());
                    } catch (Exception e) {
                        LogUtils.error("出错了:"+e.getMessage());
                        e.printStackTrace();
                    }

                }
            }.start();

        }

    }

    /**
     * The parameter is the same list object as the field of that name. Items whose file name is
     * already recorded move from the current list to the done list. A running TF service then only
     * shows a toast, an empty current list means everything is already downloaded, and otherwise
     * the remaining and done lists go to TfDownService.
     */
    private void downloadTfVideos(List<TfInfo> tfVideoList){

        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.error("视频下载=="+"currentList=="+tfVideoCurrentList.size());
        LogUtils.error("视频下载=="+"downList=="+tfVideoList.size());
        for(int i=0;i<tfVideoList.size();i++){
            TfInfo downloadInfo = tfVideoList.get(i);
            LogUtils.error("视频下载=="+"currentList=tfVideoDao="+tfVideoDao.hasFileName(downloadInfo.getFileName()));
            LogUtils.error("视频下载=="+"currentList=getFileName="+downloadInfo.getFileName());
            if(tfVideoDao.hasFileName(downloadInfo.getFileName())){
                // contains and remove rely on TfInfo equality. The current list holds the same
                // tfInfo instance as the request list, so the match succeeds.
                if(tfVideoCurrentList.contains(downloadInfo)){
                    tfVideoDoneList.add(downloadInfo);
                    tfVideoCurrentList.remove(downloadInfo);
                }
            }
            LogUtils.error("视频下载=="+"currentListdownList=="+tfVideoList.size());

        }
        if(DeviceUtils.isTfDownServiceRunning(this)){
            ToastUtil.show(this, getResources().getString(R.string.video_downloading_tf));
            //视频下载中
            LogUtils.error("视频下载===="+"视频下载中");
        } else if(tfVideoCurrentList.size()==0){
            ToastUtil.show(this, R.string.video_download_already);
            //视频已下载
            LogUtils.error("视频下载===="+"视频已下载");
        } else {
            LogUtils.error("视频下载===="+"视频开始下载");
            ToastUtil.show(this, getResources().getString(R.string.video_download_begin));
            TfDownService.startDownloadList(this, tfVideoCurrentList,tfVideoDoneList);
        }
    }

    /**
     * Same flow as downloadTfVideos, but a picture counts as done when its decoded URL is
     * recorded, and TfDownPicService receives the lists.
     */
    private void downloadTfPictures(List<TfInfo> tfPicList){

        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        LogUtils.error("图片下载=="+"currentList=="+tfPicCurrentList.size());
        LogUtils.error("图片下载=="+"downList=="+tfPicList.size());
        for(int i=0;i<tfPicList.size();i++){
            TfInfo downloadInfo = tfPicList.get(i);
            LogUtils.error("图片下载=="+"currentList=tfVideoDao="+ActivityUtils.decodeUrl(downloadInfo.getUrl()));
            LogUtils.error("图片下载=="+"currentList=getFileName="+downloadInfo.getFileName());
            if(tfVideoDao.hasImageUrl(ActivityUtils.decodeUrl(downloadInfo.getUrl()))){
                if(tfPicCurrentList.contains(downloadInfo)){
                    tfPicDoneList.add(downloadInfo);
                    tfPicCurrentList.remove(downloadInfo);
                }
            }
            LogUtils.error("图片下载=="+"currentListdownList=="+tfPicList.size());

        }
        if(DeviceUtils.isTfDownPicServiceRunning(this)){
            ToastUtil.show(this, getResources().getString(R.string.pic_downloading_tf));
            //图片下载中
            LogUtils.error("图片下载===="+"图片下载中");
        } else if(tfPicCurrentList.size()==0){
            ToastUtil.show(this,R.string.pic_download_already);
            //图片已下载
            LogUtils.error("图片下载===="+"图片已下载");
        } else {
            LogUtils.error("图片下载===="+"图片开始下载");
            ToastUtil.show(this,getResources().getString(R.string.pic_download_begin));
            TfDownPicService.startDownloadList(this, tfPicCurrentList,tfPicDoneList);
        }
    }
    @Override
    public void finish() {
        super.finish();
    }
    /**
     * 打开Activity
     */
    public static void start(Activity context , PictureBeen pictureBean, int searchType) {
        Intent intent=new Intent(context, ViewBrowseActivity.class);
        intent.putExtra("SearchType",searchType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictureBeen",pictureBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开Activity     TF卡下载
     */
    public static void startWithTfInfo(Activity context , PictureBeen pictureBean, TfInfo tfInfo ,int searchType) {
        // Used for T-card items. loadIntentData reads the "tfInfo" entry only when searchType is
        // 7.
        Intent intent=new Intent(context, ViewBrowseActivity.class);
        intent.putExtra("SearchType",searchType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("pictureBeen",pictureBean);
        bundle.putSerializable("tfInfo",tfInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onPause()
    {

        // The GL view pauses whenever the activity leaves the foreground.
        super.onPause();
        if(panoViewWrapper!=null){
            panoViewWrapper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes rendering only when playback was running, so a video paused by the user stays
        // paused after returning.
        if(panoViewWrapper!=null&&isPlaying){
            panoViewWrapper.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and removes the handler tasks before super.onDestroy, so the ticker
        // and fade tasks stop touching views of a destroyed screen.
        releasePlayer();
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Called when the player reports a frame, so the thumbnail and loading indicator give way to
     * the video and the progress bar.
     */
    @Override
    public void onFrameAvailable() {
        LogUtils.error("VideoAllPlayerView===onFrameAvailable");
        loadingIndicator.setVisibility(View.GONE);
        thumbnailImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared() {
        LogUtils.error("VideoAllPlayerView===onPrepared");

        // The duration is in milliseconds and also becomes the progress maximum. For example,
        // 95000 ms gives a maximum of 95000 and formatDuration(95) for the total label.
        durationMs = mediaPlayerWrapper.getDuration();
        progressBar.setMax((int)durationMs);
        String totalDuration = TimeUtils.formatDuration((int) durationMs / 1000);
        finalTimeText.setText(totalDuration);

        // start() clears any earlier tick chain first, so a second prepare does not double the
        // update rate.
        progressTask.start();
        handler.postDelayed(timeBarTask,3000);
    }

    @Override
    public void onCompletion() {
        LogUtils.error("VideoAllPlayerView===onCompletion");
        // Drops a pending fade and stops running fades, then after 1 s returns to the thumbnail
        // with the play icon and isPlayComplete set, so the next play replays from the start.
        handler.removeCallbacks(barAnimationTask);
        cancelControlAnimations();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingIndicator.setVisibility(View.GONE);
                thumbnailImage.setVisibility(View.VISIBLE);
                //播放完成
                isPlayComplete=true;
                isPlaying=false;
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playStatus=0;
            }
        },1000);
    }

    /**
     * Starts or continues playback. An empty playUrl only shows a toast. When not already playing,
     * it switches the UI to the playing state and schedules the fade-out 3 s later. It then picks
     * rePlay after completion, reopenVideoPath on the first play, or onResume otherwise.
     */
    public void playVideo() {
        LogUtils.error("VideoAllPlayerView===playVideo==");
        if(TextUtils.isEmpty(playUrl)){
            ToastUtil.show(this,getString(R.string.playback_path_empty));
        }else{
            if(!isPlaying){
                LogUtils.error("==实时录制=start");
                isPlaying=true;
                playButton.setImageResource(R.drawable.bt_play_stop3x);

                LogUtils.error("VideoAllPlayerView=="+"01=");
                playButton.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.VISIBLE);
                playStatus=1;
                handler.postDelayed(barAnimationTask,3000);
            }
            LogUtils.error("==实时录制=isComplete=="+isPlayComplete);

            if(panoViewWrapper!=null) {
                if (isPlayComplete) {
                    isPlayComplete = false;
                    LogUtils.error("VideoAllPlayerView="+"isComplete=="+isPlayComplete);
                    panoViewWrapper.getMediaPlayer().rePlay();
                } else {
                    LogUtils.error("VideoAllPlayerView="+"isFirst=="+isFirstPlay);
                    if(isFirstPlay){    //第一次播放打开视频路径，之后恢复播放
                        isFirstPlay = false;
                        panoViewWrapper.reopenVideoPath(playUrl);
                    }else{
                        panoViewWrapper.onResume();
                    }
                }
            }
        }
    }
    public void pausePlay() {
        LogUtils.error("VideoAllPlayerView===pausePlay==");
        // Dropping the pending fade first keeps it from hiding the controls this method is about
        // to show.
        handler.removeCallbacks(barAnimationTask);
        LogUtils.error("==实时录制=pause");
        if(panoViewWrapper!=null){
            panoViewWrapper.onPause();
        }
        isPlaying=false;
        cancelControlAnimations();
        // Runs 200 ms later, after cancelControlAnimations has stopped the fades. It pauses the
        // view again and restores every control with the play icon.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.error("==实时录制=pause1");
                if(panoViewWrapper!=null){
                    panoViewWrapper.onPause();
                }
                playButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);
                modeButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.bt_play_detail3x);
                playStatus=0;
                loadingIndicator.setVisibility(View.GONE);
            }
        },200);

    }
    /**
     * Cancels whichever shared fade has started and forces the full-screen and mode buttons
     * visible. The play button and progress bar are left to the caller.
     */
    private void cancelControlAnimations() {
        if (fadeInAnimation.hasStarted()) {
            fadeInAnimation.cancel();
        }

        if (fadeOutAnimation.hasStarted()) {
            fadeOutAnimation.cancel();
        }
        fullScreenButton.setVisibility(View.VISIBLE);
        modeButton.setVisibility(View.VISIBLE);
    }

    private class TimeBarTask implements Runnable{
        @Override
        public void run() {

            timeBar.setVisibility(View.GONE);
        }
    }

    /**
     * Self-reposting ticker on the shared Handler. Each run reads the player position in
     * milliseconds. For example, 61500 ms sets progress to 61500 and the label to
     * formatDuration(61). It then reposts itself after 1000 ms until stop() or releasePlayer
     * removes it.
     */
    private class ProgressTask implements Runnable {

        //开始更新进度
        public void start () {
            // Removing any queued run before posting keeps a single tick chain alive.
            stop();
            handler.post(this);
        }

        //结束更新进度
        public void stop () {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long position = 0;
            if (mediaPlayerWrapper != null) {
                position = mediaPlayerWrapper.getCurrentPosition();
            }
            progressBar.setProgress((int)position);
            String currentTime = TimeUtils.formatDuration((int)position / 1000);
            currentTimeText.setText(currentTime);
            handler.postDelayed(this, 1000);
        }
    }

    public class BarAnimationTask implements Runnable{
        @Override
        public void run() {
            fadeOutControls();
        }
    }


    /**
     * Handles one-finger gestures on the panorama. onDown sends the start point and resets the
     * pinch baseline, and onScroll forwards the current point as a drag.
     */
    private class MotionGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returns true without acting, because taps are detected in SurfaceViewTouchListener
            // by comparing down and up coordinates.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //1代表双指缩放
            if(!currentMode.equals(MODE_VR)&&touchState!=INITIAL_TOUCH_TYPE){
                float x = e2.getX();
                float y = e2.getY();
                touchCurrentPoint.x = x;
                touchCurrentPoint.y = y;

                panoViewWrapper.renderButtonMove((int)x,(int)y);
            }
            return true;
        }



        /**
         * Returning true from onDown is what lets GestureDetector go on to deliver onScroll for
         * this gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            //初始化双指缩放
            pinchStartDistance=0;
            touchCurrentPoint.x = touchDownPoint.x = e.getX();
            touchCurrentPoint.y = touchDownPoint.y = e.getY();

            panoViewWrapper.renderButtonDown((int)touchDownPoint.x,(int)touchDownPoint.y);
            LogUtils.error("VideoAllPlayerView==手指放下=11=");
            return true;
        }

    }

    /**
     * Splits raw touches into pinch handling for two-finger moves and single-finger handling
     * through the gesture detector. It consumes every event.
     */
    private class SurfaceViewTouchListener implements View.OnTouchListener {
        private int surfaceType;
        public SurfaceViewTouchListener(int type){
            surfaceType = type;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A pinch is a move with exactly two pointers outside VR mode. It marks touchState so
            // single-finger drags are blocked until the finger lifts.
            if(event.getAction()==MotionEvent.ACTION_MOVE&&!currentMode.equals(MODE_VR)&&event.getPointerCount()==2){
                touchState=INITIAL_TOUCH_TYPE;
                //判定为双指
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离
                //获取一个系数来判定增大和缩小
                if (pinchStartDistance == 0) {
                    pinchStartDistance = value;
                } else{
                    // Changes under 10 px are ignored. Past that, the ratio to the baseline is
                    // sent times 100, positive to zoom in and negative to zoom out. For example,
                    // baseline 200 and distance 300 sends 150, while distance 150 gives 0.75 and
                    // sends -75.
                    if(value - pinchStartDistance >= 10 || value - pinchStartDistance <= -10)
                    {
                        // 根据当前两点的距离给一个系数
                        float fscale = value / pinchStartDistance;
                        if(fscale > 1){
                            panoViewWrapper.renderButtonScale((short) (fscale * 100));
                        }
                        else
                        {
                            panoViewWrapper.renderButtonScale((short) (-fscale * 100));
                        }
                    }
                }
            }else{
                // Only single-pointer events reach the detector, so extra-pointer down and up
                // events cannot start a drag.
                if(event.getPointerCount()<2) {
                    gestureDetector.onTouchEvent(event);
                }
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                }
                //重新初始化滑动操作。
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    panoViewWrapper.renderButtonUp();
                    if(touchState==INITIAL_TOUCH_TYPE){
                        touchState=SEARCH_TYPE_LIVE_HISTORY;
                    }

                        touchUpX = event.getX();
                        touchUpY = event.getY();
                        if (touchDownX == touchUpX && touchDownY == touchUpY) {
                            //监听控制条显示
                            LogUtils.error("dev==按下==");
                            showControlsOnTap();
                        }
                }

            }

            return true;
        }


    }
    /**
     * During playback a tap shows hidden controls, or restarts the 3 s fade timer when they are
     * already visible. When not playing, it only makes sure the play button is shown.
     */
    private void showControlsOnTap() {
        LogUtils.error("dev==initPlayOnListen===");
        if (isPlaying) {
            if(playButton.getVisibility()==View.GONE){
                showControls();
                handler.postDelayed(barAnimationTask,3000);
            }else{
                handler.removeCallbacks(barAnimationTask);
                handler.postDelayed(barAnimationTask,3000);
            }
        } else {
            if(playButton.getVisibility()==View.GONE){
                playButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Shows the play button, progress bar, full-screen and mode buttons. All but the mode button
     * fade in with the shared fadeInAnimation.
     */
    private void showControls() {
        playButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        playButton.startAnimation(fadeInAnimation);
        progressBar.startAnimation(fadeInAnimation);

        modeButton.setVisibility(View.VISIBLE);
        fullScreenButton.setVisibility(View.VISIBLE);
        fullScreenButton.startAnimation(fadeInAnimation);
    }
    /**
     * Removes the three handler tasks, then pauses and frees the panorama renderer and its player.
     */
    public void releasePlayer() {
        LogUtils.error("VideoAllPlayerView===release==");
        LogUtils.error("dev==release==");
        handler.removeCallbacks(barAnimationTask);
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(timeBarTask);
        if (panoViewWrapper != null){
            panoViewWrapper.onPause();
        }
        if (panoViewWrapper != null) {
            panoViewWrapper.releaseResources();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean z = true;
        // The back key mirrors the back layout: it leaves full screen first and closes the screen
        // only from portrait. It returns true so the system does not also handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isFullScreen){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
                if(searchType==12||searchType==7){
                    if(searchType==7){
                        bottomBar.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                    }
                }else{
                    positionText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                }
                titleBar.setVisibility(View.VISIBLE);
                surfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(BaseApplication.portraitScreenWidth, (int) (BaseApplication.portraitScreenWidth*0.5625)));
            }else{
                finish();
            }
        } else {
            z = super.onKeyDown(keyCode, event);
        }
        return z;
    }
}
