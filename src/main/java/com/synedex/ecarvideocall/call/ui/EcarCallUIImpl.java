/*
 * Builds and drives the video call screen. initLayoutView inflates a layout chosen by the video
 * SDK provider and starts a countdown that ends the call if no agent answers within about 90
 * seconds. updateTalkingUI stops that countdown and starts an elapsed-time clock; both timers
 * share the curse counter. Agent name and photo reach the screen through setWaiTorInfo. Clicks and
 * the countdown's expiry report back through the CallUIClickListener.
 */
package com.synedex.ecarvideocall.call.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synedex.ecarvideocall.call.R;
import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.machine.MachineConfig;
import com.synedex.ecarvideocall.call.utils.AudioSettingsUtil;
import com.synedex.ecarvideocall.call.utils.BitMapUtils;
import com.synedex.ecarvideocall.call.utils.JsonParsingUtils;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;
import com.synedex.ecarvideocall.call.websocket.bean.WaitorDataBean;
import com.synedex.ecarvideocall.call.websocket.bean.WaitorInfoBean;
import com.synedex.ecarvideocall.call.widgets.ViewLive;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

import org.apache.commons.lang3.StringUtils;

/**
 * CallUI
 */
public class EcarCallUIImpl implements CallUIManager {

    private String form = "";
    /**
     * Call type. Only values 2 and 4 change the small-screen controls when the call is answered.
     */
    private int sosType = 0;
    private String sosReqType = "0";
    private boolean isUserVisible;
    private Activity context;
    private TextView tvTime;
    private ImageButton ibClose;
    private LinearLayout llWaitRescueStep;
    private LinearLayout llCurrentAddress;
    private TextView tvType;
    private TextView tvWaitRescueStep;
    private LinearLayout llOpenMember;
    private LinearLayout llRescueStep;
    private TextView tvService;
    private LinearLayout llVideoControl;
    private ImageButton ibAddHelp;
    private BottomSheetBehavior mBehavior;

    private ImageButton ibWaitClose;


    /** ImageView for id photo */
    private ImageView ivIdPhoto;
    private ImageView ivVideoQuality;
    private ImageButton ibSilent;
    private boolean isSilent = false;
    private ImageView ivAccidentType;
    protected String mPublishTitle;
    private TextView tvCurrentAddress;
    private TextView tvOpenMember;
    private TextView tvRescueStep;
    protected CoordinatorLayout fragment_live;
    private FrameLayout flMainContent;

    /** 客服头像 */
    private Bitmap bitmap;
    private String lat = "";
    private String lon = "";
    private String poiName = "";

    //已经设置过等待接线员信息
    private boolean hasSetWaitorInfo = false;
    private RelativeLayout mRlytControlHeader;
    /**
     * Receives end-call and mute events. It must be set through setOnCallListener before any
     * button click or countdown expiry, because it is called without a null check.
     */
    private CallUIClickListener mCallUIClickListener;
    private String TAG = "SessionWebSocket";

    /**
     * Video views found in the layout: the big view first when present, then the small views. A
     * view missing from the layout is skipped, so the list can hold fewer than three entries.
     */
    private LinkedList<ViewLive> mListViewLive = new LinkedList<>();
    private List<String> mListLiveViewTag = new ArrayList<>();
    private List<String> mListLiveViewTagForCallComing = new ArrayList<>();
    protected ZegoAVKit mZegoAVKit;
    private LinkedHashMap<ZegoAVKitCommon.ZegoRemoteViewIndex, String> mMapFreeViewIndex;
    public static String thirdPartyPlayStreamID = "";
    //LinkedList 保存推流的log
    private LinkedList<String> mListLog = new LinkedList<>();
    private Map<String,Boolean> mMapReplayStreamID = new HashMap<>();
    /**
     * Shared seconds counter. It counts down from 90 while waiting for an agent, then is reset to
     * 0 and counts up as talk time.
     */
    private int curse = 90;

    private int hour = 0;
    private int minute = 0;
    private int sec = 0;
    private String hh = "";
    private String mm = "";
    private String ss = "";
    private Handler upTimeHandler;
    private Handler timeDelayHandler,timeCountHandler;


    /***
     *
     * @param context 当前的Activity
     * @param form SDK 初始化传递过来的
     * @param sosType 单双呼
     * @param sosReqType 失能老人类型
     */

    public EcarCallUIImpl(Activity context, String form, int sosType, String sosReqType) {
        this.context = context;
        this.form = form;
        this.sosType = sosType;
        this.sosReqType = sosReqType;
    }

    @Override
    public View initLayoutView( ) {
        return initLayout();
    }

    @Override
    public void updateCallingUI() {

    }

    @Override
    public void updateVideoVisibleUI() {
        // Small screens hide the accident-type icon once video shows; big screens keep it.
        if(!MachineConfig.getInstance().isBigScreen()){
            ivAccidentType.setVisibility(View.GONE);
        }
        flMainContent.setVisibility(View.VISIBLE);

    }

    @Override
    public void updateWaitorInfo(WaitorInfoBean waitorInfoBean) {

        setWaiTorInfo(waitorInfoBean);

    }
    /**
     * The first call after initVariables only sets hasSetWaitorInfo and displays nothing. Later
     * calls update tvService, falling back to the generic text when the bean is null or
     * unsuccessful, when the data fails to parse, or when the name is empty. If data is empty, the
     * current text and photo stay unchanged.
     */
    public void setWaiTorInfo(WaitorInfoBean waitorInfoBean) {

        if (!hasSetWaitorInfo) {
            hasSetWaitorInfo = true;
        } else {
            if (waitorInfoBean == null || !waitorInfoBean.isSuccess()) {
                tvService.setText("正在为您服务");
                return;
            }
            String data = waitorInfoBean.getData();
            if (StringUtils.isNotEmpty(data)) {
                WaitorDataBean waitorDataBean = JsonParsingUtils.jsonToObjectForFastJson(data, WaitorDataBean.class);
                if (waitorDataBean != null) {
                    String name = waitorDataBean.getName();
                    String photo = waitorDataBean.getPhoto();
                    if (StringUtils.isNotEmpty(name)) {
                        // A name containing "null" anywhere is treated as missing; otherwise the
                        // name is put before the generic text.
                        if (name.contains("null")) {
                            tvService.setText("正在为您服务");
                        } else {
                            tvService.setText(name + "正在为您服务");
                        }

                    } else {
                        tvService.setText("正在为您服务");
                    }
                    if (StringUtils.isNotEmpty(photo)) {
                        //联网请求图片
                        String imagePath = HttpConfig.GET_WAITOR_PIC_REQUEST + "&imageUrl=" + photo;
                        // The photo value becomes the imageUrl parameter on the agent picture
                        // request. ImageLoadTask sets the loaded image later.
                        ImageLoadTask task = new ImageLoadTask();
                        task.execute(imagePath);
                    }
                } else {
                    tvService.setText("正在为您服务");
                }

            }
        }
    }
    /**
     * Switches to the talking state. It resets curse to 0 so the clock counts talk time from zero,
     * stops the answer countdown, and shows the controls for call types 2 and 4 on small screens.
     * It then warns if the audio volume is low, starts the clock, and shows the agent info.
     */
    @Override
    public void updateTalkingUI(WaitorInfoBean waitorInfoBean) {
        curse = 0;
        ivVideoQuality.setVisibility(View.VISIBLE);
        LogUtil.e("SessionWebSocket","取消倒计时 5");
        // The countdown is removed before the clock starts because both runnables change curse.
        // Left running, it would subtract one from the talk time each second and the clock would
        // not advance.
        if (timeCountHandler != null){
            timeCountHandler.removeCallbacks(timeCountRunnable);
        }

        if(sosType == 2||sosType==4){
            if(!MachineConfig.getInstance().isBigScreen()){
                LogUtil.e("SessionWebSocket","去掉等待页面");
                ibWaitClose.setVisibility(View.GONE);
                llVideoControl.setVisibility(View.VISIBLE);
            }
        }

        if (AudioSettingsUtil.isLowAudioSetting(context)) {
            Toast.makeText(VideoSettingsManager.getInstance().getContext(), R.string.turn_up_audio,Toast.LENGTH_SHORT).show();
        }

        tvService.setText(R.string.waitor_service);
        // Posting with no delay shows 00:00:01 at once; the runnable then reposts itself every
        // second until unregister removes it.
        upTimeHandler.postDelayed(timeRunnable, 0); //开始
        // Runs after the generic text is set, so on any call after the first, the agent's name can
        // replace that text.
        setWaiTorInfo(waitorInfoBean);
    }
    /**
     * Binds all three handlers to the calling thread's Looper. initLayoutView must therefore run
     * on a thread that has a Looper, normally the UI thread, which the runnables need because they
     * change views. The countdown's first tick comes one second later. Clearing hasSetWaitorInfo
     * makes the next setWaiTorInfo call display nothing again.
     */
    private void initVariables() {
        upTimeHandler = new Handler(Looper.myLooper());
        timeDelayHandler = new Handler(Looper.myLooper());
        timeCountHandler = new Handler(Looper.myLooper());

        timeCountHandler.postDelayed(timeCountRunnable, 1000);
        hasSetWaitorInfo = false;
    }

    @Override
    public void updateHangonUI() {

    }

    @Override
    public void removeCallUI() {
        unregister();
    }

    @Override
    public void setOnCallListener(CallUIClickListener listener) {
        mCallUIClickListener =  listener;
    }

    /**
     * Chooses the layout by VideoSettingsManager.sdkProvider. The Zego provider inflates the live
     * layout and wires its views, and the two other named providers return a null view. Any other
     * value inflates the same layout without wiring it. The timers start in every case.
     */
    @SuppressLint("InflateParams")
    private View initLayout( ) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        switch (VideoSettingsManager.sdkProvider) {
            case "即构" :
                v = inflater.inflate(R.layout.frament_rescue_live_new, null);
                initZegoView(v);
                break;
            case "网易" :
                v = null;
                initNetEaseView(null);
                break;
            case "腾讯" :
                v = null;
                initTencentView(null);
                break;
            default:
                v = inflater.inflate(R.layout.frament_rescue_live_new, null);
                break;
        }
        initVariables();
        return v;
    }
    private void initZegoView(View view) { //初始化即构的View

        fragment_live = (CoordinatorLayout) view.findViewById(R.id.fragment_live);
        tvCurrentAddress.setVisibility(View.INVISIBLE);
        final ViewLive vlBigView = (ViewLive)view.findViewById(R.id.vl_big_view);
        if (vlBigView != null) {
            mListViewLive.add(vlBigView);
        }

        final ViewLive vlSmallView1 = (ViewLive)view.findViewById(R.id.vl_small_view1);
        if (vlSmallView1 != null) {
            vlSmallView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vlSmallView1.toFullScreen(vlBigView, mZegoAVKit);
                }
            });
            mListViewLive.add(vlSmallView1);
        }
        final ViewLive vlSmallView2 = (ViewLive)view.findViewById(R.id.vl_small_view2);
        if (vlSmallView2 != null) {
            vlSmallView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vlSmallView2.toFullScreen(vlBigView, mZegoAVKit);
                }
            });
            mListViewLive.add(vlSmallView2);
        }

        ibClose.setOnClickListener(ecarVideoListener);
        ibWaitClose.setOnClickListener(ecarVideoListener);
        ibAddHelp.setOnClickListener(ecarVideoListener); //未用
        ibSilent.setOnClickListener(ecarVideoListener); //静音
    }

    private void initTencentView(View view) { //初始化腾讯的View
    }

    private void initNetEaseView(View view) { //初始化网易的View

    }

    /**
     * Handles the wait-close and silent buttons; clicks on any other view do nothing here.
     */
    private View.OnClickListener ecarVideoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Notifies the listener first, then cancels both timers through removeCallUI.
            if (v.getId() == R.id.ib_wait_close) { //等待页面关闭
                mCallUIClickListener.onCallUIEndCall();
                removeCallUI();
                //关闭呼叫页面
            } else if (v.getId() == R.id.ib_silent) {
                if (!isSilent) {
                    ibSilent.setBackgroundResource(R.drawable.silence_unpressed);
                    isSilent = true;
                } else {
                    isSilent = false;
                    ibSilent.setBackgroundResource(R.drawable.silence_pressed);
                }
                // Reports the state after the toggle: true means muted.
                mCallUIClickListener.onCallSilent(isSilent);
            }
        }

    };

    @Override
    public LinkedList<ViewLive> getVideoShowView() {
        return this.mListViewLive;
    }

    /**
     * Cancels the pending ticks of both timers. The null checks cover a call made before
     * initLayoutView. curse and hasSetWaitorInfo keep their values.
     */
    private void unregister() {
        if (timeCountHandler != null ) {
            timeCountHandler.removeCallbacks(timeCountRunnable);
        }

        if (upTimeHandler != null ) {
            upTimeHandler.removeCallbacks(timeRunnable);
        }
    }

    /**
     * Downloads the agent photo into the shared bitmap field and publishes progress only when a
     * bitmap came back. onProgressUpdate then crops it to a circle and sets it on ivIdPhoto.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            bitmap = BitMapUtils.getHttpBitmap(params[0]);

            if (bitmap != null) {
                publishProgress();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Void... values) {
            if (bitmap != null) {
                ivIdPhoto.setImageBitmap(BitMapUtils.createCircleImage(bitmap));
            }
        }
    }
    /**
     * Talk-time clock: adds one second to curse and shows it as hh:mm:ss, with each part
     * zero-padded to two digits. For example, curse 3725 gives hour 1, minute 2, second 5, shown
     * as 01:02:05. Hours of 100 or more print three digits.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            curse++;
            hour = curse / 3600;
            minute = (curse % 3600) / 60;
            sec = (curse % 3600) % 60;
            if (hour < 10) {
                hh = "0" + hour;
            } else {
                hh = "" + hour;
            }
            if (minute < 10) {
                mm = "0" + minute;
            } else {
                mm = "" + minute;
            }
            if (sec < 10) {
                ss = "0" + sec;
            } else {
                ss = "" + sec;
            }
            tvTime.setText(hh+":"+mm+":"+ss);//从1开始
            upTimeHandler.postDelayed(timeRunnable, 1000);
        }
    };

    //等待坐席应答的倒计时
    Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick takes one second off curse. From 89 down to 30, the label shows curse
            // minus 30, so the first tick reads 59. At 30 it reads 0, which the priority message
            // at once replaces; that message stays from 29 down to 1.
            curse--;
            if (curse >= 30) {
                String displayTime = "" + (curse - 30);
                tvTime.setText(" ".concat(displayTime) + "秒内无人应答会为您优先处理");
            }
            // Reaching zero, about 90 seconds after initVariables, shows a toast whose text
            // depends on VideoSettingsManager.isPlaying. It then stops the countdown and asks the
            // listener to end the call.
            if (curse == 0) {
                LogUtil.e(TAG,"90秒没有坐席应答，主动挂断电话");
                if (VideoSettingsManager.isPlaying) {
                    Toast.makeText(VideoSettingsManager.getInstance().getContext(),
                            context.getString(R.string.service_out), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(VideoSettingsManager.getInstance().getContext(),
                            context.getString(R.string.service_busy), Toast.LENGTH_LONG).show();
                }
                timeCountHandler.removeCallbacks(timeCountRunnable);
                mCallUIClickListener.onCallUIEndCall();
            } else {
                if (curse == 30) {
                    tvTime.setText("正在为您优先处理");
                }

                // Any nonzero value schedules the next tick one second later.
                timeCountHandler.postDelayed(timeCountRunnable, 1000);
            }
        }
    };
}
