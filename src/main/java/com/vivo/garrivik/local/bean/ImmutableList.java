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
}
