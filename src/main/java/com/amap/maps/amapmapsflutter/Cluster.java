/*
 * Holds a cluster's fixed centre, the items gathered into it in the order they were added, and the
 * marker drawn for it. The centre is set at construction; items and the marker are filled in
 * afterwards.
 */
package com.amap.maps.amapmapsflutter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of nearby ClusterItems around a centre point, with the marker that shows it on the map.
 */
public class Cluster {
    private final LatLng centerLatLng;
    private final List<ClusterItem> clusterItems = new ArrayList<>();
    /**
     * Null until setMarker is called.
     */
    private Marker marker;

    public Cluster(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public void addClusterItem(ClusterItem clusterItem) {
        clusterItems.add(clusterItem);
    }

    public int getClusterCount() {
        return clusterItems.size();
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Returns the live list, so items that callers add or remove show up in getClusterCount.
     */
    public List<ClusterItem> getClusterItems() {
        return clusterItems;
    }
}
