/*
 * An immutable ClusterItem built from one album item. The clusterer reads the position and the
 * image URL, and getPicBeen returns the AMapItem itself.
 */
package com.amap.maps.amapmapsflutter;

import com.amap.api.maps.model.LatLng;

/**
 * The ClusterItem of one album item: position, marker image URL, title and the item.
 */
public class RegionItem implements ClusterItem {
    private final LatLng position;
    private final String imageUrl;
    private final String title;
    private final AMapItem item;

    public RegionItem(LatLng latLng, String imageUrl, String title, AMapItem item) {
        this.position = latLng;
        this.imageUrl = imageUrl;
        this.title = title;
        this.item = item;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The title is not part of ClusterItem, so reading it needs a RegionItem reference rather than
     * a ClusterItem one.
     */
    public String getTitle() {
        return title;
    }

    @Override
    public AMapItem getPicBeen() {
        return item;
    }
}
