/*
 * Answers the SDK level, API version and two feature flags from static fields. At class load these
 * are set to the NULL constants of AndroidVersion and ApiVersion, and to false. Both flag getters
 * return false in any app that is not debuggable.
 */
package vivo.cast.sdk;

import com.vivo.car.annotations.AndroidVersion;
import com.vivo.car.annotations.ApiVersion;

import brinotix.api.ApiRequirement;
import brinotix.util.AppContext;

public class SdkCompat
{

    private static int apiVersion = ApiVersion.API_NULL.getApiVersion();
    private static int sdkInt =
            AndroidVersion.ANDROID_NULL.getSdkInt();
    private static boolean featureEnabled = false;
    private static boolean debugFeatureEnabled = false;

    public static int getSdkInt(ApiRequirement... requirement)
    {
        return sdkInt;
    }

    public static int getApiVersion(ApiRequirement... requirement)
    {
        return apiVersion;
    }

    // Only debuggable apps (ApplicationInfo.FLAG_DEBUGGABLE) may see the flag.
    public static boolean isFeatureEnabled(ApiRequirement... requirement)
    {
        // Reads the stored application, so CastSdk.init must have run first.
        if ((AppContext.getApplication().getApplicationInfo().flags & 2) == 0)
        {
            return false;
        }
        return featureEnabled;
    }

    public static boolean isDebugFeatureEnabled(ApiRequirement... requirement)
    {
        if ((AppContext.getApplication().getApplicationInfo().flags & 2) == 0)
        {
            return false;
        }
        return debugFeatureEnabled;
    }
}
