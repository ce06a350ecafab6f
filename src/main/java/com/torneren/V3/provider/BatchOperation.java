/*
 * Queues delete and insert operations against one content URI and hands them to
 * ContentResolver.applyBatch in the order they were queued. A delete queued before inserts
 * therefore replaces the matching rows.
 */
package com.torneren.V3.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Deletes and inserts on one table, queued and applied together in one batch.
 */
public class BatchOperation {
    private final Uri uri;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    public BatchOperation(Uri uri) {
        this.uri = uri;
    }

    public void delete(String selection, String[] selectionArgs) {
        operations.add(ContentProviderOperation.newDelete(uri).withSelection(selection, selectionArgs).build());
    }

    public void insert(ContentValues values) {
        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
    }

    /** Applies the queued operations; false when the batch failed. */
    public boolean apply(Context context) {
        // An empty queue reports success without reaching the provider.
        if (operations.isEmpty()) {
            return true;
        }
        try {
            context.getContentResolver().applyBatch(uri.getAuthority(), operations);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The queue is emptied whether the batch succeeded or threw, so the object can be
            // reused and a failed batch is not sent again.
            operations.clear();
        }
    }
}
