package com.vivo.garrivik.local.utils;

/**
 * Another name of {@link GarriVikLogger}, under which parts of the code log.
 */
public final class LogUtils extends GarriVikLogger {
    private LogUtils() {
    }
}
