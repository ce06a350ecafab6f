/*
 * Runs a rescue call screen. It reads the call kind from the launching Intent, plays a dial tone
 * followed by queue music, posts a rescue request with the saved terminal data and location, and
 * starts the call through a manager obtained from MachineCallFactory. Call states reported by that
 * manager drive a progress bar; on connection they stop the audio, end a 90-second no-answer
 * countdown and start a talk-time clock, while a countdown reaching zero ends the rescue and
 * broadcasts a close event. Much call state is shared through static fields and
 * VideoSettingsManager, and remote streams are tracked by pairing view slots with stream IDs in a
 * map that initVariables must create before use.
 */
package com.synedex.ecarvideocall.call.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synedex.ecarvideocall.call.Bean.YiCheAnUserBean;
import com.synedex.ecarvideocall.call.R;
import com.synedex.ecarvideocall.call.audio.AudioPlayerListner;
import com.synedex.ecarvideocall.call.audio.EcarAudioPlayer;
import com.synedex.ecarvideocall.call.constants.Constants;
import com.synedex.ecarvideocall.call.data.http.RequestDao;
import com.synedex.ecarvideocall.call.data.http.RequestListener;
import com.synedex.ecarvideocall.call.data.http.post.video.RescueDao;
import com.synedex.ecarvideocall.call.handlecall.EcarRescueApi;
import com.synedex.ecarvideocall.call.handlecall.MachineCallFactory;
import com.synedex.ecarvideocall.call.handlecall.RescueListener;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.utils.EcarRescueUtils;
import com.synedex.ecarvideocall.call.utils.JsonParsingUtils;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;
import com.synedex.ecarvideocall.call.utils.PreferenceUtils;
import com.synedex.ecarvideocall.call.utils.SystemTools;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;
import com.synedex.ecarvideocall.call.websocket.SessionWebSocket;
import com.synedex.ecarvideocall.call.websocket.bean.RescueReponse;
import com.synedex.ecarvideocall.call.widgets.ViewLive;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class RescueLiveActivity extends BaseVideoActivity {

    public static final String dev = "1";
    public static final String style = "2";
    public static final String sourceApp = "Assistant";

    public static String thirdPartyPlayStreamID = "";
    private Activity activity;
    /**
     * Static call parameters shared by every instance; checkAndInitCallParam overwrites sosType,
     * sosReqType and isDirect from the launching Intent, so these defaults only hold until then,
     * and getRescueResult sets sosType back to 2.
     */
    public static int sosType = 2;
    public static String sosReqType = "0";
    public static boolean isDirect = false;// 是否直拨方式

    /**
     * Initial coordinates, replaced by VideoSettingsManager.lat and lng in getRescueResult right
     * before the rescue request is posted.
     */
    private String latitude = "22.543471";
    private String longitude = "113.941133";

    private String TAG = "SessionWebSocket";

    private RescueDao mRescueDao;
    private RequestDao mWebSockeConfig;
    private SessionWebSocket mSessionWebSocket;

    private BottomSheetBehavior mBehavior;

    /**
     * Render views in layout order, big view first and then small views 1 and 2, as added by
     * initViews; getFreeViewLive and releaseTextureViewAndRemoteViewIndex depend on this order,
     * and the list is handed to startRescue.
     */
    private LinkedList<ViewLive> mListViewLive = new LinkedList();
    private List<String> mListLiveViewTag = new ArrayList();
    /**
     * Snapshot of each view's live tag, replaced with a new list each time the phone starts
     * ringing.
     */
    private List<String> mListLiveViewTagForCallComing = new ArrayList();
    private LinkedList<String> mListLog = new LinkedList<>();

    private Map<String, Boolean> mMapReplayStreamID = new HashMap();
    /**
     * Maps each of the three remote view slots to the stream shown in it, with "EMPTY_STREAM_ID"
     * marking a free slot; it is null until initVariables runs, and its insertion order First,
     * Second, Third decides which free slot is handed out first.
     */
    private LinkedHashMap<ZegoAVKitCommon.ZegoRemoteViewIndex, String> mMapFreeViewIndex;

    private FrameLayout flMainContent;
    private ProgressBar mProgressBarHorizontal;
    private ImageButton handsFreeIBtn;

    protected String mPublishTitle;
    protected String mChannel;

    private TextView mTvSubMsg;

    protected ZegoAVKit mZegoAVKit;
    private boolean mEnableCamera = true;
    private boolean mEnableFrontCam = true;
    private boolean mEnableMic = true;
    private boolean mEnableTorch = false;


    private ViewLive vlBigView;

    protected boolean mHaveLoginedChannel = false;

    private int mSelectedBeauty = 0;
    private int mSelectedFilter = 0;

    private PercentRelativeLayout videoBackgroundRL;
    private ImageButton ibWaitCloseIBtn;
    private TextView ibWaitCloseTV;
    private TextView tvTime;
    private ImageButton toggleCameraIBtn;
    private PercentRelativeLayout toggleCameraLayout;
    private ImageButton ibSilentIBtn;
    private TextView handsFreeTV;
    private TextView ibsilentTV;
    private PercentRelativeLayout silentLayout;

    /**
     * Set when the phone rings; the idle branch of the phone listener acts only after this has
     * been set.
     */
    private boolean mHostHasBeenCalled = false;

    private ViewLive vlSmallView1;

    private int publishStopCount = 1;
    private Handler upTimeHandler;//计时
    private Handler timeCountHandler;//计时返回
    private Handler timeDelayHandler;//时间延迟
    private Handler rePublishHandler;
    private Handler heartBeatHandler;

    private DisplayManager.DisplayListener mDisplayListener;


    private boolean isSilent = false;
    private boolean isHandsFreeIBtn = true;
    private boolean isSecondReq = false;
    private boolean isVideoSucc = false;
    private boolean isDisDownAppPage = false;

    private ZegoAVKitCommon.ZegoCameraCaptureRotation mZegoCameraCaptureRotation = ZegoAVKitCommon.ZegoCameraCaptureRotation.Rotate_0;
    private ImageView audioPhotoIV;


    /**
     * Set when the network drops (message 2011); init then skips starting a call and onPause
     * returns early.
     */
    private boolean hasHangOn = false;
    private EcarAudioPlayer audioPlayer;


    public String form = "videoLifeRescue";
    /**
     * Call kind from ECARCALL_SOS_TYPE: 2 is video life rescue, 3 intercom road rescue, 13
     * intercom accident guide; the view code branches on 2 and 3 to choose which buttons show.
     */
    private int requestType = 2;
    /**
     * Sent with the rescue request; initViews maps requestType to a skill code, and this default
     * applies until that runs.
     */
    private String skillCode = "LifeRescue";

    /**
     * Makes stopAudio release the audio player at most once; loginAndPlay clears it again.
     */
    private boolean hasStopAudio = false;
    public void doLiveBusinessAfterLoginChannel() {}

    public void afterPlayingSuccess(String streamID) {}

    public void afterPublishingSuccess(String streamID) {}

    public void afterPlayingStop(String streamID) {}

    public void afterPublishingStop(String streamID) {}

    private LinearLayout llOpenMember;

    /**
     * Audio stage: 1 plays the dial tone, 2 the queue music, 3 means stopAudio has run and the
     * dial tone is not started again.
     */
    private int play_state = 1;
    private boolean isAudio = false;
    private boolean isVideo = false;
    private boolean videoVisible = false;
    /**
     * Marks an abnormal end, such as no answer within the countdown or a network loss; onPause and
     * onDestroy copy it into VideoSettingsManager.isError, and onPause also broadcasts
     * CALL_BACK_REQUEST for type 2 calls.
     */
    private boolean isError = false;
    private boolean isFrontCam = true;
    private boolean isLoudSpeaker = true;
    private ImageView ivAudioIcon;
    private TextView tvHandsFree;
    private PercentRelativeLayout handsFreeLayout;

    /**
     * Call manager created in initCallParam; the button listeners and the countdown timeout call
     * into it.
     */
    private EcarRescueApi ecarRescueApi;

    /**
     * Created at the end of initViews on the voice-call audio stream and released in onDestroy.
     */
    MediaPlayer player;


    /**
     * Passed to the call manager in initCallParam; its handleMessage reads msg.what and takes no
     * action.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    private PhoneStateListener mPhoneStateListener;


    /**
     * Handles numeric status codes: 2 stops the countdown, 5 switches to the connected layout and
     * starts the talk-time clock, 2005 toasts that the phone is online, 2008 reads typeText and
     * content from the bundle, and 2011 ends the call after a network loss.
     */
    Handler videoHandler = new Handler() {
        public void handleMessage(android.os.Message m) {
            super.handleMessage(m);
            Bundle data;
            String typeText ;
            String content;
            switch (m.what) {
                case 2:
                    if (timeCountHandler != null) {
                        timeCountHandler.removeCallbacks(timeCountRunnable);
                    }
                    break;
                case 5:
                    // Resetting curse to 0 turns it from the countdown into the talk-time counter
                    // that timeRunnable increments.
                    curse = 0;
                    if (timeCountHandler != null) {
                        timeCountHandler.removeCallbacks(timeCountRunnable);
                    }
                    // Type 3 (intercom) hides the silent button and shows hands-free; type 2
                    // (video) shows both.
                    if (requestType == 3) {
                        silentLayout.setVisibility(View.GONE);
                        handsFreeLayout.setVisibility(View.VISIBLE);
                    } else if (requestType == 2) {
                        silentLayout.setVisibility(View.VISIBLE);
                        handsFreeLayout.setVisibility(View.VISIBLE);
                    }
                    upTimeHandler.postDelayed(timeRunnable, 1000);
                    break;
                case 2005:
                    Toast.makeText(VideoSettingsManager.getInstance().getContext(), "手机在线，正在连接", Toast.LENGTH_SHORT).show();
                    break;
                case 2008:
                    data = m.getData();
                    typeText = data.getString("typeText");
                    content = data.getString("content");
                    break;
                case 2011:
                    LogUtil.i(TAG, "网络断开，退出视频===========");
                    // hasHangOn makes init skip starting a call and onPause return early; isError
                    // is picked up by onPause and onDestroy.
                    hasHangOn = true;
                    try {
                        isError = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // finish only schedules the close, so the toast below still shows.
                    finish();
                    Toast.makeText(VideoSettingsManager.getInstance().getContext(), getString(R.string.network_disconnect), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Seconds counter shared by both timers: it starts at 90 and counts down to 0 while waiting
     * for an answer, then is reset to 0 and counts up as talk time once the call connects.
     */
    private int curse = 90;
    private int hour = 0;
    private int minute = 0;
    private int sec = 0;
    private String hh = "";
    private String mm = "";
    private String ss = "";

    /**
     * Adds a second and shows the total as hh:mm:ss; for example curse 3725 gives hour 1, minute
     * 2, sec 5 and the text 01:02:05. Each run reposts itself one second later until onDestroy
     * clears upTimeHandler; past 99 hours the hour part grows beyond two digits.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {

            // Incrementing before formatting means the first tick after a reset to 0 displays
            // 00:00:01.
            curse += 1;

            hour = curse / 3600;
            minute = (curse % 3600) / 60;
            sec = curse % 60;

            if (hour < 10) {
                hh = "0" + hour;
            } else {
                hh = hour + "";
            }

            if (minute < 10) {
                mm = "0" + minute;
            } else {
                mm = minute + "";
            }

            if (sec < 10) {
                ss = "0" + sec;
            } else {
                ss = sec + "";
            }

            tvTime.setText(hh + ":" + mm + ":" + ss);

            upTimeHandler.postDelayed(timeRunnable, 1000);
        }
    };

    /**
     * Posted by checkDialTime when the last dial was under five seconds ago, so the delayed
     * attempt still goes through loginAndPlay.
     */
    Runnable timeDelayRunnable = new Runnable() {
        @Override
        public void run() {
            loginAndPlay();
        }
    };

    /**
     * Only shows the poor-network retry toast with the current publishStopCount.
     */
    Runnable rePublishRunnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(VideoSettingsManager.getInstance().getContext(), "您的网络差，第" + (publishStopCount) + "次重新发布",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Counts the wait for an agent down by one second per run. At 0 it marks an error, sets result
     * and close type 90, ends the rescue through the call manager, broadcasts CloseVideoEvent with
     * that type and finishes; at any other value it reposts itself. Starting at 90 with the first
     * post one second after onCreate, the timeout fires about 90 seconds after creation.
     */
    Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            curse -= 1;
            String secondsLeftText = "";
            // secondsLeftText is the seconds left above 30, e.g. curse 75 gives "45"; it is not shown
            // anywhere.
            if (curse >= 30) {
                secondsLeftText = ((curse - 30) + "");
            }
            if (curse == 0) {
                LogUtil.e(TAG, "90秒没有坐席应答，主动挂断电话");
                isError = true;
                timeCountHandler.removeCallbacks(timeCountRunnable);

                // closeVideoType is set before the broadcast below reads it.
                setResult(90);
                closeVideoType = 90;
                ecarRescueApi.finishRescue();

                Intent intent = new Intent();
                intent.setAction("com.synedex.video.CloseVideoEvent");
                intent.putExtra("com.synedex.video.CloseVideoType", closeVideoType);
                VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
                finish();

            } else if (curse == 30) {
                timeCountHandler.postDelayed(timeCountRunnable, 1000);
            } else {
                timeCountHandler.postDelayed(timeCountRunnable, 1000);
            }

        }
    };
    /**
     * An Integer, so it stays null until the timeout sets 90; the "1000" call state broadcasts
     * whatever it holds at that moment.
     */
    private Integer closeVideoType;
    private int screetTag = 0;

    /**
     * Reads the call parameters and starts the dial tone before the layout exists, then binds
     * views, starts the 90-second countdown and asks for camera and microphone permissions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "进入生命救援");
        VideoSettingsManager.isDial = true;
        VideoSettingsManager.isError = false;
        // A recreated activity, one with saved state, is closed at once instead of restarted, so a
        // call is only started from a fresh launch.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        new Random();

        // initViews below relies on form and requestType, which this call sets from the Intent.
        initEcarCallParam();
        setContentView(R.layout.frament_rescue_live_new);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        VideoSettingsManager.getInstance();
        mSessionWebSocket = VideoSettingsManager.sessionWebSocket;
        mZegoAVKit = VideoSettingsManager.getInstance().getZegoAVKit();
        getIntent();
        LogUtil.e(TAG, "救援  form=" + form + " requestType= " + requestType + " sosReqType= " + sosReqType);
        initViews(savedInstanceState);
        // Only direct-dial calls open the web socket here; onDestroy closes it.
        if (isDirect) {
            VideoSettingsManager.getInstance().openWebSocket();
        }
        audioAndVideo();
        // First countdown tick one second after creation; the handler exists because initViews has
        // just created it.
        timeCountHandler.postDelayed(timeCountRunnable, 1000);
        videoBackgroundRL.setBackgroundResource(0);

        checkAndRequestPermissions();
    }


    /**
     * Copies ECARCALL_SOS_TYPE (default 0), ECARCALL_SOS_REQTYPE and ECARCALL_SOS_DIRECT into the
     * static fields and derives form and requestType from the type. It returns false only when
     * getIntent returns null; a missing type still succeeds with sosType 0 and an empty form.
     */
    private boolean checkAndInitCallParam() {
        boolean initSucc = false;
        Intent intent = getIntent();
        if (intent != null){
            sosType = intent.getIntExtra("ECARCALL_SOS_TYPE",0);
            sosReqType = intent.getStringExtra("ECARCALL_SOS_REQTYPE");
            isDirect = intent.getBooleanExtra("ECARCALL_SOS_DIRECT",false);

            form = getSosType(sosType);
            requestType = sosType;
            initSucc = true;
        } else {
            EcarRescueUtils.ttsAndToast(this, "未指定服务类型", true);
        }

        return initSucc;
    }

    /**
     * Maps 2, 3 and 13 to their form names; any other value yields an empty string, which matches
     * neither the "video" nor the "intercom" check in initViews.
     */
    private String getSosType(int sosType) {
        String value = "";

        if (sosType == 2){
            value = "videoLifeRescue";
        }else if (sosType == 3){
            value = "intercomRoadRescue";
        }else if (sosType == 13){
            value = "intercomAccidentGuide";
        }

        return value;
    }

    /**
     * On failure destroys the call manager and finishes. On success plays the dial tone, stores a
     * session id built from the registration info in VideoSettingsManager.rescueSessionId, then
     * either fetches the web socket configuration or calls init directly, depending on
     * IS_NEED_WEBSOCKT_CONFIGINFO.
     */
    private  void initEcarCallParam(){
        if (!checkAndInitCallParam()){
            uninitEcarCallParam();
            return;
        } else {
            initAndPlayAudio();
            VideoSettingsManager.rescueSessionId = Constants.getCallNo(
                    VideoSettingsManager.getNewRegisterInfoBean());

            if (IS_NEED_WEBSOCKT_CONFIGINFO) {
                getWebSocketConfig();

            } else {
                init();
            }
        }
    }

    private void uninitEcarCallParam() {
        LogUtil.i(TAG, "--------------<uninitEcarCallParam");
        MachineCallFactory.destroyCallManager();
        finish();
    }



    /**
     * The completion listener chains dial tone into queue music: when stage 1 finishes it switches
     * to queuenusic.mp3 and stage 2, and when stage 2 finishes it only resets to 1 without
     * starting another file.
     */
    private void initAndPlayAudio(){
        audioPlayer = new EcarAudioPlayer(getApplicationContext(), true);
        audioPlayer.setAudioPlayerListner(new AudioPlayerListner(){

            @Override
            public void onError(MediaPlayer mediaPlayer, int i, int i1) {

            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // 拨号音播完后循环播放排队音乐
                if (play_state == 1) {
                    play_state = 2;
                    setPlaySrc("queuenusic.mp3");
                } else if (play_state == 2) {
                    resetPlayerState();
                }
            }
        });

        LogUtil.e(TAG,"播拨号音频");
        // Stage 3 means stopAudio already ran, so the dial tone is not started.
        if (3 == play_state) {
            LogUtil.e(TAG,"Don't playAudio because has stopped*******************!!!!");
        } else {
            setPlaySrc("waitforservice.wav");
        }

    }


    /**
     * Called when the call connects and on every onPause. Setting stage 3 stops the completion
     * chain, and the player is released at most once until loginAndPlay clears hasStopAudio.
     */
    public void stopAudio(){

        LogUtil.e(TAG,"停止播放拨号音");

        play_state = 3;

        if (!hasStopAudio) {
            if (audioPlayer != null){
                LogUtil.e(TAG,"RescueLie执行关闭音频");
                audioPlayer.release();
                hasStopAudio = true;
            }
        }


    }

    /**
     * Opens the named file from the app's assets and hands the descriptor to the player; a missing
     * asset or player error is logged and swallowed, leaving playback as it was.
     */
    private void setPlaySrc( String path) {

        try {
            LogUtil.e(TAG,"RescueLiveActivity setPlaySrc");
            AssetFileDescriptor in = getAssets().openFd(path);
            audioPlayer.setPlayerSrc(in);
        } catch (Exception e) {
            LogUtil.e(TAG,"RescueLiveActivity setPlaySrc error"+e.toString());
            e.printStackTrace();
        }

    }


    /**
     * Gets the call manager for the current form, type and request type, and turns its call states
     * into UI changes. States 1005, 1003 and 1004 advance the progress bar by 20, 30 and 50,
     * adding up to 100; 1000 means connected; 1006 broadcasts close type 1002 and finishes; 3006
     * finishes; other states are ignored.
     */
    private void initCallParam() {
        ecarRescueApi = MachineCallFactory.getCallManagerInstance(VideoSettingsManager.getInstance().getContext(),
                form,sosType, sosReqType, mHandler);
        ecarRescueApi.setOnCallListener(new RescueListener() {
            @Override
            public void onCallError(int errorCode) {
            }

            @Override
            public void onCallState(String callState) {
                switch (callState) {
                    case "1005":
                        mProgressBarHorizontal.incrementProgressBy(20);
                        break;
                    case "1003":
                        mProgressBarHorizontal.incrementProgressBy(30);
                        break;
                    case "1004":
                        mProgressBarHorizontal.incrementProgressBy(50);
                        break;
                    // Connected: hide the progress bar, pick buttons by type, move the small view
                    // to full screen for video calls, stop the countdown and dial tone, and start
                    // the talk-time clock from 0.
                    case "1000":
                        mProgressBarHorizontal.incrementProgressBy(100);
                        mProgressBarHorizontal.setVisibility(View.GONE);
                        if (requestType == 3) {
                            silentLayout.setVisibility(View.GONE);
                            handsFreeLayout.setVisibility(View.VISIBLE);
                        } else if (requestType == 2) {
                            silentLayout.setVisibility(View.VISIBLE);
                            handsFreeLayout.setVisibility(View.VISIBLE);
                            try {
                                if (vlSmallView1 != null) {
                                    if (vlBigView != null) {
                                        if (mZegoAVKit != null) {
                                            vlSmallView1.toFullScreen(vlBigView, mZegoAVKit);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("yang", e.toString());
                            }
                        }
                        sendCloseVideoType(closeVideoType);
                        curse = 0;
                        // 停止拨号音频
                        stopAudio();
                        if (timeCountHandler != null) {
                            timeCountHandler.removeCallbacks(timeCountRunnable);
                        }
                        upTimeHandler.postDelayed(timeRunnable, 1000);
                        break;
                    case "1006":
                        sendCloseVideoType(1002);
                        finish();
                        break;
                    case "3006":
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        // Starts on the loudspeaker, matching the initial true of isHandsFreeIBtn.
        ecarRescueApi.setBuiltInSpeaker(true);
    }


    /**
     * Broadcasts com.synedex.video.CloseVideoEvent with the given type under
     * com.synedex.video.CloseVideoType through the shared context from VideoSettingsManager; the
     * type may be null.
     */
    private void sendCloseVideoType(Integer closeType) {
        Intent intent = new Intent();
        intent.setAction("com.synedex.video.CloseVideoEvent");
        intent.putExtra("com.synedex.video.CloseVideoType",closeType);
        VideoSettingsManager.getInstance().getContext().sendBroadcast(intent);
    }

    /**
     * For type 3 hides the silent button and camera toggle and shows the audio photo; other types
     * are left unchanged. INVISIBLE keeps the space those buttons occupy.
     */
    private void audioAndVideo(){
        if (requestType == 3) {
            silentLayout.setVisibility(View.INVISIBLE);
            if (toggleCameraLayout != null) {
                toggleCameraLayout.setVisibility(View.INVISIBLE);
            }
            audioPhotoIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the call manager first, so it exists even when no call is started. Skips starting
     * once the network has dropped, and finishes with a toast when no network is available.
     */
    @Override
    public void init() {
        initCallParam();
        LogUtil.e(TAG, "RescueLiveActivity  init");
        activity = this;
        if (hasHangOn) {

            LogUtil.e(TAG, "RescueLiveActivity  hasHangon");

        } else {

            if (SystemTools.isNetworkAvailable(VideoSettingsManager.getInstance().getContext())) {
                // Only request types 2, 3 and 13 start a rescue; others leave the activity open with
                // nothing started.
                if (requestType == 3 || requestType == 2 || requestType == 13) {
                    requestRescue();
                    ecarRescueApi.startRescue(mListViewLive);
                }
            } else {
                LogUtil.e(TAG, "网络不可用");
                Toast.makeText(VideoSettingsManager.getInstance().getContext(),
                        getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Clears hasStopAudio so a later stopAudio may release the player again, then runs startVideo,
     * which only resets the remote view slots; isVideo is set just before it is tested, so that
     * branch always runs.
     */
    public void loginAndPlay() {
        LogUtil.e(TAG, "loginAndPlay");
        hasStopAudio = false;
        isVideo = true;
        if (isVideo) {
            isVideo = false;
            startVideo();
        }

    }

    /**
     * Creates a fresh slot map with all three remote view indexes free, discarding any earlier
     * stream assignments.
     */
    protected void initVariables() {
        LogUtil.e(TAG, "/r/n");
        LogUtil.e(TAG, "救援initVariables=========================================");

        mMapFreeViewIndex = new LinkedHashMap<>();
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.First, "EMPTY_STREAM_ID");
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.Second, "EMPTY_STREAM_ID");
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.Third, "EMPTY_STREAM_ID");
    }

    /**
     * Maps ConnectivityManager.TYPE_MOBILE and TYPE_WIFI to display labels; any other type gives
     * an empty string.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            connType = "3G网络数据";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            connType = "WIFI网络";
        }
        return connType;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because stopAudio sets stage 3, leaving the screen silences the dial tone for good.
        stopAudio();
        // Only a failed video life rescue (type 2) reports back by setting the global error flag
        // and broadcasting CALL_BACK_REQUEST.
        if (isError) {
            if (requestType == 2) {
                VideoSettingsManager.isError = true;
                Intent sendIntent = new Intent();
                sendIntent.setAction("CALL_BACK_REQUEST");
                sendBroadcast(sendIntent);
            }
        }

        // isDisDownAppPage is a one-shot flag, cleared by the next pause.
        if (isDisDownAppPage) {
            isDisDownAppPage = false;
        } else {
            LogUtil.e(TAG, "onPause=======");
            if (hasHangOn) {
                return;
            }
        }


    }

    // 按已记录的LiveTag重新拉流、推流，当前各类型均不做处理
    protected void replayAndRepublish() {
        int expectedCount = mListLiveViewTag.size();
        for (int i = 0; i < expectedCount; i++) {
            int arControl = ViewLive.getStreamOrdinalFromLiveTag(mListLiveViewTag.get(i));
            String streamID = ViewLive.getStreamIDFromLiveTag(mListLiveViewTag.get(i));
            switch (arControl) {
                default:
                    break;
            }
        }
    }

    protected void replayAndRepublishAfterRingOff() {
    }

    /**
     * Claims a view and a remote view slot for a third-party stream. It returns unchanged when the
     * stream already has a slot, the index is null or every view is busy; otherwise it records the
     * stream under the slot and tags the first free view, which getFreeViewLive has made visible,
     * with the index code and stream ID.
     */
    protected void startPlayThird(final String thirdPartyStreamID, final ZegoAVKitCommon.ZegoRemoteViewIndex remoteViewIndex) {
        LogUtil.e(TAG, "startPlayThird===========streamID" + thirdPartyStreamID);

        if (isStreamExisted(thirdPartyStreamID)) {// 当前拉流已经存在，不执行拉流操作
            return;
        }

        ZegoAVKitCommon.ZegoRemoteViewIndex remoteViewIndexTmp = remoteViewIndex;

        if (null == remoteViewIndexTmp) {// 参数为空，不执行拉流操作
            return;
        }

        ViewLive viewLiveTmp = getFreeViewLive();
        if (viewLiveTmp == null) {
            return;
        }

        mMapFreeViewIndex.put(remoteViewIndexTmp, thirdPartyStreamID);
        viewLiveTmp.setLiveTag(remoteViewIndexTmp.code, thirdPartyStreamID);
    }

    /**
     * Replays saved tags only when restoring from saved state.
     */
    protected void doBusiness(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            replayAndRepublish();
        }
    }

    // 释放streamID对应的ViewLive，后面的视图依次前移，并释放对应的RemoteViewIndex
    // param streamID 订阅端想要关闭的流ID
    protected void releaseTextureViewAndRemoteViewIndex(String streamID) {
        // Example with views A, B, C all busy and A released: A takes B's tag and quality, B takes
        // C's, and C is freed; if B were already free, the loop stops at once and A itself is
        // freed.
        int viewLiveCount = mListViewLive.size();
        for (int i = 0; i < viewLiveCount; i++) {
            ViewLive currentViewLive = mListViewLive.get(i);
            if (currentViewLive.getStreamID().equals(streamID)) {
                // 用后面的视频流信息
                int j = i;
                for (; j < viewLiveCount - 1; j++) {
                    ViewLive nextViewLive = mListViewLive.get(j + 1);

                    // The shift stops at the first free view, which ends the busy run.
                    if (nextViewLive.isFree()) {
                        break;
                    }
                    switch (nextViewLive.getStreamOrdinal()) {

                        default:
                            currentViewLive.setLiveTag(nextViewLive.getLiveTag());
                            currentViewLive.setLiveQuality(nextViewLive.getLiveQuality());
                            currentViewLive = nextViewLive;
                            break;
                    }
                }
                // j now points to the last busy view of the run, which is freed; if no view
                // carries streamID, nothing here runs.
                mListViewLive.get(j).setFree();
                break;
            }
        }

        // Frees only the first slot mapped to this stream.
        if (mMapFreeViewIndex != null) {
            for (ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex : mMapFreeViewIndex.keySet()) {
                if (mMapFreeViewIndex.get(zegoRemoteViewIndex).equals(streamID)) {
                    mMapFreeViewIndex.put(zegoRemoteViewIndex, "EMPTY_STREAM_ID");
                    break;
                }
            }
        }



    }

    /**
     * Returns the first slot still holding EMPTY_STREAM_ID in First, Second, Third order, or null
     * when all three are taken.
     */
    protected ZegoAVKitCommon.ZegoRemoteViewIndex getFreeZegoRemoteViewIndex() {
        for (ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex : mMapFreeViewIndex.keySet()) {
            if ("EMPTY_STREAM_ID".equals(mMapFreeViewIndex.get(zegoRemoteViewIndex))) {
                return zegoRemoteViewIndex;
            }
        }
        return null;
    }

    /**
     * Returns the first free view in list order and makes it visible as a side effect, or null
     * when every view is busy.
     */
    protected ViewLive getFreeViewLive() {
        int expectedCount = mListViewLive.size();
        for (int i = 0; i < expectedCount; i++) {
            ViewLive viewLiveTmp = mListViewLive.get(i);
            if (viewLiveTmp.isFree()) {
                viewLiveTmp.setVisibility(View.VISIBLE);
                return viewLiveTmp;
            }
        }
        return null;
    }

    /**
     * Registers with TelephonyManager for call-state changes. Ringing records that a call came in
     * and snapshots each view's live tag; the idle state acts only if ringing was seen first, and
     * then only builds a ZegoUser from the stored user ID and name.
     */
    protected void initPhoneCallingListener() {
        mPhoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    //电话等待接听
                    case TelephonyManager.CALL_STATE_RINGING:
                        mHostHasBeenCalled = true;

                        // 来电时保存当前各视图的LiveTag
                        mListLiveViewTagForCallComing = new ArrayList<>();
                        int expectedCount = mListViewLive.size();
                        for (int i = 0; i < expectedCount; i++) {
                            mListLiveViewTagForCallComing.add(mListViewLive.get(i).getLiveTag());
                        }

                        break;
                    //电话挂机
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mHostHasBeenCalled) {
                            ZegoUser hostUser = new ZegoUser(PreferenceUtil.getInstance().getUserID(),
                                    PreferenceUtil.getInstance().getUserName());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
        int events = PhoneStateListener.LISTEN_CALL_STATE;
        telephonyManager.listen(mPhoneStateListener, events);
    }


    /**
     * Scans the slot map's stream IDs; any exception, including the null map before initVariables,
     * is caught and reported as not existing.
     */
    protected boolean isStreamExisted(String streamID) {
        try {
            for (String streamIDTmp : mMapFreeViewIndex.values()) {
                if (streamIDTmp.equals(streamID)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void startVideo() {
        initVariables();
    }

    /**
     * With network available, posts the rescue request and resets the view slots; without it,
     * toasts and finishes.
     */
    public void requestRescue() {
        LogUtil.i(TAG, "requestRescue==========");
        if (SystemTools.isNetworkAvailable(VideoSettingsManager.getInstance().getContext())) {
            getRescueResult();
            loginAndPlay();
        } else {
            Toast.makeText(VideoSettingsManager.getInstance().getContext(),
                    getString(R.string.network_unuseable), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Posts the rescue request with terminal data from the saved registration bean, the current
     * location and the session id, and returns without posting when the bean or its terminal is
     * missing.
     */
    private void getRescueResult() {

        if (mRescueDao == null) {
            mRescueDao = new RescueDao();
        }
        // The listener is set on every call, replacing the previous one. A failure retries once:
        // the first failure sets isSecondReq and calls this method again, a second failure clears
        // it, and a success clears it too.
        mRescueDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object obj) {

                isSecondReq = false;
                String result = obj.toString();
                LogUtil.e("RescueLiveActivity上传", "RescueLiveActivity--【上传当前的位置】服务器返回的结果：" + result);
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.e("RescueLiveActivity上传", "一键通救援返回的结果：" + result);
                    RescueReponse reponse = JsonParsingUtils.jsonToObjectForFastJson(result, RescueReponse.class);
                }
            }

            @Override
            public void onFailer(String errorCode, String msg) {
                LogUtil.e("RescueLiveActivity上传", "错误码：" + errorCode + "," + "错误信息：" + msg);
                // 失败后重试一次
                if (!isSecondReq) {
                    isSecondReq = true;
                    getRescueResult();
                } else {
                    isSecondReq = false;
                }
            }
        }, null);


        String cid = "";
        String voiceCallNumber = "";
        String terminalId = "";
        String imei = "";
        String mobile = "";

        YiCheAnUserBean objectFromString = (YiCheAnUserBean) PreferenceUtil.getInstance()
                .getObjectFromString("com.synedex.rescue.register.yema.bean");
        // If reading the terminal throws, mobile is reset to empty while fields read before the
        // failure keep their values.
        try {
            if (objectFromString == null || objectFromString.getTerminal() == null) {
                LogUtil.e(TAG, "NewRegisterInfoBean为空");
                return;
            }
            cid = objectFromString.getTerminal().getCid() + "";
            // imei
            imei = objectFromString.getTerminal().getImei();
            terminalId = objectFromString.getTerminal().getTerminalId() + "";
            // 平台终端id
            voiceCallNumber = objectFromString.getTerminal().getPlatformsTerminalId() + "";
            mobile = objectFromString.getTerminal().getMobile();

        } catch (Exception e) {
            e.printStackTrace();
            mobile = "";
        }

        latitude = VideoSettingsManager.lat;
        longitude = VideoSettingsManager.lng;

        String.valueOf(sosReqType);

        String sessionId = VideoSettingsManager.rescueSessionId;

        // Overwrites the static sosType with 2 just before the post, so the request carries 2 and
        // later readers of the field see 2.
        sosType = 2;

        LogUtil.e("RescueLiveActivity上传",
                "RescueLiveActivity--【上传当前的位置】：--lat == " + latitude + "--lng == " + longitude + "" + "VideoSettingsManager.rescueSessionId=" + VideoSettingsManager.rescueSessionId);
        mRescueDao.getRequestInfoByPost(mobile, "20ddd", cid, "", imei, terminalId, latitude, longitude, sosType, null, sosReqType, voiceCallNumber, skillCode, sessionId, 3);
    }

    /**
     * Clears shared call state and stores the end time as lastdial, which checkDialTime uses to
     * space dials five seconds apart. It removes pending callbacks from three of the timers so no
     * tick runs after destruction, copies isError into the global flag, releases the MediaPlayer,
     * destroys the call manager and releases the SDK.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG,"RescueLiveActivity onDestroy()");
        VideoSettingsManager.isDial = false;
        // Direct calls close the web socket here, and it is closed again for every call at the
        // end.
        if (isDirect) {
            VideoSettingsManager.getInstance().closeWebSocket();
        }

        PreferenceUtils.setPrefString(VideoSettingsManager.getInstance().getContext(),
                "lastdial", String.valueOf(System.currentTimeMillis()));
        VideoSettingsManager.isPlaying = false;
        SessionWebSocket.ioSessionId = "";
        if (upTimeHandler != null) {
            upTimeHandler.removeCallbacksAndMessages(null);
        }
        if (timeCountHandler != null) {
            timeCountHandler.removeCallbacksAndMessages(null);
        }
        if (heartBeatHandler != null) {
            heartBeatHandler.removeCallbacksAndMessages(null);
        }
        if (isError) {
            VideoSettingsManager.isError = true;
        }

        if (player != null) {
            player.release();
        }

        MachineCallFactory.destroyCallManager();
        VideoSettingsManager.getInstance().releaseSDK();
        VideoSettingsManager.getInstance().closeWebSocket();
    }


    /**
     * Delays loginAndPlay until five seconds have passed since lastdial. Example: a dial 2000 ms
     * ago posts timeDelayRunnable after 3000 ms; 7000 ms ago, or no stored value (the default is
     * now, giving a gap of about 0), calls loginAndPlay at once. A future timestamp gives a
     * negative gap and also proceeds at once.
     */
    public void checkDialTime() {
        LogUtil.e(TAG,"checkDialTime");
        String lastdialTime = PreferenceUtils.getPrefString(VideoSettingsManager.getInstance().getContext(),
                "lastdial", String.valueOf(System.currentTimeMillis()));
        if (!StringUtils.isNotEmpty(lastdialTime))
            return;
        long time = System.currentTimeMillis() - Long.valueOf(lastdialTime);
        LogUtil.e(TAG,"checkDialTime   timeDelay="+time);
        // 距上次拨打不足5秒则延迟到满5秒再拨
        if (time < 5 * 1000 && time > 0) {

            try {
                timeDelayHandler.postDelayed(timeDelayRunnable, (5 * 1000) - time);
            } catch (Exception e) {
                LogUtil.e(TAG,"checkDialTime " + e.toString());
                e.printStackTrace();
            }


        } else {
            loginAndPlay();
        }

    }


    /**
     * Returns to the dial-tone stage; the completion listener calls it after the queue music
     * finishes.
     */
    private void resetPlayerState(){
        LogUtil.e(TAG,"resetPlayerState");
        play_state = 1;
    }

    /**
     * Deletes recursively, children first and then the directory through the final delete; for a
     * plain file the final delete runs a second time on a path that is already gone.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        }
        file.delete();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 0 is only logged; every key goes on to the default handling.
        if (keyCode == 0) {
            LogUtil.i(TAG, "按下home键");
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Requests only the camera and microphone permissions not yet granted, together, with request
     * code 1; nothing is asked when both are granted.
     */
    private void checkAndRequestPermissions(){
        List<String> missing = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!missing.isEmpty()) {
            // Request the permissions
            ActivityCompat.requestPermissions(this,
                    missing.toArray(new String[0]),
                    1);
        }
    }


    /**
     * Binds views and creates the five timer handlers on the current looper, which onCreate needs
     * before posting the countdown. It styles intercom calls, fills mListViewLive in big, small 1,
     * small 2 order, maps requestType to skillCode, and wires buttons whose meaning depends on
     * form.
     */
    protected void initViews(Bundle savedInstanceState) {
        fragment_live = (CoordinatorLayout) findViewById(R.id.fragment_live);
        // Consumes every touch that reaches the root layout so it goes no further.
        fragment_live.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        videoBackgroundRL = (PercentRelativeLayout) findViewById(R.id.video_background_rl);

        ibWaitCloseIBtn = (ImageButton) findViewById(R.id.ib_wait_close);
        ibWaitCloseTV = (TextView) findViewById(R.id.ib_wait_close_tv);
        tvTime = (TextView) findViewById(R.id.tv_time);
        silentLayout = (PercentRelativeLayout) findViewById(R.id.silent_layout);
        ibSilentIBtn = (ImageButton) findViewById(R.id.ib_silent);
        ibsilentTV = (TextView) findViewById(R.id.ib_silent_tv);
        toggleCameraIBtn = (ImageButton) findViewById(R.id.toggle_camera);
        mProgressBarHorizontal = (ProgressBar) findViewById(R.id.progressBarHorizontal);

        handsFreeLayout = (PercentRelativeLayout) findViewById(R.id.hands_free_layout);
        handsFreeTV = (TextView) findViewById(R.id.hands_free_tv);
        audioPhotoIV = (ImageView) findViewById(R.id.audio_photo_iv);

        upTimeHandler = new Handler(Looper.myLooper());
        timeDelayHandler = new Handler(Looper.myLooper());
        rePublishHandler = new Handler(Looper.myLooper());
        timeCountHandler = new Handler(Looper.myLooper());
        heartBeatHandler = new Handler(Looper.myLooper());

        ivAudioIcon = (ImageView) findViewById(R.id.audio_photo_iv);
        tvHandsFree = (TextView) findViewById(R.id.hands_free_tv);
        // Intercom forms reuse the camera and silent buttons as speaker and mute controls, so
        // their images and labels are swapped.
        if (form.contains("intercom")) {
            fragment_live.setBackgroundResource(R.drawable.audio_bg);
            ivAudioIcon.setVisibility(View.VISIBLE);
            toggleCameraIBtn.setBackgroundResource(R.drawable.live_loud);
            ibSilentIBtn.setBackgroundResource(R.drawable.silence);
            ibsilentTV.setText("静音");
            tvHandsFree.setText("免提");
        }

        vlBigView = (ViewLive) findViewById(R.id.vl_big_view);
        if (vlBigView != null) {
            mListViewLive.add(vlBigView);
        }
        vlSmallView1 = (ViewLive) findViewById(R.id.vl_small_view1);
        if (vlSmallView1 != null) {
            // Tapping a small view swaps it into the big view through the SDK instance.
            vlSmallView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (vlSmallView1 != null) {
                            if (vlBigView != null) {
                                if (mZegoAVKit != null) {
                                    vlSmallView1.toFullScreen(vlBigView, mZegoAVKit);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("yang", e.toString());
                    }
                }
            });
            mListViewLive.add(vlSmallView1);
        }
        final ViewLive vlSmallView2 = (ViewLive) findViewById(R.id.vl_small_view2);
        if (vlSmallView2 != null) {
            vlSmallView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vlSmallView2.toFullScreen(vlBigView, mZegoAVKit);
                }
            });
            mListViewLive.add(vlSmallView2);
        }

        // Types without a case, including 0 from a missing extra, keep the current skillCode.
        switch (requestType) {
            case 2:
                skillCode = "LifeRescue";
                break;
            case 3:
                skillCode = "RoadRescue";
                break;
            case 11:
                skillCode = "FatigueAccompany";
                break;
            case 13:
                skillCode = "CarTrouble";
                break;
            default:
                break;
        }

        // For video forms the camera button flips between front and back cameras; every other
        // form, including an empty one, gets the speaker and mute behavior below.
        if (form.contains("video")) {
            toggleCameraIBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFrontCam){
                        isFrontCam = true;
                    }else {
                        isFrontCam = false;
                    }
                    ecarRescueApi.setFrontCam(isFrontCam);

                }
            });
            // 视频模式下该按钮用于开关闪光灯
            ibSilentIBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSilent) {
                        ibSilentIBtn.setBackgroundResource(R.drawable.flash);
                        isSilent = false;
                    } else {
                        ibSilentIBtn.setBackgroundResource(R.drawable.flash_pressed);
                        isSilent = true;
                    }

                    // isSilent doubles as the torch state here, so true means the torch is on.
                    ecarRescueApi.enableTorch(isSilent);
                }
            });
        } else {
            toggleCameraIBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isHandsFreeIBtn) {
                        toggleCameraIBtn.setBackgroundResource(R.drawable.live_unloud);
                        isHandsFreeIBtn = false;
                    } else {
                        isHandsFreeIBtn = true;
                        toggleCameraIBtn.setBackgroundResource(R.drawable.live_loud);
                    }

                    // true routes audio to the loudspeaker; the image shows live_unloud while it
                    // is off.
                    ecarRescueApi.setBuiltInSpeaker(isHandsFreeIBtn);
                }
            });
            ibSilentIBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSilent) {
                        ibSilentIBtn.setBackgroundResource(R.drawable.silence);
                        isSilent = false;
                    } else {
                        ibSilentIBtn.setBackgroundResource(R.drawable.silence_pressed);
                        isSilent = true;
                    }

                    // The mic is enabled while not silent, so one tap mutes and the next unmutes.
                    ecarRescueApi.enableMic(!isSilent);
                }
            });
        }

        // Ends the rescue through the call manager when it exists and closes the screen;
        // isVideoSucc is set first.
        ibWaitCloseIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "ibWaitClose========");
                isVideoSucc = true;

                if (ecarRescueApi != null) {
                    ecarRescueApi.finishRescue();
                }
                finish();
            }
        });

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
    }


}
