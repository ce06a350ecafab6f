/*
 * Shows a recorded live session: a player and view pager driven by HistoryLiveFragment, with a
 * MapFragment in a map panel that can be shown, hidden, collapsed or expanded. initViews wires the
 * click listeners and creates both fragments, handing the player, pager, camera icon and map
 * fragment to the history fragment; toolbar icons and the camera and relocation buttons forward to
 * that fragment. onResume computes the panel heights once, and onClick and onGlobalLayout share
 * isMapVisible, isMapExpanded and parentHeight to size the panel. The layout listener is
 * registered only when ActivityUtils.hasNavigationBar returned true, between onResume and onPause.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.window.PublishPopWindow;
import com.dorlanor.live.pro.ui.fragment.HistoryLiveFragment;
import com.dorlanor.live.pro.ui.fragment.live.MapFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.live.LiveMapRelativeLayout;
import com.xj.common_lib.widget.live.XJPlayer.XJPlayer;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/xj_main/HistoryLiveActivity")
public class HistoryLiveActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {


    @Bind(R.id.history_container)
    FrameLayout historyContainer;
    @Bind(R.id.vp)
    ViewPager vp;
    private HistoryLiveFragment historyFragment;
    private MapFragment mapFragment;
    @Bind(R.id.iv_camera)
    ImageView ivCamera;
    @Bind(R.id.player)
    XJPlayer player;
    @Bind(R.id.map_mack)
    ImageView mapMack;
    @Bind(R.id.ll_play_position)
    LinearLayout llPlayPosition;
    @Bind(R.id.time_bar_layout)
    FrameLayout timeBarLayout;
    @Bind(R.id.map_layout)
    FrameLayout mapLayout;
    private PublishPopWindow publishPopWindow;
    @Bind(R.id.bt_relocation)
    ImageView btRelocation;
    @Bind(R.id.bt_map_option)
    ImageView btMapOption;


    @Bind(R.id.map_container)
    RelativeLayout mapContainer;
    @Bind(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Toggled only by the play-position button; starts false, so the first press shows the map
     * panel.
     */
    private boolean isMapVisible;
    //    当前地图处于展开状态
    private boolean isMapExpanded;
    /**
     * Height of llParent in pixels; zero until onGlobalLayout runs or the map option button reads
     * the measured height.
     */
    private int parentHeight;
    /**
     * Set together in onResume the first time this is zero: the full map height is the screen
     * width in pixels divided by LiveMapRelativeLayout.aspectRatio.
     */
    private int mapFullHeight;
    private boolean isPad;
    private int bottomBarHeight;

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        setCenterText(getString(R.string.history_live));
        setLeftIcon(R.drawable.bt_back_scan);
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                finish();
            }
        });
        setRightImages(R.drawable.bt_share3x_31,R.drawable.bt_download3x);
    }

    /**
     * 125 dp converted to pixels; the panel height used whenever the map is collapsed.
     */
    private int mapCollapsedHeight;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_history_live;
    }

    @Override
    public void initViews() {
        // Decides whether onResume registers this activity as a global layout listener.
        isPad = ActivityUtils.hasNavigationBar(this);
        setClickListeners();
        initFragments();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the portrait case is handled here, by making the toolbar visible again; nothing in
        // this method hides it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListeners() {
        btMapOption.setOnClickListener(this);
        llPlayPosition.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        btRelocation.setOnClickListener(this);
    }


    private void initFragments() {
        mapFragment = new MapFragment();
        historyFragment = new HistoryLiveFragment();
        // The player is configured before it is passed to the fragment, so the fragment receives
        // it already in video mode with its thumbnail set.
        player.setThumbnailUrl(R.drawable.thumbnail3x);
        player.playerMode = XJPlayer.PlayerMode.VIDEO;
        historyFragment.setPlayer(player);
        historyFragment.setViewPager(vp);
        historyFragment.setSwitchIcon(ivCamera);
        historyFragment.setMapFragment(mapFragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The fragments go into separate containers through two separate commits.
        supportFragmentManager.beginTransaction().add(R.id.history_container, historyFragment).commit();
        supportFragmentManager.beginTransaction().add(R.id.map_layout, mapFragment).commit();

        publishPopWindow = new PublishPopWindow(this, historyFragment);


        setSecondRightImageClick(new OnSecondRightImageClick() {
            @Override
            public void onSecondRightImageClick() {
                // historyFragment is created above, before these clicks can fire.
                historyFragment.onSecondOptionClick();
            }
        });
        setRightTextClick(new OnRightTextClick() {
            @Override
            public void onRightClick() {
                historyFragment.onFirstOptionClick();
            }
        });
        EventBus.getDefault().post(new EventBusMsg(69, null));
    }

    /**
     * Starts the screen without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HistoryLiveActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a press with the player windowed closes the
        // activity.
        if (player.isFullScreen) {
            player.toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onGlobalLayout() {
        // Refreshes parentHeight on every layout pass and, while the panel is visible and
        // expanded, reapplies the expanded height so it follows changes in the parent's height.
        parentHeight = llParent.getMeasuredHeight();
        if (mapContainer.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
            if (isMapExpanded) {
                layoutParams.height = parentHeight - mapFullHeight - bottomBarHeight;
                mapContainer.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void onResume() {
        // Guards the one-time size setup; mapCollapsedHeight and bottomBarHeight are computed only
        // alongside mapFullHeight.
        if (mapFullHeight == 0) {
            mapCollapsedHeight = ScreenUtils.dip2px(this, 125);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mapFullHeight = (int) (dm.widthPixels / LiveMapRelativeLayout.aspectRatio);
            bottomBarHeight = ScreenUtils.dip2px(this, 38);
        }
        if (isPad) {
            llParent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("直播历史");
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (isPad) {
            llParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("直播历史");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_play_position:
                // Without a mirror IMEI the button does nothing.
                if (PhoneUtils.hasMirrorImei()) {
                    if (!isMapVisible) {
                        mapContainer.setVisibility(View.VISIBLE);
                        isMapVisible = true;
                    } else {
                        mapContainer.setVisibility(View.GONE);
                        // Hiding an expanded map brings the history list back and collapses the
                        // map, so the next show opens at the collapsed height.
                        if (isMapExpanded) {
                            historyContainer.setVisibility(View.VISIBLE);
                            isMapExpanded = false;
                            mapContainer.getLayoutParams().height = mapCollapsedHeight;
                            btMapOption.setImageResource(R.drawable.map_narrow_down2x);
                        }
                        isMapVisible = false;
                    }
                }
                break;
            case R.id.iv_camera:
                historyFragment.switchCameraType();
                break;
            case R.id.bt_relocation:
                historyFragment.focusCurrentLocation();
                break;
            case R.id.bt_map_option:
                // Falls back to the measured height when no layout pass has stored it yet.
                if (parentHeight == 0) {
                    parentHeight = llParent.getMeasuredHeight();
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();


                if (isMapExpanded) {
                    isMapExpanded = false;
                    historyContainer.setVisibility(View.VISIBLE);
                    layoutParams.height = mapCollapsedHeight;
                    mapContainer.setLayoutParams(layoutParams);
                    btMapOption.setImageResource(R.drawable.map_narrow_down2x);
                } else {
                    // Expanded height is the parent minus the full map height and the bottom bar;
                    // for example 1600 - 608 - 114 gives 878 px, and the history list is hidden to
                    // free that space.
                    layoutParams.height = parentHeight - mapFullHeight - bottomBarHeight;
                    mapContainer.setLayoutParams(layoutParams);
                    historyContainer.setVisibility(View.GONE);
                    isMapExpanded = true;
                    btMapOption.setImageResource(R.drawable.map_amplification2x);
                }
                // Forces a new layout pass so the changed height takes effect at once.
                mapContainer.requestLayout();
                break;
        }
    }


}
