/*
 * Holds an activity-manager object, such as the one AppUsageAdapter obtains, and calls observer
 * registration methods on it through a shared CompatTarget for IActivityManager. Registration with
 * a user id is the only call that passes reflection errors to the caller; the other three log and
 * ignore failures, so a caller cannot tell whether they took effect.
 */
package app.compat;

import android.app.IProcessObserver;
import android.app.IVivoProcessObserver;

import java.lang.reflect.InvocationTargetException;

/**
 * 通过反射调用 IActivityManager 注册和注销进程观察者
 */
public class ProcessObserverRegistry {
    private final Object target;
    public static final CompatTarget activityManagerClass =
            CompatTarget.forName("android.app.IActivityManager");

    public ProcessObserverRegistry(Object target) {
        this.target = target;
    }

    public void registerProcessObserver(IProcessObserver observer) {
        // A null target makes the call fail inside invokeMethod, which logs it and returns.
        activityManagerClass.invokeMethod(
                target,
                "registerProcessObserver",
                new Class[] {IProcessObserver.class},
                new Object[] {observer});
    }

    public void registerVivoProcessObserver(IVivoProcessObserver observer, int userId)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        activityManagerClass.invokeMethodOrThrow(
                target,
                "registerVivoProcessObserver",
                new Class[] {IVivoProcessObserver.class, int.class},
                new Object[] {observer, userId});
    }

    public void unregisterProcessObserver(IProcessObserver observer) {
        activityManagerClass.invokeMethod(
                target,
                "unregisterProcessObserver",
                new Class[] {IProcessObserver.class},
                new Object[] {observer});
    }

    /**
     * Takes no user id, unlike the matching registration.
     */
    public void unregisterVivoProcessObserver(IVivoProcessObserver observer) {
        activityManagerClass.invokeMethod(
                target,
                "unregisterVivoProcessObserver",
                new Class[] {IVivoProcessObserver.class},
                new Object[] {observer});
    }
}
