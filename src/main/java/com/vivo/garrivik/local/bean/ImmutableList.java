package com.vivo.garrivik.local.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds lists that cannot be changed.
 */
public final class ImmutableList {
    private ImmutableList() {
    }

    public static List<Object> of(Object[] elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    /**
     * Returns a one-element read-only list; a null argument throws NullPointerException.
     */
    public static List of(Object e1) {
        return UnmodifiableLists.of(new Object[]{e1});
    }

    /**
     * Every argument must be non-null; a single null throws NullPointerException.
     */
    public static List of(Object e1, Object e2, Object e3, Object e4, Object e5, Object e6, Object e7) {
        return UnmodifiableLists.of(new Object[]{e1, e2, e3, e4, e5, e6, e7});
    }
}
