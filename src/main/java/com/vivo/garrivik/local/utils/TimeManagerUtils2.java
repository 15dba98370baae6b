package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * Time-manager helpers of the settings screens: open/close the function, app types, alarms
 * (those of {@link TimeManagerUtils}).
 */
public class TimeManagerUtils2 extends TimeManagerUtils {
    /** Request code of the rest-reminder alarm. */
    public static final int reserveRequestCode = 1201;

    public static void setAlarmClock(Context context, String action, long time, int code) {
        setAlarmClock(context, action, time, code, null);
    }

    /** Opens (state 1) or closes (state 0) the time manager in the background. */
    public static void scheduleTask(final Context context, final int state) {
        ThreadUtils.getPool().execute(new Runnable() {
            @Override
            public void run() {
                HealthUsingCommonUtils.resetTimeManagerData(context, state);
            }
        });
    }

    /** Opens the parent's app (installing it first when missing). */
    public static void openGarriVik(Context context) {
        startGarriVik(context);
    }

    public static void resetTopApps(Context context) {
        resetTopAppsFromAssets(context);
    }

    public static void updateAllInstalledAppTypes(Context context, boolean onlyWiFiOn, boolean isFirst, boolean isWeekUpdate) {
        HealthUsingCommonUtils.fetchAllInstallAppTypes(context, onlyWiFiOn, isFirst, isWeekUpdate);
    }

    public static void updateAppTypesFromStore(Context context) {
        HealthUsingCommonUtils.fetchNewInstalledAppTypes(context);
    }

    /** The title's divider shows once the content is scrolled. */
    public static void bindScrollListeners(Context context, View titleView, View header,
                                           ScrollView scrollView, View footer) {
        ScreenAdaptUtils.adaptViews(context, titleView, header, scrollView, footer);
    }
}
