/*
 * Carries one boolean state that is fixed at construction, since there is no setter, and read
 * through getState.
 */
package com.vivo.garrivik.local.values;

public class BooleanStateHolder {
    private boolean state;

    public BooleanStateHolder(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return this.state;
    }
}
