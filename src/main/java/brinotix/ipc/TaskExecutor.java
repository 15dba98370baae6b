/*
 * Lazily created, process-wide singleton that hands out one shared thread pool through
 * ExecutorProvider. The pool adds threads beyond its core size only after its bounded queue is
 * full. When both the maximum thread count and the queue are full, the submitting thread runs the
 * task itself.
 */
package brinotix.ipc;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import executor.ExecutorProvider;
import logging.Logger;

public class TaskExecutor implements ExecutorProvider {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile TaskExecutor instance;

    private ThreadPoolExecutor executor;

    private TaskExecutor() {
        // Example on 8 CPUs: 8 core threads, at most 32 threads in total, and a queue of 100. With
        // 8 busy threads the next 100 tasks queue, later ones start extra threads up to 32, and
        // beyond that the caller runs the task.
        executor = new ThreadPoolExecutor(getCpuCount(), getCpuCount() * 4, 60L, TimeUnit.SECONDS,
                new ArrayBlockingQueue(100), createThreadFactory("vipc Schedulers", false),
                new LoggingCallerRunsPolicy());
        // Core threads also exit after 60 seconds idle, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    private static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            if (instance != null) {
                return instance;
            }
            instance = new TaskExecutor();
            return instance;
        }
    }

    /**
     * Every thread the pool creates carries the same name.
     */
    private ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, threadName);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    /**
     * Runs the rejected task on the caller's thread. Any Throwable thrown from that run is logged
     * and swallowed instead of reaching the submitter. After shutdown the parent policy discards
     * the task.
     */
    private static class LoggingCallerRunsPolicy extends ThreadPoolExecutor.CallerRunsPolicy {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            try {
                super.rejectedExecution(runnable, threadPoolExecutor);
            } catch (Throwable throwable) {
                Logger.error("Schedulers", "rejectedExecution exception=" + throwable.getMessage());
            }
        }
    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }
}
