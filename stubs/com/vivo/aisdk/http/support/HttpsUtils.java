// Stand-in for part of the vendor AI SDK (com.vivo.aisdk, not served). The cloud request signature is made
// with the vendor's cloud credentials, which this build does not have: cloudSignature adds no
// header. Host names are checked with the platform's default verifier.
package com.vivo.aisdk.http.support;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class HttpsUtils {

    public static void cloudSignature(String method, String url, Map<String, String> params,
                                      Map<String, String> headers) {
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
