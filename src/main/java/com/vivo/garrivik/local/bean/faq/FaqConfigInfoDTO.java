/*
 * Gathers configuration and version details for one report: version and system codes, config data,
 * app limit set data, per-package settings and states, forbidden and limited apps, the global
 * state and several support flags. Every field is read and written through plain getters and
 * setters with no checks. relatedAppVersionMap starts as an empty HashMap, so its getter returns a
 * non-null map until a setter passes null. The other object fields start as null, and the booleans
 * start as false. toString prints only part of the state.
 */
package com.vivo.garrivik.local.bean.faq;

import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalStateBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FaqConfigInfoDTO {
    String healthVersionCode;
    String systemCode;
    ConfigData configData;
    List<AppLimitSetData> appLimitSetDataList;
    HashMap<String, AppSettings> appSettingsList;
    HashMap<String, AppState> appStateHashMap;
    List<String> forbidAppList;
    /**
     * Held as a Set, so a package name appears in it at most once.
     */
    Set<String> needLimitApps;

    GlobalStateBean globalStateBean;
    /**
     * Created at construction so callers can add entries without a setter; setRelatedAppVersionMap
     * replaces the whole map.
     */
    Map<String, String> relatedAppVersionMap = new HashMap<>();
    /**
     * The getter and setter for this flag drop the "is" prefix from the field name.
     */
    private boolean isSystemLockOpen;
    private String multiUserinfo;
    private boolean isFrameworkSupportWinManage;
    private boolean vivoDaemonServiceSupportRefresh;
    List<String> allXSpacePkgList;

    public List<String> getAllXSpacePkgList() {
        return allXSpacePkgList;
    }

    public List<AppLimitSetData> getAppLimitSetDataList() {
        return appLimitSetDataList;
    }

    public HashMap<String, AppSettings> getAppSettingsList() {
        return appSettingsList;
    }

    public HashMap<String, AppState> getAppStateHashMap() {
        return appStateHashMap;
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public List<String> getForbidAppList() {
        return forbidAppList;
    }

    public GlobalStateBean getGlobalStateBean() {
        return globalStateBean;
    }

    public String getHealthVersionCode() {
        return healthVersionCode;
    }

    public String getMultiUserinfo() {
        return multiUserinfo;
    }

    public Set<String> getNeedLimitApps() {
        return needLimitApps;
    }

    public Map<String, String> getRelatedAppVersionMap() {
        return relatedAppVersionMap;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public boolean isFrameworkSupportWinManage() {
        return isFrameworkSupportWinManage;
    }

    public boolean isSystemLockOpen() {
        return isSystemLockOpen;
    }

    public boolean isVivoDaemonServiceSupportRefresh() {
        return vivoDaemonServiceSupportRefresh;
    }

    public void setAllXSpacePkgList(List<String> allXSpacePkgList) {
        this.allXSpacePkgList = allXSpacePkgList;
    }

    public void setAppLimitSetDataList(List<AppLimitSetData> appLimitSetDataList) {
        this.appLimitSetDataList = appLimitSetDataList;
    }

    public void setAppSettingsList(HashMap<String, AppSettings> appSettingsList) {
        this.appSettingsList = appSettingsList;
    }

    public void setAppStateHashMap(HashMap<String, AppState> appStateHashMap) {
        this.appStateHashMap = appStateHashMap;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public void setForbidAppList(List<String> forbidAppList) {
        this.forbidAppList = forbidAppList;
    }

    /**
     * Writes the is-prefixed field; the getter of the same bean name reads it back.
     */
    public void setFrameworkSupportWinManage(boolean frameworkSupportWinManage) {
        isFrameworkSupportWinManage = frameworkSupportWinManage;
    }

    public void setGlobalStateBean(GlobalStateBean globalStateBean) {
        this.globalStateBean = globalStateBean;
    }

    public void setHealthVersionCode(String healthVersionCode) {
        this.healthVersionCode = healthVersionCode;
    }

    public void setMultiUserinfo(String multiUserinfo) {
        this.multiUserinfo = multiUserinfo;
    }

    public void setNeedLimitApps(Set<String> needLimitApps) {
        this.needLimitApps = needLimitApps;
    }

    public void setRelatedAppVersionMap(Map<String, String> relatedAppVersionMap) {
        this.relatedAppVersionMap = relatedAppVersionMap;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setSystemLockOpen(boolean systemLockOpen) {
        isSystemLockOpen = systemLockOpen;
    }

    public void setVivoDaemonServiceSupportRefresh(boolean vivoDaemonServiceSupportRefresh) {
        this.vivoDaemonServiceSupportRefresh = vivoDaemonServiceSupportRefresh;
    }

    /**
     * Omits relatedAppVersionMap, isSystemLockOpen, multiUserinfo and both support flags, so
     * output built from this string does not show them.
     */
    @Override
    public String toString() {
        return "FaqConfigInfoDTO{" +
                "healthVersionCode='" + healthVersionCode + '\'' +
                ", systemCode='" + systemCode + '\'' +
                ", configData=" + configData +
                ", appLimitSetDataList=" + appLimitSetDataList +
                ", appSettingsList=" + appSettingsList +
                ", appStateHashMap=" + appStateHashMap +
                ", forbidAppList=" + forbidAppList +
                ", needLimitApps=" + needLimitApps +
                ", globalStateBean=" + globalStateBean +
                ", allXSpacePkgList=" + allXSpacePkgList +
                '}';
    }
}
