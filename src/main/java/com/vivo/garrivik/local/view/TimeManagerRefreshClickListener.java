package com.vivo.garrivik.local.view;

import android.view.View;

/**
 * The title's back button: leaves the screen, with the close animation when launched from
 * settings.
 */
class TimeManagerRefreshClickListener implements View.OnClickListener {
    final TimeManagerActivity activity;

    TimeManagerRefreshClickListener(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finishWithTransition();
    }
}
