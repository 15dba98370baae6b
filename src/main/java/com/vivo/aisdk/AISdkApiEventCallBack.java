package com.vivo.aisdk;

import androidx.annotation.Keep;

import com.vivo.aisdk.model.ApiStat;

/**
 * The callback you implements in order to handle resultCode from engine
 */
@Keep
public abstract class AISdkApiEventCallBack {

    /**
     * When api request failed, callback onError to frontend
     *
     * @param errorCode error code, AISdkConstant.ResultCode
     * @param errorMsg error message
     * @param api api type, AISdkConstant.ApiType
     * @param stat api request state in native
     * @param extra all message inner the bundle
     */
    public void onError(int errorCode, String errorMsg, int api,  ApiStat stat, Object... extra) {
    }

    /**
     * When api request succeeded, callback onResult to frontend
     *
     * @param requestId request id when multi request
     * @param jsonResult json result
     * @param api api type {@link AISdkConstant.ApiType}
     */
    public void onResult(String requestId, String jsonResult, int api, ApiStat stat, Object... extra) {
    }
}
