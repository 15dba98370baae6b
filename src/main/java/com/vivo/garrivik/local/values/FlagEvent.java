/*
 * Keeps a boolean passed to the constructor in a private field that has no accessor.
 */
package com.vivo.garrivik.local.values;

public class FlagEvent {
    private boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
