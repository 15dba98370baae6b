/*
 * Creates, looks up and registers notification channels, and tags notification builders with a
 * channel id, all through reflection so the code runs where the channel class is missing. A
 * wrapper holds the raw channel object, either freshly built from an id and title or returned by
 * the manager. registerChannel hands that object to the manager. Failures are logged and leave
 * null channels or no effect.
 */
package com.vivo.garrivik.local.compat;

import android.app.Notification;
import android.app.NotificationManager;

import com.vivo.garrivik.local.utils.GarriVikLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationChannelCompat {

    /**
     * Raw platform channel object, or null when construction or lookup failed.
     */
    private Object channel;

    public NotificationChannelCompat(String channelId, String channelTitle) {
        channel = createChannel(channelId, channelTitle);
    }

    public static Object createChannel(String channelId, CharSequence channelTitle) {
        Object channel = null;
        try {
            Constructor<?> constructor = Class.forName("android.app.NotificationChannel")
                .getConstructor(String.class, CharSequence.class, int.class);
            // Importance comes from checking whether the fixed default-channel name ends with
            // channelId, which gives HIGH, then the same check on the fixed silence-channel name,
            // which gives LOW, and DEFAULT otherwise. For example, passing the full silence name
            // gives LOW, while an id that is a suffix of neither name gives DEFAULT.
            channel = constructor.newInstance(channelId, channelTitle, "GarriVikLocal_default_channel".endsWith(channelId) ? NotificationManager.IMPORTANCE_HIGH : "GarriVikLocal_silence_channel".endsWith(channelId) ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InstantiationException | InvocationTargetException e) {
            GarriVikLogger.error("NotifiChannelCompat", "ERROR newInstance: " + e.getMessage());
        }
        return channel;
    }

    public NotificationChannelCompat (Object channel) {
        this.channel = channel;
    }

    public static void setChannelId(Notification.Builder builder, String channelId) {
        try {
            Method m = Notification.Builder.class.getMethod("setChannelId", String.class);
            m.invoke(builder, channelId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            GarriVikLogger.error("NotifiChannelCompat", "ERROR setChannelId: " + e.getMessage());
        }
    }

    public static NotificationChannelCompat getChannel(NotificationManager manager, String channelId) {
        Object channel = null;
        NotificationChannelCompat channelCompat = null;
        try {
            // Loaded first so that a platform without the channel class fails here and takes the
            // ClassNotFoundException branch, returning null.
            Class.forName("android.app.NotificationChannel");
            Method m = NotificationManager.class.getMethod("getNotificationChannel", String.class);
            channel = m.invoke(manager, channelId);
            // A wrapper is made only for a found channel, so callers get null both for an unknown
            // id and for any failure.
            if (channel != null) {
                channelCompat = new NotificationChannelCompat(channel);
            }
            GarriVikLogger.debug("NotifiChannelCompat", "getNotificationChannel: " + channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            GarriVikLogger.error("NotifiChannelCompat", "ERROR getNotificationChannel: " + e.getMessage());
        } catch (ClassNotFoundException e) {
            GarriVikLogger.error("NotifiChannelCompat", "ClassNotFoundException: " + e.getMessage());
        }
        return channelCompat;
    }

    public void registerChannel(NotificationManager manager) {
        try {
            Method m = NotificationManager.class.getMethod("createNotificationChannel",
                    Class.forName("android.app.NotificationChannel"));
            m.invoke(manager, channel);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            GarriVikLogger.error("NotifiChannelCompat", "ERROR createNotificationChannel: " + e.getMessage());
        }
    }
    
}
