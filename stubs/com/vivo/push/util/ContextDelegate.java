// Stand-in for the phone maker's push SDK (com.vivo.push, not served): switch of the SDK's context delegation,
// kept as set.
package com.vivo.push.util;

public class ContextDelegate {
    private static volatile boolean enabled;

    public static void setEnable(boolean enable) {
        enabled = enable;
    }
}
