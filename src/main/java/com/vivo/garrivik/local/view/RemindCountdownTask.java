package com.vivo.garrivik.local.view;

import android.text.TextUtils;

import com.vivo.garrivik.local.remind.SystemUiUtils;

import java.util.TimerTask;

/**
 * Runs on the Timer thread once per tick. UI updates are posted to the main thread.
 */
class RemindCountdownTask extends TimerTask {
    final RemindActivity activity;

    RemindCountdownTask(RemindActivity remindActivity) {
        this.activity = remindActivity;
    }

    @Override
    public void run() {
        this.activity.restSeconds--;
        // Each tick shows the seconds left; the tick that reaches 0 finishes the screen. SystemUI is
        // told of the cancel only when a target package exists.
        if (this.activity.restSeconds <= 0) {
            this.activity.stopAndFinish();
            if (!TextUtils.isEmpty(this.activity.targetPackage)) {
                SystemUiUtils.notifyRestRemindCancel(this.activity.getApplicationContext(), this.activity.targetPackage);
            }
            return;
        }
        this.activity.runOnUiThread(new RemindTimerTask(this));
    }
}
