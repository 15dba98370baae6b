/*
 * Keeps a boolean from the constructor in a private field that has no accessor.
 */
package com.vivo.garrivik.local.values;

public class StoredFlag {
    private boolean flag;

    public StoredFlag(boolean flag) {
        this.flag = flag;
    }
}
