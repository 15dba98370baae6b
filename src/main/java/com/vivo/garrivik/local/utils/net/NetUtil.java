/*
 * Reads the active network from the system ConnectivityManager and reduces it to a connected flag
 * or a NetType. Both public methods go through getActiveNetworkInfo, which gives null when there
 * is no manager or no active network, and each method treats that null as not connected.
 */
package com.vivo.garrivik.local.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.garrivik.local.utils.GarriVikLogger;

public class NetUtil {

    private static final void logDebug(String msg) {
        GarriVikLogger.debug("NetUtil", "wwww " + msg);
    }

    public static boolean isNetworkConnected(Context context) {

        NetworkInfo activeInfo = getActiveNetworkInfo(context);
        // Returns true only when an active network exists and its state is exactly CONNECTED, so
        // CONNECTING and every other state give false.
        return activeInfo != null && activeInfo.getState() == NetworkInfo.State.CONNECTED;

    }

    /**
     * 获得当前活动的网络信息
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    /**
     * 获得当前网络类型
     */
    public static NetType getNetType(Context context) {
        NetType type = NetType.NONE;

        NetworkInfo activeInfo = getActiveNetworkInfo(context);
        if (activeInfo == null) {
            return NetType.NONE;
        }

        if (activeInfo.getState() == NetworkInfo.State.CONNECTED) {
            int netType = activeInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                type = NetType.WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are matched by substring on the upper-cased name: a name
                // containing GPRS gives MOBILE_GPRS, one containing EDGE gives MOBILE_EDGE, and
                // any other name, such as LTE, gives MOBILE_3G.
                String subType = activeInfo.getSubtypeName().toUpperCase();
                if (subType.indexOf("GPRS") > -1) {
                    type = NetType.MOBILE_GPRS;
                } else if (subType.indexOf("EDGE") > -1) {
                    type = NetType.MOBILE_EDGE;
                } else {
                    type = NetType.MOBILE_3G;
                }
            } else {
                type = NetType.UNKNOW;
            }
        } else if (activeInfo.getState() == NetworkInfo.State.CONNECTING) {
            // A network that is not yet connected reports UNKNOW, not NONE, because NONE is kept
            // for the case with no active network.
            type = NetType.UNKNOW;

            logDebug("connecting " + activeInfo.getType());
        } else {
            type = NetType.UNKNOW;
        }

        return type;
    }

}
