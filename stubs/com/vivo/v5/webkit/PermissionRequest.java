// Stand-in for the v5 web engine's API (the engine is not served): a page's request for a resource
// permission.
package com.vivo.v5.webkit;

import android.net.Uri;

public abstract class PermissionRequest {
    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);

    public abstract void deny();
}
