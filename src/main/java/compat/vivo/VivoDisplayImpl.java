/*
 * Display helpers that reach hidden ActivityManager methods through reflection. Each call first
 * asks CheckUtil.checkVersion whether the platform and requirements allow it, and gives up on any
 * non-zero result. applyDisplayConfig forwards to moveAppToDisplay, which asks the system to move
 * an app to a target display. getComponentName reads the top activity shown on a display.
 */
package compat.vivo;

import android.content.ComponentName;

import com.vivo.car.annotations.AndroidVersion;
import com.vivo.car.annotations.ApiVersion;
import com.vivo.car.annotations.VersionCheck;

import platform.CastDisplayApi;

import brinotix.api.ApiRequirement;

import java.lang.reflect.Method;

import brinotix.util.CastLog;
import brinotix.util.CheckUtil;

public class VivoDisplayImpl extends CastDisplayApi {

    public VivoDisplayImpl() {
        CastLog.verbose("android_old_VivoDisplayImpl", "init");
    }

    @Override
    @VersionCheck(ANDROID_VERSION = AndroidVersion.ANDROID_9, API_VERSION = ApiVersion.API_NULL)
    public ComponentName getComponentName(int actionId, ApiRequirement... requirements) {
        int checkResult = CheckUtil.checkVersion(-1, android.os.Build.VERSION_CODES.P, "getForegroundAppForDisplay", requirements);
        CastLog.debug("android_old_VivoDisplayImpl", "check_result:getForegroundAppForDisplay");
        // A non-zero check result returns null before any reflection happens.
        if (checkResult != 0) {
            return null;
        }
        ComponentName cn = null;
        try {
            CastLog.debug("android_old_VivoDisplayImpl", "getActivityByDisplay() = null ?" + actionId);
            // The int argument goes to getTopActivityForDisplay as the display id. Any reflection
            // failure is logged and leaves the result null.
            Class amClass = Class.forName("android.app.ActivityManagerNative");
            Method methodInt = amClass.getMethod("getDefault");
            Object objectInt = methodInt.invoke(null);
            if (objectInt != null) {
                Method forceMethod = objectInt.getClass().getMethod("getTopActivityForDisplay", int.class);
                cn = (ComponentName) forceMethod.invoke(objectInt, actionId);
            }
            CastLog.debug("android_old_VivoDisplayImpl", "getActivityByDisplay = " + cn);
        } catch (Exception e) {
            CastLog.errorWithCause("android_old_VivoDisplayImpl", "", e);
        }
        return cn;
    }

    @Override
    public boolean applyDisplayConfig(int from, int to, boolean force, boolean animate, String pkgName, ApiRequirement... requirements) {
        // The source display id is not used; only the target, the two flags and the package name
        // are forwarded.
        return moveAppToDisplay(to, force, animate, pkgName, requirements);
    }

    /**
     * Moves the app to the given display through the hidden ActivityManager API.
     */
    @VersionCheck(ANDROID_VERSION = AndroidVersion.ANDROID_10, API_VERSION = ApiVersion.API_NULL)
    private boolean moveAppToDisplay(int targetDisplayId, boolean force, boolean animate, String packageNames, ApiRequirement... requirements) {
        int checkResult = CheckUtil.checkVersion(-1, android.os.Build.VERSION_CODES.Q, "moveAppToDisplay", requirements);
        CastLog.debug("android_old_VivoDisplayImpl", "check_result:moveAppToDisplay");
        if (checkResult != 0) {
            return false;
        }
        CastLog.info("android_old_VivoDisplayImpl", " moveAppToDisplay :" + targetDisplayId);
        boolean status = false;
        try {
            Class amClass = Class.forName("android.app.ActivityManagerNative");
            // getDeclaredMethod finds only methods declared on that exact class, unlike getMethod,
            // and setAccessible allows calling non-public ones.
            Method methodInt = amClass.getDeclaredMethod("getDefault");
            methodInt.setAccessible(true);
            Object objectInt = methodInt.invoke(null);
            if (objectInt != null) {
                Method forceMethod = objectInt.getClass().getDeclaredMethod("moveToDisplayForVirtualDisplay",
                        int.class, boolean.class, boolean.class);
                forceMethod.setAccessible(true);
                // Arguments go as display id, animate, force. A null return fails the Boolean
                // unboxing, and the catch turns that into false.
                status = (Boolean) forceMethod.invoke(objectInt, targetDisplayId, animate, force);
            }
        } catch (Exception e) {
            CastLog.error("android_old_VivoDisplayImpl", " moveAppToDisplay " + e.toString());
        }
        return status;
    }

}
