/*
 * Holds one pairing of an app package with a widget package, plus the lowest ROM and Android
 * versions the pairing needs and a flag for its source. Two comparisons exist: equals and hashCode
 * cover all five fields, while textEquals leaves out the two version numbers. AppWidgetConfig uses
 * textEquals to find entries for the same pairing that differ only in version needs. Every field
 * has a setter, and hashCode reads them all, so a field should stay unchanged while the instance
 * sits in a hashed set.
 */
package com.vivo.garrivik.local.bean;

import java.util.Objects;

public class AppWidget {

    public static final int IS_FROM_UNIFIED_CONFIG = 1;//是否是由云端统一下发的推荐应用
    public static final int NOT_FROM_UNIFIED_CONFIG = 0;
    private String appPkgName;//App包名
    private String widgetPkgName;//control小组件包名
    /**
     * A value of 0.0 means no requirement, because listToSet skips an entry only when the device
     * value is lower.
     */
    private double romVersion = 0.0;//app相对应的rom版本
    /**
     * Compared in listToSet against Build.VERSION.SDK_INT, so it holds an API level stored as a
     * double.
     */
    private double androidVersion = 0.0;//app相对应的android系统版本
    /**
     * Compared by both textEquals and equals, so two entries with different flags never match.
     */
    private int fromUnifiedConfig = NOT_FROM_UNIFIED_CONFIG;

    public AppWidget(){

    }

    /**
     * Versions stay 0.0 and the flag stays NOT_FROM_UNIFIED_CONFIG, so an entry built this way
     * passes every version check in listToSet.
     */
    public AppWidget(String appPkgName, String widgetPkgName) {
        this.appPkgName = appPkgName;
        this.widgetPkgName = widgetPkgName;
    }



    public AppWidget(String appPkgName, String widgetPkgName, double romVersion, double androidVersion, int fromUnifiedConfig) {
        this.appPkgName = appPkgName;
        this.widgetPkgName = widgetPkgName;
        this.romVersion = romVersion;
        this.androidVersion = androidVersion;
        this.fromUnifiedConfig = fromUnifiedConfig;
    }

    /**
     * Matches on class, flag and both package names and ignores the versions. For example, (a, w,
     * 12.0, 30, 0) and (a, w, 13.0, 31, 0) match here but not in equals. Two null package names
     * count as equal through Objects.equals.
     */
    public boolean textEquals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppWidget appWidget = (AppWidget) o;
        return fromUnifiedConfig == appWidget.fromUnifiedConfig && Objects.equals(appPkgName, appWidget.appPkgName) && Objects.equals(widgetPkgName, appWidget.widgetPkgName);
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees with
     * the boxed Double values that hashCode hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppWidget appWidget = (AppWidget) o;
        return Double.compare(appWidget.romVersion, romVersion) == 0 && Double.compare(appWidget.androidVersion, androidVersion) == 0 &&
                fromUnifiedConfig == appWidget.fromUnifiedConfig && Objects.equals(appPkgName, appWidget.appPkgName)
                && Objects.equals(widgetPkgName, appWidget.widgetPkgName);
    }

    public double getAndroidVersion() {
        return androidVersion;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public int getFromUnifiedConfig() {
        return fromUnifiedConfig;
    }

    public double getRomVersion() {
        return romVersion;
    }

    public String getWidgetPkgName() {
        return widgetPkgName;
    }

    /**
     * Hashes exactly the five fields that equals compares, so equal objects always get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(appPkgName, widgetPkgName, romVersion, androidVersion, fromUnifiedConfig);
    }

    public void setAndroidVersion(double androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setFromUnifiedConfig(int fromUnifiedConfig) {
        this.fromUnifiedConfig = fromUnifiedConfig;
    }

    public void setRomVersion(double romVersion) {
        this.romVersion = romVersion;
    }

    public void setWidgetPkgName(String widgetPkgName) {
        this.widgetPkgName = widgetPkgName;
    }

    @Override
    public String toString() {
        return "AppWidget{" +
                "appPkgName='" + appPkgName + '\'' +
                ", widgetPkgName='" + widgetPkgName + '\'' +
                ", romVersion=" + romVersion +
                ", androidVersion=" + androidVersion +
                ", fromUnifiedConfig=" + fromUnifiedConfig +
                '}';
    }
}
