/*
 * Reports whether this call comes within 500 ms of the previous one; every call, fast or not,
 * updates the shared last-click time.
 */
package com.vivo.garrivik.local.utils;

public class ClickDebouncer {
    // 上次点击时间
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFastClick = (time - lastClickTime) <= 500;
        lastClickTime = time;
        return isFastClick;
    }
}
