package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.utils.GarriVikHttpUtil;

/**
 * Runs on the thread pool. The trans id is read from the field when the task runs, not when the
 * button is clicked.
 */
class TestSubmitRunnable implements Runnable {
    /** The outer. */
    final TestSubmitListener outer;

    /**
     * Instantiates a new test submit runnable.
     *
     * @param outer the outer
     */
    TestSubmitRunnable(TestSubmitListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        GarriVikHttpUtil.getInstance().pullConfig(
                this.outer.activity.context,
                this.outer.activity.transIdEdit.getText().toString(),
                new PullConfigCallback(this));
    }
}
