/*
 * Carries the usage upload body that uploadUsageStats fills and Gson serializes. The today,
 * seven-day and app-status fields each hold nested JSON strings, so the server receives JSON
 * inside JSON. The six-day list is set only when sixDaysDataChange is 1; with 2 it stays null, and
 * Gson's default settings leave it out.
 */
package com.vivo.garrivik.local.deviceshare;

import java.io.Serializable;
import java.util.List;

public class DeviceSharePostBody implements Serializable {
    private String amongSevenDays;
    private String appStatus;
    private String today;
    private List<String> otherSixDaysData;
    private int sixDaysDataChange; // 1 附带六天数据上传  2 不附带六天数据

    public String getAmongSevenDays() {
        return amongSevenDays;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public List<String> getOtherSixDaysData() {
        return otherSixDaysData;
    }

    public int getSixDaysDataChange() {
        return sixDaysDataChange;
    }

    public String getToday() {
        return today;
    }

    public void setAmongSevenDays(String amongSevenDays) {
        this.amongSevenDays = amongSevenDays;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public void setOtherSixDaysData(List<String> otherSixDaysData) {
        this.otherSixDaysData = otherSixDaysData;
    }

    public void setSixDaysDataChange(int sixDaysDataChange) {
        this.sixDaysDataChange = sixDaysDataChange;
    }

    public void setToday(String today) {
        this.today = today;
    }

}
