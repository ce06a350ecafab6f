package com.synedex.ecarvideocall.call.data.http.post.video;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

/**
 * @Name: AddCarDao
 * Adds a car (plate number) to a terminal: imei, Wi-Fi MAC, plate, iccid and cid, in that order.
 */
public class AddCarDao extends RequestDaoImpl {

    private final static String[] KEYS = new String[]{
            "imei", "wifiMac", "carCode", "iccid", "cid"
    };

    @Override
    protected String[] getKeys() {
        return KEYS;
    }

    @Override
    protected String getUrl() {
        return HttpConfig.REQUEST_ADD_CAR;
    }
}
