package com.vivo.garrivik.local.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * System settings the install/uninstall screen reads, and the time manager's own settings
 * ({@link TimeManagerPrefs}).
 */
public class SettingsUtils extends TimeManagerPrefs {
    /** 0: three buttons, 1: two buttons, 2: gestures (the system's navigation mode). */
    public static int getNavigationBarMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0);
    }
}
