/*
 * Stores one enabled flag given at construction and exposes it only through getEnabled.
 */
package com.vivo.garrivik.local.values;

public class EnabledHolder {
    private boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
