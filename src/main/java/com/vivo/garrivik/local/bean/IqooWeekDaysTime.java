/*
 * Holds a weekday and rest-day usage allowance: an on/off flag, two day-list strings and an
 * allowed duration in milliseconds for each kind of day.
 */
package com.vivo.garrivik.local.bean;

public class IqooWeekDaysTime {

    public boolean isOpened(){
        return isOpened;
    }

    /**
     * Starts false, so the schedule counts as off until setOpened(true) is called.
     */
    public boolean isOpened = false;

    public String restDays;

    public String workDays;

    /**
     * The default workday allowance is 6 × 3,600,000 ms = 21,600,000 ms. The rest-day default
     * below is 8 × 3,600,000 = 28,800,000 ms.
     */
    public long workDayCanUseTime = 6 * 3600000L;

    public long restDayCanUseTime = 8 * 3600000L;

    public long getRestDayCanUseTime() {
        return restDayCanUseTime;
    }

    public String getRestDays() {
        return restDays;
    }

    public long getWorkDayCanUseTime() {
        return workDayCanUseTime;
    }

    public String getWorkDays() {
        return workDays;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public void setRestDayCanUseTime(long restDayCanUseTime) {
        this.restDayCanUseTime = restDayCanUseTime;
    }

    public void setRestDays(String restDays) {
        this.restDays = restDays;
    }

    public void setWorkDayCanUseTime(long workDayCanUseTime) {
        this.workDayCanUseTime = workDayCanUseTime;
    }

    public void setWorkDays(String workDays) {
        this.workDays = workDays;
    }
}
