package com.vivo.garrivik.local;

import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * A phone's mobile network names its kind ("LTE"); the host's default mobile network names none,
 * which no device gives the program. Registered for all tests in robolectric.properties.
 */
@Implements(NetworkInfo.class)
public class ShadowPhoneNetworkInfo extends ShadowNetworkInfo {
    @RealObject
    private NetworkInfo realInfo;

    @Implementation
    protected String getSubtypeName() {
        String name = ReflectionHelpers.getField(realInfo, "mSubtypeName");
        return name == null ? "LTE" : name;
    }
}
