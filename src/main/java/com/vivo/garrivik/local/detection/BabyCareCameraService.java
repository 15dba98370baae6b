/*
 * Runs a start-only Android service that turns itself into a camera-type foreground service when
 * the HealthRemindManager singleton says a camera is needed, and then creates a
 * BabyCareCamera2Manager. onStartCommand either stops the service on the stop action, or posts the
 * notification and builds the camera manager once. onDestroy removes the notification, releases
 * the camera and clears the started flag in HealthRemindManager. The cameraManager field is the
 * only state, and it also guards against opening a second camera.
 */
package com.vivo.garrivik.local.detection;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.vivo.garrivik.R;
import com.vivo.garrivik.local.utils.CommonUtils;
import com.vivo.garrivik.local.utils.LogUtils2;
import com.vivo.garrivik.local.utils.TimeManagerUtils;

import app.tracking.HealthRemindManager;
import babycare.camera.BabyCareCamera2Manager;

public class BabyCareCameraService extends Service {
    private static final String TAG = "BabyCareCameraService";

    /**
     * Set only by onStartCommand, after startForeground has run, and cleared in onDestroy after
     * the camera is released.
     */
    private BabyCareCamera2Manager cameraManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.verbose(TAG, "onCreate");
    }

    public void createForegroundService() {
        LogUtils2.verbose(TAG, "createForegroundService start");
        // The channel must be registered before startForeground, because the builder below refers
        // to it by the same "channel_id" string.
        NotificationChannel channel = new NotificationChannel("channel_id", "start_camera_foreground_service", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("description");
        Intent localIntent = new Intent();
        localIntent.setPackage(TimeManagerUtils.selfPackage);
        localIntent.setAction("com.vivo.garrivik.local.time_manager");
        // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras. Tapping the notification opens the activity for the time_manager action in
        // this package.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,1, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id");
        //小图标
        builder.setSmallIcon(R.drawable.vivo_push_icon)
                //标题
                .setContentTitle(getString(R.string.time_manager))
                //内容
                .setContentText(getString(R.string.notifaction_visition_protect_open))
                //点击通知后自动清除
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        Bundle extras = new Bundle();
        // The summary icon extra takes one of two drawables, depending on the ROM version check.
        if (CommonUtils.isRom16OrAbove()) {
            extras.putInt("vivo.summaryIconRes", R.drawable.vivo_push_notifyicon);
        } else {
            extras.putInt("vivo.summaryIconRes", R.drawable.app_icon);
        }
        builder.setExtras(extras);
        Notification notification = builder.build();
        //启动前台服务
        startForeground(110, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA);
        LogUtils2.verbose(TAG, "createForegroundService end");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.verbose(TAG, "onDestroy");
        // Passing true also removes the foreground notification.
        stopForeground(true); 
        if(cameraManager != null){
            cameraManager.releaseCamera();
            cameraManager = null;
        }
        // Cleared even when no camera was ever created, so HealthRemindManager always sees the
        // service as stopped once it is destroyed.
        HealthRemindManager.getInstance().setCameraServiceStarted(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils2.verbose(TAG, "onStartCommand()");
        // A null intent does not count as a stop; it takes the start branch.
        if (intent != null && "action_stop_camera_service".equals(intent.getAction())) {
            LogUtils2.verbose(TAG, "onStartCommand()  stopSelf");
            stopSelf();
        }else{
            boolean needCamera = HealthRemindManager.getInstance().needsCameraService();
            // Makes repeated starts harmless: once a camera manager exists, later starts neither
            // post the notification again nor open another camera.
            if(cameraManager == null && needCamera){
                createForegroundService();
                cameraManager = new BabyCareCamera2Manager(this);
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own.
        return START_NOT_STICKY;
    }
}
