/*
 * Runnable that NewDayHandler queues on the thread pool after each new-day reset; it fetches the
 * week-day helper with false and logs, rather than rethrows, any exception.
 */
package app.timemanager2;

import babycare2.TimeStatsHelperFactory;

import com.vivo.garrivik.local.utils.GarriVikLog;

class SevenDayTask implements Runnable {
    final NewDayHandler outer;

    SevenDayTask(NewDayHandler owner) {
        this.outer = owner;
    }

    @Override
    public void run() {
        try {
            TimeStatsHelperFactory.getWeekDayHelper(false);
        } catch (Exception e) {
            GarriVikLog.error("HandleForNewDay", "MSG_HANDLE_NEW_DAY_SEVEN_DAY_TIME " + e.getMessage());
        }
    }
}
