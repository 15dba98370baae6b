/*
 * Supplies lazily created, process-wide executors plus helpers for reaching the main thread
 * through the handler from CommonAppFeature. Each getter uses double-checked locking on the
 * BackgroundExecutor class monitor over a volatile field, so concurrent first calls still create
 * one instance. The I/O and work executors are separate single-thread services, so tasks on each
 * run one at a time in submission order. ThreadPool builds its ThreadPoolExecutor only on the
 * first execute or removeTask call.
 */
package com.vivo.garrivik.local.utils;

import android.os.Handler;
import android.os.Looper;

import com.vivo.garrivik.local.CommonAppFeature;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static volatile ThreadPool pool;
    private static volatile ExecutorService ioExecutor;
    private static volatile ExecutorService workExecutor;

    public static Handler getMainHandler() {
        return CommonAppFeature.getHandler();
    }

    /**
     * The first check skips the lock once the executor exists. The second check inside the lock
     * stops two racing threads from both creating one.
     */
    public static ExecutorService getIoExecutor() {
        if (ioExecutor == null) {
            synchronized (BackgroundExecutor.class) {
                if (ioExecutor == null) {
                    ioExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return ioExecutor;
    }

    public static ExecutorService getWorkExecutor() {
        if (workExecutor == null) {
            synchronized (BackgroundExecutor.class) {
                if (workExecutor == null) {
                    workExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return workExecutor;
    }

    public static boolean isMainThread() {
        // Looper.myLooper() is null on a thread that never prepared a looper, so such threads
        // report false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void postToMain(Runnable r) {
        getMainHandler().post(r);
    }

    public static ThreadPool getPool() {
        if (pool == null) {
            synchronized (BackgroundExecutor.class) {
                if (pool == null) {
                    // The pool has 3 core threads, a maximum of 6, and idle extra threads are kept
                    // for 3000 milliseconds.
                    pool = new ThreadPool(3, 6, 3000);
                }
            }
        }
        return pool;
    }

    /**
     * Holds the pool settings and creates the underlying executor lazily. It takes the same
     * class-wide lock as the static getters.
     */
    public static class ThreadPool {
        private volatile ThreadPoolExecutor executor;
        private final int corePoolSize;
        private final int keepAliveTime;
        private final int maximumPoolSize;

        public ThreadPool(int corePoolSize, int maximumPoolSize, int keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public void initPool() {
            if (this.executor == null) {
                synchronized (BackgroundExecutor.class) {
                    if (this.executor == null) {
                        // The deque is created without a capacity bound. ThreadPoolExecutor starts
                        // threads beyond the core size only when its queue refuses a task, so
                        // extra tasks queue behind the three core threads. AbortPolicy throws
                        // RejectedExecutionException for tasks the executor refuses.
                        this.executor = new ThreadPoolExecutor(
                                this.corePoolSize,
                                this.maximumPoolSize,
                                this.keepAliveTime,
                                TimeUnit.MILLISECONDS,
                                new LinkedBlockingDeque(),
                                Executors.defaultThreadFactory(),
                                new ThreadPoolExecutor.AbortPolicy()
                        );
                    }
                }
            }
        }

        public void execute(Runnable runnable) {
            initPool();
            this.executor.execute(runnable);
        }

        /**
         * ThreadPoolExecutor.remove only drops a task that is still queued; a task that has
         * already started keeps running.
         */
        public void removeTask(Runnable runnable) {
            initPool();
            this.executor.remove(runnable);
        }
    }

    /**
     * Both getInstance and get return the same instance as getPool.
     */
    public static ThreadPool getInstance() {
        return getPool();
    }

    public static ThreadPool get() {
        return getPool();
    }

    /**
     * On the main thread the runnable runs before this method returns. From any other thread it is
     * only posted, and it runs later.
     */
    public static void runOnMainThread(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            postToMain(r);
        }
    }
}
