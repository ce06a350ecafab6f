/*
 * Holds a live stream's int status, name and url with plain accessors. Status is 0 and both
 * strings are null until set.
 */
package com.xj.common_lib.widget.bean;

public class LiveInfoEntity {

    private int status;
    private String name;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
