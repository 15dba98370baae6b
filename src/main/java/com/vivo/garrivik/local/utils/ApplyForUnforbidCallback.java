/*
 * Handles the apply-for-unforbid reply delivered by OkHttpUtils. The reply text is parsed as JSON.
 * A code of 0 passes the ApplyForUnforbidBean to the caller's callback. A nonzero code, or a
 * failure body that parses, is forwarded with its message to GarriVikHttpUtil's runDelayedTask.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.bean.ApplyForUnforbidBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;

class ApplyForUnforbidCallback implements OkHttpUtils.Callback {

    final Callback callback;
    final Context context;
    final GarriVikHttpUtil httpUtil;

    ApplyForUnforbidCallback(GarriVikHttpUtil httpUtil, Callback callback, Context ctx) {
        this.httpUtil = httpUtil;
        this.callback = callback;
        this.context = ctx;
    }

    @Override
    public void onFailure(Object object) {
        GarriVikLogger.info("TMHttpCommonUtil", " applyForUnforbid: , onRequestFailure " + object.toString());
        HttpBaseBean bean = JsonUtils.fromJson(object.toString(), HttpBaseBean.class);
        // When fromJson returns null, failure handling ends after the log line and runDelayedTask
        // is not reached.
        if (bean == null) {
            return;
        }
        httpUtil.runDelayedTask(context, bean.getCode(), bean.getMsg());
    }

    @Override
    public void onSuccess(Object object) {
        GarriVikLogger.info("TMHttpCommonUtil", " applyForUnforbid: onRequestSuccess" + object.toString());
        ApplyForUnforbidBean bean = JsonUtils.fromJson(object.toString(), ApplyForUnforbidBean.class);
        if (bean == null) {
            return;
        }
        if (bean.getCode() == 0) {
            // The callback is optional; without one, success has no effect beyond logging.
            if (callback != null) {
                callback.onSuccess(bean);
            }
        } else {
            httpUtil.runDelayedTask(context, bean.getCode(), bean.getMsg());
        }
    }
}
