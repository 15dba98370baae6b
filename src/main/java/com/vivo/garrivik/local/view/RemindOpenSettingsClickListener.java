package com.vivo.garrivik.local.view;

import android.view.View;

import router.RouterHelper;

/**
 * Opens the eye-care remind settings from the remind screen.
 */
class RemindOpenSettingsClickListener implements View.OnClickListener {
    final RemindActivity activity;

    RemindOpenSettingsClickListener(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RouterHelper.getInstance().build("/babycare/HealthSettingActivity").navigation(this.activity);
    }
}
