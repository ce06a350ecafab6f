/*
 * Serializable configuration entry with name, title and description strings and an integer
 * priority, each read and written through plain getters and setters.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class ConfigItem implements Serializable {
    /**
     * The strings start empty, so getters return null only after a setter stores null.
     */
    private String name = "";
    private String title = "";
    private String desc = "";
    private int priority = 2;// 默认级别为2


    public String getTitle() {
        return title;
    }


    public void setPriority(int i) {
        priority = i;
    }


    public void setTitle(String s1) {
        title = s1;
    }


    public String getName() {
        return name;
    }


    public void setName(String s) {
        name = s;
    }


    public int getPriority() {
        return priority;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getDesc() {
        return desc;
    }

}
