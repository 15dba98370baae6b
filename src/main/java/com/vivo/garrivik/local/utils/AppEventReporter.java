package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.familycare.local.utils.AppSpecialActionRecordUtils;
import com.vivo.garrivik.local.bean.AppSpecialActionDTO;

/**
 * Records a special action of the child on an app (for example 4: opening it in a small window)
 * for the next report to the parent.
 */
public final class AppEventReporter {
    private static final AppEventReporter INSTANCE = new AppEventReporter();

    private AppEventReporter() {
    }

    public static AppEventReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, String packageName, int behavior) {
        AppSpecialActionDTO action = new AppSpecialActionDTO();
        action.behavior = behavior;
        action.packageName = packageName;
        try {
            PackageManager pm = context.getPackageManager();
            action.appName = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            action.appName = packageName;
        }
        AppSpecialActionRecordUtils.getInstance().updateRecordData(context, action);
    }
}
