/*
 * Handles the add-limit button on the app detail screen. It opens the limit editor only after the
 * password check has passed, and otherwise starts password verification.
 */
package com.vivo.garrivik.local.view;

import android.os.Bundle;
import android.view.View;

class AddAppLimitClickListener implements View.OnClickListener {
    final TimeManagerAppDetailActivity activity;

    AddAppLimitClickListener(TimeManagerAppDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TimeManagerActivity.passwordVerified) {
            Bundle bundle = new Bundle();
            // The editor gets the limit set returned by showSwitchAccountDialog. It also gets the
            // new-add flag, which marks the entry as a fresh limit rather than an edit.
            bundle.putSerializable("app_limit_set", this.activity.showSwitchAccountDialog());
            bundle.putBoolean("app_limit_new_add", true);
            this.activity.launchActivityWithExtras(AppLimitConfigActivity.class, bundle);
        } else {
            // This call passes no bundle, empty target strings and code 1. The item-click path
            // passes a target class and code 2.
            this.activity.launchVerifyPassword(null, "", "", 1);
        }

    }

}
