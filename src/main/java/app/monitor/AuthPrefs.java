package app.monitor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account authorisation state of the child device, kept in private preferences: whether the
 * device is authorised, the authorisation data, whether authorisation is enabled, and the access
 * request to retry after a failure.
 */
public class AuthPrefs {
    private static final String PREFS_NAME = "auth_prefs";
    private static volatile AuthPrefs sInstance;

    public final Context context;
    private final SharedPreferences prefs;

    private AuthPrefs(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AuthPrefs getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AuthPrefs.class) {
                if (sInstance == null) {
                    sInstance = new AuthPrefs(context);
                }
            }
        }
        return sInstance;
    }

    public boolean setAuthState(boolean authorised) {
        return prefs.edit().putBoolean("auth_state", authorised).commit();
    }

    public boolean getAuthState() {
        return prefs.getBoolean("auth_state", false);
    }

    public boolean setAuthData(String data) {
        return prefs.edit().putString("auth_data", data).commit();
    }

    public String getAuthData() {
        return prefs.getString("auth_data", "");
    }

    public boolean setEnabled(boolean enabled) {
        return prefs.edit().putBoolean("enabled", enabled).commit();
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    public boolean setRetryAccessNeeded(boolean needed) {
        return prefs.edit().putBoolean("retry_access_needed", needed).commit();
    }

    public boolean isRetryAccessNeeded() {
        return prefs.getBoolean("retry_access_needed", false);
    }

    public boolean setRetryAccessInfo(String info) {
        return prefs.edit().putString("retry_access_info", info).commit();
    }

    public String getRetryAccessInfo() {
        return prefs.getString("retry_access_info", "");
    }
}
