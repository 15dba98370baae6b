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
        this.activity.countdown--;
        // Starting from 3, ticks show 2 and 1, and the third tick finishes the screen. SystemUI is
        // told of the cancel only when a remind id exists.
        if (this.activity.countdown <= 0) {
            this.activity.stopAndFinish();
            if (!TextUtils.isEmpty(this.activity.remindId)) {
                SystemUiUtils.notifyRestRemindCancel(this.activity.getApplicationContext(), this.activity.remindId);
            }
            return;
        }
        this.activity.runOnUiThread(new RemindTimerTask(this));
    }
}
