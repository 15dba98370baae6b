package app.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sets up ARouter for the application and tears it down on terminate.
 */
public final class ArouterManager {
    private static final ArouterManager INSTANCE = new ArouterManager();
    private static volatile boolean initialized;

    private ArouterManager() {
    }

    public static ArouterManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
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
