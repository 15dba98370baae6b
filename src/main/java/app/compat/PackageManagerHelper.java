/*
 * Fetches hidden-application lists through three reflective routes: the one-argument
 * PackageManager method, its two-argument user-aware form, and the binder-side IPackageManager
 * method whose ParceledListSlice is unpacked. Each route returns an empty list on any failure;
 * only the two-argument route also sets the shared fallbackEnabled flag. Two further helpers
 * delete a package for a given user after its name passes through ClonedAppUtils, and read a
 * dual-app user id from UserManager.
 */
package app.compat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.content.pm.ParceledListSlice;
import android.os.UserManager;

import com.vivo.garrivik.local.utils.ClonedAppUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageManagerHelper {

    /**
     * Public static and only ever set to true here; nothing in this class resets it or reads it.
     */
    public static boolean fallbackEnabled;

    /**
     * hidden接口 PackageManager 获得隐藏应用列表
     * @param packageManager
     * @param flags
     * @return list
     */
    public static List<ApplicationInfo> getAllHiddenApplications(PackageManager packageManager, int flags) {
        try {
            Method method = ReflectUtils.getMethodOrNull(PackageManager.class, "getAllHiddenApplications",
                    new Class[]{int.class});
            // When the method is absent, method is null and invoke throws NullPointerException,
            // which the broad catch also turns into an empty list.
            return (List<ApplicationInfo>) method.invoke(packageManager, flags);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("PackageManagerCompat", "", e);
            return new ArrayList<>();
        }
    }

    /**
     * 通过两个参数的 PackageManager 接口获得隐藏应用列表，失败时置 fallbackEnabled
     * @param packageManager
     * @param userId
     * @param flag
     * @return list
     */
    public static List<ApplicationInfo> getAllHiddenApplicationsLegacy(PackageManager packageManager, int userId, int flag) {
        try {
            Method method = ReflectUtils.getMethodOrNull(PackageManager.class, "getAllHiddenApplications",
                    new Class[]{int.class, int.class});
            // Arguments go in as (userId, flag), matching the two int parameters in that order.
            return (List<ApplicationInfo>) method.invoke(packageManager, userId, flag);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("PackageManagerCompat", "", e);
            // Set on every failure, including a missing method, and left set afterward.
            fallbackEnabled = true;
            return new ArrayList<>();
        }
    }

    /**
     * 直接通过 IPackageManager 获得隐藏应用列表
     * @param packageManager
     * @param userId
     * @param flag
     * @return list
     */
    public static List<ApplicationInfo> getAllHiddenApplicationsFromBinder(IPackageManager packageManager, int userId, int flag) {
        try {
            Method method = ReflectUtils.getMethodOrNull(IPackageManager.class, "getAllHiddenApplications",
                    new Class[]{int.class, int.class});
            ParceledListSlice slice = (ParceledListSlice) method.invoke(packageManager, userId, flag);
            // getList unpacks the parceled entries; a null slice maps to a fresh empty list, so
            // callers never see null.
            return (slice != null) ? slice.getList() : new ArrayList<>();
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("PackageManagerCompat", "", e);
            return new ArrayList<>();
        }
    }



    /**
     * 删除分身应用包，包名先经 ClonedAppUtils 处理
     */
    public static boolean deleteClonedAppPackage(
            PackageManager pm,
            String pkgName,
            IPackageDeleteObserver observer,
            int userId,
            int flags) {
        try {
            // getDeclaredMethod searches only methods declared on PackageManager itself, not
            // inherited ones.
            PackageManager.class
                    .getDeclaredMethod(
                            "deletePackageAsUser",
                            String.class,
                            IPackageDeleteObserver.class,
                            int.class,
                            int.class)
                    .invoke(
                            pm,
                            ClonedAppUtils.stripClonedPrefix(pkgName),
                            observer,
                            userId,
                            flags);
            // True means only that the call returned without exception; the observer is handed to
            // the call unchanged.
            return true;
        } catch (NoSuchMethodException e) {
            LogUtils2.warn("PackageManagerCompat","callDeleteClonedAppPackage: "+e);
        } catch (InvocationTargetException e) {
            LogUtils2.warn("PackageManagerCompat","callDeleteClonedAppPackage: "+e);
        } catch (IllegalAccessException e) {
            LogUtils2.warn("PackageManagerCompat","callDeleteClonedAppPackage: "+e);
        }
        return false;
    }

    public static int getDualUserId(Context context) {
        // Returned unchanged when the lookup, the service or the call fails.
        int dualUser = -10000;
        try {
            Method getDoubleAppUseridMethod =
                    UserManager.class.getMethod("getDoubleAppUserId"); // no params
            Object tmpMgr = context.getSystemService(UserManager.class);
            // A null manager makes invoke throw, which is caught and keeps the initial value.
            dualUser = (Integer) getDoubleAppUseridMethod.invoke(tmpMgr);
        } catch (Exception e) {
            LogUtils2.error("PackageManagerCompat","getDualUserid error:" + e.toString());
        }
        return dualUser;
    }
}
