/*
 * Maps one downloaded file to a row of the tb_down_load_video table through the DBTable and
 * DBField annotations, where each annotated field names its column. isSelect, downloadStatus and
 * downTime carry no DBField, so they are not column mappings. Entries are identified by fileUrl
 * alone: equals and hashCode both read only that field, so two objects with different dbId or time
 * but the same fileUrl count as the same download.
 */
package com.dorlanor.live.pro.bean;

import com.xj.common_lib.widget.db.anotation.DBField;
import com.xj.common_lib.widget.db.anotation.DBTable;

@DBTable(values = "tb_down_load_video")
public class LocalDownloadInfo {


    /**
     * DEFAULT, PICTURE and VIDEO are integer codes; no field or method in this class reads or
     * compares against them.
     */
    public static final int DEFAULT = -1;
    public static final int PICTURE = 3;
    public static final int VIDEO = 4;

    /**
     * 手机号
     */
    @DBField(values = "user_phone_num")
    public String user_phone_num;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 创建时间
     */
    @DBField(values = "time")
    public String time;

    /**
     * 数据库id
     */
    @DBField(values = "dbId")
    public String dbId;

    /**
     * 是否满足删除条件
     */
    public boolean isSelect;

    /**
     * 本地视频路径
     */
    @DBField(values = "fileUrl")
    public String fileUrl;
    /**
     * thumb_name
     */
    @DBField(values = "fileName")
    public String fileName;

    /**
     * 下载状态
     */
    public int downloadStatus;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    /**
     * Two entries are equal when their fileUrl strings match; two null fileUrl values match each
     * other. hashCode is derived from fileUrl, so hash-based sets and maps treat equal entries as
     * duplicates.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and yields false, as does any object of
        // another type.
        if (obj instanceof LocalDownloadInfo) {
            LocalDownloadInfo localDownloadInfo = (LocalDownloadInfo) obj;
            return fileUrl == null ? localDownloadInfo.getFileUrl() == null
                    : fileUrl.equals(localDownloadInfo.getFileUrl());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return fileUrl == null ? 0 : fileUrl.hashCode();
    }

    /**
     * 图片预览图路径
     */
    @DBField(values = "fileImageUrl")
    public String fileImageUrl;

    public String getFileImageUrl() {
        return fileImageUrl;
    }

    public void setFileImageUrl(String fileImageUrl) {
        this.fileImageUrl = fileImageUrl;
    }

    public String getUser_phone_num() {
        return user_phone_num;
    }

    public void setUser_phone_num(String user_phone_num) {
        this.user_phone_num = user_phone_num;
    }

    /**
     * Column defaults: value starts as the string "-1", type as "false", camera as "1" and model
     * as an empty string, so a fresh object stores these rather than null unless a setter replaces
     * them.
     */
    @DBField(values = "value")
    public String value = "-1";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Despite its is-prefix, this returns the type string as stored (default "false"), not a
     * boolean; callers must compare the text themselves.
     */
    public String isType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @DBField(values = "type")
    public String type = "false";

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    /**
     * camera is kept as a String here, unlike the int camera fields in the other beans, so callers
     * must convert it themselves.
     */
    @DBField(values = "camera")
    public String camera = "1";

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @DBField(values = "model")
    public String model = "";

    /**
     * downTime sits apart from the annotated time field and has no column name of its own.
     */
    public String downTime;

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    /**
     * Lists every field, including the unannotated isSelect, downloadStatus and downTime, which
     * makes it useful for logging the full in-memory state.
     */
    @Override
    public String toString() {
        return "LocalDownloadInfo{" +
                "user_phone_num='" + user_phone_num + '\'' +
                ", dbId='" + dbId + '\'' +
                ", isSelect=" + isSelect +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", fileImageUrl='" + fileImageUrl + '\'' +
                ", value='" + value + '\'' +
                ", type='" + type + '\'' +
                ", camera='" + camera + '\'' +
                ", model='" + model + '\'' +
                ", time='" + time + '\'' +
                ", downTime='" + downTime + '\'' +
                '}';
    }
}
