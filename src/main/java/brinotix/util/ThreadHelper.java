/*
 * Holds process-wide handlers for the main thread and a background HandlerThread, plus a scheduled
 * thread pool, all created lazily by initThreads. initThreads must run first: before it,
 * getHeavyHandler returns null and postHeavyTask throws NullPointerException.
 */
package brinotix.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadHelper {
    private static HandlerThread heavyWorkerThread;
    private static Handler heavyHandler;
    private static Handler mainHandler;
    private static ScheduledExecutorService scheduledExecutor;

    public static Handler getHeavyHandler() {
        return heavyHandler;
    }

    /**
     * Synchronized and null-checked field by field, so repeated calls create nothing twice. The
     * worker thread is started before its looper is requested, because getLooper returns null for
     * a thread that has not started.
     */
    public static synchronized void initThreads() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (heavyWorkerThread == null) {
            heavyWorkerThread = new HandlerThread("Car-HeavyWorkerThread");
            heavyWorkerThread.start();
        }
        if (heavyHandler == null) {
            heavyHandler = new Handler(heavyWorkerThread.getLooper());
        }
        if (scheduledExecutor == null) {
            // 16 core threads, kept alive even when idle.
            scheduledExecutor = Executors.newScheduledThreadPool(16);
        }
    }

    /**
     * Tasks run one at a time, in posting order, on the single worker thread.
     */
    public static void postHeavyTask(java.lang.Runnable runnable) {
        heavyHandler.post(runnable);
    }
}
