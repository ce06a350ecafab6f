/*
 * A mutable holder for one video: the author's nickname and head, the text, the file and thumbnail
 * names, the publish time, the comment and hot counts, and a list of position values. Every field
 * has both a getter and a setter.
 */
package com.dorlanor.live.pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A published video with its author and counts (fetchMediaDetail).
 */
public class VideoDetailInfo implements Serializable {
    private String nickname;
    private String head;
    private String content;
    private String file_name;
    private String thumb_name;
    /**
     * A long, as in HotVideo.ResultBean, so values beyond the int range fit.
     */
    private long pub_time;
    private int comment;
    private int hot;
    /**
     * Null until set. The elements are boxed, so a null element throws when unboxed.
     */
    private List<Double> posData;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getThumb_name() {
        return thumb_name;
    }

    public void setThumb_name(String thumb_name) {
        this.thumb_name = thumb_name;
    }

    public long getPub_time() {
        return pub_time;
    }

    public void setPub_time(long pub_time) {
        this.pub_time = pub_time;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public List<Double> getPosData() {
        return posData;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setPosData(List<Double> posData) {
        this.posData = posData;
    }
}
