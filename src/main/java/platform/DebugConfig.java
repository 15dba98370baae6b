package platform;

import android.os.Build;

/**
 * Whether debug behaviour is on: on engineering and userdebug builds.
 */
public final class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    private DebugConfig() {
    }

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebugEnabled() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }
}
