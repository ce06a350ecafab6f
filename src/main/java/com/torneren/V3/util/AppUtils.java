/*
 * Static helpers that read device and app facts from Android system services. They cover screen
 * size and density from the display metrics, the package's version name, version code and manifest
 * meta-data, a device identifier and the active network type. Each call queries the system afresh
 * and keeps no state. Several helpers fall back to a fixed value when the lookup throws.
 */
package com.torneren.V3.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.xj.common_lib.widget.application.BaseApplication;

public class AppUtils {
	
	/**
	 * Returns the shorter side of the current display metrics, so a 1080x1920 screen gives 1080 in
	 * either orientation.
	 */
	public static int getMinScreenSize(Context ctx) {
        return Math.min(getScreenWidth(ctx), getScreenHeight(ctx));
    }

    public static int getScreenWidth(final Context ctx) {
        return getWidthPixels(ctx.getResources());
    }

    public static int getWidthPixels(Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(final Context ctx) {
        return getHeightPixels(ctx.getResources());
    }

    public static int getHeightPixels(Resources res) {
        return res.getDisplayMetrics().heightPixels;
    }
    
    public static float getScaledDensity(final Context context) {
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		return metrics.scaledDensity;
	}

	/**
	 * Uses the application-wide context from BaseApplication instead of a caller's context.
	 */
	public static String getPackageName2() {
    	return BaseApplication.getAppContext().getPackageName();
	}
    
    /**
     * Adds a "V" prefix to the manifest version name, so "2.3" becomes "V2.3". Any lookup failure
     * returns "V1.0.0".
     */
    public static String getVersionName(Context context) {
    	String version = "V1.0.0";
    	try {
    		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    		version = "V" + packageInfo.versionName;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return version;
    }
    
    /**
     * Returns the manifest version code, or 10000 if the package lookup throws.
     */
    public static int getVersionCode(Context context) {
    	int versionCode = 10000;
    	try {
    		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
    		versionCode = packageInfo.versionCode;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return versionCode;
    }
    
	/**
	 * On Android Q and later it returns the ANDROID_ID setting. Earlier versions ask
	 * TelephonyManager. A SecurityException leaves the empty string in place.
	 */
	public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.Q){
                String androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                deviceId = androidID;
            }else{
                deviceId = tm.getDeviceId();
            }
        } catch (SecurityException exp) {
            exp.printStackTrace();
        }
        return deviceId;
    }
    
    public static String getOsVersion() {
    	return android.os.Build.VERSION.RELEASE;
    }
    
    /**
     * Returns the type name of the active network, such as "WIFI". It returns "NONE" when no
     * network is active.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.getTypeName();
        }
        return "NONE";
    }
    
    /**
     * Reads a string entry from this package's manifest meta-data. It returns null when the
     * package has no meta-data or the lookup fails.
     */
    public static String getMetaData(Context context, String key) {
    	try {
    		ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    		if (appInfo != null && appInfo.metaData != null) {
    			return appInfo.metaData.getString(key);
    		}
    		return null;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return null;
    }
}
