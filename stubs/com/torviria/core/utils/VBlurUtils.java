// Stand-in for the vendor UI kit's blur helper (not served). Window/view blur is a vendor system
// service: here it is reported as not supported and every blur request answers "failed", so the
// callers fall back to their plain backgrounds. The global switches are kept as set.
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import blur.BlurOptions;
import blur.BlurStateCallback;

public class VBlurUtils {
    private static boolean globalBlurEnabled = false;
    private static boolean globalViewBlurEnabled = false;
    private static boolean globalWindowBlurEnabled = false;

    public static boolean isSystemSupportBlur() {
        return false;
    }

    public static boolean isSystemSupportBlur(Context context) {
        return isSystemSupportBlur();
    }

    public static boolean getGlobalBlurEnabled(Context context) {
        return globalBlurEnabled && isSystemSupportBlur(context);
    }

    public static boolean getGlobalViewBlurEnabled() {
        return globalViewBlurEnabled;
    }

    public static void setGlobalBlurEnabled(boolean enabled) {
        globalBlurEnabled = enabled;
    }

    public static void setGlobalViewBlurEnabled(boolean enabled) {
        globalViewBlurEnabled = enabled;
    }

    public static void setGlobalWindowBlurEnabled(boolean enabled) {
        globalWindowBlurEnabled = enabled;
    }

    /** Alpha (0..1) of the material behind a blurred bar: applied to the view's background. */
    public static void setMaterialAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.mutate().setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    public static void setBlurEffect(View view, int materialType, boolean a, boolean enabled, boolean systemColor,
                                     boolean b, BlurStateCallback callback) {
        report(callback);
    }

    public static void setBlurEffect(View view, int materialType, boolean a, boolean enabled, boolean systemColor,
                                     boolean b, int level, BlurStateCallback callback) {
        report(callback);
    }

    public static void setBlurEffect(View view, int materialType, BlurOptions options, boolean enabled,
                                     boolean systemColor, boolean a, boolean b, BlurStateCallback callback) {
        report(callback);
    }

    private static void report(BlurStateCallback callback) {
        if (callback != null) {
            callback.onBlurResult(isSystemSupportBlur() && globalBlurEnabled);
        }
    }
}
