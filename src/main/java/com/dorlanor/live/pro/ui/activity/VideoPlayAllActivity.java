/*
 * Shows one pushed camera clip described by a serialized PushVideoInfoBeen extra. A camera value
 * of 1 or 2 plays the clip in a DetailPlayerView, titled as front or rear video. Any other value
 * shows it in a VideoAllPlayerView, titled as panoramic. One-shot layout listeners record the
 * normal card and player sizes, so leaving full screen can restore them; entering full screen
 * sizes both to the screen's long and short sides in landscape. The confirm button pauses both
 * players, posts an EventBus message with code 71 and finishes. The lifecycle callbacks pause and
 * resume panoramic rendering and release both players.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.DetailPlayerView;
import com.xj.common_lib.widget.View.VideoAllPlayerView;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so callers can open it by route as well as by class.
 */
@Route(path = "/xj_main/VideoPlayAllActivity")
public class VideoPlayAllActivity extends AppCompatActivity {

    private TextView titleText;
    /**
     * Read from the pushVideoInfoBeen extra in onCreate and again in onNewIntent; getCamera
     * decides the title and which player is shown.
     */
    private PushVideoInfoBeen pushVideoInfo;
    private ImageView firstImage;
    private DetailPlayerView frontPlayer;
    private VideoAllPlayerView allPlayer;
    private ImageView secondImage;
    private TextView confirmText;
    /**
     * The activity's own record of whether the panoramic player fills the screen; set by the
     * full-screen listener and cleared there or by the back key.
     */
    private boolean isFullScreen;
    private RelativeLayout rootLayout;
    private LinearLayout allLayout;
    /**
     * Normal sizes of the card and the panoramic player in pixels, captured once by the layout
     * listeners and used to restore both after full screen; 0 until that first layout.
     */
    private int allWidth;
    private int allHeight;
    private int playWidth;
    private int playHeight;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing 0 for both animations opens the activity without a transition animation.
        overridePendingTransition(0, 0);//设置切换动画效果
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明化
        setContentView(R.layout.activity_videoall_layout);
        titleText = (TextView) findViewById(R.id.tv_title);
        frontPlayer = (DetailPlayerView) findViewById(R.id.push_player);
        allPlayer = (VideoAllPlayerView) findViewById(R.id.push_player_all);
        firstImage = (ImageView) findViewById(R.id.iv_1);
        secondImage = (ImageView) findViewById(R.id.iv_2);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        allLayout = (LinearLayout) findViewById(R.id.lay_all);
        // The extras bundle and the pushVideoInfoBeen entry must exist, since getExtras() and the
        // value are used without null checks.
        pushVideoInfo = (PushVideoInfoBeen) getIntent().getExtras().getSerializable("pushVideoInfoBeen");
        //标题
        if (pushVideoInfo.getCamera() == 1) {
            titleText.setText("前摄像头视频");
        } else if (pushVideoInfo.getCamera() == 2) {
            titleText.setText("后摄像头视频");
        } else {
            titleText.setText("全景摄像头视频");
        }
        // Both images stay hidden for every camera value.
        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);

        //监听
        allLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each listener removes itself on its first call, so only the normal portrait
                // sizes are stored and later full-screen layouts do not overwrite them.
                allLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);//移除监听
                allWidth = allLayout.getWidth();
                allHeight = allLayout.getHeight();
                LogUtils.debug("当前宽高==allWidth==" + allWidth + "==allHeight==" + allHeight);
            }
        });

        //监听
        allPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                allPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);//移除监听
                playWidth = allPlayer.getWidth();
                playHeight = allPlayer.getHeight();
                LogUtils.debug("当前宽高==playWidth==" + playWidth + "==playHeight==" + playHeight);
            }
        });

        //播放过程区域辅助View
        frontPlayer.wrapWidth = false;
        frontPlayer.setNeedPrepare(true);
        frontPlayer.setThumbnail(pushVideoInfo.getThumb_name());
        // Both players get the same file path; the camera value further down decides which of them
        // is visible.
        frontPlayer.setVideoPath(pushVideoInfo.getFile_name());
        // Only a front or rear clip plays here; a panoramic one leaves this player hidden and idle.
        if (pushVideoInfo.getCamera() == 1 || pushVideoInfo.getCamera() == 2) {
            frontPlayer.play();
        }
        frontPlayer.setParent(rootLayout);
        frontPlayer.setNeedFastForward(false);

        //播放全景视频
        allPlayer.fillWidth = false;
        allPlayer.setThumbnailTime(pushVideoInfo.getCreate_time());
        allPlayer.setVideoPath(pushVideoInfo.getFile_name());
        allPlayer.setFullScreenChangeListener(new VideoAllPlayerView.FullScreenChangeListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen, FrameLayout rootView, RelativeLayout titleBar) {

                // A true flag means the activity leaves full screen: portrait orientation, title
                // and confirm shown again, and the card and player reset to the stored normal
                // sizes, with the card centred in its parent.
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    VideoPlayAllActivity.this.isFullScreen = false;
                    titleText.setVisibility(View.VISIBLE);
                    confirmText.setVisibility(View.VISIBLE);
                    allLayout.setBackground(getResources().getDrawable(R.drawable.shape_half_recnt_white));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(allWidth, allHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    allLayout.setLayoutParams(params);
                    LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(playWidth, playHeight);
                    playParams.gravity = Gravity.CENTER_HORIZONTAL;
                    allPlayer.setLayoutParams(playParams);
                } else {
                    // Otherwise the activity enters full screen: landscape orientation, header
                    // views hidden, and card and player both sized to BaseApplication's long and
                    // short screen sides.
                    VideoPlayAllActivity.this.isFullScreen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    titleText.setVisibility(View.GONE);
                    confirmText.setVisibility(View.GONE);
                    allLayout.setBackground(null);
                    RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(BaseApplication.screenLongSide, BaseApplication.screenShortSide);
                    allLayout.setLayoutParams(zoomParams);
                    LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(BaseApplication.screenLongSide, BaseApplication.screenShortSide);
                    allPlayer.setLayoutParams(playParams);
                }
            }
        });

        // Cameras 1 and 2 show the detail player and any other value shows the panoramic one,
        // matching the play decision above.
        if (pushVideoInfo.getCamera() == 1) {
            frontPlayer.setVisibility(View.VISIBLE);
            allPlayer.setVisibility(View.GONE);
        } else if (pushVideoInfo.getCamera() == 2) {
            frontPlayer.setVisibility(View.VISIBLE);
            allPlayer.setVisibility(View.GONE);
        } else {
            frontPlayer.setVisibility(View.GONE);
            allPlayer.setVisibility(View.VISIBLE);
        }

        //完成
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //暂停播放
                if (frontPlayer != null) {
                    // Both players are paused without checking which one is visible.
                    frontPlayer.pause();
                }
                if (allPlayer != null) {
                    allPlayer.pausePlay();
                }
                //关闭页面
                EventBus.getDefault().post(new EventBusMsg(71, null));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (allPlayer != null) {
            // Panoramic rendering follows the activity lifecycle: it resumes here and pauses in
            // onPause.
            allPlayer.resumeRender();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (allPlayer != null) {
            allPlayer.pauseRender();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, and neither branch finishes the activity; the key
        // only leaves whichever full screen is active.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (frontPlayer != null && frontPlayer.isFullScreen) {
                frontPlayer.exitFullScreen();
            }
            if (allPlayer != null && isFullScreen) {
                // The same restore as the listener's true branch, using the stored normal sizes.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                VideoPlayAllActivity.this.isFullScreen = false;
                titleText.setVisibility(View.VISIBLE);
                confirmText.setVisibility(View.VISIBLE);
                allLayout.setBackground(getResources().getDrawable(R.drawable.shape_half_recnt_white));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(allWidth, allHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                allLayout.setLayoutParams(params);
                LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(playWidth, playHeight);
                playParams.gravity = Gravity.CENTER_HORIZONTAL;
                allPlayer.setLayoutParams(playParams);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the original, so getIntent() here and later reads the new extra.
        setIntent(intent);
        // Only the field is refreshed; the title, players and visibility set up in onCreate are
        // left as they were.
        pushVideoInfo = (PushVideoInfoBeen) getIntent().getExtras().getSerializable("pushVideoInfoBeen");
    }

    @Override
    public void onBackPressed() {
        // The detail player's full screen is undone first; otherwise the panoramic player's own
        // isFullScreen flag is checked, not this activity's field. Only when neither applies does
        // the default back handling run.
        if (frontPlayer != null && frontPlayer.isFullScreen) {
            frontPlayer.exitFullScreen();
        } else if (allPlayer != null && allPlayer.isFullScreen) {
            allPlayer.restoreLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are released whatever the camera value, since onCreate set up both.
        if (frontPlayer != null) {
            frontPlayer.release();
        }
        if (allPlayer != null) {
            allPlayer.release();
        }
    }
}
