package com.vivo.garrivik.local.view;

/**
 * Runs on the UI thread once VertifyPasswordActivity has returned OK for the close request: the
 * verified close goes on to the close confirmation dialog, as an unguarded close does.
 */
class TimeManagerRefreshTask extends TimeManagerRefreshRunnable {

    TimeManagerRefreshTask(TimeManagerActivity activity) {
        super(activity);
    }
}
