package com.meltelin.un.tool.download;

/**
 * Result codes of UNDLRunnable: 100 done, 101 failed, 102 cancelled, 103 started, 104 progress.
 */
public interface UNDLRunnableListener {
    void downloadRtn(int status, UNDLRunnable runnable);
}
