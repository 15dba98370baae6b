package vivo.cast.sdk;

import castapi.CastRemoteApi;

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
