/*
 * Holds one album entry: its thumbnail, name, count string, camera, time and a list of PictureInfo
 * items. The entry is tagged by albumType, which takes one of the integer constants declared
 * below.
 */
package com.dorlanor.live.pro.bean;

import com.xj.common_lib.widget.bean.PictureInfo;

import java.util.List;

public class AlbumInfo {

    public static final int YUN_CLOUD = 0;
    public static final int MAP = 1;
    public static final int LIVE = 2;
    public static final int OTHER = 3;
    public static final int LOVE = 4;
    public static final int DOWNLOAD = 5;
    public static final int LIST = 6;
    public static final int DEVICE = 7;
    public static final int YUN_RECORDER = 8;
    public static final int PART = 8;
    public static final int SHOCK = 9;
    public static final int LONG_VIDEO = 10;
    public static final int LONG_PHOTO = 11;
    public static final int LOCAL_PHOTO = 12;
    public static final int PARK_SHOCK = 13;
    public static final int CAR_SHOCK = 14;
    public static final int SOS_VIDEO = 15;
    public static final int TF_VIDEO = 16;

    public String thumb;
    public String name;
    public String num;

    public int camera;

    public String time;

    public List<PictureInfo> infos;

    public int albumType;

    /**
     * Sets every field except infos, which stays null until a caller assigns the list directly.
     */
    public AlbumInfo(String thumb, String name, String num, int albumType, int camera, String ti) {
        this.thumb = thumb;
        this.name = name;
        this.num = num;
        this.albumType = albumType;
        this.camera = camera;
        this.time = ti;
    }

    /**
     * The shorter constructor leaves camera at 0 and time null, so readers of those fields must
     * allow for the defaults.
     */
    public AlbumInfo(String thumb, String name, String num, int albumType) {
        this.thumb = thumb;
        this.name = name;
        this.num = num;
        this.albumType = albumType;
    }
}
