/*
 * Bundles what is drawn for one map point: the AMap Marker and its Cluster, the View with its
 * ImageView and TextView, and the data shown there (count, image URL, id, camera, fileUrl).
 */
package com.dorlanor.live.pro.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.dorlanor.live.pro.supprt.overlayer.cluster.Cluster;

public class MapLoadInfo {
    public int num;
    public View view;
    public ImageView iv;
    public TextView tv;
    public String ImageUrl;
    public Cluster cluster;
    public Marker marker;
    public String id;
    public int camera;
    public String fileUrl;

    /**
     * Stores each argument reference as given, with no null checks, so the views, marker and
     * cluster stay shared with the caller.
     */
    public MapLoadInfo(int num, View view, ImageView iv, TextView tv,
                       String ImageUrl, Cluster cluster, Marker marker,
                       String id, int camera, String fileUrl) {
        this.num = num;
        this.view = view;
        this.iv = iv;
        this.tv = tv;
        this.ImageUrl = ImageUrl;
        this.cluster = cluster;
        this.marker = marker;
        this.id = id;
        this.camera=camera;
        this.fileUrl = fileUrl;
    }
}
