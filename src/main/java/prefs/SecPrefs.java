package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preferences of the tracker's security layer: the chosen security mode and the report
 * types recorded per day.
 */
public final class SecPrefs {
    private static final String PREFS_NAME = "vcode_sec_prefs";
    private static final String KEY_SECURITY_MODE = "security_mode";
    private static final SecPrefs INSTANCE = new SecPrefs();

    private SecPrefs() {
    }

    public static SecPrefs getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key) {
        return context == null ? null : prefs(context).getString(key, null);
    }

    public void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    /** The stored security mode; 0 when none was saved. */
    public int getSecurityMode(Context context) {
        return context == null ? 0 : prefs(context).getInt(KEY_SECURITY_MODE, 0);
    }

    public void saveSecurityMode(Context context, int mode) {
        if (context != null) {
            prefs(context).edit().putInt(KEY_SECURITY_MODE, mode).apply();
        }
    }
}
