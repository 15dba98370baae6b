/*
 * Creates the cast API objects and supplies the cast system-service manager. Each create method
 * runs the same CheckUtil.isSupported check and returns the platform class when it passes and a
 * vivo compat class when it fails. getCastManager caches the system service in a static field on
 * first lookup. When the service is absent, it returns a newly built manager instead. It needs the
 * application stored in AppContext, which CastSdk.init does first.
 */
package vivo.cast.sdk;

import android.annotation.SuppressLint;

import com.vivo.car.annotations.AndroidVersion;
import com.vivo.car.annotations.ApiVersion;

import platform.CastDisplayApi;
import platform.CastMirrorApi;
import platform.CastRemoteApi;
import platform.CastSessionApi;
import compat.vivo.VivoAudioCompat;
import compat.vivo.VivoAudioImpl;
import compat.vivo.VivoDisplayImpl;
import compat.vivo.VivoLegacyImpl;
import brinotix.util.AppContext;
import brinotix.util.CastLog;
import brinotix.util.DebugFailure;
import brinotix.util.CheckUtil;
import vivo.app.vivocast.VivoCastManager;

public class ApiFactory
{
    private static VivoCastManager castManager;

    public static CastSessionApi createSessionApi()
    {
        // Passing gives the platform implementation; failing gives VivoAudioImpl.
        if (CheckUtil.isSupported(ApiVersion.API_1, AndroidVersion.ANDROID_NULL))
        {
            return new CastSessionApi();
        }
        else
        {
            return new VivoAudioImpl();
        }
    }

    public static CastRemoteApi createRemoteApi()
    {
        if (CheckUtil.isSupported(ApiVersion.API_1, AndroidVersion.ANDROID_NULL))
        {
            return new CastRemoteApi();
        }
        else
        {
            return new VivoAudioCompat();
        }
    }

    public static CastDisplayApi createDisplayApi()
    {
        if (CheckUtil.isSupported(ApiVersion.API_1, AndroidVersion.ANDROID_NULL))
        {
            return new CastDisplayApi();
        }
        else
        {
            return new VivoDisplayImpl();
        }
    }

    public static CastMirrorApi createMirrorApi()
    {
        if (CheckUtil.isSupported(ApiVersion.API_1, AndroidVersion.ANDROID_NULL))
        {
            return new CastMirrorApi();
        }
        else
        {
            return new VivoLegacyImpl();
        }
    }

    /**
     * The lint suppression covers passing a plain string service name to getSystemService instead
     * of a Context constant.
     */
    @SuppressLint("WrongConstant")
    public static VivoCastManager getCastManager()
    {
        if (AppContext.getApplication() == null)
        {
            // Reports a call made before CastSdk.init has stored the application.
            DebugFailure.failRuntime("ApiFactory", "NullPointerException:SDK not init");
        }
        if (castManager == null)
        {
            // getSystemService returns Object, hence the cast; a null result leaves the field
            // null.
            castManager = ((VivoCastManager) AppContext.getApplication().getSystemService("vivo_cast_service"));
            CastLog.verbose("ApiFactory","castManager = " + castManager);
        }
        // The fallback instance is not cached, so the system service is looked up again next time.
        VivoCastManager manager = castManager;
        if (manager == null)
        {
            CastLog.verbose("ApiFactory","getCastManager = null");
            manager = new VivoCastManager(AppContext.getApplication());
        }
        return manager;
    }
}
