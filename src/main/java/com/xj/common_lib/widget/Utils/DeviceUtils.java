/*
 * Static queries about the app's package and the device: version name and code, whether an
 * activity is still alive, the first non-loopback IP address, whether a package is installed, how
 * important the app's process is, and whether a service with a given class name is running. The
 * version lookups and the IP search return a fixed default when the lookup fails. The three
 * fixed-name service checks all call isServiceRunning, and the three download aliases at the end
 * each wrap one of them.
 */
package com.xj.common_lib.widget.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

@SuppressLint("NewApi")
public class DeviceUtils {  
	
	/***
	 * 描述：获取版本名称
	 */
	public static String getVersionName(Context context) {
		// Falls back to "1.0" when the app's own package cannot be found.
		String versionName;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0";
		}
		return versionName;
	}
	/****
	 * 描述：获取版本代码
	 */
	public static int getVersionCode(Context context) {
		// Falls back to 0 when the package cannot be found.
		int versionCode;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = 0;
		}
		return versionCode;
	}
	
	/**
	 * The context must be an Activity or the cast throws. Above API 16 a destroyed activity also
	 * counts as not alive, since isDestroyed exists only from API 17.
	 */
	public static boolean isActivityAlive(Context context){
		boolean isAlive = true;
		Activity activity = (Activity) context;
		if(Build.VERSION.SDK_INT > 16){
			if(activity.isDestroyed() || activity.isFinishing()){
				isAlive = false;
			}
		}
		else{
			if(activity.isFinishing()){
				isAlive = false;
			}
		}
		return isAlive;
	}
	
	/**
	 * Walks every interface's addresses and returns the first that is not loopback, IPv4 or IPv6
	 * in enumeration order; returns "" when none is found or the interfaces cannot be listed.
	 */
	public static String getLocalIpAddress()
    {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface)en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress)enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return "";
    }
	
	/**
	 * Scans every installed package and matches names ignoring case.
	 */
	public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        boolean installed = false;
        for (int i = 0; i < packages.size(); i ++) {
            PackageInfo pi = packages.get(i);
            if (pi.packageName.equalsIgnoreCase(pkgName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }
	
	/**
	 * Results of getProcessImportance.
	 */
	public static final int PROCESS_UNKNOWN = 0;
	public static final int PROCESS_BACKGROUND = 1;
	public static final int PROCESS_FOREGROUND = 2;
	public static final int PROCESS_VISIBLE = 3;
	 
	/**
	 * Finds the process whose name equals the package name and maps IMPORTANCE_FOREGROUND to
	 * PROCESS_FOREGROUND, IMPORTANCE_SERVICE to PROCESS_VISIBLE and anything else to
	 * PROCESS_BACKGROUND; PROCESS_UNKNOWN means no such process was listed.
	 */
	public static int getProcessImportance(Context context){
		int result = PROCESS_UNKNOWN; 
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();    
		// 遍历当前系统得进程， 找到我们APP的进程 
		for(ActivityManager.RunningAppProcessInfo proc : list){
	  		if(proc.processName.equals(context.getPackageName())){
	  			int importance = proc.importance;  
	  			System.out.println("importance-------------" + importance);
	  			if(importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
	  				result = PROCESS_FOREGROUND;
	  			}else if(importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE){
	  				result = PROCESS_VISIBLE;
	  			}else{
	  				result = PROCESS_BACKGROUND;
	  			} 		 
	  			return result;
	  		}
	  	} 
		return result; 
	}
	
	/**
	 * Looks at no more than 200 running services and compares the fully qualified class name
	 * exactly.
	 */
	public static boolean isServiceRunning(Context context, String serviceName){
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(200);  
        boolean isRunning = false;
        if(services.size() > 0){
        	 for (ActivityManager.RunningServiceInfo info : services){  
                 if (info.service.getClassName().equals(serviceName)){
                     isRunning = true;
                     break;
                 }  
             }
        }
		return isRunning;
	}
	
	public static boolean isDownloadServiceRunning(Context context){
		// This check and the two below differ only in the fixed class name passed to
		// isServiceRunning.
		return isServiceRunning(context, "com.dorlanor.live.pro.service.DownloadService");
	}
	
	public static boolean isTfDownServiceRunning(Context context) {
		return isServiceRunning(context, "com.xj.common_lib.widget.down.TfDownService");
	}
	public static boolean isTfDownPicServiceRunning(Context context){
		return isServiceRunning(context, "com.xj.common_lib.widget.down.TfDownPicService");
	}

	/** Cloud videos are being downloaded (DownloadService runs). */
	public static boolean isDownloading(Context context) {
		// isDownloading and the two isTf aliases below add no logic of their own.
		return isDownloadServiceRunning(context);
	}

	public static boolean isTfVideoDownloading(Context context) {
		return isTfDownServiceRunning(context);
	}

	public static boolean isTfPicDownloading(Context context) {
		return isTfDownPicServiceRunning(context);
	}
}
