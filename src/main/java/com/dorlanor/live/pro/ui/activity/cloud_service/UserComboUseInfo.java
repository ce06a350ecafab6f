/*
 * Pairs a public title string with a public time string, both set by the constructor.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

public class UserComboUseInfo {

    public String title;
    public String time;

    public UserComboUseInfo(String title,String time ) {
        this.title = title;
        this.time = time;
    }
}
