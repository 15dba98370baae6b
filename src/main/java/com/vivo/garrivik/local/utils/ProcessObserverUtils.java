/*
 * Wraps a ProcessObserverRegistry so callers register a process observer with one call. It tries
 * vivoObserver first and falls back to the plain processObserver only if that throws.
 * ProcessObserverCallback reports which one took: 1 for vivoObserver and 2 for processObserver, on
 * both register and unregister. The caller can use this to pick the matching unregister method
 * later. Every failure is logged and becomes a false return instead of an exception.
 */
package com.vivo.garrivik.local.utils;

import android.app.IProcessObserver;
import android.app.IVivoProcessObserver;

import app.compat.ProcessObserverRegistry;

/**
 * 进程监听相关工具类
 */
public class ProcessObserverUtils {

    /**
     * 注册进程监听
     *
     * @param processObserverRegistry 进程监听器注册
     * @param vivoObserver            VivoProcessObserver
     * @param processObserver         ProcessObserver
     * @param logTag                  打印log tag
     * @param callback                注册回调
     * @return true表示成功，false表示失败
     */
    public static boolean registerProcessObserver(ProcessObserverRegistry processObserverRegistry,
                                                  IVivoProcessObserver vivoObserver,
                                                  IProcessObserver processObserver,
                                                  String logTag,
                                                  ProcessObserverCallback callback) {
        try {
            processObserverRegistry.registerVivoProcessObserver(
                    vivoObserver,
                    5);
            // The callback hears 1 only after the vivoObserver call has returned normally; if that
            // call threw, nothing is reported for it.
            if (callback != null) {
                callback.onRegister(1);
            }
            GarriVikLog.verbose(logTag, "register vivoProcessObserver success");
            return true;
        } catch (Exception e) {
            GarriVikLog.error(logTag, "register vivoProcessObserver failed:" + e);
            // Reached only when the first registration threw; if this one throws too, the method
            // returns false without calling the callback.
            try {
                processObserverRegistry.registerProcessObserver(processObserver);
                if (callback != null) {
                    callback.onRegister(2);
                }
                GarriVikLog.verbose(logTag, "register processObserver success");
                return true;
            } catch (Exception ex) {
                GarriVikLog.error(logTag, "register processObserver failed:" + ex);
                return false;
            }
        }
    }

    /**
     * 注销进程监听
     *
     * @param processObserverRegistry 进程监听器注册
     * @param processObserver         ProcessObserver
     * @param logTag                  打印log tag
     * @param callback                注册回调
     * @return true表示成功，false表示失败
     */
    public static boolean unregisterProcessObserver(ProcessObserverRegistry
                                                            processObserverRegistry,
                                                    IProcessObserver processObserver,
                                                    String logTag, ProcessObserverCallback callback) {
        try {
            // Removes only the plain observer, matching a registration that reported 2; the
            // callback gets 2 on success and nothing on failure.
            processObserverRegistry.unregisterProcessObserver(processObserver);
            if (callback != null) {
                callback.onUnregister(2);
            }
            GarriVikLog.verbose(logTag, "unregister processObserver success");
            return true;
        } catch (Exception e) {
            // Unregister failures are logged at verbose level, unlike the error level used when
            // registering.
            GarriVikLog.verbose(logTag, "unregister processObserver failed:" + e);
            return false;
        }
    }

    /**
     * 注销进程监听
     *
     * @param processObserverRegistry 进程监听器注册
     * @param vivoObserver            vivoObserver
     * @param logTag                  打印log tag
     * @param callback                注册回调
     * @return true表示成功，false表示失败
     */
    public static boolean unregisterVivoProcessObserver(ProcessObserverRegistry processObserverRegistry,
                                                        IVivoProcessObserver vivoObserver,
                                                        String logTag, ProcessObserverCallback callback) {
        try {
            // Counterpart for a registration that reported 1; the callback gets 1 on success and
            // nothing on failure.
            processObserverRegistry.unregisterVivoProcessObserver(vivoObserver);
            if (callback != null) {
                callback.onUnregister(1);
            }
            GarriVikLog.verbose(logTag, "unregister vivoProcessObserver success");
            return true;
        } catch (Exception e) {
            GarriVikLog.verbose(logTag, "unregister vivoProcessObserver failed:" + e);
            return false;
        }
    }

    /**
     * 进程监听回调的默认空实现
     */
    public static abstract class ProcessObserverAdapter implements ProcessObserverCallback {
        /**
         * Empty defaults let a subclass override only the callback it needs.
         */
        @Override
        public void onRegister(int ret) {
        }

        @Override
        public void onUnregister(int ret) {
        }
    }

    /**
     * ret is 1 for the vivoObserver path and 2 for the plain processObserver path.
     */
    public interface ProcessObserverCallback {
        void onRegister(int ret);

        void onUnregister(int ret);
    }
}
