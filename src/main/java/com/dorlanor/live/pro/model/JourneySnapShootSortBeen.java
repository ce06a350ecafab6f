/*
 * Groups trip records under one title; data starts as an empty ArrayList, so items can be added at
 * once, and it is null only if reassigned.
 */
package com.dorlanor.live.pro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:抓拍回放标题
 */
public class JourneySnapShootSortBeen {
    public String title;

    @Override
    public String toString() {
        return "JourneySnapShootSortBeen{" +
                "title='" + title + '\'' +
                ", data=" + data +
                '}';
    }

    public List<JourneySnapShootBeen> data = new ArrayList<>();
}
