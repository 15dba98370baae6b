package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.view.TimeManagerBaseActivity;

import java.lang.ref.WeakReference;

/**
 * What the system account app supports (logout, the parent's admin check) and which package
 * opened a screen ({@link PackageUtils}).
 */
public class AccountUtils extends PackageUtils {
    /** The account app offers the parent's check and logout on the child's device. */
    public static boolean isAdminFunctionSupported(Context context) {
        return isSupportNewLogout(context);
    }

    public static String getCallingPackageName(WeakReference<TimeManagerBaseActivity> activityRef) {
        return getCallingPackage(activityRef);
    }
}
