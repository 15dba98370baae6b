package com.vivo.garrivik.local.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.garrivik.local.CommonAppFeature;

import java.util.UUID;

/**
 * Device and window helpers. The device facts (ROM version, pad, foldable, users, backgrounds)
 * are those of {@link CommonUtils}; this class adds the style checks the screens ask for.
 */
public class DeviceUtils extends CommonUtils {
    private static final String TAG = "DeviceUtils";

    public static int px2dp(Context context, int pxValue) {
        return pxToDp(context, pxValue);
    }

    /** A new unique id, for a stop-time item. */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public static Boolean isChildSpace() {
        return isChildSpace(CommonAppFeature.getInstance());
    }

    public static boolean isFoldable() {
        return isFoldableDevice();
    }

    /** The rounded-list look of ROM 13 and later. */
    public static boolean isNewRomStyle() {
        return isRom13OrAbove();
    }

    public static boolean isNewDialogStyle() {
        return isRom14OrAbove();
    }

    /** Lists drawn as cards (ROM 15 style). */
    public static boolean isCardStyle() {
        return isRom15OrAbove();
    }

    public static boolean isExtendedTipsSupported() {
        return isRom14OrAbove();
    }

    public static boolean isHapticEnabled() {
        return isHapticFeedbackOn();
    }

    public static boolean isSystemFilletEnabled() {
        return SystemFilletColorManager.meetCondition();
    }

    public static boolean isInSplitScreen(Context context) {
        Boolean inMultiWindow = isInMultiWindowMode(context);
        return inMultiWindow != null && inMultiWindow;
    }

    /** True on the large inner screen of a foldable (smallest width 600dp or more). */
    public static boolean isInnerScreen() {
        if (!isFoldableDevice()) {
            return false;
        }
        Context context = CommonAppFeature.getInstance();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreen() {
        return isPadRom() || isInnerScreen();
    }

    public static boolean isLargeScreenDevice() {
        return isPadRom() || isFoldableDevice();
    }

    /** Activities are shown side by side on pads and foldables. */
    public static boolean isEmbeddingEnabled() {
        return isRom13OrAbove() && isLargeScreenDevice();
    }

    /** On large screens the password window wraps its content instead of filling the screen. */
    public static boolean needWrapContentWindow() {
        return isLargeScreen();
    }

    /** A dialog that the system must not slide away. */
    public static void configureDialog(Dialog dialog, boolean slide) {
        setWindowSlide(dialog, slide);
    }

    /** The password screen opened from the rest reminder shows over the lock screen. */
    public static void applyRestRemindWindowStyle(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setShowWhenLocked(true);
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Lets the window draw under the system bars. */
    public static void prepareWindow(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    public static void prepareEdgeToEdge(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setDecorFitsSystemWindows(false);
        }
    }
}
