/*
 * Keeps the title bar's right button in step with two switches on the app-limit config screen. The
 * button is enabled in the theme color unless both this switch and sleepTimeSwitch are off.
 */
package com.vivo.garrivik.local.view;

import com.vivo.common.BbkTitleView;
import com.vivo.garrivik.local.R;
import com.vivo.garrivik.local.widget.SwitchPreferenceView;

class AppLimitPrimarySwitchListener implements SwitchPreferenceView.OnCheckedChangeListener {
    final AppLimitConfigActivity activity;

    AppLimitPrimarySwitchListener(AppLimitConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(int id, boolean isChecked) {
        // This switch's new state comes from isChecked, while the other switch is read live. For
        // example, turning this switch off while sleepTimeSwitch is still on leaves the button
        // enabled.
        if ((!isChecked) && (!this.activity.sleepTimeSwitch.getChecked())) {
            ((BbkTitleView) (this.activity.titleView)).getRightButton().setEnabled(false);
            ((BbkTitleView) (this.activity.titleView)).getRightButton().setTextColor(this.activity.getColor(R.color.time_manager_unenable_color));
        } else {
            ((BbkTitleView) (this.activity.titleView)).getRightButton().setEnabled(true);
            ((BbkTitleView) (this.activity.titleView)).getRightButton().setTextColor(this.activity.getColor(R.color.time_manager_common_theme_color));
        }

    }
}
