/*
 * Hands out cached usage-time helpers for today and for the past seven days. A helper is rebuilt
 * when it is older than timeoutMs (3000 ms by default), or when today's data has been flagged as
 * changed. It is also rebuilt when it is no longer running or enabled and the process runs in the
 * current user. notifyTodayDataChange raises two flags, so the next calls to getTodayHelper and
 * getTodayTimeHelper each rebuild once. getTodayUsageTime combines the two today helpers into one
 * figure, and the remaining accessors forward to these methods.
 */
package babycare2;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;

public class TimeStatsHelperFactory {
    /**
     * Helpers are replaced rather than changed; volatile makes each replacement visible to other
     * threads.
     */
    private static volatile TimeStatsHelper todayHelper;
    private static volatile TimeStatsHelper weekDayHelper;
    private static volatile NewTimeStatsHelper todayTimeHelper;
    /**
     * Set by notifyTodayDataChange and cleared on the next getTodayHelper call that is not the
     * first.
     */
    private static volatile boolean todayDataChanged = false;
    /**
     * Set together with todayDataChanged but cleared by getTodayTimeHelper, so one notification
     * refreshes both today helpers.
     */
    private static volatile boolean todayHelperInvalid = false;
    /**
     * Maximum helper age in milliseconds before a rebuild; it can be changed through setTimeoutMs.
     */
    private static long timeoutMs = 3000;

    /**
     * Wall-clock creation times, compared with Math.abs, so a clock moved back by more than
     * timeoutMs also forces a rebuild.
     */
    private static long todayCreatedAt;
    private static long weekDayCreatedAt;
    private static long todayTimeHelperCreatedAt;

    /**
     * Returns the helper covering getStartTimeForType(TYPE_TODAY) up to the network time. With the
     * default timeout, a helper made at 10:00:00.000 is reused at 10:00:02.500 and rebuilt at
     * 10:00:03.500.
     */
    public static NewTimeStatsHelper getTodayTimeHelper() {
        if (todayTimeHelper == null) {
            synchronized (TimeStatsHelperFactory.class) {
                GarriVikLog.verbose("TimeStatsHelperFactory", "getNewTodayHelper first time new.");
                todayTimeHelper = new NewTimeStatsHelper(CommonAppFeature.getInstance(),
                        getStartTimeForType(TimeStatsHelper.TYPE_TODAY), TimeManagerDateUtils.getNetworkTimeMillis());
                todayTimeHelperCreatedAt = System.currentTimeMillis();
            }
        } else if (Math.abs(System.currentTimeMillis() - todayTimeHelperCreatedAt) > timeoutMs || todayHelperInvalid) {
            todayHelperInvalid = false;
            GarriVikLog.verbose("TimeStatsHelperFactory", "getNewTodayHelper time out new." + MinorsModeManager.getInstance().isMinorModeOn());
            todayTimeHelper = new NewTimeStatsHelper(CommonAppFeature.getInstance(),
                    getStartTimeForType(TimeStatsHelper.TYPE_TODAY), TimeManagerDateUtils.getNetworkTimeMillis());
            todayTimeHelperCreatedAt = System.currentTimeMillis();
        }
        // A helper that is not enabled is rebuilt only if, after the cached user id is refreshed,
        // the process runs in the current user; otherwise the disabled helper is returned.
        if (!todayTimeHelper.isEnabled()) {
            CommonUtils.resetCurrentUserId();
            if (CommonUtils.isRunInCurrentUser()){
                GarriVikLog.verbose("TimeStatsHelperFactory", "getNewTodayHelper currentUser change.");
                todayTimeHelper = new NewTimeStatsHelper(CommonAppFeature.getInstance(),
                        getStartTimeForType(TimeStatsHelper.TYPE_TODAY), TimeManagerDateUtils.getNetworkTimeMillis());
                todayTimeHelperCreatedAt = System.currentTimeMillis();
            }
        }
        return todayTimeHelper;
    }

    // For today: the function open time, kept between today's start and now.
    public static long getStartTimeForType(int type) {
        long time = 0L;
        long startTime = TimeManagerPrefs.getFunctionOpenTime(CommonAppFeature.getInstance());
        if (type == TimeStatsHelper.TYPE_TODAY) {
            // An open time in the future is clamped to now.
            if (startTime > System.currentTimeMillis()) {
                time = System.currentTimeMillis();
            } else {
                // Offset 0 gives the start of today; an earlier open time is raised to it, so a
                // function opened yesterday counts from today's start.
                long todayStartTime = TimeManagerDateUtils.getDayStartMillisOffset(0);
                if (startTime > todayStartTime) {
                    time = startTime;
                } else {
                    time = todayStartTime;
                }
            }
        }
        // The time-change delta is subtracted from every result; for any type other than today the
        // base stays 0, so the result is the negated delta.
        return time - TimeManagerDateUtils.getTimeChangeDelta();
    }

    /**
     * isCache is used only on rebuilds; the first helper is made with the two-argument
     * constructor.
     */
    public static TimeStatsHelper getTodayHelper(boolean isCache) {
        GarriVikLog.verbose("TimeStatsHelperFactory", "getTodayHelper.");
        if (todayHelper == null) {
            synchronized (TimeStatsHelperFactory.class) {
                GarriVikLog.verbose("TimeStatsHelperFactory", "getTodayHelper first time new.");
                todayHelper = new TimeStatsHelper(CommonAppFeature.getInstance(), TimeStatsHelper.TYPE_TODAY);
                todayCreatedAt = System.currentTimeMillis();
            }
        } else if (Math.abs(System.currentTimeMillis() - todayCreatedAt) > timeoutMs || todayDataChanged) {
            todayDataChanged = false;
            GarriVikLog.verbose("TimeStatsHelperFactory", "getTodayHelper time out new." + MinorsModeManager.getInstance().isMinorModeOn());
            todayHelper = new TimeStatsHelper(CommonAppFeature.getInstance(), TimeStatsHelper.TYPE_TODAY, isCache);
            todayCreatedAt = System.currentTimeMillis();
        }
        if (!todayHelper.isUserRunning()) {
            CommonUtils.resetCurrentUserId();
            if (CommonUtils.isRunInCurrentUser()){
                GarriVikLog.verbose("TimeStatsHelperFactory", "getTodayHelper currentUser change.");
                todayHelper = new TimeStatsHelper(CommonAppFeature.getInstance(), TimeStatsHelper.TYPE_TODAY, isCache);
                todayCreatedAt = System.currentTimeMillis();
            }
        }
        return todayHelper;
    }

    public static long getTodayUsageTime() {
        if (TimeManagerUtils.canUseNewTotalTime()) {
            if (TimeManagerPrefs.isSavedDateToday(CommonAppFeature.getInstance())) {
                // When the saved date is today, the smaller of the two totals is returned; for
                // example, totals of 40 and 35 minutes give 35.
                return Math.min(getTodayTimeHelper().getTotalTime(), getTodayHelper(false).getTotalUsedTime());
            }
            return getTodayTimeHelper().getTotalTime();
        }
        // Without support for the new total time, only the older today helper is used.
        return getTodayHelper(false).getTotalUsedTime();
    }

    /**
     * The whole method holds the class lock, so the inner synchronized block adds no further
     * locking. The data-change flags do not apply here, so this helper is rebuilt only on age or a
     * user change.
     */
    public static synchronized TimeStatsHelper getWeekDayHelper(boolean isCache) {
        GarriVikLog.verbose("TimeStatsHelperFactory", "getWeekDayHelper.");
        if (weekDayHelper == null) {
            synchronized (TimeStatsHelperFactory.class) {
                GarriVikLog.verbose("TimeStatsHelperFactory", "getWeekDayHelper first time new.");
                weekDayHelper = new TimeStatsHelper(CommonAppFeature.getInstance(), TimeStatsHelper.TYPE_SEVEN_DAY, isCache);
                weekDayCreatedAt = System.currentTimeMillis();
            }
        } else if (Math.abs(System.currentTimeMillis() - weekDayCreatedAt) > timeoutMs) {
            GarriVikLog.verbose("TimeStatsHelperFactory", "getWeekDayHelper time out new.");
            weekDayHelper = new TimeStatsHelper(CommonAppFeature.getInstance(), TimeStatsHelper.TYPE_SEVEN_DAY, isCache);
            weekDayCreatedAt = System.currentTimeMillis();
        }
        if (!weekDayHelper.isUserRunning()) {
            CommonUtils.resetCurrentUserId();
            if (CommonUtils.isRunInCurrentUser()){
                GarriVikLog.verbose("TimeStatsHelperFactory", "getWeekDayHelper currentUser change.");
                weekDayHelper = new TimeStatsHelper(CommonAppFeature.getInstance(), TimeStatsHelper.TYPE_SEVEN_DAY, isCache);
                weekDayCreatedAt = System.currentTimeMillis();
            }
        }
        return weekDayHelper;
    }


    public static void notifyTodayDataChange() {
        GarriVikLog.logInfo("TimeStatsHelperFactory", "notifyTodayDataChange");
        // Both flags are set so that each today helper rebuilds on its next request, whatever its
        // age.
        todayDataChanged = true;
        todayHelperInvalid = true;
    }

    /**
     * Applies to all three helpers from their next request on.
     */
    public static void setTimeoutMs(long timeoutMs) {
        TimeStatsHelperFactory.timeoutMs = timeoutMs;
    }

    /** The today helper, under the name the provider and the remind code use. */
    public static TimeStatsHelper getTodayLoader(boolean isCache) {
        return getTodayHelper(isCache);
    }

    /**
     * Another name for getTodayHelper.
     */
    public static TimeStatsHelper getInstance(boolean isCache) {
        return getTodayHelper(isCache);
    }

    /** The seven-day helper. */
    public static TimeStatsHelper getPastLoader(boolean isCache) {
        return getWeekDayHelper(isCache);
    }

    /** Today's used time as the time control counts it. */
    public static long getTodayControlTotalUsedTime() {
        return getTodayUsageTime();
    }
}
