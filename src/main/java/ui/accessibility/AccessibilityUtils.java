/*
 * Adjusts how views are presented to accessibility services and detects whether a screen reader is
 * running. The view helpers install an AccessibilityDelegateCompat whose
 * onInitializeAccessibilityNodeInfo rewrites the node's class name, descriptions, clickability or
 * click action. Because setAccessibilityDelegate replaces any delegate the view already has, only
 * the most recent of these calls shapes that view's node info. Screen-reader detection parses the
 * secure enabled-accessibility-services setting, consults a second secure setting listing
 * third-party reader packages, and queries AccessibilityManager for touch exploration; any one
 * positive signal is enough.
 */
package ui.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.common.R;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessibilityUtils {
    /**
     * Package and two class-name spellings (full, and short with a leading dot) under which
     * TalkBack can be listed; isTalkBackActive accepts either spelling.
     */
    public static String talkbackPackage = "com.google.android.marvin.talkback";

    public static String talkbackServiceClass = "com.google.android.marvin.talkback.TalkBackService";
    public static String talkbackServiceShort =".TalkBackService";

    /**
     * Relabels the click action with secondaryActionText and makes it click the given view. The
     * delegate always sets description as the state description, but overrides the class name and
     * content description only when they are non-empty, so otherwise the defaults from super
     * remain.
     */
    public static void setupAccessibility(View view, String description, String secondaryActionText, String className,String content){
        ViewCompat.replaceAccessibilityAction(view,new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK,secondaryActionText),secondaryActionText,(view1, commandArguments) -> performClickCommand(view,view1,commandArguments));
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View hostView, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(hostView, info);
                if (!TextUtils.isEmpty(className)){
                    info.setClassName(className);
                }
                info.setStateDescription(description);
            if (!TextUtils.isEmpty(content)){
                info.setContentDescription(content);
            }
            }
        });
    }

    /**
     * Replaces each ASCII digit with the character at the same index of the talk_back_tv_phone
     * string, so that resource must list ten replacement characters for 0 through 9, in order.
     * Null or empty input returns "". A resource whose length is not exactly 10 returns the input
     * unchanged. Example: with a resource "abcdefghij", input "1-20" becomes "b-ca".
     */
    public static String localizeDigits(Context ctx, String digits) {
        if (TextUtils.isEmpty(digits)) {
            return "";
        }

        char[] digitChars = digits.toCharArray();

        char[] phones = ctx.getString(R.string.talk_back_tv_phone).toCharArray();
        if (phones.length != 10) {
            return digits;
        }

        final char[] ENGLISH_PHONE_CHAR_ARRAY = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        StringBuilder builder = new StringBuilder();
        for (char ch : digitChars) {
            // flag stays true when no digit matched, and in that case the original character is
            // copied through, so letters and punctuation survive.
            boolean flag = true;
            for (int i = 0; i < 10; i++) {
                if (ch == ENGLISH_PHONE_CHAR_ARRAY[i]) {
                    builder.append(phones[i]);
                    flag = false;
                    break;
                }
            }

            if (flag) {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    /**
     * Raw colon-separated setting value; Settings.Secure.getString returns null when the key has
     * never been set.
     */
    private static String getEnabledServicesSetting(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    }

    /**
     * Parses the same setting into ComponentNames. A null setting yields an immutable empty set.
     * Entries that unflattenFromString cannot parse are dropped, and the HashSet collapses
     * duplicates.
     */
    private static Set<ComponentName> getEnabledServiceNames(Context context) {
        final String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null) {
            return Collections.emptySet();
        }
        final Set<ComponentName> enabledServices = new HashSet<ComponentName>();
        // For example, "a.b/.Svc:c.d/c.d.Other" splits into two entries, and each is parsed
        // separately.
        final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);
        while (colonSplitter.hasNext()) {
            final String componentNameString = colonSplitter.next();
            final ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
            if (enabledService != null) {
                enabledServices.add(enabledService);
            }
        }
        return enabledServices;
    }

    /**
     * @return Whether a screen reader is in use (TalkBack, a third-party screen reader
     * listed in the secure settings, or touch exploration).
     */
    public static boolean isScreenReaderOn(Context context) {
        // All four signals are computed unconditionally, so the log line below always reports each
        // of them before they are ORed together.
        boolean isTouchExplorationEnabled = isTouchExplorationOn();
        boolean isTalkBackActive = isTalkBackActive(context);
        // Settings here are read through the app-wide CommonAppFeature instance; the context
        // argument is used only by isTalkBackActive.
        String enabledServicesSetting = getEnabledServicesSetting(CommonAppFeature.getInstance());
        Set<ComponentName> enabledServices = new HashSet<>();
        if (!TextUtils.isEmpty(enabledServicesSetting)) {
            TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
            colonSplitter.setString(enabledServicesSetting);
            while (colonSplitter.hasNext()) {
                String componentNameString = colonSplitter.next();
                ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);
                if (enabledService != null) {
                    enabledServices.add(enabledService);
                }
            }
        } else {
            enabledServices = Collections.emptySet();
        }
        // Compares flattened names against TalkBack's component in both its full and its short
        // class form.
        boolean isTalkBackInEnabledServices = false;
        for (ComponentName serviceName : enabledServices) {
            if (serviceName.flattenToString().equals("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService")
                    || serviceName.flattenToString().equals("com.google.android.marvin.talkback/.TalkBackService")) {
                isTalkBackInEnabledServices = true;
                break;
            }
        }

        // The secure key named here holds a colon-separated list of package names. Each name is
        // tested as a substring of the raw enabled-services string, so any enabled component
        // containing that text counts as a third-party screen reader.
        String screenSafePackages = Settings.Secure.getString(CommonAppFeature.getInstance().getContentResolver(), "third_srceen_read_packages");
        boolean isThirdPartSoundBackInEnabledServices = false;
        // The size check runs the loop only when at least one component was parsed, which also
        // means enabledServicesSetting is non-null before contains is called on it.
        if (!TextUtils.isEmpty(screenSafePackages) && enabledServices.size() != 0) {
            for (String k : screenSafePackages.split(":")) {
                if (enabledServicesSetting.contains(k)) {
                    isThirdPartSoundBackInEnabledServices = true;
                    break;
                }
            }
        }
        GarriVikLog.v("TalkBackUtils", "talkBack open status:" + isTalkBackInEnabledServices + "," + isThirdPartSoundBackInEnabledServices + "," + isTalkBackActive + "," + isTouchExplorationEnabled);
        return isTalkBackInEnabledServices || isThirdPartSoundBackInEnabledServices || isTalkBackActive || isTouchExplorationEnabled;
    }

    /**
     * Checks whether TalkBack is listed among the enabled accessibility services.
     */
    public static boolean isTalkBackActive(Context context) {
        // Builds ComponentNames from both TalkBack spellings and tests set membership, so parsing
        // differences in the setting are tolerated for either form.
        Set<ComponentName> runningServices = getEnabledServiceNames(context);
        return runningServices.contains(new ComponentName(talkbackPackage, talkbackServiceClass)) ||
                runningServices.contains(new ComponentName(talkbackPackage, talkbackServiceShort));
    }

    private static boolean isTouchExplorationOn() {
        // Uses the app-wide context. Touch exploration being on counts as a screen reader even
        // when no known service is listed.
        final AccessibilityManager manager = (AccessibilityManager) CommonAppFeature.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager.isTouchExplorationEnabled();
    }

    /**
     * Ignores the view and arguments passed by the framework and clicks the view captured at
     * setup. It always returns true, so the action is reported as handled.
     */
    private static boolean performClickCommand(View originalView, View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        originalView.performClick();
        return true;
    }
    /**
     * Calls the view's click listener directly and returns the caller-chosen flag rather than
     * callOnClick's own result, so replaceClickAction controls what the accessibility service is
     * told.
     */
    private static boolean callClickCommand(boolean callOnClickResult, View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        view.callOnClick();
        return callOnClickResult;
    }

    /**
     * 不可点击项
     */
    public static void makeNotClickable(View view) {
        // Clearing the clickable flag and also removing ACTION_CLICK means the node neither
        // reports itself as clickable nor offers a click action.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });
    }
    public static void replaceClickAction(View view,String actionText,boolean onclickResult) {
        // Keeps the ACTION_CLICK id but changes its label to actionText. Activating it runs the
        // view's listener and reports onclickResult.
        ViewCompat.replaceAccessibilityAction(view, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, actionText,
                (v, commandArguments) -> callClickCommand(onclickResult,v, commandArguments));
    }
    public static void setCheckableButton(View view,String  contentDescription) {
        // A null view is ignored. The node is presented as a checkable Button with a localized
        // checkbox role; only checkability is set, and the checked state is left to the default
        // node info.
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.setContentDescription(contentDescription);
                info.setCheckable(true);
                info.setRoleDescription(CommonAppFeature.getInstance().getString(R.string.checkbox_tip));
            }
        });
    }
    public static void setNodeDescriptions(View view, String className, String  contentDescription, String  stateDescription, String  roleDescription, String actionText) {
        // Content, state and role descriptions are always assigned, even when null or empty.
        // className and actionText are applied only when non-empty, and both must be non-null
        // because isEmpty is called on them. The added action only labels ACTION_CLICK; it does
        // not change what a click does.
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!className.isEmpty()) {
                    info.setClassName(className);
                }
                info.setContentDescription(contentDescription);
                info.setStateDescription(stateDescription);
                info.setRoleDescription(roleDescription);
                if (!actionText.isEmpty()) {
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionText));
                }
            }
        });
    }

    /**
     * 可点击项 只设置可点击类型
     */
    public static void setClickableNode(View view) {
        // Only the clickable flag is forced on; the class name, descriptions and actions come from
        // the default node info. This method has no null check on view.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
            }
        });
    }
    public static void setClickableNodeInfo(View view, String className, String description) {
        // Marks the node clickable, and overrides the class name and content description only when
        // each is non-empty; a null view is ignored.
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
                if (!TextUtils.isEmpty(className)){
                    info.setClassName(className);
                }
            if (!TextUtils.isEmpty(description)) {
                info.setContentDescription(description);
            }
            }
        });
    }
    public static void setClickableState(View view, boolean clickable) {
        // When clickable is false, ACTION_CLICK is also removed so the node offers no click
        // action; when true, the existing actions are left as they are.
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(clickable);
                if (!clickable) {
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                }

            }
        });
    }

    public static void setButtonNode(View view) {
        // Reports the view as a clickable Button whatever its real class is.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
                info.setClassName(Button.class.getName());
            }
        });
    }


    public static void setTextViewNode(View view) {
        // Reports the view as a non-clickable TextView and removes its click action, so it reads
        // as static text; a null view is ignored.
        if (view == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.setClassName(TextView.class.getName());
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });
    }
}
