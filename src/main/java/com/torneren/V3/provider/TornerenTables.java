/*
 * Names the recorder provider's authority and its manufacturer-version table, whose content URI
 * joins that authority and table name and whose projection lists the table's columns.
 */
package com.torneren.V3.provider;

import android.net.Uri;

/**
 * Tables of the recorder part's content provider (TornerenProvider).
 */
public interface TornerenTables {
    String AUTHORITY = "com.dorlanor.live.pro.torneren";

    interface FacturerVersionTable {
        String TABLE_NAME = "facturer_version";
        Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        String[] PROJECTION = {"_id", "manufacturer", "product_version", "version_build_time", "update_info"};
    }
}
