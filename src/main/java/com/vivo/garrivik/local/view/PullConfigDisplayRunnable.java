package com.vivo.garrivik.local.view;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.GetPullConfigBean;

/**
 * Shows the pulled config bean as JSON in resultText. It touches a view, so it must run on the
 * main thread.
 */
class PullConfigDisplayRunnable implements Runnable {
    /** The bean. */
    final GetPullConfigBean bean;

    /** The outer. */
    final PullConfigCallback outer;

    /**
     * Instantiates a new pull config display runnable.
     *
     * @param outer the outer
     * @param bean the bean
     */
    PullConfigDisplayRunnable(PullConfigCallback outer, GetPullConfigBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void run() {
        this.outer.outer.outer.activity.resultText.setText(new Gson().toJson(this.bean));
    }
}
