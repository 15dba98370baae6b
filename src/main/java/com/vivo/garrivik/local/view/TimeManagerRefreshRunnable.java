package com.vivo.garrivik.local.view;

/**
 * Runs on the UI thread when "close time manage" is tapped and no password is stored: the close
 * confirmation dialog is shown at once.
 */
class TimeManagerRefreshRunnable implements Runnable {
    final TimeManagerActivity activity;

    TimeManagerRefreshRunnable(TimeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        this.activity.showCloseDialog();
    }
}
