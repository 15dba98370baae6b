package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.utils.TimeManagerPrefs;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.widget.SwitchPreferenceView;

/**
 * Handles the week report and password switches. The week report switch is stored at once.
 * Turning the password on opens the password screen (passwordRequestCode); turning it off asks for
 * the current password first (roleRequestCode), and a confirmed verification drops it.
 */
class TimeManagerSwitchListener implements SwitchPreferenceView.OnCheckedChangeListener {
    final TimeManagerActivity activity;

    TimeManagerSwitchListener(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(int itemPosition, boolean isChecked) {
        if (itemPosition == R.id.week_report) {
            TimeManagerPrefs.setWeekReportSwitch(this.activity.context, isChecked);
        } else if (itemPosition == R.id.time_manage_password) {
            boolean isPasswordSet = TimeManagerUtils.isPasswordSet(this.activity.context);
            if (isChecked && !isPasswordSet) {
                this.activity.navigateForResult(SetTimeManagePasswordActivity.class, null,
                        this.activity.passwordRequestCode);
            } else if (!isChecked && isPasswordSet) {
                this.activity.navigateForResult(VertifyPasswordActivity.class, null,
                        this.activity.roleRequestCode);
            }
        }
    }
}
