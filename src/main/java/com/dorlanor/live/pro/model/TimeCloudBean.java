/*
 * Groups RecordVideoBeen.ResultBean items under a time label, a timestamp and a position; mData
 * starts as an empty ArrayList, and since the fields are public, callers fill them directly.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeCloudBean implements Serializable {

    public String time;
    public long timeStamp;
    public List<RecordVideoBeen.ResultBean> mData = new ArrayList<RecordVideoBeen.ResultBean>();
    public String position;

    @Override
    public String toString() {
        return "TimeCloudBean{" +
                "time='" + time + '\'' +
                ", timeStamp=" + timeStamp +
                ", mData=" + mData +
                ", position='" + position + '\'' +
                '}';
    }
}
