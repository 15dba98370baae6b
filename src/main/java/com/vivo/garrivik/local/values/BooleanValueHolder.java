/*
 * Carries one boolean chosen at construction, and getValue returns it unchanged.
 */
package com.vivo.garrivik.local.values;

public class BooleanValueHolder {
    private boolean value;

    public BooleanValueHolder(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }
}
