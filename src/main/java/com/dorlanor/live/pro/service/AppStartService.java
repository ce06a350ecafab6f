/*
 * Runs third-party SDK setup on the IntentService worker thread instead of the main thread.
 * start() stores the application in a static field, then launches the service, as a foreground
 * service from API 26 on. On those versions onCreate creates a low-importance channel and calls
 * startForeground, which a service started that way must do. onHandleIntent then sets up xUtils,
 * map privacy flags, JPush, ZXing, Umeng sharing and analytics, and ARouter, all against the
 * stored application. The static field must be set through start() before the intent is handled.
 */
package com.dorlanor.live.pro.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.xj.common_lib.widget.application.BaseApplication;

import org.xutils.x;

public class AppStartService extends IntentService {
    /**
     * Used both as the notification channel id and as the channel of the foreground notification.
     */
    public static final String channelId = "AppStartService";
    private static MyLiveApplication app ;
    public AppStartService() {
        super("appStartService");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Matches the version check in start(): only services launched with startForegroundService
        // need to go to the foreground.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(channelId, "途云Pro",
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                    .build();
            // Uses notification id 1; startForeground does not accept 0.
            startForeground(1,notification);
        }
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        //MobclickAgent设置参数
        MobclickAgent.setDebugMode(false);
        //xutils初始化
        x.Ext.init(app);
        // the map SDK is told the consent that the user gave in the protocol dialog on an earlier start
        com.amap.api.services.core.ServiceSettings.updatePrivacyShow(app, true, true);
        com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(app, com.xj.common_lib.widget.Utils.PhoneUtils.isAgreeProtocol());
        //极光推送初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(app);
        // The registration id is read right after init() and copied into a shared static on
        // BaseApplication for other code to read.
        BaseApplication.pushRegistrationId = JPushInterface.getRegistrationID(app);
        //二维码初始化
        ZXingLibrary.initDisplayOpinion(app);
        Config.DEBUG = false;
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(app);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(true);
        LogUtils.enabled = true;
        // 路由初始化
        ARouter.openLog();
        ARouter.openDebug();
        // Logging and debug mode are switched on before init(), as ARouter requires for them to
        // take effect.
        ARouter.init(app);
    }

    public static void start(MyLiveApplication app){
        // Set before the service starts so onHandleIntent, which runs later on the worker thread,
        // finds the application.
        AppStartService.app = app;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppStartService.app.startForegroundService(new Intent(AppStartService.app, AppStartService.class));
        }else {
            AppStartService.app.startService(new Intent(AppStartService.app, AppStartService.class));
        }
    }
}
