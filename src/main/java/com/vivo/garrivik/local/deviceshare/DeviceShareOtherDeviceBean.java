/*
 * Describes one other device in the share-detail response: identity fields, plus usage payloads
 * received as JSON strings (today, seven-day, app status and a six-day list). Typed counterparts
 * (AppStatus, UsageStatsHttpBean) sit beside them, and nothing in this class fills those from the
 * strings; they are set only through setters. When scanning, the manager reads deviceModel,
 * sixDaysDataChange and otherSixDaysData. toString leaves out all usage data.
 */
package com.vivo.garrivik.local.deviceshare;

import androidx.annotation.NonNull;

import com.vivo.garrivik.local.bean.AppStatus;
import com.vivo.garrivik.local.bean.UsageStatsHttpBean;

import java.io.Serializable;
import java.util.List;

public class DeviceShareOtherDeviceBean implements Serializable {
    private String deviceId;
    private String deviceModel;
    private String deviceType;
    /**
     * These payloads are JSON strings; the typed fields below are separate and are not derived
     * from them here.
     */
    private String amongSevenDays;
    private String today;
    private String appStatus;
    /**
     * Six-day payload as a list of strings, the same shape that DeviceSharePostBody uploads.
     */
    private List<String> otherSixDaysData;
    /**
     * The manager checks this value; only 0 leads it to validate the update time when setting
     * enabledFlag.
     */
    private int sixDaysDataChange;
    //保存的最后更新时间
    private long updateTime;
    /**
     * Typed app-status form, independent of the appStatus string above.
     */
    private AppStatus appStatusBean;
    //保存的今日日期数据
    private UsageStatsHttpBean todayStats;
    //保存的6天日期数据
    private List<UsageStatsHttpBean> otherSixDaysStatsList;
    //保存的周日期数据
    private UsageStatsHttpBean sevenDayStats;

    public String getAmongSevenDays() {
        return amongSevenDays;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public AppStatus getAppStatusBean() {
        return appStatusBean;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public List<String> getOtherSixDaysData() {
        return otherSixDaysData;
    }

    public List<UsageStatsHttpBean> getOtherSixDaysStatsList() {
        return otherSixDaysStatsList;
    }

    public UsageStatsHttpBean getSevenDayStats() {
        return sevenDayStats;
    }

    public int getSixDaysDataChange() {
        return sixDaysDataChange;
    }

    public String getToday() {
        return today;
    }

    public UsageStatsHttpBean getTodayStats() {
        return todayStats;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAmongSevenDays(String amongSevenDays) {
        this.amongSevenDays = amongSevenDays;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public void setAppStatusBean(AppStatus appStatusBean) {
        this.appStatusBean = appStatusBean;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOtherSixDaysData(List<String> otherSixDaysData) {
        this.otherSixDaysData = otherSixDaysData;
    }

    public void setOtherSixDaysStatsList(List<UsageStatsHttpBean> otherSixDaysStatsList) {
        this.otherSixDaysStatsList = otherSixDaysStatsList;
    }

    public void setSevenDayStats(UsageStatsHttpBean sevenDayStats) {
        this.sevenDayStats = sevenDayStats;
    }

    public void setSixDaysDataChange(int sixDaysDataChange) {
        this.sixDaysDataChange = sixDaysDataChange;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setTodayStats(UsageStatsHttpBean todayStats) {
        this.todayStats = todayStats;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Prints only the update time and identity fields, so logs stay short even when a device
     * carries large usage payloads.
     */
    @NonNull
    @Override
    public String toString() {
        return "DeviceShareOtherDeviceBean{" +
                " updateTime='" + updateTime + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", deviceType='" + deviceType + '\'' +
                        ", deviceModel='" + deviceModel + '\'' +
                        '}';
    }
}
