/*
 * Returns the notification service class, looked up by fully qualified name through ReflectUtils.
 */
package com.vivo.garrivik.local.notification;

import com.vivo.garrivik.local.utils.ReflectUtils;

public class NotificationServiceLocator {

    public static Class getNotificationServiceClass() {
        return ReflectUtils.loadClass("com.vivo.garrivik.local.notification.NotificationService");
    }

}
