/*
 * Stores a record of id, date string, totals, url and a directly assigned public dateTitle, with
 * plain accessors and a toString that prints each field in single quotes.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

public class JourneydailyBeen implements Serializable {

    private String _id;
    private String dateStr;
    /**
     * totalSpace and driveTime are kept as strings, so any number formatting or parsing is left to
     * the code that sets or reads them.
     */
    private String totalSpace;
    private String driveTime;
    private String url;
    /**
     * Public with no accessors, so code writes it directly; it defaults to null and still appears
     * in toString.
     */
    public String dateTitle;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(String totalSpace) {
        this.totalSpace = totalSpace;
    }

    public String getDriveTime() {
        return driveTime;
    }

    public void setDriveTime(String driveTime) {
        this.driveTime = driveTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public String toString() {
        return "JourneydailyBeen{" +
                "_id='" + _id + '\'' +
                ", dateStr='" + dateStr + '\'' +
                ", totalSpace='" + totalSpace + '\'' +
                ", driveTime='" + driveTime + '\'' +
                ", url='" + url + '\'' +
                ", dateTitle='" + dateTitle + '\'' +
                '}';
    }
}
