/*
 * Process-wide singleton that registers a binder callback with the system activity task service
 * through methods found by reflection at runtime. Incoming multi-task notifications are turned
 * into AppGazeMonitor updates. Events 600, 800 and 1000 report the first listed task's top package
 * as the main app, and event 700 clears both the main app and the multi-task package list.
 * registerCallback and unregisterCallback pass the same binder and report false whenever the
 * reflective call yields nothing.
 */
package babycare2;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.content.ComponentName;
import android.os.Bundle;

import com.vivo.familycare.local.gaze.AppGazeMonitor;
import com.vivo.garrivik.local.utils.GarriVikLog;
import multitask.MultiTaskCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class MultiTaskServicesProxy {

    private static final String TAG = "FCL.MultiTaskServicesProxy";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built object.
     */
    private static volatile MultiTaskServicesProxy instance;

    /**
     * Keyed by method name alone, so two overloads with the same name share one entry and the
     * first one matched is reused for later calls.
     */
    private final HashMap<String, Method> methodCache = new HashMap<>();

    /**
     * Set once in the constructor. If it is null, invokeMethod returns null and both register
     * calls report false.
     */
    IActivityTaskManager taskService;

    /**
     * One callback instance is kept for the proxy's lifetime so that unregister passes the same
     * binder that register passed.
     */
    private final MultiTaskCallback taskCallback = new MultiTaskCallback.CallbackStub() {
        @Override
        public void notifyCallback(int event, Bundle bundle) {
            GarriVikLog.verbose(TAG, "onMultiTaskStateChanged type:" + event);

            if (bundle == null) {
                return;
            }
            // Read from the "all_tasks" key. Only the first entry's top activity is used.
            ArrayList<ActivityManager.RunningTaskInfo> taskInfos = bundle.getParcelableArrayList("all_tasks");
            if ((event == 600
                    || event == 1000
                    || event == 800)
                    && !taskInfos.isEmpty()) {
                ComponentName topComponentName = taskInfos.get(0).topActivity;
                GarriVikLog.verbose(TAG, "onMultiTaskStateChanged componentName = " + topComponentName);
                if (null != topComponentName) {
                    String topPkg = topComponentName.getPackageName();
                    AppGazeMonitor.getInstance().updateMainAppInMultiTask(topPkg);
                }
            }
            // Checked independently of the block above, so it runs for 700 whatever the task list
            // holds.
            if (event == 700) {
                AppGazeMonitor.getInstance().clearMainAppInMultiTask();
                AppGazeMonitor.getInstance().clearMultiTaskModePackageList();
            }
        }
    };

    /**
     * Picks the first method declared on target's own class with the given name and argument count,
     * caches it by name only, then invokes it. Returns null when target is null, nothing matches, or
     * the call throws; failures are logged, never rethrown.
     */
    private Object invokeMethod(Object target, String methodName, Object... args) {

        if (null == target) return null;
        Method method = methodCache.get(methodName);

        if (null != method) {
            try {
                return method.invoke(target, args);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "Invoke method:" + methodName + " fail." + e);
            }

        } else {

            try {
                Method[] methods = target.getClass().getDeclaredMethods();
                for (Method candidate : methods) {
                    if (null != candidate && candidate.getName().equals(methodName) && candidate.getParameterCount() == args.length) {
                        method = candidate;
                        break;
                    }
                }
                if (null != method) {
                    methodCache.put(methodName, method);
                    return method.invoke(target, args);
                } else {
                    // Thrown so a missing method goes through the same catch and is logged like a
                    // failed invocation.
                    throw new NoSuchMethodException();
                }
            } catch (Exception e) {
                GarriVikLog.error(TAG, "Reflect method:" + methodName + " fail." + e);
            }

        }
        return null;
    }

    public static MultiTaskServicesProxy getInstance() {
        if (instance == null) {
            synchronized (MultiTaskServicesProxy.class) {
                if (instance == null) {
                    instance = new MultiTaskServicesProxy();
                }
            }
        }

        return instance;
    }

    private MultiTaskServicesProxy() {
        taskService = ActivityTaskManager.getService();
    }

    public boolean registerCallback() {
        Object result = invokeMethod(taskService, "registerVivoMultiTaskCallback", taskCallback.asBinder());

        // Unboxes the returned Boolean. A null from any reflection failure becomes false.
        return null != result ? (boolean) result : false;
    }

    public boolean unregisterCallback() {
        Object result = invokeMethod(taskService, "unregisterVivoMultiTaskCallback", taskCallback.asBinder());

        return null != result ? (boolean) result : false;
    }

}
