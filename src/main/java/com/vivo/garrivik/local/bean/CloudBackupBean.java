/*
 * Snapshot of settings for cloud backup: three feature switches, anti-addiction config, per-app
 * settings keyed by string, group limit settings, a device version number, the current mode and
 * two mode configs stored as JSON text. It only holds state, and its getters return the stored
 * references.
 */
package com.vivo.garrivik.local.bean;

import java.util.HashMap;
import java.util.List;

public class CloudBackupBean {

    /**
     * These fields are package-private and the constructor sets nothing, so booleans start false,
     * ints start 0 and object fields start null until their setters run.
     */
    boolean isTimeManagerOpen;  // 时间引导开关
    boolean isMultiDeviceOpen;  // 多设备管理开关
    boolean isWeekReportOpen;   // 是否开启周报推送
    ConfigData configData;  // 防沉迷设置
    HashMap<String, AppSettings> appSettingsMap; // 应用配置
    List<AppLimitSetData> limitSetDataList;   // 分组设置
    int oldDeviceVersion; // 多子设备sp版本号

    /**
     * Expected to be NORMAL_MODE or MINOR_MODE. It starts at 0, which matches neither until
     * setCurrentMode is called.
     */
    private int mCurrentMode; // 正常模式下当前模式，普通模式or青少年模式
    public final static int NORMAL_MODE = 1;
    public final static int MINOR_MODE = 2;

    /**
     * Kept as JSON strings, so the bean holds no parsed mode objects. Converting them to and from
     * objects happens outside this class.
     */
    private String mNormalGlobalModeBeanJson;  // 普通模式配置
    private String mMinorGlobalModeBeanJson;   // 青少年模式配置

    public CloudBackupBean() {
    }


    public HashMap<String, AppSettings> getAppSettingsMap() {
        return appSettingsMap;
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public int getCurrentMode() {
        return mCurrentMode;
    }

    public List<AppLimitSetData> getLimitSetDataList() {
        return limitSetDataList;
    }

    public String getMinorGlobalModeBeanJson() {
        return mMinorGlobalModeBeanJson;
    }

    public String getNormalGlobalModeBeanJson() {
        return mNormalGlobalModeBeanJson;
    }

    public int getOldDeviceVersion() {
        return oldDeviceVersion;
    }

    public boolean isMultiDeviceOpen() {
        return isMultiDeviceOpen;
    }

    public boolean isTimeManagerOpen() {
        return isTimeManagerOpen;
    }

    public boolean isWeekReportOpen() {
        return isWeekReportOpen;
    }

    public void setAppSettingsMap(HashMap<String, AppSettings> appSettingsMap) {
        this.appSettingsMap = appSettingsMap;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public void setCurrentMode(int currentMode) {
        mCurrentMode = currentMode;
    }

    public void setLimitSetDataList(List<AppLimitSetData> limitSetDataList) {
        this.limitSetDataList = limitSetDataList;
    }

    public void setMinorGlobalModeBeanJson(String minorGlobalModeBeanJson) {
        mMinorGlobalModeBeanJson = minorGlobalModeBeanJson;
    }

    public void setMultiDeviceOpen(boolean multiDeviceOpen) {
        isMultiDeviceOpen = multiDeviceOpen;
    }

    public void setNormalGlobalModeBeanJson(String normalGlobalModeBeanJson) {
        mNormalGlobalModeBeanJson = normalGlobalModeBeanJson;
    }

    public void setOldDeviceVersion(int oldDeviceVersion) {
        this.oldDeviceVersion = oldDeviceVersion;
    }

    public void setTimeManagerOpen(boolean timeManagerOpen) {
        isTimeManagerOpen = timeManagerOpen;
    }

    public void setWeekReportOpen(boolean weekReportOpen) {
        isWeekReportOpen = weekReportOpen;
    }
}
