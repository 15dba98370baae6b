package com.vivo.familycare.local.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.garrivik.local.utils.ChildModeUtils;
import com.vivo.garrivik.local.utils.GarriVikLog;
import com.vivo.garrivik.local.utils.TimeManagerHttpUtil;

/**
 * When the network comes back on a child device (role 2), pulls the parent's config so changes
 * made while offline arrive.
 */
public class NetWorkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        if (TimeManagerHttpUtil.isNeedSkipHttpRequest()) {
            return;
        }
        if (ChildModeUtils.getTimeManagerRole(context) == 2) {
            GarriVikLog.verbose(TAG, "network available, pull config");
            TimeManagerHttpUtil.getInstance().getPullAllConfig(context, "", null, false);
        }
    }
}
