/*
 * Keeps the app-limit "stop time" alarms in step with the stored limit settings and sends the
 * five-minute warning broadcast. handleMessage takes one of three message codes and, on a pool
 * thread, calls checkAppStopTime. That method cancels both alarms, computes for every enabled
 * stop-time window how long until its next start or end boundary, and reschedules a warning alarm
 * and a stop alarm from the nearest boundaries. For the warning code it also returns the limit
 * whose boundary is about five minutes away. The caller then finds an installed limitable package
 * covered by that limit and broadcasts a timeout intent for it.
 */
package app.timemanager2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.timemanager.AppSettingsManager;
import com.vivo.garrivik.local.bean.AppLimitSetData;
import com.vivo.garrivik.local.bean.AppSettings;
import com.vivo.garrivik.local.bean.AppState;
import com.vivo.garrivik.local.bean.AppTypeData;
import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.familycare.local.timecontrol.AppTimeServer;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import java.util.List;
import java.util.Map;

/**
 * 具体处理类，主要处理Alarm触发事件
 */
public class AppStopTimeHandler  {
    private static final String TAG = "HandlerForAppForbidStopTime";
    private static final long DAY_MILLIS = 86400000L;

    /**
     * Codes read by handleMessage; only the five-minute code makes checkAppStopTime return a limit
     * instead of null.
     */
    private static final int MSG_APP_STOP_TIME_NOTIFY_5_MIN = 64;
    private static final int MSG_APP_STOP_TIME = 65;
    private static final int MSG_APP_STOP_TIME_RESET = 66;

    /**
     * Milliseconds since the start of today. checkAppStopTime sets it just before its loop, and
     * computeWaitTime reads it, so computeWaitTime gives wrong results if called before that
     * assignment.
     */
    private long currentDayMillis;
    private Context context;

    public AppStopTimeHandler(Context context) {
        this.context = context;
    }

    // 计算离某一时间点的时间差
    private long computeWaitTime(long stopStartTimeMillis, long stopEndTimeMillis) {
        // Both arguments are milliseconds since midnight; the result is the wait until the
        // window's next boundary, its start if the window is still ahead and its end if we are
        // inside it, never negative.
        long timeToWait;
        // 传入的00:00 00:00时间，大于/小于 结尾时间
        if (stopEndTimeMillis < stopStartTimeMillis) {
            // Overnight window, e.g. 17:00 to 08:00 (61,200,000 to 28,800,000). At 20:00
            // (72,000,000) the end moves to tomorrow (115,200,000), so the wait is 43,200,000,
            // twelve hours until 08:00.
            if (currentDayMillis > stopEndTimeMillis) { // 准备-》结束   eg:17~8
                stopEndTimeMillis += DAY_MILLIS;
            } else if (currentDayMillis < stopStartTimeMillis) {
                stopStartTimeMillis -= DAY_MILLIS;
            }
        }// 结束->开始，暂时不用管
        // Example: same 17:00 to 08:00 window at 07:00 (25,200,000). The start became -25,200,000,
        // so we are inside the window and the wait is 28,800,000 - 25,200,000 = 3,600,000, one
        // hour to the end.
        if (stopStartTimeMillis < 0) { // 上面处理,一旦到了这一步，那么stopTime一定小于当前的0点，那么减去是负数
            timeToWait = stopEndTimeMillis - currentDayMillis;
        } else if (stopStartTimeMillis > currentDayMillis) {    //eg：开始>现在
            timeToWait = stopStartTimeMillis - currentDayMillis;
        } else if (stopStartTimeMillis < currentDayMillis && stopEndTimeMillis > currentDayMillis) {   //eg：开始<现在<结束
            timeToWait = stopEndTimeMillis - currentDayMillis;
        } else if (stopEndTimeMillis < currentDayMillis) {  //开始-》结束。。。现在-》次日00:00
            // Window already over today, e.g. 09:00 to 12:00 at 14:00: 32,400,000 + 86,400,000 -
            // 50,400,000 = 68,400,000, nineteen hours until tomorrow's start. Exactly hitting a
            // boundary falls through to 0.
            timeToWait = stopStartTimeMillis + DAY_MILLIS - currentDayMillis;
        } else {
            timeToWait = 0;
        }

        // Only reachable through the first branch when the adjusted end is already past.
        if (timeToWait < 0) {
            timeToWait = 0;
        }

        GarriVikLog.verbose(TAG, "timetowait  = " + timeToWait);

        return timeToWait;
    }

    private AppLimitSetData checkAppStopTime(int what) {
        // Both alarms are cancelled first, so if the limit is off or nothing is enabled, no stale
        // alarm stays armed after the early returns.
        AppSettingsManager.resetAppLimitState(context);

        TimeManagerUtils.cancelAlarm(context, "com.vivo.garrivik.local.APP_STOP_TIME_NOTIFY_5_MIN", TimeManagerUtils.APP_STOP_TIME_NOTIFY_5_MIN_REQUEST_CODE);

        TimeManagerUtils.cancelAlarm(context, "com.vivo.garrivik.local.APP_STOP_TIME", TimeManagerUtils.APP_STOP_TIME_REQUEST_CODE);

        ConfigData configData = AppSettingsManager.getConfigData(context);
        if (configData != null && configData.getAppLimit() != null && configData.getAppLimit().isOpened()) {
            List<AppLimitSetData> limitSetList = AppSettingsManager.getAppLimitSetDataList(context, false);
            if (limitSetList.size() == 0)
                return null;

            // Must be set before computeWaitTime runs in the loop below.
            currentDayMillis = TimeManagerDateUtils.getMillisSinceTodayStart();

            AppLimitSetData stopTimeLimitInfo = null;
            AppLimitSetData notifyNextLimitInfo = null;
            long needToNotifyTime = -1;
            long nextTimeStopTime = -1;
            long winNotifyTime = -1;
            // One pass keeps three minima over windows whose switch is 1: the nearest boundary of
            // any wait, the nearest one more than five minutes away (for the warning alarm) and
            // the nearest one more than 290,000 ms away (the limit returned for the warning).
            for (int i = 0; i < limitSetList.size(); i++) {
                if (limitSetList.get(i).getmStopTimeSwitch() == 1) {   //开关是否 打开
                    AppLimitSetData theLimitData = limitSetList.get(i);
                    long timeToWait = computeWaitTime(theLimitData.getmStopStartTime(), theLimitData.getmStopEndTime());
                    if (nextTimeStopTime == -1 || nextTimeStopTime > timeToWait) {
                        stopTimeLimitInfo = theLimitData;
                        nextTimeStopTime = timeToWait;
                    }
                    // more than five minutes away
                    if (timeToWait > 300000L
                            && (needToNotifyTime == -1 || needToNotifyTime > timeToWait)) {
                        needToNotifyTime = timeToWait;
                    }

                    // The 10-second slack lets a boundary that is about 300,000 ms away when the
                    // warning alarm fires still be picked here, while needToNotifyTime skips it
                    // and aims the next warning at a later boundary.
                    if (timeToWait > 290000L
                            && (winNotifyTime == -1 || winNotifyTime > timeToWait)) {
                        winNotifyTime = timeToWait;
                        notifyNextLimitInfo = theLimitData;
                    }
                }
            }

            if (needToNotifyTime > 300000L) {
                // notify five minutes before the stop time
                long nextTimeToNotify = System.currentTimeMillis() + needToNotifyTime - 300000L;

                GarriVikLog.verbose("HandlerForAppForbidStopTime", "next time to deal app limit stop notify time =" + TimeManagerDateUtils.formatDateTime(nextTimeToNotify) + " nextTimeToNotify " + needToNotifyTime);
                TimeManagerUtils.scheduleAlarmWithExtras(context, "com.vivo.garrivik.local.APP_STOP_TIME_NOTIFY_5_MIN", nextTimeToNotify,
                        TimeManagerUtils.APP_STOP_TIME_NOTIFY_5_MIN_REQUEST_CODE, new Bundle());
            }

            Bundle bundle = null;
            // The stop alarm carries the chosen limit as JSON under "limitData" so its receiver
            // knows which window it belongs to.
            if (nextTimeStopTime != -1) {
                long nextTimeToDeal = System.currentTimeMillis() + nextTimeStopTime;
                GarriVikLog.verbose("HandlerForAppForbidStopTime", "next time to deal app limit stop time =" + TimeManagerDateUtils.formatDateTime(nextTimeToDeal));
                if (null != stopTimeLimitInfo) {
                    bundle = new Bundle();
                    GarriVikLog.verbose("HandlerForAppForbidStopTime", "setAlarmClock appStopResultData limitData:" + stopTimeLimitInfo);
                    bundle.putString("limitData", GsonUtil.toJson(stopTimeLimitInfo));
                }
                TimeManagerUtils.scheduleAlarmWithExtras(context,
                        "com.vivo.garrivik.local.APP_STOP_TIME", nextTimeToDeal,
                        TimeManagerUtils.APP_STOP_TIME_REQUEST_CODE, bundle);
            }

            if (what == MSG_APP_STOP_TIME_NOTIFY_5_MIN) {
                return notifyNextLimitInfo;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Null messages are ignored; unknown codes do nothing. Each known case does its work on the
     * shared thread pool, not on the calling thread.
     */
    public void handleMessage(Message requestMsg)  {
        if (requestMsg == null) {
            return;
        }
        final int what = requestMsg.what;
        switch (what) {
            case MSG_APP_STOP_TIME_NOTIFY_5_MIN: {
                GarriVikLog.logInfo(TAG, "MSG_APP_STOP_TIME_NOTIFY_5_MIN");
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        AppLimitSetData limitData = checkAppStopTime(what);
                        if (limitData == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        String notifyPkg = null;
                        boolean isSupport = TimeManagerPrefs.isChildOrInstallEnabled(context);
                        List<String> pkgs = TimeManagerUtils.getLimitablePackages(context, isSupport, isSupport, isSupport);
                        // Takes the first limitable package that the limit's content covers,
                        // either directly by package name or through the package's type id.
                        for (String pkg : pkgs) {
                            // When the hiboard is on top of the launcher, the hiboard package is
                            // matched in place of the launcher package.
                            if ("com.evmerel.launcher2".equals(pkg)) {
                                if (AppTimeServer.getInstance().isHiboardTop(pkg)) {
                                    pkg = "com.vivo.hiboard";
                                }
                            }

                            if (limitData.getContent().contains(pkg)) {
                                notifyPkg = pkg;
                                break;
                            } else  {
                                AppTypeData dal = AppSettingsManager.getAppTypeData(context, pkg);
                                if (dal != null) {
                                    if (limitData.getContent().contains(String.valueOf(dal.typeId))) {
                                        notifyPkg = pkg;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(notifyPkg)) {
                            Map<String, AppState> appStatsMap = AppSettingsManager.getAppStateMap(context);
                            AppState appState = appStatsMap.get(notifyPkg);
                            // No warning is sent for states 2 and 3 or for packages whose
                            // never-limit switch is on.
                            if(appState != null && (appState.state == 2 || appState.state == 3)) {
                                GarriVikLog.verbose(TAG, "app notify return Pkg:" + notifyPkg+",appState.state:"+appState.state);
                                return;
                            }

                            Map<String, AppSettings> appSettingsMap = AppSettingsManager.getAppSettingsMap(context);
                            AppSettings appSetting = appSettingsMap.get(notifyPkg);
                            if (appSetting != null && appSetting.isNeverLimitSwitchOpened()) {
                                GarriVikLog.verbose(TAG, "app notify return pkg:" + notifyPkg+",appSetting.neverLimitSwitchOpened true.");
                                return;
                            }
                            // Explicit broadcast to this app's own package carrying the package
                            // and the window's start and end times.
                            intent.setPackage(TimeManagerUtils.selfPackage);
                            intent.setAction("vivo.local.intent.action.SECURE_SINGLE_APP_TIMEOUT");
                            intent.putExtra("pkgname", notifyPkg);
                            intent.putExtra("start_time", limitData.getmStopStartTime());
                            intent.putExtra("end_time", limitData.getmStopEndTime());
                            context.sendBroadcast(intent);
                        }

                        GarriVikLog.logInfo(TAG, "MSG_APP_STOP_TIME_NOTIFY_5_MIN notifyPkg:" + notifyPkg);
                    }
                });
                break;
            }
            case MSG_APP_STOP_TIME:
                GarriVikLog.logInfo(TAG, "MSG_APP_STOP_TIME");
                // Message.getData creates an empty Bundle when none was set, so this is non-null
                // and app states are refreshed before the alarms are rescheduled.
                final Bundle data = requestMsg.getData();
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (null != data) {
                            AppSettingsManager.refreshAppState();
                        }
                        checkAppStopTime(what);
                    }
                });
                break;
            case MSG_APP_STOP_TIME_RESET:
                GarriVikLog.logInfo(TAG, "MSG_RESET_APP_STOP_TIME");
                // Only recomputes and reschedules the alarms; no refresh and no broadcast.
                ThreadUtils.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        checkAppStopTime(what);
                    }
                });
                break;
            default:
                break;
        }
    }

}
