/*
 * Coalesces change notifications for a package's content URI. scheduleNotify cancels any
 * still-queued notification for that package and posts a fresh one 200 ms later on one background
 * HandlerThread, so a burst of calls yields a single notifyChange once the burst stops. One
 * runnable per package is kept in a concurrent map and reused while it is not queued, and the last
 * notifyNoDelay given wins. The process-wide singleton owns the thread and rebuilds it if the
 * thread has died.
 */
package app.timemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.GarriVikLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Debounces notifyChange calls per table on a background handler thread.
 */
public class DbNotifier {
    /**
     * Volatile is what makes the double-checked locking in getInstance work: another thread never
     * sees a reference to a partly built instance.
     */
    private static volatile DbNotifier instance;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Keyed by package; an entry stays after its runnable has run and is removed only when a
     * still-queued runnable is cancelled.
     */
    private ConcurrentHashMap<String, CountDownRunnable> pendingRunnables = new ConcurrentHashMap<>();

    private DbNotifier() {
        ensureHandler();
    }

    /**
     * Checks and then uses putIfAbsent, so two threads racing on the same package both get
     * whichever runnable was stored first and the map never holds two for one package.
     */
    private CountDownRunnable getOrCreateRunnable(String pkg) {
        CountDownRunnable existing = pendingRunnables.get(pkg);
        if (existing != null) {
            return existing;
        } else {
            CountDownRunnable countDownRunnable = new CountDownRunnable();
            countDownRunnable.setPkg(pkg);
            existing = pendingRunnables.putIfAbsent(pkg, countDownRunnable);
            return existing != null ? existing : countDownRunnable;
        }
    }

    /**
     * 判断处理线程是否存活,如果不是,将其置空后创建新线程使用
     *
     * @return 返回当前的Handler
     */
    private synchronized Handler ensureHandler() {
        // Posting to a thread that has quit or died would be dropped, so both fields are cleared
        // and rebuilt below.
        if (handlerThread != null && !handlerThread.isAlive()) {
            handlerThread = null;
            handler = null;
        }
        if (handlerThread == null || handler == null) {
            handlerThread = new HandlerThread("HandlerForDbNotifyChangeTMHandlerThread");
            handlerThread.start();
            // getLooper blocks until the new thread has prepared its looper and returns null only
            // if the thread is not alive; the handler then stays null and callers return without
            // posting.
            Looper looper = handlerThread.getLooper();
            if (looper != null) {
                handler = new Handler(looper);
            }
        }
        return handler;
    }

    /**
     * Only the first calls that find no instance take the class lock; the second check stops two
     * threads from each building one.
     */
    public static DbNotifier getInstance() {
        if (instance == null) {
            synchronized (DbNotifier.class) {
                if (instance == null) {
                    instance = new DbNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * 立即发出通知
     *
     * @param pkg  包名
     * @param notifyNoDelay true 不延时通知
     */
    private void notifyTableChanged(String pkg, boolean notifyNoDelay) {
        // With no application context the notification is dropped without any log.
        Context context = CommonAppFeature.getInstance();
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // One URI per package, e.g. pkg "com.a" gives BASE_URI followed by "/com.a".
        Uri uri = Uri.parse(ProviderUris.BASE_URI + "/" + pkg);
        if (notifyNoDelay) {
            // 32768: no-delay notify flag
            resolver.notifyChange(uri, null, 32768);
        } else {
            resolver.notifyChange(uri, null);
        }
    }

    private void cancelPendingForPkg(String pkg) {
        Handler handler = ensureHandler();
        if (handler == null) {
            return;
        }
        CountDownRunnable runnable = pendingRunnables.get(pkg);
        // Only a runnable that is still queued is removed; one that has already run stays in the
        // map and is reused by getOrCreateRunnable.
        if (runnable != null && handler.hasCallbacks(runnable)) {
            GarriVikLog.verbose("HandlerForDbNotifyChange", "stopCountDownByPkg runnablePkg: " + runnable.getPkg());
            if (TextUtils.equals(pkg, runnable.pkg)) {
                handler.removeCallbacks(runnable);
                pendingRunnables.remove(pkg);
            }
        }
    }

    /**
     * 异步创建新的消息并发送
     */
    public void scheduleNotify(String pkg, boolean notifyNoDelay) {
        Handler handler = ensureHandler();
        if (handler == null) {
            return;
        }

        // 取消掉当前尚未执行的定时任务
        cancelPendingForPkg(pkg);

        // 创建新的定时任务, 发送消息
        CountDownRunnable countDownRunnable = getOrCreateRunnable(pkg);
        // The runnable is shared per package, so this overwrites the flag of an earlier schedule;
        // calls with true and then false within 200 ms post one notify without the no-delay flag.
        countDownRunnable.setNotifyNoDelay(notifyNoDelay);
        handler.postDelayed(countDownRunnable, 200);
    }

    /**
     * Holds the package and flag that run reads on the handler thread when the 200 ms delay
     * expires.
     */
    private class CountDownRunnable implements Runnable {
        String pkg = ""; // 包名
        boolean notifyNoDelay = false;

        public String getPkg() {
            return pkg;
        }

        public void setNotifyNoDelay(boolean notifyNoDelay) {
            this.notifyNoDelay = notifyNoDelay;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        @Override
        public void run() {
            notifyTableChanged(pkg,notifyNoDelay);
            GarriVikLog.verbose("HandlerForDbNotifyChange", "CountDownRunnable run:tableName. appPkg=" + pkg + "  notifyNoDelay " + notifyNoDelay);
        }
    }
}
