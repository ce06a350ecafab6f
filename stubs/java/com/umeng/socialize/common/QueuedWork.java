// Stand-in for the Umeng share SDK's com.umeng.socialize.common.QueuedWork: its switch for running
// the SDK's background work on a thread pool. This stand-in does no background work.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool = true;
}
