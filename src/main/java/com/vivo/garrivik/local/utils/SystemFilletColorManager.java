/*
 * Gives access to the system theme's corner ("fillet") level and radii and to its colour-wheel
 * settings, and applies those radii to view backgrounds. Colour-mode and colour-wheel queries call
 * ThemeIconManager through reflection and cache the Method objects, returning false or an empty
 * array on failure. applyFilletRadius is the common end point: it rounds the top, bottom or all
 * corners of a GradientDrawable, or of a VRoundedCornerDrawable used in its place on OS 15 and
 * above. The methods at the end are aliases of the earlier ones.
 */
package com.vivo.garrivik.local.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.framework.themeicon.ThemeIconManager;

import java.lang.reflect.Method;

import vivo.app.themeicon.SystemFilletListener;

public class SystemFilletColorManager {
    private static ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
    /**
     * Cached after the first successful lookup. A failed lookup leaves the field null, so the next
     * call tries again.
     */
    private static Method colorWheelMethod;
    private static Method fetchColorWheelMethod;
    /**
     * Used below ROM 14, where the system level is not queried.
     */
    private static int defaultFilletLevel = 1;
    /**
     * Starts true, and the first meetCondition call sets it false, so the reflective probe runs at
     * most once per process.
     */
    private static volatile boolean listenerCheckDone = true;
    /**
     * Becomes true only when the probe finds registerSystemFilletChangeListener. It stays false
     * below ROM 13 or when the lookup throws.
     */
    private static boolean systemListenerRegistered = false;

    public static int getFilletLevel() {
        return CommonUtils.isRom14OrAbove() ? themeIconManager.getSystemFilletLevel() : defaultFilletLevel;
    }

    /**
     * Any reflection failure, including a missing method, gives an empty array rather than null,
     * so callers need only check the length.
     */
    public static int[] getSystemColorWheel() {
        try {
            if (fetchColorWheelMethod == null) {
                fetchColorWheelMethod = themeIconManager.getClass().
                        getMethod("getSystemColorWheelIntArray");
            }
            return (int[]) fetchColorWheelMethod.invoke(themeIconManager);
        } catch (Exception e) {
            GarriVikLog.error("FC.SystemFilletColorManager", "getCurrentSystemColor error: " + e.getMessage());
            return new int[0];
        }

    }

    /**
     * Style 101 is passed an extra argument of 1 to getFilletByStyle, and all other styles use the
     * three-argument form.
     */
    public static float getFillet(int type) {
        CommonAppFeature helper = CommonAppFeature.getInstance();
        if (type == 101) {
            return VThemeIconUtils.getFilletByStyle(helper, type, true, 1);
        }

        return VThemeIconUtils.getFilletByStyle(helper, type, true);
    }

    /**
     * Returns false when the method cannot be found or invoked, so colour mode reads as off on
     * systems without it.
     */
    public static boolean isSystemColorModeEnabled() {
        try {
            if (colorWheelMethod == null) {
                colorWheelMethod = themeIconManager.getClass().
                        getMethod("isEnableSystemColorMode");

            }
            return (boolean) colorWheelMethod.invoke(themeIconManager);
        } catch (Exception e) {
            GarriVikLog.error("FC.SystemFilletColorManager", "isEnableSystemColorMode error: " + e.getMessage());
            return false;
        }
    }

    /**
     * After the first call, the cached answer is returned even if the probe failed, so a false
     * result is never retried.
     */
    public static boolean meetCondition() {
        synchronized (SystemFilletColorManager.class) {
            if (listenerCheckDone) {
                listenerCheckDone = false;
                if (CommonUtils.isRom13OrAbove()) {
                    try {
                        Class<?> themeIconManager = Class.forName("com.vivo.framework.themeicon.ThemeIconManager");
                        Class<?> SystemFilletListener = Class.forName("vivo.app.themeicon.SystemFilletListener");
                        // Only looks up the method to test that it exists with a
                        // SystemFilletListener parameter, and does not invoke it.
                        Method registerSystemFilletChangeListener = themeIconManager.getDeclaredMethod("registerSystemFilletChangeListener", SystemFilletListener);
                        systemListenerRegistered = true;
                    } catch (Exception e) {
                        GarriVikLog.errorWithThrowable("FC.SystemFilletColorManager", "meetCondition: ", e);
                    }
                }
            }
            return systemListenerRegistered;
        }
    }

    /**
     * Calls the framework directly, and meetCondition reports whether this method exists on the
     * ROM.
     */
    public static void registerListener(SystemFilletListener listener) {
        themeIconManager.registerSystemFilletChangeListener(listener);
    }

    /**
     * Does nothing below OS 15. Otherwise it uses the style-100 radius with the given gravity.
     */
    public static void applyDefaultFillet(View view, int gravity) {
        if (CommonUtils.isOsVersionAtLeast15()) {
            float radius = VThemeIconUtils.getFilletByStyle(CommonAppFeature.getInstance().getApplicationContext(),
                    100, true);
            applyFilletRadius(view, gravity, radius);
        }
    }

    /**
     * Index 0 to 3 selects the left, top, right or bottom value as the radius, which is then
     * applied to all four corners. For example, index 2 uses gravityRight. Any other index leaves
     * the view unchanged.
     */
    public static void applyFilletByIndex(View view, int index, float gravityLeft, float gravityTop,
                                          float gravityRight, float gravityBottom) {
        switch (index) {
            case 1: {
                SystemFilletColorManager.applyFillet(view, gravityTop);
                break;
            }
            case 2: {
                SystemFilletColorManager.applyFillet(view, gravityRight);
                break;
            }
            case 3: {
                SystemFilletColorManager.applyFillet(view, gravityBottom);
                break;
            }
            case 0: {
                SystemFilletColorManager.applyFillet(view, gravityLeft);
                break;
            }
        }
    }

    /**
     * Gravity 2 falls into the all-corners branch of both corner setters.
     */
    public static void applyFillet(View view, float radius) {
        applyFilletRadius(view, 2, radius);
    }

    /**
     * A view without a background, or with any other drawable type, is left as it is.
     */
    private static void applyFilletRadius(View view, int gravity, float radius) {
        Drawable bg = view.getBackground();
        if (bg == null) {
            return;
        }
        if (bg instanceof GradientDrawable) {
            GradientDrawable background = (GradientDrawable) view.getBackground();
            if (CommonUtils.isOsVersionAtLeast15()) {
                // On OS 15 and above, the gradient is replaced by a new drawable that keeps only
                // the default colour of its colour list.
                VRoundedCornerDrawable roundedCornerDrawable = new VRoundedCornerDrawable(radius, background.getColor().getDefaultColor());
                setRoundedCorners(gravity, radius, roundedCornerDrawable);
                view.setBackground(roundedCornerDrawable);
            } else {
                setGradientCorners(gravity, radius, background);
            }
        } else if (bg instanceof VRoundedCornerDrawable) {
            setRoundedCorners(gravity, radius, (VRoundedCornerDrawable) view.getBackground());
        }
    }

    // gravity: 0 只圆上方两角，1 只圆下方两角，其他值四角都圆
    private static void setGradientCorners(int gravity, float radius, GradientDrawable background) {
        if (gravity == 0) {
            // Radii go in x,y pairs in the order top-left, top-right, bottom-right, bottom-left,
            // so the first four values round the top corners.
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f});
        } else if (gravity == 1) {
            background.setCornerRadii(new float[]{0f, 0f, 0f, 0f, radius, radius, radius, radius});
        } else {
            background.setCornerRadius(radius);
        }
    }

    private static void setRoundedCorners(int gravity, float radius, VRoundedCornerDrawable background) {
        // The radius is set before the corner flags, and the G2 flag is set for every gravity.
        background.setRadius(radius);
        if (gravity == 0) {
            background.setCorner(true, true, false, false);
        } else if (gravity == 1) {
            background.setCorner(false, false, true, true);
        } else {
            background.setCorner(true, true, true, true);
        }
        background.setDrawG2RoundRectRadii(true);
    }

    public static void unregisterListener(SystemFilletListener listener) {
        themeIconManager.unregisterSystemFilletChangeListener(listener);
    }

    /** The system colour (wheel) mode is on. */
    public static boolean isNightMode() {
        return isSystemColorModeEnabled();
    }

    /**
     * Same result as getSystemColorWheel, including an empty array on failure.
     */
    public static int[] getColors() {
        return getSystemColorWheel();
    }

    /** The system's corner (fillet) level. */
    public static int getMode() {
        return getFilletLevel();
    }

    /**
     * Same cached, probe-once result as meetCondition.
     */
    public static boolean isFilletSupported() {
        return meetCondition();
    }
}
