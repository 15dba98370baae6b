package app.sensor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.garrivik.local.view.RemindActivity;

/**
 * Shows the health reminders as notifications, one per remind type, and takes them down again.
 * A tap opens the remind screen of the type.
 */
public class NotificationSender {
    private static final String CHANNEL_ID = "health_remind";
    private static final int ID_BASE = 5000;
    private static volatile NotificationSender sInstance;

    private final Context context;
    private final NotificationManager notificationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Object> pendingTokens = new SparseArray<>();

    private NotificationSender(Context context) {
        this.context = context;
        this.notificationManager = context.getSystemService(NotificationManager.class);
    }

    public static NotificationSender getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NotificationSender.class) {
                if (sInstance == null) {
                    sInstance = new NotificationSender(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Posts the reminder after delayMs. The title is the category and the text the time text, when
     * given; icon 0 uses the app's own icon.
     */
    public void showReminder(final int remindType, final String category, final String timeText, final int icon, long delayMs) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                post(remindType, category, timeText, icon);
            }
        }, tokenFor(remindType), SystemClock.uptimeMillis() + Math.max(0L, delayMs));
    }

    private synchronized Object tokenFor(int remindType) {
        Object token = pendingTokens.get(remindType);
        if (token == null) {
            token = new Object();
            pendingTokens.put(remindType, token);
        }
        return token;
    }

    private void post(int remindType, String category, String timeText, int icon) {
        if (notificationManager == null) {
            return;
        }
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, RemindActivity.class);
        intent.putExtra("remind_type", remindType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, remindType, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (!TextUtils.isEmpty(category)) {
            builder.setContentTitle(category);
        }
        if (!TextUtils.isEmpty(timeText)) {
            builder.setContentText(timeText);
        }
        notificationManager.notify(ID_BASE + remindType, builder.build());
    }

    public void cancelNotification(int remindType) {
        handler.removeCallbacksAndMessages(tokenFor(remindType));
        if (notificationManager != null) {
            notificationManager.cancel(ID_BASE + remindType);
        }
    }
}
