// Stand-in for the phone maker's push SDK (com.vivo.push, not served). This build has no push
// service: push is never enabled, no client id is handed out, and turning push on or querying it
// gets no answer from a service (listeners are not called). Calls are safe at app start.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushManager {
    private static volatile PushManager instance;

    private PushManager() {
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    /** Push is not available here. */
    public boolean isEnablePush() {
        return false;
    }

    public void initialize() {
    }

    public void initialize(PushConfig config) throws VivoPushException {
    }

    public void turnOnPush() {
    }

    public void turnOnPush(IPushActionListener listener) {
    }

    public void querySubscribeState(IPushActionListener listener) {
    }

    /** No push registration exists: null. */
    public String getClientId() {
        return null;
    }
}
