package com.vivo.garrivik.local.view;

/**
 * Only calls access$2300 on the activity. It holds a strong reference to that activity.
 */
class ActivityInitRunnable implements Runnable {
    /** The activity. */
    final TimeManagerBaseActivity activity;

    /**
     * Instantiates a new activity init runnable.
     *
     * @param activity the activity
     */
    ActivityInitRunnable(TimeManagerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TimeManagerBaseActivity.access$2300(this.activity);
    }
}
