/*
 * Holds one group of clustered items around a fixed center, which is the position of the item that
 * started the group, together with the map marker drawn for it.
 */
package com.dorlanor.live.pro.supprt.overlayer.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Poi点的集合
 */
public class Cluster {
    private LatLng center;
    private List<ClusterItem> items;
    private Marker marker;
    private String title;

    Cluster(LatLng latLng) {
        this.center = latLng;
        items = new ArrayList<>();
    }

    void addItem(ClusterItem poiItem) {
        items.add(poiItem);
    }

    //获取聚合的Poi点个数
    int getItemCount() {
        return items.size();
    }

    LatLng getCenter() {
        return center;
    }

    void setMarker(Marker mar) {
        marker = mar;
    }

    Marker getMarker() {
        return marker;
    }

    /**
     * Returns the live list, not a copy. The overlay reads index 0 as the group's representative
     * item.
     */
    List<ClusterItem> getItems() {
        return items;
    }
}
