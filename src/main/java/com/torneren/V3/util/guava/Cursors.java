/*
 * Cursor helpers that treat a null cursor as empty with zero rows, and close a cursor only while
 * it is still open.
 */
package com.torneren.V3.util.guava;

import android.database.Cursor;

/**
 * Null-safe Cursor helpers; columns are read by name.
 */
public final class Cursors {
    private Cursors() {
    }

    public static boolean isEmpty(Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }

    public static int getCount(Cursor cursor) {
        return cursor == null ? 0 : cursor.getCount();
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static String getString(Cursor cursor, String column) {
        // getColumnIndex returns -1 for an unknown column, which gives null here and 0 in getLong.
        // The cursor must already be positioned on a row.
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }
}
