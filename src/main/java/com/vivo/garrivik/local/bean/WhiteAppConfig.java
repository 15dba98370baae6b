/*
 * Holds a versioned whitelist of apps that parents may not disable or restrict, plus the version
 * from which that restriction takes effect. Plain getters and setters expose each field, and
 * toString prints the array contents.
 */
package com.vivo.garrivik.local.bean;

import java.util.Arrays;

public class WhiteAppConfig {
    private double version = 0;
    /**
     * Starts as an empty array so a fresh instance lists no apps rather than null. The setter
     * stores whatever array reference it gets, including null.
     */
    private String[] restrictedWhiteApps = new String[]{};
    private int restrictionEnableVersion = 0;

    /**
     * 不允许家长禁用或者限制的白名单
     */
    public String[] getRestrictedWhiteApps() {
        return restrictedWhiteApps;
    }

    /**
     * 1. 本版本安装，取0
     * 2. 组件更新后，取测试下发值
     */
    public int getRestrictionEnableVersion() {
        return restrictionEnableVersion;
    }

    public double getVersion() {
        return version;
    }

    public void setRestrictedWhiteApps(String[] restrictedWhiteApps) {
        this.restrictedWhiteApps = restrictedWhiteApps;
    }

    public void setRestrictionEnableVersion(int restrictionEnableVersion) {
        this.restrictionEnableVersion = restrictionEnableVersion;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the entries themselves instead of the array's identity.
        return "WhiteAppConfig{" +
                "version=" + version +
                ", restrictedWhiteApps=" + Arrays.toString(restrictedWhiteApps) +
                ", restrictionEnableVersion=" + restrictionEnableVersion +
                '}';
    }
}
