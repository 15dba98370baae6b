/*
 * Lazily creates one process-wide dispatcher bound to the application context. It posts
 * notifications by filling a NotificationWrapper with fixed defaults plus the caller's values,
 * then sending it.
 */
package com.vivo.garrivik.local.notification;

import android.app.Notification;
import android.content.Context;

/**
 * The notification dispatcher.
 */
public class NotificationDispatcher {
    private static volatile NotificationDispatcher instance;
    protected Context appContext;

    protected NotificationDispatcher(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    /**
     * Returns null for a null context. Otherwise the first call builds the instance with
     * double-checked locking on the volatile field, and contexts passed on later calls are
     * ignored.
     */
    public static NotificationDispatcher getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (instance == null) {
            synchronized (NotificationDispatcher.class) {
                if (instance == null) {
                    instance = new NotificationDispatcher(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Stamps the current time as the when time, turns off repeat, sets importance 2 and the badge,
     * and attaches the action and click intent. It then passes outTime to setTimeoutAfter and
     * sends through sendDefault with the application context.
     */
    public void postNotification(int notificationId, PendingIntentWrapper tearOpen, String title, String ticker,
                                 String content, int smallIconID, long outTime, Notification.Action action) {
        NotificationWrapper wrapper = new NotificationWrapper(7, notificationId)
                .setWhenTime(System.currentTimeMillis())
                .setContentTitle2(title)
                .setRepeat(false)
                .setImportance(2)
                .setBadge(true)
                .setTicker2(ticker)
                .setAction(action)
                .setSmallIcon2(smallIconID)
                .setContentIntent2(tearOpen)
                .setContentText(content)
                .setTimeoutAfter(outTime);
        wrapper.sendDefault(appContext);
    }
}
