package com.vivo.garrivik.local.view;

import android.view.View;

/**
 * The title's back button leaves the screen with the close animation.
 */
class StopTimeCloseClickListener implements View.OnClickListener {
    final StopTimeActivity activity;

    StopTimeCloseClickListener(StopTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
