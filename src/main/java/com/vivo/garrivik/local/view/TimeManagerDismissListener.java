package com.vivo.garrivik.local.view;

import android.content.DialogInterface;

import com.vivo.garrivik.local.utils.TimeManagerUtils;

/**
 * When the close dialog goes away without closing, verification is required again if a password
 * is stored.
 */
class TimeManagerDismissListener implements DialogInterface.OnDismissListener {
    final TimeManagerActivity activity;

    TimeManagerDismissListener(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (TimeManagerUtils.isFunctionSwitchOn(this.activity.context)
                && TimeManagerUtils.isPasswordSet(this.activity.context)) {
            TimeManagerActivity.passwordVerified = false;
        }
    }
}
