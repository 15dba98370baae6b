/*
 * Renders the bean from HttpResultCallback as a Gson JSON string into the activity's infoView,
 * which it reaches through the callback's listener and that listener's outer object.
 */
package com.vivo.familycare.local.view;

import com.google.gson.Gson;
import com.vivo.garrivik.local.bean.HttpBaseBean;

class JsonDisplayRunnable implements Runnable {
    final HttpResultCallback callback;
    final HttpBaseBean bean;

    JsonDisplayRunnable(HttpResultCallback callback, HttpBaseBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        callback.listener.outer.activity.infoView.setText(new Gson().toJson(this.bean));
    }
}
