/*
 * Plays a guide slideshow of four drawables and, when the user taps enter, picks the next screen
 * from stored login and device state. onEnterClicked posts launchRunnable on a Handler created in
 * onCreate. The runnable reads the token, mirror IMEI, recorded mirror IMEI and switcher tag from
 * PhoneUtils, then calls openMainActivity with a tab type or startDeviceActivity.
 * startDeviceActivity picks a recorder, live or non-live device screen from the connected Wi-Fi
 * name and the stored DeviceFunction. Both paths end in finishSplash, which sets
 * BaseApplication.splashPassed and closes this screen.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.ui.NaviActivity;

import org.greenrobot.eventbus.EventBus;

public class GuideActivity extends NaviActivity {

    /**
     * Slide images, passed in this order to setImages in onCreate.
     */
    private int[] guideImages = {
            R.drawable.tuyun_img_1,
            R.drawable.tuyun_img_2,
            R.drawable.tuyun_img_3,
            R.drawable.tuyun_img_4,
    };


    /**
     * Created in onCreate on the main thread, so posted work runs there; onEnterClicked relies on
     * it already being set.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        setImages(guideImages);
    }

    /**
     * Routing order: no token or no mirror IMEI falls back to the recorded mirror IMEI; with a
     * mirror IMEI, an album or journey switcher tag opens the main screen on that tab, any
     * other tag opens the device screen.
     */
    Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {

            // Without a token the stored mirror IMEI is not read: a recorded mirror IMEI alone
            // sends the user to the device screen, otherwise the home tab opens.
            if (TextUtils.isEmpty(PhoneUtils.getToken())) {
                if (TextUtils.isEmpty(PhoneUtils.getRecordMirrorImei())) {
                    openMainActivity(BaseApplication.switchTypeHome);
                } else {
                    startDeviceActivity();
                }
            } else {
                // With a token, an empty stored mirror IMEI gets the same fallback as the no-token
                // case.
                if (TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                    if (TextUtils.isEmpty(PhoneUtils.getRecordMirrorImei())) {
                        openMainActivity(BaseApplication.switchTypeHome);
                    } else {
                        startDeviceActivity();
                    }
                } else {
                    LogUtils.error("启动页绑定==getSwitcherTag()==" + PhoneUtils.getSwitcherTag());
                    if (PhoneUtils.getSwitcherTag() == BaseApplication.switchTypeAlbum) {
                        openMainActivity(BaseApplication.switchTypeAlbum);
                    } else if (PhoneUtils.getSwitcherTag() == BaseApplication.switchTypeJourney) {
                        openMainActivity(BaseApplication.switchTypeJourney);
                    } else {
                        startDeviceActivity();
                    }
                }
            }
        }
    };

    // 引导页结束后决定进入的界面
    @Override
    public void onEnterClicked() {
        // Each tap posts another run; the removeCallbacks calls in both targets drop copies still
        // queued behind the one that is running.
        handler.post(launchRunnable);
    }

    /**
     * i is the tab type put in the switch_type extra; isVersion is always true from this screen.
     */
    private void openMainActivity(int i) {
        handler.removeCallbacks(launchRunnable);
        Intent LoginIntent = new Intent(GuideActivity.this,
                MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("switch_type", i);
        bundle.putBoolean("isVersion", true);
        LoginIntent.putExtras(bundle);
        startActivity(LoginIntent);
        finishSplash();
    }

    /**
     * Looked up lazily in startDeviceActivity; getWifiSsid and getWifiName dereference them
     * without checks, so they must be called only after that setup.
     */
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    private void startDeviceActivity() {

        try {

            // The switcher tag is set to switchTypeDevice before the screen is chosen, so a later routing
            // pass sees switchTypeDevice and takes the device branch.
            handler.removeCallbacks(launchRunnable);
            PhoneUtils.setSwitcherTag(BaseApplication.switchTypeDevice);
            MobclickAgent.onEvent(GuideActivity.this, "my_car_tag");
            BaseApplication.enableReplay = true;
            if (wifiManager == null) {
                wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            }
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) getApplicationContext()
                        .getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
            }
            // Both sources are queried and logged; the WifiManager SSID wins whenever it is
            // non-empty, and the ConnectivityManager extra info is used only as a fallback.
            String wifiSsid = getWifiSsid();
            LogUtils.error("==中心==wifiSsid==" + wifiSsid);
            String wifiName = getWifiName();
            LogUtils.error("==中心==wifiName==" + wifiName);

            if (!TextUtils.isEmpty(wifiSsid)) {
                wifiName = wifiSsid;
            }
            LogUtils.error("==中心==SSID==" + wifiName);

            // If both lookups return null, wifiName is null here and the live branch is taken.
            if (wifiName != null && (wifiName.startsWith("CDR") || wifiName.startsWith("CME3"))) {
                //记录仪界面
                Class myclass = Class.forName("com.torneren.V3.RecorderShowActivity");
                // Target classes are looked up by name at run time; a missing class throws
                // ClassNotFoundException, caught below, and then no screen starts and finishSplash
                // is skipped.
                Intent lvs = new Intent(GuideActivity.this, myclass);
                lvs.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                lvs.putExtra("isVersion", true);
                startActivity(lvs);
            } else {
                //直播界面
                DeviceFunction deviceFunction = PhoneUtils.getDeviceFunction();
                // Without a stored DeviceFunction the live screen is the default; with one, only
                // getLive() == 1 selects it and any other value opens the non-live screen.
                if (deviceFunction != null) {
                    LogUtils.error("deviceFunction===splash=Live==" + deviceFunction.getLive());
                    if (deviceFunction.getLive() == 1) {
                        Class myclass = Class.forName("com.torneren.V3.DeviceLiveActivity");
                        Intent liveintent = new Intent(GuideActivity.this, myclass);
                        liveintent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                        liveintent.putExtra("isVersion", true);
                        startActivity(liveintent);
                    } else {
                        Class myclass = Class.forName("com.torneren.V3.DevicenotLiveActivity");
                        Intent livintent = new Intent(GuideActivity.this, myclass);
                        livintent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                        livintent.putExtra("isVersion", true);
                        startActivity(livintent);
                    }
                } else {
                    Class myclass = Class.forName("com.torneren.V3.DeviceLiveActivity");
                    Intent lintent = new Intent(GuideActivity.this, myclass);
                    lintent.putExtra("carBrand", carInfo == null ? "未知汽车品牌" : carInfo.carName);
                    lintent.putExtra("isVersion", true);
                    startActivity(lintent);
                }
            }

            // Posted only after startActivity has returned, immediately before this screen
            // finishes.
            EventBus.getDefault().post(new EventBusMsg(145, 4));
            finishSplash();
        } catch (Exception e) {
            // Any exception in the block lands here; the trace is printed and the guide screen
            // stays open, since finishSplash is not reached.
            e.printStackTrace();
        }
    }

    private CarInfoDataBaseBeen carInfo;

    /**
     * 获取wifi SSID
     * null  未连接
     */
    public String getWifiSsid() {
        // Quotes are stripped by dropping the first and last characters whenever a quote appears
        // anywhere, so "CDR_01" becomes CDR_01; an unquoted name is returned as is, and a null
        // WifiInfo or SSID gives null.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        if (ssid != null && ssid.contains("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String getWifiName() {
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        LogUtils.error("==wifiName==" + (wifiNetInfo == null ? null : wifiNetInfo.getExtraInfo()));
        // Reads the extra info of the Wi-Fi NetworkInfo and applies the same quote stripping as
        // getWifiSsid; null when no Wi-Fi NetworkInfo is returned.
        String ssid = wifiNetInfo == null ? null : wifiNetInfo.getExtraInfo();
        if (ssid != null && ssid.contains("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Shared end of both routes; splashPassed is set before finish() so it is already true when
     * this activity goes away.
     */
    public void finishSplash() {
        BaseApplication.splashPassed = true;
        LogUtils.error("==isSplash==" + BaseApplication.splashPassed);
        finish();
    }

}
