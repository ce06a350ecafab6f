/*
 * Plain holder implementing ClusterItem with a position, an id, a title text and one of two
 * picture types. Each constructor fills only its own picture type and leaves the other null, so
 * getPictureInfo or getPictureBeen returns null depending on which constructor built the item.
 */
package com.dorlanor.live.pro.supprt.overlayer.cluster;

import com.amap.api.maps.model.LatLng;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;

/**
 * 聚合元素的实现类
 */

public class RegionItem implements ClusterItem {
    private LatLng position;
    private String snippet;
    private String id;
    private PictureInfo pictureInfo;
    private PictureBeen pictureBeen;

    public RegionItem(LatLng latLng, String tag, String snippet, PictureInfo info) {
        position = latLng;
        this.id = tag;
        this.snippet = snippet;
        this.pictureInfo = info;
    }
    public RegionItem(LatLng latLng, String tag, String snippet, PictureBeen info) {
        position = latLng;
        this.id = tag;
        this.snippet = snippet;
        this.pictureBeen = info;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        // Returns the snippet argument, not the tag; the tag is only reachable through getId.
        return snippet;
    }

    @Override
    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    @Override
    public PictureBeen getPictureBeen() {
        return pictureBeen;
    }

    public String getId() {

        return id;

    }

}
