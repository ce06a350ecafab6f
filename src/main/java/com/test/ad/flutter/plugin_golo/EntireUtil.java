/*
 * Bridges Flutter calls to another installed Android app. Two methods report package facts back
 * over the method channel, and two launch screens of that app by explicit component, with extras
 * copied from a Flutter argument map. The channel given to the constructor is the only way results
 * get back to Dart. The launch methods return nothing and give no callback. Each method uses the
 * context passed to it, not the stored field.
 */
package com.test.ad.flutter.plugin_golo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.flutter.Log;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class EntireUtil {

    private MethodChannel configChannel;
    private Context context;

    public EntireUtil(MethodChannel configChannel, Context context) {
        this.configChannel = configChannel;
        this.context = context;
    }

    /**
     * Resolves an implicit VIEW intent limited to the package, so the result is true only if that
     * package has an activity for it; the boolean is sent to Dart as "obd_app_available".
     */
    public void isAvailable(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(packageName);
        boolean isInstalled = intent.resolveActivity(context.getPackageManager()) != null;
        configChannel.invokeMethod("obd_app_available", isInstalled);
    }

    /**
     * An unknown package is not an error here: the empty default version is still sent to Dart as
     * "get_app_version".
     */
    public void getAppVersion(Context context, String packageName) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        configChannel.invokeMethod("get_app_version", versionName);
    }

    /**
     * Every key read from params must be present with a non-null value, or toString throws
     * NullPointerException before anything is launched. Values are sent as strings whatever their
     * Dart type.
     */
    public void jumpToGolo(Context context, Map params) {
        Intent intent = new Intent();
        intent.setAction("golodiag.request");
        Bundle bundle = new Bundle();
        //诊断类型 7:结合2： 智行 1 代表普通诊断 2 全局菜单  3 智行舒摸  4云盒  5 全透传
        bundle.putInt("DiagnoseType", 7);
        //1:全局菜单 2-obd套件升级  3-obd_app升级(辅助升级) 4-obd连接中断恢复 5-智能诊断提示(下载通用诊断) 6-恢复出厂设置 7-云盒工具检测 8-Rugation 9-系统另存为 10-自由诊断 11-Find_ECU
        bundle.putInt("FunctionType", 1);
        bundle.putString("serial_num", params.get("serial_num").toString());
        bundle.putString("vin", params.get("vin").toString());
        bundle.putString("user_id", params.get("user_id").toString());
        bundle.putString("lan_id", "cn");
        bundle.putString("token", params.get("token").toString());
        bundle.putString("app_id", params.get("app_id").toString());
        bundle.putString("softpackage_id", params.get("softpackage_id").toString());
        //显示智行诊断报告二维码跳转界面
        bundle.putBoolean("show_ait_report", true);
        //WiFi IP和端口
        bundle.putString("wifi_ip", "192.168.42.129");
        bundle.putInt("wifi_port", 7654);
        intent.putExtras(bundle);
        // The explicit component plus FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        // If the target app is not installed, startActivity throws ActivityNotFoundException.
        intent.setComponent(new ComponentName("com.renvenix.golocommondiag", "com.renvenix.x431pro.activity.diagnose.DiagnoseActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The token value is kept out of the log. The type codes are logged as literals, so they
        // must be edited here too if the bundle values change.
        Log.e("jumpToGolo", "serial_num==" + params.get("serial_num").toString() + " vin==" + params.get("vin").toString() + " user_id==" + params.get("user_id").toString() + " " +
                "token==***" + " " +
                "app_id==" + params.get("app_id").toString() + " DiagnoseType==7 FunctionType==1");
        context.startActivity(intent);


    }

    // 意见反馈页面
    public void jumpToGoloFeedback(Context context, Map params) {
        // Unlike the diagnosis launch, no action, vin, language or package id is set; only the
        // four keys read below must be present in params.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("DiagnoseType", 7);
        bundle.putString("serial_num", params.get("serial_num").toString());
        bundle.putString("user_id", params.get("user_id").toString());
        bundle.putString("token", params.get("token").toString());
        bundle.putString("app_id", params.get("app_id").toString());
        intent.putExtras(bundle);
        intent.setComponent(new ComponentName("com.renvenix.golocommondiag", "com.renvenix.x431pro.activity.setting.FeedbackActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.e("jumpToGoloFeedback", "serial_num=" + params.get("serial_num").toString() + " " +
                "user_id=" + params.get("user_id").toString() + " " +
                "token=***" + " " +
                "app_id=" + params.get("app_id").toString() + " DiagnoseType=7");
        context.startActivity(intent);

    }
}
