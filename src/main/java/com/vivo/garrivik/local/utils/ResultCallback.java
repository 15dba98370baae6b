/*
 * Reports either a typed result or an integer code with a message.
 */
package com.vivo.garrivik.local.utils;

/**
 * 通用回调接口
 */

public interface ResultCallback<T> {
    void success(T result);

    void faliure(int code, String msg);
}
