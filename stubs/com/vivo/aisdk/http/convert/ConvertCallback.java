// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): converts a received response and
// hands the result (or an error) to the callback it was made with.
package com.vivo.aisdk.http.convert;

import com.vivo.aisdk.base.AISdkCallback;

import okhttp3.Response;

public class ConvertCallback<P> {
    private final IConverter<P> converter;
    private final AISdkCallback<P> callback;

    public ConvertCallback(IConverter<P> converter, AISdkCallback<P> callback) {
        this.converter = converter;
        this.callback = callback;
    }

    public AISdkCallback<P> getCallback() {
        return callback;
    }

    public void parseNetworkResponse(Response response) {
        P result;
        try {
            result = converter.convert(response);
        } catch (Exception e) {
            callback.onError(12001, "convert error, " + e.getMessage());
            return;
        }
        callback.onSuccess(result);
    }
}
