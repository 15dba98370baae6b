/*
 * Holds a stats post request body: an id, a location, today and week strings, a list of strings
 * for the six other days, and an int change value. The string getters never return null.
 */
package com.vivo.garrivik.local.bean;

import java.util.List;

public class PostStatsRequestBody {
    private String bizId;
    private String location;
    private List<String> otherSixDaysData;
    private int sixDaysDataChange;
    private String todayData;
    private String weekData;

    public String getBizId() {
        return bizId == null ? "" : bizId;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    /**
     * Unlike the string getters, this returns the stored reference as is. It is null until the
     * setter is called, so callers must check before iterating.
     */
    public List<String> getOtherSixDaysData() {
        return otherSixDaysData;
    }

    /**
     * Defaults to 0 when never set, because it is a primitive int.
     */
    public int getSixDaysDataChange() {
        return sixDaysDataChange;
    }

    public String getTodayData() {
        return todayData == null ? "" : todayData;
    }

    public String getWeekData() {
        return weekData == null ? "" : weekData;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOtherSixDaysData(List<String> otherSixDaysData) {
        this.otherSixDaysData = otherSixDaysData;
    }

    public void setSixDaysDataChange(int sixDaysDataChange) {
        this.sixDaysDataChange = sixDaysDataChange;
    }

    public void setTodayData(String todayData) {
        this.todayData = todayData;
    }

    public void setWeekData(String weekData) {
        this.weekData = weekData;
    }
}
