/*
 * Shows and removes one reminder overlay window drawn over other apps, driven by bundles passed to
 * handleCommand. handleCommand posts a Runnable that reads an action key from the bundle. That
 * action either builds a new FloatingWindowView through showFloatingWindow or releases the current
 * one and removes it through dismissFloatingWindow. The single instance from getInstance keeps the
 * shown view in a field, so showing again first removes the old overlay. Clicking the overlay
 * opens TimeManagerActivity, and closing it removes the window.
 */
package app.restrict;

import app.childmode.KeepUtils;
import app.remind.RemindManager;
import app.sensor.NotificationSender;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityOptionsCompat;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.notification.NotificationUtil;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.garrivik.local.utils.TimeManageCommonUtils;
import com.vivo.garrivik.local.utils.TimeManagerDataReportUtils;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.view.FloatingWindowView;
import com.vivo.garrivik.local.view.TimeManagerActivity;

public class FloatingWindowManager {
    /**
     * The overlay now attached to the window manager, or null when none is shown; set in
     * showFloatingWindow and cleared only after a removeView that succeeds.
     */
    private FloatingWindowView floatingWindowView;

    /**
     * Does nothing without overlay permission or when no view is held; if removeView throws, the
     * error is logged and the field keeps its old value.
     */
    private void dismissFloatingWindow(Context context) {
        GarriVikLog.verbose("FCL.FloatingWindow", "dismissFloatingWindow mFloatingWindowView = " + this.floatingWindowView);
        try {
            if (Settings.canDrawOverlays(context)) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (this.floatingWindowView != null) {
                    GarriVikLog.verbose("FCL.FloatingWindow", "dismissFloatingWindow removeView");
                    windowManager.removeView(this.floatingWindowView);
                    this.floatingWindowView = null;
                }
            }
        } catch (Exception e) {
            GarriVikLog.error("FCL.FloatingWindow", "dismissFloatingWindow error" + e.getMessage());
        }
    }

    /**
     * Formats a duration as minutes, then zero-padded seconds, with a 0 put before the minutes;
     * for example 300000 ms gives 5 minutes and 0 seconds, so "05:00". Zero or negative input
     * returns "00:00".
     */
    private String formatTime(long millis) {
        if (millis <= 0) {
            return "00:00";
        }
        long minutes = millis / 60000;
        String secondText = "";
        String minuteText = "" + minutes;
        // Seconds within the current minute, e.g. 75000 ms gives 75 % 60 = 15.
        long seconds = (millis / 1000) % 60;
        if (seconds >= 10) {
            secondText = "" + seconds;
        } else if (seconds >= 0) {
            secondText = "0" + seconds;
        }
        return "0" + minuteText + ":" + secondText;
    }

    /**
     * Returns the instance built by the holder class, which is loaded on the first call.
     */
    public static synchronized FloatingWindowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void showFloatingWindow(final Context context, String reminderString, String reminderCategory, int reminderPicture, int reminderType, final int clickReportType) {
        // For type 10 with island and origin notifications on, the reminder goes through
        // NotificationSender instead of an overlay, with a fixed "05:00" time text; the last
        // argument is 3000 when origin notifications are off and 0 otherwise.
        if (NotificationUtil.isIslandAndOriginOpen() && reminderType == 10) {
            NotificationSender.getInstance(context.getApplicationContext()).showReminder(reminderType, reminderCategory, formatTime(300000), reminderPicture, !NotificationUtil.isOriginNotificationOpen() ? 3000L : 0L);
            return;
        }
        boolean isChild = KeepUtils.isChild(context);
        boolean isMinorModeEnable = TimeManageCommonUtils.isMinorModeEnable(context);
        GarriVikLog.verbose("FCL.FloatingWindow", "showFloatingWindow + isChild = " + isChild + " isMinorModeEnable = " + isMinorModeEnable);
        // Type 10 can always scroll; other types can only when the device is in neither child mode
        // nor minor mode.
        final boolean canScroll = reminderType == 10 || (!isChild && !isMinorModeEnable);
        GarriVikLog.verbose("FCL.FloatingWindow", "showFloatingWindow + (Settings.canDrawOverlays(this)) = " + Settings.canDrawOverlays(context) + ",canScroll =" + canScroll);
        // Without overlay permission nothing is shown and no report is sent.
        if (Settings.canDrawOverlays(context)) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Removing the old view first keeps at most one overlay tracked; otherwise the earlier
            // view would stay attached with no reference left to remove it.
            if (this.floatingWindowView != null) {
                dismissFloatingWindow(context);
            }
            this.floatingWindowView = new FloatingWindowView(context.getApplicationContext(), reminderString, reminderCategory, reminderPicture, canScroll);
            GarriVikLog.verbose("FCL.FloatingWindow", "showFloatingWindow mFloatingWindowView = " + this.floatingWindowView);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // An application overlay anchored at the top, sized to its content and placed 14 dp
            // down; FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.windowAnimations = R.style.FloatingWindowAnimationTransparent;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.x = 0;
            layoutParams.y = CommonUtils.dpToPx(context, 14.0f);
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.floatingWindowView.findViewById(R.id.frame).setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    GarriVikLog.verbose("FCL.FloatingWindow", "showFloatingWindow onClick");
                    // No new launch when TimeManagerActivity is already on top.
                    if (TimeManagerUtils.isTimeManagerActivityOnTop(context.getApplicationContext())) {
                        return;
                    }
                    Intent intent = new Intent(context.getApplicationContext(), TimeManagerActivity.class);
                    // NEW_TASK lets the start work from a non-activity context, and CLEAR_TOP
                    // reuses an instance already in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("reminder_notification_click_report_type", clickReportType);
                    intent.putExtra("notice_report_type", 3);
                    // In multi-task mode the launch options carry addTaskToMain set to true; a
                    // null bundle still starts the activity, just without that option.
                    if (TimeManagerUtils.isMultiTaskModeOn()) {
                        Bundle bundle = ActivityOptionsCompat.makeBasic().toBundle();
                        if (bundle != null) {
                            bundle.putBoolean("android:activity.addTaskToMain", true);
                        }
                        context.startActivity(intent, bundle);
                    } else {
                        context.startActivity(intent);
                    }
                }
            });
            this.floatingWindowView.setFloatingWindowViewListener(new FloatingWindowView.FloatingWindowViewListener() {
                @Override // com.vivo.garrivik.local.view.FloatingWindowView.FloatingWindowViewListener
                public void onClose(String text) {
                    String notificationString;
                    // The current remind type is reset to -1 only when origin notifications are
                    // off.
                    if (!NotificationUtil.isOriginNotificationOpen()) {
                        RemindManager.getInstance().setCurrentRemindType(-1);
                    }
                    FloatingWindowManager.this.dismissFloatingWindow(context);
                    // Types 30, 50, 60, 70 and 71 map to short reminder strings, and any other
                    // type keeps reminderString; the result is only written to the log.
                    int type = reminderType;
                    if (type == 30) {
                        notificationString = context.getString(R.string.remind_do_not_lay_to_look_short);
                    } else if (type == 50) {
                        notificationString = context.getString(R.string.remind_do_not_look_when_walk_short);
                    } else if (type == 60) {
                        notificationString = context.getString(R.string.remind_screen_shake_short);
                    } else if (type == 70) {
                        notificationString = context.getString(R.string.remind_light_too_dark_short);
                    } else {
                        notificationString = type == 71 ? context.getString(R.string.remind_light_too_bright_short) : reminderString;
                    }
                    GarriVikLog.verbose("FCL.FloatingWindow", "reminderType=" + reminderType + " reminderCategory = " + reminderCategory + " reminderNotificationString = " + notificationString + " reminderPicture = " + reminderPicture);
                }
            });
            windowManager.addView(this.floatingWindowView, layoutParams);
            KeepUtils.applyWindowLayout(context, windowManager, this.floatingWindowView, layoutParams);
            // Reported only when a click report type was supplied, since -1 is the bundle default;
            // the last argument is 1 for role 2 and 0 for any other role.
            if (clickReportType != -1) {
                TimeManagerDataReportUtils.reportTypeNoticeAlt(clickReportType, 3, TimeManagerPrefs.getTimeManagerRole(context.getApplicationContext()) != 2 ? 0 : 1);
            }
        }
    }

    public void handleCommand(final Context context, final Bundle bundle) {
        GarriVikLog.verbose("FCL.FloatingWindow", "FloatingWindowService onStartCommand ");
        // Without overlay permission, the system overlay settings page for this package is opened,
        // but the command is still posted; showFloatingWindow then shows nothing.
        if (!Settings.canDrawOverlays(context)) {
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        ThreadUtils.postToMain(new Runnable() {
            private void dealFloatingWindow(Bundle data) {
                // A null bundle is ignored; missing ints default to -1, missing strings to an
                // empty string, and reminder_category to null.
                if (data != null) {
                    String action = data.getString("action", "");
                    String reminderString = data.getString("reminder_string", "");
                    int reminderType = data.getInt("reminder_type", -1);
                    int reminderPicture = data.getInt("reminder_pic", -1);
                    int clickReportType = data.getInt("reminder_notification_click_report_type", -1);
                    String reminderCategory = data.getString("reminder_category");
                    GarriVikLog.verbose("FCL.FloatingWindow", "dealFloatingWindow action = " + action);
                    // Only these two action values do anything; any other action is ignored.
                    if ("show_flowting_window".equals(action)) {
                        FloatingWindowManager.this.showFloatingWindow(context, reminderString, reminderCategory, reminderPicture, reminderType, clickReportType);
                    } else if ("dismiss_flowting_window".equals(action)) {
                        // Releasing the view and clearing its listener before removal means it can
                        // no longer reach onClose in this manager.
                        if (FloatingWindowManager.this.floatingWindowView != null) {
                            FloatingWindowManager.this.floatingWindowView.release();
                            FloatingWindowManager.this.floatingWindowView.setFloatingWindowViewListener(null);
                        }
                        FloatingWindowManager.this.dismissFloatingWindow(context);
                    }
                }
            }

            @Override // java.lang.Runnable
            public void run() {
                dealFloatingWindow(bundle);
            }
        });
    }

    /**
     * Holds the single instance; the JVM creates it once, on first access to this holder.
     */
    private static class SingletonHolder {
        private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();
    }

    private FloatingWindowManager() {
    }
}
