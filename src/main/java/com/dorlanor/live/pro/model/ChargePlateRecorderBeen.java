/*
 * Holds one charge record with its space, time, cycle, cloud time and price values. It also
 * carries display fields that the title helpers read. getMainTitle and getSubTitle slice
 * timeTitle, so timeTitle has to be set before either is called.
 */
package com.dorlanor.live.pro.model;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;

public class ChargePlateRecorderBeen {
    private String order_id;
    private String title;
    private double space;
    private double time;
    public int space_cycle;
    public int time_cycle;
    public double cloud_time;
    public double price;
    private String create_time;
    /**
     * Display fields set from outside this class. toString leaves them out.
     */
    public boolean isToday;
    public boolean isNewGroup;
    public String timeTitle;

    public String getMainTitle() {
        // Returns the localized "today" string when isToday is true. Otherwise it drops the first
        // five characters of timeTitle, so a 10-character title yields its last 5 characters. On
        // that branch, a null timeTitle throws, and one shorter than five characters throws
        // StringIndexOutOfBoundsException.
        return isToday?MyLiveApplication.getInstance().getString(R.string.today_1):timeTitle.substring(5,timeTitle.length());
    }

    public String getSubTitle() {
        // Keeps the first five characters under a Chinese locale and the first four otherwise.
        // timeTitle is read even when isToday is true, so it must be non-null and at least that
        // long on every call.
        return ActivityUtils.isChineseLocale(MyLiveApplication.getInstance())?timeTitle.substring(0,5):timeTitle.substring(0,4);
    }
    /**
     * These two live-time fields, and iccid below, are public but absent from toString.
     */
    public int live_time;
    public int live_time_cycle;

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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public int getSpace_cycle() {
        return space_cycle;
    }

    public void setSpace_cycle(int space_cycle) {
        this.space_cycle = space_cycle;
    }

    public int getTime_cycle() {
        return time_cycle;
    }

    public void setTime_cycle(int time_cycle) {
        this.time_cycle = time_cycle;
    }

    public double getCloud_time() {
        return cloud_time;
    }

    public void setCloud_time(double cloud_time) {
        this.cloud_time = cloud_time;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public String toString() {
        // Prints the core charge fields only. The live-time, display and iccid fields are left
        // out.
        return "ChargePlateRecorderBeen{" +
                "order_id='" + order_id + '\'' +
                ", title='" + title + '\'' +
                ", space=" + space +
                ", time=" + time +
                ", space_cycle=" + space_cycle +
                ", time_cycle=" + time_cycle +
                ", cloud_time=" + cloud_time +
                ", price=" + price +
                ", create_time='" + create_time + '\'' +
                '}';
    }

    /**
     * Public with no accessor, and not part of toString.
     */
    public String iccid;
}
