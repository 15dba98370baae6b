package com.vivo.familycare.local.view;

import com.vivo.familycare.local.R;

/**
 * Ticks once a second during a lockout and shows the seconds left. When the lockout is over the
 * attempt count is reset and input is allowed again.
 */
class LockCountdownTask implements Runnable {
    final VertifyPasswordActivity activity;

    LockCountdownTask(VertifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockoutRemaining -= 1000;
        if (activity.lockoutRemaining > 0) {
            activity.errorText.setText(activity.getString(R.string.time_manage_count_down,
                    (activity.lockoutRemaining / 1000) + 1));
            activity.delayHandler.postDelayed(this, 1000);
        } else {
            activity.errorText.setText("");
            activity.inputCount = 0;
            activity.inputEnabled = true;
        }
    }
}
