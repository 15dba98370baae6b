/*
 * Runs on the UI thread after the parent list is saved and shows the baby care fragment.
 */
package com.vivo.garrivik.local.view;

/**
 * 刷新 Runnable
 */
class RefreshRunnable implements Runnable {
    final ParentListCallback callback;

    RefreshRunnable(ParentListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showBabyCareFragment();
    }
}
