/*
 * Static helpers that use reflection on hidden framework and window-extension APIs to decide
 * whether the current activity is shown in an embedded or split layout. They also decide whether
 * font size and display density call for the grid layout. Reflected members are looked up once and
 * kept in static caches that all calls share. isLayoutGridSplit checks the window configuration
 * first and falls back to the activity-embedding check whenever its own answer is false.
 */
package responsive;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * desc   : 进行grid的一些工具方法的封装
 */
public class GridDelegateUtils {
    private static final String TAG = "VGridDelegateUtils";
    private static boolean enabled = true;
    /**
     * Lazy reflection caches. Below API 33 isEmbeddingMethod holds Activity.canBeBreak, and from
     * API 33 on it holds the window configuration's isEmbedding. The SDK level is fixed on a
     * device, so only one of the two is ever stored.
     */
    private static Method isActivityEmbeddedMethod;
    private static Method isEmbeddingMethod;
    private static Method windowingModeMethod;
    private static Field windowConfigField;
    private static Method inSplitScreenMethod;

    /**
     * From API 33 this asks the SplitController singleton whether the context, passed as an
     * Activity, is embedded; below that it uses the legacy check. Any reflection failure,
     * including a context that is not an Activity, is logged and yields false.
     */
    private static boolean checkActivityEmbedding(Context context) {
        boolean isEmbedded = false;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                Object invoke = Class.forName("androidx.window.extensions.embedding.SplitController").getDeclaredMethod("getInstance").invoke(null);
                if (invoke != null) {
                    if (isActivityEmbeddedMethod == null) {
                        Method declaredMethod = invoke.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        isActivityEmbeddedMethod = declaredMethod;
                        declaredMethod.setAccessible(true);
                    }
                    isEmbedded = ((Boolean) isActivityEmbeddedMethod.invoke(invoke, context)).booleanValue();
                }
            } else {
                isEmbedded = checkLegacySplit(context);
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "activityEmbeddingControllerError: " + e);
        }
        VLogUtils.d(TAG, "activityEmbeddingController isSplit=" + isEmbedded);
        return isEmbedded;
    }

    /**
     * Reflection errors propagate to the callers, which catch them; the invoke only succeeds when
     * the context is an Activity.
     */
    private static boolean checkLegacySplit(Context context)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (isEmbeddingMethod == null) {
            Method declaredMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak");
            isEmbeddingMethod = declaredMethod;
            declaredMethod.setAccessible(true);
        }
        return ((Boolean) isEmbeddingMethod.invoke(context)).booleanValue();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean shouldUseGridLayout(Context context) {
        int fontSizeLevel;
        boolean enabledResponsive = false;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            fontSizeLevel = VFontSizeLimitUtils.getCurFontLevel(context);
            double dgb = GridSystemProvider.getDefaultDensityDpi();
            BigDecimal density = BigDecimal.valueOf(context.getResources().getDisplayMetrics().density);
            BigDecimal system = BigDecimal.valueOf(dgb);
            BigDecimal base = BigDecimal.valueOf(160);
            // widthScale divides the current density by the default dpi expressed as a density
            // factor, and each division is rounded to two places. A default of 440 dpi gives 2.75,
            // and a density of 3.3 gives 3.3 / 2.75 = 1.20, which meets the 1.2 threshold.
            BigDecimal bigDecimal = system.divide(base, 2, RoundingMode.HALF_UP);
            BigDecimal widthScale = density.divide(bigDecimal, 2, RoundingMode.HALF_UP);
            // Because && binds tighter than ||, this is true in three cases: a common phone with
            // scale at least 1.2 and font level at least 4, any font level of 5 or more, or a fold
            // device with scale at least 1.1 and level at least 4.
            enabledResponsive = ((VDeviceUtils.isCommonPhone()) &&
                    (widthScale.compareTo(new BigDecimal("1.2")) >= 0) &&
                    (fontSizeLevel >= 4) || (fontSizeLevel >= 5) || (VDeviceUtils.isFold()) &&
                    (widthScale.compareTo(new BigDecimal("1.1")) >= 0) &&
                    (fontSizeLevel >= 4));
        }
        return enabledResponsive;
    }


    public static boolean isLayoutGridSplit(Context context) {
        boolean isEnabled = isEnabled();

        if (!isEnabled) {
            VLogUtils.d(TAG, "getLayoutGridDelegate is false");
            return false;
        }

        boolean isSplitLayout = false;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < 33) {
                isSplitLayout = checkLegacySplit(context);
            } else {
                // windowConfiguration is read fresh from the current Configuration on each call,
                // while the field handle and its class's methods are cached.
                Class<?> configurationClass = Class.forName("android.content.res.Configuration");

                if (windowConfigField == null) {
                    windowConfigField = configurationClass.getField("windowConfiguration");
                }

                Object windowConfiguration = windowConfigField.get(context.getResources().getConfiguration());
                Class<?> windowCfgClass = windowConfiguration.getClass();

                if (isEmbeddingMethod == null) {
                    isEmbeddingMethod = windowCfgClass.getDeclaredMethod("isEmbedding");
                    isEmbeddingMethod.setAccessible(true);
                }

                if (windowingModeMethod == null) {
                    windowingModeMethod = windowCfgClass.getDeclaredMethod("getWindowingMode");
                    windowingModeMethod.setAccessible(true);
                }

                // On API 33 the layout counts as split when the configuration is embedding and its
                // windowing mode is neither 1 nor 6.
                if (sdkInt < 34) {
                    isSplitLayout = (Boolean) isEmbeddingMethod.invoke(windowConfiguration)
                            && (Integer) windowingModeMethod.invoke(windowConfiguration) != 1
                            && (Integer) windowingModeMethod.invoke(windowConfiguration) != 6;
                } else {
                    try {
                        if (inSplitScreenMethod == null) {
                            inSplitScreenMethod = windowCfgClass.getDeclaredMethod("inSplitScreenMode");
                            inSplitScreenMethod.setAccessible(true);
                        }
                    } catch (Exception e) {
                        // 获取 inSplitScreenMode 失败时，按 isEmbedding 与 windowingMode 判断
                        VLogUtils.d(TAG, "inSplitScreenMode error: " + e);
                        isSplitLayout = (Boolean) isEmbeddingMethod.invoke(windowConfiguration)
                                && (Integer) windowingModeMethod.invoke(windowConfiguration) != 1
                                && (Integer) windowingModeMethod.invoke(windowConfiguration) != 6;
                    }

                    // From API 34 the mode-6 exclusion applies only while inSplitScreenMode is
                    // true. Any exception on this path leaves the result false.
                    isSplitLayout = (Boolean) isEmbeddingMethod.invoke(windowConfiguration)
                            && (Integer) windowingModeMethod.invoke(windowConfiguration) != 1
                            && (!(Boolean) inSplitScreenMethod.invoke(windowConfiguration)
                            || (Integer) windowingModeMethod.invoke(windowConfiguration) != 6);
                }
            }
        } catch (Exception e2) {
            VLogUtils.d(TAG, "isSplitLayout error: " + e2);
        }
        // A false result from any path, including one left by a caught exception, gets a second
        // check through activity embedding.
        return isSplitLayout ? true : checkActivityEmbedding(context);
    }

}
