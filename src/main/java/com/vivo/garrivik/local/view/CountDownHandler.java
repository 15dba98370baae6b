/*
 * Handles the password screen's main-thread messages. Message 1000 resets the entry after an
 * attempt and may start a lockout, and message 1001 moves on to the next step.
 */
package com.vivo.garrivik.local.view;

import android.os.Handler;
import android.os.Message;

import com.vivo.garrivik.local.utils.TimeManagerUtils;

class CountDownHandler extends Handler {
    final SetTimeManagePasswordActivity activity;

    CountDownHandler(SetTimeManagePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Input is re-enabled and the typed digits are cleared before refreshUi redraws the
            // screen.
            case 1000: {
                activity.isInputEnabled = true;
                activity.currentPassword = "";
                activity.refreshUi();
                // On the fifth attempt a one-minute lockout starts. The start time is stored now,
                // so countdownMillis is about 60000 minus a few milliseconds.
                if (activity.inputCount == 5) {
                    TimeManagerUtils.setCountDownTime(activity.context, System.currentTimeMillis());
                    activity.countdownMillis = 60000 - (System.currentTimeMillis() - TimeManagerUtils.getCountDownTime(activity.context));
                    activity.isInputEnabled = false;
                    // post rather than postDelayed makes the first tick run at once.
                    activity.countdownHandler.post(activity.countdownRunnable);
                }

                break;
            }
            case 1001: {
                activity.handleNextStep();
                break;
            }
        }

    }
}
