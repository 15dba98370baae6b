/*
 * Sends an error event through FfpmEvent only while the network is connected, putting subtype,
 * error code and error info into it; two error codes are never sent.
 */
package com.vivo.garrivik.local.common;

import com.vivo.garrivik.local.CommonAppFeature;
import com.vivo.garrivik.local.utils.AccountConstants;
import com.vivo.garrivik.local.utils.LogUtils2;
import ffpm.FfpmEvent;
import network.NetworkUtils;

/**
 * ffpm 上报数据助手类
 */
public class FfpmErrorReporter {

    /**
     * Every error event is built with these fixed arguments plus the app's version name.
     */
    private static FfpmEvent createErrorEvent(){
        return new FfpmEvent(
                10104,
                AccountConstants.getAppVersionName(CommonAppFeature.getInstance()),
                3,
                1);
    }

    public static void reportError(String subType,int errorCode,String errorInfo){
        // Connectivity is checked on each call, so an error that happens offline is logged but not
        // queued for later.
        boolean isConnectOk = NetworkUtils.isNetworkConnected(CommonAppFeature.getInstance());
        LogUtils2.verbose("FFPMUtil", "reportFFPM errorCode: " + errorCode + ", isConnectNet: " + isConnectOk);
        // 仅在联网时上报，并跳过这两个错误码
        if (isConnectOk && errorCode != 1000003011 && errorCode != 1000001004) {
            FfpmEvent event = createErrorEvent();
            // The error code goes in as decimal text in slot 1 and the info in slot 2.
            event.setSubtype(subType)
                    .setData(1, String.valueOf(errorCode))
                    .setData(2, errorInfo).send();
        }
    }
}
