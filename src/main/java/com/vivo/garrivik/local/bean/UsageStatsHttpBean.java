/*
 * Holds a usage-statistics payload as plain mutable objects: ranking lists of per-app and
 * per-app-type entries, per-package concentration records, and summary blocks for delay, health
 * warnings, lock, notification and total-use figures, tagged with a date string. The nested static
 * classes are the element and block types. Beyond getters and setters, their only logic is the
 * getters that turn a null package or type name into an empty string, some toString methods, and
 * package-name identity in ConcentrationExamine. The setters store references without copying, so
 * lists and maps stay shared with whoever passed them in.
 */
package com.vivo.garrivik.local.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UsageStatsHttpBean {
    @Expose(deserialize = false, serialize = false)
    private Map<String, Integer> appInstallStatusMap;
    /**
     * The ranking lists are kept in the order they were set. Nothing in this class sorts, filters
     * or de-duplicates them.
     */
    private List<AppNotifacationsRankBean> appNotifacationsRank;
    private List<AppTypeUseTimeRankBean> appTypeUseTimeRank;
    private List<AppUseTimeRankBean> appUseTimeRank;
    private List<ConcentrationExamine> concentrationExamine;
    /**
     * Stored verbatim. No parsing or format check happens here.
     */
    private String dateString;
    private DelayStatBean delayStat;
    private HealthNoticeBean healthNotice;
    private LockStatBean lockStat;
    private NotificationsTotalStatBean notificationsTotalStat;
    private TotalUseTimeStatBean totalUseTimeStat;

    /**
     * Every getter of the outer class returns the stored reference, or null if its setter was
     * never called. No defaults are substituted.
     */
    public Map<String, Integer> getAppInstallStatusMap() {
        return this.appInstallStatusMap;
    }

    public List<AppNotifacationsRankBean> getAppNotifacationsRank() {
        return this.appNotifacationsRank;
    }

    public List<AppTypeUseTimeRankBean> getAppTypeUseTimeRank() {
        return this.appTypeUseTimeRank;
    }

    public List<AppUseTimeRankBean> getAppUseTimeRank() {
        return this.appUseTimeRank;
    }

    public List<ConcentrationExamine> getConcentrationExamine() {
        return this.concentrationExamine;
    }

    public String getDateString() {
        return this.dateString;
    }

    public DelayStatBean getDelayStat() {
        return this.delayStat;
    }

    public HealthNoticeBean getHealthNotice() {
        return this.healthNotice;
    }

    public LockStatBean getLockStat() {
        return this.lockStat;
    }

    public NotificationsTotalStatBean getNotificationsTotalStat() {
        return this.notificationsTotalStat;
    }

    public TotalUseTimeStatBean getTotalUseTimeStat() {
        return this.totalUseTimeStat;
    }

    /**
     * The setters assign the argument directly, including null. Later changes to the caller's map
     * or list show through the getters.
     */
    public void setAppInstallStatusMap(Map<String, Integer> map) {
        this.appInstallStatusMap = map;
    }

    public void setAppNotifacationsRank(List<AppNotifacationsRankBean> list) {
        this.appNotifacationsRank = list;
    }

    public void setAppTypeUseTimeRank(List<AppTypeUseTimeRankBean> list) {
        this.appTypeUseTimeRank = list;
    }

    public void setAppUseTimeRank(List<AppUseTimeRankBean> list) {
        this.appUseTimeRank = list;
    }

    public void setConcentrationExamine(List<ConcentrationExamine> list) {
        this.concentrationExamine = list;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setDelayStat(DelayStatBean delayStatBean) {
        this.delayStat = delayStatBean;
    }

    public void setHealthNotice(HealthNoticeBean healthNoticeBean) {
        this.healthNotice = healthNoticeBean;
    }

    public void setLockStat(LockStatBean lockStatBean) {
        this.lockStat = lockStatBean;
    }

    public void setNotificationsTotalStat(NotificationsTotalStatBean notificationsTotalStatBean) {
        this.notificationsTotalStat = notificationsTotalStatBean;
    }

    public void setTotalUseTimeStat(TotalUseTimeStatBean totalUseTimeStatBean) {
        this.totalUseTimeStat = totalUseTimeStatBean;
    }

    /**
     * One notification-ranking entry per package, with its type id, label, total and average time,
     * and a free-form interval breakdown.
     */
    public static class AppNotifacationsRankBean implements Serializable {
        private int appTypeId;
        private long avgUsedTime;
        /**
         * Declared as Object, so any shape can be stored. Readers must check the runtime type
         * before casting.
         */
        private Object eachIntervalNotifications;
        private String label;
        private String pkgName;
        private long totalUsedTime;

        public int getAppTypeId() {
            return this.appTypeId;
        }

        public long getAvgUsedTime() {
            return this.avgUsedTime;
        }

        public Object getEachIntervalNotifications() {
            return this.eachIntervalNotifications;
        }

        /**
         * Unlike getPkgName, this returns null when no label was set.
         */
        public String getLabel() {
            return this.label;
        }

        public String getPkgName() {
            // Never returns null: an unset or null pkgName comes back as an empty string, so
            // callers can compare or concatenate without a null check.
            String str = this.pkgName;
            return str == null ? "" : str;
        }

        public long getTotalUsedTime() {
            return this.totalUsedTime;
        }

        public void setAppTypeId(int appTypeId) {
            this.appTypeId = appTypeId;
        }

        public void setAvgUsedTime(long avgUsedTime) {
            this.avgUsedTime = avgUsedTime;
        }

        public void setEachIntervalNotifications(Object eachIntervalNotifications) {
            this.eachIntervalNotifications = eachIntervalNotifications;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setTotalUsedTime(long totalUsedTime) {
            this.totalUsedTime = totalUsedTime;
        }
    }

    /**
     * One entry per app type. Fore and back totals start at 0. Nothing here ties totalUsedTime or
     * avgUsedTime to the fore and back totals; each is stored as given.
     */
    public static class AppTypeUseTimeRankBean implements Serializable {
        private int appTypeId;
        private String appTypeName;
        private long avgUsedTime;
        private long backTotalUsedTime = 0;
        private Object eachIntervalTimeUsage;
        private long foreTotalUsedTime = 0;
        private long totalUsedTime;

        public int getAppTypeId() {
            return this.appTypeId;
        }

        public String getAppTypeName() {
            // The null-to-empty mapping matches getPkgName in the sibling beans, so the type name
            // is never null to callers.
            String str = this.appTypeName;
            return str == null ? "" : str;
        }

        public long getAvgUsedTime() {
            return this.avgUsedTime;
        }

        public long getBackTotalUsedTime() {
            return this.backTotalUsedTime;
        }

        public Object getEachIntervalTimeUsage() {
            return this.eachIntervalTimeUsage;
        }

        public long getForeTotalUsedTime() {
            return this.foreTotalUsedTime;
        }

        public long getTotalUsedTime() {
            return this.totalUsedTime;
        }

        public void setAppTypeId(int appTypeId) {
            this.appTypeId = appTypeId;
        }

        public void setAppTypeName(String appTypeName) {
            this.appTypeName = appTypeName;
        }

        public void setAvgUsedTime(long avgUsedTime) {
            this.avgUsedTime = avgUsedTime;
        }

        public void setBackTotalUsedTime(long backTotalUsedTime) {
            this.backTotalUsedTime = backTotalUsedTime;
        }

        public void setEachIntervalTimeUsage(Object eachIntervalTimeUsage) {
            this.eachIntervalTimeUsage = eachIntervalTimeUsage;
        }

        public void setForeTotalUsedTime(long foreTotalUsedTime) {
            this.foreTotalUsedTime = foreTotalUsedTime;
        }

        public void setTotalUsedTime(long totalUsedTime) {
            this.totalUsedTime = totalUsedTime;
        }
    }

    /**
     * Same time fields as the type-level entry, plus the package name and label that identify a
     * single app. appTypeId defaults to 0 when not set.
     */
    public static class AppUseTimeRankBean implements Serializable {
        private int appTypeId = 0;
        private long avgUsedTime;
        private long backTotalUsedTime = 0;
        private Object eachIntervalTimeUsage;
        private long foreTotalUsedTime = 0;
        private String label;
        private String pkgName;
        private long totalUsedTime;

        public int getAppTypeId() {
            return this.appTypeId;
        }

        public long getAvgUsedTime() {
            return this.avgUsedTime;
        }

        public long getBackTotalUsedTime() {
            return this.backTotalUsedTime;
        }

        public Object getEachIntervalTimeUsage() {
            return this.eachIntervalTimeUsage;
        }

        public long getForeTotalUsedTime() {
            return this.foreTotalUsedTime;
        }

        public String getLabel() {
            return this.label;
        }

        public String getPkgName() {
            String str = this.pkgName;
            return str == null ? "" : str;
        }

        public long getTotalUsedTime() {
            return this.totalUsedTime;
        }

        public void setAppTypeId(int appTypeId) {
            this.appTypeId = appTypeId;
        }

        public void setAvgUsedTime(long avgUsedTime) {
            this.avgUsedTime = avgUsedTime;
        }

        public void setBackTotalUsedTime(long backTotalUsedTime) {
            this.backTotalUsedTime = backTotalUsedTime;
        }

        public void setEachIntervalTimeUsage(Object eachIntervalTimeUsage) {
            this.eachIntervalTimeUsage = eachIntervalTimeUsage;
        }

        public void setForeTotalUsedTime(long foreTotalUsedTime) {
            this.foreTotalUsedTime = foreTotalUsedTime;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setTotalUsedTime(long totalUsedTime) {
            this.totalUsedTime = totalUsedTime;
        }

        /**
         * Prints the raw pkgName field, so an unset name shows as "null" here even though
         * getPkgName would return an empty string.
         */
        public String toString() {
            return "AppUseTimeRankBean{eachIntervalTimeUsage=" + this.eachIntervalTimeUsage + ", pkgName='" + this.pkgName + "', label='" + this.label + "', totalUsedTime=" + this.totalUsedTime + ", avgUsedTime=" + this.avgUsedTime + ", foreTotalUsedTime=" + this.foreTotalUsedTime + ", backTotalUsedTime=" + this.backTotalUsedTime + ", appTypeId=" + this.appTypeId + '}';
        }
    }

    /**
     * Public fields with no accessors. Identity depends on the package name alone.
     */
    public static class ConcentrationExamine implements Serializable {
        public long concentrationTime;
        public String pkgName;

        /**
         * concentrationTime is ignored. For example, entries for the same package with times 5 and
         * 9 are equal, so a HashSet keeps only the one added first. The getClass check means an
         * instance never equals a subclass instance.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ConcentrationExamine concentrationExamine = (ConcentrationExamine) obj;
            // A null pkgName on either side is compared like any other value, and two null
            // pkgNames are equal. hashCode accepts null.
            return Objects.equals(this.pkgName, concentrationExamine.pkgName);
        }

        /**
         * Hashes only pkgName, in step with equals, so equal entries land in the same hash bucket.
         */
        public int hashCode() {
            return Objects.hash(this.pkgName);
        }
    }

    /**
     * Two independent counters with no derived value and no toString.
     */
    public static class DelayStatBean implements Serializable {
        private long delayTotalMinites;
        private long delayTotalTimes;

        public long getDelayTotalMinites() {
            return this.delayTotalMinites;
        }

        public long getDelayTotalTimes() {
            return this.delayTotalTimes;
        }

        public void setDelayTotalMinites(long delayTotalMinites) {
            this.delayTotalMinites = delayTotalMinites;
        }

        public void setDelayTotalTimes(long delayTotalTimes) {
            this.delayTotalTimes = delayTotalTimes;
        }
    }

    /**
     * Seven public warning counters, each 0 until assigned.
     */
    public static class HealthNoticeBean implements Serializable {
        public int distanceWarns;
        public int liePostureWarns;
        public int lightWarns;
        public int restWarns;
        public int shakeWarns;
        public int sitPostureWarns;
        public int walkWarns;

        public String toString() {
            return "HealthNoticeBean{distanceWarns=" + this.distanceWarns + ", liePostureWarns=" + this.liePostureWarns + ", lightWarns=" + this.lightWarns + ", shakeWarns=" + this.shakeWarns + ", walkWarns=" + this.walkWarns + ", sitPostureWarns=" + this.sitPostureWarns + ", restWarns=" + this.restWarns + '}';
        }
    }

    /**
     * total and avg are stored separately; avg is not computed from total.
     */
    public static class LockStatBean implements Serializable {
        private long avg;
        private Object chatNodes;
        private long total;

        public long getAvg() {
            return this.avg;
        }

        public Object getChatNodes() {
            return this.chatNodes;
        }

        public long getTotal() {
            return this.total;
        }

        public void setAvg(long avg) {
            this.avg = avg;
        }

        public void setChatNodes(Object chatNodes) {
            this.chatNodes = chatNodes;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        /**
         * chatNodes is left out, so only the two numeric fields are printed.
         */
        public String toString() {
            return "LockStatBean{total=" + this.total + ", avg=" + this.avg + '}';
        }
    }

    /**
     * Same fields as LockStatBean but with no toString override, so printing it gives Object's
     * default form.
     */
    public static class NotificationsTotalStatBean implements Serializable {
        private long avg;
        private Object chatNodes;
        private long total;

        public long getAvg() {
            return this.avg;
        }

        public Object getChatNodes() {
            return this.chatNodes;
        }

        public long getTotal() {
            return this.total;
        }

        public void setAvg(long avg) {
            this.avg = avg;
        }

        public void setChatNodes(Object chatNodes) {
            this.chatNodes = chatNodes;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }

    /**
     * Seven public int counters with no methods, all 0 by default. No field of the outer class has
     * this type.
     */
    public static class VelneZoBean implements Serializable {
        public int distanceRemindTimes;
        public int lightRemindTimes;
        public int lyingRemindTimes;
        public int restRemindTimes;
        public int shakeRemindTimes;
        public int sittingRemindTimes;
        public int walkRemindTimes;
    }

    /**
     * Extends the total and average pair with actualTotal and overAvg. Each value is stored
     * exactly as set, and nothing relates them to one another.
     */
    public static class TotalUseTimeStatBean implements Serializable {
        private long actualTotal;
        private long avg;
        /**
         * Declared as Object like the other chatNodes fields, so its runtime type has to be
         * checked before use.
         */
        private Object chatNodes;
        private long overAvg;
        private long total;

        public long getActualTotal() {
            return this.actualTotal;
        }

        public long getAvg() {
            return this.avg;
        }

        public Object getChatNodes() {
            return this.chatNodes;
        }

        public long getOverAvg() {
            return this.overAvg;
        }

        public long getTotal() {
            return this.total;
        }

        public void setActualTotal(long actualTotal) {
            this.actualTotal = actualTotal;
        }

        public void setAvg(long avg) {
            this.avg = avg;
        }

        public void setChatNodes(Object chatNodes) {
            this.chatNodes = chatNodes;
        }

        public void setOverAvg(long overAvg) {
            this.overAvg = overAvg;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }
}
