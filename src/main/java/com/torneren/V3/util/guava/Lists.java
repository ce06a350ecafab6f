/*
 * Factory methods for ArrayList. The copying overload takes the elements in the collection's
 * iteration order; a null collection throws NullPointerException.
 */
package com.torneren.V3.util.guava;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List helpers (a trimmed Guava Lists).
 */
public final class Lists {
    private Lists() {
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }

    public static <E> ArrayList<E> newArrayList(Collection<? extends E> elements) {
        return new ArrayList<E>(elements);
    }
}
