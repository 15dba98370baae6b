package com.vivo.garrivik.local.utils;

/**
 * JSON for the FAQ log and backups ({@link GsonUtil}).
 */
public class FaqJsonUtils extends GsonUtil {
}
