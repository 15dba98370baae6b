// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use): a scheduled background job, built
// with Job.b_2 (obfuscated builder name kept as the caller writes it). f() gives the job's name.
package com.vivo.vcodeimpl.job;

public class Job {

    /** Thread the job's callback runs on. */
    public enum CallbackPolicy {
        CallerThread, BuiltInAsyncThread
    }

    private final Runnable task;
    private final String name;
    private final int retryCount;
    private final boolean persisted;
    private final boolean requireNetwork;
    private final CallbackPolicy policy;
    private final int startHour;
    private final int endHour;
    private final boolean daily;

    private Job(b_2 builder) {
        task = builder.task;
        name = builder.name;
        retryCount = builder.retryCount;
        persisted = builder.persisted;
        requireNetwork = builder.requireNetwork;
        policy = builder.policy;
        startHour = builder.startHour;
        endHour = builder.endHour;
        daily = builder.daily;
    }

    public String f() {
        return name;
    }

    Runnable getTask() {
        return task;
    }

    /** Builder of a Job. */
    public static class b_2 {
        private final Runnable task;
        private String name;
        private int retryCount;
        private boolean persisted;
        private boolean requireNetwork;
        private CallbackPolicy policy = CallbackPolicy.CallerThread;
        private int startHour;
        private int endHour = 24;
        private boolean daily;

        public b_2(Runnable task) {
            this.task = task;
        }

        public b_2 a(String name) {
            this.name = name;
            return this;
        }

        public b_2 a(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public b_2 a(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public b_2 b(boolean requireNetwork) {
            this.requireNetwork = requireNetwork;
            return this;
        }

        public b_2 a(CallbackPolicy policy) {
            this.policy = policy;
            return this;
        }

        /** Hours of the day (start inclusive, end exclusive) the job may run in. */
        public b_2 a(int startHour, int endHour, boolean daily) {
            this.startHour = startHour;
            this.endHour = endHour;
            this.daily = daily;
            return this;
        }

        public Job a() {
            return new Job(this);
        }
    }
}
