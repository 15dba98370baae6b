package com.vivo.garrivik.local.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.vivo.garrivik.local.CommonAppFeature;

/**
 * Whether the app may post notifications.
 */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static boolean isEnabled() {
        Context context = CommonAppFeature.getInstance();
        NotificationManager manager = context == null ? null : context.getSystemService(NotificationManager.class);
        return manager != null && manager.areNotificationsEnabled();
    }
}
