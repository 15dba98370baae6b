// Stand-in for the v5 web engine's API (the engine is not served): the answer to a page's location
// request.
package com.vivo.v5.webkit;

public class GeolocationPermissions {
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
