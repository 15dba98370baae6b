/*
 * Holds usage-time statistics for one window: start, end, current and open times, screen and app
 * totals, and a new-available time. It also keeps a per-app usage list, a String-keyed usage map,
 * interval totals keyed by Integer, an event count and a nested FaqAppLimitStatusDTO. Times are
 * stored as strings, so any arithmetic on them needs parsing first. The collection fields start
 * empty and are replaced whole by their setters.
 */
package com.vivo.garrivik.local.bean.faq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqTimeStatsDTO {
    String startTime;
    String endTime;
    String screenTotalTime;
    String appTotalTime;
    /**
     * Starts as an empty list; setAppTimeUsageStatsList swaps in the caller's list reference.
     */
    List<AppTimeUsageStats> appTimeUsageStatsList = new ArrayList<>();

    /**
     * No accessor is declared for this map; it appears only in toString.
     */
    Map<String, AppTimeUsageStats> appUsageStatsMap = new HashMap<>();
    String currentTime;
    String openTime;
    String newAvailableTime;
    boolean supportNewAvailable;

    public List<AppTimeUsageStats> getAppTimeUsageStatsList() {
        return appTimeUsageStatsList;
    }

    public String getAppTotalTime() {
        return appTotalTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    /**
     * Integer keys map to Long totals; the getter returns the live map, so callers can add or
     * change entries directly.
     */
    private HashMap<Integer, Long> eachIntervalTotalTimes = new HashMap<>();

    public HashMap<Integer, Long> getEachIntervalTotalTimes() {
        return eachIntervalTotalTimes;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEventCounts() {
        return eventCounts;
    }

    /**
     * Defaults to 0 until setEventCounts runs.
     */
    int eventCounts;
    /**
     * Null until set, so callers must check it before reading the limit status.
     */
    FaqAppLimitStatusDTO faqAppLimitStatusDTO;

    public FaqAppLimitStatusDTO getFaqAppLimitStatusDTO() {
        return faqAppLimitStatusDTO;
    }

    public String getNewAvailableTime() {
        return newAvailableTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getScreenTotalTime() {
        return screenTotalTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isSupportNewAvailable() {
        return supportNewAvailable;
    }

    public void setAppTimeUsageStatsList(List<AppTimeUsageStats> appTimeUsageStatsList) {
        this.appTimeUsageStatsList = appTimeUsageStatsList;
    }

    public void setAppTotalTime(String appTotalTime) {
        this.appTotalTime = appTotalTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setEachIntervalTotalTimes(HashMap<Integer, Long> eachIntervalTotalTimes) {
        this.eachIntervalTotalTimes = eachIntervalTotalTimes;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEventCounts(int eventCounts) {
        this.eventCounts = eventCounts;
    }

    public void setFaqAppLimitStatusDTO(FaqAppLimitStatusDTO faqAppLimitStatusDTO) {
        this.faqAppLimitStatusDTO = faqAppLimitStatusDTO;
    }

    public void setNewAvailableTime(String newAvailableTime) {
        this.newAvailableTime = newAvailableTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setScreenTotalTime(String screenTotalTime) {
        this.screenTotalTime = screenTotalTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSupportNewAvailable(boolean supportNewAvailable) {
        this.supportNewAvailable = supportNewAvailable;
    }

    /**
     * Prints the four window and total strings, eventCounts and appUsageStatsMap; it leaves out
     * the per-app list, the interval totals and the limit status.
     */
    @Override
    public String toString() {
        return "FaqTimeStatsDTO{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", screenTotalTime='" + screenTotalTime + '\'' +
                ", appTotalTime='" + appTotalTime + '\'' +
                ", eventCounts=" + eventCounts +
                ", appUsageStatsMap=" + appUsageStatsMap +
                '}';
    }

    /**
     * Usage entry for one package: a type name, plus total, foreground and background times, each
     * stored as a string.
     */
    public static class AppTimeUsageStats {
        String typeName;
        String totalTime;
        String pkgName;
        String totalTimeInForeground;
        String totalTimeInBackground;

        public String getPkgName() {
            return pkgName;
        }

        public String getTotalTime() {
            return totalTime;
        }

        public String getTotalTimeInBackground() {
            return totalTimeInBackground;
        }

        public String getTotalTimeInForeground() {
            return totalTimeInForeground;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setTotalTime(String totalTime) {
            this.totalTime = totalTime;
        }

        public void setTotalTimeInBackground(String totalTimeInBackground) {
            this.totalTimeInBackground = totalTimeInBackground;
        }

        public void setTotalTimeInForeground(String totalTimeInForeground) {
            this.totalTimeInForeground = totalTimeInForeground;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
