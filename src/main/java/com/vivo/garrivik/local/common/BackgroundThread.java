/*
 * Keeps one background HandlerThread and its Handler for the whole process, both created lazily.
 * getInstance returns the shared object, and getHandler starts the thread the first time it is
 * used, so callers can post work off the main thread.
 */
package com.vivo.garrivik.local.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.garrivik.local.utils.GarriVikLog;

public class BackgroundThread {
    private static BackgroundThread instance;
    private HandlerThread handlerThread;
    private Looper looper;
    private Handler handler;


    public static BackgroundThread getInstance() {
        if (instance == null) {
            synchronized (BackgroundThread.class) {
                if (instance == null) {
                    instance = new BackgroundThread();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        if (handler == null) {
            startThread();
        }
        return handler;
    }

    /**
     * Each step runs only while its field is still null, so repeated calls reuse the same thread,
     * looper and handler. getLooper blocks until the newly started thread has created its looper.
     */
    public void startThread() {
        synchronized (BackgroundThread.class) {
            GarriVikLog.verbose("TMHandlerThread", "start");
            if (handlerThread == null) {
                handlerThread = new HandlerThread("TMHandlerThread");
                handlerThread.start();
            }

            if (looper == null) {
                looper = handlerThread.getLooper();
            }

            if (handler == null) {
                handler = new Handler(looper);
            }

        }
    }
}
