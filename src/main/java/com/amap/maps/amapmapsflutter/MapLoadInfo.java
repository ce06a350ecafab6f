package com.amap.maps.amapmapsflutter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;

/**
 * What ClusterOverlay needs while a cluster's marker image loads: the count, the marker view and its image and
 * count views, the image URL, the cluster and its marker (null for a new one), the item id, camera and file URL.
 */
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

    public MapLoadInfo(int num, View view, ImageView iv, TextView tv, String ImageUrl, Cluster cluster,
                       Marker marker, String id, int camera, String fileUrl) {
        this.num = num;
        this.view = view;
        this.iv = iv;
        this.tv = tv;
        this.ImageUrl = ImageUrl;
        this.cluster = cluster;
        this.marker = marker;
        this.id = id;
        this.camera = camera;
        this.fileUrl = fileUrl;
    }
}
