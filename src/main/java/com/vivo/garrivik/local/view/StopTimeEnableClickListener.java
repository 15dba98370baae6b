package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.garrivik.local.widget.PreferenceView;

/**
 * The start-time row opens the time dialog for the start of the period.
 */
class StopTimeEnableClickListener implements View.OnClickListener {
    final StopTimeActivity activity;
    final PreferenceView timeView;

    StopTimeEnableClickListener(StopTimeActivity activity, PreferenceView timeView) {
        this.activity = activity;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTimeDialog(this.timeView, true);
    }
}
