/*
 * Keeps an int index given at construction in a private field with no accessor.
 */
package com.vivo.garrivik.local.values;

public class IntIndexSetter {
    private int index;

    public IntIndexSetter(int index) {
        this.index = index;
    }
}
