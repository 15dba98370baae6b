/*
 * Runs once a second during the password lockout, updating the remaining-seconds text until time
 * runs out.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.R;

class CountDownRunnable implements Runnable {
    final SetTimeManagePasswordActivity activity;

    CountDownRunnable(SetTimeManagePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run takes off one second. Starting from 60000, the first run leaves 59000 and shows
        // 59000/1000+1 = 60.
        this.activity.countdownMillis = this.activity.countdownMillis - 1000;
        if (this.activity.countdownMillis > 0) {
            this.activity.countdownHandler.postDelayed(this.activity.countdownRunnable, 1000);
            this.activity.errorCountdownText.setText(this.activity.getString(R.string.time_manage_count_down,
                    this.activity.countdownMillis / 1000 + 1));
        } else {
            // When the count reaches zero or less, the attempt counter and input are reset and no
            // further tick is posted.
            this.activity.errorCountdownText.setText("");
            this.activity.inputCount = 0;
            this.activity.isInputEnabled = true;
        }

    }
}
