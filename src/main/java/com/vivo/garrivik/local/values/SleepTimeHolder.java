/*
 * Wraps one SleepTime reference from the constructor, and getSleepTime returns that same
 * reference, possibly null.
 */
package com.vivo.garrivik.local.values;

import com.vivo.garrivik.local.bean.SleepTime;

public class SleepTimeHolder {
    private SleepTime sleepTime;

    public SleepTimeHolder(SleepTime sleepTime) {
        this.sleepTime = sleepTime;
    }

    public SleepTime getSleepTime() {
        return this.sleepTime;
    }
}
