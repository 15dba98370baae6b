package com.vivo.garrivik.local.values;

/**
 * Event posted when time management is switched on from the closed screen; subscribers reload
 * their time-manager data. The flag tells whether the function is now on.
 */
public class FlagSetterL {
    private boolean flag;

    public FlagSetterL(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }
}
