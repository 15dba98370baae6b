package com.vivo.garrivik.local.utils;

/**
 * Another name of {@link SpringAnimUtils}, under which parts of the code set the over-scroll look.
 */
public final class ScrollViewUtils extends SpringAnimUtils {
    private ScrollViewUtils() {
    }
}
