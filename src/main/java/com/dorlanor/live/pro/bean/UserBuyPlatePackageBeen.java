/*
 * Holds one purchase order record: creation time, order, package and account ids, a start time, a
 * total and a used amount, the raw and display forms of the expiry time, the is_over status and
 * the payment method. All fields but the public isUsing flag are private behind plain getters and
 * setters. The class is marked Serializable and Cloneable, like the plan list bean.
 */
package com.dorlanor.live.pro.bean;

import java.io.Serializable;

public class UserBuyPlatePackageBeen implements Serializable,Cloneable{

    /**
     * create_time : 2017-12-21T13:00:23.612Z
     * order_id : 5a3becf738fea0585a520a03
     * package_id : 5a39d67404dbb52f140e0107
     */


    private String create_time;
    private String order_id;
    private String package_id;
    private String account;
    private String start_time_show;//开始时间
    /**
     * total is an int while used is a float, so used may hold fractional amounts that total
     * cannot.
     */
    private int total;
    private float used;
    /**
     * expire_time and expire_time_show are set independently; neither setter fills in the other,
     * so both must be supplied to stay consistent.
     */
    private String expire_time; //过期时间
    private String expire_time_show; //过期时间2018-09-11 11:11:33
    private int is_over; //0未使用后1已中断,2已过期
    /**
     * isUsing defaults to true and is read or written directly, since it has no accessor.
     */
    public boolean isUsing = true;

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

    public String getExpire_time_show() {
        return expire_time_show;
    }

    public void setExpire_time_show(String expire_time_show) {
        this.expire_time_show = expire_time_show;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public float getUsed() {
        return used;
    }

    public void setUsed(float used) {
        this.used = used;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }

    private int payment_method; //1.支付宝 2.微信

}
