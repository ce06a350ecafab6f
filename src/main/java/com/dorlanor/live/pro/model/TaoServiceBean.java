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

    public String getTitle() {
        return title;
    }

    public String getLeft_num() {
        return left_num;
    }
}
