/*
 * Drives the JobScheduler work-item flow by reflection: createWorkItem wraps an Intent in a
 * JobWorkItem, enqueueWork hands it with a JobInfo to the scheduler, and on the job side
 * dequeueWork pulls the next item, getIntent reads its Intent and completeWork reports it done.
 * Items travel as plain Object and JobWorkItem is resolved by name on every call, so callers never
 * reference that type. Each method logs failures verbosely and returns a neutral value.
 */
package app.compat;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.vivo.garrivik.local.utils.LogUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** JobWorkItem 相关的反射兼容类 */
public class JobWorkItemEnqueuer {
    private static final String TAG = "JobWorkItemCompat";

    /**
     * Finishes one item previously taken from dequeueWork on the same JobParameters; failures are
     * only logged.
     */
    public static void completeWork(JobParameters jobParameters, Object workItem) {
        try {
            Class<?> jobWorkItemClass = Class.forName("android.app.job.JobWorkItem");

            Class[] args = new Class[1];
            args[0] = jobWorkItemClass;
            Method method = JobParameters.class.getMethod("completeWork", args);
            method.invoke(jobParameters, workItem);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException
                | ClassNotFoundException e) {
            LogUtils2.verbose(TAG, "ERROR completeWork: " + e.getMessage());
        }
    }

    public static Object dequeueWork(JobParameters jobParameters){
        try {
            Method method = JobParameters.class.getMethod("dequeueWork");
            // Null when the queue is empty, or when the lookup or call fails.
            return method.invoke(jobParameters);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils2.verbose(TAG, "ERROR dequeueWork: " + e.getMessage());
        }
        return null;
    }

    public static int enqueueWork(JobScheduler jobScheduler,JobInfo jobInfo,Intent intent){
        try {
            // A null from createWorkItem is still passed on to enqueue.
            Object jobWorkItem = createWorkItem(intent);
            Class<?> jobWorkItemClass = Class.forName("android.app.job.JobWorkItem");
            Method method = JobScheduler.class.getMethod("enqueue",JobInfo.class,jobWorkItemClass);
            // The boxed int result is unboxed by the cast.
            return (int)method.invoke(jobScheduler,jobInfo,jobWorkItem);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            LogUtils2.verbose(TAG, "ERROR enqueue: " + e.getMessage());
        }
        // -1 lies outside the scheduler's own result codes, so callers can tell a reflection
        // failure apart.
        return -1;
    }

    public static Intent getIntent(Object jobWorkItem){
        try {
            Class<?> jobWorkItemClass = Class.forName("android.app.job.JobWorkItem");
            Method method = jobWorkItemClass.getMethod("getIntent");
            return (Intent) method.invoke(jobWorkItem);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils2.verbose(TAG, "ERROR getIntent: " + e.getMessage());
        }
        return null;
    }

    public static Object createWorkItem(Intent intent){
        try {
            Class<?> jobWorkItemClass = Class.forName("android.app.job.JobWorkItem");
            // getConstructor finds only public constructors, so this needs the public
            // JobWorkItem(Intent) form.
            Constructor<?> jobWorkItemCons = jobWorkItemClass.getConstructor(Intent.class);
            return jobWorkItemCons.newInstance(intent);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e ) {
            LogUtils2.verbose(TAG, "ERROR newInstance: " + e.getMessage());
        }
        return null;
    }
}
