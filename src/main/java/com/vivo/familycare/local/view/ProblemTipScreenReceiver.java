/*
 * Finishes the problem-tip picker when the screen turns off or system dialogs are closed. Every
 * received action is logged first, and an empty or null action is ignored.
 */
package com.vivo.familycare.local.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.garrivik.local.utils.GarriVikLogger;

class ProblemTipScreenReceiver extends BroadcastReceiver {
    final SelectProblemTipActivity activity;

    ProblemTipScreenReceiver(SelectProblemTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GarriVikLogger.info("ProblemTipPicker", "onReceive action==" + intent.getAction());
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // c keeps its initial value unless the action matches one of the two. The hash check only
        // narrows the candidates, and equals confirms the exact string.
        char c = 65535;
        int hashCode = action.hashCode();
        if (hashCode != -2128145023) {
            if (hashCode == -403228793 && action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                c = 1;
            }
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            c = 0;
        }
        if (c == 0 || c == 1) {
            activity.finish();
        }
    }
}
