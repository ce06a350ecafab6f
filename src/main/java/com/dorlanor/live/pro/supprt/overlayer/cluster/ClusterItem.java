/*
 * Contract for anything the overlay can cluster: a position for grouping, a title, and picture
 * data for the marker icon.
 */
package com.dorlanor.live.pro.supprt.overlayer.cluster;

import com.amap.api.maps.model.LatLng;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;

/**
 * 聚合元素的接口
 */
public interface ClusterItem {
    //聚合元素的经纬度
    LatLng getPosition();

    //聚合元素的标题名字
    String getTitle();

    PictureInfo getPictureInfo();

    PictureBeen getPictureBeen();
}
