/*
 * Holds a sleep schedule: an on flag, app-forbid, screen-gray and never-save flags, start and end
 * times, and a list of ban time sections. equals and hashCode compare only the flags and the
 * list's text form.
 */
package com.vivo.garrivik.local.bean;

import com.vivo.garrivik.local.utils.TimeManagerDateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SleepTime {
    /**
     * The two int constants, 0 and 1, are exposed for callers. No member of this class reads them.
     */
    public static final int SLEEP_TYPE_END = 0;
    public static final int SLEEP_TYPE_START_AND_APP_FORBID = 1;
    /**
     * This field is left out of equals and hashCode, so two schedules that differ only in
     * isOperate compare equal.
     */
    private boolean isOperate;
    boolean isOpened = false;
    boolean appForbiddenOpened = true;
    boolean screenGrayOpened = false;
    boolean isNeverSaveData = true;
    /**
     * These default durations are formatted by formatDuration in toString. Read as milliseconds,
     * 82800000 is 23 hours and 25200000 is 7 hours. The window therefore starts at 23:00 and ends
     * at 7:00, running past midnight.
     */
    long startTime = 82800000;
    long endTime = 25200000;
    /**
     * A list is created at construction, so addStopTime works on a fresh instance. It appends to
     * whatever list the setter last stored.
     */
    private List<SleepTimeItem> banTimeSectionList = new ArrayList();

    public void addStopTime(SleepTimeItem sleepTimeItem) {
        this.banTimeSectionList.add(sleepTimeItem);
    }

    /**
     * Compares the four flags and the ban lists by their toString output, ignoring startTime,
     * endTime and isOperate. Two lists are equal when their items print the same text.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SleepTime sleepTime = (SleepTime) obj;
        return isOpened == sleepTime.isOpened && appForbiddenOpened == sleepTime.appForbiddenOpened && screenGrayOpened == sleepTime.screenGrayOpened && isNeverSaveData == sleepTime.isNeverSaveData && sleepTime.banTimeSectionList.toString().equals(banTimeSectionList.toString());
    }

    public List<SleepTimeItem> getBanTimeSectionList() {
        return this.banTimeSectionList;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public boolean getOperate() {
        return this.isOperate;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Hashes the same four flags and the same list string that equals uses. Objects that are equal
     * therefore get the same hash.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{Boolean.valueOf(this.isOpened), Boolean.valueOf(this.appForbiddenOpened), Boolean.valueOf(this.screenGrayOpened), Boolean.valueOf(this.isNeverSaveData), this.banTimeSectionList.toString()});
    }

    public boolean isAppForbiddenOpened() {
        return this.appForbiddenOpened;
    }

    public boolean isNeverSaveData() {
        return this.isNeverSaveData;
    }

    public boolean isOpened() {
        return this.isOpened;
    }

    public boolean isScreenGrayOpened() {
        return this.screenGrayOpened;
    }

    public void setAppForbiddenOpened(boolean appForbiddenOpened) {
        // The argument is ignored; app forbidding always stays enabled.
        this.appForbiddenOpened = true;
    }

    /**
     * Stores the given reference without copying it. A later addStopTime or caller edit changes
     * the same list, and a null here would make equals, hashCode and toString throw.
     */
    public void setBanTimeSectionList(List<SleepTimeItem> banTimeSectionList) {
        this.banTimeSectionList = banTimeSectionList;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNeverSaveData(boolean isNeverSaveData) {
        this.isNeverSaveData = isNeverSaveData;
    }

    public void setOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    public void setOperate(boolean isOperate) {
        this.isOperate = isOperate;
    }

    public void setScreenGrayOpened(boolean screenGrayOpened) {
        this.screenGrayOpened = screenGrayOpened;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The start and end times go through formatDuration. The list is printed through its own
     * toString.
     */
    public String toString() {
        return "isOpened: " + this.isOpened + " isScreenGrayOpened: " + this.screenGrayOpened + "isOperate: " + this.isOperate + " isAppForbiddenOpened: " + this.appForbiddenOpened + " startTime: " + TimeManagerDateUtils.formatDuration(this.startTime) + " endTime: " + TimeManagerDateUtils.formatDuration(this.endTime) + " banTimeSectionList: " + this.banTimeSectionList.toString();
    }
}
