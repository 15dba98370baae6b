package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.bean.AppRestrictionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The install/uninstall restriction of the child device ({@link RestrictInstallUtils}) and whether
 * it is in force right now.
 */
public class AppRestrictionUtil extends RestrictInstallUtils {
    private static final String TAG = "AppRestrictionUtil";
    private static volatile boolean restrictionActive = false;

    /** The parent restricts installing or uninstalling on this device. */
    public static boolean isRestrictionEnabled(Context context) {
        return ChildModeUtils.isInstallRestrictEnable(context) || ChildModeUtils.isUninstallRestrictEnable(context);
    }

    public static boolean isRestrictionActive() {
        return restrictionActive;
    }

    public static void setRestrictionActive(boolean active) {
        restrictionActive = active;
    }

    /** Reads again whether the system supports the restriction and whether it is on. */
    public static void refresh() {
        Context context = CommonAppFeature.getInstance();
        setAppRestrictSupport(isRestrictSystemEnable(context));
        restrictionActive = isRestrictionEnabled(context);
        GarriVikLog.verbose(TAG, "refresh support: " + appRestrictSupport + " active: " + restrictionActive);
    }

    /** Lets every held install and uninstall go on and forgets them. */
    public static void releaseRestriction() {
        Context context = CommonAppFeature.getInstance();
        List<AppRestrictionEvent> installs;
        List<AppRestrictionEvent> uninstalls;
        synchronized (AppRestrictionUtil.class) {
            installs = new ArrayList<>(installEvents);
            uninstalls = new ArrayList<>(uninstallEvents);
            installEvents.clear();
            uninstallEvents.clear();
            restrictEvents.clear();
        }
        for (AppRestrictionEvent event : installs) {
            notifyContinueInstall(context, event.getSessionId(), 1);
        }
        for (AppRestrictionEvent event : uninstalls) {
            notifyContinueUninstall(context, event.getPackageName(), event.getUserId(), false);
        }
        restrictionActive = false;
        GarriVikLog.verbose(TAG, "releaseRestriction installs: " + installs.size() + " uninstalls: " + uninstalls.size());
    }
}
