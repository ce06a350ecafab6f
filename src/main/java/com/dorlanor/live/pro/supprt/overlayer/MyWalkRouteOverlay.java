package com.dorlanor.live.pro.supprt.overlayer;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;

/**
 * 步行导航路线的覆盖物。
 */
public class MyWalkRouteOverlay extends RouteOverLay {

    /**
     * 构造函数。
     *
     * @param amap   地图对象
     * @param path   AMapNaviPath对象
     * @param mConext Context
     */
    public MyWalkRouteOverlay(AMap amap, AMapNaviPath path,
                                     Context mConext) {
        // This extends the navigation SDK's RouteOverLay, not RouteOverlay in this package, and
        // all drawing comes from that superclass.
        super(amap, path, mConext);
    }


}
