package window;

import android.app.StatusBarManager;
import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.vivo.garrivik.local.utils.GarriVikLog;

/**
 * Window helpers of the pad remind overlay: system bar lock, simple mode, and sizing the overlay
 * window to the current display.
 */
public final class RemindWindowUtils {
    private static final String TAG = "RemindWindowUtils";

    private RemindWindowUtils() {
    }

    /**
     * True while the ROM's simple mode ("simple_mode" system setting) is on; 0 or a missing setting
     * means off.
     */
    public static boolean isSimpleMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "simple_mode", 0) == 1;
    }

    /**
     * Frees (true) or locks (false) the status bar pull-down and the home and recents keys while
     * the full-screen remind shows. Needs the system STATUS_BAR permission; without it the call is
     * only logged.
     */
    public static void setSystemBarsEnabled(Context context, boolean enabled) {
        try {
            StatusBarManager manager = (StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE);
            if (manager != null) {
                manager.disable(enabled ? StatusBarManager.DISABLE_NONE
                        : StatusBarManager.DISABLE_EXPAND | StatusBarManager.DISABLE_HOME | StatusBarManager.DISABLE_RECENT);
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "setSystemBarsEnabled " + enabled + " e " + e);
        }
    }

    /**
     * The small remind window spans the display from its top-left corner; the small animation
     * places itself inside it.
     */
    public static void adaptSmallWindow(Context context, WindowManager windowManager, View layout,
                                        WindowManager.LayoutParams params) {
        fitToDisplay(windowManager, layout, params);
    }

    /**
     * The big remind window covers the whole display, system bar areas included.
     */
    public static void adaptBigWindow(Context context, WindowManager windowManager, View layout,
                                      WindowManager.LayoutParams params) {
        fitToDisplay(windowManager, layout, params);
    }

    private static void fitToDisplay(WindowManager windowManager, View layout, WindowManager.LayoutParams params) {
        if (windowManager == null || layout == null || params == null) {
            return;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        params.x = 0;
        params.y = 0;
        params.width = size.x;
        params.height = size.y;
        if (layout.isAttachedToWindow()) {
            windowManager.updateViewLayout(layout, params);
        }
    }
}
