/*
 * Groups VerhicleBeen records under one title; data starts as an empty ArrayList, so it is
 * non-null until reassigned.
 */
package com.dorlanor.live.pro.model;

import java.util.ArrayList;
import java.util.List;

public class VehicleSortBeen {
    public String title;
    public List<VerhicleBeen> data = new ArrayList<>();

    @Override
    public String toString() {
        return "VehicleSortBeen{" +
                "title='" + title + '\'' +
                ", data=" + data +
                '}';
    }
}
