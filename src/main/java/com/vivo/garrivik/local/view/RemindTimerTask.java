/*
 * Redraws the rest countdown text from the activity's current restSeconds, reaching the activity
 * through the held countdown task.
 */
package com.vivo.garrivik.local.view;

class RemindTimerTask implements Runnable {
    final RemindCountdownTask task;

    RemindTimerTask(RemindCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.updateRestTime(this.task.activity.restSeconds);
    }
}
