/*
 * Applies a loaded ConfigData to HealthSettingActivity's rows on the UI thread, then reconciles it
 * with runtime permissions. The activity's updateConfigUi posts it with the activity's own
 * configData, so every change made here to data also changes the activity's copy. After the rows
 * and the rest section are set, reminders whose permission the app lacks are switched off in both
 * the row and data. The status view is then set to 0, and a ConfigSaver may be queued on the pool
 * thread to persist data.
 */
package com.vivo.garrivik.local.keepeye.healthsetting;

import android.Manifest;
import android.view.View;

import app.childmode.KeepUtils;

import com.vivo.garrivik.local.bean.ConfigData;
import com.vivo.garrivik.local.utils.DeviceUtils;
import com.vivo.garrivik.local.utils.ThreadUtils;
import com.vivo.view.MultiStatusView;

class ConfigUiUpdater implements Runnable {
    final HealthSettingActivity activity;
    final ConfigData data;

    ConfigUiUpdater(final HealthSettingActivity activity, final ConfigData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        activity.contentScrollView.setVisibility(View.VISIBLE);
        activity.eyeModeSwitch.setChecked(data.isEyeSwitch());
        // Both grants are read once, before any row is touched, and are used for every check
        // below.
        boolean recognitionAuthorized = KeepUtils.hasPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION);
        boolean cameraAuthorized = KeepUtils.hasPermission(activity, Manifest.permission.CAMERA);
        activity.lightRemindSwitch.setChecked(data.isLightRemindSwitch());
        activity.walkRemindSwitch.setChecked(data.isWalkRemindSwitch());
        activity.shakeRemindSwitch.setChecked(data.isShakeRemindSwitch());
        activity.distanceRemindSwitch.setChecked(data.isDistanceRemindSwitch());
        activity.lyingRemindSwitch.setChecked(data.isLyingRemindSwitch());
        activity.sittingRemindSwitch.setChecked(data.isSittingRemindSwitch());
        activity.restRemindSwitch.setChecked(data.getRestTimeSetting().isOpened);
        // The rest row's checked state and its two duration rows are both taken from the same rest
        // setting.
        activity.updateRestTimeUi(data.getRestTimeSetting());
        // Switches whose permission is missing are turned off and the config saved again
        boolean needsUpdate = false;
        // On phones only the walk reminder depends on a permission, activity recognition; when it
        // is on in data it stays on only if granted, e.g. on but not granted becomes off in row
        // and data with needsUpdate true.
        if (!DeviceUtils.isPadRom() && data.isWalkRemindSwitch()) {
            needsUpdate = !recognitionAuthorized;
            activity.walkRemindSwitch.setChecked(recognitionAuthorized);
            data.setWalkRemindSwitch(recognitionAuthorized);
        }
        // On pads the distance, lying and sitting reminders are each tied to the camera grant
        // instead, using the same on-only rule.
        if (DeviceUtils.isPadRom()) {
            if (data.isDistanceRemindSwitch()) {
                needsUpdate = !cameraAuthorized;
                activity.distanceRemindSwitch.setChecked(cameraAuthorized);
                data.setDistanceRemindSwitch(cameraAuthorized);
            }

            if (data.isLyingRemindSwitch()) {
                activity.lyingRemindSwitch.setChecked(cameraAuthorized);
                data.setLyingRemindSwitch(cameraAuthorized);
                needsUpdate = !cameraAuthorized;
            }

            if (data.isSittingRemindSwitch()) {
                needsUpdate = !cameraAuthorized;
                activity.sittingRemindSwitch.setChecked(cameraAuthorized);
                data.setSittingRemindSwitch(cameraAuthorized);
            }
        }
        activity.statusView.setStatus(0);
        if (needsUpdate) {
            // The save runs off the UI thread; ConfigSaver reads activity and data back from this
            // updater.
            ThreadUtils.getPool().execute(new ConfigSaver(this));
        }
    }
}
