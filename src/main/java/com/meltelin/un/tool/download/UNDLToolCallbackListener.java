package com.meltelin.un.tool.download;

/**
 * Events of the UNDLTool queue, by file name.
 */
public interface UNDLToolCallbackListener {
    void downloadStartRtn(String name);

    void downloadProgressRtn(String name, float progress);

    void downloadSuccessRtn(String name);

    void downloadFailRtn(String name);

    void downloadCancelRtn(String name);

    void downloadallSuccess(String name);
}
