package platform;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Looks up system services by name in the service manager; null when the service is not running
 * on this device or the lookup is not allowed.
 */
public final class ServiceFetcher {
    private static final ServiceFetcher INSTANCE = new ServiceFetcher();

    private ServiceFetcher() {
    }

    public static ServiceFetcher getInstance() {
        return INSTANCE;
    }

    public IBinder getService(String name) {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            return (IBinder) getService.invoke(null, name);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
