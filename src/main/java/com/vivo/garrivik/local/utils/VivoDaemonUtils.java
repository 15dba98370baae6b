package com.vivo.garrivik.local.utils;

/**
 * The floating windows the system's daemon service reports ({@link WindowManagerUtil}).
 */
public class VivoDaemonUtils extends WindowManagerUtil {
}
