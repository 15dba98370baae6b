/*
 * Declares the callbacks a database action reports through: producer checks, failures carrying an
 * exception or an error, status changes, change notifications with their URI, and data-ready
 * events. Every method is marked @WorkerThread, so implementations are expected to be called off
 * the main thread.
 */
package com.vivo.vipc.common.database.api;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据库操作的回调
 */
public interface DatabaseActionCallBack {
    /**
     * 生产者检查的回调
     * @param source 检查来源
     * @param description 描述
     */
    @WorkerThread
    void onProducerCheck(int source, @NonNull String description);

    /**
     * 出错
     * @param triggerReason 出错的请求类型
     * @param code 错误码
     * @param e 出错时抛出的异常
     * @param cause 出错时抛出的错误
     */
    @WorkerThread
    void onFailure(int triggerReason, int code, @Nullable Exception e, @Nullable Error cause);

    /**
     * 状态回调
     */
    @WorkerThread
    void onStatus(int triggerReason, int status, int code, @NonNull String description);

    /**
     * 接收到通知
     */
    @WorkerThread
    void onNotify(int triggerReason, int methodId, @NonNull String clientModule, @NonNull String schema, @NonNull String reason, Uri notifyUri);

    /**
     * 数据就绪
     */
    @WorkerThread
    void onDataReady(int triggerReason, int methodId, @NonNull String clientModule, @Nullable String schema, @Nullable String typeValue, int actionFromClient);

    /**
     * Kept only in source, so nothing of it reaches the compiled class; it declares no constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ProducerCheckSource {
    }

    /**
     * Also source-only with no constants, so it adds no runtime checks on the trigger-reason
     * values passed to the callbacks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DatabaseActionTriggeredReason {
    }
}
