// Stand-in for the account SDK's JSON reader (the SDK is not served): a missing key reads as the
// empty value; a null object gives the empty value too.
package com.evmerel.account.base.passport.utils;

import org.json.JSONObject;

public final class JsonParser {
    private JsonParser() {
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
