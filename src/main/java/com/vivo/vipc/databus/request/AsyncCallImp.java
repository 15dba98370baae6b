/*
 * Runs a Request asynchronously. subscribe creates a ClientObserver and registers it when the
 * target provider exists or the target is whitelisted. It then either only listens or starts
 * sending the request. unsubscribe unregisters that observer and releases the request.
 */
package com.vivo.vipc.databus.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import interfaces.AsyncCall;
import interfaces.ResponseCallback;
import log.Logger;

/**
 * 异步请求实现
 */
public class AsyncCallImp implements AsyncCall {
    @NonNull private Request request;
    private ClientObserver observer;

    AsyncCallImp( Request request) {
        this.request = request;
    }

    /**
     * 开始执行request
     */
    @Override
    public void subscribe(@Nullable ResponseCallback subscriber) {
        Logger.info("AsyncCallImp", "client onSubscribe subscriber=" + subscriber + ", mRequest="+request);

        observer = new ClientObserver(subscriber, request);
        boolean isProviderAvailable = observer.isProviderAvailable();
        // The whitelist is consulted only when no provider was found.
        boolean isTargetListed = isProviderAvailable || observer.isTargetListed();
        if (isProviderAvailable || isTargetListed) {
            observer.register();
            // LISTEN_ONLY sends nothing; the registered observer just waits for server
            // notifications.
            if (request.getAction() == Request.Action.LISTEN_ONLY) {
                Logger.info("AsyncCallImp", "client onSubscribe start listening!!!");
                observer.finish(Request.Action.LISTEN_ONLY);
            } else {
                observer.startRequest();
            }
        } else {
            // Neither check passed, so the subscriber receives UNKNOW_TARGET_APP and no observer
            // is registered.
            observer.notifyError(Response.Code.UNKNOW_TARGET_APP, "client can't not find target VipcProvider for " + observer.authority);
            observer.finish(Request.Action.REQUEST_ONLY);
        }
    }

    /**
     * 取消监听服务端通知，并释放请求
     */
    @Override
    public void unsubscribe() {
        // Null when subscribe has not been called yet.
        if (observer != null) {
            observer.unregister();
        }
    }
}
