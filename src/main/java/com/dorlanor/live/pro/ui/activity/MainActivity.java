/*
 * Runs the app's main screen: a four-page ViewPager with its tab bar, a car area at the top that
 * shows either the bound car or a connect-device prompt, and a set of checks at launch for app
 * version, protocol consent, unread alarms, GPS and device functions. switchTab keeps the tab
 * colours, icons, status bar, pager page and stored switch type in step. Tab clicks, page swipes,
 * intent extras, saved state and event-bus messages all reach it. The car area is redrawn by
 * refreshCarState and the show*Layout helpers when login or bind broadcasts arrive, and when
 * certain event-bus codes arrive. Tapping the car area requests the camera permission, and the
 * grant callback picks a device screen from the login state, the bind state and the current Wi-Fi
 * name. setupImmersionBar registers the activity with EventBus, and onDestroy unregisters it along
 * with the local login receiver.
 */
package com.dorlanor.live.pro.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.RecorderWifiManager;
import com.torneren.V3.setting.SettingRecorderFragment;
import com.torneren.V3.setting.SettingWifiPwdFragment;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meltelin.un.tool.util.CCGlobal;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.dorlanor.live.pro.model.EditeCar;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.service.DownloadService;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.dorlanor.live.pro.ui.fragment.journey.JourneyPlayBackFragment;
import com.dorlanor.live.pro.ui.fragment.photo.PhotoFragment;
import com.dorlanor.live.pro.ui.fragment.photo.PicturePhotoFragment;
import com.dorlanor.live.pro.ui.fragment.playback.PlaybackFragment;
import com.dorlanor.live.pro.ui.fragment.realm.RealmFragment;
import com.dorlanor.live.pro.ui.fragment.realm.RealmHotView;
import com.dorlanor.live.pro.ui.fragment.realm.RealmMirrorView;
import com.dorlanor.live.pro.ui.fragment.user.UserFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.DeviceUtils;
import com.xj.common_lib.widget.Utils.GpsUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.View.GpsDialog;
import com.xj.common_lib.widget.View.XieyiDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.InfoCertenBean;
import com.xj.common_lib.widget.dialog.ApkUpdateDialog;
import com.xj.common_lib.widget.service.DownloadApkService;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/xj_main/MainActivity")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The Mine switch type gets a system-coloured status bar with light text, and every other
     * value gets a white bar with dark text. These are the same two styles switchTab applies for
     * tab 3 and for the other tabs.
     */
    @Override
    public void setupImmersionBar() {
        if (switchType == BaseApplication.switchTypeMine) {
            if (immersionBar != null) {
                immersionBar.statusBarColor(R.color.system_color).navigationBarColor(R.color.black_3).statusBarDarkFont(false).init();
            }
        } else {
            if (immersionBar != null) {
                immersionBar.statusBarColor(R.color.white).navigationBarColor(R.color.black_3).statusBarDarkFont(true).init();
            }
        }
        hideTitleBar();
        // onEventBusMsg receives nothing until this registration runs. EventBus throws if the same
        // subscriber is registered twice, so this method must run at most once per instance.
        EventBus.getDefault().register(this);
    }
    
    /**
     * Login and bind actions go through LocalBroadcastManager, so only broadcasts sent through the
     * local manager in this process reach loginReceiver. The connectivity receiver is registered
     * with the system instead.
     */
    private void registerReceivers() {
        // 注册登录状态变化的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorlanor.live.ACTION_LOGIN_CHANGE");
        intentFilter.addAction("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE");
        // onDestroy unregisters loginReceiver from this same local manager, so both calls must use
        // the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
        // 注册网络广播
        registerNetworkReceiver();
    }

    /**
     * Listeners are kept in a plain list. A listener added twice is called twice per change.
     */
    public void addAuthListener(IAuthListener listener) {
        authListeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeAuthListener(IAuthListener listener) {
        authListeners.remove(listener);
    }

    /**
     * onAuthSuccess fires on every login-change broadcast, whether the user logged in or out.
     * Listeners must read the login state themselves. A listener that adds or removes listeners
     * from inside this loop makes the list iterator throw ConcurrentModificationException.
     */
    protected void notifyLoginChanged() {
        for (IAuthListener listener : authListeners) {
            listener.onAuthSuccess();
        }
    }

    /**
     * onAuthFailure carries no result here. It fires on every bind-device broadcast, whether the
     * device connected or not.
     */
    protected void notifyBindChanged() {
        for (IAuthListener listener : authListeners) {
            listener.onAuthFailure();
        }
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    // 加载播放器所需的本地库
    static {
        // These libraries load when the class is first initialised, before any instance exists. If
        // any one of them is absent, loadLibrary throws UnsatisfiedLinkError, class initialisation
        // fails and the activity cannot start.
        System.loadLibrary("QPlayer");
        System.loadLibrary("qcOpenSSL");
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("ijksdl");
        System.loadLibrary("VideoClient");
    }

    private PowerManager powerManager = null;
    /**
     * The wake lock is created in initViews, held while the activity is resumed and released in
     * onPause.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Wake locks are reference-counted by default, so this release balances the single acquire
     * made in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.error("==onPause==");
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * acquire without a timeout holds the lock until the matching release in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.error("==onResume==");
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    /**
     * The pager takes its pages from FragmentAdapter.getFragment, which builds its own fragment
     * instances.
     */
    private List<BaseFragment> fragments = null;
    /** RealmMirrorView registers itself here when it is created; this screen keeps nothing of it. */
    public void setRealmMirrorView(RealmMirrorView realmMirrorView) {
    }
    private FragmentManager fragmentManager;
    /**
     * Holds the listeners that notifyLoginChanged and notifyBindChanged call in the order they
     * were added.
     */
    private List<IAuthListener> authListeners = new ArrayList<>();
    /**
     * Read from the "isVersion" extra in onCreate. When true, onCreate runs the version check, and
     * it also loads alarms if an IMEI is stored.
     */
    private boolean isVersionCheck = false;
    private static final String TAG = "MainActivity";
    private static final String[] RTMP_HOSTS = new String[]{
            "live-rtmp.example"
    };
    /**
     * Holds the last "Q3Connected" extra from a bind broadcast. It is false when that extra is
     * missing.
     */
    private boolean isDeviceConnected;

    /**
     * The order of steps matters here. The adapter is set first, then the saved tab is restored,
     * then switch_type may override that tab, and only then is the page listener attached.
     * Switches made before the listener exists therefore do not reach onPageSelected.
     */
    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void initViews() {
        powerManager = (PowerManager) MainActivity.this.getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(6, "My Tag");
        tvRecordRed = (TextView) findViewById(R.id.tv_record_red);
        tvLiveRed = (TextView) findViewById(R.id.tv_live_red);
        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        carLogo = (ImageView) findViewById(R.id.car_logo);
        bindLayout = (RelativeLayout) findViewById(R.id.rl_bind);
        divider = findViewById(R.id.line);
        // The request uses PERMISSION_REQUEST_CODE. The three annotated methods below with the
        // same code receive the outcome, once onRequestPermissionsResult passes the code to
        // PermissionHelper.
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测相机权限
                PermissionHelper.with(MainActivity.this)
                        .addRequestCode(PERMISSION_REQUEST_CODE)
                        .addRequestPermissions(Manifest.permission.CAMERA)
                        .request();
            }
        });
        tabContainer = (LinearLayout) findViewById(R.id.ll_tab_container);
        llTabs = (LinearLayout) findViewById(R.id.radioGroup);
        viewPager = (ViewPager) findViewById(R.id.switcher);
        // The adapter is built on the support fragment manager, which owns the page fragments
        // across configuration changes.
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        tvUser = (TextView) findViewById(R.id.rd_user);
        tvLive = (TextView) findViewById(R.id.rd_live);
        tvRealm = (TextView) findViewById(R.id.rd_realm);
        tvRecorder = (TextView) findViewById(R.id.rd_recorder);
        ivLive = (ImageView) findViewById(R.id.iv_live);
        ivJinJie = (ImageView) findViewById(R.id.iv_jin_jie);
        ivMine = (ImageView) findViewById(R.id.iv_mine);
        ivCloudRecord = (ImageView) findViewById(R.id.iv_cloud_record);
        fragments = Arrays.asList(RealmFragment.newInstance(), new PhotoFragment(), new JourneyPlayBackFragment(), UserFragment.newInstance());
        viewPager.setAdapter(fragmentAdapter);
        LogUtils.error("currentSelectTab==0==" + currentTab);
        // savedState carries the tab that onSaveInstanceState stored under KEY_CURRENT_TAB. A
        // restored value of 4 makes switchTab do nothing.
        if (savedState != null) {
            LogUtils.error("currentSelectTab==1==" + currentTab);
            currentTab = savedState.getInt(KEY_CURRENT_TAB);
            switchTab(currentTab);
            /*回复 Tab的状态*/
        }
        //页面预加载
        viewPager.setOffscreenPageLimit(4);
        // Bundle.getInt returns 0 when switch_type is absent. With no extras at all, switchType
        // keeps its field default of 0. Because the mapping below runs after the restore, a
        // restored tab 1 followed by switch_type switchTypeMine ends on tab 3.
        if (getIntent().getExtras() != null) {
            switchType = getIntent().getExtras().getInt("switch_type");
            LogUtils.error("首页==getSwitcherTag()=0=" + switchType);
        }
        LogUtils.error("首页==getSwitcherTag()=1=" + switchType);
        // Maps switch_type onto a tab: switchTypeMine selects tab 3, switchTypeAlbum tab 1 and
        // switchTypeJourney tab 2. Any other value leaves the pager on its current page.
        if (switchType == BaseApplication.switchTypeMine) {
            switchTab(3);
        } else if (switchType == BaseApplication.switchTypeAlbum) {
            switchTab(1);
        } else if (switchType == BaseApplication.switchTypeJourney) {
            switchTab(2);
        }
        // On a swipe or a programmatic page change, this listener brings the tab bar into line
        // with the new page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentTab is set before switchTab is called. When a tab click has already set
                // currentTab, the setCurrentItem call made inside switchTab triggers this callback
                // with an equal position, so switchTab does not run a second time.
                if (position != currentTab) {
                    currentTab = position;
                    switchTab(position);
                }
                // Every page except 0 sets RealmHotView.autoPlay and posts code 13. Returning to
                // page 0 posts nothing.
                if (position != 0) {
                    RealmHotView.autoPlay = true;
                    EventBus.getDefault().post(new EventBusMsg(13, null));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each re_start_app flag opens a screen after 1000 ms on mainHandler. Flags -1 and -2 only
        // do so when the user is logged in with a bound car. Flags -3, -4 and -5 open
        // CloudTaoCanActivity with type 2, 1 and 5, in that order. Any other flag, or no flag,
        // opens nothing.
        if (getIntent().getExtras() != null) {
            String flag = getIntent().getExtras().getString("re_start_app");
            LogUtils.error("flag:" + flag);
            if ("-1".equals(flag)) {
                if (PhoneUtils.isLogin() && PhoneUtils.isBindCar()) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CarParkRiskLevelActivity.start(MainActivity.this);
                        }
                    }, 1000);
                }
            } else if ("-2".equals(flag)) {
                if (PhoneUtils.isLogin() && PhoneUtils.isBindCar()) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MomentActivity.startWithRefresh(MainActivity.this, true);
                        }
                    }, 1000);
                }
            } else if ("-3".equals(flag)) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, CloudTaoCanActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                }, 1000);
            } else if ("-4".equals(flag)) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, CloudTaoCanActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }, 1000);
            } else if ("-5".equals(flag)) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivity.this, CloudTaoCanActivity.class);
                        intent.putExtra("type", 5);
                        startActivity(intent);
                    }
                }, 1000);
            }
        }
    }



    private TextView tvUser;
    private TextView tvLive;
    private TextView tvRecorder;
    private TextView tvRealm;
    private ImageView ivLive, ivJinJie, ivCloudRecord, ivMine;
    /**
     * Stays 0 until initViews reads the switch_type extra. setupImmersionBar uses it to choose the
     * status-bar style.
     */
    private int switchType;
    private FragmentAdapter fragmentAdapter;
    /**
     * These are page indices in FragmentAdapter order: 0 is RealmFragment, 1 is PhotoFragment, 2
     * is JourneyPlayBackFragment and 3 is UserFragment.
     */
    private final static int TAB_JIN_JIE = 0;
    private final static int TAB_CLOUD_RECORD = 1;
    private final static int TAB_LIVE = 2;
    private final static int TAB_MINE = 3;
    /**
     * Read by onBackPressed, the event handler and onSaveInstanceState. After a logged-in
     * permission grant it holds 4, which matches no page and which switchTab ignores.
     */
    public int currentTab = 0;
    /**
     * onSaveInstanceState and the restore in initViews share this bundle key, so both must use the
     * same string.
     */
    public String KEY_CURRENT_TAB = "currentSelectTab";
    // 登录变化广播
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a login change, a logged-out user, or a logged-in user with no bound car, clears
            // carInfo and sees the connect-device prompt. A bound user hides ivIcon and goes
            // through refreshCarState. In every case the listeners are notified afterwards.
            if ("com.dorlanor.live.ACTION_LOGIN_CHANGE".equals(intent.getAction())) {
                if (PhoneUtils.isLogin()) {
                    if (!PhoneUtils.isBindCar()) {
                        carInfo = null;
                        showConnectDeviceLayout();
                    } else {
                        ivIcon.setVisibility(View.INVISIBLE);
                        refreshCarState();
                    }
                } else {
                    carInfo = null;
                    showConnectDeviceLayout();
                }
                // 通知所有监听器
                notifyLoginChanged();
            } else if ("com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE".equals(intent.getAction())) {
                // When the extra is missing this reads false, so the broadcast falls through to
                // the bind-state checks.
                isDeviceConnected = intent.getBooleanExtra("Q3Connected", false);
                LogUtils.error("==绑定设备状态切换==");
                // Only a connected device with no login shows the normal layout. A connected
                // device with a login still takes the bind-state branch below. For example,
                // Q3Connected true while logged in and bound leads to refreshCarState.
                if (isDeviceConnected && !PhoneUtils.isLogin()) {
                    //刷新头部布局
                    showNormalLayout();
                    //刷新侧边爱车
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.REFRESH_CAR_INFO, null));
                } else {
                    if (!PhoneUtils.isBindCar()) {   //id车辆未绑定
                        if (PhoneUtils.isRelated()) {
                            carInfo = null;
                            showCarNotBindLayout();
                        } else {
                            carInfo = null;
                            showConnectDeviceLayout();
                        }
                    } else {
                        ivIcon.setVisibility(View.INVISIBLE);
                        refreshCarState();
                    }
                }
                // 通知所有监听器
                notifyBindChanged();
            }
        }
    };
    /**
     * Handler() binds to the Looper of the thread that builds the activity, so the delayed
     * runnables posted here run on the UI thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * wifiManager is only assigned in onPermissionGranted, so this method must be called after
     * that assignment.
     */
    public String getWifiSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        LogUtils.error("==SSID==" + wifiInfo.getSSID());
        String SSID = wifiInfo == null ? null : wifiInfo.getSSID();// 当前wifi名称
        // The first and last characters are cut whenever a quote appears anywhere in the name. For
        // example, "\"Home\"" becomes Home.
        if (SSID != null && SSID.contains("\"")) {
            SSID = SSID.substring(1, SSID.length() - 1);
        }
        return SSID;
    }

    /**
     * connectivityManager is only assigned in onPermissionGranted, so this method has the same
     * precondition as getWifiSsid. It reads the name from NetworkInfo.getExtraInfo and strips
     * quotes the same way.
     */
    public String getWifiName() {
        NetworkInfo wiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        LogUtils.error("==wifiName==" + (wiFiNetworkInfo == null ? null : wiFiNetworkInfo.getExtraInfo()));
        String SSID = wiFiNetworkInfo == null ? null : wiFiNetworkInfo.getExtraInfo();// 当前wifi名称
        if (SSID != null && SSID.contains("\"")) {
            SSID = SSID.substring(1, SSID.length() - 1);
        }
        return SSID;
    }

    /**
     * Each case sets the global realm-tab and journey-tab flags, the status bar, the tab colours and
     * icons, the pager page and the stored switch type. Values outside 0..3 change nothing.
     */
    private void switchTab(int i) {
        // Tab 3 is the only case that uses the system-coloured status bar with light text. The
        // other three cases use the white bar with dark text.
        switch (i) {
            case TAB_JIN_JIE:
                BaseApplication.isRealmTabShown = true;
                BaseApplication.isJourneyTabShown = false;
                if (immersionBar != null) {
                    immersionBar.statusBarColor(R.color.white).navigationBarColor(R.color.black_3).statusBarDarkFont(true).init();
                }
                tvLive.setTextColor(getResources().getColor(R.color.grey_6a));
                tvRealm.setTextColor(getResources().getColor(R.color.system_color));
                tvUser.setTextColor(getResources().getColor(R.color.grey_6a));
                tvRecorder.setTextColor(getResources().getColor(R.color.grey_6a));
                ivLive.setImageResource(R.drawable.bt_backplay_normal3x);
                ivJinJie.setImageResource(R.drawable.bt_figure_cloud_down3x_8);
                ivMine.setImageResource(R.drawable.bt_my_normal3x);
                ivCloudRecord.setImageResource(R.drawable.bt_photo_album_normal3x);
                // Passing false jumps to the page without a scroll animation. When the page
                // actually changes, onPageSelected still fires.
                viewPager.setCurrentItem(TAB_JIN_JIE, false);
                // Tabs 0 and 3 both store switchTypeDevice, so a later switch_type of that value
                // does not bring the user back to tab 3.
                PhoneUtils.setSwitchType(BaseApplication.switchTypeDevice);
                break;
            case TAB_CLOUD_RECORD:
                BaseApplication.isRealmTabShown = false;
                BaseApplication.isJourneyTabShown = false;
                if (immersionBar != null) {
                    immersionBar.statusBarColor(R.color.white).navigationBarColor(R.color.black_3).statusBarDarkFont(true).init();
                }
                tvLive.setTextColor(getResources().getColor(R.color.grey_6a));
                tvRealm.setTextColor(getResources().getColor(R.color.grey_6a));
                tvUser.setTextColor(getResources().getColor(R.color.grey_6a));
                tvRecorder.setTextColor(getResources().getColor(R.color.system_color));
                ivLive.setImageResource(R.drawable.bt_backplay_normal3x);
                ivJinJie.setImageResource(R.drawable.bt_figure_cloud_normal3x);
                ivMine.setImageResource(R.drawable.bt_my_normal3x);
                ivCloudRecord.setImageResource(R.drawable.bt_photo_album_down3x_40);
                viewPager.setCurrentItem(TAB_CLOUD_RECORD, false);
                PhoneUtils.setSwitchType(BaseApplication.switchTypeAlbum);
                break;
            case TAB_LIVE:
                BaseApplication.isRealmTabShown = false;
                BaseApplication.isJourneyTabShown = true;
                if (immersionBar != null) {
                    immersionBar.statusBarColor(R.color.white).navigationBarColor(R.color.black_3).statusBarDarkFont(true).init();
                }
                tvLive.setTextColor(getResources().getColor(R.color.system_color));
                tvRealm.setTextColor(getResources().getColor(R.color.grey_6a));
                tvUser.setTextColor(getResources().getColor(R.color.grey_6a));
                tvRecorder.setTextColor(getResources().getColor(R.color.grey_6a));
                ivLive.setImageResource(R.drawable.bt_backplay_down3x_58);
                ivJinJie.setImageResource(R.drawable.bt_figure_cloud_normal3x);
                ivMine.setImageResource(R.drawable.bt_my_normal3x);
                ivCloudRecord.setImageResource(R.drawable.bt_photo_album_normal3x);
                viewPager.setCurrentItem(TAB_LIVE, false);
                PhoneUtils.setSwitchType(BaseApplication.switchTypeJourney);
                break;
            // isRealmTabShown and isJourneyTabShown are both cleared here, just as for tab 1, so
            // only tabs 0 and 2 set either flag.
            case TAB_MINE:
                BaseApplication.isRealmTabShown = false;
                BaseApplication.isJourneyTabShown = false;
                if (immersionBar != null) {
                    immersionBar.statusBarColor(R.color.system_color).navigationBarColor(R.color.black_3).statusBarDarkFont(false).init();
                }
                tvLive.setTextColor(getResources().getColor(R.color.grey_6a));
                tvRealm.setTextColor(getResources().getColor(R.color.grey_6a));
                tvUser.setTextColor(getResources().getColor(R.color.system_color));
                tvRecorder.setTextColor(getResources().getColor(R.color.grey_6a));
                ivLive.setImageResource(R.drawable.bt_backplay_normal3x);
                ivJinJie.setImageResource(R.drawable.bt_figure_cloud_normal3x);
                ivMine.setImageResource(R.drawable.bt_my_down3x_88);
                ivCloudRecord.setImageResource(R.drawable.bt_photo_album_normal3x);
                viewPager.setCurrentItem(TAB_MINE, false);
                PhoneUtils.setSwitchType(BaseApplication.switchTypeDevice);
                break;
        }
    }

    /**
     * 继续检测再度点击
     */
    private Long lastBackPressTime;

    /**
     * The block below runs only while the first-use flag is set. It wipes the stored login, bind
     * and car data, then clears the flag, so this happens on one back press only.
     */
    @Override
    public void onBackPressed() {
        if (PreferencesUtils.isFirstUseApp(this)) {
            PhoneUtils.setLoginInfo("");
            com.xj.common_lib.widget.Utils.PhoneUtils.setBindState(false);
            PhoneUtils.setBindInfo("");
            PhoneUtils.saveCarInfo(new CarInfoDataBaseBeen());
            PreferencesUtils.setFirstUseApp(this, false);
        }
        // The exit path runs on tab 2, on any tab other than 1, or whenever
        // PlaybackFragment.isNormalScreen is true. For example, tab 1 with isNormalScreen false
        // posts code 1 instead of exiting.
        if (currentTab == TAB_LIVE || currentTab != TAB_CLOUD_RECORD || PlaybackFragment.isNormalScreen) {
            handleBackExit();
        } else {
            EventBus.getDefault().post(new EventBusMsg(1, null));
        }
    }

    /**
     * A first press records the time and shows a toast. A second press in time checks the two
     * download services before finishing the activity.
     */
    private void handleBackExit() {
        // Elapsed milliseconds are divided by 1000 using integer division, so a press must come at
        // least 2000 ms later to count as a new first press. A gap of 1999 ms gives 1, which is
        // not greater than 1, so the app exits. A gap of 2000 ms gives 2, so the timer resets and
        // the toast shows again.
        if (lastBackPressTime == null || (System.currentTimeMillis() - lastBackPressTime) / 1000 > 1) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(this, R.string.click_again_out);
        } else {
            //是否有安装包正在下载
            if (DeviceUtils.isServiceRunning(this, "com.xj.common_lib.widget.service.DownloadApkService")) {
                //当前 下载的状态
                if (DownloadApkService.status == DownloadApkService.Status.DOWNING) {
                    // Only the confirm callback stops the download and finishes. Otherwise the
                    // activity stays open. If the APK service is running but not downloading, the
                    // activity finishes without checking the video download service.
                    IosDialog iosDialog = new IosDialog(this, "", getString(R.string.update_apk_downloading), true);
                    iosDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm() {
                            stopService(new Intent(MainActivity.this, DownloadApkService.class));
                            finish();
                        }
                    });
                    iosDialog.show();
                } else {
                    finish();
                }
            } else {
                // The video download service is checked only when the APK download service is not
                // running.
                if (DeviceUtils.isServiceRunning(this, "com.dorlanor.live.pro.service.DownloadService")) {
                    IosDialog iosDialog = new IosDialog(this, "", getString(R.string.video_is_downloading_exit), true);
                    iosDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm() {
                            stopService(new Intent(MainActivity.this, DownloadService.class));
                            finish();
                        }
                    });
                    iosDialog.show();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * These are public tab containers assigned in onCreate. Each one routes its clicks to onClick.
     */
    public RelativeLayout rlLive, rlJinJie, rlCloudRecord, rlMine;
    /**
     * Shown and hidden by event code 66.
     */
    private TextView tvRecordRed;
    private TextView tvLiveRed;

    /**
     * findViewById returns null here unless the layout has already been set by the time
     * super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.error("savedInstanceState：" + savedInstanceState);
        rlLive = (RelativeLayout) findViewById(R.id.rl_live);
        rlJinJie = (RelativeLayout) findViewById(R.id.rl_jin_jie);
        rlMine = (RelativeLayout) findViewById(R.id.rl_mine);
        rlCloudRecord = (RelativeLayout) findViewById(R.id.rl_cloud_record);
        rlLive.setOnClickListener(this);
        rlJinJie.setOnClickListener(this);
        rlMine.setOnClickListener(this);
        rlCloudRecord.setOnClickListener(this);
        // Both receivers are registered on every creation and removed in onDestroy.
        registerReceivers();
        if (getIntent().getExtras() != null) {
            isVersionCheck = getIntent().getExtras().getBoolean("isVersion", false);
            LogUtils.error("首页==isVersion=0=" + isVersionCheck);
        }
        if (isVersionCheck) {
            checkAppVersion();
        }
        // Draws the car area from the stored login, relation and bind state before any network
        // reply arrives.
        refreshCarState();
        if (!com.xj.common_lib.widget.Utils.PhoneUtils.isAgreeProtocol()) {
            showXieyiDialog();
        }
        // Alarms load only on launches that carry the isVersion extra and have a stored IMEI. The
        // httpclient TextUtils.isEmpty treats both null and "" as empty.
        if (isVersionCheck && !TextUtils.isEmpty(PhoneUtils.getImei())) {
            loadAlarmMessages();
        }
        checkGpsState();
        // Device functions load on every creation that has an IMEI, whether or not a version check
        // runs.
        if (!TextUtils.isEmpty(PhoneUtils.getImei())) {
            loadDeviceFunctions();
        }
    }

    //获取车辆信息
    private CarInfoDataBaseBeen carInfo;

    //刷新车况
    private void refreshCarState() {
        // 未登录
        if (!PhoneUtils.isLogin()) {
            LogUtils.error("==未登录==");
            // With no login, only the relation state matters. A related device gets the not-bound
            // layout and a REFRESH_CAR_INFO post. An unrelated one gets the connect prompt and
            // posts no event.
            if (!PhoneUtils.isRelated()) {
                LogUtils.error("==未登录=未关联=");
                showConnectDeviceLayout();
            } else {
                LogUtils.error("==未登录=关联=");
                showCarNotBindLayout();
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.REFRESH_CAR_INFO, null));
            }
        } else {
            // 已登录
            if (!PhoneUtils.isBindCar()) {
                // A logged-in user without a bound car posts REFRESH_CAR_INFO with null data
                // whether or not a device is related.
                LogUtils.error("==登录=未绑定=");
                if (PhoneUtils.isRelated()) {
                    LogUtils.error("==登录=关联=");
                    showCarNotBindLayout();
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.REFRESH_CAR_INFO, null));
                } else {
                    LogUtils.error("==登录=未关联=");
                    showConnectDeviceLayout();
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.REFRESH_CAR_INFO, null));
                }
            } else {
                // This is the bound path. REFRESH_CAR_INFO is posted first with null data and may
                // be posted again below with carInfo, so subscribers must accept both.
                LogUtils.error("==登录=已绑定=");
                showNormalLayout();
                //刷新侧边爱车
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.REFRESH_CAR_INFO, null));
                // If all six stored car fields are empty, the car area falls back to the not-bound
                // layout. If any one field is non-empty, carInfo is built from the stored values.
                if (TextUtils.isEmpty(PhoneUtils.getCarType())
                        && TextUtils.isEmpty(PhoneUtils.getCarIcon())
                        && TextUtils.isEmpty(PhoneUtils.getCarName())
                        && TextUtils.isEmpty(PhoneUtils.getCarNum())
                        && TextUtils.isEmpty(PhoneUtils.getLogoUrl())
                        && TextUtils.isEmpty(PhoneUtils.getLogoChannel())
                        ) {
                    if (PhoneUtils.isLogin() && PhoneUtils.isBindCar()) {
                        showCarNotBindLayout();
                        //刷新侧边爱车
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.REFRESH_CAR_INFO, null));
                    }
                } else {
                    // carInfo is rebuilt from PhoneUtils here and written back by saveCarInfo at
                    // the end of this branch.
                    carInfo = new CarInfoDataBaseBeen();
                    carInfo.carType = PhoneUtils.getCarType();
                    carInfo.carIcon = PhoneUtils.getCarIcon();
                    carInfo.carName = PhoneUtils.getCarName();
                    carInfo.carNum = PhoneUtils.getCarNum();
                    carInfo.logoUrl = PhoneUtils.getLogoUrl();
                    carInfo.logoChannel = PhoneUtils.getLogoChannel();
                    // An empty car number shows "----". In both logo branches below, tvCarNum is
                    // set visible again, so it ends visible whatever this test decides.
                    if (TextUtils.isEmpty(carInfo.carNum)) {
                        tvCarNum.setText("----");
                        tvCarNum.setVisibility(View.VISIBLE);
                    } else {
                        tvCarNum.setText(carInfo.carNum);
                        tvCarNum.setVisibility(View.GONE);
                    }
                    ivIcon.setVisibility(View.GONE);
                    // UPDATE_CAR_NAME carries the car name, and REFRESH_CAR_INFO carries the whole
                    // carInfo object.
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.UPDATE_CAR_NAME, carInfo.carName));
                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.REFRESH_CAR_INFO, carInfo));
                    LogUtils.error("channelLogo==MyConstant.channelLogo==xiaojing");
                    LogUtils.error("channelLogo==getLogoChannel()==" + PhoneUtils.getLogoChannel());
                    LogUtils.error("channelLogo==carInfo.carIcon==" + carInfo.carIcon);
                    // When the logo channel equals "xiaojing", the logo comes from carIcon.
                    // Otherwise it comes from logoUrl. A null or failed load shows ic_other3x.
                    if ("xiaojing".equals(PhoneUtils.getLogoChannel())) {
                        Glide.with(MainActivity.this).load(carInfo.carIcon).placeholder(R.drawable.ic_other3x).error(R.drawable.ic_other3x).into(carLogo);
                        tvCarNum.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(MainActivity.this).load(carInfo.logoUrl).placeholder(R.drawable.ic_other3x).error(R.drawable.ic_other3x).into(carLogo);
                        tvCarNum.setVisibility(View.VISIBLE);
                    }
                    carLogo.setVisibility(View.VISIBLE);
                    // The assembled object goes back into storage through saveCarInfo.
                    PhoneUtils.saveCarInfo(carInfo);
                }
            }
        }
    }

    /**
     * Used for a connected device with no login, and on the bound path. It hides the add icon and
     * the number, and shows the default logo.
     */
    private void showNormalLayout() {
        LogUtils.error("==showNormalLayout===");
        //刷新头部布局
        tvCarNum.setText("----");
        ivIcon.setVisibility(View.GONE);
        tvCarNum.setVisibility(View.GONE);
        carLogo.setImageResource(R.drawable.ic_other3x);
        carLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the same views visible as showNormalLayout, with the number text reset to "----".
     */
    private void showCarNotBindLayout() {
        LogUtils.error("==showCarNotBindLayout===");
        ivIcon.setVisibility(View.GONE);
        tvCarNum.setVisibility(View.GONE);
        tvCarNum.setText("----");
        carLogo.setImageResource(R.drawable.ic_other3x);
        carLogo.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only layout that shows ivIcon with the add drawable and hides the car logo.
     * tvCarNum holds the prompt text.
     */
    private void showConnectDeviceLayout() {
        ivIcon.setImageResource(R.drawable.bt_add3x);
        ivIcon.setVisibility(View.VISIBLE);
        tvCarNum.setVisibility(View.VISIBLE);
        tvCarNum.setText("连接设备");
        carLogo.setVisibility(View.GONE);
    }

    private View divider;
    private RelativeLayout bindLayout;
    /**
     * alarmList holds every unread alarm in response order. unnotifiedAlarmList holds the first
     * alarm plus every alarm whose imei differs from the first one's. For example, imeis A, A, B
     * give three alarms and two unnotified ones, the first and the third.
     */
    private List<InfoCertenBean> alarmList, unnotifiedAlarmList;
    /**
     * Cleared to "" before each request. It then holds the imei of the first alarm in the reply.
     */
    private String lastAlarmImei;

    /**
     * 加载数据
     */
    private void loadAlarmMessages() {
        alarmList = new ArrayList<>();
        unnotifiedAlarmList = new ArrayList<>();
        //恢复默认数据
        lastAlarmImei = "";
        // Requests unread "alarm" messages for the stored IMEI. The replies arrive through the
        // handler callbacks below.
        ApiUtils.getMessageList(1, 10, PhoneUtils.getImei(), "alarm", "unread", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.error("消息列表==result:" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject dataJson = json.optJSONObject("data");
                    // A missing data object, or a missing key in any alarm, throws inside the try.
                    // The error is only logged, and no dialog opens.
                    JSONArray jsonArray = dataJson.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject infoJson = jsonArray.getJSONObject(i);
                            InfoCertenBean messageBean = new InfoCertenBean();
                            messageBean.set_id(infoJson.getString("_id"));
                            messageBean.setImei(infoJson.getString("imei"));
                            messageBean.setMobile(infoJson.getString("mobile"));
                            messageBean.setClient(infoJson.getString("client"));
                            messageBean.setTitle(infoJson.getString("title"));
                            messageBean.setSubTitle(infoJson.getString("subTitle"));
                            messageBean.setType(infoJson.getString("type"));
                            messageBean.setSubType(infoJson.getString("subType"));
                            messageBean.setStatus(infoJson.getString("status"));
                            messageBean.setCreate_time(infoJson.getString("create_time"));
                            alarmList.add(messageBean);
                            // Only the first alarm sets lastAlarmImei. Every later alarm is
                            // compared against it.
                            if (TextUtils.isEmpty(lastAlarmImei)) {
                                lastAlarmImei = infoJson.getString("imei");
                                unnotifiedAlarmList.add(messageBean);
                            } else {
                                if (!lastAlarmImei.equals(infoJson.getString("imei"))) {
                                    unnotifiedAlarmList.add(messageBean);
                                }
                            }
                            // The dialog activity starts once, after the last alarm has been
                            // added, so it receives both complete lists. An empty array starts
                            // nothing.
                            if (i == jsonArray.length() - 1) {
                                // The class is loaded by name. If it cannot be found, the
                                // exception lands in the catch and is only logged.
                                Class cls = Class.forName("com.dorlanor.live.pro.ui.activity.AlarmDialogActivity");
                                Intent intent = new Intent(MainActivity.this, cls);
                                intent.putExtra("infoCertenBeans", (Serializable) alarmList);
                                intent.putExtra("NotinfoCertenBeans", (Serializable) unnotifiedAlarmList);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("消息列表==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.error("消息列表==statusCode==" + statusCode + "==error==" + error.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private GpsDialog gpsDialog;
    private ViewPager viewPager;
    private LinearLayout tabContainer;
    private LinearLayout llTabs;

    /**
     * Created on the first newer-version reply and then reused. Each reply replaces its click
     * listener.
     */
    private ApkUpdateDialog apkUpdateDialog;

    /**
     * 检查版本
     */
    private void checkAppVersion() {
        // The reply's data.version, data.url and data.note fill the three fields below. The dialog
        // only appears when isNewerVersion finds the server version higher.
        ApiUtils.checkVersion(getPackageName(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // 解析获取版本号
                String resultJson = new String(responseBody);
                LogUtils.error("版本更新==result:" + resultJson);
                try {
                    JSONObject json = new JSONObject(resultJson);
                    JSONObject dataJson = json.optJSONObject("data");
                    latestVersion = dataJson.getString("version");
                    downloadUrl = dataJson.getString("url");
                    releaseNotes = dataJson.getString("note");
                    Log.e(TAG, "version = " + latestVersion + "  download_url = " + downloadUrl + "  release_notes = " + releaseNotes + " 本地版本：" + MainActivity.this.getLocalVersionName());
                    // If getLocalVersionName returns null, the comparison throws. The catch logs
                    // it and no dialog shows.
                    if (isNewerVersion(latestVersion, getLocalVersionName())) {
                        List<String> updateInfoList = new ArrayList<>();
                        if (!TextUtils.isEmpty(releaseNotes)) {
                            // Notes are split into one entry per line. For example, "Fix A\nFix B"
                            // gives two entries, while empty notes leave an empty list.
                            // Arrays.asList returns a fixed-size list.
                            String[] updateInfos = releaseNotes.split("\n");
                            if (updateInfos != null && updateInfos.length > 0) {
                                updateInfoList = Arrays.asList(updateInfos);
                            }
                        }
                        if (apkUpdateDialog == null) {
                            apkUpdateDialog = new ApkUpdateDialog(MainActivity.this);
                        }
                        apkUpdateDialog.setClickListener(new ApkUpdateDialog.ClickListener() {
                            @Override
                            public void onConfirm() {
                                //判断网络状态是否可用
                                ConnectivityManager cm = (ConnectivityManager) MainActivity.this.context
                                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                                // With no ConnectivityManager nothing happens and no toast shows.
                                // With no active connected network, the user is told to connect
                                // first.
                                if (cm != null) {
                                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                                    if (networkInfo != null && networkInfo.isConnected()) {
                                        //判断网络是否已连接
                                        NetworkInfo.State state = networkInfo.getState();
                                        if (state == NetworkInfo.State.CONNECTED) {
                                            // The service receives the version and URL captured
                                            // when this reply arrived.
                                            Intent updateIntent = new Intent(MainActivity.this,
                                                    DownloadApkService.class);
                                            updateIntent.putExtra("version", latestVersion);
                                            updateIntent.putExtra("download_url", downloadUrl);
                                            startService(updateIntent);
                                            Toast.makeText(MainActivity.this,
                                                    R.string.Downloading_for_you,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(MainActivity.this,
                                                    R.string.current_network_not_available,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.this,
                                                R.string.download_after_connecting_to_the_Internet,
                                                Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }

                        });
                        apkUpdateDialog.setVersion(latestVersion).setUpdateInfos(updateInfoList).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("版本更新==e==" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

        });
    }

    private XieyiDialog xieyiDialog;

    private void showXieyiDialog() {
        if (xieyiDialog == null) {
            xieyiDialog = new XieyiDialog(this);
        }
        // Each call replaces the listener on the reused dialog.
        xieyiDialog.setOnclickXie(new XieyiDialog.OnclickXie() {
            @Override
            public void onConfirm() {
                // Agreement is stored first, and then the map SDK's privacy flags are set to shown
                // and agreed.
                com.xj.common_lib.widget.Utils.PhoneUtils.setAgreeProtocol(true);
                com.amap.api.services.core.ServiceSettings.updatePrivacyShow(MainActivity.this, true, true);
                com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(MainActivity.this, true);
            }

            @Override
            public void onCancel() {
                // Declining the protocol finishes the activity.
                finish();
            }
        });
        xieyiDialog.show();
    }

    /**
     * Set from the latest version reply and read later by the update dialog's confirm callback.
     */
    private String latestVersion;
    private String downloadUrl;
    private String releaseNotes;

    /**
     * 比较两个版本号
     *
     * @param latestVersion  最新的版本号
     * @param localVersion 当前的版本号
     * @return true/false
     */
    private boolean isNewerVersion(String latestVersion, String localVersion) {
        boolean isNewerVersion = false;
        // Parts are compared as integers, not as text. For example, latest "1.2.10" against local
        // "1.2.9" gives 10 > 9, so the result is true.
        String[] latestVersionArray = latestVersion.split("\\.");
        String[] localVersionArray = localVersion.split("\\.");
        // When the latest version has no more parts than the local one, only the latest's parts
        // are compared. Extra local parts are ignored, so "1.2" against "1.2.1" is false, while
        // "1.3" against "1.2.9" is true. The first unequal part decides the result, and all-equal
        // parts return false. A part that is not a number throws NumberFormatException to the
        // caller.
        if (latestVersionArray.length <= localVersionArray.length) {
            for (int i = 0; i < latestVersionArray.length; i++) {
                if (Integer.parseInt(latestVersionArray[i]) > Integer.parseInt(localVersionArray[i])) {
                    isNewerVersion = true;
                    break;
                } else if (Integer.parseInt(latestVersionArray[i]) < Integer.parseInt(localVersionArray[i])) {
                    break;
                }
            }
        } else {
            for (int i = 0; i < latestVersionArray.length; i++) {
                // When the latest version is longer, missing local parts count as 0. For example,
                // "1.2.1" against "1.2" compares 1 with 0 and returns true.
                int localPart = i < localVersionArray.length ? Integer.parseInt(localVersionArray[i]) : 0;
                if (Integer.parseInt(latestVersionArray[i]) > localPart) {
                    isNewerVersion = true;
                    break;
                } else if (Integer.parseInt(latestVersionArray[i]) < localPart) {
                    break;
                }
            }
        }
        return isNewerVersion;
    }

    /**
     * 获取本地apk的版本号
     *
     * @return 版本号
     */
    public String getLocalVersionName() {
        // Returns null if the package lookup throws. It can also be null when the manifest sets no
        // versionName.
        String localVersionName = null;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            localVersionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localVersionName;
    }

    /**
     * 检查GPS是否打开
     */
    private void checkGpsState() {
        // Called only from onCreate, so location turned off later does not bring the dialog back.
        // The reused dialog is never shown twice at once.
        if (!GpsUtils.isOpen(this)) {
            if (gpsDialog == null) {
                gpsDialog = new GpsDialog(this);
            }
            gpsDialog.setButtonText("知道了");
            gpsDialog.setContent("WIFI链接设备需要先打开手机定位\n如果未打开手机GPS,请先开启！");
            if (!gpsDialog.isShowing()) {
                gpsDialog.show();
            }
        }
    }

    /**
     * The device function flags are saved through PhoneUtils, and onPermissionGranted later reads
     * them back.
     */
    private void loadDeviceFunctions() {
        ApiUtils.requestDeviceFunction(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.error("获取设备功能====" + result);
                try {
                    JSONObject responseJson = new JSONObject(result);
                    // optInt returns 0 when ret is missing, so a reply without ret is treated as
                    // success.
                    int ret = responseJson.optInt("ret");
                    if (ret == 0) {
                        JSONObject dataJson = responseJson.optJSONObject("data");
                        DeviceFunction deviceFunction = new DeviceFunction();
                        // Each flag is 0 when its key is missing or is not numeric. A null data
                        // object throws and is caught, and nothing is saved.
                        deviceFunction.setGps(dataJson.optInt("gps"));
                        deviceFunction.setLive(dataJson.optInt("live"));
                        deviceFunction.setReal(dataJson.optInt("real"));
                        deviceFunction.setSOS(dataJson.optInt("SOS"));
                        deviceFunction.setPreview(dataJson.optInt("preview"));
                        deviceFunction.setCloud(dataJson.optInt("cloud"));
                        deviceFunction.setVoiceCapture(dataJson.optInt("voiceCapture"));
                        deviceFunction.setVoice(dataJson.optInt("voice"));
                        deviceFunction.setHotPoint(dataJson.optInt("hotPoint"));
                        deviceFunction.setTravelReport(dataJson.optInt("travelReport"));
                        deviceFunction.setTravelReplay(dataJson.optInt("travelReplay"));
                        deviceFunction.setFront(dataJson.optInt("front"));
                        deviceFunction.setRear(dataJson.optInt("rear"));
                        deviceFunction.setTravelAccident(dataJson.optInt("travelAccident"));
                        deviceFunction.setDormancyAccident(dataJson.optInt("dormancyAccident"));
                        deviceFunction.setParkReport(dataJson.optInt("parkReport"));
                        deviceFunction.setPlayTCard(dataJson.optInt("playTCard"));
                        deviceFunction.setFull(dataJson.optInt("full"));
                        deviceFunction.setLedBulb(dataJson.optInt("ledBulb"));
                        PhoneUtils.saveDeviceFunction(deviceFunction);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private TextView tvCarNum;
    private ImageView ivIcon, carLogo;
    private IosDialog exitDialog;
    /**
     * Assigned lazily from the application context in onPermissionGranted, and used by
     * getWifiSsid.
     */
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * Holds the last car edit received with event code 139.
     */
    private EditeCar editeCar;

    /**
     * An unknown id leaves currentTab unchanged. Only a tab that differs from the pager's current
     * page switches and posts code 145 with the tab index. For example, tapping rl_live on page 0
     * sets tab 2 and posts 145 with 2, while tapping the open tab does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_live:
                currentTab = TAB_LIVE;
                break;
            case R.id.rl_jin_jie:
                currentTab = TAB_JIN_JIE;
                break;
            case R.id.rl_cloud_record:
                currentTab = TAB_CLOUD_RECORD;
                break;
            case R.id.rl_mine:
                currentTab = TAB_MINE;
                break;
        }
        LogUtils.error("执行了点击+currentSelectTab：" + currentTab);
        if (currentTab != viewPager.getCurrentItem()) {
            switchTab(currentTab);
            EventBus.getDefault().post(new EventBusMsg(145, Integer.valueOf(currentTab)));
        }
    }

    /**
     * Undoes the EventBus and local-receiver registrations made in setupImmersionBar and
     * registerReceivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        // 退出主界面时结束当前进程
        Process.killProcess(Process.myPid());
        unregisterReceiver(wifiReceiver);
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        LogUtils.error("==code==" + msg.code);
        switch (msg.code) {
            case 9:
                if (!PhoneUtils.isLogin()) {
                    showConnectDeviceLayout();
                }
                break;
            case 11:
                isBackBlocked = true;
                break;
            case 12:
                isBackBlocked = false;
                break;
            // currentTab is not set here. After the page changes, onPageSelected sees a position
            // that differs from currentTab, records it and runs switchTab again.
            case 21:
                if (currentTab != TAB_LIVE) {
                    switchTab(TAB_LIVE);
                }
                break;
            case 34:
                refreshCarState();
                break;
            // Each red dot stays hidden on its own tab: the record dot on tab 1 and the live dot
            // on tab 2. On any other tab a dot shows if one of its notice flags is set. For
            // example, tab 0 with hasShockNotice shows the record dot, and with no login both dots
            // stay hidden.
            case 66:
                if (!PhoneUtils.isLogin()) {
                    tvRecordRed.setVisibility(View.GONE);
                    tvLiveRed.setVisibility(View.GONE);
                } else {
                    if (currentTab == 1) {
                        tvRecordRed.setVisibility(View.GONE);
                    } else if (BaseApplication.hasMomentNotice || BaseApplication.hasLiveHistoryNotice || BaseApplication.hasShockNotice || BaseApplication.hasLongPhotoNotice || BaseApplication.hasLongVideoNotice) {
                        tvRecordRed.setVisibility(View.VISIBLE);
                    } else {
                        tvRecordRed.setVisibility(View.GONE);
                    }
                    if (currentTab == TAB_LIVE) {
                        tvLiveRed.setVisibility(View.GONE);
                    } else if (BaseApplication.hasParkNotice || BaseApplication.hasSnapshotNotice) {
                        tvLiveRed.setVisibility(View.VISIBLE);
                    } else {
                        tvLiveRed.setVisibility(View.GONE);
                    }
                }
                break;
            // msg.data must be an EditeCar, or the cast throws.
            case 139:
                editeCar = (EditeCar) msg.data;
                if ("xiaojing".equals(PhoneUtils.getLogoChannel())) {
                    Glide.with(MainActivity.this).load(editeCar.getCar_icon()).placeholder(R.drawable.ic_other3x).error(R.drawable.ic_other3x).into(carLogo);
                    tvCarNum.setVisibility(View.VISIBLE);
                } else {
                    // This branch reads carInfo.logoUrl, so carInfo must already have been built
                    // by refreshCarState.
                    Glide.with(MainActivity.this).load(carInfo.logoUrl).placeholder(R.drawable.ic_other3x).error(R.drawable.ic_other3x).into(carLogo);
                    tvCarNum.setVisibility(View.VISIBLE);
                }
                tvCarNum.setText(editeCar.getCar_num());
                break;
        }
    }

    /**
     * Pairs with the restore in initViews, which reads the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, currentTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * getIntent() still returns the launch intent afterwards, because setIntent is not called. Of
     * the re_start_app flags, only -1 is handled here, and its delay is 250 ms rather than 1000
     * ms.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.error("onNewIntent");
        super.onNewIntent(intent);

        if (intent.getExtras() != null) {
            String flag = intent.getExtras().getString("re_start_app");
            if ("-1".equals(flag)) {
                if (PhoneUtils.isLogin() && PhoneUtils.isBindCar()) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CarParkRiskLevelActivity.start(MainActivity.this);
                        }
                    }, 250);
                }
            }
        }
        // goToUser is checked first, then goToJinJie, then goToMain. goToUser and goToMain both
        // select tab 3, and setting none of the three leaves the tab alone.
        boolean goToUser = intent.getBooleanExtra("goToUser", false);
        if (goToUser) {
            currentTab = 3;
            switchTab(currentTab);
        } else {
            boolean goToJinJie = intent.getBooleanExtra("goToJinJie", false);
            LogUtils.error("==goToJinJie===" + goToJinJie);
            if (goToJinJie) {
                currentTab = 0;
                switchTab(currentTab);
            } else {
                boolean goToMain = intent.getBooleanExtra("goToMain", false);
                LogUtils.error("==goToMain===" + goToMain);
                if (goToMain) {
                    currentTab = 3;
                    switchTab(currentTab);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.error("==onStart==");
    }

    /**
     * Unlike loginReceiver, this receiver is registered through the activity context. It hears the
     * system connectivity action and one custom action.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("action.device.wifi.changed");
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * 监听 wifi 切换
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unless PicturePhotoFragment.cloudRefreshRequired is true, every broadcast is
            // ignored. Both handled actions clear the flag, so at most one broadcast is handled
            // each time the flag is set.
            if (PicturePhotoFragment.cloudRefreshRequired == false) return;
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {    //连接wifi
                //当前连接的是哪一个 wifi
                String currentWifi = TornerenWifiManager.getInstance(context).getCurrentSsid();
                //配置连接的 wifi
                String connectWifi = RecorderWifiManager.getRecorderSsid(context);
                if (!CCGlobal.isOffLineMode) {
                    if (CCGlobal.isInitDevice) {
                        if (currentWifi == null || !currentWifi.equals(connectWifi)) {
                            if (!SettingRecorderFragment.isResetting && SettingWifiPwdFragment.wifiChanging == false) {
                            }
                        }
                    }
                }
                // The flag is cleared whatever the Wi-Fi checks above find.
                PicturePhotoFragment.cloudRefreshRequired = false;
            } else if (action.equals("action.device.wifi.changed")) {
                PicturePhotoFragment.cloudRefreshRequired = false;

            }
        }
    };

    /**
     * 相机权限获取成功后，按登录、绑定状态和当前 wifi 跳转
     */
    @PermissionSuccess(requestCode = PERMISSION_REQUEST_CODE)
    private void onPermissionGranted() {
        // The permission grant starts here, after any request with PERMISSION_REQUEST_CODE. This
        // method records the switch type, an analytics event and the replay flag before it decides
        // which screen to open.
        LogUtils.error("onPermissionGet");
        try {
            PhoneUtils.setSwitchType(BaseApplication.switchTypeDevice);
            MobclickAgent.onEvent(this, "my_car_tag");
            BaseApplication.enableReplay = true;
            long curTime = System.currentTimeMillis();
            // A grant within 2000 ms of the previous one returns early, and it still moves
            // lastPermissionTime forward. For example, grants at 0, 1500 and 3000 ms run only the
            // first. The first grant always passes, because lastPermissionTime starts at 0.
            if (curTime - lastPermissionTime < 2000) {
                lastPermissionTime = curTime;
                return;
            } else {
                lastPermissionTime = curTime;
                // Both managers are created once from the application context, right before
                // getWifiSsid and getWifiName need them.
                if (wifiManager == null) {
                    wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                }
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                }
                String wifiSsid = getWifiSsid();
                LogUtils.error("==中心==wifiSsid==" + wifiSsid);
                String wifiName = getWifiName();
                LogUtils.error("==中心==wifiName==" + wifiName);
                // The WifiInfo SSID is preferred and the NetworkInfo name is the fallback; with
                // neither, the name is empty and the screens for no recorder hotspot open.
                if (!TextUtils.isEmpty(wifiSsid)) {
                    wifiName = wifiSsid;
                } else if (wifiName == null) {
                    wifiName = "";
                }
                // 没登录
                if (!PhoneUtils.isLogin()) {
                    // With no login, the Wi-Fi name prefix decides the screen. Names starting with
                    // "CDR" or "CME3" open RecorderShowActivity whatever the IMEI. For any other
                    // name, CaptureActivity opens when no live device id is stored, and
                    // DeviceLiveActivity opens otherwise.
                    LogUtils.error("==中心==未登录");
                    if (wifiName.startsWith("CDR") || wifiName.startsWith("CME3")) {
                        if (PhoneUtils.getImei() == null || "".equals(PhoneUtils.getImei())) {
                            Class cls = Class.forName("com.torneren.V3.RecorderShowActivity");
                            Intent intent = new Intent(MainActivity.this, cls);
                            intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                            startActivity(intent);
                        } else {
                            Class cls = Class.forName("com.torneren.V3.RecorderShowActivity");
                            Intent intent = new Intent(MainActivity.this, cls);
                            intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                            startActivity(intent);
                        }
                    } else {
                        // This CaptureActivity launch sets isGotoLoveCar to false. The logged-in,
                        // unbound path sets it to true.
                        if (PhoneUtils.getLiveDeviceId() == null || "".equals(PhoneUtils.getLiveDeviceId())) {
                            Class cls = Class.forName("com.uuzuche.lib_zxing.activity.CaptureActivity");
                            Intent intent = new Intent(MainActivity.this, cls);
                            intent.putExtra("isLogin", !TextUtils.isEmpty(PhoneUtils.getToken()));
                            intent.putExtra("isShouldGotoWifiBind", true);
                            intent.putExtra("isGotoLoveCar", false);
                            intent.putExtra("isShowWifiBind", true);
                            startActivity(intent);
                        } else {
                            Class cls = Class.forName("com.torneren.V3.DeviceLiveActivity");
                            Intent intent = new Intent(MainActivity.this, cls);
                            intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                            startActivity(intent);
                        }
                    }
                } else {
                    // A logged-in user without a bound car is routed by the same prefix and
                    // device-id rules as the logged-out case.
                    if (!PhoneUtils.isBindCar()) {
                        LogUtils.error("==中心==登录未绑定");
                        if (wifiName.startsWith("CDR") || wifiName.startsWith("CME3")) {
                            if (PhoneUtils.getImei() == null || "".equals(PhoneUtils.getImei())) {
                                Class cls = Class.forName("com.torneren.V3.RecorderShowActivity");
                                Intent intent = new Intent(MainActivity.this, cls);
                                intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                startActivity(intent);
                            } else {
                                Class cls = Class.forName("com.torneren.V3.RecorderShowActivity");
                                Intent intent = new Intent(MainActivity.this, cls);
                                intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                startActivity(intent);
                            }
                        } else {
                            if (PhoneUtils.getLiveDeviceId() == null || "".equals(PhoneUtils.getLiveDeviceId())) {
                                Class cls = Class.forName("com.uuzuche.lib_zxing.activity.CaptureActivity");
                                Intent intent = new Intent(MainActivity.this, cls);
                                intent.putExtra("isLogin", !TextUtils.isEmpty(PhoneUtils.getToken()));
                                intent.putExtra("isShouldGotoWifiBind", true);
                                intent.putExtra("isGotoLoveCar", true);
                                intent.putExtra("isShowWifiBind", true);
                                startActivity(intent);
                                // isLoveCarPending is set only on this path, which opens
                                // CaptureActivity with isGotoLoveCar true.
                                isLoveCarPending = true;
                            } else {
                                Class cls = Class.forName("com.torneren.V3.DeviceLiveActivity");
                                Intent intent = new Intent(MainActivity.this, cls);
                                intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                startActivity(intent);
                            }
                        }
                    } else {
                        LogUtils.error("==中心==登录绑定");
                        LogUtils.error("==中心==登录绑定=ssid=" + wifiName);
                        // A bound user with an empty Wi-Fi name opens no screen. currentTab still
                        // becomes 4 below.
                        if (!android.text.TextUtils.isEmpty(wifiName)) {
                            // Device type 1 and every other type lead to the same screens. The
                            // prefix rule chooses RecorderShowActivity, and any other name opens
                            // DeviceLiveActivity whether stored device functions exist or not.
                            if (PreferencesUtils.getDeviceType(this) == 1) {
                                LogUtils.error("==中心==登录绑定=JING_ZI=");
                                if (wifiName.startsWith("CDR") || wifiName.startsWith("CME3")) {
                                    LogUtils.error("==中心==登录绑定=JING_ZI=0");
                                    Class cls = Class.forName("com.torneren.V3.RecorderShowActivity");
                                    Intent intent = new Intent(MainActivity.this, cls);
                                    intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                    startActivity(intent);
                                } else {
                                    LogUtils.error("==中心==登录绑定=JING_ZI=1");
                                    DeviceFunction deviceFunction = PhoneUtils.getDeviceFunction();
                                    if (deviceFunction != null) {
                                        LogUtils.error("deviceFunction===main=Live==" + deviceFunction.getLive());
                                        Class cls = Class.forName("com.torneren.V3.DeviceLiveActivity");
                                        Intent intent = new Intent(MainActivity.this, cls);
                                        intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                        startActivity(intent);
                                    } else {
                                        Class cls = Class.forName("com.torneren.V3.DeviceLiveActivity");
                                        Intent intent = new Intent(MainActivity.this, cls);
                                        intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                LogUtils.error("==中心==登录绑定=NOJING_ZI=");
                                if (wifiName.startsWith("CDR") || wifiName.startsWith("CME3")) {
                                    LogUtils.error("==中心==登录绑定=NOJING_ZI=0");
                                    Class cls = Class.forName("com.torneren.V3.RecorderShowActivity");
                                    Intent intent = new Intent(MainActivity.this, cls);
                                    intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                    startActivity(intent);
                                } else {
                                    LogUtils.error("==中心==登录绑定=NOJING_ZI=1");
                                    DeviceFunction deviceFunction = PhoneUtils.getDeviceFunction();
                                    if (deviceFunction != null) {
                                        LogUtils.error("deviceFunction===main=Live==" + deviceFunction.getLive());
                                        Class cls = Class.forName("com.torneren.V3.DeviceLiveActivity");
                                        Intent intent = new Intent(MainActivity.this, cls);
                                        intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                        startActivity(intent);
                                    } else {
                                        Class cls = Class.forName("com.torneren.V3.DeviceLiveActivity");
                                        Intent intent = new Intent(MainActivity.this, cls);
                                        intent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                    // This is logged-in only. Index 4 matches no page, so switchTab and a later
                    // restore ignore it. It is posted with code 145 the same way tab clicks are.
                    currentTab = 4;
                    EventBus.getDefault().post(new EventBusMsg(145, Integer.valueOf(currentTab)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("==中心==跳转报错=" + e.getMessage());
        }
    }

    /**
     * Bound to the thread that builds the activity. It delays the permission dialogs by 500 ms.
     */
    Handler permissionHandler = new Handler();
    private IosDialog noPhotoPermissionDialog;
    private IosDialog permissionSettingsDialog;
    private boolean isBackBlocked;
    /**
     * Shared by the camera request and the three annotated callbacks. All four must use the same
     * value for the callbacks to match.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private long lastPermissionTime;
    /**
     * Public flag set when the logged-in, unbound flow opens the scanner with isGotoLoveCar true.
     */
    public boolean isLoveCarPending;

    /**
     * The dialog is built once. Its confirm button finishes the activity.
     */
    @PermissionFailed(requestCode = PERMISSION_REQUEST_CODE)
    private void onPermissionDenied() {
        LogUtils.error("onPermissionDeny");
        if (noPhotoPermissionDialog == null) {
            noPhotoPermissionDialog = new IosDialog(
                    this, "", getString(R.string.no_phtot_permission_notice), false
            );
            noPhotoPermissionDialog
                    .setClickListener(new IosDialog.ClickListenerInterface() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
        }
        // The dialog shows 500 ms after the denial.
        permissionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noPhotoPermissionDialog.show();
            }
        }, 500);

    }

    /**
     * Used when the camera permission is blocked for good. The dialog points the user to this
     * app's system settings page.
     */
    @PermissionNever(requestCode = PERMISSION_REQUEST_CODE)
    private void onPermissionAlwaysDenied() {
        LogUtils.error("onPermissionAlwaysDeny");

        if (permissionSettingsDialog == null) {
            permissionSettingsDialog = new IosDialog(
                    this, "",
                    getString(R.string.no_phtot_permission_notice) + "\n"
                            + getString(R.string.open_permission), false
            );
            permissionSettingsDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    // 跳转应用详情
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // The settings page for this package opens, and the activity then finishes.
                    startActivityForResult(intent, 1);
                    finish();
                }
            });
        }
        permissionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionSettingsDialog.show();
            }
        }, 500);
    }

    /**
     * Only the request code reaches PermissionHelper, not the grant results. Runtime permission
     * results exist only from API 23 on.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handleRequestPermissionsResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Supplies the four pages. FragmentPagerAdapter calls getItem only when its FragmentManager
     * holds no fragment for that position.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Caches each created page by position, so repeated getFragment calls for the same
         * position return the same instance.
         */
        private SparseArray<BaseFragment> sparseArray = new SparseArray<>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public BaseFragment getFragment(int position) {
            BaseFragment item = sparseArray.get(position);
            // On a cache miss, the fragment for the position is created and stored. getCount keeps
            // positions within 0 to 3.
            if (item == null) {
                fragments = Arrays.asList(RealmFragment.newInstance(), new PhotoFragment(), new JourneyPlayBackFragment(), UserFragment.newInstance());
                switch (position) {
                    case 0:
                        item = RealmFragment.newInstance();
                        break;
                    case 1:
                        item = new PhotoFragment();
                        break;
                    case 2:
                        item = new JourneyPlayBackFragment();
                        break;
                    case 3:
                        item = UserFragment.newInstance();
                        break;
                }
                sparseArray.put(position, item);

            }
            return item;
        }

        /**
         * This fixed count of 4 must match the tab constants and the cases in getFragment.
         */
        @Override
        public int getCount() {
            return 4;
        }

        /**
         * The pager calls this when it needs a fragment for a position. The work is done by
         * getFragment, so the cache is shared.
         */
        @Override
        public Fragment getItem(int position) {
            LogUtils.error("实例化");
            return getFragment(position);
        }
    }
}
