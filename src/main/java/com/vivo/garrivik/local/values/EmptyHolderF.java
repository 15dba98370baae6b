package com.vivo.garrivik.local.values;

/**
 * Event that asks the time-manager home screen to close.
 */
public class EmptyHolderF {
    public EmptyHolderF() {
    }
}
