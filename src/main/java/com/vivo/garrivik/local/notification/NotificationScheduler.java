/*
 * Supplies a shared thread pool as an ExecutorProvider; NotificationSender installs it as the bus
 * policy and runs its send work on it. All threads share the given name and daemon flag. Idle
 * threads, core ones included, exit after 60 seconds.
 */
package com.vivo.garrivik.local.notification;

import android.annotation.SuppressLint;

import executor.ExecutorProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Custom executors to control thread pools' creation
 */
public class NotificationScheduler implements ExecutorProvider {

    private static volatile NotificationScheduler instance;

    private final ThreadPoolExecutor executor;

    public static NotificationScheduler getDefault() {
        return NotificationScheduler.getInstance("vipc NotificationScheduler", 4, 8, false);
    }

    /**
     * The first caller's name and sizes win. Later calls return that same instance and ignore
     * their arguments.
     */
    public static NotificationScheduler getInstance(String name, int min, int max, boolean isDaemon) {
        if (instance == null) {
            synchronized (NotificationScheduler.class) {
                if (instance == null) {
                    instance = new NotificationScheduler(name, min, max, isDaemon);
                }
            }
        }
        return instance;
    }

    /**
     * Builds a separate pool that is independent of the shared instance returned by getInstance.
     */
    public NotificationScheduler() {
        this("vipc NotificationScheduler", 4, 8, false);
    }

    public NotificationScheduler(String name, int min, int max, boolean isDaemon) {
        // Tasks wait in an unbounded deque. DiscardPolicy silently drops any task the executor
        // rejects instead of throwing.
        executor = new ThreadPoolExecutor(
                min,
                max,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                threadFactory(name, isDaemon),
                new ThreadPoolExecutor.DiscardPolicy()
        );

        // Lets the pool shrink to zero threads after 60 idle seconds; the next submitted task
        // starts a new thread.
        executor.allowCoreThreadTimeOut(true);
    }

    @SuppressLint("SecDev_Perf_05")
    private ThreadFactory threadFactory(String name, boolean isDaemon) {
        return runnable -> newThread(name, isDaemon, runnable);
    }

    private static Thread newThread(String name, boolean isDaemon, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(isDaemon);
        return thread;
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }
}
