/*
 * Fail-fast checks. checkNotNull returns its argument so it can be used inline, and both checks
 * throw exceptions with no message.
 */
package com.torneren.V3.util.guava;

/**
 * Argument and state checks (a trimmed Guava Preconditions).
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
