package com.torneren.V3.util.guava;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams (a trimmed Guava Closeables).
 */
public final class Closeables {
    private Closeables() {
    }

    /** Closes a (possibly null) closeable; an IOException is thrown on unless swallowIOException. */
    public static void close(Closeable closeable, boolean swallowIOException) throws IOException {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (!swallowIOException) {
                throw e;
            }
        }
    }
}
