/*
 * Reads PictureInfo rows for the current account by chaining where clauses on BaseDao and ending
 * with find. Every query adds "account=?" with PhoneUtils.getPhoneNum(), so results follow
 * whatever number that returns at call time. Marker columns are matched against fixed strings:
 * pictureType "3", down_load "0", love "1", real_photo "5", real_video "6", voice_capture "7",
 * shock "9". The has methods return true for a non-empty result, and the count methods return its
 * size. The last group only forwards to the find and has methods under other names.
 */
package com.xj.common_lib.widget.dao;

import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.db.BaseDao;

import java.util.List;

public class PictureDao extends BaseDao<PictureInfo> {
    /**
     * 查询pictureType为3的图片
     */
    public List<PictureInfo> findByPictureType() {
        // 3 + "" gives the string "3", because where takes its arguments as strings.
        return where("pictureType=?", 3 + "").where("account=?",PhoneUtils.getPhoneNum()).find();
    }

    /**
     * 查询未下载
     */
    public List<PictureInfo> findNotDownloaded() {
        return where("down_load=?", "0").where("account=?",PhoneUtils.getPhoneNum()).find();
    }

    /**
     * 查询要喜欢
     */
    public List<PictureInfo> findLoved() {
        return where("love=?", "1").where("account=?",PhoneUtils.getPhoneNum()).find();
    }


    /**
     * 查询真实图片
     */
    public List<PictureInfo> findRealPhotos() {
        return where("real_photo=?", "5").where("account=?",PhoneUtils.getPhoneNum()).find();
    }

    /**
     * 查询真实视频
     */
    public List<PictureInfo> findRealVideos() {
        return where("real_video=?", "6").where("account=?",PhoneUtils.getPhoneNum()).find();
    }

    /**
     * 查询录音
     */
    public List<PictureInfo> findVoiceCaptures() {
        return where("voice_capture=?", "7").where("account=?",PhoneUtils.getPhoneNum()).find();
    }

    /**
     * Rows whose shock column holds "9".
     */
    public List<PictureInfo> findShocked() {
        return where("shock=?", "9").where("account=?",PhoneUtils.getPhoneNum()).find();
    }

    /**
     * 是否有录音
     */
    public boolean hasVoiceCapture() {
        // A null result from find is treated like an empty one and gives false.
        List<PictureInfo> list = where("voice_capture=?", "7").where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 一共有多少条录音
     */
    public int countVoiceCapture() {
        // count stays 0 when find returns null, so callers never see a negative or null value.
        int count = 0;
        List<PictureInfo> list = where("voice_capture=?", "7").where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            count = list.size();
        }
        return count;
    }

    /**
     * 某个图片是否有down_load为0的记录
     */
    public boolean hasDownloaded(String id) {
        // True only when this dataId has a row with down_load "0", the same marker
        // findNotDownloaded looks for.
        List<PictureInfo> list = where("dataId=?", id).where("down_load=?", "0").where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 某张图片是否已喜欢
     */
    public boolean hasLoved(String id) {
        List<PictureInfo> list = where("dataId=?", id).where("love=?", "1").where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否有震动记录
     */
    public boolean hasShocked() {
        List<PictureInfo> list = where("shock=?", "9").where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * 一共有多少条震动
     */
    public int countShocked() {
        int count = 0;
        List<PictureInfo> list = where("shock=?", "9").where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            count = list.size();
        }
        return count;
    }


    /**
     * 某个录音是否已存在
     */
    public boolean hasVoiceCaptureById(String id) {
        // Needs both the dataId and the voice_capture marker "7", so a picture row with the same
        // id does not count.
        List<PictureInfo> list = where("dataId=?", id).where("voice_capture=?", "7").where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 某张图片是否存在
     */
    public boolean hasThumbnail(String ThumbnailPath) {
        // Matches the thumbnailUrl column exactly, so the same image under another path string
        // counts as absent.
        List<PictureInfo> list = where("thumbnailUrl=?", ThumbnailPath).where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True for any row with this dataId under the current account, whatever its markers.
     */
    public boolean hasDataId(String id) {
        List<PictureInfo> list = where("dataId=?", id).where("account=?",PhoneUtils.getPhoneNum()).find();
        if (null != list && list.size() > 0) {
            return true;
        }
        return false;

    }

    // the names the album screens call for the queries above

    public List<PictureInfo> queryDownloaded() {
        // Forwards to findNotDownloaded, so it returns rows with down_load "0".
        return findNotDownloaded();
    }

    /**
     * Forwards to findLoved, which matches love "1".
     */
    public List<PictureInfo> queryFeatured() {
        return findLoved();
    }

    /**
     * Forwards to findRealPhotos (real_photo "5"), and queryLongVideos forwards to findRealVideos
     * (real_video "6").
     */
    public List<PictureInfo> queryLongPhotos() {
        return findRealPhotos();
    }

    public List<PictureInfo> queryLongVideos() {
        return findRealVideos();
    }

    public boolean containsThumbUrl(String thumbnailPath) {
        return hasThumbnail(thumbnailPath);
    }
}
