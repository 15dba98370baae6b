package app.config;

import android.content.res.Configuration;

import java.util.Locale;

/**
 * The current configuration as the layouts need it, updated by the application on start and on
 * every configuration change.
 */
public final class ConfigStateUtils {
    private static volatile int screenWidthDp;
    private static volatile int orientation;

    private ConfigStateUtils() {
    }

    public static void update(Configuration configuration) {
        if (configuration == null) {
            return;
        }
        screenWidthDp = configuration.screenWidthDp;
        orientation = configuration.orientation;
    }

    /** Wide layouts start at 600 dp, as on tablets and unfolded screens. */
    public static boolean isWideLayout() {
        return screenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Chinese and Japanese write a unit after the day of the month. */
    public static boolean isDayUnitEnabled() {
        String language = Locale.getDefault().getLanguage();
        return "zh".equals(language) || "ja".equals(language);
    }
}
