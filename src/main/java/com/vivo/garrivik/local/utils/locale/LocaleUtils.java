package com.vivo.garrivik.local.utils.locale;

import android.content.res.Configuration;

import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Last locale applied. It is null until the first update, so the first non-null locale always
     * triggers a clear.
     */
    private static Locale currentLocale;

    /**
     * Updates the current locale and clears the cached date formats if the locale changed.
     * @param newConf
     */
    public static void updateLocale(Configuration newConf) {
        if (newConf == null) {
            return;
        }
        Locale newLocale = newConf.locale;
        // A null locale is ignored and keeps the cache. An equal locale skips the clear.
        if (newLocale != null && !newLocale.equals(currentLocale)) {
            notifyLocaleChange(newLocale);
        }
    }

    /**
     * Stores the new locale and clears the cached date formats.
     * @param newLocale
     */
    private static void notifyLocaleChange(Locale newLocale) {
        currentLocale = newLocale;
        GarriVikLogger.debug("LocalUtils", "notifyLocalChange: " + newLocale);
        DateUtils.getInstance().clearCache();
    }
}
