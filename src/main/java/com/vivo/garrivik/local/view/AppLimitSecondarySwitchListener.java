/*
 * Mirrors the primary-switch listener for the other switch. It disables and greys the title's
 * right button only when both this switch and limitSwitch are off.
 */
package com.vivo.garrivik.local.view;

import com.vivo.common.BbkTitleView;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.widget.SwitchPreferenceView;

class AppLimitSecondarySwitchListener implements SwitchPreferenceView.OnCheckedChangeListener {
    final AppLimitConfigActivity activity;

    AppLimitSecondarySwitchListener(AppLimitConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(int id, boolean isChecked) {
        // Turning this switch on always re-enables the button. Turning it off disables the button
        // only if limitSwitch is already off, so at least one switch must be on to allow saving.
        if ((!isChecked) && (!this.activity.limitSwitch.getChecked())) {
            ((BbkTitleView) (this.activity.titleView)).getRightButton().setEnabled(false);
            ((BbkTitleView) (this.activity.titleView)).getRightButton().setTextColor(this.activity.getColor(R.color.time_manager_unenable_color));
        } else {
            ((BbkTitleView) (this.activity.titleView)).getRightButton().setEnabled(true);
            ((BbkTitleView) (this.activity.titleView)).getRightButton().setTextColor(this.activity.getColor(R.color.time_manager_common_theme_color));
        }

    }
}
