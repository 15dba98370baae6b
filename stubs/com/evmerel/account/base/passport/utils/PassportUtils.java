// Stand-in for the account SDK's helpers (the SDK is not served): language tag, region phone
// code, platform level, and whether the permission request was already shown.
package com.evmerel.account.base.passport.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class PassportUtils {
    static final String PREFS = "account_passport_permission";
    static final String KEY_DIALOG_SHOWED = "permission_dialog_showed";

    private PassportUtils() {
    }

    /**
     * Language and country of the default locale, e.g. "zh_CN".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /**
     * The code without its leading '+', e.g. "+86" gives "86".
     */
    public static String getRegionPhoneCode(String text) {
        if (text == null) {
            return null;
        }
        String code = text.trim();
        return code.startsWith("+") ? code.substring(1) : code;
    }

    public static boolean isAboveAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isPermissionDialogShowed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DIALOG_SHOWED, false);
    }

    static void setPermissionDialogShowed(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DIALOG_SHOWED, true).apply();
    }
}
