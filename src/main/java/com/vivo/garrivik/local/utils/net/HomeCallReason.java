/*
 * Fixed integer codes for home-call reasons, read through getValue; DEFAULT is -1 and the others
 * run 1 to 8 in declaration order.
 */
package com.vivo.garrivik.local.utils.net;

public enum HomeCallReason {
    DEFAULT(-1),
    SETTING(1),
    LAUNCHER_ICON(2),
    LAUNCHER_WIDGET(3),
    LOCK_WIDGET(4),
    GLOBAL_SEARCH(5),
    IMANAGER(6),
    HIBOARD_WIDGET(7),
    APPSTORE(8);

    private final int value;

    HomeCallReason(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }

}
