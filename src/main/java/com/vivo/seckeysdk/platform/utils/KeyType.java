/*
 * Gives each key type a fixed int code; getValue is package-private.
 */
package com.vivo.seckeysdk.platform.utils;

public enum KeyType {
    NONE(0),
    EK(1),
    SK(2),
    VK(4),
    END(5);

    private int value;

    KeyType(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
