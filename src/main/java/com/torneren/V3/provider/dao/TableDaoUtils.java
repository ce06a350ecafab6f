/*
 * Helpers for filtering by id. readIds gathers the _id value of every row in a cursor into a set,
 * and buildIdFilter turns such a set into a selection clause that excludes those ids.
 */
package com.torneren.V3.provider.dao;

import android.database.Cursor;

import com.torneren.V3.util.guava.Cursors;
import com.torneren.V3.util.guava.Sets;

import java.util.HashSet;
import java.util.Set;

public class TableDaoUtils {

    private TableDaoUtils() {
    }

    public static Set<Long> readIds(Cursor cursor) {
        HashSet<Long> ids = Sets.newHashSet();
        if (!Cursors.isEmpty(cursor)) {
            // Rewinds so every row is read even if the cursor was already moved.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                ids.add(Cursors.getLong(cursor, "_id"));
            }
        }
        return ids;
    }

    /**
     * For ids {3, 7} this returns "_id NOT IN  (3,7)", with the order following the set's
     * iteration. A null or empty set returns an empty string.
     */
    public static String buildIdFilter(Set<Long> ids) {
        StringBuilder builder = new StringBuilder();
        if (ids == null || ids.isEmpty()) {
            return builder.toString();
        }
        for (Long id : ids) {
            builder.append(id.longValue()).append(',');
        }
        if (builder.length() > 0) {
            // Drops the trailing comma left by the loop before wrapping the list.
            builder.delete(builder.length() - 1, builder.length());
            builder.insert(0, "_id NOT IN  (");
            builder.append(")");
        }

        return builder.toString();
    }
}
