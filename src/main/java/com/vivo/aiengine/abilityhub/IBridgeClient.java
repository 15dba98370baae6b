package com.vivo.aiengine.abilityhub;

import androidx.annotation.Keep;

import com.vivo.aiarch.easyipc.annotation.EasyInterface;

/**
 * <p>The interface Bridge client.</p>
 */
@EasyInterface
@Keep
public interface IBridgeClient {
    /**
     * On callback.
     *
     * @param response the response
     */
    void onCallback(BridgeResponse response);
}
