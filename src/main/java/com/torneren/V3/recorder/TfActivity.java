/*
 * Shows up to five pages of MediaLocalContentFragment, each given a "type" argument (0 loop, 1
 * lock, 2 parking, 3 suo, 4 photo) and a "videoType" of 0 or 1 chosen by the scroll tab. Toolbar
 * buttons never touch the pages directly. They flip the shared allSelected and editing flags,
 * relabel themselves, and post EventBusMsg codes 122 to 127 with currentPosition as data. Codes
 * 128 and 148 come back through onEventBusMsg to resync the toolbar. onCreate must bind views
 * before building fragments, and build fragments before attaching listeners, because the listeners
 * rewrite the bundles that initFragments creates. A connectivity receiver shows a one-shot dialog
 * that offers wifi settings when the current wifi is reported unavailable.
 */
package com.torneren.V3.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.media.MediaLocalContentFragment;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.ScrollTabLayout;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.NoPreloadViewPager;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dialog.CustomDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this ARouter path; startTfActivity below also launches it with a plain Intent.
 */
@Route(path = "/xj_recorder/TfActivity")
public class TfActivity extends AppCompatActivity {

    FrameLayout contentFrame;

    View indicatorLine;

    TextView lockVideoTab;

    TextView loopVideoTab;

    TextView photoTab;

    TextView parkingVideoTab;

    TextView suoVideoTab;

    RelativeLayout titleBar;

    ImageView backButton;


    /**
     * Pages come from fragments in list order, so pager index 3 is the suo page only when device
     * function 7 adds it, and the photo page otherwise.
     */
    com.xj.common_lib.widget.Utils.NoPreloadViewPager contentViewPager;

    private MyAdapter pagerAdapter;


    com.xj.common_lib.widget.ScrollTabLayout scrollTabLayout;

    TextView selectAllButton;

    TextView editButton;

    LinearLayout deleteLayout;

    ImageView deleteButton;

    ImageView downloadButton;


    /**
     * Holds loop, lock, parking, the optional suo page, then photo; its size (4 or 5) is the
     * adapter's page count and must agree with the indicator width divisor used in initViews and
     * onPageScrolled.
     */
    private List<Fragment> fragments;


    /**
     * True while the button reads "取消全选"; every page change, scroll-tab switch and exit from edit
     * mode forces it back to false.
     */
    private boolean allSelected;

    /**
     * Edit-mode flag; while it is true the back arrow is hidden and the delete/download row is
     * shown.
     */
    private boolean editing;


    private MediaLocalContentFragment loopVideoFragment;

    private MediaLocalContentFragment lockVideoFragment;

    private MediaLocalContentFragment parkingVideoFragment;

    private MediaLocalContentFragment suoVideoFragment;

    private MediaLocalContentFragment photoFragment;

    /**
     * Read once in initFragments and divided by 4 or 5 to get one tab's width for moving the
     * indicator.
     */
    private int screenWidth;

    /**
     * Category sent with every toolbar event, kept in the 0-4 "type" space rather than as the raw
     * pager index; see onPageSelected for the remap.
     */
    private int currentPosition = 0;

    /**
     * These five bundles are the same objects passed to the fragments' setArguments, kept as
     * fields so a scroll-tab switch can rewrite "videoType" in them.
     */
    private Bundle loopVideoArgs;

    private Bundle lockVideoArgs;

    private Bundle parkingVideoArgs;

    private Bundle suoVideoArgs;

    private Bundle photoArgs;

    /**
     * Either 0 or 1, set by the scroll tab; the download button is visible only while it is 0.
     */
    private int videoType = 0;


    private List<TfInfo> tfInfos;

    private ImmersionBar immersionBar;

    private CustomDialog.Builder dialogBuilder;

    private CustomDialog dialog;

    private TornerenWifiManager wifiManager;

    private UnBindDeviceDialog unbindDialog;
    /**
     * One-shot gate for the unavailable-wifi dialog: cleared once the dialog is shown so repeated
     * broadcasts don't reopen it, and set again only after a broadcast finds wifi available.
     */
    private boolean wifiDialogShown = true;//是否显示WIFI切换网络当前不可用弹窗


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tf);
        LogUtils.debug("tf==onCreate==");
        // Paired with unregister in onDestroy, so onEventBusMsg, which touches views, stops
        // receiving once the activity is gone.
        EventBus.getDefault().register(this);
        // Order matters: initImmersionBar needs titleBar, initFragments needs the pager and
        // buttons, and bindClickListeners writes into bundles that initFragments creates, so
        // swapping these calls throws a NullPointerException.
        initViews();
        initImmersionBar();
        initFragments();
        bindClickListeners();
        registerNetworkReceiver();
        initWifiDialog();
    }


    /**
     * 监听WIFI的连接状态广播
     */
    private void registerNetworkReceiver() {
        // The receiver registered here is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
//添加接收网络连接状态改变的Action
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("action.device.wifi.changed");
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 初始化连接设备WIFI的弹窗
     */
    private void initWifiDialog() {
        // The dialog's confirm button sends the user to the system wifi settings through
        // wifiManager.
        wifiManager = TornerenWifiManager.getInstance(this);
        unbindDialog = new UnBindDeviceDialog(this);
        unbindDialog.setContent(getString(R.string.connect_device_wifi)).updateCancelText(getString(R.string.cancel_connect)).updateConfirmText(getString(R.string.connect_wifi))
                .appendNotice(getString(R.string.connect_device_fail1));

        unbindDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                wifiManager.openWifiSettings(TfActivity.this);
            }
        });
    }

    /**
     * Must run after initFragments, because the scroll-tab handler writes into loopVideoArgs and
     * the other bundles.
     */
    private void bindClickListeners() {

        // Each tab label moves the pager to a fixed index and skips the call if already there; the
        // resulting onPageSelected recolours the labels and leaves edit mode.
        lockVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contentViewPager.getCurrentItem() != 1) {
                    contentViewPager.setCurrentItem(1);
                }
            }
        });

        loopVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentViewPager.getCurrentItem() != 0) {
                    contentViewPager.setCurrentItem(0);
                }

            }
        });
        suoVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentViewPager.getCurrentItem() != 3) {
                    contentViewPager.setCurrentItem(3);
                }
            }
        });

        photoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentViewPager.getCurrentItem() != 4) {
                    contentViewPager.setCurrentItem(4);
                }
            }
        });

        parkingVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentViewPager.getCurrentItem() != 2) {
                    contentViewPager.setCurrentItem(2);
                }
            }
        });

        // Switching videoType rewrites every argument bundle, leaves edit mode and returns to the
        // loop page. MyAdapter keeps FragmentPagerAdapter's default getItemPosition, so
        // notifyDataSetChanged leaves existing pages in place. The loop fragment is therefore
        // given the new type through setVideoType. When another page is current, the pager moves
        // to index 0 and its onPageSelected performs the reset.
        scrollTabLayout.setOnTabOnclickListener(new com.xj.common_lib.widget.ScrollTabLayout.TabOnclickListener() {
            @Override
            public void onTabSelected(boolean isSCARDFileSelected) {
                if (isSCARDFileSelected) {
                    // Type 0 keeps downloading available and slides the tab indicator left; type 1
                    // below hides the download button and slides it right.
                    videoType = 0;
                    allSelected = false;
                    editing = false;
                    // Each putInt writes into the same Bundle object that initFragments passed to
                    // that fragment's setArguments.
                    loopVideoArgs.putInt("type", 0);
                    loopVideoArgs.putInt("videoType", videoType);

                    lockVideoArgs.putInt("type", 1);
                    lockVideoArgs.putInt("videoType", videoType);

                    parkingVideoArgs.putInt("type", 2);
                    parkingVideoArgs.putInt("videoType", videoType);

                    suoVideoArgs.putInt("type", 3);
                    suoVideoArgs.putInt("videoType", videoType);

                    photoArgs.putInt("type", 4);
                    photoArgs.putInt("videoType", videoType);

                    pagerAdapter.notifyDataSetChanged();
                    // On the loop page no page change will fire, so the toolbar is reset here
                    // directly; otherwise setCurrentItem(0) triggers onPageSelected to do it.
                    if (currentPosition == 0) {
                        if (loopVideoFragment == null) {
                            loopVideoFragment = new MediaLocalContentFragment();
                            loopVideoFragment.setArguments(loopVideoArgs);
                            loopVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                            lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                            photoTab.setTextColor(getResources().getColor(R.color.black_2));
                            parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                        }
                        if (loopVideoFragment != null) {
                            loopVideoFragment.setVideoType(videoType);
                        }
                        allSelected = false;
                        editing = false;
                        selectAllButton.setVisibility(View.GONE);
                        editButton.setText("编辑");
                        backButton.setVisibility(View.VISIBLE);
                        deleteLayout.setVisibility(View.GONE);
                    } else {
                        // Set before the page-change callback runs, so any event posted in between
                        // already names the loop category.
                        currentPosition = 0;
                        contentViewPager.setCurrentItem(0);
                    }
                    selectAllButton.setVisibility(View.GONE);
                    editButton.setText("编辑");
                    backButton.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    scrollTabLayout.slideToLeft();
                } else {
                    videoType = 1;
                    allSelected = false;
                    editing = false;

                    loopVideoArgs.putInt("type", 0);
                    loopVideoArgs.putInt("videoType", videoType);


                    lockVideoArgs.putInt("type", 1);
                    lockVideoArgs.putInt("videoType", videoType);

                    parkingVideoArgs.putInt("type", 2);
                    parkingVideoArgs.putInt("videoType", videoType);

                    suoVideoArgs.putInt("type", 3);
                    suoVideoArgs.putInt("videoType", videoType);

                    photoArgs.putInt("type", 4);
                    photoArgs.putInt("videoType", videoType);

                    pagerAdapter.notifyDataSetChanged();

                    if (currentPosition == 0) {
                        if (loopVideoFragment == null) {
                            loopVideoFragment = new MediaLocalContentFragment();
                            loopVideoFragment.setArguments(loopVideoArgs);
                            loopVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                            lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                            photoTab.setTextColor(getResources().getColor(R.color.black_2));
                            parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                        }
                        if (loopVideoFragment != null) {
                            loopVideoFragment.setVideoType(videoType);
                        }
                    } else {
                        currentPosition = 0;
                        contentViewPager.setCurrentItem(0);
                    }
                    selectAllButton.setVisibility(View.GONE);
                    editButton.setText("编辑");
                    backButton.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.GONE);
                    scrollTabLayout.slideToRight();
                }
            }
        });

        // Code 123 is posted when selecting all and 124 when clearing; the label always names the
        // action the next tap will take.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSelected) {
                    allSelected = false;
                    selectAllButton.setText("全选");
                    EventBus.getDefault().post(new EventBusMsg(124, currentPosition));
                } else {
                    allSelected = true;
                    selectAllButton.setText("取消全选");
                    EventBus.getDefault().post(new EventBusMsg(123, currentPosition));
                }

            }
        });


        // Entering edit mode posts 122, shows select-all and the delete row, and hides back;
        // leaving posts 125 and restores the normal toolbar. Both directions reset allSelected and
        // the label, so every session starts with nothing selected.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    editing = false;
                    selectAllButton.setVisibility(View.GONE);
                    editButton.setText("编辑");
                    allSelected = false;
                    selectAllButton.setText("全选");
                    backButton.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    EventBus.getDefault().post(new EventBusMsg(125, currentPosition));
                } else {
                    editing = true;
                    selectAllButton.setVisibility(View.VISIBLE);
                    allSelected = false;
                    selectAllButton.setText("全选");
                    editButton.setText("取消");
                    backButton.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventBusMsg(122, currentPosition));
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 127 carries only currentPosition; no selection data is sent from here.
                EventBus.getDefault().post(new EventBusMsg(127, currentPosition));
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 126 is posted only when PhoneUtils reports a login; otherwise a toast is
                // shown and nothing is posted.
                if (PhoneUtils.isLoggedIn()) {
                    EventBus.getDefault().post(new EventBusMsg(126, currentPosition));
                } else {
                    ToastUtil.showToast(TfActivity.this, "未登录，无法下载");
                }
            }
        });

    }

    /**
     * Runs after initViews because titleBar must already be bound when it is passed into the
     * chain.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(titleBar).statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
        ScreenUtils.setupWindow(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng timing is paired: onResume and onPageStart here, onPause and onPageEnd below, so
        // the two page-name strings must stay identical.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("WIFIT卡视频");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("WIFIT卡视频");
    }

    private void initViews() {
        // Reads the list stored by startTfActivity; a launch without that extra yields null here.
        tfInfos = (List<TfInfo>) getIntent().getSerializableExtra("tfInfos");
        contentFrame = (FrameLayout) findViewById(R.id.fl);
        indicatorLine = findViewById(R.id.view_line);
        lockVideoTab = (TextView) findViewById(R.id.tv_lock_video);
        loopVideoTab = (TextView) findViewById(R.id.tv_looper_video);
        photoTab = (TextView) findViewById(R.id.tv_photo);
        parkingVideoTab = (TextView) findViewById(R.id.tv_parking_video);
        suoVideoTab = (TextView) findViewById(R.id.tv_suo_video);
        titleBar = (RelativeLayout) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        contentViewPager = (com.xj.common_lib.widget.Utils.NoPreloadViewPager) findViewById(R.id.content_vp);

        scrollTabLayout = (com.xj.common_lib.widget.ScrollTabLayout) findViewById(R.id.scroll_tab);
        selectAllButton = (TextView) findViewById(R.id.tv_all);
        editButton = (TextView) findViewById(R.id.tv_edit);
        deleteLayout = (LinearLayout) findViewById(R.id.lay_de);
        deleteButton = (ImageView) findViewById(R.id.img_delete);
        downloadButton = (ImageView) findViewById(R.id.img_down);

        // Posts code 134 with no data before finishing, the same as the hardware back key in
        // onKeyDown.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusMsg(134, null));
                finish();
            }
        });

        dialogBuilder = new CustomDialog.Builder(this);

        // The indicator is one tab wide: a fifth of the screen when device function 7 shows the
        // suo tab, a quarter otherwise, so 1080 px gives 216 or 270. The same check in
        // initFragments decides whether the suo page exists, so the two must agree.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLine.getLayoutParams();


        if (BaseApplication.deviceInfo.getDevice_function() == 7) {
            params.width = ScreenUtils.getScreenWidth(this) / 5;
            indicatorLine.setLayoutParams(params);
            suoVideoTab.setVisibility(View.VISIBLE);
        } else {
            params.width = ScreenUtils.getScreenWidth(this) / 4;
            indicatorLine.setLayoutParams(params);
            suoVideoTab.setVisibility(View.GONE);
        }


    }

    /**
     * Builds one fragment per category with its own bundle, then sets up the pager and its
     * listener, and ends in normal mode on page 0.
     */
    private void initFragments() {
        screenWidth = ScreenUtils.getScreenWidth(this);

        fragments = new ArrayList<>();
        loopVideoFragment = new MediaLocalContentFragment();
        loopVideoArgs = new Bundle();
        loopVideoArgs.putInt("type", 0);
        loopVideoArgs.putInt("videoType", videoType);
        loopVideoFragment.setArguments(loopVideoArgs);

        lockVideoFragment = new MediaLocalContentFragment();
        lockVideoArgs = new Bundle();
        lockVideoArgs.putInt("type", 1);
        lockVideoArgs.putInt("videoType", videoType);
        lockVideoFragment.setArguments(lockVideoArgs);


        parkingVideoFragment = new MediaLocalContentFragment();
        parkingVideoArgs = new Bundle();
        parkingVideoArgs.putInt("type", 2);
        parkingVideoArgs.putInt("videoType", videoType);
        parkingVideoFragment.setArguments(parkingVideoArgs);


        suoVideoFragment = new MediaLocalContentFragment();
        suoVideoArgs = new Bundle();
        suoVideoArgs.putInt("type", 3);
        suoVideoArgs.putInt("videoType", videoType);
        suoVideoFragment.setArguments(suoVideoArgs);


        photoFragment = new MediaLocalContentFragment();
        photoArgs = new Bundle();
        photoArgs.putInt("type", 4);
        photoArgs.putInt("videoType", videoType);
        photoFragment.setArguments(photoArgs);

        fragments.add(loopVideoFragment);
        fragments.add(lockVideoFragment);
        fragments.add(parkingVideoFragment);
        // Photo is always added last, so its pager index is 4 when the suo page exists and 3
        // without it; onPageSelected relies on this order.
        if (BaseApplication.deviceInfo.getDevice_function() == 7) {
            fragments.add(suoVideoFragment);
        }

        fragments.add(photoFragment);
        pagerAdapter = new MyAdapter(getSupportFragmentManager());
        contentViewPager.setAdapter(pagerAdapter);
        contentViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.debug("==偏移==" + positionOffset);
                if (BaseApplication.deviceInfo.getDevice_function() == 7) {
                    // The integer division runs before the float multiply: on a 1080 px screen
                    // with five tabs, position 1 at offset 0.5 gives 216 * 1.5 = 324 px.
                    indicatorLine.setTranslationX(screenWidth / 5 * (position + positionOffset));
                } else {
                    indicatorLine.setTranslationX(screenWidth / 4 * (position + positionOffset));
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the selected page's label and greys the others; index 3 is the suo
                // tab under device function 7 and the photo tab otherwise.
                if (position == 0) {
                    loopVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    photoTab.setTextColor(getResources().getColor(R.color.black_2));
                    parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    suoVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                } else if (position == 1) {
                    lockVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    photoTab.setTextColor(getResources().getColor(R.color.black_2));
                    parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    suoVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                } else if (position == 2) {
                    parkingVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    photoTab.setTextColor(getResources().getColor(R.color.black_2));
                    suoVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                } else if (position == 3) {
                    if (BaseApplication.deviceInfo.getDevice_function() == 7) {
                        lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                        loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                        photoTab.setTextColor(getResources().getColor(R.color.black_2));
                        parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                        suoVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    } else {
                        lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                        loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                        photoTab.setTextColor(getResources().getColor(R.color.system_color));
                        parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                        suoVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    }
                } else if (position == 4) {
                    lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    photoTab.setTextColor(getResources().getColor(R.color.system_color));
                    parkingVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    suoVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                }
                // Maps the pager index into the 0-4 type space. Without the suo page, index 3 is
                // photo and becomes 4, matching photoArgs "type" 4, so pages 0, 1, 2, 3 give 0, 1,
                // 2, 4.
                if (BaseApplication.deviceInfo.getDevice_function() == 7) {
                    currentPosition = position;
                } else {
                    if (position == 3) {
                        currentPosition = 4;
                    } else {
                        currentPosition = position;
                    }
                }

                // Any page change ends edit mode only in this toolbar; no event is posted.
                allSelected = false;
                editing = false;
                selectAllButton.setVisibility(View.GONE);
                editButton.setText("编辑");
                backButton.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                LogUtils.debug("TF卡==滑动=itemPosition=" + currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the normal-mode toolbar directly rather than relying on onPageSelected for the
        // first page.
        allSelected = false;
        editing = false;
        selectAllButton.setVisibility(View.GONE);
        editButton.setText("编辑");
        backButton.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
        contentViewPager.setCurrentItem(0);
        contentViewPager.setOffscreenPageLimit(0);
    }


    /**
     * Serves pages straight from fragments, so adding or removing a page means changing that list
     * and the indicator divisor together.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    /**
     * Finishes without posting code 134, unlike the back button and the back key.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Only codes 128 and 148 are handled; every other code is ignored, including the ones this
     * activity posts itself.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        //编辑回调参数
        if (msg.code == 128) {
            // Leaves edit mode like the edit button does but posts nothing; the select-all label
            // is rewritten the next time edit mode is entered.
            allSelected = false;
            editing = false;
            selectAllButton.setVisibility(View.GONE);
            editButton.setText("编辑");

            backButton.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
        } else if (msg.code == 148) {
            // The payload must be an Integer, since a null or another type throws here; 0 sets the
            // cancel-all state and any other value returns to "全选".
            int num = (int) msg.data;
            if (num == 0) {
                allSelected = true;
                selectAllButton.setText("取消全选");
            } else {
                allSelected = false;
                selectAllButton.setText("全选");
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventBusMsg(134, null));
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances registerNetworkReceiver in onCreate.
        EventBus.getDefault().unregister(this);
        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);
        if (immersionBar != null)
            immersionBar.destroy();
    }

    /**
     * The list is stored as a Serializable extra, so its runtime class must be serializable
     * (ArrayList is) or the cast fails.
     */
    public static void startTfActivity(Context context, List<TfInfo> tfInfos) {

        Intent intent = new Intent(context, TfActivity.class);
        intent.putExtra("tfInfos", (Serializable) tfInfos);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Each connectivity change rechecks the current wifi: if it is unavailable and the gate is
     * open, the dialog shows and the gate closes; if it is available, the gate reopens. For
     * example, the broadcasts unavailable, unavailable, available, unavailable show the dialog on
     * the first and fourth only. Exceptions from these checks, including a null wifiManager, are
     * caught and printed.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                try {
                    if (!wifiManager.isOnRecorderWifi() && wifiDialogShown) {//WIFI当前不可用
                        unbindDialog.show();
                        wifiDialogShown = false;
                    } else if (wifiManager.isOnRecorderWifi()) {//WIFI当前可用
                        wifiDialogShown = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
