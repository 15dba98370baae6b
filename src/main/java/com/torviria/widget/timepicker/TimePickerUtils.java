/*
 * Static helpers shared by the time picker dialog and views: dp-to-pixel conversion, null-guarded
 * layout-listener add and remove, ROM version normalization for version checks, dialog theme
 * choice, text sizes, title font limiting and debug logging. It also declares
 * TimePickerStateListener, whose implementers must provide setCompactLayout; the other two
 * callbacks default to doing nothing.
 */
package com.torviria.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;

import osversion.OsVersionChecker;

public class TimePickerUtils {

    protected interface TimePickerStateListener {
        default void setSlidePosition2(boolean isClose) {}

        default void onPickerModeChanged(int mode) {}

        void setCompactLayout(boolean isCompact);
    }

    /**
     * 设置窗口布局监听
     */
    public static void addLayoutListener(View window, View.OnLayoutChangeListener listener) {
        if (window != null && listener != null) {
            window.addOnLayoutChangeListener(listener);
        }
    }

    protected static int getDefaultTextSize(Context context) {
        return VRomVersionUtils.isGreaterThanVos6_0(context) ? VResUtils.sp2Px(context, 24) : VResUtils.dp2Px(context, 24);
    }

    /**
     * 获取文本尺寸，limit 为 true 时使用较小的尺寸
     */
    protected static int getTextSize(Context context, boolean limit) {
        // Returns 18 when limit is true and 24 otherwise, in sp above the version check (so the
        // size follows the user's font scale) and in dp below it.
        return VRomVersionUtils.isGreaterThanVos6_0(context) ? VResUtils.sp2Px(context, limit ? 18 : 24) : VResUtils.dp2Px(context, limit ? 18 : 24);
    }

    /**
     * dp转为px像素值
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 11dp at density 2.625
        // is 28.875; adding 0.5 gives 29.375, cast to 29.
        return (int) (dp * density + 0.5f);
    }

    protected static int getArrayValue(final int[] arr, int index) {
        // Returns -1 when arr is null or index is at or past its end.
        if (arr == null || arr.length <= index) {
            return -1;
        }
        return arr[index];
    }

    /**
     * 移除布局监听
     */
    public static void removeLayoutListener(View window, View.OnLayoutChangeListener listener) {
        if (window != null && listener != null) {
            window.removeOnLayoutChangeListener(listener);
        }
    }

    /**
     * 限制文本的字体大小
     */
    public static void applyFontSizeLimit(Context context, TextView button) {
        if (button != null) {
            // Limits apply only from dialog ROM 14 on, using level 5.
            if (getRomVersionForDialog(context) >= 14) {
                VFontSizeLimitUtils.resetFontsizeIfneeded(context, button, 5);
            }
        }
    }

    /**
     * 获取系统版本号；国内版本不高于 13 时按 13 处理，非目标机型返回 Float.MAX_VALUE
     */
    public static float getRomVersionForDialog(Context context) {
        float ro = VRomVersionUtils.getMergedRomVersion(context);
        // Domestic versions at or below 13 become 13 (12.5 becomes 13); overseas versions pass
        // through unchanged.
        ro = (VReflectionUtils.isOverSeas() || ro > 13) ? ro : 13;
        // With Float.MAX_VALUE, every "at least" version check in the callers passes and every
        // "below" check fails.
        return !VDeviceUtils.isVivoPhone() ? Float.MAX_VALUE : ro;
    }

    public static int getDialogStyle(Context context) {
        // The time-chooser style takes precedence; otherwise isVosStyle chooses between two dialog
        // styles.
        if (OsVersionChecker.useTimeChooserStyle()) {
            return R.style.Vigour_VDialog_Alert_Mark_TimeChooser;
        }
        return OsVersionChecker.isVosStyle(context) ? com.torviria.widget.dialog.R.style.Vigour_VDialog_Vos_Alert_Mark : com.torviria.widget.dialog.R.style.Vigour_VDialog_Fos_Alert_Fos15;
    }

    /**
     * 输出日志信息
     */
    public static void debugLog(String tag, String msg) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(tag, msg);
        }
    }
}
