package com.dorlanor.live.pro.model;

import com.dorlanor.live.pro.ui.adapter.journey.YunCloudDetaiWapperAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the live history: its date label and videos (all cameras), the same videos split
 * into front (camera 1) and rear (camera 2), the time groups shown by the time-slicing dialog, and
 * the list state of its row (scroll position / offset, playing).
 */
public class RecordVideo implements Serializable {
    private String data;
    private List<CloudVideoList.ResultBean.Day1Bean> videos;
    public List<CloudVideoList.ResultBean.Day1Bean> frontVideos = new ArrayList<>();
    public List<CloudVideoList.ResultBean.Day1Bean> behindVideos = new ArrayList<>();
    public List<List<PositionTimeInfoBean>> positionTimeInfoBeans = new ArrayList<>();
    public transient YunCloudDetaiWapperAdapter playBackVideoAdapter;
    private int position;
    private int offset;
    private boolean playing;

    public RecordVideo(String data, List<CloudVideoList.ResultBean.Day1Bean> videos) {
        this.data = data;
        this.videos = videos;
    }

    public String getData() {
        return data;
    }

    public List<CloudVideoList.ResultBean.Day1Bean> getVideos() {
        return videos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** One clip of a time group: its id, camera, thumbnail, start time, index and position (lon, lat). */
    public static class PositionTimeInfoBean implements Serializable {
        public String id;
        public int camera;
        public String thumbUrl;
        public long startTime;
        public int index;
        public List<Double> position;
    }
}
