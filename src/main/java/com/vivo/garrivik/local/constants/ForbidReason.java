/*
 * Lists the reasons use can be forbidden. Each constant carries a fixed integer code, returned by
 * getValue; the codes skip from 5 to 11.
 */
package com.vivo.garrivik.local.constants;

public enum ForbidReason {
    /**
     * 默认值 无意义
     */
    DEFAULT(-1),
    DEVICE_STOP(1),
    DEVICE_AVAILABLE(2),
    APP_STOP(3),
    APP_AVAILABLE(4),
    MINOR_MODE_APP_FORBID(5),
    APP_TIME_MANAGER(11),
    WITGET_TIME_MANAGER(12),
    FLIP_EXT_WIDGET_TIME_MANAGER(13);

    private final int value;

    ForbidReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
