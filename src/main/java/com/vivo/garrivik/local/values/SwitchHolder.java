/*
 * Carries one boolean switch state set at construction, and getSwitchOn returns it unchanged.
 */
package com.vivo.garrivik.local.values;

public class SwitchHolder {
    private boolean switchOn;

    public SwitchHolder(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public boolean getSwitchOn() {
        return this.switchOn;
    }
}
