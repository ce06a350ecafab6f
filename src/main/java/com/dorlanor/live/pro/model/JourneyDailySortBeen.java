/*
 * Groups JourneydailyBeen entries under a title. The list starts empty.
 */
package com.dorlanor.live.pro.model;

import java.util.ArrayList;
import java.util.List;

public class JourneyDailySortBeen {
    public String title;
    public List<JourneydailyBeen> data = new ArrayList<>();

    @Override
    public String toString() {
        // Prints the title and the whole list, and each entry appears through its own toString.
        return "JourneyDailySortBeen{" +
                "title='" + title + '\'' +
                ", data=" + data +
                '}';
    }
}
