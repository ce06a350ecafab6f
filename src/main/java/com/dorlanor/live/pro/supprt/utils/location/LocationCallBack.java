/*
 * Callback for the outcome of a location request, with separate success and failure paths.
 */
package com.dorlanor.live.pro.supprt.utils.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallBack {
    /**
     * 定位成功
     */
    public  void onLocationSuccess(AMapLocation location);

    /**
     * 定位失败
     */
    public   void onLocationFailure(AMapLocation location);

}
