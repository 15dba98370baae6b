package com.vivo.garrivik.local.view;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.HttpBaseBean;

/**
 * Shows the HTTP result bean as JSON in resultText. It must run on the main thread.
 */
class HttpResultDisplayRunnable implements Runnable {
    /** The bean. */
    final HttpBaseBean bean;

    /** The outer. */
    final HttpResultDisplayCallback outer;

    /**
     * Instantiates a new http result display runnable.
     *
     * @param outer the outer
     * @param bean the bean
     */
    HttpResultDisplayRunnable(HttpResultDisplayCallback outer, HttpBaseBean bean) {
        this.outer = outer;
        this.bean = bean;
    }

    @Override
    public void run() {
        this.outer.outer.owner.activity.resultText.setText(new Gson().toJson(this.bean));
    }
}
