package com.vivo.garrivik.local.bean;

import java.util.List;

public final class ImmutableList1 {

    /**
     * Returns a one-element read-only list; a null argument throws NullPointerException.
     */
    public static List of(Object e1) {
        return UnmodifiableLists.of(new Object[]{e1});
    }
}
