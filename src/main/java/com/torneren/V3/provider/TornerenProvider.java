/*
 * ContentProvider over one SQLite file, torneren.db at schema version 1, holding the
 * facturer_version table. Every query, insert, update, delete and getType call first maps the URI
 * through table(), which accepts only that table's name. The database opens lazily on the first
 * getReadableDatabase or getWritableDatabase call.
 */
package com.torneren.V3.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Holds the TornerenTables tables in a local SQLite database (content://AUTHORITY/table).
 */
public class TornerenProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "torneren.db", null, 1);
        }

        /**
         * Runs only when the database file is first created. A changed CREATE statement reaches
         * existing installs only through a higher version in the constructor plus matching steps
         * in onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TornerenTables.FacturerVersionTable.TABLE_NAME
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, manufacturer TEXT, product_version TEXT,"
                    + " version_build_time TEXT, update_info TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String table(Uri uri) {
        // The last path segment decides the table. A URI with a row id appended, like the one
        // insert returns, ends in the id and is rejected.
        String table = uri.getLastPathSegment();
        if (!TornerenTables.FacturerVersionTable.TABLE_NAME.equals(table)) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return table;
    }

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null URI; otherwise the new
        // row id is appended to the table URI.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
