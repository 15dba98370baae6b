package eye;

import android.content.Context;

import app.remind.RemindManager;

/**
 * Keeps the eye-care reminders of the child's device running: created when the child's jobs
 * start, which starts the reminder service, and stopped on logout.
 */
public final class EyeKeepManager {
    private static volatile EyeKeepManager sInstance;

    private EyeKeepManager() {
        RemindManager.getInstance().startEyeKeepService();
    }

    public static EyeKeepManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EyeKeepManager.class) {
                if (sInstance == null) {
                    sInstance = new EyeKeepManager();
                }
            }
        }
        return sInstance;
    }

    public void stop() {
        RemindManager.getInstance().stopEyeKeepService();
        synchronized (EyeKeepManager.class) {
            sInstance = null;
        }
    }
}
