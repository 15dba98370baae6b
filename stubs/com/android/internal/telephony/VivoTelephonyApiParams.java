// Stand-in for the phone maker's hidden telephony class VivoTelephonyApiParams (not in
// android-all): the named arguments of one call to the maker's telephony API, kept in a Bundle.
package com.android.internal.telephony;

import android.os.Bundle;

public class VivoTelephonyApiParams {
    private final String apiTag;
    private final Bundle params = new Bundle();

    public VivoTelephonyApiParams(String apiTag) {
        this.apiTag = apiTag;
    }

    public void put(String key, String value) {
        params.putString(key, value);
    }

    public void put(String key, int value) {
        params.putInt(key, value);
    }

    public void put(String key, boolean value) {
        params.putBoolean(key, value);
    }
}
