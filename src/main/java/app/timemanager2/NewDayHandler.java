/*
 * Performs the once-a-day reset of the time manager. handleMessage reschedules an alarm for just
 * after the next midnight and calls handleNewDay, either only when the date saved under date_key
 * differs from today or unconditionally, then saves today's date. handleNewDay bumps the new_day
 * counter in the global state provider and clears notifications and daily limit and usage state.
 * It then prunes old usage data, rechecks the child's age period where minor mode is supported,
 * and finally queues SevenDayTask. The Context given at construction is shared by all of these
 * steps.
 */
package app.timemanager2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.garrivik.local.bean.GlobalModelBean;
import com.vivo.garrivik.local.common.BackgroundThread;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.garrivik.local.notification.PendingIntentWrapper;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.IOUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.TimeManagerActivity;

import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;

import babycare2.DeviceStatsFlags;
import babycare2.MinorsModeManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class NewDayHandler {
    private Context context;


    public NewDayHandler(Context context) {
        this.context = context;
    }


    /**
     * Only reached from handleNewDay, after a 400 ms post on the background thread; the pool keeps
     * the task's work off that thread.
     */
    private void runSevenDayTask() {
        ThreadUtils.getPool().execute(new SevenDayTask(this));
    }

    private void handleNewDay() {
        updateNewDayState(context);
        NotificationWrapper.cancel(context, 5, 10004);
        TimeManagerUtils.setFocusedPackage(null);
        NotificationWrapper.cancel(context, 5, 10003);
        // Non-local mode refreshes the forbid state with true; local mode runs the plain new-day
        // refresh instead.
        if (!DeviceStatsFlags.isLocalMode()) {
            GarriVikLog.logInfo("HandleForNewDay", "handleForNewDay isOnSleepModeAndAppForbid");
            AppSettingsManager.refreshForbidStateForNewDay(context, true);
        } else {
            GarriVikLog.logInfo("HandleForNewDay", "handleForNewDay");
            AppSettingsManager.refreshStateForNewDay(context);
        }
        AppSettingsManager.resetDailyLimitState(context);
        AppSettingsManager.resetDailyUsageState(context);
        TimeManagerPrefs.clearSavedDate(context);
        // Old usage rows are deleted on the pool and not awaited, so the steps below may run
        // before the deletion finishes.
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                GarriVikLog.logInfo("HandleForNewDay", "handleForNewDay deleteSpecialAppUsageInfoOldData deleteCount = " + AppSettingsManager.deleteSpecialAppUsageInfoOldData(NewDayHandler.this.context));
                AppSettingsManager.deleteAppUsageInfoOldData(NewDayHandler.this.context);
            }
        });
        if (TimeManagerCommonUtils.isMinorModeSupported(context)) {
            updateChildAgePeriod(context);
        }
        // drop data older than 15 days
        AppSettingsManager.deleteDataBefore(context, TimeManagerDateUtils.getNetworkTimeMillis() - 1296000000L);
        TimeManager.getInstance(context).postMessageDelayed(75, 60000L);
        // The seven-day work starts at least 400 ms later on the background handler, after all the
        // calls above have been issued.
        BackgroundThread.getInstance().getHandler().postDelayed(() -> {
            runSevenDayTask();
        }, 400L);


    }
    private void setNewDayTimer() {
        // one day plus 5 seconds, counted from the start of today
        long timeToWait = 86405000L - TimeManagerDateUtils.getMillisSinceTodayStart();
        GarriVikLog.logInfo("HandleForNewDay", "setNewDayTimer timeToWait: " + TimeManagerDateUtils.formatDuration(timeToWait));
        TimeManagerUtils.scheduleAlarm(context, "com.vivo.garrivik.local.NEW_DAY", System.currentTimeMillis() + timeToWait, TimeManagerUtils.ALARM_ID_NEW_DAY);
    }
    /**
     * Increments new_day, taking the value from the last row, or inserts 1 when the query returns
     * no rows; a null cursor changes nothing and provider errors are logged, not thrown.
     */
    private void updateNewDayState(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            Uri uri = ProviderUris.PHONE_GLOBAL_STATE_URI;
            cursor = contentResolver.query(uri, new String[]{"new_day"}, null, null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                ContentValues contentValues = new ContentValues();
                if (count > 0) {
                    int columnIndex = cursor.getColumnIndex("new_day");
                    int oldState = -1;
                    while (cursor.moveToNext()) {
                        oldState = cursor.getInt(columnIndex);
                    }
                    GarriVikLog.logInfo("HandleForNewDay", "updateNewDaySate old state: " + oldState);
                    // Example: a stored 4 becomes 5; the update passes no selection.
                    contentValues.put("new_day", Integer.valueOf(oldState + 1));
                    contentResolver.update(ProviderUris.PHONE_GLOBAL_STATE_URI, contentValues, null, null);
                } else {
                    contentValues.put("new_day", 1);
                    contentResolver.insert(uri, contentValues);
                }
            }
        } catch (Exception e) {
            GarriVikLog.error("HandleForNewDay", "Exception: " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
    }

    /**
     * Message 41 reschedules first and resets only when the saved date differs from today; 42
     * resets unconditionally and then reschedules. Both save today's date last, so a later 41 on
     * the same day skips the reset. Other codes are ignored.
     */
    public void handleMessage(int what) {
        switch (what) {
            case 41:
                setNewDayTimer();
                if (TimeManagerDateUtils.isNewDay(context, "date_key")) {
                    GarriVikLog.logInfo("HandleForNewDay", "isANewDay");
                    handleNewDay();
                }
                TimeManagerDateUtils.saveTodayDate(context, "date_key");
                break;
            case 42:
                handleNewDay();
                setNewDayTimer();
                TimeManagerDateUtils.saveTodayDate(context, "date_key");
                break;
        }
    }
    /**
     * The intent and the app-name string use the stored context, everything else uses the
     * argument. After notification 10010 is shown, minors mode is switched with 0 and true and
     * cause 3 is reported.
     */
    public void showCloseNotification(Context context) {
        Intent intent = new Intent(this.context, TimeManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TimeNotificationHandler.showNotification(context, 10010,
                PendingIntentWrapper.create(10001, intent, null, 603979776, 1),
                context.getString(R.string.minor_mode_close_notification_title),
                this.context.getString(R.string.time_manager),
                context.getString(R.string.minor_mode_close_notification_content));
        MinorsModeManager.getInstance().switchMode(0, true);
        TimeManagerDataReportUtils.reportCauseAccount(3, 0);
    }


    /**
     * Does nothing unless minor mode is enabled. A child role that passes the parent check has its
     * saved birthday parsed as yyyy-MM-dd and, for age group 0, the adult flag uploaded; an empty
     * birthday is skipped and parse or upload errors are logged.
     */
    public void updateChildAgePeriod(Context context) {
        if (TimeManagerCommonUtils.isMinorModeEnabled(context)) {
            if (TimeManagerPrefs.isChildRole(context) && TimeManagerCommonUtils.checkOpenMinorModeForParent(context)) {
                String minorModeChildBirthday = TimeManagerPrefs.getMinorModeChildBirthday(context);
                if (!TextUtils.isEmpty(minorModeChildBirthday)) {
                    try {
                        int ageGroup = TimeManagerDateUtils.getAgeGroup(LocalDate.parse(minorModeChildBirthday, DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                        GarriVikLog.verbose("HandleForNewDay", "updateChildAgePeriod agePeriod = " + ageGroup);
                        if (ageGroup == 0) {
                            TimeManagerHttpUtil.getInstance().uploadChildIsAdult(context, null, false);
                        }
                    } catch (Exception e) {
                        GarriVikLog.error("HandleForNewDay", "updateChildAgePeriod e = " + e);
                    }
                }
            } else {
                // Any other role saves the stored bean's birthday to settings; a result of 0
                // triggers showCloseNotification, and a null bean does nothing.
                GlobalModelBean minorsModeBean = TimeManagerPrefs.getMinorsModeBean(context);
                if (minorsModeBean != null) {
                    if (MinorsModeManager.saveChildBirthdayToSettings(context, minorsModeBean.getChildBirthday(), true) == 0) {
                        showCloseNotification(context);
                    }
                }
            }
        }
    }
}
