/*
 * Makes an async call blocking. await subscribes with a callback that stores the response under a
 * lock, then waits on that same lock until the timeout. The result comes from whichever happens
 * first: a response, an interrupt or the timeout. The Response returned is never null.
 */
package com.vivo.vipc.databus.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import interfaces.AsyncCall;
import interfaces.ResponseCallback;
import interfaces.SyncCall;
import log.Logger;
import brinotix.ipc.BusUtil;

/**
 * 同步请求实现
 */
public class SyncCallImp implements SyncCall {
    @Nullable private volatile Response response;
    @NonNull private AsyncCall asyncCall;
    private volatile boolean waiting = false;
    private Object lock;

    SyncCallImp(AsyncCall asyncCall){
        this.asyncCall = asyncCall;
        lock = new Object();
    }
    @Override
    @NonNull
    public Response await(long timeoutMs) {
        // Blocks the caller, so it is refused on the main thread.
        BusUtil.checkNotMainThread("client can not call SyncCall#await() in UiThread");

        // Zero is allowed, and Object.wait(0) waits with no time limit.
        if (timeoutMs < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeoutMs);
        }
        asyncCall.subscribe(new ResponseCallback() {
            @Override
            public void onResponse(Response content) {
                //不论等待成功与否，subscriber回调都要赋值给response
                synchronized (lock){
                    response = content;
                    if(waiting) {
                        lock.notify();
                    }
                }
            }
        });
        // The response is checked under the lock because sync mode or an error path may already
        // have delivered it during subscribe.
        synchronized (lock) {
            if(response != null){
                return response;
            }
            Logger.info("AsyncCallImp", "client lock awaiting " + timeoutMs);
            try {
                // Set while holding the lock, so the callback's notify happens only when a waiter
                // exists; wait releases the lock while it sleeps.
                waiting = true;
                lock.wait(timeoutMs);
            } catch (InterruptedException e) {
                String errorMsg = "client lock InterruptedException " + e.getMessage();
                Logger.error("AsyncCallImp",errorMsg);
                // An interrupt yields UNKNOW_ERROR and unsubscribes, so the observer stops
                // listening.
                response = Response.create(Response.Code.UNKNOW_ERROR, errorMsg);
                asyncCall.unsubscribe();
            }finally {
                waiting = false;
                // Still null after waking means the wait ended without a reply, and TIME_OUT is
                // returned instead.
                if(response == null){
                    Logger.error("AsyncCallImp","client request time out");
                    response = Response.create(Response.Code.TIME_OUT,"client request time out");
                }
            }
        }
        Logger.info("AsyncCallImp", "client await return");
        return response;
    }
}
