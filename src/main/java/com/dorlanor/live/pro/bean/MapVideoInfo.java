/*
 * Holds one video item for the map: uploader nickname, a type code, an image id, a thumbnail name,
 * the publish time string and a list of position numbers. Every field is private and reached
 * through a plain getter and setter.
 */
package com.dorlanor.live.pro.bean;

import java.util.List;

public class MapVideoInfo {


    private String nickname; //用户昵称


    private int type;//0云盘 1地图 2直播 3其他 4收藏


    private int image_id;


    private String thumb_name;


    private String pub_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb_name() {
        return thumb_name;
    }

    public void setThumb_name(String thumb_name) {
        this.thumb_name = thumb_name;
    }

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public List<Double> getPosData() {
        return posData;
    }

    public void setPosData(List<Double> posData) {
        this.posData = posData;
    }

    /**
     * getPosData returns this same list reference, so changes a caller makes to it also change
     * this object.
     */
    private List<Double> posData;


}
