/*
 * Calls openTimeManager for any message it receives, whatever its what code, holding the activity
 * strongly.
 */
package com.vivo.garrivik.local;

import android.os.Handler;
import android.os.Message;

class MainGuideHandler extends Handler {
    final MainGuideActivity activity;

    MainGuideHandler(MainGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.openTimeManager();
    }
}
