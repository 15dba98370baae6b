/*
 * Holds the single CastSessionApi from ApiFactory, made once by init; later init calls keep it.
 */
package vivo.cast.sdk;

import platform.CastSessionApi;

public class SessionApiHolder
{
    private static CastSessionApi sessionApi;

    protected static synchronized void init()
    {
        if (sessionApi == null)
        {
            sessionApi = ApiFactory.createSessionApi();
        }
    }
}
