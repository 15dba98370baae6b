/*
 * Fetches a named system service binder through the hidden ServiceManager.getService, returning
 * null when the reflective call fails.
 */
package app.compat;

import android.os.IBinder;

public class ServiceLookup {
    private static final CompatTarget serviceManagerClass =
            CompatTarget.forName("android.os.ServiceManager");

    public ServiceLookup() {}

    public static IBinder getService(String name) {
        return (IBinder)
                serviceManagerClass.invokeStatic(
                        "getService", new Class[]{String.class}, new Object[]{name});
    }
}
