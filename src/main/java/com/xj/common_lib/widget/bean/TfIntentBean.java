package com.xj.common_lib.widget.bean;

import java.io.Serializable;
import java.util.List;

/** A list of the TF card's files of one category (type 0 normal, 1 hand lock, 2 auto lock, 3 park). */
public class TfIntentBean implements Serializable {
    private List<TfInfo> tfInfos;
    private int type;
    private int position;
    private int videoType;

    public List<TfInfo> getTfInfos() {
        return tfInfos;
    }

    public void setTfInfos(List<TfInfo> tfInfos) {
        this.tfInfos = tfInfos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
