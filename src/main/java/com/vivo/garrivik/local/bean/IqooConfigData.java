/*
 * Holds one configuration snapshot and has no logic of its own. It carries app-limit, sleep-time
 * and weekday-time settings, a version code, three feature-support flags and four lists of
 * package-name strings. Each member has a getter and a setter. The four lists are also public
 * fields, so code may read or replace them either way. Nothing is validated or copied: setters
 * store exactly the reference passed in, and the nested setting objects stay null until they are
 * set.
 */
package com.vivo.garrivik.local.bean;

import java.util.ArrayList;

public class IqooConfigData {


    /**
     * Null until setAppLimit is called, so getAppLimit can return null on a new instance.
     */
    private AppLimit appLimit;

    private SleepTime sleepTime;

    private IqooWeekDaysTime weekDayTime;

    /** 版本号 */
    private int version_code = 1;

    /**
     * The four package lists start empty rather than null, so a new object can be iterated without
     * a null check. A setter given null, though, makes the matching getter return null.
     */
    public ArrayList<String> WHITE_APPS_WITH_LAUNCHER_ICON = new ArrayList<>();

    public ArrayList<String> FILTER_APPS_WITH_LAUNCHER_ICON = new ArrayList<>();

    public ArrayList<String> LIMIT_APPS_WITHOUT_LAUNCHER_ICON = new ArrayList<>();

    public ArrayList<String> TIME_APPS_WITHOUT_LAUNCHER_ICON = new ArrayList<>();

    /**
     * The three support flags behind these accessors are declared further down and stay false
     * until their setters run.
     */
    public boolean isSupport_app_limit() {
        return support_app_limit;
    }

    public boolean isSupport_screen_time() {
        return support_screen_time;
    }

    public boolean isSupport_time_password() {
        return support_time_password;
    }

    public void setSupport_app_limit(boolean support_app_limit) {
        this.support_app_limit = support_app_limit;
    }

    public void setSupport_screen_time(boolean support_screen_time) {
        this.support_screen_time = support_screen_time;
    }

    public void setSupport_time_password(boolean support_time_password) {
        this.support_time_password = support_time_password;
    }

    /** 是否支持应用限制 */
    private boolean support_app_limit;
    /** 是否支持屏幕使用时长 */
    private boolean support_screen_time;
    /** 是否支持访问控制密码 */
    private boolean support_time_password;

    public AppLimit getAppLimit() {
        return appLimit;
    }

    public ArrayList<String> getFILTER_APPS_WITH_LAUNCHER_ICON() {
        return FILTER_APPS_WITH_LAUNCHER_ICON;
    }

    public ArrayList<String> getLIMIT_APPS_WITHOUT_LAUNCHER_ICON() {
        return LIMIT_APPS_WITHOUT_LAUNCHER_ICON;
    }

    public SleepTime getSleepTime() {
        return sleepTime;
    }

    public ArrayList<String> getTIME_APPS_WITHOUT_LAUNCHER_ICON() {
        return TIME_APPS_WITHOUT_LAUNCHER_ICON;
    }

    public int getVersion_code() {
        return version_code;
    }

    public ArrayList<String> getWHITE_APPS_WITH_LAUNCHER_ICON() {
        return WHITE_APPS_WITH_LAUNCHER_ICON;
    }

    public IqooWeekDaysTime getWeekDayTime() {
        return weekDayTime;
    }

    public void setAppLimit(AppLimit appLimit) {
        this.appLimit = appLimit;
    }

    /**
     * Replaces the list reference instead of copying into the existing list, so code still holding
     * the earlier list will not see the new entries.
     */
    public void setFILTER_APPS_WITH_LAUNCHER_ICON(ArrayList<String> FILTER_APPS_WITH_LAUNCHER_ICON) {
        this.FILTER_APPS_WITH_LAUNCHER_ICON = FILTER_APPS_WITH_LAUNCHER_ICON;
    }

    public void setLIMIT_APPS_WITHOUT_LAUNCHER_ICON(ArrayList<String> LIMIT_APPS_WITHOUT_LAUNCHER_ICON) {
        this.LIMIT_APPS_WITHOUT_LAUNCHER_ICON = LIMIT_APPS_WITHOUT_LAUNCHER_ICON;
    }

    public void setSleepTime(SleepTime sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setTIME_APPS_WITHOUT_LAUNCHER_ICON(ArrayList<String> TIME_APPS_WITHOUT_LAUNCHER_ICON) {
        this.TIME_APPS_WITHOUT_LAUNCHER_ICON = TIME_APPS_WITHOUT_LAUNCHER_ICON;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setWHITE_APPS_WITH_LAUNCHER_ICON(ArrayList<String> WHITE_APPS_WITH_LAUNCHER_ICON) {
        this.WHITE_APPS_WITH_LAUNCHER_ICON = WHITE_APPS_WITH_LAUNCHER_ICON;
    }

    public void setWeekDayTime(IqooWeekDaysTime weekDays) {
        this.weekDayTime = weekDays;
    }
}
