/*
 * Builds and registers notification channels through reflection: a channel is created from an id
 * and name or wrapped from an existing lookup, held as a plain Object, and later passed to
 * NotificationManager.createNotificationChannel. setChannelId ties a Notification.Builder to a
 * channel id the same way. Every failure is logged and leaves a null or no-op result rather than
 * throwing.
 */
package app.compat;

import android.app.Notification;
import android.app.NotificationManager;

import com.vivo.garrivik.local.utils.LogUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationChannelHelper {

    private static final String TAG = "NotifiChannelCompat";
    /**
     * Null when createChannel failed; createNotificationChannel still passes it on.
     */
    private Object channel;

    public NotificationChannelHelper(String id, String name) {
        channel = createChannel(id, name);
    }

    public NotificationChannelHelper(Object channel) {
        this.channel = channel;
    }

    public static NotificationChannelHelper getNotificationChannel(NotificationManager notificationManager, String id) {
        try {
            // Probes for the channel class first so its absence is logged separately from method
            // lookup or call errors.
            Class.forName("android.app.NotificationChannel");
            Method method = NotificationManager.class.getMethod("getNotificationChannel", String.class);
            Object object = method.invoke(notificationManager, id);
            LogUtils2.verbose(TAG, "getNotificationChannel: " + object);
            // The manager returns null for an unknown id, and this method then returns null too.
            if (object != null) {
                return new NotificationChannelHelper(object);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils2.error(TAG, "ERROR getNotificationChannel: " + e.getMessage());
        }catch (ClassNotFoundException e) {
            LogUtils2.error(TAG, "ClassNotFoundException: " + e.getMessage());
        }
        return null;
    }

    public static Object createChannel(String id, CharSequence sequence) {
        // 默认渠道为高重要度，静默渠道为低重要度，其余为默认重要度
        int importance;
        Class<?> clazz;

        // The test asks whether the literal ends with id, so a full id or any suffix of it, such
        // as "default_channel", selects that branch; the default-channel check runs before the
        // silence-channel check.
        if ("GarriVikLocal_default_channel".endsWith(id)) {
            importance = 4;
        } else if ("GarriVikLocal_silence_channel".endsWith(id)) {
            importance = 2;
        } else {
            importance = 3;
        }
        Object object = null;
        try {
            clazz = Class.forName("android.app.NotificationChannel");

            Constructor<?> constructor = clazz.getConstructor(String.class, CharSequence.class, int.class);

            // The importance is autoboxed into the argument array and unboxed for the int
            // parameter.
            object = constructor.newInstance(id, sequence, importance);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            LogUtils2.error(TAG, "ERROR newInstance: " + e.getMessage());
        }

        return object;
    }
    public static void setChannelId(Notification.Builder builder, String channelId) {
        try {
            // Looked up on every call; on failure the builder is left without a channel id.
            Method method = Notification.Builder.class.getMethod("setChannelId", String.class);

            method.invoke(builder, channelId);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils2.error(TAG, "ERROR setChannelId: " + e.getMessage());
        }
    }

    public void createNotificationChannel(NotificationManager manager) {
        Class<?> clazz;
        Method method;
        Class[] args;
        try {
            clazz = Class.forName("android.app.NotificationChannel");

            args = new Class[1];
            args[0] = clazz;

            // The parameter type must be the channel class itself, so it is resolved before the
            // method lookup.
            method = NotificationManager.class.getMethod("createNotificationChannel", args);

            method.invoke(manager, channel);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtils2.error(TAG, "ERROR createNotificationChannel: " + e.getMessage());
        }
    }
}
