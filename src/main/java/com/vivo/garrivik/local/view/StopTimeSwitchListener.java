package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.garrivik.local.widget.SwitchPreferenceView;

/**
 * The stop-use switch: turns the period on or off, shows or hides its start and end rows, and
 * saves the change.
 */
class StopTimeSwitchListener implements SwitchPreferenceView.OnCheckedChangeListener {
    final StopTimeActivity activity;

    StopTimeSwitchListener(StopTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(int itemPosition, boolean isChecked) {
        if (this.activity.sleepTime == null) {
            return;
        }
        this.activity.sleepTime.setOpened(isChecked);
        this.activity.sleepSetView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        this.activity.saveSleepTimeChange();
    }
}
