/*
 * Displays one recorded clip or photo from a list in a detail screen and lets the user start or
 * stop remote playback of it. The list and the selected index come from PhoneUtils.getLiveTfList.
 * They drive two players and a thumbnail: XJPlayer4g for ordinary clips, XJPlayerN4g for names
 * containing "3d", and an image view for entries whose value is 3. Pressing play asks the server
 * through ConstantUtils.playCard for a command id and play URL, and stores the id in
 * BaseApplication.tfPlayCommandId. LooperTfLiveService is then started with that id. Stopping, timing
 * out, leaving the screen and EventBus messages all stop that service and reset both players.
 */
package com.torneren.V3.recorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.media.TfLiveDtailAdapter;
import com.torneren.V3.util.LogUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.TimeUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.View.TfLiveDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfInfoSort;
import com.xj.common_lib.widget.bean.TfIntentBean;
import com.xj.common_lib.widget.dialog.IosDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer4g;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayerN4g;
import com.xj.common_lib.widget.service.LooperTfLiveService;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TfLiveDetailActivity extends AppCompatActivity {
    /**
     * Full entry list as handed over by PhoneUtils.getLiveTfList. Its order is what the selected
     * index refers to when the check flags are set.
     */
    private List<TfInfo> tfInfos = new ArrayList<>();
    ImageView backView;
    private TextView dateView;
    private TextView timeView;
    /**
     * Only ever set from the players' full-screen callbacks, so it mirrors the last reported
     * full-screen state.
     */
    private boolean isPlaying;
    private XJPlayer4g player4g;
    /**
     * Index of the selected entry. The initial value comes from the intent bean; an adapter click
     * replaces it.
     */
    private int position;
    /**
     * Entry whose data fills the date, time, title, thumbnail and play request. It must be
     * non-null once initViews has run.
     */
    private TfInfo currentInfo;
    private ImageView thumbView;
    private RecyclerView recyclerView;
    private TfLiveDtailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TfLiveDialog tfLiveDialog;
    private ImmersionBar immersionBar;
    private RelativeLayout titleBar;
    private LoadingDialog loadingDialog;
    /**
     * Same entries as tfInfos, but sortIntoGroups re-sorts this list in place newest-first.
     * Indices into it follow time order, not tfInfos order.
     */
    private List<TfInfo> videos = new ArrayList<>();
    /**
     * Notice text shown in TfLiveDialog before the first play request when the proxy flag is on.
     */
    private String tipText = "4G回放会使用你的直播回放时间";
    private TfIntentBean intentBean = new TfIntentBean();
    private XJPlayerN4g playerN4g;
    /**
     * URL returned by the last successful play request. It is kept in a field so the delayed
     * runnable can read it.
     */
    private String playUrl = "";
    /**
     * Created on the thread that builds the activity, normally the main thread. Runnables posted
     * here run there too, so player calls from them stay on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Day sections built by sortIntoGroups and shown by the adapter. It is replaced on every
     * selection change.
     */
    public List<TfInfoSort> sortedInfos;
    private IosDialog iosDialog;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle means nothing saved, including view state, is handed back on
        // recreation. onCreate then always rebuilds the screen from PhoneUtils.getLiveTfList.
        outState.clear();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tflive_detail);
        // Registered before the views exist and unregistered in onDestroy. onMessageEvent can
        // therefore arrive at any point in that span.
        EventBus.getDefault().register(this);
        // initViews reads the list and binds the players, so it has to follow setContentView. The
        // ImmersionBar setup after it needs titleBar to be found first.
        initViews();
        initImmersionBar();
        bindBackButton();
    }

    /**
     * The back arrow runs the same three-way choice as the hardware back key in onKeyDown. Leaving
     * full screen on either player comes first. The screen only stops playback, stops the service
     * and finishes when neither player is full screen.
     */
    private void bindBackButton() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logError("TfLive==isFullScreen==" + player4g.isFullScreen);
                // When XJPlayer4g is full screen, toggleFullScreen drops out of it and the
                // activity stays open.
                if (player4g.isFullScreen) {
                    if (player4g != null) player4g.toggleFullScreen();
                } else if (playerN4g.fullScreen) {
                    // For the panoramic player, resetOnError is what this path calls while it is
                    // full screen. The activity still stays open.
                    if (playerN4g != null) playerN4g.release();
                } else {
                    if (player4g != null) {
                        player4g.showStoppedState();
                        player4g.resetOnError();
                    }
                    if (playerN4g != null) {
                        playerN4g.release();
                        playerN4g.updateLayoutForMode();
                        playerN4g.isPlaying();
                    }
                    // Stops LooperTfLiveService before finishing, so the service started by a play
                    // request does not outlive the screen.
                    toggleService(false);
                    finish();
                }

            }
        });
    }


    /**
     * 相关设置
     */
    private void initImmersionBar() {
        // Calls ImmersionBar's builder with the title bar and two colours, then applies
        // ScreenUtils' immersive mode. The methods are called under the names shown.
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .titleBar(titleBar)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();
        ScreenUtils.applyImmersiveMode(this);
    }


    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title);
        backView = (ImageView) findViewById(R.id.iv_back);
        dateView = (TextView) findViewById(R.id.tv_date);
        timeView = (TextView) findViewById(R.id.tv_time);
        player4g = (XJPlayer4g) findViewById(R.id.photo_player);
        playerN4g = (XJPlayerN4g) findViewById(R.id.photo_player_all);
        thumbView = (ImageView) findViewById(R.id.iv);
        recyclerView = (RecyclerView) findViewById(R.id.rl);
        // The entry list is not read from the launching Intent. PhoneUtils must already hold it,
        // with an index inside the list, before the activity starts.
        intentBean = PhoneUtils.getLiveTfList();
        position = intentBean.getPosition();
        tfInfos = intentBean.getTfInfos();
        // get(position) needs 0 <= position < size. An empty list or a stale index throws here,
        // before any view is bound.
        currentInfo = tfInfos.get(position);
        bindPlayers();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds currentInfo to the header, the media views and both player listeners, then builds the
     * grouped list. Selecting another entry reuses the same listeners and only refreshes through
     * refreshViews.
     */
    private void bindPlayers() {
        // Assumes getTime holds a date and a time separated by a space. Only the part before the
        // first space is shown as the date.
        dateView.setText(currentInfo.getTime().split(" ")[0]);
        timeView.setText(currentInfo.getDayTime());
        // A value of 3 shows a still image: both players are hidden and only the thumbnail view is
        // visible.
        if (Integer.valueOf(currentInfo.getValue()) == 3) {
            player4g.setVisibility(View.GONE);
            playerN4g.setVisibility(View.GONE);
            thumbView.setVisibility(View.VISIBLE);
            // Names containing "3d" get a fixed bundled drawable instead of the file's own
            // thumbnail. The same drawable is passed as both fallback images.
            if (currentInfo.getFileName().contains("3d")) {
                Glide.with(this)
                        .load(Integer.valueOf(R.drawable.xc_3d_pic))
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.xc_3d_pic).placeholder(R.drawable.xc_3d_pic)
                        .dontAnimate()
                        .into(thumbView);
            } else {
                // Other still images load the local thumbnail path as a file Uri, with
                // bg_video_show_offline as the fallback images.
                Glide.with(this)
                        .load(Uri.fromFile(new File(currentInfo.getThumbnailUrl())))
                        .asBitmap()
                        .centerCrop()
                        .error(R.mipmap.bg_video_show_offline)
                        .placeholder(R.mipmap.bg_video_show_offline)
                        .dontAnimate()
                        .into(thumbView);
            }
        } else {
            // For playable entries, a "3d" name selects the panoramic player XJPlayerN4g; anything
            // else uses XJPlayer4g. Exactly one of them is visible.
            if (currentInfo.getFileName().contains("3d")) {
                player4g.setVisibility(View.GONE);
                playerN4g.setVisibility(View.VISIBLE);
            } else {
                player4g.setVisibility(View.VISIBLE);
                playerN4g.setVisibility(View.GONE);
            }
            thumbView.setVisibility(View.GONE);
        }
        /**
         * 获取当前控件的高度
         */
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so this body runs once, after the first
                // layout pass that gives titleBar a real size.
                titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int allHeight = titleBar.getWidth();
                int allWidth = titleBar.getHeight();
                // The value passed to setPopHeight is titleBar.getHeight(), held in the variable
                // named allWidth.
                playerN4g.setPopHeight(allWidth);
                LogUtils.logError("当前宽高==allWidth==" + allHeight + "==allHeight==" + allWidth);
            }
        });


        //清除背景事件
        playerN4g.clearBackground();
        player4g.clearControllerBackground();
        /**
         * 根据照片类型来显示
         */
        try {
            // A "back" substring in the file name picks the rear-camera title; every other name
            // gets the front-camera title.
            if (currentInfo.getFileName().contains("back")) {
                player4g.setTitle(getResources().getString(R.string.Rear_camera));
            } else {
                player4g.setTitle(getResources().getString(R.string.Front_camera));
            }
            player4g.setThumbLocal(currentInfo.getThumbnailUrl());
            playerN4g.setThumbLocal(currentInfo.getThumbnailUrl());

        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player4g.getLayoutParams();
        params.width = BaseApplication.portraitScreenWidth;
        // Keeps a 16:9 box. The width is multiplied by 9 as an int, then divided by 16.0 and
        // truncated. A width of 1080 gives 9720 / 16.0 = 607.5, so the height is 607.
        params.height = (int) (params.width * 9 / 16.0);
        player4g.setLayoutParams(params);
        player4g.setPlayClickLister(new XJPlayer4g.PlayClickLister() {
            @Override
            public void onPlayClick() {
                // With the proxy flag on, the notice is shown before the very first request only.
                // The flag is saved before the dialog appears, so dismissing it without confirming
                // still counts as shown. In that case no request is made until the next tap.
                if (BaseApplication.enableProxy) {
                    if (!PhoneUtils.isTipShown()) {
                        //首次请求
                        PhoneUtils.setTipShown(true);
                        tfLiveDialog = new TfLiveDialog(TfLiveDetailActivity.this);
                        tfLiveDialog.setContent(tipText);
                        tfLiveDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                            @Override
                            public void onConfirm() {
                                // false routes the play URL to XJPlayer4g once requestPlayUrl
                                // succeeds.
                                requestPlayUrl(currentInfo.getFileName(), false);
                            }
                        });
                        tfLiveDialog.show();
                    } else {
                        requestPlayUrl(currentInfo.getFileName(), false);
                    }
                } else {
                    requestPlayUrl(currentInfo.getFileName(), false);
                }

            }

            @Override
            public void onLiveOver() {

            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                isPlaying = isFullScreen;
            }

            @Override
            public void onPlayClickStop() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(TfLiveDetailActivity.this);
                }
                // The loading dialog stays up until closeLive's onFinish dismisses it, whether the
                // stop request succeeds or fails.
                loadingDialog.showWithMessage("关闭4GT卡播放中...");
                // The service is stopped before the server call, so polling ends even if closeLive
                // never gets a reply.
                toggleService(false);
                closeLive();
            }

            @Override
            public void onPauseClick() {

            }

            @Override
            public void onTimeOut() {
                // A player timeout resets the player and stops the service locally. No stop
                // request is sent to the server.
                player4g.showStoppedState();
                player4g.resetOnError();
                toggleService(false);
            }

            @Override
            public void onDefinitionClick() {

            }
        });
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerN4g.getLayoutParams();
        playerParams.width = BaseApplication.portraitScreenWidth;
        playerParams.height = (int) (playerParams.width * 9 / 16.0);
        playerN4g.setLayoutParams(playerParams);
        // The panoramic player gets the same listener logic as XJPlayer4g. The differences are
        // that its requests pass true and its timeout calls release and updateLayoutForMode.
        playerN4g.setPlayClickLister(new XJPlayerN4g.PlayClickLister() {
            @Override
            public void onPlayClick() {
                if (BaseApplication.enableProxy) {
                    if (!PhoneUtils.isTipShown()) {
                        //首次请求
                        PhoneUtils.setTipShown(true);
                        tfLiveDialog = new TfLiveDialog(TfLiveDetailActivity.this);
                        tfLiveDialog.setContent(tipText);
                        tfLiveDialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                            @Override
                            public void onConfirm() {
                                // true routes the returned URL to playerN4g.
                                requestPlayUrl(currentInfo.getFileName(), true);
                            }
                        });
                        tfLiveDialog.show();
                    } else {
                        requestPlayUrl(currentInfo.getFileName(), true);
                    }
                } else {
                    requestPlayUrl(currentInfo.getFileName(), true);
                }
            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                isPlaying = isFullScreen;
            }

            @Override
            public void onPlayClickStop() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(TfLiveDetailActivity.this);
                }
                loadingDialog.showWithMessage("关闭4GT卡播放中...");
                toggleService(false);
                closeLive();
            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayError() {
                playerN4g.release();
                playerN4g.updateLayoutForMode();
                toggleService(false);

            }

            @Override
            public void onDefinitionClick() {

            }
        });
        RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
        thumbParams.width = BaseApplication.portraitScreenWidth;
        thumbParams.height = (int) (thumbParams.width * 9 / 16.0);
        thumbView.setLayoutParams(thumbParams);
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-item list, so position 0 always opens that item. The URL passes through
                // ActivityUtils.decodeUrl before it is handed on.
                List list = new ArrayList<>();
                list.add(ActivityUtils.decodeUrl(currentInfo.getUrl()));
                // "3d" images open ImageAllDetailActivity with the phone model added; all others
                // open ImageBrowseActivity. Both are reached by ARouter path.
                if (currentInfo.getFileName().contains("3d")) {
                    ARouter.getInstance().build("/xj_main/ImageAllDetailActivity")
                            .withInt("position", 0)
                            .withSerializable("list", (Serializable) list)
                            .withString("model", PhoneUtils.getModel())
                            .navigation();
                } else {
                    ARouter.getInstance().build("/xj_main/ImageBrowseActivity")
                            .withInt("position", 0)
                            .withSerializable("list", (Serializable) list)
                            .navigation();

                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        // Passes VERTICAL to setOrientation on the layout manager.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        videos = new ArrayList<>();
        // Copies every entry into videos and sets the check flag only on the entry at the selected
        // index. The adapter is built on the last pass only. An empty list never enters the body,
        // so no adapter or click listener is ever set.
        for (int i = 0; i < tfInfos.size(); i++) {
            TfInfo tfInfo = tfInfos.get(i);
            LogUtils.logError("==cutposition==" + position);
            if (position == i) {
                tfInfo.setIscheck(true);
            } else {
                tfInfo.setIscheck(false);
            }
            videos.add(tfInfo);
            if (i == tfInfos.size() - 1) {
                //刷新界面
                sortedInfos = sortIntoGroups(videos);
                LogUtils.logError("==tfVideos==" + videos.toString());
                LogUtils.logError("==tfInfoSorts==" + sortedInfos.toString());
                adapter = new TfLiveDtailAdapter(sortedInfos, TfLiveDetailActivity.this);
                recyclerView.setAdapter(adapter);

                //设置自己滑动效果
                int heights = BaseApplication.portraitScreenWidth / 2;
                int finsheights = heights;
                int cutNum = position / 2;
                int Position = (int) (finsheights * 0.5265) + 15;
                recyclerView.smoothScrollBy(0, cutNum * Position + 80);
                adapter.setOnclickListener(new TfLiveDtailAdapter.Onclick() {
                    @Override
                    public void onItemClick(int pos) {
                        position = pos;
                        // pos indexes videos, which sortIntoGroups sorted newest-first on the
                        // previous build. The loop below then sets the check flag on that same
                        // entry.
                        currentInfo = videos.get(pos);
                        LogUtils.logError("==cutposition==" + position);
                        videos = new ArrayList<>();
                        for (int i = 0; i < tfInfos.size(); i++) {
                            TfInfo tfInfo = tfInfos.get(i);
                            if (tfInfo == currentInfo) {
                                tfInfo.setIscheck(true);
                            } else {
                                tfInfo.setIscheck(false);
                            }
                            videos.add(tfInfo);
                            if (i == tfInfos.size() - 1) {
                                //刷新界面
                                sortedInfos = sortIntoGroups(videos);
                                try {
                                    // refreshViews stops both players before the service stops, so
                                    // a new selection always starts idle. Any exception is caught
                                    // so a bad entry cannot crash the click.
                                    refreshViews();
                                    toggleService(false);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Re-applies the choice of visible view, header text, title and thumbnail for the new
     * currentInfo. It also stops and resets both players. Unlike bindPlayers, it does not add
     * listeners again.
     */
    private void refreshViews() {
        if (Integer.valueOf(currentInfo.getValue()) == 3) {
            player4g.setVisibility(View.GONE);
            playerN4g.setVisibility(View.GONE);
            thumbView.setVisibility(View.VISIBLE);
            if (currentInfo.getFileName().contains("3d")) {
                Glide.with(this)
                        .load(Integer.valueOf(R.drawable.xc_3d_pic))
                        .asBitmap()
                        .centerCrop()
                        .error(R.drawable.xc_3d_pic).placeholder(R.drawable.xc_3d_pic)
                        .dontAnimate()
                        .into(thumbView);
            } else {
                Glide.with(this)
                        .load(Uri.fromFile(new File(currentInfo.getThumbnailUrl())))
                        .asBitmap()
                        .centerCrop()
                        .error(R.mipmap.bg_video_show_offline)
                        .placeholder(R.mipmap.bg_video_show_offline)
                        .dontAnimate()
                        .into(thumbView);
            }
        } else {
            if (currentInfo.getFileName().contains("3d")) {
                player4g.setVisibility(View.GONE);
                playerN4g.setVisibility(View.VISIBLE);
            } else {
                player4g.setVisibility(View.VISIBLE);
                playerN4g.setVisibility(View.GONE);
            }
            thumbView.setVisibility(View.GONE);
        }
        dateView.setText(currentInfo.getTime().split(" ")[0]);
        timeView.setText(currentInfo.getDayTime());

        if (currentInfo.getFileName().contains("back")) {
            player4g.setTitle(getResources().getString(R.string.Rear_camera));
        } else {
            player4g.setTitle(getResources().getString(R.string.Front_camera));
        }
        player4g.setThumbLocal(currentInfo.getThumbnailUrl());
        player4g.showStoppedState();
        player4g.resetOnError();

        playerN4g.setThumbLocal(currentInfo.getThumbnailUrl());
        playerN4g.release();
        playerN4g.updateLayoutForMode();

    }


    /**
     * Stops the service and both players before super.onDestroy, so nothing keeps playing or
     * polling after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        toggleService(false);
        if (player4g != null) {
            player4g.showStoppedState();
            player4g.resetOnError();
        }
        if (playerN4g != null) {
            playerN4g.release();
            playerN4g.updateLayoutForMode();
            playerN4g.isPlaying();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * EventBus's default thread mode runs this on the posting thread. The player and toast calls
     * below rely on posts coming from the main thread. event.data must be a String for codes 136,
     * 157 and 144, or the cast throws.
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg event) {
        // 136 shows the message, stops everything, then offers the time-up dialog. 138 stops
        // everything silently. 157 shows the message and stops. Any other code is ignored.
        if (event.code == 136) {
            ToastUtil.showToastText(this, (String) event.data);
            toggleService(false);
            if (player4g != null) {
                player4g.showStoppedState();
                player4g.resetOnError();
            }
            if (playerN4g != null) {
                playerN4g.release();
                playerN4g.updateLayoutForMode();
            }
            showTimeUpDialog();

        } else if (event.code == 138) {
            toggleService(false);
            if (player4g != null) {
                player4g.showStoppedState();
                player4g.resetOnError();
            }
            if (playerN4g != null) {
                playerN4g.release();
                playerN4g.updateLayoutForMode();
            }
        } else if (event.code == 157) {
            ToastUtil.showToastText(this, (String) event.data);
            toggleService(false);
            if (player4g != null) {
                player4g.showStoppedState();
                player4g.resetOnError();
            }
            if (playerN4g != null) {
                playerN4g.release();
                playerN4g.updateLayoutForMode();
            }
        } else if (event.code == 144) {
            //设备停播提示
            String msg = (String) event.data;
            // For 144 the players are not reset with showStoppedState. They are marked stopped and
            // given the message to show, and only playerN4g is released.
            toggleService(false);
            if (player4g != null) {
                player4g.setIsTfStop(true);
                player4g.setTfStopMessage(msg);
            }
            if (playerN4g != null) {
                playerN4g.resetState(true);
                playerN4g.setLabel(msg);
                playerN4g.release();
                playerN4g.updateLayoutForMode();
            }
        }
    }

    /**
     * 显示过期弹框
     */
    public void showTimeUpDialog() {
        if (this != null) {
            iosDialog = new IosDialog(this, "", "直播回放时间已用完，请充值！", true);
            iosDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    MobclickAgent.onEvent(TfLiveDetailActivity.this, "live_buy");
                    ARouter.getInstance().build("/xj_main/CloudTaoCanActivity")
                            .withInt("type", 5)
                            .navigation();
                }
            });
            MobclickAgent.onEvent(TfLiveDetailActivity.this, "live_not_time");
            iosDialog.show();
        }
    }
    /**
     * Passes no extras, so the caller must store the list through PhoneUtils beforehand.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context,TfLiveDetailActivity.class));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the arrow in bindBackButton. Returning true consumes the key, so
        // super is never told about back presses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.logError("TfLive==isFullScreen==" + player4g.isFullScreen);
            if (player4g.isFullScreen) {
                if (player4g != null) player4g.toggleFullScreen();
            } else if (playerN4g.fullScreen) {
                if (playerN4g != null) playerN4g.release();
            } else {
                if (player4g != null) {
                    player4g.showStoppedState();
                    player4g.resetOnError();
                }
                if (playerN4g != null) {
                    playerN4g.release();
                    playerN4g.updateLayoutForMode();
                    playerN4g.isPlaying();
                }
                toggleService(false);
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Shows the loading dialog, then asks the server for a play command for fileName. isAll picks
     * which player gets the URL. Every failure path dismisses the dialog; only a fresh command id
     * leads to playback.
     */
    private void requestPlayUrl(String fileName, boolean isAll) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(TfLiveDetailActivity.this);
        }
        loadingDialog.showWithMessage(getString(R.string.Live_tf_is_about_to_begin));
        ConstantUtils.playCard(fileName, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("直播查询结果==" + new String(responseBody));
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String commandId = data.getString("commandId");
                        // A command id equal to the one already stored is treated as a repeated
                        // request. A toast is shown and nothing plays.
                        if (BaseApplication.tfPlayCommandId.equals(commandId)) {
                            ToastUtil.showToastText(TfLiveDetailActivity.this, "操作频繁，请稍后操作");
                            if (loadingDialog != null) loadingDialog.dismiss();
                        } else {
                            // The id becomes the shared tfPlayCommandId read later by closeLive and
                            // toggleService. It is stored before the delay, so a stop during the
                            // wait already targets this command.
                            BaseApplication.tfPlayCommandId = commandId;
                            playUrl = data.getString("playUrl");
                            LogUtils.logError("直播查询结果==" + playUrl);
                            // Playback and the service start 2000 ms after the response, on the
                            // main-thread handler. The loading dialog stays visible until then.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) loadingDialog.dismiss();
                                    if (isAll) {
                                        //全景
                                        playerN4g.setVideoPath(playUrl);
                                    } else {
                                        player4g.playUrl(playUrl);
                                    }
                                    toggleService(true);
                                }
                            }, 2000);

                        }
                    } else if (ret == 56) {
                        //时间用完了
                        if (loadingDialog != null) loadingDialog.dismiss();
                        showTimeUpDialog();
                    } else {
                        if (loadingDialog != null) loadingDialog.dismiss();
                        ToastUtil.showToastText(TfLiveDetailActivity.this, jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    LogUtils.logError("直播查询结果==" + e.getMessage());
                    e.printStackTrace();
                    if (loadingDialog != null) loadingDialog.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 关闭直播
     */
    private void closeLive() {
        // Sends the stop for whichever command id is currently stored in tfPlayCommandId. A nonzero ret
        // only shows the server's message.
        ConstantUtils.stopPlay(BaseApplication.tfPlayCommandId, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.logError("关闭直播====" + new String(responseBody));
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        ToastUtil.showToastText(TfLiveDetailActivity.this, jsonObject.optString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            // AsyncHttpResponseHandler calls onFinish after either success or failure. The players
            // are therefore always reset and the dialog closed, even when the network call fails.
            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) loadingDialog.dismiss();
                player4g.showStoppedState();
                player4g.resetOnError();

                playerN4g.release();
                playerN4g.updateLayoutForMode();
            }
        });
    }

    /**
     * open starts LooperTfLiveService with the current tfPlayCommandId as "commandId". From API 26,
     * startForegroundService requires the service to call startForeground soon after. stopService
     * matches on the component only, so the extra added when stopping has no effect on which
     * service stops.
     */
    private void toggleService(boolean open) {
        if (open) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, LooperTfLiveService.class).putExtra("commandId", BaseApplication.tfPlayCommandId));
            } else {
                startService(new Intent(this, LooperTfLiveService.class).putExtra("commandId", BaseApplication.tfPlayCommandId));
            }
        } else {
            stopService(new Intent(this, LooperTfLiveService.class).putExtra("commandId", BaseApplication.tfPlayCommandId));
        }
    }

    /**
     * Sorts the given list in place, newest first, then cuts it into consecutive TfInfoSort
     * sections, one per calendar day. A null or empty list returns null instead of an empty list.
     */
    private List<TfInfoSort> sortIntoGroups(List<TfInfo> tfInfos) {
        if (tfInfos == null || tfInfos.isEmpty()) {
            return null;
        }

        Collections.sort(tfInfos, new Comparator() {
            /**
             * 按时间降序排列
             */
            @Override
            public int compare(Object arg0, Object arg1) {
                return compareByTime((TfInfo) arg0, (TfInfo) arg1);
            }

            //时间降序排列，传入参数带入o1，o2,并且返回Int类型
            public int compareByTime(TfInfo a, TfInfo b) {
                long t1 = TimeUtils.parseDateTimeToMillis(a.getTime());
                long t2 = TimeUtils.parseDateTimeToMillis(b.getTime());
                // Explicit comparisons, not a subtraction, so two far-apart long times cannot
                // overflow an int result. Equal times compare as 0 and keep their relative order,
                // because Collections.sort is stable.
                return t1 > t2 ? -1 : t1 < t2 ? 1 : 0;
            }
        });
        List<TfInfoSort> tfInfoSorts = new ArrayList<TfInfoSort>();
        long dayStartTime = 0;
        long dayEndTime = 0;
        TfInfoSort fileSections = null;
        for (int i = 0; i < tfInfos.size(); i++) {
            TfInfo tfInfo = tfInfos.get(i);
            long modified = TimeUtils.parseDateTimeToMillis(tfInfo.getTime());
            // The first entry opens the first section. Its day bounds come from getDayRangeOffset
            // with offset 0, and its title is "今日" for today, otherwise a formatted date.
            if (fileSections == null) {
                fileSections = new TfInfoSort();
                dayStartTime = TimeUtils.getDayRangeOffset(modified, 0)[0];
                dayEndTime = TimeUtils.getDayRangeOffset(modified, 0)[1];
                if (TimeUtils.isSameDay(tfInfo.getTime())) {
                    fileSections.title = "今日";
                } else {
                    fileSections.title = TimeUtils.formatChineseDate(TimeUtils.parseDateTimeToMillis(tfInfo.getTime()));
                }
            }

            // Both bounds are inclusive (the day ends at 23:59:59), so a time equal to either stays
            // in its day's section.
            // Example, newest first: day D 18:00 opens D, and D 09:00 joins D. Then D-1 20:00
            // falls outside, so D is appended and D-1 opens with that entry.
            if (modified >= dayStartTime && modified <= dayEndTime) {
                fileSections.data.add(tfInfo);

            } else {
                tfInfoSorts.add(fileSections);
                fileSections = new TfInfoSort();
                dayStartTime = TimeUtils.getDayRangeOffset(modified, 0)[0];
                dayEndTime = TimeUtils.getDayRangeOffset(modified, 0)[1];

                if (TimeUtils.isSameDay(tfInfo.getTime())) {
                    fileSections.title = "今日";
                } else {
                    fileSections.title = TimeUtils.formatChineseDate(TimeUtils.parseDateTimeToMillis(tfInfo.getTime()));
                }
                fileSections.data.add(tfInfo);
            }

        }

        // The section still open after the loop has not been added yet. Appending it here makes
        // sure the last day is included.
        tfInfoSorts.add(fileSections);
        return tfInfoSorts;
    }


}
