/*
 * Reaches the platform job scheduler's work-item API only through reflection, so this code still
 * loads where that class or its methods are absent. create and getIntent build an item around an
 * Intent and unwrap it again, and enqueue wraps an Intent and submits it with a job. dequeueWork
 * and completeWork take items from a running job's parameters and mark them done. Items travel as
 * plain Object, and each method logs a reflection failure and returns its default: null, -1, or
 * nothing.
 */
package com.vivo.garrivik.local.compat;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JobWorkItemCompat {
    public static Object create(Intent intent) {
        Object workItem = null;
        try {
            Constructor<?> constructor = Class.forName("android.app.job.JobWorkItem")
                    .getConstructor(Intent.class);
            workItem = constructor.newInstance(intent);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InstantiationException | InvocationTargetException e) {
            GarriVikLogger.debug("JobWorkItemCompat", "ERROR newInstance: " + e.getMessage());
        }
        return workItem;
    }

    public static Intent getIntent(Object workItem) {
        Intent intent = null;
        try {
            Method getIntent = Class.forName("android.app.job.JobWorkItem")
                    .getMethod("getIntent");
            // The item is the receiver, so a null workItem raises NullPointerException, which is
            // not among the caught types and reaches the caller.
            intent = (Intent) getIntent.invoke(workItem);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            GarriVikLogger.debug("JobWorkItemCompat", "ERROR getIntent: " + e.getMessage());
        }
        return intent;
    }

    public static Object dequeueWork(JobParameters jobParams) {
        Object workItem = null;
        try {
            Method dequeueWork = JobParameters.class.getMethod("dequeueWork");
            // The platform also returns null when no work is left, so null here means either an
            // empty queue or a reflection failure.
            workItem = dequeueWork.invoke(jobParams);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            GarriVikLogger.debug("JobWorkItemCompat", "ERROR dequeueWork: " + e.getMessage());
        }
        return workItem;
    }

    public static void completeWork(JobParameters jobParams, Object workItem) {
        try {
            Method completeWork = JobParameters.class.getMethod("completeWork",
                    Class.forName("android.app.job.JobWorkItem"));
            completeWork.invoke(jobParams, workItem);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            GarriVikLogger.debug("JobWorkItemCompat", "ERROR completeWork: " + e.getMessage());
        }
    }

    public static int enqueue(JobScheduler jobScheduler, JobInfo job, Intent work) {
        // -1 stays the result whenever lookup or invocation fails; otherwise the boxed int
        // returned by the scheduler is unboxed.
        int res = -1;
        try {
            Object workItem = create(work);
            Method enqueue = JobScheduler.class.getMethod("enqueue",
                    JobInfo.class, Class.forName("android.app.job.JobWorkItem"));
            res = (int) enqueue.invoke(jobScheduler, job, workItem);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            GarriVikLogger.debug("JobWorkItemCompat", "ERROR enqueue: " + e.getMessage());
        }
        return res;
    }
}
