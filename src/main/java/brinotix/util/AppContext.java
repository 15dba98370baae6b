/*
 * Holds the process Application in a static field that setApplication fills and getApplication
 * reads.
 */
package brinotix.util;

import android.app.Application;

public class AppContext {
    private static Application application;

    /**
     * When the field is unset, this only logs an error and still returns null, so callers must
     * handle null.
     */
    public static Application getApplication() {
        if (application == null) {
            CastLog.error("ContextUtil", String.format("%s is null,should call VivoCastSDK.init(application) first,Otherwise it will trigger a NullPointerException", "Application"));
        }
        return application;
    }

    public static void setApplication(Application application) {
        AppContext.application = application;
    }
}
