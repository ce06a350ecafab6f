/*
 * Maps one search-history entry (name, num, fileUrl and its id) to the tb_search_history table
 * through DBField column names.
 */
package com.dorlanor.live.pro.bean;

import com.xj.common_lib.widget.db.anotation.DBField;
import com.xj.common_lib.widget.db.anotation.DBTable;

import java.util.UUID;

@DBTable(values = "tb_search_history")

public class SearchHistoryInfo {

    @DBField(values = "search_history_id")
    public String id;


    /**
     * Each call generates a fresh random UUID string as id, so two entries with identical name,
     * num and fileUrl still get different ids.
     */
    public SearchHistoryInfo(String name, String num, String fileUrl) {
        this.name = name;
        this.num = num;
        this.fileUrl = fileUrl;
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Leaves every field, including id, null.
     */
    public SearchHistoryInfo() {

    }

    // 设备名称
    @DBField(values = "name")
    public String name;

    //设备序列手
    @DBField(values = "num")
    public String num;

    //设备url
    @DBField(values = "fileUrl")
    public String fileUrl;

    /**
     * decodeFileUrl has no DBField annotation and is filled in separately from fileUrl.
     */
    public String decodeFileUrl;


}
