package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts of the app's own package.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
