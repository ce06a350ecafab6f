package com.dorlanor.live.pro.model;

import java.io.Serializable;

/**
 * A service of the user's package with what is left of it.
 */
public class TaoServiceBean implements Serializable {
    private String icon_name;
    private String title;
    private String left_num;

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeft_num() {
        return left_num;
    }

    public void setLeft_num(String left_num) {
        this.left_num = left_num;
    }
}
