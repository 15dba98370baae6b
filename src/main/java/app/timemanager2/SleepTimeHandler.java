/*
 * Decides whether the current moment lies inside a configured sleep window and schedules alarms
 * for the next boundary. Every handled message runs setSleepModeStartTimer, which first ensures
 * the config holds at least one window and then computes the wait with getSleepWaitTime. It then
 * updates, in this order, the gray screen, the sleep_mode_and_limit_app flag in the global state
 * provider, the alarms and the sleep-mode preference. getSleepWaitTime sets currentSleepType and
 * currentSleepItem and the later steps read them, so those steps must follow it. Windows are
 * millisecond offsets on a two-week timeline built by getBanWindowStart and getBanWindowEnd.
 */
package app.timemanager2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.IOUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import app.restrict.TimeManagerServer;
import app.timemanager.AppSettingsManager;
import app.timemanager.ProviderUris;

import babycare2.DeviceStatsFlags;

import java.util.List;

public class SleepTimeHandler {
    /**
     * 0 outside every window, 1 inside one; reset to 0 at the start of each setSleepModeStartTimer
     * run and then set by getSleepWaitTime.
     */
    private int currentSleepType = 0; //current time in sleep or not in sleep
    private Context context;

    /**
     * Kept across calls: a query with no rows or an error leaves the previous value, initially -1.
     */
    private int oldSleepState = -1;
    public SleepTimeHandler(Context context) {
        this.context = context;
    }

    /**
     * End of the window for weekDay (1..7). When start > end the window crosses midnight and
     * ends on the next day. weekOffset -1 means last week, 1 means next week (+14 days), and anything
     * else means this week (+7 days). Example: 22:00–07:00 on day 1 this week gives 25200000 +
     * 86400000 + 604800000 = 716400000, which is 9 h after its start of 684000000. Equal start and
     * end give a zero-length window.
     */
    public static long getBanWindowEnd(long startTime, long endTime, int weekDay, int weekOffset) {
        // A window that does not cross midnight ends on its start day, hence weekDay − 1; with the
        // this-week shift its end falls on the same day as getBanWindowStart's start.
        int weekInterval = startTime <= endTime ? weekDay - 1 : weekDay;
        long dayOffset = ((long) 86400000) * weekInterval;
        long weekShift = 0L;
        long windowEnd = endTime + dayOffset;
        switch (weekOffset) {
            case -1:
                break;
            case 1:
                weekShift = ((long) 604800000) * 2;
                break;
            default:
                weekShift = 604800000;
                break;
        }
        return windowEnd + weekShift;
    }

    /**
     * True only when the last row's flag is 1.
     */
    private boolean readSleepModeState(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ProviderUris.PHONE_GLOBAL_STATE_URI, new String[]{"sleep_mode_and_limit_app"},
                    null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("sleep_mode_and_limit_app");
                while (cursor.moveToNext()) {
                    oldSleepState = cursor.getInt(columnIndex);
                }
            }
        } catch (Exception e) {
            GarriVikLog.error("HandleForSleepTime", "Exception: " + e.getMessage());
        } finally {
            IOUtils.closeCursor(cursor);
        }
        GarriVikLog.logInfo("HandleForSleepTime", "getIsOnSleepModeAndForbidApp mOldState: " + oldSleepState);
        return oldSleepState == 1;
    }


    /**
     * For each listed weekday it tests this week's and last week's window and returns the first
     * item containing the current offset. Otherwise it keeps the item with the smallest wait to a
     * start, using next week's start once this week's window has passed. Returns null for an empty
     * list or for items with no weekday, and touches no instance state.
     */
    public static SleepTimeItem findNearestSleepItem(SleepTime sleepTime) {
        List<SleepTimeItem> banTimeSectionList = sleepTime.getBanTimeSectionList();
        long millisSinceLastWeekStart = TimeManagerDateUtils.getMillisSinceLastWeekStart();
        SleepTimeItem sleepTimeItem = null;
        long nearestWait = -1;
        int i = 0;
        while (i < banTimeSectionList.size()) {
            SleepTimeItem item = banTimeSectionList.get(i);
            for (int weekDay = 1; weekDay <= 7; weekDay++) {
                if (item.isContainWeekDay(weekDay)) {
                    long banWindowStart = getBanWindowStart(item.getStartTime(), item.getEndTime(), weekDay, 0);
                    long banWindowEnd = getBanWindowEnd(item.getStartTime(), item.getEndTime(), weekDay, 0);
                    long lastWeekWindowStart = getBanWindowStart(item.getStartTime(), item.getEndTime(), weekDay, -1);
                    long lastWeekWindowEnd = getBanWindowEnd(item.getStartTime(), item.getEndTime(), weekDay, -1);
                    // Both bounds are inclusive, so the exact start or end counts as inside.
                    if (millisSinceLastWeekStart >= banWindowStart && millisSinceLastWeekStart <= banWindowEnd) {
                        return item;
                    }
                    // Last week's copy of a day-7 window that crosses midnight ends at 7 days plus
                    // its end time, which reaches into this week.
                    if (millisSinceLastWeekStart >= lastWeekWindowStart && millisSinceLastWeekStart <= lastWeekWindowEnd) {
                        return item;
                    }
                    if (millisSinceLastWeekStart < banWindowStart) {
                        long wait = banWindowStart - millisSinceLastWeekStart;
                        if (wait < nearestWait || nearestWait == -1) {
                            sleepTimeItem = item;
                            nearestWait = wait;
                        }
                    } else if (millisSinceLastWeekStart > banWindowEnd) {
                        long wait = getBanWindowStart(item.getStartTime(), item.getEndTime(), weekDay,
                                1) - millisSinceLastWeekStart;
                        if (wait < nearestWait || nearestWait == -1) {
                            sleepTimeItem = item;
                            nearestWait = wait;
                        }
                    }
                }
            }
            if (nearestWait < 0 && i == banTimeSectionList.size() - 1) {
                nearestWait = 0;
            }
            i++;
        }
        return sleepTimeItem;
    }

    /**
     * Only times of day are compared: the nearest item qualifies when its start is more than
     * 240000 and less than 300000 ms (4 to 5 minutes) ahead. Example: a 22:00 item at 21:55:30
     * gives 79200000 − 78930000 = 270000, so it is returned.
     */
    public static SleepTimeItem getSleepItemStartingSoon(Context context) {
        SleepTime sleepTime = AppSettingsManager.getConfigData(context).getSleepTime();
        SleepTimeItem findNearestSleepItem = findNearestSleepItem(sleepTime);
        if (findNearestSleepItem == null) {
            return null;
        }
        long startTime = findNearestSleepItem.getStartTime() - TimeManagerDateUtils.getMillisSinceTodayStart();
        if (startTime <= 240000 || startTime >= 300000) {
            return null;
        }
        return findNearestSleepItem;
    }


    /**
     * Start of the window for weekDay: start + weekDay days, plus −1 day (last week), +13 days (next
     * week) or +6 days (this week). Example: 22:00 on day 1 this week gives 79200000 + 86400000 +
     * 518400000 = 684000000.
     */
    public static long getBanWindowStart(long startTime, long endTime, int weekDay, int weekOffset) {
        // The three shifts place the same window 7 days apart at each step: weekDay − 1, weekDay +
        // 6 and weekDay + 13 days.
        long weekShift = 0L;
        long windowStart = startTime + (((long) 86400000) * weekDay);
        switch (weekOffset) {
            case -1:
                weekShift = -86400000L;
                break;
            case 1:
                weekShift = 1123200000;
                break;
            default:
                weekShift = 518400000;
                break;
        }
        return windowStart + weekShift;
    }

    /**
     * Returns the milliseconds to the next boundary: inside a window, the time left until its end
     * with currentSleepType 1; otherwise, the wait to the nearest start with currentSleepType 0.
     * currentSleepItem gets the matching or nearest item. An empty list returns -1 and sets
     * neither field.
     */
    private long getSleepWaitTime(SleepTime sleepTime) {
        List<SleepTimeItem> banTimeSectionList = sleepTime.getBanTimeSectionList();
        long millisSinceLastWeekStart = TimeManagerDateUtils.getMillisSinceLastWeekStart();
        long nearestWait = -1;
        for (int i = 0; i < banTimeSectionList.size(); i++) {
            SleepTimeItem item = banTimeSectionList.get(i);
            for (int weekDay = 1; weekDay <= 7; weekDay++) {
                if (item.isContainWeekDay(weekDay)) {
                    long banWindowStart = getBanWindowStart(item.getStartTime(), item.getEndTime(), weekDay,
                            0);
                    long banWindowEnd = getBanWindowEnd(item.getStartTime(), item.getEndTime(), weekDay, 0);
                    long lastWeekWindowStart = getBanWindowStart(item.getStartTime(), item.getEndTime(), weekDay,
                            -1);
                    long lastWeekWindowEnd = getBanWindowEnd(item.getStartTime(), item.getEndTime(), weekDay, -1);
                    if (millisSinceLastWeekStart >= banWindowStart && millisSinceLastWeekStart <= banWindowEnd) {
                        currentSleepType = 1;
                        currentSleepItem = item;
                        // Example: 22:00–07:00 on day 1 spans 684000000 to 716400000; at 700000000
                        // this returns 16400000, which is 4 h 33 min 20 s before 07:00.
                        return banWindowEnd - millisSinceLastWeekStart;
                    }
                    if (millisSinceLastWeekStart >= lastWeekWindowStart && millisSinceLastWeekStart <= lastWeekWindowEnd) {
                        currentSleepType = 1;
                        currentSleepItem = item;
                        return lastWeekWindowEnd - millisSinceLastWeekStart;
                    }
                    if (millisSinceLastWeekStart < banWindowStart) {
                        currentSleepType = 0;
                        long wait = banWindowStart - millisSinceLastWeekStart;
                        if (wait < nearestWait || nearestWait == -1) {
                            currentSleepItem = item;
                            nearestWait = wait;
                        }
                    } else if (millisSinceLastWeekStart > banWindowEnd) {
                        long nextBanWindowStart = getBanWindowStart(item.getStartTime(), item.getEndTime(), weekDay,
                                1);
                        currentSleepType = 0;
                        long wait = nextBanWindowStart - millisSinceLastWeekStart;
                        if (wait < nearestWait || nearestWait == -1) {
                            currentSleepItem = item;
                            nearestWait = wait;
                        }
                    }
                }
            }
            // Items that contain no weekday at all leave the result at 0, not -1.
            if (nearestWait < 0 && i == banTimeSectionList.size() - 1) {
                nearestWait = 0;
            }
        }
        return nearestWait;
    }



    /**
     * Set by getSleepWaitTime: the item containing now, or the one starting soonest.
     */
    SleepTimeItem currentSleepItem;

    /**
     * True only on entering a window: the preference flag is off and is now set. Outside a window
     * the flag is cleared, so the next entry triggers again. Depends on currentSleepType from
     * getSleepWaitTime.
     */
    private boolean isNeedSendNotification() {
        if (currentSleepType == 1) {
            boolean oldStateIsOnSleepMode = TimeManagerPrefs.isSleepModeState(context);
            GarriVikLog.logInfo("HandleForSleepTime", "isNeedSendNotification oldStateIsOnSleepMode: " + oldStateIsOnSleepMode);

            if (!oldStateIsOnSleepMode) {
                TimeManagerPrefs.setSleepModeState(context, true);
                return true;
            }
            return false;
        }
        TimeManagerPrefs.setSleepModeState(context, false);
        return false;
    }
    /**
     * Same 4-to-5-minute test as getSleepItemStartingSoon, returned as a boolean.
     */
    public static boolean isSleepStartingSoon(Context context) {


        SleepTimeItem nearestSleepItem = findNearestSleepItem(AppSettingsManager.getConfigData(context).getSleepTime());
        if (nearestSleepItem == null) {
            return false;
        }
        long startTime = nearestSleepItem.getStartTime() - TimeManagerDateUtils.getMillisSinceTodayStart();
        if (startTime <= 240000 || startTime >= 300000) {
            return false;
        }
        return true;
    }
    /**
     * Gray screen stays on only inside a window with both the sleep time and its gray-screen
     * option opened; every other case, including a null sleepTime, turns it off.
     */
    private void setEnableGrayScreenState(SleepTime sleepTime) {
        boolean enable = true;
        if (!(currentSleepType == 1 && sleepTime != null && sleepTime.isOpened() && sleepTime.isScreenGrayOpened())) {
            enable = false;
        }
        GarriVikLog.logInfo("HandleForSleepTime", "setEnableGrayScreenState enable: " + enable);
        DeviceStatsFlags.setAllDeviceMode(enable);
        TimeManagerUtils.isChildrenModeEnabled(context);
    }

    private void setSleepModeStartTimer(Boolean tellSleepmode) { // called from handler
        GarriVikLog.verbose("HandleForSleepTime", "setSleepModeStartTimer.");
        // Cleared first so that a 1 left from an earlier run cannot reach the closed-config path.
        currentSleepType = 0;
        ConfigData configData = AppSettingsManager.getConfigData(context);
        SleepTime sleepTime = configData.getSleepTime();
        initSleepTimeItems(configData);
        // With sleep time turned off, the provider flag is rewritten only when it reads 1, and
        // because currentSleepType is 0 it is set to 0. Gray screen then turns off and both sleep
        // alarms are cancelled.
        if (!sleepTime.isOpened()) {
            if (currentSleepType == 0) {
                NotificationWrapper.cancel(context, 5, 10005);
                NotificationWrapper.cancel(context, 5, 10006);
            }
            if (readSleepModeState(context)) {
                updateSleepModeState(context, sleepTime);
            }
            setEnableGrayScreenState(sleepTime);


            if (!sleepTime.isOpened()) {
                TimeManagerPrefs.setSleepModeState(context, false);
            } else {
                TimeManagerPrefs.setSleepModeState(context, true);
            }
            TimeManagerUtils.cancelAlarm(context, "com.vivo.garrivik.local.SLEEP_TIME_MODE_FORWARD", TimeManagerUtils.ALARM_ID_SLEEP_TIME_MODE_FORWARD);
            TimeManagerUtils.cancelAlarm(context, "com.vivo.garrivik.local.timemanager.SLEEP_TIME_MODE", TimeManagerUtils.ALARM_ID_SLEEP_TIME_MODE);
            GarriVikLog.verbose("HandleForSleepTime", "sleep return");
            return;
        }
        long sleepWaitTime = getSleepWaitTime(sleepTime);
        GarriVikLog.logInfo("HandleForSleepTime", "sleep timeToWait " + sleepWaitTime + " mCurrentSleepType " + currentSleepType);
        // Notifications 10005 and 10006 are cancelled whenever now lies outside every window.
        if (currentSleepType == 0) {
            NotificationWrapper.cancel(context, 5, 10005);
            NotificationWrapper.cancel(context, 5, 10006);
        }

        setEnableGrayScreenState(sleepTime);
        updateSleepModeState(context, sleepTime);
        // Outside a window with more than 300000 ms to go, the forward alarm is set 300000 ms
        // before the start; with less time it is neither set nor cancelled. Example: a wait of
        // 3600000 sets it 3300000 ms from now.
        if (currentSleepType == 0 && sleepWaitTime > 300000) {
            GarriVikLog.logInfo("HandleForSleepTime", "setSleepModeStartTimer set alarm ALARM_ID_SLEEP_TIME_MODE_FORWARD");
            TimeManagerUtils.scheduleAlarm(context, "com.vivo.garrivik.local.SLEEP_TIME_MODE_FORWARD", (System.currentTimeMillis() + sleepWaitTime) - 300000,
                    TimeManagerUtils.ALARM_ID_SLEEP_TIME_MODE_FORWARD);
        } else if (currentSleepType == 1) {
            GarriVikLog.logInfo("HandleForSleepTime", "setSleepModeStartTimer cancel alarm ALARM_ID_SLEEP_TIME_MODE_FORWARD");
            TimeManagerUtils.cancelAlarm(context, "com.vivo.garrivik.local.SLEEP_TIME_MODE_FORWARD", TimeManagerUtils.ALARM_ID_SLEEP_TIME_MODE_FORWARD);
        }
        // Fires at the window end when inside a window, and at the next start when outside.
        TimeManagerUtils.scheduleAlarm(context, "com.vivo.garrivik.local.timemanager.SLEEP_TIME_MODE", System.currentTimeMillis() + sleepWaitTime, TimeManagerUtils.ALARM_ID_SLEEP_TIME_MODE);
        // Message 3 is sent only when isNeedSendNotification reports a fresh entry into a window.
        if (isNeedSendNotification()) {


            TimeManagerServer.getInstance().getWorkHandler().sendEmptyMessage(3);
        }
    }


    /**
     * Writes 1 when inside a window with a non-null sleepTime, else 0. If the last stored value
     * already matches, it returns early, so DeviceStatsFlags and onSleepModeStateChanged run only
     * on a change or a first insert. A null cursor does nothing and errors are logged.
     */
    private void updateSleepModeState(Context context, SleepTime sleepTime) {
        int newState = 0;
        if (sleepTime != null && currentSleepType == 1) {
            newState = 1;
        }
        ContentResolver contentResolver = context.getContentResolver();
        GarriVikLog.logInfo("HandleForSleepTime", "updateSleepModeSate old state newState: " + newState);
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ProviderUris.PHONE_GLOBAL_STATE_URI, new String[]{"sleep_mode_and_limit_app"},
                    null, null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                ContentValues contentValues = new ContentValues();
                contentValues.put("sleep_mode_and_limit_app", Integer.valueOf(newState));
                if (count > 0) {
                    int columnIndex = cursor.getColumnIndex("sleep_mode_and_limit_app");
                    int oldState = -1;
                    while (cursor.moveToNext()) {
                        oldState = cursor.getInt(columnIndex);
                    }
                    GarriVikLog.logInfo("HandleForSleepTime", "updateSleepModeSate old state: " + oldState + " newState: " + newState);
                    if (oldState == newState) {
                        return;
                    }
                    contentResolver.update(ProviderUris.PHONE_GLOBAL_STATE_URI, contentValues, null, null);
                } else {
                    contentResolver.insert(ProviderUris.PHONE_GLOBAL_STATE_URI, contentValues);
                    GarriVikLog.logInfo("HandleForSleepTime", "updateSleepModeSate insert newState: " + newState);
                }
                // Local mode mirrors the new flag; AppSettingsManager is notified only while
                // DeviceStatsFlags.isSyncEnabled is false.
                DeviceStatsFlags.setLocalMode(newState != 0);
                DeviceStatsFlags.setAllTotalTime(System.currentTimeMillis());
                if (!DeviceStatsFlags.isSyncEnabled()) {
                    AppSettingsManager.onSleepModeStateChanged(context, newState);
                }
            }
        } catch (Exception e) {
            GarriVikLog.errorWithThrowable("HandleForSleepTime", "", e);
        } finally {
            IOUtils.closeCursor(cursor);
        }
    }




    /**
     * Codes 31, 32 and 33 all recompute the whole state through setSleepModeStartTimer, with only
     * 32 passing FALSE; other codes are ignored.
     */
    public void handleMessage(int what) {


        switch (what) {
            case 31:
                GarriVikLog.logInfo("HandleForSleepTime", "MSG_SET_SLEEP_MODE_TIMER");
                setSleepModeStartTimer(Boolean.TRUE);
                break;
            case 32:
                GarriVikLog.logInfo("HandleForSleepTime", "MSG_SET_SLEEP_MODE_TIMER_FROM_SET");
                setSleepModeStartTimer(Boolean.FALSE);
                break;
            case 33:
                GarriVikLog.logInfo("HandleForSleepTime", "MSG_SLEEP_MODE_HANDLE");
                setSleepModeStartTimer(Boolean.TRUE);
                break;
        }
    }
    /**
     * Ensures at least one window and saves the config only when it adds one; a null config or a
     * non-empty list returns unchanged. The first call with the multi-stop-time flag unset sets
     * that flag and copies the legacy single start and end into a new item, with a fresh UUID if
     * its id is the default. Later calls add a blank item instead.
     */
    public void initSleepTimeItems(ConfigData configData) {
        if (configData == null) {
            return;
        }
        SleepTime sleepTime = configData.getSleepTime();
        SleepTimeItem sleepTimeItem = new SleepTimeItem();
        if (!TimeManagerPrefs.isMultiStopTimeSupported(CommonAppFeature.getInstance())) {
            TimeManagerPrefs.setMultiStopTimeSupported(CommonAppFeature.getInstance());
            if (sleepTime.getBanTimeSectionList().size() != 0) {
                return;
            }
            sleepTimeItem.setStartTime(sleepTime.getStartTime());
            sleepTimeItem.setEndTime(sleepTime.getEndTime());
            if (SleepTimeItem.DEFAULT_ID_VALUE.equals(sleepTimeItem.getId())) {
                sleepTimeItem.setId(CommonUtils.generateUuid());
            }
            sleepTime.addStopTime(sleepTimeItem);
        } else {
            if (sleepTime.getBanTimeSectionList().size() != 0) {
                return;
            }
            sleepTime.addStopTime(sleepTimeItem);
        }
        try {
            // A failed save is only logged; the added item stays in the in-memory config.
            AppSettingsManager.saveConfigData(context, configData);
        } catch (Exception e) {
            GarriVikLog.error("HandleForSleepTime", "toJson e: " + e);
        }
        // Saved role 2 also posts the config as ban_time_v2.
        if (TimeManagerPrefs.getSavedRole(context) == 2) {
            TimeManagerHttpUtil.getInstance().postConfig(context, "ban_time_v2", null, true);
        }
    }

}
