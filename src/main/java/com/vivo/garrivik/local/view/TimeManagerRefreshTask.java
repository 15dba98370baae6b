package com.vivo.garrivik.local.view;

/**
 * Runs on the UI thread once VertifyPasswordActivity has returned OK for the close request: the
 * verified close goes on to the close confirmation dialog.
 */
class TimeManagerRefreshTask implements Runnable {
    final TimeManagerActivity activity;

    TimeManagerRefreshTask(TimeManagerActivity activity) {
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
