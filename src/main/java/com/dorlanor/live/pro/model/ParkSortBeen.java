/*
 * Groups ParkBeen records under one title; data starts as an empty ArrayList, so it is non-null
 * until reassigned.
 */
package com.dorlanor.live.pro.model;

import java.util.ArrayList;
import java.util.List;

public class ParkSortBeen {
    public String title;
    public List<ParkBeen> data = new ArrayList<>();

    @Override
    public String toString() {
        return "ParkSortBeen{" +
                "title='" + title + '\'' +
                ", data=" + data +
                '}';
    }
}
