/*
 * Reads process-wide state from the Android framework's hidden ActivityThread class through
 * reflection: the list of Application objects it holds and the current process name. Both readers
 * catch every Throwable, log it under the "ProcessUtil" tag and return null, so callers must
 * handle a null result. getSpsApplication builds on getAllApplications and picks the first entry
 * whose package name equals a fixed string.
 */
package process;

import android.annotation.SuppressLint;
import android.app.Application;

import app.log2.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ProcessUtil {

    public static ArrayList<Application> getAllApplications() {
        try {
            // 得到ActivityThread的实例
            @SuppressLint("PrivateApi")
            Method currentActivityThreadMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, hence the null receiver; the instance it returns is
            // the object the mAllApplications field is read from below.
            Object activityThreadInstance = currentActivityThreadMethod.invoke(null);

            // 调用mAllApplications字段的get方法，就可以得到所有的Application实例
            @SuppressLint("DiscouragedPrivateApi")
            Field mAllApplicationsField = Class.forName("android.app.ActivityThread").getDeclaredField("mAllApplications");
            mAllApplicationsField.setAccessible(true);
            // The field value is returned as is, not copied, so callers hold the framework's own
            // list object; the unchecked cast assumes it holds Application objects.
            @SuppressWarnings("unchecked")
            ArrayList<Application> allApplications = (ArrayList<Application>) mAllApplicationsField.get(activityThreadInstance);

            return allApplications;
        } catch (Throwable throwable) {
            AppLog.errorWithThrowable("ProcessUtil", throwable);
        }
        return null;
    }

    public static String getCurrentProcessName() {
        String processName = null;
        try {
            // Passing false loads ActivityThread without running its static initializers.
            Class<?> activityThreadCls = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application.class.getClassLoader());
            @SuppressLint("DiscouragedPrivateApi") final Method declaredMethod = activityThreadCls.getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            Object result = declaredMethod.invoke(null);
            // A null or non-String result leaves processName null, the same as a failure.
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable e) {
            AppLog.errorWithThrowable("ProcessUtil", e);
        }

        return processName;
    }

    public static Application getSpsApplication() {
        ArrayList<Application> apps = getAllApplications();

        // Returns null when the list is null, empty or has no match; only the first matching entry
        // is returned.
        if (apps != null) {
            for (Application app : apps) {
                if (app.getPackageName().equals("com.vivo.sps")) {
                    return app;
                }
            }
        }

        return null;
    }

}
