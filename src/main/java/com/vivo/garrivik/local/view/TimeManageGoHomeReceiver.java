package com.vivo.garrivik.local.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.garrivik.local.utils.TimeManagerUtils;

/**
 * Screen off, or the home / recent-apps key (CLOSE_SYSTEM_DIALOGS with a reason), leaves the
 * screen. With a password stored, the next entry has to verify again.
 */
class TimeManageGoHomeReceiver extends BroadcastReceiver {
    final TimeManagerActivity activity;

    TimeManageGoHomeReceiver(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        boolean leave = false;
        if ("android.intent.action.SCREEN_OFF".equals(action)) {
            leave = true;
        } else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
            String reason = intent.getStringExtra("reason");
            leave = "homekey".equals(reason) || "recentapps".equals(reason);
        }
        if (!leave) {
            return;
        }
        if (TimeManagerUtils.isPasswordSet(this.activity.context)) {
            TimeManagerActivity.passwordVerified = false;
        }
        this.activity.finish();
    }
}
