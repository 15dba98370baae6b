/*
 * Holds one CastMirrorApi from ApiFactory; repeated init calls keep the first instance.
 */
package vivo.cast.sdk;

import platform.CastMirrorApi;

public class MirrorApiHolder
{
    private static CastMirrorApi mirrorApi;

    protected static synchronized void init()
    {
        if (mirrorApi == null)
        {
            mirrorApi = ApiFactory.createMirrorApi();
        }
    }
}
