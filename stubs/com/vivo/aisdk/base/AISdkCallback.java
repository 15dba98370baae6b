// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): result callback of an
// SDK request.
package com.vivo.aisdk.base;

public interface AISdkCallback<T> {

    void onSuccess(T result);

    void onError(int code, String message);
}
