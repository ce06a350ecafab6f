/*
 * Carries one purchased plan entry: its type and title, total space, live time and the time
 * already used, deadlines as strings, the pay type, the start time, the is_over status and the
 * payment method. Fields are private with plain getters and setters, except isUsing, which is
 * public and read or written directly. The class is marked Serializable and Cloneable, so
 * instances can be passed along as serialized objects.
 */
package com.dorlanor.live.pro.bean;

import java.io.Serializable;

public class UserBuyPlateListBeen implements Serializable,Cloneable{

    /**
     * type : s
     * title : 标准套餐
     * space : 5
     * time : 15
     * _id : 5a60187701eb224689a8dbdf
     * live_time :
     * live_time_deadline :
     */

    private String type;
    private String title;
    /**
     * space is a double while live_time, cloud_time and time are ints, so fractional space amounts
     * keep their precision but time values are whole numbers.
     */
    private double space;  //总空间
    private int live_time;//直播时间
    private String payType;//支付方式
    private String start_time_show;//开始时间
    private int is_over; //0未使用后1已中断,2已过期
    /**
     * time_deadline and space_deadline are strings held separately from the numeric live_time and
     * space; no method here derives one from the other.
     */
    private String time_deadline;//直播时效
    private int cloud_time; //已使用直播时间

    public int getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }

    private int payment_method; //1.支付宝 2.微信

    public String getTime_deadline() {
        return time_deadline;
    }

    public void setTime_deadline(String time_deadline) {
        this.time_deadline = time_deadline;
    }

    public String getSpace_deadline() {
        return space_deadline;
    }

    public void setSpace_deadline(String space_deadline) {
        this.space_deadline = space_deadline;
    }

    private String space_deadline;//存储空间

    /**
     * time and live_time_deadline are two more separate values; setting live_time does not change
     * either of them.
     */
    private int time;
    private String live_time_deadline;

    private String _id;

    /**
     * isUsing starts as true for every new instance and has no getter or setter, so callers flip
     * it directly on the field.
     */
    public boolean isUsing = true;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLive_time() {
        return live_time;
    }

    public void setLive_time(int live_time) {
        this.live_time = live_time;
    }

    public String getLive_time_deadline() {
        return live_time_deadline;
    }

    public void setLive_time_deadline(String live_time_deadline) {
        this.live_time_deadline = live_time_deadline;
    }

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

    public double getSpace() {
        return space;
    }

    public void setSpace(double space) {
        this.space = space;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCloud_time() {
        return cloud_time;
    }

    public void setCloud_time(int cloud_time) {
        this.cloud_time = cloud_time;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getStart_time_show() {
        return start_time_show;
    }

    public void setStart_time_show(String start_time_show) {
        this.start_time_show = start_time_show;
    }

    public int getIs_over() {
        return is_over;
    }

    public void setIs_over(int is_over) {
        this.is_over = is_over;
    }
}
