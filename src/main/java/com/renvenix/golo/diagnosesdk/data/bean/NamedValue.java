/*
 * Serializable entry with a label, a tag and an integer count, each read and written through a
 * plain getter and setter.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class NamedValue implements Serializable {

    /**
     * label starts null, while tag starts empty and count starts at 0.
     */
    private String label;
    private String tag = "";
    private int count = 0;


    public String getLabel() {
        return label;
    }


    public void setCount(int i) {
        count = i;
    }


    public void setLabel(String s1) {
        label = s1;
    }


    public int getCount() {
        return count;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }


    public String getTag() {
        return tag;
    }

}
