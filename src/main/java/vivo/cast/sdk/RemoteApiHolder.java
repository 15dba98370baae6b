/*
 * Holds one CastRemoteApi from ApiFactory; repeated init calls keep the first instance.
 */
package vivo.cast.sdk;

import platform.CastRemoteApi;

public class RemoteApiHolder
{
    private static CastRemoteApi remoteApi;

    protected static synchronized void init()
    {
        if (remoteApi == null)
        {
            remoteApi = ApiFactory.createRemoteApi();
        }
    }
}
