package com.vivo.familycare.local.timecontrol;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.app.TaskStackListener;
import android.content.ComponentName;

import com.vivo.garrivik.local.utils.GarriVikLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners which activity comes to the front: the task moved to the front resumes
 * its top activity, and the activity that was in front before pauses.
 */
public final class TopActivityManager {
    private static final String TAG = "TopActivityManager";
    private static final TopActivityManager INSTANCE = new TopActivityManager();

    /** Listener of the front activity. */
    public interface ActivityListener {
        void onActivityPaused(int taskId, int windowId, ComponentName component);

        void onActivityResumed(int taskId, int windowId, ComponentName component);
    }

    private final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();
    private int lastTaskId = -1;
    private ComponentName lastComponent;
    private boolean registered = false;

    private final TaskStackListener taskStackListener = new TaskStackListener() {
        @Override
        public void onTaskMovedToFront(ActivityManager.RunningTaskInfo taskInfo) {
            if (taskInfo == null || taskInfo.topActivity == null) {
                return;
            }
            ComponentName previous;
            int previousTask;
            synchronized (TopActivityManager.this) {
                previous = lastComponent;
                previousTask = lastTaskId;
                lastComponent = taskInfo.topActivity;
                lastTaskId = taskInfo.taskId;
            }
            for (ActivityListener listener : listeners) {
                if (previous != null && !previous.equals(taskInfo.topActivity)) {
                    listener.onActivityPaused(previousTask, 0, previous);
                }
                listener.onActivityResumed(taskInfo.taskId, 0, taskInfo.topActivity);
            }
        }
    };

    private TopActivityManager() {
    }

    public static TopActivityManager getInstance() {
        return INSTANCE;
    }

    /** Adds listener; the first one starts watching the task stack. */
    public synchronized void addListener(ActivityListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!registered) {
            try {
                ActivityTaskManager.getService().registerTaskStackListener(taskStackListener);
                registered = true;
            } catch (Exception e) {
                GarriVikLog.error(TAG, "registerTaskStackListener " + e);
            }
        }
    }

    public synchronized void removeListener(ActivityListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            try {
                ActivityTaskManager.getService().unregisterTaskStackListener(taskStackListener);
            } catch (Exception e) {
                GarriVikLog.error(TAG, "unregisterTaskStackListener " + e);
            }
            registered = false;
        }
    }
}
