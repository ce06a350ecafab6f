/*
 * Groups pictures under a time label, a timestamp and a position, with public fields and three
 * constructors that fill different subsets.
 */
package com.dorlanor.live.pro.model;

import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoMomentBean implements Serializable {

    public String time;
    public long timeStamp;
    public List<PictureBeen> pictureBeans = new ArrayList<PictureBeen>();
    /**
     * No constructor fills this list; it stays empty until a caller adds to it or reassigns it.
     */
    public List<PictureInfo> pictureInfoList = new ArrayList<PictureInfo>();
    public String position;

    public PhotoMomentBean() {
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show here, and
     * passing null leaves pictureBeans null.
     */
    public PhotoMomentBean(String time, List<PictureBeen> pictureBeans, String position, long timeStamp) {
        this.time = time;
        this.pictureBeans = pictureBeans;
        this.position = position;
        this.timeStamp = timeStamp;
    }

    /**
     * Leaves pictureBeans and pictureInfoList as the empty lists created at declaration.
     */
    public PhotoMomentBean(String time, String position, long timeStamp) {
        this.time = time;
        this.position = position;
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return "PhotoMomentBean{" +
                "time='" + time + '\'' +
                ", timeStamp=" + timeStamp +
                ", pictureBeans=" + pictureBeans +
                ", pictureInfoList=" + pictureInfoList +
                ", position='" + position + '\'' +
                '}';
    }
}
