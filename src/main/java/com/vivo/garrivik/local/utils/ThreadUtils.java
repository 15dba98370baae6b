package com.vivo.garrivik.local.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's threads: the main-thread handler, a shared background pool, an IO executor, a
 * single-thread task runner and a work handler thread.
 */
public final class ThreadUtils {

    /** The shared background pool; post/post2 run a task on it. */
    public static final class Pool extends ThreadPoolExecutor {
        Pool(int core, int max, String name) {
            super(core, max, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedFactory(name));
            allowCoreThreadTimeOut(true);
        }

        public void post(Runnable runnable) {
            execute(runnable);
        }

        public void post2(Runnable runnable) {
            execute(runnable);
        }
    }

    private static final class NamedFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();
        private final String name;

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    }

    private static final int CPU = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final Pool POOL = new Pool(CPU, CPU, "gv-pool");
    private static final Pool IO_POOL = new Pool(4, 4, "gv-io");
    private static final Pool WORK_POOL = new Pool(2, 2, "gv-work");
    private static final ExecutorService TASK_RUNNER = Executors.newSingleThreadExecutor(new NamedFactory("gv-task"));
    private static volatile Handler mainHandler;
    private static volatile Handler workHandler;

    private ThreadUtils() {
    }

    /** The shared pool (execute/post run a task on it). */
    public static Pool getInstance() {
        return POOL;
    }

    public static Pool getPool() {
        return POOL;
    }

    public static Pool getThreadPool() {
        return POOL;
    }

    public static Pool getExecutor() {
        return POOL;
    }

    public static Pool getIoExecutor() {
        return IO_POOL;
    }

    public static Pool getWorkExecutor() {
        return WORK_POOL;
    }

    public static ExecutorService getTaskRunner() {
        return TASK_RUNNER;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    /** A handler on a background looper thread, for observers and delayed work off the main thread. */
    public static Handler getWorkHandler() {
        if (workHandler == null) {
            synchronized (ThreadUtils.class) {
                if (workHandler == null) {
                    HandlerThread thread = new HandlerThread("gv-work-handler");
                    thread.start();
                    workHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postToMain(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    /** Runs at once when on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void post2(Runnable runnable) {
        getMainHandler().post(runnable);
    }
}
