package com.vivo.familycare.local.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.vivo.familycare.local.R;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;

/**
 * Messages of the PIN screen. 1001: the fourth digit is in, so the PIN is checked. 1: after a wrong
 * PIN the four dots are cleared; the fifth wrong PIN stores the lockout start and locks input for
 * a minute with a countdown, otherwise input goes on.
 */
class VertifyPasswordHandler extends Handler {
    private static final int MAX_ATTEMPTS = 5;
    private static final long LOCKOUT_MS = 60000L;

    final VertifyPasswordActivity activity;

    VertifyPasswordHandler(VertifyPasswordActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (msg.what == 1001) {
            activity.verifyPassword();
        } else if (msg.what == 1) {
            activity.password1.setBackground(activity.getResources().getDrawable(R.drawable.vivo_pin_bg));
            activity.password2.setBackground(activity.getResources().getDrawable(R.drawable.vivo_pin_bg));
            activity.password3.setBackground(activity.getResources().getDrawable(R.drawable.vivo_pin_bg));
            activity.password4.setBackground(activity.getResources().getDrawable(R.drawable.vivo_pin_bg));
            if (activity.inputCount >= MAX_ATTEMPTS) {
                TimeManagerPrefs.setCountDownTime(activity.context, System.currentTimeMillis());
                activity.lockoutRemaining = LOCKOUT_MS;
                activity.inputEnabled = false;
                activity.forgetPassword.setVisibility(View.VISIBLE);
                activity.delayHandler.post(activity.countdownRunnable);
            } else {
                activity.inputEnabled = true;
            }
        }
    }
}
