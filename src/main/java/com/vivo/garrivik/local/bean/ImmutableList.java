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
}
