package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.utils.GarriVikHttpUtil;

/**
 * Posts config with an empty second argument and hands the reply to HttpResultCallback.
 */
class TestQueryRunnable implements Runnable {
    /** The outer. */
    final TestClickListener outer;

    /**
     * Instantiates a new test query runnable.
     *
     * @param outer the outer
     */
    TestQueryRunnable(TestClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        GarriVikHttpUtil.getInstance().postConfig(this.outer.activity, "",
                new HttpResultCallback(this));
    }
}
