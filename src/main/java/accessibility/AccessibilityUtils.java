package accessibility;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.Switch;

import com.vivo.garrivik.local.widget.SwitchPreferenceView;
import com.vivo.garrivik.local.widget.VSwitchListContent;

/**
 * TalkBack helpers of the app's screens: service state, and how rows, buttons, switches and check
 * boxes are announced (role, description, state and click action label).
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    private static AccessibilityManager manager(Context context) {
        return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = manager(context);
        return manager != null && manager.isEnabled();
    }

    /**
     * True while a screen reader (touch exploration, e.g. TalkBack) is on.
     */
    public static boolean isScreenReaderEnabled(Context context) {
        AccessibilityManager manager = manager(context);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    public static boolean isTalkBackEnabled(Context context) {
        return isScreenReaderEnabled(context);
    }

    public static boolean isTalkBackOn(Context context) {
        return isScreenReaderEnabled(context);
    }

    public static boolean isTalkbackEnabled(Context context) {
        return isScreenReaderEnabled(context);
    }

    /**
     * Announces the view as a button.
     */
    public static void applyAccessibility(View view) {
        setClassName(view, Button.class.getName());
    }

    public static void applyAccessibilityDelegate(View view) {
        setClassName(view, Button.class.getName());
    }

    public static void initAccessibility(View view) {
        setClassName(view, Button.class.getName());
    }

    public static void setButtonRole(View view) {
        setClassName(view, Button.class.getName());
    }

    /**
     * The whole list item becomes one focusable node announced as a button.
     */
    public static void initItemAccessibility(View itemView) {
        if (itemView == null) {
            return;
        }
        itemView.setFocusable(true);
        itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setClassName(itemView, Button.class.getName());
    }

    /**
     * A password entry is read as one focusable field.
     */
    public static void configureAccessibility(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public static void setAccessibilityFocusable(View view) {
        configureAccessibility(view);
    }

    /**
     * Moves the accessibility focus to the view.
     */
    public static void setAccessibilityFocus(View view) {
        if (view == null) {
            return;
        }
        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * An icon that explains something on tap: read as a button with its content description.
     */
    public static void setAccessibilityHint(View view) {
        if (view == null) {
            return;
        }
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setClassName(view, Button.class.getName());
    }

    /**
     * The row is read as a switch with its current on/off state.
     */
    public static void setupSwitchAccessibility(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Switch.class.getName());
                info.setCheckable(true);
                info.setChecked(isChecked(host));
            }
        });
    }

    public static void applySwitchAccessibility(View view) {
        setupSwitchAccessibility(view);
    }

    public static void setSwitchAccessibility(View view) {
        setupSwitchAccessibility(view);
    }

    public static void setupAccessibility(View view) {
        setupSwitchAccessibility(view);
    }

    public static void updateAccessibility(View view) {
        setupSwitchAccessibility(view);
    }

    private static boolean isChecked(View view) {
        if (view instanceof VSwitchListContent) {
            return ((VSwitchListContent) view).getChecked();
        }
        if (view instanceof SwitchPreferenceView) {
            return ((SwitchPreferenceView) view).getChecked();
        }
        if (view instanceof Checkable) {
            return ((Checkable) view).isChecked();
        }
        return false;
    }

    private static void setClassName(View view, final String className) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
            }
        });
    }

    /**
     * Role (class name) and spoken description.
     */
    public static void setAccessibilityInfo(View view, String className, String description) {
        if (view == null) {
            return;
        }
        view.setContentDescription(description);
        setClassName(view, className);
    }

    public static void setRoleAndDescription(View view, String className, String description) {
        setAccessibilityInfo(view, className, description);
    }

    public static void setClassNameAndDescription(View view, String className, String description) {
        setAccessibilityInfo(view, className, description);
    }

    /**
     * Full node of a selectable row: the label is read first, then the description (its state),
     * the double-tap action is named by clickAction, and roleOrState is either a class name (has a
     * dot) or a further state text.
     */
    public static void setAccessibilityInfo(View view, String description, String clickAction, String roleOrState,
                                            String label) {
        setAccessibilityInfo(view, description, clickAction, roleOrState, label, null);
    }

    /**
     * As above; announcement, when not empty, is spoken at once (e.g. the result of a tap).
     */
    public static void setAccessibilityInfo(View view, final String description, final String clickAction,
                                            final String roleOrState, final String label, String announcement) {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(label)) {
            text.append(label);
        }
        if (!TextUtils.isEmpty(description)) {
            if (text.length() > 0) {
                text.append("，");
            }
            text.append(description);
        }
        if (text.length() > 0) {
            view.setContentDescription(text.toString());
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!TextUtils.isEmpty(roleOrState)) {
                    if (roleOrState.contains(".")) {
                        info.setClassName(roleOrState);
                    } else {
                        info.setStateDescription(roleOrState);
                    }
                }
                if (!TextUtils.isEmpty(clickAction)) {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                            AccessibilityNodeInfo.ACTION_CLICK, clickAction));
                }
            }
        });
        if (!TextUtils.isEmpty(announcement) && isScreenReaderEnabled(view.getContext())) {
            view.announceForAccessibility(announcement);
        }
    }

    /**
     * Check box of a week day: description, state, double-tap hint and role.
     */
    public static void setAccessibility(View view, final String stateDescription, final String hint,
                                        final String className, String description) {
        if (view == null) {
            return;
        }
        view.setContentDescription(description);
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(className);
                info.setStateDescription(stateDescription);
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK, hint));
            }
        });
    }

    /**
     * Names the double-tap action; with clickable the view is also announced as a button.
     */
    public static void setClickActionDescription(View view, final String action, final boolean asButton) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (asButton) {
                    info.setClassName(Button.class.getName());
                }
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK, action));
            }
        });
    }

    /**
     * Names the double-tap action of a row; with checkable the row also reports a check state.
     */
    public static void setActionDescription(View view, final String action, final boolean checkable) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (checkable) {
                    info.setCheckable(true);
                    info.setChecked(isChecked(host));
                }
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_CLICK, action));
            }
        });
    }

    /**
     * The check box is read with the given label instead of its own text.
     */
    public static void setCheckBoxDescription(CheckBox checkBox, String description) {
        if (checkBox == null) {
            return;
        }
        checkBox.setContentDescription(description);
        checkBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Numbers are spoken digit by digit ("110" as "1 1 0"); other text is returned as it is.
     */
    public static String toSpokenText(Context context, String text) {
        if (TextUtils.isEmpty(text) || !text.matches("[+\\d\\s-]+")) {
            return text;
        }
        StringBuilder spoken = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            if (spoken.length() > 0) {
                spoken.append(' ');
            }
            spoken.append(c);
        }
        return spoken.toString();
    }
}
