package com.vivo.aiengine.abilityhub;

import androidx.annotation.Keep;

import com.vivo.aiarch.easyipc.annotation.CallBack;
import com.vivo.aiarch.easyipc.annotation.EasyInterface;

import java.util.ArrayList;

/**
 * <p>The interface Bridge server.</p>
 */
@EasyInterface
@Keep
public interface IBridgeServer {
    /**
     * Register int.
     *
     * @param requests the requests
     * @return the int
     */
    int register(ArrayList<BridgeRequest> requests);

    /**
     * Unregister int.
     *
     * @param requests the requests
     * @return the int
     */
    int unregister(ArrayList<BridgeRequest> requests);

    /**
     * Unregister all int.
     *
     * @param pkgName the pkg name
     * @param pid     the pid
     * @return the int
     */
    int unregisterAll(String pkgName, int pid);

    /**
     * Create bridge client int.
     *
     * @param callback the callback
     * @param pkgName  the pkg name
     * @param pid      the pid
     * @return the int
     */
    int createBridgeClient(@CallBack IBridgeClient callback, String pkgName, int pid);

    /**
     * Destroy bridge client int.
     *
     * @param pkgName the pkg name
     * @param pid     the pid
     * @return the int
     */
    int destroyBridgeClient(String pkgName, int pid);

    /**
     * Request async.
     *
     * @param request the request
     */
    void requestAsync(BridgeRequest request);

    /**
     * Request sync bridge response.
     *
     * @param request the request
     * @return the bridge response
     */
    BridgeResponse requestSync(BridgeRequest request);
}
