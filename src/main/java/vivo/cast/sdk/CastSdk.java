/*
 * Starts the SDK and logs device details. init stores the application, starts worker threads and
 * builds the four API singletons through their holders. It then turns CastLog debug output on only
 * for debuggable apps and posts a background task. That task logs the device model, a system build
 * property, the app version name, the SDK level and the process name. Both helpers catch and log
 * any exception, then return null or a default value.
 */
package vivo.cast.sdk;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

import brinotix.util.AppContext;
import brinotix.util.CastLog;
import brinotix.util.ThreadHelper;

public class CastSdk
{

    private static String getAppVersionName()
    {
        // Reads the stored application, so it works only after init has set it.
        String packageName = AppContext.getApplication().getPackageName();
        PackageInfo pi = null;
        try
        {
            pi = AppContext.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (Exception e)
        {
            CastLog.errorWithCause("VivoCastSDK", "", e);
        }
        if (pi != null)
        {
            return pi.versionName;
        }
        // null when the package lookup failed; the log line then shows the text "null", since
        // StringBuilder appends null that way.
        return null;
    }

    // Reads a system property through the hidden android.os.SystemProperties class.
    private static String getSystemProperty(String key, String defaultValue)
    {
        String value = defaultValue;
        try
        {
            Class<?> clzSystemProperties = Class.forName("android.os.SystemProperties");
            // Uses the one-argument get, so default handling happens below rather than in the
            // hidden method.
            Method getMethod = clzSystemProperties.getMethod("get", String.class);
            value = (String) getMethod.invoke(null, key);
        }
        catch (Exception e)
        {
            CastLog.errorWithCause("VivoCastSDK", "", e);
        }
        // A reflection failure, a null result or an empty string all give defaultValue; e.g. an
        // unset property yields the "null" text passed in below.
        if (value == null || value.length() == 0)
        {
            return defaultValue;
        }
        return value;
    }

    public static void init(Application application)
    {
        // Stored first because isDebuggable and the logging task read the application.
        AppContext.setApplication(application);
        // Threads are started before logDeviceInfo posts its task to them.
        ThreadHelper.initThreads();
        SessionApiHolder.init();
        RemoteApiHolder.init();
        DisplayApi.init();
        MirrorApiHolder.init();
        CastLog.setDebugEnabled(isDebuggable());
        logDeviceInfo();
    }

    // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE.
    private static boolean isDebuggable()
    {
        return (AppContext.getApplication().getApplicationInfo().flags & 2) != 0;
    }

    private static void logDeviceInfo()
    {
        // Posted as a heavy task, so the package and property lookups run on a worker and not
        // inside init.
        ThreadHelper.postHeavyTask(new Runnable()
        {

            @Override
            public void run()
            {
                StringBuilder sb = new StringBuilder();
                sb.append("手机型号:");
                sb.append(Build.MODEL);
                sb.append(",软件版本号:");
                String systemVersionName =
                        CastSdk.getSystemProperty("ro.build.version.bbk", "null");
                sb.append(systemVersionName);
                sb.append(",APK版本:");
                sb.append(CastSdk.getAppVersionName());
                int sdkInt = Build.VERSION.SDK_INT;
                sb.append(",SDK_INT:" + sdkInt);
                sb.append(",进程名称:");
                sb.append(Application.getProcessName());
                CastLog.verbose("VivoCastSDK", sb.toString());
                Log.v("VivoCastSDK", sb.toString());
            }
        });
    }
}
