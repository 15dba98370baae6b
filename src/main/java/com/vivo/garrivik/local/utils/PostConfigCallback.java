/*
 * Routes the postConfig reply from OkHttpUtils. Both outcomes are parsed as a plain HttpBaseBean,
 * since only the code and message are read. Code 0 reaches the caller's callback. A nonzero code,
 * or a parsed failure body, is handed to GarriVikHttpUtil's runDelayedTask with that code and
 * message.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.bean.HttpBaseBean;

class PostConfigCallback implements OkHttpUtils.Callback {

    final Callback callback;
    final Context context;
    final GarriVikHttpUtil httpUtil;

    PostConfigCallback(GarriVikHttpUtil httpUtil, Callback callback, Context ctx) {
        this.httpUtil = httpUtil;
        this.callback = callback;
        this.context = ctx;
    }

    @Override
    public void onFailure(Object object) {
        GarriVikLogger.info("TMHttpCommonUtil", " postConfig: , onRequestFailure " + object.toString());
        HttpBaseBean bean = JsonUtils.fromJson(object.toString(), HttpBaseBean.class);
        if (bean == null) {
            return;
        }
        httpUtil.runDelayedTask(context, bean.getCode(), bean.getMsg());
    }

    @Override
    public void onSuccess(Object object) {
        GarriVikLogger.info("TMHttpCommonUtil", " postConfig: onRequestSuccess" + object.toString());
        HttpBaseBean bean = JsonUtils.fromJson(object.toString(), HttpBaseBean.class);
        // An unparsed reply stops here, so neither the callback nor runDelayedTask runs.
        if (bean == null) {
            return;
        }
        // For example, code 0 calls callback.onSuccess, while code 2 calls runDelayedTask(context,
        // 2, msg).
        if (bean.getCode() == 0) {
            if (callback != null) {
                callback.onSuccess(bean);
            }
        } else {
            httpUtil.runDelayedTask(context, bean.getCode(), bean.getMsg());
        }
    }
}
