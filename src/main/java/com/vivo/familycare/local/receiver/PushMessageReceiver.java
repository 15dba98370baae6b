package com.vivo.familycare.local.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.familycare.local.view.SysNotiMsgWrapperActivity;
import com.vivo.garrivik.local.bean.PushMessageBean;
import com.vivo.garrivik.local.utils.ApiClient;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.GsonUtil;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;
import com.vivo.garrivik.local.view.TimeManagerActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles the parent's push messages: confirms each one, fetches the install/uninstall answer it
 * names or pulls the changed config, and shows the message as a notification.
 */
public final class PushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    private static final String CHANNEL_ID = "garrivik_push_message";
    private static final Map<String, String> MESSAGES = new ConcurrentHashMap<>();

    private PushMessageReceiver() {
    }

    /**
     * message is the push's JSON text; text that is not a message is taken as a message id and
     * answered by pulling the whole config.
     */
    public static void dispatchPushMessage(String message, Context context, String channel) {
        PushMessageBean bean = GsonUtil.fromJsonClass(message, PushMessageBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getMessageId())) {
            GarriVikLog.verbose(TAG, "dispatchPushMessage id: " + message);
            TimeManagerHttpUtil.getInstance().receiveConfirm(context, message, null, channel, false);
            TimeManagerHttpUtil.getInstance().getPullAllConfig(context, "", null, false);
            return;
        }
        String messageId = bean.getMessageId();
        if (!TextUtils.isEmpty(bean.getContent())) {
            MESSAGES.put(messageId, bean.getContent());
        }
        TimeManagerHttpUtil.getInstance().receiveConfirm(context, messageId, null, channel, false);
        PushMessageBean.ExtraParamBean extra = bean.getExtraParam();
        if (extra != null && !TextUtils.isEmpty(extra.getAuthId())) {
            ApiClient.getInstance().queryInstallUninstallResult(context, extra.getAuthId(), messageId, false, null);
        } else {
            TimeManagerHttpUtil.getInstance().getPullAllConfig(context, "", null, false);
            showPushNotification(context, messageId);
        }
    }

    /** Shows the content of the message messageId; a message without content shows nothing. */
    public static void showPushNotification(Context context, String messageId) {
        String content = messageId == null ? null : MESSAGES.remove(messageId);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(context, SysNotiMsgWrapperActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("skip_content", messageId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, messageId.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(appName)
                .setContentText(content)
                .setStyle(new Notification.BigTextStyle().bigText(content))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(TAG, messageId.hashCode(), notification);
    }

    /** Opens the time manager from a tapped message. */
    public static void startTimeManagerActivity(Context context, String skipContent) {
        Intent intent = new Intent(context, TimeManagerActivity.class);
        intent.putExtra("skip_content", skipContent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            GarriVikLog.error(TAG, "startTimeManagerActivity " + e.getMessage());
        }
    }
}
