package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Asks the upgrade library for a new version of the app and keeps the answer for the settings
 * screen (status 210: a new version, 400: the query failed).
 */
public final class AppUpgradeUtils {
    private static final String TAG = "AppUpgradeUtils";
    /** Status of an answer that names a new version. */
    public static final int STAT_NEW_VERSION = 210;
    private static volatile AppUpdateInfo updateInfo;
    private static volatile boolean homePageDialogShown = false;
    private static volatile boolean upgradeChecked = false;

    private AppUpgradeUtils() {
    }

    /** Queries silently (auto) or on the user's request; the listener gets the answer. */
    public static void checkUpgrade(final boolean auto, final OnUpgradeQueryListener listener) {
        UpgrageModleHelper.getInstance().queryUpgrade(auto, new OnUpgradeQueryListener() {
            @Override
            public void onUpgradeQueryResult(AppUpdateInfo info) {
                updateInfo = info;
                upgradeChecked = true;
                GarriVikLog.verbose(TAG, "checkUpgrade auto: " + auto + " stat: " + info.stat);
                if (listener != null) {
                    listener.onUpgradeQueryResult(info);
                }
            }
        });
    }

    public static void checkAppUpdate(boolean auto, OnUpgradeQueryListener listener) {
        checkUpgrade(auto, listener);
    }

    public static void setUpgradeChecked(Context context, boolean checked) {
        upgradeChecked = checked;
    }

    public static boolean hasNewVersion() {
        AppUpdateInfo info = updateInfo;
        return info != null && info.stat == STAT_NEW_VERSION;
    }

    public static AppUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static boolean isHomePageDialogShown() {
        return homePageDialogShown;
    }

    public static void setHomePageDialogShown(boolean shown) {
        homePageDialogShown = shown;
    }
}
