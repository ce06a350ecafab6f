/*
 * Receives the outcome of LocationLoader's one-shot positioning, split into success and failure.
 */
package com.xj.common_lib.widget.Utils.location;

import com.amap.api.location.AMapLocation;

/**
 * 当前位置 回调
 */

public interface LocationCallBack {
    void onLocationSuccess(AMapLocation aMapLocation);

    void onLocationFailed(AMapLocation aMapLocation);
}
