/*
 * Serializable record of one special app action, with a behavior code, app name, package and
 * timestamp, all as public fields with no accessors.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

public class AppSpecialActionDTO implements Serializable {

    /**
     * Codes for behavior; the field starts at 0, which matches none of them.
     */
    public final static int SPECIAL_APP_ACTION_INSTALL = 1;
    public final static int SPECIAL_APP_ACTION_UNSTALL = 2;
    public final static int SPECIAL_APP_ACTION_ENTER_XSPACE = 3;
    public final static int SPECIAL_APP_ACTION_SHOW_MULTI_WINDOW = 4;

    public int behavior;

    public String appName;

    public String packageName;

    public long timestamp;

    @Override
    public String toString() {
        return "AppSpecialActionDTO{" +
                "behavior=" + behavior +
                ", appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
