/*
 * Describes one file downloaded from the TF card as a row of table tb_down_tf_video, and
 * TfVideoDao reads and checks these rows. Each field carrying DBField names its column. The
 * selected flag and downloadStatus carry none and only hold list state. Rows are told apart by the
 * text in value, and two objects count as equal when their fileUrl matches.
 */
package com.xj.common_lib.widget.dao;

import com.xj.common_lib.widget.db.anotation.DBField;
import com.xj.common_lib.widget.db.anotation.DBTable;

@DBTable(values = "tb_down_tf_video")
public class LocalTfDownInfo {
    /**
     * VALUE_IMAGE and VALUE_VIDEO match the strings "3" and "4" that TfVideoDao compares the value
     * column with. VALUE_UNSET matches the "-1" default of value. Since value is a String, these
     * ints must be turned into text before they are stored or compared.
     */
    public static final int VALUE_IMAGE = 3;
    public static final int VALUE_VIDEO = 4;
    public static final int VALUE_UNSET = -1;

    @DBField(values = "user_phone_num")
    public String userPhoneNum;
    /**
     * The Java name dataId maps to the column "dbId", so raw queries must use "dbId".
     */
    @DBField(values = "dbId")
    public String dataId;

    /**
     * Has no DBField annotation, unlike the column fields around it.
     */
    public boolean selected; // 是否被选中
    //下载状态
    public int downloadStatus;

    @DBField(values = "fileUrl")
    public String fileUrl;
    @DBField(values = "fileName")
    public String fileName;
    @DBField(values = "fileImageUrl")
    public String fileImageUrl;
    /**
     * Kept as text, so "3" (picture) and "4" (video) are matched as strings. The "-1" default
     * mirrors VALUE_UNSET until a type is set.
     */
    @DBField(values = "value")
    public String value = "-1"; // 类型
    @DBField(values = "size")
    public String size = "-1"; // 大小
    @DBField(values = "path")
    public String path = "-1"; // 路径
    @DBField(values = "gpsName")
    public String gpsName = "-1"; // gps
    /**
     * camera starts as "1" and model as an empty string, not null.
     */
    @DBField(values = "camera")
    public String camera = "1";
    @DBField(values = "model")
    public String model = "";
    @DBField(values = "time")
    public String time;
    @DBField(values = "downTime")
    public String downTime;

    /**
     * Compares fileUrl only, so two rows with the same URL but different names or ids are equal.
     * This object's fileUrl must not be null or the call throws NullPointerException. A null
     * fileUrl on the other object just gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LocalTfDownInfo){
            return fileUrl.equals(((LocalTfDownInfo)obj).getFileUrl());
        }
        return false;
    }

    /**
     * Labels use the column names user_phone_num and dbId, and "isSelect" for selected.
     */
    @Override
    public String toString() {
        return "LocalTfDownInfo{" +
                "user_phone_num='" + userPhoneNum + '\'' +
                ", dbId='" + dataId + '\'' +
                ", isSelect=" + selected +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", fileImageUrl='" + fileImageUrl + '\'' +
                ", value='" + value + '\'' +
                ", size='" + size + '\'' +
                ", path='" + path + '\'' +
                ", gpsName='" + gpsName + '\'' +
                ", camera='" + camera + '\'' +
                ", model='" + model + '\'' +
                ", time='" + time + '\''+
                ", downTime='" + downTime + '\''+
                '}';
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getFileImageUrl() {
        return fileImageUrl;
    }

    public void setFileImageUrl(String fileImageUrl) {
        this.fileImageUrl = fileImageUrl;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDownTime() {
        return downTime;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }
}
