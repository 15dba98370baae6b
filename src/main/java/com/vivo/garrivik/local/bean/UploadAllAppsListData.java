/*
 * Describes one app in an app list: its name, package name, icon text, type id and a minor-support
 * flag. Each string getter returns an empty string when its field is null, so callers never
 * receive null from them.
 */
package com.vivo.garrivik.local.bean;

public class UploadAllAppsListData {

    private String appName;
    private String pkgName;
    private String icon;
    private String appTypeId;
    private int supportMinor;

    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public String getAppTypeId() {
        return appTypeId == null ? "" : appTypeId;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getPkgName() {
        return pkgName == null ? "" : pkgName;
    }

    /**
     * Returns 0 until set, since int fields default to zero.
     */
    public int getSupportMinor() {
        return supportMinor;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppTypeId(String appTypeId) {
        this.appTypeId = appTypeId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSupportMinor(int supportMinor) {
        this.supportMinor = supportMinor;
    }
}
