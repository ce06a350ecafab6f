/*
 * Looks up downloaded TF-card files in LocalTfDownInfo rows by the value column: "3" for pictures
 * and "4" for videos, the texts of VALUE_IMAGE and VALUE_VIDEO. The existence checks pair a file
 * name or image URL with that type. Unlike PictureDao, no account filter is added, so every row in
 * the database file is searched.
 */
package com.xj.common_lib.widget.dao;

import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.db.BaseDao;

import java.util.List;

public class TfVideoDao extends BaseDao<LocalTfDownInfo> {



    /**
     * 查询所有图片
     */
    public List<LocalTfDownInfo> findPictures() {
        return where("value=?", "3").find();
    }

    /**
     * 查询所有视频
     */
    public List<LocalTfDownInfo> findVideos() {
        return where("value=?", "4").find();
    }



    /**
     * 某个图片url是否已存在
     */
    public boolean hasImageUrl(String url) {
        // Needs both the image URL and type "3", so a video row with the same fileImageUrl does
        // not count.
        List<LocalTfDownInfo> list = where("fileImageUrl=?", url).where("value=?", "3").find();
        if (null != list && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 某个视频文件名是否已存在
     */
    public boolean hasFileName(String url) {
        List<LocalTfDownInfo> list = where("fileName=?", url).where("value=?", "4").find();
        LogUtils.log("查看视频==size==" + list.size());
        LogUtils.log("查看视频==fileName==" + url);
        if (null != list && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Forwards to hasFileName, which matches fileName together with type "4".
     */
    public boolean isVideoDownloaded(String fileName) {
        return hasFileName(fileName);
    }

    /** A picture of this file name was downloaded from the TF card. */
    public boolean isPicDownloaded(String fileName) {
        // Same check as for videos but with type "3". A picture and a video with the same file
        // name are told apart only by value.
        List<LocalTfDownInfo> list = where("fileName=?", fileName).where("value=?", "3").find();
        return null != list && list.size() > 0;
    }
}
