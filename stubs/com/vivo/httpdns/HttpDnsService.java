// Stand-in for the phone maker's HTTP-DNS SDK (com.vivo.httpdns, not served; it resolves host names
// through the maker's DNS server). Not used here: host names are resolved by the system resolver.
package com.vivo.httpdns;

import android.content.Context;

public class HttpDnsService {

    public static void init(Context context) {
    }

    public static void init(Context context, ConfigOptions options) {
    }
}
