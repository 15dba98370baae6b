/*
 * Wraps a GuardDetailItem so its startExpandAnimation can be posted to a view and run on a later
 * main-thread pass.
 */
package com.vivo.garrivik.local.widget;

class ExpandRunnable implements Runnable {
    final GuardDetailItem owner;

    ExpandRunnable(GuardDetailItem owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startExpandAnimation();
    }
}
