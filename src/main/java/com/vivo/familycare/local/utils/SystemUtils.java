package com.vivo.familycare.local.utils;

import com.vivo.garrivik.local.utils.TimeManagerUtils;

/**
 * The foreground and multi-task state of the system ({@link TimeManagerUtils}).
 */
public class SystemUtils extends TimeManagerUtils {
}
