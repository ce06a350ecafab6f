/*
 * AsyncTaskLoader base that keeps the last delivered result, delivers it again on each start, and
 * reloads only when nothing is cached or a content change was flagged. Subclasses override
 * releaseResult to free results that are replaced, cancelled or discarded on reset.
 */
package com.torneren.V3;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class WrappedAsyncTaskLoader<D> extends AsyncTaskLoader<D> {

    private D cachedData;
    protected Context context;

    public WrappedAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // After a reset the result is not kept or delivered; it is released at once.
        if (isReset()) {
            releaseResult(data);
            return;
        }

        D oldData = cachedData;
        cachedData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old result is released only after the new one has been delivered, and only when it
        // is a different object, so re-delivering the cached result does not free it.
        if (oldData != null && oldData != data) {
            releaseResult(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        if (cachedData != null) {
            deliverResult(cachedData);
        }
        // A cached result is shown first and a reload still runs if the content changed in the
        // meantime.
        if (takeContentChanged() || cachedData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        if (cachedData != null) {
            releaseResult(cachedData);
            cachedData = null;
        }
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);

        // Releases the cancelled result passed in; the cached result is kept.
        releaseResult(data);
    }

    protected void releaseResult(D data) {
    }

}
