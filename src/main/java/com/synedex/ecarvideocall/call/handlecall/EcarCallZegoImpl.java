/*
 * Runs one rescue video call over ZegoAVKit, from login through publishing, playing and teardown.
 * startRescue stores the caller's view pool and runs startVideo, which registers a broadcast
 * receiver, takes the shared socket from VideoSettingsManager, resets state, installs SDK
 * callbacks, logs into a channel (or asks the socket to check the client when sosType is 2) and
 * posts rescue info over HTTP. A successful login starts publishing; a successful publish reports
 * status over the socket and then either joins through the socket or plays the remote stream
 * directly. Broadcasts drive playback, third-party streams, socket reconnection and hang-up, and
 * most call state is static on VideoSettingsManager, shared with the rest of the app. finishRescue
 * undoes all of it, and its static hasHangOn flag is what the login, publish, play and video-size
 * callbacks check before acting.
 */
package com.synedex.ecarvideocall.call.handlecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.synedex.ecarvideocall.call.Bean.RegisterMacBean;
import com.synedex.ecarvideocall.call.Bean.YiCheAnUserBean;
import com.synedex.ecarvideocall.call.R;
import com.synedex.ecarvideocall.call.data.http.RequestListener;
import com.synedex.ecarvideocall.call.data.http.post.video.RescueDao;
import com.synedex.ecarvideocall.call.data.http.post.video.UploadPositionDao;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.machine.MachineConfig;
import com.synedex.ecarvideocall.call.ui.CallUIClickListener;
import com.synedex.ecarvideocall.call.utils.EcarRescueUtils;
import com.synedex.ecarvideocall.call.utils.JsonParsingUtils;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;
import com.synedex.ecarvideocall.call.utils.TimeUtil;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;
import com.synedex.ecarvideocall.call.utils.ZegoAVKitUtil;
import com.synedex.ecarvideocall.call.websocket.SessionWebSocket;
import com.synedex.ecarvideocall.call.websocket.bean.RescueReponse;
import com.synedex.ecarvideocall.call.widgets.ViewLive;
import com.zego.zegoavkit2.AuxData;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.ZegoAvConfig;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class EcarCallZegoImpl implements EcarRescueApi {

    private String TAG = "EcarCallZegoImpl";

    private Context context;

    /**
     * Receives numeric status strings through onCallState. It is called without a null check from
     * startPublish and several callbacks, so setOnCallListener must run before startRescue.
     */
    private RescueListener rescueListener;

    //按键的屏蔽监听
    private CallUIClickListener mCallUIClickListener;

    public static String thirdPartyPlayStreamID = "";

    /**
     * Constructor inputs: form is forwarded to socket join calls, sosType 2 selects the
     * local-preview path and the checkClient start, and sosReqType is sent with the rescue upload.
     */
    private String form = "";
    private int sosType = 0;
    private String sosReqType = "0";

    /**
     * 即构
     */
    protected ZegoAVKit mZegoAVKit;

    protected String mPublishTitle;

    /**
     * Ensures startPublish runs only on the first successful login of a call; initVariables and
     * finishRescue clear it.
     */
    protected boolean mHaveLoginedChannel = false;//zego主动断开连接，自己置为flase
    /**
     * Makes the first onPlaySucc the only one that reports "1000" to the listener; later replays
     * stay silent.
     */
    private boolean firstPlay = true;
    private boolean firstPlayVideo = true;
    private int lastQuality = 0;
    /**
     * Counts poor play-quality updates since the last quality-0 update; onPlayQualityUpdate hangs
     * up once it reaches 5.
     */
    private int poorQualityCount = 0;
    /**
     * Starts at 1 and is only ever incremented, so the positive check in onPublishStop passes on
     * every qualifying stop and a republish is scheduled each time.
     */
    private int publishStopCount = 1;
    /**
     * Pool of render views handed in by startRescue; getFreeViewLive takes the first free one, and
     * releaseTextureViewAndRemoteViewIndex keeps the busy views packed at the front.
     */
    private LinkedList<ViewLive> mListViewLive = new LinkedList<>();
    private List<String> mListLiveViewTag = new ArrayList<>();
    private List<String> mListLiveViewTagForCallComing = new ArrayList<>();
    private LinkedList<String> mListLog = new LinkedList<>();


    private Map<String, Boolean> mMapReplayStreamID = new HashMap<>();
    //房间和流的管理
    private LinkedHashMap<ZegoAVKitCommon.ZegoRemoteViewIndex, String> mMapFreeViewIndex;

    private boolean mEnableMic = false;
    private String skillCode = "LifeRescue";
    private boolean hasPublishSucc = false;
    private boolean hasUploadRescueInfo = false;//是否已上传过位置信息
    private boolean hasPlaySucc = false;//拉流成功
    /**
     * Counts consecutive play stops of the main remote stream; onPlaySucc resets it to 1, and
     * onPlayStop uses it to choose between replaying, replaying with audio activation, and
     * closing.
     */
    private Integer replayTime = 1;
    private boolean hasNoticeWrongTime = false;//系统时间错误提示
    private boolean isVideoSucc = false; //是否收到视频播放广播
    /**
     * Together with isFirstSocketReConnect, lets only the first socket error start the reconnect
     * loop, and lets the following connect broadcast cancel it.
     */
    private boolean isFirstSocketConnectError = true;
    private boolean isFirstSocketReConnect = false;

    /**
     * Grows by 5 on each run of reconnectRunnable; the loop reconnects while it is below 20 and
     * closes the call when it reaches exactly 20.
     */
    public int reConnectAttmptTime = 0;
    /**
     * Marks that the failed rescue upload has already been retried once, so a second failure stops
     * instead of retrying again.
     */
    private boolean isSecondReq = false;//Rescue二次请求标记位

    //GPS相关字段
    private String latitude = "";
    private String longitude = "";
    private UploadPositionDao mUploatPositionDao;
    private RescueDao mRescueDao;
    /**
     * Instance-level hang-up flag set by finishRescue, separate from the static
     * VideoSettingsManager.hasHangOn; only uploadPositionInfo reads it.
     */
    private boolean hasHangOn = false;//是否已挂断

    private StateReceiver stateReceiver;

    private SessionWebSocket mSessionWebSocket;

    /**
     * Created in initVariables on the calling thread's looper, so that method must run on a thread
     * that has a Looper; all four stay null until then, which is why finishRescue null-checks
     * them.
     */
    private Handler rePublishHandler, timeDelayHandler, connectHandler,heartBeatHandler;
    private JSONObject registerInfoObject;


    /**
     * The passed Handler replaces the default videoHandler and is where the receiver sends
     * rescue-step messages.
     */
    public EcarCallZegoImpl(Context context, String form, int sosType, String sosReqType, Handler videoHandler) {
        this.context = context;
        this.form = form;
        this.sosType = sosType;
        this.sosReqType = sosReqType;
        this.videoHandler = videoHandler;
    }

    @Override
    public void startRescue(LinkedList<ViewLive> mListViewLive) {
        // The list passed in becomes the only source of render views for preview and remote
        // streams, so it must be filled before any stream starts.
        this.mListViewLive = mListViewLive;
        startVideo();
    }

    @Override
    public void finishRescue() {
        mHaveLoginedChannel = false;
        // closeVideo runs before the SDK reference is dropped because its stop calls go through
        // mZegoAVKit; stopPlay and stopPublish skip their SDK calls if it is already null.
        closeVideo();
        if (mZegoAVKit != null) {
            LogUtil.e(TAG, "mZegoAVKit.setZegoLiveCallback(null)");
            mZegoAVKit.logoutChannel();
            // Detaching the callback stops further SDK events from reaching this instance after
            // logout.
            mZegoAVKit.setZegoLiveCallback(null);
            mZegoAVKit = null;
        }
        // Cancels pending republish and heartbeat posts so they cannot run against the nulled SDK
        // reference.
        if (rePublishHandler != null) {
            rePublishHandler.removeCallbacks(rePublishRunnable);
        }
        if (timeDelayHandler != null) {
            timeDelayHandler.removeCallbacks(timeDelayRunnable);
        }
        if (heartBeatHandler != null) {
            heartBeatHandler.removeCallbacks(videoRunnable);
        }
        if (stateReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch keeps teardown going, and stateReceiver stays non-null in that
            // case.
            try {
                context.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hasHangOn = true;
        // Clears the shared isPlaying flag that onPlayStop reads to pick its closing message.
        clearCallState();
    }


    public void clearCallState() {
        VideoSettingsManager.isPlaying = false;
    }

    public void onCallError() {

    }

    public void onCallQualityUpdate() {

    }

    /**
     * 开启视频通话流程
     */
    public void startVideo() {
        // The receiver is registered before login so broadcasts sent during call setup are not
        // missed.
        registerReceiver();
        VideoSettingsManager.getInstance();
        // The socket must be fetched before initVariables, which may call checkClient on it when
        // sosType is 2.
        this.mSessionWebSocket = VideoSettingsManager.sessionWebSocket;
        initVariables();
        uploadRescueInfo();
    }

    /**
     * 初始化视频变量
     */
    protected void initVariables() {
        LogUtil.e(TAG, "救援initVariables=========================================");
        // Resets the static hang-up flag left by a previous call; without this every callback of
        // the new call would treat it as already hung up.
        VideoSettingsManager.hasHangOn = false;
        VideoSettingsManager.checkClient = false;
        mHaveLoginedChannel = false;
        isVideoSucc = false;
        firstPlayVideo = true;
        firstPlay = true;
        mZegoAVKit = VideoSettingsManager.getInstance().getZegoAVKit();

        // Refreshes the shared publish stream ID that startPublish, onPublishStop and
        // startPublish's preview tag all compare against.
        VideoSettingsManager.publishStreamId = VideoSettingsManager.getInstance().getPublishStreamId();
        // All three remote slots start free, each mapped to the sentinel.
        mMapFreeViewIndex = new LinkedHashMap<>();
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.First, "EMPTY_STREAM_ID");
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.Second, "EMPTY_STREAM_ID");
        mMapFreeViewIndex.put(ZegoAVKitCommon.ZegoRemoteViewIndex.Third, "EMPTY_STREAM_ID");

        // The callbacks are installed before login so onLoginChannel for this call is delivered to
        // them.
        initCallback();
        // With sosType 2 there is no login here; loginChannel is then called from the receiver's
        // channel broadcasts.
        if (sosType == 2) {
            LogUtil.e(TAG, "checkClient()==================");
            mSessionWebSocket.checkClient();
        } else {
            loginChannel(VideoSettingsManager.userId, "Android-" + VideoSettingsManager.userId, VideoSettingsManager.channelId);
        }
        timeDelayHandler = new Handler(Looper.myLooper());
        rePublishHandler = new Handler(Looper.myLooper());
        connectHandler = new Handler(Looper.myLooper());
        heartBeatHandler = new Handler(Looper.myLooper());
        LogUtil.e(TAG, "loginChannel==================");
        // The AudioManager is fetched once and kept for setSpeakerPhoneOn.
        if (audioManager == null){
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
    }


    /**
     * The same receiver object is reused across calls; onReceive matches these actions by
     * substring, not equality.
     */
    private void registerReceiver() {
        if (stateReceiver == null) {
            stateReceiver = new StateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ecat.video.HangOnEvent");
        intentFilter.addAction("com.ecat.video.ZEGOPLAYSTOP");
        intentFilter.addAction("com.ecat.video.ZEGOPUBLISHSTOP");
        intentFilter.addAction("com.synedex.video.play");
        intentFilter.addAction("com.synedex.socket.connect.error");
        intentFilter.addAction("com.ecat.video.IDOUTOFDATE");
        intentFilter.addAction("com.ecat.intercom.HangOnEvent");
        intentFilter.addAction("com.synedex.video.thirdparty.request");
        intentFilter.addAction("com.ecat.video.thirdpatrty.HangOnEvent");
        intentFilter.addAction("com.ecat.video.timeOut.HangOnEvent");
        intentFilter.addAction("com.synedex.video.rescue.step");
        intentFilter.addAction("com.ecat.video.WAITOROFFLINE");
        intentFilter.addAction("com.synedex.socket.connect.socket");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("come.ecar.phone.app.offline");
        intentFilter.addAction("com.synedex.phone.app.online");
        intentFilter.addAction("com.synedex.video.third");
        intentFilter.addAction("com.synedex.video.two.party");
        intentFilter.addAction("com.synedex.video.three.party");
        intentFilter.addAction("com.synedex.rescue");
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(stateReceiver, intentFilter);
    }


    /**
     * The result arrives asynchronously in onLoginChannel; call sites pass "Android-" plus the
     * user ID as the display name.
     */
    private void loginChannel(String userid, String userName, String channel) {
        ZegoUser user = new ZegoUser(userid, userName);
        mZegoAVKit.loginChannel(user, channel);
        LogUtil.e(TAG, "loginChannel==================");
    }

    protected void initCallback() {

        mZegoAVKit.setZegoLiveCallback(new ZegoLiveCallback() {
            @Override
            public void onLoginChannel(String liveChannel, int errorCode) {
                LogUtil.e(TAG, "onLoginChannel --- channel：" + liveChannel + ",retCode:" + errorCode);
                if (!VideoSettingsManager.hasHangOn) {
                    if (errorCode == 0) {
                        LogUtil.e(TAG, "onLoginChannel SUCC=======");
                        // A later successful login, such as the receiver's switch to
                        // three_channelId, only logs and does not publish again.
                        if (!mHaveLoginedChannel) {
                            mHaveLoginedChannel = true;
                            startPublish();
                        } else {
                            LogUtil.i(TAG, "已登录房间，不需要再次登录=======");
                        }

                    } else {
                        LogUtil.e(TAG, "onLoginChannel FAILED=====");
                    }
                }
            }

            @Override
            public void onCaptureVideoFirstFrame() {
            }

            @Override
            public void onPublishSucc(String streamID, String liveChannel, HashMap<String, Object> hashMap) {
                // Set before the hang-up check, so onPublishStop reports "1002" for this stream
                // even when the success arrived after hang-up.
                hasPublishSucc = true;
                LogUtil.e(TAG, "onPublishSucc --- streamID：" + streamID + ",liveChannel:" + liveChannel);
                if (VideoSettingsManager.hasHangOn) {
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                } else {

                    mSessionWebSocket.sendVideoStatus(VideoSettingsManager.seatName, "1003");//推流成功，上传视频状态
                    rescueListener.onCallState("1003");
                    //设置播放view
                    VideoSettingsManager.getInstance();
                    // Unless twoOrThree is 1016, the call proceeds by joining through the socket;
                    // for 1016 the own stream ID is sent and playStreamId is played straight into
                    // slot First.
                    if (VideoSettingsManager.twoOrThree != 1016) {

                        mSessionWebSocket.emitJoinClient(form, VideoSettingsManager.getInstance().getChannelId(), 0, false, sosType);
                        Log.e("tester", "onPublishSucc + emitJoinClient ---------------------------------------------");
                    } else {
                        mSessionWebSocket.emitStreamId(form, VideoSettingsManager.publishStreamId, 0, false);
                        startPlay(VideoSettingsManager.playStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
                    }
                }
            }

            @Override
            public void onPublishStop(int errorCode, String streamID, String liveChannel) {
                long currentTime = TimeUtil.getCurMillis();
                LogUtil.e(TAG, "onPublishStop --- retCode：" + errorCode + ",streamID:" + streamID + ",liveChannel:" + liveChannel + " currentTime =" + currentTime);
                // A stop with error code 1 is ignored entirely: no clock check and no republish.
                if (errorCode != 1) {
                    // When the device clock reads earlier than this fixed threshold the stop is
                    // blamed on the clock; the user is told once per instance and the call is
                    // closed, and later stops skip this check.
                    Long wrongTimeMillis = Long.valueOf("1514534000000");
                    if (TimeUtil.getCurMillis() < wrongTimeMillis && !hasNoticeWrongTime) {
                        hasNoticeWrongTime = true;

                        EcarRescueUtils.ttsAndToast(context, context.getString(R.string.time_incorrect), true);
                        closeVideo();
                        return;
                    }
                    // Only stops of this call's own publish stream are retried; the republish
                    // reruns startPublish after 10 seconds, and status "1002" is sent only if a
                    // publish had succeeded before.
                    if (!VideoSettingsManager.hasHangOn && VideoSettingsManager.publishStreamId.equals(streamID)) {
                        if (publishStopCount > 0) {
                            if (hasPublishSucc) {
                                mSessionWebSocket.sendVideoStatus(VideoSettingsManager.seatName, "1002");
                            }
                            LogUtil.e(TAG, "RescueLiveActivity republish");
                            publishStopCount = publishStopCount + 1;
                            rePublishHandler.postDelayed(rePublishRunnable, 10000);
                        }
                    }
                }
            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onPlaySucc(String streamID, String liveChannel) {
                if (VideoSettingsManager.hasHangOn) {
                    //已点击挂断按钮，终止视频流程
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");

                } else {
                    //拉流成功
                    replayTime = 1;
                    // Marks the call as really playing; onPlayStop later uses isPlaying to pick
                    // its closing message.
                    hasPlaySucc = true;
                    VideoSettingsManager.isPlaying = true;
                    mSessionWebSocket.sendVideoStatus(VideoSettingsManager.seatName, "1000");//拉流成功，上传视频状态
                    LogUtil.e(TAG, "onPlaySucc --- streamID：" + streamID + ",liveChannel:" + liveChannel);
                    // startPublish leaves the mic off (mEnableMic is false), so the microphone is
                    // first opened here when the remote stream plays.
                    mZegoAVKit.enableSpeaker(true);
                    mZegoAVKit.enableMic(true);

                    if (firstPlay) {
                        firstPlay = false;
                        //第一次拉流成功时通知通话界面
                        rescueListener.onCallState("1000");
                    }
                }
            }

            @Override
            public void onPlayStop(int errorCode, String streamID, String liveChannel) {
                //接口返回播放失败 改为不断重播
                if (VideoSettingsManager.hasHangOn) {
                    //已点击挂断按钮，终止视频流程
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                } else {
                    hasPlaySucc = false;
                    LogUtil.i(TAG, "onPlayStop========retCode=" + errorCode + " streamId=" + streamID + " liveChannel=" + liveChannel);
                    mSessionWebSocket.sendVideoStatus(VideoSettingsManager.seatName, "1001");//拉流失败，上传视频状态

                    //如果是重播车机流则重播
                    if (StringUtils.isNotEmpty(VideoSettingsManager.playStreamId) && streamID.equals(VideoSettingsManager.playStreamId)) {
                        LogUtil.i(TAG, "重播车机流streamId=" + streamID);
                        // Freeing the view and slot first lets startPlay find a free ViewLive and
                        // not reject the stream as already playing.
                        releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                        replayTime = replayTime + 1;
                        // Trace from replayTime 1: stops one to four raise it to 2 through 5 and
                        // replay; the fifth raises it to 6 and replays with audio activated; the
                        // sixth raises it to 7 and closes, unless an onPlaySucc reset it in
                        // between.
                        if (replayTime < 6) {
                            startPlay(VideoSettingsManager.playStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
                        } else if (replayTime == 6) {
                            LogUtil.e(TAG, "网络质量变差，正在尝试播放语音");
                            mZegoAVKit.activateAudioPlayStream(ZegoAVKitCommon.ZegoRemoteViewIndex.First.code, true);
                            startPlay(VideoSettingsManager.playStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
                        } else {
                            LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                            closeVideo();
                        }
                    } else if (StringUtils.isNotEmpty(VideoSettingsManager.thirdPartyPlayStreamID) && streamID.equals(VideoSettingsManager.thirdPartyPlayStreamID)) {
                        // Third-party stops are replayed with no retry limit; if no slot is free,
                        // startPlayThiredStream does nothing.
                        LogUtil.i(TAG, "重播三方流streamId=" + streamID);
                        releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.thirdPartyPlayStreamID);
                        startPlayThiredStream(VideoSettingsManager.thirdPartyPlayStreamID, getFreeZegoRemoteViewIndex());
                    } else {
                        // isPlaying true means the stream had played and then ended, otherwise it
                        // never started, and the spoken message differs accordingly.
                        if (VideoSettingsManager.isPlaying) {
                            //流中断（服务结束） 关闭流程
                            EcarRescueUtils.ttsAndToast(context, context.getString(R.string.service_out), true);

                        } else {
                            //网络不稳定 关闭流程
                            EcarRescueUtils.ttsAndToast(context, context.getString(R.string.network_unuseable), true);

                        }
                        closeVideo();
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(String streamID, int width, int height) {
                if (VideoSettingsManager.hasHangOn) {
                    //已点击挂断按钮，终止视频流程
                    LogUtil.e(TAG, "已点击挂断按钮，终止视频流程");
                } else {
                    VideoSettingsManager.isPlaying = true;
                    LogUtil.e(TAG, "onVideoSizeChanged======== streamID:" + streamID + ",width=" + width + ",height=" + height);
                    if (firstPlayVideo) {
                        firstPlayVideo = false;
                    }
                }
            }

            @Override
            public void onTakeRemoteViewSnapshot(Bitmap bitmap, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {

            }

            @Override
            public void onTakeLocalViewSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onCaptureVideoSize(int width, int height) {

            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality streamQuality) {
                // The check runs before this update is counted, so hang-up happens on the update
                // after the fifth poor one, e.g. counts 1 to 5 on five poor updates, then
                // finishRescue on the sixth update of any quality.
                if (poorQualityCount == 5) {
                    //连续5次播放质量太差，则挂断
                    LogUtil.e(TAG, "连续10次播放质量太差，关闭");
                    finishRescue();
                    releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                    rescueListener.onCallState("3006");
                }

                // Poor means quality 3 with zero audio and video bitrate; other non-zero qualities
                // leave the count unchanged, so poor updates need not be consecutive, only free of
                // a quality-0 update between them.
                if (streamQuality.quality == 3 && streamQuality.videoBitrate == 0 && streamQuality.audioBitrate == 0) {
                    poorQualityCount += 1;
                } else if (streamQuality.quality == 0) {
                    lastQuality = 0;
                    poorQualityCount = 0;
                }

                LogUtil.e(TAG, "onPlayQualityUpdate========" + " streamID:" + streamID + ",quality=" + streamQuality.quality + ",videoFPS =" + streamQuality.videoFPS + ",videoBitrate="
                        + streamQuality.videoBitrate + " poorQualityCount= " + poorQualityCount + " audioBitrate=" + streamQuality.audioBitrate + ""
                        + " pktLostRate = " + streamQuality.pktLostRate + " rtt =" + streamQuality.rtt);


            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality streamQuality) {
                LogUtil.e(TAG, "onPublishQualityUpdate========" + " streamID:" + streamID + ",quality=" + streamQuality.quality + ",videoFPS =" + streamQuality.videoFPS + ",videoBitrate="
                        + streamQuality.videoBitrate + " poorQualityCount= " + poorQualityCount + " audioBitrate=" + streamQuality.audioBitrate + ""
                        + " pktLostRate = " + streamQuality.pktLostRate + " rtt =" + streamQuality.rtt);
            }

            @Override
            public AuxData onAuxCallback(int i) {
                return null;
            }
        });

        /**
         * 直播活动回调
         */
        mZegoAVKit.setZegoLiveEventCallback(new ZegoLiveEventCallback() {
            @Override
            public void onLiveEvent(int eventType, HashMap<String, String> param) {
                LogUtil.e(TAG, param.toString());
            }
        });


    }

    /**
     * Returns null when all three slots hold streams; both start-play methods then do nothing
     * because they require a non-null slot.
     */
    protected ZegoAVKitCommon.ZegoRemoteViewIndex getFreeZegoRemoteViewIndex() {
        Iterator<ZegoAVKitCommon.ZegoRemoteViewIndex> iterator = mMapFreeViewIndex.keySet().iterator();
        while (iterator.hasNext()) {
            ZegoAVKitCommon.ZegoRemoteViewIndex index = iterator.next();
            if ("EMPTY_STREAM_ID".equals(mMapFreeViewIndex.get(index))) {
                return index;
            }
        }
        return null;
    }

    /**
     * 开始拉流
     */
    protected void startPlay(String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
        LogUtil.e(TAG, "startPlay===========streamID=" + streamID);
        // Skips streams already recorded in a slot, as the Javadoc of isStreamExisted describes;
        // without a free ViewLive nothing starts either.
        if (!isStreamExisted(streamID) && zegoRemoteViewIndex != null) {
            ViewLive viewLive = getFreeViewLive();
            if (viewLive != null) {
                // Only sosType 2 records the slot and binds a render view; otherwise the stream
                // starts with no view bound and the slot stays marked free in the map.
                if (sosType == 2){
                    mMapFreeViewIndex.put(zegoRemoteViewIndex, streamID);
                    viewLive.setLiveTag(zegoRemoteViewIndex.code, streamID);
                    mZegoAVKit.setFrontCam(true);
                    mZegoAVKit.setAppOrientation(0);
                    mZegoAVKit.setRemoteViewMode(zegoRemoteViewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
                    mZegoAVKit.setRemoteView(zegoRemoteViewIndex, viewLive.getTextureView());
                    mZegoAVKit.startPlayStream(streamID, zegoRemoteViewIndex);
                }else {
                    mZegoAVKit.startPlayStream(streamID, zegoRemoteViewIndex);
                }
            }
        }
    }

    /**
     * Returns the first free view and makes it visible as a side effect, even if the caller then
     * starts nothing on it.
     */
    protected ViewLive getFreeViewLive() {
        int size = mListViewLive.size();
        for (int i = 0; i < size; i++) {
            ViewLive bean = mListViewLive.get(i);
            if (bean.isFree()) {
                bean.setVisibility(View.VISIBLE);
                return bean;
            }
        }

        return null;
    }

    /**
     * 当前streamid是否已经存在，防止因为广播或者dial接口导致重复拉流
     *
     * @return
     */
    protected boolean isStreamExisted(String streamID) {
        try {
            Iterator<String> iterator = mMapFreeViewIndex.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(streamID)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Maps ConnectivityManager.TYPE_MOBILE (0) and TYPE_WIFI (1) to labels for the network logs;
     * any other type yields an empty string.
     */
    private String getConnectionType(int type) {
        String connType = "";
        if (type == 0) {
            connType = "3G网络数据";
        } else if (type == 1) {
            connType = "WIFI网络";
        }
        return connType;
    }

    /**
     * 视频播放结束，释放surfaceviewid和下次可复用的surfaceviewindex
     *
     * @param streamID
     */
    protected void releaseTextureViewAndRemoteViewIndex(String streamID) {
        int size = mListViewLive.size();
        for (int i = 0; i < size; i++) {
            ViewLive currentViewLive = mListViewLive.get(i);
            if (currentViewLive.getStreamID().equals(streamID)) {
                int j = i;
                while (j < size - 1) {
                    ViewLive viewLive = mListViewLive.get(j + 1);
                    if (viewLive.isFree()) {
                        break;//后面的视图已空闲，无需再前移
                    }
                    // Ordinals 0 to 2 are remote slots rebound with setRemoteView; 100 is the
                    // local preview tag set in startPublish, rebound with setLocalView.
                    int streamOrdinal = viewLive.getStreamOrdinal();
                    switch (streamOrdinal) {

                        case 0:
                        case 1:
                        case 2:
                            if (mZegoAVKit != null) {
                                mZegoAVKit.setRemoteView(ZegoAVKitUtil.getZegoRemoteViewIndexByOrdinal(streamOrdinal), currentViewLive.getTextureView());
                            }
                            break;
                        case 100:
                            if (mZegoAVKit != null) {
                                mZegoAVKit.setLocalView(currentViewLive.getTextureView());
                            }
                            break;
                    }

                    currentViewLive.setLiveTag(viewLive.getLiveTag());
                    currentViewLive.setLiveQuality(viewLive.getLiveQuality());
                    j++;
                    currentViewLive = viewLive;
                }
                // After the loop j points at the last busy view in the shifted run, which is now a
                // duplicate and is freed.
                ViewLive viewLive = mListViewLive.get(j);
                viewLive.setFree();
                break;
            }
        }

        // Also returns the stream's remote slot to the sentinel so getFreeZegoRemoteViewIndex can
        // hand it out again.
        if (mMapFreeViewIndex != null) {
            Iterator<ZegoAVKitCommon.ZegoRemoteViewIndex> iterator = mMapFreeViewIndex.keySet().iterator();
            while (iterator.hasNext()) {
                ZegoAVKitCommon.ZegoRemoteViewIndex index = iterator.next();
                String streamIDInMap = mMapFreeViewIndex.get(index);
                if (streamIDInMap.equals(streamID)) {
                    mMapFreeViewIndex.put(index, "EMPTY_STREAM_ID");
                    break;
                }
            }
        }
    }

    /**
     * 停止拉流某个流
     *
     * @param StreamID
     */
    public void stopPlay(String StreamID) {
        if (mZegoAVKit != null) {
            mZegoAVKit.stopPlayStream(StreamID);
            mZegoAVKit.setRemoteView(ZegoAVKitCommon.ZegoRemoteViewIndex.First, null);
        }
    }

    /**
     * 根据streamid,停止拉流，指定释放surface
     *
     * @param streamID
     */
    protected void stopVideoPlay(String streamID) {
        for (ZegoAVKitCommon.ZegoRemoteViewIndex index : mMapFreeViewIndex.keySet()) {
            if (mMapFreeViewIndex.get(index).equals(streamID)) {
                mZegoAVKit.stopPlayStream(streamID);
                mZegoAVKit.setRemoteView(index, null);
                break;
            }
        }
    }

    /**
     * 开始拉流
     */
    protected void startPlayThiredStream(String streamID, ZegoAVKitCommon.ZegoRemoteViewIndex zegoRemoteViewIndex) {
        LogUtil.e(TAG, "startPlayThird===========streamID" + streamID);
        if (!isStreamExisted(streamID) && zegoRemoteViewIndex != null) {
            ViewLive viewLive = getFreeViewLive();
            if (viewLive != null) {
                mMapFreeViewIndex.put(zegoRemoteViewIndex, streamID);
                viewLive.setLiveTag(zegoRemoteViewIndex.code, streamID);
                mZegoAVKit.setRemoteViewMode(zegoRemoteViewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
                mZegoAVKit.setRemoteView(zegoRemoteViewIndex, viewLive.getTextureView());
                mZegoAVKit.enableMic(true);
                mZegoAVKit.enableSpeaker(true);
                mZegoAVKit.startPlayStream(streamID, zegoRemoteViewIndex);
            }
        }
    }

    public void stopPlayThirdStream() {
    }

    /**
     * 开始推流
     */
    protected void startPublish() {
        mZegoAVKit.setBuiltInSpeakerOn(true);

        if (sosType == 2){
            ViewLive viewLive = getFreeViewLive();
            if (viewLive == null) {
                return;
            }
            viewLive.setLiveTag(100, VideoSettingsManager.publishStreamId);
            mZegoAVKit.setLocalView(viewLive.getTextureView());
            mZegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
            mZegoAVKit.startPreview();
            mZegoAVKit.setFrontCam(true);
            mZegoAVKit.enableCamera(true);
        }else {
            mZegoAVKit.setFrontCam(false);
            mZegoAVKit.enableCamera(false);
        }

        LogUtil.i(TAG, "startPublish============");
        mPublishTitle = "MVideo";
        LogUtil.i(TAG, "startPublish============publishStreamId=" + VideoSettingsManager.publishStreamId);
        ZegoAVKit.setAudioDeviceMode(2);
        ZegoAvConfig config = VideoSettingsManager.getInstance().getZegoAvConfig();
        VideoSettingsManager.getInstance().setZegoConfig(config);
        mZegoAVKit.setAppOrientation(0);
        mZegoAVKit.enableTorch(false);
        // mEnableMic is false here, so publishing starts muted until onPlaySucc,
        // startPlayThiredStream or enableMic turns the mic on.
        mZegoAVKit.enableMic(mEnableMic);

        mZegoAVKit.startPublish(mPublishTitle, VideoSettingsManager.publishStreamId);
        // "1005" is reported as soon as publishing is requested, before onPublishSucc confirms it.
        rescueListener.onCallState("1005");
    }


    /**
     * Stops preview and publish and unbinds the local view; it does nothing once finishRescue has
     * nulled the SDK reference.
     */
    protected void stopPublish() {
        if (mZegoAVKit != null) {
            LogUtil.e(TAG, "mZegoAVKit.");
            mZegoAVKit.stopPreview();
            mZegoAVKit.stopPublish();
            mZegoAVKit.setLocalView(null);
        }
    }

    /**
     * 停止推流和拉流
     */
    protected void stopAllStreamAndLogout() {
        // Clearing isDial also makes a pending reconnectRunnable return without reconnecting.
        VideoSettingsManager.isDial = false;
        stopPlay(VideoSettingsManager.playStreamId);
        stopPublish();
    }

    /**
     * Runs at most once per call: the static hasHangOn is set first, so later calls from
     * callbacks, the receiver or finishRescue only log. Both branches tear down the same way, and
     * an exception stops the remaining steps and is only printed.
     */
    public void closeVideo() {
        LogUtil.e(TAG, "---[closeVideo]: start ");
        if (!VideoSettingsManager.hasHangOn) {

            VideoSettingsManager.hasHangOn = true;
            if (isVideoSucc) {
                try {
                    mSessionWebSocket.removeClient();
                    stopAllStreamAndLogout();
                    releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {

                    mSessionWebSocket.removeClient();
                    stopAllStreamAndLogout();
                    releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.e(TAG, "---[closeVideo]: end ");
        }
    }

    /**
     * Reposts itself every 3 seconds once started, sending a heartbeat each time, until
     * finishRescue removes it from heartBeatHandler.
     */
    Runnable videoRunnable = new Runnable() {
        @Override
        public void run() {
            mSessionWebSocket.emitHeartBeat("1");
            heartBeatHandler.postDelayed(videoRunnable, 1000 * 3);
        }
    };
    /**
     * Started 5 seconds after the first socket error; runs at 5, 10 and 15 reconnect and repost,
     * and at 20 report "1006" and close, giving three reconnect attempts about 5 seconds apart.
     */
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // isDial is cleared by stopAllStreamAndLogout, so the loop ends on its own once the
            // call has been closed.
            if (!VideoSettingsManager.isDial) {
                LogUtil.e(TAG, "已经退出视频界面，不重连");
                return;
            }

            reConnectAttmptTime = reConnectAttmptTime + 5;
            LogUtil.e(TAG, "reConnectAttempTime=" + reConnectAttmptTime);

            if (reConnectAttmptTime == 20) {
                rescueListener.onCallState("1006");
                releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                closeVideo();
                VideoSettingsManager.hasHangOn = true;

            } else if (reConnectAttmptTime < 20) {
                mSessionWebSocket.reConnectSocket();
                connectHandler.postDelayed(reconnectRunnable, 5000);
            }

        }
    };

    Runnable timeDelayRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Posted with a 10-second delay by onPublishStop and removed in finishRescue.
     */
    Runnable rePublishRunnable = new Runnable() {
        @Override
        public void run() {
            startPublish();
        }
    };


    /**
     * The constructor replaces this default with the caller's handler; the receiver sends it what
     * 2008 with a bundle holding typeText and content.
     */
    Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     *ZEGO相关操作
     */

    @Override
    public void enableMic(boolean enable) {
        if (mZegoAVKit != null){
            mZegoAVKit.enableMic(enable);
            mZegoAVKit.enableSpeaker(enable);
        }
    }

    @Override
    public void setFrontCam(boolean enable) {
        if (mZegoAVKit != null){
            mZegoAVKit.setFrontCam(enable);
        }
    }

    @Override
    public void enableCamera(boolean enable) {
        if (mZegoAVKit != null){
            mZegoAVKit.enableCamera(enable);
        }
    }

    @Override
    public void enableSpeaker(boolean enable) {
        if (mZegoAVKit != null){
            mZegoAVKit.enableSpeaker(enable);
        }
    }

    @Override
    public void setBuiltInSpeaker(boolean enable) {
        if (mZegoAVKit != null){
            setSpeakerPhoneOn(enable);
        }
    }

    @Override
    public void enableTorch(boolean enable) {
        if (mZegoAVKit != null){
            mZegoAVKit.enableTorch(enable);
        }
    }

    /**
     * Must be called before startRescue, since startPublish and the callbacks call the listener
     * without a null check.
     */
    @Override
    public void setOnCallListener(RescueListener rescueListener) {
        this.rescueListener = rescueListener;
    }


    public AudioManager audioManager = null;

    /**
     * Speaker on uses normal mode and re-applies the current music volume; speaker off uses
     * communication mode with voice-call volume set to its maximum.
     */
    private void setSpeakerPhoneOn(boolean speakerOn) {
        if (speakerOn) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }





    /**
     * Each call re-registers the listener. A failure retries once through isSecondReq; a second
     * failure resets the flag and stops, so at most two requests are sent per startVideo.
     */
    private void uploadRescueInfo() {
        if (mRescueDao == null) {
            mRescueDao = new RescueDao();
        }
        mRescueDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                isSecondReq = false;
                String json = response.toString();
                if (!TextUtils.isEmpty(json)) {
                    LogUtil.e(TAG, "上传救援信息：" + json);

                    RescueReponse data = JsonParsingUtils.jsonToObjectForFastJson(json, RescueReponse.class);
                }
            }

            @Override
            public void onFailer(String traceId, String err) {
                LogUtil.e(TAG, "上传救援信息错误码：" + traceId + ",错误信息：" + err);
                if (!isSecondReq) {
                    isSecondReq = true;
                    uploadRescueInfo();
                } else {
                    isSecondReq = false;
                }
            }
        }, null);


        String cid = "";
        String imei = "";//机器id
        String mobile = "";
        String terminalId = "";
        String platformsId = "";

        // Terminal data comes from a stored object in preferences; if none is stored the upload is
        // skipped. If a getter throws, fields read so far are kept and mobile is cleared.
        YiCheAnUserBean yiCheAnUserBean = (YiCheAnUserBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
        try {
            if (yiCheAnUserBean == null) {
                LogUtil.e(TAG, "NewRegisterInfoBean为空");
                return;
            } else {
                cid = "" + yiCheAnUserBean.getTerminal().getCid();
                imei = yiCheAnUserBean.getTerminal().getImei();
                terminalId = "" + yiCheAnUserBean.getTerminal().getTerminalId();
                platformsId = "" + yiCheAnUserBean.getTerminal().getPlatformsTerminalId();
                mobile = yiCheAnUserBean.getTerminal().getMobile();//手机号
            }
        } catch (Exception e) {
            e.printStackTrace();
            mobile = "";
        }

        LogUtil.e(TAG, "location  非空  ！！！！！！");
        // Coordinates come from the shared VideoSettingsManager values at the time of the upload,
        // not from a location request here.
        this.latitude = VideoSettingsManager.lat;
        this.longitude = VideoSettingsManager.lng;
        String iccid = "";
        if (StringUtils.isEmpty(iccid)) {
            LogUtil.i(TAG, "没有取到iccid");
        }

        String sourceType = String.valueOf(sosReqType);
        // The shared rescue session ID ties this upload to the current call.
        String callReqNo = VideoSettingsManager.rescueSessionId;

        LogUtil.e(TAG, "上传救援信息  sosType=" + sosType + " collisionBean=------------callno == " + callReqNo);
        mRescueDao.getRequestInfoByPost(mobile, "20ddd", cid, "", imei, terminalId, latitude, longitude, sosType, "", sosReqType, platformsId, skillCode, callReqNo, 20);
    }

    /**
     * Each failure calls this again at once with no delay or limit; only the instance hasHangOn
     * set by finishRescue ends the chain.
     */
    private void uploadPositionInfo() {
        if (hasHangOn) {
            return;//当点击挂断的时候,应该就停止上传位置信息
        }
        if (mUploatPositionDao == null) {
            mUploatPositionDao = new UploadPositionDao();
        }
        mUploatPositionDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    String json = response.toString();
                    hasUploadRescueInfo = true;
                    LogUtil.i(TAG, "BaseLiveActivity--【上传当前的位置】服务器返回的结果：" + json);

                    if (!TextUtils.isEmpty(json)) {

                    }
                }
            }

            @Override
            public void onFailer(String traceId, String err) {
                LogUtil.e(TAG, "错误码：" + traceId + ",错误信息：" + err);
                uploadPositionInfo();
            }
        }, null);

        String cid = "";
        String mobile = "";
        String terminalId = "";
        String platformsId = "";
        String ip = "";//手机ip
        String seatnum = "";
        String devFrom = MachineConfig.getInstance().getDevFrom();//视频来源

        // Reads the same preferences key as uploadRescueInfo; missing fields stay empty strings.
        RegisterMacBean registerMacBean = (RegisterMacBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
        try {
            if (registerMacBean != null) {
                mobile = registerMacBean.getTerminal().getMobile();
                cid = "" + registerMacBean.getTerminal().getCid();
                ip = registerMacBean.getTerminal().getCurIp();
                seatnum = registerMacBean.getTerminal().getCurIp();
                terminalId = "" + registerMacBean.getTerminal().getTerminalId();
                platformsId = registerMacBean.getTerminal().getPlatformsTerminalId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.latitude = VideoSettingsManager.lat;
        this.longitude = VideoSettingsManager.lng;
        String callReqNo = VideoSettingsManager.rescueSessionId;
        LogUtil.e(TAG, "BaseLiveActivity里面uploadPosition  sosType=" + sosType + "--lat == " + this.latitude + "--lon == " + this.longitude + "VideoSettingsManager.rescueSessionId=" + VideoSettingsManager.rescueSessionId);

        mUploatPositionDao.getNoSignRequestInfoByPost(mobile, "20ddd", cid, ip, seatnum, terminalId, this.latitude, this.longitude, sosType, platformsId, skillCode, callReqNo, devFrom);
    }


    /**
     * The first if/else chain handles call events, the second independent chain handles
     * third-party hang-up, time-out and rescue events, and the last three checks handle network
     * actions by exact match. An action is matched by substring, so order and the exclusions
     * matter.
     */
    class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Message message;
            message = new Message();
            //挂断广播
            if (StringUtils.isNotEmpty(action)) {

                if (action.contains("com.ecat.video.HangOnEvent")) {
                    LogUtil.i(TAG, "接收到挂断广播===========");
                    try {
                        // The slot is released and "3006" reported before finishRescue; the static
                        // flag below is set even if that block throws.
                        releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                        rescueListener.onCallState("3006");
                        finishRescue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoSettingsManager.hasHangOn = true;
                } else if (action.contains("com.synedex.video.play")){
                    LogUtil.e(TAG, "接收到视频播放广播===========" + VideoSettingsManager.playStreamId);
                    // Recording that the play broadcast arrived; the remote stream is then played
                    // into slot First and "1004" reported.
                    isVideoSucc = true;
                    startPlay(VideoSettingsManager.playStreamId, ZegoAVKitCommon.ZegoRemoteViewIndex.First);
                    rescueListener.onCallState("1004");
                }else if (action.contains("com.synedex.video.third") && !action.contains("com.synedex.video.thirdparty.request")){
                    LogUtil.e(TAG, "接收到三方广播===========" + VideoSettingsManager.playStreamId);
                    isVideoSucc = true;
                    // Only with twoOrThree 1016 does this log into the three-party channel;
                    // onLoginChannel will not republish because the call is already logged in.
                    if (VideoSettingsManager.twoOrThree == 1016){
                        loginChannel(VideoSettingsManager.userId, "Android-" + VideoSettingsManager.userId, VideoSettingsManager.three_channelId);
                    }
                }else if (action.contains("com.synedex.video.two.party")){
                    LogUtil.e(TAG, "接收到三方广播===========" + VideoSettingsManager.playStreamId);
                    loginChannel(VideoSettingsManager.userId, "Android-" + VideoSettingsManager.userId, VideoSettingsManager.channelId);
                }else if (action.contains("com.synedex.video.three.party")){
                    LogUtil.e(TAG, "接收到三方广播===========" + VideoSettingsManager.playStreamId);
                    mSessionWebSocket.emitJoinClient(form, "100", 0, false, sosType);
                }else if (action.contains("com.synedex.socket.connect.error")) {
                    LogUtil.e(TAG, "接收到SOCKET连接失败广播===========");
                    // Only the first error disconnects and schedules reconnectRunnable after 5
                    // seconds; later error broadcasts in this instance are ignored.
                    if (isFirstSocketConnectError) {
                        mSessionWebSocket.disConnectSocket();
                        isFirstSocketConnectError = false;
                        isFirstSocketReConnect = true;
                        connectHandler.postDelayed(reconnectRunnable, 5000);
                    }


                } else if (action.contains("com.synedex.socket.connect.socket")) {
                    LogUtil.i(TAG, "接收到SOCKET连上广播===========");
                    // Cancels the reconnect loop only if it was started by the first socket error.
                    if (isFirstSocketReConnect) {
                        isFirstSocketReConnect = false;
                        if (connectHandler != null) {
                            connectHandler.removeCallbacks(reconnectRunnable);
                        }
                    }
                } else if (action.contains("com.ecat.intercom.HangOnEvent")) {
                    LogUtil.i(TAG, "接收到挂断广播===========");

                } else if (action.contains("com.ecat.video.ZEGOPLAYSTOP")) {
                    LogUtil.i(TAG, "接收到挂断广播===========" + "ZEGO_PLAY_STOP");
                    LogUtil.i(TAG, "接收到挂断广播===========");
                    try {
                        releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                        rescueListener.onCallState("3006");
                        finishRescue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoSettingsManager.hasHangOn = true;
                } else if (action.contains("com.ecat.video.ZEGOPUBLISHSTOP")) {
                    LogUtil.i(TAG, "接收到挂断广播===========" + "ZEGO_PUBLISH_STOP");

                    try {
                        releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.playStreamId);
                        rescueListener.onCallState("3006");
                        finishRescue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoSettingsManager.hasHangOn = true;
                } else if (action.contains("com.synedex.video.thirdparty.request")) {
                    // The stream goes into the lowest free slot; with all three taken nothing is
                    // played.
                    startPlayThiredStream(VideoSettingsManager.thirdPartyPlayStreamID, getFreeZegoRemoteViewIndex());
                }

                if (action.contains("com.ecat.video.thirdpatrty.HangOnEvent")) {
                    LogUtil.i(TAG, "接收到三方挂断广播===========");

                    // Stops the third-party stream and unbinds its view, then frees both the view
                    // and the slot.
                    stopVideoPlay(VideoSettingsManager.thirdPartyPlayStreamID);
                    releaseTextureViewAndRemoteViewIndex(VideoSettingsManager.thirdPartyPlayStreamID);
                } else if (action.contains("com.ecat.video.timeOut.HangOnEvent")) {
                    LogUtil.i(TAG, "接收到挂断广播===========");

                } else if (action.contains("com.ecat.video.WAITOROFFLINE")) {
                    LogUtil.i(TAG, "接收到挂断广播===========");
                } else if (action.contains("com.synedex.rescue")){
                    LogUtil.e(TAG, "接收到挂断广播===========");
                    VideoSettingsManager.getInstance();
                    // Unless twoOrThree is 1016, a new channel is built and joined here; for 1016
                    // the call joins through the socket instead.
                    if (VideoSettingsManager.twoOrThree != 1016){
                        YiCheAnUserBean yiCheAnUserBean = (YiCheAnUserBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
                        String terminalId = "";
                        try {
                            if (yiCheAnUserBean == null) {
                                LogUtil.e(TAG, "NewRegisterInfoBean为空");
                                // Returning ends onReceive, so the network checks below are
                                // skipped as well.
                                return;
                            } else {
                                terminalId = "" + yiCheAnUserBean.getTerminal().getTerminalId();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Random random = new Random();
                        // The channel ID is the random number followed by the terminal ID as text,
                        // e.g. 4217 and "88" give "421788"; nextInt(60000) ranges from 0 to 59999.
                        int s = random.nextInt(60000);
                        VideoSettingsManager.getInstance();
                        VideoSettingsManager.channelId = String.valueOf(s) + terminalId;
                        loginChannel(VideoSettingsManager.getInstance().getUserId(), "Android-" + VideoSettingsManager.userId, VideoSettingsManager.channelId);
                    }else {
                        mSessionWebSocket.emitJoinClient(form, "100", 0, false, sosType);
                    }
                } else if (action.contains("com.synedex.video.rescue.step")){
                    // The extra is a JSON string; its typeText and content fields are forwarded to
                    // videoHandler, and a JSON error is printed and the message not sent.
                    String rescueStep = intent.getExtras().getString("rescueStep");
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(rescueStep);
                        Bundle bundle = new Bundle();
                        String typeText = jsonObject.getString("typeText");
                        String step =  jsonObject.getString("content");
                        bundle.putString("typeText",typeText);
                        bundle.putString("content",step);
                        message.what = 2008;
                        message.setData(bundle);
                        videoHandler.sendMessage(message);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            // Only WIFI_STATE_DISABLED sets a result code; other wifi states are only logged.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                Log.e("TAG", "wifiState:" + wifiState);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        setResultCode(1002);
                        break;
                    default:
                        break;
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    Log.e("TAG", "isConnected:" + isConnected);
                }
            }
            // Logs the connection type when a mobile or wifi network becomes connected and
            // available, and logs every other state as disconnected.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (null != networkInfo) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (state == NetworkInfo.State.CONNECTED && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.i("TAG", getConnectionType(networkInfo.getType()) + "连上");
                        }
                    } else {
                        LogUtil.i("TAG", getConnectionType(networkInfo.getType()) + "断开");
                    }
                }
            }

        }
    }
}
