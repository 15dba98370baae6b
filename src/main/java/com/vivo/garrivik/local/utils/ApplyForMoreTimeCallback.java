/*
 * Receives the outcome of the apply-for-more-time request from OkHttpUtils and routes it by the
 * JSON reply's code. A code of 0 hands the parsed ApplyForLimitBean to the caller's callback. Any
 * other code, and any failure body that parses, goes with its message to GarriVikHttpUtil's
 * runDelayedTask.
 */
package com.vivo.garrivik.local.utils;

import android.content.Context;

import com.vivo.garrivik.local.bean.ApplyForLimitBean;
import com.vivo.garrivik.local.bean.HttpBaseBean;

class ApplyForMoreTimeCallback implements OkHttpUtils.Callback {

    /**
     * May be null, in which case a code-0 reply is only logged.
     */
    final Callback callback;
    final Context context;
    final GarriVikHttpUtil httpUtil;

    ApplyForMoreTimeCallback(GarriVikHttpUtil httpUtil, Callback callback, Context ctx) {
        this.httpUtil = httpUtil;
        this.callback = callback;
        this.context = ctx;
    }

    @Override
    public void onFailure(Object object) {
        GarriVikLogger.info("TMHttpCommonUtil", " applyForMoreTime: , onRequestFailure " + object.toString());
        HttpBaseBean bean = JsonUtils.fromJson(object.toString(), HttpBaseBean.class);
        if (bean == null) {
            return;
        }
        httpUtil.runDelayedTask(context, bean.getCode(), bean.getMsg());
    }

    @Override
    public void onSuccess(Object object) {
        GarriVikLogger.info("TMHttpCommonUtil", " applyForMoreTime: onRequestSuccess" + object.toString());
        ApplyForLimitBean bean = JsonUtils.fromJson(object.toString(), ApplyForLimitBean.class);
        if (bean == null) {
            return;
        }
        // Only code 0 counts as success, so a reply with code 3 becomes runDelayedTask(context, 3,
        // msg).
        if (bean.getCode() == 0) {
            if (callback != null) {
                callback.onSuccess(bean);
            }
        } else {
            httpUtil.runDelayedTask(context, bean.getCode(), bean.getMsg());
        }
    }
}
