/*
 * Turns time-manager messages 51 to 55 into a low-importance notification that opens
 * TimeManagerActivity, then reports the parameters attached to it. Each case sets a title,
 * content, notification id (10002 to 10006) and parameters. In role 2, cases 52, 53 and 54 also
 * send notifySleep. After the switch, anything still lacking an id, title or content is dropped,
 * so unknown codes and cases that found no content show nothing.
 */
package app.timemanager2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.garrivik.local.bean.SleepTime;
import com.vivo.garrivik.local.bean.SleepTimeItem;
import com.vivo.garrivik.local.heath.R;
import com.vivo.garrivik.local.notification.NotificationUtil;
import com.vivo.garrivik.local.notification.NotificationWrapper;
import com.vivo.garrivik.local.notification.PendingIntentWrapper;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerDateUtils;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.TimeManagerActivity;

import app.timemanager.AppSettingsManager;
import app.timelimit.ui.TimePickerDialog;

import java.util.HashMap;
import java.util.List;

public class TimeNotificationHandler {
    private static final String TAG = "HandlerForNotifications";

    private Context context;

    public TimeNotificationHandler(Context context) {
        this.context = context;
    }


    /**
     * The type argument becomes the title and tickerText becomes the ticker. The notification uses
     * wrapper type 5 with the given id, has no repeat, and is timestamped now.
     */
    public static void showNotification(Context context,
                                               int id,
                                               PendingIntentWrapper contentIntent,
                                               String type,
                                               String tickerText,
                                               String content) {
        NotificationWrapper notifi = new NotificationWrapper(5, id);
        notifi.setWhenTime(System.currentTimeMillis())
                .setContentTitle2(type)
                .setRepeat(false)
                .setImportance(NotificationManager.IMPORTANCE_LOW)
                .setBadge(true)
                .setTicker2(tickerText)
                .setSmallIcon2(R.drawable.ic_app_icon)
                .setContentIntent2(contentIntent)
                .setContentText(content)
                .sendDefault(context);
    }

    /**
     * Does nothing while the time-manager function is off. Each case either returns early or fills
     * the locals that the common code after the switch uses.
     */
    public void handleMessage(Message message) {
        if (!TimeManagerPrefs.isTimeManagerFunctionOn(context)) {
            return;
        }
        String noticeTitle = "";
        String noticeContent = "";
        String pendingPkg;
        String appLabel = "";

        Intent intent = new Intent(context, TimeManagerActivity.class);
        // Intent flags used to open TimeManagerActivity from the notification.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Attached to the pending intent and also passed to reportNotification, so every key set
        // here reaches both.
        HashMap<String, String> params = new HashMap<>();
        // Stays -1 for any code without a case, which the guard after the switch then rejects.
        int id = -1;

        String msgContentTicker = context.getString(R.string.time_manager);

        switch (message.what) {
            // 今日时间即将用完时提醒
            case 51: {
                GarriVikLog.info(TAG, "handleMessage MSG_TOTAL_TIME_OUT_FORWARD");
                noticeTitle = context.getString(R.string.time_manager_total_time_available);
                id = 10002;
                // Which of the two strings is used depends on
                // NotificationUtil.isOriginNotificationOpen().
                noticeContent = NotificationUtil.isOriginNotificationOpen() ? context.getString(R.string.time_manager_today_time_notification_land) : context.getString(R.string.time_manager_today_time_notification_normal);
                params.put("time_manager_start_type", "today");
                params.put("notice_type", "1");
            }
            break;
            // 今日时间用完时提醒
            case 52: {
                GarriVikLog.info(TAG, "handleMessage MSG_TOTAL_TIME_OUT");
                // Cancels the forward warning (id 10002) before posting the time-up notice, so
                // both are not shown together.
                NotificationWrapper.cancel(context, 5, 10002);
                noticeTitle = context.getString(R.string.time_manager_today_time_finished);
                noticeContent = context.getString(R.string.time_manager_will_remove_limit_tomorrow);

                id = 10003;
                params.put("time_manager_start_type", "today");
                params.put("notice_type", "2");
                // A failure in the server call is only logged. The local notification is still
                // shown.
                try {
                    int runModel = TimeManagerPrefs.getTimeManagerRole(context);
                    if (runModel == 2) {
                        TimeManagerHttpUtil.getInstance().notifySleep(context, "", "", "availableTime", null, false);
                    }
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "" + e.getMessage());
                }

            }
            break;
            // 应用即将用完时
            case 53: {
                GarriVikLog.info(TAG, "handleMessage MSG_APP_TIME_OUT_FORWARD");

                // message.obj must carry the package name as a String. An empty or null value ends
                // handling with no notification.
                pendingPkg = (String)message.obj;
                if (TextUtils.isEmpty(pendingPkg)) {
                    return;
                }
                List<String> mTimeForbidPkgList = AppSettingsManager.getTimeForbidPkgList(context);
                // A package already in the stored forbidden list gets no forward warning.
                if (mTimeForbidPkgList != null && mTimeForbidPkgList.contains(pendingPkg)) {
                    return;
                }
                noticeTitle = context.getString(R.string.time_manager_app_time_restrict);

                // The stored label is used first. TimeManagerUtils.getAppLabel is tried only when
                // that is empty.
                appLabel = AppSettingsManager.getStoredAppLabel(context, pendingPkg);
                if(TextUtils.isEmpty(appLabel)) {
                    appLabel = TimeManagerUtils.getAppLabel(context, pendingPkg);
                }
                noticeContent = context.getString(R.string.time_manager_app_sleep_time_notification_normal, appLabel);
                boolean needShowMsg = false;

                BaseBundle data = message.getData();
                if (data != null) {
                    // A value of -2 marks a missing key. The sleep-range text is used only when
                    // both start_time and end_time are present.
                    long startTime = data.getLong("start_time", -2);
                    long endTime = data.getLong("end_time", -2);
                    if ((startTime != -2) && (endTime != -2)) {
                        if (NotificationUtil.isOriginNotificationOpen()) {
                            noticeContent = context.getString(R.string.time_manager_app_sleep_time_notification_land,
                                    TimePickerDialog.formatTimestamp(context, startTime),
                                    TimePickerDialog.formatTimestampWithPrefix(context, endTime, startTime > endTime),
                                    appLabel);
                        } else {
                            noticeContent = context.getString(R.string.time_manager_app_sleep_time_notification_normal, appLabel);
                        }
                        needShowMsg = true;
                    }
                }

                // Without a start and end, the available-time wording replaces the sleep wording
                // set above.
                if (!needShowMsg) {
                    noticeContent = NotificationUtil.isOriginNotificationOpen() ? context.getString(R.string.time_manager_app_available_time_notification_land, appLabel) : context.getString(R.string.time_manager_app_available_time_notification_normal, appLabel);
                }
                id = 10004;
                params.put("package", pendingPkg);
                params.put("label", appLabel);
                params.put("time_manager_start_type", "today");
                params.put("notice_type", "3");
                try {
                    int runModel = TimeManagerPrefs.getTimeManagerRole(context);
                    if (runModel == 2) {
                        TimeManagerHttpUtil.getInstance().notifySleep(context, pendingPkg, appLabel, "", null, false);
                    }
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "" + e.getMessage());
                }
                // The package is set as focused after the notice is built and the server is told.
                TimeManagerUtils.setFocusedPackage(pendingPkg);
            }
            break;
            // 到点睡时
            case 54: {
                GarriVikLog.info(TAG, "handleMessage MSG_SLEEP_TIME");

                // Clears the pending "sleep soon" notice (id 10006) now that sleep time has
                // arrived.
                NotificationWrapper.cancel(context, 5, 10006);

                SleepTime sleepTime = AppSettingsManager.getConfigData(this.context).getSleepTime();
                noticeTitle = context.getString(R.string.time_manager_reach_sleep_time);
                // The nearest item's start and end are added to today's start time for display.
                // When no item is found, the content is empty, so the guard after the switch
                // suppresses the notice. The server call below still runs.
                SleepTimeItem nearestSleepTime = SleepTimeHandler.findNearestSleepItem(sleepTime);
                if (nearestSleepTime != null) {
                    String start2End = TimeManagerDateUtils.formatDateTimeForSleepTime(TimeManagerDateUtils.getDayStartMillisOffset(0) + nearestSleepTime.getStartTime());
                    String endStr = TimeManagerDateUtils.formatDateTimeForSleepTime(TimeManagerDateUtils.getDayStartMillisOffset(0) + nearestSleepTime.getEndTime());
                    noticeContent = start2End + "-" + endStr + context.getString(R.string.time_manager_reach_sleep_time_tips);
                } else {
                    noticeContent = "";
                }
                id = 10005;
                params.put("time_manager_start_type", "today");
                params.put("notice_type", "5");
                params.put("sleepModeAction", "3");

                try {
                    int runModel = TimeManagerPrefs.getTimeManagerRole(context);
                    if (runModel == 2) {
                        TimeManagerHttpUtil.getInstance().notifySleep(context, "", "", "sleepTime", null, false);
                    }
                } catch (Exception e) {
                    GarriVikLog.error(TAG, "" + e.getMessage());
                }
            }
            break;
            // 即将到睡时提醒
            case 55: {

                // Returns early, with no notice, unless a sleep period is about to start.
                boolean isSleepTime = SleepTimeHandler.isSleepStartingSoon(this.context);
                GarriVikLog.info(TAG, "handleMessage MSG_SLEEP_TIME_FORWARD isOnTime: " + isSleepTime);
                if (!isSleepTime) {
                    return;
                }

                noticeTitle = context.getString(R.string.time_manager_sleep_time);
                // Content is set only when isOriginNotificationOpen() is true and an item starting
                // soon is found. If no item is found, the content stays empty and nothing is
                // shown.
                if (NotificationUtil.isOriginNotificationOpen()) {
                    SleepTimeItem startSleepItem = SleepTimeHandler.getSleepItemStartingSoon(this.context);
                    if (startSleepItem != null) {
                        long startTime = startSleepItem.getStartTime();
                        long endTime = startSleepItem.getEndTime();
                        noticeContent = context.getString(R.string.time_manager_sleep_notification_land,
                                TimePickerDialog.formatTimestamp(context, startTime),
                                TimePickerDialog.formatTimestampWithPrefix(context, endTime, startTime > endTime));
                    }
                } else {
                    noticeContent = context.getString(R.string.time_manager_sleep_notification_normal);
                }

                id = 10006;
                params.put("time_manager_start_type", "today");
                params.put("notice_type", "4");
            }
        }


        // Common exit for unhandled codes and for cases that ended up with no title or content.
        if (id < 0 || TextUtils.isEmpty(noticeTitle) || TextUtils.isEmpty(noticeContent)) {
            return;
        }

        // The same id is passed to the pending intent and the notification, along with the
        // parameters set by the case.
        PendingIntentWrapper pendingIntentWrapper = PendingIntentWrapper.create(id, intent, params, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                1);

        // The title is the case-specific noticeTitle, and the ticker is always the time_manager
        // string.
        showNotification(context, id, pendingIntentWrapper, noticeTitle, msgContentTicker, noticeContent);

        //上报
        TimeManagerDataReportUtils.reportNotification(params);
    }
}
