package com.vivo.familycare.local.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The PIN screen closes when the screen goes off or the home / recent-apps key closes the system
 * dialogs, so it has to be passed again next time.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    final VertifyPasswordActivity activity;

    ScreenOffReceiver(VertifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            activity.finish();
        } else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                activity.finish();
            }
        }
    }
}
