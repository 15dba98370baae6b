/*
 * Wraps a map from package name to an integer install status, creating an empty HashMap the first
 * time it is fetched.
 */
package com.vivo.garrivik.local.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 安装/卸载应用状态
 */

public class AppStatus {
    private Map<String, Integer> appInstallStatusMap;

    public Map<String, Integer> getAppInstallStatusMap() {
        // Because of this lazy creation the getter never returns null, even after
        // setAppInstallStatusMap(null); the next call replaces the null with a new empty map.
        if (appInstallStatusMap == null) {
            appInstallStatusMap = new HashMap<>();
        }
        return appInstallStatusMap;
    }


    public void setAppInstallStatusMap(Map<String, Integer> map) {
        this.appInstallStatusMap = map;
    }

    @Override
    public String toString() {
        // Reads the field directly, so it prints null if no map has been set or fetched yet.
        return "AppStatus{" +
                "appInstallStatusMap=" + appInstallStatusMap +
                '}';
    }
}
