/*
 * Serializable item with a name, a title and an integer count, each read and written through a
 * plain getter and setter.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class ItemInfo implements Serializable {
    private String name = "";
    private String title = "";
    /**
     * Starts at 0, and the strings start empty rather than null.
     */
    private int count = 0;


    public String getTitle() {
        return title;
    }


    public void setCount(int i) {
        count = i;
    }


    public void setTitle(String s1) {
        title = s1;
    }


    public String getName() {
        return name;
    }


    public void setName(String s1) {
        name = s1;
    }


    public int getCount() {
        return count;
    }

}
