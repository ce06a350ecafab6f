/*
 * A mutable holder for one package: its identity and texts, product id, customer, creation time,
 * integer price, priority, sign and status, a double space, three time amounts each with its own
 * cycle, and cloud_time. Being Serializable, it can pass whole through Java serialisation. Unset
 * numeric fields read as 0 and unset strings as null.
 */
package com.dorlanor.live.pro.bean;

import java.io.Serializable;

/**
 * A cloud package of the app server (fetchPackageList).
 */
public class TaoCanBeen implements Serializable {
    private String _id;
    private String title;
    private String type;
    private String note;
    private String product_id;
    private String customer;
    private String create_time;
    /**
     * An int, so price holds whole numbers only; fractional values cannot be stored.
     */
    private int price;
    private int priority;
    private int sign;
    private int status;
    /**
     * space is the only double among the amounts, so it can hold fractions such as 0.5, while the
     * time amounts are whole numbers.
     */
    private double space;
    /**
     * Each amount has its own cycle field: space with space_cycle, time with time_cycle, and
     * live_time with live_time_cycle. cloud_time stands alone with no cycle field.
     */
    private int space_cycle;
    private int time;
    private int time_cycle;
    private int live_time;
    private int live_time_cycle;
    private int cloud_time;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getSpace() {
        return space;
    }

    public void setSpace(double space) {
        this.space = space;
    }

    public int getSpace_cycle() {
        return space_cycle;
    }

    public void setSpace_cycle(int space_cycle) {
        this.space_cycle = space_cycle;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTime_cycle() {
        return time_cycle;
    }

    public void setTime_cycle(int time_cycle) {
        this.time_cycle = time_cycle;
    }

    public int getLive_time() {
        return live_time;
    }

    public void setLive_time(int live_time) {
        this.live_time = live_time;
    }

    public int getLive_time_cycle() {
        return live_time_cycle;
    }

    public void setLive_time_cycle(int live_time_cycle) {
        this.live_time_cycle = live_time_cycle;
    }

    public int getCloud_time() {
        return cloud_time;
    }

    public void setCloud_time(int cloud_time) {
        this.cloud_time = cloud_time;
    }
}
