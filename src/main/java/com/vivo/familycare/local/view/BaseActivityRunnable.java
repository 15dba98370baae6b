/*
 * Defers a call to a static TimeManagerBaseActivity helper until run, passing it the held
 * activity.
 */
package com.vivo.familycare.local.view;

class BaseActivityRunnable implements Runnable {
    final TimeManagerBaseActivity activity;

    BaseActivityRunnable(TimeManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TimeManagerBaseActivity.access$2200(this.activity);
    }
}
