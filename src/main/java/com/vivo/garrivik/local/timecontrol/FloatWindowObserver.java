/*
 * Registers and unregisters a float-window listener with the system window manager service through
 * reflection; the calls are looked up by name on android.view.IWindowManager at run time. A single
 * process-wide instance tracks whether registration succeeded, so repeat registrations are
 * skipped. register and unregister forward to the listener methods, and any reflective failure is
 * logged rather than thrown.
 */
package com.vivo.garrivik.local.timecontrol;

import android.content.Context;
import android.view.IVivoFloatWindowListener;

import com.vivo.garrivik.local.utils.GarriVikLog;

import java.lang.reflect.Method;

public class FloatWindowObserver {

    private static String TAG = "FloatWindowObserver";
    private static FloatWindowObserver instance;
    /**
     * Becomes true only after the reflective register call returns without error, so a failed
     * attempt can be retried.
     */
    private boolean registered = false;

    private FloatWindowObserver(Context context) {
    }

    public static FloatWindowObserver getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatWindowObserver.class) {
                if (instance == null) {
                    instance = new FloatWindowObserver(context);
                }
            }
        }
        return instance;
    }

    public void registerListener(IVivoFloatWindowListener listener) {
        try {
            if (this.registered) {
                return;
            }

            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            // getWindowManagerService is static, so reflection ignores the class object passed as
            // the receiver.
            Object windowManagerService = windowManagerGlobal.getDeclaredMethod("getWindowManagerService").invoke(windowManagerGlobal);
            Class<?> iWindowManager = Class.forName("android.view.IWindowManager");
            Method method = iWindowManager.getMethod("registerVivoFloatWindowListener", new Class[]{IVivoFloatWindowListener.class, int.class, int.class});

            // Both integer arguments are passed as zero.
            method.invoke(windowManagerService, listener, 0, 0);
            this.registered = true;
        } catch (Exception ex) {
            GarriVikLog.error(TAG, ex.toString());
        }
    }

    /**
     * Runs whether or not a registration is recorded, and clears the flag only when the call
     * succeeds.
     */
    public void unregisterListener(IVivoFloatWindowListener listener) {
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Object windowManagerService = windowManagerGlobal.getDeclaredMethod("getWindowManagerService").invoke(windowManagerGlobal);
            Class<?> iWindowManager = Class.forName("android.view.IWindowManager");
            Method method = iWindowManager.getMethod("unregisterVivoFloatWindowListener", new Class[]{IVivoFloatWindowListener.class});

            method.invoke(windowManagerService, listener);
            this.registered = false;
        } catch (Exception ex) {
            GarriVikLog.error(TAG, ex.toString());
        }
    }

    public void register(IVivoFloatWindowListener listener) {
        registerListener(listener);
    }

    public void unregister(IVivoFloatWindowListener listener) {
        unregisterListener(listener);
    }
}
