/*
 * Per-app settings record holding the app name, package, list position and whether the never-limit
 * switch is on. It is Serializable, so all four fields travel with it, yet toString prints only
 * the package and the switch.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;

/**
 * 应用设置
 */
public class AppSettings implements Serializable {
    private String appName;
    public String packageName;
    /**
     * A boolean here, whereas AppUsageInfo keeps its own int field with the same name.
     */
    public boolean neverLimitSwitchOpened;
    private int position;


    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isNeverLimitSwitchOpened() {
        return neverLimitSwitchOpened;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNeverLimitSwitchOpened(boolean neverLimitSwitchOpened) {
        this.neverLimitSwitchOpened = neverLimitSwitchOpened;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "packageName=" + packageName + " neverLimitSwitchOpened=" + neverLimitSwitchOpened;
    }
}
