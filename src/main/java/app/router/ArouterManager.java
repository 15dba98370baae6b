package app.router;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.lang.reflect.Method;

/**
 * Sets up ARouter for the application and tears it down on terminate.
 */
public final class ArouterManager {
    private static final ArouterManager INSTANCE = new ArouterManager();
    private static volatile boolean initialized;
    // The route tables of this program and of arouter-api (its autowired and interceptor services).
    private static final String[] ROUTE_TABLES = {
            "Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"};

    private ArouterManager() {
    }

    public static ArouterManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        // ARouter.init finds route tables by scanning the APK's dex files, which this build does
        // not have: the tables are registered by class name first, as ARouter's build plugin would.
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            GarriVikLog.error("ArouterManager", "route tables not registered", e);
        }
        ARouter.init(application);
        initialized = true;
    }

    public synchronized void destroy() {
        if (initialized) {
            ARouter.getInstance().destroy();
            initialized = false;
        }
    }
}
