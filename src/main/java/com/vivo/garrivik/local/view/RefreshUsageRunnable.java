package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;

/**
 * Run on the pool when a child device (role 2) closes time management: the app list with its usage
 * is uploaded once more so the parent side sees the final state.
 */
class RefreshUsageRunnable implements Runnable {
    final ConfirmCloseListener listener;

    RefreshUsageRunnable(ConfirmCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TimeManagerHttpUtil.getInstance().uploadAllAppsList(this.listener.activity.getApplicationContext(), null, false);
    }
}
