/*
 * Static facade over one CastDisplayApi chosen by ApiFactory. CastSdk.init calls init, which
 * creates that instance once. Each public method goes through getDisplayApi and passes its
 * arguments on unchanged. getDisplayApi reports through DebugFailure when init has not run.
 */
package vivo.cast.sdk;

import android.content.ComponentName;

import platform.CastDisplayApi;
import brinotix.api.ApiRequirement;
import brinotix.util.DebugFailure;

public class DisplayApi
{
    private static CastDisplayApi displayApi;

    public static ComponentName getComponentName(int displayId,
                                                 ApiRequirement... requirement)
    {
        return getDisplayApi().getComponentName(displayId, requirement);
    }

    private static CastDisplayApi getDisplayApi()
    {
        if (displayApi == null)
        {
            DebugFailure.failRuntime("VivoDisplayApi",
                    String.format("%s is null,"
                            + "should call VivoCastSDK.init(application) first,Otherwise it will"
                            + " trigger a NullPointerException", "vivoDisplay"));
        }
        return displayApi;
    }

    /**
     * The lock and null check mean repeated init calls keep the first instance.
     */
    protected static synchronized void init()
    {
        if (displayApi == null)
        {
            displayApi = ApiFactory.createDisplayApi();
        }
    }

    public static boolean applyDisplayConfig(int displayId, int flags,
                                             boolean doubleConfig, boolean alwaysOnTop,
                                             String cmd, ApiRequirement... requirement)
    {
        return getDisplayApi().applyDisplayConfig(displayId, flags, doubleConfig,
                alwaysOnTop, cmd, requirement
        );
    }
}
