/*
 * Generic base for tables reached through a content provider. Subclasses supply the URI,
 * projection, sort order and the conversion between entity and row, and this class handles reading
 * cursors into lists, counting, deleting and batch writes. Every read and write runs inside
 * synchronized(lock), so instances that share one lock object never overlap. Writes are built as a
 * BatchOperation that first deletes by selection, then inserts the converted rows, and is applied
 * once through the Context.
 */
package com.torneren.V3.provider.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torneren.V3.provider.BatchOperation;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Cursors;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.util.guava.Preconditions;

import java.util.List;

public abstract class TableDao<T> {

    protected final Context context;
    protected final ContentResolver resolver;
    /**
     * This is the monitor for every operation, passed in by the subclass so it can be shared
     * across instances. Java monitors are reentrant, so locked methods can call each other.
     */
    protected final Object lock;

    public TableDao(Context context, Object lock) {
        this.context = Preconditions.checkNotNull(context);
        this.resolver = this.context.getContentResolver();
        this.lock = Preconditions.checkNotNull(lock);
    }

    protected abstract T fromCursor(Cursor cursor);

    protected abstract ContentValues toValues(T entity);

    /**
     * Selection that matches the stored row for one entity; findOne and upsertAll both use it.
     */
    protected abstract String getKeySelection(T entity);

    /**
     * Called with the incoming entity first and the stored one second, before the incoming entity
     * is converted and inserted.
     */
    protected abstract void mergeEntity(T newEntity, T oldEntity);

    public abstract Uri getUri();

    protected abstract String[] getProjection();

    protected abstract String getSortOrder();

    public List<T> query(String selection, String[] selectionArgs) {
        return queryEntities(selection, selectionArgs, getSortOrder());
    }

    protected final List<T> queryWithOrder(String selection, String[] selectionArgs, String sortOrder) {
        return queryEntities(selection, selectionArgs, sortOrder);
    }

    /**
     * The lock is held across both query and read, so the rows are fully read before another
     * locked write can run. The finally block closes the cursor even if fromCursor throws.
     */
    private List<T> queryEntities(String selection, String[] selectionArgs, String sortOrder) {
        synchronized (lock) {
            Cursor cursor = queryCursor(selection, selectionArgs, sortOrder);
            try {
                return readAll(cursor);
            } finally {
                Cursors.close(cursor);
            }
        }
    }

    private List<T> readAll(Cursor cursor) {
        List<T> list = Lists.newArrayList();
        if (!Cursors.isEmpty(cursor)) {
            // Rewinds to before the first row so the loop starts at row 0 whatever the cursor's
            // current position.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    /**
     * The caller owns the returned cursor and must close it, as queryEntities, count and findOne
     * do.
     */
    protected Cursor queryCursor(String selection, String[] selectionArgs, String sortOrder) {
        synchronized (lock) {
            return resolver.query(getUri(), getProjection(), selection, selectionArgs,
                sortOrder);
        }
    }

    protected Cursor queryCursorDefault(String selection, String[] selectionArgs) {
        return queryCursor(selection, selectionArgs, getSortOrder());
    }

    public final int count(String selection, String[] selectionArgs) {
        synchronized (lock) {
            Cursor cursor = queryCursorDefault(selection, selectionArgs);
            try {
                return Cursors.getCount(cursor);
            } finally {
                Cursors.close(cursor);
            }
        }
    }

    public boolean replaceAll(List<T> items, String selection, String[] selectionArgs) {
        // An empty list returns false before anything is queued, so the table is left untouched.
        if (Utils.isListEmpty(items)) {
            return false;
        }

        synchronized (lock) {
            BatchOperation op = new BatchOperation(getUri());

            // 删除
            op.delete(selection, selectionArgs);

            // 插入
            for (T item : items) {
                // Null entries are skipped, so a list of only nulls still runs the delete with no
                // inserts.
                if (item != null) {
                    op.insert(toValues(item));
                }
            }

            // The delete and all inserts are applied together; the result comes from
            // BatchOperation.apply.
            return op.apply(context);
        }
    }

    public boolean upsertAll(List<T> items, String selection, String[] selectionArgs) {
        if (Utils.isListEmpty(items)) {
            return false;
        }

        synchronized (lock) {
            BatchOperation op = new BatchOperation(getUri());
            for (T item : items) {
                // The delete is only queued here, so findOne on the next line still sees the old
                // row, because the batch has not been applied yet.
                op.delete(getKeySelection(item), null);
                T old = findOne(item);
                if (old != null) {
                    // merge old and new
                    mergeEntity(item, old);
                }
            }

            // 删除
            op.delete(selection, selectionArgs);

            // 插入
            for (T item : items) {
                op.insert(toValues(item));
            }

            return op.apply(context);
        }
    }

    public int delete(String selection, String[] selectionArgs) {
        synchronized (lock) {
            return resolver.delete(getUri(), selection, selectionArgs);
        }
    }

    /**
     * Returns the first row, in default sort order, that matches the entity's key selection, or
     * null when no row matches.
     */
    public T findOne(T entity) {
        synchronized (lock) {
            T item = null;
            Cursor cursor = queryCursorDefault(getKeySelection(entity), null);
            try {
                if (Cursors.isEmpty(cursor)) {
                    return item;
                }
                cursor.moveToFirst();
                return fromCursor(cursor);
            } finally {
                Cursors.close(cursor);
            }
        }
    }
}
