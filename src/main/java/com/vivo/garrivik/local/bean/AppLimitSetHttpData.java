/*
 * Carries one limit set with its entries as a parsed list of LimitContentData rather than a JSON
 * string, together with the usage limit and a restriction period named with sleep prefixes. It is
 * a plain Serializable holder with getters and setters and no logic of its own. The constructor
 * applies the same defaults as AppLimitSetData, reusing its START_DEFAULT and END_DEFAULT
 * constants.
 */
package com.vivo.garrivik.local.bean;

import java.io.Serializable;
import java.util.List;

public class AppLimitSetHttpData implements Serializable {
    /**
     * limited application management contents
     */
    public List<LimitContentData> limitContents;

    /**
     * use limit switch state, 1 means on
     */
    public int limitSwitch;

    /**
     * Use limit time
     */
    public long limitTime;

    /**
     * means switch state of restriction period: 0:off,1:on
     */
    public int sleepTimeSwitch;

    /**
     * Start time of the restriction period
     */
    public long sleepStartTime;

    /**
     * End time of the restriction period
     */
    public long sleepEndTime;

    /**
     * marks a set of apps that minor mode does not support
     */
    public boolean isUnSupportMinorMode;

    /**
     * Usage limit on at 3,600,000 ms (1 hour), restriction period off and set from 23:00 to 07:00;
     * limitContents stays null until set.
     */
    public AppLimitSetHttpData() {
        limitSwitch = 1;
        limitTime = 60 * 60 * 1000L;
        sleepTimeSwitch = 0;
        sleepStartTime = AppLimitSetData.START_DEFAULT;
        sleepEndTime = AppLimitSetData.END_DEFAULT;
        isUnSupportMinorMode = false;
    }

    public List<LimitContentData> getLimitContents() {
        return limitContents;
    }

    public int getLimitSwitch() {
        return limitSwitch;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public int getSleepTimeSwitch() {
        return sleepTimeSwitch;
    }

    public long getSleepStartTime() {
        return sleepStartTime;
    }

    public long getSleepEndTime() {
        return sleepEndTime;
    }

    public boolean isUnSupportMinorMode() {
        return isUnSupportMinorMode;
    }

    public void setLimitContents(List<LimitContentData> limitContents) {
        this.limitContents = limitContents;
    }

    public void setLimitSwitch(int limitSwitch) {
        this.limitSwitch = limitSwitch;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public void setSleepTimeSwitch(int sleepTimeSwitch) {
        this.sleepTimeSwitch = sleepTimeSwitch;
    }

    public void setSleepStartTime(long sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public void setSleepEndTime(long sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public void setUnSupportMinorMode(boolean unSupportMinorMode) {
        isUnSupportMinorMode = unSupportMinorMode;
    }
}
