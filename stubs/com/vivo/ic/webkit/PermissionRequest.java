// Stand-in for the vendor web kit's engine-neutral web API (the kit is not served): a page's
// request for a resource permission.
package com.vivo.ic.webkit;

import android.net.Uri;

public abstract class PermissionRequest {
    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);

    public abstract void deny();
}
