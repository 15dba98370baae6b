package com.vivo.aiengine.abilityhub;

import androidx.annotation.Keep;

import com.vivo.aiarch.easyipc.annotation.CallBack;
import com.vivo.aiarch.easyipc.annotation.EasyInterface;

import java.util.ArrayList;

/**
 * <p>The interface Mix bridge server.</p>
 */
@EasyInterface
@Keep
public interface IMixBridgeServer {
    /**
     * Subscribe bridge response.
     *
     * @param requests the requests
     * @return the bridge response
     */
    BridgeResponse subscribe(ArrayList<BridgeRequest> requests);

    /**
     * Unsubscribe bridge response.
     *
     * @param requests the requests
     * @return the bridge response
     */
    BridgeResponse unsubscribe(ArrayList<BridgeRequest> requests);

    /**
     * Unsubscribe all bridge response.
     *
     * @param pkgName the pkg name
     * @param pid     the pid
     * @return the bridge response
     */
    BridgeResponse unsubscribeAll(String pkgName, int pid);

    /**
     * Create bridge bridge response.
     *
     * @param callback the callback
     * @param pkgName  the pkg name
     * @param pid      the pid
     * @return the bridge response
     */
    BridgeResponse createBridge(@CallBack IBridgeClient callback, String pkgName, int pid);

    /**
     * Destroy bridge bridge response.
     *
     * @param pkgName the pkg name
     * @param pid     the pid
     * @return the bridge response
     */
    BridgeResponse destroyBridge(String pkgName, int pid);

    /**
     * Query async.
     *
     * @param request the request
     */
    void queryAsync(BridgeRequest request);

    /**
     * Query sync bridge response.
     *
     * @param request the request
     * @return the bridge response
     */
    BridgeResponse querySync(BridgeRequest request);
}
