package com.renvenix.golo.diagnosesdk.data.model;

import java.io.Serializable;

/**
 * One entry of a selection list: its title, and a count (the selected position when it heads the list).
 */
public class SelectItem implements Serializable {
    private String title = "";
    private int count = 0;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
