/*
 * Enforces a daily total-use limit for the device by polling the remaining time through messages
 * on the supplied Handler. startTotalCalculateTime posts one MSG_TOTAL_CALCULATE_TIME message,
 * tagged either as the five-minute warning stage or as the final countdown stage. The owner must
 * route that message back into handleMessage, which broadcasts the warning, marks the day
 * finished, or schedules the next check. The finished state is written both to the stored global
 * state and to the DeviceStatsFlags sync flag, and that flag in turn stops further scheduling.
 * Configuration changes and the start, end and audio events decide whether polling runs, depending
 * on TimeManagerUtils.isDaemonSupportNewTotalTime.
 */
package com.vivo.garrivik.local.timecontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.bean.GlobalStateBean;
import com.vivo.garrivik.local.bean.WeekDaysTime;
import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import app.timemanager.AppSettingsManager;

import babycare2.DeviceStatsFlags;
import babycare2.TimeStatsHelperFactory;
import com.vivo.familycare.local.timecontrol.ForegroundEventObserver;

public class DeviceTimeManager {

    private static final String TAG = "DeviceTimeManager";
    /**
     * Handler what-code for the single pending check; arg1 carries one of the two stage codes
     * below.
     */
    private static final int MSG_TOTAL_CALCULATE_TIME = 30;
    private static final int TIME_CONTROL_MSG_TOTAL_SOON_TIME_UP = 333;
    private static final int TIME_CONTROL_MSG_TOTAL_COUNT_DOWN = 444;
    /**
     * Five minutes: the warning stage aims its timer at the point where this much time is left.
     */
    private static final int PRE_TIMEOUT_MILLS = 300000;
    /**
     * Thirty seconds: below this, a countdown-stage message marks the day as finished.
     */
    private static final int END_COUNTDOWN_THRESHOLD_MILLS = 30000;
    private static final long OS_COUNT_DOWN_TIME_BUFFER = 5000L;

    private final Context context;
    private final Handler handler;

    /**
     * Last seen app-limit switch; a change from true to false in applyConfig resets the per-app
     * limits.
     */
    public boolean limitOpened = false;
    /**
     * Set when the warning broadcast went out, so endTotalCalculateTime knows a notification may
     * need cancelling.
     */
    private boolean timeoutNotified = false;

    private WeekDaysTime weekDaysTime;
    private AppTimeManager stateListener;

    public DeviceTimeManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Today's limit minus today's recorded use; this goes negative once the limit is exceeded, and
     * it needs weekDaysTime to be set.
     */
    private long getTodayRemainTime() {
        long todayUsed = TimeStatsHelperFactory.getTodayUsageTime();
        GarriVikLog.verbose(TAG, "getTodayRemainTime todayTotalUsedTime = " + todayUsed);
        return weekDaysTime.getTodayLimitLength() - todayUsed;
    }

    private void applyConfig(ConfigData configData) {
        try {
            // A null argument means the stored configuration is reloaded.
            if (null == configData) {
                configData = AppSettingsManager.getConfigData(context);
            }

            weekDaysTime = configData.getWeekDayTime();
            // Runs before the limit switch is handled, so the day state reflects the new schedule
            // first.
            refreshDayState();

            boolean isOpen = configData.getAppLimit().isOpened();

            // Only the open-to-closed transition clears the stored per-app limit state (when
            // neither local mode nor the finished flag is set) and restarts the per-app
            // countdowns. stateListener must be set by then; otherwise the exception lands in the
            // catch below.
            if (limitOpened && !isOpen) {
                limitOpened = isOpen;
                if (!DeviceStatsFlags.isLocalMode()
                        && !DeviceStatsFlags.isSyncEnabled()) {
                    AppSettingsManager.clearAppLimitState(context);
                }
                stateListener.updateAppTimeList();
                stateListener.startAllCountDown();
            }

            limitOpened = isOpen;
        } catch (Exception e) {
            // Any failure leaves an empty schedule in place of the previous one.
            weekDaysTime = new WeekDaysTime();
            GarriVikLog.error(TAG, " json parser error " + e.getMessage());
        }
    }

    private void startTotalCalculateTime() {
        if (null == weekDaysTime) {
            weekDaysTime = AppSettingsManager.getConfigData(context).getWeekDayTime();
        }

        // At most one check is pending at a time; callers that want a fresh schedule go through
        // scheduleTimeCheck, which removes the pending check first.
        if (handler.hasMessages(MSG_TOTAL_CALCULATE_TIME)) {
            GarriVikLog.verbose(TAG, "startTotalCalculateTime in Calculating");
            return;
        }

        if (!weekDaysTime.isOpened()) {
            GarriVikLog.verbose(TAG, "startTotalCalculateTime not opened");
            return;
        }

        // The flag holds today's finished state as written by updateDayTimeState, so nothing is
        // scheduled once the day is used up.
        if (DeviceStatsFlags.isSyncEnabled()) {
            GarriVikLog.verbose(TAG, "startTotalCalculateTime isTodayTimeout");
            return;
        }

        long dayTotalRemainTime = getTodayRemainTime();
        GarriVikLog.verbose(TAG, "startTotalCalculateTime dayTotalRemainTime: " + dayTotalRemainTime);

        Message message = handler.obtainMessage();
        message.what = MSG_TOTAL_CALCULATE_TIME;
        // With more than five minutes left, the timer aims at the five-minute mark: 8 minutes left
        // (480000) becomes 180000 until the warning. Otherwise the timer aims at zero.
        if (dayTotalRemainTime > PRE_TIMEOUT_MILLS) {
            message.arg1 = TIME_CONTROL_MSG_TOTAL_SOON_TIME_UP;
            dayTotalRemainTime -= PRE_TIMEOUT_MILLS;
        } else {
            message.arg1 = TIME_CONTROL_MSG_TOTAL_COUNT_DOWN;
        }

        if (dayTotalRemainTime <= 0) {
            handler.sendMessage(message);
        } else {
            // re-check at most every six minutes
            long delayTime = 360000L;
            // Targets within six minutes get the 5-second buffer so the check lands just past
            // them: 180000 gives a 185000 delay. A target of 900000 only waits 360000, and the
            // next check recomputes from there.
            if (dayTotalRemainTime <= 360000L) {
                delayTime = dayTotalRemainTime + OS_COUNT_DOWN_TIME_BUFFER;
            }
            handler.sendMessageDelayed(message, delayTime);
            GarriVikLog.verbose(TAG, "startTotalCalculateTime delayTime = " + delayTime);
        }
    }

    /**
     * Removing the pending check first is required because startTotalCalculateTime returns early
     * while one exists; posting defers the new computation to the handler's thread.
     */
    private void scheduleTimeCheck() {
        endTotalCalculateTime();
        handler.post(this::startTotalCalculateTime);
    }

    /**
     * Writes the finished flag (1 or 0) to the stored global state only when it differs. It stamps
     * the local total time on any change of either the stored or the cached value, and then caches
     * the new state.
     */
    private void updateDayTimeState(boolean state) {
        GlobalStateBean oldState = AppSettingsManager.getGlobalState(context);
        GarriVikLog.logInfo(TAG, "updateDayTimeState oldDBGlobalState:" + oldState);
        // With no stored global state, only the cached flag is updated.
        if (oldState != null) {
            if ((state ? 1 : 0) != oldState.getmPhoneTotalTimeFinished()) {
                oldState.setmPhoneTotalTimeFinished(state ? 1 : 0);
                AppSettingsManager.saveGlobalState(context, oldState);
                DeviceStatsFlags.setLocalTotalTime(System.currentTimeMillis());
            }
        }

        GarriVikLog.logInfo(TAG, "updateDayTimeState oldCacheState:" + DeviceStatsFlags.isSyncEnabled() + " newState:" + state);
        if (DeviceStatsFlags.isSyncEnabled() != state) {
            DeviceStatsFlags.setLocalTotalTime(System.currentTimeMillis());
        }

        DeviceStatsFlags.setSyncEnabled(state);
    }

    /**
     * Stops polling on idle only in the mode where the daemon lacks the new total-time support; in
     * the other mode polling keeps running.
     */
    public void stopCalculateWhenIdle() {
        if (!TimeManagerUtils.isDaemonSupportNewTotalTime()) {
            endTotalCalculateTime();
        }
    }

    public void endTotalCalculateTime() {
        if (handler.hasMessages(MSG_TOTAL_CALCULATE_TIME)) {
            handler.removeMessages(MSG_TOTAL_CALCULATE_TIME);
            GarriVikLog.verbose(TAG, "endTotalCalulateTime");
            // The warning notification is cancelled only when a pending check was removed, a
            // warning had been sent, and the daemon supports the new total time.
            if (timeoutNotified && TimeManagerUtils.isDaemonSupportNewTotalTime()) {
                try {
                    NotificationWrapper.cancel(context, 5, 1 + 10001);
                    timeoutNotified = false;
                } catch (Exception e) {
                    GarriVikLog.verbose(TAG, e.getMessage());
                }
            }
        }
    }

    public void handleTimeMessage(Message msg) {
        if (msg.what == MSG_TOTAL_CALCULATE_TIME) {
            long dayTotalRemainTime = getTodayRemainTime();
            GarriVikLog.verbose(TAG, "TimeHandle day msg.arg1 =" + msg.arg1 + " dayTotalRemainTime: " + dayTotalRemainTime);
            // The warning fires only if a warning-stage message arrives with between four and five
            // minutes left; arriving earlier or later falls to the reschedule branch below.
            if (msg.arg1 == TIME_CONTROL_MSG_TOTAL_SOON_TIME_UP && dayTotalRemainTime > 240000L && dayTotalRemainTime < PRE_TIMEOUT_MILLS) {
                Intent timeoutIntent = new Intent();
                timeoutIntent.setPackage(TimeManagerUtils.selfPackage);
                timeoutIntent.setAction("vivo.local.intent.action.SECURE_TOTAL_TIMEOUT");
                context.sendBroadcast(timeoutIntent);
                GarriVikLog.verbose(TAG, "TimeHandle day send SECURE_TOTAL_TIMEOUT");
                timeoutNotified = true;
                scheduleTimeCheck();
            } else if (msg.arg1 == TIME_CONTROL_MSG_TOTAL_COUNT_DOWN && dayTotalRemainTime < END_COUNTDOWN_THRESHOLD_MILLS) {
                timeoutNotified = false;
                if (weekDaysTime.isOpened()) {
                    GarriVikLog.verbose(TAG, "TimeHandle day send TIME_CONTROL_MSG_COUNT_DOWN");
                    updateDayTimeState(true);
                }
            } else {
                // Covers a stage message that arrived too early, such as a countdown with 100000
                // left after use paused; a new check is computed from the current remaining time.
                scheduleTimeCheck();
            }
        }
    }

    public void updateConfig(ConfigData configData) {
        applyConfig(configData);
    }

    /**
     * True in local mode, or once today's total time is marked finished.
     */
    public boolean isTimeLimitActive() {
        return DeviceStatsFlags.isLocalMode() || DeviceStatsFlags.isSyncEnabled();
    }

    /**
     * Must be set before a configuration closes the app limit, because applyConfig calls it at
     * that point.
     */
    public void setStateListener(AppTimeManager stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * startCalculateIfNeeded and resumeCalculate run under opposite daemon modes, so each event
     * path schedules in exactly one of them.
     */
    public void startCalculateIfNeeded() {
        if (TimeManagerUtils.isDaemonSupportNewTotalTime()) {
            scheduleTimeCheck();
        }
    }

    public void resumeCalculate() {
        if (!TimeManagerUtils.isDaemonSupportNewTotalTime()) {
            scheduleTimeCheck();
        }
    }

    public void refreshDayState() {
        if (weekDaysTime == null || !weekDaysTime.isOpened()) {
            updateDayTimeState(false);
            endTotalCalculateTime();
        } else {
            // Zero or negative remaining time counts as finished: polling stops and the finished
            // state is stored.
            boolean iseTimeout = getTodayRemainTime() <= 0;
            if (iseTimeout) {
                endTotalCalculateTime();
            } else if (ForegroundEventObserver.getInstance().isForegroundActive()) {
                startCalculateIfNeeded();
            }

            updateDayTimeState(iseTimeout);
        }
    }

    public void handleMessage(Message msg) {
        handleTimeMessage(msg);
    }

    /** The device came to the foreground: its total time is counted. */
    public void onTotalTimeStart() {
        // Exactly one of these two calls schedules a check, depending on the daemon mode.
        startCalculateIfNeeded();
        resumeCalculate();
    }

    /** The device went idle: counting stops. */
    public void onTotalTimeEnd() {
        stopCalculateWhenIdle();
    }

    /** Audio playing with the screen off counts as use. */
    public void onScreenOffAudioStart() {
        resumeCalculate();
    }

    public void onScreenOffAudioStop() {
        stopCalculateWhenIdle();
    }

    public void refresh() {
        refreshDayState();
    }

    /** Re-reads today's remaining time after the clock or the usage changed. */
    public void syncTime() {
        refreshDayState();
    }
}
