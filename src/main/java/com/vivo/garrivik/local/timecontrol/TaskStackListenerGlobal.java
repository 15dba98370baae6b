/*
 * Process-wide singleton registered with the activity task manager to hear task-stack events and
 * pass picture-in-picture pin and unpin events to a registered PinnedCallback. init registers the
 * listener once, guarded by mHasRegister; unRegister removes it and resets the guard so init can
 * register again. The callback list is copied under mLock before each dispatch, so callbacks run
 * without the lock held.
 */
package com.vivo.garrivik.local.timecontrol;

import android.app.ActivityTaskManager;
import android.app.IActivityTaskManager;
import android.app.TaskStackListener;
import android.content.Context;
import android.os.RemoteException;

import com.vivo.garrivik.local.utils.GarriVikLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class TaskStackListenerGlobal extends TaskStackListener {
    /**
     * Guards sInstance in both the constructor and getInstance.
     */
    private static final Object sInstanceLock = new Object();
    static final boolean DBG = false;
    private static TaskStackListenerGlobal sInstance;
    private final String TAG = "TaskStackListenerGlobal";
    private final Object mLock = new Object();
    private IActivityTaskManager mIActivityManager;

    /**
     * Guarded by mLock; holds at most one callback because of the rule in registerPinnedCallback.
     */
    private final ArrayList<PinnedCallback> mPinnedCallbackList;

    /**
     * Private, so instances come only from getInstance; the constructor also stores itself in
     * sInstance under the same lock.
     */
    private TaskStackListenerGlobal() {
        mPinnedCallbackList = new ArrayList<>();
        synchronized (sInstanceLock) {
            sInstance = this;
        }
    }

    /**
     * Creating the instance under the lock means concurrent first calls still share one instance.
     */
    public static TaskStackListenerGlobal getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new TaskStackListenerGlobal();
            }
        }
        return sInstance;
    }

    private void initActivityManager() {

        try {
            Method method = ActivityTaskManager.class.getMethod("getService");
            mIActivityManager = (IActivityTaskManager) method.invoke(null);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "getService e: " + e);
        }
    }

    private boolean mHasRegister = false;

    /**
     * Registration happens once. If it fails, the error is logged and mHasRegister stays false, so
     * a later init call tries again.
     */
    public void init(Context context) {
        GarriVikLog.logInfo(TAG, "init");
        try {
            if (!mHasRegister) {
                mIActivityManager = ActivityTaskManager.getService();
                mIActivityManager.registerTaskStackListener(this);
                mHasRegister = true;
            }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "Could not registerTaskStackListener: " + e);
        }
    }

    @Override
    public void onActivityPinned(String packageName, int userId, int taskId, int stackId) throws RemoteException {
        super.onActivityPinned(packageName, userId, taskId, stackId);
        ArrayList<PinnedCallback> callbacks;
        synchronized (mLock) {
            // Copying under the lock lets callbacks run without holding it. A callback can then
            // unregister itself during dispatch without a ConcurrentModificationException.
            callbacks = new ArrayList<>(mPinnedCallbackList);
        }
        GarriVikLog.verbose(TAG, "onActivityPinned() packageName = " + packageName + ", mPinnedCallbackList:" + callbacks);
        if (callbacks.size() > 0) {
            Iterator<PinnedCallback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                PinnedCallback callback = iterator.next();
                callback.onActivityPinned2(packageName);
            }
        }
    }

    @Override
    public void onActivityUnpinned() throws RemoteException {
        super.onActivityUnpinned();
        ArrayList<PinnedCallback> callbacks;
        synchronized (mLock) {
            callbacks = new ArrayList<>(mPinnedCallbackList);
        }
        GarriVikLog.logInfo(TAG, "onActivityUnpinned() mPinnedCallbackList:" + callbacks);
        if (callbacks.size() > 0) {
            Iterator<PinnedCallback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                PinnedCallback callback = iterator.next();
                callback.onActivityUnpinned();
            }
        }
    }

    @Override
    public void onTaskStackChanged() throws RemoteException {
        super.onTaskStackChanged();
        GarriVikLog.logInfo(TAG, "onTaskStackChanged.");
    }

    /**
     * A callback is added only when the list is empty; any further callback is ignored until the
     * current one is unregistered.
     */
    public void registerPinnedCallback(PinnedCallback callback) {
        synchronized (mLock) {
            if (mPinnedCallbackList.size() == 0) {
                mPinnedCallbackList.add(callback);
            }
        }
    }

    /**
     * This does nothing until init has obtained the task manager. A failure is logged and leaves
     * mHasRegister unchanged.
     */
    public void unRegister() {
        try {
            if (mIActivityManager != null) {
                GarriVikLog.logInfo(TAG, "unRegister.");
                mIActivityManager.unregisterTaskStackListener(this);
                mHasRegister = false;
        }
        } catch (Exception e) {
            GarriVikLog.error(TAG, "unRegister Exception:" + e);
        }
    }

    public void unregisterPinnedCallback(PinnedCallback callback) {
        synchronized (mLock) {
            mPinnedCallbackList.remove(callback);
        }
    }

    public interface PinnedCallback {
        void onActivityPinned2(String packageName);

        void onActivityUnpinned();
    }
}
