package com.vivo.garrivik.local.view;

import android.view.View;

/**
 * A tap on the title bar scrolls the settings list back to the top.
 */
class TimeManagerTitleClickListener implements View.OnClickListener {
    final TimeManagerActivity activity;

    TimeManagerTitleClickListener(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.scrollView != null) {
            this.activity.scrollView.smoothScrollTo(0, 0);
        }
    }
}
