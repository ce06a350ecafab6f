package com.amap.maps.amapmapsflutter;

import com.amap.api.maps.model.LatLng;

/**
 * A point that ClusterOverlay groups: its position, the image its marker shows and the album item behind it.
 */
public interface ClusterItem {
    LatLng getPosition();

    String getImageUrl();

    AMapItem getPicBeen();
}
