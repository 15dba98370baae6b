package com.vivo.garrivik.local.view;

/**
 * Only calls loadAppList. Whoever posts this runnable decides which thread it runs on.
 */
class AlwaysAllowInitRunnable implements Runnable {
    /** The activity. */
    final AlwaysAllowAppSetActivity activity;

    /**
     * Instantiates a new always allow init runnable.
     *
     * @param activity the activity
     */
    AlwaysAllowInitRunnable(AlwaysAllowAppSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadAppList();
    }
}
