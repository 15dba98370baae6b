package com.vivo.garrivik.local.utils;

import android.os.Handler;
import android.os.Looper;

/**
 *   一些工具类方法
 */
public class HandlerUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static synchronized void removeMessage(int messageType) {
        sHandler.removeMessages(messageType);
    }

    public static synchronized void sendMessageDelayed(int messageType, long delay) {
        sHandler.sendEmptyMessageDelayed(messageType, delay);
    }

    /**
     * Check and send happen under the class lock, so two callers cannot both post the same type.
     * Returns true when a message is already pending; the new delay is then ignored.
     */
    public static synchronized boolean hasOrSendMessage(int messageType, long delay) {
        if (sHandler.hasMessages(messageType)) {
            return true;
        } else {
            sHandler.sendEmptyMessageDelayed(messageType, delay);
            return false;
        }
    }

    /**
     * Schedules message type 1000 only if none is pending.
     */
    public static boolean scheduleCheck(long delay) {
        return hasOrSendMessage(1000, delay);
    }


    private static final android.util.SparseArray<Long> lastClickTimes = new android.util.SparseArray<>();

    /** Starts watching clicks on the view viewId (its first click is never a fast one). */
    public static synchronized void registerView(int viewId) {
        lastClickTimes.put(viewId, 0L);
    }

    /** True when the view viewId was clicked again within interval ms. */
    public static synchronized boolean isFastClick(int viewId, long interval) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(viewId);
        if (last != null && last != 0L && now - last < interval) {
            return true;
        }
        lastClickTimes.put(viewId, now);
        return false;
    }

    /** Posts message messageType after delay ms, replacing one still waiting. */
    public static synchronized void sendMessage(int messageType, long delay) {
        removeMessage(messageType);
        sendMessageDelayed(messageType, delay);
    }
}
