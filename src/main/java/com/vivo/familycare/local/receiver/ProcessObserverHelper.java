package com.vivo.familycare.local.receiver;

import android.app.IProcessObserver;
import android.app.IVivoProcessObserver;
import android.content.ComponentName;
import android.content.Context;

import app.compat.AppUsageAdapter;
import app.compat.ProcessObserverRegistry;

import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.ProcessObserverUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the system's process events (the vendor observer, or the AOSP one where it is missing)
 * while it has listeners, and passes foreground changes and process deaths to them.
 */
public final class ProcessObserverHelper {
    private static final String TAG = "ProcessObserverHelper";
    private static volatile ProcessObserverHelper instance;

    /** Listener of process events; each method is optional. */
    public interface ProcessListener {
        default void onForegroundChanged(int pid, int uid, boolean foreground, String packageName) {
        }

        default void onProcessDied(int pid) {
        }

        default void onProcessDied3(int uid) {
        }
    }

    private final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();
    private final ProcessObserverRegistry registry;
    private boolean registered = false;

    private final IVivoProcessObserver vivoObserver = new IVivoProcessObserver.Stub() {
        @Override
        public void onProcessCreated(int pid, int uid, String packageName, String processName) {
        }

        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground, String packageName,
                                                  String processName, ComponentName cpn) {
            dispatchForeground(pid, uid, foreground, packageName);
        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String packageName, String processName) {
        }

        @Override
        public void onProcessDied(int pid, int uid, String packageName, String processName) {
            dispatchDied(pid, uid);
        }
    };

    private final IProcessObserver aospObserver = new IProcessObserver.Stub() {
        @Override
        public void onProcessStarted(int pid, int processUid, int packageUid, String packageName, String processName) {
        }

        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground) {
            dispatchForeground(pid, uid, foreground, null);
        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {
        }

        @Override
        public void onProcessDied(int pid, int uid) {
            dispatchDied(pid, uid);
        }
    };

    private ProcessObserverHelper(Context context) {
        registry = AppUsageAdapter.getActivityManager();
    }

    public static ProcessObserverHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ProcessObserverHelper.class) {
                if (instance == null) {
                    instance = new ProcessObserverHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void dispatchForeground(int pid, int uid, boolean foreground, String packageName) {
        for (ProcessListener listener : listeners) {
            try {
                listener.onForegroundChanged(pid, uid, foreground, packageName);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "onForegroundChanged " + e.getMessage());
            }
        }
    }

    private void dispatchDied(int pid, int uid) {
        for (ProcessListener listener : listeners) {
            try {
                listener.onProcessDied(pid);
                listener.onProcessDied3(uid);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "onProcessDied " + e.getMessage());
            }
        }
    }

    /** Adds listener; the first listener starts the watching. */
    public synchronized void addListener(ProcessListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!registered) {
            registered = ProcessObserverUtils.registerProcessObserver(registry, vivoObserver, aospObserver, TAG, null);
        }
    }

    /** Removes listener; the watching stops with the last one. */
    public synchronized void removeListener(ProcessListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            ProcessObserverUtils.unregisterVivoProcessObserver(registry, vivoObserver, TAG, null);
            ProcessObserverUtils.unregisterProcessObserver(registry, aospObserver, TAG, null);
            registered = false;
        }
    }
}
