package com.torneren.V3.util.guava;

import java.util.HashSet;

/**
 * Set helpers (a trimmed Guava Sets).
 */
public final class Sets {
    private Sets() {
    }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<E>();
    }
}
