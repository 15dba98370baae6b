/*
 * Drives a weekly usage report and a weekly snapshot of average usage, both timed by alarms that
 * each handler reschedules after it runs. The report path runs at most once per calendar day and
 * acts only on weekday 7 between 18:00 and 21:00. There it arms a randomized app-type fetch and,
 * if the report switch is on, shows a notification comparing this week's daily average with last
 * week's. Last week's value comes from a "week#millis" preference written by the Monday 10:00 save
 * path, with a live computation as a fallback. handleMessage maps five integer codes onto these
 * paths and onto app-type fetches.
 */
package app.timemanager2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import babycare2.TimeStatsHelper;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.notification.PendingIntentWrapper;
import com.vivo.garrivik.local.utils.AppUpgradeUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.HealthUsingCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.TimeManagerDetailActivity;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class WeekReportHandler {
    private static final String TAG = "HandleForWeekReport";
    private static final long DAY_MILLIS = 86400000L;

    /**
     * Codes accepted by handleMessage; RESTART re-arms both the report and the save alarms without
     * doing the work.
     */
    private static final int MSG_WEEK_REPORT_RESTART = 1;
    private static final int MSG_WEEK_REPORT = 2;
    private static final int MSG_SAVE_LAST_WEEK_AVERAGE_USED = 3;
    private static final int MSG_RETRY_GET_APP_TYPE = 4;
    private static final int MSG_WEEKLY_GET_APP_TYPE = 5;

    private Context context;

    public WeekReportHandler(Context context) {
        this.context = context;
    }

    /**
     * Average daily usage over a window ending at the end of the day `days` offsets away. If the
     * function was turned on in the future the window starts now. If it was turned on within this
     * week it starts at that day. Otherwise it starts at offset days + 7.
     */
    private long computeAverageUsed(int days) {
        long millisInWeek = TimeManagerPrefs.getFunctionOpenTime(context);
        long startTime;
        if (millisInWeek > System.currentTimeMillis()) {
            startTime = System.currentTimeMillis();
        } else {
            startTime = TimeManagerDateUtils.getStartOfDay(millisInWeek);
            if (!TimeManagerDateUtils.isWithinWeekOf(TimeManagerDateUtils.normalizeDate(startTime), new Date())) {
                startTime = TimeManagerDateUtils.getDayStartMillisOffset(days + 7);
            }
        }
        // The last argument splits the range into one-day buckets; the end is that day's start
        // plus one day minus 1 ms, the last millisecond of that day.
        TimeStatsHelper timeStatsHelper = new TimeStatsHelper(context, startTime, TimeManagerDateUtils.getDayStartMillisOffset(days) + DAY_MILLIS - 1, DAY_MILLIS);
        return timeStatsHelper.getAverageUsed();
    }

    /**
     * Reads the "week#millis" value and returns millis only when the current week number is
     * exactly one more than the stored one, otherwise 0; empty storage also gives 0.
     */
    private long getSavedLastWeekAverageUsed() {
        String lastWeekAverageUsedValue = TimeManagerDateUtils.getLastWeekAverage(context);

        if (TextUtils.isEmpty(lastWeekAverageUsedValue))
            return 0;
        String[] strings = lastWeekAverageUsedValue.split("#");
        int weekOfYear = 0;
        long lastWeekUsed = 0;
        if (strings != null && strings.length > 0) {
            try {
                weekOfYear = Integer.parseInt(strings[0]);
                // If the value has no '#', strings[1] throws, the exception is logged, and
                // lastWeekUsed stays 0 while the week number is kept.
                lastWeekUsed = Long.parseLong(strings[1]);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            }
        }
        long days = System.currentTimeMillis();
        int newWeekOfYear = TimeManagerDateUtils.getWeekOfYear(days);
        GarriVikLog.logInfo(TAG, "getSavedLastWeekAverageUsed used: " + TimeManagerDateUtils.formatUsageDuration(lastWeekUsed, context) + " newWeekOfYear: "
                + newWeekOfYear + " oldWeekOfYear: " + weekOfYear);
        if (newWeekOfYear - weekOfYear == 1){
            return lastWeekUsed;
        }

        return 0;
    }

    private boolean isThisWeekSaved() {
        String lastWeekAverageUsedValue = TimeManagerDateUtils.getLastWeekAverage(context);
        if (TextUtils.isEmpty(lastWeekAverageUsedValue))
            return false;
        String[] strings = lastWeekAverageUsedValue.split("#");
        int weekOfYear = 0;
        if (strings != null && strings.length > 0) {
            try {
                weekOfYear = Integer.parseInt(strings[0]);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "Exception: " + e.getMessage());
            }
        }
        // Two days back from the Monday 10:00 check lands in the week that just ended, so a stored
        // week equal to it means last week's average is already saved; a failed parse leaves 0 and
        // returns false.
        long days = System.currentTimeMillis() - DAY_MILLIS * 2L;
        int lastWeek = TimeManagerDateUtils.getWeekOfYear(days);
        GarriVikLog.logInfo(TAG, "getThisWeekIsSaved lastWeekAverageUsedValue : " + lastWeekAverageUsedValue + " weekOfYear: " + weekOfYear + " lastWeekOfYear: "
                + lastWeek);
        return weekOfYear > 0 && lastWeek == weekOfYear;
    }

    /**
     * Calendar is lenient, so a date past the month's end rolls into the next month; the result is
     * that day at hour:00:00.000 local time.
     */
    private long getTimeOfDayMillis(int offset, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + offset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    private void handleForWeekReport() {
        // The day marker is saved before the weekday check, so later alarms on the same day do
        // nothing here but still reschedule at the end.
        if (TimeManagerDateUtils.isNewDay(context, "date_key_for_week_report")) {
            TimeManagerDateUtils.saveTodayDate(context, "date_key_for_week_report");
            GarriVikLog.logInfo(TAG, " handleForWeekReport=  ");
            long current = System.currentTimeMillis();

            // After mapping 0 to 7 the value runs 1 to 7; the report window is 18:00 to 21:00 on
            // day 7 of the current week.
            int weekDay = TimeManagerDateUtils.getDayOfWeek() - 1;
            if (weekDay == 0) {
                weekDay = 7;
            }

            long startTime = getTimeOfDayMillis(7 - weekDay, 18);
            long endTime = getTimeOfDayMillis(7 - weekDay, 21);

            if (weekDay == 7) {
                if (current >= startTime && current <= endTime) {
                    Random rand = new Random();
                    int _12_hours = 43200000;
                    // The remainder keeps the random part between 0 and 54,000,000, so the weekly
                    // app-type fetch fires 12 to 27 hours from now.
                    long randomNum = _12_hours + (rand.nextInt(97200000) % (54000001));
                    TimeManagerUtils.scheduleAlarm(context, "com.vivo.garrivik.local.ACTION_GET_WEEKLY_GET_APP_TYPE", randomNum + current, TimeManagerUtils.GET_WEEKLY_APP_TYPE_REQUEST_CODE);

                    GarriVikLog.logInfo(TAG, " weekDay: " + weekDay + " randomNum: " + randomNum + " weekly get type to wait: " + TimeManagerDateUtils.formatDuration(randomNum));

                    boolean switchon = TimeManagerPrefs.isWeekReportSwitchOn(context);
                    if (switchon) {
                        long aveUsedLastWeek = getSavedLastWeekAverageUsed();
                        // A saved value of 10 ms or less counts as missing, and the average is
                        // computed live with offset 6.
                        if (aveUsedLastWeek <= 10){
                            aveUsedLastWeek = computeAverageUsed(6);
                        }

                        long millisInWeek = TimeManagerPrefs.getFunctionOpenTime(context);
                        long startTimeThisWeek;
                        // A function turned on in the future or during this week has no full
                        // previous week, so the comparison value is reset to 0 and no percentage
                        // is shown.
                        if (millisInWeek > System.currentTimeMillis()) {
                            startTimeThisWeek = System.currentTimeMillis();
                            aveUsedLastWeek = 0;
                        }  else {
                            startTimeThisWeek = TimeManagerDateUtils.getStartOfDay(millisInWeek);
                            if (TimeManagerDateUtils.isWithinWeekOf(TimeManagerDateUtils.normalizeDate(startTimeThisWeek), new Date())) {
                                aveUsedLastWeek = 0;
                            } else {
                                startTimeThisWeek = TimeManagerDateUtils.getDayStartMillisOffset(6);
                            }
                        }
                        // This week's average runs from the chosen start up to now in one-day
                        // buckets.
                        TimeStatsHelper timeStatsHelper = new TimeStatsHelper(context, startTimeThisWeek, System.currentTimeMillis(), DAY_MILLIS);
                        long averageUsedThisWeek = timeStatsHelper.getAverageUsed();
                        GarriVikLog.logInfo(TAG, " handleForWeekReport averageUsedLastWeek: " + TimeManagerDateUtils.formatUsageDuration(aveUsedLastWeek, context) + " averageUsedThisWeek: "
                                + TimeManagerDateUtils.formatUsageDuration(averageUsedThisWeek, context));
                        showNotification(averageUsedThisWeek, aveUsedLastWeek);
                    }

                    // The update check runs on the report day whether or not the switch is on;
                    // status 210 triggers a "self_update" notify post.
                    AppUpgradeUtils.checkAppUpdate(true, new OnUpgradeQueryListener() {
                        @Override
                        public void onUpgradeQueryResult(AppUpdateInfo updateInfo) {
                            GarriVikLog.verbose(TAG, "onUpgradeQueryResult stat : " + updateInfo.stat);
                            if (updateInfo.stat == 210) {
                                TimeManagerHttpUtil.getInstance().postChildActionNotify(context, "self_update", null, false);
                            }
                        }
                    });
                }
            }
        }
        // Always re-arms the report alarm, whether or not a report was produced.
        setWeekReportTimer();
    }

    private void saveLastWeekAverageUsed() {
        // Saves only once per week; the timer is re-armed either way.
        boolean isWeekReportValueSaved = isThisWeekSaved();
        if (!isWeekReportValueSaved) {
            long aveUsedLastWeek = computeAverageUsed(0);
            GarriVikLog.logInfo(TAG, "saveLastWeekAverageUsed lastWeekAverageUsedValue: " + TimeManagerDateUtils.formatUsageDuration(aveUsedLastWeek, context));
            TimeManagerDateUtils.saveLastWeekAverage(context, aveUsedLastWeek);
        }
        setSaveLastWeekAverageUsedTimer();
    }

    /**
     * Arms the save alarm for 10:00 on weekday 1.
     */
    private void setSaveLastWeekAverageUsedTimer() {
        long current = System.currentTimeMillis();
        int weekDay = TimeManagerDateUtils.getDayOfWeek() - 1;
        if (weekDay == 0)
            weekDay = 7;

        long timeToWait;
        // On day 1 before 10:00 it waits until 10:00. Later that day it waits 500 ms if the value
        // is not saved yet, otherwise until next week's 10:00.
        if (weekDay == 1){
            long wtime = getTimeOfDayMillis(0, 10);
            if (current >= wtime) {
                boolean isWeekReportValueSaved = isThisWeekSaved();
                if(!isWeekReportValueSaved) {
                    timeToWait = 500;
                } else {
                    // seven days and ten hours
                    long restTime = 640800000L;
                    long currentDayMills = TimeManagerDateUtils.getMillisSinceTodayStart();
                    // Counting from today's midnight, 640,800,000 ms minus the time elapsed today
                    // lands on 10:00 seven days later.
                    timeToWait = restTime - currentDayMills;
                }
            } else {
                timeToWait = wtime - current;
            }
        } else {
            // Offset 8 - weekDay reaches the next day 1; e.g. weekDay 3 gives offset 5, so the
            // alarm is at 10:00 five days from today.
            long wtime = getTimeOfDayMillis( -(weekDay - 8), 10);
            timeToWait = wtime - current;
        }
        GarriVikLog.logInfo(TAG, "setSaveLastWeekAverageUsedTimer weekDay: " + weekDay + " timeToWait: " + TimeManagerDateUtils.formatDuration(timeToWait));
        TimeManagerUtils.scheduleAlarm(context, "com.vivo.garrivik.local.SAVE_LAST_WEEK_AVERAGE_USED", timeToWait + current, TimeManagerUtils.SAVE_LAST_WEEK_AVERAGE_USED_REQUEST_CODE);
    }

    /**
     * Arms the report alarm for day 7 at 18:00 plus a random 0 to 3 hours, so reports fall between
     * 18:00 and 21:00.
     */
    private void setWeekReportTimer() {
        long current = System.currentTimeMillis();
        int weekDay = TimeManagerDateUtils.getDayOfWeek() - 1;
        if (weekDay == 0)
            weekDay = 7;
        Random rand = new Random();
        int _3_hours = 10800000;
        int randomNum = rand.nextInt(_3_hours);

        long timeTowait;
        long weekReportTimeStart = getTimeOfDayMillis(7 - weekDay, 18);
        long weekReportTimeOver = getTimeOfDayMillis(7 - weekDay, 21);
        if (weekDay == 7) {

            // Before the window the day marker is cleared so the coming report is not taken for an
            // already-handled day.
            if (current < weekReportTimeStart) {
                timeTowait = weekReportTimeStart + randomNum - current;
                TimeManagerDateUtils.clearSavedValue(context, "date_key_for_week_report");
            } else if (current > weekReportTimeOver) {
                // six days and eighteen hours
                long restTime = randomNum + 583200000L;
                long currentDayMills = TimeManagerDateUtils.getMillisSinceTodayStart();
                // DAY_MILLIS minus today's elapsed time reaches midnight; 583,200,000 more reaches
                // 18:00 on next week's day 7, plus the random offset.
                timeTowait = restTime + (DAY_MILLIS - currentDayMills);
            } else {
                // Inside the window it fires in 500 ms only if today's report has not run yet;
                // otherwise it waits for next week.
                if (TimeManagerDateUtils.isNewDay(context, "date_key_for_week_report")) {
                    timeTowait = 500;

                } else {
                    long restTime = randomNum + 583200000L;
                    long currentDayMills = TimeManagerDateUtils.getMillisSinceTodayStart();
                    timeTowait = restTime + (DAY_MILLIS - currentDayMills);
                }
            }
        } else {
            // Any other weekday waits until this week's day 7 window and clears the marker so that
            // day counts as new.
            timeTowait = weekReportTimeStart + randomNum - current;
            TimeManagerDateUtils.clearSavedValue(context, "date_key_for_week_report");
        }
        GarriVikLog.logInfo(TAG, "setWeekReportTimer weekDay: " + weekDay + " randomNum: " + randomNum + " timeToWait: " + TimeManagerDateUtils.formatDuration(timeTowait));

        if (timeTowait == 0) {
            return;
        }
        TimeManagerUtils.scheduleAlarm(context, "com.vivo.garrivik.local.WEEK_REPORT", timeTowait + current, TimeManagerUtils.WEEK_REPORT_REQUEST_CODE);
    }

    /**
     * The first argument is the current week's daily average; either value above 24 hours is
     * treated as invalid and nothing is shown.
     */
    private void showNotification(long averageUsedToday, long averageUseLastWeek) {
        if (averageUsedToday > DAY_MILLIS || averageUseLastWeek > DAY_MILLIS) {
            GarriVikLog.error(TAG, "showNotification  averageUsed over 24h");
            return;
        }
        Intent intent = new Intent(context, TimeManagerDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String  message = context.getString(R.string.time_manager_week_report_day_usage, TimeManagerDateUtils.formatUsageDuration(averageUsedToday, context));
        long upOrDown = 0;
        String percent = "";
        // Example: 3 h this week against 2 h last week gives a ratio of 0.50 and "50%" more used;
        // a ratio below 0.01 or above 5 adds no percentage.
        if (averageUseLastWeek > 0) {
            long uandd = averageUsedToday - averageUseLastWeek;
            upOrDown = uandd;
            float ratio = (float) Math.abs(uandd) / averageUseLastWeek;
            BigDecimal bd = new BigDecimal(ratio).setScale(2, BigDecimal.ROUND_HALF_UP);
            double result = bd.doubleValue();
            GarriVikLog.logInfo(TAG, "showNotification result: " + result);
            if (result >= 0.01 && result <= 5) {
                int percentValue = (int) Math.round(result * 100);
                percent = String.format("%d", percentValue) + "%";
                if (uandd > 0) {
                    message += context.getString(R.string.time_manager_week_report_more_used, percent);
                } else {
                    message += context.getString(R.string.time_manager_week_report_less_used, percent);
                }
            }
        }
        message += context.getString(R.string.virus_dialog_to_detail) + "。";
        String titleContent = context.getString(R.string.time_manager_week_report_notification_title);
        String noticeType = context.getString(R.string.time_manager);

        String startType = "seven_days";
        HashMap<String, String> reportContents = new HashMap<>();
        reportContents.put("notice_type", "6");
        reportContents.put("average_duration", averageUsedToday + "");
        // When the change fell outside the shown range, percent is empty and only the sign is
        // reported.
        if (upOrDown != 0) {
            String up = upOrDown > 0 ? ("+" + percent) : ("-" + percent);
            reportContents.put("percent", up);
        }

        // The report is sent before the start type is added, so only the pending intent's map
        // carries "time_manager_start_type".
        TimeManagerDataReportUtils.reportNotification(reportContents);
        reportContents.put("time_manager_start_type", startType);
        // Notification id and request code 10001 are shared, so a new weekly report replaces the
        // previous one.
        PendingIntentWrapper pendingIntent = PendingIntentWrapper.create(10001, intent,
                reportContents, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, 1);
        TimeNotificationHandler.showNotification(context, 10001, pendingIntent, titleContent,
                noticeType, message);
    }

    /**
     * Codes outside the five handled ones are ignored; the report and save cases run on the
     * caller's thread.
     */
    public void handleMessage(int what) {
        switch (what) {
            case MSG_WEEK_REPORT:
                handleForWeekReport();
                break;

            case MSG_SAVE_LAST_WEEK_AVERAGE_USED:
                saveLastWeekAverageUsed();
                break;

            case MSG_WEEK_REPORT_RESTART:
                setWeekReportTimer();
                setSaveLastWeekAverageUsedTimer();
                break;

            case MSG_RETRY_GET_APP_TYPE: {
                GarriVikLog.verbose(TAG, "getAllInstallAPPTypeFromStore: MSG_RETRY_GET_APP_TYPE");
                HealthUsingCommonUtils.fetchAllInstallAppTypes(context, true, false, true);
                break;
            }
            case MSG_WEEKLY_GET_APP_TYPE: {
                GarriVikLog.verbose(TAG, "getAllInstallAPPTypeFromStore: MSG_WEEKLY_GET_APP_TYPE");
                HealthUsingCommonUtils.fetchAllInstallAppTypes(context, true, true, true);
                // The weekly fetch also removes types of uninstalled apps, on the thread pool.
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        TimeManagerUtils.cleanUninstalledTypes(context);
                    }
                });
                break;
            }
        }
    }
}
