package com.vivo.garrivik.local.gaze;

import android.app.IProcessObserver;
import android.app.IVivoProcessObserver;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import app.compat.AppUsageAdapter;
import app.compat.ProcessObserverRegistry;

import com.vivo.garrivik.local.utils.AccountConstants;
import com.vivo.garrivik.local.utils.BackgroundExecutor;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.ProcessObserverUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.vivo.familycare.local.gaze.AppGazeMonitor;

/**
 * Singleton that registers either the vendor or the AOSP process observer (never both) and passes
 * foreground and process-death events to every listener in mListeners.
 */
public final class ProcessStateMonitor {
    private static final String TAG = "CM.ProcessStateObserver";

    private static ProcessStateMonitor sInstance;
    // 连续的后台切换通知计数
    private int mNotifyCount = 0;
    private Context mContext;
    private ProcessObserverRegistry mProcessService;
    private List<ProcessListener> mListeners = new ArrayList<>();

    private boolean mVivoObserverRegistered = false;
    private boolean mAospObserverRegistered = false;
    /**
     * Vendor observer: its foreground callback carries the package, process and top component, so
     * no uid lookup is needed here.
     */
    private IVivoProcessObserver mVivoProcessObserver = new IVivoProcessObserver.Stub() {
        @Override
        public void onProcessCreated(int pid, int uid, String packageName, String processName) {
        }

        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities,
                                                  String packageName, String processName, ComponentName cpn) {
            String pkg = packageName;
            LogUtils2.verbose(TAG, "mVivoProcessObserver onForegroundActivitiesChanged pid=" + pid + ",uid="
                    + uid + ",foregroundActivities=" + foregroundActivities + ",packageName=" + packageName
                    + ",processName=" + processName + ",cpn=" + cpn);
            for (ProcessListener listener : mListeners) {
                try {
                    if (foregroundActivities) {
                        // Any foreground event resets the run of consecutive background
                        // notifications counted below.
                        mNotifyCount = 0;
                        if (listener instanceof AppGazeMonitor) {
                            if (AccountConstants.isMultiTaskModeOn()) {
                                LogUtils2.verbose(TAG, "mVivoProcessObserver isVivoMultiTaskModeEnabled is true ");
                                AppGazeMonitor.getInstance().addMultiTaskModePackageList(packageName, cpn);
                            } else {
                                // Reports the top component's package, except when that is the
                                // permission controller; then the process's own package is
                                // reported instead.
                                String temp = cpn.getPackageName();
                                if(TextUtils.equals(temp,"com.android.permissioncontroller")){
                                    temp = pkg;
                                }
                                listener.onForegroundChanged(pid, uid, temp, true);
                                AppGazeMonitor.getInstance().clearMultiTaskModePackageList();
                            }
                        } else {
                            listener.onForegroundChanged(pid, uid, cpn.getPackageName(), true);
                        }
                    } else {
                        // This return leaves the whole callback, so listeners after this one in
                        // the list get no background notification for this event.
                        if ((listener instanceof AppGazeMonitor) && AccountConstants.isMultiTaskModeOn()) {
                            AppGazeMonitor.getInstance().removeMultiTaskModePackageList(packageName, cpn.getPackageName());
                            return;
                        }
                        listener.onForegroundChanged(pid, uid, packageName, false);
                        // The count spans all listeners and successive events until a foreground
                        // event resets it.
                        mNotifyCount++;
                        // 若调用两次onForegroundChanged到false，则主动补上onForegroundChanged到true
                        if (mNotifyCount == (mListeners.size() * 2)) {
                            LogUtils2.verbose(TAG, "onForegroundActivitiesChanged add ");
                            mNotifyCount = 0;
                            listener.onForegroundChanged(pid, uid, cpn.getPackageName(), true);
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.error(TAG, "mVivoProcessObserver onForegroundActivitiesChanged error:" + e);
                }
            }
        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String packageName,
                                                String processName) {
            LogUtils2.verbose(TAG, "mVivoProcessObserver onForegroundServicesChanged pid=" + pid + ",uid="
                    + uid + ",serviceTypes=" + serviceTypes + ",packageName=" + packageName + ",processName="
                    + processName);
        }

        @Override
        public void onProcessDied(int pid, int uid, String packageName, String processName) {
            LogUtils2.verbose(TAG, "mVivoProcessObserver onProcessDied pid=" + pid + ",uid=" + uid
                    + ",packageName=" + packageName + ",processName=" + processName);
            // The try wraps the whole loop, so an exception here stops the remaining listeners
            // from getting this death.
            try {
                for (ProcessListener listener : mListeners) {
                    listener.onProcessDied2(packageName);
                }
            } catch (Exception e) {
                LogUtils2.verbose(TAG, "mVivoProcessObserver onProcessDied error:" + e);
            }
        }
    };

    private IProcessObserver mAospProcessObserver = new IProcessObserver.Stub() {
        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
            // Empty string when the uid maps to no package or to several packages.
            final String pkg = getPackageNameByUid(uid);
            LogUtils2.verbose(TAG, "onForegroundActivitiesChanged--> pid : " + pid + " pkg：" + pkg + "; uid : " + uid + "; foregroundActivities:" + foregroundActivities);
            for (ProcessListener listener : mListeners) {
                listener.onForegroundChanged(pid, uid, pkg, foregroundActivities);
            }
        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {

        }

        @Override
        public void onProcessDied(int pid, int uid) {
            LogUtils2.verbose(TAG, "onProcessDied--> pid : " + pid + "; uid : " + uid);
            String pkg = getPackageNameByUid(uid);
            for (ProcessListener listener : mListeners) {
                listener.onProcessDied2(pkg);
            }
        }

        @Override
        public void onProcessStarted(int pid, int processUid, int packageUid, String packageName, String processName) {

        }

        // Only procState 2 is reported as visible; every other state is reported as not visible.
        public void onProcessStateChanged(int pid, int uid, int procState) {
            LogUtils2.verbose(TAG, "onProcessStateChanged--> pid : " + pid + "; uid : " + uid + "; procState : " + procState + " isProcStateBackground=");
            for (ProcessListener listener : mListeners) {
                listener.onForegroundChanged(pid, uid, getPackageNameByUid(uid), procState == 2);
            }
        }
    };

    private ProcessStateMonitor(Context context) {
        mContext = context;
        // May be null; register and unregister then do nothing.
        mProcessService = AppUsageAdapter.getActivityManager();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static ProcessStateMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ProcessStateMonitor.class) {
                if (sInstance == null) {
                    sInstance = new ProcessStateMonitor(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Shared uids give several packages and unknown uids give none; both return "", which
     * listeners receive as the package name.
     */
    private String getPackageNameByUid(int uid) {
        String[] pkgs = mContext.getPackageManager().getPackagesForUid(uid);
        LogUtils2.verbose(TAG, "getPackagesForUid return " + Arrays.toString(pkgs));

        return (pkgs != null && pkgs.length == 1) ? pkgs[0] : "";
    }

    /**
     * Duplicate listeners are ignored, so each is notified once per event.
     */
    public void addListener(ProcessListener callback) {
        if (!mListeners.contains(callback)) {
            LogUtils2.verbose(TAG, "registerListen callback = " + callback);
            mListeners.add(callback);
        }
    }

    public void removeListener(ProcessListener callback) {
        LogUtils2.verbose(TAG, "unRegisterListen callback = " + callback);
        mListeners.remove(callback);
    }

    /**
     * Does nothing without a service or when either observer is already registered. Registration
     * runs on a background thread, and the flags change only when onRegister reports type 1 or 2.
     */
    public void registerProcessObserver() {
        LogUtils2.verbose(TAG, "registerProcessObserver " + mProcessService + " " + mVivoObserverRegistered + " " + mAospObserverRegistered);
        if (mProcessService != null && !mVivoObserverRegistered && !mAospObserverRegistered) {
            BackgroundExecutor.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    ProcessObserverUtils.registerProcessObserver(mProcessService, mVivoProcessObserver, mAospProcessObserver, TAG, new ProcessObserverUtils.ProcessObserverAdapter() {
                        @Override
                        public void onRegister(int type) {
                            // 1: vivo 进程观察者已注册；2: AOSP 进程观察者已注册
                            if (type == 1) {
                                mVivoObserverRegistered = true;
                                mAospObserverRegistered = false;
                            } else if (type == 2) {
                                mVivoObserverRegistered = false;
                                mAospObserverRegistered = true;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Unregisters whichever observer is registered, vendor first. Returns the helper's result, or
     * false when nothing is registered or there is no service. The flag is cleared in onUnregister
     * whatever result it reports.
     */
    public boolean unregisterProcessObserver() {
        LogUtils2.verbose(TAG, "unregisterProcessObserver " + mProcessService + " " + mVivoObserverRegistered + " " + mAospObserverRegistered);
        if (mProcessService != null && (mVivoObserverRegistered || mAospObserverRegistered)) {
            if (mVivoObserverRegistered) {
                return ProcessObserverUtils.unregisterVivoProcessObserver(mProcessService, mVivoProcessObserver, TAG, new ProcessObserverUtils.ProcessObserverAdapter() {
                    @Override
                    public void onUnregister(int result) {
                        mVivoObserverRegistered = false;
                    }
                });
            } else {
                return ProcessObserverUtils.unregisterProcessObserver(mProcessService, mAospProcessObserver, TAG, new ProcessObserverUtils.ProcessObserverAdapter() {
                    @Override
                    public void onUnregister(int result) {
                        mAospObserverRegistered = false;
                    }
                });
            }
        }

        return false;
    }

    /**
     * onProcessDied2 may receive an empty package name from the AOSP path.
     */
    public interface ProcessListener {
        void onForegroundChanged(int pid, int uid, String pkg, boolean isVisible);

        void onProcessDied2(String pkg);
    }
}
