/*
 * Runnable that, when run, makes the detail activity load its animation resources.
 */
package com.vivo.familycare.local.view;

class RefreshRunnable2 implements Runnable {
    final TimeManagerAppTypeDetailActivity activity;

    RefreshRunnable2(TimeManagerAppTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAnimResources();
    }
}
