/*
 * Holds the AppLimitSetData passed to the constructor and hands back that same reference, which
 * may be null.
 */
package com.vivo.garrivik.local.values;

import com.vivo.garrivik.local.bean.AppLimitSetData;

public class AppLimitWrapper {
    private AppLimitSetData appLimit;

    public AppLimitWrapper(AppLimitSetData appLimitSetData) {
        this.appLimit = appLimitSetData;
    }
    public AppLimitSetData getAppLimit() {
        return this.appLimit;
    }
}
