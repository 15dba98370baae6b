/*
 * Wraps Android direct boot checks: creating a device-protected storage context, testing whether a
 * context is device-protected, and deciding whether the app is direct-boot aware. Each check is
 * gated by isDirectBootSupported, which returns true, so the gates never block.
 */
package vcodec.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DirectBootCompat {

    private static final String tag = RuleUtil.genTag("VCodeContextCompat");

    /**
     * Returns null for a null context or when creating the device-protected context throws.
     */
    public static Context createDeviceProtectedContext(Context context) {
        if (context == null) {
            LogUtil.i(tag, "createDEContext context is null");
            return null;
        }
        if (!isDirectBootSupported()) {
            return null;
        }
        try {
            return context.createDeviceProtectedStorageContext();
        } catch (Exception e) {
            LogUtil.i(tag, "createDEContext error : ", e);
            return null;
        }
    }

    public static boolean isDirectBootSupported() {
        return true;
    }

    public static boolean isDeviceProtected(Context context) {
        // context must be non-null, since it is dereferenced directly.
        return isDirectBootSupported() && context.isDeviceProtectedStorage();
    }

    public static boolean isAppDirectBootAware(Context context) {
        if (!isDirectBootSupported()) {
            return false;
        }
        // A device-protected context answers true without any package lookup.
        if (context.isDeviceProtectedStorage()) {
            return true;
        }

        ApplicationInfo appInfo;
        PackageInfo info;
        PackageManager manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(context.getPackageName(), 16384);
            if (info == null || info.applicationInfo == null) {
                LogUtil.i(tag, "package info is null!");
                return false;
            }
            appInfo = info.applicationInfo;
            LogUtil.d(tag, "app info " + appInfo);

            // 判断应用是否支持Direct Boot API
            Method isPartiallyReq = ApplicationInfo.class.getDeclaredMethod("isPartiallyDirectBootAware");
            Method isFullReq = ApplicationInfo.class.getDeclaredMethod("isDirectBootAware");
            if ((boolean) isPartiallyReq.invoke(info.applicationInfo) ||
                    (boolean) isFullReq.invoke(info.applicationInfo)) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(tag, "get appInfo error!!! " + e.getMessage());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(tag, " Get isDirectBootAware " + e.getMessage());
        }
        // Reached only after a package lookup or reflection failure has been logged, so such
        // errors count as direct-boot aware.
        return true;
    }
}
