package com.vivo.garrivik.local.remind;

import android.app.Activity;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import com.vivo.garrivik.local.utils.GarriVikLogger;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.view.RemindActivity;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * System UI helpers of the eye-care reminders: status bar lock, immersive window, screen state and
 * the remind screen itself.
 */
public final class SystemUiUtils {
    private static final String TAG = "SystemUiUtils";
    /**
     * Broadcast that tells the system side that the rest remind of a package has been cancelled.
     */
    public static final String ACTION_REST_REMIND_CANCEL = "com.vivo.garrivik.local.REST_REMIND_CANCEL";

    private SystemUiUtils() {
    }

    /**
     * RemindManager's own reminders run only on the child's own device (role 2).
     */
    public static boolean isLocalMode(Context context) {
        return TimeManagerPrefs.isChildRole(context);
    }

    public static boolean isScreenInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    /**
     * Locks (false) or frees (true) the status bar. Needs the system STATUS_BAR permission; without
     * it the call is only logged.
     */
    public static void setStatusBarEnabled(Context context, boolean enabled) {
        try {
            StatusBarManager statusBarManager = (StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE);
            if (statusBarManager != null) {
                statusBarManager.disable(enabled ? StatusBarManager.DISABLE_NONE : StatusBarManager.DISABLE_EXPAND);
            }
        } catch (Exception e) {
            GarriVikLogger.debug(TAG, "setStatusBarEnabled " + enabled + " e " + e);
        }
    }

    public static void startRemindActivity(Context context, int remindType) {
        Intent intent = new Intent(context, RemindActivity.class);
        intent.putExtra("remind_type", remindType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            GarriVikLogger.debug(TAG, "startRemindActivity e " + e);
        }
    }

    /**
     * Tells the system side that the rest remind of packageName was cancelled before its end.
     */
    public static void notifyRestRemindCancel(Context context, String packageName) {
        Intent intent = new Intent(ACTION_REST_REMIND_CANCEL);
        intent.putExtra("packageName", packageName);
        context.sendBroadcast(intent);
    }

    /**
     * Hides the status and navigation bars; a swipe shows them for a moment.
     */
    public static void setImmersiveWindow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Asks the window manager to hand the home key to this window. Only ROMs whose LayoutParams
     * declare FLAG_HOMEKEY_DISPATCHED support it; elsewhere the window is left as it is.
     */
    public static void addHomeKeyControlFlag(Activity activity) {
        try {
            Field field = WindowManager.LayoutParams.class.getField("FLAG_HOMEKEY_DISPATCHED");
            activity.getWindow().addFlags(field.getInt(null));
        } catch (Exception e) {
            GarriVikLogger.debug(TAG, "addHomeKeyControlFlag not supported " + e);
        }
    }

    /**
     * Seconds as mm:ss, e.g. 300 gives "05:00".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
