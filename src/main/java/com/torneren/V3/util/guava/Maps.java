package com.torneren.V3.util.guava;

import java.util.HashMap;

/**
 * Map helpers (a trimmed Guava Maps).
 */
public final class Maps {
    private Maps() {
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }
}
