package com.torneren.V3.util.guava;

/**
 * String helpers (a trimmed Guava Strings).
 */
public final class Strings {
    private Strings() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
