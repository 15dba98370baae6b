// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served): turns an HTTP response into a result.
package com.vivo.aisdk.http.convert;

import okhttp3.Response;

public interface IConverter<P> {

    P convert(Response response);
}
