// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): the answer to a
// page's location request.
package com.vivo.ic.webkit;

public class GeolocationPermissions {
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
