package babycare2;

/**
 * Makes the cached usage stats be read again, as after a switch of the minor mode.
 */
public final class AppUsageStats2 {
    private AppUsageStats2() {
    }

    public static void refresh() {
        InstalledAppsCache.invalidate();
        TimeStatsHelperFactory.notifyTodayDataChange();
    }
}
