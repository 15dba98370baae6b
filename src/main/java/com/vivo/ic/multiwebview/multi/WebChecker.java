/*
 * Tracks whether the V5 engine ("singularity") is in use, in one static flag that starts false. A
 * static initializer records once, at class load, whether a chromium adapter class is present on
 * the classpath. setSingularityEnable changes the flag only when the requested value differs from
 * the current one and a context is given. When the adapter is present, enabling just sets the
 * flag; otherwise the V5 loader is asked. Readers such as WebViewCreator see whatever value the
 * flag holds at the moment they call isSingularityEnabled.
 */
package com.vivo.ic.multiwebview.multi;

import android.content.Context;

import com.vivo.ic.multiwebview.LogUtils;
import com.vivo.ic.multiwebview.util.Reflector;
import com.vivo.v5.webkit.V5Loader;

public class WebChecker {
    private static final String TAG = "WebChecker";
    /**
     * Always assigned through Boolean.valueOf, so it is never null and booleanValue is safe to
     * call.
     */
    private static Boolean sIsSupportSingularity = Boolean.valueOf(false);
    private static boolean sIsCompiled;

    static {
        // Only the lookup's outcome is kept; any exception, including class-not-found, leaves the
        // flag false.
        try {
            Class.forName("com.vivo.chromium.WebViewAdapter");
            sIsCompiled = true;
        } catch (Exception e) {
            sIsCompiled = false;
        }
    }

    public static boolean isCompiled() {
        return sIsCompiled;
    }

    public static boolean isSingularityEnabled() {
        return sIsSupportSingularity.booleanValue();
    }

    public static void setSingularityEnable(Context context, boolean enable) {
        // A call that repeats the current value, or passes no context, changes nothing.
        if (enable == sIsSupportSingularity.booleanValue() || context == null) {
            return;
        }
        if (enable && isCompiled()) {
            LogUtils.w(TAG, "ignore singularity enable settor, you are in compiled v5core env!");
            sIsSupportSingularity = Boolean.valueOf(true);
            return;
        }
        // Only an enable request reaches here (the value differs from the current false one).
        // Example: current true and enable false skips this block and ends at the final
        // assignment, which sets false.
        if (!sIsSupportSingularity.booleanValue()) {
            try {
                if (Reflector.QuietReflector.on("com.vivo.v5.webkit.V5Loader").method("checkServer").ignored()) {
                    sIsSupportSingularity = Boolean.valueOf(false);
                } else {
                    // loadV5 runs only when the loader's error code is -1, and it gets the
                    // application context rather than the one passed in.
                    if (V5Loader.getErrorCode() == -1) {
                        V5Loader.loadV5(context.getApplicationContext());
                    }
                    sIsSupportSingularity = Boolean.valueOf(V5Loader.useV5());
                }
                return;
            } catch (Exception e) {
                sIsSupportSingularity = Boolean.valueOf(false);
                return;
            }
        }
        sIsSupportSingularity = Boolean.valueOf(false);
    }
}
