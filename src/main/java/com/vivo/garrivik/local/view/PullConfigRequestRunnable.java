package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.utils.GarriVikHttpUtil;

/**
 * Worker-thread task started from the confirm dialog. It sends the eye-protect notification and
 * ignores the reply.
 */
class PullConfigRequestRunnable implements Runnable {
    /** The outer. */
    final TimeManagerConfirmListener outer;

    /**
     * Instantiates a new pull config request runnable.
     *
     * @param outer the outer
     */
    PullConfigRequestRunnable(TimeManagerConfirmListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        GarriVikHttpUtil.getInstance().notifyEyeProtect(this.outer
                .activity.context, new EmptyBaseBeanCallback(this));
    }
}
