package com.vivo.garrivik.local.utils;

/**
 * The theme colours of the app (day and night), as {@link TimeManagerUtils} keeps them.
 */
public class ThemeColors extends TimeManagerUtils {
}
