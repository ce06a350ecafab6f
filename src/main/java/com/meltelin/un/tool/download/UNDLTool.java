/*
 * Queues downloads and runs them one at a time. Each file gets its own UNDLRunnable on a new
 * thread. This object is the runnable's listener, so downloadRtn runs on that download thread. It
 * forwards each event to the callback listener, then clears current and starts the next file or
 * signals that the queue is finished. The queue and current are changed only under this object's
 * lock.
 */
package com.meltelin.un.tool.download;

import java.util.LinkedList;

/**
 * Queue of UNDLFile downloads, one at a time on a background thread; events go to the callback
 * listener.
 */
public class UNDLTool implements UNDLRunnableListener {
    private static UNDLTool instance;

    private final LinkedList<UNDLFile> queue = new LinkedList<>();
    private UNDLToolCallbackListener callbackListener;
    /**
     * Non-null while a transfer runs. startNext refuses to start another while it is set.
     */
    private UNDLRunnable current;

    public static synchronized UNDLTool getInstance() {
        if (instance == null) {
            instance = new UNDLTool();
        }
        return instance;
    }

    public void setCallbackListener(UNDLToolCallbackListener listener) {
        this.callbackListener = listener;
    }

    public synchronized void downloadFile(UNDLFile file) {
        queue.add(file);
        startNext();
    }

    /** Stops the running transfer and drops what is queued. */
    public synchronized void exitDownload() {
        queue.clear();
        if (current != null) {
            current.cancelDownload();
        }
    }

    /** Starts the queue again when nothing runs. */
    public synchronized void onResumeDownload() {
        startNext();
    }

    private synchronized void startNext() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        current = new UNDLRunnable(queue.poll(), this);
        // A new thread for each file, with a fresh UNDLRunnable each time.
        new Thread(current, "UNDLTool").start();
    }

    @Override
    public void downloadRtn(int status, UNDLRunnable runnable) {
        String name = runnable.getDlFile().getName();
        UNDLToolCallbackListener l = callbackListener;
        switch (status) {
            // Start and progress events return early, because the transfer is still running and
            // current must stay set.
            case UNDLRunnable.DL_START:
                if (l != null) l.downloadStartRtn(name);
                return;
            case UNDLRunnable.DL_PROGRESS:
                if (l != null) l.downloadProgressRtn(name, runnable.getDlFile().getProgress());
                return;
            case UNDLRunnable.DL_SUCCESS:
                if (l != null) l.downloadSuccessRtn(name);
                break;
            case UNDLRunnable.DL_FAIL:
                if (l != null) l.downloadFailRtn(name);
                break;
            default:
                if (l != null) l.downloadCancelRtn(name);
                break;
        }
        // After any final status, current is cleared under the lock, so startNext can begin the
        // next queued file.
        boolean empty;
        synchronized (this) {
            current = null;
            empty = queue.isEmpty();
        }
        // downloadallSuccess fires whenever the queue is empty after a final status, including a
        // failure or cancel, and it carries the name of the last file. After exitDownload this
        // means a cancel event followed by downloadallSuccess.
        if (empty) {
            if (l != null) l.downloadallSuccess(name);
        } else {
            startNext();
        }
    }
}
