/*
 * Posted from showSummaryOnce onto the summary icon; it clicks the icon, opening the summary
 * popup, only if the icon is still visible.
 */
package com.vivo.garrivik.local.view;

import android.view.View;

class SummaryClickRunnable implements Runnable {

    final AppLimitListActivity activity;

    SummaryClickRunnable(AppLimitListActivity appLimitListActivity) {
        this.activity = appLimitListActivity;
    }
    @Override
    public void run() {
        if (activity.summaryIcon.getVisibility() == View.VISIBLE) {
            activity.summaryIcon.performClick();
        }
    }
}
