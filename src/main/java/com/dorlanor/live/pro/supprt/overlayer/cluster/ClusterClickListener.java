/*
 * Callback given a tapped marker and the items of its cluster.
 */
package com.dorlanor.live.pro.supprt.overlayer.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * 聚合点击事件
 */
public interface ClusterClickListener {
    void onClick(Marker marker, List<ClusterItem> clusterItems);
}
