/*
 * Carries an int count whose field is public, so it can be reassigned directly; getCount returns
 * the current value.
 */
package com.vivo.garrivik.local.values;

public class IntCountHolder {
    public int count;

    public IntCountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
