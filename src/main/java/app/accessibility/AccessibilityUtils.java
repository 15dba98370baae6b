package app.accessibility;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Screen-reader helpers of the guard and baby-care screens: click actions announced or hidden,
 * cards read as one unit, role and description of a view, and text made readable (numbers digit
 * by digit).
 */
public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    public static boolean isTalkBackEnabled(Context context) {
        return accessibility.AccessibilityUtils.isTalkBackEnabled(context);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        return accessibility.AccessibilityUtils.isAccessibilityEnabled(context);
    }

    /** The text as a screen reader should speak it. */
    public static String accessibleText(Context context, String text) {
        return accessibility.AccessibilityUtils.toSpokenText(context, text);
    }

    public static void setAccessibilityFocusable(View view) {
        accessibility.AccessibilityUtils.setAccessibilityFocusable(view);
    }

    /** The view is announced as something to double-tap. */
    public static void addClickAction(View view) {
        setClickAction(view, true);
    }

    /** The view is no longer announced as clickable, as for an already chosen option. */
    public static void removeClickAction(View view) {
        setClickAction(view, false);
    }

    private static void setClickAction(View view, final boolean clickable) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(clickable);
                if (clickable) {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                } else {
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        });
    }

    /** A card is read as one unit with all its texts. */
    public static void applyCardAccessibility(View view) {
        view.setFocusable(true);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        view.setScreenReaderFocusable(true);
    }

    /** A list item read as one unit, announced as clickable or not. */
    public static void setItemAccessibility(View view, boolean clickable) {
        applyCardAccessibility(view);
        setClickAction(view, clickable);
    }

    /** The view is announced with the role of className and the given description. */
    public static void setNodeInfo(View view, final String className, final String description) {
        view.setContentDescription(description);
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
                info.setContentDescription(description);
            }
        });
    }
}
