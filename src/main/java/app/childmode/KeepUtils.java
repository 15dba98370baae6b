package app.childmode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.vivo.garrivik.local.remind.RemindManager;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

import app.sensor.NotificationSender;

/**
 * Helpers of the eye-care (keep) features: the child-role check, runtime permissions, the screen
 * rotation, the remind screen and the broadcasts that tell the system side about reminders.
 */
public final class KeepUtils {
    private static final String TAG = "KeepUtils";
    /** Sent when a reminder starts; extras remind_type and remind_time. */
    public static final String ACTION_REMIND_START = "com.vivo.garrivik.local.REMIND_START";
    /** Sent when the shown reminder changes; extra remind_type, -1 when none is shown. */
    public static final String ACTION_REMIND_STATUS_CHANGED = "com.vivo.garrivik.local.REMIND_STATUS_CHANGED";
    private static final int REQUEST_STORAGE = 1;

    private KeepUtils() {
    }

    /** The reminders run on the child's own device (role 2). */
    public static boolean isChildMode(Context context) {
        return TimeManagerPrefs.isChildRole(context);
    }

    public static boolean isChild(Context context) {
        return isChildMode(context);
    }

    /** On the child's device the health reminders start switched on. */
    public static boolean needDefaultHealthSetting(Context context) {
        return isChildMode(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    /** Asks for storage access when the app does not have it yet. */
    public static void verifyStoragePermissions(Activity activity) {
        if (!hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    /** Rotation of the default display in degrees: 0, 90, 180 or 270. */
    public static int getScreenRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
        int rotation = display == null ? Surface.ROTATION_0 : display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Opens the full-screen remind through the manager that RemindActivity checks, which knows the
     * types as 1 light, 2 walk and 3 rest: 70/71 light, 50 walk and 10 rest here.
     */
    public static void startRemindActivity(Context context, int remindType) {
        int showType = remindType == 10 ? 3 : remindType == 50 ? 2 : remindType == 70 || remindType == 71 ? 1 : remindType;
        RemindManager.getInstance().showRemindActivity(showType);
    }

    public static void notifyRemindStart(Context context, int remindType, long time) {
        Intent intent = new Intent(ACTION_REMIND_START);
        intent.putExtra("remind_type", remindType);
        intent.putExtra("remind_time", time);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void notifyStatusChanged(Context context, int remindType) {
        Intent intent = new Intent(ACTION_REMIND_STATUS_CHANGED);
        intent.putExtra("remind_type", remindType);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Shows the reminder of the type as a notification. */
    public static void sendRemindNotification(Context context, int remindType) {
        NotificationSender.getInstance(context.getApplicationContext()).showReminder(remindType, null, null, 0, 0L);
    }

    /**
     * Lays the added floating window over the whole screen, display cutout included, and applies
     * the change to the window manager.
     */
    public static void applyWindowLayout(Context context, WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        try {
            windowManager.updateViewLayout(view, layoutParams);
        } catch (IllegalArgumentException e) {
            GarriVikLog.verbose(TAG, "applyWindowLayout view not attached " + e);
        }
    }
}
