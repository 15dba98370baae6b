package babycare2;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.vivo.garrivik.local.bean.AppUsageStats;
import com.vivo.garrivik.local.bean.DelayUsageEventsBean;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Usage statistics of a time range, read once from the system usage events in the constructor.
 * The range is cut into intervals (one hour for today, one day for seven days, or the length the
 * caller gives); interval indices start at 1. Per app it keeps the foreground time and the
 * notifications of each interval (AppUsageStats); for the device the screen-on time, the unlocks
 * and the notifications of each interval.
 */
public class TimeStatsHelper {
    private static final String TAG = "TimeStatsHelper";
    public static final int TYPE_TODAY = 0;
    public static final int TYPE_SEVEN_DAY = 1;
    /** Chart kinds: hourly bars for today, daily bars for seven days. */
    public static final int TYPE_HOURLY = TYPE_TODAY;
    public static final int TYPE_DAILY = TYPE_SEVEN_DAY;

    private static final long HOUR_MILLIS = 3600000L;
    private static final long DAY_MILLIS = 86400000L;

    private final Context context;
    private final long startTime;
    private final long endTime;
    private final long interval;
    private final int type;
    private final int intervalCount;
    private final boolean isCache;

    private boolean userRunning = true;
    private int eventCount;
    private long realStartTime;
    private long screenOnTime;
    private long totalNotifications;

    private final HashMap<String, AppUsageStats> appUsageStatsMap = new HashMap<>();
    private final HashMap<Integer, Long> intervalScreenTimes = new HashMap<>();
    private final HashMap<Integer, Long> intervalCounts = new HashMap<>();
    private final HashMap<Integer, Long> notificationCounts = new HashMap<>();
    private Set<String> needStatApps;

    public TimeStatsHelper(Context context, int type) {
        this(context, type, false);
    }

    public TimeStatsHelper(Context context, int type, boolean isCache) {
        this(context,
                type == TYPE_TODAY ? TimeStatsHelperFactory.getStartTimeForType(TYPE_TODAY) : TimeManagerDateUtils.getDayStartMillisOffset(6),
                TimeManagerDateUtils.getNetworkTimeMillis(),
                type == TYPE_TODAY ? HOUR_MILLIS : DAY_MILLIS, isCache, type);
    }

    public TimeStatsHelper(Context context, long startTime, long endTime, long interval) {
        this(context, startTime, endTime, interval, false);
    }

    public TimeStatsHelper(Context context, long startTime, long endTime, long interval, boolean isCache) {
        this(context, startTime, endTime, interval, isCache, interval >= DAY_MILLIS ? TYPE_SEVEN_DAY : TYPE_TODAY);
    }

    private TimeStatsHelper(Context context, long startTime, long endTime, long interval, boolean isCache, int type) {
        this.context = context;
        this.startTime = startTime;
        this.endTime = Math.max(startTime, endTime);
        this.interval = interval > 0 ? interval : Math.max(1L, this.endTime - startTime);
        this.type = type;
        this.isCache = isCache;
        this.realStartTime = startTime;
        long span = this.endTime - startTime;
        this.intervalCount = (int) Math.max(1L, (span + this.interval - 1) / this.interval);
        for (int i = 1; i <= intervalCount; i++) {
            intervalScreenTimes.put(i, 0L);
            intervalCounts.put(i, 0L);
            notificationCounts.put(i, 0L);
        }
        load();
    }

    private int indexOf(long time) {
        int index = (int) ((time - startTime) / interval) + 1;
        return Math.max(1, Math.min(intervalCount, index));
    }

    private AppUsageStats statsOf(String pkg) {
        AppUsageStats stats = appUsageStatsMap.get(pkg);
        if (stats == null) {
            stats = new AppUsageStats(intervalCount, installStatusOf(pkg), type);
            stats.pkgName = pkg;
            appUsageStatsMap.put(pkg, stats);
        }
        return stats;
    }

    private int installStatusOf(String pkg) {
        boolean installed = InstalledAppsCache.isInstalled(context, pkg, isCache);
        if (!installed) {
            return AppUsageStats.UN_INSTALL_APP;
        }
        if (needStatApps == null) {
            needStatApps = TimeManagerUtils.getNeedStatApps(context);
        }
        return needStatApps != null && needStatApps.contains(pkg)
                ? AppUsageStats.NEED_STATS_INSTALL_APP : AppUsageStats.NOT_NEED_STATS_INSTALL_APP;
    }

    /** Adds [from, to) to the app, split over the intervals it crosses. */
    private void addForeground(AppUsageStats stats, long from, long to) {
        from = Math.max(from, startTime);
        to = Math.min(to, endTime);
        if (to <= from) {
            return;
        }
        stats.foreTotalUsedTime += to - from;
        stats.addTotalTime(to - from);
        long t = from;
        while (t < to) {
            int index = indexOf(t);
            long intervalEnd = Math.min(to, startTime + index * interval);
            if (intervalEnd <= t) {
                intervalEnd = to;
            }
            stats.addAppTime(index, intervalEnd - t);
            t = intervalEnd;
        }
    }

    /** Adds [from, to) of screen-on time, split over the intervals it crosses. */
    private void addScreenOn(long from, long to) {
        from = Math.max(from, startTime);
        to = Math.min(to, endTime);
        if (to <= from) {
            return;
        }
        screenOnTime += to - from;
        long t = from;
        while (t < to) {
            int index = indexOf(t);
            long intervalEnd = Math.min(to, startTime + index * interval);
            if (intervalEnd <= t) {
                intervalEnd = to;
            }
            intervalScreenTimes.put(index, intervalScreenTimes.get(index) + (intervalEnd - t));
            t = intervalEnd;
        }
    }

    private void closeApp(String pkg, long time) {
        AppUsageStats stats = appUsageStatsMap.get(pkg);
        if (stats != null && stats.lastMoveToFTime > 0) {
            addForeground(stats, stats.lastMoveToFTime, time);
            stats.lastMoveToFTime = -1L;
            stats.lastPauseTime = time;
        }
    }

    private void closeAllApps(long time) {
        for (String pkg : appUsageStatsMap.keySet()) {
            closeApp(pkg, time);
        }
    }

    private void load() {
        if (!CommonUtils.isRunInCurrentUser()) {
            GarriVikLog.verbose(TAG, "Not run in current user");
            userRunning = false;
            return;
        }
        UsageStatsManager manager = context.getSystemService(UsageStatsManager.class);
        if (manager == null) {
            return;
        }
        UsageEvents events = manager.queryEvents(startTime, endTime);
        if (events == null) {
            return;
        }
        long screenOnSince = -1L;
        Set<String> activityPkgs = new HashSet<>();
        boolean first = true;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            eventCount++;
            long time = event.getTimeStamp();
            if (first) {
                realStartTime = time;
                first = false;
            }
            String pkg = event.getPackageName();
            switch (event.getEventType()) {
                case UsageEvents.Event.ACTIVITY_RESUMED: {
                    AppUsageStats stats = statsOf(pkg);
                    activityPkgs.add(pkg);
                    if (stats.lastMoveToFTime <= 0) {
                        stats.lastMoveToFTime = time;
                    }
                    stats.lastResumeClassName = event.getClassName() == null ? "" : event.getClassName();
                    stats.lastEventsType = UsageEvents.Event.ACTIVITY_RESUMED;
                    // A screen turned on before the range shows first as a resumed activity.
                    if (screenOnSince < 0 && screenOnTime == 0) {
                        screenOnSince = startTime;
                    }
                    break;
                }
                case UsageEvents.Event.ACTIVITY_PAUSED:
                case UsageEvents.Event.ACTIVITY_STOPPED: {
                    if (pkg != null && appUsageStatsMap.containsKey(pkg) && activityPkgs.contains(pkg)) {
                        closeApp(pkg, time);
                        AppUsageStats stats = appUsageStatsMap.get(pkg);
                        stats.lastPauseClassName = event.getClassName() == null ? "" : event.getClassName();
                        stats.lastEventsType = event.getEventType();
                    } else if (pkg != null && time > startTime) {
                        // Resumed before the range began: it ran from the start.
                        AppUsageStats stats = statsOf(pkg);
                        activityPkgs.add(pkg);
                        addForeground(stats, startTime, time);
                        stats.lastEventsType = event.getEventType();
                    }
                    break;
                }
                case UsageEvents.Event.SCREEN_INTERACTIVE:
                    screenOnSince = time;
                    break;
                case UsageEvents.Event.SCREEN_NON_INTERACTIVE:
                    closeAllApps(time);
                    addScreenOn(screenOnSince >= 0 ? screenOnSince : startTime, time);
                    screenOnSince = -1L;
                    break;
                case UsageEvents.Event.DEVICE_SHUTDOWN:
                    closeAllApps(time);
                    if (screenOnSince >= 0) {
                        addScreenOn(screenOnSince, time);
                    }
                    screenOnSince = -1L;
                    break;
                case UsageEvents.Event.KEYGUARD_HIDDEN: {
                    int index = indexOf(time);
                    intervalCounts.put(index, intervalCounts.get(index) + 1);
                    break;
                }
                case UsageEvents.Event.NOTIFICATION_INTERRUPTION: {
                    int index = indexOf(time);
                    AppUsageStats stats = statsOf(pkg);
                    stats.addAppNotifications(index);
                    stats.addAppNotification(1);
                    notificationCounts.put(index, notificationCounts.get(index) + 1);
                    totalNotifications++;
                    break;
                }
                default:
                    break;
            }
        }
        long end = Math.min(endTime, System.currentTimeMillis());
        closeAllApps(end);
        if (screenOnSince >= 0) {
            addScreenOn(screenOnSince, end);
        }
    }

    public boolean isUserRunning() {
        return userRunning;
    }

    public int getEventCount() {
        return eventCount;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** Every app seen in the range, installed or not. */
    public HashMap<String, AppUsageStats> getAppUsageStatsMap() {
        return appUsageStatsMap;
    }

    /** The apps seen in the range that are installed and counted by the time manager. */
    public HashMap<String, AppUsageStats> getInstalledAppStats() {
        HashMap<String, AppUsageStats> result = new HashMap<>();
        for (Map.Entry<String, AppUsageStats> entry : appUsageStatsMap.entrySet()) {
            if (entry.getValue().installStatus == AppUsageStats.NEED_STATS_INSTALL_APP) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public Map<String, Integer> getInstallStatusMap() {
        Map<String, Integer> result = new HashMap<>();
        for (Map.Entry<String, AppUsageStats> entry : appUsageStatsMap.entrySet()) {
            result.put(entry.getKey(), entry.getValue().installStatus);
        }
        return result;
    }

    /** Package to its time in each interval. */
    public HashMap<String, HashMap<Integer, Long>> getIntervalTimesMap() {
        HashMap<String, HashMap<Integer, Long>> result = new HashMap<>();
        for (Map.Entry<String, AppUsageStats> entry : appUsageStatsMap.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getAppEachIntervalTimeUsage());
        }
        return result;
    }

    /** The app's time in each interval; all zero when the app was not used. */
    public HashMap<Integer, Long> getEachIntervalUsage(String pkgName) {
        AppUsageStats stats = appUsageStatsMap.get(pkgName);
        if (stats != null) {
            return new HashMap<>(stats.getAppEachIntervalTimeUsage());
        }
        HashMap<Integer, Long> empty = new HashMap<>();
        for (int i = 1; i <= intervalCount; i++) {
            empty.put(i, 0L);
        }
        return empty;
    }

    public HashMap<Integer, Long> getAppIntervalUsage(String pkgName) {
        return getEachIntervalUsage(pkgName);
    }

    public long getPkgTotalUsedTime(String pkgName) {
        AppUsageStats stats = appUsageStatsMap.get(pkgName);
        return stats != null ? stats.totalUsedTime : 0L;
    }

    public long getUsageTime(String pkgName) {
        return getPkgTotalUsedTime(pkgName);
    }

    /** Counted apps' foreground time in each interval, each capped at the interval length. */
    public HashMap<Integer, Long> getIntervalTimes() {
        HashMap<Integer, Long> result = new HashMap<>();
        for (int i = 1; i <= intervalCount; i++) {
            result.put(i, 0L);
        }
        for (AppUsageStats stats : appUsageStatsMap.values()) {
            if (stats.installStatus != AppUsageStats.NEED_STATS_INSTALL_APP) {
                continue;
            }
            for (Map.Entry<Integer, Long> entry : stats.getAppEachIntervalTimeUsage().entrySet()) {
                Long value = result.get(entry.getKey());
                if (value != null) {
                    result.put(entry.getKey(), Math.min(interval, value + entry.getValue()));
                }
            }
        }
        return result;
    }

    public long getSumOfIntervalTimes() {
        long sum = 0L;
        for (Long value : getIntervalTimes().values()) {
            sum += value;
        }
        return sum;
    }

    /** Screen-on time of the range. */
    public long getTotalUsedTime() {
        return screenOnTime;
    }

    /** Foreground time of the counted apps, summed over the apps. */
    public long getAppTotalTime() {
        long total = 0L;
        for (AppUsageStats stats : appUsageStatsMap.values()) {
            if (stats.installStatus == AppUsageStats.NEED_STATS_INSTALL_APP) {
                total += stats.totalUsedTime;
            }
        }
        return total;
    }

    /** Screen-on time of each interval. */
    public HashMap<Integer, Long> getIntervalScreenTimes() {
        return intervalScreenTimes;
    }

    /** Unlocks in each interval. */
    public HashMap<Integer, Long> getIntervalCounts() {
        return intervalCounts;
    }

    public long getIntervalCountSum() {
        long sum = 0L;
        for (Long value : intervalCounts.values()) {
            sum += value;
        }
        return sum;
    }

    public HashMap<Integer, Long> getNotificationCounts() {
        return notificationCounts;
    }

    public long getTotalNotifications() {
        return totalNotifications;
    }

    /** Packages seen in the range that are no longer installed. */
    public Set<String> getRemovedPkgs() {
        Set<String> result = new HashSet<>();
        for (Map.Entry<String, AppUsageStats> entry : appUsageStatsMap.entrySet()) {
            if (entry.getValue().installStatus == AppUsageStats.UN_INSTALL_APP) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /** total divided by the intervals with some use; 0 when none has any. */
    public long averageOverActiveDays(HashMap<Integer, Long> intervalUsage, long total) {
        int active = 0;
        if (intervalUsage != null) {
            for (Long value : intervalUsage.values()) {
                if (value != null && value > 0) {
                    active++;
                }
            }
        }
        return active == 0 ? 0L : total / active;
    }

    /** total divided by the intervals of the range that have begun. */
    public long getAverageOfMap(HashMap<Integer, Long> intervalUsage, long total) {
        if (intervalUsage == null || intervalUsage.isEmpty()) {
            return 0L;
        }
        long now = Math.min(endTime, System.currentTimeMillis());
        int begun = Math.min(intervalUsage.size(), Math.max(1, indexOf(now)));
        return total / begun;
    }

    /** Average screen-on time per day with use. */
    public long getAverageUsed() {
        return averageOverActiveDays(intervalScreenTimes, screenOnTime);
    }

    public long getAvgTotalUsedTime() {
        return getAverageUsed();
    }

    public long getSevenAverage() {
        return getAverageUsed();
    }

    public long getPkgSevenDayAverage(String pkgName) {
        AppUsageStats stats = appUsageStatsMap.get(pkgName);
        if (stats == null) {
            return 0L;
        }
        return averageOverActiveDays(stats.getAppEachIntervalTimeUsage(), stats.totalUsedTime);
    }

    /**
     * The app's use while a delay ran: its foreground time between start and end, with the
     * package and both times.
     */
    public static DelayUsageEventsBean getAppDelayUsedTime(Context context, String pkgName, long start, long end) {
        DelayUsageEventsBean bean = new DelayUsageEventsBean();
        bean.packageName = pkgName;
        bean.startTimeStamp = start;
        bean.realTimeStopUse = end;
        if (end > start && start > 0) {
            bean.delayUsedTime = new TimeStatsHelper(context, start, end, end - start).getPkgTotalUsedTime(pkgName);
        }
        return bean;
    }
}
