// Stand-in for part of the vendor telemetry SDK "vcode" (not served; it reports events to the
// phone maker's data server, which this build does not use) (obfuscated name kept as the caller
// writes it): the job scheduler. Its jobs upload to the data server, which this build does not
// use, so a job is kept as scheduled but never run: "has run" is always false.
package com.vivo.vcodeimpl.job;

import java.util.HashMap;
import java.util.Map;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private final Map<String, Job> scheduled = new HashMap<>();

    public static c_2 b() {
        return INSTANCE;
    }

    /** Whether the named job has run. */
    public synchronized boolean a(String jobName) {
        return false;
    }

    /** Schedules a job, replacing one of the same name. */
    public synchronized void a(Job job) {
        scheduled.put(job.f(), job);
    }

    /** Removes the named job from the schedule. */
    public synchronized void b(String jobName, boolean cancel) {
        scheduled.remove(jobName);
    }
}
