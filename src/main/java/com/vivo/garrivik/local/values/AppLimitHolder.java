/*
 * Wraps one AppLimitSetData reference set in the constructor, and getAppLimit returns that same
 * reference, null included.
 */
package com.vivo.garrivik.local.values;

import com.vivo.garrivik.local.bean.AppLimitSetData;

public class AppLimitHolder {
    private AppLimitSetData appLimit;

    public AppLimitHolder(AppLimitSetData appLimitSetData) {
        this.appLimit = appLimitSetData;
    }

    public AppLimitSetData getAppLimit() {
        return this.appLimit;
    }
}
