/*
 * Builder-style description of a bus call. of fixes the target package and schema, and chained
 * setters choose storage, action, payload, extras and whitelist. toAsyncCall and toSyncCall pass
 * the same Request to the call objects, which read it through package-private getters. release,
 * which runs when the observer unregisters, resets every field to its default.
 */
package com.vivo.vipc.databus.request;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.BusConfig;
import interfaces.AsyncCall;
import interfaces.RequestFilter;
import interfaces.RequestPayload;
import interfaces.SyncCall;
import brinotix.ipc.BusUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * bus 发起请求
 */
public class Request {
    private String serverPkgName;
    private String serverSchema;
    /**
     * Defaults to BusConfig's storage type when the Request is constructed; producer and consumer
     * have to use the same one.
     */
    private String storage = BusConfig.getStorageType();
    /**
     * Null means no package is whitelisted.
     */
    private ArrayList whitelist = null;
    /**
     * The defaults are REQUEST_ONLY and asynchronous sending.
     */
    @Action private int action = Action.REQUEST_ONLY;
    private RequestPayload payload;
    private Bundle extras;
    @RequestMode private int requestMode = RequestMode.REQUEST_ASYNC;

    /**
     * 请求Action行为定义
     */
    @IntDef({Action.REQUEST_ONLY, Action.LISTEN_ONLY, Action.REQUEST_AND_LISTEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        /**
         * 只发送请求
         */
        int REQUEST_ONLY = 1;
        /**
         * 只监听服务端通知
         */
        int LISTEN_ONLY = 2;
        /**
         * 先监听服务端通知，然后发送请求
         */
        int REQUEST_AND_LISTEN = 3;
    }

    /**
     * 请求同步规则定义
     */
    @IntDef({RequestMode.REQUEST_SYNC, RequestMode.REQUEST_ASYNC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMode {
        /**
         * 在当前线程发送请求
         */
        int REQUEST_SYNC = 1;
        /**
         * 在线程池中发送请求
         */
        int REQUEST_ASYNC = 2;
    }

    private Request(String serverPkgName, String serverSchema) {
        this.serverPkgName = serverPkgName;
        this.serverSchema = serverSchema;
    }

    /**
     * 构造一个请求
     */
    public static Request of(@NonNull String serverPkgName, @NonNull String serverSchema) {
        // An empty package or schema is rejected here, so the getters can rely on both until
        // release.
        BusUtil.checkNotEmpty(serverPkgName, "serverPkgName can not be null");
        BusUtil.checkNotEmpty(serverSchema, "serverSchema can not be null");

        return new Request(serverPkgName, serverSchema);
    }

    /**
     * Clears target, payload and extras and restores the field defaults, reading the storage type
     * from BusConfig again.
     */
    private void reset() {
        serverPkgName = null;
        serverSchema = null;

        storage = BusConfig.getStorageType();

        whitelist = null;
        action = Action.REQUEST_ONLY;
        payload = null;
        extras = null;
        requestMode = RequestMode.REQUEST_ASYNC;
    }
    /**
     * 请求行为
     */
    public Request setAction(@Action int action) {
        this.action = action;
        return this;
    }
    /**
     * 异步请求
     */
    public AsyncCall toAsyncCall() {
        // Each call creates a new AsyncCallImp around this same mutable Request.
        return new AsyncCallImp(this);
    }
    /**
     * 请求的数据内容，传入 null 时保留原值
     */
    public Request setPayload(@Nullable RequestPayload payload) {
        // Null keeps the previous payload, unlike setExtras, where null clears the value.
        if (payload != null) {
            this.payload = payload;
        }
        return this;
    }
    /**
     * 请求附带的 Bundle
     */
    public Request setExtras(@Nullable Bundle extras) {
        this.extras = extras;
        return this;
    }

    /**
     * 默认是REQUEST_ONLY
     */
    @NonNull
    int getAction() {
        return action;
    }

    public RequestPayload getPayload() {
        return payload;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * 请求的过滤条件，当前恒为 null
     */
    public RequestFilter getFilter() {
        return null;
    }

    @RequestMode
    public int getRequestMode() {
        return requestMode;
    }

    /**
     * 请求的目标应用包名
     */
    @NonNull
    String getServerPkgName() {
        if (TextUtils.isEmpty(serverPkgName)) ;
        return serverPkgName;
    }

    /**
     * 请求的目标路由
     */
    @NonNull
    String getServerSchema() {
        return serverSchema;
    }

    String getStorage() {
        return storage;
    }
    /**
     * 指定存储类型,保证生产者和消费者采用相同的存储类型
     */
    public Request setStorage(String storage) {
        BusUtil.checkNotEmpty(storage, "storage can not be null");

        this.storage = storage;
        return this;
    }

    /**
     * 同步调用
     */
    public SyncCall toSyncCall() {
        // REQUEST_ONLY is 1, so any action above it, meaning LISTEN_ONLY (2) and
        // REQUEST_AND_LISTEN (3), is rejected.
        if (action > Action.REQUEST_ONLY) {
            throw new IllegalArgumentException("syncCall can not be Action.LISTEN_ONLY or Action.REQUEST_AND_LISTEN");
        }
        // Wraps a fresh async call; the blocking happens in SyncCallImp.await.
        return new SyncCallImp(this.toAsyncCall());
    }
    /**
     * 白名单列表，目标包名在列表中时，即使未找到目标 VipcProvider 也会发起请求
     */
    public Request setWhitelist(ArrayList whitelist) {
        this.whitelist = whitelist;
        return this;
    }

    ArrayList getWhitelist() {
        return whitelist;
    }

    /**
     * Called by ClientObserver.unregister when listening ends.
     */
    void release() {
        reset();
    }
}
