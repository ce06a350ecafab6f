/*
 * Groups cloud record results under one title. The list starts empty rather than null.
 */
package com.dorlanor.live.pro.model;

import java.util.ArrayList;
import java.util.List;

public class CloudRecordSortBeen {
    public String title;
    public List<CloudRecordBeen.ResultBean> resultBeen = new ArrayList<>();
}
