package babycare2;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/**
 * Whether packages are installed, remembered for the usage stats until invalidate is called (on
 * every install or removal).
 */
public final class InstalledAppsCache {
    private static final HashMap<String, Boolean> sInstalled = new HashMap<>();

    private InstalledAppsCache() {
    }

    public static boolean isInstalled(Context context, String pkg, boolean useCache) {
        if (useCache) {
            synchronized (sInstalled) {
                Boolean cached = sInstalled.get(pkg);
                if (cached != null) {
                    return cached;
                }
            }
        }
        boolean installed;
        try {
            context.getPackageManager().getApplicationInfo(pkg, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        synchronized (sInstalled) {
            sInstalled.put(pkg, installed);
        }
        return installed;
    }

    public static void invalidate() {
        synchronized (sInstalled) {
            sInstalled.clear();
        }
    }
}
