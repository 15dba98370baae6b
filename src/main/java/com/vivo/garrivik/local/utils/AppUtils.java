package com.vivo.garrivik.local.utils;

/**
 * The app's own package and its free-form (small window) state, from {@link TimeManagerUtils}.
 */
public class AppUtils extends TimeManagerUtils {
}
