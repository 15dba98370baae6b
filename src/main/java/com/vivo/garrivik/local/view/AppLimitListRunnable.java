/*
 * Adapts the activity's refresh call to a Runnable, so the refresh can be handed to code that
 * posts or runs tasks.
 */
package com.vivo.garrivik.local.view;

class AppLimitListRunnable implements Runnable {
    final AppLimitListActivity activity;

    AppLimitListRunnable(AppLimitListActivity appLimitListActivity) {
        this.activity = appLimitListActivity;
    }

    @Override
    public void run() {
        this.activity.refresh();
    }
}
