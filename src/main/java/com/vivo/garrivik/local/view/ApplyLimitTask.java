/*
 * Applies an app limit for the activity reached through the listener. It marks the limit as
 * applied, deletes that app's one-minute usage record, and posts an AppLimitWrapper on the default
 * EventBus so subscribers receive the limited app.
 */
package com.vivo.garrivik.local.view;

import com.vivo.garrivik.local.provider.TimeManageDBUtils;
import com.vivo.garrivik.local.utils.GarriVikHttpUtil;
import com.vivo.garrivik.local.utils.TimeManagerUtils;
import com.vivo.garrivik.local.values.AppLimitWrapper;

import org.greenrobot.eventbus.EventBus;

class ApplyLimitTask implements Runnable {

    /**
     * Holds the listener; every step reads the activity's context and appUsageInfo through it.
     */
    final AppLimitConfigCloseListener outer;

    ApplyLimitTask(AppLimitConfigCloseListener applimitconfigclosedlistener) {
        outer = applimitconfigclosedlistener;
        
    }

    @Override
    public final void run() {
        outer.activity.limitApplied = true;
        TimeManageDBUtils.deleteOneMinuteUse(outer.activity.context, outer.activity.appUsageInfo.id);
        EventBus.getDefault().post(new AppLimitWrapper(outer.activity.appUsageInfo));
        // Only role 2 posts the "app_limit" config through GarriVikHttpUtil. Other roles skip
        // it.
        if (TimeManagerUtils.getRole(outer.activity.context) == 2) {
            GarriVikHttpUtil.getInstance().postConfig(outer.activity.context, "app_limit", null);
        }
    }
}
