/*
 * Static helpers that create a thread and start it at once, returning it so callers can keep, name
 * or join it.
 */
package com.torneren.V3.util;

import com.torneren.V3.util.guava.Preconditions;

public class ThreadUtils {

    private ThreadUtils() {

    }

    public static Thread startThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
        return thread;
    }

    public static Thread startNamedThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.start();
        return thread;
    }

    /**
     * Starts an already built Thread subclass after a non-null check and returns it with its own
     * type.
     */
    public static <T extends Thread> T startThreadObject(T t) {
        Preconditions.checkNotNull(t);
        t.start();
        return t;
    }

}
