/*
 * Answers feature questions about system notification support by reading ROM and SDK versions and
 * system switches. isOriginNotificationOpen makes a reflective NotificationManager query on newer
 * systems and combines three settings flags on older ones. isIslandAndOriginOpen requires both
 * that result and the ROM check in isOriginIslandSupported.
 */
package com.vivo.garrivik.local.notification;

import android.content.Context;
import android.os.Build;
import android.os.FtBuild;
import android.util.FtFeature;

import app.raldelio.SwitchInitializer;
import app.raldelio.VCoreSettingsHelper;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtil {

    public static Class getNotificationClass() {
        // Loads the class by name through ReflectUtils.
        return ReflectUtils.forName("com.vivo.familycare.local.notification.NotificationService");
    }

    public static boolean isOriginNotificationOpen() {
        float romVersion = FtBuild.getRomVersion();
        GarriVikLog.verbose("NotificationUtil", "isOpenOriginNotification romVersion = " + romVersion);
        // Either condition selects the reflective path: ROM version 15 or later, or API level 35
        // or later.
        if (romVersion >= 15f || Build.VERSION.SDK_INT >= 35) {
            try {
                Class<?> clazz = Class.forName("android.app.NotificationManager");
                // getSceneStatus is looked up by name and made accessible before it is invoked.
                // Any of the four caught reflection failures makes the method return false.
                Method method = clazz.getDeclaredMethod("getSceneStatus", String.class, String.class);
                method.setAccessible(true);
                boolean isOriginOpen = (boolean) method.invoke(CommonAppFeature.getInstance().getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE), "com.vivo.garrivik.local", "FAMILY_CARE");
                GarriVikLog.verbose("NotificationUtil", "ard15 isOpenOriginNotification yuanzi notification switch isOriginOpen ：" + isOriginOpen);
                return isOriginOpen;
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                GarriVikLog.verbose("NotificationUtil", "ard15 isOpenOriginNotification yuanzi notification switch isOriginOpen error ：" + e.getMessage());
                return false;
            }
        } else {
            boolean isOriginOpen = SwitchInitializer.isSupported(17);
            boolean isStatusOpen = VCoreSettingsHelper.isStatusBarNotificationOn();
            boolean isCenterOpen = VCoreSettingsHelper.isNtSupported();
            GarriVikLog.verbose("NotificationUtil", "isOpenOriginNotification yuanzi notification switch isOriginOpen ：" + isOriginOpen + " isStatusOpen : " + isStatusOpen + " isCenterOpen : " + isCenterOpen);
            //要求状态栏与通知中心其中一个开启，并且原子通知开关开启，则该开关为true
            return isOriginOpen && (isStatusOpen || isCenterOpen);
        }
    }

    public static boolean isIslandAndOriginOpen() {
        return isOriginIslandSupported() && isOriginNotificationOpen();
    }

    public static boolean isOriginIslandSupported() {
        float romVersion = FtBuild.getRomVersion();
        // The result depends on the ROM version alone; the feature query only feeds the log line.
        boolean isRom15 = romVersion >= 15f;
        GarriVikLog.verbose("NotificationUtil", "isOriginIslandSupport romVersion: " + romVersion + " featureSupport: " + FtFeature.isFeatureSupport("vivo.software.disable_island"));
        return isRom15;
    }

}
