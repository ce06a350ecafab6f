/*
 * Starts a single high-accuracy location request with the AMap location SDK and passes fixes to
 * LocationListener. The listener moves the map to the fix and publishes the result on EventBus
 * with code 2, with a null payload when the callback receives no location. If the client cannot be
 * created, the method logs the error and returns, and no event is posted.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

public class MapUtils {
 public static void startLocating(AMap aMap, Context context) {
  AMapLocationClient locationClient;
  try {
   locationClient = new AMapLocationClient(context.getApplicationContext());
  } catch (Exception e) {
   // the location SDK refuses before the privacy terms are accepted: no fix
   LogUtils.error("location unavailable: " + e.getMessage());
   return;
  }
  // The listener gets the client so that it can stop and destroy it after the first good fix.
  locationClient.setLocationListener(new LocationListener(aMap, context, locationClient));
  AMapLocationClientOption locationOption = new AMapLocationClientOption();
  locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
  locationOption.setNeedAddress(true);
  // One-shot mode asks for a single fix, with a real address and simulated locations refused.
  locationOption.setOnceLocation(true);
  locationOption.setWifiActiveScan(true);
  locationOption.setMockEnable(false);
  locationOption.setInterval(2000);
  locationClient.setLocationOption(locationOption);
  locationClient.startLocation();
 }
 /**
  * Handles only the first successful fix: it moves the camera to it at zoom 17, stops and destroys the
  * client and posts an event with code 2. Failed or later callbacks only log an error and show a toast.
  */
 public static class LocationListener implements AMapLocationListener {
  private boolean firstLocation = true;
  private AMap aMap;
  private Context context;
  private AMapLocationClient locationClient;
  public LocationListener(AMap aMap, Context context, AMapLocationClient locationClient) {
   this.aMap = aMap;
   this.context = context;
   this.locationClient = locationClient;
  }
  @Override
  public void onLocationChanged(AMapLocation amapLocation) {
   if (amapLocation != null) {
    if (firstLocation && amapLocation.getErrorCode() == 0) {
     //将地图移动到定位点
     try {
      // With a null map the camera move is skipped, but the client is still stopped and the event
      // still posted.
      if (aMap != null) {
       aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 17));
      }
      // If animateCamera throws, the catch skips this flag, the stop and the event, so the flag
      // stays true and a later successful callback tries again.
      firstLocation = false;
      locationClient.stopLocation();
      locationClient.onDestroy();
      EventBus.getDefault().post(new EventBusMsg(2, amapLocation));
     } catch (Exception e) {}
    } else {
     //显示错误信息，ErrCode是错误码，errInfo是错误信息
     Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
     // The application context is used for the toast, so it does not depend on the screen that
     // started the request.
     Toast.makeText(context.getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
    }
   } else {
    // A null location posts code 2 with a null payload and leaves the client running.
    EventBus.getDefault().post(new EventBusMsg(2, null));
   }
  }
 }
}
