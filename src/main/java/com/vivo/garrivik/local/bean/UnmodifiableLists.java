/*
 * Builds a read-only list from an array by copying each element into a new list sized to match.
 */
package com.vivo.garrivik.local.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnmodifiableLists {
    public static List of(Object[] elements) {
        final ArrayList objectArrayList = new ArrayList(elements.length);
        for (Object e : elements) {
            // A null element throws NullPointerException here, so no list is returned.
            objectArrayList.add(Objects.requireNonNull(e));
        }
        return Collections.unmodifiableList(objectArrayList);
    }
}
