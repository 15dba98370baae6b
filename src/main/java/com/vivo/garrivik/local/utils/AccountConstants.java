package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.common.ServerConfig;


/**
 * Constants of the time manager's alarms and store requests, with the helpers of
 * {@link TimeManagerUtils} they go with.
 */
public class AccountConstants extends TimeManagerUtils {
    /** The request that answers the types of installed apps, on the healthy-use server. */
    public static final String APP_TYPE_URL = ServerConfig.healthyUseBaseUrl + "/app/type/query";

    public static final int ALARM_APP_STOP_TIME = APP_STOP_TIME_REQUEST_CODE;
    public static final int ALARM_NEW_HOUR = NEW_HOUR_ALARM_CODE;
    public static final int ALARM_WEEK_REPORT = WEEK_REPORT_REQUEST_CODE;
    public static final int ALARM_APP_STOP_TIME_NOTIFY_5_MIN = APP_STOP_TIME_NOTIFY_5_MIN_REQUEST_CODE;
    public static final int ALARM_NEW_DAY = ALARM_ID_NEW_DAY;
    public static final int ALARM_SLEEP_TIME_MODE = ALARM_ID_SLEEP_TIME_MODE;
    public static final int ALARM_SLEEP_TIME_MODE_FORWARD = ALARM_ID_SLEEP_TIME_MODE_FORWARD;
    public static final int ALARM_REPORT_LAST_DAY_USAGE = REPORT_LAST_DAY_USAGE_REQUEST_CODE;
    public static final int ALARM_SAVE_LAST_WEEK_AVERAGE_USED = SAVE_LAST_WEEK_AVERAGE_USED_REQUEST_CODE;
    public static final int ALARM_GET_WEEKLY_APP_TYPE = GET_WEEKLY_APP_TYPE_REQUEST_CODE;
    public static final int ALARM_RETRY_GET_APP_TYPE_FROM_STORE = 1012;

    public static void setAlarm(Context context, String action, long time, int code) {
        scheduleAlarm(context, action, time, code);
    }

}
