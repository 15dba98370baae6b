/*
 * Builds up one app's usage over a day or a seven-day span: time and notification counts per
 * interval, a running total, and the state kept while walking usage events. The constructor fills
 * intervals 1 to intervals with zeros. Each add and cut method ignores an index that is not one of
 * those keys, so the interval count is fixed at construction. Time per interval is capped by type,
 * and totalUsedTime can differ from the interval sum until rectifyTotalTime copies the sum back.
 */
package com.vivo.garrivik.local.bean;

import babycare2.TimeStatsHelper;

import java.util.HashMap;

/**
 * 用来统计每个 APP 的数据
 */
public class AppUsageStats {


    // 0 - 需要统计安装的app, 1 - 已卸载的app, 2 - 不需要统计的app
    public static final int NEED_STATS_INSTALL_APP = 0;
    /**
     * Values for installStatus, passed in through the public constructor.
     */
    public static final int UN_INSTALL_APP = 1;
    public static final int NOT_NEED_STATS_INSTALL_APP = 2;

    public int installStatus;
    public String pkgName;
    public long totalUsedTime;
    public long foreTotalUsedTime = 0L;     //前台使用时间
    public long backTotalUsedTime = 0L;         //后台使用时间
    /**
     * Starts at -1 rather than 0 until a foreground start is stored.
     */
    public long lastMoveToFTime = -1L;          //前台最后一次启动时间
    public long screenOffTime = 0L;

    public int currentIntervalNum;
    public long currentIntervalStartTime;   //统计时间片的启动时间
    public long lastPauseTime;              //APP 退出时间

    public int totalNotifications; //APP 全部推送消息
    public int lastEventsType = -1;         //上一次记录的事件类型
    public String lastPauseClassName = "";
    public String lastResumeClassName = "";
    public int lastResumeActId = 0;
    /**
     * Keyed by interval number from 1; values are milliseconds, capped in addAppTime.
     */
    public HashMap<Integer, Long> eachIntervalTimeUsage = new HashMap<>();
    public HashMap<Integer, Integer> eachIntervalNotifications = new HashMap<>();

    //判断连续启动 resume
    public boolean doubleResume = false;
    public String doubleResumeClassName = "";
    public int eventCountFromDoubleResume = 0;
    /**
     * Picks the cap in addAppTime: TYPE_SEVEN_DAY allows 24 hours per interval, any other type 1
     * hour.
     */
    private int type = TimeStatsHelper.TYPE_TODAY;


    /**
     * Runs the private constructor first to seed the maps, then stores installStatus and type;
     * with intervals 24, keys 1 to 24 start at 0.
     */
    public AppUsageStats(long intervals, int installStatus, int type) {
        this(intervals);
        this.installStatus = installStatus;
        this.type = type;
    }

    /**
     * Seeds both maps with keys 1 to intervals inclusive. With intervals at 0 or below they stay
     * empty, and every later add or cut is then ignored.
     */
    private AppUsageStats(long intervals) {
        currentIntervalNum = 1;
        currentIntervalStartTime = 0L;
        lastEventsType = -1;
        lastPauseClassName = "";
        lastResumeClassName = "";
        lastResumeActId = 0;
        eachIntervalTimeUsage = new HashMap();
        eachIntervalNotifications = new HashMap();
        doubleResume = false;
        doubleResumeClassName = "";
        eventCountFromDoubleResume = 0;
        for (int i = 1; i <= intervals; i++) {
            eachIntervalTimeUsage.put(i, 0L);
            eachIntervalNotifications.put(i, 0);
        }
    }

    /**
     * Ignores zero or negative values and any index that was not seeded.
     */
    public void addAppIntervalNotification(int index, int value) {
        if (value > 0 && eachIntervalNotifications.containsKey(index)) {
            int count = eachIntervalNotifications.get(index);
            eachIntervalNotifications.put(index, count + value);
        }
    }

    /**
     * Adds only positive counts; the sum is computed as a long and stored as an int.
     */
    public void addAppNotification(long numNotification) {
        if (numNotification > 0L) {
            this.totalNotifications = (int) (totalNotifications + numNotification);
        }
    }

    /**
     * Counts one notification in a seeded interval. Neither interval method updates
     * totalNotifications, which addAppNotification keeps separately.
     */
    public void addAppNotifications(int index) {
        if (eachIntervalNotifications.containsKey(index)) {
            int count = eachIntervalNotifications.get(index);
            eachIntervalNotifications.put(index, count + 1);
        }
    }

    public void addAppTime(int index, long value) {
        if (value <= 0L) {
            return;
        }
        if (!eachIntervalTimeUsage.containsKey(index)) {
            return;
        }
        // For example, a today-type entry at 3,500,000 ms plus 200,000 gives 3,700,000, which is
        // clamped to 3,600,000.
        long time = eachIntervalTimeUsage.get(index) + value;

        // The caps are in milliseconds: 24 hours and 1 hour.
        long max24h = 86400000L;
        long max1h = 3600000L;
        if (type == TimeStatsHelper.TYPE_SEVEN_DAY) {
            if (time > max24h) {
                time = max24h;
            }
        } else {
            if (time > max1h) {
                time = max1h;
            }
        }

        eachIntervalTimeUsage.put(index, time);
    }

    /**
     * Adds to totalUsedTime only and leaves the interval map alone, so the two can differ until
     * rectifyTotalTime.
     */
    public void addTotalTime(long backTotalUsedTime) {
        if (backTotalUsedTime > 0L) {
            this.totalUsedTime += backTotalUsedTime;
        }
    }

    public void clearDoubleResume() {
        this.doubleResume = false;
        this.doubleResumeClassName = "";
        this.eventCountFromDoubleResume = 0;
    }

    /**
     * Subtracts from one seeded interval with a floor of 0, so 1,000 minus 3,000 stores 0.
     */
    public void cutAppTime(int index, long value) {
        if (value <= 0L) {
            return;
        }
        if (!this.eachIntervalTimeUsage.containsKey(index)) {
            return;
        }
        long time = eachIntervalTimeUsage.getOrDefault(index, 0L) - value;
        if (time < 0L) {
            time = 0L;
        }
        eachIntervalTimeUsage.put(index, time);
    }

    /**
     * Applies the value without a sign check, then floors the total at 0.
     */
    public void cutTotalTime(long value) {
        this.totalUsedTime -= value;
        if (totalUsedTime < 0L) {
            totalUsedTime = 0L;
        }
    }

    /**
     * Returns the live map, so changes made by callers skip the caps and index checks.
     */
    public HashMap<Integer, Long> getAppEachIntervalTimeUsage() {
        return this.eachIntervalTimeUsage;
    }

    public int getAppNotificationsInAInterval(int index) {
        return eachIntervalNotifications.getOrDefault(index, 0);
    }

    public int getAppTotalNotifications() {
        return totalNotifications;
    }

    public long getAppTotalTime() {
        return totalUsedTime;
    }

    /**
     * Sums only keys above 0 and skips a null key, so an entry stored under 0 or a negative index
     * is left out; the seeded keys all start at 1.
     */
    public long getAppTotalUsedTime() {
        long totalTime = 0L;
        for (Integer index : eachIntervalTimeUsage.keySet()) {
            if (index == null) {
                continue;
            }
            if (index > 0) {
                totalTime += eachIntervalTimeUsage.getOrDefault(index, 0L);
            }
        }
        return totalTime;
    }

    public long getAppUsedTimeInAInterval(int index) {
        return this.eachIntervalTimeUsage.getOrDefault(index, 0L);
    }

    public HashMap<Integer, Integer> getEachIntervalNotifications() {
        return this.eachIntervalNotifications;
    }

    /**
     * Resets the running total to the interval sum, dropping what addTotalTime and cutTotalTime
     * built up.
     */
    public void rectifyTotalTime() {
        totalUsedTime = getAppTotalUsedTime();
    }

    /**
     * Stores 0 for zero or negative input.
     */
    public void setTotalUsedTime(long usedTime) {
        if (usedTime > 0L) {
            this.totalUsedTime = usedTime;
        } else {
            this.totalUsedTime = 0L;
        }
    }

    @Override
    public String toString() {
        // Leaves out the interval maps, installStatus and type.
        return "AppUsageStats{" +
                "pkgName='" + pkgName + '\'' +
                ", totalUsedTime=" + totalUsedTime +
                ", foreTotalUsedTime=" + foreTotalUsedTime +
                ", backTotalUsedTime=" + backTotalUsedTime +
                ", lastMoveToFTime=" + lastMoveToFTime +
                ", screenOffTime=" + screenOffTime +
                ", currentIntervalNum=" + currentIntervalNum +
                ", currentIntervalStartTime=" + currentIntervalStartTime +
                ", totalNotifications=" + totalNotifications +
                ", lastEventsType=" + lastEventsType +
                ", lastPauseClassName='" + lastPauseClassName + '\'' +
                ", lastResumeClassName='" + lastResumeClassName + '\'' +
                ", lastResumeActId=" + lastResumeActId +
                '}';
    }

}
