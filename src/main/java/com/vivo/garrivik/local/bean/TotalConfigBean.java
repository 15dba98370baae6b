/*
 * Groups one full set of configuration: general config data, rest-time settings, a week switch,
 * the device share status, and lists of app limit data and app settings, each with a plain getter
 * and setter.
 */
package com.vivo.garrivik.local.bean;

import com.vivo.garrivik.local.bean.dto.RestTimeSettingDTO;

import java.util.ArrayList;
import java.util.List;

public class TotalConfigBean {
    private ConfigData configData;
    private RestTimeSettingDTO restTimeSettingDTO;
    private int weekSwitch;
    /**
     * Both lists start empty rather than null, but the setters store whatever is passed, null
     * included. The getters return the stored list itself, so callers that change it change this
     * bean.
     */
    private List<AppLimitSetData> appLimitDataHashMap = new ArrayList<>();

    public List<AppLimitSetData> getAppLimitDataHashMap() {
        return appLimitDataHashMap;
    }

    public List<AppSettings> getAppsettings() {
        return appsettings;
    }

    List<AppSettings> appsettings = new ArrayList<>();

    public ConfigData getConfigData() {
        return configData;
    }

    public int getDeviceShareStatus() {
        return deviceShareStatus;
    }

    private int deviceShareStatus;


    public RestTimeSettingDTO getRestTimeSettingDTO() {
        return restTimeSettingDTO;
    }

    public int getWeekSwitch() {
        return weekSwitch;
    }


    public void setAppLimitDataHashMap(List<AppLimitSetData> appLimitDataHashMap) {
        this.appLimitDataHashMap = appLimitDataHashMap;
    }

    public void setAppsettings(List<AppSettings> appsettings) {
        this.appsettings = appsettings;
    }

    public void setConfigData(ConfigData configData) {
        this.configData = configData;
    }

    public void setDeviceShareStatus(int deviceShareStatus) {
        this.deviceShareStatus = deviceShareStatus;
    }


    public void setRestTimeSettingDTO(RestTimeSettingDTO restTimeSettingDTO) {
        this.restTimeSettingDTO = restTimeSettingDTO;
    }

    public void setWeekSwitch(int weekSwitch) {
        this.weekSwitch = weekSwitch;
    }
}
