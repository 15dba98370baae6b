package com.vivo.garrivik.local.view;

import android.view.View;

import com.vivo.garrivik.local.widget.PreferenceView;

/**
 * The end-time row opens the time dialog for the end of the period.
 */
class StopTimeDisableClickListener implements View.OnClickListener {
    final StopTimeActivity activity;
    final PreferenceView timeView;

    StopTimeDisableClickListener(StopTimeActivity activity, PreferenceView timeView) {
        this.activity = activity;
        this.timeView = timeView;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTimeDialog(this.timeView, false);
    }
}
