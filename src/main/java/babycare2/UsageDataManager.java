package babycare2;

import android.content.Context;

/**
 * Brings the cached usage stats up to date: the today stats and, when asked, the seven-day stats
 * are read again from the system.
 */
public class UsageDataManager {
    private static final UsageDataManager INSTANCE = new UsageDataManager();

    private UsageDataManager() {
    }

    public static UsageDataManager getInstance() {
        return INSTANCE;
    }

    public void sync(Context context, boolean today, boolean sevenDays) {
        if (today) {
            TimeStatsHelperFactory.notifyTodayDataChange();
            TimeStatsHelperFactory.getTodayHelper(false);
        }
        if (sevenDays) {
            TimeStatsHelperFactory.getWeekDayHelper(false);
        }
    }
}
