/*
 * A plain, mutable data holder for one banner: its identity, name and title, image URL with width
 * and height, customer, creation time and three integer fields. Being Serializable, a whole banner
 * can pass through Java serialisation, for example inside an Intent extra.
 */
package com.dorlanor.live.pro.bean;

import java.io.Serializable;

/**
 * An advertising banner of the app server (GoldMemberActivity).
 */
public class AdBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding or
     * removing a field then makes earlier serialised copies unreadable.
     */
    private String _id;
    private String name;
    private String title;
    private String img_url;
    private String customer;
    private String create_time;
    /**
     * Unset values are 0, so a ratio such as height / width must handle a zero width.
     */
    private int width;
    private int height;
    private int img_trans;
    private int status;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImg_trans(int img_trans) {
        this.img_trans = img_trans;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
