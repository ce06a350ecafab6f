/*
 * Starts the app process. It runs the parent setup, initialises the shared BaseApplication, and
 * starts AppStartService. It then configures UMCrash from a Bundle of on/off switches.
 */
package com.dorlanor.live.pro;

import android.os.Bundle;

import com.dorlanor.live.pro.service.AppStartService;
import com.umeng.umcrash.UMCrash;
import com.xj.common_lib.widget.application.BaseApplication;

public class MyApplication extends MyLiveApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.init(this);
        AppStartService.start(this);
        // Only the Java and native crash collectors are enabled; every other collector in this
        // bundle is switched off. All flags are set before initConfig receives the bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("enableJavaLog", true);         // 是否开启java层的异常日志收集功能
        bundle.putBoolean("enableNativeLog", true);       // 是否开启Native层的异常日志收集功能
        bundle.putBoolean("enableANRLog", false);         // 是否开启应用无响应日志收集功能
        bundle.putBoolean("enablePaLog", false);          // 是否开启页面访问日志
        bundle.putBoolean("enableLaunchLog", false);      // 是否开启App冷启动日志
        bundle.putBoolean("enableMemLog", false);         // 是否开启内存预警日志收集功能
        bundle.putBoolean("enableH5PageLog", false);      // 是否开启h5页面访问信息捕获功能
        UMCrash.initConfig(bundle);
    }
}
